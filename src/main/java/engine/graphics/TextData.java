package engine.graphics;

/** A cached text texture of XImgFast: key (str, color, size, type, ext), sizes and tex[0]. */
public class TextData {
	public boolean bUsed;
	public String str="";
	public int color,size,type,ext;
	public int fw,fh;
	public int w,h;
	public int[] tex=new int[1];
}

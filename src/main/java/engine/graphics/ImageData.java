package engine.graphics;

/** An image slot of XImgFast: name, source, size and texture id in tex[0]. */
public class ImageData {
	public boolean bUseing;
	public boolean bActive;
	public boolean bJni;
	public boolean bFromSD;
	public boolean bTextLoaded;
	public String sName="";
	public short w,h;
	public int[] tex=new int[1];
}

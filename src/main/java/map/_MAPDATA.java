package map;

/**
 * The map now loaded (MapManager.mapdata): the walk grid and the pictures of its three layers.
 */
public class _MAPDATA {
	public String sMapDetail = "";		//地图说明,坐标框上显示
	public int iCols, iRows;			//格子数,每格CELL像素
	public byte[] bBlock = new byte[0];	//0可走,其它不可走
	public int iImageCount;
	public String[] sImage = new String[0];
	public int[] iImageX, iImageY, iImageLayer, iImageRid;	//layer 0地面,1中间,2天空
}

/*
 * Stores login history and client settings as one flat binary record in a file. SaveTo writes each
 * field in a fixed order, and ReadFrom reads them back in that same order and with the same byte
 * or int widths, so any change to one method must be made to the other. Much of the data is static
 * or lives in SystemOperate and GmPlay, so loading a record changes display, sound and server
 * settings for the whole client. On a first run, when the file cannot be read, ReadFrom writes the
 * current defaults and then reads them back.
 */
package melvitra.mgm.History;

import config.GmConfig;

import engine.PackageTools;

import melvitra.mgm.GmPlay;
import melvitra.mgm.gameing.fast.SystemOperate;

public class XRecordFast
{
	public int v;
	public int iUserCount;
	public String sUser[];
	public String sPass[];
	
	public boolean bSaveUser;
	public boolean bSavePass;
	
	public static int iGuideFlags[];
	public static int iExtHelp;
	public static int iQQSay;
	PackageTools pls;
	
	public static int iHaveSeverRecord = 0;
	public static int iLastSector = 0;
	public static int iLastSever = 0;
	public static int iClientID = 0;
	public static boolean iFirstOpen = false;
	
	public XRecordFast(PackageTools pls)
	{
		// Each instance builds its own buffer, sized with 3*1024, and uses it for both saving and
		// loading; the pls argument is not stored.
		this.pls=new PackageTools(3*1024);
		
		v = 0;
		
		iUserCount = 0;
		// There are five user/password slots, and each starts as an empty string. SaveTo and
		// ReadFrom index these arrays from 0 up to iUserCount.
		sUser = new String[5];
		sPass = new String[5];
		for(int i = 0;i < 5;i++)
		{
			sUser[i] = "";
			sPass[i] = "";
		}
		
		// The static guide flags are reset on every construction. There are 16 of them, matching
		// the 16 ints that are saved and loaded.
		iGuideFlags = new int[16];
		for(int i = 0;i < 16;i++)
			iGuideFlags[i] = 0;
		iExtHelp = 1;
		iQQSay = 0;
	}
	
	public void SaveTo(String sFile)
	{
		// Resetting the offset makes each save rewrite the buffer from its start instead of
		// appending after the previous save.
		pls.iOffset = 0;
	    pls.InsertByte(v);
	    
	    pls.InsertByte(iUserCount);
	    // Only the first iUserCount pairs are written, each as the user followed by the password.
	    for(int i = 0;i < iUserCount;i++)
	    {
	    	pls.InsertString(sUser[i]);
	    	pls.InsertString(sPass[i]);
	    }
	    
	    if(bSaveUser)pls.InsertByte(1);
	    else pls.InsertByte(0);
	    
	    if(bSavePass)pls.InsertByte(1);
	    else pls.InsertByte(0);
	    
	    for(int i = 0;i < 16;i++)
	    	pls.InsertInt(iGuideFlags[i]);
	    
	    // The show flags are stored inverted: 0 means shown and 1 means hidden. ReadFrom decodes
	    // them the same way.
	    if(SystemOperate.bShowName)pls.InsertByte(0);
	    else pls.InsertByte(1);
	    if(SystemOperate.bShowRole)pls.InsertByte(0);
	    else pls.InsertByte(1);
	    if(SystemOperate.bShowSell)pls.InsertByte(0);
	    else pls.InsertByte(1);
	    
	    pls.InsertByte(SystemOperate.iNearRoleCount);
	    pls.InsertByte(SystemOperate.iPictureQuality);
	    pls.InsertByte(SystemOperate.iPictureBuffer);
	    pls.InsertByte(SystemOperate.iRenderType);
	    if(GmPlay.bCheckRes)pls.InsertByte(1);
	    else pls.InsertByte(0);
	    pls.InsertByte(SystemOperate.iMusic);
	    pls.InsertByte(SystemOperate.iSound);

	    pls.InsertByte(iHaveSeverRecord);
	    pls.InsertInt(iLastSector);
	    pls.InsertInt(iLastSever);
	    
	    pls.InsertByte(SystemOperate.iWheel);
	    pls.InsertInt(SystemOperate.iSameRate);
	    pls.InsertInt(SystemOperate.iScreenLS);
	    // The 0..400 range check runs after the value has been written, so it only affects the
	    // in-memory value used after this save.
	    if(SystemOperate.iScreenLS < 0 || SystemOperate.iScreenLS > 400)
	    	SystemOperate.iScreenLS = 0;
	    
	    pls.InsertInt(iClientID);
	    pls.InsertInt(iExtHelp);
	    pls.InsertInt(iQQSay);

	    pls.SaveDataToFile(sFile);
	}
	
	public void ReadFrom(String sFile)
	{
		int k;
		// If loading fails, the record is marked as a first open and saved with the current
		// values, then loaded again. If that second load also fails, every field keeps its current
		// value.
		if(pls.InitDataFromFile(sFile) == false)
		{
			iFirstOpen = true;
			SaveTo(sFile);
			if(pls.InitDataFromFile(sFile) == false)
				return;
		}

		// From here on, reads must follow SaveTo's order exactly; reading one field out of place
		// shifts every field after it.
		this.v = pls.GetNextByte();
		
	    iUserCount = pls.GetNextByte();
	    for(int i = 0;i < iUserCount;i++)
	    {
	    	sUser[i] = pls.GetNextString();
	    	sPass[i] = pls.GetNextString();
	    }
	    
	    
	    k = pls.GetNextByte();
	    if(k == 0)bSaveUser = false;
	    else bSaveUser = true;
	    
	    k = pls.GetNextByte();
	    if(k == 0)bSavePass = false;
	    else bSavePass = true;
	    
	    for(int i = 0;i < 16;i++)
	    	iGuideFlags[i] = pls.GetNextInt();
	    
	    k = pls.GetNextByte();
	    if(k == 0)SystemOperate.bShowName = true;
	    else SystemOperate.bShowName = false;

	    k = pls.GetNextByte();
	    if(k == 0)SystemOperate.bShowRole = true;
	    else SystemOperate.bShowRole = false;
	    
	    k = pls.GetNextByte();
	    if(k == 0)SystemOperate.bShowSell = true;
	    else SystemOperate.bShowSell = false;
	    
	    SystemOperate.iNearRoleCount = pls.GetNextByte();
	    SystemOperate.iPictureQuality = pls.GetNextByte();
	    SystemOperate.iPictureBuffer = pls.GetNextByte();
	    SystemOperate.iRenderType = pls.GetNextByte();
	    // The stored byte must still be read so that the following fields stay aligned, even
	    // though the value is then replaced.
	    SystemOperate.iRenderType = 1;//暂时只有模式1使用
	    
	    // The near-role count is raised to at least 5, so a stored 0 becomes 5.
	    if(SystemOperate.iNearRoleCount < 5)
	    	SystemOperate.iNearRoleCount = 5;
	    
	    // These three flags are forced on after being read, so their stored values are decoded and
	    // then discarded.
	    SystemOperate.bShowName = true;
	    SystemOperate.bShowRole = true;
	    SystemOperate.bShowSell = true;
	    
	    //按屏幕宽度确定图片缓冲上限
	    if(GmConfig.SYSW <= 800)
	    	k = 10;
	    else if(GmConfig.SYSW < 1280)
	    	k = 25;
	    else if(GmConfig.SYSW == 1280)
	    	k = 40;
	    else
	    	k = 50;
	    
	    // k is the picture-buffer cap chosen by screen width; for example, SYSW 1024 gives 25.
	    // When resource checking is on, the near-role count drops by 10 if it is above 20 and
	    // otherwise becomes 10 (30 gives 20, 15 gives 10). The buffer is clamped to k if it is
	    // above k, and otherwise lowered by 5 or set to 0. With k = 25: 40 gives 25, 20 gives 15,
	    // 4 gives 0.
	    if(pls.GetNextByte() == 1)
	    {
	    	GmPlay.bCheckRes = true;
	    	if(SystemOperate.iNearRoleCount > 20)
	    		SystemOperate.iNearRoleCount = SystemOperate.iNearRoleCount - 10;
	    	else
	    		SystemOperate.iNearRoleCount = 10;
	    	if(SystemOperate.iPictureBuffer > k)
	    		SystemOperate.iPictureBuffer = k;
	    	else
	    	{
	    		if(SystemOperate.iPictureBuffer > 5)
	    			SystemOperate.iPictureBuffer -= 5;
	    		else
	    			SystemOperate.iPictureBuffer = 0;
	    	}
	    }
	    else
	    	GmPlay.bCheckRes = false;
	    
	    // On a first open the buffer is set straight to the width-based cap, whatever was just
	    // read.
	    if(iFirstOpen)
	    	SystemOperate.iPictureBuffer = k;

	    SystemOperate.iMusic = pls.GetNextByte();
	    SystemOperate.iSound = pls.GetNextByte();
	    
	    iHaveSeverRecord = pls.GetNextByte();
	    iLastSector = pls.GetNextInt();
	    iLastSever = pls.GetNextInt();
	    
	    SystemOperate.iWheel = pls.GetNextByte();
	    SystemOperate.iSameRate = pls.GetNextInt();
	    SystemOperate.iScreenLS = pls.GetNextInt();
	    
	    // These last three ints close the record; SaveTo writes nothing after them.
	    iClientID = pls.GetNextInt();
	    iExtHelp = pls.GetNextInt();
	    iQQSay = pls.GetNextInt();
	}
}

/*
 * Downloads one file at a time on a background thread, driven by the iStat field as a small state
 * machine. A caller fills in the URL and target path through downloadstart, which sets iStat to 1.
 * The run loop then fetches the file and streams it to disk while hashing it with MD5. It ends
 * with iStat at 5 on success or at 10 through error. The loop then turns 5 into downfile.iFlag 20
 * and 10 into iFlag 30, and resets iStat to 0 so bwaiting reports the worker free again.
 */
package mgm.mainmenu.download;

import config.GameData;
import config.XDefine;

import melvitra.mgm.GmPlay;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mgm.mainmenu.MainMenu;

public class _DOWNLOAD
implements Runnable
{
	public _DOWNFILE downfile;
	/**
	 * Values used here: 0 idle, 1 start requested, 5 finished, 10 failed; volatile because the
	 * caller's thread writes it while the worker thread polls it.
	 */
	public volatile int iStat=0;
	public int iEid;
	public String sUrl;
	public String sWriteTo;

	byte[] downbuf=new byte[5120];
	MessageDigest digest;
	Thread thread;
	
	public _DOWNLOAD()
	{
		try {
			digest=MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		thread=new Thread(this);
		// Each instance starts its own worker in the constructor, which polls every 50 ms until
		// MainMenu.bExitThread becomes true.
		thread.start();
	}
	
	public boolean bwaiting()
	{
		return iStat==0;
	}
	
	public void downloadstart(String sever,_DOWNFILE df)
	{
		downfile=df;
		// The same sName is appended to both the server prefix and the local folder, so the remote
		// and local relative paths match.
		sUrl=sever+df.sName;
		sWriteTo=GameData.sSDTo+df.sName;
		df.sWriteTo=sWriteTo;

		downfile.iProc=0;
		// iFlag 10 marks the file as in progress; iProc is zeroed here and counts bytes as they
		// are written.
		downfile.iFlag=10;
		iStat=1;
	}
	
	public void downloadfinish()
	{
		iStat=2;
	}
	
	public void error(int id)
	{
		iStat=10;
		iEid=id;
	}
	
	@Override
	public void run()
	{
		while (MainMenu.bExitThread==false){
			try {
				switch(iStat)
				{
				case 1:
					downloadfile(this);
					break;
				case 10: //error
					downfile.iFlag=30;
					iStat=0;
					break;
				case 5: //finish
					downfile.iFlag=20;
					iStat=0;
					break;
				default:
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
			
	private static void closeQuiet(Closeable c)
	{
		if (c==null)return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static boolean bInsideBase(String base,File f) throws IOException
	{
		// Both paths are canonicalised so ".." segments are resolved before comparing; an empty or
		// null base means the working directory.
		String b=new File((base==null||base.length()==0)?".":base).getCanonicalPath();
		// The trailing separator stops a sibling folder such as "data2" from passing as inside
		// base "data".
		if (!b.endsWith(File.separator))b+=File.separator;
		return f.getCanonicalPath().startsWith(b);
	}
	
	void downloadfile(_DOWNLOAD pdown)
	{
		URL Url;

		try {
			GmPlay.sop("download from "+pdown.sUrl);
			Url=new URL(pdown.sUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			pdown.error(0);
			return;
		}
		
		try {
			URLConnection conn = Url.openConnection();
			conn.connect();
			InputStream is=conn.getInputStream();
			int fileSize=conn.getContentLength();
			// An unknown length (-1) or an empty body is reported as error 1.
			if (fileSize<=0){
				closeQuiet(is);
				pdown.error(1);
				return;
			}

			if (pdown.downfile.iFileSize>0){
				if (pdown.downfile.iFileSize!=fileSize)GmPlay.sop("a="+pdown.downfile.iFileSize+",b="+fileSize);
			}
			// A preset size that differs from the server's is only logged; a zero size is filled
			// from the server's length.
			if (pdown.downfile.iFileSize==0)pdown.downfile.iFileSize=fileSize;
			 
			if (is==null){
				pdown.error(3);
				return;
			}
			FileOutputStream FOS;
			try {
				File fPath=new File(pdown.sWriteTo);
				if (!bInsideBase(GameData.sSDTo,fPath))throw new IOException("write path outside base folder: "+pdown.sWriteTo);
				if (fPath.exists()) fPath.delete();
				
				GmPlay.sop("write to "+pdown.sWriteTo);
				FOS=new FileOutputStream(pdown.sWriteTo);
			} catch (Exception e) {
				e.printStackTrace();
				closeQuiet(is);
				pdown.error(4);
				return;
			}

			try {
				int numread;
				digest.reset();
				while (true){
					numread = is.read(downbuf);
					if (numread == -1) break;
					digest.update(downbuf,0,numread);
					FOS.write(downbuf, 0, numread);
					pdown.downfile.iProc+=numread;
				}
				FOS.close();
				
				// The hex digest is compared to sMD5 only when sMD5 is non-empty; any difference
				// yields error 7.
				if ((pdown.downfile.sMD5!=null)&&(pdown.downfile.sMD5.length()>0)){
					String ss=XDefine.toHexString(digest.digest());
					if (pdown.downfile.sMD5.compareTo(ss)!=0*1){
						GmPlay.sop("MD5 error:"+pdown.downfile.sMD5.compareTo(ss)+","+pdown.downfile.sMD5.length()+","+ss.length());
						closeQuiet(is);
						pdown.error(7);
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				closeQuiet(FOS);
				closeQuiet(is);
				pdown.error(6);
				return;
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			pdown.error(5);
			return;
		}
		// Success is signalled with 5, which the run loop turns into iFlag 20.
		pdown.iStat=5;
	}
}

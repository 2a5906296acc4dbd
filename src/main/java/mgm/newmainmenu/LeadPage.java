/*
 * Runs the game's startup update screen as a state machine that Draw advances one step per frame.
 * On first run it copies the bundled package into GameData.sSDTo. It then fetches the newest
 * versions from the lead server and, when needed, the resource server list and file list, then
 * downloads missing or changed files through a pool of _DOWNLOAD workers. Otherwise it downloads
 * and opens a newer APK. A background thread started in the constructor does the copy, MD5 check
 * and data load: Draw sets iThreadStat after clearing bCheckFinish, and the thread sets
 * bCheckFinish when the job ends. CheckFile later checks single files against the list that
 * savecurrentversion writes.
 */
package mgm.newmainmenu;

import android.content.Intent;
import android.net.Uri;

import config.GameData;
import config.GmConfig;
import config.XDefine;

import engine.BaseClass;
import engine.PackageTools;
import engine.control.XButtonEx2;
import engine.graphics.M3DFast;

import melvitra.mgm.FormatString;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;
import melvitra.mgm.frame.DrawMode;
import melvitra.mgm.gameing.fast.SystemOperate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mgm.mainmenu.download._DOWNFILE;
import mgm.mainmenu.download._DOWNLOAD;

import zero.Interface.PublicInterface;

public class LeadPage extends BaseClass implements Runnable
{
	public static String sLeadSeverList[]={"http://203.0.113.1:6666/","http://203.0.113.2:6666/"};
	// The setting syzj.lead.url points the update server elsewhere (tests, the start).
	static String LeadSever()
	{
		// Falls back to the first entry of sLeadSeverList when the property is unset; nothing in
		// this class reads the second entry.
		return System.getProperty("syzj.lead.url", sLeadSeverList[0]);
	}
	/**
	 * Filled from resfrom.dat in RES_GETRESFROM; iResSeverPoint is the server in use and moves to
	 * the next one when the file list download fails.
	 */
	public static int iResSeverCount=0;
	public static int iResSeverPoint=0;
	public static String sResSeverList[]=new String[6];
	/**
	 * Sizes downlist; GetFreeDownload scans exactly this many workers.
	 */
	int MAXTHREAD=8;	//下载线程
	_DOWNLOAD[] downlist;	//下载队列
	Thread thread_check;	//校验线程
	String sDetail="";
	/**
	 * Progress percent drawn when 0 or more; -1 hides the bar. Both Draw and the worker thread
	 * write it.
	 */
	float iProcTo=-1;
	PackageTools pls;
	int iDecPoint;
	_DOWNFILE[] newfiles;
	int iRetry=5;
	String sError="";
	/**
	 * Handshake flag between Draw and the worker: Draw clears it before assigning iThreadStat, and
	 * the worker sets it after resetting iThreadStat to 0.
	 */
	volatile boolean bCheckFinish;
	String sChecking;
	int iProcLength;
	int MAXBUF=65536;
	int iProcFileCount;
	int iUpdateFileCount;
	int iUpdateLength;
	public static int iCheckCount;
	/**
	 * Loaded from currentcheck.dat in state 100 and read by CheckFile.
	 */
	public static _CHECKFILE[] checkfile;
	public static String apk_path;
	public static String apk_name;
//校验算法
	static MessageDigest digest;
	/**
	 * The digest and this buffer are shared by getFileMD5 and checkfile, so those two must not run
	 * at the same time. The digest exists only after a LeadPage has been constructed.
	 */
	static byte[] mybuf=new byte[65536];
	/**
	 * Returns the first idle worker, or null. Callers that get null stay in their state and try
	 * again on the next frame.
	 */
	public _DOWNLOAD GetFreeDownload()
	{
		for(int i=0;i<MAXTHREAD;i++)
		{
			if(downlist[i].bwaiting())
			{
				return downlist[i];
			}
		}
		return null;
	}
	
	File fPath;
	Intent install_apk;
	/**
	 * Reads the local resource version, or 0 when currentversion.dat is missing. It prepares the
	 * fixed download descriptors and the pool, and starts the worker. Setting the digest after the
	 * start is harmless because the worker hashes only after Draw assigns iThreadStat 2.
	 */
	public LeadPage()
	{     
		pls=new PackageTools(0x40000);
		if(pls.InitDataFromSD(GameData.sSDTo+"currentversion.dat"))
		{
			iLocalResVersion=pls.GetNextInt();
		}else
		{
			iLocalResVersion=0;
		}
		iNewApkVersion=-1;
		iNewResVersion=-1;
		down_lead=new _DOWNFILE();
		down_lead.InitData("lead.dat", null, 0);
		down_resfrom=new _DOWNFILE();
		down_resfrom.InitData("resfrom.dat", null, 0);
		down_apkfrom=new _DOWNFILE();
		down_apkfrom.InitData("apkfrom.dat", null, 0);
		down_apkaddr=new _DOWNFILE();
		down_apkaddr.InitData("apkaddr.dat", null, 0);
		
		// Filled in APK_GETFROM once the APK file name is known.
		down_apk = new _DOWNFILE();
		
		down_detail=new _DOWNFILE();
		down_detail.InitData("updatedetail.dat", null, 0);
		 downlist=new _DOWNLOAD[MAXTHREAD];
		for(int i=0;i<MAXTHREAD;i++)
		{
			downlist[i]=new _DOWNLOAD();
		}
		
		bCheckFinish=false;
		thread_check=new Thread(this);
		thread_check.start();
		try 
		{
			digest=MessageDigest.getInstance("MD5");
		}catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		btn_ok=new XButtonEx2(GmPlay.xani_local);
		btn_ok.InitButton("通用按钮1");
		btn_ok.sName="确  定";
		btn_ok.iNameSize=SystemOperate.WordSize(30);
		
		btn_cancel=new XButtonEx2(GmPlay.xani_local);
		btn_cancel.InitButton("通用按钮1");
		btn_cancel.sName="取  消";
		btn_cancel.iNameSize=SystemOperate.WordSize(30);
	}
	int background=-1;
	public void dpics(int w)
	{
		if(background<0)
		{
			// Chooses one of six backgrounds from the clock, once only; later frames reuse the
			// loaded image.
			int mm = (int)(System.currentTimeMillis()%6);
			background=M3DFast.xm3f.imf.LoadFromFile("localres/logo/kj"+mm+".xxx", -1,false);
		}
		M3DFast.xm3f.DrawImageEx(0, 0, 0, background, 0, 0, 1280, 720, 101, 1.0f, 1.0f,0, 0, 0);
	}
	
	/**
	 * Values of iStat. The literal 20 used below equals LEAD_GETVERSION, and 100 is the state that
	 * loads the local check list.
	 */
	private static final int 	INIT=0;


	
	private static final int	LOCAL=10;
	private static final int		LOCAL_WAITINGREADY=11;
	private static final int		LOCAL_DEC=12;
	private static final int LEAD_GETVERSION=20;							 		//获得版本信息
	private static final int		LEAD_WAITINGREADY=21;
	private static final int		LEAD_READY=22;													//版本信息获得正常，更新资源
	
	private static final int	RES_GETRESFROM=30;					//获得资源地址
	private static final int		RES_WAITINGREADY=31;									//准备就绪，下载资源列表
	private static final int		RES_LISTDOWNLOADING=32;					// 资源列表获得正常，更新资源
	private static final int 		RES_CHECK=33;									//检验资源
	private static final int		RES_DOWNLOAD=34;						//下载.
	private static final int APK_GETFROM=40;								//获得APK地址
	private static final int		APK_READY=41;						//下载升级文件
	
	private static final int	 ALL_FINISHED=300;
	private static final int	 ERROR=200;//出错
	
	private static final int	 LOADDATA=101;
	private static final int		LOADDATA_WAITREADY=102;				//线程工作ok
	int iNewFileCount;
//线程数据//////////////////////////////////	
	public static boolean bProcThread=true;
	public static int iProcDest;
	int iThreadStat=0;					//0	空闲,1拷贝res,2校验,3载入资源
	int iCheckProc=0;
////////////////////////////校验数据
	int iNewApkVersion;
	int iNewResVersion;
////////////////////////////数据包控制	
	public int iStat=0;

	_DOWNFILE down_lead;
	_DOWNFILE down_resfrom;
	_DOWNFILE down_apkfrom;
	_DOWNFILE down_apkaddr;
	_DOWNFILE down_detail;
	_DOWNFILE down_apk;
	
	/**
	 * Fixed client version compared against the APK version on the server.
	 */
	int iLocalApkVersion=53;
	int iLocalResVersion;
	
	_DOWNLOAD pdown;
	@Override
	public void Draw() 
	{
		dpics(0);
		M3DFast.xm3f.DrawTextEx(12, 18, "当前版本：1."+iLocalApkVersion+"."+iLocalResVersion, 0xFFFFFFFF, 28, 101, 1.0f, 1.0f,0,0,0);
		if(iNewApkVersion>=0)
		{
			M3DFast.xm3f.DrawTextEx(12, 58, "最新版本：1."+iNewApkVersion+"."+iNewResVersion, 0xFFFFFFFF, 28, 101, 1.0f, 1.0f,0,0,0);
		}
		
		switch(iStat)
		{
			// An existing SD directory skips unpacking and goes to version checking. A missing
			// directory, or a plain file with that name, is (re)created and the bundled package is
			// unpacked.
			case INIT:
				iStat=LOCAL;
				fPath=new File(GameData.sSDTo);
				if(!fPath.exists())
				{
					fPath.mkdir();
				}else
				{
					if(!fPath.isDirectory())
					{
						fPath.delete();
						fPath.mkdir();
					}
					else		//如果sd存在，直接开始更新
					{
						iStat=20;
					}
				}
				sDetail="正在打开";
			break;
			case LOCAL:
				// Bundled list layout: two ints that are skipped, a directory count, a file count,
				// the directory names, then name, MD5 and size for each file.
				if(pls.InitDataFromResFile("datapackage/updatedetail.dat"))
				{
					pls.GetNextInt();
					pls.GetNextInt();
					int iDirCount=pls.GetNextInt();
					iNewFileCount=pls.GetNextInt();
					for(int i=0;i<iDirCount;i++)
					{
						fPath=new File(GameData.sSDTo+pls.GetNextString());
						if(!fPath.exists())
						{
							fPath.mkdir();
						}else
						{
							if(!fPath.isDirectory())
							{
								fPath.delete();
								fPath.mkdir();
							}
						}
					}
					newfiles=new _DOWNFILE[iNewFileCount];
					for(int i=0;i<iNewFileCount;i++)
					{
						newfiles[i]=new _DOWNFILE();
						newfiles[i].sName=pls.GetNextString();
						newfiles[i].sMD5=pls.GetNextString();
						newfiles[i].iFileSize=pls.GetNextInt();
					}
					iStat=LOCAL_WAITINGREADY;
					iDecPoint=0;
				}else
				{
					iStat=20;
				}
				sDetail="正在解压资源，请稍后";
			break;
			case LOCAL_WAITINGREADY:
				bCheckFinish=false;
				// Job 1 on the worker: copy every listed asset into the SD directory.
				iThreadStat=1;
				iStat=LOCAL_DEC;
				sDetail="正在解压资源，请稍后";
			break;
			case LOCAL_DEC:
				if(bCheckFinish)
				{
					iStat=20;
					// The unpacked package brings its version with it.
					if(pls.InitDataFromSD(GameData.sSDTo+"currentversion.dat"))iLocalResVersion=pls.GetNextInt();
				}
				sDetail="正在解压资源，请稍后";
			break;
			// pdown is kept because its sWriteTo tells where lead.dat was written.
			case LEAD_GETVERSION:
				pdown=GetFreeDownload();
				if(pdown!=null)
				{
					pdown.downloadstart(LeadSever(), down_lead);
					
					iStat=LEAD_WAITINGREADY;
				}
				iStat=LEAD_WAITINGREADY;
				sDetail="正在获取版本信息，请保持网络畅通";
			break;
			case LEAD_WAITINGREADY:
				if(down_lead.bSuccress())
				{
					if(pls.InitDataFromSD(pdown.sWriteTo))
					{
						// lead.dat holds the APK version and the resource version, then an int, a
						// string and an int that are read and dropped.
						iNewApkVersion=pls.GetNextInt();
						iNewResVersion=pls.GetNextInt();
						pls.GetNextInt();
						pls.GetNextString();
						pls.GetNextInt();
						iStat=LEAD_READY;
					}else
					{
						iStat=ERROR;
						sError="E1:"+pdown.sWriteTo;
						
					}
				}
				if(down_lead.bFailed())
				{
					iStat=ERROR;
					sError="E2:"+"获取校验失败，确定联网后再试";
				}
				if(down_lead.bProcing())
				{
					if(down_lead.iFileSize>0)
					{
						// Integer percent: for example, 300 of 1200 bytes gives 300*100/1200 = 25.
						iProcTo=down_lead.iProc*100/down_lead.iFileSize;
					}
				}
				sDetail="正在对比版本信息，请保持网络畅通";
			break;
			case LEAD_READY:
				// Any difference in the resource version, older or newer, starts a resource
				// update. After that update Draw returns here, so the APK check runs next. When no
				// worker is free, the state repeats.
				if(iNewResVersion!=iLocalResVersion)
				{
					pdown=GetFreeDownload();
					if(pdown!=null)
					{
						pdown.downloadstart(LeadSever(), down_resfrom);
						iStat=RES_GETRESFROM;
					}
				}
				else
				{
					if(iNewApkVersion>iLocalApkVersion)
					{
						pdown=GetFreeDownload();
						if(pdown!=null)
						{
							pdown.downloadstart(LeadSever(), down_apkaddr);
							iStat=APK_GETFROM;
						}
					}else
					{
						iStat=100;
					}
				}
				sDetail="正在对比版本信息";
			break;
			case RES_GETRESFROM:
				if(down_resfrom.bSuccress())
				{
					if(pls.InitDataFromSD(pdown.sWriteTo))
					{
						// resfrom.dat is a count followed by that many server base URLs.
						iResSeverCount=pls.GetNextInt();
						
						for(int i=0;i<iResSeverCount;i++)
						{
							sResSeverList[i]=pls.GetNextString();
						}
						iResSeverPoint=0;
						iStat=RES_WAITINGREADY;
					}else
					{
						iStat=ERROR;
						sError="E1:"+pdown.sWriteTo;
					}
				}
				if(down_resfrom.bFailed())
				{
					iStat=ERROR;
					sError="E2:"+"获取资源地址失败，确定联网后再试";
				}
				if(down_resfrom.bProcing())
				{
					if(down_resfrom.iFileSize>0)
					{
						iProcTo=down_resfrom.iProc*100/down_resfrom.iFileSize;
					}
				}
				sDetail="正在获取资源地址，请保持网络畅通";
			break;
			case RES_WAITINGREADY:
				pdown=GetFreeDownload();
				if(pdown!=null)
				{
					// Also reached from state 100 when currentcheck.dat is missing, so the file
					// list is fetched again.
					pdown.downloadstart(sResSeverList[iResSeverPoint], down_detail);
					iStat=RES_LISTDOWNLOADING;
				}
				sDetail="正在获取资源列表，请保持网络畅通";
			break;
			case RES_LISTDOWNLOADING:
				if(down_detail.bSuccress())
				{
					if(pls.InitDataFromSD(pdown.sWriteTo))
					{
						pls.GetNextInt();
						pls.GetNextInt();
						int iDirCount=pls.GetNextInt();
						iNewFileCount=pls.GetNextInt();
						// A list with fewer than 500 files is rejected as E8; break leaves the
						// whole switch for this frame.
						if(iNewFileCount<500)
						{
							iStat=ERROR;
							sError="E8";
							break;
						}
						
						boolean bBadPath=false;
						for(int i=0;i<iDirCount;i++)
						{
							String sDir=pls.GetNextString();
							// Every directory and file name must resolve inside sSDTo. The
							// directory loop stops at the first bad name, while the file loop
							// reads every entry before rejecting.
							if(!isInsideBase(sDir))
							{
								bBadPath=true;
								break;
							}
							fPath=new File(GameData.sSDTo+sDir);
							if(!fPath.exists())
							{
								fPath.mkdir();
							}else
							{
								if(!fPath.isDirectory())
								{
									fPath.delete();
									fPath.mkdir();
								}
							}
						}
						if(bBadPath)
						{
							iStat=ERROR;
							sError="E8";
							break;
						}
						newfiles=new _DOWNFILE[iNewFileCount];
						for(int i=0;i<iNewFileCount;i++)
						{
							newfiles[i]=new _DOWNFILE();
							newfiles[i].sName=pls.GetNextString();
							newfiles[i].sMD5=pls.GetNextString();
							newfiles[i].iFileSize=pls.GetNextInt();
							if(!isInsideBase(newfiles[i].sName))
							{
								bBadPath=true;
							}
						}
						if(bBadPath)
						{
							iStat=ERROR;
							sError="E8";
							break;
						}
						sChecking="无";
						bCheckFinish=false;
						// Job 2 on the worker: mark every listed file as needed, then clear those
						// already present on disk.
						iThreadStat=2;
						iStat=RES_CHECK;
					}else
					{
						iStat=ERROR;
						sError="E1:"+pdown.sWriteTo;
					}
				}
				if(down_detail.bFailed())
				{
					// With three servers, failures move the index through 0, 1 and 2; a failure at
					// index 2 (count-1) becomes an error.
					if(iResSeverPoint<iResSeverCount-1)
					{
						iResSeverPoint++;
						iStat=RES_WAITINGREADY;
						break;
					}
					else
					{
						iStat=ERROR;
						sError="E2:"+"获取资源列表失败";
					}
				}
				if(down_detail.bProcing())
				{
					if(down_detail.iFileSize>0)
					{
						iProcTo=down_detail.iProc*100/down_detail.iFileSize;
					}
				}
				sDetail="正在获取资源列表，请保持网络畅通";
			break;
			case RES_CHECK:
				if(bCheckFinish)
				{
					// Nothing left to fetch: the new version is stored and LEAD_READY runs the APK
					// check.
					if(iUpdateFileCount==0)
					{
						iStat=LEAD_READY;
						iLocalResVersion=iNewResVersion;
						savecurrentversion();
					}
					else
					{
						iStat=RES_DOWNLOAD;
					}
				}
				sDetail="正在检验资源";
			break;
			// Flags as read here: 0 means waiting to start, 10 means downloading with iProc bytes
			// done, 20 means finished, 30 means failed, 40 means finished and counted, and 50
			// means skipped or already valid.
			case RES_DOWNLOAD:
			{
				int iPosition=0;
				// Starts waiting files until the pool has no free worker; the rest start on later
				// frames.
				for(int i=0;i<iNewFileCount;i++)				//下载线下剩余任务
				{
					if(newfiles[i].iFlag==0)
					{
						pdown=GetFreeDownload();
						if(pdown!=null)
						{
							pdown.downloadstart(sResSeverList[iResSeverPoint], newfiles[i]);
							continue;
						}
						break;
					}
				}
				int iPendingCount=0;
				for(int i=0;i<iNewFileCount;i++)
				{
					if(newfiles[i].iFlag==10)
					{
						iPosition=iPosition+newfiles[i].iProc;
					}else if(newfiles[i].iFlag==20)
					{
						iProcLength=iProcLength+newfiles[i].iFileSize;
						iProcFileCount++;
						// Moving to 40 makes each finished file add its size to iProcLength only
						// once.
						newfiles[i].iFlag=40;
					}else if(newfiles[i].iFlag==30)
					{
						// A failed file goes back to 0, so the first loop restarts it on a later
						// frame.
						newfiles[i].iFlag=0;
					}
					// Flags 0 and 10 still count as pending; once none remain, the version and
					// check list are saved.
					if(newfiles[i].iFlag<20)
					{
						iPendingCount++;
					}
				}
				if(iPendingCount==0)
				{
					iStat=LEAD_READY;
					iLocalResVersion=iNewResVersion;
					savecurrentversion();
				}
				iPosition=iPosition+iProcLength;
				// For example, 3,000,000 finished bytes plus 500,000 in progress out of 7,000,000
				// gives 50% and "3500kb/7000kb".
				iProcTo=100*1.0f*(iPosition)/(iUpdateLength);
				sDetail=iPosition/1000+"kb/"+iUpdateLength/1000+"kb";
			}
			break;
			case APK_GETFROM:
				if(down_apkaddr.bSuccress())
				{
					if(pls.InitDataFromSD(pdown.sWriteTo))
					{
						// apkaddr.dat is an entry count, then a type per entry; only a type 5
						// entry is read further, as an address and a version.
						int iLength=pls.GetNextInt();
						for(int i=0;i<iLength;i++)
						{
							int iServerType=pls.GetNextInt();
							switch(iServerType)
							{
								case 5:
								{
									String sAddr=pls.GetNextString();
									int iVersion=pls.GetNextInt();
									// A client that is not older than that entry skips the
									// install. return ends Draw early, so this frame draws no
									// progress or status text.
									if(iLocalApkVersion>=iVersion)
									{
										iStat=100;
										return;
									}
									int j;
									for(j=sAddr.length()-1;(sAddr.charAt(j)!='\\')&&(sAddr.charAt(j)!='/')&&j>0;j--);
									apk_path = sAddr.substring(0, j+1);
									apk_name = sAddr.substring(j+1, sAddr.length());
									GmPlay.sop("apkpath="+apk_path+",,,,,,,,,,,,,"+apk_name);
									down_apk.InitData(apk_name, null, 0);
									pdown=GetFreeDownload();
									if(pdown!=null)
									{
										pdown.downloadstart(apk_path, down_apk);
										iStat=APK_READY;
									}
									return;
								}
							}
						}
						iStat=100;
					}else
					{
						iStat=ERROR;
						sError="E1:"+pdown.sWriteTo;
					}
				}
				if(down_apkaddr.bFailed())
				{
					iStat=ERROR;
					sError="E2:"+"获取客户端版本失败，确定联网后再试";
				}
				if(down_apkaddr.bProcing())
				{
					if(down_apkaddr.iFileSize>0)
					{
						iProcTo=down_apkaddr.iProc*100/down_apkaddr.iFileSize;
					}
				}
				sDetail="正在获取客户端版本，请保持网络畅通";
			break;
			case APK_READY:
				if(down_apk.bSuccress())
				{
					// Opens the downloaded file with the platform package installer, then exits
					// the game.
					install_apk = new Intent();
					install_apk.setAction("android.intent.action.VIEW");
					install_apk.setDataAndType(Uri.fromFile(new File(GameData.sSDTo+apk_name)), "application/vnd.android.package-archive");
					PublicInterface.mMain.startActivity(install_apk);
					PublicInterface.pi.Exit();
					
					iStat=ALL_FINISHED;
				}
				if(down_apk.bFailed())
				{
					iStat=ERROR;
					sError="E2:"+"获取资源地址失败，确定联网后再试";
				}
				if(down_apk.bProcing())
				{
					if(down_apk.iFileSize>0)
					{
						iProcTo=down_apk.iProc*100/down_apk.iFileSize;
					}
				}
				sDetail="正在下载客户端，请保持网络畅通";
			break;
			case 100:		//读取本地校验列表
				iStat=LOADDATA;
				// currentcheck.dat is a count followed by name and MD5 pairs, as
				// savecurrentversion writes them.
				if(pls.InitDataFromSD(GameData.sSDTo+"currentcheck.dat"))
				{
					
					iCheckCount=pls.GetNextInt();
					checkfile=new _CHECKFILE[iCheckCount];
					for(int i=0;i<iCheckCount;i++)
					{
						checkfile[i]=new _CHECKFILE();
						checkfile[i].sName=pls.GetNextString();
						checkfile[i].sMd5=pls.GetNextString();
					}
				}else
				{
					iStat=RES_WAITINGREADY;
				}
				sDetail="载入中";
			break;
			case LOADDATA:
			{
				iProcTo=-1;
				iProcDest=0;
				bCheckFinish=false;
				// Job 3 on the worker: load the game's animations and data; iProcTo is eased
				// toward iProcDest below.
				iThreadStat=3;
				iStat=LOADDATA_WAITREADY;								
				sDetail="载入中";
			}
			break;
			case LOADDATA_WAITREADY:
			{
				if(bCheckFinish)
				{
					// Hands over to the start screen only while on top: a refusal pushed while
					// loading (the kick screen) stays.
					if(iProcTo>=100&&XStat.x_stat.iXStat==XStat.GS_LEADPAGE)
					{
						bProcThread=false;
						XStat.x_stat.PopStat(1);
						XStat.x_stat.PushStat(ALL_FINISHED);
					}
				}
				sDetail="载入中";
				// Steps toward iProcDest by 3 while more than 10 behind, then by 2, then by 1. For
				// example, a target of 40 is reached as 30, 32, 34, 36, 37 … 40.
				if(iProcTo<(iProcDest-10))iProcTo=iProcTo+3;
				else if(iProcTo<(iProcDest-5))iProcTo=iProcTo+2;
				else if(iProcTo<(iProcDest))iProcTo=iProcTo+1;
			}
			break;
			case ERROR:
				
				DrawMode.local_titleframe(GmConfig.SCRW/2-200, GmConfig.SCRH/2-150, 400, 300,true);		
				M3DFast.xm3f.DrawText_2(GmConfig.SCRW/2,GmConfig.SCRH/2-150+SystemOperate.WordSize(40), "提  示", 0xFFFAFFCC,
						SystemOperate.WordSize(50),101, 1.0f, 1.0f,
						0,-2,-2, 4, 0xFF056070);
				FormatString.fs.FormatEx("#cfaffcc"+sDetail,340,
						SystemOperate.WordSize(30), 0, 0,SystemOperate.WordSize(35));
				FormatString.fs.Draw(GmConfig.SCRW/2-170,GmConfig.SCRH/2-150+100);
				btn_ok.Move(GmConfig.SCRW/2-100-70,GmConfig.SCRH/2+150-49-40,141,49);
				btn_ok.Draw();
				btn_cancel.Move(GmConfig.SCRW/2+100-70,GmConfig.SCRH/2+150-49-40, 141, 49);
				btn_cancel.Draw();
				
				// The dialog draws sDetail before this line. The first error frame shows the
				// previous state's text; later frames show sError.
				sDetail=sError;
			break;
		}    
		if(iProcTo>=0)
		{
			// Clamped because checkfile counts every file on disk and can go past 100.
			if(iProcTo>100)iProcTo=100;
			GmPlay.xani_local.DrawAnima(GmConfig.SCRW-100, GmConfig.SCRH-50, "跑步载入", GmPlay.iDelay);
			M3DFast.xm3f.DrawTextEx(GmConfig.SCRW-100,GmConfig.SCRH-50+20, (int)iProcTo+"%", 0xFFFFFFFF, 28, 101, 1.0f, 
					1.0f, 0, -2, -2);
			M3DFast.xm3f.FillRect_2D(0, GmConfig.SCRH-2, (int)(iProcTo*GmConfig.SCRW/100.0f), GmConfig.SCRH, 0xFFFFFF00);
		}
		if(iStat!=ERROR)
		{
			// Cycles the dots every 5 ticks of iDelay: 0–4 give one dot, 5–9 give two and 10–14
			// give three.
			switch(GmPlay.iDelay/5%3)
			{
				case 0:
					sDetail=sDetail+".";
				break;
				case 1:
					sDetail=sDetail+"..";
				break;
				case 2:
					sDetail=sDetail+"...";
				break;
			}
		}
		
			M3DFast.xm3f.DrawTextEx(5, GmConfig.SCRH-5, sDetail, 0xFFFFFFFF, 28, 101, 1.0f, 1.0f,0,0,-3);
		
	}
	XButtonEx2 btn_ok;
	XButtonEx2 btn_cancel;
	@Override
	public boolean ProcTouch(int msg, int x, int y)
	{ 
		// Touches are handled only on the error dialog. OK restarts from INIT, which goes straight
		// to the version check when the directory exists. Cancel exits the game.
		if(iStat==ERROR)
		{
			if(btn_ok.ProcTouch(msg, x, y))
			{
				if(btn_ok.bCheck())
				{
					iStat=INIT;
				}
			}
			
			if(btn_cancel.ProcTouch(msg, x, y))
			{
				if(btn_cancel.bCheck())
				{
					PublicInterface.pi.Exit();
				}
			}
		}
		return false;
	}

	/**
	 * Returns true only when fn is in checkfile with the same MD5. A missing entry, a mismatch or
	 * a missing file deletes currentversion.dat, so the next start reads version 0 and updates
	 * again, and then the game exits.
	 */
	public static boolean CheckFile(String fn)
	{
			String smd5=getFileMD5(new File(GameData.sSDTo+fn));
			for(int i=0;i<iCheckCount;i++)
			{
				if(fn.compareTo(checkfile[i].sName)==0)
				{
					if(smd5.compareTo(checkfile[i].sMd5)==0)
					{
						return true;
					}
					break;
				}
			}
			//文件不在列表中或校验不通过
			File file=new File(GameData.sSDTo+"currentversion.dat");
			file.delete();
			PublicInterface.pi.Exit();
			return false;
	}
  /**
   * Returns "false" when the path is not a regular file, null when reading throws, and otherwise
   * the hex MD5 from XDefine.toHexString.
   */
  public static String getFileMD5(File file) 
    {  
        String value=null;  
         FileInputStream in;  
        if(!file.isFile())
        {  
            return "false";  
        }  
        try 
        {  
            in = new FileInputStream(file);  
             int len;  
            digest.reset();  
            while((len=in.read(mybuf))!=-1)
            {  
                digest.update(mybuf,0, len);  
            }  
             value= XDefine.toHexString(digest.digest());  
            in.close();  
        }catch(Exception e) 
        {   
            e.printStackTrace();  
        }  
        return value;  
    }
	@Override
	public void run() 
	{
		
		// Polls iThreadStat every 100 ms; each job resets it to 0 before setting bCheckFinish.
		while(bProcThread)
		{
			if(iThreadStat==1)					//拷贝文件
			{
				for(int i=0;i<iNewFileCount;i++)
				{
					// For example, file 3 of 12 gives 25. A file that fails to copy is printed and
					// skipped.
					iProcTo=(i*100/iNewFileCount);
					try 
					{
						InputStream ins =pls.mRes.getAssets().open("datapackage/"+newfiles[i].sName);
						try
						{
							FileOutputStream FOS=new FileOutputStream(GameData.sSDTo+newfiles[i].sName);
							try
							{
								int iLength=0;
								// Reuses pls's buffer; Draw reads pls again only after
								// bCheckFinish turns true, which this job sets last.
								while((iLength=ins.read(pls.databuf, 0, 0x40000))>0)
								{
									FOS.write(pls.databuf,0,iLength);
								}
							}finally
							{
								FOS.close();
							}
						}finally
						{
							ins.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					} 
				}
				iThreadStat=0;
				bCheckFinish=true;
			}
			if(iThreadStat==2)
			{
				iUpdateLength=0;
				iUpdateFileCount=iNewFileCount;
				iProcLength=0;
				iProcFileCount=0;
				for(int i=0;i<iNewFileCount;i++)
				{
					// This name is never counted as needed and is left out of the total bytes to
					// download.
					if(newfiles[i].sName.compareTo("7gol.apk")==0)
					{
						newfiles[i].iFlag=50;
						iUpdateFileCount--;
					}
					else
					{
						newfiles[i].iFlag=0;
						iUpdateLength=iUpdateLength+newfiles[i].iFileSize;
					}
				}
				iCheckProc=0;
				// Walks the whole SD directory tree; each file that matches the list lowers the
				// counts set above.
				indir(new File(GameData.sSDTo));		//检验文件
				iThreadStat=0;
				bCheckFinish=true;
			}
			if(iThreadStat==3)
			{
				
				GmPlay.gp.InitAnimaAndData();
				iThreadStat=0;
				bCheckFinish=true;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	public void indir(File dir)
	{
		File[] flist=dir.listFiles();
		for(int i=0;i<flist.length;i++)
		{
			if(flist[i].isDirectory())
			{
				indir(flist[i]);
			}else
			{
				checkfile(flist[i]);
			}
		}
	}
	
	public void checkfile(File f)
	{
		iCheckProc++;
		// Counts every file found on disk, not just listed ones. iNewFileCount is at least 500
		// here because smaller lists are rejected before job 2.
		iProcTo=(iCheckProc*100/iNewFileCount);
		
		String name=f.getPath();
		// Strips the sSDTo prefix so the name can be compared with the names in the list.
		name=name.substring(GameData.sSDTo.length(), name.length());
		sChecking=name;
		String detailmd5=null;
	    FileInputStream in;  
	    int iFileSize=0; 
	    try 
	    {  
	        in = new FileInputStream(f);  
	         int len;  
	        digest.reset();  
	        while((len=in.read(mybuf))!=-1)
	        {  
	            digest.update(mybuf,0, len);  
	            iFileSize+=len;
	        }  
	        detailmd5= XDefine.toHexString(digest.digest());  
	        in.close();  
	    }catch(Exception e) 
	    {   
	        e.printStackTrace(); 
	        return ;
	    }
	    
		// A file matches only when its size, MD5 and name all agree. The match is marked 50 and
		// its size is taken off the download total; unreadable files are ignored.
		for(int i=0;i<iNewFileCount;i++)
		{
			if(newfiles[i].iFlag==50)continue;
			if(newfiles[i].iFileSize==iFileSize)
			if(newfiles[i].sMD5.equals(detailmd5))
			if(newfiles[i].sName.equals(name))
			{
				newfiles[i].iFlag=50;
				iUpdateFileCount--;
				iUpdateLength=iUpdateLength-newfiles[i].iFileSize;
				return;
			}
		}
	}
	
	/**
	 * Canonical paths collapse "..", so "../x" falls outside and returns false. The trailing
	 * separator keeps a sibling such as "/sd/game2" from matching base "/sd/game". An IOException
	 * also gives false.
	 */
	private static boolean isInsideBase(String name)
	{
		try
		{
			String base=new File(GameData.sSDTo).getCanonicalPath();
			String target=new File(GameData.sSDTo+name).getCanonicalPath();
			String prefix=base.endsWith(File.separator)?base:base+File.separator;
			return target.equals(base)||target.startsWith(prefix);
		}catch(IOException e)
		{
			return false;
		}
	}
	
	/**
	 * Writes both files through pls from offset 0: the version int, then the file count and each
	 * name with its MD5. State 100 and CheckFile read these back.
	 */
	public void savecurrentversion()
	{
		pls.iOffset=0;
		pls.InsertInt(iLocalResVersion);
		pls.SaveDataToSD(GameData.sSDTo+"currentversion.dat");
		
		pls.iOffset=0;
		pls.InsertInt(iNewFileCount);
		for(int i=0;i<iNewFileCount;i++)
		{
			pls.InsertString(newfiles[i].sName);
			pls.InsertString(newfiles[i].sMD5);
		}
		pls.SaveDataToSD(GameData.sSDTo+"currentcheck.dat");
	}
}

package melvitra.mgm.gameing.chat;

import static org.junit.Assert.*;

import System.Interface.syzj.main;

import config.GameData;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.PackageTools;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.graphics.XImgFast;
import engine.network.NetFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;

import android.os.Handler;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the chat, friend and find tests share: every animation is one 60x60 block, the soft
 * keyboard is a handler that does nothing (a test types by setting sDetail, as Done would), and a
 * loopback socket stands where the game server is: a test reads what the client sends there and
 * answers through it, and GmPlay.OnReceive hands the answer on as it does each tick.
 */
public class ChatRig {
	ServerSocket ss;
	Socket srv;
	DataInputStream in;
	main mMain=main.mMain;
	NetFast xntf=GmPlay.xntf;

	public ChatRig() throws Exception {
		File dir=new File(RuntimeEnvironment.getApplication().getCacheDir(),"sd");
		GameData.sSDTo=dir.getPath()+"/";
		M3DFast.xm3f.imf=new XImgFast(RuntimeEnvironment.getApplication());
		XAnima x=Anima(new File(dir,"fx"));
		GmPlay.xani_ui=GmPlay.xani_ui2=GmPlay.xani_ui3=GmPlay.xani_ui4=x;
		GmPlay.xani_nui1=GmPlay.xani_nui2=GmPlay.xani_nui3=GmPlay.xani_nicon=x;
		GmPlay.xani_head=GmPlay.xani_ngoods=x;
		main m=Robolectric.buildActivity(main.class).get();
		m.mHandler=new Handler(Looper.getMainLooper());
		main.mMain=m;
		XStat.x_stat.ResetStat();
		new GmPlay().xm3f=M3DFast.xm3f;

		ss=new ServerSocket(0,5,InetAddress.getLoopbackAddress());
		GmPlay.xntf=new NetFast("127.0.0.1",ss.getLocalPort());
		new GmProtocol(null,GmPlay.xntf);
		srv=ss.accept();
		srv.setSoTimeout(300);
		in=new DataInputStream(srv.getInputStream());
	}

	public void close() throws Exception {
		GmPlay.xntf.bAllow=false;
		GmProtocol.pt=new GmProtocol(null,null);
		GmPlay.xntf=xntf;
		main.mMain=mMain;
		srv.close();
		ss.close();
	}

	// xa.ax: one image, one animation of one frame with one 60x60 block, one cut
	static XAnima Anima(File dir) throws Exception {
		dir.mkdirs();
		DataOutputStream o=new DataOutputStream(new FileOutputStream(new File(dir,"xa.ax")));
		o.writeShort(0);
		o.writeShort(1); o.writeShort(0); o.writeShort(1); o.write('a');
		o.writeShort(1); o.writeShort(0); o.writeShort(1); o.write('a'); o.writeShort(0);
		for (int v:new int[]{0,0,0,0, 1, 0,0,1, 0,0,0,100,100,0,100, 1, 0,0,0,60,60}) o.writeShort(v);
		o.close();
		XAnima x=new XAnima(M3DFast.xm3f);
		assertTrue(x.LoadAnima(dir.getName(),new PackageTools(256),true));
		return x;
	}

	/** A data table (DataEngine's layout) of one row: did and line 0 = cols. */
	public static void Table(String name,int did,String... cols) throws Exception {
		DataOutputStream o=new DataOutputStream(new FileOutputStream(GameData.sSDTo+name));
		o.writeInt(1); o.writeInt(did); o.writeShort(1); o.writeShort(cols.length);
		for (String s:cols) { byte[] b=s.getBytes("GBK"); o.writeShort(b.length); o.write(b); }
		o.close();
	}

	/** The next message the client sent, read past its id; null when none comes. */
	public PackageTools Sent(int id) throws Exception {
		int len;
		try {
			len=in.readInt();
		} catch (SocketTimeoutException e) {
			return null;
		}
		byte[] b=new byte[len];
		in.readFully(b);
		PackageTools p=new PackageTools(len);
		p.SetDataAndOffset(b,0,len);
		assertEquals(id,p.GetNextShort());
		return p;
	}

	/**
	 * The server sends message id, and GmPlay handles what has arrived, tick after tick, until
	 * done holds.
	 */
	public void Reply(BooleanSupplier done,int id,Object... f) throws Exception {
		PackageTools p=Msg(f);
		DataOutputStream o=new DataOutputStream(srv.getOutputStream());
		o.writeInt(p.iLength+2);
		o.writeShort(id);
		o.write(p.databuf,0,p.iLength);
		o.flush();
		for (int i=0;i<300&&!done.getAsBoolean();i++) {
			Thread.sleep(10);
			GmPlay.gp.OnReceive();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Fields (a Byte as a byte, an Integer as an int, a String) as PackageTools reads them. */
	public static PackageTools Msg(Object... f) {
		PackageTools p=new PackageTools(256);
		for (Object o:f) {
			if (o instanceof String) p.InsertString((String)o);
			else if (o instanceof Byte) p.InsertByte((Byte)o);
			else p.InsertInt((Integer)o);
		}
		p.iOffset=0;
		return p;
	}

	/** The texts and fills one draw puts on the screen ("text X Y ARGB|s", "fill ..."). */
	public static List<String> Screen(Runnable draw) {
		M3DFast.xm3f.jniResetBuffer();
		draw.run();
		M3DFast.xm3f._jniRenderBuffer();
		return M3DFast.xm3f.sLastFrame;
	}

	public static boolean Shows(List<String> screen,String s) {
		for (String l:screen) if (l.startsWith("text ") && l.contains(s)) return true;
		return false;
	}

	public static BaseClass Top() {
		return XStat.x_stat.LastStat(0);
	}

	/** A tap (down, up) on the top screen. */
	public static void Tap(int x,int y) {
		Top().ProcTouch(1,x,y);
		Top().ProcTouch(3,x,y);
	}

	public static void Tap(XButtonEx2 b) {
		Tap(b.iX+b.iW/2,b.iY+b.iH/2);
	}
}

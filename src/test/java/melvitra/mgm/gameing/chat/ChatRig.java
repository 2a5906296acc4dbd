package melvitra.mgm.gameing.chat;

import static org.junit.Assert.*;

import System.Interface.syzj.main;

import config.GameData;

import engine.BaseClass;
import engine.control.XButtonEx2;
import engine.PackageTools;
import engine.graphics.M3DFast;
import engine.network.NetFast;

import melvitra.mgm.GameRig;
import melvitra.mgm.GmPlay;
import melvitra.mgm.XStat;

import android.os.Handler;
import android.os.Looper;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What the chat, friend and find tests share: GameRig's animations and server, the soft keyboard
 * a handler that does nothing (a test types by setting sDetail, as Done would), and GmPlay reading
 * the server: GmPlay.OnReceive hands an answer on as it does each tick.
 */
public class ChatRig extends GameRig {
	main mMain=main.mMain;
	NetFast xntf=GmPlay.xntf;

	public ChatRig() throws Exception {
		Ui("fx");
		main m=Robolectric.buildActivity(main.class).get();
		m.mHandler=new Handler(Looper.getMainLooper());
		main.mMain=m;
		XStat.x_stat.ResetStat();
		new GmPlay().xm3f=M3DFast.xm3f;
		Open(true);
	}

	public void close() throws Exception {
		super.close();
		GmPlay.xntf=xntf;
		main.mMain=mMain;
	}

	/** A data table (DataEngine's layout) of one row: did and line 0 = cols. */
	public static void Table(String name,int did,String... cols) throws Exception {
		DataOutputStream o=new DataOutputStream(new FileOutputStream(GameData.sSDTo+name));
		o.writeInt(1); o.writeInt(did); o.writeShort(1); o.writeShort(cols.length);
		for (String s:cols) { byte[] b=s.getBytes("GBK"); o.writeShort(b.length); o.write(b); }
		o.close();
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

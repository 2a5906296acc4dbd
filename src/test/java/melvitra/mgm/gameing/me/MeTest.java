package melvitra.mgm.gameing.me;

import static org.junit.Assert.*;

import config.GameData;

import engine.BaseClass;
import engine.PackageTools;
import engine.data.DataEngine;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.graphics.XImgFast;
import engine.network.NetFast;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.XStat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the player screens' tests share: every animation is one 60x60 block (so a button is hit
 * within 60 px of its corner), the tables are tiny files, the player is new, the state stack holds
 * only a base, and the client's messages go to a loopback socket that Sent reads.
 */
public abstract class MeTest {
	ServerSocket ss;
	Socket srv;
	DataInputStream in;
	protected File dir;

	@Before
	public void meSetUp() throws Exception {
		dir=new File(RuntimeEnvironment.getApplication().getCacheDir(),"sd");
		new File(dir,"data").mkdirs();
		GameData.sSDTo=dir.getPath()+"/";
		M3DFast.xm3f.imf=new XImgFast(RuntimeEnvironment.getApplication());
		XAnima x=Anima(new File(dir,"mx"));
		GmPlay.xani_ui=GmPlay.xani_ui2=GmPlay.xani_ui3=GmPlay.xani_ui4=x;
		GmPlay.xani_nui1=GmPlay.xani_nui2=GmPlay.xani_nui3=GmPlay.xani_nicon=x;
		GmPlay.xani_head=GmPlay.xani_effect=GmPlay.xani_ngoods=x;
		GmPlay.de_goods=GmPlay.de_pet=GmPlay.de_grow=Table("t.dat");
		GmMe.me=new GmMe();
		XStat.x_stat.ResetStat();
		XStat.x_stat.PushStat(0);
		ss=new ServerSocket(0,5,InetAddress.getLoopbackAddress());
		new GmProtocol(null,new NetFast("127.0.0.1",ss.getLocalPort()));
		srv=ss.accept();
		srv.setSoTimeout(300);
		in=new DataInputStream(srv.getInputStream());
	}

	@After
	public void meTearDown() throws Exception {
		GmProtocol.pt=new GmProtocol(null,null);
		srv.close();
		ss.close();
	}

	// xa.ax: one image, one animation of one frame with one 60x60 block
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

	/** A table file data/NAME whose rows are {did, one line of the given columns}: each row
	 * argument is "did,col0,col1,...". */
	protected DataEngine Table(String name,String... rows) {
		PackageTools t=new PackageTools(256);
		t.InsertInt(rows.length);
		for (String r:rows) {
			String[] c=r.split(",");
			t.InsertInt(Integer.parseInt(c[0]));
			Short(t,1);
			Short(t,c.length-1);
			for (int i=1;i<c.length;i++) t.InsertString(c[i]);
		}
		t.SaveDataToSD(GameData.sSDTo+"data/"+name);
		return new DataEngine(new PackageTools(0),"data/"+name,true);
	}

	protected static void Short(PackageTools p,int v) {
		p.InsertByte(v>>8);
		p.InsertByte(v);
	}

	/** A received message from ints and strings, ready to read. */
	protected static PackageTools Msg(Object... f) {
		PackageTools p=new PackageTools(256);
		for (Object o:f) {
			if (o instanceof String) p.InsertString((String)o);
			else p.InsertInt((Integer)o);
		}
		p.iOffset=0;
		return p;
	}

	/** The texts and shapes the state stack draws in one frame, one a line. */
	protected static String Frame() {
		M3DFast.xm3f.jniResetBuffer();
		XStat.x_stat.Draw();
		M3DFast.xm3f._jniRenderBuffer();
		return String.join("\n",M3DFast.xm3f.sLastFrame);
	}

	protected static void Tap(BaseClass b,int x,int y) {
		b.ProcTouch(1,x,y);
		b.ProcTouch(3,x,y);
	}

	/** The next message the client sent, checked to be id and positioned on its first field,
	 * or null when nothing more was sent. */
	protected PackageTools Sent(int id) throws Exception {
		try {
			int len=in.readInt();
			byte[] b=new byte[len];
			in.readFully(b);
			PackageTools p=new PackageTools(0);
			p.SetDataAndOffset(b,0,len);
			assertEquals(id,p.GetNextShort());
			return p;
		} catch (SocketTimeoutException e) {
			return null;
		}
	}
}

package melvitra.mgm;

import static org.junit.Assert.*;

import config.GameData;

import engine.PackageTools;
import engine.graphics.M3DFast;
import engine.graphics.XAnima;
import engine.graphics.XImgFast;
import engine.network.NetFast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.robolectric.RuntimeEnvironment;

/**
 * What the screen tests share: every animation is one 60x60 block (a tiny xa.ax, so a button is
 * hit within 60 px of its corner), and a loopback socket stands where the game server is: a test
 * reads there what the client sends (in, Sent) and answers through srv.
 */
public class GameRig {
	public ServerSocket ss;
	public Socket srv;
	public DataInputStream in;
	public NetFast net;

	/** The link GmProtocol.pt sends on; with bXntf also GmPlay.xntf, the one GmPlay reads. */
	public GameRig Open(boolean bXntf) throws Exception {
		ss=new ServerSocket(0,5,InetAddress.getLoopbackAddress());
		net=new NetFast("127.0.0.1",ss.getLocalPort());
		if (bXntf) GmPlay.xntf=net;
		new GmProtocol(null,net);
		srv=ss.accept();
		srv.setSoTimeout(300);
		in=new DataInputStream(srv.getInputStream());
		return this;
	}

	public void close() throws Exception {
		net.bAllow=false;
		GmProtocol.pt=new GmProtocol(null,null);
		srv.close();
		ss.close();
	}

	/** The next message the client sent, read past its id (checked); null when none comes. */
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

	/** GameData.sSDTo at the app's cache sd/, and the one-block animation, written at sd/NAME, as
	 * every UI animation GmPlay draws with. */
	public static XAnima Ui(String name) throws Exception {
		File dir=new File(RuntimeEnvironment.getApplication().getCacheDir(),"sd");
		GameData.sSDTo=dir.getPath()+"/";
		M3DFast.xm3f.imf=new XImgFast(RuntimeEnvironment.getApplication());
		// xa.ax: one image, one animation of one frame with one 60x60 block, one cut
		new File(dir,name).mkdirs();
		DataOutputStream o=new DataOutputStream(new FileOutputStream(new File(dir,name+"/xa.ax")));
		o.writeShort(0);
		o.writeShort(1); o.writeShort(0); o.writeShort(1); o.write('a');
		o.writeShort(1); o.writeShort(0); o.writeShort(1); o.write('a'); o.writeShort(0);
		for (int v:new int[]{0,0,0,0, 1, 0,0,1, 0,0,0,100,100,0,100, 1, 0,0,0,60,60}) o.writeShort(v);
		o.close();
		XAnima x=new XAnima(M3DFast.xm3f);
		assertTrue(x.LoadAnima(name,new PackageTools(256),true));
		GmPlay.xani_ui=GmPlay.xani_ui2=GmPlay.xani_ui3=GmPlay.xani_ui4=x;
		GmPlay.xani_nui1=GmPlay.xani_nui2=GmPlay.xani_nui3=GmPlay.xani_nicon=x;
		GmPlay.xani_head=GmPlay.xani_effect=GmPlay.xani_ngoods=x;
		return x;
	}

	/** x as every role, weapon and pet animation. */
	public static void Roles(XAnima x) {
		GmPlay.xani_newrole=new XAnima[6];
		GmPlay.xani_weap=new XAnima[6][15];
		GmPlay.xani_pets=new XAnima[30];
		for (int i=0;i<30;i++) {
			GmPlay.xani_pets[i]=x;
			if (i<6) {
				GmPlay.xani_newrole[i]=x;
				for (int j=0;j<15;j++) GmPlay.xani_weap[i][j]=x;
			}
		}
	}
}

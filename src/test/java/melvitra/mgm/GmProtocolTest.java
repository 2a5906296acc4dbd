/*
 * Checks what GmProtocol sends through NetFast to a loopback ServerSocket playing the server; each
 * frame is an int length and then the body, which read takes whole. One test checks a call's id
 * and fields. Another checks that after set_Head and ResetSever the new address receives the head
 * before the next call and the old link is closed. The last checks that a call with no connection
 * returns without throwing.
 */
package melvitra.mgm;

import static org.junit.Assert.*;

import engine.PackageTools;
import engine.network.NetFast;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GmProtocolTest {
	/** Reads one frame from the server's side, as the stand-in game server does. */
	static PackageTools read(Socket c) throws Exception {
		DataInputStream in=new DataInputStream(c.getInputStream());
		// The frame length comes first as a 4-byte int, then that many body bytes.
		byte[] b=new byte[in.readInt()];
		in.readFully(b);
		PackageTools p=new PackageTools(0);
		p.SetDataAndOffset(b,0,b.length);
		return p;
	}

	static Socket accept(ServerSocket ss) throws Exception {
		ss.setSoTimeout(5000);
		Socket c=ss.accept();
		c.setSoTimeout(5000);
		return c;
	}

	@Test public void callArrivesAsItsIdAndFields() throws Exception {
		ServerSocket ss=new ServerSocket(0,5,InetAddress.getLoopbackAddress());
		NetFast nf=new NetFast("127.0.0.1",ss.getLocalPort());
		GmProtocol p=new GmProtocol(new PackageTools(0),nf);
		// Building a GmProtocol makes the new instance GmProtocol.pt.
		assertSame(p,GmProtocol.pt);
		// Both calls are made before the server accepts, and the test expects them to arrive in
		// order once the link is up.
		p.s_UseGoods(7,-2,"金创药");
		p.s_FightOperate(1,new int[]{6,300,-1});
		Socket c=accept(ss);
		PackageTools m=read(c);
		assertEquals(GmProtocol.USEGOODS,m.GetNextShort());
		assertEquals(7,m.GetNextInt());
		assertEquals(-2,m.GetNextInt());
		assertEquals("金创药",m.GetNextString());
		m=read(c);
		assertEquals(GmProtocol.FIGHTOPERATE,m.GetNextShort());
		assertEquals(1,m.GetNextInt());
		// The int array goes out as its length, 3, then each element.
		assertEquals(3,m.GetNextInt());
		assertEquals(6,m.GetNextInt());
		assertEquals(300,m.GetNextInt());
		assertEquals(-1,m.GetNextInt());
		nf.bAllow=false;
		ss.close();
	}

	/** Message 1005: set_Head, then ResetSever; the new server hears the head first. */
	@Test public void resetSeverReachesTheNewAddressWithTheHead() throws Exception {
		ServerSocket s1=new ServerSocket(0,5,InetAddress.getLoopbackAddress());
		ServerSocket s2=new ServerSocket(0,5,InetAddress.getLoopbackAddress());
		NetFast nf=new NetFast("127.0.0.1",s1.getLocalPort());
		GmProtocol p=new GmProtocol(new PackageTools(0),nf);
		Socket c1=accept(s1);
		while(!nf.bWaiting)Thread.sleep(5);	// the first link is up, with no head yet
		p.iUid=42;
		p.iPid=9;
		p.set_Head();
		nf.ResetSever("127.0.0.1",s2.getLocalPort());
		p.s_StartGame(42);
		Socket c2=accept(s2);
		PackageTools m=read(c2);
		assertEquals(GmProtocol.HEAD,m.GetNextShort());
		assertEquals(42,m.GetNextInt());
		assertEquals(9,m.GetNextInt());
		m=read(c2);
		assertEquals(GmProtocol.STARTGAME,m.GetNextShort());
		assertEquals(42,m.GetNextInt());
		// -1 shows the client closed the old link.
		assertEquals(-1,c1.getInputStream().read());
		nf.bAllow=false;
		s1.close();
		s2.close();
	}

	/** GmTimer's catch blocks report through pt before any connection exists. */
	@Test public void withoutConnectionCallsGoNowhere() {
		// Both arguments are null; the test passes if the call returns without throwing.
		new GmProtocol(null,null).s_ClientExp("逻辑:101异常a");
	}
}

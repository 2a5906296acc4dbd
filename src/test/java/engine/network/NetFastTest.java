/*
 * Runs NetFast against a loopback ServerSocket. Before each test the client connects and the
 * server side accepts; after it, bAllow is cleared and both sockets are closed. One test writes
 * length-prefixed frames and checks that GetQueue yields only whole messages, whether two arrive
 * in one write or one arrives in two. The other checks that with bAllow cleared nothing is sent
 * and no new connection is made.
 */
package engine.network;

import static org.junit.Assert.*;

import engine.PackageTools;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetFastTest {
	ServerSocket ss;
	NetFast nf;
	Socket c;

	@Before public void connect() throws Exception {
		ss=new ServerSocket(0,5,InetAddress.getLoopbackAddress());
		ss.setSoTimeout(5000);
		nf=new NetFast("127.0.0.1",ss.getLocalPort());
		c=ss.accept();
		c.setSoTimeout(3000);
	}

	@After public void close() throws Exception {
		nf.bAllow=false;
		c.close();
		ss.close();
	}

	/** A frame as the server writes it: int length, short id, then a string field. */
	static byte[] frame(int id,String s) throws Exception {
		PackageTools p=new PackageTools(0);
		p.InsertByte(id>>8);
		p.InsertByte(id);
		p.InsertString(s);
		byte[] f=new byte[4+p.iOffset];
		// The length goes in the low two of the four bytes and bytes 0 and 1 stay zero, so as a
		// big-endian int this holds lengths below 65536.
		f[2]=(byte)(p.iOffset>>8);
		f[3]=(byte)p.iOffset;
		System.arraycopy(p.databuf,0,f,4,p.iOffset);
		return f;
	}

	/** The next message as GmPlay.OnReceive reads it: "id:string". */
	String next() throws Exception {
		// Polls up to 250 times at 20 ms, about 5 seconds, for a message; recvout then holds its
		// body without the length.
		for(int i=0;i<250&&!nf.GetQueue();i++)Thread.sleep(20);
		PackageTools p=new PackageTools(0);
		p.SetDataAndOffset(nf.msg.recvout.data,0,nf.msg.recvout.iSize);
		return p.GetNextShort()+":"+p.GetNextString();
	}

	@Test public void receivedMessagesComeOutWhole() throws Exception {
		DataOutputStream os=new DataOutputStream(c.getOutputStream());
		// Set nonzero so the test can see that a received message resets it to 0.
		nf.iLastConnectDelay=250;
		byte[] a=frame(2600,"第一条"),b=frame(513,"127.0.0.1");
		byte[] two=Arrays.copyOf(a,a.length+b.length);
		System.arraycopy(b,0,two,a.length,b.length);
		os.write(two);
		os.flush();
		assertEquals("2600:第一条",next());
		assertEquals("513:127.0.0.1",next());
		assertEquals(0,nf.iLastConnectDelay);
		byte[] d=frame(2601,"分两次到达");
		// Only 3 of the 4 length bytes arrive first, and 200 ms later the queue must still be
		// empty.
		os.write(d,0,3);
		os.flush();
		Thread.sleep(200);
		assertFalse(nf.GetQueue());
		os.write(d,3,d.length-3);
		os.flush();
		assertEquals("2601:分两次到达",next());
		assertFalse(nf.GetQueue());
	}

	@Test public void notAllowedSendsNothingAndStaysClosed() throws Exception {
		nf.bAllow=false;
		nf.InQueue(1110,4,new byte[]{0,0,0,1});
		nf.bReconnect=true;
		InputStream is=c.getInputStream();
		// -1 means the client closed the link without sending anything.
		assertEquals(-1,is.read());
		ss.setSoTimeout(500);
		try {
			ss.accept();
			fail("reconnected");
		} catch (SocketTimeoutException e) {
		}
	}
}

package engine.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * TCP link to the game server, kept by its own thread. Each frame, both ways, is an int length
 * and then that many bytes: the short message id and the message's fields, numbers in the byte
 * order PackageTools uses (big-endian). InQueue queues a message for sending, GetQueue hands the
 * next received one to msg.recvout. The link connects when made and when bReconnect is set
 * (GmPlay.GmTimer sets it after 300 silent ticks, ResetSever after moving to another address);
 * a failed or lost link waits for that. The head (GmProtocol.set_Head) is written first on every
 * connection. bAllow=false closes the link and stops all traffic for good.
 */
public class NetFast implements Runnable
{
	public volatile boolean bAllow=true;
	public volatile boolean bReconnect=true;
	public volatile boolean bWaiting=false;	// connected and every queued message written
	public volatile int iLastConnectDelay=0;	// ticks since data last arrived
	public int iMaxConnectDelay=0;
	public _MSGQUEUE msg=new _MSGQUEUE();

	volatile String sIp;
	volatile int iPort;
	volatile Socket sock;
	byte[] head;
	byte[] inbuf=new byte[4096];
	int iInLen;

	public NetFast(String ip,int port)
	{
		sIp=ip;
		iPort=port;
		Thread t=new Thread(this,"NetFast");
		t.setDaemon(true);
		t.start();
	}

	public synchronized void InQueue(int id,int len,byte[] buf)
	{
		if(!bAllow)return;
		msg.send.add(Frame(id,len,buf));
		bWaiting=false;
	}

	/** Sets the message written first on every connection from now on. */
	public synchronized void SetHead(int id,int len,byte[] buf)
	{
		head=Frame(id,len,buf);
	}

	public synchronized boolean GetQueue()
	{
		byte[] b=msg.recv.poll();
		if(b==null)return false;
		msg.recvout.data=b;
		msg.recvout.iSize=b.length;
		return true;
	}

	public void CloseClient()
	{
		Socket s=sock;
		if(s!=null)
		{
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	public void ResetSever(String ip,int port)
	{
		sIp=ip;
		iPort=port;
		bReconnect=true;
		CloseClient();
	}

	/** 0 while data keeps coming, one more for every 30 silent ticks, at most 9. */
	public int NetBusy()
	{
		return Math.min(9,iLastConnectDelay/30);
	}

	static byte[] Frame(int id,int len,byte[] buf)
	{
		byte[] b=new byte[6+len];
		PutInt(b,0,len+2);
		b[4]=(byte)(id>>8);
		b[5]=(byte)id;
		System.arraycopy(buf,0,b,6,len);
		return b;
	}

	static void PutInt(byte[] b,int off,int v)
	{
		for(int i=0;i<4;i++)b[off+i]=(byte)(v>>(24-i*8));
	}

	static int GetInt(byte[] b,int off)
	{
		return ((b[off]&0xff)<<24)|((b[off+1]&0xff)<<16)|((b[off+2]&0xff)<<8)|(b[off+3]&0xff);
	}

	void Drop()
	{
		CloseClient();
		sock=null;
		bWaiting=false;
	}

	void Connect() throws IOException
	{
		Socket s=new Socket();
		s.connect(new InetSocketAddress(sIp,iPort),5000);
		s.setSoTimeout(20);
		s.setTcpNoDelay(true);
		iInLen=0;
		sock=s;
		byte[] h;
		synchronized(this){h=head;}
		if(h!=null)s.getOutputStream().write(h);
	}

	@Override
	public void run()
	{
		while(true)
		{
			try {
				if(!bAllow)
				{
					if(sock!=null)Drop();
					synchronized(this){msg.send.clear();}
					Thread.sleep(50);
					continue;
				}
				if(bReconnect)
				{
					bReconnect=false;
					Drop();
					Connect();
				}
				Socket s=sock;
				if(s==null)
				{
					Thread.sleep(50);
					continue;
				}
				OutputStream os=s.getOutputStream();
				while(true)
				{
					byte[] b;
					synchronized(this)
					{
						b=bReconnect?null:msg.send.poll();	// what is queued after ResetSever is for the new link
						if(b==null)bWaiting=true;
					}
					if(b==null)break;
					os.write(b);
				}
				InputStream is=s.getInputStream();
				int n;
				try {
					n=is.read(inbuf,iInLen,inbuf.length-iInLen);
				} catch (SocketTimeoutException e) {
					continue;
				}
				if(n<0)
				{
					Drop();
					continue;
				}
				iLastConnectDelay=0;
				iInLen+=n;
				while(iInLen>=4)
				{
					int len=GetInt(inbuf,0);
					if(4+len>inbuf.length)
					{
						byte[] nb=new byte[4+len];
						System.arraycopy(inbuf,0,nb,0,iInLen);
						inbuf=nb;
					}
					if(iInLen<4+len)break;
					byte[] body=new byte[len];
					System.arraycopy(inbuf,4,body,0,len);
					synchronized(this){msg.recv.add(body);}
					iInLen-=4+len;
					System.arraycopy(inbuf,4+len,inbuf,0,iInLen);
				}
			} catch (IOException e) {
				Drop();
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}

package engine;

/*
 * Byte layout, the same for network packets and every data file (xa.ax, tables, record, updater
 * files):
 *   byte   1 byte, read back signed (-128..127)
 *   short  2 bytes, big-endian (network order), read back signed
 *   int    4 bytes, big-endian
 *   String short byte count, then the text in GBK
 *   data   (GetNextData) int byte count, then the bytes; DataToString decodes them as GBK
 * While bCompress is set (fight packets) ints and shorts are instead a zigzag varint: 7 bits a
 * byte, low bits first, high bit set on every byte but the last (string lengths stay 2 bytes).
 * Reading past the end gives 0 and "" instead of failing.
 */

import android.content.Context;
import android.content.res.Resources;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import System.Interface.syzj.main;

public class PackageTools {
	static final Charset CHARSET=Charset.forName("GBK");
	//由DataFast设置；之前用主Activity
	static Context mContext;

	public byte[] databuf;
	public int iOffset;
	public int iLength;
	public boolean bCompress;
	public Resources mRes;
	byte[] data;

	public PackageTools(int size)
	{
		databuf=new byte[size];
		iOffset=0;
		iLength=0;
		bCompress=false;
		Context c=GetContext();
		if(c!=null)mRes=c.getResources();
	}

	static Context GetContext()
	{
		if(mContext!=null)return mContext;
		return main.mMain;
	}

	void Need(int n)
	{
		if(iOffset+n>databuf.length)
		{
			byte[] nb=new byte[Math.max(iOffset+n,databuf.length*2)];
			System.arraycopy(databuf,0,nb,0,databuf.length);
			databuf=nb;
		}
	}

	void Put(int b)
	{
		Need(1);
		databuf[iOffset++]=(byte)b;
		if(iOffset>iLength)iLength=iOffset;
	}

	//复制到自己的缓冲区，下标不变
	public void SetDataAndOffset(byte[] d,int offset,int length)
	{
		iOffset=0;
		Need(offset+length);
		System.arraycopy(d,0,databuf,0,offset+length);
		iOffset=offset;
		iLength=offset+length;
	}

	public void InsertByte(int b)
	{
		Put(b);
	}

	public void InsertInt(int v)
	{
		if(bCompress)
		{
			int z=(v<<1)^(v>>31);
			while((z&~0x7f)!=0)
			{
				Put((z&0x7f)|0x80);
				z>>>=7;
			}
			Put(z);
			return;
		}
		Put(v>>24);Put(v>>16);Put(v>>8);Put(v);
	}

	public void InsertString(String s)
	{
		byte[] b=s.getBytes(CHARSET);
		Put(b.length>>8);Put(b.length);
		Need(b.length);
		System.arraycopy(b,0,databuf,iOffset,b.length);
		iOffset+=b.length;
		if(iOffset>iLength)iLength=iOffset;
	}

	int Next()
	{
		if(iOffset>=iLength)return 0;
		return databuf[iOffset++]&0xff;
	}

	int NextVar()
	{
		int z=0,sh=0,b;
		do
		{
			if(iOffset>=iLength)break;
			b=Next();
			z|=(b&0x7f)<<sh;
			sh+=7;
		}while((b&0x80)!=0&&sh<35);
		return (z>>>1)^-(z&1);
	}

	public int GetNextByte()
	{
		return (byte)Next();
	}

	public int GetNextShort()
	{
		if(bCompress)return NextVar();
		int h=Next();
		return (short)((h<<8)|Next());
	}

	public int GetNextInt()
	{
		if(bCompress)return NextVar();
		int v=Next()<<24;
		v|=Next()<<16;
		v|=Next()<<8;
		return v|Next();
	}

	byte[] NextBytes(int n)
	{
		if(n<0)n=0;
		if(n>iLength-iOffset)n=Math.max(iLength-iOffset,0);
		byte[] b=new byte[n];
		System.arraycopy(databuf,iOffset,b,0,n);
		iOffset+=n;
		return b;
	}

	public String GetNextString()
	{
		int h=Next();
		return new String(NextBytes((h<<8)|Next()),CHARSET);
	}

	//取回一块数据（int长度+内容）
	public void GetNextData()
	{
		data=NextBytes(GetNextInt());
	}

	public String DataToString()
	{
		if(data==null)return "";
		return new String(data,CHARSET);
	}

	boolean InitData(InputStream is)
	{
		try
		{
			iOffset=0;
			iLength=0;
			int n;
			Need(4096);
			while((n=is.read(databuf,iLength,databuf.length-iLength))>0)
			{
				iLength+=n;
				iOffset=iLength;
				Need(4096);
			}
			is.close();
			iOffset=0;
			return true;
		}
		catch(Exception e)
		{
			iOffset=0;
			iLength=0;
			try{is.close();}catch(Exception e2){}
			return false;
		}
	}

	//从SD卡读取（绝对路径）
	public boolean InitDataFromSD(String sPath)
	{
		try
		{
			return InitData(new FileInputStream(sPath));
		}
		catch(Exception e)
		{
			return false;
		}
	}

	//从apk的assets读取
	public boolean InitDataFromResFile(String sPath)
	{
		try
		{
			Resources r=mRes;
			if(r==null)r=GetContext().getResources();
			return InitData(r.getAssets().open(sPath));
		}
		catch(Exception e)
		{
			return false;
		}
	}

	//从应用私有目录读取
	public boolean InitDataFromFile(String sName)
	{
		try
		{
			return InitData(GetContext().openFileInput(sName));
		}
		catch(Exception e)
		{
			return false;
		}
	}

	boolean SaveData(OutputStream os)
	{
		try
		{
			os.write(databuf,0,iOffset);
			os.close();
			return true;
		}
		catch(Exception e)
		{
			try{os.close();}catch(Exception e2){}
			return false;
		}
	}

	//写入应用私有目录
	public void SaveDataToFile(String sName)
	{
		try
		{
			SaveData(GetContext().openFileOutput(sName,Context.MODE_PRIVATE));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//写入SD卡（绝对路径）
	public void SaveDataToSD(String sPath)
	{
		try
		{
			SaveData(new FileOutputStream(sPath));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}

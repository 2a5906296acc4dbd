/*
 * Serves a known body from a local HTTP server and checks that a download record moves from none
 * of its three states, to processing, and then to succeeded when the MD5 given matches the body,
 * or failed when it does not. The _DOWNLOAD object is reused for the second record only after it
 * reports waiting again.
 */
package mgm.mainmenu.download;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import config.GameData;
import config.XDefine;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Polls every 20 ms for at most 250 rounds, about 5 s, and returns without failing; the
	 * assertions after each call catch a timeout.
	 */
	static void waitWhile(java.util.function.BooleanSupplier b) throws Exception {
		for(int i=0;i<250&&b.getAsBoolean();i++)Thread.sleep(20);
	}

	@Test public void recordGoesFromPendingToDoneOrFailed() throws Exception {
		GameData.sSDTo=Files.createTempDirectory("sd").toFile().getPath()+"/";
		// The body is GBK bytes, and both the MD5 and the file check use these exact bytes.
		byte[] body="资源文件".getBytes("GBK");
		// Port 0 lets the system pick a free loopback port, which the url reads back.
		HttpServer hs=HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),0),0);
		hs.createContext("/", ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		hs.start();
		String url="http://127.0.0.1:"+hs.getAddress().getPort()+"/";
		_DOWNFILE ok=new _DOWNFILE();
		ok.InitData("a.dat", XDefine.toHexString(MessageDigest.getInstance("MD5").digest(body)), 0);
		// A fresh record is neither processing, succeeded nor failed.
		assertFalse(ok.bProcing()||ok.bSuccress()||ok.bFailed());
		_DOWNLOAD d=new _DOWNLOAD();
		d.downloadstart(url, ok);
		// Processing is true as soon as downloadstart returns, so the transfer itself runs
		// elsewhere.
		assertTrue(ok.bProcing());
		waitWhile(ok::bProcing);
		assertTrue(ok.bSuccress());
		assertEquals(body.length, ok.iFileSize);
		assertArrayEquals(body, Files.readAllBytes(new File(ok.sWriteTo).toPath()));

		_DOWNFILE bad=new _DOWNFILE();
		// "0123" cannot be the MD5 hex of the body, so this record must end failed.
		bad.InitData("b.dat", "0123", 0);
		// The downloader takes the next record only after it is waiting again.
		waitWhile(() -> !d.bwaiting());
		d.downloadstart(url, bad);
		waitWhile(bad::bProcing);
		assertTrue(bad.bFailed());
		assertFalse(bad.bSuccress());
		hs.stop(0);
	}
}

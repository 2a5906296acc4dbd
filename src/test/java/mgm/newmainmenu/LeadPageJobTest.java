package mgm.newmainmenu;

import static org.junit.Assert.*;

import android.content.Intent;

import config.GameData;

import melvitra.mgm.GmPlay;

import System.Interface.syzj.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import standin.UpdateServer;

/** The update screen, the first-run package, loading, and the updates. */
@RunWith(RobolectricTestRunner.class)
public class LeadPageJobTest {
	Play p;

	@After
	public void close() {
		if (p != null) p.close();
	}

	/**
	 * Reads the first four bytes as a big-endian int, which the update test expects to be the
	 * stored resource version.
	 */
	static int version(File f) throws Exception {
		try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
			return in.readInt();
		}
	}

	@Test
	public void launchUnpacksLoadsAndOpensTheStartScreen() throws Exception {
		p = Play.servers();
		// a file stands where the SD folder belongs: it is replaced by the folder
		File sd = new File(GameData.sSDTo);
		sd.getParentFile().mkdirs();
		Files.write(sd.toPath(), new byte[] {1});
		p.start();
		p.until(() -> p.shows("最新版本：1.53.1"), 600);
		assertTrue(p.shows("当前版本：1.53.1"));
		p.toLogin();
		assertTrue(new File(GameData.sSDTo, "data/goods.dat").isFile());
		// Row 80, column 4 of the unpacked goods table is the item name.
		assertEquals("金创药", GmPlay.de_goods.strValue(80, -1, 4));
		assertEquals("LoginActivity", p.top().getClass().getSimpleName());
		// Exactly one 1101 message reached the game server.
		assertEquals(1, p.game.received(1101).size());
	}

	@Test
	public void newerResourcesAreDownloadedAndChecked() throws Exception {
		p = Play.servers();
		UpdateServer u = Play.update();
		// the newer version: the package and 300 new files; one of them arrives damaged once
		Path root = Files.createTempDirectory("res");
		// Copies the app's data package tree into a fresh root, keeping relative paths, so the
		// newer version offers the same files plus the notices.
		try (Stream<Path> s = Files.walk(Play.DATAPACKAGE.toPath())) {
			for (Path f : (Iterable<Path>) s::iterator) {
				Path t = root.resolve(Play.DATAPACKAGE.toPath().relativize(f).toString());
				if (Files.isDirectory(f)) Files.createDirectories(t);
				else Files.copy(f, t);
			}
		}
		Files.createDirectories(root.resolve("news"));
		for (int i = 0; i < 300; i++) Files.write(root.resolve("news/n" + i + ".txt"), ("notice " + i).getBytes(StandardCharsets.UTF_8));
		u.root = root.toFile();
		u.iResVersion = 2;
		// The first transfer of n7.txt arrives damaged, so it must be fetched again and still end
		// with the right content.
		u.corrupt("news/n7.txt", 1);
		p.start();
		p.until(() -> p.shows("最新版本：1.53.2"), 600);
		p.toLogin();
		assertEquals("notice 7", new String(Files.readAllBytes(new File(GameData.sSDTo, "news/n7.txt").toPath()), StandardCharsets.UTF_8));
		// n7 was fetched twice because of the damaged first copy; n8 once; goods.dat not at all,
		// since the package already gave it.
		assertEquals(2, u.count("/res/news/n7.txt"));
		assertEquals(1, u.count("/res/news/n8.txt"));
		assertEquals(0, u.count("/res/data/goods.dat"));
		// The stored version moves to 2 after the update.
		assertEquals(2, version(new File(GameData.sSDTo, "currentversion.dat")));
	}

	@Test
	public void updateErrorOffersRetryAndQuit() throws Exception {
		p = Play.servers();
		UpdateServer u = Play.update();
		u.bError = true;
		p.start();
		p.until(() -> p.shows("E2:获取校验失败，确定联网后再试"), 600);
		// retry: the server answers now, but a list of fewer than 500 files is refused
		u.bError = false;
		u.iResVersion = 2;
		p.tapText("确  定");
		p.until(() -> p.shows("E8"), 600);
		// By the time E8 shows, updatedetail.dat has one counted request.
		assertEquals(1, u.count("/res/updatedetail.dat"));
		p.tapText("取  消");
		// Cancel on the error screen ends the app.
		assertTrue(p.bExited);
	}

	@Test
	public void newerApkLeadsToTheInstaller() throws Exception {
		p = Play.servers();
		// An APK version of 54 is announced to the client.
		Play.update().iApkVersion = 54;
		p.start();
		p.until(() -> p.bExited, 600);
		Intent i = p.started.get(p.started.size() - 1);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertEquals("client 54", new String(Files.readAllBytes(new File(GameData.sSDTo, "syzj.apk").toPath()), StandardCharsets.UTF_8));
	}
}

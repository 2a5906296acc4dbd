// Stand-in for the game's update server (LeadPage.sLeadSeverList / GameData.sUpdateSeverList, set by
// syzj.lead.url): HTTP on loopback. It serves lead.dat (newest APK and resource version), resfrom.dat
// (one resource server: its own /res/), /res/updatedetail.dat computed from the files under its root
// folder (dirs, then every file with its MD5 and size), the files themselves under /res/, apkaddr.dat
// (channel 5: the APK's address and version), the APK under /apk/ (a placeholder file: there is no
// real client to install) and post.dat (the notices GamePost shows). Formats as PackageTools writes
// them (big-endian ints, strings as a short byte count and GBK).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateServer {
	static final Charset GBK = Charset.forName("GBK");

	final HttpServer server;
	final List<String> paths = new ArrayList<String>();
	final Map<String, Integer> corrupt = new HashMap<String, Integer>();

	/** The folder whose files are the resources served. */
	public volatile File root;
	/** Versions lead.dat announces; the resource version defaults to root's currentversion.dat. */
	public volatile int iApkVersion = 53, iResVersion = -1;
	/** While set, every request is answered 500. */
	public volatile boolean bError;
	/** post.dat: title, detail, date, author, server id (0 = all) for each notice. */
	public final List<Object[]> posts = new ArrayList<Object[]>();
	/** The post served unless a test sets others: the opening of the server 二服 (102), shown to who plays there. */
	static final Object[] POST = {"二服开服公告", "二服今日开服，新玩家可领新手礼包：兑换码XINSHOU2026", "2026-12-16", "运营团队", 102};

	private UpdateServer(int port, File root) throws IOException {
		this.root = root;
		posts.add(POST);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(8));
		server.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port) serving the files under root. */
	public static UpdateServer start(int port, File root) throws IOException {
		return new UpdateServer(port, root);
	}

	public void stop() {
		server.stop(0);
	}

	/** The address the client is to use (the setting syzj.lead.url). */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The next n downloads of this resource file get altered bytes (their MD5 won't match). */
	public synchronized void corrupt(String name, int n) {
		corrupt.put(name, n);
	}

	/** How many requests asked for this path (e.g. "/lead.dat", "/res/data/map.dat"). */
	public synchronized int count(String path) {
		int n = 0;
		for (String p : paths) {
			if (p.equals(path)) n++;
		}
		return n;
	}

	/** Forgets the requests and puts every setting back to its default. */
	public synchronized void reset(File root) {
		this.root = root;
		paths.clear();
		corrupt.clear();
		posts.clear();
		posts.add(POST);
		iApkVersion = 53;
		iResVersion = -1;
		bError = false;
	}

	int resVersion() throws IOException {
		if (iResVersion >= 0) return iResVersion;
		File f = new File(root, "currentversion.dat");
		if (!f.isFile()) return 0;
		byte[] b = Files.readAllBytes(f.toPath());
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	static void str(DataOutputStream o, String s) throws IOException {
		byte[] b = s.getBytes(GBK);
		o.writeShort(b.length);
		o.write(b);
	}

	void walk(File dir, String rel, List<String> dirs, List<File> files) {
		File[] l = dir.listFiles();
		if (l == null) return;
		java.util.Arrays.sort(l);
		for (File f : l) {
			String n = rel + f.getName();
			if (f.isDirectory()) {
				dirs.add(n);
				walk(f, n + "/", dirs, files);
			} else if (!n.equals("updatedetail.dat") && !n.equals("currentversion.dat")) {
				files.add(f);
			}
		}
	}

	static String md5(byte[] b) throws IOException {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	byte[] detail() throws IOException {
		List<String> dirs = new ArrayList<String>();
		List<File> files = new ArrayList<File>();
		walk(root, "", dirs, files);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		long total = 0;
		for (File f : files) total += f.length();
		o.writeInt(resVersion());
		o.writeInt((int) total);
		o.writeInt(dirs.size());
		o.writeInt(files.size());
		for (String d : dirs) str(o, d);
		int cut = root.getPath().length() + 1;
		for (File f : files) {
			str(o, f.getPath().substring(cut).replace(File.separatorChar, '/'));
			str(o, md5(Files.readAllBytes(f.toPath())));
			o.writeInt((int) f.length());
		}
		return bo.toByteArray();
	}

	byte[] reply(String path) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);
		if (path.equals("/lead.dat")) {
			o.writeInt(iApkVersion);
			o.writeInt(resVersion());
			o.writeInt(0);
			str(o, "");
			o.writeInt(0);
		} else if (path.equals("/resfrom.dat")) {
			o.writeInt(1);
			str(o, url() + "res/");
		} else if (path.equals("/apkaddr.dat")) {
			o.writeInt(1);
			o.writeInt(5);
			str(o, url() + "apk/syzj.apk");
			o.writeInt(iApkVersion);
		} else if (path.equals("/apk/syzj.apk")) {
			o.write(("client " + iApkVersion).getBytes(GBK));
		} else if (path.equals("/post.dat")) {
			o.writeByte(0);
			synchronized (this) {
				o.writeInt(posts.size());
				for (Object[] p : posts) {
					str(o, (String) p[0]);
					byte[] b = ((String) p[1]).getBytes(GBK);
					o.writeInt(b.length);
					o.write(b);
					str(o, (String) p[2]);
					str(o, (String) p[3]);
					o.writeInt((Integer) p[4]);
				}
			}
		} else if (path.equals("/res/updatedetail.dat")) {
			return detail();
		} else if (path.startsWith("/res/") && !path.contains("..")) {
			File f = new File(root, path.substring(5));
			if (!f.isFile()) return null;
			byte[] b = Files.readAllBytes(f.toPath());
			synchronized (this) {
				Integer n = corrupt.get(path.substring(5));
				if (n != null && n > 0 && b.length > 0) {
					corrupt.put(path.substring(5), n - 1);
					b[b.length - 1] ^= 0x55;
				}
			}
			return b;
		} else {
			return null;
		}
		return bo.toByteArray();
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		synchronized (this) {
			paths.add(path);
		}
		byte[] b = bError ? null : reply(path);
		if (b == null) {
			ex.sendResponseHeaders(bError ? 500 : 404, -1);
		} else {
			ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
			OutputStream os = ex.getResponseBody();
			os.write(b);
			os.close();
		}
		ex.close();
	}
}

package System.Interface.syzj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import config.GameData;

import engine.DataFast;
import engine.PackageTools;
import engine.graphics.M3DFast;

import map.FindWay;
import map.VisualBlock;

import melvitra.mgm.GmPlay;
import melvitra.mgm.GmProtocol;
import melvitra.mgm.History.XRecordFast;
import melvitra.mgm.XStat;
import melvitra.mgm.gameing.Gameing;
import melvitra.mgm.gameing.fast.SystemOperate;
import melvitra.mgm.gameing.fast.WatchOn;
import melvitra.mgm.gameing.fight.XFight;
import melvitra.mgm.gameing.fuben.MyFuBen;
import melvitra.mgm.gameing.help.BeginersGuide;
import melvitra.mgm.gameing.help.ExtHelp.ExtHelp;
import melvitra.mgm.gameing.me.GmMe;
import melvitra.mgm.gameing.me.land.MyLand;
import melvitra.mgm.gameing.me.mounts.FeedMounts;
import melvitra.mgm.gameing.me.pet.PetsFrame;
import melvitra.mgm.gameing.me.shop.MySell;
import melvitra.mgm.gameing.me.team.TeamOperate;
import melvitra.mgm.gameing.me.trade.GoodsStoreFrame;
import melvitra.mgm.gameing.me.trade.MyTrade;

import mgm.mainmenu.MainMenu;
import mgm.newmainmenu.LeadPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import standin.GameServer;
import standin.PayServer;
import standin.UpdateServer;

/**
 * The start: hosts main under Robolectric with the stand-in servers (game, update, pay), plays the GL
 * thread (one onDrawFrame a tick) and a script of what a player does, one line each:
 * tap X Y | down X Y | move X Y | up X Y | type TEXT | back | frames N | until TEXT [N] | screen | views | set ID TEXT |
 * click ID | row ID N | touch ID X Y | wait SECONDS | restart. After each line it prints what changed (state stack,
 * texts drawn, top activity). It does Android's part for the SDK: started services run, windows added through the
 * WindowManager are seen, results go back to the caller, each SMS the pay stand-in sends is received.
 * Run: mvn -q test -Dtest=Play -Dplay.script=FILE (without play.script it does nothing).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = melvitra.mgm.gameing.me.ShopJobTest.TextBounds.class)	// the device measures text: a stall's name can be tapped
public class Play {
	public static final File DATAPACKAGE = new File("src/main/assets/datapackage");
	/** The pay server's account the example script logs in with. */
	public static final String ACCOUNT = "player01", PASSWORD = "secret1";
	static PayServer pay;
	static UpdateServer update;

	public static PayServer pay() { return pay; }
	public static UpdateServer update() { return update; }

	public GameServer game;
	public main m;
	public GmCanvas canvas;
	/** Set when the game asked to end the process (PublicInterface.Exit): the host stops it. */
	public boolean bExited;
	/** Every intent an activity started (the SDK's screens are opened as Android would). */
	public final List<Intent> started = new ArrayList<Intent>();
	public PrintStream out = new PrintStream(new java.io.ByteArrayOutputStream());
	final List<Activity> activities = new ArrayList<Activity>();
	final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();
	/** An activity started for a result: its caller and request code. */
	final Map<Activity, Object[]> callers = new HashMap<Activity, Object[]>();
	/** The activities' own windows (the other windows the WindowManager holds are dialogs and the float assistant). */
	final Set<View> decors = new java.util.HashSet<View>();
	/** The started services that run, by class name (as Android runs them: created once, a start command each). */
	public final Map<String, Service> services = new LinkedHashMap<String, Service>();
	int startId;
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
			(p, meth, a) -> meth.getReturnType() == int.class ? 0 : meth.getReturnType() == boolean.class ? false : null);
	String lastStack = "", lastTop = "", lastToast;
	int lastPaths;
	final Set<Notification> notes = new java.util.HashSet<Notification>();
	Set<String> lastTexts = new LinkedHashSet<String>();

	@Test
	public void play() throws Exception {
		String f = System.getProperty("play.script");
		if (f == null) return;
		Play p = launch();
		p.out = System.out;
		try {
			p.run(new String(Files.readAllBytes(new File(f).toPath()), StandardCharsets.UTF_8));
		} finally {
			p.close();
		}
	}

	/** Starts the servers (game anew, update and pay once), points the settings at them, starts the game. */
	public static Play launch() throws Exception {
		Play p = servers();
		p.start();
		return p;
	}

	/** The servers and a fresh first run (no SD folder), the game not started yet. */
	public static Play servers() throws Exception {
		Play p = new Play();
		p.setup();
		return p;
	}

	void setup() throws IOException {
		synchronized (Play.class) {
			if (pay == null) {
				pay = PayServer.start(0);
				pay.addAccount(ACCOUNT, PASSWORD, null);
			}
			if (update == null) update = UpdateServer.start(0, DATAPACKAGE);
		}
		update.reset(DATAPACKAGE);
		lastPaths = pay.paths().size();
		game = GameServer.start(0);
		System.setProperty("syzj.game.host", "127.0.0.1");
		System.setProperty("syzj.game.port", "" + game.port());
		System.setProperty("syzj.lead.url", update.url());
		GameData.sUpdateSeverList[0] = update.url();
		sPayWas = System.getProperty("veltafen.paysdk.baseurl");
		iScreenLSWas = SystemOperate.iScreenLS;
		payUrl(pay.baseUrl());
		GameData.sSDTo = Environment.getExternalStorageDirectory().getPath() + "/syzj/";
		delete(new File(GameData.sSDTo));
	}

	String sPayWas;
	int iScreenLSWas;

	/** Sets the SDK's base URL; the SDK reads it once, so it is made to read it again. */
	static void payUrl(String url) {
		if (url == null) System.clearProperty("veltafen.paysdk.baseurl");
		else System.setProperty("veltafen.paysdk.baseurl", url);
		try {
			Field f = Class.forName("com.veltafen.app.paysdk.service.ConstantsPrv").getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A fresh first run: empty SD folder, the state machine reset, then main and the GL surface. */
	public void start() {
		// a new process: the record's values start from nothing (the tests share one class loader)
		XRecordFast.iHaveSeverRecord = XRecordFast.iLastSector = XRecordFast.iLastSever = XRecordFast.iClientID = 0;
		XRecordFast.iFirstOpen = false;
		fresh();
		bMade = false;
		// and the engine's files are this run's, not an earlier test's (its Context is static)
		new DataFast(RuntimeEnvironment.getApplication(), new PackageTools(0));
		XStat.x_stat.ResetStat();
		// the device plays any sound file
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		LeadPage.bProcThread = true;
		MainMenu.bExitThread = false;
		threadsWere.addAll(Thread.getAllStackTraces().keySet());
		m = (main) open(Robolectric.buildActivity(main.class));
		canvas = m._mView.canvas;
		canvas.onSurfaceCreated(gl, null);
		canvas.onSurfaceChanged(gl, 1280, 720);
		canvas.bIsRunning = true;	// the host plays the GL thread: the view's stand-in ticker (after 500 ms without a frame) stays off
	}

	/** The game's singletons: a new process makes each on first use, after the data and animations are loaded. */
	static final String[] SINGLETONS = {"map.MapManager", "melvitra.mgm.gameing.help.MySelect", "melvitra.mgm.gameing.help.BeginersGuide",
			"melvitra.mgm.gameing.help.GamePost", "melvitra.mgm.gameing.help.LoginGift", "melvitra.mgm.gameing.fight.XFight",
			"melvitra.mgm.gameing.fight.AutoFightFrame", "melvitra.mgm.gameing.fight.XFightGoods", "melvitra.mgm.gameing.fight.XFightEffect",
			"melvitra.mgm.gameing.fight.XFightRoleSkill", "melvitra.mgm.gameing.fight.XFightPetSkill", "melvitra.mgm.gameing.fight.XFightSpecialSkill",
			"melvitra.mgm.gameing.fight.NumberEffect", "melvitra.mgm.gameing.me.goods.MyGoods", "melvitra.mgm.gameing.me.pet.MyPets",
			"melvitra.mgm.gameing.me.mounts.MyMounts", "melvitra.mgm.gameing.me.mission.MyMission", "melvitra.mgm.gameing.me.trade.MyTrade",
			"melvitra.mgm.gameing.me.shop.MyBuy", "melvitra.mgm.gameing.me.shop.MySell", "melvitra.mgm.gameing.me.shop.NpcShop",
			"melvitra.mgm.gameing.chat.SingleChatFrame", "melvitra.mgm.gameing.chat.privatechat.PrivateChatWatch",
			"melvitra.mgm.gameing.chat.privatechat.FriendList", "melvitra.mgm.gameing.gov.MyGov", "melvitra.mgm.gameing.fast.FastButton",
			"melvitra.mgm.gameing.fast.SteeringWheel", "melvitra.mgm.gameing.fteam.MyFT", "melvitra.mgm.FireworksEffect"};
	boolean bMade;

	/** What a new process starts with, of the game's static state the tests' one class loader keeps from an earlier run. */
	static void fresh() {
		GmPlay.bInited = GmPlay.bInitFinished = GmPlay.bCheckRes = false;
		// the settings as the class gives them (no record yet)
		SystemOperate.iSameRate = SystemOperate.iScreenLS = SystemOperate.iPictureQuality = SystemOperate.iMusic = SystemOperate.iSound = 0;
		SystemOperate.bAllowTeam = SystemOperate.bAllowTrade = 0;
		SystemOperate.bShowName = SystemOperate.bShowRole = SystemOperate.bShowSell = true;
		SystemOperate.iNearRoleCount = 25;
		SystemOperate.iPictureBuffer = 40;
		SystemOperate.iWheel = SystemOperate.iRenderType = 1;
	}

	/**
	 * Once a run, when the game has loaded this run's data and animations: the game's state as a new process has it
	 * (its classes, most of which need those animations, are first used in the game), the singletons made anew.
	 */
	void make() {
		bMade = true;
		XFight.bFighting = MyTrade.bCheckTradeing = FindWay.bAutoBoom = MyLand.bShowBlock = false;
		ExtHelp.extbuf = null;
		ExtHelp.eh = null;
		ExtHelp.iShowDelay = BeginersGuide.iEventGuide = TeamOperate.iRequestCount = GoodsStoreFrame.iStoreCount = Gameing.iFindWayOnce = GmMe.iTeamZhen = 0;
		TeamOperate.sZz = "无";
		MyFuBen.iStat = 0;
		MyFuBen.sDetail = MyFuBen.sTarget = "";
		VisualBlock.iLastProcBase = -1;
		FeedMounts.pms = null;
		MySell.sg = null;
		MySell.sp = null;
		Arrays.fill(PetsFrame.btn_skilllist, null);
		Arrays.fill(WatchOn.btn_skilllist, null);
		unscaleFight();
		try {
			Field box = Class.forName("melvitra.mgm.gameing.me.goods.TmpGoods").getDeclaredField("goods");	// the temporary box: empty
			box.setAccessible(true);
			box.set(null, null);
			for (String n : SINGLETONS) {
				Class<?> c = Class.forName(n);
				for (Field f : c.getDeclaredFields()) {
					if (f.getType() != c || !Modifier.isStatic(f.getModifiers())) continue;
					java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor();
					k.setAccessible(true);
					f.setAccessible(true);
					f.set(null, k.newInstance());
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	final Set<Thread> threadsWere = new java.util.HashSet<Thread>();

	/** Whether a thread runs the game's code (the loader, the view's ticker, the downloads). */
	static boolean game(Thread t) {
		for (StackTraceElement e : t.getStackTrace()) {
			if (e.getClassName().matches("(mgm|melvitra|engine|System\\.Interface|zero)\\..*")) return true;
		}
		return false;
	}

	/** Ends the run: the game's threads stop, the game server closes, the link and settings are undone. */
	public void close() {
		if (game != null) game.stop();
		payUrl(sPayWas);
		end();
		SystemOperate.iScreenLS = iScreenLSWas;	// set on entering the game; other tests touch the map scale
	}

	/** The process ends: the game's threads stop, the services with it. */
	void end() {
		if (m != null) m._mView.bDestory = true;
		if (GmPlay.xntf != null) GmPlay.xntf.bAllow = false;
		LeadPage.bProcThread = false;
		MainMenu.bExitThread = true;
		// the game's own threads see the flags and end before the next run sets them back
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (threadsWere.contains(t) || t == Thread.currentThread() || t.getName().equals("NetFast") || !game(t)) continue;	// the link idles (bAllow)
			try {
				t.join(10000);
			} catch (InterruptedException e) {
			}
			if (t.isAlive()) throw new AssertionError("the game's thread " + t.getName() + " did not end");
		}
		LeadPage.bProcThread = true;
		MainMenu.bExitThread = false;
		GmPlay.xntf = null;
		GmProtocol.pt = new GmProtocol(null, null);
		for (String n : new ArrayList<String>(services.keySet())) stop(n);
		// and the process's windows go
		for (View v : windows()) {
			if (!decors.contains(v)) m.getWindowManager().removeViewImmediate(v);
		}
	}

	/**
	 * Closes the game as the player does (its screens end, the game exits) and starts it again on the same device,
	 * its files kept (the record, the SD folder, the SDK's data).
	 */
	public void restart() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isDestroyed()) controllers.get(activities.get(i)).pause().stop().destroy();
		}
		frames(10);	// the stop requests reach the services, the game asks to exit
		end();
		activities.clear();
		controllers.clear();
		callers.clear();
		decors.clear();
		bExited = false;
		start();
	}

	static void delete(File f) {
		File[] l = f.listFiles();
		if (l != null) for (File c : l) delete(c);
		f.delete();
	}

	/** One tick of the GL thread, then the UI thread's queue (the process ends where the game exits). */
	public void frame() {
		if (bExited) return;
		if (!bMade && GmPlay.bInited) make();
		canvas.onDrawFrame(gl);
		canvas.bIsRunning = true;
		idle();
		sleep(20);
	}

	void idle() {
		if (m.mHandler.hasMessages(10001)) {
			m.mHandler.removeMessages(10001);
			bExited = true;
		}
		shadowOf(Looper.getMainLooper()).idle();
		Activity t = top();
		Intent i = shadowOf(t).getNextStartedActivity();
		if (i != null) started.add(i);
		if (i != null && i.getComponent() != null) {
			ShadowActivity.IntentForResult r = shadowOf(t).peekNextStartedActivityForResult();
			Activity a;
			try {
				a = open(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i));
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			if (r != null && r.intent == i) callers.put(a, new Object[] {t, shadowOf(t).getNextStartedActivityForResult().requestCode});
		}
		services();
		if (pay != null) {
			for (String text : pay.takeSent()) sms(PayServer.SMS_SENDER, text);
		}
	}

	Activity open(ActivityController<? extends Activity> c) {
		Activity a = c.setup().get();
		activities.add(a);
		controllers.put(a, c);
		decors.add(a.getWindow().getDecorView());
		return a;
	}

	/** Runs the services started (created once, then a start command) and ends those stopped. */
	void services() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (Intent i; (i = app.getNextStartedService()) != null;) {
			String n = i.getComponent().getClassName();
			Service s = services.get(n);
			try {
				if (s == null) services.put(n, s = Robolectric.buildService(Class.forName(n).asSubclass(Service.class), i).create().get());
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			s.onStartCommand(i, 0, ++startId);
		}
		for (Intent i; (i = app.getNextStoppedService()) != null;) stop(i.getComponent().getClassName());
		for (String n : new ArrayList<String>(services.keySet())) {
			if (shadowOf(services.get(n)).isStoppedBySelf()) stop(n);
		}
	}

	void stop(String service) {
		Service s = services.remove(service);
		if (s != null) s.onDestroy();
	}

	/** The device receives an SMS: the radio's PDU (GSM, UCS-2 text) in an SMS_RECEIVED broadcast. */
	static void sms(String from, String text) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(0);	// no service centre
		b.write(4);	// SMS-DELIVER
		b.write(from.length());
		b.write(0x81);
		for (int i = 0; i < from.length(); i += 2) b.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xf) << 4 | from.charAt(i) - '0');
		b.write(0);	// protocol
		b.write(8);	// UCS-2
		b.write(new byte[] {0x62, 0x21, 0x61, 0x02, 0x00, 0x00, 0x23}, 0, 7);	// time stamp
		byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
		b.write(ud.length);
		b.write(ud, 0, ud.length);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] {b.toByteArray()}).putExtra("format", "3gpp"));
	}

	/** Lets time pass on the host's clock, a second at a time, for the timers (java.util.Timer: heartbeat, polling, countdowns). */
	public void pass(int seconds) {
		for (int s = 0; s < seconds; s++) {
			for (Object q : timers()) {
				synchronized (q) {
					TimerTask[] tasks = (TimerTask[]) get(q, "queue");
					for (int i = 1; i <= (int) get(q, "size"); i++) set(tasks[i], "nextExecutionTime", (long) get(tasks[i], "nextExecutionTime") - 1000);
					q.notifyAll();
				}
			}
			// the timers run what is due now
			for (long end = System.currentTimeMillis() + 1000; due() && System.currentTimeMillis() < end;) sleep(1);
			sleep(2);
			idle();
		}
	}

	/** The queues of the timers that run (each java.util.Timer's thread keeps one). */
	static List<Object> timers() {
		List<Object> l = new ArrayList<Object>();
		ThreadGroup g = Thread.currentThread().getThreadGroup();
		while (g.getParent() != null) g = g.getParent();
		Thread[] all = new Thread[g.activeCount() + 16];
		for (int i = 0, n = g.enumerate(all); i < n; i++) {
			if (all[i].getClass().getName().equals("java.util.TimerThread")) l.add(get(all[i], "queue"));
		}
		return l;
	}

	static boolean due() {
		for (Object q : timers()) {
			synchronized (q) {
				if ((int) get(q, "size") > 0 && (long) get(((TimerTask[]) get(q, "queue"))[1], "nextExecutionTime") <= System.currentTimeMillis()) return true;
			}
		}
		return false;
	}

	static Field field(Object o, String name) throws NoSuchFieldException {
		for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) throw e;
			}
		}
	}

	static Object get(Object o, String name) {
		try {
			return field(o, name).get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object o, String name, Object v) {
		try {
			field(o, name).set(o, v);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	/** Ticks until the condition holds; fails after the given number of ticks. */
	public void until(BooleanSupplier c, int max) {
		for (int i = 0; i < max && !bExited; i++) {
			if (c.getAsBoolean()) {
				frames(2);	// drawn
				return;
			}
			frame();
		}
		if (!c.getAsBoolean()) throw new AssertionError("timed out; stack " + stack() + " texts " + texts());
	}

	/** The activity on top; those that finished end first, and one started for a result hands it to its caller. */
	public Activity top() {
		while (activities.size() > 1 && activities.get(activities.size() - 1).isFinishing()) {
			Activity a = activities.remove(activities.size() - 1);
			if (!a.isDestroyed()) controllers.get(a).pause().stop().destroy();
			Object[] c = callers.remove(a);
			if (c != null) shadowOf((Activity) c[0]).callOnActivityResult((Integer) c[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		}
		return activities.get(activities.size() - 1);
	}

	public void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		m._mView.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		frames(2);
	}

	/** The state stack, bottom first, each code with its screen's class. */
	public String stack() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; XStat.x_stat.LastStatType(i) != 0; i++) {
			Object o = XStat.x_stat.LastStat(i);
			sb.insert(0, " " + XStat.x_stat.LastStatType(i) + (o == null ? "" : "(" + o.getClass().getSimpleName() + ")"));
		}
		return "0" + sb;
	}

	/** The codes on the state stack, top first. */
	public int state(int step) {
		return XStat.x_stat.LastStatType(step);
	}

	/** The texts drawn in the last frame: "X,Y text". */
	public List<String> texts() {
		List<String> l = new ArrayList<String>();
		for (String s : new ArrayList<String>(M3DFast.xm3f.sLastFrame)) {
			if (!s.startsWith("text ")) continue;
			String[] a = s.substring(5, s.indexOf('|')).split(" ");
			l.add(a[0] + "," + a[1] + " " + s.substring(s.indexOf('|') + 1));
		}
		return l;
	}

	/** Whether some text drawn in the last frame contains s. */
	public boolean shows(String s) {
		for (String t : texts()) {
			if (t.contains(s)) return true;
		}
		return false;
	}

	/** Whether some text drawn in the last frame contains s, or a view with that id shows. */
	public boolean sees(String s) {
		if (shows(s)) return true;
		try {
			return m.getResources().getIdentifier(s, "id", m.getPackageName()) != 0 && view(s).isShown();
		} catch (AssertionError e) {
			return false;
		}
	}

	/** Where a text was drawn in the last frame ({x, y}), or null. */
	public int[] where(String text) {
		for (String t : texts()) {
			int sp = t.indexOf(' ');
			if (t.substring(sp + 1).equals(text)) {
				String[] a = t.substring(0, sp).split(",");
				return new int[] {Integer.parseInt(a[0]), Integer.parseInt(a[1])};
			}
		}
		return null;
	}

	/** Taps where the text was drawn (a button's label, a word). */
	public void tapText(String text) {
		int[] w = where(text);
		if (w == null) throw new AssertionError("no text " + text + " in " + texts());
		step("tap " + w[0] + " " + w[1]);
	}

	/** The windows shown, top first: those added through the WindowManager (dialogs, the float assistant), then the top activity. */
	public List<View> windows() {
		List<View> l = new ArrayList<View>();
		List<View> added = ((ShadowWindowManagerImpl) Shadow.extract(m.getSystemService(Context.WINDOW_SERVICE))).getViews();
		for (int i = added.size() - 1; i >= 0; i--) {
			if (!decors.contains(added.get(i))) l.add(added.get(i));
		}
		l.add(top().getWindow().getDecorView());
		return l;
	}

	/** The window over the activities that takes keys (a dialog), or null. */
	View dialog() {
		for (View w : windows()) {
			if (!decors.contains(w) && (((android.view.WindowManager.LayoutParams) w.getLayoutParams()).flags
					& android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) return w;
		}
		return null;
	}

	/** The view with that id, in the windows top first, on the page a pager shows first. */
	public View view(String id) {
		int n = m.getResources().getIdentifier(id, "id", m.getPackageName());
		if (n == 0) n = m.getResources().getIdentifier(id, "id", "android");	// a dialog's own (button1)
		for (View w : windows()) {
			View v = shown(w, n);
			if (v == null) v = w.findViewById(n);
			if (v != null) return v;
		}
		throw new AssertionError("no view " + id + " in " + top().getClass().getSimpleName());
	}

	static View shown(View v, int id) {
		if (v.getId() == id) return v;
		if (!(v instanceof ViewGroup)) return null;
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View c = ((ViewGroup) v).getChildAt(i), f = off((ViewGroup) v, c) ? null : shown(c, id);
			if (f != null) return f;
		}
		return null;
	}

	/** A pager's page other than the one it shows. */
	static boolean off(ViewGroup g, View page) {
		if (!(g instanceof ViewPager)) return false;
		ViewPager p = (ViewPager) g;
		return page.getLeft() != p.getPaddingLeft() + p.getCurrentItem() * (p.getWidth() - p.getPaddingLeft() - p.getPaddingRight() + p.getPageMargin());
	}

	void views(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v.getId() != View.NO_ID) {
			String id;
			try {
				id = v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				id = "" + v.getId();
			}
			sb.append("  ").append(id).append(' ').append(v.getClass().getSimpleName());
			if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
			if (v instanceof WebView) sb.append(' ').append(shadowOf((WebView) v).getLastLoadedUrl());
			sb.append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (!off((ViewGroup) v, ((ViewGroup) v).getChildAt(i))) views(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Runs one script line. */
	public void step(String line) {
		String[] w = line.trim().split(" ", 2);
		String[] a = w.length > 1 ? w[1].split(" ") : new String[0];
		switch (w[0]) {
		case "tap":
			touch(MotionEvent.ACTION_DOWN, Integer.parseInt(a[0]), Integer.parseInt(a[1]));
			touch(MotionEvent.ACTION_UP, Integer.parseInt(a[0]), Integer.parseInt(a[1]));
			break;
		case "down":
		case "move":
		case "up":
			touch(w[0].equals("down") ? MotionEvent.ACTION_DOWN : w[0].equals("up") ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					Integer.parseInt(a[0]), Integer.parseInt(a[1]));
			break;
		case "type":
			if (m.inputEditText.getVisibility() != View.VISIBLE) {	// no game input open: nothing to type into
				out.println("  no game input open");
				break;
			}
			m.inputEditText.setText(w.length > 1 ? w[1] : "");
			m.inputEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
			frames(2);
			break;
		case "back":
			if (dialog() != null) {	// the window on top takes the key (a dialog closes)
				dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (top() == m) m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			else top().onBackPressed();
			frames(2);
			break;
		case "frames":
			frames(Integer.parseInt(a[0]));
			break;
		case "until": {	// until the text is drawn or the view with that id shows, N frames at most (a trailing number)
			String[] u = w[1].split(" (?=\\d+$)");
			until(() -> sees(u[0]), u.length > 1 ? Integer.parseInt(u[1]) : 1000);
			break;
		}
		case "screen":
			out.println("  stack: " + stack());
			for (String t : texts()) out.println("  " + t);
			break;
		case "views": {
			StringBuilder sb = new StringBuilder();
			for (View v : windows()) views(v, sb);
			out.print(sb);
			break;
		}
		case "set":
			((TextView) view(a[0])).setText(w[1].substring(a[0].length()).trim());
			frames(2);
			break;
		case "click":
			view(a[0]).performClick();
			frames(2);
			break;
		case "row": {
			AbsListView l = (AbsListView) view(a[0]);
			int n = Integer.parseInt(a[1]);
			l.performItemClick(l.getChildAt(n - l.getFirstVisiblePosition()), n, l.getItemIdAtPosition(n));
			frames(2);
			break;
		}
		case "touch": {	// a point of the view's own, X < 0 from its right edge
			View v = view(a[0]);
			int x = Integer.parseInt(a[1]), y = Integer.parseInt(a[2]);
			long t = SystemClock.uptimeMillis();
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x < 0 ? v.getWidth() + x : x, y, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x < 0 ? v.getWidth() + x : x, y, 0));
			frames(2);
			break;
		}
		case "wait":
			pass(Integer.parseInt(a[0]));
			break;
		case "restart":
			restart();
			break;
		default:
			if (w[0].length() > 0 && !w[0].startsWith("#")) throw new IllegalArgumentException("unknown: " + line);
		}
	}

	/** From launch to the start screen with the SDK's login screen open. */
	public Play toLogin() {
		until(() -> state(0) == 300 && top() != m, 1500);
		return this;
	}

	/** Logs in on the SDK's screen and waits for the game's answer (server or role list). */
	public Play login(String account, String password) {
		run("set ysy_et_uid " + account + "\nset ysy_et_pwd " + password + "\nclick ysy_btn_login");
		until(() -> state(0) == 800 || state(0) == 600, 500);
		frames(3);
		return this;
	}

	/** From launch into the game (see toMap), the new role carrying these goods (tid, count pairs; none: the server's own). */
	public static Play enter(int... goods) throws Exception {
		Play p = servers();
		if (goods.length > 0) p.game.iStartGoods = goods;
		p.start();
		return p.toMap();
	}

	/**
	 * From the started game onto the map (2000): logs in, creates a role with the name the screen gives, enters; closes
	 * the first-time tip and takes the guide the server's prompt offers (light the activity button, a closing word).
	 */
	public Play toMap() {
		toLogin().login(ACCOUNT, PASSWORD);
		run("tap 546 278\ntap 1190 640");
		if (settle() != 600) throw new AssertionError("no role to create; stack " + stack());
		run("tap 1148 326\ntap 730 658");
		until(() -> shows("536,657 ") && !shows("角  色  昵  称"), 100);
		run("tap 1190 640");
		until(() -> state(0) == 3340, 500);
		tapText("确定");
		until(() -> game.received(3035).stream().anyMatch(g -> java.nio.ByteBuffer.wrap(g.body).getInt() == 21), 100);	// its ask (s_SeverEvent 21)
		until(() -> shows("带我去看"), 100);	// the server's answer: a prompt to the activity guide
		tapText("带我去看");
		until(() -> BeginersGuide.bg.iGuideing != -1, 100);
		run("tap 44 129\ntap 640 700\nback");
		if (state(0) != 2000) throw new AssertionError("not on the map; stack " + stack());
		return this;
	}

	/** The state code on top once the waiting screen (10) has gone. */
	public int settle() {
		until(() -> state(0) != 10, 300);
		frames(3);
		return state(0);
	}

	/** Runs a script, printing each line and then what it changed. */
	public void run(String script) {
		for (String line : script.split("\n")) {
			if (line.trim().length() == 0 || line.trim().startsWith("#")) continue;
			out.println("> " + line.trim());
			step(line);
			changes();
			if (bExited) {
				out.println("  the game exited");
				return;
			}
		}
	}

	void changes() {
		String s = stack(), t = top().getClass().getSimpleName();
		if (!s.equals(lastStack)) out.println("  stack: " + s);
		if (!t.equals(lastTop)) out.println("  activity: " + t);
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) out.println("  toast: " + toast);
		lastToast = toast;
		NotificationManager nm = (NotificationManager) m.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (notes.add(n)) out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		List<String> paths = pay == null ? new ArrayList<String>() : pay.paths();
		for (int i = lastPaths; i < paths.size(); i++) out.println("  pay server: " + paths.get(i));
		lastPaths = paths.size();
		Set<String> now = new LinkedHashSet<String>(texts());
		for (String x : now) {
			if (!lastTexts.contains(x)) out.println("  + " + x);
		}
		for (String x : lastTexts) {
			if (!now.contains(x)) out.println("  - " + x);
		}
		lastStack = s;
		lastTop = t;
		lastTexts = now;
	}

	/** XFight's constructor scales its static layout tables (once a process): their own values before it is made again. */
	public static void unscaleFight() {
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 5; j++) {
				XFight.basepos[i][j][0] /= 80;
				XFight.basepos[i][j][1] /= 80;
			}
		}
		for (int i = 0; i < 12; i++) {
			for (int j = 0; j < 5; j++) {
				XFight.zhenpos[i][j][0] /= 80;
				XFight.zhenpos[i][j][1] /= 25;
			}
		}
	}
}

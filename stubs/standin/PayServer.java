// Stand-in for the SDK's pay server (the base URL in ConstantsPrv): HTTP on loopback, serving the
// /appuser/*, /comm/* and /work/* calls of com.veltafen.app.paysdk.service, each a form POST answered with
// JSON {respCode, respMsg}, plus the float assistant's web pages. Accounts, phones, captchas (sent by
// "SMS" from SMS_SENDER: an outbox, and the texts the device is to receive), sessions (JSESSIONID) and orders are kept in memory. It is no payment
// processor: every payment answers unpaid (cards cannot be verified, orders stay unpaid).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PayServer {

	static final class Account {
		String name, password, phone, authtoken, cpAuthtoken;
		long mid;
	}

	static final class Session {
		String account, captcha, purpose, phone, captchaAccount;
	}

	private final HttpServer server;
	private final Random random = new Random();
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, String[]> bills = new HashMap<String, String[]>();
	private final Map<String, String> outbox = new HashMap<String, String>();
	private final List<String> sent = new ArrayList<String>();
	private final List<String> paths = new ArrayList<String>();
	private final Map<String, Map<String, String>> lastParams = new HashMap<String, Map<String, String>>();
	private KeyPair orderKey;
	private long nextMid = 10001;

	/** The captcha sender the SDK checks. */
	public static final String SMS_SENDER = "106900000000000";

	private static final Map<Integer, PayServer> running = new HashMap<Integer, PayServer>();

	private PayServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port). */
	public static synchronized PayServer start(int port) throws IOException {
		PayServer s = new PayServer(port);
		running.put(s.port(), s);
		return s;
	}

	/** The server this class started on that port and that still runs, or null. */
	public static synchronized PayServer running(int port) {
		return running.get(port);
	}

	public void stop() {
		synchronized (PayServer.class) {
			running.remove(port());
		}
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The base URL the SDK is to use (its ConstantsPrv reads it from veltafen.paysdk.baseurl). */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/paysdk";
	}

	/** The last text "sent by SMS" to a phone (sender 106900000000000), or null. */
	public synchronized String sms(String phone) {
		return outbox.get(phone);
	}

	/** The texts sent by SMS since the last call (the device receives them), oldest first. */
	public synchronized List<String> takeSent() {
		List<String> l = new ArrayList<String>(sent);
		sent.clear();
		return l;
	}

	/** The paths requested, oldest first. */
	public synchronized List<String> paths() {
		return new ArrayList<String>(paths);
	}

	/** How many requests ended with the given path. */
	public synchronized int count(String pathEnd) {
		int n = 0;
		for (String p : paths) {
			if (p.endsWith(pathEnd)) {
				n++;
			}
		}
		return n;
	}

	/** The form fields of the last request that ended with the given path, or null. */
	public synchronized Map<String, String> last(String pathEnd) {
		return lastParams.get(pathEnd.substring(pathEnd.lastIndexOf('/') + 1));
	}

	/** The phone bound to an account (null when none or no such account). */
	public synchronized String phoneOf(String account) {
		Account a = accounts.get(account);
		return a == null ? null : a.phone;
	}

	/** An account as a registration leaves it. */
	public synchronized void addAccount(String name, String password, String phone) {
		Account a = new Account();
		a.name = name;
		a.password = password;
		a.phone = phone;
		a.mid = nextMid++;
		accounts.put(name, a);
	}

	public synchronized boolean checkPassword(String account, String password) {
		Account a = accounts.get(account);
		return a != null && a.password.equals(password);
	}

	private void handle(HttpExchange ex) throws IOException {
		String reply;
		String type = "application/json; charset=UTF-8";
		synchronized (this) {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
			p.putAll(parse(readAll(ex.getRequestBody())));
			paths.add(path);
			lastParams.put(path.substring(path.lastIndexOf('/') + 1), p);
			String jsid = null;
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null && cookie.startsWith("JSESSIONID=")) {
				jsid = cookie.substring("JSESSIONID=".length()).trim();
			}
			if (jsid == null || !sessions.containsKey(jsid)) {
				jsid = Long.toHexString(random.nextLong());
				sessions.put(jsid, new Session());
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + jsid + "; Path=/");
			}
			Session s = sessions.get(jsid);
			if (path.endsWith("/user") || path.contains("/page/")) {
				type = "text/html; charset=UTF-8";
				reply = page(path, p);
			} else {
				reply = answer(path.substring(path.lastIndexOf('/') + 1), path, p, s, ex);
			}
		}
		byte[] body = reply.getBytes("UTF-8");
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private String answer(String name, String path, Map<String, String> p, Session s, HttpExchange ex) {
		Account user = s.account != null ? accounts.get(s.account) : byToken(p.get("authtoken"));
		if ("generateAccount.json".equals(name)) {
			String account;
			do {
				account = "u" + (1000000 + random.nextInt(9000000));
			} while (accounts.containsKey(account));
			return ok(account);
		} else if ("reg.json".equals(name)) {
			String account = p.get("account"), password = p.get("password");
			if (account == null || !account.matches("[A-Za-z0-9]{6,20}") || password == null || password.length() < 6) {
				return fail("102", "账号或密码不规范");
			}
			if (accounts.containsKey(account)) {
				return fail("201", "账号已存在");
			}
			Account a = new Account();
			a.name = account;
			a.password = password;
			a.mid = nextMid++;
			accounts.put(account, a);
			signIn(a, s);
			return ok("{\"mid\":" + a.mid + ",\"authtoken\":" + q(a.authtoken) + ",\"cpAuthtoken\":" + q(a.cpAuthtoken) + "}");
		} else if ("login.json".equals(name)) {
			Account a = accounts.get(p.get("account"));
			if (a == null || !a.password.equals(p.get("password"))) {
				return fail("102", "账号或密码错误");
			}
			signIn(a, s);
			return ok("{\"mid\":" + a.mid + ",\"authtoken\":" + q(a.authtoken) + ",\"account\":" + q(a.name)
					+ ",\"cpAuthtoken\":" + q(a.cpAuthtoken) + "}");
		} else if ("logout.json".equals(name)) {
			if (user != null) {
				user.authtoken = null;
			}
			s.account = null;
			return ok("");
		} else if ("heartbeat".equals(name)) {
			return ok(user == null ? "" : user.name);
		} else if ("floatAssistantConfig.json".equals(name)) {
			String base = "http://" + ex.getRequestHeaders().getFirst("Host")
					+ path.substring(0, path.indexOf("/appuser/"));
			StringBuilder sb = new StringBuilder("{\"url1\":" + q(base + "/user"));
			for (int i = 2; i <= 6; i++) {
				sb.append(",\"url").append(i).append("\":").append(q(base + "/page/" + i));
			}
			return ok(sb.append(",\"enable\":true}").toString());
		} else if ("changePassword.json".equals(name)) {
			Account a = accounts.get(p.get("account"));
			if (a == null || !a.password.equals(p.get("password"))) {
				return fail("102", "账号或密码错误");
			}
			String np = p.get("new_password");
			if (np == null || np.length() < 6) {
				return fail("102", "新密码不规范");
			}
			a.password = np;
			return ok("");
		} else if ("getCaptchaForBind.json".equals(name)) {
			Account a = accounts.get(p.get("account"));
			String phone = p.get("phone");
			if (a == null || !a.password.equals(p.get("password"))) {
				return fail("102", "账号或密码错误");
			}
			for (Account o : accounts.values()) {
				if (phone != null && phone.equals(o.phone)) {
					return fail("202", "该手机已绑定账号");
				}
			}
			return sendCaptcha(s, "bind", a.name, phone);
		} else if ("bindPhone.json".equals(name)) {
			if (!captchaOk(s, "bind", p.get("captcha")) || !s.captchaAccount.equals(p.get("account"))) {
				return fail("102", "验证码错误");
			}
			accounts.get(s.captchaAccount).phone = s.phone;
			s.captcha = null;
			return ok("");
		} else if ("getCaptchaForUnbindPhone.json".equals(name)) {
			Account a = accounts.get(p.get("account"));
			if (a == null || !a.password.equals(p.get("password"))) {
				return fail("102", "账号或密码错误");
			}
			if (a.phone == null) {
				return fail("102", "账号未绑定手机");
			}
			return sendCaptcha(s, "unbind", a.name, a.phone);
		} else if ("unbindPhone.json".equals(name)) {
			if (!captchaOk(s, "unbind", p.get("captcha"))) {
				return fail("102", "验证码错误");
			}
			accounts.get(s.captchaAccount).phone = null;
			s.captcha = null;
			return ok("");
		} else if ("getCaptchaForPwd.json".equals(name)) {
			Account a = accounts.get(p.get("account"));
			if (a == null || a.phone == null || !a.phone.equals(p.get("phone"))) {
				return fail("102", "账号与绑定手机不符");
			}
			return sendCaptcha(s, "pwd", a.name, a.phone);
		} else if ("forgetPwdChange.json".equals(name)) {
			String np = p.get("password");
			if (!captchaOk(s, "pwd", p.get("captcha")) || !s.captchaAccount.equals(p.get("account"))) {
				return fail("102", "验证码错误");
			}
			if (np == null || np.length() < 6) {
				return fail("102", "新密码不规范");
			}
			accounts.get(s.captchaAccount).password = np;
			s.captcha = null;
			return ok("");
		} else if ("getCaptchaForUid.json".equals(name)) {
			String phone = p.get("phone");
			for (Account o : accounts.values()) {
				if (phone != null && phone.equals(o.phone)) {
					return sendCaptcha(s, "uid", o.name, phone);
				}
			}
			return fail("102", "该手机未绑定账号");
		} else if ("findAccount.json".equals(name)) {
			if (!captchaOk(s, "uid", p.get("captcha"))) {
				return fail("102", "验证码错误");
			}
			s.captcha = null;
			return ok(s.captchaAccount);
		} else if ("buildAliRequest.json".equals(name)) {
			String no = tradeNo();
			String order = "out_trade_no=" + qq(no) + "&subject=" + qq(p.get("subject")) + "&body=" + qq(p.get("body"))
					+ "&total_fee=" + qq(p.get("total_fee")) + "&payment_type=" + qq(p.get("payment_type"))
					+ "&it_b_pay=" + qq(p.get("it_b_pay"));
			bills.put(no, new String[] {"TRADE_WAIT", p.get("total_fee")});
			return ok(order + "&sign_type=\"RSA\"&sign=" + qq(sign(order)));
		} else if ("buildOrder.json".equals(name)) {
			String no = tradeNo();
			String tn = String.valueOf(100000000000L + (random.nextLong() & 0xffffffffL));
			bills.put(no, new String[] {"TRADE_WAIT", p.get("totalAmt")});
			return ok("{\"trade_no\":" + q(no) + ",\"out_trade_no\":" + q(tn) + "}");
		} else if ("cardTopup.json".equals(name)) {
			if ("10".equals(p.get("card_type"))) {
				// no card issuer behind the stand-in: a J-card can never be verified
				return fail("fail", "卡号或卡密无效");
			}
			String no = tradeNo();
			bills.put(no, new String[] {"TRADE_FAIL", "0"});
			return ok(no);
		} else if ("cardQuery.json".equals(name)) {
			String[] bill = bills.get(p.get("bill_id"));
			if (bill == null) {
				return fail("102", "订单不存在");
			}
			return ok("{\"tradeStatus\":" + q(bill[0]) + ",\"totalAmt\":" + bill[1] + "}");
		}
		return fail("101", "unknown path " + path);
	}

	private String page(String path, Map<String, String> p) {
		Account a = byToken(p.get("authtoken"));
		String text = path.endsWith("/user") ? (a == null ? "未登录" : "用户中心 " + a.name) : "页面 " + path.substring(path.lastIndexOf('/') + 1);
		return "<html><body><h1>" + text + "</h1></body></html>";
	}

	private Account byToken(String token) {
		for (Account a : accounts.values()) {
			if (token != null && token.equals(a.authtoken)) {
				return a;
			}
		}
		return null;
	}

	private void signIn(Account a, Session s) {
		a.authtoken = Long.toHexString(random.nextLong());
		a.cpAuthtoken = Long.toHexString(random.nextLong());
		s.account = a.name;
	}

	private String sendCaptcha(Session s, String purpose, String account, String phone) {
		s.captcha = String.valueOf(100000 + random.nextInt(900000));
		s.purpose = purpose;
		s.captchaAccount = account;
		s.phone = phone;
		outbox.put(phone, "验证码:" + s.captcha + "]");
		sent.add(outbox.get(phone));
		return ok("");
	}

	private static boolean captchaOk(Session s, String purpose, String captcha) {
		return s.captcha != null && purpose.equals(s.purpose) && s.captcha.equals(captcha);
	}

	private String tradeNo() {
		return Long.toString(System.currentTimeMillis()) + random.nextInt(1000);
	}

	/**
	 * The RSA key pair is made on the first signing and lives only as long as this server object,
	 * so the sign field cannot be checked against any fixed public key. Alipay instead checks an
	 * order string's signature against the public key the merchant has registered, so it would
	 * refuse these orders.
	 */
	private String sign(String content) {
		try {
			if (orderKey == null) {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(1024);
				orderKey = g.generateKeyPair();
			}
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initSign(orderKey.getPrivate());
			sig.update(content.getBytes("UTF-8"));
			return Base64.getEncoder().encodeToString(sig.sign());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String ok(String msg) {
		return "{\"respCode\":\"success\",\"respMsg\":" + q(msg) + "}";
	}

	private static String fail(String code, String msg) {
		return "{\"respCode\":" + q(code) + ",\"respMsg\":" + q(msg) + "}";
	}

	private static String qq(String s) {
		return "\"" + s + "\"";
	}

	private static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : String.valueOf(s).toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.append('"').toString();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toString("UTF-8");
	}

	/** Form fields; a name with no '=' (a null value on the client) maps to null. */
	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return m;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			m.put(k, i < 0 ? null : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return m;
	}
}

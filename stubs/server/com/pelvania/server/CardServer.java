/*
 * Stand-in for the company's servers the app talks to, which cannot be had here: the card gateway
 * (RetrofitUtils.HOST, every path the app calls in rest/Api.java) and the front site (IActionManager.HTTPS_URL,
 * POST /queryActivityPage.action), with the pictures both serve under GET /images/ as plain coloured PNGs, together with
 * the SMS gateway (codes are written to System.out) and the merchant's bar-code till (POST /till/charge).
 * Works on the in-memory State seeded from /seed.json; form-encoded POST in (multipart for the photo upload),
 * JSON out, on 127.0.0.1 only.
 * By hand: java -cp <classes>:<seed folder>:gson.jar com.pelvania.server.CardServer <port>
 */
package com.pelvania.server;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests and the public accessors both work on one State object and lock on that object itself.
 * Handlers therefore change balances, tokens and orders without locks of their own. Calls from a
 * test and calls arriving over HTTP see each other's changes in a fixed order.
 */
public class CardServer {
	/**
	 * Codes put into respCode. FAIL answers a refused business check, and NO_LOGIN answers a
	 * protected /safe/ path asked without a session. serve adds "404" and "500", and login and
	 * resetPwd succeed with "1000" instead of OK.
	 */
	private static final String OK = "00", FAIL = "01", NO_LOGIN = "99";
	/**
	 * sessionUser accepts a session id under this cookie name as well as JSESSIONID. login issues
	 * it, with its own id, only when remember-me is "true", so either cookie alone finds the user.
	 */
	private static final String REMEMBER = "SPRING_SECURITY_REMEMBER_ME_COOKIE";
	/** Paths under /safe/ that answer without a logged-in session. */
	private static final List<String> OPEN = Arrays.asList("/safe/app_login_check", "/safe/doSendSmsCode.action",
			"/safe/doRegister.action", "/safe/resetSendSms.action", "/safe/resetPwd.action");
	/**
	 * The leading ';' or space keeps the match off the name= inside filename="...". A part header
	 * such as `form-data; name="idPhoto"; filename="a.jpg"` therefore gives idPhoto.
	 */
	private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

	/**
	 * Each handler runs inside serve's synchronized block with the parsed request and returns the
	 * map that becomes the JSON body.
	 */
	interface Route { Map<String, Object> answer(Req q); }

	/** One request: its form fields, uploaded files, the session's user and the cookies to set. */
	static class Req {
		/**
		 * Fields from the query string are put first, so a body field with the same name replaces
		 * them. s() gives "" for a missing field and trims the value. Handlers that need a
		 * password exactly as typed read p directly.
		 */
		final Map<String, String> p = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		/**
		 * Filled by the handler. serve copies each entry into a Set-Cookie header only after the
		 * handler has returned.
		 */
		final List<String> setCookies = new ArrayList<String>();
		/**
		 * Null when no cookie names a live session. Every handler that reads it sits under /safe/
		 * outside OPEN, so serve has already answered NO_LOGIN before such a handler could see
		 * null.
		 */
		State.User user;

		String s(String name) {
			String v = p.get(name);
			return v == null ? "" : v.trim();
		}
	}

	/**
	 * reset swaps in a new State while HTTP threads may be reading this field, hence volatile. A
	 * request that already holds the old object's lock finishes against the old state.
	 */
	private volatile State st = State.load();
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Random random = new Random();
	private final Gson gson = new Gson();
	private HttpServer http;

	public static void main(String[] args) {
		// args[0] is the port. With 0 the printed URL shows the port actually bound.
		CardServer s = start(Integer.parseInt(args[0]));
		System.out.println("CardServer listening on " + s.url());
	}

	/** Starts a server on 127.0.0.1:port (0 = any free port) with a fresh state from the seed. */
	public static CardServer start(int port) {
		final CardServer s = new CardServer();
		try {
			// A backlog of 0 lets the system choose the queue length for pending connections.
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// Every path reaches serve, which does its own routing. No executor is set, so HttpServer
		// handles exchanges one at a time on its own thread.
		s.http.createContext("/", ex -> s.serve(ex));
		s.http.start();
		return s;
	}

	/**
	 * Keys are exact request paths. serve only looks them up for POST requests.
	 */
	private CardServer() {
		routes.put("/safe/app_login_check", this::login);
		routes.put("/safe/doSendSmsCode.action", this::sendSms);
		routes.put("/safe/doRegister.action", this::register);
		routes.put("/safe/resetSendSms.action", this::resetSendSms);
		routes.put("/safe/resetPwd.action", this::resetPwd);
		routes.put("/safe/doQueryMyBindedCards.action", this::myCards);
		routes.put("/safe/doCardBalanceQuery.action", this::balance);
		routes.put("/safe/doBalanceTransfer.action", this::transfer);
		routes.put("/safe/doCardBind.action", this::bind);
		routes.put("/safe/doCannelCardBinded.action", this::unbind);
		routes.put("/safe/cardLoss.action", this::loss);
		routes.put("/safe/doCardPwdModify.action", this::pwdModify);
		routes.put("/safe/doCardTransQuery.action", this::transactions);
		routes.put("/safe/getToken.action", this::token);
		routes.put("/safe/getTokenStatus.action", this::tokenStatus);
		routes.put("/safe/confirmPwdPay.action", this::confirmPwdPay);
		routes.put("/safe/doApplyCard.action", this::applyCard);
		routes.put("/safe/doUploadIdPhoto.action", this::uploadPhoto);
		routes.put("/safe/doAppOrderPay.action", this::appOrderPay);
		routes.put("/safe/doQueryBillByBarCode.action", this::billQuery);
		routes.put("/safe/billPay.action", this::billPay);
		routes.put("/safe/queryWebOrder.action", this::billOrders);
		routes.put("/safe/nonPaymentLimit.action", this::payLimit);
		routes.put("/queryAllMerSortParam.action", this::categories);
		routes.put("/queryBrandPage.action", this::brands);
		routes.put("/querySubMerByParams.action", this::merchants);
		routes.put("/queryActivityPage.action", this::promotions);
		routes.put("/findLastestVersion.action", this::version);
		routes.put("/till/charge", this::till);
	}

	// ---------------------------------------------------------------- public API (tests, command line)

	public int port() { return http.getAddress().getPort(); }

	public String url() { return "http://127.0.0.1:" + port(); }

	/**
	 * A delay of 0 stops at once, without waiting for open exchanges to finish.
	 */
	public void stop() { http.stop(0); }

	/** Back to the seed's state: each test starts from it. */
	public void reset() { st = State.load(); }

	/** The last SMS code sent for a mobile number (send/bind/apply) or a login name (password reset). */
	public String lastSms(String mobileOrLoginName) { synchronized (st) { return st.lastSms.get(mobileOrLoginName); } }

	/** Balance in fen, or -1 for an unknown card. */
	public long cardBalance(String cardNo) { synchronized (st) { State.Card c = st.cardByNo.get(cardNo); return c == null ? -1 : c.balance; } }

	/**
	 * An unknown card throws IllegalArgumentException here, through card(), unlike cardBalance,
	 * which returns -1.
	 */
	public boolean cardLost(String cardNo) { synchronized (st) { return card(cardNo).lost; } }

	public boolean cardPasswordIs(String cardNo, String pwd) { synchronized (st) { return card(cardNo).password.equals(pwd); } }

	/** The small-payment limit in fen set through nonPaymentLimit (0 = never set). */
	public long payLimit(String cardNo) { synchronized (st) { return card(cardNo).payLimit; } }

	/**
	 * Only the test accessors use this, and they already hold the st lock.
	 */
	private State.Card card(String cardNo) {
		State.Card c = st.cardByNo.get(cardNo);
		if (c == null) throw new IllegalArgumentException("no card " + cardNo);
		return c;
	}

	/** The user's bound VIP card, or null. */
	public String boundCard(String loginName) { synchronized (st) { return st.userByName.get(loginName).boundCard; } }

	/**
	 * Returns the paid flag of the first bill matching both the bar code and the organisation id.
	 * A card never seen throws rather than returning false.
	 */
	public boolean billPaid(String barcode, String billOrgId) {
		synchronized (st) {
			for (State.Bill b : st.bills) if (b.barcode.equals(barcode) && b.billOrgId.equals(billOrgId)) return b.paid;
			throw new IllegalArgumentException("no bill " + barcode + "/" + billOrgId);
		}
	}

	/** The newest pay token issued for a card (what the app shows as QR code), or null. */
	public String tokenOf(String pan) {
		// st.seq is one counter shared by transactions, tokens and bill orders, so a higher seq
		// means issued later. The newest token wins whatever its status.
		synchronized (st) {
			State.PayToken newest = null;
			for (State.PayToken t : st.tokens.values()) if (t.pan.equals(pan) && (newest == null || t.seq > newest.seq)) newest = t;
			return newest == null ? null : newest.token;
		}
	}

	/** The id photos uploaded for a card application: idPhotoNo -> size in bytes (empty for an unknown order). */
	public Map<String, Integer> photos(String orderNo) {
		synchronized (st) {
			State.Application a = st.applications.get(orderNo);
			// Returns a copy, so the caller sees no later uploads and cannot change the
			// application.
			return a == null ? Collections.<String, Integer>emptyMap() : new HashMap<String, Integer>(a.photos);
		}
	}

	/** The amount in fen of the card-application order with that UnionPay trade number, or -1. */
	public long orderAmt(String tn) {
		synchronized (st) {
			// Searches every application's orders and returns the first whose trade number
			// matches.
			for (State.Application a : st.applications.values()) for (State.AppOrder o : a.orders) if (o.tn.equals(tn)) return o.totAmt;
			return -1;
		}
	}

	public void setLatestVersion(String version) { synchronized (st) { st.latestVersion = version; } }

	/** The front site takes every promotion down (none running any more). */
	public void endPromotions() { synchronized (st) { st.promotions.clear(); } }

	/** The till charges a waiting token amt fen for merName; returns the till's request number (reqSeq). */
	public String charge(String token, long amt, String merName) {
		// The checks run in order: known token, still waiting ("1000"), positive amount, merchant
		// name. A successful charge moves the token to "1", where confirmPwdPay waits for the card
		// password. The request number is 14 digits of local time followed by 4 random digits.
		// till() turns each IllegalStateException into a fail answer, while a direct caller
		// receives the exception.
		synchronized (st) {
			State.PayToken t = st.tokens.get(token);
			if (t == null) throw new IllegalStateException("付款码无效或已过期");
			if (!"1000".equals(t.status)) throw new IllegalStateException("该付款码已被使用");
			if (amt <= 0) throw new IllegalStateException("金额不正确");
			if (merName == null || merName.trim().isEmpty()) throw new IllegalStateException("商户名称不能为空");
			t.status = "1";
			t.transAmt = amt;
			t.merName = merName.trim();
			t.reqSeq = now("yyyyMMddHHmmss") + digits(4);
			return t.reqSeq;
		}
	}

	// ---------------------------------------------------------------- HTTP plumbing

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		Map<String, Object> out;
		String path = ex.getRequestURI().getPath();
		// Pictures are answered before the body is read, without a session check and without the
		// state lock.
		if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/images/")) {
			image(ex, path);
			return;
		}
		try {
			Req q = read(ex);
			// A GET to a known route also ends up here as 404, because only POST requests are
			// looked up.
			Route route = "POST".equals(ex.getRequestMethod()) ? routes.get(path) : null;
			if (route == null) {
				status = 404;
				out = fail("404", "无此接口");
			} else {
				// The session lookup, the login check and the handler all see one consistent
				// State, and no other request or test accessor can change it in between.
				synchronized (st) {
					q.user = sessionUser(ex.getRequestHeaders().get("Cookie"));
					// The handler is skipped when a /safe/ path outside OPEN comes without a known
					// session. Paths outside /safe/, such as /till/charge and the merchant
					// queries, never need one.
					out = q.user == null && path.startsWith("/safe/") && !OPEN.contains(path) ? fail(NO_LOGIN, "请先登录") : route.answer(q);
				}
				// Cookies go out only when a route ran, including when the handler answered a
				// failure.
				for (String c : q.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = fail("500", "服务器内部错误");
		}
		System.out.println("[HTTP] " + ex.getRequestMethod() + " " + path + " -> " + out.get("respCode") + " " + out.get("respInfo"));
		// Business failures still go out with HTTP 200. The app must read success and respCode,
		// since only unknown routes get 404 and runtime errors get 500.
		send(ex, status, "application/json;charset=UTF-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Every picture the sites serve (promotion logos and banners, brand and merchant pictures) is one of four
	 * 80×60 PNGs of one colour each here (/pictures/), picked by the path, so that neighbours in a list differ.
	 */
	private static void image(HttpExchange ex, String path) throws IOException {
		// floorMod keeps the index in 0..3 even for a negative hashCode, where % would not: -7
		// gives 1, not -3. The same path always maps to the same picture.
		String picture = "/pictures/picture" + Math.floorMod(path.hashCode(), 4) + ".png";
		System.out.println("[HTTP] GET " + path + " -> " + picture);
		try (InputStream in = CardServer.class.getResourceAsStream(picture)) {
			send(ex, 200, "image/png", in.readAllBytes());
		}
	}

	/**
	 * The length is known up front, and closing the exchange ends the response.
	 */
	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/**
	 * The whole body is read before parsing, because multipart parsing needs all of it at once.
	 */
	private static Req read(HttpExchange ex) throws IOException {
		Req q = new Req();
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		// Reads until read() returns -1 at the end of the stream.
		for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
		byte[] body = buf.toByteArray();
		form(ex.getRequestURI().getRawQuery(), q.p);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		// Takes the text after boundary=, drops optional quotes and stops at ';' or a quote. For
		// example `multipart/form-data; boundary=abc123` gives abc123.
		if (type != null && type.startsWith("multipart/form-data")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), q);
		else form(new String(body, StandardCharsets.UTF_8), q.p);
		return q;
	}

	/**
	 * Pairs with no '=' or an empty name are skipped, and an empty value is kept. A repeated name
	 * keeps its last value. URLDecoder turns '+' into a space.
	 */
	private static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	/** Splits a multipart/form-data body: parts with a filename go to files, the others to the fields. */
	private static void multipart(byte[] body, String boundary, Req q) {
		// ISO-8859-1 maps each byte to one char and back, so file bytes survive splitting as a
		// String unchanged. The preamble and the closing "--" piece have no blank line and are
		// skipped.
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h);
			Matcher m = PART_NAME.matcher(head);
			if (!m.find()) continue;
			// The body starts after the blank line and drops the CRLF that comes before the next
			// boundary. Field values are then decoded as UTF-8 from those raw bytes.
			byte[] data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()).getBytes(StandardCharsets.ISO_8859_1);
			// A file is keyed by its field name, not by its filename, so uploadPhoto finds it
			// under idPhoto.
			if (head.contains("filename=")) q.files.put(m.group(1), data);
			else q.p.put(m.group(1), new String(data, StandardCharsets.UTF_8));
		}
	}

	/** The user of a session id in either cookie, from any of the request's Cookie headers. */
	private State.User sessionUser(List<String> headers) {
		// No Cookie header means no session.
		if (headers == null) return null;
		for (String header : headers)
			for (String cookie : header.split("[;,]")) {
				String[] kv = cookie.trim().split("=", 2);
				if (kv.length == 2 && (kv[0].equals("JSESSIONID") || kv[0].equals(REMEMBER))) {
					// Quotes around the value are removed. The session maps to a login name, so
					// the User is fetched fresh from userByName each time.
					String name = st.sessions.get(kv[1].replace("\"", ""));
					if (name != null) return st.userByName.get(name);
				}
			}
		return null;
	}

	// ---------------------------------------------------------------- helpers

	private static Map<String, Object> map(Object... kv) {
		// Arguments alternate key and value. LinkedHashMap keeps that order in the JSON, so
		// respCode, respInfo and success always lead.
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Map<String, Object> ok(String code, String info) { return map("respCode", code, "respInfo", info, "success", true); }

	private static Map<String, Object> ok(String info) { return ok(OK, info); }

	private static Map<String, Object> fail(String info) { return fail(FAIL, info); }

	private static Map<String, Object> fail(String code, String info) { return map("respCode", code, "respInfo", info, "success", false); }

	/**
	 * Adds one extra key to a response map and returns the same map, so it can wrap ok(...) in
	 * place.
	 */
	private static Map<String, Object> with(Map<String, Object> m, String key, Object value) {
		m.put(key, value);
		return m;
	}

	/** Puts page curPageNo (from 1) of size pageSize of all into rows, and the count into total. */
	private static Map<String, Object> page(Map<String, Object> m, List<?> all, Req q) {
		// curPageNo and pageSize fall back to 1 and 10 unless they are 1 to 6 digits and above
		// zero. For 25 rows with size 10, page 3 gives rows 20–24 and page 4 an empty list, with
		// total "25" both times.
		int no = positive(q.s("curPageNo"), 1), size = positive(q.s("pageSize"), 10);
		// The start is computed in long and capped at the list size, so a huge page number cannot
		// overflow int.
		int from = (int) Math.min(all.size(), (long) (no - 1) * size), to = Math.min(all.size(), from + size);
		m.put("total", String.valueOf(all.size()));
		// The page is copied, so the answer does not hold a view of the list it was cut from.
		m.put("rows", new ArrayList<Object>(all.subList(from, to)));
		return m;
	}

	/**
	 * "0", "-1" and non-digits all give def.
	 */
	private static int positive(String s, int def) { return s.matches("\\d{1,6}") && Integer.parseInt(s) > 0 ? Integer.parseInt(s) : def; }

	/** An amount in fen, or -1 when it is not a whole number. */
	private static long fen(String s) { return s.matches("\\d{1,12}") ? Long.parseLong(s) : -1; }

	private static String str(Object o) { return o == null ? "" : String.valueOf(o); }

	/**
	 * Splits fen into yuan and two-digit fen: 12345 gives "123.45", 5 gives "0.05".
	 */
	private static String yuan(long fen) { return String.format("%d.%02d", fen / 100, fen % 100); }

	/**
	 * A new formatter on each call, in the server's local time zone.
	 */
	private static String now(String format) { return new SimpleDateFormat(format).format(new Date()); }

	/**
	 * The first digit is 1–9, so digits(4) gives 1000–9999 and an id never begins with 0. With n
	 * below 2 the result is still one digit.
	 */
	private String digits(int n) {
		StringBuilder b = new StringBuilder().append(1 + random.nextInt(9));
		while (b.length() < n) b.append(random.nextInt(10));
		return b.toString();
	}

	/** yyyyMMdd... date within the request's startDate/endDate (yyyyMMdd, each optional). */
	private static boolean inDates(String date, Req q) {
		// Only the first 8 characters are compared. Fixed-width yyyyMMdd strings sort as text in
		// date order, both bounds are inclusive, and an empty bound is ignored.
		String day = date.substring(0, 8), from = q.s("startDate"), to = q.s("endDate");
		return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
	}

	/** Why the card cannot be used (null: it can); a null pwd skips the password check. */
	private static String refuse(State.Card c, String pwd) {
		// The checks run in order: card exists, not lost, then the password.
		if (c == null) return "卡号不存在";
		if (c.lost) return "卡已挂失";
		if (pwd != null && !pwd.equals(c.password)) return "卡密码错误";
		return null;
	}

	/** As refuse, with the posted cardPwd; without one only the session user's own bound card passes. */
	private static String refuseOwnOrPwd(Req q, State.Card c) {
		// With no cardPwd, the user's own bound card skips the password check, while any other
		// card asks for it. A posted password is always checked, even on the user's own card. An
		// unknown card with no password reaches refuse and gets its card-not-found message.
		String pwd = q.s("cardPwd");
		if (pwd.isEmpty() && c != null && !c.cardNo.equals(q.user.boundCard)) return "请输入卡密码";
		return refuse(c, pwd.isEmpty() ? null : pwd);
	}

	/**
	 * cdFlag is "c" for money leaving the card and "d" for money arriving. seq orders records
	 * written within the same second.
	 */
	private void record(State.Card c, long amt, String cdFlag, String type) {
		State.Txn t = new State.Txn();
		t.cardNo = c.cardNo;
		t.txnAmt = amt;
		t.cdFlag = cdFlag;
		t.txnTypeString = type;
		t.txnDate = now("yyyyMMddHHmmss");
		t.seq = ++st.seq;
		st.transactions.add(t);
	}

	/**
	 * Six digits with leading zeros, so 42 gives "000042". A new code replaces the pending one for
	 * key, so only the latest works. lastSms keeps each code after use so tests can read it.
	 */
	private void sms(String key, String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		st.pendingSms.put(key, code);
		st.lastSms.put(key, code);
		System.out.println("[SMS] " + mobile + " -> " + code);
	}

	/** Checks and uses up the code sent for key. */
	private boolean smsOk(String key, String code) {
		// An empty code never matches. A wrong code leaves the pending one in place, and only a
		// correct one is used up.
		boolean ok = !code.isEmpty() && code.equals(st.pendingSms.get(key));
		if (ok) st.pendingSms.remove(key);
		return ok;
	}

	/**
	 * A fresh random id mapped to the login name. login creates a separate one for each cookie it
	 * sets.
	 */
	private String session(State.User u) {
		String id = UUID.randomUUID().toString().replace("-", "");
		st.sessions.put(id, u.loginName);
		return id;
	}

	// ---------------------------------------------------------------- account

	private Map<String, Object> login(Req q) {
		// The name is trimmed but the password is compared as sent. A missing j_password gives
		// null, which never equals a stored password.
		State.User u = st.userByName.get(q.s("j_username"));
		if (u == null || !u.password.equals(q.p.get("j_password"))) return fail("用户名或密码错误");
		q.setCookies.add("JSESSIONID=" + session(u) + "; Path=/; HttpOnly");
		if ("true".equals(q.s("remember-me"))) q.setCookies.add(REMEMBER + "=" + session(u) + "; Path=/; Max-Age=1209600; HttpOnly");
		return with(ok("1000", "登录成功"), "singleData", map("userId", u.userId, "loginName", u.loginName, "mobile", u.mobile));
	}

	private Map<String, Object> sendSms(Req q) {
		String mobile = q.s("mobile");
		// An 11-digit number starting with 1. The code is stored under the number itself.
		if (!mobile.matches("1\\d{10}")) return fail("手机号码格式不正确");
		sms(mobile, mobile);
		return ok("验证码已发送");
	}

	private Map<String, Object> register(Req q) {
		Map<?, ?> j;
		try {
			// Gson returns null for an empty jsonObj, and a malformed one throws. Both end in the
			// same failure below.
			j = gson.fromJson(q.s("jsonObj"), Map.class);
		} catch (JsonSyntaxException e) {
			j = null;
		}
		if (j == null) return fail("注册信息有误");
		// The SMS code is checked last, so it is only used up once every other field has passed.
		String name = str(j.get("loginName")).trim(), pwd = str(j.get("loginPwd")), mobile = str(j.get("mobile")).trim(), payPwd = str(j.get("paypwd"));
		if (name.length() < 4 || name.length() > 40) return fail("用户名长度应为4至40位");
		if (st.userByName.containsKey(name)) return fail("用户名已存在");
		if (pwd.isEmpty()) return fail("登录密码不能为空");
		if (!payPwd.matches("\\d{6}")) return fail("支付密码只能为6位数字");
		if (!smsOk(mobile, q.s("smsValidCode"))) return fail("短信验证码错误");
		State.User u = new State.User();
		u.loginName = name;
		u.password = pwd;
		u.payPwd = payPwd;
		u.mobile = mobile;
		// The id follows the user count: with 3 users already stored, the new one gets U10004.
		u.userId = "U" + (10001 + st.users.size());
		st.users.add(u);
		st.userByName.put(name, u);
		return ok("注册成功");
	}

	private Map<String, Object> resetSendSms(Req q) {
		State.User u = st.userByName.get(q.s("loginName"));
		if (u == null) return fail("用户不存在");
		sms(u.loginName, u.mobile);
		// The message shows only the last four digits of the mobile number. The code is stored
		// under the login name, which resetPwd checks.
		return ok("验证码已发送至尾号" + u.mobile.substring(u.mobile.length() - 4) + "的手机");
	}

	private Map<String, Object> resetPwd(Req q) {
		State.User u = st.userByName.get(q.s("loginName"));
		if (u == null) return fail("用户不存在");
		if (q.s("newPwd").isEmpty()) return fail("新密码不能为空");
		if (!smsOk(u.loginName, q.s("smsValidCode"))) return fail("短信验证码错误");
		// The new password is stored untrimmed, although the emptiness check above used the
		// trimmed value.
		u.password = q.p.get("newPwd");
		return ok("1000", "密码重置成功");
	}

	// ---------------------------------------------------------------- cards

	private Map<String, Object> myCards(Req q) {
		List<Object> rows = new ArrayList<Object>();
		// At most one row: the bound card, with its balance in fen as a string.
		State.Card c = q.user.boundCard == null ? null : st.cardByNo.get(q.user.boundCard);
		if (c != null) rows.add(map("userVipcard", c.cardNo, "balance", String.valueOf(c.balance)));
		return with(ok("查询成功"), "rows", rows);
	}

	private Map<String, Object> balance(Req q) {
		State.Card c = st.cardByNo.get(q.s("cardNo"));
		String why = refuseOwnOrPwd(q, c);
		if (why != null) return fail(why);
		return with(ok("查询成功"), "rows", Collections.singletonList(map("cardNo", c.cardNo, "accountLeft", String.valueOf(c.balance))));
	}

	private Map<String, Object> transfer(Req q) {
		// The amount is checked first. The outgoing card needs its password, and a missing one is
		// compared as "". The incoming card only has to exist and not be lost. Comparing with ==
		// works because cardByNo holds one object per number.
		State.Card out = st.cardByNo.get(q.s("outcardNo")), in = st.cardByNo.get(q.s("incardNo"));
		long amt = fen(q.s("amt"));
		if (amt <= 0) return fail("转账金额不正确");
		String why = refuse(out, q.s("outcardPwd"));
		if (why != null) return fail("转出" + why);
		why = refuse(in, null);
		if (why != null) return fail("转入" + why);
		if (out == in) return fail("转出卡与转入卡不能相同");
		// The message states the outgoing card's balance in yuan through yuan().
		if (out.balance < amt) return fail("余额不足，转出卡余额" + yuan(out.balance) + "元");
		out.balance -= amt;
		in.balance += amt;
		record(out, amt, "c", "转出");
		// One record for each side, debit on the outgoing card and credit on the incoming one,
		// written in the same second.
		record(in, amt, "d", "转入");
		return ok("转账成功，已转入" + yuan(amt) + "元");
	}

	private Map<String, Object> bind(Req q) {
		State.Card c = st.cardByNo.get(q.s("cardNo"));
		// A user holds at most one card, and it must pass its password, be a VIP card and be bound
		// by no other user. The SMS code is checked against the posted mobile, which must first
		// have gone through doSendSmsCode.
		if (q.user.boundCard != null) return fail("您已绑定VIP卡，请先解绑");
		String why = refuse(c, q.s("cardPwd"));
		if (why != null) return fail(why);
		if (!c.vip) return fail("只能绑定VIP卡");
		for (State.User other : st.users) if (c.cardNo.equals(other.boundCard)) return fail("该卡已被其他用户绑定");
		if (!smsOk(q.s("mobile"), q.s("smsValidCode"))) return fail("短信验证码错误");
		q.user.boundCard = c.cardNo;
		return ok("绑定成功");
	}

	private Map<String, Object> unbind(Req q) {
		// Needs no password: the posted number only has to equal the bound card, and a user with
		// none always fails.
		if (!q.s("cardNo").equals(q.user.boundCard)) return fail("该卡不是您绑定的VIP卡");
		q.user.boundCard = null;
		return ok("解绑成功");
	}

	private Map<String, Object> loss(Req q) {
		State.Card c = st.cardByNo.get(q.s("cardNo"));
		String why = refuse(c, q.s("cardPwd"));
		if (why != null) return fail(why);
		// Only named cards can be reported lost. certType is compared only when the card has one.
		// The certificate number ignores case, the holder name must match exactly. After this,
		// refuse turns the card away everywhere.
		if (c.owner == null) return fail("不记名卡不能挂失");
		if (c.certType != null && !c.certType.equals(q.s("certType"))) return fail("证件类型不符");
		if (!c.owner.equals(q.s("cardHolderName")) || !c.certNo.equalsIgnoreCase(q.s("certNo"))) return fail("持卡人姓名或证件号码不符");
		c.lost = true;
		return ok("挂失成功");
	}

	private Map<String, Object> pwdModify(Req q) {
		State.Card c = st.cardByNo.get(q.s("cardNo"));
		String why = refuse(c, q.s("oldPwd"));
		if (why != null) return fail(why);
		// The new password must be exactly six digits.
		if (!q.s("newPwd").matches("\\d{6}")) return fail("新密码必须为6位数字");
		c.password = q.s("newPwd");
		return ok("密码修改成功");
	}

	private Map<String, Object> transactions(Req q) {
		State.Card c = st.cardByNo.get(q.s("cardNo"));
		String why = refuseOwnOrPwd(q, c);
		if (why != null) return fail(why);
		List<State.Txn> found = new ArrayList<State.Txn>();
		// Filters by card and by the optional date range.
		for (State.Txn t : st.transactions) if (t.cardNo.equals(c.cardNo) && inDates(t.txnDate, q)) found.add(t);
		// Newest timestamp first. Records with the same timestamp put the higher seq first, so the
		// later write leads.
		Collections.sort(found, (a, b) -> a.txnDate.equals(b.txnDate) ? Long.compare(b.seq, a.seq) : b.txnDate.compareTo(a.txnDate));
		List<Object> rows = new ArrayList<Object>();
		for (State.Txn t : found)
			rows.add(map("txnAmt", String.valueOf(t.txnAmt), "cdFlag", t.cdFlag, "txnTypeString", t.txnTypeString, "txnState", "1", "txnDate", t.txnDate));
		// An empty result is still a success, only with a different message. Paging runs over
		// every matching row.
		return page(ok(rows.isEmpty() ? "暂无交易记录" : "查询成功"), rows, q);
	}

	private Map<String, Object> payLimit(Req q) {
		State.Card c = st.cardByNo.get(q.s("pan"));
		// Only the session user's bound card can have a limit set, and it needs its password in
		// pwd.
		if (c == null || !c.cardNo.equals(q.user.boundCard)) return fail("请使用已绑定的VIP卡");
		String why = refuse(c, q.s("pwd"));
		if (why != null) return fail(why);
		// A positive whole number of fen of up to 12 digits.
		long limit = fen(q.s("limitAmt"));
		if (limit <= 0) return fail("限额不正确");
		c.payLimit = limit;
		return with(ok("设置成功"), "singleData", map("pan", c.cardNo, "limitAmt", String.valueOf(limit)));
	}

	// ---------------------------------------------------------------- bar-code pay

	private Map<String, Object> token(Req q) {
		State.Card c = st.cardByNo.get(q.s("pan"));
		// Only the session user's bound card can get a code, and not once it is lost.
		if (c == null || !c.cardNo.equals(q.user.boundCard)) return fail("请使用已绑定的VIP卡");
		if (c.lost) return fail("卡已挂失");
		// a fresh code replaces the card's codes that no till has charged yet
		st.tokens.values().removeIf(old -> old.pan.equals(c.cardNo) && "1000".equals(old.status));
		State.PayToken t = new State.PayToken();
		// Draws 18 digits until no existing token has the same value.
		do t.token = digits(18); while (st.tokens.containsKey(t.token));
		t.pan = c.cardNo;
		t.loginName = q.user.loginName;
		t.seq = ++st.seq;
		st.tokens.put(t.token, t);
		return with(ok("获取成功"), "singleData", map("token", t.token, "pan", t.pan));
	}

	/**
	 * transAmt is left null while the token waits in "1000", because no amount exists before a
	 * till charges it.
	 */
	private static Map<String, Object> tokenView(State.PayToken t) {
		return map("orderStatue", t.status, "token", t.token, "pan", t.pan, "merName", t.merName, "reqSeq", t.reqSeq,
				"transAmt", "1000".equals(t.status) ? null : String.valueOf(t.transAmt));
	}

	private State.PayToken usersToken(Req q) {
		State.PayToken t = st.tokens.get(q.s("token"));
		// Another user's token looks the same as an unknown one.
		return t != null && t.loginName.equals(q.user.loginName) ? t : null;
	}

	private Map<String, Object> tokenStatus(Req q) {
		State.PayToken t = usersToken(q);
		if (t == null) return fail("付款码无效或已过期");
		// Statuses "1000" and "1" have fixed texts. Statuses "2" and "9" repeat the outcome stored
		// by confirmPwdPay.
		String info = "1000".equals(t.status) ? "等待商户扫码" : "1".equals(t.status) ? "请确认支付" : t.respInfo;
		return with(ok(info), "singleData", tokenView(t));
	}

	private Map<String, Object> confirmPwdPay(Req q) {
		State.PayToken t = usersToken(q);
		if (t == null) return fail("付款码无效或已过期");
		// Only a charged token ("1") can be confirmed, so a second confirmation fails here.
		if (!"1".equals(t.status)) return fail("该订单不在待支付状态");
		State.Card c = st.cardByNo.get(t.pan);
		String why = refuse(c, q.s("pwd"));
		if (why == null && c.balance < t.transAmt) why = "余额不足";
		// A wrong password or too small a balance moves the token to "9" for good. The answer is
		// still ok(...), with the reason in respInfo and the status in singleData.
		if (why != null) {
			t.status = "9";
			t.respInfo = why;
		} else {
			c.balance -= t.transAmt;
			record(c, t.transAmt, "c", "消费");
			t.status = "2";
			t.respInfo = "支付成功";
		}
		return with(ok(t.respInfo), "singleData", tokenView(t));
	}

	private Map<String, Object> till(Req q) {
		try {
			// A non-numeric amt becomes -1 through fen, which charge rejects as not positive.
			charge(q.s("token"), fen(q.s("amt")), q.s("merName"));
		} catch (IllegalStateException e) {
			return fail(e.getMessage());
		}
		// Answers with the token's new state after the charge.
		return with(ok("已扣款，等待用户确认"), "singleData", tokenView(st.tokens.get(q.s("token"))));
	}

	// ---------------------------------------------------------------- card application

	private static Map<String, Object> applicationView(State.Application a) {
		// virtualCard stays null until uploadPhoto issues the card.
		return map("orderNo", a.orderNo, "cardType", a.cardType, "applyName", a.applyName, "idType", a.idType, "idNum", a.idNum,
				"distrbution", a.distrbution, "address", a.address, "virtualCard", a.virtualCard);
	}

	/**
	 * idType must be 1–5, cardType 0–2 and distrbution 0 or 1. The SMS code sent to phone is used
	 * up only when every other field has passed.
	 */
	private Map<String, Object> applyCard(Req q) {
		if (q.s("applyName").isEmpty()) return fail("持卡人姓名不能为空");
		if (!q.s("idType").matches("[1-5]")) return fail("证件类型不正确");
		if (q.s("idNum").isEmpty()) return fail("证件号码不能为空");
		if (!q.s("cardType").matches("[012]")) return fail("卡类型不正确");
		if (!q.s("distrbution").matches("[01]") || q.s("address").isEmpty()) return fail("请填写配送方式及地址");
		if (!smsOk(q.s("phone"), q.s("smsCode"))) return fail("短信验证码错误");
		State.Application a = new State.Application();
		// The order number is 14 digits of local time plus 4 random digits.
		a.orderNo = now("yyyyMMddHHmmss") + digits(4);
		a.loginName = q.user.loginName;
		a.applyName = q.s("applyName");
		a.idType = q.s("idType");
		a.idNum = q.s("idNum");
		a.distrbution = q.s("distrbution");
		a.address = q.s("address");
		a.cardType = q.s("cardType");
		a.phone = q.s("phone");
		st.applications.put(a.orderNo, a);
		return with(ok("申请已提交，请上传证件照片"), "singleData", applicationView(a));
	}

	/**
	 * The field name varies by caller: uploadPhoto uses orderNo, appOrderPay uses orderSeq.
	 * Another user's application looks absent.
	 */
	private State.Application usersApplication(Req q, String field) {
		State.Application a = st.applications.get(q.s(field));
		return a != null && a.loginName.equals(q.user.loginName) ? a : null;
	}

	private Map<String, Object> uploadPhoto(Req q) {
		State.Application a = usersApplication(q, "orderNo");
		if (a == null) return fail("申请单不存在");
		if (!q.s("idPhotoNo").matches("[123]")) return fail("照片序号不正确");
		byte[] photo = q.files.get("idPhoto");
		if (photo == null) return fail("请上传证件照片");
		// A repeated photo number replaces that entry's size, so three different numbers (1, 2, 3)
		// must arrive before a card is issued.
		a.photos.put(q.s("idPhotoNo"), photo.length);
		// Applies only to card type "0". The virtualCard check issues the card once, even if a
		// photo is uploaded again later.
		if (a.photos.size() == 3 && "0".equals(a.cardType) && a.virtualCard == null) {
			State.Card c = new State.Card(); // the virtual card is issued with the initial password the app shows
			// 6 fixed digits plus 12 random ones make 18, drawn again until the number is free.
			do c.cardNo = "962233" + digits(12); while (st.cardByNo.containsKey(c.cardNo));
			c.password = "123456";
			// Marked vip, so the new card can be bound. certType stays null, so loss skips the
			// type check.
			c.vip = true;
			c.owner = a.applyName;
			c.certNo = a.idNum;
			st.cards.add(c);
			st.cardByNo.put(c.cardNo, c);
			a.virtualCard = c.cardNo;
		}
		return with(ok("第" + q.s("idPhotoNo") + "张照片上传成功"), "singleData", applicationView(a));
	}

	private Map<String, Object> appOrderPay(Req q) {
		// The posted userId must equal the session user's id.
		if (!q.s("userId").equals(q.user.userId)) return fail("用户信息不符");
		State.Application a = usersApplication(q, "orderSeq");
		if (a == null) return fail("申请单不存在");
		if ("0".equals(a.cardType)) return fail("虚拟卡无需支付");
		// Needs all three photos. Each call adds another order with a new trade number of 14 time
		// digits plus 7 random digits.
		if (a.photos.size() < 3) return fail("请先上传证件照片");
		long amt = fen(q.s("totAmt"));
		if (amt <= 0) return fail("订单金额不正确");
		State.AppOrder o = new State.AppOrder();
		o.orderSeq = a.orderNo;
		o.totAmt = amt;
		o.tn = now("yyyyMMddHHmmss") + digits(7);
		a.orders.add(o);
		return with(ok("下单成功"), "rows", Collections.singletonList(map("orderSeq", o.orderSeq, "totAmt", String.valueOf(o.totAmt), "tn", o.tn)));
	}

	// ---------------------------------------------------------------- utility bills

	private Map<String, Object> billQuery(Req q) {
		List<Object> rows = new ArrayList<Object>();
		boolean known = false;
		// One bar code can belong to several bills, for example of different organisations. Only
		// the unpaid ones are listed.
		for (State.Bill b : st.bills) {
			if (!b.barcode.equals(q.s("barcode"))) continue;
			known = true;
			if (!b.paid) rows.add(map("billType", b.billType, "billOrgName", b.billOrgName, "billOrgId", b.billOrgId, "barcode", b.barcode,
					"billNo", b.billNo, "billMonth", b.billMonth, "billRecordTimes", b.billRecordTimes, "billAmt", String.valueOf(b.billAmt),
					"fee", String.valueOf(b.fee), "payAmt", String.valueOf(b.billAmt + b.fee)));
		}
		// An unknown bar code and one whose bills are all paid fail with different messages.
		if (!known) return fail("无效的账单条码");
		if (rows.isEmpty()) return fail("该账单已缴费，请勿重复缴费");
		return with(ok("查询成功"), "rows", rows);
	}

	private Map<String, Object> billPay(Req q) {
		State.Bill b = null;
		// The fields are named barCode and orgCode here, unlike billQuery's. The last matching
		// bill wins.
		for (State.Bill x : st.bills) if (x.barcode.equals(q.s("barCode")) && x.billOrgId.equals(q.s("orgCode"))) b = x;
		if (b == null) return fail("账单不存在");
		if (b.paid) return fail("该账单已缴费，请勿重复缴费");
		State.Card c = st.cardByNo.get(q.s("accountNo"));
		// The card pays the bill plus the fee: 12000 + 100 fen takes 12100.
		long pay = b.billAmt + b.fee;
		String why = refuse(c, q.s("pin"));
		if (why == null && c.balance < pay) why = "余额不足";
		if (why != null) return fail(why);
		c.balance -= pay;
		record(c, pay, "c", "缴费");
		b.paid = true;
		State.BillOrder o = new State.BillOrder();
		o.loginName = q.user.loginName;
		o.orderSeq = now("yyyyMMddHHmmss") + digits(4);
		o.orderType = b.billType;
		o.billOrgName = b.billOrgName;
		o.payBillOrderNo = b.billNo;
		o.payMonth = b.billMonth;
		o.barcode = b.barcode;
		o.cardNo = c.cardNo;
		// Only the day is kept, so billOrders filters and sorts by day and breaks ties with seq.
		o.payDate = now("yyyyMMdd");
		o.billAmt = b.billAmt;
		o.fee = b.fee;
		o.totAmt = pay;
		o.seq = ++st.seq;
		st.billOrders.add(o);
		return with(ok("缴费成功"), "singleData", map("orderSeq", o.orderSeq, "billType", b.billType, "billOrgName", b.billOrgName,
				"barcode", b.barcode, "billNo", b.billNo, "billMonth", b.billMonth, "billAmt", String.valueOf(b.billAmt),
				"fee", String.valueOf(b.fee), "payAmt", String.valueOf(pay)));
	}

	private Map<String, Object> billOrders(Req q) {
		String type = q.s("orderType");
		List<State.BillOrder> found = new ArrayList<State.BillOrder>();
		for (State.BillOrder o : st.billOrders)
			if (o.loginName.equals(q.user.loginName) && (type.isEmpty() || "00".equals(type) || type.equals(o.orderType)) && inDates(o.payDate, q)) found.add(o);
		Collections.sort(found, (a, b) -> a.payDate.equals(b.payDate) ? Long.compare(b.seq, a.seq) : b.payDate.compareTo(a.payDate));
		List<Object> rows = new ArrayList<Object>();
		for (State.BillOrder o : found)
			rows.add(map("orderSeq", o.orderSeq, "orderType", o.orderType, "totAmt", String.valueOf(o.totAmt), "payDate", o.payDate,
					"billOrgName", o.billOrgName, "payBillOrderNo", o.payBillOrderNo, "payMonth", o.payMonth, "billAmt", String.valueOf(o.billAmt),
					"barcode", o.barcode, "cardNo", o.cardNo, "fee", String.valueOf(o.fee)));
		return page(ok(rows.isEmpty() ? "暂无缴费记录" : "查询成功"), rows, q);
	}

	// ---------------------------------------------------------------- merchants, promotions, version

	private Map<String, Object> categories(Req q) { return with(ok("查询成功"), "rows", st.categories); }

	private Map<String, Object> brands(Req q) {
		List<State.Brand> rows = new ArrayList<State.Brand>();
		// Exact match on merSortId, with no paging.
		for (State.Brand b : st.brands) if (b.merSortId.equals(q.s("merSortId"))) rows.add(b);
		return with(ok("查询成功"), "rows", rows);
	}

	private Map<String, Object> merchants(Req q) {
		String brand = q.s("brandCode"), sort = q.s("merSortId"), area = q.s("areaId"), key = q.s("keyWords");
		List<Object> rows = new ArrayList<Object>();
		for (State.Merchant m : st.merchants) {
			State.Brand b = st.brand(m.brandCode);
			// Each filter is ignored when its field is empty. keyWords matches a substring of the
			// merchant name, the address or the brand name.
			if ((brand.isEmpty() || brand.equals(b.brandCode)) && (sort.isEmpty() || sort.equals(b.merSortId)) && (area.isEmpty() || area.equals(m.area))
					&& (key.isEmpty() || m.merName.contains(key) || m.address.contains(key) || b.brandName.contains(key)))
				rows.add(map("merName", m.merName, "brandCode", b.brandCode, "brandName", b.brandName, "merLevel1", b.merSortId,
						"merLevel1Name", st.categoryName(b.merSortId), "address", m.address, "area", m.area, "areaName", m.areaName,
						"tel1", m.tel1, "lat", m.lat, "lng", m.lng, "merPic", m.merPic, "mobilePicUrl", m.mobilePicUrl));
		}
		return page(ok("查询成功"), rows, q);
	}

	private Map<String, Object> promotions(Req q) {
		List<State.Promotion> all = new ArrayList<State.Promotion>(st.promotions);
		// Ascending orderNum. Collections.sort is stable, so equal values keep their stored order.
		Collections.sort(all, (a, b) -> Integer.compare(a.orderNum, b.orderNum));
		Map<String, Object> m = page(ok("查询成功"), all, q);
		// With 12 promotions and pageSize 10, page 2 gives 2 rows and page 3 fails. The message
		// differs from the one returned when no promotion is running at all.
		if (((List<?>) m.get("rows")).isEmpty()) return fail(all.isEmpty() ? "暂无活动" : "没有更多活动了");
		return m;
	}

	/**
	 * The version from the seed, or the last value passed to setLatestVersion.
	 */
	private Map<String, Object> version(Req q) { return with(ok("查询成功"), "version", st.latestVersion); }
}

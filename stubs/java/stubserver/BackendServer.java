/*
 * Stand-in for the app's backend and the outside hosts it calls (stubs/): one HTTP server on com.sun.net.httpserver
 * that answers proxy-form requests by host and path — every actiontype of the backend, the version check and its apk,
 * the booking open API, uploaded avatars, and a plain placeholder PNG for any other picture path. Writes are kept in
 * memory for the server's life; verification codes ("SMS") are random, printed, and readable by tests.
 */
package stubserver;

import static stubserver.Catalog.J;
import static stubserver.Catalog.p;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class BackendServer implements HttpHandler {
	static final String API = "api.travelapp.example", UPDATE = "update.travelapp.example", OPENAPI = "openapi.ctrip.com";

	/** the version the check reports (data.json's; a test may set a newer one) */
	public String version;
	final Catalog cat;
	/**
	 * The update host serves this array of 64 KiB of zero bytes for every .apk path. A download of
	 * it completes at the full length, but what arrives is not an installable package, unlike a
	 * real release build.
	 */
	final byte[] png, apk = new byte[64 * 1024];
	final Map<String, JSONObject> users = new LinkedHashMap<>();
	final Map<String, String> codes = new HashMap<>(), devices = new HashMap<>();
	final Map<String, byte[]> avatars = new HashMap<>();
	final Set<String> verified = new HashSet<>();
	final List<JSONObject> favs = new ArrayList<>(), orders = new ArrayList<>(), notes = new ArrayList<>();
	final Random random = new Random();
	int seq = 1;
	HttpServer server;

	public BackendServer() throws Exception {
		cat = new Catalog();
		version = cat.data.getJSONObject("version").getString("version");
		try (InputStream in = BackendServer.class.getResourceAsStream("/stubserver/placeholder.png")) {
			png = in.readAllBytes();
		}
		for (Object u : cat.data.getJSONArray("users")) users.put(((JSONObject) u).getString("id"), (JSONObject) u);
	}

	/** starts on 127.0.0.1 (port 0 = a free one) and returns the bound port */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** the last code sent to a phone number or e-mail address */
	public synchronized String lastCode(String to) {
		return codes.get(to);
	}

	public static void main(String[] args) throws Exception {
		int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Backend stand-in on 127.0.0.1:" + port + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		URI u = ex.getRequestURI();
		String host = u.getHost() != null ? u.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
		String path = u.getPath(), type = "application/json; charset=UTF-8";
		byte[] body = null;
		try {
			if (host.equals(API) && path.startsWith("/UploadFile/")) {
				body = avatars.get(path);
				type = "image/jpeg";
			} else if (host.equals(API) && path.equals("/androidapp/AndroidService.ashx")) {
				Object r;
				synchronized (this) {
					r = act(form(ex));
				}
				if (r instanceof String) type = "text/plain; charset=UTF-8";
				body = (r instanceof String ? (String) r : JSON.toJSONString(r)).getBytes(StandardCharsets.UTF_8);
			} else if (host.equals(UPDATE) && path.endsWith(".apk")) {
				body = apk;
				type = "application/vnd.android.package-archive";
			} else if (host.equals(UPDATE)) {
				body = J("version", version, "description", cat.data.getJSONObject("version").getString("description"),
						"apkurl", "http://" + UPDATE + "/androidapp/cplatform.apk").toJSONString().getBytes(StandardCharsets.UTF_8);
			} else if (host.equals(OPENAPI)) {
				body = openApi(form(ex)).toJSONString().getBytes(StandardCharsets.UTF_8);
			} else if (!host.equals(API)) {
				body = png;
				type = "image/png";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		String all = (raw == null ? "" : raw) + "&" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String part : all.split("&")) {
			int i = part.indexOf('=');
			if (i > 0) q.put(URLDecoder.decode(part.substring(0, i), StandardCharsets.UTF_8),
					URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	static JSONObject status(String s) {
		return J("status", s);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ---- accounts

	JSONObject user(String login) {
		for (JSONObject u : users.values())
			if (!login.isEmpty() && (login.equals(u.getString("name")) || login.equals(u.getString("phone")) || login.equals(u.getString("email"))))
				return u;
		return null;
	}

	JSONObject person(JSONObject u, String status) {
		JSONObject o = new JSONObject(new LinkedHashMap<>(u));
		o.remove("password");
		o.put("status", status);
		return o;
	}

	String send(String to) {
		if (to.isEmpty()) return "3";
		codes.put(to, String.format("%06d", random.nextInt(1000000)));
		System.out.println("[SMS stand-in] code for " + to + ": " + codes.get(to));
		return "1";
	}

	/** true when the code is the last one sent to that address; a code is good once */
	boolean code(String to, String code) {
		return !code.isEmpty() && code.equals(codes.get(to)) && codes.remove(to) != null;
	}

	// ---- favourites and orders

	JSONObject fav(String uid, String itemId) {
		for (JSONObject f : favs) if (f.getString("uid").equals(uid) && f.getString("shopid").equals(itemId)) return f;
		return null;
	}

	/** add/del a favourite: 1 added, 2 add failed, 3 removed, 4 remove failed */
	String favorite(String uid, String id, String ad) {
		JSONObject f = fav(uid, id);
		if (ad.equals("del")) return f != null && favs.remove(f) ? "3" : "4";
		if (f != null || !users.containsKey(uid) || !cat.items.containsKey(id)) return "2";
		favs.add(J("id", String.valueOf(seq++), "uid", uid, "shopid", id));
		return "1";
	}

	JSONObject order(String id) {
		for (JSONObject o : orders) if (o.getString("orderid").equals(id)) return o;
		return null;
	}

	List<JSONObject> ordersOf(String uid, String type) {
		List<JSONObject> l = new ArrayList<>();
		for (int n = orders.size() - 1; n >= 0; n--)
			if (orders.get(n).getString("uid").equals(uid) && (type.equals("ALL") || type.equals(orders.get(n).getString("type"))))
				l.add(orders.get(n));
		return l;
	}

	static String total(JSONObject o) {
		return Catalog.money(o.getDoubleValue("price") * o.getIntValue("num"));
	}

	// ---- the backend

	Object act(Map<String, String> q) {
		String a = p(q, "actiontype"), id = p(q, "id");
		double[] at = Catalog.at(q);
		Catalog.Item it = cat.items.get(id);
		String[] ka = cat.actions.get(a);
		if (ka != null) {
			JSONObject kd = cat.kind(ka[0]), city = cat.city(p(q, "city"));
			switch (ka[1]) {
			case "list": {
				List<Catalog.Item> l = cat.select(kd, city, p(q, "class"), p(q, "area"), "");
				cat.sort(l, ka[0], p(q, "sort"), at);
				return J("datalist", cat.rows(Catalog.page(l, p(q, "pager")), at), "classtype", cat.classes(kd));
			}
			case "stations": {
				List<Catalog.Item> l = cat.select(kd, city, "", p(q, "area").equals("-1") ? "" : p(q, "area"), "");
				if (p(q, "area").equals("-1")) l.removeIf(s -> !cat.open(s));
				return cat.rows(Catalog.page(l, p(q, "pager")), at);
			}
			case "search":
				return cat.rows(Catalog.page(cat.select(kd, city, "", "", q.containsKey("searchkey") ? p(q, "searchkey") : p(q, "key")),
						p(q, "pager")), at);
			case "near":
				return cat.rows(Catalog.page(cat.near(List.of(kd), at, 10, id), p(q, "pager")), at);
			case "detail":
				return it == null ? new JSONObject() : cat.detail(it, at, fav(p(q, "userid"), id) != null);
			case "zx":
				return it == null ? new JSONObject() : cat.zx(it, at, fav(p(q, "uid"), id) != null);
			}
		}
		JSONObject u = users.get(id);
		switch (a) {
		// home, city, map
		case "indeximage2": {
			JSONObject c = cat.city(id, p(q, "city"));
			return J("id", c.getString("id"), "id2", c.getString("id"), "paths", cat.banners(c), "areaAreas", cat.areas(c));
		}
		case "choicecity":
			return cat.choiceCity();
		case "searchcity":
			return cat.searchCity(p(q, "key"));
		case "Channel":
			return cat.channel(at, Catalog.num(p(q, "km"), 5));
		case "mainmapdata":
		case "mapcenternearjson": {
			List<JSONObject> kds = new ArrayList<>();
			for (Object k : cat.kinds) if (p(q, "type").equals(((JSONObject) k).getString("map"))) kds.add((JSONObject) k);
			if (kds.isEmpty())
				for (Object k : cat.kinds) if (((JSONObject) k).containsKey("table")) kds.add((JSONObject) k);
			return cat.rows(cat.near(kds, at, 5, ""), at);
		}
		case "getmapdata": {
			int k = Catalog.num(p(q, "parentId"), 0);
			if (k < 1 || k > 9) return new JSONArray();
			List<Catalog.Item> l = cat.near(List.of(cat.kinds.getJSONObject(k - 1)), at, Catalog.num(p(q, "km"), 5), "");
			l.removeIf(i -> !i.cls.equals(p(q, "typename")));
			return cat.rows(l, at);
		}
		case "MapForApp": {
			List<Catalog.Item> l = new ArrayList<>();
			for (Object k : cat.kinds)
				if (((JSONObject) k).containsKey("table")) l.addAll(cat.select((JSONObject) k, cat.city(p(q, "city")), "", "", p(q, "key")));
			l.sort(Comparator.comparingDouble(i -> Catalog.km(at, i)));
			return cat.rows(l, at);
		}
		case "appdown":
			if (id.isEmpty()) return status("0");
			devices.put(id, p(q, "version") + " " + p(q, "market") + " " + p(q, "timelast"));
			return status("1");
		// info stations
		case "getzxdata":
		case "getzxsearchdata": {
			JSONObject kd = null;
			for (Object k : cat.kinds) if (p(q, "type").equals(((JSONObject) k).getString("zx"))) kd = (JSONObject) k;
			return it == null || kd == null ? new JSONArray() : cat.zxList(it, kd, p(q, "search"), p(q, "pager"), at);
		}
		case "getzxtraveldata":
		case "getzxtravelsearchdata": {
			JSONArray r = new JSONArray();
			if (it != null)
				for (Catalog.Item t : Catalog.page(cat.select(cat.kind("route"), it.city, "", "", p(q, "search")), p(q, "pager")))
					r.add(J("id", t.id, "name", t.name, "image", cat.image(t), "titckname", t.cls, "price", Catalog.money(t.price)));
			return r;
		}
		case "clickhear2":
		case "zxzlike":
			if (it == null) return status("0");
			it.likes++;
			return status("1");
		case "favorite":
			return favorite(p(q, "userid"), id, p(q, "ad"));
		case "zxzfavorite":
			return status(favorite(p(q, "uid"), id, p(q, "ad")));
		case "favoritelist3": {
			JSONArray r = new JSONArray();
			for (JSONObject f : favs) {
				Catalog.Item i = cat.items.get(f.getString("shopid"));
				if (f.getString("uid").equals(p(q, "userid")) && p(q, "type").equals(i.kind.getString("list")))
					r.add(J("id", f.getString("id"), "shopid", i.id, "name", i.name, "path", cat.image(i), "bid", i.bid,
							"type", i.cls, "address", i.address));
			}
			return r;
		}
		case "datelefavorite2": {
			if (!q.containsKey("ids")) return J("del", orders.remove(order(id)) ? "1" : "0");
			int gone = 0;
			String[] ids = p(q, "ids").split(",");
			for (String f : ids) {
				JSONObject hit = null;
				for (JSONObject o : favs) if (o.getString("id").equals(f.trim()) && o.getString("uid").equals(p(q, "userid"))) hit = o;
				if (hit != null && favs.remove(hit)) gone++;
			}
			return status(gone == ids.length ? "1" : "0");
		}
		// orders
		case "calendar":
			return cat.calendar(id);
		case "zxzpay": {
			int n = Catalog.num(p(q, "num"), 0);
			double price = cat.price(p(q, "pid"));
			if (!users.containsKey(p(q, "uid")) || id.isEmpty() || order(id) != null || n < 1) return status("0");
			orders.add(J("orderid", id, "uid", p(q, "uid"), "pid", p(q, "pid"), "type", p(q, "type"),
					"name", p(q, "pname").isEmpty() ? cat.productName(p(q, "pid")) : p(q, "pname"),
					"person", p(q, "name"), "phone", p(q, "phone"), "comedate", p(q, "comedate"), "godate", p(q, "godate"),
					"cometime", p(q, "cometime"), "invoice", p(q, "invoice"),
					"price", Catalog.money(price >= 0 ? price : Double.parseDouble("0" + p(q, "price"))), "num", String.valueOf(n),
					"status", p(q, "paytype").isEmpty() ? "AP" : p(q, "paytype"), "time", now(), "ms", System.currentTimeMillis()));
			return status("1");
		}
		case "orderlistdata2": {
			List<JSONObject> l = ordersOf(p(q, "uid"), p(q, "type"));
			long month = System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
			l.removeIf(o -> p(q, "time").equals("1") == o.getLongValue("ms") > month);
			JSONArray r = new JSONArray();
			for (JSONObject o : Catalog.page(l, p(q, "pager")))
				r.add(J("orderid", o.get("orderid"), "name", o.get("name"), "price", o.get("price"), "num", o.get("num"),
						"type", o.get("type"), "status", o.get("status")));
			return r;
		}
		case "orderdetail2": {
			JSONObject o = order(id);
			return o == null ? J("name", "", "status", "", "time", "", "num", "", "price", "", "person", "", "phone", "")
					: J("name", o.get("name"), "status", o.get("status"), "time", o.get("time"), "num", o.get("num"),
							"price", total(o), "person", o.get("person"), "phone", o.get("phone"));
		}
		case "cancleorder": {
			JSONObject o = order(id);
			if (o == null || o.getString("status").equals("C")) return status("0");
			o.put("status", "C");
			return status("1");
		}
		case "orderlistdata": { // type: 1 or two digits, group (1 all, 2 tickets, 3 hotels, 4 flights) and state (1 all, 2 unpaid, 3 other)
			String t = p(q, "type"), g = t.length() > 1 ? new String[] { "ALL", "ALL", "TIC", "H", "F" }[Catalog.num(t.substring(0, 1), 1) % 5] : "ALL";
			List<JSONObject> l = ordersOf(id, g);
			int wait = 0;
			for (JSONObject o : l) if (o.getString("status").equals("AP")) wait++;
			if (t.endsWith("2") || t.endsWith("3")) l.removeIf(o -> o.getString("status").equals("AP") != t.endsWith("2"));
			JSONArray r = new JSONArray();
			for (JSONObject o : Catalog.page(l, p(q, "pager")))
				r.add(J("typeid", o.get("type"), "name", o.get("name"), "num", o.get("num"), "ordernum", o.get("orderid"),
						"ordertime", o.get("time"), "price", total(o), "status", o.get("status")));
			return J("numwait", String.valueOf(wait), "numpay", String.valueOf(ordersOf(id, g).size() - wait), "datas", r);
		}
		case "orderdetail": { // status codes per detail type 0 generic, 1 scenic, 2 hotel, 3 flight: unpaid, cancelled, other
			JSONObject o = order(id);
			if (o == null) return new JSONObject();
			String[] codes = new String[][] { { "0", "2", "1" }, { "3", "8", "4" }, { "W", "G", "S" }, { "W", "C", "S" } }[Catalog.num(p(q, "type"), 0) & 3];
			String st = o.getString("status"), code = codes[st.equals("AP") ? 0 : st.equals("C") ? 1 : 2];
			Catalog.Item place = cat.place(o.getString("pid"));
			return J("address", place == null ? "" : place.address, "phone", place == null ? "" : place.phone,
					"timea", o.get("comedate"), "timeb", o.get("godate"), // no order here is a flight: its fields stay empty
					"hangbannum", "", "addressa", "", "addressb", "", "baoxian", "", "cangwei", "", "zhengjian", "",
					"orderid", o.get("orderid"), "ordernum", p(q, "type").equals("2") ? o.get("num") : o.get("orderid"),
					"ordertime", o.get("time"), "name", o.get("name"), "nameproduct", o.get("name"), "roomname", o.get("name"),
					"num", o.get("num"), "num2", o.get("num"), "roomnum", o.get("num"), "price", total(o), "type", o.get("type"),
					"person", o.get("person"), "orderperson", o.get("person"), "username", o.get("person"),
					"userphone", o.get("phone"), "status", code);
		}
		case "hotelroombook":
		case "receipt":
		case "subopinion":
			if (a.equals("subopinion") && p(q, "text").trim().isEmpty()) return status("2");
			notes.add(new JSONObject(new HashMap<>(q)));
			return status("1");
		case "specialOrder":
			if (p(q, "name").isEmpty() || p(q, "phone").isEmpty()) return "0";
			notes.add(new JSONObject(new HashMap<>(q)));
			return "1";
		case "referee":
			for (JSONObject nt : notes) if (p(q, "refereeID").equals(nt.getString("refereeID"))) return "1";
			if (p(q, "refereeName").isEmpty()) return "1";
			notes.add(new JSONObject(new HashMap<>(q)));
			return "0";
		case "buycarlistdata": // nothing in the app puts goods in a cart
			return new JSONArray();
		case "getmymessage": {
			JSONArray r = new JSONArray();
			for (JSONObject o : ordersOf(p(q, "userid"), "ALL"))
				r.add(J("name", "订单通知", "time", o.get("time"), "text", "您的订单" + o.get("name") + "（" + o.get("orderid") + "）"
						+ (o.getString("status").equals("AP") ? "已提交，等待支付。" : o.getString("status").equals("C") ? "已取消。" : "已处理。")));
			return r;
		}
		case "getabout":
			return J("text", cat.data.getJSONObject("texts").getString("about"));
		case "contactus":
		case "contactpro":
			return J("text", cat.data.getJSONObject("texts").getString(a));
		case "contactbusi":
			return cat.data.getJSONArray("partners");
		// account
		case "checkCode":
			return status(send(p(q, "name")));
		case "getjihuoma":
			return status(user(p(q, "name")) != null ? "2" : send(p(q, "name")));
		case "getjiaoyan":
			return status(user(p(q, "name")) == null ? "2" : send(p(q, "name")));
		case "yanjiaoyan":
			if (!code(p(q, "name"), p(q, "text"))) return status("6");
			verified.add(p(q, "name"));
			return status("5");
		case "findpass2": {
			JSONObject v = user(p(q, "name"));
			if (v == null || p(q, "password").isEmpty() || !verified.remove(p(q, "name"))) return status("0");
			v.put("password", p(q, "password"));
			return status("1");
		}
		case "register2": {
			String name = p(q, "name");
			boolean phone = p(q, "phone").equals("1");
			if (user(name) != null) return status(phone ? "2" : "7");
			if (phone && !code(name, p(q, "jihuoma"))) return status("6");
			if (name.isEmpty() || p(q, "password").isEmpty()) return status("8");
			JSONObject v = J("id", String.valueOf(100001 + users.size()), "name", name, "phone", phone ? name : "",
					"email", phone ? "" : name, "password", p(q, "password"), "header", "", "sex", "", "borithday", "", "address", "");
			users.put(v.getString("id"), v);
			return person(v, "5");
		}
		case "login2": {
			JSONObject v = user(p(q, "name"));
			return v == null ? status("2") : !p(q, "password").equals(v.getString("password")) ? status("3") : person(v, "1");
		}
		case "phonelogin2": {
			JSONObject v = user(p(q, "phone"));
			return v == null ? status("2") : !code(p(q, "phone"), p(q, "checkCode")) ? status("3") : person(v, "1");
		}
		case "getpersoninfo2":
			return u == null ? status("0") : person(u, "1");
		case "sendpass":
			if (u == null || !p(q, "pass").equals(u.getString("password")) || p(q, "pass2").isEmpty()) return status("0");
			u.put("password", p(q, "pass2"));
			return status("1");
		case "sendpersoninfo3": {
			if (u == null) return status("4");
			JSONObject byPhone = user(p(q, "phone")), byMail = user(p(q, "email"));
			if (byPhone != null && byPhone != u) return status("2");
			if (byMail != null && byMail != u) return status("3");
			for (String f : new String[] { "name", "borithday", "phone", "sex", "email", "address" }) u.put(f, p(q, f));
			return status("1");
		}
		case "sendpersonheader": {
			if (u == null) return status("0");
			byte[] img;
			try {
				img = Base64.getMimeDecoder().decode(p(q, "header"));
			} catch (IllegalArgumentException e) {
				return status("0");
			}
			if (img.length == 0) return status("0");
			String path = "/UploadFile/" + id + "-" + seq++ + ".jpg";
			avatars.put(path, img);
			u.put("header", "http://" + API + path);
			return status("1");
		}
		}
		return status("0");
	}

	/** the booking open API: TicketSenicSpotInfo answers a scenic spot's tickets; other interfaces are not served */
	JSONObject openApi(Map<String, String> q) {
		JSONObject r = JSON.parseObject(p(q, "RequestJson"));
		if (r == null || !"TicketSenicSpotInfo".equals(r.getString("Interface")))
			return J("ResponseStatus", J("Ack", "Failure", "Errors", List.of(J("Message", "unsupported interface"))));
		JSONArray spots = new JSONArray();
		for (Object sid : JSON.parseObject(r.getString("RequestBody")).getJSONArray("ID")) {
			Catalog.Item it = cat.items.get(String.valueOf(sid));
			if (it == null || !cat.key(it).equals("scenic")) continue;
			JSONArray res = new JSONArray();
			for (Object o : cat.subs(it)) {
				JSONObject s = (JSONObject) o;
				res.add(J("ID", s.get("id"), "Name", s.get("name"), "Price", s.get("price"), "MarketPrice", s.get("priceold"),
						"Description", s.get("text"), "AdvanceBookingDays", "1", "AdvanceBookingTime", "18:00"));
			}
			spots.add(J("ID", it.id, "Price", Catalog.money(cat.minPrice(it)),
					"ProductList", List.of(J("ProductBasicInfo", J("ID", it.id), "ResourceList", res))));
		}
		return J("ResponseStatus", J("Ack", "Success"), "ResponseBody", J("ScenicSpotList", spots).toJSONString());
	}
}

/*
 * Stand-in for the app's backend data (stubs/): the cities and places built from data.json (25 a kind per city),
 * with the rows and detail pages the app's beans parse, computed per request: filter, sort, page, distance.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class Catalog {

	static class Item {
		String id, name, cls, area, phone, address, bid;
		JSONObject kind, city;
		int k, c, i, clsIdx, areaIdx, likes;
		double x, y, price;
	}

	final JSONObject data;
	final JSONArray cities, kinds;
	final Map<String, Item> items = new LinkedHashMap<>();
	/** actiontype -> {kind key, operation} as data.json lists them */
	final Map<String, String[]> actions = new HashMap<>();

	Catalog() throws Exception {
		try (InputStream in = Catalog.class.getResourceAsStream("/stubserver/data.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		cities = data.getJSONArray("cities");
		kinds = data.getJSONArray("kinds");
		for (int k = 0; k < kinds.size(); k++) {
			JSONObject kd = kinds.getJSONObject(k);
			JSONObject acts = kd.getJSONObject("actions");
			for (String a : acts.keySet()) actions.put(a, new String[] { kd.getString("key"), acts.getString(a) });
			for (int c = 0; c < cities.size(); c++)
				for (int i = 0; i < 25; i++) add(kd, k + 1, c, i);
		}
	}

	/**
	 * Places are generated here rather than read from a store. Each kind gets 25 per city, with id
	 * k*1000 + c*100 + i + 1; for example, kind 1, the first city and index 7 give 1008. Each
	 * place sits on a spiral around the city's point, so the same ids, names and positions come
	 * back on every run.
	 */
	private void add(JSONObject kd, int k, int c, int i) {
		Item it = new Item();
		it.kind = kd;
		it.city = cities.getJSONObject(c);
		it.k = k;
		it.c = c;
		it.i = i;
		it.id = String.valueOf(k * 1000 + c * 100 + i + 1);
		List<String> pre = strs(kd, "pre"), cls = strs(kd, "cls"), suf = kd.containsKey("suf") ? strs(kd, "suf") : cls,
				areas = strs(it.city, "areas");
		it.clsIdx = i / 5 % cls.size();
		it.cls = cls.get(it.clsIdx);
		it.name = pre.get(i % 5) + suf.get(i / 5 % suf.size());
		it.areaIdx = i % areas.size();
		it.area = areas.get(it.areaIdx);
		double r = 0.15 * (i + 1), a = i * 2.4, cy = it.city.getDoubleValue("y");
		it.y = Math.round((cy + r * Math.sin(a) / 111) * 1e6) / 1e6;
		it.x = Math.round((it.city.getDoubleValue("x") + r * Math.cos(a) / (111 * Math.cos(Math.toRadians(cy)))) * 1e6) / 1e6;
		int lo = kd.getJSONArray("price").getIntValue(0), span = kd.getJSONArray("price").getIntValue(1) - lo;
		it.price = lo + (span == 0 ? 0 : i * 37 % (span + 1));
		it.phone = it.city.getString("tel") + "-" + (60000000 + k * 10000 + i * 37);
		it.address = it.city.getString("name") + it.area + pre.get(i % 5) + "路" + (i + 1) + "号";
		it.bid = i % 3 == 0 ? "1" : "";
		it.likes = 10 + i * 13 % 90;
		items.put(it.id, it);
	}

	// ---- small helpers

	static List<String> strs(JSONObject o, String key) {
		return o.getJSONArray(key).toJavaList(String.class);
	}

	static String s(JSONObject o, String key) {
		String v = o.getString(key);
		return v == null ? "" : v;
	}

	/** a form value; missing, "" and "null" alike */
	static String p(Map<String, String> q, String key) {
		String v = q.get(key);
		return v == null || v.equals("null") ? "" : v;
	}

	static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static JSONObject J(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int n = 0; n < kv.length; n += 2) o.put((String) kv[n], kv[n + 1]);
		return o;
	}

	/** locationx = longitude, locationy = latitude; null when not sent */
	static double[] at(Map<String, String> q) {
		try {
			return new double[] { Double.parseDouble(p(q, "locationx")), Double.parseDouble(p(q, "locationy")) };
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static double km(double[] at, Item it) {
		if (at == null) return 0;
		double la = Math.toRadians(at[1]), lb = Math.toRadians(it.y);
		double h = Math.pow(Math.sin((lb - la) / 2), 2)
				+ Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(Math.toRadians(it.x - at[0]) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}

	static <T> List<T> page(List<T> l, String pager) {
		int from = Math.min(l.size(), (Math.max(1, num(pager, 1)) - 1) * 20);
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + 20)));
	}

	String fmt(Item it, String key) {
		return s(it.kind, key).replace("{name}", it.name).replace("{city}", it.city.getString("name"))
				.replace("{cityid}", it.city.getString("id")).replace("{area}", it.area).replace("{cls}", it.cls)
				.replace("{price}", String.valueOf((int) it.price)).replace("{id}", it.id);
	}

	String key(Item it) {
		return it.kind.getString("key");
	}

	JSONObject kind(String key) {
		for (int k = 0; k < kinds.size(); k++)
			if (kinds.getJSONObject(k).getString("key").equals(key)) return kinds.getJSONObject(k);
		return null;
	}

	/** the city the first matching value names, by id or name ("北京" finds 北京市); the first city when none does */
	JSONObject city(String... qs) {
		for (String q : qs)
			for (int c = 0; c < cities.size(); c++) {
				JSONObject o = cities.getJSONObject(c);
				String n = o.getString("name");
				if (o.getString("id").equals(q) || !q.isEmpty() && (n.contains(q) || q.contains(n))) return o;
			}
		return cities.getJSONObject(0);
	}

	String areaId(JSONObject city, int idx) {
		return city.getString("id") + (idx + 1);
	}

	// ---- selection

	List<Item> select(JSONObject kd, JSONObject city, String cls, String area, String key) {
		List<Item> l = new ArrayList<>();
		for (Item it : items.values())
			if (it.kind == kd && (city == null || it.city == city)
					&& (cls.isEmpty() || cls.equals("0") || cls.equals(String.valueOf(it.clsIdx + 1)))
					&& (area.isEmpty() || area.equals("0") || area.equals(areaId(it.city, it.areaIdx)))
					&& (key.isEmpty() || it.name.contains(key) || it.address.contains(key) || it.cls.contains(key)))
				l.add(it);
		return l;
	}

	/** the items of the given kinds within km of the point, nearest first */
	List<Item> near(List<JSONObject> kds, double[] at, double km, String except) {
		List<Item> l = new ArrayList<>();
		for (Item it : items.values())
			if (kds.contains(it.kind) && !it.id.equals(except) && km(at, it) <= km) l.add(it);
		l.sort(Comparator.comparingDouble(it -> km(at, it)));
		return l;
	}

	/** the sort codes the list screens send; 2 and 3 differ by screen */
	void sort(List<Item> l, String kind, String sort, double[] at) {
		Comparator<Item> dist = Comparator.comparingDouble(it -> km(at, it)), hot = (a, b) -> b.likes - a.likes,
				price = Comparator.comparingDouble(it -> it.price), c = null;
		switch (sort) {
		case "1": c = dist; break;
		case "2": c = kind.equals("scenic") ? dist : hot; break;
		case "3": c = kind.equals("scenic") ? (a, b) -> b.i % 5 - a.i % 5 : kind.equals("agency") ? price : hot; break;
		case "4": c = hot; break;
		case "5": c = price.reversed(); break;
		case "6": c = price; break;
		}
		if (c != null) l.sort(c);
	}

	// ---- rows

	String image(Item it) {
		return key(it) + "/" + it.id + ".jpg";
	}

	String start(Item it) {
		return key(it).equals("scenic") || key(it).equals("hotel") ? String.valueOf(1 + it.i % 5) : "0";
	}

	/** whether an info station is open (one in four is not) */
	boolean open(Item it) {
		return key(it).equals("zxz") && it.i % 4 != 3;
	}

	double minPrice(Item it) {
		double m = it.price;
		for (Object o : subs(it)) m = Math.min(m, ((JSONObject) o).getDoubleValue("price"));
		return m;
	}

	/** one list row: every field GeneralItem, TravelTwoBean and the map read */
	JSONObject row(Item it, double[] at) {
		return J("id", it.id, "name", it.name, "address", it.address, "phone", it.phone, "distance", money(km(at, it)),
				"imagepath", image(it), "bid", it.bid, "type", it.cls, "foodtype", it.cls, "area", it.area,
				"time", s(it.kind, "time"), "start", start(it), "priceticket", String.valueOf((int) minPrice(it)),
				"price", money(it.price), "isopen", open(it), "ctripID", it.id,
				"fromtable", it.kind.getString("table"), "position_x", it.x, "position_y", it.y);
	}

	JSONArray rows(List<Item> l, double[] at) {
		JSONArray a = new JSONArray();
		for (Item it : l) a.add(row(it, at));
		return a;
	}

	JSONArray classes(JSONObject kd) {
		JSONArray a = new JSONArray();
		a.add(J("id", "0", "name", "全部"));
		List<String> cls = strs(kd, "cls");
		for (int n = 0; n < cls.size(); n++) a.add(J("id", String.valueOf(n + 1), "name", cls.get(n)));
		return a;
	}

	JSONArray areas(JSONObject city) {
		JSONArray a = new JSONArray();
		a.add(J("id", "0", "name", "全部"));
		List<String> l = strs(city, "areas");
		for (int n = 0; n < l.size(); n++) a.add(J("id", areaId(city, n), "name", l.get(n)));
		return a;
	}

	JSONArray banners(JSONObject city) {
		JSONArray a = new JSONArray();
		for (Item it : select(kind("scenic"), city, "", "", "").subList(0, 3))
			a.add(J("id", it.id, "idx", it.id, "name", it.name, "path", "banner/" + it.id + ".jpg"));
		return a;
	}

	JSONObject choiceCity() {
		JSONArray hots = new JSONArray(), lists = new JSONArray();
		TreeMap<String, List<JSONObject>> byLetter = new TreeMap<>();
		for (int c = 0; c < cities.size(); c++) {
			JSONObject o = cities.getJSONObject(c);
			if (o.getBooleanValue("hot")) hots.add(J("id", o.getString("id"), "name", o.getString("name")));
			byLetter.computeIfAbsent(o.getString("letter"), l -> new ArrayList<>()).add(o);
		}
		for (Map.Entry<String, List<JSONObject>> e : byLetter.entrySet()) {
			lists.add(J("id", "", "name", e.getKey(), "letter", e.getKey(), "type", "1"));
			for (JSONObject o : e.getValue())
				lists.add(J("id", o.getString("id"), "name", o.getString("name"), "letter", e.getKey(), "type", "2"));
		}
		return J("cityhots", hots, "citylists", lists);
	}

	JSONArray searchCity(String key) {
		JSONArray a = new JSONArray();
		for (int c = 0; c < cities.size(); c++) {
			JSONObject o = cities.getJSONObject(c);
			if (!key.isEmpty() && (o.getString("name").contains(key) || o.getString("letter").equalsIgnoreCase(key)))
				a.add(J("id", o.getString("id"), "name", o.getString("name")));
		}
		return a;
	}

	/** the map menu: the nine categories (ParentId 0), then each one's classes with the count near the point */
	JSONArray channel(double[] at, double km) {
		JSONArray top = new JSONArray(), sub = new JSONArray();
		for (int k = 0; k < 9; k++) {
			JSONObject kd = kinds.getJSONObject(k);
			List<Item> l = near(List.of(kd), at, km, "");
			top.add(J("Id", String.valueOf(k + 1), "Name", kd.getString("chan"), "Number", String.valueOf(l.size()), "ParentId", 0));
			List<String> cls = strs(kd, "cls");
			for (int n = 0; n < cls.size(); n++) {
				int count = 0;
				for (Item it : l) if (it.clsIdx == n) count++;
				sub.add(J("Id", (k + 1) + "-" + (n + 1), "Name", cls.get(n), "Number", String.valueOf(count), "ParentId", k + 1));
			}
		}
		top.addAll(sub);
		return top;
	}

	// ---- details

	/** tickets, rooms, dishes or goods of an item: every field of Scenicitem, HotelRoom, FoodFeatures, ZiXunTitckBean */
	JSONArray subs(Item it) {
		JSONArray a = new JSONArray(), t = it.kind.getJSONArray("subs");
		for (int j = 0; t != null && j < t.size(); j++) {
			JSONObject s = new JSONObject(new LinkedHashMap<>(t.getJSONObject(j)));
			double pr = it.price * ((Number) s.remove("rate")).doubleValue();
			String sid = it.id + "-" + (j + 1), text = s.containsKey("text") ? s.getString("text") : "<p>" + s.getString("name") + "</p>";
			s.putAll(J("id", sid, "price", money(pr), "priceold", money(pr * 1.2), "image", key(it) + "/" + sid + ".jpg",
					"text", text, "info", text, "infos", fmt(it, "text"), "titckname", s.getString("name"),
					"productid", sid, "tid", sid, "spotid", it.id, "sceneryId", it.id, "hotelid", it.id,
					"roomtypeid", sid, "policyid", "1"));
			a.add(s);
		}
		return a;
	}

	/** the price of a product id (an item, or "item-n" for its n-th ticket/room/dish), -1 when unknown */
	/** the place a product id ("place" or "place-room number") belongs to */
	Item place(String pid) {
		int d = pid.indexOf('-');
		return items.get(d < 0 ? pid : pid.substring(0, d));
	}

	double price(String pid) {
		int d = pid.indexOf('-');
		Item it = place(pid);
		if (it == null) return -1;
		if (d < 0) return it.price;
		JSONArray s = subs(it);
		int n = num(pid.substring(d + 1), 0);
		return n >= 1 && n <= s.size() ? s.getJSONObject(n - 1).getDoubleValue("price") : -1;
	}

	String productName(String pid) {
		int d = pid.indexOf('-');
		Item it = place(pid);
		if (it == null || d < 0) return it == null ? "" : it.name;
		return it.name + " " + subs(it).getJSONObject(num(pid.substring(d + 1), 1) - 1).getString("name");
	}

	Item agency(Item route) {
		return items.get(String.valueOf(kinds.indexOf(kind("agency")) * 1000 + 1000 + route.c * 100 + route.i / 2 + 1));
	}

	/** a detail page: the fields every Sce*Detail bean reads, plus the kind's own */
	JSONObject detail(Item it, double[] at, boolean fav) {
		JSONObject o = J("id", it.id, "name", it.name, "address", it.address, "phone", it.phone,
				"distance", money(km(at, it)), "topimage", image(it), "iscollect", fav ? "1" : "0",
				"likenum", String.valueOf(it.likes), "type", it.cls, "text", fmt(it, "text"),
				"positionx", String.valueOf(it.x), "positiony", String.valueOf(it.y), "start", start(it), "star", start(it),
				"time", s(it.kind, "time"));
		JSONArray subs = subs(it);
		switch (key(it)) {
		case "scenic":
			JSONArray tese = new JSONArray(), around = new JSONArray();
			JSONArray spots = it.kind.getJSONArray("spots");
			for (int j = 0; j < spots.size(); j++)
				tese.add(J("title", spots.getJSONObject(j).getString("title"), "image", "scenic/" + it.id + "-s" + (j + 1) + ".jpg",
						"text", spots.getJSONObject(j).getString("text").replace("{name}", it.name)));
			double[] here = { it.x, it.y };
			for (Item h : near(List.of(kind("hotel")), here, 50, "").subList(0, 5)) {
				JSONObject r = row(h, here);
				r.putAll(J("image", image(h), "cplant", !h.bid.isEmpty()));
				around.add(r);
			}
			o.putAll(J("timea", s(it.kind, "time"), "timeb", s(it.kind, "season"), "titcks", subs, "tese", tese, "around", around));
			break;
		case "food":
		case "shop":
			List<String> names = new ArrayList<>();
			for (Object f : subs) names.add(((JSONObject) f).getString("name"));
			o.putAll(J("tese", String.join("、", names), "features", subs));
			break;
		case "hotel":
			o.putAll(J("sheshi", s(it.kind, "sheshi"), "rooms", subs));
			break;
		case "route":
			Item ag = agency(it);
			o.putAll(J("traffic", s(it.kind, "traffic"), "business", ag.name, "businessid", ag.id, "phone", ag.phone,
					"price", money(it.price), "xingchen", fmt(it, "xingchen"), "luxian", fmt(it, "luxian"),
					"priceshuo", fmt(it, "priceshuo"), "yuding", fmt(it, "yuding")));
			break;
		case "agency":
			JSONArray routers = new JSONArray();
			for (Item r : items.values())
				if (key(r).equals("route") && agency(r) == it) routers.add(J("id", r.id, "name", r.name, "price", money(r.price)));
			o.putAll(J("xuke", fmt(it, "xuke"), "yewu", fmt(it, "yewu"), "routers", routers));
			break;
		}
		return o;
	}

	/** an info-station product page (ZiXunDetailBean) */
	JSONObject zx(Item it, double[] at, boolean fav) {
		JSONArray images = new JSONArray();
		for (int j = 1; j <= 3; j++) images.add(J("path", "zxz/" + it.id + "-" + j + ".jpg"));
		JSONObject o = J("id", it.id, "name", it.name, "address", it.address, "phone", it.phone,
				"distance", money(km(at, it)), "position_x", it.x, "position_y", it.y, "likenum", String.valueOf(it.likes),
				"iscollection", fav, "images", images, "webtext", fmt(it, "text"), "titcks", subs(it), "type", it.cls,
				"time", s(it.kind, "time"), "price", money(it.price));
		if (key(it).equals("route"))
			o.putAll(J("type", s(it.kind, "traffic"), "business", agency(it).name, "xingchen", fmt(it, "xingchen"),
					"tese", fmt(it, "luxian"), "feiyong", fmt(it, "priceshuo"), "xuzhi", fmt(it, "yuding")));
		return o;
	}

	/** a station's products of one kind (ZiXunListBean), nearest to the station first */
	JSONArray zxList(Item station, JSONObject kd, String key, String pager, double[] at) {
		List<Item> l = select(kd, station.city, "", "", key);
		double[] here = { station.x, station.y };
		l.sort(Comparator.comparingDouble(it -> km(here, it)));
		JSONArray a = new JSONArray();
		for (Item it : page(l, pager))
			a.add(J("id", it.id, "name", it.name, "image", image(it), "price", String.valueOf((int) minPrice(it)),
					"phoneortime", key(it).equals("culture") ? s(kd, "time") : it.phone, "type", it.cls,
					"distance", money(km(at, it)), "address", it.address));
		return a;
	}

	/** bookable dates with prices: from today to the end of next month (of this year) */
	JSONArray calendar(String pid) {
		JSONArray a = new JSONArray();
		double pr = price(pid);
		LocalDate d = LocalDate.now(), end = d.getMonthValue() < 12 ? d.plusMonths(1) : d;
		for (end = end.withDayOfMonth(end.lengthOfMonth()); pr >= 0 && !d.isAfter(end); d = d.plusDays(1))
			a.add(J("cal", d.toString(), "price", String.valueOf((int) pr)));
		return a;
	}
}

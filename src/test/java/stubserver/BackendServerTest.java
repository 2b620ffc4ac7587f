package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server's own rules, through HTTP as the app sends them (form POST to the fixed host via the proxy). */
public class BackendServerTest {
	static BackendServer server;
	static Proxy proxy;

	@BeforeClass
	public static void up() throws Exception {
		server = new BackendServer();
		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.start(0)));
	}

	@AfterClass
	public static void down() {
		server.stop();
	}

	static String post(String... kv) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.travelapp.example/androidapp/AndroidService.ashx").openConnection(proxy);
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static JSONArray scenic(String cls, String area, String sort, String pager) throws Exception {
		return JSON.parseObject(post("actiontype", "scenicspots4", "class", cls, "city", "1", "area", area, "sort", sort,
				"locationx", "116.397", "locationy", "39.909", "pager", pager)).getJSONArray("datalist");
	}

	static String login(String name, String password) throws Exception {
		return JSON.parseObject(post("actiontype", "login2", "type", "1", "name", name, "password", password)).getString("status");
	}

	@Test
	public void listsPageFilterAndSort() throws Exception {
		assertEquals(20, scenic("0", "0", "0", "1").size());
		assertEquals(5, scenic("0", "0", "0", "2").size());
		assertEquals(0, scenic("0", "0", "0", "3").size());
		for (Object r : scenic("2", "0", "0", "1")) assertEquals("古寺", ((JSONObject) r).getString("type"));
		for (Object r : scenic("0", "12", "0", "1")) assertEquals("西城区", ((JSONObject) r).getString("area"));
		JSONArray byDistance = scenic("0", "0", "2", "1"), byPrice = scenic("0", "0", "6", "1");
		for (int i = 1; i < 20; i++) {
			assertTrue(byDistance.getJSONObject(i - 1).getDoubleValue("distance") <= byDistance.getJSONObject(i).getDoubleValue("distance"));
			assertTrue(byPrice.getJSONObject(i - 1).getDoubleValue("price") <= byPrice.getJSONObject(i).getDoubleValue("price"));
		}
		JSONArray found = JSON.parseArray(post("actiontype", "foodsearch2", "city", "1", "key", "火锅", "pager", "1"));
		assertEquals(5, found.size());
		assertTrue(found.getJSONObject(0).getString("name").contains("火锅"));
	}

	@Test
	public void accountCodesAndLoginFailures() throws Exception {
		assertEquals("2", login("13900000001", "secret1"));
		assertEquals("1", JSON.parseObject(post("actiontype", "getjihuoma", "name", "13900000001", "phone", "1")).getString("status"));
		String code = server.lastCode("13900000001");
		assertEquals("6", JSON.parseObject(post("actiontype", "register2", "type", "1", "name", "13900000001",
				"password", "secret1", "phone", "1", "jihuoma", code.equals("000000") ? "111111" : "000000")).getString("status"));
		JSONObject person = JSON.parseObject(post("actiontype", "register2", "type", "1", "name", "13900000001",
				"password", "secret1", "phone", "1", "jihuoma", code));
		assertEquals("5", person.getString("status"));
		assertEquals("2", JSON.parseObject(post("actiontype", "getjihuoma", "name", "13900000001", "phone", "1")).getString("status"));
		assertEquals("3", login("13900000001", "wrong"));
		assertEquals("1", login("13900000001", "secret1"));
		post("actiontype", "checkCode", "name", "13900000001");
		assertEquals("3", JSON.parseObject(post("actiontype", "phonelogin2", "phone", "13900000001", "checkCode", "x")).getString("status"));
		assertEquals(person.getString("id"), JSON.parseObject(post("actiontype", "phonelogin2", "phone", "13900000001",
				"checkCode", server.lastCode("13900000001"))).getString("id"));
	}

	@Test
	public void favouritesAddListDelete() throws Exception {
		assertEquals("1", post("actiontype", "favorite", "userid", "100001", "id", "2003", "ad", "add", "type", "8"));
		assertEquals("2", post("actiontype", "favorite", "userid", "100001", "id", "2003", "ad", "add", "type", "8"));
		assertEquals("1", JSON.parseObject(post("actiontype", "fooddetail3", "id", "2003", "userid", "100001")).getString("iscollect"));
		JSONArray list = JSON.parseArray(post("actiontype", "favoritelist3", "userid", "100001", "type", "3"));
		assertEquals("2003", list.getJSONObject(0).getString("shopid"));
		assertEquals("[]", post("actiontype", "favoritelist3", "userid", "100001", "type", "8"));
		assertEquals("1", JSON.parseObject(post("actiontype", "datelefavorite2", "ids", list.getJSONObject(0).getString("id"),
				"userid", "100001")).getString("status"));
		assertEquals("[]", post("actiontype", "favoritelist3", "userid", "100001", "type", "3"));
		assertEquals("4", post("actiontype", "favorite", "userid", "100001", "id", "2003", "ad", "del", "type", "8"));
	}

	@Test
	public void ordersFromZxzpay() throws Exception {
		assertEquals("1", JSON.parseObject(post("actiontype", "zxzpay", "id", "100001123", "uid", "100001", "pid", "1001-1",
				"type", "TIC", "paytype", "AP", "pname", "东湖公园 成人票", "name", "张三", "phone", "13800000000",
				"price", "20.0", "num", "3")).getString("status"));
		JSONArray all = JSON.parseArray(post("actiontype", "orderlistdata2", "uid", "100001", "type", "ALL", "time", "0", "pager", "1"));
		assertEquals(1, all.size());
		assertEquals("AP", all.getJSONObject(0).getString("status"));
		assertEquals("[]", post("actiontype", "orderlistdata2", "uid", "100001", "type", "H", "time", "0", "pager", "1"));
		assertEquals("[]", post("actiontype", "orderlistdata2", "uid", "100001", "type", "TIC", "time", "1", "pager", "1"));
		assertEquals("60.00", JSON.parseObject(post("actiontype", "orderdetail2", "id", "100001123")).getString("price"));
		post("actiontype", "datelefavorite2", "id", "100001123");
		assertEquals("[]", post("actiontype", "orderlistdata2", "uid", "100001", "type", "ALL", "time", "0", "pager", "1"));
	}
}

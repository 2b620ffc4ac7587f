/*
 * Walks the backend calls under Robolectric. A BackendServer started on a free port is set as the
 * HTTP proxy, so every UtilJsonStatic call reaches it, and each result is checked against the
 * sizes and values the server answers with. The calls run in app order because the server keeps
 * state: a like raises the like count, the codes it issues feed registration and phone login, and
 * a placed order is then listed, detailed, cancelled and deleted. MyApp's static fields carry
 * city, position, login and order between calls and are reset when the walk ends.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.DataList;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.bean.WeatherArea;
import com.raltaro.cplatform.bean.ZiXunDetailBean;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.jsonparser.UtilJsonXieHotel;
import com.raltaro.cplatform.util.UtilSendDown;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every backend call of the app, sent by UtilJsonStatic through the proxy setting, parses into its beans. */
@RunWith(RobolectricTestRunner.class)
public class BackendWalkTest {

	@Test
	public void everyActiontypeParsesIntoItsBeans() throws Exception {
		BackendServer server = new BackendServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// start(0) returns the port the server bound, and that port becomes the proxy port.
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
		try {
			walk(server);
		} finally {
			server.stop();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			MyApp.person = null;
			MyApp.ISLOGIN = false;
			MyApp.LOGINUSERNAME = MyApp.amapcity = MyApp.checkcityid = MyApp.zxzorderid = MyApp.zxzordertype = "";
			MyApp.amaplatlng = null;
		}
	}

	private void walk(BackendServer server) throws Exception {
		// x is the longitude and y the latitude; LatLng takes the latitude first.
		double x = 116.397, y = 39.909;
		MyApp.amaplatlng = new LatLng(y, x);
		MyApp.amapcity = "北京市";
		WeatherArea area = UtilJsonStatic.getIndexImage2("", "北京市");
		// MyApp.checkcityid takes the area id found for 北京市 and keeps it for the calls that
		// follow.
		MyApp.checkcityid = area.getId();
		assertEquals(3, area.getPaths().size());
		assertEquals(5, area.getAreaAreas().size());
		assertEquals(2, UtilJsonStatic.getCity().getCityhots().size());
		assertEquals("北京市", UtilJsonStatic.CitySearchData("北京").get(0).getName());

		assertEquals(25, UtilJsonStatic.getMapcenterNearJson2(x, y, "scenic").size());
		assertFalse(UtilJsonStatic.getMapcenterNearJson(x, y).isEmpty());
		assertEquals("景区景点", UtilJsonStatic.getPopLeft(x, y, "北京市", "5").get(0).getName());
		assertEquals(5, UtilJsonStatic.getMapDataJson2(x, y, "2", "火锅").size());
		assertEquals("T_Catering", UtilJsonStatic.getSearchJson2(x, y, "火锅").get(0).getFromtable());

		assertEquals(20, UtilJsonStatic.getScenicData("0", "0", "0", "1").getDatalist().size());
		// Each list type must give a full first page of 20 items and 6 class types; the type name
		// labels any failure.
		for (String t : new String[] { "foodall2", "scenichotels4", "scenicculture2", "scenicleisure2", "lifelist", "scenicpublic" }) {
			DataList d = UtilJsonStatic.getListData(t, "0", "0", "0", "1");
			assertEquals(t, 20, d.getDatalist().size());
			assertEquals(t, 6, d.getClasstype().size());
		}
		assertEquals(20, UtilJsonStatic.getShoppingData("0", "0", 1, 0).getDatalist().size());
		assertEquals(20, UtilJsonStatic.travelRouter("0", "0", "0", "1").getDatalist().size());
		assertEquals(20, UtilJsonStatic.travelAgency("0", "0", "1").getDatalist().size());
		String[] searches = { "scenicsearch3", "公园", "foodsearch2", "火锅", "hotelsearch3", "如家", "culturesearch2", "话剧",
				"leisuresearch2", "温泉", "lifesearch", "超市", "publicsearch", "厕所", "zixunsearch", "机场", "zixunsearch2", "机场" };
		// The array holds pairs of actiontype and keyword, so the loop steps by two and sends
		// searches[i] with searches[i + 1].
		for (int i = 0; i < searches.length; i += 2)
			assertFalse(searches[i], UtilJsonStatic.getSearchData(searches[i], searches[i + 1], 1).isEmpty());
		assertFalse(UtilJsonStatic.getShoppingSearchData("茶", 1).isEmpty());
		assertFalse(UtilJsonStatic.travelRouterSearch(1, "江南").isEmpty());
		assertFalse(UtilJsonStatic.travelAgencySearch(1, "春秋").isEmpty());

		assertEquals(5, UtilJsonStatic.getScenicAll("1001").getAround().size());
		assertEquals(3, UtilJsonStatic.getFoodDetail("2001").getFeatures().size());
		assertEquals(3, UtilJsonStatic.getShoppingDetail("9001").getFeatures().size());
		assertEquals(3, UtilJsonStatic.getHotelDetail("3001").getRooms().size());
		assertFalse(UtilJsonStatic.getLeisureDetail("5001").getText().isEmpty());
		assertFalse(UtilJsonStatic.getCultureDetail("6001").getText().isEmpty());
		assertEquals("8001", UtilJsonStatic.getTravelRouterDetail("10001").getBusinessid());
		assertEquals(2, UtilJsonStatic.getTravelAgencyDetail("8001").getRouters().size());
		// The like count is read first so the click can be checked as raising it by exactly one,
		// for example from 7 to 8.
		String likes = UtilJsonStatic.getScenicAll("1001").getLikenum();
		assertEquals("1", UtilJsonStatic.clickhear("scenic", "1001"));
		assertEquals(Integer.parseInt(likes) + 1, Integer.parseInt(UtilJsonStatic.getScenicAll("1001").getLikenum()));
		assertEquals(20, UtilJsonStatic.getScenicData2(null, "" + x, "" + y, 1).size());
		assertEquals(20, UtilJsonStatic.getFoodData2("0", "" + x, "" + y, 1).size());
		assertEquals(20, UtilJsonStatic.getHotelData2("0", "" + x, "" + y, 1).size());
		assertEquals(5, UtilJsonStatic.getLeisureData2("" + x, "" + y, 2).size());
		assertEquals(20, UtilJsonStatic.getLifeData2("" + x, "" + y, 1).size());
		assertEquals(20, UtilJsonStatic.getPublicData2("" + x, "" + y, 1).size());

		// The id of the first station scopes the zixun list, search and grid calls below it.
		String station = UtilJsonStatic.getZiXunListData("0", "1").get(0).getId();
		assertEquals(19, UtilJsonStatic.getZiXunListData("-1", "1").size());
		// With -1 the list gives 19 items, and every one must be marked open.
		for (GeneralItem g : UtilJsonStatic.getZiXunListData("-1", "1")) assertTrue(g.isIsopen());
		for (int type = 1; type <= 6; type++)
			assertEquals(20, UtilJsonStatic.getZiXunTwoListData(type, 1, station).size());
		assertEquals(5, UtilJsonStatic.getZiXunTwoListSearchData("公园", 1, 1, station).size());
		assertEquals(20, UtilJsonStatic.getZiXunGridData("getzxtraveldata", 1, station, null).size());
		assertEquals(5, UtilJsonStatic.getZiXunGridData("getzxtravelsearchdata", 1, station, "江南").size());
		for (ZiXunDetailBean b : new ZiXunDetailBean[] { UtilJsonStatic.getZiXunDetailScenic("1001"), UtilJsonStatic.getZiXunDetailFood("2001"),
				UtilJsonStatic.getZiXunDetailYanChu("6001"), UtilJsonStatic.getZiXunDetailHotel("3001"), UtilJsonStatic.getZiXunDetailLeisure("5001"),
				UtilJsonStatic.getZiXunDetailShopping("9001"), UtilJsonStatic.getZiXunDetailTravelRouter("10001") }) {
			// Every detail kind must carry 3 images and a non-null ticket list.
			assertEquals(3, b.getImages().size());
			assertTrue(b.getTitcks() != null);
		}
		assertEquals("1", UtilJsonStatic.sendZxzLike("1001", "1"));
		assertFalse(UtilJsonStatic.sendCalendar("TIC", "1001-1").isEmpty());

		MyApp.LOGINUSERTYPE = "1";
		MyApp.LOGINUSERNAME = "13700000000";
		// Login before registration answers 2; registration then needs the code the server
		// recorded for the number after getjihuoma.
		assertEquals("2", UtilJsonStatic.Login("secret1"));
		assertEquals("1", UtilJsonStatic.getjihuoma("13700000000", "1"));
		assertEquals("5", UtilJsonStatic.Register("13700000000", "secret1", server.lastCode("13700000000"), "1"));
		assertEquals("1", UtilJsonStatic.Login("secret1"));
		assertEquals("1", UtilJsonStatic.getjihuoma("13700000000"));
		// getjihuoma with only the number issues a code, which PhoneLogin then sends; lastCode
		// reads the code the server holds for that number.
		assertEquals("1", UtilJsonStatic.PhoneLogin(server.lastCode("13700000000")));
		assertEquals("1", UtilJsonStatic.getjiaoyan("13700000000", "1"));
		assertEquals("5", UtilJsonStatic.yanjiaoyan("13700000000", server.lastCode("13700000000"), "1"));
		// The password goes from secret1 to secret2 by verification code, then to secret3 by
		// giving the old password.
		assertEquals("1", UtilJsonStatic.ChangePass2("13700000000", "secret2", "1"));
		assertEquals("1", UtilJsonStatic.ChangePass("secret2", "secret3"));
		assertEquals("1", UtilJsonStatic.subPersonInfo("小明", "1990-01-02", "13700000000", "1", "xm@travelapp.example", "北京"));
		// Sends the header as MIME Base64 of 200 zero bytes; getPersonInfo then fills
		// MyApp.person, whose header points under /UploadFile/.
		assertEquals("1", UtilJsonStatic.subPersonheader(Base64.getMimeEncoder().encodeToString(new byte[200])));
		assertEquals("1", UtilJsonStatic.getPersonInfo());
		assertTrue(MyApp.person.getHeader().contains("/UploadFile/"));
		// Marks the user as logged in before the collection and order calls.
		MyApp.ISLOGIN = true;

		assertEquals("1", UtilJsonStatic.collection("2001", "add", "8"));
		assertEquals("1", UtilJsonStatic.getFoodDetail("2001").getIscollect());
		// Deletes the first item that getMyCollection(3) lists, by its id.
		assertEquals("1", UtilJsonStatic.deletcollection(UtilJsonStatic.getMyCollection(3).get(0).getId()));
		assertEquals("1", UtilJsonStatic.sendZxzFavor("add", "1001", "1"));
		assertTrue(UtilJsonStatic.getZiXunDetailScenic("1001").isIscollection());

		// The person id followed by the current milliseconds gives an order id that is new on
		// every run.
		MyApp.zxzorderid = MyApp.person.getId() + System.currentTimeMillis();
		MyApp.zxzordertype = "TIC";
		// Two tickets at 20.0 each, so the order detail must report a total of 40.00.
		assertEquals("1", UtilJsonStatic.sendZxzOrder("1001-1", "AP", "成人票", "小明", "13700000000", "2", "20.0", "", "", "", ""));
		assertEquals("AP", UtilJsonStatic.getOrderData("ALL", "0", 1).get(0).getStatus());
		assertEquals("40.00", UtilJsonStatic.getOrderDetail2(MyApp.zxzorderid).getPrice());
		assertEquals("1", UtilJsonStatic.getMyOrderData(1, "22").getNumwait());
		assertEquals("3", UtilJsonStatic.getOrderDetail(MyApp.zxzorderid, "1").getStatus());
		assertEquals(1, UtilJsonStatic.getMyMessage().size());
		assertEquals("1", UtilJsonStatic.cancle(MyApp.zxzorderid, "scenic"));
		assertEquals("1", UtilJsonStatic.delOrder(MyApp.zxzorderid));
		assertEquals("1", UtilJsonStatic.sendFaPiao("公司", "北京", "小明", "13700000000"));

		assertEquals("1", UtilJsonStatic.subYijian("很好用", "13700000000"));
		assertFalse(UtilJsonStatic.getAbout().isEmpty());
		assertFalse(UtilJsonStatic.getContactUs().isEmpty());
		assertFalse(UtilJsonStatic.getContactPro().isEmpty());
		assertEquals(2, UtilJsonStatic.getContactBusi().size());
		// The first referee report answers 0 and the same report sent again answers 1, so the
		// server must keep state between the two.
		assertEquals("0", UtilJsonStatic.sendReferee("老王", "device1", "1.0"));
		assertEquals("1", UtilJsonStatic.sendReferee("老王", "device1", "1.0"));
		assertEquals("1", UtilJsonStatic.sendOrder("小明", "13700000000", "2", "两日游"));
		// This call is checked only for not throwing; its result is not used.
		UtilJsonXieHotel.getScenicInfo("1001");

		UtilSendDown.send();
		// The device may be recorded after send returns, so the test polls up to 50 times at 100
		// ms each, 5 s in all, before expecting exactly one device.
		for (int i = 0; i < 50 && server.devices.isEmpty(); i++) Thread.sleep(100);
		assertEquals(1, server.devices.size());
	}
}

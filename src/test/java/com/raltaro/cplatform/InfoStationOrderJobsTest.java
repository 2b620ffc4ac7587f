/*
 * Walks tourist info stations, their product lists and detail screens, and the hotel and ticket
 * order flow down to payment, all against AppHost's local server. Activities are either built
 * directly or reached with AppHost.next, and results from started screens are handed back with
 * receiveResult. Background loads are awaited with AppHost.waitFor. held reads the server's
 * recorded request bodies by reflection, so tests can check what the app sent. Logging in means
 * registering a fresh account. The @Before method puts the app in the state the map home leaves
 * and clears the order dates and invoice. The @After method logs out and clears PayReq.testPaid,
 * so WeChat payment fails again by default.
 */
package com.raltaro.cplatform;

import static com.raltaro.cplatform.AppHost.text;
import static com.raltaro.cplatform.AppHost.type;
import static com.raltaro.cplatform.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltaro.cplatform.activity.LoginActivity;
import com.raltaro.cplatform.activity.MyorderActivity;
import com.raltaro.cplatform.activity.OrderFaPiaoActivity;
import com.raltaro.cplatform.activity.OrderListActivity;
import com.raltaro.cplatform.activity.OrderPayActivity;
import com.raltaro.cplatform.activity.PersonCenterActivity;
import com.raltaro.cplatform.activity.SceZXActivity;
import com.raltaro.cplatform.activity.SceZiXunListActivity;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.bean.WeatherAreaArea;
import com.raltaro.cplatform.bean.ZiXunListBean;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.zixunzhan.CalendarActivity;
import com.raltaro.cplatform.zixunzhan.CaluseActivity;
import com.raltaro.cplatform.zixunzhan.CompleteActivity;
import com.raltaro.cplatform.zixunzhan.ZiXunGridActivity;
import com.raltaro.cplatform.zixunzhan.ZiXunListActivity;
import com.raltaro.cplatform.zixunzhan.ZiXunOrderActivity;
import com.raltaro.cplatform.zixunzhan.ZiXunPayActivity;
import com.raltaro.cplatform.zixunzhan.ZiXunPaySActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 29-36 and D4: tourist info stations, their products, ordering, invoices and paying. */
@RunWith(RobolectricTestRunner.class)
public class InfoStationOrderJobsTest {

    @Before
    public void home() throws Exception {
        // afterMapHome sets Beijing as both located and chosen city, with its area list, which
        // station() and the area popup rely on.
        AppHost.afterMapHome();
        // Order forms read their dates and invoice from these MyApp fields, so clearing them stops
        // one test's picks carrying into the next.
        MyApp.time = MyApp.time2 = MyApp.fapiao = "";
    }

    @After
    public void logout() {
        // Resetting the login and person fields lets the login-required checks in later tests fire
        // again.
        MyApp.ISLOGIN = false;
        MyApp.person = null;
        PayReq.testPaid = false;
    }

    /** Registers a new account by e-mail, which logs it in as the app's register screen does. */
    static void login() throws Exception {
        // nanoTime keeps each address new, so every call creates a fresh account instead of
        // hitting one already registered; the call must return "5".
        assertEquals("5", UtilJsonStatic.Register("j10-" + System.nanoTime() + "@mail.example", "pw123456", "", "0"));
    }

    /**
     * Counts data rows only: for a ListView the adapter count includes header and footer views, so
     * one header, twenty items and one footer give 22 − 2 = 20. With no adapter set it returns 0.
     */
    static int rows(AdapterView<?> l) {
        int extra = l instanceof ListView ? ((ListView) l).getHeaderViewsCount() + ((ListView) l).getFooterViewsCount() : 0;
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - extra;
    }

    static boolean all(ListView l, java.util.function.Predicate<GeneralItem> p) {
        // Starts at position 1 because it takes position 0 to be the header. It is true for an
        // empty list, which is why callers also check rows(l) > 0.
        for (int n = 1; n <= rows(l); n++) if (!p.test((GeneralItem) l.getAdapter().getItem(n))) return false;
        return true;
    }

    /** The topmost window (an open popup). */
    static View top() {
        // Popups add their window after the activity's, so the last root name is the newest
        // window.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    static String started(Activity a) {
        // Peeks rather than takes, so the intent stays queued for AppHost.next; returns null when
        // nothing was started.
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> held(String field) throws Exception {
        Field f = AppHost.server.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (List<JSONObject>) f.get(AppHost.server);
    }

    /** The station screen as the list opens it for the first station of Beijing. */
    static SceZXActivity station() throws Exception {
        // Calls the parser directly for the station list and fills the same four extras from its
        // first item, skipping the list screen.
        GeneralItem g = UtilJsonStatic.getZiXunListData("0", "1").get(0);
        Intent i = new Intent().putExtra("id", g.getId()).putExtra("name", g.getName()).putExtra("phone", g.getPhone())
                .putExtra("address", g.getAddress());
        return Robolectric.buildActivity(SceZXActivity.class, i).setup().get();
    }

    /** From a station's category button to the first product's detail screen. */
    static Activity detail(SceZXActivity zx, int button) throws Exception {
        click(zx, button);
        Activity list = AppHost.next(zx);
        // Grid screens have no header, so their first product is at position 0; list screens put a
        // header at 0 and the first product at 1.
        AdapterView<?> l = list.findViewById(list instanceof ZiXunGridActivity ? R.id.zxz_data_grid : R.id.zxz_data_list);
        AppHost.waitFor("products", () -> rows(l) > 0);
        l.performItemClick(null, list instanceof ZiXunGridActivity ? 0 : 1, 0);
        Activity d = AppHost.next(list);
        // A non-empty product name shows that the detail load has finished.
        AppHost.waitFor("the detail", () -> text(d, R.id.zxz_detail_name).length() > 0);
        return d;
    }

    @Test
    public void findAndOpenStation() throws Exception {
        SceZiXunListActivity list = Robolectric.buildActivity(SceZiXunListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.scenic_zixun_list);
        // The first page holds 20 stations and onLoadMore adds 5 more, giving 25.
        AppHost.waitFor("stations", () -> rows(lv) == 20);
        list.onLoadMore();
        AppHost.waitFor("page 2", () -> rows(lv) == 25);
        int closed = 1;
        while (((GeneralItem) lv.getAdapter().getItem(closed)).isIsopen()) closed++;
        lv.performItemClick(null, closed, 0);
        assertEquals("暂无此咨询站信息!", ShadowToast.getTextOfLatestToast());
        assertNull(started(list));

        click(list, R.id.zxz_list_kaitong);
        // The open-only filter leaves 19 stations, every one marked open.
        AppHost.waitFor("open stations only", () -> rows(lv) == 19 && all(lv, g -> g.isIsopen()));

        click(list, R.id.scenic_zixun_area);
        ((ListView) top().findViewById(R.id.poparealist_zxz)).performItemClick(null, 2, 0);
        // The popup's row 2 must match area 2 of the loaded city, and its name becomes the filter
        // label.
        String area = ((WeatherAreaArea) MyApp.weatherArea.getAreaAreas().get(2)).getName();
        assertEquals(area, text(list, R.id.zxz_list_quyu_find));
        AppHost.waitFor("the area's stations", () -> rows(lv) > 0 && all(lv, g -> g.getArea().equals(area)));

        type(list, R.id.searchstring_two, "机场");
        click(list, R.id.searching_two);
        AppHost.waitFor("found stations", () -> rows(lv) > 0 && all(lv, g -> g.getName().contains("机场")));

        GeneralItem g = (GeneralItem) lv.getAdapter().getItem(1);
        lv.performItemClick(null, 1, 0);
        SceZXActivity zx = AppHost.next(list);
        assertEquals(g.getName(), text(zx, R.id.zxzmian_name));
        assertEquals(g.getAddress(), text(zx, R.id.zxzmian_address));
        click(zx, R.id.zxzmian_phone);
        assertEquals("tel:" + g.getPhone(), shadowOf(zx).getNextStartedActivity().getDataString());
        click(zx, R.id.base_right_two);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(zx).getNextStartedActivity().getAction());

        // Nothing answers on proxy port 9, so reloading after clearing the search must show the
        // failure toast; the finally points the proxy back at the server for later tests.
        System.setProperty("http.proxyPort", "9");
        try {
            click(list, R.id.searchdel_two);
            AppHost.waitFor("the failure", () -> "获取景区数据失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(AppHost.port));
        }
    }

    @Test
    public void browseStationProductsAndRoutes() throws Exception {
        SceZXActivity zx = station();
        click(zx, R.id.zxzmian_food);
        ZiXunListActivity foods = AppHost.next(zx);
        assertEquals("咨询站-餐饮美食", text(foods, R.id.base_text_two));
        ListView lv = foods.findViewById(R.id.zxz_data_list);
        AppHost.waitFor("foods", () -> rows(lv) == 20);
        String name = ((ZiXunListBean) lv.getAdapter().getItem(1)).getName();
        type(foods, R.id.searchstring_two, name);
        click(foods, R.id.searching_two);
        // Searching for the first food's name must narrow the list below a full page, and every
        // remaining name must contain it.
        AppHost.waitFor("found foods", () -> rows(lv) > 0 && rows(lv) < 20);
        for (int n = 1; n <= rows(lv); n++)
            assertTrue(((ZiXunListBean) lv.getAdapter().getItem(n)).getName().contains(name));
        type(foods, R.id.searchstring_two, "无此菜");
        click(foods, R.id.searching_two);
        // A search with no match empties the list and shows the no-result text in place of rows.
        AppHost.waitFor("no result", () -> "未找到相关结果".equals(text(foods, R.id.nodata)));
        assertEquals(0, rows(lv));

        click(zx, R.id.zxzmian_travel);
        ZiXunGridActivity routes = AppHost.next(zx);
        AdapterView<?> grid = routes.findViewById(R.id.zxz_data_grid);
        AppHost.waitFor("routes", () -> rows(grid) > 0);
        type(routes, R.id.searchstring_two, "无此线路");
        click(routes, R.id.searching_two);
        AppHost.waitFor("no route", () -> rows(grid) == 0);
    }

    @Test
    public void viewStationProducts() throws Exception {
        SceZXActivity zx = station();
        int[] buttons = { R.id.zxzmian_scenic, R.id.zxzmian_food, R.id.zxzmian_yanchu, R.id.zxzmian_hotel, R.id.zxzmian_xiuxian, R.id.zxzmian_shopping, R.id.zxzmian_travel };
        // buttons and screens pair by index: each button must lead to the detail class named
        // ZiXunDetail + the entry + Activity.
        String[] screens = { "Scenic", "Food", "YanChu", "Hotel", "Leisure", "Shopping", "TravelRouter" };
        for (int b = 0; b < buttons.length; b++) {
            Activity d = detail(zx, buttons[b]);
            assertEquals("ZiXunDetail" + screens[b] + "Activity", d.getClass().getSimpleName());
            String name = text(d, R.id.zxz_detail_name);
            assertTrue(text(d, R.id.zxz_phone_text).startsWith("服务电话："));
            // With three images, item 4 shows as 2/3, that is 4 % 3 + 1, so the pager counts
            // positions past its image count.
            assertEquals("1/3", text(d, R.id.zxz_detail_position));
            ((android.support.v4.view.ViewPager) d.findViewById(R.id.zxz_detail_viewpager)).setCurrentItem(4);
            assertEquals("2/3", text(d, R.id.zxz_detail_position));
            View content = d.findViewById(R.id.zxz_detail_content);
            // Only the first five kinds (scenic to leisure) have a product row with a name and a
            // second button; shopping and routes skip it.
            if (b < 5) {
                assertTrue(((TextView) content.findViewById(R.id.zxz_detail_item_name)).getText().length() > 0);
                click(d, R.id.zxz_detail_btn2);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            // The detail's web view must be loaded with HTML that contains the product's name.
            assertTrue(shadowOf((WebView) content.findViewById(R.id.zxz_detail_info_web)).getLastLoadDataWithBaseURL().data.contains(name));
        }
    }

    @Test
    public void likeAndFavouriteProduct() throws Exception {
        Activity d = detail(station(), R.id.zxzmian_hotel);
        TextView zan = d.findViewById(R.id.zxz_detail_zan), shou = d.findViewById(R.id.zxz_detail_shou);
        int likes = Integer.parseInt(zan.getText().toString().replace("赞", ""));
        zan.performClick();
        AppHost.waitFor("the like", () -> zan.isSelected());
        // The like count is parsed from its label and must rise by exactly one, for example 12赞 to
        // 13赞; a second like only toasts.
        assertEquals((likes + 1) + "赞", zan.getText().toString());
        zan.performClick();
        assertEquals("您已经点赞了", ShadowToast.getTextOfLatestToast());

        shou.performClick();
        // Favouriting needs a login: before it, the app toasts and starts LoginActivity; after it,
        // each click toggles between added and removed.
        assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        login();
        shou.performClick();
        AppHost.waitFor("added", () -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", shou.getText().toString());
        shou.performClick();
        AppHost.waitFor("removed", () -> "删除收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", shou.getText().toString());
    }

    /** The hotel's first room as its product row books it. */
    static ZiXunOrderActivity book(Activity hotel) throws Exception {
        // The order button sits in the first product row inside the detail content, so this only
        // works for product types that show a row.
        hotel.findViewById(R.id.zxz_detail_content).findViewById(R.id.zxz_detail_item_order).performClick();
        return AppHost.next(hotel);
    }

    /** Picks the nth priced day of the calendar the order row opens; the form gets the result. */
    static String pickDate(ZiXunOrderActivity order, int row, int nth) throws Exception {
        // The calendar runs as a separate screen; its pick reaches the form through the result
        // handed back below.
        click(order, row);
        Intent asked = shadowOf(order).peekNextStartedActivity();
        CalendarActivity cal = AppHost.next(order);
        ListView months = cal.findViewById(R.id.list);
        AppHost.waitFor("the calendar", () -> months.getAdapter() != null);
        ViewGroup month = (ViewGroup) months.getAdapter().getView(0, null, months);
        // nth-- == 0 clicks only the nth clickable day: with nth = 1 the first day is skipped, the
        // second clicked, and later ones see a negative count.
        for (View v : month.getTouchables()) if (v.hasOnClickListeners() && nth-- == 0) v.performClick();
        assertTrue(cal.isFinishing());
        shadowOf(order).receiveResult(asked, Activity.RESULT_CANCELED, null);
        // MyApp.time holds the last picked day whichever row opened the calendar, as its use for
        // both arrival and leaving dates shows.
        return MyApp.time;
    }

    @Test
    public void orderPickDatesInvoiceAndPay() throws Exception {
        login();
        ZiXunOrderActivity order = book(detail(station(), R.id.zxzmian_hotel));
        float price = Float.parseFloat(text(order, R.id.zxz_order_prices).replace("￥", ""));
        // The count starts at 1: two pluses and two minuses bring it back to 1, and one more plus
        // makes 2, which the total below doubles.
        for (int id : new int[] { R.id.jiaghao, R.id.jiaghao, R.id.jianhao, R.id.jianhao }) click(order, id);
        assertEquals("1", text(order, R.id.zxz_order_number));
        click(order, R.id.jiaghao);
        assertEquals("2", text(order, R.id.zxz_order_number));
        String come = pickDate(order, R.id.zxz_order_come, 0);
        assertEquals(come, text(order, R.id.zxz_order_come_date));
        assertTrue(come.matches("\\d{4}-\\d\\d-\\d\\d星期."));
        String go = pickDate(order, R.id.zxz_order_go, 1);
        assertEquals(go, text(order, R.id.zxz_order_go_date));
        click(order, R.id.zxz_order_time);
        top().findViewById(R.id.tv_20).performClick();
        assertEquals("20:00", text(order, R.id.zxz_order_go_time));

        click(order, R.id.zxz_order_fapiao);
        Intent asked = shadowOf(order).peekNextStartedActivity();
        OrderFaPiaoActivity fp = AppHost.next(order);
        click(fp, R.id.commit);
        assertEquals("请填写抬头，和您的详细地址", ShadowToast.getTextOfLatestToast());
        type(fp, R.id.order_personname, "某某公司");
        type(fp, R.id.order_adress, "北京市东城区某路1号");
        type(fp, R.id.phone, "13912345678");
        click(fp, R.id.commit);
        AppHost.waitFor("the invoice sent", fp::isFinishing);
        // The last recorded note must carry the invoice title, showing that the form sent it
        // before finishing.
        assertEquals("某某公司", held("notes").get(held("notes").size() - 1).getString("Invoicetitle"));
        shadowOf(order).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("某某公司", text(order, R.id.zxz_order_receipt));
        // This server answers every request with status "0", which the invoice form must report as
        // a failed submission; backToStandIn in the finally restores the proxy even if the wait
        // fails.
        HttpServer refusing = AppHost.serveInstead(ex -> {
            byte[] body = "{\"status\":\"0\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        try {
            OrderFaPiaoActivity again = Robolectric.buildActivity(OrderFaPiaoActivity.class).setup().get();
            type(again, R.id.order_personname, "某某公司");
            type(again, R.id.order_adress, "北京市东城区某路1号");
            type(again, R.id.phone, "13912345678");
            click(again, R.id.commit);
            AppHost.waitFor("the refusal", () -> "提交失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppHost.backToStandIn(refusing);
        }

        click(order, R.id.zxz_order_tiaokuan);
        assertEquals(CaluseActivity.class.getName(), started(order));
        // Takes the clause screen's intent off the queue, so started(order) below sees only the
        // pay screen.
        shadowOf(order).getNextStartedActivity();
        type(order, R.id.zxz_order_personname, "张三");
        type(order, R.id.zxz_order_phone, "13912345678");
        click(order, R.id.zxz_order_pay);
        AppHost.waitFor("the pay screen", () -> started(order) != null);
        JSONObject sent = held("orders").get(held("orders").size() - 1);
        assertEquals(MyApp.zxzorderid, sent.getString("orderid"));
        // Joins the recorded order fields into one string, so a single assert checks name, phone,
        // count, both dates, time and invoice in their order.
        assertEquals("张三 13912345678 2 " + come + " " + go + " 20:00 某某公司", sent.getString("person") + " " + sent.getString("phone") + " "
                + sent.getString("num") + " " + sent.getString("comedate") + " " + sent.getString("godate") + " " + sent.getString("cometime") + " " + sent.getString("invoice"));
        ZiXunPayActivity pay = AppHost.next(order);
        // The total is the unit price times the count of 2, formatted with two decimals, for
        // example ￥198.00 for ￥99.
        assertEquals("订单总额：￥" + String.format("%.2f", price * 2), text(pay, R.id.zxz_order_pricet));

        click(pay, R.id.zxz_order_wx_pay);
        // With PayReq.testPaid false the WeChat payment fails with a toast and starts nothing; set
        // to true, it opens the done screen and finishes both the order and the pay screen.
        assertEquals("支付未完成，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(started(pay));
        PayReq.testPaid = true;
        click(pay, R.id.zxz_order_wx_pay);
        ZiXunPaySActivity paid = AppHost.next(pay);
        assertTrue(order.isFinishing() && pay.isFinishing());
        assertEquals("订单号：" + MyApp.zxzorderid, text(paid, R.id.zx_ordernum));
        click(paid, R.id.base_right_two);
        assertEquals(MyorderActivity.class.getName(), started(paid));
    }

    @Test
    public void orderFormChecks() throws Exception {
        SceZXActivity zx = station();
        Activity hotel = detail(zx, R.id.zxzmian_hotel);
        hotel.findViewById(R.id.zxz_detail_content).findViewById(R.id.zxz_detail_item_order).performClick();
        assertEquals("登陆后才能预订", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(hotel).getNextStartedActivity().getComponent().getClassName());
        login();
        // Records the count of orders before the form is tried, so the assert below can show that
        // no failed check sent a request.
        int sent = held("orders").size();
        ZiXunOrderActivity order = book(hotel);
        type(order, R.id.zxz_order_personname, "");
        click(order, R.id.zxz_order_pay);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(order, R.id.zxz_order_personname, "李四");
        click(order, R.id.zxz_order_pay);
        assertEquals("请选择离店日期", ShadowToast.getTextOfLatestToast());
        pickDate(order, R.id.zxz_order_go, 0);
        type(order, R.id.zxz_order_phone, "1391234");
        click(order, R.id.zxz_order_pay);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(started(order));
        assertEquals(sent, held("orders").size());
        order.onBackPressed();
        // Backing out of a started order asks for confirmation; the dialog's ok button finishes
        // the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(order.isFinishing());
        ZiXunOrderActivity again = book(hotel); // a second order starts from the default dates
        assertEquals("今天", text(again, R.id.zxz_order_come_date));
        type(again, R.id.zxz_order_personname, "李四");
        click(again, R.id.zxz_order_pay);
        assertEquals("请选择离店日期", ShadowToast.getTextOfLatestToast());

        ZiXunOrderActivity ticket = book(detail(zx, R.id.zxzmian_scenic));
        // A ticket order hides the leaving-date row, so it needs no leaving date, and it goes out
        // with type "TIC" as the first order sent after the count was taken.
        assertEquals(View.GONE, ticket.findViewById(R.id.zxz_order_go).getVisibility());
        type(ticket, R.id.zxz_order_personname, "李四");
        type(ticket, R.id.zxz_order_phone, "13912345678");
        click(ticket, R.id.zxz_order_pay);
        AppHost.waitFor("the pay screen", () -> ZiXunPayActivity.class.getName().equals(started(ticket)));
        assertEquals("TIC", held("orders").get(sent).getString("type"));
    }

    @Test
    public void customTripRequest() throws Exception {
        login();
        // The "prices" extra sets the unit price: 50 × 3 = 150, shown without decimals unlike the
        // hotel total.
        OrderPayActivity form = Robolectric.buildActivity(OrderPayActivity.class, new Intent().putExtra("prices", "50")).setup().get();
        type(form, R.id.order_name, "王五");
        type(form, R.id.order_number, "3");
        type(form, R.id.remarks, "三人两日游");
        type(form, R.id.order_phone, "139123");
        click(form, R.id.order_pay);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.order_phone, "13912345678");
        type(form, R.id.order_number, "");
        click(form, R.id.order_pay);
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        type(form, R.id.order_number, "3");
        click(form, R.id.order_pay);
        AppHost.waitFor("the pay screen", () -> started(form) != null);
        JSONObject sent = held("notes").get(held("notes").size() - 1);
        assertEquals("specialOrder 王五 13912345678 3 三人两日游", sent.getString("actiontype") + " " + sent.getString("name") + " "
                + sent.getString("phone") + " " + sent.getString("number") + " " + sent.getString("remarks"));
        ZiXunPayActivity pay = AppHost.next(form);
        assertEquals("订单总额：￥150", text(pay, R.id.zxz_order_pricet));
    }

    @Test
    public void paymentDoneScreen() {
        CompleteActivity done = Robolectric.buildActivity(CompleteActivity.class).setup().get();
        click(done, R.id.check_order);
        Intent list = shadowOf(done).getNextStartedActivity();
        // Joins class name and "type" extra so one assert checks both; the default −1 would show
        // if the extra were missing.
        assertEquals(OrderListActivity.class.getName() + " 0", list.getComponent().getClassName() + " " + list.getIntExtra("type", -1));
        click(done, R.id.confirm);
        assertEquals(PersonCenterActivity.class.getName(), started(done));
    }
}

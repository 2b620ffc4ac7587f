/*
 * Robolectric tests of the account screens against the BackendServer that AppHost.start returns,
 * set up before each test and logged out after it. login and order create accounts and orders
 * straight through UtilJsonStatic, as the register screen and order form would. Screens are then
 * opened with start or reached through AppHost.next. held reads the server's private record lists
 * by reflection, so a test can check what was stored or drop a record to force a failure. Login
 * state lives in MyApp static fields and shared preferences, which is why logOut clears both after
 * every test.
 */
package com.raltaro.cplatform;

import static com.raltaro.cplatform.AppHost.type;
import static com.raltaro.cplatform.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.raltaro.cplatform.activity.*;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.bean.Collection;
import com.raltaro.cplatform.bean.ImagePath;
import com.raltaro.cplatform.bean.OrderDataTwo;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilSharePreference;
import com.raltaro.cplatform.zixunzhan.ZiXunPayActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.BackendServer;

/** Jobs 44-51 and D1-D7: my orders, favourites, referee, settings, about; the screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * The backend for the current test; the update test changes its version field directly.
     */
    BackendServer server;
    /**
     * Added to the clock so that two orders made in the same millisecond still get different
     * numbers.
     */
    static int seq;

    @Before
    public void up() throws Exception {
        server = AppHost.start();
    }

    @After
    public void logOut() {
        // MyApp's fields are static and outlive the activity, so without this the next test would
        // start already logged in.
        UtilSharePreference.setSPConfigLoingout();
        MyApp.ISLOGIN = false;
        MyApp.person = null;
    }

    /** a new account, registered and logged in as the register screen does */
    static void login() throws Exception {
        // "5" is what Register is expected to return here. nanoTime makes every address new, so
        // each call registers a fresh account.
        assertEquals("5", UtilJsonStatic.Register("j12-" + System.nanoTime() + "@mail.example", "pw123456", "", "0"));
        // Writes the logged-in state to preferences the way the register screen does after a
        // successful call.
        UtilSharePreference.setSPConfigLogin();
    }

    /** an order as the order form sends it (zxzpay), under the form's order number: user id + time */
    static String order(String type, String paytype, String name) throws Exception {
        return order("", type, paytype, name);
    }

    static String order(String pid, String type, String paytype, String name) throws Exception {
        // sendZxzOrder takes the order type and number from these MyApp statics, not from its
        // arguments. MyApp.person must be set, so login has to run first.
        MyApp.zxzordertype = type;
        // The number is the user id followed by time plus seq. For example, user "12" at time 1000
        // with seq 3 gives "121003".
        MyApp.zxzorderid = MyApp.person.getId() + (System.currentTimeMillis() + seq++);
        // The "2" and "88" passed here come back in later assertions as a count of 2 and a total
        // of 176.
        assertEquals("1", UtilJsonStatic.sendZxzOrder(pid, paytype, name, "张三", "13800000000", "2", "88", "今天", "", "", ""));
        return MyApp.zxzorderid;
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void toast(String expected) {
        AppHost.waitFor(expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    static int rows(ListView l) {
        // Counts only data rows, leaving out headers and footers; a list with no adapter counts 0.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** the row view the list shows for item i (after its headers) */
    static View row(ListView l, int i) {
        // Uses the child that is already laid out when there is one. Otherwise it forces a
        // 480×4000 layout so enough rows exist, and adjusts the index for headers and the first
        // visible position.
        if (!l.isLayoutRequested() && l.getChildCount() > i + l.getHeaderViewsCount()) return l.getChildAt(i + l.getHeaderViewsCount() - l.getFirstVisiblePosition());
        l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 480, 4000);
        return l.getChildAt(i + l.getHeaderViewsCount() - l.getFirstVisiblePosition());
    }

    static OrderListActivity orders(int entry) throws Exception {
        PersonCenterActivity center = start(PersonCenterActivity.class, null);
        // entry is the id of the person centre tile that opens the order list with its filter.
        click(center, entry);
        OrderListActivity list = AppHost.next(center);
        ListView l = list.findViewById(R.id.mylistview);
        // Returns only once the first page has rows.
        AppHost.waitFor("orders", () -> rows(l) > 0);
        return list;
    }

    @Test
    public void ordersByTypeAndTimeOpenTheirDetail() throws Exception {
        login();
        String tic = order("TIC", "AP", "故宫门票");
        String hotel = order("H", "AP", "北京饭店 标准间");
        OrderListActivity list = orders(R.id.activity_personcenter_orderhotel);
        ListView l = list.findViewById(R.id.mylistview);
        assertEquals("酒店订单", text(list, R.id.base_text_two));
        // Two orders exist, but the hotel entry lists only the one with type H.
        assertEquals(1, rows(l));
        View r = row(l, 0);
        assertEquals("酒店", text(r, R.id.type));
        assertEquals("未支付", text(r, R.id.status));
        assertEquals("订单号 : " + hotel, text(r, R.id.number));
        l.performItemClick(r, 1, 0);
        OrderDetailTwoActivity d = AppHost.next(list);
        AppHost.waitFor("the detail", () -> text(d, R.id.type).equals("酒店预订信息"));
        assertEquals("酒店名称：北京饭店 标准间", text(d, R.id.name));
        assertEquals("订单号：" + hotel, text(d, R.id.number));
        assertEquals("订单状态：未支付", text(d, R.id.status));
        // The total is 2 × 88 = 176, from the values order sends.
        assertEquals("订单总价：¥176.00", text(d, R.id.price));
        assertEquals("联系人：张三", text(d, R.id.person));
        // third2 filters to a status with no orders, so the list empties and the empty toast
        // shows.
        click(list, R.id.third2);
        toast("暂无订单数据！");
        assertEquals(0, rows(l));

        // With these 20 the account holds 22 orders: the first page shows 20, and the footer loads
        // the other 2, then hides.
        for (int n = 0; n < 20; n++) order("TIC", "AP", "门票" + n);
        OrderListActivity all = orders(R.id.activity_personcenter_orderma);
        ListView la = all.findViewById(R.id.mylistview);
        assertEquals(20, rows(la));
        View more = all.findViewById(R.id.xlistview_footer_content);
        more.performClick();
        AppHost.waitFor("page 2", () -> rows(la) == 22);
        // Orders run newest first, so the very first ticket order comes last. Index 22 counts the
        // header ahead of the rows.
        assertEquals(tic, ((OrderDataTwo) la.getAdapter().getItem(22)).getOrderid());
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void paidOrderIsDeletedAndUnpaidOneGoesToPay() throws Exception {
        login();
        String paid = order("TIC", "PD", "长城门票");
        order("TIC", "AP", "颐和园门票");
        OrderListActivity list = orders(R.id.activity_personcenter_orderscenic);
        ListView l = list.findViewById(R.id.mylistview);
        assertEquals(2, rows(l));
        // Row 0 is the newer unpaid order; the paid one follows it.
        View unpaid = row(l, 0), done = row(l, 1);
        assertEquals("已支付", text(done, R.id.status));
        // Only paid orders show the delete button; the pay button is hidden on them but shown on
        // unpaid ones.
        assertEquals(View.VISIBLE, done.findViewById(R.id.Order_del).getVisibility());
        assertEquals(View.INVISIBLE, done.findViewById(R.id.pay).getVisibility());
        assertEquals(View.INVISIBLE, unpaid.findViewById(R.id.Order_del).getVisibility());
        List<JSONObject> held = held("orders");
        JSONObject kept = held.stream().filter(o -> paid.equals(o.getString("orderid"))).findFirst().get();
        held.remove(kept); // the server no longer has it, so it answers that nothing was deleted
        done.findViewById(R.id.Order_del).performClick();
        toast("删除失败,请重新操作");
        // A failed delete leaves both rows in place.
        assertEquals(2, rows(l));
        held.add(kept);
        done.findViewById(R.id.Order_del).performClick();
        toast("删除成功");
        assertEquals(1, rows(l));
        // The server now holds only the unpaid ticket order.
        assertEquals(1, UtilJsonStatic.getOrderData("TIC", "0", 1).size());
        assertFalse(UtilJsonStatic.getOrderData("TIC", "0", 1).get(0).getOrderid().equals(paid));

        unpaid.findViewById(R.id.pay).performClick();
        // The pay button toasts, then starts the pay screen with the order's name, count and total
        // as strings.
        assertEquals("点击付款按钮", ShadowToast.getTextOfLatestToast());
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(ZiXunPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("颐和园门票", pay.getStringExtra("name"));
        assertEquals("2.0", pay.getStringExtra("num"));
        assertEquals("176.0", pay.getStringExtra("pricet"));
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> held(String field) throws Exception {
        java.lang.reflect.Field f = BackendServer.class.getDeclaredField(field);
        f.setAccessible(true);
        // Field.get returns the server's own list object, so adding to or removing from it changes
        // what the server answers.
        return (List<JSONObject>) f.get(AppHost.server);
    }

    /** whether the web view of that id has been handed a page holding the text */
    static boolean shows(Activity a, int id, String part) {
        WebView w = a.findViewById(id);
        // Looks only at the last loadDataWithBaseURL call; a missing web view counts as not
        // showing.
        ShadowWebView.LoadDataWithBaseURL d = w == null ? null : shadowOf(w).getLastLoadDataWithBaseURL();
        return d != null && d.data.contains(part);
    }

    @Test
    public void favouritesListEditDeleteAndOpen() throws Exception {
        login();
        // Both favourites are stored with type "1", the one the scenic tile lists.
        for (String id : new String[] { "1001", "1002" }) assertEquals("1", UtilJsonStatic.collection(id, "add", "1"));
        MyCollectionTwoActivity menu = start(MyCollectionTwoActivity.class, null);
        click(menu, R.id.food);
        MyCollectionActivity none = AppHost.next(menu);
        // The food tile has no favourites, so only the empty label shows.
        AppHost.waitFor("empty", () -> none.findViewById(R.id.collectionnomore).getVisibility() == View.VISIBLE);
        assertEquals("您还没有收藏店铺", text(none, R.id.collectionnomore));
        click(menu, R.id.travelagent);
        // The travel agent tile starts its list with type 7.
        assertEquals(7, shadowOf(menu).getNextStartedActivity().getIntExtra("type", 0));
        click(menu, R.id.scenic);
        MyCollectionActivity favs = AppHost.next(menu);
        ListView l = favs.findViewById(R.id.mycollection);
        AppHost.waitFor("favourites", () -> rows(l) == 2);
        assertEquals("景区景点收藏", text(favs, R.id.base_text_two));
        String first = ((Collection) l.getAdapter().getItem(0)).getShopid();
        // The right button toggles edit mode, shows each row's delete mark and switches its label.
        click(favs, R.id.base_right_two);
        assertEquals("完成", text(favs, R.id.base_right_two));
        View r = row(l, 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.del).getVisibility());
        // In edit mode an item click marks the row for the delete button instead of opening it.
        l.performItemClick(r, 0, 0);
        click(favs, R.id.delete);
        toast("删除成功");
        assertEquals(1, rows(l));
        // A delete leaves edit mode, so the label goes back and item clicks open details again.
        assertEquals("编辑", text(favs, R.id.base_right_two));
        List<Collection> held = UtilJsonStatic.getMyCollection(1);
        assertEquals(1, held.size());
        assertFalse(held.get(0).getShopid().equals(first));
        l.performItemClick(row(l, 0), 0, 0);
        Intent open = shadowOf(favs).getNextStartedActivity();
        assertEquals(SceScenicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(held.get(0).getShopid(), open.getStringExtra("id"));
    }

    @Test
    public void refereeIsSentOncePerDevice() throws Exception {
        login();
        // A new device id each run makes this the device's first referee submission. The isReferee
        // flag is the screen's precondition.
        MyApp.context.getSharedPreferences("appinfo", 0).edit().putString("id", "dev" + System.nanoTime()).putString("version", "1.0").commit();
        MyApp.isReferee = true;
        RefereeActvivity ref = start(RefereeActvivity.class, null);
        click(ref, R.id.commint);
        assertEquals("请输入推荐人姓名", ShadowToast.getTextOfLatestToast());
        type(ref, R.id.referee, "李四");
        click(ref, R.id.commint);
        // A successful submit returns to the person centre and clears isReferee.
        AppHost.waitFor("back to the centre", () -> shadowOf(ref).peekNextStartedActivity() != null);
        assertEquals(PersonCenterActivity.class.getName(), shadowOf(ref).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MyApp.isReferee);
        // The second submit from the same device id is refused.
        click(ref, R.id.commint);
        toast("提交失败，请重试！");
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        File cached = new File(MyApp.context.getCacheDir(), "img.jpg");
        // 3 × 1024 bytes shows as "(3K)".
        Files.write(cached.toPath(), new byte[3 * 1024]);
        SettingActivity set = start(SettingActivity.class, null);
        assertEquals("(3K)", text(set, R.id.clearsize));
        click(set, R.id.clear);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("将删除:3K缓存的图片和文件", ((TextView) ask.findViewById(R.id.text)).getText().toString());
        ask.findViewById(R.id.ok).performClick();
        toast("帮您节省了3K空间");
        assertFalse(cached.exists());
        assertEquals("(0M)", text(set, R.id.clearsize));
        Dialog last = ShadowDialog.getLatestDialog();
        click(set, R.id.clear);
        // With the cache empty, the clear button opens no new dialog.
        assertTrue(ShadowDialog.getLatestDialog() == last);
    }

    @Test
    public void updateCheckDownloadsAndChecksTheSignature() throws Exception {
        // The server is shared, so its version is put back in finally.
        String was = server.version;
        try {
            // Matching the app's version 1.0, the screen reports it is up to date.
            server.version = "1.0";
            SettingActivity set = start(SettingActivity.class, null);
            AppHost.waitFor("up to date", () -> text(set, R.id.verson).equals("已经是最新版1.0"));
            server.version = "1.1";
            SettingActivity newer = start(SettingActivity.class, null);
            // the screen's own check answers first, so the tap's check is the only one that shows a dialog
            for (Thread check : Thread.getAllStackTraces().keySet())
                if (check.getClass().getEnclosingClass() == SettingActivity.class) check.join();
            shadowOf(Looper.getMainLooper()).idle();
            click(newer, R.id.update);
            AppHost.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dia = ShadowDialog.getLatestDialog();
            // No package info is registered for the downloaded archive yet. The download ends in
            // the failure toast, leaves no file at that path and starts nothing.
            dia.findViewById(R.id.ok).performClick();
            toast("更新失败");
            assertEquals("下载完成", ((TextView) dia.findViewById(R.id.text)).getText().toString());
            assertFalse(dia.isShowing());
            File apk = new File(Environment.getExternalStorageDirectory(), "旅信通1.1.apk");
            assertFalse(apk.exists());
            assertNull(shadowOf(newer).getNextStartedActivity());

            Signature ours = new Signature("0102");
            // The installed package and the archive get the same signature, so this time the
            // comparison passes.
            shadowOf(newer.getPackageManager()).getInternalMutablePackageInfo(newer.getPackageName()).signatures = new Signature[] { ours };
            PackageInfo signed = new PackageInfo();
            signed.packageName = newer.getPackageName();
            signed.signatures = new Signature[] { ours };
            shadowOf(newer.getPackageManager()).setPackageArchiveInfo(apk.getPath(), signed);
            click(newer, R.id.update);
            AppHost.waitFor("the update dialog again", () -> ShadowDialog.getLatestDialog() != dia && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            // Success starts ACTION_VIEW with the package archive MIME type and leaves the file on
            // external storage.
            AppHost.waitFor("the installer", () -> shadowOf(newer).peekNextStartedActivity() != null);
            Intent install = shadowOf(newer).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(apk.exists());
            assertEquals("下载成功，文件保存在了" + apk.getPath(), ShadowToast.getTextOfLatestToast());
        } finally {
            server.version = was;
        }
    }

    @Test
    public void aboutContactFeedbackShareAndFollow() throws Exception {
        AboutLxtActvivity about = start(AboutLxtActvivity.class, null);
        click(about, R.id.golxt);
        ContactUsActivity contact = AppHost.next(about);
        AppHost.waitFor("contact us", () -> shows(contact, R.id.contact_pro, "客服电话"));
        click(contact, R.id.contact_business);
        // The partner views are added after a request, so the test waits for their container.
        AppHost.waitFor("partners", () -> contact.findViewById(R.id.contact_bus_all) != null);
        ViewGroup partners = contact.findViewById(R.id.contact_bus_all);
        assertEquals(2, partners.getChildCount());
        assertEquals("城市旅游集散中心", text(partners.getChildAt(0), R.id.frag_busi_name));
        click(contact, R.id.contact_protocol);
        AppHost.waitFor("the terms", () -> shows(contact, R.id.contact_pro, "城市旅游信息与预订服务"));

        click(about, R.id.yijian);
        AboutFankuiActivity fk = AppHost.next(about);
        // Text of only spaces counts as empty and is rejected.
        type(fk, R.id.aboutfankuitext, "   ");
        click(fk, R.id.tijiao);
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the note unique, so the server check below matches this submission only.
        String idea = "希望增加地铁线路" + System.nanoTime();
        type(fk, R.id.aboutfankuitext, idea);
        type(fk, R.id.aboutfankuiphone, "13900000000");
        click(fk, R.id.tijiao);
        AppHost.waitFor("thanks", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialogpopclose) != null);
        // The thank-you text is the first child of the close button's parent.
        ViewGroup thanks = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialogpopclose).getParent();
        assertEquals("您的反馈已收到，谢谢！", ((TextView) thanks.getChildAt(0)).getText().toString());
        assertTrue(held("notes").stream().anyMatch(n -> idea.equals(n.getString("text")) && "13900000000".equals(n.getString("phone"))));

        click(about, R.id.share);
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps an ACTION_SEND intent in a chooser.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        click(about, R.id.guanzhu);
        AboutLxtGzActivity gz = AppHost.next(about);
        assertEquals("http://m.weibo.cn/d/example?jumpfrom=weibocom", shadowOf((WebView) gz.findViewById(R.id.weibo)).getLastLoadedUrl());
    }

    static void clickFor(Activity a, int id, String expected) {
        // Clears earlier toasts so that one with the same text cannot satisfy the wait.
        ShadowToast.reset();
        click(a, id);
        toast(expected);
    }

    @Test
    public void legacyOrderScreensListAndCancel() throws Exception {
        login();
        // The hotel order carries the first nearby hotel's id as pid, so its detail can show that
        // place's address and phone.
        GeneralItem place = UtilJsonStatic.getMapcenterNearJson2(116.397, 39.909, "hotel").get(0);
        String tic = order("TIC", "AP", "故宫门票"), hotel = order(place.getId(), "H", "AP", "北京饭店");
        OrderManagerActivity m = start(OrderManagerActivity.class, null);
        AppHost.waitFor("usable orders", () -> m.findViewById(R.id.order_list_view) != null && rows(m.findViewById(R.id.order_list_view)) == 2);
        click(m, R.id.order_all);
        AppHost.waitFor("the tiles", () -> m.findViewById(R.id.ordermanager_all_train) != null);
        // The train tile only toasts; nothing opens.
        clickFor(m, R.id.ordermanager_all_train, "暂时无法查询");
        click(m, R.id.ordermanager_all_fly);
        OrderFlyListActivity fly = AppHost.next(m);
        toast("暂无订单数据！");
        assertEquals("机票预订", text(fly, R.id.base_text));
        click(m, R.id.ordermanager_all_hotel);
        OrderHotelScenicActivity hotels = AppHost.next(m);
        AppHost.waitFor("hotel orders", () -> rows(hotels.findViewById(R.id.myorder_list)) == 1);
        assertEquals("酒店订单", text(hotels, R.id.base_text));
        click(m, R.id.ordermanager_all_scenic);
        OrderHotelScenicActivity scenic = AppHost.next(m);
        ListView l = scenic.findViewById(R.id.myorder_list);
        AppHost.waitFor("ticket orders", () -> rows(l) == 1);
        assertEquals("未处理(1)", text(scenic, R.id.myorder_waitpay));
        View r = row(l, 0);
        assertEquals("订单号：" + tic, text(r, R.id.ordertype));
        l.performItemClick(r, 1, 0);
        OrderScenicDetailActivity d = AppHost.next(scenic);
        AppHost.waitFor("the detail", () -> text(d, R.id.scenic_order_status).equals("订单状态：待付款"));
        // The middle four digits of 13800000000 are masked.
        assertEquals("手机号\t138****0000", text(d, R.id.scenic_order_phone));
        // A successful cancel closes the detail screen; the ticket then moves to the processed
        // tab.
        clickFor(d, R.id.scenic_order_btn, "取消订单成功");
        assertTrue(d.isFinishing());
        click(scenic, R.id.myorder_pay);
        AppHost.waitFor("the processed tab", () -> text(scenic, R.id.myorder_pay).equals("已处理(1)") && rows(l) == 1);

        // The same hotel order number feeds three detail screens in turn.
        Intent one = new Intent().putExtra("id", hotel);
        OrderHotelDetailActivity hd = start(OrderHotelDetailActivity.class, one);
        AppHost.waitFor("hotel detail", () -> text(hd, R.id.hotel_order_status).equals("订单状态：处理中"));
        assertEquals("酒店地址：" + place.getAddress(), text(hd, R.id.hotel_order_address));
        assertEquals("酒店电话：" + place.getPhone(), text(hd, R.id.hotel_order_phonehotel));
        // Once the hotel screen cancels the order, the flight screen sees it as cancelled and a
        // second cancel fails.
        clickFor(hd, R.id.hotel_order_btn, "取消订单成功");
        OrderFlyDetailActivity fd = start(OrderFlyDetailActivity.class, one);
        AppHost.waitFor("flight detail", () -> text(fd, R.id.fly_order_status).equals("订单状态：已取消"));
        clickFor(fd, R.id.fly_order_btn, "取消订单失败，请重试");
        OrderDetailActivity od = start(OrderDetailActivity.class, one);
        AppHost.waitFor("order detail", () -> text(od, R.id.orderdetail_status).equals("已取消"));
        assertEquals(hotel, text(od, R.id.orderdetail_ordernum));
        MyorderActivity my = start(MyorderActivity.class, null);
        // Both orders are listed, the cancelled one included.
        AppHost.waitFor("my bookings", () -> rows(my.findViewById(R.id.myorder_list)) == 2);
        assertEquals("全部(2)", text(my, R.id.myorder_all));
    }

    /** the phone's contacts: one person with a home and a mobile number */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Phone queries get two rows, of type 1 and type 2; any other query returns one
            // contact with id "7" marked as having a number.
            if (u.getPath().startsWith("/data/phones")) {
                MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE });
                c.addRow(new Object[] { "010-66668888", 1 });
                c.addRow(new Object[] { "13912345678", 2 });
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts._ID });
            c.addRow(new Object[] { 1, "7" });
            return c;
        }
        /**
         * Writes and type lookups are not used by the tests and do nothing.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void hotelRoomFormChecksAndBooks() throws Exception {
        // Registers the provider under the contacts authority so the form's lookups reach it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        // The form's call button dials MyApp.orderphone.
        MyApp.orderphone = "010-88886666";
        Intent in = new Intent().putExtra("id", "3001").putExtra("name", "北京饭店").putExtra("type", "标准间").putExtra("price", "300")
                .putExtra("datea", "2026-12-20").putExtra("dateb", "2026-12-21");
        SceHotelRoomBookAActivity b = start(SceHotelRoomBookAActivity.class, in);
        assertEquals("北京饭店", text(b, R.id.hotel_book_name));
        assertEquals("1间", text(b, R.id.hotel_book_roomnumb));
        // One room at 300; after the count is set to 2 the total is 600.
        assertEquals("300", text(b, R.id.hotel_book_priceall));
        click(b, R.id.hotel_book_roomnumc);
        type(b, R.id.hotel_book_roomnum, "0");
        clickFor(b, R.id.hotel_book_btn, "间数必须大于0");
        type(b, R.id.hotel_book_roomnum, "2");
        assertEquals("600", text(b, R.id.hotel_book_priceall));
        type(b, R.id.hotel_book_phone, "12345");
        clickFor(b, R.id.hotel_book_btn, "请输入正确手机号");
        click(b, R.id.hotel_book_phoneb);
        Intent pick = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning contact 7 fills the form with the type 2 number, not the home one.
        shadowOf(b).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("13912345678", text(b, R.id.hotel_book_phone));
        click(b, R.id.hotel_book_timec);
        PopupWindow pop = shadowOf(b.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ((ListView) pop.getContentView().findViewById(R.id.pop_time_list)).performItemClick(null, 1, 1);
        assertEquals("0:00之前", text(b, R.id.hotel_book_timeb));
        click(b, R.id.hotel_book_call);
        assertEquals("tel:010-88886666", shadowOf(b).getNextStartedActivity().getDataString());
        clickFor(b, R.id.hotel_book_btn, "预订成功!");
        // A successful booking finishes the form and dismisses its progress dialog.
        assertTrue(b.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cartShowsItsGoodsAndTotal() throws Exception {
        login();
        BuyCarActivity car = start(BuyCarActivity.class, null);
        ListView l = car.findViewById(R.id.buycarlistview);
        // The server's cart for a new account holds 3 items totalling 840.
        AppHost.waitFor("the cart", () -> rows(l) == 3);
        assertEquals(View.VISIBLE, car.findViewById(R.id.buycarhave).getVisibility());
        assertEquals("840", text(car, R.id.buycarallprice));
        assertEquals("北京皇家酒店", text(row(l, 0), R.id.buycarlistitemname));
    }

    @Test
    public void myMessagesTellOfMyOrders() throws Exception {
        login();
        String id = order("TIC", "AP", "天坛门票");
        MyMessageActivity m = start(MyMessageActivity.class, null);
        ListView l = m.findViewById(R.id.mymessagelistview);
        AppHost.waitFor("messages", () -> rows(l) == 1);
        TextView t = row(l, 0).findViewById(R.id.mymessageitemtext);
        // An order placed with the ticket type produces one message naming the order and its
        // number.
        assertEquals("您的订单天坛门票（" + id + "）已提交，等待支付。", t.getText().toString());
        row(l, 0).findViewById(R.id.mymessageitemall).performClick();
        // The expand button raises the text's line limit to 20.
        assertEquals(20, t.getMaxLines());
    }

    @Test
    public void noticeShowsTheServersText() throws Exception {
        AboutGongGaoActivity g = start(AboutGongGaoActivity.class, null);
        // Passes once the web view has been handed a page holding the notice text.
        AppHost.waitFor("the notice", () -> shows(g, R.id.aboutgongweb, "欢迎使用本应用"));
    }

    @Test
    public void photoPagerOpensOnTheTappedPicture() throws Exception {
        // s_w is the width each picture's ImageView is given, checked below.
        MyApp.s_w = 480;
        ArrayList<ImagePath> beans = JSON.parseObject("[{path:'/img/a.jpg'},{path:'/img/b.jpg'},{path:'/img/c.jpg'}]",
                new TypeReference<ArrayList<ImagePath>>() {}, Feature.SupportNonPublicField);
        Bundle bundle = new Bundle();
        bundle.putSerializable("beans", beans);
        bundle.putInt("id", 1);
        ViewpagerPicActivity v = start(ViewpagerPicActivity.class, new Intent().putExtra("bundle", bundle));
        ViewPager pager = v.findViewById(R.id.vp_photo);
        assertEquals(3, pager.getAdapter().getCount());
        // The id extra chooses the page to open on, here the second of three.
        assertEquals(1, pager.getCurrentItem());
        AppHost.waitFor("the pictures", () -> {
            for (int n = 0; n < pager.getChildCount(); n++)
                if (((ImageView) pager.getChildAt(n).findViewById(R.id.scenicphoto)).getLayoutParams().width != 480) return false;
            // Every page built so far must have width 480, and at least one page must exist.
            return pager.getChildCount() > 0;
        });
    }

    @Test
    public void placeholderScreensShowTheirTitleAndGoBack() throws Exception {
        // Each pair is a screen class and the title it shows; the left button finishes the screen.
        for (Object[] c : new Object[][] { { SetMessageActivity.class, "消息通知" }, { SubOrderBActivity.class, "选择资源" } }) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<? extends Activity>) c[0], null);
            assertEquals(c[1], text(a, R.id.base_text));
            click(a, R.id.base_left);
            assertTrue(a.isFinishing());
        }
    }
}

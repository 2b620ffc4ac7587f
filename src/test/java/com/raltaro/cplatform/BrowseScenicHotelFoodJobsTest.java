/*
 * Robolectric tests that start each test at the app's map home with nobody logged in, then drive
 * the scenic-spot, hotel, restaurant and shop screens as a user would: list paging, filter and
 * sort popups, keyword search, detail tabs, favourites, likes, booking and phone calls. Static
 * helpers open screens, unwrap list adapters, poll for row counts and tap popups, search boxes and
 * phone rows. The helper first opens a list, taps its top row and stores that row in the static
 * field tapped, which later calls such as call read for the expected id or phone. Login state
 * lives in static MyApp fields, so it is set by login and cleared after every test.
 */
package com.raltaro.cplatform;

import static com.raltaro.cplatform.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltaro.cplatform.activity.*;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.fragment.*;
import com.raltaro.cplatform.zixunzhan.ZiXunOrderActivity;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10-16, 19, 25-28: scenic spots, hotels, restaurants and shops from the home grid to their details. */
@RunWith(RobolectricTestRunner.class)
public class BrowseScenicHotelFoodJobsTest {
    /**
     * Every test starts from the map home state that AppHost.afterMapHome prepares.
     */
    @Before
    public void home() throws Exception {
        AppHost.afterMapHome();
    }

    /**
     * MyApp keeps login as static fields that can outlive one test, so they are cleared here; a
     * test that never calls login, such as favouriteNeedsLogin, then starts logged out whatever
     * ran before it.
     */
    @After
    public void logout() {
        MyApp.ISLOGIN = false;
        MyApp.person = null;
    }

    /**
     * Builds the activity from an explicit intent and runs setup, which takes it through create,
     * start, resume and visible, so its views and first loads are live on return.
     */
    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * These lists can carry header and footer views, so the data adapter is unwrapped; counts and
     * getItem positions then refer to data rows only.
     */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Gives 0 while no adapter is set yet, so polling can begin before the first page arrives.
     */
    static int count(ListView list) {
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    static GeneralItem row(ListView list, int i) {
        return (GeneralItem) rows(list).getItem(i);
    }

    /**
     * Waits for exactly n rows, not at least n: a first page is checked as 20, and after more()
     * the same list is checked as 25.
     */
    static void waitRows(ListView list, int n) {
        AppHost.waitFor(n + " rows", () -> count(list) == n);
    }

    /**
     * Clicking the list footer asks for the next page; in these tests it grows the list from 20 to
     * 25 rows.
     */
    static void more(ListView list) {
        list.findViewById(R.id.xlistview_footer_content).performClick();
    }

    /**
     * Taps a filter or sort tab and takes the newest popup window Robolectric has recorded; it
     * must be showing, and its content view is returned so the caller can find the list or button
     * inside.
     */
    static View popup(Activity a, int tab) {
        a.findViewById(tab).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /**
     * List screens and their search screens use the same box and button ids, so this helper serves
     * both.
     */
    static void search(Activity a, String key) {
        ((EditText) a.findViewById(R.id.searchstring_two)).setText(key);
        a.findViewById(R.id.searching_two).performClick();
    }

    /**
     * Checks paging (20, then 25), the class filter, ascending price order, the blank-input toast,
     * a keyword search and a search with no hits.
     */
    @Test
    public void scenicListFilterSortMoreSearch() throws Exception {
        SceScenicListActivity list = open(SceScenicListActivity.class);
        ListView rows = list.findViewById(R.id.scenicspots_list);
        waitRows(rows, 20);
        more(rows);
        waitRows(rows, 25);
        ListView classes = popup(list, R.id.scenic_class).findViewById(R.id.popclasslist);
        // Popup position 2 picks the third class row; the filtered list is expected to hold 5
        // rows, all of that type.
        classes.performItemClick(null, 2, 2);
        waitRows(rows, 5);
        assertEquals("古寺", text(list, R.id.class_text));
        for (int i = 0; i < 5; i++) assertEquals("古寺", row(rows, i).getType());
        popup(list, R.id.scenic_sort).findViewById(R.id.sortpriceadd).performClick();
        // Both the sort label and the data must agree: the cheapest ticket must be first,
        // comparing row 0 with row 4 of the 5 filtered rows.
        AppHost.waitFor("price order", () -> text(list, R.id.sort_text).equals("价格由低到高")
                && num(row(rows, 0).getPriceticket()) <= num(row(rows, 4).getPriceticket()));

        // A single space is rejected like empty input.
        search(list, " ");
        assertEquals("请输入景区名称", ShadowToast.getTextOfLatestToast());
        search(list, "东湖");
        SceScenicSearcheActivity found = AppHost.next(list);
        ListView hits = found.findViewById(R.id.search_list);
        waitRows(hits, 5);
        for (int i = 0; i < 5; i++) assertTrue(row(hits, i).getName().startsWith("东湖"));
        search(found, "无此景点");
        AppHost.waitFor("no result", () -> "无搜索结果,请重试输入关键字搜索".equals(ShadowToast.getTextOfLatestToast()));
        // ListView.getCount also counts header and footer views, unlike count(), so 2 is what is
        // left once the five earlier hits are dropped.
        assertEquals("the old hits are gone", 2, hits.getCount());
    }

    /**
     * Login is given only the password, so the user name is put into MyApp.LOGINUSERNAME before
     * the call; "1" is the reply taken as success, and only then is ISLOGIN set.
     */
    static void login() throws Exception {
        MyApp.LOGINUSERNAME = "demo";
        assertEquals("1", UtilJsonStatic.Login("123456"));
        MyApp.ISLOGIN = true;
    }

    /** the first row of a list screen, opened as a user taps it; its row stays in {@link #tapped} */
    static <T extends Activity> T first(Class<? extends Activity> cls, int list, int name) throws Exception {
        // The first page must have loaded (20 rows) before a row can be tapped.
        Activity screen = open(cls);
        ListView rows = screen.findViewById(list);
        waitRows(rows, 20);
        // The row is kept before the click because the detail screen is checked against it and
        // later helpers read it.
        tapped = row(rows, 0);
        // ListView position 1 maps to data row 0, since position 0 is taken by the list's header
        // view.
        rows.performItemClick(null, 1, 0);
        T d = AppHost.next(screen);
        // The detail is ready once its name view begins with the tapped row's name.
        AppHost.waitFor("the detail", () -> text(d, name).startsWith(tapped.getName()));
        return d;
    }

    /**
     * Shared between first and the tests: each call to first overwrites it, including the second
     * scenic() call inside favouriteAddAndRemove.
     */
    static GeneralItem tapped;

    static SceScenicDetailActivity scenic() throws Exception {
        return first(SceScenicListActivity.class, R.id.scenicspots_list, R.id.name);
    }

    /**
     * Idling the main looper lets pending fragment transactions run, so the lookup sees the
     * fragment the last tab click asked for; it must also be visible, not just attached.
     */
    static Fragment shown(FragmentActivity a, int container) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getSupportFragmentManager().findFragmentById(container);
        assertTrue(f.isVisible());
        return f;
    }

    /**
     * Logs in first, since the ticket buttons are checked while logged in.
     */
    @Test
    public void scenicDetailTabsBookShare() throws Exception {
        login();
        SceScenicDetailActivity d = scenic();
        assertEquals("类型：公园", text(d, R.id.type));
        // The content fragment's root holds the ticket rows inside its first child; this scenic
        // spot has three tickets.
        ViewGroup tickets = (ViewGroup) ((ViewGroup) shown(d, R.id.scenic_detail_content).getView()).getChildAt(0);
        assertEquals(3, tickets.getChildCount());
        tickets.getChildAt(0).findViewById(R.id.scenic_detail_titck_order).performClick();
        // getNextStartedActivity removes the intent from the queue, so each check below sees only
        // the intent started by the click just before it.
        Intent order = shadowOf(d).getNextStartedActivity();
        assertEquals(ZiXunOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("成人票", order.getStringExtra("product"));
        // The third ticket does not book in the app but opens a web screen whose url carries the
        // tapped ticket's parameters.
        tickets.getChildAt(2).findViewById(R.id.scenic_detail_titck_order).performClick();
        Intent ctrip = shadowOf(d).getNextStartedActivity();
        assertEquals(SceBuyTrainActivity.class.getName(), ctrip.getComponent().getClassName());
        assertTrue(ctrip.getStringExtra("url").contains("ouid=100001"));

        d.findViewById(R.id.scenic_detail_jieshao).performClick();
        assertTrue(shown(d, R.id.scenic_detail_content) instanceof SceIntroFrag);
        d.findViewById(R.id.scenic_detail_tese).performClick();
        assertTrue(shown(d, R.id.scenic_detail_content) instanceof SceSpotsFrag);
        d.findViewById(R.id.scenic_detail_around).performClick();
        ListView hotels = shown(d, R.id.scenic_detail_content).getView().findViewById(R.id.scenic_blog_list);
        assertEquals(5, count(hotels));
        // This list has no header, so position 0 is the first hotel.
        hotels.performItemClick(null, 0, 0);
        Intent hotel = shadowOf(d).getNextStartedActivity();
        assertEquals(SceHotelActivity.class.getName(), hotel.getComponent().getClassName());

        // The share button wraps an ACTION_SEND intent in a chooser, so the inner intent is read
        // from EXTRA_INTENT.
        d.findViewById(R.id.base_right_two).performClick();
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void favouriteAddAndRemove() throws Exception {
        login();
        SceScenicDetailActivity d = scenic();
        String id = d.getIntent().getStringExtra("id");
        TextView shou = d.findViewById(R.id.scenic_detail_shou);
        // The favourite may already be set from an earlier run against the same server, so it is
        // removed first to test adding from a clean state.
        if (shou.isSelected()) {
            shou.performClick();
            AppHost.waitFor("removed first", () -> !shou.isSelected());
        }
        shou.performClick();
        AppHost.waitFor("added", () -> shou.getText().toString().equals("已收藏"));
        assertEquals("添加收藏成功", ShadowToast.getTextOfLatestToast());
        // The server's first page of the user's collection must now hold this scenic id.
        assertTrue(UtilJsonStatic.getMyCollection(1).stream().anyMatch(c -> c.getShopid().equals(id)));
        // A freshly opened detail must show the saved state, which shows it is read back rather
        // than kept only in this screen; this also overwrites tapped.
        assertEquals("已收藏", text(scenic(), R.id.scenic_detail_shou));
        shou.performClick();
        AppHost.waitFor("removed", () -> shou.getText().toString().equals("收藏"));
        assertTrue(UtilJsonStatic.getMyCollection(1).stream().noneMatch(c -> c.getShopid().equals(id)));
    }

    /**
     * Without login, tapping favourite gives a toast and opens the login screen with type "2".
     */
    @Test
    public void favouriteNeedsLogin() throws Exception {
        SceScenicDetailActivity d = scenic();
        d.findViewById(R.id.scenic_detail_shou).performClick();
        assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
    }

    /**
     * The like count is parsed by stripping the suffix, for example "12赞" gives 12 and one tap
     * shows "13赞"; a second tap in the same visit only toasts and leaves the count alone.
     */
    @Test
    public void likeOncePerVisit() throws Exception {
        SceScenicDetailActivity d = scenic();
        TextView zan = d.findViewById(R.id.scenic_detail_zan);
        int likes = Integer.parseInt(zan.getText().toString().replace("赞", ""));
        zan.performClick();
        assertEquals((likes + 1) + "赞", zan.getText().toString());
        zan.performClick();
        assertEquals("您已经点击过了", ShadowToast.getTextOfLatestToast());
        assertEquals((likes + 1) + "赞", zan.getText().toString());
        // Polls the server until its like count matches the one shown; the checked exception from
        // getScenicAll is wrapped because the lambda cannot throw it.
        AppHost.waitFor("the server's count", () -> {
            try {
                return UtilJsonStatic.getScenicAll(d.getIntent().getStringExtra("id")).getLikenum().equals(String.valueOf(likes + 1));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Prices arrive as strings; a non-numeric price throws NumberFormatException and fails the
     * waiting check.
     */
    static double num(String s) {
        return Double.parseDouble(s);
    }

    /** a detail's phone row: the confirm dialog, then the dialer */
    static void call(Activity d, int phone, String number) {
        // Opens a confirm dialog first; only its ok button leads to the dialer.
        d.findViewById(phone).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定拨打电话:" + number + "吗？", ((TextView) confirm.findViewById(R.id.text)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        // The expected intent is ACTION_DIAL with a tel: URI built from the same number the dialog
        // shows.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    /**
     * Same flow as the scenic list but with the area filter and descending price; area position 1
     * leaves 7 rows, so row 0 is compared with row 6.
     */
    @Test
    public void hotelListAreaSortMoreSearch() throws Exception {
        SceHotelListActivity list = open(SceHotelListActivity.class);
        ListView rows = list.findViewById(R.id.scenicspots_list);
        waitRows(rows, 20);
        more(rows);
        waitRows(rows, 25);
        popup(list, R.id.scenic_area).<ListView>findViewById(R.id.poparealist).performItemClick(null, 1, 1);
        waitRows(rows, 7);
        assertEquals("东城区", text(list, R.id.area_text));
        popup(list, R.id.scenic_sort).findViewById(R.id.sortpricejian).performClick();
        AppHost.waitFor("price order", () -> text(list, R.id.sort_text).equals("价格由高到低")
                && num(row(rows, 0).getPriceticket()) >= num(row(rows, 6).getPriceticket()));
        for (int i = 0; i < 7; i++) assertEquals("东城区", row(rows, i).getArea());

        search(list, "");
        assertEquals("请输入酒店名称", ShadowToast.getTextOfLatestToast());
        search(list, "锦江");
        SceHotelSearcheActivity found = AppHost.next(list);
        ListView hits = found.findViewById(R.id.search_list);
        waitRows(hits, 5);
        // Position 1 is data row 0, whose id must be passed to the detail as "id".
        hits.performItemClick(null, 1, 0);
        assertEquals(row(hits, 0).getId(), shadowOf(found).getNextStartedActivity().getStringExtra("id"));
        search(found, "无此酒店");
        AppHost.waitFor("no result", () -> "无搜索结果,请重试输入关键字搜索".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("the old hits are gone", 2, hits.getCount());
    }

    /**
     * Opens the first hotel's detail; the default content fragment lists three rooms.
     */
    @Test
    public void hotelDetailRoomsTabsCallBook() throws Exception {
        SceHotelActivity d = first(SceHotelListActivity.class, R.id.scenicspots_list, R.id.hotle_name);
        ListView rooms = shown(d, R.id.hotel_detail_content).getView().findViewById(R.id.hotel_detail_list);
        assertEquals(3, count(rooms));
        // Row views are built straight from the adapter, so buttons can be clicked without laying
        // out the list.
        View standard = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("面积:25m²", ((TextView) standard.findViewById(R.id.hotel_detail_roombook_item_mianji)).getText().toString());
        standard.findViewById(R.id.hotel_detail_roombook_item_btn).performClick();
        Intent order = shadowOf(d).getNextStartedActivity();
        assertEquals(ZiXunOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("标准间", order.getStringExtra("product"));
        // Booking a room in the app also sets MyApp.zxzordertype to "H".
        assertEquals("H", MyApp.zxzordertype);
        // The third room goes to the web screen, whose url must include the tapped hotel's id.
        rooms.getAdapter().getView(2, null, rooms).findViewById(R.id.hotel_detail_roombook_item_btn).performClick();
        Intent ly = shadowOf(d).getNextStartedActivity();
        assertEquals(SceBuyTrainActivity.class.getName(), ly.getComponent().getClassName());
        assertTrue(ly.getStringExtra("url").startsWith("http://m.ly.com/hotel/book1.html?hotelid=" + tapped.getId()));

        // Both of these tabs are expected to show HotelSheShiFrag.
        d.findViewById(R.id.hotle_detail).performClick();
        assertTrue(shown(d, R.id.hotel_detail_content) instanceof HotelSheShiFrag);
        d.findViewById(R.id.hotle_sheshi).performClick();
        assertTrue(shown(d, R.id.hotel_detail_content) instanceof HotelSheShiFrag);
        call(d, R.id.hotle_phone_text, tapped.getPhone());
    }

    /**
     * Area position 2 leaves 6 rows, all in 西城区; the search then follows the hotel pattern.
     */
    @Test
    public void foodListAreaMoreSearch() throws Exception {
        SceFoodListActivity list = open(SceFoodListActivity.class);
        ListView rows = list.findViewById(R.id.scenicspots_list);
        waitRows(rows, 20);
        more(rows);
        waitRows(rows, 25);
        popup(list, R.id.scenic_area).<ListView>findViewById(R.id.poparealist).performItemClick(null, 2, 2);
        waitRows(rows, 6);
        for (int i = 0; i < 6; i++) assertEquals("西城区", row(rows, i).getArea());
        search(list, "");
        assertEquals("请输入店铺名称或关键字搜索", ShadowToast.getTextOfLatestToast());
        search(list, "老街");
        SceFoodSearcheActivity found = AppHost.next(list);
        ListView hits = found.findViewById(R.id.search_list);
        waitRows(hits, 5);
        hits.performItemClick(null, 1, 0);
        assertEquals(row(hits, 0).getId(), shadowOf(found).getNextStartedActivity().getStringExtra("id"));
        search(found, "无此店铺");
        AppHost.waitFor("no result", () -> "无搜索结果,请重试输入关键字搜索".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("the old hits are gone", 2, hits.getCount());
    }

    /**
     * The shop fragment is shown first; the specialty tab lists two dishes.
     */
    @Test
    public void foodDetailTabsCall() throws Exception {
        SceFoodActivity d = first(SceFoodListActivity.class, R.id.scenicspots_list, R.id.food_detail_name);
        assertEquals("特色：招牌拼盘、家常小炒、双人套餐", text(d, R.id.food_detail_tese));
        assertTrue(shown(d, R.id.food_content) instanceof FoodShopFrag);
        d.findViewById(R.id.food_tese).performClick();
        View dishes = shown(d, R.id.food_content).getView();
        assertEquals(2, dishes.<ViewGroup>findViewById(R.id.frag_food_tese_linear).getChildCount());
        call(d, R.id.food_detail_phone_text, tapped.getPhone());
    }

    /**
     * Class position 2 leaves 5 rows; the search screen's blank-input toast differs in one
     * character from the list screen's.
     */
    @Test
    public void shoppingListClassMoreSearch() throws Exception {
        SceShoppingListActivity list = open(SceShoppingListActivity.class);
        ListView rows = list.findViewById(R.id.shopping_list);
        waitRows(rows, 20);
        more(rows);
        waitRows(rows, 25);
        popup(list, R.id.scenic_class).<ListView>findViewById(R.id.popclasslist).performItemClick(null, 2, 2);
        waitRows(rows, 5);
        for (int i = 0; i < 5; i++) assertEquals("丝绸", row(rows, i).getType());
        search(list, "");
        assertEquals("请输入关键字搜索", ShadowToast.getTextOfLatestToast());
        search(list, "百年");
        SceShoppingSearchActivity found = AppHost.next(list);
        ListView hits = found.findViewById(R.id.search_list);
        waitRows(hits, 5);
        hits.performItemClick(null, 1, 0);
        assertEquals(row(hits, 0).getId(), shadowOf(found).getNextStartedActivity().getStringExtra("id"));
        search(found, "");
        assertEquals("请输入关键词搜索", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The shopping detail reuses FoodShopFrag and FoodTeSeFrag for its two tabs.
     */
    @Test
    public void shoppingDetailTabsCall() throws Exception {
        SceShoppingDetailActivity d = first(SceShoppingListActivity.class, R.id.shopping_list, R.id.ac_shopping_name);
        assertTrue(shown(d, R.id.ac_shopping_content) instanceof FoodShopFrag);
        d.findViewById(R.id.ac_shopping_tese).performClick();
        assertTrue(shown(d, R.id.ac_shopping_content) instanceof FoodTeSeFrag);
        call(d, R.id.ac_shopping_phone_text, tapped.getPhone());
    }
}

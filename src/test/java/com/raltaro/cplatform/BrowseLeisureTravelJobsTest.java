/*
 * Robolectric tests for the leisure, show, life, public-service, travel-route and travel-agency
 * screens, all answered by the backend server through the proxy AppHost configures. Each test
 * opens a list screen as the home grid would, checks paging, narrows the list through a popup,
 * opens a detail and then drives the search screen reached from the title's box, including its
 * empty-key and no-match toasts. The helpers share one rule: list screens use an XListView whose
 * adapter position 0 is a header, so item reads row + 1 and clicks on the first data row use
 * position 1, while the route GridView has no header. Screens hand results back through intents,
 * which the tests read from Robolectric's started-activity queue.
 */
package com.raltaro.cplatform;

import static com.raltaro.cplatform.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaro.cplatform.activity.*;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.bean.TravelTwoBean;
import com.raltaro.cplatform.view.PullToRefreshView;
import com.raltaro.cplatform.view.XListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17, 18, 20, 21, 22: leisure, shows, life and public services, travel routes and agencies. */
@RunWith(RobolectricTestRunner.class)
public class BrowseLeisureTravelJobsTest {
    /**
     * The toast several search screens show when a key matches nothing.
     */
    static final String NONE = "无搜索结果,请重试输入关键字搜索";

    /**
     * Runs before every test so MyApp's city and position are set and the proxy port points at the
     * server again.
     */
    @Before
    public void home() throws Exception {
        AppHost.afterMapHome();
    }

    /** The screen as the home grid opens it. */
    static <T extends Activity> T open(Class<T> cls) {
        // An explicit intent with no extras.
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * For a ListView the adapter count includes header and footer views, so they are subtracted: 1
     * header, 1 footer and 20 items give 22 - 2 = 20 rows. A GridView has none, and a missing
     * adapter counts as zero rows.
     */
    static int rows(AdapterView<?> list) {
        ListView l = list instanceof ListView ? (ListView) list : null;
        int extra = l == null ? 0 : l.getHeaderViewsCount() + l.getFooterViewsCount();
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - extra;
    }

    static GeneralItem item(XListView list, int row) {
        // The + 1 skips the header at adapter position 0, so item(list, 0) is the first data row.
        return (GeneralItem) list.getAdapter().getItem(row + 1);
    }

    /** Page 1 has 20 rows, the footer loads the last 5 and then hides. */
    static void pages(XListView list) {
        AppHost.waitFor("page 1", () -> rows(list) == 20);
        // One footer tap must bring 5 more rows; the footer then goes to GONE because there is
        // nothing left to load.
        list.findViewById(R.id.xlistview_footer_content).performClick();
        AppHost.waitFor("page 2", () -> rows(list) == 25);
        assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
    }

    /** Picks a row of the class or area popup the bar opens. */
    static void pick(Activity a, int bar, int popList, int row) {
        a.findViewById(bar).performClick();
        // The popup the bar click just showed; the row is clicked with a freshly built view and
        // with position and id both equal to row.
        ListView pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(popList);
        pop.performItemClick(pop.getAdapter().getView(row, null, pop), row, row);
    }

    /** Types the key in the title's search box and taps search: the search screen opens with it. */
    static <T extends Activity> T search(Activity a, String key) throws Exception {
        ((EditText) a.findViewById(R.id.searchstring_two)).setText(key);
        // AppHost.next reads the intent this click started, so the search screen is built with the
        // typed key.
        a.findViewById(R.id.searching_two).performClick();
        return AppHost.next(a);
    }

    /** On a search screen: an empty key and a key nothing matches give their toasts; the old hits go. */
    static void badKeys(Activity s, String emptyToast, String noneToast) {
        XListView list = s.findViewById(R.id.search_list);
        ((EditText) s.findViewById(R.id.searchstring_two)).setText(" ");
        s.findViewById(R.id.searching_two).performClick();
        assertEquals(emptyToast, ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.searchstring_two)).setText("无此地");
        s.findViewById(R.id.searching_two).performClick();
        // The no-match key goes through a request, so its toast is waited for.
        AppHost.waitFor(noneToast, () -> noneToast.equals(ShadowToast.getTextOfLatestToast()));
        // getCount here includes the header and footer, so 2 means no data rows are left.
        assertEquals(2, list.getCount());
    }

    static String html(Activity a, int id) {
        // The HTML string last passed to loadDataWithBaseURL.
        return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void leisure() throws Exception {
        SceLeisureActivity a = open(SceLeisureActivity.class);
        XListView list = a.findViewById(R.id.leisure_list);
        pages(list);
        pick(a, R.id.leisure_class, R.id.popclasslist, 1);
        // Popup row 1 is the KTV class: 5 rows, all of that type, with the bar's label changed to
        // match.
        AppHost.waitFor("the KTV class", () -> rows(list) == 5);
        for (int i = 0; i < 5; i++) assertEquals("KTV", item(list, i).getType());
        assertEquals("KTV", text(a, R.id.class_text));

        SceLeisureSearcheActivity s = search(a, "星光");
        XListView found = s.findViewById(R.id.search_list);
        AppHost.waitFor("results", () -> rows(found) > 0);
        assertTrue(item(found, 0).getName().startsWith("星光"));
        String name = item(found, 0).getName();
        // Position 1 is the first data row after the header, the same row item(found, 0) reads.
        found.performItemClick(null, 1, 0);
        SceLeisureDetailActivity d = AppHost.next(s);
        AppHost.waitFor("the detail", () -> text(d, R.id.leisure_detail_name).equals(name));
        assertTrue(html(d, R.id.ac_leisure_content).contains(name + "　　位于北京市"));
        badKeys(s, "请输入关键字搜索", NONE);
    }

    @Test
    public void listWithoutServer() {
        // Points the proxy away from the server so the list request fails; finally restores it
        // even when the wait times out.
        System.setProperty("http.proxyPort", "9");
        try {
            open(SceLeisureActivity.class);
            AppHost.waitFor("the failure toast", () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(AppHost.port));
        }
    }

    @Test
    public void shows() throws Exception {
        SceCultureActivity a = open(SceCultureActivity.class);
        XListView list = a.findViewById(R.id.culture_list);
        pages(list);
        a.findViewById(R.id.culture_sort).performClick();
        // The sort popup's distance option reloads page 1 with 20 rows.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sortdistanse).performClick();
        AppHost.waitFor("nearest first", () -> rows(list) == 20);
        // Distances are compared as parsed numbers and must never decrease down the list.
        for (int i = 1; i < 20; i++)
            assertTrue(Double.parseDouble(item(list, i - 1).getDistance()) <= Double.parseDouble(item(list, i).getDistance()));
        assertEquals("距离排序", text(a, R.id.sort_text));
        String name = item(list, 0).getName();
        list.performItemClick(null, 1, 0);
        SceCultureDetailActivity d = AppHost.next(a);
        AppHost.waitFor("the detail", () -> text(d, R.id.culture_detail_name).equals(name));
        assertEquals("商家介绍", text(d, R.id.culture_detail_shangjia));

        SceCultureSearchActivity s = search(a, "新年");
        XListView found = s.findViewById(R.id.search_list);
        AppHost.waitFor("results", () -> rows(found) == 5);
        assertTrue(item(found, 4).getName().startsWith("新年"));
        // The show search screen uses its own empty-key and no-match toasts, unlike the others.
        badKeys(s, "请输入景区名称", "暂无数据！");
    }

    /** Life and public rows have no detail: their position button opens the route screen. */
    static void position(Activity a, XListView list) {
        GeneralItem first = item(list, 0);
        // Builds the view for adapter position 1, the first data row, and taps its position
        // button; the started intent must target SceTrafficActivity with that item's name and x
        // coordinate (delta 0, so exactly equal).
        list.getAdapter().getView(1, null, list).findViewById(R.id.public_item_position).performClick();
        Intent go = shadowOf(a).getNextStartedActivity();
        assertEquals(SceTrafficActivity.class.getName(), go.getComponent().getClassName());
        assertEquals(first.getName(), go.getStringExtra("name"));
        assertEquals(first.getPosition_x(), go.getDoubleExtra("x", 0), 0);
    }

    @Test
    public void life() throws Exception {
        SceLifeListActivity a = open(SceLifeListActivity.class);
        XListView list = a.findViewById(R.id.scenicspots_list);
        pages(list);
        pick(a, R.id.scenic_area, R.id.poparealist, 1);
        // Area popup row 1 narrows the list to 7 rows, all in that district.
        AppHost.waitFor("东城区 only", () -> rows(list) == 7);
        for (int i = 0; i < 7; i++) assertEquals("东城区", item(list, i).getArea());
        position(a, list);

        SceLifeSearcheActivity s = search(a, "超市");
        XListView found = s.findViewById(R.id.search_list);
        AppHost.waitFor("results", () -> rows(found) == 5);
        assertEquals("超市", item(found, 0).getType());
        position(s, found);
        badKeys(s, "请输入店铺名称或关键字搜索", NONE);
    }

    @Test
    public void publicServices() throws Exception {
        ScePublicListActivity a = open(ScePublicListActivity.class);
        XListView list = a.findViewById(R.id.scenicspots_list);
        pages(list);
        // Class popup row 2 narrows the list to 5 rows of that type.
        pick(a, R.id.scenic_class, R.id.popclasslist, 2);
        AppHost.waitFor("toilets only", () -> rows(list) == 5);
        for (int i = 0; i < 5; i++) assertEquals("厕所", item(list, i).getType());
        position(a, list);

        ScePublicSearcheActivity s = search(a, "加油站");
        XListView found = s.findViewById(R.id.search_list);
        AppHost.waitFor("results", () -> rows(found) == 5);
        position(s, found);
        badKeys(s, "请输入关键字搜索", NONE);
    }

    static TravelTwoBean route(AdapterView<?> list, int row) {
        // Reads the adapter position as given with no header offset: right for the GridView, while
        // callers on the agencies XListView add 1 themselves.
        return (TravelTwoBean) list.getAdapter().getItem(row);
    }

    /** A finger scrolling the grid to its end and pulling it further up. */
    static void pullUp(PullToRefreshView v) {
        // The grid is the refresh view's first child; it is moved to its last item and scrolled
        // further so it sits at the bottom before the drag.
        AbsListView grid = (AbsListView) v.getChildAt(0);
        grid.setSelection(grid.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid.scrollListBy(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // A drag from y 400 to y 0 in two moves, then a release: an upward pull of 400 pixels.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    @Test
    public void routes() throws Exception {
        SceTravelListActivity a = open(SceTravelListActivity.class);
        GridView grid = a.findViewById(R.id.travel_router_list);
        // The route grid has no footer; its second page loads through the upward pull.
        AppHost.waitFor("page 1", () -> rows(grid) == 20);
        pullUp(a.findViewById(R.id.zxzgridreflushlayout));
        AppHost.waitFor("page 2", () -> rows(grid) == 25);
        a.findViewById(R.id.travel_router_sort).performClick();
        // The ascending price option reloads page 1; prices are then checked as non-decreasing
        // numbers.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sortpriceadd).performClick();
        AppHost.waitFor("cheapest first", () -> rows(grid) == 20);
        for (int i = 1; i < 20; i++)
            assertTrue(Double.parseDouble(route(grid, i - 1).getPrice()) <= Double.parseDouble(route(grid, i).getPrice()));

        // Position 0 is the first route, since the grid has no header.
        grid.performItemClick(null, 0, 0);
        SceTravelRouterActivity d = AppHost.next(a);
        AppHost.waitFor("the detail", () -> text(d, R.id.ac_tra_router_name).equals(route(grid, 0).getName()));
        d.findViewById(R.id.ac_tra_router_price).performClick();
        assertTrue(html(d, R.id.ac_tra_router_web).contains("含车费、门票、导游"));
        // the supplier link: the agency picks another of its routes and the detail shows that one
        d.findViewById(R.id.ac_tra_router_business).performClick();
        // Peeking leaves the intent queued for next while keeping it for receiveResult below.
        Intent toAgency = shadowOf(d).peekNextStartedActivityForResult().intent;
        SceTravelAgencyActivity ag = AppHost.next(d);
        LinearLayout routes = ag.findViewById(R.id.ac_tra_agen_linear);
        AppHost.waitFor("the agency's routes", () -> routes.getChildCount() == 2);
        // The agency lists two routes; the one whose tag equals the detail's id extra is the route
        // already shown, so the other is chosen.
        View other = routes.getChildAt(routes.getChildAt(0).getTag().equals(d.getIntent().getStringExtra("id")) ? 1 : 0);
        String otherName = ((TextView) other.findViewById(R.id.ac_tra_item_name)).getText().toString();
        other.performClick();
        // Robolectric does not deliver the finished activity's result on its own, so its code and
        // intent are handed back to the detail through the captured request.
        assertTrue(ag.isFinishing());
        shadowOf(d).receiveResult(toAgency, shadowOf(ag).getResultCode(), shadowOf(ag).getResultIntent());
        AppHost.waitFor("the other route", () -> text(d, R.id.ac_tra_router_name).equals(otherName));

        SceTravelRouteSearcheActivity s = search(a, "江南");
        GridView found = s.findViewById(R.id.search_list);
        AppHost.waitFor("results", () -> rows(found) == 5);
        assertTrue(route(found, 0).getName().startsWith("江南"));
        // Position 4 is the fifth and last result.
        found.performItemClick(null, 4, 4);
        SceTravelRouterActivity d2 = AppHost.next(s);
        AppHost.waitFor("the detail", () -> text(d2, R.id.ac_tra_router_name).equals(route(found, 4).getName()));
        ((EditText) s.findViewById(R.id.searchstring_two)).setText("");
        s.findViewById(R.id.searching_two).performClick();
        assertEquals("请输入线路名称或关键字搜索", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.searchstring_two)).setText("无此线路");
        s.findViewById(R.id.searching_two).performClick();
        // A route search with no match leaves the grid with no rows.
        AppHost.waitFor("no results", () -> rows(found) == 0);
    }

    @Test
    public void agencies() throws Exception {
        SceTravelListActivity a = open(SceTravelListActivity.class);
        a.findViewById(R.id.travel_title_lagency).performClick();
        // The tab swaps what travel_router_list finds, so the wait lasts until it returns an
        // XListView.
        AppHost.waitFor("the agencies tab", () -> a.findViewById(R.id.travel_router_list) instanceof XListView);
        XListView list = a.findViewById(R.id.travel_router_list);
        pages(list);
        pick(a, R.id.travel_router_area, R.id.poparealist, 2);
        AppHost.waitFor("西城区 only", () -> rows(list) == 6);
        // i + 1 skips this XListView's header; these rows also read as TravelTwoBean.
        for (int i = 0; i < 6; i++) assertTrue(route(list, i + 1).getAddress().contains("西城区"));
        assertEquals("西城区", text(a, R.id.area_text));
        String name = route(list, 1).getName();
        // Position 1 is the first agency, the same row route(list, 1) reads.
        list.performItemClick(null, 1, 0);
        SceTravelAgencyActivity d = AppHost.next(a);
        AppHost.waitFor("the detail", () -> text(d, R.id.ac_tra_agen_topname).equals(name));
        d.findViewById(R.id.ac_tra_agen_jieshao).performClick();
        assertTrue(html(d, R.id.ac_tra_agen_web).contains(name + "是北京市的"));
        d.findViewById(R.id.ac_tra_agen_xianlu).performClick();
        LinearLayout routes = d.findViewById(R.id.ac_tra_agen_linear);
        // The routes tab shows the route list as soon as it is tapped, with no wait.
        assertEquals(View.VISIBLE, routes.getVisibility());
        routes.getChildAt(0).performClick();
        SceTravelRouterActivity r = AppHost.next(d);
        AppHost.waitFor("its route", () -> text(r, R.id.ac_tra_router_name).equals(
                ((TextView) routes.getChildAt(0).findViewById(R.id.ac_tra_item_name)).getText().toString()));

        SceTravelAgencySearcheActivity s = search(a, "康辉");
        XListView found = s.findViewById(R.id.search_list);
        AppHost.waitFor("results", () -> rows(found) == 5);
        // Row 1 is the first agency after the header.
        assertTrue(route(found, 1).getName().startsWith("康辉"));
        found.performItemClick(null, 1, 0);
        SceTravelAgencyActivity d2 = AppHost.next(s);
        AppHost.waitFor("the detail", () -> text(d2, R.id.ac_tra_agen_topname).equals(route(found, 1).getName()));
        ((EditText) s.findViewById(R.id.searchstring_two)).setText("");
        s.findViewById(R.id.searching_two).performClick();
        assertEquals("请输入旅行社名称或关键字搜索", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.searchstring_two)).setText("无此旅行社");
        s.findViewById(R.id.searching_two).performClick();
        // The old hits are gone once only the header and footer are left.
        AppHost.waitFor("the old hits gone", () -> found.getCount() == 2);
    }
}

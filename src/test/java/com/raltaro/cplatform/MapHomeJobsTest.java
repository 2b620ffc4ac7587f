/*
 * Robolectric tests that drive the main map screen against the backend that AppHost.start brings
 * up, and once drive the older map screen. Drawn markers are read out of AMap's private markers
 * list by reflection, and index 0 of that list is never counted as a place. panTo and tap turn map
 * coordinates into screen pixels with the same camera projection and dispatch synthetic touches.
 * After each move the tests wait on the activity's requesting flag, so marker counts are read only
 * once a fetch has finished. Every test begins with openMap, which starts the host and waits for
 * the first nearby markers.
 */
package com.raltaro.cplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.raltaro.cplatform.activity.MainMapActivity;
import com.raltaro.cplatform.activity.MainMapOneActivity;
import com.raltaro.cplatform.activity.SceFoodActivity;
import com.raltaro.cplatform.activity.SceHotelActivity;
import com.raltaro.cplatform.activity.SceLeisureDetailActivity;
import com.raltaro.cplatform.activity.SceScenicDetailActivity;
import com.raltaro.cplatform.activity.SceTrafficNearActivity;
import com.raltaro.cplatform.adapter.PublicAdapter;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.view.PullToRefreshView;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2-7: the map home, its category menu, search, marker info bar, calls, "到这去" and 周边. */
@RunWith(RobolectricTestRunner.class)
public class MapHomeJobsTest {
    /**
     * LNG/LAT is the first fix the map gets; SH_LNG/SH_LAT is the point the tests pan to for fresh
     * places.
     */
    private static final double LNG = 116.397, LAT = 39.909, SH_LNG = 121.473, SH_LAT = 31.23;

    @Test
    public void firstFixLoadsNearbyScenicAndOnlyFarPansFetchAgain() throws Exception {
        MainMapOneActivity map = openMap();
        List<GeneralItem> near = UtilJsonStatic.getMapcenterNearJson2(LNG, LAT, "scenic");
        // The place markers come from the same parser call the screen uses, plus one extra marker
        // at index 0.
        assertEquals(near.size() + 1, markers(map).size());
        for (Marker m : markers(map).subList(1, markers(map).size())) assertEquals(R.drawable.mainmapscenic, m.icon.resId);
        // Polls until the background install ping has set the ishave flag, because the market
        // value is checked only after that.
        AppHost.waitFor("the install ping", () -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("appinfo", Context.MODE_PRIVATE).getBoolean("ishave", false));
        assertEquals("official", RuntimeEnvironment.getApplication().getSharedPreferences("appinfo", Context.MODE_PRIVATE).getString("market", ""));
        // all Beijing places came with the first fix; Shanghai's come as the centre moves 4 km or more
        panTo(map, SH_LAT + 0.0405, SH_LNG);
        // The first pan moves 0.0405° north of SH_LAT, about 4.5 km, so it starts a fetch.
        int first = markers(map).size();
        // That fetch adds at least one marker and no more than 24 (first ≤ near.size() + 25).
        assertTrue(first > near.size() + 1 && first < near.size() + 26);
        // From the last fetch centre this is 0.0315° of latitude, about 3.5 km, which is under the
        // 4 km step, so no fetch and no new markers.
        panTo(map, SH_LAT + 0.009, SH_LNG);
        assertEquals(first, markers(map).size());
        // This point is 0.072° (about 8 km) from the last fetch centre, so places are fetched
        // again.
        panTo(map, SH_LAT - 0.0315, SH_LNG);
        assertTrue(markers(map).size() > first);
        // The first Back press only shows the toast and arms the exit flag; the activity keeps
        // running.
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
        Field exit = MainMapOneActivity.class.getDeclaredField("isExit"); // a second Back now would end the JVM
        exit.setAccessible(true);
        // isExit is static (set with a null target), so it would stay armed for the next test in
        // this JVM unless it is cleared here.
        exit.set(null, false);
    }

    @Test
    public void categoryMenuRedrawsTheChosenSubCategory() throws Exception {
        MainMapOneActivity map = openMap();
        // The popup's left list is built from the activity's types field, which loads in the
        // background, so the menu is opened only once that field is set.
        AppHost.waitFor("the channel list", () -> field(map, "types") != null);
        map.findViewById(R.id.down).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView left = pop.getContentView().findViewById(R.id.listView), sub = pop.getContentView().findViewById(R.id.subListView);
        assertEquals(9, left.getAdapter().getCount());
        // Choosing row 1 writes its title into the header and fills the sub list with that
        // category's 5 entries.
        clickRow(left, 1);
        assertEquals("餐饮美食", ((TextView) map.findViewById(R.id.content)).getText().toString());
        assertEquals(5, sub.getAdapter().getCount());
        View row = sub.getAdapter().getView(0, null, sub);
        assertEquals("火锅", ((TextView) row.findViewById(R.id.tv_sufood)).getText().toString());
        // Picking a sub entry closes the popup and replaces the markers with that sub category's
        // places. The expected list comes from the same parser with type "2" and the entry's name.
        sub.performItemClick(row, 0, 0);
        assertFalse(pop.isShowing());
        List<GeneralItem> hotpot = UtilJsonStatic.getMapDataJson2(LNG, LAT, "2", "火锅");
        assertFalse(hotpot.isEmpty());
        AppHost.waitFor("the hot pot markers", () -> markers(map).size() == hotpot.size() + 1);
        for (Marker m : markers(map).subList(1, markers(map).size())) assertEquals(R.drawable.mainmapeat, m.icon.resId);
    }

    @Test
    public void keywordSearchShowsResultsThatOpenTheirDetail() throws Exception {
        MainMapOneActivity map = openMap();
        // Tapping the search field reveals the search button, which is hidden otherwise.
        map.findViewById(R.id.ed_search).performClick();
        TextView go = map.findViewById(R.id.sousuo);
        assertEquals(View.VISIBLE, go.getVisibility());
        // An empty keyword only gives a prompt toast and starts no request.
        go.performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) map.findViewById(R.id.ed_search)).setText("公园");
        go.performClick();
        // The scenic markers from the first fix are still drawn at this point, so the wait keys on
        // marker 1 switching to the search icon, not just on the count.
        AppHost.waitFor("the search markers", () -> markers(map).size() > 1 && markers(map).get(1).icon.resId == R.drawable.mainsearch);
        assertEquals(5, markers(map).size() - 1);
        tapTopMarker(map);
        assertTrue(((TextView) map.findViewById(R.id.tv_name)).getText().toString().contains("公园"));
        map.findViewById(R.id.rll).performClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(SceScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A single tap on the bar starts exactly one activity.
        assertNull(shadowOf(map).getNextStartedActivity());
        // a new search hides the old bar; a result then opens its own table's screen alone, whatever was tapped before
        ((EditText) map.findViewById(R.id.ed_search)).setText("江");
        go.performClick();
        assertEquals(View.GONE, map.findViewById(R.id.rll).getVisibility());
        // requesting must be false as well, otherwise the old results' markers would satisfy the
        // count check.
        AppHost.waitFor("the new results", () -> !(Boolean) field(map, "requesting") && markers(map).size() > 1);
        @SuppressWarnings("unchecked")
        List<GeneralItem> found = (List<GeneralItem>) field(map, "centernearitemsall");
        String[] tables = { "T_Hotel", "T_Catering" };
        Class<?>[] screens = { SceHotelActivity.class, SceFoodActivity.class };
        for (int t = 0; t < tables.length; t++) {
            int i = 0;
            while (!tables[t].equals(found.get(i).getFromtable())) i++;
            // Checking that tap's hit index is i + 1 proves no other marker is drawn over this
            // one, so the bar belongs to found.get(i).
            assertEquals(i + 1, tap(map, markers(map).get(i + 1)));
            map.findViewById(R.id.rll).performClick();
            detail = shadowOf(map).getNextStartedActivity();
            assertEquals(screens[t].getName(), detail.getComponent().getClassName());
            assertEquals(found.get(i).getId(), detail.getStringExtra("id"));
            assertNull(shadowOf(map).getNextStartedActivity());
        }
        ((EditText) map.findViewById(R.id.ed_search)).setText("火星");
        go.performClick();
        assertEquals(View.GONE, map.findViewById(R.id.rll).getVisibility());
        // A keyword with no hits also hides the bar and ends in the failure toast.
        AppHost.waitFor("no hits", () -> "获取附近店铺信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void markerInfoBarOpensDetailAndDialsAfterConfirm() throws Exception {
        MainMapOneActivity map = openMap();
        // The tapped marker's index minus one indexes the nearby list, because markers are drawn
        // in list order after the extra marker at index 0.
        GeneralItem item = UtilJsonStatic.getMapcenterNearJson2(LNG, LAT, "scenic").get(tapTopMarker(map) - 1);
        assertEquals(View.VISIBLE, map.findViewById(R.id.rll).getVisibility());
        assertEquals(item.getName() + "(" + item.getStart() + "A)", text(map, R.id.tv_name));
        assertEquals(item.getAddress(), text(map, R.id.tv_address));
        // The distance text must end in two decimals. For example, a distance of "1.234" shows as
        // 据您1.23km, which is 0.004 from the item's value and inside the 0.02 tolerance.
        assertTrue(text(map, R.id.tv_km).matches("据您\\d*\\.\\d\\dkm"));
        assertEquals(Double.parseDouble(item.getDistance()), Double.parseDouble(text(map, R.id.tv_km).replaceAll("[^0-9.]", "")), 0.02);
        assertEquals("到这去", text(map, R.id.tv_my));
        // The phone button only opens a confirm dialog; ACTION_DIAL starts after its ok button.
        map.findViewById(R.id.main_index).performClick();
        Dialog dial = ShadowDialog.getLatestDialog();
        assertEquals("确定拨打电话:" + item.getPhone() + "吗？", ((TextView) dial.findViewById(R.id.text)).getText().toString());
        dial.findViewById(R.id.ok).performClick();
        Intent call = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + item.getPhone(), call.getDataString());
        map.findViewById(R.id.rll).performClick();
        Intent detail = shadowOf(map).getNextStartedActivity();
        assertEquals(SceScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(item.getId(), detail.getStringExtra("id"));
        assertEquals(item.getName(), detail.getStringExtra("name"));
        // Scenic items open their detail with type 1.
        assertEquals(1, detail.getIntExtra("type", 0));
    }

    @Test
    public void goThereWithNoMapAppInstalledStaysOnTheMap() throws Exception {
        MainMapOneActivity map = openMap();
        tapTopMarker(map);
        // Toasts are cleared first so that a null latest toast proves this click raised none.
        ShadowToast.reset();
        map.findViewById(R.id.my).performClick();
        assertNull(shadowOf(map).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
    }

    @Test
    public void nearbyTabsPageAndOpenTheirDetails() throws Exception {
        MainMapOneActivity map = openMap();
        map.findViewById(R.id.zoubian).performClick();
        // AppHost.next hands back the activity that the map just started.
        SceTrafficNearActivity near = AppHost.next(map);
        ListView list = near.findViewById(R.id.ac_traffic_near_list);
        // The first page holds 20 rows; the footer refresh appends a second page of 5, for 25 in
        // all.
        AppHost.waitFor("the scenic page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        near.onFooterRefresh((PullToRefreshView) near.findViewById(R.id.ac_traffic_near_refreshlist));
        AppHost.waitFor("the second page", () -> list.getAdapter().getCount() == 25);
        int[] tabs = { R.id.ac_traffic_near_scenic, R.id.ac_traffic_near_food, R.id.ac_traffic_near_hotel, R.id.ac_traffic_near_happy };
        Class<?>[] details = { SceScenicDetailActivity.class, SceFoodActivity.class, SceHotelActivity.class, SceLeisureDetailActivity.class };
        for (int t = 0; t < tabs.length; t++) {
            Object before = list.getAdapter();
            near.findViewById(tabs[t]).performClick();
            // A tab click installs a new adapter. Comparing against the old adapter's identity
            // stops the previous tab's 20 rows from passing the wait.
            AppHost.waitFor("the tab's first page", () -> list.getAdapter() != before && list.getAdapter().getCount() == 20);
            clickRow(list, 0);
            Intent detail = shadowOf(near).getNextStartedActivity();
            assertEquals(details[t].getName(), detail.getComponent().getClassName());
            assertEquals(((GeneralItem) list.getAdapter().getItem(0)).getId(), detail.getStringExtra("id"));
        }
        // These two tabs fill the list through a PublicAdapter; their rows are only counted, not
        // opened.
        for (int tab : new int[] { R.id.ac_traffic_near_life, R.id.ac_traffic_near_sheshi }) {
            Object before = list.getAdapter();
            near.findViewById(tab).performClick();
            AppHost.waitFor("the tab's rows", () -> list.getAdapter() != before && list.getAdapter() instanceof PublicAdapter
                    && list.getAdapter().getCount() == 20);
        }
        // Pointing the proxy port away from AppHost.port makes the tab's request fail, which gives
        // the failure toast; finally restores it so later requests reach the backend again.
        System.setProperty("http.proxyPort", "9");
        try {
            near.findViewById(R.id.ac_traffic_near_food).performClick();
            AppHost.waitFor("the failure toast", () -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(AppHost.port));
        }
        int drawn = markers(map).size(); // back on the map, new places still draw after 周边 has loaded its lists
        // The camera is still at the first fix here, so the pan to Shanghai is well beyond the 4
        // km step and must fetch.
        panTo(map, SH_LAT, SH_LNG);
        assertTrue(markers(map).size() > drawn);
    }

    @Test
    public void failedAreaLookupWaitsBeforeTryingAgain() throws Exception {
        MainMapOneActivity map = openMap();
        AtomicInteger asked = new AtomicInteger();
        // Swaps in a handler that answers 500 to every request and counts only the requests whose
        // body names indeximage2.
        HttpServer failing = AppHost.serveInstead(ex -> {
            if (new String(ex.getRequestBody().readAllBytes()).contains("indeximage2")) asked.incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        try {
            Method lookup = MainMapOneActivity.class.getDeclaredMethod("getCityArea");
            lookup.setAccessible(true);
            lookup.invoke(map);
            // Waits until the retry message 22 is queued on handlerrequest. It also stops if a
            // second request has already gone out, which the next assertion then rejects.
            AppHost.waitFor("the failed lookup", () -> map.handlerrequest.hasMessages(22) || asked.get() > 1);
            // The sleep gives the request thread time, and idle runs only messages that are due
            // now. A count of 1 therefore shows the retry is held back.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, asked.get());
            // Advancing the main looper's clock by 5 seconds releases the delayed message, which
            // sends the second lookup.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            AppHost.waitFor("the next try", () -> asked.get() == 2);
        } finally {
            // Puts the usual backend back so later tests are not answered with 500.
            AppHost.backToStandIn(failing);
        }
    }

    @Test
    @Config(shadows = AppHost.StatusBarView.class)
    public void olderMapHomeRunsWhenStartedDirectly() throws Exception {
        AppHost.start();
        MainMapActivity old = Robolectric.buildActivity(MainMapActivity.class).setup().get();
        MapView v = old.findViewById(R.id.main_map);
        // The older screen draws 26 markers for its first nearby fetch.
        AppHost.waitFor("the nearby markers", () -> markers(v).size() == 26);
        old.findViewById(R.id.main_add).performClick();
        old.findViewById(R.id.main_food).performClick();
        // After the add menu's food entry, the marker count stays at 26 but marker 1 now carries
        // the food icon.
        AppHost.waitFor("the food markers", () -> markers(v).size() == 26 && markers(v).get(1).icon.resId == R.drawable.mainmapeat);
    }

    // ---- helpers: the map stand-in draws marker icons at width/2 + (lng - camera lng) * s, height/2 - (lat - camera lat) * s

    private static MainMapOneActivity openMap() throws Exception {
        AppHost.start();
        MainMapOneActivity map = Robolectric.buildActivity(MainMapOneActivity.class).setup().get();
        // More than one marker means at least one place has been drawn beside the extra marker at
        // index 0.
        AppHost.waitFor("the nearby markers", () -> markers(map).size() > 1);
        return map;
    }

    private static List<Marker> markers(MainMapOneActivity map) {
        return markers((MapView) map.findViewById(R.id.main_map_two));
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(MapView v) {
        AMap a = v.getMap();
        try {
            Field f = AMap.class.getDeclaredField("markers");
            f.setAccessible(true);
            return (List<Marker>) f.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField searches only the object's own class, so a field inherited from a
            // superclass is not found.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(MainMapOneActivity map, int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    private static void clickRow(ListView list, int position) {
        // Builds the row view from the adapter and passes the position as the id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static double scale(MapView v) {
        // Pixels per degree at the camera's zoom. For example, zoom 10 gives 256·1024/360 ≈ 728.2.
        return 256 * Math.pow(2, v.getMap().getCameraPosition().zoom) / 360;
    }

    private static Rect rect(MapView v, Marker m) {
        CameraPosition c = v.getMap().getCameraPosition();
        Drawable d = v.getResources().getDrawable(m.icon.resId, null);
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        // Shifts by the icon's anchor. With anchorU 0.5 and a 40 px wide icon, the rect starts 20
        // px left of the projected point.
        int x = (int) Math.round(v.getWidth() / 2.0 + (m.position.longitude - c.target.longitude) * scale(v) - w * m.anchorU);
        int y = (int) Math.round(v.getHeight() / 2.0 - (m.position.latitude - c.target.latitude) * scale(v) - h * m.anchorV);
        return new Rect(x, y, x + w, y + h);
    }

    /** Taps the centre of the last place marker drawn on screen; returns the index of the marker on top there. */
    private static int tapTopMarker(MainMapOneActivity map) {
        MapView v = map.findViewById(R.id.main_map_two);
        List<Marker> ms = markers(map);
        Marker last = null;
        for (Marker m : ms.subList(1, ms.size())) {
            Rect r = rect(v, m);
            // Only centres strictly inside the view count, and index 0 is skipped. At least one
            // place marker must be on screen, or last stays null and tap fails.
            if (r.centerX() > 0 && r.centerX() < v.getWidth() && r.centerY() > 0 && r.centerY() < v.getHeight()) last = m;
        }
        return tap(map, last);
    }

    /** Taps the centre of the marker; returns the index of the marker on top there. */
    private static int tap(MainMapOneActivity map, Marker marker) {
        MapView v = map.findViewById(R.id.main_map_two);
        List<Marker> ms = markers(map);
        Rect at = rect(v, marker);
        int x = at.centerX(), y = at.centerY(), hit = -1;
        // Keeps the last index whose rect holds the point, because the marker drawn later is the
        // one on top.
        for (int i = 0; i < ms.size(); i++) if (rect(v, ms.get(i)).contains(x, y)) hit = i;
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        // The tap counts as handled only once the info bar is visible.
        AppHost.waitFor("the info bar", () -> map.findViewById(R.id.rll).getVisibility() == View.VISIBLE);
        return hit;
    }

    /** Drags the map until the camera is at the point, then waits until the fetch it may start is over. */
    private static void panTo(MainMapOneActivity map, double lat, double lng) {
        MapView v = map.findViewById(R.id.main_map_two);
        CameraPosition c = v.getMap().getCameraPosition();
        // Each of the 20 steps is 1/20 of the offset. The finger moves opposite to the target's
        // longitude, so panning east drags left, and it moves down to pan north. From LNG to
        // SH_LNG the total dx is (116.397 − 121.473)·s = −5.076·s px.
        float dx = (float) ((c.target.longitude - lng) * scale(v) / 20), dy = (float) ((lat - c.target.latitude) * scale(v) / 20);
        touch(v, MotionEvent.ACTION_DOWN, 0, 0);
        // Move coordinates grow with n from the down point at the origin, so each step is dx, dy
        // past the last.
        for (int n = 1; n <= 20; n++) touch(v, MotionEvent.ACTION_MOVE, dx * n, dy * n);
        touch(v, MotionEvent.ACTION_UP, dx * 20, dy * 20);
        AppHost.waitFor("the fetch", () -> !(Boolean) field(map, "requesting"));
        // Only latitude is checked, to within 1e-4°.
        assertEquals(lat, v.getMap().getCameraPosition().target.latitude, 1e-4);
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down time and event time are the same; recycle hands the event back to the pool
        // after dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}

/*
 * Drives the place map, its route picker, the train and flight search and the city chooser under
 * Robolectric. Each activity is built by hand from the intent the previous one started, and its
 * result is fed back with receiveResult. Tests set login and location in MyApp's static fields
 * before building a screen, and the After hook clears them. Place and route checks compare the map
 * camera target with expected coordinates, and geocoding is steered through the Geocoder the
 * traffic screen holds, reached by reflection. Search checks read the booking URL built from the
 * cities, the date and the user id.
 */
package com.raltaro.cplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.raltaro.cplatform.activity.ChoiceCityActivity;
import com.raltaro.cplatform.activity.NewLoginActivity;
import com.raltaro.cplatform.activity.SceBuyTrainActivity;
import com.raltaro.cplatform.activity.SceTrafficActivity;
import com.raltaro.cplatform.activity.SceTrafficRouterActivity;
import com.raltaro.cplatform.activity.SceTrainActivity;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.Person;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 23 (where a place is, routes to it) and 24 (train and flight search). */
@RunWith(RobolectricTestRunner.class)
public class TrafficTrainJobsTest {
    /**
     * The device position used as 我的位置, latitude first: 39.909 north, 116.397 east. Route checks
     * expect the camera halfway between this point and the other end of the route.
     */
    private static final LatLonPoint HERE = new LatLonPoint(39.909, 116.397);

    /**
     * MyApp keeps login and location in static fields that outlive a single test; clearing them
     * here stops one test's login or position from leaking into the next.
     */
    @After
    public void reset() {
        MyApp.ISLOGIN = false;
        MyApp.person = null;
        MyApp.amapcity = "";
        MyApp.amaplatLonPoint = null;
        MyApp.amaplatlng = null;
    }

    /** The traffic screen as a detail's address row opens it (the home position found by the map home). */
    private SceTrafficActivity place() {
        // Sets the city and the home position in both the LatLonPoint and the LatLng form before
        // the activity is built and set up.
        MyApp.amapcity = "北京市";
        MyApp.amaplatLonPoint = HERE;
        MyApp.amaplatlng = new LatLng(HERE.getLatitude(), HERE.getLongitude());
        // x is the longitude and y the latitude of the place, as the camera check at (39.924,
        // 116.403) shows; phone and km come back in the pop's hot line.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceTrafficActivity.class)
                .putExtra("x", 116.403).putExtra("y", 39.924).putExtra("address", "景山前街4号")
                .putExtra("name", "故宫博物院").putExtra("phone", "010-85007421").putExtra("km", "1.7");
        return Robolectric.buildActivity(SceTrafficActivity.class, intent).setup().get();
    }

    private static SceTrafficRouterActivity openRouter(SceTrafficActivity map) {
        // Robolectric records the started intent but does not start the activity, so the picker is
        // built from that intent; getNextStartedActivity also takes the intent off the queue.
        map.findViewById(R.id.ac_traffic_searchen).performClick();
        return Robolectric.buildActivity(SceTrafficRouterActivity.class, shadowOf(map).getNextStartedActivity())
                .setup().get();
    }

    /** Presses 查询 on the picker and hands what it returns to the traffic screen, as the system does. */
    private static void query(SceTrafficActivity map, SceTrafficRouterActivity router) {
        router.findViewById(R.id.ac_traffic_route_btn).performClick();
        // A finished picker means the query passed its input checks; refused queries keep the
        // picker open.
        assertTrue(router.isFinishing());
        // Delivers the picker's result code and data to the traffic screen, as if the picker had
        // been started for a result with its own intent.
        shadowOf(map).receiveResult(router.getIntent(), shadowOf(router).getResultCode(),
                shadowOf(router).getResultIntent());
    }

    private static boolean cameraAt(SceTrafficActivity map, double lat, double lng) {
        LatLng t = ((MapView) map.findViewById(R.id.ac_traffic_map)).getMap().getCameraPosition().target;
        // Compares within 1e-6 degrees, which is loose enough for floating-point midpoints such as
        // (39.909 + 39.924) / 2 and still far tighter than any visible move.
        return Math.abs(t.latitude - lat) < 1e-6 && Math.abs(t.longitude - lng) < 1e-6;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void placeDetailsAndDriveRouteFromMyPosition() throws Exception {
        AppHost.start();
        SceTrafficActivity map = place();
        assertEquals("故宫博物院", text(map, R.id.ac_traffic_pop_name));
        assertEquals("景山前街4号", text(map, R.id.ac_traffic_pop_address));
        // The hot line joins the phone and km extras: 010-85007421 and 1.7 give 电话：010-85007421
        // 距您1.7km, with two spaces between them.
        assertEquals("电话：010-85007421  距您1.7km", text(map, R.id.ac_traffic_pop_hot));
        // The camera reaches the place asynchronously, so the test polls until the camera is
        // centred at latitude 39.924, longitude 116.403.
        AppHost.waitFor("the camera on the place", () -> cameraAt(map, 39.924, 116.403));
        map.findViewById(R.id.ac_traffic_pop_close).performClick();
        assertEquals(View.GONE, map.findViewById(R.id.pop).getVisibility());
        MapView mapView = map.findViewById(R.id.ac_traffic_map);
        // Taps 4 px above the centre of the map, which the camera has centred on the place; the
        // tap must bring the closed pop back.
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f - 4;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make a single tap rather than a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.VISIBLE, map.findViewById(R.id.pop).getVisibility());

        SceTrafficRouterActivity router = openRouter(map);
        assertEquals("景山前街4号", text(router, R.id.ac_traffic_route_end));
        router.findViewById(R.id.ac_traffic_route_dirver).performClick();
        query(map, router);
        // Picking driving makes the picker answer with result code 200 and type 2.
        assertEquals(200, shadowOf(router).getResultCode());
        assertEquals(2, shadowOf(router).getResultIntent().getIntExtra("type", 0));
        // The start was left untyped, so it shows as 我的位置, joined to the end by an arrow.
        assertEquals("我的位置 → 景山前街4号", text(map, R.id.ac_traffic_searchstring));
        // The route view centres between the two ends: (39.909 + 39.924) / 2 = 39.9165 and
        // (116.397 + 116.403) / 2 = 116.4.
        AppHost.waitFor("the route from here to the place in view",
                () -> cameraAt(map, (39.909 + 39.924) / 2, (116.397 + 116.403) / 2));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Types 天安门 as the start, so the screen must geocode it before it can draw a walking route.
     */
    private static void walkFromTiananmen(SceTrafficActivity map) {
        SceTrafficRouterActivity router = openRouter(map);
        ((EditText) router.findViewById(R.id.ac_traffic_route_start)).setText("天安门");
        router.findViewById(R.id.ac_traffic_route_walk).performClick();
        query(map, router);
    }

    @Test
    public void typedStartIsGeocodedElseTheSearchSaysWhy() throws Exception {
        AppHost.start();
        SceTrafficActivity map = place();
        // the device's Geocoder that the screen's search asks; its answers are set as a device would have them
        Field f = SceTrafficActivity.class.getDeclaredField("geocodeSearch");
        f.setAccessible(true);
        Object search = f.get(map);
        f = search.getClass().getDeclaredField("geocoder");
        f.setAccessible(true);
        Geocoder geocoder = (Geocoder) f.get(search);
        // No addresses are set on the geocoder yet, so it finds nothing for 天安门 and the screen
        // shows error_juti.
        walkFromTiananmen(map);
        AppHost.waitFor("no place", () -> map.getString(R.string.error_juti).equals(ShadowToast.getTextOfLatestToast()));
        // With an error message set, the geocoder fails instead of answering empty, and the screen
        // reports this as error_network.
        shadowOf(geocoder).setErrorMessage("no network");
        walkFromTiananmen(map);
        AppHost.waitFor("no network", () -> map.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        // One address at 39.9087, 116.3975 becomes the start, so the walk to the place centres the
        // camera at 39.91635, 116.40025.
        Address square = new Address(Locale.CHINA);
        square.setLatitude(39.9087);
        square.setLongitude(116.3975);
        // The error is cleared first; while it is set, the address list is never returned.
        shadowOf(geocoder).setErrorMessage(null);
        shadowOf(geocoder).setFromLocation(Collections.singletonList(square));
        // Clears earlier toasts so the final null check sees only what this last walk shows.
        ShadowToast.reset();
        walkFromTiananmen(map);
        AppHost.waitFor("the walk from the square to the place in view",
                () -> cameraAt(map, (39.9087 + 39.924) / 2, (116.3975 + 116.403) / 2));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routePickerRefusesMissingOrSameEnds() throws Exception {
        AppHost.start();
        SceTrafficActivity map = Robolectric.buildActivity(SceTrafficActivity.class).setup().get();// home grid 交通
        // Opened without extras, the screen has no place to show, so the pop stays hidden.
        assertEquals(View.GONE, map.findViewById(R.id.pop).getVisibility());
        SceTrafficRouterActivity router = openRouter(map);
        EditText start = router.findViewById(R.id.ac_traffic_route_start);
        EditText end = router.findViewById(R.id.ac_traffic_route_end);
        View query = router.findViewById(R.id.ac_traffic_route_btn), swap = router.findViewById(R.id.ac_traffic_route_change);
        query.performClick();
        // With the start empty, the start is what gets reported.
        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
        start.setText("天安门");
        // The swap button moves the start text into the end field.
        swap.performClick();
        assertEquals("天安门", end.getText().toString());
        end.setText("");
        query.performClick();
        assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
        swap.performClick();
        query.performClick();
        // After the second swap the query passes the empty checks and is refused because both ends
        // are the same.
        assertEquals("起点和终点不能一样", ShadowToast.getTextOfLatestToast());
        // None of the refused queries finished the picker, so no result went back to the map.
        assertFalse(router.isFinishing());
    }

    private SceTrainActivity train() {
        MyApp.amapcity = "北京市";
        // The city extra becomes the start city, which the flight test reads back from the start
        // field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceTrainActivity.class).putExtra("city", "北京市");
        return Robolectric.buildActivity(SceTrainActivity.class, intent).setup().get();
    }

    /**
     * A login is the static flag plus a Person; id 42 appears again as ouid=42 in the booking URL.
     */
    private static void logIn() {
        MyApp.person = new Person();
        MyApp.person.setId("42");
        MyApp.ISLOGIN = true;
    }

    /** Taps a city field, picks a hot city in the city chooser and returns to the train screen. */
    private static void pickCity(SceTrainActivity train, int field, String city) throws Exception {
        train.findViewById(field).performClick();
        Intent request = shadowOf(train).getNextStartedActivity();
        // The train screen asks the city chooser for a city with type 1.
        assertEquals("1", request.getStringExtra("type"));
        ChoiceCityActivity chooser = Robolectric.buildActivity(ChoiceCityActivity.class, request).setup().get();
        ViewGroup grid = chooser.findViewById(R.id.city_gridview);
        // The hot cities arrive after setup, so the test polls until the grid holds more than one
        // child.
        AppHost.waitFor("the hot cities", () -> grid.getChildCount() > 1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView hot = grid.getChildAt(i).findViewById(R.id.city_hot);
            // Clicking the matching hot city answers the chooser and finishes it.
            if (hot.getText().toString().equals(city)) hot.performClick();
        }
        assertTrue(chooser.isFinishing());
        // Hands the chosen city back to the train screen under the original request intent.
        shadowOf(train).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void flightOnAPickedDayThenHighSpeedTrainBackOpenTheBookingPage() throws Exception {
        AppHost.start();
        logIn();
        SceTrainActivity train = train();
        assertEquals("北京市", text(train, R.id.activity_address_start));
        pickCity(train, R.id.activity_address_end, "上海市");
        assertEquals("上海市", text(train, R.id.activity_address_end));

        train.findViewById(R.id.activity_train_time).performClick();
        // The date field opens a popup whose content view holds the year, month and day wheels.
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picks the day two days ahead, or today if that would fall in the next year, so the year
        // wheel stays on the current year at index 80 (80 plus a year difference of 0). The month
        // and day wheels count from zero, so 5 March is month 2, day 4.
        LocalDate today = LocalDate.now(), day = today.plusDays(2).getYear() == today.getYear() ? today.plusDays(2) : today;
        ((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(80 + day.getYear() - Calendar.getInstance().get(Calendar.YEAR));
        ((WheelView) wheels.findViewById(R.id.mouth)).setCurrentItem(day.getMonthValue() - 1);
        ((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(day.getDayOfMonth() - 1);
        wheels.findViewById(R.id.ok).performClick();
        // ok writes the picked day into the field in ISO form, the same text as day.toString().
        assertEquals(day.toString(), text(train, R.id.activity_train_time));
        assertEquals(View.INVISIBLE, train.findViewById(R.id.tomo).getVisibility());

        train.findViewById(R.id.activity_train_btn).performClick();
        SceBuyTrainActivity page = AppHost.next(train);
        String url = shadowOf((WebView) page.findViewById(R.id.activity_xiecheng_web)).getLastLoadedUrl();
        // Flight search is the default: TypeID=610 with the codes BJS and SHA. afterdays counts
        // the days from today (2, or 0 at year end), and ouid carries the logged-in id.
        assertTrue(url, url.contains("TypeID=610&depart=BJS&arrive=SHA&afterdays=" + ChronoUnit.DAYS.between(today, day) + "&ouid=42"));

        train.findViewById(R.id.activity_tain).performClick();
        // The train tab makes the train type choices visible, and type1 is picked next.
        assertEquals(View.VISIBLE, train.findViewById(R.id.activity_train_type1).getVisibility());
        train.findViewById(R.id.activity_train_type1).performClick();
        // Swapping the cities makes Shanghai the departure and Beijing the arrival.
        train.findViewById(R.id.activity_address_change).performClick();
        train.findViewById(R.id.activity_train_btn).performClick();
        // This time the URL is read from the started intent's url extra, without building the
        // booking page.
        url = shadowOf(train).getNextStartedActivity().getStringExtra("url");
        // Train search uses TypeID=670 with the city names in pinyin, an empty time and
        // traintype=-c1 for the picked type.
        assertTrue(url, url.contains("TypeID=670&departcity=shanghai&arrivecity=beijing&time=&traintype=-c1&"));
    }

    @Test
    public void searchNeedsLoginBothCitiesAndTwoDifferentOnes() throws Exception {
        AppHost.start();
        SceTrainActivity train = train();
        View search = train.findViewById(R.id.activity_train_btn);
        search.performClick();
        // Without a login, the search stops with a toast and starts the login screen.
        assertEquals("登陆后才能查询", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(train).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        logIn();
        search.performClick();
        // Once logged in, the end city is reported, because the start is already filled from the
        // city extra.
        assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
        // Swapping moves Beijing into the end field and leaves the start empty.
        train.findViewById(R.id.activity_address_change).performClick();
        search.performClick();
        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
        pickCity(train, R.id.activity_address_start, "北京市");
        search.performClick();
        // Picking Beijing as the start makes both ends the same, and that search is refused too.
        assertEquals("起点和终点不可以一样", ShadowToast.getTextOfLatestToast());
        // The login intent was taken earlier, so an empty queue shows that none of the refused
        // searches opened a page.
        assertNull(shadowOf(train).getNextStartedActivity());
    }
}

/*
 * Drives the home grid and the city chooser under Robolectric against the local backend that
 * AppHost starts. Each test reaches MainActivity through the map home's main button. It then
 * clicks views, reads the intents the activities start, and hands results back itself with
 * receiveResult, polling the main looper while background loads answer. The chosen city, its ids
 * and its banner area live in MyApp's static fields, which outlive a test, so home() clears them
 * first and the @After method puts back the located city. The asserts expect Beijing to have area
 * id "1" and three banners, Shanghai "2", Hangzhou "3", and two hot cities.
 */
package com.raltaro.cplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaro.cplatform.activity.*;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.IndexBean0;
import com.raltaro.cplatform.view.SideBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8-9: the home grid (banner, tiles) and choosing a city, from the map home's 主页 button. */
@RunWith(RobolectricTestRunner.class)
public class HomeCityJobsTest {

    /**
     * Clearing weatherArea and both city ids makes the map home fetch the located city's area
     * again, so a non-null weatherArea shows that the map's first load has finished before the
     * main button is pressed.
     */
    private static MainActivity home() throws Exception {
        AppHost.start();
        MyApp.weatherArea = null;
        MyApp.checkcityid = MyApp.checkcityid2 = "";
        MainMapOneActivity map = Robolectric.buildActivity(MainMapOneActivity.class).setup().get();
        AppHost.waitFor("the city's banners", () -> MyApp.weatherArea != null);
        map.findViewById(R.id.main).performClick();
        MainActivity home = AppHost.next(map);
        // Each poll clicks the city button once and pops the intent that click starts, so no
        // chooser intent is left queued for a later AppHost.next once the located city shows.
        AppHost.waitFor("the located city", () -> "北京市".equals(newCity(home)));
        return home;
    }

    /**
     * Only checkcity and the two ids are restored here, because home() clears the ids and
     * weatherArea but not checkcity, and a test that picks another city would otherwise leave it
     * set.
     */
    @After
    public void backToTheLocatedCity() {
        MyApp.checkcity = "北京市";
        MyApp.checkcityid = MyApp.checkcityid2 = "";
    }

    /**
     * getNextStartedActivity removes the chooser intent from the queue as it reads the "city"
     * extra, unlike peekNextStartedActivity.
     */
    private static String newCity(MainActivity home) {
        home.basecitylinear.performClick();
        return shadowOf(home).getNextStartedActivity().getStringExtra("city");
    }

    private static ChoiceCityActivity open(MainActivity home) throws Exception {
        home.basecitylinear.performClick();
        return AppHost.next(home);
    }

    /**
     * Builds each row afresh from the adapter and matches it by its city name, or by its letter
     * when the row is a section header with no city field. It clicks with the row index as both
     * position and id, and throws an AssertionError naming the row when nothing matches.
     */
    private static void click(AdapterView<?> list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row.findViewById(R.id.city_main_city);
            if (t == null) t = row.findViewById(R.id.city_main_letter);
            if (t != null && name.equals(t.getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void bannerLoopsAndOpensScenicTilesOpenTheirScreens() throws Exception {
        MainActivity home = home();
        assertEquals("北京市", home.basecity.getText().toString());
        ViewPager pager = home.findViewById(R.id.main_viewpager);
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.main_ll_point)).getChildCount());
        // The pager starts at item 0, so reaching item 1 shows that the banner moved on by itself.
        AppHost.waitFor("the banner to move on", () -> pager.getCurrentItem() == 1);
        assertEquals("1", MyApp.weatherArea.getId());
        IndexBean0 first = MyApp.weatherArea.getPaths().get(0);
        View page0 = null;
        // Pages are found by the index stored in their date_first tag, because a ViewPager's child
        // order need not follow page order.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (Integer.valueOf(0).equals(pager.getChildAt(i).getTag(R.id.date_first))) page0 = pager.getChildAt(i);
        page0.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(SceScenicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getId(), detail.getStringExtra("id"));

        // tiles and screens pair by index, so the thirteen entries must stay in the same order in
        // both arrays.
        int[] tiles = { R.id.main_scenicspots, R.id.main_food, R.id.main_travel, R.id.main_scenicstation, R.id.main_hotel,
                R.id.main_public, R.id.main_life, R.id.main_leisure, R.id.main_traffic, R.id.main_culture, R.id.main_train,
                R.id.main_lianxi, R.id.main_shopping };
        Class<?>[] screens = { SceScenicListActivity.class, SceFoodListActivity.class, SceTravelListActivity.class,
                SceZiXunListActivity.class, SceHotelListActivity.class, ScePublicListActivity.class, SceLifeListActivity.class,
                SceLeisureActivity.class, SceTrafficActivity.class, SceCultureActivity.class, SceTrainActivity.class,
                ContactUsActivity.class, SceShoppingListActivity.class };
        for (int t = 0; t < tiles.length; t++) {
            home.findViewById(tiles[t]).performClick();
            assertEquals(screens[t].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // A home built while ISHAVENET is false must show the network toast and build no banner
        // dots; the finally puts the flag back so later tests are not left offline.
        MyApp.ISHAVENET = false;
        try {
            MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("请检查网络连接!", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((ViewGroup) offline.findViewById(R.id.main_ll_point)).getChildCount());
        } finally {
            MyApp.ISHAVENET = true;
        }
    }

    @Test
    public void pickingAnotherCityReloadsBannerAndHidesMap() throws Exception {
        MainActivity home = home();
        ChoiceCityActivity choice = open(home);
        Intent asked = choice.getIntent();
        ListView list = choice.findViewById(R.id.city_list);
        AppHost.waitFor("the city list", () -> list.getAdapter() != null);
        assertTrue(((TextView) choice.findViewById(R.id.city_present)).getText().toString().startsWith("北京市"));
        assertEquals(2, ((AdapterView<?>) choice.findViewById(R.id.city_gridview)).getAdapter().getCount());
        SideBar bar = choice.findViewById(R.id.city_sidebar);
        // y = height × 19.5 / 27 touches the middle of band 19 of 27 equal bands down the side
        // bar, and the assert after it expects that band to be S.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 19.5f / 27, 0));
        TextView letter = choice.findViewById(R.id.cityshowletter);
        assertEquals("S", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        click(list, "S");
        // Clicking a letter header row leaves the chooser open; only a city row finishes it.
        assertFalse(choice.isFinishing());
        click(list, "上海市");
        assertTrue(choice.isFinishing());
        // The result comes back cancelled with no data, so the home must take the new city from
        // other state, not from the result.
        shadowOf(home).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("上海市", home.basecity.getText().toString());
        // The map button is hidden for a city other than the located one and shown again once the
        // located city is picked.
        assertEquals(View.INVISIBLE, home.baselogin.getVisibility());
        AppHost.waitFor("Shanghai's banners", () -> "2".equals(MyApp.weatherArea.getId()));
        assertEquals("2", MyApp.checkcityid);

        ChoiceCityActivity again = open(home);
        AppHost.waitFor("the city list", () -> ((ListView) again.findViewById(R.id.city_list)).getAdapter() != null);
        // Tapping the current-city line picks the located city, here Beijing.
        again.findViewById(R.id.city_present).performClick();
        shadowOf(home).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("北京市", home.basecity.getText().toString());
        assertEquals(View.VISIBLE, home.baselogin.getVisibility());
        AppHost.waitFor("Beijing's banners", () -> "1".equals(MyApp.weatherArea.getId()));
    }

    @Test
    public void searchingPicksACityAndClosesTheChooser() throws Exception {
        ChoiceCityActivity choice = open(home());
        choice.searchen.performClick();
        assertEquals("请输入城市名称", ShadowToast.getTextOfLatestToast());
        choice.searchtext.setText("火星");
        assertEquals(View.VISIBLE, choice.searchen.getVisibility());
        choice.searchen.performClick();
        // peek leaves the intent queued for AppHost.next while keeping the request that the search
        // result is paired with later.
        Intent asked = shadowOf(choice).peekNextStartedActivity();
        ChoiceCitySearchActivity search = AppHost.next(choice);
        AppHost.waitFor("no result", () -> "没有搜索结果,请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        search.searchdel.performClick();
        search.searchen.performClick();
        assertEquals("请输入城市名称", ShadowToast.getTextOfLatestToast());
        search.searchtext.setText("杭");
        search.searchen.performClick();
        ListView list = search.findViewById(R.id.search_list);
        AppHost.waitFor("the results", () -> list.getAdapter() != null);
        search.searchtext.setText("火星");
        search.searchen.performClick();
        AppHost.waitFor("no result again", () -> "没有搜索结果,请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // The list keeps the earlier results after the failed search, so the Hangzhou row is still
        // there to click.
        click(list, "杭州市");
        assertTrue(search.isFinishing());
        assertEquals("杭州市", MyApp.checkcity);
        assertEquals("3", MyApp.checkcityid2);
        // Handing back the search screen's own result code and intent is what finishes the chooser
        // as well.
        shadowOf(choice).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(choice.isFinishing());
    }

    @Test
    public void trainCityChoiceComesBackWithThePickedName() throws Exception {
        MainActivity home = home();
        home.findViewById(R.id.main_train).performClick();
        SceTrainActivity train = AppHost.next(home);
        train.findViewById(R.id.activity_address_end).performClick();
        Intent asked = shadowOf(train).peekNextStartedActivity();
        ChoiceCityActivity choice = AppHost.next(train);
        AdapterView<?> hot = choice.findViewById(R.id.city_gridview);
        AppHost.waitFor("the hot cities", () -> hot.getAdapter() != null);
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            Button b = hot.getAdapter().getView(i, null, hot).findViewById(R.id.city_hot);
            if (b.getText().toString().equals("上海市")) b.performClick();
        }
        assertTrue(choice.isFinishing());
        shadowOf(train).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("上海市", ((TextView) train.findViewById(R.id.activity_address_end)).getText().toString());
        // Picking a city for the train screen only fills its end field; the app's chosen city
        // stays Beijing.
        assertEquals("北京市", MyApp.checkcity);
    }
}

package com.raltaro.cplatform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import stubserver.BackendServer;

/**
 * The host the app runs in for the tests and the start: the server stand-in on a free local port, the
 * JVM proxy setting pointing the app's fixed hosts at it, and a device position (Beijing).
 */
public final class AppHost {
    public static BackendServer server;
    public static int port;

    private AppHost() {
    }

    public static BackendServer start() throws Exception {
        if (server == null) {
            server = new BackendServer();
            port = server.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("amap.city", "北京市");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.909);
        here.setLongitude(116.397);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        return server;
    }

    /** Starts the host and leaves the app as the map home does after its first fix: screen width, city, position, areas. */
    public static void afterMapHome() throws Exception {
        start();
        MyApp.s_w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        MyApp.checkcity = MyApp.amapcity = "北京市";
        MyApp.amaplatlng = new LatLng(39.909, 116.397);
        MyApp.weatherArea = UtilJsonStatic.getIndexImage2("", "北京市");
        MyApp.checkcityid = MyApp.weatherArea.getId();
    }

    /** Starts a local server that answers the app's requests in place of the stand-in, through the proxy setting. */
    public static HttpServer serveInstead(HttpHandler answer) throws IOException {
        HttpServer instead = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        instead.createContext("/", answer);
        instead.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instead.getAddress().getPort()));
        return instead;
    }

    /** Stops that server and points the app at the stand-in again. */
    public static void backToStandIn(HttpServer instead) {
        System.setProperty("http.proxyPort", String.valueOf(port));
        instead.stop(0);
    }

    /** Runs the main looper until the condition holds (background work answers through it), or fails. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The next activity the given one started, brought up as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("no activity started from " + from.getClass().getSimpleName());
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The host's window has a status bar, as a phone's has (the older map home measures it once). */
    @Implements(className = "com.android.internal.policy.DecorView", isInAndroidSdk = false)
    public static class StatusBarView extends ShadowViewGroup {
        @Implementation
        @Override
        protected void getWindowVisibleDisplayFrame(Rect r) {
            super.getWindowVisibleDisplayFrame(r);
            r.top = 24;
        }
    }
}

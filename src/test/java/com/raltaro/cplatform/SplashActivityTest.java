/*
 * Drives SplashActivity under Robolectric through three outcomes of its startup request: a normal
 * reply, a failed connection and an HTTP 500. Each test builds the activity, polls AppHost.waitFor
 * until it has started another activity, then checks the result; the later two change shared HTTP
 * settings and restore them in finally so following tests see AppHost's setup.
 */
package com.raltaro.cplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import com.raltaro.cplatform.activity.MainMapOneActivity;
import com.raltaro.cplatform.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void versionCheckThenMapHome() throws Exception {
        AppHost.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.splashimg).getBackground());
        // Peeking leaves the started intent queued for the next line to take.
        AppHost.waitFor("the map home", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMapOneActivity.class.getName(), next.getComponent().getClassName());
        // A null latest toast shows the success path raised no error message.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkErrorShowsToastAndGoesOn() throws Exception {
        // Routes the JVM-wide HTTP proxy to localhost port 9 so the activity's request fails and
        // its error toast appears.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AppHost.waitFor("the map home", () -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals("网络错误，请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            // Puts the proxy port back to AppHost.port for the other tests.
            System.setProperty("http.proxyPort", String.valueOf(AppHost.port));
        }
    }

    @Test
    public void versionServerErrorStillGoesOn() throws Exception {
        HttpServer failing = AppHost.serveInstead(ex -> {
            // A length of -1 sends the 500 with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AppHost.waitFor("the map home", () -> shadowOf(splash).peekNextStartedActivity() != null);
        } finally {
            // Restores AppHost's serving in place of the failing handler.
            AppHost.backToStandIn(failing);
        }
    }
}

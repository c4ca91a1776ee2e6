/*
 * Covers start-up work of the pikachu activity. It reads the theme flag from a local ThemeServer
 * reached through the HTTP proxy properties, with the flag cleared when the request fails. It
 * checks push registration, which is saved only on the start after the id appears. It also checks
 * the broadcast toast, that notifications are cleared on return, and that the interstitial is
 * shown and reloaded.
 */
package com.quareria.pikachu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import api.example.ThemeServer;

import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Starts the app with the theme server behind the proxy, and lets the start's check finish. */
    private void startWithThemeServer(HttpServer server) {
        // The app's own URL is sent unchanged to the proxy, here the local ThemeServer, which
        // answers on /api_android_pikachu_hide_bt_theme.php.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Game.start();
        // start only queues the theme check on the paused executor; this runs it, then runs its
        // result delivery on the main looper.
        Game.finishBackgroundWork();
    }

    @Test
    public void themeFlagComesFromTheServer() throws Exception {
        // Port 0 lets the OS pick a free port. The stored value is yes without the quotes and line
        // end, so the app strips them from the reply.
        HttpServer yes = ThemeServer.start(0, "\"yes\"\r\n");
        startWithThemeServer(yes);
        // The server is stopped here so that the second start finds nothing listening.
        yes.stop(0);
        assertEquals("yes", settings.getString("showbtbuyxu", null));
        Game.send("nativeCall", "{\"method\":\"ot\"}");
        // With the flag set to yes, ot only shows a toast and sends the game nothing; LaunchTest
        // shows that with no flag stored, ot sends openThemme instead.
        assertEquals("Comming soon", ShadowToast.getTextOfLatestToast());
        assertNull(Game.lastReply());

        // The server is gone: the request fails and the stored "yes" is cleared.
        startWithThemeServer(yes);
        assertEquals("", settings.getString("showbtbuyxu", null));
    }

    @Test
    public void pushRegistrationIsAskedForThenSaved() {
        Game.start();
        // The first start has already registered, and GCMRegistrar hands out an id at once, but
        // REGISTER_ID is not yet saved. The second start finds the id and saves it.
        String regId = GCMRegistrar.getRegistrationId(app);
        assertFalse(regId.isEmpty());
        assertNull(settings.getString("REGISTER_ID", null));

        Game.start();
        assertEquals(regId, settings.getString("REGISTER_ID", null));
    }

    @Test
    public void broadcastMessageShows() throws Exception {
        Game.start();
        Game.send("callbackBroadcast", "{}");
        assertEquals(app.getString(R.string.broadcast_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returningClearsNotifications() {
        ActivityController<pikachu> controller = Game.start();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is posted after start, so that only the later resume can be what
        // removes it.
        manager.notify(1, new Notification.Builder(app, "alerts")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build());
        assertEquals(1, shadowOf(manager).size());

        controller.pause().resume();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void gameShowsTheInterstitialAndTheNextOneLoads() throws Exception {
        pikachu activity = Game.start().get();
        // The field is read by reflection, so renaming mInterstitialAd in pikachu breaks this
        // test.
        Field field = pikachu.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(activity);
        // The interstitial's load is posted to the main looper and counts as loaded only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isLoaded());

        AndroidNDKHelper.RecieveCppMessage(
                "{\"calling_method_name\":\"nativeCall\",\"calling_method_params\":{\"method\":\"sga\"}}");
        // Runs only the posted sga call. Showing sets loaded to false and reports opened and
        // closed; the next load is posted and has not run yet, so isLoaded is false until the idle
        // below.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(interstitial.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(interstitial.isLoaded());
    }
}

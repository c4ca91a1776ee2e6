/*
 * Drives the pikachu activity through Game with the clock pinned to now, and checks what each game
 * request leads to. The sf and if codes open a share or invite dialog; its success stores the time
 * under that code's key and awards 2 coins. The a code opens the store, and the check calls answer
 * with the time left on a 900-second cooldown. A completed rewarded video awards 1 coin, and
 * onBack finishes the activity. Every test gets a fresh activity from startGame, and the
 * assertions read the default preferences, the latest toast and Game.lastReply.
 */
package com.quareria.pikachu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.share.widget.FacebookDialogBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the same default preferences the app writes its reward times into, so tests can
     * read them and back-date them.
     */
    private final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
    /** Now, in whole seconds, as Time counts. */
    private final long now = System.currentTimeMillis() / 1000 * 1000;
    private pikachu activity;

    @Before
    public void startGame() {
        // The clock is pinned before the activity starts, so the timestamps the app stores can be
        // compared exactly with now.
        SystemClock.setCurrentTimeMillis(now);
        activity = Game.start().get();
    }

    /** The player closes the dialog that the last message opened, with this result. */
    private void closeDialog(int resultCode, Intent data) {
        // Takes the pending for-result request off the shadow's queue and hands its intent back
        // with the given result, then idles the looper to run what the result handler posts. If no
        // dialog was opened, getNextStartedActivityForResult returns null and this throws a
        // NullPointerException.
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareRewardsOnSuccessOnly() throws Exception {
        Game.send("nativeCall", "{\"method\":\"sf\"}");
        // RESULT_OK with an empty intent and no ERROR extra is reported to the share callback as
        // success.
        closeDialog(Activity.RESULT_OK, new Intent());
        assertEquals(now, settings.getLong("sf", 0));
        assertEquals("Succsess! You get 2 coins", ShadowToast.getTextOfLatestToast());
        assertEquals("addXu {\"xu\":\"2\"}", Game.lastReply());

        // Cleared so that the null from lastReply below reflects only the second, failing share.
        AndroidNDKHelper.gameMessages.clear();
        Game.send("nativeCall", "{\"method\":\"sf\"}");
        // The ERROR extra is checked before the result code, so this counts as an error even with
        // RESULT_OK, and no coins are given.
        closeDialog(Activity.RESULT_OK, new Intent().putExtra(FacebookDialogBase.ERROR, "offline"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Faile"));
        assertNull(Game.lastReply());
    }

    @Test
    public void inviteRewardsOnSuccess() throws Exception {
        Game.send("nativeCall", "{\"method\":\"if\"}");
        closeDialog(Activity.RESULT_OK, new Intent());
        assertEquals(now, settings.getLong("if", 0));
        assertEquals("addXu {\"xu\":\"2\"}", Game.lastReply());
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebStore() throws Exception {
        Game.send("nativeCall", "{\"method\":\"a\"}");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.quareria.pikachu"), market.getData());
        // The exact flag set is compared, so adding or dropping any flag on the market intent
        // fails here.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, market.getFlags());

        // No market app: only the browser can open it.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.quareria.pikachu"));
        // An empty ActivityInfo is enough for the shadow package manager to resolve the web
        // intent. With checkActivities on, starting the market intent, which nothing resolves,
        // throws ActivityNotFoundException, so the app must fall back to the store page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        Game.send("nativeCall", "{\"method\":\"a\"}");
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    /** What the game is told when it asks, the given seconds after the reward stored under key. */
    private String replyAfter(String key, long seconds, String method) throws Exception {
        // Back-dates the stored reward time. For example, seconds 100 stores now minus 100000 ms,
        // and the call then asks the game check named by method.
        settings.edit().putLong(key, now - seconds * 1000).commit();
        Game.send(method, "{}");
        return Game.lastReply();
    }

    @Test
    public void cooldownsCountFrom900Seconds() throws Exception {
        // Nothing is stored under "if" yet, so the reward is available and show is empty.
        Game.send("checkValidInviteFriend", "{}");
        assertEquals("CheckIF {\"show\":\"\"}", Game.lastReply());
        // 100 s after the reward, 800 s are left; 800/60 is shown as "13m". At 850 s, 50 s are
        // left, which is under a minute, so seconds are shown. At exactly 900 s, the cooldown is
        // over.
        assertEquals("CheckIF {\"show\":\"remain: 13m\"}", replyAfter("if", 100, "checkValidInviteFriend"));
        assertEquals("CheckIF {\"show\":\"remain: 50s\"}", replyAfter("if", 850, "checkValidInviteFriend"));
        assertEquals("CheckIF {\"show\":\"\"}", replyAfter("if", 900, "checkValidInviteFriend"));
        // The share check uses the same 900-second rule, with its own key "sf" and the CheckSF
        // reply.
        assertEquals("CheckSF {\"show\":\"remain: 13m\"}", replyAfter("sf", 100, "checkValidShareFriend"));
    }

    @Test
    public void rewardedVideoGivesACoin() {
        // Calls the rewarded-video callback directly; the idle then runs whatever it posted to the
        // main looper before the toast and reply are read.
        activity.didCompleteRewardedVideo("Default", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Succsess! You get 1 coins", ShadowToast.getTextOfLatestToast());
        assertEquals("addXu {\"xu\":\"1\"}", Game.lastReply());
    }

    @Test
    public void backFinishes() throws Exception {
        Game.send("onBack", "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherCodesDoNothing() throws Exception {
        // Codes f, sa, wv and o, an unknown code, and params with no method must cause no reply,
        // no toast and no started activity.
        for (String params : new String[] {"{\"method\":\"f\"}", "{\"method\":\"sa\"}", "{\"method\":\"wv\"}",
                "{\"method\":\"o\"}", "{\"method\":\"unknown\"}", "{}"}) {
            Game.send("nativeCall", params);
        }
        assertNull(Game.lastReply());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Replays a file of envelopes, one JSON object per line, against a started pikachu activity. For
 * each line it prints what happened: started activities, dialogs answered with RESULT_OK, new
 * replies to the game, the newest toast, and whether the activity is finishing. Start-up
 * background work is run before the first line, so the theme check has finished when messages
 * arrive.
 */
package com.quareria.pikachu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.easyndk.classes.AndroidNDKHelper;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host's part, as Android would, then hands pikachu each message of the file
 * named by -Dmessages as the native game sends it, and prints what came back.
 * Run: mvn test -Dtest=Play -Dmessages=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws Exception {
        // Pins Robolectric's clock to real time, so stored reward times and cooldown answers are
        // relative to the actual moment of the run.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        pikachu game = Game.start().get();
        ShadowActivity activity = shadowOf(game);
        Game.finishBackgroundWork();
        // These counters remember how many replies and toasts were already printed, so each line
        // reports only what it caused.
        int replies = 0;
        int toasts = 0;
        // If -Dmessages is not given, getProperty returns null and Paths.get throws before any
        // line is read.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            // Blank lines are skipped; any other line must be a JSON object, or RecieveCppMessage
            // throws and the run stops.
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("game sends: " + line);
            AndroidNDKHelper.RecieveCppMessage(line);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent started; (started = activity.getNextStartedActivity()) != null; ) {
                System.out.println("  started: " + started.toUri(0));
            }
            for (ShadowActivity.IntentForResult dialog; (dialog = activity.getNextStartedActivityForResult()) != null; ) {
                // Only requests with a non-negative code are answered. Each gets RESULT_OK and an
                // empty intent, which the Facebook dialogs here report as success.
                if (dialog.requestCode >= 0) {
                    System.out.println("  answered OK: " + dialog.intent.getAction());
                    activity.receiveResult(dialog.intent, Activity.RESULT_OK, new Intent());
                    // Idling after each answer lets the reward handling run, so its replies and
                    // toasts are counted for this same line.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            for (; replies < AndroidNDKHelper.gameMessages.size(); replies++) {
                System.out.println("  game got: " + AndroidNDKHelper.gameMessages.get(replies));
            }
            // Only the latest toast is printed. If one line causes two toasts, the count moves on
            // by two but only the second text appears.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (game.isFinishing()) {
                System.out.println("  activity finishing");
            }
        }
    }
}

/*
 * Test helper that builds and sets up the pikachu activity under Robolectric, injects envelopes
 * through AndroidNDKHelper.RecieveCppMessage as the native side would, and reads replies from
 * AndroidNDKHelper.gameMessages. start must come first in each test, because it installs a fresh
 * paused executor for AsyncTask work and empties the reply list. Every handed message runs only
 * when the main looper is idled, which send does before returning.
 */
package com.quareria.pikachu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.easyndk.classes.AndroidNDKHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Does the host's part and the native game's: starts pikachu as Android does, hands it the game's
 * messages as the game does, and reads what the game got back.
 */
final class Game {

    /** The start's background work; it runs when the caller runs it. */
    static PausedExecutorService background;

    /**
     * Each call replaces background, so work queued by an earlier start is never run. gameMessages
     * is emptied before setup, so replies sent during start-up are still seen by lastReply.
     */
    static ActivityController<pikachu> start() {
        background = new PausedExecutorService();
        // AsyncTasks started during setup wait on this executor until finishBackgroundWork, which
        // lets a test choose whether and when that work runs.
        ShadowPausedAsyncTask.overrideExecutor(background);
        AndroidNDKHelper.gameMessages.clear();
        return Robolectric.buildActivity(pikachu.class).setup();
    }

    /** Runs the start's background work, then what it posts back. */
    static void finishBackgroundWork() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Wraps params in the envelope the handler reads. For example, send("onBack", "{}") hands
     * {"calling_method_name":"onBack","calling_method_params":{}}. params must be a JSON object
     * string, or JSONException is thrown before anything is handed over.
     */
    static void send(String name, String params) throws JSONException {
        AndroidNDKHelper.RecieveCppMessage(new JSONObject()
                .put("calling_method_name", name)
                .put("calling_method_params", new JSONObject(params))
                .toString());
        // RecieveCppMessage only posts the call to the main looper; idling runs it, and anything
        // it posts in turn, before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message the game got, as "name params", or null. */
    static String lastReply() {
        if (AndroidNDKHelper.gameMessages.isEmpty()) {
            return null;
        }
        JSONObject message = AndroidNDKHelper.gameMessages.get(AndroidNDKHelper.gameMessages.size() - 1);
        // For example, an addXu envelope with params {"xu":"2"} gives "addXu {"xu":"2"}". If the
        // params object is missing, optJSONObject returns null and the text ends in "null".
        return message.optString("calling_method_name") + " " + message.optJSONObject("calling_method_params");
    }
}

/*
 * Stores a string under a key in the app's default shared preferences, reached through KaApp's
 * application context, and commits it before returning.
 */
package vn.philong.game.pikachunew.utility;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quareria.pikachu.KaApp;

/**
 * Keeps values in the app's default shared preferences, the same ones pikachu reads.
 */
public class ResourceManager {

    public static void saveString(String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(KaApp.getAppContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously, so a read made straight after saveString returns sees the
        // new value.
        editor.commit();
    }
}

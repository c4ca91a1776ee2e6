/*
 * Cancels all notifications this app has posted, using the notification service from KaApp's
 * application context.
 */
package vn.philong.game.pikachunew.utility;

import android.app.NotificationManager;
import android.content.Context;

import com.quareria.pikachu.KaApp;

public class Util {

    /**
     * Cancels every notification the app has posted.
     */
    public static void clearAlertNotification() {
        NotificationManager manager = (NotificationManager) KaApp.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}

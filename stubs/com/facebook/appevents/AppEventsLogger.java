// Stand-in for the Facebook SDK's event logger: there is no server to log to.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "activated " + context.getPackageName());
    }
}

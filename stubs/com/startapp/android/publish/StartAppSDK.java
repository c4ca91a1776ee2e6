// Stand-in for the StartApp ad SDK: there is no ad network to join.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    /**
     * Does nothing here, unlike the StartApp SDK, which initializes itself with the app ID.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}

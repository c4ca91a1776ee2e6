/*
 * Keeps an application-wide Context and a Handler in static fields, both set in onCreate, and
 * starts the Facebook SDK and its app-event logging there. The showToast overloads post a short
 * Toast through that Handler, so any thread can call them. Because the Handler is created in
 * Application.onCreate, it is bound to the main looper. The static getters and showToast depend on
 * onCreate having run first.
 */
package com.quareria.pikachu;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.InterstitialAd;
import com.facebook.appevents.AppEventsLogger;

public class KaApp extends Application {


    private static Context mAppContext;

    private static Handler mHandler;

    private static InterstitialAd interstitialAd;
    public static Context getAppContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KaApp.mAppContext = getApplicationContext();
        KaApp.mHandler = new Handler();

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

    }

    public static Handler getHandler() {
        return KaApp.mHandler;
    }

    /**
     * Posting through mHandler lets background threads and SDK callbacks show a toast without
     * touching the UI from their own thread.
     */
    public static void showToast(final int resID) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(KaApp.mAppContext, resID, Toast.LENGTH_SHORT).show();

            }
        });
    }

    public static void showToast(final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(KaApp.mAppContext, text, Toast.LENGTH_SHORT).show();

            }
        });
    }



}

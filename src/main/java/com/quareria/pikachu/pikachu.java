/*
 * Runs the cocos2d-x game activity and serves as the Java side of a JSON bridge with the native
 * game. Public methods taking a JSONObject, such as nativeCall, get requests keyed by a method
 * name, and replies go back through AndroidNDKHelper.SendMessageWithParameters under names such as
 * addXu, openThemme, CheckIF and CheckSF. onCreate registers the activity with AndroidNDKHelper,
 * starts a background fetch that writes a flag into the default SharedPreferences, registers for
 * GCM and loads a Google Mobile Ads interstitial. Facebook share and invite rewards store their
 * time under sf and if, which checkValidShareFriend and checkValidInviteFriend read to report a
 * cooldown. mCallbackManager carries dialog results from onActivityResult back to the Facebook
 * callbacks.
 */
package com.quareria.pikachu;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.chartboost.sdk.Model.CBError;
import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.json.JSONStringer;

import vn.philong.game.pikachunew.utility.ResourceManager;
import vn.philong.game.pikachunew.utility.Util;
import vn.philong.game.pikachunew.view.BroadcaseMessage;

public class pikachu extends Cocos2dxActivity{
    static {
        // Loads the native cocos2dcpp library once, when the class is loaded, so the native side
        // exists before any activity method runs.
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * Set to this in onCreate so LongOperation can pass the activity as the Context for
     * SharedPreferences from its worker thread.
     */
    pikachu ac;

    private com.google.android.gms.ads.AdView adView;


    /**
     * Interstitial shown by showAdBaner; its listener requests a new ad after each close and each
     * failed load.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AndroidNDKHelper.SetNDKReciever(this);
        ac = this;
        // LongOperation first resets showbtbuyxu to empty and then fills it from the network;
        // until it finishes, or if it fails, the flag reads as empty.
        new LongOperation().execute();
        initNotification();

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mInterstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }
            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {
                // An interstitial can be shown only once, so the next one is requested as soon as
                // the shown ad is closed.
                mInterstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }
        });
        // First load request; showAdBaner does nothing until this load has completed.
        mInterstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());


        this.initViews();
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the interstitial only if its load has finished; a call made before that shows nothing
     * and is not queued.
     */
    public void showAdBaner() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void hideAdBaner() {

    }

    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Chooses the size path by API level: Display.getSize from API 11 on, otherwise reflection on
     * getWidth and getHeight.
     */
    private Point getDisplaySize(final Display d) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return this.getDisplaySizeGE11(d);
        }
        return this.getDisplaySizeLT11(d);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getDisplaySizeGE11(final Display d) {
        Point p = new Point(0 , 0);
        d.getSize(p);
        return p;
    }

    /**
     * On failure, returns a negative Point whose value names the cause: -1 for a missing method,
     * -2 for a bad argument, -3 for denied access and -4 when the invoked method throws. Callers
     * must treat negative sizes as errors.
     */
    private Point getDisplaySizeLT11(final Display d) {
        try {
            Method getWidth = Display.class.getMethod("getWidth");
            Method getHeight = Display.class.getMethod("getHeight");
            return new Point(((Integer) getWidth.invoke(d)).intValue(), ((Integer) getHeight.invoke(d)).intValue());
        } catch (NoSuchMethodException e) {
            return new Point(-1, -1);
        } catch (IllegalArgumentException e) {
            return new Point(-2, -2);
        } catch (IllegalAccessException e) {
            return new Point(-3, -3);
        } catch (InvocationTargetException e) {
            return new Point(-4, -4);
        }
    }

    private void initViews() {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

    }

    @Override
    public void onResume() {
        super.onResume();
        Util.clearAlertNotification();


    }



    /**
     * Checks that the device and manifest support GCM. It then either starts registration when no
     * ID exists yet, or saves the existing ID under REGISTER_ID. The ID from a new registration is
     * not saved by this method.
     */
    private void initNotification() {

        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        final String regID = GCMRegistrar.getRegistrationId(this);
        // An empty registration ID means the device has not registered yet.
        if (regID.length() == 0) {
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");

        } else {
            ResourceManager.saveString("REGISTER_ID", regID);
        }

    }


    /**
     * Runs checkShowTheme off the main thread because it opens a network stream.
     */
    private class LongOperation  extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ac);
            SharedPreferences.Editor editor = settings.edit();
            // Clearing the flag before the fetch keeps a value from an earlier launch from
            // surviving a failed request.
            editor.putString("showbtbuyxu", "");
            editor.commit();

            try {
                // An IOException from the fetch is only logged, which leaves showbtbuyxu empty.
                checkShowTheme();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected void onProgressUpdate(Void... values) {}
    }
    /**
     * Reads the whole response body and joins its lines with no separator. It strips every
     * non-word character and stores the rest under showbtbuyxu, which nativeCall's ot branch
     * compares with yes, ignoring case.
     */
    void checkShowTheme() throws IOException {
        String result = "";
        URL url = new URL("http://api.example/api_android_pikachu_hide_bt_theme.php");
        BufferedReader in = new BufferedReader(
                new InputStreamReader(url.openStream()));
        String inputLine;
        try {
            while ((inputLine = in.readLine()) != null)
                result += inputLine;
        } finally {
            // The finally block closes the reader even when a read throws; the exception still
            // reaches LongOperation.
            in.close();
        }
        // \W removes everything except letters, digits and underscores, so a body of " Yes!"
        // becomes Yes and then matches in the ot branch.
        result = result.replaceAll("\\W", "");
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("showbtbuyxu", result);
        editor.commit();
        Log.e("VSCPIKACHU", "checkShowPurchase" + result);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // pikachu should create stencil buffer
        int redSize = 5;
        int greenSize = 6;
        int blueSize = 5;
        int alphaSize = 0;
        int depthSize = 16;
        int stencilSize = 8;
        // The 5/6/5 bit sizes give an RGB565 surface with no alpha, plus a 16-bit depth buffer and
        // an 8-bit stencil buffer. The chooser is set before the view is handed back to the base
        // class.
        glSurfaceView.setEGLConfigChooser(redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);

        return glSurfaceView;
    }

    /**
     * Bridge entry that runs onBackPressed, which here also finishes the activity.
     */
    public void onBack(JSONObject prms) {
        onBackPressed();
    }
    public void callbackBroadcast(JSONObject prms) {
        BroadcaseMessage.startMessage();
    }

    /**
     * Dispatches on the method string in prms. Each branch is a separate if, but the names are
     * distinct, so at most one runs. A missing method key throws JSONException, which the outer
     * catch only logs.
     */
    public void nativeCall(JSONObject prms) {
        try {
            final String method = prms.getString("method");
            if (method.equals("f")) {

            }
            if (method.equals("sa")) {
            }

            if (method.equals("sga")) {
                showAdBaner();
            }

            if (method.equals("wv")) {

            }

            // ot: when the fetched flag equals yes in any case, the native side is not told and a
            // toast is shown instead. Any other value, including the empty default after a failed
            // fetch, sends openThemme with show 1.
            if (method.equals("ot")) {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
                String stringshowbtbuyxu = settings.getString("showbtbuyxu", "");
                Log.e("VSCPIKACHU", "checkShowPurchase2"+ stringshowbtbuyxu);
                if (stringshowbtbuyxu.equalsIgnoreCase("yes"))
                    KaApp.showToast("Comming soon");
                else {
                    try {

                        JSONStringer jStringer = new JSONStringer();
                        jStringer.object()
                                .key("show").value("1")
                                .endObject();
                        AndroidNDKHelper.SendMessageWithParameters("openThemme",  new JSONObject(jStringer.toString()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // sf: opens the share dialog for this app's Play Store page and lets the SDK pick
            // native or web mode. A new CallbackManager replaces any earlier one, and
            // onActivityResult forwards the dialog's result to it.
            if (method.equals("sf")) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))
                        .build();
                ShareDialog d = new ShareDialog(this);
                d.show(content, ShareDialog.Mode.AUTOMATIC);

                mCallbackManager = com.facebook.CallbackManager.Factory.create();
                // On success, the current time is stored under sf, which starts
                // checkValidShareFriend's cooldown, and addXu with xu 2 is sent to the native
                // side. Cancel does nothing; errors are logged and shown as a toast.
                d.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Time now = new Time();
                        now.setToNow();
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(pikachu.this);
                        SharedPreferences.Editor editor = settings.edit();
                        // toMillis(false) yields epoch milliseconds, which the cooldown checks
                        // later subtract from the current time.
                        editor.putLong("sf", now.toMillis(false));
                        editor.commit();

                        Log.e("VSCPIKACHU", "Succsess! You get 2 coins");
                        KaApp.showToast("Succsess! You get 2 coins");
                        try {

                            JSONStringer jStringer = new JSONStringer();
                            jStringer.object()
                                    .key("xu").value("2")
                                    .endObject();
                            AndroidNDKHelper.SendMessageWithParameters("addXu",  new JSONObject(jStringer.toString()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {


                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("VSCPIKACHU", "Faile" + error);
                        KaApp.showToast("Faile" + error);
                    }
                });
            }
            // if: runs only when AppInviteDialog.canShow is true; otherwise the request ends here
            // with no message.
            if (method.equals("if")) {
                String appLinkUrl, previewImageUrl;

                appLinkUrl = "https://fb.me/YOUR_APP_LINK_ID";
                previewImageUrl = "http://a2.mzstatic.com/us/r30/Purple20/v4/01/e4/c1/01e4c1eb-f97a-debd-8743-7260efcdc924/icon175x175.jpeg";
                if (AppInviteDialog.canShow()) {
                    AppInviteContent content = new AppInviteContent.Builder()
                            .setApplinkUrl(appLinkUrl)
                            .setPreviewImageUrl(previewImageUrl)
                            .build();

                    mCallbackManager = com.facebook.CallbackManager.Factory.create();
                    AppInviteDialog appInviteDialog = new AppInviteDialog(this);
                    // The callback is registered before show. On success it records the time under
                    // if, for checkValidInviteFriend, and sends addXu with xu 2, the same as sf.
                    appInviteDialog.registerCallback(mCallbackManager,
                            new FacebookCallback<AppInviteDialog.Result>() {
                                @Override
                                public void onSuccess(AppInviteDialog.Result result) {
                                    Time now = new Time();
                                    now.setToNow();
                                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(pikachu.this);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putLong("if", now.toMillis(false));
                                    editor.commit();

                                    Log.e("VSCPIKACHU", "Succsess! You get 2 coins");
                                    KaApp.showToast("Succsess! You get 2 coins");
                                    try {

                                        JSONStringer jStringer = new JSONStringer();
                                        jStringer.object()
                                                .key("xu").value("2")
                                                .endObject();
                                        AndroidNDKHelper.SendMessageWithParameters("addXu",  new JSONObject(jStringer.toString()));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onError(FacebookException e) {
                                    Log.e("VSCPIKACHU", "Faile" + e);
                                    KaApp.showToast("Faile" + e);
                                }
                            });

                    appInviteDialog.show(content);
                }
            }


            if (method.equals("o")) {

            }
            // a: opens this app's store page through the market scheme as a separate task without
            // history. If no app handles that scheme, it opens the web URL instead.
            if (method.equals("a")) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If this fallback also finds no handler, its exception reaches the outer
                    // catch and is only logged.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced by each sf or if request and null before the first one, so only the most recent
     * dialog's callback receives results.
     */
    CallbackManager mCallbackManager;

    /**
     * Reports the invite cooldown to the native side as CheckIF with a show string. The string is
     * empty when no invite time is stored or when 0x384 (900) seconds have passed since it;
     * otherwise it gives the time left.
     */
    public  void checkValidInviteFriend() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        Long oldTime = settings.getLong("if", 0);
        // getLong's default of 0 marks that no invite has been recorded.
        if (oldTime == 0) {
            try {

                JSONStringer jStringer = new JSONStringer();
                jStringer.object()
                        .key("show").value("")
                        .endObject();
                AndroidNDKHelper.SendMessageWithParameters("CheckIF", new JSONObject(jStringer.toString()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Time now = new Time();
            now.setToNow();
            Long timeNow = now.toMillis(false);
            // Whole seconds since the invite, truncated. For example, 300 s elapsed leaves 600 s,
            // shown as remain: 10m, and 870 s elapsed leaves 30, shown as remain: 30s.
            Long remain = (timeNow - oldTime)/1000;
            // If the stored time is later than the clock, remain is negative, this branch still
            // applies and the time left exceeds 900 s.
            if (remain < 0x00000384) {
                try {
                    JSONStringer jStringer = new JSONStringer();
                    // Up to 60 seconds left is shown in seconds; more is shown in truncated
                    // minutes, so 119 s left shows remain: 1m.
                    if (0x00000384 - remain <= 60) {
                        jStringer.object()
                                .key("show").value("remain: " + (0x00000384 - remain) + "s")
                                .endObject();
                    } else {
                        jStringer.object()
                                .key("show").value("remain: " + ((0x00000384 - remain) / 60) + "m")
                                .endObject();
                    }
                    AndroidNDKHelper.SendMessageWithParameters("CheckIF",  new JSONObject(jStringer.toString()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    JSONStringer jStringer = new JSONStringer();
                    jStringer.object()
                            .key("show").value("")
                            .endObject();
                    AndroidNDKHelper.SendMessageWithParameters("CheckIF", new JSONObject(jStringer.toString()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }





    /**
     * Same cooldown logic as checkValidInviteFriend, but it reads the share time under sf and
     * replies as CheckSF.
     */
    public  void checkValidShareFriend() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        Long oldTime = settings.getLong("sf", 0);
        if (oldTime == 0) {
            try {

                JSONStringer jStringer = new JSONStringer();
                jStringer.object()
                        .key("show").value("")
                        .endObject();
                AndroidNDKHelper.SendMessageWithParameters("CheckSF", new JSONObject(jStringer.toString()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Time now = new Time();
            now.setToNow();
            Long timeNow = now.toMillis(false);
            Long remain = (timeNow - oldTime)/1000;
            if (remain < 0x00000384) {
                try {
                    JSONStringer jStringer = new JSONStringer();
                    if (0x00000384 - remain <= 60) {
                        jStringer.object()
                                .key("show").value("remain: " + (0x00000384 - remain) + "s")
                                .endObject();
                    } else {
                        jStringer.object()
                                .key("show").value("remain: " + ((0x00000384 - remain) / 60) + "m")
                                .endObject();
                    }
                    AndroidNDKHelper.SendMessageWithParameters("CheckSF",  new JSONObject(jStringer.toString()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    JSONStringer jStringer = new JSONStringer();
                    jStringer.object()
                            .key("show").value("")
                            .endObject();
                    AndroidNDKHelper.SendMessageWithParameters("CheckSF", new JSONObject(jStringer.toString()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    public  void checkValidWatchVideo() {
    }







    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only set once a share or invite dialog has been opened
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * finish follows the default back handling, so the activity ends whenever back is handled
     * here, including through onBack.
     */
    public void onBackPressed() {
          super.onBackPressed();


        finish();


    }


    /**
     * Grants one coin: shows a toast and sends addXu with xu 1 to the native side, the same
     * message the share and invite rewards use with 2.
     */
    public void didCompleteRewardedVideo(String location, int reward) {
        KaApp.showToast("Succsess! You get 1 coins");
        try {

            JSONStringer jStringer = new JSONStringer();
            jStringer.object()
                    .key("xu").value("1")
                    .endObject();
            AndroidNDKHelper.SendMessageWithParameters("addXu",  new JSONObject(jStringer.toString()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError cbImpressionError) {

    }

    private static final int DELAY_TIME_EXIT = 3000;

    private long lastPressExit = 0;

}

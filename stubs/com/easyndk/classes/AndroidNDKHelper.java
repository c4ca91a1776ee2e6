// Stand-in for EasyNDK's bridge between the native Cocos2d-x game and Java. The game's side, which is
// not in this project, is the list of messages it got.
package com.easyndk.classes;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AndroidNDKHelper {

    private static final String TAG = "AndroidNDKHelper";
    private static final String NAME = "calling_method_name";
    private static final String PARAMS = "calling_method_params";

    /** Every message the game got, in order, as the envelope it was handed. */
    public static final List<JSONObject> gameMessages = new ArrayList<JSONObject>();

    private static Object receiver;

    public static void SetNDKReciever(Object reciever) {
        receiver = reciever;
    }

    /** What the native game calls: runs the receiver's method named in the envelope on the main thread. */
    public static void RecieveCppMessage(String json) throws JSONException {
        final JSONObject message = new JSONObject(json);
        final Object target = receiver;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String name = message.optString(NAME);
                JSONObject params = message.optJSONObject(PARAMS);
                try {
                    try {
                        target.getClass().getMethod(name, JSONObject.class)
                                .invoke(target, params != null ? params : new JSONObject());
                    } catch (NoSuchMethodException e) {
                        target.getClass().getMethod(name).invoke(target);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "call of " + name + " failed", e);
                }
            }
        });
    }

    public static void SendMessageWithParameters(String methodName, JSONObject params) {
        try {
            JSONObject message = new JSONObject().put(NAME, methodName).put(PARAMS, params);
            // Recorded in gameMessages instead of being passed to native code as EasyNDK does.
            gameMessages.add(message);
            Log.i(TAG, "to game: " + message);
        } catch (JSONException e) {
            Log.e(TAG, "message not sent", e);
        }
    }
}

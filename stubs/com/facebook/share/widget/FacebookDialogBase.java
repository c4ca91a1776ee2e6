// Stand-in for the Facebook SDK's dialogs: show starts an activity for result, and the callback
// manager hands that result back: RESULT_OK is success, RESULT_CANCELED is cancel, an ERROR extra is
// an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public abstract class FacebookDialogBase<RESULT> {

    public static final String ERROR = "com.facebook.ERROR";

    private final Activity activity;
    private final int requestCode;

    FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    abstract RESULT newResult();

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra(ERROR)) {
                    callback.onError(new FacebookException(data.getStringExtra(ERROR)));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(newResult());
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    void show(String action, Uri link) {
        activity.startActivityForResult(new Intent(action, link), requestCode);
    }
}

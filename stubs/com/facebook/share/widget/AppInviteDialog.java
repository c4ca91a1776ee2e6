// Stand-in for the Facebook SDK's app invite dialog (see FacebookDialogBase); it can show once the SDK
// is initialised.
package com.facebook.share.widget;

import android.app.Activity;
import android.net.Uri;

import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteDialog.Result> {

    public static final class Result {
    }

    public AppInviteDialog(Activity activity) {
        super(activity, 0xface + 1);
    }

    public static boolean canShow() {
        return FacebookSdk.isInitialized();
    }

    public void show(AppInviteContent content) {
        show("com.facebook.share.APP_INVITE", Uri.parse(content.getApplinkUrl()));
    }

    @Override
    Result newResult() {
        return new Result();
    }
}

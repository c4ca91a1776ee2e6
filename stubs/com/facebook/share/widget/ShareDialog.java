// Stand-in for the Facebook SDK's share dialog (see FacebookDialogBase).
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends FacebookDialogBase<Sharer.Result> {

    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
        super(activity, 0xface);
    }

    /**
     * Mode is ignored, unlike the SDK's ShareDialog.
     */
    public void show(ShareLinkContent content, Mode mode) {
        show("com.facebook.share.SHARE", content.getContentUrl());
    }

    @Override
    Sharer.Result newResult() {
        return new Sharer.Result();
    }
}

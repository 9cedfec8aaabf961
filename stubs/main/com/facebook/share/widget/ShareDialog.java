// Stand-in for the Facebook share SDK's ShareDialog. The SDK (com.facebook.android:facebook-share)
// is served, but its ShareDialog cannot even be loaded before the SDK is initialised, which needs
// the app's Facebook app id, and the project has none. This device has no Facebook app either, so
// no content type can be shown and there is no dialog to open.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareContent;

public final class ShareDialog {

    private ShareDialog() {
    }

    /** Whether the dialog can share this content type: never, without the Facebook app. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return false;
    }

    public static void show(Activity activity, ShareContent content) {
        Log.w("ShareDialog", "No Facebook app on this device; " + content + " is not shared.");
    }
}

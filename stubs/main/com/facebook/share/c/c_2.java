// Stand-in for the Facebook share SDK's share dialog (named c_2 as ShareUtils writes it); the
// social sign-in and share service is not served here, and this device has no Facebook app, so
// no content type can be shown and there is no dialog to open.
package com.facebook.share.c;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.b.g;

public final class c_2 {

    private c_2() {
    }

    /** Whether the dialog can share this content type: never, without the Facebook app. */
    public static boolean c(Class<? extends g> contentType) {
        return false;
    }

    public static void a(Activity activity, g content) {
        Log.w("ShareDialog", "No Facebook app on this device; " + content + " is not shared.");
    }
}

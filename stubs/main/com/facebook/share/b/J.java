// Stand-in for the Facebook share SDK's shared photo (named J as ShareUtils writes it); the
// social sign-in and share service is not served here. It holds the photo's content Uri.
package com.facebook.share.b;

import android.net.Uri;

public final class J {

    private final Uri imageUri;

    private J(Uri imageUri) {
        this.imageUri = imageUri;
    }

    /** Builder: a(Uri) sets the photo, a() builds it. */
    public static final class a_2 {

        private Uri imageUri;

        public a_2 a(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public J a() {
            return new J(imageUri);
        }
    }
}

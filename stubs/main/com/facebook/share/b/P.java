// Stand-in for the Facebook share SDK's shared video (named P as ShareUtils writes it); the
// social sign-in and share service is not served here. It holds the video's content Uri.
package com.facebook.share.b;

import android.net.Uri;

public final class P {

    private final Uri videoUri;

    private P(Uri videoUri) {
        this.videoUri = videoUri;
    }

    /** Builder: a(Uri) sets the video, a() builds it. */
    public static final class a_2 {

        private Uri videoUri;

        public a_2 a(Uri videoUri) {
            this.videoUri = videoUri;
            return this;
        }

        public P a() {
            return new P(videoUri);
        }
    }
}

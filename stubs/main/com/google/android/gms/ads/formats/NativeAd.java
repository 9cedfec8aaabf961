// Stand-in for the Google Mobile Ads SDK's NativeAd; the ad service is not served here. Only its
// Image type is used: an ad's picture asset (the icon) as a drawable.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}

// Stand-in for the Google Mobile Ads SDK's AdListener; the ad service is not served here. Its
// callbacks are no-ops for subclasses to override; the stand-in ads only ever call
// onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}

/*
 * Logs the error code of a failed AdMob native ad load for RectAd and does nothing else, so the
 * placeholder stays in the container.
 */
package app.ads;

import app.util.AppLog;

import com.google.android.gms.ads.AdListener;

class RectAdFailListener extends AdListener {

    final RectAd owner;

    RectAdFailListener(RectAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AppLog.log("MyRectAd", "onAdFailedToLoad() errorCode:" + errorCode);
    }
}

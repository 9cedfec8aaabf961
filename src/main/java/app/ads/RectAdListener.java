/*
 * Receives Facebook native ad results for a RectAd. On error it falls back to an AdMob load; on
 * success it replaces the container's contents with a scroll view of the loaded ads.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import app.util.AppLog;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdsManager;

class RectAdListener implements NativeAdsManager.Listener {

    final RectAd rectAd;
    final ViewGroup container;
    final Activity activity;

    RectAdListener(RectAd rectAd, ViewGroup container, Activity activity) {
        this.rectAd = rectAd;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void onAdError(AdError adError) {
        AppLog.log("MyRectAd", "onAdError() adError:" + (adError != null ? adError.getErrorMessage() : "no message"));
        // The fallback reuses the same activity and container, so an AdMob success replaces the
        // placeholder there.
        rectAd.loadAdmob(activity, container);
    }

    @Override
    public void onAdsLoaded() {
        AppLog.log("MyRectAd", "onAdsLoaded() NativeAdScrollView.");
        boolean isLoaded = rectAd.adsManager.isLoaded();
        AppLog.log("MyRectAd", "isLoaded:" + isLoaded);
        // Without a container there is nowhere to attach the view. The scroll view is stored on
        // rectAd so that its destroy can empty it.
        if (isLoaded && container != null) {
            container.removeAllViews();
            rectAd.scrollView = new NativeAdScrollView(activity.getApplicationContext(), rectAd.adsManager, 300);
            container.addView(rectAd.scrollView);
        }
    }
}

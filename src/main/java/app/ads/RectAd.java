/*
 * Fills a container with a native ad. A placeholder goes in first, then, for non-premium users,
 * either an AdMob unified native ad or a Facebook native ad scroll view. When Facebook is used,
 * RectAdListener falls back to AdMob on error. On success it swaps the placeholder for a
 * NativeAdScrollView and stores it in this object's scrollView field. Each successful load empties
 * the container before adding its view, so only the latest ad remains.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import app.launch.ResLayout;
import app.launch.StringRes;
import app.ads.render.AdRenderUtils;
import app.placeholder.PlaceholderAds;
import app.util.AppLog;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velsavex.corephoto.support.PreferenceHelper;

public class RectAd {
    /**
     * Package-private so RectAdListener can check isLoaded and pass it to the scroll view; null in
     * the AdMob-only case and after destroy.
     */
    NativeAdsManager adsManager;
    NativeAdScrollView scrollView;

    public RectAd(Activity activity, ViewGroup container, boolean admobOnly) {
        // check if user purchased
        boolean isPremium = PreferenceHelper.getInstance().getBoolean("IS_PREMIUM_USER", false);
        AppLog.log("MyRectAd", "MyRectAd() admobOnly:" + admobOnly);

        // The placeholder is shown for premium users too, and it stays in that case because no ad
        // load follows.
        showPlaceholderAd(activity, container);

        // show adv if not purchased
        if (!isPremium) {
            if (admobOnly) {
                loadAdmob(activity, container);
            } else {
                loadFacebook(activity, container);
            }
        }
    }

    private void loadFacebook(Activity activity, ViewGroup container) {
        // Asks for up to 5 native ads for the scroll view, using the placement id from resources.
        adsManager = new NativeAdsManager(activity.getApplicationContext(), activity.getString(StringRes.fb_native_result), 5);
        adsManager.setListener(new RectAdListener(this, container, activity));
        adsManager.loadAds();
    }

    /**
     * Package-private because RectAdListener calls it as the fallback when the Facebook load
     * fails.
     */
    final void loadAdmob(Activity activity, ViewGroup container) {
        AppLog.log("MyRectAd", "loadAdmob() ");

        new AdLoader.Builder(activity, activity.getString(StringRes.native_admob_id))
                .forUnifiedNativeAd(nativeAd -> {
                    try {
                        // Inflated with the container as parent for layout params but not
                        // attached; if the container is null, the view is filled but never shown.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(ResLayout.ad_unified, container, false);
                        AdRenderUtils.populateNativeAdView(nativeAd, adView);
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(adView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                })
                .withAdListener(new RectAdFailListener(this))
                .build().loadAd(new AdRequest.Builder().build());
    }

    private void showPlaceholderAd(Activity activity, ViewGroup container) {
        if (container == null || activity == null) {
            return;
        }
        try {
            container.removeAllViews();
            AdRenderUtils.showPlaceholder(activity, PlaceholderAds.load(activity), container);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void destroy() {
        AppLog.log("MyRectAd", "destroy()");
        if (adsManager != null) {
            // The listener is detached so that a load finishing after destroy doesn't reach
            // RectAdListener.onAdsLoaded, which reads adsManager and would find it null.
            adsManager.setListener(null);
            adsManager = null;
        }

        if (scrollView != null) {
            scrollView.removeAllViews();
            scrollView = null;
        }
    }
}

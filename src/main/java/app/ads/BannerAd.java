/*
 * Places an AdMob smart banner in a container view for non-premium users and hides the container
 * for premium users. The premium flag is read from PreferenceHelper once, at construction. The
 * object listens to its own AdView, so a failed load empties the container. destroy releases the
 * AdView and clears the field, so later calls do nothing.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.launch.StringRes;
import app.util.AppLog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velsavex.corephoto.support.PreferenceHelper;

public class BannerAd extends AdListener {

    private AdView adView;
    private ViewGroup container;

    /**
     * Looks the container up by id; if the id is not in the activity's layout the lookup gives
     * null and the other constructor only logs.
     */
    public BannerAd(Activity context, int containerId) {
        this(context, (ViewGroup) context.findViewById(containerId));
    }

    public BannerAd(Activity context, ViewGroup container) {
        AppLog.log("MyBannerAd", "MyBannerAd()");

        // The container is stored before the null-context check, so onAdFailedToLoad can still
        // clear it even when no ad view was built.
        this.container = container;

        if (context == null) {
            return;
        }

        boolean isPremium = PreferenceHelper.getInstance().getBoolean("IS_PREMIUM_USER", false);

        // show adv
        if (this.container != null) {
            if (!isPremium) {
                // banner ad
                adView = new AdView(context.getApplication());
                adView.setAdUnitId(context.getString(StringRes.banner_admob_id));
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdListener(this);
                container.removeAllViews();
                container.addView(adView);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else { // hide banner container
                this.container.setVisibility(View.GONE);
            }
        } else {
            AppLog.log("MyBannerAd", "MyBannerAd adv container is NULL");
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        AppLog.log("MyBannerAd", "onAdFailedToLoad() errorCode:" + i);
        // On failure the container is left empty but still visible, unlike the premium branch,
        // which sets it GONE.
        if (container != null) {
            container.removeAllViews();
        }
    }
}

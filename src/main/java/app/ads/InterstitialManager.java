/*
 * Keeps one process-wide AdMob interstitial that is loaded ahead of time and shown on demand, and
 * skipped entirely for premium users. getInstance creates the singleton with the application
 * context and starts the first load. show either displays a ready ad or, when none is ready,
 * starts a new load for next time. The instance listens to its own ad, so closing an ad triggers
 * the next load. destroy drops the singleton, and the next getInstance builds a fresh one.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import app.launch.StringRes;
import app.util.AppLog;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velsavex.corephoto.support.PreferenceHelper;

/**
 * MyInterstitialAd
 */

public class InterstitialManager extends AdListener {
    private InterstitialAd interstitialAd;
    private Context context;
    /**
     * Set lazily by getInstance and cleared by destroy; peekInstance reads it without creating it.
     */
    private static InterstitialManager instance = null;

    private InterstitialManager(Context context) {
        this.context = context;
        requestLoad();
    }

    public static InterstitialManager getInstance(Activity context) {
        // Double-checked creation: the outer check skips locking once the field is set, and the
        // inner one stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    // The application context is kept rather than the activity, so the singleton
                    // does not hold on to a finished activity.
                    instance = new InterstitialManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void destroy() {
        if (instance != null) {
            instance.destroyInterstitial();
            instance = null;
        }
    }

    public static InterstitialManager peekInstance() {
        return instance;
    }

    private void destroyInterstitial() {
        AppLog.log("MyInterstitialAd", "destroyInterstitialAd");
        // Only the reference is dropped; the ad object itself is not asked to release anything.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    private void loadInterstitial() {
        String id = context.getString(StringRes.in_admob_id);

        // An empty ad unit id skips loading and leaves interstitialAd as it was.
        if (!"".equals(id)) {
            try {
                // Each load builds a new InterstitialAd that replaces any previous one. Errors
                // during construction or the request are printed and reported to Crashlytics
                // rather than thrown.
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(id);
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.setAdListener(this);
                interstitialAd.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    private void requestLoad() {
        AppLog.log("MyInterstitialAd", "loadInterstitialAd");

        // check if user purchased
        boolean isPremium = PreferenceHelper.getInstance().getBoolean("IS_PREMIUM_USER", false);

        if (!isPremium) {
            loadInterstitial();
        }
    }

    public boolean isLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void show() {
        AppLog.log("MyInterstitialAd", "showInterstitialAd");

        // check if user purchased
        boolean isPremium = PreferenceHelper.getInstance().getBoolean("IS_PREMIUM_USER", false);

        if (isPremium) {
            return;
        }

        try {
            // When the ad is not ready, this call shows nothing and starts a reload instead, so a
            // show after a failed or pending load only prepares the next one.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                AppLog.log("MyInterstitialAd", "showInterstitialAd Admob");
                interstitialAd.show();
            } else {
                AppLog.log("MyInterstitialAd", "showInterstitialAd Reload");
                loadInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onAdClosed() {
        AppLog.log("MyInterstitialAd", "Admob onAdClosed");
        // Reloads after every close so the next show has an ad ready. requestLoad rechecks the
        // premium flag, so a purchase made in the meantime stops further loads.
        requestLoad();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Failure is only logged and not retried here; the next load starts from show or from a
        // later close.
        AppLog.log("MyInterstitialAd", "Admob onAdFailedToLoad:" + errorCode);
    }

    @Override
    public void onAdLoaded() {
        AppLog.log("MyInterstitialAd", "Admob onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        AppLog.log("MyInterstitialAd", "Admob onAdOpened");
    }
}

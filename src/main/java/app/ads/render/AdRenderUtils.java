package app.ads.render;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.launch.ResourceIds;
import app.util.AppLog;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Puts ads and the house placeholder into the ad area.
 */
public final class AdRenderUtils {

    private static final String TAG = "AdRenderUtils";

    private AdRenderUtils() {
    }

    /**
     * Binds the ad's assets to the views of layout ad_unified and registers the ad with the view.
     * A view whose asset the ad lacks (null) is hidden; one whose asset is present is shown again,
     * so a view can be populated more than once.
     */
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(ResourceIds.ad_media));

        adView.setHeadlineView(adView.findViewById(ResourceIds.ad_headline));
        adView.setBodyView(adView.findViewById(ResourceIds.ad_body));
        adView.setCallToActionView(adView.findViewById(ResourceIds.ad_call_to_action));
        adView.setIconView(adView.findViewById(ResourceIds.ad_app_icon));
        adView.setPriceView(adView.findViewById(ResourceIds.ad_price));
        adView.setStoreView(adView.findViewById(ResourceIds.ad_store));
        adView.setStarRatingView(adView.findViewById(ResourceIds.ad_stars));
        adView.setAdvertiserView(adView.findViewById(ResourceIds.ad_advertiser));

        // The call to action is a Button, which is a TextView too.
        bindText(adView.getHeadlineView(), nativeAd.getHeadline());
        bindText(adView.getBodyView(), nativeAd.getBody());
        bindText(adView.getCallToActionView(), nativeAd.getCallToAction());
        bindText(adView.getPriceView(), nativeAd.getPrice());
        bindText(adView.getStoreView(), nativeAd.getStore());
        bindText(adView.getAdvertiserView(), nativeAd.getAdvertiser());
        bindIcon(adView.getIconView(), nativeAd.getIcon());
        bindStars(adView.getStarRatingView(), nativeAd.getStarRating());

        adView.setNativeAd(nativeAd);

        VideoController videoController = nativeAd.getVideoController();
        if (videoController != null && videoController.hasVideoContent()) {
            AppLog.log(TAG, "Video status: Ad contains a video asset.");
            videoController.setVideoLifecycleCallbacks(new VideoEndCallback());
        } else {
            AppLog.log(TAG, "Video status: Ad does not contain a video asset.");
        }
    }

    /**
     * Adds the placeholder to the container, taking it out of any earlier parent first. Views
     * already in the container stay; a null placeholder or container does nothing.
     */
    public static void showPlaceholder(Activity activity, View placeholder, ViewGroup container) {
        if (placeholder == null || container == null) {
            AppLog.log(TAG, "showPlaceholder() nothing to show");
            return;
        }
        ViewParent parent = placeholder.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(placeholder);
        }
        // A placeholder inflated without a parent has no layout params: it spans the width.
        if (placeholder.getLayoutParams() == null) {
            container.addView(placeholder, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            container.addView(placeholder);
        }
    }

    private static void bindText(View view, String text) {
        if (view == null) {
            return;
        }
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    private static void bindIcon(View view, NativeAd.Image icon) {
        if (view == null) {
            return;
        }
        if (icon == null) {
            view.setVisibility(View.GONE);
        } else {
            ((ImageView) view).setImageDrawable(icon.getDrawable());
            view.setVisibility(View.VISIBLE);
        }
    }

    private static void bindStars(View view, Double rating) {
        if (view == null) {
            return;
        }
        if (rating == null) {
            view.setVisibility(View.GONE);
        } else {
            ((RatingBar) view).setRating(rating.floatValue());
            view.setVisibility(View.VISIBLE);
        }
    }
}

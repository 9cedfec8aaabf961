package app.placeholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.launch.R;
import app.launch.ResLayout;
import app.launch.ResourceIds;

/**
 * The app's own house placeholder for the ad area: the app's icon, name and a line about it. It
 * is built from resources only, with no network.
 */
public final class PlaceholderAds {

    private PlaceholderAds() {
    }

    /**
     * Returns a new placeholder view with no parent, for AdRenderUtils.showPlaceholder to place.
     */
    public static View load(Activity activity) {
        View view = activity.getLayoutInflater().inflate(ResLayout.ad_placeholder, null, false);

        // 0 when the manifest names no icon; the image views then stay empty.
        int icon = activity.getApplicationInfo().icon;
        if (icon != 0) {
            ((ImageView) view.findViewById(ResourceIds.promo_logo_iv)).setImageResource(icon);
            ((ImageView) view.findViewById(ResourceIds.promo_item_iv)).setImageResource(icon);
        }
        ((TextView) view.findViewById(ResourceIds.promo_item_tv1)).setText(R.string.app_name);
        ((TextView) view.findViewById(ResourceIds.promo_item_tv2)).setText(R.string.promo_placeholder_text);
        return view;
    }
}

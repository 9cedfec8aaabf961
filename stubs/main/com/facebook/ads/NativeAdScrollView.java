// Stand-in for the Facebook Audience Network SDK's NativeAdScrollView, a view group that scrolls
// through a NativeAdsManager's ads; the ad service is not served here, so the manager never has
// ads and the view stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class NativeAdScrollView extends LinearLayout {

    public NativeAdScrollView(Context context, NativeAdsManager manager, int adHeight) {
        super(context);
    }
}

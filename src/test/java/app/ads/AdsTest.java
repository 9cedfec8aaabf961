/*
 * Robolectric tests for the ad wrappers. Each test builds a real activity and creates a banner, an
 * interstitial manager or a rectangle ad. It then drains the main looper so the ad callbacks run,
 * and checks the container's children and visibility or the messages logged under each ad's tag.
 * Partway through, a test sets the premium flag in the shared preferences to check the path where
 * nothing is shown or loaded. InterstitialManager is reached through a static getInstance, so
 * tearDown destroys it after each test so that no instance carries over into the next test.
 */
package app.ads;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app.launch.ResourceIds;

import com.google.android.gms.ads.AdView;
import com.velsavex.corephoto.support.PreferenceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * A new activity is built for each test instance, and setup() drives it through create, start
     * and resume so it can host views.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @After
    public void tearDown() {
        InterstitialManager.destroy();
    }

    /**
     * Collects the message text of every log line under the tag, in the order logged, so tests can
     * use contains or indexOf on it.
     */
    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void bannerWithNoFillIsClearedAndPremiumContainerIsHidden() {
        FrameLayout container = new FrameLayout(activity);
        // A placeholder child, so the checks below show that the banner replaces it with an AdView
        // and later removes that too.
        container.addView(new View(activity));
        new BannerAd(activity, container);
        assertTrue(container.getChildAt(0) instanceof AdView);
        // Runs the queued load; its failure path empties the container, as the next assertion
        // shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        // A failed load clears the children but leaves the container visible; only the premium
        // case below hides it.
        assertEquals(View.VISIBLE, container.getVisibility());

        // From here the user counts as premium, so the second banner adds no view and sets its
        // container to GONE.
        PreferenceHelper.getInstance().putBoolean("IS_PREMIUM_USER", true);
        FrameLayout premium = new FrameLayout(activity);
        new BannerAd(activity, premium);
        assertEquals(View.GONE, premium.getVisibility());
        assertEquals(0, premium.getChildCount());
    }

    @Test
    public void interstitialWithNothingLoadedStartsALoadInsteadOfShowing() {
        InterstitialManager manager = InterstitialManager.getInstance(activity);
        // getInstance starts a load straight away, and idling lets its failure be logged before
        // show is called.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages("MyInterstitialAd").contains("Admob onAdFailedToLoad:3"));
        // With nothing loaded, show logs a reload instead of displaying an ad, and the manager
        // still reports not loaded.
        manager.show();
        assertTrue(!manager.isLoaded());
        assertTrue(messages("MyInterstitialAd").contains("showInterstitialAd Reload"));

        // A fresh instance is built with the premium flag set; the log is cleared first, so the
        // missing reload message can only come from this second show.
        InterstitialManager.destroy();
        PreferenceHelper.getInstance().putBoolean("IS_PREMIUM_USER", true);
        ShadowLog.clear();
        InterstitialManager.getInstance(activity).show();
        assertTrue(!messages("MyInterstitialAd").contains("showInterstitialAd Reload"));
    }

    @Test
    public void rectAdShowsThePlaceholderAndFallsBackFromFacebookToAdmob() {
        FrameLayout container = new FrameLayout(activity);
        new RectAd(activity, container, false);
        // The promo logo placeholder is added by the constructor itself, before any looper work
        // runs.
        assertNotNull(container.findViewById(ResourceIds.promo_logo_iv));
        shadowOf(Looper.getMainLooper()).idle();
        List<String> log = messages("MyRectAd");
        // An index above zero means the fallback load message came after at least one earlier
        // message, which is the first source's attempt; the whole log is the assertion message.
        assertTrue(log.toString(), log.indexOf("loadAdmob() ") > 0);
        assertTrue(log.contains("onAdFailedToLoad() errorCode:3"));
        // The placeholder is still there after the fallback also fails.
        assertNotNull(container.findViewById(ResourceIds.promo_logo_iv));
    }
}

package app.photo.picker;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages leaving to the left slide off; a page coming from the right fades in and grows from 3/4
 * size behind the current one.
 */
class PhotoPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    PhotoPageTransformer(PhotoViewFragment fragment) {
    }

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0 || position >= 1) {
            page.setAlpha(position <= -1 || position >= 1 ? 0f : 1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // Undoes the slide, so the page stays put while it fades and grows.
            page.setAlpha(1 - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}

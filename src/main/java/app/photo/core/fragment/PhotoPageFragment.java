/*
 * Shows one picture as a fragment page. onCreateView builds an ImageView and asks ImageLoader to
 * decode the file named by the BUNDLE_PATH argument into it. onDestroyView recycles that bitmap
 * through release before dropping the view. release can also be called while the view is alive,
 * which leaves the page blank.
 */
package app.photo.core.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.image.ImageLoader;
import app.launch.DisplayUtils;

/**
 * One page of the photo viewer: the file at BUNDLE_PATH, decoded with BUNDLE_IN_SAMPLE_SIZE.
 */
public class PhotoPageFragment extends Fragment {
    public static final String BUNDLE_PATH = "BUNDLE_PATH";
    public static final String BUNDLE_IN_SAMPLE_SIZE = "BUNDLE_IN_SAMPLE_SIZE";

    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // When the argument is absent, the sample size is 1, which is full resolution. A value of
        // 4 decodes a quarter of the width and height.
        options.inSampleSize = getArguments().getInt(BUNDLE_IN_SAMPLE_SIZE, 1);
        // RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha channel.
        options.inPreferredConfig = DisplayUtils.useHighQualityBitmaps(getActivity()) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        ImageLoader.loadImage(getActivity(), getArguments().getString(BUNDLE_PATH), imageView, null, options);
        return imageView;
    }

    @Override
    public void onDestroyView() {
        release();
        imageView = null;
        super.onDestroyView();
    }

    /**
     * Frees the decoded picture; the page is blank afterwards.
     */
    public void release() {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // The drawable is detached before its bitmap is recycled, so the view never tries to draw
        // a recycled bitmap.
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }
}

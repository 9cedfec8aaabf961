/*
 * Shows a saved photo with its path, pixel size and file size, and offers sharing, rating, info
 * and a zoom animation. onViewCreated reads the output path from the arguments, loads a half-size
 * preview and a full-size copy into two ImageViews, then starts the rectangle ad. Tapping the
 * preview runs animateExpand, which grows the hidden full-size view from the thumbnail's bounds to
 * the container and hands the collapse to a click listener. handleBackPressed reuses that
 * listener, and menu items and buttons route their ids through handleClick.
 */
package app.photo.picker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.InterstitialManager;
import app.ads.RectAd;
import app.launch.HomeActivity;
import app.image.ImageLoader;
import app.launch.DisplayUtils;
import app.launch.ResLayout;
import app.launch.ResMenu;
import app.launch.ResDrawable;
import app.launch.ResourceIds;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.RateUtils;
import com.velsavex.corephoto.support.ShareUtils;

import java.io.File;

public class PhotoPreviewFragment extends Fragment {

  private ImageView previewImage;
  /**
   * Full-resolution copy used only for the zoom; animateExpand shows it and animates it from the
   * thumbnail's bounds.
   */
  ImageView expandedImage;
  TextView pathText, infoText;
  Toolbar toolbar;
  private View container;
  LinearLayout centerLayout;
  protected File outputFile;
  /**
   * The running zoom set, kept so that starting a new zoom cancels one still in progress.
   */
  Animator animator;
  /**
   * Read by handleBackPressed; while true, back collapses the zoom instead of leaving the screen.
   */
  boolean expanded;
  private ViewGroup adContainer;
  private RectAd adManager;
  View adLayer;

  private void animateExpand(View thumbView) {
    if (animator != null) {
      animator.cancel();
    }

    final Rect startBounds = new Rect();
    final Rect finalBounds = new Rect();
    final Point globalOffset = new Point();

    // Both rectangles are taken in screen coordinates, then shifted by the container's origin.
    // This makes them relative to the container, the space in which expandedImage's X and Y are
    // set.
    thumbView.getGlobalVisibleRect(startBounds);
    container.getGlobalVisibleRect(finalBounds, globalOffset);
    startBounds.offset(-globalOffset.x, -globalOffset.y);
    finalBounds.offset(-globalOffset.x, -globalOffset.y);

    float startScale;
    // Widens the start rectangle on its narrow axis so it has the container's aspect ratio and one
    // uniform scale fits. Example: with a container of 1080x1920 and a thumbnail of 400x300,
    // 0.5625 is not above 1.333, so startScale = 400/1080 ≈ 0.37. The start height then becomes
    // about 711, and top and bottom each move out by about 205. The compound assignments truncate
    // the float deltas to int.
    if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
      startScale = (float) startBounds.height() / finalBounds.height();
      float startWidth = startScale * finalBounds.width();
      float deltaWidth = (startWidth - startBounds.width()) / 2;
      startBounds.left -= deltaWidth;
      startBounds.right += deltaWidth;
    } else {
      startScale = (float) startBounds.width() / finalBounds.width();
      float startHeight = startScale * finalBounds.height();
      float deltaHeight = (startHeight - startBounds.height()) / 2;
      startBounds.top -= deltaHeight;
      startBounds.bottom += deltaHeight;
    }

    // Hides the thumbnail so only the growing copy is seen; the path and info texts are made
    // visible here, and the path text fades in with the set.
    thumbView.setAlpha(0f);
    expandedImage.setVisibility(View.VISIBLE);
    pathText.setVisibility(View.VISIBLE);
    infoText.setVisibility(View.VISIBLE);

    // Scaling from the top-left corner keeps the animated X and Y on the rectangle's top-left, so
    // position and scale stay in agreement.
    expandedImage.setPivotX(0f);
    expandedImage.setPivotY(0f);

    AnimatorSet set = new AnimatorSet();
    set.play(ObjectAnimator.ofFloat(expandedImage, View.X, startBounds.left, finalBounds.left))
        .with(ObjectAnimator.ofFloat(expandedImage, View.Y, startBounds.top, finalBounds.top))
        .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_X, startScale, 1f))
        .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_Y, startScale, 1f))
        .with(ObjectAnimator.ofFloat(toolbar, View.ALPHA, 1f, 0f))
        .with(ObjectAnimator.ofFloat(centerLayout, View.ALPHA, 1f, 0f))
        .with(ObjectAnimator.ofFloat(pathText, View.ALPHA, 0f, 1f));

    set.setDuration(500);
    set.setInterpolator(new DecelerateInterpolator());
    set.addListener(new EditorAnimatorListener(this));
    set.start();
    animator = set;

    // The collapse needs the widened start bounds and the start scale, so both are passed to the
    // listener. Back presses reach that listener through callOnClick.
    expandedImage.setOnClickListener(new EditorRevealClickListener(this, startBounds, startScale, thumbView));
  }

  private void initAd() {
    adManager = new RectAd(getActivity(), adContainer, false);
    showAdDelayed();
  }

  /**
   * Acts only when an interstitial instance exists and is loaded: it shows the ad layer and posts
   * a runnable to run one second later. Otherwise it does nothing.
   */
  private void showAdDelayed() {
    if (InterstitialManager.peekInstance() != null && InterstitialManager.peekInstance().isLoaded()) {
      if (adLayer != null) {
        adLayer.setVisibility(View.VISIBLE);
      }
      new Handler().postDelayed(new HideBusyRunnable(this), 1000l);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    return inflater.inflate(ResLayout.frag_photo_preview, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);

    setHasOptionsMenu(true);

    toolbar = (Toolbar) view.findViewById(ResourceIds.toolbar);
    // The host must be HomeActivity, or this cast throws.
    AppCompatActivity appCompatActivity = (HomeActivity) getActivity();
    appCompatActivity.setSupportActionBar(toolbar);
    if (appCompatActivity.getSupportActionBar() != null) {
      appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    container = view.findViewById(ResourceIds.container);
    centerLayout = (LinearLayout) view.findViewById(ResourceIds.center_ll);

    // The arguments must carry BUNDLE_OUTPUT_PATH; if the key is missing, the path is null and new
    // File(null) throws NullPointerException.
    String outputPath = getArguments().getString("BUNDLE_OUTPUT_PATH");
    outputFile = new File(outputPath);

    previewImage = (ImageView) view.findViewById(ResourceIds.photo_preview_iv);
    expandedImage = (ImageView) view.findViewById(ResourceIds.expanded_image);
    pathText = (TextView) view.findViewById(ResourceIds.photo_path_tv);
    pathText.setText(outputPath);

    infoText = (TextView) view.findViewById(ResourceIds.photo_info1_tv);

    // One Options object serves three decodes in turn, so each setting is changed just before the
    // call that needs it.
    BitmapFactory.Options options = new BitmapFactory.Options();
    Bitmap errorBitmap = BitmapFactory.decodeResource(getResources(), ResDrawable.default_empty_photo);

    //set image dimension
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, only the dimensions are read into outWidth and outHeight, and
    // no pixels are allocated.
    BitmapFactory.decodeFile(outputFile.getAbsolutePath(), options);
    int imageWidth = options.outWidth;
    int imageHeight = options.outHeight;
    infoText.setText(imageWidth + "x" + imageHeight + "   " + FileUtils.formatFileSize(outputFile.length()));

    options.inJustDecodeBounds = false;
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    // The preview takes a half-size RGB_565 decode, so a 4000x3000 photo loads as 2000x1500.
    options.inSampleSize = 2;
    ImageLoader.loadImage(getActivity(), outputFile.getAbsolutePath(), previewImage, errorBitmap, options);

    // The zoom copy decodes at full size, and uses ARGB_8888 only when DisplayUtils asks for
    // high-quality bitmaps.
    options.inPreferredConfig = DisplayUtils.useHighQualityBitmaps(getActivity()) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
    options.inSampleSize = 1;
    ImageLoader.loadImage(getActivity(), outputFile.getAbsolutePath(), expandedImage, errorBitmap, options);

    adContainer = (ViewGroup) view.findViewById(ResourceIds.adv_ll);
    adLayer = view.findViewById(ResourceIds.ad_layer_rl);
    initAd();
  }

  @Override public void onDestroyView() {
    // Destroys the ad along with the view and drops the reference, so a later view builds a fresh
    // one through initAd.
    if (adManager != null) {
      adManager.destroy();
      adManager = null;
    }
    super.onDestroyView();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(ResMenu.activity_photo_preview, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    handleClick(id);
    // Always returns false, so the item is not reported as consumed here.
    return false;
  }

  public void handleClick(int id) {
    // Menu items and view clicks share this method, and the id picks one action. Only the preview
    // id returns early, and unknown ids do nothing.
    if (id == ResourceIds.photo_preview_iv) {
      animateExpand(previewImage);
      return;
    } else if (id == ResourceIds.btn_facebook) {
      ShareUtils.shareToFacebook(getActivity(), outputFile, "image/*");
    } else if (id == ResourceIds.btn_instagram) {
      ShareUtils.shareToInstagram(getActivity(), outputFile, "image/*");
    } else if (id == ResourceIds.btn_twitter) {
      ShareUtils.shareToTwitter(getActivity(), outputFile, "image/*");
    } else if (id == ResourceIds.btn_whatsapp) {
      ShareUtils.shareToWhatsApp(getActivity(), outputFile, "image/*");
    } else if (id == ResourceIds.btn_messenger) {
      ShareUtils.shareChooser(getActivity(), outputFile, "image/*");
    } else if (id == ResourceIds.btn_share) {
      ShareUtils.shareWithChooser(getActivity(), outputFile, "image/*");
    } else if (id == ResourceIds.menu_home) {
      ((HomeActivity) getActivity()).initOrRequestPermission();
    } else if (id == ResourceIds.btn_rate) {
      RateUtils.rateApp(getActivity());
    } else if (id == ResourceIds.btn_info) {
      PhotoAppUtils.showPhotoInfo(getContext(), outputFile);
    }
  }

  /**
   * Returns true when the caller may go on with the back press, and false when the press was spent
   * collapsing the zoom.
   */
  public boolean handleBackPressed() {
    if (expanded) {
      expandedImage.callOnClick();
      return false;
    }
    return true;
  }
}

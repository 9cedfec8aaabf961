/*
 * Shows the saved JPEG photos in a swipeable pager and acts on the one in view. onCreate collects
 * the existing .jpg files of the app's root folder and finds the start page from the file in the
 * arguments. onViewCreated sets up the toolbar, the pager with its adapter, page listener and
 * transformer, and a banner. The options menu wires a share provider for currentFile and sends
 * other items to share targets, set-as, info or a delete confirmation that DeleteHandler
 * completes; currentFile is package-visible because DeleteHandler reads it.
 */
package app.photo.picker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.launch.DisplayUtils;
import app.launch.ResMenu;
import app.launch.ResLayout;
import app.launch.ResourceIds;
import app.launch.StringRes;
import app.editor.EditorActivity;
import app.ads.BannerAd;
import app.photo.core.fragment.PhotoPageFragment;
import app.util.AppLog;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.ShareUtils;
import com.velsavex.corephoto.view.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that pages through the saved photos and offers sharing, set as, delete and info actions.
 */
public class PhotoViewFragment extends Fragment {

    private ViewPager pager;
    /**
     * Only files that existed when onCreate ran; each becomes one pager page, in this order.
     */
    List<File> files;
    /**
     * Starts as the argument file; the share, set-as, info and delete actions all use it.
     */
    File currentFile;
    /**
     * The page shown first; 0 when the argument file is not in files.
     */
    private int currentIndex;
    ShareActionProvider shareProvider;
    Intent shareIntent;
    private BannerAd adBanner;

    /**
     * Needs a non-null shareProvider, which onCreateOptionsMenu checks before calling; the given
     * intent is filled and then handed to the provider.
     */
    final void setShareData(Intent shareIntent, File f) {
        shareIntent.putExtra(Intent.EXTRA_STREAM, ShareUtils.getShareUri(getActivity(), f));
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(StringRes.instagram_tag));
        shareProvider.setShareIntent(shareIntent);
    }

    @SuppressLint("HandlerLeak")
    private void confirmDelete() {
        // Create and show dialog.
        final Message msg = Message.obtain(new DeleteHandler(this));

        new ConfirmDialog(getActivity(), StringRes.title_warning, StringRes.str_message_delete, android.R.string.cancel,
                android.R.string.ok, msg).show();
    }

    private void showSetAsChooser() {
        Uri uri = Uri.fromFile(currentFile);
        Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
        // The MIME type is given both as the intent type and as a "mimeType" extra.
        setAs.setDataAndType(uri, "image/jpg");
        setAs.putExtra("mimeType", "image/jpg");
        // Any exception from starting the chooser becomes a toast instead of a crash.
        try {
            startActivity(Intent.createChooser(setAs, "Set As"));
        } catch (Exception e) {
            e.printStackTrace();
            PhotoAppUtils.showToast(getActivity(), "This operation is not supported.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        files = new ArrayList<>();
        // A null listing leaves files empty; null or missing entries are skipped.
        List<File> filesTmp = FileUtils.listFiles(PhotoAppUtils
                .getInstance().getRootFolder(), ".jpg");
        if (filesTmp != null) {
            for (File file : filesTmp) {
                if (file != null && file.exists()) {
                    files.add(file);
                }
            }
        }
        Bundle b = getArguments();
        // Expects arguments holding a File under "BUNDLE_FILE".
        currentFile = (File) b.getSerializable("BUNDLE_FILE");
        // indexOf uses File.equals, which compares paths, so the argument must use the same path
        // form as the listing; no match gives -1.
        currentIndex = files.indexOf(currentFile);
        if (currentIndex == -1) {
            currentIndex = 0;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(ResMenu.activity_photo, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Fetch and store ShareActionProvider
        try {
            // Any failure while wiring the share item is printed, and the menu still shows.
            MenuItem shareItem = menu.findItem(ResourceIds.menu_share);
            // Fetch reference to the share action provider
            shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // Without a provider or a file, the intent is created but not attached, and a warning
            // is logged.
            if (shareProvider != null && currentFile != null) {
                setShareData(shareIntent, currentFile);
            } else {
                AppLog.warn("PhotoViewFragment", "ShareActionProvider is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResLayout.frag_photo_view, container, false);
    }

    @Override
    public void onDestroy() {
        AppLog.debug("PhotoViewFragment", "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        AppLog.debug("PhotoViewFragment", "onDestroyView()");
        // Releases the banner and detaches the adapter before dropping the pager.
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
        pager.setAdapter(null);
        pager = null;
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        FragmentActivity context = getActivity();
        // With no current file, every action is ignored.
        if (currentFile != null) {
            if (id == ResourceIds.btn_instagram) {
                ShareUtils.shareToInstagram(context, currentFile, "image/*");
            } else if (id == ResourceIds.btn_facebook) {
                ShareUtils.shareToFacebook(context, currentFile, "image/*");
            } else if (id == ResourceIds.btn_whatsapp) {// whats app
                ShareUtils.shareToWhatsApp(context, currentFile, "image/*");
            } else if (id == ResourceIds.btn_twitter) {// twitter
                ShareUtils.shareToTwitter(context, currentFile, "image/*");
            } else if (id == ResourceIds.btn_messenger) {// facebook messenger
                ShareUtils.shareChooser(context, currentFile, "image/*");
            } else if (id == ResourceIds.btn_share) {// other
                ShareUtils.shareWithChooser(context, currentFile, "image/*");
            } else if (id == ResourceIds.btn_set_as) {
                showSetAsChooser();
            } else if (id == ResourceIds.btn_delete) {
                confirmDelete();
            } else if (id == ResourceIds.btn_info) {
                PhotoAppUtils.showPhotoInfo(getContext(), currentFile);
            }
        }
        // Returns false even for handled items, leaving the item open to further handling.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be an EditorActivity or this cast throws.
        AppCompatActivity activity = (EditorActivity) getActivity();
        activity.setSupportActionBar((Toolbar) view.findViewById(ResourceIds.toolbar));
        if (activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        // Low-memory devices get sample size 2, which each page receives as BUNDLE_IN_SAMPLE_SIZE.
        int sampleSize = DisplayUtils.isLowMemoryDevice(activity) ? 2 : 1;

        pager = (ViewPager) view.findViewById(ResourceIds.photos_pager);
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(getChildFragmentManager(),
                files, sampleSize);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PhotoPageChangeListener(this));

        AppLog.debug("PhotoViewFragment", "position:" + currentIndex + " files size:" + files.size());
        // Selects the start page 30 ms after the adapter is set, not at once.
        pager.postDelayed(() -> {
            pager.setCurrentItem(currentIndex);
        }, 30);
        pager.setPageTransformer(true, new PhotoPageTransformer(this));
        adBanner = new BannerAd(getActivity(), ResourceIds.adv_ll);
    }

    /**
     * Creates one PhotoPageFragment per file, passing its path and the sample size as arguments;
     * its own page-change callbacks are empty.
     */
    private static class PhotoPagerAdapter extends FragmentStatePagerAdapter
            implements ViewPager.OnPageChangeListener {

        private List<File> files;
        private int sampleSize;

        private PhotoPagerAdapter(FragmentManager fm, List<File> files, int sampleSize) {
            super(fm);
            this.files = files;
            this.sampleSize = sampleSize;
        }

        /**
         * Empty override: super is not called, so saved page-fragment state is not restored.
         */
        @Override
        public void restoreState(Parcelable savedState, ClassLoader classLoader) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Each time the pager asks for a position, as on notifyDataSetChanged, the fragment is
         * released first; super then gives its default answer.
         */
        @Override
        public int getItemPosition(Object object) {
            ((PhotoPageFragment) object).release();
            return super.getItemPosition(object);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to getCount() − 1; each call builds a new fragment rather than
            // reusing one.
            final File file = files.get(position);
            Fragment fragment = new PhotoPageFragment();
            Bundle args = new Bundle();
            args.putString("BUNDLE_PATH", file.getAbsolutePath());
            args.putInt("BUNDLE_IN_SAMPLE_SIZE", sampleSize);
            fragment.setArguments(args);
            return fragment;
        }
    }
}

/*
 * Shows the .jpg files from the app's root photo folder in a grid whose cell size is derived from
 * the grid width. onCreate loads the file list into items. onViewCreated sets up the toolbar and
 * creates the adapter, but attaching it waits until GlobalLayoutScaler knows the grid width. Item
 * clicks open the chosen file in the home activity's viewer. onDestroyView drops the grid, adapter
 * and banner, so reloadPhotos does nothing until the view is rebuilt.
 */
package app.photo.picker;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import app.launch.ResLayout;
import app.launch.ResourceIds;
import app.ads.BannerAd;
import app.launch.HomeActivity;
import app.util.AppLog;

import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.view.adapter.PhotoGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment {
    private BannerAd adBanner;
    protected BaseAdapter adapter;
    protected GridView gridView;
    protected List<Object> items;

    /**
     * Skips null entries and files that no longer exist, and returns an empty list when the
     * listing itself is null.
     */
    private List<File> loadPhotoFiles() {
        List<File> files = new ArrayList<>();
        List<File> listFiles = FileUtils.listFiles(PhotoAppUtils.getInstance().getRootFolder(), ".jpg");
        if (listFiles != null) {
            for (File file : listFiles) {
                if (file != null && file.exists()) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    protected BaseAdapter createAdapter() {
        return new GalleryAdapter(this, getActivity(), this.items);
    }

    /**
     * The cast requires createAdapter to return a PhotoGridAdapter, so a subclass that overrides
     * createAdapter must keep that type.
     */
    protected void attachAdapter(int itemSize) {
        ((PhotoGridAdapter) this.adapter).setItemSize(itemSize);
        this.gridView.setAdapter(this.adapter);
    }

    public void reloadPhotos() {
        List<File> photoFiles = loadPhotoFiles();
        // Only the file count is compared, so a change that keeps the count, such as one file
        // swapped for another, is not picked up. It also returns early once the view is gone and
        // adapter is null.
        if (this.adapter == null || photoFiles.size() == this.items.size()) {
            return;
        }
        this.items.clear();
        this.items.addAll(photoFiles);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Filled before any view exists, so the adapter and the item click listener built in
        // onViewCreated have the list from the start.
        this.items = new ArrayList<>();
        this.items.addAll(loadPhotoFiles());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(ResLayout.frag_photo_gallery, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        AppLog.log("PhotoGalleryFragment", "onDestroyView()");
        if (this.adBanner != null) {
            this.adBanner.destroy();
            this.adBanner = null;
        }
        this.gridView = null;
        this.adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Toolbar toolbar = (Toolbar) view.findViewById(ResourceIds.toolbar);
        // The host must be a HomeActivity.
        HomeActivity activity = (HomeActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.gridView = (GridView) view.findViewById(ResourceIds.photo_gv);
        // setNestedScrollingEnabled is only available from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            this.gridView.setNestedScrollingEnabled(true);
        }
        this.adapter = createAdapter();
        // The adapter stays unattached until the first layout pass gives the grid a width to size
        // items from.
        this.gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutScaler(this));
        this.gridView.setOnItemClickListener(new GalleryItemClickListener(this, activity));
        this.adBanner = new BannerAd(getActivity(), ResourceIds.adv_ll);
    }
}

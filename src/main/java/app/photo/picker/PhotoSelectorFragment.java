/*
 * Builds a picker over the device's images. onCreate queries MediaStore once, groups the rows into
 * sorted buckets, and sets up a cached thumbnail fetcher and a PhotoAdapter over those buckets.
 * The RecyclerView switches through selectBucket between a list of buckets (index -1) and a
 * four-column grid of one bucket, and each switch is reported to the selection listener. Item taps
 * go to SelectorItemClickListener, which edits selectedPhotos and may call showPreview. Scrolling
 * pauses the fetcher through SelectorScrollListener, and the lifecycle methods pause, flush and
 * close its cache.
 */
package app.photo.picker;

import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.image.CacheConfig;
import app.image.ImageFetcher;
import app.image.ImageLoader;
import app.launch.DisplayUtils;
import app.launch.ResDimen;
import app.launch.ResDrawable;
import app.util.AppLog;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.view.selector.adapter.PhotoAdapter;
import com.velsavex.corephoto.view.selector.model.Bucket;
import com.velsavex.corephoto.view.selector.model.PhotoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoSelectorFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager listLayoutManager;
    private GridLayoutManager gridLayoutManager;

    /**
     * Photos in the order they were tapped. Each entry has selected set to 1 while it is in the
     * list, and clearSelection resets both the flags and the list.
     */
    List<PhotoItem> selectedPhotos;
    List<Bucket> buckets;
    PhotoAdapter photoAdapter;

    protected int maxSelect;
    ImageFetcher imageLoader;
    Drawable selectedBorder;
    int screenWidth, screenHeight, selectMode;
    /**
     * The last bucket opened in the grid. It starts at 0, so the first switch away from the list
     * opens the first bucket.
     */
    private int lastBucketIndex;
    /**
     * Shared by every showPreview call. Each call sets inSampleSize afresh, and inPreferredConfig
     * stays RGB_565.
     */
    private BitmapFactory.Options options;

    public interface SelectionListener {
        void onItemSelected(List<PhotoItem> selectedPhotos, PhotoItem item);

        void onItemDeselected(List<PhotoItem> selectedPhotos, PhotoItem item);

        void onBucketChanged(boolean allBuckets, String bucketName);
    }

    SelectionListener selectionListener;

    private View.OnClickListener itemClickListener = new SelectorItemClickListener(this);

    void showPreview(Uri uri) {
        Dialog builder = new Dialog(getActivity());
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        builder.setCanceledOnTouchOutside(true);
        ImageView imageView = new ImageView(getActivity());
        String path = FileUtils.getPathFromUri(getActivity(), uri);

        //set image dimension
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int inSampleSize = 1;
        // Halves both sides until the pixel count fits within twice the screen area. Example: a
        // 1080x1920 screen gives a limit of 4,147,200. A 4000x3000 image (12,000,000 pixels)
        // becomes 2000x1500 (3,000,000) after one pass, so inSampleSize is 2.
        while (imageHeight * imageWidth > (screenWidth * 2) * screenHeight) {
            inSampleSize *= 2;
            imageHeight /= 2;
            imageWidth /= 2;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        // Tapping the image closes the dialog, and so does a touch outside it.
        imageView.setOnClickListener(view -> builder.cancel());

        ImageLoader.loadImage(getActivity(), path, imageView, null, options);
        builder.addContentView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        builder.show();
    }

    /**
     * Index -1 means the bucket list in a linear layout. Any other index is a bucket shown in the
     * grid, and it is remembered for switchBucketView. selectionListener is called without a null
     * check, so it must be set first.
     */
    final void selectBucket(int index) {

        if (index == -1) {
            recyclerView.setLayoutManager(listLayoutManager);
            selectionListener.onBucketChanged(true, null);
        } else {
            lastBucketIndex = index;
            recyclerView.setLayoutManager(gridLayoutManager);
            selectionListener.onBucketChanged(false, buckets.get(index).name);
        }
        photoAdapter.setBucketIndex(index);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Reads image rows with the most recently modified first and files each one under its bucket,
     * creating a bucket the first time its id appears. Photos therefore keep that date order
     * within each bucket. The list of buckets is then sorted by Bucket's own ordering.
     */
    private void loadImageData() {
        long time1 = System.currentTimeMillis();
        buckets = new ArrayList<>();
        ContentResolver resolver = getActivity().getContentResolver();
        String columns[] = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.Media.DATA};
        // the selection closes the WHERE clause early so that rows are grouped by the first two columns
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "1) GROUP BY 1,(2", null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor or an empty result leaves buckets empty, and onCreate reports that with a
        // toast.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int colBucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int colBucketID = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int colImageID = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int colOrientation = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
                int colData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                Bucket bucket = null;
                PhotoItem photoData = null;
                do {
                    int bucketId = cursor.getInt(colBucketID);
                    // A linear search over the buckets found so far, so the number of comparisons
                    // grows with rows times buckets.
                    bucket = findBucket(bucketId);
                    if (bucket == null) {
                        bucket = new Bucket();
                        bucket.id = bucketId;
                        bucket.name = cursor.getString(colBucketName);
                        buckets.add(bucket);
                    }
                    photoData = new PhotoItem();
                    photoData.bucketId = bucketId;
                    photoData.imageId = cursor.getLong(colImageID);
                    photoData.orientation = cursor.getInt(colOrientation);
                    photoData.path = cursor.getString(colData);
                    photoData.state = 0;
                    bucket.addPhoto(photoData);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        Collections.sort(buckets);
        long time2 = System.currentTimeMillis();
        AppLog.debug("PhotoSelectorFragment", "loadImageData() time:" + (time2 - time1));
    }

    protected Bucket findBucket(int bucketId) {
        for (Bucket bucket : buckets) {
            if (bucketId == bucket.id) {
                return bucket;
            }
        }
        return null;
    }

    /**
     * Resets each selected item's flag, then empties the list and redraws. An item added after
     * this call keeps its selection, which is how single-select mode works.
     */
    public void clearSelection() {
        for (PhotoItem photoData : selectedPhotos) {
            photoData.selected = 0;
        }
        selectedPhotos.clear();
        photoAdapter.notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener l) {
        selectionListener = l;
    }

    /**
     * From a bucket grid, back returns to the list and gives false to say the press was used; from
     * the list, it gives true.
     */
    public boolean handleBack() {
        if (photoAdapter.getBucketIndex() != -1) {
            switchBucketView();
            return false;
        }
        return true;
    }

    /**
     * Toggles between the list (-1) and the last opened bucket, and returns the index now shown.
     */
    public int switchBucketView() {
        int index = (photoAdapter.getBucketIndex() == -1) ? lastBucketIndex : -1;
        selectBucket(index);
        return index;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedPhotos = new ArrayList<>();
        maxSelect = 15;
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        listLayoutManager = new LinearLayoutManager(getActivity());

        // getInt gives 0 when SELECT_MODE is absent, and SelectorItemClickListener treats 0 as
        // single-select.
        selectMode = getArguments().getInt("SELECT_MODE");
        int imageSize = getResources().getDimensionPixelSize(ResDimen.image_thumbnail_size);

        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        screenWidth = DisplayUtils.getScreenWidth(getActivity());
        screenHeight = DisplayUtils.getScreenHeight(getActivity());

        CacheConfig cacheParams = new CacheConfig(getActivity(), "myimageloader");
        cacheParams.setMemCacheSizePercent(0.25f);
        // This local Options shadows the field and goes only to the fetcher, so preview decodes do
        // not share its settings.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        imageLoader = new ImageFetcher(getActivity(), imageSize, options);
        imageLoader.setLoadingImage(ResDrawable.default_empty_photo);
        imageLoader.addImageCache(getFragmentManager(), cacheParams);

        // The width of one of four grid columns; for example, a 1080-pixel screen gives 270-pixel
        // cells.
        int cellSize = screenWidth / 4;
        // Runs on the calling thread and must finish before the adapter is built, because the
        // adapter is built over the filled buckets list.
        loadImageData();

        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NoticiaText-Regular.ttf");

        photoAdapter = new PhotoAdapter(imageLoader, getActivity(), itemClickListener, buckets, cellSize, true);
        photoAdapter.setTypeface(face);
        selectedBorder = getResources().getDrawable(ResDrawable.selected_photo_border);
        photoAdapter.setSelectedBorder(selectedBorder);

        if (buckets.size() == 0) {
            Toast toast = Toast.makeText(getActivity(), "No photos found in your device", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is a bare RecyclerView that starts in list layout, the bucket-list view.
        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(listLayoutManager);
        recyclerView.setAdapter(photoAdapter);

        recyclerView.addOnScrollListener(new SelectorScrollListener(this));

        return  recyclerView;
    }

    @Override public void onDestroy() {

        // Closes the cache that onCreate added with addImageCache.
        imageLoader.closeCache();
        super.onDestroy();
    }

    @Override public void onPause() {

        super.onPause();
        // Clears any pause left by SelectorScrollListener, then sets exit-early and flushes the
        // cache; onResume clears exit-early and redraws the list.
        imageLoader.setPauseWork(false);
        imageLoader.setExitTasksEarly(true);
        imageLoader.flushCache();
    }

    @Override public void onResume() {

        super.onResume();
        imageLoader.setExitTasksEarly(false);
        if (photoAdapter != null) photoAdapter.notifyDataSetChanged();
    }
}

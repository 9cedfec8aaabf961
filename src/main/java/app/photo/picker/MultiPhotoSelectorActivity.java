package app.photo.picker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velsavex.corephoto.view.selector.model.PhotoItem;

import java.util.List;

/**
 * The photo picker as a screen of its own (the string activity_multi_photo_selector names it):
 * started with action "ACTION_PICK", it returns the one picked photo in INTENT_PATHS.
 */
public class MultiPhotoSelectorActivity extends AppCompatActivity implements PhotoSelectorFragment.SelectionListener {

    private PhotoSelectorFragment selector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selector = (PhotoSelectorFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (selector == null) {
            selector = new PhotoSelectorFragment();
            Bundle args = new Bundle();
            // 0: one photo at a time
            args.putInt("SELECT_MODE", 0);
            selector.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, selector).commit();
        }
        selector.setSelectionListener(this);
    }

    @Override
    public void onItemSelected(List<PhotoItem> selectedPhotos, PhotoItem item) {
        Intent data = new Intent();
        data.putExtra("INTENT_PATHS", new String[]{item.path});
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemDeselected(List<PhotoItem> selectedPhotos, PhotoItem item) {
    }

    @Override
    public void onBucketChanged(boolean allBuckets, String bucketName) {
        setTitle(allBuckets ? "" : bucketName);
    }

    @Override
    public void onBackPressed() {
        // Inside a bucket, back returns to the bucket list first.
        if (selector.handleBack()) {
            super.onBackPressed();
        }
    }
}

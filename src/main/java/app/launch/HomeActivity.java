package app.launch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.InterstitialManager;
import app.data.EditorInitData;
import app.editor.EditorActivity;
import app.editor.HomeCallback;
import app.editor.PreviewCallback;
import app.editor2.photo.EditorFragment;
import app.photo.picker.BaseEditorFragment;
import app.photo.picker.GalleryFragment;
import app.photo.picker.PhotoPreviewFragment;
import app.photo.picker.PhotoSelectorFragment;
import app.photo.picker.PhotoThumbFragment;
import app.photo.picker.PhotoViewFragment;
import app.ui.item.EditorItem;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.RateUtils;

import java.io.File;

/**
 * The hub screen: the photo picker over the strip of mirror thumbnails drawn from the picked
 * photos. The editor, a saved photo's preview, the gallery of saved photos and its viewer open over
 * it in content_frame, each on the back stack under its tag.
 */
public class HomeActivity extends EditorActivity implements HomeCallback {
    public EditorEngine editorEngine;
    public EditorTexture editorTexture;
    // the size the thumbnails are drawn at
    public int displayWidth, displayHeight;
    public PhotoThumbFragment thumbFragment;
    private PhotoSelectorFragment selectorFragment;
    private EditorInitData renderState;

    @Override
    protected void setupLayout() {
        setContentView(ResLayout.activity_home);
        displayWidth = getResources().getDimensionPixelSize(ResDimen.thumb_size);
        displayHeight = displayWidth;
        editorTexture = new EditorTexture();
        editorEngine = new EditorEngine(this, editorTexture);
        // behind the home's views: it is drawn into only for the thumbnails
        ViewGroup root = (ViewGroup) findViewById(ResourceIds.content_frame).getParent();
        root.addView(editorEngine, 0, new FrameLayout.LayoutParams(displayWidth, displayHeight));
        getSupportFragmentManager().addOnBackStackChangedListener(this::onScreenChanged);
        // the interstitial the preview shows: made, and its first load started, with the home
        InterstitialManager.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        InterstitialManager.destroy();
        super.onDestroy();
    }

    /**
     * Runs once permission is held, and again from the preview's home item: back to the picker,
     * with every screen over it closed.
     */
    @Override
    protected void createPresenter() {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        selectorFragment = (PhotoSelectorFragment) manager.findFragmentById(ResourceIds.fragment_fl);
        thumbFragment = (PhotoThumbFragment) manager.findFragmentById(ResourceIds.thumb_fl);
        if (selectorFragment == null) {
            selectorFragment = new PhotoSelectorFragment();
            Bundle args = new Bundle();
            // 1: up to its maximum of photos
            args.putInt("SELECT_MODE", 1);
            selectorFragment.setArguments(args);
            thumbFragment = new PhotoThumbFragment();
            manager.beginTransaction().add(ResourceIds.fragment_fl, selectorFragment)
                    .add(ResourceIds.thumb_fl, thumbFragment).commit();
        }
        selectorFragment.setSelectionListener(new PreviewCallback(this, (TextView) findViewById(ResourceIds.header_album_tv)));
    }

    /**
     * Opens the mirror editor on the picked photos (read as INTENT_PATHS, like any editor) with
     * this operation.
     */
    public void showEditor(EditorItem item) {
        if (editorTexture.paths.isEmpty()) {
            PhotoAppUtils.showToast(this, getString(StringRes.str_min_selected_photos));
            return;
        }
        getIntent().putExtra("INTENT_PATHS", editorTexture.paths.toArray(new String[0]));
        renderState = new EditorInitData();
        renderState.operation = item;
        renderState.sharedEglContext = editorEngine.eglContext;
        showScreen(new EditorFragment(), "editor");
    }

    // what the editor opened last starts with
    public EditorInitData getRenderState() {
        return renderState;
    }

    public void showPreview(String path) {
        Fragment fragment = new PhotoPreviewFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_OUTPUT_PATH", path);
        fragment.setArguments(args);
        showScreen(fragment, "preview");
    }

    public void showViewer(File file) {
        Fragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_FILE", file);
        fragment.setArguments(args);
        showScreen(fragment, "viewer");
    }

    private void showScreen(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().add(ResourceIds.content_frame, fragment, tag)
                .addToBackStack(tag).commit();
    }

    // the screen on top, when the last back stack entry is one (not an editor's own panel)
    private Fragment topScreen() {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        return count == 0 ? null : manager.findFragmentByTag(manager.getBackStackEntryAt(count - 1).getName());
    }

    /**
     * The screen on top is searched first, so a screen that looks up its own views through the
     * activity (BannerAd's container) finds them and not those of a screen under it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        Fragment screen = topScreen();
        View view = screen == null || screen.getView() == null ? null : screen.getView().findViewById(id);
        return view != null ? (T) view : super.findViewById(id);
    }

    private void onScreenChanged() {
        followEditor();
        // back from the viewer, which may have deleted a photo
        Fragment screen = topScreen();
        if (screen instanceof GalleryFragment) {
            ((GalleryFragment) screen).reloadPhotos();
        }
    }

    // The editor activity's presenter is the controller of the editor on top, if any.
    private void followEditor() {
        Fragment screen = topScreen();
        editorPresenter = screen instanceof BaseEditorFragment ? ((BaseEditorFragment) screen).editor : null;
        presenter = editorPresenter;
    }

    @Override
    protected void onRefresh() {
        // asked by the editor once its surface is ready
        followEditor();
        if (presenter != null) {
            super.onRefresh();
        }
    }

    @Override
    public void onBtnClick(View v) {
        int id = v.getId();
        Fragment screen = topScreen();
        if (screen instanceof BaseEditorFragment) {
            ((BaseEditorFragment) screen).onButtonClick(id);
        } else if (screen instanceof PhotoPreviewFragment) {
            ((PhotoPreviewFragment) screen).handleClick(id);
        } else if (id == ResourceIds.btn_home_gallery) {
            showScreen(new GalleryFragment(), "gallery");
        } else if (id == ResourceIds.btn_home_rate) {
            RateUtils.rateApp(this);
        } else if (id == ResourceIds.header_album_tv) {
            // no picker before the storage permission is held
            if (selectorFragment != null) {
                selectorFragment.handleBack();
            }
        } else if (id == ResourceIds.btn_expand || id == ResourceIds.btn_collapse) {
            thumbFragment.setExpanded(id == ResourceIds.btn_expand);
        } else if (id == ResourceIds.btn_clear) {
            selectorFragment.clearSelection();
            editorEngine.runOnGlThread((egl, gl) -> {
                editorTexture.clear();
                runOnUiThread(() -> thumbFragment.updateSelectedCount(0));
            });
        }
    }

    @Override
    public void onBackPressed() {
        Fragment screen = topScreen();
        if (screen instanceof BaseEditorFragment && !((BaseEditorFragment) screen).canExit()) {
            return;
        }
        if (screen instanceof PhotoPreviewFragment && !((PhotoPreviewFragment) screen).handleBackPressed()) {
            return;
        }
        // on the picker itself: out of a bucket first
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && selectorFragment != null
                && !selectorFragment.handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the editor's key (DPAD_CENTER disposes its surface) works only with an editor on top
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && editorPresenter == null) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // the up arrow of the preview, gallery and viewer
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        editorEngine.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        editorEngine.onResume();
        // back from a share
        hideBusy();
    }

    // The busy indicator the editor asks for is the one of the editor on top, not the home's.
    @Override
    public void showBusy() {
        runOnUiThread(() -> {
            Fragment screen = topScreen();
            if (screen instanceof BaseEditorFragment) {
                ((BaseEditorFragment) screen).showBusy();
            } else {
                super.showBusy();
            }
        });
    }

    @Override
    public void hideBusy() {
        runOnUiThread(() -> {
            Fragment screen = topScreen();
            if (screen instanceof BaseEditorFragment) {
                ((BaseEditorFragment) screen).hideBusy();
            } else {
                super.hideBusy();
            }
        });
    }

    @Override
    public void onShareStart() {
        showBusy();
    }

    @Override
    public void onShareFailed() {
        hideBusy();
    }
}

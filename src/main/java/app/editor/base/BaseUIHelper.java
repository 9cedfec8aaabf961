/*
 * Base editor controller that loads pattern lists, picks random effect items and hands the chosen
 * pair to a GL surface. The first refresh runs initHelper, which fills patterns, assetPatterns,
 * extraItems and the filtered list that shuffleCurrent draws from. randomize then commits,
 * shuffles according to the entries in modes, and passes currentItem and assetItem to glView.
 * Readiness arrives through postReady, which moves to the UI thread so that onReady can refresh
 * the activity once and hide the busy indicator. The settings menu ids start an animation whose
 * end listener calls onAnimationDone, which opens the settings screen.
 */
package app.editor.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import app.editor.BaseEditorActivity;
import app.launch.ResourceIds;
import app.launch.SettingsActivity;
import app.ui.item.EditorItem;
import app.ui.item.filter.PatternItem;
import app.ui.item.filter.PlainItem;
import app.ui.listener.ImageListener;
import app.ui.surface.GlSurface;
import app.util.AppLog;

import com.velsavex.corephoto.support.Renderers;
import com.velsavex.corephoto.support.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BaseUIHelper extends EditorController implements ImageListener, EditorController.Listener {
    public GlSurface glView;
    public EditorItem currentItem;
    /**
     * Full pattern list built by initHelper; entries are cast to PatternItem there, so each one
     * must be a PatternItem.
     */
    public List<EditorItem> patterns;

    protected float scale;
    protected Set<String> modes;
    protected List<EditorItem> assetPatterns;
    protected List<EditorItem> extraItems;

    /**
     * Subset of patterns that shuffleCurrent picks from: entries that are neither hidden nor a
     * PlainItem.
     */
    protected List<EditorItem> filtered;
    protected EditorItem assetItem;
    protected EditorItem sampleItem;

    protected String tag;
    /**
     * Trace text holding the class name from the constructor, then a marker for each initHelper
     * run.
     */
    protected StringBuilder debugLog = new StringBuilder();

    /**
     * Set by the first onReady, so activity.refresh runs only that first time.
     */
    private boolean resumed;
    protected boolean initialized;

    int glVersion;

    BaseUIHelper(BaseEditorActivity context, View panelView) {
        super(context, panelView);
        this.debugLog.append(getClass().getName()).append(" ");
    }

    @Override
    public void refresh() {
        // Lists are loaded only once.
        if (!initialized) {
            initHelper();
            initialized = true;
        }

        // On API 16 and up, this overwrites any value passed to setGlVersion, and does so on every
        // refresh.
        if (Build.VERSION.SDK_INT >= 16) {
            glVersion = 5;
        }
    }

    protected void onReady() {
        if (!resumed) {
            resumed = true;
            activity.refresh();
        }

        hideBusy();
    }

    public void onMenuClicked(int id) {
        // Both ids play the controller animation first; the settings screen opens only when it
        // ends, through BaseUIEndListener.
        if (id == ResourceIds.action_settings || id == ResourceIds.camera_settings_btn) {
            startAnimation(new BaseUIEndListener(this));
        }
    }

    protected void onAnimationDone() {
        // The settings button: the random modes chosen there are read again on resume.
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    // Always throws.
    public void prepareSurface() {
        throw null;
    }

    // Always throws.
    public void releaseSurface() {
        throw null;
    }

    protected void initHelper() {
        AppLog.log("BaseUIHelper", "initHelper()");

        debugLog.append(" initHelper()");

        // If glView is not set yet, an empty renderer name is passed on to Renderers.forRenderer.
        String renderer = glView != null ? glView.getGlRenderer() : "";
        assetPatterns = ViewUtils.listAssetPatterns(activity.getAssets());
        patterns = ViewUtils.listPatterns(false, Renderers.forRenderer(renderer));
        extraItems = ViewUtils.listExtra();

        filtered = new ArrayList<>();

        // Hidden items and plain items are left out of the random choice.
        for (EditorItem item : patterns) {
            // The cast requires every entry of patterns to be a PatternItem; any other type throws
            // ClassCastException here.
            if (!((PatternItem) item).isHidden() && !(item instanceof PlainItem)) {
                filtered.add(item);
            }
        }

        // patterns and extraItems must each hold at least one item, since get(0) throws on an
        // empty list; an empty assetPatterns just leaves assetItem unchanged.
        currentItem = patterns.get(0);

        if (assetPatterns.size() > 0) {
            assetItem = assetPatterns.get(0);
        }

        sampleItem = extraItems.get(0);
        scale = 1.0F;
    }

    protected void setupActionBar() {
        activity.setSupportActionBar(toolbar);

        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setContentInsetsAbsolute(0, 0);
    }

    public void setGlVersion(int glVersion) {
        this.glVersion = glVersion;
    }

    public void randomize() {
        // The current edit is committed and the pending tool cleared before any item changes.
        this.commit();

        pendingTool = -1;

        // "0" picks a new current item, "1" a new asset item.
        if (modes != null) {
            for (String mode : modes) {
                if ("0".equals(mode)) {
                    shuffleCurrent();
                } else if ("1".equals(mode)) {
                    shuffleSecondary();
                }
            }
        }

        // This also runs when modes is null, which reapplies the current pair unchanged; glView
        // must be set by this point.
        applyOperation();
    }

    protected void shuffleCurrent() {
        if (filtered != null) {
            // Math.random is below 1, so index falls in 0..size-1; for size 5 and 0.93 it is 4.
            // For an empty list, index is 0, the check fails and currentItem stays as it is.
            int index = (int) (Math.random() * filtered.size());

            if (index < filtered.size()) {
                currentItem = filtered.get(index);
            }
        }
    }

    protected void shuffleSecondary() {
        if (assetPatterns != null) {
            int index = (int) (Math.random() * assetPatterns.size());
            if (index < assetPatterns.size()) {
                assetItem = assetPatterns.get(index);
            }
        }
    }

    protected void applyOperation() {
        glView.setOperation(currentItem, assetItem);
    }

    protected void addSurfaceViewDelayed() {
        AppLog.log("BaseUIHelper", "addSurfaceViewDelayed()");

        // The view is added 100 ms later, at child position 0 and behind the other children.
        new Handler().postDelayed(() -> {
            glView.setAlpha(1.0F);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(glView, 0, params);
        }, 100);
    }

    protected void onStart() {
    }

    protected void onPrepare() {
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
        hideBusy();
    }

    @Override
    public void onValueChanged(float value) {
    }

    /**
     * Needs at least one list. With several, one list is picked at random first: two lists and 0.7
     * give section 1. The picked list must not be empty, because get throws on it; a null args
     * returns null.
     */
    public EditorItem pickRandom(List<EditorItem>... args) {
        EditorItem selected = null;

        if (args != null) {
            List<EditorItem> items;

            if (args.length == 1) {
                items = args[0];
            } else {
                int section = (int) (Math.random() * args.length);
                items = args[section];
            }

            int select = (int) (items.size() * Math.random());
            selected = items.get(select);
        }

        return selected;
    }

    @Override
    public void onToggled(boolean checked) {

    }

    @Override
    public void postReady() {
        // onReady touches the activity and its views, so it is posted to the UI thread from
        // whichever thread reports readiness.
        activity.runOnUiThread(() -> onReady());
    }
}

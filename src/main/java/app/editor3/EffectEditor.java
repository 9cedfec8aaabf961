/*
 * Runs the mirror-effect editor on top of BaseEditorHelper. onPrepare creates a MirrorSurfaceView,
 * and initHelper builds the mirror operations, picks a default mirror, reads the half-mode
 * preference and applies it. The chosen mirror is kept in selectedItem, apart from the base
 * class's currentItem, and applyOperation passes both to the GL view in an order set by halfMode.
 * Menu id 101 animates to the mirror grid with a cascade seek bar, id 1 animates to the pattern
 * list, and other menus go to the base class; randomize may swap in one of the first 24 mirrors.
 */
package app.editor3;

import android.view.View;
import android.widget.SeekBar;

import app.launch.AnalyticsManager;
import app.launch.ResLayout;
import app.launch.ResourceIds;
import app.launch.StringRes;
import app.editor.EditorActivity;
import app.editor.base.BaseEditorHelper;
import app.photo.core.gl.MirrorSurfaceView;
import app.ui.item.EditorItem;
import app.ui.item.menu.SimpleMenuItem;
import app.ui.item.menu.ToolType;
import app.photo.core.gl.operation.mirror.Mirror00;
import app.photo.core.gl.operation.mirror.Mirror03;
import app.photo.core.gl.operation.mirror.Mirror04;
import app.photo.core.gl.operation.mirror.Mirror05;
import app.photo.core.gl.operation.mirror.Mirror06;
import app.photo.core.gl.operation.mirror.Mirror07;
import app.photo.core.gl.operation.mirror.Mirror09;
import app.photo.core.gl.operation.mirror.Mirror12;
import app.photo.core.gl.operation.mirror.Mirror13;
import app.photo.core.gl.operation.mirror.Mirror14;
import app.photo.core.gl.operation.mirror.Mirror15;
import app.photo.core.gl.operation.mirror.Mirror16;
import app.photo.core.gl.operation.mirror.Mirror17;
import app.photo.core.gl.operation.mirror.Mirror19;
import app.photo.core.gl.operation.mirror.Mirror20;
import app.photo.core.gl.operation.mirror.Mirror21;
import app.photo.core.gl.operation.mirror.Mirror22;
import app.photo.core.gl.operation.mirror.Mirror23;
import app.photo.core.gl.operation.mirror.Mirror24;
import app.photo.core.gl.operation.mirror.Mirror25;
import app.photo.core.gl.operation.mirror.Mirror26;
import app.photo.core.gl.operation.mirror.Mirror27;
import app.photo.core.gl.operation.mirror.Mirror28;
import app.photo.core.gl.operation.mirror.Mirror29;
import app.photo.core.gl.operation.mirror.Mirror48;
import app.photo.core.gl.operation.mirror.Mirror49;
import app.photo.core.gl.operation.mirror.Mirror50;
import app.photo.core.gl.operation.mirror.Mirror51;
import app.photo.core.gl.operation.mirror.Mirror52;
import app.photo.core.gl.operation.mirror.Mirror53;
import app.photo.core.gl.operation.mirror.MirrorBase;
import app.photo.core.gl.operation.mirror.MirrorOperation;
import app.photo.core.gl.operation.mirror.extra.Mirror01;
import app.photo.core.gl.operation.mirror.extra.Mirror02;
import app.photo.core.gl.operation.mirror.extra.Mirror30;
import app.photo.core.gl.operation.mirror.extra.Mirror31;
import app.photo.core.gl.operation.mirror.extra.Mirror32;
import app.photo.core.gl.operation.mirror.extra.Mirror33;
import app.photo.core.gl.operation.mirror.extra.Mirror34;
import app.photo.core.gl.operation.mirror.extra.Mirror35;
import app.photo.core.gl.operation.mirror.extra.Mirror36;
import app.photo.core.gl.operation.mirror.extra.Mirror37;
import app.photo.core.gl.operation.mirror.extra.Mirror38;
import app.photo.core.gl.operation.mirror.extra.Mirror39;
import app.photo.core.gl.operation.mirror.extra.Mirror40;
import app.photo.core.gl.operation.mirror.extra.Mirror41;
import app.photo.core.gl.operation.mirror.extra.Mirror42;
import app.photo.core.gl.operation.mirror.extra.Mirror43;
import app.photo.core.gl.operation.mirror.extra.Mirror44;
import app.photo.core.gl.operation.mirror.extra.Mirror45;
import app.photo.core.gl.operation.mirror.extra.Mirror46;
import app.photo.core.gl.operation.mirror.extra.Mirror47;
import app.data.EditorInitData;
import com.velsavex.corephoto.support.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class EffectEditor extends BaseEditorHelper {

    /**
     * Every mirror built by createEffectList, in index order; null until initHelper runs, and
     * swapped into items by EffectAnimEndListener.
     */
    protected List<EditorItem> allItems;
    /**
     * The mirror being applied; set from initData, by a tap while menu 101 is open, or by
     * randomize, and cast to MirrorOperation in applyOperation.
     */
    protected EditorItem selectedItem;

    public EffectEditor(EditorActivity activity, View rootView, EditorInitData initData) {
        super(activity, rootView, initData);
        // initData may be null; selectedItem then gets its default in initHelper.
        if (initData != null) {
            // initData.operation has to be a MirrorOperation, since applyOperation casts
            // selectedItem to it.
            selectedItem = initData.operation;
        }
    }

    @Override
    protected void addMenuItems() {
        // The menu is built only once. The last argument of each entry is the menu id that
        // onMenuClick and createItemView switch on.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            // Entries follow the order the menu shows them, so the position onMenuClick receives
            // indexes this list; only ids 101 and 1 get handling of their own in this class.
            menuItems.add(new SimpleMenuItem(activity.getString(StringRes.editor_mirror_name),
                    "thumbs/menus/mirror.png", 101));
            menuItems.add(new SimpleMenuItem(activity.getString(StringRes.editor_common_effect),
                    "thumbs/menus/menu_effect.png",
                    1));
            menuItems.add(new SimpleMenuItem(activity.getString(StringRes.editor_common_frame),
                    "thumbs/menus/menu_frame.png",
                    2));
            menuItems.add(new SimpleMenuItem(activity.getString(StringRes.editor_draw),
                    "thumbs/menus/menu_draw.png",
                    15));
            menuItems.add(new SimpleMenuItem(activity.getString(StringRes.editor_more_edit),
                    "thumbs/menus/menu_more_edit.png",
                    13));
            menuItems.add(new SimpleMenuItem(activity.getString(StringRes.editor_common_random),
                    "thumbs/menus/menu_random.png",
                    11));
            menuItems.add(new SimpleMenuItem(activity.getString(StringRes.editor_common_sticker),
                    "thumbs/menus/menu_sticker.png",
                    10));
            menuItems.add(new SimpleMenuItem(activity.getString(StringRes.editor_common_text),
                    "thumbs/menus/menu_text.png",
                    5));
            menuItems.add(new SimpleMenuItem(activity.getString(StringRes.editor_common_reso),
                    "thumbs/menus/menu_reso.png",
                    3));
            menuItems.add(new SimpleMenuItem(activity.getString(StringRes.editor_tilt),
                    "thumbs/menus/menu_tilt.png",
                    14));
            menuItems.add(new SimpleMenuItem(activity.getString(StringRes.editor_common_crop),
                    "thumbs/menus/menu_crop.png",
                    12));
        }
    }

    /**
     * Builds a fresh list of 54 mirror operations on each call and numbers them by position.
     */
    public static List<EditorItem> createEffectList() {
        List<EditorItem> range = new ArrayList<>();
        // Order matters: an item's position becomes its index, initHelper defaults to position 6,
        // and randomize draws only from positions 0–23. Mirror06 and Mirror09 appear more than
        // once, with different constructor arguments.
        range.add(new Mirror00());
        range.add(new Mirror01());
        range.add(new Mirror02());
        range.add(new Mirror03());
        range.add(new Mirror04());
        range.add(new Mirror05());
        range.add(new Mirror06());
        range.add(new Mirror07());
        range.add(new Mirror06(2));
        range.add(new Mirror09(2));
        range.add(new Mirror06(3));
        range.add(new Mirror09(3));
        range.add(new Mirror12());
        range.add(new Mirror13());
        range.add(new Mirror14());
        range.add(new Mirror15());
        range.add(new Mirror16());
        range.add(new Mirror17());
        range.add(new Mirror09());
        range.add(new Mirror19());
        range.add(new Mirror20());
        range.add(new Mirror21());
        range.add(new Mirror22());
        range.add(new Mirror23());
        range.add(new Mirror24());
        range.add(new Mirror25());
        range.add(new Mirror26());
        range.add(new Mirror27());
        range.add(new Mirror28());
        range.add(new Mirror29());
        range.add(new Mirror30());
        range.add(new Mirror31());
        range.add(new Mirror32());
        range.add(new Mirror33());
        range.add(new Mirror34());
        range.add(new Mirror35());
        range.add(new Mirror36());
        range.add(new Mirror37());
        range.add(new Mirror38());
        range.add(new Mirror39());
        range.add(new Mirror40());
        range.add(new Mirror41());
        range.add(new Mirror42());
        range.add(new Mirror43());
        range.add(new Mirror44());
        range.add(new Mirror45());
        range.add(new Mirror46());
        range.add(new Mirror47());
        range.add(new Mirror48());
        range.add(new Mirror49());
        range.add(new Mirror50());
        range.add(new Mirror51());
        range.add(new Mirror52());
        range.add(new Mirror53());

        // Each item's index equals its position: Mirror12 at position 12 gets 12, and Mirror06(2)
        // at position 8 gets 8. Every entry must be a MirrorBase or this cast throws.
        int count = 0;
        for (EditorItem e : range) {
            ((MirrorBase) e).setIndex(count++);
        }
        // The caller gets a new list; nothing in this method caches it.
        return range;
    }

    @Override
    public void onItemSelected(int position) {
        // Out-of-range positions skip the mirror update but still reach the base handler.
        if (position < items.size()) {
            EditorItem item = items.get(position);
            // Taps replace the mirror only while the mirror grid (menu 101) is open; taps in other
            // lists are left to the base class.
            if (currentMenuId == 101) {
                selectedItem = item;
            }
        }
        super.onItemSelected(position);
    }

    @Override
    public void setHalfMode(boolean checked) {
        // The field is updated first so applyOperation reads the new value.
        halfMode = checked;
        // Stored under the key initHelper reads, so the choice carries over to the next start;
        // applying right away shows the change.
        PreferenceHelper.getInstance().putBoolean("PREF_EFFECT_HALF", checked);
        applyOperation();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // The first GL context comes before initHelper has picked a mirror; initHelper applies it.
        if (selectedItem != null) applyOperation();
    }

    @Override
    public void onMenuClick(int position) {
        // Positions beyond the menu list are ignored.
        if (position >= menuItems.size()) {
            return;
        }
        ToolType currentMenu = (ToolType) menuItems.get(position);
        switch (currentMenu.getAction()) {
            case 101:
                // Both cases animate first; the listener then swaps items to the mirror or pattern
                // list and calls applyTool when the animation ends.
                startAnimation(new EffectAnimEndListener(this));
                break;
            case 1:
                startAnimation(new OperationAnimEndListener(this));
                break;
            default:
                // Other menu ids, such as frame, draw or crop, are handled by the base class.
                super.onMenuClick(position);
                break;
        }
    }

    @Override
    protected View createItemView(int itemId) {
        switch (itemId) {
            case 101:
                // The grid layout carries a seek bar that controls the mirror view's cascade
                // count.
                View view = activity.getLayoutInflater().inflate(ResLayout.part_operations_grid_slide, null);
                CascadeSeekListener scl = new CascadeSeekListener(this);
                SeekBar sb = (SeekBar) view.findViewById(ResourceIds.ops_sb);
                sb.setOnSeekBarChangeListener(scl);
                // Progress is the count minus one, the inverse of CascadeSeekListener; the
                // listener is already attached, but if this call reaches it the counts already
                // match, so it does not re-render.
                if (selectedItem != null)
                    sb.setProgress(((MirrorSurfaceView) glView).getCascadeCount() - 1);
                return view;
            default:
                return super.createItemView(itemId);
        }
    }

    @Override
    protected void onPrepare() {
        // The casts to MirrorSurfaceView in this class and in CascadeSeekListener depend on glView
        // being created here.
        glView = new MirrorSurfaceView(activity, this, debugLog);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        // The mirror list is built here, so allItems is null before initHelper runs.
        initialized = true;
        allItems = createEffectList();
        if (selectedItem == null) {
            // Without a mirror from initData, position 6 is used, which holds Mirror06().
            selectedItem = allItems.get(6);
        }
        // Half mode defaults to on until setHalfMode stores a value.
        halfMode = PreferenceHelper.getInstance().getBoolean("PREF_EFFECT_HALF", true);
        // onReady set up the menu bar before the menu existed: show it, and the chosen mirror.
        restoreDefaults();
        // By this point selectedItem is set, which applyOperation needs.
        applyOperation();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // hide the random button and show the change button here
        View btnRand = rootView.findViewById(ResourceIds.action_random);
        if (btnRand != null) {
            btnRand.setVisibility(View.GONE);
        }
        View btnChange = rootView.findViewById(ResourceIds.action_change);
        if (btnChange != null) {
            btnChange.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void releaseSurface() {
        super.releaseSurface();
        // Reloads the mode set for id 51 after the base release; onActivityResume loads the same
        // set, and randomize reads it.
        modes = AnalyticsManager.loadModes(
                51, activity);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // The mirror editor's own modes, not the editor screen's that the super call reads.
        modes = AnalyticsManager.loadModes(51, activity);
    }

    @Override
    public void randomize() {
        // With no modes loaded, the mirror stays as it is and only the base randomize runs.
        if (modes != null) {
            for (String type : modes) {
                // Each "10" entry draws again, so the last draw wins. Math.random() is below 1, so
                // the id runs from 0 to 23: 0.5 gives 12, and 0.999 gives 23.
                if ("10".equals(type)) {
                    int photoTypeSize = 24;
                    int id = (int) (Math.random() * photoTypeSize);
                    // Keeps the draw in range if the list holds fewer than 24 mirrors.
                    if (id < allItems.size()) {
                        selectedItem = allItems.get(id);
                    }
                }
            }
        }
        // The base randomize runs after the mirror choice, whether or not a new mirror was drawn.
        super.randomize();
    }

    /**
     * Requires a non-null selectedItem; half mode is set on the mirror before the view receives
     * it.
     */
    @Override
    public void applyOperation() {
        ((MirrorOperation) selectedItem).setHalf(halfMode);
        // The mirror and currentItem trade the first two argument places depending on half mode;
        // assetItem is third either way.
        if (halfMode) {
            glView.setOperation(currentItem, selectedItem, assetItem);
        } else {
            glView.setOperation(selectedItem, currentItem, assetItem);
        }
    }
}

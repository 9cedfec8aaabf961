package app.editor.base;

import android.animation.AnimatorListenerAdapter;

import app.editor.EditorActivity;
import app.editor.base.view.ViewFactory;
import app.launch.ResColor;
import app.launch.ResDrawable;
import app.ui.item.EditorItem;
import app.surface.overlay.item.OverlayItem;
import app.ui.surface.EditorSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tool base that hands its state and actions to the shared controller. Its listener hooks do
 * nothing unless a subclass overrides them.
 */
public class ToolHelper implements EditorController.Listener {
    protected EditorActivity context;
    protected List<EditorItem> items;
    protected EditorSurfaceView surface;
    public OverlayItem overlay;

    private BaseEditorHelper controller;

    public ToolHelper(EditorActivity context,
                      BaseEditorHelper controller,
                      EditorSurfaceView surface) {
        this.context = context;
        this.controller = controller;
        this.surface = surface;
    }

    /**
     * Creates the list only once. Subclasses override this to fill it as well.
     */
    protected void ensureItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
    }

    protected EditorItem pickItem(List<EditorItem> items) {
        return controller.pickRandom(items);
    }

    protected void prepareItems() {
        ensureItems();
    }

    protected void setSelectedIndex(int index) {
        controller.selectedIndex = index;
    }

    protected void setPendingTool(int tool) {
        controller.pendingTool = tool;
    }

    protected List<EditorItem> getItems() {
        return controller.items;
    }

    protected void setAnimated(boolean animated) {
        controller.setAnimated(animated);
    }

    protected int getPendingTool() {
        return controller.pendingTool;
    }

    protected boolean startAnimation(AnimatorListenerAdapter listener) {
        return controller.startAnimation(listener);
    }

    /**
     * The selection is set to -1 before the controller commits, so the commit always runs with no
     * selected position.
     */
    public boolean finish() {
        setSelectedIndex(-1);
        return controller.commit();
    }

    /**
     * The pending tool is reset to -1 whether or not the commit succeeds. A failed commit also
     * drops the overlay.
     */
    public boolean tryCommit() {
        boolean committed = finish();

        setPendingTool(-1);

        if (!committed) {
            overlay = null;
        }

        return committed;
    }

    /**
     * Same steps as tryCommit, but the commit result is discarded.
     */
    public void resetCommit() {
        boolean committed = finish();

        setPendingTool(-1);

        if (!committed) {
            overlay = null;
        }
    }

    /**
     * Points the controller at this tool's items, listener, sub-editor layouts and toolbars.
     * applyToolbar runs last so that it sees all of these values.
     */
    public void initTool() {
        controller.selectedIndex = -1;
        controller.items = items;
        controller.setListener(this);
        controller.subMode = true;
        controller.actionBarRes = ResColor.default_sub_editor_actionbar;
        controller.statusBarRes = ResColor.default_sub_editor_status;
        controller.topToolbarRes = ResDrawable.toolbar_top_sub_editor;
        controller.bottomToolbarRes = ResDrawable.toolbar_bottom_sub_editor;
        controller.applyToolbar();
    }

    public void applyView(ViewFactory factory, int action, int index, float strength) {
        controller.applyView(factory, action, index, strength);
    }

    public void applyRange(int action, int value) {
        controller.applyRange(action, value);
    }

    public void applyRangeScaled(int action, int value, float scale) {
        controller.applyRangeScaled(action, value, scale);
    }

    public void showItems(int action, List<EditorItem> items) {
        // The list is swapped in before applyTool, so the new action index is paired with the new
        // list.
        controller.items = items;
        controller.applyTool(action);
    }

    @Override
    public void onMenuClick(int position) {

    }

    @Override
    public void onItemSelected(int index) {

    }

    @Override
    public void onAdjust(float percent) {

    }

    @Override
    public void onValueChanged(float percent) {

    }

    @Override
    public void onToggled(boolean checked) {

    }

    @Override
    public void onIndexChanged(int index) {

    }

    public void setOverlay(OverlayItem overlay) {
        this.overlay = overlay;
    }

    /**
     * Unlike setOverlay, this also runs initTool.
     */
    public void bindOverlay(OverlayItem overlay) {
        this.overlay = overlay;
        initTool();
    }
}

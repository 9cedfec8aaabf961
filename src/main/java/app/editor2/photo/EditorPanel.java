/*
 * Adapts the shared effect editor to the photo editor fragment. It trims trailing menu items, asks
 * the host home activity to show a preview when started, and loads its modes under its own key.
 */
package app.editor2.photo;

import android.view.View;

import app.launch.AnalyticsManager;
import app.data.EditorInitData;
import app.editor.EditorActivity;
import app.launch.HomeActivity;
import app.editor3.EffectEditor;

class EditorPanel extends EffectEditor {
    final EditorFragment fragment;

    EditorPanel(EditorFragment editorFragment, EditorActivity activity, View view, EditorInitData initData) {
        super(activity, view, initData);
        this.fragment = editorFragment;
    }

    @Override
    protected void trimMenuItems() {
        super.trimMenuItems();
        // Leaves out the last two menu items.
        this.menuItems = this.menuItems.subList(0, this.menuItems.size() - 2);
    }

    @Override
    protected void onStart() {
        // The fragment may be detached. The host activity must be a HomeActivity.
        if (this.fragment.getActivity() != null) {
            ((HomeActivity) this.fragment.getActivity()).showPreview(this.tag);
        }
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        // Assigned after super.initHelper() returns, so this is the value left in modes once
        // initialization ends.
        this.modes = AnalyticsManager.loadModes(51, this.activity);
    }
}

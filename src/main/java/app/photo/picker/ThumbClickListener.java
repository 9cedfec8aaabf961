package app.photo.picker;

import android.view.View;

import app.launch.HomeActivity;
import app.ui.item.EditorItem;

/**
 * Opens the editor for a tapped thumbnail. Only EditorItem tags act, and the host must be
 * HomeActivity.
 */
class ThumbClickListener implements View.OnClickListener {

    final PhotoThumbFragment fragment;

    ThumbClickListener(final PhotoThumbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        if (v.getTag() instanceof EditorItem) {
            EditorItem item = (EditorItem) v.getTag();
            ((HomeActivity) fragment.getActivity()).showEditor(item);
        }
    }
}

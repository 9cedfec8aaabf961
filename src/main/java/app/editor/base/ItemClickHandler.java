/*
 * Forwards list-item taps to the EditorController's helper by calling onItemSelected with the
 * tapped position; taps that arrive while that helper is null are dropped.
 */
package app.editor.base;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler implements AdapterView.OnItemClickListener
{
    final EditorController editor;

    ItemClickHandler(EditorController editorController)
    {
        editor = editorController;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (editor.helper != null)
            editor.helper.onItemSelected(position);
    }
}

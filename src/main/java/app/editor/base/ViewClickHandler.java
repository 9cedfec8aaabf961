package app.editor.base;

import android.view.View;

/**
 * Forwards taps to onMenuClick, using the view id as the position.
 */
class ViewClickHandler implements View.OnClickListener
{
    final EditorController editor;

    ViewClickHandler(EditorController editorController)
    {
        editor = editorController;
    }

    @Override
    public void onClick(View v)
    {
        if (editor.helper != null)
            editor.helper.onMenuClick(v.getId());
    }
}

/*
 * Turns seek-bar progress into the alpha of the editor's overlay colour and passes the whole
 * colour to the helper's onIndexChanged; start and stop tracking do nothing.
 */
package app.editor.base;

import android.widget.SeekBar;

class SeekBarHandler implements SeekBar.OnSeekBarChangeListener
{
    final EditorController editor;

    SeekBarHandler(EditorController editorController)
    {
        editor = editorController;
    }

    /**
     * Progress 50 gives 0.5 × 255 = 127.5, cast to 127, so the top byte becomes 0x7F while the low
     * 24 RGB bits are kept.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // progress (0-100) sets the alpha byte of the color
        editor.overlayColor = editor.overlayColor & 0xffffff | (int) (((float) progress / 100F) * 255F) << 24;
        if (editor.helper != null)
            editor.helper.onIndexChanged(editor.overlayColor);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}

/*
 * Handles the quit-confirmation message from the editor's back press and finishes the editor when
 * arg1 is the positive button.
 */
package app.editor;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

class QuitHandler extends Handler {

    final EditorActivity editor;

    QuitHandler(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            // Falls through into the negative case, which only breaks, so nothing else runs after
            // finish.
            case Dialog.BUTTON_POSITIVE:
                editor.finish();
            case Dialog.BUTTON_NEGATIVE:
                break;
            default:
                break;
        }
    }
}

/*
 * On the positive button, deletes the fragment's current file, removes its path from the media
 * store's external images and closes the screen through onBackPressed; other answers change
 * nothing.
 */
package app.photo.picker;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.velsavex.corephoto.support.PhotoAppUtils;

/**
 * Handles the answer of the delete confirmation dialog.
 */
class DeleteHandler extends Handler {
    final PhotoViewFragment owner;

    DeleteHandler(PhotoViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case DialogInterface.BUTTON_POSITIVE:
                final String absPath = owner.currentFile.getAbsolutePath();
                // If deletion fails, the media store entry and the screen are left as they are.
                if (owner.currentFile.delete()) {
                    // Remove file from MediaStore
                    PhotoAppUtils.removeFromMediaStore(owner.getActivity(),
                            absPath, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    owner.getActivity().onBackPressed();
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                // Do nothing.
                break;
        }
    }
}

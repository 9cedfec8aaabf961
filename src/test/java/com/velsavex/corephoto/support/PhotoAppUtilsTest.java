/*
 * Checks that the app's root folder exists and carries the configured name. It then checks that
 * saveBitmap writes a JPEG of the bitmap's own 40×30 size and recycles the bitmap afterward. A
 * null bitmap must leave no file behind.
 */
package com.velsavex.corephoto.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.launch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAppUtilsTest {

    @Test
    public void saveBitmapWritesAJpegOfTheBitmapsSizeAndRecyclesIt() throws Exception {
        File dir = PhotoAppUtils.getRootFolder(RuntimeEnvironment.getApplication());
        assertTrue(dir.isDirectory());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.root_folder), dir.getName());

        File file = new File(dir, "saved.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        PhotoAppUtils.getInstance().saveBitmap(bitmap, file.getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the header for type and size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(40, options.outWidth);
        assertEquals(30, options.outHeight);
        // The bitmap passed in is recycled by saveBitmap, so the caller must not draw it
        // afterward.
        assertTrue(bitmap.isRecycled());

        File none = new File(dir, "none.jpg");
        // A null bitmap must neither throw nor create the file.
        PhotoAppUtils.getInstance().saveBitmap(null, none.getPath());
        assertFalse(none.exists());
    }

}

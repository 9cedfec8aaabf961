package com.velsavex.corephoto.support;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import app.launch.R;
import app.launch.StringRes;

import com.velsavex.corephoto.view.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAppUtilsTest {

    @Test
    public void saveBitmapWritesAJpegOfTheBitmapsSizeAndRecyclesIt() throws Exception {
        File dir = PhotoAppUtils.getRootFolder3(RuntimeEnvironment.getApplication());
        assertTrue(dir.isDirectory());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.root_folder), dir.getName());

        File file = new File(dir, "saved.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        PhotoAppUtils.getInstance().saveBitmap(bitmap, file.getPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(40, options.outWidth);
        assertEquals(30, options.outHeight);
        assertTrue(bitmap.isRecycled());

        File none = new File(dir, "none.jpg");
        PhotoAppUtils.getInstance().saveBitmap(null, none.getPath());
        assertFalse(none.exists());
    }

    @Test
    public void confirmDialogSendsItsMessageWithThePressedButton() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> answers = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> answers.add(msg.arg1));
        ConfirmDialog dialog = new ConfirmDialog(activity, StringRes.title_warning, StringRes.str_quit_without_saving,
                android.R.string.cancel, android.R.string.ok, Message.obtain(handler));
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) answers.get(0));
    }
}

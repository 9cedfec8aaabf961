package app.photo.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.stubs.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerScreenTest {
    private File photo;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File dir = new File(context.getExternalFilesDir(null), "Camera");
        dir.mkdirs();
        photo = new File(dir, "a.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1});
        }
        MediaStoreProvider.addImage(context, photo);
    }

    @Test
    public void pickReturnsThePath() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiPhotoSelectorActivity.class).setAction("ACTION_PICK");
        Activity activity = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = findRecycler(activity).getChildAt(0);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findRecycler(activity).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertArrayEquals(new String[]{photo.getAbsolutePath()}, shadowOf(activity).getResultIntent().getStringArrayExtra("INTENT_PATHS"));
    }

    private static RecyclerView findRecycler(Activity activity) {
        return (RecyclerView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}

/*
 * Robolectric tests that start EditorActivity with an intent holding one real JPEG path, using
 * native graphics so bitmaps are really encoded and decoded. Each test builds the intent and sets
 * the activity up, then idles the main looper for one second of virtual time so the GL surface is
 * attached and the tools are made. The private editorPresenter field is read by reflection to
 * inspect the helper's state. Tests drive the activity by clicking toolbar views, pressing back,
 * sending keys or injecting activity results. They then check the saved file, the result intent,
 * toasts, dialogs and the helper's image paths.
 */
package app.editor.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.MultiSelectListPreference;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import app.editor.EditorActivity;
import app.launch.ResourceIds;
import app.launch.SettingsActivity;

import com.velsavex.corephoto.support.PhotoAppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * EditorActivity started as Android starts it: an intent with INTENT_PATHS of a real JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    /**
     * A 64x48 JPEG written into the app's files directory before each test; the intent from
     * intent() lists only this path.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        // Granted before any activity starts; the permission test below denies them again before
        // starting its own.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo = jpeg(app().getFilesDir(), "photo.jpg");
    }

    @Test
    public void opensWithThePhoto() throws Exception {
        EditorActivity activity = start(null, false);
        BaseEditorHelper helper = helper(activity);

        // The GL view sits inside the container and has been laid out with a nonzero width.
        assertSame(activity.findViewById(ResourceIds.container), helper.glView.getParent());
        assertTrue(helper.glView.getWidth() > 0);
        assertEquals(View.GONE, activity.findViewById(ResourceIds.busy_pb).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.action_done).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.action_settings).getVisibility());
        // The path passed in INTENT_PATHS becomes the helper's current image.
        assertEquals(photo.getPath(), helper.currentImagePath);
    }

    @Test
    public void doneSavesAJpegOfTheSurface() throws Exception {
        File out = new File(app().getFilesDir(), "out.jpg");
        // With an out path and done-to-finish set, done writes to that exact file and finishes
        // with RESULT_OK.
        EditorActivity activity = start(out.getPath(), true);
        View surface = helper(activity).glView;
        click(activity, ResourceIds.action_done);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds only: the header gives the MIME type and size without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The saved JPEG has the surface's size rather than the 64x48 source's, so it is the
        // rendered surface that gets saved.
        assertEquals(surface.getWidth(), options.outWidth);
        assertEquals(surface.getHeight(), options.outHeight);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(out.getPath(), shadowOf(activity).getResultIntent().getStringExtra("INTENT_OUT_PATH"));

        // without an out path: a timestamped file in the root folder, and the editor stays
        activity = start(null, false);
        click(activity, ResourceIds.action_done);
        // The filter keeps names of eight digits, an underscore, six digits and .jpg; exactly one
        // match means done saved once into the root folder.
        File[] saved = PhotoAppUtils.getInstance().getRootFolder().listFiles((dir, name) -> name.matches("\\d{8}_\\d{6}\\.jpg"));
        assertEquals(1, saved.length);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeQuitting() throws Exception {
        EditorActivity activity = start(null, false);
        // Back opens a confirmation dialog; its negative button dismisses it and the editor stays.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        // The second back shows the dialog again, and the positive button leaves the activity
        // finishing once the looper has idled.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPermissionTheCentreKeyIsNotTheEditors() {
        // Revoked before start, overriding the grants from setUp.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditorActivity activity = start(null, false);
        // dispatchKeyEvent returns false, meaning nothing in the activity consumed the centre key.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
    }

    @Test
    public void settingsChooseTheModesRandomUses() throws Exception {
        // Kept as a controller rather than a started activity so the test can pause, stop and
        // restart it around the settings screen.
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, intent(null, false)).setup();
        idle();
        EditorActivity activity = controller.get();
        // by default random picks an effect
        click(activity, ResourceIds.action_random);
        // By default the random pick is an item from the helper's filtered list.
        assertTrue(helper(activity).filtered.contains(helper(activity).currentItem));

        Thread.sleep(300);
        click(activity, ResourceIds.action_settings);
        // The settings click only records the intent in the shadow, so the test builds
        // SettingsActivity itself from that intent.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The editor is paused and stopped as it would be while the settings screen covers it.
        controller.pause().stop();
        // with the effect left out there, random back in the editor keeps the first one, "Normal"
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        ((MultiSelectListPreference) screen.findPreference("random_modes_11")).setValues(Collections.singleton("1"));
        // Coming back runs restart, start and resume, after which random keeps to the one value
        // now left in random_modes_11.
        controller.restart().start().resume();
        idle();
        // Seeds the current item with the first pattern, so an unchanged item after random shows
        // nothing else was picked.
        helper(activity).currentItem = helper(activity).patterns.get(0);
        Thread.sleep(300);
        click(activity, ResourceIds.action_random);
        assertSame(helper(activity).patterns.get(0), helper(activity).currentItem);
    }

    @Test
    public void aPickedPhotoChangesThePhoto() throws Exception {
        EditorActivity activity = start(null, false);
        BaseEditorHelper helper = helper(activity);
        File other = jpeg(app().getFilesDir(), "other.jpg");
        // Two bad results, an empty path list and a list of two paths, each give the same error
        // toast and leave the first image path unchanged.
        for (String[] paths : new String[][]{{}, {other.getPath(), photo.getPath()}}) {
            // The result for request code 1002 carries the picked paths in INTENT_PATHS.
            shadowOf(activity).callOnActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", paths));
            assertEquals("Error: Uri is empty, Please email us to fix it", ShadowToast.getTextOfLatestToast());
            assertEquals(photo.getPath(), helper.imagePaths.get(0));
        }

        // A single path is accepted and becomes both the current image and the first entry of
        // imagePaths.
        shadowOf(activity).callOnActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{other.getPath()}));
        assertEquals(other.getPath(), helper.currentImagePath);
        assertEquals(other.getPath(), helper.imagePaths.get(0));
    }

    @Test
    public void theToolsAreMadeWhenTheEditorIsReady() throws Exception {
        BaseEditorHelper helper = helper(start(null, false));
        // The ready flag and the three tool helpers are set by the time start's idle has run.
        assertTrue(helper.initialized);
        assertNotNull(helper.drawingHelper);
        assertNotNull(helper.mainHelper);
        assertNotNull(helper.cropHelper);
    }

    @Test
    public void cropAndTiltResultsReadTheirOwnFiles() throws Exception {
        EditorActivity activity = start(null, false);
        BaseEditorHelper helper = helper(activity);
        // request 1004 is the crop screen, 1006 the tilt screen
        File crop = jpeg(activity.getCacheDir(), ".crop.jpg");
        shadowOf(activity).callOnActivityResult(1004, Activity.RESULT_OK, new Intent());
        assertEquals(crop.getPath(), helper.currentImagePath);

        // The same holds for the tilt result: its file is read from the cache directory under its
        // own name.
        File tilt = jpeg(activity.getCacheDir(), ".tilt.jpg");
        shadowOf(activity).callOnActivityResult(1006, Activity.RESULT_OK, new Intent());
        assertEquals(tilt.getPath(), helper.currentImagePath);
    }

    private Intent intent(String outPath, boolean doneToFinish) {
        // INTENT_OUT_PATH may be null; the activity then saves a timestamped file into the root
        // folder, as the done test shows.
        return new Intent(app(), EditorActivity.class)
                .putExtra("INTENT_PATHS", new String[]{photo.getPath()})
                .putExtra("INTENT_OUT_PATH", outPath)
                .putExtra("INTENT_DONE_TO_FINISH", doneToFinish);
    }

    // Starts the editor and lets it settle: the surface added, ready, the tools made.
    private EditorActivity start(String outPath, boolean doneToFinish) {
        // setup() runs create, start, resume and makes the activity visible; the idle then lets
        // posted work run.
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent(outPath, doneToFinish)).setup().get();
        idle();
        return activity;
    }

    private static BaseEditorHelper helper(EditorActivity activity) throws Exception {
        // editorPresenter is private, so it is read by reflection and cast to the helper type the
        // tests inspect.
        Field field = EditorActivity.class.getDeclaredField("editorPresenter");
        field.setAccessible(true);
        return (BaseEditorHelper) field.get(activity);
    }

    private static void click(Activity activity, int id) {
        // Each click is followed by an idle so any work it posts runs before the caller asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Advances the main looper by one second of virtual time, running everything due in that
        // span, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Writes a 64x48 solid-colour bitmap as a JPEG at quality 90 and returns the file; any
     * existing file of that name is overwritten.
     */
    private static File jpeg(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffc87828);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}

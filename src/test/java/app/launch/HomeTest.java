package app.launch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.editor2.photo.EditorFragment;
import app.photo.picker.GalleryFragment;
import app.photo.picker.MultiPhotoSelectorActivity;
import app.photo.picker.PhotoPreviewFragment;
import app.photo.picker.PhotoViewFragment;
import app.stubs.MediaStoreProvider;
import app.ui.item.EditorItem;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's jobs, started as Android starts the app (the launcher intent), then tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = getApplication();
    // newest first
    private final File[] travel = new File[16];

    @Before
    public void setUp() throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app).grantPermissions(PERMISSIONS);
        photo(new File(app.getExternalFilesDir(null), "Old"), "old.jpg", 1000);
        for (int i = 0; i < 16; i++) {
            travel[15 - i] = photo(new File(app.getExternalFilesDir(null), "Travel"), "t" + i + ".jpg", 2000 + i);
        }
    }

    private File photo(File dir, String name, long seconds) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(seconds * 1000);
        MediaStoreProvider.addImage(app, file);
        return file;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private HomeActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle(200);
        return home;
    }

    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(50);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(600);
    }

    private static Fragment top(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(ResourceIds.content_frame);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // the Travel bucket, then its first photos
    private static void pick(RecyclerView picker, int count) {
        tap(picker, 0);
        for (int i = 0; i < count; i++) {
            tap(picker, i);
        }
    }

    private HomeActivity openEditor(int photos, int thumb) {
        HomeActivity home = launch();
        pick((RecyclerView) ((ViewGroup) home.findViewById(ResourceIds.fragment_fl)).getChildAt(0), photos);
        tap((RecyclerView) home.findViewById(ResourceIds.collage_grid_rv), thumb);
        idle(500);
        return home;
    }

    private HomeActivity savedPreview() {
        HomeActivity home = openEditor(1, 0);
        tap(home, ResourceIds.action_done);
        idle(1000);
        assertTrue(top(home) instanceof PhotoPreviewFragment);
        return home;
    }

    private static Dialog clickDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        idle(100);
        return dialog;
    }

    @Test
    public void job1SplashStartsHomeOrChecksPermissionsAndForwards() {
        launch();

        shadowOf(app).denyPermissions(PERMISSIONS);
        Intent pick = new Intent("ACTION_PICK").setClass(app, SplashActivity.class).putExtra("SplashScreen", MultiPhotoSelectorActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, pick).setup().get();
        idle(200);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(PERMISSIONS);
        splash.onRequestPermissionsResult(200, PERMISSIONS, new int[3]);
        idle(200);
        Intent forwarded = shadowOf(splash).getNextStartedActivity();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("ACTION_PICK", forwarded.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, forwarded.getFlags());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void job2PickerListsBucketsOpensGridsAndCapsTheSelection() {
        HomeActivity home = launch();
        RecyclerView list = (RecyclerView) ((ViewGroup) home.findViewById(ResourceIds.fragment_fl)).getChildAt(0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Travel", ((TextView) list.getChildAt(0).findViewById(ResourceIds.item_selector_name_tv)).getText().toString());
        assertEquals("Old", ((TextView) list.getChildAt(1).findViewById(ResourceIds.item_selector_name_tv)).getText().toString());

        tap(list, 0);
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("Travel", text(home, ResourceIds.header_album_tv));
        assertEquals(16, list.getAdapter().getItemCount());
        home.onBackPressed();
        idle(50);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("", text(home, ResourceIds.header_album_tv));
        assertFalse(home.isFinishing());

        pick(list, 16);
        assertEquals("You can select up to 15 photos.", ShadowToast.getTextOfLatestToast());
        assertEquals(15, home.thumbFragment.getSelectedCount());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.item_zoom_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void job3ThumbnailsFollowTheSelectionAndOpenTheEditor() {
        HomeActivity home = launch();
        RecyclerView thumbs = (RecyclerView) home.findViewById(ResourceIds.collage_grid_rv);
        View clear = home.findViewById(ResourceIds.btn_clear);
        View logo = home.findViewById(ResourceIds.header_logo_iv);
        assertEquals(54, thumbs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(View.INVISIBLE, clear.getVisibility());

        pick((RecyclerView) ((ViewGroup) home.findViewById(ResourceIds.fragment_fl)).getChildAt(0), 2);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(View.GONE, logo.getVisibility());
        tap(home, ResourceIds.btn_expand);
        assertEquals(3, ((GridLayoutManager) thumbs.getLayoutManager()).getSpanCount());
        tap(home, ResourceIds.btn_collapse);
        assertEquals(View.VISIBLE, clear.getVisibility());

        ShadowLog.clear();
        tap(thumbs, 8);
        EditorItem item = (EditorItem) thumbs.findViewHolderForAdapterPosition(8).itemView.getTag();
        idle(500);
        assertTrue(top(home) instanceof EditorFragment);
        assertSame(item, home.getRenderState().operation);
        assertArrayEquals(new String[]{travel[0].getPath(), travel[1].getPath()}, home.getIntent().getStringArrayExtra("INTENT_PATHS"));
        // the editor was refreshed: its surface shows the first photo
        assertTrue(ShadowLog.getLogsForTag("EditorSurfaceView").get(0).msg.startsWith("changeImage " + travel[0].getPath()));
    }

    @Test
    public void job4DoneSavesAndPreviewsTheJpeg() {
        HomeActivity home = savedPreview();
        File saved = new File(text(home, ResourceIds.photo_path_tv));
        assertEquals(PhotoAppUtils.getInstance().getRootFolder2(), saved.getParentFile());
        assertTrue(text(home, ResourceIds.photo_info1_tv).endsWith("   " + FileUtils.formatFileSize(saved.length())));

        View expanded = home.findViewById(ResourceIds.expanded_image);
        tap(home, ResourceIds.photo_preview_iv);
        assertEquals(View.VISIBLE, expanded.getVisibility());
        home.onBackPressed();
        idle(600);
        assertEquals(View.GONE, expanded.getVisibility());
        assertTrue(top(home) instanceof PhotoPreviewFragment);
        home.onBackPressed();
        idle(100);
        assertTrue(top(home) instanceof EditorFragment);
    }
}

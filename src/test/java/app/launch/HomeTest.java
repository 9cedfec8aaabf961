/*
 * Tests of the home screen as a user reaches it: launched through the splash, then driven by taps,
 * back presses and menu clicks. Each test starts from the world HomeStart.photos builds in setUp,
 * with 16 Travel photos newest first and one Old photo. The tests follow the whole flow: the
 * bucket picker and its 15-photo cap, the thumbnail strip, the editor, saving to a preview, share
 * intents served by the app's providers, the gallery viewer, rating and picking a replacement
 * photo. Robolectric records started activities, toasts, dialogs and logs, and the assertions read
 * those records.
 */
package app.launch;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.ads.InterstitialManager;
import app.editor2.photo.EditorFragment;
import app.photo.picker.GalleryFragment;
import app.photo.picker.MultiPhotoSelectorActivity;
import app.photo.picker.PhotoPreviewFragment;
import app.photo.picker.PhotoViewFragment;
import app.ui.item.EditorItem;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.PreferenceHelper;
import com.velsavex.corephoto.support.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static app.launch.HomeStart.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen, started as Android starts the app (the launcher intent), then tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private final Application app = getApplication();
    /**
     * Newest first, so travel[0] is t15.jpg; it is rebuilt in every setUp.
     */
    private File[] travel;

    @Before
    public void setUp() throws Exception {
        travel = photos();
    }

    private static HomeActivity launch() {
        return start().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the editor on the newest photo, taps done, then allows one second for the JPEG to be
     * written before requiring the preview on top.
     */
    private HomeActivity savedPreview() {
        HomeActivity home = openEditor(launch(), 0);
        tap(home, ResourceIds.action_done);
        idle(1000);
        assertTrue(top(home) instanceof PhotoPreviewFragment);
        return home;
    }

    // a share's stream opens through the ContentResolver, served by the app's provider
    private void assertStreamHolds(File file, Uri stream) throws Exception {
        // Reads exactly the file's length from the stream: a shorter stream makes readFully throw
        // EOFException, and the -1 check below rejects a longer one.
        byte[] bytes = Files.readAllBytes(file.toPath());
        byte[] read = new byte[bytes.length];
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            new DataInputStream(in).readFully(read);
            assertEquals(-1, in.read());
        }
        assertArrayEquals(bytes, read);
    }

    private static void clickDialog(int button) {
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle(100);
    }

    @Test
    public void splashStartsHomeOrChecksPermissionsAndForwards() {
        // the home makes the interstitial, whose first load finds no ad, and destroys it with itself
        start().pause().stop().destroy();
        assertNull(InterstitialManager.peekInstance());
        // Loading finds no ad in the test, and the failure callback's log message must appear
        // under that tag.
        assertTrue(ShadowLog.getLogsForTag("MyInterstitialAd").toString().contains("Admob onAdFailedToLoad:3"));
        // A fresh launch after that destroy must still succeed.
        launch();

        shadowOf(app).denyPermissions(PERMISSIONS);
        // without the permissions the home has no picker yet: a tap on its title does nothing
        HomeActivity bare = launch();
        tap(bare, ResourceIds.header_album_tv);
        // An empty container proves the title tap added no picker.
        assertEquals(0, ((ViewGroup) bare.findViewById(ResourceIds.fragment_fl)).getChildCount());
        // The "SplashScreen" extra names the activity the splash forwards to once permissions are
        // settled.
        Intent pick = new Intent("ACTION_PICK").setClass(app, SplashActivity.class).putExtra("SplashScreen", MultiPhotoSelectorActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, pick).setup().get();
        idle(200);
        // Robolectric records the permission request as an activity start carrying this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Request code 200; new int[3] is three zeros, and 0 equals
        // PackageManager.PERMISSION_GRANTED, so all three grants are reported.
        splash.onRequestPermissionsResult(200, PERMISSIONS, new int[3]);
        idle(200);
        Intent forwarded = shadowOf(splash).getNextStartedActivity();
        assertEquals(MultiPhotoSelectorActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("ACTION_PICK", forwarded.getAction());
        // The flags must equal FLAG_ACTIVITY_FORWARD_RESULT and nothing else, so a result goes
        // straight to the splash's caller.
        assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, forwarded.getFlags());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void pickerListsBucketsOpensGridsAndCapsTheSelection() {
        HomeActivity home = launch();
        RecyclerView list = picker(home);
        // Two buckets, Travel first even though Old was written first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Travel", ((TextView) list.getChildAt(0).findViewById(ResourceIds.item_selector_name_tv)).getText().toString());
        assertEquals("Old", ((TextView) list.getChildAt(1).findViewById(ResourceIds.item_selector_name_tv)).getText().toString());

        tap(list, 0);
        // The same RecyclerView turns into a 4-column photo grid for the open bucket.
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("Travel", text(home, ResourceIds.header_album_tv));
        assertEquals(16, list.getAdapter().getItemCount());
        // Back closes the open bucket and returns to the list; it does not finish the activity.
        home.onBackPressed();
        idle(50);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("", text(home, ResourceIds.header_album_tv));
        assertFalse(home.isFinishing());

        // Opens Travel and taps all 16 photos; the 16th is refused with a toast.
        pick(list, 16);
        assertEquals("You can select up to 15 photos.", ShadowToast.getTextOfLatestToast());
        assertEquals(15, home.thumbFragment.getSelectedCount());

        // The zoom icon on a grid row opens a dialog rather than toggling the selection.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ResourceIds.item_zoom_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thumbnailsFollowTheSelectionAndOpenTheEditor() {
        HomeActivity home = launch();
        RecyclerView thumbs = (RecyclerView) home.findViewById(ResourceIds.collage_grid_rv);
        View clear = home.findViewById(ResourceIds.btn_clear);
        View logo = home.findViewById(ResourceIds.header_logo_iv);
        // The strip offers 54 thumbnails before anything is picked.
        assertEquals(54, thumbs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(View.INVISIBLE, clear.getVisibility());

        pick(picker(home), 2);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(View.GONE, logo.getVisibility());
        // Kept to prove that collapsing restores the strip's height.
        int stripHeight = thumbs.getHeight();
        tap(home, ResourceIds.btn_expand);
        assertEquals(3, ((GridLayoutManager) thumbs.getLayoutManager()).getSpanCount());
        // the grid takes the space under the title bar, and its last row scrolls fully into view
        View screen = home.findViewById(ResourceIds.content_frame);
        int[] at = new int[2];
        thumbs.getLocationInWindow(at);
        // The grid's bottom meets the content frame's bottom, and its top sits below the album
        // title and the collapse button.
        assertEquals(screen.getHeight(), at[1] + thumbs.getHeight());
        assertEquals(home.findViewById(ResourceIds.header_album_tv).getHeight() + home.findViewById(ResourceIds.btn_collapse).getHeight(), at[1]);
        thumbs.scrollToPosition(53);
        idle(50);
        // After scrolling to the last of the 54 items, its bottom equals the grid height, so the
        // last row is not clipped.
        assertEquals(thumbs.getHeight(), thumbs.findViewHolderForAdapterPosition(53).itemView.getBottom());
        tap(home, ResourceIds.btn_collapse);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(stripHeight, thumbs.getHeight());

        // Clearing the log makes get(0) below the editor surface's first message after the tap.
        ShadowLog.clear();
        tap(thumbs, 8);
        // The tag is read right after the tap, before the idle that opens the editor, and must be
        // the editor's operation.
        EditorItem item = (EditorItem) thumbs.findViewHolderForAdapterPosition(8).itemView.getTag();
        idle(500);
        assertTrue(top(home) instanceof EditorFragment);
        assertSame(item, home.getRenderState().operation);
        // Both picks, newest first, travel to the editor through the INTENT_PATHS extra on the
        // home's intent.
        assertArrayEquals(new String[]{travel[0].getPath(), travel[1].getPath()}, home.getIntent().getStringArrayExtra("INTENT_PATHS"));
        // the surface is ready: the editor's busy indicator is gone
        assertEquals(View.GONE, top(home).getView().findViewById(ResourceIds.busy_pb).getVisibility());
        // the editor was refreshed: its surface shows the first photo
        assertTrue(ShadowLog.getLogsForTag("EditorSurfaceView").get(0).msg.startsWith("changeImage " + travel[0].getPath()));
    }

    @Test
    public void doneSavesAndPreviewsTheJpeg() {
        HomeActivity home = savedPreview();
        File saved = new File(text(home, ResourceIds.photo_path_tv));
        // The saved JPEG lies directly in the app's root folder.
        assertEquals(PhotoAppUtils.getInstance().getRootFolder(), saved.getParentFile());
        // the preview finds the home's interstitial, not loaded: its ad layer stays hidden
        assertFalse(InterstitialManager.peekInstance().isLoaded());
        assertEquals(View.GONE, home.findViewById(ResourceIds.ad_layer_rl).getVisibility());
        // The info line ends with three spaces and the formatted size of the saved file.
        assertTrue(text(home, ResourceIds.photo_info1_tv).endsWith("   " + FileUtils.formatFileSize(saved.length())));

        View expanded = home.findViewById(ResourceIds.expanded_image);
        tap(home, ResourceIds.photo_preview_iv);
        assertEquals(View.VISIBLE, expanded.getVisibility());
        // The first back only collapses the expanded image; the preview stays on top.
        home.onBackPressed();
        idle(600);
        assertEquals(View.GONE, expanded.getVisibility());
        assertTrue(top(home) instanceof PhotoPreviewFragment);
        // The second back pops the preview and returns to the editor, whose busy indicator must
        // stay hidden.
        home.onBackPressed();
        idle(100);
        assertTrue(top(home) instanceof EditorFragment);
        assertEquals(View.GONE, top(home).getView().findViewById(ResourceIds.busy_pb).getVisibility());
    }

    @Test
    public void sharesCarryTheStreamAndCaptionOrReportTheMissingApp() throws Exception {
        HomeActivity home = savedPreview();
        File saved = new File(text(home, ResourceIds.photo_path_tv));
        ViewGroup root = (ViewGroup) home.findViewById(ResourceIds.content_frame).getParent();
        // The last child of the frame's parent is taken as the busy overlay, which the share
        // shows.
        View busy = root.getChildAt(root.getChildCount() - 1);
        tap(home, ResourceIds.btn_share);
        assertEquals(View.VISIBLE, busy.getVisibility());
        // The share starts a chooser, and the actual ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The saved photo is exposed by file name under the external_provider authority's photos
        // path.
        assertEquals(Uri.parse("content://app.launch.external_provider/photos/" + saved.getName()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertStreamHolds(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("#photoeditor", send.getStringExtra(Intent.EXTRA_TEXT));

        tap(home, ResourceIds.btn_instagram);
        assertEquals("Instagram not installed.", ShadowToast.getTextOfLatestToast());
        // From here Robolectric's startActivity throws ActivityNotFoundException for intents no
        // installed activity resolves; the Twitter tap runs with that check on.
        shadowOf(app).checkActivities(true);
        tap(home, ResourceIds.btn_twitter);
        assertEquals("Twitter not installed.", ShadowToast.getTextOfLatestToast());
        // The busy overlay is hidden again after the failed shares.
        assertEquals(View.GONE, busy.getVisibility());

        tap(home, ResourceIds.btn_facebook);
        // Confirming the dialog copies the caption to the clipboard before the missing-app toast.
        clickDialog(android.R.id.button1);
        assertEquals("#photoeditor", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Facebook not installed.", ShadowToast.getTextOfLatestToast());

        // the viewer's share items
        home.onBackPressed();
        // Two backs leave the preview and the editor; the idle lets the transactions finish before
        // the gallery tap.
        home.onBackPressed();
        idle(100);
        tap(home, ResourceIds.btn_home_gallery);
        ((GridView) home.findViewById(ResourceIds.photo_gv)).performItemClick(null, 0, 0);
        idle(200);
        shadowOf(home).clickMenuItem(ResourceIds.btn_whatsapp);
        assertEquals("Whatsapp not installed on your device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryOpensTheViewerWhichPagesSetsAsDeletesAndInforms() throws Exception {
        File root = PhotoAppUtils.getInstance().getRootFolder();
        // a.jpg at 3000 s is older than b.jpg at 4000 s; the picker's Travel and Old photos lie
        // outside the root folder.
        File older = photo(root, "a.jpg", 3000);
        File newer = photo(root, "b.jpg", 4000);
        HomeActivity home = launch();
        tap(home, ResourceIds.btn_home_gallery);
        assertTrue(top(home) instanceof GalleryFragment);
        GridView grid = (GridView) home.findViewById(ResourceIds.photo_gv);
        View galleryBanner = home.findViewById(ResourceIds.adv_ll);
        // Only the two files in the root folder are listed.
        assertEquals(2, grid.getAdapter().getCount());
        // Premium is set before the viewer opens, so only the viewer's own banner reacts to it.
        PreferenceHelper.getInstance().putBoolean("IS_PREMIUM_USER", true);
        // Opens the grid's second item, and the pager starts on that same index.
        grid.performItemClick(null, 1, 1);
        idle(200);
        assertTrue(top(home) instanceof PhotoViewFragment);
        // the viewer's banner works on its own container: premium hides that one, not the gallery's
        assertEquals(View.GONE, top(home).getView().findViewById(ResourceIds.adv_ll).getVisibility());
        assertEquals(View.VISIBLE, galleryBanner.getVisibility());
        ViewPager pager = (ViewPager) home.findViewById(ResourceIds.photos_pager);
        assertEquals(1, pager.getCurrentItem());
        // Page 0 is b.jpg, as the set-as intent below shows, so both gallery and pager list the
        // newest first.
        pager.setCurrentItem(0);
        idle(100);

        shadowOf(home).clickMenuItem(ResourceIds.btn_set_as);
        Intent setAs = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Set-as carries a plain file Uri, not a provider Uri.
        assertEquals(Uri.fromFile(newer), setAs.getData());

        shadowOf(home).clickMenuItem(ResourceIds.btn_info);
        String info = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertEquals("Resolution: 64x48\nSize: " + FileUtils.formatFileSize(newer.length()) + "\nPath: " + newer.getPath(), info);

        shadowOf(home).clickMenuItem(ResourceIds.btn_delete);
        // Confirms the delete; only the shown photo goes, and its MediaStore row must go with it.
        clickDialog(android.R.id.button1);
        assertFalse(newer.exists());
        assertTrue(older.exists());
        try (Cursor rows = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + "=?", new String[]{newer.getPath()}, null)) {
            assertEquals(0, rows.getCount());
        }
        assertTrue(top(home) instanceof GalleryFragment);
        // After the delete the viewer closes back to the gallery, and the gallery lists one photo
        // fewer.
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void rateOpensTheStoreAndHomeReturnsToThePicker() {
        HomeActivity home = savedPreview();
        shadowOf(home).clickMenuItem(ResourceIds.btn_rate);
        // The store link carries the app's package name as its id.
        assertEquals(Uri.parse("market://details?id=app.launch"), shadowOf(home).getNextStartedActivity().getData());
        shadowOf(home).clickMenuItem(ResourceIds.menu_home);
        idle(100);
        // The home menu item empties the whole back stack.
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        tap(home, ResourceIds.btn_home_rate);
        assertEquals(Uri.parse("market://details?id=app.launch"), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void changePhotoPicksOneFromTheSelectorScreen() {
        HomeActivity home = openEditor(launch(), 0);
        tap(home, ResourceIds.action_change);
        // Change photo starts the selector for a result with the ACTION_PICK action.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("ACTION_PICK", request.getAction());
        MultiPhotoSelectorActivity selector = Robolectric.buildActivity(MultiPhotoSelectorActivity.class, request).setup().get();
        idle(100);
        RecyclerView list = (RecyclerView) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0);
        // Opens the second bucket, Old, then picks its only photo; a single pick finishes the
        // selector with a result.
        tap(list, 1);
        tap(list, 0);
        assertTrue(selector.isFinishing());
        Intent result = shadowOf(selector).getResultIntent();
        ShadowLog.clear();
        // Delivers the selector's result to the home, which must switch the editor surface to the
        // returned path.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, result);
        idle(100);
        assertTrue(ShadowLog.getLogsForTag("EditorSurfaceView").get(0).msg.startsWith("changeImage " + result.getStringArrayExtra("INTENT_PATHS")[0]));
        assertTrue(result.getStringArrayExtra("INTENT_PATHS")[0].endsWith("old.jpg"));
    }

    @Test
    public void thumbnailsNeedAPickedPhotoAndFollowTheFirstOneThroughDeselectAndClear() {
        HomeActivity home = launch();
        RecyclerView list = picker(home);
        RecyclerView thumbs = (RecyclerView) home.findViewById(ResourceIds.collage_grid_rv);
        // a drag scrolls the strip: its bounce acts only past either end
        long t = SystemClock.uptimeMillis();
        // Eleven events: a down at x 310, nine moves and an up at x 110, each 10 ms apart; the
        // finger moves left, so the strip scrolls to a positive offset.
        for (int i = 0; i <= 10; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 310 - i * 20, 40, 0);
            // a move carries the point before it, as the device's do
            event.addBatch(t + i * 10 + 5, 300 - i * 20, 40, 1, 1, 0);
            thumbs.dispatchTouchEvent(event);
        }
        assertTrue(thumbs.computeHorizontalScrollOffset() > 0);
        // Before any pick, a thumbnail tap shows a toast and pushes no editor.
        tap(thumbs, 0);
        assertEquals("Pick a photo first.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());

        pick(list, 2);
        // the first picked photo goes: the second one is drawn from
        tap(list, 0);
        // The editor picture now comes from travel[1], and 64 is that photo's width.
        assertEquals(64, home.editorTexture.picture.getWidth());
        assertEquals(1, home.thumbFragment.getSelectedCount());
        assertArrayEquals(new String[]{travel[1].getPath()}, home.editorTexture.paths.toArray());
        tap(home, ResourceIds.btn_clear);
        assertEquals(0, home.thumbFragment.getSelectedCount());
        // Clearing drops the picture and brings the logo back.
        assertEquals(null, home.editorTexture.picture);
        assertEquals(View.VISIBLE, home.findViewById(ResourceIds.header_logo_iv).getVisibility());
        // With the selection cleared, a thumbnail tap opens nothing again.
        tap(thumbs, 0);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());

        // DPAD_CENTER is not consumed by the home.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        // The first back closes the open bucket; only the second finishes the activity.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void photosInTheAppsOwnFolderAreSharedByTheFilesProvider() throws Exception {
        // Built but not set up, since it serves only as a Context for getShareUri.
        Activity activity = Robolectric.buildActivity(HomeActivity.class).get();
        File own = photo(new File(app.getFilesDir(), "PhotoEditor"), "a.jpg", 1000);
        // Files under filesDir map to the files_provider authority, with the relative path under
        // "files/".
        assertEquals("content://app.launch.files_provider/files/PhotoEditor/a.jpg", ShareUtils.getShareUri(activity, own).toString());
        assertStreamHolds(own, ShareUtils.getShareUri(activity, own));
        File shared = new File(PhotoAppUtils.getRootFolder(app), "b.jpg");
        // A name in the root folder maps to external_provider's photos path; the file is never
        // written.
        assertEquals("content://app.launch.external_provider/photos/b.jpg", ShareUtils.getShareUri(activity, shared).toString());
    }
}

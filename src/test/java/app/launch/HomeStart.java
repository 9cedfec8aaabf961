package app.launch;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.ads.InterstitialManager;
import app.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The app as Android starts it (launcher intent, permissions granted), and the home's taps. */
public final class HomeStart {
    /**
     * Granted in `photos`; tests deny them, or grant them again, to drive the splash's permission
     * flow.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // photos in the MediaStore stand-in: "Old" (one) and "Travel" (16, returned newest first)
    public static File[] photos() throws Exception {
        File files = getApplication().getExternalFilesDir(null);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // a new process holds no interstitial of an earlier test's
        InterstitialManager.destroy();
        shadowOf(getApplication()).grantPermissions(PERMISSIONS);
        // as on a device, the public folders lie in the external storage (the host keeps them apart)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // the provider keeps its roots for the process, and each test has new folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // the app's own providers, attached as Android attaches them when its process starts
        PackageManager manager = getApplication().getPackageManager();
        // Each provider declared in the manifest is resolved again with GET_META_DATA, so a
        // FileProvider can read its paths resource, then created with that info so its authority
        // resolves.
        for (ProviderInfo declared : manager.getPackageInfo(getApplication().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            ProviderInfo info = manager.resolveContentProvider(declared.authority, PackageManager.GET_META_DATA);
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        // Timestamp 1000 s, older than every Travel photo (2000 to 2015 s).
        photo(new File(files, "Old"), "old.jpg", 1000);
        File[] travel = new File[16];
        for (int i = 0; i < 16; i++) {
            // Filled from the back: i = 0 writes t0.jpg at 2000 s into travel[15], and i = 15
            // writes t15.jpg at 2015 s into travel[0], so index 0 is the newest.
            travel[15 - i] = photo(new File(files, "Travel"), "t" + i + ".jpg", 2000 + i);
        }
        return travel;
    }

    static File photo(File dir, String name, long seconds) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 64×48 pixels, the size that tests later check as the editor picture's width and in
            // the info dialog.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // File times are in milliseconds, so 2015 s becomes 2015000.
        file.setLastModified(seconds * 1000);
        MediaStoreProvider.addImage(getApplication(), file);
        return file;
    }

    public static void idle(long millis) {
        // idleFor moves the looper clock forward and runs every task due within the span, delayed
        // posts included; a bare idle() would leave those waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static ActivityController<HomeActivity> start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        idle(200);
        // Robolectric does not start the next activity itself; it only records the intent, so the
        // home is built from that intent below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        idle(200);
        return home;
    }

    public static void tap(RecyclerView list, int position) {
        // Scrolling first binds the row; findViewHolderForAdapterPosition returns null for an
        // unbound position, and the click would then throw NullPointerException.
        list.scrollToPosition(position);
        idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(50);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // 600 ms covers fragment transitions and animations that a button may start.
        idle(600);
    }

    public static Fragment top(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(ResourceIds.content_frame);
    }

    public static RecyclerView picker(HomeActivity home) {
        // The picker list is taken to be the first child of the fragment_fl container.
        return (RecyclerView) ((ViewGroup) home.findViewById(ResourceIds.fragment_fl)).getChildAt(0);
    }

    // the Travel bucket, then its first photos
    public static void pick(RecyclerView picker, int count) {
        // Position 0 is the Travel bucket, listed first; the later taps then pick grid positions 0
        // to count − 1, newest first.
        tap(picker, 0);
        for (int i = 0; i < count; i++) {
            tap(picker, i);
        }
    }

    // the newest photo picked, then this mirror thumbnail tapped: the editor opens
    public static HomeActivity openEditor(HomeActivity home, int thumbnail) {
        // Exactly one photo is picked, travel[0], before the thumbnail strip is tapped.
        pick(picker(home), 1);
        tap((RecyclerView) home.findViewById(ResourceIds.collage_grid_rv), thumbnail);
        idle(500);
        return home;
    }
}

package app.start;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import app.launch.SplashActivity;
import app.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, and no more: the app's providers are attached, the photos go into
 * the MediaStore, the launcher activity is started as Android starts it (ACTION_MAIN), and each
 * screen it reaches is drawn to target/screens/. Run with `mvn -Pstart test`; `-Dphotos=DIR` puts
 * that folder's JPEGs in place of the made ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registered before the photo loop so its inserts reach a provider under the MediaStore
        // authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // the app's own providers, attached as Android attaches them when its process starts
        PackageManager manager = context.getPackageManager();
        for (ProviderInfo declared : manager.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Re-resolving by authority with GET_META_DATA gives a ProviderInfo carrying the
            // manifest's meta-data, which create(info) hands to the provider as it attaches.
            ProviderInfo info = manager.resolveContentProvider(declared.authority, PackageManager.GET_META_DATA);
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        // the user allows what the app asks for (the host shows no permission dialog)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (File photo : photos()) {
            MediaStoreProvider.addImage(context, photo);
        }

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, SplashActivity.class);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        File screens = new File("target/screens");
        screens.mkdirs();
        // The walk ends when an activity starts nothing or starts a class not on the test
        // classpath. If SplashActivity starts one activity, the files are 1-SplashActivity.png and
        // then 2-<that class>.png.
        for (int n = 1; activity != null; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            screenshot(activity, new File(screens, n + "-" + activity.getClass().getSimpleName() + ".png"));
            System.out.println("reached " + activity.getClass().getName());
            // Advancing the clock one second lets work posted with a delay of up to a second run,
            // which is where a timed hand-off would start the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            // Only the first started intent not yet read is followed; any others that this
            // activity started are left unread.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : start(next);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            // A component outside the app fails to load here and is reported rather than thrown.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            System.out.println("not in the app: " + intent.getComponent().getClassName());
            return null;
        }
    }

    private static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a decor view that has not been laid
        // out has, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The JPEGs of the folder named by -Dphotos, or three made ones. */
    private static File[] photos() throws IOException {
        String dir = System.getProperty("photos", "");
        if (!dir.isEmpty()) {
            // The filter matches .jpg and .jpeg in any case, in that folder only. listFiles gives
            // null for a missing path or a non-directory, and that becomes an empty array, so no
            // photos are added.
            File[] files = new File(dir).listFiles((d, name) -> name.toLowerCase().matches(".*\\.jpe?g"));
            return files == null ? new File[0] : files;
        }
        // Because the files are written to the public DCIM folder, addImage gives them all one
        // bucket named after that folder.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        folder.mkdirs();
        int[] colors = {Color.rgb(230, 120, 40), Color.rgb(40, 140, 220), Color.rgb(60, 180, 90)};
        File[] files = new File[colors.length];
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(colors[i]);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // Circle centres fall at x = 200, 320 and 440, so the three photos differ in more than
            // colour.
            canvas.drawCircle(200 + 120 * i, 240, 120, paint);
            files[i] = new File(folder, "photo" + (i + 1) + ".jpg");
            try (OutputStream out = new FileOutputStream(files[i])) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return files;
    }
}

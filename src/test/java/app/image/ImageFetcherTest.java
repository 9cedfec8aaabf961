/*
 * Checks an image fetcher's thumbnail path under native graphics: a 400×300 JPEG is loaded through
 * fetchers whose memory and disk caches are attached per activity. The test checks four things in
 * order: the downsampled size, a same-activity memory hit, a disk hit after the source is gone,
 * and the exit-early flag. The order matters, because each step relies on cache state left by the
 * one before. Results arrive from the decoding thread, so `await` drains the main looper while it
 * polls.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFetcherTest {

    // the fetcher decodes on its own thread and shows the result on the main one
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 300 rounds of 10 ms, about three seconds, without failing; the caller's
        // next assertion then reports the timeout. Idling each round is needed because
        // Robolectric's paused main looper runs posted tasks only when told to.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Bitmap shown(ImageView view) {
        // Null until the fetcher has set a drawable, which lets callers poll on it; the cast
        // expects the fetcher to set a BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static ImageFetcher fetcher(AppCompatActivity activity) {
        ImageFetcher fetcher = new ImageFetcher(activity, 100, new BitmapFactory.Options());
        fetcher.addImageCache(activity.getSupportFragmentManager(), new CacheConfig(activity, "thumbs"));
        // Runs whatever the cache setup posted to the main looper, such as a fragment transaction,
        // before the first load.
        shadowOf(Looper.getMainLooper()).idle();
        return fetcher;
    }

    @Test
    public void thumbnailsAreSampledKeptInMemoryAndOnDiskAndSkippedAfterExit() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File photo = new File(activity.getCacheDir(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageFetcher fetcher = fetcher(activity);
        ImageView view = new ImageView(activity);
        fetcher.loadImage(photo.getPath(), view);
        await(() -> shown(view) != null);
        Bitmap thumb = shown(view);
        // halved once: a second halving would leave 75 px, under the 100 px asked for
        assertEquals(200, thumb.getWidth());

        // the same activity's next fetcher finds it in memory at once
        ImageView again = new ImageView(activity);
        fetcher(activity).loadImage(photo.getPath(), again);
        // No await here: the memory hit has to show up within loadImage itself, and assertSame
        // requires the very Bitmap instance decoded above.
        assertSame(thumb, shown(again));

        File disk = new File(activity.getCacheDir(), "thumbs");
        fetcher.closeCache();
        // Waits until the cache folder holds exactly one entry, the single thumbnail written out
        // after closeCache.
        await(() -> disk.list().length == 1);
        // With the source deleted, a later load can only succeed from the disk cache.
        photo.delete();
        AppCompatActivity other = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImageView fromDisk = new ImageView(other);
        fetcher(other).loadImage(photo.getPath(), fromDisk);
        await(() -> shown(fromDisk) != null);
        // 300 halved once is 150, the same sampling that took the width from 400 to 200, now read
        // back from disk by a new activity's fetcher.
        assertEquals(150, shown(fromDisk).getHeight());

        ImageFetcher leaving = fetcher(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        leaving.setExitTasksEarly(true);
        ImageView skipped = new ImageView(activity);
        // The cache file itself is passed, so a decodable file exists and an empty view can only
        // come from the exit flag.
        leaving.loadImage(disk.listFiles()[0].getPath(), skipped);
        // A fixed wait, since nothing is expected to finish and there is no state to poll.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(skipped));
    }
}

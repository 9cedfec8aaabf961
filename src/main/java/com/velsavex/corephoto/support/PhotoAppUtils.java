/*
 * Loads images from assets, writes bitmaps as JPEG files, registers or removes files in the media
 * store and picks the folder photos are kept in. It also has small helpers for toasts, package
 * lookups, timestamps and seasonal greetings. Static helpers take a Context on each call, while
 * instance methods use the application context held by the singleton. initInstance must run once
 * before getInstance, createCacheFile or any instance method, because getInstance returns null
 * until then. getProviderSuffix is package-private and is used by ShareUtils when it builds
 * content URIs.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.Toast;

import app.launch.DisplayUtils;
import app.launch.R;
import app.util.AppLog;

import com.crashlytics.android.Crashlytics;
import com.velsavex.corephoto.view.InfoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PhotoAppUtils {

    /**
     * Set once by initInstance and returned by getInstance; it stays null until that first call.
     */
    private static PhotoAppUtils instance;

    /**
     * Holds the application context from initInstance, so the singleton does not keep an Activity
     * alive.
     */
    private Context context;

    private PhotoAppUtils(Context context) {
        this.context = context;
    }

    /**
     * On NameNotFoundException it falls through and returns a freshly built PackageInfo instead of
     * null, so ShareUtils can read packageName without a null check.
     */
    public static PackageInfo getAppPackageInfo(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            return manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "";
        return packageInfo;
    }

    /**
     * Returns null if the asset can't be opened, decoding fails or memory runs out; both kinds of
     * failure are reported to Crashlytics, and the stream is closed in finally on every path.
     */
    private Bitmap readAssetBitmap(String fileName, int inSampleSize, Bitmap.Config preferredConfig, boolean improveFor1GbDevice) {
        boolean isLowMemory = DisplayUtils.isLowMemoryDevice(context);
        // decode at a smaller size on low-memory devices
        if(improveFor1GbDevice && isLowMemory) {
            // For example, a request of 1 becomes 2, which decodes at half the width and height,
            // about a quarter of the pixels.
            inSampleSize++;
        }

        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = context.getAssets().open(fileName);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            options.inPreferredConfig = preferredConfig;
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            AppLog.error("PhotoAppUtils", "file not found in assets folder");
        } catch (OutOfMemoryError e) {
            Crashlytics.logException(e);
            Crashlytics.log("readAssetBitmap() isLowMemory:" + isLowMemory + "  OutOfMemoryError.");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    private File getCacheDirectory() {
        return context.getCacheDir();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances. Later calls
     * ignore their context argument.
     */
    public static PhotoAppUtils initInstance(Context context) {
        if (instance == null) {
            synchronized (PhotoAppUtils.class) {
                if (instance == null) {
                    instance = new PhotoAppUtils(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    public static PhotoAppUtils getInstance() {
        return instance;
    }

    // returns a file in the cache directory, deleting any previous file with that name
    public static File createCacheFile(String fileName) {
        // This throws NullPointerException if initInstance has not run yet.
        File dir = getInstance().getCacheDirectory();
        File file = new File(dir, fileName);
        if (file.exists()) {
            // delete the old file
            file.delete();
        }
        // Only a File handle is returned; nothing exists on disk until the caller writes to it.
        return file;
    }

    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static String getTimestampName() {
        // Locale.US keeps the digits ASCII whatever the device locale, giving an eight-digit date,
        // an underscore and a six-digit 24-hour time.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        return format.format(new Date());
    }

    public Bitmap loadSampledBitmap(String fileName, int inSampleSize) {
        return readAssetBitmap(fileName, inSampleSize, Bitmap.Config.ARGB_8888, true);
    }

    public void saveBitmap(Bitmap bitmap, String filePath) throws IOException {
        saveBitmap(bitmap, filePath, true);
    }

    /**
     * A null or recycled bitmap is skipped without writing or scanning. Otherwise the bitmap is
     * written as a JPEG at quality 100, replacing any file at that path, and it is recycled
     * afterwards, so callers must not reuse it.
     */
    public void saveBitmap(Bitmap bitmap, String filePath, boolean enableScan) throws IOException {
        if(bitmap == null || bitmap.isRecycled()) {
            return;
        }

        File file = new File(filePath);

        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();

        if(enableScan) {
            scanAddedFile(context, filePath);
        }

        bitmap.recycle();
    }

    /**
     * The scan runs asynchronously so galleries can see the file, and the listener only logs the
     * new content URI; an exception from starting the scan is printed and swallowed.
     */
    public static void scanAddedFile(Context context, final String filePath) {
        try {
            AppLog.debug("PhotoAppUtils", "scanAddedFile() path:" + filePath);
            MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            AppLog.debug("PhotoAppUtils", "Finished scanning " + path + " New row: " + uri);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeFromMediaStore(Context context, String path, Uri contentUri) {
        try {
            AppLog.debug("PhotoAppUtils", "scanDeletedFile() path:" + path);
            // Deletes every row whose DATA column equals path exactly; the file on disk is left
            // alone.
            context.getContentResolver().delete(contentUri, MediaStore.Images.Media.DATA + "=?", new String[]{ path });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // files inside the app's private root folder use a different provider than external ones
    static String getProviderSuffix(Context context, String filePath) {
        // The check is a substring match, so a file inside filesDir/root_folder maps to
        // ".files_provider". Anything else, or any file when that folder doesn't exist, maps to
        // ".external_provider".
        File file = new File(context.getFilesDir(), context.getString(R.string.root_folder));
        if(file.exists() && filePath.contains(file.getPath())) {
            return ".files_provider";
        } else {
            return ".external_provider";
        }
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public File getRootFolder() {
        return getRootFolder(context);
    }

    // make sure the target folder is existed
    public static File getRootFolder(Context context) {
        StringBuilder message = new StringBuilder();
        message.append("Permission Granted:").append(PermissionUtils.hasStoragePermission(context));

        File dir = null;
        // The public folder is tried when external storage is mounted or is not removable; a
        // failed mkdirs sets dir to null, which leads to the private fallback below.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            dir = Environment.getExternalStoragePublicDirectory(context.getString(R.string.root_folder));
            message.append(" Folder: MEDIA_MOUNTED:").append(dir.getAbsolutePath());
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    dir = null;
                    message.append(" Error to create folder(1).");
                }
            }
        }

        if (dir == null) {
            dir = new File(context.getFilesDir(), context.getString(R.string.root_folder));
            message.append(" Folder: getFilesDir():").append(dir.getAbsolutePath());
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    message.append(" Error to create folder(2).");
                    dir = null;
                }
            }
        }

        // Null is returned when neither location could be created, after the step trail in message
        // and an exception have been logged.
        if(dir == null || !dir.exists()) {
            Crashlytics.log(1, "getRootFolder() failed.", message.toString());
            Crashlytics.logException(new Exception("getRootFolder failed."));
        }
        return dir;
    }

    /**
     * In December, days 20 to 27 give "Merry Christmas", and day 28 onward, like January days 1 to
     * 3, gives "Happy New Year". In November, days 18 to 23 give "Happy Thanksgiving Day", and
     * every other day keeps "Happytime".
     */
    public static String getGreeting() {
        String greeting = "Happytime";
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);

        if(month == Calendar.DECEMBER) {
            if(date < 20) {
                greeting = "Happytime";
            } else if(date <= 27) {
                greeting = "Merry Christmas";
            } else {
                greeting = "Happy New Year";
            }
        } else if(month == Calendar.JANUARY) {
            if(date <= 3) {
                greeting = "Happy New Year";
            } else {
                greeting = "Happytime";
            }
        } else if(month == Calendar.NOVEMBER) {
            if(date < 18) {
                greeting = "Happytime";
            } else if(date <= 23) {
                greeting = "Happy Thanksgiving Day";
            } else {
                greeting = "Happytime";
            }
        }

        return greeting;
    }

    public Bitmap loadBitmap(String fileName) {
        // Requests full resolution, but on low-memory devices readAssetBitmap still raises the
        // sample size to 2.
        return loadSampledBitmap(fileName, 1);
    }

    public static void showPhotoInfo(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag decodeFile fills only outWidth and outHeight and returns no bitmap, so
        // even large photos cost no pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        String info = "Resolution: " + options.outWidth + "x" + options.outHeight
                + "\nSize: " + FileUtils.formatFileSize(file.length())
                + "\nPath: " + file.getAbsolutePath();
        new InfoDialog(context,
                context.getString(R.string.photo_info),
                info,
                context.getString(android.R.string.ok)).show();
    }
}

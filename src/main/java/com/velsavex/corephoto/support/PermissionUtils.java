package com.velsavex.corephoto.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and the one request the screens make. The screens ignore the request
 * code and check the permissions again when the answer comes.
 */
public class PermissionUtils {

    private static final int REQUEST_PERMISSIONS = 200;

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Context context) {
        return isGranted(context, Manifest.permission.CAMERA);
    }

    // both reading and writing the shared storage
    public static boolean hasStoragePermission(Context context) {
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Everything requestPermissions(activity, true) asks for: camera and storage.
     */
    public static boolean hasPermissions(Context context) {
        return hasCameraPermission(context) && hasStoragePermission(context);
    }

    // whether files may be written to the shared storage
    public static boolean isFilePermission(Context context) {
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Asks for storage, and for the camera too when withCamera is set. The answer arrives in the
     * activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, boolean withCamera) {
        String[] permissions;
        if (withCamera) {
            permissions = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
    }
}

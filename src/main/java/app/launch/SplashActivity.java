/*
 * Shows a splash layout, then uses HomeLaunchTask to open a home screen after 100 ms. If the
 * starting intent carries a class under "SplashScreen", that class is the target, and camera and
 * storage permission must be held first. Otherwise the target is the package's HomeActivity,
 * loaded by name.
 */
package app.launch;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.velsavex.corephoto.support.PermissionUtils;

public class SplashActivity extends AppCompatActivity {
    /**
     * Read by HomeLaunchTask, so it is set in onCreate before any launch is posted.
     */
    Class<?> homeClass;

    private void launchHomeDelayed() {
        new Handler().postDelayed(new HomeLaunchTask(this), 100);
    }

    protected void checkPermissionsThenStart() {
        if(PermissionUtils.hasCameraPermission(this) && PermissionUtils.hasStoragePermission(this)) {
            launchHomeDelayed();
        } else {
            // The answer arrives in onRequestPermissionsResult, which launches only once both
            // permissions are held.
            PermissionUtils.requestPermissions(this, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getPackageName() + ".HomeActivity";
        try {
            homeClass = (Class<?>) getIntent().getSerializableExtra("SplashScreen");
            if (homeClass == null) {
                setContentView(ResLayout.splash_home);
                // If this class is missing, the exception is printed and no launch is posted,
                // leaving the splash on screen.
                homeClass = Class.forName(name);
                launchHomeDelayed();
            } else {
                setContentView(ResLayout.splash_camera);
                checkPermissionsThenStart();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(PermissionUtils.hasCameraPermission(this) && PermissionUtils.hasStoragePermission(this)) {
            checkPermissionsThenStart();
        }
    }
}

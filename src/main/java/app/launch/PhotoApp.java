package app.launch;

import android.app.Application;

import com.velsavex.corephoto.support.PhotoAppUtils;
import com.velsavex.corephoto.support.PreferenceHelper;

/**
 * The application: sets up the process-wide helpers before any screen starts.
 */
public class PhotoApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PhotoAppUtils.initInstance(this);
        PreferenceHelper.init(this);
    }
}

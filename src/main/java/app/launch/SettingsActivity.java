package app.launch;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: the random modes of each editor, which AnalyticsManager.loadModes reads.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlRes.preferences);
    }
}

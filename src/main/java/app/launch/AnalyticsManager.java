package app.launch;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads back what the settings screen (xml/preferences) holds for the editors.
 */
public class AnalyticsManager {

    /**
     * The random modes chosen for an editor type (11 the editor screen, 51 the mirror editor):
     * "0" effect, "1" frame, "10" mirror. Until the settings are changed, the defaults of
     * xml/preferences apply; a type without a setting gets an empty set.
     */
    public static Set<String> loadModes(int editorType, Context context) {
        PreferenceManager.setDefaultValues(context, XmlRes.preferences, false);
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet("random_modes_" + editorType, new HashSet<String>());
    }
}

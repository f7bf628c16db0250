/*
 * Stores and reads string settings in one private SharedPreferences file that every instance opens
 * by the same name.
 */
package helperutil;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemSetting {
    private SharedPreferences settingPreference;
    private static final String PREFERENCE_NAME = "com.misavan.sxsaj.util.SystemSetting";

    public SystemSetting(final Context context, boolean isWrite) {
        settingPreference = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void setValue(String key, String value) {
        SharedPreferences.Editor editor = settingPreference.edit();
        editor.putString(key, value);
        // commit writes to storage synchronously before returning, so a later getValue sees the
        // new value.
        editor.commit();
    }

    public String getValue(final String key, final String defaultvalue) {
        // Returns defaultvalue when the key was never set.
        return settingPreference.getString(key, defaultvalue);
    }
}

/*
 * Stand-in for the maker's com.amazon.dcp.settings library: a string setting of the remote
 * settings service, read from the file named by the dcp.settings.file system property (see
 * SettingsCache).
 */
package com.amazon.dcp.settings;

public class SettingString {

    private final String mKey;
    private final String mDefaultValue;

    public SettingString(String key, String defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    /** The service's value, or the default when it has none. */
    public String getValue() {
        String value = SettingsCache.lookup(mKey);
        return value == null ? mDefaultValue : value;
    }
}

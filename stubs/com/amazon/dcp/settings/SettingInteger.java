/*
 * Stand-in for the maker's com.amazon.dcp.settings library: an int setting of the remote settings
 * service, read from the file named by the dcp.settings.file system property (see SettingsCache).
 */
package com.amazon.dcp.settings;

public class SettingInteger {

    private final String mKey;
    private final int mDefaultValue;

    public SettingInteger(String key, int defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    /** The service's value, or the default when it has none or it doesn't parse. */
    public int getValue() {
        String value = SettingsCache.lookup(mKey);
        if (value == null) {
            return mDefaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return mDefaultValue;
        }
    }
}

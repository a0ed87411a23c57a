/*
 * Stand-in for the maker's com.amazon.dcp.settings library: a long setting of the remote settings
 * service, read from the file named by the dcp.settings.file system property (see SettingsCache).
 */
package com.amazon.dcp.settings;

public class SettingLong {

    private final String mKey;
    private final long mDefaultValue;

    public SettingLong(String key, long defaultValue) {
        mKey = key;
        mDefaultValue = defaultValue;
    }

    /** The service's value, or the default when it has none or it doesn't parse. */
    public long getValue() {
        String value = SettingsCache.lookup(mKey);
        if (value == null) {
            return mDefaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return mDefaultValue;
        }
    }
}

/*
 * Makes sure the dcp settings cache has synced before it is read, and looks up the refresh
 * interval.
 */
package com.amazon.dynamicupdationservice;

import android.content.Context;

import com.amazon.dcp.settings.SettingLong;
import com.amazon.dcp.settings.SettingsCache;

public class Utils {

    private static final String REFRESH_INTERVAL = "dynamicupdationservice_refresh_interval";
    private static boolean isSettingCacheInitialized = false;

    static long getRefreshInterval(Context context, long defaultInterval) {
        settingsCacheInit(context);
        SettingLong settingUpdateRefreshInterval = new SettingLong(REFRESH_INTERVAL,
                defaultInterval);
        return settingUpdateRefreshInterval.getValue();
    }

    /**
     * The synchronized method and the static flag make only the first caller in the process block
     * on the initial sync; later calls return at once.
     */
    static synchronized void settingsCacheInit(Context applicationContext) {
        if (!isSettingCacheInitialized) {
            SettingsCache.setContext(applicationContext);
            SettingsCache.waitForInitialSync(); /* waits until the Settings cache is initialized. */
            isSettingCacheInitialized = true;
        }
    }
}

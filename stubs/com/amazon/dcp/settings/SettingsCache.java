/*
 * Stand-in for the maker's com.amazon.dcp.settings library, which no registry serves. The remote
 * settings service is replaced by a Java properties file (key=value) whose path is the system
 * property dcp.settings.file. Every lookup reads that file at that moment.
 */
package com.amazon.dcp.settings;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SettingsCache {

    private static final String SETTINGS_FILE_PROPERTY = "dcp.settings.file";

    /** The file needs no context. */
    public static void setContext(Context context) {
    }

    /** The file is read on every lookup, so there is nothing to wait for. */
    public static void waitForInitialSync() {
    }

    /** The service's value for key, or null when the property, the file or the key is missing. */
    static String lookup(String key) {
        String path = System.getProperty(SETTINGS_FILE_PROPERTY);
        if (path == null) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        return properties.getProperty(key);
    }
}

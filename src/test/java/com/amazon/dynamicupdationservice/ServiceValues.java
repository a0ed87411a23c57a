/*
 * Writes the given key=value lines to a fresh temporary properties file and points the
 * dcp.settings.file system property at it; tests clear that property afterwards.
 */
package com.amazon.dynamicupdationservice;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** Gives the settings service the given key=value lines, through the stand-in's file. */
final class ServiceValues {

    static final String FILE_PROPERTY = "dcp.settings.file";

    static void set(String... lines) throws IOException {
        File file = File.createTempFile("dcp-settings", ".properties");
        // The file goes away only at JVM exit.
        file.deleteOnExit();
        Files.write(file.toPath(), Arrays.asList(lines));
        System.setProperty(FILE_PROPERTY, file.getPath());
    }
}

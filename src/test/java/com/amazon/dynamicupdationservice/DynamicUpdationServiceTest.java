/*
 * Robolectric tests of DynamicUpdationService's write rule: a key goes into Settings.Global only
 * when the service value differs from what is stored, or from the XML default when nothing is
 * stored. Each test writes the service values through ServiceValues, runs one update with
 * runUpdate and then reads Settings.Global back.
 */
package com.amazon.dynamicupdationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicUpdationServiceTest {

    /**
     * These are the three keys of the shipped policy config, whose defaults are 10, 60000 and
     * "default".
     */
    private static final String INT_KEY = "dynamicupdationservice_int_setting";
    private static final String LONG_KEY = "dynamicupdationservice_long_setting";
    private static final String STRING_KEY = "dynamicupdationservice_string_setting";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void clearServiceValues() {
        // The system property lives for the whole JVM, so without this a later test would read
        // this test's file.
        System.clearProperty(ServiceValues.FILE_PROPERTY);
    }

    @Test
    public void writesServiceValuesThatDifferFromTheXmlDefaults() throws Exception {
        ServiceValues.set(INT_KEY + "=11", LONG_KEY + "=70000", STRING_KEY + "=changed");

        runUpdate();

        assertEquals(11, Settings.Global.getInt(resolver, INT_KEY));
        assertEquals(70000L, Settings.Global.getLong(resolver, LONG_KEY));
        assertEquals("changed", Settings.Global.getString(resolver, STRING_KEY));
    }

    @Test
    public void aServiceValueEqualToTheXmlDefaultOrNoneWritesNothing() throws Exception {
        // LONG_KEY gets no line here, so its service value falls back to the default and equals
        // the XML 60000.
        ServiceValues.set(INT_KEY + "=10", STRING_KEY + "=default");

        runUpdate();

        // getString gives null for a key never written, so a null proves no write; getInt would
        // throw SettingNotFoundException instead.
        assertNull(Settings.Global.getString(resolver, INT_KEY));
        assertNull(Settings.Global.getString(resolver, LONG_KEY));
        assertNull(Settings.Global.getString(resolver, STRING_KEY));
    }

    @Test
    public void theStoredValueIsTheComparisonBase() throws Exception {
        // The stored 99, 99 and "stored" differ from both sides, while the service values equal
        // the XML defaults, so a write proves that the stored value is what gets compared.
        Settings.Global.putInt(resolver, INT_KEY, 99);
        Settings.Global.putLong(resolver, LONG_KEY, 99L);
        Settings.Global.putString(resolver, STRING_KEY, "stored");
        ServiceValues.set(INT_KEY + "=10", LONG_KEY + "=60000", STRING_KEY + "=default");

        runUpdate();

        assertEquals(10, Settings.Global.getInt(resolver, INT_KEY));
        assertEquals(60000L, Settings.Global.getLong(resolver, LONG_KEY));
        assertEquals("default", Settings.Global.getString(resolver, STRING_KEY));
    }

    private static void runUpdate() {
        // Runs the service's intent handling once, synchronously on the test thread, so the
        // asserts that follow see its writes.
        Robolectric.buildIntentService(DynamicUpdationService.class).create().handleIntent();
    }
}

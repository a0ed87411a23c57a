/*
 * Tests PolicyConfigParser.getSettingList, which turns the XML resource a context returns into
 * Setting objects in document order. The first test reads the app's own config. The second swaps
 * in another XML through contextReading, a ContextWrapper whose Resources hand back the named XML
 * for any getXml call. assertSetting checks all four fields of one Setting at a time.
 */
package com.amazon.dynamicupdationservice;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PolicyConfigParserTest {

    @Test
    public void readsTheShippedConfigInOrder() {
        List<Setting> settings =
                new PolicyConfigParser().getSettingList(RuntimeEnvironment.getApplication());

        // Order is checked too, so reordering the entries in the XML breaks this test.
        assertEquals(3, settings.size());
        assertSetting(settings.get(0), "dynamicupdationservice_int_setting",
                Setting.DataType.INTEGER, "10");
        assertSetting(settings.get(1), "dynamicupdationservice_long_setting",
                Setting.DataType.LONG, "60000");
        assertSetting(settings.get(2), "dynamicupdationservice_string_setting",
                Setting.DataType.STRING, "default");
    }

    @Test
    public void skipsTextInsideAnUnrelatedElementOrASettingsChild() {
        List<Setting> settings = new PolicyConfigParser().getSettingList(
                contextReading("skipped_elements_policy_config"));

        // Only these two keys may come out, so text inside an unrelated element or inside a child
        // of a setting must never become a Setting.
        assertEquals(2, settings.size());
        assertEquals("bar_int", settings.get(0).getKey());
        assertEquals("bar_int2", settings.get(1).getKey());
    }

    /** A context whose resources return the named test XML for R.xml.policy_config. */
    private static Context contextReading(String xmlName) {
        Application app = RuntimeEnvironment.getApplication();
        Resources base = app.getResources();
        // getIdentifier gives 0 when the name is not found, and getXml(0) then throws
        // Resources.NotFoundException.
        int id = base.getIdentifier(xmlName, "xml", app.getPackageName());
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(),
                base.getConfiguration()) {
            @Override
            public XmlResourceParser getXml(int policyConfig) {
                return base.getXml(id);
            }
        };
        // Everything but getResources still goes to the application, getPackageName for example.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    private static void assertSetting(Setting setting, String key, Setting.DataType type,
            String defaultValue) {
        assertEquals(key, setting.getKey());
        assertEquals(type, setting.getType());
        assertEquals(defaultValue, setting.getDefaultValue());
        // Every parsed setting must carry the test application's package name.
        assertEquals("com.amazon.dynamicupdationservice", setting.getPackageName());
    }
}

package com.amazon.dynamicupdationservice;

import static org.junit.Assert.assertEquals;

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

        assertEquals(3, settings.size());
        assertSetting(settings.get(0), "dynamicupdationservice_int_setting",
                Setting.DataType.INTEGER, "10");
        assertSetting(settings.get(1), "dynamicupdationservice_long_setting",
                Setting.DataType.LONG, "60000");
        assertSetting(settings.get(2), "dynamicupdationservice_string_setting",
                Setting.DataType.STRING, "default");
    }

    private static void assertSetting(Setting setting, String key, Setting.DataType type,
            String defaultValue) {
        assertEquals(key, setting.getKey());
        assertEquals(type, setting.getType());
        assertEquals(defaultValue, setting.getDefaultValue());
        assertEquals("com.amazon.dynamicupdationservice", setting.getPackageName());
    }
}

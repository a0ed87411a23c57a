/*
 * Checks that SettingBuilder.build gives null instead of throwing when the key, the default value
 * or the package name is null, or when the type is UNKNOWN, and gives a Setting otherwise.
 */
package com.amazon.dynamicupdationservice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SettingTest {

    /**
     * Every field is set, so each assertion below nulls out exactly one field.
     */
    private static Setting.SettingBuilder complete() {
        return new Setting.SettingBuilder().setKey("key").setType(Setting.DataType.INTEGER)
                .setDefaultValue("1").setPackageName("package");
    }

    @Test
    public void buildRefusesAMissingAttributeOrTheUnknownType() {
        assertNotNull(complete().build());
        assertNull(complete().setKey(null).build());
        assertNull(complete().setDefaultValue(null).build());
        assertNull(complete().setPackageName(null).build());
        assertNull(new Setting.SettingBuilder().setKey("key").setType(Setting.DataType.UNKNOWN)
                .setDefaultValue("1").setPackageName("package").build());
    }

    @Test
    public void anEmptyStringCountsAsFilled() {
        // Only null counts as missing, so empty strings still build.
        assertNotNull(complete().setKey("").setDefaultValue("").setPackageName("").build());
    }
}

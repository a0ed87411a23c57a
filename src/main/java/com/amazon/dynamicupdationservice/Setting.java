/*
 * Holds one parsed setting as fixed key, data type, default value and package name fields, created
 * only through the nested builder.
 */
package com.amazon.dynamicupdationservice;

import java.util.HashSet;

/**
 * A setting read from the policy config. Setting objects are
 * constructed only through SettingBuilder: fill every attribute
 * with setKey etc. and finally call build(), which returns null
 * if any attribute is missing.
 */

public class Setting {

    public enum DataType {
        INTEGER,
        LONG,
        STRING,
        UNKNOWN
    };

    /**
     * Collects the name of every DataType constant except UNKNOWN, giving {"INTEGER", "LONG",
     * "STRING"}. The parser checks raw type text against this set before calling valueOf, so
     * unmatched text never reaches valueOf.
     */
    static HashSet<String> getValidDatatypeEnums() {
        HashSet<String> validDataTypeSet = new HashSet<String>();
        for (DataType c: DataType.values()) {
            if (c.compareTo(DataType.UNKNOWN) != 0) {
                validDataTypeSet.add(c.name());
            }
        }
        return validDataTypeSet;
    }

    private String key;
    private DataType dataType;
    private String  defaultValue;
    private String packageName;

    private Setting(SettingBuilder settingBuilder) {
        this.key = settingBuilder.key;
        this.dataType = settingBuilder.dataType;
        this.defaultValue = settingBuilder.defaultValue;
        this.packageName = settingBuilder.packageName;
    }

    String getKey() {return key;}

    DataType getType() {return dataType;}

    String getDefaultValue() {return defaultValue;}

    @SuppressWarnings("unused")
    String getPackageName() {return packageName;}

    static class SettingBuilder {

        private String key;
        private DataType dataType;
        private String defaultValue;
        private String packageName;

        SettingBuilder setKey(String paramKey) {
            this.key = paramKey;
            return this;
        }

        /**
         * UNKNOWN is never stored, so dataType stays null or keeps an earlier value; a null
         * argument throws NullPointerException from compareTo.
         */
        SettingBuilder setType(DataType paramType) {
            if (paramType.compareTo(DataType.UNKNOWN) != 0) {
                this.dataType = paramType;
            }
            return this;
        }

        SettingBuilder setDefaultValue(String paramValue) {
            this.defaultValue = paramValue;
            return this;
        }

        SettingBuilder setPackageName(String paramPackage) {
            this.packageName = paramPackage;
            return this;
        }

        /**
         * A null field means the XML lacked that attribute; empty strings still pass.
         */
        private boolean isAllXmlAttributesFilled() {
            boolean ret = false;
            if (this.key != null
                    && this.dataType != null
                    && this.defaultValue != null
                    && this.packageName != null) {
                ret = true;
            }
            return ret;
        }

        /**
         * Returns null instead of throwing, so callers must check the result, as the parser does
         * before adding it.
         */
        Setting build() {
            Setting setting = null;
            if (isAllXmlAttributesFilled()) {
                setting = new Setting(this);
            }
            return setting;
        }
    }
}

/*
 * Compares each setting listed in the policy_config resource with the value from the dcp settings
 * library, and copies any changed value into Settings.Global. onHandleIntent gets the Setting list
 * from PolicyConfigParser, waits for the settings cache sync through Utils, then sends each
 * setting by its type to one of three check methods. Each check method uses the value already
 * stored in Settings.Global as its baseline, or the config default when nothing is stored, and
 * writes only when the dcp value differs from that baseline.
 */
package com.amazon.dynamicupdationservice;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.amazon.dcp.settings.SettingInteger;
import com.amazon.dcp.settings.SettingLong;
import com.amazon.dcp.settings.SettingString;

import java.util.ArrayList;
import java.util.List;

public class DynamicUpdationService extends IntentService {

    private static final String TAG =  DynamicUpdationService.class.getSimpleName();

    private static final String EMPTY_STRING = "";

    public DynamicUpdationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent scheduledUpdateIntent) {
        List<Setting> settingsToCheck = new ArrayList<Setting>();
        Logger.i(TAG, "Update service started");

        PolicyConfigParser policyConfigParser = new PolicyConfigParser();

        try {
            // A parse error inside the parser gives an empty list rather than an exception, so
            // only a null context ends the run here.
            settingsToCheck = policyConfigParser.getSettingList(this.getApplicationContext());
        } catch (IllegalArgumentException iae) {
            Logger.e(TAG, "Could not read the policy_config and populate the Setting List", iae);
            return ;
        }

        //sync SettingCache and waits this to succeed atleast once
        Utils.settingsCacheInit(this.getApplicationContext());

        Logger.d(TAG, "Setting cache synced successfully. Querying for any updates");

        //check for setting updates
        for (Setting setting : settingsToCheck) {

            String settingKeyToCheck = setting.getKey();
            Setting.DataType settingDataTypeToCheck = setting.getType();

            String defaultValueFromConfigXml = setting.getDefaultValue();

            Logger.d(TAG, "Checking update for the setting -" + settingKeyToCheck);
            switch (settingDataTypeToCheck) {
                case INTEGER:
                    checkAndUpdateIntegerSetting(settingKeyToCheck, defaultValueFromConfigXml);
                    break;
                case LONG:
                    checkAndUpdateLongSetting(settingKeyToCheck, defaultValueFromConfigXml);
                    break;
                case STRING:
                    checkAndUpdateStringSetting(settingKeyToCheck, defaultValueFromConfigXml);
                    break;
                default :
                    Logger.e(TAG, "Unsupported data type in setting object");
                    break;
            }
        }
    }

    /**
     * Parses the config default, then replaces it with the integer already stored in
     * Settings.Global, if there is one. The dcp value is read with that baseline passed in and
     * written back only when it differs. For example, config "30" with nothing stored and dcp 60
     * gives putInt 60, and the next run sees 60 on both sides and writes nothing.
     */
    private void checkAndUpdateIntegerSetting(String key, String defaultValueFromConfigXml) {

        if (TextUtils.isEmpty(key) || null == defaultValueFromConfigXml) {
            Logger.e(TAG, "Invalid values in Arguments Passed");
            return;
        }
        int defaultSettingValue;
        try {
            // A default that is not a valid int, such as "30s" or a number past Integer.MAX_VALUE,
            // skips this setting without touching Settings.Global.
            defaultSettingValue = Integer.parseInt(defaultValueFromConfigXml);
        } catch (NumberFormatException nfe) {
            Logger.e(TAG, "Error in parsing Default setting value from xml", nfe);
            return ;
        }

        defaultSettingValue =
                Settings.Global.getInt(this.getContentResolver(), key, defaultSettingValue);

        int dcpReturedValue = new SettingInteger(key, defaultSettingValue).getValue();
        if(dcpReturedValue != defaultSettingValue) {
            Logger.i(TAG, "Update available for setting -"+ key + "Old value:"
                    + defaultSettingValue + "; New value" + dcpReturedValue);
            Settings.Global.putInt(this.getContentResolver(), key, dcpReturedValue);
        }
    }

    /**
     * Same steps as the integer check but with 64-bit values, so a config default such as
     * 3000000000, which overflows an int, parses here.
     */
    private void checkAndUpdateLongSetting(String key, String defaultValueFromConfigXml) {

        if (TextUtils.isEmpty(key) || null == defaultValueFromConfigXml) {
            Logger.e(TAG, "Invalid values in Arguments Passed");
            return;
        }
        long defaultSettingValue;
        try {
            defaultSettingValue = Long.parseLong(defaultValueFromConfigXml);
        } catch (NumberFormatException nfe) {
            Logger.e(TAG, "Error in parsing Default setting value from xml", nfe);
            return ;
        }
        defaultSettingValue =
                Settings.Global.getLong(this.getContentResolver(), key, defaultSettingValue);

        long dcpReturedValue = new SettingLong(key, defaultSettingValue).getValue();
        if(dcpReturedValue != defaultSettingValue) {
            Logger.i(TAG, "Update available for setting -"+ key + "Old value:"
                    + defaultSettingValue + ";New value" + dcpReturedValue);
            Settings.Global.putLong(this.getContentResolver(), key, dcpReturedValue);
        }
    }

    /**
     * Unlike the numeric checks, the config default is used as text with no parsing, and only when
     * Settings.Global holds nothing under the key.
     */
    private void checkAndUpdateStringSetting(String key, String defaultValueFromConfigXml) {

        if (TextUtils.isEmpty(key) || null == defaultValueFromConfigXml) {
            Logger.e(TAG, "Invalid values in Arguments Passed");
            return;
        }

        String defaultSettingValue =
                Settings.Global.getString(this.getContentResolver(), key);

        if (null == defaultSettingValue) {
            defaultSettingValue = defaultValueFromConfigXml;
        }

        String dcpReturedValue = new SettingString(key, defaultSettingValue).getValue();
        // defaultSettingValue is non-null here, so this comparison cannot throw even when getValue
        // returns null.
        if(!defaultSettingValue.equals(dcpReturedValue)) {
            Logger.i(TAG, "Update available for setting -"+ key + "Old value:"
                    + defaultSettingValue + ";New value" + dcpReturedValue);
            Settings.Global.putString(this.getContentResolver(), key, dcpReturedValue);
        }
    }
}

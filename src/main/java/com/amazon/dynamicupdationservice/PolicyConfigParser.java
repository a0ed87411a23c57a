/*
 * Reads the policy_config XML resource into an unmodifiable list of Setting objects. It expects a
 * policies root that holds package elements, each of which holds setting elements with name, type
 * and defaultValue attributes. getSettingList positions a pull parser and hands it to
 * readPolicies, which walks both nesting levels with seekNextValidChild and steps past each
 * setting with skipTextOrElementChildInSetting, while skipChildren drops whole subtrees of
 * unexpected elements. Any parse or resource error yields an empty list, because the local list is
 * replaced only after readPolicies returns.
 */
package com.amazon.dynamicupdationservice;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This class parses policy_config.xml from res/xml/ folder
 * and constructs the Setting Object List with the required
 * attributes.
 */

public class PolicyConfigParser {

    private static final String TAG = PolicyConfigParser.class.getSimpleName();
    private static final String ELEMENT_POLICIES = "policies";
    private static final String ELEMENT_PACKAGE  = "package";
    private static final String ELEMENT_SETTING  = "setting";

    private static final String ATTRIBUTE_NAME = "name";
    private static final String ATTRIBUTE_TYPE = "type";
    private static final String ATTRIBUTE_DEFAULT_VALUE = "defaultValue";

    public List<Setting> getSettingList(Context context) throws IllegalArgumentException {

        if (null == context) {
            Logger.e(TAG, "Context passed is null");
            throw new IllegalArgumentException();
        }
        XmlResourceParser xpp = null;
        List<Setting> settingsList = new ArrayList<Setting>();

        try {
            xpp = context.getResources().getXml(R.xml.policy_config);
            // These two next() calls move past the document start so that the require() in
            // readPolicies sees the policies start tag; if the parser lands anywhere else, require
            // throws and the catch below returns an empty list.
            xpp.next();
            xpp.next();
            settingsList = readPolicies(xpp);
        } catch (XmlPullParserException xppe) {
            Logger.e(TAG, "Error in parsing the policy_config xml file", xppe);
            return Collections.unmodifiableList(settingsList);
        } catch (IOException ioe) {
            Logger.e(TAG, "Error in parsing the policy_config xml file", ioe);
            return Collections.unmodifiableList(settingsList);
        } catch (IllegalStateException ise) {
            Logger.e(TAG, "Error in parsing the policy_config xml file", ise);
            return Collections.unmodifiableList(settingsList);
        } catch (Resources.NotFoundException nfe) {
            Logger.e(TAG, "policy_config xml file not found in Resources", nfe);
            return Collections.unmodifiableList(settingsList);
        } finally {
            if(xpp != null)
                xpp.close();
        }
        return Collections.unmodifiableList(settingsList);
    }

    private List<Setting> readPolicies(XmlResourceParser xpp)
            throws XmlPullParserException, IllegalStateException, IOException {

        Set<String> datatypeEnumValues = Setting.getValidDatatypeEnums();
        List<Setting> settingsList = new ArrayList<Setting>();

        xpp.require(XmlPullParser.START_TAG, null, ELEMENT_POLICIES);

        while (true) {
            xpp.next();
            // The next() steps off the root start tag or the previous package's end tag; a false
            // return means the policies end tag was reached.
            if (! seekNextValidChild(xpp, ELEMENT_PACKAGE, ELEMENT_POLICIES)) {
                break;
            }

            // Every setting in this package gets this name; if the attribute is absent it is null,
            // and build() then drops all of the package's settings.
            String packageName = xpp.getAttributeValue(
                    null /* namespace */,
                    ATTRIBUTE_NAME);

            while (true) {
                xpp.next();
                if (! seekNextValidChild(xpp, ELEMENT_SETTING, ELEMENT_PACKAGE)) {
                    break;
                }
                String datatypeFromXml = xpp.getAttributeValue(
                        null, //namespace
                        ATTRIBUTE_TYPE);
                Setting.DataType type = Setting.DataType.UNKNOWN;

                // Only exact upper-case names pass this check, so type="integer" or a missing type
                // stays UNKNOWN. setType ignores UNKNOWN, so build() returns null and the setting
                // is dropped.
                if (null != datatypeFromXml && datatypeEnumValues.contains(datatypeFromXml)) {
                    type = Setting.DataType.valueOf(datatypeFromXml);
                }
                Setting setting = new Setting.SettingBuilder()
                        .setKey(xpp.getAttributeValue(
                                        null, //namespace
                                        ATTRIBUTE_NAME))
                        .setType(type)
                        .setDefaultValue(xpp.getAttributeValue(
                                        null,//namespace
                                        ATTRIBUTE_DEFAULT_VALUE))
                        .setPackageName(packageName)
                        .build();

                if (null != setting) {
                    settingsList.add(setting);
                }
                // Leaves the parser on this setting's end tag, so the next() at the top of the
                // loop moves to the following sibling.
                skipTextOrElementChildInSetting(xpp);
            }
        }

        return settingsList;
    }

    /**
     * Returns true with the parser on the next childName start tag, or false on the parentName end
     * tag. Text is stepped over, other start tags are skipped along with their subtree, and any
     * other event type makes skipChildren throw IllegalStateException.
     */
    private boolean seekNextValidChild(XmlResourceParser xpp, String childName, String parentName)
            throws XmlPullParserException, IllegalStateException, IOException {

        while (!(xpp.getEventType() == XmlPullParser.END_TAG
                        && parentName.equals(xpp.getName()))) {
            if (xpp.getEventType() == XmlPullParser.START_TAG && childName.equals(xpp.getName())) {
                return true;
            }
            if (xpp.getEventType() !=  XmlPullParser.TEXT) {
                skipChildren(xpp);
            }
            xpp.next();
        }
        return false;
    }

    private void skipTextOrElementChildInSetting(XmlResourceParser xpp)
            throws XmlPullParserException, IllegalStateException, IOException {

        // Requires the parser to be on a setting start tag, then discards nested text and elements
        // up to the matching end tag; a self-closing setting ends after a single next().
        if (! (xpp.getEventType() == XmlPullParser.START_TAG
                && ELEMENT_SETTING.equals(xpp.getName()))) {
            throw new IllegalStateException();
        }

        xpp.next();
        while (! (xpp.getEventType() == XmlPullParser.END_TAG
                && ELEMENT_SETTING.equals(xpp.getName())) ) {
            if(xpp.getEventType() != XmlPullParser.TEXT) {
                skipChildren(xpp);
            }
            xpp.next();
        }
    }

    private void skipChildren(XmlResourceParser xpp)
            throws XmlPullParserException, IllegalStateException, IOException {
        if (xpp.getEventType() != XmlPullParser.START_TAG) {
          throw new IllegalStateException();
        }
        // A start tag and its matching end tag report the same depth, so stopping at an end tag of
        // the recorded depth also skips nested elements that share the outer name.
        int depth = xpp.getDepth();
        do {
            xpp.next();
        } while(depth != xpp.getDepth() || xpp.getEventType() != XmlPullParser.END_TAG);
    }
}

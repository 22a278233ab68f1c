/*
 * Reads managed app restrictions from Android's RestrictionsManager, copies the values it finds
 * into shared preferences through Prefs, and hands them to a callback the caller supplies. One
 * entry point covers login credentials and the other the link connection settings, and both store
 * the auto-login flag first through getAutoLoginConfig. Restriction keys are resolved from string
 * resources on the given context. The callback runs synchronously, and only when a restrictions
 * bundle exists. Its first argument is true only when all three expected keys were present, and
 * absent values arrive as their defaults.
 */
package com.dravavia.assist.utils;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;

import com.pixplicity.easyprefs.library.Prefs;
import com.dravavia.assist.R;

public class MdmConfiguration {

    /**
     * Callback for the login restrictions, with valuesSet true only when username, password and
     * phone number were all present.
     */
    public interface getMdmConfig {
        void mdmConfig(boolean valuesSet, String username, String password, String phoneNumber);
    }

    public static void getAppRestrictionsForAutoLogin(Context context, getMdmConfig mdmConfig) {
        RestrictionsManager restrictionsManager = (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
        Bundle appRestrictions = restrictionsManager.getApplicationRestrictions();

        // Missing keys leave these empty, and empty strings are what the callback then receives.
        String username = "";
        String password = "";
        String phone = "";

        // Without a bundle the callback is never called, so callers must not depend on it running.
        if(appRestrictions != null) {
            getAutoLoginConfig(context, appRestrictions);

            int totalFound = 0;
            if(appRestrictions.containsKey(context.getString(R.string.restriction_key_username))) {
                // Only keys that are present are written to preferences, so an absent key leaves
                // any earlier saved value as it was.
                username = appRestrictions.getString(context.getString(R.string.restriction_key_username), "");
                Prefs.putString(Constants.PREFS_USERNAME, username);
                totalFound++;
            }
            if(appRestrictions.containsKey(context.getString(R.string.restriction_key_user_password))) {
                password = appRestrictions.getString(context.getString(R.string.restriction_key_user_password), "");
                Prefs.putString(Constants.PREFS_USER_PASSWORD, password);
                totalFound++;
            }
            if(appRestrictions.containsKey(context.getString(R.string.restriction_key_ownPhoneNumber))) {
                phone = appRestrictions.getString(context.getString(R.string.restriction_key_ownPhoneNumber), "");
                // The phone number goes under a literal preference key, and the link variant
                // writes the same key.
                Prefs.putString("settings_system_phone", phone);
                totalFound++;
            }

            // Values count as set only when all three restrictions are present
            mdmConfig.mdmConfig(totalFound == 3, username, password, phone);
        }
    }

    /**
     * Callback for the link restrictions, with valuesSet true only when phone number, address and
     * port were all present.
     */
    public interface getCtLinkMdmConfig {
        void mdmConfig(boolean valuesSet, String ipAddress, String phone, int port);
    }

    public static void getAppRestrictionsForCtLink(Context context, getCtLinkMdmConfig mdmConfig) {
        RestrictionsManager restrictionsManager = (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
        Bundle appRestrictions = restrictionsManager.getApplicationRestrictions();

        String ipAddress = "0.0.0.0";
        String phone = "";
        int tcpPort = 8888;

        if(appRestrictions != null) {

            getAutoLoginConfig(context, appRestrictions);

            int totalFound = 0;

            if(appRestrictions.containsKey(context.getString(R.string.restriction_key_ownPhoneNumber))) {
                phone = appRestrictions.getString(context.getString(R.string.restriction_key_ownPhoneNumber), "");
                Prefs.putString("settings_system_phone", phone);
                totalFound++;
            }
            if(appRestrictions.containsKey(context.getString(R.string.restriction_key_systemIPAddress))) {
                String ipHolder = appRestrictions.getString(context.getString(R.string.restriction_key_systemIPAddress));
                ipAddress = ipHolder.equals("0.0.0.0") ? ipAddress : appRestrictions.getString(context.getString(R.string.restriction_key_systemIPAddress));
                Prefs.putString(context.getString(R.string.pref_restriction_key_systemIPAddress), ipAddress);
                totalFound++;
            }

            if(appRestrictions.containsKey(context.getString(R.string.restriction_key_systemPort))) {
                // The port is read as an int restriction and stored as a string preference, for
                // example 8888 becomes "8888".
                tcpPort = appRestrictions.getInt(context.getString(R.string.restriction_key_systemPort), tcpPort);
                Prefs.putString(context.getString(R.string.pref_restriction_key_systemPort), String.valueOf(tcpPort));
                totalFound++;
            }

            // Values count as set only when all three restrictions are present
            mdmConfig.mdmConfig((totalFound == 3), ipAddress, phone, tcpPort);
        }
    }

    /**
     * Writes the auto-login preference only when its key exists, so an absent key keeps whatever
     * was stored before.
     */
    private static void getAutoLoginConfig(Context context, Bundle appRestrictions) {
        if(appRestrictions.containsKey(context.getString(R.string.restriction_key_auto_login))) {
            Boolean value = appRestrictions.getBoolean(context.getString(R.string.restriction_key_auto_login));
            Prefs.putBoolean(Constants.PREFS_AUTO_LOGIN, value);
        }
    }
}

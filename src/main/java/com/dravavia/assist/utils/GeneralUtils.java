package com.dravavia.assist.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.dravavia.assist.LogService;
import com.dravavia.assist.SwanMobile;

import java.util.Date;

public class GeneralUtils {

    public static boolean isDimmed;

    public static String getSoftwareVersion(Context context) {
        try {
            // Flag 0 asks for no extra package details, because only versionName is read.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if(LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Package name is: " + pInfo.versionName);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Package name not found");
            // An empty string tells callers the version is unknown.
            return "";
        }
    }

    public static String getIMSI(Context context) {
        // The value stays "n/a" if permission is missing, if the id comes back null or if the
        // telephony lookup throws.
        String IMSI = "n/a";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
               IMSI = manager.getSubscriberId();
                if (IMSI == null) {
                    IMSI = "n/a";
                }
            }
            catch (SecurityException e) {
                // No permission to read the subscriber id; keep the default
            }
        }
        catch (Exception e) {
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "getIMSI: " + e.getMessage());
        }
        return IMSI;
    }

    public static String getLocalIpAddress() {
        String ip = "0.0.0.0";
        try {
            // When the service reference is null the default stays in place, as it also does if
            // getIPAddress throws.
            if(SwanMobile.ctLinkClientService != null) {
                ip= SwanMobile.ctLinkClientService.getIPAddress();
            }
        }
        catch (Exception ex) {
        }
        return ip;
    }

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60000;
    private static final int HOUR_MILLIS = 3600000;
    private static final int DAY_MILLIS = 86400000;

    public static String getTimeAgo(Date date) {

        long time = date.getTime();
        // Timestamps given in seconds are converted to milliseconds
        if(time < 1000000000000L ) {
            time *= SECOND_MILLIS;
        }

        long now = System.currentTimeMillis();
        long diff = now - time;

        // This check runs after the seconds conversion, and non-positive times also get "in the
        // future".
        if(time > now || time <= 0) {
            return "in the future";
        }

        // Integer division truncates, so a diff of 45,000 ms gives "45s" and 90,000 ms falls to
        // the next branch as 90000/60000 = 1, giving "1m".
        if(diff < MINUTE_MILLIS) {
            return diff / SECOND_MILLIS + "s";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + "m";
        } else if (diff < 60 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 2 * HOUR_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            // A diff of 5.5 hours gives 19,800,000 / 3,600,000 = 5, so the result is "5 hours
            // ago".
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            // A diff of 50 hours gives 180,000,000 / 86,400,000 = 2, so the result is "2 days
            // ago", while 30 hours falls in the earlier branch and gives "yesterday".
            return diff / DAY_MILLIS + " days ago";
        }
    }
}

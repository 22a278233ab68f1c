/*
 * Turns a system-category SMS into stored settings and follow-up actions. The constructor passes
 * the message to parseSMS, which splits the body on '§' into a category token, a subcategory and
 * values, and stores them in the instance fields. Only when parseSMS returns true does the
 * constructor write those fields to the default SharedPreferences, in the branch for that
 * subcategory. The PHO and CON branches also start Settings_Manager or send a broadcast, and the
 * LOG branch pushes its flags to LogService.
 */
package com.dravavia.assist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// This class maps a System Message to a local class object

public class System_Message
{
	/**
	 * Values travel as a Serializable intent extra; the CON handler for IP mode broadcasts
	 * SMS_CON_IP under the "System_Request" key.
	 */
	public  static enum SystemRequest { SMS_CON_IP, SMS_CON_SMS, SMS_SAM, SMS_SAT, SMS_PHO }
	
    /**
     * SYSTEM_REQUEST_SYSTEM_PHONE is written by both the PHO handler (setup phone) and the CON
     * handler (system phone), so the last of those messages handled decides its value.
     */
    public  static final String SYSTEM_REQUEST                      = "system_request";
    public  static final String SYSTEM_REQUEST_SYSTEM_PHONE         = "system_request_system_phone";
    public  static final String SYSTEM_ALARM_SIMPLE_MODE            = "system_alarm_simple_mode";
    public  static final String SYSTEM_ALARM_SIMPLE_MODE_TIMEOUT    = "system_alarm_simple_mode_timeout";
    public  static final String SYSTEM_TESTSUBSCRIPTION_MODE        = "system_testsubscription_mode";

	/** DATA FIELDS */
    private SMS_Message sms_msg;
    private Intent      sms_intent;
    /**
     * Set only by a SAM message; a value other than exactly ON or OFF leaves it at the default
     * false, yet the message is still accepted.
     */
    private boolean     mode;
    /**
     * Holds the SAT value after parseSMS has forced it into the range 15 to 1200.
     */
    private int         sam_timeout;
    /**
     * Second '§'-delimited token of the body, e.g. "CON"; parseSMS and the constructor both branch
     * on it.
     */
    private String      Subcategory;
    private String      SetupPhone;
    /**
     * unit_phonenumber through use_licensing hold CON fields 2 to 14 in message order; see the
     * field numbering in parseSMS.
     */
    private String      unit_phonenumber;
    private String      system_ip_addr;
    private int         ip_port_no;
    private String      udp_tcp;
    private int         udp_port_no;
    private String      system_phonenumber;
    private String      own_ip_addr;
    private String      own_ip_mask;
    private String      own_default_gateway;
    private String      wlan_ssid;
    private boolean     use_dhcp;
    /**
     * Always "IP" or "SMS" when a CON message is accepted, because parseSMS counts no other value
     * as valid; it selects the start-up branch in the constructor.
     */
    private String      ip_sms;
    /**
     * Defaults to true when field 14 is neither LIC_ON nor LIC_OFF, but such a message fails the
     * count and is rejected.
     */
    private boolean     use_licensing;
    private boolean     test_subscription;

    // LOG SETTINGS
    private String  syslog_ip;
    private int     syslog_port;
    /**
     * The seven LOG flags, in the same order as in the message and in the boolean array handed to
     * LogService.updateSettings.
     */
    private boolean log_global_enabled;
    private boolean log_syslog_enabled;
    private boolean log_file_enabled;
    private boolean log_ah_tick_enabled;
    private boolean log_sensor_enabled;
    private boolean log_phone_enabled;
    private boolean log_memory_enabled;
	
    /**
     * Does all its work during construction. A message whose category is not SYS, or whose parse
     * fails, leaves the preferences untouched; otherwise only the branch matching Subcategory
     * runs.
     */
    public System_Message(SMS_Message msg,Context context) {
        boolean valid=false;

        if (msg.Category== SMS_Message.SMSCategory.SYS) {
            valid=parseSMS(msg);

            if (valid) {

                // Phone setup call request received.
                if (Subcategory.equals("PHO")) {

                    // Set system phone nr, and system request active
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    // apply() queues the disk write and returns at once, while the other branches
                    // use commit(), which writes before returning.
                    editor.putString(SYSTEM_REQUEST_SYSTEM_PHONE, SetupPhone);
                    editor.putBoolean(SYSTEM_REQUEST, true);
                    editor.apply();

                    // Start Settings_Manager
                    context.startService(new Intent(context,Settings_Manager.class));

                    // log
                    if(LogService.LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG","SwanMobile","New License/Setup request received"); }
                }

                // Simple Alarm Mode request.
                if (Subcategory.equals("SAM")) {

                    // Activate simple alarm mode in the preferences.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    // mode is true only if the SAM value was exactly ON.
                    editor.putBoolean(SYSTEM_ALARM_SIMPLE_MODE, mode);
                    editor.commit();

                    // log
                    if(LogService.LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG","SwanMobile","Simple Alarm Mode state updated"); }
                }

                // Simple Alarm Mode Timeout configuration request. Applies to SAM mode.
                if (Subcategory.equals("SAT")) {

                    // Set the simple alarm mode timeout in the preferences.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    // The value was already clamped by parseSMS, so it is 15 to 1200, or 0 if the
                    // value failed to parse.
                    editor.putInt(SYSTEM_ALARM_SIMPLE_MODE_TIMEOUT, sam_timeout);
                    editor.commit();

                    // log
                    if(LogService.LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG","SwanMobile","Simple Alarm Mode Timeout updated"); }
                }

                // Test Subscription Mode request.
                if (Subcategory.equals("SUB")) {

                    // Activate test subscription mode in the preferences.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putBoolean(SYSTEM_TESTSUBSCRIPTION_MODE, test_subscription);
                    editor.commit();

                    // log
                    if (test_subscription == true) {
                        if (LogService.LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Test subscription enabled"); }
                    } else {
                        if (LogService.LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Test subscription disabled"); }
                    }
                }

                // LOG settings
                if (Subcategory.equals("LOG")) {

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putString("settings_syslog_ipadress",        syslog_ip           );
                    editor.putInt   ("settings_syslog_port",            syslog_port         );
                    editor.putBoolean("settings_log_global_enabled",    log_global_enabled  );
                    editor.putBoolean("settings_syslog_enabled",        log_syslog_enabled  );
                    editor.putBoolean("settings_filelog_enabled",       log_file_enabled    );
                    editor.putBoolean("settings_ahlog_enabled",         log_ah_tick_enabled );
                    editor.putBoolean("settings_sensorlog_enabled",     log_sensor_enabled  );
                    editor.putBoolean("settings_phonelog_enabled",      log_phone_enabled   );
                    editor.putBoolean("settings_memorylog_enabled",     log_memory_enabled  );
                    editor.commit();

                    // Update settings in LogService
                    boolean[] logSettings = new boolean[7];
                    // Array positions follow the flag order of the LOG message: global, syslog,
                    // file, AH tick, sensor, phone, memory. Any reordering must also be made in
                    // LogService.updateSettings.
                    logSettings[0] = log_global_enabled;
                    logSettings[1] = log_syslog_enabled;
                    logSettings[2] = log_file_enabled;
                    logSettings[3] = log_ah_tick_enabled;
                    logSettings[4] = log_sensor_enabled;
                    logSettings[5] = log_phone_enabled;
                    logSettings[6] = log_memory_enabled;
                    LogService.getInstance().updateSettings(logSettings);

                    // log
                    if(LogService.LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG","SwanMobile","LOG settings updated"); }
                }

                // New configuration request received. Update the settings in the preferences, and initialize (or start) a new configuration.
                if (Subcategory.equals("CON")) {

                    // pref is kept so the mode branches below can open a second editor on the same
                    // preferences.
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("settings_unit_phone",             unit_phonenumber);

                    editor.putString("settings_system_ip",              system_ip_addr);
                    editor.putString("settings_udp_tcp",                udp_tcp);
                    editor.putInt   ("settings_system_ip_port",         ip_port_no);
                    editor.putInt   ("settings_system_udp_port",        udp_port_no);
                    editor.putString(SYSTEM_REQUEST_SYSTEM_PHONE,       system_phonenumber);
                    editor.putString("settings_own_ip",                 own_ip_addr);
                    editor.putString("settings_own_mask",               own_ip_mask);
                    editor.putString("settings_own_default_gateway",    own_default_gateway);
                    editor.putString("settings_wlan_ssid",              wlan_ssid);
                    editor.putBoolean("settings_use_dhcp",              use_dhcp);
                    editor.putString("settings_use_ip_sms",             ip_sms);
                    editor.putBoolean("settings_use_licensing",         use_licensing);
                    // SYSTEM_REQUEST is set to true for every accepted CON, in both IP and SMS
                    // mode.
                    editor.putBoolean(SYSTEM_REQUEST,                   true);
                    editor.commit();

                    // parseSMS accepts a CON only when ip_sms is IP or SMS, so exactly one of the
                    // two branches below runs.
                    if (ip_sms.equals("SMS")) {
                        if (use_licensing) {
                            // Start Settings_Manager
                            context.startService(new Intent(context, Settings_Manager.class));
                        }
                        else {
                            // Without licensing, the license is marked valid and not pending
                            // before the service starts, and the service gets the system phone as
                            // the "getSettings" extra rather than a plain start.
                            SharedPreferences.Editor e_edit = pref.edit();
                            e_edit.putBoolean("settings_license_valid",   true);
                            e_edit.putBoolean("settings_license_pending", false);
                            e_edit.commit();

                            // Send initial message
                            Intent sIntent = new Intent(context,Settings_Manager.class);
                            sIntent.putExtra("getSettings", system_phonenumber);
                            context.startService(sIntent);
                        }


                        // log
                        if(LogService.LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG","SwanMobile","SMS mode configured and started"); }
                    }

                    // Re-initialize the configuration when IP mode is used
                    if (ip_sms.equals("IP")) {

                        // IP mode marks the license valid whatever use_licensing says, then
                        // broadcasts instead of starting Settings_Manager.
                        SharedPreferences.Editor e_edit = pref.edit();
                        e_edit.putBoolean("settings_license_valid",   true);
                        e_edit.putBoolean("settings_license_pending", false);
                        e_edit.commit();

                        Intent intent = new Intent();
                        intent.setAction("com.sttcondigi.swanmobile.SYSTEM_REQUEST");
                        // The enum is Serializable, so this resolves to putExtra(String,
                        // Serializable).
                        intent.putExtra("System_Request", SystemRequest.SMS_CON_IP);
                        context.sendBroadcast(intent);

                        // log
                        if(LogService.LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG","SwanMobile","IP mode configured and started"); }
                    }
                    // log
                    if(LogService.LOG_DEBUG) { LogService.getInstance().writeToLog("DEBUG","SwanMobile","Configuration SMS received and handled"); }
                }
            }
        }
	}

    /**
     * Splits the body on '§' and fills the fields for one subcategory. It returns true only when
     * that subcategory's checks pass. The layout is a leading '§', then field 0 (category), field
     * 1 (subcategory), then values from field 2. An exception reaching the outer catch is logged,
     * and the value of return_value at that point is returned.
     */
    private boolean parseSMS(SMS_Message sms_Message) {

        boolean return_value = false;

        try {
            // add final delimiter
            String temp = sms_Message.messageBody+"§";

            // A body not starting with '§' is rejected at once. A null body becomes "null§" by
            // string concatenation and fails here. An empty body passes, but the loop never runs,
            // so false is returned.
            String dummy = temp.substring(0,1);
            if (!dummy.equals("§")) return false;
            // Number of CON checks passed at field 14; all six are needed.
            int counter=0;
            int c_start=0;
            // Starts at 1 because index 0 is the leading delimiter already checked.
            int c_stop=1;
            // Index of the token that ends at the current delimiter.
            int field=0;
            return_value=false;

            // Records whether field 12 was exactly DHCP_ON or DHCP_OFF, since use_dhcp alone
            // cannot tell DHCP_OFF from an unknown value.
            boolean use_dhcp_set=false;

            // Trace for body "§SYS§SAM§ON": temp is "§SYS§SAM§ON§". The '§' at 4 closes field 0,
            // the one at 8 gives Subcategory "SAM" (indices 5 to 7), and the one at 11 gives the
            // value "ON" (9 to 10). The loop then stops at length 12.
            while (c_stop < temp.length()) {

                dummy = temp.substring(c_stop,c_stop+1);

                if (dummy.equals("§")){
                    // The category token is not stored; only c_start moves to this delimiter.
                    if (field == 0) c_start = c_stop;
                    if (field == 1) Subcategory = temp.substring(c_start+1,c_stop);

                    // The single-value subcategories read only field 2 and ignore later fields.
                    // LOG instead reads the whole rest of the body here.
                    if (field == 2) {
                        if (Subcategory.equals("PHO")) {
                            SetupPhone = temp.substring(c_start+1,c_stop);
                            return_value = true;
                        }
                        if (Subcategory.equals("SAM")) {
                            dummy=temp.substring(c_start+1,c_stop);

                            // As with SUB below, a value other than ON or OFF is still accepted
                            // and leaves the flag false.
                            if (dummy.equals("ON"))
                                mode = true;
                            if (dummy.equals("OFF"))
                                mode = false;
                            return_value = true;
                        }
                        // Simple Alarm Mode Timeout configuration
                        if (Subcategory.equals("SAT")) {

                            String tmp = temp.substring(c_start + 1, c_stop);
                            try {
                                sam_timeout = Integer.parseInt(tmp, 10);
                                // Example: "10" or "1500" becomes 600, while "15" and "1200" stay.
                                // A non-number is only logged, and return_value is still set to
                                // true below.
                                if (sam_timeout < 15 || sam_timeout > 1200) sam_timeout = 600;
                            }
                            catch (Exception e) {
                                // write to log
                                LogService.getInstance().writeToLog("ERROR", "SwanMobile", e.getMessage());
                            }
                            return_value = true;
                        }

                        //Test subscription command.
                        if (Subcategory.equals("SUB")) {
                            dummy = temp.substring(c_start + 1, c_stop);

                            if (dummy.equals("ON"))
                                test_subscription = true;
                            if (dummy.equals("OFF"))
                                test_subscription = false;
                            return_value = true;
                        }

                        // LOG
                        if (Subcategory.equals("LOG")) {

                            // Takes everything after the subcategory delimiter up to, but not
                            // including, the appended final '§'. The outer loop still visits the
                            // later delimiters, but no branch handles them for LOG.
                            String tmp = temp.substring(c_start + 1, temp.length()-1);
                            try {
                                // index1 and index2 take turns as the start and end delimiter of
                                // each value. A missing delimiter gives -1, so substring throws
                                // and the catch turns the result into false.
                                int index1 = tmp.indexOf("§");
                                int index2 = tmp.indexOf("§",index1+1);

                                // Counts flags that were exactly ON or OFF; all seven must be.
                                int sum = 0;

                                syslog_ip = tmp.substring(0,index1);
                                dummy = tmp.substring(index1+1,index2);
                                // A non-numeric port throws into the catch and rejects the
                                // message.
                                syslog_port = Integer.parseInt(dummy,10);

                                index1 = tmp.indexOf("§",index2+1);
                                dummy = tmp.substring(index2+1,index1);
                                if (dummy.equals("ON")) { log_global_enabled = true; sum++;}
                                if (dummy.equals("OFF")){ log_global_enabled = false; sum++;}

                                index2 = tmp.indexOf("§",index1+1);
                                dummy = tmp.substring(index1+1,index2);
                                if (dummy.equals("ON")) { log_syslog_enabled = true; sum++;}
                                if (dummy.equals("OFF")){ log_syslog_enabled = false; sum++;}

                                index1 = tmp.indexOf("§",index2+1);
                                dummy = tmp.substring(index2+1,index1);
                                if (dummy.equals("ON")) { log_file_enabled = true; sum++;}
                                if (dummy.equals("OFF")){ log_file_enabled = false; sum++;}

                                index2 = tmp.indexOf("§",index1+1);
                                dummy = tmp.substring(index1+1,index2);
                                if (dummy.equals("ON")) { log_ah_tick_enabled = true; sum++;}
                                if (dummy.equals("OFF")){ log_ah_tick_enabled = false; sum++;}

                                index1 = tmp.indexOf("§",index2+1);
                                dummy = tmp.substring(index2+1,index1);
                                if (dummy.equals("ON")) { log_sensor_enabled = true; sum++;}
                                if (dummy.equals("OFF")){ log_sensor_enabled = false; sum++;}

                                index2 = tmp.indexOf("§",index1+1);
                                dummy = tmp.substring(index1+1,index2);
                                if (dummy.equals("ON")) { log_phone_enabled = true; sum++;}
                                if (dummy.equals("OFF")){ log_phone_enabled = false; sum++;}

                                // The last flag runs to the end of tmp, so an extra trailing field
                                // gives e.g. "OFF§X". That matches neither value and leaves sum at
                                // 6.
                                dummy = tmp.substring(index2+1);
                                if (dummy.equals("ON")) { log_memory_enabled = true; sum++;}
                                if (dummy.equals("OFF")){ log_memory_enabled = false; sum++;}

                                // Example: for tmp "ip§514§ON§ON§OFF§OFF§ON§ON§OFF", all seven
                                // flags match and sum reaches 7.
                                if (sum==7) return_value = true;
                            }
                            catch (Exception e) {
                                // write to log
                                LogService.getInstance().writeToLog("ERROR", "SwanMobile", e.getMessage());
                                return_value = false;
                            }
                        }
                    }

                    // CON values occupy fields 2 to 14 in this fixed order; fields past 14 change
                    // nothing.
                    if (field > 1 && Subcategory.equals("CON")) {
                        if (field == 2) {
                            unit_phonenumber = temp.substring(c_start+1,c_stop);
                            c_start = c_stop;
                        }
                        if (field == 3) {
                            system_ip_addr = temp.substring(c_start+1,c_stop);
                            // An empty system address is replaced by the loopback address.
                            if (system_ip_addr.equals("")) system_ip_addr = "127.0.0.1";
                            c_start = c_stop;
                        }
                        if (field == 4) {
                            dummy = temp.substring(c_start+1,c_stop);
                            // 8888 stays as the port when the text does not parse as a decimal
                            // number.
                            ip_port_no = 8888;
                            try {
                                ip_port_no = Integer.parseInt(dummy, 10);
                            }
                            catch (Exception e) {
                                // write to log
                                LogService.getInstance().writeToLog("ERROR", "SwanMobile", e.getMessage());
                            }
                            c_start = c_stop;
                        }
                        if (field == 5) {
                            udp_tcp = temp.substring(c_start+1,c_stop);
                            c_start = c_stop;
                        }
                        if (field == 6) {
                            dummy = temp.substring(c_start+1,c_stop);
                            // 7777 stays as the port when the text does not parse as a decimal
                            // number.
                            udp_port_no = 7777;
                            try {
                                udp_port_no = Integer.parseInt(dummy, 10);
                            }
                            catch (Exception e) {
                                // write to log
                                LogService.getInstance().writeToLog("ERROR", "SwanMobile", e.getMessage());
                            }
                            c_start = c_stop;
                        }
                        if (field == 7) {
                            system_phonenumber = temp.substring(c_start+1,c_stop);
                            c_start = c_stop;
                        }
                        if (field == 8) {
                            own_ip_addr = temp.substring(c_start+1,c_stop);
                            c_start = c_stop;
                        }
                        if (field == 9) {
                            own_ip_mask = temp.substring(c_start+1,c_stop);
                            c_start = c_stop;
                        }
                        if (field == 10) {
                            own_default_gateway = temp.substring(c_start+1,c_stop);
                            c_start = c_stop;
                        }
                        if (field == 11) {
                            wlan_ssid = temp.substring(c_start+1,c_stop);
                            c_start = c_stop;
                        }
                        if (field == 12) {
                            dummy = temp.substring(c_start+1,c_stop);
                            // Reset first, so anything but DHCP_ON leaves DHCP off.
                            use_dhcp = false;
                            if (dummy.equals("DHCP_ON")) {
                                use_dhcp = true;
                                use_dhcp_set = true;
                            }
                            if (dummy.equals("DHCP_OFF")) {
                                use_dhcp_set = true;
                            }
                            c_start = c_stop;
                        }
                        if (field == 13) {
                            ip_sms = temp.substring(c_start+1,c_stop);
                            c_start = c_stop;
                        }
                        if (field == 14) {
                            dummy = temp.substring(c_start+1,c_stop);
                            // Anything other than LIC_OFF leaves licensing on.
                            use_licensing = true;
                            if (dummy.equals("LIC_ON")) use_licensing = true;
                            if (dummy.equals("LIC_OFF")) use_licensing = false;

                            // Count the valid configuration fields
                            if (!unit_phonenumber.equals("")) counter++;
                            // The count reaches 6 only when all of these hold: a non-empty unit
                            // phone, TCP or UDP, a non-empty system phone, a recognised DHCP
                            // token, IP or SMS, and a recognised LIC token. Ports, addresses,
                            // mask, gateway and SSID are not checked.
                            if (udp_tcp.equals("TCP") || udp_tcp.equals("UDP")) counter++;
                            if (!system_phonenumber.equals("")) counter++;
                            if (use_dhcp_set) counter++;
                            if (ip_sms.equals("IP") || ip_sms.equals("SMS")) counter++;
                            if (dummy.equals("LIC_ON") || dummy.equals("LIC_OFF")) counter++;
                        }
                        // counter changes only at field 14, so the result becomes true at that
                        // delimiter and stays true for any later field.
                        if (counter == 6) return_value=true;
                    }
                    // Every '§' advances field and moves c_start to itself, so the next token
                    // starts just after this delimiter.
                    field++;
                    c_start=c_stop;
                }
                // Steps one character at a time, so each '§' is seen exactly once.
                c_stop=c_stop+1;
            }
        } catch (Exception e) {
            // write to log
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "parseSMS failed: " + e.getMessage());
        }

        // Returns false unless the branch for the subcategory set it to true.
        return return_value;
    }
}

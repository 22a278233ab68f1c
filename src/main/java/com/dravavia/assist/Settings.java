/*
 * Shows the settings screen built from the settings XML and keeps its summaries, enabled states
 * and dialogs in step with the default shared preferences. onCreate loads the screen, gates items
 * by stored *_ENABLED flags and wires the setup button, which checks the address, port and
 * own-phone fields and then builds a system message to request setup. A receiver for a
 * not-exported broadcast shows or hides one shared progress dialog, and onResume shows it again
 * while a setup or license request is still flagged as pending. Turning off the PIN check box and
 * confirming shutdown both open the PIN activity, and onActivityResult acts on the PIN it returns.
 * The preference-change listener is registered in onResume and removed in onPause, so summaries
 * are only refreshed while the screen is in the foreground.
 */
package com.dravavia.assist;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravavia.assist.Activities.PIN;
import com.dravavia.assist.ui.CustomDialog;

import java.util.Date;

@SuppressWarnings("deprecation")
public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Keys for values in the default shared preferences. Other code can read and write these
     * values through the keys.
     */
    public static final String SETTINGS_SETUP = "settings_setup";
    public static final String SETTINGS_USE_LICENSING = "settings_use_licensing";
    public static final String SETTINGS_CONTACT_PHONE = "settings_cphone";
    public static final String SETTINGS_CONTACT_PIN = "settings_contact_pin";
    public static final String SETTINGS_SYSTEM_PHONE = "settings_system_phone";
    public static final String SETTINGS_SETUP_PHONE = "settings_sphone";
    public static final String SETTINGS_TASK_PHONE = "settings_tphone";
    public static final String SETTINGS_UNIT_PHONE = "settings_unit_phone";
    public static final String SETTINGS_SYSLOG_ENABLED = "settings_syslog_enabled";
    public static final String SETTINGS_SYSLOG_IPADDRESS = "settings_syslog_ipadress";
    public static final String SETTINGS_SYSLOG_PORT = "settings_syslog_port";
    public static final String SETTINGS_LOG_GLOBAL_ENABLED = "settings_log_global_enabled";
    public static final String SETTINGS_PHONELOG_ENABLED = "settings_phonelog_enabled";
    public static final String SETTINGS_SENSORLOG_ENABLED = "settings_sensorlog_enabled";
    public static final String SETTINGS_FILELOG_ENABLED = "settings_filelog_enabled";
    public static final String SETTINGS_MEMORYLOG_ENABLED = "settings_memorylog_enabled";
    public static final String SETTINGS_AHLOG_ENABLED = "settings_ahlog_enabled";
    public static final String SETTINGS_LAST_SETUP_RECEIVED = "settings_setup_received";
    public static final String SETTINGS_LAST_CTLINK_SETUP_RECEIVED = "settings_ctlink_setup_received";
    public static final String SETTINGS_SETUP_PENDING = "settings_setup_pending";
    public static final String SETTINGS_LICENSE_PENDING = "settings_license_pending";
    public static final String SETTINGS_LICENSE_VALID = "settings_license_valid";
    public static final String SETTINGS_PIN = "settings_pin";
    public static final String SETTINGS_MENU = "settings_menu";
    public static final String SETTINGS_POSTPONE_CODE = "settings_pcode";
    public static final String SETTINGS_CANCEL_CODE = "settings_ccode";
    public static final String SETTINGS_USE_VOIP = "settings_use_voip";
    public static final String SETTINGS_VIBRATE = "settings_vibrate";
    public static final String SETTINGS_OWN_IP = "settings_own_ip";
    public static final String SETTINGS_OWN_MASK = "settings_own_mask";
    public static final String SETTINGS_OWN_DEFAULT_GATEWAY = "settings_own_default_gateway";
    public static final String SETTINGS_WLAN_SSID = "settings_wlan_ssid";
    public static final String SETTINGS_USE_DHCP = "settings_use_dhcp";
    public static final String SETTINGS_USE_IP_SMS = "settings_use_ip_sms";
    public static final String SETTINGS_SIP_USERNAME = "settings_sip_username";
    public static final String SETTINGS_SIP_PASSWORD = "settings_sip_password";
    public static final String SETTINGS_SIP_DEFAULT_GATEWAY = "settings_sip_default_gateway";
    public static final String SETTINGS_SOUND_DURATION = "settings_sounddur";
    public static final String SETTINGS_SOUND_REMIND = "settings_soundrem";
    public static final String SETTINGS_SYSTEM_IP = "settings_system_ip";
    public static final String SETTINGS_SYSTEM_IP_PORT = "settings_system_ip_port";
    public static final String SETTINGS_SYSTEM_UDP_PORT = "settings_system_udp_port";
    public static final String SETTINGS_UDP_TCP = "settings_udp_tcp";
    public static final String SETTINGS_NATIVE_ALIVE_TICK = "settings_native_alive_tick";
    public static final String SETTINGS_ALIVE_TICK = "settings_alive_tick";
    public static final String SETTINGS_KEEPALIVE_TICK = "settings_keepalive_tick";
    public static final String SETTINGS_WARNING_BATT_LEVEL = "settings_warning_batt_level";
    public static final String SETTINGS_OK_BATT_LEVEL = "settings_ok_batt_level";
    public static final String SETTINGS_CRYPTO = "settings_crypto";
    public static final String SETTINGS_SIP_DOMAIN = "settings_sip_domain";
    public static final String SETTINGS_LOW_BATT_LEVEL = "settings_low_batt_level";
    public static final String SETTINGS_HANG = "settings_hang";
    public static final String SETTINGS_LOCATION_TYPE = "settings_location_type";
    public static final String SETTINGS_EXTRA_BUTTON = "settings_extra_button";
    /**
     * This has the same key string as SETTINGS_SETUP_PENDING, so both names read and write one
     * stored flag.
     */
    public static final String SETTINGS_IP_SETUP_PENDING = "settings_setup_pending";
    /**
     * Keys of preferences declared on this screen, passed to findPreference and matched against
     * the key given to onSharedPreferenceChanged.
     */
    public static final String PREF_CTLINK_IPADDRESS = "PREF_CTLINK_IPADDRESS";
    public static final String PREF_CTLINK_PORT = "PREF_CTLINK_PORT";
    public static final String PREF_OWN_PHONE = "PREF_OWN_PHONE";
    public static final String PREF_CTLINK_UPDATE = "PREF_CTLINK_UPDATE";
    public static final String PREF_PIN_SETTINGS = "PREF_PIN_SETTINGS";
    public static final String PREF_PIN_CHK_BOX = "PREF_PIN_CHK_BOX";
    public static final String PREF_PIN_CHK_SETTINGS_BOX = "PREF_PIN_CHK_SETTINGS_BOX";

    public static final String PREF_VOLUME_SETTING = "PREF_VOLUME_SETTING";
    public static final String PREF_SOUND_CHK_BOX = "PREF_SOUND_CHK_BOX";
    public static final String PREF_ASSISTANCE_CHK_BOX = "PREF_ASSISTANCE_CHK_BOX";

    /**
     * Fallback values used when nothing is stored yet.
     */
    public static final String DEFAULT_PIN = "1234";
    public static final String DEFAULT_IP = "0.0.0.0";
    /**
     * Battery thresholds in rising order: low 20, warning 40, ok 90, full 100.
     */
    public static final int BATTERY_LOW = 20;
    public static final int BATTERY_WARNING = 40;
    public static final int BATTERY_OK = 90;
    public static final int BATTRY_FULL = 100;
    /**
     * Flags read by dimmPreferences to enable or disable single items on the screen; each one
     * counts as true when it is absent.
     */
    public static final String PREF_NFC_REQUIRED_ENABLED = "PREF_NFC_REQUIRED_ENABLED";
    public static final String PREF_NFC_REQUIRED_CHK_BOX = "PREF_NFC_REQUIRED_CHK_BOX";
    public static final String PREF_PIN_REQUIRED_ENABLED = "PREF_PIN_REQUIRED_ENABLED";
    public static final String PREF_OWN_PHONE_ENABLED = "PREF_OWN_PHONE_ENABLED";
    public static final String PREF_SYSTEM_IP_ENABLED = "PREF_SYSTEM_IP_ENABLED";
    public static final String PREF_PORT_ENABLED = "PREF_PORT_ENABLED";
    public static final String PREF_SHOW_AS_EMERGENCY_ENABLED = "PREF_SHOW_AS_EMERGENCY_ENABLED";
    public static final String PREF_API_PING_INTERVAL = "PREF_API_PING_INTERVAL";
    public static final String PREF_GROUPUPDATE_VIA_DATA_CHK_BOX = "PREF_GROUPUPDATE_VIA_DATA_CHK_BOX";
    public static final String PREF_DISCONNECT_NOTIFICATION_DELAY = "PREF_DISCONNECT_NOTIFICATION_DELAY";
    public static final String PREF_DISCONNECT_VIBRATE_ON = "PREF_DISCONNECT_VIBRATE_ON";
    public static final String PREF_DISCONNECT_VIBRATE_OFF = "PREF_DISCONNECT_VIBRATE_OFF";
    public static final String PREF_DISCONNECT_VIBRATE_SLEEP = "PREF_DISCONNECT_VIBRATE_SLEEP";
    public static final String PREF_DISCONNECT_VIBRATE_OK_BUTTON = "PREF_DISCONNECT_VIBRATE_OK_BUTTON";

    /**
     * Receives the SETTINGS_CONTROL broadcasts that drive the wait dialog; registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver timeout_receiver;
    /**
     * One progress dialog shared by the setup, license and IP-setup waits. Whichever show method
     * runs last sets its message.
     */
    private android.app.ProgressDialog wait_dialog;
    private PopupWindow menuPopupWindow;
    /**
     * Set in onCreate and fetched again in onResume; read by the click handlers, the dialogs and
     * onActivityResult.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    /**
     * Values sent in the "SshowDialog" extra of the SETTINGS_CONTROL broadcast. The receiver maps
     * each value to a show, hide or finish action.
     */
    public enum DialogStatus {
        SHOW_SETUP, SHOW_LICENSE, HIDE_SETUP, HIDE_LICENSE, HIDE_ALL, HIDE_TIMEOUT
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();

        // Tints the status bar to the screen's grey before any content is added.
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.toned_down_grey));

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        addPreferencesFromResource(R.xml.settings);
        // Must run before the PIN preference is removed below, because dimmPreferences looks it up
        // with findPreference. Once it is removed from the screen, that lookup would give null and
        // setEnabled would throw.
        dimmPreferences(getIntent().getBooleanExtra("IS_DIMMED", false));

        final EditTextPreference PIN_Preference = (EditTextPreference) findPreference(PREF_PIN_SETTINGS);
        // The PIN text preference is kept out of the visible list, but its stored value
        // "PREF_PIN_SETTINGS" is still read when checking the shutdown PIN.
        getPreferenceScreen().removePreference(PIN_Preference);

        final Preference PrefSetupIP = findPreference(PREF_CTLINK_UPDATE);

        // Handles the setup-request button. It checks the three fields in order (address, port,
        // own phone) and shows a toast for the first one that is null or empty. Only when all
        // three are set does it start a request or show the pending wait dialog.
        PrefSetupIP.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                EditTextPreference CTlinkIPAddressPreference = (EditTextPreference) getPreferenceScreen().findPreference("PREF_CTLINK_IPADDRESS");
                EditTextPreference CTlinkIPPortPreference = (EditTextPreference) getPreferenceScreen().findPreference("PREF_CTLINK_PORT");
                EditTextPreference OwnPhonePreference = (EditTextPreference) getPreferenceScreen().findPreference("PREF_OWN_PHONE");
                if (CTlinkIPAddressPreference.getText() == null || CTlinkIPAddressPreference.getText().equals("")) {
                    ShowMissingIPAddressToast();
                } else if (CTlinkIPPortPreference.getText() == null || CTlinkIPPortPreference.getText().equals("")) {
                    ShowMissingPortToast();
                } else if (OwnPhonePreference.getText() == null || OwnPhonePreference.getText().equals("")) {
                    ShowMissingOwnPhoneToast();
                } else {
                    // If no setup is pending, a new request is sent. It is skipped while the wait
                    // dialog is visible, so a second tap during a wait sends nothing more. If a
                    // setup is already pending, the wait dialog is shown again instead.
                    if (!prefs.getBoolean(SETTINGS_SETUP_PENDING, false)) {

                        if (wait_dialog == null) {
                            GetIPSetup(OwnPhonePreference.getText(), CTlinkIPAddressPreference.getText(), CTlinkIPPortPreference.getText());
                        } else if (!wait_dialog.isShowing()) {
                            GetIPSetup(OwnPhonePreference.getText(), CTlinkIPAddressPreference.getText(), CTlinkIPPortPreference.getText());
                        }
                    } else if (prefs.getBoolean(SETTINGS_SETUP_PENDING, false)) {
                        ShowIPSetupDialog();
                    }
                }

                return true;
            }

        });

        // Reacts to the status in the broadcast extra. A missing or non-DialogStatus extra leaves
        // the screen unchanged.
        timeout_receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                DialogStatus status = (DialogStatus) intent.getSerializableExtra("SshowDialog");

                if (status != null) {

                    switch (status) {
                        case SHOW_SETUP:
                            ShowSetupDialog();
                            break;

                        case SHOW_LICENSE:
                            ShowLicenseDialog();
                            break;

                        // Ends of a setup wait close the whole settings screen, not just the
                        // dialog. The other HIDE_* values only dismiss the dialog.
                        case HIDE_SETUP:
                            if (wait_dialog != null)
                                wait_dialog.dismiss();
                            Settings.this.finish();
                            break;

                        case HIDE_LICENSE:
                            if (wait_dialog != null)
                                wait_dialog.dismiss();
                            break;

                        case HIDE_ALL:
                            if (wait_dialog != null)
                                wait_dialog.dismiss();
                            break;

                        case HIDE_TIMEOUT:
                            if (wait_dialog != null)
                                wait_dialog.dismiss();
                            break;
                    }

                }
            }
        };
        // Registered as not exported, so only broadcasts from this app's own process can reach the
        // receiver.
        IntentFilter intent_filter = new IntentFilter();
        intent_filter.addAction("com.sttcondigi.swanmobile.SETTINGS_CONTROL");
        ContextCompat.registerReceiver(this, timeout_receiver, intent_filter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Click handler bound from the layout; closes the screen the same way as the back key.
     */
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Device shutdown dialog and the button that invokes it
     */
    public void shutdownClick(View view) {
        // On confirm, shutdown needs a PIN unless "PREF_PIN_CHK_EXIT_BOX" is stored as false. It
        // counts as true when absent. Cancelling does nothing.
        CustomDialog.showDialogCustomView(Settings.this, R.layout.settings_shutdown_dialog_view, R.string.settings_shutdown_dialog_title,
                                          R.string.settings_shutdown_dialog_message, new CustomDialog.ButtonClickListeners() {
                    @Override
                    public void onPositive() {
                        if (prefs.getBoolean("PREF_PIN_CHK_EXIT_BOX", true)) {
                        // The PIN screen gets a bundle that allows going back and a limit of 8.
                        // The result comes back under request code 7878 in onActivityResult.
                        Intent PINactivity = new Intent(Settings.this, PIN.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("Allow", true);
                        PINactivity.putExtra("BackPressed", bundle);
                        PINactivity.putExtra("limit", 8);
                        startActivityForResult(PINactivity, 7878);
                        } else {
                            // Without a PIN check, the shutdown action is sent at once through the
                            // local broadcast manager, and this screen closes.
                            Intent shutdownIntent = new Intent("SETTINGS_SHUTDOWN_ACTION");
                            LocalBroadcastManager.getInstance(Settings.this).sendBroadcast(shutdownIntent);
                            finish();
                      }
                    }

                    @Override
                    public void onNegative() {

                    }
                });
    }

    /**
     * Enables or disables items on the screen. The PIN text field is disabled when state is true,
     * which comes from the IS_DIMMED extra. Each other item follows its own stored *_ENABLED flag,
     * which counts as true when absent. A cast or null error here means the XML and these keys no
     * longer agree.
     */
    private void dimmPreferences(boolean state) {
        EditTextPreference PINPreference = (EditTextPreference) findPreference("PREF_PIN_SETTINGS");
        CheckBoxPreference PIN_CheckBox = (CheckBoxPreference) findPreference("PREF_PIN_CHK_SETTINGS_BOX");
        EditTextPreference OwnPhone = (EditTextPreference) findPreference("PREF_OWN_PHONE");
        EditTextPreference ctlinkIpAddress = (EditTextPreference) findPreference("PREF_CTLINK_IPADDRESS");
        EditTextPreference ctlinkPort = (EditTextPreference) findPreference("PREF_CTLINK_PORT");
        CheckBoxPreference showAsEmergencyCheckBox = (CheckBoxPreference) findPreference("PREF_ASSISTANCE_CHK_BOX");

        PINPreference.setEnabled(!state);
        PIN_CheckBox.setEnabled(prefs.getBoolean(PREF_PIN_REQUIRED_ENABLED, true));
        OwnPhone.setEnabled(prefs.getBoolean(PREF_OWN_PHONE_ENABLED, true));
        ctlinkIpAddress.setEnabled(prefs.getBoolean(PREF_SYSTEM_IP_ENABLED, true));
        ctlinkPort.setEnabled(prefs.getBoolean(PREF_PORT_ENABLED, true));
        showAsEmergencyCheckBox.setEnabled(prefs.getBoolean(PREF_SHOW_AS_EMERGENCY_ENABLED, true));
    }

    private void ShowMissingPhoneToast() {

        Toast temp2 = Toast.makeText(this, getString(R.string.settings_missing_setup_toast), Toast.LENGTH_LONG);
        temp2.show();
    }

    private void ShowMissingIPAddressToast() {

        Toast temp2 = Toast.makeText(this, getString(R.string.settings_missing_ipsetup_toast), Toast.LENGTH_LONG);
        temp2.show();
    }

    private void ShowMissingPortToast() {

        Toast temp2 = Toast.makeText(this, getString(R.string.settings_missing_portsetup_toast), Toast.LENGTH_LONG);
        temp2.show();
    }

    private void ShowMissingOwnPhoneToast() {

        Toast temp2 = Toast.makeText(this, getString(R.string.settings_missing_ownphone_toast), Toast.LENGTH_LONG);
        temp2.show();
    }

    /**
     * Shows the wait dialog with the setup message, but only while SETTINGS_SETUP_PENDING is true.
     * The dialog is created once and reused. It stays cancellable, so the user can close it while
     * the request is still running.
     */
    private void ShowSetupDialog() {

        if (prefs.getBoolean(SETTINGS_SETUP_PENDING, false)) {
            if (wait_dialog == null) {
                wait_dialog = new android.app.ProgressDialog(this);
            }

            wait_dialog.setMessage(Settings.this.getString(R.string.settings_get_setup));
            wait_dialog.setIndeterminate(false);
            wait_dialog.setCancelable(true);
            wait_dialog.setOwnerActivity(this);
            wait_dialog.show();
        }
    }

    /**
     * Same as ShowSetupDialog, but with the license message and gated by SETTINGS_LICENSE_PENDING.
     * When both flags are set, this runs second in onResume, so the shared dialog shows the
     * license text.
     */
    private void ShowLicenseDialog() {

        if (prefs.getBoolean(SETTINGS_LICENSE_PENDING, false)) {
            if (wait_dialog == null) {
                wait_dialog = new android.app.ProgressDialog(this);
            }
            wait_dialog.setMessage(Settings.this.getString(R.string.settings_get_license));
            wait_dialog.setIndeterminate(false);
            wait_dialog.setCancelable(true);
            wait_dialog.setOwnerActivity(this);
            wait_dialog.show();
        }
    }

    /**
     * Shows the setup wait from the setup button when a request is already pending; it matches
     * ShowSetupDialog step for step.
     */
    private void ShowIPSetupDialog() {

        if (prefs.getBoolean(SETTINGS_SETUP_PENDING, false)) {
            if (wait_dialog == null) {
                wait_dialog = new android.app.ProgressDialog(this);
            }
            wait_dialog.setMessage(Settings.this.getString(R.string.settings_get_setup));
            wait_dialog.setIndeterminate(false);
            wait_dialog.setCancelable(true);
            wait_dialog.setOwnerActivity(this);
            wait_dialog.show();
        }
    }

    private void GetIPSetup(String own_setup_phone, String ip_address, String ip_port) {

        SMS_Message temp = new SMS_Message();

        temp.sender = own_setup_phone;
        if (ip_address.equals(Settings.DEFAULT_IP)) {
            temp.messageBody = "§SYS§CON§" + own_setup_phone + "§"+ip_address+"§8888§UDP§" + ip_port + "§" + own_setup_phone
                               + "§§§§§DHCP_ON§IP§" + "LIC_OFF";
        } else {
            temp.messageBody = "§SYS§CON§" + own_setup_phone + "§"+ip_address+"§" + ip_port + "§TCP§7777§" + own_setup_phone
                               + "§§§§§DHCP_ON§IP§" + "LIC_OFF";
        }
        temp.Category = SMS_Message.SMSCategory.SYS;
        // The first LocalConfigured entry is set before the message is handed on, marking it as
        // configured on this device rather than received.
        temp.LocalConfigured[0] = true;
        // The System_Message object is not kept here; its constructor gets the message and this
        // activity as context.
        new System_Message(temp, Settings.this);

    }

    /**
     * Asks the Settings_Manager service for settings by starting it with the own phone number in
     * the "getSettings" extra.
     */
    private void GetSetup(String own_setup_phone) {

        Intent intent = new Intent(this, Settings_Manager.class);

        intent.putExtra("getSettings", own_setup_phone);
        startService(intent);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onResume() {
        // Set up a listener whenever a key changes
        super.onResume();

        // Fetched again because values may have changed while the screen was away. The empty key
        // then makes UpdatePreferenceSummary refresh every summary.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        UpdatePreferenceSummary("", prefs);
        // Registered only between onResume and onPause. Changes made while paused show up through
        // the full refresh above.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // Shows the wait dialog again after returning to the screen if a setup or license request
        // is still flagged as pending.
        ShowSetupDialog();
        ShowLicenseDialog();
    }

    @Override
    protected void onPause() {
        if (LogService.LOG_DEBUG)
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Preference paused ...");
        super.onPause();
        // Unregister the listener whenever a key changes
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        if (LogService.LOG_DEBUG)
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Preference destroyed ...");
        // Pairs with the registration in onCreate.
        unregisterReceiver(timeout_receiver);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted when the settings screen is destroyed.
        notificationManager.cancelAll();

        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        UpdatePreferenceSummary(key, sharedPreferences);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the PIN check for turning off the PIN check box. It is handled whatever the
        // result code is. The box stays off only when a non-empty PIN matches a non-empty stored
        // "settings_pin". In any other case the box is checked again and a wrong-PIN toast
        // appears.
        if (requestCode == 4321) {
            String PIN_Code = data.getStringExtra("PIN");

            if (PIN_Code != null) {

                // Example with stored PIN "1234": entering "1234" leaves the box off, while
                // entering "0000" or an empty string checks it again.
                if (!PIN_Code.equals("") && !prefs.getString(SETTINGS_PIN, SwanMobile.STATIC_PIN_CODE_START).equals("")) {
                    if (!prefs.getString(SETTINGS_PIN, SwanMobile.STATIC_PIN_CODE_START).equals(PIN_Code)) {
                        PreferenceScreen preferenceScreen = getPreferenceScreen();
                        CheckBoxPreference PIN_check_box = (CheckBoxPreference) preferenceScreen.findPreference(PREF_PIN_CHK_BOX);
                        // Checking the box writes the preference, so onSharedPreferenceChanged
                        // runs again for PREF_PIN_CHK_BOX. The box is now true, so no second PIN
                        // screen opens.
                        PIN_check_box.setChecked(true);
                        Toast temp2 = Toast.makeText(this, getString(R.string.settings_wrong_pin), Toast.LENGTH_LONG);
                        temp2.show();
                    }
                } else {
                    PreferenceScreen preferenceScreen = getPreferenceScreen();
                    CheckBoxPreference PIN_check_box = (CheckBoxPreference) preferenceScreen.findPreference(PREF_PIN_CHK_BOX);
                    PIN_check_box.setChecked(true);
                    Toast temp2 = Toast.makeText(this, getString(R.string.settings_wrong_pin), Toast.LENGTH_LONG);
                    temp2.show();
                }
            } else {
                PreferenceScreen preferenceScreen = getPreferenceScreen();
                CheckBoxPreference PIN_check_box = (CheckBoxPreference) preferenceScreen.findPreference(PREF_PIN_CHK_BOX);
                PIN_check_box.setChecked(true);
                Toast temp2 = Toast.makeText(this, getString(R.string.settings_wrong_pin), Toast.LENGTH_LONG);
                temp2.show();
            }
        }
        else if (resultCode == RESULT_OK) {
            if (requestCode == 7878) {
                String PIN_Code = data.getStringExtra("PIN");

                // Shutdown accepts either the fixed STATIC_PIN_CODE or the stored
                // "PREF_PIN_SETTINGS" value, which falls back to "1234". An empty or wrong PIN
                // shows a toast instead.
                if (!PIN_Code.equals("")) {

                    String pin_code = prefs.getString("PREF_PIN_SETTINGS", "1234");
                    if (SwanMobile.STATIC_PIN_CODE.equals(PIN_Code) || pin_code.equals(PIN_Code)) {
                        // The PIN activity and this screen are both finished before the shutdown
                        // action is sent through the local broadcast manager.
                        this.finishActivity(7878);
                        finish();

                        Intent shutdownIntent = new Intent("SETTINGS_SHUTDOWN_ACTION");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(shutdownIntent);

                    } else {
                        Toast temp2 = Toast.makeText(this, getString(R.string.settings_wrong_pin), Toast.LENGTH_LONG);
                        temp2.show();
                        this.finishActivity(7878);
                    }
                } else {
                    Toast temp2 = Toast.makeText(this, getString(R.string.settings_wrong_pin), Toast.LENGTH_LONG);
                    temp2.show();
                    this.finishActivity(7878);
                }
            }
        }
    }

    /**
     * Always refreshes the setup-received time first. An empty key refreshes the address, port and
     * own-phone summaries together. Any other key triggers only its own branch.
     */
    private void UpdatePreferenceSummary(String key, SharedPreferences sharedPreferences) {

        UpdateIPSetupReceivedTime();

        if (key.equals("")) {
            UpdateSetupSummary();
            UpdateSetupIPAddressSummary();
            UpdateSetupIPPortSummary();
            UpdateSetupOwnPhoneSummary();

        } else {
            if (key.equals(PREF_PIN_CHK_BOX)) {
                // Turning the PIN check box off needs a PIN. The PIN screen opens with a limit of
                // 4, and onActivityResult under 4321 decides whether the box is checked again.
                // Turning it on opens nothing.
                if (!prefs.getBoolean(PREF_PIN_CHK_BOX, false)) {
                    Intent PINactivity = new Intent(Settings.this, PIN.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("Allow", true);
                    PINactivity.putExtra("BackPressed", bundle);
                    PINactivity.putExtra("limit", 4);

                    startActivityForResult(PINactivity, 4321);
                }
            }

            // Logs only when debug logging is on; sound on or off has no other effect here.
            if (key.equals(PREF_SOUND_CHK_BOX)) {
                if (!prefs.getBoolean(PREF_SOUND_CHK_BOX, false)) {
                    if (LogService.LOG_DEBUG)
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Sound disabled by user");
                } else {
                    if (LogService.LOG_DEBUG)
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Sound enabled by user");
                }
            }

            // After a volume change, the slider's title is set again to the fixed slider string.
            if (key.equals(PREF_VOLUME_SETTING)) {
                DialogPreference volumePref = (DialogPreference) getPreferenceScreen().findPreference(PREF_VOLUME_SETTING);
                int volValue = sharedPreferences.getInt(PREF_VOLUME_SETTING, 0);
                volumePref.setTitle(getString(R.string.settings_slider_title));
            }

            if (key.equals(PREF_CTLINK_IPADDRESS)) {
                UpdateSetupIPAddressSummary();
            }

            if (key.equals(PREF_CTLINK_PORT)) {
                UpdateSetupIPPortSummary();
            }

            if (key.equals(PREF_OWN_PHONE)) {
                UpdateSetupOwnPhoneSummary();
            }

        }
    }

    /**
     * Shows the typed address as the summary, or the hint string while no text is stored. An empty
     * string is shown as is, giving an empty summary.
     */
    private void UpdateSetupIPAddressSummary() {

        EditTextPreference CTlinkIPAddressPreference = (EditTextPreference) getPreferenceScreen().findPreference(PREF_CTLINK_IPADDRESS);

        if (CTlinkIPAddressPreference.getText() == null) {
            CTlinkIPAddressPreference.setSummary(getString(R.string.settings_ctlink_ipaddress_summary));
        } else {
            CTlinkIPAddressPreference.setSummary(CTlinkIPAddressPreference.getText());
        }

    }

    /**
     * Same rule as the address summary, applied to the port field.
     */
    private void UpdateSetupIPPortSummary() {

        EditTextPreference CTlinkIPPortPreference = (EditTextPreference) getPreferenceScreen().findPreference(PREF_CTLINK_PORT);

        if (CTlinkIPPortPreference.getText() == null) {
            CTlinkIPPortPreference.setSummary(getString(R.string.settings_ctlink_port_summary));
        } else {
            CTlinkIPPortPreference.setSummary(CTlinkIPPortPreference.getText());
        }

    }

    /**
     * Same rule as the address summary, applied to the own-phone field.
     */
    private void UpdateSetupOwnPhoneSummary() {

        EditTextPreference OwnPhonePreference = (EditTextPreference) getPreferenceScreen().findPreference(PREF_OWN_PHONE);

        if (OwnPhonePreference.getText() == null) {
            OwnPhonePreference.setSummary(getString(R.string.settings_own_phone_summary));
        } else {
            OwnPhonePreference.setSummary(OwnPhonePreference.getText());
        }

    }

    /**
     * Reads the time stored under SETTINGS_LAST_CTLINK_SETUP_RECEIVED in milliseconds. Zero, the
     * default, means no setup was received and appends the second summary string. Any other value
     * is formatted with Alarm_Message.DateFormat after the update label.
     */
    private void UpdateIPSetupReceivedTime() {

        Preference setupPref = getPreferenceScreen().findPreference(PREF_CTLINK_UPDATE);
        long receivedTime = prefs.getLong(SETTINGS_LAST_CTLINK_SETUP_RECEIVED, 0);
        if (receivedTime == 0) {
            setupPref.setSummary(getString(R.string.settings_ctlink_update_summary) + " " + getString(R.string.settings_update_time_summary_1));
        } else {
            Date date = new Date(receivedTime);
            setupPref.setSummary(getString(R.string.settings_ctlink_update_summary) + " " + Alarm_Message.DateFormat.format(date));
        }

    }

    /**
     * Called for the empty-key refresh; it changes nothing on the screen.
     */
    private void UpdateSetupSummary() {

        // No summary to update

    }

}

/*
 * Runs as a sticky service that holds at most one server-link listener. A setup request starts a
 * Timer_Control timeout, notifies the listener, marks the request pending in the default
 * preferences and broadcasts SHOW_SETUP. The receiver registered in onCreate takes TIMER_CONTROL
 * broadcasts, and updateSetup turns them into preference updates and a HIDE_SETUP or HIDE_TIMEOUT
 * broadcast. A listener must be registered before a request for the shorter timeout to apply.
 */
package com.dravavia.assist;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

// Settings Manager: asks the alarm server for this phone's setup over the ctlink connection.
// ctClientSwanMobileService binds to it and is its listener; System_Message and Settings start it,
// with the "getSettings" extra when the setup is to be fetched at once. While a request is pending
// ("settings_setup_pending", reset by Timer_Control on timeout) the screens show their wait dialog
// (SETTINGS_CONTROL SHOW_SETUP); a new setup records its time and hides it (HIDE_SETUP).

public class Settings_Manager extends Service implements IsettingsManagerSink {

    private final settingsManagerBinder binder = new settingsManagerBinder();
    private IctLinkServerSource listener;
    private BroadcastReceiver timeout_receiver;

    @Override
    public void onCreate() {
        timeout_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateSetup(context, intent);
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.sttcondigi.swanmobile.TIMER_CONTROL");
        // The receiver flag argument exists only from API 33, so older versions use the plain
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(timeout_receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(timeout_receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(timeout_receiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart can pass a null intent, hence the null check; without the extra
        // nothing is requested.
        if (intent != null && intent.hasExtra("getSettings"))
            onSetupRequest(intent.getStringExtra("getSettings"));

        return START_STICKY;
    }

    public void addSettingsManagerEventListener(IctLinkServerSource iface) {
        listener = iface;
    }

    public void delSettingsManagerEventListener(IctLinkServerSource iface) {
        // Clears only when the same instance is passed, so an outdated caller cannot drop a newer
        // listener.
        if (listener == iface)
            listener = null;
    }

    @Override
    public void onSetupRequest(String phoneNumber) {
        if (LogService.LOG_DEBUG)
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Setup request for " + phoneNumber);

        // Start timeout timer for the request
        Timer_Message tm = new Timer_Message();
        tm.Identifier = "OnTimeout_Setup";
        tm.Preference = "settings_setup_pending";
        // 15 with a connected listener and 120 without, in whatever unit Timer_Control applies to
        // Timeout.
        tm.Timeout = listener != null ? 15 : 120;
        Intent timerIntent = new Intent(this, Timer_Control.class);
        timerIntent.setAction("com.sttcondigi.swanmobile.TIMER_CONTROL");
        timerIntent.putExtra("startTimer", tm);
        startService(timerIntent);

        if (listener != null)
            listener.onSetupNotification();

        // apply updates the in-memory value at once and writes to storage in the background.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("settings_setup_pending", true).apply();
        sendSettingsControl(Settings.DialogStatus.SHOW_SETUP);
    }

    private void updateSetup(Context context, Intent intent) {
        Timer_Message tm = intent.getParcelableExtra("stopTimer");
        // A new setup wins over any stopTimer extra in the same intent.
        if (intent.getBooleanExtra("newSetup", false)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean("settings_setup_pending", false);
            // newSetupFromIP chooses which timestamp key records the current time.
            editor.putLong(intent.getBooleanExtra("newSetupFromIP", false) ? "settings_ctlink_setup_received" : "settings_setup_received",
                    System.currentTimeMillis());
            editor.apply();
            sendSettingsControl(Settings.DialogStatus.HIDE_SETUP);
        } else if (tm != null && tm.Identifier.equals("OnTimeout_Setup")) {
            sendSettingsControl(Settings.DialogStatus.HIDE_TIMEOUT);
        }
    }

    private void sendSettingsControl(Settings.DialogStatus status) {
        Intent uiIntent = new Intent();
        uiIntent.setAction("com.sttcondigi.swanmobile.SETTINGS_CONTROL");
        // Receivers must read the status under this exact extra key.
        uiIntent.putExtra("SshowDialog", status);
        sendBroadcast(uiIntent);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    public class settingsManagerBinder extends Binder {
        /**
         * The service argument is not used; every caller gets this same instance.
         */
        public Settings_Manager getService(ctClientSwanMobileService service) {
            return Settings_Manager.this;
        }
    }
}

package com.dravavia.assist;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

// Settings Manager: asks the alarm server for this phone's setup over the ctlink connection.
// ctClientSwanMobileService binds to it and is its listener; System_Message and Settings start it,
// with the "getSettings" extra when the setup is to be fetched at once.

public class Settings_Manager extends Service implements IsettingsManagerSink {

    private final settingsManagerBinder binder = new settingsManagerBinder();
    private ctClientSwanMobileService ctLinkClientService;
    private IctLinkServerSource listener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("getSettings"))
            onSetupRequest(intent.getStringExtra("getSettings"));

        return START_STICKY;
    }

    public void addSettingsManagerEventListener(IctLinkServerSource iface) {
        listener = iface;
    }

    public void delSettingsManagerEventListener(IctLinkServerSource iface) {
        if (listener == iface)
            listener = null;
    }

    @Override
    public void onSetupRequest(String phoneNumber) {
        if (LogService.LOG_DEBUG)
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Setup request for " + phoneNumber);

        if (listener != null)
            listener.onSetupNotification();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    public class settingsManagerBinder extends Binder {
        public Settings_Manager getService(ctClientSwanMobileService service) {
            ctLinkClientService = service;
            return Settings_Manager.this;
        }
    }
}

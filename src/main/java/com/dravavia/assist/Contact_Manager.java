/*
 * Android service that requests starting or stopping a contact person and tracks the request until
 * an answer or a timeout arrives. onStartCommand reads a command from the start intent. When a
 * system number and PIN are stored and no request is pending, SendRequest starts a timeout timer,
 * sends the command over IP if the link is up, sets CONTACT_PENDING, shows the waiting dialog and
 * takes the wake lock. The answer comes either from the link client through
 * onContactPersonResponse or as a broadcast from the SMS parser or the timer. updateContactPerson
 * then stores the name, clears the pending flag, hides the dialog, plays a sound and releases the
 * lock.
 */
package com.dravavia.assist;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.dravavia.assist.Activities.Contact;

public class Contact_Manager extends Service implements IctLinkServerSink {

    /**
     * Returned by onBind to every client; its getService call is the only place the link client is
     * stored.
     */
    private final contactPersonManagerBinder binder = new contactPersonManagerBinder();
    private MediaPlayer pMediaPlayer;
    private BroadcastReceiver timeout_receiver;
    private IntentFilter intentFilter;
    /**
     * True only between addContactManagerEventListener and delContactManagerEventListener; it
     * picks the timeout length and decides whether a request is sent over IP.
     */
    private boolean isIPConnected;
    /**
     * Null until a bound client calls getService, so the listener methods and an IP send must come
     * after that call.
     */
    private ctClientSwanMobileService ctLinkClientService;
    /**
     * Reassigned from the default preferences before each use; playnotification reads this field
     * and relies on updateContactPerson having set it first.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private AudioManager audioManager;
    /**
     * Partial lock held from a sent request until its answer or timeout; because it is reference
     * counted, each acquire in SendRequest needs its own release.
     */
    private PowerManager.WakeLock wakelock;
    private PowerManager powermanager;

    @Override
    public void onCreate() {
        isIPConnected = false;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        powermanager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakelock = powermanager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SwanMobile_CM");
        // The CONTACT_PENDING check in onStartCommand lets only one acquire be outstanding at a
        // time, which keeps the counted lock balanced.
        wakelock.setReferenceCounted(true);

        // Create receiver for timeout and contact updates
        timeout_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Timer stop broadcasts and contact updates both land here; updateContactPerson
                // ignores intents that carry neither a matching stopTimer nor newContact.
                updateContactPerson(context, intent);
            }
        };

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.sttcondigi.swanmobile.TIMER_CONTROL");
        intentFilter.addAction("com.sttcondigi.swanmobile.CONTACT_UPDATE");
        // From API 33 a runtime receiver must declare whether it is exported; not exporting it
        // limits these actions to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(timeout_receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(timeout_receiver, intentFilter);

        if (LogService.LOG_DEBUG)
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Contact_Manager service created");

    }

    @Override
    public void onDestroy() {

        isIPConnected = false;

        //Release resources when service terminates
        if (null != pMediaPlayer) {
            pMediaPlayer.release();
            pMediaPlayer = null;
        }

        // Checked first because releasing a lock that is not held throws.
        if (wakelock.isHeld()) {
            wakelock.release();
            if (LogService.LOG_DEBUG)
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Contact_Manager Wake Lock released");
        }

        // Release broadcast receiver
        unregisterReceiver(timeout_receiver);

        if (LogService.LOG_DEBUG)
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Contact_Manager service stopped");

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startid) {

        if (LogService.LOG_DEBUG)
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Contact_Manager service started/restarted");

        // A missing or unknown cmdContact name makes valueOf throw; the exception is caught and
        // logged, and START_STICKY is still returned.
        try {
            Bundle bundle = startIntent.getExtras();
            if (bundle != null) {
                Contact.COMMAND cmdContactperson = Contact.COMMAND.valueOf(bundle.getString("cmdContact"));

                if (cmdContactperson != null) {

                    // Get required data
                    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                    String sysNumber = prefs.getString("settings_system_phone", "");
                    String pin = prefs.getString("CONTACT_PIN", "");
                    boolean request_send = prefs.getBoolean("CONTACT_PENDING", false);

                    // All three conditions must hold: a stored system number, a stored PIN and no
                    // pending request. Otherwise the command is dropped without a message.
                    if ((!sysNumber.equals("")) && (!request_send) && (!pin.equals(""))) {

                        switch (cmdContactperson) {

                            case CONTACT_START:
                                // Start contact person
                                SendRequest(sysNumber, pin, Contact.COMMAND.CONTACT_START);
                                break;

                            case CONTACT_STOP:
                                // Stop contact person
                                SendRequest(sysNumber, pin, Contact.COMMAND.CONTACT_STOP);
                                break;

                        }
                    }
                }
            }
        } catch (Exception e) {
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error starting Contact Manager service: " + e.getMessage());
        }

        return START_STICKY;
    }

    /**
     * Marks the IP link as up and subscribes this service for server responses through the client
     * stored by getService.
     */
    public void addContactManagerEventListener(IctLinkServerSource iface) {
        isIPConnected = true;
        ctLinkClientService.addctClientSwanMobileServerSinkListener(this);
    }

    /**
     * After this call, requests use the longer timeout and are no longer sent over IP.
     */
    public void delContactManagerEventListener(IctLinkServerSource iface) {
        isIPConnected = false;
        ctLinkClientService.delctClientSwanMobileServerSinkListener(this);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    /**
     * This service acts only on onContactPersonResponse, so the other sink callbacks are left
     * empty.
     */
    @Override
    public void onAliveAckResponse(String identifier) {
        // Do nothing...
    }

    @Override
    public void onSetupResponse(String userName, int setupStatus, String servicedBy, String installerContact, String installerWeb, String dualPath, String fallback, String masterServer, int serverRetries, int pollingInterval, int xnText) {
        // Do nothing...
    }

    @Override
    public void onGroupUpdateResponse(GroupList myGroups, GroupList nonGroups) {
        // Do nothing...
    }

    @Override
    public void onArchivedAlarmResponse(String identifier, int totalAlarmCount, int nrAlarms, Archived_Data[] alarms) {
        // Do nothing...
    }

    @Override
    public void onPhoneStatusRequest(String identifier) {
        // Do nothing...
    }

    @Override
    public void onAlarmRequestNotification(Alarm_Message alarm) {
        // Do nothing...
    }


    @Override
    public void onContactPersonResponse(String identifier, int resultCode, String contactName) {

        Intent contactIntent = new Intent();
        // Code 0 maps to an empty name, which updateContactPerson turns into the idle text, and
        // code 2 maps to the error text. Any other code passes contactName through; for example,
        // code 1 with "Ann" stores "Ann" and plays the start sound.
        contactIntent.putExtra("newContact", ((resultCode == 0) ? "" : (resultCode == 2) ? getApplicationContext().getString(R.string.contact_get_person_error) : contactName));
        // Called directly instead of being broadcast, so it runs on the thread that delivered the
        // response.
        updateContactPerson(getApplicationContext(), contactIntent);

    }

    private void SendRequest(String sysNumber, String pin, Contact.COMMAND command) {

        // Only CONTACT_START changes this to 1; a stop request sends query 0.
        int protocolCommand = 0;

        // Start timeout timer for the request
        Timer_Message tm = new Timer_Message();
        tm.Identifier = "OnTimeout_Contact";
        tm.Preference = "CONTACT_PENDING";
        // The timeout is 15 over IP and 120 otherwise. A stop broadcast whose Identifier is
        // OnTimeout_Contact is what updateContactPerson matches to end the wait.
        if (isIPConnected)
            tm.Timeout = 15;
        else
            tm.Timeout = 120;

        Intent timerIntent = new Intent(Contact_Manager.this, Timer_Control.class);
        timerIntent.setAction("com.sttcondigi.swanmobile.TIMER_CONTROL");
        timerIntent.putExtra("startTimer", tm);
        startService(timerIntent);

        // Without IP nothing is sent from here, but the timer, pending flag and dialog are still
        // set, so an SMS update or the timeout can close the wait.
        if (isIPConnected) {
            switch (command) {

                case CONTACT_START:
                    protocolCommand = 1;
                    break;

            }

            // Send request over the IP connection
            ctLinkClientService.onContactPersonNotification(protocolCommand, pin);

        }

        // Update preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // apply writes to disk in the background but updates the in-memory values at once, so the
        // next onStartCommand already sees the pending flag.
        editor = prefs.edit();
        editor.putBoolean("CONTACT_PENDING", true);
        editor.apply();

        // Update UI
        Intent uiIntent = new Intent();
        uiIntent.setAction("com.sttcondigi.swanmobile.CONTACT_CONTROL");
        uiIntent.putExtra("CshowDialog", Contact.DialogStatus.SHOW_GETCONTACT);
        sendBroadcast(uiIntent);

        // Acquire the wakelock
        wakelock.acquire();
        if (LogService.LOG_DEBUG)
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Contact_Manager Wake Lock acquired");

    }

    /**
     * Ends a pending request, either with a contact name or on timeout. A broadcast carrying only
     * newLicense, for example, matches neither test and is ignored.
     */
    private void updateContactPerson(Context context, Intent intent) {

        // Initialize variables
        Timer_Message tm = intent.getParcelableExtra("stopTimer");
        String newContact = intent.getStringExtra("newContact");


        // A timeout alone clears the pending flag, hides the dialog and releases the lock, but
        // leaves the stored CONTACT_NAME unchanged.
        boolean stop_timer = ((tm != null) && (tm.Identifier.equals("OnTimeout_Contact")) ? true : false);
        if (stop_timer || (newContact != null)) {

            // Get preferences
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            editor = prefs.edit();

            if (newContact != null) {

                // An empty name means no contact person: the idle text is stored and the stop
                // sound plays. The error text is stored as is and also plays the stop sound, and
                // any other name plays the start sound.
                if (newContact.equals("")) {
                    newContact = getResources().getString(R.string.contact_person_idle);
                    // Play audio disconnect alert
                    if (prefs.getBoolean("PREF_SOUND_CHK_BOX", true))
                        playnotification(R.raw.contactstop);
                } else if (newContact.equals(context.getString(R.string.contact_get_person_error))) {
                    if (prefs.getBoolean("PREF_SOUND_CHK_BOX", true))
                        playnotification(R.raw.contactstop);
                } else {
                    // Play audio connect alert
                    if (prefs.getBoolean("PREF_SOUND_CHK_BOX", true))
                        playnotification(R.raw.contactstart);
                }

                editor.putString("CONTACT_NAME", newContact);

            }

            editor.putBoolean("CONTACT_PENDING", false);
            editor.apply();

            // Update UI
            Intent uiIntent = new Intent();
            uiIntent.setAction("com.sttcondigi.swanmobile.CONTACT_CONTROL");
            uiIntent.putExtra("CshowDialog", Contact.DialogStatus.HIDE_GETCONTACT);
            sendBroadcast(uiIntent);

            // Release the wakelock
            if (wakelock.isHeld()) {
                // Releases one reference. The isHeld guard matters because both a reply and a
                // timeout can arrive for the same request.
                wakelock.release();
                if (LogService.LOG_DEBUG)
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Contact_Manager Wake Lock released");
            }

        }

    }

    /**
     * Plays one raw sound on the music stream at a capped volume and restores the earlier volume
     * when playback completes. The volume comes from PREF_VOLUME_SETTING, which defaults to the
     * stream maximum, and is capped at three quarters of the maximum. With a maximum of 15 and a
     * setting of 14, 14/15 is about 0.93, so the volume becomes (int) 11.25 = 11; a setting of 10
     * (0.67) is kept.
     */
    private void playnotification(int soundID) {
        try {
            // Set audio level
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            // Declared final so the completion listener can restore it.
            final int originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int max_AudioVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int new_AudioVolume = prefs.getInt("PREF_VOLUME_SETTING", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

            if ((((float) new_AudioVolume / (float) max_AudioVolume) > 0.75))
                new_AudioVolume = (int) ((float) max_AudioVolume * 0.75f);

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, new_AudioVolume, 0);

            // Any earlier player is released before a new one is created, so at most one is held
            // at a time.
            if (null != pMediaPlayer) {
                pMediaPlayer.release();
                pMediaPlayer = null;
            }

            // If create fails and returns null, the following calls throw; the catch below logs
            // the error.
            pMediaPlayer = MediaPlayer.create(this, soundID);
            pMediaPlayer.setLooping(false);
            pMediaPlayer.start();

            pMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
                    if (LogService.LOG_DEBUG)
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Contact_Manager Sound notification completed");
                }
            });

        } catch (Exception e) {
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error starting MediaPlayer: " + e.getMessage());
        }
    }

    /**
     * getService both returns this service and stores the caller's link client, so binding alone
     * does not set ctLinkClientService.
     */
    public class contactPersonManagerBinder extends Binder {
        public Contact_Manager getService(ctClientSwanMobileService service) {
            ctLinkClientService = service;
            return Contact_Manager.this;
        }
    }

}

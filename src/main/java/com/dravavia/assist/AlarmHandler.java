/*
 * Runs as an Android service that keeps an in-memory queue of incoming alarms, ordered by alarm
 * type, and carries them from arrival to their outcome. Alarms enter through onStartCommand (an
 * SMS_Message extra) or onAlarmRequestNotification (the server link). They pass the preference
 * gates in setAlarmDetails and are inserted by addAlarmToQueue, each holding one reference of a
 * counted partial wake lock. User answers come through handleUserAlarmResponse, and a one-second
 * Handler tick times alarms out; both paths update the queued entry, broadcast it to the alarm
 * list screen, file it in a status-specific database table and drop it from the queue. Replies go
 * back over the network only after a client has bound through AlarmHandlerBinder and
 * addAlarmHandlerEventListener has been called.
 */
package com.dravavia.assist;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravavia.assist.Activities.alarmlist.AlarmList;
import com.dravavia.assist.api.Services;
import com.dravavia.assist.api.dto.AlarmSendDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * onCreate stores each created instance in a static field read by getInstance, and the binder
 * returns the same object to bound clients, so callers outside the service reach the queue and
 * handleUserAlarmResponse directly.
 */
public class AlarmHandler extends Service implements IctLinkServerSink{

	private PowerManager.WakeLock wakelock;                                                                      //Service wake lock to ensure alarm
	/**
	 * Screen-waking lock, taken with a 100 ms timeout whenever setAlarmDetails accepts an alarm
	 * type, so it turns the display on without needing its own release.
	 */
	private PowerManager.WakeLock wakelock_screen_up;
    private final AlarmHandlerBinder binder = new AlarmHandlerBinder();                                          // Enables binding with client
    /**
     * Client link used to register this service as a listener and to report time-outs and API
     * failures; it is set only through AlarmHandlerBinder.getService, so it stays null until a
     * client binds that way.
     */
    private ctClientSwanMobileService ctLinkClientService;

    private BroadcastReceiver userResponseReceiver;

    /**
     * Cap on rows kept per alarm history table; RemoveAlarmFromStack trims a table once its row
     * count goes above this.
     */
    private static final int ALARM_STACK_SIZE = 100;
    private static final int TIMER_TICK = 1000;                                                                 //Timer tick in ms
    private int timer1sec;
    /**
     * Service-wide copy of the simple-mode preference, overwritten each time an alarm is parsed;
     * it then governs time-out reports and response handling for every queued alarm, not only the
     * newest one.
     */
    private boolean isSimpleAlarmMode;                                                                        //Simple alarm mode flag
    /**
     * Set true only by addAlarmHandlerEventListener and false by delAlarmHandlerEventListener,
     * onCreate and onDestroy; it gates every accept, decline and time-out reply sent to the CMU.
     */
    private boolean isIPConnected;
    private Handler hAlarmChecker;                                                                              //Time out timer message handler
    /**
     * Kept in descending order of AlarmTypes ordinal by addAlarmToQueue, with later arrivals
     * placed after earlier ones of the same type. Most lookups match by Alarm_ID alone and take
     * the first hit.
     */
    private ArrayList<Alarm_Message> newalarm_array;                                                            //Alarm queue
    /**
     * Set in onCreate and never cleared, so getInstance returns null until the service has been
     * created once.
     */
    private static AlarmHandler _alarmhandler;

    /**
     * Set true when an alarm arrives from the server link and false in onCreate; this class
     * assigns it nowhere else.
     */
    public boolean notificationActive;

    public enum AlarmVisibility{
        REMOVE,REMOVE_WITHSOUND,
        SHOW_PENDING,SHOW_PENDING_WITHSOUND,REMOVE_PENDING,
        WITHDRAW,WITHDRAW_WITHSOUND,
        REMOTE_ACK,REMOTE_ACK_WITHSOUND};

    public HashSet<Integer> ignoreActiveNotificationId = new HashSet<>();

    /**Enables binding with client*/
    public class AlarmHandlerBinder extends Binder {
        /**
         * Binding stores the caller's client service before returning this instance; that stored
         * reference is what addAlarmHandlerEventListener, time-out reports and API-failure reports
         * later use.
         */
        public AlarmHandler getService(ctClientSwanMobileService clientService) {
            ctLinkClientService = clientService;
            return AlarmHandler.this;
        }
    }

    /**
     * Returns the most recently created instance, or null if onCreate has not run yet.
     */
    public static AlarmHandler getInstance(){
        return _alarmhandler;
    }

    /**Alarm time out message handler*/
    private Runnable rAlarmCheckTimer = new Runnable() {
        // Each tick first counts down every queued alarm's Remaining_Time, then retires the alarms
        // whose Flags[5] is set, and finally schedules itself again one TIMER_TICK later.
        public void run() {
            Alarm_Message m;

            if(newalarm_array.size() > 0) {
                for(int i=0;i<newalarm_array.size();i++){
                    m = newalarm_array.get(i);

                    // Remaining_Time never goes below zero; an alarm already at 0 just logs 0 on
                    // every later tick.
                    if(m.Remaining_Time > 0){
                        m.Remaining_Time--;
                    }

                    android.util.Log.println(android.util.Log.DEBUG, "SwanMobile", "Remaining time on Alarm no. " + m.Alarm_ID + ": " + m.Remaining_Time);
                    if(LogService.LOG_DEBUG){
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Remaining time on Alarm no. " + m.Alarm_ID + ": " + m.Remaining_Time);
                    }
                }                                                                                                                                                                                                                                                               //iterate through all alarms in queue
            }

            for(int i=0;i<newalarm_array.size();i++) {                                                                                                                                                                                                                          //Loop through all alarms in queue
                m = newalarm_array.get(i);                                                                                                                                                                                                                                            //Get alarm from queue
                // Flags[5] alone decides time-out here; Remaining_Time reaching zero does not
                // retire an alarm by itself.
                if(m.Flags[5]){                                                                                                                                                                                                                                             //Check for time out
                    StopTimer(m);                                                                                                                                                                                                                                         //Stop alarm timer
                    // Gives back this alarm's wake lock reference; it has to run before
                    // RemoveAlarmFromStack, because releaseIfQueued does nothing once the alarm
                    // has left the queue.
                    releaseIfQueued(m);
                    // PATIENT_CALL_ACK entries keep their current status, so RemoveAlarmFromStack
                    // files them by that status instead of in the timed-out table.
                    if(m.Alarm_Type != Alarm_Message.AlarmTypes.PATIENT_CALL_ACK){
                        m.Status = Alarm_Message.AlarmStatus.TIMEDOUT;                                                                                                                                                                                                         //Set alarm status to time out
                    }
                    // Here m is the queued object itself, so UpdateAlarmStatus mainly broadcasts
                    // the new status to the alarm list screen before the entry is archived and
                    // removed.
                    UpdateAlarmStatus(m);                                                                                                                                                                                                                                    //Update alarm status
                    RemoveAlarmFromStack(m);                                                                                                                                                                                                                                 //Remove timed out alarm from queue
                    // Time-out is reported to the server only in normal mode and only for alarms
                    // without Flags[9]; SendTimeOutMessage further requires Flags[7] and a
                    // registered link.
                    if(!isSimpleAlarmMode && !m.Flags[9]) {
                        SendTimeOutMessage(m);                                                                                                                                                                                                                               //Send time out message to web/server
                    }
                }
            }

            // Rescheduling runs on every tick, even with an empty queue, so the chain lasts for
            // the life of the service until onDestroy removes the pending callback.
            hAlarmChecker.postDelayed(this, TIMER_TICK);                                                                                                                                                                                                                 //Restart timer

            if (LogService.LOG_DEBUG_AH_TICK) {
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "R3:  Alarm stack: " + newalarm_array.size());
            }
        }
    };

    public AlarmHandler() { }

    /**
     * Returns the binder whose getService must be called with a client service before the
     * network-facing methods can be used.
     */
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Creates the queue and starts the tick first, so alarms delivered through onStartCommand,
     * which follows onCreate, find both ready.
     */
    public void onCreate() {
        _alarmhandler = this;
        newalarm_array = new ArrayList<Alarm_Message>();

        // A Handler built without arguments uses the looper of the creating thread, the main
        // thread for onCreate, so every tick and the queue changes it makes run there. Removing
        // callbacks before posting keeps a single tick chain pending.
        hAlarmChecker = new Handler();                                                                                                                                                                                                                                          //Start time out check handler in queue
        hAlarmChecker.removeCallbacks(rAlarmCheckTimer);
        hAlarmChecker.postDelayed(rAlarmCheckTimer, TIMER_TICK);

        isSimpleAlarmMode = false;
        isIPConnected = false;

        timer1sec = 0;

        notificationActive = false;

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);                                                                                                        //Get mobile service power manager
        wakelock_screen_up = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SwanMobile:SwanMobile_AH");
        wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SwanMobile:SwanMobile_AH");                                                                                 //Set alarm wake lock
        // With reference counting on, every acquire needs its own release; one reference is taken
        // per alarm in setAlarmDetails and given back through releaseIfQueued, the accept path or
        // the unmatched-acknowledgement branch of addAlarmToQueue.
        wakelock.setReferenceCounted(true);

        // Starts the companion database service; AlarmDatabase is then opened and closed around
        // each individual use in this class.
        Intent dbService = new Intent(this, AlarmDbService.class);
        dbService.setAction("com.sttcondigi.swanmobile.ALARMDB_CONTROL");
        startService(dbService);

        // Catches USER_ALARM_RESPONSE broadcasts from senders that bypass handleUserAlarmResponse;
        // such a broadcast produces an error log with a stack trace, and the response is then
        // handled anyway.
        userResponseReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                Alarm_Message al = (Alarm_Message)intent.getExtras().get("Alarm_Response");
                // handleUserAlarmResponse re-broadcasts each response with HandlerHandled set to
                // true, so this check keeps the receiver from handling the same response a second
                // time.
                if(!(boolean) intent.getExtras().get("HandlerHandled")){
                    android.util.Log.println( android.util.Log.ERROR, "SwanMobile", "Use instanceof AlarmHandler to call handleUserAlarmResponse(Alarm_Message) instead of broadcasting messages.");
                    android.util.Log.println( android.util.Log.ERROR, "SwanMobile", Log.getStackTraceString(new Error()));
                    handleUserAlarmResponse(al);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sttcondigi.swanmobile.USER_ALARM_RESPONSE");
        // Registered as not exported, so broadcasts from other apps cannot reach this receiver.
        ContextCompat.registerReceiver(this, userResponseReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmHandler service created");
        }
    }

    /**
     * Single entry point for a user's answer: it first announces the answer to other listeners,
     * then acts by status, and ignores null. Queued alarms are matched by Alarm_ID, so al can be a
     * separate copy of the queued entry.
     */
    public void handleUserAlarmResponse(Alarm_Message al){
        if(al == null){ return;}
        // This broadcast goes out for every status, including ones the switch below ignores, and
        // carries HandlerHandled so the service's own receiver skips it.
        Intent notifyIntent = new Intent();
        notifyIntent.setAction("com.sttcondigi.swanmobile.USER_ALARM_RESPONSE");
        notifyIntent.putExtra("Alarm_Response", al);
        notifyIntent.putExtra("HandlerHandled", true);
        sendBroadcast(notifyIntent);

        switch (al.Status) {
            case NEW_ALARM:
            case ACCEPTED:
                // In simple mode the alarm's timer and wake lock are left alone and no
                // acknowledgement is sent; in both modes the alarm is still removed from the queue
                // after the if/else.
                if(isSimpleAlarmMode){
                    UpdateAlarmStatus(al);
                }else{
                    StopTimer(al);                                                                                                                                                                                                                                    //Stop alarm timer
                    UpdateAlarmStatus(al);

                    //Check if alarm wakelock is locked
                    if (wakelock.isHeld()) {
                        // Releases one reference whenever the lock is held, without the queue
                        // lookup that releaseIfQueued performs.
                        wakelock.release(); //Release alarm wake lock
                        if (LogService.LOG_DEBUG) {
                            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmHandler Wake Lock released after user accepted alarm");
                        }
                    }

                    // Acceptance is acknowledged to the CMU only when Flags[7] is set and Flags[9]
                    // is not; the false argument marks it as an accept, while the REJECTED case
                    // passes true.
                    if (al.Flags[7] && !al.Flags[9]) {                                                                                                                                                                                                                        //Check if ack is expected originating from CMU
                        if(isIPConnected){
                            Services.acceptDeclineAlarm(this, al.Alarm_ID, false);                         //Sent accepted acknowledge to CMU
                        }
                    }
                }

                if (LogService.LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarmhandler received ACCEPTED response");
                }
                // The table comes from the status: ACCEPTED is saved to acceptedtable, while
                // NEW_ALARM maps to no table, so such an alarm leaves the queue without a database
                // record.
                RemoveAlarmFromStack(al);     //Alarm response received from UI
                break;
            case REMOTE_ACCEPTED:
                if (LogService.LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarmhandler received REMOTE_ACCEPTED response");
                }
                break;
            case REJECTED:
                // Release comes first, while the alarm can still be found in the queue; after
                // RemoveAlarmFromStack the lookup inside releaseIfQueued would find nothing.
                releaseIfQueued(al);
                StopTimer(al);                                                                                                                                                                                                                                            //Stop alarm timer
                // UpdateAlarmStatus copies REJECTED onto the queued entry, and
                // RemoveAlarmFromStack then reads that entry's status to choose cancelledtable;
                // reversing the two calls would file the entry under its old status and broadcast
                // nothing.
                UpdateAlarmStatus(al);
                RemoveAlarmFromStack(al);               //Alarm response received from UI
                // A decline is sent whenever Flags[7] is set and the link is registered, whatever
                // the simple mode or Flags[9], unlike the accept path.
                if (al.Flags[7]) {                                                                                                                                                                                                                                        //Check if ack is expected originating from CMU
                    if(isIPConnected) {
                        Services.acceptDeclineAlarm(this, al.Alarm_ID, true);                             //Sent reject acknowledge to CMU
                    }
                }
                if (LogService.LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarmhandler received REJECTED response");
                }
                break;
            case TIMEDOUT:
                if (LogService.LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarmhandler received TIMEDOUT response");
                }
                break;
            case FINISHED:
                releaseIfQueued(al);
                // A finished patient-call acknowledgement is filed as REMOTE_ACCEPTED, which sends
                // it to remoteacceptedtable instead of acceptedtable.
                if(al.Alarm_Type == Alarm_Message.AlarmTypes.PATIENT_CALL_ACK) {
                    al.Status = Alarm_Message.AlarmStatus.REMOTE_ACCEPTED;
                }
                UpdateAlarmStatus(al);
                RemoveAlarmFromStack(al);              //Alarm response received from UI
                if (LogService.LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarmhandler received FINISHED response");
                }
                break;
            case PROCESSING:
                break;
            case OFF_UI:
                if (LogService.LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarmhandler received OFF_UI response");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tears down in order: notifications, per-alarm timers and the queue, the tick, the receiver,
     * then the held wake lock. newalarm_array is left null, so nothing may touch the queue after
     * this runs.
     */
    public void onDestroy() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager!=null){
            notificationManager.cancelAll();                                                                                                          //Cancel any active notification
        }

        // Each queued alarm's own timer is stopped before the list is cleared, since clearing
        // alone would leave those timers running.
        for(int i=0;i<newalarm_array.size();i++) {                                                                                                      //loop through all alarms in queue
            newalarm_array.get(i).StopTimer();                                                                                                        //Stop each alarm timer
        }
        newalarm_array.clear();                                                                                                                         //Clear alarm queue
        newalarm_array = null;                                                                                                                          //Clear alarm queue
        // Removing the pending tick ends the reschedule chain that run() keeps alive.
        hAlarmChecker.removeCallbacks(rAlarmCheckTimer);
        rAlarmCheckTimer = null;                                                                                                                        //Stop alarm response timeout handler

        // Paired with the registration in onCreate; the receiver is registered once per created
        // instance.
        unregisterReceiver(userResponseReceiver);

        // Releases a single reference of the counted lock.
        if(wakelock.isHeld()) {
            wakelock.release(); //Release alarm wake lock
            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmHandler Wake Lock released");
        }

        isIPConnected = false;

        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmHandler service stopped");
        }

        super.onDestroy();
    }

    /**
     * Handles two optional extras independently: SMS_NewAlarm builds and queues a new alarm, and
     * AlarmToUpdate writes a notification's Flags[2] change back to its history row. Any
     * exception, including one from the null intent a sticky restart can deliver, is logged and
     * swallowed, and START_STICKY asks the system to recreate the service if it is killed.
     */
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        try {
            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmHandler service started/restarted");
            }

            Bundle b = intent.getExtras();
            if (b != null) {
                SMS_Message sms = b.getParcelable("SMS_NewAlarm");
                Alarm_Message al = b.getParcelable("AlarmToUpdate");

                if (sms != null) {                                                                                                                                                                                                      //New alarm received
                    if (sms.Category == SMS_Message.SMSCategory.ALARM) {
                        Alarm_Message a = new Alarm_Message();
                        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
                        String sysphone = sharedpreferences.getString("settings_system_phone", "");
                        // Flags[7] starts false for SMS alarms before parsing; elsewhere it is the
                        // condition for sending acknowledgements and time-outs over the link.
                        a.Flags[7] = false;

                        // The simple-mode time-out preference defaults to 600 (10*60) and becomes
                        // the alarm's SoundTime when simple mode is on.
                        a.Simple_Alarm_Mode_Timeout = sharedpreferences.getInt("system_alarm_simple_mode_timeout", 10*60);

                        // Overwrites the service-wide isSimpleAlarmMode, so the mode read for the
                        // latest alarm applies to the whole queue.
                        if (sharedpreferences.getBoolean("system_alarm_simple_mode", false)){
                            isSimpleAlarmMode = true;
                            a.Simple_Alarm_Mode[0] = true;
                        }else{
                            isSimpleAlarmMode = false;
                            a.Simple_Alarm_Mode[0] = false;
                        }

                        a.parseMessage(sms);

                        // These four checks repeat the gates in setAlarmDetails; an alarm failing
                        // any of them is dropped here without a log entry or a wake lock.
                        if (a.Flags[3]) {
                            if (!sysphone.equals("")) {                                                                                                                                                                                     //Setup is complete
                                if (sharedpreferences.getBoolean("access_pin_granted", false)) {                                                                                                                                            //Access is granted for alarms
                                    if(!sharedpreferences.getBoolean("settings_setup_pending", false)){
                                        // Holds an extra reference across setAlarmDetails so the
                                        // device stays awake while the alarm is prepared; it is
                                        // released right after, leaving only the reference
                                        // setAlarmDetails takes for a queued alarm.
                                        wakelock.acquire();                                                                                                                                                                                     //Set alarm wake lock
                                        if (LogService.LOG_DEBUG) {
                                            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmHandler Wake Lock acquired");
                                        }
                                        a.Flags[0] = sharedpreferences.getBoolean("PREF_NAVIGATION_CHK_BOX", false);                                                                                                                            //Set navigation flag
                                        a.CancelCode = sharedpreferences.getString("settings_ccode", "0#");
                                        a.ExtendCode = sharedpreferences.getString("settings_pcode", "5#");
                                        // setAlarmDetails applies these same preferences again
                                        // when it accepts the type, and for an alarm with Flags[9]
                                        // in normal mode it replaces SoundTime with AlarmTime.
                                        if(isSimpleAlarmMode){
                                            a.SoundTime = a.Simple_Alarm_Mode_Timeout;                                                      //Alarm expire time
                                        }else{
                                            a.SoundTime = sharedpreferences.getInt("settings_sounddur", 20);                                                                                                                                     //Alarm expire time
                                        }

                                        a.Flags[1] = sharedpreferences.getBoolean("PREF_SOUND_CHK_BOX", true);                                                                                                                                 //Set alarm sound flag
                                        if (sharedpreferences.getBoolean("PREF_VIBRATE_CHK_BOX", false)) {                                                                                                                                      //Alarm vibrate setting
                                            a.Vibrate = sharedpreferences.getInt("settings_vibrate", 4);
                                        } else {
                                            a.Vibrate = 0;                                                                                                                                                                                      //No vibration
                                        }
                                        setAlarmDetails(a);
                                        wakelock.release();
                                    }
                                }
                            }
                        }
                    }
                }

                // A notification answer only updates an existing history row; its status picks the
                // table, with FINISHED mapped to acceptedtable as in RemoveAlarmFromStack.
                if (al != null) {                                                           //Response received from notification, update sql
                    AlarmDbService.AlarmDatabase.open();

                    String dbname = "";
                    // Any status other than REJECTED, TIMEDOUT and FINISHED leaves dbname empty.
                    switch (al.Status){

                        case REJECTED:
                            dbname = "cancelledtable";
                            break;
                        case TIMEDOUT:
                            dbname = "timedouttable";
                            break;
                        case FINISHED:
                            dbname = "acceptedtable";
                            break;
                        default:
                            break;
                    }
                    Alarm_Message dbtmp = AlarmDbService.AlarmDatabase.fetchAlarm_Message(al.Db_Key, dbname);

                    // Only Flags[2] is taken from the notification's copy; the rest of the stored
                    // record is written back unchanged under the same Db_Key.
                    dbtmp.Flags[2] = al.Flags[2];                                                                                                              //Update db with on traffic response from notification
                    AlarmDbService.AlarmDatabase.updateAlarm_Message(al.Db_Key, dbtmp, dbname);
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Updated:  Alarm no: " + al.Db_Key + " in " + dbname);
                    }

                    AlarmDbService.AlarmDatabase.close();
                }
            }
        } catch (Exception e) {
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error starting Alarm Handler service: " + e.getMessage());
        }
        return START_STICKY;
    }

    /**
     * The binder's getService must have run first, since ctLinkClientService is otherwise null.
     * Registering turns on isIPConnected, which enables acknowledgements and time-out reports.
     */
    public void addAlarmHandlerEventListener(){
        ctLinkClientService.addctClientSwanMobileServerSinkListener(this);
        isIPConnected = true;
    }

    /**
     * Unregisters and turns off isIPConnected; queued alarms stay in place, but their accept,
     * decline and time-out replies are no longer sent.
     */
    public void delAlarmHandlerEventListener(){
        ctLinkClientService.delctClientSwanMobileServerSinkListener(this);
        isIPConnected = false;
    }

    /**
     * Asynchronous: the callback runs after setAlarmDetails has already queued the alarm, and only
     * a successful reply pushes it to the alarm list through SendNewAlarm.
     */
    private void getExtendedAlarmInfo(final Alarm_Message alarm) {
        Services.getExtendedAlarmInfo(this, alarm.Alarm_ID, new Services.SimpleResponseCallback<AlarmSendDto>() {
            @Override
            public void onSuccess(AlarmSendDto response) {
                // An alarm whose location equals SwanMobile.previousAlarmLocation is not sent to
                // the screen from here, though it stays queued and can still time out or be
                // answered; a null location always goes on.
                if(response.getLocation()!= null) {
                    if (response.getLocation().equals(SwanMobile.previousAlarmLocation)) {
                        return;
                    }
                }

                alarm.setExtendedInfo(response);

                SendNewAlarm(alarm);
            }

            @Override
            public void onError(String message) {
                // On failure this path does not show the alarm; the client service is told
                // instead.
                ctLinkClientService.sendAlarmResponseNotificationApiDownStatus(alarm);
            }

            @Override
            public void onTokenRefreshSuccess() {
                // After a token refresh the whole request is repeated with the same alarm object,
                // with no retry limit in this method.
                getExtendedAlarmInfo(alarm);
            }
        });
    }

    /**
     * Sets states and flags for new alarm from server
     * @param a new alarm from server
     */
    @Override
    public void onAlarmRequestNotification(Alarm_Message a) {
        // Server alarms get the same simple-mode handling as SMS alarms in onStartCommand, but
        // parse their own content through parseMessage() without an SMS, and then request extended
        // details.
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        a.Simple_Alarm_Mode_Timeout = sharedpreferences.getInt("system_alarm_simple_mode_timeout", 10*60);

        if (sharedpreferences.getBoolean("system_alarm_simple_mode", false)){
            isSimpleAlarmMode = true;
            a.Simple_Alarm_Mode[0] = true;
        }else{
            isSimpleAlarmMode = false;
            a.Simple_Alarm_Mode[0] = false;
        }

        a.parseMessage();

        notificationActive = true;

        // Queuing happens before the extended-info request, so the alarm holds its wake lock
        // reference and sits in the queue while the network call is pending.
        setAlarmDetails(a);
        getExtendedAlarmInfo(a);
    }

    /**Release the alarm wake lock taken for an alarm still in queue*/
    private void releaseIfQueued(Alarm_Message a) {
        // Looks the alarm up by Alarm_ID only and releases one wake lock reference if it is found
        // and the lock is held; an alarm no longer queued releases nothing.
        for (int i = 0; i < newalarm_array.size(); i++) {
            if (newalarm_array.get(i).Alarm_ID == a.Alarm_ID) {
                if (wakelock.isHeld()) {
                    wakelock.release();
                }
                return;
            }
        }
    }

    /**Stop timer for current alarm*/
    private void StopTimer(Alarm_Message a) {
        // Stops the timer of the queued entry, not of the passed object, matching on both Alarm_ID
        // and Alarm_Type, while the other lookups in this class match on Alarm_ID alone.
        for (int i = 0; i < newalarm_array.size(); i++) {                                                                                                //Loop through all alarms in queue
            Alarm_Message m = newalarm_array.get(i);                                                                                                   //Get alarm from queue
            if (m.Alarm_ID == a.Alarm_ID && m.Alarm_Type == a.Alarm_Type) {
                m.StopTimer();                                                                                                                            //Stop alarm timer
                break;
            }
        }
    }

    /**
     * Inserts a prepared alarm by type ordinal, with a special path for REMOTE_ACKNOWLEDGE: that
     * message is queued only if it matches a queued NEW_ALARM entry, which it retires as
     * REMOTE_ACCEPTED before taking its place as a PATIENT_CALL_ACK. An unmatched acknowledgement
     * gives back the wake lock reference setAlarmDetails took for it.
     */
    private void addAlarmToQueue(Alarm_Message animaation_array) {

        boolean button_allowed = true;
        int i;

        //Important, alarm type range assumes that categories are declared in order in Alarm_Message.java, first category being #0
        if(animaation_array.Alarm_Type == Alarm_Message.AlarmTypes.REMOTE_ACKNOWLEDGE){
            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm is remote acknowledged");
            }

            //Only queue the acknowledgement if it matches a new alarm in the queue
            button_allowed = false;
            // Only the first queued entry with the same Alarm_ID is checked; if its status is not
            // NEW_ALARM the search stops and the acknowledgement is dropped.
            for(i=0;i<newalarm_array.size();i++) {
                Alarm_Message m = newalarm_array.get(i);
                if(animaation_array.Alarm_ID == m.Alarm_ID) {
                    if (m.Status == Alarm_Message.AlarmStatus.NEW_ALARM) {                                                                                                                                                    //Check if alarm is new when acknowledged
                        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Remove alarm from UI and/or alarm stack due to remote acknowledgement");

                        // Restarts the tick so the next check comes a full TIMER_TICK after this
                        // change.
                        hAlarmChecker.removeCallbacks(rAlarmCheckTimer);
                        hAlarmChecker.postDelayed(rAlarmCheckTimer, TIMER_TICK);
                        StopTimer(m);
                        releaseIfQueued(m);

                        m.Status = Alarm_Message.AlarmStatus.REMOTE_ACCEPTED;                                                                                                                                          //Set alarm status to remote accepted
                        UpdateAlarmStatus(m);                                                                                                                                                                                                                                    //Update alarm status

                        RemoveAlarmFromStack(m);                                                                                                                                      //Alarm response received from server

                        // Retyping happens after the original is removed, so the acknowledgement
                        // is placed in the queue by the ordinal of PATIENT_CALL_ACK, not
                        // REMOTE_ACKNOWLEDGE.
                        animaation_array.Alarm_Type = Alarm_Message.AlarmTypes.PATIENT_CALL_ACK;                                                                                                                                           //Mark acknowledgement as patient call ack
                        button_allowed = true;
                    }
                    break;
                }
            }
            // The reference released here is the one setAlarmDetails acquired just before calling
            // this method.
            if(!button_allowed && wakelock.isHeld()){
                wakelock.release();                                                     //Acknowledgement not queued, release its wake lock
            }
        }

        if(button_allowed){
            if(LogService.LOG_DEBUG){
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Handle newly added alarm on alarm stack (1)");
            }

            if (newalarm_array.size() > 0) {                                                                                                      //Check if there are alarms in queue
                // Walks from the tail and inserts right after the first entry whose ordinal is at
                // least the new one. Example: ordinals [5, 3] and a new 4: index 1 (3) is smaller,
                // index 0 (5) qualifies, so it goes in at index 1, giving [5, 4, 3]; a new 3 would
                // go after the existing 3.
                for(i=newalarm_array.size()-1;i>=0;i--) {                                                                                        //iterate through all alarms in queue
                    if(LogService.LOG_DEBUG){
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Handle newly added alarm on alarm stack (2)");
                    }
                    Alarm_Message m = newalarm_array.get(i);                                                                                                   //Get alarm from queue
                    if(animaation_array.Alarm_Type.ordinal() <= m.Alarm_Type.ordinal()){                                                                       //Check if new alarm has equal or higher priority than alarm from queue
                        if(LogService.LOG_DEBUG){
                            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Handle newly added alarm on alarm stack (3)");
                        }
                        newalarm_array.add(i+1,animaation_array);
                        break;
                    }else{
                        if(LogService.LOG_DEBUG){
                            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Handle newly added alarm on alarm stack (6)");
                        }
                        // Reaching index 0 without a match means the new ordinal is above every
                        // queued one, so it goes to the head. Example: ordinals [5, 3] and a new 7
                        // give [7, 5, 3].
                        if(i == 0){
                            if(LogService.LOG_DEBUG){
                                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Handle newly added alarm on alarm stack (7)");
                            }
                            newalarm_array.add(0,animaation_array);

                            // After a head insertion, the first PATIENT_CALL_ACK found from the
                            // front, which can be the entry just inserted, is filed as
                            // REMOTE_ACCEPTED and removed; at most one acknowledgement leaves per
                            // insertion.
                            for(i=0;i<newalarm_array.size();i++) {
                                if (LogService.LOG_DEBUG) {
                                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Handle newly added alarm on alarm stack (9)");
                                }
                                Alarm_Message m2 = newalarm_array.get(i);                                                                                                  //Get alarm from queue
                                if (m2.Alarm_Type == Alarm_Message.AlarmTypes.PATIENT_CALL_ACK) {
                                    releaseIfQueued(m2);
                                    m2.Status = Alarm_Message.AlarmStatus.REMOTE_ACCEPTED;                                                                                                                                          //Set alarm status to remote accepted
                                    UpdateAlarmStatus(m2);                                                                                                                                                                                                                                    //Update alarm status
                                    RemoveAlarmFromStack(m2);

                                    if (LogService.LOG_DEBUG) {
                                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Handle newly added alarm on alarm stack (10)");
                                    }
                                    break;
                                }
                            }

                            // This break also leaves the outer loop, whose index the inner loop
                            // has reused.
                            break;
                        }
                    }
                }
            }else{
                // An empty queue takes the alarm directly, whatever its type.
                newalarm_array.add(animaation_array);        //Add first alarm to queue
                if(LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Handle newly added alarm on alarm stack (12)");
            }
        }

    }

    /**Set alarm details and add alarm to queue*/
    private void setAlarmDetails(Alarm_Message animaation_array) {
        // Gatekeeper for new alarms: Flags[3], a non-empty system phone setting, a granted access
        // PIN and no pending setup are all required. An alarm failing any gate gets no status and
        // no wake lock, and is not queued.
        final SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String sysphone = sharedpreferences.getString("settings_system_phone", "");


        if (animaation_array.Flags[3]) {
            if (!sysphone.equals("")) {                                                                                                                     //Setup is complete
                if (sharedpreferences.getBoolean("access_pin_granted", false)) {                                                                            //Check if user has entered valid pin
                    if(!sharedpreferences.getBoolean("settings_setup_pending", false)){                                                                     //Check if setup is pending
                        // Every accepted alarm starts as NEW_ALARM, which is the status a later
                        // REMOTE_ACKNOWLEDGE must find in addAlarmToQueue.
                        animaation_array.Status = Alarm_Message.AlarmStatus.NEW_ALARM;                                                                             //New alarm, not pending
                        // Flags[9] is set for ASSAULT, FIRE, HEART_ATTACK and REMOTE_ACKNOWLEDGE
                        // and cleared for the eight listed ordinary types; any other type keeps
                        // what parsing left. With Flags[9] set, an alarm sends no time-out report
                        // or accept acknowledgement and uses AlarmTime as SoundTime in normal
                        // mode.
                        switch (animaation_array.Alarm_Type) {
                            case ASSAULT:
                            case FIRE:
                            case HEART_ATTACK:
                            case REMOTE_ACKNOWLEDGE:
                                animaation_array.Flags[9] = true;

                                break;
                            case DEFAULT:
                            case INFO_TECH:
                            case BATTERY:
                            case PRESENCE:
                            case PATIENT_CALL:
                            case ASSISTANCE_CALL:
                            case DEMENTIA:
                            case EMERGENCY:
                                animaation_array.Flags[9] = false;

                                break;
                            default:
                                break;
                        }

                        // Types outside this list, such as PATIENT_CALL_ACK, are not queued and
                        // take no wake lock.
                        if (new ArrayList<Alarm_Message.AlarmTypes>(Arrays.asList(Alarm_Message.AlarmTypes.DEFAULT,
                                                                                  Alarm_Message.AlarmTypes.REMOTE_ACKNOWLEDGE,
                                                                                  Alarm_Message.AlarmTypes.INFO_TECH,
                                                                                  Alarm_Message.AlarmTypes.BATTERY,
                                                                                  Alarm_Message.AlarmTypes.PRESENCE,
                                                                                  Alarm_Message.AlarmTypes.PATIENT_CALL,
                                                                                  Alarm_Message.AlarmTypes.ASSISTANCE_CALL,
                                                                                  Alarm_Message.AlarmTypes.DEMENTIA,
                                                                                  Alarm_Message.AlarmTypes.EMERGENCY,
                                                                                  Alarm_Message.AlarmTypes.ASSAULT,
                                                                                  Alarm_Message.AlarmTypes.FIRE,
                                                                                  Alarm_Message.AlarmTypes.HEART_ATTACK)).contains(animaation_array.Alarm_Type)){

                            // One counted reference per accepted alarm; it comes back when the
                            // alarm is answered, times out, or turns out to be an unmatched
                            // acknowledgement.
                            wakelock.acquire();                                                                                                             //Set alarm wake lock
                            // Timed acquire: the screen lock lets go by itself after 100 ms.
                            wakelock_screen_up.acquire(100);
                            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmHandler Wake Lock acquired (" + animaation_array.Alarm_Type.toString() + ")");
                            animaation_array.Flags[0] = sharedpreferences.getBoolean("PREF_NAVIGATION_CHK_BOX", false); 										    //Trigger navi flag
                            animaation_array.CancelCode = sharedpreferences.getString("settings_ccode", "0#");
                            animaation_array.ExtendCode = sharedpreferences.getString("settings_pcode", "5#");

                            //Alarms with Flags[9] set use their own alarm time as sound time
                            if(isSimpleAlarmMode){
                                // SoundTime precedence is simple mode first, then Flags[9], then
                                // the sound duration setting with a default of 20. Example: in
                                // normal mode a FIRE alarm with AlarmTime 45 gets 45, and a
                                // PATIENT_CALL with no stored setting gets 20.
                                animaation_array.SoundTime = animaation_array.Simple_Alarm_Mode_Timeout;                                                 //Alarm expire time
                            }else if(animaation_array.Flags[9]){
                                animaation_array.SoundTime = animaation_array.AlarmTime;                                                //Alarm expire time
                            }else{
                                animaation_array.SoundTime = sharedpreferences.getInt("settings_sounddur", 20);                                          //Alarm expire time
                            }

                            animaation_array.Flags[1] = sharedpreferences.getBoolean("PREF_SOUND_CHK_BOX", true);                                       //Trigger sound flag
                            if (sharedpreferences.getBoolean("PREF_VIBRATE_CHK_BOX", false)) {                                                          //Alarm vibrate setting
                                animaation_array.Vibrate = sharedpreferences.getInt("settings_vibrate", 4);
                            } else {
                                animaation_array.Vibrate = 0;                                                                                           //No vibration
                            }

                            // Every field is filled in before queuing, so anything reading the
                            // queue sees a fully prepared alarm.
                            addAlarmToQueue(animaation_array);
                        }
                    }
                }
            }
        }
        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm added to alarm queue");
    }

    /**Move alarm notification to main screen*/
    private void SendNewAlarm(Alarm_Message alarm){
        // Broadcasts the alarm to any open alarm screen on every call, both for new alarms and for
        // status updates.
        Intent notifyIntent = new Intent();
        notifyIntent.putExtra("AlarmHandler_NewAlarm", alarm);
        notifyIntent.setAction("com.sttcondigi.swanmobile.ALARMHANDLER_NEWALARM");
        sendBroadcast(notifyIntent);

        if(!AlarmList.isRunning()){
            Intent activityintent = new Intent(this, AlarmList.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
            // context rather than from an activity.
            activityintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activityintent.putExtra("AlarmHandler_NewAlarm", alarm);
            startActivity(activityintent);
        }

        // A remote acceptance also sends a local broadcast with the alarm's type, name and
        // address, posted on the main looper 500 ms later.
        if(alarm.Status == Alarm_Message.AlarmStatus.REMOTE_ACCEPTED){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {@Override public void run() {
                Intent intent = new Intent("ACTION_ALARM_ACCEPTED_BY_OTHER");
                intent.putExtra("alarmType", alarm.Alarm_Type);
                intent.putExtra("name", alarm.Name);
                intent.putExtra("address", alarm.Address);

                LocalBroadcastManager.getInstance(AlarmHandler.this).sendBroadcast(intent);
            }}, 500);
        }
    }

    /**Send client or CMU time out for alarm*/
    private void SendTimeOutMessage(Alarm_Message m) {
        // Reports only alarms with Flags[7] set and only while the link listener is registered;
        // otherwise the time-out stays local.
        if(m.Flags[7]){
            if(isIPConnected){
                ctLinkClientService.onAlarmResponseNotification(m);
            }

        }
    }

    /**Update alarm status on screen*/
    private void UpdateAlarmStatus(Alarm_Message m) {
        Alarm_Message al;

        // Applies a status change to the first queued entry with the same Alarm_ID and broadcasts
        // the passed alarm, not the queued copy; nothing is broadcast when the alarm is no longer
        // queued.
        for(int i=0;i<newalarm_array.size();i++) {                             //Loop through all alarms in queue
            al = newalarm_array.get(i);                                        //Get alarm from queue
            if(al.Alarm_ID == m.Alarm_ID) {
                // Only Flags[2] and Status are copied; every other field of the queued entry keeps
                // its value.
                al.Flags[2] = m.Flags[2];                                      //Traffic condition status update
                al.Status = m.Status;                                          //New status
                SendNewAlarm(m);                                                //Send alarm to GUI
                break;
            }
        }
    }

    /**Remove alarm from queue and save in database*/
    private void RemoveAlarmFromStack(Alarm_Message al) {
        // Finds the first queued entry with the same Alarm_ID, silences it, archives it by status
        // and drops it from the queue; an alarm not in the queue is ignored.
        for(int i=0;i<newalarm_array.size();i++) {                              //loop through all alarms in queue
            Alarm_Message m2 = newalarm_array.get(i);                           //Get alarm from queue
            if(m2.Alarm_ID == al.Alarm_ID) {                                    //Check for matching alarm
                // Set on the entry before it is written, so the archived copy has Flags[4] set,
                // sound off and no vibration.
                m2.Flags[4] = true;                                             //Alarm should be removed
                m2.Flags[1] = false;                                            //Stop sound
                m2.Vibrate = 0;                                                 //Stop vibrate
                String dbname = "";

                	// Table per status: ACCEPTED and FINISHED share acceptedtable, REJECTED uses
                	// cancelledtable, TIMEDOUT timedouttable and REMOTE_ACCEPTED
                	// remoteacceptedtable; NEW_ALARM and other statuses leave the queue without a
                	// record.
                	switch (m2.Status) {

                        case ACCEPTED:
                            dbname = "acceptedtable";                           //Save alarm to accepted alarm table in database
                            break;
                        case REJECTED:
                            dbname = "cancelledtable";                          //Save alarm to cancelled alarm table in database
                            break;
                        case TIMEDOUT:
                            dbname = "timedouttable";                           //Save alarm to timed out alarm table in database
                            break;
                        case REMOTE_ACCEPTED:
                            dbname = "remoteacceptedtable";                           //Save alarm to remote accepted alarm table in database
                            break;
                        case FINISHED:
                            dbname = "acceptedtable";                           //Save alarm to accepted alarm table in database
                            break;
                        default:
                            break;
                    }

                if (!dbname.equals("")) {
                    AlarmDbService.AlarmDatabase.open();

                    long rowid = AlarmDbService.AlarmDatabase.createAlarm_Message(m2, dbname);
                    if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm inserted in " + dbname + " table with row id: " + rowid);

                    // Trims after each insert by deleting the row whose id is ALARM_STACK_SIZE
                    // below the new one. Example: inserting row 250 into a table that then holds
                    // 101 rows deletes row 150. One row goes per insert, which relies on the
                    // table's row ids following one another.
                    if (AlarmDbService.AlarmDatabase.fetchCount(dbname) > ALARM_STACK_SIZE) {
                        AlarmDbService.AlarmDatabase.deleteAlarm_Message(rowid - ALARM_STACK_SIZE, dbname);
                        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm deleted in " + dbname + " table with row id: " + (rowid - ALARM_STACK_SIZE));
                    }
                    AlarmDbService.AlarmDatabase.close();
                }
                // Removal is followed straight away by break, so the loop never reads an index
                // after the list has shifted.
                newalarm_array.remove(i);                                                                                                                 //Remove alarm from queue
                if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Remove: Alarm no: " + al.Alarm_ID + " at index: " + i);
                break;
            }
        }
    }

    /**
     * The link's other callbacks are not used by the alarm queue and do nothing here.
     */
    @Override
    public void onPhoneStatusRequest(String strGuid) {}

    @Override
    public void onAliveAckResponse(String strGuid) {}

    @Override
    public void onGroupUpdateResponse(GroupList newGroupList, GroupList oldGroupList) {}

    @Override
    public void onArchivedAlarmResponse(String strGuid, int alarmCounter, int maxCount, Archived_Data[] undeliveredArray) {}

    @Override
    public void onSetupResponse(String userName, int setupStatus, String servicedBy, String installerContact, String installerWeb, String dualPath, String fallback, String masterServer, int serverRetries, int pollingInterval, int xnText) {}

    @Override
    public void onContactPersonResponse(String strGuid, int addressid, String contactperson) {}
}

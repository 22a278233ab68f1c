/*
 * Shows one alarm's details and tracks its handling in a STATE machine held in pState. Each
 * outcome is reported by setting amsg.Status and passing amsg to the AlarmHandler singleton.
 * onCreate reads the alarm from the launching intent, registers broadcastReceiver for phone-state
 * and alarm-handler updates, and sets up the buttons. From then on, onClick, onActivityResult (for
 * dialogs started with request code 1234) and the receiver all move pState through the same shared
 * fields. Two Handler runnables also use those fields: one blinks the pending-alarm banner, the
 * other closes an accepted alarm 30 seconds after a newer alarm becomes pending. Each place that
 * closes the screen calls endActivity, and onDestroy then sends one last report.
 */
package com.dravavia.assist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.arch.core.util.Function;

import com.dravavia.assist.Activities.Alertbox;
import com.dravavia.assist.Activities.AlertboxRejected;
import com.dravavia.assist.Activities.CallEndedDialog;
import com.dravavia.assist.Activities.CallInfoActivity;
import com.dravavia.assist.Activities.New_Alarm;

public class AlarmDetailTabOld extends Activity implements View.OnClickListener {

    /**
     * Phases of the shown alarm. NEWALARM is the undecided start and ACCEPTED follows acceptance.
     * CALLING is set while the call-back dialog or dialer is up, and onResume turns it back into
     * ACCEPTED. CONNECTED is set on off-hook and CALLED when the line goes idle after that.
     * TIMEDOUT, REJECTED, WITHDRAWED and WITHDRAWED_SOUND are each set just before endActivity.
     */
    private enum STATE {
        NEWALARM, ACCEPTED, REJECTED, TIMEDOUT, CALLING, CALLED, CONNECTED, WITHDRAWED, WITHDRAWED_SOUND;
    }

    /**
     * Milliseconds before rNewAlarmTimeout closes an accepted alarm once a newer one is pending
     * (30000 ms = 30 s). The isTimeOutRunning flag keeps it to one countdown at a time.
     */
    private static final int ALARM_TIMEOUT = 30000;

    /**
     * Alarm shown here, taken from the "NewAlarm" extra, and may be null. Its Status field is
     * overwritten before each report to alarmHandlerService. Some branches also set it without
     * reporting, so the value matters again when onDestroy sends its final report.
     */
    private Alarm_Message amsg;
    /**
     * Stays unset until onCreate reaches the status checks. It is never reset from an end state,
     * because every end state is followed by endActivity.
     */
    private STATE pState;
    /**
     * True while rNewAlarmTimeout is posted, so a second pending-alarm update cannot restart the
     * countdown. Only a REMOVE_PENDING update clears it again.
     */
    private boolean isTimeOutRunning;
    /**
     * True while another alarm waits behind this one. getNewAlarmStatus turns it into the
     * Alert_NewAlarm value passed to dialogs.
     */
    private boolean isnewalarm;
    /**
     * One Intent reused for every pending-state broadcast to open dialogs. Its action and
     * "Alarm_Update" extra are rewritten before each send, so the last value written is the one
     * sent.
     */
    private Intent alertbox_pending_newalarm;
    private Button btnAccept;
    private Button btnReject;
    private TextView tName;
    private TextView tAddress;
    private String sGoogleAddress;

    /**
     * Banner owned by the parent New_Alarm activity's layout, not by this activity's own content
     * view.
     */
    private TextView newalarm;
    /**
     * Blink phase flipped by rShowNewAlarm on each run; onCreate resets it to false.
     */
    private boolean inverse;
    /**
     * Created with the constructing thread's looper, which for an activity is the UI thread, so
     * the blink runnable may touch views directly.
     */
    private final Handler hShowNewAlarm = new Handler();

    /* Ends the shown alarm when a new alarm stays pending */
    private Handler hNewAlarmTimeout = new Handler();
    /**
     * Set in onCreate from the preference or from the alarm's Flags[9]. In this mode the reject
     * button is hidden and accept becomes a confirm-and-finish button instead of a call-back.
     */
    private boolean isSimpleAlarmMode;
    private SharedPreferences prefs;

    /**
     * Singleton that receives every status report from this screen.
     */
    private AlarmHandler alarmHandlerService;

    /**
     * Handles two kinds of broadcast in one pass. Phone state from the TelephonyManager extras is
     * handled first. If that part did not return, the "Alarm_Update" visibility value is checked
     * against each AlarmVisibility case in turn.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts without extras carry neither state and are ignored.
            Bundle extras = intent.getExtras();
            if (extras == null)
                return;

            String ring_state = extras.getString(TelephonyManager.EXTRA_STATE);
            String alarm_state = extras.getString("Alarm_Update");

            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Received ring state: " + ring_state + "  Received alarm_state: " + alarm_state);
            }

            if (ring_state != null) {

                if (ring_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Phone Ringing Event");
                    }
                }
                // Reports OFFHOOK without keeping it: the status is swapped in only for the
                // handleUserAlarmResponse call and then restored. Later reports therefore start
                // from the earlier status. This runs in any pState, and setting CONNECTED is what
                // lets the IDLE branch treat the next idle as the end of the call.
                if (ring_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    Alarm_Message.AlarmStatus oldStatus = amsg.Status;
                    amsg.Status = Alarm_Message.AlarmStatus.OFFHOOK;
                    alarmHandlerService.handleUserAlarmResponse(amsg);
                    amsg.Status = oldStatus;
                    pState = STATE.CONNECTED;
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Phone Offhook Event");
                    }
                }
                // Idle counts as the end of a call only after CONNECTED. Idle at any other time
                // just falls through to the alarm_state checks.
                if (ring_state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    if (pState == STATE.CONNECTED) {
                        pState = STATE.CALLED;
                        // Flags[2] is set on the shared message before either path below reports
                        // it.
                        amsg.Flags[2] = true;
                        // With Flags[4] set, the alarm goes back to the AlarmHandler service as an
                        // OLD_ALARM_STATUS intent carrying amsg, and no FINISHED is reported.
                        // Without Flags[4], FINISHED is reported directly.
                        if (amsg.Flags[4]) {
                            Intent i = new Intent(context, AlarmHandler.class);
                            i.setAction("com.sttcondigi.swanmobile.OLD_ALARM_STATUS");
                            i.putExtra("AlarmToUpdate", amsg);
                            startService(i);
                            endActivity();
                            return;
                        }
                        amsg.Status = Alarm_Message.AlarmStatus.FINISHED;
                        alarmHandlerService.handleUserAlarmResponse(amsg);
                        endActivity();
                        return;
                    }
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Phone Idle Event");
                    }
                }

            }
            // A pure phone-state broadcast ends here, after the call handling above.
            if (alarm_state == null) {
                if (LogService.LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Leaving Broadcast receiver. alarm_status == null");
                }
                return;
            }
            // new alarm during another alarm show
            if (alarm_state.equals(AlarmHandler.AlarmVisibility.SHOW_PENDING.toString())) {
                // Starts the banner blink after 10 ms, shows the banner, and broadcasts
                // SHOW_PENDING to any open dialog. The 30 s countdown starts only when this alarm
                // is already ACCEPTED, Flags[4] is clear and no countdown runs. In NEWALARM the
                // countdown starts later, when the user accepts and isnewalarm is already true.
                isnewalarm = true;
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                hShowNewAlarm.postDelayed(rShowNewAlarm, 10);
                newalarm.setVisibility(View.VISIBLE);
                alertbox_pending_newalarm.setAction("com.sttcondigi.swanmobile.PENDING_NEWALARM_STATUS");
                alertbox_pending_newalarm.putExtra("Alarm_Update", AlarmHandler.AlarmVisibility.SHOW_PENDING.toString());
                sendBroadcast(alertbox_pending_newalarm);
                if ((pState == STATE.ACCEPTED) && (!amsg.Flags[4]) && (!isTimeOutRunning)) {
                    isTimeOutRunning = true;
                    hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                    hNewAlarmTimeout.postDelayed(rNewAlarmTimeout, ALARM_TIMEOUT);
                }
            }
            // receiving new alarm with sound
            if (alarm_state.equals(AlarmHandler.AlarmVisibility.SHOW_PENDING_WITHSOUND.toString())) {
                // Handled exactly like SHOW_PENDING, and the broadcast to dialogs also carries
                // SHOW_PENDING, not the with-sound value.
                isnewalarm = true;
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                hShowNewAlarm.postDelayed(rShowNewAlarm, 10);
                newalarm.setVisibility(View.VISIBLE);
                alertbox_pending_newalarm.setAction("com.sttcondigi.swanmobile.PENDING_NEWALARM_STATUS");
                alertbox_pending_newalarm.putExtra("Alarm_Update", AlarmHandler.AlarmVisibility.SHOW_PENDING.toString());
                sendBroadcast(alertbox_pending_newalarm);
                if ((pState == STATE.ACCEPTED) && (!amsg.Flags[4]) && (!isTimeOutRunning)) {
                    isTimeOutRunning = true;
                    hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                    hNewAlarmTimeout.postDelayed(rNewAlarmTimeout, ALARM_TIMEOUT);
                }
            }
            // removal of new alarm during another alarm
            if (alarm_state.equals(AlarmHandler.AlarmVisibility.REMOVE_PENDING.toString())) {
                // Cancels the countdown and the blink and hides the banner. The open dialog then
                // receives REMOVE_PENDING.
                isTimeOutRunning = false;
                hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                isnewalarm = false;
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                newalarm.setVisibility(View.INVISIBLE);
                alertbox_pending_newalarm.setAction("com.sttcondigi.swanmobile.PENDING_NEWALARM_STATUS");
                alertbox_pending_newalarm.putExtra("Alarm_Update", AlarmHandler.AlarmVisibility.REMOVE_PENDING.toString());
                sendBroadcast(alertbox_pending_newalarm);
            }
            // timeout of an alarm
            if (alarm_state.equals(AlarmHandler.AlarmVisibility.REMOVE_WITHSOUND.toString())) {
                // Reports TIMEDOUT only for an undecided alarm, or an accepted one in simple mode.
                // For example, ACCEPTED in call-back mode closes without a TIMEDOUT report, so
                // onDestroy reports OFF_UI instead.
                if ((pState == STATE.NEWALARM) || ((pState == STATE.ACCEPTED) && (isSimpleAlarmMode))) {
                    pState = STATE.TIMEDOUT;
                    amsg.Status = Alarm_Message.AlarmStatus.TIMEDOUT;
                    alarmHandlerService.handleUserAlarmResponse(amsg);
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm timed out");
                    }
                }
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                newalarm.setVisibility(View.INVISIBLE);
                endActivity();
                return;
            }
            // Same handling as REMOVE_WITHSOUND.
            if (alarm_state.equals(AlarmHandler.AlarmVisibility.REMOVE.toString())) {
                if ((pState == STATE.NEWALARM) || ((pState == STATE.ACCEPTED) && (isSimpleAlarmMode))) {
                    pState = STATE.TIMEDOUT;
                    amsg.Status = Alarm_Message.AlarmStatus.TIMEDOUT;
                    alarmHandlerService.handleUserAlarmResponse(amsg);
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm timed out");
                    }
                }
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                newalarm.setVisibility(View.INVISIBLE);
                endActivity();
                return;
            }
            // withdrawment of an alarm
            if (alarm_state.equals(AlarmHandler.AlarmVisibility.WITHDRAW_WITHSOUND.toString())) {
                // Withdrawal sends no report of its own. Only pState changes, so the report the
                // handler receives is the OFF_UI one from onDestroy.
                if ((pState == STATE.NEWALARM) || (pState == STATE.ACCEPTED)) {
                    pState = STATE.WITHDRAWED_SOUND;
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm withdrawed");
                    }

                }
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                newalarm.setVisibility(View.INVISIBLE);
                endActivity();
                return;
            }
            // Same as WITHDRAW_WITHSOUND but with pState set to WITHDRAWED.
            if (alarm_state.equals(AlarmHandler.AlarmVisibility.WITHDRAW.toString())) {
                if ((pState == STATE.NEWALARM) || (pState == STATE.ACCEPTED)) {
                    pState = STATE.WITHDRAWED;
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm withdrawd");
                    }
                }
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                newalarm.setVisibility(View.INVISIBLE);
                endActivity();
            }
            // remote acceptment of an alarm
            if (alarm_state.equals(AlarmHandler.AlarmVisibility.REMOTE_ACK_WITHSOUND.toString())) {
                // Only an undecided alarm reacts to a remote acknowledgement. REMOTE_ACCEPTED is
                // stored but not reported here; onDestroy keeps it and sends it.
                if (pState == STATE.NEWALARM) {
                    pState = STATE.WITHDRAWED_SOUND;
                    hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                    newalarm.setVisibility(View.INVISIBLE);
                    amsg.Status = Alarm_Message.AlarmStatus.REMOTE_ACCEPTED;
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm remote accepted");
                    }
                    endActivity();
                    return;
                }
            }
            // Same as REMOTE_ACK_WITHSOUND but with pState set to WITHDRAWED.
            if (alarm_state.equals(AlarmHandler.AlarmVisibility.REMOTE_ACK.toString())) {
                if (pState == STATE.NEWALARM) {
                    pState = STATE.WITHDRAWED;
                    hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                    newalarm.setVisibility(View.INVISIBLE);
                    amsg.Status = Alarm_Message.AlarmStatus.REMOTE_ACCEPTED;
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm remote accepted");
                    }
                    endActivity();
                    return;
                }
            }
            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Leaving Broadcast receiver");
            }
        }
    };

    /**
     * Posted only while a newer alarm is pending and this one is accepted. When it fires it
     * reports FINISHED and closes the screen. onDestroy then follows with a second report, OFF_UI,
     * because the status is not REMOTE_ACCEPTED.
     */
    private final Runnable rNewAlarmTimeout = new Runnable() {

        @Override
        public void run() {
            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm terminated due to pending new alarm");
            }
            hNewAlarmTimeout.removeCallbacks(this);
            amsg.Status = Alarm_Message.AlarmStatus.FINISHED;
            alarmHandlerService.handleUserAlarmResponse(amsg);
            endActivity();
            return;
        }
    };

    /**
     * Re-posts itself every 750 ms until removeCallbacks stops it. Started with a 10 ms delay, the
     * banner shows focus-coloured text on a transparent background at 10 ms, white on focus at 760
     * ms, and so on alternately.
     */
    private final Runnable rShowNewAlarm = new Runnable() {

        @Override
        public void run() {
            if (!inverse) {
                inverse = true;
                newalarm.setTextColor(getResources().getColor(R.color.stt_focus));
                newalarm.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                inverse = false;
                newalarm.setTextColor(getResources().getColor(R.color.white1));
                newalarm.setBackgroundColor(getResources().getColor(R.color.stt_focus));
            }
            hShowNewAlarm.postDelayed(this, 750);
        }
    };

    /**
     * The order of steps matters here. The receiver is registered before the null check on amsg,
     * so onDestroy's unregister always has a matching registration, even when the activity ends at
     * once. The banner lookup casts getParent() to New_Alarm, so this activity must be hosted
     * inside New_Alarm.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_alarm_detail);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        /* Get the message from the intent */
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // May be null if the extra is missing; that case is handled only after the receiver and
        // buttons are set up.
        amsg = extras.getParcelable("NewAlarm");
        boolean isQueued = extras.getBoolean("QueuedAlarm");

        // The preference forces simple mode. Otherwise the alarm's Flags[9] decides, and a missing
        // alarm gives false.
        if (prefs.getBoolean("system_alarm_simple_mode", false)) {
            isSimpleAlarmMode = true;
        } else {
            isSimpleAlarmMode = amsg != null && amsg.Flags[9];
        }

        Function<String, Object> getSystemService = new Function<String, Object>() {
            public Object apply(String s) {
                return getSystemService(s);
            }
        };

        alarmHandlerService = AlarmHandler.getInstance();
        isTimeOutRunning = false;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intentFilter.addAction("com.sttcondigi.swanmobile.ALARMHANDLER_EXTRA_INFO");
        // The registerReceiver overload that takes an export flag exists from API 33. There the
        // receiver is registered as not exported, and older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, intentFilter);
        }

        newalarm = (TextView) ((New_Alarm) getParent()).findViewById(R.id.newalarm_pendingalarm_text);
        alertbox_pending_newalarm = new Intent();
        // registering button listener
        btnAccept = (Button) findViewById(R.id.newalarm_acceptbutton);
        btnAccept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accept, 0, 0, 0);
        btnAccept.setOnClickListener(this);
        btnReject = (Button) findViewById(R.id.newalarm_rejectbutton);
        btnReject.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reject, 0, 0, 0);
        btnReject.setOnClickListener(this);

        // Simple mode leaves a single accept button with the simple label. Otherwise both buttons
        // show, with the normal accept label.
        if (isSimpleAlarmMode) {
            btnReject.setVisibility(View.GONE);
            btnAccept.setText(R.string.newalarmaccept_button_simple);
        } else {
            btnReject.setVisibility(View.VISIBLE);
            btnAccept.setText(R.string.newalarmaccept_button);
        }

        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDetailTab created");
        }
        if (amsg == null) {
            endActivity();
            return;
        }
        inverse = false;
        isnewalarm = false;
        // Flags[4], or an alarm that already arrives ACCEPTED, opens straight in the accepted
        // layout and differs only in the simple-mode label. Any other status starts at NEWALARM.
        if (amsg.Flags[4]) {
            setAcceptedAlarmLabels(R.string.newalarmaccept_button_simple);
        } else if (amsg.Status == Alarm_Message.AlarmStatus.ACCEPTED) {
            setAcceptedAlarmLabels(R.string.newalarmaccept_button_simple_remove);
        } else {
            pState = STATE.NEWALARM;
            // A queued alarm opens with the banner blinking and dialogs told SHOW_PENDING. No
            // countdown starts here because pState is still NEWALARM.
            if (isQueued) {
                isnewalarm = true;
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                hShowNewAlarm.postDelayed(rShowNewAlarm, 10);
                newalarm.setVisibility(View.VISIBLE);
                alertbox_pending_newalarm.setAction("com.sttcondigi.swanmobile.PENDING_NEWALARM_STATUS");
                alertbox_pending_newalarm.putExtra("Alarm_Update", AlarmHandler.AlarmVisibility.SHOW_PENDING.toString());
                sendBroadcast(alertbox_pending_newalarm);
            }
            if ((amsg.Flags[1])) {
                // True when Remaining_Time exceeds SoundTime or exceeds 2. For example,
                // Remaining_Time 1 with SoundTime 0 passes, but Remaining_Time 2 with SoundTime 5
                // fails both tests, so nothing is auto-accepted.
                if ((amsg.Remaining_Time > amsg.SoundTime) || (amsg.Remaining_Time > 2)) {
                    // check if alarm should be autoaccepted
                    if ((amsg.Flags[9]) && (amsg.Alarm_Type == Alarm_Message.AlarmTypes.PATIENT_CALL_ACK)) {
                        btnAccept.setText(R.string.newalarmaccept_button_simple);
                        hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                        // Only queued alarms start the 30 s countdown on auto-accept, matching
                        // what a manual accept does.
                        if ((isnewalarm) && (!isTimeOutRunning)) {
                            isTimeOutRunning = true;
                            hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                            hNewAlarmTimeout.postDelayed(rNewAlarmTimeout, ALARM_TIMEOUT);
                        }
                        pState = STATE.ACCEPTED;
                        // AUTO_ACCEPTED is reported at once and pState becomes ACCEPTED, so the
                        // buttons then behave as after a manual accept.
                        amsg.Status = Alarm_Message.AlarmStatus.AUTO_ACCEPTED;
                        alarmHandlerService.handleUserAlarmResponse(amsg);
                        if (LogService.LOG_DEBUG) {
                            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm accepted by remote user");
                        }
                    }
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Soundtime: " + amsg.SoundTime);
                    }
                }
            }

        }

        // Reached only with a non-null amsg, since a null alarm returned above.
        tName = (TextView) findViewById(R.id.newalarmname_text);
        tAddress = (TextView) findViewById(R.id.newalarmaddress_text);
        TextView tDetails = (TextView) findViewById(R.id.newalarmdetails_text);
        TextView tPhone = (TextView) findViewById(R.id.newalarmphone_text);
        tName.setText(amsg.Name);
        tAddress.setText(amsg.Address);
        tDetails.setText(amsg.Details);
        tPhone.setText(amsg.ClientPhoneNumber_UI);

        // if enabled in options, the address is clickable and opens then google
        // maps
        // to naviagte to it
        if (prefs.getBoolean("PREF_NAVIGATION_CHK_BOX", false)) {
            // Registers this activity as click listener, but onClick handles no address id, and
            // the touch listener below consumes every touch event.
            tAddress.setOnClickListener(this);
            tAddress.setTextColor(getResources().getColor(R.color.blue));
            // Keeps the plain address text for the navigation URI before the underline span
            // replaces the view's text.
            sGoogleAddress = (String) tAddress.getText();
            SpannableString spanString = new SpannableString(sGoogleAddress);
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            tAddress.setText(spanString);
            // Bold on press and normal on release, which also opens navigation. Returning true
            // consumes every event, so the address reacts only through this listener.
            tAddress.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tAddress.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        tAddress.setTypeface(Typeface.DEFAULT);
                        // The raw address follows "google.navigation:q=" unencoded. Without an app
                        // for that scheme the ActivityNotFoundException is only logged.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + sGoogleAddress));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            LogService.getInstance().writeToLog("ERROR", "SwanMobile",
                                    "Navigation failed: " + ex.getMessage());
                        }
                    }
                    return true;
                }
            });
        } else {
            tAddress.setTextColor(getResources().getColor(R.color.black1));
        }
    }

    /**
     * Puts the screen into ACCEPTED and relabels the buttons. confirmationStringID is used only in
     * simple mode. Without a client number, call-back mode shows a disabled call button. With a
     * number, the call button is enabled and its icon shows whether the SIM is ready. In every
     * non-simple case reject becomes the break button.
     */
    private void setAcceptedAlarmLabels(int confirmationStringID) {
        pState = STATE.ACCEPTED;
        if (amsg.ClientPhoneNumber.length() == 0) {
            if (isSimpleAlarmMode) {
                btnAccept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accept, 0, 0, 0);
                btnAccept.setText(confirmationStringID);
            } else {
                btnAccept.setText(R.string.newalarmcall_button);
                btnAccept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_call2, 0, 0, 0);
                btnAccept.setEnabled(false);
                btnReject.setText(R.string.newalarmbreak_button);
            }
        } else {
            TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            int simState = tManager.getSimState();
            if (isSimpleAlarmMode) {
                btnAccept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accept, 0, 0, 0);
                btnAccept.setText(confirmationStringID);
            } else {
                if (simState == TelephonyManager.SIM_STATE_READY) {
                    btnAccept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_call, 0, 0, 0);
                } else {
                    btnAccept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_call2, 0, 0, 0);
                }
                btnAccept.setText(R.string.newalarmcall_button);
                btnAccept.setEnabled(true);
                btnReject.setText(R.string.newalarmbreak_button);
            }
        }
    }

    /**
     * The platform delivers onActivityResult before onResume, so the CALLING case there still sees
     * CALLING. After that, returning from the dialog or dialer puts the screen back to ACCEPTED,
     * and call can be pressed again.
     */
    public void onResume() {
        super.onResume();
        if (pState == STATE.CALLING) {
            pState = STATE.ACCEPTED;
        }
    }

    /**
     * Nothing is saved. A recreated activity rebuilds its state from the launching intent in
     * onCreate.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Stops both runnables and unregisters the receiver before the final report, so no later
     * broadcast or timer can touch amsg after it.
     */
    public void onDestroy() {
        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDetailTab onDestroy called");
        }
        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
        hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
        unregisterReceiver(broadcastReceiver);
        // The handler gets a final report on destroy whenever an alarm was shown. It is OFF_UI
        // unless a remote acknowledgement has already set REMOTE_ACCEPTED.
        if (amsg != null) {
            if (amsg.Status != Alarm_Message.AlarmStatus.REMOTE_ACCEPTED) {
                amsg.Status = Alarm_Message.AlarmStatus.OFF_UI;
            }
            alarmHandlerService.handleUserAlarmResponse(amsg);
        }
        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDetailTab destroyed");
        }
        super.onDestroy();
    }

    public void onBackPressed() {
        // Back key is ignored while an alarm is shown
    }

    /**
     * All dialogs here use request code 1234, and requestCode is not checked. resultCode is
     * compared with the ordinals of Alertbox.ReturnCode, so dialogs must return those ordinals.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (pState) {
            case NEWALARM:
                // In NEWALARM the dialog is the reject confirmation, so its accept result means
                // the user confirmed rejection. REJECTED is reported and the screen closes.
                if (resultCode == Alertbox.ReturnCode.ACCEPTED.ordinal()) {
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned ok");
                    }
                    pState = STATE.REJECTED;
                    amsg.Status = Alarm_Message.AlarmStatus.REJECTED;
                    alarmHandlerService.handleUserAlarmResponse(amsg);
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm rejected by user");
                    }
                    endActivity();
                    return;
                }
                if (resultCode == Alertbox.ReturnCode.REJECTED.ordinal()) {
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned canceled");
                    }
                    // nothing else to do
                }
                if (resultCode == Alertbox.ReturnCode.TIMEDOUT.ordinal()) {
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned timedout");
                    }
                    // nothing else to do
                }
                break;
            case ACCEPTED:
                // In ACCEPTED the dialog is the terminate confirmation, so accept cancels the
                // countdown, reports FINISHED and closes.
                if (resultCode == Alertbox.ReturnCode.ACCEPTED.ordinal()) {
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned ok");
                    }
                    hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                    amsg.Status = Alarm_Message.AlarmStatus.FINISHED;
                    alarmHandlerService.handleUserAlarmResponse(amsg);
                    endActivity();
                    return;
                }
                if (resultCode == Alertbox.ReturnCode.REJECTED.ordinal()) {
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned canceled");
                    }
                    // nothing else to do
                }
                if (resultCode == Alertbox.ReturnCode.TIMEDOUT.ordinal()) {
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned timedout");
                    }
                    // nothing else to do
                }
                break;
            case CALLING:
                // Only a TIMEDOUT result continues to dialing. The call-back info dialog is opened
                // with buttons hidden and a show time of 5, and this case expects it to end that
                // way.
                if (resultCode == Alertbox.ReturnCode.TIMEDOUT.ordinal()) {
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned timedout");
                    }
                    try {
                        // Registered before the dialer starts, so hanging up opens CallEndedDialog
                        // with the alarm. FLAG_ACTIVITY_NEW_TASK is needed because the dialog is
                        // started from the application context.
                        PhoneStateBroadcastReceiver.SetHangupAction(new Runnable() {

                            public void run() {
                                Intent i = new Intent(getApplicationContext(), CallEndedDialog.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("amsg", amsg);
                                startActivity(i);
                            }

                        });
                        // ACTION_DIAL opens the dialer with the client number filled in; the user
                        // still places the call. A SecurityException is logged only in debug,
                        // while a missing dialer is logged as an error.
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        String s = "tel:" + amsg.ClientPhoneNumber;
                        i.setData(Uri.parse(s));
                        try {
                            startActivity(i);
                            if (LogService.LOG_DEBUG) {
                                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Calling progressing ...");
                            }
                        } catch (SecurityException e) {
                            if (LogService.LOG_DEBUG) {
                                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Calling failed due to missing permission");
                            }
                        }
                    } catch (ActivityNotFoundException ex) {
                        LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Call failed: " + ex.getMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The accept button advances the alarm (accept, then call back or finish). The reject button
     * opens a confirmation dialog or finishes, depending on pState.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.newalarm_acceptbutton) {
            // user accepted the alarm
            switch (pState) {
                case NEWALARM:
                    // Clears any countdown, then starts a fresh 30 s one if a newer alarm is
                    // already pending.
                    hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                    if ((isnewalarm) && (!isTimeOutRunning)) {
                        isTimeOutRunning = true;
                        hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                        hNewAlarmTimeout.postDelayed(rNewAlarmTimeout, ALARM_TIMEOUT);
                    }
                    pState = STATE.ACCEPTED;
                    // ACCEPTED is stored here but reported only on the no-call path below. Simple
                    // mode and the call-back layout just change labels and wait for the next
                    // press.
                    amsg.Status = Alarm_Message.AlarmStatus.ACCEPTED;
                    if (LogService.LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm accepted by user");
                    }
                    if (isSimpleAlarmMode) {
                        btnAccept.setText(R.string.newalarmaccept_button_simple_remove);
                    } else {
                        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        int simState = tManager.getSimState();
                        // With no number to call or a SIM that is not ready, acceptance is
                        // reported and the screen closes, because a call-back is impossible.
                        if ((amsg.ClientPhoneNumber.length() == 0) || (simState != TelephonyManager.SIM_STATE_READY)) {
                            amsg.Status = Alarm_Message.AlarmStatus.ACCEPTED;
                            alarmHandlerService.handleUserAlarmResponse(amsg);
                            endActivity();
                            return;
                        } else {
                            btnAccept.setText(R.string.newalarmcall_button);
                            btnReject.setText(R.string.newalarmbreak_button);
                            btnAccept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phone_call, 0, 0, 0);
                        }
                    }
                    break;
                // Simple mode finishes here. Otherwise the countdown is cancelled so it cannot
                // close the screen during the call, and pState becomes CALLING.
                case ACCEPTED:
                case CALLED:
                    if (isSimpleAlarmMode) {
                        hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                        amsg.Status = Alarm_Message.AlarmStatus.FINISHED;
                        alarmHandlerService.handleUserAlarmResponse(amsg);
                        endActivity();
                        return;
                    }
                    // prevent the timeout from timeing out ...
                    hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                    pState = STATE.CALLING;
                    if (prefs.getBoolean("PREF_SHOW_INFO_DIALBACK_CHK_BOX", true)) {
                        Bundle info = new Bundle();
                        info.putInt("Alert_Icon", R.drawable.alert);
                        // An empty ExtendCode gives only the cancel-code sentence; otherwise the
                        // extend-code sentence is appended after it.
                        if (amsg.ExtendCode.equals("")) {
                            info.putString("Alert_Text", getString(R.string.newalarm_dialup_info_text) + " " + tName.getText() + "\n\n" + getString(R.string.newalarm_dialup_info_text1) + " " + amsg.CancelCode + " " + getString(R.string.newalarm_dialup_info_text2));
                        } else {
                            info.putString("Alert_Text", getString(R.string.newalarm_dialup_info_text) + " " + tName.getText() + "\n\n" + getString(R.string.newalarm_dialup_info_text1) + " " + amsg.CancelCode + " " + getString(R.string.newalarm_dialup_info_text2) +
                                    getString(R.string.newalarm_dialup_info_text1) + " " + amsg.ExtendCode + " " + getString(R.string.newalarm_dialup_info_text3));
                        }
                        info.putString("Alert_Accept_Button_Text", getString(R.string.newalarm_alert_accept_btn_text));
                        info.putString("Alert_Reject_Button_Text", getString(R.string.newalarm_alert_reject_btn_text));
                        info.putBoolean("Alert_Accept_Vibrate", false);
                        info.putBoolean("Alert_Reject_Vibrate", false);
                        // A show time of 5 with hidden buttons, so the result arrives as TIMEDOUT
                        // and onActivityResult then dials.
                        info.putInt("Alert_ShowTime", 5);
                        info.putBoolean("Alert_HideButtons", true);
                        info.putInt("Alert_NewAlarm", getNewAlarmStatus());
                        Intent alert = new Intent(this, CallInfoActivity.class);
                        alert.putExtra("alertMessage", info);
                        startActivityForResult(alert, 1234);
                    } else {

                        try {
                            PhoneStateBroadcastReceiver.SetHangupAction(new Runnable() {

                                public void run() {
                                    Intent i = new Intent(getApplicationContext(), CallEndedDialog.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("amsg", amsg);
                                    startActivity(i);
                                }

                            });
                            Intent i = new Intent(Intent.ACTION_DIAL);
                            String s = "tel:" + amsg.ClientPhoneNumber;
                            i.setData(Uri.parse(s));
                            try {
                                startActivity(i);
                                if (LogService.LOG_DEBUG) {
                                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Calling progressing ...");
                                }
                            } catch (SecurityException e) {
                                if (LogService.LOG_DEBUG) {
                                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Calling failed due to missing permission");
                                }
                            }
                        } catch (ActivityNotFoundException ex) {
                            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Call failed: " + ex.getMessage());
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (id == R.id.newalarm_rejectbutton) {
            switch (pState) {
                // An undecided alarm is rejected only through the confirmation dialog, whose
                // accept result onActivityResult turns into REJECTED.
                case NEWALARM:
                    Bundle info = new Bundle();
                    info.putInt("Alert_Icon", R.drawable.alert);
                    info.putString("Alert_Text", getString(R.string.alert_box_reject_header));
                    info.putString("Alert_Accept_Button_Text", getString(R.string.alert_box_reject));
                    info.putString("Alert_Reject_Button_Text", getString(R.string.newalarm_alert_reject_btn_text));
                    info.putBoolean("Alert_Accept_Vibrate", false);
                    info.putBoolean("Alert_Reject_Vibrate", false);
                    info.putInt("Alert_ShowTime", 0);
                    info.putBoolean("Alert_HideButtons", false);
                    info.putInt("Alert_NewAlarm", getNewAlarmStatus());
                    Intent alert = new Intent(this, AlertboxRejected.class);
                    alert.putExtra("alertMessage", info);
                    startActivityForResult(alert, 1234);
                    break;
                case ACCEPTED:
                case CALLING:
                    // With Flags[4] set, reject closes the screen without a dialog or report here.
                    // onDestroy then reports OFF_UI.
                    if (amsg.Flags[4]) {
                        endActivity();
                        return;
                    }
                    Bundle info1 = new Bundle();
                    info1.putInt("Alert_Icon", R.drawable.alert);
                    info1.putString("Alert_Text", getString(R.string.newalarm_alert_terminate_text));
                    info1.putString("Alert_Accept_Button_Text", getString(R.string.newalarm_alert_accept_btn_text));
                    info1.putString("Alert_Reject_Button_Text", getString(R.string.newalarm_alert_reject_btn_text));
                    info1.putBoolean("Alert_Accept_Vibrate", false);
                    info1.putBoolean("Alert_Reject_Vibrate", false);
                    info1.putInt("Alert_ShowTime", 0);
                    info1.putBoolean("Alert_HideButtons", false);
                    info1.putInt("Alert_NewAlarm", getNewAlarmStatus());
                    Intent alert1 = new Intent(this, AlertboxRejected.class);
                    alert1.putExtra("alertMessage", info1);
                    startActivityForResult(alert1, 1234);
                    break;
                // After a call, reject reports FINISHED directly without confirmation, except with
                // Flags[4], which just closes.
                case CALLED:
                case CONNECTED:
                    if (amsg.Flags[4]) {
                        endActivity();
                        return;
                    }
                    amsg.Status = Alarm_Message.AlarmStatus.FINISHED;
                    alarmHandlerService.handleUserAlarmResponse(amsg);
                    endActivity();
                    return;
                default:
                    break;
            }
        }
    }

    /**
     * Gives 2 while another alarm is pending and 0 otherwise; sent to dialogs as "Alert_NewAlarm".
     */
    private int getNewAlarmStatus() {
        if (isnewalarm == true)
            return 2;
        else
            return 0;
    }

    /**
     * Stops both runnables so neither fires between finish and onDestroy. finishActivity(1234)
     * also closes any dialog still open from this screen. onDestroy then sends the final report.
     */
    private void endActivity() {
        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
        hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
        this.finishActivity(1234);
        this.finish();
    }

}

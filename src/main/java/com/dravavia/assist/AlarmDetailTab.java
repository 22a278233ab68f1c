/*
 * Shows one incoming alarm on a full-screen card, lets the user accept, reject or call back, and
 * reports each decision by setting amsg.Status and passing the message to the AlarmHandler
 * singleton's handleUserAlarmResponse. onCreate reads the Alarm_Message from the launching intent,
 * fills the card, can add a map with a driving route, and registers one receiver for phone-state
 * changes and alarm-handler updates. The private STATE held in pState is shared by that receiver,
 * onClick, onActivityResult and onResume, and each reads it to decide which step is allowed. Two
 * Handler runnables use the same fields: one blinks a banner while another alarm is pending, and
 * the other ends this alarm 30 s after acceptance when a newer one waits. endActivity cancels both
 * runnables and closes any dialog started with request code 1234 before finishing. onDestroy then
 * sends a last OFF_UI status unless the user left with Back.
 */
package com.dravavia.assist;

import static com.dravavia.assist.LogService.LOG_DEBUG;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.util.Function;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.dravavia.assist.AlarmHandler.AlarmVisibility;
import com.dravavia.assist.Alarm_Message.AlarmStatus;
import com.dravavia.assist.Alarm_Message.AlarmTypes;
import com.dravavia.assist.Activities.AlarmHistoryTab;
import com.dravavia.assist.Activities.Alertbox;
import com.dravavia.assist.Activities.AlertboxRejected;
import com.dravavia.assist.Activities.CallEndedDialog;
import com.dravavia.assist.Activities.CallInfoActivity;
import com.dravavia.assist.databinding.NewAlarmDetailBinding;
import com.dravavia.assist.utils.ViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AlarmDetailTab extends AppCompatActivity implements View.OnClickListener {

    /**
     * Delay in milliseconds (30 s) before rNewAlarmTimeout finishes an accepted alarm while
     * another alarm is pending.
     */
    private static final int ALARM_TIMEOUT = 30000;
    /**
     * Drives the blinking banner; rShowNewAlarm reposts itself on this handler, so the blinking
     * only stops through removeCallbacks.
     */
    private final Handler hShowNewAlarm = new Handler();
    private Handler hNewAlarmTimeout = new Handler();
    /**
     * Current step of this alarm. onCreate sets it to NEWALARM only after amsg has been checked
     * for null, and the receiver, the click handler and onActivityResult all branch on it.
     */
    private STATE pState;
    /**
     * True while another alarm is queued behind this one. It decides whether accepting starts the
     * 30 s timeout, and getNewAlarmStatus passes it on to the dialogs.
     */
    private boolean isnewalarm;
    /**
     * Stops the 30 s timeout from being posted twice. Only REMOVE_PENDING and onCreate clear it,
     * so one pending period gives at most one scheduled timeout.
     */
    private boolean isTimeOutRunning;
    /**
     * Reused for every relay broadcast about pending alarms; its action and Alarm_Update extra are
     * overwritten before each sendBroadcast.
     */
    private Intent alertbox_pending_newalarm;
    /**
     * The alarm on screen. Every report to the handler first writes the outcome into its Status
     * field, so the order "set Status, then call handleUserAlarmResponse" must be kept.
     */
    private Alarm_Message amsg;
    private AlarmHandler alarmHandlerService;
    /**
     * Selects which of the two banner colour schemes rShowNewAlarm applies next.
     */
    private boolean inverse;
    /**
     * Set only by onBackPressed; it makes onDestroy skip its final report to the handler.
     */
    private boolean backPressed;
    private SharedPreferences prefs;
    private GoogleMap map;
    private NewAlarmDetailBinding binding;
    private String sGoogleAddress;
    /**
     * Last location a route was requested from. A new Location sits at latitude 0 and longitude 0,
     * so the first real fix is far more than 50 m away and always triggers a route.
     */
    private Location currentLocation = new Location("Manual");
    /**
     * Alarm position parsed from the extended info's "lat,lng" string in setAlarmWithLocationView.
     * Route drawing and the navigate button both read it.
     */
    private LatLng alarmLocation;
    /**
     * In simple mode, accept does not close the screen. The first tap confirms the alarm and shows
     * the call button, and a second tap in ACCEPTED state closes it.
     */
    private boolean isSimpleAlarmMode;
    /**
     * One receiver handles two kinds of extras that can arrive in the same intent: the telephony
     * EXTRA_STATE first, then the app's Alarm_Update value.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            // Intents without extras carry neither value, so they are ignored.
            if (bundle == null) {
                return;
            }
            String state = bundle.getString(TelephonyManager.EXTRA_STATE);
            String alarmStatus = bundle.getString("Alarm_Update");
            if (LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Received ring state: " + state + "  Received alarm_state: " + alarmStatus);
            }

            if (state != null) {
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    if (LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Phone Ringing Event");
                    }
                }
                if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    // Reports OFFHOOK so the handler learns the call connected, then restores the
                    // previous status so later steps still see the user-level outcome.
                    Alarm_Message.AlarmStatus oldStatus = amsg.Status;

                    amsg.Status = AlarmStatus.OFFHOOK;
                    alarmHandlerService.handleUserAlarmResponse(amsg);
                    amsg.Status = oldStatus;

                    // CONNECTED marks that the line went off hook, so the next IDLE is treated as
                    // the end of the call rather than the idle state before dialling.
                    pState = STATE.CONNECTED;
                    if (LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Phone Offhook Event");
                    }
                }
                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    // Only an IDLE that follows CONNECTED ends the alarm; idle events at any other
                    // time are only logged.
                    if (pState == STATE.CONNECTED) {
                        pState = STATE.CALLED;
                        // Marks Flags[2]. When Flags[4] is set, the message goes to the
                        // AlarmHandler service with the OLD_ALARM_STATUS action instead of being
                        // reported as FINISHED.
                        amsg.Flags[2] = true;
                        if (amsg.Flags[4]) {
                            Intent intent1 = new Intent(context, AlarmHandler.class);
                            intent1.setAction("com.sttcondigi.swanmobile.OLD_ALARM_STATUS");
                            intent1.putExtra("AlarmToUpdate", amsg);
                            startService(intent1);

                            endActivity();
                            return;
                        }
                        amsg.Status = AlarmStatus.FINISHED;
                        alarmHandlerService.handleUserAlarmResponse(amsg);
                        endActivity();
                        return;
                    } else {
                        if (LOG_DEBUG) {
                            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Phone Idle Event");
                        }
                    }
                }
            }
            // Pure phone-state broadcasts have no Alarm_Update value and stop here.
            if (alarmStatus == null) {
                if (LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Leaving Broadcast receiver. alarm_status == null");
                }
                return;
            }

            // Another alarm is waiting. The banner starts blinking after 10 ms, other screens are
            // told SHOW_PENDING, and if this alarm is already accepted (with Flags[4] clear) the
            // 30 s timeout is armed once.
            if (alarmStatus.equals(AlarmVisibility.SHOW_PENDING.toString())) {
                isnewalarm = true;
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                hShowNewAlarm.postDelayed(rShowNewAlarm, 10);

                binding.newalarmPendingalarmText.setVisibility(View.VISIBLE);
                alertbox_pending_newalarm.setAction("com.sttcondigi.swanmobile.PENDING_NEWALARM_STATUS");
                alertbox_pending_newalarm.putExtra("Alarm_Update", AlarmVisibility.SHOW_PENDING.toString());
                sendBroadcast(alertbox_pending_newalarm);

                if ((pState == STATE.ACCEPTED) && (!amsg.Flags[4]) && (!isTimeOutRunning)) {
                    isTimeOutRunning = true;
                    hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                    hNewAlarmTimeout.postDelayed(rNewAlarmTimeout, ALARM_TIMEOUT);
                }
            }
            // Handled exactly like SHOW_PENDING, and the relayed value is also plain SHOW_PENDING,
            // so listeners never see the sound variant.
            if (alarmStatus.equals(AlarmVisibility.SHOW_PENDING_WITHSOUND.toString())) {
                isnewalarm = true;
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                hShowNewAlarm.postDelayed(rShowNewAlarm, 10);

                binding.newalarmPendingalarmText.setVisibility(View.VISIBLE);
                alertbox_pending_newalarm.setAction("com.sttcondigi.swanmobile.PENDING_NEWALARM_STATUS");
                alertbox_pending_newalarm.putExtra("Alarm_Update", AlarmVisibility.SHOW_PENDING.toString());
                sendBroadcast(alertbox_pending_newalarm);

                if ((pState == STATE.ACCEPTED) && (!amsg.Flags[4]) && (!isTimeOutRunning)) {
                    isTimeOutRunning = true;
                    hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                    hNewAlarmTimeout.postDelayed(rNewAlarmTimeout, ALARM_TIMEOUT);
                }
            }

            // The pending alarm is gone. The timeout, the blinking and both flags are cleared so
            // that a later SHOW_PENDING can arm the timeout again, and the removal is relayed.
            if (alarmStatus.equals(AlarmVisibility.REMOVE_PENDING.toString())) {
                isTimeOutRunning = false;
                hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                isnewalarm = false;
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                binding.newalarmPendingalarmText.setVisibility(View.INVISIBLE);
                alertbox_pending_newalarm.setAction("com.sttcondigi.swanmobile.PENDING_NEWALARM_STATUS");
                alertbox_pending_newalarm.putExtra("Alarm_Update", AlarmVisibility.REMOVE_PENDING.toString());
                sendBroadcast(alertbox_pending_newalarm);
            }

            // Only an unanswered alarm, or one accepted in simple mode where the screen stays
            // open, is reported as TIMEDOUT. In every state the screen closes.
            if (alarmStatus.equals(AlarmVisibility.REMOVE_WITHSOUND.toString())) {
                if ((pState == STATE.NEWALARM) || ((pState == STATE.ACCEPTED) && (isSimpleAlarmMode))) {
                    pState = STATE.TIMEDOUT;
                    amsg.Status = AlarmStatus.TIMEDOUT;
                    alarmHandlerService.handleUserAlarmResponse(amsg);
                    if (LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm timed out");
                    }
                }
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                binding.newalarmPendingalarmText.setVisibility(View.INVISIBLE);
                endActivity();
                return;
            }
            // Same handling as REMOVE_WITHSOUND.
            if (alarmStatus.equals(AlarmVisibility.REMOVE.toString())) {
                if ((pState == STATE.NEWALARM) || ((pState == STATE.ACCEPTED) && (isSimpleAlarmMode))) {
                    pState = STATE.TIMEDOUT;
                    amsg.Status = AlarmStatus.TIMEDOUT;
                    alarmHandlerService.handleUserAlarmResponse(amsg);
                    if (LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm timed out");
                    }
                }
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                binding.newalarmPendingalarmText.setVisibility(View.INVISIBLE);
                endActivity();
                return;
            }
            // Withdrawal changes only the local state and reports nothing here. onDestroy then
            // reports the message with OFF_UI.
            if (alarmStatus.equals(AlarmVisibility.WITHDRAW_WITHSOUND.toString())) {
                if ((pState == STATE.NEWALARM) || (pState == STATE.ACCEPTED)) {
                    pState = STATE.WITHDRAWED_SOUND;
                    if (LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm withdrawed");
                    }
                }
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                binding.newalarmPendingalarmText.setVisibility(View.INVISIBLE);
                endActivity();
                return;
            }
            // Same as WITHDRAW_WITHSOUND; the checks that follow compare against other values, so
            // none of them match after this one.
            if (alarmStatus.equals(AlarmVisibility.WITHDRAW.toString())) {
                if (pState == STATE.NEWALARM || pState == STATE.ACCEPTED) {
                    pState = STATE.WITHDRAWED;
                    if (LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm withdrawd");
                    }
                }
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                binding.newalarmPendingalarmText.setVisibility(View.INVISIBLE);
                endActivity();
            }
            // Accepted elsewhere while still unanswered here. REMOTE_ACCEPTED is set so that
            // onDestroy keeps that status instead of overwriting it with OFF_UI, and it is
            // reported there.
            if (alarmStatus.equals(AlarmVisibility.REMOTE_ACK_WITHSOUND.toString()) && pState == STATE.NEWALARM) {
                pState = STATE.WITHDRAWED_SOUND;
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                binding.newalarmPendingalarmText.setVisibility(View.INVISIBLE);
                amsg.Status = AlarmStatus.REMOTE_ACCEPTED;
                if (LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm remote accepted");
                }
                endActivity();
                return;
            }
            // Same as REMOTE_ACK_WITHSOUND, without the sound variant.
            if (alarmStatus.equals(AlarmVisibility.REMOTE_ACK.toString()) && pState == STATE.NEWALARM) {
                pState = STATE.WITHDRAWED;
                hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                binding.newalarmPendingalarmText.setVisibility(View.INVISIBLE);
                amsg.Status = AlarmStatus.REMOTE_ACCEPTED;
                if (LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm remote accepted");
                }
                endActivity();
                return;
            }
            if (LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Leaving Broadcast receiver");
            }
        }
    };
    /**
     * Runs 30 s after being armed while another alarm is pending. It reports this alarm as
     * FINISHED and closes the screen.
     */
    private final Runnable rNewAlarmTimeout = new Runnable() {
        @Override
        public void run() {
            if (LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm terminated due to pending new alarm");
            }
            hNewAlarmTimeout.removeCallbacks(this);
            amsg.Status = AlarmStatus.FINISHED;
            alarmHandlerService.handleUserAlarmResponse(amsg);
            endActivity();
        }
    };
    /**
     * Swaps text and background colours on each run and reposts itself every 750 ms. Only the
     * removeCallbacks calls in the receiver, endActivity and onDestroy stop it.
     */
    private final Runnable rShowNewAlarm = new Runnable() {
        @Override
        public void run() {
            if (!inverse) {
                inverse = true;
                binding.newalarmPendingalarmText.setTextColor(getResources().getColor(R.color.stt_focus));
                binding.newalarmPendingalarmText.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                inverse = false;
                binding.newalarmPendingalarmText.setTextColor(getResources().getColor(R.color.white1));
                binding.newalarmPendingalarmText.setBackgroundColor(getResources().getColor(R.color.stt_focus));
            }
            hShowNewAlarm.postDelayed(this, 750);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Grey status bar for the plain card; setAlarmWithLocationView switches it to white when a
        // map is shown.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.toned_down_grey));
        // On O_MR1 and later the activity turns the screen on and shows above the lock screen;
        // older versions get neither from this code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }

        NewAlarmDetailBinding binding = DataBindingUtil.setContentView(this, R.layout.new_alarm_detail);
        // Kept in a field because the receiver, the runnables and the map callbacks all update
        // views after onCreate returns.
        this.binding = binding;

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmDetailTab.this.onBackPressed();
            }
        });

        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // May be null when the extra is missing. The null check comes after the receiver is
        // registered, so onDestroy's unconditional unregister stays valid.
        amsg = getIntent().getParcelableExtra("AlarmHandler_NewAlarm");

        final boolean isQueuedAlarm = getIntent().getBooleanExtra("QueuedAlarm", false);

        // The preference forces simple mode for all alarms; otherwise Flags[9] of the message
        // decides, and a null message gives false.
        if (prefs.getBoolean("system_alarm_simple_mode", false)) {
            isSimpleAlarmMode = true;
        } else {
            isSimpleAlarmMode = amsg != null && amsg.Flags[9];
        }

        Function<String, Object> getSystemService = new Function<String, Object>() {
            @Override
            public Object apply(String name) {
                return AlarmDetailTab.this.getSystemService(name);
            }
        };

        alarmHandlerService = AlarmHandler.getInstance();

        isTimeOutRunning = false;

        // Listens for phone-state changes and the alarm handler's extra-info broadcasts; both are
        // handled in onReceive, and the receiver is removed in onDestroy.
        IntentFilter i = new IntentFilter();
        i.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        i.addAction("com.sttcondigi.swanmobile.ALARMHANDLER_EXTRA_INFO");

        ContextCompat.registerReceiver(this, broadcastReceiver, i, ContextCompat.RECEIVER_NOT_EXPORTED);

        alertbox_pending_newalarm = new Intent();

        binding.acceptBtn.setOnClickListener(this);
        binding.acceptCallBtn.setOnClickListener(this);
        binding.rejectBtn.setOnClickListener(this);
        // Simple mode hides reject and labels accept as a confirmation; the normal mode shows both
        // buttons.
        if (isSimpleAlarmMode) {
            binding.rejectBtn.setVisibility(View.GONE);
            binding.acceptText.setText(R.string.alarm_detail_simple_alarm_button_confirm);
        } else {
            binding.rejectBtn.setVisibility(View.VISIBLE);
            binding.acceptText.setText(R.string.newalarmaccept_button);
        }

        // The call-back button appears at once only outside simple mode and only when a phone
        // number exists; simple mode reveals it after the first accept tap.
        if (amsg != null && !TextUtils.isEmpty(amsg.ClientPhoneNumber) && !isSimpleAlarmMode) {
            binding.acceptCallBtn.setVisibility(View.VISIBLE);
        }

        // Offered only when the message has camera info; it opens AlarmHistoryTab with the whole
        // message.
        if (amsg != null && !TextUtils.isEmpty(amsg.CameraInfo)) {
            binding.videoSurveillance.setVisibility(View.VISIBLE);

            binding.videoSurveillance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AlarmDetailTab.this, AlarmHistoryTab.class);
                    intent.putExtra("NewAlarm", AlarmDetailTab.this.amsg);
                    AlarmDetailTab.this.startActivity(intent);
                }
            });
        }

        if (LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDetailTab created");
        }

        // With no message there is nothing to show or report, so the screen closes before any
        // state is set.
        if (amsg == null) {
            endActivity();
            return;
        }

        inverse = false;
        isnewalarm = false;
        pState = STATE.NEWALARM;

        // Started as a queued alarm: the banner blinks and others are told SHOW_PENDING, but no
        // timeout is armed yet. isnewalarm makes a later accept arm it.
        if (isQueuedAlarm) {
            isnewalarm = true;
            hShowNewAlarm.removeCallbacks(rShowNewAlarm);
            hShowNewAlarm.postDelayed(rShowNewAlarm, 10);

            binding.newalarmPendingalarmText.setVisibility(View.VISIBLE);
            alertbox_pending_newalarm.setAction("com.sttcondigi.swanmobile.PENDING_NEWALARM_STATUS");
            alertbox_pending_newalarm.putExtra("Alarm_Update", AlarmVisibility.SHOW_PENDING.toString());
            sendBroadcast(alertbox_pending_newalarm);
        }

        // Passes when Flags[1] is set and time remains. For example, Remaining_Time 5 and
        // SoundTime 10 still pass, because 5 > 2. Inside, a PATIENT_CALL_ACK alarm with Flags[9]
        // is accepted automatically, with AUTO_ACCEPTED reported at once, while the screen stays
        // open.
        if (amsg.Flags[1] && (amsg.Remaining_Time > amsg.SoundTime || amsg.Remaining_Time > 2)) {
            if (amsg.Flags[9] && amsg.Alarm_Type == AlarmTypes.PATIENT_CALL_ACK) {
                binding.acceptText.setText(R.string.newalarmaccept_button_simple);
                hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                if (isnewalarm && !isTimeOutRunning) {
                    isTimeOutRunning = true;
                    hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                    hNewAlarmTimeout.postDelayed(rNewAlarmTimeout, ALARM_TIMEOUT);
                }
                pState = STATE.ACCEPTED;
                amsg.Status = AlarmStatus.AUTO_ACCEPTED;
                alarmHandlerService.handleUserAlarmResponse(amsg);
                if (LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm accepted by remote user");
                }
            }
            if (LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Soundtime: " + amsg.SoundTime);
            }
        }

        // Initial card text; setAlarmWithLocationView may replace the address with a geocoded one.
        binding.alarmAddress.setText(amsg.Address);
        binding.alarmTitle.setText(amsg.Name);
        if (!TextUtils.isEmpty(amsg.Details)) {
            binding.details.setText(amsg.Details);
        } else {
            binding.detailsLayout.setVisibility(View.GONE);
        }

        // With navigation enabled, the title, which holds the alarm name, is used as the
        // navigation query.
        if (prefs.getBoolean("PREF_NAVIGATION_CHK_BOX", false)) {
            binding.alarmTitle.setOnClickListener(this);

            sGoogleAddress = (String) binding.alarmTitle.getText();
            SpannableString content = new SpannableString(sGoogleAddress);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            // The font swap gives press feedback. On release, a navigation view intent opens, and
            // the alarm-list sound is stopped only if that start did not throw.
            binding.alarmTitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        binding.alarmTitle.setTypeface(ResourcesCompat.getFont(
                                AlarmDetailTab.this, R.font.roboto_bold));
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        binding.alarmTitle.setTypeface(ResourcesCompat.getFont(
                                AlarmDetailTab.this, R.font.roboto_medium));
                        final Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("google.navigation:q=" + sGoogleAddress));
                        try {
                            startActivity(intent);

                            LocalBroadcastManager.getInstance(AlarmDetailTab.this)
                                    .sendBroadcast(new Intent("ALARM_LIST_STOP_ALARM_SOUND"));
                        } catch (ActivityNotFoundException e) {
                            LogService.getInstance().writeToLog("ERROR", "SwanMobile",
                                    "Navigation failed: " + e.getMessage());
                        }
                    }
                    return true;
                }
            });
        }

        // The map appears only when the extended info carries a location string; otherwise the map
        // fragment's view is hidden.
        if (!TextUtils.isEmpty(amsg.getExtendedInfo().getLocation())) {
            setAlarmWithLocationView();
        } else {
            findViewById(R.id.map).setVisibility(View.GONE);
        }

        setCorrectIcon();

        // Opened from the alarm log as a read-only view: all action buttons are hidden and the
        // header shows the location title.
        if (getIntent().hasExtra("fromAlarmLog")) {
            binding.acceptBtn.setVisibility(View.GONE);
            binding.acceptCallBtn.setVisibility(View.GONE);
            binding.rejectBtn.setVisibility(View.GONE);
            binding.header.setText(getString(R.string.alarm_detail_header_location));
        }
    }

    /**
     * Expects "lat,lng", for example "59.33,18.06", which becomes LatLng(59.33, 18.06). Input that
     * fails to parse throws out of onCreate.
     */
    private void setAlarmWithLocationView() {
        String loc = amsg.getExtendedInfo().getLocation();
        String[] split = loc.split(",");
        alarmLocation = new LatLng(Double.parseDouble(split[0]), Double.parseDouble(split[1]));

        // The map loads asynchronously, so the restyling below runs before the map callback fires.
        initMap();

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        findViewById(R.id.map).setVisibility(View.VISIBLE);
        binding.alarmDistance.setVisibility(View.VISIBLE);
        binding.materialRootView.setRadius(0);
        binding.materialRootView.setCardElevation(0);
        binding.rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.alarmTitle.setText(amsg.Name);

        // Reverse geocoding asks for at most one result. If it returns one, its first address line
        // replaces amsg.Address on the card; an IOException or an empty result keeps the original
        // address.
        Geocoder geocoder = new Geocoder(this);

        List<Address> addresses = new ArrayList<>();
        try {
            addresses = geocoder.getFromLocation(
                    alarmLocation.latitude,
                    alarmLocation.longitude,
                    1
            );
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0) {
            final String address = addresses.get(0).getAddressLine(0);
            binding.alarmAddress.setText(address);
        }

        // Removes the card margins and corner styling so the card runs edge to edge under the map;
        // the icon keeps a 16 dp start margin converted to pixels.
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) binding.materialRootView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        binding.materialRootView.setLayoutParams(params);

        ViewGroup.MarginLayoutParams iconParams =
                (ViewGroup.MarginLayoutParams) binding.iconLayout.getLayoutParams();
        iconParams.setMarginStart((int) ViewUtils.convertDpToPixel(16, this));

        ViewGroup.MarginLayoutParams contentParams =
                (ViewGroup.MarginLayoutParams) binding.materialConstraintLayout.getLayoutParams();
        contentParams.setMargins(0, 0, 0, 0);

        binding.divider.setVisibility(View.GONE);
    }

    /**
     * Gives the map fragment an 18 dp top margin, then configures the map once it is ready. The
     * callback enables the toolbar and my-location layer (location permission must already be
     * granted), installs the camera and location listeners, and reveals the navigate button.
     */
    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mapFragment.getView().getLayoutParams();
        params.setMargins(0, (int) ViewUtils.convertDpToPixel(18, this), 0, 0);

        mapFragment.getMapAsync(map -> {
            this.map = map;

            map.getUiSettings().setMapToolbarEnabled(true);
            map.setMyLocationEnabled(true);
            adjustForScrollView(mapFragment);

            animateMapToAlarmLocation();

            binding.navigate.setVisibility(View.VISIBLE);
            initNavigation();
        });
    }

    /**
     * The navigate button opens turn-by-turn navigation to the alarm's coordinates, limited to the
     * Google Maps app package.
     */
    private void initNavigation() {
        binding.navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri gmmIntentUri = Uri.parse("google.navigation:q="
                        + alarmLocation.latitude + "," + alarmLocation.longitude);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });
    }

    /**
     * When the camera starts moving by gesture or animation, the scroll view is told not to
     * intercept touches, so a drag pans the map instead of scrolling the page.
     */
    private void adjustForScrollView(SupportMapFragment mapFragment) {
        map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    binding.scrollView.requestDisallowInterceptTouchEvent(true);
                } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION) {
                    binding.scrollView.requestDisallowInterceptTouchEvent(true);
                } else if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                    binding.scrollView.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
    }

    /**
     * Moves nothing itself. It installs a listener that requests a new route whenever the device
     * is more than 50 m from the last routed point. For example, a fix 30 m away is ignored, and
     * one 60 m away clears the map and asks again.
     */
    private void animateMapToAlarmLocation() {
        map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                float start = currentLocation.distanceTo(location);
                if (start > 50) {
                    map.clear();

                    getDirectionFromApi(
                            new LatLng(location.getLatitude(), location.getLongitude()),
                            alarmLocation
                    );

                    // Updated only when a route is requested, so the 50 m is measured from the
                    // last routed origin, not from the previous fix.
                    currentLocation = location;
                }
            }
        });
    }

    /**
     * Asynchronous Directions request for a metric driving route, with the key taken from
     * resources. The response fills the map and the distance label.
     */
    private void getDirectionFromApi(LatLng start, LatLng dest) {
        AndroidNetworking.get("https://maps.googleapis.com/maps/api/directions/json")
                .addQueryParameter("origin", start.latitude + "," + start.longitude)
                .addQueryParameter("destination", dest.latitude + "," + dest.longitude)
                .addQueryParameter("sensor", "false")
                .addQueryParameter("units", "metric")
                .addQueryParameter("mode", "driving")
                .addQueryParameter("key", getString(R.string.google_api_key))
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Uses only the first route. An empty routes array throws here, the
                            // catch below swallows it, and nothing is drawn or labelled.
                            JSONObject firstRoute =
                                    new JSONObject(response.getJSONArray("routes").get(0).toString());
                            String pointString =
                                    new JSONObject(firstRoute.getJSONObject("overview_polyline").toString()).getString("points");
                            // Decodes the encoded overview polyline into points and draws them as
                            // a 2 dp line in the path colour.
                            List<LatLng> list = PolyUtil.decode(pointString);

                            PolylineOptions line = new PolylineOptions();
                            line.color(getColor(R.color.maps_path_color));
                            line.width(ViewUtils.convertDpToPixel(2, AlarmDetailTab.this));
                            line.addAll(list);
                            map.addPolyline(line);

                            JSONObject boundJsonObject = new JSONObject(
                                    response.getJSONArray("routes").get(0).toString())
                                    .getJSONObject("bounds");

                            JSONObject southWest = boundJsonObject.getJSONObject("southwest");
                            LatLng sw = new LatLng(southWest.getDouble("lat"), southWest.getDouble("lng"));

                            JSONObject northeast = boundJsonObject.getJSONObject("northeast");
                            LatLng ne = new LatLng(northeast.getDouble("lat"), northeast.getDouble("lng"));

                            LatLngBounds bounds = new LatLngBounds(sw, ne);

                            // Fits the camera to the route's southwest and northeast corners with
                            // 50 px padding.
                            map.animateCamera(
                                    CameraUpdateFactory.newLatLngBounds(bounds, 50));

                            // Distance and duration come from the first leg's ready-made text
                            // fields, shown as "12.3 km - 15 mins", for example.
                            String dist = new JSONObject(new JSONObject(response.getJSONArray("routes").get(0).toString())
                                    .getJSONArray("legs").get(0).toString())
                                    .getJSONObject("distance")
                                    .getString("text");
                            String time = new JSONObject(new JSONObject(response.getJSONArray("routes").get(0).toString())
                                    .getJSONArray("legs").get(0).toString())
                                    .getJSONObject("duration")
                                    .getString("text");

                            binding.alarmDistance.setText(dist + " - " + time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }

    /**
     * Maps Alarm_Type to an icon and header. DEFAULT and UNKNOWN share the assistance icon with
     * the generic header, and a type not listed here, such as PATIENT_CALL_ACK, keeps the layout's
     * defaults.
     */
    private void setCorrectIcon() {
        if ((amsg.Alarm_Type == AlarmTypes.DEFAULT) || (amsg.Alarm_Type == AlarmTypes.UNKNOWN)) {
            binding.icon.setImageResource(R.drawable.ic_assistance_call_alarm_full_radius);
            binding.alarmType.setText(getString(R.string.newalarm_header));
        } else if (amsg.Alarm_Type == AlarmTypes.INFO_TECH) {
            binding.icon.setImageResource(R.drawable.ic_info_technical_alarm_full_radius);
            binding.alarmType.setText(getString(R.string.newalarm_info_header));
        } else if (amsg.Alarm_Type == AlarmTypes.BATTERY) {
            binding.icon.setImageResource(R.drawable.ic_battery_alarm_full_radius);
            binding.alarmType.setText(getString(R.string.newalarm_battery_header));
        } else if (amsg.Alarm_Type == AlarmTypes.PRESENCE) {
            binding.icon.setImageResource(R.drawable.ic_presence_alarm_full_radius);
            binding.alarmType.setText(getString(R.string.newalarm_presence_header));
        } else if (amsg.Alarm_Type == AlarmTypes.PATIENT_CALL) {
            binding.icon.setImageResource(R.drawable.ic_patient_call_alarm_full_radius);
            binding.alarmType.setText(getString(R.string.newalarm_patient_call_header));
        } else if (amsg.Alarm_Type == AlarmTypes.ASSISTANCE_CALL) {
            binding.icon.setImageResource(R.drawable.ic_assistance_call_alarm_full_radius);
            binding.alarmType.setText(getString(R.string.newalarm_assistance_header));
        } else if (amsg.Alarm_Type == AlarmTypes.DEMENTIA) {
            binding.icon.setImageResource(R.drawable.ic_dementia_alarm_full_radius);
            binding.alarmType.setText(getString(R.string.newalarm_dementia_header));
        } else if (amsg.Alarm_Type == AlarmTypes.EMERGENCY) {
            binding.icon.setImageResource(R.drawable.ic_emergency_alarm_full_radius);
            binding.alarmType.setText(getString(R.string.newalarm_emergency_header));
        } else if (amsg.Alarm_Type == AlarmTypes.ASSAULT) {
            binding.icon.setImageResource(R.drawable.ic_assault_alarm_full_radius);
            binding.alarmType.setText(getString(R.string.newalarm_assault_header));
        } else if (amsg.Alarm_Type == AlarmTypes.FIRE) {
            binding.icon.setImageResource(R.drawable.ic_fire_alarm_full_radius);
            binding.alarmType.setText(getString(R.string.newalarm_fire_header));
        } else if (amsg.Alarm_Type == AlarmTypes.HEART_ATTACK) {
            binding.icon.setImageResource(R.drawable.ic_heart_attack_alarm_full_radius);
            binding.alarmType.setText(getString(R.string.newalarm_heart_attack_header));
        }
    }

    /**
     * Setting backPressed before finish makes onDestroy skip reporting to the handler; the status
     * is still set to OFF_UI there.
     */
    @Override
    public void onBackPressed() {
        backPressed = true;
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Android delivers onActivityResult before onResume, so the CALLING branch there runs
        // first. Coming back in CALLING then returns to ACCEPTED, and the accept button closes the
        // alarm.
        if (pState == STATE.CALLING) {
            pState = STATE.ACCEPTED;
        }
    }

    /**
     * Only default view state is saved; pState and the flags are rebuilt from the intent if the
     * activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Also runs after endActivity. An alarm already reported as ACCEPTED or FINISHED therefore
     * gets a second report with OFF_UI, unless it was REMOTE_ACCEPTED or the user pressed Back.
     */
    @Override
    public void onDestroy() {
        if (LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDetailTab onDestroy called");
        }

        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
        // Matches the registration in onCreate, which happens before any early exit.
        unregisterReceiver(broadcastReceiver);

        if (amsg == null) {
            super.onDestroy();
            return;
        }

        if (amsg.Status != AlarmStatus.REMOTE_ACCEPTED) {
            amsg.Status = AlarmStatus.OFF_UI;
        }

        if (!backPressed) {
            alarmHandlerService.handleUserAlarmResponse(amsg);
        }
        if (LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "AlarmDetailTab destroyed");
        }

        super.onDestroy();
    }

    /**
     * Branches on pState and compares resultCode with Alertbox.ReturnCode ordinals; requestCode is
     * not checked, since both dialogs use 1234.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (pState) {
            case NEWALARM:
                // The reject dialog labels its accept button "reject" and its reject button
                // "keep". An ACCEPTED result therefore means the user confirmed the rejection,
                // which is reported as REJECTED.
                if (resultCode == Alertbox.ReturnCode.ACCEPTED.ordinal()) {
                    if (LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned ok");
                    }
                    pState = STATE.REJECTED;
                    amsg.Status = AlarmStatus.REJECTED;
                    alarmHandlerService.handleUserAlarmResponse(amsg);
                    if (LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm rejected by user");
                    }
                    endActivity();
                    return;
                }
                if (resultCode == Alertbox.ReturnCode.REJECTED.ordinal() && LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned canceled");
                }
                if (resultCode == Alertbox.ReturnCode.TIMEDOUT.ordinal() && LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned timedout");
                }
                break;
            case CALLING:
                // The call-info dialog runs for 5 s with hidden buttons, so its TIMEDOUT result
                // means "now dial". Other results leave CALLING, which onResume then turns into
                // ACCEPTED.
                if (resultCode == Alertbox.ReturnCode.TIMEDOUT.ordinal()) {
                    if (LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned timeout");
                    }
                    try {
                        // The runnable that reports ACCEPTED and closes the screen is handed over
                        // before the dialer opens.
                        PhoneStateBroadcastReceiver.SetHangupAction(new Runnable() {
                            @Override
                            public void run() {
                                amsg.Status = AlarmStatus.ACCEPTED;
                                alarmHandlerService.handleUserAlarmResponse(amsg);
                                endActivity();
                            }
                        });

                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // places the call, and the phone-state broadcasts then drive the receiver.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + amsg.ClientPhoneNumber));
                        try {
                            startActivity(intent);
                            if (LOG_DEBUG) {
                                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Calling progressing ...");
                            }
                        } catch (SecurityException e) {
                            if (LOG_DEBUG) {
                                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Calling failed due to missing permission");
                            }
                        }
                    } catch (ActivityNotFoundException e) {
                        LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Call failed: " + e.getMessage());
                    }
                    break;
                }
                break;
            case ACCEPTED:
                // An ACCEPTED result here cancels the pending-alarm timeout and closes the alarm
                // as FINISHED.
                if (resultCode == Alertbox.ReturnCode.ACCEPTED.ordinal()) {
                    if (LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned ok");
                    }
                    hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                    amsg.Status = AlarmStatus.FINISHED;
                    alarmHandlerService.handleUserAlarmResponse(amsg);
                    endActivity();
                    return;
                }
                if (resultCode == Alertbox.ReturnCode.REJECTED.ordinal() && LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned canceled");
                }
                if (resultCode == Alertbox.ReturnCode.TIMEDOUT.ordinal() && LOG_DEBUG) {
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alertbox result returned timedout");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The accept button's meaning depends on pState; in any state other than NEWALARM or
        // ACCEPTED it does nothing.
        if (id == R.id.acceptBtn) {
            switch (pState) {
                case NEWALARM:
                    // The timeout is armed on accept only when a newer alarm is already pending
                    // and no timeout is running.
                    hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                    if (isnewalarm && !isTimeOutRunning) {
                        isTimeOutRunning = true;
                        hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                        hNewAlarmTimeout.postDelayed(rNewAlarmTimeout, ALARM_TIMEOUT);
                    }
                    pState = STATE.ACCEPTED;
                    amsg.Status = AlarmStatus.ACCEPTED;
                    if (LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm accepted by user");
                    }

                    // Simple mode keeps the screen open. The button becomes "close alarm", the
                    // call button is shown in success colours, the page scrolls to it and the
                    // sound stops, with ACCEPTED set but not yet reported.
                    if (isSimpleAlarmMode) {
                        binding.acceptText.setText(R.string.alarm_detail_simple_alarm_button_close_alarm);
                        binding.setIsHighPriorityAlarm(true);

                        if (!TextUtils.isEmpty(amsg.ClientPhoneNumber)) {
                            binding.acceptCallBtn.setVisibility(View.VISIBLE);
                            binding.acceptCallBtn.setBackgroundTintList(null);
                            binding.acceptCallBtn.setBackground(
                                    ContextCompat.getDrawable(this,
                                            R.drawable.button_high_priority_alarm_call));
                            binding.acceptCallText.setTextColor(ContextCompat.getColor(this,
                                    R.color.success));
                            binding.acceptCallIcon.setColorFilter(
                                    ContextCompat.getColor(this, R.color.success),
                                    PorterDuff.Mode.MULTIPLY);
                        }
                        // Posts to the UI thread 500 ms later so the revealed call button is
                        // scrolled into view.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                binding.scrollView.post(() -> binding.scrollView.fullScroll(View.FOCUS_DOWN));
                            }
                        }, 500);

                        LocalBroadcastManager.getInstance(this)
                                .sendBroadcast(new Intent("ALARM_LIST_STOP_ALARM_SOUND"));

                        break;
                    }

                    // In normal mode, acceptance is reported at once and the screen closes.
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    tm.getSimState();
                    amsg.Status = AlarmStatus.ACCEPTED;
                    alarmHandlerService.handleUserAlarmResponse(amsg);
                    endActivity();
                    return;
                case ACCEPTED:
                    // Reached by the second tap in simple mode, or after a call attempt; it
                    // reports ACCEPTED and closes.
                    hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
                    amsg.Status = AlarmStatus.ACCEPTED;
                    alarmHandlerService.handleUserAlarmResponse(amsg);
                    endActivity();
                    return;
            }
        } else if (id == R.id.rejectBtn) {
            switch (pState) {
                // Rejection needs confirmation. AlertboxRejected is shown with no auto-close
                // (ShowTime 0) and visible buttons, and its result is handled in onActivityResult
                // under NEWALARM.
                case NEWALARM:
                    Bundle bundle = new Bundle();
                    bundle.putInt("Alert_Icon", R.drawable.alert);
                    bundle.putString("Alert_Text", getString(R.string.alert_box_reject_header));
                    bundle.putString("Alert_Accept_Button_Text", getString(R.string.alert_box_reject));
                    bundle.putString("Alert_Reject_Button_Text", getString(R.string.alert_box_keep));
                    bundle.putBoolean("Alert_Accept_Vibrate", false);
                    bundle.putBoolean("Alert_Reject_Vibrate", false);
                    bundle.putInt("Alert_ShowTime", 0);
                    bundle.putBoolean("Alert_HideButtons", false);
                    bundle.putInt("Alert_NewAlarm", getNewAlarmStatus());
                    bundle.putString("Alert_Name", amsg.Name);

                    final Intent intent2 = new Intent(this, AlertboxRejected.class);
                    intent2.putExtra("alertMessage", bundle);
                    startActivityForResult(intent2, 1234);
                    break;
            }
        } else if (id == R.id.acceptCallBtn) {
            // Calling stops the list sound and cancels the pending-alarm timeout before entering
            // CALLING, so the 30 s timer cannot close the screen during the call.
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("ALARM_LIST_STOP_ALARM_SOUND"));

            hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);

            pState = STATE.CALLING;
            // With the info preference on (the default), the dialler waits for CallInfoActivity's
            // result; otherwise it opens immediately below.
            if (prefs.getBoolean("PREF_SHOW_INFO_DIALBACK_CHK_BOX", true)) {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("Alert_Icon", R.drawable.alert);
                // When ExtendCode is empty only the cancel code is explained; otherwise a second
                // sentence adds the extend code.
                if (amsg.ExtendCode.equals("")) {
                    bundle2.putString("Alert_Text", getString(R.string.newalarm_dialup_info_text) + " " + binding.alarmAddress.getText() + "\n\n" + getString(R.string.newalarm_dialup_info_text1) + " " + amsg.CancelCode + " " + getString(R.string.newalarm_dialup_info_text2));
                } else {
                    bundle2.putString("Alert_Text", getString(R.string.newalarm_dialup_info_text) + " " + binding.alarmAddress.getText() + "\n\n" + getString(R.string.newalarm_dialup_info_text1) + " " + amsg.CancelCode + " " + getString(R.string.newalarm_dialup_info_text2) + getString(R.string.newalarm_dialup_info_text1) + " " + amsg.ExtendCode + " " + getString(R.string.newalarm_dialup_info_text3));
                }
                bundle2.putString("Alert_Accept_Button_Text", getString(R.string.newalarm_alert_accept_btn_text));
                bundle2.putString("Alert_Reject_Button_Text", getString(R.string.newalarm_alert_reject_btn_text));
                bundle2.putBoolean("Alert_Accept_Vibrate", false);
                bundle2.putBoolean("Alert_Reject_Vibrate", false);
                bundle2.putInt("Alert_ShowTime", 5);
                bundle2.putBoolean("Alert_HideButtons", true);
                bundle2.putInt("Alert_NewAlarm", getNewAlarmStatus());

                Intent intent2 = new Intent(this, CallInfoActivity.class);
                intent2.putExtra("alertMessage", bundle2);
                startActivityForResult(intent2, 1234);
                return;
            }
            try {
                PhoneStateBroadcastReceiver.SetHangupAction(new Runnable() {
                    @Override
                    public void run() {
                        amsg.Status = AlarmStatus.ACCEPTED;
                        alarmHandlerService.handleUserAlarmResponse(amsg);
                        endActivity();
                    }
                });

                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                intent2.setData(Uri.parse("tel:" + amsg.ClientPhoneNumber));
                try {
                    startActivity(intent2);
                    if (LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Calling progressing ...");
                    }
                } catch (SecurityException e2) {
                    if (LOG_DEBUG) {
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Calling failed due to missing permission");
                    }
                }
            } catch (ActivityNotFoundException e2) {
                LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Call failed: " + e2.getMessage());
            }
        }
    }

    /**
     * Returns 2 when another alarm is queued and 0 otherwise; both dialogs receive it as
     * Alert_NewAlarm.
     */
    private int getNewAlarmStatus() {
        if (isnewalarm) {
            return 2;
        }
        return 0;
    }

    private void launchCallEndedDialog() {
        if (amsg.getExtendedInfo() != null && amsg.getExtendedInfo().isCancelAtSourceAvailable()) {
            Intent intent = new Intent(getApplicationContext(), CallEndedDialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("amsg", amsg);
            startActivity(intent);
        }
    }

    /**
     * Common exit path: it stops both runnables, closes any child dialog started with request code
     * 1234, then finishes, after which onDestroy runs.
     */
    private void endActivity() {
        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
        hNewAlarmTimeout.removeCallbacks(rNewAlarmTimeout);
        finishActivity(1234);
        finish();
    }

    /**
     * Flow between states: NEWALARM goes to ACCEPTED (tap or auto-accept), CALLING, REJECTED,
     * TIMEDOUT or a WITHDRAWED value. CALLING returns to ACCEPTED on resume, off-hook sets
     * CONNECTED, and the following idle sets CALLED.
     */
    private enum STATE {
        NEWALARM,
        ACCEPTED,
        REJECTED,
        TIMEDOUT,
        CALLING,
        CALLED,
        CONNECTED,
        WITHDRAWED,
        WITHDRAWED_SOUND
    }
}

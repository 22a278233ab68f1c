/*
 * Confirmation alert for a rejection, shown over the lock screen and built with data binding. It
 * displays a quoted name, a header text and two clickable views, and returns a ReturnCode ordinal
 * as its result. The "alertMessage" bundle supplies the texts, vibration flags, an optional
 * timeout in seconds and the starting state of the blinking pending-alarm banner, which broadcasts
 * can later show, show with sound, or hide. Back is ignored. onDestroy cancels both timers, stops
 * any sound and unregisters the receiver.
 */
package com.dravavia.assist.Activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dravavia.assist.AlarmHandler;
import com.dravavia.assist.LogService;
import com.dravavia.assist.R;
import com.dravavia.assist.databinding.AlertboxRejectedBinding;

public class AlertboxRejected extends Activity implements View.OnClickListener {
    private AlertboxRejectedBinding binding;
    private boolean inverse;
    private boolean accept_vibrate;
    private boolean reject_vibrate;
    private boolean hideButtons;
    private Vibrator pVibrator;

    /**
     * Results are sent as ordinals: ACCEPTED is 0, REJECTED is 1 and TIMEDOUT is 2. Keep this
     * order, because callers read the raw numbers.
     */
    public enum ReturnCode{ACCEPTED,REJECTED,TIMEDOUT}
    private Intent resultIntent = new Intent();

    private Handler hShowtime = new Handler();
    private int showtime;
    private Handler hShowNewAlarm = new Handler();
    private MediaPlayer pMediaPlayerPending;

    //Broadcast receiver for pending new alarm status updates
    private final BroadcastReceiver broadcastReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            final Bundle info = arg1.getExtras();
            if (info!=null)
            {
                String newalarm_status = info.getString("Alarm_Update");
                if (newalarm_status != null) {
                    if (newalarm_status.equals(AlarmHandler.AlarmVisibility.SHOW_PENDING.toString()))
                    {
                        // Removing before posting keeps a single blink loop running even when show
                        // broadcasts repeat.
                        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                        hShowNewAlarm.postDelayed(rShowNewAlarm,10);
                        binding.newAlarm.setVisibility(View.VISIBLE);
                    }
                    if (newalarm_status.equals(AlarmHandler.AlarmVisibility.SHOW_PENDING_WITHSOUND.toString()))
                    {
                        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                        hShowNewAlarm.postDelayed(rShowNewAlarm,10);
                        binding.newAlarm.setVisibility(View.VISIBLE);
                        PlayNewAlarmNotification();
                    }
                    if (newalarm_status.equals(AlarmHandler.AlarmVisibility.REMOVE_PENDING.toString()))
                    {
                        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                        binding.newAlarm.setVisibility(View.INVISIBLE);
                        StopMediaPlayer();
                    }
                }
            }
        }
    };

    /**
     * Alternates warning-coloured text on a clear background with white text on a warning
     * background. It reposts every 750 ms until removeCallbacks stops it.
     */
    private final Runnable rShowNewAlarm = new Runnable(){
        @Override
        public void run() {
            // Blink the pending alarm text by swapping its colours
            if(!inverse) {
                inverse=true;
                binding.newAlarm.setTextColor(getResources().getColor(R.color.warning));
                binding.newAlarm.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            else {
                inverse=false;
                binding.newAlarm.setTextColor(getResources().getColor(R.color.white1));
                binding.newAlarm.setBackgroundColor(getResources().getColor(R.color.warning));
            }
            hShowNewAlarm.postDelayed(this,750);
        }
    };

    /**
     * Fires once when the timeout expires, returning TIMEDOUT and closing the dialog.
     */
    private final Runnable rShowTime = new Runnable() {
        @Override
        public void run() {
            setResult(ReturnCode.TIMEDOUT.ordinal(),resultIntent);
            hShowtime.removeCallbacks(this);
            finish();
        }
    };
    private Bundle extras ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.toned_down_grey));
        // These flags let the alert show on a locked device, turn the screen on, and keep it on
        // while the alert is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.alertbox_rejected);

        // Every value below is read from this bundle. Missing int keys read as 0, which means no
        // timeout and a hidden banner.
        extras = this.getIntent().getBundleExtra("alertMessage");

        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction("com.sttcondigi.swanmobile.PENDING_NEWALARM_STATUS");
        registerReceiver(broadcastReceiver, ifilter);

        showtime = extras.getInt("Alert_ShowTime");
        if (showtime!=0) {
            hShowtime.removeCallbacks(rShowTime);
            // The 1000L multiplier makes the product a long; for example, 20 seconds becomes 20000
            // ms.
            hShowtime.postDelayed(rShowTime, showtime * 1000L);
        }

        inverse = false;

        // Wraps the name in quotes, so Bob is shown as "Bob". String concatenation turns a missing
        // name into the word null inside the quotes.
        String nickName = "\"" + extras.getCharSequence(
                "Alert_Name") + "\"";
        binding.rejectText.setText(nickName);

        // 2 shows the banner silently, 1 shows it and plays the sound, and 0 hides it and stops
        // any sound. Other values keep the layout's own visibility.
        int showAlarm = extras.getInt("Alert_NewAlarm");
        if (showAlarm==2)
        {
            hShowNewAlarm.removeCallbacks(rShowNewAlarm);
            hShowNewAlarm.postDelayed(rShowNewAlarm,10);
            binding.newAlarm.setVisibility(View.VISIBLE);
        }
        if (showAlarm==1)
        {
            hShowNewAlarm.removeCallbacks(rShowNewAlarm);
            hShowNewAlarm.postDelayed(rShowNewAlarm,10);
            binding.newAlarm.setVisibility(View.VISIBLE);
            PlayNewAlarmNotification();
        }
        if (showAlarm==0)
        {
            hShowNewAlarm.removeCallbacks(rShowNewAlarm);
            binding.newAlarm.setVisibility(View.INVISIBLE);
            StopMediaPlayer();
        }

        hideButtons = extras.getBoolean("Alert_HideButtons",false);
        if (hideButtons)
        {
            // INVISIBLE keeps both views' space in the layout.
            binding.noView.setVisibility(View.INVISIBLE);
            binding.rejectView.setVisibility(View.INVISIBLE);
        }

        binding.noView.setOnClickListener(this);
        binding.rejectView.setOnClickListener(this);

        binding.rejectHeader.setText(extras.getCharSequence("Alert_Text"));
        // rejectView carries the accept-button text and noView the reject-button text, matching
        // onClick, where rejectView returns ACCEPTED and noView returns REJECTED.
        binding.reject.setText(extras.getCharSequence("Alert_Accept_Button_Text"));
        binding.no.setText(extras.getCharSequence("Alert_Reject_Button_Text"));

        accept_vibrate = extras.getBoolean("Alert_Accept_Vibrate");
        reject_vibrate = extras.getBoolean("Alert_Reject_Vibrate");

        // Fetched once for the optional 40 ms vibration in onClick.
        pVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
    }

    //User presses back button
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // The timers are removed first so neither runnable runs against a destroyed activity. The
        // receiver unregister pairs with the registration in onCreate.
        hShowtime.removeCallbacks(rShowTime);
        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
        StopMediaPlayer();
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    //User clicks a button
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // rejectView returns ACCEPTED and vibrates only if Alert_Accept_Vibrate was set; noView
        // returns REJECTED under Alert_Reject_Vibrate. Both cancel the timeout before finishing so
        // TIMEDOUT cannot follow.
        if (id == R.id.rejectView) {
            if (accept_vibrate)pVibrator.vibrate(40);
            setResult(ReturnCode.ACCEPTED.ordinal(),resultIntent);
            hShowtime.removeCallbacks(rShowTime);
            this.finish();
        } else if (id == R.id.noView) {
            if (reject_vibrate)pVibrator.vibrate(40);
            setResult(ReturnCode.REJECTED.ordinal(),resultIntent);
            hShowtime.removeCallbacks(rShowTime);
            this.finish();
        }
    }

    /**
     * Any earlier player is released before a new one is created, so repeated sound broadcasts
     * replace it. The sound plays once, and errors are only logged.
     */
    private void PlayNewAlarmNotification(){
        try {
            if (pMediaPlayerPending != null) {
                pMediaPlayerPending.release();
                pMediaPlayerPending = null;
            }
            pMediaPlayerPending = MediaPlayer.create(this, R.raw.alarm2);
            pMediaPlayerPending.setLooping(false);
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            pMediaPlayerPending.start();
        } catch (Exception e) {
            LogService.getInstance().writeToLog("ERROR","SwanMobile","Error starting MediaPlayer: "+e.getMessage());
        }
    }

    /**
     * Does nothing without a player, so each caller may invoke it freely. The field is cleared
     * afterwards so a released player is never stopped twice.
     */
    private void StopMediaPlayer(){
        if (pMediaPlayerPending!=null)
        {
            try {
                pMediaPlayerPending.stop();
                pMediaPlayerPending.release();
                pMediaPlayerPending = null;
            } catch (Exception e) {
                LogService.getInstance().writeToLog("ERROR","SwanMobile","Error stopping MediaPlayer: "+e.getMessage());
            }
        }
    }
}

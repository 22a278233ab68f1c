/*
 * Shows a full-screen alert, taken from the "alertMessage" bundle, that can appear over the lock
 * screen and wake the display. onCreate reads the bundle once. It shows the header text, arms an
 * optional auto-close timer, and sets the pending-alarm indicator from Alert_NewAlarm. The
 * broadcast receiver applies later SHOW_PENDING, SHOW_PENDING_WITHSOUND and REMOVE_PENDING updates
 * to that same indicator through the shared handler, blink runnable and media player. onDestroy
 * cancels both runnables, stops any sound and unregisters the receiver, and the back key is
 * ignored.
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
import com.dravavia.assist.databinding.ActivityCallInfoBinding;

public class CallInfoActivity extends Activity {
    /**
     * Set once in onCreate and read there for every alert setting, so the activity needs the
     * "alertMessage" bundle in its launch intent.
     */
    private Bundle extras;
    private boolean accept_vibrate, reject_vibrate;
    /**
     * Seconds before the screen closes itself; zero means it stays until finished some other way.
     */
    private int showtime;

    /**
     * Empty intent sent back as the result data when the screen times out.
     */
    private Intent intent = new Intent();
    private Handler hShowtime = new Handler(), hShowNewAlarm = new Handler();
    private Vibrator pVibrator;
    /**
     * inverse holds the current blink phase of the pending-alarm label and is flipped on each run
     * of rShowNewAlarm.
     */
    private boolean inverse, hideButtons;
    private ActivityCallInfoBinding binding;
    private MediaPlayer pMediaPlayerPending;

    public enum ReturnCode {
        ACCEPTED, REJECTED, TIMEDOUT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.toned_down_grey));
        // These flags let the alert show on top of the keyguard and switch the screen on, and keep
        // it on while the alert is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_call_info);

        // Get this lovely information...
        extras = getIntent().getBundleExtra("alertMessage");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sttcondigi.swanmobile.PENDING_NEWALARM_STATUS");

        // Not exported, so only broadcasts from this app reach the pending-alarm receiver.
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        showtime = extras.getInt("Alert_ShowTime");

        if (showtime != 0) {
            hShowtime.removeCallbacks(rShowTime);
            // The long multiplication avoids int overflow for very large values, e.g. 30 seconds
            // becomes a 30000 ms delay.
            hShowtime.postDelayed(rShowTime, (long) showtime * (long) 1000);
        }

        inverse = false;

        // Pending alarm indicator: 2 = shown silently, 1 = shown with sound, 0 = hidden
        if (extras.getInt("Alert_NewAlarm") == 2) {
            // Removing any queued blink first keeps a single blink chain running, so repeated show
            // requests do not stack loops that blink faster.
            hShowNewAlarm.removeCallbacks(rShowNewAlarm);
            hShowNewAlarm.postDelayed(rShowNewAlarm, 10);
            binding.newAlarm.setVisibility(View.VISIBLE);
        }

        if (extras.getInt("Alert_NewAlarm") == 1) {
            hShowNewAlarm.removeCallbacks(rShowNewAlarm);
            hShowNewAlarm.postDelayed(rShowNewAlarm, 10);
            binding.newAlarm.setVisibility(View.VISIBLE);

            PlayNewAlarmNotification();
        }

        if (extras.getInt("Alert_NewAlarm") == 0) {
            hShowNewAlarm.removeCallbacks(rShowNewAlarm);
            binding.newAlarm.setVisibility(View.INVISIBLE);

            StopMediaPlayer();
        }

        // Tokenize by double NL, so header is until first double NL...
        String[] text = extras.getCharSequence("Alert_Text").toString().split("\n\n");
        // Only the part before the first blank line is shown, e.g. "Fire\n\nRoom 2" shows "Fire";
        // text without a blank line is shown whole.
        binding.header.setText(text[0]);

        accept_vibrate = extras.getBoolean("Alert_Accept_Vibrate");
        reject_vibrate = extras.getBoolean("Alert_Reject_Vibrate");

        pVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    public void onDestroy() {
        // Both runnables touch the view binding or finish the activity, so they are cancelled
        // before the activity goes away; the receiver registered in onCreate is released here as
        // well.
        hShowtime.removeCallbacks(rShowTime);
        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
        StopMediaPlayer();
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                String message;
                message = extras.getString("Alarm_Update");
                if(message != null)
                {
                    // The message is matched against AlarmVisibility names, and strings that match
                    // none of the three names are ignored; each branch does the same as the
                    // matching Alert_NewAlarm code in onCreate.
                    if(message.equals(AlarmHandler.AlarmVisibility.SHOW_PENDING.toString())) {
                        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                        hShowNewAlarm.postDelayed(rShowNewAlarm, 10);
                        binding.newAlarm.setVisibility(View.VISIBLE);
                    }

                    if(message.equals(AlarmHandler.AlarmVisibility.SHOW_PENDING_WITHSOUND.toString())) {
                        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                        hShowNewAlarm.postDelayed(rShowNewAlarm, 10);
                        binding.newAlarm.setVisibility(View.VISIBLE);

                        PlayNewAlarmNotification();
                    }

                    if(message.equals(AlarmHandler.AlarmVisibility.REMOVE_PENDING.toString())) {
                        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                        binding.newAlarm.setVisibility(View.INVISIBLE);

                        StopMediaPlayer();
                    }
                }
            }
        }
    };

    @Override
    public void onBackPressed(){

    }

    private void PlayNewAlarmNotification() {
        try
        {
            // Any earlier player is released first, so repeated show-with-sound requests restart
            // the sound instead of piling up players.
            if (pMediaPlayerPending != null)
            {
                pMediaPlayerPending.release();
                pMediaPlayerPending = null;
            }

            pMediaPlayerPending = MediaPlayer.create(this, R.raw.alarm2);
            pMediaPlayerPending.setLooping(false);
            // Hardware volume keys now adjust the music stream while this screen is in front.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

            pMediaPlayerPending.start();
        }
        catch (Exception e)
        {
            // MediaPlayer.create returns null when it fails, and the exception that follows is
            // caught here and logged instead of crashing the alert.
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error starting MediaPlayer: " + e.getMessage());
        }
    }

    private void StopMediaPlayer() {
        if (pMediaPlayerPending != null)
        {
            try
            {
                pMediaPlayerPending.stop();
                pMediaPlayerPending.release();
                // Clearing the reference makes later calls, such as the one in onDestroy, do
                // nothing.
                pMediaPlayerPending = null;

            }
            catch (Exception e)
            {
                LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error stopping MediaPlayer: " + e.getMessage());
            }

        }
    }


    private final Runnable rShowTime = new Runnable() {
        public void run() {
            // The result code is the ordinal of TIMEDOUT from AlertboxRejected.ReturnCode, so the
            // caller can tell a timeout apart from a user answer.
            setResult(AlertboxRejected.ReturnCode.TIMEDOUT.ordinal(), intent);

            hShowtime.removeCallbacks(this);
            finish();
        }
    };

    private Runnable rShowNewAlarm = new Runnable() {
        public void run() {
            if (!inverse) {
                inverse=true;
                binding.newAlarm.setTextColor(getResources().getColor(R.color.stt_focus));
                binding.newAlarm.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else {
                inverse=false;
                binding.newAlarm.setTextColor(getResources().getColor(R.color.white1));
                binding.newAlarm.setBackgroundColor(getResources().getColor(R.color.stt_focus));
            }

            // The runnable reposts itself, so the label swaps colours every 750 ms (one full cycle
            // is 1.5 s) until removeCallbacks cancels it.
            hShowNewAlarm.postDelayed(rShowNewAlarm, 750);
        }
    };
}

/*
 * Full-screen alert shown over the lock screen that asks the user to accept or reject and returns
 * the choice as a result code built from ReturnCode ordinals. Everything it shows comes from the
 * "alertMessage" bundle: text, icon, button labels, vibration flags, an optional auto-close
 * timeout in seconds, and the starting state of a blinking pending-alarm banner. While it is open,
 * broadcasts can show that banner, show it with sound, or hide it. Back is ignored, so the dialog
 * closes through a button, the timeout or an outside finish. onDestroy cancels both timers, stops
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravavia.assist.AlarmHandler;
import com.dravavia.assist.LogService;
import com.dravavia.assist.R;

public class Alertbox extends Activity implements View.OnClickListener {
    private TextView newalarm;
    private boolean inverse;
    private Button btnaccept;
    private View vbtnaccept;
    private Button btnreject;
    private View vbtnreject;
    private ImageView icon;
    private TextView tMessage;
    private boolean accept_vibrate;
    private boolean reject_vibrate;
    private boolean hide_buttons;
    private int icon_res;
    private Vibrator pVibrator;

    /**
     * Results are sent as ordinals, so callers see ACCEPTED as 0, REJECTED as 1 and TIMEDOUT as 2
     * rather than the Activity RESULT_ constants. Reordering these constants changes the codes.
     */
    public enum ReturnCode{ACCEPTED,REJECTED,TIMEDOUT}
    /**
     * The same empty intent goes with every result; nothing is ever put into it.
     */
    private Intent resultIntent = new Intent();

    private Handler hShowtime = new Handler();
    private  int showtime;
    private Handler hShowNewAlarm = new Handler();
    private MediaPlayer pMediaPlayerPending;

    //Broadcast receiver for pending new alarm status updates
    private BroadcastReceiver broadcastReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            final Bundle info = arg1.getExtras();
            if (info!=null)
            {
                String newalarm_status = info.getString("Alarm_Update");
                if (newalarm_status != null) {
                    if (newalarm_status.equals(AlarmHandler.AlarmVisibility.SHOW_PENDING.toString()))
                    {
                        // Removing before posting keeps a single blink loop running, so repeated
                        // show broadcasts don't stack loops and speed up the blinking.
                        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                        hShowNewAlarm.postDelayed(rShowNewAlarm,10);
                        newalarm.setVisibility(View.VISIBLE);
                    }
                    if (newalarm_status.equals(AlarmHandler.AlarmVisibility.SHOW_PENDING_WITHSOUND.toString()))
                    {
                        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                        hShowNewAlarm.postDelayed(rShowNewAlarm,10);
                        newalarm.setVisibility(View.VISIBLE);
                        PlayNewAlarmNotification();
                    }
                    if (newalarm_status.equals(AlarmHandler.AlarmVisibility.REMOVE_PENDING.toString()))
                    {
                        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
                        newalarm.setVisibility(View.INVISIBLE);
                        StopMedeiaPlayer();
                    }
                }
            }
        }
    };

    /**
     * Swaps text and background colours every 750 ms and reposts itself, so one full blink takes
     * 1.5 s. It keeps running until removeCallbacks stops it.
     */
    private Runnable rShowNewAlarm = new Runnable(){
        @Override
        public void run() {
            // Blink the pending alarm text by swapping its colours
            if(!inverse) {
                inverse=true;
                newalarm.setTextColor(getResources().getColor(R.color.stt_focus));
                newalarm.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            else {
                inverse=false;
                newalarm.setTextColor(getResources().getColor(R.color.white1));
                newalarm.setBackgroundColor(getResources().getColor(R.color.stt_focus));
            }
            hShowNewAlarm.postDelayed(this,750);
        }
    };

    /**
     * Fires once when the timeout expires and closes the dialog with TIMEDOUT.
     */
    private Runnable rShowTime = new Runnable() {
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

        // These flags let the alert appear on a locked device, wake the screen, and keep the
        // screen on while the alert is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.alertbox);
        
        // Every value below is read from this bundle. Int keys that are missing read as 0, so a
        // bundle without Alert_ShowTime or Alert_NewAlarm gets no timeout and a hidden banner.
        extras = this.getIntent().getBundleExtra("alertMessage");

        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction("com.sttcondigi.swanmobile.PENDING_NEWALARM_STATUS");
        registerReceiver(broadcastReceiver, ifilter);

        showtime = extras.getInt("Alert_ShowTime");
        // Alert_ShowTime is in seconds: 30 posts the timeout 30000 ms later, and 0 disables it.
        if (showtime!=0) {
            hShowtime.removeCallbacks(rShowTime);
            hShowtime.postDelayed(rShowTime, showtime * 1000);
        }

        newalarm = (TextView) findViewById(R.id.alertbox_pendingalarm_text);
        inverse=false;
        // Alert_NewAlarm sets the banner's starting state: 2 shows it silently, 1 shows it and
        // plays the sound, and 0 hides it and stops any sound. Any other value leaves the layout's
        // own visibility.
        int showalarm = extras.getInt("Alert_NewAlarm");
        if (showalarm==2)
        {
            hShowNewAlarm.removeCallbacks(rShowNewAlarm);
            hShowNewAlarm.postDelayed(rShowNewAlarm,10);
            newalarm.setVisibility(View.VISIBLE);
        }
        if (showalarm==1)
        {
            hShowNewAlarm.removeCallbacks(rShowNewAlarm);
            hShowNewAlarm.postDelayed(rShowNewAlarm,10);
            newalarm.setVisibility(View.VISIBLE);
            PlayNewAlarmNotification();
        }
        if (showalarm==0)
        {
            hShowNewAlarm.removeCallbacks(rShowNewAlarm);
            newalarm.setVisibility(View.INVISIBLE);
            StopMedeiaPlayer();
        }

        btnaccept = (Button) findViewById(R.id.alertbox_acceptbutton);
        btnaccept.setCompoundDrawablesWithIntrinsicBounds(R.drawable.accept1,0,0,0);
        vbtnaccept = findViewById(R.id.alertbox_acceptbutton);
        vbtnaccept.setOnClickListener(this);

        btnreject = (Button) findViewById(R.id.alertbox_rejectbutton);
        btnreject.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reject1,0,0,0);
        vbtnreject = findViewById(R.id.alertbox_rejectbutton);
        vbtnreject.setOnClickListener(this);

        hide_buttons = extras.getBoolean("Alert_HideButtons",false);
        // INVISIBLE rather than GONE, so the buttons keep their space in the layout.
        if (hide_buttons)
        {
            btnaccept.setVisibility(View.INVISIBLE);
            btnreject.setVisibility(View.INVISIBLE);
        }

        icon_res = extras.getInt("Alert_Icon");
        icon = (ImageView) findViewById(R.id.alertbox_image);
        icon.setImageResource(icon_res);

        tMessage = (TextView) findViewById(R.id.alertbox_text_header);
        tMessage.setText(extras.getCharSequence("Alert_Text"));

        btnaccept.setText(extras.getCharSequence("Alert_Accept_Button_Text"));
        btnreject.setText(extras.getCharSequence("Alert_Reject_Button_Text"));

        accept_vibrate = extras.getBoolean("Alert_Accept_Vibrate");
        reject_vibrate = extras.getBoolean("Alert_Reject_Vibrate");

        // Fetched once here and used by onClick for the optional 40 ms click vibration.
        pVibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
    }

    //User presses back button
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // Both runnables must be removed first. Otherwise the blink loop keeps reposting itself
        // and touching the view, and the timeout would call finish again after destruction.
        hShowtime.removeCallbacks(rShowTime);
        hShowNewAlarm.removeCallbacks(rShowNewAlarm);
        StopMedeiaPlayer();
        // Pairs with registerReceiver in onCreate; each registration needs exactly one unregister.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    //User clicks a button
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button vibrates only if its flag was set, then sets its result. It cancels the
        // timeout before finishing so the TIMEDOUT runnable cannot fire afterwards.
        if (id == R.id.alertbox_acceptbutton) {
            if (accept_vibrate)pVibrator.vibrate(40);
            setResult(ReturnCode.ACCEPTED.ordinal(),resultIntent);
            hShowtime.removeCallbacks(rShowTime);
            this.finish();
        } else if (id == R.id.alertbox_rejectbutton) {
            if (reject_vibrate)pVibrator.vibrate(40);
            setResult(ReturnCode.REJECTED.ordinal(),resultIntent);
            hShowtime.removeCallbacks(rShowTime);
            this.finish();
        }
    }

    /**
     * Any earlier player is released first, so a repeated sound broadcast replaces the player
     * instead of leaving it behind. The sound plays once, not looped, and failures are only
     * logged.
     */
    private void PlayNewAlarmNotification(){
        try {
            if (pMediaPlayerPending != null) {
                pMediaPlayerPending.release();
                pMediaPlayerPending = null;
            }
            pMediaPlayerPending = MediaPlayer.create(this, R.raw.alarm2);
            pMediaPlayerPending.setLooping(false);
            // While this alert is in front, the hardware volume keys adjust the music stream.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            pMediaPlayerPending.start();
        } catch (Exception e) {
            LogService.getInstance().writeToLog("ERROR","SwanMobile","Error starting MediaPlayer: "+e.getMessage());
        }
    }

    /**
     * Does nothing when there is no player, so the REMOVE_PENDING broadcast, Alert_NewAlarm 0 and
     * onDestroy can each call it in any order. The field is cleared so a later call won't stop a
     * released player.
     */
    private void StopMedeiaPlayer(){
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

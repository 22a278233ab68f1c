/*
 * Warns that the connection was lost. It shows the app name and version, starts a repeating
 * vibration pattern built from the "disconnectMessage" bundle, and plays one short tone. The
 * screen closes itself when a DISCONNECT_EVENT_STATUS broadcast reports CONNECTED. The back key
 * does nothing.
 */
package com.dravavia.assist.Activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dravavia.assist.R;
import com.dravavia.assist.ctClientSwanMobileService;
import com.dravavia.assist.databinding.WarningDisconnectBinding;
import com.dravavia.assist.utils.GeneralUtils;

public class Disconnectbox extends Activity {

    private Bundle extras;
    private WarningDisconnectBinding binding;
    private long vibrateOn, vibrateOff, vibrateSleep;

    private Vibrator pVibrator;
    /**
     * delay is the first pattern entry, the wait before the first buzz; it is static, so all
     * instances share it.
     */
    private static int repeat;
    private static long delay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.warning_disconnect);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        // Get this lovely information...
        extras = getIntent().getBundleExtra("disconnectMessage");

        //setting app name and version
        String appName = getString(R.string.app_name);
        String version = GeneralUtils.getSoftwareVersion(this);
        binding.appVersion.setText(appName+" | Version: "+version);

        // Millisecond durations for the vibration pattern; a missing key gives 0.
        vibrateOn = extras.getInt("Disconnect_Vibrate_On");
        vibrateOff = extras.getInt("Disconnect_Vibrate_Off");
        vibrateSleep = extras.getInt("Disconnect_Vibrate_Sleep");

        // With on=500, off=200, sleep=2000 the first pass is wait, buzz, pause, buzz, pause, buzz,
        // then a 2000 ms rest. Repeating from index 2 then loops pause 200, buzz 500, pause 200,
        // buzz 500, rest 2000, which is two buzzes per cycle.
        pVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sttcondigi.swanmobile.DISCONNECT_EVENT_STATUS");

        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Pattern repeats from index 2 until cancelled
        pVibrator.vibrate(new long[] {delay,
                vibrateOn,
                vibrateOff,
                vibrateOn,
                vibrateOff,
                vibrateOn,
                vibrateSleep}, 2);

        // Plays one 200 ms tone at full volume on the alarm stream, so the warning sounds even if
        // media volume is off.
        ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, 100);
        toneGenerator.startTone(93, 200);
    }

    @Override
    public void onDestroy() {
        // The pattern repeats until it is cancelled, so vibration would go on after the screen
        // closes without this call.
        pVibrator.cancel();
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                String message;
                message = extras.getString("Connection_Update");
                if(message != null)
                {
                    // Reconnection is the event that closes the warning here; onDestroy then stops
                    // the vibration.
                    if(message.equals(ctClientSwanMobileService.ConnectionStatus.CONNECTED.toString())) {
                        finish();
                    }

                    if(message.equals(ctClientSwanMobileService.ConnectionStatus.DISCONNECTED.toString())) {
                    }

                    if(message.equals(ctClientSwanMobileService.ConnectionStatus.UNKNOWN.toString())) {
                    }
                }
            }
        }
    };

    @Override
    public void onBackPressed(){

    }
}

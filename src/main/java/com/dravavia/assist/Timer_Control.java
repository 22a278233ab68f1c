package com.dravavia.assist;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.ArrayList;

// The Timer_Control service maintains a list of schedules (timers).
// This list consists of Timer_Message objects, each Timer_Message object
// specifies for how long a certain preference should remain a certain state. After
// the timeout expires, the preference is set to false.
public class Timer_Control extends Service
{
    //DATAFIELDS
    private final ArrayList<Timer_Message> pTimer_Message_Array = new ArrayList<Timer_Message>();
    /**
     * Created along with the service on the main thread, so rTimerCheck and onStartCommand run on
     * the same thread and share the list without locking.
     */
    private final Handler hTimer = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        // Removing first keeps a single pending check loop.
        hTimer.removeCallbacks(rTimerCheck);
        hTimer.postDelayed(rTimerCheck,100);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        hTimer.removeCallbacks(rTimerCheck);
    }

    /**
     * Runnable rTimerCheck. Loops through the List of scheduled Timer Messages. If the timeout for a certain Timer Message expires, a broadcast containing that Timer Message is sent.
     */
    private final Runnable rTimerCheck = new Runnable() {
        Timer_Message msg;

        // Runs about every 100 ms, so Timeout counts down in tenths of a second. A 30 s timer is
        // stored as 300 and expires after 300 ticks. Each run is posted after the previous one
        // ends, so the real period is a little longer.
        public void run() {
            if (!pTimer_Message_Array.isEmpty()) {
                for (int i = 0; i < pTimer_Message_Array.size(); i++) {
                    msg = pTimer_Message_Array.get(i);
                    msg.Timeout = msg.Timeout - 1;
                    // At most one timer expires per tick. Breaking right after remove(i) keeps the
                    // index valid.
                    if (msg.Timeout <= 0) {
                        // reset the preference and send a broadcast about it
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean(msg.Preference, false);
                        editor.apply();
                        Intent intent = new Intent();
                        intent.setAction("com.sttcondigi.swanmobile.TIMER_CONTROL");
                        intent.putExtra("stopTimer", msg);
                        sendBroadcast(intent);
                        pTimer_Message_Array.remove(i);
                        break;
                    }
                }
            }
            hTimer.postDelayed(this,100);
        }
    };

    @Override
    public int onStartCommand(Intent intent,int flags,int startID) {
        boolean found_copy=false;
        Bundle extra_Bundle;
        try{
            extra_Bundle=intent.getExtras();
            Timer_Message pTimer_Message = extra_Bundle.getParcelable("startTimer");
            if (!pTimer_Message_Array.isEmpty()) {
                for(int i=0;i<pTimer_Message_Array.size();i++) {
                    if (pTimer_Message_Array.get(i).Identifier.equals(pTimer_Message.Identifier)) {
                        found_copy = true;
                        pTimer_Message_Array.remove(i);
                        // Let's check for STOP action (Timeout=0)
                        if (pTimer_Message.Timeout != 0) {
                            // No, it's still START action (Timeout!=0)
                            pTimer_Message.Timeout = pTimer_Message.Timeout * 10; // Seconds to tenths of seconds
                            pTimer_Message_Array.add(pTimer_Message);
                        }
                        break;
                    }
                }
                if (!found_copy) {
                    pTimer_Message.Timeout=pTimer_Message.Timeout*10; // Seconds to tenths of seconds
                    pTimer_Message_Array.add(pTimer_Message);
                }
            }
            else {
                pTimer_Message.Timeout=pTimer_Message.Timeout*10; // Seconds to tenths of seconds
                pTimer_Message_Array.add(pTimer_Message);
            }
        } catch (Exception e) {
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error starting Timer Control service: " + e.getMessage());
        }
        return START_STICKY;
    }
}

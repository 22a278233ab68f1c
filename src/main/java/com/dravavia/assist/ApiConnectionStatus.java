/*
 * Pings the API once on construction and, while the user is logged in, again on a
 * self-rescheduling timer. startTimer and cancelTimer only switch the ping on or off; the
 * rescheduling goes on either way.
 */
package com.dravavia.assist;

import android.content.Context;

import com.pixplicity.easyprefs.library.Prefs;
import com.dravavia.assist.api.Services;

import java.util.Timer;
import java.util.TimerTask;

public class ApiConnectionStatus {
    private static long interval = 2 * 60 * 1000;
    private static boolean timerIsActive = true;

    public ApiConnectionStatus(Context context){
        createTimer(context);
        Services.pingApi(context);
    }

    /**
     * Each run schedules the next one on a fresh Timer and re-reads the login flag, so logging out
     * ends the chain at the next tick.
     */
    private static void createTimer(final Context context){
        if(Prefs.getBoolean("PREFS_LOGGED_IN", false)){
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if(timerIsActive){
                        Services.pingApi(context);
                    }
                    createTimer(context);
                }
            };
            // The preference holds minutes: the default 2 gives 120000 ms.
            interval = Prefs.getInt("PREF_API_PING_INTERVAL", 2) * 1000L * 60L;
            new Timer().schedule(task, interval);
        }
    }

    public static void startTimer(){
        timerIsActive = true;
    }

    public static void cancelTimer(){
        timerIsActive = false;
    }

}

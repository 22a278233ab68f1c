/*
 * Keeps a foreground service running after a restart until the phone is ready, then launches the
 * SwanMobile activity. onCreate posts the ongoing notification, and onStartCommand acts only when
 * the start intent carries startContext true: it swaps in a "started" notification, then either
 * listens for the radio to reach in-service (SIM state known and not absent) or posts rTimeout to
 * fire after bootDelayStart seconds. Either path unregisters the listener before starting the
 * activity. onTaskRemoved sets the static isSwiped flag and starts this service again, or the
 * activity directly below Android Q, and onDestroy removes the listener and any pending timeout.
 */
package com.dravavia.assist;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

/*
 *  This service runs after the phone is restarted to start SwanMobile when phone is in a
 *  'ready' state.
 */
public class Start_SwanMobile_Service extends Service {

    private TelephonyManager mTelephonyMgr;         // Telephony manager reference
    /**
     * Static, so it outlives this service instance within the process; the next onCreate reads it
     * to pick the notification text.
     */
    private static boolean isSwiped = false;                // Swiped from recent app list flag
    /**
     * Delay in seconds used by the SIM-absent timeout and by onTaskRemoved; onStartCommand
     * overwrites it from the bootStartup extra.
     */
    private int bootDelayStart;
    private Handler hTimeout;
    private boolean startContext;
    private Context mContext;

    // Phone listener interface
    private final PhoneStateListener mPhoneListener = new PhoneStateListener() {

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            // Called on each radio service-state change after onStartCommand registers the
            // listener with LISTEN_SERVICE_STATE.
            super.onServiceStateChanged(serviceState);
            try {
                if (serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
                    // Unregisters before launching, so later in-service callbacks cannot start the
                    // activity a second time.
                    mTelephonyMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
                    Intent sw = new Intent(mContext, SwanMobile.class);
                    // Required because the activity is started from a service context, not from
                    // another activity.
                    sw.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(sw);
                    if (LogService.LOG_DEBUG)
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Phone ready - SwanMobile is starting");
                }
                else {
                    if (LogService.LOG_DEBUG)
                        LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Service State changed");
                }
            } catch (Exception e) {
                // Any exception from the launch is logged, and the listener stays unregistered if
                // the unregister step already ran.
                LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Service State listener failed: " + e.getMessage());
            }
        }
    };

    /*
     * Called by the Service Manager when the service is created
     */
    @Override
    public void onCreate() {
        super.onCreate();
        NotificationCompat.Builder builder;

        // Stored so the listener, the timeout runnable and onTaskRemoved all use this service as
        // their context.
        mContext = this;
        bootDelayStart = 1;
        startContext = false;
        Intent notificationIntent = new Intent (mContext, SwanMobile.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Request code 0 with FLAG_UPDATE_CURRENT means onStartCommand's PendingIntent for the
        // same intent reuses this one.
        PendingIntent pi = PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new NotificationCompat.Builder(this.getApplicationContext(), "SWANMOBILE_CONNECTION_CHANNEL_ID");
        builder.setSmallIcon(R.drawable.tunstalldisconnect);
        // The swiped "started" text is only used on Android Q and later, which matches
        // onTaskRemoved restarting the service only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isSwiped) {
                // Restarted after being swiped from the recent app list - the notification shows the started status
                builder.setContentTitle(mContext.getString(R.string.notification_start_title));
                builder.setContentText(mContext.getString(R.string.notification_start_content));
            }
            else {
                builder.setContentTitle(mContext.getString(R.string.notification_content_title));
                builder.setContentText(mContext.getString(R.string.notification_content_disconnected));
            }
        }
        else {
            builder.setContentTitle(mContext.getString(R.string.notification_content_title));
            builder.setContentText(mContext.getString(R.string.notification_content_disconnected));
        }
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setContentIntent(pi);

        // This starts the service in the foreground
        Notification notification = builder.build();
        // SWANMOBILE_RUNNING_NOTIFICATION_ID is shared with onStartCommand, so its notify call
        // replaces this notification instead of adding a second one.
        startForeground(SwanMobile.SWANMOBILE_RUNNING_NOTIFICATION_ID, notification);

        // Hands the service context to the logger before any debug line below is written.
        LogService.getInstance().LogServiceSetContext(mContext);

        if (LogService.LOG_DEBUG)
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Phone boot completed - Start Up service started");
    }

    /*
     * Called by the Service Manager prior to destroying the service
     */
    @Override
    public void onDestroy() {
        if (LogService.LOG_DEBUG)
            LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Startup Service stopped ...");

        if (mTelephonyMgr != null) {
            mTelephonyMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        // Cancels a delayed launch that has not run yet, so the activity is not started after the
        // service is gone.
        if (hTimeout != null) {
            hTimeout.removeCallbacks(rTimeout);
            hTimeout = null;
            rTimeout = null;
        }
        
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        try {
            // Waits bootDelayStart seconds before restarting; e.g. 1 gives 1000 ms. A negative
            // value makes sleep throw, which is caught and logged, and the restart below still
            // runs.
            Thread.sleep(bootDelayStart * 1000L);
        } catch (Exception e) {
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Auto restarting SwanMobile failed: " + e.getMessage());
        }

        isSwiped = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent msgIntent = new Intent(mContext, Start_SwanMobile_Service.class);
            // The startContext extra set to true makes onStartCommand do its work; no bootStartup
            // extra is added, so that call reads -1.
            msgIntent.setAction("com.sttcondigi.swanmobile.SWANMOBILE_STARTUP");
            msgIntent.putExtra("startContext", true);
            mContext.startForegroundService(msgIntent);
        }
        else{
            Intent sw = new Intent(mContext, SwanMobile.class);
            sw.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(sw);
        }

    }
    
    /*
     * Called by the Service Manager when the service is started or restarted
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent notificationIntent;
        PendingIntent pi;
        NotificationCompat.Builder builder;

        // When startContext is false the method only records the extras and returns, leaving the
        // onCreate notification in place.
        startContext = intent.getBooleanExtra("startContext", false);
        bootDelayStart = intent.getIntExtra("bootStartup", -1);

        // A bootStartup value of 0 becomes 1, so the shortest configured wait is one second; a
        // missing extra stays -1.
        if (bootDelayStart == 0) {
            bootDelayStart = 1;
        }
        
        if (startContext) {
            notificationIntent = new Intent (this, SwanMobile.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            pi = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder = new NotificationCompat.Builder(this.getApplicationContext(), "SWANMOBILE_CONNECTION_CHANNEL_ID");
            builder.setSmallIcon(R.drawable.dravavia_started);
            builder.setContentTitle(getString(R.string.notification_start_title));
            builder.setContentText(getString(R.string.notification_start_content));
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            builder.setContentIntent(pi);

            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            // The same ID as startForeground in onCreate, so this replaces the existing foreground
            // notification rather than adding another.
            notificationManager.notify(SwanMobile.SWANMOBILE_RUNNING_NOTIFICATION_ID, notification);

            // Get phone state - SIM PRESENT or ABSENT
            mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            
            // Any SIM state other than absent or unknown, such as ready or PIN-required, takes the
            // listener path; otherwise no radio wait is attempted.
            if ((mTelephonyMgr.getSimState() != TelephonyManager.SIM_STATE_ABSENT) && (mTelephonyMgr.getSimState() != TelephonyManager.SIM_STATE_UNKNOWN)) {
                // Register service and wait for 'in_service' status
                mTelephonyMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_SERVICE_STATE);
                if (LogService.LOG_DEBUG)
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "SIM card present - Start Up service started");
            }
             else {
                // Drops a handler left by an earlier start command so only one delayed launch is
                // ever pending.
                if (hTimeout != null) {
                    hTimeout.removeCallbacks(rTimeout);
                    hTimeout = null;
                }
                hTimeout = new Handler(Looper.getMainLooper());
                hTimeout.removeCallbacks(rTimeout);
                // With bootStartup 3 the launch runs on the main thread after 3000 ms.
                hTimeout.postDelayed(rTimeout, bootDelayStart * 1000L);
                if (LogService.LOG_DEBUG)
                    LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "SIM card not present - Start SwanMobile unconditionally");
            }
        }
        // After the process is killed, the system does not recreate the service unless new start
        // intents are pending.
        return START_NOT_STICKY;
    }
    
    /*
     * Runnable when SIM is absent.
     */
    private Runnable rTimeout = new Runnable() {

        @Override
        public void run() {
            if (LogService.LOG_DEBUG)
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Start up delay timer expired");

            // Also unregisters the listener, though only the SIM-absent path posts this runnable.
            mTelephonyMgr.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            Intent sw = new Intent(mContext, SwanMobile.class);
            sw.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(sw);
            if (LogService.LOG_DEBUG)
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Phone ready - SwanMobile is starting");
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; it is only started.
        return null;
    }

}

/*
 * Runs as a long-lived Android service that sits between the ctClient transport service and the
 * app's helper services, turning local events into ctLink messages and server packets into local
 * callbacks. Alarm, group, contact, settings, NFC, battery and phone-state events each build a
 * message that carries a fresh client command id and is handed to ctClient.sendData. Received
 * packets are first matched against the transport's outgoing list to clear acknowledged ones, then
 * acknowledged back, then parsed by subtype and passed to sink listeners or written to shared
 * preferences. onCreate must run first; ctSetupConnection then binds the services, and the
 * ctClient binding starts the connection. The isConnected flag, set by the transport's connect and
 * disconnect callbacks, gates every notification builder and most incoming parsing, while a
 * scheduled alive tick, a UDP keepalive builder, status-bar notifications with sound and a
 * fused-location helper run beside it.
 */
package com.dravavia.assist;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.data.ctlink.client.IctClientListener;
import com.data.ctlink.client.ctClient;
import com.data.ctlink.client.ctClientMessage;
import com.data.ctlink.client.ctHeader;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.dravavia.assist.Activities.Disconnectbox;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A started and bound service that is also the listener for the server-sink, transport, sensor and
 * phone-state callbacks, so every event path in the class ends up in the same instance and shares
 * its fields, preferences and command counter.
 */
public class ctClientSwanMobileService extends Service implements IctLinkServerSource, IctClientListener, ISensorListener, IPhoneStateListener {

    // Location Implementation
    // ----------------------------------------------------------------------------------

    private final long LOCATION_BACKGROUND_POLLING_INTERVAL = 120_000L;
    /**
     * Delay in milliseconds between finding a stale fix and asking the provider for its last known
     * position.
     */
    private final long LOCATION_WAIT_FOR_UPDATE_TIME = 1_000L;
    /**
     * A fix counts as outdated when its timestamp is more than this many milliseconds older than
     * the current clock.
     */
    private final long LOCATION_OUTDATED_TOLERANCE = 30_000L;
    /**
     * Created in createLocationRequest, which onCreate calls; getCurrentLocation and
     * getLastKnownPosition dereference it, so they must not be called before onCreate.
     */
    private FusedLocationProviderClient client;
    /**
     * Kept so onDestroy can pass the same callback object to removeLocationUpdates and stop the
     * periodic request.
     */
    private LocationCallback locationUpdatesCallback;

    /**
     * Creates the fused provider client and registers a high-accuracy request with a 120 000 ms
     * interval. The callback only delegates to its superclass, so no fix is stored here; on-demand
     * positions come from getCurrentLocation instead.
     */
    protected void createLocationRequest() {

        // Client to get GPS Location
        client = LocationServices.getFusedLocationProviderClient(this);


        // LocationRequest.create gives defaults that the next two calls override with the interval
        // and the priority.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(LOCATION_BACKGROUND_POLLING_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Sending background location request
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
            }
        };
        // The callback is saved to the field before registration so onDestroy can always find the
        // object it must remove.
        locationUpdatesCallback = callback;
        client.requestLocationUpdates(locationRequest, callback, null);
    }

    // Fetch the current location, falling back to the last known one
    @SuppressLint("MissingPermission")
    public void getCurrentLocation(LocationCallbackListener locationCallback) {

        // Asks for one high-accuracy fix. A fresh fix goes straight to the listener; a stale one
        // waits LOCATION_WAIT_FOR_UPDATE_TIME and then falls back to the last known position; a
        // null result falls back at once; a failure only shows a toast. The listener can therefore
        // be called once or not at all, never twice.
        client.getCurrentLocation(LocationRequest.PRIORITY_HIGH_ACCURACY, new CancellationToken() {
                    @Override
                    public boolean isCancellationRequested() {
                        // The token never reports cancellation, so the request runs until the
                        // provider answers or fails.
                        return false;
                    }

                    @NonNull
                    @Override
                    public CancellationToken onCanceledRequested(@NonNull OnTokenCanceledListener onTokenCanceledListener) {
                        return null;
                    }
                }).addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {

                            // Example: with the clock at 100 000 ms and the tolerance at 30 000
                            // ms, a fix stamped 60 000 is below the 70 000 limit and is treated as
                            // stale, while one stamped 80 000 is delivered directly.
                            if (location.getTime() < System.currentTimeMillis() - LOCATION_OUTDATED_TOLERANCE) {
                                startLocationTimerListener(locationCallback);
                            } else {
                                // The fix is recent enough, so it is passed on unchanged.
                                locationCallback.onLocationReceived(location);
                            }
                        } else {
                            // The provider had no current fix, so the cached last position is
                            // tried without waiting.
                            getLastKnownPosition(locationCallback);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure the listener is not called at all, so callers must not rely
                        // on always getting a location back.
                        Toast.makeText(ctClientSwanMobileService.this, "Failed", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Schedules a single fallback to getLastKnownPosition after the wait time; each call creates
     * its own Timer, and the task runs on that timer's thread, not on the caller's.
     */
    private void startLocationTimerListener(LocationCallbackListener locationCallback) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                getLastKnownPosition(locationCallback);
            }
        };
        Timer timer = new Timer();
        // A one-shot schedule: the task runs once after the delay and is not repeated.
        timer.schedule(task, LOCATION_WAIT_FOR_UPDATE_TIME);
    }

    @SuppressLint("MissingPermission")
    private void getLastKnownPosition(LocationCallbackListener locationCallback) {

        client.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            locationCallback.onLocationReceived(location);
                        }
                    }
                });
    }

    // Publicly accesible enums
    // ----------------------------------------------------------------------------------------
    public enum ConnectionStatus {CONNECTED, DISCONNECTED, UNKNOWN}

    // Constants
    // ---------------------------------------------------------------------------------------
    // CTService Broadcast keys
    public final static String SWANMOBILESERVICE_CONNECTION_COUNT = "swanmobile_connection_count";
    /**
     * Action string kept as a constant beside the broadcast keys of this service.
     */
    private static final String TCP_ALIVE_TICK_ACTION = "SwanMobile_TCP_Alive_Tick";

    // Service return types
    private static final short CLIENT_TYPE = 0x20D; //525
    /**
     * Constants ending in _SUBTYPE are written to outgoing messages with setSType; the 5xxx values
     * without that suffix are the incoming subtypes matched against getSType in onDataReceived and
     * listed in the test-mode registration table.
     */
    private static final short ALARMREQUESTNOTIFICATION 		 = 5001;
    private static final short ALARMRESPONSENOTIFICATION_SUBTYPE = 1;
    private static final short ARCHIVEDALARMNOTIFICATION_SUBTYPE = 2;
    private static final short GROUPUPDATENOTIFICATION_SUBTYPE   = 3;
    private static final short CONTACTPERSONNOTIFICATION_SUBTYPE = 4;
    private static final short RAISEALARMNOTIFICATION_SUBTYPE    = 5;
    private static final short ARCHIVEDALARMRESPONSE             = 5002;
    private static final short GROUPUPDATERESPONSE               = 5003;
    private static final short CONTACTPERSONRESPONSE             = 5004;
    private static final short CONNECTNOTIFICATION_SUBTYPE       = 100;
    private static final short SETUPNOTIFICATION_SUBTYPE         = 200;
    private static final short ALIVENOTIFICATION_SUBTYPE         = 201;
    private static final short PHONESTATUSNOTIFICATION_SUBTYPE   = 202;
    private static final short BATTERYSTATUSNOTIFICATION_SUBTYPE = 203;
    private static final short NFCDISCOVEREDNOTIFICATION_SUBTYPE = 300;
    private static final short SETUPRESPONSE                     = 5200;
    private static final short ALIVEACKNOWLEDGERESPONSE          = 5201;
    private static final short PHONESTATUSREQUEST                = 5202;

    /**
     * Subtype pair for ctLink acknowledgements: the server-to-client value marks an ack that
     * clears a queued outgoing packet, and the client-to-server value is stamped on the ack this
     * service returns for every other packet.
     */
    private static final short CTLINK_ACK_CLIENT_TO_SERVER_SUBTYPE = 0x2710;
    private static final short CTLINK_ACK_SERVER_TO_CLIENT_SUBTYPE = 0x2711;


    // Send retry settings
    private static final int SEND_RETRY_COUNT   		= 5;
    /**
     * Passed to setRetryTimeOut on every outgoing message; the count paired with it is
     * SEND_RETRY_COUNT, or zero in test subscription mode.
     */
    private static final int SEND_RETRY_TIMEOUT 		= 5;

    // Pending alarm types (Location types)
    private enum ALARM_TYPE { NORMAL_ALARM, APP_ALARM }
    /**
     * Ordinals of both enums are sent on the wire and the location ordinal is also stored in the
     * settings_location_type preference, so reordering or inserting constants changes what is sent
     * and what stored values mean.
     */
    private enum LOCATION 	{ NO_LOCATION, GPS, NFC, GSM }


    // Class variables
    // ---------------------------------------------------------------------------------------
    private int batteryLevel;
    /**
     * Incremented before each UDP keepalive is built and written into its last four bytes, so the
     * first packet carries 1.
     */
    private int udp_keepalive_count;
    /**
     * Raised only when an alive tick actually sends, because the increment sits inside the
     * argument list that runs after the isConnected check.
     */
    private int tcp_keepalive_count;
    /**
     * Retry count given to every outgoing message: zero when system_testsubscription_mode is set,
     * otherwise SEND_RETRY_COUNT.
     */
    private int pSEND_RETRY_COUNT;
    /**
     * Pre-incremented for each client-originated message and used both as its first element and as
     * its tag id, which the server's ack echoes back. It starts at 0, so the first id is 1, and as
     * a short it wraps from 32767 to -32768.
     */
    private short mCommand_ID_Client;

    /**
     * Crypto flag put on every outgoing message; loaded from settings_crypto in onCreate and
     * replaced directly by element 13 of a setup response.
     */
    private byte   mCrypto;

    /**
     * 0x01 while the charger is plugged in, 0x00 otherwise; reported in phone status messages.
     */
    private byte   powerStatus;
    /**
     * Latch that makes the low-battery notification go out once when the level drops below the
     * threshold and once more when it recovers, instead of on every battery event.
     */
    private boolean lowBatterySend;
    /**
     * Each bound flag is set by its connection's onServiceConnected and cleared in
     * doUnbindServices, which only unbinds connections whose flag is set.
     */
    private boolean mIsBound_CL;
    private boolean mIsBound_AM;
    private boolean mIsBound_GM;
    private boolean mIsBound_CM;
    private boolean mIsBound_SM;
    /**
     * Set in onConnected and cleared in onDisconnected; outgoing notifications are dropped and
     * most incoming subtypes are ignored while it is false.
     */
    private boolean isConnected;
    /**
     * True while a delayed disconnect notification is pending; onConnected reads it to decide
     * whether a quick reconnect should skip the connected sound and notification.
     */
    private boolean mNotifyDelayRunning;
    /**
     * Updated by the phone-state callbacks and copied into phone status messages; both stay empty
     * until the first callback arrives.
     */
    private String rssiGSM;
    private String cellGSM;
    /**
     * Address used for Connect; an empty value makes the connection call the no-argument Connect
     * instead.
     */
    private String mIPAddress = "";

    /**
     * Rebuilt from scratch on every keepalive because its length depends on the current unit id.
     */
    private byte[] udp_keepalive_packet;

    /**
     * A single worker thread, so alive ticks never overlap each other.
     */
    private ScheduledThreadPoolExecutor tTasks;
    /**
     * Created with the no-argument constructor in onCreate, so it is bound to the looper of the
     * thread that created the service and runs the delayed disconnect task there.
     */
    private Handler hNotificationDelay;
    /**
     * Must be created by AliveTick(true) before it is passed to scheduleAtFixedRate, which rejects
     * a null task.
     */
    private Runnable tAPPAliveTimeout;

    // Delayed disconnect notification
    private Runnable rNotificationDelayTimer = new Runnable() {
        @Override
        public void run() {
            // Runs after the configured disconnect delay with the broadcast flag set, so besides
            // the status-bar update and sound it also opens the disconnect box activity; clearing
            // mNotifyDelayRunning afterwards lets the next reconnect show its own notification
            // again.
            sendDisconnectNotification(true);
            mNotifyDelayRunning = false;
            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","ctClientSwanMobileService Delayed notification broadcasted");
        }
    };

    private Settings_Manager mSettingsManagerService;
    private AlarmHandler 	 mAlarmHandlerService;
    private Contact_Manager  mContactPersonManagerService;
    /**
     * Null until the ctClient binding completes and again after onServiceDisconnected;
     * getIPAddress, the ack path and the keepalive sender dereference it directly.
     */
    private ctClient mctClientService;
    /**
     * Partial wake lock that keeps the CPU running for the whole life of the service, from
     * onCreate to onDestroy.
     */
    private PowerManager.WakeLock wakelock;
    private AudioManager audioManager;
    /**
     * Only one player is kept; the previous one is released before a new sound is created.
     */
    private MediaPlayer pMediaPlayer;
    private SharedPreferences prefs;
    private PhoneStateMonitor phoneState;
    private SensorMonitor sensorMonitor;
    /**
     * Hands this same instance to every in-process client that binds.
     */
    private ServiceBinder binder = new ServiceBinder();

    private ScheduledFuture<?> fAPPAliveTimeout;

    /**
     * Vector so that adds and removes from other threads are synchronized; callers loop over it by
     * index.
     */
    private final Vector<IctLinkServerSink> serversink_listeners = new Vector<>();
    /**
     * Receives connection and battery changes; filled and emptied through the add/del methods.
     */
    private final Vector<IctClientSwanMobileService> ctclient_service_listeners = new Vector<>();


    // Overrides
    // --------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind intent gets the same binder regardless of its contents.
        return binder;
    }

    @Override
    public void onCreate() {

        // Preferences are loaded before anything else because the retry count, crypto flag, alive
        // tick and foreground mode below all read them.
        super.onCreate();

        // Default setup
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Every flag and counter is reset explicitly so a recreated service never inherits
        // connection or battery state.
        isConnected   = false;
        mIsBound_CL   = false;
        mIsBound_AM   = false;
        mIsBound_GM   = false;
        mIsBound_CM   = false;
        mIsBound_SM   = false;
        lowBatterySend = false;
        batteryLevel = 0;
        powerStatus = 0;
        rssiGSM = "";
        cellGSM = "";
        mCommand_ID_Client = 0;
        udp_keepalive_count = 0;
        tcp_keepalive_count = 0;
        mNotifyDelayRunning = false;

        // Autoretry setting.
        if (prefs.getBoolean("system_testsubscription_mode", false))
            pSEND_RETRY_COUNT = 0;
        else
            pSEND_RETRY_COUNT = SEND_RETRY_COUNT;

        // Init members etc.
        tTasks = new ScheduledThreadPoolExecutor(1);
        // The stored int is cut to a byte, so values above 127 wrap; for example 200 becomes -56.
        mCrypto = (byte) prefs.getInt("settings_crypto",0); // Cryptoflag from settings

        // Monitor Sensor layer related stuff
        sensorMonitor = new SensorMonitor(this, this);

        // Monitor Phone / signal / provider / cell layer
        phoneState = new PhoneStateMonitor(this, this);

        // Aquire wakelock
        PowerManager pm = (PowerManager) getSystemService( Context.POWER_SERVICE );
        // Not reference counted, so a single release in onDestroy frees the lock however many
        // acquires came before.
        wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ctClientSwanMobileService");
        wakelock.setReferenceCounted(false);
        // Acquired without a timeout; the lock is held until onDestroy releases it.
        wakelock.acquire();
        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","ctClientSwanMobileService wakelock acquired");

        // Setup timers & future tasks
        hNotificationDelay = new Handler();

        // Check if we should launch with or without Alive tick (Application layer )
        if (prefs.getInt("settings_alive_tick",0) > 0) {

            // Allocate timer
            AliveTick(true);
            // AliveTick(true) has just built the runnable this call needs. Example: with
            // settings_alive_tick at 60, the first tick runs after 5 000 ms and then every 60 000
            // ms.
            fAPPAliveTimeout = tTasks.scheduleAtFixedRate(tAPPAliveTimeout,
                    5 * 1000,
                    (prefs.getInt("settings_alive_tick", 0) * 1000L),
                    TimeUnit.MILLISECONDS);
            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Application layer Alive tick started with stored timeout parameter");

        } else {

            // A zero or negative setting clears the runnable, so no periodic phone status is sent
            // until a setup response supplies a positive tick.
            AliveTick(false);
            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Application layer Alive tick stopped due to stored timeout = 0");
        }

        // Check if we run on IP Connection mode for foreground service.
        if (prefs.getString("settings_use_ip_sms", "").equals("IP"))
        {
            // Create an Intent for our SwanMobile class, mainActivity, fills the specifications from settings.
            Intent intent = new Intent(getApplicationContext(), SwanMobile.class);
            // Only in IP mode does the service go to the foreground; the notification starts in
            // the disconnected state because no connection exists yet, and later notify calls with
            // the same id replace it.
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            // Request code 0 with FLAG_UPDATE_CURRENT means this intent and the ones built in
            // onConnected and sendDisconnectNotification share one pending intent whose extras are
            // refreshed.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Setup the image, texts etc.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    getApplicationContext(), "SWANMOBILE_CONNECTION_CHANNEL_ID");

            mBuilder.setSmallIcon(R.drawable.tunstalldisconnect);
            mBuilder.setContentTitle(getString(R.string.notification_content_title));
            mBuilder.setContentText(getString(R.string.notification_content_disconnected));
            // Ongoing, so the user cannot swipe away the foreground notification.
            mBuilder.setOngoing(true);
            mBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
            mBuilder.setContentIntent(pendingIntent);

            // Run this service in the foreground.
            startForeground(SwanMobile.SWANMOBILE_RUNNING_NOTIFICATION_ID, mBuilder.build());
        }

        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","CTLinkClientService service started");

        // Location Implementation ----------------------------------------------------------

        // Request periodic location updates
        createLocationRequest();

        // The created object is not stored; this service is passed to its constructor.
        new ApiConnectionStatus(this);
    }

   @Override
    public void onDestroy() {

        // The cleanup below runs in a set order: pending callbacks first, then scheduled ticks,
        // bindings, notifications, the task queue, location updates and finally the wake lock.
        super.onDestroy();

        // Cleanup timers & future tasks
        hNotificationDelay.removeCallbacks(rNotificationDelayTimer);
        // The pending callback is removed before the handler and runnable references are dropped,
        // so a delayed disconnect cannot fire into a destroyed service.
        rNotificationDelayTimer = null;
        hNotificationDelay = null;

        if (fAPPAliveTimeout != null) {
            // cancel(true) interrupts a tick that is running right now rather than letting it
            // finish.
            fAPPAliveTimeout.cancel(true);
            fAPPAliveTimeout = null;
        }

        // Unbinding from services etc.
        doUnbindServices();

        // Cancel all notifications
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Also removes the connection status notification posted under the running-notification
        // id.
        mNotificationManager.cancelAll();

        // Purge cancelled scheduled tasks
        tTasks.purge();

        // Stop periodic location updates
        if (client != null && locationUpdatesCallback != null) {
            // Only done when createLocationRequest ran, since both the client and the callback
            // come from it.
            client.removeLocationUpdates(locationUpdatesCallback);
            locationUpdatesCallback = null;
        }

        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","CTLinkClientService service stopped");

        // Release wakelock.
        if (wakelock.isHeld()) {
            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","ctClientSwanMobileService wakelock released");
            wakelock.release();
        }
    }

    // Publicly accessible methods & structures
    // ---------------------------------------------------------------------------------------

    //mctClientService for external access
    public ctClient getMctClientService() {
        // Returns null before the ctClient binding completes.
        return mctClientService;
    }

    /**
     * Reuses the alarm response path with status 3, a value outside the 0–2 range that
     * onAlarmResponseNotification maps from accepted, rejected and timed out.
     */
    public void sendAlarmResponseNotificationApiDownStatus(Alarm_Message message){
        alarmResponseNotification((short)message.Command_ID, message.Alarm_ID, 3, message.TagSourceRcv);
    }

    //Get software version
    public String getAppVersion() {
        String version;
        try {
            // Falls back to a fixed text when the package manager cannot find this app's own
            // package.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
             version = "<Version not found>";
        }

        return version;
    }

    //Connection state interogation
    public boolean isConnected() {
        return isConnected;
    }

    //Get IP Address stored in ctClientService
    public String getIPAddress() {
        // Reads the local address from the transport, so it must only be called while ctClient is
        // bound.
        return mctClientService.getLocalIP();
    }

    //Setup connection, initiate from new setup droid.
    public void ctSetupConnection(String IPAddress) {
        // When already connected the transport is disconnected and reconnected to the new address
        // (an empty address uses the default Connect). Otherwise the services are bound, and the
        // ctClient connection callback then connects with the address stored here.
        mIPAddress = IPAddress;

        if (isConnected){
            mctClientService.Disconnect();

            if (mIPAddress.equals(""))
            {
                mctClientService.Connect();
            }
            else
            {
                mctClientService.Connect(mIPAddress);
            }

        }
        else {
            doBindServices();
        }
    }

    //Add Service Sink listener for use of the registered sink-service.
    public void addctClientSwanMobileServerSinkListener( IctLinkServerSink listener ) {

        // Vector.add accepts duplicates, so a listener added twice is called twice; remove takes
        // out one occurrence per call.
        serversink_listeners.add(listener);
        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Add Server Sink Listener in ctClientSwanMobileService");
    }

    public void delctClientSwanMobileServerSinkListener( IctLinkServerSink listener ) {

        serversink_listeners.remove(listener);
        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Remove Server Sink Listener in ctClientSwanMobileService");
    }

    //Add Client listener to communicate with the service interface
    public void addctClientServiceListener(IctClientSwanMobileService listener) {

        // Same duplicate rule as the sink list: each add needs its own matching remove.
        ctclient_service_listeners.add(listener);
        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Add Service Listener in ctClientSwanMobileService");
    }

    public void delctClientServiceListener(IctClientSwanMobileService listener) {

        ctclient_service_listeners.remove(listener);
        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Remove Service Listener in ctClientSwanMobileService");
    }

    // Internal classes, interfaces & callbacks
    // --------------------------------------------------------------------------------------------------------------------------------------------
    public class ServiceBinder extends Binder {

        /**
         * Lets a bound component call this service's public methods directly.
         */
        public ctClientSwanMobileService getService() {
            return ctClientSwanMobileService.this;
        }
    }

    //This one connects to our ctClient service, we are in the higher level and
    //want to access the ctClientService functionality in order to send/receive data etc.
    // Class for interacting with the main interface of the service.
    private final ServiceConnection mctClientConnection = new ServiceConnection() {
        // Configures the transport before connecting: the event listener is registered first so
        // the connect callback cannot be missed, then client type, keepalive, ports, retry
        // setting, server alive tick and registration table are set, and only then is Connect
        // called. The sensor and phone monitors start last, once the transport exists.
        public void onServiceConnected(ComponentName className, IBinder localbinder) {

            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Connecting ctClientSwanMobileService to ctClient service");
            mIsBound_CL = true;
            mctClientService = ((ctClient.ctClientBinder)localbinder).getService();

            // Setup the clientService.
            mctClientService.setEnableLog(false);
            mctClientService.addctClientEventListener(ctClientSwanMobileService.this);
            mctClientService.setClientType(CLIENT_TYPE);
            // Preference defaults apply when nothing is stored: keepalive 0, TCP port 8888, UDP
            // port 7777.
            mctClientService.setUDPKeepAliveTick(prefs.getInt("settings_keepalive_tick",0)); // UDP keepalive
            mctClientService.setIP_Remote_Port(prefs.getInt("settings_system_ip_port", 8888));
            mctClientService.setUDP_Remote_Port(prefs.getInt("settings_system_udp_port", 7777));
            mctClientService.setConnectRetry(-1);

            // Sync alive tick timeframe (default 25 s.)
            mctClientService.setctServerAliveTick(prefs.getInt("settings_native_alive_tick", 25));

            // Two parallel rows read column by column: each column pairs a message type from the
            // first row with the subtype at the same index in the second row, eight pairs in test
            // mode.
            int [][] reg;

            //Guard data for registration settings. System test mode = true.
            if(prefs.getBoolean("system_testsubscription_mode", false)) {

                // Registration Package List.
                reg = new int[][]{{CLIENT_TYPE,CLIENT_TYPE,CLIENT_TYPE,CLIENT_TYPE,CLIENT_TYPE,CLIENT_TYPE,CLIENT_TYPE,CLIENT_TYPE},
                        {ALARMREQUESTNOTIFICATION,ARCHIVEDALARMRESPONSE,GROUPUPDATERESPONSE,CONTACTPERSONRESPONSE,SETUPRESPONSE,ALIVEACKNOWLEDGERESPONSE,PHONESTATUSREQUEST, CTLINK_ACK_SERVER_TO_CLIENT_SUBTYPE}
                };

            } else {
                // Outside test mode the table holds a single zero pair.
                reg = new int[][]{{0},{0}};
            }

            mctClientService.setRegistration(reg);

            // Start the connection
            if (mIPAddress.equals("")) {
                mctClientService.Connect();
            } else {
                mctClientService.Connect(mIPAddress);
            }

            // Start sensor monitor
            if (sensorMonitor != null)
                sensorMonitor.start();

            // Start phone state monitor
            if (phoneState != null)
                phoneState.start();
        }

        // Also called directly from doUnbindServices with a null component name, so this body must
        // only use the stored service reference and never the argument.
        public void onServiceDisconnected(ComponentName className) {

            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Disconnecting ctClientSwanMobileService from ctClient service");
            // Removes this service as an event listener before dropping the reference, so no
            // transport callback arrives afterwards.
            mctClientService.delctClientEventListener(ctClientSwanMobileService.this);
            mctClientService = null;

            // Stop sensor monitor
            if (sensorMonitor != null)
                sensorMonitor.stop();

            // Stop phone state monitor
            if (phoneState != null)
                phoneState.stop();
        }
    };

    // Class connection objects for external services, listeners is registered when created.
    private final ServiceConnection mAlarmHandlerConnection = new ServiceConnection() {
        // The alarm handler receives this service through getService, and then registers for its
        // events through addAlarmHandlerEventListener.
        public void onServiceConnected(ComponentName className, IBinder localbinder) {

            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Connecting ctClientSwanMobileService to Alarm Handler service");
            mIsBound_AM = true;

            mAlarmHandlerService = ((AlarmHandler.AlarmHandlerBinder)localbinder).getService(ctClientSwanMobileService.this);
            mAlarmHandlerService.addAlarmHandlerEventListener();
        }

        public void onServiceDisconnected(ComponentName className) {

            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Disconnecting ctClientSwanMobileService from Alarm Handler service");
            // Unregisters before the reference is cleared, so no alarm events reach this service
            // after unbinding.
            mAlarmHandlerService.delAlarmHandlerEventListener();
            mAlarmHandlerService = null;
        }
    };

    private final ServiceConnection mGroupManagerConnection = new ServiceConnection() {
        // This connection only records that the binding exists; no service object is taken from
        // the binder.
        public void onServiceConnected(ComponentName className, IBinder localbinder) {

            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Connecting ctClientSwanMobileService to Group Manager service");
            mIsBound_GM = true;
        }

        public void onServiceDisconnected(ComponentName className) {

            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Disconnecting ctClientSwanMobileService from Group Manager service");
        }
    };

    private final ServiceConnection mContactPersonManagerConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder localbinder) {

            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Connecting ctClientSwanMobileService to Contact Manager service");
            mIsBound_CM = true;

            // The contact manager gets this service both as its owner and as its event listener.
            mContactPersonManagerService = ((Contact_Manager.contactPersonManagerBinder)localbinder).getService(ctClientSwanMobileService.this);
            mContactPersonManagerService.addContactManagerEventListener(ctClientSwanMobileService.this);
        }

        public void onServiceDisconnected(ComponentName className) {

            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Disconnecting ctClientSwanMobileService from Contact Manager service");
            // The listener is removed first, then the reference is cleared.
            mContactPersonManagerService.delContactManagerEventListener(ctClientSwanMobileService.this);
            mContactPersonManagerService = null;
        }
    };

    private final ServiceConnection mSettingsManagerConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder localbinder) {

            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Connecting ctClientSwanMobileService to Settings Manager service");
            mIsBound_SM = true;

            // The settings manager is told about this service in the same two steps as the contact
            // manager: owner first, then listener.
            mSettingsManagerService = ((Settings_Manager.settingsManagerBinder)localbinder).getService(ctClientSwanMobileService.this);
            mSettingsManagerService.addSettingsManagerEventListener(ctClientSwanMobileService.this);
        }

        public void onServiceDisconnected(ComponentName className) {

            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Disconnecting ctClientSwanMobileService from Settings Manager service");
            mSettingsManagerService.delSettingsManagerEventListener(ctClientSwanMobileService.this);
            mSettingsManagerService = null;
        }
    };

    // IctLinkServer interface methods [IctLinkServer]
    // ---------------------------------------------------------------------------------

    // Alarmhandler Events
    @Override
    public void onRaiseAlarmNotification() {

        // Check which type of location we issue with the
        // alarm, current types are GPS, NFC or GSM (nfc discarded), or no location.
        // The application should already have the information.

        String loc = "Not supported";
        // The stored ordinal is checked against the enum range; a missing or out-of-range value
        // becomes NO_LOCATION. Example: 3 selects GSM and sends the cell string; 2 selects NFC and
        // keeps "Not supported"; 9 falls back to NO_LOCATION and sends "Unknown".
        LOCATION[] locations = LOCATION.values();
        int locationIndex = prefs.getInt("settings_location_type",LOCATION.NO_LOCATION.ordinal());
        LOCATION l = (locationIndex >= 0 && locationIndex < locations.length) ? locations[locationIndex] : LOCATION.NO_LOCATION;

        switch (l){
            case GPS:
            {
                // Not supported
                break;
            }
            case GSM:
            {
                // Before the first cell callback this is still the empty string set in onCreate.
                loc = cellGSM;
                break;
            }
            case NFC:
            {
                // Not supported
                break;
            }
            case NO_LOCATION:
            {
                loc = "Unknown";
                break;
            }
        }

        // The alarm type is always NORMAL_ALARM, ordinal 0, and the location type sent is the
        // resolved enum's ordinal.
        raiseAlarmNotification(ALARM_TYPE.NORMAL_ALARM.ordinal(), l.ordinal(), loc, ++mCommand_ID_Client);
    }

    @Override
    public void onAlarmResponseNotification(Alarm_Message am) {

        // Any status other than the three cases below keeps -1, which the byte cast in
        // alarmResponseNotification sends as 0xFF.
        int status = -1;

        switch(am.Status) {

            case ACCEPTED: {
                status = 0;
                break;
            }

            case REJECTED: {
                status = 1;
                break;
            }

            case TIMEDOUT: {
                status = 2;
                break;
            }
        }

        // TagSource = address as received from responder
        alarmResponseNotification((short)am.Command_ID, am.Alarm_ID, status, am.TagSourceRcv);
    }

    @Override
    public void onArchivedAlarmNotification(int nAlarmID, int nSent) {

        // Each local event below takes the next client command id as it is forwarded to its
        // builder.
        archivedAlarmNotification(++mCommand_ID_Client, nAlarmID, nSent);
    }

    // Group Manager Events
    @Override
    public void onGroupUpdateNotification(int version, int option, boolean isEmpty, ArrayList<GroupItem> myGroupList, ArrayList<GroupItem> notGroupList) {

        // The boolean becomes 1 for empty and 0 otherwise before it is packed as a byte.
        groupUpdateNotification(++mCommand_ID_Client, version, option, (isEmpty ? 1 : 0), myGroupList, notGroupList);
    }

    // Contact Manager Events
    @Override
    public void onContactPersonNotification(int nSent, String contactPersonNumber) {

        contactPersonNotification(++mCommand_ID_Client, nSent, contactPersonNumber);
    }

    // Settings Manager Events
    @Override
    public void onSetupNotification() {

        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Setup Notification request received from Settings Manager");
        setupNotification(++mCommand_ID_Client);
    }

    // NFC Handler Events
    @Override
    public void onNfcDiscoveredNotification(String nfcUID) {

        nfcDiscoveredNotification(++mCommand_ID_Client, nfcUID);
    }

    // SensorListener Events
    @Override
    public void onBatteryLevelChanged(int level, boolean isPlugged) {
        // Low means below settings_low_batt_level, which defaults to 100, so without a stored
        // threshold every level under 100 counts as low.
        int isLow = 0;
        int warnLevel = prefs.getInt("settings_low_batt_level", 100);

        batteryLevel = level;
        // Evaluates to 0x01 when plugged in and 0x00 otherwise.
        powerStatus  = (0x01 == (isPlugged ? 1 : 0)) ? (byte)0x01 : (byte) 0x00;

        isLow = level < warnLevel ? 1 : 0;
        // Example with threshold 20: level 19 sends one low notice and sets the latch; level 18
        // sends nothing; level 20 clears isLow, sends one recovery notice and resets the latch.
        if ((1 == isLow) && (!lowBatterySend)) {

            batteryStatusNotification(isLow, ((0x01 == (isPlugged ? 1 : 0)) ? (byte)0x01 : (byte) 0x00), ++mCommand_ID_Client);
            lowBatterySend = true;
        }

        if ((0 == isLow) && lowBatterySend) {

            batteryStatusNotification(isLow, ((0x01 == (isPlugged ? 1 : 0)) ? (byte)0x01 : (byte) 0x00), ++mCommand_ID_Client);
            lowBatterySend = false;
        }

        // Notify listeners about new battery & power status
        for (int i=0; i < ctclient_service_listeners.size(); i++) {
            // Listeners hear every battery change, whether or not a notification was sent.
            ctclient_service_listeners.get(i).onBatteryChanged(level,isPlugged);
        }
    }

    @Override
    public void onTemperatureChanged(float temperatureCelcius) {

    }

    @Override
    public void onProximityChanged(float proximity) {

    }

    @Override
    public void onLightChanged(float lux) {

    }

    // PhoneStateListener Events
    @Override
    public void onServiceStateChanged(int state) {

    }

    @Override
    public void onRSSIChanged(String rssi) {

        // Kept only for the next phone status message; no message is sent on change.
        rssiGSM = rssi;
    }

    @Override
    public void onLocationChanged(String cid, String lac) {

        // Example: cid "123" and lac "45" give "CID = 123;LAC = 45", which is sent as GSM location
        // data and in phone status.
        cellGSM = "CID = " + cid + ";" + "LAC = " + lac;
    }

    // Private bind and unbind methods
    // --------------------------------------------------------------------------------------------------------------------------------------------------
    private void doBindServices() {

        // Binds four services with auto-create; each connection's onServiceConnected sets its
        // bound flag, and the ctClient one starts the connection.
        bindService(new Intent(this, ctClient.class),	      		mctClientConnection, 		   Context.BIND_AUTO_CREATE);
        bindService(new Intent(this, Settings_Manager.class), 		mSettingsManagerConnection,    Context.BIND_AUTO_CREATE);
        bindService(new Intent(this, AlarmHandler.class), 	  		mAlarmHandlerConnection,       Context.BIND_AUTO_CREATE);
        bindService(new Intent(this, Contact_Manager.class),  		mContactPersonManagerConnection,Context.BIND_AUTO_CREATE);
    }

    /**
     * Android does not call onServiceDisconnected after unbindService, so each connection's
     * callback is invoked by hand to remove listeners and clear references, and the flag is reset
     * so a second call does nothing.
     */
    private void doUnbindServices() {

        if (mIsBound_CL) {

            unbindService(mctClientConnection);

            mctClientConnection.onServiceDisconnected(null);
            mIsBound_CL = false;
        }

        if (mIsBound_SM) {

            unbindService(mSettingsManagerConnection);

            mSettingsManagerConnection.onServiceDisconnected(null);
            mIsBound_SM = false;
        }

        if (mIsBound_AM) {

            unbindService(mAlarmHandlerConnection);

            mAlarmHandlerConnection.onServiceDisconnected(null);
            mIsBound_AM = false;
        }

        if (mIsBound_GM) {

            unbindService(mGroupManagerConnection);

            mGroupManagerConnection.onServiceDisconnected(null);
            mIsBound_GM = false;
        }

        if (mIsBound_CM) {

            unbindService(mContactPersonManagerConnection);

            mContactPersonManagerConnection.onServiceDisconnected(null);
            mIsBound_CM = false;
        }
    }

    // Private methods - ctClient service events and ctLink basic protocol persistance and communication
    // --------------------------------------------------------------------------------------------------------------------------------------------------
    // IctClient interface methods [IctClient]
    @Override
    public void onDataReceived(ctClientMessage message) {

        // Handles a packet in three steps: reads its command id and customer id, removes the
        // queued packet it acknowledges or sends an ack for it, then dispatches on subtype. A
        // parsing exception in the first two steps is logged and the subtype dispatch still runs.
        String connection = "SwanMobile";

        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", connection,"onDataReceived Event received");

        // Check the received packet settings
        short idcheck = 0;
        try {
            // The command id is the little-endian short at payload bytes 2 and 3; the masks keep
            // sign extension out. Example: byte 2 = 0x34 and byte 3 = 0x12 give 0x1234, which is
            // 4660.
            idcheck = (short) (((message.getPayload()[3] << 8) & 0xFF00) | (message.getPayload()[2] & 0xFF));
            // Element 1 is expected to be a string (type 10) holding the customer id; any other
            // type leaves customerid empty.
            ctClientMessage.Element ic = message.getElement(message.getPayload(), 1);
            String customerid = "";
            if (ic.Type == 10)
                customerid = (String) ic.Data.get(0);

            if (LogService.LOG_DEBUG)
                LogService.getInstance().writeToLog("DEBUG", connection, "Packet [" + message.getType() + "," + message.getSType() + "] with Command ID: " + idcheck + " received");

            // Packet is an Ack from the server,
            // Remove packet from stack.
            if ((message.getType() == CLIENT_TYPE) && (message.getSType() == CTLINK_ACK_SERVER_TO_CLIENT_SUBTYPE))
            {
                // Check that packet is meant for this clientapplication (by check customer id)
                if (customerid.equals(prefs.getString("settings_unit_phone", "")))
                {
                    // Only acks whose customer id matches settings_unit_phone clear packets. The
                    // iterator's own remove is used so the list can change during the walk; every
                    // queued packet whose tag id equals the acked command id is stopped and
                    // removed, and the timer of the new head of the queue is started.
                    try {

                        Iterator<ctClientMessage> iter = mctClientService.getPacketOutList().iterator();

                        while (iter.hasNext()) {
                            ctClientMessage msg = iter.next();
                            if ( idcheck == msg.getTagID() ){

                                msg.stopTimer();
                                iter.remove();

                                if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", connection, "Packet removed from stack - ack received");

                                // Check if any packets is left in output stack, if,
                                // Then start next timer which resends next packet.
                                if (mctClientService.getPacketOutList().size() > 0) {
                                    // Index 0 is the oldest packet still waiting in the outgoing
                                    // list.
                                    mctClientService.getPacketOutList().get(0).startTimer();

                                    if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", connection, "Timer started on next packet in queue");
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Failures here are logged only; the ack and subtype handling continue.
                        LogService.getInstance().writeToLog("ERROR", connection, "Data from queue remove failed exception: " + e.getMessage());
                    }

                }
            }


            // Packet received is meant for this clientapplication,
            // Respond with a packet ack, for all other packets, Notification + info,
            // Response, set-, up-, resp. notifications we get due to our inital registration.
            if ((message.getType() == CLIENT_TYPE) && (message.getSType() != CTLINK_ACK_SERVER_TO_CLIENT_SUBTYPE ))
            {
                // Every non-ack packet of this client type addressed to this unit gets an ack with
                // three elements: the received command id as a short, the unit id as a string, and
                // a short zero. The sender's tag source becomes the ack's destination.
                if (customerid.equals(prefs.getString("settings_unit_phone", ""))) {

                    // Acknowlegde the packet.
                    ctClientMessage ack = new ctClientMessage();

                    ctClientMessage.Element i = new ctClientMessage().new Element();
                    i.Type = 4;
                    // The command id read from the received packet is echoed back, the same value
                    // that goes into the tag id below.
                    i.Data.add(0, idcheck);
                    ack.addItem(i);

                    // Customer ID element.
                    ctClientMessage.Element ct = new ctClientMessage().new Element();
                    ct.Type = 10;
                    ct.Data.add(0, prefs.getString("settings_unit_phone", ""));
                    ack.addItem(ct);

                    // Must exist, can have a length 0, of first data.
                    ctClientMessage.Element l = new ctClientMessage().new Element();
                    l.Type = 4;
                    l.Data.add(0, (short)0);
                    ack.addItem(l);

                    // Main <type,sType>
                    ack.setType(CLIENT_TYPE);
                    ack.setSType(CTLINK_ACK_CLIENT_TO_SERVER_SUBTYPE);
                    // Acks go out with the ack flag cleared, unlike the notifications this service
                    // builds, which set it.
                    ack.setAckFlag(false);
                    ack.setCrypto(mCrypto);

                    ack.setRetry( pSEND_RETRY_COUNT);
                    ack.setRetryTimeOut(SEND_RETRY_TIMEOUT);
                    ack.setTagID(idcheck); //idcheck = our command id, not server
                    ack.setTagDestination(message.getTagSource());
                    ack.setTagSource((byte) 0x01);

                    // Sent without the isConnected check the notification builders use.
                    mctClientService.sendData(ack);
                }
            }

        } catch (Exception e) {

            LogService.getInstance().writeToLog("ERROR", connection, "Error parsing received packet: " + e.getMessage());
        }


        // Filter out the right ID in order to interpret the received data.
        switch(message.getSType())
        {
            // Reads up to eleven positional elements; each is taken only when its type matches the
            // expected one (4 short, 10 string, 7 int), but every element still advances the
            // counter. A request is passed on only when exactly eleven elements arrived; 10 or 12
            // drops it, and a wrong type keeps that field's default.
            case ALARMREQUESTNOTIFICATION:
            {
                // Guard from non connected
                if (!isConnected) break;

                int numberOfItems = message.getNumberOfElements(message.getPayload());
                int element = 0;

                int cmdid       = 0;
                String gid      = "";
                String cid      = "";
                int alarmId     = 0;
                int soundtype   = 0;
                int iDuration   = 0;
                String name     = "";
                String phone    = "";
                String clientPhone    = "";
                String details = "";
                int alarmflags  = 0;

                for (int j = 0; j < numberOfItems; j++) {

                    ctClientMessage.Element i = message.getElement(message.getPayload(), j);

                    if ((i.Type == 4) && (element == 0))
                        cmdid = (Short) i.Data.get(0);

                    if ((i.Type == 10) && (element == 1))
                        gid = (String) i.Data.get(0);

                    if ((i.Type == 10) && (element == 2))
                        cid = (String) i.Data.get(0);

                    if ((i.Type == 7) && (element == 3))
                        alarmId = (Integer) i.Data.get(0);

                    if ((i.Type == 7) && (element == 4))
                        soundtype = (Integer) i.Data.get(0);

                    if ((i.Type == 7) && (element == 5))
                        iDuration = (Integer) i.Data.get(0);

                    if ((i.Type == 10) && (element == 6))
                        name = (String) i.Data.get(0);

                    if ((i.Type == 10) && (element == 7))
                        phone = (String) i.Data.get(0);

                    if ((i.Type == 10) && (element == 8))
                        clientPhone = (String) i.Data.get(0);

                    if ((i.Type == 10) && (element == 9))
                        details = (String) i.Data.get(0);

                    if ((i.Type == 7)  && (element == 10))
                        alarmflags = (Integer) i.Data.get(0);

                    element ++;
                }

                // The counter rises once per element, so this equals numberOfItems == 11.
                if (element == 11) {

                    Alarm_Message alarmMessage = new Alarm_Message();

                    // TagSource = Address of sender
                    ctHeader title = new ctHeader();
                    // The header is parsed to recover the sender's tag source, which the alarm
                    // response later uses as its destination.
                    title.parseHeader(message.getHeader());
                    alarmMessage.TagSourceRcv = title.getTagSource();

                    alarmMessage.Command_ID      	= cmdid;
                    alarmMessage.UniqueID 			= gid;
                    alarmMessage.Costumer_ID 		= cid;
                    alarmMessage.Alarm_ID 			= alarmId;
                    // The integer sound type is mapped to an alarm type through the message
                    // class's fromValue.
                    alarmMessage.Alarm_Type 		= Alarm_Message.AlarmTypes.fromValue(soundtype);
                    alarmMessage.AlarmTime 			= iDuration;
                    alarmMessage.Name 				= name;
                    alarmMessage.Address 			= phone;
                    alarmMessage.ClientPhoneNumber  = clientPhone;
                    alarmMessage.Details			= details;
                    alarmMessage.Alarm_Flags = alarmflags;

                    // Distribute to service listeners
                    for (int i = 0; i < serversink_listeners.size(); i++)
                        serversink_listeners.get(i).onAlarmRequestNotification(alarmMessage);
                }

                break;
            }

            // Archived-alarm responses are read by no handler here; the ack above is still sent
            // for them.
            case ARCHIVEDALARMRESPONSE:
            {
                // Not in use, we don't care...
                break;
            }

            // Reads five top-level fields: version short, license string, option int, then two
            // blocks that each hold a count followed by that many groups. Each group is a name
            // string and a member count, then its members: a name and phone pair each when the
            // option is nonzero, or one string used as both when it is zero.
            case GROUPUPDATERESPONSE:
            {
                // Guard from non connected
                if (!isConnected) break;

                int numberOfItems = message.getNumberOfElements(message.getPayload());

                // Packets with two or fewer elements are ignored without notifying anyone.
                if (numberOfItems > 2)
                {

                    int element = 0;
                    int position = 0;
                    String License 	  = "";
                    int version 	  = 0;
                    int myGroupCount  = 0;
                    int myGroupCountStop  = 0;
                    int myItemsCount  = 0;
                    boolean mySuccessFlag = true;
                    GroupItem item = null;
                    GroupList glist = new GroupList();
                    int notGroupCount = 0;
                    int notGroupCountStop = 0;
                    int notItemsFound = 0;
                    boolean notSuccessFlag = true;
                    GroupList nglist = new GroupList();

                    int opt = 0;
                    int groupmembernames = 0;

                    // element is the read cursor across the whole payload and also advances inside
                    // the group loops, while position counts the five top-level fields.
                    for (int j = 0; j < 5; j++)
                    {
                        ctClientMessage.Element i = message.getElement(message.getPayload(), element++);
                        if ((i.Type == 4) && (position == 0))
                            version = (Short) i.Data.get(0);

                        if ((i.Type == 10) && (position == 1))
                            License = (String) i.Data.get(0);

                        if ((i.Type == 7) && (position == 2)){

                            opt = (Integer) i.Data.get(0);
                            // Any nonzero option selects the two-strings-per-member layout.
                            groupmembernames = (opt == 0) ? 0 : 1;
                        }

                        if ((i.Type == 7) && (position == 3))
                            myGroupCount = (Integer) i.Data.get(0);


                        // If position 3 held no int, the count stays 0 and no groups are read; the
                        // member reads inside reassign i, which is why the following checks also
                        // test position.
                        if ((myGroupCount >= 0) && (position == 3))
                        {
                            // Sub category of the my groups list
                            if ((opt == 0) || (opt == 1)) {
                               // The sub category is set only for options 0 and 1; other options
                               // leave it at its default.
                               glist.SubCategory = "MY";
                            }

                            // Get the list, parsing stops at the first error.
                            try {
                                for (int k = 0; k < myGroupCount; k++)
                                {
                                    item = new GroupItem();

                                    i = message.getElement(message.getPayload(), element++);
                                    if (i.Type == 10) {
                                        item.GroupName = (String) i.Data.get(0);
                                        myItemsCount++;
                                    }
                                    else
                                        mySuccessFlag = false;

                                    i = message.getElement(message.getPayload(), element++);

                                    if (i.Type == 7) {
                                        myGroupCountStop = (Integer) i.Data.get(0);
                                        myItemsCount++;
                                    }
                                    else
                                        mySuccessFlag = false;

                                    // A group with zero or negative member count is stored without
                                    // members and parsing moves on to the next group name.
                                    if (myGroupCountStop <= 0) {
                                        // Add item to list
                                        glist.Groups.add(item.GroupName);
                                        glist.GroupsMembers.add(item);
                                        continue;
                                    }

                                    for (int m = 0; m < myGroupCountStop; m++) {

                                        if (groupmembernames == 1) {
                                           i = message.getElement(message.getPayload(), element++);
                                           item.GroupMembersName.add((String) i.Data.get(0));

                                           i = message.getElement(message.getPayload(), element++);
                                           item.GroupMembersPhone.add((String) i.Data.get(0));

                                        } else {

                                            // Phone-only layout: the single string is stored as
                                            // both the member's phone and name.
                                            i = message.getElement(message.getPayload(), element++);
                                            item.GroupMembersPhone.add((String) i.Data.get(0));
                                            item.GroupMembersName.add((String) i.Data.get(0));
                                        }
                                    }

                                    // Add item to list
                                    glist.Groups.add(item.GroupName);
                                    glist.GroupsMembers.add(item);
                                }

                            } catch (Exception e) {
                                 LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error parsing GroupUpdateNotification: " + e.getMessage());
                            }

                        }

                        if ((i.Type == 7) && (position == 4))
                            notGroupCount = (Integer) i.Data.get(0);

                        if ((notGroupCount >= 0) && (position == 4))
                        {
                            // Sub category of the not my groups list
                            if ((opt == 0) || (opt == 1)) {
                                // Same sub-category rule as the first block, with "NOT" as the
                                // label.
                                nglist.SubCategory = "NOT";
                            }

                            // Get the list, parsing stops at the first error.
                            try {
                                for (int k = 0; k < notGroupCount; k++)
                                {
                                    item = new GroupItem();

                                    i = message.getElement(message.getPayload(), element++);
                                    if (i.Type == 10) {
                                        item.GroupName = (String) i.Data.get(0);
                                        notItemsFound++;
                                    }
                                    else
                                        notSuccessFlag = false;

                                    i = message.getElement(message.getPayload(), element++);
                                    if (i.Type == 7) {
                                        notGroupCountStop = (Integer) i.Data.get(0);
                                        notItemsFound++;
                                    }
                                    else
                                        notSuccessFlag = false;

                                    // Zero or negative member count: the group is stored empty and
                                    // the loop continues with the next group.
                                    if (notGroupCountStop <= 0) {
                                        // Add item to list
                                        nglist.Groups.add(item.GroupName);
                                        nglist.GroupsMembers.add(item);
                                        continue;
                                    }

                                    for (int m = 0; m < notGroupCountStop; m++) {

                                        if (groupmembernames == 1) {

                                            i = message.getElement(message.getPayload(), element++);
                                            item.GroupMembersName.add((String) i.Data.get(0));

                                            i = message.getElement(message.getPayload(), element++);
                                            item.GroupMembersPhone.add((String) i.Data.get(0));

                                        } else {

                                            i = message.getElement(message.getPayload(), element++);
                                            item.GroupMembersPhone.add((String) i.Data.get(0));
                                            item.GroupMembersName.add((String) i.Data.get(0));
                                        }
                                    }

                                    // Add item to list
                                    nglist.Groups.add(item.GroupName);
                                    nglist.GroupsMembers.add(item);
                                }

                            } catch (Exception e) {
                                    LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error parsing GroupUpdateNotification: " + e.getMessage());
                            }
                        }

                        // After the fifth pass position is 5. Listeners get both lists only when
                        // every name and count had the right type and each block read twice its
                        // group count; for example two groups need myItemsCount 4.
                        position++;
                    }

                    // If succesful, set data & notify service listeners which in turn notify the activity listeners.
                    if ((position == 5) && mySuccessFlag && notSuccessFlag && (myItemsCount == myGroupCount*2) && (notItemsFound == notGroupCount*2))
                        for (int i = 0; i < serversink_listeners.size(); i++)
                            serversink_listeners.get(i).onGroupUpdateResponse(glist, nglist);

                }

                break;
            }

            // Needs exactly four elements; the flag must be a byte element (type 1) and is passed
            // on as a byte together with the customer id and the number.
            case CONTACTPERSONRESPONSE:
            {
                // Guard from non connected
                if (!isConnected) break;

                int numberOfItems = message.getNumberOfElements(message.getPayload());
                int element = 0;

                int cmdid  = 0;
                String cid = "";
                int flag   = 0;
                String number = "";

                for (int j = 0; j < numberOfItems; j++)
                {
                    ctClientMessage.Element i = message.getElement(message.getPayload(), j);

                    if ((i.Type == 4) && (element == 0))
                        cmdid = (Short) i.Data.get(0);

                    if ((i.Type == 10) && (element == 1))
                        cid = (String) i.Data.get(0);

                    if ((i.Type == 1) && (element == 2))
                        flag = (Byte) i.Data.get(0);

                    if ((i.Type == 10) && (element == 3))
                        number = (String) i.Data.get(0);

                    element ++;
                }

                 // Counting every element, matching or not, means a five-element packet is
                 // ignored.
                 if (element == 4)
                    for (int i = 0; i < serversink_listeners.size(); i++)
                        serversink_listeners.get(i).onContactPersonResponse(cid, (byte) flag, number);

                break;
            }

            // Reads 21 or 22 positional settings and stores them only when the count fits and
            // element 1 equals this unit's settings_unit_phone. mCrypto is replaced as soon as
            // element 13 is read, before those checks, so it changes even when the rest of the
            // packet is rejected. idcheck is overwritten with element 0.
            case SETUPRESPONSE:
            {
                // Guard from non connected
                if (!isConnected) break;

                int numberOfItems 	   = message.getNumberOfElements(message.getPayload());
                int len 			   = 0;

                String keypad 		   = "";
                int soundDuration      = 0;
                String ccode			   = "";
                String pcode			   = "";
                String callingNumber   = "";
                String cPhoneNumber    = "";
                String contactPersonpin= "";
                String pin			   = "";
                int warnbattlevel      = 0;
                int lowbattlevel       = 0;
                int alivetick		   = 0;
                int keepalivetick	   = 0;
                int crypto			   = 0;
                int locationtype	   = 0;
                int extrabutton		   = 0;
                int use_voip		   = 0;
                int native_alive_tick  = 0;
                String sip_username = "";
                String sip_password = "";
                String sip_domain = "";
                String sip_default_gateway = "";

                for (int j = 0; j < numberOfItems; j++)
                {
                    ctClientMessage.Element i = message.getElement(message.getPayload(), j);

                    if ((i.Type == 4) && (len == 0))
                        idcheck = (Short) i.Data.get(0);

                    if ((i.Type == 10) && (len == 1))
                        keypad = (String) i.Data.get(0);

                    if ((i.Type == 7) && (len == 2))
                        soundDuration = (Integer) i.Data.get(0);

                    if ((i.Type == 10) && (len == 3))
                        ccode = (String) i.Data.get(0);

                    if ((i.Type == 10) && (len == 4))
                        pcode = (String) i.Data.get(0);

                    if ((i.Type == 10) && (len == 5))
                        callingNumber = (String) i.Data.get(0);

                    if ((i.Type == 10) && (len == 6))
                        cPhoneNumber = (String) i.Data.get(0);

                    if ((i.Type == 10) && (len == 7))
                        contactPersonpin = (String) i.Data.get(0);

                    if ((i.Type == 10) && (len == 8))
                        pin = (String) i.Data.get(0);

                    if ((i.Type == 7) && (len == 9))
                        warnbattlevel = (Integer) i.Data.get(0);

                    if ((i.Type == 7) && (len == 10))
                        lowbattlevel = (Integer) i.Data.get(0);

                    if ((i.Type == 7) && (len == 11))
                        alivetick = (Integer) i.Data.get(0);

                    if ((i.Type == 7) && (len == 12))
                        keepalivetick = (Integer) i.Data.get(0);

                    if ((i.Type == 7) && (len == 13)) {
                        crypto = (Integer) i.Data.get(0);
                        mCrypto = (byte) crypto; //Update our live mCrypto setting
                    }

                    if ((i.Type == 7) && (len == 14))
                        locationtype = (Integer) i.Data.get(0);

                    if ((i.Type == 7) && (len == 15))
                        extrabutton = (Integer) i.Data.get(0);

                    if ((i.Type == 7) && (len == 16))
                        use_voip = (Integer) i.Data.get(0);

                    if ((i.Type == 10) && (len == 17))
                        sip_username = (String) i.Data.get(0);

                    if ((i.Type == 10) && (len == 18))
                        sip_password = (String) i.Data.get(0);

                    if ((i.Type == 10) && (len == 19))
                        sip_domain = (String) i.Data.get(0);

                    if ((i.Type == 10) && (len == 20))
                        sip_default_gateway = (String) i.Data.get(0);

                    if ((i.Type == 7) && (len == 21))
                        native_alive_tick = (Integer) i.Data.get(0);


                    len ++;
                }

                // A 21-element packet skips the native alive tick, so the stored value is kept; a
                // 22-element packet also stores it.
                if ((len == 21 || len == 22) && keypad.equals(prefs.getString("settings_unit_phone", ""))) {

                    SharedPreferences.Editor editor = prefs.edit();
                    // The connection counter restarts at 1 after a setup from the server.
                    editor.putInt(SWANMOBILESERVICE_CONNECTION_COUNT, 1);
                    editor.putInt("settings_sounddur",soundDuration);
                    editor.putString("settings_ccode",ccode);
                    editor.putString("settings_pcode",pcode);
                    editor.putString("settings_system_phone",callingNumber);
                    editor.putString("settings_cphone",cPhoneNumber);
                    editor.putString("settings_contact_pin",contactPersonpin);
                    editor.putString("settings_pin",pin);
                    editor.putInt("settings_warning_batt_level",warnbattlevel);
                    editor.putInt("settings_low_batt_level",lowbattlevel);
                    editor.putInt("settings_alive_tick",alivetick);
                    editor.putInt("settings_keepalive_tick",keepalivetick);
                    editor.putInt("settings_crypto",crypto);
                    editor.putInt("settings_location_type",locationtype);
                    editor.putInt("settings_extra_button",extrabutton);
                    editor.putInt("settings_use_voip",use_voip);
                    editor.putString("settings_sip_username", sip_username);
                    editor.putString("settings_sip_password", sip_password);
                    editor.putString("settings_sip_domain", sip_domain);
                    editor.putString("settings_sip_default_gateway", sip_default_gateway);

                    // Backward compability, new ctLinkServer setting.
                    if (len == 22)
                        editor.putInt("settings_native_alive_tick",native_alive_tick);

                    // apply updates the in-memory preferences at once, so the alive tick and
                    // transport settings read back below already see the new values while the disk
                    // write runs in the background.
                    editor.apply();

                    // Broadcast to all live activities (swanmobile) view the new data,
                    // Tell tabstrip activites to start timers
                    Intent intent = new Intent();
                    // Tells the live activities that a setup arrived over IP so they can refresh
                    // and restart their timers.
                    intent.setAction("com.sttcondigi.swanmobile.TIMER_CONTROL");
                    intent.putExtra("newSetup", true);
                    intent.putExtra("newSetupFromIP", true);
                    getApplicationContext().sendBroadcast(intent);

                    // Stop any running alive tick
                    if (null != fAPPAliveTimeout) {

                        // cancel(false) lets a tick that is already running finish before the
                        // schedule is replaced.
                        fAPPAliveTimeout.cancel(false);
                        fAPPAliveTimeout = null;

                        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG","SwanMobile","Stop eventually Application layer Alive future timeouts");
                    }

                    // Check if we should launch with or without Alive tick (New application layer timeout)
                    if (prefs.getInt("settings_alive_tick",0) > 0) {

                        // Allocate timer
                        AliveTick(true);
                        // Rescheduled with the new period; the first run again follows 5 000 ms
                        // after the setup.
                        fAPPAliveTimeout = tTasks.scheduleAtFixedRate(tAPPAliveTimeout,
                                5 * 1000,
                                (prefs.getInt("settings_alive_tick", 0) * 1000L),
                                TimeUnit.MILLISECONDS);
                        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Application layer Alive tick started with new timeout parameter");

                    } else {

                        AliveTick(false);
                        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Application layer Alive tick stopped due to timeout = 0");
                    }

                    // The keepalive and server alive tick are pushed to the transport right away;
                    // the server tick reads with default 0, unlike the default 25 used at binding.
                    mctClientService.setUDPKeepAliveTick(prefs.getInt("settings_keepalive_tick",0));
                    mctClientService.setctServerAliveTick(prefs.getInt("settings_native_alive_tick", 0));
                }
                break;
            }

            // Answers a status request without the connection guard on parsing; the builder still
            // drops the reply while disconnected. The reply reuses the request's command id from
            // payload bytes 2 and 3, and the keepalive count field is 0.
            case PHONESTATUSREQUEST:
            {
                short cmdid = (short) (((message.getPayload()[3] << 8) & 0xFF00) | (message.getPayload()[2] & 0xFF));
                phoneStatusNotification(cellGSM, rssiGSM, batteryLevel, powerStatus, prefs.getInt(SWANMOBILESERVICE_CONNECTION_COUNT,0), getAppVersion(), cmdid, "Android SDK: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")", 0, true);
                break;
            }

            default:
            {
                break;
            }
        }

        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", connection,"onDataReceived Event handled");
    }

    @Override
    public void onConnected(String clientID) {

        // Set before the connect notification below, because every builder drops messages while
        // this flag is false.
        isConnected = true;

        // Broadcast to the live activity
        final Intent msgbroadcast = new Intent("ACTION_CONNECTION_STATUS_CHANGED");
        msgbroadcast.putExtra("disconnected", false);
        LocalBroadcastManager.getInstance(ctClientSwanMobileService.this).sendBroadcast(msgbroadcast);

        // Update our connection status and increase the counter
        SharedPreferences.Editor editor = prefs.edit();
        // Counts connections since the last setup; for example 3 becomes 4, and a setup response
        // resets it to 1.
        editor.putInt(SWANMOBILESERVICE_CONNECTION_COUNT, prefs.getInt(SWANMOBILESERVICE_CONNECTION_COUNT,0) + 1);
        editor.apply();

        // Notify server with connected message
        connectNotification(++mCommand_ID_Client);

        // Perform setup at first connect if request is enabled
        if (prefs.getBoolean("system_request", false))
            if (!prefs.getBoolean("settings_use_licensing",false))
                if (mIsBound_SM)
                    mSettingsManagerService.onSetupRequest(prefs.getString("system_request_system_phone", ""));

        // If old notificationdelay from a disconnected message still is running!
        // Stop and remove it from the queue
        hNotificationDelay.removeCallbacks(rNotificationDelayTimer);
        if (mNotifyDelayRunning) {
            mNotifyDelayRunning = false;
        } else {

            // Create an Intent for our SwanMobile class, mainActivity, fills the specifications from settings.
            Intent intent = new Intent(getApplicationContext(), SwanMobile.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

            PendingIntent pendingIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Setup the image, texts etc.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    getApplicationContext(), "SWANMOBILE_CONNECTION_CHANNEL_ID");

            // The connected notification reuses the running-notification id and replaces the
            // disconnected one posted earlier.
            mBuilder.setSmallIcon(R.drawable.tunstallconnect);
            mBuilder.setContentTitle(getString(R.string.notification_content_title));
            mBuilder.setContentText(getString(R.string.notification_content_connected));
            mBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
            mBuilder.setContentIntent(pendingIntent);

            // Notification manager
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Build notification and issue it with notification manager.
            mNotificationManager.notify(SwanMobile.SWANMOBILE_RUNNING_NOTIFICATION_ID, mBuilder.build());

            // Play notification sound connected
            playnotification(R.raw.ct_connect);

            // Update status listeners
            for (int i = 0; i < ctclient_service_listeners.size(); i++)
                ctclient_service_listeners.get(i).onConnected();

        }

        // Broadcast for boxes (alive etc.) which delivers current SwanMobile status
        Intent intent = new Intent();
        intent.setAction("com.sttcondigi.swanmobile.DISCONNECT_EVENT_STATUS");
        intent.putExtra("Connection_Update", ConnectionStatus.CONNECTED.toString());
        // The local address is read from the transport, which is bound because it is the source of
        // this callback.
        intent.putExtra("IP_Addr", getIPAddress());
        sendBroadcast(intent);
        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","onConnected Event");
    }

    @Override
    public void onDisconnected(String clientID) {

        // Cleared first, so no notification is built after this point while the connection is
        // down.
        isConnected = false;

        // Notify listeners about disconnect
        for (int i=0; i < ctclient_service_listeners.size(); i++)
            ctclient_service_listeners.get(i).onDisconnected();

        // Broadcast for boxes (alive etc.) which delivers current SwanMobile status
        Intent intent = new Intent();
        intent.setAction("com.sttcondigi.swanmobile.DISCONNECT_EVENT_STATUS");
        intent.putExtra("Connection_Update", ConnectionStatus.DISCONNECTED.toString());
        intent.putExtra("IP_Addr", getIPAddress());
        sendBroadcast(intent);

        // Update status in tabs - connected / disconnected.
        final Intent msgbroadcast = new Intent("ACTION_CONNECTION_STATUS_CHANGED");
        msgbroadcast.putExtra("disconnected", true);
        LocalBroadcastManager.getInstance(ctClientSwanMobileService.this).sendBroadcast(msgbroadcast);

        // Start our statusbar clock here for disconnected, we only play sound and vibrate.
        if (prefs.getInt("PREF_NOTIFICATION_SETTING", 0) != 0){

            // Start the timer
            Thread t = new Thread(new Runnable() {
                public void run() {
                    mNotifyDelayRunning = true;
                    hNotificationDelay.removeCallbacks(rNotificationDelayTimer);
                    hNotificationDelay.postDelayed(rNotificationDelayTimer,
                            (prefs.getInt("PREF_DISCONNECT_NOTIFICATION_DELAY", 0) * 1000L));
                }
            });

            t.start();

            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","Notification delay timer started with timeout: " + prefs.getInt("PREF_DISCONNECT_NOTIFICATION_DELAY", 0) + " sec.");
        } else {

            // If user don't want delay, broadcast the event.
            sendDisconnectNotification(false);
        }

        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","onDisconnected Event");
    }

    @Override
    public void onConnectionChange(String clientID, String socketID, Integer eventID) {

        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","onConnectionChange Event");
    }

    @Override
    public void onAliveResponse() {

        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","onAliveResponse Event");
    }

    @Override
    public void onUDPAliveReadyToSend()
    {
        // The transport signals that a UDP keepalive is due, and the payload is built and sent
        // from here.
        updateAndSendKeepAliveCount();
    }

    @Override
    public void onLogMessage(String level, String tag, String message) {

         if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog(level, tag, message);
    }

    // Send events to library
    // ---------------------------------------------------------------------------------------
    private void nfcDiscoveredNotification(short cmdid, String nfcUID){

        // Each builder below follows the same layout: a short command id (type 4), the unit id
        // string (type 10), then its own fields. The header carries this client type and the
        // builder's subtype, the ack flag, the crypto flag, the retry settings, tag id equal to
        // the command id, destination 0x00 and source 0x01. The message is dropped, not queued,
        // while disconnected.
        String id = prefs.getString("settings_unit_phone","");

        // Data package
        ctClientMessage message = new ctClientMessage();

        // Command_ID
        ctClientMessage.Element l = new ctClientMessage().new Element();
        l.Type = 4;
        l.Data.add(0, cmdid);
        message.addItem(l);

        // Customer id
        ctClientMessage.Element k = new ctClientMessage().new Element();
        k.Type = 10;
        k.Data.add(0, id);
        message.addItem(k);

        // NFC UID
        ctClientMessage.Element o = new ctClientMessage().new Element();
        o.Type = 10;
        o.Data.add(0, nfcUID);
        message.addItem(o);

        // Main <type,sType>
        message.setType(CLIENT_TYPE);
        message.setSType(NFCDISCOVEREDNOTIFICATION_SUBTYPE);
        message.setAckFlag(true);
        message.setCrypto(mCrypto);

        message.setRetry(pSEND_RETRY_COUNT);
        message.setRetryTimeOut(SEND_RETRY_TIMEOUT);
        message.setTagID(cmdid); //cmdid = our command id, not server
        message.setTagDestination((byte)0x00); //0x00 = server
        message.setTagSource((byte)0x01); //client

        // Send the data
        if (isConnected)
            mctClientService.sendData(message);
    }

    /**
     * The command id and destination come from the received alarm, so the response goes back to
     * the node that sent the request. The response byte is 0 accepted, 1 rejected, 2 timed out, 3
     * from the API-down path, or 0xFF for any other status.
     */
    private void alarmResponseNotification(short cmdid, int almid, int resp, byte tagDest)
    {
        // Fetch the ID from the user.
        String id = prefs.getString("settings_unit_phone","");

        // Data package
        ctClientMessage message = new ctClientMessage();

        // Command_ID of the received alarm.
        ctClientMessage.Element i = new ctClientMessage().new Element();
        i.Type = 4;
        i.Data.add(0, cmdid);
        message.addItem(i);

        // Customer id
        ctClientMessage.Element j = new ctClientMessage().new Element();
        j.Type = 10;
        j.Data.add(0, id);
        message.addItem(j);

        // Alarm ID
        ctClientMessage.Element g = new ctClientMessage().new Element();
        g.Type = 7;
        g.Data.add(0, almid);
        message.addItem(g);

        // Response
        ctClientMessage.Element k = new ctClientMessage().new Element();
        k.Type = 1;
        k.Data.add(0, (byte)resp);
        message.addItem(k);

        // Main <type,sType>
        message.setType(CLIENT_TYPE);
        message.setSType(ALARMRESPONSENOTIFICATION_SUBTYPE);
        message.setAckFlag(true);
        message.setCrypto(mCrypto);

        message.setRetry(pSEND_RETRY_COUNT);
        message.setRetryTimeOut(SEND_RETRY_TIMEOUT);
        message.setTagID(cmdid);  // cmdid = our command id, not server
        message.setTagDestination(tagDest); // manual address, received in
        message.setTagSource((byte) 1); // client


        // Send the data
        if (isConnected)
            mctClientService.sendData(message);
    }

    /**
     * The seen value is narrowed to one byte, so only its low eight bits are sent.
     */
    private void archivedAlarmNotification(short cmdid, int almid, int nseen){

        // Fetch the ID from the user.
        String id = prefs.getString("settings_unit_phone","");

        // Data package
        ctClientMessage message = new ctClientMessage();

        // Command_ID
        ctClientMessage.Element i = new ctClientMessage().new Element();
        i.Type = 4;
        i.Data.add(0, cmdid);
        message.addItem(i);

        // Customer id
        ctClientMessage.Element j = new ctClientMessage().new Element();
        j.Type = 10;
        j.Data.add(0, id);
        message.addItem(j);

        // Alarm ID
        ctClientMessage.Element g = new ctClientMessage().new Element();
        g.Type = 7;
        g.Data.add(0, almid);
        message.addItem(g);

        // Seen flag
        ctClientMessage.Element k = new ctClientMessage().new Element();
        k.Type = 1;
        k.Data.add(0, (byte)nseen);
        message.addItem(k);

        // Main <type,sType>
        message.setType(CLIENT_TYPE);
        message.setSType(ARCHIVEDALARMNOTIFICATION_SUBTYPE);
        message.setAckFlag(true);
        message.setCrypto(mCrypto);

        message.setRetry(pSEND_RETRY_COUNT);
        message.setRetryTimeOut(SEND_RETRY_TIMEOUT);
        message.setTagID(cmdid);  //cmdid = our command id, not server
        message.setTagDestination((byte)0x00); //0x00 = server
        message.setTagSource((byte)0x01); //client

        // Send the data
        if (isConnected)
            mctClientService.sendData(message);
    }

    /**
     * The caller passes the group version as licensenum and the option as listtype; both are
     * narrowed to bytes, so for example 300 is sent as 44. A null list counts as zero groups; when
     * both lists are null the count and name elements are left out entirely.
     */
    private void groupUpdateNotification(short cmdid, int licensenum, int listtype, int listempty, ArrayList<GroupItem> myGroupList, ArrayList<GroupItem> notGroupList){

        ctClientMessage message = new ctClientMessage();
        String id = prefs.getString("settings_unit_phone","");

        // Set to zero groups / 0 entries if lists are null.
        int mygrouplistSize = 0;
        int notgrouplistSize = 0;
        if ((myGroupList != null) || (notGroupList != null)) {
            if (myGroupList != null)
                mygrouplistSize = myGroupList.size();

            if (notGroupList != null)
                notgrouplistSize = notGroupList.size();
        }

        // Command_ID
        ctClientMessage.Element l = new ctClientMessage().new Element();
        l.Type = 4;
        l.Data.add(0, cmdid);
        message.addItem(l);

        // ID
        ctClientMessage.Element k = new ctClientMessage().new Element();
        k.Type = 10;
        k.Data.add(0, id);
        message.addItem(k);

        // Licensenumber
        ctClientMessage.Element n = new ctClientMessage().new Element();
        n.Type = 1;
        n.Data.add(0, (byte)licensenum);
        message.addItem(n);

        // List empty flag
        ctClientMessage.Element p = new ctClientMessage().new Element();
        p.Type = 1;
        p.Data.add(0, (byte)listempty);
        message.addItem(p);

        // List type
        ctClientMessage.Element o = new ctClientMessage().new Element();
        o.Type = 1;
        o.Data.add(0, (byte)listtype);
        message.addItem(o);

        // if both are 0 no mygroups & not mygroups.
        // If either is > 0, send list.
        if ((null != myGroupList) || (null != notGroupList)) {

            // Item Count
            ctClientMessage.Element q = new ctClientMessage().new Element();
            ctClientMessage.Element r = new ctClientMessage().new Element();
            q.Type = 7;
            q.Data.add(0, mygrouplistSize);
            message.addItem(q);

            // Group arrays
            for (int i = 0; i < mygrouplistSize; i++) {
                r.Type = 10;
                r.Data.add(0, myGroupList.get(i).GroupName);
                message.addItem(r);
            }

            // Item Count
            q.Type = 7;
            q.Data.add(0, notgrouplistSize);
            message.addItem(q);

            // Group arrays
            for (int i = 0; i < notgrouplistSize; i++) {
                r.Type = 10;
                r.Data.add(0, notGroupList.get(i).GroupName);
                message.addItem(r);
            }
        }

        // Main <type,sType>
        message.setType(CLIENT_TYPE);
        message.setSType(GROUPUPDATENOTIFICATION_SUBTYPE);
        message.setAckFlag(true);
        message.setCrypto(mCrypto);

        message.setRetry(pSEND_RETRY_COUNT);
        message.setRetryTimeOut(SEND_RETRY_TIMEOUT);
        message.setTagID(cmdid);  // CommandID set to be bound between this notification and the response
        message.setTagDestination((byte)0x00); //0x00 = server
        message.setTagSource((byte)0x01); //client

        // Send the data
        if (isConnected)
            mctClientService.sendData(message);
    }

    /**
     * The update value is sent as a single byte (type 1) followed by the contact person number
     * string.
     */
    private void contactPersonNotification(short cmdid, int update, String number){

        String id = prefs.getString("settings_unit_phone","");

        ctClientMessage message = new ctClientMessage();

        // Command_ID
        ctClientMessage.Element i = new ctClientMessage().new Element();
        i.Type = 4;
        i.Data.add(0, cmdid);
        message.addItem(i);

        // Customer id
        ctClientMessage.Element j = new ctClientMessage().new Element();
        j.Type = 10;
        j.Data.add(0, id);
        message.addItem(j);

        // Update flag
        ctClientMessage.Element k = new ctClientMessage().new Element();
        k.Type = 1;
        k.Data.add(0, (byte)update);
        message.addItem(k);

        // Contact person number
        ctClientMessage.Element l = new ctClientMessage().new Element();
        l.Type = 10;
        l.Data.add(0, number);
        message.addItem(l);

        // Main <type,sType>
        message.setType(CLIENT_TYPE);
        message.setSType(CONTACTPERSONNOTIFICATION_SUBTYPE);
        message.setAckFlag(true);
        message.setCrypto(mCrypto);

        message.setRetry(pSEND_RETRY_COUNT);
        message.setRetryTimeOut(SEND_RETRY_TIMEOUT);
        message.setTagID(cmdid);  //cmdid = our command id, not server
        message.setTagDestination((byte)0x00); //0x00 = server
        message.setTagSource((byte)0x01); //client

        // Send the data
        if (isConnected)
            mctClientService.sendData(message);
    }

    /**
     * Payload after the unit id: alarm type and location type as ints, the location text, a client
     * address string, a client type byte of 32, and zero values for signal, battery and status.
     */
    private void raiseAlarmNotification(int alarmtype, int location, String loc, short cmdid){

        String id = prefs.getString("settings_unit_phone","");

        ctClientMessage message = new ctClientMessage();

        // CmdID
        ctClientMessage.Element i = new ctClientMessage().new Element();
        i.Type = 4;
        i.Data.add(0, cmdid);
        message.addItem(i);

        // Customer id
        ctClientMessage.Element j = new ctClientMessage().new Element();
        j.Type = 10;
        j.Data.add(0, id);
        message.addItem(j);

        // Alarm type
        ctClientMessage.Element k = new ctClientMessage().new Element();
        k.Type = 7;
        k.Data.add(0, alarmtype);
        message.addItem(k);

        // Location type
        ctClientMessage.Element l = new ctClientMessage().new Element();
        l.Type = 7;
        l.Data.add(0, location);
        message.addItem(l);

        // Location data
        ctClientMessage.Element m = new ctClientMessage().new Element();
        m.Type = 10;
        m.Data.add(0, loc);
        message.addItem(m);

        // Client phone or IP number
        ctClientMessage.Element n = new ctClientMessage().new Element();
        n.Type = 10;
        n.Data.add(0, "171.aaa.bbb.cc"); // Int number of the client or IP number
        message.addItem(n);

        // Client type 32 = 0x20 android.
        ctClientMessage.Element o = new ctClientMessage().new Element();
        o.Type = 1;
        o.Data.add(0, 32);
        message.addItem(o);

        // Client signal strength
        ctClientMessage.Element p = new ctClientMessage().new Element();
        p.Type = 1;
        p.Data.add(0, 0); // No data
        message.addItem(p);

        // Client batt
        ctClientMessage.Element q = new ctClientMessage().new Element();
        q.Type = 1;
        q.Data.add(0, 0); // No data
        message.addItem(q);

        // Client status
        ctClientMessage.Element r = new ctClientMessage().new Element();
        r.Type = 7;
        r.Data.add(0, 0); // No data
        message.addItem(r);

        // Main <type,sType>
        message.setType(CLIENT_TYPE);
        message.setSType(RAISEALARMNOTIFICATION_SUBTYPE);
        message.setAckFlag(true);
        message.setCrypto(mCrypto);

        message.setRetry(pSEND_RETRY_COUNT);
        message.setRetryTimeOut(SEND_RETRY_TIMEOUT);
        message.setTagID(cmdid);  //cmdid = our command id, not server
        message.setTagDestination((byte)0x00); //0x00 = server
        message.setTagSource((byte)0x01); //client

        // Send the data
        if (isConnected)
            mctClientService.sendData(message);
    }

    /**
     * Sent from onConnected once isConnected is true; the payload is only the command id and the
     * unit id.
     */
    private void connectNotification(short cmdid){

        String id = prefs.getString("settings_unit_phone","");

        ctClientMessage message = new ctClientMessage();

        // Command_ID
        ctClientMessage.Element i = new ctClientMessage().new Element();
        i.Type = 4;
        i.Data.add(0, cmdid);
        message.addItem(i);

        // Customer id
        ctClientMessage.Element j = new ctClientMessage().new Element();
        j.Type = 10;
        j.Data.add(0, id);
        message.addItem(j);

        // Main <type,sType>
        message.setType(CLIENT_TYPE);
        message.setSType(CONNECTNOTIFICATION_SUBTYPE);
        message.setAckFlag(true);
        message.setCrypto(mCrypto);

        message.setRetry(pSEND_RETRY_COUNT);
        message.setRetryTimeOut(SEND_RETRY_TIMEOUT);
        message.setTagID(cmdid); //cmdid = our command id, not server
        message.setTagDestination((byte)0x00); //0x00 = server
        message.setTagSource((byte)0x01); //client

        // Send the data
        if (isConnected)
            mctClientService.sendData(message);
    }

    /**
     * Sent when the settings manager asks for setup; the server's setup response later fills the
     * preferences.
     */
    private void setupNotification(short cmdid){

        String id = prefs.getString("settings_unit_phone","");

        ctClientMessage message = new ctClientMessage();

        // CmdID
        ctClientMessage.Element i = new ctClientMessage().new Element();
        i.Type = 4;
        i.Data.add(0, cmdid);
        message.addItem(i);

        // Customer id
        ctClientMessage.Element j = new ctClientMessage().new Element();
        j.Type = 10;
        j.Data.add(0, id);
        message.addItem(j);

        // Main <type,sType>
        message.setType(CLIENT_TYPE);
        message.setSType(SETUPNOTIFICATION_SUBTYPE);
        message.setAckFlag(true);
        message.setCrypto(mCrypto);

        message.setRetry(pSEND_RETRY_COUNT);
        message.setRetryTimeOut(SEND_RETRY_TIMEOUT);
        message.setTagID(cmdid); //cmdid = our command id, not server
        message.setTagDestination((byte)0x00); //0x00 = server
        message.setTagSource((byte)0x01); //client

        // Send the data
        if (isConnected)
            mctClientService.sendData(message);
    }

    /**
     * Same two-element payload as the connect notification, sent under the alive subtype.
     */
    private void aliveNotification(short cmdid){

        String id = prefs.getString("settings_unit_phone","");

        ctClientMessage message = new ctClientMessage();

        // Command_ID
        ctClientMessage.Element i = new ctClientMessage().new Element();
        i.Type = 4;
        i.Data.add(0, cmdid);
        message.addItem(i);

        // Customer id
        ctClientMessage.Element j = new ctClientMessage().new Element();
        j.Type = 10;
        j.Data.add(0, id);
        message.addItem(j);

        // Main <type,sType>
        message.setType(CLIENT_TYPE);
        message.setSType(ALIVENOTIFICATION_SUBTYPE);
        message.setAckFlag(true);
        message.setCrypto(mCrypto);

        message.setRetry(pSEND_RETRY_COUNT);
        message.setRetryTimeOut(SEND_RETRY_TIMEOUT);
        message.setTagID(cmdid); //cmdid = our command id, not server
        message.setTagDestination((byte)0x00); //0x00 = server
        message.setTagSource((byte)0x01); //client

        // Send the data
        if (isConnected)
            mctClientService.sendData(message);
    }

    /**
     * Payload after the unit id: cell location and signal strings, battery level and charging
     * status as bytes, the connection count as an int, app version and OS version strings, and the
     * keepalive count as an int.
     */
    private void phoneStatusNotification(String loc, String rssi, int battstr, byte status, int sequence, String ver, short cmdid, String osver, int Cseq, boolean bSend){

        String id = prefs.getString("settings_unit_phone","");

        ctClientMessage message = new ctClientMessage();

        // Command_ID
        ctClientMessage.Element i = new ctClientMessage().new Element();
        i.Type = 4;
        i.Data.add(0, cmdid);
        message.addItem(i);

        // Customer id
        ctClientMessage.Element j = new ctClientMessage().new Element();
        j.Type = 10;
        j.Data.add(0, id);
        message.addItem(j);

        // Localization
        ctClientMessage.Element k = new ctClientMessage().new Element();
        k.Type = 10;
        k.Data.add(0, loc);
        message.addItem(k);

        // Current signal strength
        ctClientMessage.Element l = new ctClientMessage().new Element();
        l.Type = 10;
        l.Data.add(0, rssi);
        message.addItem(l);

        // Battery strength
        ctClientMessage.Element m = new ctClientMessage().new Element();
        m.Type = 1;
        // The level is narrowed to one byte; a percentage from 0 to 100 fits without change.
        m.Data.add(0, (byte)battstr);
        message.addItem(m);

        // Battery charging status
        ctClientMessage.Element n = new ctClientMessage().new Element();
        n.Type = 1;
        n.Data.add(0, status);
        message.addItem(n);

        // Current connection count
        ctClientMessage.Element o = new ctClientMessage().new Element();
        o.Type = 7;
        o.Data.add(0, sequence);
        message.addItem(o);

        // Currently running application version
        ctClientMessage.Element p = new ctClientMessage().new Element();
        p.Type = 10;
        p.Data.add(0, ver);
        message.addItem(p);

        // Current Android OS version
        ctClientMessage.Element q = new ctClientMessage().new Element();
        q.Type = 10;
        q.Data.add(0, osver);
        message.addItem(q);

        // Keepalive packet count
        ctClientMessage.Element r = new ctClientMessage().new Element();
        r.Type = 7;
        r.Data.add(0, Cseq); // Packetcount for keepalive
        message.addItem(r);

        // Main <type,sType>
        message.setType(CLIENT_TYPE);
        message.setSType(PHONESTATUSNOTIFICATION_SUBTYPE);
        message.setAckFlag(true);
        message.setCrypto(mCrypto);

        message.setRetry(pSEND_RETRY_COUNT);
        message.setRetryTimeOut(SEND_RETRY_TIMEOUT);
        message.setTagID(cmdid); //cmdid = our command id, not server
        message.setTagDestination((byte)0x00); //0x00 = server
        message.setTagSource((byte)0x01); //client

        // Send the data
        if (isConnected)
            mctClientService.sendData(message);
    }

    /**
     * Carries the low flag (1 low, 0 recovered) and the charging status as single bytes.
     */
    private void batteryStatusNotification(int batterystatus, byte connectedStatus, short cmdid){

        String id = prefs.getString("settings_unit_phone","");

        ctClientMessage message = new ctClientMessage();

        // CmdID
        ctClientMessage.Element i = new ctClientMessage().new Element();
        i.Type = 4;
        i.Data.add(0, cmdid);
        message.addItem(i);

        // Customer id
        ctClientMessage.Element j = new ctClientMessage().new Element();
        j.Type = 10;
        j.Data.add(0, id);
        message.addItem(j);

        // batterylowseen
        ctClientMessage.Element k = new ctClientMessage().new Element();
        k.Type = 1;
        k.Data.add(0, (byte)batterystatus);
        message.addItem(k);

        // Battery charging status
        ctClientMessage.Element l = new ctClientMessage().new Element();
        l.Type = 1;
        l.Data.add(0, connectedStatus);
        message.addItem(l);

        // Main <type,sType>
        message.setType(CLIENT_TYPE);
        message.setSType(BATTERYSTATUSNOTIFICATION_SUBTYPE);
        message.setAckFlag(true);
        message.setCrypto(mCrypto);

        message.setRetry(pSEND_RETRY_COUNT);
        message.setRetryTimeOut(SEND_RETRY_TIMEOUT);
        message.setTagID(cmdid);  // cmdid = our command id, not server
        message.setTagDestination((byte)0x00); // 0x00 = server
        message.setTagSource((byte)0x01); //client

        // Send the data
        if (isConnected)
            mctClientService.sendData(message);
    }

    // Timertasks and utilites
    // ---------------------------------------------------------------------------------------
    public void AliveTick(boolean start) {

        // With start the runnable is rebuilt so each run reads the current connection state, cell,
        // signal, battery and counters. It runs on the tTasks thread and, while connected, sends a
        // phone status with a new command id and the next keepalive count.
        if (start) {

            tAPPAliveTimeout = null;
            tAPPAliveTimeout = new Runnable()
            {
                public void run() {

                    if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","SwanMobile Application Layer Alive tick");

                    if (isConnected)
                        phoneStatusNotification(cellGSM, rssiGSM, batteryLevel, powerStatus,
                                                prefs.getInt(SWANMOBILESERVICE_CONNECTION_COUNT,0),
                                                getAppVersion(), ++mCommand_ID_Client,
                                                "Android SDK: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")", ++tcp_keepalive_count, false);
                }
            };

        } else {

            // Clearing the field does not stop a future already scheduled with the old runnable;
            // callers cancel fAPPAliveTimeout themselves, as the setup response does.
            tAPPAliveTimeout = null;
        }
    }

    private void playnotification(int sound){

        try {
            // Nothing plays when PREF_SOUND_CHK_BOX is off, and the music stream volume stays
            // untouched.
            if (prefs.getBoolean("PREF_SOUND_CHK_BOX", true)) {

                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                final int originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                final int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                // The preferred volume is capped at 75% of the maximum. Example: max 15 and
                // preference 15 give a ratio of 1.0, so 0.75 × 15 = 11.25 is cut to 11; a
                // preference of 10 (ratio 0.67) is used as it is.
                int def = prefs.getInt("PREF_VOLUME_SETTING", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                float volumepercent = (float)def / (float)max;

                //Don't play at full volume, lower the sound.
                if (volumepercent > 0.75)
                    def = (int)(0.75f * (float)max);

                // Set volume to custom it.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, def, 0);

                // The earlier player is released before a new one is created, so only one sound
                // plays at a time.
                if (pMediaPlayer != null) {
                    pMediaPlayer.release();
                    pMediaPlayer = null;
                }

                // MediaPlayer.create returns null when the sound cannot be loaded; the calls that
                // follow then throw and the catch below logs it.
                pMediaPlayer = MediaPlayer.create(this, sound);
                pMediaPlayer.setLooping(false);
                pMediaPlayer.start();
                pMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        // The volume read before the change is restored only when playback
                        // completes normally.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
                        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","ctClientSwanMobileService Sound notification completed");
                    }
                });
            }
        } catch(Exception e) {

            LogService.getInstance().writeToLog("ERROR", "SwanMobile","Error starting MediaPlayer: " + e.getMessage());
        }
    }

    /**
     * Always updates the status-bar notification to disconnected and plays the disconnect sound;
     * with bBroadcast set it also opens the disconnect box, carrying the vibration pattern from
     * preferences with defaults of 600 ms on, 400 ms off and 5 000 ms sleep.
     */
    private void sendDisconnectNotification(boolean bBroadcast)
    {
        // Create an Intent for our SwanMobile class, mainActivity, fills the specifications from settings.
        Intent intent = new Intent(getApplicationContext(), SwanMobile.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Setup the image, texts etc.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                getApplicationContext(), "SWANMOBILE_CONNECTION_CHANNEL_ID");

        mBuilder.setSmallIcon(R.drawable.tunstalldisconnect);
        mBuilder.setContentTitle(getString(R.string.notification_content_title));
        mBuilder.setContentText(getString(R.string.notification_content_disconnected));
        mBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        mBuilder.setContentIntent(pendingIntent);

        // Notification manager
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // Build notification and issue it with notificaion manager.
        mNotificationManager.notify(SwanMobile.SWANMOBILE_RUNNING_NOTIFICATION_ID, mBuilder.build());

        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG","SwanMobile","ctClientSwanMobileService Disconnect Statusbar Notification send");

        playnotification(R.raw.ct_disconnect);

        if (bBroadcast) {
            // Launch the disconnectbox activity.
            Bundle bundle = new Bundle();
            Intent disconnectbox = new Intent(getApplicationContext(), Disconnectbox.class);

            bundle.putInt("Disconnect_Icon", R.drawable.alert);
            bundle.putString("Disconnect_Text", getString(R.string.warning_disconnect_text));
            bundle.putString("Disconnect_OK_Button_Text", getString(R.string.warning_disconnect_button_text));
            bundle.putBoolean("Disconnect_OK_Vibrate", false);
            bundle.putInt("Disconnect_Vibrate_On", prefs.getInt("PREF_DISCONNECT_VIBRATE_ON", 600));
            bundle.putInt("Disconnect_Vibrate_Off", prefs.getInt("PREF_DISCONNECT_VIBRATE_OFF", 400));
            bundle.putInt("Disconnect_Vibrate_Sleep", prefs.getInt("PREF_DISCONNECT_VIBRATE_SLEEP", 5000));
            bundle.putBoolean("Disconnect_Vibrate_OK_Button", prefs.getBoolean("PREF_DISCONNECT_VIBRATE_OK_BUTTON", false));

            disconnectbox.putExtra("disconnectMessage", bundle);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
            // context rather than from an activity.
            disconnectbox.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(disconnectbox);
            if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile","ctClientSwanMobileService Disconnect Notification broadcasted");
        }
    }

    // Updater for ctClient package.
    private void updateAndSendKeepAliveCount () {

        // Builds the UDP keepalive: the unit id as ISO-8859-1 bytes followed by the 32-bit counter
        // in little-endian order. Example: id "4512" and counter 258 give 8 bytes ending 0x02,
        // 0x01, 0x00, 0x00.
        String id = prefs.getString("settings_unit_phone","");

        //Free the data if it's pointing somewhere.
        if (udp_keepalive_packet != null)
            udp_keepalive_packet = null;

        // ISO-8859-1 encodes one byte per character, so the string length equals the encoded byte
        // count.
        int idLength = id.length();

        // CustomerID, UDPCount (4 byte)
        udp_keepalive_packet = new byte[idLength + 4];

        System.arraycopy(id.getBytes(StandardCharsets.ISO_8859_1), 0, udp_keepalive_packet, 0, idLength);
        udp_keepalive_count++;
        udp_keepalive_packet[idLength]      = (byte)(0x000000FF & (udp_keepalive_count));
        udp_keepalive_packet[idLength + 1]  = (byte)((0x0000FF00 & (udp_keepalive_count)) >> 8);
        udp_keepalive_packet[idLength + 2]  = (byte)((0x00FF0000 & (udp_keepalive_count)) >> 16);
        // The mask-and-shift keeps the top byte correct even when the counter has wrapped
        // negative, because the byte cast keeps only the low eight bits.
        udp_keepalive_packet[idLength + 3]  = (byte)((0xFF000000 & (udp_keepalive_count)) >> 24);

        mctClientService.sendUDPAlive(udp_keepalive_packet);
    }

    /**
     * Callback for getCurrentLocation, called with a fix at most once per request and not at all
     * when no fix can be obtained.
     */
    public interface LocationCallbackListener {
        void onLocationReceived(Location location);
    }

} // end main class

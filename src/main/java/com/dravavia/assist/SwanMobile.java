/*
 * Main screen of the app: it gates entry on login, hosts a navigation-drawer UI and owns the
 * binding to ctClientSwanMobileService. onCreate sends unauthenticated users away and lets only
 * the task-root instance go on. That instance starts the startup service, posts an ongoing
 * notification, builds the drawer, registers its broadcast receivers and then calls ctConnect and
 * AskForPIN. ctConnect binds the service only when preferences select IP; the ServiceConnection
 * then empties the alarm list table, registers this activity as listener, sets up the link and
 * starts the BLE service. requestPermissions and onActivityResult form a loop that walks the user
 * through phone-state permission, overlay, battery optimisation and NFC one screen at a time.
 * onResume copies managed app restrictions into preferences and enables or disables the home UI
 * depending on whether a system phone number is set.
 */
package com.dravavia.assist;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.pixplicity.easyprefs.library.Prefs;
import com.dravavia.assist.Activities.Alertbox;
import com.dravavia.assist.Activities.BaseActivity;
import com.dravavia.assist.Activities.Contact;
import com.dravavia.assist.Activities.LoginActivity;
import com.dravavia.assist.Activities.PIN;
import com.dravavia.assist.Activities.SystemSetupActivity;
import com.dravavia.assist.Activities.alarmgroups.AlarmGroupsActivity;
import com.dravavia.assist.Activities.alarmlist.AlarmList;
import com.ixreno.service.BleService;
import com.dravavia.assist.api.Services;
import com.dravavia.assist.api.dto.AlarmSendDto;
import com.dravavia.assist.databinding.ActivityMainBinding;
import com.dravavia.assist.databinding.NavHeaderMainBinding;
import com.dravavia.assist.fragments.HomeFragment;
import com.dravavia.assist.ui.CustomDialog;
import com.dravavia.assist.utils.GeneralUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

/**
 * Implements the sink, sensor and phone listener interfaces so the bound service and monitors can
 * call back. Of those callbacks, only onConnected, onDisconnected, onBatteryChanged and
 * onBatteryLevelChanged have bodies here; all the others are empty.
 */
public class SwanMobile extends BaseActivity implements  View.OnClickListener,
        IctLinkServerSink, IctClientSwanMobileService, ISensorListener, IPhoneStateListener {
    /**
     * debug
     **/
    public static final String LOG_TAG = "SwanMobile";

    /**
     * Enable or disable service usage
     **/
    public static final boolean USE_CTLINK = true;

    public static final boolean DELIVERY_REPORT = false;

    private static final int ACCESS_LOCATION_REQUEST_CODE = 2124;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 2123;
    /**
     * Request code for the READ_PHONE_STATE prompt; onRequestPermissionsResult reacts only to this
     * code and ignores any other.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 2122;
    /**
     * Request code for the system enable-Bluetooth dialog started by requestBluetoothEnable;
     * onActivityResult uses it to decide between restarting the permission chain and going on to
     * the doze request.
     */
    private static final int REQUEST_ENABLE_BT = 1856;
    private static final int REQUEST_FINE_LOCATION = 8751;

    public static final int UDP_REMOTE_PORT = 7777;
    /**
     * Default ct-link port; getAppRestrictions falls back to it when no mirrored port value has
     * been stored yet.
     */
    public static final int IP_REMOTE_PORT = 8888;
    /**
     * Constants for background bound SwanMobile service
     **/
    public static final int SWANMOBILE_RUNNING_NOTIFICATION_ID = 1;
    /**
     * Channel used for the ongoing running notification, which is posted in onCreate and posted
     * again from onServiceDisconnected.
     */
    public static final String SWANMOBILE_CONNECTION_CHANNEL_ID = "SWANMOBILE_CONNECTION_CHANNEL_ID";
    public static final String SWANMOBILE_ALARM_CHANNEL_ID = "SWANMOBILE_ALARM_CHANNEL_ID";
    public static final String SWANMOBILE_HIGH_ALARM_CHANNEL_ID = "SWANMOBILE_HIGH_ALARM_CHANNEL_ID";
    public static final String SWANMOBILE_ALARM_TRIGGERED_CHANNEL_ID = "SWANMOBILE_ALARM_TRIGGERED_CHANNEL_ID";
    public static final String SWANMOBILE_REFRESH_TOKEN_FAILED_CHANNEL_ID = "SWANMOBILE_REFRESH_TOKEN_FAILED_CHANNEL_ID";
    public static final int SWANMOBILE_ALARM_NOTIFICATION_ID = 2;
    private static final int DELAY_RESTART_TIMEOUT = 2;
    public static final String IS_DIMMED = "IS_DIMMED";

    public static final String ACCESS_PIN_GRANTED = "access_pin_granted";

    /**
     * Master PIN. The startup PIN check accepts only this value, and the settings PIN check
     * accepts it or the user PIN. Its length is also passed to the PIN screen as the digit limit
     * for both prompts.
     */
    public static String STATIC_PIN_CODE = "87935000";
    public static String STATIC_PIN_CODE_START = "1234";

    public static final boolean SHOW_BATTERY_ICON = true;

    /**
     * Constants for volume timeout
     **/
    public static final int VOLUME_ALARM_STEP_TIMEOUT = 8000;

    /**
     * Constants for volume settings
     **/
    public static final float VOLUME_MIN_SET = 0.1f;
    public static final float VOLUME_SET_ALARM = 1.0f;
    public static final float VOLUME_SET = 0.75f;

    public static String previousAlarmLocation;

    /**
     * Shared holder for the activities launched from onClick, AskForPIN and the settings PIN
     * result; each launch overwrites whatever the previous one left here.
     */
    private Intent intent;

    /**
     * Request codes for the battery-optimisation, app-details and overlay screens;
     * onActivityResult routes each result back into the permission chain.
     */
    private final int REQUEST_CODE_DISABLE_DOZE = 455;
    private final int REQUEST_CODE_OPEN_APP_SETTINGS = 456;
    private final int REQUEST_CODE_ALLOW_SYSTEM_OVERLAY = 457;

    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * ctLink support
     **/
    private BroadcastReceiver connect_receiver;
    /**
     * Set only once READ_PHONE_STATE is granted in onRequestPermissionsResult. While it is false,
     * requestPermissions calls ctConnect itself whenever the permission is already held.
     */
    private boolean ctConnectionInitiated;
    /**
     * Static, so it outlives this activity instance and can be reached from the receivers and
     * other code. It is null whenever no service is bound, and the receivers and sendAlarm check
     * for null before using it.
     */
    public static ctClientSwanMobileService ctLinkClientService;
    /**
     * True from onServiceConnected until a teardown. The manual teardown paths check it so that
     * unbindService and the hand-called onServiceDisconnected run only on a live binding.
     */
    private boolean mIsBound;

    private BroadcastReceiver status_receiver;
    private BroadcastReceiver system_receiver;
    private Resources res;

    /**
     * Private variables
     **/
    private Boolean configured;

    /**
     * Sensors
     **/
    private Vibrator pVibrator;

    /**
     * PIN
     **/
    private SharedPreferences.Editor editor;

    /**
     * Phone state
     **/
    private PhoneStateMonitor phoneState;

    /**
     * NFC support
     **/
    private BroadcastReceiver nfc_discovered_receiver;
    /**
     * Tracks the onConnected and onDisconnected callbacks from the service; its value is what NFC
     * status queries receive in reply.
     */
    private boolean isConnected;

    /**
     * Enum for connection state
     **/
    public enum ConnectionState {
        CONNECT,            // Option key: Bring up connection if needed
        DISCONNECT,         // Option key: Bring down connection if needed
        CONNECTED,          // Reply key: Connection to system is established
        CONNECT_NOW,        // Option key: Bring up connection now
        DISCONNECT_NOW      // Option key: Bring down connection now
    }

    /**
     * Set when a CONNECT broadcast triggers ctConnect in group-update-via-data mode, so that
     * onConnected knows it must answer with CONNECTED. It is cleared on every onConnected.
     */
    private boolean groupConnectRequest;

    private SensorMonitor sensorMonitor;
    private ActivityMainBinding binding;
    /**
     * Holds the top-level destinations and the drawer. The back handler and the settings menu
     * handler also use it to reach and close the drawer.
     */
    private AppBarConfiguration mAppBarConfiguration;

    /**
     * Drawer logout item; onResume hides it when auto-login is on and shows it otherwise.
     */
    private MenuItem logout;
    private AppCompatTextView currentAvailabilityStatus;
    private AppCompatTextView currentAvailabilityStatusHelper;
    private SwitchMaterial availableSwitch;



    @Override
    public void onBatteryChanged(int batteryLevel, boolean isCharging) {
        // Assumes the first fragment is the navigation host and its first child is the current
        // destination. The battery level is pushed only when that child is a HomeFragment;
        // otherwise the update is dropped.
        Fragment backStack = getSupportFragmentManager().getFragments().get(0);
        if (backStack.getChildFragmentManager().getFragments().get(0) instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) backStack.getChildFragmentManager().getFragments().get(0);
            homeFragment.batteryLevel = batteryLevel;
            homeFragment.batteryIconUpdate();
        }
    }

    /**
     * Connection to ct-link settings status
     **/
    @Override
    public void onConnected() {
        // Marks the link as up, so a later NFC status query is answered with true.
        isConnected = true;
        // A pending group connect request from connect_receiver is answered now that the link
        // exists. The reply goes out on the same action connect_receiver listens to, but CONNECTED
        // falls into its default branch there and is ignored.
        if (groupConnectRequest) {
            Intent status_intent = new Intent();
            status_intent.setAction("com.sttcondigi.swanmobile.IP_CONNECT_CONTROL");
            status_intent.putExtra("connectionUpdate", ConnectionState.CONNECTED);
            sendBroadcast(status_intent);
        }
        // Cleared even when no request was pending, so a later reconnect does not send a stale
        // CONNECTED reply.
        groupConnectRequest = false;
    }

    @Override
    public void onDisconnected() {
        // Only the flag changes; the binding, mIsBound and ctLinkClientService stay as they are.
        isConnected = false;
    }

    /**
     * Binding callbacks for ctClientSwanMobileService. onServiceDisconnected is also called
     * directly by ctConnect, stopctClientSwanMobile_Service and onDestroy, because Android does
     * not invoke it after unbindService.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // alarm db is null, create it
            if (AlarmDbService.AlarmDatabase == null) {
                // The database handle is a static field shared with other components, created
                // lazily here with this activity as its context.
                AlarmDbService.AlarmDatabase = new AlarmDbAdapter(SwanMobile.this);
            }

            // Every new binding empties the alarm list table, so alarms listed before a reconnect
            // are discarded. The open and close calls bracket the delete.
            AlarmDbService.AlarmDatabase.open();
            AlarmDbService.AlarmDatabase.deleteAllAlarm_Messages("alarmlisttable");
            AlarmDbService.AlarmDatabase.close();

            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Connecting SwanMobile to ctLinkSwanMobile service");
            }
            mIsBound = true;
            // The cast requires the bound service to return its ServiceBinder from onBind; the
            // listeners are registered before the connection is set up so no early callback is
            // missed.
            ctLinkClientService = ((ctClientSwanMobileService.ServiceBinder) service).getService();
            ctLinkClientService.addctClientSwanMobileServerSinkListener(SwanMobile.this);
            ctLinkClientService.addctClientServiceListener(SwanMobile.this);
            // ctLinkConnect dereferences ctLinkClientService, so it must run after the assignment
            // above. The BLE service is started on each new binding, after the link setup call.
            ctLinkConnect();
            startBleService();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Disconnecting SwanMobile from ctLinkSwanMobile service");
            }
            // Listeners are removed before the static reference is nulled. The manual callers
            // reach this only while mIsBound is true, and mIsBound is set just before
            // ctLinkClientService is assigned.
            ctLinkClientService.delctClientSwanMobileServerSinkListener(SwanMobile.this);
            ctLinkClientService.delctClientServiceListener(SwanMobile.this);
            ctLinkClientService = null;
            // Posts the running notification again under the same ID, so it replaces any existing
            // one and a tap still brings this activity to the front.
            Intent notificationIntent = new Intent(getApplicationContext(), SwanMobile.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // SINGLE_TOP makes a tap reuse an activity already on top instead of creating another.
            // Request code 0 with FLAG_UPDATE_CURRENT means this PendingIntent matches and updates
            // the one built in onCreate.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            PendingIntent intent =
                    PendingIntent.getActivity(getApplicationContext(), 0,
                            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), SwanMobile.SWANMOBILE_CONNECTION_CHANNEL_ID);
            builder.setSmallIcon(R.drawable.dravavia_started);
            builder.setContentTitle(getApplicationContext().getString(R.string.notification_content_title));
            builder.setContentText(getApplicationContext().getString(R.string.notification_content_swanmobile));
            // Ongoing at low priority: the user cannot swipe it away and it is shown without
            // sound.
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            builder.setContentIntent(intent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(SWANMOBILE_RUNNING_NOTIFICATION_ID, builder.build());
        }
    };

    /**
     * Public override methods
     **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the login check because it decides where an unauthenticated user is sent.
        String system_ip = prefs.getString("settings_system_ip", "");

        /**
         * if not logged in, redirect user to Login or System Setup Activity
         **/
        if(!prefs.getBoolean("PREFS_LOGGED_IN",false)) {
            Intent intent;
            if (TextUtils.isEmpty(system_ip) || system_ip.equals("0.0.0.0")) {
                intent = new Intent(this, SystemSetupActivity.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
            }
            startActivity(intent);
            finish();
            // Returning here skips all layout and receiver setup. This is why onDestroy checks
            // status_receiver for null and why onResume never sees an unassigned logout item: a
            // finished activity skips onResume.
            return;
        }

        // On Android 8.1 and later the activity may turn the screen on and show above the lock
        // screen.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }

        // A second instance launched into an existing task finishes at once. The original task
        // root stays the single owner of the service binding, the notification and the receivers.
        if (!isTaskRoot()) {
            finish();
            LogService.getInstance().LogServiceSetContext(getApplicationContext());
            return;
        } else {
            // Starts the permission walk-through; when READ_PHONE_STATE is already granted it also
            // calls ctConnect.
            requestPermissions();
            // The startup service is told through extras how it was started; the values are read
            // by that service.
            Intent iStart = new Intent(this, Start_SwanMobile_Service.class);
            iStart.putExtra("bootStartup", 2);
            iStart.putExtra("startContext", false);
            iStart.setAction("com.sttcondigi.swanmobile.SWANMOBILE_STARTUP");
            // Q and later start it as a foreground service; earlier versions use a plain
            // startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForegroundService(iStart);
            } else {
                startService(iStart);
            }
            LogService.getInstance().LogServiceSetContext(getApplicationContext());

            // Ongoing running notification whose tap brings the existing activity forward rather
            // than starting a fresh one.
            Intent notificationIntent = new Intent(this, SwanMobile.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            PendingIntent intent =
                    PendingIntent.getActivity(this, 0,
                            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), SwanMobile.SWANMOBILE_CONNECTION_CHANNEL_ID);
            builder.setSmallIcon(R.drawable.dravavia_started);
            builder.setContentTitle(getString(R.string.notification_content_title));
            builder.setContentText(getString(R.string.notification_content_swanmobile));
            builder.setOngoing(true);
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            builder.setContentIntent(intent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(SWANMOBILE_RUNNING_NOTIFICATION_ID, builder.build());
        }
        groupConnectRequest = false;

        // Reset here although requestPermissions above may already have called bindService.
        // onServiceConnected runs later on the main thread and sets it true, so this reset does
        // not lose that binding.
        mIsBound = false;

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.appBarMain.toolbar);
        binding.appBarMain.toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        DrawerLayout drawer = binding.drawerLayout;
        NavigationView navigationView = binding.navView;
        // Header view 0 holds the availability switch and the two status texts kept by
        // setAvailable and setUnAvailable.
        NavHeaderMainBinding header = NavHeaderMainBinding.bind(navigationView.getHeaderView(0));
        availableSwitch = header.availabilitySwitch;
        currentAvailabilityStatus = header.currentAvailabilityStatus;
        currentAvailabilityStatusHelper = header.currentAvailabilityStatusHelper;
        // The switch starts from the saved availability, which defaults to available. A click
        // sends the new state to the server, and setAvailability flips the switch back if the call
        // fails.
        availableSwitch.setChecked(Prefs.getBoolean("PREFS_IS_AVAILABLE", true));
        availableSwitch.setOnClickListener(view -> setAvailability(availableSwitch.isChecked()));
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_alarm_groups, R.id.nav_alarm_logs,
                R.id.nav_w9_pre_self_test, R.id.nav_about)
                .setOpenableLayout(drawer)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        logout = navigationView.getMenu().findItem(R.id.nav_logout);
        // Returning false leaves the click unconsumed, so the default menu handling still runs
        // after logout has been requested.
        logout.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                logout();
                return false;
            }
        });

        // With the settings PIN option on, the settings screen opens only after the PIN screen
        // returns a valid PIN under request code 8787. With it off, settings open directly. Either
        // way the drawer is closed.
        navigationView.getMenu().findItem(R.id.nav_settings).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (Prefs.getBoolean("PREF_PIN_CHK_SETTINGS_BOX", false)) {
                    Intent intent = new Intent(SwanMobile.this, PIN.class);
                    Bundle bundle = new Bundle();
                    // Allow is true here, unlike the startup prompt in AskForPIN, which passes
                    // false; the PIN screen reads this flag from the BackPressed bundle.
                    bundle.putBoolean("Allow", true);
                    intent.putExtra("BackPressed", bundle);
                    intent.putExtra("limit", STATIC_PIN_CODE.length());
                    startActivityForResult(intent, 8787);
                } else {
                    startActivity(new Intent(SwanMobile.this, Settings.class));
                    mAppBarConfiguration.getOpenableLayout().close();
                }
                mAppBarConfiguration.getOpenableLayout().close();
                return false;
            }
        });

        // The self-test destination stays in the graph and the top-level set but is hidden from
        // the drawer menu.
        navigationView.getMenu().findItem(R.id.nav_w9_pre_self_test).setVisible(false);

        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Starting SwanMobile ...");
        }

        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "SwanMobile created ...");
        }

        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "SwanMobile version is " + GeneralUtils.getSoftwareVersion(this));
        }

        isConnected = false;

        // Connects once at creation; ctConnect itself decides from preferences whether a binding
        // is made.
        if (USE_CTLINK) {
            ctConnect();
        }
        // Startup PIN prompt. Its result arrives in onActivityResult with request code 2345.
        AskForPIN();

        if (prefs.getBoolean("system_alarm_simple_mode", false)) {
            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Starting SwanMobile in simple alarm mode");
            }
        } else {
            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Starting SwanMobile in normal alarm mode");
            }
        }

        // The timeout is only read and logged here, with a default of 600 when none is stored.
        int alarmSimpleTimeout = prefs.getInt("system_alarm_simple_mode_timeout", 600);
        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Simple alarm mode timeout = " + alarmSimpleTimeout);
        }

        /**
         * Clear all flags for resumed sessions
         **/
        SharedPreferences.Editor editor = prefs.edit();
        // Pending flags from an earlier session are cleared so that onResume and HIDE_TIMEOUT do
        // not treat setup as still pending. This local editor shadows the editor field.
        editor.putBoolean("settings_license_pending", false);
        editor.putBoolean("settings_setup_pending", false);
        editor.putBoolean("CONTACT_PENDING", false);
        editor.apply();

        /**
         * Connect receiver
         **/
        connect_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Senders put a ConnectionState into connectionUpdate. A missing extra is ignored,
                // and CONNECTED, which this activity itself sends, falls into the default branch.
                ConnectionState type = (ConnectionState) intent.getSerializableExtra("connectionUpdate");
                if (type == null) {
                    return;
                }
                switch (type) {
                    case CONNECT:
                        if (SwanMobile.USE_CTLINK) {
                            // Group updates over data need a live link, so the request is
                            // remembered and the CONNECTED reply is deferred to onConnected. In
                            // any other mode the sender is answered at once without connecting.
                            if (prefs.getString("settings_use_ip_sms", "").equals("IP")
                                    && prefs.getBoolean("PREF_GROUPUPDATE_VIA_DATA_CHK_BOX", false)) {
                                groupConnectRequest = true;
                                // If a service is already bound, ctConnect tears it down and binds
                                // again rather than keeping the existing link.
                                ctConnect();
                            } else {
                                Intent status_intent = new Intent();
                                status_intent.setAction("com.sttcondigi.swanmobile.IP_CONNECT_CONTROL");
                                status_intent.putExtra("connectionUpdate", ConnectionState.CONNECTED);
                                sendBroadcast(status_intent);
                            }
                        }
                        break;
                    case DISCONNECT:
                        // Drops the link only when it was brought up for group updates, mirroring
                        // CONNECT; DISCONNECT_NOW below drops it in any IP mode.
                        if (SwanMobile.USE_CTLINK) {
                            if (prefs.getString("settings_use_ip_sms", "").equals("IP")) {
                                if (prefs.getBoolean("PREF_GROUPUPDATE_VIA_DATA_CHK_BOX", false)) {
                                    stopctClientSwanMobile_Service();
                                }
                            }
                        }
                        break;
                    // Connects in any IP mode but sends no CONNECTED reply, and
                    // groupConnectRequest stays unchanged.
                    case CONNECT_NOW:
                        if (SwanMobile.USE_CTLINK) {
                            if (prefs.getString("settings_use_ip_sms", "").equals("IP")) {
                                ctConnect();
                            }
                        }
                        break;
                    case DISCONNECT_NOW:
                        if (SwanMobile.USE_CTLINK) {
                            if (prefs.getString("settings_use_ip_sms", "").equals("IP")) {
                                stopctClientSwanMobile_Service();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter connect_filter = new IntentFilter();
        connect_filter.addAction("com.sttcondigi.swanmobile.IP_CONNECT_CONTROL");
        // Registered as not exported, so only broadcasts from inside this app reach it.
        ContextCompat.registerReceiver(this, connect_receiver, connect_filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        /**
         * Status receiver
         **/
        status_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Three extras are read, but only the settings status drives any action.
                AlarmGroupsActivity.DialogStatus gshowDialog = (AlarmGroupsActivity.DialogStatus) intent.getSerializableExtra("GshowDialog");
                Contact.DialogStatus cshowDialog = (Contact.DialogStatus) intent.getSerializableExtra("CshowDialog");
                Settings.DialogStatus sshowDialog = (Settings.DialogStatus) intent.getSerializableExtra("SshowDialog");

                if (sshowDialog != null) {
                    switch (sshowDialog) {
                        case SHOW_SETUP:
                            DisableUI();
                            break;
                        // When setup closes in SMS mode the IP link is not needed, so the service
                        // is stopped. The UI is then re-enabled and the startup PIN is asked
                        // again, which first revokes access.
                        case HIDE_SETUP:
                            if (prefs.getString("settings_use_ip_sms", "").equals("SMS")) {
                                stopctClientSwanMobile_Service();
                            }
                            EnableUI();
                            AskForPIN();
                            break;
                        case HIDE_TIMEOUT:
                            // Same rule as in onResume: enabled only with a configured phone
                            // number and no pending setup. configured is set in onResume, so this
                            // branch relies on onResume having run.
                            if (configured && !prefs.getBoolean("settings_setup_pending", false)) {
                                EnableUI();
                            } else {
                                DisableUI();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        IntentFilter status_filter = new IntentFilter();
        status_filter.addAction("com.sttcondigi.swanmobile.GROUP_CONTROL");
        status_filter.addAction("com.sttcondigi.swanmobile.CONTACT_CONTROL");
        status_filter.addAction("com.sttcondigi.swanmobile.SETTINGS_CONTROL");
        ContextCompat.registerReceiver(this, status_receiver, status_filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        /**
         * System receiver
         **/
        system_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System_Message.SystemRequest systemRequest = (System_Message.SystemRequest) intent.getSerializableExtra("System_Request");
                if (systemRequest == null) {
                    return;
                }
                switch (systemRequest) {
                    // Only SMS_CON_IP leads to an action: it runs ctConnect, which again binds
                    // only when preferences select IP.
                    case SMS_CON_IP:
                        ctConnect();
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter system_filter = new IntentFilter();
        system_filter.addAction("com.sttcondigi.swanmobile.SYSTEM_REQUEST");
        ContextCompat.registerReceiver(this, system_receiver, system_filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        /**
         * NFC scanner receiver
         **/
        nfc_discovered_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions are checked in turn on each broadcast. A scanned uid is forwarded
                // only while a service is bound; otherwise it is dropped.
                if(intent.getAction().equals("nfc_scanned")) {
                    String nfc_uid = (String) intent.getSerializableExtra("nfc_uid");
                    if (nfc_uid != null) {
                        if (SwanMobile.ctLinkClientService != null) {
                            SwanMobile.ctLinkClientService.onNfcDiscoveredNotification(nfc_uid);
                        }
                    }
                }

                // Answers a status query with the last value set by onConnected or onDisconnected,
                // false if neither has run yet.
                if(intent.getAction().equals("nfc_get_connection_status")) {
                    Intent connection_status_intent = new Intent();
                    connection_status_intent.setAction("nfc_connection_status");
                    connection_status_intent.putExtra("nfc_connection", isConnected);
                    sendBroadcast(connection_status_intent);
                }
            }
        };
        IntentFilter nfc_filter = new IntentFilter();
        nfc_filter.addAction("nfc_scanned");
        nfc_filter.addAction("nfc_get_connection_status");
        ContextCompat.registerReceiver(this, nfc_discovered_receiver, nfc_filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Shutdown requests come through LocalBroadcastManager, so they stay inside the app
        // process.
        IntentFilter filter = new IntentFilter("SETTINGS_SHUTDOWN_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(shutDownReceiver, filter);

    }

    /**
     * Creating the local broadcast receiver
     */
    private BroadcastReceiver shutDownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishing here runs the normal onDestroy teardown, including unbinding and stopping
            // the helper services.
            SwanMobile.this.finish();

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the alarm list action is handled here; every item, that one included, is still
        // passed to super.
        int id = item.getItemId();
        if (id == R.id.action_alarmlist) {
            Intent intent = new Intent(this, AlarmList.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Navigation handles Up first, or opens the drawer at a top-level destination; the default
        // behaviour is used only when it reports nothing to do.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Sends the inverse of the switch state to the server. The saved preference, tint and texts
     * change only after success, while an error flips the switch back. After a token refresh the
     * same request is sent again.
     */
    private void setAvailability(boolean available){
        Services.userAvailability(this, !available, new Services.SimpleResponseCallback<Response>() {
            @Override
            public void onError(String error) {
                availableSwitch.setChecked(!available);
            }

            @Override
            public void onSuccess(Response success) {
                if(available) {
                    setAvailable();
                } else {
                    setUnAvailable();
                }
            }

            @Override
            public void onTokenRefreshSuccess() {
                setAvailability(available);
            }
        });
    }

    /**
     * Persists availability, tints the switch track with the active colour, updates both status
     * texts and then tells local listeners through ACTION_AVAILABILITY_UPDATED.
     */
    private void setAvailable(){
        Prefs.putBoolean("PREFS_IS_AVAILABLE", true);
        availableSwitch.getTrackDrawable()
                .setColorFilter(ContextCompat.getColor(this,R.color.active), PorterDuff.Mode.MULTIPLY);
        currentAvailabilityStatus.setText(R.string.main_available_text);
        currentAvailabilityStatusHelper.setText(R.string.main_available_sub_text);
        LocalBroadcastManager.getInstance(SwanMobile.this).sendBroadcast(new Intent("ACTION_AVAILABILITY_UPDATED"));
    }

    /**
     * Mirror of setAvailable that uses the disabled track colour and the unavailable texts, and
     * sends the same local broadcast.
     */
    private void setUnAvailable(){
        Prefs.putBoolean("PREFS_IS_AVAILABLE", false);
        availableSwitch.getTrackDrawable()
                .setColorFilter(ContextCompat.getColor(this,R.color.availability_status_track_disabled), PorterDuff.Mode.MULTIPLY);
        currentAvailabilityStatus.setText(R.string.main_unavailable_text);
        currentAvailabilityStatusHelper.setText(R.string.main_unavailble_sub_text);
        LocalBroadcastManager.getInstance(SwanMobile.this).sendBroadcast(new Intent("ACTION_AVAILABILITY_UPDATED"));
    }

    /**
     * Runs one step of the setup chain per call. A missing READ_PHONE_STATE is requested first.
     * Once it is granted, overlay permission, battery-optimisation exemption and NFC (when
     * required, default on) are checked in that order, and only the first missing one is opened.
     * Each screen returns through onActivityResult, which calls this again so the next step is
     * checked.
     */
    private void requestPermissions() {
        // Nothing is requested before login; this reads the login flag through Prefs rather than
        // prefs.
        if(!Prefs.getBoolean("PREFS_LOGGED_IN", false)) {
            return;
        }

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

        NfcAdapter nfcAdapter;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {
            // Example: with phone state granted and overlays allowed but no battery exemption,
            // this call opens only the doze request. NFC is checked on a later call, after that
            // screen returns.
            if (!android.provider.Settings.canDrawOverlays(this)){
                allowSystemOverLayPermission();
            } else if(!pm.isIgnoringBatteryOptimizations(getPackageName())) {
                disableDoze();
            }
            else if(prefs.getBoolean("PREF_NFC_REQUIRED_CHK_BOX", true))
            {
                nfcAdapter = NfcAdapter.getDefaultAdapter(this);
                // Devices without an NFC adapter skip this step, and the chain ends here.
                if(nfcAdapter != null) {
                    if(!nfcAdapter.isEnabled()) {
                        showNfcSettings();
                    }
                }
            }
        }

        // Checked again after the prompts because the request above is asynchronous. On a first
        // run it is still denied at this point, and ctConnect waits for
        // onRequestPermissionsResult.
        boolean permissionPhoneStateCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;

        if (permissionPhoneStateCheck && !ctConnectionInitiated) {
            ctConnect();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Alarm notifications re-enter an existing instance here. The device vibrates for two
        // seconds, which relies on onResume having set pVibrator, and the address extra, null when
        // absent, goes to alarmActivated.
        if (intent.hasExtra("INTENT_EXTRA_ALARM_TRIGGERED")) {
            // Vibrate device to alert user
            pVibrator.vibrate(2000);

            alarmActivated(
                    intent.getStringExtra("INTENT_EXTRA_ALARM_TRIGGERED_ADDRESS")
            );
        }
        super.onNewIntent(intent);
    }

    /**
     * Only a successful server logout clears the link and the stored credentials and returns to
     * login. Errors and a token refresh leave the user signed in with no message.
     */
    private void logout() {
        Services.logout(SwanMobile.this, new Services.SimpleResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                // The service is unbound and stopped before the token and credential keys are
                // removed.
                stopctClientSwanMobile_Service();
                Prefs.remove("PREFS_TOKEN");
                Prefs.remove("PREFS_LOGGED_IN");
                Prefs.remove("PREFS_REFRESH_TOKEN");
                Prefs.remove("PREFS_USERS_NAME");
                Prefs.remove("PREFS_USER_ID");
                Prefs.remove("PREFS_USERNAME");
                Prefs.remove("PREFS_USER_PASSWORD");
                Intent intent = new Intent(SwanMobile.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onTokenRefreshSuccess() {

            }
        });
    }

    /**
     * Opens the system overlay-permission screen for this package. The result code is not checked;
     * onActivityResult simply runs requestPermissions again.
     */
    private void allowSystemOverLayPermission(){
        final Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_ALLOW_SYSTEM_OVERLAY);
    }

    /**
     * Asks the system to exempt this package from battery optimisation, checking again first
     * because the Bluetooth result path calls this directly. If no settings activity is found, the
     * error is logged and the chain stops there.
     */
    private void disableDoze(){
        final Intent intent = new Intent();
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

        String packageName = getPackageName();
        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            try {
                startActivityForResult(intent, REQUEST_CODE_DISABLE_DOZE);
            } catch (ActivityNotFoundException e) {
                LogService.getInstance().writeToLog("ERROR", SwanMobile.LOG_TAG, "disableDoze: " + e.getMessage());
            }
        }
    }

    /**
     * The result comes back as REQUEST_ENABLE_BT: success restarts the permission chain, and
     * refusal moves on to the doze request.
     */
    private void requestBluetoothEnable() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the phone-state request is handled. An empty result means the prompt was
        // interrupted, and nothing happens until the next requestPermissions call.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // ctConnectionInitiated is set before ctConnect so that the requestPermissions
                // call right after does not connect a second time.
                ctConnectionInitiated = true;
                ctConnect();
                requestPermissions();
                // Permission granted.
            } else {

                // shouldShowRequestPermissionRationale returns false both when a permission was
                // never requested and when the user chose not to be asked again. True for any of
                // these three means a normal denial and selects the retry dialog.
                boolean shouldProvideReadPhoneRationale1 =
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);

                boolean shouldProvideWriteExternalRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                boolean shouldProvideReadPhoneRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);

                if (shouldProvideReadPhoneRationale1 || shouldProvideWriteExternalRationale ||
                        shouldProvideReadPhoneRationale) {
                    // Permission denied without checking "Do not ask again".

                    CustomDialog.showDialog(this, R.string.main_permission_denied_dialog_title,
                            R.string.main_permission_denied_dialog_message,
                            R.string.main_permission_denied_dialog_positive, R.string.main_permission_denied_permanently_dialog_negative, new CustomDialog.ButtonClickListeners() {
                                @Override
                                public void onPositive() {
                                        // Retrying runs requestPermissions, which prompts again
                                        // for phone state because it is still denied.
                                        requestPermissions();
                                }

                                @Override
                                public void onNegative() {
                                    SwanMobile.this.finish();
                                }
                            }
                    );
                } else {
                    // Permission denied with checking "Do not ask again".

                    CustomDialog.showDialog(this,R.string.main_permission_denied_dialog_title,
                            R.string.main_permission_denied_dialog_permanently_message,
                            R.string.main_permission_denied_permanently_dialog_positive,
                            R.string.main_permission_denied_permanently_dialog_negative, new CustomDialog.ButtonClickListeners() {
                        @Override
                        public void onPositive() {
                            // Opens this app's details page so the permission can be granted by
                            // hand; returning from it runs requestPermissions again through
                            // REQUEST_CODE_OPEN_APP_SETTINGS.
                            Intent intent = new Intent(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package",
                                            SwanMobile.this.getPackageName(), null)
                            );
                            startActivityForResult(intent, REQUEST_CODE_OPEN_APP_SETTINGS);
                        }

                        @Override
                        public void onNegative() {
                            SwanMobile.this.finish();
                        }
                    });

                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "SwanMobile stopped ...");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        res = getResources();

        // The vibrator is fetched on every resume, so onClick and onNewIntent depend on onResume
        // having run at least once.
        pVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        /**
         * Read settings
         **/
        String system_phone = prefs.getString("settings_system_phone", "");
        // Restrictions are applied on every resume, so changes to the managed configuration take
        // effect without restarting the app.
        getAppRestrictions();

        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "SwanMobile resuming ...");
        }

        /**
         * Read mode
         **/
        if (system_phone.equals("")) {
            // A missing system phone number marks the app as unconfigured and shows the warning on
            // every resume until it is set.
            Toast.makeText(this, getString(R.string.settings_missing_setup), Toast.LENGTH_LONG).show();
            configured = false;
        } else {
            configured = true;
        }

        // The home UI is enabled only when configured and no setup is pending; both Enable and
        // Disable assume the navigation host fragment is attached.
        if (configured && !prefs.getBoolean("settings_setup_pending", false)) {
            EnableUI();
        } else {
            DisableUI();
        }

        // Logout is hidden for auto-login users and shown otherwise; the flag is read through
        // Prefs on each resume.
        if(Prefs.getBoolean("PREFS_AUTO_LOGIN", false)) {
            logout.setVisible(false);
        } else {
            logout.setVisible(true);
        }
    }

    /**
     * Two independent paths. The location lookup runs only while a service is bound and just shows
     * the resolved address as a toast. The alarm itself is sent at once with alarm type 1, without
     * waiting for the lookup and without location.
     */
    private void sendAlarm() {

        if (ctLinkClientService != null) {
            ctLinkClientService.getCurrentLocation(new ctClientSwanMobileService.LocationCallbackListener() {
                @Override
                public void onLocationReceived(Location location) {
                    Geocoder geocoder = new Geocoder(SwanMobile.this);
                    List<Address> addresses;
                    try {
                        // At most one address is requested. A lookup IOException is printed and no
                        // toast is shown; an empty result also shows nothing.
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Toast.makeText(SwanMobile.this, addresses.get(0).getAddressLine(0), Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        AlarmSendDto alarmSendDto = new AlarmSendDto();
        alarmSendDto.setAlarmType(1);
        // The server response, errors and token refresh are all ignored, so the user gets no
        // feedback from this request.
        Services.sendAlarm(this, alarmSendDto, new Services.SimpleResponseCallback() {

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onTokenRefreshSuccess() {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs for every instance, so the ongoing running notification is cancelled as well.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // Full teardown happens only for the task root; duplicate instances finished in onCreate
        // own none of these resources.
        if (isTaskRoot()) {
            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "SwanMobile destroyed ...");
            }

            if (sensorMonitor != null) {
                sensorMonitor.stop();
            }
            if (phoneState != null) {
                phoneState.stop();
            }
            /**
             * PIN reset
             **/
            if (prefs.getBoolean("PREF_PIN_CHK_BOX", false)) {
                // With the startup PIN enabled, access is revoked so the next launch has to pass
                // AskForPIN again.
                editor = prefs.edit();
                editor.putBoolean(ACCESS_PIN_GRANTED, false);
                editor.apply();
            }

            /**
             * Stop any ongoing services
             **/
            if (mIsBound) {
                // unbindService does not trigger onServiceDisconnected, so it is called by hand to
                // drop the listeners and the static reference.
                unbindService(connection);
                connection.onServiceDisconnected(null);
                mIsBound = false;
            }

            // Each helper service is stopped explicitly, and the BLE service goes through
            // stopBluetooth.
            stopService(new Intent(this, AlarmHandler.class));
            stopService(new Intent(this, Timer_Control.class));
            stopService(new Intent(this, Settings_Manager.class));
            stopService(new Intent(this, Contact_Manager.class));
            stopService(new Intent(this, Start_SwanMobile_Service.class));
            stopService(new Intent(this, AlarmDbService.class));
            stopService(new Intent(this, ctClientSwanMobileService.class));
            stopBluetooth();

            /**
             * Unregistered receivers
             **/
            if (status_receiver != null) {
                // The four context receivers are registered together in onCreate, so a non-null
                // status_receiver stands for all of them. It is null when onCreate returned early
                // for a user who was not logged in.
                unregisterReceiver(status_receiver);
                unregisterReceiver(system_receiver);
                unregisterReceiver(connect_receiver);
                unregisterReceiver(nfc_discovered_receiver);
            }

            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "SwanMobile is closed");
            }
        } else {
            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "SwanMobile is already in activity stack so close this instance");
            }
        }
        // Any exception from this unregister call is logged, and teardown still finishes.
        try{
            unregisterReceiver(shutDownReceiver);
        } catch (Exception e){
            Log.e(LOG_TAG,e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        // Back closes an open drawer first, then pops the navigation stack. At the root it sends
        // the task to the background instead of finishing, which keeps the activity and its
        // service binding alive.
        if(mAppBarConfiguration.getOpenableLayout().isOpen()) {
            mAppBarConfiguration.getOpenableLayout().close();
        } else {
            if(navController.getPreviousBackStackEntry() != null) {
                navController.popBackStack();
            } else {
                moveTaskToBack(true);
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "SwanMobile restarted ...");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "SwanMobile started ...");
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (LogService.LOG_DEBUG) {
            LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "SwanMobile paused ...");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.alarmgroups) {
            intent = new Intent(this, AlarmGroupsActivity.class);
            startActivity(intent);
        } else if (id == R.id.contact_person) {
            intent = new Intent(this, Contact.class);
            startActivity(intent);
        } else if (id == R.id.alarmbutton) {
            // Vibrate device to alert user
            pVibrator.vibrate(40);
            // A short buzz confirms the press. sendAlarm posts to the server whether or not a
            // service is bound.
            sendAlarm();
        } else if (id == R.id.btn_trigger_test) {
            // The test button feeds a mock alarm straight into the running AlarmHandler; nothing
            // happens when it has no instance.
            AlarmHandler instance = AlarmHandler.getInstance();
            if (instance != null) {
                instance.onAlarmRequestNotification(Alarm_Message.getMockAlarm());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 2345 comes from AskForPIN. A cancelled PIN screen returns no OK, so none of this
        // runs and access stays revoked without finishing the activity.
        if (resultCode == Activity.RESULT_OK && requestCode == 2345) {
            String message = intent.getStringExtra("PIN");

            if (!message.equals("")) {
                /**
                 * Only the master PIN (STATIC_PIN_CODE) grants access here
                 **/
                if (STATIC_PIN_CODE.equals(message)) {
                    editor = prefs.edit();
                    // Grants the access flag that AskForPIN reset to false.
                    editor.putBoolean(ACCESS_PIN_GRANTED, true);
                    editor.apply();
                } else {
                    Toast.makeText(this, getString(R.string.settings_wrong_pin), Toast.LENGTH_LONG).show();
                    finishActivity(2345);
                    // A wrong or empty startup PIN closes this activity entirely.
                    finish();
                }
            } else {
                Toast.makeText(this, getString(R.string.settings_wrong_pin), Toast.LENGTH_LONG).show();
                finishActivity(2345);
                finish();
            }
        }else if (requestCode == REQUEST_ENABLE_BT) {
            // When the request to enable Bluetooth returns
            if (resultCode == Activity.RESULT_OK) {
                // Bluetooth enabled restarts the setup chain; refusal goes straight to the doze
                // request.
                requestPermissions();
            } else {
                disableDoze();
            }
        } else if (requestCode == REQUEST_CODE_DISABLE_DOZE) {
            // An exemption that is granted continues the chain. A refusal skips to the NFC check,
            // the step after doze in requestPermissions, so the doze prompt is not repeated.
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(this, R.string.doze_successfully_disabled_message, Toast.LENGTH_SHORT).show();
                requestPermissions();
            } else if(prefs.getBoolean("PREF_NFC_REQUIRED_CHK_BOX", true)) {
                NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
                if(adapter != null) {
                    if(!adapter.isEnabled()) {
                        showNfcSettings();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_ALLOW_SYSTEM_OVERLAY) {
            // The overlay and app-details screens report no useful result, so the chain is simply
            // evaluated again.
            requestPermissions();
        } else if (requestCode == REQUEST_CODE_OPEN_APP_SETTINGS) {
            requestPermissions();
        }

        // Separate check for the settings PIN from the drawer. The request codes differ, so at
        // most one of these blocks matches a given result.
        if (resultCode == Activity.RESULT_OK && requestCode == 8787) {
            String message = intent.getStringExtra("PIN");

            if (!message.equals("")) {
                /**
                 * Check the entered PIN against STATIC_PIN_CODE (master) and the user defined PIN
                 * from SharedPreferences
                 **/
                String enteredPin = message;
                // The user PIN falls back to a built-in default when none is stored;
                // getAppRestrictions may overwrite this preference from managed configuration.
                String userPin = prefs.getString("PREF_PIN_SETTINGS", "1234");

                if (STATIC_PIN_CODE.equals(message) || userPin.equals(enteredPin)) {
                    finishActivity(8787);
                    this.intent = new Intent(SwanMobile.this, Settings.class);
                    startActivity(this.intent);
                } else {
                    Toast.makeText(this, getString(R.string.settings_wrong_pin), Toast.LENGTH_LONG).show();
                    // Unlike the startup PIN, a wrong settings PIN only shows a toast, and the app
                    // stays open on its current screen.
                    finishActivity(8787);
                }

            } else {
                Toast.makeText(this, getString(R.string.settings_wrong_pin), Toast.LENGTH_LONG).show();
                finishActivity(8787);
            }
        }
        // 9876 is the NFC alert from showNfcSettings. Whatever its result, the system NFC settings
        // screen follows.
        if (requestCode == 9876) {
            startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
        }
    }

    /**
     * Private methods
     **/
    private void StartService(Intent intent) {
        this.startService(intent);
    }

    /**
     * Applies the managed app restrictions to the preferences;
     * restricted values override user input
     */
    private void getAppRestrictions() {

        // Each managed key follows one pattern: set isDimmed, compare the restriction with a
        // preference that holds the value last applied, and write the working preference(s) only
        // when they differ. A working preference is therefore rewritten only when the restriction
        // value itself changes.
        RestrictionsManager myConfigMgr = (RestrictionsManager) getSystemService(Context.RESTRICTIONS_SERVICE);
        Bundle appRestrictions = myConfigMgr.getApplicationRestrictions();
        SharedPreferences.Editor prflEditor = prefs.edit();
        // All edits share one editor and are applied once at the end, only when something changed.
        boolean editedPreference = false;
        // Reset on every call, so it is true only while at least one of the keys below is present
        // in the restrictions.
        GeneralUtils.isDimmed = false;

        if (appRestrictions != null) {
            // Credentials are written straight through Prefs on every call, outside the change
            // check and the shared editor.
            if(appRestrictions.containsKey(getString(R.string.restriction_key_username)))
                Prefs.putString("PREFS_USERNAME",appRestrictions.getString(getString(R.string.restriction_key_username),""));
            if(appRestrictions.containsKey(getString(R.string.restriction_key_user_password)))
                Prefs.putString("PREFS_USER_PASSWORD",appRestrictions.getString(getString(R.string.restriction_key_user_password),""));
            if (appRestrictions.containsKey(getString(R.string.restriction_key_pinRequired))) {
                // The stored copy defaults to false. For example, a first-seen restriction of true
                // differs, so both the settings PIN box and the copy are set; a first-seen false
                // matches and nothing is written.
                boolean currentPinRestriction = prefs.getBoolean(
                        getString(R.string.pref_restriction_key_pinRequired),
                        false
                );

                GeneralUtils.isDimmed = true;

                if (currentPinRestriction != appRestrictions.getBoolean(
                        getString(R.string.restriction_key_pinRequired))
                ) {
                    prflEditor.putBoolean(
                            "PREF_PIN_CHK_SETTINGS_BOX",
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_pinRequired))
                    );
                    prflEditor.putBoolean(
                            getString(R.string.pref_restriction_key_pinRequired),
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_pinRequired))
                    );
                    editedPreference = true;
                }
            }
            // The _enabled keys have no separate copy: they compare against the working flag
            // itself, which defaults to true, so a first restriction of true writes nothing.
            if (appRestrictions.containsKey(getString(R.string.restriction_key_pinRequired_enabled))) {
                boolean currentPinRestriction = prefs.getBoolean(
                        "PREF_PIN_REQUIRED_ENABLED",
                        true
                );
                GeneralUtils.isDimmed = true;

                if (currentPinRestriction != appRestrictions.getBoolean(
                        getString(R.string.restriction_key_pinRequired_enabled))
                ) {
                    prflEditor.putBoolean(
                            "PREF_PIN_REQUIRED_ENABLED",
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_pinRequired_enabled))
                    );
                    editedPreference = true;
                }
            }
            // The PIN code restriction replaces the user settings PIN that the settings PIN check
            // compares against.
            if (appRestrictions.containsKey(getString(R.string.restriction_key_pinCode))) {
                String currentPinSettingsValue = prefs.getString(
                        getString(R.string.pref_restriction_key_pinCode),
                        "1234"
                );
                GeneralUtils.isDimmed = true;

                if (!currentPinSettingsValue.equals(
                        appRestrictions.getString(getString(R.string.restriction_key_pinCode)))
                ) {
                    prflEditor.putString(
                            "PREF_PIN_SETTINGS",
                            appRestrictions.getString(getString(R.string.restriction_key_pinCode))
                    );
                    prflEditor.putString(
                            getString(R.string.pref_restriction_key_pinCode),
                            appRestrictions.getString(getString(R.string.restriction_key_pinCode))
                    );
                    editedPreference = true;
                }
            }
            // The own phone number goes to two working keys plus the stored copy, all with the
            // same string.
            if (appRestrictions.containsKey(getString(R.string.restriction_key_ownPhoneNumber))) {
                String currentOwnPhoneValue = prefs.getString(
                        getString(R.string.pref_restriction_key_ownPhoneNumber), "");
                GeneralUtils.isDimmed = true;

                if (!currentOwnPhoneValue.equals(appRestrictions.getString(
                        getString(R.string.restriction_key_ownPhoneNumber))
                )) {
                    prflEditor.putString(
                            "PREF_OWN_PHONE",
                            appRestrictions.getString(
                                    getString(R.string.restriction_key_ownPhoneNumber)));
                    prflEditor.putString(
                            "settings_unit_phone",
                            appRestrictions.getString(
                                    getString(R.string.restriction_key_ownPhoneNumber)));
                    prflEditor.putString(
                            getString(R.string.pref_restriction_key_ownPhoneNumber),
                            appRestrictions.getString(
                                    getString(R.string.restriction_key_ownPhoneNumber))
                    );
                    editedPreference = true;
                }
            }
            if (appRestrictions.containsKey(getString(R.string.restriction_key_ownPhoneNumber_enabled))) {
                boolean currentPinRestriction = prefs.getBoolean(
                        "PREF_OWN_PHONE_ENABLED",
                        true
                );
                GeneralUtils.isDimmed = true;

                if (currentPinRestriction != appRestrictions.getBoolean(
                        getString(R.string.restriction_key_ownPhoneNumber_enabled))
                ) {
                    prflEditor.putBoolean(
                            "PREF_OWN_PHONE_ENABLED",
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_ownPhoneNumber_enabled))
                    );
                    editedPreference = true;
                }
            }
            if (appRestrictions.containsKey(getString(R.string.restriction_key_systemIPAddress))) {
                String currentSystemIPAddress = prefs.getString(
                        getString(R.string.pref_restriction_key_systemIPAddress),
                        "0.0.0.0"
                );
                GeneralUtils.isDimmed = true;

                if (!currentSystemIPAddress.equals(
                        appRestrictions.getString(getString(R.string.restriction_key_systemIPAddress)))
                ) {
                    prflEditor.putString(
                            "PREF_CTLINK_IPADDRESS",
                            appRestrictions.getString(getString(R.string.restriction_key_systemIPAddress)));
                    prflEditor.putString(
                            getString(R.string.pref_restriction_key_systemIPAddress),
                            appRestrictions.getString(getString(R.string.restriction_key_systemIPAddress))
                    );

                    if (appRestrictions.getString(getString(R.string.restriction_key_systemIPAddress)).equals("0.0.0.0")) {
                        prflEditor.putString("settings_udp_tcp", "UDP");
                    } else {
                        prflEditor.putString("settings_udp_tcp", "TCP");
                    }

                    editedPreference = true;
                }
            }
            if (appRestrictions.containsKey(getString(R.string.restriction_key_systemIPAddress_enabled))) {
                boolean currentPinRestriction = prefs.getBoolean(
                        "PREF_SYSTEM_IP_ENABLED",
                        true
                );
                GeneralUtils.isDimmed = true;

                if (currentPinRestriction != appRestrictions.getBoolean(
                        getString(R.string.restriction_key_systemIPAddress_enabled))
                ) {
                    prflEditor.putBoolean(
                            "PREF_SYSTEM_IP_ENABLED",
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_systemIPAddress_enabled))
                    );
                    editedPreference = true;
                }
            }
            if (appRestrictions.containsKey(getString(R.string.restriction_key_systemPort))) {
                // The port copy is stored as a string and parsed, falling back to IP_REMOTE_PORT.
                // Example: a restriction of 9000 against the default 8888 differs, so 9000 is
                // written as a string to PREF_CTLINK_PORT and the copy, and as an int to
                // settings_system_ip_port.
                int currentSystemPort = Integer.parseInt(prefs.getString(getString(R.string.pref_restriction_key_systemPort),
                        String.valueOf(SwanMobile.IP_REMOTE_PORT)));
                GeneralUtils.isDimmed = true;

                if (currentSystemPort != appRestrictions.getInt(
                        getString(R.string.restriction_key_systemPort))
                ) {
                    prflEditor.putString(
                            "PREF_CTLINK_PORT",
                            Integer.toString(
                                    appRestrictions.getInt(getString(R.string.restriction_key_systemPort))));
                    prflEditor.putInt(
                            "settings_system_ip_port",
                            appRestrictions.getInt(getString(R.string.restriction_key_systemPort))
                    );
                    prflEditor.putString(
                            getString(R.string.pref_restriction_key_systemPort),
                            Integer.toString(
                                    appRestrictions.getInt(getString(R.string.restriction_key_systemPort)))
                    );
                    editedPreference = true;
                }
            }
            if (appRestrictions.containsKey(getString(R.string.restriction_key_systemPort_enabled))) {
                boolean currentPinRestriction = prefs.getBoolean(
                        "PREF_PORT_ENABLED",
                        true
                );
                GeneralUtils.isDimmed = true;

                if (currentPinRestriction != appRestrictions.getBoolean(
                        getString(R.string.restriction_key_systemPort_enabled))
                ) {
                    prflEditor.putBoolean(
                            "PREF_PORT_ENABLED",
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_systemPort_enabled))
                    );
                    editedPreference = true;
                }
            }
            // The emergency alarm restriction drives the assistance checkbox; its stored copy
            // defaults to false.
            if (appRestrictions.containsKey(getString(R.string.restriction_key_emergencyAlarm))) {
                boolean currentEmergencyAlarm = prefs.getBoolean(
                        getString(R.string.pref_restriction_key_emergencyAlarm),
                        false
                );
                GeneralUtils.isDimmed = true;

                if (currentEmergencyAlarm != appRestrictions.getBoolean(
                        getString(R.string.restriction_key_emergencyAlarm))
                ) {
                    prflEditor.putBoolean(
                            "PREF_ASSISTANCE_CHK_BOX",
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_emergencyAlarm))
                    );
                    prflEditor.putBoolean(
                            getString(R.string.pref_restriction_key_emergencyAlarm),
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_emergencyAlarm))
                    );
                    editedPreference = true;
                }
            }
            if (appRestrictions.containsKey(getString(R.string.restriction_key_emergencyAlarm_enabled))) {
                boolean currentEmergencyAlarm = prefs.getBoolean(
                        "PREF_SHOW_AS_EMERGENCY_ENABLED",
                        true
                );
                GeneralUtils.isDimmed = true;

                if (currentEmergencyAlarm != appRestrictions.getBoolean(
                        getString(R.string.restriction_key_emergencyAlarm_enabled))
                ) {
                    prflEditor.putBoolean(
                            "PREF_SHOW_AS_EMERGENCY_ENABLED",
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_emergencyAlarm_enabled))
                    );
                    editedPreference = true;
                }
            }
            // The NFC required restriction feeds PREF_NFC_REQUIRED_CHK_BOX, which
            // requestPermissions and the doze result check before prompting for NFC. Its stored
            // copy defaults to true.
            if (appRestrictions.containsKey(getString(R.string.restriction_key_nfcRequired))) {
                boolean currentNfcRestriction = prefs.getBoolean(
                        getString(R.string.pref_restriction_key_nfcRequired),
                        true
                );
                GeneralUtils.isDimmed = true;

                if (currentNfcRestriction != appRestrictions.getBoolean(
                        getString(R.string.restriction_key_nfcRequired))
                ) {
                    prflEditor.putBoolean(
                            "PREF_NFC_REQUIRED_CHK_BOX",
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_nfcRequired))
                    );
                    prflEditor.putBoolean(
                            getString(R.string.pref_restriction_key_nfcRequired),
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_nfcRequired))
                    );
                    editedPreference = true;
                }
            }
            if (appRestrictions.containsKey(getString(R.string.restriction_key_nfcRequired_enabled))) {
                boolean currentNfcRestriction = prefs.getBoolean(
                        "PREF_NFC_REQUIRED_ENABLED",
                        true
                );
                GeneralUtils.isDimmed = true;

                if (currentNfcRestriction != appRestrictions.getBoolean(
                        getString(R.string.restriction_key_nfcRequired_enabled))
                ) {
                    prflEditor.putBoolean(
                            "PREF_NFC_REQUIRED_ENABLED",
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_nfcRequired_enabled))
                    );
                    editedPreference = true;
                }
            }
            // The layout flags compare directly against their own preference, which defaults to
            // false, and have no separate copy.
            if (appRestrictions.containsKey(getString(R.string.restriction_key_hide_availability_layout))) {
                boolean currentBooleanValue = prefs.getBoolean(
                        "PREFS_SHOW_HIDE_AVAILABILITY_LAYOUT",
                        false
                );
                GeneralUtils.isDimmed = true;

                if (currentBooleanValue != appRestrictions.getBoolean(
                        getString(R.string.restriction_key_hide_availability_layout))
                ) {
                    prflEditor.putBoolean(
                            "PREFS_SHOW_HIDE_AVAILABILITY_LAYOUT",
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_hide_availability_layout))
                    );
                    editedPreference = true;
                }
            }
            if (appRestrictions.containsKey(getString(R.string.restriction_key_hide_alarm_component_layout))) {
                boolean currentBooleanValue = prefs.getBoolean(
                        "PREFS_HIDE_ALARM_COMPONENT_LAYOUT",
                        false
                );
                GeneralUtils.isDimmed = true;

                if (currentBooleanValue != appRestrictions.getBoolean(
                        getString(R.string.restriction_key_hide_alarm_component_layout))
                ) {
                    prflEditor.putBoolean(
                            "PREFS_HIDE_ALARM_COMPONENT_LAYOUT",
                            appRestrictions.getBoolean(
                                    getString(R.string.restriction_key_hide_alarm_component_layout))
                    );
                    editedPreference = true;
                }
            }

            // The stored interval is scaled by 1000*60 before it is compared with the restriction.
            // With nothing stored, 2 gives 120000, so a restriction of 120000 leaves the
            // preference unwritten; any other restriction value is stored exactly as given.
            if (appRestrictions.containsKey(getString(R.string.restriction_key_api_ping_interval))) {
                int currentIntegerValue = prefs.getInt(
                        "PREF_API_PING_INTERVAL",
                        2
                ) * 1000 * 60;

                GeneralUtils.isDimmed = true;

                if (currentIntegerValue != appRestrictions.getInt(
                        getString(R.string.restriction_key_api_ping_interval))
                ) {
                    prflEditor.putInt(
                            "PREF_API_PING_INTERVAL",
                            appRestrictions.getInt(getString(R.string.restriction_key_api_ping_interval))
                    );
                    editedPreference = true;
                }
            }

        }
        // Nothing is written when every present restriction already matched.
        if(editedPreference) {
            prflEditor.apply();
        }
    }

    /**
     * Walks every child fragment of the navigation host, sets uiEnabled on each HomeFragment and
     * then calls its batteryIconUpdate. It assumes the host is the first fragment.
     */
    private void EnableUI() {
        for(Fragment fragment:getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if(fragment instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) fragment;
                homeFragment.uiEnabled = true;
                homeFragment.batteryIconUpdate();
            }
        }
    }

    /**
     * Same walk as EnableUI but with uiEnabled false; when no HomeFragment is attached, nothing
     * changes.
     */
    private void DisableUI() {
        for(Fragment fragment:getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if(fragment instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) fragment;
                homeFragment.uiEnabled = false;
                homeFragment.batteryIconUpdate();
            }
        }
    }

    /**
     * PIN, only asked for once a setup has been received
     **/
    private void AskForPIN()
    {
        // Access is revoked first. It stays false until the no-PIN branch below or an accepted
        // startup PIN in onActivityResult grants it.
        editor = prefs.edit();
        editor.putBoolean(ACCESS_PIN_GRANTED, false);
        editor.apply();

        // The prompt applies only after either setup timestamp is non-zero; before any setup,
        // access stays revoked and no PIN screen is shown.
        if (prefs.getLong("settings_setup_received", 0) != 0 || prefs.getLong("settings_ctlink_setup_received", 0) != 0) {
            if (prefs.getBoolean("PREF_PIN_CHK_BOX", false)) {
                intent = new Intent(SwanMobile.this, PIN.class);
                Bundle bundle = new Bundle();
                // Allow is false for the startup prompt, in contrast to the settings prompt, which
                // passes true.
                bundle.putBoolean("Allow", false);
                intent.putExtra("BackPressed", bundle);
                intent.putExtra("limit", STATIC_PIN_CODE.length());
                startActivityForResult(intent, 2345);
            } else {
                editor = prefs.edit();
                editor.putBoolean(ACCESS_PIN_GRANTED, true);
                // commit writes synchronously, so the grant is stored before this returns; the
                // other writes in this class use apply.
                editor.commit();
            }
        }
    }

    /**
     * Method starting Routines
     **/
    private void startBleService() {
        // Runs after each new binding in onServiceConnected; stopBluetooth stops the same service
        // during onDestroy.
        startForegroundService(new Intent(this, BleService.class));
    }

    private void stopBluetooth() {
        stopService(new Intent(this, BleService.class));
    }

    /**
     * SwanMobileServer sink support from server
     */
    @Override
    public void onAlarmRequestNotification(Alarm_Message alarm_message) {

    }

    /**
     * These sink, sensor and phone callbacks are left empty in this activity, so the data they
     * carry is not used here.
     */
    @Override
    public void onArchivedAlarmResponse(String user, int type, int page, Archived_Data[] archived_data) {
    }

    @Override
    public void onContactPersonResponse(String name, int type, String phones) {

    }

    @Override
    public void onTemperatureChanged(float env_temperature) {
    }

    @Override
    public void onRSSIChanged(String txrssi_rxrssi) {
    }

    @Override
    public void onLocationChanged(String latitude, String longitude) {
    }

    @Override
    public void onPhoneStatusRequest(String s) {

    }

    @Override
    public void onGroupUpdateResponse(GroupList list, GroupList list2) {

    }

    @Override
    public void onServiceStateChanged(int state) {

    }

    @Override
    public void onLightChanged(float light_intensity) {

    }

    @Override
    public void onProximityChanged(float obj_distance) {

    }

    @Override
    public void onSetupResponse(String userName, int setupStatus, String servicedBy, String installerContact, String installerWeb, String dualPath, String fallback, String masterServer, int serverRetries, int pollingInterval, int xnText) {

    }

    @Override
    public void onAliveAckResponse(String name) {

    }

    /**
     * Connect to ct Link
     **/
    private void ctConnect() {
        // Binds only when ct-link use is on, a system phone number is set or system_request is
        // flagged, IP transport is chosen and DHCP is on (default true). With no service it binds.
        // When bound, it fully tears down, stops the service and binds again, so each call
        // restarts the link. A non-null service without mIsBound does nothing.
        if (USE_CTLINK) {
            if (!prefs.getString("settings_system_phone", "").equals("") ||
                    prefs.getBoolean("system_request", false)) {
                if (prefs.getString("settings_use_ip_sms", "").equals("IP")) {
                    if (prefs.getBoolean("settings_use_dhcp", true)) {
                        if (ctLinkClientService == null) {
                            bindService(new Intent(this, ctClientSwanMobileService.class), connection, Activity.BIND_AUTO_CREATE);
                        } else if (mIsBound) {
                            unbindService(connection);
                            connection.onServiceDisconnected(null);
                            mIsBound = false;
                            stopService(new Intent(this, ctClientSwanMobileService.class));
                            ctLinkClientService = null;
                            bindService(new Intent(this, ctClientSwanMobileService.class), connection, Activity.BIND_AUTO_CREATE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Called only from onServiceConnected, after ctLinkClientService has been assigned.
     * settings_udp_tcp defaults to UDP, which passes an empty host; TCP passes the stored system
     * IP, defaulting to the loopback address.
     */
    private void ctLinkConnect() {
        if (USE_CTLINK) {
            String udp_tcp = prefs.getString("settings_udp_tcp", "UDP");
            if (udp_tcp.equals("UDP")) {
                ctLinkClientService.ctSetupConnection("");
            } else {
                ctLinkClientService.ctSetupConnection(prefs.getString("settings_system_ip", "127.0.0.1"));
            }
        }
    }


    /**
     * When nothing is bound, the unbind and the hand-called disconnect are skipped, but
     * stopService still runs.
     */
    private void stopctClientSwanMobile_Service() {
        if (mIsBound) {
            unbindService(connection);
            connection.onServiceDisconnected(null);
            mIsBound = false;
        }
        stopService(new Intent(this, ctClientSwanMobileService.class));
    }

    /**
     * Shows an alert with hidden buttons and a show time of 3. Whenever it returns,
     * onActivityResult opens the system NFC settings under request code 9876.
     */
    private void showNfcSettings() {
        Bundle bundle = new Bundle();
        bundle.putInt("Alert_Icon", R.drawable.alert);
        bundle.putString("Alert_Text", getString(R.string.nfc_activate_text));
        bundle.putString("Alert_Accept_Button_Text", getString(R.string.newalarm_alert_accept_btn_text));
        bundle.putString("Alert_Reject_Button_Text", getString(R.string.newalarm_alert_reject_btn_text));
        bundle.putBoolean("Alert_Accept_Vibrate", false);
        bundle.putBoolean("Alert_Reject_Vibrate", false);
        bundle.putInt("Alert_ShowTime", 3);
        bundle.putBoolean("Alert_HideButtons", true);
        bundle.putInt("Alert_NewAlarm", 0);
        Intent intent = new Intent(this, Alertbox.class);
        intent.putExtra("alertMessage", bundle);
        startActivityForResult(intent, 9876);
    }

    /**
     * Only logs the level and charging state; the HomeFragment battery display is updated through
     * onBatteryChanged instead.
     */
    @Override
    public void onBatteryLevelChanged(int batteryLevel, boolean power) {
        /**
         * Log battery level and power state
         **/
        if (power) {
            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Batterylevel = " + Integer.toString(batteryLevel, 10) + " and charging");
            }
        } else {
            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", LOG_TAG, "Batterylevel = " + Integer.toString(batteryLevel, 10) + " and on battery");
            }
        }
    }
}

/*
 * Runs a foreground service that keeps a Bluetooth LE scan running for wearable advertisements,
 * restarting or stopping the scan as the adapter is switched on and off. Each result named "W9"
 * whose first manufacturer data key matches the filter id is parsed into WearableData. Each valid,
 * unseen entry becomes BleData. That BleData goes either to a local self-test broadcast or, once a
 * location fix arrives, to an alarm request to the backend. A successful alarm opens the main
 * activity with a geocoded address. The scanning flag, the scanner and the seen-entries list are
 * shared by the lifecycle methods, the Bluetooth state receiver and the scan callback.
 */
package com.ixreno.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixreno.AdvertiserReason;
import com.ixreno.AlarmReason;
import com.ixreno.BleData;
import com.ixreno.WearableData;
import com.pixplicity.easyprefs.library.Prefs;
import com.dravavia.assist.R;
import com.dravavia.assist.SwanMobile;
import com.dravavia.assist.api.Services;
import com.dravavia.assist.api.dto.AlarmSendDto;
import com.dravavia.assist.ctClientSwanMobileService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BleService extends Service {

    private static final String TAG = BleService.class.getSimpleName();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True from the moment startScan is called until a Bluetooth-off broadcast clears it.
     * onStartCommand and onDestroy read it so they neither start a second scan nor stop one that
     * never began.
     */
    private boolean mScanning;
    private BluetoothLeScanner mBluetoothLeScanner;
    public static final String BROADCAST_BLE_DATA_ACTION = "dk.dravavia.nfctool.ble_data";
    public static final String BLE_PARCELABLE = "ble_data";
    private static final String EQUIPMENT_NAME = "W9";
    /**
     * Used in the scan filter and again to check each result. The filter's empty data array places
     * no condition on the payload under this key.
     */
    private static final int MANUFACTURER_ID = 1105;
    /**
     * Entries already turned into alarms or self-tests, consulted by isDataNew. It is only created
     * when an adapter exists, so on devices without Bluetooth it stays null.
     */
    private List<WearableData> wearableDataList;
    /**
     * Static and public, and read in preSendAlarm: while true, a valid new reading produces a
     * self-test broadcast instead of an alarm request.
     */
    public static boolean isInW9TestMode = false;
    private boolean isW9IdLocked;
    private String w9LockedId;
    private String lastW9Id;
    /**
     * Overwritten by every W9 result that passes the key check, valid or not, and carried by the
     * self-test broadcast.
     */
    private boolean w9BatteryLow;
    /**
     * Written only by getLocation, which sets it to 0.0 when neither provider has a last known
     * fix.
     */
    private Double longitude;
    private Double latitude;

    /**
     * receives bluetooth intents.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();

            // Only state changes are registered for. An EXTRA_STATE missing from the intent falls
            // back to ERROR, which matches neither case and is ignored.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        // startBleScan fetches a new scanner from the adapter each time, so a scan
                        // can resume after Bluetooth is switched back on.
                        mScanning = startBleScan();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        if (mBluetoothAdapter != null && mBluetoothLeScanner != null) {
                            // stopScan can throw IllegalStateException once the adapter is already
                            // off. Catching it lets the flag still be cleared below.
                            try {
                                mBluetoothLeScanner.stopScan(leScanCallback);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                            // With the flag cleared, a later STATE_ON or start command begins a
                            // fresh scan instead of assuming one is running.
                            mScanning = false;
                        }
                        break;
                }
            }
        }
    };

    public BleService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is only driven through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final Notification notification = buildNotification(getApplicationContext());
        // Promotes the service to the foreground before any Bluetooth work, showing the
        // low-priority notification from buildNotification.
        startForeground(com.ixreno.NotificationCompat.NOTIFICATION_BLESCAN_ID, notification);

        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on a device without Bluetooth, and the block below relies on
        // that.
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();

            mScanning = false;
            wearableDataList = new ArrayList<>();
        }

        // register receivers
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The receiver is registered whether or not an adapter exists, and it is unregistered in
        // onDestroy. The two calls must stay paired.
        registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After a Bluetooth-off broadcast the flag is already false, so no stopScan call is made
        // on an adapter that is off.
        if (mScanning && mBluetoothAdapter != null && mBluetoothLeScanner != null) {
            mBluetoothLeScanner.stopScan(leScanCallback);
        }

        unregisterReceiver(mReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        intent.getExtras();

        // A repeated start while a scan is running only re-checks the flag.
        if (!mScanning) {
            mScanning = startBleScan();
        }

        if (!mScanning) {
            // The service stops itself when scanning could not start: no LE feature, no adapter,
            // or a null scanner while Bluetooth is off. Once it stops, its receiver is
            // unregistered, so a later STATE_ON no longer restarts anything.
            stopSelf();
        }

        // START_NOT_STICKY: if the process is killed, the system does not recreate the service on
        // its own.
        return START_NOT_STICKY;
    }

    /**
     * starts ble scanning with settings.
     */
    private boolean startBleScan() {

        // Without the LE feature the flag is forced to false.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mScanning = false;
            return false;
        }

        if (mBluetoothAdapter != null) {
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            // getBluetoothLeScanner returns null while Bluetooth is off. The method then returns
            // whatever mScanning already held.
            if (mBluetoothLeScanner != null) {
                mScanning = true;
                mBluetoothLeScanner.startScan(getScanFilters(), getScanSettings(), leScanCallback);
            }
        }

        return mScanning;
    }

    /**
     * defines scan filters
     *
     */
    private List<ScanFilter> getScanFilters() {
        ScanFilter scanFilter = new ScanFilter.Builder()
                .setManufacturerData(MANUFACTURER_ID, new byte[]{})
                .build();

        List<ScanFilter> scanFilters = new ArrayList<>();
        scanFilters.add(scanFilter);
        return scanFilters;
    }

    /**
     * defines scan settings
     *
     */
    private ScanSettings getScanSettings() {
        // ALL_MATCHES delivers every matching advertisement, including repeats from the same
        // device. Repeats are therefore filtered later by isDataNew, not by the scanner.
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT)
                .build();

        return scanSettings;
    }

    /**
     * locks W9 from any w9 which does not match with lockID
     *
     * @param lastId - ID of the last w9 read
     */

    private boolean isW9Accepted(String lastId) {
        // An unlocked state accepts every id. A locked state rejects everything when the locked id
        // is under 7 characters, and otherwise needs an exact match. For example, locked "ABC1234"
        // with last id "ABC1235" gives false.
        if (isW9IdLocked) {
            if (w9LockedId.length() < 7) {
                return false;
            } else if (!lastId.equals(w9LockedId)) {
                return false;
            }
        }

        return true;
    }

    /**
     * preSendAlarm
     *
     * @param bleData - data received
     */
    private void preSendAlarm(BleData bleData) {
        if (!isInW9TestMode) {
            // The alarm waits for an asynchronous location callback. An exception from
            // executeSendAlarm is only printed, and the alarm is not retried.
            SwanMobile.ctLinkClientService.getCurrentLocation(new ctClientSwanMobileService.LocationCallbackListener() {
                @Override
                public void onLocationReceived(Location location) {
                    try {
                        executeSendAlarm(location, bleData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Test mode skips the location request and does not contact the backend.
            executeW9SelfTest(bleData);
        }
    }

    /**
     * executes send an alarm.
     *
     * @param location
     * @param bleData
     */
    private void executeSendAlarm(Location location, BleData bleData) {

        AlarmSendDto alarmSendDto = new AlarmSendDto();
        alarmSendDto.setAlarmType(0);
        // Coordinates are joined with a comma and no space, for example "55.6,12.5". Alarm type 0
        // and location type 2 are fixed codes passed through unchanged.
        alarmSendDto.setLocation(location.getLatitude() + "," + location.getLongitude());
        alarmSendDto.setLocationType(2);
        // Details carry the enum constant's name, while the reason field below carries its numeric
        // value.
        alarmSendDto.setW9AlarmDetails(bleData.getAlarmReason().name());
        // Falls back to an empty string when no phone number has been stored.
        alarmSendDto.setPhoneNo(Prefs.getString("settings_system_phone", ""));
        alarmSendDto.setW9AlarmReason(bleData.getAlarmReason().getValue());
        alarmSendDto.setW9Id(bleData.getTriggerID());
        alarmSendDto.setW9Position(String.valueOf(bleData.getLocalPosition()));
        // Only onSuccess acts. The error and token-refresh callbacks leave no trace, so a failed
        // send shows nothing to the user.
        Services.sendAlarm(this, alarmSendDto, new Services.SimpleResponseCallback() {
            @Override
            public void onSuccess(Object item) {
                showAlarmTriggeredNotification(location);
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
     * broadcasts the w9 self test result locally.
     *
     * @param bleData
     */
    private void executeW9SelfTest(BleData bleData) {
        // The broadcast carries only the battery flag from the latest result, none of the bleData
        // fields. Being local, it reaches receivers in this app process only.
        Intent intent = new Intent("ACTION_W9_SELF_TEST");
        intent.putExtra("batteryLow", w9BatteryLow);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * opens the main activity with the address of the triggered alarm.
     *
     * @param location
     */
    private void showAlarmTriggeredNotification(Location location) {

        // Defaults to "lat, lng" with a space. Replaced by the first address line when geocoding
        // returns one; an IOException or an empty result keeps the coordinates.
        String locationString = location.getLatitude() + ", " + location.getLongitude();
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this);
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                locationString = addresses.get(0).getAddressLine(0);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        final Intent mainIntent = new Intent(this, SwanMobile.class);

        // When the user initiates a new task, use the FLAG_ACTIVITY_NEW_TASK flag.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        mainIntent.putExtra("INTENT_EXTRA_ALARM_TRIGGERED", true);
        mainIntent.putExtra("INTENT_EXTRA_ALARM_TRIGGERED_ADDRESS", locationString);

        startActivity(mainIntent);
    }

    /**
     * retrieves the manufacturer data from leScanCallback.
     *
     * @param manufacturerSpecificData
     */
    private int getManufacturerData(SparseArray<byte[]> manufacturerSpecificData) {
        // Returns only the first key, or 0 when there is no manufacturer data. For keys {76,
        // 1105}, it returns 76 and the result is rejected at the check in onScanResult.
        if (manufacturerSpecificData != null && manufacturerSpecificData.size() > 0) {
            return manufacturerSpecificData.keyAt(0);
        }

        return 0;
    }

    /**
     * callback method for scan result.
     */
    private ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            WearableData wearableData;
            byte[] bytes;

            // Filtering by name happens here, not in the ScanFilter. Advertisements without a name
            // are dropped silently.
            String deviceName = record.getDeviceName();

            if (deviceName != null) {

                Log.i("BLE", deviceName);
                if (deviceName.equals(EQUIPMENT_NAME)) {
                    if (getManufacturerData(record.getManufacturerSpecificData()) == MANUFACTURER_ID) {
                        // Passes the whole raw advertisement to WearableData, not only the
                        // manufacturer payload.
                        bytes = record.getBytes();
                        wearableData = new WearableData(bytes, AdvertiserReason.ALARM, EQUIPMENT_NAME);

                        // The battery flag is updated before the validity check, so even an
                        // invalid or repeated reading changes what the next self-test reports.
                        w9BatteryLow = wearableData.getAlarmReason() == AlarmReason.LOW_BATT ||
                                wearableData.getAlarmReason() == AlarmReason.AUTO_LOW_BATT;

                        // The && short-circuit keeps invalid data out of isDataNew, which records
                        // each reading it accepts as a side effect.
                        if (wearableData.isValid() && isDataNew(wearableData)) {

                            BleData bleData = new BleData.Builder()
                                    .setTriggerType(wearableData.getAdvertiser())
                                    .setAdvertiserReason(wearableData.getAdvertiserReason())
                                    .setAlarmReason(wearableData.getAlarmReason())
                                    .setTriggerID(wearableData.getId())
                                    .setLocalPosition(wearableData.getPosition())
                                    .build();

                            preSendAlarm(bleData);
                        }
                        // Logged for every W9 result that passes the key check, new or not. Key
                        // 1105 prints as "W9 found from 0x0451".
                        Log.i(TAG, "W9 found from 0x0" + Integer.toHexString(getManufacturerData(record.getManufacturerSpecificData())));
                    }
                }
            }
        }
    };

    /**
     * Gets the address of the last known position.
     */
    public String getLocation() {
        // Prefers GPS, falls back to network, and otherwise geocodes 0.0, 0.0. It returns
        // "Unknown" when neither location permission is granted, when no address comes back, or on
        // any exception. It also stores the coordinates in the latitude and longitude fields.
        LocationManager mLocationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);

        String locationString = "Unknown";
        try {
            if (ActivityCompat.checkSelfPermission(BleService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(BleService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                Location networkLocation, gpsLocation;
                gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                networkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                if (gpsLocation != null) {
                    latitude = gpsLocation.getLatitude();
                    longitude = gpsLocation.getLongitude();
                } else if (networkLocation != null) {
                    latitude = networkLocation.getLatitude();
                    longitude = networkLocation.getLongitude();
                } else {
                    latitude = 0.0;
                    longitude = 0.0;
                }

                //geocoder
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(this, Locale.getDefault());
                addresses = geocoder.getFromLocation(latitude, longitude, 1);

                if (addresses != null && addresses.size() > 0) {
                    locationString = addresses.get(0).getAddressLine(0);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return locationString;

    }

    /**
     * verifies that the data is new by checking that
     * the value is not present in the wearableDataList
     *
     * @param wearableData
     */
    private boolean isDataNew(WearableData wearableData) {
        // First removes entries whose isValid is now false, then compares the candidate against
        // the rest with WearableData.equals. Any match makes it not new; otherwise it is appended,
        // so a second call with an equal value returns false.
        boolean dataIsNew = true;
        if (wearableDataList.size() > 0) {

            //remove invalid data
            Iterator iterator = wearableDataList.iterator();
            while (iterator.hasNext()) {
                WearableData wearable = (WearableData) iterator.next();
                if (!wearable.isValid()) {
                    iterator.remove();
                }
            }

            if (wearableDataList.size() > 0) {
                for (int i = 0; i < wearableDataList.size(); i++) {
                    //already known
                    if (wearableDataList.get(i).equals(wearableData)) {
                        dataIsNew = false;
                    }
                }
            }
        }

        if (dataIsNew) {
            wearableDataList.add(wearableData);
        }

        return dataIsNew;
    }


    /**
     * notification for ble service running
     *
     * @param context
     */
    private Notification buildNotification(Context context) {

        // The "ble_scan" channel is shared with showNotification. setOngoing keeps this
        // notification from being swiped away while the service runs in the foreground.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "ble_scan")
                        .setSmallIcon(R.drawable.ic_baseline_radio_button_checked_24)
                        .setContentTitle(getString(R.string.ble_service_running_title))
                        .setOngoing(true)
                        .setPriority(NotificationCompat.PRIORITY_MIN);

        return builder.build();
    }

    /**
     * Builds and shows an alert notification.
     *
     * @param title
     * @param message
     */
    private void showNotification(
            String title,
            String message) {

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "ble_scan")
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(bigTextStyle)
                        .setColor(ContextCompat.getColor(this, android.R.color.white))
                        .setSmallIcon(R.drawable.alert)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.alert))
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(4)
                        .setAutoCancel(true);

        // Open the activity when user tapped onto the alert
        Intent resultIntent = new Intent(this, SwanMobile.class);

        // Request code 493 with the same activity intent resolves to the same PendingIntent on
        // every call.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                493,
                resultIntent,
                0);

        builder.setContentIntent(contentIntent);
        final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed tag and id make each alert replace the previous one instead of stacking.
        mNotificationManager.notify("showNotification", 501, builder.build());
    }


}

/*
 * Shows device and connection details on one screen and lets the user share them as plain text.
 * onCreate fills each field once: license state from prefs, app version, IMSI with an intent-extra
 * fallback, local IP, CT link state, Wi-Fi SSID with an RSSI bucket, and the first cell's signal
 * level. Two broadcast receivers registered in onCreate keep the screen live: one closes it when a
 * HIDE_SETUP status arrives, and the other rewrites the IP and CT link fields. onDestroy
 * unregisters both. The share action reads the views' current text, so it includes any updates the
 * receivers have made.
 */
package com.dravavia.assist.Activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.pixplicity.easyprefs.library.Prefs;
import com.dravavia.assist.R;
import com.dravavia.assist.Settings;
import com.dravavia.assist.SwanMobile;
import com.dravavia.assist.ctClientSwanMobileService;
import com.dravavia.assist.databinding.AboutBinding;
import com.dravavia.assist.utils.GeneralUtils;

import java.util.List;

/**
 * prefs, read in onCreate, is not declared here and so comes from BaseActivity.
 */
public class About extends BaseActivity implements View.OnClickListener {

    // Binding objects for the views
    private AboutBinding binding;

    private IntentFilter intentFilter;
    private IntentFilter intentFilterConn;
    /**
     * Both receivers are kept in fields because onDestroy must unregister the exact instances that
     * onCreate registered.
     */
    private BroadcastReceiver status_receiver;
    private BroadcastReceiver connection_receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding the about layout with binding class
        binding = DataBindingUtil.setContentView(this, R.layout.about);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.toned_down_grey));

        // OnClicklistener for the back button
        binding.back.setOnClickListener(v -> onBackPressed());

        // This is null when the activity was started without extras; the IMSI fallback below
        // checks for that.
        Bundle extras = getIntent().getExtras();

        // Checking if the app license is active and display the corresponding text
        if (prefs.getBoolean("settings_license_valid", false)) {
            binding.aboutLicenseText.setText(getString(R.string.about_license_text2));
        } else {
            binding.aboutLicenseText.setText(getString(R.string.about_license_text1));
        }
        // Display current software version of the app.
        binding.aboutVersionText.setText(GeneralUtils.getSoftwareVersion(this));

        // Making the link clickable in the about layout
        binding.aboutPrivatePolicy.setMovementMethod(LinkMovementMethod.getInstance());

        // Display the IMSI passed in by the launching intent when the SIM's IMSI is not available
        if (!GeneralUtils.getIMSI(this).equals("n/a")) {
            binding.aboutImsiText.setText(GeneralUtils.getIMSI(this));
        } else if (extras != null && !TextUtils.isEmpty(extras.getString("IMSI"))) {
            binding.aboutImsiText.setText(extras.getString("IMSI"));
        } else {
            binding.aboutImsiText.setText(R.string.about_imsi_error);
        }

        // Display local ip-address of the device
        binding.aboutIpText.setText(GeneralUtils.getLocalIpAddress());

        // Only the state at creation time is read here; later changes reach the screen through
        // connection_receiver.
        if (SwanMobile.ctLinkClientService.isConnected()) {
            binding.aboutCtText.setText(getString(R.string.about_ct_connected));
        } else {
            binding.aboutCtText.setText(getString(R.string.about_ct_disconnected));
        }

        status_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only HIDE_SETUP acts, by closing the screen; a missing extra or any other
                // DialogStatus value is ignored.
                Settings.DialogStatus iMode = (Settings.DialogStatus) intent.getSerializableExtra("SshowDialog");
                if (iMode != null) {
                    switch (iMode) {
                        case HIDE_SETUP:
                            finish();
                            break;
                    }
                }
            }
        };

        intentFilter = new IntentFilter();
        intentFilter.addAction("com.sttcondigi.swanmobile.SETTINGS_CONTROL");
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from within the app.
        ContextCompat.registerReceiver(this, status_receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        connection_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();

                if (bundle != null) {
                    String conectionUpdate = bundle.getString("Connection_Update");
                    String ipAddr = bundle.getString("IP_Addr");

                    // The IP field is overwritten on every broadcast that carries extras, even one
                    // without "IP_Addr", in which case setText(null) leaves the field empty.
                    binding.aboutIpText.setText(ipAddr);
                    if (conectionUpdate != null) {
                        // The status arrives as the name string of a
                        // ctClientSwanMobileService.ConnectionStatus value. CONNECTED and
                        // DISCONNECTED switch the CT text, while UNKNOWN and any other string
                        // leave it as it was.
                        if (conectionUpdate.equals(ctClientSwanMobileService.ConnectionStatus.CONNECTED.toString())) {
                            binding.aboutCtText.setText(getString(R.string.about_ct_connected));
                        }

                        if (conectionUpdate.equals(ctClientSwanMobileService.ConnectionStatus.DISCONNECTED.toString())) {
                            binding.aboutCtText.setText(getString(R.string.about_ct_disconnected));
                        }

                        if (conectionUpdate.equals(ctClientSwanMobileService.ConnectionStatus.UNKNOWN.toString())) {

                        }
                    }

                }
            }
        };
        intentFilterConn = new IntentFilter();
        intentFilterConn.addAction("com.sttcondigi.swanmobile.DISCONNECT_EVENT_STATUS");

        // Registered here and unregistered in onDestroy, like status_receiver.
        registerReceiver(connection_receiver, intentFilterConn);

        // Get current wifi and cell signal status
        binding.aboutWifiText.setText(getCurrentSsid());
        binding.aboutCellInfoText.setText(getCellInfo());

        // One listener serves both share controls. The body joins the stored username and phone
        // (empty when unset) with the text each field shows at click time, one labelled line per
        // field. For example, it starts "Username: ann" followed by "Phone no 123" on the next
        // line.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String usernameString = "Username: ";
                String username = usernameString + Prefs.getString("PREFS_USERNAME", "");

                String phoneString = "\nPhone no ";
                String phoneno = phoneString + Prefs.getString("settings_system_phone", "");

                String appVersion = "\nApp version: ";

                appVersion = appVersion + binding.aboutVersionText.getText().toString();

                String IMSI = "\nIMSI: ";
                IMSI = IMSI + binding.aboutImsiText.getText().toString();

                String IPString = "\nIP: ";
                IPString = IPString + binding.aboutIpText.getText().toString();

                String CTString = "\nCT-Link Status: ";
                CTString = CTString + binding.aboutCtText.getText().toString();

                String WiFiString = "\nWiFi: ";
                WiFiString = WiFiString + binding.aboutWifiText.getText().toString();

                String CellInfo = "\nCell info: ";
                CellInfo = CellInfo + binding.aboutCellInfoText.getText().toString();

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareBody = username + phoneno + appVersion + IMSI + IPString + CTString + WiFiString + CellInfo;
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "SwanMobile Data info");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                // createChooser makes the system show an app picker on every share instead of
                // using a default app.
                startActivity(Intent.createChooser(shareIntent, getString(R.string.about_share_info)));
            }
        };

        binding.share.setOnClickListener(listener);
        binding.aboutShareInfo.setOnClickListener(listener);
    }

    /**
     * Returns "<SSID> - <strength>" when Wi-Fi is enabled and the supplicant state is not
     * DISCONNECTED, otherwise the not-connected text; that text is also returned when WifiManager
     * is unavailable.
     */
    private String getCurrentSsid() {
        String ssid = "";
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager == null) {
            return getString(R.string.about_signal_not_connected);
        }
        if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getSupplicantState() != SupplicantState.DISCONNECTED) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();

            // Signal strength in dBm
            int rssi = connectionInfo.getRssi();
            String strength = "";
            // RSSI buckets are: -50 and up excellent, -51 to -70 good, -71 to -80 low, -81 to -100
            // very weak, and below -100 too low. For example, -65 dBm fails the first test and
            // passes the >= -70 test, giving good.
            if (rssi >= -50) {
                strength = getString(R.string.about_signal_excellent);
            } else if (rssi >= -70) {
                strength = getString(R.string.about_signal_good);
            } else if (rssi >= -80) {
                strength = getString(R.string.about_signal_low);
            } else if (rssi >= -100) {
                strength = getString(R.string.about_signal_very_weak);
            } else {
                strength = getString(R.string.about_signal_too_low);
            }

            ssid = connectionInfo.getSSID() + " - " + strength;
        } else {
            ssid = getString(R.string.about_signal_not_connected);
        }
        return ssid;
    }

    /**
     * Reports only a strength word for the first entry of getAllCellInfo, not the network type. A
     * missing TelephonyManager, a null or empty cell list, or an unrecognised cell type all yield
     * the not-connected text.
     */
    private String getCellInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager == null) {
            return getString(R.string.about_signal_not_connected);
        }

        // getAllCellInfo needs location permission at runtime; the annotation only silences the
        // lint check and does not grant the permission.
        @SuppressLint("MissingPermission") List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
        if (cellInfoList == null || cellInfoList.isEmpty()) {
            return getString(R.string.about_signal_not_connected);
        }
        // The first cell's signal strength is read according to its type; an unknown type is
        // reported as not connected.
        CellInfo cellInfo = cellInfoList.get(0);
        CellSignalStrength cellSignalStrength;
        if (cellInfo instanceof CellInfoGsm) {
            cellSignalStrength = ((CellInfoGsm) cellInfo).getCellSignalStrength();
        } else if (cellInfo instanceof CellInfoLte) {
            cellSignalStrength = ((CellInfoLte) cellInfo).getCellSignalStrength();
        } else if (cellInfo instanceof CellInfoWcdma) {
            cellSignalStrength = ((CellInfoWcdma) cellInfo).getCellSignalStrength();
        } else if (cellInfo instanceof CellInfoCdma) {
            cellSignalStrength = ((CellInfoCdma) cellInfo).getCellSignalStrength();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
            cellSignalStrength = ((CellInfoNr) cellInfo).getCellSignalStrength();
        } else {
            return getString(R.string.about_signal_not_connected);
        }
        String signalStrenth = "";
        // getLevel's five constants map to the same words getCurrentSsid uses: GREAT excellent,
        // GOOD good, MODERATE low, POOR very weak, NONE_OR_UNKNOWN too low. The empty string is
        // returned only for a level outside these five.
        if (cellSignalStrength.getLevel() == CellSignalStrength.SIGNAL_STRENGTH_GREAT) {
            return getString(R.string.about_signal_excellent);
        } else if (cellSignalStrength.getLevel() == CellSignalStrength.SIGNAL_STRENGTH_GOOD) {
            return getString(R.string.about_signal_good);
        } else if (cellSignalStrength.getLevel() == CellSignalStrength.SIGNAL_STRENGTH_MODERATE) {
            return getString(R.string.about_signal_low);
        } else if (cellSignalStrength.getLevel() == CellSignalStrength.SIGNAL_STRENGTH_POOR) {
            return getString(R.string.about_signal_very_weak);
        } else if (cellSignalStrength.getLevel() == CellSignalStrength.SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
            return getString(R.string.about_signal_too_low);
        }
        return signalStrenth;
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen, without setting a result for a caller.
        finish();
    }

    @Override
    public void onDestroy() {
        // Both receivers are removed before super.onDestroy, matching the single registration of
        // each in onCreate.
        unregisterReceiver(status_receiver);
        unregisterReceiver(connection_receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){

        }
    }
}

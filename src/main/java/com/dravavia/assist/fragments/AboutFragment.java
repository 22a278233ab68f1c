/*
 * Shows device and app diagnostics: license state, version, IMSI, local IP, link connection state,
 * Wi-Fi SSID with a signal grade and the cell signal grade. onCreateView inflates the binding and
 * calls setUiData at once when fine location permission is held; otherwise
 * onRequestPermissionsResult calls it after the permission is granted. setUiData fills the views,
 * registers two broadcast receivers that keep the IP and connection text current, and wires the
 * share buttons. onDestroy unregisters the receivers. The shared text is read back from the views,
 * so it matches what is on screen at the moment of the click.
 */
package com.dravavia.assist.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.pixplicity.easyprefs.library.Prefs;
import com.dravavia.assist.R;
import com.dravavia.assist.Settings;
import com.dravavia.assist.SwanMobile;
import com.dravavia.assist.ctClientSwanMobileService;
import com.dravavia.assist.databinding.FragmentAboutBinding;
import com.dravavia.assist.utils.GeneralUtils;

public class AboutFragment extends Fragment{

    /**
     * Set in onCreateView; setUiData, both receivers and the share listener all read it, so they
     * must run after inflation.
     */
    private FragmentAboutBinding binding;
    /**
     * Matched in onRequestPermissionsResult to pick out this screen's permission request.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 2152;

    private IntentFilter intentFilter,intentFilterConn;
    private BroadcastReceiver status_receiver;
    private BroadcastReceiver connection_receiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false; the fragment manager adds the returned root to the container
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about, container, false);

        // The receivers are registered only inside setUiData, so they exist only once location
        // permission has been granted; onDestroy unregisters only those that exist.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted, request it; the UI is filled in once it is granted.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);

        } else {
            setUiData();
        }

        return binding.getRoot();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored.
        switch (requestCode) {
            case REQUEST_PERMISSIONS_REQUEST_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This runs only on a grant. On denial the views keep their layout defaults
                    // and no receivers are registered.
                    setUiData();
                }
                return;
            }

    }

    @Override
    public void onResume() {
        // Colours are reapplied on every resume. The cast needs the host activity to be
        // SwanMobile.
        super.onResume();
        // change colors
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.toned_down_grey));
        ((SwanMobile) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.toned_down_grey)));
    }

    private void setUiData() {

        // only show license valid text if license is valid
        if (Prefs.getBoolean("settings_license_valid", false)) {
            // The preference defaults to false, so when it is missing text1 is shown.
            binding.aboutLicenseText.setText(getString(R.string.about_license_text2));
        } else {
            binding.aboutLicenseText.setText(getString(R.string.about_license_text1));
        }

        binding.aboutVersionText.setText(GeneralUtils.getSoftwareVersion(getContext()));
        binding.aboutPrivatePolicy.setMovementMethod(LinkMovementMethod.getInstance());

        // the IMSI number
        String IMSI = GeneralUtils.getIMSI(getContext());
        // getIMSI reports failure with the literal "n/a", which is replaced by an error string.
        if (!IMSI.equals("n/a")) {
            binding.aboutImsiText.setText(IMSI);
        } else {
            binding.aboutImsiText.setText(R.string.about_imsi_error);
        }

        // IP and connection state are a snapshot taken here; connection_receiver overwrites them
        // when a status broadcast arrives.
        binding.aboutIpText.setText(GeneralUtils.getLocalIpAddress());
        if (SwanMobile.ctLinkClientService.isConnected()) {
            binding.aboutCtText.setText(getString(R.string.about_ct_connected));
        } else {
            binding.aboutCtText.setText(getString(R.string.about_ct_disconnected));
        }

        // Drop receivers from an earlier call before new ones replace them.
        if (status_receiver != null) {
            getContext().unregisterReceiver(status_receiver);
        }
        if (connection_receiver != null) {
            getContext().unregisterReceiver(connection_receiver);
        }
        // Registering a Receiver for Broadcasting Message
        status_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the extra is missing or not a DialogStatus value, nothing happens.
                Settings.DialogStatus mDialogStatus = (Settings.DialogStatus) intent.getSerializableExtra("SshowDialog");
                if (mDialogStatus != null) {
                    switch (mDialogStatus) {
                        case HIDE_SETUP:

                            break;
                    }
                }
            }
        };
        // Registering a Filter for Broadcasting Message
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.sttcondigi.swanmobile.SETTINGS_CONTROL");
        // With RECEIVER_NOT_EXPORTED, only broadcasts sent from inside this app reach the
        // receiver.
        ContextCompat.registerReceiver(getContext(), status_receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Registering a Receiver for Broadcasting Message
        connection_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle intent_extras = intent.getExtras();
                if (intent_extras != null) {
                    // Either extra may be absent. The IP is written even when it is missing, and a
                    // null setText shows an empty field.
                    String status = intent_extras.getString("Connection_Update");
                    String ip = intent_extras.getString("IP_Addr");
                    binding.aboutIpText.setText(ip);
                    if (status != null) {
                        // The status is matched against each enum constant's toString, so the
                        // sender must put that string form in the extra. UNKNOWN or any other
                        // value leaves the text as it is.
                        if (status.equals(ctClientSwanMobileService.ConnectionStatus.CONNECTED.toString())) {
                            binding.aboutCtText.setText(getString(R.string.about_ct_connected));
                        }
                        if (status.equals(ctClientSwanMobileService.ConnectionStatus.DISCONNECTED.toString())) {
                            binding.aboutCtText.setText(getString(R.string.about_ct_disconnected));
                        }
                        if (status.equals(ctClientSwanMobileService.ConnectionStatus.UNKNOWN.toString())) {
                        }
                    }
                }
            }
        };
        // Registering a Filter for Broadcasting Message
        intentFilterConn = new IntentFilter();
        intentFilterConn.addAction("com.sttcondigi.swanmobile.DISCONNECT_EVENT_STATUS");
        // Receivers from an earlier call to setUiData were unregistered above before these are
        // registered.
        getContext().registerReceiver(connection_receiver, intentFilterConn);

        // set the wifi info
        binding.aboutWifiText.setText(getCurrentSsid());

        // set the cell info
        binding.aboutCellInfoText.setText(getCellInfo());

        // pressing share info will share the info onscreen
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Username and phone fall back to "" when the preference is missing, so their
                // lines then end after the label.
                String shareBody1 = "Username: " + Prefs.getString("PREFS_USERNAME", "");
                String shareBody2 = "\nPhone no " + Prefs.getString("settings_system_phone", "");
                String shareBody3 = "\nApp version: " + binding.aboutVersionText.getText().toString();
                String shareBody4 = "\nIMSI: " + binding.aboutImsiText.getText().toString();
                String shareBody5 = "\nIP: " + binding.aboutIpText.getText().toString();
                String shareBody6 = "\nCT-Link Status: " + binding.aboutCtText.getText().toString();
                String shareBody7 = "\nWiFi: " + binding.aboutWifiText.getText().toString();
                String shareBody8 = "\nCell info: " + binding.aboutCellInfoText.getText().toString();

                // ACTION_SEND with text/plain. createChooser shows the app picker on every share
                // instead of reusing a default app.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                String shareBody = shareBody1 + shareBody2 + shareBody3
                        + shareBody4 + shareBody5 + shareBody6 + shareBody7 + shareBody8;
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "SwanMobile Data info");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.about_share_info)));
            }
        };

        // share info clicks
        binding.share.setOnClickListener(shareListener);
        // Both views share one listener, so both produce identical share text.
        binding.aboutShareInfo.setOnClickListener(shareListener);
    }

    /**
     * Returns the "not connected" string when there is no WifiManager, when Wi-Fi is off, or when
     * the supplicant is DISCONNECTED. Otherwise it returns the SSID as WifiInfo reports it (often
     * in double quotes), then " - ", then a grade derived from the RSSI.
     */
    private String getCurrentSsid() {
        String ssid = getString(R.string.about_signal_not_connected);
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        /*
            // signals
            -50 Excellent Signal
            -70 Good Signal
            -80 Low Signal
            -100 Very weak signal
        */
        if (wifiManager == null || !wifiManager.isWifiEnabled() || wifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.DISCONNECTED) {
            return ssid;
        }

        WifiInfo info = wifiManager.getConnectionInfo();
        int signalLevel = info.getRssi();
        String signal = "";
        // The bands are tested from the top with >=, so each band includes its lower bound. For
        // example, -65 fails -50 and passes -70, giving good; -100 gives very weak; -101 gives too
        // low.
        if (signalLevel >= -50) {
            // -50 Excellent signal
            signal = getString(R.string.about_signal_excellent);
        } else if (signalLevel >= -70) {
            // -70 Good signal
            signal = getString(R.string.about_signal_good);
        } else if (signalLevel >= -80) {
            // -80 Low signal
            signal = getString(R.string.about_signal_low);
        }
        else if (signalLevel >= -100) {
            // - very weak signal
            signal = getString(R.string.about_signal_very_weak);
        } else {
            // lower
            signal =  getString(R.string.about_signal_too_low);
        }

        // decide the connection info
        ssid = info.getSSID() + " - " + signal;

        return ssid;
    }

    /**
     * Grades only the first entry of getAllCellInfo. Each getAllCellInfo call queries the
     * telephony service again.
     */
    private String getCellInfo() {
        String cellInfo = "";
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // A null or empty cell list yields "not connected". getAllCellInfo needs location
        // permission, which holds here because setUiData runs only after it is granted.
        if (tm != null && tm.getAllCellInfo() != null && tm.getAllCellInfo().size() != 0) {
            // The value holds the 0 to 4 signal level, not dBm; cell types other than WCDMA,
            // GSM, LTE and NR stay at 0 and show as "too low".
            int dbm = 0;

            if (tm.getAllCellInfo().get(0) instanceof CellInfoWcdma) {
                dbm = ((CellInfoWcdma) tm.getAllCellInfo().get(0)).getCellSignalStrength().getLevel();
            }
            else if (tm.getAllCellInfo().get(0) instanceof CellInfoGsm) {
                dbm = ((CellInfoGsm) tm.getAllCellInfo().get(0)).getCellSignalStrength().getLevel();
            }
            else if (tm.getAllCellInfo().get(0) instanceof CellInfoLte) {
                dbm = ((CellInfoLte) tm.getAllCellInfo().get(0)).getCellSignalStrength().getLevel();
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && tm.getAllCellInfo().get(0) instanceof CellInfoNr) {
                dbm = ((CellInfoNr) tm.getAllCellInfo().get(0)).getCellSignalStrength().getLevel();
            }

            // getLevel returns 0 to 4. For example, an LTE level of 3 gives good. A level outside
            // that range leaves the empty string.
            if (dbm == 4) {
                cellInfo = getString(R.string.about_signal_excellent);
            } else if (dbm == 3) {
                cellInfo = getString(R.string.about_signal_good);
            } else if (dbm == 2) {
                cellInfo = getString(R.string.about_signal_low);
            } else if (dbm == 1) {
                cellInfo = getString(R.string.about_signal_very_weak);
            } else if (dbm == 0) {
                cellInfo = getString(R.string.about_signal_too_low);
            }
        } else {
            cellInfo = getString(R.string.about_signal_not_connected);
        }
        return cellInfo;
    }

    @Override
    public void onDestroy() {
        // unregister the receivers if they were registered.
        if (status_receiver != null && connection_receiver != null) {
            getContext().unregisterReceiver(status_receiver);
            getContext().unregisterReceiver(connection_receiver);
        }
        super.onDestroy();
    }
}

/*
 * Builds the home screen, which shows the user's name, own phone id, connection state,
 * availability, a four-square battery gauge and an alarm button component. onCreateView inflates
 * the binding, reads the battery capacity once into batteryLevel, and then setUiData fills the
 * views from Prefs and has the host SwanMobile activity set up the alarm button. onResume paints
 * the action bar and status bar white and registers two local broadcast receivers that recolour
 * the connection and availability views; onDestroy unregisters them. The battery gauge and the
 * alarm button are shown only when the "settings_use_ip_sms" preference equals "IP".
 */
package com.dravavia.assist.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pixplicity.easyprefs.library.Prefs;
import com.dravavia.assist.R;
import com.dravavia.assist.SwanMobile;
import com.dravavia.assist.databinding.FragmentHomeBinding;

public class HomeFragment extends Fragment {

    /**
     * Set in onCreateView; the receivers and batteryIconUpdate all write to views through it, so
     * they need the view to have been created first.
     */
    private FragmentHomeBinding binding;
    /**
     * Public so other code can switch the gauge off: when false in IP mode, batteryIconUpdate
     * greys every square and leaves the layout's visibility and percentage text untouched.
     */
    public boolean uiEnabled = true;
    /**
     * Starts at -1 until onCreateView reads the real capacity; a value below 5 lands in
     * batteryIconUpdate's all-grey branch.
     */
    public int batteryLevel = -1;

    public HomeFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_home, container, false);

        // Getting initial battery level
        BatteryManager bm = (BatteryManager)getContext().getSystemService(Context.BATTERY_SERVICE);
        // The capacity is a percentage, which batteryIconUpdate maps onto the four squares.
        batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

        // Must run after batteryLevel is read, because setUiData calls batteryIconUpdate, which
        // uses it.
        setUiData();
        return binding.getRoot();
    }

    private void setUiData() {
        // Hidden by default; only batteryIconUpdate's IP-mode, UI-enabled branch makes it visible
        // again, so every other mode keeps the gauge hidden.
        binding.batteryLayout.setVisibility(View.INVISIBLE);
        // Both lookups fall back to an empty string when the preference is unset.
        binding.usersName.setText(Prefs.getString("PREFS_USERS_NAME", ""));
        // main_id_header is used as a format pattern, with the stored own phone number as its
        // single argument.
        binding.idValue.setText(String.format(getString(R.string.main_id_header), Prefs.getString("PREF_OWN_PHONE", "")));
        ((SwanMobile)getActivity()).setupAlarmButtonComponent(getContext(),binding.alarmButtonComponentView);
        // Can only make the alarm component visible, never hide it, so its layout default decides
        // the hidden case.
        updateAlarmVisibility();
        batteryIconUpdate();
        // The white background and the removed divider make the component blend with the white
        // bars set in onResume.
        binding.alarmButtonComponentView.bottomAlarmComponentView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        binding.alarmButtonComponentView.divider.setVisibility(View.GONE);
        // The availability dot and text start hidden; availabilityUpdated changes their colour and
        // text and makes them visible.
        binding.availabilityDot.setVisibility(View.GONE);
        binding.availabilityValue.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SwanMobile)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.white)));
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.white));
        // Registered on each resume; both actions are local broadcasts, so only senders in this
        // process reach these receivers.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(availabilityUpdated, new IntentFilter("ACTION_AVAILABILITY_UPDATED"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(connectionLostReceiver, new IntentFilter("ACTION_CONNECTION_STATUS_CHANGED"));
    }

    @Override
    public void onDestroy() {
        // Both receivers are removed only when the fragment is destroyed, not on pause.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(availabilityUpdated);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(connectionLostReceiver);
        super.onDestroy();
    }

    /**
     * A missing "disconnected" extra defaults to false, so a broadcast without it shows the
     * connected checkmark and text.
     */
    private BroadcastReceiver connectionLostReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isDisconnected = intent.getBooleanExtra("disconnected", false);
            if (isDisconnected) {
                binding.connectedCheckmark.setImageResource(R.drawable.reject_alarm_icon);
                binding.connectedValue.setText(R.string.notification_content_disconnected);
            } else {
                binding.connectedCheckmark.setImageResource(R.drawable.ic_baseline_check_green_24);
                binding.connectedValue.setText(R.string.notification_content_connected);
            }
        }
    };

    /**
     * The availability state is read from the PREFS_IS_AVAILABLE preference, not from the intent,
     * and it defaults to available when unset.
     */
    private BroadcastReceiver availabilityUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_AVAILABILITY_UPDATED")) {
                // The first broadcast reveals the dot and text that setUiData hid.
                binding.availabilityDot.setVisibility(View.VISIBLE);
                binding.availabilityValue.setVisibility(View.VISIBLE);
                if (Prefs.getBoolean("PREFS_IS_AVAILABLE", true)) {
                    // SRC_IN tints the dot drawable while keeping its shape: green for available,
                    // orange for unavailable.
                    binding.availabilityDot.setColorFilter(ContextCompat.getColor(context, R.color.battery_green_status), PorterDuff.Mode.SRC_IN);
                    binding.availabilityValue.setText(R.string.main_status_available_text);
                } else {
                    binding.availabilityDot.setColorFilter(ContextCompat.getColor(context, R.color.battery_orange_status), PorterDuff.Mode.SRC_IN);
                    binding.availabilityValue.setText(R.string.main_status_unavailable_text);
                }
            }
        }
    };

    /**
     * In IP mode the gauge lights squares by level: 75 and up gives four green, 50 to 74 three
     * green, 25 to 49 two orange, 5 to 24 one red, and below 5 none. For example, 62 gives squares
     * one to three green, four grey and the label "62%". In any other mode nothing changes.
     */
    public void batteryIconUpdate(){
        String useIP_SMS = Prefs.getString("settings_use_ip_sms", "");
        //ip
        if (useIP_SMS.equals("IP")) {
            // Disabled UI greys all four squares but does not set the visibility or the percentage
            // text.
            if (!uiEnabled) {
                binding.one.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
                binding.two.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
                binding.three.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
                binding.four.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
            } else {
                binding.batteryLayout.setVisibility(View.VISIBLE);
                // Plain concatenation, so -1 would show as "-1%".
                binding.batteryPercentage.setText(batteryLevel + "%");
                if(batteryLevel>=75){
                    binding.one.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.battery_green_status));
                    binding.two.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.battery_green_status));
                    binding.three.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.battery_green_status));
                    binding.four.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.battery_green_status));
                }
                else if(batteryLevel>=50){
                    binding.one.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.battery_green_status));
                    binding.two.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.battery_green_status));
                    binding.three.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.battery_green_status));
                    binding.four.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
                }
                else if(batteryLevel>=25){
                    binding.one.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.battery_orange_status));
                    binding.two.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.battery_orange_status));
                    binding.three.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
                    binding.four.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
                }
                else if(batteryLevel>=5){
                    binding.one.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.battery_red_status));
                    binding.two.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
                    binding.three.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
                    binding.four.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
                }
                else {
                    binding.one.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
                    binding.two.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
                    binding.three.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
                    binding.four.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_status_square_background));
                }
            }
        }
    }

    /**
     * Both conditions are needed: the extra-button setting must equal 1, and the transport must be
     * "IP".
     */
    private void updateAlarmVisibility() {
        if (Prefs.getInt("settings_extra_button", 0) == 1 && Prefs.getString("settings_use_ip_sms", "").equals("IP")) {
            binding.alarmButtonComponentView.getRoot().setVisibility(View.VISIBLE);
        }
    }
}

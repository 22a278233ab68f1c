/*
 * Holds the screen shown before a W9 self-test. While it is resumed, it sets
 * BleService.isInW9TestMode and listens for the local "ACTION_W9_SELF_TEST" broadcast. When that
 * broadcast arrives, it starts W9SelfTestActivity with the batteryLow flag. When the activity
 * returns, it pops this fragment off the navigation back stack, whatever the result. onPause
 * clears the flag and unregisters the receiver, so broadcasts are acted on only while this screen
 * is in front.
 */
package com.dravavia.assist.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.Navigation;

import com.ixreno.service.BleService;
import com.dravavia.assist.Activities.w9test.W9SelfTestActivity;
import com.dravavia.assist.R;
import com.dravavia.assist.SwanMobile;
import com.dravavia.assist.databinding.FragmentW9PreSelfTestBinding;

public class W9PreSelfTestFragment extends Fragment {
    private FragmentW9PreSelfTestBinding binding;
    /**
     * Ties the activity started in w9Receiver to the check in onActivityResult.
     */
    private final int REQUEST_CODE_TEST = 5678;


    public W9PreSelfTestFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_w9_pre_self_test, container, false);
        setUiData();
        return binding.getRoot();
    }

    private void setUiData() {
        // The button only leaves the screen by popping the back stack; it does not start a test.
        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment_content_main).popBackStack();
            }
        });
    }

    @Override
    public void onResume() {
        // Set before super.onResume, and cleared again on pause.
        BleService.isInW9TestMode = true;
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(w9Receiver, new IntentFilter("ACTION_W9_SELF_TEST"));
        // Grey bars for this screen; HomeFragment restores white on its own resume.
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.toned_down_grey));
        ((SwanMobile)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.toned_down_grey)));
    }

    @Override
    public void onPause() {
        // Cleared before the receiver goes away, so the flag is never left set while nothing is
        // listening.
        BleService.isInW9TestMode = false;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(w9Receiver);
        super.onPause();
    }

    private BroadcastReceiver w9Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent(context, W9SelfTestActivity.class);
            // Forwards the broadcast's batteryLow flag, which defaults to false when absent.
            i.putExtra("batteryLow", intent.getBooleanExtra("batteryLow", false));
            // Started from the fragment so that the result comes back to this fragment's
            // onActivityResult.
            startActivityForResult(i, REQUEST_CODE_TEST);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored; any return from the test closes this screen.
        if (requestCode == REQUEST_CODE_TEST) {
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment_content_main).popBackStack();
        }
    }
}

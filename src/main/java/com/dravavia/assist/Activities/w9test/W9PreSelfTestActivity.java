/*
 * Keeps the user on a waiting screen with BLE test mode switched on until a local
 * "ACTION_W9_SELF_TEST" broadcast arrives. It then hands over to W9SelfTestActivity with that
 * broadcast's battery flag and closes itself. In this class the flag is set on create and on
 * resume, and cleared only when the user leaves through the button or back.
 */
package com.dravavia.assist.Activities.w9test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixreno.service.BleService;
import com.dravavia.assist.Activities.BaseActivity;
import com.dravavia.assist.R;
import com.dravavia.assist.databinding.ActivityPreW9SelfTestBinding;

public class W9PreSelfTestActivity extends BaseActivity {

    private ActivityPreW9SelfTestBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enable test mode before the base activity is created
        BleService.isInW9TestMode = true;
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pre_w9_self_test);
        binding.button.setOnClickListener(v -> {
            BleService.isInW9TestMode = false;
            finish();
        });
    }

    @Override
    protected void onResume() {
        // Set again on resume because other screens clear it when they pause or go back, for
        // example W9SelfTestActivity.onPause.
        BleService.isInW9TestMode = true;
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(w9Receiver, new IntentFilter("ACTION_W9_SELF_TEST"));
    }

    @Override
    protected void onPause() {
        // Unregistered on pause and registered again on resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(w9Receiver);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Leaving through back or the button ends test mode here.
        BleService.isInW9TestMode = false;
        super.onBackPressed();
        finish();
    }

    private BroadcastReceiver w9Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards batteryLow, using false when the broadcast lacks it. The activity then
            // finishes, so pressing back on the test screen does not return here.
            Intent startSelfTestIntent = new Intent(context, W9SelfTestActivity.class);
            startSelfTestIntent.putExtra("batteryLow", intent.getBooleanExtra("batteryLow", false));
            startActivity(startSelfTestIntent);
            finish();
        }
    };

}

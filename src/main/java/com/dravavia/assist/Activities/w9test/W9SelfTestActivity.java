/*
 * Runs a three-step check and shows a result icon for each step: the W9 connection, a server ping
 * and the W9 battery flag. The W9 step completes on the first "ACTION_W9_SELF_TEST" broadcast
 * received, which starts the ping; the ping's response or error then runs the battery step and the
 * final verdict, so the steps always finish in that order. allTestSucceeded starts true and each
 * failing step clears it. BleService test mode is on while the screen is resumed.
 */
package com.dravavia.assist.Activities.w9test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.ixreno.service.BleService;
import com.pixplicity.easyprefs.library.Prefs;
import com.dravavia.assist.R;
import com.dravavia.assist.databinding.ActivityW9SelfTestBinding;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public class W9SelfTestActivity extends AppCompatActivity {

    private ActivityW9SelfTestBinding binding;
    /**
     * Cleared by a failed W9 or API step and read only once, in executeW9BatteryStatus.
     */
    private boolean allTestSucceeded;
    /**
     * Captured from the broadcast that completes the W9 step and shown by the battery step.
     */
    private boolean w9BatteryLow;

    /**
     * Milliseconds, so 10 * 1000 is a 10 second wait before the retry timeout reports failure.
     */
    private final long W9_TEST_TIMEOUT_DURATION = 10 * 1000;
    /**
     * Only retryTest schedules it, cancelling and replacing any earlier timer first, so at most
     * one timeout is pending.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_w9_self_test);
        // Registered before startTest because the receiver matches the same action that startTest
        // sends, so the activity also receives its own start broadcast. It stays registered until
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(w9Receiver, new IntentFilter("ACTION_W9_SELF_TEST"));
        binding.button.setOnClickListener(v -> {
            // While the test runs, the button acts as cancel and returns to the pre-test screen;
            // otherwise it only closes this screen.
            if (binding.getTestIsRunning()) {
                startActivity(new Intent(this, W9PreSelfTestActivity.class));
            }
            finish();
        });
        binding.tryAgain.setOnClickListener(v -> {
            retryTest();
        });
        startTest();
    }

    private void startTest() {
        allTestSucceeded = true;
        binding.setW9CheckComplete(false);
        Intent startSelfTestIntent = new Intent("ACTION_W9_SELF_TEST");
        // Relays the battery flag from the pre-test screen. If this is the first broadcast
        // received, the receiver takes the flag from it when completing the W9 step.
        startSelfTestIntent.putExtra("batteryLow", getIntent().getBooleanExtra("batteryLow", false));
        LocalBroadcastManager.getInstance(this).sendBroadcast(startSelfTestIntent);
    }

    /**
     * Resets every step flag and the verdict, then starts a 10 second timeout. It sends no start
     * broadcast itself, so the W9 step completes on the next broadcast of the action or on the
     * timeout's failure broadcast.
     */
    private void retryTest() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        allTestSucceeded = true;
        w9BatteryLow = false;
        binding.setTestSuccess(false);
        binding.setW9CheckComplete(false);
        binding.setApiCheckComplete(false);
        binding.setBatteryCheckComplete(false);
        binding.setTestsComplete(false);
        binding.setTestFailed(false);
        // Marks the run as active so the cancel button and the timeout check both see it.
        binding.setTestIsRunning(true);
        binding.setBatteryLevelLow(false);
        binding.setBatteryLevelOk(false);
        binding.button.setText(R.string.cancel);
        // Report the W9 check as failed if it is still running after the timeout
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread. If the run is still active after 10 s it
                // broadcasts "failed", which the receiver only acts on while the W9 step is
                // incomplete.
                if (binding.getTestIsRunning()) {
                    Intent intent = new Intent("ACTION_W9_SELF_TEST");
                    intent.putExtra("failed", true);
                    LocalBroadcastManager.getInstance(W9SelfTestActivity.this).sendBroadcast(intent);
                }
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, W9_TEST_TIMEOUT_DURATION);
    }

    @Override
    protected void onResume() {
        BleService.isInW9TestMode = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Leaving the screen ends test mode; onResume sets it again.
        BleService.isInW9TestMode = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears test mode and removes the receiver, matching its registration in onCreate.
        BleService.isInW9TestMode = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(w9Receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        BleService.isInW9TestMode = false;
        super.onBackPressed();
        finish();
    }

    private BroadcastReceiver w9Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first broadcast of a run completes the W9 step; later ones, including a
            // late timeout, are ignored until the flag is reset.
            if (!binding.getW9CheckComplete()) {
                binding.setW9CheckComplete(true);
                // Only the presence of "failed" matters, not its value.
                if (intent.hasExtra("failed")) {
                    binding.w9ConnectionResult.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_error_24));
                    allTestSucceeded = false;
                } else {
                    binding.w9ConnectionResult.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_accepted_by_other_checkmark_green));
                }
                w9BatteryLow = intent.getBooleanExtra("batteryLow", false);
                executeApiTest();
            }
        }
    };

    private void executeApiTest() {
        binding.apiConnectionProgressBar.setVisibility(View.VISIBLE);

        // A new client is built for each call, with a 5 second connect timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();

        // "ping" is appended straight to the stored server URL, so that URL must end with a path
        // separator. The token goes in a "token" header, and empty strings are sent when the prefs
        // are unset.
        AndroidNetworking.get(Prefs.getString("PREFS_SERVER_URL", "") + "ping")
                .setOkHttpClient(okHttpClient)
                .addHeaders("token", Prefs.getString("PREFS_TOKEN", ""))
                .build()
                .getAsOkHttpResponse(new OkHttpResponseListener() {
                    @Override
                    public void onResponse(Response response) {
                        binding.setApiCheckComplete(true);
                        // Any non-2xx status counts as a failed step.
                        if (response.isSuccessful()) {
                            binding.apiConnectionResult.setImageDrawable(ContextCompat.getDrawable(W9SelfTestActivity.this, R.drawable.ic_accepted_by_other_checkmark_green));
                        } else {
                            binding.apiConnectionResult.setImageDrawable(ContextCompat.getDrawable(W9SelfTestActivity.this, R.drawable.ic_baseline_error_24));
                            allTestSucceeded = false;
                        }
                        executeW9BatteryStatus();
                    }

                    @Override
                    public void onError(ANError anError) {
                        binding.setApiCheckComplete(true);
                        binding.apiConnectionResult.setImageDrawable(ContextCompat.getDrawable(W9SelfTestActivity.this, R.drawable.ic_baseline_error_24));
                        allTestSucceeded = false;
                        executeW9BatteryStatus();
                    }
                });

    }

    private void executeW9BatteryStatus() {
        binding.setBatteryCheckComplete(true);
        // No new reading is taken; this reports the flag captured when the W9 step completed.
        if (!w9BatteryLow) {
            binding.setBatteryLevelOk(true);
            binding.batteryConnectionResult.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_accepted_by_other_checkmark_green));
        } else {
            binding.setBatteryLevelLow(true);
            binding.batteryConnectionResult.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.w9_battery_low_icon));
        }
        binding.setTestIsRunning(false);
        binding.setTestsComplete(true);
        // A low battery alone does not fail the test; only the W9 and API steps decide the
        // verdict.
        if (allTestSucceeded) {
            binding.setTestSuccess(true);
            binding.button.setText(R.string.ok);
        } else {
            binding.setTestFailed(true);
            binding.button.setText(R.string.w9_self_test_quit);
        }
    }
}

/*
 * Runs the login screen. It collects a username, password and phone number, checks that none is
 * empty, saves the phone number and system address to preferences, and sends the login through
 * Services.executeLogin. A successful login opens SwanMobile and closes this screen. When the
 * auto-login preference is on, onCreate fills the fields from MDM restrictions or from stored
 * credentials and logs in without a tap. A setup button leaves for SystemSetupActivity, which is
 * told to come back here.
 */
package com.dravavia.assist.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.textfield.TextInputLayout;
import com.pixplicity.easyprefs.library.Prefs;
import com.dravavia.assist.NotificationUtils;
import com.dravavia.assist.R;
import com.dravavia.assist.SwanMobile;
import com.dravavia.assist.api.Services;
import com.dravavia.assist.databinding.ActivityLoginBinding;
import com.dravavia.assist.utils.Constants;
import com.dravavia.assist.utils.MdmConfiguration;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Login screen
 * Presents username, password, phone number and the configured system address.
 */


public class LoginActivity extends AppCompatActivity {

    private ActivityLoginBinding binding;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        binding.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInputFields must pass before any request is sent, so an empty field
                // never reaches doLogin from the button.
                if (validateInputFields()) {
                    doLogin();
                }
            }
        });

        // Attached here so that error messages set by validation are cleared as soon as the user
        // returns to a field.
        setFocusListener();

        // if MDM config is set, auto-login.
        MdmConfiguration.getAppRestrictionsForAutoLogin(this, new MdmConfiguration.getMdmConfig() {
            @Override
            public void mdmConfig(boolean fetched, String username, String password, String phoneNumber) {
                // Both auto-login paths need PREFS_AUTO_LOGIN set to true. The MDM values are used
                // only when they were fetched and a server URL is stored. Otherwise the stored
                // credentials are tried instead.
                if (fetched && !TextUtils.isEmpty(Prefs.getString("PREFS_SERVER_URL", "")) && Prefs.getBoolean("PREFS_AUTO_LOGIN", false)) {
                    binding.inputUsername.setText(username);
                    binding.inputPassword.setText(password);
                    binding.inputPhone.setText(phoneNumber);
                    doLogin();
                } else if (Prefs.getBoolean("PREFS_AUTO_LOGIN", false)) {
                    String loggedInUserName = Prefs.getString("PREFS_USERNAME", "");
                    String loggedInPassword = Prefs.getString("PREFS_USER_PASSWORD", "");
                    // The phone number falls back to settings_system_phone when PREF_OWN_PHONE is
                    // not stored.
                    String loggedInPhone = Prefs.getString("PREF_OWN_PHONE", Prefs.getString("settings_system_phone", ""));
                    // All four values must be present, so a partial store leaves the form for
                    // manual entry.
                    if (!TextUtils.isEmpty(Prefs.getString("PREFS_SERVER_URL", "")) && !TextUtils.isEmpty(loggedInUserName) && !TextUtils.isEmpty(loggedInPassword) && !TextUtils.isEmpty(loggedInPhone)) {
                        binding.inputUsername.setText(loggedInUserName);
                        binding.inputPassword.setText(loggedInPassword);
                        binding.inputPhone.setText(loggedInPhone);
                        doLogin();
                    }
                }
            }
        });

        binding.ctLinkIp.setVisibility(View.GONE);
        // Get system Ip and system port if previously set.
        String ipAddress = Prefs.getString("PREF_CTLINK_IPADDRESS", Prefs.getString("settings_system_ip", ""));
        // -999 is a sentinel for "no port saved". PREF_CTLINK_PORT wins whenever it is stored.
        String port = Prefs.getString("PREF_CTLINK_PORT", String.valueOf(Prefs.getInt("settings_system_ip_port", -999)));
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(ipAddress)) {
            sb.append(ipAddress);
            binding.ctLinkIp.setText(sb.toString());
            binding.ctLinkIp.setVisibility(View.VISIBLE);
        }
        if (!port.equals("-999")) {
            sb.append(":" + port);
            binding.ctLinkIp.setText(sb.toString());
        }

        // Setup button
        binding.ctLinkSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, SystemSetupActivity.class);
                // The extra is passed to SystemSetupActivity under the key "returnToLogin".
                intent.putExtra("returnToLogin", true);
                startActivity(intent);
                // This screen is finished, so it is not left in the back stack behind setup.
                finish();
            }
        });

        // If phone number is set in shared pref for loggedin user, use it and lock the field.
        if (!TextUtils.isEmpty(Prefs.getString("PREF_OWN_PHONE", ""))) {
            binding.inputPhone.setText(Prefs.getString("PREF_OWN_PHONE", ""));
            binding.inputPhone.setEnabled(false);
            binding.inputPhoneLayout.setEndIconVisible(false);
        }
    }

    private void doLogin() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard, which covers part of the screen while the request runs.
        imm.hideSoftInputFromWindow(binding.loginBtn.getWindowToken(), 0);
        final String PhoneNumber = binding.inputPhone.getText().toString();
        final String Username = binding.inputUsername.getText().toString();
        final String Password = binding.inputPassword.getText().toString();

        // Preserve phone number, IP and port.
        Prefs.putString("settings_system_phone", PhoneNumber);
        Prefs.putString("settings_unit_phone", PhoneNumber);
        Prefs.putString("PREF_OWN_PHONE", PhoneNumber);
        // Copies the system address from the settings keys into the keys onCreate reads. With no
        // port set, the default of 8888 is stored, so the next visit shows ":8888" after the IP.
        Prefs.putString("PREF_CTLINK_IPADDRESS", Prefs.getString("settings_system_ip", ""));
        Prefs.putString("PREF_CTLINK_PORT", String.valueOf(Prefs.getInt("settings_system_ip_port", 8888)));

        // A fresh client is built for each login attempt, with a 20-second connect timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();

        // Do login
        Services.executeLogin(this, okHttpClient, Username, Password, PhoneNumber, new Services.SimpleResponseCallback<Object>() {
            @Override
            public void onTokenRefreshSuccess() {

            }

            @Override
            public void onSuccess(Object data) {
                // Login is a success, proceed to main page.
                Intent intent = new Intent(LoginActivity.this, SwanMobile.class);
                startActivity(intent);
                // Finishing keeps the back key on the main screen from returning to login.
                finish();
            }

            @Override
            public void onError(String message) {
                // On failure the user stays on this screen with the entered values, so the button
                // can retry.
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the NOTIFICATION_REFRESH_TOKEN_ID notification whenever this screen becomes visible.
        NotificationUtils.dismissNotification(this, Constants.NOTIFICATION_REFRESH_TOKEN_ID);
    }

    /**
     * Popup message for missing login fields
     */
    private boolean validateInputFields() {
        // Every field is checked without stopping early, so all empty fields show their errors at
        // once.
        boolean ret_ok = true;

        // Clearing focus means the focus listener fires again when the user taps a field, and that
        // clears the error shown below.
        binding.inputUsernameLayout.clearFocus();
        binding.inputPasswordLayout.clearFocus();

        if (TextUtils.isEmpty(binding.inputUsername.getText().toString())) {
            ret_ok = false;
            binding.inputUsernameLayout.setError(getString(R.string.login_username_error));
        }

        if (TextUtils.isEmpty(binding.inputPassword.getText().toString())) {
            ret_ok = false;
            binding.inputPasswordLayout.setError(getString(R.string.login_password_error));
        }

        if (TextUtils.isEmpty(binding.inputPhone.getText().toString())) {
            ret_ok = false;
            binding.inputPhoneLayout.setError(getString(R.string.login_phone_error));
        }

        return ret_ok;
    }

    private void setFocusListener() {
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Errors are cleared only on gaining focus, not on losing it.
                if (hasFocus) {
                    ((TextInputLayout) v.getParent().getParent()).setError(null);
                }
            }
        };

        // The same listener serves all three fields. The cast needs each edit field to sit two
        // levels below its TextInputLayout.
        binding.inputUsername.setOnFocusChangeListener(listener);
        binding.inputPassword.setOnFocusChangeListener(listener);
        binding.inputPhone.setOnFocusChangeListener(listener);
    }

    @Override
    public void onBackPressed() {
        finish();
        // finishAffinity also closes every activity below this one in the task, so back leaves the
        // app entirely.
        finishAffinity();
        super.onBackPressed();
    }
}

/*
 * Sets up the server connection. It first checks that the server's address and port accept a TCP
 * connection, then that its API answers a version request, then sends a system configuration
 * message and moves on to LoginActivity. There are two ways in: a button tap that validates the
 * input fields and starts the check after a delay, and an MDM-managed start that runs only when
 * auto-login is enabled. Both go through isPortOpen, whose callback runs on a background thread.
 * That callback therefore hops to the UI thread before calling checkIfApiServerExists. On success
 * that method calls GetIPSetup and shows a snackbar whose dismissal opens the login screen. The
 * isMdmManaged field, set by whichever path started the check, later decides whether GetIPSetup
 * clears the stored phone settings.
 */
package com.dravavia.assist.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.pixplicity.easyprefs.library.Prefs;
import com.dravavia.assist.R;
import com.dravavia.assist.SMS_Message;
import com.dravavia.assist.System_Message;
import com.dravavia.assist.api.Services;
import com.dravavia.assist.databinding.ActivitySystemSetupBinding;
import com.dravavia.assist.ui.CustomDialog;
import com.dravavia.assist.utils.MdmConfiguration;

import de.mateware.snacky.Snacky;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

public class SystemSetupActivity extends BaseActivity {

    private ActivitySystemSetupBinding binding;

    /**
     * Set to false on the manual path and true on the MDM path before the check starts. GetIPSetup
     * reads it later.
     */
    private boolean isMdmManaged;
    /**
     * True whenever the starting intent carries the "returnToLogin" extra, whatever its value.
     * Back then reopens LoginActivity.
     */
    private boolean returnToLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_system_setup);

        if(getIntent().hasExtra("returnToLogin")){
            returnToLogin = true;
        }

        setFocusListener();

        binding.loader.setText(getString(R.string.system_setup_activity_verifying_ip));
        binding.loader.setSubtext(getString(R.string.system_setup_activity_verifying_ip_sub_text));
        binding.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validateInputFields()) {

                    // Show loader
                    binding.loader.setLoading(true);

                    // The manual path resets the flag, so an earlier MDM attempt does not stop
                    // GetIPSetup from clearing the phone preferences.
                    isMdmManaged = false;

                    // Check the server after a short delay
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread 1500 ms after the tap, with the loader
                            // already showing. Integer.parseInt reads the port field, which
                            // validation only checked for being non-empty.
                            isPortOpen(binding.inputIpAddress.getText().toString(),
                                    Integer.parseInt(binding.inputSystemPort.getText().toString()), new CtLinkServerValidationListener() {
                                @Override
                                public void onComplete(boolean success) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(success){
                                                // The manual path passes the fixed string "1234" as
                                                // the sender number for the configuration message.
                                                checkIfApiServerExists("1234");
                                            } else {
                                                binding.loader.setLoading(false);
                                                showServerValidationFailedDialog();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    };

                    Timer t = new Timer();
                    t.schedule(timerTask, 1500);
                }

            }
        });


        MdmConfiguration.getAppRestrictionsForCtLink(this, new MdmConfiguration.getCtLinkMdmConfig() {
            @Override
            public void mdmConfig(boolean isMdmManaged, String ip, String ownPhoneNumber, int port) {
                // Auto-connects only when MDM management and the PREFS_AUTO_LOGIN preference are
                // both true. Otherwise the screen waits for manual input.
                if (isMdmManaged && Prefs.getBoolean("PREFS_AUTO_LOGIN", false)) {
                    // Show loader
                    binding.loader.setLoading(true);

                    SystemSetupActivity.this.isMdmManaged = true;

                    // Uses the ip and port supplied by MDM for the reachability check.
                    // checkIfApiServerExists, though, reads the address from the input field.
                    isPortOpen(ip, port, new CtLinkServerValidationListener() {
                        @Override
                        public void onComplete(boolean success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(success){
                                        checkIfApiServerExists(ownPhoneNumber);
                                    } else {
                                        binding.loader.setLoading(false);
                                        showServerValidationFailedDialog();
                                    }
                                }
                            });
                        }
                    });
                }
            }
        });

        // The address falls back through two preference keys: PREF_CTLINK_IPADDRESS first, then
        // settings_system_ip, then "". An empty result leaves the field untouched.
        String fetchedIp = Prefs.getString("PREF_CTLINK_IPADDRESS", Prefs.getString("settings_system_ip", ""));
        if(!TextUtils.isEmpty(fetchedIp) ){
            binding.inputIpAddress.setText(fetchedIp);
        }

        // The port falls back from the PREF_CTLINK_PORT string to the int setting
        // settings_system_ip_port, with -999 as a "nothing stored" marker. For example, when
        // neither key exists, fetchedPort is "-999" and the port field stays blank.
        String fetchedPort = Prefs.getString("PREF_CTLINK_PORT", String.valueOf(Prefs.getInt("settings_system_ip_port", -999)));
        if(!fetchedPort.equals("-999")){
           binding.inputSystemPort.setText(fetchedPort);
        }
    }

    /**
     * Checks reachability by opening a plain TCP socket with a 3000 ms connect timeout and closing
     * it at once. Any exception, including a timeout or an unresolvable host, reports false. The
     * callback runs on the AsyncTask worker thread, not the UI thread.
     */
    private void isPortOpen(final String ip, final int port, final CtLinkServerValidationListener callback) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = new Socket();
                    socket.connect(new InetSocketAddress(ip, port), 3000);
                    socket.close();
                    callback.onComplete(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onComplete(false);
                }
            }
        });
    }

    /**
     * Reads the address and port from the input fields rather than from parameters. On any
     * successful version response it sends the configuration and shows the success snackbar. On
     * error it hides the loader and shows the failure dialog.
     */
    private void checkIfApiServerExists(final String phoneNr){
        Services.getApiVersion(binding.inputIpAddress.getText().toString(), new Services.SimpleResponseCallback<Response>() {
            @Override
            public void onSuccess(Response response) {
                GetIPSetup(phoneNr, binding.inputIpAddress.getText().toString(), binding.inputSystemPort.getText().toString());
                showSuccessSnackbar();
            }

            @Override
            public void onError(String message) {
                binding.loader.setLoading(false);
                showServerValidationFailedDialog();
            }

            @Override
            public void onTokenRefreshSuccess() {

            }
        });
    }

    /**
     * The loader stays visible while the 1000 ms snackbar shows. Only when it is dismissed is the
     * loader hidden, LoginActivity started and this activity finished.
     */
    private void showSuccessSnackbar(){
        Snackbar sb = Snacky.builder()
                .setActivity(SystemSetupActivity.this)
                .setText(R.string.system_setup_activity_success)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.success))
                .setTextColor(ContextCompat.getColor(this, R.color.white))
                .setIcon(R.drawable.ic_baseline_check_circle_outline_24)
                .setTextSize(12)
                .setDuration(1000)
                .success();

        sb.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                binding.loader.setLoading(false);
                startActivity(new Intent(SystemSetupActivity.this, LoginActivity.class));
                finish();
            }
        });

        sb.show();
    }

    private void showServerValidationFailedDialog(){
        // Posts to the UI thread itself, so callers on any thread can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                        com.dravavia.assist.databinding.CustomDialogViewBinding dialog = CustomDialog.showDialog(SystemSetupActivity.this, R.string.system_setup_activity_dialog_ip_server_wrong_title,
                                R.string.system_setup_activity_dialog_ip_server_wrong_message, R.string.system_setup_activity_dialog_ip_server_wrong_ok_button, R.string.pin_ok, new CustomDialog.ButtonClickListeners() {
                            @Override
                            public void onNegative() {

                            }

                            @Override
                            public void onPositive() {

                            }
                        });
                        // Both button callbacks are empty. Hiding the negative button leaves only
                        // the positive one visible.
                        dialog.negative.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the keyboard and clears focus so the fields' focus listeners do not immediately erase
     * the errors set below. Every check runs even after one fails, so both fields can show errors
     * at once.
     */
    private boolean validateInputFields(){

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.loginBtn.getWindowToken(), 0);

        binding.inputIpAdressLayout.clearFocus();
        binding.inputPortLayout.clearFocus();

        boolean hasValidationPassed = true;
        if (TextUtils.isEmpty(binding.inputIpAddress.getText().toString())) {
            binding.inputIpAdressLayout.setError(getString(R.string.system_setup_activity_ip_blank_error));
            hasValidationPassed = false;
        } else {
            String ip = binding.inputIpAddress.getText().toString();
                boolean IPADRESS_PATTERN = Patterns.IP_ADDRESS.matcher(ip).matches();
                boolean DOMAIN_PATTERN = Patterns.DOMAIN_NAME.matcher(ip).matches();
            // The address passes only when it matches both Patterns.IP_ADDRESS and
            // Patterns.DOMAIN_NAME; any other input gets the malformed-address error.
            if (IPADRESS_PATTERN && DOMAIN_PATTERN) {
               // Fallthrough correct ip format
            } else {
                hasValidationPassed = false;
                binding.inputIpAdressLayout.setError(getString(R.string.system_setup_activity_ip_malformat_error));
            }
        }

        // The port is checked only for being non-empty, with no range or numeric check.
        if (TextUtils.isEmpty(binding.inputSystemPort.getText().toString())) {
            binding.inputPortLayout.setError(getString(R.string.system_setup_activity_ip_blank_error));
            hasValidationPassed = false;
        }

        return  hasValidationPassed;
    }

    private void setFocusListener() {

        // Clears the error of the surrounding layout when an edittext gains focus
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Casts the parent's parent to TextInputLayout, so it relies on each edit text
                // sitting two levels below its TextInputLayout.
                if (hasFocus) {
                    ((TextInputLayout) view.getParent().getParent()).setError(null);
                }
            }
        };
        binding.inputIpAddress.setOnFocusChangeListener(onFocusChangeListener);
        binding.inputSystemPort.setOnFocusChangeListener(onFocusChangeListener);
    }

    private void GetIPSetup(String own_number, String system_IP, String system_port) {
        SMS_Message GetIPSetup = new SMS_Message();
        GetIPSetup.sender = own_number;

        if (system_IP.equals("0.0.0.0")) {
            GetIPSetup.messageBody =
                    "§SYS§CON§" + own_number + "§" + system_IP + "§8888§UDP§" + system_port + "§" + own_number + "§§§§§DHCP_ON§IP§LIC_OFF";
        } else {
            GetIPSetup.messageBody =
                    "§SYS§CON§" + own_number + "§" + system_IP + "§" + system_port + "§TCP§7777§" + own_number + "§§§§§DHCP_ON§IP§LIC_OFF";
        }

        GetIPSetup.Category = SMS_Message.SMSCategory.SYS;
        GetIPSetup.LocalConfigured[0] = true;
        // The message and this activity are handed to a new System_Message; the object itself is
        // not kept.
        new com.dravavia.assist.System_Message(GetIPSetup, this);

        // Stored phone settings are cleared only on the manual path; an MDM setup keeps them.
        if(!isMdmManaged){
            Prefs.putString("settings_system_phone", "");
            Prefs.putString("settings_unit_phone", "");
            Prefs.putString("PREF_OWN_PHONE", "");
        }

        Prefs.putString("system_request_system_phone", "");
    }

    @Override
    public void onBackPressed() {
        // finish() and super.onBackPressed() run either way; LoginActivity is started first only
        // when returnToLogin is set.
        if(returnToLogin){
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
        super.onBackPressed();
    }

    private interface CtLinkServerValidationListener{
        void onComplete(boolean isPortOpen);
    }

}

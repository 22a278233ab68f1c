/*
 * Starts and stops a contact session through the Contact_Manager service. Start first opens the
 * PIN screen with request code 1236. When it returns OK with a non-empty PIN, the PIN is saved
 * under CONTACT_PIN and CONTACT_START is sent to the service, while stop sends CONTACT_STOP
 * directly. Button states follow the CONTACT_NAME preference, and a cancellable wait dialog shows
 * while CONTACT_PENDING is true. CONTACT_CONTROL broadcasts carrying a DialogStatus tell the
 * screen to refresh and show or hide that dialog.
 */
package com.dravavia.assist.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.dravavia.assist.Contact_Manager;
import com.dravavia.assist.R;

public class Contact extends Activity implements View.OnClickListener {
    private Resources res;
    private BroadcastReceiver contact_receiver;
    private IntentFilter intentFilter;
    private Button btn_contact_start, btn_contact_stop;
    private Intent intent, ci;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private ProgressDialog wait_dialog;

    /**
     * Preference keys shared with the code that fills in the contact state.
     */
    public static final String
            CONTACT_NAME = "CONTACT_NAME",
            CONTACT_PIN = "CONTACT_PIN",
            CONTACT_PENDING = "CONTACT_PENDING";

    public enum COMMAND {CONTACT_START, CONTACT_STOP}

    /**
     * Sent as the "CshowDialog" serializable extra of CONTACT_CONTROL broadcasts.
     */
    public enum DialogStatus {SHOW_GETCONTACT, HIDE_GETCONTACT}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.contact);

        btn_contact_start = (Button) findViewById(R.id.contact_start);
        btn_contact_start.setOnClickListener(this);

        btn_contact_stop = (Button) findViewById(R.id.contact_stop);
        btn_contact_stop.setOnClickListener(this);

        contact_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without this extra yields null and is ignored.
                DialogStatus cdialogStatus = (DialogStatus) intent.getSerializableExtra("CshowDialog");
                if (cdialogStatus != null) {
                    switch (cdialogStatus) {
                        case SHOW_GETCONTACT: {
                            UpdateButtons();
                            ShowContactDialog();
                        }
                        break;

                        case HIDE_GETCONTACT: {
                            if (wait_dialog != null)
                                wait_dialog.dismiss();
                            UpdateButtons();
                        }
                        break;

                        default:
                            break;
                    }
                }
            }
        };
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.sttcondigi.swanmobile.CONTACT_CONTROL");
        ContextCompat.registerReceiver(this, contact_receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onResume() {
        super.onResume();

        // prefs and res are only assigned here, and ShowContactDialog and UpdateButtons read them,
        // so those methods rely on onResume having run.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        res = getResources();

        ShowContactDialog();
        UpdateButtons();
    }

    private void endActivity() {
        // Also closes the PIN screen if it is still open under request code 1236, then closes this
        // screen.
        finishActivity(1236);
        finish();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(contact_receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contact_start: {
                intent = new Intent(this, PIN.class);
                Bundle b = new Bundle();
                b.putBoolean("Allow", true);
                // The PIN screen receives a bundle under "BackPressed" with "Allow" set to true.
                intent.putExtra("BackPressed", b);
                startActivityForResult(intent, 1236);
            }
            break;

            case R.id.contact_stop: {
                ci = new Intent(this, Contact_Manager.class);
                ci.putExtra("cmdContact", Contact.COMMAND.CONTACT_STOP.name());
                ci.setAction("com.sttcondigi.swanmobile.CONTACTMANAGER_CONTROL");
                startService(ci);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Handles the callbacks from the various subactivities started with startActivityForResult()
     * when a pin has been entered the contact manager is started with it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String pin;
        // The service intent is built before the result is checked and is only started for an OK
        // result with a PIN.
        ci = new Intent(this, Contact_Manager.class);

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 1236: {
                    pin = data.getStringExtra("PIN");
                    // An empty PIN leaves the preferences and the service untouched; otherwise the
                    // PIN is committed synchronously before the service is told to start.
                    if (!pin.equals("")) {
                        editor = prefs.edit();
                        editor.putString(CONTACT_PIN, pin);
                        editor.commit();

                        ci.putExtra("cmdContact", Contact.COMMAND.CONTACT_START.name());
                        ci.setAction("com.sttcondigi.swanmobile.CONTACTMANAGER_CONTROL");
                        startService(ci);
                    }
                }
                break;

                default:
                    break;
            }
    }

    /**
     * Reuses one ProgressDialog for the activity's lifetime and returns whether it was shown.
     * Cancelling the dialog, for example with back, closes the whole screen through endActivity.
     */
    private boolean ShowContactDialog() {
        if (prefs.getBoolean(CONTACT_PENDING, false)) {
            if (wait_dialog == null)
                wait_dialog = new ProgressDialog(this);
            wait_dialog.setMessage(getString(R.string.contact_get_person));
            wait_dialog.setIndeterminate(false);
            wait_dialog.setCancelable(true);
            wait_dialog.setOwnerActivity(this);
            wait_dialog.show();
            wait_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    endActivity();
                }
            });

            return true;
        }

        return false;
    }

    private void UpdateButtons() {
        // A missing CONTACT_NAME defaults to the idle string, so no stored name counts as idle:
        // start is enabled and stop is disabled. Any other name reverses the two.
        if (prefs.getString(CONTACT_NAME, res.getString(R.string.contact_person_idle)).equals(res.getString(R.string.contact_person_idle))) {
            btn_contact_start.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contact_start, 0, 0);
            btn_contact_start.setEnabled(true);
            btn_contact_start.setTextColor(getResources().getColor(R.color.stt_focus));

            btn_contact_stop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contact_stop1, 0, 0);
            btn_contact_stop.setEnabled(false);
            btn_contact_stop.setTextColor(getResources().getColor(R.color.stt_unfocus));
        } else {
            btn_contact_start.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contact_start1, 0, 0);

            btn_contact_start.setEnabled(false);
            btn_contact_start.setTextColor(getResources().getColor(R.color.stt_unfocus));

            btn_contact_stop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.contact_stop, 0, 0);

            btn_contact_stop.setEnabled(true);
            btn_contact_stop.setTextColor(getResources().getColor(R.color.stt_focus));
        }
    }
}

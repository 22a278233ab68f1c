/*
 * Asks for a PIN and returns it to the calling activity as the "PIN" extra of the result Intent. A
 * tap on the login button returns RESULT_OK only for non-empty text. Back returns RESULT_CANCELED
 * with an empty PIN, and it does so only when the caller allowed it.
 */
package com.dravavia.assist.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.databinding.DataBindingUtil;

import com.dravavia.assist.R;
import com.dravavia.assist.databinding.PinBinding;

public class PIN extends Activity {

    /**
     * A single result Intent that both exits fill in before setResult hands it back.
     */
    private Intent intent = new Intent();

    private Boolean back_allowed;
    private PinBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.pin);

        // The caller must supply a "BackPressed" bundle; its "Allow" flag decides whether back can
        // cancel the screen.
        Bundle bundle = getIntent().getBundleExtra("BackPressed");
        back_allowed = bundle.getBoolean("Allow");
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the soft keyboard straight away, so the user can type the PIN without
        // tapping the field first.
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        }

        binding.loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!TextUtils.isEmpty(binding.inputPassword.getText())) {
                    returnPIN(binding.inputPassword.getText().toString());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // When back is not allowed, the press is swallowed: super is never called, so the only way
        // out is entering a PIN.
        if (back_allowed) {
            intent.putExtra("PIN", "");
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    private void returnPIN(String pincode) {
        // A second guard against an empty PIN, on top of the TextUtils.isEmpty check in the click
        // listener.
        if (!pincode.equals("")) {
            intent.putExtra("PIN", pincode);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

/*
 * Tells the user how to end an alarm call, either by phone or with the physical alarm button,
 * depending on the closeByPhone extra, which defaults to false. The action button returns
 * RESULT_OK and the back key returns RESULT_CANCELED, so the caller learns whether the user
 * confirmed.
 */
package com.dravavia.assist.Activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dravavia.assist.R;
import com.dravavia.assist.databinding.ActivityCloseAlarmOptionsBinding;

public class CloseAlarmOptionsActivity extends AppCompatActivity {

    private ActivityCloseAlarmOptionsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_close_alarm_options);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main_status_square_background));

        // GETTING EXTRAS VALUES
        boolean isByPhone = getIntent().getBooleanExtra("closeByPhone", false);

        // Passes the mode to the layout so its binding expressions can change with it.
        binding.setIsByPhone(isByPhone);

        if(!isByPhone)
            binding.helpText.setText(Html.fromHtml(getString(R.string.call_ended_physical_help_text) +
                    "<font><b> Alarm button</b></font> " +
                    getString(R.string.call_ended_phone_help_text_in) +
                    " <font><b> Room 1</b></font>"));
        else
            binding.helpText.setText(R.string.call_ended_phone_help_text);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Set before super.onBackPressed, which finishes the activity and delivers this result.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }


}

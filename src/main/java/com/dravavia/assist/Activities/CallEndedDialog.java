/*
 * Shown after a call ends, it displays the client's phone number and lets the user keep or end the
 * alarm, or open CloseAlarmOptionsActivity to close it by phone or physically. The Alarm_Message
 * from extra "amsg" gets a new status and, for the keep button, is handed to AlarmHandler; a
 * RESULT_OK from the options screen also finishes this screen.
 */
package com.dravavia.assist.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dravavia.assist.AlarmHandler;
import com.dravavia.assist.Alarm_Message;
import com.dravavia.assist.R;
import com.dravavia.assist.databinding.CallEndedBinding;

/**
 * This class handles the user end call and handles user the option
 * Whether to keep the call active or not
 *
 */

public class CallEndedDialog extends BaseActivity implements View.OnClickListener {

    private CallEndedBinding binding;
    /**
     * Matches the options screen's result in onActivityResult.
     */
    private final int CLOSE_ALARM_OPTIONS_REQUEST_CODE = 4357;
    private Alarm_Message amsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.call_ended);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.toned_down_grey));

        // The intent must carry an Alarm_Message under "amsg".
        amsg = (Alarm_Message)this.getIntent().getExtras().get("amsg");

        // set listeners on buttons
        binding.btnCallEndedCancel.setOnClickListener(this);
        binding.btnCallEndedKeep.setOnClickListener(this);

        String callEndedText = getString(R.string.call_ended_with);
        // Text reads: the call_ended_with string, a space, the client number, a line break, then
        // the cancel-or-keep string.
        callEndedText += " " + this.amsg.ClientPhoneNumber_UI + "\n";
        callEndedText += getString(R.string.call_ended_cancel_or_keep);

        binding.txtCallEndedText.setText(callEndedText);

        View.OnClickListener clickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // One listener serves both buttons; the flag is true only for the phone button.
                boolean closeByPhone = v.getId() == binding.btnCallEndPhone.getId();
                Intent intent = new Intent(CallEndedDialog.this,CloseAlarmOptionsActivity.class);
                intent.putExtra("closeByPhone",closeByPhone);
                startActivityForResult(intent,CLOSE_ALARM_OPTIONS_REQUEST_CODE);
            }
        };

        binding.btnCallEndPhysical.setOnClickListener(clickListener);
        binding.btnCallEndPhone.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View v) {

        // find out where user clicked
        int id = v.getId();

        // set response
        if (id == R.id.btn_call_ended_cancel) {
            // Cancel only sets ACCEPTED on amsg; only the keep branch passes the message to
            // AlarmHandler, and every click ends with finish.
            this.amsg.Status = Alarm_Message.AlarmStatus.ACCEPTED;
        } else if (id == R.id.btn_call_ended_keep) {
            this.amsg.Status = Alarm_Message.AlarmStatus.FINISHED;

            // hand the response to the alarm handler
            AlarmHandler ah = AlarmHandler.getInstance();
            ah.handleUserAlarmResponse(this.amsg);
        }

        // finished
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the options screen closes this screen; other results leave
        // it open.
        if(requestCode == CLOSE_ALARM_OPTIONS_REQUEST_CODE && resultCode == RESULT_OK)
            this.finish();
        super.onActivityResult(requestCode, resultCode, data);
    }
}

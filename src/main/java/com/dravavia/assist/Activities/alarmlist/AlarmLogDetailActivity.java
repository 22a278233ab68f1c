/*
 * Shows one logged alarm taken from the launching intent and connects its buttons to follow-up
 * screens. onCreate binds the layout and reads the message. setData then fills the view:
 * setGpsData turns a coordinate string into a street address, setCorrectAlarmType maps the alarm
 * type to a heading, and the remaining fields, the dial button and the camera button are set from
 * the message. Every step reads the alarmMessage field, so it must be set before setData runs.
 */
package com.dravavia.assist.Activities.alarmlist;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.maps.model.LatLng;
import com.dravavia.assist.Activities.AlarmHistoryTab;
import com.dravavia.assist.Activities.BaseActivity;
import com.dravavia.assist.AlarmDetailTab;
import com.dravavia.assist.Alarm_Message;
import com.dravavia.assist.R;
import com.dravavia.assist.databinding.ActivityAlarmLogDetailBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlarmLogDetailActivity extends BaseActivity {

    private ActivityAlarmLogDetailBinding binding;
    /**
     * Set once in onCreate and read by every fill step and by the click listeners, which read it
     * when they are clicked.
     */
    private Alarm_Message alarmMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.toned_down_grey));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_alarm_log_detail);
        alarmMessage = (Alarm_Message) getIntent().getSerializableExtra("data");
        // Reads the message as a Parcelable from the "data" extra; getExtras() is dereferenced
        // directly, so the intent must carry extras.
        alarmMessage = getIntent()
                .getExtras()
                .getParcelable("data");

        setupAlarmButtonComponent(AlarmLogDetailActivity.this, binding.alarmButtonComponentView);

        // setData needs alarmMessage to be non-null; if the "data" key is missing, getParcelable
        // returns null and the first field access throws.
        setData();
        binding.back.setOnClickListener(view -> onBackPressed());
        binding.alarmLogs.setOnClickListener(v -> {
            Intent intent = new Intent(this, AlarmList.class);
            startActivity(intent);
        });
    }

    private void setData() {
        setGpsData();
        setCorrectAlarmType();
        // A null or empty address hides both the header and the value instead of showing a blank
        // row.
        if (!TextUtils.isEmpty(alarmMessage.Address)) {
            binding.locationValue.setText(alarmMessage.Address);
        } else {
            binding.locationHeader.setVisibility(View.GONE);
            binding.locationValue.setVisibility(View.GONE);
        }
        binding.departmentValue.setText(alarmMessage.Name);
        // The date and the start time both come from the same ReceivedTime, split between two
        // formatters defined on Alarm_Message.
        binding.dateValue.setText(Alarm_Message.DateFormatNoTime.format(alarmMessage.ReceivedTime));
        binding.alarmStartValue.setText(Alarm_Message.DateFormatOnlyTime.format(alarmMessage.ReceivedTime));
        binding.idValue.setText(String.valueOf(alarmMessage.Alarm_ID));
        binding.detailsValue.setText(alarmMessage.Details);
        // The button shows the UI-formatted number but dials the raw ClientPhoneNumber;
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        if (!TextUtils.isEmpty(alarmMessage.ClientPhoneNumber)) {
            binding.callButton.setText(alarmMessage.ClientPhoneNumber_UI);
            binding.callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + alarmMessage.ClientPhoneNumber));
                    startActivity(callIntent);
                }
            });
        } else {
            binding.callButton.setVisibility(View.GONE);
        }
        // The camera button is only made visible here; with no camera info it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(alarmMessage.CameraInfo)) {
            binding.videoSurveillance.setVisibility(View.VISIBLE);
            binding.videoSurveillance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent cameraIntent = new Intent(AlarmLogDetailActivity.this, AlarmHistoryTab.class);
                    cameraIntent.putExtra("NewAlarm", alarmMessage);
                    startActivity(cameraIntent);
                }
            });
        }
    }

    private void setGpsData() {
        // Runs only when the extended info carries a location, and getExtendedInfo() must not
        // return null.
        if (!TextUtils.isEmpty(alarmMessage.getExtendedInfo().getLocation())) {
            String locationString = alarmMessage.getExtendedInfo().getLocation();
            // Expects "latitude,longitude" in decimal degrees. For example, "59.91,10.75" gives
            // latitude 59.91 and longitude 10.75; fewer than two parts or a non-numeric part
            // throws.
            String[] locationStringSplit = locationString.split(",");
            LatLng alarmLocationLatLng = new LatLng(Double.parseDouble(locationStringSplit[0]), Double.parseDouble(locationStringSplit[1]));

            Geocoder geocoder;
            List<Address> addresses = new ArrayList<>();
            geocoder = new Geocoder(this);

            try {
                // Asks for at most one address. On IOException the list stays empty, so the
                // address text is left unset while the location layout is still shown.
                addresses = geocoder.getFromLocation(alarmLocationLatLng.latitude, alarmLocationLatLng.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Set even when reverse geocoding fails, so the coordinate link stays usable without a
            // readable address.
            binding.setHasLocation(true);

            // getFromLocation can return null as well as an empty list, so both cases are checked.
            if (addresses != null && addresses.size() > 0) {
                String address = addresses.get(0).getAddressLine(0);
                binding.gpsAddress.setText(address);
            }

            binding.gpsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AlarmLogDetailActivity.this, AlarmDetailTab.class);
                    intent.putExtra("AlarmHandler_NewAlarm", alarmMessage);
                    // Marks the detail screen as opened from the alarm log rather than from a live
                    // alarm.
                    intent.putExtra("fromAlarmLog", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Compares against each enum value in turn. DEFAULT and UNKNOWN share the generic heading, and
     * any type not listed leaves the label as the layout sets it.
     */
    private void setCorrectAlarmType() {
        if (alarmMessage.Alarm_Type == Alarm_Message.AlarmTypes.DEFAULT || alarmMessage.Alarm_Type == Alarm_Message.AlarmTypes.UNKNOWN) {
            binding.alarmTypeValue.setText(getString(R.string.newalarm_header));
        } else if (alarmMessage.Alarm_Type == Alarm_Message.AlarmTypes.INFO_TECH) {
            binding.alarmTypeValue.setText(getString(R.string.newalarm_info_header));
        } else if (alarmMessage.Alarm_Type == Alarm_Message.AlarmTypes.BATTERY) {
            binding.alarmTypeValue.setText(getString(R.string.newalarm_battery_header));
        } else if (alarmMessage.Alarm_Type == Alarm_Message.AlarmTypes.PRESENCE) {
            binding.alarmTypeValue.setText(getString(R.string.newalarm_presence_header));
        } else if (alarmMessage.Alarm_Type == Alarm_Message.AlarmTypes.PATIENT_CALL) {
            binding.alarmTypeValue.setText(getString(R.string.newalarm_patient_call_header));
        } else if (alarmMessage.Alarm_Type == Alarm_Message.AlarmTypes.ASSISTANCE_CALL) {
            binding.alarmTypeValue.setText(getString(R.string.newalarm_assistance_header));
        } else if (alarmMessage.Alarm_Type == Alarm_Message.AlarmTypes.DEMENTIA) {
            binding.alarmTypeValue.setText(getString(R.string.newalarm_dementia_header));
        } else if (alarmMessage.Alarm_Type == Alarm_Message.AlarmTypes.EMERGENCY) {
            binding.alarmTypeValue.setText(getString(R.string.newalarm_emergency_header));
        } else if (alarmMessage.Alarm_Type == Alarm_Message.AlarmTypes.ASSAULT) {
            binding.alarmTypeValue.setText(getString(R.string.newalarm_assault_header));
        } else if (alarmMessage.Alarm_Type == Alarm_Message.AlarmTypes.FIRE) {
            binding.alarmTypeValue.setText(getString(R.string.newalarm_fire_header));
        } else if (alarmMessage.Alarm_Type == Alarm_Message.AlarmTypes.HEART_ATTACK) {
            binding.alarmTypeValue.setText(getString(R.string.newalarm_heart_attack_header));
        }
    }
}

/*
 * Lists the stored alarms of one category, chosen by AlarmDetailsMain through the "List" string
 * inside the "AlarmList" bundle extra. onCreate sets up the RecyclerView and parses that string
 * into listtype. Every onResume reads the matching table from AlarmDbService.AlarmDatabase again
 * and installs a fresh AlarmAdapter, so the rows reflect changes made while the screen was hidden.
 * Each row shows the name and address, the date and time, and a type icon and header chosen by the
 * alarm's Alarm_Type. Tapping a row sends that alarm and the list header to
 * AlarmLogDetailActivity.
 */
package com.dravavia.assist.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavia.assist.Activities.alarmlist.AlarmList;
import com.dravavia.assist.Activities.alarmlist.AlarmLogDetailActivity;
import com.dravavia.assist.AlarmDbService;
import com.dravavia.assist.Alarm_Message;
import com.dravavia.assist.LogService;
import com.dravavia.assist.R;
import com.dravavia.assist.databinding.AlarmdetailsListBinding;
import com.dravavia.assist.databinding.AlarmitemBinding;
import com.dravavia.assist.utils.Constants;

import java.util.ArrayList;

/**
 * Must be started with an "AlarmList" bundle extra whose "List" value is an ALARMLIST name;
 * without it onCreate cannot complete.
 */
public class AlarmDetailsList extends BaseActivity {

    private AlarmdetailsListBinding binding;

    /**
     * Set once in onCreate and read by getAlarms on every resume.
     */
    private AlarmDetailsMain.ALARMLIST listtype;
    // Takes the listtype extra value from AlarmDetailsMain intent
    private Bundle extras;

    // Alarms stored in the database
    private ArrayList<Alarm_Message> m_alarms = new ArrayList<>();
    // Adapter that is associated with the recyclerView
    private AlarmAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding alarmdetails list layout with binding class
        binding = DataBindingUtil.setContentView(this, R.layout.alarmdetails_list);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.toned_down_grey));

        //Setting up a layout manager to for recyclerview
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Divider line between two cells in the list
        DividerItemDecoration did = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // With the VERTICAL orientation, the divider_custom drawable is drawn between the rows of
        // this vertical list.
        did.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_custom));
        binding.recyclerView.addItemDecoration(did);

        // OnClickListener for the back functionality
        binding.back.setOnClickListener(view -> onBackPressed());

        // OnClickListener for the Alarm Log icon - opens up alarmlist layout
        binding.alarmLogs.setOnClickListener(v -> startActivity(new Intent(AlarmDetailsList.this, AlarmList.class)));

        // setupAlarmButtonComponent is inherited from BaseActivity and is given this layout's
        // alarm button view.
        setupAlarmButtonComponent(AlarmDetailsList.this, binding.alarmButtonComponentView);

        // Bundle Extra for a particular listtype comes from AlarmDetailsMain
        extras = getIntent().getBundleExtra("AlarmList");
        // valueOf needs the exact enum name. AlarmDetailsMain sends ALARMLIST.name(), so
        // "TIMEDOUT" becomes TIMEDOUT. A missing bundle throws NullPointerException here, and an
        // unknown name throws IllegalArgumentException.
        listtype = AlarmDetailsMain.ALARMLIST.valueOf(extras.getString("List"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading here rather than in onCreate refreshes the rows each time the screen comes back
        // to the front, for example after returning from the detail screen.
        getAlarms(listtype);

        truncateHeaderText();
    }

    /**
     * The switch reads the field this.listtype, not the parameter; onResume passes that same
     * field, so the two agree.
     */
    private void getAlarms(AlarmDetailsMain.ALARMLIST listtype) {
        try {
            // The list is reset first, so an exception from the database leaves it empty. The
            // error is logged, and the adapter below still installs and shows an empty list.
            m_alarms = new ArrayList<>();
            switch (this.listtype) {
                // Each case sets the header and reads one table; for example, CANCELLED shows the
                // cancelled title and loads "cancelledtable". The database is opened and closed
                // around each single fetch.
                case ACCEPTED: {
                    binding.header.setText(getResources().getString(R.string.alarmdetails_list_accepted_title));
                    AlarmDbService.AlarmDatabase.open();
                    m_alarms = AlarmDbService.AlarmDatabase.fetchAll("acceptedtable");
                    AlarmDbService.AlarmDatabase.close();

                    break;
                }
                case CANCELLED: {
                    binding.header.setText(getResources().getString(R.string.alarmdetails_list_cancelled_title));

                    AlarmDbService.AlarmDatabase.open();
                    m_alarms = AlarmDbService.AlarmDatabase.fetchAll("cancelledtable");
                    AlarmDbService.AlarmDatabase.close();
                    break;
                }
                case TIMEDOUT: {
                    binding.header.setText(getResources().getString(R.string.alarmdetails_list_timedout_title));

                    AlarmDbService.AlarmDatabase.open();
                    m_alarms = AlarmDbService.AlarmDatabase.fetchAll("timedouttable");
                    AlarmDbService.AlarmDatabase.close();
                    break;
                }
                case REMOTE_ACCEPTED: {
                    binding.header.setText(getResources().getString(R.string.alarmdetails_list_remote_accepted_title));

                    AlarmDbService.AlarmDatabase.open();
                    m_alarms = AlarmDbService.AlarmDatabase.fetchAll("remoteacceptedtable");
                    AlarmDbService.AlarmDatabase.close();
                    break;
                }
                // All four ALARMLIST values have their own case, so no current value reaches this
                // branch; if one did, the list would stay empty.
                default:
                    break;
            }
        } catch (Exception e) {
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", e.getMessage());
        }
        // Sets up the adapter and assigns adapter to the recyclerView
        adapter = new AlarmAdapter(m_alarms);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Passes the alarm under "data" and the current header text under "subHeader", so the detail
     * screen receives the title of the list it was opened from.
     */
    private void openAlarmDetails(Alarm_Message alarm) {
        Intent intent = new Intent(AlarmDetailsList.this, AlarmLogDetailActivity.class);
        intent.putExtra("data", alarm);
        intent.putExtra("subHeader", binding.header.getText().toString());
        // AlarmDetailsMain also uses REQUEST_CODE_FINISH_ACTIVITY, and there a RESULT_OK closes the screen.
        startActivityForResult(intent, Constants.REQUEST_CODE_FINISH_ACTIVITY);
    }

    // Display the desired Alarm type icon depending on the type of the alarm
    private void setCorrectIcon(Alarm_Message alarm, AppCompatImageView imageView) {
        // DEFAULT, UNKNOWN and PATIENT_CALL_ACK fall to the assistance-call icon in the else
        // branch, and every other listed type has its own round icon. A type matched by none of
        // the inner tests leaves the reused ImageView's previous image.
        if (alarm.Alarm_Type != Alarm_Message.AlarmTypes.DEFAULT
            && alarm.Alarm_Type != Alarm_Message.AlarmTypes.UNKNOWN
            && alarm.Alarm_Type != Alarm_Message.AlarmTypes.PATIENT_CALL_ACK) {
            if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.INFO_TECH) {
                imageView.setImageResource(R.drawable.alarm_log_info_tech_round);
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.BATTERY) {
                imageView.setImageResource(R.drawable.alarm_log_battery_round);
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.PRESENCE) {
                imageView.setImageResource(R.drawable.alarm_log_presence_round);
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.PATIENT_CALL) {
                imageView.setImageResource(R.drawable.alarm_log_patient_call_round);
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.ASSISTANCE_CALL) {
                imageView.setImageResource(R.drawable.alarm_log_assistance_call_round);
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.DEMENTIA) {
                imageView.setImageResource(R.drawable.alarm_log_dementia_round);
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.EMERGENCY) {
                imageView.setImageResource(R.drawable.alarm_log_emergency_round);
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.ASSAULT) {
                imageView.setImageResource(R.drawable.alarm_log_assault_round);
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.FIRE) {
                imageView.setImageResource(R.drawable.alarm_log_fire_round);
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.HEART_ATTACK) {
                imageView.setImageResource(R.drawable.alarm_log_heart_attack_round);
            }
        } else {
            imageView.setImageResource(R.drawable.alarm_log_assistance_call_round);
        }
    }

    // Sets the desired alarm type
    private void setCorrectAlarmType(Alarm_Message alarm, AppCompatTextView type) {
        // DEFAULT, UNKNOWN and PATIENT_CALL_ACK get the generic header. Any other type not listed
        // here keeps the recycled view's previous text.
        if (alarm.Alarm_Type != Alarm_Message.AlarmTypes.DEFAULT && alarm.Alarm_Type != Alarm_Message.AlarmTypes.UNKNOWN
            && alarm.Alarm_Type != Alarm_Message.AlarmTypes.PATIENT_CALL_ACK) {
            if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.INFO_TECH) {
                type.setText(getString(R.string.newalarm_info_header));
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.BATTERY) {
                type.setText(getString(R.string.newalarm_battery_header));
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.PRESENCE) {
                type.setText(getString(R.string.newalarm_presence_header));
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.PATIENT_CALL) {
                type.setText(getString(R.string.newalarm_patient_call_header));
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.ASSISTANCE_CALL) {
                type.setText(getString(R.string.newalarm_assistance_header));
            } else if (alarm.
                    Alarm_Type == Alarm_Message.AlarmTypes.DEMENTIA) {
                type.setText(getString(R.string.newalarm_dementia_header));
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.EMERGENCY) {
                type.setText(getString(R.string.newalarm_emergency_header));
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.ASSAULT) {
                type.setText(getString(R.string.newalarm_assault_header));
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.FIRE) {
                type.setText(getString(R.string.newalarm_fire_header));
            } else if (alarm.Alarm_Type == Alarm_Message.AlarmTypes.HEART_ATTACK) {
                type.setText(getString(R.string.newalarm_heart_attack_header));
            }
        } else {
            // newalarm_header is the generic title shared by the three excluded types.
            type.setText(getString(R.string.newalarm_header));
        }
    }

    private void truncateHeaderText() {
    }

    // Custom click interface for alarms in the recyclerview
    public interface OnClickListener {
        /**
         * Receives the adapter position of the tapped row rather than the view, so the adapter can
         * look up the alarm itself.
         */
        void onClick(int position);
    }

    // Adapter for Alarmdetailslist
    private class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.ViewHolder> {
        private ArrayList<Alarm_Message> items;
        private Context context;

        /* The items is the list of alarms that is to be displayed in the recyclerview.
         *
         * The alarmsitembinding is to fetch the components from alarmsitem and also to display
         * the values in it
         *
         * The viewholder is to display values as and when needed and also for refreshing the
         * values in the recyclerview
         * */

        public AlarmAdapter(ArrayList<Alarm_Message> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            context = parent.getContext();
            AlarmitemBinding alarmitemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.alarmitem, parent, false);
            // The callback resolves the position against this adapter's items, so a tap opens the
            // alarm from this adapter's list at that position.
            return new ViewHolder(alarmitemBinding, new OnClickListener() {
                @Override
                public void onClick(int position) {
                    Alarm_Message data = items.get(position);
                    openAlarmDetails(data);
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Every field of the row is set on each bind because holders are reused across rows.
            Alarm_Message alarm = items.get(position);

            // Builds "Name - Address" and drops the separator when the address is null or empty.
            // For example, Name "Bed 3" with Address "Ward A" gives "Bed 3 - Ward A", and with no
            // address just "Bed 3".
            StringBuilder sb = new StringBuilder();
            sb.append(alarm.Name);

            if (!TextUtils.isEmpty(alarm.Address)) {
                sb.append(" - ");
                sb.append(alarm.Address);
            }

            holder.binding.nameAddress.setText(sb.toString());

            // Sets up the details to be seen by the user with date time format
            String details = Alarm_Message.DateFormatNoTime.format(alarm.ReceivedTime)
                    + " | " + Alarm_Message.DateFormatOnlyTime.format(alarm.ReceivedTime);
            // The date and time come from two shared formatters on Alarm_Message applied to the
            // same ReceivedTime and joined by " | ".
            holder.binding.details.setText(details);

            // Displays the icon from the drawable
            setCorrectIcon(alarm, holder.binding.icon);

            // Displays the alarm type for the corresponding alarm
            setCorrectAlarmType(alarm, holder.binding.alarmType);
        }

        @Override
        public int getItemCount() {
            // Reports the size of the list the adapter was built with: 0 when the table was empty
            // or the load failed.
            return items.size();
        }

        // Custom viewholder for the recyclerview customization
        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Keeps the row binding so onBindViewHolder can fill the row's views directly.
             */
            private AlarmitemBinding binding;
            private OnClickListener onClickListener;

            ViewHolder(AlarmitemBinding binding, OnClickListener onClickListener) {
                super(binding.getRoot());
                this.binding = binding;
                this.onClickListener = onClickListener;

                // Defining an on click operation for the cells in the recyclerview
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is attached once per holder, but the position is read at
                        // tap time, so a reused holder reports the row it currently shows.
                        onClickListener.onClick(getBindingAdapterPosition());
                    }
                });
            }
        }
    }
}

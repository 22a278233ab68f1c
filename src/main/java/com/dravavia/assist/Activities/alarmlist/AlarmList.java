/*
 * Keeps an in-memory list of alarms that are still new and shows them in a RecyclerView, with an
 * empty state when the list has no entries. Alarms arrive three ways: the launching intent in
 * onCreate, later intents through onNewIntent, and a broadcast receiver that stays registered
 * while the activity lives. Each path leads into updateAlarm, which edits the list and refreshes
 * the adapter. The adapter reads that same list by index, so the list changes only through
 * updateAlarm. A static flag tells other code whether an instance is between onCreate and
 * onDestroy.
 */
package com.dravavia.assist.Activities.alarmlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavia.assist.Activities.BaseActivity;
import com.dravavia.assist.AlarmDetailTab;
import com.dravavia.assist.Alarm_Message;
import com.dravavia.assist.LogService;
import com.dravavia.assist.R;
import com.dravavia.assist.databinding.AlarmListBinding;
import com.dravavia.assist.databinding.AlarmListItemBinding;

import java.util.ArrayList;

/**
 * Lists the alarms that AlarmHandler hands on (extra and broadcast "AlarmHandler_NewAlarm") while
 * they are new. Tapping one opens its AlarmDetailTab to accept, reject or call.
 */
public class AlarmList extends BaseActivity {

    /**
     * Static, so it reflects whichever instance was created or destroyed last: true after
     * onCreate, false after onDestroy.
     */
    private static boolean running;

    private AlarmListBinding binding;
    /**
     * Only updateAlarm changes this list; the adapter and openAlarmDetails read it by position.
     */
    private final ArrayList<Alarm_Message> alarms = new ArrayList<>();
    private final AlarmAdapter adapter = new AlarmAdapter();

    private final BroadcastReceiver newAlarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast may lack the extra; updateAlarm then only refreshes the view.
            updateAlarm(intent.getParcelableExtra("AlarmHandler_NewAlarm"));
        }
    };

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        running = true;

        binding = DataBindingUtil.setContentView(this, R.layout.alarm_list);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.back.setOnClickListener(view -> onBackPressed());
        setupAlarmButtonComponent(AlarmList.this, binding.alarmButtonComponentView);

        // Registered as not exported, so only broadcasts sent from inside this app reach the
        // receiver; it stays registered until onDestroy.
        ContextCompat.registerReceiver(this, newAlarmReceiver,
                new IntentFilter("com.sttcondigi.swanmobile.ALARMHANDLER_NEWALARM"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // The launching intent may carry no alarm; a null extra still sets the empty state.
        updateAlarm(getIntent().getParcelableExtra("AlarmHandler_NewAlarm"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateAlarm(intent.getParcelableExtra("AlarmHandler_NewAlarm"));
    }

    @Override
    protected void onDestroy() {
        running = false;
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws, so this stays the only call.
        unregisterReceiver(newAlarmReceiver);
        super.onDestroy();
    }

    /**
     * Adds a new alarm, replaces one with the same Alarm_ID, and drops it once its status is no
     * longer NEW_ALARM.
     */
    private void updateAlarm(Alarm_Message alarm) {
        if (alarm != null) {
            // Example: the list holds IDs 3 and 5, and alarm 5 arrives with a status other than
            // NEW_ALARM; entry 5 is removed and not added back, leaving one item. A new ID 7 with
            // NEW_ALARM is appended at the end.
            for (int i = 0; i < alarms.size(); i++) {
                if (alarms.get(i).Alarm_ID == alarm.Alarm_ID) {
                    alarms.remove(i);
                    break;
                }
            }
            if (alarm.Status == Alarm_Message.AlarmStatus.NEW_ALARM)
                alarms.add(alarm);

            if (LogService.LOG_DEBUG)
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Alarm list holds " + alarms.size() + " alarms");
        }
        // Runs even for a null alarm, so each call resyncs the rows and the empty-state flag.
        adapter.notifyDataSetChanged();
        binding.setNoData(alarms.isEmpty());
    }

    private void openAlarmDetails(Alarm_Message alarm) {
        Intent intent = new Intent(this, AlarmDetailTab.class);
        intent.putExtra("AlarmHandler_NewAlarm", alarm);
        // True when at least one other alarm is listed besides this one; for example, two entries
        // give true.
        intent.putExtra("QueuedAlarm", alarms.size() > 1);
        startActivity(intent);
    }

    private class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AlarmListItemBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.alarm_list_item, parent, false);
            return new ViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Alarm_Message alarm = alarms.get(position);
            holder.binding.alarmListItemTitle.setText(alarm.Name);
            holder.binding.alarmListItemAddress.setText(alarm.Address);
            holder.binding.alarmListItemAddress.setVisibility(TextUtils.isEmpty(alarm.Address) ? View.GONE : View.VISIBLE);
            if (alarm.ReceivedTime != null)
                holder.binding.alarmListItemTime.setText(Alarm_Message.DateFormatOnlyTime.format(alarm.ReceivedTime));
            holder.binding.alarmListType.setText(alarm.Alarm_Type.toStringResourceId());
            // The position is read when the row is tapped, not when it is bound, so the alarm
            // opened matches the row's current place after the list has changed.
            holder.binding.alarmListItem.setOnClickListener(v -> openAlarmDetails(alarms.get(holder.getBindingAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            return alarms.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final AlarmListItemBinding binding;

            ViewHolder(AlarmListItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}

/*
 * Lists the alarm groups the server makes available and opens a member screen for the one tapped.
 * The list is fetched again in every onResume, so changes made on the member screen show up on
 * return. Each successful fetch builds a new adapter whose item-count callback toggles the
 * empty-state flag in the binding. A loader covers the fetch, and back presses are ignored while
 * it shows.
 */
package com.dravavia.assist.Activities.alarmgroups;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dravavia.assist.Activities.BaseActivity;
import com.dravavia.assist.Activities.alarmgroups.adapters.AlarmGroupAdapter;
import com.dravavia.assist.R;
import com.dravavia.assist.api.Services;
import com.dravavia.assist.api.dto.AvailableGroupResponse;
import com.dravavia.assist.databinding.ActivityAlarmGroupsBinding;

import java.util.List;

public class AlarmGroupsActivity extends BaseActivity {

    private ActivityAlarmGroupsBinding binding;

    private final int REQUEST_CODE_MEMBER_ACTIVITY = 3452;

    public enum COMMAND
    {
        REFRESH, ADD, ADD_REFRESH, DEL_REFRESH, GET_MY, GET_NOT
    }

    public enum DialogStatus {
        SHOW_GETGROUP, //to show get group dialog
        HIDE_GETGROUP, //hide get group dialog
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_alarm_groups);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.toned_down_grey));

        binding.back.setOnClickListener(view -> onBackPressed());

        // Hooks the shared alarm button view into the BaseActivity helper.
        setupAlarmButtonComponent(this, binding.alarmButtonComponentView);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching here rather than in onCreate refreshes the list each time the screen becomes
        // visible, including after returning from AlarmGroupsShowMembersActivity.
        getGroups();
    }

    private void getGroups()
    {
        binding.loader.setLoading(true);

        // The raw SimpleResponseCallback delivers an Object, which onSuccess casts to
        // List<AvailableGroupResponse>.
        Services.getAvailableGroups(this, new Services.SimpleResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                binding.loader.setLoading(false);

                AlarmGroupAdapter alarmGroupAdapter = new AlarmGroupAdapter((List<AvailableGroupResponse>) response, new AlarmGroupAdapter.ActivityOnItemClickListener() {
                    @Override
                    public void onItemClicked(AvailableGroupResponse groupResponse, int position) {
                        // groupName and isMember are the two extras AlarmGroupsShowMembersActivity
                        // reads in its onCreate.
                        Intent showMembersIntent = new Intent(AlarmGroupsActivity.this, AlarmGroupsShowMembersActivity.class);
                        showMembersIntent.putExtra("groupName", groupResponse.getName());
                        showMembersIntent.putExtra("isMember", groupResponse.isIsMember());
                        startActivityForResult(showMembersIntent, 9999);
                    }
                }, new AlarmGroupAdapter.OnItemCountChangeListener() {
                    @Override
                    public void newCount(int itemCount) {
                        // itemCount of 0 turns on the empty-state flag; any other count turns it
                        // off.
                        binding.setNoData(itemCount == 0);
                    }
                });

                // A new layout manager and adapter replace the old ones on every successful fetch.
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(AlarmGroupsActivity.this));
                binding.recyclerView.setAdapter(alarmGroupAdapter);

            }

            @Override
            public void onError(String message) {
                binding.loader.setLoading(false);
            }

            @Override
            public void onTokenRefreshSuccess() {
                // After a token refresh the whole request is repeated, with the loader turned on
                // again.
                getGroups();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a fetch is running, so the user cannot leave mid-request.
        if (!binding.loader.isLoading())
        {
            finish();
        }
    }

}

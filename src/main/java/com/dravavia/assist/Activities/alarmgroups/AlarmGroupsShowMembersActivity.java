/*
 * Shows the members of one alarm group and lets the user join or leave it. The group name and
 * starting membership come from the extras set by AlarmGroupsActivity. A join or leave request
 * shows the loader and blocks back presses. Its success sets the membership flag in the binding
 * and reloads the member list, and its failure restores the local flag. Each member row can open
 * the phone dialer or a messaging view for that member's number.
 */
package com.dravavia.assist.Activities.alarmgroups;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dravavia.assist.Activities.BaseActivity;
import com.dravavia.assist.Activities.alarmgroups.adapters.AlarmGroupShowMembersAdapter;
import com.dravavia.assist.Activities.alarmlist.AlarmList;
import com.dravavia.assist.R;
import com.dravavia.assist.api.Services;
import com.dravavia.assist.api.dto.GetGroupMembersResponse;
import com.dravavia.assist.databinding.ActivityAlarmGroupsShowMembersBinding;

import java.util.List;

public class AlarmGroupsShowMembersActivity extends BaseActivity {

    private ActivityAlarmGroupsShowMembersBinding binding;
    private AlarmGroupShowMembersAdapter alarmGroupShowMembersAdapter;

    private String groupName;
    private boolean isMember;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_alarm_groups_show_members);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.toned_down_grey));

        groupName = getIntent().getStringExtra("groupName");
        // Membership defaults to false when the extra is missing.
        isMember = getIntent().getBooleanExtra("isMember", false);

        // The member request starts before the views are filled, but its result only touches the
        // recycler view.
        getMembers();

        binding.back.setOnClickListener(view -> onBackPressed());
        binding.alarmLogs.setOnClickListener(view -> startActivity(new Intent(this, AlarmList.class)));


        binding.header.setText(groupName);
        binding.setIsMember(isMember);
        // The group name is substituted into the sub-header's format string.
        binding.subHeader.setText(String.format(getString(R.string.alarm_groups_show_members_activity_sub_header), groupName));

        binding.btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loader stays on until the join or leave call reports back, which also blocks
                // back presses meanwhile.
                binding.loader.setLoading(true);

                // Flips the local flag first, then joins if it is now true or leaves if false. If
                // the call fails the flag is restored, so the next tap repeats the same
                // request.
                if(isMember = !isMember){

                    Services.joinGroup(AlarmGroupsShowMembersActivity.this, groupName, new Services.SimpleResponseCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            // The binding is set only on success; an error restores isMember
                            // instead.
                            binding.setIsMember(true);
                            binding.loader.setLoading(false);

                            // Reloads the list so the user's own entry appears or disappears after
                            // joining or leaving.
                            getMembers();
                        }

                        @Override
                        public void onError(String message) {
                            isMember = false;
                            binding.loader.setLoading(false);

                        }

                        @Override
                        public void onTokenRefreshSuccess() {

                        }
                    });
                } else {
                    Services.leaveGroup(AlarmGroupsShowMembersActivity.this, groupName, new Services.SimpleResponseCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            // The leave branch mirrors the join branch with the values inverted;
                            // on error isMember goes back to true.
                            binding.setIsMember(false);
                            binding.loader.setLoading(false);

                            getMembers();
                        }

                        @Override
                        public void onError(String message) {
                            isMember = true;
                            binding.loader.setLoading(false);

                        }

                        @Override
                        public void onTokenRefreshSuccess() {

                        }
                    });
                }
            }
        });

        setupAlarmButtonComponent(this, binding.alarmButtonComponentView);
    }

    private void getMembers(){
        // The response is cast to List<GetGroupMembersResponse>. Errors and token refreshes leave
        // the current list unchanged.
        Services.getGroupMembers(this, groupName, new Services.SimpleResponseCallback() {
            @Override
            public void onSuccess(Object response) {
               setData((List<GetGroupMembersResponse>) response);
            }

            @Override
            public void onError(String message) {

            }

            @Override
            public void onTokenRefreshSuccess() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a join or leave request is running.
        if(!binding.loader.isLoading()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigns the inherited prefs field to the app's default shared preferences each time
        // the screen resumes.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    /**
     * Builds a fresh layout manager and adapter on every call, replacing whatever list was shown
     * before.
     */
    private void setData(List<GetGroupMembersResponse> getGroupResponse)
    {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        alarmGroupShowMembersAdapter = new AlarmGroupShowMembersAdapter(getGroupResponse, ((number, isDial) -> {
            Intent intent;
            // isDial chooses the action. For example, number "123" with isDial true opens the
            // dialer on "tel:123"; with false it opens an ACTION_VIEW on "sms:123".
            if (isDial)
            {
                intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+number));
            }
            else
            {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"+number));
            }
            startActivity(intent);

        }));

        binding.recyclerView.setAdapter(alarmGroupShowMembersAdapter);
    }

}

/*
 * Lists the alarm groups that are available to join. Every resume shows the loader, fetches the
 * groups through Services.getAvailableGroups and fills the recycler with an AlarmGroupAdapter,
 * whose item count drives the binding's no-data flag. Tapping a group opens the members screen and
 * passes the group's name and membership. onCreateView only inflates the layout and has the host
 * activity set up the alarm button component.
 */
package com.dravavia.assist.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dravavia.assist.Activities.alarmgroups.AlarmGroupsShowMembersActivity;
import com.dravavia.assist.Activities.alarmgroups.adapters.AlarmGroupAdapter;
import com.dravavia.assist.R;
import com.dravavia.assist.SwanMobile;
import com.dravavia.assist.api.Services;
import com.dravavia.assist.api.dto.AvailableGroupResponse;
import com.dravavia.assist.databinding.FragmentAlarmGroupsBinding;

import java.util.List;

public class AlarmGroupsFragment extends Fragment {

    private FragmentAlarmGroupsBinding binding;

    public enum DialogStatus {
        SHOW_GETGROUP,
        HIDE_GETGROUP
    }
    public enum COMMAND {
        REFRESH, ADD, ADD_REFRESH, DEL_REFRESH, GET_MY, GET_NOT
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_alarm_groups, container, false);
        setUiData();
        return binding.getRoot();

    }

    /**
     * The cast needs the host activity to be SwanMobile.
     */
    private void setUiData() {

        ((SwanMobile) getActivity()).setupAlarmButtonComponent(getContext(),binding.alarmButtonComponentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // change colors
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.toned_down_grey));
        ((SwanMobile) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.toned_down_grey)));
        // Fetching on each resume rebuilds the list whenever the fragment returns to the
        // foreground, including after the members screen closes.
        getGroups();
    }

    private void getGroups() {

        // Success and error both clear the loader. A token refresh calls getGroups again, which
        // turns the loader back on for the retry.
        binding.loader.setLoading(true);
        Services.getAvailableGroups(getContext(), new Services.SimpleResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                binding.loader.setLoading(false);
                // The callback's data is cast without a check, so it must be a List of
                // AvailableGroupResponse. Each fetch builds a new adapter and a new layout
                // manager.
                AlarmGroupAdapter adapter = new AlarmGroupAdapter((List<AvailableGroupResponse>) data, new AlarmGroupAdapter.ActivityOnItemClickListener() {
                    @Override
                    public void onItemClicked(AvailableGroupResponse group, int pos) {
                        Intent intent = new Intent(getContext(),AlarmGroupsShowMembersActivity.class);
                        intent.putExtra("groupName",group.getName());
                        intent.putExtra("isMember",group.isIsMember());
                        // The request code is 9999.
                        startActivityForResult(intent,9999);
                    }
                }, new AlarmGroupAdapter.OnItemCountChangeListener() {
                    @Override
                    public void newCount(int count) {
                        // A count of 0 sets the no-data flag to true, which shows the empty state.
                        binding.setNoData(count == 0);
                    }
                });

                binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                binding.recyclerView.setAdapter(adapter);

            }

            @Override
            public void onError(String message) {
                binding.loader.setLoading(false);
            }

            @Override
            public void onTokenRefreshSuccess() {
                // The whole fetch is retried after a token refresh, and the shown code sets no
                // limit on repeated refreshes.
                getGroups();
            }
        });

    }

}

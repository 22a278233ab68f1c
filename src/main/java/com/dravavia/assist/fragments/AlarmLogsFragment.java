/*
 * Offers a menu of alarm log categories. onCreate starts AlarmDbService with its control action.
 * onCreateView inflates the layout, sets up the alarm button component and sends clicks on four
 * views to this fragment's onClick. Each of those views opens AlarmDetailsList with a bundle
 * stored under "AlarmList", whose "List" entry names one AlarmDetailsMain.ALARMLIST constant.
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

import com.dravavia.assist.Activities.AlarmDetailsList;
import com.dravavia.assist.Activities.AlarmDetailsMain;
import com.dravavia.assist.AlarmDbService;
import com.dravavia.assist.R;
import com.dravavia.assist.SwanMobile;
import com.dravavia.assist.databinding.FragmentAlarmLogsBinding;

public class AlarmLogsFragment extends Fragment implements View.OnClickListener{

    private FragmentAlarmLogsBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup db
        // start the DB service
        Intent dbIntent = new Intent(getContext(), AlarmDbService.class);
        dbIntent.setAction("com.sttcondigi.swanmobile.ALARMDB_CONTROL");
        // This runs on every creation of the fragment, so recreating it sends the service another
        // start request.
        getContext().startService(dbIntent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_alarm_logs, container, false);

        setUiData();

        return binding.getRoot();

    }

    private void setUiData() {

        ((SwanMobile) getActivity()).setupAlarmButtonComponent(getContext(),binding.alarmButtonComponentView);

        // The fragment is the single listener, so onClick tells the four views apart by their id.
        binding.accepted.setOnClickListener(this);
        binding.rejected.setOnClickListener(this);
        binding.expired.setOnClickListener(this);
        binding.remote.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // change colors
        getActivity().getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.toned_down_grey));
        ((SwanMobile) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.toned_down_grey)));

    }

    @Override
    public void onClick(View view) {

        // The mapping is accepted to ACCEPTED, rejected to CANCELLED, expired to TIMEDOUT and
        // remote to REMOTE_ACCEPTED. Any other id does nothing.
        int id = view.getId();
        if (id == R.id.accepted) {
            Intent i = new Intent(getContext(), AlarmDetailsList.class);
            Bundle bundle = new Bundle();
            // name() gives the constant's identifier, for example "ACCEPTED". The list screen must
            // read it from the nested bundle rather than directly from the intent extras.
            bundle.putString("List", AlarmDetailsMain.ALARMLIST.ACCEPTED.name());
            i.putExtra("AlarmList", bundle);
            startActivity(i);
        } else if (id == R.id.rejected) {
            Intent i = new Intent(getContext(), AlarmDetailsList.class);
            Bundle bundle = new Bundle();
            bundle.putString("List", AlarmDetailsMain.ALARMLIST.CANCELLED.name());
            i.putExtra("AlarmList", bundle);
            startActivity(i);
        } else if (id == R.id.expired) {
            Intent i = new Intent(getContext(), AlarmDetailsList.class);
            Bundle bundle = new Bundle();
            bundle.putString("List", AlarmDetailsMain.ALARMLIST.TIMEDOUT.name());
            i.putExtra("AlarmList", bundle);
            startActivity(i);
        } else if (id == R.id.remote) {
            Intent i = new Intent(getContext(), AlarmDetailsList.class);
            Bundle bundle = new Bundle();
            bundle.putString("List", AlarmDetailsMain.ALARMLIST.REMOTE_ACCEPTED.name());
            i.putExtra("AlarmList", bundle);
            startActivity(i);
        }
    }
}

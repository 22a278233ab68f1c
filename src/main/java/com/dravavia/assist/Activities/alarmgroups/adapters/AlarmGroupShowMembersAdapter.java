/*
 * Lists the members of a group and moves the entry whose phone matches the stored own phone to the
 * top. That entry is labelled with the self text and has its call and SMS options turned off, as
 * does any entry with no phone. Each row's icons report their position and whether a call or an
 * SMS was chosen. The adapter turns that into the member's phone and hands it to the activity's
 * listener.
 */
package com.dravavia.assist.Activities.alarmgroups.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.easyprefs.library.Prefs;
import com.dravavia.assist.R;
import com.dravavia.assist.api.dto.GetGroupMembersResponse;
import com.dravavia.assist.databinding.AlarmGroupMembersItemBinding;

import java.util.List;

public class AlarmGroupShowMembersAdapter extends RecyclerView.Adapter<AlarmGroupShowMembersAdapter.ViewHolder> {

    public interface ActivityOnCallSmsClickListener {
        void onCallSmsClick(String phone, boolean isCall);
    }

    private ActivityOnCallSmsClickListener onCallSmsClickListener;
    private List<GetGroupMembersResponse> items;
    private Context context;

    /**
     * Reorders the list passed in, since the move works on that same list object.
     */
    public AlarmGroupShowMembersAdapter(
            List<GetGroupMembersResponse> items,
            ActivityOnCallSmsClickListener onCallSmsClickListener) {
        this.items = items;
        this.onCallSmsClickListener = onCallSmsClickListener;

        // Make sure we are on top of the list!
        String phone = Prefs.getString("PREF_OWN_PHONE", "");

        int place = -1;
        // Stops at the first match, so if several entries share the own phone, only the earliest
        // is moved.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPhone().equals(phone)) {
                place = i;
                break;
            }
        }

        if (place != -1) {
            GetGroupMembersResponse self = items.get(place);
            // Removing and then inserting at 0 shifts the entries before it down by one: [A, B,
            // Self, C] becomes [Self, A, B, C].
            items.remove(place);
            items.add(0, self);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so that bind can look up the self label string.
        context = parent.getContext();
        AlarmGroupMembersItemBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.alarm_group_members_item,
                parent,
                false);

        return new ViewHolder(binding, new OnCallSmsClickListener() {
            @Override
            public void onCallSmsClick(int position, boolean isCall) {
                // Turns the holder's position into that member's phone before calling the
                // activity.
                GetGroupMembersResponse item = items.get(position);
                onCallSmsClickListener.onCallSmsClick(item.getPhone(), isCall);
            }
        });

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetGroupMembersResponse item = items.get(position);
        AlarmGroupMembersItemBinding binding = holder.binding;

        // The own phone is read from preferences again on each bind, so the label follows the
        // stored value at that moment.
        if (item.getPhone().equals(Prefs.getString("PREF_OWN_PHONE", ""))) {
            // The member's name is placed into the self string resource.
            binding.name.setText(String.format(context.getString(R.string.alarm_groups_show_members_activity_self), item.getName()));
        } else {
            binding.name.setText(item.getName());
        }

        binding.number.setText(item.getPhone());
        // Is false for an empty phone or for one's own entry, so neither gets call or SMS options.
        binding.setHasPhone(!TextUtils.isEmpty(item.getPhone()) &&
                !item.getPhone().equals(Prefs.getString("PREF_OWN_PHONE", "")));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnCallSmsClickListener {
        void onCallSmsClick(int position, boolean isCall);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private AlarmGroupMembersItemBinding binding;

        ViewHolder(AlarmGroupMembersItemBinding binding, OnCallSmsClickListener onCallSmsClickListener) {
            super(binding.getRoot());
            this.binding = binding;
            binding.smsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes false to request an SMS.
                    onCallSmsClickListener.onCallSmsClick(getBindingAdapterPosition(), false);
                }
            });

            binding.callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes true to request a call.
                    onCallSmsClickListener.onCallSmsClick(getBindingAdapterPosition(), true);
                }
            });
        }

    }

}

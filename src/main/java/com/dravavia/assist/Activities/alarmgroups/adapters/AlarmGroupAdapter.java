/*
 * Shows a list of groups, sorted by name without regard to case, with each row giving the name,
 * the member count and a switch for membership. Tapping a row passes that group and its position
 * to the activity's listener. Flipping the switch updates the group's membership flag and redraws
 * the row at once. It then calls the join or leave service: on success the member count changes,
 * and on error both the switch and the flag go back. The context used by those service calls is
 * taken from the parent when a row is created, so it is already set before any bound switch can be
 * clicked.
 */
package com.dravavia.assist.Activities.alarmgroups.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dravavia.assist.R;
import com.dravavia.assist.api.Services;
import com.dravavia.assist.api.dto.AvailableGroupResponse;
import com.dravavia.assist.databinding.GroupItemHeaderBinding;
import com.dravavia.assist.databinding.GroupItemNewBinding;

import java.util.Collections;
import java.util.List;

public class AlarmGroupAdapter extends RecyclerView.Adapter<AlarmGroupAdapter.ViewHolder> {

    public interface OnItemCountChangeListener {
        void newCount(int count);
    }

    private final int VIEW_HEADER = 0;
    private final int VIEW_ITEM = 1;

    private Context context;
    private ActivityOnItemClickListener onItemClickListener;
    private OnItemCountChangeListener onItemCountChangeListener;

    /**
     * Held by reference, so the in-place sort in the constructor also reorders the list the caller
     * passed in.
     */
    private List<AvailableGroupResponse> items;

    public interface ActivityOnItemClickListener {
        void onItemClicked(AvailableGroupResponse item, int position);
    }

    public AlarmGroupAdapter(
            List<AvailableGroupResponse> items,
            ActivityOnItemClickListener onItemClickListener,
            OnItemCountChangeListener onItemCountChangeListener) {
        this.onItemClickListener = onItemClickListener;
        this.onItemCountChangeListener = onItemCountChangeListener;
        this.items = items;
        sortListAlphabetically();
    }

    private void sortListAlphabetically() {
        // Sorting ignores case, so "alpha" comes before "Beta", which in turn comes before
        // "gamma".
        Collections.sort(items, (g1, g2) -> g1.getName().compareToIgnoreCase(g2.getName()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the join and leave service calls made from the switch listener that each bind
        // sets up.
        context = parent.getContext();
        GroupItemNewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.group_item_new, parent, false);
        // The inflated switch already sits inside its row layout, so it has the parent view that
        // enlargeClickArea needs.
        enlargeClickArea(binding.toggle);
        return new ViewHolder(binding, new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClicked(int position) {
                AvailableGroupResponse item = items.get(position);
                onItemClickListener.onItemClicked(item, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AvailableGroupResponse item = items.get(position);
        GroupItemNewBinding binding = holder.binding;

        binding.setIsChecked(item.isIsMember());
        binding.name.setText(item.getName());
        binding.memberCount.setText(String.valueOf(item.getNumberOfMembers()));

        // The listener is set again on every bind because it captures this position's item and
        // holder, and a recycled holder must act on its new item.
        binding.toggle.setOnClickListener(view -> {
            // The switch has already flipped when the click arrives, so its checked state is the
            // requested state.
            boolean shouldJoin = ((SwitchMaterial) view).isChecked();
            // The model is updated before the server replies, so a redraw keeps the switch where
            // the user left it.
            item.setMember(shouldJoin);
            notifyItemChanged(holder.getBindingAdapterPosition());

            if (shouldJoin) {
                Services.joinGroup(context, item.getName(), new Services.SimpleResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // The count changes only after the server confirms, so a failed join
                        // leaves it as it was.
                        item.addMemberCount();
                        notifyItemChanged(holder.getBindingAdapterPosition());
                    }

                    @Override
                    public void onError(String message) {
                        ((SwitchMaterial) view).setChecked(false);
                        item.setMember(false);
                        notifyItemChanged(holder.getBindingAdapterPosition());
                    }

                    @Override
                    public void onTokenRefreshSuccess() {
                    }
                });
            } else {
                Services.leaveGroup(context, item.getName(), new Services.SimpleResponseCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        item.subtractMemberCount();
                        notifyItemChanged(holder.getBindingAdapterPosition());
                    }

                    @Override
                    public void onError(String message) {
                        ((SwitchMaterial) view).setChecked(true);
                        item.setMember(true);
                        notifyItemChanged(holder.getBindingAdapterPosition());
                    }

                    @Override
                    public void onTokenRefreshSuccess() {

                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // Runs every time RecyclerView asks for the count, so the listener hears the current size,
        // for example 0 for an empty list.
        onItemCountChangeListener.newCount(items.size());
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public interface OnItemClickListener {
            void onItemClicked(int position);
        }

        private GroupItemNewBinding binding;
        private GroupItemHeaderBinding headerBinding;

        ViewHolder(GroupItemNewBinding binding, ViewHolder.OnItemClickListener onItemClickListener) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it follows the row's current place in
                    // the adapter rather than its place when the holder was created.
                    onItemClickListener.onItemClicked(getBindingAdapterPosition());
                }
            });
        }

        ViewHolder(GroupItemHeaderBinding headerBinding) {
            super(headerBinding.getRoot());
            this.headerBinding = headerBinding;
        }

    }

    protected void enlargeClickArea(final View childView) {
        final View parentView = (View) childView.getParent();
        // The work is deferred until after layout, because before layout the hit rectangle would
        // not yet hold the child's real bounds.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                final Rect rect = new Rect();
                childView.getHitRect(rect);
                // The rectangle grows by 100 pixels on each side: a hit rect of (10,10)-(58,58)
                // becomes (-90,-90)-(158,158).
                rect.top -= 100;
                rect.left -= 100;
                rect.bottom += 100;
                rect.right += 100;
                // A view holds only one touch delegate, so touches in the grown area of the parent
                // go to this child.
                parentView.setTouchDelegate(new TouchDelegate(rect, childView));
            }
        });

    }
}

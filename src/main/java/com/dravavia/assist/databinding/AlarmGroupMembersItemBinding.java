/*
 * Exposes the views of the alarm_group_members_item layout and a bindable hasPhone value, with
 * static helpers that inflate the layout or attach to an existing view. The value lives in
 * mHasPhone, but only the concrete subclass writes it, through setHasPhone. That call also marks
 * the binding dirty, so the call and sms icons are updated on the next rebind. The inflate
 * overloads funnel into inflateInternal and the bind overloads into the base-class lookup, both
 * keyed by the same layout id.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public abstract class AlarmGroupMembersItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView callIcon;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView number;

    @NonNull
    public final AppCompatImageView smsIcon;

    @NonNull
    public final View topDivider;

    /**
     * The value is boxed so it can be null; getHasPhone returns it unchanged, and the subclass
     * treats null as false when it sets icon visibility.
     */
    @Bindable
    protected Boolean mHasPhone;

    protected AlarmGroupMembersItemBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppCompatImageView callIcon, TextView name, TextView number,
            AppCompatImageView smsIcon, View topDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.callIcon = callIcon;
        this.name = name;
        this.number = number;
        this.smsIcon = smsIcon;
        this.topDivider = topDivider;
    }

    /**
     * An implementation must store the value and schedule a rebind; assigning mHasPhone directly
     * would leave the icons unchanged until some other change triggers a rebind.
     */
    public abstract void setHasPhone(@Nullable Boolean hasPhone);

    @Nullable
    public Boolean getHasPhone() {
        return mHasPhone;
    }

    @NonNull
    public static AlarmGroupMembersItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlarmGroupMembersItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AlarmGroupMembersItemBinding>inflateInternal(inflater, R.layout.alarm_group_members_item, root, attachToRoot, component);
    }

    @NonNull
    public static AlarmGroupMembersItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlarmGroupMembersItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The parent is null and attachToRoot is false, so the caller attaches the returned root
        // itself.
        return ViewDataBinding.<AlarmGroupMembersItemBinding>inflateInternal(inflater, R.layout.alarm_group_members_item, null, false, component);
    }

    public static AlarmGroupMembersItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AlarmGroupMembersItemBinding bind(@NonNull View view, @Nullable Object component) {
        // With the component as the first argument, this resolves to ViewDataBinding's static bind
        // rather than the overload above; the result is cast to this type.
        return (AlarmGroupMembersItemBinding)bind(component, view, R.layout.alarm_group_members_item);
    }
}

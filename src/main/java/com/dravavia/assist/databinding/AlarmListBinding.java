/*
 * Exposes the views of the alarm_list screen layout, the nested binding of an included alarm
 * button component, the bindable noData value, and static inflate and bind helpers. Only the
 * concrete subclass writes mNoData, through setNoData, which marks the binding dirty so the noData
 * text is shown or hidden on the next rebind. Every inflate and bind overload resolves through the
 * alarm_list layout id. The overloads without a component argument use DataBindingUtil's default
 * component.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavia.assist.R;

public abstract class AlarmListBinding extends ViewDataBinding {
    /**
     * This is a child binding rather than a view, with its own dirty state; the subclass forwards
     * invalidation, pending checks, the lifecycle owner and rebinds to it.
     */
    @NonNull
    public final AlarmButtonComponentViewBinding alarmButtonComponentView;

    @NonNull
    public final AppCompatImageView back;

    @NonNull
    public final AppCompatTextView header;

    @NonNull
    public final AppCompatTextView noData;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * This is a view inside the layout, not the binding root; the subclass maps a separate
     * FrameLayout as the root in slot 0.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The value is boxed so it may be null; the subclass treats null as false, which hides the
     * noData view.
     */
    @Bindable
    protected Boolean mNoData;

    protected AlarmListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AlarmButtonComponentViewBinding alarmButtonComponentView, AppCompatImageView back,
            AppCompatTextView header, AppCompatTextView noData, RecyclerView recyclerView,
            ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alarmButtonComponentView = alarmButtonComponentView;
        this.back = back;
        this.header = header;
        this.noData = noData;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
    }

    public abstract void setNoData(@Nullable Boolean noData);

    @Nullable
    public Boolean getNoData() {
        return mNoData;
    }

    @NonNull
    public static AlarmListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlarmListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AlarmListBinding>inflateInternal(inflater, R.layout.alarm_list, root, attachToRoot, component);
    }

    @NonNull
    public static AlarmListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlarmListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The parent is null and attachToRoot is false, so the returned root is detached and the
        // caller must place it.
        return ViewDataBinding.<AlarmListBinding>inflateInternal(inflater, R.layout.alarm_list, null, false, component);
    }

    public static AlarmListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AlarmListBinding bind(@NonNull View view, @Nullable Object component) {
        // The component comes first, so this resolves to ViewDataBinding's static bind; the result
        // is cast to this type.
        return (AlarmListBinding)bind(component, view, R.layout.alarm_list);
    }
}

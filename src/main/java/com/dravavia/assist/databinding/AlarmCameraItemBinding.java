/*
 * Holds typed references to the two text views of the alarm_camera_item layout, and offers static
 * entry points that create such a holder or attach one to a view. Each inflate overload ends in
 * inflateInternal with that layout id, and each bind overload ends in the base-class lookup for
 * the same id. Overloads without a component argument pass DataBindingUtil's default component. A
 * concrete subclass supplies the views through the protected constructor, so the public fields are
 * set once.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public abstract class AlarmCameraItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView details;

    @NonNull
    public final AppCompatTextView name;

    /**
     * _localFieldCount goes to the base class, which sizes its table of observed fields from it;
     * the concrete subclass passes 0 because nothing here is observed.
     */
    protected AlarmCameraItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView details, AppCompatTextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.details = details;
        this.name = name;
    }

    @NonNull
    public static AlarmCameraItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlarmCameraItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AlarmCameraItemBinding>inflateInternal(inflater, R.layout.alarm_camera_item, root, attachToRoot, component);
    }

    @NonNull
    public static AlarmCameraItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlarmCameraItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The parent is null and attachToRoot is false, so the returned root view is not attached
        // anywhere and the caller must add it.
        return ViewDataBinding.<AlarmCameraItemBinding>inflateInternal(inflater, R.layout.alarm_camera_item, null, false, component);
    }

    public static AlarmCameraItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AlarmCameraItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Because the component comes first, this three-argument call resolves to
        // ViewDataBinding's static bind rather than this class's own overload; the result is cast
        // to this type.
        return (AlarmCameraItemBinding)bind(component, view, R.layout.alarm_camera_item);
    }
}

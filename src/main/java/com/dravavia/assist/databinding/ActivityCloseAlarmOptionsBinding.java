/*
 * Exposes the action button and help text of activity_close_alarm_options and holds the nullable
 * isByPhone value, whose setter only the subclass implements. Instances come from the inflate
 * overloads, which all reach inflateInternal with this layout, or from bind on an existing view.
 * ActivityCloseAlarmOptionsBindingImpl then turns isByPhone into the visibility of two image
 * views.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import com.dravavia.assist.R;

/**
 * Binding for activity_close_alarm_options with an isByPhone variable that picks the phone or the alarm button icon.
 */
public abstract class ActivityCloseAlarmOptionsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatTextView helpText;

  /**
   * Null is allowed, and ActivityCloseAlarmOptionsBindingImpl reads null as false. The field is
   * marked bindable so setIsByPhone can notify listeners under its property id.
   */
  @Bindable
  protected java.lang.Boolean mIsByPhone;

  protected ActivityCloseAlarmOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton actionButton, AppCompatTextView helpText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.helpText = helpText;
  }

  /**
   * Implementations must store the value, mark it dirty and request a rebind; getIsByPhone only
   * reads back the stored field.
   */
  public abstract void setIsByPhone(@Nullable java.lang.Boolean isByPhone);

  @Nullable
  public java.lang.Boolean getIsByPhone() {
    return mIsByPhone;
  }

  @NonNull
  public static ActivityCloseAlarmOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloseAlarmOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All four inflate overloads end here or in the one below, with the component chosen by the
    // caller or taken from DataBindingUtil.
    return ViewDataBinding.<ActivityCloseAlarmOptionsBinding>inflateInternal(inflater, R.layout.activity_close_alarm_options, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCloseAlarmOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloseAlarmOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCloseAlarmOptionsBinding>inflateInternal(inflater, R.layout.activity_close_alarm_options, null, false, component);
  }

  public static ActivityCloseAlarmOptionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloseAlarmOptionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from activity_close_alarm_options.
    return (ActivityCloseAlarmOptionsBinding)bind(component, view, R.layout.activity_close_alarm_options);
  }
}

/*
 * Declares the abstract binding type for the alarm log detail layout, with one final field per
 * view that has an id. The static inflate and bind methods inflate or wrap the layout through
 * ViewDataBinding and return the concrete subclass. That subclass supplies setHasLocation and
 * passes the views to the constructor in its parameter order.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import com.dravavia.assist.R;

/**
 * Binding for activity_alarm_log_detail, which includes alarm_button_component_view and has a hasLocation variable that shows the GPS row.
 */
public abstract class ActivityAlarmLogDetailBinding extends ViewDataBinding {
  @NonNull
  public final AlarmButtonComponentViewBinding alarmButtonComponentView;

  @NonNull
  public final AppCompatImageView alarmLogs;

  @NonNull
  public final AppCompatTextView alarmStartValue;

  @NonNull
  public final AppCompatTextView alarmTypeValue;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final MaterialButton callButton;

  @NonNull
  public final AppCompatTextView dateValue;

  @NonNull
  public final AppCompatTextView departmentValue;

  @NonNull
  public final AppCompatTextView detailsValue;

  @NonNull
  public final AppCompatTextView gpsAddress;

  @NonNull
  public final ConstraintLayout gpsLayout;

  @NonNull
  public final AppCompatTextView idValue;

  @NonNull
  public final AppCompatTextView locationHeader;

  @NonNull
  public final AppCompatTextView locationValue;

  @NonNull
  public final NestedScrollView rootLayout;

  @NonNull
  public final MaterialButton videoSurveillance;

  /**
   * Stays null until setHasLocation runs; the implementation treats null as false when it chooses
   * the GPS row's visibility.
   */
  @Bindable
  protected java.lang.Boolean mHasLocation;

  /**
   * Fields are set from the arguments by position. A subclass that swapped two views of the same
   * type would compile but bind the wrong view, so the argument order must match the layout slots.
   */
  protected ActivityAlarmLogDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, AlarmButtonComponentViewBinding alarmButtonComponentView, AppCompatImageView alarmLogs, AppCompatTextView alarmStartValue, AppCompatTextView alarmTypeValue, AppCompatImageView back, MaterialButton callButton, AppCompatTextView dateValue, AppCompatTextView departmentValue, AppCompatTextView detailsValue, AppCompatTextView gpsAddress, ConstraintLayout gpsLayout, AppCompatTextView idValue, AppCompatTextView locationHeader, AppCompatTextView locationValue, NestedScrollView rootLayout, MaterialButton videoSurveillance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmButtonComponentView = alarmButtonComponentView;
    this.alarmLogs = alarmLogs;
    this.alarmStartValue = alarmStartValue;
    this.alarmTypeValue = alarmTypeValue;
    this.back = back;
    this.callButton = callButton;
    this.dateValue = dateValue;
    this.departmentValue = departmentValue;
    this.detailsValue = detailsValue;
    this.gpsAddress = gpsAddress;
    this.gpsLayout = gpsLayout;
    this.idValue = idValue;
    this.locationHeader = locationHeader;
    this.locationValue = locationValue;
    this.rootLayout = rootLayout;
    this.videoSurveillance = videoSurveillance;
  }

  /**
   * Implementations store the value and schedule a rebind; the view changes only when the pending
   * bindings run.
   */
  public abstract void setHasLocation(@Nullable java.lang.Boolean hasLocation);

  @Nullable
  public java.lang.Boolean getHasLocation() {
    // Returns the stored Boolean as it is, which may be null.
    return mHasLocation;
  }

  @NonNull
  public static ActivityAlarmLogDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true, the inflated view is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlarmLogDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which layout is inflated, and the result is cast to this type.
    return ViewDataBinding.<ActivityAlarmLogDetailBinding>inflateInternal(inflater, R.layout.activity_alarm_log_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAlarmLogDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlarmLogDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root's XML layout params are not resolved against a container.
    return ViewDataBinding.<ActivityAlarmLogDetailBinding>inflateInternal(inflater, R.layout.activity_alarm_log_detail, null, false, component);
  }

  public static ActivityAlarmLogDetailBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAlarmLogDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_alarm_log_detail for the cast to this type to hold.
    return (ActivityAlarmLogDetailBinding)bind(component, view, R.layout.activity_alarm_log_detail);
  }
}

/*
 * Declares the views of the fragment_alarm_logs layout: four rows, accepted, expired, rejected and
 * remote, each a ConstraintLayout with an icon and a divider, the remote row also with a chevron,
 * plus a bottom divider, the scroll root and the included alarm button binding. Its single
 * bindable variable, noActiveAlarm, has an abstract setter so the concrete subclass controls how a
 * change is recorded and rebound; the getter reads the protected field directly and returns null
 * until a value is set. All inflate and bind overloads resolve R.layout.fragment_alarm_logs
 * through ViewDataBinding, with or without an explicit component.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public abstract class FragmentAlarmLogsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout accepted;

  @NonNull
  public final View acceptedDivider;

  @NonNull
  public final AppCompatImageView acceptedIcon;

  /**
   * Typed as a binding rather than a view because the layout includes alarm_button_component_view;
   * its views are reached through that binding's own fields.
   */
  @NonNull
  public final AlarmButtonComponentViewBinding alarmButtonComponentView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout expired;

  @NonNull
  public final View expiredDivider;

  @NonNull
  public final AppCompatImageView expiredIcon;

  @NonNull
  public final ConstraintLayout rejected;

  @NonNull
  public final View rejectedDivider;

  @NonNull
  public final AppCompatImageView rejectedIcon;

  @NonNull
  public final ConstraintLayout remote;

  @NonNull
  public final AppCompatImageView remoteChevron;

  @NonNull
  public final View remoteDivider;

  @NonNull
  public final AppCompatImageView remoteIcon;

  @NonNull
  public final NestedScrollView rootLayout;

  @Bindable
  protected Boolean mNoActiveAlarm;

  /**
   * Argument order has to match the order the subclass passes its views; several arguments share a
   * type (View, ConstraintLayout, AppCompatImageView), so a swap would compile and bind the wrong
   * view.
   */
  protected FragmentAlarmLogsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout accepted, View acceptedDivider, AppCompatImageView acceptedIcon,
      AlarmButtonComponentViewBinding alarmButtonComponentView, View bottomDivider,
      ConstraintLayout expired, View expiredDivider, AppCompatImageView expiredIcon,
      ConstraintLayout rejected, View rejectedDivider, AppCompatImageView rejectedIcon,
      ConstraintLayout remote, AppCompatImageView remoteChevron, View remoteDivider,
      AppCompatImageView remoteIcon, NestedScrollView rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accepted = accepted;
    this.acceptedDivider = acceptedDivider;
    this.acceptedIcon = acceptedIcon;
    this.alarmButtonComponentView = alarmButtonComponentView;
    this.bottomDivider = bottomDivider;
    this.expired = expired;
    this.expiredDivider = expiredDivider;
    this.expiredIcon = expiredIcon;
    this.rejected = rejected;
    this.rejectedDivider = rejectedDivider;
    this.rejectedIcon = rejectedIcon;
    this.remote = remote;
    this.remoteChevron = remoteChevron;
    this.remoteDivider = remoteDivider;
    this.remoteIcon = remoteIcon;
    this.rootLayout = rootLayout;
  }

  public abstract void setNoActiveAlarm(@Nullable Boolean noActiveAlarm);

  @Nullable
  public Boolean getNoActiveAlarm() {
    return mNoActiveAlarm;
  }

  @NonNull
  public static FragmentAlarmLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlarmLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_alarm_logs, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlarmLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlarmLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached root: no parent is given, so no layout params come from a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_alarm_logs, null, false, component);
  }

  public static FragmentAlarmLogsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlarmLogsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in is expected to be the root of an inflated fragment_alarm_logs layout for
    // this cast to hold.
    return (FragmentAlarmLogsBinding)bind(component, view, R.layout.fragment_alarm_logs);
  }
}

/*
 * Exposes the icon, the three text views and the OK button of the
 * bottomsheet_alarm_accepted_by_other layout as typed fields. Static inflate and bind methods
 * create or attach a binding for that layout. The overloads without a component look up
 * DataBindingUtil's default component and forward to the deprecated overloads. Those pass the
 * layout id to ViewDataBinding, which returns the concrete object.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import com.dravavia.assist.R;

/**
 * Binding for bottomsheet_alarm_accepted_by_other: the alarm that another user accepted, with an OK button.
 */
public abstract class BottomsheetAlarmAcceptedByOtherBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView address;

  @NonNull
  public final AppCompatTextView alarmType;

  @NonNull
  public final AppCompatTextView department;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialButton ok;

  /**
   * Receives views already located in the inflated tree. Subclasses decide which slot feeds which
   * field.
   */
  protected BottomsheetAlarmAcceptedByOtherBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView address, AppCompatTextView alarmType, AppCompatTextView department, AppCompatImageView icon, MaterialButton ok) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.alarmType = alarmType;
    this.department = department;
    this.icon = icon;
    this.ok = ok;
  }

  @NonNull
  public static BottomsheetAlarmAcceptedByOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomsheetAlarmAcceptedByOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go to ViewDataBinding unchanged, so attaching follows the caller's
    // flag.
    return ViewDataBinding.<BottomsheetAlarmAcceptedByOtherBinding>inflateInternal(inflater, R.layout.bottomsheet_alarm_accepted_by_other, root, attachToRoot, component);
  }

  @NonNull
  public static BottomsheetAlarmAcceptedByOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomsheetAlarmAcceptedByOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached (root null, attach false), leaving placement to the caller.
    return ViewDataBinding.<BottomsheetAlarmAcceptedByOtherBinding>inflateInternal(inflater, R.layout.bottomsheet_alarm_accepted_by_other, null, false, component);
  }

  public static BottomsheetAlarmAcceptedByOtherBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomsheetAlarmAcceptedByOtherBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from bottomsheet_alarm_accepted_by_other, because the layout id passed
    // here selects the binding to build.
    return (BottomsheetAlarmAcceptedByOtherBinding)bind(component, view, R.layout.bottomsheet_alarm_accepted_by_other);
  }
}

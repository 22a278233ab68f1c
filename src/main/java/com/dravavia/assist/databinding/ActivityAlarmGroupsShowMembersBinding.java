/*
 * Holds references to the alarm-groups members layout's views and one bindable Boolean, isMember,
 * which is set through an abstract setter that the concrete subclass implements and read back
 * through getIsMember. The alarm button component comes from an included layout, so it is exposed
 * as its own binding. divider is held as a plain View. Static inflate and bind overloads all
 * resolve to R.layout.activity_alarm_groups_show_members, fill in
 * DataBindingUtil.getDefaultComponent() when no component is given, and return the subclass the
 * library registers for that layout.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dravavia.assist.R;
import com.dravavia.assist.ui.LoaderView;

public abstract class ActivityAlarmGroupsShowMembersBinding extends ViewDataBinding {
  /**
   * The included layout's views are reached through this nested binding rather than through fields
   * here.
   */
  public final AlarmButtonComponentViewBinding alarmButtonComponentView;

  public final AppCompatImageView alarmLogs;

  public final AppCompatImageView back;

  /**
   * Typed as MaterialButton, so callers can use Material button styling methods without a cast.
   */
  public final MaterialButton btnAction;

  /**
   * Held only as View, so only View methods apply without a cast.
   */
  public final View divider;

  public final AppCompatTextView header;

  public final LoaderView loader;

  public final RecyclerView recyclerView;

  public final NestedScrollView rootLayout;

  public final AppCompatTextView subHeader;

  /**
   * Boxed, so the value stays null until setIsMember runs, and getIsMember returns that null.
   */
  @Bindable
  protected Boolean mIsMember;

  /**
   * Views must be passed in the field order shown. A swap between arguments of the same type
   * compiles but wires the wrong view.
   */
  protected ActivityAlarmGroupsShowMembersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AlarmButtonComponentViewBinding alarmButtonComponentView,
      AppCompatImageView alarmLogs, AppCompatImageView back, MaterialButton btnAction, View divider,
      AppCompatTextView header, LoaderView loader, RecyclerView recyclerView,
      NestedScrollView rootLayout, AppCompatTextView subHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmButtonComponentView = alarmButtonComponentView;
    this.alarmLogs = alarmLogs;
    this.back = back;
    this.btnAction = btnAction;
    this.divider = divider;
    this.header = header;
    this.loader = loader;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.subHeader = subHeader;
  }

  /**
   * The subclass implementation decides whether storing this value schedules a rebind.
   */
  public abstract void setIsMember(@Nullable Boolean isMember);

  @Nullable
  public Boolean getIsMember() {
    return mIsMember;
  }

  @NonNull
  public static ActivityAlarmGroupsShowMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root, if given, only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlarmGroupsShowMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAlarmGroupsShowMembersBinding>inflateInternal(inflater, R.layout.activity_alarm_groups_show_members, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAlarmGroupsShowMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlarmGroupsShowMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no container layout parameters until it is added
    // to one.
    return ViewDataBinding.<ActivityAlarmGroupsShowMembersBinding>inflateInternal(inflater, R.layout.activity_alarm_groups_show_members, null, false, component);
  }

  public static ActivityAlarmGroupsShowMembersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAlarmGroupsShowMembersBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from
    // R.layout.activity_alarm_groups_show_members.
    return (ActivityAlarmGroupsShowMembersBinding)bind(component, view, R.layout.activity_alarm_groups_show_members);
  }
}

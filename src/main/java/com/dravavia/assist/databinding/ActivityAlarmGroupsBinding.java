/*
 * Holds references to the alarm-groups layout's views plus two bindable Boolean variables,
 * buttonEnabled and noData. Their abstract setters are implemented by the concrete subclass, and
 * the getters return the last stored value. The alarm button component is included as a layout, so
 * it is exposed as its own binding, alarmButtonComponentView, rather than as a view. Static
 * inflate and bind overloads all resolve to R.layout.activity_alarm_groups and fall back to
 * DataBindingUtil.getDefaultComponent() when no component is given.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dravavia.assist.R;
import com.dravavia.assist.ui.LoaderView;

public abstract class ActivityAlarmGroupsBinding extends ViewDataBinding {
  /**
   * The included layout's views are reached through this nested binding, not through fields of
   * this class.
   */
  public final AlarmButtonComponentViewBinding alarmButtonComponentView;

  public final AppCompatImageView alarmLogs;

  public final AppCompatImageView back;

  public final AppCompatTextView header;

  /**
   * LoaderView is a project view class, so its API comes from that class rather than the platform.
   */
  public final LoaderView loader;

  public final AppCompatImageView menu;

  public final AppCompatTextView noData;

  public final AppCompatTextView noDataHelpText;

  public final RecyclerView recyclerView;

  public final NestedScrollView rootLayout;

  public final AppCompatTextView subHeader;

  public final ConstraintLayout topLayout;

  /**
   * Boxed, so the value stays null until a setter runs, and getButtonEnabled returns null until
   * then.
   */
  @Bindable
  protected Boolean mButtonEnabled;

  /**
   * Also boxed and null until set; the getter hands back whatever was last stored, null included.
   */
  @Bindable
  protected Boolean mNoData;

  /**
   * Views must be passed in the field order shown. Several share a type, so a swapped argument
   * compiles but wires the wrong view.
   */
  protected ActivityAlarmGroupsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AlarmButtonComponentViewBinding alarmButtonComponentView, AppCompatImageView alarmLogs,
      AppCompatImageView back, AppCompatTextView header, LoaderView loader,
      AppCompatImageView menu, AppCompatTextView noData, AppCompatTextView noDataHelpText,
      RecyclerView recyclerView, NestedScrollView rootLayout, AppCompatTextView subHeader,
      ConstraintLayout topLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmButtonComponentView = alarmButtonComponentView;
    this.alarmLogs = alarmLogs;
    this.back = back;
    this.header = header;
    this.loader = loader;
    this.menu = menu;
    this.noData = noData;
    this.noDataHelpText = noDataHelpText;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.subHeader = subHeader;
    this.topLayout = topLayout;
  }

  /**
   * Only the subclass decides what storing this value triggers.
   */
  public abstract void setButtonEnabled(@Nullable Boolean buttonEnabled);

  @Nullable
  public Boolean getButtonEnabled() {
    return mButtonEnabled;
  }

  /**
   * The subclass implementation is responsible for scheduling any view updates that depend on this
   * value.
   */
  public abstract void setNoData(@Nullable Boolean noData);

  @Nullable
  public Boolean getNoData() {
    return mNoData;
  }

  @NonNull
  public static ActivityAlarmGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root, if given, only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlarmGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAlarmGroupsBinding>inflateInternal(inflater, R.layout.activity_alarm_groups, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAlarmGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAlarmGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no container layout parameters until it is added
    // to one.
    return ViewDataBinding.<ActivityAlarmGroupsBinding>inflateInternal(inflater, R.layout.activity_alarm_groups, null, false, component);
  }

  public static ActivityAlarmGroupsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAlarmGroupsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from R.layout.activity_alarm_groups.
    return (ActivityAlarmGroupsBinding)bind(component, view, R.layout.activity_alarm_groups);
  }
}

/*
 * Declares the views of the fragment_alarm_groups layout and two bindable Boolean variables,
 * noData and buttonEnabled, whose setters are abstract so the concrete subclass decides how a
 * change marks its bindings dirty. The included alarm button layout is exposed as its own
 * AlarmButtonComponentViewBinding rather than as a plain view. Inflation and binding follow the
 * same overload chain as the other data binding classes here, all passing
 * R.layout.fragment_alarm_groups.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavia.assist.R;
import com.dravavia.assist.ui.LoaderView;

public abstract class FragmentAlarmGroupsBinding extends ViewDataBinding {
  @NonNull
  public final AlarmButtonComponentViewBinding alarmButtonComponentView;

  @NonNull
  public final LoaderView loader;

  @NonNull
  public final AppCompatTextView noData;

  @NonNull
  public final AppCompatTextView noDataHelpText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView rootLayout;

  @NonNull
  public final AppCompatTextView subHeader;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * Read back by getButtonEnabled; like mNoData it stays null until its setter runs.
   */
  @Bindable
  protected Boolean mButtonEnabled;

  @Bindable
  protected Boolean mNoData;

  protected FragmentAlarmGroupsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AlarmButtonComponentViewBinding alarmButtonComponentView, LoaderView loader,
      AppCompatTextView noData, AppCompatTextView noDataHelpText, RecyclerView recyclerView,
      NestedScrollView rootLayout, AppCompatTextView subHeader, ConstraintLayout topLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmButtonComponentView = alarmButtonComponentView;
    this.loader = loader;
    this.noData = noData;
    this.noDataHelpText = noDataHelpText;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.subHeader = subHeader;
    this.topLayout = topLayout;
  }

  /**
   * The getter below reads mNoData directly, so it reflects whatever the subclass setter stored.
   */
  public abstract void setNoData(@Nullable Boolean noData);

  @Nullable
  public Boolean getNoData() {
    // May return null; the subclass unboxes the value with ViewDataBinding.safeUnbox, which treats
    // null as false.
    return mNoData;
  }

  public abstract void setButtonEnabled(@Nullable Boolean buttonEnabled);

  @Nullable
  public Boolean getButtonEnabled() {
    return mButtonEnabled;
  }

  @NonNull
  public static FragmentAlarmGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlarmGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads let a caller pass a specific binding component instead of the
    // default one.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_alarm_groups, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlarmGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlarmGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflation: no parent is given and nothing is attached.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_alarm_groups, null, false, component);
  }

  public static FragmentAlarmGroupsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlarmGroupsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAlarmGroupsBinding)bind(component, view, R.layout.fragment_alarm_groups);
  }
}

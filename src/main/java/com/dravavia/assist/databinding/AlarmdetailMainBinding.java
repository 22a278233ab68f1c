/*
 * Data-binding holder for the alarmdetail_main layout. It exposes one final field for each view in
 * the layout that has an id, the nested binding of the included alarm button component, and one
 * bindable Boolean variable. Every static inflate and bind factory goes through ViewDataBinding
 * with R.layout.alarmdetail_main. The concrete subclass fills the fields through the protected
 * constructor and implements setNoActiveAlarm, while getNoActiveAlarm reads back the stored value.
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

import com.dravavia.assist.R;

/**
 * Abstract because the data binding base leaves executeBindings, invalidateAll and the variable
 * setter to the layout-specific subclass.
 */
public abstract class AlarmdetailMainBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout accepted;

  @NonNull
  public final View acceptedDivider;

  @NonNull
  public final AppCompatImageView acceptedIcon;

  /**
   * This field is a binding for the included layout, not a View, so the component's own views are
   * reached through its fields.
   */
  @NonNull
  public final AlarmButtonComponentViewBinding alarmButtonComponentView;

  @NonNull
  public final AppCompatImageView alarmLogs;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout expired;

  @NonNull
  public final View expiredDivider;

  @NonNull
  public final AppCompatImageView expiredIcon;

  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final AppCompatImageView menu;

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

  /**
   * This is the scrolling container inside the layout, not the binding's root; the outermost view
   * is a separate view that the subclass holds.
   */
  @NonNull
  public final NestedScrollView rootLayout;

  /**
   * A boxed Boolean, so it can be null, which it is until setNoActiveAlarm runs.
   */
  @Bindable
  protected Boolean mNoActiveAlarm;

  /**
   * _localFieldCount tells the base class how many observable objects this binding tracks by local
   * field id; the subclass passes 1, for the included binding.
   */
  protected AlarmdetailMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout accepted, View acceptedDivider, AppCompatImageView acceptedIcon,
      AlarmButtonComponentViewBinding alarmButtonComponentView, AppCompatImageView alarmLogs,
      AppCompatImageView back, View bottomDivider, ConstraintLayout expired, View expiredDivider,
      AppCompatImageView expiredIcon, AppCompatTextView header, AppCompatImageView menu,
      ConstraintLayout rejected, View rejectedDivider, AppCompatImageView rejectedIcon,
      ConstraintLayout remote, AppCompatImageView remoteChevron, View remoteDivider,
      AppCompatImageView remoteIcon, NestedScrollView rootLayout) {
    // The base constructor has to run first because it records the component and root view that
    // later rebinds rely on.
    super(_bindingComponent, _root, _localFieldCount);
    this.accepted = accepted;
    this.acceptedDivider = acceptedDivider;
    this.acceptedIcon = acceptedIcon;
    this.alarmButtonComponentView = alarmButtonComponentView;
    this.alarmLogs = alarmLogs;
    this.back = back;
    this.bottomDivider = bottomDivider;
    this.expired = expired;
    this.expiredDivider = expiredDivider;
    this.expiredIcon = expiredIcon;
    this.header = header;
    this.menu = menu;
    this.rejected = rejected;
    this.rejectedDivider = rejectedDivider;
    this.rejectedIcon = rejectedIcon;
    this.remote = remote;
    this.remoteChevron = remoteChevron;
    this.remoteDivider = remoteDivider;
    this.remoteIcon = remoteIcon;
    this.rootLayout = rootLayout;
  }

  /**
   * Implemented by the subclass, which decides whether setting the value schedules a rebind.
   */
  public abstract void setNoActiveAlarm(@Nullable Boolean noActiveAlarm);

  @Nullable
  public Boolean getNoActiveAlarm() {
    return mNoActiveAlarm;
  }

  /**
   * Uses the process-wide default DataBindingComponent, so callers that have no custom component
   * can inflate directly.
   */
  @NonNull
  public static AlarmdetailMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.alarmdetail_main, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static AlarmdetailMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.alarmdetail_main under root, honoring attachToRoot, and
    // returns the binding that is mapped onto the new views.
    return ViewDataBinding.<AlarmdetailMainBinding>inflateInternal(inflater, R.layout.alarmdetail_main, root, attachToRoot, component);
  }

  @NonNull
  public static AlarmdetailMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach, so the caller has to add the returned root to
    // a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.alarmdetail_main, null, false, component)
   */
  @NonNull
  @Deprecated
  public static AlarmdetailMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AlarmdetailMainBinding>inflateInternal(inflater, R.layout.alarmdetail_main, null, false, component);
  }

  /**
   * The view must have been inflated from alarmdetail_main, because binding is resolved by that
   * layout id.
   */
  public static AlarmdetailMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static AlarmdetailMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a ViewDataBinding for the layout id, and the cast narrows it to
    // this type.
    return (AlarmdetailMainBinding)bind(component, view, R.layout.alarmdetail_main);
  }
}

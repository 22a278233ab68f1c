/*
 * Data-binding holder for the alarmitem layout, which displays a single alarm entry. It exposes
 * five views and one bindable Alarm_Message variable. The inflate and bind factories all resolve
 * through ViewDataBinding with R.layout.alarmitem. The concrete subclass fills the views through
 * the protected constructor and implements setAlarm.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.Alarm_Message;
import com.dravavia.assist.R;

public abstract class AlarmitemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView alarmType;

  @NonNull
  public final AppCompatImageView chevron;

  /**
   * Declared as a plain TextView, unlike alarmType, which is an AppCompatTextView; the subclass
   * casts to exactly these types.
   */
  @NonNull
  public final TextView details;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView nameAddress;

  /**
   * Null until setAlarm runs.
   */
  @Bindable
  protected Alarm_Message mAlarm;

  /**
   * The subclass passes 0 for _localFieldCount because this layout includes no nested binding.
   */
  protected AlarmitemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView alarmType, AppCompatImageView chevron, TextView details,
      AppCompatImageView icon, TextView nameAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmType = alarmType;
    this.chevron = chevron;
    this.details = details;
    this.icon = icon;
    this.nameAddress = nameAddress;
  }

  /**
   * Implemented by the subclass, which stores the value.
   */
  public abstract void setAlarm(@Nullable Alarm_Message alarm);

  @Nullable
  public Alarm_Message getAlarm() {
    return mAlarm;
  }

  @NonNull
  public static AlarmitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.alarmitem, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static AlarmitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.alarmitem under root, honoring attachToRoot.
    return ViewDataBinding.<AlarmitemBinding>inflateInternal(inflater, R.layout.alarmitem, root, attachToRoot, component);
  }

  @NonNull
  public static AlarmitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.alarmitem, null, false, component)
   */
  @NonNull
  @Deprecated
  public static AlarmitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached from any parent.
    return ViewDataBinding.<AlarmitemBinding>inflateInternal(inflater, R.layout.alarmitem, null, false, component);
  }

  /**
   * The view must come from alarmitem.
   */
  public static AlarmitemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static AlarmitemBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding that the layout id resolves to.
    return (AlarmitemBinding)bind(component, view, R.layout.alarmitem);
  }
}

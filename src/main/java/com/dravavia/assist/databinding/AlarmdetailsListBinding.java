/*
 * Abstract data-binding holder for the alarmdetails_list layout. It exposes back and log icons, a
 * header, a divider, a RecyclerView and the nested binding of the included alarm button component.
 * It declares no bindable variables. The inflate and bind factories all resolve through
 * ViewDataBinding with R.layout.alarmdetails_list, and the concrete subclass fills the fields
 * through the protected constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dravavia.assist.R;

public abstract class AlarmdetailsListBinding extends ViewDataBinding {
  /**
   * A binding for the included layout, not a View; its views are reached through its own fields.
   */
  @NonNull
  public final AlarmButtonComponentViewBinding alarmButtonComponentView;

  @NonNull
  public final AppCompatImageView alarmLogs;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView header;

  /**
   * Only the view is exposed; its adapter and layout manager have to be supplied by the caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass passes 1 for _localFieldCount, covering the included binding.
   */
  protected AlarmdetailsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AlarmButtonComponentViewBinding alarmButtonComponentView, AppCompatImageView alarmLogs,
      AppCompatImageView back, View divider, AppCompatTextView header, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmButtonComponentView = alarmButtonComponentView;
    this.alarmLogs = alarmLogs;
    this.back = back;
    this.divider = divider;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static AlarmdetailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.alarmdetails_list, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static AlarmdetailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.alarmdetails_list under root, honoring attachToRoot, and returns the
    // mapped binding.
    return ViewDataBinding.<AlarmdetailsListBinding>inflateInternal(inflater, R.layout.alarmdetails_list, root, attachToRoot, component);
  }

  @NonNull
  public static AlarmdetailsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.inflate(inflater, R.layout.alarmdetails_list, null, false, component)
   */
  @NonNull
  @Deprecated
  public static AlarmdetailsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and without attaching.
    return ViewDataBinding.<AlarmdetailsListBinding>inflateInternal(inflater, R.layout.alarmdetails_list, null, false, component);
  }

  public static AlarmdetailsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static AlarmdetailsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from alarmdetails_list; the cast narrows the ViewDataBinding that the
    // layout id resolves to.
    return (AlarmdetailsListBinding)bind(component, view, R.layout.alarmdetails_list);
  }
}

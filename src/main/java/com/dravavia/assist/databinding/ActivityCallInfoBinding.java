/*
 * Gives typed access to the two text views of the activity_call_info layout and builds the binding
 * either by inflating that layout or by attaching to a view already inflated from it. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.activity_call_info, and
 * both bind overloads end in the inherited bind with the same layout. The object returned is
 * therefore the concrete subclass the data binding library maps to this layout, not this abstract
 * class.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

/**
 * Binding for activity_call_info: the call header and the banner that tells of a new alarm.
 */
public abstract class ActivityCallInfoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final AppCompatTextView newAlarm;

  /**
   * Subclasses pass the views they located; the base constructor records the binding component,
   * the root and how many observable fields the subclass watches.
   */
  protected ActivityCallInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView header, AppCompatTextView newAlarm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.newAlarm = newAlarm;
  }

  @NonNull
  public static ActivityCallInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCallInfoBinding>inflateInternal(inflater, R.layout.activity_call_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCallInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCallInfoBinding>inflateInternal(inflater, R.layout.activity_call_info, null, false, component);
  }

  public static ActivityCallInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCallInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from activity_call_info.
    return (ActivityCallInfoBinding)bind(component, view, R.layout.activity_call_info);
  }
}

/*
 * Exposes the single button of activity_pre_w9_self_test and creates the binding by inflating that
 * layout or by attaching to a view already inflated from it. The short inflate and bind overloads
 * take the default component from DataBindingUtil and forward to the deprecated ones. Those call
 * inflateInternal or the inherited bind with R.layout.activity_pre_w9_self_test.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import com.dravavia.assist.R;

/**
 * Binding for activity_pre_w9_self_test: the button that starts the W9 self test.
 */
public abstract class ActivityPreW9SelfTestBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  /**
   * _localFieldCount tells the base class how many observable fields to watch;
   * ActivityPreW9SelfTestBindingImpl passes 0.
   */
  protected ActivityPreW9SelfTestBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  @NonNull
  public static ActivityPreW9SelfTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreW9SelfTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPreW9SelfTestBinding>inflateInternal(inflater, R.layout.activity_pre_w9_self_test, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPreW9SelfTestBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout root is returned unattached and the caller must add it to
    // a view hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreW9SelfTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPreW9SelfTestBinding>inflateInternal(inflater, R.layout.activity_pre_w9_self_test, null, false, component);
  }

  public static ActivityPreW9SelfTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPreW9SelfTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_pre_w9_self_test.
    return (ActivityPreW9SelfTestBinding)bind(component, view, R.layout.activity_pre_w9_self_test);
  }
}

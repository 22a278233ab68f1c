/*
 * Abstract binding for fragment_w9_pre_self_test with a single non-null MaterialButton field, set
 * once by the subclass constructor. The static inflate methods create a new tree from
 * R.layout.fragment_w9_pre_self_test, and bind wraps an existing one. The overloads without a
 * component forward DataBindingUtil's default component to the deprecated ones.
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
 * Binding for fragment_w9_pre_self_test: the button that starts the W9 self test.
 */
public abstract class FragmentW9PreSelfTestBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton button;

  /**
   * The subclass passes 0 as _localFieldCount because nothing in this layout is observed.
   */
  protected FragmentW9PreSelfTestBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters. With true and a non-null root,
   * the tree is added to it.
   */
  @NonNull
  public static FragmentW9PreSelfTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentW9PreSelfTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentW9PreSelfTestBinding>inflateInternal(inflater, R.layout.fragment_w9_pre_self_test, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root has no layout parameters yet.
   */
  @NonNull
  public static FragmentW9PreSelfTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentW9PreSelfTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentW9PreSelfTestBinding>inflateInternal(inflater, R.layout.fragment_w9_pre_self_test, null, false, component);
  }

  /**
   * Binds an already inflated tree, using this layout's id to pick the binding.
   */
  public static FragmentW9PreSelfTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentW9PreSelfTestBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentW9PreSelfTestBinding)bind(component, view, R.layout.fragment_w9_pre_self_test);
  }
}

/*
 * Abstract binding for group_item_header that exposes no view fields, so it serves only to inflate
 * or bind that layout and reach its root through the inherited getRoot. The inflate overloads
 * build a new tree from R.layout.group_item_header, and bind wraps an existing one. The forms
 * without a component pass DataBindingUtil's default component.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

/**
 * Binding for group_item_header: the static header row of the alarm group list.
 */
public abstract class GroupItemHeaderBinding extends ViewDataBinding {
  /**
   * Takes no view arguments because the layout has no views mapped by id.
   */
  protected GroupItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * With attachToRoot true and a non-null root, the tree is added to root; otherwise root only
   * lends layout parameters.
   */
  @NonNull
  public static GroupItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GroupItemHeaderBinding>inflateInternal(inflater, R.layout.group_item_header, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no layout parameters are set yet.
   */
  @NonNull
  public static GroupItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GroupItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GroupItemHeaderBinding>inflateInternal(inflater, R.layout.group_item_header, null, false, component);
  }

  /**
   * Wraps an existing tree inflated from group_item_header.
   */
  public static GroupItemHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GroupItemHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (GroupItemHeaderBinding)bind(component, view, R.layout.group_item_header);
  }
}

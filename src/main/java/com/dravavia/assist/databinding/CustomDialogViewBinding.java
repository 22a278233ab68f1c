/*
 * Exposes the title, the message and the negative and positive buttons of custom_dialog_view as
 * typed fields. Static methods either inflate that layout or attach to a view built from it. Each
 * overload without a component supplies DataBindingUtil's default component and ends at
 * ViewDataBinding with R.layout.custom_dialog_view.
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

import com.google.android.material.button.MaterialButton;

import com.dravavia.assist.R;

/**
 * Binding for custom_dialog_view: a title, a message and two buttons.
 */
public abstract class CustomDialogViewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final MaterialButton negative;

  @NonNull
  public final MaterialButton positive;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Fields are final and set once from views found during inflation.
   */
  protected CustomDialogViewBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView message, MaterialButton negative, MaterialButton positive, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.message = message;
    this.negative = negative;
    this.positive = positive;
    this.title = title;
  }

  @NonNull
  public static CustomDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the caller's root for layout parameters and attaches only when attachToRoot is true.
    return ViewDataBinding.<CustomDialogViewBinding>inflateInternal(inflater, R.layout.custom_dialog_view, root, attachToRoot, component);
  }

  @NonNull
  public static CustomDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches getRoot() itself.
    return ViewDataBinding.<CustomDialogViewBinding>inflateInternal(inflater, R.layout.custom_dialog_view, null, false, component);
  }

  public static CustomDialogViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomDialogViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of custom_dialog_view; the library result is cast to this class.
    return (CustomDialogViewBinding)bind(component, view, R.layout.custom_dialog_view);
  }
}

/*
 * Declares typed fields for the pin layout's header, password input, the input's wrapping layout
 * and the login button, plus factory methods that create a binding through the data-binding
 * runtime. Every inflate overload ends in ViewDataBinding.inflateInternal with R.layout.pin, and
 * every bind overload ends in ViewDataBinding.bind. Overloads without a component pass
 * DataBindingUtil's default component. The class is abstract: the runtime supplies the concrete
 * instance, and this constructor only stores views that the instance has already found.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dravavia.assist.R;

public abstract class PinBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final TextInputLayout inputPasswordLayout;

  @NonNull
  public final MaterialButton loginBtn;

  /**
   * _localFieldCount goes straight to the base class, which sizes its tracking of observable
   * fields from it.
   */
  protected PinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView header, TextInputEditText inputPassword, TextInputLayout inputPasswordLayout,
      MaterialButton loginBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.inputPassword = inputPassword;
    this.inputPasswordLayout = inputPasswordLayout;
    this.loginBtn = loginBtn;
  }

  @NonNull
  public static PinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The non-deprecated three-argument overload above calls this with the default component.
    return ViewDataBinding.<PinBinding>inflateInternal(inflater, R.layout.pin, root, attachToRoot, component);
  }

  @NonNull
  public static PinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PinBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PinBinding>inflateInternal(inflater, R.layout.pin, null, false, component);
  }

  public static PinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PinBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the runtime returning a binding built for R.layout.pin, the id passed
    // here.
    return (PinBinding)bind(component, view, R.layout.pin);
  }
}

/*
 * Holds final references to seven views of activity_system_setup, among them this app's
 * LoaderView, and builds the binding by inflating that layout or attaching to a view inflated from
 * it. Convenience overloads fetch DataBindingUtil's default component and forward to the
 * deprecated overloads. Those call inflateInternal or the inherited bind with
 * R.layout.activity_system_setup. No bindable variables exist, so callers drive the views
 * directly.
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

import com.dravavia.assist.ui.LoaderView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.dravavia.assist.R;

/**
 * Binding for activity_system_setup: the server address and port fields, the continue button and the loader.
 */
public abstract class ActivitySystemSetupBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final TextInputEditText inputIpAddress;

  @NonNull
  public final TextInputLayout inputIpAdressLayout;

  @NonNull
  public final TextInputLayout inputPortLayout;

  @NonNull
  public final TextInputEditText inputSystemPort;

  @NonNull
  public final LoaderView loader;

  @NonNull
  public final MaterialButton loginBtn;

  /**
   * Parameters follow the field names alphabetically, and a subclass must pass each view in its
   * position. The two TextInputEditText and two TextInputLayout parameters could be swapped
   * without a type error.
   */
  protected ActivitySystemSetupBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView header, TextInputEditText inputIpAddress, TextInputLayout inputIpAdressLayout, TextInputLayout inputPortLayout, TextInputEditText inputSystemPort, LoaderView loader, MaterialButton loginBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.inputIpAddress = inputIpAddress;
    this.inputIpAdressLayout = inputIpAdressLayout;
    this.inputPortLayout = inputPortLayout;
    this.inputSystemPort = inputSystemPort;
    this.loader = loader;
    this.loginBtn = loginBtn;
  }

  @NonNull
  public static ActivitySystemSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through, so with a parent and true the inflated tree is added to that
    // parent before binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySystemSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySystemSetupBinding>inflateInternal(inflater, R.layout.activity_system_setup, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySystemSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySystemSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the returned root is detached, and the layout params of
    // the layout file's root are not resolved against a parent.
    return ViewDataBinding.<ActivitySystemSetupBinding>inflateInternal(inflater, R.layout.activity_system_setup, null, false, component);
  }

  public static ActivitySystemSetupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySystemSetupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_system_setup.
    return (ActivitySystemSetupBinding)bind(component, view, R.layout.activity_system_setup);
  }
}

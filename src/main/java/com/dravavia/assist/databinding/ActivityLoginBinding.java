/*
 * Holds final references to nine views of activity_login, set once in the constructor, and offers
 * inflate and bind entry points that produce the concrete binding for that layout. The overloads
 * without a component pull the default one from DataBindingUtil and forward to the deprecated
 * overloads. Those call inflateInternal or the inherited bind with R.layout.activity_login. No
 * bindable variables are declared, so callers read and write these views directly.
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

/**
 * Binding for activity_login: user name, password and phone number fields, the login button and the ctlink address row.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView ctLinkIp;

  @NonNull
  public final AppCompatTextView ctLinkSetup;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final TextInputLayout inputPasswordLayout;

  @NonNull
  public final TextInputEditText inputPhone;

  @NonNull
  public final TextInputLayout inputPhoneLayout;

  @NonNull
  public final TextInputEditText inputUsername;

  @NonNull
  public final TextInputLayout inputUsernameLayout;

  @NonNull
  public final MaterialButton loginBtn;

  /**
   * Parameters follow the field names alphabetically, and ActivityLoginBindingImpl reorders its
   * mapped slots to match.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView ctLinkIp, AppCompatTextView ctLinkSetup, TextInputEditText inputPassword, TextInputLayout inputPasswordLayout, TextInputEditText inputPhone, TextInputLayout inputPhoneLayout, TextInputEditText inputUsername, TextInputLayout inputUsernameLayout, MaterialButton loginBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ctLinkIp = ctLinkIp;
    this.ctLinkSetup = ctLinkSetup;
    this.inputPassword = inputPassword;
    this.inputPasswordLayout = inputPasswordLayout;
    this.inputPhone = inputPhone;
    this.inputPhoneLayout = inputPhoneLayout;
    this.inputUsername = inputUsername;
    this.inputUsernameLayout = inputUsernameLayout;
    this.loginBtn = loginBtn;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This and the single-argument inflate are the non-deprecated entry points, and both defer to
    // the overloads that take a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through, so with a non-null root and true the inflated tree is added
    // to root before the binding is made.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the caller must place the returned root in a view hierarchy
    // itself.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_login.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}

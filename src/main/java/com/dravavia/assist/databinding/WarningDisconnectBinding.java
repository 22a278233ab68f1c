/*
 * Declares typed fields for the warning_disconnect layout (an app version text, a header, an icon,
 * a body text and a fifth text view named dravavia), plus factories that create the binding
 * through the data-binding runtime. Each inflate overload reaches ViewDataBinding.inflateInternal
 * with R.layout.warning_disconnect, and each bind overload reaches ViewDataBinding.bind, using
 * DataBindingUtil's default component when none is given. The class is abstract, so the runtime
 * chooses the concrete subclass and hands its found views to this constructor.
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

import com.dravavia.assist.R;

public abstract class WarningDisconnectBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView appVersion;

  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView dravavia;

  /**
   * The base constructor receives the component, root and local field count first; the five views
   * are then stored exactly as given.
   */
  protected WarningDisconnectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView appVersion, AppCompatTextView header, AppCompatImageView icon,
      AppCompatTextView text, AppCompatTextView dravavia) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appVersion = appVersion;
    this.header = header;
    this.icon = icon;
    this.text = text;
    this.dravavia = dravavia;
  }

  @NonNull
  public static WarningDisconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WarningDisconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The non-deprecated overload above reaches this method with the default component.
    return ViewDataBinding.<WarningDisconnectBinding>inflateInternal(inflater, R.layout.warning_disconnect, root, attachToRoot, component);
  }

  @NonNull
  public static WarningDisconnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WarningDisconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WarningDisconnectBinding>inflateInternal(inflater, R.layout.warning_disconnect, null, false, component);
  }

  public static WarningDisconnectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WarningDisconnectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the runtime built its binding from R.layout.warning_disconnect, the id
    // passed here.
    return (WarningDisconnectBinding)bind(component, view, R.layout.warning_disconnect);
  }
}

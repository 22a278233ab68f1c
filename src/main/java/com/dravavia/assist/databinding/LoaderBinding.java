/*
 * Holds typed references to the loader layout's views: a progress bar, a loading text, a sub-text
 * and the root ConstraintLayout. It declares no variables. Static factories inflate
 * R.layout.loader or bind an existing view, and the overloads without a component fill in
 * DataBindingUtil's default component before calling inflateInternal or bind.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public abstract class LoaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView loadingSubText;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Views are matched to fields only by parameter position, so a subclass must keep this order:
   * sub-text, text, progress bar, then root layout.
   */
  protected LoaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView loadingSubText, TextView loadingText, ProgressBar progressBar,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingSubText = loadingSubText;
    this.loadingText = loadingText;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Routes through the component overload, so both inflate paths share one step.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoaderBinding>inflateInternal(inflater, R.layout.loader, root, attachToRoot, component);
  }

  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with no parent and no attachment.
    return ViewDataBinding.<LoaderBinding>inflateInternal(inflater, R.layout.loader, null, false, component);
  }

  @NonNull
  public static LoaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from the loader layout, the id passed to bind.
    return (LoaderBinding)bind(component, view, R.layout.loader);
  }
}

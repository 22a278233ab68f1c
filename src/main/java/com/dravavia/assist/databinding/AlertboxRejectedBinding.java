/*
 * Exposes the seven views of the alertbox_rejected layout as typed fields, with static entry
 * points that either inflate that layout or attach to a view already inflated from it. Each
 * overload without a component argument fetches DataBindingUtil's default component and delegates
 * to the overload that takes one. That overload hands R.layout.alertbox_rejected to
 * ViewDataBinding, which builds the returned object.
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

import com.google.android.material.card.MaterialCardView;

import com.dravavia.assist.R;

/**
 * Binding for alertbox_rejected: the reject question, the confirm and the back-out cards, and the new-alarm banner.
 */
public abstract class AlertboxRejectedBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView newAlarm;

  @NonNull
  public final AppCompatTextView no;

  @NonNull
  public final MaterialCardView noView;

  @NonNull
  public final AppCompatTextView reject;

  @NonNull
  public final AppCompatTextView rejectHeader;

  @NonNull
  public final AppCompatTextView rejectText;

  @NonNull
  public final MaterialCardView rejectView;

  /**
   * Subclasses pass in views already found in the inflated tree. The fields are final, so a
   * binding keeps the same view objects for its whole life.
   */
  protected AlertboxRejectedBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView newAlarm, AppCompatTextView no, MaterialCardView noView, AppCompatTextView reject, AppCompatTextView rejectHeader, AppCompatTextView rejectText, MaterialCardView rejectView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.newAlarm = newAlarm;
    this.no = no;
    this.noView = noView;
    this.reject = reject;
    this.rejectHeader = rejectHeader;
    this.rejectText = rejectText;
    this.rejectView = rejectView;
  }

  @NonNull
  public static AlertboxRejectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertboxRejectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through unchanged. A non-null root also supplies the layout
    // parameters for the inflated tree.
    return ViewDataBinding.<AlertboxRejectedBinding>inflateInternal(inflater, R.layout.alertbox_rejected, root, attachToRoot, component);
  }

  @NonNull
  public static AlertboxRejectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AlertboxRejectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return ViewDataBinding.<AlertboxRejectedBinding>inflateInternal(inflater, R.layout.alertbox_rejected, null, false, component);
  }

  public static AlertboxRejectedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertboxRejectedBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an alertbox_rejected layout. The library result is cast to this
    // type.
    return (AlertboxRejectedBinding)bind(component, view, R.layout.alertbox_rejected);
  }
}

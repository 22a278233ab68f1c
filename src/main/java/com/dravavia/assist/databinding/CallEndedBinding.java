/*
 * Exposes the prompt text and the four buttons of the call_ended layout as typed fields. The
 * static inflate and bind methods create or attach a binding for that layout. Overloads without a
 * component use DataBindingUtil's default component and forward to overloads that pass
 * R.layout.call_ended to ViewDataBinding.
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
 * Binding for call_ended: the question after a call and its four answers.
 */
public abstract class CallEndedBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCallEndPhone;

  @NonNull
  public final MaterialButton btnCallEndPhysical;

  @NonNull
  public final MaterialButton btnCallEndedCancel;

  @NonNull
  public final MaterialButton btnCallEndedKeep;

  @NonNull
  public final AppCompatTextView txtCallEndedText;

  /**
   * The buttons arrive in alphabetical order of their field names, which subclasses must match.
   */
  protected CallEndedBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton btnCallEndPhone, MaterialButton btnCallEndPhysical, MaterialButton btnCallEndedCancel, MaterialButton btnCallEndedKeep, AppCompatTextView txtCallEndedText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCallEndPhone = btnCallEndPhone;
    this.btnCallEndPhysical = btnCallEndPhysical;
    this.btnCallEndedCancel = btnCallEndedCancel;
    this.btnCallEndedKeep = btnCallEndedKeep;
    this.txtCallEndedText = txtCallEndedText;
  }

  @NonNull
  public static CallEndedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallEndedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Forwards the caller's root and attach flag, so attaching happens only when attachToRoot asks
    // for it.
    return ViewDataBinding.<CallEndedBinding>inflateInternal(inflater, R.layout.call_ended, root, attachToRoot, component);
  }

  @NonNull
  public static CallEndedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallEndedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached; the caller adds getRoot() wherever it belongs.
    return ViewDataBinding.<CallEndedBinding>inflateInternal(inflater, R.layout.call_ended, null, false, component);
  }

  public static CallEndedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallEndedBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an existing view only if it is the root of call_ended, cast to this type.
    return (CallEndedBinding)bind(component, view, R.layout.call_ended);
  }
}

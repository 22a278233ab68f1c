/*
 * Declares typed references to the views of the activity_w9_self_test layout, along with nine
 * nullable Boolean values that a subclass binds into them. The constructor takes each view from
 * the subclass and stores it once in a final field. Each value has an abstract setter the subclass
 * must supply and a getter that returns the protected field, so a getter yields null until
 * something is stored. The static inflate and bind methods create or look up the binding through
 * ViewDataBinding and cast it to this type.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.dravavia.assist.R;

public abstract class ActivityW9SelfTestBinding extends ViewDataBinding {
  /**
   * Every view field is final and set only in the constructor, so these references stay the same
   * for the life of the binding.
   */
  @NonNull
  public final AppCompatTextView apiConnection;

  @NonNull
  public final ProgressBar apiConnectionProgressBar;

  @NonNull
  public final AppCompatImageView apiConnectionResult;

  @NonNull
  public final AppCompatTextView batteryConnection;

  @NonNull
  public final ProgressBar batteryConnectionProgressBar;

  @NonNull
  public final AppCompatImageView batteryConnectionResult;

  @NonNull
  public final MaterialCardView batteryLowLayout;

  @NonNull
  public final AppCompatTextView batteryStatus;

  @NonNull
  public final AppCompatTextView batteryStatusLow;

  @NonNull
  public final AppCompatTextView batteryStatusOk;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final AppCompatTextView connectionStatus;

  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final MaterialCardView testFailedLayout;

  @NonNull
  public final MaterialCardView testSuccess;

  @NonNull
  public final View topDivider;

  @NonNull
  public final AppCompatTextView tryAgain;

  @NonNull
  public final AppCompatTextView w9Connection;

  @NonNull
  public final ProgressBar w9ConnectionProgressBar;

  @NonNull
  public final AppCompatImageView w9ConnectionResult;

  /**
   * Boxed Boolean, so each of these nine values can hold null, which is also their value until
   * assigned; being protected lets a subclass assign them.
   */
  @Bindable
  protected Boolean mW9CheckComplete;

  @Bindable
  protected Boolean mApiCheckComplete;

  @Bindable
  protected Boolean mBatteryCheckComplete;

  @Bindable
  protected Boolean mBatteryLevelOk;

  @Bindable
  protected Boolean mBatteryLevelLow;

  @Bindable
  protected Boolean mTestIsRunning;

  @Bindable
  protected Boolean mTestsComplete;

  @Bindable
  protected Boolean mTestSuccess;

  @Bindable
  protected Boolean mTestFailed;

  /**
   * _localFieldCount goes straight to the base class; the views arrive already resolved and cast,
   * in the order this parameter list gives.
   */
  protected ActivityW9SelfTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView apiConnection, ProgressBar apiConnectionProgressBar,
      AppCompatImageView apiConnectionResult, AppCompatTextView batteryConnection,
      ProgressBar batteryConnectionProgressBar, AppCompatImageView batteryConnectionResult,
      MaterialCardView batteryLowLayout, AppCompatTextView batteryStatus,
      AppCompatTextView batteryStatusLow, AppCompatTextView batteryStatusOk, View bottomDivider,
      MaterialButton button, AppCompatTextView connectionStatus, AppCompatTextView header,
      View middleDivider, MaterialCardView testFailedLayout, MaterialCardView testSuccess,
      View topDivider, AppCompatTextView tryAgain, AppCompatTextView w9Connection,
      ProgressBar w9ConnectionProgressBar, AppCompatImageView w9ConnectionResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.apiConnection = apiConnection;
    this.apiConnectionProgressBar = apiConnectionProgressBar;
    this.apiConnectionResult = apiConnectionResult;
    this.batteryConnection = batteryConnection;
    this.batteryConnectionProgressBar = batteryConnectionProgressBar;
    this.batteryConnectionResult = batteryConnectionResult;
    this.batteryLowLayout = batteryLowLayout;
    this.batteryStatus = batteryStatus;
    this.batteryStatusLow = batteryStatusLow;
    this.batteryStatusOk = batteryStatusOk;
    this.bottomDivider = bottomDivider;
    this.button = button;
    this.connectionStatus = connectionStatus;
    this.header = header;
    this.middleDivider = middleDivider;
    this.testFailedLayout = testFailedLayout;
    this.testSuccess = testSuccess;
    this.topDivider = topDivider;
    this.tryAgain = tryAgain;
    this.w9Connection = w9Connection;
    this.w9ConnectionProgressBar = w9ConnectionProgressBar;
    this.w9ConnectionResult = w9ConnectionResult;
  }

  /**
   * Abstract, so the concrete subclass decides how the value is stored and applied;
   * getW9CheckComplete only reads mW9CheckComplete.
   */
  public abstract void setW9CheckComplete(@Nullable Boolean w9CheckComplete);

  @Nullable
  public Boolean getW9CheckComplete() {
    return mW9CheckComplete;
  }

  /**
   * The remaining values follow the same pattern: an abstract setter paired with a getter that
   * reads the matching m field.
   */
  public abstract void setApiCheckComplete(@Nullable Boolean apiCheckComplete);

  @Nullable
  public Boolean getApiCheckComplete() {
    return mApiCheckComplete;
  }

  public abstract void setBatteryCheckComplete(@Nullable Boolean batteryCheckComplete);

  @Nullable
  public Boolean getBatteryCheckComplete() {
    return mBatteryCheckComplete;
  }

  public abstract void setBatteryLevelOk(@Nullable Boolean batteryLevelOk);

  @Nullable
  public Boolean getBatteryLevelOk() {
    return mBatteryLevelOk;
  }

  public abstract void setBatteryLevelLow(@Nullable Boolean batteryLevelLow);

  @Nullable
  public Boolean getBatteryLevelLow() {
    return mBatteryLevelLow;
  }

  public abstract void setTestIsRunning(@Nullable Boolean testIsRunning);

  @Nullable
  public Boolean getTestIsRunning() {
    return mTestIsRunning;
  }

  public abstract void setTestsComplete(@Nullable Boolean testsComplete);

  @Nullable
  public Boolean getTestsComplete() {
    return mTestsComplete;
  }

  public abstract void setTestSuccess(@Nullable Boolean testSuccess);

  @Nullable
  public Boolean getTestSuccess() {
    return mTestSuccess;
  }

  public abstract void setTestFailed(@Nullable Boolean testFailed);

  @Nullable
  public Boolean getTestFailed() {
    // Like the other getters, returns null when no value was ever stored.
    return mTestFailed;
  }

  @NonNull
  public static ActivityW9SelfTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, then defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityW9SelfTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_w9_self_test under root, attaching only when attachToRoot is true, and
    // returns the binding for the inflated view typed as this class.
    return ViewDataBinding.<ActivityW9SelfTestBinding>inflateInternal(inflater, R.layout.activity_w9_self_test, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityW9SelfTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the overload above, but it supplies the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityW9SelfTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the inflated view has no parent and is not attached to anything.
    return ViewDataBinding.<ActivityW9SelfTestBinding>inflateInternal(inflater, R.layout.activity_w9_self_test, null, false, component);
  }

  public static ActivityW9SelfTestBinding bind(@NonNull View view) {
    // For a view that already exists; delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityW9SelfTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call gets the binding for this layout id on view; the cast assumes the view
    // was inflated from activity_w9_self_test.
    return (ActivityW9SelfTestBinding)bind(component, view, R.layout.activity_w9_self_test);
  }
}

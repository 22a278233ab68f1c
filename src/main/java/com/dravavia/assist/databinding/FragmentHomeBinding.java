/*
 * Abstract data-binding class for the fragment_home layout that holds fourteen final, non-null
 * references: thirteen views plus the binding of the included alarm button layout, each filled in
 * once by the subclass constructor. Callers get an instance in one of two ways. The static inflate
 * methods build a new view tree from R.layout.fragment_home, and bind wraps a tree that is already
 * inflated. Both routes end in ViewDataBinding helpers keyed by that layout id. The overloads
 * without a component forward DataBindingUtil's default component to the deprecated overloads that
 * take one explicitly.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

/**
 * Binding for fragment_home, which includes alarm_button_component_view: the user, availability, connection and W9 battery rows.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  /**
   * Binding of the included alarm button layout, not a View. Its own fields reach that layout's
   * views, and the subclass runs its pending bindings inside this binding's pass.
   */
  @NonNull
  public final AlarmButtonComponentViewBinding alarmButtonComponentView;

  @NonNull
  public final AppCompatImageView availabilityDot;

  @NonNull
  public final AppCompatTextView availabilityValue;

  @NonNull
  public final LinearLayoutCompat batteryLayout;

  @NonNull
  public final AppCompatTextView batteryPercentage;

  @NonNull
  public final AppCompatImageView connectedCheckmark;

  @NonNull
  public final AppCompatTextView connectedValue;

  /**
   * four, one, three and two are typed only as View, so widget-specific methods need a cast.
   */
  @NonNull
  public final View four;

  @NonNull
  public final AppCompatTextView idValue;

  @NonNull
  public final View one;

  /**
   * A scrolling container under the outer root, not the root itself; the subclass keeps the actual
   * root privately as a FrameLayout.
   */
  @NonNull
  public final NestedScrollView rootLayout;

  @NonNull
  public final View three;

  @NonNull
  public final View two;

  @NonNull
  public final AppCompatTextView usersName;

  /**
   * Arguments arrive in alphabetical field order, not layout order. _localFieldCount tells
   * ViewDataBinding how many observed fields to track, and the subclass passes 1 for the included
   * binding.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, AlarmButtonComponentViewBinding alarmButtonComponentView, AppCompatImageView availabilityDot, AppCompatTextView availabilityValue, LinearLayoutCompat batteryLayout, AppCompatTextView batteryPercentage, AppCompatImageView connectedCheckmark, AppCompatTextView connectedValue, View four, AppCompatTextView idValue, View one, NestedScrollView rootLayout, View three, View two, AppCompatTextView usersName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmButtonComponentView = alarmButtonComponentView;
    this.availabilityDot = availabilityDot;
    this.availabilityValue = availabilityValue;
    this.batteryLayout = batteryLayout;
    this.batteryPercentage = batteryPercentage;
    this.connectedCheckmark = connectedCheckmark;
    this.connectedValue = connectedValue;
    this.four = four;
    this.idValue = idValue;
    this.one = one;
    this.rootLayout = rootLayout;
    this.three = three;
    this.two = two;
    this.usersName = usersName;
  }

  /**
   * When attachToRoot is true and root is non-null, the new tree is added to root. With
   * attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root has no layout parameters until it is added to a
   * container.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from fragment_home instead of inflating a new one.
   */
  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}

/*
 * Holds typed references to the views of the group_item_new layout and a nullable isChecked value,
 * and offers static factories that either inflate that layout or attach to a view that already
 * exists. The overloads without a component pass DataBindingUtil's default component to the
 * overloads that take one. Those call ViewDataBinding.inflateInternal or bind with
 * R.layout.group_item_new. Subclasses must implement setIsChecked, which writes the field that
 * getIsChecked reads and pushes the value into the views.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dravavia.assist.R;

public abstract class GroupItemNewBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView memberCount;

  @NonNull
  public final MaterialCardView memberCountLayout;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final ConstraintLayout relGroupMember;

  @NonNull
  public final SwitchMaterial toggle;

  @NonNull
  public final View topDivider;

  @NonNull
  public final AppCompatTextView viewMembers;

  /**
   * A boxed Boolean, so it can hold null as well as true or false; it starts as null until
   * setIsChecked is called.
   */
  @Bindable
  protected Boolean mIsChecked;

  /**
   * Each view arrives in a fixed parameter slot and is stored in a final field. A subclass that
   * passes two AppCompatTextViews in swapped order would still compile, so the argument order must
   * match the field each view belongs to.
   */
  protected GroupItemNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, AppCompatTextView memberCount, MaterialCardView memberCountLayout,
      AppCompatTextView name, ConstraintLayout relGroupMember, SwitchMaterial toggle,
      View topDivider, AppCompatTextView viewMembers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.memberCount = memberCount;
    this.memberCountLayout = memberCountLayout;
    this.name = name;
    this.relGroupMember = relGroupMember;
    this.toggle = toggle;
    this.topDivider = topDivider;
    this.viewMembers = viewMembers;
  }

  public abstract void setIsChecked(@Nullable Boolean isChecked);

  @Nullable
  public Boolean getIsChecked() {
    return mIsChecked;
  }

  @NonNull
  public static GroupItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that this path and the component-taking overload share one
    // inflation step.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so the returned binding always describes group_item_new.
    return ViewDataBinding.<GroupItemNewBinding>inflateInternal(inflater, R.layout.group_item_new, root, attachToRoot, component);
  }

  @NonNull
  public static GroupItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is neither attached nor given a parent.
    return ViewDataBinding.<GroupItemNewBinding>inflateInternal(inflater, R.layout.group_item_new, null, false, component);
  }

  @NonNull
  public static GroupItemNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupItemNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from group_item_new, because that layout id
    // is the one passed to bind.
    return (GroupItemNewBinding)bind(component, view, R.layout.group_item_new);
  }
}

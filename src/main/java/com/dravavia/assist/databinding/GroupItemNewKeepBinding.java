/*
 * Holds typed references to the views of the group_item_new_keep layout, including an action
 * button and its label, and a nullable isChecked value. It also offers static factories that
 * inflate the layout or bind an existing view. The overloads without a component fill in
 * DataBindingUtil's default component. The component-taking overloads call inflateInternal or bind
 * with R.layout.group_item_new_keep. Subclasses implement setIsChecked, which stores the field
 * that getIsChecked returns and updates the button.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public abstract class GroupItemNewKeepBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout actionButton;

  @NonNull
  public final TextView actionButtonText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout relGroupMember;

  @NonNull
  public final TextView viewMembers;

  /**
   * A boxed Boolean that stays null until setIsChecked is called; a null value is treated as false
   * when it is bound.
   */
  @Bindable
  protected Boolean mIsChecked;

  /**
   * Views are matched to fields only by parameter position, so a subclass must pass actionButton
   * before actionButtonText, and so on in this order.
   */
  protected GroupItemNewKeepBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout actionButton, TextView actionButtonText, View divider, TextView name,
      ConstraintLayout relGroupMember, TextView viewMembers) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.actionButtonText = actionButtonText;
    this.divider = divider;
    this.name = name;
    this.relGroupMember = relGroupMember;
    this.viewMembers = viewMembers;
  }

  public abstract void setIsChecked(@Nullable Boolean isChecked);

  @Nullable
  public Boolean getIsChecked() {
    return mIsChecked;
  }

  @NonNull
  public static GroupItemNewKeepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so both inflate paths run through one inflation step.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupItemNewKeepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GroupItemNewKeepBinding>inflateInternal(inflater, R.layout.group_item_new_keep, root, attachToRoot, component);
  }

  @NonNull
  public static GroupItemNewKeepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupItemNewKeepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is inflated detached from any parent.
    return ViewDataBinding.<GroupItemNewKeepBinding>inflateInternal(inflater, R.layout.group_item_new_keep, null, false, component);
  }

  @NonNull
  public static GroupItemNewKeepBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GroupItemNewKeepBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from group_item_new_keep, the layout id passed to
    // bind.
    return (GroupItemNewKeepBinding)bind(component, view, R.layout.group_item_new_keep);
  }
}

/*
 * Declares the view references of the custom menu layout on top of the data-binding base class
 * ViewDataBinding: seven ConstraintLayout items, seven icons and seven text views. The class is
 * abstract. Its inflate and bind methods ask ViewDataBinding to expand or attach
 * R.layout.main_custom_menu, and the library returns the concrete subclass, which fills these
 * final fields through the protected constructor. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public abstract class MainCustomMenuBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout about;

  @NonNull
  public final AppCompatTextView aboutText;

  @NonNull
  public final AppCompatTextView groupText;

  @NonNull
  public final ConstraintLayout groups;

  @NonNull
  public final ConstraintLayout home;

  @NonNull
  public final AppCompatTextView homeText;

  @NonNull
  public final AppCompatImageView iconAbout;

  @NonNull
  public final AppCompatImageView iconGroups;

  @NonNull
  public final AppCompatImageView iconHome;

  @NonNull
  public final AppCompatImageView iconLogout;

  @NonNull
  public final AppCompatImageView iconLogs;

  @NonNull
  public final AppCompatImageView iconSelfTest;

  @NonNull
  public final AppCompatImageView iconSettings;

  @NonNull
  public final AppCompatTextView logText;

  @NonNull
  public final ConstraintLayout logout;

  @NonNull
  public final AppCompatTextView logoutText;

  @NonNull
  public final ConstraintLayout logs;

  @NonNull
  public final ConstraintLayout selfTest;

  @NonNull
  public final AppCompatTextView selfTestText;

  @NonNull
  public final AppCompatTextView settingText;

  @NonNull
  public final ConstraintLayout settings;

  /**
   * _localFieldCount tells the base class how many observable fields to track. The view arguments
   * are stored exactly as given, with no checks in this constructor.
   */
  protected MainCustomMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout about, AppCompatTextView aboutText, AppCompatTextView groupText,
      ConstraintLayout groups, ConstraintLayout home, AppCompatTextView homeText,
      AppCompatImageView iconAbout, AppCompatImageView iconGroups, AppCompatImageView iconHome,
      AppCompatImageView iconLogout, AppCompatImageView iconLogs, AppCompatImageView iconSelfTest,
      AppCompatImageView iconSettings, AppCompatTextView logText, ConstraintLayout logout,
      AppCompatTextView logoutText, ConstraintLayout logs, ConstraintLayout selfTest,
      AppCompatTextView selfTestText, AppCompatTextView settingText,
      ConstraintLayout settings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.about = about;
    this.aboutText = aboutText;
    this.groupText = groupText;
    this.groups = groups;
    this.home = home;
    this.homeText = homeText;
    this.iconAbout = iconAbout;
    this.iconGroups = iconGroups;
    this.iconHome = iconHome;
    this.iconLogout = iconLogout;
    this.iconLogs = iconLogs;
    this.iconSelfTest = iconSelfTest;
    this.iconSettings = iconSettings;
    this.logText = logText;
    this.logout = logout;
    this.logoutText = logoutText;
    this.logs = logs;
    this.selfTest = selfTest;
    this.selfTestText = selfTestText;
    this.settingText = settingText;
    this.settings = settings;
  }

  @NonNull
  public static MainCustomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainCustomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given parent and attach flag and then binds the
    // result, so attachToRoot true leaves the new tree inside root.
    return ViewDataBinding.<MainCustomMenuBinding>inflateInternal(inflater, R.layout.main_custom_menu, root, attachToRoot, component);
  }

  @NonNull
  public static MainCustomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainCustomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned binding's root is detached.
    return ViewDataBinding.<MainCustomMenuBinding>inflateInternal(inflater, R.layout.main_custom_menu, null, false, component);
  }

  public static MainCustomMenuBinding bind(@NonNull View view) {
    // Binds a view tree that was already inflated from main_custom_menu, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainCustomMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind call returns a ViewDataBinding for the given layout ID, and the cast narrows
    // it to this type.
    return (MainCustomMenuBinding)bind(component, view, R.layout.main_custom_menu);
  }
}

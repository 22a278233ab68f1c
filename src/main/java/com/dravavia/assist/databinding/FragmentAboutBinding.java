/*
 * Declares typed view fields for the fragment_about layout and the static entry points that
 * produce a binding for it. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_about, and both bind overloads end in ViewDataBinding.bind with the same
 * layout id, so the concrete subclass for that layout does the view lookup and fills these fields
 * through the protected constructor. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(); the deprecated ones let the caller supply it. No bindable
 * variables are declared, so the views carry no expressions.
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

public abstract class FragmentAboutBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView aboutCellInfoHeader;

  @NonNull
  public final AppCompatTextView aboutCellInfoText;

  @NonNull
  public final AppCompatTextView aboutCtHeader;

  @NonNull
  public final AppCompatTextView aboutCtText;

  @NonNull
  public final AppCompatTextView aboutImsiHeader;

  @NonNull
  public final AppCompatTextView aboutImsiText;

  @NonNull
  public final AppCompatTextView aboutIpHeader;

  @NonNull
  public final AppCompatTextView aboutIpText;

  @NonNull
  public final AppCompatTextView aboutLicenceHeader;

  @NonNull
  public final AppCompatTextView aboutLicenseText;

  @NonNull
  public final AppCompatTextView aboutPrivatePolicy;

  @NonNull
  public final AppCompatTextView aboutShareInfo;

  @NonNull
  public final AppCompatTextView aboutVersionHeader;

  @NonNull
  public final AppCompatTextView aboutVersionText;

  @NonNull
  public final AppCompatTextView aboutWifiHeader;

  @NonNull
  public final AppCompatTextView aboutWifiText;

  @NonNull
  public final AppCompatTextView appName;

  @NonNull
  public final AppCompatTextView companyAddress;

  @NonNull
  public final AppCompatTextView companyName;

  @NonNull
  public final AppCompatTextView companyZipCode;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatImageView share;

  /**
   * Parameter order must match the order in which the subclass passes its cast views; since almost
   * every argument is an AppCompatTextView, two swapped arguments would compile but point fields
   * at the wrong views. _localFieldCount tells the base class how many observable fields the
   * subclass tracks.
   */
  protected FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView aboutCellInfoHeader, AppCompatTextView aboutCellInfoText,
      AppCompatTextView aboutCtHeader, AppCompatTextView aboutCtText,
      AppCompatTextView aboutImsiHeader, AppCompatTextView aboutImsiText,
      AppCompatTextView aboutIpHeader, AppCompatTextView aboutIpText,
      AppCompatTextView aboutLicenceHeader, AppCompatTextView aboutLicenseText,
      AppCompatTextView aboutPrivatePolicy, AppCompatTextView aboutShareInfo,
      AppCompatTextView aboutVersionHeader, AppCompatTextView aboutVersionText,
      AppCompatTextView aboutWifiHeader, AppCompatTextView aboutWifiText,
      AppCompatTextView appName, AppCompatTextView companyAddress, AppCompatTextView companyName,
      AppCompatTextView companyZipCode, AppCompatImageView logo, AppCompatImageView share) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutCellInfoHeader = aboutCellInfoHeader;
    this.aboutCellInfoText = aboutCellInfoText;
    this.aboutCtHeader = aboutCtHeader;
    this.aboutCtText = aboutCtText;
    this.aboutImsiHeader = aboutImsiHeader;
    this.aboutImsiText = aboutImsiText;
    this.aboutIpHeader = aboutIpHeader;
    this.aboutIpText = aboutIpText;
    this.aboutLicenceHeader = aboutLicenceHeader;
    this.aboutLicenseText = aboutLicenseText;
    this.aboutPrivatePolicy = aboutPrivatePolicy;
    this.aboutShareInfo = aboutShareInfo;
    this.aboutVersionHeader = aboutVersionHeader;
    this.aboutVersionText = aboutVersionText;
    this.aboutWifiHeader = aboutWifiHeader;
    this.aboutWifiText = aboutWifiText;
    this.appName = appName;
    this.companyAddress = companyAddress;
    this.companyName = companyName;
    this.companyZipCode = companyZipCode;
    this.logo = logo;
    this.share = share;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params, as with LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is detached and gets no layout params
    // from a container.
    return ViewDataBinding.<FragmentAboutBinding>inflateInternal(inflater, R.layout.fragment_about, null, false, component);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding for R.layout.fragment_about and the cast narrows it, so
    // the view is expected to be the root of an inflated fragment_about layout.
    return (FragmentAboutBinding)bind(component, view, R.layout.fragment_about);
  }
}

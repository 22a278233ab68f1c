/*
 * Holds direct references to every view of the about layout, so callers can reach each header,
 * text, icon and button without looking up ids. Static factories either inflate that layout or
 * attach to a view hierarchy that already exists. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.about, and both bind overloads end in the
 * library's bind with the same layout id. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). The class declares no bindable variables, so the code
 * that holds the binding fills in these views itself rather than layout expressions doing it.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public abstract class AboutBinding extends ViewDataBinding {
  public final AppCompatTextView aboutCellInfoHeader;

  public final AppCompatTextView aboutCellInfoText;

  public final AppCompatTextView aboutCtHeader;

  public final AppCompatTextView aboutCtText;

  public final AppCompatTextView aboutImsiHeader;

  public final AppCompatTextView aboutImsiText;

  public final AppCompatTextView aboutIpHeader;

  public final AppCompatTextView aboutIpText;

  public final AppCompatTextView aboutLicenceHeader;

  /**
   * The header field is spelled "Licence" and the text field "License". Callers must use each
   * spelling exactly as written.
   */
  public final AppCompatTextView aboutLicenseText;

  public final AppCompatTextView aboutPrivatePolicy;

  public final AppCompatTextView aboutShareInfo;

  public final AppCompatTextView aboutVersionHeader;

  public final AppCompatTextView aboutVersionText;

  public final AppCompatTextView aboutWifiHeader;

  public final AppCompatTextView aboutWifiText;

  public final AppCompatImageView alarmLogs;

  public final AppCompatTextView appName;

  public final AppCompatImageView back;

  public final AppCompatTextView companyAddress;

  public final AppCompatTextView companyName;

  public final AppCompatTextView companyZipCode;

  /**
   * Unlike its neighbours, header is typed as a plain TextView, so code using it gets only the
   * TextView API.
   */
  public final TextView header;

  public final AppCompatImageView logo;

  public final AppCompatImageView menu;

  public final AppCompatImageView share;

  /**
   * After the three base arguments, the views arrive in the same alphabetical order as the fields.
   * Many of them share the type AppCompatTextView, so a subclass that swaps two arguments still
   * compiles but wires the wrong view to a field. _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected AboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView aboutCellInfoHeader, AppCompatTextView aboutCellInfoText,
      AppCompatTextView aboutCtHeader, AppCompatTextView aboutCtText,
      AppCompatTextView aboutImsiHeader, AppCompatTextView aboutImsiText,
      AppCompatTextView aboutIpHeader, AppCompatTextView aboutIpText,
      AppCompatTextView aboutLicenceHeader, AppCompatTextView aboutLicenseText,
      AppCompatTextView aboutPrivatePolicy, AppCompatTextView aboutShareInfo,
      AppCompatTextView aboutVersionHeader, AppCompatTextView aboutVersionText,
      AppCompatTextView aboutWifiHeader, AppCompatTextView aboutWifiText,
      AppCompatImageView alarmLogs, AppCompatTextView appName, AppCompatImageView back,
      AppCompatTextView companyAddress, AppCompatTextView companyName,
      AppCompatTextView companyZipCode, TextView header, AppCompatImageView logo,
      AppCompatImageView menu, AppCompatImageView share) {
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
    this.alarmLogs = alarmLogs;
    this.appName = appName;
    this.back = back;
    this.companyAddress = companyAddress;
    this.companyName = companyName;
    this.companyZipCode = companyZipCode;
    this.header = header;
    this.logo = logo;
    this.menu = menu;
    this.share = share;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is false, root, if given, only supplies layout parameters, as with
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AboutBinding>inflateInternal(inflater, R.layout.about, root, attachToRoot, component);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root has no container layout parameters until it is
    // added to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AboutBinding>inflateInternal(inflater, R.layout.about, null, false, component);
  }

  public static AboutBinding bind(@NonNull View view) {
    // Use this when the hierarchy already exists, for example after setContentView. The layout id
    // passed on below must match the layout the view came from.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because the library returns the binding class registered for
    // R.layout.about.
    return (AboutBinding)bind(component, view, R.layout.about);
  }
}

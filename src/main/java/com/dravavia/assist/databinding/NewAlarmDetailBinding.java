/*
 * Declares the view fields and the high-priority flag for the new_alarm_detail layout, and offers
 * static inflate and bind entry points that return a binding for it. Each public view field is
 * final and is filled once by the constructor from views a subclass has already looked up. The
 * flag starts null and changes only through the abstract setter, which a subclass implements to
 * push the value into the views. The overloads without a component pass DataBindingUtil's default
 * component to those that take one, so every creation path goes through inflateInternal or the
 * base bind with the same layout resource.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.dravavia.assist.R;

public abstract class NewAlarmDetailBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView acceptBtn;

  @NonNull
  public final ConstraintLayout acceptBtnConstraintLayout;

  @NonNull
  public final MaterialCardView acceptCallBtn;

  @NonNull
  public final AppCompatImageView acceptCallIcon;

  @NonNull
  public final AppCompatCheckedTextView acceptCallText;

  @NonNull
  public final AppCompatImageView acceptCheckmark;

  @NonNull
  public final AppCompatCheckedTextView acceptText;

  @NonNull
  public final AppCompatTextView alarmAddress;

  @NonNull
  public final AppCompatTextView alarmDistance;

  @NonNull
  public final AppCompatTextView alarmTitle;

  @NonNull
  public final AppCompatTextView alarmType;

  @NonNull
  public final AppCompatImageView back;

  /**
   * A Barrier is a ConstraintLayout helper that lines up against the furthest edge of its
   * referenced views and draws nothing itself.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierDistance;

  @NonNull
  public final AppCompatTextView details;

  @NonNull
  public final AppCompatImageView detailsIcon;

  @NonNull
  public final MaterialCardView detailsLayout;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView header;

  /**
   * Together with highPriorityText, these are the only views whose state the binding sets:
   * NewAlarmDetailBindingImpl shows both when the flag is true and hides both otherwise.
   */
  @NonNull
  public final AppCompatTextView highPriorityHeader;

  @NonNull
  public final AppCompatTextView highPriorityText;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialCardView iconLayout;

  @NonNull
  public final ConstraintLayout materialConstraintLayout;

  @NonNull
  public final MaterialCardView materialRootView;

  @NonNull
  public final FrameLayout navigate;

  @NonNull
  public final TextView newalarmPendingalarmText;

  @NonNull
  public final MaterialCardView rejectBtn;

  @NonNull
  public final AppCompatImageView rejectIcon;

  @NonNull
  public final AppCompatCheckedTextView rejectText;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Receives the layout's root view; NewAlarmDetailBindingImpl passes bindings[0] here.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatImageView videoIcon;

  @NonNull
  public final MaterialCardView videoSurveillance;

  /**
   * Holds the last value given to setIsHighPriorityAlarm; it may be null, which the subclass
   * treats the same as false.
   */
  @Bindable
  protected Boolean mIsHighPriorityAlarm;

  /**
   * _localFieldCount tells the base class how many observable fields to track; callers must pass
   * the views in exactly this parameter order, since each one is stored by position.
   */
  protected NewAlarmDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView acceptBtn, ConstraintLayout acceptBtnConstraintLayout,
      MaterialCardView acceptCallBtn, AppCompatImageView acceptCallIcon,
      AppCompatCheckedTextView acceptCallText, AppCompatImageView acceptCheckmark,
      AppCompatCheckedTextView acceptText, AppCompatTextView alarmAddress,
      AppCompatTextView alarmDistance, AppCompatTextView alarmTitle, AppCompatTextView alarmType,
      AppCompatImageView back, Barrier barrier, Barrier barrierDistance, AppCompatTextView details,
      AppCompatImageView detailsIcon, MaterialCardView detailsLayout, View divider,
      AppCompatTextView header, AppCompatTextView highPriorityHeader,
      AppCompatTextView highPriorityText, AppCompatImageView icon, MaterialCardView iconLayout,
      ConstraintLayout materialConstraintLayout, MaterialCardView materialRootView,
      FrameLayout navigate, TextView newalarmPendingalarmText, MaterialCardView rejectBtn,
      AppCompatImageView rejectIcon, AppCompatCheckedTextView rejectText,
      ConstraintLayout rootLayout, ScrollView scrollView, AppCompatImageView videoIcon,
      MaterialCardView videoSurveillance) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptBtn = acceptBtn;
    this.acceptBtnConstraintLayout = acceptBtnConstraintLayout;
    this.acceptCallBtn = acceptCallBtn;
    this.acceptCallIcon = acceptCallIcon;
    this.acceptCallText = acceptCallText;
    this.acceptCheckmark = acceptCheckmark;
    this.acceptText = acceptText;
    this.alarmAddress = alarmAddress;
    this.alarmDistance = alarmDistance;
    this.alarmTitle = alarmTitle;
    this.alarmType = alarmType;
    this.back = back;
    this.barrier = barrier;
    this.barrierDistance = barrierDistance;
    this.details = details;
    this.detailsIcon = detailsIcon;
    this.detailsLayout = detailsLayout;
    this.divider = divider;
    this.header = header;
    this.highPriorityHeader = highPriorityHeader;
    this.highPriorityText = highPriorityText;
    this.icon = icon;
    this.iconLayout = iconLayout;
    this.materialConstraintLayout = materialConstraintLayout;
    this.materialRootView = materialRootView;
    this.navigate = navigate;
    this.newalarmPendingalarmText = newalarmPendingalarmText;
    this.rejectBtn = rejectBtn;
    this.rejectIcon = rejectIcon;
    this.rejectText = rejectText;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.videoIcon = videoIcon;
    this.videoSurveillance = videoSurveillance;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind, so the views change on
   * the next binding pass rather than at once.
   */
  public abstract void setIsHighPriorityAlarm(@Nullable Boolean IsHighPriorityAlarm);

  @Nullable
  public Boolean getIsHighPriorityAlarm() {
    return mIsHighPriorityAlarm;
  }

  @NonNull
  public static NewAlarmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Whether or not the view is attached, a non-null root supplies layout params for the inflated
    // view, as LayoutInflater does.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewAlarmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.new_alarm_detail and returns the binding class mapped to
    // that layout, which the type argument assumes is this one.
    return ViewDataBinding.<NewAlarmDetailBinding>inflateInternal(inflater, R.layout.new_alarm_detail, root, attachToRoot, component);
  }

  @NonNull
  public static NewAlarmDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewAlarmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attach, so the root's layout attributes from the XML are not
    // resolved against any container.
    return ViewDataBinding.<NewAlarmDetailBinding>inflateInternal(inflater, R.layout.new_alarm_detail, null, false, component);
  }

  @NonNull
  public static NewAlarmDetailBinding bind(@NonNull View view) {
    // For a view that was already inflated from new_alarm_detail, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewAlarmDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from new_alarm_detail, because the base bind picks the
    // binding class by that layout id.
    return (NewAlarmDetailBinding)bind(component, view, R.layout.new_alarm_detail);
  }
}

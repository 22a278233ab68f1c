/*
 * Holds typed references to the eleven views of the alarm_button_component_view layout and offers
 * static ways to inflate that layout or bind an existing view to it. Each inflate and bind
 * overload ends in the library's inflateInternal or bind with this layout's resource id, then
 * casts the result to this type. The overloads without a component argument pass DataBindingUtil's
 * default component.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

/**
 * Abstract: AlarmButtonComponentViewBindingImpl fills these fields by passing views from its
 * bindings array to the constructor below.
 */
public abstract class AlarmButtonComponentViewBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout alarmActivatedOverlay;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout alarmCountDownOverlay;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView alarmIcon;

    @NonNull
    public final com.ncorti.slidetoact.SlideToActView alarmSwipeButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView alarmText;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bottomAlarmComponentView;

    @NonNull
    public final com.mikhaellopez.circularprogressbar.CircularProgressBar circularProgressBar;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView countDownValue;

    @NonNull
    public final android.view.View divider;

    @NonNull
    public final android.widget.TextView helperText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView sliderText;

    /**
     * Stores each view once. The fields are public and final, so callers reach the views directly,
     * without calling findViewById again.
     */
    protected AlarmButtonComponentViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout alarmActivatedOverlay
        , androidx.constraintlayout.widget.ConstraintLayout alarmCountDownOverlay
        , androidx.appcompat.widget.AppCompatImageView alarmIcon
        , com.ncorti.slidetoact.SlideToActView alarmSwipeButton
        , androidx.appcompat.widget.AppCompatTextView alarmText
        , androidx.constraintlayout.widget.ConstraintLayout bottomAlarmComponentView
        , com.mikhaellopez.circularprogressbar.CircularProgressBar circularProgressBar
        , androidx.appcompat.widget.AppCompatTextView countDownValue
        , android.view.View divider
        , android.widget.TextView helperText
        , androidx.appcompat.widget.AppCompatTextView sliderText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alarmActivatedOverlay = alarmActivatedOverlay;
        this.alarmCountDownOverlay = alarmCountDownOverlay;
        this.alarmIcon = alarmIcon;
        this.alarmSwipeButton = alarmSwipeButton;
        this.alarmText = alarmText;
        this.bottomAlarmComponentView = bottomAlarmComponentView;
        this.circularProgressBar = circularProgressBar;
        this.countDownValue = countDownValue;
        this.divider = divider;
        this.helperText = helperText;
        this.sliderText = sliderText;
    }

    /**
     * attachToRoot has LayoutInflater's meaning: when true, the inflated view is added to root.
     */
    @NonNull
    public static AlarmButtonComponentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast throws ClassCastException if the binding the library creates for this layout is not
     * of this type.
     */
    @NonNull
    @Deprecated
    public static AlarmButtonComponentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (AlarmButtonComponentViewBinding)inflateInternal(inflater, R.layout.alarm_button_component_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AlarmButtonComponentViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, so the returned root is not added to any view
     * group.
     */
    @NonNull
    @Deprecated
    public static AlarmButtonComponentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (AlarmButtonComponentViewBinding)inflateInternal(inflater, R.layout.alarm_button_component_view, null, false, bindingComponent);
    }
    /**
     * Expects the root of a view already inflated from alarm_button_component_view, and uses the
     * default component.
     */
    public static AlarmButtonComponentViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Same cast as in inflate: a binding of another type for this layout throws
     * ClassCastException.
     */
    @Deprecated
    public static AlarmButtonComponentViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (AlarmButtonComponentViewBinding)bind(bindingComponent, view, R.layout.alarm_button_component_view);
    }
}

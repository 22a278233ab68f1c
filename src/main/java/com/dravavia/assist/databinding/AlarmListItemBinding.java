/*
 * Exposes the icon, card and four text views of one alarm list row, with static helpers that
 * inflate the alarm_list_item layout or attach to a view already inflated from it. The row has no
 * bindable values, so a holder of this type only gives access to the views; text and images are
 * set by whoever holds it. Each inflate overload ends in inflateInternal and each bind overload in
 * the base-class lookup, with the default component when none is given.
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

import com.google.android.material.card.MaterialCardView;
import com.dravavia.assist.R;

public abstract class AlarmListItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView alarmListIcon;

    /**
     * The card is the layout's root view, handed in from slot 0, so it is the same view as the
     * binding root.
     */
    @NonNull
    public final MaterialCardView alarmListItem;

    @NonNull
    public final AppCompatTextView alarmListItemAddress;

    @NonNull
    public final AppCompatTextView alarmListItemTime;

    @NonNull
    public final AppCompatTextView alarmListItemTitle;

    @NonNull
    public final AppCompatTextView alarmListType;

    /**
     * The base constructor runs first; the views are already resolved by the subclass and are only
     * stored here.
     */
    protected AlarmListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView alarmListIcon, MaterialCardView alarmListItem,
            AppCompatTextView alarmListItemAddress, AppCompatTextView alarmListItemTime,
            AppCompatTextView alarmListItemTitle, AppCompatTextView alarmListType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alarmListIcon = alarmListIcon;
        this.alarmListItem = alarmListItem;
        this.alarmListItemAddress = alarmListItemAddress;
        this.alarmListItemTime = alarmListItemTime;
        this.alarmListItemTitle = alarmListItemTitle;
        this.alarmListType = alarmListType;
    }

    @NonNull
    public static AlarmListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // This is the common path: it supplies DataBindingUtil's default component and delegates
        // to the deprecated four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlarmListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AlarmListItemBinding>inflateInternal(inflater, R.layout.alarm_list_item, root, attachToRoot, component);
    }

    @NonNull
    public static AlarmListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static AlarmListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The parent is null and attachToRoot is false, so the row view is returned unattached and
        // the caller decides where it goes.
        return ViewDataBinding.<AlarmListItemBinding>inflateInternal(inflater, R.layout.alarm_list_item, null, false, component);
    }

    public static AlarmListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AlarmListItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Because the component is the first argument, this resolves to ViewDataBinding's static
        // bind, and the cast assumes the view was inflated from alarm_list_item.
        return (AlarmListItemBinding)bind(component, view, R.layout.alarm_list_item);
    }
}

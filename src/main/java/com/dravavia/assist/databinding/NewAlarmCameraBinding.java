/*
 * Declares references for the camera alarm screen: a WebView, a RecyclerView, title and
 * camera-name texts, three image views and a ConstraintLayout. It also holds a nested
 * AlarmButtonComponentViewBinding in place of a single view. Like the menu binding it is abstract.
 * Its inflate and bind methods hand R.layout.new_alarm_camera to ViewDataBinding, which returns
 * the concrete subclass that fills the fields through the protected constructor.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavia.assist.R;

public abstract class NewAlarmCameraBinding extends ViewDataBinding {
  /**
   * A binding object rather than a view, so its views are reached through that binding's own
   * fields.
   */
  @NonNull
  public final AlarmButtonComponentViewBinding alarmButtonComponentView;

  @NonNull
  public final AppCompatImageView alarmLogs;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatTextView cameraName;

  @NonNull
  public final AppCompatImageView menu;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final WebView webViewCamera;

  /**
   * Called by the concrete subclass after it has located the views. _localFieldCount sizes the
   * base class's tracking of observable fields.
   */
  protected NewAlarmCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AlarmButtonComponentViewBinding alarmButtonComponentView, AppCompatImageView alarmLogs,
      AppCompatImageView back, AppCompatTextView cameraName, AppCompatImageView menu,
      RecyclerView recyclerView, ConstraintLayout rootLayout, AppCompatTextView title,
      WebView webViewCamera) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmButtonComponentView = alarmButtonComponentView;
    this.alarmLogs = alarmLogs;
    this.back = back;
    this.cameraName = cameraName;
    this.menu = menu;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.title = title;
    this.webViewCamera = webViewCamera;
  }

  @NonNull
  public static NewAlarmCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewAlarmCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot through to inflation, so true leaves the new tree inside root.
    return ViewDataBinding.<NewAlarmCameraBinding>inflateInternal(inflater, R.layout.new_alarm_camera, root, attachToRoot, component);
  }

  @NonNull
  public static NewAlarmCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewAlarmCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false, so the result is detached.
    return ViewDataBinding.<NewAlarmCameraBinding>inflateInternal(inflater, R.layout.new_alarm_camera, null, false, component);
  }

  public static NewAlarmCameraBinding bind(@NonNull View view) {
    // Binds a tree already inflated from new_alarm_camera.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewAlarmCameraBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding for this layout ID, and the cast narrows it to this
    // type.
    return (NewAlarmCameraBinding)bind(component, view, R.layout.new_alarm_camera);
  }
}

/*
 * Holds the views of the new-alarm layout under a LinearLayout root: three texts and an icon with
 * app IDs, plus the TabHost, its TabWidget and the tab content frame with platform IDs. inflate
 * expands R.layout.new_alarm and passes the root to bind. bind resolves the app IDs first, then
 * the android.R tab IDs, and builds the holder only when all seven views are found. Otherwise it
 * throws with the missing view's resource name.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavia.assist.R;

public final class NewAlarmBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to LinearLayout, so a different root type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView newalarmClockText;

  @NonNull
  public final TextView newalarmHeaderText;

  @NonNull
  public final ImageView newalarmIcon;

  @NonNull
  public final TextView newalarmPendingalarmText;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabHost tabhost;

  @NonNull
  public final TabWidget tabs;

  private NewAlarmBinding(@NonNull LinearLayout rootView, @NonNull TextView newalarmClockText,
      @NonNull TextView newalarmHeaderText, @NonNull ImageView newalarmIcon,
      @NonNull TextView newalarmPendingalarmText, @NonNull FrameLayout tabcontent,
      @NonNull TabHost tabhost, @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.newalarmClockText = newalarmClockText;
    this.newalarmHeaderText = newalarmHeaderText;
    this.newalarmIcon = newalarmIcon;
    this.newalarmPendingalarmText = newalarmPendingalarmText;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewAlarmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params, and the view is added by
    // hand. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.new_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewAlarmBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // id keeps the ID being checked. If newalarm_icon is missing, the two text lookups before it
    // pass and the exception names R.id.newalarm_icon.
    missingId: {
      id = R.id.newalarm_clock_text;
      TextView newalarmClockText = ViewBindings.findChildViewById(rootView, id);
      if (newalarmClockText == null) {
        break missingId;
      }

      id = R.id.newalarm_header_text;
      TextView newalarmHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (newalarmHeaderText == null) {
        break missingId;
      }

      id = R.id.newalarm_icon;
      ImageView newalarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (newalarmIcon == null) {
        break missingId;
      }

      id = R.id.newalarm_pendingalarm_text;
      TextView newalarmPendingalarmText = ViewBindings.findChildViewById(rootView, id);
      if (newalarmPendingalarmText == null) {
        break missingId;
      }

      // TabHost's setup looks up its tab widget and content frame by these android.R IDs, so they
      // are looked up under those IDs instead of app IDs.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the TabHost must be nested inside the
      // LinearLayout root and cannot be the root itself.
      id = android.R.id.tabhost;
      TabHost tabhost = ViewBindings.findChildViewById(rootView, id);
      if (tabhost == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new NewAlarmBinding((LinearLayout) rootView, newalarmClockText, newalarmHeaderText,
          newalarmIcon, newalarmPendingalarmText, tabcontent, tabhost, tabs);
    }
    // Converts the numeric ID to its full resource name, which covers the android package IDs too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

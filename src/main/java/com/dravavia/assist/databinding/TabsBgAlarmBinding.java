/*
 * Binds the tabs_bg_alarm layout, whose LinearLayout root is itself exposed as tabsLayout
 * alongside a child text view, tabsText. inflate creates the tree and delegates to bind, and bind
 * can also wrap a tree inflated elsewhere. rootView and tabsLayout refer to the same object, so
 * changes made through one are seen through the other.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavia.assist.R;

public final class TabsBgAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout tabsLayout;

  @NonNull
  public final TextView tabsText;

  private TabsBgAlarmBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout tabsLayout,
      @NonNull TextView tabsText) {
    this.rootView = rootView;
    this.tabsLayout = tabsLayout;
    this.tabsText = tabsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabsBgAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabsBgAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. The tree is attached below on
    // request, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.tabs_bg_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabsBgAlarmBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast rather than searched, so a root that is not a LinearLayout throws
      // ClassCastException before any lookup runs.
      LinearLayout tabsLayout = (LinearLayout) rootView;

      // tabsText is the only lookup, so the exception below can only name tabsText.
      id = R.id.tabsText;
      TextView tabsText = ViewBindings.findChildViewById(rootView, id);
      if (tabsText == null) {
        break missingId;
      }

      return new TabsBgAlarmBinding((LinearLayout) rootView, tabsLayout, tabsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

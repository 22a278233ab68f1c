/*
 * Holds the four views of the navigation header layout, an availability switch and three text
 * views, under a ConstraintLayout root. inflate expands R.layout.nav_header_main and passes the
 * root to bind. bind looks each view up by ID and constructs the holder only when all four exist.
 * Otherwise it throws with the missing view's resource name.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dravavia.assist.R;

public final class NavHeaderMainBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to ConstraintLayout, so a different root
   * type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchMaterial availabilitySwitch;

  @NonNull
  public final AppCompatTextView currentAvailabilityStatus;

  @NonNull
  public final AppCompatTextView currentAvailabilityStatusHelper;

  @NonNull
  public final AppCompatTextView statusHeader;

  private NavHeaderMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchMaterial availabilitySwitch,
      @NonNull AppCompatTextView currentAvailabilityStatus,
      @NonNull AppCompatTextView currentAvailabilityStatusHelper,
      @NonNull AppCompatTextView statusHeader) {
    this.rootView = rootView;
    this.availabilitySwitch = availabilitySwitch;
    this.currentAvailabilityStatus = currentAvailabilityStatus;
    this.currentAvailabilityStatusHelper = currentAvailabilityStatusHelper;
    this.statusHeader = statusHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params, and the view is then
    // added by hand. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // id tracks the lookup in progress. If only statusHeader is absent, the first three lookups
    // pass, the break leaves id as R.id.statusHeader, and the exception names it.
    missingId: {
      id = R.id.availabilitySwitch;
      SwitchMaterial availabilitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (availabilitySwitch == null) {
        break missingId;
      }

      id = R.id.currentAvailabilityStatus;
      AppCompatTextView currentAvailabilityStatus = ViewBindings.findChildViewById(rootView, id);
      if (currentAvailabilityStatus == null) {
        break missingId;
      }

      id = R.id.currentAvailabilityStatusHelper;
      AppCompatTextView currentAvailabilityStatusHelper = ViewBindings.findChildViewById(rootView, id);
      if (currentAvailabilityStatusHelper == null) {
        break missingId;
      }

      id = R.id.statusHeader;
      AppCompatTextView statusHeader = ViewBindings.findChildViewById(rootView, id);
      if (statusHeader == null) {
        break missingId;
      }

      // Reached only after all four lookups returned a view.
      return new NavHeaderMainBinding((ConstraintLayout) rootView, availabilitySwitch,
          currentAvailabilityStatus, currentAvailabilityStatusHelper, statusHeader);
    }
    // Converts the numeric ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

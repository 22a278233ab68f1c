/*
 * Holds typed references to the views of the new_alarm_detail_old layout: a LinearLayout root with
 * two buttons, eight text views and a table. inflate creates the layout and then calls bind, which
 * looks up each required child by ID. The binding is built only when every child is found. The
 * lookup stops at the first missing view and throws a NullPointerException naming that ID, so a
 * returned binding always has every field set.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavia.assist.R;

public final class NewAlarmDetailOldBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, unlike the public child view fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button newalarmAcceptbutton;

  @NonNull
  public final Button newalarmRejectbutton;

  @NonNull
  public final TextView newalarmaddressText;

  @NonNull
  public final TextView newalarmaddressTextHeader;

  @NonNull
  public final TextView newalarmdetailsText;

  @NonNull
  public final TextView newalarmdetailsTextHeader;

  @NonNull
  public final TextView newalarmnameText;

  @NonNull
  public final TextView newalarmnameTextHeader;

  @NonNull
  public final TextView newalarmphoneText;

  @NonNull
  public final TextView newalarmphoneTextHeader;

  @NonNull
  public final TableLayout tableLayoutNewalarm;

  /**
   * Private, so instances come only from bind, which checks every argument for null first.
   */
  private NewAlarmDetailOldBinding(@NonNull LinearLayout rootView,
      @NonNull Button newalarmAcceptbutton, @NonNull Button newalarmRejectbutton,
      @NonNull TextView newalarmaddressText, @NonNull TextView newalarmaddressTextHeader,
      @NonNull TextView newalarmdetailsText, @NonNull TextView newalarmdetailsTextHeader,
      @NonNull TextView newalarmnameText, @NonNull TextView newalarmnameTextHeader,
      @NonNull TextView newalarmphoneText, @NonNull TextView newalarmphoneTextHeader,
      @NonNull TableLayout tableLayoutNewalarm) {
    this.rootView = rootView;
    this.newalarmAcceptbutton = newalarmAcceptbutton;
    this.newalarmRejectbutton = newalarmRejectbutton;
    this.newalarmaddressText = newalarmaddressText;
    this.newalarmaddressTextHeader = newalarmaddressTextHeader;
    this.newalarmdetailsText = newalarmdetailsText;
    this.newalarmdetailsTextHeader = newalarmdetailsTextHeader;
    this.newalarmnameText = newalarmnameText;
    this.newalarmnameTextHeader = newalarmnameTextHeader;
    this.newalarmphoneText = newalarmphoneText;
    this.newalarmphoneTextHeader = newalarmphoneTextHeader;
    this.tableLayoutNewalarm = tableLayoutNewalarm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewAlarmDetailOldBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewAlarmDetailOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the root view itself is returned, while the
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.new_alarm_detail_old, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewAlarmDetailOldBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it names the view that was missing.
    int id;
    // In this labeled block, any break skips the return and jumps to the error path below.
    missingId: {
      id = R.id.newalarm_acceptbutton;
      // findChildViewById searches rootView's hierarchy and returns null when no view has this ID.
      Button newalarmAcceptbutton = ViewBindings.findChildViewById(rootView, id);
      if (newalarmAcceptbutton == null) {
        break missingId;
      }

      id = R.id.newalarm_rejectbutton;
      Button newalarmRejectbutton = ViewBindings.findChildViewById(rootView, id);
      if (newalarmRejectbutton == null) {
        break missingId;
      }

      id = R.id.newalarmaddress_text;
      TextView newalarmaddressText = ViewBindings.findChildViewById(rootView, id);
      if (newalarmaddressText == null) {
        break missingId;
      }

      id = R.id.newalarmaddress_text_header;
      TextView newalarmaddressTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (newalarmaddressTextHeader == null) {
        break missingId;
      }

      id = R.id.newalarmdetails_text;
      TextView newalarmdetailsText = ViewBindings.findChildViewById(rootView, id);
      if (newalarmdetailsText == null) {
        break missingId;
      }

      id = R.id.newalarmdetails_text_header;
      TextView newalarmdetailsTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (newalarmdetailsTextHeader == null) {
        break missingId;
      }

      id = R.id.newalarmname_text;
      TextView newalarmnameText = ViewBindings.findChildViewById(rootView, id);
      if (newalarmnameText == null) {
        break missingId;
      }

      id = R.id.newalarmname_text_header;
      TextView newalarmnameTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (newalarmnameTextHeader == null) {
        break missingId;
      }

      id = R.id.newalarmphone_text;
      TextView newalarmphoneText = ViewBindings.findChildViewById(rootView, id);
      if (newalarmphoneText == null) {
        break missingId;
      }

      id = R.id.newalarmphone_text_header;
      TextView newalarmphoneTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (newalarmphoneTextHeader == null) {
        break missingId;
      }

      id = R.id.tableLayout_newalarm;
      TableLayout tableLayoutNewalarm = ViewBindings.findChildViewById(rootView, id);
      if (tableLayoutNewalarm == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new NewAlarmDetailOldBinding((LinearLayout) rootView, newalarmAcceptbutton,
          newalarmRejectbutton, newalarmaddressText, newalarmaddressTextHeader,
          newalarmdetailsText, newalarmdetailsTextHeader, newalarmnameText,
          newalarmnameTextHeader, newalarmphoneText, newalarmphoneTextHeader,
          tableLayoutNewalarm);
    }
    // getResourceName gives the full resource name, in package:id/entry form such as the package
    // followed by :id/newalarm_rejectbutton, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a partly filled binding is never created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the nfc_scanned layout to typed fields. inflate builds the view tree and hands its root
 * to bind, which looks up an accept button, a reject button, an image and a header text by id and
 * stores them with the root. Callers can inflate a new tree or call bind on a tree they already
 * have. Either route yields the same kind of object, whose fields point straight at those views
 * with no further lookups.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavia.assist.R;

public final class NfcScannedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button alertboxAcceptbutton;

  @NonNull
  public final ImageView alertboxImage;

  @NonNull
  public final Button alertboxRejectbutton;

  @NonNull
  public final TextView alertboxTextHeader;

  private NfcScannedBinding(@NonNull LinearLayout rootView, @NonNull Button alertboxAcceptbutton,
      @NonNull ImageView alertboxImage, @NonNull Button alertboxRejectbutton,
      @NonNull TextView alertboxTextHeader) {
    this.rootView = rootView;
    this.alertboxAcceptbutton = alertboxAcceptbutton;
    this.alertboxImage = alertboxImage;
    this.alertboxRejectbutton = alertboxRejectbutton;
    this.alertboxTextHeader = alertboxTextHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NfcScannedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NfcScannedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent's layout params
    // while attaching stays under this method's control. If attachToParent is true and parent is
    // null, the call ends in a NullPointerException at addView.
    View root = inflater.inflate(R.layout.nfc_scanned, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfcScannedBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The labeled block runs each lookup in a fixed order. The first null breaks out while id
    // still holds that view's id, so only that view is named. For example, if alertbox_image is
    // absent, the message names alertbox_image and the two later lookups are skipped.
    missingId: {
      id = R.id.alertbox_acceptbutton;
      Button alertboxAcceptbutton = ViewBindings.findChildViewById(rootView, id);
      if (alertboxAcceptbutton == null) {
        break missingId;
      }

      id = R.id.alertbox_image;
      ImageView alertboxImage = ViewBindings.findChildViewById(rootView, id);
      if (alertboxImage == null) {
        break missingId;
      }

      id = R.id.alertbox_rejectbutton;
      Button alertboxRejectbutton = ViewBindings.findChildViewById(rootView, id);
      if (alertboxRejectbutton == null) {
        break missingId;
      }

      id = R.id.alertbox_text_header;
      TextView alertboxTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (alertboxTextHeader == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a LinearLayout; any other root type
      // throws ClassCastException.
      return new NfcScannedBinding((LinearLayout) rootView, alertboxAcceptbutton, alertboxImage,
          alertboxRejectbutton, alertboxTextHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

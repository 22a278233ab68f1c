/*
 * View binding for the alertbox layout, with a LinearLayout root holding two buttons, an image and
 * two text views. inflate always inflates without attaching, adds the root to the parent only when
 * asked, and then hands off to bind. bind looks up each child by id in a fixed order and either
 * builds the immutable holder or throws, naming the first id that was not found.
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

/**
 * Final and with a private constructor, so instances come only from inflate or bind.
 */
public final class AlertboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button alertboxAcceptbutton;

  @NonNull
  public final ImageView alertboxImage;

  @NonNull
  public final TextView alertboxPendingalarmText;

  @NonNull
  public final Button alertboxRejectbutton;

  @NonNull
  public final TextView alertboxTextHeader;

  private AlertboxBinding(@NonNull LinearLayout rootView, @NonNull Button alertboxAcceptbutton,
      @NonNull ImageView alertboxImage, @NonNull TextView alertboxPendingalarmText,
      @NonNull Button alertboxRejectbutton, @NonNull TextView alertboxTextHeader) {
    this.rootView = rootView;
    this.alertboxAcceptbutton = alertboxAcceptbutton;
    this.alertboxImage = alertboxImage;
    this.alertboxPendingalarmText = alertboxPendingalarmText;
    this.alertboxRejectbutton = alertboxRejectbutton;
    this.alertboxTextHeader = alertboxTextHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertboxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent; attaching is handled on the next line.
    View root = inflater.inflate(R.layout.alertbox, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    // bind does the id lookups, so inflated and existing views follow the same path.
    return bind(root);
  }

  @NonNull
  public static AlertboxBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Each break skips the constructor call and lands on the throw below, so the first missing
    // view stops the lookup.
    missingId: {
      id = R.id.alertbox_acceptbutton;
      // findChildViewById returns null when no matching view is found under rootView.
      Button alertboxAcceptbutton = ViewBindings.findChildViewById(rootView, id);
      if (alertboxAcceptbutton == null) {
        break missingId;
      }

      id = R.id.alertbox_image;
      ImageView alertboxImage = ViewBindings.findChildViewById(rootView, id);
      if (alertboxImage == null) {
        break missingId;
      }

      id = R.id.alertbox_pendingalarm_text;
      TextView alertboxPendingalarmText = ViewBindings.findChildViewById(rootView, id);
      if (alertboxPendingalarmText == null) {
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

      // rootView must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new AlertboxBinding((LinearLayout) rootView, alertboxAcceptbutton, alertboxImage,
          alertboxPendingalarmText, alertboxRejectbutton, alertboxTextHeader);
    }
    // getResourceName turns the integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, rather than a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

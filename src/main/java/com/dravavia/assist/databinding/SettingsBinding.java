/*
 * Binds the settings layout to its image and header text views. inflate produces the tree from
 * R.layout.settings and delegates to bind, which finds both views by id under a LinearLayout root
 * and keeps them with the root. Calling bind on an existing tree skips inflation but applies the
 * same checks.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavia.assist.R;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alertboxImage;

  @NonNull
  public final TextView alertboxTextHeader;

  private SettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView alertboxImage,
      @NonNull TextView alertboxTextHeader) {
    this.rootView = rootView;
    this.alertboxImage = alertboxImage;
    this.alertboxTextHeader = alertboxTextHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only informs layout params at this step; attachment follows through addView when
    // requested, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The image is checked before the header, so if both are absent the message names
    // alertbox_image. The same ids occur in the nfc_scanned binding, but each class only searches
    // under the root passed to its own bind.
    missingId: {
      id = R.id.alertbox_image;
      ImageView alertboxImage = ViewBindings.findChildViewById(rootView, id);
      if (alertboxImage == null) {
        break missingId;
      }

      id = R.id.alertbox_text_header;
      TextView alertboxTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (alertboxTextHeader == null) {
        break missingId;
      }

      return new SettingsBinding((LinearLayout) rootView, alertboxImage, alertboxTextHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

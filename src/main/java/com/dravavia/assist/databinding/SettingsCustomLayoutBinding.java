/*
 * Binds the settings_custom_layout layout: a ConstraintLayout root with a divider, a shutDown
 * frame, and the shutdown header and text views. inflate creates the tree from that layout and
 * passes it to bind, which resolves the four views by id in a fixed order and keeps them with the
 * root. The divider is held as a plain View, so any view type placed under that id is accepted.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavia.assist.R;

public final class SettingsCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout shutDown;

  @NonNull
  public final AppCompatTextView shutdownHeader;

  @NonNull
  public final TextView shutdownText;

  private SettingsCustomLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FrameLayout shutDown, @NonNull AppCompatTextView shutdownHeader,
      @NonNull TextView shutdownText) {
    this.rootView = rootView;
    this.divider = divider;
    this.shutDown = shutDown;
    this.shutdownHeader = shutdownHeader;
    this.shutdownText = shutdownText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached so parent only supplies layout params. It is attached below
    // only on request, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.settings_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsCustomLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in the order divider, shutDown, shutdownHeader, shutdownText, and the first
    // missing one stops the block with id set to it. For example, if only shutdownText is absent,
    // three lookups succeed and the message names shutdownText.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.shutDown;
      // findChildViewById is generic, so if the view under shutDown is not a FrameLayout this
      // assignment throws ClassCastException rather than producing the missing-id message.
      FrameLayout shutDown = ViewBindings.findChildViewById(rootView, id);
      if (shutDown == null) {
        break missingId;
      }

      id = R.id.shutdownHeader;
      AppCompatTextView shutdownHeader = ViewBindings.findChildViewById(rootView, id);
      if (shutdownHeader == null) {
        break missingId;
      }

      id = R.id.shutdownText;
      TextView shutdownText = ViewBindings.findChildViewById(rootView, id);
      if (shutdownText == null) {
        break missingId;
      }

      return new SettingsCustomLayoutBinding((ConstraintLayout) rootView, divider, shutDown,
          shutdownHeader, shutdownText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

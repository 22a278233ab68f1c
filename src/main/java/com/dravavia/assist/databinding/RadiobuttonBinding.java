/*
 * Binds the radiobutton layout, whose LinearLayout root holds one radio button with id
 * radioButtonURLCaption. inflate creates the tree and passes it to bind. bind can also be called
 * on a tree inflated elsewhere, and either way the returned object keeps the root and the button
 * for direct access.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavia.assist.R;

public final class RadiobuttonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButtonURLCaption;

  private RadiobuttonBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButtonURLCaption) {
    this.rootView = rootView;
    this.radioButtonURLCaption = radioButtonURLCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadiobuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadiobuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent supply layout params. Attaching then happens in one
    // place below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.radiobutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadiobuttonBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // With a single lookup, a missing button ends in the exception below naming
    // radioButtonURLCaption. A root that is not a LinearLayout fails the cast with
    // ClassCastException instead.
    missingId: {
      id = R.id.radioButtonURLCaption;
      RadioButton radioButtonURLCaption = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonURLCaption == null) {
        break missingId;
      }

      return new RadiobuttonBinding((LinearLayout) rootView, radioButtonURLCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

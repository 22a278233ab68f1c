/*
 * Binds the group_list layout without data expressions. The root RelativeLayout holds a
 * CheckBoxImageView, a header image and a header text. inflate always inflates detached and then
 * adds the view to the parent if asked. bind looks up each required child by id and returns a
 * binding only when all three are found; otherwise it throws NullPointerException naming the first
 * missing id.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavia.assist.CheckBoxImageView;
import com.dravavia.assist.R;

public final class GroupListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBoxImageView checkBox;

  @NonNull
  public final ImageView imgGroupHeader;

  @NonNull
  public final TextView textGroupHeader;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found.
   */
  private GroupListBinding(@NonNull RelativeLayout rootView, @NonNull CheckBoxImageView checkBox,
      @NonNull ImageView imgGroupHeader, @NonNull TextView textGroupHeader) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imgGroupHeader = imgGroupHeader;
    this.textGroupHeader = textGroupHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to one error path, with id still holding the id that was not
    // found. For example, if imgGroupHeader is absent, the error names R.id.imgGroupHeader even
    // though checkBox was found.
    missingId: {
      id = R.id.checkBox;
      CheckBoxImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.imgGroupHeader;
      ImageView imgGroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgGroupHeader == null) {
        break missingId;
      }

      id = R.id.textGroupHeader;
      TextView textGroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (textGroupHeader == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new GroupListBinding((RelativeLayout) rootView, checkBox, imgGroupHeader,
          textGroupHeader);
    }
    // getResourceName returns the full package:type/name form, which makes the error message
    // specific.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

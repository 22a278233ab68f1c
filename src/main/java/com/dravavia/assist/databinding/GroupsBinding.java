/*
 * Binds the groups layout, whose root LinearLayout contains a header text, an OK button and an
 * ExpandableListView. inflate creates the view detached and adds it to the parent only when asked.
 * bind searches the children for the three ids in that order and builds the binding only if all of
 * them are present. Otherwise it throws NullPointerException naming the first id it failed to
 * find.
 */
package com.dravavia.assist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravavia.assist.R;

public final class GroupsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alamrgroupHeader;

  @NonNull
  public final Button btnOkGroups;

  @NonNull
  public final ExpandableListView expandableListviewGroup;

  /**
   * Private so that a binding cannot exist without all three views, which bind checks before
   * calling this.
   */
  private GroupsBinding(@NonNull LinearLayout rootView, @NonNull TextView alamrgroupHeader,
      @NonNull Button btnOkGroups, @NonNull ExpandableListView expandableListviewGroup) {
    this.rootView = rootView;
    this.alamrgroupHeader = alamrgroupHeader;
    this.btnOkGroups = btnOkGroups;
    this.expandableListviewGroup = expandableListviewGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches directly; addView below does it, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps out with id holding the missing id. Because the checks run in order, a
    // missing header text is reported even if the button is absent too.
    missingId: {
      id = R.id.alamrgroup_header;
      TextView alamrgroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (alamrgroupHeader == null) {
        break missingId;
      }

      id = R.id.btn_ok_groups;
      Button btnOkGroups = ViewBindings.findChildViewById(rootView, id);
      if (btnOkGroups == null) {
        break missingId;
      }

      id = R.id.expandable_listview_group;
      ExpandableListView expandableListviewGroup = ViewBindings.findChildViewById(rootView, id);
      if (expandableListviewGroup == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new GroupsBinding((LinearLayout) rootView, alamrgroupHeader, btnOkGroups,
          expandableListviewGroup);
    }
    // Turns the numeric id into its full resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Implements GroupItemNewKeepBinding, mapping six views into an array and driving the action
 * button from isChecked. setIsChecked or setVariable with id 10 sets dirty bit 0x1, and
 * invalidateAll sets 0x2, each followed by a rebind request. In executeBindings, any bit in 0x3
 * makes isChecked choose a matched set of three values for the label text, the label colour and
 * the button background. When isChecked is true, these are the leave string, black text and the
 * leave background. When it is false or null, they are the join string, white text and the join
 * background.
 */
package com.dravavia.assist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public class GroupItemNewKeepBindingImpl extends GroupItemNewKeepBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Only slots 3 through 5 are found by id. Slots 0 to 2 (the root layout, the action button and
    // its label) are the views whose tags the constructor clears.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.name, 3);
    sViewsWithIds.put(R.id.viewMembers, 4);
    sViewsWithIds.put(R.id.divider, 5);
  }

  public GroupItemNewKeepBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 6 is the slot count, indices 0 through 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private GroupItemNewKeepBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 means no observable fields are tracked, so onFieldChange has nothing to react to and
    // returns false.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[4]
        );
    this.actionButton.setTag(null);
    this.actionButtonText.setTag(null);
    this.relGroupMember.setTag(null);
    setRootTag(root);
    // Forces the first pass to apply the join state, because isChecked is still null at this
    // point.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites any pending bits with 0x2; since 0x2 is inside the 0x3 mask, the whole button
        // is refreshed on the next pass.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 10 is accepted. Any other id is ignored and reported as false, and a non-Boolean
    // value fails the cast with ClassCastException.
    if (10 == variableId) {
      setIsChecked((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsChecked(@Nullable Boolean IsChecked) {
    this.mIsChecked = IsChecked;
    synchronized(this) {
      // The OR keeps any bits already pending, and the lock guards against a concurrent
      // executeBindings clearing them at the same moment.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags as one step means a change made during the pass raises a new
      // bit and triggers another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean isCheckedBoolean = false;
    java.lang.String actionButtonJavaLangObjectNullActionButtonAndroidStringAlarmGroupsItemJoinActionButtonAndroidStringAlarmGroupsItemLeave = null;
    int actionButtonTextAndroidColorBlackActionButtonTextAndroidColorWhite = 0;
    java.lang.Boolean isChecked = mIsChecked;
    android.graphics.drawable.Drawable actionButtonGetDrawableIsCheckedActionButtonGetContextGetDrawableActionButtonGetDrawableIsCheckedActionButtonGetContextGetDrawable = null;

    if ((dirtyFlags & 0x3L) != 0) {
       // safeUnbox turns null into false. A missing value therefore shows the join label, white
       // text and the join background.
       isCheckedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(isChecked);

        if((dirtyFlags & 0x3L) != 0) {
            if(isCheckedBoolean) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(isCheckedBoolean) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        if (isCheckedBoolean) {
            // Both strings are read through the label's own resources, so they follow that view's
            // context configuration.
            actionButtonJavaLangObjectNullActionButtonAndroidStringAlarmGroupsItemJoinActionButtonAndroidStringAlarmGroupsItemLeave = actionButtonText.getResources().getString(R.string.alarm_groups_item_leave);
        } else {
            actionButtonJavaLangObjectNullActionButtonAndroidStringAlarmGroupsItemJoinActionButtonAndroidStringAlarmGroupsItemLeave = actionButtonText.getResources().getString(R.string.alarm_groups_item_join);
        }
       // Resolves the colour resource through the label's context, giving black text when checked
       // and white text otherwise.
       actionButtonTextAndroidColorBlackActionButtonTextAndroidColorWhite = androidx.databinding.ViewDataBinding.getColorFromResource(actionButtonText, isCheckedBoolean ? R.color.black : R.color.white);
       // AppCompatResources loads the drawable through the button's context, with the leave
       // background when checked and the join background otherwise.
       actionButtonGetDrawableIsCheckedActionButtonGetContextGetDrawableActionButtonGetDrawableIsCheckedActionButtonGetContextGetDrawable = AppCompatResources.getDrawable(actionButton.getContext(), isCheckedBoolean ? R.drawable.alarm_group_item_button_leave_background : R.drawable.alarm_group_item_button_join_background);
    }
    // All three setters share one mask, so the background, text and colour always change together
    // and cannot show a mixed state.
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.actionButton, actionButtonGetDrawableIsCheckedActionButtonGetContextGetDrawableActionButtonGetDrawableIsCheckedActionButtonGetContextGetDrawable);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButtonText, actionButtonJavaLangObjectNullActionButtonAndroidStringAlarmGroupsItemJoinActionButtonAndroidStringAlarmGroupsItemLeave);
      this.actionButtonText.setTextColor(actionButtonTextAndroidColorBlackActionButtonTextAndroidColorWhite);
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces the value with 0x2.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): isChecked
      flag 1 (0x2L): null
      flags 2-7 (0x4L-0x80L): false and true branches of isChecked
    flag mapping end*/
}

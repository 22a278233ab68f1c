/*
 * Implements GroupItemNewBinding by finding the layout's views into an eight-slot array and
 * tracking pending work as bits in mDirtyFlags. Setting isChecked, either directly or through
 * setVariable with id 10, sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the flags under the object's lock. If either bit was set, it
 * unboxes isChecked and writes it into the toggle switch, which is the only view driven by data.
 */
package com.dravavia.assist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public class GroupItemNewBindingImpl extends GroupItemNewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Maps view ids to array slots 2 through 7. Slots 0 and 1 (the root layout and the toggle)
    // have no entry here; they are the views whose tags the constructor clears.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.topDivider, 2);
    sViewsWithIds.put(R.id.name, 3);
    sViewsWithIds.put(R.id.viewMembers, 4);
    sViewsWithIds.put(R.id.memberCountLayout, 5);
    sViewsWithIds.put(R.id.memberCount, 6);
    sViewsWithIds.put(R.id.divider, 7);
  }

  public GroupItemNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 8 is the slot count, covering indices 0 through 7 used in the constructor below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private GroupItemNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observable fields are watched, which is why onFieldChange always returns
    // false.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[7]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (com.google.android.material.card.MaterialCardView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[1]
        , (android.view.View) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
    this.relGroupMember.setTag(null);
    this.toggle.setTag(null);
    setRootTag(root);
    // Marks everything dirty, so the first binding pass writes the initial isChecked into the
    // toggle; at that point the value is still null, so the toggle is unchecked.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so a pending 0x1 is replaced. Both bits fall inside the 0x3
        // mask, so the pass does the same work either way.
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
    // 10 is the id for isChecked. Any other id leaves state unchanged and returns false, and a
    // value that is not a Boolean throws ClassCastException at the cast.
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
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags together under the lock. A setIsChecked that runs during this
      // pass then sets a fresh bit and schedules another pass, so that change is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean isCheckedGet = false;
    java.lang.Boolean isChecked = mIsChecked;

    if ((dirtyFlags & 0x3L) != 0) {
       // safeUnbox maps null to false, so a null isChecked leaves the switch unchecked.
       isCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(isChecked);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggle, isCheckedGet);
    }
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2 before
   * any pass runs.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): isChecked
      flag 1 (0x2L): null
    flag mapping end*/
}

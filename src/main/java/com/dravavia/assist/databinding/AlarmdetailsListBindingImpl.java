/*
 * Concrete binding for alarmdetails_list, built on a 7-slot array: slot 0 is the outer
 * FrameLayout, slot 1 is the included alarm_button_component_view, and slots 2–6 are the views
 * with ids. mapBindings fills the array, and the private constructor casts slots into the parent's
 * fields. mDirtyFlags, guarded by synchronized(this), uses 0x2 as the invalidate-all bit and 0x1
 * for a change in the included binding. Both invalidation and execution are passed on to that
 * included binding.
 */
package com.dravavia.assist.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public class AlarmdetailsListBindingImpl extends AlarmdetailsListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 7 matches the slot count. setIncludes places the alarm_button_component_view include, found
    // under slot 0, into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
        new String[] {"alarm_button_component_view"},
        new int[] {1},
        new int[] {R.layout.alarm_button_component_view});
    sViewsWithIds = new SparseIntArray();
    // Slots 2–6, for example R.id.recyclerView → 6, which the constructor casts to RecyclerView.
    sViewsWithIds.put(R.id.back, 2);
    sViewsWithIds.put(R.id.alarmLogs, 3);
    sViewsWithIds.put(R.id.header, 4);
    sViewsWithIds.put(R.id.divider, 5);
    sViewsWithIds.put(R.id.recyclerView, 6);
  }
  @NonNull
  private final android.widget.FrameLayout rootView;

  public AlarmdetailsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root once and returns an Object[7] indexed by the static tables.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private AlarmdetailsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order follows the parent constructor, so bindings[3] (alarmLogs) comes before
    // bindings[2] (back).
    super(bindingComponent, root, 1
        , (com.dravavia.assist.databinding.AlarmButtonComponentViewBinding) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (android.view.View) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        );
    // Tracks the included binding as local field 0.
    setContainedBinding(this.alarmButtonComponentView);
    this.rootView = (android.widget.FrameLayout) bindings[0];
    // Clears the layout marker tag after mapping has consumed it.
    this.rootView.setTag(null);
    // Lets a later bind on this root find this instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the all bit 0x2 and drops any earlier bits, including the all-ones initial
        // value.
        mDirtyFlags = 0x2L;
    }
    // The child keeps its own dirty state and needs its own invalidation.
    alarmButtonComponentView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True if this mask is non-zero or the included binding still has work.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (alarmButtonComponentView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // The included layout observes with the same owner.
    super.setLifecycleOwner(lifecycleOwner);
    alarmButtonComponentView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the included binding, is observed.
    switch (localFieldId) {
      case 0 :
        return onChangeAlarmButtonComponentView((com.dravavia.assist.databinding.AlarmButtonComponentViewBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAlarmButtonComponentView(AlarmButtonComponentViewBinding AlarmButtonComponentView, int fieldId) {
    switch (fieldId) {
      // fieldId 0 means the whole object changed. It sets 0x1 and returns true so that a rebind is
      // scheduled.
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Cleared before the child runs, so changes during execution are kept.
      mDirtyFlags = 0;
    }
    executeBindingsOn(alarmButtonComponentView);
  }
  /**
   * All ones until invalidateAll in the constructor sets 0x2.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete binding for alarmdetail_main. Two static tables map the layout onto a 21-slot array:
 * slot 0 is the outer FrameLayout, slot 1 is the included alarm_button_component_view, and slots
 * 2–20 are the views with ids. mapBindings fills that array, and the private constructor casts
 * each slot into the parent's fields. A long bit mask, mDirtyFlags, guarded by synchronized(this),
 * records pending work: invalidateAll sets 0x4 and a change reported by the included binding sets
 * 0x1. executeBindings clears the mask and then runs the included binding's own pending work.
 */
package com.dravavia.assist.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public class AlarmdetailMainBindingImpl extends AlarmdetailMainBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The size 21 equals the slot count passed to mapBindings. setIncludes says the view in slot 0
    // contains an include tagged alarm_button_component_view, whose binding goes into slot 1 and
    // which uses R.layout.alarm_button_component_view.
    sIncludes = new ViewDataBinding.IncludedLayouts(21);
    sIncludes.setIncludes(0, 
        new String[] {"alarm_button_component_view"},
        new int[] {1},
        new int[] {R.layout.alarm_button_component_view});
    // Each id maps to its slot in the bindings array. For example, R.id.accepted maps to 7, and
    // bindings[7] becomes the accepted field in the constructor below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rootLayout, 2);
    sViewsWithIds.put(R.id.back, 3);
    sViewsWithIds.put(R.id.menu, 4);
    sViewsWithIds.put(R.id.alarmLogs, 5);
    sViewsWithIds.put(R.id.header, 6);
    sViewsWithIds.put(R.id.accepted, 7);
    sViewsWithIds.put(R.id.acceptedDivider, 8);
    sViewsWithIds.put(R.id.acceptedIcon, 9);
    sViewsWithIds.put(R.id.rejected, 10);
    sViewsWithIds.put(R.id.rejectedDivider, 11);
    sViewsWithIds.put(R.id.rejectedIcon, 12);
    sViewsWithIds.put(R.id.expired, 13);
    sViewsWithIds.put(R.id.expiredDivider, 14);
    sViewsWithIds.put(R.id.expiredIcon, 15);
    sViewsWithIds.put(R.id.remote, 16);
    sViewsWithIds.put(R.id.remoteDivider, 17);
    sViewsWithIds.put(R.id.remoteIcon, 18);
    sViewsWithIds.put(R.id.remoteChevron, 19);
    sViewsWithIds.put(R.id.bottomDivider, 20);
  }
  /**
   * The view in slot 0, which is the outermost FrameLayout of the layout.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;

  public AlarmdetailMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root's view tree once and returns an Object[21] of views and the
    // nested binding, indexed by the slots in the two static tables.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private AlarmdetailMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the count of observed local fields, where local field 0 is the included binding.
    // The arguments follow the parent constructor's parameter order, not slot order, so each cast
    // has to pair with the right index.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (android.view.View) bindings[8]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
        , (com.dravavia.assist.databinding.AlarmButtonComponentViewBinding) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (android.view.View) bindings[20]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
        , (android.view.View) bindings[14]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
        , (android.view.View) bindings[11]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
        , (android.view.View) bindings[17]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
        , (androidx.core.widget.NestedScrollView) bindings[2]
        );
    // Registers the included binding as a child so that it is tracked under local field 0 and its
    // changes reach onFieldChange.
    setContainedBinding(this.alarmButtonComponentView);
    this.rootView = (android.widget.FrameLayout) bindings[0];
    // Clears the marker tag that the layout used on this view once mapping has read it, so the
    // view is not mistaken for a binding marker later.
    this.rootView.setTag(null);
    // Stores this binding on the root view so a later bind on the same root finds it instead of
    // mapping again.
    setRootTag(root);
    // Marks everything dirty and schedules the first bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning rather than OR-ing resets the mask to the single "all" bit 0x4, which replaces
        // the all-ones initial value.
        mDirtyFlags = 0x4L;
    }
    // The included binding has its own dirty state, so it must be invalidated separately.
    alarmButtonComponentView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending if any own bit is set; otherwise the included binding is asked as well.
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
    // 13 is the only variable id this binding accepts, for noActiveAlarm. Any other id returns
    // false, so the caller learns that the layout has no such variable.
    if (13 == variableId) {
      // A non-Boolean value throws ClassCastException here.
      setNoActiveAlarm((Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setNoActiveAlarm(@Nullable Boolean NoActiveAlarm) {
    this.mNoActiveAlarm = NoActiveAlarm;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Passes the same owner down so that the included layout's observers follow the same
    // lifecycle.
    super.setLifecycleOwner(lifecycleOwner);
    alarmButtonComponentView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the included binding; any other id is not tracked and returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeAlarmButtonComponentView((com.dravavia.assist.databinding.AlarmButtonComponentViewBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAlarmButtonComponentView(AlarmButtonComponentViewBinding AlarmButtonComponentView, int fieldId) {
    switch (fieldId) {
      // fieldId 0 signals a change to the whole object. Other field ids are ignored and return
      // false, so no rebind is requested for them.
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
      // The mask is cleared before the child rebinds, so a change that arrives during execution
      // sets fresh bits instead of being lost.
      mDirtyFlags = 0;
    }
    // Runs the included binding's pending bindings as part of this pass.
    executeBindingsOn(alarmButtonComponentView);
  }
  /**
   * Field initializers run right after the super constructor returns, so the mask is all ones
   * during construction until invalidateAll replaces it with 0x4.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

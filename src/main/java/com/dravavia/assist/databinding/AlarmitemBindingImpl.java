/*
 * Concrete binding for alarmitem, using a 6-slot array with the root ConstraintLayout at slot 0
 * and five views with ids in slots 1–5, and no included layouts. mDirtyFlags, guarded by
 * synchronized(this), is set to 0x2 by invalidateAll and cleared by executeBindings. No objects
 * are observed, so onFieldChange always returns false.
 */
package com.dravavia.assist.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.Alarm_Message;
import com.dravavia.assist.R;

public class AlarmitemBindingImpl extends AlarmitemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Null because the layout has no include tags.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1–5, for example R.id.alarmType → 3, which the constructor casts to AppCompatTextView.
    sViewsWithIds.put(R.id.chevron, 1);
    sViewsWithIds.put(R.id.icon, 2);
    sViewsWithIds.put(R.id.alarmType, 3);
    sViewsWithIds.put(R.id.nameAddress, 4);
    sViewsWithIds.put(R.id.details, 5);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  public AlarmitemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the slot count: the root plus five views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private AlarmitemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observed local fields, matching the constant false from onFieldChange.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
        , (android.widget.TextView) bindings[4]
        );
    this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the marker tag once mapping has read it.
    this.rootView.setTag(null);
    // Stores the binding on the root for later bind calls.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the invalidate-all bit; the assignment replaces the all-ones initial value.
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
    // 1 is the variable id for alarm. Other ids return false, and a value that is not an
    // Alarm_Message throws ClassCastException.
    if (1 == variableId) {
      setAlarm((Alarm_Message) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setAlarm(@Nullable Alarm_Message Alarm) {
    this.mAlarm = Alarm;
  }

  @Override
  protected void executeBindings() {
    // Clearing the mask is the only work done here, so after a pass hasPendingBindings returns
    // false until the next invalidateAll.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  /**
   * All ones from construction until the constructor's invalidateAll.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

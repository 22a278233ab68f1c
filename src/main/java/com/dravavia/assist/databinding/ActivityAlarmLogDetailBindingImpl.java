/*
 * Connects the alarm log detail view tree to the fields of its abstract binding and applies
 * hasLocation to the GPS row. mapBindings fills 17 slots: slot 0 is the root FrameLayout, slot 1
 * is the included alarm button component, and slots 2 to 16 are the views with ids. setHasLocation
 * and changes in the include set bits in mDirtyFlags under the object's lock and request a rebind.
 * executeBindings then reads and clears those bits, sets the GPS row's visibility when needed and
 * rebinds the include.
 */
package com.dravavia.assist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.dravavia.assist.R;

public class ActivityAlarmLogDetailBindingImpl extends ActivityAlarmLogDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 17 covers the 15 ids below plus the root and include slots.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, 
            new String[] {"alarm_button_component_view"},
            new int[] {1},
            new int[] {com.dravavia.assist.R.layout.alarm_button_component_view});
        // Each id maps to a fixed slot, and the constructor reads the same slot numbers, so the
        // two lists must change together.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 2);
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.alarmLogs, 4);
        sViewsWithIds.put(R.id.alarmTypeValue, 5);
        sViewsWithIds.put(R.id.idValue, 6);
        sViewsWithIds.put(R.id.dateValue, 7);
        sViewsWithIds.put(R.id.alarmStartValue, 8);
        sViewsWithIds.put(R.id.departmentValue, 9);
        sViewsWithIds.put(R.id.detailsValue, 10);
        sViewsWithIds.put(R.id.locationHeader, 11);
        sViewsWithIds.put(R.id.locationValue, 12);
        sViewsWithIds.put(R.id.gpsLayout, 13);
        sViewsWithIds.put(R.id.gpsAddress, 14);
        sViewsWithIds.put(R.id.callButton, 15);
        sViewsWithIds.put(R.id.video_surveillance, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityAlarmLogDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityAlarmLogDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order; for example, callButton comes from
        // slot 15 and rootLayout from slot 2. The 1 counts the included binding as the only
        // observed field.
        super(bindingComponent, root, 1
            , (com.dravavia.assist.databinding.AlarmButtonComponentViewBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            );
        setContainedBinding(this.alarmButtonComponentView);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag once mapping has used it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass sets the GPS row even if hasLocation is never
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with the full-invalidate bit, then invalidates the include
                // too, so both rebind.
                mDirtyFlags = 0x4L;
        }
        alarmButtonComponentView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included binding's own pending work keeps this binding pending.
        if (alarmButtonComponentView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the id that notifyPropertyChanged uses for hasLocation; unknown ids return false.
        if (7 == variableId) {
            setHasLocation((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHasLocation(@Nullable java.lang.Boolean HasLocation) {
        this.mHasLocation = HasLocation;
        synchronized(this) {
            // Bit 0x2 records that hasLocation changed.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that the property changed, before the rebind runs.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        alarmButtonComponentView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAlarmButtonComponentView((AlarmButtonComponentViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAlarmButtonComponentView(AlarmButtonComponentViewBinding AlarmButtonComponentView, int fieldId) {
        // Any other field id from the include is ignored here.
        if (fieldId == com.dravavia.assist.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock keeps a change made during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean hasLocation = mHasLocation;
        int hasLocationVisible = 0;
        if ((dirtyFlags & 0x6L) != 0) {
            // Null unboxes to false: setHasLocation(null) gives GONE, and Boolean.TRUE gives
            // VISIBLE.
            boolean hasLocation_ = androidx.databinding.ViewDataBinding.safeUnbox(hasLocation);
            hasLocationVisible = (hasLocation_) ? (View.VISIBLE) : (View.GONE);
        }
        // Runs on a hasLocation change or on full invalidation; a change in the include alone
        // (0x1) skips it.
        if ((dirtyFlags & 0x6L) != 0) {
            this.gpsLayout.setVisibility(hasLocationVisible);
        }
        // Always rebinds the include, whatever bits were set.
        executeBindingsOn(alarmButtonComponentView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): alarmButtonComponentView
        flag 1 (0x2L): hasLocation
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Concrete binding for fragment_home. The constructor walks the inflated tree once with
 * mapBindings, which fills a 15-slot array by layout position and view id; it then hands each slot
 * to the superclass fields and keeps the outer FrameLayout privately. Rebinding is driven by a
 * two-bit dirty mask guarded by synchronized(this). Bit 0x1 marks a change reported by the
 * included alarm button binding, and bit 0x2 marks a full invalidation. executeBindings sets no
 * view properties of its own; it clears the mask and runs the included binding's pending work.
 * invalidateAll, hasPendingBindings and setLifecycleOwner also reach into that included binding.
 */
package com.dravavia.assist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.dravavia.assist.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    /**
     * Slot 0 (the root FrameLayout) contains one include, alarm_button_component_view, whose
     * binding lands in slot 1; 15 is the total slot count.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, 
            new String[] {"alarm_button_component_view"},
            new int[] {1},
            new int[] {com.dravavia.assist.R.layout.alarm_button_component_view});
        // Maps each view id to its slot, 2 through 14; with slots 0 and 1 this fills all 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 2);
        sViewsWithIds.put(R.id.usersName, 3);
        sViewsWithIds.put(R.id.idValue, 4);
        sViewsWithIds.put(R.id.availabilityDot, 5);
        sViewsWithIds.put(R.id.availabilityValue, 6);
        sViewsWithIds.put(R.id.connectedCheckmark, 7);
        sViewsWithIds.put(R.id.connectedValue, 8);
        sViewsWithIds.put(R.id.batteryLayout, 9);
        sViewsWithIds.put(R.id.one, 10);
        sViewsWithIds.put(R.id.two, 11);
        sViewsWithIds.put(R.id.three, 12);
        sViewsWithIds.put(R.id.four, 13);
        sViewsWithIds.put(R.id.batteryPercentage, 14);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * mapBindings runs inside the this(...) argument because Java allows no statement before that
     * call, and the super call needs the array.
     */
    public FragmentHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot recorded for that view. For example, availabilityDot, the
        // second argument, is R.id.availabilityDot, which maps to slot 5. Passing 1 as the local
        // field count reserves field 0 for the included binding.
        super(bindingComponent, root, 1
            , (com.dravavia.assist.databinding.AlarmButtonComponentViewBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.view.View) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.view.View) bindings[10]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Links the included binding to this one so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.alarmButtonComponentView);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag the root view carried for mapping, leaving the view's tag free.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so a later lookup from that view finds it.
        setRootTag(root);
        // Runs after every field is set. The field initializer has already put all bits in
        // mDirtyFlags; this call narrows the mask to 0x2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set because the included binding is invalidated directly below, so
                // bit 0x1 is not needed here.
                mDirtyFlags = 0x2L;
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
        // Pending work in the included binding counts as pending here, even when this mask is 0.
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included binding's scheduled rebinds follow the same
        // lifecycle.
        alarmButtonComponentView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding, is observed; any other id returns false and
        // requests nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeAlarmButtonComponentView((AlarmButtonComponentViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAlarmButtonComponentView(AlarmButtonComponentViewBinding AlarmButtonComponentView, int fieldId) {
        // BR._all means every property of the included binding changed. Only that case sets bit
        // 0x1 and returns true, which asks for a rebind.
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
            // Read and clear happen under one lock, so a change flagged after this point sets a
            // fresh bit and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending bindings as part of this pass.
        executeBindingsOn(alarmButtonComponentView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): alarmButtonComponentView
        flag 1 (0x2L): null
    flag mapping end*/
}

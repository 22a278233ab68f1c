/*
 * Concrete binding for the new_alarm_detail layout that wires in its 34 views and keeps the
 * visibility of the two high-priority text views in step with the isHighPriorityAlarm variable.
 * Setting the variable, either directly or through setVariable, stores it, sets flag 0x1 and
 * schedules a rebind, while invalidateAll sets flag 0x2. executeBindings later reads and clears
 * the flags under the instance lock. If either bit is set, it turns the Boolean into VISIBLE or
 * GONE for both views. No observable fields are tracked, so the flags are the only state shared
 * between the setters and the binding pass.
 */
package com.dravavia.assist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewAlarmDetailBindingImpl extends NewAlarmDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings has nothing nested to resolve.
        sIncludes = null;
        // Each listed ID is put at the given index; indices 0 to 2 are the root scroll view and
        // the two high-priority views, which are the three views whose tags the constructor
        // clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dravavia.assist.R.id.rootLayout, 3);
        sViewsWithIds.put(com.dravavia.assist.R.id.newalarm_pendingalarm_text, 4);
        sViewsWithIds.put(com.dravavia.assist.R.id.back, 5);
        sViewsWithIds.put(com.dravavia.assist.R.id.header, 6);
        sViewsWithIds.put(com.dravavia.assist.R.id.materialRootView, 7);
        sViewsWithIds.put(com.dravavia.assist.R.id.materialConstraintLayout, 8);
        sViewsWithIds.put(com.dravavia.assist.R.id.iconLayout, 9);
        sViewsWithIds.put(com.dravavia.assist.R.id.icon, 10);
        sViewsWithIds.put(com.dravavia.assist.R.id.alarmType, 11);
        sViewsWithIds.put(com.dravavia.assist.R.id.alarmTitle, 12);
        sViewsWithIds.put(com.dravavia.assist.R.id.alarmAddress, 13);
        sViewsWithIds.put(com.dravavia.assist.R.id.alarmDistance, 14);
        sViewsWithIds.put(com.dravavia.assist.R.id.barrierDistance, 15);
        sViewsWithIds.put(com.dravavia.assist.R.id.detailsLayout, 16);
        sViewsWithIds.put(com.dravavia.assist.R.id.detailsIcon, 17);
        sViewsWithIds.put(com.dravavia.assist.R.id.details, 18);
        sViewsWithIds.put(com.dravavia.assist.R.id.video_surveillance, 19);
        sViewsWithIds.put(com.dravavia.assist.R.id.video_icon, 20);
        sViewsWithIds.put(com.dravavia.assist.R.id.barrier, 21);
        sViewsWithIds.put(com.dravavia.assist.R.id.divider, 22);
        sViewsWithIds.put(com.dravavia.assist.R.id.navigate, 23);
        sViewsWithIds.put(com.dravavia.assist.R.id.acceptBtn, 24);
        sViewsWithIds.put(com.dravavia.assist.R.id.acceptBtnConstraintLayout, 25);
        sViewsWithIds.put(com.dravavia.assist.R.id.acceptCheckmark, 26);
        sViewsWithIds.put(com.dravavia.assist.R.id.acceptText, 27);
        sViewsWithIds.put(com.dravavia.assist.R.id.acceptCallBtn, 28);
        sViewsWithIds.put(com.dravavia.assist.R.id.acceptCallIcon, 29);
        sViewsWithIds.put(com.dravavia.assist.R.id.acceptCallText, 30);
        sViewsWithIds.put(com.dravavia.assist.R.id.rejectBtn, 31);
        sViewsWithIds.put(com.dravavia.assist.R.id.rejectIcon, 32);
        sViewsWithIds.put(com.dravavia.assist.R.id.rejectText, 33);
    }

    public NewAlarmDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the array size, covering indices 0 to 33.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private NewAlarmDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this layout observes no fields, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (com.google.android.material.card.MaterialCardView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatCheckedTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatCheckedTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.constraintlayout.widget.Barrier) bindings[21]
            , (androidx.constraintlayout.widget.Barrier) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (com.google.android.material.card.MaterialCardView) bindings[16]
            , (android.view.View) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (com.google.android.material.card.MaterialCardView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (androidx.appcompat.widget.AppCompatCheckedTextView) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ScrollView) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (com.google.android.material.card.MaterialCardView) bindings[19]
            );
        // Clears the tags that were used to find these views while mapping.
        this.highPriorityHeader.setTag(null);
        this.highPriorityText.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so the high-priority views get a visibility even if
        // the variable is never set; in that case the value is null, unboxes to false, and both
        // views are hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces the all-ones start value with only the invalidate bit.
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
        // 11 is the same id that notifyPropertyChanged receives in setIsHighPriorityAlarm; a
        // non-Boolean value fails the cast with ClassCastException, and any other id leaves state
        // untouched and returns false.
        if (11 == variableId) {
            setIsHighPriorityAlarm((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsHighPriorityAlarm(@Nullable Boolean IsHighPriorityAlarm) {
        this.mIsHighPriorityAlarm = IsHighPriorityAlarm;
        synchronized(this) {
            // Flag 0x1 alone is enough, since executeBindings acts when either 0x1 or 0x2 is set.
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers of this binding that the bindable value changed.
        notifyPropertyChanged(11);
        // Several calls made before the next pass are merged into a single executeBindings run.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing happen in one locked step, so a set made while bindings run is left
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so both views get the same value even if the field changes during the pass.
        java.lang.Boolean isHighPriorityAlarm = mIsHighPriorityAlarm;
        int isHighPriorityAlarmViewVISIBLEViewGONE = 0;

        // 0x3 covers 0x1 (variable set) and 0x2 (full invalidate); with neither bit set, both
        // views keep their current visibility.
        if ((dirtyFlags & 0x3L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(isHighPriorityAlarm)
            boolean androidxDatabindingViewDataBindingSafeUnboxIsHighPriorityAlarm = androidx.databinding.ViewDataBinding.safeUnbox(isHighPriorityAlarm);
            // Records in the local copy which branch was taken, 0x8 for true and 0x4 for false, as
            // in the flag mapping below; the copy ends with the method.
            if((dirtyFlags & 0x3L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxIsHighPriorityAlarm) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                // safeUnbox turns null into false, so Boolean.TRUE gives VISIBLE (0), while null
                // and Boolean.FALSE both give GONE (8).
                isHighPriorityAlarmViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsHighPriorityAlarm) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // GONE removes the views from layout entirely rather than just hiding them, so
            // neighbouring views take up the freed space.
            this.highPriorityHeader.setVisibility(isHighPriorityAlarmViewVISIBLEViewGONE);
            this.highPriorityText.setVisibility(isHighPriorityAlarmViewVISIBLEViewGONE);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change is never acted on.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isHighPriorityAlarm
        flag 1 (0x2L): null
        flag 2 (0x4L): safeUnbox(isHighPriorityAlarm) ? 0 : 8
        flag 3 (0x8L): safeUnbox(isHighPriorityAlarm) ? 0 : 8
    flag mapping end*/
}

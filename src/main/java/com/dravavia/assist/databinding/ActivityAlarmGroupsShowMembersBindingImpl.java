/*
 * Links the members screen's view tree to its binding fields and keeps one Boolean variable,
 * isMember, in step with the action button's text. mapBindings fills an 11-slot array: slot 0 is
 * the root FrameLayout, slot 1 is the included alarm button component's binding, and slots 2 to 10
 * are the views with ids. The constructor hands these slots to the base class. Changes set bits in
 * mDirtyFlags under a lock, requestRebind schedules executeBindings, and executeBindings applies
 * the pending changes and then rebinds the included component.
 */
package com.dravavia.assist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.dravavia.assist.R;

public class ActivityAlarmGroupsShowMembersBindingImpl extends ActivityAlarmGroupsShowMembersBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size equals the slot count passed to mapBindings below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        // The include sits inside the root at index 0, and its binding lands in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"alarm_button_component_view"},
            new int[] {1},
            new int[] {com.dravavia.assist.R.layout.alarm_button_component_view});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 2);
        sViewsWithIds.put(R.id.back, 3);
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.alarmLogs, 5);
        sViewsWithIds.put(R.id.subHeader, 6);
        sViewsWithIds.put(R.id.btnAction, 7);
        sViewsWithIds.put(R.id.divider, 8);
        sViewsWithIds.put(R.id.recyclerView, 9);
        sViewsWithIds.put(R.id.loader, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityAlarmGroupsShowMembersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and puts each view in the slot listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityAlarmGroupsShowMembersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, here only the included binding. The casts
        // follow the base constructor's parameter order, not slot order; for example, alarmLogs
        // comes from slot 5.
        super(bindingComponent, root, 1
            , (com.dravavia.assist.databinding.AlarmButtonComponentViewBinding) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.view.View) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.dravavia.assist.ui.LoaderView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        // Registers the include so its changes reach onFieldChange as local field 0.
        setContainedBinding(this.alarmButtonComponentView);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones starting value; bit 0x4 alone
                // still makes every expression in executeBindings run.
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
        // Pending work in the included binding also counts as pending here.
        if (alarmButtonComponentView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 12 is the same id passed to notifyPropertyChanged for isMember; any other id returns
        // false, so the caller knows it was not handled.
        if (12 == variableId) {
            setIsMember((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsMember(@Nullable java.lang.Boolean IsMember) {
        this.mIsMember = IsMember;
        synchronized(this) {
            // Bit 0x2 marks isMember as dirty for the next executeBindings pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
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
        // Only a change to all of the include's properties is tracked; returning true asks for a
        // rebind.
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
            // The flags are copied and cleared under the lock, so a setter that runs during
            // binding marks a fresh change for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isMember = mIsMember;
        java.lang.String isMemberText = null;
        // 0x6 covers an isMember change and full invalidation; a change in the include alone (0x1)
        // leaves the text untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            // Null unboxes to false, so an unset isMember shows the join text and true shows the
            // leave text.
            boolean isMember_ = androidx.databinding.ViewDataBinding.safeUnbox(isMember);
            // isMember ? @string/alarm_groups_item_leave : @string/alarm_groups_item_join
            isMemberText = (isMember_) ? (btnAction.getResources().getString(R.string.alarm_groups_item_leave)) : (btnAction.getResources().getString(R.string.alarm_groups_item_join));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnAction, isMemberText);
        }
        // The include rebinds after this layout's own views, whatever bits were set.
        executeBindingsOn(alarmButtonComponentView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): alarmButtonComponentView
        flag 1 (0x2L): isMember
        flag 2 (0x4L): null
    flag mapping end*/
}

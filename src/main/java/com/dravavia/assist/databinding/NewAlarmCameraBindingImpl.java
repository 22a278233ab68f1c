/*
 * Binds a layout whose root is a NestedScrollView, handing ten mapped views to the
 * NewAlarmCameraBinding constructor, including a nested alarm button binding placed inside the
 * view at index 1. This binding declares no variables of its own, and its only observed field is
 * that nested binding. So its dirty-flag work comes down to forwarding invalidation,
 * pending-binding checks and executeBindings to the child. The constructor must run mapBindings
 * first, because every view reference comes from the array it returns.
 */
package com.dravavia.assist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewAlarmCameraBindingImpl extends NewAlarmCameraBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array has ten slots: index 0 is the root, 1 is the container holding the include, 2
        // is the included binding itself, and 3 to 9 are the views found by ID below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"alarm_button_component_view"},
            new int[] {2},
            new int[] {com.dravavia.assist.R.layout.alarm_button_component_view});
        // Views that have an ID but no binding expression are each put at the given index by
        // mapBindings; for example, R.id.title lands in bindings[3] and is passed as the title
        // argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dravavia.assist.R.id.title, 3);
        sViewsWithIds.put(com.dravavia.assist.R.id.back, 4);
        sViewsWithIds.put(com.dravavia.assist.R.id.menu, 5);
        sViewsWithIds.put(com.dravavia.assist.R.id.alarmLogs, 6);
        sViewsWithIds.put(com.dravavia.assist.R.id.cameraName, 7);
        sViewsWithIds.put(com.dravavia.assist.R.id.webViewCamera, 8);
        sViewsWithIds.put(com.dravavia.assist.R.id.recyclerView, 9);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public NewAlarmCameraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private NewAlarmCameraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: a single observable slot, field 0, which the included
        // binding occupies.
        super(bindingComponent, root, 1
            , (com.dravavia.assist.databinding.AlarmButtonComponentViewBinding) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.webkit.WebView) bindings[8]
            );
        // Makes this binding the child's container, so a rebind the child requests is routed
        // through this binding's own rebind.
        setContainedBinding(this.alarmButtonComponentView);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the tag the layout put on the view for mapping, leaving the tag free for app use.
        this.mboundView0.setTag(null);
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be fetched from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the all-ones start value is replaced by the
                // full-invalidate bit 0x2; the constructor calls this method, so that happens on
                // creation.
                mDirtyFlags = 0x2L;
        }
        // The child keeps its own flags, so it has to be invalidated separately for a full
        // refresh.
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
        // Pending work in the child counts as well, since executeBindings runs the child's
        // bindings.
        if (alarmButtonComponentView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout has no variables, so any id is ignored while the call still reports it as
        // accepted.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so observable data in the included layout follows the same lifecycle owner.
        alarmButtonComponentView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAlarmButtonComponentView((com.dravavia.assist.databinding.AlarmButtonComponentViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAlarmButtonComponentView(com.dravavia.assist.databinding.AlarmButtonComponentViewBinding AlarmButtonComponentView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    // fieldId 0 means the whole child changed; 0x1 marks the child as dirty, and
                    // returning true tells the base class a rebind is needed.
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
            // No flag is read here because all of the work is done by the child binding on the
            // next line.
            mDirtyFlags = 0;
        }
        executeBindingsOn(alarmButtonComponentView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): alarmButtonComponentView
        flag 1 (0x2L): null
    flag mapping end*/
}

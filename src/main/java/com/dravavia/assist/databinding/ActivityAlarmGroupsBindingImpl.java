/*
 * Concrete binding for the alarm-groups layout, built from 13 slots. Slot 0 is the FrameLayout
 * root, slots 1 to 3 are subHeader, noData and noDataHelpText, slot 4 is the included alarm button
 * binding, and slots 5 to 12 are views found by id. setNoData marks a dirty bit and requests a
 * rebind. executeBindings then turns noData into visibility: noData and its help text are shown
 * and subHeader is hidden when it is true, and the reverse when it is false or null. Invalidation,
 * pending checks, the lifecycle owner and each pass are forwarded to the included binding.
 */
package com.dravavia.assist.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public class ActivityAlarmGroupsBindingImpl extends ActivityAlarmGroupsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root at index 0 includes one layout, named alarm_button_component_view, placed in
        // slot 4 and inflated from R.layout.alarm_button_component_view.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"alarm_button_component_view"},
            new int[] {4}, 
            new int[] {com.dravavia.assist.R.layout.alarm_button_component_view});
        sViewsWithIds = new SparseIntArray();
        // Ids start at slot 5 because slots 0 to 4 are taken by the root, the three views located
        // through binding tags, and the include.
        sViewsWithIds.put(R.id.rootLayout, 5);
        sViewsWithIds.put(R.id.topLayout, 6);
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.header, 8);
        sViewsWithIds.put(R.id.menu, 9);
        sViewsWithIds.put(R.id.alarmLogs, 10);
        sViewsWithIds.put(R.id.recyclerView, 11);
        sViewsWithIds.put(R.id.loader, 12);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityAlarmGroupsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityAlarmGroupsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observed field 0, which onFieldChange maps to the
        // included binding.
        super(bindingComponent, root, 1
            , (com.dravavia.assist.databinding.AlarmButtonComponentViewBinding) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (com.dravavia.assist.ui.LoaderView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            );
        // Links the included binding to this one, so a rebind it requests is served by this
        // binding's pass, which ends in executeBindingsOn.
        setContainedBinding(this.alarmButtonComponentView);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags that marked these three views for slots 1 to 3.
        this.noData.setTag(null);
        this.noDataHelpText.setTag(null);
        this.subHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidation bit, and it falls inside the 0xc mask, so the next
                // pass recomputes every visibility. The included binding is invalidated too.
                mDirtyFlags = 0x8L;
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
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flags are clear.
        if (alarmButtonComponentView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The false result for any other id tells the caller the variable does not belong to this
        // layout. A non-Boolean value makes the cast throw ClassCastException.
        boolean variableSet = true;
        // 6: buttonEnabled, 14: noData
        if (6 == variableId) {
            setButtonEnabled((Boolean) variable);
        }
        else if (14 == variableId) {
            setNoData((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setButtonEnabled(@Nullable Boolean ButtonEnabled) {
        this.mButtonEnabled = ButtonEnabled;
    }
    public void setNoData(@Nullable Boolean NoData) {
        this.mNoData = NoData;
        // 0x4 marks noData as changed. Because it lies inside the 0xc mask, the next
        // executeBindings reapplies the three visibilities. notifyPropertyChanged uses the same
        // id, 14, that setVariable maps to noData.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        alarmButtonComponentView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only one registered, so every other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeAlarmButtonComponentView((com.dravavia.assist.databinding.AlarmButtonComponentViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAlarmButtonComponentView(com.dravavia.assist.databinding.AlarmButtonComponentViewBinding AlarmButtonComponentView, int fieldId) {
        switch (fieldId) {
            // whole included binding changed
            case 0: {
                synchronized(this) {
                        // 0x1 lies outside the 0xc mask, so this change alone alters no
                        // visibility. The pass still runs executeBindingsOn for the included
                        // binding.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setter that runs during the pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean noData = mNoData;
        // safeUnbox turns a null noData into false. Worked example: with noData null, noData and
        // noDataHelpText become GONE and subHeader becomes VISIBLE.
        boolean androidxDatabindingViewDataBindingSafeUnboxNoData = false;
        int noDataViewGONEViewVISIBLE = 0;
        int noDataViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0xcL) != 0) {



                // read ViewDataBinding.safeUnbox(noData)
                androidxDatabindingViewDataBindingSafeUnboxNoData = ViewDataBinding.safeUnbox(noData);


            if((dirtyFlags & 0xcL) != 0) {
                // The 0x10 to 0x80 bits are set only on the local copy of the flags, never on
                // mDirtyFlags.
                if(androidxDatabindingViewDataBindingSafeUnboxNoData) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read ViewDataBinding.safeUnbox(noData) ? View.GONE : View.VISIBLE
            noDataViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxNoData) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read ViewDataBinding.safeUnbox(noData) ? View.VISIBLE : View.GONE
            noDataViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxNoData) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Views are touched only when noData changed or a full invalidation happened. Any other
        // pass leaves their visibility as it was.
        if ((dirtyFlags & 0xcL) != 0) {

            this.noData.setVisibility(noDataViewVISIBLEViewGONE);
            this.noDataHelpText.setVisibility(noDataViewVISIBLEViewGONE);
            this.subHeader.setVisibility(noDataViewGONEViewVISIBLE);
        }
        // This runs on every pass, so the included binding applies its own pending changes right
        // after this binding's.
        executeBindingsOn(alarmButtonComponentView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

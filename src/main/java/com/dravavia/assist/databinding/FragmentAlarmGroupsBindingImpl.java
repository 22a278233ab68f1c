/*
 * Concrete binding for fragment_alarm_groups that toggles the empty-state views from the noData
 * variable. mapBindings fills a 9-slot array: slot 0 is the FrameLayout root, slot 4 the included
 * alarm button binding, slots 5 to 8 come from view ids and slots 1 to 3 are tagged text views.
 * Setters mark bits in mDirtyFlags and request a rebind; executeBindings snapshots the bits, sets
 * the visibilities, then runs the included binding's pass.
 */
package com.dravavia.assist.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public class FragmentAlarmGroupsBindingImpl extends FragmentAlarmGroupsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"alarm_button_component_view"},
            new int[] {4},
            new int[] {R.layout.alarm_button_component_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 5);
        sViewsWithIds.put(R.id.topLayout, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.loader, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentAlarmGroupsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentAlarmGroupsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, index 0, which is the included binding; onFieldChange relies on that
        // index.
        super(bindingComponent, root, 1
            , (com.dravavia.assist.databinding.AlarmButtonComponentViewBinding) bindings[4]
            , (com.dravavia.assist.ui.LoaderView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            );
        // Registers the included binding so its change notifications reach onFieldChange as local
        // field 0.
        setContainedBinding(this.alarmButtonComponentView);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Slots 1 to 3 have no entry in sViewsWithIds, so mapBindings found them by their binding
        // tags; the tags are cleared once the references are held.
        this.mboundView0.setTag(null);
        this.noData.setTag(null);
        this.noDataHelpText.setTag(null);
        this.subHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the invalidate-all bit; with 0x4 from setNoData it forms the 0xc mask
                // executeBindings tests, so the first pass sets all three visibilities.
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
        if (alarmButtonComponentView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 6 and 14 route to the two setters; 14 is also the id setNoData passes to
        // notifyPropertyChanged. Any other id returns false.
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

    @Override
    public void setButtonEnabled(@Nullable Boolean ButtonEnabled) {
        this.mButtonEnabled = ButtonEnabled;
    }

    @Override
    public void setNoData(@Nullable Boolean NoData) {
        this.mNoData = NoData;
        synchronized(this) {
            // Bit 0x4 marks noData as changed; setting it under the lock means a concurrent
            // executeBindings either sees it or leaves it for the next pass.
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
                        // Bit 0x1 records a change in the included binding; it lies outside the
                        // 0xc mask, so on its own it leaves the three text views untouched.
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
        synchronized(this) {
            // Taking and clearing the flags together means a setter that runs during this pass
            // marks a fresh bit for the next one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean noData = mNoData;
        boolean androidxDatabindingViewDataBindingSafeUnboxNoData = false;
        int androidxDatabindingViewDataBindingSafeUnboxNoDataViewGONEViewVISIBLE = 0;
        int androidxDatabindingViewDataBindingSafeUnboxNoDataViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0xcL) != 0) {



                // read ViewDataBinding.safeUnbox(noData)
                androidxDatabindingViewDataBindingSafeUnboxNoData = ViewDataBinding.safeUnbox(noData);
            if((dirtyFlags & 0xcL) != 0) {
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
                androidxDatabindingViewDataBindingSafeUnboxNoDataViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxNoData) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read ViewDataBinding.safeUnbox(noData) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxNoDataViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxNoData) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.noData.setVisibility(androidxDatabindingViewDataBindingSafeUnboxNoDataViewVISIBLEViewGONE);
            this.noDataHelpText.setVisibility(androidxDatabindingViewDataBindingSafeUnboxNoDataViewVISIBLEViewGONE);
            this.subHeader.setVisibility(androidxDatabindingViewDataBindingSafeUnboxNoDataViewGONEViewVISIBLE);
        }
        // Runs after the local views so the included layout binds in the same pass.
        executeBindingsOn(alarmButtonComponentView);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Connects the alarm list screen to its views, shows or hides the noData text from the noData
 * value, and keeps the included alarm button binding in step with this one. The constructor maps
 * seven slots, one filled by the include, registers the child with setContainedBinding and sets
 * the full-invalidation bit. After setNoData, a change reported by the child, or invalidateAll, a
 * rebind runs executeBindings. That method updates this layout's view and then runs the child's
 * pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner also pass their call
 * on to the child.
 */
package com.dravavia.assist.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavia.assist.R;

public class AlarmListBindingImpl extends AlarmListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are seven slots, matching mapBindings below: the include sits inside the root at
        // slot 0, and its binding is placed in slot 2 using the alarm_button_component_view
        // layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"alarm_button_component_view"},
            new int[] {2},
            new int[] {R.layout.alarm_button_component_view});
        // Slots 3 to 6 are found by id; slot 1, the noData text, comes from its layout tag, which
        // is why the constructor clears that tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 3);
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.back, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;

    public AlarmListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AlarmListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because the included binding is observed as local field 0, the case
        // onFieldChange dispatches on.
        super(bindingComponent, root, 1
            , (AlarmButtonComponentViewBinding) bindings[2]
            , (AppCompatImageView) bindings[5]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[1]
            , (RecyclerView) bindings[6]
            , (ConstraintLayout) bindings[3]
            );
        // This marks this binding as the child's container, so a rebind the child requests is run
        // through this binding.
        setContainedBinding(this.alarmButtonComponentView);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noData.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 forces a full pass here; the child is invalidated too, so
                // executeBindingsOn in executeBindings reapplies everything in it.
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
        // The parent counts as pending while the child has dirty bits, even when its own flags are
        // 0.
        if (alarmButtonComponentView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 14 is accepted, the same id setNoData passes to notifyPropertyChanged; other ids
        // return false. A value that is not a Boolean for id 14 throws ClassCastException.
        if (14 == variableId) {
            setNoData((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoData(@Nullable Boolean NoData) {
        this.mNoData = NoData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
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
        switch (fieldId) {
            // Only fieldId 0 from the child sets bit 0x1 and returns true, which makes the base
            // class request a rebind; other field ids are ignored.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean noData = mNoData;
        int noDataVisible = 0;

        // Mask 0x6 is the noData bit 0x2 plus the full bit 0x4, so a child change alone (0x1)
        // skips this step. For example, setNoData(true) sets 0x2 and the view becomes VISIBLE,
        // while setNoData(null) makes it GONE.
        if ((dirtyFlags & 0x6L) != 0) {
            // a null noData counts as false
            boolean noData_ = ViewDataBinding.safeUnbox(noData);
            // noData ? View.VISIBLE : View.GONE
            noDataVisible = (noData_) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.noData.setVisibility(noDataVisible);
        }
        // This runs whatever the dirty bits are, so the child's pending bindings are applied in
        // the same pass.
        executeBindingsOn(alarmButtonComponentView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): alarmButtonComponentView
        flag 1 (0x2L): noData
        flag 2 (0x4L): null
    flag mapping end*/
}

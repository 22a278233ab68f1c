/*
 * Binds the alarm logs screen, whose tree includes an alarm_button_component_view child binding,
 * and keeps that child in step with this binding. mapBindings fills seventeen slots: the
 * FrameLayout root in 0, the included binding in 1, and fifteen id-mapped views in 2 to 16. The
 * child is the single observed field (local id 0). Its changes set bit 0x1 in mDirtyFlags, and
 * invalidateAll sets bit 0x2. Invalidation, pending-binding checks, lifecycle owner and execution
 * are each passed on to the child as well.
 */
package com.dravavia.assist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.dravavia.assist.R;

public class FragmentAlarmLogsBindingImpl extends FragmentAlarmLogsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // IncludedLayouts has 17 entries to match the bindings array size.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
        // The include hangs under slot 0 (the root). Its tag alarm_button_component_view places
        // its binding in slot 1 using the listed layout id.
        sIncludes.setIncludes(0, 
            new String[] {"alarm_button_component_view"},
            new int[] {1},
            new int[] {com.dravavia.assist.R.layout.alarm_button_component_view});
        // Ids map to slots 2 to 16, after the root and the include. For example, R.id.rootLayout
        // is slot 2, cast to NestedScrollView as the parent's last argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 2);
        sViewsWithIds.put(R.id.accepted, 3);
        sViewsWithIds.put(R.id.acceptedIcon, 4);
        sViewsWithIds.put(R.id.acceptedDivider, 5);
        sViewsWithIds.put(R.id.rejected, 6);
        sViewsWithIds.put(R.id.rejectedIcon, 7);
        sViewsWithIds.put(R.id.rejectedDivider, 8);
        sViewsWithIds.put(R.id.expired, 9);
        sViewsWithIds.put(R.id.expiredIcon, 10);
        sViewsWithIds.put(R.id.expiredDivider, 11);
        sViewsWithIds.put(R.id.remote, 12);
        sViewsWithIds.put(R.id.remoteIcon, 13);
        sViewsWithIds.put(R.id.remoteChevron, 14);
        sViewsWithIds.put(R.id.remoteDivider, 15);
        sViewsWithIds.put(R.id.bottomDivider, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentAlarmLogsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentAlarmLogsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, reserved for the included binding.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.dravavia.assist.databinding.AlarmButtonComponentViewBinding) bindings[1]
            , (android.view.View) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.view.View) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.view.View) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (android.view.View) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            );
        // Registers the child so its root sits inside this tree and its change notifications reach
        // onFieldChange with local id 0.
        setContainedBinding(this.alarmButtonComponentView);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, which replaces the all-ones initial value on first call. Bit
                // 0x1 is left for child changes.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child too makes a full refresh cover both bindings.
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
        // Pending work counts if either this binding's flags or the child's are non-zero.
        if (alarmButtonComponentView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 13 is accepted, and it is routed to setNoActiveAlarm. Any other id returns
        // false. A non-Boolean value throws ClassCastException.
        if (13 == variableId) {
            setNoActiveAlarm((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoActiveAlarm(@Nullable java.lang.Boolean NoActiveAlarm) {
        // Stores the value without touching mDirtyFlags or requesting a rebind; null is accepted.
        this.mNoActiveAlarm = NoActiveAlarm;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the child observes the same lifecycle.
        alarmButtonComponentView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the included binding registered through setContainedBinding.
                return onChangeAlarmButtonComponentView((AlarmButtonComponentViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAlarmButtonComponentView(AlarmButtonComponentViewBinding AlarmButtonComponentView, int fieldId) {
        // Only a BR._all notification marks bit 0x1 and returns true; other field ids are ignored.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After clearing its own flags, runs the child's pending bindings so it refreshes in the
        // same pass.
        executeBindingsOn(alarmButtonComponentView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): alarmButtonComponentView
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Maps the inflated activity_close_alarm_options tree into the binding and turns isByPhone into
 * the visibility of two image views that have no public field. setIsByPhone stores the value, sets
 * bit 0x1 and asks for a rebind, while invalidateAll sets bit 0x2. executeBindings takes and
 * clears the flags under the lock, then shows one image view and hides the other. The setter and
 * invalidateAll both write mDirtyFlags inside synchronized blocks, so a flag set during
 * executeBindings is kept for the next pass.
 */
package com.dravavia.assist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravavia.assist.R;

public class ActivityCloseAlarmOptionsBindingImpl extends ActivityCloseAlarmOptionsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids listed here land in slots 3 and 4; the image views in slots 1 and 2 have no entry
        // here and are located by mapBindings without an id.
        sViewsWithIds.put(R.id.helpText, 3);
        sViewsWithIds.put(R.id.actionButton, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView1;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView2;

    public ActivityCloseAlarmOptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityCloseAlarmOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super constructor takes actionButton before helpText, so slot 4 is passed first.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 9 is the same id setIsByPhone passes to notifyPropertyChanged; any other id leaves the
        // binding unchanged and returns false.
        if (9 == variableId) {
            setIsByPhone((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsByPhone(@Nullable java.lang.Boolean IsByPhone) {
        this.mIsByPhone = IsByPhone;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isByPhone = mIsByPhone;
        int isByPhoneVisible = 0;
        // Mask 0x3 covers both a new isByPhone (0x1) and a full invalidation (0x2). safeUnbox
        // turns null into false, so a null value yields GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean isByPhone_ = androidx.databinding.ViewDataBinding.safeUnbox(isByPhone);
            isByPhoneVisible = (isByPhone_) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setVisibility(isByPhoneVisible);
            // Example: isByPhone true gives VISIBLE, so mboundView1 shows and mboundView2 becomes
            // GONE. False or null reverses them, so exactly one of the two is visible.
            this.mboundView2.setVisibility((isByPhoneVisible == View.VISIBLE) ? (View.GONE) : (View.VISIBLE));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isByPhone
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Concrete menu binding that finds the menu's views in one pass and keeps a dirty flag that tracks
 * pending rebinds. The constructor calls mapBindings with sViewsWithIds to fill a 22-slot array
 * and forwards slots 1 to 21 to the parent constructor, keeping slot 0 as the LinearLayoutCompat
 * root. invalidateAll marks the binding dirty and requests a rebind. executeBindings only clears
 * the flag, because no other work is bound here.
 */
package com.dravavia.assist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public class MainCustomMenuBindingImpl extends MainCustomMenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view ID to its slot in the bindings array, and these numbers must match the
        // indices the private constructor reads. For example, R.id.about is put at 13, so
        // bindings[13] becomes the about argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.home, 1);
        sViewsWithIds.put(R.id.iconHome, 2);
        sViewsWithIds.put(R.id.homeText, 3);
        sViewsWithIds.put(R.id.groups, 4);
        sViewsWithIds.put(R.id.iconGroups, 5);
        sViewsWithIds.put(R.id.groupText, 6);
        sViewsWithIds.put(R.id.logs, 7);
        sViewsWithIds.put(R.id.iconLogs, 8);
        sViewsWithIds.put(R.id.logText, 9);
        sViewsWithIds.put(R.id.settings, 10);
        sViewsWithIds.put(R.id.iconSettings, 11);
        sViewsWithIds.put(R.id.settingText, 12);
        sViewsWithIds.put(R.id.about, 13);
        sViewsWithIds.put(R.id.iconAbout, 14);
        sViewsWithIds.put(R.id.aboutText, 15);
        sViewsWithIds.put(R.id.selfTest, 16);
        sViewsWithIds.put(R.id.iconSelfTest, 17);
        sViewsWithIds.put(R.id.selfTestText, 18);
        sViewsWithIds.put(R.id.logout, 19);
        sViewsWithIds.put(R.id.iconLogout, 20);
        sViewsWithIds.put(R.id.logoutText, 21);
    }
    /**
     * LinearLayoutCompat taken from slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public MainCustomMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array size: slot 0 plus the 21 IDs registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private MainCustomMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0, so no observable fields are registered, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clearing this tag drops the marker that mapping used to find the view. setRootTag then
        // attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so the first rebind sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every method that reads or writes mDirtyFlags does so under this instance's lock.
        synchronized(this) {
                // Setting a nonzero value makes hasPendingBindings report true until
                // executeBindings runs.
                mDirtyFlags = 0x1L;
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
        // Returns true for any variable ID without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 ends the pending state that hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete binding for fragment_about. A static table maps each child id to a slot in a 23-entry
 * array; mapBindings walks the inflated tree once and fills the array, with slot 0 holding the
 * NestedScrollView root, and the private constructor casts each slot into the superclass field it
 * belongs to. The layout has no variables or observed fields, so the dirty-flag cycle only records
 * that an initial pass is owed and executeBindings clears it without touching any view.
 */
package com.dravavia.assist.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public class FragmentAboutBindingImpl extends FragmentAboutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here decide where each view lands in the bindings array; for example
        // R.id.about_cell_info_header goes to slot 18, which the constructor passes as its first
        // view argument, aboutCellInfoHeader. Changing a slot means changing the matching cast
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 1);
        sViewsWithIds.put(R.id.appName, 2);
        sViewsWithIds.put(R.id.companyName, 3);
        sViewsWithIds.put(R.id.companyAddress, 4);
        sViewsWithIds.put(R.id.companyZipCode, 5);
        sViewsWithIds.put(R.id.about_version_header, 6);
        sViewsWithIds.put(R.id.about_version_text, 7);
        sViewsWithIds.put(R.id.about_licence_header, 8);
        sViewsWithIds.put(R.id.about_license_text, 9);
        sViewsWithIds.put(R.id.about_imsi_header, 10);
        sViewsWithIds.put(R.id.about_imsi_text, 11);
        sViewsWithIds.put(R.id.about_ip_header, 12);
        sViewsWithIds.put(R.id.about_ip_text, 13);
        sViewsWithIds.put(R.id.about_ct_header, 14);
        sViewsWithIds.put(R.id.about_ct_text, 15);
        sViewsWithIds.put(R.id.about_wifi_header, 16);
        sViewsWithIds.put(R.id.about_wifi_text, 17);
        sViewsWithIds.put(R.id.about_cell_info_header, 18);
        sViewsWithIds.put(R.id.about_cell_info_text, 19);
        sViewsWithIds.put(R.id.about_share_info, 20);
        sViewsWithIds.put(R.id.share, 21);
        sViewsWithIds.put(R.id.about_private_policy, 22);
    }
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public FragmentAboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is one more than the highest slot used, 22, with slot 0 left for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentAboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing in this layout is observed, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's own tag once it is held; setRootTag then records this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class sets; any non-zero value makes hasPendingBindings
                // report true until executeBindings runs.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, binding amounts to clearing the flags under the
            // same lock invalidateAll uses.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private  long mDirtyFlags = 0xffffffffffffffffL;
}

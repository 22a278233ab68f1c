/*
 * Concrete binding for the about layout. The static block gives each view id a slot number. The
 * public constructor has mapBindings fill a 27-slot array from the view tree, and the private
 * constructor passes those slots into AboutBinding's fields. Slot 0 is the NestedScrollView root.
 * The layout has no variables or observed fields, so the dirty flag only records that a pass is
 * due. executeBindings just clears that flag, setVariable reports success for any id while storing
 * nothing, and onFieldChange never reports a change.
 */
package com.dravavia.assist.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public class AboutBindingImpl extends AboutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.menu, 3);
        sViewsWithIds.put(R.id.alarmLogs, 4);
        sViewsWithIds.put(R.id.logo, 5);
        sViewsWithIds.put(R.id.appName, 6);
        sViewsWithIds.put(R.id.companyName, 7);
        sViewsWithIds.put(R.id.companyAddress, 8);
        sViewsWithIds.put(R.id.companyZipCode, 9);
        sViewsWithIds.put(R.id.about_version_header, 10);
        sViewsWithIds.put(R.id.about_version_text, 11);
        sViewsWithIds.put(R.id.about_licence_header, 12);
        sViewsWithIds.put(R.id.about_license_text, 13);
        sViewsWithIds.put(R.id.about_imsi_header, 14);
        sViewsWithIds.put(R.id.about_imsi_text, 15);
        sViewsWithIds.put(R.id.about_ip_header, 16);
        sViewsWithIds.put(R.id.about_ip_text, 17);
        sViewsWithIds.put(R.id.about_ct_header, 18);
        sViewsWithIds.put(R.id.about_ct_text, 19);
        sViewsWithIds.put(R.id.about_wifi_header, 20);
        sViewsWithIds.put(R.id.about_wifi_text, 21);
        sViewsWithIds.put(R.id.about_cell_info_header, 22);
        sViewsWithIds.put(R.id.about_cell_info_text, 23);
        sViewsWithIds.put(R.id.about_share_info, 24);
        sViewsWithIds.put(R.id.share, 25);
        sViewsWithIds.put(R.id.about_private_policy, 26);
    }
    @NonNull
    private final NestedScrollView mboundView0;

    public AboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is one slot for the root plus the 26 id entries. It must exceed the largest index in
        // sViewsWithIds, or mapBindings has nowhere to put that view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private AboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. For example, the first view argument
        // reads bindings[22], the slot given to R.id.about_cell_info_header above, and it lands in
        // aboutCellInfoHeader.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the tag the binding layout placed on the root. setRootTag then stores this
        // binding on the root so that lookups from the view find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first pass. Until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class uses; any non-zero value means a pass is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that invalidateAll and executeBindings write it
            // under.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId, so callers cannot use the result to detect an unknown
        // variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No case is listed because no field is ever registered for observation.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a pass only resets the flag, and
            // hasPendingBindings becomes false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

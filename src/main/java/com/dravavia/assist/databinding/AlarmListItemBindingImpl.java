/*
 * Locates the views of one alarm list row and takes part in the rebind cycle without applying any
 * values. The constructor maps six slots, hands the card root in slot 0 to the parent as
 * alarmListItem, and sets the full-invalidation bit. executeBindings then only clears mDirtyFlags
 * under the instance lock, and hasPendingBindings reads the same flags under that lock.
 */
package com.dravavia.assist.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.dravavia.assist.R;

public class AlarmListItemBindingImpl extends AlarmListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 5 are found by id; slot 0 is the root card, reached through its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alarm_list_icon, 1);
        sViewsWithIds.put(R.id.alarm_list_type, 2);
        sViewsWithIds.put(R.id.alarm_list_item_time, 3);
        sViewsWithIds.put(R.id.alarm_list_item_title, 4);
        sViewsWithIds.put(R.id.alarm_list_item_address, 5);
    }

    public AlarmListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: the root plus the five ids listed above, so the count must stay in
        // step with that table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AlarmListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (MaterialCardView) bindings[0]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[2]
            );
        // The root card doubles as alarmListItem, so there is no separate mboundView0 field; its
        // layout tag is reset before setRootTag stores this binding on it.
        this.alarmListItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones value left by the field initializer, which runs after
                // the base constructor, with the single full-invalidation bit.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no values to apply, the only work is to clear the flags, which makes
        // hasPendingBindings return false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

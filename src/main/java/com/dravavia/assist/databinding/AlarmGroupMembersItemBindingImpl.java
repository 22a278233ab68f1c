/*
 * Connects a group member row to its views and turns hasPhone into the visibility of the call and
 * sms icons. setHasPhone or setVariable store the value, set a dirty bit and request a rebind.
 * executeBindings later takes and clears the dirty bits under the lock, and applies visibility
 * only when the hasPhone bit or the full-invalidation bit is set. The constructor sets the
 * full-invalidation bit, so the first pass always applies the current value.
 */
package com.dravavia.assist.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravavia.assist.R;

public class AlarmGroupMembersItemBindingImpl extends AlarmGroupMembersItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views looked up by id are listed here; callIcon in slot 2 and smsIcon in slot 1 are
        // found through their layout tags instead, and slot 0 is the root.
        sViewsWithIds.put(R.id.topDivider, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.number, 5);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public AlarmGroupMembersItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private AlarmGroupMembersItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (AppCompatImageView) bindings[1]
            , (View) bindings[3]
            );
        // callIcon, the root and smsIcon were reached through layout tags, and each of those tags
        // is reset to null once it has been mapped.
        this.callIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.smsIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means everything must be rebound; it replaces the all-ones start value
                // rather than being added to it.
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
        // Only id 8 is accepted, the same id that setHasPhone reports through
        // notifyPropertyChanged; any other id returns false and changes nothing.
        if (8 == variableId) {
            // The cast throws ClassCastException if a value that is not a Boolean is passed for id
            // 8.
            setHasPhone((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHasPhone(@Nullable Boolean HasPhone) {
        this.mHasPhone = HasPhone;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified before the rebind is requested, so a listener sees the new
        // getHasPhone value while the icons still show the old state until executeBindings runs.
        notifyPropertyChanged(8);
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
        Boolean hasPhone = mHasPhone;
        int hasPhoneVisible = 0;

        // Mask 0x3 combines the hasPhone bit 0x1 and the full bit 0x2. For example,
        // setHasPhone(null) sets 0x1, safeUnbox gives false, and both icons become GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            // a null hasPhone counts as false
            boolean hasPhone_ = ViewDataBinding.safeUnbox(hasPhone);
            // hasPhone ? View.VISIBLE : View.GONE
            hasPhoneVisible = (hasPhone_) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.callIcon.setVisibility(hasPhoneVisible);
            this.smsIcon.setVisibility(hasPhoneVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hasPhone
        flag 1 (0x2L): null
    flag mapping end*/
}

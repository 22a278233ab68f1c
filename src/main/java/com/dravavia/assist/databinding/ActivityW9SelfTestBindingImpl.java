/*
 * Binds nine nullable Boolean state values of a self-test screen to the visibility of its progress
 * bars, result icons, status texts and cards, and to the colours of its button. Each setter stores
 * its value, sets its own bit in mDirtyFlags under the object's lock and requests a rebind.
 * executeBindings later takes and clears those bits, recomputes only the expressions whose inputs
 * changed, and writes the results to the views. Bit 0x200 stands for a full refresh and is part of
 * every mask, so invalidateAll, which the constructor calls, makes the first pass set every view.
 * A null value counts as false, because safeUnbox turns null into false.
 */
package com.dravavia.assist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravavia.assist.R;

/**
 * Concrete binding: the constructor locates the views, and executeBindings keeps their visibility
 * and the button colours in step with the nine state values.
 */
public class ActivityW9SelfTestBindingImpl extends ActivityW9SelfTestBinding  {

    /**
     * No included layouts, so null is what mapBindings receives for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 15 to 22 of the bindings array, so these eight views are found by id
     * alone. The fifteen views in slots 0 to 14 are found through binding tags, which the
     * constructor clears afterwards.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.header, 15);
        sViewsWithIds.put(R.id.connectionStatus, 16);
        sViewsWithIds.put(R.id.w9Connection, 17);
        sViewsWithIds.put(R.id.topDivider, 18);
        sViewsWithIds.put(R.id.apiConnection, 19);
        sViewsWithIds.put(R.id.middleDivider, 20);
        sViewsWithIds.put(R.id.batteryConnection, 21);
        sViewsWithIds.put(R.id.bottomDivider, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityW9SelfTestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the length of the bindings array. Slot 0 is the root ConstraintLayout, and slots 1
        // to 22 hold the child views that are passed on to the superclass constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityW9SelfTestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of local observable fields, which is why onFieldChange has nothing
        // to track. Each cast throws ClassCastException if the view found in that slot has a
        // different type.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (com.google.android.material.card.MaterialCardView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.view.View) bindings[22]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (android.view.View) bindings[20]
            , (com.google.android.material.card.MaterialCardView) bindings[10]
            , (com.google.android.material.card.MaterialCardView) bindings[11]
            , (android.view.View) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            );
        // Clears the binding tags that mapBindings used to find these views, for every slot from 0
        // to 14 including the root below.
        this.apiConnectionProgressBar.setTag(null);
        this.apiConnectionResult.setTag(null);
        this.batteryConnectionProgressBar.setTag(null);
        this.batteryConnectionResult.setTag(null);
        this.batteryLowLayout.setTag(null);
        this.batteryStatus.setTag(null);
        this.batteryStatusLow.setTag(null);
        this.batteryStatusOk.setTag(null);
        this.button.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.testFailedLayout.setTag(null);
        this.testSuccess.setTag(null);
        this.tryAgain.setTag(null);
        this.w9ConnectionProgressBar.setTag(null);
        this.w9ConnectionResult.setTag(null);
        // Stores this binding on the root view, then schedules the first pass with every
        // expression dirty.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags rather than ORing into them. Since 0x200 is in every mask in
        // executeBindings, the next pass recomputes and writes every view, whatever was dirty
        // before.
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from any setter or invalidateAll until executeBindings has taken and cleared
        // the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter; each id matches the one that setter passes to
     * notifyPropertyChanged. A non-Boolean value throws ClassCastException. An unknown id stores
     * nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setBatteryLevelLow((Boolean) variable);
        }
        else if (3 == variableId) {
            setBatteryCheckComplete((Boolean) variable);
        }
        else if (19 == variableId) {
            setW9CheckComplete((Boolean) variable);
        }
        else if (2 == variableId) {
            setApiCheckComplete((Boolean) variable);
        }
        else if (17 == variableId) {
            setTestSuccess((Boolean) variable);
        }
        else if (5 == variableId) {
            setBatteryLevelOk((Boolean) variable);
        }
        else if (18 == variableId) {
            setTestsComplete((Boolean) variable);
        }
        else if (15 == variableId) {
            setTestFailed((Boolean) variable);
        }
        else if (16 == variableId) {
            setTestIsRunning((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the field outside the lock and ORs in bit 0x1 under it. It then notifies listeners of
     * id 4 and schedules a rebind. Because bits are ORed, one executeBindings pass covers every
     * setter called before it runs. This bit affects batteryLowLayout, batteryStatusLow and
     * testSuccess.
     */
    @Override
    public void setBatteryLevelLow(@Nullable Boolean BatteryLevelLow) {
        this.mBatteryLevelLow = BatteryLevelLow;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    /**
     * Bit 0x2 drives the battery progress bar, result and status views. Combined with 0x1 or 0x20
     * it also decides batteryStatusLow and batteryStatusOk.
     */
    @Override
    public void setBatteryCheckComplete(@Nullable Boolean BatteryCheckComplete) {
        this.mBatteryCheckComplete = BatteryCheckComplete;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Bit 0x4 affects only the w9 progress bar and result view.
     */
    @Override
    public void setW9CheckComplete(@Nullable Boolean W9CheckComplete) {
        this.mW9CheckComplete = W9CheckComplete;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Bit 0x8 affects only the api progress bar and result view.
     */
    @Override
    public void setApiCheckComplete(@Nullable Boolean ApiCheckComplete) {
        this.mApiCheckComplete = ApiCheckComplete;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x10 affects only the testSuccess view, which also depends on batteryLevelLow.
     */
    @Override
    public void setTestSuccess(@Nullable Boolean TestSuccess) {
        this.mTestSuccess = TestSuccess;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    /**
     * Bit 0x20 affects only batteryStatusOk, together with batteryCheckComplete.
     */
    @Override
    public void setBatteryLevelOk(@Nullable Boolean BatteryLevelOk) {
        this.mBatteryLevelOk = BatteryLevelOk;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    /**
     * Bit 0x40 affects only tryAgain, together with testFailed.
     */
    @Override
    public void setTestsComplete(@Nullable Boolean TestsComplete) {
        this.mTestsComplete = TestsComplete;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    /**
     * Bit 0x80 reaches testFailedLayout, tryAgain and both button colours.
     */
    @Override
    public void setTestFailed(@Nullable Boolean TestFailed) {
        this.mTestFailed = TestFailed;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    /**
     * Bit 0x100 affects only the button text colour and background tint.
     */
    @Override
    public void setTestIsRunning(@Nullable Boolean TestIsRunning) {
        this.mTestIsRunning = TestIsRunning;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * No observable fields were registered, since the count passed to the superclass is 0. So
     * there is no field change to react to, and the result is false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Works in two halves. It first derives each needed value from a snapshot of the fields, then
     * writes to the views. Each write is guarded by the same mask as the value it uses.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter called during this pass sets
        // a fresh bit and requests another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the lock is released. A setter running right after the
        // snapshot may already be seen here; its bit is then handled again on the next pass.
        java.lang.Boolean batteryLevelLow = mBatteryLevelLow;
        java.lang.Boolean batteryCheckComplete = mBatteryCheckComplete;
        java.lang.Boolean w9CheckComplete = mW9CheckComplete;
        java.lang.Boolean apiCheckComplete = mApiCheckComplete;
        java.lang.Boolean testSuccess = mTestSuccess;
        java.lang.Boolean batteryLevelOk = mBatteryLevelOk;
        java.lang.Boolean testsComplete = mTestsComplete;
        java.lang.Boolean testFailed = mTestFailed;
        java.lang.Boolean testIsRunning = mTestIsRunning;
        // These defaults matter only where a mask is clear, and then the matching view write below
        // is skipped too.
        boolean safeUnboxBatteryLevelLow = false;
        boolean batteryLevelLowNot = false;
        boolean safeUnboxBatteryCheckComplete = false;
        boolean safeUnboxTestFailed = false;
        boolean safeUnboxTestIsRunning = false;
        int batteryLowLayoutVISIBLEGONE = 0;
        int batteryConnectionProgressBarVISIBLEViewGONE = 0;
        int batteryConnectionResultAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
        int batteryConnectionResultAndroidVisibilityVISIBLEAndroidVisibilityGONE1 = 0;
        int batteryStatusLowAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
        int w9ConnectionProgressBarAndroidVisibilityInvisibleViewVISIBLE = 0;
        int w9ConnectionResultAndroidVisibilityVISIBLEAndroidVisibilityInvisible = 0;
        int apiConnectionResultAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
        int apiConnectionProgressBarVISIBLEViewGONE1 = 0;
        int testSuccessAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
        int batteryStatusOkAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
        int tryAgainAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
        int testFailedLayoutAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
        int buttonTextColor = 0;
        int buttonBackgroundTint = 0;

        // the high flag bits record which branch each expression took
        if ((dirtyFlags & 0x213L) != 0) {
            // read safeUnbox(batteryLevelLow)
            safeUnboxBatteryLevelLow = androidx.databinding.ViewDataBinding.safeUnbox(batteryLevelLow);
            // batteryLevelLow is read for bits 0x1, 0x2 or 0x10: batteryStatusLow also uses
            // batteryCheckComplete, and testSuccess uses its negation. Only bit 0x1 changes
            // batteryLowLayout.
            if((dirtyFlags & 0x201L) != 0) {
                if(safeUnboxBatteryLevelLow) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            // Kept for the testSuccess block (mask 0x211), so a change to testSuccess alone still
            // combines with the current batteryLevelLow.
            if((dirtyFlags & 0x211L) != 0) {
                // read !safeUnbox(batteryLevelLow)
                batteryLevelLowNot = !safeUnboxBatteryLevelLow;
            }
            if((dirtyFlags & 0x201L) != 0) {
                // read safeUnbox(batteryLevelLow) ? View.VISIBLE : View.GONE
                batteryLowLayoutVISIBLEGONE = ((safeUnboxBatteryLevelLow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // batteryCheckComplete is also read when bit 0x1 or 0x20 changes, because the low and ok
        // status texts combine it with those values.
        if ((dirtyFlags & 0x223L) != 0) {
            // read safeUnbox(batteryCheckComplete)
            safeUnboxBatteryCheckComplete = androidx.databinding.ViewDataBinding.safeUnbox(batteryCheckComplete);
            if((dirtyFlags & 0x202L) != 0) {
                if(safeUnboxBatteryCheckComplete) {
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x1000000L;
                }
            }
            // Both result values are equal. batteryConnectionResult and batteryStatus show
            // together once the check completes, while the progress bar takes the opposite state.
            if((dirtyFlags & 0x202L) != 0) {
                // read safeUnbox(batteryCheckComplete) ? View.VISIBLE : View.GONE
                batteryConnectionResultAndroidVisibilityVISIBLEAndroidVisibilityGONE = ((safeUnboxBatteryCheckComplete) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                batteryConnectionResultAndroidVisibilityVISIBLEAndroidVisibilityGONE1 = ((safeUnboxBatteryCheckComplete) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read safeUnbox(batteryCheckComplete) ? View.GONE : View.VISIBLE
                batteryConnectionProgressBarVISIBLEViewGONE = ((safeUnboxBatteryCheckComplete) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Example: low=true with complete=false gives false, so batteryStatusLow is GONE. It
            // becomes VISIBLE only when both are true, and a null in either counts as false.
            if((dirtyFlags & 0x203L) != 0) {
                // read safeUnbox(batteryLevelLow) & safeUnbox(batteryCheckComplete)
                boolean batteryLevelLowAndBatteryCheckComplete = ((safeUnboxBatteryLevelLow) & (safeUnboxBatteryCheckComplete));
                if(batteryLevelLowAndBatteryCheckComplete) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
                // read (batteryLevelLowAndBatteryCheckComplete) ? View.VISIBLE : View.GONE
                batteryStatusLowAndroidVisibilityVISIBLEAndroidVisibilityGONE = ((batteryLevelLowAndBatteryCheckComplete) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Unlike the battery and api rows, the w9 row switches between VISIBLE and INVISIBLE, not
        // GONE. Its progress bar and result therefore keep their layout space while they swap.
        if ((dirtyFlags & 0x204L) != 0) {
            // read safeUnbox(w9CheckComplete)
            boolean safeUnboxW9CheckComplete = androidx.databinding.ViewDataBinding.safeUnbox(w9CheckComplete);
            if(safeUnboxW9CheckComplete) {
                    dirtyFlags |= 0x80000L;
                    dirtyFlags |= 0x200000L;
            }
            else {
                    dirtyFlags |= 0x40000L;
                    dirtyFlags |= 0x100000L;
            }
            // read safeUnbox(w9CheckComplete) ? View.INVISIBLE : View.VISIBLE
            w9ConnectionProgressBarAndroidVisibilityInvisibleViewVISIBLE = ((safeUnboxW9CheckComplete) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            // read safeUnbox(w9CheckComplete) ? View.VISIBLE : View.INVISIBLE
            w9ConnectionResultAndroidVisibilityVISIBLEAndroidVisibilityInvisible = ((safeUnboxW9CheckComplete) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // In the api row the progress bar is VISIBLE and the result GONE until apiCheckComplete is
        // true; then they reverse.
        if ((dirtyFlags & 0x208L) != 0) {
            // read safeUnbox(apiCheckComplete)
            boolean safeUnboxApiCheckComplete = androidx.databinding.ViewDataBinding.safeUnbox(apiCheckComplete);
            if(safeUnboxApiCheckComplete) {
                    dirtyFlags |= 0x8000L;
                    dirtyFlags |= 0x800000000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x400000000L;
            }
            // read safeUnbox(apiCheckComplete) ? View.GONE : View.VISIBLE
            apiConnectionProgressBarVISIBLEViewGONE1 = ((safeUnboxApiCheckComplete) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read safeUnbox(apiCheckComplete) ? View.VISIBLE : View.GONE
            apiConnectionResultAndroidVisibilityVISIBLEAndroidVisibilityGONE = ((safeUnboxApiCheckComplete) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: testSuccess=true with batteryLevelLow=true gives false, so the success view
        // stays GONE while the battery is low. With batteryLevelLow null it counts as not low, and
        // the view shows.
        if ((dirtyFlags & 0x211L) != 0) {
            // read safeUnbox(testSuccess) & !safeUnbox(batteryLevelLow)
            boolean testSuccessAndBatteryLevelNotLow = ((androidx.databinding.ViewDataBinding.safeUnbox(testSuccess)) & (batteryLevelLowNot));
            if(testSuccessAndBatteryLevelNotLow) {
                    dirtyFlags |= 0x8000000000L;
            }
            else {
                    dirtyFlags |= 0x4000000000L;
            }
            // read (testSuccessAndBatteryLevelNotLow) ? View.VISIBLE : View.GONE
            testSuccessAndroidVisibilityVISIBLEAndroidVisibilityGONE = ((testSuccessAndBatteryLevelNotLow) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batteryStatusOk needs both a finished check and an ok level. With batteryCheckComplete
        // null, the view is GONE whatever batteryLevelOk holds.
        if ((dirtyFlags & 0x222L) != 0) {
            // read safeUnbox(batteryCheckComplete) & safeUnbox(batteryLevelOk)
            boolean batteryCheckCompleteAndBatteryLevelOk = ((safeUnboxBatteryCheckComplete) & (androidx.databinding.ViewDataBinding.safeUnbox(batteryLevelOk)));
            if(batteryCheckCompleteAndBatteryLevelOk) {
                    dirtyFlags |= 0x80000000L;
            }
            else {
                    dirtyFlags |= 0x40000000L;
            }
            // read (batteryCheckCompleteAndBatteryLevelOk) ? View.VISIBLE : View.GONE
            batteryStatusOkAndroidVisibilityVISIBLEAndroidVisibilityGONE = ((batteryCheckCompleteAndBatteryLevelOk) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Entered when testsComplete or testFailed changes. tryAgain needs both to be true, while
        // testFailedLayout depends on testFailed alone (mask 0x280).
        if ((dirtyFlags & 0x2c0L) != 0) {
            // read safeUnbox(testsComplete)
            boolean safeUnboxTestsComplete = androidx.databinding.ViewDataBinding.safeUnbox(testsComplete);
            // read safeUnbox(testFailed)
            safeUnboxTestFailed = androidx.databinding.ViewDataBinding.safeUnbox(testFailed);
            if((dirtyFlags & 0x280L) != 0) {
                if(safeUnboxTestFailed) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
            }
            // read safeUnbox(testsComplete) & safeUnbox(testFailed)
            boolean testsCompleteAndTestFailed = ((safeUnboxTestsComplete) & (safeUnboxTestFailed));
            if(testsCompleteAndTestFailed) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
            // read (testsCompleteAndTestFailed) ? View.VISIBLE : View.GONE
            tryAgainAndroidVisibilityVISIBLEAndroidVisibilityGONE = ((testsCompleteAndTestFailed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if((dirtyFlags & 0x280L) != 0) {
                // read safeUnbox(testFailed) ? View.VISIBLE : View.GONE
                testFailedLayoutAndroidVisibilityVISIBLEAndroidVisibilityGONE = ((safeUnboxTestFailed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Entered when testIsRunning or testFailed changes, the two inputs of the button colours.
        if ((dirtyFlags & 0x380L) != 0) {
            // read safeUnbox(testIsRunning)
            safeUnboxTestIsRunning = androidx.databinding.ViewDataBinding.safeUnbox(testIsRunning);
            if(safeUnboxTestIsRunning) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        // When only bit 0x100 is dirty, the 0x2c0 block was skipped, so safeUnboxTestFailed would
        // still hold its default false. Reading it here gives the colour choice below the current
        // value. When the test is running, the ternary yields true without using it.
        if ((dirtyFlags & 0x400L) != 0) {
            // testFailed is only needed while the test is not running
            safeUnboxTestFailed = androidx.databinding.ViewDataBinding.safeUnbox(testFailed);
            if((dirtyFlags & 0x280L) != 0) {
                if(safeUnboxTestFailed) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
            }
        }
        // Example: running=false and failed=false gives false, so the button gets white text on
        // the success colour. running=true or failed=true gives black text on
        // button_deactivated_grey.
        if ((dirtyFlags & 0x380L) != 0) {
            // read safeUnbox(testIsRunning) ? true : safeUnbox(testFailed)
            boolean testIsRunningOrFailed = ((safeUnboxTestIsRunning) ? (true) : (safeUnboxTestFailed));
            if(testIsRunningOrFailed) {
                    dirtyFlags |= 0x20000000L;
                    dirtyFlags |= 0x2000000000L;
            }
            else {
                    dirtyFlags |= 0x10000000L;
                    dirtyFlags |= 0x1000000000L;
            }
            // read (testIsRunningOrFailed) ? @color/black : @color/white
            buttonTextColor = getColorFromResource(button, ((testIsRunningOrFailed) ? (R.color.black) : (R.color.white)));
            // read (testIsRunningOrFailed) ? @color/button_deactivated_grey : @color/success
            buttonBackgroundTint = getColorFromResource(button, ((testIsRunningOrFailed) ? (R.color.button_deactivated_grey) : (R.color.success)));
        }
        if ((dirtyFlags & 0x380L) != 0) {
                    // The background tint is applied only on API 21 and above. On older builds
                    // only the text colour follows the state.
                    if(androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 21) {

                        this.button.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(buttonBackgroundTint));
                    }
            this.button.setTextColor(buttonTextColor);
        }
        // From here on each write checks the same mask as the value it reads. A view is touched
        // only when one of its inputs changed or a full refresh is pending.
        if ((dirtyFlags & 0x201L) != 0) {

            this.batteryLowLayout.setVisibility(batteryLowLayoutVISIBLEGONE);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            this.batteryStatusLow.setVisibility(batteryStatusLowAndroidVisibilityVISIBLEAndroidVisibilityGONE);
        }
        if ((dirtyFlags & 0x222L) != 0) {

            this.batteryStatusOk.setVisibility(batteryStatusOkAndroidVisibilityVISIBLEAndroidVisibilityGONE);
        }
        // batteryStatus takes the first of the two equal values, batteryConnectionResult the
        // second, and the progress bar the opposite.
        if ((dirtyFlags & 0x202L) != 0) {

            this.batteryConnectionProgressBar.setVisibility(batteryConnectionProgressBarVISIBLEViewGONE);
            this.batteryConnectionResult.setVisibility(batteryConnectionResultAndroidVisibilityVISIBLEAndroidVisibilityGONE1);
            this.batteryStatus.setVisibility(batteryConnectionResultAndroidVisibilityVISIBLEAndroidVisibilityGONE);
        }
        if ((dirtyFlags & 0x204L) != 0) {

            this.w9ConnectionProgressBar.setVisibility(w9ConnectionProgressBarAndroidVisibilityInvisibleViewVISIBLE);
            this.w9ConnectionResult.setVisibility(w9ConnectionResultAndroidVisibilityVISIBLEAndroidVisibilityInvisible);
        }
        if ((dirtyFlags & 0x208L) != 0) {

            this.apiConnectionProgressBar.setVisibility(apiConnectionProgressBarVISIBLEViewGONE1);
            this.apiConnectionResult.setVisibility(apiConnectionResultAndroidVisibilityVISIBLEAndroidVisibilityGONE);
        }
        // testFailedLayout follows testFailed alone, regardless of testsComplete or testIsRunning.
        if ((dirtyFlags & 0x280L) != 0) {

            this.testFailedLayout.setVisibility(testFailedLayoutAndroidVisibilityVISIBLEAndroidVisibilityGONE);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            this.testSuccess.setVisibility(testSuccessAndroidVisibilityVISIBLEAndroidVisibilityGONE);
        }
        // tryAgain is rewritten on a testsComplete or testFailed change. A testIsRunning change
        // alone leaves it as it is.
        if ((dirtyFlags & 0x2c0L) != 0) {

            this.tryAgain.setVisibility(tryAgainAndroidVisibilityVISIBLEAndroidVisibilityGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): batteryLevelLow
        flag 1 (0x2L): batteryCheckComplete
        flag 2 (0x4L): w9CheckComplete
        flag 3 (0x8L): apiCheckComplete
        flag 4 (0x10L): testSuccess
        flag 5 (0x20L): batteryLevelOk
        flag 6 (0x40L): testsComplete
        flag 7 (0x80L): testFailed
        flag 8 (0x100L): testIsRunning
        flag 9 (0x200L): null
    flag mapping end
    */
}

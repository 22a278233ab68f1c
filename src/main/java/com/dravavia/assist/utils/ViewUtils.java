package com.dravavia.assist.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Slide;
import androidx.transition.TransitionManager;

public class ViewUtils {

    /**
     * Shows the view, sliding it in from the bottom of its parent.
     */
    public static void slideUp(View view, ViewGroup parent) {
        // Must run before the visibility change so the transition captures the start state and
        // animates to the new one.
        TransitionManager.beginDelayedTransition(parent, new Slide(Gravity.BOTTOM));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view, sliding it out at the bottom of its parent.
     */
    public static void slideDown(View view, ViewGroup parent) {
        // Same order as slideUp: start the transition, then change visibility.
        TransitionManager.beginDelayedTransition(parent, new Slide(Gravity.BOTTOM));
        view.setVisibility(View.GONE);
    }

    /**
     * Density is pixels per dp; for example, 16 dp at density 2.0 gives 32.0 px, unrounded.
     */
    public static float convertDpToPixel(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

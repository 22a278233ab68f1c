/*
 * Provides a loading overlay that inflates the loader layout into itself, starts invisible, and
 * fades in or out over ANIMATION_DURATION milliseconds when setLoading changes state. Repeated
 * calls with the same state are ignored, so the animation is not restarted. setText and setSubtext
 * fill the two labels, and getProgressBar exposes the bar for direct control.
 */
package com.dravavia.assist.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravavia.assist.databinding.LoaderBinding;

public class LoaderView extends ConstraintLayout {
    private final Context context;
    private LoaderBinding binding;
    private ProgressBar progressBar;

    /**
     * The fade time in milliseconds for both showing and hiding.
     */
    private static final int ANIMATION_DURATION = 500;
    /**
     * Starts false, which matches the invisible state that init sets.
     */
    boolean loading;

    public LoaderView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LoaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    public LoaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }
    private void init(){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the loader layout becomes this view's child.
        binding = LoaderBinding.inflate(inflater, this, true);
        progressBar = binding.progressBar;
        setVisibility(View.INVISIBLE);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        // Ignores calls that don't change the state, so a running fade is not restarted.
        if(loading == this.loading) return;

        this.loading = loading;
        if(loading){
            // Alpha is reset to 0 first, and visibility is switched on only when the animation
            // starts, so the view fades in from fully transparent.
            setAlpha(0.0f);
            animate().alpha(1.0f)
                    .setDuration(ANIMATION_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            setVisibility(View.VISIBLE);
                        }
                    });
        }else{
            // Hiding only animates alpha to 0; this branch does not change visibility.
            animate().alpha(0.0f)
                    .setDuration(ANIMATION_DURATION);
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setText(String text){
        binding.loadingText.setText(text);
    }

    public void setSubtext(String Text){
        binding.loadingSubText.setText(Text);
    }
}

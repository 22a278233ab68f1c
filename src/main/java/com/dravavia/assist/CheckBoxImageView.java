/*
 * Makes an image view act as a checkbox: the checked state picks one of two drawables, a click
 * flips it, and a listener hears the change. The images and the starting state come from XML
 * attributes, which init reads once; only the attribute-taking constructors call init.
 */
package com.dravavia.assist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CheckBoxImageView extends ImageView implements View.OnClickListener {

    boolean checked;
    int uncheckedImageRes;
    int checkedImageRes;

    OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the state and image without calling the listener, which only hears clicks.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        int image = checked ? checkedImageRes : uncheckedImageRes;
        setImageResource(image);
    }

    /**
     * Skips init, so both image ids stay 0 and no click listener is set; clicks then change
     * nothing.
     */
    public CheckBoxImageView(Context context) {
        super(context);
    }

    public CheckBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, -1);
    }

    public CheckBoxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * A defStyleAttr of -1 marks that no default style attribute was given and picks the overload
     * without one. Missing attributes fall back to ids of 0 and unchecked.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        TypedArray styledAttributes;
        if (defStyleAttr != -1)
            styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.com_sttcondigi_swanmobile_CheckBoxImageView, defStyleAttr, 0);
        else
            styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.com_sttcondigi_swanmobile_CheckBoxImageView);

        uncheckedImageRes = styledAttributes.getResourceId(R.styleable.com_sttcondigi_swanmobile_CheckBoxImageView_uncheckedImage, 0);
        checkedImageRes = styledAttributes.getResourceId(R.styleable.com_sttcondigi_swanmobile_CheckBoxImageView_checkedImage, 0);
        checked = styledAttributes.getBoolean(R.styleable.com_sttcondigi_swanmobile_CheckBoxImageView_checked, false);

        // A TypedArray must be recycled after use; its values are already copied into fields.
        styledAttributes.recycle();

        int image = checked ? checkedImageRes : uncheckedImageRes;
        setImageResource(image);

        // The view listens to its own clicks, so setting another click listener from outside
        // replaces this toggle.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        checked = !checked;
        int image = checked ? checkedImageRes : uncheckedImageRes;
        setImageResource(image);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }


    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}

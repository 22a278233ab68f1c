/*
 * Dialog preference for an API ping interval in minutes. A slider of mTotalSteps steps is mapped
 * linearly onto mMinValue to mMaxValue. The preference's own key stores the step index, and a
 * positive close also writes the minutes under PREF_API_PING_INTERVAL in the default shared
 * preferences. Both directions use integer arithmetic: minutes = step * (max - min) / total + min,
 * and step = (minutes - min) * total / (max - min).
 */
package com.dravavia.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreferenceApiPingInterval extends DialogPreference implements SeekBar.OnSeekBarChangeListener
{
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final String PREFERENCE_NS = "http://schemas.android.com/apk/res-auto";
	private static final String ATTR_DEFAULT_STEP_VALUE = "defaultValue";
	private static final String ATTR_MIN_VALUE = "minValue";
	private static final String ATTR_MAX_VALUE = "maxValue";
    private static final String ATTR_TOTAL_STEPS = "defaultTotalSteps";
	
	private static final int DEFAULT_CURRENT_STEP_VALUE = 1;
	private static final int DEFAULT_MIN_VALUE = 2;
	private static final int DEFAULT_MAX_VALUE = 120;
    private static final int DEFAULT_TOTAL_STEPS = 120;

    private final int mDefaultStep;
	private final int mMinValue;
	private final int mMaxValue;
    private final int mTotalSteps;

    private int mCurrentValue;
	private final Context mContext;
    private final SharedPreferences prefs;

    private TextView mValueText;
	
	public SeekBarPreferenceApiPingInterval(final Context context, final AttributeSet attrs)
	{
		super(context,attrs);
		
		mContext = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.com_sttcondigi_swanmobile_SeekBarPreference,0,0);
		try
		{
			mMinValue = a.getInt(R.styleable.com_sttcondigi_swanmobile_SeekBarPreference_minValue, DEFAULT_MIN_VALUE);
			mMaxValue = a.getInt(R.styleable.com_sttcondigi_swanmobile_SeekBarPreference_maxValue, DEFAULT_MAX_VALUE);
            mTotalSteps = a.getInt(R.styleable.com_sttcondigi_swanmobile_SeekBarPreference_defaultTotalSteps, DEFAULT_TOTAL_STEPS);
		} 
		finally 
		{
			a.recycle();
		}
		
		// The default is a step index, not minutes. With the defaults, step 1 gives 1 * 118 / 120
		// + 2 = 2 min.
		mDefaultStep = attrs.getAttributeIntValue(ANDROID_NS, ATTR_DEFAULT_STEP_VALUE, DEFAULT_CURRENT_STEP_VALUE);
	}
	
	@Override 
	protected View onCreateDialogView() 
	{
        int step = getPersistedInt(mDefaultStep);
        // With min 2, max 120 and 120 steps, step 60 gives 60 * 118 / 120 + 2 = 61 minutes.
        mCurrentValue = step * (mMaxValue - mMinValue) / mTotalSteps + mMinValue;

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.dialog_slider, null);
	    
	    TextView minText = (TextView)view.findViewById(R.id.min_value);
	    minText.setText(String.valueOf(mMinValue));
	    
	    TextView maxText = (TextView)view.findViewById(R.id.max_value);
	    maxText.setText(String.valueOf(mMaxValue));
	    
	    SeekBar bar = (SeekBar)view.findViewById(R.id.seek_bar);
	    bar.setMax(mTotalSteps);
	    // Converts back to a slider position: 61 minutes gives (61 - 2) * 120 / 118 = 60.
	    bar.setProgress((mCurrentValue - mMinValue) * mTotalSteps / (mMaxValue - mMinValue));
	    bar.setOnSeekBarChangeListener(this);
	    
	    mValueText = (TextView)view.findViewById(R.id.current_value);
	    mValueText.setText(mCurrentValue + "min");

	    return view;
	}

	@Override 
	protected void onDialogClosed(boolean positiveResult) 
	{
		super.onDialogClosed(positiveResult);
		// Cancelling leaves both stored values untouched.
		if(!positiveResult) 
		{
			return;
		}
		
		if (shouldPersist())
		{
		    // The step is recomputed from mCurrentValue with the inverse formula. The minutes
		    // themselves are stored separately below.
		    int step = (mCurrentValue - mMinValue) * mTotalSteps / (mMaxValue - mMinValue);
			persistInt(step);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("PREF_API_PING_INTERVAL", mCurrentValue);
            // apply writes asynchronously. persistInt has already stored the step under the
            // preference's own key.
            editor.apply();

			if (LogService.LOG_DEBUG)
				LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "API ping interval updated by user: " + mCurrentValue);
		}

		notifyChanged();
	}
	
	@Override 
	public CharSequence getSummary() 
	{
        String summary = super.getSummary().toString();
        // Summary and title both turn the persisted step back into minutes with the same formula
        // as onCreateDialogView. The summary text is used as a format string.
        int value = getPersistedInt(mDefaultStep) * (mMaxValue - mMinValue) / mTotalSteps + mMinValue;
        return String.format(summary, value);
	}
	
	@Override
	public CharSequence getTitle()
	{
        return (super.getTitle().toString() + " (" + Integer.toString(getPersistedInt(mDefaultStep) * (mMaxValue - mMinValue) / mTotalSteps + mMinValue) + " " + "min)");
	}
	
	@Override
	public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) 
	{
        // Truncation can give neighbouring positions the same minutes: with the defaults, steps 0
        // and 1 both give 2 min, and step 2 gives 3.
        mCurrentValue = progress * (mMaxValue - mMinValue) / mTotalSteps + mMinValue;
        mValueText.setText(mCurrentValue + " min");
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seek) {}
	@Override
	public void onStopTrackingTouch(SeekBar seek) {}
}

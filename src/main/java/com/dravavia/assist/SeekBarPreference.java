/*
 * Dialog preference that sets the music stream volume in device volume steps while showing it as a
 * percentage. The persisted int is a step count from 0 up to the stream's maximum, which
 * AudioSteps reads from the audio service on every call. The constructor scales the XML default
 * from a percentage into steps. Opening the dialog loads the persisted value into the slider, and
 * moving the slider updates the percent label. Only a positive close persists the new value.
 */
package com.dravavia.assist;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener
{
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final String PREFERENCE_NS = "http://schemas.android.com/apk/res-auto";
	private static final String ATTR_DEFAULT_VALUE = "defaultValue";
	private static final String ATTR_MIN_VALUE = "minValue";
	private static final String ATTR_MAX_VALUE = "maxValue";
	
	private static final int DEFAULT_CURRENT_VALUE = 50;
	private static final int DEFAULT_MIN_VALUE = 0;
	private static final int DEFAULT_MAX_VALUE = 100;
	
	private final int mDefaultValue;
	private final int mMinValue;
	private final int mMaxValue;
	
	private int mCurrentValue;
	private final Context mContext;
	
	private TextView mValueText;
	
	public SeekBarPreference(final Context context, final AttributeSet attrs)
	{
		super(context,attrs);
		
		mContext = context;
        // mContext has to be set before this call, because AudioSteps reads it.
        float divisor = (float) AudioSteps() / 100;

		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.com_sttcondigi_swanmobile_SeekBarPreference,0,0);
		try
		{
			mMinValue = a.getInt(R.styleable.com_sttcondigi_swanmobile_SeekBarPreference_minValue, DEFAULT_MIN_VALUE);
			mMaxValue = a.getInt(R.styleable.com_sttcondigi_swanmobile_SeekBarPreference_maxValue, DEFAULT_MAX_VALUE);
		} 
		finally 
		{
			a.recycle();
		}
		
		// The XML default is a percentage, 50 if absent, scaled to steps and truncated. With a
		// maximum of 15, 50 * 0.15 = 7.5 becomes 7.
		mDefaultValue = (int)(attrs.getAttributeIntValue(ANDROID_NS, ATTR_DEFAULT_VALUE, DEFAULT_CURRENT_VALUE)*divisor);
	}
	
	@Override 
	protected View onCreateDialogView() 
	{
		mCurrentValue = getPersistedInt(mDefaultValue);
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = inflater.inflate(R.layout.dialog_slider, null);
	    
	    TextView minText = (TextView)view.findViewById(R.id.min_value);
	    minText.setText(String.valueOf(mMinValue));
	    
	    TextView maxText = (TextView)view.findViewById(R.id.max_value);
	    maxText.setText(String.valueOf(mMaxValue));
	    
	    SeekBar bar = (SeekBar)view.findViewById(R.id.seek_bar);
	    // The slider runs from 0 to the stream maximum no matter what minValue and maxValue are;
	    // those two only label the ends. Progress is the value minus mMinValue.
	    bar.setMax(AudioSteps());
	    bar.setProgress(mCurrentValue - mMinValue);
	    bar.setOnSeekBarChangeListener(this);
	    
	    mValueText = (TextView)view.findViewById(R.id.current_value);
	    // Percent is steps * 100 / maximum, truncated, so 7 of 15 shows 46 %.
	    mValueText.setText(Integer.toString((mCurrentValue*100)/AudioSteps()) + " %");
	    
	    return view;
	}

	@Override 
	protected void onDialogClosed(boolean positiveResult) 
	{
		super.onDialogClosed(positiveResult);
		// Cancelling keeps the persisted value, and mCurrentValue is reloaded from it the next
		// time the dialog opens.
		if(!positiveResult) 
		{
			return;
		}
		
		if (shouldPersist())
		{
			persistInt(mCurrentValue);
			if (LogService.LOG_DEBUG)
				LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Volume updated by user: " + mCurrentValue);
		}

		notifyChanged();
	}
	
	@Override 
	public CharSequence getSummary() 
	{
        // The summary text is used as a format string. It receives the persisted step count
        // converted to a whole percent.
        String summary = super.getSummary().toString();
        int value = getPersistedInt(mDefaultValue)*100/AudioSteps();
        return String.format(summary, value);
	}
	
	@Override
	public CharSequence getTitle()
	{
		return (super.getTitle().toString() + " (" + Integer.toString(getPersistedInt(mDefaultValue)*100/AudioSteps()) + " " + "%)");
	}
	
	@Override
	public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) 
	{
		// Undoes the mMinValue offset applied in setProgress, so mCurrentValue is again in volume
		// steps.
		mCurrentValue = progress + mMinValue;
		mValueText.setText(Integer.toString((mCurrentValue*100)/AudioSteps()) + " %");
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seek) {}
	@Override
	public void onStopTrackingTouch(SeekBar seek) {}
	
	private int AudioSteps()
	{
		AudioManager amanager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		return amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
}

package com.dravavia.assist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents the objects used in the schedules maintained by the Timer_Control service.
 * This class maps a Timer Message to a local class object.
 */
public class Timer_Message implements Parcelable
{
	/** DATAFIELDS */
	public String Identifier;
	public String Preference;
	/**
	 * In seconds when sent to Timer_Control, which turns it into 100 ms ticks.
	 */
	public int Timeout;
	
	/**
	 * Defaults keep the strings non-null for a message built without data.
	 */
	public Timer_Message() {
		Identifier="";
		Preference="";
		Timeout=0;
	}

	public static final Parcelable.Creator<Timer_Message> CREATOR = new Parcelable.Creator<Timer_Message>() 
	{
    	@Override
    	public Timer_Message createFromParcel(Parcel source) 
    	{
    		// Must read in the order writeToParcel writes: Identifier, Preference, Timeout.
    		Timer_Message mMessage = new Timer_Message();
       		mMessage.Identifier = source.readString();
       		mMessage.Preference = source.readString();
    		mMessage.Timeout = source.readInt();    	    		    	   		
    		return mMessage;
    	}

    	@Override
    	public Timer_Message[] newArray(int size) 
    	{
            return new Timer_Message[size];
    	}
	};
	
    @Override
    public int describeContents() 
    {
    	return 0;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(this.Identifier);
		dest.writeString(this.Preference);
		dest.writeInt(this.Timeout);
	}	
}

package com.data.ctlink.client;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Builds one outgoing message. The payload keeps a crypto byte at index 0, followed by a chain of
 * typed elements. The class also owns the retry timer that marks when the packet is due to be sent
 * again or removed.
 */
public class ctClientMessage {

	private int mTimeOut;
	/**
	 * Bound to the main looper, so the timeout runnable always runs on the main thread, whichever
	 * thread started the timer.
	 */
	private Handler hTimeout = new Handler(Looper.getMainLooper());
	/**
	 * Each firing steps the retry count. For example, with mRetry = 3, the first firing leaves 2,
	 * re-posts and marks the packet ready. The second leaves 1 and does the same. The third
	 * reaches 0, sets the remove flag and marks ready once more without re-posting.
	 */
	private Runnable rTimeout = new Runnable() {
		public void run() {
			hTimeout.removeCallbacks(rTimeout);

			// Only a positive count is decremented. The value -1 never reaches 0, so it is handled
			// separately below.
			if (mRetry > 0)
			{
				mRetry--;
				if (mRetry > 0)
				{
					// mTimeOut is in seconds; postDelayed takes milliseconds.
					hTimeout.postDelayed(rTimeout, mTimeOut * 1000);
					mPacket_Ready_Flag = true;
				}
			}
			if (mRetry == 0)
			{
				mRemove_Flag = true;        // mark this entry for removal from the timer list
				
				mPacket_Ready_Flag = true;
			}
			// -1 means retry forever: re-post every period and never set the remove flag.
			if (mRetry == -1)
			{
				hTimeout.postDelayed(rTimeout, mTimeOut * 1000);
				mPacket_Ready_Flag = true;
			}
		}
	};

	private boolean mAck_Required_Flag;
	private boolean mTimerActive = false;
	/**
	 * Index where the next element's type byte will go. It starts at 1 because index 0 holds the
	 * crypto byte.
	 */
	private int next_position = 1;
	/**
	 * Index of the most recent element's type byte, so its 0x80 "more follows" bit can be set when
	 * another element is appended.
	 */
	private int last_position = 1;

	private short mTag_ID;

	private byte mCrypto;
	/**
	 * mRetry is also read by startTimer: only values above 0, or exactly -1, start the timer.
	 */
	private int mRetry;                         // countdown next retry. -1 = constant retry
	private byte mTagSource;
	private byte mTagDestination;
	private boolean mRemove_Flag;
	private boolean mPacket_Ready_Flag;         // the packet is ready to be sent or ready to retry
	private short mType;                        // the message type
	private short mSType;                       // the message subtype
	private byte[] mHeader;            // the message header
	private byte[] mPayload;                     // the message payload
	private byte[] mPayloadWork;
	private byte[] mPacket;


	/**
	 * A decoded or to-be-encoded element. Type is the low 7 bits of its type byte, and Data.get(0)
	 * holds the value, whose Java class depends on Type.
	 */
	public class Element<T>
	{

		public byte Type;
		public ArrayList<T> Data;
		
		public Element()
		{
			Data = new ArrayList<T>();
		}
	}

	/**
	 * An element as sliced from a payload: the type plus its data bytes, without the type byte or
	 * count byte.
	 */
	private class RawElement
	{
		public byte Type;
		public byte[] Data;
	}

	
	public ctClientMessage()
	{
		mCrypto = 0;							// used to set the crypto bit in the first payload byte.  default is === not crypto
		mPayload = new byte[1];
		// The payload is never empty, so index 0 can always be written by setCrypto.
		mPayload[0] = mCrypto;					// always set at least the base payload byte
		mTag_ID = -1;
		// Stored as the byte 0xFF.
		mTagDestination = -1;
		mType = 0;								// undefined default
		mSType = 0;								// undefined default
		mRetry = 0;							// 0 retries default
		mAck_Required_Flag = false;
		mPacket_Ready_Flag = false;
	}

	/**
	 * Clears both the handler and the runnable, so this instance's timer cannot be restarted
	 * afterwards.
	 */
	public void stopTimer()
	{
		mTimerActive = false;
		// try to destroy the runnable and the handler.
		if(hTimeout != null){
			hTimeout.removeCallbacks(rTimeout);
			hTimeout = null;
			rTimeout = null;
		}
	}
	
	

	/**
	 * Marks the packet ready at once. It arms the timeout only when an ACK is expected and retries
	 * remain or are unlimited. Otherwise the entry is flagged for removal right away, after its
	 * single send.
	 */
	public void startTimer()
	{
		mTimerActive = true;
		mPacket_Ready_Flag = true;
		
		if (mAck_Required_Flag)
		{
			if ((mRetry > 0) || (mRetry == -1))
			{
				// an ACK is expected, SO START THE RETRY TIMEOUT TIMER
				mRemove_Flag = false;
				try {
					// Removing first keeps a restart from leaving two pending firings.
					hTimeout.removeCallbacks(rTimeout);
					hTimeout.postDelayed(rTimeout, mTimeOut * 1000);
				}
				catch (Exception ex) {
					
				}
			}
			else
			{
				mRemove_Flag = true;									// no retries - mark this entry for removal
			}
		}
		else
		{
			mRemove_Flag = true;										// mark this entry for removal from the timer list
		}
	}

	public byte[] getPacket() { return mPacket; }
	public void setPacket(byte[] pdata) 
	{ 
		mPacket=null; 
		mPacket = new byte[pdata.length]; 
		System.arraycopy(pdata, 0, mPacket, 0, pdata.length);
	}
	public void setPayload(byte[] pdata) 
	{ 
		mPayload=null; 
		mPayload = new byte[pdata.length]; 
		System.arraycopy(pdata, 0, mPayload, 0, pdata.length);
	}
	public byte[] getPayload() { return mPayload; }
	public void setHeader(byte[] pdata) 
	{ 
		mHeader=null; 
		mHeader = new byte[pdata.length]; 
		System.arraycopy(pdata, 0, mHeader, 0, pdata.length);

	}
	public byte[] getHeader() { return mHeader; }
	public short getTagID() { return mTag_ID; }
	public void setTagID(short tagID) { mTag_ID = tagID; }
	public byte getCrypto() { return mCrypto; }
	public void setCrypto(byte crypt) { mCrypto = crypt; mPayload[0] = mCrypto; }
	public boolean getAckFlag() { return mAck_Required_Flag; }
	public void setAckFlag(boolean flag) { mAck_Required_Flag = flag; }
	public int getRetryTimeOut() { return mTimeOut; }
	public void setRetryTimeOut(int timeout) { mTimeOut = timeout; }
	public boolean getTimerActive() { return mTimerActive; }
	public void setTimerActive(boolean state) { mTimerActive = state; }
	public int getRetry() { return mRetry; }
	public void setRetry(int retry) { mRetry = retry; }
	public boolean getPacketReadyFlag() { return mPacket_Ready_Flag; }
	public void setPacketReadyFlag(boolean flag) { mPacket_Ready_Flag = flag; }
	public short getType() { return mType; }
	public void setType(short type) { mType = type; }
	public short getSType() { return mSType; }
	public void setSType(short Stype) { mSType = Stype; }
	public byte getTagDestination() { return mTagDestination; }
	public void setTagDestination(byte Tagdest) { mTagDestination = Tagdest; }
	public byte getTagSource() { return mTagSource; }
	public void setTagSource(byte Tagsource) { mTagSource = Tagsource; }
	public boolean getRemoveFlag() { return mRemove_Flag; }
	
	/**
	 * Appends one element to the end of the payload. Element.Data.get(0) must hold the Java type
	 * matching element.Type, or the cast throws: Byte for 1 and 2, byte[] for 3, Short for 4 and
	 * 5, short[] for 6, Integer for 7 and 8, int[] for 9, and String for 10. Type 0 carries no
	 * data. Any other type leaves the payload unchanged.
	 */
	public void addItem(Element<?> element)
	{
		switch(element.Type){
		case 0:
			// Every element but the first sets bit 0x80 on the previous element's type byte.
			// Readers treat that bit as "another element follows".
			if(next_position > 1){ mPayload[last_position] |= 0x80; }
			last_position = next_position;
			next_position++; // header is 1 byte ...

			// brand new, shiny payload:
			mPayloadWork=null;
			mPayloadWork = new byte[ mPayload.length +1 ]; // extra space is for the payload flags (type & crypto)
			System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);
			mPayloadWork[last_position] = 0;
			mPayload = null;
			mPayload = new byte[ mPayloadWork.length ];
			System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
			
			break;
		case 1:
			if(next_position > 1){ mPayload[last_position] |= 0x80; }
			last_position = next_position;
			next_position += 2; // header + 1 byte of data

			// brand new, shiny payload:
			mPayloadWork=null;
			mPayloadWork = new byte[ mPayload.length + 2 ]; // extra space is for the payload flags (type & crypto)
			System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);
			mPayloadWork[last_position] = 0x01;				// bits 0:6 are the type
			mPayloadWork[last_position + 1] = (byte)(1 * (Byte) element.Data.get(0));  // extra space is for the payload data
			mPayload = null;
			mPayload = new byte[ mPayloadWork.length ];
			System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
			break;
			
		case 2:
			if(next_position > 1){ mPayload[last_position] |= 0x80; }
			last_position = next_position;
			next_position += 2; // header + 1 byte of data

			// brand new, shiny payload:
			mPayloadWork=null;
			mPayloadWork = new byte[ mPayload.length + 2 ]; // extra space is for the payload flags (type & crypto)
			System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);
			mPayloadWork[last_position] = 0x02;				// bits 0:6 are the type
			mPayloadWork[last_position + 1] = (byte)(1 * (Byte) element.Data.get(0));
			mPayload = null;
			mPayload = new byte[ mPayloadWork.length ];
			System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
			break;
		case 3:
			if(next_position > 1){ mPayload[last_position] |= 0x80; }
			last_position = next_position;
			// Layout is type, count, then raw bytes. The count is cast to a byte, so only 0..255
			// fits.
			next_position += 2 + ((byte[])element.Data.get(0)).length; 								// header + data byte count

			// brand new, shiny payload:
			mPayloadWork=null;
			mPayloadWork = new byte[ mPayload.length + ((byte[])element.Data.get(0)).length + 2 ]; 		// allocate space for the existing payload, plus header, plus new bytes
			System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);
			mPayloadWork[last_position] = 0x03;												// store the type
			mPayloadWork[last_position + 1] = (byte)(((byte[])element.Data.get(0)).length);  				// byte count (max 255)
			System.arraycopy(((byte[])element.Data.get(0)), 0, mPayloadWork, last_position + 2, ((byte[])element.Data.get(0)).length);
			mPayload = null;
			mPayload = new byte[ mPayloadWork.length ];
			System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
			break;

		case 4:
			if(next_position > 1){ mPayload[last_position] |= 0x80; }
			last_position = next_position;
			next_position += 3; // header + data byte count
			// brand new, shiny payload:
			mPayloadWork=null; 
			mPayloadWork = new byte[ mPayload.length + 3 ]; // extra space is for the payload
			System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);
			mPayloadWork[last_position] = 0x04;				// store the type
			// Stored low byte first. For example, 0x1234 becomes 0x34 then 0x12.
			mPayloadWork[last_position + 1] = (byte)( ((Short) element.Data.get(0)) & 0xFF);
			mPayloadWork[last_position + 2] = (byte)( (((Short) element.Data.get(0)) & 0xFF00) >> 8);
			mPayload = null;
			mPayload = new byte[ mPayloadWork.length ];
			System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
			break;
			
		case 5:
			if(next_position > 1){ mPayload[last_position] |= 0x80; }
			last_position = next_position;
			next_position += 3; // header + data byte count

			// brand new, shiny payload:
			mPayloadWork=null;
			mPayloadWork = new byte[ mPayload.length + 3 ]; // extra space is for the payload
			System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);
			mPayloadWork[last_position] = 0x05;				// store the type
			mPayloadWork[last_position + 1] = (byte)( ((Short) element.Data.get(0)) & 0xFF);
			mPayloadWork[last_position + 2] = (byte)( (((Short) element.Data.get(0)) & 0xFF00) >> 8);
			
			mPayload = null;
			mPayload = new byte[ mPayloadWork.length ];
			System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
			break;

		case 6:
			if(next_position > 1){ mPayload[last_position] |= 0x80; }
			last_position = next_position;
			// The count byte holds the number of shorts, not bytes. For example, 3 shorts take 2 +
			// 6 = 8 bytes.
			next_position += 2 + (((short[])element.Data.get(0)).length * 2); 	// header + data byte count

			// brand new, shiny payload:
			mPayloadWork=null;
			mPayloadWork = new byte[ mPayload.length + (((short[])element.Data.get(0)).length * 2) + 2 ]; // extra space is for the payload
			System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);
			mPayloadWork[last_position] = 0x06;				// bits 0:6 are the type
			mPayloadWork[last_position + 1] = (byte)(((short[])element.Data.get(0)).length);
			short[] shortData = (short[])element.Data.get(0);
			for(int i=0;i<shortData.length;i++){
				// each short is stored low byte first
				mPayloadWork[last_position + 2 + (i * 2)] = (byte)( shortData[i] & 0xFF);
				mPayloadWork[last_position + 3 + (i * 2)] = (byte)( (shortData[i] & 0xFF00) >> 8);
			}
			mPayload = null;
			mPayload = new byte[ mPayloadWork.length ];
			System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
			break;

		case 7:
			if(next_position > 1){ mPayload[last_position] |= 0x80; }
			last_position = next_position;
			next_position += 5; // header + 4 bytes of data

			// brand new, shiny payload:
			mPayloadWork=null;
			mPayloadWork = new byte[ mPayload.length + 5 ]; // extra space is for the payload
			System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);
			mPayloadWork[last_position] = 0x07;				// bits 0:6 are the type
			// Stored low byte first. For example, 0x11223344 becomes 44 33 22 11.
			mPayloadWork[last_position + 1] = (byte)( ((Integer) element.Data.get(0)) & 0x000000FF);
			mPayloadWork[last_position + 2] = (byte)( (((Integer) element.Data.get(0)) & 0x0000FF00) >> 8);
			mPayloadWork[last_position + 3] = (byte)( (((Integer) element.Data.get(0)) & 0x00FF0000) >> 16);
			mPayloadWork[last_position + 4] = (byte)( (((Integer) element.Data.get(0)) & 0xFF000000) >> 24);
			mPayload = null;
			mPayload = new byte[ mPayloadWork.length ];
			System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
			break;
		
		case 8:
			if(next_position > 1){ mPayload[last_position] |= 0x80; }
			last_position = next_position;
			next_position += 5; // header + 4 bytes of data
			// brand new, shiny payload:
			mPayloadWork=null;
			mPayloadWork = new byte[ mPayload.length + 5 ]; // extra space is for the payload + 4 bytes of data
			System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);
			mPayloadWork[last_position] = 0x08;				// bits 0:6 are the type
			mPayloadWork[last_position + 1] = (byte)( ((Integer) element.Data.get(0)) & 0x000000FF);
			mPayloadWork[last_position + 2] = (byte)( (((Integer) element.Data.get(0)) & 0x0000FF00) >> 8);
			mPayloadWork[last_position + 3] = (byte)( (((Integer) element.Data.get(0)) & 0x00FF0000) >> 16);
			mPayloadWork[last_position + 4] = (byte)( (((Integer) element.Data.get(0)) & 0xFF000000) >> 24);
			mPayload = null;
			mPayload = new byte[ mPayloadWork.length ];
			System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
			break;

		case 9:
			if(next_position > 1){ mPayload[last_position] |= 0x80; }
			last_position = next_position;
			// The count byte holds the number of ints, so each unit of count is 4 data bytes.
			next_position += 2 + (((int[])element.Data.get(0)).length * 4);			// header + data byte count

			// brand new, shiny payload:
			mPayloadWork=null;
			mPayloadWork = new byte[ mPayload.length + (((int[])element.Data.get(0)).length * 4) + 2]; 	// extra space for the existing payload, plus header, plus new int bytes
			System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);
			mPayloadWork[last_position] = 0x09;												// store the type
			mPayloadWork[last_position + 1] = (byte)(((int[])element.Data.get(0)).length);
			int[] intData = (int[])element.Data.get(0);
			for(int i=0;i<intData.length;i++){
				// each int is stored low byte first
				mPayloadWork[last_position + 2 + (i * 4)] = (byte)( intData[i] & 0x000000FF);
				mPayloadWork[last_position + 3 + (i * 4)] = (byte)( (intData[i] & 0x0000FF00) >> 8);
				mPayloadWork[last_position + 4 + (i * 4)] = (byte)( (intData[i] & 0x00FF0000) >> 16);
				mPayloadWork[last_position + 5 + (i * 4)] = (byte)( (intData[i] & 0xFF000000) >> 24);
			}
			mPayload = null;
			mPayload = new byte[ mPayloadWork.length ];
			System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
			break;

		case 10:
			if(next_position > 1){ mPayload[last_position] |= 0x80; }
			last_position = next_position;
			// ISO-8859-1 maps each char to one byte, so length() equals the byte count written
			// here.
			next_position += 2 + (((String)element.Data.get(0)).length());          // header + data byte count

			// brand new, shiny payload:
			mPayloadWork=null;
			mPayloadWork = new byte[ mPayload.length + (((String)element.Data.get(0)).length()) + 2]; // extra space for the new metadata
			System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);
			mPayloadWork[last_position] = 0x0A;             // bits 0:6 are the type 
			mPayloadWork[last_position + 1] = (byte)(((String)element.Data.get(0)).length());
			try {
				System.arraycopy(((String)element.Data.get(0)).getBytes("ISO-8859-1"), 0, mPayloadWork, last_position + 2, ((String)element.Data.get(0)).length());
			} catch (UnsupportedEncodingException e) {
			}
			mPayload = null;
			mPayload = new byte[ mPayloadWork.length ];
			System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
			break;

		default:
			// unknown element type!
			break;
		}
	}

	/**
	 * Decodes the element at zero-based index thisNum. It returns null if the index is past the
	 * last readable element, the type is unknown, or the element runs past the end. For type 0,
	 * Data is null.
	 */
	public Element<?> getElement(byte[] thisPayload, int thisNum)
	{
		RawElement thisRawElement;
		thisRawElement = getElementAtPosition(thisPayload, thisNum);
		if (thisRawElement == null)
		{
			return(null);
		}
		switch(thisRawElement.Type){
		case 0:
		{
			Element<Byte> thisElement = new Element<Byte>();
			thisElement.Type = thisRawElement.Type;
			thisElement.Data = null;
			return(thisElement);
		}
		case 1:
		{
			Element<Byte> thisElement = new Element<Byte>();
			thisElement.Type = thisRawElement.Type;
			thisElement.Data.add(thisRawElement.Data[0]);
			return(thisElement);
		}
		case 2:
		{
			Element<Byte> thisElement = new Element<Byte>();
			thisElement.Type = thisRawElement.Type;
			thisElement.Data.add(thisRawElement.Data[0]);
			return(thisElement);
		}
		case 3:
		{
			Element<byte[]> thisElement = new Element<byte[]>();
			thisElement.Type = thisRawElement.Type;
			thisElement.Data.add(thisRawElement.Data);
			return(thisElement);
		}

		case 4:
		{
			Element<Short> thisElement = new Element<Short>();
			thisElement.Type = thisRawElement.Type;
			// Rebuilds a value that is stored low byte first. The & 0xFF masks stop sign extension
			// of each byte.
			thisElement.Data.add((short)((((short)(thisRawElement.Data[1] & 0xFF)) << 8) | (((short)(thisRawElement.Data[0] & 0xFF)))));
			return(thisElement);
		}
		case 5:
		{
			Element<Short> thisElement = new Element<Short>();
			thisElement.Type = thisRawElement.Type;
			thisElement.Data.add((short)((((short)(thisRawElement.Data[1] & 0xFF)) << 8) | (((short)(thisRawElement.Data[0] & 0xFF)))));
			return(thisElement);
		}
		case 6:
		{
			Element<short[]> thisElement = new Element<short[]>();
			// A trailing odd byte, if present, is ignored by the integer division.
			short[] thisData = new short[thisRawElement.Data.length / 2];
			for (int i = 0; i < (thisRawElement.Data.length / 2); i++)
			{
				thisData[i] = (short)(((short)(thisRawElement.Data[i * 2] & 0xFF)) | ((((short)(thisRawElement.Data[(i * 2) + 1] & 0xFF)) << 8)));
			}
			thisElement.Type = thisRawElement.Type;
			thisElement.Data.add(thisData);
			return(thisElement);
		}

		case 7:
		{
			Element<Integer> thisElement = new Element<Integer>();
			thisElement.Type = thisRawElement.Type;
			thisElement.Data.add((((((int)thisRawElement.Data[0]) & 0x000000FF))  
									| (((int)thisRawElement.Data[1] & 0x000000FF) << 8)
									| (((int)thisRawElement.Data[2] & 0x000000FF) << 16) 
									| (((int)thisRawElement.Data[3] & 0x000000FF) << 24) ));

			return(thisElement);
		}
		case 8:
		{
			Element<Integer> thisElement = new Element<Integer>();
			thisElement.Type = thisRawElement.Type;
			thisElement.Data.add((((((int)thisRawElement.Data[0]) & 0x000000FF))  
									| (((int)thisRawElement.Data[1] & 0x000000FF) << 8)
									| (((int)thisRawElement.Data[2] & 0x000000FF) << 16) 
									| (((int)thisRawElement.Data[3] & 0x000000FF) << 24) ));

			return(thisElement);
		}
		case 9:
		{
			Element<int[]> thisElement = new Element<int[]>();
			int[] thisData = new int[thisRawElement.Data.length/4];
			for (int i = 0; i < (thisRawElement.Data.length / 4); i++)
			{
				thisData[i] = (thisRawElement.Data[i * 4] & 0x000000FF) | 
									((thisRawElement.Data[(i * 4) + 1] & 0x000000FF) << 8) |
									 ((thisRawElement.Data[(i * 4) + 2] & 0x000000FF) << 16) |
									 ((thisRawElement.Data[(i * 4) + 3] & 0x000000FF) << 24);
			}
			thisElement.Type = thisRawElement.Type;
			thisElement.Data.add(thisData);
			return(thisElement);
		}

		case 10:
		{
			Element<String> thisElement = new Element<String>();
			thisElement.Type = thisRawElement.Type;
			try {
				thisElement.Data.add(new String(thisRawElement.Data, "ISO-8859-1"));
			} catch (UnsupportedEncodingException e) {
				// Falls back to the platform charset only if ISO-8859-1 is unavailable.
				thisElement.Data.add(new String(thisRawElement.Data));
			}
			return(thisElement);
		}
		default:
			return(null);
		}

	}
	// returns number of metadata elements in a payload section
	public int getNumberOfElements(byte[] thisPayload)
	{
		if((thisPayload == null)||(thisPayload.length <= 1))
		{
			return(0);
		}
		else
		{
			int i = 1;
			int k = 0;
			boolean spinner = true;
			while (spinner && (i < thisPayload.length))
			{
				// The chain bit is read before advancing. The element that clears it is still
				// counted, and then the loop ends.
				spinner = ((thisPayload[i] & 0x80) != 0);
				switch(thisPayload[i] & 0x7F)
				{
					case 0:
					i++;
					break;
					case 1:
					i += 2;
					break;
					case 2:
					i += 2;
					break;
					case 3:
					i += 2 + countByte(thisPayload, i + 1);		// byte count is first byte, then data
					break;
					case 4:
					i += 3;
					break;
					case 5:
					i += 3;
					break;
					case 6:
					i += 2 + (countByte(thisPayload, i + 1) * 2);		// length() is total number of short data bytes = number of short values * 2
					break;
					case 7:
					i += 5;
					break;
					case 8:
					i += 5;
					break;
					case 9:
					i += 2 + (countByte(thisPayload, i + 1) * 4);		// length() is total number of int data bytes = number of int values * 4
					break;
					case 10:
					i += 2 + countByte(thisPayload, i + 1);			// length() of string is first byte, then data
					break;
					default:
					// unknown type: its size is not known, so nothing after it can be read
					i = thisPayload.length;
					spinner = false;
					break;
				}
				// An element that overruns the end is not counted. For example, a type-3 element
				// with count 10 but only 4 bytes left is left out of the count.
				if (i > thisPayload.length)
				{
					break;		// element runs past the end of the payload
				}
				k++;
			}
			// by here we have reached the end of the vector
			return(k);
		}
	}

	// internal function to get the type & data for an element at memory location x within a payload
	private RawElement getElementAtPosition(byte[] thisPayload, int thisNum)
	{
		RawElement newElement = new RawElement();
		int startPos;		// index of the element's type byte
		int endPos;			// index just past the element
		int thisType;
		int hdroffset;		// 1 when a count byte follows the type byte
		
		// A null or crypto-only payload yields a type-0 element with no data, whatever thisNum is.
		if((thisPayload == null)||(thisPayload.length<=1))
		{
			hdroffset = 0;
			thisType = 0;
			startPos = 0;
			endPos = 1;
		}
		else
		{
			int k = -1;
			int lastType = 0;
			hdroffset = 0;
			startPos = 1;
			while (true){
				k++;
				if (startPos >= thisPayload.length)
				{
					return(null);
				}
				switch (thisPayload[startPos] & 0x7F)
				{
					case 0:
					thisType = 0;
					hdroffset = 0;
					endPos = startPos + 1;
					break;
					case 1:
					thisType = 1;
					hdroffset = 0;
					endPos = startPos + 2;
					break;
					case 2:
					thisType = 2;
					hdroffset = 0;
					endPos = startPos + 2;
					break;
					case 3:
					thisType = 3;
					hdroffset = 1;
					endPos = startPos + 2 + countByte(thisPayload, startPos + 1);
					break;
					case 4:
					thisType = 4;
					hdroffset = 0;
					endPos = startPos + 3;
					break;
					case 5:
					thisType = 5;
					hdroffset = 0;
					endPos = startPos + 3;
					break;
					case 6:
					thisType = 6;
					hdroffset = 1;
					endPos = startPos + 2 + (countByte(thisPayload, startPos + 1) * 2);
					break;
					case 7:
					thisType = 7;
					hdroffset = 0;
					endPos = startPos + 5;
					break;
					case 8:
					thisType = 8;
					hdroffset = 0;
					endPos = startPos + 5;
					break;
					case 9:
					thisType = 9;
					hdroffset = 1;
					endPos = startPos + 2 + (countByte(thisPayload, startPos + 1) * 4);
					break;
					case 10:
					thisType = 10;
					hdroffset = 1;
					endPos = startPos + 2 + countByte(thisPayload, startPos + 1);
					break;
					default:
					// unknown type: its size is not known, so it cannot be read
					return(null);
				}
				// countByte returns 0 past the end, so a truncated header still gives an endPos
				// that fails this check instead of throwing.
				if (endPos > thisPayload.length)
				{
					return(null);
				}
				if (k == thisNum)
				{
					break;
				}
				startPos = endPos;
				lastType = thisType;
			}
		}
		// the data starts after the type byte and the optional count byte
		byte[] payload = new byte[endPos - startPos - 1 - hdroffset];
		System.arraycopy(thisPayload, startPos + 1 + hdroffset, payload, 0, endPos - startPos - 1 - hdroffset);
		
		newElement.Type = (byte)thisType;
		newElement.Data = payload;
		
		return(newElement);
	}

	// reads the count byte at index, or 0 when the payload ends before it
	private static int countByte(byte[] thisPayload, int index)
	{
		return (index < thisPayload.length) ? (thisPayload[index] & 0xFF) : 0;
	}
	
}

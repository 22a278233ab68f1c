/*
 * Packs typed values into a payload byte array, walks such arrays back into values, and runs a
 * resend timer for one outgoing packet. Byte 0 of the payload holds the crypto byte. addItem
 * appends each element as a type byte, an optional count byte and little-endian data. Whenever an
 * element is added, the previous element's type byte gets its high bit set, so the last one is
 * left clear. getNumberOfElements and getElementAtPosition decode by reading those type bytes, and
 * getElement turns the raw bytes back into typed values. startTimer and the rTimeout runnable
 * signal readiness and removal only through flags, which are read with getPacketReadyFlag and
 * getRemoveFlag.
 */
package com.dravavia.assist.ctClient;

import android.os.Handler;
import android.os.Looper;

import com.dravavia.assist.LogService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class ctClientMessage {

    /**
     * One value going into or coming out of a payload: Type is a wire code from 0 to 10, and the
     * value sits in the first slot of Data, which is the only slot addItem reads.
     */
    public static class Element<T>
    {
        public byte Type;
        @SuppressWarnings("FieldMayBeFinal")
        public ArrayList<T> Data = new ArrayList<>();
    }

    /**
     * Decoded element before conversion: the type code without its high bit, and only the value
     * bytes, with the type and count bytes stripped.
     */
    private static class RawElement
    {
        public byte Type;
        public byte[] Data;
    }


    /**
     * Index where the next element's type byte will go; starts at 1 because byte 0 holds the
     * crypto byte.
     */
    private int next_position = 1;
    /**
     * Index of the type byte of the element added last, so the next addItem can set its high bit.
     */
    private int last_position = 1;

    //Packet for re-transmission
    private byte[] mPacket;
    //Pending Payload array
    private byte[] mPayload = new byte[] {0};
    //Work for payload array
    private byte[] mPayloadWork;
    //Crypto for payload
    private byte mCrypto = 0;
    //Pending header array
    private byte[] mHeader;

    private short mTag_ID = -1;
    private byte mTagDestination = -1;
    private byte mTagSource;
    private short mType = 0;
    private short mSType = 0;
    private boolean mAck_Required_Flag = false;
    private boolean mPacket_Ready_Flag = false;
    private boolean mRemove_Flag;
    /**
     * Retry interval in seconds; each post multiplies it by 1000 for the Handler's milliseconds.
     */
    private int mTimeOut;
    /**
     * Resends left: a positive value counts down on each timeout, 0 means none, and -1 means
     * resend with no limit.
     */
    private int mRetry = 0;
    private boolean mTimerActive = false;

    /**
     * Posts to the main looper, so rTimeout always runs on the main thread.
     */
    private Handler hTimeout = new Handler(Looper.getMainLooper());
    /**
     * Fires once per timeout. It consumes one retry and requests a resend, or flags the message
     * for removal once the retries reach zero. Example with mRetry 3: the first fire leaves 2 and
     * resends, the second leaves 1 and resends, and the third leaves 0 and sets both the remove
     * and ready flags.
     */
    private Runnable rTimeout = new Runnable() {
        @Override
        public void run() {
            // Clears any other pending copy so only one timeout is queued at a time.
            hTimeout.removeCallbacks(rTimeout);
            if (mRetry > 0) {
                mRetry--;
                //Trigger Resend if retry is available
                if (mRetry > 0) {
                    hTimeout.postDelayed(rTimeout, mTimeOut * 1000);
                    mPacket_Ready_Flag = true;
                }
            }
            // Reached either after the decrement above hits 0 or when no retries were set at all.
            if (mRetry == 0)
            {
                mRemove_Flag = true;
                mPacket_Ready_Flag = true;
            }
            // The -1 case skips the decrement above, so it reposts forever until stopTimer is
            // called.
            if (mRetry == -1)
            {
                hTimeout.postDelayed(rTimeout, mTimeOut * 1000);
                mPacket_Ready_Flag = true;
            }
        }
    };

    public ctClientMessage() {
    }

    /**
     * Cancels a pending timeout and drops the handler and runnable references, so no further
     * timeouts fire for this object.
     */
    public void stopTimer()
    {
        mTimerActive = false;
        if (hTimeout != null)
        {
            hTimeout.removeCallbacks(rTimeout);
            hTimeout = null;
            rTimeout = null;
        }
    }

    /**
     * Marks the packet ready for its first send. Only an ack-required message with retries left
     * (positive or -1) gets a timeout scheduled. Every other message is flagged for removal at
     * once, so it is sent a single time.
     */
    public void startTimer()
    {
        mTimerActive = true;
        mPacket_Ready_Flag = true;
        if (mAck_Required_Flag)
        {
            if (mRetry > 0 || mRetry == -1) {
                mRemove_Flag = false;
                try {
                    // Removing first keeps a repeated startTimer call from queuing two timeouts.
                    hTimeout.removeCallbacks(rTimeout);
                    hTimeout.postDelayed(rTimeout, mTimeOut * 1000);
                } catch (Exception e) {
                    // Any exception from the scheduling calls is logged and not rethrown.
                    LogService.getInstance().writeToLog("ERROR", "SwanMobile", "startTimer failed: " + e.getMessage());
                }
            }
            else {
                mRemove_Flag = true;
            }
        }
        else
        {
            mRemove_Flag = true;
        }
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter the packet kept for
     * resending.
     */
    public byte[] getPacket() {
        return mPacket;
    }
    /**
     * Keeps a private copy, so the caller may reuse its array afterwards.
     */
    public void setPacket(byte[] packet) {
        mPacket = null;
        mPacket = new byte[packet.length];
        System.arraycopy(packet, 0, mPacket, 0, packet.length);
    }

    /**
     * Replaces the whole payload, including byte 0, with a copy of the argument. It leaves
     * next_position and last_position unchanged.
     */
    public void setPayload(byte[] payload) {
        mPayload = null;
        mPayload = new byte[payload.length];
        System.arraycopy(payload, 0, mPayload, 0, payload.length);
    }
    /**
     * Returns the live array; addItem replaces it with a new array on each call, so a reference
     * taken earlier goes stale.
     */
    public byte[] getPayload() {
        return mPayload;
    }

    public void setHeader(byte[] header) {
        mHeader = null;
        mHeader = new byte[header.length];
        System.arraycopy(header, 0, mHeader, 0, header.length);
    }
    public byte[] getHeader() {
        return mHeader;
    }

    public short getTagID() {
        return mTag_ID;
    }
    public void setTagID(short tagID) {
        mTag_ID = tagID;
    }

    public byte getCrypto() {
        return mCrypto;
    }
    /**
     * Also writes the value into byte 0 of the current payload. A later setPayload replaces that
     * byte with the new array's own byte 0.
     */
    public void setCrypto(byte crypto) {
        mCrypto = crypto;
        mPayload[0] = mCrypto;
    }

    public boolean getAckFlag() {
        return mAck_Required_Flag;
    }
    /**
     * Read by startTimer to decide whether a timeout is scheduled at all.
     */
    public void setAckFlag(boolean ack_required_flag) {
        mAck_Required_Flag = ack_required_flag;
    }

    public int getRetryTimeOut() {
        return mTimeOut;
    }
    public void setRetryTimeOut(int timeout) {
        mTimeOut = timeout;
    }

    public boolean getTimerActive() {
        return mTimerActive;
    }
    public void setTimerActive(boolean timeractive) {
        mTimerActive = timeractive;
    }

    public int getRetry() {
        return mRetry;
    }
    /**
     * Pass -1 for unlimited resends or a positive count. startTimer flags a message with 0 or any
     * other negative value for removal.
     */
    public void setRetry(int retry) {
        mRetry = retry;
    }

    public boolean getPacketReadyFlag() {
        return mPacket_Ready_Flag;
    }
    public void setPacketReadyFlag(boolean packetready) {
        mPacket_Ready_Flag = packetready;
    }

    public short getType() {
        return mType;
    }
    public void setType(short type) {
        mType = type;
    }

    public short getSType() {
        return mSType;
    }
    public void setSType(short stype) {
        mSType = stype;
    }

    public byte getTagDestination() {
        return mTagDestination;
    }
    public void setTagDestination(byte tagdestination) {
        mTagDestination = tagdestination;
    }

    public byte getTagSource() {
        return mTagSource;
    }
    public void setTagSource(byte tagsource) {
        mTagSource = tagsource;
    }

    public boolean getRemoveFlag()
    {
        return mRemove_Flag;
    }

    
    
    /**
     * Appends one element to the payload and grows the array to fit. Example, starting from the
     * initial payload {0}: adding byte 5 gives {0,1,5} with next_position 3. Adding short 0x1234
     * then sets the high bit on index 1 and gives {0,0x81,5,4,0x34,0x12}. An unknown Type falls
     * through the switch and leaves everything unchanged. Data.get(0) must hold the boxed or array
     * type that the case casts to.
     */
    public void addItem(Element<?> element){

        switch (element.Type)
        {
            case 0: // empty

                //Mark the previous element as followed by another one
                if (next_position > 1)
                    mPayload[last_position] |= 0x80;
                last_position = next_position;

                next_position+=1;

                mPayloadWork = null;
                // Type 0 has no data, so only its type byte is added.
                mPayloadWork = new byte[mPayload.length+1];

                // Earlier bytes are copied unchanged, and the new element goes at the end.
                System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);

                //Write to header
                mPayloadWork[last_position] = (byte) 0;

                mPayload = null;
                mPayload = new byte[mPayloadWork.length];
                System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
                break;

            case 1: // byte

                if (next_position > 1)
                    mPayload[last_position] |= 0x80;
                last_position = next_position;

                next_position+=2;

                mPayloadWork = null;
                mPayloadWork = new byte[mPayload.length+2];

                System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);

                //Write to header
                mPayloadWork[last_position] = (byte) 1;
                // Needs a Byte in Data; any other boxed type throws ClassCastException here.
                mPayloadWork[last_position+1] = (Byte)element.Data.get(0);

                mPayload = null;
                mPayload = new byte[mPayloadWork.length];
                System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
                break;

            case 2: // unsigned byte

                if (next_position > 1)
                    mPayload[last_position] |= 0x80;
                last_position = next_position;

                next_position+=2;

                mPayloadWork = null;
                mPayloadWork = new byte[mPayload.length+2];

                System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);

                //Write to header
                mPayloadWork[last_position] = (byte) 2;
                // Stored exactly like type 1; only the type code marks the byte as unsigned.
                mPayloadWork[last_position+1] = (Byte)element.Data.get(0);

                mPayload = null;
                mPayload = new byte[mPayloadWork.length];
                System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
                break;

            case 3: // byte array

                if (next_position > 1)
                    mPayload[last_position] |= 0x80;
                last_position = next_position;

                // Size is the type byte, the count byte and the raw bytes.
                next_position+=2+((byte[])element.Data.get(0)).length;

                mPayloadWork = null;
                mPayloadWork = new byte[mPayload.length+((byte[])element.Data.get(0)).length+2];

                System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);

                //Write to header
                mPayloadWork[last_position] = (byte) 3;
                // The count byte keeps only the low eight bits of the length, so the length
                // round-trips only up to 255 bytes.
                mPayloadWork[last_position+1] = (byte)((byte[])element.Data.get(0)).length;

                System.arraycopy(element.Data.get(0), 0, mPayloadWork, last_position+2, ((byte[])element.Data.get(0)).length);

                mPayload = null;
                mPayload = new byte[mPayloadWork.length];
                System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
                break;

            case 4: // short

                if (next_position > 1)
                    mPayload[last_position] |= 0x80;
                last_position = next_position;

                next_position+=3;

                mPayloadWork = null;
                mPayloadWork = new byte[mPayload.length+3];

                System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);

                //Write to header
                mPayloadWork[last_position] = (byte) 4;
                // Little-endian: low byte first. For example, 0x1234 becomes 0x34 then 0x12.
                mPayloadWork[last_position+1] = (byte) ((Short)(element.Data.get(0)) & 0xFF);
                mPayloadWork[last_position+2] = (byte) (((Short)(element.Data.get(0)) & 0xFF00) >> 8);

                mPayload = null;
                mPayload = new byte[mPayloadWork.length];
                System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
                break;

            case 5: // unsigned short

                if (next_position > 1)
                    mPayload[last_position] |= 0x80;
                last_position = next_position;

                next_position+=3;

                mPayloadWork = null;
                mPayloadWork = new byte[mPayload.length+3];

                System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);

                //Write to header
                mPayloadWork[last_position] = (byte) 5;
                mPayloadWork[last_position+1] = (byte) ((Short)(element.Data.get(0)) & 0xFF);
                mPayloadWork[last_position+2] = (byte) (((Short)(element.Data.get(0)) & 0xFF00) >> 8);

                mPayload = null;
                mPayload = new byte[mPayloadWork.length];
                System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
                break;

            case 6: // short array

                if (next_position > 1)
                    mPayload[last_position] |= 0x80;
                last_position = next_position;

                // Each short takes two bytes after the type and count bytes. Three shorts, for
                // example, need 2+6 = 8 bytes.
                next_position+=2+((short[])element.Data.get(0)).length*2;

                mPayloadWork = null;
                mPayloadWork = new byte[mPayload.length+((short[])element.Data.get(0)).length*2+2];

                System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);

                //Write to header
                mPayloadWork[last_position] = (byte) 6;
                // Holds the item count, not the byte count; the decoders multiply it by 2.
                mPayloadWork[last_position+1] = (byte)((short[])element.Data.get(0)).length;

                // Writes each short little-endian at offset 2 plus twice its index.
                for (int x = 0; x < ((short[])element.Data.get(0)).length; x++)
                {
                    short value = ((short[])element.Data.get(0))[x];
                    mPayloadWork[last_position+2+x*2] = (byte) (value & 0xFF);
                    mPayloadWork[last_position+3+x*2] = (byte) ((value & 0xFF00) >> 8);
                }

                mPayload = null;
                mPayload = new byte[mPayloadWork.length];
                System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
                break;

            case 7: // integer

                if (next_position > 1)
                    mPayload[last_position] |= 0x80;
                last_position = next_position;

                next_position+=5;

                mPayloadWork = null;
                mPayloadWork = new byte[mPayload.length+5];

                System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);

                //Write to header
                mPayloadWork[last_position] = (byte) 7;
                // The four bytes go out in little-endian order. Casting to byte keeps only the low
                // eight bits, so the sign-extending shift of the top byte does no harm.
                mPayloadWork[last_position+1] = (byte) ((Integer)(element.Data.get(0)) & 0xFF);
                mPayloadWork[last_position+2] = (byte) (((Integer)(element.Data.get(0)) & 0xFF00) >> 8);
                mPayloadWork[last_position+3] = (byte) (((Integer)(element.Data.get(0)) & 0xFF0000) >> 16);
                mPayloadWork[last_position+4] = (byte) (((Integer)(element.Data.get(0)) & 0xFF000000) >> 24);

                mPayload = null;
                mPayload = new byte[mPayloadWork.length];
                System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
                break;

            case 8: // unsigned integer

                if (next_position > 1)
                    mPayload[last_position] |= 0x80;
                last_position = next_position;

                next_position+=5;

                mPayloadWork = null;
                mPayloadWork = new byte[mPayload.length+5];

                System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);

                //Write to header
                mPayloadWork[last_position] = (byte) 8;
                mPayloadWork[last_position+1] = (byte) ((Integer)(element.Data.get(0)) & 0xFF);
                mPayloadWork[last_position+2] = (byte) (((Integer)(element.Data.get(0)) & 0xFF00) >> 8);
                mPayloadWork[last_position+3] = (byte) (((Integer)(element.Data.get(0)) & 0xFF0000) >> 16);
                mPayloadWork[last_position+4] = (byte) (((Integer)(element.Data.get(0)) & 0xFF000000) >> 24);

                mPayload = null;
                mPayload = new byte[mPayloadWork.length];
                System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
                break;

            case 9: // integer array

                if (next_position > 1)
                    mPayload[last_position] |= 0x80;
                last_position = next_position;

                // Each int takes four bytes after the type and count bytes.
                next_position+=2+((int[])element.Data.get(0)).length*4;

                mPayloadWork = null;
                mPayloadWork = new byte[mPayload.length+((int[])element.Data.get(0)).length*4+2];

                System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);

                //Write to header
                mPayloadWork[last_position] = (byte) 9;
                // Holds the item count; the decoders multiply it by 4.
                mPayloadWork[last_position+1] = (byte)((int[])element.Data.get(0)).length;
                for (int x = 0; x < ((int[])element.Data.get(0)).length; x++)
                {
                    int value = ((int[])element.Data.get(0))[x];
                    mPayloadWork[last_position+2+x*4] = (byte) (value & 0xFF);
                    mPayloadWork[last_position+3+x*4] = (byte) ((value & 0xFF00) >> 8);
                    mPayloadWork[last_position+4+x*4] = (byte) ((value & 0xFF0000) >> 16);
                    mPayloadWork[last_position+5+x*4] = (byte) ((value & 0xFF000000) >> 24);
                }

                mPayload = null;
                mPayload = new byte[mPayloadWork.length];
                System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
                break;

            case 10: // string

                if (next_position > 1)
                    mPayload[last_position] |= 0x80;
                last_position = next_position;

                // Counts chars. This matches the byte count because ISO-8859-1 encodes each char
                // as one byte.
                next_position+=2+((String)element.Data.get(0)).length();

                mPayloadWork = null;
                mPayloadWork = new byte[mPayload.length+((String)element.Data.get(0)).length()+2];

                System.arraycopy(mPayload, 0, mPayloadWork, 0, mPayload.length);

                //Write to header
                mPayloadWork[last_position] = (byte) 10;
                mPayloadWork[last_position+1] = (byte)((String)element.Data.get(0)).length();
                // A char outside ISO-8859-1 is encoded as a single replacement byte, so the length
                // still matches.
                System.arraycopy(((String)element.Data.get(0)).getBytes(StandardCharsets.ISO_8859_1), 0, mPayloadWork, last_position+2, ((String)element.Data.get(0)).length());

                mPayload = null;
                mPayload = new byte[mPayloadWork.length];
                System.arraycopy(mPayloadWork, 0, mPayload, 0, mPayloadWork.length);
                break;
        }
    }

    /**
     * Gets the raw bytes of the zero-based item from getElementAtPosition and converts them to a
     * typed Element. An out-of-range index or a malformed payload gives type 0 with null Data.
     */
    public Element<?> getElement(byte[] payload, int item){

        RawElement rawelement = getElementAtPosition(payload, item);

        switch (rawelement.Type)
        {
            case 0: // empty
                Element<Object> emptyelement = new Element<>();
                emptyelement.Type = rawelement.Type;
                // An empty element carries null Data, not an empty list.
                emptyelement.Data = null;
                return emptyelement;

            case 1: // byte
                Element<Byte> byteelement = new Element<>();
                byteelement.Type = rawelement.Type;
                // Wraps the single value byte as given.
                byteelement.Data.add(rawelement.Data[0]);
                return byteelement;

            case 2: // unsigned byte
                Element<Byte> ubyteelement = new Element<>();
                ubyteelement.Type = rawelement.Type;
                ubyteelement.Data.add(rawelement.Data[0]);
                return ubyteelement;

            case 4: // short
                Element<Short> shortelement = new Element<>();
                shortelement.Type = rawelement.Type;
                // Rebuilds the value from its two little-endian bytes, masking each to 0..255
                // before combining.
                shortelement.Data.add((short) ((short) (rawelement.Data[0] & 0xFF) | ((short) ((short) (rawelement.Data[1] & 0xFF)) << 8)));
                return shortelement;

            case 5: // unsigned short
                Element<Short> ushortelement = new Element<>();
                ushortelement.Type = rawelement.Type;
                // Decoded as a signed short like type 4. Values above 32767 come back negative,
                // and the caller must mask with 0xFFFF.
                ushortelement.Data.add((short) ((short) (rawelement.Data[0] & 0xFF) | ((short) ((short) (rawelement.Data[1] & 0xFF)) << 8)));
                return ushortelement;
            case 7: // integer
                Element<Integer> intelement = new Element<>();
                intelement.Type = rawelement.Type;
                // Rebuilds the value from four little-endian bytes into a signed int.
                intelement.Data.add((int) (rawelement.Data[0] & 0xFF | (((int) (rawelement.Data[1] & 0xFF)) << 8) | (((int) (rawelement.Data[2] & 0xFF)) << 16) | ((int) (rawelement.Data[3] & 0xFF)) << 24));
                return intelement;

            case 8: // unsigned integer
                Element<Integer> uintelement = new Element<>();
                uintelement.Type = rawelement.Type;
                // Returned as a signed int. Values at or above 2^31 are negative, and the caller
                // must mask into a long.
                uintelement.Data.add((int) (rawelement.Data[0] & 0xFF | (((int) (rawelement.Data[1] & 0xFF)) << 8) | (((int) (rawelement.Data[2] & 0xFF)) << 16) | ((int) (rawelement.Data[3] & 0xFF)) << 24));
                return uintelement;
            case 3: // byte array
                Element<byte[]> bytearrayelement = new Element<>();
                bytearrayelement.Type = rawelement.Type;
                // The raw copy made by getElementAtPosition is handed over as is, without a second
                // copy.
                bytearrayelement.Data.add(rawelement.Data);
                return bytearrayelement;

            case 6: // short array
                // The item count comes from the data length, because getElementAtPosition has
                // already dropped the count byte.
                short[] shortarray = new short[(rawelement.Data.length/2)];

                for (int x = 0; x < (rawelement.Data.length / 2); x++)
                    shortarray[x] = (short) ((short) (rawelement.Data[x*2] & 0xFF) | ((short) ((short) (rawelement.Data[x*2+1] & 0xFF)) << 8));

                Element<short[]> shortarrayelement = new Element<>();
                shortarrayelement.Type = rawelement.Type;
                shortarrayelement.Data.add(shortarray);
                return shortarrayelement;

            case 9: // integer array
                // Four bytes per int; the loop rebuilds each one little-endian.
                int[] integerarray = new int[(rawelement.Data.length/4)];

                for (int x = 0; x < (rawelement.Data.length / 4); x++) {
                    integerarray[x] = rawelement.Data[x * 4] & 0xFF |
                            (((int) (rawelement.Data[x * 4 + 1] & 0xFF)) << 8) |
                            (((int) (rawelement.Data[x * 4 + 2] & 0xFF)) << 16) |
                            ((int) (rawelement.Data[x * 4 + 3] & 0xFF)) << 24;
                }

                Element<int[]> intarrayelement = new Element<>();
                intarrayelement.Type = rawelement.Type;
                intarrayelement.Data.add(integerarray);
                return intarrayelement;

            case 10: // string

                Element<String> stringelement = new Element<>();
                stringelement.Type = rawelement.Type;
                // Decoded with the same one-byte-per-char charset that addItem used.
                stringelement.Data.add(new String(rawelement.Data, StandardCharsets.ISO_8859_1));
                return stringelement;
        }

        return null;
    }

    /**
     * Counts elements by skipping over each type's size and continuing while the high bit is set.
     * A payload shorter than two bytes gives 0. For {0,0x81,5,4,0x34,0x12} the count is 2: a byte
     * element ends at 3, and a short with a clear high bit ends at 6.
     */
    public int getNumberOfElements(byte[] payload) {

        int number_of_items = 0;

        //If payload is valid
        if (payload != null && payload.length > 1) {
            // Start of the payload
            int mark = 1;
            int end;

            boolean extended_header;

            do {
                // Stops if the chain claims more elements than the array holds.
                if (mark >= payload.length)
                    break;
                //High bit set means another element follows
                extended_header = ((payload[mark] & 0x80) != 0);
                // Strips the continuation bit to get the type code.
                int type = payload[mark] & 0x7F;
                // A counted type needs its count byte to be inside the array before that byte is
                // read.
                if (hasLengthField(type) && mark + 1 >= payload.length)
                    break;
                switch (type)
                {
                    case 0:
                        mark++;
                        break;
                    case 1:
                    case 2:
                        mark += 2;
                        break;
                    case 3:
                        end = ((payload[mark + 1] & 0xFF) + 2);
                        mark += end;
                        break;
                    case 4:
                    case 5:
                        mark += 3;
                        break;
                    case 6:
                        end = ((payload[mark + 1] & 0xFF)*2 + 2);
                        mark += end;
                        break;
                    case 7:
                    case 8:
                        mark += 5;
                        break;
                    case 9:
                        end = ((payload[mark + 1] & 0xFF)*4 + 2);
                        mark += end;
                        break;
                    case 10:
                        end = ((payload[mark + 1] & 0xFF) + 2);
                        mark += end;
                        break;
                    default:
                        // An unknown type ends the walk. It is still counted, because the item
                        // counter is incremented below.
                        extended_header = false;
                        break;
                }
                // An element running past the end is not counted. An element ending exactly at the
                // array length is counted.
                if (mark > payload.length)
                    break;
                number_of_items++;
            } while (extended_header);

        }

        return number_of_items;
    }


    /**
     * Types 3, 6, 9 and 10 carry a count byte after the type byte.
     */
    private static boolean hasLengthField(int type) {
        return type == 3 || type == 6 || type == 9 || type == 10;
    }

    /**
     * Walks the elements from index 1 to the zero-based item and returns a copy of its value
     * bytes. The walk ignores the continuation bit and goes by element sizes until the index is
     * reached. An index past the end, an unknown type, a truncated element or a payload shorter
     * than two bytes all give type 0 with an empty array.
     */
    private RawElement getElementAtPosition(byte[] payload, int item){

        int start;
        int end = 0;
        //1 if the element carries a count byte after its type byte
        int length_field;
        int data_type = 0;
        boolean valid = true;

        RawElement localElement = new RawElement();

        //If payload is valid
        if (payload != null && payload.length > 1) {
            // Start of the payload
            start = 1;
            length_field = 0;
            int previous_type = 0;

            // Index of the element being examined; it becomes 0 on the first pass.
            int x = -1;

            while (true) {
                x++;
                if (start >= payload.length) {
                    valid = false;
                    break;
                }
                int type = payload[start] & 0x7F;
                // Stops before reading a count byte that lies past the array's end.
                if (hasLengthField(type) && start + 1 >= payload.length) {
                    valid = false;
                    break;
                }
                switch (type)
                {
                    case 0:
                        end = start + 1;
                        length_field = 0;
                        data_type = 0;
                        break;
                    case 1:
                        end = start + 2;
                        length_field = 0;
                        data_type = 1;
                        break;
                    case 2:
                        end = start + 2;
                        length_field = 0;
                        data_type = 2;
                        break;
                    case 3:
                        // Example: a count of 3 at start 1 gives end 1+3+2 = 6.
                        end = ((payload[start + 1] & 0xFF) + 2) + start;
                        data_type = 3;
                        length_field = 1;
                        break;
                    case 4:
                        end = start + 3;
                        length_field = 0;
                        data_type = 4;
                        break;
                    case 5:
                        end = start + 3;
                        data_type = 5;
                        length_field = 0;
                        break;
                    case 6:
                        // The count is of shorts, so it is doubled to get bytes.
                        end = ((payload[start + 1] & 0xFF)*2 + 2) + start;
                        data_type = 6;
                        length_field = 1;
                        break;
                    case 7:
                        end = start + 5;
                        data_type = 7;
                        length_field = 0;
                        break;
                    case 8:
                        end = start + 5;
                        data_type = 8;
                        length_field = 0;
                        break;
                    case 9:
                        // The count is of ints, so it is multiplied by 4 to get bytes.
                        end = ((payload[start + 1] & 0xFF)*4 + 2) + start;
                        data_type = 9;
                        length_field = 1;
                        break;
                    case 10:
                        end = ((payload[start + 1] & 0xFF) + 2) + start;
                        data_type = 10;
                        length_field = 1;
                        break;
                    default:
                        data_type = previous_type;
                        end = start;
                        valid = false;
                        break;
                }
                // Rejects an element that runs past the array or has an unknown type, so the copy
                // below stays in bounds.
                if (!valid || end > payload.length) {
                    valid = false;
                    break;
                }
                if (x == item)
                    break;
                // The next element begins right after this one.
                start = end;
                previous_type = data_type;
            }
            // Makes the copy below zero bytes long with type 0, by setting start 0 and end 1.
            if (!valid) {
                start = 0;
                length_field = 0;
                data_type = 0;
                end = 1;
            }
        } else {
            start = 0;
            length_field = 0;
            data_type = 0;
            end = 1;
        }

        // Value length is the element span minus the type byte and the count byte, if any. For a
        // byte array spanning 1..6 that is 6-1-1-1 = 3.
        byte[] output = new byte[end - start - 1 - length_field];
        System.arraycopy(payload, start + 1 + length_field, output, 0, end - start - 1 - length_field);
        localElement.Type = (byte)data_type;
        localElement.Data = output;

        return localElement;
    }
}

/*
 * Holds one received SMS after parsing and classifying it, and carries it between components as a
 * Parcelable. The SmsMessage[] constructor joins the parts into one body. The body is accepted
 * only if it starts with '§', after a "$SYS$" prefix has been mapped to '§'. A body beginning with
 * "§§" has a per-character shift reversed. Sender and category are then recorded, and valid tells
 * whether all of this succeeded. The category is the text between the first two '§' marks, matched
 * to fixed words or read as a hexadecimal alarm code.
 */
package com.dravavia.assist;

import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.SmsMessage;

public class SMS_Message implements Parcelable
{
    public String messageBody = "";
    public SMSCategory Category = SMSCategory.UNKNOWN;
    public String sender = "";
    /**
     * createFromParcel reads into this one-element array, and Parcel.readBooleanArray throws when
     * the written length differs from the receiving array, so the length has to stay 1.
     */
    public boolean[] LocalConfigured = {false};
    /**
     * Not written to the parcel, so a copy built by CREATOR has valid false.
     */
    public boolean valid;

    public enum SMSCategory
    {
        CONTACT,
        SETUP,
        ALIVE,
        GRP,
        LIC,
        SYS,
        ALARM,
        NFC,
        UNKNOWN
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out,int flags)
    {
        // createFromParcel reads the fields back in this exact order, so changing the order on one
        // side alone corrupts the copy.
        out.writeString(messageBody);
        out.writeString(sender);
        out.writeString(Category.name());
        out.writeBooleanArray(LocalConfigured);
    }

    public static final Parcelable.Creator<SMS_Message> CREATOR = new Parcelable.Creator<SMS_Message>()
    {
        public SMS_Message createFromParcel(Parcel in)
        {
            SMS_Message m = new SMS_Message();
            m.messageBody = in.readString();
            m.sender = in.readString();
            // valueOf throws IllegalArgumentException for a name that is not in SMSCategory.
            m.Category = SMSCategory.valueOf(in.readString());
            in.readBooleanArray(m.LocalConfigured);
            return m;
        }

        public SMS_Message[] newArray(int size)
        {
            return new SMS_Message[size];
        }
    };

    public SMS_Message()
    {
    }

    public SMS_Message(SmsMessage[] smsMessages)
    {
        valid = parseSMSMessage(smsMessages);
    }

    /**
     * Example: "§GRP§..." gives GRP, and "§1A§..." parses as hex 26 and gives ALARM. An empty or
     * non-hex category, or a negative or out-of-range number, ends as UNKNOWN.
     */
    private SMSCategory GetMessageType(final String messagetext)
    {
        try
        {
            String category = GetCategory(messagetext);
        	if (category.equals("CONTACT"))
        		return SMSCategory.CONTACT;
        	if (category.equals("SETUP"))
        		return SMSCategory.SETUP;
        	if (category.equals("ALIVE"))
        		return SMSCategory.ALIVE;
        	if (category.equals("GRP"))
        		return SMSCategory.GRP;
        	if (category.equals("LIC"))
        		return SMSCategory.LIC;
        	if (category.equals("SYS"))
        		return SMSCategory.SYS;
        	if (Integer.parseInt(category, 16) >= 0)
        		return SMSCategory.ALARM;
        }
        catch (NumberFormatException ex)
        {
	        return SMSCategory.UNKNOWN;
        }
        return SMSCategory.UNKNOWN;
    }

    /**
     * Returns the text between the leading '§' and the next '§'. It returns an empty string when
     * the text doesn't start with '§' or has no second mark, and "§§..." yields an empty category.
     */
    private String GetCategory(final String messagetext)
    {
    	String result = "";
        if (messagetext.startsWith("§"))
        {
            if (messagetext.length() > 1)
            {
                for (int i = 1; i < messagetext.length(); i++)
                {
                    if (messagetext.substring(i, i + 1).equals("§"))
                    {
                        result = messagetext.substring(1, i);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns true and fills messageBody, sender and Category only for a '§'-prefixed body. Every
     * other outcome returns false and leaves the field defaults.
     */
    private boolean parseSMSMessage(SmsMessage[] msgs)
    {
        String msgBody;

        try
        {
            SmsMessage sms = msgs[0];
            String address = sms.getDisplayOriginatingAddress();
            // A single part, or a replace-type message, is taken as is. Otherwise the bodies of
            // parts from the first part's display address are joined in array order, and parts
            // from other addresses are dropped.
            if (msgs.length == 1 || sms.isReplace())
            {
                msgBody = sms.getDisplayMessageBody();
            }
            else
            {
                StringBuilder bodyText = new StringBuilder();
                for (SmsMessage msg : msgs)
                {
                    if (address.equals(msg.getDisplayOriginatingAddress()))
                    {
                        bodyText.append(msg.getMessageBody());
                    }
                }
                msgBody = bodyText.toString();
            }
        }
        catch (Exception e)
        {
            // An empty array or a failing part lands here. The empty body then fails the '§' check
            // below, so the method returns false.
            msgBody = "";
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "SMS Receive Error: " + e.getMessage());
        }

        if (msgBody.startsWith("$SYS$"))
        {
            // Every '$' in the body becomes '§', not only those in the prefix, so "$SYS$x" becomes
            // "§SYS§x" and GetCategory reads SYS.
            msgBody = msgBody.replace('$', '§');
	        if (LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "$SYS$ string received - all '$' replaced by '§' " + msgBody);
        }

		if (!msgBody.equals("") && msgBody.startsWith("§"))
		{
			try
			{
				// A body that is only "§" throws on this substring, is logged, and the method
				// returns false.
				if (msgBody.substring(0, 2).equals("§§"))
				{
					String msg = DecryptSMSMessage(msgBody);
					// DecryptSMSMessage copies '§' unchanged, so dropping the first character
					// turns "§§..." into "§..." and keeps one leading mark for GetCategory.
					msgBody = msg.substring(1);
				}
				
				if(LogService.LOG_DEBUG) LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "SMS Message body: " + msgBody);
				
				messageBody = msgBody;
				// Uses the originating address, not the display address used above to group the
				// parts.
				sender = msgs[0].getOriginatingAddress();
				Category = GetMessageType(msgBody);

				return true;
			}
			catch (Exception e)
			{
				LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error decrypting new SMS Alarm: " + e.getMessage());
			}
		}
        return false;
    }

	/**
	 * Reverses a shift that depends on each character's index i. Digits move back i%5 within 0-9,
	 * capitals move back (i%5)+3 within A-Z, lower case moves back (i%5)+5 within a-z, and '#'
	 * becomes a space. Anything else, including '§', is copied as is. Examples: 'B' at index 0
	 * goes back 3 past 'A' and wraps to 'Y'. 'c' at index 1 goes back 6 and wraps to 'w'. '2' at
	 * index 4 goes back 4 and wraps to '8'.
	 */
	private String DecryptSMSMessage(String input)
    {
        char[] output = new char[input.length()];
        char keyChar;

        for (int i = 0; i < input.length(); i++)
        {
            keyChar = input.substring(i, i + 1).toCharArray()[0];

            switch (keyChar)
            {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    keyChar -= (i % 5);
                    if (keyChar < '0')
                        keyChar += 10;
                    break;
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                case 'G':
                case 'H':
                case 'I':
                case 'J':
                case 'K':
                case 'L':
                case 'M':
                case 'N':
                case 'O':
                case 'P':
                case 'Q':
                case 'R':
                case 'S':
                case 'T':
                case 'U':
                case 'V':
                case 'W':
                case 'X':
                case 'Y':
                case 'Z':
                    keyChar -= ((i % 5) + 3);
                    if (keyChar < 'A')
                        keyChar += 26;
                    break;
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                case 'g':
                case 'h':
                case 'i':
                case 'j':
                case 'k':
                case 'l':
                case 'm':
                case 'n':
                case 'o':
                case 'p':
                case 'q':
                case 'r':
                case 's':
                case 't':
                case 'u':
                case 'v':
                case 'w':
                case 'x':
                case 'y':
                case 'z':
                    keyChar -= ((i % 5) + 5);
                    if (keyChar < 'a')
                        keyChar += 26;
                    break;
                case '#':
                    keyChar = ' ';
                    break;
            }
            output[i] = keyChar;
        }
        return String.valueOf(output);
    }
}

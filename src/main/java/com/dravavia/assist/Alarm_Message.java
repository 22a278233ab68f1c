/*
 * Holds one received alarm. It fills the alarm either by parsing a '§'-separated SMS text or by
 * finishing fields already set from an IP message, and it runs a main-thread timeout that marks
 * the alarm as timed out. Both parse paths split an optional '*' extension off the client number,
 * move camera data after '$' out of the details, cancel any earlier timeout and post a new one.
 * The delay comes from simple mode or from the alarm's own time. Alarms pass between components as
 * a Parcelable whose write and read orders match field for field, with the optional extended DTO
 * carried last as a Serializable.
 */
package com.dravavia.assist;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravavia.assist.api.dto.AlarmSendDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Alarm_Message implements Parcelable {
    /**
     * Optional extra data, carried as the last parcel item through writeSerializable and
     * readSerializable; a null value round-trips as null.
     */
    private AlarmSendDto extendedInfo;

    /**
     * States an alarm can be in; both parse methods reset Status to UNKNOWN, and the parcel
     * carries it by constant name.
     */
    public enum AlarmStatus {
        ACCEPTED,
        AUTO_ACCEPTED,
        REJECTED,
        NEW_ALARM,
        UNKNOWN,
        TIMEDOUT,
        FINISHED,
        WITHDRAWED,
        REMOTE_ACCEPTED,
        OFFHOOK,
        ONHOOK,
        OFF_UI,
        PROCESSING
    }

    /**
     * Alarm categories, each with the numeric code used in the SMS details; DEFAULT and UNKNOWN
     * share code 0.
     */
    public enum AlarmTypes {
        DEFAULT(0) {
        },
        REMOTE_ACKNOWLEDGE(10) {
        },
        INFO_TECH(11) {
        },
        BATTERY(12) {
        },
        PRESENCE(20) {
        },
        PATIENT_CALL(30) {
        },
        ASSISTANCE_CALL(40) {
        },
        DEMENTIA(42) {
        },
        EMERGENCY(47) {
        },
        ASSAULT(50) {
        },
        FIRE(51) {
        },
        HEART_ATTACK(52) {
        },
        PATIENT_CALL_ACK(53) {
        },
        UNKNOWN(0) {

        };

        private int value;

        AlarmTypes(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        /**
         * Returns the first constant in declaration order whose code matches, or null when none
         * does. For 0 that is DEFAULT, so UNKNOWN is never returned here.
         */
        public static AlarmTypes fromValue(int value) {
            for (AlarmTypes types :
                    values()) {
                if (types.value == value)
                    return types;
            }
            return null;
        }

        /**
         * Maps each type to its display string resource; UNKNOWN and any constant not listed share
         * the unknown label.
         */
        public int toStringResourceId() {
            switch (this) {
                case DEFAULT:
                    return R.string.alarm_type_alarm;

                case REMOTE_ACKNOWLEDGE:
                    return R.string.alarm_type_remote_acknowledge;

                case INFO_TECH:
                    return R.string.alarm_type_info_tech;

                case BATTERY:
                    return R.string.alarm_type_battery;

                case PRESENCE:
                    return R.string.alarm_type_presence;

                case PATIENT_CALL:
                    return R.string.alarm_type_patient_call;

                case ASSISTANCE_CALL:
                    return R.string.alarm_type_assistance_call;

                case DEMENTIA:
                    return R.string.alarm_type_dementia;

                case EMERGENCY:
                    return R.string.alarm_type_emergency;

                case ASSAULT:
                    return R.string.alarm_type_assault;

                case FIRE:
                    return R.string.alarm_type_fire;

                case HEART_ATTACK:
                    return R.string.alarm_type_heart_attack;

                case PATIENT_CALL_ACK:
                    return R.string.alarm_type_patient_call_ack;

                default:
                case UNKNOWN:
                    return R.string.alarm_type_unknown;
            }
        }
    }

    /**
     * Carries ReceivedTime through the parcel as text at seconds precision, so milliseconds are
     * lost on a round trip.
     */
    public static final SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DateFormatNoTime = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DateFormatOnlyTime = new SimpleDateFormat("HH:mm");

    /**
     * Indexes into Flags; the array has 12 slots, and slots 6, 8, 10 and 11 have no name here.
     */
    public static final int Navigation = 0;
    public static final int Sound = 1;
    public static final int IsCalled = 2;
    public static final int IsValid = 3;
    public static final int IsOldAlarm = 4;
    public static final int IsTimedOut = 5;
    public static final int IsViaIP = 7;
    public static final int IsHighAlarm = 9;

    public AlarmTypes Alarm_Type = AlarmTypes.UNKNOWN;
    public int Command_ID = 0;
    public byte TagSourceRcv = 0;
    public long Db_Key = 0;
    public int Alarm_ID = 0;
    public String UniqueID = "";
    public String Costumer_ID = "";
    public String Name = "";
    public String Address = "";
    public String ClientPhoneNumber = "";
    public String ClientPhoneNumber_UI = "";
    public String ClientPhoneNumber_Ext = "";
    public String AlarmDeliveryPhoneNumber = "";
    public String Details = "";
    public String CameraInfo = "";
    public String CancelCode = "0#";
    public String ExtendCode = "1#";
    public int SoundTime = 0;
    /**
     * Timeout length; the parse methods turn it into milliseconds, e.g. 5 minutes becomes 300000.
     */
    public int AlarmTime = 0;
    public int Vibrate = 0;
    /**
     * Packed IP options: the low byte selects the mode, and when that byte is 0x01 the upper 24
     * bits carry a timeout in seconds.
     */
    public int Alarm_Flags = 0;
    public AlarmStatus Status = AlarmStatus.UNKNOWN;
    public Date ReceivedTime;
    /**
     * Status bits addressed by the index constants above. The parcel reader fills this array in
     * place, so the written array must have the same 12 slots.
     */
    public boolean[] Flags = {false, false, false, false, false, false, false, false, false, false, false, false};
    /**
     * One-element array so the parcel reader can fill it in place; when true,
     * Simple_Alarm_Mode_Timeout replaces the alarm's own timeout.
     */
    public boolean[] Simple_Alarm_Mode = {false};
    /**
     * In seconds; the default 600 gives a 600000 ms delay.
     */
    public int Simple_Alarm_Mode_Timeout = 600;
    /**
     * Seconds of timeout, set next to each postDelayed call.
     */
    public int Remaining_Time = 0;

    /**
     * Posts to the main looper, so rTimeout runs on the UI thread whichever thread parsed the
     * alarm.
     */
    private Handler hTimeout = new Handler(Looper.getMainLooper());
    /**
     * Fires once per posted delay to mark the alarm timed out; removing its own callbacks also
     * drops any other pending copy.
     */
    private Runnable rTimeout = new Runnable() {

        @Override
        public void run() {

            Flags[IsTimedOut] = true;
            hTimeout.removeCallbacks(this);

            if (LogService.LOG_DEBUG) {
                LogService.getInstance().writeToLog("DEBUG", "SwanMobile", "Timeout in Alarm Message");
            }

        }
    };

    /**
     * Every field keeps its declared default until a parse method or the parcel reader fills it.
     */
    public Alarm_Message() {
    }

    /**
     * Always yields the same fixed text; only getMockAlarm uses it, to build an address.
     */
    private static String getRandomString() {
        return new StringBuilder().append("abc").toString();
    }

    /**
     * Builds a random alarm: any status, an ID from 0 to 9998, and a customer ID of two
     * hex-encoded longs whose length varies because leading zeros are dropped. The type can be any
     * constant, DEFAULT and UNKNOWN included, and the address looks like 'abc 421' (random 42 plus
     * a trailing 1).
     */
    public static Alarm_Message getMockAlarm() {
        final Random random = new Random();
        Alarm_Message alarm_message = new Alarm_Message();
        alarm_message.Status = AlarmStatus.values()[random.nextInt(AlarmStatus.values().length)];
        alarm_message.Alarm_ID = random.nextInt(9999);
        alarm_message.Costumer_ID = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        alarm_message.Alarm_Type = AlarmTypes.values()[random.nextInt(AlarmTypes.values().length)];
        alarm_message.Address = getRandomString() + " " + random.nextInt(99) + "1";
        return alarm_message;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; adding or moving a field needs
     * the same change on both sides.
     */
    public static final Creator<Alarm_Message> CREATOR = new Creator<Alarm_Message>() {
        public Alarm_Message createFromParcel(Parcel parcel_obj) {
            Alarm_Message local_Alarm = new Alarm_Message();

            local_Alarm.Db_Key = parcel_obj.readLong();
            local_Alarm.Alarm_ID = parcel_obj.readInt();
            local_Alarm.Name = parcel_obj.readString();
            local_Alarm.Address = parcel_obj.readString();
            local_Alarm.ClientPhoneNumber = parcel_obj.readString();
            local_Alarm.ClientPhoneNumber_UI = parcel_obj.readString();
            local_Alarm.ClientPhoneNumber_Ext = parcel_obj.readString();
            local_Alarm.AlarmDeliveryPhoneNumber = parcel_obj.readString();
            local_Alarm.Details = parcel_obj.readString();
            local_Alarm.CameraInfo = parcel_obj.readString();
            local_Alarm.SoundTime = parcel_obj.readInt();
            local_Alarm.AlarmTime = parcel_obj.readInt();
            local_Alarm.Vibrate = parcel_obj.readInt();
            // valueOf throws IllegalArgumentException if the string is not a constant name.
            local_Alarm.Status = AlarmStatus.valueOf(parcel_obj.readString());
            try {
                // On a bad date string the error is logged, ReceivedTime stays null and reading
                // goes on.
                local_Alarm.ReceivedTime = DateFormat.parse(parcel_obj.readString());
            } catch (ParseException excep) {
                LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error parsing string to DateTime object");
            }

            parcel_obj.readBooleanArray(local_Alarm.Flags);
            local_Alarm.CancelCode = parcel_obj.readString();
            local_Alarm.ExtendCode = parcel_obj.readString();
            parcel_obj.readBooleanArray(local_Alarm.Simple_Alarm_Mode);
            local_Alarm.Simple_Alarm_Mode_Timeout = parcel_obj.readInt();
            local_Alarm.Remaining_Time = parcel_obj.readInt();
            local_Alarm.Command_ID = parcel_obj.readInt();
            local_Alarm.UniqueID = parcel_obj.readString();
            local_Alarm.Costumer_ID = parcel_obj.readString();
            local_Alarm.TagSourceRcv = parcel_obj.readByte();
            local_Alarm.Alarm_Type = AlarmTypes.valueOf(parcel_obj.readString());
            local_Alarm.Alarm_Flags = parcel_obj.readInt();
            // The cast expects the writer to have put an AlarmSendDto or null here.
            local_Alarm.extendedInfo = (AlarmSendDto) parcel_obj.readSerializable();

            return local_Alarm;
        }

        public Alarm_Message[] newArray(int size) {
            return new Alarm_Message[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pdest, int flags) {
        pdest.writeLong(Db_Key);
        pdest.writeInt(Alarm_ID);
        pdest.writeString(Name);
        pdest.writeString(Address);
        pdest.writeString(ClientPhoneNumber);
        pdest.writeString(ClientPhoneNumber_UI);
        pdest.writeString(ClientPhoneNumber_Ext);
        pdest.writeString(AlarmDeliveryPhoneNumber);
        pdest.writeString(Details);
        pdest.writeString(CameraInfo);
        pdest.writeInt(SoundTime);
        pdest.writeInt(AlarmTime);
        pdest.writeInt(Vibrate);
        pdest.writeString(Status.toString());
        pdest.writeString(DateFormat.format(ReceivedTime));
        pdest.writeBooleanArray(Flags);
        pdest.writeString(CancelCode);
        pdest.writeString(ExtendCode);
        pdest.writeBooleanArray(Simple_Alarm_Mode);
        pdest.writeInt(Simple_Alarm_Mode_Timeout);
        pdest.writeInt(Remaining_Time);
        pdest.writeInt(Command_ID);
        pdest.writeString(UniqueID);
        pdest.writeString(Costumer_ID);
        pdest.writeByte(TagSourceRcv);
        pdest.writeString(Alarm_Type.toString());
        pdest.writeInt(Alarm_Flags);
        pdest.writeSerializable(extendedInfo);
    }


    /*
    Alarm Format
    Field 1 - Alarm ID
    Field 2 - Allowed Time
    Field 3 - Costumer Name
    Field 4 - Costumer Address
    Field 5 - Costumer Phone Number (number*ext)
    Field 6 - Details (info$camera§type§timeout)
    */
    public void parseMessage(SMS_Message SMS_Msg) {
        // Walks the text one character at a time. Each '§' closes the field that began after
        // save_Position, and field_Number counts the separators seen so far.
        int field_Number = 0, save_Position = 0;
        String field_Str = "";

        int idVal = 0, timeVal = 0;
        boolean hasCustomTimedOut = false;

        // The sender becomes the delivery number. The type starts as PATIENT_CALL and changes only
        // when the details carry a type code.
        String recAlarm = SMS_Msg.messageBody;
        AlarmDeliveryPhoneNumber = SMS_Msg.sender;
        Status = AlarmStatus.UNKNOWN;
        // IsValid becomes true only when the fifth separator is reached and the details parse, and
        // it gates the timer below.
        Flags[IsValid] = false;
        Alarm_Type = AlarmTypes.PATIENT_CALL;

        try {
            // Only texts starting with '§' are parsed; an empty body throws here and is logged by
            // the outer catch, leaving the alarm invalid.
            if (recAlarm.substring(0, 1).equals("§")) {
                for (int count = 1; count < recAlarm.length(); count++) {
                    field_Str = recAlarm.substring((count), (count + 1));

                    if (field_Str.equals("§")) {
                        if (field_Number == 0) {
                            // The ID is hex: '1A' gives 26.
                            idVal = Integer.parseInt(recAlarm.substring((save_Position + 1), (count)), 16);
                            Alarm_ID = idVal;
                            save_Position = count;
                        }

                        if (field_Number == 1) {
                            // The allowed time is hex minutes turned into ms: '5' gives 5 * 1000 *
                            // 60 = 300000.
                            timeVal = Integer.parseInt(recAlarm.substring((save_Position + 1), (count)), 16);
                            AlarmTime = timeVal;
                            AlarmTime *= 1000;
                            AlarmTime *= 60;
                            save_Position = count;
                        }

                        if (field_Number == 2) {
                            Name = recAlarm.substring((save_Position + 1), (count));
                            save_Position = count;
                        }

                        if (field_Number == 3) {
                            Address = recAlarm.substring((save_Position + 1), (count));
                            save_Position = count;
                        }

                        // The fifth separator ends the phone field, and everything after it
                        // becomes the details, e.g. 'info$cam§30§60'.
                        if (field_Number == 4) {
                            ClientPhoneNumber = recAlarm.substring((save_Position + 1), (count));
                            ClientPhoneNumber_UI = ClientPhoneNumber;
                            CameraInfo = "";
                            Details = "";

                            try {
                                Details = recAlarm.substring((count + 1));

                                if (Details.length() > 0) {
                                    if (Details.contains("§")) { // New format
                                        // In the new format the first '§' starts 'type§timeout'.
                                        // Type and timeout are decimal, unlike the hex ID and
                                        // time: for 'info$cam§30§60' type 30 is PATIENT_CALL and
                                        // the timeout is 60 * 1000 = 60000 ms.
                                        int idx = Details.indexOf("§");
                                        int valIndex = idx + 1;
                                        // With only one '§' in the details, type and timeout are
                                        // not read, yet the text after it is still dropped by the
                                        // strip below.
                                        if (Details.substring(valIndex).contains("§")) {
                                            int timedOutIndex = Details.indexOf("§", valIndex);
                                            // An unknown code gives null from fromValue, so it is
                                            // treated as a patient call before the switch below.
                                            Alarm_Type = AlarmTypes.fromValue(Integer.parseInt(Details.substring(valIndex, timedOutIndex)));
                                            if (Alarm_Type == null) {
                                                Alarm_Type = AlarmTypes.PATIENT_CALL;
                                            }

                                            // Code 0 comes back as DEFAULT, which, like UNKNOWN,
                                            // is replaced by PATIENT_CALL; every other type is
                                            // kept.
                                            switch (Alarm_Type) {
                                                case REMOTE_ACKNOWLEDGE:
                                                case INFO_TECH:
                                                case BATTERY:
                                                case PRESENCE:
                                                case PATIENT_CALL:
                                                case ASSISTANCE_CALL:
                                                case DEMENTIA:
                                                case EMERGENCY:
                                                case ASSAULT:
                                                case FIRE:
                                                case HEART_ATTACK:
                                                case PATIENT_CALL_ACK:
                                                    break;
                                                case DEFAULT:
                                                case UNKNOWN:
                                                default:
                                                    Alarm_Type = AlarmTypes.PATIENT_CALL;
                                                    break;
                                            }

                                            timeVal = Integer.parseInt(Details.substring(timedOutIndex + 1));
                                            timeVal *= 1000;
                                            hasCustomTimedOut = true;
                                        }

                                        Details = Details.substring(0, idx); // Strip alarm type and timeout
                                    }

                                    // Camera data follows the first '$': 'info$cam' gives
                                    // CameraInfo 'cam' and Details 'info'.
                                    if (Details.contains("$")) {
                                        int idx = Details.indexOf("$");
                                        CameraInfo = Details.substring(idx + 1);
                                        Details = Details.substring(0, idx);
                                    }
                                }

                                Flags[IsValid] = true;
                            } catch (Exception excep) {
                                LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error parsing Info field in received SMS alarm: " + excep.getMessage());
                                Flags[IsValid] = false;
                            }

                        }

                        // Separators inside the details also raise the counter, but fields past 4
                        // are ignored.
                        field_Number += 1;
                    }

                }

                if (Flags[IsValid]) {

                    // Only the first '*' splits the number: '555*12' gives extension '12', display
                    // '555-12' and dial string '555,12'.
                    if (!ClientPhoneNumber.equals("")) {
                        try {
                            for (int i = 0; i < ClientPhoneNumber.length(); i++) {
                                if (ClientPhoneNumber.substring(i, i + 1).equals("*")) {
                                    ClientPhoneNumber_Ext = ClientPhoneNumber.substring(i + 1);
                                    ClientPhoneNumber = ClientPhoneNumber.substring(0, i);
                                    ClientPhoneNumber_UI = ClientPhoneNumber + "-" + ClientPhoneNumber_Ext;
                                    ClientPhoneNumber += "," + ClientPhoneNumber_Ext;
                                    break;
                                }
                            }
                        } catch (Exception excep) {
                            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error parsing Client phonenumber in received alarm: " + excep.getMessage());
                        }
                    }

                    ReceivedTime = new Date(System.currentTimeMillis());
                    Flags[IsCalled] = false;
                    Flags[IsOldAlarm] = false;
                    // Cancels a timeout left by an earlier parse of this object before posting the
                    // new one, so only one stays pending.
                    hTimeout.removeCallbacks(rTimeout);

                    // Simple mode wins over both the field-1 time and a custom timeout from the
                    // details.
                    if (Simple_Alarm_Mode[0]) {
                        hTimeout.postDelayed(rTimeout, (Simple_Alarm_Mode_Timeout * 1000L));
                        Remaining_Time = Simple_Alarm_Mode_Timeout;
                    } else {
                        // Without a custom timeout the field-1 time is used: 300000 ms gives
                        // Remaining_Time 300.
                        if (!hasCustomTimedOut) {
                            hTimeout.postDelayed(rTimeout, (AlarmTime));
                            Remaining_Time = (AlarmTime / 1000);
                        } else {
                            hTimeout.postDelayed(rTimeout, timeVal);
                            Remaining_Time = timeVal / 1000;
                        }
                    }

                }
            }

        } catch (Exception excep) {
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error parsing new SMS Alarm: " + excep.getMessage());
        }
    }

    /**
     * Completes an alarm whose fields were already set from an IP message. It converts AlarmTime
     * to milliseconds per Alarm_Flags, marks the alarm as via IP, splits off extension and camera
     * data as the SMS path does, and restarts the timeout.
     */
    public void parseMessage() {
        try {
            Flags[IsValid] = false;
            ClientPhoneNumber_UI = ClientPhoneNumber;
            ReceivedTime = new Date(System.currentTimeMillis());

            // Flags 0 means AlarmTime holds minutes (5 becomes 300000 ms). A low byte of 0x01
            // means the upper bits hold seconds: 0x00003C01 gives 0x3C = 60, so 60000 ms. Any
            // other value leaves AlarmTime unchanged.
            if (Alarm_Flags == 0x00) {
                AlarmTime *= 1000;
                AlarmTime *= 60;
            } else if ((Alarm_Flags & 0x000000FF) == 0x01) {
                AlarmTime = ((Alarm_Flags & 0xFFFFFF00) >> 8) * 1000; // Time in ms
            }

            // IP alarms get no delivery number, unlike SMS alarms, which take the sender.
            AlarmDeliveryPhoneNumber = "";
            Status = AlarmStatus.UNKNOWN;
            Flags[IsViaIP] = true;
            Flags[IsCalled] = false;
            Flags[IsOldAlarm] = false;
            // Set last in the try, so a failure above keeps the alarm invalid and skips the block
            // below.
            Flags[IsValid] = true;
        } catch (Exception excep) {
            LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error parsing new IP Alarm: " + excep.getMessage());
        }

        if (Flags[IsValid]) {

            if (!ClientPhoneNumber.equals("")) {
                try {
                    for (int i = 0; i < ClientPhoneNumber.length(); i++) {
                        if (ClientPhoneNumber.substring(i, i + 1).equals("*")) {
                            ClientPhoneNumber_Ext = ClientPhoneNumber.substring(i + 1);
                            ClientPhoneNumber = ClientPhoneNumber.substring(0, i);
                            ClientPhoneNumber_UI = ClientPhoneNumber + "-" + ClientPhoneNumber_Ext;
                            ClientPhoneNumber += "," + ClientPhoneNumber_Ext;
                            break;
                        }
                    }
                } catch (Exception excep) {
                    LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error parsing Client phonenumber in received alarm: " + excep.getMessage());
                }
            }

            // Reset so that an earlier value does not survive when the new details have no '$'.
            CameraInfo = "";
            try {

                if (Details.length() > 0) { // Extract information concerning camera at the costumer site
                    if (Details.contains("$")) {
                        int idx = Details.indexOf("$");
                        CameraInfo = Details.substring(idx + 1);
                        Details = Details.substring(0, idx);
                    }
                }
            } catch (Exception excep) {
                LogService.getInstance().writeToLog("ERROR", "SwanMobile", "Error parsing Info field in received IP alarm: " + excep.getMessage());
            }

            hTimeout.removeCallbacks(rTimeout); // Remove possible previous timer

            // Same choice as the SMS path, but here no custom timeout can come from the details.
            if (Simple_Alarm_Mode[0]) {
                hTimeout.postDelayed(rTimeout, (Simple_Alarm_Mode_Timeout * 1000L));
                Remaining_Time = Simple_Alarm_Mode_Timeout;
            } else {
                hTimeout.postDelayed(rTimeout, (AlarmTime)); // Change to message defined time
                Remaining_Time = (AlarmTime / 1000);
            }

        }
    }


    /**
     * Clears the timed-out flag and cancels any pending timeout. Afterwards the handler and
     * runnable are null, so a second call only clears the flag.
     */
    public void StopTimer() {
        Flags[IsTimedOut] = false; // Reset the timedout flag
        if (hTimeout != null) { // Stop the callback timer
            hTimeout.removeCallbacks(rTimeout);
            hTimeout = null;
            rTimeout = null;
        }
    }


    public AlarmSendDto getExtendedInfo() {
        return extendedInfo;
    }

    public void setExtendedInfo(AlarmSendDto extendedInfo) {
        this.extendedInfo = extendedInfo;
    }
}

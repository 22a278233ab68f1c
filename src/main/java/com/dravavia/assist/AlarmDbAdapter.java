/*
 * Stores and reads Alarm_Message objects as rows in any of five tables that share one column
 * layout, and the caller names the table on every call. open() must run before any other method,
 * because it is the only place the database field is set. Writes go through createContentValues
 * and reads rebuild objects from cursor columns by index. Flags are stored as one packed integer,
 * status and type as enum names, and received time as formatted text.
 */
package com.dravavia.assist;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.dravavia.assist.api.dto.AlarmSendDto;

import java.text.ParsePosition;
import java.util.ArrayList;

public class AlarmDbAdapter
{
	/**
	 * Table names that callers pass as the table argument; AlarmDbHelper creates all of them with
	 * the same columns.
	 */
	public static final String DATABASE_TABLE_ACCEPTED = "acceptedtable";
	public static final String DATABASE_TABLE_CANCELLED = "cancelledtable";
	public static final String DATABASE_TABLE_TIMEDOUT = "timedouttable";
	public static final String DATABASE_TABLE_REMOTE_ACCEPTED = "remoteacceptedtable";
	public static final String DATABASE_TABLE_ALARM_LIST = "alarmlisttable";

	/**
	 * Column names; each must match a column in AlarmDbHelper's create statement, or inserts and
	 * queries on it fail.
	 */
	public static final String PRIMARYKEY = "_id";
	public static final String ALARM_ID = "alarm_id";
	public static final String NAME = "name";
	public static final String ADDRESS = "address";
	public static final String DETAILS = "details";
	public static final String CLIENTPHONENUMBER = "clientphonenumber";
	public static final String CLIENTPHONENUMBER_UI = "clientphonenumber_ui";
	public static final String CLIENTPHONENUMBER_EXT = "clientphonenumber_ext";
	public static final String ALARMDELIVERYPHONENUMBER = "alarmdeliveryphonenumber";
	public static final String CANCEL_CODE = "cancel_code";
	public static final String EXTEND_CODE = "extend_code";
	public static final String SOUND_TIME = "sound_time";
	public static final String ALARM_TIME = "alarm_time";
	public static final String VIBRATE = "vibrate";
	public static final String STATUS = "status";
	public static final String RECEIVED_TIME = "received_time";
	public static final String FLAGS = "flags";
	public static final String ALARM_TYPE = "alarm_type";
	public static final String ALARM_FLAGS = "alarm_flags";
	public static final String COMMAND_ID = "command_id";
	public static final String CUSTOMER_ID = "customer_id";
	public static final String UNIQUE_ID = "unique_id";
	public static final String TAG_SOURCE_RCV = "tag_source_rcv";
	public static final String GPS_COORDINATES = "gps_coordinates";

	private final AlarmDbHelper dbHelper;

	/**
	 * Null until open() is called; every query and write below goes through it.
	 */
	private SQLiteDatabase database;

	public AlarmDbAdapter(Context ctx)
	{
		this.dbHelper = new AlarmDbHelper(ctx);
	}

	/**
	 * The first getWritableDatabase call creates the file or upgrades it through AlarmDbHelper's
	 * onCreate or onUpgrade; returning this allows new AlarmDbAdapter(ctx).open().
	 */
	public AlarmDbAdapter open() throws SQLException
	{
		database = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * The database field keeps its reference after this, so call open() again before any further
	 * use.
	 */
	public void close()
	{
		dbHelper.close();
	}

	/**
	 * Returns the new _id, or -1 if SQLite rejects the row, for example when a String field is
	 * null in a not null column.
	 */
	public long createAlarm_Message(Alarm_Message entry, String table)
	{
		ContentValues initialValues = createContentValues(entry);

		return database.insert(table, null, initialValues);
	}

	/**
	 * Overwrites every column except _id in the row whose _id equals rowId; if no row matches,
	 * nothing changes.
	 */
	public void updateAlarm_Message(long rowId, Alarm_Message entry, String table)
	{
		ContentValues newValues = createContentValues(entry);
		database.update(table, newValues, PRIMARYKEY + "=" + rowId, null);
	}

	public void deleteAlarm_Message(long rowId, String table)
	{
		database.delete(table, PRIMARYKEY + "=" + rowId, null);
	}

	/**
	 * alarm_id is not unique in the schema, so this removes every row that carries that alarm id.
	 */
	public void deleteAlarm_MessageByAlarmId(long alarmId, String table)
	{
		database.delete(table, ALARM_ID + "=" + alarmId, null);
	}

	public void deleteAllAlarm_Messages(String table)
	{
		// The where clause "1" matches every row and makes SQLite report how many were deleted.
		database.delete(table, "1", null);
	}

	public Cursor fetchAllAlarm_Messages(String table)
	{
		// Projects only the first 18 columns, so alarm_flags through gps_coordinates are absent;
		// rows are ordered by received_time compared as text, largest first.
		return database.query(table, new String[]{PRIMARYKEY, ALARM_ID, NAME, ADDRESS, DETAILS, CLIENTPHONENUMBER, CLIENTPHONENUMBER_UI, CLIENTPHONENUMBER_EXT, ALARMDELIVERYPHONENUMBER, CANCEL_CODE, EXTEND_CODE, SOUND_TIME, ALARM_TIME, VIBRATE, STATUS, RECEIVED_TIME, FLAGS, ALARM_TYPE}, null, null, null, null, RECEIVED_TIME + " DESC");
	}

	/**
	 * The cursor is left on the single matching row, or empty if none matches; the caller must
	 * close it.
	 */
	public Cursor fetchAlarm_Message_Cursor(long rowId, String table) throws SQLException
	{
		Cursor mCursor =
				database.query(table, new String[]{PRIMARYKEY, ALARM_ID, NAME, ADDRESS, DETAILS, CLIENTPHONENUMBER, CLIENTPHONENUMBER_UI, CLIENTPHONENUMBER_EXT, ALARMDELIVERYPHONENUMBER, CANCEL_CODE, EXTEND_CODE, SOUND_TIME, ALARM_TIME, VIBRATE, STATUS, RECEIVED_TIME, FLAGS, ALARM_TYPE}, PRIMARYKEY + "=" + rowId, null, null, null, RECEIVED_TIME + " DESC");

		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Returns a new default Alarm_Message when no row matches. Columns are read by index, so the
	 * projection order and the getter indexes must change together. Unknown status or type names
	 * make valueOf throw.
	 */
	public Alarm_Message fetchAlarm_Message(long rowId, String table) throws SQLException
	{
		Alarm_Message alarmMessage = new Alarm_Message();
		Cursor mCursor =
				database.query(table, new String[]{PRIMARYKEY, ALARM_ID, NAME, ADDRESS, DETAILS, CLIENTPHONENUMBER, CLIENTPHONENUMBER_UI, CLIENTPHONENUMBER_EXT, ALARMDELIVERYPHONENUMBER, CANCEL_CODE, EXTEND_CODE, SOUND_TIME, ALARM_TIME, VIBRATE, STATUS, RECEIVED_TIME, FLAGS, ALARM_TYPE}, PRIMARYKEY + "=" + rowId, null, null, null, null);
		if (mCursor.moveToFirst())
		{
			alarmMessage.Db_Key = mCursor.getLong(0);
			alarmMessage.Alarm_ID = mCursor.getInt(1);
			alarmMessage.Name = mCursor.getString(2);
			alarmMessage.Address = mCursor.getString(3);
			alarmMessage.Details = mCursor.getString(4);
			alarmMessage.ClientPhoneNumber = mCursor.getString(5);
			alarmMessage.ClientPhoneNumber_UI = mCursor.getString(6);
			alarmMessage.ClientPhoneNumber_Ext = mCursor.getString(7);
			alarmMessage.AlarmDeliveryPhoneNumber = mCursor.getString(8);
			alarmMessage.CancelCode = mCursor.getString(9);
			alarmMessage.ExtendCode = mCursor.getString(10);
			alarmMessage.SoundTime = mCursor.getInt(11);
			alarmMessage.AlarmTime = mCursor.getInt(12);
			alarmMessage.Vibrate = mCursor.getInt(13);
			alarmMessage.Status = Alarm_Message.AlarmStatus.valueOf(mCursor.getString(14));
			// Parses from position 0 of the stored text, which createContentValues wrote with the
			// same DateFormat.
			alarmMessage.ReceivedTime = Alarm_Message.DateFormat.parse(mCursor.getString(15), new ParsePosition(0));
			// The flag count comes from the default Flags array of the new object, so stored bits
			// beyond that length are ignored.
			alarmMessage.Flags = convertIntToBooleanArray(mCursor.getInt(16), alarmMessage.Flags.length);
			alarmMessage.Alarm_Type = Alarm_Message.AlarmTypes.valueOf(mCursor.getString(17));
		}
		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}
		return alarmMessage;
	}

	/**
	 * Counts all rows in the table with a single-value statement.
	 */
	public long fetchCount(String table)
	{
		String sql = "SELECT COUNT(*) FROM " + table;

		SQLiteStatement statement = database.compileStatement(sql);

		return statement.simpleQueryForLong();
	}

	/**
	 * Unlike fetchAlarm_Message, reads all 24 columns and returns every row, newest received_time
	 * text first; an empty table gives an empty list.
	 */
	public ArrayList<Alarm_Message> fetchAll(String table)
	{
		ArrayList<Alarm_Message> AllAlarms = new ArrayList<Alarm_Message>();
		Cursor mCursor = database.query(table, new String[]{PRIMARYKEY, ALARM_ID, NAME, ADDRESS, DETAILS, CLIENTPHONENUMBER, CLIENTPHONENUMBER_UI, CLIENTPHONENUMBER_EXT, ALARMDELIVERYPHONENUMBER, CANCEL_CODE, EXTEND_CODE, SOUND_TIME, ALARM_TIME, VIBRATE, STATUS, RECEIVED_TIME, FLAGS, ALARM_TYPE, ALARM_FLAGS, COMMAND_ID, CUSTOMER_ID, UNIQUE_ID, TAG_SOURCE_RCV, GPS_COORDINATES}, null, null, null, null, RECEIVED_TIME + " DESC");

		if (mCursor.moveToFirst())
		{
			do
			{
				Alarm_Message alarmMessage = new Alarm_Message();
				alarmMessage.Db_Key = mCursor.getLong(0);
				alarmMessage.Alarm_ID = mCursor.getInt(1);
				alarmMessage.Name = mCursor.getString(2);
				alarmMessage.Address = mCursor.getString(3);
				alarmMessage.Details = mCursor.getString(4);
				alarmMessage.ClientPhoneNumber = mCursor.getString(5);
				alarmMessage.ClientPhoneNumber_UI = mCursor.getString(6);
				alarmMessage.ClientPhoneNumber_Ext = mCursor.getString(7);
				alarmMessage.AlarmDeliveryPhoneNumber = mCursor.getString(8);
				alarmMessage.CancelCode = mCursor.getString(9);
				alarmMessage.ExtendCode = mCursor.getString(10);
				alarmMessage.SoundTime = mCursor.getInt(11);
				alarmMessage.AlarmTime = mCursor.getInt(12);
				alarmMessage.Vibrate = mCursor.getInt(13);
				alarmMessage.Status = Alarm_Message.AlarmStatus.valueOf(mCursor.getString(14));
				alarmMessage.ReceivedTime = Alarm_Message.DateFormat.parse(mCursor.getString(15), new ParsePosition(0));
				alarmMessage.Flags = convertIntToBooleanArray(mCursor.getInt(16), alarmMessage.Flags.length);
				alarmMessage.Alarm_Type = Alarm_Message.AlarmTypes.valueOf(mCursor.getString(17));
				alarmMessage.Alarm_Flags = mCursor.getInt(18);
				alarmMessage.Command_ID = mCursor.getInt(19);
				alarmMessage.Costumer_ID = mCursor.getString(20);
				alarmMessage.UniqueID = mCursor.getString(21);
				alarmMessage.TagSourceRcv = (byte) mCursor.getInt(22);
				// Extended info is built only when the column is not SQL null. createContentValues
				// stores "" when there is no location, so rows it wrote get an AlarmSendDto with
				// an empty location; only rows that existed before the upgrade added the column
				// hold null.
				String gpsCoordinates = mCursor.getString(23);
				if (gpsCoordinates != null)
				{
					alarmMessage.setExtendedInfo(new AlarmSendDto());
					alarmMessage.getExtendedInfo().setLocation(gpsCoordinates);
				}
				AllAlarms.add(alarmMessage);

			} while (mCursor.moveToNext());
		}
		if (mCursor != null && !mCursor.isClosed())
		{
			mCursor.close();
		}

		return AllAlarms;
	}

	/**
	 * searchStr is pasted into the SQL verbatim, so a text value must arrive with its own quotes;
	 * the result is true when at least one row matches.
	 */
	public boolean checkIfRowExists(String tableName, String keyName, String searchStr)
	{
		String query = "Select * from " + tableName + " where " + keyName + " = " + searchStr;
		Cursor cur = database.rawQuery(query, null);
		boolean exitsFlag;
		if (cur.getCount() <= 0)
		{
			exitsFlag = false;
			cur.close();
		} else
		{
			exitsFlag = true;
			cur.close();
		}
		return exitsFlag;
	}

	/**
	 * _id is left out, so inserts get an autoincremented key and updates keep the existing one.
	 */
	private ContentValues createContentValues(Alarm_Message entry)
	{
		ContentValues values = new ContentValues();
		values.put(ALARM_ID, entry.Alarm_ID);
		values.put(NAME, entry.Name);
		values.put(ADDRESS, entry.Address);
		values.put(DETAILS, entry.Details);
		values.put(CLIENTPHONENUMBER, entry.ClientPhoneNumber);
		values.put(CLIENTPHONENUMBER_UI, entry.ClientPhoneNumber_UI);
		values.put(CLIENTPHONENUMBER_EXT, entry.ClientPhoneNumber_Ext);
		values.put(ALARMDELIVERYPHONENUMBER, entry.AlarmDeliveryPhoneNumber);
		values.put(CANCEL_CODE, entry.CancelCode);
		values.put(EXTEND_CODE, entry.ExtendCode);
		values.put(SOUND_TIME, entry.SoundTime);
		values.put(ALARM_TIME, entry.AlarmTime);
		values.put(VIBRATE, entry.Vibrate);
		values.put(STATUS, entry.Status.name());
		values.put(RECEIVED_TIME, Alarm_Message.DateFormat.format(entry.ReceivedTime));
		values.put(FLAGS, convertBooleanArrayToInt(entry.Flags));
		values.put(ALARM_TYPE, entry.Alarm_Type.name());
		values.put(ALARM_FLAGS, entry.Alarm_Flags);
		values.put(COMMAND_ID, entry.Command_ID);
		values.put(CUSTOMER_ID, entry.Costumer_ID);
		values.put(UNIQUE_ID, entry.UniqueID);
		values.put(TAG_SOURCE_RCV, entry.TagSourceRcv);
		// A missing or empty location is stored as "" rather than null.
		if (entry.getExtendedInfo() !=  null && !TextUtils.isEmpty(entry.getExtendedInfo().getLocation()))
			values.put(GPS_COORDINATES, entry.getExtendedInfo().getLocation());
		else
			values.put(GPS_COORDINATES, "");
		return values;
	}

	/**
	 * Packs the array so that element i ends up in bit i. For {true,false,true}: i=0 reads
	 * source[2], result 1; i=1 reads source[1], result 2; i=2 reads source[0], result 5 (binary
	 * 101). Only 32 entries fit, and longer arrays shift their highest-index entries out.
	 */
	private int convertBooleanArrayToInt(boolean[] source)
	{
		int result = 0;
		// Iterating bit positions
		for (int i = 0; i < source.length; i++)
		{
			result <<= 1;
			if (source[source.length - 1 - i]) //source is reversed as little endian is used.
			{
				result |= 1;
			}
		}
		return result;
	}

	/**
	 * Inverse of convertBooleanArrayToInt: bit i becomes result[i]. Tracing 5 with length 3 gives
	 * {true,false,true}.
	 */
	private boolean[] convertIntToBooleanArray(int source, int flagLength)
	{
		boolean[] result = new boolean[flagLength];
		for (int i = 0; i < flagLength; i++)
		{
			result[i] = (source & 0x01) > 0 ? true : false;
			source >>= 1;
		}

		return result;
	}
}

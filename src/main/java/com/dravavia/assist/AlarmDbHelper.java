/*
 * Creates and versions the SQLite file behind AlarmDbAdapter. The five alarm tables are built by
 * joining one column list onto each table name, and an upgrade adds the gps_coordinates column to
 * each table. The version number decides whether the platform calls onCreate for a new file or
 * onUpgrade for an older one.
 */
package com.dravavia.assist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlarmDbHelper extends SQLiteOpenHelper
{

	private static final String DATABASE_NAME = "alarmdata.db";
	/**
	 * Raising this number makes the platform call onUpgrade on devices that already hold an older
	 * file.
	 */
	private static final int DATABASE_VERSION = 6;
	private static final String DATABASE_CREATE1 = "create table ";
	/**
	 * Appended directly after the table name. gps_coordinates is the only nullable column, so
	 * every other field must be non-null on insert.
	 */
	private static final String DATABASE_CREATE3 =
			"(_id integer primary key autoincrement," +
					"alarm_id INTEGER not null," +
					"name TEXT not null," +
					"address TEXT not null," +
					"details TEXT not null," +
					"clientphonenumber TEXT not null," +
					"clientphonenumber_ui TEXT not null," +
					"clientphonenumber_ext TEXT not null," +
					"alarmdeliveryphonenumber TEXT not null," +
					"cancel_code TEXT not null," +
					"extend_code TEXT not null," +
					"sound_time INTEGER not null," +
					"alarm_time INTEGER not null," +
					"vibrate INTEGER not null," +
					"status TEXT not null," +
					"received_time TEXT not null," +
					"flags INTEGER not null," +
					"alarm_type TEXT not null," +
					"alarm_flags INTEGER not null," +
					"command_id INTEGER not null," +
					"customer_id TEXT not null," +
					"unique_id TEXT not null," +
					"tag_source_rcv INTEGER not null," +
					"gps_coordinates TEXT null)";


	public AlarmDbHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The table name sits between "create table " and the column list; the same layout is used
		// for all five tables.
		db.execSQL(DATABASE_CREATE1 + AlarmDbAdapter.DATABASE_TABLE_ACCEPTED + DATABASE_CREATE3);
		db.execSQL(DATABASE_CREATE1 + AlarmDbAdapter.DATABASE_TABLE_CANCELLED + DATABASE_CREATE3);
		db.execSQL(DATABASE_CREATE1 + AlarmDbAdapter.DATABASE_TABLE_TIMEDOUT + DATABASE_CREATE3);
		db.execSQL(DATABASE_CREATE1 + AlarmDbAdapter.DATABASE_TABLE_REMOTE_ACCEPTED + DATABASE_CREATE3);
		db.execSQL(DATABASE_CREATE1 + AlarmDbAdapter.DATABASE_TABLE_ALARM_LIST + DATABASE_CREATE3);
	}

	/**
	 * Runs for any older version, whatever oldVersion is, and adds gps_coordinates with default
	 * null to all five tables. Existing rows then read as having no location in fetchAll.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("ALTER TABLE " + AlarmDbAdapter.DATABASE_TABLE_ACCEPTED + " ADD COLUMN "
				+ AlarmDbAdapter.GPS_COORDINATES + " TEXT DEFAULT null");
		db.execSQL("ALTER TABLE " + AlarmDbAdapter.DATABASE_TABLE_CANCELLED + " ADD COLUMN "
				+ AlarmDbAdapter.GPS_COORDINATES + " TEXT DEFAULT null");
		db.execSQL("ALTER TABLE " + AlarmDbAdapter.DATABASE_TABLE_TIMEDOUT + " ADD COLUMN "
				+ AlarmDbAdapter.GPS_COORDINATES + " TEXT DEFAULT null");
		db.execSQL("ALTER TABLE " + AlarmDbAdapter.DATABASE_TABLE_REMOTE_ACCEPTED + " ADD COLUMN "
				+ AlarmDbAdapter.GPS_COORDINATES + " TEXT DEFAULT null");
		db.execSQL("ALTER TABLE " + AlarmDbAdapter.DATABASE_TABLE_ALARM_LIST + " ADD COLUMN "
				+ AlarmDbAdapter.GPS_COORDINATES + " TEXT DEFAULT null");
	}
}

/*
 * Stores recently contacted people in a small SQLite table keyed by eid, with a name and a
 * last-contact timestamp held as a 14-character yyyyMMddkkmmss string. A single lazily created
 * instance owns the open database. openDb creates it through the inner SQLiteOpenHelper, which
 * builds the table on first use and drops and rebuilds it on a version change. The static read and
 * write methods take that SQLiteDatabase as a parameter, so callers call openDb first and closeDb
 * when done. Inserting an eid that is already present only refreshes its timestamp.
 */
package com.jalvenix.bizbox.oneffice.phone.organize.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

public class RecentContactHelper {
	public static final String TABLE_RECENT_CONTACT = "t_co_recent_contact";
	public static final String COLUMN_RECENT_CONTACT_EID = "recent_contact_eid";
	public static final String COLUMN_RECENT_CONTACT_ENAME = "recent_contact_ename";
	public static final String COLUMN_RECENT_CONTACT_UPDATE_DATE = "recent_contact_update_date";

	private static RecentContactHelper helper;  
	private static final int  DATABASE_VERSION = 1;
	private static final String  DATABASE_NAME = "recentcontact.sqlite";
	private SQLiteDatabase mDb;
	private RecentContactDBHelper mDbHelper;
	private Context mContext;
	/**
	 * Every field is fixed-width digits, so comparing two such strings compares them field by
	 * field from the most significant one.
	 */
	public static final String FORMAT_RECENT_CONTACT_UPDATE_DATE = "yyyyMMddkkmmss";

	protected RecentContactHelper(Context context) {
		mContext = context;
	}
	
	/**
	 * The context from the first call is kept in the static instance; later calls return that same
	 * instance whatever context they pass.
	 */
	public static RecentContactHelper getInstance(Context context) {
		if(helper == null) {
			helper = new RecentContactHelper(context);
		}
		return helper;
	}

	/**
	 * Reuses the open handle. If it was never opened or has been closed, a new open helper is made
	 * and a writable database is obtained, which throws SQLException when the file cannot be
	 * opened.
	 */
	public SQLiteDatabase openDb() throws SQLException {
		if(mDb == null || !mDb.isOpen()) {
			mDbHelper = new RecentContactDBHelper(mContext, DATABASE_NAME, null, DATABASE_VERSION);
            mDb = mDbHelper.getWritableDatabase();
		}
		return mDb;
	}
	
	public void closeDb() {
		if(mDb != null && mDb.isOpen()) {
			mDb.close();
		}
		// Clearing the field makes the next openDb build a fresh handle.
		mDb = null;
	}
	
	public void createRecentContactTable(SQLiteDatabase db) {
		String sql = new StringBuffer()
			.append("CREATE TABLE ").append(TABLE_RECENT_CONTACT).append('(')
			.append(COLUMN_RECENT_CONTACT_EID).append(" TEXT PRIMARY KEY,")
			.append(COLUMN_RECENT_CONTACT_ENAME).append(" TEXT NOT NULL,")
			.append(COLUMN_RECENT_CONTACT_UPDATE_DATE).append(" TEXT NOT NULL")
			.append(");")
			.toString();
		db.execSQL(sql);
	}
	
	public void dropRecentContactTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS "+ TABLE_RECENT_CONTACT;
		db.execSQL(sql);
	}
	
	/**
	 * Returns the new row id on insert and 0 when an existing row's date was updated. It returns
	 * -1 for a null db, a null or empty eid, a failed insert, or an existing row left alone
	 * because its stored date is later. The name of an existing row is never changed.
	 */
	public static long insertRecentContact(SQLiteDatabase db, String eid, String ename, String updateDate) {
		long rowId = -1;
		if(db != null && eid != null && eid.length() != 0) {
			Cursor cursor = searchRecenteContact(db, eid, true);
			// moveToFirst is false on an empty cursor, so an unknown eid falls through to the
			// insert.
			if(cursor != null && cursor.moveToFirst()) {
				rowId = updateRecentContact(db, cursor, updateDate) ? 0 : -1;
			}
			else {
				ContentValues update = new ContentValues();
				update.put(COLUMN_RECENT_CONTACT_EID, eid);
				update.put(COLUMN_RECENT_CONTACT_ENAME, ename);
				update.put(COLUMN_RECENT_CONTACT_UPDATE_DATE, updateDate);
				rowId = db.insert(TABLE_RECENT_CONTACT, null, update);
			}
			// Closed here for both branches; the update branch has already read from it by this
			// point.
			if(cursor != null) {
				cursor.close();
			}
		}
		return rowId;
	}
	
	public static Cursor searchRecenteContact(SQLiteDatabase db, boolean isDesc) {
		return searchRecenteContact(db, null, isDesc);
	}
	
	/**
	 * With a null eid every row is returned, newest first when isDesc is true. The eid is passed
	 * as a bound argument, not pasted into the SQL. The caller owns the returned cursor and must
	 * close it.
	 */
	public static Cursor searchRecenteContact(SQLiteDatabase db, String eid, boolean isDesc) {
		Cursor cursor = null;
		String orderByValues = "";
		orderByValues = isDesc ? (COLUMN_RECENT_CONTACT_UPDATE_DATE + " desc") : (COLUMN_RECENT_CONTACT_UPDATE_DATE + " asc");
		String whereCause = null;
		String[] whereArgs = null;
		if (eid != null) {
			whereCause = COLUMN_RECENT_CONTACT_EID + " = ?";
			whereArgs = new String[] { eid };
		}
		cursor = db.query(TABLE_RECENT_CONTACT, null, whereCause, whereArgs, null, null, orderByValues);
		return cursor;
	}
	
	/**
	 * Takes both the eid and the stored date from the cursor's first row, so the cursor should
	 * come from an eid-filtered search.
	 */
	public static boolean updateRecentContact(SQLiteDatabase db, Cursor cursor, String updateDate) {
		boolean result = false;
		if(db != null) {
			if(cursor != null && cursor.getCount() != 0) {
				String eid = null;
				String oldDate = null;
				String newDate = null;
				if(cursor.moveToFirst()) {
					eid = cursor.getString(cursor.getColumnIndex(COLUMN_RECENT_CONTACT_EID));
					oldDate = cursor.getString(cursor.getColumnIndex(COLUMN_RECENT_CONTACT_UPDATE_DATE));
				}
				// Any date that is null or not exactly 14 characters, such as an 8-character
				// day-only value, is replaced by the current time in the stored format.
				if(updateDate == null || updateDate.length() != 14) {
					newDate = DateFormat.format(FORMAT_RECENT_CONTACT_UPDATE_DATE, System.currentTimeMillis()).toString();
				}
				else {
					newDate = updateDate;
				}
				// Never move the stored date backwards
				if(oldDate == null || oldDate.length() <= 0 || oldDate.compareTo(newDate) <= 0) {
					// An equal date still writes and returns true; an earlier one writes nothing
					// and returns false.
					ContentValues update = new ContentValues();
					update.put(COLUMN_RECENT_CONTACT_UPDATE_DATE, newDate);
					result = updateRecentContact(db, eid, update);
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns true only when at least one row matched. An empty eid or empty ContentValues is
	 * rejected before the database is touched.
	 */
	public static boolean updateRecentContact(SQLiteDatabase db, String eid, ContentValues update) {
		boolean result=false;
		if(db != null) {
			if(eid != null && eid.length() != 0 && update != null && update.size() != 0) {
				int updateCount = db.update(TABLE_RECENT_CONTACT, update, COLUMN_RECENT_CONTACT_EID + " = ?", new String[] { eid });
				result = updateCount > 0;
			}
		}
		return result;
	}

	
	
	/**
	 * Non-static inner class, so its callbacks can call the outer instance's table methods.
	 */
	private class RecentContactDBHelper extends SQLiteOpenHelper{

		public RecentContactDBHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createRecentContactTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			dropRecentContactTable(db);
			
			onCreate(db);
		}

	}
	
}

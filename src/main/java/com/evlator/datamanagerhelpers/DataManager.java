/*
 * Wraps an SQLiteDatabase supplied by the caller with helpers that build SQL text from string
 * pieces: single-value lookups, cursors, row-existence checks, inserts and raw statements. Every
 * public method is synchronized on the instance, so threads sharing one DataManager run their
 * calls one at a time. Each method catches database errors itself, and the value-returning ones
 * fall back to null, 0, false or a message text.
 */
package com.evlator.datamanagerhelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DataManager {

	private Context context;
	private SQLiteDatabase db;

	/**
	 * Leaves db null, so the query methods need the two-argument constructor instead.
	 */
	public DataManager(){
		// default constructor with no parameters
	}

	public DataManager(Context ctx, SQLiteDatabase database) {
		this.context = ctx;
		this.db = database;
	}
	/**
	 * Returns only the first column of the first row, boxed by its stored SQLite type: INTEGER as
	 * Integer, REAL as Float, TEXT as String, BLOB as byte[]. No row, a NULL value or any
	 * exception gives null, e.g. T_name "item", SingleItemToSelect "Name" and WhereClause "ID=3"
	 * run select Name from item where ID=3.
	 */
	public synchronized Object getdata(String T_name, String SingleItemToSelect, String WhereClause) {
		Object retVal = null;
		String qry;

		try {
			qry = "select " + SingleItemToSelect + " from " + T_name + " where " + WhereClause;
			Cursor cursor = db.rawQuery(qry, null);
			if (cursor.moveToNext()) {
				cursor.moveToFirst();
				switch (cursor.getType(0)) {
					case Cursor.FIELD_TYPE_NULL:
						retVal = null;
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						retVal = cursor.getInt(0);
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						retVal = cursor.getFloat(0);
						break;
					case Cursor.FIELD_TYPE_STRING:
						retVal = cursor.getString(0);
						break;
					case Cursor.FIELD_TYPE_BLOB:
						retVal = cursor.getBlob(0);
						break;
					default:
						retVal = cursor.getString(0);
						break;

				}
			}
			cursor.close();
		} catch (Exception ex) {
		}
		return retVal;
	}

	/**
	 * Returns the cursor unread, and the caller owns it and must close it. OrderBy is appended
	 * after a single space, so it must carry its own order by keywords, and null comes back on an
	 * SQLException.
	 */
	public synchronized Cursor getdatawithCursor(String T_name, String SelectList, String WhereClause, String OrderBy) {
		String qry;
		Cursor cursor = null;
		try {

			qry = "select " + SelectList + " from " + T_name + " where " + WhereClause + " " + OrderBy;
			cursor = db.rawQuery(qry, null);
		} catch (SQLException ex) {
		}
		return cursor;
	}

	//** Executing NonQuery SQL operations  **//
	synchronized public long insertMember(String table, ContentValues cv) {
		// Holds the row id from insert, or -1 when SQLite reports failure; it stays 0 only if
		// insert throws.
		long rslt = 0;
		try {
			rslt = db.insert(table, null, cv);

		} catch (Exception e) {
		}
		return rslt;
	}

	/**
	 * A positive row id gives "Inserted Successfully", while -1 from a failed insert gives
	 * "Insertion failed".
	 */
	public synchronized String insertdata(String T_name, ContentValues Args) {
		String msg;

		try {
			msg = (db.insert(T_name, null, Args)) > 0 ? "Inserted Successfully" : "Insertion failed";
		} catch (SQLException ex) {
			msg = "Exception : " + ex.getMessage();
		}

		return msg;
	}

	/**
	 * True when the query yields at least one row; SelectList only shapes those rows, not the
	 * answer.
	 */
	public synchronized boolean DataExist(String T_name, String SelectList, String WhereClause) {
		String qry;
		boolean ret = false;
		try {
			qry = "select " + SelectList + " from " + T_name + " where " + WhereClause;
			Cursor cursor = db.rawQuery(qry, null);
			if (cursor.getCount() > 0) {
			{
			ret=true;
		}
		}
			cursor.close();
		} catch (SQLException ex) {
		}
		return ret;
	}

	/**
	 * Runs one statement that returns no rows, such as UPDATE or DELETE, and drops any
	 * SQLException.
	 */
	public synchronized void executeDML(String Qry) {
	try {
	db.execSQL(Qry);
} catch (SQLException ex) {
}
}
}

/*
 * Tests DatabaseHelper and DataManager against the application context. The first test checks that
 * needToUpdate is true for the first helper and false for the next, and that a row inserted in
 * between is still readable. The second test runs DataManager's reads, inserts and DML against
 * existing and missing tables and columns, and checks the value or message each one returns.
 */
package com.evlator.datamanagerhelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evlator.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DatabaseHelperTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theShippedDatabaseIsCopiedOnceAndStoredRowsSurvive() {
		DatabaseHelper first = new DatabaseHelper(context);
		assertTrue(first.needToUpdate);
		SQLiteDatabase db = first.getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("CustomerID", "42");
		// A row written through the first helper must be readable through the second, so reopening
		// does not copy the database over it again.
		new DataManager(context, db).insertMember("Config", row);
		db.close();

		DatabaseHelper next = new DatabaseHelper(context);
		assertFalse(next.needToUpdate);
		db = next.getWritableDatabase();
		assertEquals("42", new DataManager(context, db).getdata("Config", "CustomerID", "1=1"));
		db.close();
	}

	@Test
	public void dataManagerReportsRowsTypesAndFailures() {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		DataManager data = new DataManager(context, db);
		// On an empty table, getdata returns null and DataExist returns false.
		assertNull(data.getdata("Config", "CustomerID", "1=1"));
		assertFalse(data.DataExist("Config", "*", "1=1"));

		ContentValues row = new ContentValues();
		row.put("CategoryID", 5);
		row.put("CategoryName", "Funny");
		assertEquals("Inserted Successfully", data.insertdata("DashBoardInfo", row));
		// getdata returns the stored type: Integer 5 for CategoryID and a String for CategoryName.
		// A column left unset gives null.
		assertEquals(5, data.getdata("DashBoardInfo", "CategoryID", "1=1"));
		assertEquals("Funny", data.getdata("DashBoardInfo", "CategoryName", "CategoryID=5"));
		assertNull(data.getdata("DashBoardInfo", "ItemName", "1=1"));
		assertTrue(data.DataExist("DashBoardInfo", "*", "CategoryID=5"));
		// A missing table yields a null cursor rather than an exception.
		assertNull(data.getdatawithCursor("NoSuchTable", "*", "1=1", ""));

		ContentValues bad = new ContentValues();
		bad.put("NoSuchColumn", 1);
		// Insert failures come back as the text "Insertion failed", not as an exception.
		assertEquals("Insertion failed", data.insertdata("Config", bad));
		data.executeDML("delete from DashBoardInfo where CategoryID=5");
		// DML against a missing table does not throw. The earlier delete still removed the row, so
		// no DashBoardInfo data remains.
		data.executeDML("delete from NoSuchTable");
		assertFalse(data.DataExist("DashBoardInfo", "*", "1=1"));
		db.close();
	}
}

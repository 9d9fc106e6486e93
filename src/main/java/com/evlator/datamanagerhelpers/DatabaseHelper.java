/*
 * Manages the app's SQLite file named trollshare at database version 2. Construction is the key
 * step: when no file exists yet, the helper opens the database once, which makes SQLiteOpenHelper
 * create the file and run onCreate. copydatabase then overwrites that file byte for byte with the
 * bundled asset. onCreate and onUpgrade both build DashBoardInfo as an empty table, so a version
 * bump discards its rows.
 */
package com.evlator.datamanagerhelpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the "trollshare" database. On first run it copies a prebuilt file from
 * assets/db/trollshare over it and, once the copy succeeds, sets needToUpdate.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes the next open of an older file call onUpgrade.
	 */
	private static final int DATABASE_VERSION = 2;
	Context context;
	/**
	 * Read it right after construction: it stays false when the file already existed or when the
	 * copy threw partway.
	 */
	public boolean needToUpdate = false;

	public DatabaseHelper(Context context) {

		super(context, "trollshare", null, DATABASE_VERSION);
		this.context = context;

		boolean dbexist = checkdatabase();
		if (dbexist) {
		} else {
			// Opening first creates the databases folder and the file, so the copy below has a
			// path to write to.
			getReadableDatabase();

			copydatabase();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// On a brand-new database this table cannot exist yet, so the drop has nothing to remove
		// on that path.
		db.execSQL("DROP TABLE IF EXISTS DashBoardInfo");

		db.execSQL("CREATE TABLE DashBoardInfo ( CategoryID INTEGER, CategoryViewOrder INTEGER, CategoryStatus INTEGER, CategoryDisplayStatus INTEGER, SubCategoryID INTEGER, SubCategoryViewOrder INTEGER, SubCategoryStatus INTEGER, SubCategoryDisplayStatus INTEGER, ItemID INTEGER, ItemViewOrder INTEGER, ItemStatus INTEGER, ItemDisplayStatus INTEGER, CategoryCode TEXT, CategoryName TEXT, CategoryImage TEXT, SubCategoryCode TEXT, SubCategoryName TEXT, SubCategoryImage TEXT, ItemCode TEXT, ItemName TEXT, ItemImage TEXT, ItemNameAlt TEXT, ItemDescription TEXT, ItemDescriptionAlt TEXT, ItemImageAlt TEXT );");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// drop and re-create
		db.execSQL("DROP TABLE IF EXISTS DashBoardInfo");
		db.execSQL("CREATE TABLE DashBoardInfo ( CategoryID INTEGER, CategoryViewOrder INTEGER, CategoryStatus INTEGER, CategoryDisplayStatus INTEGER, SubCategoryID INTEGER, SubCategoryViewOrder INTEGER, SubCategoryStatus INTEGER, SubCategoryDisplayStatus INTEGER, ItemID INTEGER, ItemViewOrder INTEGER, ItemStatus INTEGER, ItemDisplayStatus INTEGER, CategoryCode TEXT, CategoryName TEXT, CategoryImage TEXT, SubCategoryCode TEXT, SubCategoryName TEXT, SubCategoryImage TEXT, ItemCode TEXT, ItemName TEXT, ItemImage TEXT, ItemNameAlt TEXT, ItemDescription TEXT, ItemDescriptionAlt TEXT, ItemImageAlt TEXT );");

	}

	/**
	 * Streams the asset in 1024-byte chunks; read returns -1 at end of stream, which ends the
	 * loop. Any exception ends the copy and leaves needToUpdate false.
	 */
	private void copydatabase() {
		try {
			InputStream myinput = context.getAssets().open("db/trollshare");
			File dir = new File(context.getDatabasePath("trollshare").getAbsolutePath());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			OutputStream myoutput = new FileOutputStream(dir.getAbsolutePath());

			byte[] buffer = new byte[1024];
			int length;
			while ((length = myinput.read(buffer)) > 0) {
				myoutput.write(buffer, 0, length);
			}
			myoutput.flush();
			myoutput.close();
			myinput.close();
			// Set only once the asset database has been copied whole.
			needToUpdate = true;

		} catch (Exception ex) {
		}
	}

	/**
	 * Checks only whether the file exists, not whether it opens or holds the expected tables.
	 */
	private boolean checkdatabase() {

		boolean checkdb = false;
		try {
			// getDatabasePath gives the file that SQLiteOpenHelper opens, wherever the app's data
			// folder is (on a device, /data/data/com.evlator.musicbrowser/databases/trollshare).
			File dbfile = context.getDatabasePath("trollshare");
			checkdb = dbfile.exists();
		} catch (SQLiteException e) {
			System.out.println("Database doesn't exist");
		}

		return checkdb;
	}
}

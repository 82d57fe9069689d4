/*
 * Creates the app's SQLite database with one table of text type/value pairs, and seeds it with a
 * row of type "quant" and value "0" when the database is first created.
 */
package com.gallanor.wordcards;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "Cards3";
	public static final String TABLE_NAME = "info";
	public static final String TYPE = "type";
	public static final String TEXT = "value";
	
	private static final String CREATE_TABLE = "create table " + TABLE_NAME
			+ " ( _id integer primary key autoincrement, "
			+ TYPE + " TEXT, "
			+ TEXT + " TEXT)";

	String resultString;
	
	public DbOpenHelper(Context context) {
		// Opens the database at version 1 with the default cursor factory.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when the database file does not exist yet, so the seed row is inserted
		// once.
		db.execSQL(CREATE_TABLE);
		ContentValues cv = new ContentValues();
		cv.put(TYPE, "quant");
		cv.put(TEXT, "0");
		db.insert(TABLE_NAME, null, cv);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}

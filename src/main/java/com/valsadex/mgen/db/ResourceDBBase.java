/*
 * Wraps an Android SQLite resource database. open, or dbOpen with a blank name, builds a
 * ResDBHelper that opens or creates the file named by DATABASE_FILENAME. A non-blank name in
 * dbOpen is handed to the superclass instead. When the file is first created, the helper runs
 * create_table, which executes the SCREEN_VERSION, SCREEN, LANG_VERSION and IMAGES schema through
 * execQuerys. IsFile reads from the open connection, so one of the open calls must run before it,
 * and close shuts both the connection and the helper.
 */
package com.valsadex.mgen.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsadex.framework.android.control.SqliteDatabase;

public class ResourceDBBase extends SqliteDatabase {
	protected final static String DEBUG_TAG = "[nxfrres]";
	private static final int DATABASE_VERSION = 1;	
	/**
	 * Read by the ResDBHelper constructor, so changing it before open or a blank dbOpen selects a
	 * different file.
	 */
	public static String DATABASE_FILENAME = "MgenResources.db";
	private ResDBHelper mHelperDB;

	public ResourceDBBase(Context c) {
		super(c);
	}
	
	public SQLiteDatabase GetDB(){
		return mSQLiteDatabase;
	}	
	
	@Override
	public boolean dbOpen(String dbname) {
	
		if (dbname == null || dbname.trim().length() == 0) {
			// no file name: open the default resource database through the helper
			if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
				mHelperDB = new ResDBHelper(context);
				mSQLiteDatabase = mHelperDB.getWritableDatabase();
			}
		
			return true;
		} 
		else {
			return super.dbOpen(dbname);
		}
	}

	public boolean IsOpen() {		
		
		return(mSQLiteDatabase == null) ? false : mSQLiteDatabase.isOpen();
	}
	
	public ResourceDBBase open() throws SQLException {

		if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
			mHelperDB = new ResDBHelper(context);
			mSQLiteDatabase = mHelperDB.getWritableDatabase();
		}
		
		return this;
	}
	
	
	public void close() {
		
		// The helper is closed only when the connection was still open; on a null or already
		// closed connection nothing happens.
		if (mSQLiteDatabase != null) {
			if (mSQLiteDatabase.isOpen()) {
				mSQLiteDatabase.close();
				if (mHelperDB != null) {
					mHelperDB.close();
				}
			}
		}
	}
	
	public String IsFile(String strFilename)
	{
		String strReturn = "";		
		Cursor cursor = null;
		
		StringBuilder query_sb = new StringBuilder();
		query_sb.append("SELECT \t* ");
		query_sb.append("FROM \t\tIMAGES ");
		query_sb.append("WHERE \tIMAGE_NAME = ?");

		try {
			String[] sargs = new String[] {
				strFilename
			};

			// Runs on mSQLiteDatabase directly, so the database must already be open; an
			// SQLException is printed and leaves the empty string as the result.
			cursor = mSQLiteDatabase.rawQuery(query_sb.toString(), sargs);

			// The result is column 0 of the first match, which in the IMAGES schema is IMAGE_NAME,
			// so a hit returns the given name and a miss returns the empty string.
			cursor.moveToFirst();
			
			if(!cursor.isAfterLast())
				strReturn = cursor.getString(0);
		} catch (SQLException sqle) {
			// ignore
			sqle.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		
		return strReturn;
	}
	
	
	private static void create_table(SQLiteDatabase db) {

		// Only the first statement uses IF NOT EXISTS; the trailing empty string is skipped by
		// execQuerys.
		String[] init_querys = new String[] { 
				"CREATE TABLE IF NOT EXISTS SCREEN_VERSION (" +
			    "\tSCREEN_ID TEXT NOT NULL PRIMARY KEY, " + 
			    " SCREEN_VERSION TEXT NOT NULL, " + 
			    " IS_NEW CHAR(1)" +
				")",

				"CREATE TABLE SCREEN ( "
				+ " SCREEN_ID TEXT NOT NULL, "
				+ " EXTENSION TEXT NOT NULL, "
				+ "VERSION TEXT NOT NULL, "
				+ "CONTENTS TEXT, "
				+ " REG_DATE TEXT, "
				+ " primary key(SCREEN_ID, EXTENSION)" 
				+ ")",	
				
				"CREATE TABLE LANG_VERSION( "
                + "LANGUAGE TEXT NOT NULL , "
                + "TYPE TEXT NOT NULL, "
                + "VERSION TEXT NOT NULL, "
                + "primary key(LANGUAGE, TYPE)" 
                + ")",
				
				"CREATE TABLE IMAGES( " + 
		           "IMAGE_NAME TEXT PRIMARY KEY, " + 
		           " IMAGE_PATH TEXT NOT NULL, " +
		           "REG_DATE TEXT NOT NULL)",

				""
			}; 
			
			execQuerys(db, init_querys);
	}

	private static void create_index(SQLiteDatabase db) {
	}

	private static void insert_ready(SQLiteDatabase db) {
	}

	private static void execQuerys(SQLiteDatabase db, String[] querys) { 
		for (int i = 0; i < querys.length; i++) {
			String theQuery = querys[i];
			theQuery.trim();
			// Zero-length entries are skipped, so the array may end with an empty placeholder.
			if (theQuery.length() > 0) {
				db.execSQL(theQuery);				
			}
		}
	} 

	private static class ResDBHelper extends SQLiteOpenHelper {
		
		
		Context mContext;
		
		public ResDBHelper(Context context) {
			super(context, DATABASE_FILENAME, null, DATABASE_VERSION);

			mContext = context;
		}
		
		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// SQLiteOpenHelper calls this only when the file does not yet exist; the tables are
			// created before insert_ready and create_index run.
			create_table(db);
			insert_ready(db); 					
			create_index(db); 			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		} 

		@Override
		public synchronized void close() {			
			super.close();
		}

		
		
	} 
}

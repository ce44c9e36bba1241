/*
 * DbManagerImpl exposes ResourceDBBase database operations under the lowercase names of the
 * DbManager interface. Most methods delegate directly. executequery opens the default database
 * itself when none is open and closes it again afterwards, while getstring and insert expect a
 * database that is already open.
 */
package com.valsadex.mgen.control;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.valsadex.framework.android.control.SqliteDatabase;
import com.valsadex.mgen.db.ResourceDBBase;
import com.valsadex.mgen.jsinterface.DbManager;

import java.util.HashMap;

public class DbManagerImpl extends ResourceDBBase implements DbManager{
	
	HashMap<String,SqliteDatabase> dbMap;


	public DbManagerImpl(Context context) {
		super(context);
	}

	public boolean isopen() {
		return super.IsOpen();
	}

	public boolean dbopen(String dbfilename) {
		return super.dbOpen(dbfilename);
	}
	
	public boolean dbfiledelete(String dbfilename) {
		return super.removeDbFile(dbfilename);
	}

	/**
	 * Returns one String[] per row, with every column read through getString. For example, 2 rows
	 * of 3 columns give an Object[2] of String[3]. The result is an empty array when there are no
	 * rows or anything throws.
	 */
	public Object[] executequery(String querystring) {

		Object[] rtnobj = {};
		int cnt;
		Cursor cursor = null;
		boolean mopen = false;
		try {
			// Only a database opened here is closed in finally, so a connection the caller already
			// opened stays open.
			if(!isopen()) {
				dbopen(null);
				mopen = true;
			}
			cursor = super.executeQuery(querystring);
			
			cnt = cursor.getCount();
			if(cnt > 0) {
				rtnobj = new Object[cursor.getCount()];
				cursor.moveToFirst();
				int nRow = 0;
				do {
					String[] rtnValues = new String[cursor.getColumnCount()];
					for (int i = 0; i <= cursor.getColumnCount() - 1; i++) {
						rtnValues[i] = cursor.getString(i);
					}
					rtnobj[nRow] = rtnValues;
					nRow++;

				} while (cursor.moveToNext());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if(mopen)
				dbClose();
		}

		return rtnobj;
	}

	public boolean executeupdate(String querystring) {
		return super.executeUpdate(querystring);
	}

	public boolean begintransaction() {
		return super.beginTransaction();
	}

	public void commit() {
		super.commitTransaction();
	}

	public void rollback() {
		super.rollbackTransaction();
	}

	public void close() {
		super.dbClose();
	}

	/**
	 * Returns the first column of the first row, or "" when there is no row. Only SQLException is
	 * caught.
	 */
	public String getstring(String query) {
		String contents = "";
		Cursor cursor = null;
		try {
			cursor = super.executeQuery(query);

			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				contents = cursor.getString(0);
			}
		} catch (SQLException e) {
			// 오류 시 빈 문자열을 반환한다.
		} finally {
			if (cursor != null) {
				if(!cursor.isClosed())
					cursor.close();
			}
		}

		return contents;
	}
	
	public long insert(String table, String nullColumnHack, ContentValues values){
		return mSQLiteDatabase.insert(table, nullColumnHack, values);
	}

	public boolean clearresource() {
		// Opens the database with an empty file name, deletes every SCREEN row and closes it. The
		// method returns true whatever the update returned.
		dbopen("");
		executeupdate("DELETE FROM SCREEN");
		close();
		return true;
	}

}

/*
 * Wraps one android SQLiteDatabase handle that dbOpen creates. The query, update, transaction and
 * close methods use that handle directly, so dbOpen must succeed before any of them is called. A
 * transaction is started with beginTransaction and finished with either commitTransaction or
 * rollbackTransaction.
 */
package com.valsadex.framework.android.control;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class SqliteDatabase {
  
  private final static String LOG_TAG = "neoframework" + "."
      + SqliteDatabase.class.getSimpleName();


  protected SQLiteDatabase mSQLiteDatabase = null;

  protected Context context;

  public SqliteDatabase(Context context)
  {
    this.context = context;
  }

  public boolean createDb()
  {
    return true;
  }

  public boolean isOpen()
  {
    return mSQLiteDatabase != null && mSQLiteDatabase.isOpen();
  }

  /**
   * Tries Context.openOrCreateDatabase first; if that throws, it falls back to
   * SQLiteDatabase.openOrCreateDatabase with dbfile taken as a path. Returns false only if both
   * attempts throw.
   */
  public boolean dbOpen(String dbfile)
  {
    boolean bRtn = false;
    try {
      mSQLiteDatabase = context.openOrCreateDatabase(dbfile,
          SQLiteDatabase.CREATE_IF_NECESSARY, null);
    } catch (Exception e) {

      try {
        createDatabase(dbfile);
      } catch (Exception e1) {
        e1.printStackTrace();
        return bRtn;
      }
    }
    bRtn = true;
    return bRtn;
  }

  private void createDatabase(String dbfile)
  {
    mSQLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
  }

  public boolean removeDbFile(String dbfile)
  {
    boolean bRtn = false;
    // The name is resolved where dbOpen opens it. Returns false if the file is absent or the
    // delete fails.
    File dbFilePath = context.getDatabasePath(dbfile);
    if (dbFilePath.exists()) {
      bRtn = dbFilePath.delete();
    }
    return bRtn;
  }

  /**
   * Meant for statements that return no rows; SQL errors surface as exceptions rather than as a
   * false result.
   */
  public boolean executeUpdate(String query)
  {
    mSQLiteDatabase.execSQL(query);
    return true;
  }

  /**
   * The caller owns the returned Cursor and must close it.
   */
  public Cursor executeQuery(String query)
  {
    Cursor c = null;

    c = mSQLiteDatabase.rawQuery(query, null);

    return c;
  }

  public boolean beginTransaction()
  {
    mSQLiteDatabase.beginTransaction();
    return true;
  }

  public boolean commitTransaction()
  {
    // Changes are kept only if they are marked successful before endTransaction;
    // rollbackTransaction ends without this mark, so the work is discarded.
    mSQLiteDatabase.setTransactionSuccessful();

    return endTransaction();
  }

  public boolean rollbackTransaction()
  {
    return endTransaction();
  }

  public boolean endTransaction()
  {
    mSQLiteDatabase.endTransaction();
    return true;
  }

  public void dbClose()
  {
    mSQLiteDatabase.close();
  }
}

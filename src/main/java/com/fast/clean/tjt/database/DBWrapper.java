/*
 * Wraps one SQLiteDatabase given at construction and forwards close and the transaction calls. The
 * usual order is beginTransaction, then setTransactionSuccessful, then endTransaction in a finally
 * block, since ending without the success mark rolls the work back.
 */
package com.fast.clean.tjt.database;

import android.database.sqlite.SQLiteDatabase;

public class DBWrapper {
    private final SQLiteDatabase mDb;

    public DBWrapper(SQLiteDatabase db) {
        mDb = db;
    }

    public void close() {
        mDb.close();
    }

    public void beginTransaction() {
        mDb.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDb.endTransaction();
    }
}

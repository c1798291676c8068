/*
 * Holds an optional DBWrapper and forwards close and transaction calls to it; each call does
 * nothing while mDbWrapper is still null.
 */
package com.fast.clean.tjt.database;

public class BaseDB {
	protected DBWrapper mDbWrapper;

	public void closeDB(){
		if (mDbWrapper != null) {
			mDbWrapper.close();
		}
	}

	public void beginTransaction(){
		if (mDbWrapper != null) {
			mDbWrapper.beginTransaction();
		}
	}

	public void setTransactionSuccessful(){
		if (mDbWrapper != null) {
			mDbWrapper.setTransactionSuccessful();
		}
	}

	public void endTransaction(){
		if (mDbWrapper != null) {
			mDbWrapper.endTransaction();
		}
	}

}

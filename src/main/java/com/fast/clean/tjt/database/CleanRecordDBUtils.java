/*
 * Reads and writes rows of the clean_record table, mapping each row to and from a CleanRecordBean
 * through a DatabaseHelper. The constructor only builds the helper. open() must run before any
 * insert, delete, query or update, since they all use the db field it sets, and close() closes the
 * helper. Reads return rows ordered by id. A query error is printed, and the rows gathered before
 * it are still returned.
 */
package com.fast.clean.tjt.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fast.clean.tjt.bean.CleanRecordBean;

import java.util.ArrayList;
import java.util.List;

public class CleanRecordDBUtils {
	static final String KEY_DATE = "date";
	static final String KEY_PROCESS = "process";
	static final String KEY_SERVICE = "service";
	static final String KEY_SIZE = "size";
	static final String KEY_ID = "id";
	static final String DATABASE_TABLE = "clean_record";

	SQLiteDatabase db;
	final Context context;

	DatabaseHelper DBHelper;

	public CleanRecordDBUtils(Context cxt) {
		this.context = cxt;
		DBHelper = new DatabaseHelper(context);
	}

	public CleanRecordDBUtils open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	public long insert(CleanRecordBean cleanRecord) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_DATE, cleanRecord.getDate());
		initialValues.put(KEY_PROCESS, cleanRecord.getProcess());
		initialValues.put(KEY_SERVICE, cleanRecord.getService());
		initialValues.put(KEY_SIZE, cleanRecord.getSize());
		// id is left out, so SQLite assigns the next autoincrement value; the result is the new
		// row id, or -1 if the insert fails.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean delete(long rowId) {
		// Returns true only when at least one row was removed; an unknown id gives false.
		return db.delete(DATABASE_TABLE, KEY_ID + "=" + rowId, null) > 0;
	}

	/**
	 * Rows are matched on date, not id, so every row sharing the bean's date is deleted.
	 */
	public boolean delete(CleanRecordBean cleanRecord) {
		return db.delete(DATABASE_TABLE, KEY_DATE + "=" + cleanRecord.getDate(), null) > 0;
	}

	public List<CleanRecordBean> getAll() {
		Cursor mCursor;

		List<CleanRecordBean> list = new ArrayList<CleanRecordBean>();

		try {
			mCursor = db
					.query(DATABASE_TABLE, new String[] { KEY_ID, KEY_DATE, KEY_PROCESS, KEY_SERVICE, KEY_SIZE }, null, null, null, null, KEY_ID);

			if (mCursor != null) {
				while (mCursor.moveToNext()) {
					CleanRecordBean cleanRecordBean = new CleanRecordBean();
					// Column indexes 0 to 4 follow the order of the projection array above, so
					// reordering that array changes these getters.
					cleanRecordBean.setId(mCursor.getInt(0));
					cleanRecordBean.setDate(mCursor.getLong(1));
					cleanRecordBean.setProcess(mCursor.getInt(2));
					cleanRecordBean.setService(mCursor.getInt(3));
					cleanRecordBean.setSize(mCursor.getLong(4));

					list.add(cleanRecordBean);
				}
				mCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<CleanRecordBean> get(long startdate) throws SQLException {
		// The span is 24*3600*1000 = 86,400,000, so get(t) covers dates from t up to but not
		// including t+86,400,000, one day when dates are in milliseconds.
		return get(startdate, startdate + 24 * 3600 * 1000);
	}

	public List<CleanRecordBean> get(long startdate, long enddate) throws SQLException {
		Cursor mCursor;
		List<CleanRecordBean> list = new ArrayList<CleanRecordBean>();

		try {
			// The range is half-open: start inclusive, end exclusive, so back-to-back day queries
			// never return the same row twice.
			mCursor = db
					.query(DATABASE_TABLE, new String[] { KEY_ID, KEY_DATE, KEY_PROCESS, KEY_SERVICE, KEY_SIZE }, KEY_DATE + ">=? and " + KEY_DATE + "<?",
							new String[] { String.valueOf(startdate), String.valueOf(enddate) }, null, null, KEY_ID);

			if (mCursor != null) {
				while (mCursor.moveToNext()) {
					CleanRecordBean cleanRecord = new CleanRecordBean();

					cleanRecord.setId(mCursor.getInt(0));
					cleanRecord.setDate(mCursor.getLong(1));
					cleanRecord.setProcess(mCursor.getInt(2));
					cleanRecord.setService(mCursor.getInt(3));
					cleanRecord.setSize(mCursor.getLong(4));

					list.add(cleanRecord);
				}
				mCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}


	public boolean update(CleanRecordBean cleanRecord) {
		// Only the counters and size are written; id and date stay as stored.
		ContentValues args = new ContentValues();
		args.put(KEY_PROCESS, cleanRecord.getProcess());
		args.put(KEY_SERVICE, cleanRecord.getService());
		args.put(KEY_SIZE, cleanRecord.getSize());

		// Rows are found by date, so every row with that date is overwritten; returns false when
		// none match.
		return db.update(DATABASE_TABLE, args, KEY_DATE + "=" + cleanRecord.getDate(), null) > 0;
	}
}

/*
 * Caches a result count and a date for each search key in jobSearchCountTbl. getSearchCount reads
 * the row for a key and saveSearchCount writes one, replacing any row that conflicts with it.
 */
package app.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.files.select.ScanSummary;

public class SearchCountStore {
	public ScanSummary getSearchCount(FavoritesDbHelper dbHelper, String searchKey) {
		// An empty or null key returns a fresh summary without opening the database.
		if (searchKey == null || searchKey.equalsIgnoreCase("")) {
			return new ScanSummary();
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String[] columns = new String[] { "_count", "search_date" };
		String groupBy = null;
		String having = null;
		// Sorting by _count in descending order means the largest count wins if several rows share
		// the key.
		String order = "_count DESC";
		String where = "search_key=?";
		String whereArgs[] = new String[] { searchKey };
		Cursor rs = null;
		ScanSummary scanResult = new ScanSummary();
		try {
			rs = db.query("jobSearchCountTbl", columns, where, whereArgs, groupBy, having, order);
			if (rs != null) {
				if (rs.moveToFirst()) {
					scanResult.setCount(rs.getInt(rs.getColumnIndex("_count")));
					scanResult.setDate(rs.getString(rs.getColumnIndex("search_date")));
					scanResult.setKey(searchKey);
					scanResult.setHasCount(true);
				} else {
					// hasCount set to false tells callers that no count is stored for this key.
					scanResult.setHasCount(false);
				}
			}
		} catch (Exception e) {
			// On an exception the summary is returned as filled so far, and the cursor is still
			// closed below.
			e.printStackTrace();
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
		return scanResult;
	}

	public long saveSearchCount(FavoritesDbHelper searchDbHelper, ScanSummary searchCount) {
		if (searchDbHelper == null || searchCount == null) {
			return -1;
		}

		SQLiteDatabase db = searchDbHelper.getWritableDatabase();
		if (db == null) {
			return -1;
		}

		ContentValues args = new ContentValues();
		args.put("search_key", searchCount.getKey());
		// A null date is stored as No date.
		args.put("search_date",
				searchCount.getDate() != null
						? searchCount.getDate()
						: "No date");
		args.put("_count", searchCount.getCount());
		// Returns the new row id, or -1 on error; a row that breaks a table constraint is
		// overwritten.
		return db.insertWithOnConflict(
				"jobSearchCountTbl",
				null,
				args,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
}

/*
 * Stores recent job searches in the jobSearchTbl SQLite table, reached through the
 * FavoritesDbHelper passed to each public method, and turns rows back into SearchRequest objects.
 * saveSearch trims old rows before inserting. fillContentValues maps a request to columns and
 * cursorToSavedSearch maps a row back, so a column added to one must be added to the other.
 * deleteDuplicates removes a saved search either by row id or by matching location and keywords,
 * and it relies on the same No_keywords placeholder that fillContentValues writes for blank
 * keywords.
 */
package app.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.geo.model2.GeoCoordinates;
import app.http.request.SearchRequest;
import app.core.util.NumberUtils;

import java.util.ArrayList;

/**
 * Holds no state; every method works only through the helper or database it is given.
 */
public class JobSearchStore {

	/**
	 * Returns the number of rows deleted, or -1 when an argument or the database is null or when
	 * no usable location pair exists, so -1 does not always mean a database failure.
	 */
	public int deleteDuplicates(FavoritesDbHelper dbHelper, SearchRequest search) {
		if (dbHelper == null || search == null) {
			return -1;
		}

		// A row id read back by cursorToSavedSearch picks out the row exactly; -1 is what that
		// method sets when the query had no id column.
		if (search.getRowId() != null && search.getRowId() != -1) {
			return deleteById(dbHelper, search.getRowId());
		}

		// Blank city, state and keywords become empty strings, and a zip counts only if it is
		// numeric; the kept values are the untrimmed originals, so they must equal the stored text
		// exactly.
		String city = search.getCity() != null && !"".equals(search.getCity().trim())
				? search.getCity()
				: "";
		String zip = search.getZip() != null && NumberUtils.isNumeric(search.getZip().trim())
				? search.getZip()
				: "";
		String state = search.getState() != null && !"".equals(search.getState().trim())
				? search.getState()
				: "";
		String keywords = search.getKeywords() != null && !"".equals(search.getKeywords().trim())
				? search.getKeywords()
				: "";
		int deleted = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null) {
			return deleted;
		}

		// Location pairs are tried in a fixed order: city and state, then zip and city, then zip
		// and state. For city Austin, state TX and zip 78701, only the first branch runs and the
		// zip is ignored.
		if (city != null && !city.equalsIgnoreCase("") && state != null
				&& !state.equalsIgnoreCase("")) {
			if (keywords != null && !keywords.equalsIgnoreCase("")) {
				deleted = db.delete("jobSearchTbl",
						"keywords=? AND state=? AND city=?",
						new String[] { keywords, state, city });
			} else {
				// Blank keywords are matched against the No_keywords placeholder that
				// fillContentValues stores in their place.
				deleted = db.delete("jobSearchTbl",
						"keywords=? AND state=? AND city=?",
						new String[] { "No_keywords", state, city });
			}
		} else if (zip != null && !zip.equalsIgnoreCase("") && city != null
				&& !city.equalsIgnoreCase("")) {
			if (keywords != null && !keywords.equalsIgnoreCase("")) {
				deleted = db.delete("jobSearchTbl",
						"keywords=? AND zip=? AND city=?",
						new String[] { keywords, zip, city });
			} else {
				deleted = db.delete("jobSearchTbl",
						"keywords=? AND zip=? AND city=?",
						new String[] { "No_keywords", zip, city });
			}
		} else if (zip != null && !zip.equalsIgnoreCase("") && state != null
				&& !state.equalsIgnoreCase("")) {
			if (keywords != null && !keywords.equalsIgnoreCase("")) {
				deleted = db.delete("jobSearchTbl",
						"keywords=? AND zip=? AND state=?",
						new String[] { keywords, zip, state });
			} else {
				deleted = db.delete("jobSearchTbl",
						"keywords=? AND zip=? AND state=?",
						new String[] { "No_keywords", zip, state });
			}
		}

		return deleted;
	}

	private int deleteById(FavoritesDbHelper dbHelper, int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.delete("jobSearchTbl", "_id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * With latestOnly, the five highest ids are read with all columns. Otherwise every row is read
	 * from a column list that omits gen_key, so those requests come back without a search key.
	 */
	public ArrayList<SearchRequest> getSearches(FavoritesDbHelper dbHelper, boolean latestOnly) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String q_getsearches;
		ArrayList<SearchRequest> lstSearches = new ArrayList<SearchRequest>();
		if (latestOnly) {
			q_getsearches = "SELECT DISTINCT * FROM jobSearchTbl ORDER BY _id DESC LIMIT 5";
		} else {
			q_getsearches = "SELECT DISTINCT _id, "
					+ "state, city, zip, search_area, keywords,"
					+ " searchFields, socGroupList, "
					+ "onetCodeList, sinceDate, lat, "
					+ "lng, searchperiod, date"
					+ " FROM jobSearchTbl";
		}
		if (db == null) {
			return new ArrayList<SearchRequest>();
		}
		// try-with-resources closes the cursor; any exception is printed and the list gathered so
		// far is returned.
		try (Cursor rs = db.rawQuery(q_getsearches, null)) {
			if (rs != null) {
				SearchRequest search;
				if (rs.moveToFirst()) {
					search = cursorToSavedSearch(rs);
					if (search != null) {
						lstSearches.add(search);
					}

					while (rs.moveToNext()) {
						search = cursorToSavedSearch(rs);
						if (search != null) {
							lstSearches.add(search);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lstSearches;
	}

	/**
	 * Joins each non-blank socGroupList value, in descending text order, into one comma-separated
	 * string, or returns an empty string on an exception. For rows holding B, A and an empty
	 * value, the result is B,A.
	 */
	public String getSocGroupListCsv(FavoritesDbHelper dbHelper) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "SELECT socGroupList FROM jobSearchTbl ORDER BY socGroupList DESC";
		StringBuilder builder = new StringBuilder();
		try (Cursor rs = db.rawQuery(sql, null)) {
			if (rs != null) {
				String socGroup;
				if (rs.moveToFirst()) {
					if (rs.getColumnIndex("socGroupList") != -1) {
						socGroup = rs.getString(rs.getColumnIndex("socGroupList"));
						if (socGroup != null && !"".equals(socGroup.trim())) {
							builder.append(socGroup);
						}
					}
					while (rs.moveToNext()) {
						socGroup = rs.getString(rs.getColumnIndex("socGroupList"));
						if (socGroup != null && !"".equals(socGroup.trim())) {
							builder.append(",");
							builder.append(socGroup);
						}
					}
				}
			}
			return builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public long saveSearch(FavoritesDbHelper searchDbHelper, SearchRequest search) {
		if (searchDbHelper == null || search == null) {
			return -1;
		}

		SQLiteDatabase db = searchDbHelper.getWritableDatabase();
		if (db == null) {
			return -1;
		}

		// Once more than four rows exist, findPreviousId gives the second-newest id and every
		// older row is deleted, leaving two rows. For ids 1 to 5, id 4 comes back, ids 1 to 3 are
		// deleted, and the insert brings the table to three rows; with four or fewer rows nothing
		// is deleted.
		int lastIndex = findPreviousId(db);
		if (lastIndex > 0) {
			db.delete("jobSearchTbl", "_id<?", new String[] { String.valueOf(lastIndex) });
		}
		return insertSearch(db, search);
	}

	private long insertSearch(SQLiteDatabase db, SearchRequest search) {
		ContentValues args = new ContentValues();
		fillContentValues(args, search);
		// CONFLICT_REPLACE replaces an existing row that breaks a table constraint instead of
		// failing; the result is the new row id, or -1 on error.
		return db.insertWithOnConflict("jobSearchTbl", null, args, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private void fillContentValues(ContentValues args, SearchRequest search) {
		// A stored search key is reused; otherwise one is built from the request with
		// buildSearchKey(false).
		String genKey = search.getSearchKey() != null && !"".equals(search.getSearchKey().trim())
				? search.getSearchKey()
				: search.buildSearchKey(false);
		args.put("gen_key", genKey);
		// Null text fields are written as empty strings so the equality matches in
		// deleteDuplicates can still find the row, since a NULL column never equals a bound
		// argument.
		args.put("state", search.getState() != null ? search.getState() : "");
		args.put("city", search.getCity() != null ? search.getCity() : "");
		args.put("zip", search.getZip() != null ? search.getZip() : "");
		args.put("search_area", search.getSearchArea());
		args.put("keywords", search.getKeywords() != null && !"".equals(search.getKeywords().trim())
				? search.getKeywords()
				: "No_keywords");
		args.put("searchFields", search.getSearchFields() != null ? search.getSearchFields() : "");
		args.put("socGroupList", search.getSocGroupList() != null ? search.getSocGroupList() : "");
		args.put("onetCodeList", search.getOnetCodeList() != null ? search.getOnetCodeList() : "");
		args.put("sinceDate", search.getSinceDate() != null ? search.getSinceDate() : "");
		// Coordinates are stored as text, with 0 when absent. cursorToSavedSearch parses any
		// non-empty pair, so a search saved without coordinates reads back at 0, 0.
		args.put("lat", search.getLatLng() != null ? String.valueOf(search.getLatLng().getLatitude()) : "0");
		args.put("lng", search.getLatLng() != null ? String.valueOf(search.getLatLng().getLongitude()) : "0");
	}

	// Returns the second-newest id once more than four searches are stored, else -1.
	private int findPreviousId(SQLiteDatabase db) {
		String q_getsearches = "SELECT _id FROM jobSearchTbl ORDER BY _id DESC";
		int id = -1;
		try (Cursor rs = db.rawQuery(q_getsearches, null)) {
			// The count is checked first so that position 1 is read only when at least five rows
			// exist.
			if (rs != null && rs.getCount() > 4) {
				if (rs.moveToPosition(1)) {
					id = rs.getInt(rs.getColumnIndex("_id"));
				}
			}
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			return id;
		}
	}

	private SearchRequest cursorToSavedSearch(Cursor cursor) {
		SearchRequest savedSearch = new SearchRequest();
		// Each text column falls back to an empty string when the query lacks it or it is NULL;
		// the row id falls back to -1, which deleteDuplicates treats as having no id.
		if (cursor.getColumnIndex("_id") != -1
				&& cursor.getString(cursor.getColumnIndex("_id")) != null) {
			savedSearch.setRowId(cursor.getInt(cursor.getColumnIndex("_id")));
		} else {
			savedSearch.setRowId(-1);
		}
		if (cursor.getColumnIndex("state") != -1
				&& cursor.getString(cursor.getColumnIndex("state")) != null) {
			savedSearch.setState(cursor.getString(cursor.getColumnIndex("state")));
		} else {
			savedSearch.setState("");
		}
		if (cursor.getColumnIndex("city") != -1
				&& cursor.getString(cursor.getColumnIndex("city")) != null) {
			savedSearch.setCity(cursor.getString(cursor.getColumnIndex("city")));
		} else {
			savedSearch.setCity("");
		}
		if (cursor.getColumnIndex("zip") != -1
				&& cursor.getString(cursor.getColumnIndex("zip")) != null) {
			savedSearch.setZip(cursor.getString(cursor.getColumnIndex("zip")));
		} else {
			savedSearch.setZip("");
		}

		// search_area is read without a column check; both queries in getSearches select it.
		savedSearch.setSearchArea(cursor.getInt(cursor.getColumnIndex("search_area")));

		if (cursor.getColumnIndex("keywords") != -1
				&& cursor.getString(cursor.getColumnIndex("keywords")) != null) {
			savedSearch.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
		} else {
			savedSearch.setKeywords("");
		}

		if (cursor.getColumnIndex("searchFields") != -1
				&& cursor.getString(cursor.getColumnIndex("searchFields")) != null) {
			savedSearch.setSearchFields(cursor.getString(cursor.getColumnIndex("searchFields")));
		} else {
			savedSearch.setSearchFields("");
		}
		if (cursor.getColumnIndex("socGroupList") != -1
				&& cursor.getString(cursor.getColumnIndex("socGroupList")) != null) {
			savedSearch.setSocGroupList(cursor.getString(cursor.getColumnIndex("socGroupList")));
		} else {
			savedSearch.setSocGroupList("");
		}
		if (cursor.getColumnIndex("onetCodeList") != -1
				&& cursor.getString(cursor.getColumnIndex("onetCodeList")) != null) {
			savedSearch.setOnetCodeList(cursor.getString(cursor.getColumnIndex("onetCodeList")));
		} else {
			savedSearch.setOnetCodeList("");
		}
		if (cursor.getColumnIndex("sinceDate") != -1
				&& cursor.getString(cursor.getColumnIndex("sinceDate")) != null) {
			savedSearch.setSinceDate(cursor.getString(cursor.getColumnIndex("sinceDate")));
		} else {
			savedSearch.setSinceDate("");
		}
		// The search key is left unset when gen_key is absent, which is the case for the full list
		// from getSearches.
		if (cursor.getColumnIndex("gen_key") != -1
				&& cursor.getString(cursor.getColumnIndex("gen_key")) != null) {
			savedSearch.setSearchKey(cursor.getString(cursor.getColumnIndex("gen_key")));
		}
		if (cursor.getColumnIndex("lat") != -1 && cursor.getColumnIndex("lng") != -1) {
			String lat = cursor.getString(cursor.getColumnIndex("lat"));
			String lng = cursor.getString(cursor.getColumnIndex("lng"));
			if (lat != null && !lat.equalsIgnoreCase("") && lng != null
					&& !lng.equalsIgnoreCase("")) {
				// Double.valueOf throws on non-numeric text; getSearches catches the exception and
				// stops reading further rows.
				savedSearch.setLatLng(new GeoCoordinates(Double.valueOf(lat), Double.valueOf(lng)));
			}
		}
		return savedSearch;
	}

}

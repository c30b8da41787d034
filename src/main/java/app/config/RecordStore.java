/*
 * Queues RegistrationRecord data in the "_REG_COMPACT_RAW_REG" table. insertRecord stores a
 * record's data with its registration id, name and event id, and readRecords returns the stored
 * rows rebuilt from that JSON. deleteRecord removes a row by the row id that readRecord copies
 * from _ID onto the record. Errors in inserting and reading are printed and turned into -1, null
 * or an empty list rather than thrown.
 */
package app.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.util.DebugLog;
import app.form.lang.RegistrationRecord;
import app.core.util.NumberUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class RecordStore {

    /**
     * Returns the new row id, or -1 for a null helper, record or database, a caught exception or a
     * failed insert.
     */
    public long insertRecord(FavoritesDbHelper dbHelper, RegistrationRecord record) {
        DebugLog.getInstance().logDebug("RC", "insertRecord --- START");

        long index = -1;

        // Error checking
        if (dbHelper == null || record == null) {
            return index;
        }

        // Open connection
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            return index;
        }

        // Process
        try {
            // Insert
            ContentValues values = new ContentValues();
            // A missing registration id is replaced by the current time in milliseconds as text,
            // so the row still gets a numeric id that readRecords can filter on; a missing event
            // id gets the fixed marker "EVENT_ID_NATIVE_REG".
            values.put("_REG_ID", record.getRegId() != null ? record.getRegId() : String.valueOf(System.currentTimeMillis()));
            values.put("_name", record.getName() != null && record.getName().getValue() != null ? record.getName().getValue() : "");
            values.put("_event_id", record.getEventId() != null ? record.getEventId() : "EVENT_ID_NATIVE_REG");
            // The data is stored as given, with no null fallback, and it is the only value
            // readRecord parses back into a record.
            values.put("_data", record.getData());

            index = db.insert("_REG_COMPACT_RAW_REG", null, values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return index;
    }

    /**
     * Removes the queued row the record was read from; returns the number of rows removed.
     */
    public int deleteRecord(FavoritesDbHelper dbHelper, RegistrationRecord record) {
        // Neither argument is null-checked here; the match is on the _ID value that readRecord
        // copied into the record's row id.
        return dbHelper.getWritableDatabase().delete("_REG_COMPACT_RAW_REG", "_ID=?", new String[]{String.valueOf(record.getRowId())});
    }

    /**
     * Returns null when the _data column is absent, null or blank, or when its text is not a JSON
     * object that RegistrationRecord.fromJson accepts; exceptions are printed. The registration
     * and event ids from their own columns replace whatever the JSON held, and _ID must be in the
     * cursor for the row id to be set.
     */
    public RegistrationRecord readRecord(Cursor cursor) {
        DebugLog.getInstance().logDebug("RC", "readCursor --- START");
        RegistrationRecord record = null;

        // Initialize
        String strData = "";
        String strRegId = "";
        String strEvent = "";

        try {
            // Read values
            strRegId = cursor.getColumnIndex("_REG_ID") != -1 ? cursor.getString(cursor.getColumnIndex("_REG_ID")) : "";

            strData = cursor.getColumnIndex("_data") != -1 ? cursor.getString(cursor.getColumnIndex("_data")) : "";
            strEvent = cursor.getColumnIndex("_event_id") != -1 ? cursor.getString(cursor.getColumnIndex("_event_id")) : "";

            // Process
            if (strData != null && !"".equals(strData.trim())) {
                DebugLog.getInstance().logDebug("RC", "readCursor --- has data");
                record = RegistrationRecord.fromJson(new JSONObject(strData));

                if (record != null) {
                    DebugLog.getInstance().logDebug("RC", "readCursor --- has record");
                    // Update id
                    record.setRegId(strRegId);
                    record.setEventId(strEvent);
                    // This row id is what deleteRecord later matches, which is why readRecords
                    // includes _ID in its projection.
                    record.setRowId(cursor.getLong(cursor.getColumnIndex("_ID")));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return record;
    }

    /**
     * Filters by _REG_ID only when strRef trims to a number: "123" gives _REG_ID=? bound to "123",
     * while null, blank or "abc" gives every row. The result is never null; rows that readRecord
     * cannot rebuild are skipped, and any exception during the query returns an empty list,
     * discarding rows already read.
     */
    public ArrayList<RegistrationRecord> readRecords(FavoritesDbHelper dbHelper, String strRef) {
        DebugLog.getInstance().logDebug("RC", "readRecords --- strRef:" + (strRef != null ? strRef : ""));
        ArrayList<RegistrationRecord> array = null;

        // Error Checking
        if (dbHelper == null) {
            array = new ArrayList<RegistrationRecord>();
        } else {
            // Database reference
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            if (db == null) {
                array = new ArrayList<RegistrationRecord>();
            } else {
                // Filter
                String selection = null;
                String[] selectionArgs = null;

                // See if there is something to filter by
                if (strRef != null && !"".equals(strRef.trim()) && NumberUtils.isNumeric(strRef.trim())) {
                    DebugLog.getInstance().logDebug("RC", "readRecords --- has ref, selection, selectionArgs");
                    // Define 'where' part of query.
                    selection = "_REG_ID=?";

                    // Specify filter arguments in the SQL statement.
                    selectionArgs = new String[]{strRef.trim()};
                }

                // Query
                Cursor cursor = null;

                try {
                    // What columns to return
                    String[] projection = {"_ID", "_REG_ID", "_name", "_data", "_event_id"};

                    cursor = db.query("_REG_COMPACT_RAW_REG",
                            projection,
                            selection,                     // filter by query
                            selectionArgs,                     // filter by query
                            null,                     // group rows
                            null,                     // filter by row groups
                            null);                    // sort order

                    // An empty result and a successful read both end in a non-null list, so
                    // callers never need a null check.
                    if (cursor != null && cursor.getCount() > 0) {
                        DebugLog.getInstance().logDebug("RC", "readRecords --- count > 0");
                        array = new ArrayList<RegistrationRecord>();

                        // Read through
                        if (cursor.moveToFirst()) {
                            DebugLog.getInstance().logDebug("RC", "readRecords --- moveToFirst");
                            // Initialize
                            RegistrationRecord temp;

                            // Read through
                            do {
                                temp = readRecord(cursor);

                                if (temp != null) {
                                    array.add(temp);
                                }
                            } while (cursor.moveToNext());
                        }
                    } else {
                        array = new ArrayList<RegistrationRecord>();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                    array = new ArrayList<RegistrationRecord>();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        return array;
    }
}

/*
 * Saves IntakeEvent values as rows of the "_events" table and reads them back, using a
 * FavoritesDbHelper for each database connection. insertEvent writes one row; queryEvents runs a
 * query and turns each cursor row into an event through readEvent, dropping events whose title is
 * empty. loadAllEvents is that same query with no filter. Failures are printed rather than thrown,
 * giving -1 or an empty list.
 */
package app.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.form.question.IntakeEvent;
import app.core.util.NumberUtils;

import java.util.ArrayList;

public class EventStore {

    /**
     * Returns the new row id, or -1 when the helper, record or database is null, when an exception
     * is caught, or when SQLiteDatabase.insert itself reports failure with -1.
     */
    public long insertEvent(FavoritesDbHelper dbFavoritesHelper, IntakeEvent record) {
        long index = -1;

        try {
            // Error checking
            if (dbFavoritesHelper != null && record != null) {
                // Insert
                SQLiteDatabase db = dbFavoritesHelper.getWritableDatabase();

                if (db != null) {
                    ContentValues values = new ContentValues();
                    // Null fields are stored as "", so readEvent returns "" for them; an event
                    // saved with a null title is therefore later dropped by queryEvents.
                    values.put("_title", record.getTitle() != null ? record.getTitle() : "");
                    values.put("_date", record.getDate() != null ? record.getDate() : "");
                    values.put("_notes", record.getNotes() != null ? record.getNotes() : "");

                    values.put("_address", record.getAddress() != null ? record.getAddress() : "");
                    values.put("_address2", record.getAddress2() != null ? record.getAddress2() : "");
                    values.put("_city", record.getCity() != null ? record.getCity() : "");
                    values.put("_county", record.getCounty() != null ? record.getCounty() : "");
                    values.put("_state", record.getState() != null ? record.getState() : "");

                    values.put("_REG_ID", record.getRegId() != null ? record.getRegId() : "");
                    values.put("_blob", record.getBlob() != null ? record.getBlob() : "");

                    index = db.insert("_events", null, values);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return index;
    }

    /**
     * Maps columns by name, using "" for any column absent from the cursor; the cursor must be
     * non-null and positioned on a row. The event id is derived from the registration id: "42" or
     * " 42 " gives 42, while "abc", "" or a null column value gives -1.
     */
    public IntakeEvent readEvent(Cursor cursor) {
        IntakeEvent tempObj = new IntakeEvent();

        // Reg Id
        String strRegId = cursor.getColumnIndex("_REG_ID") != -1 ? cursor.getString(cursor.getColumnIndex("_REG_ID")) : "";
        tempObj.setRegId(strRegId);

        long tempId = -1;

        try {
            // Verify that it is a number
            if (strRegId != null && NumberUtils.isNumeric(strRegId.trim())) {
                // Get the value
                tempId = Long.parseLong(strRegId.trim());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        tempObj.setId(tempId);

        // Content
        tempObj.setTitle(cursor.getColumnIndex("_title") != -1 ? cursor.getString(cursor.getColumnIndex("_title")) : "");
        tempObj.setNotes(cursor.getColumnIndex("_notes") != -1 ? cursor.getString(cursor.getColumnIndex("_notes")) : "");
        tempObj.setDate(cursor.getColumnIndex("_date") != -1 ? cursor.getString(cursor.getColumnIndex("_date")) : "");

        tempObj.setAddress(cursor.getColumnIndex("_address") != -1 ? cursor.getString(cursor.getColumnIndex("_address")) : "");
        tempObj.setAddress2(cursor.getColumnIndex("_address2") != -1 ? cursor.getString(cursor.getColumnIndex("_address2")) : "");
        tempObj.setCity(cursor.getColumnIndex("_city") != -1 ? cursor.getString(cursor.getColumnIndex("_city")) : "");
        tempObj.setCounty(cursor.getColumnIndex("_county") != -1 ? cursor.getString(cursor.getColumnIndex("_county")) : "");
        tempObj.setState(cursor.getColumnIndex("_state") != -1 ? cursor.getString(cursor.getColumnIndex("_state")) : "");

        tempObj.setBlob(cursor.getColumnIndex("_blob") != -1 ? cursor.getString(cursor.getColumnIndex("_blob")) : "");

        return tempObj;
    }

    public ArrayList<IntakeEvent> loadAllEvents(FavoritesDbHelper dbFavoritesHelper) {
        return queryEvents(dbFavoritesHelper, "");
    }

    /**
     * strFilter is passed as a raw WHERE clause with no bound arguments, so any values must be
     * written into it; an empty string adds no WHERE clause and returns every row, and the empty
     * projection selects all columns. The result is never null, and a failure at any row discards
     * rows already read and returns an empty list. Row order is not specified, since no sort order
     * is passed.
     */
    public ArrayList<IntakeEvent> queryEvents(FavoritesDbHelper dbFavoritesHelper, String strFilter) {
        ArrayList<IntakeEvent> events = null;

        // Error checking
        if (dbFavoritesHelper == null) {
            events = new ArrayList<IntakeEvent>();
        } else {
            // Connect
            SQLiteDatabase db = dbFavoritesHelper.getReadableDatabase();

            // Check connection
            if (db == null) {
                // Array
                events = new ArrayList<IntakeEvent>();
            } else {
                // What columns to return
                String[] projection = {};

                // Query it
                try (Cursor cursor = db.query("_events",
                        projection,
                        strFilter,
                        null,
                        null,
                        null,
                        null)) {
                    // Array
                    events = new ArrayList<IntakeEvent>();

                    // Parse
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                        // Initialize
                        IntakeEvent event;

                        // Read through
                        do {
                            // Read from cursor
                            event = readEvent(cursor);

                            // Add event to Favorites list - if not blank
                            if (!"".equals(event.getTitle())) {
                                // Only an exact "" title is skipped; a title read back as null
                                // from a SQL NULL is not equal to "" and is kept.
                                events.add(event);
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    events = new ArrayList<IntakeEvent>();
                }
            }
        }

        return events;
    }
}

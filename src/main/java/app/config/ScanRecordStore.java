/*
 * Persists scan records in tblScanRecords. insertScanRecord writes one ScanRecord, and
 * deleteScanRecord removes rows matching its terminal date, terminal id and scan card id.
 * queryScanRecords reads every row in _ID order and maps each through cursorToScanRecord;
 * getScanRecords calls it with an empty search string. The scan card id is the required field:
 * records without one are never inserted, and they are skipped when read. Invalid input is
 * answered with -1 or an empty list.
 */
package app.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.util.JsonUtils;
import app.scan.ScanRecord;

import java.util.ArrayList;

public class ScanRecordStore {
	
	public ScanRecordStore() {
		
	}

    /**
     * Returns the number of rows removed, or -1 when the database, the record or its terminal date
     * is null or blank.
     */
    public long deleteScanRecord(FavoritesDbHelper db , ScanRecord record) {
    	if( db == null || record == null ) {
    		return -1;
    	}
    	
    	if( record.getTerminalDate() == null || "".equals( record.getTerminalDate().trim() ) ) {
    		return -1;
    	}
    	
    	SQLiteDatabase sqldb = db.getWritableDatabase();
    	
    	// All three key values pass through JsonUtils.normalize with false before matching, so a
    	// row matches only if its stored text equals that normalized form.
    	return sqldb.delete("tblScanRecords", 
    		     "co1_terminal_date=? AND co1_terminal_id=? AND co1_scancard_id=?",
    		     		new String[] { JsonUtils.normalize( record.getTerminalDate(), false ), JsonUtils.normalize( record.getTerminalId(), false ) , 
         		        JsonUtils.normalize( record.getScanCardId(), false ) });
    }

    public long insertScanRecord(FavoritesDbHelper db , ScanRecord record) {
    	// A null or blank scan card id is rejected here, and queryScanRecords would also discard
    	// such a row.
    	if( db == null || record == null || record.getScanCardId() == null || "".equals( record.getScanCardId().trim() ) ) {
    		return -1;
    	}
    	
    	SQLiteDatabase sqldb = db.getWritableDatabase();
    	
    	ContentValues values = new ContentValues(5);	    	
    	
    	values.put("co1_terminal_name", record.getTerminalName() != null ? record.getTerminalName() : "");
    	values.put("co1_terminal_id", record.getTerminalId() != null ? record.getTerminalId() : "");
    	values.put("co1_scancard_id", record.getScanCardId() != null ? record.getScanCardId() : "");
    	values.put("co1_terminal_date", record.getTerminalDate() != null ? record.getTerminalDate() : "");
    	// The processed flag is stored as 1 or 0, and cursorToScanRecord treats only 1 as true.
    	values.put("co1_processed", record.isProcessed() ? 1 : 0);
    	
    	return sqldb.insert("tblScanRecords", null, values);
    }

    public ScanRecord cursorToScanRecord(Cursor cursor) {
    	
    	ScanRecord record = new ScanRecord();
    	
    	// Each column is read only if the cursor has it. A present but null value becomes an empty
    	// string, and an absent column leaves the ScanRecord default.
    	if( cursor.getColumnIndex("co1_scancard_id") != -1 ) {
    		record.setScanCardId( cursor.getString(cursor.getColumnIndex("co1_scancard_id")) != null ? cursor.getString(cursor.getColumnIndex("co1_scancard_id")) : "" );
    	}
    	
    	if( cursor.getColumnIndex("co1_terminal_name") != -1 ) {
    		record.setTerminalName( cursor.getString(cursor.getColumnIndex("co1_terminal_name")) != null ? cursor.getString(cursor.getColumnIndex("co1_terminal_name")) : "" );
    	}
    	
    	if( cursor.getColumnIndex("co1_terminal_id") != -1 ) {
    		record.setTerminalId( cursor.getString(cursor.getColumnIndex("co1_terminal_id")) != null ? cursor.getString(cursor.getColumnIndex("co1_terminal_id")) : "" );
    	}
    	
    	record.setProcessed( cursor.getColumnIndex("co1_processed") != -1 ? cursor.getInt(cursor.getColumnIndex("co1_processed")) == 1 : false );
    	
    	if( cursor.getColumnIndex("co1_terminal_date") != -1 ) {
    		record.setTerminalDate( cursor.getString(cursor.getColumnIndex("co1_terminal_date")) != null ? cursor.getString(cursor.getColumnIndex("co1_terminal_date")) : "" );
    	}
    	
    	return record;
    }

    public ArrayList<ScanRecord> getScanRecords(FavoritesDbHelper db) {

    	return queryScanRecords( db, "" );
    }

	public ArrayList<ScanRecord> queryScanRecords( FavoritesDbHelper db, String search ) {

    	if( db == null ) {
    		return new ArrayList<>();
    	}
    	
    	SQLiteDatabase sqldb = db.getReadableDatabase();
    	
    	if( sqldb == null ) {
    		return new ArrayList<>();
    	}

    	// Rows come back in ascending _ID order, and try-with-resources closes the cursor on every
    	// path.
    	try ( Cursor cursor = sqldb.query("tblScanRecords", new String[] { "*" }, null, null, null, null, "_ID ASC") ) {

			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				ArrayList<ScanRecord> scanRecords = new ArrayList<>();
				do {
					ScanRecord scanRecord = cursorToScanRecord(cursor);
					if (scanRecord.getScanCardId() != null && !"".equals(scanRecord.getScanCardId().trim())) {
						scanRecords.add(scanRecord);
					}
				} while (cursor.moveToNext());

				// This is returned only when at least one row existed. The no-row and exception
				// cases fall through to a new empty list below.
				return scanRecords;
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}

		return new ArrayList<>();
    }
}

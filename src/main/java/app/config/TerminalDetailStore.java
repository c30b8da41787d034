/*
 * Clears and fills the tblTerminalDetail table with terminal id and name pairs. deleteAllTerminals
 * empties it, and insertTerminals writes one row per Terminal in a list.
 */
package app.config;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.log.terminal.Terminal;

import java.util.ArrayList;

public class TerminalDetailStore {
	
	public TerminalDetailStore() {
		super();
	}

    public long deleteAllTerminals( FavoritesDbHelper db ) {
    	if( db == null ) {
    		return -1;
    	}
    	
    	long deletedId = -1;
    	
    	try {
    		SQLiteDatabase sqldb = db.getWritableDatabase();
    		// The where clause "1" is true for every row, so all rows are removed and their count
    		// is returned.
    		deletedId = sqldb.delete("tblTerminalDetail", "1", null);
    	} catch( Exception e ) {
    		e.printStackTrace();
    	}
    	
    	return deletedId;
    }

    public int insertTerminals( FavoritesDbHelper db, ArrayList<Terminal> terminals ) {
    	if( db == null ) {
    		return -1;
    	}
    	
    	int insertCount = 0;
    	
    	try {
    	
	    	SQLiteDatabase sqldb = db.getWritableDatabase();
	    	
	    	if( terminals != null && terminals.size() > 0 ) {
	    		for( Terminal t : terminals ) {
	    			ContentValues values = new ContentValues(2);	    	
	    			
	    			values.put("COL_TERMINAL_ID", t.getTerminalId() != null ? t.getTerminalId() : "");
	    			values.put("COL_TERMINAL_NAME", t.getTerminalName() != null ? t.getTerminalName() : "");
	    			
	    			// Only inserts that return a row id are counted, so the result is the number
	    			// of rows actually written. A null or empty list gives 0.
	    			if( sqldb.insert("tblTerminalDetail", null, values) != -1 ) { insertCount++; }
	    		}
	    	}
	    	
    	} catch( Exception e ) {
    		e.printStackTrace();
    		// On an exception the count becomes -1. Rows inserted before the exception stay, since
    		// no transaction wraps the loop.
    		insertCount = -1;
    	}
    	
    	return insertCount;
    }
}

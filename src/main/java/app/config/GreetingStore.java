/*
 * Stores greeting entries, each a title and description carried in a NavMenuItem, in tbl_greetings
 * of the database reached through FavoritesDbHelper. insertGreeting writes one row. queryGreetings
 * reads every row sorted by title and converts each one with cursorToGreeting; getGreetings calls
 * it with an empty search string. Errors are printed and turned into -1 or an empty list instead
 * of being thrown.
 */
package app.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.menu.items.NavMenuItem;

import java.util.ArrayList;

public class GreetingStore {
	
	public GreetingStore() {
		
	}

    /**
     * Returns the new row id, or -1 when an argument is null, the insert fails or an exception is
     * caught.
     */
    public long insertGreeting(FavoritesDbHelper db, NavMenuItem menuItem) {
    	if( db == null || menuItem == null ) {
    		return -1;
    	}
    	
    	long insertId = -1;
    	
    	try {
    	
	    	SQLiteDatabase favoritesDb = db.getWritableDatabase();
	    	
	    	ContentValues values = new ContentValues(2);
	    	    	
	    	// Null text is stored as an empty string.
	    	values.put("col_GreetingTitle", menuItem.getTitle() != null ? menuItem.getTitle() : "");
	    	values.put("col_GreetingDesc", menuItem.getDescription() != null ? menuItem.getDescription() : "");
	    	
	    	insertId = favoritesDb.insert("tbl_greetings", null, values);
	    	
    	} catch( Exception e ) {
    		e.printStackTrace();
    	}
    	
    	return insertId;
    }

    public NavMenuItem cursorToGreeting(Cursor cursor) {
    	
    	NavMenuItem menuItem = new NavMenuItem();
    	
    	// A missing column (index -1) gives an empty string, while a present column holding null
    	// gives null.
    	menuItem.setTitle(cursor.getColumnIndex("col_GreetingTitle") != -1 ? cursor.getString(cursor.getColumnIndex("col_GreetingTitle")) : "");
    	menuItem.setDescription(cursor.getColumnIndex("col_GreetingDesc") != -1 ? cursor.getString(cursor.getColumnIndex("col_GreetingDesc")) : "");
    	
    	return menuItem;
    }

    public ArrayList<NavMenuItem> getGreetings(FavoritesDbHelper db) {

    	return queryGreetings( db, "" );
    }

	public ArrayList<NavMenuItem> queryGreetings( FavoritesDbHelper db, String search ) {

    	if( db == null ) {
    		return new ArrayList<>();
    	}
    	
    	SQLiteDatabase favoritesDb = db.getReadableDatabase();
    	
    	try (Cursor cursor = favoritesDb.query("tbl_greetings", 
        		new String[] { "col_GreetingTitle", "col_GreetingDesc" }, 
        		null, null, null, null, "col_GreetingTitle", null)) {
    		
    		ArrayList<NavMenuItem> greetings = new ArrayList<>();
    		
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            	do {
            		NavMenuItem menuItem = cursorToGreeting(cursor);
            		// Rows whose title or description reads as null are dropped.
            		if( menuItem != null && menuItem.getTitle() != null && menuItem.getDescription() != null ) {
            			greetings.add(menuItem);
            		}
            	} while (cursor.moveToNext());
            } 
            
            return greetings;
    	} catch( Exception e ) {
    		e.printStackTrace();
    		return new ArrayList<>();
    	}
    }
}

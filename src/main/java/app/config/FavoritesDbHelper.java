/*
 * Creates and resets the app's local SQLite schema through the SQLiteOpenHelper lifecycle.
 * onCreate builds all nine tables on first open, and onUpgrade discards every table and rebuilds
 * the same schema, so stored data does not survive a version change. FavoritesDao reads and writes
 * the favDataTbl table defined here.
 */
package app.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoritesDbHelper extends SQLiteOpenHelper {
    /**
     * The name and version go to SQLiteOpenHelper; opening an existing database with a higher
     * version runs onUpgrade and so wipes all tables.
     */
    public FavoritesDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Tables with UNIQUE ... ON CONFLICT REPLACE (favDataTbl and viewedDataTbl on job_ID,
     * jobSearchTbl on gen_key, jobSearchCountTbl on search_key) turn an insert with an existing
     * key into delete-then-insert, and the row gets a new _id. Plain CREATE TABLE fails if the
     * table already exists, so this must run only on an empty schema.
     */
    private void createTables(SQLiteDatabase db){
        db.execSQL("CREATE TABLE favDataTbl(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, lat TEXT, lng TEXT, state TEXT, city TEXT, zip TEXT, min_salary TEXT, max_salary TEXT, " +
                "sal_desc TEXT, job_title TEXT, job_empl TEXT, postDate TEXT, onetCodeList TEXT, hours TEXT, positions INTEGER, " +
                "jobScore TEXT, status TEXT, _kwr INTEGER, keywords TEXT, andorexact TEXT, isFavorite INTEGER, job_source TEXT, display_ID TEXT, " +
                "job_ID TEXT,  UNIQUE (job_ID) ON CONFLICT REPLACE);");

        db.execSQL("CREATE TABLE jobSearchTbl(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, state TEXT, city TEXT, zip TEXT, search_area INTEGER, " +
                "keywords TEXT, searchFields TEXT, socGroupList TEXT, onetCodeList TEXT, sinceDate TEXT, lat TEXT, lng TEXT, searchperiod TEXT, date TEXT," +
                " gen_key TEXT,  UNIQUE (gen_key) ON CONFLICT REPLACE);");


        // viewedDataTbl repeats favDataTbl's columns and adds _loggedIn, so the same column names
        // apply to both.
        db.execSQL("CREATE TABLE viewedDataTbl(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, lat TEXT, lng TEXT, state TEXT, city TEXT, zip TEXT, min_salary TEXT, max_salary TEXT, " +
                "sal_desc TEXT, job_title TEXT, job_empl TEXT, postDate TEXT, onetCodeList TEXT, hours TEXT, positions INTEGER, " +
                "jobScore TEXT, status TEXT, _kwr INTEGER, keywords TEXT, andorexact TEXT, isFavorite INTEGER, job_source TEXT, display_ID TEXT, " +
                "job_ID TEXT, _loggedIn INTEGER,  UNIQUE (job_ID) ON CONFLICT REPLACE);");

        db.execSQL("CREATE TABLE jobSearchCountTbl(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, _count INTEGER, search_date TEXT, search_key TEXT,  UNIQUE (search_key) ON CONFLICT REPLACE);");

        // The remaining tables have no unique key, so identical rows can be inserted repeatedly.
        db.execSQL("CREATE TABLE tbl_greetings(ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,col_GreetingTitle TEXT,col_GreetingDesc TEXT);");
        db.execSQL("CREATE TABLE tblScanRecords (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,co1_terminal_name TEXT,co1_terminal_id TEXT," +
                "co1_scancard_id TEXT,co1_terminal_date TEXT,co1_processed INTEGER);");

        db.execSQL("CREATE TABLE tblTerminalDetail(ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,COL_TERMINAL_ID TEXT," +
                "COL_TERMINAL_NAME TEXT);");

        db.execSQL("CREATE TABLE _events (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, _title TEXT, _date TEXT, _notes TEXT, _address TEXT, _address2 TEXT, _city TEXT, _county TEXT, _state TEXT," +
                "_REG_ID TEXT,_blob TEXT);");

        db.execSQL("CREATE TABLE _REG_COMPACT_RAW_REG (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,_REG_ID TEXT," +
                "_name TEXT,_event_id TEXT,_data TEXT );");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file is first created.
        createTables(sqLiteDatabase);
    }

    // Drops every table, including legacy ones, and recreates the schema.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        db.execSQL("DROP TABLE IF EXISTS favDataTbl");
        db.execSQL("DROP TABLE IF EXISTS jobSearchTbl");
        db.execSQL("DROP TABLE IF EXISTS viewedDataTbl");
        db.execSQL("DROP TABLE IF EXISTS jobSearchCountTbl");
        db.execSQL("DROP TABLE IF EXISTS favorite_job");
        db.execSQL("DROP TABLE IF EXISTS search_criteria");
        db.execSQL("DROP TABLE IF EXISTS recently_viwed");
        db.execSQL("DROP TABLE IF EXISTS job_count");
        db.execSQL("DROP TABLE IF EXISTS tbl_greetings");
        db.execSQL("DROP TABLE IF EXISTS tblScanRecords");
        db.execSQL("DROP TABLE IF EXISTS tblTerminalDetail");
        db.execSQL("DROP TABLE IF EXISTS _events");
        db.execSQL("DROP TABLE IF EXISTS _REG_COMPACT_RAW_REG");
        // Recreating only after every drop keeps createTables from failing on a table that still
        // exists.
        createTables(db);
    }
}

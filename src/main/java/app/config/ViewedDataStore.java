/*
 * Records job postings in viewedDataTbl and reads them back as JobPosting objects. insertViewed
 * flattens a posting into column values through fillValues and tags it with the logged-in flag.
 * getViewedData and cursorToRecord reverse this, parsing the numbers that fillValues saved as
 * text. deleteViewed and isViewed find rows by job id, combined with source, title or employer in
 * deleteViewed. getOnetCodes joins stored onetCodeList values into one comma-separated string.
 * Each method opens the database through the given FavoritesDbHelper and keeps no state between
 * calls.
 */
package app.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.job.model.JobPosting;

import java.util.ArrayList;

public class ViewedDataStore {
	
	public ViewedDataStore() {
		
	}
	
	/**
	 * Returns the number of rows deleted. It returns -1 when db is null, the database comes back
	 * null, or neither key below can be built.
	 */
	public long deleteViewed( FavoritesDbHelper db, JobPosting viewedData ) {
		
		long deletedId = -1;
		
		if( db == null ) {
			return deletedId;
		}
		
		SQLiteDatabase sqldb = db.getWritableDatabase();
		
		if( sqldb != null ) {
			
			// Source plus id is the preferred key, and title plus id is used only when the source
			// is blank. Example: source "", title "Clerk", id "42" and employer null deletes every
			// row with job_title Clerk and job_ID 42, whatever its employer.
			if( viewedData.getSource() != null && !"".equals( viewedData.getSource().trim() ) 
					&& viewedData.getId() != null && !"".equals( viewedData.getId().trim() ) ) {
				
				// A null employer drops the employer condition and widens the match. An empty
				// employer still adds the condition, and it then matches rows that insertViewed
				// stored with a null or empty employer.
				if( viewedData.getEmployer() != null ) {
				
					deletedId = sqldb.delete("viewedDataTbl", "job_source=? AND job_ID=? AND job_empl=?",
		             		     		new String[] { viewedData.getSource(), viewedData.getId() , viewedData.getEmployer() });
					
				} else {
					
					deletedId = sqldb.delete("viewedDataTbl", "job_source=? AND job_ID=?",
		             		     		new String[] { viewedData.getSource(), viewedData.getId() });
				}
				
			} else if( viewedData.getJobTitle() != null && !"".equals( viewedData.getJobTitle().trim() ) 
				&& viewedData.getId() != null && !"".equals( viewedData.getId().trim() ) ) {
				
				if( viewedData.getEmployer() != null ) {
				
					deletedId = sqldb.delete("viewedDataTbl", "job_title=? AND job_ID=? AND job_empl=?",
		             		     		new String[] { viewedData.getJobTitle(), viewedData.getId(), viewedData.getEmployer() });
					
				} else {
					
					deletedId = sqldb.delete("viewedDataTbl", "job_title=? AND job_ID=?",
		             		     		new String[] { viewedData.getJobTitle(), viewedData.getId() });
				}
			} 
		}

		return deletedId;
    }
	
	/**
	 * Returns true when at least one row has this job_ID. Any exception yields false, and the
	 * finally block closes the cursor on every path.
	 */
	public boolean isViewed( FavoritesDbHelper db, String jobId ) {
		
		Cursor viewCursor = null;
		
		SQLiteDatabase sqldb = db.getReadableDatabase();
		
		try {
			
			if( sqldb == null ) {
				return false;
			}
			
			boolean hasNext = false;
			
			viewCursor = sqldb.rawQuery("SELECT _id FROM viewedDataTbl WHERE job_ID=?", new String[] {jobId});
			
			if( viewCursor != null ) {
				hasNext = viewCursor.moveToFirst();
			}
			
			return hasNext;
		
		} catch( Exception e ) {
			e.printStackTrace();
		} finally {
			if( viewCursor != null ) {
				viewCursor.close();
			}
		}
		
		return false;
	}
	
	public ArrayList<JobPosting> getViewedData( FavoritesDbHelper db, boolean isLoggedIn ) {
		
		ArrayList<JobPosting> viewList = null;
		
		SQLiteDatabase sqldb = db.getReadableDatabase();

		try {
			
			if( sqldb == null ) {
				return new ArrayList<>();
			}
			
			// When logged in, only the latest 20 records stored while logged out are returned
			try ( Cursor viewCursor = sqldb.rawQuery(isLoggedIn ? 
					"SELECT * FROM viewedDataTbl WHERE _loggedIn=? ORDER BY _id DESC LIMIT 20" : 
								"SELECT * FROM viewedDataTbl", isLoggedIn ? new String[] {"0"} : null)) {
				// For a logged-out user every row is returned with no ORDER BY, so SQLite chooses
				// the order. Rows stored with _loggedIn 1 are returned only by this branch.
				viewList = new ArrayList<>();
				
				if( viewCursor != null && viewCursor.moveToFirst() ) {
					
					// The first row is read before the loop because moveToFirst already placed the
					// cursor there. moveToNext then walks the remaining rows.
					JobPosting viewedData = cursorToRecord(viewCursor);
					if( viewedData != null ) {
						viewList.add(viewedData);
					}
					
					while( viewCursor.moveToNext() ) {
						viewedData = cursorToRecord(viewCursor);
						if( viewedData != null ) {
							viewList.add(viewedData);
						}
					}
				}  
			}
			
			return viewList;
			
		} catch( Exception e ) {
			e.printStackTrace();
			return new ArrayList<>();
		}
	}
	
	/**
	 * Returns up to five distinct onetCodeList values, highest first in text order, joined by
	 * commas with null or blank values left out. Example: stored values "B", "A", "A" and "" give
	 * the distinct values "B", "A", "" and the result "B,A".
	 */
	public String getOnetCodes( FavoritesDbHelper db ) {
		
		SQLiteDatabase sqldb = db.getReadableDatabase();
	
		try ( Cursor viewCursor = sqldb.rawQuery("SELECT DISTINCT onetCodeList FROM viewedDataTbl ORDER BY onetCodeList DESC LIMIT 5", null) ) {
			StringBuilder usedCodes = new StringBuilder();
			// An empty table gives an empty string, and so does a caught exception.
			if( viewCursor != null && viewCursor.moveToFirst() ) {
				
				if( viewCursor.getColumnIndex("onetCodeList") != -1 ) {
					String code = viewCursor.getString(viewCursor.getColumnIndex("onetCodeList"));
					
					if( code != null && !"".equals( code.trim() ) ) {
						usedCodes.append(code);
					}
				}
				
				while( viewCursor.moveToNext() ) {
					String code = viewCursor.getString(viewCursor.getColumnIndex("onetCodeList"));
					if( code != null && !"".equals( code.trim() ) ) {
						usedCodes.append(",");
						usedCodes.append(code);
					}
				}
				
			}
			
			return usedCodes.toString();
			
		} catch( Exception e ) {
			e.printStackTrace();
			return "";
		} 
	}
	
	/**
	 * Returns the new row id. It returns -1 when viewedData is null, the database comes back null,
	 * or the insert fails.
	 */
	public long insertViewed( FavoritesDbHelper db, JobPosting viewedData, boolean isLoggedIn ) {
		
		long insertId = -1;
		
		if( viewedData == null ) {
			return insertId;
		}
		
		SQLiteDatabase sqldb = db.getWritableDatabase();
		
		if( sqldb != null ) {
			
			ContentValues values = new ContentValues();
			
			fillValues( values, viewedData, isLoggedIn );
			
			insertId = sqldb.insert("viewedDataTbl", null, values);
		}
    	
		return insertId;
    }
	
	private void fillValues( ContentValues values, JobPosting viewedData, boolean isLoggedIn ) {
		
		// Float values are saved as their String.valueOf text, so a latitude of 40.5 becomes
		// "40.5". cursorToRecord parses them back with Float.valueOf.
		values.put("lat", String.valueOf(viewedData.getLatitude()));
		values.put("lng", String.valueOf(viewedData.getLongitude()));
		// Null strings become empty strings, so the text columns written here never hold null.
		values.put("city", viewedData.getCity() != null ? viewedData.getCity() : "");
		values.put("state", viewedData.getState() != null ? viewedData.getState() : "");
		values.put("zip", viewedData.getZip() != null ? viewedData.getZip() : "");
		values.put("min_salary", String.valueOf(viewedData.getMinimumSalary()));
		values.put("max_salary", String.valueOf(viewedData.getMaximumSalary()));
		values.put("sal_desc", viewedData.getSalaryUnitDescription() != null ? viewedData.getSalaryUnitDescription() : "");
		values.put("job_title", viewedData.getJobTitle() != null ? viewedData.getJobTitle() : "");
		values.put("job_empl", viewedData.getEmployer() != null ? viewedData.getEmployer() : "");
		values.put("postDate", viewedData.getPostDate() != null ? viewedData.getPostDate() : "");
		values.put("onetCodeList", viewedData.getOnetCode() != null ? viewedData.getOnetCode() : "");
		values.put("hours", viewedData.getHours() != null ? viewedData.getHours() : "");
		values.put("positions", viewedData.getPositions());
		values.put("jobScore", String.valueOf(viewedData.getJobScore()));
		values.put("status", viewedData.getStatus() != null ? viewedData.getStatus() : "");
		values.put("_kwr", viewedData.getKeywordRank());
		values.put("keywords", viewedData.getKeywords() != null ? viewedData.getKeywords() : "");
		values.put("andorexact", viewedData.getAndOrExact() != null ? viewedData.getAndOrExact() : "");
		// cursorToRecord reads the favorite flag back as an int and compares it with 1.
		values.put("isFavorite", viewedData.isFavorite());
		values.put("job_source", viewedData.getSource() != null ? viewedData.getSource() : "");
		values.put("display_ID", viewedData.getDisplayId() != null ? viewedData.getDisplayId() : "");
		values.put("job_ID", viewedData.getId() != null ? viewedData.getId() : "");
		// Marks whether the row was stored while logged in. getViewedData filters on this column
		// with "0".
		values.put("_loggedIn", isLoggedIn ? 1 : 0);
	}
	
	/**
	 * Builds a JobPosting from the current cursor row without moving the cursor, and never returns
	 * null. Text columns that are absent or null become empty strings. Numeric columns that are
	 * absent or blank keep the JobPosting default.
	 */
	private JobPosting cursorToRecord( Cursor cursor ) {
		
		JobPosting viewedData = new JobPosting();
		
		if( cursor.getColumnIndex("job_source") != -1 && cursor.getString(cursor.getColumnIndex("job_source")) != null ) {
			viewedData.setSource(cursor.getString(cursor.getColumnIndex("job_source")));
		} else {
			viewedData.setSource("");
		}
		
		if( cursor.getColumnIndex("job_ID") != -1 && cursor.getString(cursor.getColumnIndex("job_ID")) != null ) {
			viewedData.setId(cursor.getString(cursor.getColumnIndex("job_ID")));
		} else {
			viewedData.setId("");
		}
		
		if( cursor.getColumnIndex("display_ID") != -1 && cursor.getString(cursor.getColumnIndex("display_ID")) != null ) {
			viewedData.setDisplayId(cursor.getString(cursor.getColumnIndex("display_ID")));
		} else {
			viewedData.setDisplayId("");
		}
		
		// Latitude and longitude are set only as a pair: both must be present and non-blank. If
		// either fails to parse, both are set to 0, so lat "40.7" with lng "abc" gives 0, 0.
		if( cursor.getColumnIndex("lat") != -1 && cursor.getColumnIndex("lng") != -1 ) {
			String lat = cursor.getString(cursor.getColumnIndex("lat"));
			String lng = cursor.getString(cursor.getColumnIndex("lng"));
			if( lat != null && !"".equals(lat.trim()) && lng != null && !"".equals(lng.trim()) ) {
				try {
					float latInt = Float.valueOf(lat);
					float lngInt = Float.valueOf(lng);
					viewedData.setLatitude(latInt);
					viewedData.setLongitude(lngInt);
				} catch( NumberFormatException e ) {
					e.printStackTrace();
					viewedData.setLatitude(0);
					viewedData.setLongitude(0);
				}
			}
		}
		
		if( cursor.getColumnIndex("city") != -1 && cursor.getString(cursor.getColumnIndex("city")) != null ) {
			viewedData.setCity(cursor.getString(cursor.getColumnIndex("city")));
		} else {
			viewedData.setCity("");
		}
		
		if( cursor.getColumnIndex("state") != -1 && cursor.getString(cursor.getColumnIndex("state")) != null ) {
			viewedData.setState(cursor.getString(cursor.getColumnIndex("state")));
		} else {
			viewedData.setState("");
		}
		
		if( cursor.getColumnIndex("zip") != -1 && cursor.getString(cursor.getColumnIndex("zip")) != null ) {
			viewedData.setZip(cursor.getString(cursor.getColumnIndex("zip")));
		} else {
			viewedData.setZip("");
		}
		
		// An unparsable salary sets that salary to 0 rather than leaving the default.
		if( cursor.getColumnIndex("max_salary") != -1 ) {
			String maxSalary = cursor.getString(cursor.getColumnIndex("max_salary"));
			if( maxSalary != null && !"".equals(maxSalary.trim()) ) {
				try {
					float max = Float.valueOf(maxSalary);
					viewedData.setMaximumSalary(max);
				} catch( NumberFormatException e ) {
					e.printStackTrace();
					viewedData.setMaximumSalary(0);
				}
			}
		}
		
		if( cursor.getColumnIndex("min_salary") != -1 ) {
			String minSalary = cursor.getString(cursor.getColumnIndex("min_salary"));
			if( minSalary != null && !"".equals(minSalary.trim()) ) {
				try {
					float min = Float.valueOf(minSalary);
					viewedData.setMinimumSalary(min);
				} catch( NumberFormatException e ) {
					e.printStackTrace();
					viewedData.setMinimumSalary(0);
				}
			}
		}
		
		if( cursor.getColumnIndex("sal_desc") != -1 && cursor.getString(cursor.getColumnIndex("sal_desc")) != null ) {
			viewedData.setSalaryUnitDescription(cursor.getString(cursor.getColumnIndex("sal_desc")));
		} else {
			viewedData.setSalaryUnitDescription("");
		}
		
		if( cursor.getColumnIndex("job_title") != -1 && cursor.getString(cursor.getColumnIndex("job_title")) != null ) {
			viewedData.setJobTitle(cursor.getString(cursor.getColumnIndex("job_title")));
		} else {
			viewedData.setJobTitle("");
		}
		
		if( cursor.getColumnIndex("job_empl") != -1 && cursor.getString(cursor.getColumnIndex("job_empl")) != null ) {
			viewedData.setEmployer(cursor.getString(cursor.getColumnIndex("job_empl")));
		} else {
			viewedData.setEmployer("");
		}
		
		if( cursor.getColumnIndex("postDate") != -1 && cursor.getString(cursor.getColumnIndex("postDate")) != null ) {
			viewedData.setPostDate(cursor.getString(cursor.getColumnIndex("postDate")));
		} else {
			viewedData.setPostDate("");
		}
		
		if( cursor.getColumnIndex("onetCodeList") != -1 && cursor.getString(cursor.getColumnIndex("onetCodeList")) != null ) {
			viewedData.setOnetCode(cursor.getString(cursor.getColumnIndex("onetCodeList")));
		} else {
			viewedData.setOnetCode("");
		}
		
		if( cursor.getColumnIndex("hours") != -1 && cursor.getString(cursor.getColumnIndex("hours")) != null ) {
			viewedData.setHours(cursor.getString(cursor.getColumnIndex("hours")));
		} else {
			viewedData.setHours("");
		}
		
		// positions, _kwr and isFavorite are read only when their column exists; otherwise the
		// JobPosting keeps its default.
		if( cursor.getColumnIndex("positions") != -1 ) {
			viewedData.setPositions(cursor.getInt(cursor.getColumnIndex("positions")));
		}
		
		// jobScore follows the salary rule: a blank value keeps the default, and an unparsable one
		// becomes 0.
		if( cursor.getColumnIndex("jobScore") != -1 ) {
			String jobScore = cursor.getString(cursor.getColumnIndex("jobScore"));
			if( jobScore != null && !"".equals(jobScore.trim()) ) {
				try {
					float min = Float.valueOf(jobScore);
					viewedData.setJobScore(min);
				} catch( NumberFormatException e ) {
					e.printStackTrace();
					viewedData.setJobScore(0);
				}
			}
		}
		
		if( cursor.getColumnIndex("status") != -1 && cursor.getString(cursor.getColumnIndex("status")) != null ) {
			viewedData.setStatus(cursor.getString(cursor.getColumnIndex("status")));
		} else {
			viewedData.setStatus("");
		}
		
		if( cursor.getColumnIndex("_kwr") != -1 ) {
			viewedData.setKeywordRank(cursor.getInt(cursor.getColumnIndex("_kwr")));
		}
		
		if( cursor.getColumnIndex("keywords") != -1 && cursor.getString(cursor.getColumnIndex("keywords")) != null ) {
			viewedData.setKeywords((cursor.getString(cursor.getColumnIndex("keywords"))));
		} else {
			viewedData.setKeywords("");
		}
		
		if( cursor.getColumnIndex("andorexact") != -1 && cursor.getString(cursor.getColumnIndex("andorexact")) != null ) {
			viewedData.setAndOrExact((cursor.getString(cursor.getColumnIndex("andorexact"))));
		} else {
			viewedData.setAndOrExact("");
		}
		
		if( cursor.getColumnIndex("isFavorite") != -1 ) {
			viewedData.setFavorite(cursor.getInt(cursor.getColumnIndex("isFavorite")) == 1);
		}
		
		return viewedData;
	}
}

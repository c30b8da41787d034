/*
 * Stores job postings in the favDataTbl SQLite table and reads them back, using the
 * FavoritesDbHelper passed into each public call rather than any state of its own. Two insert
 * paths flatten either a full JobPosting or a JobListing summary into ContentValues, writing
 * numbers as text and replacing null strings with fillers. Deletion matches rows by source or
 * title plus ID. getAllFavorites reads the whole table newest first and turns each row back into a
 * JobPosting through readJobListing, which parses the text numbers and tolerates missing columns
 * and bad values.
 */
package app.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.job.model.JobListing;
import app.job.model.JobPosting;

import java.util.ArrayList;

public class FavoritesDao {
    /**
     * Returns the new row's _id, or -1 when posting is null, no database is returned, or the
     * insert fails. favDataTbl declares job_ID UNIQUE ON CONFLICT REPLACE, so saving a posting
     * whose ID is already stored removes the old row and inserts a fresh one with a new _id, and
     * duplicate IDs never accumulate.
     */
    public long insertFavorite(FavoritesDbHelper helper, JobPosting posting) {
        if (posting == null) {
            return -1;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            return -1;
        }
        long recordId;
        ContentValues values = new ContentValues();
        fillValuesFromListing(values, posting);
        recordId = db.insert("favDataTbl", null, values);
        return recordId;
    }

    /**
     * Same contract as insertFavorite but for a JobListing summary; the summary filler stores zero
     * coordinates as empty text and fixed score and status values, so these rows read back
     * differently from full postings.
     */
    public long insertSummaryFavorite(FavoritesDbHelper helper, JobListing listing) {
        if (helper == null || listing == null) {
            return -1;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            return -1;
        }
        long recordId;
        ContentValues values = new ContentValues();
        fillValuesFromSummary(values, listing);
        recordId = db.insert("favDataTbl", null, values);
        return recordId;
    }

    /**
     * Returns the number of rows deleted, 0 when nothing matched, or -1 when the helper or
     * database is missing or the posting has neither a source nor a title alongside a non-empty
     * ID.
     */
    public long deleteFavorite(FavoritesDbHelper helper, JobPosting posting) {
        long rowsAffected = -1;
        if (helper == null) {
            return rowsAffected;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null) {
            return rowsAffected;
        }


        // Source plus ID is tried first, and an empty string counts as absent. The employer
        // narrows the match only when non-null; inserts store a null employer as an empty string,
        // so a posting with employer "" still matches rows saved without one.
        if (posting.getSource() != null && !posting.getSource().equalsIgnoreCase("") &&
                posting.getId() != null && !posting.getId().equalsIgnoreCase("")) {
            if (posting.getEmployer() != null) {
                rowsAffected = db.delete("favDataTbl", "job_source=? AND job_ID=? AND job_empl=?", new String[]{posting.getSource(), posting.getId(), posting.getEmployer()});
            } else {
                rowsAffected = db.delete("favDataTbl", "job_source=? AND job_ID=?", new String[] {posting.getSource(), posting.getId()});
            }
        } else {
            // Fallback when the source is missing or empty: match on title and ID instead. If the
            // ID is empty, no query runs and -1 is returned.
            if (posting.getJobTitle() != null && !posting.getJobTitle().equalsIgnoreCase("") &&
                    posting.getId() != null && !posting.getId().equalsIgnoreCase("")) {
                if (posting.getEmployer() != null) {
                    rowsAffected = db.delete("favDataTbl", "job_title=? AND job_ID=? AND job_empl=?", new String[]{posting.getJobTitle(), posting.getId(), posting.getEmployer()});
                } else {
                    rowsAffected = db.delete("favDataTbl", "job_title=? AND job_ID=?", new String[]{posting.getJobTitle(), posting.getId()});
                }
            }
        }
        return rowsAffected;
    }

    /**
     * Every value is written as text except positions, _kwr and isFavorite, matching the column
     * types of favDataTbl. Numbers go through String.valueOf, so a minimum salary of 15.5 is
     * stored as "15.5", which readJobListing parses back with Float.valueOf.
     */
    private void fillValuesFromListing(ContentValues values, JobPosting posting) {
        values.put("lat", String.valueOf(posting.getLatitude()));
        values.put("lng", String.valueOf(posting.getLongitude()));
        // Null strings become empty text, so reads never meet SQL NULL in these columns.
        values.put("city", posting.getCity() != null ? posting.getCity() : "");
        values.put("state", posting.getState() != null ? posting.getState() : "");
        values.put("zip", posting.getZip() != null ? posting.getZip() : "");
        values.put("min_salary", String.valueOf(posting.getMinimumSalary()));
        values.put("max_salary", String.valueOf(posting.getMaximumSalary()));
        values.put("sal_desc", posting.getSalaryUnitDescription() != null ? posting.getSalaryUnitDescription() : "");
        values.put("job_title", posting.getJobTitle() != null ? posting.getJobTitle() : "");
        values.put("job_empl", posting.getEmployer() != null ? posting.getEmployer() : "");
        values.put("postDate", posting.getPostDate() != null ? posting.getPostDate() : "");
        values.put("onetCodeList", posting.getOnetCode() != null ? posting.getOnetCode() : "");
        values.put("hours", posting.getHours() != null ? posting.getHours() : "");
        values.put("positions", posting.getPositions());
        values.put("jobScore", String.valueOf(posting.getJobScore()));
        values.put("status", posting.getStatus() != null ? posting.getStatus() : "");
        values.put("_kwr", posting.getKeywordRank());
        // Unlike the other text fields, missing keywords and match mode are stored as the literal
        // "No keywords", and they read back as that text rather than as empty.
        values.put("keywords", posting.getKeywords() != null ? posting.getKeywords() : "No keywords");
        values.put("andorexact", posting.getAndOrExact() != null ? posting.getAndOrExact() : "No keywords");
        values.put("isFavorite", posting.isFavorite());
        values.put("job_source", posting.getSource() != null ? posting.getSource() : "");
        values.put("display_ID", posting.getDisplayId() != null ? posting.getDisplayId() : "");
        values.put("job_ID", posting.getId() != null ? posting.getId() : "");
    }

    private void fillValuesFromSummary(ContentValues values, JobListing listing) {
        // A coordinate of exactly 0 is saved as empty text; readJobListing then skips both
        // coordinates, so the posting keeps its default latitude and longitude instead of reading
        // back 0.
        values.put("lat", listing.getLatitude() != 0 ? String.valueOf(listing.getLatitude()) : "");
        values.put("lng", listing.getLongitude() != 0 ? String.valueOf(listing.getLongitude()) : "");
        values.put("city", listing.getCity() != null ? listing.getCity() : "");
        values.put("state", listing.getState() != null ? listing.getState() : "");
        values.put("zip", listing.getZip() != null ? listing.getZip() : "");
        values.put("min_salary", String.valueOf(listing.getMinimumSalary()));
        values.put("max_salary", String.valueOf(listing.getMaximumSalary()));
        values.put("sal_desc", listing.getSalaryUnitDescription() != null ? listing.getSalaryUnitDescription() : "");
        values.put("job_title", listing.getJobTitle() != null ? listing.getJobTitle() : "");
        values.put("job_empl", listing.getEmployer() != null ? listing.getEmployer() : "");
        values.put("postDate", listing.getPostDate() != null ? listing.getPostDate() : "");
        values.put("onetCodeList", listing.getOnetCode() != null ? listing.getOnetCode() : "");
        values.put("hours", listing.getHours() != null ? listing.getHours() : "");
        values.put("positions", listing.getPositions());
        // Summaries carry no score or status, so a fixed score of "1" and an empty status are
        // stored.
        values.put("jobScore", "1");
        values.put("status", "");
        values.put("_kwr", listing.getKeywordRank());
        // Missing keywords become empty text here, not "No keywords" as in the full-posting path.
        values.put("keywords", listing.getKeywords() != null ? listing.getKeywords() : "");
        values.put("andorexact", listing.getAndOrExact() != null ? listing.getAndOrExact() : "");
        values.put("isFavorite", listing.isFavorite());
        values.put("job_source", listing.getSource() != null ? listing.getSource() : "");
        values.put("display_ID", listing.getDisplayId() != null ? listing.getDisplayId() : "");
        values.put("job_ID", listing.getId() != null ? listing.getId() : "");
    }


    /**
     * Returns every saved row, most recently inserted first; re-saving a posting replaces its row
     * with a higher _id and so moves it to the top.
     */
    public ArrayList<JobPosting> getAllFavorites(FavoritesDbHelper helper) {
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db == null) {
            // An empty list, never null, when no database is available.
            return new ArrayList<>();
        }
        ArrayList<JobPosting> jobs = new ArrayList<>();
        // Try-with-resources closes the cursor even when reading fails.
        try (Cursor cursor = db.rawQuery("SELECT * FROM favDataTbl ORDER BY _id DESC", null)) {
            if (cursor != null && cursor.moveToFirst()) {
                JobPosting item = readJobListing(cursor);
                if (item != null) {
                    jobs.add(item);
                }
                while (cursor.moveToNext()) {
                    item = readJobListing(cursor);
                    if (item != null) {
                        jobs.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; the rows read before it are still returned.
            e.printStackTrace();
        }
        return jobs;
    }

    /**
     * Builds a JobPosting from the cursor's current row. getColumnIndex returns -1 for a column
     * the query did not yield, so each field is read only when present. Text fields fall back to
     * an empty string, while parsed and integer fields keep the JobPosting default when the column
     * is absent.
     */
    private JobPosting readJobListing(Cursor cursor) {
        JobPosting job = new JobPosting();
        if (cursor.getColumnIndex("job_source") != -1 && cursor.getString(cursor.getColumnIndex("job_source")) != null) {
            job.setSource(cursor.getString(cursor.getColumnIndex("job_source")));
        } else {
            job.setSource("");
        }
        if (cursor.getColumnIndex("job_ID") != -1 && cursor.getString(cursor.getColumnIndex("job_ID")) != null) {
            job.setId(cursor.getString(cursor.getColumnIndex("job_ID")));
        } else {
            job.setId("");
        }
        if (cursor.getColumnIndex("display_ID") != -1 && cursor.getString(cursor.getColumnIndex("display_ID")) != null) {
            job.setDisplayId(cursor.getString(cursor.getColumnIndex("display_ID")));
        } else {
            job.setDisplayId("");
        }
        // Coordinates are set only as a pair: both columns must exist and both values must be
        // non-empty. Text that is not a number, such as "abc", sets both to 0, while an empty
        // value leaves both untouched.
        if (cursor.getColumnIndex("lat") != -1 && cursor.getColumnIndex("lng") != -1) {
            String latString = cursor.getString(cursor.getColumnIndex("lat"));
            String lngString = cursor.getString(cursor.getColumnIndex("lng"));
            if (latString != null && !latString.equalsIgnoreCase("") && lngString != null && !lngString.equalsIgnoreCase("")) {
                try {
                    Float lat = Float.valueOf(latString);
                    Float lng = Float.valueOf(lngString);
                    job.setLatitude(lat);
                    job.setLongitude(lng);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    job.setLatitude(0.0f);
                    job.setLongitude(0.0f);
                }
            }
        }
        if (cursor.getColumnIndex("city") != -1 && cursor.getString(cursor.getColumnIndex("city")) != null) {
            job.setCity(cursor.getString(cursor.getColumnIndex("city")));
        } else {
            job.setCity("");
        }
        if (cursor.getColumnIndex("state") != -1 && cursor.getString(cursor.getColumnIndex("state")) != null) {
            job.setState(cursor.getString(cursor.getColumnIndex("state")));
        } else {
            job.setState("");
        }

        if (cursor.getColumnIndex("zip") != -1 && cursor.getString(cursor.getColumnIndex("zip")) != null) {
            job.setZip(cursor.getString(cursor.getColumnIndex("zip")));
        } else {
            job.setZip("");
        }
        // Salaries are stored as text, so "52000.0" parses to 52000.0f. An empty or null value
        // skips the setter, and unparseable text sets 0.
        if (cursor.getColumnIndex("max_salary") != -1) {
            String maxSalaryString = cursor.getString(cursor.getColumnIndex("max_salary"));
            if (maxSalaryString != null && !maxSalaryString.equalsIgnoreCase("")) {
                try {
                    Float maxSalary = Float.valueOf(maxSalaryString);
                    job.setMaximumSalary(maxSalary);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    job.setMaximumSalary(0f);
                }
            }
        }
        if (cursor.getColumnIndex("min_salary") != -1) {
            String minSalaryString = cursor.getString(cursor.getColumnIndex("min_salary"));
            if (minSalaryString != null && !minSalaryString.equalsIgnoreCase("")) {
                try {
                    Float minSalary = Float.valueOf(minSalaryString);
                    job.setMinimumSalary(minSalary);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    job.setMinimumSalary(0f);
                }
            }
        }
        if (cursor.getColumnIndex("sal_desc") != -1 && cursor.getString(cursor.getColumnIndex("sal_desc")) != null) {
            job.setSalaryUnitDescription(cursor.getString(cursor.getColumnIndex("sal_desc")));
        } else {
            job.setSalaryUnitDescription("");
        }

        if (cursor.getColumnIndex("job_title") != -1 && cursor.getString(cursor.getColumnIndex("job_title")) != null) {
            job.setJobTitle(cursor.getString(cursor.getColumnIndex("job_title")));
        } else {
            job.setJobTitle("");
        }

        if (cursor.getColumnIndex("job_empl") != -1 && cursor.getString(cursor.getColumnIndex("job_empl")) != null) {
            job.setEmployer(cursor.getString(cursor.getColumnIndex("job_empl")));
        } else {
            job.setEmployer("");
        }

        if (cursor.getColumnIndex("postDate") != -1 && cursor.getString(cursor.getColumnIndex("postDate")) != null) {
            job.setPostDate(cursor.getString(cursor.getColumnIndex("postDate")));
        } else {
            job.setPostDate("");
        }
        if (cursor.getColumnIndex("onetCodeList") != -1 && cursor.getString(cursor.getColumnIndex("onetCodeList")) != null) {
            job.setOnetCode(cursor.getString(cursor.getColumnIndex("onetCodeList")));
        } else {
            job.setOnetCode("");
        }
        if (cursor.getColumnIndex("hours") != -1 && cursor.getString(cursor.getColumnIndex("hours")) != null) {
            job.setHours(cursor.getString(cursor.getColumnIndex("hours")));
        } else {
            job.setHours("");
        }
        // positions is an INTEGER column, read directly with getInt.
        if (cursor.getColumnIndex("positions") != -1) {
            job.setPositions(cursor.getInt(cursor.getColumnIndex("positions")));
        }
        // Same parse rule as the salaries; summary rows always hold "1", which gives a score of
        // 1.0.
        if (cursor.getColumnIndex("jobScore") != -1) {
            String score = cursor.getString(cursor.getColumnIndex("jobScore"));
            if (score != null && !score.equalsIgnoreCase("")) {
                try {
                    Float jobScore = Float.valueOf(score);
                    job.setJobScore(jobScore);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    job.setJobScore(0f);
                }
            }
        }
        if (cursor.getColumnIndex("status") != -1 && cursor.getString(cursor.getColumnIndex("status")) != null) {
            job.setStatus(cursor.getString(cursor.getColumnIndex("status")));
        } else {
            job.setStatus("");
        }
        if (cursor.getColumnIndex("_kwr") != -1) {
            job.setKeywordRank(cursor.getInt(cursor.getColumnIndex("_kwr")));
        }
        if (cursor.getColumnIndex("keywords") != -1 && cursor.getString(cursor.getColumnIndex("keywords")) != null) {
            job.setKeywords(cursor.getString(cursor.getColumnIndex("keywords")));
        } else {
            job.setKeywords("");
        }
        if (cursor.getColumnIndex("andorexact") != -1 && cursor.getString(cursor.getColumnIndex("andorexact")) != null) {
            job.setAndOrExact(cursor.getString(cursor.getColumnIndex("andorexact")));
        } else {
            job.setAndOrExact("");
        }

        // Any stored integer other than 1 reads back as not favorite.
        if (cursor.getColumnIndex("isFavorite") != -1) {
            job.setFavorite(cursor.getInt(cursor.getColumnIndex("isFavorite")) == 1);
        }

        return job;
    }
}

/*
 * Holds a summary of one search response: a result count, a text key naming the search, and a date
 * string. fromSummary fills all three from a JobSearchResponse, and loadKey works out the key from
 * the request. equals and hashCode use date, key and the bHasCount flag but not count, so two
 * summaries with the same date and key match whatever their counts.
 */
package app.files.select;

import app.core.util.DateFormatter;
import app.http.request.SearchRequest;
import app.search.response.JobSearchResponse;

public class ScanSummary {
    private int count = 0;
    private String key = null;
    private String date = "no date";
    /**
     * When false on either of two distinct objects, equals returns false.
     */
    private boolean bHasCount = true;

    public ScanSummary() {
    }

    /**
     * summary and its results list must be non-null, since both are dereferenced.
     */
    public static ScanSummary fromSummary(JobSearchResponse summary) {
        ScanSummary scanSummary = new ScanSummary();

        scanSummary.setDate((new DateFormatter()).format(2));
        scanSummary.loadKey(summary.getRequest());
        scanSummary.setCount(summary.getResults().size());

        return scanSummary;
    }

    /**
     * Prefers the request's own search key; if that is null or blank, it falls back to
     * buildSearchKey(true). If that is blank too, or the request is null, the current key is left
     * unchanged, so a new summary keeps null.
     */
    public void loadKey(SearchRequest searchRequest) {
        if (searchRequest == null) {
            return;
        }
        String key = null;
        if (searchRequest.getSearchKey() == null ||
                "".equals(searchRequest.getSearchKey().trim())) {
            key = searchRequest.buildSearchKey(true);
            if (key == null || "".equals(key.trim())) {
                return;
            }
        }
        else {
            key = searchRequest.getSearchKey();
        }
        this.key = key;
    }

    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (ScanSummary.class != o.getClass()) {
            return false;
        }
        ScanSummary other = (ScanSummary)o;
        if (date == null) {
            if (other.date != null) {
                return false;
            }
        }
        else if (!date.equals(other.date)) {
            return false;
        }
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        }
        else if (!key.equals(other.key)) {
            return false;
        }
        // Reached only with matching date and key; the result then depends on both objects having
        // bHasCount true.
        if (bHasCount && other.bHasCount) {
            return true;
        }
        return false;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHasCount(boolean bHasCount) {
        this.bHasCount = bHasCount;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // count is left out, as in equals, so equal summaries always share a hash code.
        result = prime * result + (bHasCount ? 1 : 0);
        result = prime * result + (date == null ? 0 : date.hashCode());
        result = prime * result + (key == null ? 0 : key.hashCode());
        return result;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return ScanSummary.class.getName()+"[count="+count+"date="+date+",bHasCount="+ bHasCount +",key"+key+"]";
    }
}

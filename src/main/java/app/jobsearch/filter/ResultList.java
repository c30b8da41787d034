/*
 * Serializable holder for a list of job postings; the list is stored and returned as the same
 * reference, and the no-argument constructor leaves it null.
 */
package app.jobsearch.filter;

import app.job.model.JobPosting;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List container for search results.
 */
public class ResultList implements Serializable {

    private ArrayList<JobPosting> results;

    public ResultList() {
        this(null);
    }

    /**
     * Constructor.
     */
    public ResultList(ArrayList<JobPosting> results) {
        this.results = results;
    }

    public ArrayList<JobPosting> getResults() {
        return results;
    }

}

/*
 * Host callbacks, each with an id, for postings removed, added or updated with a status flag and
 * for a changed listing, plus a request that comes from a detection.
 */
package app.ui.listeners;

import app.job.model.JobListing;
import app.job.model.JobPosting;
import app.http.request.BaseHttpRequest;

public interface ItemListener {
    public void onItemRemoved(int id, JobPosting posting);
    public void onItemAdded(int id, JobPosting posting);
    public void onItemUpdated(int id, JobPosting posting, boolean status);
    public void onItemChanged(int id, JobListing listing);
    public void onDetectionResult(BaseHttpRequest request);
}

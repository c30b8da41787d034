package app.ui.listeners;

import app.jobsearch.filter.SearchCriteria;

/**
 * Reports a changed field by id, or a whole updated set of criteria.
 */
public interface FeatureListener {
    public void onSelectionChanged(int fieldId);
    public void onFeatureUpdated(SearchCriteria criteria);
}

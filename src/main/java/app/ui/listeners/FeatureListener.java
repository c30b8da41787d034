package app.ui.listeners;

import app.jobsearch.filter.SearchCriteria;

/**
 * Asks for the search filter data of a field by id, or reports a whole updated set of criteria.
 */
public interface FeatureListener {
    public void getSearchFilterData(int fieldId);
    public void onFeatureUpdated(SearchCriteria criteria);
}

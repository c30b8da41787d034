/*
 * Reports a changed search template, or data that is ready for a struct type with its request.
 */
package app.ui.listeners;

import app.jobsearch.filter.SearchTemplate;
import app.http.request.SearchRequest;

public interface StateListener {
    public void onStateChanged(SearchTemplate template);
    public void onDataReady(int structType, SearchRequest request);
}

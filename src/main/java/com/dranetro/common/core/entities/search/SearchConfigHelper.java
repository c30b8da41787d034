package com.dranetro.common.core.entities.search;

import android.content.Context;

import app.core.util.AppSession;
import app.http.request.SearchRequest;
import app.jobsearch.filter.SearchSelection;
import app.search.response.JobSearchResponse;

/**
 * Takes the session's search configuration from the request a search was answered for, so the
 * option screens show the place, keywords, radius and fields that search used.
 */
public final class SearchConfigHelper {

    private SearchConfigHelper() {
    }

    /**
     * A response without a request changes nothing.
     */
    public static void applyResponse(Context context, JobSearchResponse response) {
        if (response == null || response.getRequest() == null) {
            return;
        }
        SearchRequest request = response.getRequest();
        SearchSelection config = new SearchSelection();
        config.setCity(request.getCity());
        config.setCounty(request.getCounty());
        config.setState(request.getState());
        config.setZip(request.getZip());
        config.initFromRequest(request);
        AppSession.getInstance().setSearchSelection(config);
    }
}

package app.ui.listeners;

import java.util.ArrayList;

import app.geo.model.JobPin;
import app.http.request.SearchRequest;

/**
 * Host callbacks for resets, searches run with a search request, and loaded pins.
 */
public interface DeviceStateListener {
    public void onReset2();
    public void search(boolean includeGeo, SearchRequest request, boolean closeOptions);
    public void onItemsLoaded(ArrayList<JobPin> pins);
}

package app.ui.listeners;

import app.geo.model.TaggedRequest;
import app.job.model.Office;
import app.geo.model2.GeoCoordinates;

/**
 * getActiveCenter pulls the Office from the host; the other two methods push tab and page events.
 */
public interface TabListener {
    public Office getActiveCenter();
    public void onTabChanged(int tabType, boolean active, TaggedRequest request);
    public void onPageLoaded(int pageType, GeoCoordinates coordinates);
}

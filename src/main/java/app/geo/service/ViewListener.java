package app.geo.service;

import app.application.model.AnswerItem;
import app.api.response.ApplyResponse;
import app.api.response.HeadersResponse;
import app.api.response.ItemListResponse;
import app.api.response.JobDetailResponse;

import java.util.ArrayList;

/**
 * Every method is left to implementers, and none declares checked exceptions.
 */
public interface ViewListener {

    void onStart2();

    String getStatusText(int type_id);

    ItemListResponse getLocationState();

    JobDetailResponse getSettings();

    void onItemUpdated(int index, String value, int flags);

    void onSelected(int type_id);

    void onToggled(boolean scrollTo);

    int getCount(int group_id);

    void onStop2();

    ApplyResponse getResult();

    void onRefresh();

    HeadersResponse getFilter();

    boolean isReady();

    void onResultsLoaded(ArrayList<AnswerItem> data);

    void onClear();

    void onRemove(int exclude_index);

    void onRemoveSelection(int type);
}

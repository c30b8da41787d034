/*
 * Shows a list of values for one filter type and reports the value the user picks. onCreateView
 * builds a header with a title and a back button over an INVISIBLE ListView. onActivityCreated,
 * which Android calls after onCreateView, then fills the list either at once from buildFilterItems
 * or, for type 4, after a fetch. The fetch result travels through FilterResultCallback,
 * FilterPostRunnable and FilterResultRunnable back into handleResponseError and populateList,
 * which is why listener, handler and isResumed are package-visible. The filter type is not stored;
 * each method reads it again from the arguments.
 */
package app.feedback.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.vos.api.VosApi;
import app.application.model.AccessRight;
import app.api.response.HeadersResponse;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.LanguageUtils;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.jobs.request.JobOrderRequest;
import app.jobsearch.filter.ExtendedSearchCriteria;
import app.jobsearch.filter.SearchCriteria;
import app.net.response.BaseResponse;
import app.response.data.FieldValueSource;
import app.response.task.UserResumesTask;
import app.results.adapter.ListItemAdapter;
import app.ui.layout.ViewFactory;
import app.ui.listeners.LoginHost;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the selectable values for one filter type, read from the "filter_type" integer (default
 * 0). Types 2 and 3 are built locally. Type 4 is loaded through UserResumesTask. A tapped value is
 * reported to the LoginHost taken in onAttach.
 */
public class SearchFilterFragment extends BaseFragment {
    /**
     * Set in onAttach. Each call on it is guarded by a null check, either directly or through the
     * terminate flag in handleResponseError.
     */
    LoginHost listener = null;
    /**
     * Starts true, so a fetch result that arrives before the first onResume is still accepted.
     */
    boolean isResumed = true; // false while the fragment is paused
    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment.
     * FilterResultCallback posts to it, and FilterPostRunnable then moves the work onto the
     * activity's UI thread.
     */
    Handler handler = new Handler();

    /**
     * Builds the filter items for the selected filter type and adds the valid headers of the response.
     *
     * @param headersResponse The headers from the server.
     */
    final void populateList(HeadersResponse headersResponse) {
        // Called from FilterResultRunnable after a type-4 fetch. The type is still read here, and
        // it is 0 when there are no arguments.
        int fiterType = 0;
        if (getArguments() != null) {
            fiterType = getArguments().getInt("filter_type", 0);
        }

        // For type 4, buildFilterItems returns an empty list, so the rows come only from the
        // response headers and the entry added below.
        ArrayList<SearchCriteria> items = buildFilterItems(fiterType);
        if (headersResponse != null) {
            if (headersResponse.getHeaders() != null && headersResponse.getHeaders().size() > 0) {
                for (AccessRight header : headersResponse.getHeaders()) {
                    // Null and invalid headers are skipped. A kept header with id 12 and name X
                    // becomes SearchCriteria(type, true, 12, X, "12"), so the value is the id as
                    // text.
                    if (header != null && header.isValid()) {
                        items.add(new SearchCriteria(fiterType, true, header.getId(), header.getName(), String.valueOf(header.getId())));
                    }
                }
            }
        }

        // The all-resumes entry goes after the headers, with id 0 and its display text reused as
        // the value. It is added even when the response is null or has no headers, so a shown
        // type-4 list has at least this row.
        if (fiterType == 4) {
            final String allResumesDisplay = ResourceHelper.getSafeString(getActivity(), StringIds.all_resumes);
            final String allResumesValue = allResumesDisplay;
            items.add(new SearchCriteria(4, true, 0, allResumesDisplay, allResumesValue));
        }

        setupListView(fiterType, items);
    }

    /**
     * Only types 2, 3 and 4 have a title resource. Any other type, including the default 0, gets
     * an empty title without a resource lookup.
     */
    private String getFilterTitle(final int filterType) {
        int id;
        switch (filterType) {
            case 3:
                id = StringIds.filter_title_resumes;
                break;
            case 2:
                id = StringIds.filter_title_kind;
                break;
            case 4:
                id = StringIds.filter_title_all_resumes;
                break;
            default:
                return "";
        }
        return ResourceHelper.getSafeString(getActivity(), id);
    }

    /**
     * Types 2 and 3 get fixed lists that begin with an All row of id 0, and each row's value is
     * its id as text, so id 5 gives "5". Any other type gets an empty list.
     */
    private ArrayList<SearchCriteria> buildFilterItems(final int filterType) {
        final ArrayList<SearchCriteria> result = new ArrayList<SearchCriteria>();
        switch (filterType) {
            case 2:
                FieldValueSource fieldValueSource = new FieldValueSource(null);
                // labels[0] to labels[7] are read below, so getLabels must return at least eight
                // entries; otherwise an ArrayIndexOutOfBoundsException is thrown.
                String[] labels = fieldValueSource.getLabels(1, LanguageUtils.isSpanish());

                result.add(new SearchCriteria(filterType, true, 0, ResourceHelper.getSafeString(getActivity(), StringIds.filter_option_all), String.valueOf(0)));
                // Label i is shown with id i + 1: labels[0] becomes id 1 and labels[7] becomes id
                // 8.
                result.add(new SearchCriteria(filterType, true, 1, labels[0], String.valueOf(1)));
                result.add(new SearchCriteria(filterType, true, 2, labels[1], String.valueOf(2)));
                result.add(new SearchCriteria(filterType, true, 3, labels[2], String.valueOf(3)));
                result.add(new SearchCriteria(filterType, true, 4, labels[3], String.valueOf(4)));
                result.add(new SearchCriteria(filterType, true, 5, labels[4], String.valueOf(5)));
                result.add(new SearchCriteria(filterType, true, 6, labels[5], String.valueOf(6)));
                result.add(new SearchCriteria(filterType, true, 7, labels[6], String.valueOf(7)));
                result.add(new SearchCriteria(filterType, true, 8, labels[7], String.valueOf(8)));
                break;
            case 3:
                // The ids run 0, 1, 2, 3, 6, so values 4 and 5 are not offered for type 3.
                result.add(new SearchCriteria(filterType, true, 0, ResourceHelper.getSafeString(getActivity(), StringIds.filter_option_all), String.valueOf(0)));
                result.add(new SearchCriteria(filterType, true, 1, ResourceHelper.getSafeString(getActivity(), StringIds.resume_filter_option_1), String.valueOf(1)));
                result.add(new SearchCriteria(filterType, true, 2, ResourceHelper.getSafeString(getActivity(), StringIds.resume_filter_option_2), String.valueOf(2)));
                result.add(new SearchCriteria(filterType, true, 3, ResourceHelper.getSafeString(getActivity(), StringIds.resume_filter_option_3), String.valueOf(3)));
                result.add(new SearchCriteria(filterType, true, 6, ResourceHelper.getSafeString(getActivity(), StringIds.resume_filter_option_6), String.valueOf(6)));
                break;
            // No rows are built here. For type 4, populateList adds them after the fetch; any
            // other type shows an empty list.
            default:
                DebugLog.getInstance().logDebug("SFVFG", "getItems --- resumes for filter selection");
                break;
        }
        return result;
    }

    /**
     * Returns without effect unless getActivity() and getView() are non-null and getView() holds the filter list, so a
     * call before the view exists or after it is gone does nothing.
     */
    private void setupListView(final int filterType, final ArrayList<SearchCriteria> result) {
        if (getActivity() == null || getView() == null) {
            return;
        }

        // Guards the cast below: without a view of this id there is nothing to fill.
        if (getView().findViewById(ViewIds.filter_values_list) == null) {
            return;
        }

        final ListView lv = (ListView) getView().findViewById(ViewIds.filter_values_list);
        // A new adapter replaces any earlier one, so a second call shows only the newer items
        // instead of adding to them.
        final ListItemAdapter adapter = new ListItemAdapter(getActivity(), result);
        lv.setAdapter(adapter);
        // The list is created INVISIBLE in onCreateView and shown only once items are set.
        lv.setVisibility(View.VISIBLE);
        // Extended items are tested first: an exact-match one dismisses this screen under its tag,
        // a non-exact one is ignored, and any other SearchCriteria goes to onFeatureUpdated. Rows
        // built in this fragment are created as plain SearchCriteria.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (adapterView == null || adapterView.getItemAtPosition(position) == null) {
                    return;
                }

                if (adapterView.getItemAtPosition(position) instanceof ExtendedSearchCriteria) {
                    if (((ExtendedSearchCriteria) adapterView.getItemAtPosition(position)).isExactMatch()) {
                        if (listener != null) {
                            listener.onDismissFragment("SearchFilterValuesFG");
                        }
                    }
                }
                else if (adapterView.getItemAtPosition(position) instanceof SearchCriteria) {
                    if (listener != null) {
                        listener.onFeatureUpdated((SearchCriteria) adapterView.getItemAtPosition(position));
                    }
                }
            }
        });
    }

    /**
     * Returns true when the caller must stop without filling the list: while paused, under
     * maintenance, when the app has expired, or on a 401. Otherwise it returns false and the list
     * is still filled. Before that it sends code 2 for a 400, a 500, a null response or an
     * unmatched exception, and code 4 for a 503 or a socket or interrupted exception. For example,
     * a 500 sends onCodeReceived(2) and returns false, and populateList then shows only the
     * all-resumes row if there are no headers.
     */
    final boolean handleResponseError(final BaseResponse response) {
        DebugLog.getInstance().logDebug("SA", "r:" + (response != null ? response.toString() : ""));

        // Checked first, so a paused fragment neither navigates nor sends a code, and
        // FilterResultRunnable skips populateList.
        if (!isResumed) {
            return true;
        }
        boolean terminate = false;
        // A null response, or one without an HTTP part, falls to the final else and is treated
        // like a 500.
        if (response != null && response.getBaseHttpResponse() != null) {
            // Maintenance is read from the response itself and tested before any status code, so
            // it wins over a 401 or a 503. A null, empty or whitespace-only server message is
            // replaced by the maintenance_message resource.
            if (response.isAppMaintenance()) {
                String message = response.getMessage() != null && !"".equals(response.getMessage().trim()) ? response.getMessage() : ResourceHelper.getSafeString(getActivity(), StringIds.maintenance_message);
                if (listener != null) {
                    listener.onNavigate(message,
                            ResourceHelper.getSafeString(getActivity(), StringIds.message_title_prefix) + " " + ResourceHelper.getSafeString(getActivity(), StringIds.message_title_suffix),
                            false,
                            true);
                }
                return true;
            }
            else if (response.getBaseHttpResponse().isAppExpired()) {
                if (listener != null) {
                    listener.onNavigate(ResourceHelper.getSafeString(getActivity(), StringIds.blocked_message),
                            ResourceHelper.getSafeString(getActivity(), StringIds.message_title_prefix) + " " + ResourceHelper.getSafeString(getActivity(), StringIds.message_title_suffix),
                            true,
                            true);
                }
                return true;
            }
            else if (response.getBaseHttpResponse().getResponseCode() == 400) {
                DebugLog.getInstance().logDebug("SA", "app --- 400");
                if (listener != null) {
                    terminate = true;
                }
            }
            else if (response.getBaseHttpResponse().getResponseCode() == 401) {
                DebugLog.getInstance().logDebug("SA", "app --- 401");
                if (listener != null) {
                    listener.onDismissFragment("SmartSearchOptionsFG");
                    listener.stopSession();
                }
                return true;
            }
            else if (response.getBaseHttpResponse().getResponseCode() == 503) {
                if (listener != null) {
                    listener.onCodeReceived(4);
                }
                return false;
            }
            else if (response.getBaseHttpResponse().getResponseCode() == 500) {
                if (listener != null) {
                    terminate = true;
                }
            }
            else {
                if (response.getBaseHttpResponse().getException() != null) {
                    if (response.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("socket") ||
                            response.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("interrupted")) {
                        if (listener != null) {
                            listener.onCodeReceived(4);
                        }
                        return false;
                    }
                    else {
                        if (listener != null) {
                            terminate = true;
                        }
                    }
                }
            }
        }
        else {
            if (listener != null) {
                terminate = true;
            }
        }
        // terminate is set only where listener is non-null, so this call needs no further check.
        if (terminate) {
            listener.onCodeReceived(2);
        }
        return false;
    }

    @Override
    public void onPause() {
        // handleResponseError and FilterResultCallback both read this flag; onResume sets it back.
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Only the flag is restored; a result dropped while the fragment was paused is not
        // requested again.
        isResumed = true;
        super.onResume();
    }

    /**
     * Passes this screen's tag to onDismissFragment, then reports an ExtendedSearchCriteria with empty
     * strings for the current filter type.
     */
    public void resetFilter() {
        // Run by the header's back button. The dismiss comes first and then the reset is reported;
        // both are skipped when there is no listener.
        if (listener != null) {
            listener.onDismissFragment("SearchFilterValuesFG");
        }

        int fiterType = 0;
        if (getArguments() != null) {
            fiterType = getArguments().getInt("filter_type", 0);
        }
        DebugLog.getInstance().logDebug("SFVFG", "cleanup --- mode:" + fiterType);

        ExtendedSearchCriteria result = new ExtendedSearchCriteria(
                "",
                "",
                true,
                fiterType);
        if (listener != null) {
            listener.onFeatureUpdated(result);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int fiterType = 0;
        if (getArguments() != null) {
            fiterType = getArguments().getInt("filter_type", 0);
        }

        // Types other than 4 are filled at once, since onCreateView has already created the list.
        // Type 4 starts a task whose callback chain later reaches populateList on the UI thread.
        if (fiterType != 4) {
            setupListView(fiterType, buildFilterItems(fiterType));
        }
        else {
            // resumes
            UserResumesTask rTask = new UserResumesTask("Retrieving R\u00e9sum\u00e9(s)",
                    new FilterResultCallback(this));
            // The request is built from the activity with the argument -1; the task reports back
            // through FilterResultCallback.
            final JobOrderRequest request = VosApi.createResumesByJobRequest(getActivity(), -1);
            rTask.execute(request);
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Because of this cast, a host that does not implement LoginHost makes onAttach throw a
        // ClassCastException.
        listener = (LoginHost) context;
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {

        // Here the type only chooses the header title; setupListView adds the rows later.
        int filterType = 0;
        if (getArguments() != null) {
            filterType = getArguments().getInt("filter_type", 0);
        }

        final RelativeLayout header = ViewFactory.createRowLayout(getActivity(),
                ViewIds.header_layout,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
                ViewFactory.getViewHeight(getActivity(), ViewIds.header_bar),
                View.NO_ID);

        header.addView(ViewFactory.createCenteredTextView(getActivity(),
                0,
                DrawableUtils.getHeaderStyle(getActivity()),
                getFilterTitle(filterType),
                0));
        // The back button calls resetFilter, not just a dismiss, so leaving the screen also
        // reports an empty criteria for the current type.
        header.addView(ViewFactory.createAccessibleButton(getActivity(),
                ResourceHelper.getSafeString(getActivity(), StringIds.back),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // clean filter UI
                        resetFilter();
                    }
                }));

        // The list is placed below the view with id header_divider, which is the accent line added
        // after the header.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        final ListView lv = new ListView(getActivity());
        lv.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        lv.setId(ViewIds.filter_values_list);
        lv.setLayoutParams(params);
        lv.setVisibility(View.INVISIBLE);

        final RelativeLayout mainLayout = ViewFactory.createColoredLayout(getActivity(),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // nothing
                    }
                },
                "SearchFilterValuesFG");
        mainLayout.addView(header);
        // The divider is 2 units scaled by the display scale. It takes the id header_divider that
        // the list's BELOW rule refers to.
        mainLayout.addView(ViewFactory.createSectionLayout(getActivity(), ViewIds.header_divider, ViewIds.header_layout,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.accent),
                DrawableUtils.scaleDimension(2, AppSettings.getInstance().getDisplayScale()),
                RelativeLayout.LayoutParams.MATCH_PARENT,
                null,
                false));
        mainLayout.addView(lv);
        return mainLayout;
    }
}

/*
 * Shows a modal listing three smart search options and turns each one on or off from the profile
 * flags the server returns. onCreateView builds the header, a decorative grid and a list with
 * default items. onActivityCreated then calls loadSmartSearchOptions, whose callback posts to the
 * handler, filters error responses through handleTaskResponse, stores the flags in AppSession and
 * marks each list item active by its rank. The resumed flag, set in onPause and onResume, stops
 * late results from touching a paused fragment. Closing always goes through the host's
 * onDismissFragment with the fragment's tag.
 */
package app.feedback.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.AppSession;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.document.fetch.ResultCallback;
import app.files.view.BaseFragment;
import app.job.task.ProfileFlagsTask;
import app.jobsearch.filter.SearchTemplate;
import app.menu.MenuStateListener;
import app.net.response.BaseResponse;
import app.results.adapter.OptionsAdapter;
import app.results.adapter.ThumbnailAdapter;
import app.search.response.SearchFlagsResponse;
import app.ui.layout.ViewFactory;
import app.ui.listeners.LoginHost;
import app.ui.listeners.MessageListener;
import app.ui.listeners.NavigationListener;
import app.vos.api.VosApi;

/**
 * The host activity must implement LoginHost, and also NavigationListener, MessageListener and
 * MenuStateListener, because the listener is cast to each of these.
 */
public class SmartSearchOptionsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * listener for user interaction events
     */
    protected LoginHost listener = null;
    /**
     * indicator of the fragment state
     */
    private boolean resumed = true;
    /**
     * class handler
     */
    private Handler handler = new Handler();

    /**
     * Function that composes the header bar shown above the options list.
     * Contains a close button and the title label
     */
    private RelativeLayout buildHeaderLayout(int themeColor) {
        /* layout parameters are prepared but not applied to any view */
        RelativeLayout.LayoutParams rrLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rrLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rrLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The right margin is 5 units scaled by the display scale from AppSettings.
        rrLayout.rightMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());

        // The row gets the id headerLayout, which both the list and the grid use in their BELOW
        // rule in onCreateView, so this id must not change.
        RelativeLayout viewLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.headerLayout, DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground), ViewFactory.getViewHeight(getActivity(), ViewIds.headerRow), View.NO_ID);

        // The button uses this fragment as its click listener, so taps reach onClick below.
        View closeButton = ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.closeLabel), this);
        // onClick recognises the button by this id and dismisses the fragment.
        closeButton.setId(ViewIds.closeButton);
        viewLayout.addView(closeButton);

        /* add title label */
        View labelTextValue = ViewFactory.createCenteredTextView(getActivity(), DrawableUtils.getThemeColor(getActivity()), DrawableUtils.getThemeColor(getContext()), ResourceHelper.getSafeString(getActivity(), StringIds.smartSearchTitle), DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
        viewLayout.addView(labelTextValue);

        DrawableUtils.setViewBackground(viewLayout, DrawableUtils.createGradientDrawableWithStroke(-1, -1, new int[]{DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground), DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground), DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground)}, new int[]{1, DrawableUtils.getColorSafe(getActivity(), ColorRes.borderColor), viewLayout.getWidth(), viewLayout.getHeight()}, true));

        return viewLayout;
    }

    /**
     * Builds the default list of the three search options
     */
    private ArrayList<SearchTemplate> buildOptionItems() {
        // Ranks 1, 2 and 3 are the keys the switch in loadSmartSearchOptions uses to pick each
        // item's enable rule, so a rank change must be made in both places.
        SearchTemplate item = new SearchTemplate();
        item.setRank(1);
        item.setName(ResourceHelper.getSafeString(getActivity(), StringIds.matchTitle));
        item.setDescription(ResourceHelper.getSafeString(getActivity(), StringIds.matchDescription));
        item.setCategory(ResourceHelper.getSafeString(getActivity(), StringIds.optionCategory));

        SearchTemplate item2 = new SearchTemplate();
        item2.setRank(2);
        item2.setName(ResourceHelper.getSafeString(getActivity(), StringIds.crowdTitle));
        item2.setDescription(ResourceHelper.getSafeString(getActivity(), StringIds.crowdDescription));
        item2.setCategory(ResourceHelper.getSafeString(getActivity(), StringIds.optionCategory));

        SearchTemplate item3 = new SearchTemplate();
        item3.setRank(3);
        item3.setName(ResourceHelper.getSafeString(getActivity(), StringIds.pathfinderTitle));
        item3.setDescription(ResourceHelper.getSafeString(getActivity(), StringIds.pathfinderDescription));
        item3.setCategory(ResourceHelper.getSafeString(getActivity(), StringIds.optionCategory));

        // Items are added in rank order, which is the order they show in the list until the flags
        // arrive and update their active state.
        ArrayList<SearchTemplate> options = new ArrayList<SearchTemplate>();
        options.add(item);
        options.add(item2);
        options.add(item3);

        return options;
    }

    /**
     * Handles the common error cases of the service response
     *
     * @param r The response from RequestService
     * @return true when the response was fully handled and further processing should stop
     */
    private boolean handleTaskResponse(BaseResponse r) {
        // A null response is logged as an empty string rather than calling toString on null.
        DebugLog.getInstance().logDebug("SSO_FG", "parseTaskResponse --- r:" + (r != null ? r.toString() : ""));
        // If the fragment paused after the result was posted, the response is treated as handled
        // so the caller stops before touching views or session state.
        if (!resumed) {
            return true;
        }

        // A response with no HTTP part skips every status check and goes to the final else, which
        // reports code 2.
        if (r != null && r.getBaseHttpResponse() != null) {
            // Maintenance is checked before any status code, so a maintenance response never
            // reaches the 400, 401, 500 or 503 branches.
            if (r.isAppMaintenance()) {
                String message = "";
                if (r.getMessage() != null) {
                    // A message that is only whitespace counts as missing, so the resource
                    // maintenance text is shown instead of a blank dialog.
                    if (!"".equals(r.getMessage().trim())) {
                        message = r.getMessage();
                    } else {
                        message = ResourceHelper.getSafeString(getActivity(), StringIds.maintenanceMessage);
                    }
                } else {
                    message = ResourceHelper.getSafeString(getActivity(), StringIds.maintenanceMessage);
                }

                NavigationListener navListener = (NavigationListener) listener;
                if (navListener != null) {
                    // The dialog title is the prefix string, a space, then the suffix string.
                    navListener.onNavigate(message, ResourceHelper.getSafeString(getActivity(), StringIds.messageTitlePrefix) + " " + ResourceHelper.getSafeString(getActivity(), StringIds.messageTitleSuffix), false, true);
                }

                // Returns true even without a navigation listener, so the maintenance case always
                // stops the caller.
                return true;
            } else if (r.getBaseHttpResponse().hasExpiredResponse()) {
                /* navigate to back with message */
                NavigationListener navListener = (NavigationListener) listener;
                if (navListener != null) {
                    String message = ResourceHelper.getSafeString(getActivity(), StringIds.updateRequiredMessage);
                    // Uses the same title as the maintenance case, but passes true as the third
                    // argument where maintenance passes false.
                    navListener.onNavigate(message, ResourceHelper.getSafeString(getActivity(), StringIds.messageTitlePrefix) + " " + ResourceHelper.getSafeString(getActivity(), StringIds.messageTitleSuffix), true, true);
                }

                return true;
            } else if (r.getBaseHttpResponse().getResponseCode() == 400) {
                DebugLog.getInstance().logDebug("SSO_FG", "parseTaskResponse --- 400");
                MessageListener messageListener = (MessageListener) listener;
                // With no message listener the method returns false, and the caller goes on to
                // store the flags and update the list.
                if (messageListener == null) {
                    return false;
                }
                // Status 400 and 500, and exceptions other than socket or interrupt ones, all
                // report code 2.
                messageListener.onCodeReceived(2);
                return true;
            } else if (r.getBaseHttpResponse().getResponseCode() == 401) {
                DebugLog.getInstance().logDebug("SSO_FG", "parseTaskResponse --- 401");
                NavigationListener navListener = (NavigationListener) listener;
                if (navListener != null) {
                    // The fragment is dismissed first and the session is stopped afterwards.
                    navListener.onDismissFragment("SmartSearchOptionsFG");
                    navListener.stopSession();
                }

                // Returns true even with no navigation listener, so a 401 response never updates
                // the list.
                return true;
            } else if (r.getBaseHttpResponse().getResponseCode() == 503) {
                MessageListener messageListener = (MessageListener) listener;
                if (messageListener == null) {
                    return false;
                }
                // Status 503 reports code 4, the same code used for socket and interrupted
                // exceptions.
                messageListener.onCodeReceived(4);
                return true;
            } else if (r.getBaseHttpResponse().getResponseCode() == 500) {
                MessageListener messageListener = (MessageListener) listener;
                if (messageListener == null) {
                    return false;
                }
                messageListener.onCodeReceived(2);
                return true;
            } else {
                // When a status is not listed and there is no exception text, the response counts
                // as a success and false is returned.
                if (r.getBaseHttpResponse().getException() == null) {
                    return false;
                }
                // The test ignores case by lowercasing with Locale.US. For example,
                // "java.net.SocketTimeoutException" becomes "java.net.sockettimeoutexception",
                // which contains "socket", so code 4 is sent.
                if (r.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("socket") ||
                        r.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("interrupted")) {
                    /* error message received */
                    MessageListener messageListener = (MessageListener) listener;
                    if (messageListener == null) {
                        return false;
                    }
                    messageListener.onCodeReceived(4);
                    return true;
                } else {
                    MessageListener messageListener = (MessageListener) listener;
                    if (messageListener == null) {
                        return false;
                    }
                    messageListener.onCodeReceived(2);
                    return true;
                }
            }
        } else {
            /* error message received */
            MessageListener messageListener = (MessageListener) listener;
            // If no message listener is attached, false is returned without any report.
            if (messageListener == null) {
                return false;
            }
            messageListener.onCodeReceived(2);
        }

        // Reaching here means either nothing was recognised or a missing response was already
        // reported. Either way false lets the caller go on to store the flags and update the list.
        return false;
    }

    /**
     * Fetches the profile flags and enables the options the profile qualifies for
     */
    private void loadSmartSearchOptions() {
        // Each call creates and runs a new task, so reload triggers a new request and a new update
        // of the list.
        ProfileFlagsTask flagsTask = new ProfileFlagsTask(new ResultCallback<SearchFlagsResponse>() {

            @Override
            public void onSuccess(final SearchFlagsResponse response) {
                // Results that arrive while paused are dropped here, before anything is posted.
                if (handler != null && resumed) {
                    // The no-argument Handler is bound to the looper of the thread that built the
                    // fragment, so the list is updated on that thread.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // This state change runs before the error check, so it happens on
                            // every success result, error responses included.
                            if (listener != null) {
                                ((MenuStateListener) listener).onStateChanged(false, false, "");
                            }

                            // A true result means an error path already handled the response, so
                            // the flags are neither stored nor applied.
                            if (handleTaskResponse(response)) {
                                return;
                            }

                            DebugLog.getInstance().logDebug("SSOFG", "onProcessFinished --- service response:" + (response != null ? response.toString() : ""));

                            // The flags stay in AppSession, where SmartSearchValidationFragment
                            // reads them to list the missing fields.
                            AppSession.getInstance().setSearchFlags(response);

                            boolean enableMatch = false;
                            // The match option needs all four of these flags. For example, zip,
                            // salary range and education level set but no industry employment
                            // history gives enableMatch false.
                            if (response != null && response.getHasZip() && response.getHasSalaryRange() && response.getHasEduLevel() && response.getHasIndEmpHistory()) {
                                enableMatch = true;
                            }

                            boolean enableCrowd = false;
                            // The crowd option needs five flags. This set differs from the match
                            // option: it adds job-looking and occupation code and drops industry
                            // employment history.
                            if (response != null && response.getHasEduLevel() && response.getHasZip() && response.getHasSalaryRange() && response.getHasJobLooking() && response.getHasOnetCode()) {
                                enableCrowd = true;
                            }

                            boolean enableFinder = false;
                            // Pathfinder needs only the occupation code. A response with just that
                            // flag set turns on rank 3 and leaves ranks 1 and 2 off.
                            if (response != null && response.getHasOnetCode()) {
                                enableFinder = true;
                            }

                            // If the view has been destroyed or has no list, the flags are still
                            // stored but no item changes.
                            if (getView() != null && getView().findViewById(ViewIds.optionsList) != null) {
                                ListView list = (ListView) getView().findViewById(ViewIds.optionsList);
                                // Items are updated only when the adapter is an OptionsAdapter,
                                // which is the type onCreateView installs.
                                if (list.getAdapter() != null && list.getAdapter() instanceof OptionsAdapter) {
                                    // Items are changed in place inside the adapter, and a single
                                    // notifyDataSetChanged after the loop redraws the rows.
                                    if (list.getAdapter().getCount() > 0) {
                                        for (int i = 0; i < list.getAdapter().getCount(); i++) {
                                            if (list.getAdapter().getItem(i) != null && list.getAdapter().getItem(i) instanceof SearchTemplate) {
                                                SearchTemplate option = ((SearchTemplate)list.getAdapter().getItem(i));

                                                // Items whose rank is not 1, 2 or 3 keep their
                                                // current active state.
                                                switch (option.getRank()) {
                                                    case 1: {
                                                        DebugLog.getInstance().logDebug("SSOFG", "onProcessFinished --- MATCH_TYPE:" + enableMatch);
                                                        option.setActive(enableMatch);
                                                        break;
                                                    }
                                                    case 2: {
                                                        DebugLog.getInstance().logDebug("SSOFG", "onProcessFinished --- CROWD_TYPE:" + enableCrowd);
                                                        option.setActive(enableCrowd);
                                                        break;
                                                    }
                                                    case 3: {
                                                        DebugLog.getInstance().logDebug("SSOFG", "onProcessFinished --- PATHFINDER_TYPE:" + enableFinder);
                                                        option.setActive(enableFinder);
                                                        break;
                                                    }
                                                    default:
                                                        break;
                                                }
                                            }
                                        }

                                        ((OptionsAdapter)list.getAdapter()).notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure the list is left unchanged, and only the menu state is updated with
                // the message, or with an empty string when the message is null.
                if (listener != null) {
                    ((MenuStateListener) listener).onStateChanged(true, true, (message != null ? message : ""));
                }
            }
        });

        // The request is built from the current activity, so this must run while the fragment is
        // attached.
        flagsTask.execute(VosApi.createSearchTypeRequest(getActivity(), 0));
    }

    @Override
    public void onPause() {
        // Clearing the flag first makes any callback that is already queued bail out in
        // handleTaskResponse.
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Setting the flag again lets later results update the list; results dropped while paused
        // need reload to be fetched again.
        resumed = true;
        super.onResume();
    }

    /**
     * Notify toolbar (menu) to close modal
     */
    public void closeSmartSearchOptions() {
        // Sends the same tag that onCreateView puts on the root view.
        NavigationListener navListener = (NavigationListener) listener;
        if (navListener != null) {
            navListener.onDismissFragment("SmartSearchOptionsFG");
        }
    }

    public void reload() {
        // Public entry point that asks for the flags again and updates the existing list.
        loadSmartSearchOptions();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, after onCreateView, so the list with its default items
        // already exists when the result arrives.
        loadSmartSearchOptions();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the activity as the listener; the cast fails at once if the host does not
        // implement LoginHost.
        listener = (LoginHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout.LayoutParams listParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list is placed below the header by its id, so the header must be added to the same
        // RelativeLayout.
        listParam.addRule(RelativeLayout.BELOW, ViewIds.headerLayout);

        /* creates a listview */
        ListView list = new ListView(getActivity());
        // loadSmartSearchOptions finds the list again by this id.
        list.setId(ViewIds.optionsList);
        list.setLayoutParams(listParam);
        /* default list of options, updated once the profile flags arrive */
        list.setAdapter(new OptionsAdapter(getActivity(), buildOptionItems(), DrawableUtils.getThemeColor(getActivity())));

        // The empty click handler means a tap on the root layout does nothing.
        RelativeLayout rl = ViewFactory.createClickableLayout(getActivity(), DrawableUtils.getThemeColor(getActivity()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The themeColor argument is passed, but the header builder reads its colours itself.
        rl.addView(buildHeaderLayout(DrawableUtils.getThemeColor(getActivity())));

        if (getActivity() != null) {
            RelativeLayout.LayoutParams gridParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            gridParam.addRule(RelativeLayout.BELOW, ViewIds.headerLayout);

            GridView gridView = new GridView(getActivity());
            // A four-column grid backed by a fixed int array, placed below the header like the
            // list.
            gridView.setNumColumns(4);
            gridView.setLayoutParams(gridParam);
            gridView.setAdapter(new ThumbnailAdapter(getActivity(), new int[]{0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1}, false));
            gridView.setFocusable(false);
            // The grid and all its children are hidden from accessibility services and cannot take
            // focus, so only the list is read out.
            gridView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            rl.addView(gridView);
        }

        // The list is added after the grid, and RelativeLayout draws later children on top, so the
        // list sits over the grid.
        rl.addView(list);
        // Matches the tag passed to onDismissFragment when closing.
        rl.setTag("SmartSearchOptionsFG");
        return rl;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Three close ids are accepted; only closeButton is set in this class.
        if (view.getId() == ViewIds.closeButton || view.getId() == ViewIds.closeIcon || view.getId() == ViewIds.closeContainer) {
            NavigationListener navListener = (NavigationListener) listener;
            if (navListener != null) {
                navListener.onDismissFragment("SmartSearchOptionsFG");
            }
        }
    }
}

/*
 * Shows, for one smart search option type, the profile fields that are still missing and lets the
 * user pick one. The type comes from the "validation_type" argument. loadValidationList reads the
 * flags stored in AppSession, builds a header row, one row per missing field and a final proceed
 * row, then makes the list visible. A tap on any row except the header passes that row's count to
 * the host's onConfirm.
 */
package app.feedback.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSession;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.jobsearch.filter.DefaultSearchOptions;
import app.jobsearch.filter.SearchOptions;
import app.results.adapter.DetailRowAdapter;
import app.search.response.SearchFlagsResponse;
import app.ui.layout.ViewFactory;
import app.ui.listeners.ConfirmListener;
import app.ui.listeners.LoginHost;
import app.ui.listeners.NavigationListener;

/**
 * Fragment implementation to communicate with user about missing information for the search
 * option selected, and also allow user to fill the gap and land properly in the requested screen
 */
public class SmartSearchValidationFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * load listener for user interaction events
     */
    private LoginHost listener;

    /**
     * Factory of the field options depending on the type of modal needed
     */
    private ArrayList<SearchOptions> buildValidationItems(int optionType) {
        // Flags saved by SmartSearchOptionsFragment are used when present. Otherwise a freshly
        // constructed SearchFlagsResponse is used, so the getters below need no null checks.
        SearchFlagsResponse flags = null;
        if (AppSession.getInstance().getSearchFlags() != null) {
            flags = AppSession.getInstance().getSearchFlags();
        } else {
            flags = new SearchFlagsResponse();
        }

        /* add the header row */
        ArrayList<SearchOptions> optionItems = new ArrayList<>();
        // The header row always comes first. onItemClick ignores it because it is a
        // DefaultSearchOptions.
        optionItems.add(new DefaultSearchOptions(getHeaderTitle(optionType), ResourceHelper.getSafeString(getActivity(), StringIds.validationSubtitle)));

        switch (optionType) {
            // Type 2 checks job-looking, occupation code, education, salary and geo code, in that
            // order, and adds one row for each flag that is false.
            case 2: {
                if (!flags.getHasJobLooking()) {
                    optionItems.add(new SearchOptions(optionType, getItemLabel(1), 1));
                }

                if (!flags.getHasOnetCode()) {
                    optionItems.add(new SearchOptions(optionType, getItemLabel(2), 2));
                }

                if (!flags.getHasEduLevel()) {
                    optionItems.add(new SearchOptions(optionType, getItemLabel(3), 3));
                }

                if (!flags.getHasSalaryRange()) {
                    optionItems.add(new SearchOptions(optionType, getItemLabel(4), 4));
                }

                if (!flags.getHasGeoCode()) {
                    optionItems.add(new SearchOptions(optionType, getItemLabel(5), 5));
                }
                break;
            }
            // Type 1 checks zip, salary range, education level and industry employment history,
            // using field codes 6, 4, 3 and 8.
            case 1: {
                if (!flags.getHasZip()) {
                    optionItems.add(new SearchOptions(optionType, getItemLabel(6), 6));
                }

                if (!flags.getHasSalaryRange()) {
                    optionItems.add(new SearchOptions(optionType, getItemLabel(4), 4));
                }

                if (!flags.getHasEduLevel()) {
                    optionItems.add(new SearchOptions(optionType, getItemLabel(3), 3));
                }

                if (!flags.getHasIndEmpHistory()) {
                    optionItems.add(new SearchOptions(optionType, getItemLabel(8), 8));
                }
                break;
            }
            // Type 3 reports a missing zip with field code 7 rather than 6, so the row gets a
            // different label.
            case 3: {
                if (!flags.getHasZip()) {
                    optionItems.add(new SearchOptions(optionType, getItemLabel(7), 7));
                }

                if (!flags.getHasOnetCode()) {
                    optionItems.add(new SearchOptions(optionType, getItemLabel(2), 2));
                }
                break;
            }
            // Any other type, including 0 when no argument was given, adds no field rows, so only
            // the header and the proceed row appear.
            default:
                break;
        }

        // The proceed row with code 9 is always added last, whatever fields are missing.
        optionItems.add(new SearchOptions(optionType, getItemLabel(9), 9));
        return optionItems;
    }

    /**
     * Factory of the title to be displayed over the options list
     */
    private String getHeaderTitle(int optionType) {
        // Unknown option types get an empty title.
        String out = "";
        switch (optionType) {
            case 1: {
                out = ResourceHelper.getSafeString(getActivity(), StringIds.matchTitle);
                break;
            }
            case 2: {
                out = ResourceHelper.getSafeString(getActivity(), StringIds.crowdTitle);
                break;
            }
            case 3: {
                out = ResourceHelper.getSafeString(getActivity(), StringIds.pathfinderTitle);
                break;
            }
            default: {
                break;
            }
        }

        return out;
    }

    /**
     * Label of the row for the given missing field type
     */
    private String getItemLabel(int fieldCode) {
        // Each field code maps to one label string; codes outside 1 to 9 get an empty label.
        String out = "";
        switch (fieldCode) {
            case 1: {
                out = ResourceHelper.getSafeString(getActivity(), StringIds.jobTitleLabel);
                break;
            }
            case 2: {
                out = ResourceHelper.getSafeString(getActivity(), StringIds.socLabel);
                break;
            }
            case 3: {
                out = ResourceHelper.getSafeString(getActivity(), StringIds.educationLevelLabel);
                break;
            }
            case 4: {
                out = ResourceHelper.getSafeString(getActivity(), StringIds.salaryLabel);
                break;
            }
            case 5: {
                out = ResourceHelper.getSafeString(getActivity(), StringIds.areaLabel);
                break;
            }
            case 6: {
                out = ResourceHelper.getSafeString(getActivity(), StringIds.zipLabel);
                break;
            }
            case 7: {
                out = ResourceHelper.getSafeString(getActivity(), StringIds.withinLabel);
                break;
            }
            case 8: {
                out = ResourceHelper.getSafeString(getActivity(), StringIds.roleLabel);
                break;
            }
            case 9: {
                out = ResourceHelper.getSafeString(getActivity(), StringIds.proceedLabel);
                break;
            }
            default:
                break;
        }

        return out;
    }

    public void closeValidation() {
        // Dismisses using the same tag that onCreateView gives the colored layout.
        NavigationListener navListener = (NavigationListener) listener;
        if (navListener != null) {
            navListener.onDismissFragment("SmartSearchValidationFG");
        }
    }

    public void loadValidationList() {
        // With no arguments, or no "validation_type" key, the type is 0.
        int optionType = 0;
        if (getArguments() != null) {
            optionType = getArguments().getInt("validation_type", 0);
        }

        // Does nothing until the view exists, so the first call has to come after onCreateView.
        if (getView() != null && getView().findViewById(ViewIds.optionsList) != null) {
            ListView list = (ListView) getView().findViewById(ViewIds.optionsList);
            // A new adapter is built on each call, so calling again picks up flags that AppSession
            // has updated since.
            list.setAdapter(new DetailRowAdapter(getActivity(), buildValidationItems(optionType)));
            list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The content is built from stored state alone, so nothing waits on the network.
        super.onActivityCreated(savedInstanceState);
        /* NO ONGOING ASYNC TASK ACTION, RENDER CONTENT AND QUIT */
        loadValidationList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement LoginHost, and also NavigationListener and ConfirmListener for
        // the casts elsewhere.
        listener = (LoginHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout.LayoutParams parameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        ListView list = new ListView(getActivity());
        list.setOnItemClickListener(this);

        list.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
        list.setId(ViewIds.optionsList);
        list.setLayoutParams(parameters);
        // The list stays invisible until loadValidationList fills it, so an empty list is never
        // shown.
        list.setVisibility(View.INVISIBLE);

        // The tag passed here matches the tag that closeValidation sends to onDismissFragment.
        RelativeLayout coloredLayout = ViewFactory.createColoredLayout(getActivity(), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, "SmartSearchValidationFG");

        coloredLayout.addView(list);
        return coloredLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on a null item, or on a list with no adapter, are ignored.
        if (parent == null || parent.getAdapter() == null || parent.getAdapter().getItem(position) == null) {
            return;
        }

        // The header check runs first, so header rows are only logged and never sent to onConfirm.
        if (parent.getAdapter().getItem(position) instanceof DefaultSearchOptions) {
            /* do nothing */
            DebugLog.getInstance().logDebug("SSVFG", "onItemClick --- header should not be active, ignore");
        } else if (parent.getAdapter().getItem(position) instanceof SearchOptions) {
            /* send callback to launch new screen */
            SearchOptions option = (SearchOptions) parent.getAdapter().getItem(position);

            ConfirmListener confirmListener = (ConfirmListener) listener;
            if (confirmListener != null) {
                // Sends the row's getCount value to the host.
                confirmListener.onConfirm(option.getCount());
            }
        }
    }
}

/*
 * Shows the intake events in a list whose first row is a fixed action for creating a new event.
 * Each time the fragment resumes it asks the host to query events, and setEvents rebuilds the
 * adapter with the action row followed by the events. Tapping an event stores it as DataManager's
 * selected record and asks the host to navigate to module 1; EventDetailFragment reads that record
 * in onActivityCreated. The back button, header image and back text all take the back path, which
 * hides the keyboard and asks the host to close the screen.
 */
package app.field.intake.event;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.ui.listeners.NavigationListener;
import app.form.question.ActionItem;
import app.form.question.EventBase;
import app.form.question.IntakeEvent;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;
import app.profile.sync.DataManager;
import app.profile.sync.RegistrationView;
import app.ui.adapter.EntryAdapter;
import app.files.view.BaseFragment;

import java.util.ArrayList;

public class EventListFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Host activity cast in onAttach; it is also handed to each EntryAdapter.
     */
    private RegistrationView callback;
    /**
     * Host activity cast in onAttach; used only to navigate when an event row is tapped.
     */
    private NavigationListener host;

    public EventListFragment() {

        super();
    }

    @Override
    public void onResume() {

        // Queries again on every resume, including a return from another screen, so the list is
        // refreshed each time.
        super.onResume();

        if (callback != null) {

            callback.queryEvents();
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onHardwareBackPressed() {

        DebugLog.getInstance().logDebug("FIELFG", "onHardwareActionDetected - START");
        super.onHardwareBackPressed();
        // The keyboard is hidden before the host is asked to close the screen.
        hideKeyboard();
        if (callback != null) {

            callback.closeScreen();
        }
    }

    /**
     * Row 0 is always the new-event ActionItem, so null or empty events still leave that single
     * row. A call made before the view exists, or after it is gone, is dropped.
     */
    public void setEvents(ArrayList<IntakeEvent> events) {

        DebugLog.getInstance().logDebug("FIELFG", "setEvents - START, events:" + (events != null ? events.size() : ""));
        if (getActivity() == null || getView() == null ||
                getView().findViewById(ViewIds.event_list) == null) {

            return;
        }

        ListView listView = (ListView) getView().findViewById(ViewIds.event_list);
        ArrayList<EventBase> listItems = new ArrayList<>();
        listItems.add(new ActionItem(0, ResourceHelper.getSafeString(getActivity(), StringIds.new_event_label)));
        if (events != null && events.size() > 0) {

            listItems.addAll(events);
        }

        // A new adapter is built on each call rather than updating the old one.
        listView.setAdapter(new EntryAdapter(getActivity(),
                listItems, callback));
    }

    @SuppressWarnings("RedundantSuppression, unused")
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Both casts throw ClassCastException unless the context implements NavigationListener and
        // RegistrationView.
        host = (NavigationListener) context;
        callback = (RegistrationView) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds a header bar with a back button and a centred banner image, a divider line, and a
        // list filling the space below the divider. The list starts with an empty adapter until
        // setEvents fills it.
        int padding = AppSettings.getInstance().getMargin();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        RelativeLayout vw = ViewFactory.createRowLayout(getActivity(),
                ViewIds.header_bar, DrawableUtils.getColorSafe(getActivity(), ColorRes.screen_background), padding, View.NO_ID);
        vw.addView(ViewFactory.createAccessibleButton(getActivity(),
                ResourceHelper.getSafeString(getActivity(), StringIds.back_label),
                this));
        vw.addView(ViewFactory.createBannerImage(getActivity(),
                 0, lp));

        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);

        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.screen_background));
        listView.setAdapter(new EntryAdapter(getActivity(), new ArrayList<>(), callback));
        listView.setId(ViewIds.event_list);
        listView.setLayoutParams(listLayoutParams);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (parent == null ||
                        parent.getAdapter() == null ||
                        !(parent.getAdapter() instanceof EntryAdapter)) {

                    return;
                }

                // A tap on the action row is only logged; this listener starts nothing for it.
                if (parent.getItemAtPosition(position) != null &&
                        parent.getItemAtPosition(position) instanceof ActionItem) {

                    DebugLog.getInstance().logDebug("FdInEvFG", "onItemClick --- use onclick event");

                } else if (parent.getItemAtPosition(position) != null &&
                        parent.getItemAtPosition(position) instanceof IntakeEvent) {

                    DebugLog.getInstance().logDebug("FdInEvFG", "onItemClick --- view intake event criteria and details");

                    IntakeEvent intakeEvent = (IntakeEvent) parent.getItemAtPosition(position);
                    // The selection is stored before navigating so the detail screen finds it when
                    // it loads.
                    DataManager.getInstance().setSelectedRecord(intakeEvent);
                    if (host != null) {

                        host.navigateToModule("FieldIntakeEventListFG", 1);
                    }
                }
            }
        });

        RelativeLayout layout = ViewFactory.createColoredLayout(getActivity(),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.container_background), null, null);
        layout.addView(vw);
        layout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.header_divider, ViewIds.header_bar));
        layout.addView(listView);

        return layout;
    }

    @Override
    public void onClick(View v) {

        DebugLog.getInstance().logDebug("FIELFG", "onClick - START");
        if (v == null) {

            return;
        }

        if (v.getId() == ViewIds.back_button ||
                v.getId() == ViewIds.header_image ||
                v.getId() == ViewIds.back_text) {

            onHardwareBackPressed();
        }
    }
}

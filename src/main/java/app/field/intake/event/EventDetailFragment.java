/*
 * Shows one intake event as a list of labelled entries, either blank for a new event or filled
 * from the record that DataManager holds as selected. onCreateView builds the header bar and the
 * list with an empty EntryListAdapter, and onActivityCreated then replaces that adapter through
 * setEventListData. The adapter's ScreenCallback calls back into this fragment. onDismiss gathers
 * the answers into a new IntakeEvent for the host, onStateChanged submits or edits a registrant
 * row, and showMessage adds a record under eventKey. Tapping the city, county or state entry asks
 * the host for a picker, and updateEventDataEntry writes a supplied value into the matching entry
 * and the adapter's answers. Entry ids double as answer keys, so the ids built in setEventListData
 * must match those read in collectEventData and updateEventDataEntry.
 */
package app.field.intake.event;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.ui.listeners.NavigationListener;
import app.form.question.CacheTriple;
import app.form.question.EntryItem;
import app.form.question.EventBase;
import app.form.question.GroupRow;
import app.form.question.HeaderItem;
import app.form.question.IntakeEvent;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;
import app.form.lang.RegistrationRecord;
import app.profile.sync.DataManager;
import app.profile.sync.RegistrationView;
import app.profile.sync.ScreenCallback;
import app.ui.adapter.EntryListAdapter;
import app.files.view.BaseFragment;

import java.util.ArrayList;

public class EventDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity cast in onAttach; every data action goes through it, and each use is
     * null-checked because it stays null until attach.
     */
    private RegistrationView callback;
    /**
     * Host activity cast in onAttach; used here only to navigate when back is pressed.
     */
    private NavigationListener host;
    /**
     * True for a new event; setEventListData clears it when the event has a title, and the item
     * click listener checks it before asking for any picker.
     */
    private boolean itemClickEnabled;

    /**
     * Key under which showMessage files added registrant records; null until setEventListData sets
     * it to the event key, the timestamp as text, or "".
     */
    private String eventKey;

    public EventDetailFragment() {

        super();

        itemClickEnabled = true;
        eventKey = null;
    }

    /**
     * Turns the current answers into a new IntakeEvent and hands it to callback.createFieldEvent;
     * any missing view, adapter or answers ends the call silently.
     */
    private void collectEventData() {

        if (getActivity() == null || getView() == null ||
                getView().findViewById(ViewIds.event_list) == null) {

            return;
        }

        ListView listView = (ListView) getView().findViewById(ViewIds.event_list);
        // The empty adapter installed by onCreateView lands here, so nothing is saved before
        // setEventListData has run.
        if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {

            return;
        }

        if (!(listView.getAdapter() instanceof EntryListAdapter)) {

            return;
        }

        // Answers are keyed by entry id, the same ids given to the EntryItems in setEventListData
        // (2 title, 3 organizer, 4 location, 6 to 10 location parts).
        SparseArray<String> answers = ((EntryListAdapter) listView.getAdapter()).getAnswers();
        if (answers == null || answers.size() == 0) {

            return;
        }

        // One timestamp feeds both the timestamp and the id, so for a time t the id is exactly
        // String.valueOf(t).
        long timestamp = System.currentTimeMillis();

        IntakeEvent event = new IntakeEvent();
        // SparseArray.get with a default returns "" for an absent key, so every setter here
        // receives a non-null string.
        event.setOrganizer(answers.get(3, ""));
        event.setTimestamp(timestamp);
        event.setId(String.valueOf(timestamp));
        event.setTitle(answers.get(2, ""));
        event.setLocation(answers.get(4, ""));
        event.setCounty(answers.get(6, ""));
        event.setCity(answers.get(7, ""));
        event.setState(answers.get(8, ""));
        event.setZip(answers.get(9, ""));
        event.setCountry(answers.get(10, ""));

        // An invalid event is only logged and dropped; callback is never called and the user gets
        // no message from this method.
        if (!event.isValid()) {

            DebugLog.getInstance().logDebug("FIED_FG", "collectEventData --- event:" + event.toString());

            return;
        }

        // The key is built only after validation and after all fields are set, since buildKey runs
        // on the filled event.
        event.setKey(event.buildKey());

        if (callback != null) {

            callback.createFieldEvent(event);
        }
    }

    /**
     * Returns a CacheTriple of the given id, "" and that entry's value for the first EntryItem
     * with a matching id. It returns null when the view or adapter is missing or empty, when
     * itemId is -1, or when no entry matches.
     */
    private CacheTriple getResourceIdentifier(int itemId) {

        if (getActivity() == null || getView() == null ||
                getView().findViewById(ViewIds.event_list) == null ||
                itemId == -1) {

            return null;
        }

        String value;
        CacheTriple cacheTriple;
        ListView listView = (ListView) getView().findViewById(ViewIds.event_list);

        if (listView.getAdapter() == null || listView.getAdapter().getCount() <= 0) {

            return null;
        }

        if (!(listView.getAdapter() instanceof EntryListAdapter)) {

            return null;
        }

        EntryListAdapter adapter = (EntryListAdapter) listView.getAdapter();
        // Linear scan in list order; headers and GroupRow rows fail the EntryItem check and are
        // skipped.
        for (int i = 0; i < adapter.getCount(); i++) {

            if (adapter.getItem(i) == null ||
                    !(adapter.getItem(i) instanceof EntryItem)) {

                continue;
            }

            EntryItem item = (EntryItem) adapter.getItem(i);
            if (item.getId() != itemId) {

                continue;
            }

            // A null entry value becomes "", so the triple never carries null as its value.
            value = item.getValue() != null ? item.getValue() : "";
            cacheTriple = new CacheTriple(itemId, "", value);
            DebugLog.getInstance().logDebug("FEDFG", "getIdentifier --- resource Identifier:" + cacheTriple.toString());

            return cacheTriple;
        }

        return null;
    }

    /**
     * Acts only on GroupRow rows that hold a record. submit picks validating and
     * submitting the record over editing it. Other rows, out-of-range positions and a missing callback do
     * nothing.
     */
    private void dispatchRegistrantAction(boolean submit, int position) {

        if (getActivity() == null || getView() == null ||
                getView().findViewById(ViewIds.event_list) == null) {

            return;
        }

        ListView listView = (ListView) getView().findViewById(ViewIds.event_list);
        if (listView.getAdapter() == null) {

            return;
        }

        if (!(listView.getAdapter() instanceof EntryListAdapter)) {

            return;
        }

        // The position is checked against the list count before getItem is called with it.
        if (position < 0 || position >= listView.getCount()) {

            return;
        }

        if (listView.getAdapter().getItem(position) == null ||
                !(listView.getAdapter().getItem(position) instanceof GroupRow)) {

            return;
        }

        GroupRow selectedRec = (GroupRow) listView.getAdapter().getItem(position);
        if (selectedRec.getRecord() == null) {

            return;
        }

        // The submit branch returns, so one call either validates or edits and never does both.
        if (submit) {

            if (callback != null) {

                callback.validateRegInput(selectedRec.getRecord());
            }

            return;
        }

        if (callback != null) {

            callback.editRegistrationRecord(selectedRec.getRecord());
        }
    }

    /**
     * Rebuilds the list for an event. A null event becomes a blank IntakeEvent, and a blank title
     * marks it as new. An existing event shows its title, becomes read-only and lists its
     * registrants. A new event ends with the save header (id 12).
     */
    private void setEventListData(IntakeEvent event) {

        DebugLog.getInstance().logDebug("FIED_FG", "setEventListData --- START");

        if (getActivity() == null || getView() == null ||
                getView().findViewById(ViewIds.event_list) == null) {

            return;
        }

        if (event == null) {

            DebugLog.getInstance().logDebug("FIED_FG", "setEventListData --- need a new instance");

            event = new IntakeEvent();
        }

        // Network state is read once here and passed to the adapter; it is not refreshed until
        // this method runs again.
        boolean allowNetwork = DeviceHelper.isNetworkConnected(getActivity());
        boolean showHeaderLabel;

        showHeaderLabel = event.getTitle() != null && !"".equals(event.getTitle().trim());
        if (showHeaderLabel &&
                getView().findViewById(ViewIds.event_title) != null &&
                getView().findViewById(ViewIds.event_title) instanceof TextView) {

            DebugLog.getInstance().logDebug("FIED_FG", "setEventListData --- set event title label with existing event data:" + event.toString());
            ((TextView) getView().findViewById(ViewIds.event_title)).setText(event.getTitle());

        }

        // Precedence is non-blank key, then positive timestamp as text, then "". For example, key
        // "  " with timestamp 42 gives "42".
        eventKey = event.getKey() != null && !"".equals(event.getKey().trim()) ?
                event.getKey() : event.getTimestamp() > 0 ? String.valueOf(event.getTimestamp()) : "";

        // an existing event is shown read-only
        itemClickEnabled = !showHeaderLabel;

        // Ids 1 and 5 are headers and ids 2 to 4 and 6 to 10 are entries; collectEventData and
        // updateEventDataEntry look entries up by these exact numbers.
        ArrayList<EventBase> listItems = new ArrayList<>();
        listItems.add(new HeaderItem(1, ResourceHelper.getSafeString(getActivity(), StringIds.event_info_header)));
        listItems.add(new EntryItem(2, EntryItem.getLabel(getActivity(), 2), event.getTitle() != null ? event.getTitle() : ""));
        listItems.add(new EntryItem(3, EntryItem.getLabel(getActivity(), 3), event.getOrganizer() != null ? event.getOrganizer() : ""));
        listItems.add(new EntryItem(4, EntryItem.getLabel(getActivity(), 4), event.getLocation() != null ? event.getLocation() : ""));
        listItems.add(new HeaderItem(5, ResourceHelper.getSafeString(getActivity(), StringIds.event_location_header)));
        listItems.add(new EntryItem(6, EntryItem.getLabel(getActivity(), 6), event.getCounty() != null ? event.getCounty() : ""));
        listItems.add(new EntryItem(7, EntryItem.getLabel(getActivity(), 7), event.getCity() != null ? event.getCity() : ""));
        listItems.add(new EntryItem(8, EntryItem.getLabel(getActivity(), 8), event.getState() != null ? event.getState() : ""));
        listItems.add(new EntryItem(9, EntryItem.getLabel(getActivity(), 9), event.getZip() != null ? event.getZip() : ""));
        listItems.add(new EntryItem(10, EntryItem.getLabel(getActivity(), 10), event.getCountry() != null ? event.getCountry() : ""));
        if (showHeaderLabel) {

            DebugLog.getInstance().logDebug("FIED_FG", "setEventListData --- existing event");

            // Header 11 carries the non-blank key or "", and the positive timestamp or 0.
            HeaderItem headerItem = new HeaderItem(11, ResourceHelper.getSafeString(getActivity(), StringIds.event_registrants_header),
                    event.getKey() != null && !"".equals(event.getKey().trim()) ? event.getKey() : "",
                    event.getTimestamp() > 0 ? event.getTimestamp() : 0);
            listItems.add(headerItem);

            if (event.getRegistrants() != null && event.getRegistrants().size() > 0) {

                DebugLog.getInstance().logDebug("FIED_FG", "setEventListData --- has registrants");

                // Null records are skipped; each other record becomes one GroupRow, which
                // dispatchRegistrantAction later finds again by list position.
                for (RegistrationRecord record : event.getRegistrants()) {

                    if (record == null) {

                        continue;
                    }

                    GroupRow groupRow = new GroupRow(record);
                    DebugLog.getInstance().logDebug("FIED_FG", "setEventListData --- add individual record:" + groupRow.toString());

                    listItems.add(groupRow);
                }
            }

        } else {

            DebugLog.getInstance().logDebug("FIED_FG", "setEventListData --- " + "EVENT_DATA_SAVE");

            listItems.add(new HeaderItem(12, ResourceHelper.getSafeString(getActivity(), StringIds.save_event_label)));
        }

        SparseArray<String> defaultAnswers = EntryItem.buildValues(getActivity(), event);

        ListView listView = (ListView) getView().findViewById(ViewIds.event_list);
        // Replaces the adapter from onCreateView with one holding the built items, the same
        // callback routing, the read-only flag and the network flag.
        listView.setAdapter(new EntryListAdapter(getActivity(),
                listItems,
                defaultAnswers,
                new ScreenCallback() {

                    @Override
                    public void showMessage(String details) {

                        if (callback != null) {

                            callback.addIndividualRecord(details, eventKey);
                        }
                    }

                    @Override
                    public void onStateChanged(boolean submit, int position) {

                        dispatchRegistrantAction(submit, position);
                    }

                    @Override
                    public void onDismiss() {

                        collectEventData();
                    }
                },
                itemClickEnabled, allowNetwork));
    }

    @SuppressWarnings("unused")
    @Override
    public void onHardwareBackPressed() {

        super.onHardwareBackPressed();

        if (host != null) {

            host.navigateToModule("FieldIntakeEventDetailFG", 0);
        }
    }

    @SuppressWarnings("unused")
    public void updateEventDataEntry(int optionId, String target) {

        DebugLog.getInstance().logDebug("FIED_FG", "updateEventDataEntry --- START"
                + ", inputOption:" + (target != null ? target : "")
                + ", dataType:" + optionId);

        if (getActivity() == null || getView() == null ||
                getView().findViewById(ViewIds.event_list) == null) {

            return;
        }

        int eventTarget;
        ListView listView = (ListView) getView().findViewById(ViewIds.event_list);

        // map the option type to the list entry it fills
        switch (optionId) {

            case 3:
                eventTarget = 3;
                break;

            case 11:
                eventTarget = 7;
                break;

            case 10:
                eventTarget = 8;
                break;

            case 12:
                eventTarget = 6;
                break;

            default:
                eventTarget = -1;
        }

        if (eventTarget == -1) {

            return;
        }

        DebugLog.getInstance().logDebug("FIED_FG", "updateEventDataEntry --- update");

        if (listView.getAdapter() == null || listView.getAdapter().getCount() <= 0) {

            return;
        }

        if (!(listView.getAdapter() instanceof EntryListAdapter)) {

            return;
        }

        EntryListAdapter adapter = (EntryListAdapter) listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {

            if (adapter.getItem(i) == null ||
                    !(adapter.getItem(i) instanceof EntryItem)) {

                continue;
            }

            EntryItem item = (EntryItem) adapter.getItem(i);
            if (item.getId() != eventTarget) {

                continue;
            }

            // A null target becomes "", so both the entry and the answers get a non-null string.
            target = target != null ? target : "";
            item.setValue(target);
            // Stops at the first matching entry; ids are unique in the list built by
            // setEventListData.
            break;
        }

        // The answers are updated even when no matching entry was found, and collectEventData
        // reads only these answers.
        if (adapter.getAnswers() != null) {

            adapter.getAnswers().put(eventTarget, target != null ? target : "");
        }

        // Redraws the rows so the changed entry value shows at once.
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("RedundantSuppression, unused")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        IntakeEvent event = DataManager.getInstance().getSelectedRecord();
        setEventListData(event);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        host = (NavigationListener) context;
        callback = (RegistrationView) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int padding = AppSettings.getInstance().getMargin();

        RelativeLayout vw = ViewFactory.createRowLayout(getActivity(),
                ViewIds.header_bar, DrawableUtils.getColorSafe(getActivity(), ColorRes.screen_background), padding, View.NO_ID);
        vw.addView(ViewFactory.createAccessibleButton(getActivity(),
                ResourceHelper.getSafeString(getActivity(), StringIds.back_label),
                this));
        // A new event keeps this label; setEventListData shows an existing event's title in it.
        ViewFactory.addDividerWithLabel(getActivity(), vw, "New Event");

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // ViewIds.header_divider is the id given to the divider line added at the end of this
        // method, so the list sits under it.
        lp.addRule(RelativeLayout.BELOW, ViewIds.header_divider);

        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.screen_background));
        listView.setId(ViewIds.event_list);
        listView.setAdapter(new EntryListAdapter(getActivity(),
                new ArrayList<EventBase>(), new SparseArray<String>(),
                new ScreenCallback() {

                    @Override
                    public void showMessage(String details) {

                        if (callback != null) {

                            callback.addIndividualRecord(details, eventKey);
                        }
                    }

                    @Override
                    public void onStateChanged(boolean submit, int position) {

                        dispatchRegistrantAction(submit, position);
                    }

                    @Override
                    public void onDismiss() {

                        collectEventData();
                    }
                }, true));

        // The listener is set on the ListView itself, so it survives the adapter swap in
        // setEventListData.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Headers, GroupRow rows and taps on any other adapter type are ignored.
                if (parent == null || !(parent.getAdapter() instanceof EntryListAdapter) ||
                        parent.getItemAtPosition(position) == null ||
                        !(parent.getItemAtPosition(position) instanceof EntryItem)) {

                    return;
                }

                // This check comes after the type check, so on a read-only existing event no
                // picker is requested.
                if (!itemClickEnabled) {

                    return;
                }

                EntryItem choice = (EntryItem) parent.getItemAtPosition(position);
                switch (choice.getId()) {

                    // City (7) and county (6) request options (picker 8 cities, 9 counties)
                    // scoped by the code of the state entry (8). When that lookup gives null or "",
                    // the code falls back to default_state_code.
                    case 7:
                    case 6:

                        DebugLog.getInstance().logDebug("FIED_FG", "onItemClick --- choose location data --- " +
                                (choice.getId() == 7 ? "city" : "county"));

                        // Reads the state entry (8) to scope the city or county picker.
                        CacheTriple cacheTriple = getResourceIdentifier(8);
                        String stateCode = ResourceHelper.getSafeString(getActivity(), StringIds.default_state_code);
                        if (cacheTriple != null &&
                                cacheTriple.getSecondaryCache() != null &&
                                !"".equals(cacheTriple.getSecondaryCache())) {

                            stateCode = cacheTriple.getSecondaryCache();
                        }

                        if (callback != null) {

                            callback.selectIntakeDataEntries(choice.getId() == 7 ? 8 : 9, stateCode);
                        }

                        break;

                    // The state entry (8) requests the states (picker 10) unscoped, with "".
                    case 8:

                        DebugLog.getInstance().logDebug("FIED_FG", "onItemClick --- choose location data --- state");

                        if (callback != null) {

                            callback.selectIntakeDataEntries(10, "");
                        }

                        break;

                    // Every other entry only logs and requests nothing.
                    default:
                        DebugLog.getInstance().logDebug("FIED_FG", "onItemClick --- default");
                }
            }
        });
        listView.setLayoutParams(lp);

        RelativeLayout layout = ViewFactory.createColoredLayout(getActivity(),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.screen_background), null, null);
        // Children are added as bar, divider, then list; the list's BELOW rule refers to the
        // divider's id.
        layout.addView(vw);
        layout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.header_divider, ViewIds.header_bar));
        layout.addView(listView);

        return layout;
    }

    @SuppressWarnings("RedundantSuppression, unused")
    @Override
    public void onClick(View v) {

        if (v == null) {

            return;
        }

        if (v.getId() == ViewIds.back_button ||
                v.getId() == ViewIds.back_text) {

            onHardwareBackPressed();
        }
    }
}

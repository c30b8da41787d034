package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ViewIds;
import app.config.DatabaseFacade;
import app.form.lang.RegistrationRecord;
import app.form.question.EntryItem;
import app.form.question.GroupRow;
import app.form.question.HeaderItem;
import app.form.question.IntakeEvent;
import app.log.model.AnswerValue;
import app.profile.sync.DataManager;
import app.ui.adapter.EntryListAdapter;
import app.ui.dialog2.LoadingDialog;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Field intake in FieldIntakeActivity: the saved events, a new event with its state, county and
 * city picked from the asset lists, and the event opened again with its registrants; reached from
 * the start as staff through the app menu's field-intake row.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldIntakeTest {

    @Rule
    public final FromStart.Server server = new FromStart.Server();

    @After
    public void reset() {
        DatabaseFacade.close();
        DataManager.getInstance().setSelectedRecord(null);
    }

    /** Runs the main looper until the background work's result has been handled. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static ListView list(FieldIntakeActivity activity, String tag, int id) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    private static int position(ListView listView, int entryId) {
        Adapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof EntryItem && ((EntryItem) adapter.getItem(i)).getId() == entryId) {
                return i;
            }
        }
        return -1;
    }

    /** Taps an entry of the event screen, picks the named option in the list it opens, taps the list's Back. */
    private static void pick(FieldIntakeActivity activity, int entryId, String option) throws InterruptedException {
        ListView detail = list(activity, "FieldIntakeEventDetailFG", ViewIds.event_list);
        int pos = position(detail, entryId);
        detail.performItemClick(null, pos, pos);
        waitFor(() -> activity.hasModule("IntakeSelectLocFG")
                && list(activity, "IntakeSelectLocFG", ViewIds.location_list).getAdapter().getCount() > 0);
        ListView options = list(activity, "IntakeSelectLocFG", ViewIds.location_list);
        int found = -1;
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (option.equals(((AnswerValue) options.getAdapter().getItem(i)).getValue())) {
                found = i;
            }
        }
        assertTrue(option, found >= 0);
        options.performItemClick(null, found, found);
        View back = activity.getSupportFragmentManager().findFragmentByTag("IntakeSelectLocFG").getView().findViewById(ViewIds.relLabeledButton);
        assertEquals("Back", ((TextView) back.findViewById(ViewIds.txtLabeledButton)).getText().toString());
        back.performClick();
        waitFor(() -> !activity.hasModule("IntakeSelectLocFG"));
    }

    /** Each text of a row, its buttons' included, reads at 4.5:1 or better on the fill behind it. */
    private static void readable(View v) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0) {
            double contrast = FromStart.contrast((TextView) v);
            assertTrue(((TextView) v).getText() + " " + contrast, contrast >= 4.5);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            readable(((ViewGroup) v).getChildAt(i));
        }
    }

    private static String value(FieldIntakeActivity activity, int entryId) {
        ListView detail = list(activity, "FieldIntakeEventDetailFG", ViewIds.event_list);
        return ((EntryItem) detail.getAdapter().getItem(position(detail, entryId))).getValue();
    }

    @Test
    public void createsAnEventWithPickedLocationAndListsIt() throws Exception {
        // a database another test left open would be another test's file
        DatabaseFacade.close();
        FieldIntakeActivity activity = Robolectric.buildActivity(FieldIntakeActivity.class,
                FromStart.openFromMenu("staff", 24)).setup().get();
        // the saved events have loaded
        waitFor(() -> activity.hasModule("FieldIntakeEventListFG") && ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));

        // the "new event" row opens a blank event form
        activity.addFieldEvent();
        waitFor(() -> activity.hasModule("FieldIntakeEventDetailFG"));

        pick(activity, 8, "Illinois");
        assertEquals("Illinois", value(activity, 8));
        pick(activity, 6, "Cook");
        pick(activity, 7, "Chicago");
        assertEquals("Cook", value(activity, 6));
        assertEquals("Chicago", value(activity, 7));
        assertEquals("Illinois", value(activity, 8));

        // the title, the ZIP typed in its box, then the save row's button
        ListView detail = list(activity, "FieldIntakeEventDetailFG", ViewIds.event_list);
        ((EntryListAdapter) detail.getAdapter()).getAnswers().put(2, "Job fair downtown");
        ((EditText) detail.getAdapter().getView(position(detail, 9), null, detail).findViewById(ViewIds.labelText)).setText("60601");
        int save = detail.getAdapter().getCount() - 1;
        assertEquals(12, ((HeaderItem) detail.getAdapter().getItem(save)).getRowType());
        TextView saveButton = detail.getAdapter().getView(save, null, detail).findViewById(ViewIds.actionButton);
        assertEquals("Save Event", saveButton.getText().toString());
        readable(detail.getAdapter().getView(save, null, detail));
        saveButton.performClick();

        // saved, back on the list: the new-event row and the event
        waitFor(() -> activity.hasModule("FieldIntakeEventListFG")
                && list(activity, "FieldIntakeEventListFG", ViewIds.event_list).getAdapter().getCount() == 2);
        ListView events = list(activity, "FieldIntakeEventListFG", ViewIds.event_list);
        IntakeEvent saved = (IntakeEvent) events.getAdapter().getItem(1);
        assertEquals("Job fair downtown", saved.getTitle());
        assertEquals("Cook", saved.getCounty());
        assertEquals("Chicago", saved.getCity());
        assertEquals("Illinois", saved.getState());
        assertEquals("60601", saved.getZip());

        // a registration queued offline under the event shows when the event is opened
        RegistrationRecord record = new RegistrationRecord();
        record.getNameSection().setFirstName("Ana");
        record.getNameSection().setLastName("Diaz");
        record.setRegistrationId(saved.getKey());
        DatabaseFacade.addRegistrationRecord(activity, record);
        activity.queryEvents();
        waitFor(() -> ((IntakeEvent) list(activity, "FieldIntakeEventListFG", ViewIds.event_list).getAdapter().getItem(1))
                .getRegistrants().size() == 1);
        events = list(activity, "FieldIntakeEventListFG", ViewIds.event_list);
        events.performItemClick(null, 1, 1);
        waitFor(() -> activity.hasModule("FieldIntakeEventDetailFG") && !activity.hasModule("FieldIntakeEventListFG"));
        // its header names it
        assertEquals("Job fair downtown", ((TextView) activity.getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG")
                .getView().findViewById(ViewIds.txtLabel)).getText().toString());
        detail = list(activity, "FieldIntakeEventDetailFG", ViewIds.event_list);
        GroupRow registrant = (GroupRow) detail.getAdapter().getItem(detail.getAdapter().getCount() - 1);
        assertEquals("Ana Diaz", registrant.getRecord().getName().getValue());
        // its read-only values read on white, the Registrants / View Details row and the registrant's row on their blue
        for (int i = 0; i < detail.getAdapter().getCount(); i++) {
            readable(detail.getAdapter().getView(i, null, detail));
        }
    }
}

package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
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

    /** Each text drawn on a row's colour reads at 4.5:1 or better (WCAG contrast). */
    private static void readable(View row) {
        checkTexts(row, ((ColorDrawable) row.getBackground()).getColor());
    }

    private static void checkTexts(View v, int background) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && v.getBackground() == null && ((TextView) v).length() > 0) {
            double a = luminance(((TextView) v).getCurrentTextColor()) + 0.05;
            double b = luminance(background) + 0.05;
            assertTrue(((TextView) v).getText() + " " + Math.max(a, b) / Math.min(a, b), Math.max(a, b) / Math.min(a, b) >= 4.5);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            checkTexts(((ViewGroup) v).getChildAt(i), background);
        }
    }

    private static double luminance(int color) {
        double l = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            double c = ((color >> (16 - 8 * i)) & 0xff) / 255.0;
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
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
        activity.showLoading();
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
        activity.refreshView();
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
        // the Registrants / View Details row and the registrant's row read on their blue
        readable(detail.getAdapter().getView(detail.getAdapter().getCount() - 2, null, detail));
        readable(detail.getAdapter().getView(detail.getAdapter().getCount() - 1, null, detail));
    }
}

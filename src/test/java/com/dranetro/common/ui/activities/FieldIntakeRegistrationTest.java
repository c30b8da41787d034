package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ViewIds;
import app.config.DatabaseFacade;
import app.form.lang.RegistrationRecord;
import app.form.question.FormEntryItem;
import app.form.question.GroupRow;
import app.form.question.HeaderItem;
import app.form.question.IntakeEvent;
import app.profile.sync.DataManager;
import app.profile.sync.RegistrationUtils;

import com.google.gson.JsonObject;
import com.mobile.common.data.model.Label;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;


/**
 * Registering a job seeker at a field event in FieldIntakeActivity, reached from the start as staff
 * through the app menu's field-intake row: the missing answers, the POST Registration/Quick to the
 * stub server and its next step, and the offline queue.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldIntakeRegistrationTest {

    @Rule
    public final FromStart.Server server = new FromStart.Server();
    private Context context;
    private IntakeEvent event;

    @Before
    public void saveEvent() {
        // a database another test left open would be another test's file
        DatabaseFacade.close();
        context = RuntimeEnvironment.getApplication();
        event = new IntakeEvent();
        event.setTimestamp(1700000000123L);
        event.setId(String.valueOf(1700000000123L));
        event.setTitle("Job fair downtown");
        event.setKey(event.buildKey());
        DatabaseFacade.saveIntakeEvent(context, event);
    }

    @After
    public void reset() {
        DatabaseFacade.close();
        RegistrationUtils.resetRegistration(context);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static ListView list(FieldIntakeActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(ViewIds.event_list);
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : "";
    }

    /** From the start's menu, the saved event's registration form. */
    private FieldIntakeActivity openForm() throws Exception {
        FieldIntakeActivity activity = Robolectric.buildActivity(FieldIntakeActivity.class,
                FromStart.openFromMenu("staff", 24)).setup().get();
        openEventForm(activity);
        return activity;
    }

    /** On the event list: opens the saved event and, through its registrants header, a blank form for it. */
    private void openEventForm(FieldIntakeActivity activity) throws Exception {
        waitFor(() -> activity.hasModule("FieldIntakeEventListFG")
                && list(activity, "FieldIntakeEventListFG").getAdapter().getCount() == 2);
        list(activity, "FieldIntakeEventListFG").performItemClick(null, 1, 1);
        waitFor(() -> activity.hasModule("FieldIntakeEventDetailFG") && !activity.hasModule("FieldIntakeEventListFG"));
        ListView detail = list(activity, "FieldIntakeEventDetailFG");
        for (int i = 0; i < detail.getAdapter().getCount(); i++) {
            if (detail.getAdapter().getItem(i) instanceof HeaderItem
                    && ((HeaderItem) detail.getAdapter().getItem(i)).getRowType() == 11) {
                detail.getAdapter().getView(i, null, detail).findViewById(ViewIds.actionButton).performClick();
            }
        }
        waitFor(() -> activity.hasModule("RegistrationFormEntryFG"));
        // the new registration belongs to the event
        assertEquals(event.getKey(), DataManager.getInstance().getProfile().getRegId());
    }

    /** The form's row of a question, as the list shows it. */
    static View row(FieldIntakeActivity activity, int code) {
        ListView form = activity.getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG").getView().findViewById(ViewIds.FORM_LIST);
        for (int i = 0; i < form.getAdapter().getCount(); i++) {
            if (((FormEntryItem) form.getAdapter().getItem(i)).getDataKey() == code) {
                return form.getAdapter().getView(i, null, form);
            }
        }
        throw new AssertionError("no row " + code);
    }

    /** Taps the row of a question answered from a list or a date. */
    private static void tap(FieldIntakeActivity activity, int code) {
        ListView form = activity.getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG").getView().findViewById(ViewIds.FORM_LIST);
        for (int i = 0; i < form.getAdapter().getCount(); i++) {
            if (((FormEntryItem) form.getAdapter().getItem(i)).getDataKey() == code) {
                form.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the required answers as a user does: the typed boxes (the names unless null), and the birth date from its picker. */
    static void fill(FieldIntakeActivity activity, String first, String last) throws Exception {
        String[][] typed = {{"12", first}, {"14", last}, {"21", "512-555-0100"}, {"41", "1 Main St"}, {"45", "Austin"}, {"47", "78701"}};
        for (String[] answer : typed) {
            if (answer[1] != null) {
                ((EditText) row(activity, Integer.parseInt(answer[0])).findViewById(ViewIds.form_input)).setText(answer[1]);
            }
        }
        tap(activity, 60);
        waitFor(() -> activity.hasModule("NavRegDatePickerFG"));
        View picker = activity.getSupportFragmentManager().findFragmentByTag("NavRegDatePickerFG").getView();
        for (int i = 0; i < 30; i++) {
            picker.findViewById(ViewIds.yearMinus).performClick();
        }
        picker.findViewById(ViewIds.doneButton).performClick();
        waitFor(() -> !activity.hasModule("NavRegDatePickerFG"));
    }

    /** Picks the gender from the quick-registration options and closes the list with its Back button. */
    static void pickGender(FieldIntakeActivity activity, String gender) throws Exception {
        tap(activity, 63);
        waitFor(() -> activity.hasModule("RegistrationSelectItemFG"));
        View genders = activity.getSupportFragmentManager().findFragmentByTag("RegistrationSelectItemFG").getView();
        ListView options = genders.findViewById(ViewIds.selection_list);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            offered.add(((Label) options.getAdapter().getItem(i)).getText());
        }
        assertEquals(Arrays.asList("Female", "Male", "I do not wish to answer"), offered);
        options.performItemClick(null, offered.indexOf(gender), 0);
        // the options show under their whole header; a finger's tap on its Back ("Registration") returns to the form
        View back = genders.findViewById(ViewIds.relLabeledButton);
        assertTrue(FromStart.above(genders.findViewById(ViewIds.header_bar), options));
        assertEquals("Registration", ((TextView) back.findViewById(ViewIds.txtLabeledButton)).getText().toString());
        FromStart.fingerTap(back);
        waitFor(() -> !activity.hasModule("RegistrationSelectItemFG"));
        assertEquals(gender, ((TextView) row(activity, 63).findViewById(ViewIds.form_value)).getText().toString());
    }

    /** Taps the form's last row, its Submit. */
    static void submit(FieldIntakeActivity activity) {
        TextView finish = row(activity, 124).findViewById(ViewIds.form_label);
        assertEquals("Submit", finish.getText().toString());
        finish.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersJobSeekersWithTheFormsSubmit() throws Exception {
        FieldIntakeActivity activity = openForm();

        // required answers missing: the validation dialog, nothing is sent
        submit(activity);
        assertEquals(context.getString(app.StringIds.strapply_rtf_missing_answers), latestMessage());
        assertTrue(server.stub().registrations().isEmpty());

        fill(activity, "Ana", "Diaz");
        pickGender(activity, "Female");
        goOnline(activity);
        submit(activity);
        waitFor(() -> latestMessage().startsWith("Registered with ID"));
        assertTrue(latestMessage().endsWith("Give the job seeker the printed welcome sheet."));
        JsonObject ana = server.stub().registrations().get(0);
        assertEquals("Ana", ana.get("FirstName").getAsString());
        assertEquals(event.getKey(), ana.get("RegistrationId").getAsString());
        assertEquals("F", ana.getAsJsonObject("Options").getAsJsonArray("63").get(0).getAsJsonObject().get("Id").getAsString());

        // OK on the server's reply (it has a next step) returns to the event list; a second job seeker
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.hasModule("FieldIntakeEventListFG") && !activity.hasModule("RegistrationFormEntryFG"));
        openEventForm(activity);
        fill(activity, "Ben", "Lee");
        // the Citizenship Status pick shows on its row and leaves the typed City and ZIP
        tap(activity, 106);
        waitFor(() -> activity.hasModule("RegistrationSelectItemFG"));
        View statuses = activity.getSupportFragmentManager().findFragmentByTag("RegistrationSelectItemFG").getView();
        ((ListView) statuses.findViewById(ViewIds.selection_list)).performItemClick(null, 0, 0);
        statuses.findViewById(ViewIds.relLabeledButton).performClick();
        waitFor(() -> !activity.hasModule("RegistrationSelectItemFG"));
        assertEquals("U.S. citizen", ((TextView) row(activity, 106).findViewById(ViewIds.form_value)).getText().toString());
        assertEquals("Austin", ((EditText) row(activity, 45).findViewById(ViewIds.form_input)).getText().toString());
        submit(activity);
        waitFor(() -> server.stub().registrations().size() == 2);
        JsonObject ben = server.stub().registrations().get(1);
        assertEquals("Lee", ben.get("LastName").getAsString());
        assertEquals("78701", ben.getAsJsonObject("Answers").get("47").getAsString());
        assertEquals(event.getKey(), ben.get("RegistrationId").getAsString());
    }

    private static void goOnline(FieldIntakeActivity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // the app tells the network by its type name, which the shadow leaves unset
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
    }

    /** Fills the form and submits it offline: stored, back on the list, the event carries the registrant. */
    private FieldIntakeActivity queueOffline() throws Exception {
        FieldIntakeActivity activity = openForm();
        fill(activity, "Ana", "Diaz");

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        submit(activity);

        waitFor(() -> activity.hasModule("FieldIntakeEventListFG")
                && list(activity, "FieldIntakeEventListFG").getAdapter().getCount() == 2
                && ((IntakeEvent) list(activity, "FieldIntakeEventListFG").getAdapter().getItem(1)).getRegistrants().size() == 1);
        return activity;
    }

    @Test
    public void queuesTheRegistrationWhenOffline() throws Exception {
        FieldIntakeActivity activity = queueOffline();
        RegistrationRecord queued = ((IntakeEvent) list(activity, "FieldIntakeEventListFG").getAdapter().getItem(1)).getRegistrants().get(0);
        assertEquals("Ana Diaz", queued.getName().getValue());
    }

    @Test
    public void sendsTheQueuedRegistrationFromItsRowOnceOnline() throws Exception {
        FieldIntakeActivity activity = queueOffline();
        goOnline(activity);

        // the event's registrant row (the last one) shows its submit button while online
        list(activity, "FieldIntakeEventListFG").performItemClick(null, 1, 1);
        waitFor(() -> activity.hasModule("FieldIntakeEventDetailFG") && !activity.hasModule("FieldIntakeEventListFG"));
        ListView detail = list(activity, "FieldIntakeEventDetailFG");
        int row = detail.getAdapter().getCount() - 1;
        assertTrue(detail.getAdapter().getItem(row) instanceof GroupRow);
        View submit = detail.getAdapter().getView(row, null, detail).findViewById(ViewIds.delete_button);
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();

        // the server registers it and the queue is empty
        waitFor(() -> latestMessage().startsWith("Registered with ID"));
        assertTrue(DatabaseFacade.getIntakeEvents(context).get(0).getRegistrants().isEmpty());
    }

    @Test
    public void theFormAsksTheHeritageQuestion() throws Exception {
        FieldIntakeActivity activity = openForm();
        // question 116, ETHNIC_ORIGIN_HERITAGE, has its row with its label
        assertEquals("Heritage", ((TextView) row(activity, 116).findViewById(ViewIds.form_label)).getText().toString());
    }

    @Test
    public void aContactCardWithAStreetAnswersNotHomeless() {
        // the prefill from a contact card whose home address has a street picks "No" (code 0) for question 40
        app.form.question.AddressDetails home = new app.form.question.AddressDetails();
        home.setStreet("1 Main St");
        app.form.question.ProfileDetails card = new app.form.question.ProfileDetails();
        card.setHomeAddress(home);
        DataManager.getInstance().createProfile();
        app.profile.sync.ProfileFiller.fillProfile(card);
        assertEquals("No", DataManager.getInstance().getProfile().getValue(40));
    }

    @Test
    public void aContactCardCountryNameGivesItsCode() {
        // the prefill from a contact card whose home address names its country picks that country's code for question 43
        app.form.question.AddressDetails home = new app.form.question.AddressDetails();
        home.setCountry("United States");
        app.form.question.ProfileDetails card = new app.form.question.ProfileDetails();
        card.setHomeAddress(home);
        DataManager.getInstance().createProfile();
        app.profile.sync.ProfileFiller.fillProfile(card);
        assertEquals("US", DataManager.getInstance().getProfile().getValue(43));
    }
}

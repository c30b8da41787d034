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
import android.widget.ListView;
import android.widget.TextView;

import app.ViewIds;
import app.config.DatabaseFacade;
import app.form.lang.RegistrationRecord;
import app.form.question.GroupRow;
import app.form.question.HeaderItem;
import app.form.question.IntakeEvent;
import app.profile.sync.DataManager;
import app.profile.sync.RegistrationUtils;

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

    /** From the start's menu, opens the saved event and, through its registrants header, a blank form for it. */
    private FieldIntakeActivity openForm() throws Exception {
        FieldIntakeActivity activity = Robolectric.buildActivity(FieldIntakeActivity.class,
                FromStart.openFromMenu("staff", 24)).setup().get();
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
        return activity;
    }

    private static void fill(RegistrationRecord record) {
        record.getNameSection().setFirstName("Ana");
        record.getNameSection().setLastName("Diaz");
        record.getPhoneSection().setPhoneNumber("512-555-0100");
        record.getResidentialAddressSection().setStreet("1 Main St");
        record.getResidentialAddressSection().setCity("Austin");
        record.getResidentialAddressSection().setPostcode("78701");
        record.setValue(60, "01/02/1990");
    }

    @Test
    public void submitsARegistrationAndShowsTheNextStep() throws Exception {
        FieldIntakeActivity activity = openForm();
        RegistrationRecord record = DataManager.getInstance().getProfile();

        // required answers missing: the validation dialog, nothing is sent
        activity.showRegistration(record);
        assertEquals(context.getString(app.StringIds.strapply_rtf_missing_answers), latestMessage());

        fill(record);
        goOnline(activity);
        activity.showRegistration(record);
        waitFor(() -> latestMessage().startsWith("Registered with ID"));
        assertTrue(latestMessage().endsWith("Give the job seeker the printed welcome sheet."));

        // OK on the server's reply (it has a next step) returns to the event list
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.hasModule("FieldIntakeEventListFG") && !activity.hasModule("RegistrationFormEntryFG"));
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
        fill(DataManager.getInstance().getProfile());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.showRegistration(DataManager.getInstance().getProfile());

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
}

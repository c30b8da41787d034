package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.widget.EditText;
import android.widget.TextView;

import app.StringIds;
import app.ViewIds;
import app.core.util.ResourceHelper;
import app.files.view.LoginFragment;
import app.form.lang.RegistrationRecord;
import app.profile.sync.DataManager;
import app.profile.sync.RegistrationUtils;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import start.StartHost;

/**
 * Registration in session (native) mode: NativeRegistrationActivity as the start opens it from the
 * login screen's registration link (quick registration), the phone owner's contact card as
 * prefill, the submit, the way back to the login screen and the link again with the data stored.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeRegistrationTest {

    @Rule
    public final FromStart.Server server = new FromStart.Server();

    /** The phone owner's profile card: one contact with a structured name. */
    public static class OwnerCard extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (selection == null) {
                MatrixCursor base = new MatrixCursor(new String[]{ContactsContract.Profile._ID, ContactsContract.Profile.DISPLAY_NAME});
                base.addRow(new Object[]{7L, "Ana Diaz"});
                return base;
            }
            MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.Data.RAW_CONTACT_ID,
                    StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME});
            if (selection.contains(StructuredName.CONTENT_ITEM_TYPE)) {
                rows.addRow(new Object[]{7L, "Ana", "Diaz"});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void reset() {
        FromStart.finish();
        RegistrationUtils.resetRegistration(RuntimeEnvironment.getApplication());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static String latestTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null ? String.valueOf(shadowOf(dialog).getTitle()) : "";
    }

    /** Taps the login screen's registration link; gives the native registration screen's intent once the start opens it. */
    private static Intent tapRegister(StartActivity start) throws Exception {
        start.findViewById(ViewIds.tvRegistration).performClick();
        Intent[] opened = new Intent[1];
        assertTrue(StartHost.idleUntil(() -> {
            for (Intent next; opened[0] == null && (next = shadowOf(start).getNextStartedActivity()) != null; ) {
                opened[0] = NativeRegistrationActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return opened[0] != null;
        }, 20000));
        return opened[0];
    }

    private static String latestMessage() {
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    @Test
    public void registersInSessionWithTheOwnersCardAsPrefill() throws Exception {
        Robolectric.setupContentProvider(OwnerCard.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        // from the start: the login screen's registration link, with the configuration's quick
        // registration on, starts a quick-registration session, fetches its data and opens the screen
        StartActivity start = FromStart.start();
        Intent intent = tapRegister(start);
        NativeRegistrationActivity activity = Robolectric.buildActivity(NativeRegistrationActivity.class, intent).setup().get();

        // registration mode starts on the selection screen; tapping its button card opens the form
        waitFor(() -> activity.hasModule("RegistrationSelectionFG"));
        assertTrue(activity.isRegistrationMode());
        // the card's Get Started reads on its fill
        assertTrue(FromStart.contrast(activity.findViewById(ViewIds.cardTitle)) >= 4.5);
        activity.getSupportFragmentManager().findFragmentByTag("RegistrationSelectionFG").getView()
                .findViewById(ViewIds.buttonCard).performClick();
        waitFor(() -> activity.hasModule("RegistrationFormEntryFG"));

        // the editable form offers the owner's contact card; accepting fills the name
        String consent = ResourceHelper.getSafeString(activity, StringIds.PROFILE_QUERY_TITLE);
        assertEquals(consent, latestTitle());
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer && consent.equals(latestTitle()));
        RegistrationRecord record = DataManager.getInstance().getProfile();
        assertEquals("Ana Diaz", record.getName().getValue());

        // the form shows the card's names in its boxes and is completed there: the rest of the
        // required answers, a gender from the quick-registration options, then its Submit
        // (always online in a session)
        assertEquals("Ana", ((EditText) FieldIntakeRegistrationTest.row(activity, 12).findViewById(ViewIds.form_input)).getText().toString());
        assertEquals("Diaz", ((EditText) FieldIntakeRegistrationTest.row(activity, 14).findViewById(ViewIds.form_input)).getText().toString());
        FieldIntakeRegistrationTest.fill(activity, null, null);
        FieldIntakeRegistrationTest.pickGender(activity, "Male");
        FieldIntakeRegistrationTest.submit(activity);
        waitFor(() -> latestMessage().startsWith("Registered with ID"));
        JsonObject stored = server.stub().registrations().get(0);
        assertEquals(Arrays.asList("Ana", "Diaz", "512-555-0100"), Arrays.asList(stored.get("FirstName").getAsString(),
                stored.get("LastName").getAsString(), stored.getAsJsonObject("Answers").get("21").getAsString()));
        assertEquals("M", stored.getAsJsonObject("Options").getAsJsonArray("63").get(0).getAsJsonObject().get("Id").getAsString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // back on the editable form closes the screen, back to the login screen as it was
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        shadowOf(start).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        StartHost.idle(500);
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(FromStart.shown(start, LoginFragment.class.getName()).getView().findViewById(ViewIds.btnLoginSubmit).isShown());

        // with the quick-registration data now stored, Register opens native registration again
        assertTrue(ResourceHelper.SessionPrefs.hasValidQuickRegStub(start));
        tapRegister(start);
    }
}

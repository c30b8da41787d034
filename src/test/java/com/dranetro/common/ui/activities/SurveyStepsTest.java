package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.R;
import app.ViewIds;
import app.core.common.ui.fragments.sosa.SosaHistoryFragment;
import app.core.util.IntentLauncher;
import app.api.response.JobDetailResponse;
import app.application.model.AnswerItem;
import app.application.model.JobApplication;
import app.document.fetch.HttpClient;
import app.form.item.CityItem;
import app.job.model.JobListing;
import app.log.model.AnswerValue;
import app.survey.fragment.AddressSurveyFragment;
import app.survey.fragment.CertificationFragment;
import app.survey.fragment.ContactInfoFragment;
import app.survey.fragment.EeoStatusFragment;
import app.survey.fragment.InputOptionFragment;
import app.survey.fragment.NameFragment;
import app.survey.fragment.ResultsFragment;
import app.survey.fragment.TitleFragment;
import app.ui.validation.SurveyManager;
import app.vos.api.VosApi;
import lib.common.data.sosa.SosaClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;


/**
 * The application survey steps in MobileAppActivity (the start's app menu survey row, or apply
 * option 14): a new application walked from its title through the EEO step as a user answers
 * it, saved (SOSA-Details) and read back from the stub server; and the application sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyStepsTest {

    @Rule
    public final FromStart.Server server = new FromStart.Server();

    private static final String STEPS = "app.survey.fragment.";

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static View step(MobileAppActivity activity, String tag) throws InterruptedException {
        waitFor(() -> activity.hasModule(tag));
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Taps the step's Next (the header's trailing text). */
    private static void next(View step) {
        step.findViewById(ViewIds.txtTrailing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The labels a step's list rows show, in order. */
    private static List<String> labels(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(firstText(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    private static String firstText(View v) {
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() > 0) {
            return ((TextView) v).getText().toString();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String text = firstText(((ViewGroup) v).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** Types into the text box of a list row on screen, the list scrolled to it if needed; gives what the box kept. */
    private static String type(ListView list, int position, String text) {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EditText box = (EditText) find(list.getChildAt(position - list.getFirstVisiblePosition()), EditText.class);
        box.setText(text);
        return box.getText().toString();
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the address row of that view id and picks the option in the list it opens. */
    private static void pickAddress(MobileAppActivity activity, int viewId, String option) throws InterruptedException {
        ListView rows = step(activity, AddressSurveyFragment.class.getName()).findViewById(ViewIds.addressList);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((CityItem) rows.getAdapter().getItem(i)).getViewId() == viewId) {
                rows.performItemClick(null, i, i);
            }
        }
        pickOption(activity, option);
    }

    /** Picks the option of that value in the option list that is open; the list closes. */
    private static void pickOption(MobileAppActivity activity, String option) throws InterruptedException {
        ListView options = step(activity, InputOptionFragment.class.getName()).findViewById(ViewIds.optionList);
        int found = -1;
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            found = option.equals(((AnswerValue) options.getAdapter().getItem(i)).getValue()) ? i : found;
        }
        assertTrue(option, found >= 0);
        options.performItemClick(null, found, found);
        waitFor(() -> !activity.hasModule(InputOptionFragment.class.getName()));
    }

    /** Taps a step's list row and picks the option from the list it opens; the row shows it. */
    private static void pickRow(MobileAppActivity activity, String tag, int row, String option) throws InterruptedException {
        findList(step(activity, STEPS + tag)).performItemClick(null, row, row);
        pickOption(activity, option);
        ListView rows = findList(step(activity, STEPS + tag));
        assertTrue(tag + " " + option, texts(rows.getAdapter().getView(row, null, rows)).contains(option));
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    private static void checkAll(View v) {
        if (v instanceof CheckBox) {
            v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            checkAll(((ViewGroup) v).getChildAt(i));
        }
    }

    private static ListView findList(View v) {
        return (ListView) find(v, ListView.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the entry form reads its answers from the rows on screen, measured as drawn
    public void walksANewApplicationFromTitleThroughEeoAndSavesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // from the start, a job seeker's survey row in the app menu opens the history of survey
        // applications; its first row starts a new one (GET job/0/application/SOSA-Details/-1)
        MobileAppActivity activity = Robolectric.buildActivity(MobileAppActivity.class,
                FromStart.openFromMenu("jobseeker", 22)).setup().get();
        waitFor(() -> activity.hasModule(SosaHistoryFragment.class.getName()) && SurveyManager.getInstance().getHistory() != null);
        findList(step(activity, SosaHistoryFragment.class.getName())).performItemClick(null, 0, 0);

        View title = step(activity, TitleFragment.class.getName());
        type(findList(title), 0, "Night cook");
        // the info bar under each step offers the earlier applications
        TextView link = (TextView) find(title.findViewById(ViewIds.bottomBarId), TextView.class);
        assertEquals("Application History", link.getText().toString());
        link.performClick();
        assertEquals("Leave this step and open your earlier applications?", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        next(title);

        // the name step: first name, a one-letter middle initial, last name
        View name = step(activity, NameFragment.class.getName());
        ListView nameRows = findList(name);
        assertEquals(Arrays.asList("*First name", "Middle name", "*Last name"), labels(nameRows));
        type(nameRows, 0, "Ana");
        assertEquals("M", type(nameRows, 1, "Maria"));
        assertEquals("Diaz", type(nameRows, 2, "Diaz"));
        next(name);

        // the address: country, state and city picked from their lists, the rest typed
        step(activity, AddressSurveyFragment.class.getName());
        pickAddress(activity, 5, "United States");
        pickAddress(activity, 4, "Texas");
        pickAddress(activity, 3, "Austin");
        View address = step(activity, AddressSurveyFragment.class.getName());
        type(findList(address), 0, "12 Main St");
        type(findList(address), 2, "78701");
        next(address);

        // the contact step's own rows
        View contact = step(activity, ContactInfoFragment.class.getName());
        ListView contactRows = findList(contact);
        assertEquals(Arrays.asList("*Phone", "Extension", "Work phone", "Extension", "Email", "Other names"), labels(contactRows));
        type(contactRows, 0, "5125550100");
        type(contactRows, 4, "ana@example.com");
        type(contactRows, 5, "Ana Maria Diaz");
        next(contact);

        // a pick from each step's list shows on its row; the License step shows the state picked on its first row
        pickRow(activity, "PrefsFragment", 4, "Yes");
        next(step(activity, STEPS + "PrefsFragment"));
        findList(step(activity, STEPS + "LicenseFragment")).performItemClick(null, 0, 0);
        pickOption(activity, "Texas");
        ListView license = findList(step(activity, STEPS + "LicenseFragment"));
        assertEquals("Texas", ((TextView) license.getAdapter().getView(0, null, license).findViewById(ViewIds.form_value)).getText().toString());
        pickRow(activity, "LicenseFragment", 2, "Passport");
        // the license number typed is shown again when the step is back
        type(findList(step(activity, STEPS + "LicenseFragment")), 1, "D1234567");
        next(step(activity, STEPS + "LicenseFragment"));
        assertEquals(Arrays.asList("*Have you been convicted of a crime?", "Conviction details"),
                labels(findList(step(activity, STEPS + "CriminalHistoryFragment"))));
        step(activity, STEPS + "CriminalHistoryFragment").findViewById(ViewIds.relLabeledButton).performClick();
        license = findList(step(activity, STEPS + "LicenseFragment"));
        assertEquals("D1234567", ((EditText) find(license.getAdapter().getView(1, null, license), EditText.class)).getText().toString());
        next(step(activity, STEPS + "LicenseFragment"));
        pickRow(activity, "CriminalHistoryFragment", 0, "No");
        next(step(activity, STEPS + "CriminalHistoryFragment"));
        pickRow(activity, "EducationInfoFragment", 1, "Yes");
        next(step(activity, STEPS + "EducationInfoFragment"));
        addEducation(activity);
        next(step(activity, STEPS + "EduTrainingFragment"));
        // a certificate: its rows say what they ask; its name typed, its state and its issuer picked, then saved
        findList(step(activity, STEPS + "LicenseCertFragment")).performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("*License", "Title", "*State", "City"),
                labels(findList(step(activity, STEPS + "CertLicenseEntryFragment"))).subList(0, 4));
        type(findList(step(activity, STEPS + "CertLicenseEntryFragment")), 0, "Electrician");
        pickRow(activity, "CertLicenseEntryFragment", 2, "Texas");
        pickRow(activity, "CertLicenseEntryFragment", 4, "Professional association");
        next(step(activity, STEPS + "CertLicenseEntryFragment"));
        waitFor(() -> !activity.hasModule(STEPS + "CertLicenseEntryFragment"));
        String[][] picks = {{"LicenseCertFragment"}, {"SpecialFragment", "0", "Over 50"},
                {"StateSurveyFragment", "0", "No"}, {"YouthSurveyFragment", "1", "No"}, {"MilitarySurveyFragment"},
                {"HistoryFragment"}, {"JobOrderFragment"}, {"AddQuestionsFragment", "0", "Yes"}};
        String date = null;
        for (String[] pick : picks) {
            if (pick.length > 1) {
                pickRow(activity, pick[0], Integer.parseInt(pick[1]), pick[2]);
            }
            if (pick[0].equals("MilitarySurveyFragment")) {
                date = pickMilitaryDates(activity);
            }
            if (pick[0].equals("HistoryFragment")) {
                // History's list sits below its header, not over its Back
                View history = step(activity, STEPS + pick[0]);
                assertTrue(findList(history).getTop() >= history.findViewById(ViewIds.LAYOUT_HEADER).getBottom());
                // an employment entry: one label and box a row; typed and picked, Next lists it
                findList(history).performItemClick(null, 0, 0);
                ListView emp = findList(step(activity, STEPS + "EmploymentEntryFragment"));
                assertEquals(Arrays.asList("Personal information", "*Payroll grade", "Vital statistics", "*Date of birth"),
                        labels(emp).subList(0, 4));
                type(emp, 1, "Acme Foods");
                type(emp, 3, "Line cook");
                type(emp, 11, "03/01/2020");
                pickRow(activity, "EmploymentEntryFragment", 6, "Texas");
                pickRow(activity, "EmploymentEntryFragment", 5, "Austin");
                pickRow(activity, "EmploymentEntryFragment", 7, "78701");
                next(step(activity, STEPS + "EmploymentEntryFragment"));
                waitFor(() -> !activity.hasModule(STEPS + "EmploymentEntryFragment"));
            }
            next(step(activity, STEPS + pick[0]));
        }
        View certification = step(activity, CertificationFragment.class.getName());
        checkAll(certification);
        next(certification);
        // the EEO step's Back returns to the certification step
        step(activity, EeoStatusFragment.class.getName()).findViewById(ViewIds.relLabeledButton).performClick();
        waitFor(() -> !activity.hasModule(EeoStatusFragment.class.getName()));
        next(step(activity, CertificationFragment.class.getName()));

        // the EEO step's qualification category from its list, then Next saves the application
        ListView eeo = step(activity, EeoStatusFragment.class.getName()).findViewById(ViewIds.eeoStatusList);
        // its Edit and Remove read on their theme fill
        for (int row : new int[] {5, 6}) {
            TextView button = eeo.getChildAt(row).findViewById(ViewIds.title);
            assertTrue(button.getText() + " " + FromStart.contrast(button), FromStart.contrast(button) >= 4.5);
        }
        eeo.performItemClick(null, 4, 4);
        pickOption(activity, "Professional");
        next(step(activity, EeoStatusFragment.class.getName()));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && activity.getString(R.string.submitSuccessMessage).equals(
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString()));

        // the stub server gives the application back with the answers under their input types
        int id = Integer.parseInt(SurveyManager.getInstance().getSosaEntry().getId());
        JSONArray fields = new SosaClient().fetchSosaDetail(VosApi.createSosaApplicationRequest(context, 0, id))
                .getDetails().getJSONArray("Fields");
        Map<Integer, String> saved = new HashMap<>();
        for (int i = 0; i < fields.length(); i++) {
            saved.put(fields.getJSONObject(i).getInt("Type"), fields.getJSONObject(i).getString("Value"));
        }
        assertEquals("Night cook", saved.get(116));
        assertEquals(Arrays.asList("Ana", "M", "Diaz"), Arrays.asList(saved.get(113), saved.get(114), saved.get(115)));
        assertEquals(Arrays.asList("12 Main St", "78701", "Austin", "Texas", "United States"),
                Arrays.asList(saved.get(100), saved.get(70), saved.get(71), saved.get(72), saved.get(73)));
        assertEquals(Arrays.asList("5125550100", "ana@example.com", "Ana Maria Diaz"),
                Arrays.asList(saved.get(102), saved.get(104), saved.get(105)));
        assertEquals("Professional", saved.get(33));
        assertEquals("Texas", saved.get(74));
        assertEquals("D1234567", saved.get(112));
        assertEquals(Arrays.asList(date, date, date, date), Arrays.asList(saved.get(26), saved.get(27), saved.get(30), saved.get(31)));
        assertEquals(Arrays.asList("Yes", "Passport", "No", "Yes", "Over 50", "No", "No", "Yes"), Arrays.asList(
                saved.get(3), saved.get(6), saved.get(7), saved.get(8), saved.get(11), saved.get(20), saved.get(22), saved.get(12)));
        // the education entry and the certificate keep each value typed or picked on screen where their forms put it
        String entries = new SosaClient().fetchSosaDetail(VosApi.createSosaApplicationRequest(context, 0, id))
                .getDetails().getJSONArray("EduEntries").toString();
        assertTrue(entries, entries.contains("\"awardIssuer\":\"Lincoln High\",\"whatWasLearned\":\"General studies\"")
                && entries.contains("\"credits\":\"Austin\",\"values\":{\"9\":\"High school\"") && entries.contains("\"75\":\"TX\",\"76\":\"") && !entries.contains("\"76\":\"\""));
        String certificates = new SosaClient().fetchSosaDetail(VosApi.createSosaApplicationRequest(context, 0, id))
                .getDetails().getJSONArray("CertRecords").toString();
        assertTrue(certificates, certificates.contains("\"typeCode\":\"Electrician\"")
                && certificates.contains("\"stateCode\":\"TX\",\"authority\":\"Professional association\",\"employer\":\"\""));
        String jobs = new SosaClient().fetchSosaDetail(VosApi.createSosaApplicationRequest(context, 0, id))
                .getDetails().getJSONArray("LeaveEntries").toString();
        assertTrue(jobs, jobs.contains("\"employer\":\"Acme Foods\",\"position\":\"Line cook\"")
                && jobs.contains("\"address\":\"Austin\"") && jobs.contains("\"state\":\"TX\",\"city\":\"78701\""));
    }

    /** Each Military row picks a date in the date picker; the rows show it, also after Back and Next. */
    private static String pickMilitaryDates(MobileAppActivity activity) throws InterruptedException {
        String military = STEPS + "MilitarySurveyFragment";
        String date = null;
        for (int row : new int[] {3, 4, 7, 8}) {
            findList(step(activity, military)).performItemClick(null, row, row);
            View picker = step(activity, STEPS + "DatePickerFragment");
            date = String.format("%02d/%02d/%s", Integer.parseInt(((TextView) picker.findViewById(ViewIds.monthField)).getText().toString()),
                    Integer.parseInt(((TextView) picker.findViewById(ViewIds.dayField)).getText().toString()),
                    ((TextView) picker.findViewById(ViewIds.yearField)).getText());
            // the picker's Done reads on its fill
            assertTrue(FromStart.contrast((TextView) picker.findViewById(ViewIds.doneButton)) >= 4.5);
            picker.findViewById(ViewIds.doneButton).performClick();
            waitFor(() -> !activity.hasModule(STEPS + "DatePickerFragment"));
            assertEquals(date, militaryRow(activity, row));
        }
        step(activity, military).findViewById(ViewIds.relLabeledButton).performClick();
        waitFor(() -> !activity.hasModule(military));
        next(step(activity, STEPS + "YouthSurveyFragment"));
        for (int row : new int[] {3, 4, 7, 8}) {
            assertEquals(date, militaryRow(activity, row));
        }
        return date;
    }

    private static String militaryRow(MobileAppActivity activity, int row) throws InterruptedException {
        ListView rows = findList(step(activity, STEPS + "MilitarySurveyFragment"));
        return ((TextView) rows.getChildAt(row - rows.getFirstVisiblePosition()).findViewById(ViewIds.form_value)).getText().toString();
    }

    /** The education list's first row opens a blank entry: lists and the start date picked, the rest typed; Add lists it. */
    private static void addEducation(MobileAppActivity activity) throws InterruptedException {
        String entry = STEPS + "EduEntryFragment";
        // the Education header's button moves on: it reads Next
        assertEquals("Next", ((TextView) step(activity, STEPS + "EduTrainingFragment").findViewById(ViewIds.txtTrailing)).getText().toString());
        findList(step(activity, STEPS + "EduTrainingFragment")).performItemClick(null, 0, 0);
        findList(step(activity, entry)).performItemClick(null, 0, 0);
        pickOption(activity, "High school");
        findList(step(activity, entry)).performItemClick(null, 3, 3);
        pickOption(activity, "Texas");
        findList(step(activity, entry)).performItemClick(null, 4, 4);
        step(activity, STEPS + "DatePickerFragment").findViewById(ViewIds.doneButton).performClick();
        waitFor(() -> !activity.hasModule(STEPS + "DatePickerFragment"));
        ListView rows = findList(step(activity, entry));
        assertEquals(Arrays.asList("*School type", "*School name", "*Program of study", "*State", "*Start date"), labels(rows).subList(0, 5));
        type(rows, 1, "Lincoln High");
        type(rows, 2, "General studies");
        type(rows, 10, "Austin");
        next(step(activity, entry));
        waitFor(() -> !activity.hasModule(entry));
        assertEquals(Arrays.asList("Add", "Lincoln High"), labels(findList(step(activity, STEPS + "EduTrainingFragment"))));
    }

    @Test
    public void mobileApplySendsTheSavedApplication() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a job seeker signed in at the start; mobile apply for job 1010 with apply option 14, the
        // state application survey
        FromStart.signIn("jobseeker");
        FromStart.finish();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentLauncher.openApplyResume(caller, applyDetails(context), 0, false);
        MobileAppActivity activity = Robolectric.buildActivity(MobileAppActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        activity.setSelectedMethodId(14);
        ArrayList<AnswerItem> answers = new ArrayList<>();
        answers.add(new AnswerItem("Yes", 11, 1, true));
        activity.updateSurvey(answers);
        waitFor(() -> activity.hasModule(SosaHistoryFragment.class.getName()) && SurveyManager.getInstance().getHistory() != null);

        // the first row starts a new application (GET job/1010/application/SOSA-Details/-1)
        findList(step(activity, SosaHistoryFragment.class.getName())).performItemClick(null, 0, 0);
        View title = step(activity, TitleFragment.class.getName());
        type(findList(title), 0, "Night cook");
        next(title);
        // the next step stays closed while a required answer is missing
        next(step(activity, NameFragment.class.getName()));
        assertFalse(activity.hasModule(AddressSurveyFragment.class.getName()));

        // save: POST application/SOSA-Details carries the record
        SurveyManager survey = SurveyManager.getInstance();
        activity.processApplication(1);
        waitFor(() -> !survey.shouldEnableControls());
        int id = Integer.parseInt(survey.getSosaEntry().getId());
        String saved = new SosaClient().fetchSosaDetail(VosApi.createSosaApplicationRequest(context, 1010, id))
                .getDetails().getJSONArray("Fields").toString();
        assertTrue(saved, saved.contains("\"Night cook\""));

        // submit: POST jobs/vos/1010/application with option 14 and the saved application, then the results
        activity.processApplication(2);
        waitFor(() -> activity.hasModule(ResultsFragment.class.getName()));
        boolean applied = false;
        for (JobApplication option : applyDetails(context).getAllowedApplyOptions()) {
            applied |= option.getApplicationId() == 14 && option.isAlreadyApplied();
        }
        assertTrue(applied);
    }

    private static JobDetailResponse applyDetails(Context context) {
        JobListing listing = new JobListing();
        listing.setId("1010");
        return JobDetailResponse.parseJobDetail(
                HttpClient.sendPostWithContentType(VosApi.createJobApplicationRequest(context, listing), true));
    }

    /** February 29 in the date picker, then the year stepped on: the day becomes the 28th, not March 1. */
    @Test
    public void aLeapDayKeepsToFebruaryWhenTheYearIsStepped() throws Exception {
        MobileAppActivity activity = Robolectric.buildActivity(MobileAppActivity.class,
                FromStart.openFromMenu("jobseeker", 22)).setup().get();
        android.os.Bundle date = new android.os.Bundle();
        date.putString("date_data", "02/29/2024");
        activity.addModule(100, date);
        View picker = step(activity, STEPS + "DatePickerFragment");
        picker.findViewById(ViewIds.yearUp).performClick();
        assertEquals("2025", ((TextView) picker.findViewById(ViewIds.yearField)).getText().toString());
        assertEquals("28", ((TextView) picker.findViewById(ViewIds.dayField)).getText().toString());
    }

    /** The Military step's phone label row and the employment entry's marital status row read what they hold, not another row's caption. */
    @Test
    public void militaryAndEmploymentRowsReadTheirOwnCaptions() throws Exception {
        MobileAppActivity activity = Robolectric.buildActivity(MobileAppActivity.class,
                FromStart.openFromMenu("jobseeker", 22)).setup().get();
        activity.addModule(18, null);
        assertEquals(Arrays.asList("Add a phone number", "Phone label"),
                labels(findList(step(activity, STEPS + "MilitarySurveyFragment"))).subList(7, 9));
        activity.addModule(27, null);
        assertEquals(Arrays.asList("Town", "Marital status", "Residential address"),
                labels(findList(step(activity, STEPS + "EmploymentEntryFragment"))).subList(8, 11));
    }
}

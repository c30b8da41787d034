/*
 * Runs the field intake and registration flows, keeping shared state in the DataManager singleton
 * (current profile, saved profile, session id, selected record, search source) and in this
 * activity's type and mode fields. Slow work runs on a new Thread and comes back through
 * mainHandler and then runOnUiThread, with isFinishingOrStopped checked again at each hop. That
 * work covers reading events, saving an event, loading location options, filling the profile and
 * storing a registration offline. A registration goes from validateRegInput to submitForm.
 * submitForm either sends it with SubmitFormTask, whose answer reaches applyFormSubmissionResult
 * through FormSubmitCallback, FormSubmitResult and FormSubmitDisplay, or stores it in the
 * database. mainHandler is created in onStart when null, and the workers post nothing while it is
 * null.
 */
package com.dranetro.common.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.vos.api.VosApi;
import app.menu.MenuResource;
import app.menu.account.Account;
import app.geo.model.ResourceRequest;
import app.profile.sync.DataManager;
import app.profile.sync.EventCodes;
import app.profile.sync.ProfileFiller;
import app.profile.sync.RegistrationUtils;
import app.profile.sync.RegistrationView;
import app.form.question.IntakeEvent;
import app.form.question.ProfileDetails;
import app.form.question.TitledValues;
import app.config.DatabaseFacade;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.LanguageUtils;
import app.core.util.PermissionUtils;
import app.core.util.ResourceHelper;
import app.base.BaseFragmentActivity;
import app.field.intake.event.EventDetailFragment;
import app.field.intake.event.EventListFragment;
import app.field.intake.event.IntakeSelectLocationFragment;
import app.registration.entry.DatePickerFragment;
import app.registration.entry.RegistrationFormEntryFragment;
import app.registration.entry.RegistrationOptionsFragment;
import app.registration.entry.SelectItemFragment;
import app.registration.entry.SelectionFragment;
import app.ui.dialog.MessageBuilder;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.net.response.BaseResponse;
import app.log.model.AnswerValue;
import app.form.lang.RegistrationRecord;
import app.shared.network.vos.response.SubmitResponse;
import app.shared.network.vos.task.SubmitFormTask;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Hosts the field intake and registration screens as fragments in one container. Screens are
 * opened by module code through addModule. Fragment callbacks are routed to whichever tagged
 * fragment is currently present.
 */
public class FieldIntakeActivity extends BaseFragmentActivity implements RegistrationView {

    /**
     * Tag for the log lines that use it; many methods log under the literal "FIA" or "SA" instead,
     * so changing it does not move all of this class's log output.
     */
    protected String logTag = "FIA";
    /**
     * This class never sets it to true. When true, onCreate verifies the registration and opens
     * module 2 or 4, returnToList only sets RESULT_OK, and submitForm always takes the send path.
     */
    protected boolean sessionMode = false;
    /**
     * The dialog this class keeps for prompts, results and submission messages; each new one is
     * assigned after the old one is dismissed, and onStop, or onPause while finishing, closes it.
     * errorDialog is separate and is not closed by those.
     */
    private AlertDialog alertDialog = null;
    /**
     * Stays -1 until setIntakeType stores a mapped registration type; getDataType returns it for every
     * class except NativeRegistrationActivity.
     */
    private int intakeType = -1;
    /**
     * Stays -1 until setNativeType sets it; getDataType returns it only when this is a
     * NativeRegistrationActivity.
     */
    private int nativeType = -1;
    /**
     * Picks the first screen in session mode: module 2 (selection) when true, module 4 (form
     * entry) when false; nothing in this class sets it.
     */
    protected boolean registrationMode = false;
    /**
     * -1 until setReturnModule is called.
     */
    int returnModule = -1;
    /**
     * Set on every onStart and passed as the size argument when showProfileQueryResult loads its
     * inline status icon.
     */
    int imageSize = 0;

    /**
     * Runs on the UI thread via FormSubmitDisplay, and does nothing unless parseTaskResponse
     * accepts the response and the code is exactly 200. A non-empty error list then wins: its
     * lines are shown and the registration record is kept. Otherwise the record is deleted, and
     * either the results plus any next step are shown, or, with no results, a success dialog
     * appears only when there is a next step. A bare 200 therefore shows nothing.
     */
    final void applyFormSubmissionResult(SubmitResponse response) {
        DebugLog.getInstance().logDebug("FIA", "applyFormSubmissionResult --- START");

        if (parseTaskResponse(response)) {
            DebugLog.getInstance().logDebug("FIA", "applyFormSubmissionResult --- have a response");

            // A code such as 201 or 204 gets past parseTaskResponse but not this check, so it
            // shows nothing and deletes nothing.
            if (response.getBaseHttpResponse().getResponseCode() == 200) {
                DebugLog.getInstance().logDebug("FIA", "applyFormSubmissionResult --- 200");

                if (response.getErrors() != null && response.getErrors().size() > 0) {
                    DebugLog.getInstance().logDebug("FIA", "applyFormSubmissionResult --- has errors");
                    // Each non-null error becomes one line; errors ["Name missing", null, "Bad
                    // date"] give the message "Name missing\nBad date\n".
                    StringBuilder sb = new StringBuilder();

                    for (String error : response.getErrors()) {
                        if (error != null) {
                            sb.append(error).append("\n");
                        }
                    }

                    // The old dialog is closed before the field is reassigned, since afterwards it
                    // could no longer be reached to dismiss it.
                    dismissDialog(alertDialog);
                    MessageBuilder builder = new MessageBuilder(this,
                            411, "",
                            sb.toString(), false);
                    alertDialog = builder.show();


                } else if (response.getResults() != null && response.getResults().size() > 0) {
                    DebugLog.getInstance().logDebug("FIA", "applyFormSubmissionResult --- has results");
                    // Sent: a registration taken from the offline queue leaves it.
                    DatabaseFacade.deleteRegistrationRecord(getApplicationContext(), DataManager.getInstance().getProfile());
                    StringBuilder sb = new StringBuilder();

                    // Every result line ends in a newline, so the next step appended below lands
                    // on its own line: results ["Saved"] with next step " Call back " give
                    // "Saved\nCall back".
                    for (String result : response.getResults()) {
                        if (result != null) {
                            sb.append(result).append("\n");
                        }
                    }

                    // The server's next step follows its results.
                    if (response.getNextStepMessage() != null && !"".equals(response.getNextStepMessage().trim())) {
                        sb.append(response.getNextStepMessage().trim());
                    }

                    dismissDialog(alertDialog);
                    MessageBuilder builder = new MessageBuilder(this,
                            411, "",
                            sb.toString(), false);

                    // Only with a next step does OK lead on to returnToList; without one no button
                    // is set here.
                    if (response.getNextStepMessage() != null && !"".equals(response.getNextStepMessage().trim())) {
                        builder.setPositiveButton(ResourceHelper.getSafeString(this,
                                StringIds.OK), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                returnToList();
                            }
                        });
                    }

                    alertDialog = builder.show();

                } else {
                    // With neither errors nor results the record is still deleted, even when no
                    // dialog follows.
                    DatabaseFacade.deleteRegistrationRecord(getApplicationContext(), DataManager.getInstance().getProfile());
                    // The success text and the trimmed next step are joined by a newline; a blank
                    // or null next step skips the dialog entirely.
                    if (response.getNextStepMessage() != null && !"".equals(response.getNextStepMessage().trim())) {
                        MessageBuilder builder = new MessageBuilder(this,
                                411, "",
                                ResourceHelper.getSafeString(this, StringIds.SUBMIT_SUCCESS) + "\n" + response.getNextStepMessage().trim(), false);
                        builder.setPositiveButton(ResourceHelper.getSafeString(this,
                                StringIds.OK), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                returnToList();
                            }
                        });

                        alertDialog = builder.show();
                    }
                }
            }
        }
    }

    /**
     * In session mode only the activity result is set to RESULT_OK. Otherwise the form entry
     * screen is dismissed and the event list (module 0) is opened with no arguments, so it gets no
     * VIEW_HEIGHT.
     */
    private void returnToList() {
        if (sessionMode) {
            setResult(Activity.RESULT_OK);

        } else {
            // Returns before any fragment change when the activity is finishing or stopped.
            if (isFinishingOrStopped()) return;

            onDismissFragment("RegistrationFormEntryFG");
            addModule(0, null);
        }
    }

    /**
     * Closes alertDialog only, and only while it is showing; errorDialog goes through the
     * one-argument dismissDialog instead.
     */
    private void dismissDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Every screen opened with it gets the current AppSettings view height under "VIEW_HEIGHT";
     * showLocationResults builds its own bundle with the same key.
     */
    private Bundle createViewBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("VIEW_HEIGHT", AppSettings.getInstance().getViewHeight());
        return bundle;
    }

    /**
     * Returns true only when the response and its HTTP part exist and none of the failure cases
     * below apply. Each failure case handles itself with a dialog, navigation or a session stop,
     * and returns false. The order settles overlaps: maintenance wins over expiry, and both win
     * over status codes. A maintenance response with code 500 therefore shows the maintenance
     * message, not error dialog 2. A null response returns false with only a log line.
     */
    private boolean parseTaskResponse(BaseResponse response) {
        DebugLog.getInstance().logDebug("FIA", "parseTaskResponse - response:" +
                (response != null ? response.toString() : ""));

        boolean result = false;

        if (response != null && response.getBaseHttpResponse() != null) {
            // The server's message is used when it is non-blank; a null or whitespace message
            // falls back to the stored maintenance text.
            if (response.isAppMaintenance()) {
                String strMessage = response.getMessage() != null && !"".equals(response.getMessage().trim()) ?
                        response.getMessage() : ResourceHelper.getSafeString(this, StringIds.MAINTENANCE_MESSAGE);

                String strTitle = ResourceHelper.getSafeString(this, StringIds.ALERT_TITLE_START) + " " + ResourceHelper.getSafeString(this, StringIds.ALERT_TITLE_END);
                onNavigate(strMessage, strTitle, false, true);

            } else if (response.getBaseHttpResponse().isAppExpired()) {
                String strTitle = ResourceHelper.getSafeString(this, StringIds.ALERT_TITLE_START) + " " + ResourceHelper.getSafeString(this, StringIds.ALERT_TITLE_END);
                onNavigate(ResourceHelper.getSafeString(this, StringIds.SESSION_ENDED_MESSAGE), strTitle, true, true);

            } else if (response.getBaseHttpResponse().getResponseCode() == 400) {
                DebugLog.getInstance().logDebug("SA", "app --- 400");
                // Codes 400 and 500 show error dialog 2 and 503 shows 4, the same split used below
                // for exceptions.
                showErrorDialog(2);

            } else if (response.getBaseHttpResponse().getResponseCode() == 401) {
                DebugLog.getInstance().logDebug("SA", "app --- 401");
                // A 401 shows no dialog here; the session is stopped instead.
                stopSession();

            } else if (response.getBaseHttpResponse().getResponseCode() == 503) {
                showErrorDialog(4);

            } else if (response.getBaseHttpResponse().getResponseCode() == 500) {
                showErrorDialog(2);

            } else if (response.getBaseHttpResponse().getException() != null) {
                // Socket and interruption failures count as the service being unavailable
                if (response.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("socket") ||
                        response.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("interrupted")) {
                    // A message such as "java.net.SocketTimeoutException" lowercases to contain
                    // "socket" and lands here; lowercasing with Locale.US keeps the match the same
                    // under any device language.
                    showErrorDialog(4);

                } else {
                    showErrorDialog(2);
                }

            } else {
                // The only path that returns true: HTTP data present, no flags, none of the listed
                // codes and no exception, so a 404 without an exception also counts as usable.
                result = true;
            }

        } else {
            DebugLog.getInstance().logDebug("FIA", "parseTaskResponse - response:No object and no result");
        }

        return result;
    }


    /**
     * Stores the value that getReturnModule later returns.
     */
    @Override
    public void setReturnModule(int value) {
        returnModule = value;
    }

    /**
     * Maps the picked value to a registration type and stores it as intakeType, which getDataType
     * returns outside NativeRegistrationActivity. It then loads location options for the location
     * screen as module 8. Only types 10 to 13 send a filter, the state abbreviation for the label;
     * any other type sends "". For example, type 12 filters by the abbreviation with an empty
     * country code, because only type 10 turns the filter into a country code.
     */
    @Override
    public void selectIntakeDataEntries(int value, String label) {
        DebugLog.getInstance().logDebug("FIA", "selectIntakeDataEntries --- type:" +
                value + ", strLookup:" +
                (label != null ? label : ""));

        int stateCode = EventCodes.getRegistrationType(value);
        setIntakeType(stateCode);
        String data = "";

        switch (stateCode) {
            case 10:
            case 11:
            case 12:
            case 13:
                // For type 10 this abbreviation also becomes the country code in
                // reloadLocationData; if the lookup returns null, null is passed on as the filter.
                data = ResourceHelper.StateCodes.getStateAbbreviation(this, label);
                break;
        }

        DebugLog.getInstance().logDebug("FIA", "selectIntakeDataEntries --- type:" +
                value + ", strData:" +
                (data != null ? data : ""));

        reloadLocationData(8,
                data, stateCode, value);
    }

    @Override
    public int getDataType() {
        int result = -1;

        // The subclass check runs on every call, so a NativeRegistrationActivity never sees
        // intakeType, even after setIntakeType.
        if (this instanceof NativeRegistrationActivity) {
            result = nativeType;

        } else {
            result = intakeType;
        }

        return result;
    }

    /**
     * Shows progress and reads all stored events on a new thread. On the UI thread it hands them
     * to the event list when that screen is present; otherwise it opens the list (module 0) with
     * only the view-height bundle.
     */
    @Override
    public void queryEvents() {
        DebugLog.getInstance().logDebug(logTag, "queryEvents --- START");
        if (isFinishingOrStopped()) return;
        onStateChanged(true, false, "");

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isFinishingOrStopped()) return;
                // Without an application context the list is empty instead of a database read.
                final ArrayList<IntakeEvent> intakeEvents = getApplicationContext() != null ?
                        DatabaseFacade.getIntakeEvents(getApplicationContext()) : new ArrayList<IntakeEvent>();

                // Results reach the UI only through mainHandler; each later hop rechecks
                // isFinishingOrStopped because the activity can stop between posting and running.
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishingOrStopped()) return;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFinishingOrStopped()) return;
                                    clearProgressUI();

                                    if (hasModule("FieldIntakeEventListFG")) {
                                        DebugLog.getInstance().logDebug(logTag, "queryEvents --- event list set_Events(), events:" +
                                                (intakeEvents != null && intakeEvents.size() > 0));
                                        EventListFragment fragment = (EventListFragment)getSupportFragmentManager().findFragmentByTag("FieldIntakeEventListFG");

                                        if (fragment != null) {
                                            fragment.setEvents(intakeEvents);
                                        }

                                    } else {
                                        DebugLog.getInstance().logDebug(logTag, "queryEvents --- event list default");
                                        addModule(0, createViewBundle());
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Starts a new event: the list is dismissed and DataManager's selected record is cleared
     * before the detail screen (module 1) is added.
     */
    @Override
    public void addFieldEvent() {
        DebugLog.getInstance().logDebug(logTag, "addFieldEvent --- START");
        onDismissFragment("FieldIntakeEventListFG");
        DataManager.getInstance().setSelectedRecord(null);
        addModule(1, createViewBundle());
    }

    @Override
    public void showValidationMessage(int dataKey) {
        // Returns before touching any dialog once the context is detached; otherwise errorDialog
        // is replaced with a fixed notice title and message and a Dismiss button.
        if (isContextDetached()) return;
        dismissDialog(errorDialog);

        errorDialog = new MessageBuilder(this)
                .setTitle(ResourceHelper.getSafeString(this, StringIds.NOTICE_TITLE))
                .setMessage(ResourceHelper.getSafeString(this, StringIds.NOTICE_MESSAGE))
                .setPositiveButton(ResourceHelper.getSafeString(this, StringIds.DISMISS), null)
                .show();
    }

    /**
     * With a record, that record becomes DataManager's profile before validation; with null, the
     * current profile is validated. The validator's title carries the verdict. A non-blank title
     * means errors, shown in errorDialog and marked on the form. A blank title means valid and
     * submitForm runs, so a title of " " trims to "" and submits. A null result or null title
     * stops here with only a log line.
     */
    @Override
    public void validateRegInput(RegistrationRecord registrationRecord) {
        DebugLog.getInstance().logDebug("FIA", "validateRegInput --- START");
        // A registrant's submit on the event screen passes its stored record; the form passes the
        // profile itself.
        if (registrationRecord != null) {
            DataManager.getInstance().setProfile(registrationRecord);
        }
        TitledValues validationTitleAndErrors = RegistrationUtils.Validator.validate(
                this, DataManager.getInstance().getProfile());

        if (validationTitleAndErrors != null && validationTitleAndErrors.getTitle() != null) {
            if (!"".equals(validationTitleAndErrors.getTitle().trim())) {
                DebugLog.getInstance().logDebug("FIA", "validateRegInput --- Show validation alert");

                // When the activity is finishing or detached, neither the dialog nor the form
                // markup happens, so the failed validation is only logged.
                if (!isFinishingOrStopped() && !isContextDetached()) {
                    DebugLog.getInstance().logDebug("FIA", "validateRegInput --- mark up form");
                    dismissDialog(errorDialog);

                    errorDialog = new AlertDialog.Builder(this)
                            .setTitle(ResourceHelper.getSafeString(this, StringIds.VALIDATION_TITLE))
                            .setPositiveButton(ResourceHelper.getSafeString(this, StringIds.OK), null)
                            .setMessage(validationTitleAndErrors.getTitle())
                            .show();

                    // Without the form entry screen only the dialog appears.
                    if (hasModule("RegistrationFormEntryFG")) {
                        RegistrationFormEntryFragment regFragment = (RegistrationFormEntryFragment)getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");

                        if (regFragment != null) {
                            regFragment.markupForm();
                        }
                    }
                }

            } else {
                DebugLog.getInstance().logDebug("FIA", "validateRegInput --- Success");
                submitForm();
            }

        } else {
            DebugLog.getInstance().logDebug("FIA", "validateRegInput --- something went wrong");
        }
    }

    /**
     * Dismisses dismissTag, then opens moduleCode with the view-height bundle. For the date picker
     * (3) with a profile, the bundle also carries the profile's value for the key getDataType
     * returns, so the type should be set first. After selectIntakeDataEntries stores type 12 the
     * picker gets the value for key 12; while it is still -1 the lookup uses -1.
     */
    @Override
    public void navigateToModule(String dismissTag, int moduleCode) {
        DebugLog.getInstance().logDebug(logTag, "navigateToModule --- moduleCode:" +
                moduleCode + ", strDismissTag:" +
                (dismissTag != null ? dismissTag : ""));
        onDismissFragment(dismissTag);
        Bundle bundle = createViewBundle();

        // The date picker opens on the stored answer of the picked field.
        if (moduleCode == 3 && DataManager.getInstance().getProfile() != null) {
            bundle.putString("date_data", DataManager.getInstance().getProfile().getValue(getDataType()));
        }

        addModule(moduleCode, bundle);
    }

    @Override
    public void setNativeType(int value) {
        nativeType = value;
    }

    /**
     * Forwards to the form entry screen only; the call is dropped when that screen is absent or
     * the activity is finishing or stopped.
     */
    @Override
    public void syncRegSelectedEntries(int dataKey) {
        DebugLog.getInstance().logDebug("FIA", "syncRegSelectedEntries --- START");
        if (isFinishingOrStopped()) return;

        if (hasModule("RegistrationFormEntryFG")) {
            RegistrationFormEntryFragment fragment = (RegistrationFormEntryFragment)getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");

            if (fragment != null) {
                fragment.syncRegSelectedEntries(dataKey);
            }
        }
    }

    @Override
    public int getReturnModule() {
        return returnModule;
    }

    /**
     * The event detail screen wins when both are present. For the form entry screen the date is
     * written into DataManager first, so it is stored even if the fragment lookup then returns
     * null; the fragment is told only which input changed.
     */
    @Override
    public void updateDate(int inputType, String strDate) {
        DebugLog.getInstance().logDebug("FIA", "updateDate --- inputType:" +
                inputType + ", strDate:" + (strDate != null ? strDate : ""));

        if (hasModule("FieldIntakeEventDetailFG")) {
            DebugLog.getInstance().logDebug("FIA", "updateDate --- field intake has module, update data");
            EventDetailFragment fragment = (EventDetailFragment) getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG");

            if (fragment != null) {
                fragment.updateEventDataEntry(inputType, strDate);
            }

        } else if (hasModule("RegistrationFormEntryFG")) {
            DataManager.getInstance().setValue(inputType, strDate);
            DebugLog.getInstance().logDebug("FIA", "updateDate --- registration form entry has module, update data");
            RegistrationFormEntryFragment fragment = (RegistrationFormEntryFragment) getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");

            if (fragment != null) {
                fragment.setDateSelection(inputType);
            }
        }
    }

    @Override
    public boolean isRegistrationMode() {
        return registrationMode;
    }

    @Override
    public boolean isSessionMode() {
        return sessionMode;
    }

    @Override
    public void setIntakeType(int value) {
        intakeType = value;
    }

    @Override
    public void cancelSession(String strTag) {
        // Reports result code 5191 with an empty Intent, the same result onBackPressed sets when
        // none of its screens is present, and finishes.
        DebugLog.getInstance().logDebug("FIA", "cancelSession --- START");
        setResult(5191, new Intent());
        finish();
    }

    @Override
    public void onRegPreferenceChanged(int type, boolean isSelected) {
        // Forwarded to the form entry screen only and ignored when that screen is absent.
        DebugLog.getInstance().logDebug(logTag, "onRegPreferenceChanged --- START");

        if (hasModule("RegistrationFormEntryFG")) {
            RegistrationFormEntryFragment fragment = (RegistrationFormEntryFragment)getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");

            if (fragment != null) {
                fragment.onRegPreferenceChanged(type, isSelected);
            }
        }
    }

    /**
     * Tags are checked in a fixed order and only the first present one gets the back press, so the
     * date picker or location screen handles it before the form or event screens; each fragment
     * decides what back does there. With none of these tags present, result code 5191 is set and
     * the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        DebugLog.getInstance().logDebug(logTag, "onBackPressed --- START");

        if (hasModule("NavRegDatePickerFG")) {
            DatePickerFragment fragment = (DatePickerFragment) getSupportFragmentManager().findFragmentByTag("NavRegDatePickerFG");

            if (fragment != null) {
                fragment.onHardwareBackPressed();
            }

        } else if (hasModule("RegistrationSelectItemFG")) {
            SelectItemFragment fragment = (SelectItemFragment) getSupportFragmentManager().findFragmentByTag("RegistrationSelectItemFG");

            if (fragment != null) {
                fragment.onHardwareBackPressed();
            }

        } else if (hasModule("RegistrationOptionsFG")) {
            RegistrationOptionsFragment fragment = (RegistrationOptionsFragment) getSupportFragmentManager().findFragmentByTag("RegistrationOptionsFG");

            if (fragment != null) {
                fragment.onHardwareBackPressed();
            }

        } else if (hasModule("IntakeSelectLocFG")) {
            IntakeSelectLocationFragment fragment =
                    (IntakeSelectLocationFragment)getSupportFragmentManager().findFragmentByTag("IntakeSelectLocFG");

            if (fragment != null) {
                fragment.onHardwareBackPressed();
            }

        } else if (hasModule("RegistrationFormEntryFG")) {
            RegistrationFormEntryFragment fragment = (RegistrationFormEntryFragment)getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");

            if (fragment != null) {
                fragment.onHardwareBackPressed();
            }

        } else if (hasModule("FieldIntakeEventDetailFG")) {
            EventDetailFragment fragment = (EventDetailFragment)getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG");

            if (fragment != null) {
                fragment.onHardwareBackPressed();
            }

        } else if (hasModule("FieldIntakeEventListFG")) {
            EventListFragment fragment = (EventListFragment)getSupportFragmentManager().findFragmentByTag("FieldIntakeEventListFG");

            if (fragment != null) {
                fragment.onHardwareBackPressed();
            }

        } else if (hasModule("RegistrationSelectionFG")) {
            SelectionFragment fragment = (SelectionFragment)getSupportFragmentManager().findFragmentByTag("RegistrationSelectionFG");

            if (fragment != null) {
                fragment.onHardwareBackPressed();
            }

        } else {
            setResult(5191, new Intent());
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is built in code, and the inner layout gets the FRAGMENT_CONTAINER id that
        // every addModule case adds into, so it must be in the content view before the first
        // addModule call. Outside session mode the first screen is the event list (module 0).
        super.onCreate(savedInstanceState);

        RelativeLayout mainLayout = ViewFactory.createClickableLayout(this, DrawableUtils.getColorSafe(this,
                ColorRes.WINDOW_BACKGROUND), null);
        RelativeLayout fragmentLayout = ViewFactory.createClickableLayout(this, DrawableUtils.getColorSafe(this,
                ColorRes.WINDOW_BACKGROUND), null);
        fragmentLayout.setId(ViewIds.FRAGMENT_CONTAINER);
        mainLayout.addView(fragmentLayout);
        setContentView(mainLayout);
        int moduleId = 0;

        if (sessionMode) {
            DebugLog.getInstance().logDebug("SA", "onCreate --- START");
            RegistrationUtils.verifyRegistration(this);
            moduleId = registrationMode ? 2 : 4;
        }

        addModule(moduleId, createViewBundle());
    }

    /**
     * Maps a module code to its fragment and tag: 0 event list, 1 event detail, 2 selection, 3
     * date picker, 4 form entry, 5 select item, 7 options, and 6 and 8 both the location screen.
     * Each is added only when its tag is absent, so a second call for a present screen neither
     * adds a copy nor applies the new bundle. A null bundle leaves the fragment without arguments,
     * and any other code does nothing.
     */
    @Override
    public void addModule(int moduleId, Bundle bundle) {
        DebugLog.getInstance().logDebug(logTag, "addModule --- moduleCode:" + moduleId);
        switch(moduleId) {
            case 0: {
                if (!hasModule("FieldIntakeEventListFG")) {
                    Fragment fragment = new EventListFragment();

                    if (bundle != null) {
                        fragment.setArguments(bundle);
                    }

                    addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "FieldIntakeEventListFG", true);
                }

                break;
            }

            case 1: {
                if (!hasModule("FieldIntakeEventDetailFG")) {
                    Fragment fragment = new EventDetailFragment();

                    if (bundle != null) {
                        fragment.setArguments(bundle);
                    }

                    addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "FieldIntakeEventDetailFG", true);
                }

                break;
            }

            case 2: {
                if (!hasModule("RegistrationSelectionFG")) {
                    Fragment fragment = new SelectionFragment();

                    if (bundle != null) {
                        fragment.setArguments(bundle);
                    }

                    addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "RegistrationSelectionFG", true);
                }

                break;
            }

            case 4: {
                if (!hasModule("RegistrationFormEntryFG")) {
                    Fragment fragment = new RegistrationFormEntryFragment();

                    if (bundle != null) {
                        fragment.setArguments(bundle);
                    }

                    addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "RegistrationFormEntryFG", true);
                }

                break;
            }

            case 5: {
                if (!hasModule("RegistrationSelectItemFG")) {
                    Fragment fragment = new SelectItemFragment();

                    if (bundle != null) {
                        fragment.setArguments(bundle);
                    }

                    addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "RegistrationSelectItemFG", true);
                }

                break;
            }

            case 7: {
                if (!hasModule("RegistrationOptionsFG")) {
                    Fragment fragment = new RegistrationOptionsFragment();

                    if (bundle != null) {
                        fragment.setArguments(bundle);
                    }

                    addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "RegistrationOptionsFG", true);
                }

                break;
            }

            case 3: {
                if (!hasModule("NavRegDatePickerFG")) {
                    Fragment fragment = new DatePickerFragment();

                    if (bundle != null) {
                        fragment.setArguments(bundle);
                    }

                    addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "NavRegDatePickerFG", true);
                }

                break;
            }

            // Both location codes share one tag, so only one location screen can be present at a
            // time.
            case 6:
            case 8: {
                if (!hasModule("IntakeSelectLocFG")) {
                    Fragment fragment = new IntakeSelectLocationFragment();

                    if (bundle != null) {
                        fragment.setArguments(bundle);
                    }

                    addFragment(ViewIds.FRAGMENT_CONTAINER, fragment, "IntakeSelectLocFG", true);
                }

                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * The event detail screen wins when both are present and gets only the option's value string,
     * "" for a null option or value. The form entry screen gets the whole AnswerValue, which may
     * be null. strTag only reaches the log.
     */
    @Override
    public void setSelectedFieldIntakeData(String strTag, int inputType, AnswerValue inputOption) {
        DebugLog.getInstance().logDebug("FIA", "setSelectedFieldIntakeData --- START, strTag:" +
                (strTag != null ? strTag : "") + "dataType:" +
                inputType + ", inputOption:" +
                (inputOption != null ? inputOption.toString() : ""));
        if (hasModule("FieldIntakeEventDetailFG")) {
            DebugLog.getInstance().logDebug("FIA", "setSelectedFieldIntakeData - intake details");
            EventDetailFragment fragment = (EventDetailFragment) getSupportFragmentManager().findFragmentByTag("FieldIntakeEventDetailFG");

            if (fragment != null) {
                fragment.updateEventDataEntry(inputType, inputOption != null && inputOption.getValue() != null ? inputOption.getValue() : "");
            }

        } else if (hasModule("RegistrationFormEntryFG")) {
            DebugLog.getInstance().logDebug("FIA", "setSelectedFieldIntakeData - form entry");
            RegistrationFormEntryFragment fragment = (RegistrationFormEntryFragment) getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");

            if (fragment != null) {
                fragment.setSelectedFormEntryData(inputType, inputOption);
            }
        }
    }

    @Override
    public void closeScreen() {
        // Hides the keyboard, then finishes; closeForm does the same through this method.
        DeviceHelper.hideKeyboard(this);
        finish();
    }

    @Override
    public void closeForm() {
        closeScreen();
    }

    /**
     * The session id is stored before the check and stays set even when verifyRegistration returns
     * false, in which case no screen changes.
     */
    @Override
    public void addIndividualRecord(final String strTag, final String sessionId) {
        DebugLog.getInstance().logDebug(logTag, "addIndividualRecord --- START");
        DataManager.getInstance().setSessionId(sessionId);

        if (RegistrationUtils.verifyRegistration(this)) {
            onDismissFragment(strTag);
            addModule(4, createViewBundle());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The dialog is closed here only when the activity is finishing; a plain pause keeps it,
        // and onStop closes it in any case.
        if (isFinishing()) {
            dismissDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DebugLog.getInstance().logDebug("FIA", "onRequestPermissionsResult --- START");

        // 6850 is the code queryProfileInformation passes when it asks for the permission. A grant
        // leads back to the prompt in queryProfileDataSet, not straight to the load, and only the
        // first result is checked. An empty result array, as on a cancelled request, does nothing.
        if (requestCode == 6850 &&
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            queryProfileDataSet();
        }
    }

    /**
     * Needs permission group 5. With it, the profile is filled on a new thread and the result
     * dialog follows on the UI thread; without it, a permission request is made and
     * onRequestPermissionsResult takes over.
     */
    private void queryProfileInformation() {
        DebugLog.getInstance().logDebug("FIA", "queryProfileInformation --- START");
        if (isFinishingOrStopped()) return;

        if (PermissionUtils.hasPermissionGroup(this, 5)) {
            DebugLog.getInstance().logDebug("FIA", "queryProfileInformation --- isPermissionGranted:YES");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    ProfileDetails details;

                    // With no application context an empty ProfileDetails is used, so fillProfile
                    // still runs.
                    if (getApplicationContext() != null) {
                        details = new ProfileFiller.ProfileLoader().getDetails(getApplicationContext());

                    } else {
                        details = new ProfileDetails();
                    }

                    // A null result from the loader skips filling, but the result dialog is still
                    // shown.
                    if (details != null) {
                        DebugLog.getInstance().logDebug("FIA", "queryProfileInformation --- addProfileDetails");
                        ProfileFiller.fillProfile(details);
                    }

                    if (mainHandler != null && !isFinishingOrStopped()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishingOrStopped()) return;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isFinishingOrStopped()) return;
                                        showProfileQueryResult();
                                    }
                                });
                            }
                        });
                    }
                }
            }).start();

        } else {
            DebugLog.getInstance().logDebug("FIA", "queryProfileInformation --- requestPermissionForApp");
            PermissionUtils.requestPermissionForRequestCode(this,
                    6850);
        }
    }

    /**
     * Prompt before a profile lookup: accept runs queryProfileInformation, while decline and the
     * neutral button both only close the dialog.
     */
    @Override
    public void queryProfileDataSet() {
        DebugLog.getInstance().logDebug(logTag, "queryProfileDataSet --- START");
        dismissDialog();

        alertDialog = new AlertDialog.Builder(this)
                .setTitle(ResourceHelper.getSafeString(this, StringIds.PROFILE_QUERY_TITLE))
                .setMessage(ResourceHelper.getSafeString(this, StringIds.PROFILE_QUERY_MESSAGE))
                .setPositiveButton(ResourceHelper.getSafeString(this, StringIds.PROFILE_QUERY_ACCEPT),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                queryProfileInformation();
                            }
                        })
                .setNegativeButton(ResourceHelper.getSafeString(this, StringIds.PROFILE_QUERY_DECLINE),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setNeutralButton(ResourceHelper.getSafeString(this, StringIds.PROFILE_QUERY_NEUTRAL),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        imageSize = DrawableUtils.getColorSafe(this, ColorRes.TINT_COLOR);

        // mainHandler is created once and kept across stops; made here on the main thread, the
        // no-argument Handler posts to that thread, where the background workers' results are
        // delivered.
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any showing alertDialog is closed on every stop; errorDialog is left alone.
        dismissDialog();
    }

    /**
     * Uses getStatusCode, not the mapping used by selectIntakeDataEntries, and leaves intakeType
     * unchanged. Type 10 keeps a non-blank label and falls back to "US". Types 11 to 13 swap the
     * label for its state abbreviation, falling back to the stored default state when that is null
     * or blank. Any other type passes the label unchanged, even null. The location screen opens as
     * module 6.
     */
    @Override
    public void selectRegDataEntries(int viewId, String label) {
        DebugLog.getInstance().logDebug("FIA", "selectRegDataEntries --- type:" +
                 viewId + ", strLookup:" +
                (label != null ? label : ""));

        int dataType = EventCodes.getStatusCode(viewId);

        switch (dataType) {
            case 10: {
                if (label == null || "".equals(label.trim())) {
                    label = "US";
                }

                break;
            }

            case 11:
            case 12:
            case 13: {
                label = ResourceHelper.StateCodes.getStateAbbreviation(this, label);

                if (label == null || "".equals(label.trim())) {
                    label = ResourceHelper.getSafeString(this, StringIds.DEFAULT_STATE);
                }

                break;
            }

            default: {
                break;
            }
        }

        reloadLocationData(6, label, dataType, viewId);
    }

    /**
     * The response becomes DataManager's search source. The bundle carries InputType, which is -1
     * for a null response, and isLocation=true. If the location screen is already present,
     * addModule adds nothing and this bundle is not applied.
     */
    public void showLocationResults(final ResourceRequest response, final int moduleId) {
        DebugLog.getInstance().logDebug("FIA", "showLocationResults --- START, locationResponse:" +
                (response != null ? response.toString() : "") +
                ", fragmentModId" + EventCodes.getEventName(moduleId));

        if (isFinishingOrStopped()) return;
        clearProgressUI();
        // Set before addModule, so the source is in place when the location screen is added.
        DataManager.getInstance().setSearchSource(response);
        Bundle bundle = new Bundle();
        bundle.putInt("VIEW_HEIGHT", AppSettings.getInstance().getViewHeight());
        bundle.putInt("InputType", response != null ? response.getResourceType() : -1);
        bundle.putBoolean("isLocation", true);
        addModule(moduleId, bundle);
    }

    /**
     * Only resource type 10 passes the filter on as country code. For example, selectRegDataEntries with a
     * type-10 view and a blank label sends filter "US" and country code "US". The language is
     * fixed when the call is made, not when the task runs.
     */
    private void reloadLocationData(final int fragmentModId,
                                    final String strFilter,
                                    final int resourceType,
                                    final int viewId) {
        DebugLog.getInstance().logDebug(logTag, "reloadLocationData --- START, fragmentModId:" +
                fragmentModId + ", strFilter:" +
                (strFilter != null ? strFilter : "") + ", resourceType:" + resourceType +
                ", viewId:" + viewId);

        String strCountryCode = "";

        if (resourceType == 10 && strFilter != null) {
            strCountryCode = strFilter;
        }

        boolean bSpanish = LanguageUtils.isSpanish();
        DebugLog.getInstance().logDebug("FIA", "reloadLocationData --- viewId:" +
                viewId + ", fragmentModId:" + fragmentModId + ", resourceType:" + resourceType + ", strFilter:" +
                (strFilter != null ? strFilter : "") + ", bEspanol:" + bSpanish + ", strCountryCode:" +
                strCountryCode);
        final MenuResource taskParams = new MenuResource(strFilter, false,
                resourceType, viewId);
        DebugLog.getInstance().logDebug("FIA", "reloadLocationData --- task params:" + taskParams.toString());

        // Progress is shown before the worker starts. LocationQueryTask loads the options,
        // LocationQueryResult clears the progress, and LocationResultDisplay calls
        // showLocationResults with fragmentModId on the UI thread.
        onStateChanged(true, false, "");
        new Thread(new LocationQueryTask(this, taskParams, bSpanish, strCountryCode, fragmentModId)).start();
    }

    /**
     * Called on the UI thread once the profile has been filled. If the form entry screen is
     * present it is refreshed from the filled profile. Then, in every case, a dialog shows the
     * result text parsed as HTML, where an image whose source is "orange" becomes the status icon.
     */
    public void showProfileQueryResult() {
        DebugLog.getInstance().logDebug(logTag, "showProfileQueryResult --- START");
        if (isFinishingOrStopped()) return;

        if (hasModule("RegistrationFormEntryFG")) {
            RegistrationFormEntryFragment fragment = (RegistrationFormEntryFragment)getSupportFragmentManager().findFragmentByTag("RegistrationFormEntryFG");

            if (fragment != null) {
                // The form rebuilds its record from the saved profile, so the filled one is saved.
                DataManager.getInstance().setSavedProfile(DataManager.getInstance().getProfile());
                fragment.showQueryResults();
            }
        }

        dismissDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResourceHelper.getSafeString(this, StringIds.PROFILE_QUERY_TITLE));
        Spanned results;

        // API 24 and up use the overload with FROM_HTML_MODE_LEGACY, older versions the
        // three-argument form; both use the same image getter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DebugLog.getInstance().logDebug(logTag, "showProfileQueryResult --- STANDARD 24 +");

            results = Html.fromHtml("<p>" +
                    ResourceHelper.getSafeString(this, StringIds.PROFILE_QUERY_RESULT) +
                    "</p>", Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable;

                    // Matching ignores case and surrounding spaces, so a source of " Orange "
                    // matches; any other source gets null.
                    if (source != null &&
                            "orange".equals(source.trim().toLowerCase(Locale.US).trim())) {
                        DebugLog.getInstance().logDebug(logTag, "showProfileQueryResult --- source matches");
                        drawable = DrawableUtils.loadScaledDrawable(FieldIntakeActivity.this,
                                DrawableIds.STATUS_ICON, imageSize, 1, 0, true);
                        DebugLog.getInstance().logDebug(logTag, "showProfileQueryResult --- drawable:" +
                                (drawable != null));

                    } else {
                        drawable = null;
                    }

                    return drawable;
                }
            }, null);

        } else {
            DebugLog.getInstance().logDebug(logTag, "showProfileQueryResult --- LEGACY MODE");

            results = Html.fromHtml("<p>" +
                    ResourceHelper.getSafeString(this, StringIds.PROFILE_QUERY_RESULT) +
                    "</p>", new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable drawable;

                    if (source != null &&
                            "orange".equals(source.trim().toLowerCase(Locale.US).trim())) {
                        DebugLog.getInstance().logDebug(logTag, "showProfileQueryResult --- source matches");
                        drawable = DrawableUtils.loadScaledDrawable(FieldIntakeActivity.this,
                                DrawableIds.STATUS_ICON, imageSize, 1, 0, true);
                        DebugLog.getInstance().logDebug(logTag, "showProfileQueryResult --- drawable:" +
                                (drawable != null));

                    } else {
                        drawable = null;
                    }

                    return drawable;
                }
            }, null);
        }

        builder.setMessage(results);
        builder.setPositiveButton(ResourceHelper.getSafeString(this, StringIds.DISMISS),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog = builder.show();
    }

    @Override
    public void createFieldEvent(IntakeEvent event) {
        // Shows progress and saves on a new thread; CreateEventTask, CreateEventResult and
        // CreateEventNavigation carry the result back and clear the progress.
        DebugLog.getInstance().logDebug(logTag, "createFieldEvent --- START");
        onStateChanged(true, false, "");
        new Thread(new CreateEventTask(this, event)).start();
    }

    @Override
    public void editRegistrationRecord(RegistrationRecord record) {
        DebugLog.getInstance().logDebug(logTag, "editDocumentRecord --- START");
        // A null record is ignored. Otherwise the session id becomes the record's id, or "" when
        // it has none, before the detail screen is dismissed and the form entry screen (module 4)
        // opened.
        if (record == null) return;

        DataManager.getInstance().setSessionId(record.getRecordId() != null ? record.getRecordId() : "");
        // The form starts from a copy of the saved profile, so the record to edit is saved there.
        DataManager.getInstance().setSavedProfile(record);
        onDismissFragment("FieldIntakeEventDetailFG");
        addModule(4, createViewBundle());
    }

    private void submitForm() {
        DebugLog.getInstance().logDebug("FIA", "submitForm --- START");

        // Returns at once without a profile. The send path runs through SubmitFormTask and
        // FormSubmitCallback to applyFormSubmissionResult; the local path saves with
        // DatabaseFacade on a new thread.
        if (DataManager.getInstance().getProfile() == null) return;
        boolean bIsConnected = DeviceHelper.isNetworkConnected(this);
        Account account = ResourceHelper.SessionPrefs.getUserInfo(this);
        // A null account counts as unflagged. Offline without flag 4 still takes the send path,
        // while offline, flagged and not in session mode stores the record locally.
        boolean bAutoSubmit = account != null && account.hasFlag(4);

        // Offline outside a session with the flag set: the record is stored locally
        if (sessionMode || bIsConnected || !bAutoSubmit) {
            String strData = DataManager.getInstance().getProfile().toRequestData();

            DebugLog.getInstance().logDebug("FIA", "submitForm --- to service --- data to send:" +
                    (strData != null ? strData : ""));
            new SubmitFormTask(new FormSubmitCallback(this))
                    .execute(VosApi.createQuickRegistrationRequest(this, strData));

        } else {
            DebugLog.getInstance().logDebug("FIA", "submitForm --- to disk, record:" + DataManager.getInstance().getProfile().toString());

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The profile is read here, on the worker thread, not when submitForm was
                    // called.
                    final long result = DatabaseFacade.addRegistrationRecord(getApplicationContext(),
                            DataManager.getInstance().getProfile());

                    if (mainHandler != null && !isFinishingOrStopped()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishingOrStopped()) return;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isFinishingOrStopped()) return;
                                        DebugLog.getInstance().logDebug("FIA", "submitForm --- Result:" + result);

                                        // A positive database result dismisses the form and opens
                                        // the event list without arguments; zero or less is only
                                        // logged.
                                        if (result > 0) {
                                            DebugLog.getInstance().logDebug("FIA", "submitForm --- positive result");

                                            onDismissFragment("RegistrationFormEntryFG");
                                            addModule(0, null);

                                        } else {
                                            DebugLog.getInstance().logDebug("FIA", "submitForm --- non-positive result, alert the user");
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }).start();
        }
    }
}

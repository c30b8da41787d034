/*
 * Hosts a job application flow and a survey history flow as fragments swapped in one container,
 * and acts as SurveyListener and ViewListener so those fragments and their dialogs report choices
 * back here. onCreate takes the job details from AppSession and opens the first screen: the
 * history module for the survey-only intent, a resume list request in view-only mode, or the apply
 * options module, and it finishes when no job with allowed apply options is available. Fragments
 * ask for screens by integer module code through addModule or navigateToModule, and report
 * selections through handleMoapItemSelection and the survey callbacks. Those callbacks fill shared
 * fields such as the selected resume and cover letter ids, the pending letter title and body, the
 * survey answers and the selected path id. Network and asset work runs in tasks or plain threads,
 * and results come back on the main thread, pass through parseTaskResponse for error dialogs, and
 * then update the fields and the attached fragments.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.vos.api.VosApi;
import app.geo.model.ResourceRequest;
import app.config.AssetLocationLoader;
import app.menu.MenuResource;
import app.ui.validation.SurveyListener;
import app.ui.validation.SurveyManager;
import app.ui.validation.ValidationMessages;
import app.core.common.logic.survey.ValidationPaths;
import app.form.item.EntryItem;
import app.form.item.LinkItem;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.IntentLauncher;
import app.core.util.LanguageUtils;
import app.core.util.PermissionUtils;
import app.core.util.ResourceHelper;
import app.core.common.logic.view.ModuleNames;
import app.geo.service.ViewListener;
import app.core.common.logic.view.cache.SessionCache;
import app.base.BaseFragmentActivity;
import app.applyoptions.ApplyOptionsFragment;
import app.applyoptions.MobileQuestionSetFragment;
import app.applyoptions.ResumeCoverLetterFragment;
import app.survey.fragment.AddQuestionsFragment;
import app.survey.fragment.AddressSurveyFragment;
import app.survey.fragment.CertLicenseEntryFragment;
import app.survey.fragment.CertificationFragment;
import app.survey.fragment.CompactLanguageFragment;
import app.survey.fragment.ContactInfoFragment;
import app.survey.fragment.CriminalHistoryFragment;
import app.survey.fragment.DatePickerFragment;
import app.survey.fragment.EduEntryFragment;
import app.survey.fragment.EduTrainingFragment;
import app.survey.fragment.EeoStatusFragment;
import app.survey.fragment.EducationInfoFragment;
import app.survey.fragment.EmploymentEntryFragment;
import app.survey.fragment.HistoryFragment;
import app.survey.fragment.InputOptionFragment;
import app.core.common.ui.fragments.sosa.InputValueFragment;
import app.survey.fragment.JobOrderFragment;
import app.survey.fragment.LanguageSelectFragment;
import app.survey.fragment.LicenseCertFragment;
import app.survey.fragment.LicenseFragment;
import app.survey.fragment.MilitarySurveyFragment;
import app.survey.fragment.NameFragment;
import app.survey.fragment.PrefsFragment;
import app.survey.fragment.PreviewUrlFragment;
import app.survey.fragment.ResultsFragment;
import app.core.common.ui.fragments.sosa.SosaHistoryFragment;
import app.survey.fragment.SpecialFragment;
import app.survey.fragment.StateSurveyFragment;
import app.core.common.ui.fragments.sosa.SurveyStepFragment;
import app.survey.fragment.TitleFragment;
import app.survey.fragment.YouthSurveyFragment;
import app.ui.dialog.EmailDialog;
import app.ui.dialog.MessageBuilder;
import app.ui.dialog.NamedItemDialog;
import app.ui.dialog2.CoverLetterDialog;
import app.ui.dialog2.ImageDialog;
import app.core.ext.DrawableUtils;
import app.application.model.AccessRight;
import app.application.model.AnswerItem;
import app.application.model.AnswerSet;
import app.application.model.Note;
import app.jobs.request.IdRequest;
import app.jobs.request.JobApplyRequest;
import app.api.response.ApplyResponse;
import app.api.response.FetchResponse;
import app.api.response.FileDataResponse;
import app.api.response.HeadersResponse;
import app.api.response.ItemListResponse;
import app.api.response.JobDetailResponse;
import app.api.task.CoverLetterTask;
import app.api.task.CoverLettersTask;
import app.core.services.net.tasks.SubmitTask;
import app.response.task.UserResumesTask;
import app.log.model.AnswerValue;
import app.core.services.sosa.HistoryParser;
import app.core.services.sosa.SosaId;
import app.log.model.cert.CertRecordEntry;
import app.log.model.cert.CertRecordList;
import app.core.services.sosa.records.SosaApplication;
import app.core.services.sosa.records.SosaHistory;
import app.net.response.BaseResponse;
import app.document.fetch.DocumentHelper;
import app.document.model.DocumentRef;
import app.net.request.HttpRequestBase;
import common.validation.text.EmailValidator;
import app.core.util.JsonEscaper;
import app.core.util.NumberUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Fragments and dialogs created here receive this activity as their listener, for example new
 * EmailDialog(this, this) and new CoverLetterDialog(this, MobileAppActivity.this, viewHeight), so
 * their choices return through the public overrides further down. Helper classes of this package,
 * such as SosaDetailTask, DocumentFetchTask and the various callbacks, are constructed with the
 * activity as well, and the package-visible final methods are the ones that code outside this
 * class can call.
 */
public class MobileAppActivity extends BaseFragmentActivity implements SurveyListener, ViewListener {
    
    /**
     * Log tag passed to every DebugLog call in the class, whether through logDebug or the
     * logIfMoap variant.
     */
    private static final String TAG = "MoAppA";
    
    /**
     * Each dialog field keeps the dialog currently in use so it can be re-shown, reused or
     * dismissed later; cleanupDialog clears permissionDialog, uploadDialog, letterDialog and
     * emailAlertDialog for instance numbers 0 to 3, and processSosaRequest cancels a showing
     * sosaDialog before replacing it.
     */
    private CoverLetterDialog letterDialog = null;
    /**
     * Built once by displayDialog(0). While the field is non-null, later calls only re-show it, so
     * the missing-permission event is recorded with onResult only on the first request, until
     * cleanupDialog(0) clears the field.
     */
    private AlertDialog permissionDialog = null;
    private AlertDialog uploadDialog = null;
    private EmailDialog emailAlertDialog = null;
    private NamedItemDialog sosaDialog = null;
    
    /**
     * -1 means no apply method chosen yet. It is set through setSelectedMethodId.
     */
    private int selectedMethodId = -1;
    /**
     * Package-visible height copied into module Bundles under the key VIEW_HEIGHT. It is read from
     * AppSettings only in openInitialModule and askQuestionsAsNeeded, so a module added before
     * either runs gets the older value, and addModule(0, null) in onResume passes no Bundle at
     * all.
     */
    int viewHeight = 0;
    /**
     * Id handed over with a save-letter action (handleMoapItemSelection type 3) and sent with
     * createCoverLetterRequest when the user confirms the replace dialog; it stays -1 until such
     * an action arrives.
     */
    private int pendingCoverLetterId = -1;
    /**
     * Cover letter attached to the submission. Type 2 selections set it from the text id, and text
     * that does not parse resets it to -1. getSelectedId returns it for every type except 2.
     */
    private int selectedCoverLetterId = -1;
    /**
     * -1 means no resume chosen: submitApplication returns early and markSubmitted keeps the
     * submit button disabled. Types 5, 6 and 7 of handleMoapItemSelection and a request-202 result
     * in onActivityResult set it.
     */
    private int selectedResumeId = -1;
    /**
     * inputType, selectedPathId and inputTag are recorded together by displayInputOptions,
     * displayDateOptions and getLocationInput before a picker module opens. Later callbacks read
     * them back: selectedPathId chooses which attached fragment refreshInputModule,
     * updateDataEntryView and updateInputOption touch, and inputType is forwarded when the
     * location list opens.
     */
    private int inputType = -1;
    private int selectedPathId = -1;
    private String inputTag = null;
    /**
     * Set true in onStop, and in onPause when finishing; cleared in onResume and onPostResume. The
     * worker thread of fetchResumeFile reads it to discard a late result.
     */
    private boolean isStopped = false;
    
    /**
     * When true the activity only reviews: onCreate skips the job details and requests the resume
     * list, onResume adds no apply options module, askQuestionsAsNeeded skips the question set,
     * the survey entry dialog gets only its selection button, and a plain back press leaves the
     * result unset.
     */
    protected boolean viewModeOnly = false;
    /**
     * Address chosen through type 9 selections, possibly null. showEmailAlert lets the flow go on
     * without a dialog only when it passes EmailValidator, and submitApplication prefers it,
     * trimmed, over the job's own user e-mail.
     */
    private String emailOfChoice = "";
    /**
     * Title and body of the cover letter being saved or viewed. Type 3 selections fill them from
     * the text before and after the first pipe, type 2 copies them from the matching letter in
     * letterData, and uploadCoverLetter refuses to send when either is blank after trimming.
     */
    private String pendingClBody = null;
    private String pendingClTitle = null;
    /**
     * Normalised URI of the last resume file found on the device by showResumeResult;
     * shareResumeData sends it only when it is non-blank.
     */
    private String selectedResumeUri = null;
    /**
     * Display name of the chosen resume, taken from the resume list headers or from AppSession
     * after request 202, and returned by getSelectionText(2).
     */
    private String selectedResumeName = null;
    
    /**
     * Answers from the question set, stored by updateSurvey. Both request builders turn each
     * non-null entry into one AnswerSet holding a single AnswerItem.
     */
    private ArrayList<AnswerItem> surveyAnswers = null;
    /**
     * Last cover letter list received with HTTP 200; a failed reload keeps the earlier list. Types
     * 1 and 2 of handleMoapItemSelection look letters up in it by id.
     */
    private ItemListResponse letterData = null;
    /**
     * Job being applied for, taken from AppSession in onCreate only on the normal apply start.
     * When it stays null, requests fall back to id 0 for survey details or -1 for the resume list,
     * and submitApplication leaves the apply option unset.
     */
    JobDetailResponse applicationData = null;
    /**
     * Last resume list received with HTTP 200, searched by id in findResumeName and in type 5
     * selections.
     */
    private HeadersResponse resumeListData = null;
    ApplyResponse submittedResumeData = null;
    
    private SessionCache sessionCache = null;
    
    /**
     * Picks the first step once onCreate has found something to show. In view-only mode nothing is
     * added here; the resume list is requested, and respondToResumeListResponse is the method that
     * opens module 2 when no ResumeCoverLetterFragment is attached. Otherwise module 0 goes
     * through openInitialModule, which does nothing when fragments are already attached, for
     * example after the activity is recreated with its fragments restored.
     */
    private void determineModuleOrigin() {
        DebugLog.getInstance().logDebug(TAG, "determineModuleOrigin --- START");
        
        if (viewModeOnly) {
            DebugLog.getInstance().logDebug(TAG, "determineModuleOrigin --- request resume list");
            requestResumeList();
        } else {
            DebugLog.getInstance().logDebug(TAG, "determineModuleOrigin --- view mobile methods");
            openInitialModule(0);
        }
    }
    
    /**
     * Shows one of three dialogs by number: 0 asks for the storage permission, 1 confirms
     * replacing a cover letter, 2 asks for an e-mail address. Any other number does nothing, and
     * nothing is shown once the activity is finishing.
     */
    private void displayDialog(int id) {
        if (isFinishing()) return;
        
        switch (id) {
        case 0:
            // A permission dialog already built is only shown again if hidden; the event is
            // recorded and a new MessageBuilder dialog built only when the field is null.
            if (permissionDialog != null) {
                if (!permissionDialog.isShowing()) permissionDialog.show();
            } else {
                onResult(true, "|missingReadWriteAccessPermission");
                // MessageBuilder(this, 45) supplies the text; only the negative button, labelled
                // continue, is added here.
                AlertDialog.Builder builder = new MessageBuilder(this, 45);
                builder.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.strapply_rtf_continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The permission request carries request code 1070, and the dialog closes
                        // right after the request is made.
                        PermissionUtils.requestPermissionForRequestCode(MobileAppActivity.this, 1070);
                        dialog.dismiss();
                    }
                });
                permissionDialog = builder.show();
            }
            break;
        case 1:
            // Only one replace confirmation exists at a time: an older one is dismissed before the
            // new one is shown and stored.
            if (uploadDialog != null) uploadDialog.dismiss();
            
            AlertDialog.Builder builder = new MessageBuilder(this, 54);
            
            // Replace closes and clears the letter dialog through cleanupDialog(2) before
            // uploading. uploadCoverLetter reads the title and body from pendingClTitle and
            // pendingClBody, not from the dialog.
            builder.setPositiveButton(ResourceHelper.getSafeString(this, StringIds.strapply_rtf_replace), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cleanupDialog(2);
                    uploadCoverLetter();
                }
            });
            
            // Cancel clears and hides the letter dialog but keeps the instance, so a later create
            // or edit action can reuse it through refreshFields.
            builder.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.strapply_rtf_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (letterDialog != null) {
                        letterDialog.clearFields();
                        letterDialog.dismiss();
                    }
                }
            });
            
            uploadDialog = builder.show();
            break;
        case 2:
            // An older e-mail dialog is dismissed and dropped first; the new one gets this
            // activity both as its context and as its listener.
            cleanupDialog(3);
            emailAlertDialog = new EmailDialog(this, this);
            emailAlertDialog.show();
            break;
        default:
            break;
        }
    }

    /**
     * For the helper classes of this package, which cannot reach the base class's protected
     * members: ends the session and keeps the dialog as the error dialog.
     */
    final void setErrorDialog(AlertDialog dialog, int session) {
        // A session of -1 skips finishSession and only stores the dialog.
        if (session != -1) finishSession(session);
        errorDialog = dialog;
    }

    /**
     * Every dialog built here first ends session 17 and is stored in errorDialog, which
     * displayValidation and processSosaRequest dismiss before showing their own. Callers use 30
     * for maintenance, an HTTP 401 and an expired session, 4 for a 503 and socket failures, 2 as
     * the general fallback, 44 for missing answers, 55 for a blank letter and 57 for the no-space
     * message.
     */
    private void showErrorDialog2(int id) {
        if (isFinishing()) return;
        
        finishSession(17);
        
        AlertDialog.Builder builder = new MessageBuilder(this, id);
        
        // Only message 30 gets a button here, and its Continue finishes the activity instead of
        // only closing the dialog.
        if (id == 30) {
            builder.setPositiveButton(ResourceHelper.getSafeString(this, StringIds.strapply_rtf_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // closeApply(false) finishes without calling setResult(RESULT_OK), so the 10010
                    // result set here is the one the caller receives.
                    setResult(10010, IntentLauncher.createStartIntent());
                    closeApply(false);
                }
            });
        }
        
        errorDialog = builder.show();
    }
    
    /**
     * Builds the survey submission used by submitSosaResumeApp. It mirrors submitApplication but
     * passes the survey application id where that method passes the resume id, fixes the apply
     * option at 14, and takes the e-mail from the survey records instead of emailOfChoice.
     */
    private JobApplyRequest buildApplicationRequest(CertRecordList certRecords, int sosaId) {
        DebugLog.getInstance().logIfMoap(TAG, "getApplicationRequest - START");
        
        JobApplyRequest request = VosApi.createApplicationSubmitRequest(this, applicationData, sosaId);
        request.setApplyOptionId(14);
        
        // The address is set only when the records hold a non-blank one; otherwise the request
        // keeps whatever createApplicationSubmitRequest put there.
        if (!"".equals(certRecords.getEmail().trim())) request.setUserEmailAddress(certRecords.getEmail().trim());
        
        // Each non-null answer becomes its own AnswerSet keyed by question id with one AnswerItem.
        // For example answers (question 3, text "Yes", id 7), null and (question 5, null text, id
        // 9) give two sets: 3 with ("Yes", 7) and 5 with ("", 9). No answers give an empty array
        // rather than null.
        ArrayList<AnswerSet> answerSets = new ArrayList<AnswerSet>();
        if (surveyAnswers != null && surveyAnswers.size() > 0) {
            for (AnswerItem answerItem : surveyAnswers) {
                if (answerItem == null) continue;
                
                AnswerItem[] items = new AnswerItem[] {
                        new AnswerItem((answerItem.getItem() != null ? answerItem.getItem() : ""),answerItem.getId())
                };
                
                AnswerSet answerSet = new AnswerSet(answerItem.getQuestionId(), items);
                answerSets.add(answerSet);
            }
        }
        request.setAnswers((answerSets.size() > 0 ? answerSets.toArray(new AnswerSet[]{ }) : new AnswerSet[]{ }));
        
        // The submit event is recorded as the request is built; submitApplication records the same
        // event on its own.
        onResult(true, "|submitResume");
        return request;
    }
    
    /**
     * Downloads the selected resume; showResumeResult calls it when no usable copy was found on
     * the device. The request and label are built on the main thread, the load runs on a new
     * thread, and the result is posted back through mainHandler to handleResumeFileResult.
     */
    private void fetchResumeFile() {
        DebugLog.getInstance().logIfMoap(TAG, "getResume - start");
        
        // The download event is recorded before the progress state starts.
        onResult(true, "|getApplyResumeFile");
        // Starts the progress state that handleResumeFileResult ends with clearProgressUI.
        onStateChanged(true, false, "");

        // The request is built from selectedResumeId at call time, so a later change of selection
        // does not alter this download.
        final IdRequest request = VosApi.getResumeRequest(this, selectedResumeId);
        final String resumeLabel = ResourceHelper.getSafeString(this, StringIds.strapply_rtf_resume);
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                final FileDataResponse response = DocumentHelper.loadResumeDocument(getApplicationContext(),
                request, resumeLabel);
                // The result is dropped once the activity is stopped or finishing, so
                // handleResumeFileResult, and the clearProgressUI inside it, never run for this fetch.
                if (isStopped || isFinishingOrStopped() || mainHandler == null) return;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleResumeFileResult(response);
                    }
                });
            }
        }).start();
    }
    
    /**
     * Shows the downloaded resume. Progress is cleared first, then parseTaskResponse may raise an
     * error dialog, and a reply carrying a URI is still shown after that.
     */
    private void handleResumeFileResult(FileDataResponse dataResponse) {
        DebugLog.getInstance()
        .logIfMoap(TAG, "applyResumeDataResult -- VosResumeDocumentListResponse --- response:" +
        (dataResponse != null ? dataResponse.toString() : ""));
        
        clearProgressUI();
        
        parseTaskResponse(dataResponse);
        
        if(dataResponse != null && dataResponse.getUriString() != null && !"".equals(dataResponse.getUriString().trim())) {
            // The PDF check is a substring test, so any URI containing .pdf goes to the in-app
            // ImageDialog when in-app rendering is on; everything else goes to an external
            // preview.
            if (AppSettings.getInstance().isInAppRendering() && dataResponse.getUriString().contains(".pdf")) {
                
                DocumentRef documentRef = new DocumentRef();
                documentRef.setPath(dataResponse.getUriString().replace("file:///storage/emulated/0", ""));
                documentRef.setUriString(dataResponse.getUriString().trim());
                documentRef.setMimeType("application/pdf");
                documentRef.setUri(Uri.parse(dataResponse.getUriString().trim()));
                
                DebugLog.getInstance()
                .logIfMoap(TAG, "applyResumeDataResult ---- details: " + documentRef.toString());
                
                ImageDialog dialog = new ImageDialog(this, documentRef);
                dialog.show();
            } else {
                DebugLog.getInstance()
                .logIfMoap(TAG, "applyResumeDataResult --- URI: " +
                        (dataResponse.getUriString() != null ? dataResponse.getUriString() : ""));
                // The external preview gets the trimmed URI and no DocumentRef.
                IntentLauncher.previewDocument(this, null, dataResponse.getUriString().trim());
            }
        } else {
            // With no URI, only the no-space case gets its own dialog, and only when an exception
            // was recorded; the message is matched case-insensitively. Any other failure is left
            // to what parseTaskResponse already showed.
            if (dataResponse != null && dataResponse.getBaseHttpResponse() != null &&
            dataResponse.getBaseHttpResponse().getException() != null &&
            dataResponse.getBaseHttpResponse().getResponseMessage() != null &&
            dataResponse.getBaseHttpResponse().getResponseMessage().toLowerCase(Locale.US).contains("no space left on device")) {
                showErrorDialog2(57);
            }
        }
    }
    
    /**
     * Returns the name of the first header whose id equals selectedResumeId and whose name is not
     * blank, untrimmed. A header with the right id but a blank name is skipped in favour of a
     * later duplicate, and no list, no headers or no match gives an empty string.
     */
    private String findResumeName() {
        if (resumeListData != null && resumeListData.getHeaders() != null && resumeListData.getHeaders().size() > 0) {
            DebugLog.getInstance()
            .logIfMoap(TAG, "showResume --- resume list and headers are not null or blank");
            
            for (AccessRight headerItem : resumeListData.getHeaders()) {
                if (headerItem != null && headerItem.getId() == selectedResumeId) {
                    if (headerItem.getName() != null && !"".equals(headerItem.getName().trim())) return headerItem.getName();
                }
            }
        }
        return "";
    }
    
    /**
     * Shared triage for the replies handled by the result methods of this class. A 200 saves the
     * session stamp; then maintenance, 503, 401, socket or interrupted I/O failures and other
     * failures each choose an error dialog, and the call returns without a dialog when the reply
     * needs none. Most callers check for 200 themselves afterwards before using the data.
     */
    final void parseTaskResponse(BaseResponse response) {
        if (response != null && response.getBaseHttpResponse() != null &&
        response.getBaseHttpResponse().getResponseCode() == 200) {
            ResourceHelper.SessionPrefs.saveSessionStamp(this);
        }

        if (response != null && response.getBaseHttpResponse() != null) {
            // Maintenance is checked before any status code, so a 200 reply flagged as maintenance
            // still ends in dialog 30.
            if (response.isAppMaintenance()) {
                showErrorDialog2(30);
                return;
            }
            if (response.getBaseHttpResponse().getResponseCode() == 503) {
                showErrorDialog2(4);
                return;
            }
            // A 500 is only logged here and then reaches the general dialog 2 at the end, whatever
            // exception it carries.
            if (response.getBaseHttpResponse().getResponseCode() == 500) {
                DebugLog.getInstance().logIfMoap(TAG, "parseTaskResponse --- 500");
            } else {
                // Without a recorded exception only a 401 produces a dialog. For example 200, 204
                // or 404 with no exception return silently and leave any handling to the caller.
                if (response.getBaseHttpResponse().getException() == null ||
                "".equals(response.getBaseHttpResponse().getException().trim())) {
                    if (response.getBaseHttpResponse() == null ||
                    response.getBaseHttpResponse().getResponseCode() != 401) return;
                    
                    showErrorDialog2(30);
                    return;
                }
                // A 200 carrying an exception text is treated as success.
                if (response.getBaseHttpResponse().getResponseCode() == 200) return;
                
                // Socket errors and interrupted I/O, matched as lowercase substrings of the
                // exception text, share dialog 4 with the 503 case; any other exception goes on to
                // the general dialog.
                if (response.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("socket") ||
                response.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("iointerrupted")) {
                    showErrorDialog2(4);
                    return;
                }
                DebugLog.getInstance().logIfMoap(TAG, "parseTaskResponse --- Exception");
            }
        } else {
            DebugLog.getInstance()
            .logIfMoap(TAG, "parseTaskResponse --- no response or http response if null, response:" +
            (response != null ? response.toString() : ""));
        }
        
        // Reached for a 500, an unmatched exception, or a missing response or HTTP response.
        showErrorDialog2(2);
    }
    
    /**
     * Opens a survey entry. entryId -1 asks for a new one (viewId 0 in processSosaRequest, or a
     * dialog button on a null entry), and forEdit is true only for the apply-again button. Without
     * job details the job id sent is 0, and SosaDetailTask runs on a new thread with this
     * activity.
     */
    private void processSosaDetailRequest(int entryId, boolean forEdit) {
        DebugLog.getInstance().logDebug(TAG, "processSosaDetailRequest --- START");
        
        final HttpRequestBase request = VosApi.createSosaApplicationRequest(this,
        applicationData != null ? applicationData.getId() : 0, entryId);
        onStateChanged(true, false, "");

        new Thread(new SosaDetailTask(this, request, forEdit)).start();
    }
    
    /**
     * Loads the location choices for a picker and then opens module 50 with isLocation set.
     * getLocationInput, its only caller, has already normalised stateCode.
     */
    private void reloadLocationData(String stateCode, int resourceType, int origin) {
        // MenuResource gets the state code as given for every resource type, even when the filter
        // below is blank.
        final MenuResource menuResource = new MenuResource(stateCode, false, resourceType, origin);
        
        // Only resourceType 10 passes the state code on as a filter to obtainLocationOptions. Every
        // other resourceType loads unfiltered options.
        final String sCode = (stateCode != null && 10 == resourceType ? stateCode : "");
        final boolean spanish = LanguageUtils.isSpanish();
        onStateChanged(true, false, "");

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ResourceRequest locationResponse = new AssetLocationLoader(getApplicationContext(), menuResource).
                obtainLocationOptions(spanish, sCode);
                
                // With no mainHandler the loaded options are dropped.
                if (mainHandler == null) return;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result crosses two hops back to the UI thread, a mainHandler post
                        // and then runOnUiThread, and each hop checks again that the activity is
                        // neither finishing nor stopped, since it may stop while the list loads.
                        if (isFinishingOrStopped()) return;
                        
                        MobileAppActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishingOrStopped()) return;
                                
                                clearProgressUI();
                                
                                // The options are stored in SurveyManager before module 50 is
                                // added.
                                SurveyManager.getInstance().setLocationResponse(locationResponse);
                                
                                DebugLog.getInstance().logDebug(TAG, "reloadLocationData --- locationResponse:" +
                                (locationResponse != null ? locationResponse.toString() : ""));
                                
                                final Bundle data = new Bundle();
                                data.putInt("VIEW_HEIGHT", viewHeight);
                                data.putInt("InputType", inputType);
                                data.putBoolean("isLocation", true);
                                
                                // Module 50 is added only when no InputOptionFragment is attached,
                                // so an already open picker stays as it is while SurveyManager
                                // holds the new list.
                                addModule(50, data);
                            }
                        });
                    }
                });
            }
        }).start();
    }
    
    /***************************************************************************/
    // resume list transactions
    /***************************************************************************/
    
    final void respondToResumeListResponse(HeadersResponse response) {
        // Handles the resume list reply; package-visible and not called from within this class.
        // The stored list is replaced only on a 200, so a failed reload keeps the previous one,
        // but the navigation below runs whatever the status.
        DebugLog.getInstance().logIfMoap(TAG, "respondToResumeListResponse VosFetchResumeListTask -- START");
        
        clearProgressUI();
        
        parseTaskResponse(response);
        
        if (response != null && response.getBaseHttpResponse() != null &&
        response.getBaseHttpResponse().getResponseCode() == 200) {
            DebugLog.getInstance()
            .logIfMoap(TAG, "respondToResumeListResponse --- START --- response:" + response.toString());
            
            resumeListData = response;
        }
        
        // An attached ResumeCoverLetterFragment moves to navigation state 2; otherwise module 2 is
        // opened, which in view-only mode is how the first screen appears, and openInitialModule
        // adds it only when no fragment is attached.
        if (hasModule(ResumeCoverLetterFragment.class.getName())) {
            
            DebugLog.getInstance().logIfMoap(TAG, "respondToResumeListResponse --- update");
            
            ResumeCoverLetterFragment fragment = (ResumeCoverLetterFragment) getSupportFragmentManager().
            findFragmentByTag(ResumeCoverLetterFragment.class.getName());
            if (fragment != null) fragment.setNavigationState(2);
        } else {
            
            DebugLog.getInstance().logIfMoap(TAG, "respondToResumeListResponse --- open review");
            
            openInitialModule(2);
        }
    }
    
    /**
     * Sends the survey application details. Nothing happens when SurveyManager has no application
     * or its id is null.
     */
    private void saveSosaApplication() {
        DebugLog.getInstance().logDebug(TAG, "saveSosaApplication --- START");
        
        SosaApplication application = SurveyManager.getInstance().getSosaApplication();
        if (application != null && application.getApplicationId() != null) {
            
            SosaId id = new SosaId(application.getApplicationId());
            // When the SosaId value is empty, an empty details string is sent in place of the
            // application details.
            HttpRequestBase request = VosApi.createSosaDetailsRequest(this, "".equals(id.getValue()) ? "" : application.getDetails());
            
            // A request whose tag is empty is not sent and no progress state is started.
            if (!"".equals(request.getTag())) {
                onStateChanged(true, false, "");
                new Thread(new SosaRequestTask(this, request)).start();
            }
        }
    }

    /**
     * Stores the letter id and asks for confirmation; the upload happens only when the user picks
     * Replace in displayDialog(1).
     */
    private void showEditCreateNotice(int coverLetterId) {
        DebugLog.getInstance().logIfMoap(TAG, "showEditCreateNoticeCL --- START");
        
        onResult(true, "|editOrCreateNotice");
        pendingCoverLetterId = coverLetterId;
        
        displayDialog(1);
    }
    
    /**
     * Reached from displayMethodReview for method id 2.
     */
    private void showEmailAlert() {
        DebugLog.getInstance().logIfMoap(TAG, "showEmailAlert --- START");
        
        // With a valid address already chosen, the event is recorded and the resume screen opens
        // without a dialog. A blank or invalid address opens the e-mail dialog.
        if (emailOfChoice != null && !"".equals(emailOfChoice.trim()) && new EmailValidator().isValid(emailOfChoice)) {
            DebugLog.getInstance()
            .logIfMoap(TAG, "showEmailAlert --- email is populated and is a valid address");
            onResult(true, "|validApplyEmailAvailable");
            navigateToModule("", 2);
        } else {
            displayDialog(2);
        }
    }
    
    /***************************************************************************/
    // resume methods
    /***************************************************************************/
    
    private void showResume() {
        // Previews the selected resume from a local copy. The name comes from findResumeName; with
        // a name, DocumentFetchTask runs on a new thread with the name and label, and with no name
        // nothing is fetched, no progress starts and nothing is shown.
        DebugLog.getInstance().logIfMoap(TAG, "showResume --- START");
        
        onResult(true, "|viewResume");
        
        // check the resume list
        String strResumeName = findResumeName();

        if (strResumeName != null && !"".equals(strResumeName.trim())) {
            DebugLog.getInstance()
            .logIfMoap(TAG, "showResume --- resumeName:" + strResumeName);
            onResult(true, "|accessResumeViaURI");
            onStateChanged(true, false, "");
            String resumeLabel = ResourceHelper.getSafeString(this, StringIds.strapply_rtf_resume);
            new Thread(new DocumentFetchTask(this, strResumeName, resumeLabel)).start();
        } else{
            DebugLog.getInstance()
            .logIfMoap(TAG, "showResume --- resume name is null or blank");
        }
    }
    
    /**
     * Handles the local-file lookup for a resume preview; package-visible and not called from
     * within this class. A file that is present, non-empty and has a non-blank URI is shown at
     * once; any other result, including a missing file or one of size 0, is downloaded again
     * through fetchResumeFile.
     */
    final void showResumeResult(DocumentRef details) {
        DebugLog.getInstance().logIfMoap(TAG, "showResumeResult --- applyResumeFileResults - result:" +
        (details != null ? details.toString() : ""));
        
        clearProgressUI();
        
        // selectedResumeUri is kept whenever the file exists, even if it is empty, because
        // shareResumeData shares it.
        if (details != null && details.isAvailable()) {
            selectedResumeUri = (details.getUri() != null ? details.getUri().normalizeScheme().toString() : "");
            
            if (details.isAvailable() && details.getSize() > 0L && details.getUri() != null &&
            !"".equals(details.getUri().toString().trim())) {
                if (DebugLog.getInstance().isEnabled()) {
                    DebugLog.getInstance().logDebug(TAG, "applyResumeFileResults - START");
                }
                
                // The file path is recorded through onResult before display.
                onResult(true, details.getPath());

                // In-app rendering shows the file in ImageDialog; otherwise IntentLauncher opens
                // an external preview with the same details.
                if (AppSettings.getInstance().isInAppRendering()) {
                    DebugLog.getInstance()
                    .logIfMoap(TAG, "showResumeResult ---- use file details, in app rendered");
                    ImageDialog dialog = new ImageDialog(this, details);
                    dialog.show();
                    return;
                }
                DebugLog.getInstance().logIfMoap(TAG, "showResumeResult ---- previewResume");
                IntentLauncher.previewDocument(this, details, details.getUri().toString());
                return;
            }
        } else {
            DebugLog.getInstance().logIfMoap(TAG, "showResumeResult --- no properties or the file does not exist");
        }
        
        // Reached when the lookup found no file, an empty one, or one without a URI.
        fetchResumeFile();
    }
    
    /**
     * Adds the first module only into an empty fragment manager, so a second call, or one after
     * fragments were restored, does nothing. viewHeight is refreshed from AppSettings first and
     * passed in the Bundle.
     */
    private void openInitialModule(int moduleCode) {
        if (getSupportFragmentManager() == null || getSupportFragmentManager().getFragments().size() != 0) return;
        
        viewHeight = AppSettings.getInstance().getViewHeight();
        Bundle args = new Bundle();
        args.putInt("VIEW_HEIGHT", viewHeight);
        addModule(moduleCode, args);
    }
    
    /**
     * Submits the resume application. It does nothing unless a resume is chosen and an attached
     * ResumeCoverLetterFragment reports all items valid; a failed check returns without a message.
     */
    private void submitApplication() {
        DebugLog.getInstance().logIfMoap(TAG, "submitApplication -- MOAP_SUBMIT");
        
        // No resume chosen: nothing is sent and no message is shown.
        if (selectedResumeId == -1) return;
        
        boolean allOk = false;
        if (hasModule(ResumeCoverLetterFragment.class.getName())) {
            ResumeCoverLetterFragment fragment = (ResumeCoverLetterFragment) getSupportFragmentManager().
            findFragmentByTag(ResumeCoverLetterFragment.class.getName());
            allOk = (fragment != null && fragment.allItemsValid());
        }
        if (!allOk) return;
        
        // The resume id takes the place of the survey id that buildApplicationRequest passes to
        // the same factory.
        JobApplyRequest request = VosApi.createApplicationSubmitRequest(this, applicationData, selectedResumeId);
        // The apply option is only set when job details exist, and it is the id last chosen
        // through setSelectedMethodId.
        if (applicationData != null) request.setApplyOptionId(selectedMethodId);
        request.setCoverLetterId(selectedCoverLetterId);
        
        // Address precedence: the chosen e-mail, trimmed; else the job's user e-mail, trimmed;
        // else an empty string. A blank chosen address therefore falls back to the job's.
        if (emailOfChoice != null && !"".equals(emailOfChoice.trim())) request.setUserEmailAddress(emailOfChoice.trim());
        else if (applicationData != null && applicationData.getUserEmail() != null) {
            request.setUserEmailAddress(applicationData.getUserEmail().trim());
        } else request.setUserEmailAddress("");
        
        // Answers are converted exactly as in buildApplicationRequest.
        ArrayList<AnswerSet> answerSets = new ArrayList<AnswerSet>();
        if (surveyAnswers != null && surveyAnswers.size() > 0) {
            for (AnswerItem answerItem : surveyAnswers) {
                if (answerItem == null) continue;
                
                AnswerItem[] items = new AnswerItem[] {
                        new AnswerItem((answerItem.getItem() != null ? answerItem.getItem() : ""),answerItem.getId())
                };
                
                AnswerSet answerSet = new AnswerSet(answerItem.getQuestionId(), items);
                answerSets.add(answerSet);
            }
        }
        request.setAnswers((answerSets.size() > 0 ? answerSets.toArray(new AnswerSet[]{ }) : new AnswerSet[]{ }));
        
        onResult(true, "|submitResume");
        if (hasModule(ResumeCoverLetterFragment.class.getName())) {
            ResumeCoverLetterFragment fragment = (ResumeCoverLetterFragment) getSupportFragmentManager().
            findFragmentByTag(ResumeCoverLetterFragment.class.getName());
            // The submit button is disabled while the request runs; applySubmittedResumeResults
            // enables it again whatever the reply.
            if (fragment != null) fragment.setSubmitEnabled(false);
        }
        // SubmitTask reports to a SosaStatusCallback built on this activity.
        new SubmitTask(new SosaStatusCallback(this)).execute(request);
    }
    
    /**
     * Submits the survey application with the answers collected so far.
     */
    private void submitSosaResumeApp() {
        DebugLog.getInstance().logIfMoap(TAG, "submitSosaResumeApp --- START");
        
        CertRecordList records = SurveyManager.getInstance().getCertRecords();
        
        String sosaApp = SurveyManager.getInstance().getSosaEntry().getId();
        // The survey entry id must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise, and this parse runs before the check on the records.
        int id = Integer.parseInt(sosaApp);
        DebugLog.getInstance().logIfMoap(TAG, "submitSosaResumeApp --- SOSA ApplicationID: " + id);
        
        // With no survey records nothing is submitted and no event is recorded.
        if (records == null) return;
        
        JobApplyRequest request = buildApplicationRequest(records, id);
        
        DebugLog.getInstance()
        .logIfMoap(TAG, "submitSosaResumeApp -- detail exists, VosUserApplicationSourceRequest request:" +
        (request != null ? request.toString() : ""));
        
        // The reply goes to a DocumentSaveCallback built on this activity, not to the callback
        // used by submitApplication.
        new SubmitTask(new DocumentSaveCallback(this)).execute(request);
    }
    
    /**
     * Pushes a picked value into the entry fragments for paths 25 to 27, the only paths
     * updateInputOption sends here. Path 25 updates any attached CertLicenseEntryFragment,
     * EduEntryFragment and EmploymentEntryFragment, path 26 the last two, path 27 only
     * EmploymentEntryFragment, and any other path updates nothing.
     */
    private void updateDataEntryView(int type, AnswerValue answer) {
        DebugLog.getInstance().logDebug(TAG, "updateDataEntryView --- START, selectedPathId:" +
        selectedPathId + ",path model:" + ValidationPaths.getPathDescription(selectedPathId));
        
        // each group also updates the entry views of the groups below it
        switch (selectedPathId) {
        case 25:
            if (hasModule(CertLicenseEntryFragment.class.getName())) {
                CertLicenseEntryFragment certEntryFragment = (CertLicenseEntryFragment) getSupportFragmentManager().
                findFragmentByTag(CertLicenseEntryFragment.class.getName());
                if (certEntryFragment != null) {
                    certEntryFragment.updateInput(type, answer);
                }
            }
        case 26:
            if (hasModule(EduEntryFragment.class.getName())) {
                EduEntryFragment educationEntryFragment = (EduEntryFragment) getSupportFragmentManager().
                findFragmentByTag(EduEntryFragment.class.getName());
                if (educationEntryFragment != null) {
                    educationEntryFragment.updateInput(type, answer);
                }
            }
        case 27:
            if (hasModule(EmploymentEntryFragment.class.getName())) {
                EmploymentEntryFragment employmentEntryFragment = (EmploymentEntryFragment) getSupportFragmentManager().
                findFragmentByTag(EmploymentEntryFragment.class.getName());
                if (employmentEntryFragment != null) {
                    employmentEntryFragment.updateInput(type, answer);
                }
            }
            break;
        default:
            break;
        }
    }

    /***************************************************************************/
    // history transactions
    /***************************************************************************/
    
    private void updateHistory() {
        // Reloads the survey history; onHistoryRefresh is its entry point. The parse runs on a new
        // thread, and the result is stored in SurveyManager only after the checks on the UI thread
        // pass, so a history loaded after the activity stops is dropped.
        DebugLog.getInstance().logDebug(TAG, "updateHistory --- START");
        final HttpRequestBase request = VosApi.createSosaHeaderRequest(this);
        onStateChanged(true, false, "");
        
        new Thread(new Runnable() {
            @Override
            public void run() {
                HistoryParser parser = new HistoryParser();
                final SosaHistory history = parser.parseHistory(request);
                
                if (mainHandler == null || isFinishingOrStopped()) return;
                
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishingOrStopped()) return;
                        
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishingOrStopped()) return;
                                
                                clearProgressUI();
                                
                                SurveyManager.getInstance().setHistory(history);
                                
                                // Without an attached SosaHistoryFragment the new history is only
                                // stored.
                                if (hasModule(SosaHistoryFragment.class.getName())) {
                                    SosaHistoryFragment historyFragment = (SosaHistoryFragment) getSupportFragmentManager().
                                    findFragmentByTag(SosaHistoryFragment.class.getName());
                                    if (historyFragment != null) {
                                        historyFragment.refreshData();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }
    
    /**
     * Refreshes the attached fragment that owns selectedPathId after a value was stored in
     * SurveyManager. Paths 7, 15 to 18, 20 and 28 refresh one fragment each; path 10 refreshes
     * LicenseFragment, CriminalHistoryFragment, EducationInfoFragment and AddQuestionsFragment,
     * path 21 only AddQuestionsFragment, and unlisted paths, including 25 to 27, refresh nothing.
     */
    private void refreshInputModule() {
        switch (selectedPathId) {
        case 15:
            if (hasModule(SpecialFragment.class.getName())) {
                SpecialFragment addFragment = (SpecialFragment) getSupportFragmentManager().
                findFragmentByTag(SpecialFragment.class.getName());
                if (addFragment != null) {
                    addFragment.refresh();
                }
            }
            break;
        case 18:
            if (hasModule(MilitarySurveyFragment.class.getName())) {
                MilitarySurveyFragment androidSurveyFragment = (MilitarySurveyFragment) getSupportFragmentManager().
                findFragmentByTag(MilitarySurveyFragment.class.getName());
                if (androidSurveyFragment != null) {
                    androidSurveyFragment.refreshList();
                }
            }
            break;
        case 17:
            if (hasModule(YouthSurveyFragment.class.getName())) {
                YouthSurveyFragment youthSurveyFragment = (YouthSurveyFragment) getSupportFragmentManager().
                findFragmentByTag(YouthSurveyFragment.class.getName());
                if (youthSurveyFragment != null) {
                    youthSurveyFragment.populateList();
                }
            }
            break;
        case 16:
            if (hasModule(StateSurveyFragment.class.getName())) {
                StateSurveyFragment stateSurveyFragment = (StateSurveyFragment) getSupportFragmentManager().
                findFragmentByTag(StateSurveyFragment.class.getName());
                if (stateSurveyFragment != null) {
                    stateSurveyFragment.refreshList();
                }
            }
            break;
        case 7:
            if (hasModule(AddressSurveyFragment.class.getName())) {
                AddressSurveyFragment addressFragment = (AddressSurveyFragment) getSupportFragmentManager().
                findFragmentByTag(AddressSurveyFragment.class.getName());
                if (addressFragment != null) {
                    addressFragment.refreshAddressList();
                }
            }
            break;
        case 20:
            if (hasModule(JobOrderFragment.class.getName())) {
                JobOrderFragment jobOrderFragment = (JobOrderFragment) getSupportFragmentManager().
                findFragmentByTag(JobOrderFragment.class.getName());
                if (jobOrderFragment != null) {
                    jobOrderFragment.refreshJobOrders();
                }
            }
            break;
        case 28:
            if (hasModule(SurveyStepFragment.class.getName())) {
                SurveyStepFragment stepsFragment = (SurveyStepFragment) getSupportFragmentManager().
                findFragmentByTag(SurveyStepFragment.class.getName());
                if (stepsFragment != null) {
                    stepsFragment.refreshStep();
                }
            }
            break;
        // the following paths also refresh the modules of the paths below them
        case 9:
            if (hasModule(PrefsFragment.class.getName())) {
                PrefsFragment prefsFragment = (PrefsFragment) getSupportFragmentManager().
                findFragmentByTag(PrefsFragment.class.getName());
                if (prefsFragment != null) {
                    prefsFragment.refreshList();
                }
            }
        case 10:
            if (hasModule(LicenseFragment.class.getName())) {
                LicenseFragment licenseFragment = (LicenseFragment) getSupportFragmentManager().
                findFragmentByTag(LicenseFragment.class.getName());
                if (licenseFragment != null) {
                    licenseFragment.refreshEntries();
                }
            }
        case 11:
            if (hasModule(CriminalHistoryFragment.class.getName())) {
                CriminalHistoryFragment criminalHistory = (CriminalHistoryFragment) getSupportFragmentManager().
                findFragmentByTag(CriminalHistoryFragment.class.getName());
                if (criminalHistory != null) {
                    criminalHistory.loadHistory();
                }
            }
        case 12:
            if (hasModule(EducationInfoFragment.class.getName())) {
                EducationInfoFragment educationInfo = (EducationInfoFragment) getSupportFragmentManager().
                findFragmentByTag(EducationInfoFragment.class.getName());
                if (educationInfo != null) {
                    educationInfo.loadEntries();
                }
            }
        case 21:
            if (hasModule(AddQuestionsFragment.class.getName())) {
                AddQuestionsFragment addQuestionsFragment = (AddQuestionsFragment) getSupportFragmentManager().
                findFragmentByTag(AddQuestionsFragment.class.getName());
                if (addQuestionsFragment != null) {
                    addQuestionsFragment.refresh();
                }
            }
            break;
        default:
            break;
        }
    }
    
    /***************************************************************************/
    // cover letter interactions
    /***************************************************************************/
    
    private void uploadCoverLetter() {
        // Sends the pending cover letter. Both title and body must be non-blank after trimming,
        // otherwise dialog 55 is shown and nothing is sent. The body goes through JsonEscaper
        // before it enters the request, the title is sent as stored, and pendingCoverLetterId goes
        // with them.
        DebugLog.getInstance().logIfMoap(TAG, "uploadCoverLetter --- START");
        
        if (pendingClTitle == null || "".equals(pendingClTitle.trim()) ||
        pendingClBody == null || "".equals(pendingClBody.trim())) {
            
            DebugLog.getInstance().logIfMoap(TAG, "uploadCoverLetter --- parts null or blank");
            showErrorDialog2(55);
        } else {
            DebugLog.getInstance()
            .logIfMoap(TAG, "uploadCoverLetter --- get request, strPendingClTitle=" + pendingClTitle +
            ", strPendingClBody=" + pendingClBody + ", pendingCoverLetterId:" + pendingCoverLetterId);
            
            onResult(true, "|applyCoverLetterCreate");
            // The reply goes to a CoverLetterUploadCallback built on this activity.
            new CoverLetterTask(new CoverLetterUploadCallback(this)).execute(
            VosApi.createCoverLetterRequest(this, pendingClTitle, JsonEscaper.escape(pendingClBody, true), pendingCoverLetterId));
        }
    }
    
    /**
     * Handles the cover letter upload reply; package-visible and not called from within this
     * class. The letter dialog is closed and cleared before the reply is checked, so it closes
     * whether or not the upload worked.
     */
    final void utilizeUploadedCoverLetterResult(FetchResponse response) {
        DebugLog.getInstance().logIfMoap(TAG, "utilizeUploadedCoverLetterResult - START");
        
        clearProgressUI();
        
        cleanupDialog(2);

        parseTaskResponse(response);
        
        DebugLog.getInstance().logIfMoap(TAG, "utilizeUploadedCoverLetterResult - VosCreateCoverLetterResponse - cover letter created");

        // A failed upload leaves the list as it was, with only the dialog from parseTaskResponse
        // to report it.
        if (response != null && response.getBaseHttpResponse() != null && 
        response.getBaseHttpResponse().getResponseCode() == 200) {
            fetchCoverLetters(); // then get the refreshed list of cover letters
        }
    }
    
    /**
     * Opens the survey PDF through PdfViewTask on a new thread. processApplication(0) passes
     * SurveyManager's preview URL without a null check, so the URL may be null here.
     */
    private void viewSosaAppPdf(String strUrl) {
        DebugLog.getInstance().logDebug(TAG,
        "viewSosaAppPdf ---- START,strUrl:" + (strUrl != null ? strUrl : ""));
        
        String resumeLabel = ResourceHelper.getSafeString(this, StringIds.strapply_rtf_resume);
        onStateChanged(true, false, "");
        new Thread(new PdfViewTask(this, resumeLabel, strUrl)).start();
    }

    /**
     * Handles the cover letter list reply; package-visible and not called from within this class.
     * Only a 200 replaces letterData and moves an attached ResumeCoverLetterFragment to navigation
     * state 1; on failure both stay as they were.
     */
    final void applyProcuredLetterResults(ItemListResponse response) {
        DebugLog.getInstance().logIfMoap(TAG, "applyProcuredLetterResults -- START -- response" +
        (response != null ? response.toString() : ""));
        clearProgressUI();
        
        parseTaskResponse(response);
        
        if (response != null && response.getBaseHttpResponse() != null &&
        response.getBaseHttpResponse().getResponseCode() == 200) {
            letterData = response;
        
            if (hasModule(ResumeCoverLetterFragment.class.getName())) {
                ResumeCoverLetterFragment fragment = (ResumeCoverLetterFragment) getSupportFragmentManager().
                findFragmentByTag(ResumeCoverLetterFragment.class.getName());
                if (fragment != null) fragment.setNavigationState(1);
            }
        }
    }
    
    /**
     * Handles the submission reply; package-visible and not called from within this class. The
     * submit button is enabled again before the status is checked, so the user can retry after a
     * failure.
     */
    final void applySubmittedResumeResults(ApplyResponse response) {
        DebugLog.getInstance().logIfMoap(TAG, "applySubmittedResumeResults -- START");
        
        clearProgressUI();
        DebugLog.getInstance()
        .logIfMoap(TAG, "applySubmittedResumeResults --- response:" + (response != null ? response.toString() : ""));
        
        parseTaskResponse(response);
        
        if (hasModule(ResumeCoverLetterFragment.class.getName())) {
            ResumeCoverLetterFragment fragment = (ResumeCoverLetterFragment) getSupportFragmentManager().
            findFragmentByTag(ResumeCoverLetterFragment.class.getName());
            if (fragment != null) fragment.setSubmitEnabled(true);
        }
        
        if (response != null && response.getBaseHttpResponse() != null &&
        response.getBaseHttpResponse().getResponseCode() == 200) {
            DebugLog.getInstance()
            .logIfMoap(TAG, "applySubmittedResumeResults -- 200, web service transaction successful");
            
            // On success the job details get the local flag set.
            if (applicationData != null) applicationData.setLocalFlag(true);
            
            if (hasModule(ResumeCoverLetterFragment.class.getName())) {
                ResumeCoverLetterFragment fragment = (ResumeCoverLetterFragment) getSupportFragmentManager().
                findFragmentByTag(ResumeCoverLetterFragment.class.getName());
                
                // The next-steps text joins the error message and the next steps, each only when
                // non-blank: error message Saved with next steps Wait gives Saved, a line break,
                // then Wait; only next steps gives Wait alone; both blank give an empty string.
                String legibleOutput = (response.getErrorMessage() != null &&
                !"".equals(response.getErrorMessage().trim()) ? response.getErrorMessage() + "\n" : "");
                legibleOutput += (response.getNextSteps() != null &&
                !"".equals(response.getNextSteps().trim()) ? response.getNextSteps() : "");
                
                if (fragment != null) fragment.showNextSteps(legibleOutput);
            }
        }
    }
    
    /**
     * Recomputes the submit button after a value change, recording the event first. The button is
     * enabled only when a resume id is set and the fragment reports all items valid.
     */
    private void markSubmitted() {
        onResult(true, "|submissionTrue");
        if (hasModule(ResumeCoverLetterFragment.class.getName())) {
            
            ResumeCoverLetterFragment fragment = (ResumeCoverLetterFragment) getSupportFragmentManager().
            findFragmentByTag(ResumeCoverLetterFragment.class.getName());
            
            if (fragment != null) {
                boolean allOk = fragment.allItemsValid();
                fragment.setSubmitEnabled(selectedResumeId != -1 && allOk);
            }
        }
    }
    
    /***************************************************************************/
    // dialog interactions
    /***************************************************************************/
    
    private void cleanupDialog(int instance) {
        // Dismisses and forgets one dialog by number: 0 permission, 1 replace confirmation, 2
        // cover letter, 3 e-mail. The field is set to null so the next request builds a new
        // dialog, and other numbers do nothing.
        DebugLog.getInstance().logIfMoap(TAG, "cleanupDialog --- START");
        
        switch (instance) {
        case 0:
            if (permissionDialog != null) {
                if (permissionDialog.isShowing()) permissionDialog.dismiss();
                permissionDialog = null;
            }
            break;
        case 1:
            if (uploadDialog != null) {
                if (uploadDialog.isShowing()) uploadDialog.dismiss();
                uploadDialog = null;
            }
            break;
        case 2:
            if (letterDialog != null) {
                // The letter dialog is cleared with clearLetter before it is dismissed.
                letterDialog.clearLetter();
                if (letterDialog.isShowing())
                    letterDialog.dismiss();
                letterDialog = null;
            }
            break;
        case 3:
            if (emailAlertDialog != null) {
                if (emailAlertDialog.isShowing())
                    emailAlertDialog.dismiss();
                emailAlertDialog = null;
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Second lookup of the survey location fill-in, run only from completeLocationEntries after a
     * country was found. The state and country codes come from the survey records, trimmed, or
     * empty when null or empty; the records must be present, since they are dereferenced at once.
     */
    private void completeAdminAreaEntry() {
        CertRecordList certRecords = SurveyManager.getInstance().getCertRecords();
        
        String adminCode = (certRecords.getStateCode() != null && !"".equals(certRecords.getStateCode()) ?
        certRecords.getStateCode().trim() : "");
        String countryCode = (certRecords.getCountryCode() != null && !"".equals(certRecords.getCountryCode()) ?
        certRecords.getCountryCode().trim() : "");
        DebugLog.getInstance()
        .logDebug(TAG, "completeAdminAreaEntry --- START, data:" + adminCode + ", data 2:" + countryCode);

        // Resource type 10 with origin 0, the type for which reloadLocationData filters by state
        // code.
        final MenuResource menuResource = new MenuResource(adminCode, false, 10, 0);
        final boolean spanish = LanguageUtils.isSpanish();
        onStateChanged(true, false, "");

        final String fCountryCode = countryCode;
        final String fAdminCode = adminCode;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // findState runs on a new thread; its result crosses the same two UI hops as in
                // reloadLocationData.
                final AnswerValue answer = new AssetLocationLoader(getApplicationContext(), menuResource).
                findState(spanish, fCountryCode, fAdminCode);
                if (mainHandler == null) return;
                
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishingOrStopped()) return;
                        
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishingOrStopped()) return;
                                
                                clearProgressUI();
                                
                                DebugLog.getInstance().logDebug(TAG, "completeAdminAreaEntry --- option:" +
                                (answer != null ? answer.toString() : ""));
                                // A match stores its label as the state code and its value as the
                                // state name, the same label-to-code, value-to-name pairing that
                                // the country lookup uses.
                                if (answer != null && answer.getValue() != null && answer.getLabel() != null) {
                                    DebugLog.getInstance()
                                    .logDebug(TAG, "completeAdminAreaEntry --- has option --- update");
                                    
                                    SurveyManager.getInstance().getCertRecords().setStateCode(answer.getLabel());
                                    SurveyManager.getInstance().getCertRecords().setStateName(answer.getValue());
                                }
                                // Module 5 opens whether or not a state was found, with
                                // SosaHistoryFragment dismissed.
                                navigateToModule(SosaHistoryFragment.class.getName(), 5);
                            }
                        });
                    }
                });
            }
        }).start();
    }
    
    /**
     * Fills in the survey's country and then its state through AssetLocationLoader before the
     * title module opens; package-visible and not called from within this class. A found country
     * chains into completeAdminAreaEntry, which then opens module 5; no country opens module 5
     * directly and skips the state lookup. Each lookup starts and ends its own progress state.
     */
    final void completeLocationEntries() {
        CertRecordList certRecords = SurveyManager.getInstance().getCertRecords();
        
        String strData = (certRecords.getLocationData() != null &&
        !"".equals(certRecords.getLocationData()) ? certRecords.getLocationData().trim() : "");
        DebugLog.getInstance().logDebug(TAG, "completeLocationEntries --- START, strData:" + strData);

        // Resource type 20 with the stored location data as the code.
        final MenuResource menuResource = new MenuResource(strData, false, 20, 0);
        final boolean spanish = LanguageUtils.isSpanish();
        onStateChanged(true, false, "");

        final String fStrData = strData;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AnswerValue answer = new AssetLocationLoader(getApplicationContext(), menuResource).
                findCountry(spanish, fStrData);
                if (mainHandler == null) return;
                
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishingOrStopped()) return;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishingOrStopped()) return;
                                clearProgressUI();
                                
                                DebugLog.getInstance().logDebug(TAG, "completeLocationEntries --- option:" +
                                (answer != null ? answer.toString() : ""));
                                if (answer != null && answer.getValue() != null && answer.getLabel() != null) {
                                    DebugLog.getInstance()
                                    .logDebug(TAG, "completeLocationEntries --- has option --- update");
                                    
                                    SurveyManager.getInstance().getCertRecords().setLocationCode(answer.getLabel());
                                    SurveyManager.getInstance().getCertRecords().setLocationName(answer.getValue());
                                    
                                    // completeAdminAreaEntry starts its own progress state after
                                    // this one is cleared.
                                    completeAdminAreaEntry();
                                } else navigateToModule(SosaHistoryFragment.class.getName(), 5);
                            }
                        });
                    }
                });
            }
        }).start();
    }
    
    /**
     * Routes by selectedMethodId, called after the questions are answered or directly when there
     * are none. Ids 0, 1, 3 to 9 and 13 open module 2 with ApplyOptionsFragment dismissed, 14
     * opens module 4, and 2 checks the e-mail first; any other id, including the initial -1 and 10
     * to 12, does nothing.
     */
    public void displayMethodReview() {
        DebugLog.getInstance().logDebug(TAG, "displayMethodReview --- START");
        
        switch (selectedMethodId) {
        case 0:
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 13:
            navigateToModule(ApplyOptionsFragment.class.getName(), 2);
            break;
        case 14:
            navigateToModule(ApplyOptionsFragment.class.getName(), 4);
            break;
        case 2:
            showEmailAlert();
            break;
        default:
            break;
        }
    }
    
    /**
     * Shares the resume file found by showResumeResult through a chooser for ACTION_SEND; without
     * a stored URI it does nothing.
     */
    @Override
    public void shareResumeData() {
        DebugLog.getInstance().logDebug(TAG, "shareResumeData --- START");
        
        if (selectedResumeUri != null && !"".equals(selectedResumeUri.trim())) {
            onResult(true, "|applyShareResume");
            IntentLauncher.launchChooser(this, Intent.ACTION_SEND, Uri.parse(selectedResumeUri), true);
        }
    }
    
    /**
     * Validates a survey step before moving on. Problems are shown as HTML: the guidance in bold,
     * two line breaks, then the messages from buildStepMessages. Other clean steps navigate only
     * when their LinkItem has a dismiss tag and a module code other than -1.
     */
    @Override
    public void handleNextStep(int step) {
        DebugLog.getInstance().logDebug(TAG, "Next STEP --- START, path:" + step + ", description:"
        + ValidationPaths.getPathDescription(step));
        
        String errors = ValidationMessages.buildStepMessages(this, SurveyManager.getInstance().getCertRecords(), step, true);
        
        if (!"".equals(errors.trim())) {
            String title = ResourceHelper.getSafeString(this, StringIds.strapply_rtf_missing_answers);
            String guidance = ResourceHelper.getSafeString(this, StringIds.strapply_rtf_issues);
            
            String finalOutput = "<b>" + guidance + "</b><br><br>" + errors;
            
            displayValidation(title, finalOutput);
        } else {
            LinkItem linkItem = ValidationMessages.getValidationStep(step);
            
            // A clean step 23 skips its LinkItem and saves the application through
            // processApplication(1) instead of navigating.
            if (step == 23) processApplication(1);
            else if (linkItem.getDismissTag() != null && linkItem.getModuleCode() != -1)
                navigateToModule(linkItem.getDismissTag(), linkItem.getModuleCode());
        }
    }
    
    /**
     * Type 2 returns the resume name, 1 the pending letter title, any other value the pending
     * letter body; a null field yields an empty string.
     */
    @Override
    public String getSelectionText(int dataToGrab) {
        DebugLog.getInstance().logDebug(TAG, "getSelection --- START, type:" + dataToGrab);
        
        String strOutput = "";
        if (dataToGrab == 2) {
            if (selectedResumeName != null) strOutput = selectedResumeName;
        } else if (dataToGrab == 1) {
            if (pendingClTitle != null) strOutput = pendingClTitle;
        } else {
            if (pendingClBody != null) strOutput = pendingClBody;
        }
        return strOutput;
    }
    
    @Override
    public ItemListResponse getLetterData() {
        DebugLog.getInstance().logDebug(TAG, "getLetterData --- START");
        return letterData;
    }
    
    @Override
    public JobDetailResponse getApplicationData() {
        DebugLog.getInstance().logDebug(TAG, "getApplicationData --- START, data:" +
        (applicationData != null ? applicationData.toString() : ""));
        return applicationData;
    }
    
    /**
     * Central handler for choices made in the apply fragments and dialogs, switched on type: 0
     * create letter, 1 edit letter, 2 use letter, 3 save letter, 5 use resume, 6 and 7 preview
     * resume, 8 submit, 9 and 12 continue to module 2, 10 value changed, 11 missing answers, 13
     * quit, 99 record an event. optional carries the id or text, and optionalId is read by types 3
     * and 10.
     */
    @Override
    public void handleMoapItemSelection(int type, String optional, int optionalId) {
        DebugLog.getInstance()
        .logIfMoap(TAG, "handleMoapItemSelection --- START, type:" + type + ", optional:" +
        (optional != null ? optional : "") + ", optionalId:" + optionalId);
        
        switch (type) {
        case 0:
            DebugLog.getInstance().logIfMoap(TAG, "handleMoapItemSelection -- MOAP_CREATE_LETTER_ACTION");
            if (isFinishing()) return;
            
            // A hidden dialog is reused with its fields refreshed; when none exists or the
            // existing one is showing, a new dialog replaces the field. Edit mode is turned off
            // for creation either way.
            if (letterDialog != null && !letterDialog.isShowing()) {
                letterDialog.refreshFields();
            } else {
                letterDialog = new CoverLetterDialog(this, MobileAppActivity.this, viewHeight);
            }
            letterDialog.setEditMode(false);
            letterDialog.show();
            break;
        case 1:
            DebugLog.getInstance().logIfMoap(TAG, "handleMoapItemSelection -- MOAP_EDIT_LETTER_ACTION");
            onResult(true, "|letterEdited");

            // The edit event is recorded even when the handler returns here for a blank id or an
            // empty letter list.
            if (optional == null || "".equals(optional.trim()) || letterData == null ||
            letterData.getItems() == null || letterData.getItems().size() <= 0) return;
            
            try {
                Note matchedNote = null;
                // Integer.valueOf throws on non-numeric text; the catch below swallows it and no
                // dialog opens. An id that matches no letter still opens the dialog, with
                // setLetter given null.
                int listId = Integer.valueOf(optional);
                
                // An id of -1 opens nothing.
                if (listId != -1) {
                    for (Note letterItem : letterData.getItems()) {
                        if (letterItem != null && letterItem.getId() == listId) {
                            matchedNote = letterItem;
                            break;
                        }
                    }
                    
                    if (isFinishing()) return;

                    if (letterDialog != null && !letterDialog.isShowing()) {
                        letterDialog.refreshFields();
                        letterDialog.setLetter(matchedNote);
                    } else {
                        letterDialog = new CoverLetterDialog(this, MobileAppActivity.this, viewHeight);
                        letterDialog.setLetter(matchedNote);
                    }
                    
                    letterDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 3:
            if (optional != null && !"".equals(optional.trim())) {
                DebugLog.getInstance()
                .logIfMoap(TAG, "handleMoapItemSelection - MOAP_SAVE_LETTER_ACTION --- optional string:" + optional);
                
                String[] clParts = null;
                if (optional.contains("|")) {
                    DebugLog.getInstance()
                    .logIfMoap(TAG, "handleMoapItemSelection - MOAP_SAVE_LETTER_ACTION --- the optional string contains a pipe");
                    // The optional string is expected as "title|body". Only the first pipe
                    // separates them, so "Intro|Dear team|Thanks" gives the title "Intro" and the
                    // body "Dear team|Thanks". "Intro|" gives a blank body, which uploadCoverLetter
                    // rejects.
                    clParts = optional.split("\\|", 2);
                }
                
                // Text without a pipe, or blank text, sets both title and body to empty. The
                // replace dialog still appears, and confirming it ends in dialog 55 from
                // uploadCoverLetter.
                if (clParts == null || clParts.length <= 1) {
                    DebugLog.getInstance()
                    .logIfMoap(TAG, "handleMoapItemSelection - MOAP_SAVE_LETTER_ACTION --- clParts null or length is 1 or 0");
                    
                    pendingClTitle = "";
                    pendingClBody = "";
                } else {
                    DebugLog.getInstance()
                    .logIfMoap(TAG, "handleMoapItemSelection - MOAP_SAVE_LETTER_ACTION --- clParts LENGTH: " + clParts.length);
                    
                    pendingClTitle = clParts[0];
                    DebugLog.getInstance().logIfMoap(TAG, "handleMoapItemSelection --- strPendingClTitle: " +
                    (pendingClTitle != null ? pendingClTitle : ""));
                    pendingClBody = clParts[1];
                    DebugLog.getInstance().logIfMoap(TAG, "handleMoapItemSelection --- strPendingClBody: " +
                    (pendingClBody != null ? pendingClBody : ""));
                }
            } else {
                DebugLog.getInstance()
                .logIfMoap(TAG, "handleMoapItemSelection - MOAP_SAVE_LETTER_ACTION --- optional string is null or blank");
                
                pendingClTitle = "";
                pendingClBody = "";
            }
            // optionalId becomes pendingCoverLetterId for the upload.
            showEditCreateNotice(optionalId);
            break;
        case 2:
            DebugLog.getInstance()
            .logIfMoap(TAG, "handleMoapItemSelection -- MOAP_USE_LETTER_ACTION, strOptional:" + (optional != null ? optional : ""));
            
            // Blank text keeps the previous selection; text that does not parse resets it to -1.
            if (optional != null && !"".equals(optional.trim())) {
                try {
                    selectedCoverLetterId = Integer.valueOf(optional.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    selectedCoverLetterId = -1;
                }
            }
            
            DebugLog.getInstance()
            .logIfMoap(TAG, "handleMoapItemSelection -- selectedCoverLetterId:" + selectedCoverLetterId);
            if (selectedCoverLetterId != -1 && letterData != null &&
            letterData.getItems() != null && letterData.getItems().size() > 0) {
                // Every letter with the selected id is visited, so with duplicate ids the last one
                // supplies the title and body; no match leaves the pending text unchanged.
                for (Note noteItem : letterData.getItems()) {
                    if (noteItem != null && noteItem.getId() == selectedCoverLetterId) {
                        pendingClTitle = noteItem.getName();
                        pendingClBody = noteItem.getBody();
                    }
                }
            }
            
            if (hasModule(ResumeCoverLetterFragment.class.getName())) {
                
                ResumeCoverLetterFragment fragment = (ResumeCoverLetterFragment) getSupportFragmentManager().
                findFragmentByTag(ResumeCoverLetterFragment.class.getName());
                if (fragment != null) fragment.refreshUI();
            }
            break;
        case 5:
            DebugLog.getInstance().logIfMoap(TAG, "handleMoapItemSelection -- MOAP_USE_RESUME");
            onResult(true, "|useResume");
            
            // Non-numeric text gives -1 through NumberUtils.isNumeric; blank or null text keeps
            // the previous id. The name changes only when a header matches, the last match
            // winning, so a failed match keeps the earlier name.
            if (optional != null) {
                try {
                    if (!"".equals(optional.trim())) {
                        selectedResumeId = (NumberUtils.isNumeric(optional.trim()) ? Integer.valueOf(optional.trim()) : -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    selectedResumeId = -1;
                }
            }
            
            if (selectedResumeId != -1 && resumeListData != null &&
            resumeListData.getHeaders() != null && resumeListData.getHeaders().size() > 0) {
                for (AccessRight headerItem : resumeListData.getHeaders()) {
                    if (headerItem != null && headerItem.getId() == selectedResumeId) selectedResumeName = headerItem.getName();
                }
            }
            
            if (hasModule(ResumeCoverLetterFragment.class.getName())) {
                ResumeCoverLetterFragment fragment = (ResumeCoverLetterFragment) getSupportFragmentManager().
                findFragmentByTag(ResumeCoverLetterFragment.class.getName());
                if (fragment != null) fragment.refreshUI();
            }
            DebugLog.getInstance()
            .logIfMoap(TAG, "handleMoapItemSelection -- selectedResumeId:" + selectedResumeId);
            break;
        case 6:
        case 7:
            DebugLog.getInstance().logIfMoap(TAG, "handleMoapItemSelection -- MOAP_PREVIEW_RESUME");
            // Null text returns at once and blank text does nothing; otherwise the id is replaced,
            // -1 for non-numeric text, and showResume runs, which shows nothing when no header
            // name matches.
            if (optional == null) return;
            
            try {
                if (!"".equals(optional.trim())) {
                    selectedResumeId = (NumberUtils.isNumeric(optional.trim()) ? Integer.valueOf(optional.trim()) : -1);
                    DebugLog.getInstance()
                    .logIfMoap(TAG, "handleMoapItemSelection -- selectedResumeId:" + selectedResumeId + ", showResume");
                    
                    showResume();
                }
            } catch (Exception e) {
                e.printStackTrace();
                selectedResumeId = -1;
            }
            break;
        case 8:
            submitApplication();
            break;
        case 9:
            // emailOfChoice may become null here; showEmailAlert and submitApplication treat null
            // like blank.
            emailOfChoice = optional;
            if (optional != null)
                DebugLog.getInstance().logIfMoap(TAG, "handleMoapItemSelection --- emailOfChoice:" + emailOfChoice);
            // fall through
        case 12:
            // addModule(2) refreshes an attached ResumeCoverLetterFragment instead of adding
            // another.
            navigateToModule("", 2);
            break;
        case 10:
            if (hasModule(ResumeCoverLetterFragment.class.getName())) {
                ResumeCoverLetterFragment fragment = (ResumeCoverLetterFragment) getSupportFragmentManager().
                findFragmentByTag(ResumeCoverLetterFragment.class.getName());
                // The fragment takes the new value first, so markSubmitted sees it when it checks
                // allItemsValid.
                if (fragment != null) fragment.updateItemValue(optional, optionalId);
            }
            markSubmitted();
            break;
        case 11:
            onResult(true, "|missingApplyAnswers");
            showErrorDialog2(44);
            break;
        case 13:
            onResult(true, "|quitApply");
            // Quitting from here finishes with RESULT_OK.
            closeApply(true);
            break;
        case 99:
            // optional is recorded as the event text; null records an empty string.
            onResult(true, optional == null ? "" : optional);
            break;
        default:
            break;
        }
    }
    
    /**
     * Ignores path and shows dialog 44, like type 11 of handleMoapItemSelection but without
     * recording an event.
     */
    @Override
    public void promptUser(int path) {
        DebugLog.getInstance().logDebug(TAG, "promptUser --- START");
        
        showErrorDialog2(44);
    }
    
    /**
     * Action 0 previews the survey PDF from SurveyManager's preview URL, 2 submits the survey
     * application, and any other value, such as 1 from handleNextStep, saves it.
     */
    @Override
    public void processApplication(int action) {
        DebugLog.getInstance().logDebug(TAG, "processApplication --- START, transaction:" + action);

        if (action == 0) {
            String url = SurveyManager.getInstance().getPreviewUrl();
            DebugLog.getInstance().logDebug(TAG, "processApplication --- previewSosaPdf");
            
            viewSosaAppPdf(url);
        } else if (action == 2) {
            DebugLog.getInstance().logDebug(TAG, "processApplication --- submitSosaResumeApp");
            submitSosaResumeApp();
        } else {
            DebugLog.getInstance().logDebug(TAG, "processApplication --- saveSosaApplication");
            saveSosaApplication();
        }
    }
    
    /**
     * Only fromLogo true sets RESULT_OK; with false the caller gets whatever result was set
     * before, or none, as when onCreate finds no apply options.
     */
    @Override
    public void closeApply(boolean fromLogo) {
        if (fromLogo) setResult(RESULT_OK);
        finish();
    }
    
    /**
     * Type 2 asks for the resume id; any other type gets the cover letter id. Both are -1 when
     * nothing valid was chosen.
     */
    @Override
    public int getSelectedId(int type) {
        DebugLog.getInstance().logDebug(TAG, "getSelectedId --- START, type:" + type);
        return (type == 2 ? selectedResumeId : selectedCoverLetterId);
    }
    
    @Override
    public boolean isViewModeOnly() { return viewModeOnly; }
    
    /**
     * The dismissal is requested before the next module is added, and the new module's Bundle
     * carries only VIEW_HEIGHT.
     */
    @Override
    public void navigateToModule(String dismissTag, int nextModuleCode) {
        DebugLog.getInstance()
        .logDebug(TAG, "navigateToModule --- START, moduleCode:" + nextModuleCode + ",strDismissTag:" +
        (dismissTag != null ? dismissTag : ""));
        
        onDismissFragment(dismissTag);
        
        Bundle data = new Bundle();
        data.putInt("VIEW_HEIGHT", viewHeight);
        addModule(nextModuleCode, data);
    }
    
    /**
     * Requests the cover letter list; the CoverLetterListCallback built on this activity receives
     * it. No progress state is started here.
     */
    @Override
    public void fetchCoverLetters() {
        DebugLog.getInstance().logIfMoap(TAG, "fetchCoverLetters -- fetch");
        onResult(true, "|getApplyCoverLetters");
        new CoverLettersTask(new CoverLetterListCallback(this)).execute(VosApi.createCoverLettersRequest(this));
    }

    @Override
    public ApplyResponse getResult() { return submittedResumeData; }

    /**
     * Routes a picked date by input type: 76 to 79 go to EduEntryFragment, 86 and 87 to
     * EmploymentEntryFragment, 82 and 83 to CertLicenseEntryFragment, each wrapped as an
     * AnswerValue with an empty first field. Types 26, 27, 30 and 31 are stored in SurveyManager
     * and the fragment for selectedPathId is refreshed, and other types are ignored.
     */
    @Override
    public void updateDate(int type, String selectedDate) {
        DebugLog.getInstance().logDebug(TAG, "updateDate --- START, inputType:" +
        AnswerValue.getInputName(type) + ", option:" + (selectedDate != null ? selectedDate : ""));
        
        switch (type) {
            case 76:
            case 77:
            case 78:
            case 79:
                if (hasModule(EduEntryFragment.class.getName())) {
                    EduEntryFragment eduEntry = (EduEntryFragment) getSupportFragmentManager().
                    findFragmentByTag(EduEntryFragment.class.getName());
                    if (eduEntry != null) {
                        eduEntry.updateInput(type, new AnswerValue("", selectedDate));
                    }
                }
                break;
            case 86:
            case 87:
                if (hasModule(EmploymentEntryFragment.class.getName())) {
                    EmploymentEntryFragment employmentEntry = (EmploymentEntryFragment) getSupportFragmentManager().
                    findFragmentByTag(EmploymentEntryFragment.class.getName());
                    if (employmentEntry != null) {
                        employmentEntry.updateInput(type, new AnswerValue("", selectedDate));
                    }
                }
                break;
            case 82:
            case 83:
                if (hasModule(CertLicenseEntryFragment.class.getName())) {
                    CertLicenseEntryFragment certificationEntry = (CertLicenseEntryFragment) getSupportFragmentManager().
                    findFragmentByTag(CertLicenseEntryFragment.class.getName());
                    if (certificationEntry != null) {
                        certificationEntry.updateInput(type, new AnswerValue("", selectedDate));
                    }
                }
                break;
            case 26:
            case 27:
            case 30:
            case 31:
                SurveyManager.getInstance().setFieldValue(type, selectedDate);
                refreshInputModule();
                break;
            default: break;
        }
    }

    /**
     * A negative type is ignored entirely, leaving the recorded tag, type and path untouched.
     * Otherwise module 50 opens with the input type and, under module_2_update, the path to
     * update.
     */
    @Override
    public void displayInputOptions(String tag, int pathId, int type) {
        DebugLog.getInstance().logDebug(TAG, "displayInputOptions --- START, pathId:" + pathId +
        ", inputType:" + type + ", strTag" + tag);
        
        if (type >= 0) {
            inputTag = tag;
            inputType = type;
            selectedPathId = pathId;
            final Bundle data = new Bundle();
            data.putInt("VIEW_HEIGHT", viewHeight);
            data.putInt("InputType", type);
            data.putInt("module_2_update", pathId);
            addModule(50, data);
        }
    }
    
    /**
     * The question set opens only outside view-only mode when the job has at least one question;
     * updateSurvey dismisses it and continues to displayMethodReview, the same step taken here
     * when there are no questions.
     */
    @Override
    public void askQuestionsAsNeeded() {
        boolean hasQuestions = !viewModeOnly && (applicationData != null && applicationData.getQuestionSet() != null &&
        applicationData.getQuestionSet().size() > 0);
        
        if (hasQuestions) {
            DebugLog.getInstance().logDebug(TAG, "askQuestionsAsNeeded --- has questions");
            viewHeight = AppSettings.getInstance().getViewHeight();
            Bundle args = new Bundle();
            args.putInt("VIEW_HEIGHT", viewHeight);
            addModule(1, args);
        } else displayMethodReview();
    }
    
    /**
     * Nothing is added once the activity is finishing or stopped, which also stops results
     * arriving after onStop from adding screens. The keyboard is hidden before any module is
     * looked up.
     */
    @Override
    public void addModule(int moduleCode, Bundle data) {
        if (isFinishingOrStopped()) return;
        
        DebugLog.getInstance().logDebug(TAG, "addModule --- which:" +
        ModuleNames.getModuleName(moduleCode) + " OR " + ValidationPaths.getPathDescription(moduleCode));
        
        DeviceHelper.hideKeyboard(this);
        
        // Each code maps to one module, tagged with its class name, and is added only if no module
        // with that tag is attached. For codes 2, 9, 11, 13, 14, 19 and 21 a repeat request refreshes
        // the existing module instead.
        switch (moduleCode) {
        // Codes 0, 1, 2, 50 and 100 pass false as the last argument of addFragment; all other
        // codes pass true.
        case 0:
            if (!hasModule(ApplyOptionsFragment.class.getName())) {
                Fragment fragment = new ApplyOptionsFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, ApplyOptionsFragment.class.getName(),false);
            }
            break;
        case 1:
            if (!hasModule(MobileQuestionSetFragment.class.getName())) {
                Fragment fragment = new MobileQuestionSetFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, MobileQuestionSetFragment.class.getName(),false);
            }
            break;
        case 2:
            if (!hasModule(ResumeCoverLetterFragment.class.getName())) {
                Fragment fragment = new ResumeCoverLetterFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, ResumeCoverLetterFragment.class.getName(),false);
            } else {
                ResumeCoverLetterFragment fragment = (ResumeCoverLetterFragment) getSupportFragmentManager().
                findFragmentByTag(ResumeCoverLetterFragment.class.getName());
                if (fragment != null) fragment.refreshUI();
            }
            break;
        case 4:
            if (!hasModule(SosaHistoryFragment.class.getName())) {
                Fragment fragment = new SosaHistoryFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, SosaHistoryFragment.class.getName(),true);
            }
            break;
        case 5:
            if (!hasModule(TitleFragment.class.getName())) {
                Fragment fragment = new TitleFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, TitleFragment.class.getName(),true);
            }
            break;
        case 6:
            if (!hasModule(NameFragment.class.getName())) {
                Fragment fragment = new NameFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, NameFragment.class.getName(),true);
            }
            break;
        case 15:
            if (!hasModule(SpecialFragment.class.getName())) {
                Fragment fragment = new SpecialFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, SpecialFragment.class.getName(),true);
            }
            break;
        case 8:
            if (!hasModule(ContactInfoFragment.class.getName())) {
                Fragment fragment = new ContactInfoFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, ContactInfoFragment.class.getName(),true);
            }
            break;
        case 18:
            if (!hasModule(MilitarySurveyFragment.class.getName())) {
                Fragment fragment = new MilitarySurveyFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, MilitarySurveyFragment.class.getName(),true);
            }
            break;
        case 17:
            if (!hasModule(YouthSurveyFragment.class.getName())) {
                Fragment fragment = new YouthSurveyFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, YouthSurveyFragment.class.getName(),true);
            }
            break;
        case 16:
            if (!hasModule(StateSurveyFragment.class.getName())) {
                Fragment fragment = new StateSurveyFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, StateSurveyFragment.class.getName(),true);
            }
            break;
        case 7:
            if (!hasModule(AddressSurveyFragment.class.getName())) {
                Fragment fragment = new AddressSurveyFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, AddressSurveyFragment.class.getName(),true);
            }
            break;
        case 13:
            if (!hasModule(EduTrainingFragment.class.getName())) {
                Fragment fragment = new EduTrainingFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, EduTrainingFragment.class.getName(),true);
            } else {
                EduTrainingFragment fragment = (EduTrainingFragment) getSupportFragmentManager().
                findFragmentByTag(EduTrainingFragment.class.getName());
                if (fragment != null) fragment.refresh();
            }
            break;
        case 14:
            if (!hasModule(LicenseCertFragment.class.getName())) {
                Fragment fragment = new LicenseCertFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, LicenseCertFragment.class.getName(),true);
            } else {
                LicenseCertFragment fragment = (LicenseCertFragment) getSupportFragmentManager().
                findFragmentByTag(LicenseCertFragment.class.getName());
                if (fragment != null) fragment.refresh();
            }
            break;
        case 11:
            if (!hasModule(CriminalHistoryFragment.class.getName())) {
                Fragment fragment = new CriminalHistoryFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, CriminalHistoryFragment.class.getName(),true);
            } else {
                CriminalHistoryFragment fragment = (CriminalHistoryFragment) getSupportFragmentManager().
                findFragmentByTag(CriminalHistoryFragment.class.getName());
                if (fragment != null) fragment.loadHistory();
            }
            break;
        case 20:
            if (!hasModule(JobOrderFragment.class.getName())) {
                Fragment fragment = new JobOrderFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, JobOrderFragment.class.getName(),true);
            }
            break;
        case 28:
            if (!hasModule(SurveyStepFragment.class.getName())) {
                Fragment fragment = new SurveyStepFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, SurveyStepFragment.class.getName(),true);
            }
            break;
        case 9:
            if (!hasModule(PrefsFragment.class.getName())) {
                Fragment fragment = new PrefsFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, PrefsFragment.class.getName(),true);
            } else {
                PrefsFragment fragment = (PrefsFragment) getSupportFragmentManager().
                findFragmentByTag(PrefsFragment.class.getName());
                if (fragment != null) fragment.refreshList();
            }
            break;
        case 22:
            if (!hasModule(CertificationFragment.class.getName())) {
                Fragment fragment = new CertificationFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, CertificationFragment.class.getName(),true);
            }
            break;
        case 12:
            if (!hasModule(EducationInfoFragment.class.getName())) {
                Fragment fragment = new EducationInfoFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, EducationInfoFragment.class.getName(),true);
            }
            break;
        case 21:
            if (!hasModule(AddQuestionsFragment.class.getName())) {
                Fragment fragment = new AddQuestionsFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, AddQuestionsFragment.class.getName(),true);
            } else {
                AddQuestionsFragment fragment = (AddQuestionsFragment) getSupportFragmentManager().
                findFragmentByTag(AddQuestionsFragment.class.getName());
                if (fragment != null) fragment.refresh();
            }
            break;
        case 29:
            if (!hasModule(PreviewUrlFragment.class.getName())) {
                Fragment fragment = new PreviewUrlFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, PreviewUrlFragment.class.getName(),true);
            }
            break;
        case 10:
            if (!hasModule(LicenseFragment.class.getName())) {
                Fragment fragment = new LicenseFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, LicenseFragment.class.getName(),true);
            }
            break;
        case 19:
            if (!hasModule(HistoryFragment.class.getName())) {
                Fragment fragment = new HistoryFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, HistoryFragment.class.getName(),true);
            } else {
                HistoryFragment fragment = (HistoryFragment) getSupportFragmentManager().
                findFragmentByTag(HistoryFragment.class.getName());
                if (fragment != null) fragment.refreshList();
            }
            break;
        case 23:
            if (!hasModule(EeoStatusFragment.class.getName())) {
                Fragment fragment = new EeoStatusFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, EeoStatusFragment.class.getName(),true);
            }
            break;
        case 24:
            if (!hasModule(ResultsFragment.class.getName())) {
                Fragment fragment = new ResultsFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, ResultsFragment.class.getName(),true);
            }
            break;
        case 25:
            if (!hasModule(CertLicenseEntryFragment.class.getName())) {
                Fragment fragment = new CertLicenseEntryFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, CertLicenseEntryFragment.class.getName(),true);
            }
            break;
        case 26:
            if (!hasModule(EduEntryFragment.class.getName())) {
                Fragment fragment = new EduEntryFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, EduEntryFragment.class.getName(),true);
            }
            break;
        case 27:
            if (!hasModule(EmploymentEntryFragment.class.getName())) {
                Fragment fragment = new EmploymentEntryFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, EmploymentEntryFragment.class.getName(),true);
            }
            break;
        // The keyboard is hidden a second time before the option list opens.
        case 50:
            DeviceHelper.hideKeyboard(this);
            if (!hasModule(InputOptionFragment.class.getName())) {
                Fragment fragment = new InputOptionFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, InputOptionFragment.class.getName(),false);
            }
            break;
        case 51:
            if (!hasModule(InputValueFragment.class.getName())) {
                Fragment fragment = new InputValueFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, InputValueFragment.class.getName(),true);
            }
            break;
        // Codes 80 and 90 share LanguageSelectFragment; 90 writes bEditing true into the supplied
        // Bundle, which becomes the fragment's arguments. With a null Bundle no arguments and no
        // editing flag are set, and an attached instance is left as it is.
        case 80:
        case 90:
            if (!hasModule(LanguageSelectFragment.class.getName())) {
                DebugLog.getInstance().logDebug(TAG, "addModule--- no instance of SosaLangSelectFG");
                
                Fragment fragment = new LanguageSelectFragment();
                if (data != null) {
                    if (moduleCode == 90) {
                        data.putBoolean("bEditing", true);
                    }
                    fragment.setArguments(data);
                }
                
                DebugLog.getInstance().logDebug(TAG, "addFragment--- has SosaLangSelectFG");
                addFragment(ViewIds.container, fragment, LanguageSelectFragment.class.getName(),true);
            } else {
                DebugLog.getInstance().logDebug(TAG, "addModule--- has SosaLangSelectFG");
            }
            break;
        // Codes 60 and 70 work the same way for CompactLanguageFragment, with 70 adding the
        // editing flag.
        case 60:
        case 70:
            if (!hasModule(CompactLanguageFragment.class.getName())) {
                Fragment fragment = new CompactLanguageFragment();
                if (data != null) {
                    if (moduleCode == 70) {
                        data.putBoolean("bEditing", true);
                    }
                    fragment.setArguments(data);
                }
                DebugLog.getInstance().logDebug(TAG, "addFragment--- has SosaLangWrittenFG");
                addFragment(ViewIds.container, fragment, CompactLanguageFragment.class.getName(),true);
            } else {
                DebugLog.getInstance().logDebug(TAG, "addModule--- has SosaLangWrittenFG");
            }
            break;
        case 100:
            if (!hasModule(DatePickerFragment.class.getName())) {
                Fragment fragment = new DatePickerFragment();
                if (data != null) fragment.setArguments(data);
                addFragment(ViewIds.container, fragment, DatePickerFragment.class.getName(),false);
            }
            break;
        // Any code without a case, such as 3, adds nothing.
        default:
            break;
        }
    }
    
    @Override
    public HeadersResponse getResumeListData() {
        DebugLog.getInstance().logDebug(TAG, "getResumeListData --- START");
        return resumeListData;
    }
    
    /**
     * Numbers here differ from refreshInputModule's paths: 15 refreshes CriminalHistoryFragment
     * rather than SpecialFragment, and 21 refreshes AddQuestionsFragment. Other values do nothing.
     */
    @Override
    public void refreshModule(int type) {
        switch (type) {
        case 15:
            if (hasModule(CriminalHistoryFragment.class.getName())) {
                CriminalHistoryFragment criminalHistory = (CriminalHistoryFragment) getSupportFragmentManager().
                findFragmentByTag(CriminalHistoryFragment.class.getName());
                if (criminalHistory != null) criminalHistory.loadHistory();
            }
            break;
        case 21:
            if (hasModule(AddQuestionsFragment.class.getName())) {
                AddQuestionsFragment addFragment = (AddQuestionsFragment) getSupportFragmentManager().
                findFragmentByTag(AddQuestionsFragment.class.getName());
                if (addFragment != null) addFragment.refresh();
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * type is not read; info travels under the key INFO to whichever module moduleCode selects.
     */
    @Override
    public void showModuleInfo(int type, String info, int moduleCode) {
        Bundle data = new Bundle();
        data.putInt("VIEW_HEIGHT", viewHeight);
        data.putString("INFO", info);
        addModule(moduleCode, data);
    }
    
    @Override
    public void onHistoryRefresh() { updateHistory(); }

    @Override
    public HeadersResponse getResumeList() { return getResumeListData(); }
    
    /**
     * Applies a picked option, doing nothing unless survey records exist and the option and its
     * selection are non-null. Paths 25 to 27 bypass SurveyManager.applyInputValue and go straight
     * into the entry fragments through updateDataEntryView; any other path stores the value first
     * and then refreshes its fragment. isLocation is only logged.
     */
    @Override
    public void updateInputOption(int type, AnswerValue option, boolean isLocation) {
        DebugLog.getInstance().logDebug(TAG, "updateInputOption --- START, inputType:" + type + ", option name:" +
        AnswerValue.getInputName(type) + ", option:" + (option != null ? option.toString() : "")
        + ", bIsLocation:" + isLocation);
        
        if (SurveyManager.getInstance().getCertRecords() != null && option != null && option.getSelection() != null) {
            boolean isCertEntry = false;
            
            switch (selectedPathId) {
            case 25:
            case 26:
            case 27:
                DebugLog.getInstance().logDebug(TAG, "updateInputOption --- updateEntry");
                isCertEntry = true;
                break;
            default:
                DebugLog.getInstance().logDebug(TAG, "updateInputOption --- core update");
                SurveyManager.getInstance().applyInputValue(option, type);
                break;
            }
            DebugLog.getInstance().logDebug(TAG, "updateInputOption --- tag:" +
            (inputTag != null ? inputTag : "") + ", selectedPathId:" + selectedPathId);
            
            if (isCertEntry) {
                updateDataEntryView(type, option);
            } else refreshInputModule();
        }
    }
    
    /**
     * Only adds a log line; the result is the framework's.
     */
    @Override
    public boolean isChangingConfigurations() {
        DebugLog.getInstance().logDebug(TAG, "isChangingConfigurations --- START");
        return super.isChangingConfigurations();
        
    }
    
    @Override
    public boolean isReadOnly() { return viewModeOnly; }
    
    /**
     * The first call keeps aItems itself as surveyAnswers, and later calls copy aItems into that
     * same list, so holders of the first list see the new answers. After storing, the question
     * module is dismissed and the apply method is reviewed.
     */
    @Override
    public void updateSurvey(ArrayList<AnswerItem> aItems) {
        DebugLog.getInstance().logDebug(TAG, "updateSurvey --- START");
        
        if (surveyAnswers != null) {
            surveyAnswers.clear();
            surveyAnswers.addAll(aItems);
        } else surveyAnswers = aItems;
        
        onDismissFragment(MobileQuestionSetFragment.class.getName());
        displayMethodReview();
    }
    
    /**
     * Handles a tap on a survey history entry; nothing happens for null settings or entry or a
     * finishing or stopped activity. viewId 0 asks for a new application. Any other entry with a
     * document URL opens a NamedItemDialog, and entries without a URL are ignored.
     */
    @Override
    public void processSosaRequest(int position, EntryItem settings) {
        DebugLog.getInstance()
        .logDebug(TAG, "processSosaRequest --- START, position:" + position + ", field=" +
        (settings != null ? settings.toString() : ""));
        
        if (settings == null || settings.getEntry() == null || isFinishingOrStopped()) return;
        
        if (settings.getViewId() == 0) {
            DebugLog.getInstance().logDebug(TAG, "processSosaRequest --- CREATE");
            processSosaDetailRequest(-1, false);
        } else if (settings.getEntry() != null && settings.getEntry().getDocumentUrl() != null &&
        !"".equals(settings.getEntry().getDocumentUrl().trim())) {
            // The error dialog and any showing entry dialog are closed first, so only the new
            // entry dialog remains.
            dismissDialog(errorDialog);
            if (sosaDialog != null && sosaDialog.isShowing()) sosaDialog.cancel();
            
            sosaDialog = new NamedItemDialog(this, settings.getEntry());

            sosaDialog.setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(this,
            StringIds.strapply_rtf_selection), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The buttons read the entry back from the dialog rather than from settings,
                    // and the selection button previews only an entry with a non-blank document
                    // URL.
                    if (dialogInterface instanceof NamedItemDialog) {
                        CertRecordEntry entry = ((NamedItemDialog) dialogInterface).getItem();
                        if (entry != null && entry.getDocumentUrl() != null &&
                        !"".equals(entry.getDocumentUrl().trim())) {

                            DebugLog.getInstance()
                            .logDebug(TAG, "onDialogClick --- previewSosaPdf ---- processSosaRequest --- next");

                            viewSosaAppPdf(entry.getDocumentUrl());
                        }
                    }
                }
            });

            // Outside view-only mode two more buttons are added: neutral, with an HTML-parsed
            // label, opens the entry's details, and positive opens them with forEdit true for
            // applying again.
            if (!viewModeOnly) {
                sosaDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Html.fromHtml(ResourceHelper.
                getSafeString(this, StringIds.strapply_rtf_history)), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (dialogInterface instanceof NamedItemDialog) {
                                CertRecordEntry entry = ((NamedItemDialog) dialogInterface).getItem();
                                // A missing entry sends -1, the same id used to create a new
                                // application.
                                int applyID = (entry != null ? entry.getId() : -1);
                                processSosaDetailRequest(applyID, false);
                            }
                        }
                    });
                sosaDialog.setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(this,
                StringIds.strapply_rtf_apply_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (dialogInterface instanceof NamedItemDialog) {
                            CertRecordEntry entry = ((NamedItemDialog) dialogInterface).getItem();
                            int applyID = (entry != null ? entry.getId() : -1);
                            processSosaDetailRequest(applyID, true);
                        }
                    }
                });
            }
            sosaDialog.show();
        }
    }
    
    /**
     * Request 202 with RESULT_OK adopts the resume stored in AppSession as the selection and opens
     * or refreshes module 2; a null name becomes an empty string. Every result is still passed to
     * the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 202 && resultCode == RESULT_OK &&
        AppSession.getInstance().getSelectedResume() != null) {
            
            AccessRight resumeItem = AppSession.getInstance().getSelectedResume();
            selectedResumeId = resumeItem.getId();
            selectedResumeName = (resumeItem.getName() != null ? resumeItem.getName() : "");
            
            navigateToModule("", 2);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Back goes to the first attached fragment in this fixed order, and only to that one; pickers
     * such as DatePickerFragment and InputOptionFragment are checked before the entry and survey
     * fragments, so reordering changes which fragment handles back when several are attached. The
     * activity itself goes back only when none of them is attached.
     */
    @Override
    public void onBackPressed() {
        if (hasModule(DatePickerFragment.class.getName())) {
            DatePickerFragment datePickerFragment = (DatePickerFragment) getSupportFragmentManager().
            findFragmentByTag(DatePickerFragment.class.getName());
            if (datePickerFragment != null) datePickerFragment.onHardwareBackPressed();
        } else if (hasModule(InputValueFragment.class.getName())) {
            InputValueFragment inputValueFragment = (InputValueFragment) getSupportFragmentManager().
            findFragmentByTag(InputValueFragment.class.getName());
            if (inputValueFragment != null) inputValueFragment.onHardwareBackPressed();
        } else if (hasModule(CompactLanguageFragment.class.getName())) {
            CompactLanguageFragment prepFragment = (CompactLanguageFragment) getSupportFragmentManager().
            findFragmentByTag(CompactLanguageFragment.class.getName());
            if (prepFragment != null) prepFragment.onHardwareBackPressed();
        } else if (hasModule(LanguageSelectFragment.class.getName())) {
            LanguageSelectFragment langFragment = (LanguageSelectFragment) getSupportFragmentManager().
            findFragmentByTag(LanguageSelectFragment.class.getName());
            if (langFragment != null) langFragment.onHardwareBackPressed();
        } else if (hasModule(InputOptionFragment.class.getName())) {
            InputOptionFragment inputOptionFragment = (InputOptionFragment) getSupportFragmentManager().
            findFragmentByTag(InputOptionFragment.class.getName());
            if (inputOptionFragment != null) inputOptionFragment.onHardwareBackPressed();
        } else if (hasModule(LicenseFragment.class.getName())) {
            LicenseFragment licenseFragment = (LicenseFragment) getSupportFragmentManager().
            findFragmentByTag(LicenseFragment.class.getName());
            if (licenseFragment != null) licenseFragment.onHardwareBackPressed();
        } else if (hasModule(PreviewUrlFragment.class.getName())) {
            PreviewUrlFragment previewFragment = (PreviewUrlFragment) getSupportFragmentManager().
            findFragmentByTag(PreviewUrlFragment.class.getName());
            if (previewFragment != null) previewFragment.onHardwareBackPressed();
        } else if (hasModule(AddQuestionsFragment.class.getName())) {
            AddQuestionsFragment askQuestionFragment = (AddQuestionsFragment) getSupportFragmentManager().
            findFragmentByTag(AddQuestionsFragment.class.getName());
            if (askQuestionFragment != null) askQuestionFragment.onHardwareBackPressed();
        } else if (hasModule(EducationInfoFragment.class.getName())) {
            EducationInfoFragment educationInfo = (EducationInfoFragment) getSupportFragmentManager().
            findFragmentByTag(EducationInfoFragment.class.getName());
            if (educationInfo != null) educationInfo.onHardwareBackPressed();
        } else if (hasModule(SosaHistoryFragment.class.getName())) {
            SosaHistoryFragment historyFragment = (SosaHistoryFragment) getSupportFragmentManager().
            findFragmentByTag(SosaHistoryFragment.class.getName());
            if (historyFragment != null) historyFragment.onHardwareBackPressed();
        } else if (hasModule(EmploymentEntryFragment.class.getName())) {
            EmploymentEntryFragment entryFragment = (EmploymentEntryFragment) getSupportFragmentManager().
            findFragmentByTag(EmploymentEntryFragment.class.getName());
            if (entryFragment != null) entryFragment.onHardwareBackPressed();
        } else if (hasModule(CertLicenseEntryFragment.class.getName())) {
            CertLicenseEntryFragment certEntryFragment = (CertLicenseEntryFragment) getSupportFragmentManager().
            findFragmentByTag(CertLicenseEntryFragment.class.getName());
            if (certEntryFragment != null) certEntryFragment.onHardwareBackPressed();
        } else if (hasModule(EduEntryFragment.class.getName())) {
            EduEntryFragment educationEntryFragment = (EduEntryFragment) getSupportFragmentManager().
            findFragmentByTag(EduEntryFragment.class.getName());
            if (educationEntryFragment != null) educationEntryFragment.onHardwareBackPressed();
        } else if (hasModule(HistoryFragment.class.getName())) {
            HistoryFragment historyStep = (HistoryFragment) getSupportFragmentManager().
            findFragmentByTag(HistoryFragment.class.getName());
            if (historyStep != null) historyStep.onHardwareBackPressed();
        } else if (hasModule(EeoStatusFragment.class.getName())) {
            EeoStatusFragment eeoStep = (EeoStatusFragment) getSupportFragmentManager().
            findFragmentByTag(EeoStatusFragment.class.getName());
            if (eeoStep != null) eeoStep.onHardwareBackPressed();
        } else if (hasModule(CertificationFragment.class.getName())) {
            CertificationFragment certificationEntry = (CertificationFragment) getSupportFragmentManager().
            findFragmentByTag(CertificationFragment.class.getName());
            if (certificationEntry != null) certificationEntry.onHardwareBackPressed();
        } else if (hasModule(PrefsFragment.class.getName())) {
            PrefsFragment prefsFragment = (PrefsFragment) getSupportFragmentManager().
            findFragmentByTag(PrefsFragment.class.getName());
            if (prefsFragment != null) prefsFragment.onHardwareBackPressed();
        } else if (hasModule(SurveyStepFragment.class.getName())) {
            SurveyStepFragment stepFragment = (SurveyStepFragment) getSupportFragmentManager().
            findFragmentByTag(SurveyStepFragment.class.getName());
            if (stepFragment != null) stepFragment.onHardwareBackPressed();
        } else if (hasModule(JobOrderFragment.class.getName())) {
            JobOrderFragment jobOrderFragment = (JobOrderFragment) getSupportFragmentManager().
            findFragmentByTag(JobOrderFragment.class.getName());
            if (jobOrderFragment != null) jobOrderFragment.onHardwareBackPressed();
        } else if (hasModule(CriminalHistoryFragment.class.getName())) {
            CriminalHistoryFragment criminalHistory = (CriminalHistoryFragment) getSupportFragmentManager().
            findFragmentByTag(CriminalHistoryFragment.class.getName());
            if (criminalHistory != null) criminalHistory.onHardwareBackPressed();
        } else if (hasModule(LicenseCertFragment.class.getName())) {
            LicenseCertFragment certificationFragment = (LicenseCertFragment) getSupportFragmentManager().
            findFragmentByTag(LicenseCertFragment.class.getName());
            if (certificationFragment != null) certificationFragment.onHardwareBackPressed();
        } else if (hasModule(EduTrainingFragment.class.getName())) {
            EduTrainingFragment educationTrainingFragment = (EduTrainingFragment) getSupportFragmentManager().
            findFragmentByTag(EduTrainingFragment.class.getName());
            if (educationTrainingFragment != null) educationTrainingFragment.onHardwareBackPressed();
        } else if (hasModule(AddressSurveyFragment.class.getName())) {
            AddressSurveyFragment addressFragment = (AddressSurveyFragment) getSupportFragmentManager().
            findFragmentByTag(AddressSurveyFragment.class.getName());
            if (addressFragment != null) addressFragment.onHardwareBackPressed();
        } else if (hasModule(StateSurveyFragment.class.getName())) {
            StateSurveyFragment stateSurveyFragment = (StateSurveyFragment) getSupportFragmentManager().
            findFragmentByTag(StateSurveyFragment.class.getName());
            if (stateSurveyFragment != null) stateSurveyFragment.onHardwareBackPressed();
        } else if (hasModule(YouthSurveyFragment.class.getName())) {
            YouthSurveyFragment youthSurveyFragment = (YouthSurveyFragment) getSupportFragmentManager().
            findFragmentByTag(YouthSurveyFragment.class.getName());
            if (youthSurveyFragment != null) youthSurveyFragment.onHardwareBackPressed();
        } else if (hasModule(MilitarySurveyFragment.class.getName())) {
            MilitarySurveyFragment androidSurveyFragment = (MilitarySurveyFragment) getSupportFragmentManager().
                    findFragmentByTag(MilitarySurveyFragment.class.getName());
            if (androidSurveyFragment != null) androidSurveyFragment.onHardwareBackPressed();
        } else if (hasModule(ContactInfoFragment.class.getName())) {
            ContactInfoFragment contactInfoFragment = (ContactInfoFragment) getSupportFragmentManager().
            findFragmentByTag(ContactInfoFragment.class.getName());
            if (contactInfoFragment != null) contactInfoFragment.onHardwareBackPressed();
        } else if (hasModule(SpecialFragment.class.getName())) {
            SpecialFragment specialFragment = (SpecialFragment) getSupportFragmentManager().
            findFragmentByTag(SpecialFragment.class.getName());
            if (specialFragment != null) specialFragment.onHardwareBackPressed();
        } else if (hasModule(NameFragment.class.getName())) {
            NameFragment nameFragment = (NameFragment) getSupportFragmentManager().
            findFragmentByTag(NameFragment.class.getName());
            if (nameFragment != null) nameFragment.onHardwareBackPressed();
        } else if (hasModule(TitleFragment.class.getName())) {
            TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager().
            findFragmentByTag(TitleFragment.class.getName());
            if (titleFragment != null) titleFragment.onHardwareBackPressed();
        } else if (hasModule(MobileQuestionSetFragment.class.getName())) {
            MobileQuestionSetFragment formFragment = (MobileQuestionSetFragment) getSupportFragmentManager().
            findFragmentByTag(MobileQuestionSetFragment.class.getName());
            if (formFragment != null) formFragment.onHardwareBackPressed();
        } else if (hasModule(ResumeCoverLetterFragment.class.getName())) {
            ResumeCoverLetterFragment fragment = (ResumeCoverLetterFragment) getSupportFragmentManager().
            findFragmentByTag(ResumeCoverLetterFragment.class.getName());
            if (fragment != null) fragment.onHardwareBackPressed();
        } else if (hasModule(ApplyOptionsFragment.class.getName())) {
            ApplyOptionsFragment fragment = (ApplyOptionsFragment) getSupportFragmentManager().
            findFragmentByTag(ApplyOptionsFragment.class.getName());
            if (fragment != null) fragment.onHardwareBackPressed();
        } else {
            // Outside view-only mode, leaving this way reports RESULT_OK.
            if (!viewModeOnly) setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    /**
     * Builds the container with id ViewIds.container that every module is added into, so it must
     * be in place before the first module.
     */
    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        
        // keep the screen content out of screenshots and recents thumbnails
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        
        if (sessionCache == null) sessionCache = new SessionCache();
        
        RelativeLayout subRl = new RelativeLayout(this);
        subRl.setId(ViewIds.container);
        subRl.setBackgroundColor(DrawableUtils.getColorSafe(this, ColorRes.background));
        subRl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        
        RelativeLayout rl = new RelativeLayout(this);
        rl.setBackgroundColor(DrawableUtils.getColorSafe(this, ColorRes.background));
        rl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rl.addView(subRl);
        
        setContentView(rl);
        
        DebugLog.getInstance().logIfMoap(TAG, "onCreate --- bViewModeOnly:" + viewModeOnly);
        
        // Outside view-only mode the job details come from AppSession, and a job with no allowed
        // apply options closes the activity at once.
        // IntentLauncher.openSosa (the start screen's menu) opens the survey history without a job.
        boolean sosaOnly = getIntent().getBooleanExtra(IntentLauncher.EXTRA_SOSA, false);
        // Only the normal apply start reads the job from AppSession; the survey-only start and
        // view-only mode leave applicationData null.
        if (!viewModeOnly && !sosaOnly) applicationData = AppSession.getInstance().getApplyDetail();
        // The survey-only start opens module 4 without checking apply options.
        if (sosaOnly) openInitialModule(4);
        else if (viewModeOnly || (applicationData != null && applicationData.getAllowedApplyOptions() != null &&
        applicationData.getAllowedApplyOptions().size() != 0)) {
            determineModuleOrigin();
        } else closeApply(false);
    }

    /**
     * Hides the framework action bar whenever the options menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getActionBar() != null) getActionBar().hide();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Enter or numpad Enter while the question set is attached records an event and submits the
     * answers; the key is passed on to the superclass in every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ifContinue = hasModule(MobileQuestionSetFragment.class.getName());
        if (ifContinue) {
            DebugLog.getInstance().logIfMoap(TAG, "onKeyDown --- FORM IS SHOWING");
            if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
            keyCode == KeyEvent.KEYCODE_ENTER) {
                DebugLog.getInstance().logIfMoap(TAG, "onKeyDown --- KEYCODE_NUMPAD_ENTER OR KEYCODE_ENTER");

                onResult(true, "|enterKeyDuringApply");
                MobileQuestionSetFragment formFragment = (MobileQuestionSetFragment) getSupportFragmentManager().
                findFragmentByTag(MobileQuestionSetFragment.class.getName());
                if (formFragment != null) formFragment.submitAnswers();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When finishing, isStopped is set and sessions 17, 18 and 19 end here already, before onStop
     * repeats both steps.
     */
    @Override
    protected void onPause() {
        if (isFinishing()) {
            isStopped = true;
            finishSession(17);
            finishSession(18);
            finishSession(19);
        }
        super.onPause();
    }

    /**
     * isActive comes from the base class. When it was false, this resume sets it and checks the
     * stored session stamp, showing dialog 30 on expiry; parseTaskResponse saves that stamp on
     * each 200 reply.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        
        isStopped = false;
        if (!isActive) {
            isActive = true;
            
            if (ResourceHelper.SessionPrefs.isSessionExpired(this)) {
                showErrorDialog2(30);
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        if (sessionCache == null) sessionCache = new SessionCache();
        
        isStopped = false;
        // An empty fragment manager on resume shows the apply options module, except in view-only
        // mode, where the resume list callback opens the first module.
        if (!viewModeOnly && getSupportFragmentManager() != null && getSupportFragmentManager().getFragments().size() == 0)
            addModule(0, null);
        
    }

    /**
     * Ends the same three sessions as a finishing onPause and sets isStopped, which
     * fetchResumeFile's worker checks.
     */
    @Override
    protected void onStop() {
        super.onStop();
        
        isStopped = true;
        finishSession(17);
        finishSession(18);
        finishSession(19);
    }
    
    /**
     * Normalises the filter text and loads location choices after recording the tag, type and path
     * as the other pickers do. The normalised text becomes the code in MenuResource, but
     * reloadLocationData uses it as a filter only for resource type 10.
     */
    @Override
    public void getLocationInput(String tag, int pathId, int resourceType, int type, int origin, String data) {
        DebugLog.getInstance().logDebug(TAG, "getLocationInput --- START, strTag:" +
        (tag != null ? tag : "") + ", pathId:" + pathId + ", resourceType:" + resourceType + ",inputType:" + type +
        ", viewId:" + origin + ", strFilterData:" + (data != null ? data : ""));
        
        inputTag = tag;
        inputType = type;
        selectedPathId = pathId;
        
        // The filter data is normalised according to resourceType before the location lists are loaded.
        switch (resourceType) {
            case 10:
                // For resourceType 10, values longer than two characters are treated as country names
                // and converted to a code. Values of two characters or fewer are kept as they are,
                // and null becomes "".
                if (data != null && data.length() > 2) {
                    data = ValidationMessages.toCountryCode(data);
                } else if (data == null) {
                    data = "";
                }
                break;
            case 11:
            case 12:
            case 13:
                // For resourceType 11 to 13, a value longer than two characters after trimming is
                // converted to a state abbreviation. A blank value falls back to the survey's
                // selected state and then to the default state string. A value of one or two
                // characters is passed on unchanged.
                if (data != null && data.trim().length() > 2) {
                    data = ResourceHelper.StateCodes.getStateAbbreviation(this, data);
                } else if (data == null || "".equals(data.trim())) {
                    String stateCode = ResourceHelper.StateCodes.getStateAbbreviation(this,
                    SurveyManager.getInstance().getSelectedStateCode());
                    data = (stateCode == null || "".equals(stateCode.trim()) ?
                    ResourceHelper.getSafeString(this, StringIds.strapply_rtf_default_state) : stateCode);
                }
                break;
            // For resourceType 20 and any unknown resourceType the filter is cleared.
            case 20:
                data = "";
                break;
                
            default:
                DebugLog.getInstance().logDebug(TAG, "getLocationInput --- none");
                data = "";
                break;
        }
        
        reloadLocationData(data, resourceType, origin);
    }

    /**
     * Opens a language module directly and, unlike the other pickers, records no tag, type or
     * path. moduleId picks the variant; for example 70 and 90 get the editing flag in addModule.
     */
    @Override
    public void displayLanguageConfiguration(String tag, int pathId, int moduleId, int type) {
        DebugLog.getInstance().logDebug(TAG, "displayLanguageConfiguration --- START, strTag:" + tag + ",path:" +
        moduleId + ", pathId:" + pathId + ", inputType:" + type);
        
        Bundle data = new Bundle();
        data.putInt("VIEW_HEIGHT", viewHeight);
        data.putInt("InputType", type);
        data.putInt("module_2_update", pathId);
        addModule(moduleId, data);
    }
    
    /**
     * Records tag, type and path, then opens the date picker, module 100, with no check on the
     * type as displayInputOptions has. updateDate later uses the recorded path when it refreshes
     * the survey module.
     */
    @Override
    public void displayDateOptions(String tag, int pathId, int type) {
        DebugLog.getInstance().logDebug(TAG, "displayDateOptions --- START, pathId:" + pathId +
        ", inputType:" + type + ", strTag" + tag);
        inputTag = tag;
        inputType = type;
        selectedPathId = pathId;
        Bundle args = new Bundle();
        args.putInt("VIEW_HEIGHT", viewHeight);
        args.putInt("InputType", type);
        args.putInt("module_2_update", pathId);
        addModule(100, args);
    }
    
    /**
     * Replaces the current error dialog with a titled message that has one OK button. The message
     * is parsed as HTML, which is how handleNextStep's bold guidance and line breaks render.
     */
    @Override
    public void displayValidation(String title, String message) {
        DebugLog
                .getInstance().logDebug(TAG, "displayValidation --- START, strTitle:" +
                        (title != null ? title : "") + "," + (message != null ? message : ""));
        
        dismissDialog(errorDialog);
        
        AlertDialog.Builder builder = new MessageBuilder(this, -1, title, "", false);
        builder.setMessage(Html.fromHtml(message));
        
        builder.setPositiveButton(ResourceHelper.getSafeString(this, StringIds.strapply_rtf_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        
        errorDialog = builder.show();
    }
    
    /**
     * Asks for the resumes for the current job, or for id -1 when there are no job details, as in
     * view-only mode; the ResumeListCallback built on this activity receives the reply.
     */
    @Override
    public void requestResumeList() {
        DebugLog.getInstance().logIfMoap(TAG, "requestResumeList --- START");
        new UserResumesTask(new ResumeListCallback(this)).execute(VosApi.createResumesByJobRequest(this,
        (applicationData != null ? applicationData.getId() : -1)));
    }

    /**
     * Stores the chosen apply method; displayMethodReview routes on it and submitApplication sends
     * it as the apply option.
     */
    @Override
    public void setSelectedMethodId(int type) {
        DebugLog.getInstance().logDebug(TAG, "setSelectedMethodId --- START, selectedMethodId:" + type );
        selectedMethodId = type;
    }
}

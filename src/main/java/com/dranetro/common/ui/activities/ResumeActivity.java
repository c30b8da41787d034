package com.dranetro.common.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.vos.api.VosApi;
import app.attachment.AttachmentHelper;
import app.attachment.AttachmentRegistry;
import app.mailbox.MailAttachment;
import app.config.UriSink;
import app.geo.model.TaggedRequest;
import app.menu.model.MenuData;
import app.menu.model.MenuEntry;
import app.session.CipListTask;
import app.session.RfdtListTask;
import app.session.SessionManager;
import app.session.StringResources;
import app.session.NodeDialog.DateEntry;
import app.session.NodeDialog.CurrentItem;
import app.session.NodeDialog.SessionMode;
import app.core.util.AppSettings;
import app.core.util.AppSession;
import app.core.util.DebugLog;
import app.common.logic.util.DocumentWriter;
import app.core.util.IntentLauncher;
import app.core.util.LanguageUtils;
import app.core.util.MemoryUtils;
import app.core.util.PermissionUtils;
import app.core.util.ResourceHelper;
import app.base.BaseFragmentActivity;
import app.ui.adapter2.ResultListAdapter;
import app.files.view.FileViewFragment;
import app.resume.form.NameEntryFragment;
import app.resume.form.NodesEditFragment;
import app.resume.form.NodesListFragment;
import app.common.ui.fragment.resume.ResumeDataSelectionFragment;
import app.resume.form.ResumeDateFragment;
import app.resume.form.ResumeFieldFragment;
import app.resume.form.ResumeFormFragment2;
import app.resume.form.ResumeFormHtmlFragment;
import app.resume.form.ResumeNodePartsFragment;
import app.resume.form.ResumeNumInputFragment;
import app.resume.form.ResumeRenderedFragment;
import app.resume.form.ResumeTemplateListFragment;
import app.ui.dialog.IndexedChoiceDialog;
import app.ui.dialog.ListPickerDialog;
import app.ui.dialog.MessageBuilder;
import app.ui.dialog.RenameDialog;
import app.ui.dialog.ThreeChoiceDialog;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.ui.dialog2.ImageDialog;
import app.application.model.AccessRight;
import app.jobs.request.IdRequest;
import app.api.response.FileDataResponse;
import app.api.response.HeadersResponse;
import app.message.Attachment;
import app.document.fetch.ResultCallback;
import app.document.model.DocumentRef;
import app.net.request.HttpRequestBase;
import app.net.response.BaseResponse;
import app.core.util.MimeTypes;
import app.core.util.NumberUtils;
import app.response.data.FieldValueSource;
import app.response.data.Certification;
import app.response.data.ContactInfo;
import app.response.data.DetailItem;
import app.response.data.CourseItem;
import app.log.model.node.ListNode;
import app.response.data.GroupItem;
import app.response.data.ResumeData;
import app.response.data.ResumePart;
import app.response.data.ResumeTemplate;
import app.response.model.DetailsResponse;
import app.response.model.ErrorResponse;
import app.response.model.ResumeResponse;
import app.response.model.TemplatesResponse;
import app.core.response.task.DetailsTask;
import app.response.task.ErrorTask;
import app.response.task.ResumeTask;
import app.response.task.TemplatesTask;
import app.response.task.UserResumesTask;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Activity providing a user interface to resume form data, and any other
 * resume-related activities
 */
public class ResumeActivity
		extends BaseFragmentActivity
		implements StringResources.ResultView,
		View.OnClickListener,
		View.OnLongClickListener,
		AttachmentHelper.OnAttachmentListener,
		UriSink {

	/**
	 * Handed to each ResultListAdapter that addListAdapter builds and written to the log in
	 * onPostResume; no method in this class assigns it, so it stays 0 unless set from outside.
	 */
	protected int activityMode = 0;
	public String tag = "TAG";
	/**
	 * Gate for list row taps: onIndividualResumeRequest clears it, and resumePartsResult, onResume
	 * and onStart set it again, so a second tap while one résumé is loading is ignored by the row
	 * listener in addListAdapter. If that load fails, it stays false until the activity is started
	 * or resumed again.
	 */
	private boolean canSelect = true;
	/**
	 * Each dialog is kept in a field so that showing a new one can dismiss the old one first, and
	 * so onStop (and onPause while finishing) can close them; templateDialog holds the
	 * open-or-delete choice shown for a résumé that cannot be edited.
	 */
	private ListPickerDialog mediaDialog = null;
	private RenameDialog reviewDialog = null;
	private ThreeChoiceDialog selectionDialog = null;
	private IndexedChoiceDialog templateDialog = null;

	/**
	 * First step of opening a résumé in the builder: the reply goes to individualResumeResult,
	 * which asks for templates (onRequestResumeTemplates), whose reply asks for the details
	 * (onResumePartsRequest) before the rendered module opens. The row listener passes -1 when a
	 * new résumé is to be started and the row's id when one is edited.
	 */
	private void onIndividualResumeRequest(int resumeId) {
		DebugLog.getInstance().logIfResumeModule("RAY", "onIndividualResumeRequest --- START n:" + resumeId);
		canSelect = false;
		// Tasks started on AsyncTask.SERIAL_EXECUTOR run one at a time in the order they were
		// queued, so this request waits behind any earlier serial task before it runs.
		new ResumeTask("Retrieving R\u00e9sum\u00e9(s)", new ResultCallback<ResumeResponse>() {
			@Override
			public void onFailure(String message) {
				// A failure, here as in the other tasks of this class, goes to onStateChanged with
				// the message, or an empty string when the task gives none; the result handler
				// does not run.
				onStateChanged(true, true, message == null ? "" : message);
			}

			@Override
			public void onSuccess(final ResumeResponse result) {
				// The callback may arrive off the main thread, and the handler touches views,
				// dialogs and fragments, so it is posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						individualResumeResult(result);
					}
				});
			}
		}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, VosApi.createIndResumeRequest(ResumeActivity.this, resumeId));
	}

	/**
	 * The reply becomes the session's template list in resumeTemplateRequestResult, which
	 * continues to onResumePartsRequest only when the request carries an Integer tag; the résumé
	 * id is read back from that tag rather than kept in a field.
	 */
	private void onRequestResumeTemplates(int resumeId) {
		DebugLog.getInstance().logIfResumeModule("RAY", "onRequestResumeTemplates --- START, DAT:" + resumeId);
		new TemplatesTask("Retrieving R\u00e9sum\u00e9 Template(s)", new ResultCallback<TemplatesResponse>() {
			@Override
			public void onFailure(String message) {
				onStateChanged(true, true, message == null ? "" : message);
			}

			@Override
			public void onSuccess(final TemplatesResponse result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resumeTemplateRequestResult(result);
					}
				});
			}
		}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, VosApi.getResumeTemplate(ResumeActivity.this, resumeId));
	}

	/**
	 * Loads the user's résumé headers for the list, the -1 being passed unchanged to the request
	 * builder. It runs when a session is reset through onUpdateResumeSession(-1, ...) and from
	 * onPostResume when no fragment is attached; unlike most requests here it uses execute instead
	 * of naming the serial executor.
	 */
	final void requestResumeHeaders() {
		DebugLog.getInstance().logIfResumeModule("RAY", "onResumeHeaderRequest --- START");
		new UserResumesTask("Retrieving R\u00e9sum\u00e9(s)", new ResultCallback<HeadersResponse>() {
			@Override
			public void onFailure(String message) {
				onStateChanged(true, true, message == null ? "" : message);
			}

			@Override
			public void onSuccess(final HeadersResponse result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resumeHeadersResult(result);
					}
				});
			}
		}).execute(VosApi.createResumesByJobRequest(ResumeActivity.this, -1));
	}

	/**
	 * Last step before the rendered résumé opens: resumePartsResult stores the returned details in
	 * SessionManager and shows module 0 only when both details and templates are present.
	 */
	private void onResumePartsRequest(int resumeId) {
		DebugLog.getInstance().logIfResumeModule("RAY", "onResumePartsRequest --- START");
		final HttpRequestBase rDat = VosApi.createResumeDetailsRequest(ResumeActivity.this, resumeId);
		new DetailsTask("Retrieving R\u00e9sum\u00e9 details", new ResultCallback<DetailsResponse>() {
			@Override
			public void onFailure(String message) {
				onStateChanged(true, true, message == null ? "" : message);
			}

			@Override
			public void onSuccess(final DetailsResponse result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resumePartsResult(result);
					}
				});
			}
		}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, rDat);
	}

	/**
	 * Runs after a template was created (step 2 of 2): the refreshed template list lets
	 * applyResumeTemplateResult find the id given to the new template by comparing against the
	 * last template id recorded in createTemplateResult.
	 */
	private void onResumeTemplatesRequest(int resumeId) {
		DebugLog.getInstance().logIfResumeModule("RAY", "onResumeTemplatesRequest --- rid" + resumeId);
		new TemplatesTask("Creating Template Part 2 / 2", new ResultCallback<TemplatesResponse>() {
			@Override
			public void onFailure(String message) {
				onStateChanged(true, true, message == null ? "" : message);
			}

			@Override
			public void onSuccess(final TemplatesResponse result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						applyResumeTemplateResult(result);
					}
				});
			}
		}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, VosApi.getResumeTemplate(ResumeActivity.this, resumeId));
	}

	/**
	 * The template's id decides the request kind: a positive id, say 57, sends code 4 and its
	 * reply goes to templateUpdateResult; an id of 0 or below sends code 3 and the reply goes to
	 * createTemplateResult, which then starts the second creation step. The request itself is
	 * built before the branch and is the same for both.
	 */
	private void onTemplateDataSync(ResumeTemplate template) {
		DebugLog.getInstance().logIfResumeModule("RAY", "onTemplateDataSync ---- START");
		final HttpRequestBase rDat = VosApi.createResumeTemplateRequest(ResumeActivity.this, template, SessionManager.getInstance().getCount());
		int code;
		String uiMsg;
		// existing template is updated, otherwise a new one is created
		if (template.getId() > 0) {
			code = 4;
			uiMsg = "Update Template Step 1 / 1";
		} else {
			code = 3;
			uiMsg = "Creating Template 1 / 2";
		}
		execTemplateResourceRequest(rDat, code, uiMsg);
	}

	/**
	 * clearProgressUI runs before the finishing check, so the progress state is cleared even when the
	 * activity is going away.
	 */
	final void saveResumePreview(Uri uri) {
		DebugLog.getInstance().logIfResumeModule("RAY", "saveResumePreviewAction --- SWC ----" + (uri != null ? uri.toString() : ""));
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		// Hands the written file to IntentLauncher with the text/html type; both showTitle and
		// previewAttachment end here with the Uri their writer returned.
		IntentLauncher.openUri(ResumeActivity.this, uri, "", "text/html");
	}

	/**
	 * Downloads the stored file of a résumé that cannot be edited, chosen in the
	 * IndexedChoiceDialog. The download runs on a plain thread, and applyResumeDataResult decides
	 * from openInApp and the file's URI whether it shows in-app, in another app or in the browser.
	 */
	private void getResume(final boolean openInApp, int resumeId) {
		DebugLog.getInstance().logIfApplyModule("RA", "getResume - start");
		onResult(true, "|getApplyResumeFile");
		onStateChanged(true, false, "");
		final IdRequest request = VosApi.getResumeRequest(ResumeActivity.this, resumeId);
		// The folder name is read on the UI thread before the worker starts, so the background
		// code receives it as a plain string.
		final String pth = ResourceHelper.getSafeString(ResumeActivity.this, StringIds.documentFolder);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final FileDataResponse response = DocumentWriter.downloadFile(ResumeActivity.this, request, pth);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						applyResumeDataResult(openInApp, response);
					}
				});
			}
		}).start();
	}

	// process uri for upload
	private void loadResumeFile(final Uri uri, final boolean byDocument) {
		// byDocument is true when the file came through setSource or request code 50505 and false
		// for request code 50506; processReviewResults passes it on to RenameDialog.
		onStateChanged(true, true, "");
		// queryAttachment runs off the main thread; the result returns to the UI thread for the
		// rename dialog.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final MailAttachment details = AttachmentHelper.AttachmentReader.queryAttachment(ResumeActivity.this, uri);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						processReviewResults(details, byDocument);
					}
				});
			}
		}).start();
	}

	/**
	 * Sends one résumé part built by onDataSync. The ErrorTask reply goes to
	 * applyProcessedPartsUpdate, which sends the next part, so parts are uploaded one after
	 * another rather than in parallel; uiMsg is only the progress text.
	 */
	private void processPartUpdate(HttpRequestBase rDat, String uiMsg) {
		DebugLog.getInstance().logIfResumeModule("RAY", "processPartUpdate --- START, " + (uiMsg != null ? uiMsg : "") +
				", request:" + (rDat != null ? rDat.toString() : ""));
		new ErrorTask(true, uiMsg, new ResultCallback<ErrorResponse>() {
			@Override
			public void onFailure(String message) {
				onStateChanged(true, true, message == null ? "" : message);
			}

			@Override
			public void onSuccess(final ErrorResponse result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						applyProcessedPartsUpdate(result);
					}
				});
			}
		}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, rDat);
	}

	/**
	 * Collects the résumé parts that still need sending and starts the first one; the rest are
	 * sent one by one from applyProcessedPartsUpdate. It goes on only when persistSessionData has
	 * set a task count above 0 and the session holds both details and a summary. Otherwise, or
	 * when no part qualifies, the session is cleared and the list reloaded, the launcher text
	 * being only logged.
	 */
	private void processResumeParts() {
		DebugLog.getInstance().logIfResumeModule("RAY", "processResumeParts ---- START");
		String launcher;
		if (SessionManager.getInstance().getSessionMode().getTaskCount() > 0 &&
				SessionManager.getInstance().getDetails() != null &&
				SessionManager.getInstance().getSummary() != null) {
			DebugLog.getInstance().logIfResumeModule("RAY", "processResumeParts --- P2S, session task count:" + SessionManager.getInstance().getSessionMode().getTaskCount());
			// isFullSync on the summary makes every non-null part qualify regardless of its id and
			// flags.
			final boolean bSendAll = SessionManager.getInstance().getSummary().isFullSync();
			ArrayList<ResumePart> parts = new ArrayList<>();
			// only new or changed parts are sent, unless everything must be sent
			if (SessionManager.getInstance().getDetails().getEmploymentHistory() != null &&
					SessionManager.getInstance().getDetails().getEmploymentHistory().size() > 0) {
				for (CourseItem employment : SessionManager.getInstance().getDetails().getEmploymentHistory()) {
					// A part is skipped only when it is null, or when not sending everything and
					// it has a positive id, is not new and is not modified; the inner id test is
					// already known to be positive at that point. Example: id 12, not new,
					// modified is sent; id 12, not new, unmodified is skipped; id 0 is sent.
					if (employment == null || !bSendAll && employment.getId() > 0 && !employment.isNew() &&
							(employment.getId() <= 0 || !employment.isModified())) {
						continue;
					}
					parts.add(employment);
				}
			}
			if (SessionManager.getInstance().getDetails().getEducationHistory() != null &&
					SessionManager.getInstance().getDetails().getEducationHistory().size() > 0) {
				for (DetailItem education : SessionManager.getInstance().getDetails().getEducationHistory()) {
					if (education == null || !bSendAll && education.getId() > 0 && !education.isNew() &&
							(education.getId() <= 0 || !education.isModified())) {
						continue;
					}
					parts.add(education);
				}
			}
			if (SessionManager.getInstance().getDetails().getCertifications() != null &&
					SessionManager.getInstance().getDetails().getCertifications().size() > 0) {
				for (Certification certification : SessionManager.getInstance().getDetails().getCertifications()) {
					if (certification == null || !bSendAll && certification.getId() > 0 && !certification.isNew() &&
							(certification.getId() <= 0 || !certification.isModified())) {
						continue;
					}
					parts.add(certification);
				}
			}
			if (SessionManager.getInstance().getDetails().getReferences() != null &&
					SessionManager.getInstance().getDetails().getReferences().size() > 0) {
				for (GroupItem reference : SessionManager.getInstance().getDetails().getReferences()) {
					// References use the same rule written the other way round: a non-null
					// reference is added when sending everything, when its id is 0 or below, when
					// it is new, or when it has a positive id and is modified.
					if (reference != null && (bSendAll || reference.getId() <= 0 || reference.isNew() || reference.getId() > 0 && reference.isModified())) {
						parts.add(reference);
					}
				}
			}
			// Contact info has no id test; it goes when sending everything or when it is marked
			// modified, and since it is added last it is the final part sent.
			if (SessionManager.getInstance().getDetails().getContactInfo() != null &&
					(bSendAll || SessionManager.getInstance().getDetails().getContactInfo().isModified())) {
				parts.add(SessionManager.getInstance().getDetails().getContactInfo());
			}
			if (parts.size() > 0) {
				DebugLog.getInstance().logIfResumeModule("RAY", "processResumeParts ---- parts to send SZ:" + parts.size() +
						", session task count:" +
						(SessionManager.getInstance().getSessionMode() != null ? String.valueOf(SessionManager.getInstance().getSessionMode().getTaskCount()) : ""));
				if (SessionManager.getInstance().getSessionMode() != null) {
					// The counters are reset for this batch: active count 0, task count equal to
					// the number of parts, the list itself stored as the tasks and the index at 0,
					// so applyProcessedPartsUpdate walks this same list.
					SessionManager.getInstance().getSessionMode().setActiveCount(0);
					SessionManager.getInstance().getSessionMode().setTaskCount(parts.size());
					SessionManager.getInstance().getSessionMode().setTasks(parts);
					SessionManager.getInstance().getSessionMode().setTaskIndex(0);
					// The first part is sent as step 1; later parts get their index plus one from
					// applyProcessedPartsUpdate, so three parts go as steps 1, 2 and 3.
					onDataSync(parts.get(0), 1);
				}
				return;
			}
			DebugLog.getInstance().logIfResumeModule("RAY", "processResumeParts ---- CLR");
			launcher = "NoResumePartsToSend";
		} else {
			launcher = "NoResumePartTasksToPerform";
		}
		clearSession(launcher);
	}

	/**
	 * Fills the résumé list and re-enables accessibility for the list screen views around the
	 * fragment container. It then requests CIP codes (21) and leave reasons (5) in the background
	 * when the current item lacks them, with the show-form flag false so no form opens; these
	 * requests run whatever evalResponse returned.
	 */
	final void resumeHeadersResult(HeadersResponse response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "resumeHeadersResult --- START");
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		setHeaderListAccessibilityBoundary(ResumeActivity.this, false, "resumeHeadersResult");
		// evalResponse returns false only for a 401, in which case stopSession has already opened
		// its dialog and the list is left as it was.
		if (evalResponse(response, false)) {
			bindResumes(response);
		}
		if (SessionManager.getInstance().getCurrentItem() == null ||
				SessionManager.getInstance().getCurrentItem().getCipItems() == null ||
				SessionManager.getInstance().getCurrentItem().getCipItems().size() == 0) {
			expandDataSet(21, false);
		}
		if (SessionManager.getInstance().getCurrentItem() == null ||
				SessionManager.getInstance().getCurrentItem().getReasons() == null ||
				SessionManager.getInstance().getCurrentItem().getReasons().size() == 0) {
			expandDataSet(5, false);
		}
	}

	/**
	 * Step 2 of 2 of creating a résumé: the list is reloaded and the new résumé is taken to be a
	 * header whose id is above the highest id listed when creation began. The loop keeps the last
	 * such header in response order, so with lastResumeId 40 and headers 12, 40, 41 the id is 41;
	 * with no larger id, resumeId stays 0 and nothing further happens.
	 */
	final void resumeListTask(HeadersResponse response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "resumeListTask --- START");
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		if (evalResponse(response, true) && response != null && response.getHeaders() != null && response.getHeaders().size() != 0) {
			SessionMode sessionMode = SessionManager.getInstance().getSessionMode();
			int resumeId = 0;
			int lastResumeId;
			if (sessionMode != null) {
				lastResumeId = SessionManager.getInstance().getSessionMode().getLastResumeId();
			} else {
				lastResumeId = 0;
			}
			DebugLog.getInstance().logIfResumeModule("RAY", "resumeListTask --- OPE --- resume created, find that id, lrid:" + lastResumeId);
			// the newly created resume has an id above the last known one
			for (AccessRight rsm : response.getHeaders()) {
				if (rsm != null && rsm.getId() > lastResumeId) {
					resumeId = rsm.getId();
				}
			}
			DebugLog.getInstance().logIfResumeModule("RAY", "resumeListTask --- data:" + resumeId);
			if (resumeId > 0) {
				DebugLog.getInstance().logIfResumeModule("RAY", "resumeListTask --- OPE cont.");
				// The new id is written into the session summary so the template and part requests
				// that follow refer to the created résumé.
				SessionManager.getInstance().getSummary().setId(resumeId);
				// Mode 2 or 3 continues with the template, created or updated, through
				// onTemplateDataSync; any other mode goes straight to the parts. The same branch
				// appears in resumeUpdateResult.
				if (SessionManager.getInstance().checkMode(2)) {
					DebugLog.getInstance().logIfResumeModule("RAY", "resumeListTask --- OPE cont., create template");
				} else {
					if (!SessionManager.getInstance().checkMode(3)) {
						DebugLog.getInstance().logIfResumeModule("RAY", "resumeListTask --- OPE move onto parts");
						processResumeParts();
						return;
					}
					DebugLog.getInstance().logIfResumeModule("RAY", "resumeListTask --- OPE cont., edit template");
				}
				onTemplateDataSync(SessionManager.getInstance().getTemplate());
			}
		}
	}

	/**
	 * Stores the fetched details in SessionManager and opens the rendered résumé module when the
	 * details are not empty, templates are loaded, the HTTP code is exactly 200 and a summary
	 * exists; in each other case only the progress state is cleared. canSelect is set back at the
	 * end, unless the activity is finishing or stopped.
	 */
	final void resumePartsResult(DetailsResponse response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "resumePartsResult --- START");
		if (isFinishingOrStopped()) {
			return;
		}
		if (evalResponse(response, false)) {
			if (response != null && response.getDetails() != null) {
				SessionManager.getInstance().setDetails(response.getDetails());
			}
			if (SessionManager.getInstance().getDetails() != null &&
					!SessionManager.getInstance().getDetails().isEmpty() &&
					SessionManager.getInstance().getTemplates() != null &&
					SessionManager.getInstance().getTemplates().size() > 0) {
				DebugLog.getInstance().logIfResumeModule("RAY", "resumePartsResult ope onResumePartsRequest --- show mod");
				if (response != null && response.getDetails() != null && response.getBaseHttpResponse() != null &&
						response.getBaseHttpResponse().getResponseCode() == 200 && SessionManager.getInstance().getSummary() != null) {
					Bundle dataObj = new Bundle();
					// Each bundle this class builds for addModule carries the title bar height
					// under header_height.
					dataObj.putInt("header_height", ViewFactory.getViewHeight(ResumeActivity.this, ViewIds.titleBar));
					addModule(0, dataObj);
				} else {
					clearProgressUI();
				}
			} else {
				clearProgressUI();
			}
		} else {
			clearProgressUI();
		}
		canSelect = true;
	}

	/**
	 * Reply to the code 5 save sent by applyResumeTemplateResult after the new template id was put
	 * on the summary; on any reply except 401 the résumé parts follow.
	 */
	final void resumeReplaceTemplateResult(ErrorResponse response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "resumeReplaceTemplateResult --- START");
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		if (evalResponse(response, false)) {
			DebugLog.getInstance().logIfResumeModule("RAY", "resumeReplaceTemplateResult execResumeResourceRequest RTP --- ope --- continue to handle parts");
			processResumeParts();
		}
	}

	/**
	 * Stores the template list in SessionManager after marking some system templates as
	 * unofficial, then asks for the résumé details using the id held in the request tag.
	 */
	final void resumeTemplateRequestResult(TemplatesResponse response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "resumeTemplateRequestResult --- START");
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		if (evalResponse(response, false) && response != null && response.getTemplates() != null && response.getTemplates().size() > 0) {
			for (ResumeTemplate template : response.getTemplates()) {
				if (template != null && template.isSystem() && template.getName() != null) {
					// A system template is marked unofficial when its lower-cased name contains
					// "not official" or "no oficial"; "Basic (Not Official)" is marked, while
					// "Basic" hits the continue. Locale.US keeps the lower-casing independent of
					// the device language.
					String strName = template.getName();
					Locale locale = Locale.US;
					if (!strName.toLowerCase(locale).contains("not official") &&
							!template.getName().toLowerCase(locale).contains("no oficial")) {
						continue;
					}
					template.setUnofficial(true);
				}
			}
			SessionManager.getInstance().setTemplates(response.getTemplates());
			if (response.getRequest() != null && response.getRequest().getTag() != null && response.getRequest().getTag() instanceof Integer) {
				onResumePartsRequest((Integer) response.getRequest().getTag());
			}
		}
	}

	/**
	 * Reply to the code 2 save from persistSessionData; it continues like resumeListTask does once
	 * an id is known: template work in mode 2 or 3, otherwise the parts.
	 */
	final void resumeUpdateResult(ErrorResponse response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "resumeUpdateResult --- START");
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		if (evalResponse(response, false)) {
			if (SessionManager.getInstance().checkMode(2)) {
				DebugLog.getInstance().logIfResumeModule("RAY", "resumeUpdateResult execResumeResourceRequest --- ope --- continue to create template");
			} else {
				if (!SessionManager.getInstance().checkMode(3)) {
					DebugLog.getInstance().logIfResumeModule("RAY", "resumeUpdateResult execResumeResourceRequest --- ope --- continue to handle parts");
					processResumeParts();
					return;
				}
				DebugLog.getInstance().logIfResumeModule("RAY", "resumeUpdateResult execResumeResourceRequest --- ope --- continue to edit template");
			}
			onTemplateDataSync(SessionManager.getInstance().getTemplate());
		}
	}

	/**
	 * Asks whether to leave the builder: the exit button resets SessionManager and finishes; the
	 * continue button clears the session, which dismisses the rendered résumé and reloads the
	 * list. The dialog is built once and re-shown later, and since stopSession also stores its
	 * dialog in sessionDialog, whichever was stored last is the one re-shown here.
	 */
	private void confirmEndSession() {
		if (isFinishingOrStopped()) {
			return;
		}
		if (sessionDialog == null) {
			AlertDialog.Builder dialogBuilder = new MessageBuilder(ResumeActivity.this, 24);
			dialogBuilder.setNegativeButton(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.exitLabel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SessionManager.getInstance().reset();
					dialog.dismiss();
					ResumeActivity.this.finish();
				}
			});
			dialogBuilder.setNeutralButton(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.continueLabel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					clearSession("sessionEndingAlertDialog");
					dialog.dismiss();
				}
			});
			sessionDialog = dialogBuilder.show();
		} else if (!sessionDialog.isShowing()) {
			sessionDialog.show();
		}
	}

	/**
	 * Uploads the session's pending attachment, with bReplace set on it.
	 * Nothing happens when no attachment is pending.
	 */
	private void sendAttachment(boolean bReplace) {
		final Attachment attachment = SessionManager.getInstance().getPendingAttachment();
		if (attachment == null) {
			return;
		}
		// The flag is set on the attachment before the request is built, so the request carries
		// the replace or keep choice made in showAttachmentOptions.
		attachment.setAccessible(bReplace);
		final HttpRequestBase rDat = VosApi.createUploadedResumeRequest(ResumeActivity.this, attachment);
		onStateChanged(true, false, ResourceHelper.getSafeString(ResumeActivity.this, StringIds.uploadingMessage));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The upload blocks, so it runs on a plain thread and only the result handling
				// returns to the UI thread.
				final ErrorResponse response = DocumentWriter.upload(ResumeActivity.this, rDat);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						clearProgressUI();
						if (isFinishingOrStopped()) {
							return;
						}
						// evalResponse returns true after showing an error dialog as well, so
						// these extra checks (no maintenance or expiry, code below 400, no
						// exception text) are what mark a real success; only then is the pending
						// attachment dropped and the list reloaded. Otherwise the attachment stays
						// pending and onPostResume can offer it again.
						if (evalResponse(response, false) && response != null && response.getBaseHttpResponse() != null &&
								!response.isAppMaintenance() && !response.getBaseHttpResponse().isAppExpired() &&
								response.getBaseHttpResponse().getResponseCode() < 400 &&
								(response.getBaseHttpResponse().getException() == null || "".equals(response.getBaseHttpResponse().getException().trim()))) {
							SessionManager.getInstance().setPendingAttachment(null);
							onUpdateResumeSession(-1, "", -1);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Limits accessibility to the newest module inside the fragment container. When hiding, each
	 * child holding no view tagged accessibilityName gets
	 * IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS, which removes it and its subtree from
	 * accessibility services; for a child that holds one, the tagged view itself is set to YES.
	 * When not hiding, each child is set to YES. Nothing happens if the container is absent or is
	 * not a RelativeLayout.
	 */
	public static void setAccessibilityBoundary(Activity activity, boolean hideChildren, String accessibilityName) {
		if (activity != null) {
			int containerId = ViewIds.fragmentContainer;
			if (activity.findViewById(containerId) != null && activity.findViewById(containerId) instanceof RelativeLayout) {
				DebugLog.getInstance().logDebug("RAY-ACC", "setAccessibilityBoundary --- relMainScreen!=null, relFragmentContainer!=null");
				RelativeLayout relMain = (RelativeLayout) activity.findViewById(containerId);
				int childCount = relMain.getChildCount();
				DebugLog.getInstance().logDebug("RAY-ACC", "setAccessibilityBoundary --- relMain --- viewCount:" + childCount);
				if (childCount > 0) {
					for (int i = 0; i < childCount; i++) {
						View child = relMain.getChildAt(i);
						int importance = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
						if (hideChildren) {
							if (child.findViewWithTag(accessibilityName) == null) {
								DebugLog.getInstance().logDebug("RAY-ACC", "setAccessibilityBoundary --- relMain --- hideChildren:" + hideChildren +
										", setAccessibilityBoundary:show0, accessibilityName:" + accessibilityName);
								importance = View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
							} else {
								DebugLog.getInstance().logDebug("RAY-ACC", "setAccessibilityBoundary --- relMain --- hideChildren:" + hideChildren +
										", setAccessibilityBoundary:show1, accessibilityName:" + accessibilityName);
								// From here on the tagged view, not the child, receives the
								// importance set below; the child's own setting is left as it was.
								child = child.findViewWithTag(accessibilityName);
							}
						} else {
							DebugLog.getInstance().logDebug("RAY-ACC", "setAccessibilityBoundary --- relMain --- setAccessibilityBoundary:show2, accessibilityName:" + accessibilityName);
						}
						child.setImportantForAccessibility(importance);
					}
				}
			}
		}
	}

	/**
	 * Hides or shows the list screen around the fragment container: each child of the main layout
	 * other than the container itself is set to NO_HIDE_DESCENDANTS when hiding and to YES
	 * otherwise. accessibilityName is only logged here. Both the main layout and the container
	 * must exist as RelativeLayouts.
	 */
	public static void setHeaderListAccessibilityBoundary(Activity activity, boolean hideChildren, String accessibilityName) {
		if (activity != null) {
			int mainId = ViewIds.mainLayout;
			if (activity.findViewById(mainId) instanceof RelativeLayout) {
				int containerId = ViewIds.fragmentContainer;
				if (activity.findViewById(containerId) != null && activity.findViewById(containerId) instanceof RelativeLayout) {
					DebugLog.getInstance().logDebug("RAY-ACC", "setAccessibilityBoundary --- relMainScreen!=null, relFragmentContainer!=null");
					RelativeLayout relMain = (RelativeLayout) activity.findViewById(mainId);
					int childCount = relMain.getChildCount();
					DebugLog.getInstance().logDebug("RAY-ACC", "setAccessibilityBoundary --- relMainResumeHeaderList --- viewCount:" + childCount);
					if (childCount > 0) {
						for (int i = 0; i < childCount; i++) {
							View child = relMain.getChildAt(i);
							View container = activity.findViewById(ViewIds.fragmentContainer);
							int importance;
							// the fragment container itself is left untouched
							if (hideChildren) {
								if (child == container) {
									DebugLog.getInstance().logDebug("RAY-ACC", "setAccessibilityBoundary --- relMainResumeHeaderList --- hideChildren:" + hideChildren +
											", setAccessibilityBoundary:show0, accessibilityName:" + accessibilityName);
									continue;
								}
								DebugLog.getInstance().logDebug("RAY-ACC", "setAccessibilityBoundary --- relMainResumeHeaderList --- hideChildren:" + hideChildren +
										", setAccessibilityBoundary:show1, accessibilityName:" + accessibilityName);
								importance = View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
							} else {
								if (child == container) {
									DebugLog.getInstance().logDebug("RAY-ACC", "setAccessibilityBoundary --- relMainResumeHeaderList --- hideChildren:" + hideChildren +
											", setAccessibilityBoundary:show2, accessibilityName:" + accessibilityName);
									continue;
								}
								DebugLog.getInstance().logDebug("RAY-ACC", "setAccessibilityBoundary --- relMainResumeHeaderList --- hideChildren:" + hideChildren +
										", setAccessibilityBoundary:show3, accessibilityName:" + accessibilityName);
								importance = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
							}
							child.setImportantForAccessibility(importance);
						}
					}
				}
			}
		}
	}

	/**
	 * Reply to the code 4 template update; on any reply except 401 the résumé parts follow.
	 */
	final void templateUpdateResult(ErrorResponse response) {
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		if (evalResponse(response, false)) {
			DebugLog.getInstance().logIfResumeModule("RAY", "execTemplateResourceRequest TU ope --- continue to update template");
			processResumeParts();
		}
	}

	/**
	 * Installs a ResultListAdapter whose toggle listener handles both row actions. The listener
	 * re-reads the row by position from the ListView's current adapter rather than from items, so
	 * it also sees rows that bindResumes later puts in with setItems; negative or out-of-range
	 * positions are ignored.
	 */
	private void addListAdapter(ListView listView, ArrayList<AccessRight> items) {
		DebugLog.getInstance().logIfResumeModule("RAY", "addListAdapter --- START");
		if (listView == null) {
			return;
		}
		listView.setAdapter(new ResultListAdapter(ResumeActivity.this, items == null ? new ArrayList<>() : items, activityMode, new StringResources.ToggleListener() {
			@Override
			public void onStateChanged(boolean bDetail, int position) {
				DebugLog.getInstance().logIfResumeModule("RAY", "onDetailClick --- pos:" + position);
				// The detail action acts only on stub rows: the chosen header is put in
				// AppSession, RESULT_OK is set, the session is reset and the activity finishes,
				// handing the résumé to the activity that started this one.
				if (bDetail) {
					Activity activity = ResumeActivity.this;
					int listId = ViewIds.resumeList;
					if (activity.findViewById(listId) != null && position >= 0) {
						ListView lvw = (ListView) ResumeActivity.this.findViewById(listId);
						if (lvw.getAdapter() != null && lvw.getAdapter().getCount() > 0 &&
								position < lvw.getAdapter().getCount() && lvw.getAdapter().getItem(position) != null &&
								lvw.getAdapter().getItem(position) instanceof AccessRight) {
							AccessRight rsm = (AccessRight) lvw.getAdapter().getItem(position);
							if (rsm.isStub()) {
								// resume chosen, hand it back to the caller
								DebugLog.getInstance().logIfResumeModule("RAY", "addListAdapter --- START");
								AppSession.getInstance().setSelectedResume(rsm);
								ResumeActivity.this.setResult(Activity.RESULT_OK);
								SessionManager.getInstance().reset();
								ResumeActivity.this.finish();
							}
						}
					}
					return;
				}
				Activity activity = ResumeActivity.this;
				int listId = ViewIds.resumeList;
				if (activity.findViewById(listId) != null && position >= 0) {
					ListView lvw = (ListView) ResumeActivity.this.findViewById(listId);
					if (lvw.getAdapter() != null && position < lvw.getAdapter().getCount() &&
							lvw.getAdapter() instanceof ResultListAdapter && lvw.getAdapter().getItem(position) != null &&
							lvw.getAdapter().getItem(position) instanceof AccessRight) {
						DebugLog.getInstance().logIfResumeModule("RAY", "orc --- VRH instance");
						AccessRight rsm = (AccessRight) lvw.getAdapter().getItem(position);
						// Taps are ignored while a résumé is loading; see canSelect.
						if (!ResumeActivity.this.canSelect) {
							return;
						}
						// highest resume id currently listed
						int maxResumeId;
						// With more than one row, every AccessRight row's id is compared, so rows
						// with ids 12 and 40 give 40; with a single row the value stays 0.
						// resumeListTask later looks for an id above this value to find the résumé
						// created now.
						if (lvw.getAdapter().getCount() > 1) {
							maxResumeId = 0;
							for (int i = 0; i < lvw.getAdapter().getCount(); i++) {
								if (lvw.getAdapter().getItem(i) != null && lvw.getAdapter().getItem(i) instanceof AccessRight) {
									AccessRight other = (AccessRight) lvw.getAdapter().getItem(i);
									if (other.getId() > maxResumeId) {
										maxResumeId = other.getId();
									}
								}
							}
						} else {
							maxResumeId = 0;
						}
						// A non-stub row starts a new résumé: the session mode is set to 1 and
						// remembers maxResumeId, a SessionMode being created if there is none.
						if (!rsm.isStub()) {
							DebugLog.getInstance().logIfResumeModule("RAY", "orc --- VRH instance top Crud");
							if (SessionManager.getInstance().getSessionMode() != null) {
								SessionManager.getInstance().getSessionMode().setMode(1);
								SessionManager.getInstance().getSessionMode().setLastResumeId(maxResumeId);
							} else {
								SessionMode sessionMode = new SessionMode(1);
								sessionMode.setLastResumeId(maxResumeId);
								SessionManager.getInstance().setSessionMode(sessionMode);
							}
							// With neither upload nor scan enabled, the new résumé is requested
							// directly with id -1; otherwise a dialog lets the user create one
							// (same request) or upload a file through showMediaDialog.
							if (!AppSettings.getInstance().isResumeUploadEnabled() && !AppSettings.getInstance().isResumeScanEnabled()) {
								DebugLog.getInstance().logIfResumeModule("RAY", "orc --- comprehensive only");
								ResumeActivity.this.onIndividualResumeRequest(-1);
							} else {
								DebugLog.getInstance().logIfResumeModule("RAY", "orc --- resume uploads allowed");
								if (ResumeActivity.this.isFinishingOrStopped()) {
									return;
								}
								// The choice dialog takes the errorDialog slot, so the previous
								// error dialog is closed first and this one is dismissed with the
								// others in onPause and onStop.
								ResumeActivity.this.dismissDialog(ResumeActivity.this.errorDialog);
								AlertDialog.Builder dialogBuilder = new MessageBuilder(ResumeActivity.this, 2076, false);
								dialogBuilder.setNegativeButton(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.createNewLabel),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												if (ResumeActivity.this.isFinishingOrStopped()) {
													return;
												}
												dialog.dismiss();
												ResumeActivity.this.onIndividualResumeRequest(-1);
											}
										});
								dialogBuilder.setNeutralButton(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.uploadLabel),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												ResumeActivity.this.showMediaDialog();
											}
										});
								ResumeActivity.this.errorDialog = dialogBuilder.show();
							}
						} else if (rsm.isValid()) {
							DebugLog.getInstance().logIfResumeModule("RAY", "orc --- VRH edi:" + rsm.isCanEdit());
							// An editable row is loaded for editing in mode 0. A row that cannot
							// be edited gets the IndexedChoiceDialog instead: choosing opens the
							// stored file through getResume, and cancelling calls dismissDocument,
							// which deletes the résumé on the server when its id is positive.
							if (rsm.isCanEdit()) {
								if (SessionManager.getInstance().getSessionMode() != null) {
									SessionManager.getInstance().getSessionMode().setMode(0);
								} else {
									SessionManager.getInstance().setSessionMode(new SessionMode(0));
								}
								ResumeActivity.this.onIndividualResumeRequest(rsm.getId());
							} else {
								ResumeActivity.this.dismissDialog(ResumeActivity.this.templateDialog);
								ResumeActivity.this.templateDialog = new IndexedChoiceDialog(ResumeActivity.this, rsm.getId(), new IndexedChoiceDialog.IndexedListener() {
									@Override
									public void onChoose(boolean openInApp, int resumeId) {
										ResumeActivity.this.getResume(openInApp, resumeId);
									}

									@Override
									public void onCancel(int resumeId) {
										ResumeActivity.this.dismissDocument(resumeId);
									}
								});
								ResumeActivity.this.templateDialog.show();
							}
						}
					}
				}
			}
		}));
	}

	/**
	 * Handles a CIP search made for the field form: the entries, or an empty list, replace the
	 * current item's CIP list, the current item being created if needed. When entries came back,
	 * field form 21 opens, prefilled with the key and data of the MenuEntry tag that getCips
	 * attaches only for a complete entry; without that tag it opens with empty key and data.
	 */
	final void applyCipFormDataResult(MenuData response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "applyCipFormDataResult --- START");
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		// With bOnlyUnauthorized true, evalResponse reacts only to a 401; every other reply, a
		// null one included, gets here, which is why the response is still checked for null below.
		if (evalResponse(response, true)) {
			if (SessionManager.getInstance().getCurrentItem() == null) {
				SessionManager.getInstance().setCurrentItem(new CurrentItem());
			}
			SessionManager.getInstance().getCurrentItem().setCipItems(response != null && response.getEntries() != null ? response.getEntries() : new ArrayList<>());
			if (response != null && response.getEntries() != null && response.getEntries().size() > 0) {
				if (response.getDataSource() != null && response.getDataSource().getTag() != null && response.getDataSource().getTag() instanceof MenuEntry) {
					MenuEntry entry = (MenuEntry) response.getDataSource().getTag();
					if (entry.isComplete()) {
						onUpdateSessionForm(21, entry.getKey(), entry.getData());
						return;
					}
				}
				onUpdateSessionForm(21, "", "");
			}
		}
	}

	/**
	 * Background prefetch started from resumeHeadersResult: it stores the CIP entries and opens
	 * nothing.
	 */
	final void applyCipsDataResult(MenuData response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "applyCipsDataResult --- START");
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		if (evalResponse(response, true)) {
			if (SessionManager.getInstance().getCurrentItem() == null) {
				SessionManager.getInstance().setCurrentItem(new CurrentItem());
			}
			SessionManager.getInstance().getCurrentItem().setCipItems(response != null && response.getEntries() != null ? response.getEntries() : new ArrayList<>());
		}
	}

	/**
	 * Passes a CIP search from showMessage to the field fragment; if that fragment has been closed
	 * meanwhile, the result is dropped. No progress state is cleared here.
	 */
	final void applyFormDataResult(MenuData response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "applyFormDataResult --- START");
		if (isFinishingOrStopped()) {
			return;
		}
		if (hasModule("ResumeFormFieldsFG")) {
			ResumeFieldFragment mdl = (ResumeFieldFragment) getSupportFragmentManager().findFragmentByTag("ResumeFormFieldsFG");
			if (mdl != null) {
				mdl.applyFieldResult(response);
			}
		}
	}

	/**
	 * Advances the one-by-one part upload after each reply. Any reply except 401 counts the part
	 * as processed: the active count goes up and, once the session mode reports completion,
	 * progress is cleared and the session ended; otherwise the next task in the list is sent. A
	 * 401 stops the chain, stopSession having shown its dialog.
	 */
	final void applyProcessedPartsUpdate(ErrorResponse response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "applyProcessedPartsUpdate --- START");
		if (isFinishingOrStopped()) {
			return;
		}
		if (evalResponse(response, true) && SessionManager.getInstance().getSessionMode() != null) {
			int activeCount = SessionManager.getInstance().getSessionMode().getActiveCount();
			SessionManager.getInstance().getSessionMode().setActiveCount(activeCount + 1);
			DebugLog.getInstance().logIfResumeModule("RAY", "applyProcessedPartsUpdate OPE processPartUpdate 10 --- active count:" + SessionManager.getInstance().getSessionMode().getActiveCount() +
					", out of total task count:" + SessionManager.getInstance().getSessionMode().getTaskCount());
			String strLog;
			if (SessionManager.getInstance().getSessionMode().isComplete()) {
				clearProgressUI();
				DebugLog.getInstance().logIfResumeModule("RAY", "applyProcessedPartsUpdate OPE processPartUpdate 10 --- DATA_SENT:true, SERIOUSLY, READY OR NOT:" +
						SessionManager.getInstance().getSessionMode().isDataSent());
				// dataSent lets the completion path end the session a single time; a later
				// completion reply for the same batch returns here without clearing it again.
				if (SessionManager.getInstance().getSessionMode().isDataSent()) {
					return;
				}
				SessionManager.getInstance().getSessionMode().setDataSent(true);
				strLog = "applyProcessedPartsUpdate OPE processPartUpdate 10 --- MAYDAY MAYDAY MAYDAY ALL RESUME DATA SENT, ALL RESUME DATA SENT, ALL SENT.... ---- all tasks have been started and their payloads sent";
			} else {
				DebugLog.getInstance().logIfResumeModule("RAY", "applyProcessedPartsUpdate OPE processPartUpdate not done");
				int taskIndex = SessionManager.getInstance().getSessionMode().getTaskIndex();
				if (SessionManager.getInstance().getSessionMode().getTasks() != null && SessionManager.getInstance().getSessionMode().getTasks().size() > 0) {
					// The next part is the one after taskIndex and goes as step taskIndex + 2,
					// keeping steps one-based: after index 0 (step 1), index 1 goes as step 2. The
					// index is stored after onDataSync queues the request; the reply is handled
					// later on the UI thread and so reads the updated index.
					int nextIndex = taskIndex + 1;
					if (nextIndex < SessionManager.getInstance().getSessionMode().getTasks().size()) {
						DebugLog.getInstance().logIfResumeModule("RAY", "applyProcessedPartsUpdate OPE processPartUpdate next in list");
						ResumePart nextPart = SessionManager.getInstance().getSessionMode().getTasks().get(nextIndex);
						taskIndex += 2;
						onDataSync(nextPart, taskIndex);
						SessionManager.getInstance().getSessionMode().setTaskIndex(nextIndex);
						return;
					}
				}
				// Reached when the count is not yet complete but no task remains after the current
				// index; the session is cleared all the same.
				strLog = "applyProcessedPartsUpdate OPE processPartUpdate nothing left";
			}
			DebugLog.getInstance().logIfResumeModule("RAY", strLog);
			clearSession("ResumePartsAreSent");
		}
	}

	/**
	 * Stores the fetched leave reasons on the current item, creating it if needed. The reasons
	 * form (field code 5) opens only when the request tag is Boolean true, as getReasons sets it
	 * from bShowForm, and reasons came back; the prefetch from resumeHeadersResult passes false
	 * and opens nothing.
	 */
	final void applyReasonsResult(MenuData response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "applyReasonsResult --- START");
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		if (evalResponse(response, true)) {
			if (SessionManager.getInstance().getCurrentItem() == null) {
				SessionManager.getInstance().setCurrentItem(new CurrentItem());
			}
			SessionManager.getInstance().getCurrentItem().setReasons(response != null ? response.getEntries() : new ArrayList<>());
			if (response != null && response.getDataSource() != null && response.getDataSource().getTag() != null &&
					response.getDataSource().getTag() instanceof Boolean && (Boolean) response.getDataSource().getTag() &&
					SessionManager.getInstance().getCurrentItem() != null &&
					SessionManager.getInstance().getCurrentItem().getReasons() != null &&
					SessionManager.getInstance().getCurrentItem().getReasons().size() > 0) {
				onUpdateSessionForm(5, "", "");
			}
		}
	}

	/**
	 * Second step of creating a template: the new template's id is the last one, in response
	 * order, above the lastTemplateId stored by createTemplateResult. With a stored 18 and
	 * templates 5, 18, 19 the id is 19; it is set on the session template and the summary, and the
	 * résumé is saved with code 5. Without a stored value above 0, or with no larger id, the parts
	 * are processed directly.
	 */
	final void applyResumeTemplateResult(TemplatesResponse response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "applyResumeTemplateResult --- START");
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		int lastTemplateId = 0;
		if (evalResponse(response, false)) {
			int templateId;
			if (response != null && response.getTemplates() != null && response.getTemplates().size() > 0 &&
					SessionManager.getInstance().getSessionMode() != null &&
					SessionManager.getInstance().getSessionMode().getLastTemplateId() > 0) {
				if (SessionManager.getInstance().getSessionMode() != null) {
					lastTemplateId = SessionManager.getInstance().getSessionMode().getLastTemplateId();
				}
				templateId = -1;
				for (ResumeTemplate template : response.getTemplates()) {
					if (template != null && template.getId() > lastTemplateId) {
						templateId = template.getId();
					}
				}
			} else {
				templateId = -1;
			}
			if (templateId != -1 && SessionManager.getInstance().getSummary() != null) {
				DebugLog.getInstance().logIfResumeModule("RAY", "onResumeTemplatesRequest RTP ope --- update assigned template id");
				if (SessionManager.getInstance().getTemplate() != null) {
					SessionManager.getInstance().getTemplate().setId(templateId);
				}
				SessionManager.getInstance().getSummary().setTemplateId(templateId);
				execResumeResourceRequest(VosApi.createResumeSaveRequest(ResumeActivity.this, SessionManager.getInstance().getSummary()), 5, "Updating Resume");
			} else {
				DebugLog.getInstance().logIfResumeModule("RAY", "onResumeTemplatesRequest ope --- continue to handle parts");
				processResumeParts();
			}
		}
	}

	/**
	 * Rebuilds the list rows: a placeholder AccessRight(false) comes first, then the headers in
	 * reverse order with nulls dropped, so headers A, B, C show as placeholder, C, B, A. onCreate
	 * installs a ResultListAdapter, so the existing adapter is normally refilled rather than
	 * replaced.
	 */
	private void bindResumes(HeadersResponse response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "bindResumes --- START");
		int listId = ViewIds.resumeList;
		if (findViewById(listId) == null) {
			return;
		}
		ListView lvw = (ListView) findViewById(listId);
		ArrayList<AccessRight> items = new ArrayList<>();
		// first row creates a new resume
		items.add(new AccessRight(false));
		if (response != null && response.getHeaders() != null && response.getHeaders().size() > 0) {
			for (int i = response.getHeaders().size() - 1; i > -1; i--) {
				if (response.getHeaders().get(i) != null) {
					items.add(response.getHeaders().get(i));
				}
			}
		}
		if (lvw.getAdapter() != null && lvw.getAdapter() instanceof ResultListAdapter) {
			ResultListAdapter adp = (ResultListAdapter) lvw.getAdapter();
			adp.clearItems(false);
			adp.setItems(items);
		} else {
			addListAdapter(lvw, items);
		}
	}

	/**
	 * Ends the current builder session: the rendered résumé fragment is dismissed and
	 * onUpdateResumeSession(-1) installs a fresh mode-0 SessionMode and reloads the headers. The
	 * launcher string is only written to the log.
	 */
	private void clearSession(String launcher) {
		DebugLog.getInstance().logIfResumeModule("RAY", "clearSession ---- START, launcher:" + (launcher == null ? "" : launcher));
		onDismissFragment("ResumeRenderedFG");
		onUpdateResumeSession(-1, "reset", -1);
	}

	/**
	 * Reply to step 1 of creating a résumé (code 1); besides evalResponse it requires errorId 0,
	 * since evalResponse also returns true after showing an error. Step 2 lists the résumés to
	 * learn the new id.
	 */
	final void createResumeResult(ErrorResponse response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "createResumeResult --- START");
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		if (evalResponse(response, false) && response != null && response.getErrorId() == 0) {
			DebugLog.getInstance().logIfResumeModule("RAY", "createResumeResult --- ope --- continue to complete create resume");
			getCreatedResumeFromCollection();
		}
	}

	/**
	 * Reply to the template creation request (code 3). The highest id among the templates already
	 * in the session, 0 when there are none, is stored as lastTemplateId so
	 * applyResumeTemplateResult can spot the new one, and the refreshed list is requested for the
	 * summary's résumé. Nothing follows when the summary has no positive id.
	 */
	final void createTemplateResult(ErrorResponse response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "createTemplateResult --- START");
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		int lastTemplateId = 0;
		if (evalResponse(response, false)) {
			if (SessionManager.getInstance().getSummary() != null && SessionManager.getInstance().getSummary().getId() > 0) {
				if (SessionManager.getInstance().getTemplates() != null && SessionManager.getInstance().getTemplates().size() > 0) {
					for (ResumeTemplate template : SessionManager.getInstance().getTemplates()) {
						if (template != null && template.getId() > lastTemplateId) {
							lastTemplateId = template.getId();
						}
					}
				}
				if (SessionManager.getInstance().getSessionMode() != null) {
					SessionManager.getInstance().getSessionMode().setLastTemplateId(lastTemplateId);
				}
				DebugLog.getInstance().logIfResumeModule("RAY", "createTemplateResult execTemplateResourceRequest TC ope --- continue to completely create template");
				onResumeTemplatesRequest(SessionManager.getInstance().getSummary().getId());
			} else {
				DebugLog.getInstance().logIfResumeModule("RAY", "createTemplateResult execTemplateResourceRequest TC ope --- create template failed");
			}
		}
	}

	/**
	 * Reply to the delete sent by showDetails; on any reply except 401 the session is cleared and
	 * the list reloaded.
	 */
	final void dismissDocumentAction(ErrorResponse response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "dismissDocumentAction --- START");
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		if (evalResponse(response, false)) {
			clearSession("RequestError12");
		}
	}

	/**
	 * Picks the upload source. Accept opens the document picker when permission group 6 is held
	 * and otherwise requests permissions under code 1070; decline opens the camera when group 4 is
	 * held and otherwise requests the CAMERA permission with code 6868. Item picks do nothing, and
	 * both branches return early if the activity is going away.
	 */
	private void showMediaDialog() {
		dismissDialog(mediaDialog);
		(mediaDialog = new ListPickerDialog(ResumeActivity.this, new ListPickerDialog.PickerListener() {
			@Override
			public void onItemPicked(boolean selected, int position) {
			}

			@Override
			public void onAccept() {
				if (ResumeActivity.this.isFinishingOrStopped()) {
					return;
				}
				if (PermissionUtils.hasPermissionGroup(ResumeActivity.this, 6)) {
					IntentLauncher.openDocumentPicker(ResumeActivity.this, 1, "");
				} else {
					PermissionUtils.requestPermissionForRequestCode(ResumeActivity.this, 1070);
				}
			}

			@Override
			public void onDecline() {
				if (ResumeActivity.this.isFinishingOrStopped()) {
					return;
				}
				if (PermissionUtils.hasPermissionGroup(ResumeActivity.this, 4)) {
					IntentLauncher.openCamera(ResumeActivity.this);
				} else {
					ActivityCompat.requestPermissions(ResumeActivity.this, new String[]{Manifest.permission.CAMERA}, 6868);
				}
			}
		}, false)).show();
	}

	/**
	 * Shows the rename step for a file read by loadResumeFile; a null description means nothing
	 * could be read, and only the progress state is cleared. Here the finishing check comes before
	 * clearProgressUI, so progress is not cleared while the activity is going away.
	 */
	final void processReviewResults(MailAttachment details, boolean bFromDocument) {
		if (isFinishingOrStopped()) {
			return;
		}
		clearProgressUI();
		DebugLog.getInstance().logDebug("RAY", "processReviewResults --- details:" + (details != null ? details.toString() : ""));
		if (details != null) {
			dismissDialog(reviewDialog);
			(reviewDialog = new RenameDialog(ResumeActivity.this, bFromDocument, details, new RenameDialog.OnRenameListener() {
				@Override
				public void onRename(MailAttachment scanDetails, String fileName) {
					DebugLog.getInstance().logDebug("RAY", "setMailAttachment - START");
					Attachment attachment = scanDetails.copyAs(fileName);
					// A blank name is replaced by "resume-" followed by the current time in
					// milliseconds; a non-blank name is used as given for the path, while copyAs
					// received the raw name.
					attachment.setPath(fileName == null || "".equals(fileName.trim()) ? "resume-" + System.currentTimeMillis() : fileName);
					DebugLog.getInstance().logDebug("RAY", "setMailAttachment - fileAttachment:" + attachment.toString());
					// The attachment stays pending in the session until it is sent or discarded.
					SessionManager.getInstance().setPendingAttachment(attachment);
					ResumeActivity.this.showSelectionDialog();
				}
			}, true)).show();
		}
	}

	/**
	 * Shows the server's error text under the given title. With closeAfter the activity ends once
	 * the dialog is confirmed; isHtml lets the message carry markup.
	 */
	// Only one error dialog is kept: the glue classes of this package replace it through here.
	final void setErrorDialog(AlertDialog dialog) {
		// The old dialog is dismissed before its reference is replaced, so no error dialog is left
		// showing without a field to close it through.
		dismissDialog(errorDialog);
		errorDialog = dialog;
	}

	/**
	 * Builds a one-button message dialog with the given title; with isHtml the message goes
	 * through Html.fromHtml, and a null message shows as empty. With closeAfter the OK button also
	 * finishes the activity, as the expired-app path of evalResponse requests.
	 */
	private void showErrorMessage(String title, String message, boolean closeAfter, boolean isHtml) {
		if (isFinishingOrStopped()) {
			return;
		}
		dismissDialog(errorDialog);
		AlertDialog.Builder builder = new MessageBuilder(ResumeActivity.this, -1, title, "", false);
		builder.setMessage(isHtml ? Html.fromHtml(message == null ? "" : message) : (message == null ? "" : message));
		final boolean bClose = closeAfter;
		builder.setPositiveButton(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.strapply_rtf_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (bClose) {
					finish();
				}
			}
		});
		errorDialog = builder.show();
	}

	/**
	 * Central reply check used by nearly every handler. It returns false only for an HTTP 401,
	 * after stopSession has shown its dialog; every other case returns true whether or not an
	 * error dialog was shown, so handlers that need real success check further. With
	 * bOnlyUnauthorized true only the 401 test runs, and a null response counts as true.
	 */
	final boolean evalResponse(BaseResponse response, boolean bOnlyUnauthorized) {
		onResponseReceived(response);
		String strResponse;
		if (response != null) {
			strResponse = response.toString();
		} else {
			strResponse = "";
		}
		if (!bOnlyUnauthorized) {
			DebugLog.getInstance().logIfResumeModule("RAY", "evalResponse --- res:" + strResponse);
			// Order of checks: no response or no HTTP part gives error dialog 2; maintenance and
			// expiry reset the session and show a message, expiry closing the activity after OK;
			// 503 gives dialog 4; 401 falls through to stopSession; below 400 with no exception
			// text passes silently.
			if (response == null || response.getBaseHttpResponse() == null) {
				showErrorDialog(2);
				return true;
			}
			if (response.isAppMaintenance()) {
				SessionManager.getInstance().reset();
				showErrorMessage(response.getMessage() != null && !"".equals(response.getMessage().trim()) ?
								response.getMessage() : ResourceHelper.getSafeString(ResumeActivity.this, StringIds.errorTitle),
						ResourceHelper.getSafeString(ResumeActivity.this, StringIds.errorMessagePrefix) + " " +
								ResourceHelper.getSafeString(ResumeActivity.this, StringIds.errorMessageSuffix), false, true);
				return true;
			}
			if (response.getBaseHttpResponse().isAppExpired()) {
				SessionManager.getInstance().reset();
				showErrorMessage(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.rejectedTitle),
						ResourceHelper.getSafeString(ResumeActivity.this, StringIds.errorMessagePrefix) + " " +
								ResourceHelper.getSafeString(ResumeActivity.this, StringIds.errorMessageSuffix), true, true);
				return true;
			}
			if (response.getBaseHttpResponse().getResponseCode() != 401) {
				if (response.getBaseHttpResponse().getResponseCode() == 503) {
					showErrorDialog(4);
					return true;
				}
				// Example traces: code 200 with no exception returns true with no dialog; code 404
				// with no exception misses the inner return and shows dialog 2; code 0 with
				// exception "Socket closed" contains "socket" once lower-cased and shows dialog 4;
				// code 500 with that text is not below 500 and shows dialog 2.
				if (response.getBaseHttpResponse().getResponseCode() < 500) {
					if (response.getBaseHttpResponse().getException() == null || "".equals(response.getBaseHttpResponse().getException().trim())) {
						if (response.getBaseHttpResponse().getResponseCode() < 400) {
							return true;
						}
					} else {
						String strMessage = response.getBaseHttpResponse().getException();
						Locale locale = Locale.US;
						// interrupted connections are treated like an unavailable service
						if (strMessage.toLowerCase(locale).contains("iointerrupted") ||
								response.getBaseHttpResponse().getException().toLowerCase(locale).contains("socket")) {
							showErrorDialog(4);
							return true;
						}
					}
				}
				showErrorDialog(2);
				return true;
			}
		} else {
			DebugLog.getInstance().logIfResumeModule("RAY", "evalResponse --- res:" + strResponse);
			if (response == null || response.getBaseHttpResponse() == null || response.getBaseHttpResponse().getResponseCode() != 401) {
				return true;
			}
		}
		DebugLog.getInstance().logIfResumeModule("RAY", "evalResponse --- res:401");
		stopSession();
		return false;
	}

	/**
	 * Sends a résumé save request and routes its reply by code: 1 to createResumeResult, 2 to
	 * resumeUpdateResult, 5 to resumeReplaceTemplateResult. Any other code sends nothing.
	 */
	private void execResumeResourceRequest(HttpRequestBase rDat, int code, String uiMsg) {
		DebugLog.getInstance().logIfResumeModule("RAY", "execResumeResourceRequest ---- START --- CD:" + code + ", uiMsg:" + (uiMsg != null ? uiMsg : ""));
		if (code == 1) {
			new ErrorTask(true, uiMsg, new ResultCallback<ErrorResponse>() {
				@Override
				public void onFailure(String message) {
					onStateChanged(true, true, message == null ? "" : message);
				}

				@Override
				public void onSuccess(final ErrorResponse result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							createResumeResult(result);
						}
					});
				}
			}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, rDat);
		} else if (code == 2) {
			new ErrorTask(true, uiMsg, new ResultCallback<ErrorResponse>() {
				@Override
				public void onFailure(String message) {
					onStateChanged(true, true, message == null ? "" : message);
				}

				@Override
				public void onSuccess(final ErrorResponse result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							resumeUpdateResult(result);
						}
					});
				}
			}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, rDat);
		} else if (code == 5) {
			new ErrorTask(true, uiMsg, new ResultCallback<ErrorResponse>() {
				@Override
				public void onFailure(String message) {
					onStateChanged(true, true, message == null ? "" : message);
				}

				@Override
				public void onSuccess(final ErrorResponse result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							resumeReplaceTemplateResult(result);
						}
					});
				}
			}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, rDat);
		}
	}

	/**
	 * Sends a template request and routes its reply by code: 3 (create) to createTemplateResult, 4
	 * (update) to templateUpdateResult. Any other code sends nothing.
	 */
	private void execTemplateResourceRequest(HttpRequestBase rDat, int code, String uiMsg) {
		DebugLog.getInstance().logIfResumeModule("RAY", "execTemplateResourceRequest --- CD:" + code + ", pre_daT:" + (rDat != null ? rDat.toString() : ""));
		if (code == 3) {
			DebugLog.getInstance().logIfResumeModule("RAY", "execTemplateResourceRequest --- TC");
			new ErrorTask(true, uiMsg, new ResultCallback<ErrorResponse>() {
				@Override
				public void onFailure(String message) {
					onStateChanged(true, true, message == null ? "" : message);
				}

				@Override
				public void onSuccess(final ErrorResponse result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							createTemplateResult(result);
						}
					});
				}
			}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, rDat);
		} else if (code == 4) {
			DebugLog.getInstance().logIfResumeModule("RAY", "execTemplateResourceRequest --- TU");
			new ErrorTask(true, uiMsg, new ResultCallback<ErrorResponse>() {
				@Override
				public void onFailure(String message) {
					onStateChanged(true, true, message == null ? "" : message);
				}

				@Override
				public void onSuccess(final ErrorResponse result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							templateUpdateResult(result);
						}
					});
				}
			}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, rDat);
		}
	}

	/**
	 * Offers what to do with the pending attachment: replace uploads it with the flag set, keep
	 * uploads it with the flag cleared, and preview writes and opens it in mode 1. The dialog
	 * takes the errorDialog slot, so the previous error dialog is closed first.
	 */
	private void showAttachmentOptions() {
		if (isFinishingOrStopped()) {
			return;
		}
		dismissDialog(errorDialog);
		AlertDialog.Builder dialogBuilder = new MessageBuilder(ResumeActivity.this, 48);
		dialogBuilder.setPositiveButton(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.replaceLabel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ResumeActivity.this.sendAttachment(true);
			}
		});
		dialogBuilder.setNeutralButton(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.previewLabel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ResumeActivity.this.previewAttachment(SessionManager.getInstance().getPendingAttachment(), 1);
			}
		});
		dialogBuilder.setNegativeButton(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.keepLabel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ResumeActivity.this.sendAttachment(false);
			}
		});
		errorDialog = dialogBuilder.show();
	}

	/**
	 * For the field form, searches CIP codes by data and tags the request with the MenuEntry only
	 * when the entry is complete, so applyCipFormDataResult can prefill the form; otherwise
	 * fetches the list for an empty query as a background prefetch that applyCipsDataResult
	 * stores.
	 */
	private void getCips(String key, String data, boolean bForForm) {
		DebugLog.getInstance().logIfResumeModule("RAY", "getCips --- START");
		if (bForForm) {
			MenuEntry entry = new MenuEntry(key, data);
			HttpRequestBase rDat = VosApi.getCipCodeSearchRequest(ResumeActivity.this, data);
			if (entry.isComplete()) {
				rDat.setTag(entry);
			}
			DebugLog.getInstance().logIfResumeModule("RAY", "getCips --- rDat:" + rDat.toString());
			new CipListTask("Retrieving Cip(s)", new ResultCallback<MenuData>() {
				@Override
				public void onFailure(String message) {
					onStateChanged(true, true, message == null ? "" : message);
				}

				@Override
				public void onSuccess(final MenuData result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							applyCipFormDataResult(result);
						}
					});
				}
			}).execute(rDat);
		} else {
			new CipListTask("Retrieving Cip(s)", new ResultCallback<MenuData>() {
				@Override
				public void onFailure(String message) {
					onStateChanged(true, true, message == null ? "" : message);
				}

				@Override
				public void onSuccess(final MenuData result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							applyCipsDataResult(result);
						}
					});
				}
			}).execute(VosApi.getCipCodeSearchRequest(ResumeActivity.this, ""));
		}
	}

	/**
	 * Step 2 of creating a résumé: the reloaded list goes to resumeListTask, which picks out the
	 * new résumé by id.
	 */
	private void getCreatedResumeFromCollection() {
		DebugLog.getInstance().logIfResumeModule("RAY", "getCreatedResumeFromCollection --- RC_UID --- start");
		new UserResumesTask("Creating Resume Step 2 / 2", new ResultCallback<HeadersResponse>() {
			@Override
			public void onFailure(String message) {
				onStateChanged(true, true, message == null ? "" : message);
			}

			@Override
			public void onSuccess(final HeadersResponse result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resumeListTask(result);
					}
				});
			}
		}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, VosApi.createResumesByJobRequest(ResumeActivity.this, -1));
	}

	/**
	 * The Boolean tag carries bShowForm through the request to applyReasonsResult, which opens the
	 * reasons form only when it is true.
	 */
	private void getReasons(boolean bShowForm) {
		DebugLog.getInstance().logIfResumeModule("RAY", "getReasons ---- START");
		HttpRequestBase rDat = VosApi.createLeaveReasonsRequest(ResumeActivity.this);
		rDat.setTag(bShowForm);
		DebugLog.getInstance().logIfResumeModule("RAY", "getReasons --- rDat:" + rDat.toString());
		new RfdtListTask(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.retrievingReasons), new ResultCallback<MenuData>() {
			@Override
			public void onFailure(String message) {
				onStateChanged(true, true, message == null ? "" : message);
			}

			@Override
			public void onSuccess(final MenuData result) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						applyReasonsResult(result);
					}
				});
			}
		}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, rDat);
	}

	final void applyResumeDataResult(boolean openInApp, FileDataResponse response) {
		DebugLog.getInstance().logIfApplyModule("RA", "applyResumeDataResult -- VosResumeDocumentListResponse --- response:" + (response != null ? response.toString() : ""));
		clearProgressUI();
		if (isFinishing()) {
			return;
		}
		if (evalResponse(response, false)) {
			if (response != null && response.getUriString() != null && !"".equals(response.getUriString().trim())) {
				if (AppSettings.getInstance().isPdfEnabled() && response.getUriString().contains(".pdf")) {
					DocumentRef details = new DocumentRef();
					details.setPath(response.getUriString().replace("file:///storage/emulated/0", ""));
					details.setUriString(response.getUriString().trim());
					details.setMimeType("application/pdf");
					details.setUri(Uri.parse(response.getUriString().trim()));
					DebugLog.getInstance().logIfApplyModule("RA", "applyResumeDataResult ---- details: " + details.toString());
					new ImageDialog(ResumeActivity.this, details).show();
				} else {
					DebugLog.getInstance().logIfApplyModule("RA", "applyResumeDataResult --- URI: " + (response.getUriString() != null ? response.getUriString() : ""));
					if (openInApp) {
						IntentLauncher.openWithApp(ResumeActivity.this, response.getUriString().trim(), "", 1);
					} else {
						IntentLauncher.openInBrowser(ResumeActivity.this, null, response.getUriString().trim());
					}
				}
			} else if (response != null && response.getBaseHttpResponse() != null && response.getBaseHttpResponse().getException() != null &&
					response.getBaseHttpResponse().getResponseMessage() != null &&
					response.getBaseHttpResponse().getResponseMessage().toLowerCase(Locale.US).contains("no space left on device")) {
				dismissDialog(errorDialog);
				errorDialog = new MessageBuilder(ResumeActivity.this, 57, false).show();
			}
		}
	}

	/**
	 * For module 0, the rendered résumé, the list screen views around the container are hidden;
	 * for other modules, the container's children that hold no view tagged with the new module's
	 * tag are hidden.
	 */
	private void handleAccessibilityAddModule(int mc, String strTag) {
		if (mc == 0) {
			DebugLog.getInstance().logDebug("RAY-ACC", "handleAccessibilityAddModule --- START, tag:" + strTag);
			setHeaderListAccessibilityBoundary(ResumeActivity.this, true, strTag);
		} else {
			DebugLog.getInstance().logDebug("RAY-ACC", "handleAccessibilityAddModule --- START, tag:" + strTag);
			setAccessibilityBoundary(ResumeActivity.this, true, strTag);
		}
	}

	/**
	 * Sets each child of the fragment container back to accessible; the list screen views are
	 * restored separately by resumeHeadersResult when the headers reload.
	 */
	private void handleAccessibilityOnDismissFragment(String strTag) {
		DebugLog.getInstance().logDebug("RAY-ACC", "handleAccessibiltyOnDismissFragment --- START, tag:" + strTag);
		setAccessibilityBoundary(ResumeActivity.this, false, strTag);
	}

	/**
	 * Keeps the fetched résumé on the session mode and asks for its templates with the id from the
	 * reply, so a request sent with -1 continues with the id the server returned.
	 */
	final void individualResumeResult(ResumeResponse response) {
		DebugLog.getInstance().logIfResumeModule("RAY", "individualResumeResult --- START");
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		if (evalResponse(response, false) && response != null && response.getResume() != null) {
			if (SessionManager.getInstance().getSessionMode() != null) {
				SessionManager.getInstance().getSessionMode().setResume(response.getResume());
			}
			onRequestResumeTemplates(response.getResume().getId());
		}
	}

	/**
	 * Shown after a file is renamed, and again from onPostResume while an attachment is pending:
	 * the neutral button opens the send options, the negative one discards the attachment, and the
	 * positive one previews it in mode 1 when bOpen is set and mode 0 otherwise.
	 */
	private void showSelectionDialog() {
		dismissDialog(selectionDialog);
		(selectionDialog = new ThreeChoiceDialog(ResumeActivity.this, new ThreeChoiceDialog.ThreeChoiceListener() {
			@Override
			public void onNeutral() {
				ResumeActivity.this.showAttachmentOptions();
			}

			@Override
			public void onNegative() {
				DebugLog.getInstance().logDebug("RAY", "discardSelection --- START");
				SessionManager.getInstance().setPendingAttachment(null);
			}

			@Override
			public void onPositive(boolean bOpen) {
				DebugLog.getInstance().logDebug("RAY", "previewSelection --- START");
				ResumeActivity.this.previewAttachment(SessionManager.getInstance().getPendingAttachment(), bOpen ? 1 : 0);
			}
		})).show();
	}

	// launched for template section entries, EDU vs EMP vs CERT vs ADD'L (vs REF, obviously)
	@Override
	public void onResumeEditActionSelected(int nodeCode, String key, int groupId) {
		// Opens the editor for a template section. The first branch whose key substring
		// (lower-cased with Locale.US) or nodeCode matches wins, so a key containing "abilit" goes
		// to the HTML form even with nodeCode 3. Example: key "Education" with nodeCode 0 gives
		// section mode 5 and module 3 with eduHistoryId set to groupId. A null or blank key opens
		// nothing.
		DebugLog.getInstance().logIfResumeModule("RAY", "onResumeEditActionSelected - START -- nodeCode:" + nodeCode +
				",key:" + (key != null ? key : "") + ", id:" + groupId);
		if (key == null || "".equals(key.trim())) {
			return;
		}
		Bundle dataObj = new Bundle();
		dataObj.putInt("header_height", ViewFactory.getViewHeight(ResumeActivity.this, ViewIds.titleBar));
		dataObj.putString("section_key", key);
		if (key.toLowerCase(Locale.US).contains("abilit") || nodeCode == 1) {
			dataObj.putInt("resumeSectionMode", 1);
			dataObj.putString("html_type", key);
			addModule(9, dataObj);
		} else if (key.toLowerCase(Locale.US).contains("additional") || nodeCode == 2) {
			dataObj.putString("html_type", key);
			// The additional section uses the structured form (module 4, mode 13) when the
			// template's field source has an enabled section available for the summary's locale;
			// otherwise it falls back to the HTML form in mode 2.
			FieldValueSource resValSource = new FieldValueSource(SessionManager.getInstance().getTemplate());
			String templateLang = SessionManager.getInstance().getSummary() != null ? SessionManager.getInstance().getSummary().getLocale() : "";
			if (resValSource.getSection() != null &&
					resValSource.getSection().isEnabled() &&
					resValSource.isAvailable(templateLang)) {
				dataObj.putInt("resumeSectionMode", 13);
				addModule(4, dataObj);
				return;
			}
			dataObj.putInt("resumeSectionMode", 2);
			addModule(9, dataObj);
		} else if (key.toLowerCase(Locale.US).contains("certification") || nodeCode == 3) {
			dataObj.putInt("resumeSectionMode", 3);
			dataObj.putInt("certificateId", groupId);
			addModule(3, dataObj);
		} else if (key.toLowerCase(Locale.US).contains("contact") || nodeCode == 4) {
			dataObj.putInt("resumeSectionMode", 4);
			dataObj.putInt("contactId", 0);
			addModule(4, dataObj);
		} else if (key.toLowerCase(Locale.US).contains("education") || nodeCode == 5) {
			dataObj.putInt("resumeSectionMode", 5);
			dataObj.putInt("eduHistoryId", groupId);
			addModule(3, dataObj);
		} else if (key.toLowerCase(Locale.US).contains("employment") || nodeCode == 6) {
			dataObj.putInt("resumeSectionMode", 6);
			dataObj.putInt("employmentHistoryId", groupId);
			addModule(3, dataObj);
		} else if (key.toLowerCase(Locale.US).contains("free") || nodeCode == 7) {
			dataObj.putInt("resumeSectionMode", 7);
			dataObj.putString("html_type", key);
			addModule(9, dataObj);
		} else if (key.toLowerCase(Locale.US).contains("honors") || nodeCode == 8) {
			dataObj.putInt("resumeSectionMode", 8);
			dataObj.putString("html_type", key);
			addModule(9, dataObj);
		} else if (key.toLowerCase(Locale.US).contains("objective") || nodeCode == 9) {
			dataObj.putInt("resumeSectionMode", 9);
			dataObj.putString("html_type", key);
			addModule(9, dataObj);
		} else if (key.toLowerCase(Locale.US).contains("references") || nodeCode == 10) {
			dataObj.putInt("resumeSectionMode", 10);
			dataObj.putInt("referenceId", groupId);
			addModule(3, dataObj);
		}
	}

	/**
	 * Closes a module by tag. A blank or null tag changes nothing and returns false, which is how
	 * navigateToModule with an empty tag only adds. When the HTML form closes while the info form
	 * is open, the info form is asked to focus its section first. The container's accessibility is
	 * restored whether or not the module existed.
	 */
	@Override
	public boolean onDismissFragment(String tag) {
		DebugLog.getInstance().logIfResumeModule("RAY", "onDismissFragment -- strTag:" + (tag != null ? tag : ""));
		if (tag != null && !"".equals(tag.trim())) {
			// html vs contact info
			if (tag.equals("ResumeFormHtmlFG") && hasModule("ResumeFormInfoFG")) {
				DebugLog.getInstance().logIfResumeModule("RAY", "onDismissFragment -- ResumeFormHtmlFG AND ResumeFormInfoFG special case");
				ResumeFormFragment2 formFg = (ResumeFormFragment2) getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG");
				if (formFg != null) {
					formFg.requestSectionFocus();
				}
			}
			if (hasModule(tag)) {
				DebugLog.getInstance().logIfResumeModule("RAY", "onDismissFragment -- has module, dismiss --- handleAccessibiltyOnDismissFragment, tag:" + tag);
				onResult(true, "|" + tag);
				handleAccessibilityOnDismissFragment(tag);
				return super.onDismissFragment(tag);
			}
			DebugLog.getInstance().logIfResumeModule("RAY", "onDismissFragment -- DOES NOT HAVE module --- handleAccessibiltyOnDismissFragment, tag:" + tag);
			handleAccessibilityOnDismissFragment(tag);
		}
		return false;
	}

	/**
	 * Deletes the given résumé when it has a positive id, the reply going to
	 * dismissDocumentAction, which clears the session; a résumé without a positive id just clears
	 * the session. The instanceof test passes for any non-null item.
	 */
	@Override
	public void showDetails(ResumeData item) {
		DebugLog.getInstance().logIfResumeModule("RAY", "onDismissDocument ---- START");
		if (item == null) {
			return;
		}
		if (!(item instanceof ResumeData)) {
			return;
		}
		final ResumeData details = item;
		if (details.getId() > 0) {
			// submit delete resume action
			final HttpRequestBase rDat = VosApi.deleteResumeRequest(ResumeActivity.this, details.getId());
			rDat.setDebugData("delete");
			rDat.setTag("delete");
			new ErrorTask(true, "Deleting document", new ResultCallback<ErrorResponse>() {
				@Override
				public void onFailure(String message) {
					onStateChanged(true, true, message == null ? "" : message);
				}

				@Override
				public void onSuccess(final ErrorResponse result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissDocumentAction(result);
						}
					});
				}
			}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, rDat);
		} else {
			// nothing committed, clear result & exit screen
			clearSession("onDismissDocument, invalid or non-committed resume");
		}
	}

	/**
	 * Ends an expired or unauthorized session with a dialog that cannot be cancelled; its exit
	 * button resets SessionManager, sets result code 10010 and finishes. It is called from
	 * evalResponse on a 401 and from onPostResume when the stored session has expired, and it
	 * takes the sessionDialog slot, dismissing whatever was there.
	 */
	@Override
	public void stopSession() {
		DebugLog.getInstance().logIfResumeModule("RAY", "stopSession --- START");
		if (isFinishingOrStopped()) {
			return;
		}
		// session expired, end it entirely
		dismissDialog(sessionDialog);
		AlertDialog.Builder dialogBuilder = new MessageBuilder(ResumeActivity.this, 401);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.exitLabel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DebugLog.getInstance().logIfResumeModule("RAY", "stopSession --- adding result");
				dialog.dismiss();
				SessionManager.getInstance().reset();
				ResumeActivity.this.setResult(10010);
				ResumeActivity.this.finish();
			}
		});
		sessionDialog = dialogBuilder.show();
	}

	// search for cip code
	@Override
	public void showMessage(String cipQuery, int type) {
		// Searches CIP codes for a non-blank query: the trimmed query builds the request, the
		// untrimmed one is its tag, and type goes as debug data. The result reaches the field
		// fragment through applyFormDataResult; a blank query sends nothing.
		if (cipQuery != null && !"".equals(cipQuery.trim())) {
			final HttpRequestBase rDat = VosApi.getCipCodeListRequest(ResumeActivity.this, cipQuery.trim());
			rDat.setTag(cipQuery);
			rDat.setDebugData(String.valueOf(type));
			new CipListTask("Retrieving Cip(s)", new ResultCallback<MenuData>() {
				@Override
				public void onFailure(String message) {
					onStateChanged(true, true, message == null ? "" : message);
				}

				@Override
				public void onSuccess(final MenuData result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							applyFormDataResult(result);
						}
					});
				}
			}).execute(rDat);
		}
	}

	/**
	 * Wraps the given markup in a doctype and an html element, writes it to the document folder on
	 * a worker thread and opens it through saveResumePreview; "<body>x</body>" becomes "<!DOCTYPE
	 * HTML><html><body>x</body></html>", and null becomes an empty html element.
	 */
	@Override
	public void showTitle(String html) {
		onStateChanged(true, true, "");
		final String strHtml = "<!DOCTYPE HTML><html>" + (html == null ? "" : html) + "</html>";
		final String pth = ResourceHelper.getSafeString(ResumeActivity.this, StringIds.documentFolder);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Uri docUri = DocumentWriter.writeHtml(ResumeActivity.this, strHtml, pth);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						saveResumePreview(docUri);
					}
				});
			}
		}).start();
	}

	/**
	 * Updates the session screen by action. -1 starts a fresh mode-0 session and reloads the list; 0
	 * reloads the open editor or opens it; 8 opens name entry of type entryType; 12 asks
	 * the editor to confirm a save. key is only logged.
	 */
	@Override
	public void onUpdateResumeSession(int action, String key, int entryType) {
		DebugLog.getInstance().logIfResumeModule("RAY", "onUpdateResumeSession --- daT1:" + action + ", daT2:" + (key == null ? "" : key) + ", daT3:" + entryType);
		if (action == -1) {
			// reset after a committed session
			DebugLog.getInstance().logIfResumeModule("RAY", "onUpdateResumeSession --- reset");
			// A new SessionMode replaces the one that held the previous tasks, counters and
			// dataSent flag before the list reloads.
			SessionManager.getInstance().setSessionMode(new SessionMode(0));
			requestResumeHeaders();
		} else if (action == 0) {
			if (hasModule("ResumeRenderedFG")) {
				DebugLog.getInstance().logIfResumeModule("RAY", "onUpdateResumeSession --- hScr");
				ResumeRenderedFragment mdl = (ResumeRenderedFragment) getSupportFragmentManager().findFragmentByTag("ResumeRenderedFG");
				if (mdl != null) {
					mdl.reloadEditor();
				}
			} else {
				DebugLog.getInstance().logIfResumeModule("RAY", "onUpdateResumeSession ---noScr");
				// With no rendered résumé open, navigateToModule with an empty tag dismisses
				// nothing and adds module 0.
				navigateToModule("", 0);
			}
		} else if (action == 8) {
			Bundle dataObj = new Bundle();
			dataObj.putInt("dataEntryType", entryType);
			dataObj.putInt("header_height", ViewFactory.getViewHeight(ResumeActivity.this, ViewIds.titleBar));
			addModule(8, dataObj);
		} else if (action == 12 && hasModule("ResumeRenderedFG")) {
			ResumeRenderedFragment mdl = (ResumeRenderedFragment) getSupportFragmentManager().findFragmentByTag("ResumeRenderedFG");
			if (mdl != null) {
				mdl.showSaveConfirm();
			}
		}
	}

	/**
	 * Writes the attachment to the document folder off the main thread and opens it. The MIME type
	 * is looked up from the extension with dots removed, so ".pdf" is looked up as "pdf". In mode
	 * 1, with PDF viewing enabled and a type ending in "/pdf", the file opens in an ImageDialog;
	 * otherwise, or when the write gave no Uri, it goes to saveResumePreview.
	 */
	@Override
	public void previewAttachment(final Attachment details, final int previewMode) {
		DebugLog.getInstance().logDebug("RAY", "previewAttachment --- START");
		if (details == null) {
			return;
		}
		final String strFileMimeType = MimeTypes.getMimeType(details.getExtension() != null ? details.getExtension().replace(".", "") : "");
		final String pth = ResourceHelper.getSafeString(ResumeActivity.this, StringIds.documentFolder);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Uri docUri = DocumentWriter.writeAttachment(ResumeActivity.this, details, pth, strFileMimeType);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (docUri != null && previewMode == 1 && AppSettings.getInstance().isPdfEnabled() && strFileMimeType.endsWith("/pdf")) {
							DocumentRef docRef = new DocumentRef();
							docRef.setUriString(docUri.toString());
							docRef.setMimeType("application/pdf");
							docRef.setUri(docUri);
							new ImageDialog(ResumeActivity.this, docRef).show();
						} else {
							saveResumePreview(docUri);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Closes the module tagged strTag, if any, and opens moduleCode with only the title bar height
	 * as arguments.
	 */
	@Override
	public void navigateToModule(String strTag, int moduleCode) {
		DebugLog.getInstance().logIfResumeModule("RAY", "navigateToModule -- strTag:" + (strTag != null ? strTag : "") + ", mc:" + moduleCode);
		onDismissFragment(strTag);
		Bundle dataObj = new Bundle();
		dataObj.putInt("header_height", ViewFactory.getViewHeight(ResumeActivity.this, ViewIds.titleBar));
		addModule(moduleCode, dataObj);
		DebugLog.getInstance().logIfResumeModule("RAY", "navigateToModule --- END");
	}

	/**
	 * Receives a file chosen elsewhere and handles it like a document-picker result; a null uri is
	 * ignored.
	 */
	@Override
	public void setSource(Uri uri) {
		DebugLog.getInstance().logDebug("RAY", "onSelectFile --- uri:" + AttachmentHelper.UriUtils.describeUri(uri));
		if (uri != null) {
			loadResumeFile(uri, true);
		}
	}

	/**
	 * Returns false in every case, whatever setSource has received.
	 */
	@Override
	public boolean isSourceSet() {
		return false;
	}

	/**
	 * Routes data coming back from the form fragments to the module that needs it; each branch
	 * acts only if its target fragment is open, and otherwise the data is dropped. Field values go
	 * to the info form, location values only as TaggedRequest and dates only as DateEntry; code 7
	 * refreshes or opens the template list, and code 8 refreshes the node list and closes the node
	 * editor.
	 */
	@Override
	public void onUpdateSessionData(int code, String source, Object data) {
		DebugLog.getInstance().logIfResumeModule("RAY", "onUpdateSessionData --- cd:" + code +
				", so:" + (source == null ? "" : source) +
				", data:" + (data != null ? data.toString() : ""));
		switch (code) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 17:
			case 21:
			case 29:
				if (hasModule("ResumeFormInfoFG")) {
					DebugLog.getInstance().logIfResumeModule("RAY", "onUpdateSessionData ---has FIELD DATA");
					ResumeFormFragment2 formFg = (ResumeFormFragment2) getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG");
					if (formFg != null) {
						formFg.setFieldData(code, data);
					}
				}
				break;
			case 7:
				if (hasModule("ResumeTemplateListFG")) {
					ResumeTemplateListFragment mdl = (ResumeTemplateListFragment) getSupportFragmentManager().findFragmentByTag("ResumeTemplateListFG");
					if (mdl != null) {
						mdl.populateNodeList();
					}
					break;
				}
				DebugLog.getInstance().logIfResumeModule("RAY", "onUpdateSessionData --- navigate to RESUME_TEMPLATE_LIST");
				navigateToModule("", 2);
				break;
			case 8:
				if (hasModule("ResumeNodesListFG")) {
					NodesListFragment mdl = (NodesListFragment) getSupportFragmentManager().findFragmentByTag("ResumeNodesListFG");
					if (mdl != null) {
						mdl.updateListAdapter();
					}
					onDismissFragment("ResumeNodesEditFG");
				}
				break;
			case 10:
			case 11:
			case 12:
			case 13:
			case 16:
			case 20:
				if (hasModule("ResumeFormInfoFG")) {
					DebugLog.getInstance().logIfResumeModule("RAY", "onUpdateSessionData --- has Location DATA");
					if (data != null && data instanceof TaggedRequest) {
						ResumeFormFragment2 formFg = (ResumeFormFragment2) getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG");
						if (formFg != null) {
							formFg.setLocationFieldData(code, (TaggedRequest) data);
						}
					}
				}
				break;
			case 18:
				// Code 18 submits a node: the selected ListNode is stored on the session mode,
				// then code 8 refreshes the node list and closes its editor, and code 7 refreshes
				// or opens the template list; without a session mode only the code 7 step runs.
				// Data that is not a ListNode is ignored after onResult.
				onResult(true, "|submit");
				if (data != null && data instanceof ListNode) {
					if (SessionManager.getInstance().getSessionMode() != null) {
						SessionManager.getInstance().getSessionMode().setSelectedNode((ListNode) data);
						onUpdateSessionData(8, "ResumeNodesListFG", null);
					}
					onUpdateSessionData(7, "ResumeNodesListFG", null);
				}
				break;
			case 19:
				if (hasModule("ResumeFormInfoFG")) {
					DebugLog.getInstance().logIfResumeModule("RAY", "onUpdateSessionData --- has duties");
					ResumeFormFragment2 formFg = (ResumeFormFragment2) getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG");
					if (formFg != null) {
						formFg.setFieldData(code, data);
					}
				}
				break;
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
				if (hasModule("ResumeFormInfoFG")) {
					DebugLog.getInstance().logIfResumeModule("RAY", "onUpdateSessionData --- has DATE DATA");
					if (data != null && data instanceof DateEntry) {
						ResumeFormFragment2 formFg = (ResumeFormFragment2) getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG");
						if (formFg != null) {
							formFg.setDateFieldData(code, (DateEntry) data);
						}
					}
				}
				break;
			default:
				break;
		}
		DebugLog.getInstance().logIfResumeModule("RAY", "onUpdateSessionData --- END");
	}

	/**
	 * Opens the input module for a form field code, each bundle carrying the title bar height:
	 * codes 0 to 4 and 6 use module 6, codes 10, 11, 13, 16 and 20 the selection module 5, 19 the
	 * HTML form for job duties, 24 to 28 the date module 7 and 29 module 11. Codes 5 and 21 need
	 * cached lists first, and unknown codes open nothing.
	 */
	@Override
	public void onUpdateSessionForm(int cd, String key, String data) {
		DebugLog.getInstance().logIfResumeModule("RAY", "onUpdateSessionForm --- START c:" + cd +
				", sk:" + (key != null ? key : "") +
				", sdat:" + (data != null ? data : ""));
		Bundle dataObj = new Bundle();
		dataObj.putInt("header_height", ViewFactory.getViewHeight(ResumeActivity.this, ViewIds.titleBar));
		switch (cd) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 6:
				dataObj.putInt("data_selection_code", cd);
				dataObj.putInt("field_type", cd);
				dataObj.putString("field_key", key);
				dataObj.putString("field_data", data);
				addModule(6, dataObj);
				break;
			// reasons, loaded first when not yet available
			case 5:
				if (SessionManager.getInstance().getCurrentItem() != null &&
						SessionManager.getInstance().getCurrentItem().getReasons() != null &&
						SessionManager.getInstance().getCurrentItem().getReasons().size() > 0) {
					dataObj.putInt("data_selection_code", cd);
					dataObj.putInt("field_type", cd);
					dataObj.putString("field_key", key);
					dataObj.putString("field_data", data);
					addModule(6, dataObj);
				} else {
					// Absent reasons are fetched with the show-form flag; applyReasonsResult then
					// calls back here with code 5 and empty key and data, so the key and data
					// given now are not carried over.
					expandDataSet(cd, true);
				}
				break;
			case 10:
			case 11:
			case 13:
			case 20:
				dataObj.putInt("data_selection_code", cd);
				// A null key falls back to the default selection label; the value is data, else
				// key, else that label, so key "State" with null data gives the value "State".
				dataObj.putString("data_selection_key", key != null ? key : ResourceHelper.getSafeString(ResumeActivity.this, StringIds.defaultSelection));
				String strValue;
				if (data != null) {
					strValue = data;
				} else if (key != null) {
					strValue = key;
				} else {
					strValue = ResourceHelper.getSafeString(ResumeActivity.this, StringIds.defaultSelection);
				}
				dataObj.putString("data_value", strValue);
				addModule(5, dataObj);
				break;
			case 16:
				dataObj.putInt("data_selection_code", cd);
				dataObj.putString("data_selection_key", key);
				dataObj.putString("data_value", data);
				addModule(5, dataObj);
				break;
			case 19:
				dataObj.putInt("data_selection_code", cd);
				dataObj.putInt("resumeSectionMode", 19);
				dataObj.putString("job_duties", key);
				addModule(9, dataObj);
				break;
			// cip codes, loaded first when not yet available
			case 21:
				if (SessionManager.getInstance().getCurrentItem() != null &&
						SessionManager.getInstance().getCurrentItem().getCipItems() != null &&
						SessionManager.getInstance().getCurrentItem().getCipItems().size() > 0) {
					dataObj.putInt("data_selection_code", cd);
					dataObj.putInt("field_type", cd);
					dataObj.putString("field_key", key);
					dataObj.putString("field_data", data);
					addModule(6, dataObj);
				} else if (data != null && NumberUtils.isNumeric(data.trim())) {
					getCips(key, data.trim(), true);
				}
				break;
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
				dataObj.putInt("data_selection_code", cd);
				dataObj.putString("date_type", key);
				dataObj.putString("date_data", data);
				addModule(7, dataObj);
				break;
			case 29:
				dataObj.putInt("field_type", cd);
				dataObj.putString("field_key", key);
				addModule(11, dataObj);
				break;
			default:
				break;
		}
		DebugLog.getInstance().logIfResumeModule("RAY", "onUpdateSessionForm --- END");
	}

	/**
	 * Creates the fragment for a module code under a fixed tag in the fragment container, handing
	 * data over as its arguments. Most codes return early when their tag is already present,
	 * skipping the accessibility step; codes 1 and 3 instead refresh the open fragment and still
	 * apply it. Code 36 also clears AttachmentRegistry's pending URI before adding, and an unknown
	 * code adds nothing.
	 */
	@Override
	public void addModule(int mc, Bundle data) {
		DebugLog.getInstance().logIfResumeModule("RAY", "addModule --- START --- w:" + mc);
		String strTag;
		if (mc == 36) {
			// When the file view is already open the tag stays empty, so no second one is added
			// and the accessibility step below is skipped.
			if (!hasModule("FileViewFG")) {
				DebugLog.getInstance().logDebug("RAY", "addModule --- add FileViewFG");
				AttachmentRegistry.getInstance().setPendingUri(null);
				Fragment frgFile = new FileViewFragment();
				if (data != null) {
					frgFile.setArguments(data);
				}
				addFragment(ViewIds.fragmentContainer, frgFile, "FileViewFG", true);
				strTag = "FileViewFG";
			} else {
				strTag = "";
			}
		} else {
			switch (mc) {
				case 0: {
					DebugLog.getInstance().logIfResumeModule("RAY", "addModule --- START --- RESUME_RENDERED");
					if (hasModule("ResumeRenderedFG")) {
						return;
					}
					// onResult receives "|" plus the tag as a module opens, the same text
					// onDismissFragment passes when that module closes.
					onResult(true, "|" + "ResumeRenderedFG");
					Fragment fragment = new ResumeRenderedFragment();
					if (data != null) {
						fragment.setArguments(data);
					}
					addFragment(ViewIds.fragmentContainer, fragment, "ResumeRenderedFG", true);
					strTag = "ResumeRenderedFG";
					break;
				}
				case 1: {
					DebugLog.getInstance().logIfResumeModule("RAY", "addModule --- START --- RESUME_NODES_LIST");
					// An open node list is told handleLongPress instead of being added a second
					// time.
					if (hasModule("ResumeNodesListFG")) {
						NodesListFragment mdl = (NodesListFragment) getSupportFragmentManager().findFragmentByTag("ResumeNodesListFG");
						if (mdl != null) {
							mdl.handleLongPress();
						}
					} else {
						onResult(true, "|" + "ResumeNodesListFG");
						Fragment fragment = new NodesListFragment();
						if (data != null) {
							fragment.setArguments(data);
						}
						addFragment(ViewIds.fragmentContainer, fragment, "ResumeNodesListFG", true);
					}
					strTag = "ResumeNodesListFG";
					break;
				}
				case 2: {
					DebugLog.getInstance().logIfResumeModule("RAY", "addModule --- START --- RESUME_TEMPLATE_LIST");
					if (hasModule("ResumeTemplateListFG")) {
						return;
					}
					onResult(true, "|" + "ResumeTemplateListFG");
					Fragment fragment = new ResumeTemplateListFragment();
					if (data != null) {
						fragment.setArguments(data);
					}
					addFragment(ViewIds.fragmentContainer, fragment, "ResumeTemplateListFG", true);
					strTag = "ResumeTemplateListFG";
					break;
				}
				case 3: {
					DebugLog.getInstance().logIfResumeModule("RAY", "addModule --- START --- RESUME_NODE_PARTS");
					// Unlike the other cases, onResult runs before the presence check, so it also
					// runs when the open parts list is only refreshed with setupAdapter.
					onResult(true, "|" + "ResumeNodePartsFG");
					if (hasModule("ResumeNodePartsFG")) {
						ResumeNodePartsFragment mdl = (ResumeNodePartsFragment) getSupportFragmentManager().findFragmentByTag("ResumeNodePartsFG");
						if (mdl != null) {
							mdl.setupAdapter();
						}
					} else {
						Fragment fragment = new ResumeNodePartsFragment();
						if (data != null) {
							fragment.setArguments(data);
						}
						addFragment(ViewIds.fragmentContainer, fragment, "ResumeNodePartsFG", true);
					}
					strTag = "ResumeNodePartsFG";
					break;
				}
				case 4: {
					DebugLog.getInstance().logIfResumeModule("RAY", "addModule --- START --- RESUME_FORM_INFO");
					if (hasModule("ResumeFormInfoFG")) {
						return;
					}
					onResult(true, "|" + "ResumeFormInfoFG");
					Fragment fragment = new ResumeFormFragment2();
					if (data != null) {
						fragment.setArguments(data);
					}
					addFragment(ViewIds.fragmentContainer, fragment, "ResumeFormInfoFG", true);
					strTag = "ResumeFormInfoFG";
					break;
				}
				case 5: {
					DebugLog.getInstance().logIfResumeModule("RAY", "addModule --- START --- RESUME_DATA_SELECTION");
					if (hasModule("ResumeDataSelectionFG")) {
						return;
					}
					onResult(true, "|" + "ResumeDataSelectionFG");
					Fragment fragment = new ResumeDataSelectionFragment();
					if (data != null) {
						fragment.setArguments(data);
					}
					addFragment(ViewIds.fragmentContainer, fragment, "ResumeDataSelectionFG", true);
					strTag = "ResumeDataSelectionFG";
					break;
				}
				case 6: {
					DebugLog.getInstance().logIfResumeModule("RAY", "addModule --- START --- RESUME_FORM_FIELDS");
					if (hasModule("ResumeFormFieldsFG")) {
						return;
					}
					onResult(true, "|" + "ResumeFormFieldsFG");
					Fragment fragment = new ResumeFieldFragment();
					if (data != null) {
						fragment.setArguments(data);
					}
					addFragment(ViewIds.fragmentContainer, fragment, "ResumeFormFieldsFG", true);
					strTag = "ResumeFormFieldsFG";
					break;
				}
				case 7: {
					DebugLog.getInstance().logIfResumeModule("RAY", "addModule --- START --- RESUME_DATE_FORM");
					if (hasModule("ResumeFormDateFG")) {
						return;
					}
					onResult(true, "|" + "ResumeFormDateFG");
					Fragment fragment = new ResumeDateFragment();
					if (data != null) {
						fragment.setArguments(data);
					}
					addFragment(ViewIds.fragmentContainer, fragment, "ResumeFormDateFG", true);
					strTag = "ResumeFormDateFG";
					break;
				}
				case 8: {
					DebugLog.getInstance().logIfResumeModule("RAY", "addModule --- START --- RESUME_NAME_FORM");
					if (hasModule("ResumeNameEntryFG")) {
						return;
					}
					onResult(true, "|" + "ResumeNameEntryFG");
					Fragment fragment = new NameEntryFragment();
					if (data != null) {
						fragment.setArguments(data);
					}
					addFragment(ViewIds.fragmentContainer, fragment, "ResumeNameEntryFG", true);
					strTag = "ResumeNameEntryFG";
					break;
				}
				case 9: {
					DebugLog.getInstance().logIfResumeModule("RAY", "addModule --- START --- RESUME_HTML_FORM");
					if (hasModule("ResumeFormHtmlFG")) {
						return;
					}
					onResult(true, "|" + "ResumeFormHtmlFG");
					Fragment fragment = new ResumeFormHtmlFragment();
					if (data != null) {
						fragment.setArguments(data);
					}
					addFragment(ViewIds.fragmentContainer, fragment, "ResumeFormHtmlFG", true);
					strTag = "ResumeFormHtmlFG";
					break;
				}
				case 10: {
					DebugLog.getInstance().logIfResumeModule("RAY", "addModule --- START --- RESUME_NODE_CONTROLS");
					if (hasModule("ResumeNodesEditFG")) {
						return;
					}
					onResult(true, "|" + "ResumeNodesEditFG");
					Fragment fragment = new NodesEditFragment();
					if (data != null) {
						fragment.setArguments(data);
					}
					addFragment(ViewIds.fragmentContainer, fragment, "ResumeNodesEditFG", true);
					strTag = "ResumeNodesEditFG";
					break;
				}
				case 11: {
					DebugLog.getInstance().logIfResumeModule("RAY", "addModule --- START --- RESUME_NUMBER_ENTRY");
					if (hasModule("ResumeNumInputFG")) {
						return;
					}
					onResult(true, "|" + "ResumeNumInputFG");
					Fragment fragment = new ResumeNumInputFragment();
					if (data != null) {
						fragment.setArguments(data);
					}
					addFragment(ViewIds.fragmentContainer, fragment, "ResumeNumInputFG", true);
					strTag = "ResumeNumInputFG";
					break;
				}
				default:
					strTag = "";
					break;
			}
		}
		// accessibility is handled after the fragment is added
		if (!"".equals(strTag)) {
			DebugLog.getInstance().logDebug("RAY", "addModule --- END --- handleAccessibilityAddModule, tag:" + strTag);
			handleAccessibilityAddModule(mc, strTag);
		}
	}

	/**
	 * Saves the session. The mode checks run in the order 0, 1, 2, 3 and the first true one wins:
	 * mode 0 marks the summary created and starts the two-step creation (code 1), mode 1 saves the
	 * summary (code 2), and modes 2 and 3 create (code 3) or update (code 4) the template. Each of
	 * these chains ends in processResumeParts when its steps succeed; with none of these modes,
	 * parts are processed if the task count is above 0, else the session is cleared.
	 */
	@Override
	public void persistSessionData() {
		DebugLog.getInstance().logIfResumeModule("RAY", "persistSessionData ---- START");
		final boolean bIsResumeCreated = SessionManager.getInstance().checkMode(0);
		final boolean bIsResumeEdited = SessionManager.getInstance().checkMode(1);
		final boolean bIsTemplateCreated = SessionManager.getInstance().checkMode(2);
		final boolean bIsTemplateEdited = SessionManager.getInstance().checkMode(3);
		int taskCount = 0;
		if (SessionManager.getInstance().getSessionMode() != null) {
			// The parts to send are the new and the edited ones; processResumeParts goes on only
			// while this task count is above 0.
			SessionManager.getInstance().getSessionMode().setTaskCount(SessionManager.getInstance().countPending() + SessionManager.getInstance().countCompleted());
			taskCount = SessionManager.getInstance().getSessionMode().getTaskCount();
		}
		DebugLog.getInstance().logIfResumeModule("RAY", "persistSessionData --- daT:" + taskCount);
		if (bIsResumeCreated) {
			DebugLog.getInstance().logIfResumeModule("RAY", "persistSessionData --- bIsResumeCreated:true");
			SessionManager.getInstance().getSummary().setCreated(true);
			execResumeResourceRequest(
					VosApi.createResumeSaveRequest(ResumeActivity.this, SessionManager.getInstance().getSummary()),
					1, "Creating Resume Step 1 / 2");
		} else if (bIsResumeEdited) {
			DebugLog.getInstance().logIfResumeModule("RAY", "persistSessionData --- bIsResumeEdited:true");
			execResumeResourceRequest(
					VosApi.createResumeSaveRequest(ResumeActivity.this, SessionManager.getInstance().getSummary()),
					2, "Edit Resume Step 1 / 1");
		} else if (bIsTemplateCreated) {
			DebugLog.getInstance().logIfResumeModule("RAY", "persistSessionData --- bIsTemplateCreated:true");
			execTemplateResourceRequest(
					VosApi.createResumeTemplateRequest(ResumeActivity.this, SessionManager.getInstance().getTemplate(), SessionManager.getInstance().getCount()),
					3, "Create Template Step 1 / 1");
		} else if (bIsTemplateEdited) {
			DebugLog.getInstance().logIfResumeModule("RAY", "persistSessionData --- bIsTemplateEdited:true");
			execTemplateResourceRequest(
					VosApi.createResumeTemplateRequest(ResumeActivity.this, SessionManager.getInstance().getTemplate(), SessionManager.getInstance().getCount()),
					4, "Update Template Step 1 / 1");
		} else if (taskCount > 0) {
			DebugLog.getInstance().logIfResumeModule("RAY", "persistSessionData --- process parts only, proceed");
			processResumeParts();
		} else {
			DebugLog.getInstance().logIfResumeModule("RAY", "persistSessionData --- clearSession");
			clearSession("ResumeBuilderActionNone");
		}
	}

	/**
	 * Deletes the résumé with a positive id that was cancelled in the IndexedChoiceDialog; a
	 * non-positive id sends nothing. The success reply is posted through mainHandler and then
	 * runOnUiThread, only while mainHandler exists and the activity is not going away, and it
	 * clears progress and reloads the list without passing the reply through evalResponse.
	 */
	public void dismissDocument(int documentId) {
		DebugLog.getInstance().logIfResumeModule("RAY", "onDismissDocument ---- START");
		if (documentId > 0) {
			final HttpRequestBase rDat = VosApi.deleteResumeRequest(ResumeActivity.this, documentId);
			rDat.setDebugData("delete");
			rDat.setTag("delete");
			new ErrorTask(true, "Deleting document", new ResultCallback<ErrorResponse>() {
				@Override
				public void onFailure(String message) {
					ResumeActivity.this.onStateChanged(true, true, message == null ? "" : message);
				}

				@Override
				public void onSuccess(ErrorResponse result) {
					if (ResumeActivity.this.mainHandler != null && !ResumeActivity.this.isFinishingOrStopped()) {
						ResumeActivity.this.mainHandler.post(new Runnable() {
							@Override
							public void run() {
								ResumeActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ResumeActivity.this.clearProgressUI();
										if (ResumeActivity.this.isFinishingOrStopped()) {
											return;
										}
										// show reset mode
										ResumeActivity.this.onUpdateResumeSession(-1, "", -1);
									}
								});
							}
						});
					}
				}
			}).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, rDat);
		}
	}

	/**
	 * A file returned for request code 50505 or 50506 is read only with RESULT_OK, a data Uri and
	 * AttachmentHelper.canProcessUri agreeing; 50505 marks it as coming from a document.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 50505 || requestCode == 50506) &&
				resultCode == Activity.RESULT_OK &&
				data != null &&
				data.getData() != null &&
				AttachmentHelper.canProcessUri(ResumeActivity.this, data.getData())) {
			loadResumeFile(data.getData(), requestCode == 50505);
		}
	}

	@Override
	public void onBackPressed() {
		DebugLog.getInstance().logIfResumeModule("RAY", "onBackPressed --- START");
		// The first open module in this order gets the back press, so a module type added in
		// addModule needs a place here. With none open, the end-session prompt appears.
		if (hasModule("ResumeFormDateFG")) {
			ResumeDateFragment mdl = (ResumeDateFragment) getSupportFragmentManager().findFragmentByTag("ResumeFormDateFG");
			if (mdl != null) {
				mdl.onHardwareBackPressed();
			}
		} else if (hasModule("ResumeNumInputFG")) {
			ResumeNumInputFragment mdl = (ResumeNumInputFragment) getSupportFragmentManager().findFragmentByTag("ResumeNumInputFG");
			if (mdl != null) {
				mdl.onHardwareBackPressed();
			}
		} else if (hasModule("ResumeNodesEditFG")) {
			NodesEditFragment mdl = (NodesEditFragment) getSupportFragmentManager().findFragmentByTag("ResumeNodesEditFG");
			if (mdl != null) {
				mdl.onHardwareBackPressed();
			}
		} else if (hasModule("ResumeDataSelectionFG")) {
			ResumeDataSelectionFragment mdl = (ResumeDataSelectionFragment) getSupportFragmentManager().findFragmentByTag("ResumeDataSelectionFG");
			if (mdl != null) {
				mdl.onHardwareBackPressed();
			}
		} else if (hasModule("ResumeFormFieldsFG")) {
			ResumeFieldFragment mdl = (ResumeFieldFragment) getSupportFragmentManager().findFragmentByTag("ResumeFormFieldsFG");
			if (mdl != null) {
				mdl.onHardwareBackPressed();
			}
		} else if (hasModule("ResumeFormHtmlFG")) {
			ResumeFormHtmlFragment mdl = (ResumeFormHtmlFragment) getSupportFragmentManager().findFragmentByTag("ResumeFormHtmlFG");
			if (mdl != null) {
				mdl.onHardwareBackPressed();
			}
		} else if (hasModule("ResumeFormInfoFG")) {
			ResumeFormFragment2 mdl = (ResumeFormFragment2) getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG");
			if (mdl != null) {
				mdl.onHardwareBackPressed();
			}
		} else if (hasModule("ResumeTemplateListFG")) {
			ResumeTemplateListFragment mdl = (ResumeTemplateListFragment) getSupportFragmentManager().findFragmentByTag("ResumeTemplateListFG");
			if (mdl != null) {
				mdl.onHardwareBackPressed();
			}
		} else if (hasModule("ResumeNodePartsFG")) {
			ResumeNodePartsFragment mdl = (ResumeNodePartsFragment) getSupportFragmentManager().findFragmentByTag("ResumeNodePartsFG");
			if (mdl != null) {
				mdl.onHardwareBackPressed();
			}
		} else if (hasModule("ResumeNodesListFG")) {
			NodesListFragment mdl = (NodesListFragment) getSupportFragmentManager().findFragmentByTag("ResumeNodesListFG");
			if (mdl != null) {
				mdl.onHardwareBackPressed();
			}
		} else if (hasModule("ResumeRenderedFG")) {
			ResumeRenderedFragment mdl = (ResumeRenderedFragment) getSupportFragmentManager().findFragmentByTag("ResumeRenderedFG");
			if (mdl != null) {
				mdl.onHardwareBackPressed();
			}
		} else if (hasModule("FileViewFG")) {
			FileViewFragment mdl = (FileViewFragment) getSupportFragmentManager().findFragmentByTag("FileViewFG");
			if (mdl != null) {
				mdl.onHardwareBackPressed();
			}
		} else {
			DebugLog.getInstance().logIfResumeModule("RAY", "sessionEnding --- START src:onBackPressed");
			confirmEndSession();
		}
	}

	/**
	 * Clicks on the back button, text or layout ids ask to end the session; the title icon only
	 * logs the session state.
	 */
	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.backText || v.getId() == ViewIds.backLayout) {
			DebugLog.getInstance().logIfResumeModule("RAY", "sessionEnding --- START src:imgBack-tvBack");
			confirmEndSession();
		} else if (v.getId() == ViewIds.titleIcon) {
			DebugLog.getInstance().logIfResumeModule("RAY", "onClick --- key data:" + SessionManager.getInstance().toString());
		}
	}

	/**
	 * Builds the whole screen in code: the title row, a header row with a hint line, the résumé
	 * list and the fragment container, all inside the main layout that the accessibility helpers
	 * look up by id. The list starts with an empty adapter, and onPostResume requests the headers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window content out of screenshots and screen recordings and off
		// displays not marked secure.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		if (savedInstanceState != null) {
			savedInstanceState.getInt("TITLE_VIEW_HEIGHT", 0);
		}
		boolean bTitleDecorSelection = true;
		if (savedInstanceState != null) {
			// The restored flag defaults to true; when set, the back image is hidden and a centred
			// screen title is shown in the title row.
			bTitleDecorSelection = savedInstanceState.getBoolean("bTitleDecorSelection", true);
		}
		final int colorText = DrawableUtils.getThemeColor(ResumeActivity.this);

		// 1. title row
		RelativeLayout relTitle = ViewFactory.createRowLayout(
				ResumeActivity.this,
				ViewIds.titleBar,
				DrawableUtils.getColorSafe(ResumeActivity.this, ColorRes.background),
				ViewFactory.getViewHeight(ResumeActivity.this, ViewIds.titleBar),
				View.NO_ID);
		ImageView imgViewBack = createCenteredImage(0);
		// The back image gets its click and long-click listeners only when general debugging is
		// on.
		if (DebugLog.getInstance().getGeneralDebug()) {
			imgViewBack.setOnClickListener(ResumeActivity.this);
			imgViewBack.setOnLongClickListener(ResumeActivity.this);
		}
		relTitle.addView(imgViewBack);
		if (bTitleDecorSelection) {
			imgViewBack.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			TextView tvDoneText = new TextView(ResumeActivity.this);
			tvDoneText.setText(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.screenTitle));
			tvDoneText.setTextColor(colorText);
			tvDoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
			tvDoneText.setLayoutParams(layoutParams);
			relTitle.addView(tvDoneText);
		}
		relTitle.addView(ViewFactory.createAccessibleButton(ResumeActivity.this, ResourceHelper.getSafeString(ResumeActivity.this, StringIds.loadButtonLabel), this));
		DrawableUtils.setViewBackground(
				relTitle,
				DrawableUtils.createSolidGradientDrawable(
						relTitle.getWidth(),
						relTitle.getHeight(),
						DrawableUtils.getColorSafe(ResumeActivity.this, ColorRes.background)));

		// 2. header row
		TextView tvHeader = new TextView(ResumeActivity.this);
		tvHeader.setGravity(Gravity.CENTER);
		tvHeader.setId(ViewIds.headerText);
		tvHeader.setText(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.headerLabel));
		tvHeader.setTextColor(DrawableUtils.getColorSafe(ResumeActivity.this, ColorRes.text));
		tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		tvHeader.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		RelativeLayout.LayoutParams secondParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The hint line reads "(" then the info icon then the hint text: tvPo is centred below the
		// header, the icon container sits left of it aligned to its top and bottom, and the
		// bracket sits left of the icon container.
		secondParams.addRule(RelativeLayout.BELOW, ViewIds.headerText);
		secondParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		TextView tvPo = new TextView(ResumeActivity.this);
		int tvPoId = ViewIds.hintText;
		tvPo.setId(tvPoId);
		tvPo.setText(ResourceHelper.getSafeString(ResumeActivity.this, StringIds.hintLabel));
		tvPo.setTextColor(DrawableUtils.getColorSafe(ResumeActivity.this, ColorRes.text));
		tvPo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		tvPo.setLayoutParams(secondParams);

		// The icon is 5 units square with 5-unit side margins, each scaled by the app's scale
		// factor through DrawableUtils.scaleDimension.
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale()),
				DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale()));
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		iconParams.leftMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
		iconParams.rightMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
		ImageView imgIcon = new ImageView(ResumeActivity.this);
		imgIcon.setLayoutParams(iconParams);
		DrawableUtils.setViewBackground(imgIcon,
				DrawableUtils.loadScaledDrawable(
						ResumeActivity.this,
						DrawableIds.infoIcon,
						DrawableUtils.getColorSafe(ResumeActivity.this, ColorRes.icon),
						1, 0, true));

		RelativeLayout.LayoutParams secValParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		secValParams.addRule(RelativeLayout.BELOW, ViewIds.headerText);
		secValParams.addRule(RelativeLayout.LEFT_OF, tvPoId);
		secValParams.addRule(RelativeLayout.ALIGN_TOP, tvPoId);
		secValParams.addRule(RelativeLayout.ALIGN_BOTTOM, tvPoId);
		RelativeLayout relIconContainer = new RelativeLayout(ResumeActivity.this);
		relIconContainer.setId(ViewIds.iconContainer);
		relIconContainer.setLayoutParams(secValParams);
		relIconContainer.addView(imgIcon);

		RelativeLayout.LayoutParams tvL1Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvL1Params.addRule(RelativeLayout.BELOW, ViewIds.headerText);
		tvL1Params.addRule(RelativeLayout.LEFT_OF, ViewIds.iconContainer);
		TextView tvLabel1 = new TextView(ResumeActivity.this);
		tvLabel1.setId(ViewIds.bracketText);
		tvLabel1.setText("(");
		tvLabel1.setTextColor(DrawableUtils.getColorSafe(ResumeActivity.this, ColorRes.text));
		tvLabel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		tvLabel1.setLayoutParams(tvL1Params);

		final int iVertPadding = DrawableUtils.scaleDimension(25, AppSettings.getInstance().getScale());
		final int iHoriPadding = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());
		RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		topParams.addRule(RelativeLayout.BELOW, ViewIds.titleBar);
		RelativeLayout relTop = new RelativeLayout(ResumeActivity.this);
		relTop.setId(ViewIds.topLayout);
		relTop.setLayoutParams(topParams);
		relTop.setPadding(iHoriPadding, iVertPadding, iHoriPadding, iVertPadding);
		relTop.addView(tvHeader);
		relTop.addView(relIconContainer);
		relTop.addView(tvLabel1);
		relTop.addView(tvPo);
		DrawableUtils.setViewBackground(
				relTop,
				DrawableUtils.createSolidGradientDrawable(
						relTop.getWidth(),
						relTop.getHeight(),
						0xAAC0C0C0));

		// 3. resume list
		ListView listView = new ListView(ResumeActivity.this);
		listView.setId(ViewIds.resumeList);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listParams.addRule(RelativeLayout.BELOW, ViewIds.topLayout);
		listView.setLayoutParams(listParams);
		// An empty ResultListAdapter is installed now so bindResumes can refill it with setItems
		// instead of building a new one.
		addListAdapter(listView, new ArrayList<AccessRight>());

		RelativeLayout relMain = ViewFactory.createClickableLayout(ResumeActivity.this, DrawableUtils.getColorSafe(ResumeActivity.this, ColorRes.background), ResumeActivity.this);
		relMain.setId(ViewIds.mainLayout);
		relMain.addView(relTitle);
		relMain.addView(relTop);
		relMain.addView(listView);
		// The fragment container is added last; a RelativeLayout draws later children on top, so
		// modules added there cover the list views.
		relMain.addView(ViewFactory.createLayout(ResumeActivity.this, 0, ViewIds.fragmentContainer, View.NO_ID, "relFragmentContainer"));
		ResumeActivity.this.setContentView(relMain);
	}

	/**
	 * A long press on the title icon logs runtime and memory state and consumes the event; other
	 * views return false.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (v != null && v.getId() == ViewIds.titleIcon) {
			MemoryUtils.logAllRuntimeState();
			DebugLog.getInstance().logIfResumeModule("RAY", "onLongClick --- detail memory info" + MemoryUtils.getMemoryUsage(ResumeActivity.this));
			return true;
		}
		return false;
	}

	/**
	 * When finishing, the dialogs are closed already at pause; onStop closes them in every other
	 * case as well.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			dismissDialog(mediaDialog);
			dismissDialog(reviewDialog);
			dismissDialog(selectionDialog);
			dismissDialog(templateDialog);
			dismissDialog(errorDialog);
		}
	}

	/**
	 * On the first resume after isActive was cleared, an expired stored session ends through
	 * stopSession. After that, a list with no row that is both stub and valid, an empty adapter
	 * included, reloads the headers when no fragment is attached; a list with such a row re-shows
	 * the selection dialog for an attachment still pending.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (!isActive) {
			isActive = true;
			if (ResourceHelper.SessionPrefs.isSessionExpired(ResumeActivity.this)) {
				DebugLog.getInstance().logIfResumeModule("RAY", "onPostResume ---- activityMode:" + this.activityMode + ", res:isExpired --- stamp:" + ResourceHelper.SessionPrefs.getSessionStamp(ResumeActivity.this));
				stopSession();
				return;
			}
		}
		if (findViewById(ViewIds.resumeList) == null) {
			return;
		}
		ListView lvw = (ListView) findViewById(ViewIds.resumeList);
		boolean bDimissMediaDialog = true;
		if (lvw.getAdapter() != null && lvw.getAdapter() instanceof ResultListAdapter) {
			ResultListAdapter adp = (ResultListAdapter) lvw.getAdapter();
			for (int i = 0; i < adp.getCount(); i++) {
				if (adp.getItem(i) != null && adp.getItem(i) instanceof AccessRight) {
					AccessRight rsm = (AccessRight) adp.getItem(i);
					if (rsm.isStub() && rsm.isValid()) {
						bDimissMediaDialog = false;
						break;
					}
				}
			}
		}
		if (bDimissMediaDialog) {
			if (getSupportFragmentManager().getFragments().size() == 0) {
				requestResumeHeaders();
			}
		} else if (SessionManager.getInstance().getPendingAttachment() != null) {
			showSelectionDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Taps are allowed again each time the activity returns to the foreground, even if a
		// résumé request is still running.
		canSelect = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		canSelect = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// sessionDialog is not among the dialogs closed here.
		dismissDialog(mediaDialog);
		dismissDialog(reviewDialog);
		dismissDialog(selectionDialog);
		dismissDialog(templateDialog);
		dismissDialog(errorDialog);
	}

	/**
	 * Code 5 fetches leave reasons and passes bShowForm on; code 21 prefetches CIP codes without a
	 * form whatever bShowForm is; other codes do nothing.
	 */
	public void expandDataSet(int code, boolean bShowForm) {
		DebugLog.getInstance().logIfResumeModule("RAY", "expandDataSet ---- START");
		if (code == 5) {
			getReasons(bShowForm);
		} else if (code == 21) {
			getCips("", "", false);
		}
	}

	/**
	 * Opens the info form (module 4) for an entry of a section. A key containing a marker such as
	 * "_edu>", or the matching nodeCode 30, 50, 60 or 100, picks the section, checked in the order
	 * certificate, education, employment, reference; nodeCode 50 gives section mode 5 with
	 * eduHistoryId set to groupId. A null or blank key, or no match, opens nothing.
	 */
	@Override
	public void showNotice(int nodeCode, String key, int groupId) {
		DebugLog.getInstance().logIfResumeModule("RAY", "onResumeCreateActionSelected - START -- nodeCode:" + nodeCode + ",key:" + (key != null ? key : "") + ", id:" + groupId);
		if (key == null || "".equals(key.trim())) {
			return;
		}
		Bundle dataObj = new Bundle();
		dataObj.putString("section_key", key);
		dataObj.putInt("header_height", ViewFactory.getViewHeight(ResumeActivity.this, ViewIds.titleBar));
		if (key.toLowerCase(Locale.US).contains("_cert>") || nodeCode == 30) {
			dataObj.putInt("resumeSectionMode", 3);
			dataObj.putInt("certificateId", groupId);
			addModule(4, dataObj);
		} else if (key.toLowerCase(Locale.US).contains("_edu>") || nodeCode == 50) {
			dataObj.putInt("resumeSectionMode", 5);
			dataObj.putInt("eduHistoryId", groupId);
			addModule(4, dataObj);
		} else if (key.toLowerCase(Locale.US).contains("_emp>") || nodeCode == 60) {
			dataObj.putInt("resumeSectionMode", 6);
			dataObj.putInt("employmentHistoryId", groupId);
			addModule(4, dataObj);
		} else if (key.toLowerCase(Locale.US).contains("_ref>") || nodeCode == 100) {
			dataObj.putInt("resumeSectionMode", 10);
			dataObj.putInt("referenceId", groupId);
			addModule(4, dataObj);
		}
	}

	/**
	 * Builds and sends the request for one résumé part. The type checks run in the order
	 * Certification, DetailItem, CourseItem, GroupItem, ContactInfo, so a part matching more than
	 * one takes the first branch, and any other type sends nothing. step appears both in the
	 * request and in the progress text.
	 */
	public void onDataSync(ResumePart part, int step) {
		DebugLog.getInstance().logIfResumeModule("RAY", "onDataSync ---- START");
		if (part == null) {
			return;
		}
		// parts with a valid id that are not new are updated, the rest created
		boolean bIsUpdate = true;
		HttpRequestBase rDat;
		String strAction;
		String strSection;
		if (part instanceof Certification) {
			DebugLog.getInstance().logIfResumeModule("RAY", "onDataSync ---- cert");
			Certification certification = (Certification) part;
			// A new part's id is set to 0; an id above 1000000000 or below 0 is reset to 0 and the
			// part marked new and unmodified, so it is created rather than updated. Example: id
			// 1500000000 becomes 0 and is created; id 42, not new, is updated. The same rule
			// repeats for each id-bearing type below.
			if (certification.isNew()) {
				certification.setId(0);
			} else if (certification.getId() > 1000000000 || certification.getId() < 0) {
				certification.setId(0);
				certification.setNew(true);
				certification.setModified(false);
			}
			if (certification.getId() <= 0 || certification.isNew()) {
				bIsUpdate = false;
			}
			rDat = VosApi.createCertificateRequest(ResumeActivity.this, SessionManager.getInstance().getCount(), bIsUpdate, step, Certification.toJson(certification));
			strAction = ResourceHelper.getSafeString(ResumeActivity.this, bIsUpdate ? StringIds.updatingLabel : StringIds.creatingLabel);
			strSection = " Certificate (Step ";
		} else if (part instanceof DetailItem) {
			DebugLog.getInstance().logIfResumeModule("RAY", "onDataSync ---- edu");
			DetailItem education = (DetailItem) part;
			if (education.isNew()) {
				education.setId(0);
			} else if (education.getId() > 1000000000 || education.getId() < 0) {
				education.setId(0);
				education.setNew(true);
				education.setModified(false);
			}
			if (education.getId() <= 0 || education.isNew()) {
				bIsUpdate = false;
			}
			// The template's education section id goes with the part, or 0 when the session has
			// no template.
			education.setTemplateSectionId(SessionManager.getInstance().getTemplate() != null ? SessionManager.getInstance().getTemplate().getEducationSectionId() : 0);
			rDat = VosApi.createEducationRequest(ResumeActivity.this, SessionManager.getInstance().getCount(), bIsUpdate, step, DetailItem.toJson(education));
			strAction = ResourceHelper.getSafeString(ResumeActivity.this, bIsUpdate ? StringIds.updatingLabel : StringIds.creatingLabel);
			strSection = " Education History (Step ";
		} else if (part instanceof CourseItem) {
			DebugLog.getInstance().logIfResumeModule("RAY", "onDataSync ---- emp");
			CourseItem employment = (CourseItem) part;
			if (employment.isNew()) {
				employment.setId(0);
			} else if (employment.getId() > 1000000000 || employment.getId() < 0) {
				employment.setId(0);
				employment.setNew(true);
				employment.setModified(false);
			}
			if (employment.getId() <= 0 || employment.isNew()) {
				bIsUpdate = false;
			}
			employment.setTemplateSectionId(SessionManager.getInstance().getTemplate() != null ? SessionManager.getInstance().getTemplate().getEmploymentSectionId() : 0);
			if (!bIsUpdate) {
				// Only employment entries being created get a language, "S" when LanguageUtils
				// reports Spanish and "E" otherwise.
				employment.setLanguage(LanguageUtils.isSpanish() ? "S" : "E");
			}
			rDat = VosApi.createEmployerHistoryRequest(ResumeActivity.this, SessionManager.getInstance().getCount(), bIsUpdate, step, CourseItem.toJson(employment));
			strAction = ResourceHelper.getSafeString(ResumeActivity.this, bIsUpdate ? StringIds.updatingLabel : StringIds.creatingLabel);
			strSection = " Employment History (Step ";
		} else if (part instanceof GroupItem) {
			DebugLog.getInstance().logIfResumeModule("RAY", "onDataSync ---- ref");
			GroupItem reference = (GroupItem) part;
			if (reference.isNew()) {
				reference.setId(0);
			} else if (reference.getId() > 1000000000 || reference.getId() < 0) {
				reference.setId(0);
				reference.setNew(true);
				reference.setModified(false);
			}
			if (reference.getId() <= 0 || reference.isNew()) {
				bIsUpdate = false;
			}
			rDat = VosApi.createReferenceRequest(ResumeActivity.this, SessionManager.getInstance().getCount(), bIsUpdate, step, GroupItem.toJson(reference));
			strAction = ResourceHelper.getSafeString(ResumeActivity.this, bIsUpdate ? StringIds.updatingLabel : StringIds.creatingLabel);
			strSection = " Reference (Step ";
		} else {
			if (!(part instanceof ContactInfo)) {
				return;
			}
			DebugLog.getInstance().logIfResumeModule("RAY", "onDataSync ---- resume contact info");
			// Contact info has no id handling; it goes through the contact update request with the
			// update label.
			rDat = VosApi.createContactUpdateRequest(ResumeActivity.this, step, ContactInfo.toJson((ContactInfo) part));
			strAction = ResourceHelper.getSafeString(ResumeActivity.this, StringIds.updatingLabel);
			strSection = " Contact Information (Step ";
		}
		// The progress text joins the action label, the section text and the step, for example the
		// update label followed by " Reference (Step 2)".
		processPartUpdate(rDat, strAction + strSection + step + ")");
	}
}

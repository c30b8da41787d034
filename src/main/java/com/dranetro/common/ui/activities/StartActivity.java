/*
 * Runs the launch and main job-search screen: it shows the splash and login modules, loads remote
 * configuration, signs the user in, runs a startup job search and then serves menu, search, apply
 * and saved-job actions. The apply* methods take asynchronous task responses, clear progress, stop
 * when the activity is finishing or stopped, let parseTaskResponse or parseDetailResponse end the
 * flow on error responses and otherwise add or dismiss modules by tag. onCreate builds the screen,
 * onStart or onPostResume run initSession, and a signed-in start goes through callHome,
 * getStartupJobs, servicesStartup and findLocationInClientDB to a startup search. State lives in
 * the AppSession and AppSettings singletons, preferences, taskStates and the dialog fields.
 */
package com.dranetro.common.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.StringIds;
import app.ViewIds;
import app.vos.api.VosApi;
import com.dranetro.common.core.config.ConfigurationLoader;
import com.dranetro.common.core.config.ConfigurationOptions;
import app.config.DatabaseFacade;
import app.config.AssetLocationLoader;
import app.files.select.ScanSummary;
import app.menu.MenuResource;
import app.menu.model.MenuEntryList;
import app.menu.model.MenuEntry;
import app.menu.item.ServiceCenterContent;
import app.menu.item.TextContent;
import app.jobsearch.filter.SearchItemList;
import app.jobsearch.filter.SearchTemplate;
import app.jobsearch.filter.SearchSelection;
import com.dranetro.common.core.entities.search.SearchConfigHelper;
import app.menu.credentials.RmeCredentials;
import app.menu.account.Account;
import app.core.util.DebugLog;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DeviceHelper;
import app.core.util.AppDiagnostics;
import app.core.util.IntentLauncher;
import app.core.util.LocationUtils;
import app.core.util.ResourceHelper;
import app.core.util.RootDetector;
import com.dranetro.common.core.location.models.ClientLocation;
import app.geo.model.JobPin;
import com.dranetro.common.core.registration.QuickRegHelper;
import app.webview.AssetLoader;
import app.webview.ResultListener;
import app.webview.WebViewUtils;
import com.dranetro.common.ui.BaseActivity;
import app.ui.listeners.LoginHost;
import app.intake.detail.SearchResultMapFragment;
import app.feedback.ui.AppMenuFragment;
import app.feedback.ui.ResultHistoryFragment;
import app.feedback.ui.SearchOptionsFragment;
import app.feedback.ui.SearchResultListFragment;
import app.files.view.JobPinDetailFragment;
import com.dranetro.common.ui.fragments.start.SplashFragment;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.SimpleConfirmDialog;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.MessageBuilder;
import app.ui.dialog.SaveKeysDialog;
import app.ui.dialog.SalaryFilterDialog;
import app.ui.dialog.SingleActionDialog;
import app.ui.layout.ViewFactory;
import app.ui.dialog2.HelpDialogListener;
import app.ui.dialog2.RegistrationHelpDialog;
import app.jobs.request.SourcedIdRequest;
import app.api.task.ExternalMarkTask;
import app.geo.model2.GeoCoordinates;
import app.job.model.JobListing;
import app.job.model.JobPosting;
import app.job.model.Office;
import app.http.request.DefaultSearchRequest;
import app.http.request.BaseHttpRequest;
import app.http.request.SearchRequest;
import app.search.response.UpdateSearchResponse;
import app.search.response.SearchResultsResponse;
import app.search.response.JobSearchResponse;
import app.search.response.SearchRequestsResponse;
import app.job.task.EmpInfoTask;
import app.job.task.ResponseFetchTask;
import app.job.task.UpdateSearchTask;
import app.job.task.JobDetailTask;
import app.job.task.JobSearchTask;
import app.job.task.UserConnectionTask;
import com.dranetro.sdk.jobs.tasks.QueryValidationTask;
import app.job.task.JobSearchTask2;
import app.message.JobPost;
import app.response.CountResponse;
import app.response.PostsResponse;
import com.dranetro.sdk.messages.tasks.MessagesTask;
import com.dranetro.sdk.messages.tasks.PostMonitoringTask;
import app.document.fetch.ServiceModeManager;
import app.net.request.UrlConfig;
import app.net.request.RegistrationRequest;
import app.net.request.HttpRequestBase;
import app.net.response.LoginResponse;
import app.net.response.UrlResponse;
import app.network.task.LoginTask;
import app.job.task.ServiceCenterTask;
import app.core.util.DateFormatter;
import app.core.util.NumberUtils;
import app.response.model.InfoResponse;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Start Activity.
 */
public class StartActivity extends BaseActivity implements LoginHost,
	HelpDialogListener
{
	/**
	 * Root view built by ViewFactory.createStartScreen in onCreate and set as the content view
	 * there.
	 */
	private RelativeLayout rootLayout;

	/**
	 * Property to mark a jobs list as completed.
	 */
	private boolean markedComplete = false;

	/**
	 * Apply results of job detail service.
	 *
	 * @param response response.
	 */
	final void applyJobDetailTaskResult(SearchResultsResponse response) {
		// A true result from parseTaskResponse is taken as the end of the flow. After that only an
		// HTTP 200 response acts, and the screen it acts on depends on whether the result history
		// screen (ResultHistoryFG) is open; without it, the result list screen
		// (SearchResultListFG) must be open or nothing happens. Both branches follow the same
		// steps: a non-empty result list opens job detail module 19, an empty one hands the
		// request's posting to notifyJobDetailsState.
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyJobDetailTaskResult --- START");
		// clearProgressUI runs before the finishing check, so progress is cleared even when the result is
		// discarded.
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		if(parseTaskResponse(response, false, true)) {
			// Both loading states only hide the startup progress view; 0 and 1 differ only in the
			// log line setLoadingState writes.
			setLoadingState(0);
			return;
		}
		setLoadingState(1);
		if(response != null &&
		   response.getBaseHttpResponse() != null &&
		   response.getBaseHttpResponse().getResponseCode() == 200)
		{
			JobPosting jobDetail = null;
			if(hasModule("ResultHistoryFG")) {
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyJobDetailTaskResult --- hasModule: ResultHistoryFG");
				if(response.getSearchResults() != null &&
				   response.getSearchResults().size() > 0)
				{
					// An open job detail screen blocks a second one: the result is dropped without
					// any dialog.
					if(hasModule("JobDetailFG")) {
						return;
					}
					// The loop has no break, so jobDetail ends as the last non-null listing: with
					// results [A, null, B] the detail passed on is B. Each JobListing is read as a
					// JobPosting here.
					Iterator<JobListing> iterator = response.getSearchResults().iterator();
					while(iterator.hasNext()) {
						JobPosting item = iterator.next();
						if(item == null) {
							continue;
						}
						jobDetail = item;
					}
					// The request's enabled flag becomes the favorite mark and its system-resource
					// flag is copied, so the posting handed to module 19 carries the saved state
					// of the request that fetched it.
					if(jobDetail != null &&
					   response.getRequest() != null)
					{
						jobDetail.setFavorite(response.getRequest().getEnabled());
						jobDetail.setSystemResource(response.getRequest().isSystemResource());
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("immediate_details", jobDetail);
					bundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
					// show_research is false only when an employer research screen
					// (EmployerResearchFG) is already open.
					if(!hasModule("EmployerResearchFG")) {
						bundle.putBoolean("show_research", true);
					}
					else {
						bundle.putBoolean("show_research", false);
					}
					addModule(19, bundle);
					return;
				}
				// With no results the request itself is turned into the posting; if the request is
				// null too, notifyJobDetailsState receives null.
				if(response.getRequest() != null) {
					jobDetail = response.getRequest().toJobPosting();
				}
			}
			else {
				// Outside the history screen the result list screen must be present; otherwise the
				// response is ignored after loading state 1 was already set.
				if(!hasModule("SearchResultListFG")) {
					return;
				}
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyJobDetailTaskResult --- hasModule: SearchResultListFG");
				if(response.getSearchResults() != null &&
				   response.getSearchResults().size() > 0)
				{
					if(hasModule("JobDetailFG")) {
						return;
					}
					Iterator<JobListing> iterator = response.getSearchResults().iterator();
					while(iterator.hasNext()) {
						JobPosting item = iterator.next();
						if(item == null) {
							continue;
						}
						jobDetail = item;
					}
					if(jobDetail != null &&
					   response.getRequest() != null)
					{
						jobDetail.setFavorite(response.getRequest().getEnabled());
						jobDetail.setSystemResource(response.getRequest().isSystemResource());
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("immediate_details", jobDetail);
					bundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
					if(!hasModule("EmployerResearchFG")) {
						bundle.putBoolean("show_research", true);
					}
					else {
						bundle.putBoolean("show_research", false);
					}
					addModule(19, bundle);
					return;
				}
				if(response.getRequest() != null) {
					jobDetail = response.getRequest().toJobPosting();
				}
			}
			// Reached only on the empty-results path of either branch, since the non-empty paths
			// return after addModule.
			notifyJobDetailsState(jobDetail);
		}
	}

	/**
	 * Apply job detail response.
	 *
	 * @param response job detail response.
	 */
	final void applyJobDetailResponse(SearchResultsResponse response) {
		// Unlike applyJobDetailTaskResult, this uses parseDetailResponse, takes the first non-null
		// listing (the loop breaks) and replaces an existing detail screen instead of keeping it.
		// With employer research open, module 38 replaces EmployerResearchJobDetailFG; with
		// history open but no research, module 19 replaces JobDetailFG; with neither, the results
		// are shown as a search result list instead of a detail.
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		// parseDetailResponse returns false for 400, 5xx and 503 after showing an error dialog, so
		// the 200 check is what stops those here; for example a 503 shows notice 4 and then goes
		// no further.
		if(!parseDetailResponse(response) &&
		   response != null &&
		   response.getBaseHttpResponse() != null &&
		   response.getBaseHttpResponse().getResponseCode() == 200)
		{
			ArrayList<JobListing> list = response.getSearchResults();
			JobPosting jobDetail = null;
			if(list != null &&
			   response.getSearchResults().size() > 0)
			{
				boolean hasHistory = hasModule("ResultHistoryFG");
				Bundle bundle;
				int moduleCode;
				if(!hasModule("EmployerResearchFG")) {
					if(!hasHistory) {
						// The detail results are rewrapped into a JobSearchResponse carrying the
						// same HTTP response; the list is copied into a new ArrayList so the two
						// responses do not share one list object.
						JobSearchResponse listResponse = new JobSearchResponse();
						listResponse.setBaseHttpResponse(response.getBaseHttpResponse());
						listResponse.setResults(new ArrayList<>(response.getSearchResults()));
						// updateResultsUI here neither checks monitored posts nor centers the map.
						updateResultsUI(listResponse, false, false);
						return;
					}
					// Dismissing first lets the new module 19 replace a detail already on screen.
					if(hasModule("JobDetailFG")) {
						onDismissFragment("JobDetailFG");
					}
					Iterator<JobListing> iterator = response.getSearchResults().iterator();
					while(iterator.hasNext()) {
						JobPosting item = iterator.next();
						if(item != null) {
							jobDetail = item;
							break;
						}
					}
					if(jobDetail != null &&
					   response.getRequest() != null)
					{
						jobDetail.setFavorite(response.getRequest().getEnabled());
						jobDetail.setSystemResource(response.getRequest().isSystemResource());
					}
					bundle = new Bundle();
					bundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
					bundle.putSerializable("immediate_details", jobDetail);
					// show_research is fixed per branch: true here, false in the research branch
					// below.
					bundle.putBoolean("show_research", true);
					moduleCode = 19;
				}
				else {
					if(hasModule("EmployerResearchJobDetailFG")) {
						onDismissFragment("EmployerResearchJobDetailFG");
					}
					Iterator<JobListing> iterator = response.getSearchResults().iterator();
					while(iterator.hasNext()) {
						JobPosting item = iterator.next();
						if(item != null) {
							jobDetail = item;
							break;
						}
					}
					if(jobDetail != null &&
					   response.getRequest() != null)
					{
						jobDetail.setFavorite(response.getRequest().getEnabled());
						jobDetail.setSystemResource(response.getRequest().isSystemResource());
					}
					bundle = new Bundle();
					bundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
					bundle.putSerializable("immediate_details", jobDetail);
					bundle.putBoolean("show_research", false);
					moduleCode = 38;
				}
				addModule(moduleCode, bundle);
			}
			else {
				// Empty results: the request's posting is used when there is a request; jobDetail
				// is still null at this point, so a null request passes null on.
				notifyJobDetailsState(response.getRequest() != null ? response.getRequest().toJobPosting() : jobDetail);
			}
		}
	}

	/**
	 * Add a module to the accessibility stack for supported option codes.
	 *
	 * @param mode   option code.
	 * @param header string header.
	 */
	private void handleAccessibilityAddModule(int mode, String header) {
		// Only these ten option codes set the accessibility boundary; any other code is ignored.
		// In this class only types 5 and 6 from onDimensionsChanged call it, each with an empty
		// header.
		if(mode == 0 || mode == 1 || mode == 2 || mode == 5 || mode == 6 || mode == 20 || mode == 21 || mode == 33 || mode == 29
		   || mode == 19)
		{
			DeviceHelper.setAccessibilityBoundary(this, true, mode, header);
		}
	}

	/**
	 * Apply job search response.
	 *
	 * @param response response.
	 */
	final void applyJobSearchResult(JobSearchResponse response) {
		// Task flag 2 is cleared before clearProgressUI and the finishing check, so the flag is reset even
		// when the result is dropped. The length check matches the six-entry array built in
		// onCreate and initSession.
		boolean[] states = taskStates;
		if(states != null &&
		   states.length >= 6)
		{
			states[2] = false;
		}
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		// Unlike the detail handlers, a true parse result here returns without touching the
		// loading state.
		if(parseTaskResponse(response, false, false)) {
			return;
		}
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyJobSearchResult --- START");
		// The session search configuration is filled from this response only when it is empty;
		// applyStartupJobSearchResult applies it every time.
		if(AppSession.getInstance().getSearchConfig() == null) {
			SearchConfigHelper.applyResponse(this, response);
		}
		// Only requests with search area 1 and a non-empty result set whose state is null or not
		// exactly two characters after trimming enter this block. A four-character state such as
		// "Ohio" is looked up as an abbreviation, and a null or blank lookup keeps the original
		// value.
		if(response != null &&
		   response.getResults() != null &&
		   response.getResults().size() > 0 &&
		   response.getRequest() != null &&
		   response.getRequest().getSearchArea() == 1 &&
		   (response.getRequest().getState() == null || response.getRequest().getState().trim().length() != 2))
		{
			String state = ResourceHelper.StateCodes.getStateAbbreviation(this, response.getRequest().getState());
			if(state != null &&
			   !"".equals(state.trim()))
			{
				response.getRequest().setState(state);
			}
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyJobSearchResult --- has search request:" + response.getRequest().toString());
			// Both saves run on their own background threads, so the UI update below does not wait
			// for them.
			preserveSearchRequest(response.getRequest());
			pushCountToDB(ScanSummary.fromSummary(response));
		}
		// The results are shown whether or not the block above ran; the map is centered and
		// monitored posts are not checked.
		updateResultsUI(response, false, true);
	}

	/**
	 * Apply messages result.
	 *
	 * @param response messages result.
	 * @param startup  if the messages processing is happening for startup.
	 */
	final void applyMessagesResult(CountResponse response, boolean startup) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyMessagesResult --- bStartup:" +
			startup + ",response:" + ((response != null) ? response.toString() : ""));
		// A null response or a missing summary counts as zero messages.
		int count = response != null && response.getSummary() != null ? response.getSummary().getCount() : 0;
		if(response != null &&
		   response.getSummary() != null)
		{
			// The session count is overwritten only when a summary exists; a null response keeps
			// the previous session count while the badge is still hidden through count 0.
			AppSession.getInstance().setMessageCount(response.getSummary().getCount());
		}
		boolean loggedIn = ResourceHelper.SessionPrefs.isUserLoggedIn(this);
		// The badge shows only for a signed-in user with
		// at least one message.
		setViewVisibility(ViewIds.messageBadge, !loggedIn || count <= 0 ? View.GONE : View.VISIBLE);
		// The badge is updated before the finishing check, so it changes even when the rest is
		// skipped.
		if(isFinishingOrStopped()) {
			return;
		}
		// The startup flag decides between continuing the launch sequence and refreshing the
		// screen: startup goes on to getStartupJobs; otherwise the splash is dismissed when both
		// start-search flags and an active session are present, and the login screen gets update
		// 17 in every other case.
		if(startup) {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyMessagesResult --- start up path");
			getStartupJobs();
		}
		else {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyMessagesResult --- not startup, check if conditions are right");
			if(AppSession.getInstance().isStartSearch() &&
			   AppSession.getInstance().isStartSearchUpdates() &&
			   ResourceHelper.SessionPrefs.hasActiveSession(this))
			{
				onDismissFragment(SplashFragment.class.getName());
			}
			else {
				updateLoginUI(17);
			}
		}
		// An open menu fragment gets update 17 after the count has been stored in the session.
		if(hasModule("AppMenuFG")) {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyMessagesResult ---has menu");
			AppMenuFragment menu = (AppMenuFragment) getSupportFragmentManager().findFragmentByTag("AppMenuFG");
			if(menu != null) {
				menu.updateMenu(17);
			}
		}
	}

	/**
	 * Apply Post Monitoring Results.
	 *
	 * @param response post monitoring response.
	 */
	final void applyPostMonitoringResult(PostsResponse response) {
		// Counts monitored posts that were removed or modified and, when either count is above
		// zero, shows one alert with OK and View buttons, plus Remove when something was removed.
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		// onResponseReceived runs before the status check, so it sees every response, failed ones
		// included.
		onResponseReceived(response);
		if(response == null ||
		   response.getBaseHttpResponse() == null ||
		   response.getBaseHttpResponse().getResponseCode() != 200)
		{
			return;
		}
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult ope vmr:" + response.toString());
		// The session's monitored list is replaced on each 200 response; a null event list is
		// stored as an empty list.
		AppSession.getInstance().setMonitoredPosts(response.getEvents() != null ? response.getEvents() : new ArrayList<>());
		if(response.getBaseHttpResponse().getResponseCode() != 200) {
			return;
		}
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- OK");
		if(AppSession.getInstance().getMonitoredPosts() == null ||
		   AppSession.getInstance().getMonitoredPosts().size() <= 0)
		{
			return;
		}
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- > 0");
		int removed = 0;
		int modified = 0;
		// An event counts only when its id, title and status description are all non-blank; the
		// description is lower-cased with Locale.US and trimmed, so " Removed " counts as removed,
		// and any other description counts as neither. Example: descriptions removed, modified,
		// removed and active give removed 2 and modified 1.
		for(JobPost event : AppSession.getInstance().getMonitoredPosts()) {
			if(event != null &&
			   event.getId() != null &&
			   !"".equals(event.getId().trim()) &&
			   event.getJobTitle() != null &&
			   !"".equals(event.getJobTitle().trim()) &&
			   event.getPostStatusDesc() != null &&
			   !"".equals(event.getPostStatusDesc().trim()))
			{
				if(event.getId() != null &&
				   !"".equals(event.getId().trim()) &&
				   "removed".equals(event.getPostStatusDesc().toLowerCase(Locale.US).trim()))
				{
					removed++;
					continue;
				}
				if(event.getId() != null &&
				   !"".equals(event.getId().trim()) &&
				   "modified".equals(event.getPostStatusDesc().toLowerCase(Locale.US).trim()))
				{
					modified++;
				}
			}
		}
		if(removed == 0 &&
		   modified == 0)
		{
			return;
		}
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- tallied up");
		StringBuilder builder = new StringBuilder();
		if(modified > 0) {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- md");
			// The count is put in front of the notificationFormat string, then MessageFormat fills
			// three arguments: noun, status label and verb, singular forms when the count is 1 and
			// plural otherwise. For modified 3 the text starts with "3 " and uses the plural noun
			// and verb.
			String format = modified + " " + ResourceHelper.getSafeString(this, StringIds.notificationFormat);
			builder.append(modified == 1
				? MessageFormat.format(format,
					ResourceHelper.getSafeString(this, StringIds.jobSingular),
					ResourceHelper.getSafeString(this, StringIds.modifiedLabel),
					ResourceHelper.getSafeString(this, StringIds.verbSingular))
				: MessageFormat.format(format,
					ResourceHelper.getSafeString(this, StringIds.jobPlural),
					ResourceHelper.getSafeString(this, StringIds.modifiedLabel),
					ResourceHelper.getSafeString(this, StringIds.verbPlural)));
			// A blank line separates the modified paragraph from the removed paragraph that may
			// follow.
			builder.append("\n\n");
		}
		if(removed > 0) {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- rmd");
			String format = removed + " " + ResourceHelper.getSafeString(this, StringIds.notificationFormat);
			// Same pattern as the modified text, built with an explicit argument array and the
			// removed label.
			Object[] arguments = new Object[3];
			String message;
			if(removed == 1) {
				arguments[0] = ResourceHelper.getSafeString(this, StringIds.jobSingular);
				arguments[1] = ResourceHelper.getSafeString(this, StringIds.removedLabel);
				arguments[2] = ResourceHelper.getSafeString(this, StringIds.verbSingular);
				message = MessageFormat.format(format, arguments);
			}
			else {
				arguments[0] = ResourceHelper.getSafeString(this, StringIds.jobPlural);
				arguments[1] = ResourceHelper.getSafeString(this, StringIds.removedLabel);
				arguments[2] = ResourceHelper.getSafeString(this, StringIds.verbPlural);
				message = MessageFormat.format(format, arguments);
			}
			builder.append(message);
		}
		// The previous alert is dismissed before the new one is stored in currentDialog, and the
		// finishing check is repeated just before showing.
		dismissDialog(currentDialog);
		if(isFinishingOrStopped()) {
			return;
		}
		AlertDialog.Builder notify = new MessageBuilder(this, -1,
			ResourceHelper.getSafeString(this, StringIds.monitoringAlertTitle), builder.toString(), false);
		notify.setPositiveButton(ResourceHelper.getSafeString(this, StringIds.okLabel),
			new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}
		);
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- mdt act");
		// View calls processPosts(false), which requests saved jobs with code 5 through
		// getRegisteredUserData.
		notify.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.viewLabel),
			new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					StartActivity.this.processPosts(false);
				}
			}
		);
		// Remove is offered only when at least one post was removed; it calls processPosts(true).
		if(removed > 0) {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyPostMonitoringResult --- rmt act");
			notify.setNeutralButton(ResourceHelper.getSafeString(this, StringIds.removeLabel),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StartActivity.this.processPosts(true);
					}
				}
			);
		}
		currentDialog = notify.show();
	}

	/**
	 * Apply Process Header Tasks.
	 *
	 * @param response response.
	 */
	final void applyProcessedHeaderResults(SearchResultsResponse response) {
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		// Acts only on a parsed response whose request has a non-empty job id. Requests tagged
		// "monitor" (compared lower-cased and trimmed) stop here without any list update; the
		// others get list update 13 with the job id and, when the history screen is open, history
		// update 9 with the same id.
		if(!parseTaskResponse(response, false, true) &&
		   response != null &&
		   response.getRequest() != null &&
		   response.getRequest().getJobId() != null &&
		   !"".equals(response.getRequest().getJobId()))
		{
			DebugLog.getInstance().logDebug("SA",
				"02-13-2020-T-11:00am - applyProcessedHeaderResults --- onDetectionResult --- request:"
				+ response.getRequest().toString());
			if(response.getRequest().getTag() != null &&
			   response.getRequest().getTag() instanceof String &&
			   "monitor".equals(((String) response.getRequest().getTag()).toLowerCase(Locale.US).trim()))
			{
				return;
			}
			updateListUI(13, response.getRequest().getJobId(), false);
			if(hasModule("ResultHistoryFG")) {
				ResultHistoryFragment history = (ResultHistoryFragment) getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
				if(history != null) {
					history.updateListFragmentUI(9, response.getRequest().getJobId());
				}
			}
		}
	}

	/**
	 * Apply search request results.
	 *
	 * @param response request results.
	 */
	final void applySearchRequestResults(SearchRequestsResponse response) {
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		DebugLog.getInstance().logDebug("SA",
			"02-13-2020-T-11:00am - applySearchRequestResults - r:" + ((response != null) ? response.toString() : ""));
		// A true parse result shows nothing. Otherwise server searches are added only for a 200
		// response to a request with source 6; each is marked a system resource and wrapped in a
		// ServiceCenterContent with 0.
		if(!parseTaskResponse(response, false, false)) {
			ArrayList<TextContent> items = new ArrayList<>();
			if(response != null &&
			   response.getBaseHttpResponse() != null &&
			   response.getBaseHttpResponse().getResponseCode() == 200 &&
			   response.getRequest() != null &&
			   response.getRequest().getRequestSource() == 6)
			{
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applySearchRequestResults --- PREVIOUS_ACTIVITY");
				if(response.getRequests() != null &&
				   response.getRequests().size() > 0)
				{
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applySearchRequestResults --- PREVIOUS_ACTIVITY has data collection");
					for(SearchRequest request : response.getRequests()) {
						if(request != null) {
							request.setSystemResource(true);
							items.add(new ServiceCenterContent(request, 0));
						}
					}
				}
			}
			// gatherPreviousSearchesLocal runs even when no server item was added, so a non-200
			// response still shows the locally stored searches.
			SearchItemList history = new SearchItemList(items);
			gatherPreviousSearchesLocal(history.getItems());
		}
	}

	/**
	 * Apply to a job - the apply flow depends on the user's roles and the app settings.
	 *
	 * @param detail job detail.
	 */
	private void applyServices(JobListing detail) {
		// The flow depends on the saved account's role ids (2, 3 and 1 are checked) and on apply
		// settings. A missing or blank apply URL shows message 30. Accounts with role 2 or 3 get
		// message 80 or 81. Everyone else opens the apply page, uses mobile apply or is asked to
		// sign in.
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyServices - START," +
			"detail:" + ((detail != null) ? detail.toString() : ""));
		if (isFinishingOrStopped()) {
			onStateChanged(false, false, "");
			return;
		}
		AlertDialog.Builder builder;
		if(detail != null &&
		   detail.getApplyUrl() != null &&
		   !"".equals(detail.getApplyUrl().trim()))
		{
			// The detail is stored in the session before branching; onItemUpdated(37) and
			// getLocalDetailWorker read the session detail later.
			AppSession.getInstance().setJobDetail(detail);
			Account roles = ResourceHelper.SessionPrefs.getUserInfo(this);
			boolean isStaffMode = roles != null && roles.hasRole(2);
			boolean isEmployerMode = roles != null && roles.hasRole(3);
			boolean isJobSeekerMode = roles != null && roles.hasRole(1);
			if(!isStaffMode &&
			   !isEmployerMode)
			{
				// Listings whose isVosSource is false: a role-1 account needs a non-blank id, gets
				// list update 14 and loads the apply URL with false; any other account stores the
				// URL in the session and loads it only when apply without sign-in is allowed.
				if(!detail.isVosSource()) {
					if(isJobSeekerMode) {
						if(detail.getId() == null ||
						   "".equals(detail.getId().trim()))
						{
							onStateChanged(false, false, "");
							return;
						}
						updateListUI(14, detail.getId(), false);
						loadApplyUrl(detail.getApplyUrl(), false, ViewFactory.getViewHeight(this, ViewIds.header));
						return;
					}
					AppSession.getInstance().setApplyUrl(detail.getApplyUrl());
					if(ResourceHelper.SessionPrefs.getBooleanByResId(this, StringIds.allowApplyWithoutSignIn, false)) {
						onResult(true, "|continueWithoutSigningInToURL");
						loadApplyUrl(AppSession.getInstance().getApplyUrl(), false, ViewFactory.getViewHeight(this, ViewIds.header));
						return;
					}
				}
				else {
					// isVosSource listings: mobile apply needs both the setting and role 1;
					// otherwise allowed apply without sign-in gives list update 14 and loads the
					// URL with true.
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyServices - not staff or employer; preferred");
					if(ResourceHelper.SessionPrefs.getBooleanByResId(this, StringIds.mobileApplyEnabled, false) &&
					   isJobSeekerMode)
					{
						doMobileApply(detail);
						return;
					}
					if(ResourceHelper.SessionPrefs.getBooleanByResId(this, StringIds.allowApplyWithoutSignIn, false)) {
						updateListUI(14, detail.getId(), false);
						loadApplyUrl(detail.getApplyUrl(), true, ViewFactory.getViewHeight(this, ViewIds.header));
						return;
					}
				}
				// Every remaining case for accounts without roles 2 and 3 ends at the sign-in
				// prompt.
				showSignInForApplyUrl();
				return;
			}
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyServices - is staff or employer");
			dismissDialog(currentDialog);
			onStateChanged(false, false, "");
			if(isFinishing()) {
				return;
			}
			// Role 2 is checked first, so an account holding both roles gets message 80.
			builder = new MessageBuilder(this, isStaffMode ? 80 : 81, "", false);
		}
		else {
			dismissDialog(currentDialog);
			onStateChanged(false, false, "");
			if(isFinishing()) {
				return;
			}
			builder = new MessageBuilder(this, 30, "<APPLY_UNAVAILABLE>", false);
		}
		currentDialog = builder.show();
	}

	/**
	 * Apply Session Resource Results.
	 *
	 * @param response response.
	 */
	final void applySessionResourceResult(JobSearchResponse response) {
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applySessionResourceResult --- START");
		// A true parse result stops the chain here: neither the favorites nor the location lookup
		// runs.
		if(!parseTaskResponse(response, false, false)) {
			// The session favorite ids are replaced even by an empty list; ids are trimmed and
			// blank ones dropped. applyStartupJobSearchResult later matches result ids against
			// this list.
			ArrayList<String> favoriteIds = new ArrayList<>();
			if(response != null &&
			   response.getResults() != null &&
			   response.getResults().size() > 0)
			{
				for(JobPosting job : response.getResults()) {
					if(job != null &&
					   job.getId() != null &&
					   !"".equals(job.getId().trim()))
					{
						favoriteIds.add(job.getId().trim());
					}
				}
			}
			AppSession.getInstance().setFavoriteIds(favoriteIds);
			// Continues with the location lookup, which ends in the launch search.
			findLocationInClientDB();
		}
	}

	/**
	 * Apply results of startup search results.
	 *
	 * @param response response.
	 */
	final void applyStartupJobSearchResult(JobSearchResponse response) {
		boolean[] states = taskStates;
		if(states != null &&
		   states.length >= 6)
		{
			states[2] = false;
		}
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyStartupJobSearchResult --- START");
		// The startup handler applies the response to the search configuration unconditionally,
		// before parsing.
		SearchConfigHelper.applyResponse(this, response);
		if(!parseTaskResponse(response, false, false)) {
			setLoadingState(1);
			// A null response that passes parsing skips the startup-done flag and login progress
			// step, but it still reaches updateResultsUI.
			if(response != null) {
				AppSession.getInstance().setStartupSearchDone(true);
				// the start-up search has placed the map: the splash's part of the start is over
				onDismissFragment(SplashFragment.class.getName());
				updateLoginUI(17);
				// A result is marked favorite and system resource when its id equals a session
				// favorite id exactly. Each result is compared with every favorite, so 50 results
				// and 10 favorites make 500 comparisons. Favorite ids are stored trimmed, while
				// result ids are compared untrimmed.
				if(response.getResults() != null &&
				   response.getResults().size() > 0 &&
				   AppSession.getInstance().getFavoriteIds() != null &&
				   AppSession.getInstance().getFavoriteIds().size() > 0)
				{
					for(JobPosting job : response.getResults()) {
						if(job != null &&
						   job.getId() != null &&
						   !"".equals(job.getId().trim()))
						{
							for(String favoriteId : AppSession.getInstance().getFavoriteIds()) {
								if(favoriteId != null &&
								   !"".equals(favoriteId.trim()) &&
								   job.getId().equals(favoriteId))
								{
									job.setFavorite(true);
									job.setSystemResource(true);
								}
							}
						}
					}
				}
			}
			// checkPosts is true here, so this startup path is the one that may start post
			// monitoring.
			updateResultsUI(response, true, true);
		}
		else {
			setLoadingState(0);
		}
	}

	/**
	 * Call home to resume services that are dependent on system data.
	 */
	private void callHome() {
		// Signed-in users with the message center enabled fetch the message list first; the other
		// branch goes straight to getStartupJobs, the same step applyMessagesResult takes for a
		// startup result.
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - callHome --- START");
		if (ResourceHelper.SessionPrefs.isUserLoggedIn(this) &&
			AppSettings.getInstance().isMessageCenterEnabled())
		{
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - callHome --- logged in --- get messages");
			new MessagesTask(new ReceiptCallback(this)).execute(new HttpRequestBase[]{VosApi.createMessageListRequest(this, -1, -1)});
		}
		else {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - callHome --- logged in --- skip messages");
			getStartupJobs();
		}
	}

	/**
	 * Fetch the message count.
	 */
	private void fetchMessageCount() {
		// Same message list request as callHome but with a different callback; onActivityResult
		// uses it when the message center returns result 123411.
		new MessagesTask(new ReportCallback(this)).execute(new HttpRequestBase[]{VosApi.createMessageListRequest(this, -1, -1)});
	}

	/**
	 * Remove system header from session.
	 *
	 * @param which mode, 41 for favorites or 42 for recently viewed.
	 * @param header the header.
	 */
	private void clearSystemJobHeader(int which, JobPosting header) {
		// Server-side removal runs only for a signed-in user, a non-null header and which 41 or
		// 42; any other code returns after the log. The connection request built from the code and
		// header is sent through onDetectionResult.
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - clearSystemJobHeader --- START");
		if(header != null &&
		   ResourceHelper.SessionPrefs.isUserLoggedIn(this))
		{
			if(which != 41 &&
			   which != 42)
			{
				return;
			}
			onResult(true, "|" + (which == 42 ? "deleteRecentlyViewed" : "deleteFavorite"));
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - clearSystemJobHeader --- which" + which + ", system resource:" + header.toString());
			onDetectionResult(VosApi.createConnectionRequest(this, which, header));
		}
	}

	/**
	 * Configure app.
	 */
	private void configureApp() {
		// Configuration is loaded off the UI thread with empty ConfigurationOptions. A detached
		// context skips the load and passes an empty string, and a null result also becomes empty.
		// getRemoteConfiguration then runs on the UI thread only if mainHandler exists and the
		// activity is not finishing or stopped at that moment.
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - configureApp --- START");
		System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01J");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean detached = StartActivity.this.isContextDetached();
				String uri = "";
				if(!detached) {
					uri = new ConfigurationLoader(StartActivity.this.getApplicationContext(),
						new ConfigurationOptions("", false)).load();
				}
				if (StartActivity.this.mainHandler != null &&
					!StartActivity.this.isFinishingOrStopped())
				{
					final String finalUri = uri;
					StartActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01K");
							StartActivity.this.getRemoteConfiguration(finalUri == null ? "" : finalUri);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Find location in client database service - config identifier is matched with client DB entity
	 * and search task is executed from client DB if id is located.
	 */
	private void findLocationInClientDB() {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- START");
		// Checks whether the session's client location appears in the locally stored filter list
		// for its type, clears the stored location when it does not, and then starts the launch
		// search either way. Without a valid location the launch search starts at once.
		ClientLocation location = AppSession.getInstance().getClientLocation();
		if(location != null &&
		   location.isValid())
		{
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- details:" + location.toString());
			int locationType = location.getType();
			// The identifier is converted to a state abbreviation for the filter value. The
			// MenuResource below keeps the raw identifier.
			String identifier = ResourceHelper.StateCodes.getStateAbbreviation(this, location.getIdentifier());
			DebugLog.getInstance().logDebug("SA",
				"02-13-2020-T-11:00am - findLocationInClientDB --- identifier:" + (identifier != null ? identifier.trim() : ""));
			String trimmed = identifier != null ? identifier.trim() : "";
			// Location types map to filter types: 2 county to 11, 3 metro to 13, 4 zip to 12,
			// anything else state to 10. MenuEntry takes the abbreviation first and the
			// type-specific name as data; for type 10 both are the abbreviation, and a null
			// abbreviation becomes empty.
			int filterType = 10;
			MenuEntry filter;
			if(locationType == 2) {
				filter = new MenuEntry(trimmed, location.getCounty(), 11);
				filterType = 11;
			}
			else if(locationType == 3) {
				filter = new MenuEntry(trimmed, location.getMetro(), 13);
				filterType = 13;
			}
			else if(locationType == 4) {
				filter = new MenuEntry(trimmed, location.getZip(), 12);
				filterType = 12;
			}
			else {
				filter = new MenuEntry(trimmed, trimmed, 10);
			}
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- data:" + filter.toString());
			// The MenuResource keeps the raw identifier and the chosen filter type;
			// AssetLocationLoader reads the filter list with it on the background thread.
			final MenuResource task = new MenuResource(location.getIdentifier(), false, filterType);
			// onStateChanged(true, true, "") here is paired with clearProgressUI on the UI thread
			// once the lookup is done.
			onStateChanged(true, true, "");
			final MenuEntry data = filter;
			new Thread(new Runnable() {
				@Override
				public void run() {
					boolean isListed = false;
					// Blank data skips the lookup, so isListed stays false and the stored location
					// is cleared.
					if(data.getData() != null &&
					   !"".equals(data.getData().trim()))
					{
						DebugLog.getInstance().logDebug("SA",
							"02-13-2020-T-11:00am - findLocationInClientDB --- has value assigned to internal field");
						MenuEntryList bundle;
						if(!StartActivity.this.isContextDetached()) {
							bundle = new AssetLocationLoader(StartActivity.this.getApplicationContext(), task).gatherFilterData(false, true);
						}
						else {
							// With a detached context an empty list of the task's resource type is
							// used, which also leaves isListed false.
							bundle = new MenuEntryList(task.getResourceType());
						}
						DebugLog.getInstance().logDebug("SA",
							"02-13-2020-T-11:00am - findLocationInClientDB --- bundle:" + ((bundle != null) ? bundle.toString() : ""));
						if(bundle != null &&
						   bundle.getEntries() != null &&
						   bundle.getEntries().size() > 0)
						{
							DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- retrieved filter list");
							for(MenuEntry dbData : bundle.getEntries()) {
								// Matching compares trimmed data lower-cased with Locale.US and
								// keeps scanning after a hit; for example data "franklin " matches
								// an entry "Franklin".
								if(dbData != null &&
								   dbData.getData() != null &&
								   !"".equals(dbData.getData().trim()) &&
								   dbData.getData().toLowerCase(Locale.US).trim().equals(data.getData().toLowerCase(Locale.US).trim()))
								{
									isListed = true;
								}
							}
						}
					}
					// The result returns through mainHandler.post and then runOnUiThread, with a
					// finishing check before each hop.
					if (StartActivity.this.mainHandler != null &&
						!StartActivity.this.isFinishingOrStopped())
					{
						final boolean inClientList = isListed;
						StartActivity.this.mainHandler.post(new Runnable() {
							@Override
							public void run() {
								if (StartActivity.this.isFinishingOrStopped()) {
									return;
								}
								StartActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// clearProgressUI clears the progress shown before the thread
										// started. An unlisted location is cleared so the startup
										// search below runs without it.
										StartActivity.this.clearProgressUI();
										if(inClientList) {
											DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- in client list");
										}
										else {
											DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - findLocationInClientDB --- NOT in client list");
											LocationUtils.storeLocationFromStrings(StartActivity.this, "", "");
										}
										// The launch search runs as a startup search whether or
										// not the location was listed.
										StartActivity.this.getSearchWorker(VosApi.createLaunchSearchRequest(StartActivity.this), true);
									}
								});
							}
						});
					}
				}
			}).start();
		}
		else {
			getSearchWorker(VosApi.createLaunchSearchRequest(this), true);
		}
	}

	/**
	 * Gather previous searches locally.
	 *
	 * @param items searches to show along with the local ones.
	 */
	private void gatherPreviousSearchesLocal(final ArrayList<TextContent> items) {
		// Merges the given searches with locally stored rows from DatabaseFacade.appendJobRows on
		// a background thread, then opens history module 18 with them and search deletion enabled.
		// A null items list, as onDimensionsChanged(6) passes for a signed-out user, shows only
		// local rows.
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - gatherPreviousSearchesLocal --- START");
		onStateChanged(true, false, "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (StartActivity.this.isFinishingOrStopped() ||
					StartActivity.this.mainHandler == null)
				{
					return;
				}
				ArrayList<TextContent> list = new ArrayList<>();
				if(items != null &&
				   items.size() > 0)
				{
					list.addAll(items);
				}
				if(StartActivity.this.isContextDetached()) {
					return;
				}
				DatabaseFacade.appendJobRows(StartActivity.this.getApplicationContext(), list);
				final SearchItemList history = new SearchItemList(list);
				StartActivity.this.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						StartActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Progress is cleared even when the module is then skipped because
								// the activity is closing.
								StartActivity.this.clearProgressUI();
								if (StartActivity.this.isFinishingOrStopped()) {
									return;
								}
								if(history.getItems() != null) {
									DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - run runOnUiThread r:" + history.toString());
									Bundle bundle = new Bundle();
									bundle.putInt("header_height", ViewFactory.getViewHeight(StartActivity.this, ViewIds.header));
									bundle.putSerializable("system_query_history", new SearchItemList(history.getItems()));
									bundle.putBoolean("bUseDeleteSearches", true);
									StartActivity.this.addModule(18, bundle);
								}
							}
						});
					}
				});
			}
		}).start();
	}

	/**
	 * Generate Jobs Notification.
	 */
	private void generateJobsNotification() {
		// Builds the bundle for notice module 16 from the session search result: job count, summed
		// positions and a height for the notice area, then the header height. The labeled block
		// measure lets each height case break out to the shared tail that adds header_height and
		// the module. It does nothing unless isActive is set and the activity is not finishing or
		// stopped.
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - generateJobsNotification --- START");
		if(!isActive ||
		   isFinishingOrStopped())
		{
			return;
		}
		Bundle bundle = new Bundle();
		JobSearchResponse response = AppSession.getInstance().getSearchResult();
		// The key starts as "positions", so the no-results branch writes positions 0 and jobsCount
		// 0; with results it switches to "disclaimerHeight".
		String heightKey = "positions";
		int height = 0;
		measure: {
			if(response != null &&
			   AppSession.getInstance().getSearchResult().getResults() != null &&
			   AppSession.getInstance().getSearchResult().getResults().size() > 0)
			{
				int positionCount = 0;
				for(JobPosting job : AppSession.getInstance().getSearchResult().getResults()) {
					if(job != null) {
						// positionCount sums getPositions over non-null jobs: jobs with 2, 1 and 5
						// positions give 8 while jobsCount is 3; null entries still count in the
						// size.
						positionCount += job.getPositions();
					}
				}
				bundle.putInt("jobsCount", AppSession.getInstance().getSearchResult().getResults().size());
				bundle.putInt("positions", positionCount);
				int viewState = AppSession.getInstance().getViewState();
				heightKey = "disclaimerHeight";
				// View states 0 to 3 size the notice from screen height H and header height h:
				// states 0 and 1 give H - H/3 - h, state 2 gives H - h, state 3 gives H/3 - h.
				// With H 1920 and h 168 that is 1112, 1752 and 472. Null metrics or H of 0 write
				// 0.
				if(viewState >= 0 &&
				   AppSession.getInstance().getViewState() <= 3)
				{
					DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(this);
					if(metrics != null &&
					   metrics.heightPixels > 0)
					{
						DebugLog.getInstance().logDebug("SA",
							"02-13-2020-T-11:00am - generateJobsNotification ---- use metrics based on view state");
						int state = AppSession.getInstance().getViewState();
						if(state == 0 ||
						   state == 1)
						{
							int heightPixels = metrics.heightPixels;
							bundle.putInt("disclaimerHeight", heightPixels - heightPixels / 3 - ViewFactory.getViewHeight(this, ViewIds.header));
						}
						else if(state == 2) {
							bundle.putInt("disclaimerHeight", metrics.heightPixels - ViewFactory.getViewHeight(this, ViewIds.header));
						}
						else if(state == 3) {
							bundle.putInt("disclaimerHeight", metrics.heightPixels / 3 - ViewFactory.getViewHeight(this, ViewIds.header));
						}
						else {
							DebugLog.getInstance().logDebug("SA",
								"02-13-2020-T-11:00am - generateJobsNotification ---- something went wrong with the assignment to the bundle");
						}
					}
					else {
						DebugLog.getInstance().logDebug("SA",
							"02-13-2020-T-11:00am - generateJobsNotification ---- use metrics based on view state resulted in 0");
						bundle.putInt(heightKey, height);
					}
				}
				else if(!hasModule("SearchResultListFG") ||
						!hasModule("SearchResultMapFG"))
				{
					// Other view states need both the result list and result map screens; without
					// either one the height is 0.
					DebugLog.getInstance().logDebug("SA",
						"02-13-2020-T-11:00am - generateJobsNotification ---- no dimensions to analyze or parse");
					bundle.putInt(heightKey, height);
				}
				else {
					// A measured list view height above 0 wins outright; the view reports 0 until
					// it has been laid out.
					Fragment searchResultList = (SearchResultListFragment) getSupportFragmentManager().findFragmentByTag("SearchResultListFG");
					Fragment searchResultMap = (SearchResultMapFragment) getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
					if(searchResultList != null &&
					   searchResultList.getView() != null &&
					   searchResultList.getView().getHeight() > 0)
					{
						DebugLog.getInstance().logDebug("SA",
							"02-13-2020-T-11:00am - generateJobsNotification ---- fragment height of searchResultList will determine disclaimerHeight");
						bundle.putInt("disclaimerHeight", searchResultList.getView().getHeight());
						break measure;
					}
					// Otherwise the height comes from layout params: a map view that is not GONE
					// and contains the list container decides first, then the list container's own
					// params.
					DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(this);
					int listHeight;
					if(searchResultMap != null &&
					   searchResultMap.getView() != null)
					{
						View mapView = searchResultMap.getView();
						if(mapView.findViewById(ViewIds.listContainer) != null &&
						   searchResultMap.getView().getLayoutParams() != null &&
						   searchResultMap.getView().getVisibility() != View.GONE)
						{
							int mapHeight = ((RelativeLayout.LayoutParams) searchResultMap.getView().getLayoutParams()).height;
							// A map with MATCH_PARENT height defers to the list container:
							// MATCH_PARENT there gives the full screen height, a fixed list height
							// is used as it is, and missing list params give 0.
							if(mapHeight == RelativeLayout.LayoutParams.MATCH_PARENT) {
								if(searchResultList != null &&
								   searchResultList.getView() != null &&
								   searchResultList.getView().findViewById(ViewIds.listContainer) != null &&
								   searchResultList.getView().findViewById(ViewIds.listContainer).getLayoutParams() != null)
								{
									listHeight = ((RelativeLayout.LayoutParams) searchResultList.getView()
										.findViewById(ViewIds.listContainer).getLayoutParams()).height;
									if(listHeight == RelativeLayout.LayoutParams.MATCH_PARENT) {
										DebugLog.getInstance().logDebug("SA",
											"02-13-2020-T-11:00am - generateJobsNotification ---- MATCH_PARENT, use metrics height pixels value");
										if(metrics != null) {
											height = metrics.heightPixels;
										}
										bundle.putInt(heightKey, height);
										break measure;
									}
									DebugLog.getInstance().logDebug("SA",
										"02-13-2020-T-11:00am - generateJobsNotification ---- map layout parameter is MATCH_PARENT, using list height");
									bundle.putInt("disclaimerHeight", listHeight);
									break measure;
								}
								DebugLog.getInstance().logDebug("SA",
									"02-13-2020-T-11:00am - generateJobsNotification ---- metric determination resulted in 0");
								bundle.putInt(heightKey, height);
								break measure;
							}
							// A fixed map height is subtracted from the screen height: H 1920 and
							// map height 600 give 1320, while H of 0 keeps height 0.
							DebugLog.getInstance().logDebug("SA",
								"02-13-2020-T-11:00am - generateJobsNotification ---- metrics subtract mapHeight");
							int heightPixels = metrics.heightPixels;
							if(heightPixels > 0) {
								height = heightPixels - mapHeight;
							}
							bundle.putInt(heightKey, height);
							break measure;
						}
					}
					// Fallback when the map did not decide: a fixed list container height is used
					// directly, MATCH_PARENT uses the screen height, and missing params give 0.
					if(searchResultList != null &&
					   searchResultList.getView() != null &&
					   searchResultList.getView().findViewById(ViewIds.listContainer) != null &&
					   searchResultList.getView().findViewById(ViewIds.listContainer).getLayoutParams() != null)
					{
						listHeight = ((RelativeLayout.LayoutParams) searchResultList.getView()
							.findViewById(ViewIds.listContainer).getLayoutParams()).height;
						if(listHeight != RelativeLayout.LayoutParams.MATCH_PARENT) {
							DebugLog.getInstance().logDebug("SA",
								"02-13-2020-T-11:00am - generateJobsNotification ---- fragment height of searchResultList is not MATCH_PARENT");
							bundle.putInt("disclaimerHeight", listHeight);
						}
						else {
							DebugLog.getInstance().logDebug("SA",
								"02-13-2020-T-11:00am - generateJobsNotification ---- fragment height of searchResultList is MATCH_PARENT");
							if(metrics != null) {
								height = metrics.heightPixels;
							}
							bundle.putInt(heightKey, height);
						}
					}
					else {
						DebugLog.getInstance().logDebug("SA",
							"02-13-2020-T-11:00am - generateJobsNotification ---- layout params resulted in 0 condition");
						bundle.putInt(heightKey, height);
					}
				}
			}
			else {
				bundle.putInt("jobsCount", 0);
				bundle.putInt(heightKey, height);
			}
		}
		// Every height case reaches here through break measure or the end of the block, so module
		// 16 always gets header_height.
		bundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
		addModule(16, bundle);
	}

	/**
	 * Generate Session Support Dialog for Services Connection.
	 *
	 * @param mode 10 for an expired session, 11 for an existing session.
	 */
	private void generateSessionSupportDialog(int mode) {
		// Mode 10 builds the expired-session dialog and mode 11 the existing-session dialog; any
		// other mode shows nothing. Each kind has its own field, and the previous instance of that
		// kind is dismissed before the new one replaces it.
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - generateSessionSupportDialog --- START");
		if (isFinishingOrStopped()) {
			return;
		}
		BaseDialog dialog;
		if(mode == 10) {
			dismissDialog(expiredSessionDialog);
			SingleActionDialog expiredDialog = new SingleActionDialog(this, new SingleActionDialog.SingleActionListener() {
				@Override
				public void onConfirm() {
					// Confirming an expired session runs the full sign-out reset of
					// onDimensionsChanged(0, 1).
					StartActivity.this.onDimensionsChanged(0, 1);
				}
			});
			dialog = expiredDialog;
			expiredSessionDialog = expiredDialog;
		}
		else {
			if(mode != 11) {
				return;
			}
			dismissDialog(existingSessionDialog);
			SimpleConfirmDialog existingDialog = new SimpleConfirmDialog(this, new SimpleConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirm() {
					// Confirming the existing session calls onPageLoaded with request 0 and no
					// coordinates, the same call applyAddressDetail makes for invalid coordinates.
					StartActivity.this.onPageLoaded(0, null);
				}
			});
			dialog = existingDialog;
			existingSessionDialog = existingDialog;
		}
		dialog.show();
	}

	/**
	 * Get the references for system apply and auth data for job details.
	 *
	 * @param header the header.
	 */
	private void getJobHeaderDetail(final JobPosting header) {
		// Needs a header with source and id and a non-blank id. The id is saved as the last job
		// detail preference, the apply-detail task runs on the thread pool executor so it can
		// overlap other tasks, and the job is saved as recently viewed on a separate thread.
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - getJobHeaderDetail --- START");
		if(header != null &&
		   header.hasSourceAndId() &&
		   header.getId() != null &&
		   !"".equals(header.getId().trim()))
		{
			ResourceHelper.SessionPrefs.setStringByResId(this, StringIds.lastJobDetailUrl, header.getId());
			new JobDetailTask(new JobHeaderCallback(this))
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new BaseHttpRequest[]{VosApi.createJobApplyRequest2(this, header)});
			// The stored-credentials flag is read on the calling thread and handed to the thread
			// that saves the recently viewed job.
			final boolean storedCredentials = ResourceHelper.SessionPrefs.hasStoredCredentials(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					if(StartActivity.this.isContextDetached()) {
						return;
					}
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - getJobHeaderDetail --- run --- saveRecentUserAction");
					DatabaseFacade.saveRecentlyViewedJob(StartActivity.this.getApplicationContext(), header, storedCredentials);
				}
			}).start();
		}
	}

	/**
	 * Local details task controller.
	 */
	private void getLocalDetailWorker() {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - GLDW getLocalDetailWorker --- START --- vosJobDetail:"
			+ (AppSession.getInstance().getJobDetail() != null ? (Object) AppSession.getInstance().getJobDetail() : ""));
		// The event is logged even when there is no session job detail, in which case nothing is
		// saved. FavoriteSaveTask gets the session detail, not any header the caller held.
		onResult(true, "|getLocalDetails");
		if(AppSession.getInstance().getJobDetail() != null) {
			JobListing detail = AppSession.getInstance().getJobDetail();
			new Thread(new FavoriteSaveTask(this, detail)).start();
		}
	}

	/**
	 * Get Quick Registration data.
	 *
	 * @param loadUi if the UI should be loaded after data is retrieved.
	 */
	private void getQuickRegData(boolean loadUi) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - getQuickRegData --- START");
		// With local quick registration data, SessionResetRunnable refreshes from it after
		// onStateChanged(true, ...); otherwise QuickRegRequest fetches it with a post list request
		// built with 1. Both run on new threads and receive loadUi.
		if(AppSettings.getInstance().hasLocalQuickRegData()) {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - getQuickRegData --- need a refresh from local data");
			onStateChanged(true, false, "");
			new Thread(new SessionResetRunnable(this, loadUi)).start();
		}
		else {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - getQuickRegData --- need a refresh");
			HttpRequestBase request = VosApi.createPostListRequest(this, 1);
			new Thread(new QuickRegRequest(this, request, loadUi)).start();
		}
	}

	/**
	 * Controls registered user data and what to load from the web.
	 *
	 * @param which id of which type of saved item to be loaded.
	 */
	private void getRegisteredUserData(int which) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - GRUD --- which:" + which);
		// Picks the fetch by code: 6 loads previous searches through UserConnectionTask, 7 loads
		// recently viewed jobs, and every other code, 5 included, loads favorites; both job lists
		// use JobSearchTask2 with different callbacks. The code is also passed to each request
		// builder.
		if(which == 6) {
			onResult(true, "|getPreviousSearches");
			HttpRequestBase request = VosApi.createPreviousSearchesRequest(this, which);
			DebugLog.getInstance().logDebug("SAct", "GRUD --- request:" + request.toString());
			new UserConnectionTask(new DetailCallback(this)).execute(new HttpRequestBase[]{request});
		}
		else if(which == 7) {
			onResult(true, "|getRecentlyViewed");
			new JobSearchTask2(new ItemCallback(this)).execute(new SearchRequest[]{VosApi.createFavoriteJobsRequest(this, which)});
		}
		else {
			onResult(true, "|getFavorites");
			new JobSearchTask2(new DataCallback(this)).execute(new SearchRequest[]{VosApi.createFavoriteJobsRequest(this, which)});
		}
	}

	/**
	 * Run a job search.
	 *
	 * @param request   search request.
	 * @param onStartup if the search runs on startup.
	 */
	private void getSearchWorker(SearchRequest request, boolean onStartup) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - getSearchWorker --- START -- r:" + ((request != null) ? request.toString() : ""));
		// A null request is ignored. Startup searches go through runStartupSearch with their own
		// callback; user searches first dismiss the employer research and history screens, then
		// run on the thread pool executor.
		if(request == null) {
			return;
		}
		if(onStartup) {
			runStartupSearch(request);
		}
		else {
			onDismissFragment("EmployerResearchFG");
			onDismissFragment("ResultHistoryFG");
			new JobSearchTask(new RecordCallback(this))
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new SearchRequest[]{request});
		}
	}

	/**
	 * Get jobs for supported start up actions.
	 */
	private void getStartupJobs() {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - getStartupJobs --- START");
		// A stored, non-default location starts a search through onPageLoaded(3) only when the
		// session coordinates are valid; invalid ones start nothing here. Without a location, or
		// with the default one, applyAddressDetail decides. servicesStartup runs after either
		// branch.
		if(LocationUtils.hasLocationData() &&
		   !LocationUtils.isDefaultLocation(this))
		{
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - getStartupJobs --- Has a location and it is not the default --- validate and then Go ahead and search if applicable");
			if(LocationUtils.isValid(AppSession.getInstance().getCoordinates())) {
				onPageLoaded(3, AppSession.getInstance().getCoordinates());
			}
		}
		else {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - getStartupJobs --- no location OR default location");
			applyAddressDetail();
		}
		servicesStartup();
	}

	/**
	 * Show Sign In for Apply Url.
	 */
	private void showSignInForApplyUrl() {
		// Replaces any current dialog with message 37 and a sign-in button; onStateChanged(false,
		// ...) runs before the dialog is shown.
		dismissDialog(currentDialog);
		if (isFinishingOrStopped()) {
			return;
		}
		onResult(true, "|signInToViewApplyURL");
		onStateChanged(false, false, "");
		AlertDialog.Builder builder = new MessageBuilder(this, 37);
		builder.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.signInLabel),
			new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Sign-in goes through the default login branch of onDimensionsChanged. Stored
					// credentials re-authenticate; otherwise the login module opens.
					StartActivity.this.onDimensionsChanged(0, 0);
					dialog.dismiss();
				}
			}
		);
		currentDialog = builder.show();
	}

	/**
	 * Initiate the session.
	 *
	 * @param loadUi if the startup progress view should be shown.
	 */
	private void initSession(boolean loadUi) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - initSession --- START");
		// taskStates is recreated with six false flags only when null; onCreate normally sets it
		// already.
		if(taskStates == null) {
			taskStates = new boolean[]{false, false, false, false, false, false};
		}
		int progressId = ViewIds.startupProgress;
		if(findViewById(progressId) != null) {
			findViewById(progressId).setVisibility(loadUi ? View.VISIBLE : View.INVISIBLE);
		}
		System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01D");
		// Web view session state is cleared and session states 13 and 15 are requested on every
		// call, before the rooted check.
		WebViewUtils.clearSessionState(this);
		requestSessionState(13);
		requestSessionState(15);
		// On a rooted device isRootedDevice shows error 120 and the activity finishes 5000 ms
		// later; no other session branch runs.
		if (isRootedDevice()) {
			System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01E");
			DebugLog.getInstance().logDebug("SA", "initSession --- isRootedDevice");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					StartActivity.this.finish();
				}
			}, 5000L);
		}
		else {
			System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01F");
			// With both start-search flags and an active session the splash is dismissed and the
			// list reset; no login module is added.
			if(AppSession.getInstance().isStartSearch() &&
			   AppSession.getInstance().isStartSearchUpdates() &&
			   ResourceHelper.SessionPrefs.hasActiveSession(this))
			{
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - initSession --- no conditions were met, continue with app");
				onDismissFragment(SplashFragment.class.getName());
				Account roles = ResourceHelper.SessionPrefs.getUserInfo(this);
				// The message badge is hidden unless the account has role 1 and the message center
				// is enabled.
				if(roles == null ||
				   !roles.hasRole(1) ||
				   !AppSettings.getInstance().isMessageCenterEnabled())
				{
					setViewVisibility(ViewIds.messageBadge, View.GONE);
				}
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - initSession --- reset jobs in list");
				updateListUI(8, "", true);
				// Without login enabled, only role-2 accounts skip the 503 connection error
				// dialog.
				if(!loginEnabled &&
				   (roles == null || !roles.hasRole(2)))
				{
					showConnectionErrorDialog(503, false);
				}
			}
			else {
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - initSession --- a configuration condition was met");
				updateListUI(8, "", false);
				Bundle bundle = new Bundle();
				if(!isFirstStart &&
				   AppSettings.getInstance().getConfigurationState() != 0)
				{
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - initSession --- isConfigured");
					if(!hasModule(SplashFragment.class.getName())) {
						System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01G");
						DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - initSession --- generated login screen, access remember me if applicable");
						bundle.putBoolean("bMenuSignIn", true);
						bundle.putBoolean("bLoginHelp", true);
						bundle.putBoolean("bHideCopyright", true);
						bundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
						addModule(0, bundle);
						ResourceHelper.SessionPrefs.clearUserDetails(this);
						showOfflineAuth(false);
					}
				}
				else {
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - initSession --- configured false and first start is true");
					bundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
					addModule(0, bundle);
					isFirstStart = false;
					showOfflineAuth(true);
				}
			}
		}
		// A VISIBLE progress view ends GONE; with loadUi false it was set INVISIBLE and stays that
		// way.
		if(findViewById(progressId) != null &&
		   findViewById(progressId).getVisibility() == View.VISIBLE)
		{
			findViewById(progressId).setVisibility(View.GONE);
		}
	}

	/**
	 * Initialize Session for Quick Reg.
	 */
	private void initializeSessionForQuickReg() {
		// The splash request uses empty key and sign; LoginTask mode 1 sends it with the quick
		// registration callback.
		RegistrationRequest request = VosApi.createSplashRequest(this, "", "");
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - initializeSessionForQuickReg --- data:" + ((request != null) ? request.toString() : ""));
		new LoginTask(1, new QuickRegSessionCallback(this)).execute(new RegistrationRequest[]{request});
	}

	/**
	 * Determine rooted state and alert the user if the device is rooted.
	 *
	 * @return if the device is rooted.
	 */
	private boolean isRootedDevice() {
		// Besides returning the state, a rooted result logs an event and shows error 120.
		boolean rootedState = RootDetector.isRooted(this);
		DebugLog.getInstance().logDebug("SA", "isRootedDeviceResult --- isRootedDevice: " + rootedState);
		if (rootedState) {
			onResult(true, "|isRootedDevice");
			showErrorDialog(120);
		}
		return rootedState;
	}

	/**
	 * Loading state of the result screens: 1 when results were taken, 0 when the response ended
	 * the flow. Either way the start-up progress is done.
	 *
	 * @param state the loading state.
	 */
	private void setLoadingState(int state) {
		// The state value only reaches the log line; both values hide the startup progress view.
		DebugLog.getInstance().logDebug("SA", "setLoadingState --- state:" + state);
		setViewVisibility(ViewIds.startupProgress, View.GONE);
	}

	/**
	 * The web apply page reported the application done: the marked job is marked as applied on
	 * the server (PUT jobs/{source}/{id}/application), as mark-to-apply does.
	 */
	private void markJobComplete() {
		// Reads the marked job from the session; onDialogEventResult(10), its caller here, checks
		// that it is non-null and that marking is enabled.
		new ExternalMarkTask().execute(new SourcedIdRequest[]{VosApi.createJobDetailRequest(this, AppSession.getInstance().getMarkedJob())});
	}

	/**
	 * Monitor posts for the user queue.
	 */
	private void monitorPosts() {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - monitorPosts --- START");
		// Runs on the thread pool executor with the request from
		// VosApi.createPostMonitoringRequest.
		new PostMonitoringTask(new SyncCallback(this))
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new HttpRequestBase[]{VosApi.createPostMonitoringRequest(this)});
	}

	/**
	 * Moves the initialization to the next quick reg path.
	 */
	final void moveToNextQuickReg() {
		DebugLog.getInstance().logDebug("SA", "moveToNextQuickReg --- START");
		// onStateChanged(true, ...) runs first. A valid stored stub that QuickRegHelper.load
		// accepts opens the quick registration screen; otherwise new data is fetched with loadUi
		// true, but only when field intake or quick registration on launch is active.
		onStateChanged(true, false, "");
		if(ResourceHelper.SessionPrefs.hasValidQuickRegStub(this) &&
		   QuickRegHelper.load(this))
		{
			DebugLog.getInstance().logDebug("SA", "moveToNextQuickReg --- showQuickRegUI");
			IntentLauncher.showQuickReg(this, ViewFactory.getViewHeight(this, ViewIds.header));
		}
		else {
			DebugLog.getInstance().logDebug("SA", "moveToNextQuickReg --- no data stored in preferences");
			if(AppSettings.getInstance().isFieldIntakeActive() ||
			   AppSettings.getInstance().isUseQuickRegOnLaunch())
			{
				getQuickRegData(true);
			}
		}
	}

	/**
	 * Handle parsing of job detail response.
	 *
	 * @param response response.
	 * @return if the response ended the flow.
	 */
	private boolean parseDetailResponse(SearchResultsResponse response) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - parseDetailResponse --- r:" +
			((response != null) ? response.toString() : ""));
		int noticeCode;
		// Returns true only for maintenance, app expiry, and 401 or 404, which call stopSession.
		// Every other case returns false: 400 and 5xx other than 503 show notice 2, 503 shows
		// notice 4, a null response or HTTP response shows notice 13, and codes below 500 such as
		// 200 show nothing, so callers still check for 200 themselves.
		if(response != null &&
		   response.getBaseHttpResponse() != null)
		{
			if(response.isAppMaintenance()) {
				// Maintenance text comes from the response when non-blank, else from resources;
				// the third onNavigate argument is false here and true for expiry below.
				onNavigate(
					response.getMessage() != null && !"".equals(response.getMessage().trim())
						? response.getMessage()
						: ResourceHelper.getSafeString(this, StringIds.maintenanceMessage),
					ResourceHelper.getSafeString(this, StringIds.contactLabel) + " " + ResourceHelper.getSafeString(this, StringIds.supportLabel),
					false,
					true);
				return true;
			}
			if(response.getBaseHttpResponse().isAppExpired()) {
				onNavigate(
					ResourceHelper.getSafeString(this, StringIds.appExpiredMessage),
					ResourceHelper.getSafeString(this, StringIds.contactLabel) + " " + ResourceHelper.getSafeString(this, StringIds.supportLabel),
					true,
					true);
				return true;
			}
			if(response.getBaseHttpResponse().getResponseCode() == 401 ||
			   response.getBaseHttpResponse().getResponseCode() == 404)
			{
				stopSession();
				return true;
			}
			if(response.getBaseHttpResponse().getResponseCode() == 400) {
				showErrorDialog(2);
				return false;
			}
			if(response.getBaseHttpResponse().getResponseCode() != 503) {
				if(response.getBaseHttpResponse().getResponseCode() < 500) {
					return false;
				}
				showErrorDialog(2);
				return false;
			}
			noticeCode = 4;
		}
		else {
			noticeCode = 13;
		}
		showErrorDialog(noticeCode);
		return false;
	}

	/**
	 * Preserve history with the search.
	 *
	 * @param request request.
	 */
	private void preserveSearchRequest(final SearchRequest request) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - preserveSearchRequest --- START");
		// Saves on a background thread; a detached context skips the save, and any exception is
		// printed and dropped without telling the user.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if(StartActivity.this.isContextDetached()) {
						return;
					}
					DatabaseFacade.saveSearchRequest(StartActivity.this.getApplicationContext(), request);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Process monitored posts.
	 *
	 * @param removeJobs if removed posts should be cleared, otherwise the recently viewed list is shown.
	 */
	private void processPosts(boolean removeJobs) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - processPosts --- START");
		// Remove collects removed posts from the session's monitored list and sends each to
		// clearSystemJobHeader with code 41, which acts only for a signed-in user. View, with
		// removeJobs false, requests saved jobs with code 5.
		onResult(true, "|processPosts");
		if(removeJobs &&
		   AppSession.getInstance().getMonitoredPosts() != null &&
		   AppSession.getInstance().getMonitoredPosts().size() > 0)
		{
			ArrayList headers = new ArrayList<>();
			for(JobPost event : AppSession.getInstance().getMonitoredPosts()) {
				// Only removed events (type 1 or described as removed) with a non-empty id and a
				// non-blank title are collected for removal.
				if(event != null &&
				   event.getId() != null &&
				   !"".equals(event.getId()) &&
				   event.getJobTitle() != null &&
				   !"".equals(event.getJobTitle().trim()) &&
				   (event.getPostStatus() == 1 ||
					event.getPostStatusDesc() != null && "removed".equals(event.getPostStatusDesc().toLowerCase(Locale.US).trim())))
				{
					headers.add(event.toPostModel());
				}
			}
			if(headers.size() > 0) {
				DebugLog.getInstance().logInfo("SA", "processPosts --- has daT");
				for(JobPosting header : (ArrayList<JobPosting>) headers) {
					clearSystemJobHeader(41, header);
				}
			}
		}
		else if(!removeJobs) {
			// removeJobs true with a null or empty monitored list matches neither branch and does
			// nothing.
			getRegisteredUserData(5);
		}
	}

	/**
	 * Store the job count in the local database.
	 *
	 * @param record job count record.
	 */
	private void pushCountToDB(final ScanSummary record) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - pushCountToDB --- START");
		// Same background-save pattern as preserveSearchRequest, for the job count record.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if(StartActivity.this.isContextDetached()) {
						return;
					}
					DatabaseFacade.saveJobCount(StartActivity.this.getApplicationContext(), record);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Route the flow.
	 */
	private void routeStartupFlow() {
		// With offline mode enabled, role 3 completes the login session at once and role 2 also
		// asks about offline mode; role 3 is checked first. Everything else goes through callHome.
		Account roles = ResourceHelper.SessionPrefs.getUserInfo(this);
		if(AppSettings.getInstance().isOfflineModeEnabled() &&
		   roles != null &&
		   roles.hasRole(3))
		{
			completeLoginSession(false);
		}
		else if(AppSettings.getInstance().isOfflineModeEnabled() &&
				roles != null &&
				roles.hasRole(2))
		{
			completeLoginSession(false);
			askAboutOfflineMode();
		}
		else {
			callHome();
		}
	}

	/**
	 * Restart session flow.
	 *
	 * @param expired if the session is known to be expired.
	 */
	private void restartSession(boolean expired) {
		// isActive is set before anything else, so a later onStart treats the activity as active.
		isActive = true;
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - restartSession --- START");
		// An expired session also resets AppSession. Expired or preference-expired sessions clear
		// user details, the configuration, authentication and startup flags, and set isFirstStart
		// so initSession takes its first-start branch.
		if(expired) {
			AppSession.getInstance().resetSession(true, true);
		}
		if(expired ||
		   ResourceHelper.SessionPrefs.isSessionExpired(this))
		{
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - restartSession --- isExpired");
			ResourceHelper.SessionPrefs.clearUserDetails(this);
			AppSettings.getInstance().setConfigured(false);
			AppSettings.getInstance().setAuthenticated(false);
			AppSession.getInstance().setStartupSearchDone(false).setPreviousSearchesRequested(false);
			isFirstStart = true;
		}
		initSession(true);
	}

	/**
	 * Run the search.
	 *
	 * @param request search data.
	 */
	private void runStartupSearch(SearchRequest request) {
		DebugLog.getInstance().logDebug("SA",
			"02-13-2020-T-11:00am - runStartupSearch ---- START, data:" +
				((request != null) ? request.toString() : ""));
		// Uses StatusCallback, unlike the user search path in getSearchWorker, and runs on the
		// thread pool executor.
		new JobSearchTask(new StatusCallback(this))
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new SearchRequest[]{request});
	}

	/**
	 * Post service startup processing - settings and access points are adjusted accordingly.
	 */
	private void servicesStartup() {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - servicesStartup --- START");
		// The login screen shows its message (28) and progress bar (18) before any startup data is requested.
		updateLoginUI(28);
		updateLoginUI(18);
		// Signed-in users fetch their server favorites with code 5; applySessionResourceResult,
		// which stores favorite ids, also ends in findLocationInClientDB. Signed-out users go
		// straight to the location lookup.
		if(ResourceHelper.SessionPrefs.isUserLoggedIn(this)) {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - servicesStartup --- get registered favorites");
			new JobSearchTask2(new ItemCallback2(this)).execute(new SearchRequest[]{VosApi.createFavoriteJobsRequest(this, 5)});
		}
		else {
			findLocationInClientDB();
		}
		// Previous searches load on a background thread when enabled; otherwise task flag 3 is
		// cleared and the login screen gets update 17. Both branches mark previous searches as
		// requested.
		if(AppSettings.getInstance().isPreviousSearchesEnabled()) {
			onResult(true, "|requestPreviousSearchData");
			AppSession.getInstance().setPreviousSearchesRequested(true);
			new Thread(new CardListLoader(this)).start();
		}
		else {
			setTaskState(3, false);
			AppSession.getInstance().setPreviousSearchesRequested(true);
			updateLoginUI(17);
		}
	}

	/**
	 * Update job count.
	 *
	 * @param requests searches to look up counts for.
	 */
	@SuppressLint("InlinedApi")
	final void updateJobCount(List<SearchRequest> requests) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - updateJobCount --- START");
		// VosApi turns the searches into count requests; a null or empty array starts nothing,
		// otherwise UpdateSearchTask runs them on the thread pool executor.
		DefaultSearchRequest[] countRequests = VosApi.createJobSearchRequests(this, requests);
		if(countRequests != null &&
		   countRequests.length != 0)
		{
			new UpdateSearchTask(new ProfileCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, countRequests);
		}
	}

	/**
	 * Update the UI with search results.
	 *
	 * @param response      results.
	 * @param checkPosts    if monitored posts should be checked.
	 * @param centerMap     if the result map should be centered on the current location.
	 */
	private void updateResultsUI(JobSearchResponse response, boolean checkPosts, boolean centerMap) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - updateResultsUI --- START --- vosJobSearchResponse:" + ((response != null) ? response.toString() : ""));
		// The session result is replaced before parsing, so even a failed response becomes the
		// session's search result.
		AppSession.getInstance().setSearchResponse(response);
		if(!parseTaskResponse(response, false, true)) {
			setLoadingState(1);
			// The menu is closed before notice module 16 is built from the session result stored
			// above.
			onDismissFragment("AppMenuFG");
			generateJobsNotification();
			// New pins, then the session's view state (4), which the notice above is sized for.
			onReset2();
			onPerspectiveChange(4);
			if(centerMap &&
			   hasModule("SearchResultMapFG"))
			{
				SearchResultMapFragment map = (SearchResultMapFragment) getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
				if(map != null) {
					// Centering uses the session coordinates with zoom 10, not a position taken
					// from the results.
					map.moveCamera(1, AppSession.getInstance().getCoordinates(), true, 10.0F);
				}
			}
			updateListUI(8, "", true);
			if(response != null &&
			   response.getResults() != null &&
			   response.getResults().size() > 0)
			{
				JobPosting located = null;
				// The first job with nonzero latitude and longitude goes to onPageLoaded(5); a job
				// with latitude or longitude exactly 0 is passed over.
				for(JobPosting job : response.getResults()) {
					if(job != null &&
					   job.getLongitude() != 0.0F &&
					   job.getLatitude() != 0.0F)
					{
						located = job;
						break;
					}
				}
				if(located != null) {
					onPageLoaded(5, new GeoCoordinates(located.getLatitude(), located.getLongitude()));
				}
			}
			// Post monitoring starts only when checkPosts is set, the user is signed in, has
			// favorites, and monitoring is enabled.
			if(checkPosts &&
			   ResourceHelper.SessionPrefs.isUserLoggedIn(this) &&
			   AppSession.getInstance().getFavoriteIds() != null &&
			   AppSession.getInstance().getFavoriteIds().size() > 0 &&
			   AppSettings.getInstance().isPostMonitoringEnabled())
			{
				monitorPosts();
			}
		}
		else {
			setLoadingState(0);
		}
	}

	/**
	 * Apply address details after cache checks on location, may execute changes to launch
	 * sequence.
	 */
	private void applyAddressDetail() {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAddressDetail --- START");
		// While the splash is present, onPageLoaded gets request 2 with valid session coordinates
		// or request 0 with null. Without the splash, the existing-session dialog (mode 11) is
		// shown when that check is enabled; otherwise nothing happens.
		if(hasModule(SplashFragment.class.getName())) {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAddressDetail - AddressDetails --  splash is visible");
			int request;
			GeoCoordinates coordinates;
			if(LocationUtils.isValid(AppSession.getInstance().getCoordinates())) {
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAddressDetail --- coordinates are acceptable");
				request = 2;
				coordinates = AppSession.getInstance().getCoordinates();
			}
			else {
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAddressDetail --- coordinates are a no-go");
				request = 0;
				coordinates = null;
			}
			onPageLoaded(request, coordinates);
		}
		else if(AppSettings.getInstance().isExistingSessionCheckEnabled()) {
			generateSessionSupportDialog(11);
		}
	}

	/**
	 * Apply saved favorites or recently viewed jobs of a registered user.
	 *
	 * @param response the saved jobs.
	 */
	final void applyAltSessionResxResult(JobSearchResponse response) {
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAltSessionResxResult --- getRegisteredUserData --- FAVORITES");
		// Request source 5 marks each non-null job as a favorite system resource, source 7 as a
		// non-favorite system resource; other sources are ignored. An empty result still calls
		// onSystemServicesSelected, with an empty list.
		if(!parseTaskResponse(response, false, false) &&
		   response != null &&
		   response.getRequest() != null)
		{
			ArrayList<JobPosting> jobs = new ArrayList<>();
			if(response.getRequest().getRequestSource() == 5) {
				if(response.getResults() != null &&
				   response.getResults().size() > 0)
				{
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAltSessionResxResult --- getRegisteredUserData --- FAVORITES");
					for(JobPosting job : response.getResults()) {
						if(job == null) {
							continue;
						}
						job.setSystemResource(true);
						job.setFavorite(true);
						jobs.add(job);
					}
				}
				onSystemServicesSelected(5, jobs);
			}
			else if(response.getRequest().getRequestSource() == 7) {
				if(response.getResults() != null &&
				   response.getResults().size() > 0)
				{
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAltSessionResxResult --- getRegisteredUserData--- RECENT");
					for(JobPosting job : response.getResults()) {
						if(job == null) {
							continue;
						}
						job.setSystemResource(true);
						job.setFavorite(false);
						jobs.add(job);
					}
				}
				onSystemServicesSelected(7, jobs);
			}
		}
	}

	/**
	 * Apply result from authentication.
	 *
	 * @param response authentication result from API.
	 */
	final void applyAuthenticationResult(LoginResponse response) {
		// Task flag 1 is cleared before the finishing check, so it resets even when the result is
		// dropped.
		boolean[] states = taskStates;
		if(states != null &&
		   states.length >= 6)
		{
			states[1] = false;
		}
		DebugLog.getInstance().logDebug("SA",
			"02-13-2020-T-11:00am - applyAuthenticationResult --- vosUserLoginResponse:" + ((response != null) ? response.toString() : ""));
		System.out.println("applyAuthenticationResult --- vosUserLoginResponse:" +
			((response != null) ? response.toString() : ""));
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		// A null response shows notice 2; auth ids 0 and 1 show notice 23 before any status check.
		if(response != null) {
			if (response.isAppMaintenance()) {
				System.out.println("AuthLog: vosUserLoginResponse.isAppMaintenance()");
				onNavigate(
					response.getMessage() != null && !"".equals(response.getMessage().trim())
						? response.getMessage()
						: ResourceHelper.getSafeString(this, StringIds.maintenanceMessage),
					ResourceHelper.getSafeString(this, StringIds.contactLabel) + " " + ResourceHelper.getSafeString(this, StringIds.supportLabel),
					false,
					true);
			}
			else if (response.getBaseHttpResponse() != null &&
					 response.getBaseHttpResponse().isAppExpired()) {
				System.out.println("AuthLog: vosUserLoginResponse.getBaseHttpResponse().getAppExpired()");
				onNavigate(
					ResourceHelper.getSafeString(this, StringIds.appExpiredMessage),
					ResourceHelper.getSafeString(this, StringIds.contactLabel) + " " + ResourceHelper.getSafeString(this, StringIds.supportLabel),
					true,
					true);
			}
			else if(response.getAuthId() != 0 && response.getAuthId() != 1) {
				// Check order: maintenance, then expired, then unknown user or wrong password (notice
				// 23), then 401 (retry 401), then 5xx, then a user id.
				if(response.getBaseHttpResponse() == null ||
				   response.getBaseHttpResponse().getResponseCode() != 401)
				{
					// Responses that are not 401: 5xx shows notice 4 for 503 or an exception text
					// containing "interrupt" or "socket" (lower-cased), and notice 2 otherwise.
					// Example: a 500 whose exception mentions a socket timeout shows notice 4.
					if (response.getBaseHttpResponse() != null &&
						response.getBaseHttpResponse().getResponseCode() >= 500)
					{
						DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- GSE");
						if(response.getBaseHttpResponse().getResponseCode() != 503 &&
						   (response.getBaseHttpResponse().getException() == null ||
							!response.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("interrupt")) &&
						   (response.getBaseHttpResponse().getException() == null ||
							!response.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("socket")))
						{
							DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- SLT");
							showErrorDialog(2);
						}
						else {
							DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- STO");
							showErrorDialog(4);
						}
					}
					else {
						// A non-blank session id is the success path; without one the failure
						// codes further down decide.
						if(response.getSid() != null &&
						   !"".equals(response.getSid().trim()))
						{
							DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- has _id");
							onResponseReceived(response);
							// Registered users store their login name as the account name and are
							// saved with type 2, guests with type 1, both stamped with the current
							// time.
							if(response.isRegisteredUser()) {
								DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- is registered");
								System.out.println("AuthLog: applyAuthenticationResult --- is registered");
								if(response.getLoginRequest() != null &&
								   response.getLoginRequest().getUserName() != null &&
								   !"".equals(response.getLoginRequest().getUserName().trim()))
								{
									AppSettings.getInstance().setAccountName(response.getLoginRequest().getUserName());
								}
								DebugLog.getInstance().logDebug("SA",
									"02-13-2020-T-11:00am - applyAuthenticationResult --- user type:" +
									((response.getUserType() != null) ? response.getUserType() : ""));
								ResourceHelper.SessionPrefs.saveUserDetails(this, response, System.currentTimeMillis(), 2);
							}
							else {
								DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- user type:guest");
								System.out.println("AuthLog: applyAuthenticationResult --- user type:guest");
								ResourceHelper.SessionPrefs.saveUserDetails(this, response, System.currentTimeMillis(), 1);
							}
							// User types "e" and "s" are compared lower-cased with Locale.ENGLISH
							// and trimmed.
							boolean isEmployer = response.getUserType() != null &&
								"e".equals(response.getUserType().toLowerCase(Locale.ENGLISH).trim());
							boolean isStaff = response.getUserType() != null &&
								"s".equals(response.getUserType().toLowerCase(Locale.ENGLISH).trim());
							// Type-"s" accounts fetch quick registration data with loadUi false
							// when field intake or quick registration on launch is active and no
							// valid stub is stored.
							if(isStaff) {
								DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- getQuickRegData if needed");
								System.out.println("applyAuthenticationResult --- getQuickRegData if needed");
								if(AppSettings.getInstance().isFieldIntakeActive() ||
								   AppSettings.getInstance().isUseQuickRegOnLaunch())
								{
									DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- isFieldIntakeActive, isUseQuickRegOnLaunch");
									if (!ResourceHelper.SessionPrefs.hasValidQuickRegStub(this)) {
										DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- hasValidQuickRegStub");
										getQuickRegData(false);
									}
								}
							}
							// With both start-search flags set, the mini login is closed and
							// fragment update (1, 19) runs; no callHome is started from here.
							if (AppSession.getInstance().isStartSearch() &&
								AppSession.getInstance().isStartSearchUpdates())
							{
								onDismissFragment("MiniLoginFG");
								updateFragmentUI(1, 19);
							}
							else {
								// Remember-me handling for registered users: no stored credentials
								// opens the login options; stored ones that differ from this login
								// open SaveKeysDialog, whose done step calls callHome; matching
								// ones complete the login session and ask about offline mode for e
								// or s accounts when offline mode is enabled, else callHome.
								RmeCredentials remembered = ResourceHelper.SessionPrefs.getRmeCredentials(this);
								if(response.isRegisteredUser() &&
								   AppSettings.getInstance().isRememberMeEnabled())
								{
									if(remembered == null ||
									   !remembered.hasCredentials())
									{
										DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- no recollection");
										System.out.println("AuthLog: applyAuthenticationResult --- no recollection");
										showLoginOptions(response, isEmployer || isStaff);
									}
									else {
										DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- isRemembered");
										System.out.println("AuthLog: applyAuthenticationResult --- isRemembered");
										String userName = response.getLoginRequest() != null && response.getLoginRequest().getUserName() != null
											? response.getLoginRequest().getUserName() : "";
										String loginKey = response.getLoginRequest() != null && response.getLoginRequest().getPassword() != null
											? response.getLoginRequest().getPassword() : "";
										if(!remembered.matchesCredentials(userName, loginKey)) {
											DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- remembered differently");
											System.out.println("AuthLog: applyAuthenticationResult --- remembered differently");
											if (!isFinishingOrStopped()) {
												dismissDialog(pendingDialog);
												(pendingDialog = new SaveKeysDialog(this, new SaveKeysDialog.OnDoneListener() {
													@Override
													public void onDone() {
														StartActivity.this.callHome();
													}
												}, userName, loginKey, response.getScanCardId())).show();
											}
										}
										else if (AppSettings.getInstance().isOfflineModeEnabled() &&
												 (isEmployer || isStaff))
										{
											completeLoginSession(false);
											askAboutOfflineMode();
										}
										else {
											DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- call home");
											System.out.println("AuthLog: applyAuthenticationResult --- call home");
											callHome();
										}
									}
								}
								else {
									DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- gst ch");
									System.out.println("AuthLog: applyAuthenticationResult --- gst ch");
									callHome();
								}
							}
							// Success returns here, so the trailing updateFragmentUI(5, 25) runs
							// only on the paths that did not succeed.
							updateListUI(8, "", false);
							updateLoginUI(20);
							return;
						}
						if(response.getBaseHttpResponse() == null) {
							DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- bad request");
							showRetryDialog(400);
						}
						else {
							DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- final condition");
							// Failure codes: 2, 4 and 5 show notice 23, 3 shows retry 401, any
							// other shows retry 400.
							int failureCode = response.getAuthId();
							if(failureCode == 0 || failureCode == 1) {
								showRetryDialog(401);
							}
							else if(failureCode == 2) {
								showErrorDialog(23);
							}
							else if(failureCode == 3) {
								showRetryDialog(401);
							}
							else if(failureCode == 4 || failureCode == 5) {
								showErrorDialog(23);
							}
							else {
								showRetryDialog(400);
							}
						}
					}
				}
				else {
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- unauthorized");
					showRetryDialog(401);
				}
			}
			else {
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- WP");
				showErrorDialog(23);
			}
		}
		else {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - applyAuthenticationResult --- no login response");
			showErrorDialog(2);
		}
		updateLoginUI(20);
		updateFragmentUI(5, 25);
	}

	/**
	 * Apply employer research results to the UI.
	 *
	 * @param response research data.
	 */
	final void applyResearchResult(InfoResponse response) {
		clearProgressUI();
		if (isFinishingOrStopped()) {
			return;
		}
		if(!parseTaskResponse(response, false, false) &&
		   response != null &&
		   response.getBaseHttpResponse() != null &&
		   response.getBaseHttpResponse().getResponseCode() == 200)
		{
			// A blank company name shows notice 2; with a name, module 20 opens with the whole
			// response unless an employer research screen is already open.
			if(response.getInfo() != null &&
			   response.getInfo().getCompany() != null &&
			   !"".equals(response.getInfo().getCompany().trim()))
			{
				if(!hasModule("EmployerResearchFG")) {
					Bundle bundle = new Bundle();
					bundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
					bundle.putSerializable("research_target", response);
					addModule(20, bundle);
				}
			}
			else {
				showErrorDialog(2);
			}
		}
	}

	/**
	 * Apply Job Count Result.
	 *
	 * @param result result from job count update.
	 */
	final void applyJobCountResult(final UpdateSearchResponse result) {
		DebugLog.getInstance().logDebug("SA",
			"02-13-2020-T-11:00am - applyJobCountResult r:" + ((result != null) ? result.toString() : ""));
		// Unlike the other result handlers, this one does not call clearProgressUI.
		if(isFinishingOrStopped()) {
			return;
		}
		// Checks run in order: maintenance, expiry, 401 (stopSession), then counts and keys; a
		// result matching none does nothing.
		if(result != null &&
		   result.isAppMaintenance())
		{
			onNavigate(
				result.getMessage() != null && !"".equals(result.getMessage().trim())
					? result.getMessage()
					: ResourceHelper.getSafeString(this, StringIds.maintenanceMessage),
				ResourceHelper.getSafeString(this, StringIds.contactLabel) + " " + ResourceHelper.getSafeString(this, StringIds.supportLabel),
				false,
				true);
		}
		else if(result != null &&
				result.getBaseHttpResponse() != null &&
				result.getBaseHttpResponse().isAppExpired())
		{
			onNavigate(
				ResourceHelper.getSafeString(this, StringIds.appExpiredMessage),
				ResourceHelper.getSafeString(this, StringIds.contactLabel) + " " + ResourceHelper.getSafeString(this, StringIds.supportLabel),
				true,
				true);
		}
		else if(result != null &&
				result.getBaseHttpResponse() != null &&
				result.getBaseHttpResponse().getResponseCode() == 401)
		{
			stopSession();
		}
		else if(result != null &&
				result.getCounts() != null &&
				result.getCounts().size() > 0 &&
				result.getKeys() != null &&
				result.getKeys().size() > 0)
		{
			onResponseReceived(result);
			new Thread(new Runnable() {
				@Override
				public void run() {
					if(StartActivity.this.isContextDetached()) {
						return;
					}
					// Counts and keys are paired by index; each pair with a non-blank key is saved
					// with date format 2, and a failing save is printed while the loop goes on.
					// Example: keys [a, "", c] with counts [4, 5, 6] save a with 4 and c with 6.
					for(int index = 0; index < result.getCounts().size(); index++) {
						if(result.getKeys().get(index) != null &&
						   !"".equals(result.getKeys().get(index).trim()))
						{
							ScanSummary record = new ScanSummary();
							record.setDate(new DateFormatter().format(2));
							record.setKey(result.getKeys().get(index));
							record.setCount(result.getCounts().get(index));
							try {
								DatabaseFacade.saveJobCountAsync(StartActivity.this.getApplicationContext(), record);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Set the job pins of the result map.
	 */
	@Override
	public void onReset2() {
		// Rebuilds the map pins from the session search result when the map screen is present;
		// with no results an empty list is set.
		if(hasModule("SearchResultMapFG")) {
			ArrayList<JobPosting> pins = new ArrayList<>();
			if(AppSession.getInstance().getSearchResult() != null &&
			   AppSession.getInstance().getSearchResult().getResults() != null &&
			   AppSession.getInstance().getSearchResult().getResults().size() > 0)
			{
				for(JobPosting job : AppSession.getInstance().getSearchResult().getResults()) {
					if(job != null) {
						pins.add(job);
					}
				}
			}
			SearchResultMapFragment map = (SearchResultMapFragment) getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");
			if(map != null) {
				map.setResults(pins);
			}
		}
	}

	@Override
	public void onItemAdded(int mode, JobPosting job) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onItemAdded --- START");
		// isSystem false sends modes 41 and 42 to local removal in onItemUpdated.
		onItemUpdated(mode, job, false);
	}

	@Override
	public void onStateChanged(SearchTemplate validation) {
		// An active template with rank 1 to 3 starts a query validation request and closes both
		// search option screens; other ranks only log. An inactive template opens validation
		// module 34 with its rank.
		if(validation == null) {
			return;
		}
		if(validation.isActive()) {
			int type = validation.getRank();
			if(type != 1 && type != 2 && type != 3) {
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - queryValidation --- unsupported");
			}
			else {
				new QueryValidationTask(new AuthResultCallback(this))
					.execute(new HttpRequestBase[]{VosApi.createSearchTypeRequest(this, validation.getRank())});
				onDismissFragment("SmartSearchOptionsFG");
				onDismissFragment("SearchOptionsFG");
			}
		}
		else {
			Bundle bundle = new Bundle();
			bundle.putInt("validation_type", validation.getRank());
			addModule(34, bundle);
		}
	}

	/**
	 * Handle actions launched from the main screens.
	 *
	 * @param mode the mode.
	 * @param data data for the action.
	 */
	@Override
	public void onTextEntered(int mode, String data) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onTextEntered - START mode:" + mode + ", strData:" + ((data != null) ? data : ""));
		// A null data value is ignored for every mode, so the callers here pass an empty string.
		if(data == null) {
			return;
		}
		switch(mode) {
			case 4:
				onResult(true, "|openRegistration");
				IntentLauncher.openRegistration(this, ViewFactory.getViewHeight(this, ViewIds.header));
				break;
			case 5:
				onResult(true, "|openUserSupport");
				IntentLauncher.openUserSupport(this, ViewFactory.getViewHeight(this, ViewIds.header));
				break;
			case 7:
			case 9:
			case 10:
				updateListUI(mode, data, false);
				break;
			case 56:
				// Only role-1 accounts act: a stored card number opens session dialog 8, otherwise
				// service centers are searched with mode 56.
				Account roles = ResourceHelper.SessionPrefs.getUserInfo(this);
				if(roles != null &&
				   roles.hasRole(1))
				{
					if(roles.getCardNumber() != null &&
					   !"".equals(roles.getCardNumber().trim()))
					{
						generateSessionDialog(8);
						return;
					}
					searchServiceCenters(56);
				}
				break;
			case 72:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onTextEntered --- daT:" + data);
				// Non-blank data goes on its own line before the check-hours text.
				String message = (!"".equals(data.trim()) ? data + "\n" : "")
					+ ResourceHelper.getSafeString(this, StringIds.checkHoursMessage);
				onResult(true, "|checkHours");
				dismissDialog(currentDialog);
				if (isFinishingOrStopped()) {
					return;
				}
				currentDialog = new MessageBuilder(this, 72, message, false).show();
				break;
			case 200:
				// the salary dialog's Apply: the session's salary range goes to the server (PUT salary-input)
				updateSystemEntries(true);
				break;
			case 411:
				// With quick registration on launch, 411 clears saved user details and starts a
				// quick registration session; otherwise it re-enters as mode 101, which opens
				// registration.
				if(AppSettings.getInstance().isUseQuickRegOnLaunch()) {
					ResourceHelper.SessionPrefs.clearUserDetails(this);
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onTextEntered --- 2 initializeSessionForQuickReg");
					initializeSessionForQuickReg();
					return;
				}
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onTextEntered --- no quick registration on launch");
				onTextEntered(101, "");
				break;
			case 53:
			case 54:
				// With cached service centers, centers whose code equals the saved center's
				// trimmed code ignoring case are pinned and all others unpinned before display;
				// without a valid saved selection the pins stay as they are. With no cache the
				// centers are searched.
				if(AppSession.getInstance().getServiceCenters() != null &&
				   AppSession.getInstance().getServiceCenters().getCenters() != null &&
				   AppSession.getInstance().getServiceCenters().getCenters().size() > 0)
				{
					Office selected = ResourceHelper.SessionPrefs.getSelectedCenter(this);
					if(selected != null &&
					   selected.getCode() != null &&
					   !"".equals(selected.getCode().trim()))
					{
						for(Office center : AppSession.getInstance().getServiceCenters().getCenters()) {
							if(center == null) {
								continue;
							}
							if(center.getCode() != null &&
							   !"".equals(center.getCode().trim()))
							{
								center.setPinned(center.getCode().equalsIgnoreCase(selected.getCode().trim()));
								continue;
							}
							center.setPinned(false);
						}
					}
					displayServiceCenters();
					return;
				}
				searchServiceCenters(mode);
				break;
			case 99:
				if(hasModule("AppFeedbackFG")) {
					onDismissFragment("AppFeedbackFG");
				}
				break;
			case 100:
				generateSessionDialog(0);
				break;
			case 101:
				onDialogIntentRequest(4);
				break;
			default:
				break;
		}
	}

	@Override
	public void stopSession() {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onBackPressed2 --- START");
		// Ending the session is left to the expired-session dialog's confirm action.
		generateSessionSupportDialog(10);
	}

	@Override
	public void onPerspectiveChange(int index) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onIndexChanged --- TOP");
		// Perspective 3 refreshes the map pins before the inherited change runs.
		if(index == 3) {
			onReset2();
		}
		super.onPerspectiveChange(index);
	}

	/**
	 * Handle a selected service center.
	 *
	 * @param mode      request mode.
	 * @param center    service center.
	 * @param notifyUi  if the dashboard should be updated.
	 */
	@Override
	public void onItemSelected(int mode, Office center, boolean notifyUi) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onItemSelected --- header:" + ((center != null) ? center.toString() : ""));
		// Only mode 50 with a non-blank code acts: the center is saved, cached centers are pinned
		// where the trimmed codes match ignoring case, and update (1, 18) runs when notifyUi is
		// set.
		if(center != null &&
		   center.getCode() != null &&
		   !"".equals(center.getCode().trim()) &&
		   mode == 50)
		{
			ResourceHelper.SessionPrefs.saveSelectedCenter(this, center);
			if(AppSession.getInstance().getServiceCenters() != null &&
			   AppSession.getInstance().getServiceCenters().getCenters() != null &&
			   AppSession.getInstance().getServiceCenters().getCenters().size() > 0 &&
			   center.getCode() != null &&
			   !"".equals(center.getCode().trim()))
			{
				for(Office item : AppSession.getInstance().getServiceCenters().getCenters()) {
					if(item == null) {
						continue;
					}
					if(item.getCode() != null &&
					   !"".equals(item.getCode().trim()) &&
					   center.getCode().trim().equalsIgnoreCase(item.getCode().trim()))
					{
						item.setPinned(true);
						continue;
					}
					item.setPinned(false);
				}
			}
			if(notifyUi) {
				updateFragmentUI(1, 18);
			}
		}
	}

	@Override
	public void onItemRemoved(int mode, JobPosting header) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onItemRemoved --- mode:" + mode);
		// 39 fetches apply details and records a recent view; 40 fetches updated job data for a
		// header with source and id; other modes do nothing.
		if(mode == 39) {
			DebugLog.getInstance().logDebug("SA",
				"02-13-2020-T-11:00am - onJobHeaderDataRequested --- VosJobSearchHeader --- JOB_HEADER_GET_DETAILS --- header:"
				+ header.toString());
			getJobHeaderDetail(header);
		}
		else if(mode == 40) {
			DebugLog.getInstance().logDebug("SA",
				"02-13-2020-T-11:00am - onJobHeaderDataRequested --- VosJobSearchHeader --- JOB_HEADER_GET_DETAILS_EMP");
			if(!header.hasSourceAndId()) {
				return;
			}
			new JobDetailTask(new ConfigLoadCallback(this))
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new BaseHttpRequest[]{VosApi.createJobUpdateRequest(this, header)});
		}
	}

	/**
	 * Remove a job from the locally stored favorites or recently viewed jobs.
	 *
	 * @param which  mode, 44 for recently viewed.
	 * @param header the header.
	 */
	public void clearLocalJobHeader(int which, JobPosting header) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - clearLocalJobHeader --- START, which:" + which);
		if(header == null) {
			return;
		}
		// Only code 44 is logged as a recently viewed removal; the removal itself runs in
		// ClearHeaderTask on a new thread with the code and header, after onStateChanged(true,
		// ...).
		onResult(true, "|" + (which == 44 ? "clearLocalRecentlyViewed" : "clearLocalFavorite"));
		onStateChanged(true, false, "");
		new Thread(new ClearHeaderTask(this, which, header)).start();
	}

	@Override
	public void onDialogEventResult(int dialogId, int value) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onRangeUpdated --- START");
		// 10 marks the session's marked job complete when marking is enabled; onPostResume sends
		// it after a successful return for request 5110.
		if(dialogId == 10) {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onRangeUpdated --- mark complete");
			if(AppSession.getInstance().getMarkedJob() != null &&
			   AppSettings.getInstance().isMarkCompleteEnabled())
			{
				markJobComplete();
			}
			return;
		}
		AlertDialog.Builder builder;
		if(dialogId == 11) {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onRangeUpdated --- mark incomplete");
			dismissDialog(currentDialog);
			builder = new MessageBuilder(this, 83, false);
		}
		else if(dialogId == 47) {
			onResult(true, "|sortSelection");
			// The sort choice goes to the open options screen or, without one, straight into the
			// session; list update 11 then carries the value as text.
			if(hasModule("SearchOptionsFG")) {
				SearchOptionsFragment options = (SearchOptionsFragment) getSupportFragmentManager().findFragmentByTag("SearchOptionsFG");
				if(options != null) {
					options.refreshFilterText(dialogId, value);
				}
			}
			else {
				AppSession.getInstance().setSortOrder(value);
			}
			updateListUI(11, String.valueOf(value), false);
			return;
		}
		else if(dialogId == 51) {
			// Notice 51 shows only when both title and body from settings are non-blank; the
			// current dialog is dismissed even when nothing is shown.
			String title = AppSettings.getInstance().getNoticeTitle();
			String body = AppSettings.getInstance().getNoticeBody();
			dismissDialog(currentDialog);
			if(isFinishingOrStopped()) {
				return;
			}
			if(title == null ||
			   body == null ||
			   "".equals(title.trim()) ||
			   "".equals(body.trim()))
			{
				return;
			}
			builder = new MessageBuilder(this, 38, title, body, false);
		}
		else {
			return;
		}
		currentDialog = builder.show();
	}

	@Override
	public void onItemChanged(int which, JobListing detail) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onItemChanged --- START");
		switch (which) {
			case 20:
				DebugLog.getInstance().logDebug("SA",
					"02-13-2020-T-11:00am - useJobHeader --- vd: " + ((detail != null) ? detail.toString() : ""));
				// Employer research needs a non-blank job id and the feature enabled.
				if(detail != null &&
				   detail.getId() != null &&
				   !"".equals(detail.getId().trim()) &&
				   AppSettings.getInstance().isEmployerResearchEnabled())
				{
					onResult(true, "|getEmployerInfo");
					new EmpInfoTask(new SessionCallback(this))
						.execute(new HttpRequestBase[]{VosApi.createEmployerRequest(this, detail.getId())});
				}
				break;
			case 35:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - useJobHeader --- Share");
				onResult(true, "|shareJob");
				IntentLauncher.shareJob(this, detail);
				break;
			case 37:
				applyServices(detail);
				break;
			case 38:
				// Mark to apply needs a signed-in user; the detail is kept in the session and
				// marked on the server with no callback.
				if(!isFinishingOrStopped() &&
				   ResourceHelper.SessionPrefs.isUserLoggedIn(this))
				{
					DebugLog.getInstance().logDebug("SA",
						"02-13-2020-T-11:00am - onItemChanged --- Session.IEventFilters.MARK_TO_APPLY");
					AppSession.getInstance().setJobDetail(detail);
					new ExternalMarkTask().execute(new SourcedIdRequest[]{VosApi.createJobDetailRequest(this, detail)});
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Launch screen by dismiss tag and module code.
	 *
	 * @param dismissTag tag of the screen to dismiss, may be null.
	 * @param moduleCode the module to reach.
	 */
	@Override
	public void navigateToModule(String dismissTag, int moduleCode) {
		// A null tag is passed on to onDismissFragment, as onDialogNavSupportSelected(9) does.
		onDismissFragment(dismissTag);
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onHardwareAction --- strDismissTag:" + (dismissTag == null ? "" : dismissTag) + ", moduleCode:" + moduleCode);
		Bundle bundle = new Bundle();
		bundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
		// 2 opens search options only once, 13 opens session dialog 4, 7 to 9 open the matching
		// module, 10 loads filter data 16.
		switch (moduleCode) {
			case 2:
				if(!hasModule("SearchOptionsFG")) {
					addModule(2, bundle);
				}
				break;
			case 13:
				generateSessionDialog(4);
				break;
			case 7:
			case 8:
			case 9:
				addModule(moduleCode, bundle);
				break;
			case 10:
				getSearchFilterData(16);
				break;
			default:
				break;
		}
	}

	@Override
	protected void showOfflineAuth(boolean configure) {
		System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01I");
		// With login enabled a configure call loads configuration and any other goes to the
		// remember-me step; without login the inherited handling applies.
		if(loginEnabled) {
			if (configure) {
				System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01J");
				configureApp();
			}
			else {
				determineRememberMeStep();
			}
		}
		else {
			super.showOfflineAuth(configure);
		}
	}

	@Override
	public void onDimensionsChanged(int type, int actionCode) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged - type:" + type + ", actionCode:" + actionCode);
		int menuScreen;
		switch(type) {
			case 0:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged AppMenuOption.LOGIN_ALTERNATIVE");
				System.out.println("AuthLog: LOGIN_ALTERNATIVE AND actionCode = " + actionCode);
				// actionCode 1 is the full sign-out reset: menu, history and option screens are
				// removed, user details and the configuration, authentication and startup flags
				// cleared, the badge hidden and isFirstStart set. initSession(false) then takes
				// its first-start branch unless both start-search flags and an active session are
				// present.
				if(actionCode == 1) {
					System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: case 1");
					removeFragments(new String[]{"AppMenuFG", "ResultHistoryFG", "SearchHistoryFG", "SearchOptionsFG"});
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - OMIS - init");
					ResourceHelper.SessionPrefs.clearUserDetails(this);
					AppSettings.getInstance().setConfigured(false);
					AppSettings.getInstance().setAuthenticated(false);
					AppSession.getInstance().setStartupSearchDone(false).setPreviousSearchesRequested(false);
					setViewVisibility(ViewIds.messageBadge, View.GONE);
					isFirstStart = true;
					onResult(true, "|LoginFG");
					initSession(false);
					return;
				}
				// actionCode 3 asks first; its button re-enters with actionCode 1.
				if(actionCode == 3) {
					System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: case 3");
					dismissDialog(currentDialog);
					if (isFinishingOrStopped()) {
						return;
					}
					AlertDialog.Builder builder = new MessageBuilder(this, 42);
					builder.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.signInAlternateLabel),
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which) {
								StartActivity.this.onDimensionsChanged(0, 1);
								dialog.dismiss();
							}
						}
					);
					currentDialog = builder.show();
					return;
				}
				System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: default");
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged - reset");
				// Any other actionCode signs in: stored credentials re-authenticate with mode 1
				// and empty key and sign, otherwise login module 5 opens.
				if(ResourceHelper.SessionPrefs.hasStoredCredentials(this)) {
					System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: default ... if");
					onAuthenticate(1, "", "");
					return;
				}
				System.out.println("AuthLog: AppMenuOption.LOGIN_ALTERNATIVE: default ... else");
				Bundle loginBundle = new Bundle();
				loginBundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
				addModule(5, loginBundle);
				return;
			case 1:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged AppMenuOption.RESUMES");
				onResult(true, "|ResumeSelected");
				// Resumes need a signed-in user; the builder opens when enabled, else the resume
				// list.
				if(ResourceHelper.SessionPrefs.isUserLoggedIn(this)) {
					if(AppSettings.getInstance().isResumeBuilderEnabled()) {
						IntentLauncher.openResumeBuilder(this, ViewFactory.getViewHeight(this, ViewIds.header));
						return;
					}
					IntentLauncher.openResumes(this, ViewFactory.getViewHeight(this, ViewIds.header), true);
				}
				return;
			case 2:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged AppMenuOption.QR_PASS");
				onResult(true, "|ScanCardSelected");
				onTextEntered(56, "");
				return;
			case 3:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged - TERM");
				onResult(true, "|showTerminalSelected");
				// Without the camera permission, only the
				// request (code 6868) is made and the terminal does not open here.
				if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					IntentLauncher.openTerminal(this, ViewFactory.getViewHeight(this, ViewIds.header));
					return;
				}
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 6868);
				return;
			case 4:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged AppMenuOption.TWITTER");
				// Menu types 4, 8 and 9 map to menu screens 6, 9 and 7 and fall through to
				// generateSessionDialog below. Every other type returns inside its case.
				menuScreen = 6;
				break;
			case 5:
				// Types 5, 6 and 7 load from the server for signed-in users; signed-out users get
				// local data through onSystemServicesSelected with null for 5 and 7 and
				// gatherPreviousSearchesLocal(null) for 6. Type 7 sets no accessibility boundary.
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged AppMenuOption.FAVORITES");
				onResult(true, "|FavoritesSelected");
				handleAccessibilityAddModule(type, "");
				if(ResourceHelper.SessionPrefs.isUserLoggedIn(this)) {
					getRegisteredUserData(type);
					return;
				}
				onSystemServicesSelected(type, null);
				return;
			case 6:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged AppMenuOption.PREVIOUS_ACTIVITY");
				onResult(true, "|PreviousSearchesSelected");
				handleAccessibilityAddModule(type, "");
				if(ResourceHelper.SessionPrefs.isUserLoggedIn(this)) {
					getRegisteredUserData(type);
					return;
				}
				gatherPreviousSearchesLocal(null);
				return;
			case 7:
				onResult(true, "|RecentlyViewedSelected");
				if(ResourceHelper.SessionPrefs.isUserLoggedIn(this)) {
					getRegisteredUserData(type);
					return;
				}
				onSystemServicesSelected(type, null);
				return;
			case 8:
				menuScreen = 9;
				break;
			case 9:
				menuScreen = 7;
				break;
			case 10:
				onResult(true, "|FeedbackSelected");
				Bundle feedbackBundle = new Bundle();
				feedbackBundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
				addModule(21, feedbackBundle);
				return;
			case 11:
				onResult(true, "|showContactsSelected");
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged AppMenuOption.CONTACTS");
				IntentLauncher.openWebModule(this, "VOS_WC_JOB_CONTACTS", 6111, ViewFactory.getViewHeight(this, ViewIds.header), true, false);
				return;
			case 12:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged - CERT");
				onResult(true, "|showCertificationSelected");
				IntentLauncher.openWebModule(this, "FILE_CLAIM", 1007, ViewFactory.getViewHeight(this, ViewIds.header), false, false);
				return;
			case 13:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged - WEARABLE - not currently implemented, possibly in the future...");
				return;
			case 14:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged - CUSTOM_CONTENT");
				generateSessionDialog(5);
				return;
			case 16:
				onResult(true, "|MessageCenterSelected");
				IntentLauncher.openMessageCenter(this);
				return;
			case 21:
				onResult(true, "|ManageEmployerJobsSelected");
				IntentLauncher.openEmployerJobs(this);
				return;
			case 22:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged AppMenuOption.SOSA");
				onResult(true, "|ResumeSelected");
				if(ResourceHelper.SessionPrefs.isUserLoggedIn(this) &&
				   ResourceHelper.Features.isSosaEnabled(this))
				{
					IntentLauncher.openSosa(this, ViewFactory.getViewHeight(this, ViewIds.header));
				}
				return;
			case 24:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged - FIELD_INTAKE");
				onResult(true, "|showFieldIntake");
				// Field intake opens only after a valid stored stub is loaded; otherwise quick
				// registration data is fetched with loadUi false.
				if(ResourceHelper.SessionPrefs.hasValidQuickRegStub(this)) {
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged - VALID QR");
					QuickRegHelper.load(this);
					IntentLauncher.openFieldIntake(this, ViewFactory.getViewHeight(this, ViewIds.header));
					return;
				}
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged - INVALID - alert or fetch new");
				getQuickRegData(false);
				return;
			case 25:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged - OFFLINE_DOCS - show view with update docs details");
				return;
			case 26:
				onResult(true, "|showReemploymentSelected");
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDimensionsChanged AppMenuOption.REEMPLOYMENT");
				IntentLauncher.openWebModule(this, "REEMPLOYMENT_ACTIVITIES", 6112, ViewFactory.getViewHeight(this, ViewIds.header), false, true);
				return;
			default:
				return;
		}
		generateSessionDialog(menuScreen);
	}

	@Override
	public void showDialogProgressUI(int mode) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onIndexSelected2 --- START");
		// 98 and 99 close the mini login and feedback screens, 201 clears progress and 205 calls
		// onStateChanged(true, false, ""); other modes do nothing.
		switch (mode) {
			case 98:
				onDismissFragment("MiniLoginFG");
				break;
			case 99:
				onDismissFragment("AppFeedbackFG");
				break;
			case 201:
				clearProgressUI();
				break;
			case 205:
				onStateChanged(true, false, "");
				break;
			default:
				break;
		}
	}

	@Override
	public void onDialogNavSupportSelected(int mode, String data) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onValueChanged --- START");
		switch (mode) {
			case 2:
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onValueChanged --- SLIDE_MENU_SHOW_CUSTOM_CONTENT");
				if(data != null &&
				   !"".equals(data.trim()))
				{
					// Custom content loads from the given data on a NavSupportLoader thread after
					// onStateChanged(true, ...); blank data does nothing.
					MenuResource task = new MenuResource(data, false, 0);
					onStateChanged(true, false, "");
					new Thread(new NavSupportLoader(this, task)).start();
				}
				break;
			case 6:
				// 6 continues the startup route, as request code 7777 does in onActivityResult.
				routeStartupFlow();
				break;
			case 9:
				if(!hasModule("OccupationDetailFG")) {
					navigateToModule(null, 9);
				}
				else {
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onValueChanged --- update data in this container");
					updateFragmentUI(9, 17);
				}
				break;
			case 14:
				getSearchFilterData(14);
				break;
			case 21:
				onDismissFragment("AppFeedbackFG");
				break;
			case 31:
				if(ResourceHelper.SessionPrefs.isUserLoggedIn(this)) {
					onResult(true, "|openResumesFromMarkToApplyBrowser (Legacy Resumes)");
					IntentLauncher.openLegacyResumes(this, ViewFactory.getViewHeight(this, ViewIds.header));
				}
				break;
			case 401:
				// 401 opens mini login module 5 in mode 401, or passes 401 to the one already
				// open.
				if(!hasModule("MiniLoginFG")) {
					Bundle bundle = new Bundle();
					bundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
					bundle.putInt("mode", 401);
					addModule(5, bundle);
				}
				else {
					updateFragmentUI(5, mode);
				}
				break;
			case 9999:
				if(data != null &&
				   !"".equals(data.trim()))
				{
					// 9999 forwards non-blank data as the event label.
					onResult(true, data);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onConfirm(int which) {
		switch(which) {
			// 1, 2 and 3 show message 2001 and 8 shows 2002; 4 opens a new salary dialog after
			// dismissing any earlier one; 5 to 7 open filter 13 with the default title.
			case 1:
			case 2:
			case 3:
			case 8:
				dismissDialog(currentDialog);
				if(!isFinishingOrStopped()) {
					currentDialog = new MessageBuilder(this, which == 8 ? 2002 : 2001).show();
				}
				break;
			case 4:
				onResult(true, "|salaryFilterSelected|selectSalaryRange");
				dismissDialog(salaryFilterDialog);
				(salaryFilterDialog = new SalaryFilterDialog(this)).show();
				break;
			case 5:
			case 6:
			case 7:
				loadFilterData(13, ResourceHelper.getSafeString(this, StringIds.defaultFilterTitle), true);
				break;
			default:
				break;
		}
		// onDismissFragment for the validation screen runs for every value, including unhandled ones.
		onDismissFragment("SmartSearchValidationFG");
	}

	/**
	 * Show the job header alert which allows removing a saved or recently viewed job.
	 *
	 * @param header header.
	 */
	public void notifyJobDetailsState(JobPosting header) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - notifyJobDetailsState --- START");
		// A null header shows error dialog 34.
		if(header == null) {
			showErrorDialog(34);
		}
		if (isFinishingOrStopped()) {
			return;
		}
		onResult(true, "|showJobHeaderAlert");
		new ChoiceDialog(this, header, 0, 0, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The choice removes the dialog's item: favorites use code 41 and others 42,
				// system resources are removed on the server and local ones through
				// ClearHeaderTask. The dialog closes after any button.
				if(dialog instanceof ChoiceDialog) {
					ChoiceDialog chooser = (ChoiceDialog) dialog;
					if(chooser.getItem() != null) {
						StartActivity.this.onResult(true, "|deleteFavorite");
						if(chooser.getItem().isFavorite()) {
							if(!chooser.getItem().isSystemResource()) {
								StartActivity.this.clearLocalJobHeader(41, chooser.getItem());
							}
							else {
								StartActivity.this.clearSystemJobHeader(41, chooser.getItem());
							}
						}
						else {
							StartActivity.this.onResult(true, "|deleteRecentlyViewed");
							if(!chooser.getItem().isSystemResource()) {
								StartActivity.this.clearLocalJobHeader(42, chooser.getItem());
							}
							else {
								StartActivity.this.clearSystemJobHeader(42, chooser.getItem());
							}
						}
					}
				}
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public void onItemUpdated(int which, JobPosting header, boolean isSystem) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onItemUpdated --- START --- which:" + which + ", header:"
			+ ((header != null) ? header.toString() : "no good, this header is incomplete"));
		switch(which) {
			// 35 shares and 37 applies the session's job detail, not the header argument.
			case 35:
				IntentLauncher.shareJob(this, AppSession.getInstance().getJobDetail());
				break;
			case 36:
				// Save needs a header with source and id: signed-in users save on the server,
				// others save the session job detail locally. A null header or one without them
				// does nothing.
				if(header != null &&
				   header.hasSourceAndId())
				{
					if(ResourceHelper.SessionPrefs.isUserLoggedIn(this)) {
						DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onItemUpdated --- check system");
						loadDetailInfo(VosApi.createSaveJobRequest(this, header));
						break;
					}
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onItemUpdated --- local");
					getLocalDetailWorker();
					break;
				}
				return;
			case 37:
				applyServices(AppSession.getInstance().getJobDetail());
				break;
			case 41:
			case 42:
				if(header != null &&
				   isSystem)
				{
					clearSystemJobHeader(which, header);
					break;
				}
				// headers that are not system resources are removed locally
			case 43:
			case 44:
				clearLocalJobHeader(which, header);
				break;
			default:
				break;
		}
	}

	@Override
	public void search(boolean includeGeo, SearchRequest request, boolean closeOptions) {
		// A given request gets saved defaults, a debug tag and "no_keyword" cleared; with none,
		// one is built from the session search configuration, which needs precision 2 to 4 and a
		// formatted address or error 40 is shown. Filters from the configuration are then applied
		// and the request runs as a non-startup search.
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - search --- START, stamp:" + ResourceHelper.SessionPrefs.getSessionStamp(this));
		if(request != null) {
			VosApi.applySavedSearchDefaults(this, request);
			request.setDebugData("UserJobSearch");
			if(request.getKeywords() != null &&
			   "no_keyword".equals(request.getKeywords().trim()))
			{
				request.setKeywords("");
			}
		}
		else {
			int searchType;
			if(AppSession.getInstance().getSearchConfig() != null) {
				searchType = AppSession.getInstance().getSearchConfig().getPrecision();
			}
			else {
				searchType = 0;
			}
			if(AppSession.getInstance().getSearchConfig() == null ||
			   AppSession.getInstance().getSearchConfig().formatAddress(false) == null ||
			   searchType < 2 ||
			   searchType > 4)
			{
				if(searchType == 1) {
					DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - search --- state search configuration");
				}
				showErrorDialog(40);
				return;
			}
			request = VosApi.createFilteredSearchRequest(this, includeGeo);
			request.setStartup(false);
		}
		SearchSelection config = AppSession.getInstance().getSearchConfig();
		if(config != null &&
		   config.getFilterCode() != null &&
		   !"".equals(config.getFilterCode().trim()))
		{
			request.setJobTime(config.getFilterCode());
		}
		else {
			request.setJobTime("");
		}
		// A null configuration leaves job time empty, radius 0 and salary "00".
		request.setRadius(config != null && config.getRadius() > 0 ? config.getRadius() : 0);
		String salary;
		// Numeric salary values above 20 are divided by 5 with integer division: "100" and "103"
		// both become "20", while "15" stays "15". Non-numeric or missing values send "00".
		if(config != null &&
		   config.getSalaryRange() != null &&
		   NumberUtils.isNumeric(config.getSalaryRange().trim()))
		{
			int salaryValue = Integer.valueOf(config.getSalaryRange().trim());
			salary = salaryValue > 20 ? String.valueOf(salaryValue / 5) : config.getSalaryRange();
		}
		else {
			salary = "00";
		}
		request.setSalaryRange(salary);
		// The sort choice is not part of the request: it stays in the session (sort option) and
		// the result list is sorted locally.
		// Closing the options also closes the menu and updates the list before the search starts.
		if(closeOptions) {
			updateListUI(1001, "", false);
			onDismissFragment("SearchOptionsFG");
			onDismissFragment("AppMenuFG");
		}
		// The jobs endpoint is rebuilt on each search from the service URL, the API path and the
		// API name.
		String url = ServiceModeManager.getServiceUrl(this) + "vosAPI/" + VosApi.getVosApiName(this) + "/jobs";
		request.setConfig(new UrlConfig(url, 30000, 15000));
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - search --- valid request:" + request.toString());
		getSearchWorker(request, false);
	}

	/**
	 * Load and show the privacy statement.
	 */
	@Override
	public void onDialogPrivacyRequest() {
		// The URL comes from settings, or a fixed test address in the test mode; a blank URL does
		// nothing. It must contain one of the two security page paths checked below, compared
		// lower-cased, or error 65 is shown.
		String privacyPolicy;
		if(AppSettings.getInstance().isGusTest()) {
			privacyPolicy = "https://staging.example/feature/gus2/vos47000000/vosnet/security.aspx";
		}
		else {
			privacyPolicy = AppSettings.getInstance().getPrivacyPolicyUrl();
		}
		if(privacyPolicy == null ||
		   "".equals(privacyPolicy.trim()))
		{
			return;
		}
		DebugLog.getInstance().logDebug("SA",
			"02-13-2020-T-11:00am - onHelpRequested --- onSupportActionSelected --- GUS TEST:"
			+ AppSettings.getInstance().isGusTest() + ", strPrivacyPolicy:" + privacyPolicy);
		if (!privacyPolicy.toLowerCase(Locale.US).contains("vosnet/security") &&
			!privacyPolicy.toLowerCase(Locale.US).contains("feature/gus2"))
		{
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onHelpRequested --- onSupportActionSelected -- strPrivacyPolicy is not a security aspx page");
			showErrorDialog(65);
			return;
		}
		onStateChanged(true, false, "");
		final MenuResource task = new MenuResource(privacyPolicy, true, 0);
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				if(StartActivity.this.isContextDetached()) {
					return;
				}
				// The page is loaded off the UI thread; the dialog appears only for a non-blank
				// URL with response data.
				final UrlResponse result = new AssetLoader(StartActivity.this.getApplicationContext(), task).loadMobileRegData();
				if (StartActivity.this.mainHandler != null &&
					!StartActivity.this.isFinishingOrStopped())
				{
					StartActivity.this.mainHandler.post(new Runnable()
					{
						@Override
						public void run() {
							StartActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									StartActivity.this.clearProgressUI();
									DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onHelpRequested --- onSupportActionSelected -- RESULT:"
										+ ((result != null) ? result.toString() : "NULL"));
									if(result != null &&
									   result.getUrlToLoad() != null &&
									   !"".equals(result.getUrlToLoad().trim()) &&
									   result.getBaseHttpResponse() != null &&
									   result.getBaseHttpResponse().getResponseData() != null)
									{
										if(StartActivity.this.isFinishingOrStopped()) {
											return;
										}
										StartActivity.this.dismissDialog(StartActivity.this.activeDialog);
										StartActivity.this.onResult(true, "|displayPrivacyStatement");
										// A result from the dialog shows message 2; an error goes
										// to processIntentRequest with 3000.
										StartActivity.this.activeDialog = new RegistrationHelpDialog(StartActivity.this, new ResultListener() {
											@Override
											public void onResult(String data) {
												StartActivity.this.dismissDialog(StartActivity.this.currentDialog);
												StartActivity.this.currentDialog = new MessageBuilder(StartActivity.this, 2, false).show();
											}

											@Override
											public void onError(String error) {
												StartActivity.this.processIntentRequest(3000, error);
											}
										}, true, false, true, false);
										// A display:none rule for the header, navigation header
										// and contentinfo elements is put in front of the response
										// data before configure.
										StartActivity.this.activeDialog.configure("#gui_header, #gui_nav_header, #contentinfo{display:none}  "
											+ result.getBaseHttpResponse().getResponseData(), true, result.getUrlToLoad());
										StartActivity.this.activeDialog.show();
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
	 * Open the search filter screen for the filter type.
	 *
	 * @param type filter type.
	 */
	@Override
	public void getSearchFilterData(int type) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onSelectionChanged --- START, type:" + type);
		// 15 loads the MOC list titled with the branch name, only when MOC data exists; 17 needs
		// an active, complete ONET filter and uses its trimmed data; other types use the search
		// state or the default title.
		SearchSelection config = AppSession.getInstance().getSearchConfig();
		if(type == 15) {
			onResult(true, "|getMOC");
			if(config != null &&
			   config.getMocSelectionData() != null)
			{
				loadFilterData(type, config.getMocSelectionData().getBranchName() != null ? config.getMocSelectionData().getBranchName() : "", false);
			}
			return;
		}
		String value;
		if(type != 17) {
			// Other types use the search's state (the city, county and zip lists are per state),
			// or the default title when it is blank.
			value = config != null &&
					config.getState() != null &&
					!"".equals(config.getState().trim())
				? config.getState()
				: ResourceHelper.getSafeString(this, StringIds.defaultFilterTitle);
		}
		else {
			onResult(true, "|getOnet");
			if(config == null ||
			   config.getSocSelectionData() == null ||
			   !config.getSocSelectionData().hasFilters())
			{
				return;
			}
			MenuEntry onet = config.getSocSelectionData().getActiveFilter();
			if(onet == null ||
			   !onet.isComplete())
			{
				return;
			}
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onSelectionChanged --- filter data:" + onet.getData().trim());
			value = onet.getData().trim();
		}
		loadFilterData(type, value, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("AuthLog: int requestCode = " + requestCode + " , int resultCode = " + resultCode);
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onActivityResult --- rc1:" + requestCode + ", rc2:" + resultCode);
		// Request codes are tested in this order; the session timeout test matches result code
		// 10010 from any request, or request 50507. Every path reaches super.onActivityResult.
		if (requestCode == 31131) {
			System.out.println("rp_lgn: StartActivity::onActivityResult --- KEYGUARD_CONFIRM_REQUEST_CODE");
			System.out.println("AuthLog: StartActivity::onActivityResult --- KEYGUARD_CONFIRM_REQUEST_CODE");
			// A confirmed device credential completes the login session with true.
			if (resultCode == RESULT_OK) {
				completeLoginSession(true);
			}
			else {
				// A failed or cancelled device credential check goes to showRetryDialog with
				// 1125.
				showRetryDialog(1125);
			}
		}
		else if(requestCode == 7777) {
			System.out.println("AuthLog: if(requestCode == KEYGUARD_REGISTER_REQUEST_CODE)");
			// After request 7777 the startup route continues.
			routeStartupFlow();
		}
		else if(resultCode == 10010 ||
				requestCode == 50507)
		{
			System.out.println("AuthLog: if(requestCode == SESSION_TIMEOUT_RESULT_CODE)");
			restartSession(true);
		}
		else if(requestCode == 9123) {
			System.out.println("AuthLog: if(requestCode == MSG_CENTER_REQUEST_CODE)");
			if(resultCode == 123411) {
				System.out.println("AuthLog: if(requestCode == GET_MESSAGE_COUNT)");
				// The message count is fetched again only for result 123411 from the message
				// center.
				fetchMessageCount();
			}
		}
		else if(requestCode == 3532 &&
				resultCode == RESULT_OK)
		{
			System.out.println("AuthLog: if(requestCode == REQUEST_CODE_REGISTRATION)");
			// A successful registration result reopens registration through
			// onDialogIntentRequest(4).
			onDialogIntentRequest(4);
		}
		else if(requestCode == 1007 &&
				resultCode == RESULT_OK)
		{
			System.out.println("AuthLog: if(requestCode == REQUEST_CODE_UI_SEARCH)");
			SearchRequest request;
			if(AppSession.getInstance().getWrappedSearchRequest() != null) {
				request = AppSession.getInstance().getWrappedSearchRequest();
			}
			else {
				onResult(true, "|WrappedView search");
				request = null;
			}
			// A wrapped search request from the session is reused; without one, search builds a
			// request from the session configuration.
			search(true, request, false);
		}
		else if(requestCode == 5110 &&
				resultCode == RESULT_OK)
		{
			System.out.println("AuthLog: if(requestCode == REQUEST_CODE_MARKED)");
			// The flag is read in onPostResume, which follows this callback; onPause and onStop
			// clear it, so it lasts only until that resume.
			markedComplete = true;
		}
		else if(requestCode == 9696 &&
				resultCode == RESULT_OK)
		{
			System.out.println("AuthLog: if(requestCode == REQUEST_CODE_BARCODE)");
			try {
				Uri uri;
				if(data != null) {
					uri = data.getData();
				}
				else {
					// The barcode URI comes from the result data or, without data, from the
					// session; it is only logged here.
					uri = AppSession.getInstance().getBarcodeUri();
				}
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - oar --- ds:" + ((uri != null) ? uri.toString() : ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("AuthLog: if(requestCode == outside the realm)");
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onResult(true, "|configurationChanged");
		// layoutState is set to -1 before the session view state is applied again through
		// onPerspectiveChange.
		layoutState = -1;
		onPerspectiveChange(AppSession.getInstance().getViewState());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateLifecycleState(1);
		// With touch exploration on, the default
		// view state is 2 instead of 0.
		AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
		boolean isEnabled = accessibilityManager.isEnabled();
		boolean isTouchExploration = accessibilityManager.isTouchExplorationEnabled();
		// the expanded view state is used when touch exploration is active
		int defaultViewState = isEnabled && isTouchExploration ? 2 : 0;
		boolean startSearch;
		boolean startSearchUpdates;
		// A saved bundle restores the start-search flags, location, view state and session id; a
		// fresh start clears them.
		if(savedInstanceState != null) {
			System.out.println("AuthLog: StartActivity OnCreate... savedInstanceState!=null");
			startSearch = savedInstanceState.getBoolean("bStartSearch", false);
			startSearchUpdates = savedInstanceState.getBoolean("bStartSearchUpdates", false);
			LocationUtils.storeLocationFromStrings(this,
				savedInstanceState.getString("Latitude") != null ? savedInstanceState.getString("Latitude") : "",
				savedInstanceState.getString("Longitude") != null ? savedInstanceState.getString("Longitude") : "");
			AppSession.getInstance()
				.setViewState(savedInstanceState.getInt("view_state", defaultViewState))
				.setSessionId(savedInstanceState.getString("strSID"))
				.setStartSearch(startSearch, startSearchUpdates);
		}
		else {
			LocationUtils.storeLocationFromStrings(this, "", "");
			AppSession.getInstance()
				.setViewState(defaultViewState)
				.setSessionId(null)
				.setStartSearch(false, false);
			startSearch = false;
			startSearchUpdates = false;
		}
		// Six task flags, all false; the result handlers reset flags 1 and 2 after checking for
		// six entries.
		taskStates = new boolean[]{false, false, false, false, false, false};
		applyDisplayDensity();
		// Strict mode is applied only when diagnostics are enabled.
		if (AppSettings.getInstance().isDiagnosticsEnabled()) {
			AppDiagnostics.applyStrictMode(new boolean[]{true, true, true});
		}
		setContentView(rootLayout = ViewFactory.createStartScreen(this, this));
		Bundle splashBundle = new Bundle();
		splashBundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
		// The splash module 3 and fragment are always added; login module 0 is added unless both
		// restored start-search flags are true.
		addModule(3, splashBundle);
		addFragment(ViewIds.resultContainer, new SplashFragment(), SplashFragment.class.getName());
		if(!startSearch ||
		   !startSearchUpdates)
		{
			Bundle loginBundle = new Bundle();
			loginBundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
			addModule(0, loginBundle);
		}
	}

	@Override
	protected void onPause() {
		// Clearing here keeps a mark-complete result from firing on a resume after a pause.
		markedComplete = false;
		super.onPause();
	}

	@Override
	protected void onPostResume() {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onPostResume --- START");
		super.onPostResume();
		// When isActive is false here, restartSession sets it and runs initSession; when it was
		// true, onStart already ran initSession.
		if(!isActive) {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onPostResume --- now active");
			restartSession(false);
		}
		// A pending mark-complete from request 5110 is sent once and then cleared.
		if(markedComplete) {
			onResult(true, "|Mark Complete");
			onDialogEventResult(10, 0);
			markedComplete = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onStart --- START");
		// While active, location updates start, a first start resets the session, and initSession
		// runs with loadUi true.
		if(isActive) {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onStart --- active");
			startLocationUpdates();
			if(isFirstStart) {
				AppSession.getInstance().resetSession(true, true);
			}
			initSession(true);
		}
	}

	@Override
	protected void onStop() {
		markedComplete = false;
		super.onStop();
	}

	@Override
	public void onDialogTriggeredUpdate(int code) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onStatusChanged2 --- START");
		// 1 and 3 show messages 25 and 24 with a close button that also dismisses serviceDialog;
		// 55 opens menu screen 7 through onDimensionsChanged(9); 57 hides the keyboard; 98 in
		// offline mode enters the main screen directly; 49, and 98 without offline mode, call
		// callHome; other codes do nothing.
		if(code == 1 ||
		   code == 3)
		{
			dismissDialog(currentDialog);
			if(isFinishingOrStopped()) {
				return;
			}
			AlertDialog.Builder builder = new MessageBuilder(this, code == 1 ? 25 : 24);
			builder.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.closeLabel),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StartActivity.this.onResult(true, "|dismissCustomContent");
						StartActivity.this.dismissDialog(StartActivity.this.serviceDialog);
						dialog.dismiss();
					}
				}
			);
			currentDialog = builder.show();
			return;
		}
		if(code != 49) {
			if(code == 55) {
				onDimensionsChanged(9, -1);
				return;
			}
			if(code == 57) {
				onResult(true, "|hideKeyboard");
				DeviceHelper.hideKeyboard(this);
				return;
			}
			if(code != 98) {
				return;
			}
			if(AppSettings.getInstance().isOfflineModeEnabled()) {
				// Offline entry sets both start-search flags and clears isFirstStart, then adds
				// module 1 with no bundle and removes the splash.
				AppSession.getInstance().setStartSearch(true, true);
				isFirstStart = false;
				addModule(1, null);
				onDismissFragment(SplashFragment.class.getName());
				return;
			}
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onStatusChanged2 --- call home");
		}
		callHome();
	}

	@Override
	public void onDetectionResult(BaseHttpRequest request) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDetectionResult --- START");
		// Runs with execute, not the thread pool executor used elsewhere, with mode 0 and
		// BatchCallback.
		new ResponseFetchTask(0, new BatchCallback(this)).execute(new BaseHttpRequest[]{request});
	}

	@Override
	public void onCodeReceived(int mode) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onCodeReceived --- START");
		// 0 opens session dialog 2, 1 shows error 35, and any other mode is shown as its own error
		// code.
		if(mode != 0) {
			showErrorDialog(mode == 1 ? 35 : mode);
		}
		else {
			generateSessionDialog(2);
		}
	}

	/**
	 * Start the authentication flow.
	 *
	 * @param which authentication mode.
	 * @param key   login key.
	 * @param sign  login signature.
	 */
	@Override
	public void onAuthenticate(int which, String key, String sign) {
		// The inherited step runs first, even for the special keys below.
		super.onAuthenticate(which, key, sign);
		System.out.println("AuthLog: authWhich = " + which);
		System.out.println("AuthLog: strKey = " + (key != null ? "<hidden>" : "null"));
		System.out.println("AuthLog: strSign = " + (sign != null ? "<hidden>" : "null"));
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - StartActivity --- START");
		// These keys are compared trimmed and case-insensitive. They never reach the login service
		// and finish with the same login screen and fragment update as a failed login.
		if (key != null &&
			"qikkey".equals(key.toLowerCase(Locale.US).trim()))
		{
			AppDiagnostics.handleQikkeyCommand(this, "qikkey", sign);
			onResult(true, "|snazzyQwikKey OR snazzyQwikLogs");
			System.out.println("AuthLog: qikkey");
			updateLoginUI(20);
			updateFragmentUI(5, 25);
			return;
		}
		if(key != null &&
		   "qikkey ucon".equals(key.toLowerCase(Locale.US).trim()) &&
		   sign != null &&
		   "testing".equals(sign.toLowerCase(Locale.US).trim()))
		{
			AppDiagnostics.handleQikkeyCommand(this, "qikkey ucon", "testing");
			onResult(true, "|snazzyQwikKey OR snazzyQwikLogs");
			updateLoginUI(20);
			updateFragmentUI(5, 25);
			return;
		}
		System.out.println("AuthLog: strSign = " + (sign != null ? "<hidden>" : "null"));
		// Without login enabled, the offline preference signs in offline with key and sign;
		// otherwise the 503 connection error is shown with true.
		if (!loginEnabled) {
			System.out.println("AuthLog: !bHasNetworkConnection = " + !loginEnabled);
			if(ResourceHelper.SessionPrefs.getBooleanPref(this, "OFFLINE_ENABLED", false)) {
				System.out.println("AuthLog: OFFLINE_PREF_KEY");
				authenticateOffline(key, sign);
				return;
			}
			System.out.println("AuthLog: MAINTENANCE");
			showConnectionErrorDialog(503, true);
			return;
		}
		RegistrationRequest request = VosApi.createSplashRequest(this, key, sign);
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - StartActivity --- data:" + ((request != null) ? request.toString() : ""));
		// Online logins use LoginTask mode 1 with ProcessCallback.
		new LoginTask(1, new ProcessCallback(this)).execute(new RegistrationRequest[]{request});
	}

	@Override
	public void onDataReady(int mode, final SearchRequest request) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDataReady --- START");
		// 45 deletes a local saved search on a background thread and leaves system searches alone;
		// 52 stores the search as selected and runs it, closing the options and menu.
		if(mode == 45) {
			if(!request.isSystemResource()) {
				onResult(true, "|deleteLocalSearch");
				new Thread(new Runnable()
				{
					@Override
					public void run() {
						if(StartActivity.this.isContextDetached()) {
							return;
						}
						DatabaseFacade.deleteSearchRequest(StartActivity.this, request);
					}
				}).start();
			}
		}
		else if(mode == 52) {
			DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDataReady --- sdat0:"
				+ (AppSession.getInstance().getSearchConfig() != null ? AppSession.getInstance().getSearchConfig().toString() : ""));
			AppSession.getInstance().setSelectedSearch(request);
			search(false, request, true);
		}
	}

	@Override
	public void onDialogIntentRequest(int which) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onRetry --- START");
		// 4 opens registration and 5 user support; other codes do nothing.
		if(which == 4) {
			onResult(true, "|openRegistration");
			IntentLauncher.openRegistration(this, ViewFactory.getViewHeight(this, ViewIds.header));
		}
		else if(which == 5) {
			onResult(true, "|openUserSupport");
			IntentLauncher.openUserSupport(this, ViewFactory.getViewHeight(this, ViewIds.header));
		}
	}

	@Override
	public void onItemsLoaded(ArrayList<JobPin> pins) {
		DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onItemsLoaded --- START");
		// Only the first pin is used, and only when it has jobs: an open pin detail screen is
		// updated in place, otherwise module 6 opens with the pin and its job count.
		if(pins == null) {
			return;
		}
		if(pins.size() > 0 &&
		   pins.get(0) != null &&
		   pins.get(0).getJobs() != null &&
		   pins.get(0).getJobs().size() > 0)
		{
			if(hasModule("JobPinDetailFG")) {
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onItemsLoaded --- found instance");
				JobPinDetailFragment pinDetail = (JobPinDetailFragment) getSupportFragmentManager().findFragmentByTag("JobPinDetailFG");
				if(pinDetail != null) {
					pinDetail.setData(pins.get(0));
				}
			}
			else {
				DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onItemsLoaded --- found no active instance on the stack");
				Bundle bundle = new Bundle();
				bundle.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
				bundle.putSerializable("MapJobPin", pins.get(0));
				bundle.putInt("pinCount",
					pins.get(0) != null && pins.get(0).getJobs() != null ? pins.get(0).getJobs().size() : 0);
				addModule(6, bundle);
			}
		}
	}
}

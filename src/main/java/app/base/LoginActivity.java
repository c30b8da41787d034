/*
 * Runs the login screen on top of SearchHostActivity and also hosts the search, feedback and
 * job-apply flows. Network tasks report through small callback classes that post to mainHandler
 * and then move to the UI thread before calling back in here. Configuration lands in
 * applyRemoteConfigurationResponse, feedback in respondToFeedbackResponse, and job details in
 * parseVosJobApplicationResponse, which shares its error handling with parseTaskResponse. Most
 * prompts are kept in currentDialog and dismissed before a new one is assigned, while integer
 * codes passed to updateLoginUI, updateFragmentUI and addModule drive the fragments. Login can
 * finish online or offline, through stored credentials or a fingerprint attempt whose signal and
 * callback survive onStop so that onResume can restart it.
 */
package app.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;
import androidx.core.os.CancellationSignal;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import app.ArrayRes;
import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.config.AssetLocationLoader;
import app.core.ext.DrawableUtils;
import app.core.util.AppDiagnostics;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.DeviceInfoUtils;
import app.core.util.IntentLauncher;
import app.core.util.LanguageUtils;
import app.core.util.LocationUtils;
import app.core.util.MemoryUtils;
import app.core.util.PermissionUtils;
import app.core.util.ResourceHelper;
import app.feedback.FeedbackTask;
import app.feedback.request.FeedbackRequest;
import app.feedback.response.FeedbackResponse;
import app.feedback.ui.DataSelectionFragment;
import app.feedback.ui.ResultHistoryFragment;
import app.feedback.ui.SearchOptionsFragment;
import app.feedback.ui.SocSelectionFragment;
import app.files.view.LoginFragment;
import app.filter.selection.SelectionFilter;
import app.api.response.JobDetailResponse;
import app.api.task.JobApplicationDetailsTask;
import app.jobs.request.SerializableIdRequest;
import app.job.model.JobListing;
import app.job.model.JobPosting;
import app.jobsearch.filter.ResultList;
import app.jobsearch.filter.SearchCriteria;
import app.menu.MenuResource;
import app.menu.credentials.RmeCredentials;
import app.menu.model.MenuEntry;
import app.menu.model.MenuEntryList;
import app.net.request.DeviceHttpRequest;
import app.net.response.AppSettingsResponse;
import app.net.response.BaseResponse;
import app.net.response.LoginResponse;
import app.core.util.JsonEscaper;
import app.network.task.ServiceRequestTask;
import app.onet.selection.OnetSelection;
import app.onet.selection.OnetSelectionList;
import app.onet.selection.SocFilter;
import app.onet.selection.SocFilterList;
import app.onet.selection.SocGroupItem;
import app.profile.sync.RegistrationUtils;
import app.response.data.FieldValueSource;
import app.ui.dialog.ActionPromptDialog;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.BooleanChoiceDialog;
import app.ui.dialog.DualActionDialog;
import app.ui.dialog.FieldsDialog;
import app.ui.dialog.MessageBuilder;
import app.ui.dialog.PairActionDialog;
import app.ui.dialog.SaveKeysDialog;
import app.ui.dialog.ViewConfirmDialog;
import app.ui.dialog.YesNoChoiceDialog;
import app.ui.dialog2.LogonOptionsDialog;
import app.ui.layout.ViewFactory;
import app.ui.listeners.FeatureListener;
import app.ui.listeners.ListListener;
import app.ui.listeners.RecordSaveListener;
import app.ui.listeners.ScanEventListener;
import app.vos.api.VosApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the listener for scan, record-save, list and feature events, so fragments and dialogs
 * report filter updates, list loads, item picks and feedback submissions back here through
 * onFeatureUpdated, onListLoaded, onItemClicked, onItemLoaded and onRecordSaved.
 */
public class LoginActivity
  extends SearchHostActivity
  implements ScanEventListener, RecordSaveListener, ListListener, FeatureListener
{
  /**
   * In this class it is written only by requestSessionState(15), from
   * DeviceHelper.isNetworkConnected. It starts as true, so login counts as allowed until the first
   * check runs.
   */
  protected boolean loginEnabled = true;
  /**
   * The one prompt or error dialog open at a time (retry, biometric, remember-me, offline).
   */
  protected Dialog currentDialog = null;
  /**
   * The feedback form; onRecordSaved replaces it, onStop always closes it, and onPause closes it
   * only when the activity is finishing.
   */
  protected FieldsDialog feedbackDialog = null;
  /**
   * This class only dismisses it, in onStop and in onPause when finishing.
   */
  protected SaveKeysDialog pendingDialog = null;
  /**
   * The running fingerprint attempt and its callback, cancelled in onStop and started again in
   * onResume until it ends.
   */
  private CancellationSignal biometricSignal = null;
  /**
   * The caller's callback for the running attempt, kept so onResume can pass the same object back
   * to startBiometricAuth; endBiometricAuth clears it together with biometricSignal.
   */
  private FingerprintManagerCompat.AuthenticationCallback biometricCallback = null;
  
  /**
   * Builds a new signal for each fingerprint attempt. On cancel it logs and closes currentDialog,
   * unless the activity is finishing or stopped at that moment.
   */
  private CancellationSignal createCancellationSignal()
  {
    CancellationSignal signal = new CancellationSignal();
    signal.setOnCancelListener(new CancellationSignal.OnCancelListener()
    {
      @Override
      public void onCancel()
      {
        DebugLog.getInstance().logDebug("ACL", "onCancel --- authentication has been canceled");
        if (!LoginActivity.this.isFinishingOrStopped()) {
          LoginActivity.this.dismissDialog(LoginActivity.this.currentDialog);
        }
      }
    });
    return signal;
  }
  
  /**
   * Starts the FeedbackTask that sends the form. Only the feedback text is JSON-escaped before
   * VosApi builds the request; name, role and the flag go in unchanged. The result returns through
   * FeedbackResponseCallback and reaches respondToFeedbackResponse on the UI thread.
   */
  private void sendFeedbackData(String name, String role, String feedback, boolean isNameIncluded)
  {
    // These substitutes exist only for the log line; a null field is logged as NONE, and the
    // request still gets the raw values.
    String logEmail = name == null ? "NONE" : name;
    String logRole  = role == null ? "NONE" : role;
    String logFb    = feedback == null ? "NONE" : feedback;
    DebugLog.getInstance().logDebug("SA", "sendFeedbackData --- strEmail:" + logEmail + ", strCategory:" + logRole + ", strComment:" + logFb + ", bReplyRequest:" + isNameIncluded);
    FeedbackResponseCallback cb = new FeedbackResponseCallback(this);
    FeedbackTask task = new FeedbackTask(cb);
    FeedbackRequest req = VosApi.createFeedbackRequest(this, name, role, JsonEscaper.escapeJson(feedback, true), isNameIncluded);
    task.execute(new FeedbackRequest[] { req });
  }
  
  /**
   * Turns a feedback result into what the user sees, checking in this order: maintenance flag,
   * expired app, 401, 200, anything else. A null response or a missing HTTP part counts as failure
   * and shows dialog 33. Example: a 404 with neither flag set logs the code and shows dialog 33; a
   * 200 shows dialog 27.
   */
  final void respondToFeedbackResponse(FeedbackResponse fr)
  {
    DebugLog.getInstance().logDebug("SA", "respondToFeedbackResponse sendFeedback r:" + (fr != null ? fr.toString() : ""));
    if (isFinishingOrStopped()) {
      return;
    }
    if ((fr != null) && (fr.getBaseHttpResponse() != null))
    {
      // Maintenance is read from the response object ahead of any HTTP status, so it takes
      // precedence over even a 401.
      if (fr.isAppMaintenance())
      {
        // A null or whitespace-only message falls back to the default error title; the heading
        // joins the prefix and suffix strings with one space.
        String msg = (fr.getMessage() == null) || ("".equals(fr.getMessage().trim())) ? ResourceHelper.getSafeString(this, StringIds.defaultErrorTitle) : fr.getMessage();
        String hdg = ResourceHelper.getSafeString(this, StringIds.errorPrefix) + " " + ResourceHelper.getSafeString(this, StringIds.errorSuffix);
        onNavigate(msg, hdg, false, true);
      }
      else if (fr.getBaseHttpResponse().isAppExpired())
      {
        String msg = ResourceHelper.getSafeString(this, StringIds.lockedMessage);
        String hdg = ResourceHelper.getSafeString(this, StringIds.errorPrefix) + " " + ResourceHelper.getSafeString(this, StringIds.errorSuffix);
        // Same navigation as the maintenance case, except that the third argument is true.
        onNavigate(msg, hdg, true, true);
      }
      else if (fr.getBaseHttpResponse().getResponseCode() == 401)
      {
        DebugLog.getInstance().logDebug("SA", "respondToFeedbackResponse sendFeedback --- 401");
        // A 401 ends the session through stopSession instead of showing a dialog.
        stopSession();
      }
      else if (fr.getBaseHttpResponse().getResponseCode() == 200)
      {
        showErrorDialog(27);
      }
      else
      {
        DebugLog.getInstance().logDebug("SA", "respondToFeedbackResponse sendFeedback --- responseCode:" + fr.getBaseHttpResponse().getResponseCode());
        showErrorDialog(33);
      }
    }
    else
    {
      showErrorDialog(33);
    }
  }
  
  /**
   * Replaces currentDialog with a non-cancelable exit prompt whose single button logs an
   * ExitFinish entry and finishes the activity. The close button of showRetryDialog leads here.
   */
  private void showExitDialog()
  {
    dismissDialog(this.currentDialog);
    // Only a finishing activity skips the prompt; a stopped one still builds it.
    if (isFinishing()) {
      return;
    }
    MessageBuilder mb = new MessageBuilder(this, 29);
    mb.setPositiveButton(ResourceHelper.getSafeString(this, StringIds.exitLabel), new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        // Locale.US fixes the format regardless of the device language; at 14:05:09 the log entry
        // reads "|ExitFinish 14:05:09".
        String logDt = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        LoginActivity.this.onResult(true, "|ExitFinish " + logDt);
        dialog.dismiss();
        LoginActivity.this.finish();
      }
    });
    mb.setCancelable(false);
    this.currentDialog = mb.show();
  }
  
  /**
   * Closes the filter-values fragment first. Then, if the search options fragment is registered
   * and can be found by its tag, it passes the new criteria to that fragment.
   */
  @Override
  public void onFeatureUpdated(SearchCriteria searchParams)
  {
    onDismissFragment("SearchFilterValuesFG");
    if (hasModule("SearchOptionsFG"))
    {
      SearchOptionsFragment vf = (SearchOptionsFragment)getSupportFragmentManager().findFragmentByTag("SearchOptionsFG");
      if (vf != null) {
        vf.updateFilter(searchParams);
      }
    }
  }
  
  /**
   * Applies the configuration result on the UI thread, reached from RemoteConfigUiRunnable. Task
   * state 0 and the progress UI are cleared first, whatever the outcome. Maintenance and expired
   * responses navigate away. Otherwise the response is recorded, a 401 stops the session, and a
   * non-blank first UI color decides between applying the remote profile and falling back to the
   * built-in defaults.
   */
  protected void applyRemoteConfigurationResponse(AppSettingsResponse r)
  {
    DebugLog.getInstance().logDebug("SA", "applyRemoteConfigurationResponse --- configuration result:" + (r != null ? r.toString() : ""));
    setTaskState(0, false);
    clearProgressUI();
    System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01O");
    updateLoginUI(19);
    // Unlike respondToFeedbackResponse, the maintenance check here needs no HTTP part. A null r
    // passes both navigation branches, takes the default configuration and still runs the refresh
    // steps below.
    if ((r != null) && (r.isAppMaintenance()))
    {
      String msg = (r.getMessage() == null) || ("".equals(r.getMessage().trim())) ? ResourceHelper.getSafeString(this, StringIds.defaultErrorTitle) : r.getMessage();
      String hdg = ResourceHelper.getSafeString(this, StringIds.errorPrefix) + " " + ResourceHelper.getSafeString(this, StringIds.errorSuffix);
      onNavigate(msg, hdg, false, true);
    }
    else if ((r != null) && (r.getBaseHttpResponse() != null) && (r.getBaseHttpResponse().isAppExpired()))
    {
      String msg = ResourceHelper.getSafeString(this, StringIds.lockedMessage);
      String hdg = ResourceHelper.getSafeString(this, StringIds.errorPrefix) + " " + ResourceHelper.getSafeString(this, StringIds.errorSuffix);
      onNavigate(msg, hdg, true, true);
    }
    else
    {
      DebugLog.getInstance().logDebug("SA", "applyRemoteConfigurationResponse --- updateUserSession");
      // The response is recorded before the 401 check, so a 401 also passes through
      // onResponseReceived.
      onResponseReceived(r);
      if ((r != null) && (r.getBaseHttpResponse() != null) && (r.getBaseHttpResponse().getResponseCode() == 401))
      {
        stopSession();
        return;
      }
      // A non-blank uiColor1 is the test for a usable configuration; a value of "   " counts as
      // missing and selects the defaults.
      if ((r != null) && (r.getUiColor1() != null) && (!"".equals(r.getUiColor1().trim())))
      {
        DebugLog.getInstance().logDebug("SA", "applyRemoteConfigurationResponse --- has configuration return object, see about remember me");
        // Only while AppSettings is not yet configured does this mark the screen as shown, clear
        // the default-config flag and offer the remember-me prompt; later responses only re-apply
        // the profile.
        if (!AppSettings.getInstance().isConfigured())
        {
          DebugLog.getInstance().logDebug("SA", "applyRemoteConfigurationResponse --- is not configured");
          AppSettings.getInstance().setOnScreen(true);
          AppSettings.getInstance().setUsingDefaultConfig(false);
          AppDiagnostics.applyProfile(this, r);
          determineRememberMeStep();
        }
        else
        {
          AppDiagnostics.applyProfile(this, r);
        }
        DebugLog.getInstance().logDebug("SA", "applyRemoteConfigurationResponse --- isConfigured --- attempt to show the scan card icon");
        updateLoginUI(27);
      }
      else
      {
        DebugLog.getInstance().logDebug("SA", "applyRemoteConfigurationResponse --- no configuration object, go with default");
        // Default path: the config text and color come from local resources, and
        // usingDefaultConfig is set to true.
        AppSettings.getInstance().setConfigText(ResourceHelper.getSafeString(this, StringIds.defaultConfigText));
        AppSettings.getInstance().setDefaultColor(DrawableUtils.getColorSafe(this, ColorRes.defaultColor));
        AppSettings.getInstance().setOnScreen(true);
        AppSettings.getInstance().setUsingDefaultConfig(true);
      }
      // These refresh steps run on both the remote and the default path, but not after a 401 or a
      // navigation branch.
      updateLoginUI(29);
      updateLoginUI(30);
      updateAppDecor();
      updateLoginUI(24);
      updateFragmentUI(1, 19);
      // Case 14 shows the pipe-delimited message prompt held in AppSettings, if one is set.
      requestSessionState(14);
      // The FieldValueSource is built only to read the current date for this log entry.
      FieldValueSource atd = new FieldValueSource(null);
      String logStr = "Session History " + atd.getCurrentDate() + " Window";
      onResult(false, logStr);
    }
  }
  
  /**
   * Offers offline mode only when the OFFLINE_ENABLED preference is still false and the
   * configuration allows offline mode. Both errorDialog and currentDialog are closed first, even
   * when no prompt follows. Yes stores true and shows message 1123 with a dismiss button; no
   * stores false, so the prompt can appear again on a later call.
   */
  protected void askAboutOfflineMode()
  {
    DebugLog.getInstance().logDebug("SA", "askAboutOfflineMode --- START");
    if (isFinishingOrStopped()) {
      return;
    }
    dismissDialog(this.errorDialog);
    dismissDialog(this.currentDialog);
    if ((!ResourceHelper.SessionPrefs.getBooleanPref(this, "OFFLINE_ENABLED", false)) && (AppSettings.getInstance().isOfflineModeEnabled()))
    {
      DebugLog.getInstance().logDebug("SA", "askAboutOfflineMode --- enabled and offline mode is on");
      (this.currentDialog = new BooleanChoiceDialog(this, new BooleanChoiceDialog.BooleanListener()
      {
        @Override
        public void onResult(boolean isChecked)
        {
          if (LoginActivity.this.isFinishingOrStopped()) {
            return;
          }
          // The choice is saved before anything else, so declining also writes false explicitly.
          ResourceHelper.SessionPrefs.setBooleanPref(LoginActivity.this, "OFFLINE_ENABLED", isChecked);
          if (isChecked)
          {
            if (LoginActivity.this.isFinishingOrStopped()) {
              return;
            }
            LoginActivity.this.dismissDialog(LoginActivity.this.errorDialog);
            // The notice goes into errorDialog, so currentDialog keeps referring to the choice
            // dialog.
            LoginActivity.this.errorDialog = new MessageBuilder(LoginActivity.this, 1123, false).setNegativeButton(ResourceHelper.getSafeString(LoginActivity.this, StringIds.dismissLabel), new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which) {}
            }).show();
          }
        }
      })).show();
    }
  }
  
  /**
   * Offline login, with cases checked in order. Stored credentials flagged for biometrics on a
   * device that can use the fingerprint sensor start a fingerprint prompt, and the typed
   * credentials are not compared. Otherwise, typed credentials that match the stored ones log in
   * at once. Anything else shows retry message 1124. Both success paths call
   * completeLoginSession(true).
   */
  protected void authenticateOffline(final String userName, final String password)
  {
    DebugLog.getInstance().logDebug("SA", "authenticateOffline --- START");
    RmeCredentials rmec = ResourceHelper.SessionPrefs.getRmeCredentials(this);
    if ((rmec != null) && (rmec.hasCredentials()) && (rmec.isBiometricStored()) && (PermissionUtils.canUseFingerprint(this)))
    {
      DebugLog.getInstance().logDebug("SA", "authenticateOffline --- pollSystemAuthResources");
      startBiometricAuth(new AppDiagnostics.BiometricCallback(new AppDiagnostics.BiometricCallback.AuthListener()
      {
        @Override
        public void onError(int errorCode, CharSequence errorText) {
          LoginActivity.this.showRetryDialog(1124);
        }
        
        @Override
        public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
          LoginActivity.this.dismissDialog(LoginActivity.this.rationaleDialog);
          LoginActivity.this.completeLoginSession(true);
        }
        
        @Override
        public void onFailed() {
          LoginActivity.this.showRetryDialog(1124);
        }
      }));
    }
    else if ((rmec != null) && (rmec.hasCredentials()) && (rmec.matchesCredentials(userName, password)))
    {
      DebugLog.getInstance().logDebug("SA", "authenticateOffline ---- onSucceeded --- matches memory");
      completeLoginSession(true);
    }
    else
    {
      DebugLog.getInstance().logDebug("SA", "authenticateOffline --- askAboutOfflineMode --- no match");
      showRetryDialog(1124);
    }
  }
  
  /**
   * Replaces currentDialog with a non-cancelable connection error. A 503 uses message 29 and any
   * other code uses message 22. Only a 503 with showOfflineSwitch adds a retry button, which calls
   * requestSessionState(15) to re-read connectivity into loginEnabled. The exit button finishes
   * the activity.
   */
  protected void showConnectionErrorDialog(int responseCode, boolean showOfflineSwitch)
  {
    dismissDialog(this.currentDialog);
    if (isFinishing()) {
      return;
    }
    // Example: showOfflineAuth passes (503, false), giving message 29 with only the exit button;
    // requestSessionState(13) passes (22, false), giving message 22.
    MessageBuilder mb = new MessageBuilder(this, responseCode == 503 ? 29 : 22);
    if ((responseCode == 503) && (showOfflineSwitch)) {
      mb.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.retryLabel), new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
          LoginActivity.this.onResult(true, "|retryConnection");
          dialog.dismiss();
          LoginActivity.this.requestSessionState(15);
        }
      });
    }
    mb.setPositiveButton(ResourceHelper.getSafeString(this, StringIds.exitLabel), new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        String logDt = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        LoginActivity.this.onResult(true, "|ExitFinish " + logDt);
        dialog.dismiss();
        LoginActivity.this.finish();
      }
    });
    mb.setCancelable(false);
    this.currentDialog = mb.show();
  }
  
  /**
   * Stores the loaded SOC groups through SelectionFilter, refreshes fragment views with (9,
   * searchType) and (2, 48), then asks the SOC selection fragment, if present, to resync its
   * marks. A null list is logged as an empty string.
   */
  @Override
  public void onListLoaded(int searchType, ArrayList<SocGroupItem> socGroups)
  {
    DebugLog.getInstance().logDebug("SA", "onUpdateOnetSelection o:" + (socGroups != null ? Integer.valueOf(socGroups.size()) : ""));
    SelectionFilter.updateOnetSelection(this, socGroups);
    updateFragmentUI(9, searchType);
    updateFragmentUI(2, 48);
    if (hasModule("SocSelectionFG"))
    {
      // The fragment is cast to SocSelectionFragment but used only through its
      // DataSelectionFragment type.
      DataSelectionFragment vf = (SocSelectionFragment)getSupportFragmentManager().findFragmentByTag("SocSelectionFG");
      if (vf != null) {
        vf.syncMarks();
      }
    }
  }
  
  /**
   * Requests application details for a listing and ignores null. TaskResponseCallback carries the
   * outcome: success is posted on to parseVosJobApplicationResponse on the UI thread, and failure
   * sets taskStates[5].
   */
  protected void doMobileApply(JobListing listing)
  {
    DebugLog.getInstance().logDebug("SA", "doMobileApply --- START");
    if (listing == null) {
      return;
    }
    TaskResponseCallback cb = new TaskResponseCallback(this);
    JobApplicationDetailsTask task = new JobApplicationDetailsTask(cb);
    SerializableIdRequest appReq = VosApi.createJobApplicationRequest(this, listing);
    task.execute(new SerializableIdRequest[] { appReq });
  }
  
  /**
   * Only type 14 passes the filter string array. Loading runs on a worker thread, and the result
   * is applied on the UI thread. If no handler exists or the activity is finishing, the worker
   * returns without posting, so clearProgressUI is not called.
   */
  protected void loadFilterData(final int type, String label, final boolean fix)
  {
    DebugLog.getInstance().logDebug("SA", "getFilterDataWorker --- START");
    String[] filters = null;
    if (type == 14) {
      filters = ResourceHelper.getSafeStringArray(this, ArrayRes.filterArrayId);
    }
    onStateChanged(true, false, "");
    // Besides the label and type, the resource carries the current language flag, plus the filter
    // array for type 14 only.
    final MenuResource resource = new MenuResource(label, LanguageUtils.isSpanish(), type, filters);
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        // Once the context is detached, assets are not read; a list built only from the resource
        // type is used instead.
        MenuEntryList list = !LoginActivity.this.isContextDetached() ? new AssetLocationLoader(LoginActivity.this.getApplicationContext(), resource).gatherFilterData(true, true) : new MenuEntryList(resource.getResourceType());
        final MenuEntryList menuCopy = list;
        if (LoginActivity.this.mainHandler == null) {
          return;
        }
        if (LoginActivity.this.isFinishingOrStopped()) {
          return;
        }
        // Two hops: the handler post, then runOnUiThread, which runs the task immediately if the
        // handler is already on the UI thread.
        LoginActivity.this.mainHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            LoginActivity.this.runOnUiThread(new Runnable()
            {
              @Override
              public void run()
              {
                // clearProgressUI runs before any early return on the UI side, so it is reached even when
                // no screen opens.
                LoginActivity.this.clearProgressUI();
                if (LoginActivity.this.isFinishingOrStopped()) {
                  return;
                }
                // A null list, null entries or zero entries open no module.
                if ((menuCopy == null) || (menuCopy.getEntries() == null) || (menuCopy.getEntries().size() == 0)) {
                  return;
                }
                SelectionFilter.restoreSelections(menuCopy);
                Bundle bdl = new Bundle();
                bdl.putInt("header_height", ViewFactory.getViewHeight(LoginActivity.this, ViewIds.headerHeightId));
                bdl.putSerializable("DetailDataBundle", menuCopy);
                bdl.putBoolean("smart_search_geolocation", fix);
                // Maps the list type to a module id: 10 to 13 open module 23, 14 opens 27, 15
                // opens 24, 16 opens 26 and 17 opens 25; any other type opens nothing. Example: a
                // list of type 12 opens module 23, the same as type 10.
                switch (menuCopy.getType())
                {
                case 11: 
                case 12: 
                case 13: 
                case 10: 
                  LoginActivity.this.addModule(23, bdl);
                  break;
                case 14: 
                  LoginActivity.this.addModule(27, bdl);
                  break;
                case 15: 
                  LoginActivity.this.addModule(24, bdl);
                  break;
                case 17: 
                  LoginActivity.this.addModule(25, bdl);
                  break;
                case 16: 
                  LoginActivity.this.addModule(26, bdl);
                  break;
                }
              }
            });
          }
        });
      }
    }).start();
  }
  
  /**
   * Does nothing unless remember-me is on and stored credentials exist. With a stored biometric
   * and fingerprint login enabled, a confirm dialog starts a fingerprint check: success moves the
   * login screen to state 16 (completeDataEntry with mode 2), and an error or failure moves it to
   * state 20. Otherwise a yes/no dialog appears: yes goes to state 16, and no turns off the stored
   * remember-me flag.
   */
  public void determineRememberMeStep()
  {
    RmeCredentials rmec = ResourceHelper.SessionPrefs.getRmeCredentials(this);
    DebugLog.getInstance().logDebug("SA", "determineRememberMeStep --- START");
    if ((!AppSettings.getInstance().isRememberMe()) || (rmec == null) || (!rmec.hasCredentials())) {
      return;
    }
    DebugLog.getInstance().logDebug("SA", "determineRememberMeStep --- isRemembered, biome:" + rmec.isBiometricStored());
    onResult(true, "|RememberMe");
    // Both dialog slots are cleared before either variant is built, so an older prompt does not
    // stay open behind the new one.
    dismissDialog(this.currentDialog);
    dismissDialog(this.rememberMeDialog);
    BaseDialog rm;
    if ((rmec.isBiometricStored()) && (PermissionUtils.isFingerprintLoginEnabled(this)))
    {
      DebugLog.getInstance().logDebug("SA", "determineRememberMeStep --- biome and FP configured");
      rm = new ViewConfirmDialog(this, new ViewConfirmDialog.OnConfirmListener()
      {
        @Override
        public void onConfirm()
        {
          if (LoginActivity.this.isFinishingOrStopped()) {
            return;
          }
          LoginActivity.this.startBiometricAuth(new AppDiagnostics.BiometricCallback(new AppDiagnostics.BiometricCallback.AuthListener()
          {
            @Override
            public void onError(int errorCode, CharSequence errorText)
            {
              LoginActivity.this.dismissDialog(LoginActivity.this.currentDialog);
              LoginActivity.this.updateLoginUI(20);
            }
            
            @Override
            public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result)
            {
              LoginActivity.this.dismissDialog(LoginActivity.this.currentDialog);
              LoginActivity.this.updateLoginUI(16);
            }
            
            @Override
            public void onFailed()
            {
              LoginActivity.this.dismissDialog(LoginActivity.this.currentDialog);
              LoginActivity.this.updateLoginUI(20);
            }
          }));
        }
      });
      // The biometric variant is stored in currentDialog, so the dismissDialog(currentDialog)
      // calls in its callbacks, and the cancel listener, close this dialog.
      this.currentDialog = rm;
    }
    else
    {
      DebugLog.getInstance().logDebug("SA", "showRememberMeAlert --- complete using password");
      YesNoChoiceDialog choiceDialog = new YesNoChoiceDialog(this, new YesNoChoiceDialog.YesNoListener()
      {
        @Override
        public void onResult(boolean isChecked)
        {
          if (isChecked)
          {
            LoginActivity.this.onResult(true, "|UseRememberMe");
            LoginActivity.this.updateLoginUI(16);
          }
          else
          {
            LoginActivity.this.onResult(true, "|turnOffRememberMeStorage");
            ResourceHelper.SessionPrefs.setBooleanByResId(LoginActivity.this, StringIds.rememberMeFlagId, false);
          }
        }
      });
      rm = choiceDialog;
      // The yes/no variant goes into rememberMeDialog instead, leaving currentDialog unchanged.
      this.rememberMeDialog = choiceDialog;
    }
    rm.show();
  }
  
  /**
   * Starts the configuration download unless taskStates[0] is true; a null or empty array lets it
   * run. Stored user details are cleared before the request is sent. The result returns through
   * RemoteConfigCallback to applyRemoteConfigurationResponse, and a failure sets task state 0.
   * Example: with taskStates {true, false} nothing is sent.
   */
  protected void getRemoteConfiguration(String url)
  {
    System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01L");
    DebugLog.getInstance().logDebug("SA", "getRemoteConfiguration --- START");
    boolean[] states = this.taskStates;
    if ((states != null) && (states.length > 0) && (states[0])) {
      return;
    }
    DeviceHttpRequest hr = VosApi.createConfigRequest(this, url);
    ResourceHelper.SessionPrefs.clearUserDetails(this);
    RemoteConfigCallback cb = new RemoteConfigCallback(this);
    ServiceRequestTask t = new ServiceRequestTask(cb);
    t.execute(new DeviceHttpRequest[] { hr });
  }
  
  /**
   * Replaces currentDialog. "Try again" resets the login screen to state 20,
   * and "close" goes to the exit dialog.
   */
  protected void showRetryDialog(int messageCode)
  {
    dismissDialog(this.currentDialog);
    this.currentDialog = new MessageBuilder(this, messageCode).setPositiveButton(ResourceHelper.getSafeString(this, StringIds.tryAgainLabel), new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        LoginActivity.this.updateLoginUI(20);
      }
    }).setNegativeButton(ResourceHelper.getSafeString(this, StringIds.closeLabel), new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        LoginActivity.this.showExitDialog();
      }
    }).show();
  }
  
  /**
   * Shows job results. If the result-history fragment is registered and found, a non-empty list
   * replaces its results, while null or empty lists leave it unchanged. Otherwise module 17 opens
   * with the search type, the header height and the results, where null becomes an empty list.
   */
  protected void onSystemServicesSelected(int searchType, ArrayList<JobPosting> r)
  {
    DebugLog.getInstance().logDebug("SA", "onSystemServicesSelected --- START");
    if (hasModule("ResultHistoryFG"))
    {
      ResultHistoryFragment rv = (ResultHistoryFragment)getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
      if ((rv != null) && (r != null) && (r.size() > 0)) {
        rv.setResults(r);
      }
    }
    else
    {
      Bundle bdl = new Bundle();
      bdl.putInt("services_config", searchType);
      bdl.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.headerHeightId));
      bdl.putSerializable("system_results_history", new ResultList(r == null ? new ArrayList() : r));
      addModule(17, bdl);
    }
  }
  
  /**
   * Records the response, then returns true only when it has navigated away (maintenance, expired)
   * or stopped the session (401). Every other path returns false, usually after an error dialog,
   * so callers continue only on false. Traced: 503 shows 4, 500 shows 2, 400 shows 2 (13 when
   * ignoreMaintenance is true), and a socket or interrupted exception shows 4. Any other exception
   * text shows 2, and any code without an exception returns false silently.
   */
  public boolean parseTaskResponse(BaseResponse r, boolean showToastOnFailure, boolean ignoreMaintenance)
  {
    DebugLog.getInstance().logDebug("SA", "parseTaskResponse - response:" + (r != null ? r.toString() : ""));
    onResponseReceived(r);
    // Code 13 is shown only when ignoreMaintenance is true and either the response lacks an HTTP
    // part or the status is 400.
    int errorCode = 13;
    if ((r != null) && (r.getBaseHttpResponse() != null))
    {
      if (r.isAppMaintenance())
      {
        String msg = (r.getMessage() == null) || ("".equals(r.getMessage().trim())) ? ResourceHelper.getSafeString(this, StringIds.defaultErrorTitle) : r.getMessage();
        String hdg = ResourceHelper.getSafeString(this, StringIds.errorPrefix) + " " + ResourceHelper.getSafeString(this, StringIds.errorSuffix);
        onNavigate(msg, hdg, false, true);
        return true;
      }
      if (r.getBaseHttpResponse().isAppExpired())
      {
        String msg = ResourceHelper.getSafeString(this, StringIds.lockedMessage);
        String hdg = ResourceHelper.getSafeString(this, StringIds.errorPrefix) + " " + ResourceHelper.getSafeString(this, StringIds.errorSuffix);
        onNavigate(msg, hdg, true, true);
        return true;
      }
      if (r.getBaseHttpResponse().getResponseCode() == 400)
      {
        DebugLog.getInstance().logDebug("SA", "app --- 400");
        if (!ignoreMaintenance) {
          errorCode = 2;
        }
      }
      else
      {
        if (r.getBaseHttpResponse().getResponseCode() == 401)
        {
          DebugLog.getInstance().logDebug("SA", "app --- 401");
          // The AppMenuFG fragment is removed before stopSession.
          onDismissFragment("AppMenuFG");
          stopSession();
          return true;
        }
        int statusCode = r.getBaseHttpResponse().getResponseCode();
        // Set before the 503 test, so 503 and the socket or interrupted cases below all end with
        // dialog 4.
        errorCode = 4;
        if (statusCode != 503)
        {
          if (r.getBaseHttpResponse().getResponseCode() == 500)
          {
            showErrorDialog(2);
            return false;
          }
          // For example, a 200 with no exception returns false without a dialog, which is the
          // success path for parseVosJobApplicationResponse.
          if (r.getBaseHttpResponse().getException() == null) {
            return false;
          }
          // socket and interrupted failures are shown like an unavailable service
          if ((!r.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("socket")) && (!r.getBaseHttpResponse().getException().toLowerCase(Locale.US).contains("interrupted")))
          {
            showErrorDialog(2);
            return false;
          }
        }
      }
      showErrorDialog(errorCode);
    }
    else
    {
      // With no response, dialog 2 is shown, or 13 when ignoreMaintenance is true; the connection
      // toast follows only when asked for and the activity is live.
      showErrorDialog(!ignoreMaintenance ? 2 : errorCode);
      if ((showToastOnFailure) && (!isFinishingOrStopped()))
      {
        String errMsg = ResourceHelper.getSafeString(this, StringIds.connectionErrorMessage);
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
      }
    }
    return false;
  }
  
  /**
   * Clears taskStates[5], the flag TaskResponseCallback sets on failure, and the progress UI, then
   * lets parseTaskResponse handle errors. The apply logic is reached only by a 200 for which
   * parseTaskResponse returned false. With canApply and a non-empty option list, option 1 opens
   * the apply screen. Otherwise dialog 31 shows either the has-applied text or the server's
   * reason.
   */
  protected void parseVosJobApplicationResponse(JobDetailResponse vjr)
  {
    if (this.taskStates != null) {
      if ((this.taskStates.length >= 6)) {
        this.taskStates[5] = false;
      }
    }
      clearProgressUI();
      if (isFinishingOrStopped()) {
        return;
      }
      DebugLog.getInstance().logDebug("SA", "parseVosJobApplicationResponse --- START");
      if ((!parseTaskResponse(vjr, true, false)) && (vjr != null) && (vjr.getBaseHttpResponse() != null) && (vjr.getBaseHttpResponse().getResponseCode() == 200))
      {
        DebugLog.getInstance().logDebug("SA", "parseVosJobApplicationResponse --- parseVosJobApplicationResponse --- instanceof VosJobApplicationResponse");
        if ((vjr.getCanApply()) && (vjr.getAllowedApplyOptions() != null) && (vjr.getAllowedApplyOptions().size() > 0))
        {
          DebugLog.getInstance().logDebug("SA", "parseVosJobApplicationResponse --- can apply and has apply options list");
          // hasApplyOption(0) and hasApplyOption(1) choose between the branches below.
          boolean bHasApplied = vjr.hasApplyOption(0);
          boolean bOptionsAvailable = vjr.hasApplyOption(1);
          DebugLog.getInstance().logDebug("SA", "parseVosJobApplicationResponse --- options available, bHasApplied:" + bHasApplied + ", bOptionsAvailable:" + bOptionsAvailable);
          // The request id is passed as a string to updateListUI with code 14; -1 is treated as
          // having no id.
          if ((bHasApplied) && (vjr.getRequest() != null) && (vjr.getRequest().getId() != -1)) {
            updateListUI(14, String.valueOf(vjr.getRequest().getId()), false);
          }
          AlertDialog ad;
          // Option 1 takes precedence over option 0: the apply screen opens and the method returns
          // without touching currentDialog, after any list update above.
          if (bOptionsAvailable)
          {
            DebugLog.getInstance().logDebug("SA", "parseVosJobApplicationResponse --- startMobileApply legacy");
            onResult(true, "MobileAppActivity");
            IntentLauncher.openApplyResume(this, vjr, ViewFactory.getViewHeight(this, ViewIds.headerHeightId),
            AppSettings.getInstance().isAttachResume());
            return;
          }
          else
          {
            if (bHasApplied)
            {
              DebugLog.getInstance().logDebug("SA", "parseVosJobApplicationResponse --- has applied");
              dismissDialog(this.currentDialog);
              if (isFinishingOrStopped()) {
                return;
              }
              onResult(true, "|userCannotApply");
              String msg = ResourceHelper.getSafeString(this, StringIds.hasAppliedMessage);
              ad = new MessageBuilder(this, 31, msg, false).show();
            }
            else
            {
              DebugLog.getInstance().logDebug("SA", "parseVosJobApplicationResponse --- has not applied and there are no options available");
              dismissDialog(this.currentDialog);
              if (isFinishingOrStopped()) {
                return;
              }
              onResult(true, "|userCannotApply");
              String msg = vjr.getCantApplyReason();
              // A null or blank reason becomes "", so "   " is shown as an empty message.
              if ((msg == null) || ("".equals(msg.trim()))) {
                msg = "";
              }
              ad = new MessageBuilder(this, 31, msg, false).show();
            }
          }
          // Either message dialog ends up in currentDialog, so the next prompt dismisses it.
          this.currentDialog = ad;
        }
        else
        {
          // Reached when canApply is false or the options list is null or empty; the server's
          // reason is shown in the same way.
          DebugLog.getInstance().logDebug("SA", "parseVosJobApplicationResponse --- cannot apply: no reason given + response:" + vjr.toString());
          dismissDialog(this.currentDialog);
          if (isFinishingOrStopped()) {
            return;
          }
          onResult(true, "|userCannotApply");
          String msg = vjr.getCantApplyReason();
          if ((msg == null) || ("".equals(msg.trim()))) {
            msg = "";
          }
          this.currentDialog = new MessageBuilder(this, 31, msg, false).show();
        }
      }
    }
  
  /**
   * Starts a fingerprint attempt with a new signal and records that signal and the callback,
   * replacing any earlier record. The wrapper forwards all four events. On error and success it
   * first calls endBiometricAuth, but errors that arrive after a cancel are dropped so the record
   * survives for onResume. Help and failed events leave the attempt running. Events are delivered
   * through mainHandler.
   */
  protected void startBiometricAuth(final FingerprintManagerCompat.AuthenticationCallback callback)
  {
    final CancellationSignal signal = createCancellationSignal();
    this.biometricSignal = signal;
    this.biometricCallback = callback;
    PermissionUtils.authenticateFingerprint(this, signal, new FingerprintManagerCompat.AuthenticationCallback()
    {
      @Override
      public void onAuthenticationError(int errMsgId, CharSequence errString)
      {
        // In this class only onStop cancels a signal; returning here keeps biometricSignal and
        // biometricCallback set so onResume can restart.
        if (signal.isCanceled()) {
          return;
        }
        LoginActivity.this.endBiometricAuth(signal);
        callback.onAuthenticationError(errMsgId, errString);
      }
      
      @Override
      public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
      {
        callback.onAuthenticationHelp(helpMsgId, helpString);
      }
      
      @Override
      public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result)
      {
        LoginActivity.this.endBiometricAuth(signal);
        callback.onAuthenticationSucceeded(result);
      }
      
      @Override
      public void onAuthenticationFailed()
      {
        callback.onAuthenticationFailed();
      }
    }, this.mainHandler);
  }
  
  /**
   * Clears the record only if it still belongs to this signal, so a late event from an older
   * attempt cannot wipe a newer one. Example: after onResume restarts with signal B, a late error
   * from signal A finds biometricSignal == B and changes nothing.
   */
  private void endBiometricAuth(CancellationSignal signal)
  {
    if (this.biometricSignal == signal)
    {
      this.biometricSignal = null;
      this.biometricCallback = null;
    }
  }
  
  /**
   * Without the OFFLINE_ENABLED preference it shows the 503 connection error with only the exit
   * button. With the preference: fingerprint hardware plus the biometric setting offers a
   * fingerprint dialog; otherwise, on API 23 or higher, a dialog that starts device credential
   * confirmation; otherwise it goes straight to retry message 1125. Declining or failing shows
   * retry 1125, and fingerprint success logs in through completeLoginSession(true).
   */
  protected void showOfflineAuth(boolean showBiome)
  {
    if (ResourceHelper.SessionPrefs.getBooleanPref(this, "OFFLINE_ENABLED", false))
    {
      if (isFinishingOrStopped()) {
        return;
      }
      BaseDialog dialog;
      if ((PermissionUtils.hasFingerprintBiometrics(this)) && (AppSettings.getInstance().isBiometricEnabled()))
      {
        // Each variant dismisses the other variant's dialog slot (rationaleDialog or
        // biometricDialog) before storing its own.
        dismissDialog(this.rationaleDialog);
        PairActionDialog pairDialog = new PairActionDialog(this, new PairActionDialog.PairActionListener()
        {
          @Override
          public void onPositive()
          {
            if (LoginActivity.this.isFinishingOrStopped()) {
              return;
            }
            LoginActivity.this.startBiometricAuth(new AppDiagnostics.BiometricCallback(new AppDiagnostics.BiometricCallback.AuthListener()
            {
              @Override
              public void onError(int errorCode, CharSequence errorText)
              {
                LoginActivity.this.dismissDialog(LoginActivity.this.rationaleDialog);
                LoginActivity.this.showRetryDialog(1125);
              }
              
              @Override
              public void onSucceeded(FingerprintManagerCompat.AuthenticationResult result)
              {
                LoginActivity.this.dismissDialog(LoginActivity.this.rationaleDialog);
                LoginActivity.this.completeLoginSession(true);
              }
              
              @Override
              public void onFailed()
              {
                LoginActivity.this.dismissDialog(LoginActivity.this.rationaleDialog);
                LoginActivity.this.showRetryDialog(1125);
              }
            }));
          }
          
          @Override
          public void onNegative()
          {
            if (LoginActivity.this.isFinishingOrStopped()) {
              return;
            }
            LoginActivity.this.showRetryDialog(1125);
          }
        });
        dialog = pairDialog;
        this.biometricDialog = pairDialog;
      }
      else if (PermissionUtils.isApiLevelAtLeast(23))
      {
        dismissDialog(this.biometricDialog);
        DualActionDialog dualDialog = new DualActionDialog(this, new DualActionDialog.DualActionListener()
        {
          @Override
          public void onNegative()
          {
            if (LoginActivity.this.isFinishingOrStopped()) {
              return;
            }
            LoginActivity.this.showRetryDialog(1125);
          }
          
          @Override
          public void onPositive()
          {
            if (LoginActivity.this.isFinishingOrStopped()) {
              return;
            }
            // 31131 is the request code passed with the device credential confirmation.
            PermissionUtils.startDeviceCredentialConfirm(LoginActivity.this, 31131);
          }
        });
        dialog = dualDialog;
        this.rationaleDialog = dualDialog;
      }
      else
      {
        showRetryDialog(1125);
        return;
      }
      dialog.show();
    }
    else
    {
      showConnectionErrorDialog(503, false);
    }
  }
  
  /**
   * Resets the session and clears isReady. When bSetStatus is true, it saves a locally built login
   * record with user type "o", a generated sid, the current time and 2 as the last argument. Then
   * module 1 is added and the login fragment removed.
   */
  protected void completeLoginSession(boolean bSetStatus)
  {
    AppSession.getInstance().resetSession(true, true);
    this.isReady = false;
    System.out.println("rp_lgn: UserSvcFragmentActivity --- processStaffSlideIn");
    if (bSetStatus)
    {
      System.out.println("rp_lgn: UserSvcFragmentActivity --- bSetStatus == true");
      LoginResponse lr = new LoginResponse();
      lr.setUserType("o");
      lr.setSid(RegistrationUtils.generateSid());
      ResourceHelper.SessionPrefs.saveUserDetails(this, lr, System.currentTimeMillis(), 2);
    }
    addModule(1, null);
    onDismissFragment(LoginFragment.class.getName());
  }
  
  /**
   * Runs one check chosen by type and does nothing while finishing or stopped. Type 13 shows
   * connection error 22 when the device and Play checks are on and Google Play is unavailable.
   * Type 14 shows the configured message prompt, type 12 runs the memory check, and type 15 stores
   * network connectivity in loginEnabled. Other types do nothing.
   */
  protected void requestSessionState(int type)
  {
    DebugLog.getInstance().logDebug("SA", "requestSessionState --- START");
    if (isFinishingOrStopped()) {
      return;
    }
    double totalRamGb;
    switch (type)
    {
    case 13: 
          if ((AppSettings.getInstance().isDeviceCheckEnabled()) && (AppSettings.getInstance().isPlayCheckEnabled()) && (!DeviceInfoUtils.isGooglePlayAvailable(this))) {
            showConnectionErrorDialog(22, false);
          }
          break;
    case 14: 
      if (isFinishingOrStopped()) {
        return;
      }
      // The Spanish UI uses the Spanish message if it is non-blank and contains '|'. Failing that,
      // the English message is tried under the same rules, and if neither qualifies nothing is
      // shown. The first four pipe-separated parts go to ActionPromptDialog, so "a|b|c|d|e" gives
      // a, b, c and d.
      if ((LanguageUtils.isSpanish()) && (AppSettings.getInstance().getSpanishMessage() != null) && (!"".equals(AppSettings.getInstance().getSpanishMessage().trim())) && (AppSettings.getInstance().getSpanishMessage().contains("|")))
      {
        // An existing prompt is not rebuilt, and the break also skips show().
        if (this.messagePromptDialog != null) {
          break;
        }
        // Escaped because split takes a regex, in which a bare | matches the empty string.
        // Trailing empty parts are dropped, so "a|b|c|" yields three parts and the method returns.
        String[] dataArray = AppSettings.getInstance().getSpanishMessage().split("\\|");
        if (dataArray.length < 4) {
          return;
        }
        this.messagePromptDialog = new ActionPromptDialog(this, dataArray[0], dataArray[1], dataArray[2], dataArray[3]);
      }
      else if ((AppSettings.getInstance().getEnglishMessage() != null) && (!"".equals(AppSettings.getInstance().getEnglishMessage().trim())) && (AppSettings.getInstance().getEnglishMessage().contains("|")))
      {
        String[] dataArray = AppSettings.getInstance().getEnglishMessage().split("\\|");
        if (dataArray.length < 4) {
          return;
        }
        if (this.messagePromptDialog != null) {
          break;
        }
        this.messagePromptDialog = new ActionPromptDialog(this, dataArray[0], dataArray[1], dataArray[2], dataArray[3]);
      }
      else
      {
        return;
      }
      this.messagePromptDialog.show();
      break;
    case 12: 
          // Skipped when the low-RAM check preference is false; it defaults to true.
          if (!ResourceHelper.SessionPrefs.getBooleanByResId(this, StringIds.lowRamCheckId, true)) {
            return;
          }
          totalRamGb = MemoryUtils.getTotalMemoryGb(this);
          DebugLog.getInstance().logDebug("SA", "requestSessionState --- RAM :" + totalRamGb);
          // Strictly below 1.0 GB: 0.75 sets the low-RAM flag and, in an active RAM-restricted
          // session, shows error 16; exactly 1.0 does neither.
          if (totalRamGb < 1.0D) {
            ResourceHelper.SessionPrefs.setBooleanByResId(this, StringIds.lowRamFlagId, true);
          }
          if ((AppSession.getInstance().isSessionActive()) && (AppSession.getInstance().isRamRestricted()) && (totalRamGb < 1.0D)) {
            showErrorDialog(16);
          }
          break;
    case 15: 
            this.loginEnabled = DeviceHelper.isNetworkConnected(this);
            break;
    default:
            break;
    }
  }
  
  /**
   * Opens the feedback form prefilled with the given values and replaces any open form. While
   * finishing or stopped, the event is still logged but no form opens. Submitting closes the
   * AppFeedbackFG fragment and sends the values through sendFeedbackData.
   */
  @Override
  public void onRecordSaved(String name, String role, String feedback, boolean isNameIncluded)
  {
    String logEmail = name == null ? "NONE" : name;
    String logRole  = role == null ? "NONE" : role;
    String logFb    = feedback == null ? "NONE" : feedback;
    DebugLog.getInstance().logDebug("SA", "sendFeedback --- strEmail:" + logEmail + ", strCategory:" + logRole + ", strComment:" + logFb + ", bReplyRequest:" + isNameIncluded);
    onResult(true, "|sendFeedback");
    if (isFinishingOrStopped()) {
      return;
    }
    dismissDialog(this.feedbackDialog);
    this.feedbackDialog = new FieldsDialog(this, new FieldsDialog.FieldsListener()
    {
      @Override
      public void onSubmit(String name, String role, String feedback, boolean isNameIncluded)
      {
        LoginActivity.this.onDismissFragment("AppFeedbackFG");
        LoginActivity.this.sendFeedbackData(name, role, feedback, isNameIncluded);
      }
    }, isNameIncluded, name, role, feedback);
    this.feedbackDialog.show();
  }
  
  protected void showLoginOptions(LoginResponse response, boolean serviceEnabled)
  {
    // Fingerprint is offered only when it is requested in settings, available on the device and
    // enabled in settings.
    boolean fpEnabled = (AppSettings.getInstance().isBiometricRequested()) && (PermissionUtils.hasFingerprintBiometrics(this)) && (AppSettings.getInstance().isBiometricEnabled());
    DebugLog.getInstance().logDebug("SA", "showLoginOptions --- START, bTouchID:" + fpEnabled);
    onResult(true, "|viewLoginOptions");
    if (isFinishingOrStopped()) {
      return;
    }
    dismissDialog(this.loginOptionsDialog);
    // response must not be null. Missing login request fields and a missing scan card id become
    // empty strings before they reach the dialog.
    String userName = (response.getLoginRequest() != null) && (response.getLoginRequest().getUserName() != null) ? response.getLoginRequest().getUserName() : "";
    String password = (response.getLoginRequest() != null) && (response.getLoginRequest().getPassword() != null) ? response.getLoginRequest().getPassword() : "";
    String scanCardId = response.getScanCardId() != null ? response.getScanCardId() : "";
    this.loginOptionsDialog = new LogonOptionsDialog(this, fpEnabled, serviceEnabled, userName, password, scanCardId);
    this.loginOptionsDialog.show();
  }
  
  /**
   * Routes a code to LoginFragment and does nothing unless the fragment is registered and found by
   * its class-name tag. Codes 16 and 21 complete data entry with modes 2 and 0. Code 17 advances
   * progress, 18 shows progress and refreshes with 26 then 22, 19 refreshes with 23 then 25, and
   * 20 refreshes with 25 and makes the progress view invisible. Codes 24 and 27 to 30 refresh with
   * the code itself, and any other code is ignored.
   */
  public void updateLoginUI(int code)
  {
    DebugLog.getInstance().logDebug("SA", "updateLoginUI --- code:" + code);
    if (!hasModule(LoginFragment.class.getName())) {
      return;
    }
    DebugLog.getInstance().logDebug("SA", "updateLoginUI --- has container");
    LoginFragment lf = (LoginFragment)getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName());
    if (lf == null) {
      return;
    }
    switch (code)
    {
    case 16: 
            DebugLog.getInstance().logDebug("SA", "updateLoginUI --- completeDataEntry");
            lf.completeDataEntry(2, false);
            break;
    case 17: 
          {
            // Example: a return of 100 hides the progress view if it is visible and removes the
            // login fragment; a user of type 2 then gets the memory check requestSessionState(12),
            // and any other type gets error 10. A return of 99 only logs.
            int progress = lf.advanceProgress();
            if (progress >= 100)
            {
              DebugLog.getInstance().logDebug("SA", "updateLoginUI --- pgs:100+");
              int pid = ViewIds.progressViewId;
              if ((findViewById(pid) != null) && (findViewById(pid).getVisibility() == View.VISIBLE)) {
                findViewById(pid).setVisibility(View.GONE);
              }
              onDismissFragment(LoginFragment.class.getName());
              if (ResourceHelper.SessionPrefs.getUserInfo(this).getUserType() == 2)
              {
                requestSessionState(12);
              }
              else
              {
                showErrorDialog(10);
              }
            }
            else
            {
              DebugLog.getInstance().logDebug("SA", "updateLoginUI --- pgs:" + progress);
            }
            break;
          }
    case 18: 
            lf.setProgressVisibility(View.VISIBLE);
            lf.refreshScreenState(26);
            code = 22;
            // falls through to refresh the screen with state 22
    case 24: 
    case 27: 
    case 28: 
    case 29: 
    case 30: 
            lf.refreshScreenState(code);
            break;
    case 19: 
            lf.refreshScreenState(23);
            lf.refreshScreenState(25);
            break;
    case 20: 
            lf.refreshScreenState(25);
            lf.setProgressVisibility(View.INVISIBLE);
            break;
    case 21: 
            lf.completeDataEntry(0, false);
            break;
    default: 
            break;
    }
  }
  
  /**
   * Chooses the label for loadFilterData by type. Type 15 uses the MOC branch name, or "" when it
   * is null, but loads nothing without search params and MOC data. Type 17 needs SOC filters and a
   * complete active entry and uses that entry's trimmed data. Any other type uses the search
   * state, or the default filter label when the state is missing or blank.
   */
  @Override
  public void getSearchFilterData(int code)
  {
    DebugLog.getInstance().logDebug("SA", "getSearchFilterData --- START, type:" + code);
    
    switch (code){
      case 15: 
              onResult(true, "|getMOC");
              if ((AppSession.getInstance().getSearchParams() == null) || (AppSession.getInstance().getSearchParams().getMocSelectionData() == null)) {
                break;
              }
              String lbl = "";
              if (AppSession.getInstance().getSearchParams().getMocSelectionData().getBranchName() != null) {
                lbl = AppSession.getInstance().getSearchParams().getMocSelectionData().getBranchName();
              }
              loadFilterData(code, lbl, false);
              break;
      case 17: 
              onResult(true, "|getOnet");
              if ((AppSession.getInstance().getSearchParams() == null) || (AppSession.getInstance().getSearchParams().getSocSelectionData() == null) || (!AppSession.getInstance().getSearchParams().getSocSelectionData().hasFilters())) {
                return;
              }
              MenuEntry me = AppSession.getInstance().getSearchParams().getSocSelectionData().getActiveFilter();
              if ((me == null) || (!me.isComplete())) {
                return;
              }
              DebugLog.getInstance().logDebug("SA", "getSearchFilterData --- filter data:" + me.getData().trim());
              loadFilterData(code, me.getData().trim(), false);
              break;
    default:
              String label = (AppSession.getInstance().getSearchParams() != null) && (AppSession.getInstance().getSearchParams().getState() != null) && (!"".equals(AppSession.getInstance().getSearchParams().getState().trim())) ? AppSession.getInstance().getSearchParams().getState() : ResourceHelper.getSafeString(this, StringIds.defaultFilterLabel);
              loadFilterData(code, label, false);
    }
  }
  
  /**
   * Enter logs a keystroke, moves the login screen to state 21, which completes data entry in mode
   * 0, and sends (5, 4) to updateFragmentUI.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The key is still passed to super afterwards.
    if (keyCode == KeyEvent.KEYCODE_ENTER)
    {
      onResult(true, "|EnterKeyStroke");
      updateLoginUI(21);
      updateFragmentUI(5, 4);
    }
    return super.onKeyDown(keyCode, event);
  }
  
  /**
   * Location updates are removed on every pause. The feedback and pending dialogs are closed here
   * only when finishing, because onStop closes them in every case.
   */
  @Override
  protected void onPause()
  {
    LocationUtils.removeLocationUpdates(this);
    if (isFinishing())
    {
      dismissDialog(this.feedbackDialog);
      dismissDialog(this.pendingDialog);
    }
    super.onPause();
  }
  
  /**
   * Restarts fingerprint only when an attempt is recorded and its signal is cancelled, which is
   * the state onStop leaves behind. The restart creates a new signal that replaces the cancelled
   * one.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    if ((this.biometricCallback != null) && (this.biometricSignal != null) && (this.biometricSignal.isCanceled())) {
      startBiometricAuth(this.biometricCallback);
    }
  }
  
  @Override
  protected void onStop()
  {
    // Pairs with the setOnScreen(true) calls in applyRemoteConfigurationResponse.
    AppSettings.getInstance().setOnScreen(false);
    dismissDialog(this.feedbackDialog);
    dismissDialog(this.pendingDialog);
    super.onStop();
    // Cancelled once stopped, so the cancel listener keeps the prompt for onResume to listen again.
    if ((this.biometricSignal != null) && (!this.biometricSignal.isCanceled())) {
      this.biometricSignal.cancel();
    }
  }
  
  /**
   * Stores the picked SOC item, refreshes fragment views with (2, 48) and (9, 16), then reloads
   * type-17 filter data, which is built from the active SOC filter.
   */
  @Override
  public void onItemClicked(int selectionType, SocFilter socItem)
  {
    DebugLog.getInstance().logDebug("SA", "onUpdateSocSelection --- which:" + selectionType + ", SocData pair:" + (socItem != null ? socItem.toString() : ""));
    SelectionFilter.updateSocSelection(this, socItem);
    updateFragmentUI(2, 48);
    updateFragmentUI(9, 16);
    getSearchFilterData(17);
    DebugLog.getInstance().logDebug("SA", "onUpdateSocSelection --- soc --- END");
  }
  
  @Override
  public void onAuthenticate(int mode, String userId, String password)
  {
    DebugLog.getInstance().logDebug("AFA", "onAuthenticate --- START");
  }
  
  /**
   * Acts only for selection types 14 and 15, and only when search params exist and the selection
   * has a branch name. Both types apply the filter, reset the Occ and Soc selection data to empty
   * lists and refresh views; type 14 also starts loading type-15 filter data. That load begins
   * before the reset, but it reads the MOC data, which the reset does not touch.
   */
  @Override
  public void onItemLoaded(int selectionType, OnetSelection selection)
  {
    DebugLog.getInstance().logDebug("SA", "onUpdateMocSelection --- which:" + selectionType + ", MD md:" + (selection != null ? selection.toString() : ""));
    if ((AppSession.getInstance().getSearchParams() == null) || (selection == null) || (!selection.hasBranchName())) {
      return;
    }
    if ((selectionType == 14) || (selectionType == 15))
    {
      SelectionFilter.applyFilter(selectionType, selection);
      if (selectionType == 14) {
        getSearchFilterData(15);
      }
      if (AppSession.getInstance().getSearchParams() != null)
      {
        AppSession.getInstance().getSearchParams().setOccSelectionData(new OnetSelectionList(new ArrayList()));
        AppSession.getInstance().getSearchParams().setSocSelectionData(new SocFilterList(new ArrayList()));
      }
      updateFragmentUI(9, selectionType);
      updateFragmentUI(2, 48);
    }
  }
  
  /**
   * Maps an authentication status to an error dialog: 400 and 401 give 1, 403 gives 23, 500 gives
   * 2 and 503 gives 4. Any other status returns without a dialog.
   */
  @Override
  public void onAuthenticationResult(int code)
  {
    DebugLog.getInstance().logDebug("SA", "onAuthenticationResult --- START");
    switch (code)
    {
    case 401: 
    case 400: 
      code = 1;
      break;
    case 403: 
    case 500: 
    case 503: 
      // The nested ternary gives 503 → 4, 500 → 2, and otherwise, which here is only 403, → 23.
      code = code == 503 ? 4 : code == 500 ? 2 : 23;
      break;
    default: 
      return;
    }
    showErrorDialog(code);
  }
}

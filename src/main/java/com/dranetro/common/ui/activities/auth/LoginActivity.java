/*
 * Runs the sign-in screen. onCreate wires the submit, skip and options views, and both submitLogin
 * and skipLogin end in setUserCredentials, which passes the values to
 * LoginBridge.credentialsHandler and closes the screen. The other methods answer dialog and
 * fragment callbacks. Each switches on an int code to show a dialog, add or dismiss a module,
 * update a fragment or start an intent. Dialogs live in fields such as popupDialog, confirmDialog,
 * loginOptionsDialog and the inherited activeDialog, serviceDialog and userManualDialog, and the
 * old dialog is dismissed before a new one is stored in its field. Page loads run on a new thread
 * and post back through mainHandler, with onStateChanged before the load and clearProgressUI after
 * it.
 */
package com.dranetro.common.ui.activities.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.menu.account.Account;
import app.base.SearchHostActivity;
import app.core.util.ActivityState;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.IntentLauncher;
import app.core.util.PermissionUtils;
import app.core.util.ResourceHelper;
import app.api.task.ExternalMarkTask;
import app.feedback.ui.SearchOptionsFragment;
import app.files.view.LoginFragment;
import app.job.model.Office;
import app.menu.MenuResource;
import app.net.response.LoginResponse;
import app.net.response.UrlResponse;
import app.profile.sync.RegistrationUtils;
import app.ui.dialog.ActionPromptDialog;
import app.ui.dialog.MessageBuilder;
import app.ui.dialog2.CustomContentDialog;
import app.ui.dialog2.HelpDialog;
import app.ui.dialog2.HelpDialogListener;
import app.ui.dialog2.LoginServicesDialog;
import app.ui.dialog2.RegistrationHelpDialog;
import app.ui.layout.ViewFactory;
import app.vos.api.VosApi;
import app.webview.AssetLoader;
import app.webview.ResultListener;

import java.util.Locale;

public class LoginActivity extends SearchHostActivity implements HelpDialogListener {
    /**
     * Built by showLoginOptions. Each call dismisses the old dialog and builds a new one.
     */
    protected LoginServicesDialog loginOptionsDialog = null;
    int resultOne = 1;
    int resultTwo = 2;
    /**
     * Error code from the launching intent's "popup" extra. onCreate passes any value above 0 to
     * showErrorDialog.
     */
    private int popupType;
    private String message;
    /**
     * The dialog last shown by showErrorDialog. It is dismissed before the next one is stored, so
     * only one error dialog is tracked at a time.
     */
    protected AlertDialog popupDialog = null;
    protected ActionPromptDialog pendingRequest = null;
    /**
     * Shared by onDialogEventResult, onDialogTriggeredUpdate and the privacy dialog listener. Each
     * of them dismisses the current dialog before storing its own.
     */
    protected AlertDialog confirmDialog = null;
    /**
     * When set and in a terminal state, isFinishingOrStopped reports true even while the activity
     * is not finishing. When null, only isFinishing counts.
     */
    protected ActivityState busyChecker = null;
    public String testString = "Test String";
    private EditText usernameField;
    private EditText passwordField;
    private String username;
    private String password;
    private int loginMode = 0;

    /**
     * Acts only in staff mode, and only for a stored account with user type 3 or 2. It then
     * restarts the login module through processStaffSlideIn(false), so no new session is saved.
     * With no stored account, or any other type, nothing happens.
     */
    private void resumeIfAuthenticated() {
        Account acct = ResourceHelper.SessionPrefs.getUserInfo(this);
        if ((AppSettings.getInstance().isStaffModeEnabled() && acct != null && acct.hasUserType(3))
                || (AppSettings.getInstance().isStaffModeEnabled() && acct != null && acct.hasUserType(2))) {
            processStaffSlideIn(false);
        }
    }

    @Override
    public void onItemSelected(int i, Office office, boolean b) {

    }

    @Override
    public void onDialogEventResult(int which, int optional) {
        AlertDialog.Builder builder = null;
        DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDialogEventResult --- START");
        if (which == 10) {
            DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDialogEventResult --- mark complete");
            // Needs both a current record in the session and the mark-complete setting; otherwise
            // the event is dropped silently.
            if (AppSession.getInstance().getCurrentRecord() != null && AppSettings.getInstance().isMarkCompleteEnabled()) {

                markComplete();

            }
        } else if (which == 11) {
            DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDialogEventResult --- mark incomplete");
            dismissDialog(confirmDialog);
            builder = new MessageBuilder(this, 83, false);
        } else if (which == 47) {
            // Code 47 is a sort choice carried in optional. When SearchOptionsFG is hosted, its
            // filter text is refreshed; otherwise the choice is stored in the session. Either way
            // the list is updated with updateListUI(11, optional). If the module is reported but
            // no fragment has that tag, the value reaches only the list update.
            onResult(true, "|sortSelection");
            if (hasModule("SearchOptionsFG")) {
                SearchOptionsFragment f = null;
                if ((f = (SearchOptionsFragment) getSupportFragmentManager().findFragmentByTag("SearchOptionsFG")) != null) {
                    f.refreshFilterText(which, optional);
                }
            } else {
                AppSession.getInstance().setSortOption(optional);
            }
            updateListUI(11, String.valueOf(optional), false);
        } else if (which == 51) {
            // The old confirmDialog is dismissed in every case. The alert is built only when the
            // activity is still live and both title and message are non-null and non-blank.
            String title = AppSettings.getInstance().getAlertTitle(), message = AppSettings.getInstance().getAlertMessage();
            dismissDialog(confirmDialog);
            if (isFinishingOrStopped()) {
                return;
            }
            if (!(title == null || message == null || "".equals(title.trim()) || "".equals(message.trim()))) {
                builder = new MessageBuilder(this, 38, title, message, false);
            }
        }
        // Only codes 11 and 51 can set builder, so the other codes never replace confirmDialog
        // here.
        if (builder != null)
            confirmDialog = builder.show();
    }

    /**
     * Reads the fields at click time. Empty fields are sent as empty strings, unlike skipLogin,
     * which sends null for both.
     */
    public void submitLogin() {
        System.out.println("AuthLog: authentication run");
        username = usernameField.getText().toString();
        password = passwordField.getText().toString();
        System.out.println("AuthLog: username = " + username);
        System.out.println("AuthLog: password = [hidden]");
        System.out.println("AuthLog: back to StartActivity");
        setUserCredentials(username, password, 0, "");
    }

    /**
     * Resets the mode to 0 and clears the stored credentials before building a new dialog. The
     * four flags passed to LoginServicesDialog are, in order: always true; true only when a
     * privacy policy URL is set and non-empty; the support setting; and always false.
     */
    public void showLoginOptions() {
        setLoginMode(0);
        System.out.println("loginOptions()");
        username = null;
        password = null;
        dismissDialog(loginOptionsDialog);
        loginOptionsDialog = new LoginServicesDialog(
                this,
                new boolean[]{
                        true,
                        ((AppSettings.getInstance().getPrivacyPolicyUrl() != null) && !("".equals(AppSettings.getInstance().getPrivacyPolicyUrl()))),
                        AppSettings.getInstance().isSupportEnabled(),
                        false
                }
        );
        loginOptionsDialog.show();
    }

    /**
     * Clears the session and marks the screen not ready before opening the login screen. With
     * bSetStatus, a login response with user type "o" and a generated session id is saved first,
     * stamped with the current time.
     */
    protected void processStaffSlideIn(boolean bSetStatus) {
        AppSession.getInstance().clearSession(true, true);
        isReady = false;
        System.out.println("rp_lgn: UserSvcFragmentActivity --- processStaffSlideIn");
        if (bSetStatus) {
            System.out.println("rp_lgn: UserSvcFragmentActivity --- bSetStatus == true");
            LoginResponse response = new LoginResponse();
            response.setUserType("o");
            response.setSid(RegistrationUtils.generateSid());
            ResourceHelper.SessionPrefs.saveUserDetails(this, response, System.currentTimeMillis(), 2);
        }
        // Adds module 1 and dismisses LoginFragment by class name. onDialogTriggeredUpdate(98)
        // runs the same pair after its own session clear.
        addModule(1, null);
        onDismissFragment(LoginFragment.class.getName());
    }

    /**
     * mode is not forwarded; 0 is always passed on, and extra goes through as given. The
     * screen then closes, back to the screen that signs in and shows the result.
     */
    public void setUserCredentials(String username, String password, int mode, String extra) {
        System.out.println("AuthLog: LoginActivity: setUserCredentials()");
        LoginBridge.credentialsHandler.setCredentials(username, password, 0, extra);
        finish();
    }

    public void skipLogin() {
        System.out.println("AuthLog: skipLogin()");
        username = null;
        password = null;
        setUserCredentials(null, null, 0, "");
    }

    @Override
    public void showDialogProgressUI(int which) {
        DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - showDialogProgressUI --- START");
        String strSelectedModule = null;
        if (which == 98) {
            strSelectedModule = "MiniLoginFG";
        } else if (which == 99) {
            strSelectedModule = "AppFeedbackFG";
        } else if (which == 201) {
            clearProgressUI();
            return;
        } else if (which == 205) {
            onStateChanged(true, false, "");
            return;
        } else {
            return;
        }
        onDismissFragment(strSelectedModule);
    }

    @Override
    public void onDialogNavSupportSelected(int which, String strOptional) {
        System.out.println("Authlog: 705 onDialogNavSupportSelected which = " + which);
        System.out.println("Authlog: 705 onDialogNavSupportSelected strOptional = " + strOptional);
        DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- START");
        if (which == 6)
            resumeIfAuthenticated();
        else if (which == 2) {
            DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- SLIDE_MENU_SHOW_CUSTOM_CONTENT");
            // A null or blank strOptional skips the load entirely, so no progress state is set and
            // no thread starts.
            if (strOptional != null && !("".equals(strOptional.trim()))) {
                MenuResource menuResource = new MenuResource(strOptional, false, 0);
                // Called before the loader starts, and StyleSheetApplier calls clearProgressUI when the
                // styles arrive, so the two calls bracket the load. If the loader returns early,
                // no clearProgressUI follows.
                onStateChanged(true, false, "");
                new Thread(new StyleSheetLoader(this, menuResource)).start();
            }
        } else if (which == 9999) {
            if (strOptional != null && !("".equals(strOptional.trim()))) {
                onResult(true, strOptional);
            }
        } else if (which == 401) {
            // A hosted MiniLoginFG is updated in place; otherwise the header height and mode 401
            // go through addModule(5).
            if (hasModule("MiniLoginFG"))
                updateFragmentUI(5, which);
            else {
                Bundle data1 = new Bundle();
                data1.putInt("header_height", ViewFactory.getViewHeight(this, ViewIds.header));
                data1.putInt("mode", 401);
                addModule(5, data1);
            }
        } else if (which == 31) {
            // Only accounts of user type 1 open the resume picker, which gets the header height.
            // Other accounts get nothing.
            if (ResourceHelper.SessionPrefs.isUserType1(this)) {
                onResult(true, "|openResumesFromMarkToApplyBrowser (Legacy Resumes)");
                IntentLauncher.openResumeSelection(this, ViewFactory.getViewHeight(this, ViewIds.header));
            }
        } else if (which == 21) {
            onDismissFragment("AppFeedbackFG");
        } else if (which == 9) {
            // Without OccupationDetailFG the event goes to navigateToModule; with it, the fragment
            // is updated in this container.
            if (!hasModule("OccupationDetailFG")) {
                navigateToModule(null, 9);
            } else {
                DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDialogNavSupportSelected --- update data in this container");
                updateFragmentUI(9, 17);
            }
        }
    }

    @Override
    public void showErrorDialog(int iErrorCode) {
        AlertDialog.Builder dialogBuilder = null;
        dialogBuilder = new MessageBuilder(this, iErrorCode);
        switch (iErrorCode) {
            case 1:
                dialogBuilder.setNegativeButton(
                        ResourceHelper.getSafeString(this, StringIds.open),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentLauncher.openUrlResource(LoginActivity.this, "", 0);
                            }
                        }
                );
                break;
            case 16:
                dialogBuilder.setNegativeButton(
                        StringIds.no_thanks,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Declining stores the pref_no_thanks flag as true in the session
                                // prefs.
                                ResourceHelper.SessionPrefs.setBooleanByResId(
                                        LoginActivity.this, StringIds.pref_no_thanks, true);
                            }
                        }
                );
                break;
            case 19:
                dialogBuilder.setNegativeButton(
                        ResourceHelper.getSafeString(this, StringIds.exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Code 19 dismisses the dialog and finishes the activity, as code
                                // 120 does.
                                finish();
                            }
                        }
                );
                break;
            case 20:
                dialogBuilder.setPositiveButton(
                        ResourceHelper.getSafeString(this, StringIds.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissionForRequestCode(LoginActivity.this, 4114);
                            }
                        }
                );
                break;
            case 21:
                dialogBuilder.setPositiveButton(
                        ResourceHelper.getSafeString(this, StringIds.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissionForRequestCode(LoginActivity.this, 1070);
                            }
                        }
                );
                break;
            case 23:
                dialogBuilder.setNegativeButton(
                        ResourceHelper.getSafeString(this, StringIds.open),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentLauncher.openUrlResource(LoginActivity.this, "", 0);
                            }
                        }
                );
                break;
            case 33:
                dialogBuilder.setNegativeButton(
                        ResourceHelper.getSafeString(this, StringIds.send_email),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentLauncher.sendEmail(LoginActivity.this);
                            }
                        }
                );
                break;
            case 35:
                // Code 35 replaces the builder with a new MessageBuilder for the same code and
                // adds no button.
                dialogBuilder = new MessageBuilder(this, 35);
                break;
            case 41:
                dialogBuilder.setNegativeButton(
                        ResourceHelper.getSafeString(this, StringIds.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                IntentLauncher.addCalendarEvent(LoginActivity.this);
                            }
                        }
                );
                break;
            case 43:
                dialogBuilder.setPositiveButton(
                        ResourceHelper.getSafeString(this, StringIds.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissionForRequestCode(LoginActivity.this, 5115);
                            }
                        }
                );
                break;
            case 45:
                dialogBuilder.setNegativeButton(
                        "Grant",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissionForRequestCode(LoginActivity.this, 6868);
                                dialog.dismiss();
                            }
                        }
                );
                break;
            case 65:
                dialogBuilder.setNegativeButton(
                        ResourceHelper.getSafeString(this, StringIds.open),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unlike codes 1 and 23, which pass an empty string with mode 0,
                                // this button opens the configured privacy policy URL with mode 2.
                                IntentLauncher.openUrlResource(LoginActivity.this, AppSettings.getInstance().getPrivacyPolicyUrl(), 2);
                            }
                        }
                );
                break;
            case 70:
                dialogBuilder.setPositiveButton(
                        ResourceHelper.getSafeString(this, StringIds.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestPermissionForRequestCode(LoginActivity.this, 1712);
                            }
                        }
                );
                break;
            case 120:
                dialogBuilder.setNegativeButton(
                        ResourceHelper.getSafeString(this, StringIds.close),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        }
                );
                break;
            default:
                break;
        }
        // Also reached from onCreate for a "popup" extra, before the input fields are bound.
        dismissDialog(popupDialog);
        popupDialog = dialogBuilder.show();
    }

    @Override
    public void dismissDialog(Dialog dialog) {
        // Passes cancel as false, so the dialog is dismissed and not cancelled; under Android's
        // Dialog contract its cancel listener does not fire.
        dismissOrCancelDialog(false, dialog);
    }

    @Override
    public void dismissOrCancelDialog(boolean cancel, Dialog dialog) {
        // Null or hidden dialogs are ignored, so callers can pass fields that were never set.
        if (dialog != null && dialog.isShowing()) {
            if (cancel)
                dialog.cancel();
            else {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onDialogPrivacyRequest() {
        System.out.println("Authlog: 705 onDialogPrivacyRequest");
        System.out.println("Authlog: 705 onDialogPrivacyRequest");
        System.out.println("Authlog: 111 onDialogPrivacyRequest");
        String strPrivacyPolicy = null;
        if (AppSettings.getInstance().isGusTest()) {
            // GUS test setting
            strPrivacyPolicy = "https://staging.example/feature/gus2/vos47000000/vosnet/security.aspx";
        } else {
            strPrivacyPolicy = AppSettings.getInstance().getPrivacyPolicyUrl();
        }
        System.out.println("Authlog: 121 this happened... policy url = " + strPrivacyPolicy);
        if (strPrivacyPolicy != null && !("".equals(strPrivacyPolicy.trim()))) {
            System.out.println("Authlog: 122 this happened... policy url = " + strPrivacyPolicy);
            DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected --- GUS TEST:" + AppSettings.getInstance().isGusTest() + ", strPrivacyPolicy:" + strPrivacyPolicy);
            if (strPrivacyPolicy.toLowerCase(Locale.US).contains("vosnet/security") || strPrivacyPolicy.toLowerCase(Locale.US).contains("feature/gus2")) {
                System.out.println("Authlog: 155 feature/gus2");
                // The progress state is set before the thread starts. Only the UI path below calls
                // clearProgressUI.
                onStateChanged(true, false, "");
                final MenuResource menuResource = new MenuResource(strPrivacyPolicy, true, 0);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A detached context stops the work before any loading, and the progress
                        // state set above stays on.
                        if (isContextDetached()) {
                            return;
                        }

                        AssetLoader assetLoader = new AssetLoader(getApplicationContext(), menuResource);
                        UrlResponse urlResponse = assetLoader.loadMobileRegData();
                        // With no handler or a finishing activity the result is dropped and
                        // clearProgressUI is never called.
                        if (mainHandler != null && !isFinishingOrStopped()) {
                            // The body is posted to mainHandler and then handed to runOnUiThread,
                            // which runs it at once when already on the UI thread.
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            clearProgressUI();
                                            DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected -- RESULT:" + (urlResponse != null ? urlResponse.toString() : "NULL"));
                                            // The dialog needs a non-blank URL and page CSS;
                                            // otherwise only clearProgressUI runs.
                                            if (urlResponse != null && urlResponse.getUrlToLoad() != null && !"".equals(urlResponse.getUrlToLoad().trim())) {
                                                if ((urlResponse.getBaseHttpResponse() != null) && (urlResponse.getBaseHttpResponse().getResponseData() != null)) {
                                                    // Checked again because the activity may have
                                                    // finished while the page was loading.
                                                    if (isFinishingOrStopped()) {
                                                        return;
                                                    }
                                                    dismissDialog(activeDialog);
                                                    onResult(true, "|displayPrivacyStatement");
                                                    activeDialog = new RegistrationHelpDialog(LoginActivity.this,
                                                            new ResultListener() {
                                                                // When the help dialog reports a result,
                                                                // confirmDialog is replaced with message 2.
                                                                public void onResult(String s) {
                                                                    dismissDialog(confirmDialog);
                                                                    confirmDialog = new MessageBuilder(LoginActivity.this, 2, false).show();
                                                                }

                                                                public void onError(String s) {
                                                                    // no action
                                                                }
                                                            }
                                                            , true,
                                                            false,
                                                            true, false);
                                                    // The first configure argument starts with a rule
                                                    // that hides #gui_header, #gui_nav_header and
                                                    // #contentinfo, followed by the loaded response
                                                    // data.
                                                    String header = "#gui_header, #gui_nav_header, #contentinfo{display:none} ";

                                                    header = header + " " + urlResponse.getBaseHttpResponse().getResponseData();

                                                    activeDialog.configure(header, true, urlResponse.getUrlToLoad());
                                                    activeDialog.show();
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
                t.start();
            } else {
                DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDialogPrivacyRequest --- onSupportActionSelected -- strPrivacyPolicy is not a security aspx page");
                showErrorDialog(65);
            }
        }
    }

    @Override
    public boolean isFinishingOrStopped() {
        if (!isFinishing() && (busyChecker == null || !busyChecker.isTerminalState())) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        System.out.println("AuthLog: onCreate");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.activity_login);

        // Hide the ActionBar
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        // A missing "popup" extra gives 0, which shows no dialog. The "message" extra may be null.
        popupType = getIntent().getIntExtra("popup", 0);
        message = getIntent().getStringExtra("message");
        if (popupType > 0) {
            showErrorDialog(popupType);
        }
        usernameField = (EditText) findViewById(ViewIds.login_username);
        passwordField = (EditText) findViewById(ViewIds.login_password);

        Button submitButton = (Button) findViewById(ViewIds.login_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogin();
            }
        });

        TextView skipLoginOption = (TextView) findViewById(ViewIds.skip_login);
        skipLoginOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipLogin();
            }
        });

        TextView loginOptions = (TextView) findViewById(ViewIds.login_options);
        loginOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginOptions();
            }
        });
        // Stores an empty LoginBridge.Callbacks in the static field, replacing any value set there
        // earlier.
        LoginBridge.callbacks = new LoginBridge.Callbacks() {
        };
    }

    /**
     * The web apply page reported the application done: the job in the session is marked as
     * applied on the server (PUT jobs/{source}/{id}/application), as mark-to-apply does.
     */
    private void markComplete() {
        // The request is built from the session's current record at call time. onDialogEventResult
        // has already checked that this record is not null.
        new ExternalMarkTask().execute(VosApi.createJobDetailRequest(this, AppSession.getInstance().getCurrentRecord()));
    }

    /**
     * The sign-in mode the options dialog starts from; 0 is user name and password.
     */
    private void setLoginMode(int mode) {
        loginMode = mode;
    }

    /**
     * The custom content page StyleSheetApplier opens, kept in SessionActivity's serviceDialog.
     */
    CustomContentDialog getCustomContentDialog() {
        return serviceDialog;
    }

    /**
     * StyleSheetApplier stores its new dialog here, so later dismissDialog(serviceDialog) calls
     * close that dialog.
     */
    void setCustomContentDialog(CustomContentDialog dialog) {
        serviceDialog = dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("AuthLog: onDestroy()");
    }

    @Override
    public void onDialogTriggeredUpdate(int what) {
        DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDialogTriggeredUpdate --- START");
        if (what == 1 || what == 3) {
            dismissDialog(confirmDialog);
            if (isFinishingOrStopped()) {
                return;
            }
            AlertDialog.Builder alertDialog = new MessageBuilder(this,
                    what == 1 ? 25 : 24).setNegativeButton(
                    ResourceHelper.getSafeString(this, StringIds.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK records the action, then closes serviceDialog, the custom content
                            // page, as well as this alert.
                            onResult(true, "|dismissCustomContent");
                            dismissDialog(serviceDialog);
                            dialog.dismiss();                      // dismiss this dialog
                        }
                    }
            );
            confirmDialog = alertDialog.show();
        } else if (what == 98) {
            if (AppSettings.getInstance().isStaffModeEnabled()) {
                // Same steps as processStaffSlideIn(false): clear the session, mark the screen not
                // ready, add module 1 and dismiss LoginFragment.
                AppSession.getInstance().clearSession(true, true);
                isReady = false;
                addModule(1, null);
                onDismissFragment(LoginFragment.class.getName());
            } else {
                DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDialogTriggeredUpdate --- call home");
            }
        } else if (what == 57) {
            onResult(true, "|hideKeyboard");
            DeviceHelper.hideKeyboard(this);
        } else if (what == 55) {
            dismissDialog(userManualDialog);
            // Rebuilt from the current support content each time, after the previous help dialog
            // is dismissed.
            userManualDialog = new HelpDialog(this, AppSettings.getInstance().getSupportContent(), ViewFactory.getViewHeight(this, ViewIds.header), false, false, false);
            userManualDialog.show();
        }
    }

    @Override
    public void onDialogIntentRequest(int what) {
        DebugLog.getInstance().logDebug("SA", "02-13-2020-T-11:00am - onDialogIntentRequest --- START");
        if (what == 4) {
            onResult(true, "|openRegistration");
            IntentLauncher.openRegistration(this, ViewFactory.getViewHeight(this, ViewIds.header));
        } else if (what == 5) {
            onResult(true, "|openUserSupport");
            IntentLauncher.openUserSupport(this, ViewFactory.getViewHeight(this, ViewIds.header));
        }
    }
}

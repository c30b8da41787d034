/*
 * Builds and tracks the dialogs an activity shows during a user session: session dialogs picked by
 * a type code, message dialogs picked by a code, a location permission rationale, a site code
 * readout and a web dialog for an apply link. Each kind of dialog is kept in its own field. Before
 * a new one is shown, the methods here dismiss the previous instance in that field, so at most one
 * of each kind is open through these paths. onStop tears all of them down, and so does onPause
 * when the activity is finishing. onSaveInstanceState copies session values into the saved bundle.
 */
package app.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.StyleIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.AppDiagnostics;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.IntentLauncher;
import app.core.util.LanguageUtils;
import app.core.util.PermissionUtils;
import app.core.util.ResourceHelper;
import app.menu.account.Account;
import app.ui.dialog.ActionPromptDialog;
import app.ui.dialog.DualActionDialog;
import app.ui.dialog.MessageBuilder;
import app.ui.dialog.PairActionDialog;
import app.ui.dialog.SalaryFilterDialog;
import app.ui.dialog.SimpleConfirmDialog;
import app.ui.dialog.SingleActionDialog;
import app.ui.dialog.YesNoChoiceDialog;
import app.ui.dialog.BaseDialog;
import app.ui.dialog2.AccountPickerDialog;
import app.ui.dialog2.ConfirmDialog;
import app.ui.dialog2.ContentSelectionDialog;
import app.ui.dialog2.CustomContentDialog;
import app.ui.dialog2.HelpDialog;
import app.ui.dialog2.LegendDialog;
import app.ui.dialog2.LogonOptionsDialog;
import app.ui.dialog2.LoginServicesDialog;
import app.ui.dialog2.OptionPickerDialog;
import app.ui.dialog2.RegistrationHelpDialog;
import app.ui.dialog2.ScanCardDialog;
import app.ui.dialog2.ServiceCenterDialog;
import app.ui.dialog2.TwitterLoginDialog;
import app.ui.dialog2.WebAdDialog;
import app.ui.layout.ViewFactory;
import app.vos.api.VosApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class to represent user's session activity
 */
public class SessionActivity extends BaseFragmentActivity {
    /**
     * Each field holds the most recently shown dialog of its kind, or null if that dialog was
     * never shown. dismissDialogs walks these fields, so a new dialog field has to be added there
     * too, or it stays open when the others are torn down.
     */
    protected SingleActionDialog expiredSessionDialog = null;
    protected SimpleConfirmDialog existingSessionDialog = null;
    protected BaseDialog loadingDialog = null;
    public CustomContentDialog serviceDialog = null;
    protected LogonOptionsDialog loginOptionsDialog = null;
    protected LoginServicesDialog loginServicesDialog = null;
    protected ConfirmDialog authFailedDialog = null;
    protected LegendDialog profileDialog = null;
    protected OptionPickerDialog sortDialog = null;
    protected ContentSelectionDialog customContentDialog = null;
    protected TwitterLoginDialog twitterDialog = null;
    protected HelpDialog userManualDialog = null;
    protected ServiceCenterDialog serviceCenterDialog = null;
    protected ScanCardDialog scanCardDialog = null;
    protected RegistrationHelpDialog activeDialog = null;
    protected AccountPickerDialog pinLegendDialog = null;
    protected ActionPromptDialog messagePromptDialog = null;
    protected YesNoChoiceDialog rememberMeDialog = null;
    protected AlertDialog alertDialog = null;
    protected AlertDialog siteCodeDialog = null;
    protected SalaryFilterDialog salaryFilterDialog = null;
    /**
     * This field is private, unlike the others, so only loadApplyUrl assigns it. It is closed with
     * dismissOrCancelDialog(true, ...) rather than dismissDialog.
     */
    private WebAdDialog applyUrlDialog = null;
    protected PairActionDialog biometricDialog = null;
    protected DualActionDialog rationaleDialog = null;

    /**
     * Closes every dialog field, including errorDialog, progressDialog, sessionDialog and
     * warningDialog, which this class uses without declaring. Fields that are still null because
     * their dialog was never shown are passed in as well. The apply URL dialog is handled first
     * and by a different call.
     */
    private void dismissDialogs() {
        dismissOrCancelDialog(true, applyUrlDialog);
        dismissDialog(existingSessionDialog);
        dismissDialog(serviceDialog);
        dismissDialog(expiredSessionDialog);
        dismissDialog(loginOptionsDialog);
        dismissDialog(loginServicesDialog);
        dismissDialog(authFailedDialog);
        dismissDialog(profileDialog);
        dismissDialog(sortDialog);
        dismissDialog(customContentDialog);
        dismissDialog(twitterDialog);
        dismissDialog(userManualDialog);
        dismissDialog(serviceCenterDialog);
        dismissDialog(scanCardDialog);
        dismissDialog(activeDialog);
        dismissDialog(pinLegendDialog);
        dismissDialog(rememberMeDialog);
        dismissDialog(messagePromptDialog);
        dismissDialog(errorDialog);
        dismissDialog(progressDialog);
        dismissDialog(sessionDialog);
        dismissDialog(alertDialog);
        dismissDialog(salaryFilterDialog);
        dismissDialog(loadingDialog);
        dismissDialog(rationaleDialog);
        dismissDialog(biometricDialog);
        dismissDialog(siteCodeDialog);
        dismissDialog(warningDialog);
    }

    /**
     * Views that are absent from the current layout, or that have no background, are skipped. That
     * makes the call harmless before or without those views.
     */
    protected void updateAppDecor() {
        // Tint the bottom layout and the navigation panel with the configured color
        DebugLog.getInstance().logDebug("CoreUiFA", "updateAppDecor --- START");
        // A theme color of 0 is treated as unset, so the color int 0 (fully transparent) can never
        // be applied as a tint.
        if (AppSettings.getInstance().getThemeColor() != 0) {
            if (findViewById(ViewIds.smartKitBottomLayout) != null && findViewById(ViewIds.smartKitBottomLayout).getBackground() != null) {
                // mutate() gives this view its own drawable state. Without it, the color filter
                // would also tint other views that share the same background drawable loaded from
                // resources.
                findViewById(ViewIds.smartKitBottomLayout).getBackground().mutate();
                // SRC_ATOP paints the theme color only over the drawable's existing pixels, so its
                // shape and transparency are kept.
                findViewById(ViewIds.smartKitBottomLayout).getBackground().setColorFilter(AppSettings.getInstance().getThemeColor(), PorterDuff.Mode.SRC_ATOP);
            }
            if (findViewById(ViewIds.nav_panel) != null && findViewById(ViewIds.nav_panel).getBackground() != null) {
                findViewById(ViewIds.nav_panel).getBackground().mutate();
                findViewById(ViewIds.nav_panel).getBackground().setColorFilter(AppSettings.getInstance().getThemeColor(), PorterDuff.Mode.SRC_ATOP);
            }
        }
        // Show the explanation text when it is enabled for the current language
        if (LanguageUtils.isSpanish() ? AppSettings.getInstance().isSpanishExplanationShown() : AppSettings.getInstance().isExplanationShown()) {
            setViewVisibility(ViewIds.textSHValues, View.VISIBLE);
        }
    }

    /**
     * Shows the diagnostic text from AppDiagnostics in a titled message dialog, plus a short
     * toast. If that text is blank after trimming, nothing is shown and any earlier site code
     * dialog is left as it is.
     */
    protected void showSiteCode() {
        if (isFinishingOrStopped()) {
            return;
        }
        String debugInfo = AppDiagnostics.getDebugInfo(this);
        if (!"".equals(debugInfo.trim())) {
            dismissDialog(siteCodeDialog);
            // MessageBuilder gets -1 as its code here, as in checkForRationales. show() returns
            // the AlertDialog, which is kept so the next call can dismiss it.
            siteCodeDialog = new MessageBuilder(this, -1, "Site Code", debugInfo, false).show();
            Toast.makeText(this, "Check configurable switches", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a message dialog for the given code with MessageBuilder. For the codes listed in the
     * switch, it adds one extra button whose click records a result string through onResult and
     * then runs an action. Any other code gets the builder's dialog unchanged. Example: code 19
     * adds an exit button that records "|yesFinishApp" with the current time and finishes the
     * activity, while code 56 matches no case and shows the plain dialog.
     */
    @Override
    protected void showErrorDialog(int code) {
        if (isFinishingOrStopped()){
            return;
        }
        AlertDialog.Builder builder = new MessageBuilder(this, code);
        switch (code) {
            // Codes 1 and 23 get the same button: it records "|DumpUser" and opens a URL resource
            // with an empty string and 0.
            case 1:
                String strGoBack = ResourceHelper.getSafeString(this, StringIds.openLink);
                DialogInterface.OnClickListener resultGoBack = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResult(true, "|DumpUser");
                        IntentLauncher.openUrlResource(SessionActivity.this, "", 0);
                    }
                };
                builder.setNegativeButton(strGoBack, resultGoBack);
                break;
            // The don't-show-again button records the result, dismisses, then stores
            // memoryWarningShown as true in session preferences. Its label is passed as a resource
            // id, not as a resolved string like the other cases.
            case 16:
                DialogInterface.OnClickListener resultMemory = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResult(true, "|memoryWarning");
                        dialog.dismiss();
                        ResourceHelper.SessionPrefs.setBooleanByResId(SessionActivity.this, StringIds.memoryWarningShown, true);
                    }
                };
                builder.setNegativeButton(StringIds.dontShowAgain, resultMemory);
                break;
            case 19:
                String strExitApp = ResourceHelper.getSafeString(this, StringIds.exitApp);
                DialogInterface.OnClickListener resultNo = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Formatting with Locale.US keeps the logged time in the same HH:mm:ss
                        // layout with ASCII digits whatever the device locale, for example
                        // "|yesFinishApp 14:05:09".
                        onResult(true, "|yesFinishApp " + new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
                        dialog.dismiss();
                        // When finish() runs, isFinishing() becomes true, so the following onPause
                        // also dismisses every dialog through dismissDialogs.
                        finish();
                    }
                };
                builder.setNegativeButton(strExitApp, resultNo);
                break;
            case 20:
                String strLocationOk = ResourceHelper.getSafeString(this, StringIds.ok);
                DialogInterface.OnClickListener resultSettings = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 4114 is the same request code checkForRationales uses for location, so
                        // both paths issue an identical permission request.
                        onResult(true, "|requestLocationPermission onPermissionStateRequestLocation");
                        PermissionUtils.requestPermissionForRequestCode(SessionActivity.this,
                                4114);
                    }
                };
                // The permission prompts for codes 20, 21, 43 and 70 use the positive button. If
                // MessageBuilder already set a positive button for that code, this one replaces
                // it, because a builder holds a single positive button.
                builder.setPositiveButton(strLocationOk, resultSettings);
                break;
            case 21:
                String strStorageOk = ResourceHelper.getSafeString(this, StringIds.ok);
                DialogInterface.OnClickListener resultStorage = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResult(true, "|requestStoragePermission");
                        PermissionUtils.requestPermissionForRequestCode(SessionActivity.this, 1070);
                    }
                };
                builder.setPositiveButton(strStorageOk, resultStorage);
                break;
            // Same action as code 1; the button label is the openLink string even though the
            // variable is named strCancel.
            case 23:
                String strCancel = ResourceHelper.getSafeString(this, StringIds.openLink);
                DialogInterface.OnClickListener resCancel = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResult(true, "|DumpUser");
                        IntentLauncher.openUrlResource(SessionActivity.this, "", 0);
                    }
                };
                builder.setNegativeButton(strCancel, resCancel);
                break;
            case 33:
                String optionEmail = ResourceHelper.getSafeString(this, StringIds.sendFeedback);
                DialogInterface.OnClickListener resultEmail = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResult(true, "|sendFeedbackEmail");
                        IntentLauncher.sendEmail(SessionActivity.this);
                    }
                };
                builder.setNegativeButton(optionEmail, resultEmail);
                break;
            // Code 35 records its result as soon as the dialog is built rather than on a click. It
            // then replaces the builder with a fresh one for 35, so it gets no extra button.
            case 35:
                onResult(true, "|matchGeneralRequirements");
                builder = new MessageBuilder(this, 35);
                break;
            case 41:
                String strOK = ResourceHelper.getSafeString(this, StringIds.ok);
                // This is the code that promptToAddEvent shows. The OK button dismisses, records
                // the result and starts a calendar event insert through IntentLauncher.
                DialogInterface.OnClickListener actionCalendar = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onResult(true, "|insertCalendarEvent");
                        IntentLauncher.addCalendarEvent(SessionActivity.this);
                    }
                };
                builder.setNegativeButton(strOK, actionCalendar);
                break;
            case 43:
                String strPhoneOk = ResourceHelper.getSafeString(this, StringIds.ok);
                DialogInterface.OnClickListener resultCall = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResult(true, "|grantPhonePermission");
                        PermissionUtils.requestPermissionForRequestCode(SessionActivity.this, 5115);
                    }
                };
                builder.setPositiveButton(strPhoneOk, resultCall);
                break;
            case 45:
                // The camera case labels its button with the literal "Grant" instead of a string
                // resource, so the label is not localized. It dismisses after requesting the
                // permission.
                DialogInterface.OnClickListener resultCamera = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResult(true, "|grantCameraPermission");
                        PermissionUtils.requestPermissionForRequestCode(SessionActivity.this, 6868);
                        dialog.dismiss();
                    }
                };
                builder.setNegativeButton("Grant", resultCamera);
                break;
            // Passes the configured privacy policy URL with 2 as the last argument, unlike codes 1
            // and 23, which pass an empty string and 0.
            case 65:
                String strPrivacy = ResourceHelper.getSafeString(this, StringIds.openLink);
                DialogInterface.OnClickListener actionPrivacy = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResult(true, "|viewExternalPrivacyPolicy");
                        IntentLauncher.openUrlResource(SessionActivity.this, AppSettings.getInstance().getPrivacyPolicyUrl(), 2);
                    }
                };
                builder.setNegativeButton(strPrivacy, actionPrivacy);
                break;
            case 70:
                String option = ResourceHelper.getSafeString(this, StringIds.ok);
                DialogInterface.OnClickListener resultGrant = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResult(true, "|grantCalendarPermission");
                        PermissionUtils.requestPermissionForRequestCode(SessionActivity.this,
                                1712);
                    }
                };
                builder.setPositiveButton(option, resultGrant);
                break;
            // Same exit flow as code 19, but with the closeApp label and an
            // "|IsRooted_yesFinishApp" prefix in the recorded result.
            case 120:
                String strCloseApp = ResourceHelper.getSafeString(this, StringIds.closeApp);
                DialogInterface.OnClickListener resExit = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResult(true, "|IsRooted_yesFinishApp " + new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
                        dialog.dismiss();
                        finish();
                    }
                };
                builder.setNegativeButton(strCloseApp, resExit);
                break;
        }
        // Dismissing the old errorDialog just before showing keeps a single message dialog on
        // screen. A showErrorDialog call made while one message is open therefore replaces that
        // message.
        dismissDialog(errorDialog);
        errorDialog = builder.show();
    }

    /**
     * A plain pause keeps the dialogs so they are still there on resume. When finishing, they are
     * dismissed before super.onPause, and onStop dismisses them again, so dismissal has to cope
     * with dialogs that are already closed.
     */
    @Override
    protected void onPause() {
        if (isFinishing()) {
            dismissDialogs();
        }
        super.onPause();
    }

    /**
     * Writes the session id, search flags, view state and user type into the bundle under fixed
     * keys, which a restore must read back by the same names. Latitude and longitude are stored as
     * strings, and only when a location exists, so a restore has to handle them being absent.
     * Example: a location at 12.5, -7.25 is saved as "12.5" and "-7.25".
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        updateLifecycleState(11);
        savedInstanceState.putString("strSID", AppSession.getInstance().getSessionId());
        savedInstanceState.putBoolean("bStartSearch", AppSession.getInstance().isStartSearch());
        savedInstanceState.putBoolean("bStartSearchUpdates", AppSession.getInstance().isStartSearchUpdates());
        savedInstanceState.putInt("view_state", AppSession.getInstance().getViewState());
        savedInstanceState.putBoolean("sessionType", ResourceHelper.SessionPrefs.isUserType0(this));
        if(AppSession.getInstance().getUserLocation() != null){
            savedInstanceState.putString("Latitude", String.valueOf(AppSession.getInstance().getUserLocation().getLatitude()));
            savedInstanceState.putString("Longitude", String.valueOf(AppSession.getInstance().getUserLocation().getLongitude()));
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * All dialogs are dismissed on every stop, so none of them carries into the stopped state; a
     * dialog that is needed after restart must be shown again.
     */
    @Override
    protected void onStop() {
        dismissDialogs();
        super.onStop();
    }

    /**
     * Requests location permission with request code 4114. If PermissionUtils returns rationale
     * text, that text is shown first in warningDialog: OK dismisses and then requests, and Cancel
     * only dismisses, so no request is made. An empty rationale skips the dialog and requests at
     * once.
     */
    protected void checkForRationales() {
        DebugLog.getInstance().logDebug("CUFA", "checkForRationales --- START");
        String strRationales = PermissionUtils.buildLocationPermissionMessage(this);
        if (!"".equals(strRationales)) {
            DebugLog.getInstance().logDebug("CUFA", "checkForRationales --- has rationale statement requirement");
            dismissDialog(warningDialog);
            AlertDialog.Builder builder = new MessageBuilder(this, -1, false);
            builder.setMessage(strRationales);
            builder.setPositiveButton(ResourceHelper.getSafeString(this, StringIds.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionUtils.requestPermissionForRequestCode(SessionActivity.this, 4114);
                        }
                    });
            builder.setNegativeButton(ResourceHelper.getSafeString(this, StringIds.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            warningDialog = builder.show();
        } else {
            DebugLog.getInstance().logDebug("CUFA", "checkForRationales --- request permission");
            PermissionUtils.requestPermissionForRequestCode(this, 4114);
        }
    }

    /**
     * Shows one session dialog chosen by nType 0 to 9, dismissing the earlier instance of that
     * kind first; any other value does nothing. Most cases assign both the typed field and the
     * local sessionDialog and share the single show() at the end. Cases 1, 7 and 8 show their
     * dialog themselves and return. Case 6 returns without showing anything when the handle or the
     * title is blank.
     */
    public void generateSessionDialog(int nType) {
        DebugLog.getInstance().logDebug("CoreUiFA", "generateSessionDialog --- START");
        if (isFinishingOrStopped()){
            return;
        }
        // This local is a dialog2.BaseDialog, a different class from the imported
        // ui.dialog.BaseDialog used for loadingDialog. It also shadows the sessionDialog field
        // that dismissDialogs closes, so that field is not changed here.
        app.ui.dialog2.BaseDialog sessionDialog;
        switch (nType) {
            case 0:
                onResult(true, "|viewUserLoginServices");
                dismissDialog(loginServicesDialog);
                // The flag array passes, in order: true, whether a non-empty privacy policy URL is
                // set, whether the login option is enabled, and false.
                sessionDialog = loginServicesDialog = new LoginServicesDialog(this, new boolean[]{true,
                        ((AppSettings.getInstance().getPrivacyPolicyUrl() != null) && !"".equals(AppSettings.getInstance().getPrivacyPolicyUrl())),
                        AppSettings.getInstance().isLoginOptionEnabled(), false});
                break;
            case 1:
                onResult(true, "|selectServiceCenter");
                dismissDialog(serviceCenterDialog);
                (serviceCenterDialog = new ServiceCenterDialog(this, StyleIds.dialogLayout,
                        AppSession.getInstance().getUserProfile().getServiceCenters(), new double[]{AppSession.getInstance().getUserLocation().getLatitude(),
                        AppSession.getInstance().getUserLocation().getLongitude()}, ViewFactory.getViewHeight(this, ViewIds.mainLayout))).show();
                return;
            case 2:
                dismissDialog(profileDialog);
                sessionDialog = profileDialog = new LegendDialog(this,
                        AppSettings.getInstance().getProfileLegend());
                // Only the profile legend is made cancelable here; the other dialogs keep whatever
                // their constructors set.
                sessionDialog.setCancelable(true);
                break;
            case 3:
                onResult(true, "|AuthFailed Alert");
                dismissDialog(authFailedDialog);
                sessionDialog = authFailedDialog = new ConfirmDialog(this,
                        ResourceHelper.getSafeString(this, StringIds.authFailedTitle),
                        ResourceHelper.getSafeString(this, StringIds.authFailedMessage),
                        ResourceHelper.getSafeString(this, StringIds.authFailedAction));
                break;
            case 4:
                onResult(true, "|viewSortScreen");
                dismissDialog(sortDialog);
                sessionDialog = sortDialog = new OptionPickerDialog(this,
                        ViewFactory.getViewHeight(this, ViewIds.mainLayout));
                break;
            case 5:
                onResult(true, "|viewCustomContent");
                dismissDialog(customContentDialog);
                sessionDialog = customContentDialog = new ContentSelectionDialog(this,
                        ViewFactory.getViewHeight(this, ViewIds.mainLayout));
                break;
            case 6:
                onResult(true, "|TwitterSelected");
                String strTwitter = AppSettings.getInstance().getTwitterHandle();
                String strTitle = ResourceHelper.getSafeString(this, StringIds.twitterTitle);
                // "|TwitterSelected" has already been recorded even when this check fails and no
                // dialog appears; "|viewTwitterFeed" is recorded only when the dialog is built.
                if ((strTwitter != null) && !"".equals(strTwitter.trim()) && !"".equals(strTitle.trim())) {
                    DebugLog.getInstance().logDebug("CoreUiFA", "generateSessionDialog --- data:" + strTitle + strTwitter);
                    onResult(true, "|viewTwitterFeed");
                    dismissDialog(twitterDialog);
                    sessionDialog = twitterDialog = new TwitterLoginDialog(this,
                            strTitle, AppSettings.getInstance().getTwitterFeed(), ViewFactory.getViewHeight(this, ViewIds.mainLayout));
                    break;
                } else {
                    return;
                }
            case 7:
                onResult(true, "|UserManualSelected|viewUserManual");
                dismissDialog(userManualDialog);
                (userManualDialog = new HelpDialog(this,
                        AppSettings.getInstance().getUserManual(), ViewFactory.getViewHeight(this, ViewIds.mainLayout),
                        false, false, false)).show();
                return;
            case 8:
                // The old scan card dialog is dismissed before the account is checked, so with an
                // incomplete account no scan card stays open.
                dismissDialog(scanCardDialog);
                onResult(true, "|scancardScreen");
                Account account = ResourceHelper.SessionPrefs.getUserInfo(this);
                DebugLog.getInstance().logDebug("CoreUiFa", "generateSessionDialog --- details:"
                        + ((account != null) ? account.toString() : ""));
                // A scan card needs a stored account with a non-blank id and card number and flag
                // 1. The first argument joins id, card number and the API name with "|", for
                // example "A1|1234|name".
                if ((account != null) && (account.getAccountId() != null)
                        && !"".equals(account.getAccountId().trim()) && (account.getCardNumber() != null)
                        && !"".equals(account.getCardNumber().trim()) && account.hasFlag(1)) {
                    (scanCardDialog = new ScanCardDialog(this,
                            account.getAccountId() + "|" + account.getCardNumber() + "|" + VosApi.getVosApiName(this),
                            account.getCardNumber(), ViewFactory.getViewHeight(this, ViewIds.mainLayout))).show();
                    // Message 56 goes through showErrorDialog, so it replaces any open message
                    // dialog and shows on top of the scan card.
                    showErrorDialog(56);
                    return;
                }
                return;
            case 9:
                onResult(true, "|LegendSelected|viewPinLegend");
                dismissDialog(pinLegendDialog);
                sessionDialog = pinLegendDialog = new AccountPickerDialog(this,
                        ViewFactory.getViewHeight(this, ViewIds.mainLayout));
                break;
            default:
                return;
        }
        // Only the cases that set sessionDialog and broke out of the switch reach this line; every
        // other path has already returned.
        sessionDialog.show();
    }

    /**
     * Opens a non-blank apply URL in a WebAdDialog, passing whether the stored account has a
     * non-blank vos value and login state 2. A null or blank URL, or a finishing or stopped
     * activity, calls onStateChanged(false, false, "") instead and opens nothing.
     */
    protected void loadApplyUrl(String strApplyUrl, boolean bPartnerPage, int resultType) {
        DebugLog.getInstance().logDebug("SA", "loadApplyUrl --- START, strApplyUrl:"
                + ((strApplyUrl != null) ? strApplyUrl : ""));
        if (!isFinishingOrStopped() && ((strApplyUrl != null) && !"".equals(strApplyUrl.trim()))) {
            Account account = ResourceHelper.SessionPrefs.getUserInfo(this);
            boolean hasVOSValue = ((account != null) && (account.getVosValue() != null)
                    && !"".equals(account.getVosValue().trim()) && account.getLoginState() == 2);
            onStateChanged(true, false, "");
            // The previous web dialog is closed before a new one is created, so repeated calls
            // keep only the latest page open.
            dismissOrCancelDialog(true, applyUrlDialog);
            (applyUrlDialog = new WebAdDialog(this, strApplyUrl, StyleIds.dialogLayout, false, bPartnerPage, hasVOSValue, resultType)).show();
        } else {
            onStateChanged(false, false, "");
        }
    }

    /**
     * Only writes the action number to the debug log; it has no other effect.
     */
    protected void logSessionAction(int nUserAction) {
        DebugLog.getInstance().logDebug("CoreUiFA", "logSessionAction --- search action by user:" + nUserAction);
    }

    /**
     * Shows message code 41 for the last item marked available. It skips when there is no such
     * item, or when the item has an employer and is suppressed. An item with a null employer is
     * still prompted even if isSuppressed() is true.
     */
    protected void promptToAddEvent() {
        DebugLog.getInstance().logDebug("CoreUiFA", "promptToAddEvent --- START");
        if (AppSession.getInstance().getLastMarkedAvailable() == null) {
            return;
        }
        DebugLog.getInstance().logDebug("SA", "promptToAddEvent --- last marked available");
        if (AppSession.getInstance().getLastMarkedAvailable().getEmployer() != null
                && AppSession.getInstance().getLastMarkedAvailable().isSuppressed()) {
            return;
        }
        DebugLog.getInstance().logDebug("SA", "promptToAddEvent --- has employer and the employer is not suppressed");
        showErrorDialog(41);
    }
}

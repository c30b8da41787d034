/*
 * Builds a login screen entirely in code, runs a timed slideshow of background images behind it,
 * and hands the user's credentials or choices to the host activity, which must implement
 * LoginHost. onCreateView assembles the view tree through DialogLayoutFactory and registers this
 * fragment as the click listener, so taps come back through onClick, while onAttach stores the
 * host as callback. onResume restarts the slideshow from the backImages array and onPause stops
 * it. A Timer thread schedules ticks that post updateBackground back to the UI thread, and both
 * sides share the backgroundIndex, paused and slideshowTimer fields. A valid login attempt shows
 * progress and disables the buttons before calling onAuthenticate, and within this class they are
 * enabled again only through refreshScreenState with action 25.
 */
package app.files.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.ViewIds;
import app.ui.listeners.LoginHost;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.ui.layout.DialogLayoutFactory;
import app.ui.layout.ViewFactory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Login screen built in code. It shows a slideshow of background images, reads or fills in
 * credentials, and reports the user's choices to the host activity through LoginHost.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    ////////////////////////////////////////////////////
    // Private Members
    ////////////////////////////////////////////////////

    private TypedArray backgroundArray = null;
    /**
     * Host reference set in onAttach. It stays null before attach, which is why attemptLogin and
     * most onClick branches check it before notifying.
     */
    private LoginHost callback = null;
    /**
     * Slideshow timer. startBackgroundCycle creates a new one for arrays of two or more images.
     * onPause cancels it in screen saver mode 1, and updateBackground cancels it when a two-image
     * show ends.
     */
    private Timer slideshowTimer = null;
    /**
     * ImageView built in onCreateView and shared with the timer tasks, which post their work onto
     * it so the drawable changes run on the UI thread.
     */
    private ImageView backgroundView = null;

    /**
     * Position of the next image to display, where -1 means nothing has been shown yet. Both
     * startBackgroundCycle and updateBackground reset an out-of-range value to 0 before using it.
     */
    private int backgroundIndex = -1;
    /**
     * Only mode 1 makes onPause cancel the timer. onCreateView reads it from saved state, with 1
     * as the default.
     */
    private int screenSaverMode = 1;
    /**
     * Density used to pick drawables in startBackgroundCycle. onCreateView replaces it with the
     * device density, keeping 160 when the metrics are missing or report 0.
     */
    private int screenDensity = 160;
    /**
     * Set in onPause and cleared in onResume. Timer ticks read it on the timer thread and skip
     * their work while it is true, which matters whenever the timer is still running.
     */
    private boolean paused = false;


    ////////////////////////////////////////////////////
    // Private Procedures
    ////////////////////////////////////////////////////

    private void setButtonsEnabled(boolean enable) {
        // Enables or disables the submit and skip buttons together, skipping either one if it is
        // absent from the layout. attemptLogin calls this with false, and actions 25 and 26 of
        // updateScreenState also route here.
        DebugLog.getInstance().logDebug("LnFG", "activateButtons --- screen is visible, enable:" + enable + " --- START");

        // Check for the view container.
        if (getView() == null) return;

        if (getView().findViewById(ViewIds.btnLoginSubmit) != null) {
            getView().findViewById(ViewIds.btnLoginSubmit).setEnabled(enable);
        }
        if (getView().findViewById(ViewIds.btnSkip) != null) {
            getView().findViewById(ViewIds.btnSkip).setEnabled(enable);
        }
    }

    // Returns true when the password is shown in plain text.
    private boolean applyPasswordInputType(int controlState) {

        // Does nothing and returns false when the view or the password field is missing. State 3
        // forces the password visible and state 4 forces it hidden. Any other state toggles, based
        // on the field's current input type.
        if (getView() != null && getView().findViewById(ViewIds.etPass) != null) {
            EditText etPass = (EditText) getView().findViewById(ViewIds.etPass);

            switch (controlState) {
                case 3: {
                    etPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    return true;
                }
                case 4: {
                    etPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    return false;
                }
                default: {
                    // In the toggle branch, a field whose type is exactly the password variation,
                    // with or without the text class, becomes visible and returns true. Anything
                    // else, including an already visible password, becomes hidden and returns
                    // false. For example, class text plus visible password takes the else branch.
                    DebugLog.getInstance().logDebug("AppLoginFG", "changeInputType --- inputType:" + etPass.getInputType());
                    // Check state:
                    if (etPass.getInputType() == 128 || etPass.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD || etPass.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        DebugLog.getInstance().logDebug("AppLoginFG", "changeInputType --- TYPE_TEXT_VARIATION_PASSWORD OR TYPE_TEXT_VARIATION_PASSWORD");

                        etPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        return true;
                    } else {
                        DebugLog.getInstance().logDebug("AppLoginFG", "changeInputType ---- TYPE_TEXT_VARIATION_PASSWORD");

                        etPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Empties the field only when the id resolves to an EditText. Any other view type, or a
     * missing view, leaves the screen unchanged. The clear icons in onClick use this.
     */
    private void clearEditText(int controlId) {
        // Check for the view container.
        if (getView() == null) return;

        if (getView().findViewById(controlId) != null) {
            if (getView().findViewById(controlId) instanceof EditText) {
                ((EditText) getView().findViewById(controlId)).setText("");
            }
        }
    }

    /**
     * Gathers a username and password, then validates them. With bRememberMe they come from the
     * session preferences under rme_key0 and rme_key1; otherwise they come from the two entry
     * fields. A missing field leaves its value null, which counts as invalid just like an empty
     * string.
     */
    private void attemptLogin(boolean bRememberMe, boolean bShowResult) {
        DebugLog.getInstance().logDebug("LnFG", "evalLoginAttempt --- bRememberMe" + bRememberMe + ", bShowResult " + bShowResult + " --- START");

        String sUser = null;
        String sPass = null;

        boolean bInvalid = false;
        if (bRememberMe) {
            sUser = ResourceHelper.SessionPrefs.getPrefString(getActivity(), "rme_key0");
            sPass = ResourceHelper.SessionPrefs.getPrefString(getActivity(), "rme_key1");
        } else {
            // Read input for username, password
            EditText etUser = null, etPass = null;

            // Check for the view container.
            if (getView() != null && getView().findViewById(ViewIds.etUser) != null) {
                etUser = (EditText) getView().findViewById(ViewIds.etUser);
                sUser = etUser.getText() != null ? etUser.getText().toString() : "";
                DebugLog.getInstance().logDebug("LnFG", "evalLoginAttempt --- etUser found");
            }

            // Check for the view container.
            if (getView() != null && getView().findViewById(ViewIds.etPass) != null) {
                etPass = (EditText) getView().findViewById(ViewIds.etPass);
                sPass = etPass.getText() != null ? etPass.getText().toString() : "";
                DebugLog.getInstance().logDebug("LnFG", "evalLoginAttempt --- etPass found");
            }
        }

        // Entries are invalid when either value is null or empty. For example, user "ann" with
        // password "" fails. Text is not trimmed, so a single space passes.
        if    // A valid sUser, sPass entry...
                (
                (sUser == null || sPass == null)
                        ||
                        (sUser != null && sUser.length() <= 0)
                        ||
                        (sPass != null && sPass.length() <= 0)
                )
        {
            bInvalid = true;
        } else {
            // Perform the check.
            DebugLog.getInstance().logDebug("LnFG", "evalLoginAttempt VALID entries");
            // Valid entries lock the screen: the progress bar is shown, both buttons are disabled
            // and the keyboard is hidden from the root layout. The host then receives
            // onAuthenticate with code 1, and the buttons stay disabled until
            // refreshScreenState(25) is called.
            setProgressVisibility(View.VISIBLE);

            setButtonsEnabled(false);

            // Check for the view container.
            if (getView() != null && getView().findViewById(ViewIds.loginRoot) != null)
                DeviceHelper.hideKeyboardFromView(getView().findViewById(ViewIds.loginRoot), getActivity());

            // Notify
            if (callback != null)
                callback.onAuthenticate(1, sUser, sPass);
        }

        ////////////////////////////////////////
        // Show result

        // Check result display is valid.
        if (bShowResult) {
            // Signal invalid entry.
            if (bInvalid) {
                // An invalid entry only produces a log line here. No message is shown, and the
                // buttons stay enabled because the locking steps above were skipped.
                DebugLog.getInstance()
                        .logDebug("LnFG", "evalLoginAttempt INVALID entries");
            }
        }
    }


    /**
     * Called on every onResume. It reloads the image array and chooses a display mode by its
     * length: two images play once as an intro, one image is shown still, and three or more cycle
     * without end.
     */
    private void startBackgroundCycle() {

        // Obtain the backgrounds to be used by the current application.
        try {
            // The array from the previous resume is released before it is replaced, since a
            // TypedArray must be recycled once it is no longer used.
            if (backgroundArray != null) backgroundArray.recycle();
            // Without an attached activity the array becomes null, and no background is set at
            // all.
            backgroundArray = (getActivity() != null ? getActivity().getResources().obtainTypedArray(R.array.backImages) : null);
        } catch (Exception e) {
            e.printStackTrace();
            backgroundArray = null;
        }

        // Check for the background array.
        if (backgroundArray != null && backgroundArray.length() != 0) {
            int iCount = backgroundArray.length();
            switch (iCount) {
                // With two images, index 0 is shown at once, and the timer then ticks every 1000
                // ms after a 450 ms delay. Tick 1 redisplays index 0 and moves to 1. Tick 2 shows
                // index 1 and moves to 2, at which point updateBackground hides the intro panel
                // and cancels this timer.
                case 2: {
                    DebugLog.getInstance()
                            .logDebug("LnFG", "stInVal --- length 2");
                    // Clearing the view's background leaves only the image drawable visible.
                    DrawableUtils.setViewBackground(backgroundView, null);
                    backgroundIndex = 0;
                    backgroundView.setImageDrawable(backgroundArray.getResources()
                            .getDrawableForDensity(backgroundArray.getResourceId(0, R.drawable.back1), screenDensity));


                    slideshowTimer = new Timer();
                    slideshowTimer.scheduleAtFixedRate(new TimerTask() {
                        public void run() {
                            // This runs on the timer thread. Returning while paused stops a
                            // still-live timer from changing the image after onPause.
                            if (paused) return;

                            // View.post queues updateBackground on the UI thread, since views must
                            // not be changed from the timer thread.
                            backgroundView.post(new Runnable() {
                                public void run() {
                                    updateBackground();
                                }
                            });
                        }
                    }, 450, 1000);
                    break;
                }
                // With one image, no timer is started. The image at backgroundIndex, reset to 0 if
                // out of range, is shown once.
                case 1: {
                    // Reset the index when it is out of range.
                    if (backgroundIndex == -1 || backgroundIndex >= backgroundArray.length()) {
                        backgroundIndex = 0;
                    }

                    // Obtain the index of the type-val
                    int iTvIndex = backgroundArray.getIndex(backgroundIndex);
                    TypedValue tvBackground = new TypedValue();

                    // Update the background view.
                    if (backgroundArray.getValue(iTvIndex, tvBackground)) {
                        // If the resource is not found, this falls back to back1 loaded through
                        // DrawableUtils. The first attempt uses screenDensity, so the chosen
                        // bitmap matches the device.
                        try {
                            DrawableUtils.setViewBackground(backgroundView, null);
                            backgroundView.setImageDrawable(backgroundArray.getResources()
                                    .getDrawableForDensity(backgroundArray.getResourceId(backgroundIndex, R.drawable.back1), screenDensity));
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();

                            // Set default
                            DrawableUtils.setViewBackground(backgroundView, null);
                            backgroundView.setImageDrawable(DrawableUtils.loadDrawableForDensity(getActivity(), R.drawable.back1, 0));
                        }
                    }
                    break;
                }
                // With three or more images, the first tick comes after 300 ms and then every 5000
                // ms, each showing backgroundIndex and advancing it. With three images the order
                // is 0, 1, 2, 0, 1, 2, because the reset at the top of updateBackground wraps 3
                // back to 0. updateBackground never cancels this timer.
                default: {
                    slideshowTimer = new Timer();
                    slideshowTimer.scheduleAtFixedRate(new TimerTask() {
                        public void run() {
                            if (paused) return;

                            // The tick only posts when the background view exists.
                            if (backgroundView != null) {
                                backgroundView.post(new Runnable() {
                                    public void run() {
                                        updateBackground();
                                    }
                                });
                            }
                        }
                    }, 300, 5000);
                    break;
                }
            }
        }
    }

    /**
     * Shows the image at backgroundIndex and then advances the index. It runs on the UI thread
     * through the posts from the timer tasks. It does nothing when the array is missing, has no
     * resources or is empty.
     */
    private void updateBackground() {
        DebugLog.getInstance().logDebug("LnFG", "updateBackground --- start, backgroundIndex:" + backgroundIndex);
        if ((backgroundArray != null && backgroundArray.getResources() != null) && backgroundArray.length() != 0) {
            DebugLog.getInstance().logDebug("LnFG", "updateBackground --- has resources");
            // If greater than array size, reset for index 0
            if (backgroundIndex <= 0 || backgroundIndex >= backgroundArray.length()) {
                // Values at or below 0 and values at or past the length both map to 0. This makes
                // the initial -1 and a finished cycle restart at the first image.
                DebugLog.getInstance().logDebug("LnFG", "updateBackground --- reset index");
                backgroundIndex = 0;
            }

            // Update the background view.
            TypedValue tvBackground = new TypedValue();
            // getValue returns false for an empty entry. In that case no image is set, but the
            // index still advances below.
            if (backgroundArray.getValue(backgroundIndex, tvBackground)) {
                DebugLog.getInstance().logDebug("LnFG", "updateBackground --- getValue, backgroundIndex:" + backgroundIndex);
                try {
                    if (backgroundView != null) {
                        DrawableUtils.setViewBackground(backgroundView, null);
                        // Unlike startBackgroundCycle, this uses getDrawable without passing the
                        // screen density.
                        backgroundView.setImageDrawable(backgroundArray.getResources()
                                .getDrawable(backgroundArray.getResourceId(backgroundIndex, R.drawable.back1)));
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();

                    DebugLog.getInstance()
                            .logDebug("LnFG", "updateBackground --- not found");

                    // Set default
                    if (backgroundView != null) backgroundView.setImageDrawable(DrawableUtils.loadDrawableForDensity(getActivity(), R.drawable.back1, 0));
                }
            }

            // Traverse the progression of backgrounds.
            backgroundIndex++;

            // Check for slideshow, second view.
            if (backgroundArray.length() == 2 && backgroundIndex == 2) {
                // Only a two-image array reaches this point. After index 1 is shown the index
                // becomes 2, action 24 hides the intro panel, and the timer stops. Longer arrays
                // never match, since their index wraps at the top of the next call.
                updateScreenState(24);

                // Stop the slideshow.
                if (slideshowTimer != null) slideshowTimer.cancel();
            }

            DebugLog.getInstance().logDebug("LnFG", "updateBackground --- end");
        }
    }

    /**
     * Shows or hides a clear icon based on the length of its field's text. A count of 0 sets it
     * GONE. A nonzero count restores VISIBLE only when the icon is GONE, so an icon made INVISIBLE
     * by action 22 stays hidden while the user types. Views that are not ImageViews are ignored.
     */
    private void updateClearControlUI(int controlTarget, int iCount) {
        DebugLog.getInstance().logDebug("LnFG", "updateClearControlUI --- target:" + controlTarget + ", count:" + iCount + ", START");

        // Set value.
        if (getView() != null && getView().findViewById(controlTarget) != null && getView().findViewById(controlTarget) instanceof ImageView) {
            // If blank, set visibility to GONE on the view.
            if (iCount == 0) {
                getView().findViewById(controlTarget).setVisibility(View.GONE);
            } else {
                if (getView().findViewById(controlTarget).getVisibility() == View.GONE)
                    getView().findViewById(controlTarget).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies the requested password state, then tints the show/hide icon. It uses the theme
     * colour when the password is shown and the fixed colour 0xFFC7C7C7 when it is hidden.
     */
    private void updateShowHideIcon(View iconView, int iViewState) {
        DebugLog.getInstance().logDebug("LnFG", "updateSignVisUI --- controlState:" + iViewState + " --- START");

        // View must not be null.
        if (getView() == null) return;
        // applyPasswordInputType below still changes the input type even when this drawable is
        // null, because the null check comes after the tint step.
        Drawable drawable = DrawableUtils.loadDrawableForDensity(getActivity(), R.drawable.password_hide_show, 0);

        // Tint the icon by the password visibility.
        if (applyPasswordInputType(iViewState)) {
            if (drawable != null)
                drawable.setColorFilter(DrawableUtils.getThemeColor(getActivity()), PorterDuff.Mode.SRC_ATOP);
        } else {
            if (drawable != null)
                drawable.setColorFilter(0xFFC7C7C7, PorterDuff.Mode.SRC_ATOP);
        }

        // Check for valid drawable.
        if (drawable == null) return;

        // Fall back to the show/hide icon of the layout.
        if (!(iconView instanceof ImageView)) {
            // Any source that is not an ImageView falls back to the layout's show/hide icon. This
            // includes the null passed when the password is cleared.
            iconView = null;
            if (getView() != null && getView().findViewById(ViewIds.showHidePasswordIcon) != null && getView().findViewById(ViewIds.showHidePasswordIcon) instanceof ImageView) {
                iconView = getView().findViewById(ViewIds.showHidePasswordIcon);
            }
        }

        if (iconView != null) ((ImageView) iconView).setImageDrawable(drawable);
    }

    /**
     * Applies one numbered screen action, using the codes handled by the switch. Any other code
     * changes nothing, and nothing happens when there is no view.
     */
    private void updateScreenState(int action) {
        DebugLog.getInstance().logDebug("LFG", "updateUI --- which:" + action + " --- START");

        // Ensure valid layout panel.
        if (getView() == null) return;

        // Evaluate desired action.
        switch (action) {
            // Hide the entry elements
            case 22: {
                // Action 22 hides the entry controls. GONE removes buttons and text rows from the
                // layout. INVISIBLE on the fields, labels and icons keeps their space, so the
                // surrounding layout does not shift.
                if (getView().findViewById(ViewIds.loginTypeView) != null) {
                    getView().findViewById(ViewIds.loginTypeView).setVisibility(View.GONE);
                }
                if (getView().findViewById(ViewIds.headingView) != null) {
                    getView().findViewById(ViewIds.headingView).setVisibility(View.GONE);
                }
                if (getView().findViewById(ViewIds.usernameLabel) != null) {
                    getView().findViewById(ViewIds.usernameLabel).setVisibility(View.INVISIBLE);
                }
                // Entry Password
                if (getView().findViewById(ViewIds.etPass) != null) {
                    getView().findViewById(ViewIds.etPass).setVisibility(View.INVISIBLE);
                }
                // Entry Username
                if (getView().findViewById(ViewIds.etUser) != null) {
                    getView().findViewById(ViewIds.etUser).setVisibility(View.INVISIBLE);
                }
                // Skip Button
                if (getView().findViewById(ViewIds.btnSkip) != null) {
                    getView().findViewById(ViewIds.btnSkip).setVisibility(View.GONE);
                }
                if (getView().findViewById(ViewIds.statusHeading) != null) {
                    getView().findViewById(ViewIds.statusHeading).setVisibility(View.GONE);
                }
                // Submit Button
                if (getView().findViewById(ViewIds.btnLoginSubmit) != null) {
                    getView().findViewById(ViewIds.btnLoginSubmit).setVisibility(View.GONE);
                }
                // Registration
                if (getView().findViewById(ViewIds.tvRegistration) != null) {
                    getView().findViewById(ViewIds.tvRegistration).setVisibility(View.GONE);
                }
                // More Options
                if (getView().findViewById(ViewIds.tvMoreOptions) != null) {
                    getView().findViewById(ViewIds.tvMoreOptions).setVisibility(View.GONE);
                }
                if (getView().findViewById(ViewIds.warningView) != null) {
                    getView().findViewById(ViewIds.warningView).setVisibility(View.GONE);
                }
                // Message
                if (getView().findViewById(ViewIds.messageView) != null) {
                    getView().findViewById(ViewIds.messageView).setVisibility(View.VISIBLE);
                }
                if (getView().findViewById(ViewIds.passwordLabel) != null) {
                    getView().findViewById(ViewIds.passwordLabel).setVisibility(View.INVISIBLE);
                }
                // Password show/hide icon
                if (getView().findViewById(ViewIds.showHidePasswordIcon) != null) {
                    getView().findViewById(ViewIds.showHidePasswordIcon).setVisibility(View.INVISIBLE);
                }
                // Username ClearIcon
                if (getView().findViewById(ViewIds.clearUsernameIcon) != null) {
                    getView().findViewById(ViewIds.clearUsernameIcon).setVisibility(View.INVISIBLE);
                }
                if (getView().findViewById(ViewIds.emailIcon) != null) {
                    getView().findViewById(ViewIds.emailIcon).setVisibility(View.INVISIBLE);
                }
                if (getView().findViewById(ViewIds.phoneIcon) != null) {
                    getView().findViewById(ViewIds.phoneIcon).setVisibility(View.INVISIBLE);
                }
                // Progress bar
                if (getView().findViewById(ViewIds.progressBar) != null) {
                    getView().findViewById(ViewIds.progressBar).setVisibility(View.INVISIBLE);
                }
                if (getView().findViewById(ViewIds.scanCardHeader) != null) {
                    getView().findViewById(ViewIds.scanCardHeader).setVisibility(View.INVISIBLE);
                }
                if (getView().findViewById(ViewIds.websiteText) != null) {
                    getView().findViewById(ViewIds.websiteText).setVisibility(View.INVISIBLE);
                }

                // This later call decides the message view's final state in this action: it ends
                // INVISIBLE.
                if (getView().findViewById(ViewIds.messageView) != null) {
                    getView().findViewById(ViewIds.messageView).setVisibility(View.INVISIBLE);
                }

                return;
            }
            case 23: {
                // Action 23 only reveals the status heading.
                if (getView().findViewById(ViewIds.statusHeading) != null) {
                    getView().findViewById(ViewIds.statusHeading).setVisibility(View.VISIBLE);
                }
                return;
            }
            // Slideshow finished
            case 24: {
                // updateBackground triggers action 24 when the two-image intro ends. It breaks
                // rather than returns, which has the same effect because nothing follows the
                // switch.
                if (getView().findViewById(ViewIds.introPanel) != null) {
                    getView().findViewById(ViewIds.introPanel).setVisibility(View.GONE);
                }

                break;
            }
            // Activate all buttons
            case 25: {
                setButtonsEnabled(true);
                return;
            }
            // Disable all buttons
            case 26: {
                setButtonsEnabled(false);
                return;
            }
            // Scan Card View
            case 27: {
                // Ensure scan card is allowed
                if (AppSettings.getInstance().isScanCardEnabled() && getView().findViewById(ViewIds.scanCardButton) != null) {
                    // Only apply if the values are available in storage.
                    String sScanIdName = ResourceHelper.SessionPrefs.getPrefString(getActivity(), "rme_key_scid");
                    // The button appears only when scan card is enabled in settings and a
                    // non-blank id exists, either in session preferences under rme_key_scid or in
                    // settings. A value of only spaces counts as blank. This action never hides
                    // the button.
                    if ((sScanIdName != null && !"".equals(sScanIdName.trim())) || (AppSettings.getInstance().getScanCardId() != null && !"".equals(AppSettings.getInstance().getScanCardId().trim()))) {
                        DebugLog.getInstance().logDebug("LnFG", "updateUI --- LOGIN_SCANCARD");

                        getView().findViewById(ViewIds.scanCardButton).setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            // Load message
            case 28: {
                // Action 28 fills the message view with the login_message string.
                if (getView().findViewById(ViewIds.messageView) != null) {
                    ((TextView) getView().findViewById(ViewIds.messageView)).setText(ResourceHelper
                            .getSafeString(getActivity(), R.string.login_message));
                }
                return;
            }
            // Register View
            case 29: {
                // The registration link becomes visible, clickable and enabled only when settings
                // allow registration.
                if (AppSettings.getInstance().isRegistrationEnabled() && getView().findViewById(ViewIds.tvRegistration) != null) {
                    getView().findViewById(ViewIds.tvRegistration).setClickable(true);
                    getView().findViewById(ViewIds.tvRegistration).setEnabled(true);
                    getView().findViewById(ViewIds.tvRegistration).setVisibility(View.VISIBLE);
                }
                return;
            }
            // MoreOptions View
            case 30: {
                // Action 30 makes the more-options link clickable and enabled but leaves its
                // visibility as it is, so after action 22 it stays GONE.
                if (getView().findViewById(ViewIds.tvMoreOptions) != null) {
                    getView().findViewById(ViewIds.tvMoreOptions).setClickable(true);
                    getView().findViewById(ViewIds.tvMoreOptions).setEnabled(true);
                }
                return;
            }
        }
    }


    ////////////////////////////////////////////////////
    // Public Procedures
    ////////////////////////////////////////////////////

    @Override
    public void onPause() {
        // Setting paused first makes later ticks return early even if the timer keeps running,
        // which happens for any screenSaverMode other than 1.
        paused = true;

        // Check the backgrounds progression setting.
        if (screenSaverMode == 1) {
            // A cancelled Timer cannot schedule tasks again, which is why onResume builds a new
            // one through startBackgroundCycle.
            if (slideshowTimer != null) slideshowTimer.cancel();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        // Clearing paused before startBackgroundCycle lets the new timer's ticks do their work.
        // The main panel's height is only logged.
        paused = false;
        startBackgroundCycle();

        // Ensure valid panel view
        if (getView() != null && getView().findViewById(ViewIds.mainPanel) != null) {
            int height = getView().findViewById(ViewIds.mainPanel).getHeight();
            DebugLog.getInstance().logDebug("LFG", "ost ---- h:" + height);
        }

        super.onResume();
    }

    /**
     * Adds 50 to the progress bar and returns the value read back after setting it, so any
     * clamping by the bar shows in the result. With a maximum of 100, a bar at 0 returns 50, then
     * 100, then keeps returning 100. Returns 0 when the bar is missing.
     */
    public int advanceProgress() {
        int valProg = 0;
        if (getView() != null && getView().findViewById(ViewIds.progressBar) != null) {
            DebugLog.getInstance().logDebug("LFG", "checkProgress --  found progress bar");
            ProgressBar pb = ((ProgressBar) getView().findViewById(ViewIds.progressBar));
            valProg = pb.getProgress();
            pb.setProgress(valProg + 50);
            valProg = pb.getProgress(); // Return the progress after increment
        }
        return valProg;
    }

    public void completeDataEntry(int eventType, boolean bShowResult) {
        DebugLog.getInstance().logDebug("LnFG", "completeDataEntry --- START, which:" + eventType + ", bShowResult:" + bShowResult);

        // 1: fill in the stored credentials, 2: log in with the stored credentials, else: log in with the entries.
        switch (eventType) {
            // Event 2 submits the stored credentials directly without touching the entry fields.
            case 0x02: {
                attemptLogin(true, bShowResult);
                break;
            }
            case 0x01: {
                // Event 1 fills the fields only when both exist, and missing preferences become
                // empty text. Nothing is submitted here. Afterwards, action 27 may reveal the scan
                // card button.
                if (getView() != null && getView().findViewById(ViewIds.etUser) != null && getView().findViewById(ViewIds.etPass) != null) {
                    // Obtain credentials from persistence.
                    String sUsername = ResourceHelper.SessionPrefs.getPrefString(getActivity(), "rme_key0");
                    String sPassword = ResourceHelper.SessionPrefs.getPrefString(getActivity(), "rme_key1");

                    // Fill in the entry fields.
                    ((EditText) getView().findViewById(ViewIds.etPass))
                            .setText((sPassword != null ? sPassword : ""));
                    ((EditText) getView().findViewById(ViewIds.etUser))
                            .setText((sUsername != null ? sUsername : ""));

                    // Show the scan card option when available.
                    updateScreenState(27);
                }
                break;
            }
            default: {
                // Any other event type, including 0, validates whatever is currently in the
                // fields.
                attemptLogin(false, bShowResult);
            }
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE and
     * applies it to the progress bar if the bar is present.
     */
    public void setProgressVisibility(int displayKey) {
        // Check for the view container.
        if (getView() != null && getView().findViewById(ViewIds.progressBar) != null) {
            getView().findViewById(ViewIds.progressBar).setVisibility(displayKey);
        }
    }

    /**
     * Public entry point for the host to run the private screen actions. For example, 25
     * re-enables the buttons that attemptLogin disabled.
     */
    public void refreshScreenState(int action) {
        // Run directives
        updateScreenState(action);
    }

    /**
     * The fragment lifecycle runs onAttach before onCreateView, so callback is already set by the
     * time any view of this screen can be clicked.
     */
    @Override
    public void onAttach(Context act) {
        super.onAttach(act);
        // The host activity must implement LoginHost, or this cast throws a
        // ClassCastException. Until attach, callback is null.
        callback = (LoginHost) act;
    }

    /**
     * Builds the whole view tree in code and returns its root. Density and screenSaverMode are set
     * here, before onResume starts the slideshow that depends on them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Obtain screen density
        DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(getActivity());
        // A zero or missing density falls back to 160.
        screenDensity = (metrics != null && metrics.densityDpi != 0 ? metrics.densityDpi : 160);

        // Obtain the screen state
        screenSaverMode = (savedInstanceState != null
                ? savedInstanceState.getInt("screenSaverMode", 1)
                : 1);

        //////////////////////////////
        // Obtain state and configuration data
        //////////////////////////////

        boolean bSuppressToc = (getArguments() != null && getArguments().getBoolean("bHideCopyright", false));
        // Each flag is false when the arguments are missing. The four flags go straight to the
        // factory, which decides what they change in the layout.
        boolean bSuppressLoginOptions = (getArguments() != null && getArguments().getBoolean("bLoginHelp", false));
        boolean bSuppressLogin = (getArguments() != null && getArguments().getBoolean("bMenuSignIn", false));
        boolean bHasScanCard = (getArguments() != null && getArguments().getBoolean("show_scancard"));

        //////////////////////////////
        // Build Layout Components
        //////////////////////////////

        DialogLayoutFactory factory = new DialogLayoutFactory(
                getActivity(), bSuppressToc, bSuppressLoginOptions, bSuppressLogin, bHasScanCard);

        //////////////////////////////
        // Configure Background
        //////////////////////////////

        backgroundView = factory.createBackgroundImage();

        //////////////////////////////
        // Configure Main Layout Panel
        //////////////////////////////

        // Layout Panel
        RelativeLayout rlCenter = factory.createCenteredLayout(metrics);

        //////////////////////////////
        // Configure Content Panel
        //////////////////////////////

        RelativeLayout contentContainer = factory.createContainerLayout(metrics);

        // Children are added in order, and the factory methods decide their positions inside the
        // RelativeLayout.
        contentContainer.addView(factory.createLogoLayout());

        ////////////   Username Panel   \////////////

        contentContainer.addView(factory.createInputRow(LoginFragment.this,
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Gaining focus shows the clear icon when the field holds text. Losing
                        // focus passes 0 and hides it. For example, focusing a field containing
                        // "ann" gives a count of 3, and blurring it sets the icon GONE.
                        int c = 0;

                        // Update UI when focused.
                        if (hasFocus) {
                            // A source that is not an EditText returns early and leaves the icon
                            // unchanged.
                            if (v == null || !(v instanceof EditText)) return;

                            EditText etCaller = ((EditText) v);
                            c = (etCaller != null && etCaller.getText() != null
                                    ? etCaller.getText().toString().length() : 0);
                        }

                        updateClearControlUI(ViewIds.clearUsernameIcon, c);
                    }
                },
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    // Runs on every edit, so the icon disappears as soon as the last character is
                    // deleted.
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Update UI when text is modified
                        updateClearControlUI(ViewIds.clearUsernameIcon, s != null ? s.length() : 0);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }));

        // The progress bar row is placed between the username and password rows.
        contentContainer.addView(factory.createProgressBarLayout());


        ////////////   Password Panel   \////////////

        contentContainer.addView(factory.createPasswordRow(LoginFragment.this,
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Same focus rule as the username row, applied to the password's clear
                        // icon.
                        int c = 0;

                        // Update UI when focused.
                        if (hasFocus) {
                            EditText etCaller = ((EditText) v);
                            c = (etCaller != null && etCaller.getText() != null
                                    ? etCaller.getText().toString().length() : 0);
                        }

                        updateClearControlUI(ViewIds.clearPasswordIcon, c);
                    }
                },
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Update UI when text is modified.
                        updateClearControlUI(ViewIds.clearPasswordIcon, s != null ? s.length() : 0);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }));


        ///////////////////////////////
        // Configure Footer Panel
        //////////////////////////////
        // Panel Container.
        RelativeLayout footerLayout = factory.createBottomSectionLayout(metrics);

        // Each footer button receives this fragment as its click listener, so its taps reach
        // onClick.
        footerLayout.addView(factory.createThirdButton(LoginFragment.this));
        footerLayout.addView(factory.createFirstButton(LoginFragment.this));
        footerLayout.addView(factory.createSecondButton(LoginFragment.this));
        footerLayout.addView(factory.createHighlightButton(LoginFragment.this));


        ///////////////////////////////
        // Add to Main Panel
        //////////////////////////////

        rlCenter.addView(contentContainer);
        rlCenter.addView(footerLayout);

        // Add to Dialog Panel
        RelativeLayout dialog = ViewFactory.createColoredLayout(getActivity(), 0, LoginFragment.this, "LoginFG");
        // The loginRoot id lets attemptLogin find this layout when hiding the keyboard.
        dialog.setId(ViewIds.loginRoot);
        // Added before rlCenter so the image sits beneath the form, because RelativeLayout draws
        // its children in the order they were added.
        dialog.addView(backgroundView);
        dialog.addView(rlCenter);

        ///////////////////////////////
        // Add bottom-layer icons
        //////////////////////////////
        dialog.addView(factory.createCopyrightView());

        // Scan card option
        if (bHasScanCard) dialog.addView(factory.createBackIcon(LoginFragment.this));


        ///////////////////////////////
        // Configurers
        //////////////////////////////

        // Input keyboard behavior
        if (getActivity() != null && getActivity().getWindow() != null) {
            // The soft keyboard starts hidden when the screen opens.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            );
        }

        return dialog;
    }


    ////////////////////////////////////////////////////
    // Event handlers
    ////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // Check for valid source.
        if (v == null) return;

        // Determine source and evaluate action.
        if (v.getId() == ViewIds.btnLoginSubmit) {
            // onClick routes by view id. The submit button validates the typed fields with result
            // display turned on.
            DebugLog.getInstance().logDebug("LnFG", "onClick --- btnLoginSubmit");

            addFragmentTrace("|LoginBtn Pressed");

            // Validate credentials.
            attemptLogin(false, true);
        } else if (v.getId() == ViewIds.btnSkip) {
            DebugLog.getInstance().logDebug("LnFG", "onClick --- btnSkip");

            // Skip shows the progress bar and reports onAuthenticate with code 0 and no
            // credentials.
            setProgressVisibility(View.VISIBLE);

            addFragmentTrace("|SkipLoginBtn Pressed");

            // Pass the skip clause
            this.callback.onAuthenticate(0, null, null);
        } else if (v.getId() == ViewIds.tvRegistration) {
            DebugLog.getInstance().logDebug("LnFG", "onClick --- tvRegistration");

            addFragmentTrace("|NotRegisteredYet Pressed");

            // Registration, more options and scan card each send the host their own code through
            // onTextEntered with empty text. A trace is recorded first, and nothing is sent
            // without a host.
            if (callback == null) return;

            // Fire the registration action.
            callback.onTextEntered(411, "");
        } else if (v.getId() == ViewIds.tvMoreOptions) {
            DebugLog.getInstance().logDebug("LnFG", "onClick --- tvMoreOptions");

            addFragmentTrace("|MoreOptions Pressed");

            if (callback == null) return;

            // Fire the more-options action.
            callback.onTextEntered(100, "");
        } else if (v.getId() == ViewIds.scanCardButton) {
            addFragmentTrace("|scanCardSelected");

            if (callback == null) return;

            // Fire the scan card action.
            callback.onTextEntered(56, "");
        } else if (v.getId() == ViewIds.clearUsernameIcon) {
            addFragmentTrace("|clearLoginUsername");

            // The clear icon for the username empties only the username field.
            clearEditText(ViewIds.etUser);
        } else if (v.getId() == ViewIds.showHidePasswordIcon) {
            // State 2 reaches the toggle branch of applyPasswordInputType, which flips the
            // password between hidden and visible and tints the tapped icon.
            addFragmentTrace("|showOrHideLogin");

            // Toggle between hidden and visible password
            updateShowHideIcon(v, 2);
        } else if (v.getId() == ViewIds.clearPasswordIcon) {
            addFragmentTrace("|clearLogin");

            // Clearing the password also forces it hidden with state 4. Passing null as the icon
            // makes the layout's show/hide icon receive the new tint.
            clearEditText(ViewIds.etPass);

            updateShowHideIcon(null, 4);
        }
    }
}

/*
 * Builds and drives a login form that sits inside a full-screen colored overlay. onCreateView
 * reads the fragment arguments and the app settings, inflates the form and wires its views through
 * setupViews. User actions go to the hosting LoginHost: credentials through onAuthenticate, the
 * skip button through onDismissFragment, and the registration and VOS entries through
 * onTextEntered. Submitting disables both buttons, and the host re-enables them by calling
 * handleErrorCode, which also rewrites the message text. Clear icons and the show-password icon
 * are updated from text-change, focus and click callbacks, which look their views up through
 * getView() at event time.
 */
package app.files.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.ui.layout.ViewFactory;
import app.ui.listeners.LoginHost;

/**
 * The host activity must implement LoginHost, because onAttach casts the context to it.
 */
public class LoginFragment2 extends BaseFragment {

    /**
     * Set in onAttach and used as the target of every user action; most callbacks check it for
     * null before calling it.
     */
    protected LoginHost listener = null;

    /**
     * Message layout chosen from the "mode" argument: 1 shows invalid-login text, 2 shows the
     * session-expired layout, and any other value shows the default prompt. Value 2 also changes
     * the skip button label.
     */
    private int mode = 0;
    /**
     * Read from the "bAddLinks" argument; when true, plain-text messages get Linkify applied after
     * they are set.
     */
    private boolean addLinks = false;

    /**
     * Both flags are read from AppSettings in onCreateView before setupViews runs, so the
     * registration and VOS setup methods see the current settings.
     */
    private boolean registrationEnabled = false;
    private boolean vosSupportEnabled = false;


    //region Private Methods
    private boolean togglePasswordInput(int mode) {

        // Returns true only when the field is left in visible-password form, and false otherwise,
        // including when the view or field is missing. updatePasswordIcon uses this result to
        // choose the icon color.
        if (getView() != null && getView().findViewById(ViewIds.passwordInput) != null) {

            EditText editText = (EditText) getView().findViewById(ViewIds.passwordInput);

            if (editText == null)
                return false;

            // Mode 3 forces the password to be visible and mode 4 forces it to be hidden. Any
            // other mode, such as the 2 sent by the show-password icon, toggles based on the
            // current input type.
            switch (mode) {
                default:

                    DebugLog.getInstance().logDebug("AppLoginScreenDialog", "changeInputType --- inputType:" + editText.getInputType());

                    // The last test matches the combined class and variation bits that
                    // setInputType stores. For example, a hidden field holding
                    // TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD becomes visible and returns
                    // true, while a visible field falls to the else branch, is hidden, and returns
                    // false through the final return.
                    if (editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD || editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        DebugLog.getInstance().logDebug("AppLoginScreenDialog", "changeInputType --- TYPE_TEXT_VARIATION_PASSWORD OR TYPE_TEXT_VARIATION_PASSWORD");
                        int passwordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                        editText.setInputType(passwordType);

                        return true;
                    } else {
                        DebugLog.getInstance().logDebug("AppLoginScreenDialog", "changeInputType ---- TYPE_TEXT_VARIATION_PASSWORD");
                        int passwordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                        editText.setInputType(passwordType);
                    }

                    break;

                case 3:
                    int passwordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                    editText.setInputType(passwordType);
                    return true;

                case 4:
                    // Forces the field back to hidden after the password has been cleared. The
                    // break leads to return false, so the icon is drawn in the inactive color.
                    int text = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                    editText.setInputType(text);
                    break;
            }
        }

        return false;
    }

    /**
     * Mode 0 clears the user field and any other mode clears the password field. The method
     * returns silently when the view or the field is absent.
     */
    private void clearInput(int mode) {
        EditText editText;
        switch (mode) {
            case 0:
                if (getView() == null || getView().findViewById(ViewIds.userInput) == null)
                    return;

                editText = (EditText) getView().findViewById(ViewIds.userInput);
                break;
            default:
                if (getView() == null || getView().findViewById(ViewIds.passwordInput) == null)
                    return;

                editText = (EditText) getView().findViewById(ViewIds.passwordInput);
                break;
        }

        if (editText == null)
            return;

        editText.setText("");
    }

    private void submitLogin() {

        if (getView() == null)
            return;

        // If either field is missing, the attempt is reported to the host as a 401 result and no
        // authentication is started.
        if (getView().findViewById(ViewIds.userInput) == null || getView().findViewById(ViewIds.passwordInput) == null) {
            if (listener != null)
                listener.onAuthenticationResult(401);
            return;
        }

        EditText etUser = (EditText) getView().findViewById(ViewIds.userInput);
        EditText etPassword = (EditText) getView().findViewById(ViewIds.passwordInput);

        // Both fields must be non-empty. For example, user "a" with an empty password skips
        // authentication and reports 401 instead.
        if (etUser.getText() != null && etUser.getText().length() > 0 && etPassword.getText() != null && etPassword.getText().length() > 0) {

            // Buttons stay disabled until the host calls setButtonsEnabled(true), either directly
            // or through handleErrorCode with 25, 400 or 401. This stops a second submit while the
            // first one is still pending.
            setButtonsEnabled(false);

            DeviceHelper.hideKeyboardFromView(getView(), getActivity());

            if (listener != null) {
                listener.onAuthenticate(0, etUser.getText().toString(), etPassword.getText().toString());
            }

        } else {
            if (listener != null)
                listener.onAuthenticationResult(401);
        }
    }

    private void setupRegistration(View fragmentView) {
        DebugLog.getInstance().logDebug("MiniLoginFG", "handleRegistration --- START");

        // Does nothing unless registration is enabled in AppSettings and both the container and
        // the link exist in the inflated view.
        if (registrationEnabled == false || fragmentView == null) return;

        if (fragmentView.findViewById(ViewIds.registrationAccess) == null || fragmentView.findViewById(ViewIds.registrationLink) == null)
            return;

        LinearLayout llRegistrationAccess = (LinearLayout) fragmentView.findViewById(ViewIds.registrationAccess);

        DebugLog.getInstance().logDebug("MiniLoginFG", "handleRegistration --- has views");
        if (llRegistrationAccess != null) {
            DebugLog.getInstance().logDebug("MiniLoginFG", "handleRegistration --- llRegistrationAccess");
            llRegistrationAccess.setVisibility(View.VISIBLE);

            TextView textView = (TextView) fragmentView.findViewById(ViewIds.registrationLink);
            if (textView != null) {
                // The link reports onTextEntered with 4 and "100" to the host.
                textView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        listener.onTextEntered(4, "100");
                    }
                });
            }

            fragmentView.findViewById(ViewIds.registrationLink).setVisibility(View.VISIBLE);
        }
    }

    private void setupVosSupport(View fragmentView) {
        DebugLog.getInstance().logDebug("MiniLoginFG", "handleVosSupport --- START");

        // Same gate as registration: the VOS feature flag must be set, and both the container and
        // the label must exist.
        if (vosSupportEnabled == false || fragmentView == null) return;

        if (fragmentView.findViewById(ViewIds.vosAccess) == null || fragmentView.findViewById(ViewIds.vosLabel) == null)
            return;

        DebugLog.getInstance().logDebug("MiniLoginFG", "handleVosSupport --- has views");

        LinearLayout llVosAccess = (LinearLayout) fragmentView.findViewById(ViewIds.vosAccess);
        if (llVosAccess != null) {
            DebugLog.getInstance().logDebug("MiniLoginFG", "handleVosSupport --- has view in hierarchy");
            llVosAccess.setVisibility(View.VISIBLE);
            // A tap anywhere on the container, not just the label, sends onTextEntered with 5 and
            // "102" when a listener is attached.
            llVosAccess.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    DebugLog.getInstance().logDebug("AppLoginScreenDialog", "setupRegistrationPath --- onClick event");

                    DebugLog.getInstance().logDebug("AppLoginScreenDialog", "setupRegistrationPath --- onClick event --- mListener is not null");
                    if (listener != null)
                        listener.onTextEntered(5, "102");
                }
            });

            fragmentView.findViewById(ViewIds.vosLabel).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the freshly inflated view before onCreateView returns, when getView() is still null.
     * That is why every setup method takes the view as a parameter instead of calling getView().
     */
    private void setupViews(View fragmentView) {
        setupMessageText(fragmentView, mode);
        setupInputListeners(fragmentView);
        setupButtons(fragmentView);
        setupRegistration(fragmentView);
        setupVosSupport(fragmentView);
    }

    /**
     * The mode parameter shadows the field, so handleErrorCode can redraw the message for another
     * mode without changing the stored mode.
     */
    private void setupMessageText(View fragmentView, int mode) {

        TextView tv = null;
        StringBuilder sb = new StringBuilder();

        if (fragmentView != null) {
            tv = (TextView) fragmentView.findViewById(ViewIds.messageText);

            // The message background is tinted with the theme color each time this runs, including
            // the redraws triggered by handleErrorCode.
            tv.setBackgroundColor(DrawableUtils.getThemeColor(getActivity()));
        }

        switch (mode) {

            case 1:
                // Mode 1 joins three resource strings with newlines and sets them as plain text.
                // If a resource lookup throws, only the strings appended before the failure are
                // shown.
                try {
                    sb.append(ResourceHelper.getSafeString(getContext(), StringIds.invalidLoginTitle));
                    sb.append("\n");
                    sb.append(ResourceHelper.getSafeString(getContext(), StringIds.invalidLoginMessage));
                    sb.append("\n");
                    sb.append(ResourceHelper.getSafeString(getContext(), StringIds.loginHint));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

                if (tv == null)
                    return;

                tv.setText(sb.toString());
                // Without addLinks the method returns here; with it, the break falls through to
                // Linkify after the switch.
                if (this.addLinks != true)
                    return;
                break;
            case 2:

                try {
                    // Mode 2 builds HTML with a bold title and a line break, rendered through
                    // Html.fromHtml. On a missing resource the builder is replaced with a fixed
                    // fallback text, so a partly built HTML string is never shown.
                    sb.append("<b>");
                    sb.append(ResourceHelper.getSafeString(getContext(), StringIds.sessionExpiredTitle));
                    sb.append("</b>");
                    sb.append("<br>");
                    sb.append(ResourceHelper.getSafeString(getContext(), StringIds.sessionExpiredMessage));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    sb = new StringBuilder();
                    sb.append("Session expired");
                }

                if (tv != null) {
                    // Horizontal padding of 5 is scaled by the app's scale factor, and vertical
                    // padding is zero. This padding is set only in mode 2 and is not reset when
                    // handleErrorCode later redraws in mode 0.
                    tv.setPadding(DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor()), 0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScaleFactor()), 0);
                    tv.setText(Html.fromHtml(sb.toString()));
                }

                // Mode 2 returns before Linkify, so the HTML message never gets links even when
                // addLinks is true.
                return;
            default:
                try {
                    sb.append(ResourceHelper.getSafeString(getContext(), StringIds.loginPrompt));
                    sb.append("\n");
                    sb.append(ResourceHelper.getSafeString(getContext(), StringIds.loginHint));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                if (tv == null)
                    return;

                tv.setText(sb.toString());
                if (this.addLinks != true)
                    return;
                break;
        }
        // Reached only for modes other than 2, when tv is non-null and addLinks is true.
        Linkify.addLinks(tv, 1);
    }

    private void setupButtons(View fragmentView) {

        Button btnSkip = (Button) fragmentView.findViewById(ViewIds.skipButton);

        if (btnSkip != null) {

            // In session-expired mode the skip button gets its own label instead of the usual skip
            // text.
            if (mode == 2)
                btnSkip.setText(ResourceHelper.getSafeString(getContext(), StringIds.sessionExpiredButton));
            else
                btnSkip.setText(ResourceHelper.getSafeString(getContext(), StringIds.skipButtonText));

            btnSkip.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DebugLog.getInstance().logDebug("MiniAppLoginAlert", "onClick - btnSkip --- button is active");
                    if (listener != null) {
                        // Dismissal is requested with the same tag that was given to the overlay
                        // layout in onCreateView.
                        listener.onDismissFragment("MiniLoginFG");
                    }
                }
            });
        }

        Button button = (Button) fragmentView.findViewById(ViewIds.loginButton);
        // This is the same path as the public onSubmit, so a tap and an external submit behave
        // identically.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitLogin();
            }
        });
    }

    /**
     * Both text fields show their clear icon only while they hold text and have focus. The icon
     * buttons clear the fields or toggle password visibility.
     */
    private void setupInputListeners(View fragmentView) {

        EditText et = (EditText) fragmentView.findViewById(ViewIds.userInput);
        if (et != null) {
            et.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Uses the new length after each edit. For example, typing "ab" gives
                            // 2, which shows the clear icon, and deleting back to 0 hides it.
                            updateClearIcon(0, s.length());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    }
            );

            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    // Losing focus always hides the user clear icon. Gaining focus shows it only
                    // when the field already holds text.
                    if (!hasFocus)
                        updateClearIcon(0, 0);
                    else {
                        EditText text = (EditText) view;
                        int textLength = 0;

                        if (text != null && text.getText() != null)
                            textLength = text.getText().toString().length();

                        updateClearIcon(0, textLength);
                    }
                }
            });//end of set focus listener
        }

        //Setup the password edit text field
        EditText passwordET = (EditText) fragmentView.findViewById(ViewIds.passwordInput);
        if (passwordET != null) {
            passwordET.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            updateClearIcon(1, s.length());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    }
            );

            passwordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    EditText text;
                    int textLength = 0;

                    // textLength stays 0 when focus is lost, so the same updateClearIcon call
                    // hides the icon in that case.
                    if (hasFocus == true) {
                        text = (EditText) view;

                        if (text != null && text.getText() != null)
                            textLength = text.getText().toString().length();
                    }

                    updateClearIcon(1, textLength);
                }
            });//end of set focus listener
        }

        ImageView showPasswordIV = (ImageView) fragmentView.findViewById(ViewIds.showPasswordIcon);

        if (showPasswordIV != null) {
            showPasswordIV.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Event 2 reaches the toggle branch of togglePasswordInput, and the tapped
                    // view is passed in so it is repainted directly.
                    updatePasswordIcon(v, 2);
                }
            });
        }

        ImageView clearLoginIV = (ImageView) fragmentView.findViewById(ViewIds.clearUserIcon);
        if (clearLoginIV != null) {
            clearLoginIV.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    clearInput(0);
                }
            });
        }

        ImageView clearPasswordIV = (ImageView) fragmentView.findViewById(ViewIds.clearPasswordIcon);

        if (clearPasswordIV != null) {
            clearPasswordIV.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // After the password is cleared, event 4 forces the field back to hidden and
                    // repaints the icon in the inactive color. The null holder makes
                    // updatePasswordIcon find the icon through getView().
                    clearInput(1);
                    updatePasswordIcon(null, 4);
                }
            });
        }
    }

    /**
     * Mode 0 targets the user clear icon and any other mode targets the password one. A length of
     * 0 sets the icon to GONE.
     */
    private void updateClearIcon(int mode, int textLength) {

        if (getView() == null)
            return;

        switch (mode) {
            case 0:
                if (getView().findViewById(ViewIds.clearUserIcon) == null)
                    return;

                if (textLength == 0) {
                    getView().findViewById(ViewIds.clearUserIcon).setVisibility(View.GONE);
                    break;
                }

                // A non-zero length only makes the icon VISIBLE from GONE. An icon that is already
                // VISIBLE is left alone, and so is one set to INVISIBLE.
                if (getView().findViewById(ViewIds.clearUserIcon).getVisibility() != View.GONE) {
                    return;
                }

                getView().findViewById(ViewIds.clearUserIcon).setVisibility(View.VISIBLE);
                break;
            default:
                if (getView().findViewById(ViewIds.clearPasswordIcon) == null)
                    return;

                if (textLength == 0) {
                    getView().findViewById(ViewIds.clearPasswordIcon).setVisibility(View.GONE);
                    break;
                }

                if (getView().findViewById(ViewIds.clearPasswordIcon).getVisibility() != View.GONE) {
                    return;
                }

                getView().findViewById(ViewIds.clearPasswordIcon).setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updatePasswordIcon(View holder, int event) {

        ImageView image2Set = null;
        Drawable drawable = null;
        // A fresh drawable is loaded on every call, so the color filter set below never carries
        // over between calls.
        drawable = DrawableUtils.loadDrawableForDensity(getContext(), DrawableIds.showPassword, 0);

        int color;

        // The input type is switched first, and its result picks the tint: the theme color while
        // the password is shown, and a fixed ARGB color otherwise.
        if (togglePasswordInput(event)) {

            if (drawable != null) {
                color = DrawableUtils.getThemeColor(getActivity());
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }

        } else {

            if (drawable != null) {
                color = 0xFFC7C7C7;
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }

        if (drawable != null) {

            // A null holder means the caller has no view reference, so the icon is found in the
            // current view hierarchy. The method returns without drawing when that hierarchy or
            // the icon is absent.
            if (holder != null) {
                image2Set = (ImageView) holder;
            } else {
                if (getView() == null) {
                    return;
                }
                image2Set = (ImageView) getView().findViewById(ViewIds.showPasswordIcon);

                if (image2Set == null) {
                    return;
                }
            }

            image2Set.setImageDrawable(drawable);
        }
    }
    //endregion

    //region Public Methods
    public void onSubmit() {
        // Lets the host trigger the same validation and authentication as the login button.
        submitLogin();
    }

    /**
     * Each button is updated only if it exists in the current view. Before the view is created,
     * the call does nothing.
     */
    public void setButtonsEnabled(boolean _b) {

        if (getView() != null && getView().findViewById(ViewIds.skipButton) != null) {
            getView().findViewById(ViewIds.skipButton).setEnabled(_b);
        }

        if (getView() != null && getView().findViewById(ViewIds.loginButton) != null) {
            getView().findViewById(ViewIds.loginButton).setEnabled(_b);
        }
    }

    public void handleErrorCode(int code) {

        // Code 25 restores the default prompt, and 400 or 401 switch to the session-expired
        // message. Both paths re-enable the buttons. Any other code leaves the message and the
        // button state as they are.
        switch (code) {
            case 25:
                if (getView() != null)
                    setupMessageText(getView(), 0);

                setButtonsEnabled(true);
                break;

            case 400:
            case 401:

                if (getView() != null)
                    setupMessageText(getView(), 2);

                setButtonsEnabled(true);
                break;
        }
    }
    //endregion

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement LoginHost.
        listener = (LoginHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments the mode falls back to 0, the default prompt, and addLinks keeps its
        // false default.
        if (getArguments() != null) {
            DebugLog.getInstance().logDebug("SActivity", "onCreateView --- bundle arguments:" + getArguments().toString());

            this.addLinks = getArguments().getBoolean("bAddLinks", false);
            this.mode = getArguments().getInt("mode", 0);

        } else this.mode = 0;

        registrationEnabled = AppSettings.getInstance().isRegistrationEnabled();
        vosSupportEnabled = AppSettings.getInstance().isVosSupportEnabled();

        // The form is wrapped in a full-screen layout colored with the overlay background and
        // tagged "MiniLoginFG". The click handler passed to it does nothing.
        RelativeLayout layout = ViewFactory.createColoredLayout(
                getActivity(),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.overlayBackground),
                new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                }, "MiniLoginFG");

        // Inflated without attaching to the container, because it is added to the overlay layout
        // after setup.
        View dialogView = inflater.inflate(LayoutIds.miniLogin, container, false);

        // Setup runs before addView, so the listeners are attached before the form joins the
        // returned hierarchy.
        setupViews(dialogView);
        layout.addView(dialogView);

        return layout;
    }
}

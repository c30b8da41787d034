/*
 * Builds a help dialog whose body is an HTML page made from string resources and shown in a
 * WebView, with a search field that filters and highlights that page. The constructor reads the
 * account flags and app settings, lays out a title bar, a search row, the web view and a contact
 * link, and loads the unfiltered page. Each edit in the search field rebuilds the page:
 * getHelpItems collects the sections in display order through buildTitle, buildPart and
 * instructionText, and appendHighlighted marks the matches. The hosting Context must implement
 * HelpDialogListener, which receives the contact-link tap.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ColorRes;
import app.StyleIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DeviceHelper;
import app.core.util.DeviceInfoUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.document.fetch.ServiceModeManager;
import app.menu.account.Account;
import app.ui.layout.ViewFactory;

public class HelpDialog extends BaseDialog {

    /**
     * Selects the version format used by buildTitle: 1 gives "name vX", 2 and 3 add the second
     * version field after " b" or " v", 4 appends it with no separator, and any other value shows
     * only the first field.
     */
    private int variant = 1;

    private HelpDialogListener listener = null;

    private String productName = "";
    /**
     * True only when an account exists and has feature 1. It gates most instructionText cases and
     * chooses between the two sixth help sections.
     */
    private boolean hasResume = false;
    /**
     * Chooses between helpPart12a and helpPart12b in getHelpItems; it stays false when there is no
     * account.
     */
    private boolean isPremium = false;

    /**
     * The varargs source only matters when it has at least two elements: a true second element
     * switches the title to product name and version. height is passed unchanged to the title row
     * builder.
     */
    public HelpDialog(final Context context, int variant, final int height, boolean... source) {

        super(context, StyleIds.dialogTheme);

        if (getWindow() != null) {

            // FEATURE_NO_TITLE has to be requested before setContentView at the end of the
            // constructor, or the framework throws.
            this.getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
        }

        DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(getContext());

        int belowViewId = -1;

        this.variant = variant;

        // Unchecked cast: a Context that does not implement HelpDialogListener throws
        // ClassCastException here, before any view is built.
        listener = (HelpDialogListener)context;

        productName = ResourceHelper.getSafeString(this.getContext(), StringIds.productName);

        Account userInfo = ResourceHelper.SessionPrefs.getUserInfo(this.getContext());

        hasResume = (userInfo != null && userInfo.hasFeature(1));

        isPremium = (userInfo != null && userInfo.isPremium());

        // Title text and contents:
        StringBuilder titleSb = new StringBuilder();
        // With source {false, true}, product "App", version "2.3" and mode "QA", the title reads
        // "App - v2.3 (QA)". A blank mode or exactly "PROD" adds nothing. A null or short source
        // falls back to the default title resource.
        if (source != null && source.length >= 2 && source[1]) {

            titleSb.append(productName != null ? productName : "").append(" - v").append(DeviceInfoUtils.getAppVersion(this.getContext()));

            String flavor = ServiceModeManager.getCurrentMode(this.getContext());
            if (flavor != null && !"".equals(flavor.trim()) && !"PROD".equals(flavor)) {

                titleSb.append(" (").append(flavor).append(")");
            }

        }
        else {

            titleSb.append(ResourceHelper.getSafeString(this.getContext(), StringIds.defaultTitle));
        }

        // Custom title bar row container:
        RelativeLayout curRow = ViewFactory.createRowLayout(this.getContext(), ViewIds.topBar, DrawableUtils.getColorSafe(getContext(), ColorRes.bgColor), height, belowViewId);

        // Close button:
        curRow.addView(ViewFactory.createAccessibleButton(this.getContext(), ResourceHelper.getSafeString(this.getContext(), StringIds.closeLabel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        HelpDialog.this.dismiss();
                    }
                }));

        // Top title:
        curRow.addView(ViewFactory.createTitleView(this.getContext(), ViewIds.titleText, DrawableUtils.getThemeColor(getContext()), titleSb.toString(), DrawableUtils.getColorSafe(getContext(), ColorRes.bgColor)));

        // Both paddings are 10 density-scaled units, so the clear button gets equal padding on all
        // sides.
        int padding = DrawableUtils.scaleDimension(10, AppSettings.getSettings().getDensity());
        int padding2 = DrawableUtils.scaleDimension(10, AppSettings.getSettings().getDensity());

        RelativeLayout.LayoutParams clearButtonLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        clearButtonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        clearButtonLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // The label is drawn in bgColor on a bgColor background, so it cannot be seen until
        // afterTextChanged paints the background with the theme color while the field holds text.
        final TextView clearTextBlockBtn = new TextView(getContext());
        clearTextBlockBtn.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.bgColor));

        clearTextBlockBtn.setId(ViewIds.clearButton);
        clearTextBlockBtn.setLayoutParams(clearButtonLp);
        // Setting the text to "" fires afterTextChanged with an empty value. That restores the
        // unfiltered page and resets the button background. ClickHandler recolours the button
        // before this action runs.
        clearTextBlockBtn.setOnClickListener(new ClickHandler(new Action() {
            public void run() {

                DebugLog.getInstance().logDebug("HD", "clearTextBlock --- START");

                if (HelpDialog.this.findViewById(ViewIds.searchField) != null) {

                    ((EditText)HelpDialog.this.findViewById(ViewIds.searchField)).setText("");
                }
            }
        }));
        clearTextBlockBtn.setPadding(padding, padding2, padding, padding2);
        clearTextBlockBtn.setText(ResourceHelper.getSafeString(this.getContext(), StringIds.clearLabel));
        clearTextBlockBtn.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.bgColor));
        clearTextBlockBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        clearTextBlockBtn.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        RelativeLayout.LayoutParams searchFieldLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchFieldLp.leftMargin = DrawableUtils.scaleDimension(1, AppSettings.getSettings().getDensity());
        searchFieldLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // These rules refer to the clear button by ViewIds.clearButton. The field fills the width
        // left of the button and matches its top and bottom edges.
        searchFieldLp.addRule(RelativeLayout.LEFT_OF, ViewIds.clearButton);
        searchFieldLp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.clearButton);
        searchFieldLp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.clearButton);

        final EditText searchField = new EditText(getContext());
        searchField.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.bgColor));

        searchField.setHintTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.hintColor));
        searchField.setGravity(Gravity.CENTER_VERTICAL);
        searchField.setHint(ResourceHelper.getSafeString(this.getContext(), StringIds.searchHint));
        searchField.setId(ViewIds.searchField);
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        searchField.setLayoutParams(searchFieldLp);
        searchField.setLines(1);
        searchField.setMaxLines(1);

        searchField.setPadding(DrawableUtils.scaleDimension(8, AppSettings.getSettings().getDensity()), 0, 0, 0);
        searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        searchField.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Only afterTextChanged does work. It runs on every edit, including the programmatic
        // clear, and rebuilds the whole page each time.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                DebugLog.getInstance().logDebug("CHDg", "atc --- START");

                String val = "";

                if (s == null) {

                    val = "";
                }
                else {

                    // Newlines are removed before trimming, so pasted multi-line text becomes one
                    // query. For example, "  res\nume " becomes "resume".
                    val = (s.toString().contains("\n") ? s.toString().replace("\n", "") : s.toString()).trim() ;
                }

                boolean hasVal = val.trim().length() > 0;;

                // The button is looked up by id instead of using the captured variable. If it is
                // missing, the recolouring is skipped.
                if (HelpDialog.this.findViewById(ViewIds.clearButton) != null) {

                    ((TextView)HelpDialog.this.findViewById(ViewIds.clearButton)).setBackgroundColor(hasVal ? DrawableUtils.getThemeColor(HelpDialog.this.getContext()) : DrawableUtils.getColorSafe(HelpDialog.this.getContext(), ColorRes.bgColor));
                }

                StringBuilder htmlPage = new StringBuilder();

                // This page allows zoom up to 2x. The page the constructor loads fixes the scale
                // at 1.0 and turns off user scaling.
                htmlPage.append("<!DOCTYPE HTML><html><head><meta name=\"viewport\" content=\"width=device-width,minimum-scale=1.0, initial-scale=1.0, maximum-scale=2.0\"></head><body>");

                if (!"".equals(val.trim())) {

                    DebugLog.getInstance().logDebug("CHDg", "atc --- custom");

                    // fancy is false here, so heading sections keep their raw resource text,
                    // including any "(h2)" marker, which appendHighlighted turns into a
                    // highlighted heading.
                    final String[] helpItems = HelpDialog.this.getHelpItems(false);

                    if (helpItems.length > 0) {

                        for (String helpItem : helpItems) {

                            // A section matches when its text, with every tag stripped, contains
                            // the query. Both sides are lower-cased under Locale.US, so query
                            // "Resume" matches "<b>resume</b> upload". Null and blank sections are
                            // skipped.
                            if (helpItem != null && !"".equals(helpItem.trim()) && helpItem.replaceAll("<[^>]*>", "").toLowerCase(Locale.US).contains(val.toLowerCase(Locale.US).trim())) {

                                // hasVal is always true on this branch, because the query is
                                // non-blank here.
                                HelpDialog.this.appendHighlighted(helpItem, val, htmlPage, hasVal);
                            }
                        }
                    }
                }
                else {

                    DebugLog.getInstance().logDebug("CHDg", "atc --- default");

                    // With no query, the page holds every non-blank section with fancy headings,
                    // the same content the constructor loads.
                    final String[] helpItems = HelpDialog.this.getHelpItems(true);

                    if (helpItems.length > 0) {

                        for (String helpItem : helpItems) {

                            if (helpItem != null && !"".equals(helpItem.trim())) {

                                htmlPage.append(helpItem);
                            }
                        }
                    }
                }

                htmlPage.append("</body></html>");

                if (HelpDialog.this.findViewById(ViewIds.webView) != null) {

                    ((WebView)HelpDialog.this.findViewById(ViewIds.webView)).loadDataWithBaseURL(null, htmlPage.toString(), "text/html", "UTF-8", null);
                }


            }
        });

        // Along with the SOFT_INPUT_STATE_HIDDEN mode set on the window, this keeps the field from
        // starting out focused when the dialog opens.
        searchField.clearFocus();

        RelativeLayout.LayoutParams clearTextBlockRowLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The search row sits under the divider the root receives with ViewIds.divider. The web
        // view then anchors below this row through ViewIds.searchRow.
        clearTextBlockRowLp.addRule(RelativeLayout.BELOW, ViewIds.divider);

        clearTextBlockRowLp.bottomMargin = DrawableUtils.scaleDimension(1, AppSettings.getSettings().getDensity());

        RelativeLayout clearTextBlockRow = new RelativeLayout(getContext());
        clearTextBlockRow.setId(ViewIds.searchRow);
        clearTextBlockRow.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.bgColor));

        clearTextBlockRow.setLayoutParams(clearTextBlockRowLp);
        clearTextBlockRow.addView(clearTextBlockBtn);
        clearTextBlockRow.addView(searchField);

        // Contact link button:
        RelativeLayout.LayoutParams contactLinkLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contactLinkLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        TextView contactLinkTv = new TextView(getContext());
        contactLinkTv.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.bgColor));
        contactLinkTv.setContentDescription(ResourceHelper.getSafeString(this.getContext(), StringIds.contactDescription));
        contactLinkTv.setGravity(Gravity.CENTER_HORIZONTAL);
        contactLinkTv.setId(ViewIds.contactLink);
        contactLinkTv.setLayoutParams(contactLinkLp);
        // The resource is rendered as HTML markup, but a tap does not follow a link. It only
        // notifies the listener through onDialogPrivacyRequest.
        contactLinkTv.setText(Html.fromHtml(ResourceHelper.getSafeString(this.getContext(), StringIds.contactHtml)));
        contactLinkTv.setTextColor(DrawableUtils.getThemeColor(getContext()));

        contactLinkTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        contactLinkTv.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        contactLinkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {

                    listener.onDialogPrivacyRequest();
                }

            }
        });

        DrawableUtils.setPaddingDp(contactLinkTv, 10, AppSettings.getSettings().getDensity());

        // The link shows only when the contact URL setting is non-null and non-blank. INVISIBLE
        // keeps its space reserved at the bottom of the root either way.
        if (AppSettings.getSettings().getContactUrl() != null && !"".equals(AppSettings.getSettings().getContactUrl().trim())) {

            contactLinkTv.setVisibility(View.VISIBLE);
        }
        else {

            contactLinkTv.setVisibility(View.INVISIBLE);
        }

        // BELOW the search row and ABOVE the contact link stretch the web view over the space
        // between them. Both anchors must keep these ids for the layout to hold.
        RelativeLayout.LayoutParams webViewLp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webViewLp.addRule(RelativeLayout.BELOW, ViewIds.searchRow);
        webViewLp.addRule(RelativeLayout.ABOVE, ViewIds.contactLink);

        final WebView webView = new WebView(getContext());
        webView.setId(ViewIds.webView);
        webView.setLayoutParams(webViewLp);
        // Wide viewport mode makes the page's viewport meta tag take effect. Text zoom renders the
        // text at 85 percent of its normal size.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setTextZoom(85);

        StringBuilder htmlPage = new StringBuilder();

        htmlPage.append("<!DOCTYPE HTML><html><head><meta name=\"viewport\" content=\"width=device-width, minimum-scale=1.0, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"></head><body>");

        // The initial page is built the same way as the empty-query branch of the text watcher,
        // but with a non-zoomable viewport.
        final String[] helpItems = HelpDialog.this.getHelpItems(true);

        if (helpItems.length > 0) {

            for (String helpItem : helpItems) {

                if (helpItem != null && !"".equals(helpItem.trim())) {

                    htmlPage.append(helpItem);
                }
            }
        }

        htmlPage.append("</body></html>");

        String theWebPage = htmlPage.toString();

        webView.loadDataWithBaseURL(null, theWebPage, "text/html", "UTF-8", null);

        RelativeLayout rl = ViewFactory.createClickableLayout(this.getContext(), DrawableUtils.getColorSafe(getContext(), ColorRes.windowColor), new View.OnClickListener() {

            public void onClick(View _view) {

            }
        });

        // Children are added to the root in this order. Their vertical placement comes from the
        // id-based rules set above.
        rl.addView(curRow);
        rl.addView(ViewFactory.createDividerLine(this.getContext(), ViewIds.divider, ViewIds.topBar));
        rl.addView(clearTextBlockRow);
        rl.addView(contactLinkTv);
        rl.addView(webView);
        rl.startAnimation(DrawableUtils.createSlideFromBottom(this.getContext(), metrics, new int[]{500,0,0}));
        this.setCancelable(true);
        this.setContentView(rl);
        if (this.getWindow() != null) {

            getWindow().setBackgroundDrawable(new ColorDrawable(DrawableUtils.getColorSafe(getContext(), ColorRes.bgColor)));
            // The window background is set to bgColor, and the soft keyboard stays hidden until
            // the user taps the search field.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

    }

    /**
     * Appends one matching section to htmlPage. A section containing "(h2)" is treated as a
     * heading: every marker is removed, and the whole text becomes a bold h2 with a yellow
     * background followed by two line breaks, without searching for the query. Any other section
     * gets each case-insensitive occurrence of the query outside tags wrapped in a yellow span.
     */
    private void appendHighlighted(String helpItem, String val, StringBuilder htmlPage, boolean hasVal) {

        if (helpItem.contains("(h2)")) {

            String modifiedStr = "<p><h2><b>";

            modifiedStr = modifiedStr + "<span style=\"background-color:yellow;\">" + helpItem.replace("(h2)", "") + "</span>";

            modifiedStr = modifiedStr + "</b></h2></p><br><br>";

            helpItem = modifiedStr;
        }
        else {

            // The typed text is matched literally, not as a regular expression, and only outside tags
            Pattern pattern = Pattern.compile(Pattern.quote(val) + "(?![^<>]*>)", Pattern.CASE_INSENSITIVE);

            // Example: in "<a href=\"resume\">resume</a>", the first "resume" is followed by
            // "\">", so the lookahead rejects it. The second is followed by "</a>" and gets
            // replaced. A match that spans a tag boundary passes the filter in afterTextChanged
            // but gets no highlight here.
            Matcher matcher = pattern.matcher(helpItem);

            if (hasVal) {

                // The replacement inserts the trimmed query itself, so the highlighted text takes
                // the query's casing: query "resume" turns "Resume" into a span holding "resume".
                // quoteReplacement keeps any '$' or '\' in the query literal.
                helpItem = matcher.replaceAll(Matcher.quoteReplacement("<span style=\"background-color:yellow;\">" + val.trim() + "</span>"));
            }
        }

        htmlPage.append(helpItem);

    }


    /**
     * Wraps an Action so that a tap first sets a TextView's text and background to bgColor, then
     * runs the action. A null view returns before the action runs.
     */
    private class ClickHandler  implements View.OnClickListener {

        private Action callback = null;

        ClickHandler(final Action _callback) {

            this.callback = _callback;
        }

        public void onClick(View _view) {

            if (_view == null) {

                return;
            }
            else if (_view instanceof TextView) {

                ((TextView)_view).setTextColor(DrawableUtils.getColorSafe(HelpDialog.this.getContext(), ColorRes.bgColor));

                ((TextView)_view).setBackgroundColor(DrawableUtils.getColorSafe(HelpDialog.this.getContext(), ColorRes.bgColor));

            }

            if (this.callback != null) {

                this.callback.run();
            }
        }
    };

    /**
     * Parameterless callback that ClickHandler runs after its own view updates.
     */
    private static interface Action {

        public void run();
    }

    /**
     * Returns the HTML for one numbered instruction, or "" when the case's conditions fail or the
     * id has no case. Callers drop blank strings, so a failed condition removes that section from
     * the page. instrSrc is an anchor built from helpUrl and helpLinkText, and it fills the link
     * placeholder in texts that mention help.
     */
    private String instructionText(int instructionId, boolean fancyFormatting) {

        String instrSrc = "<a href=\"" + ResourceHelper.getSafeString(HelpDialog.this.getContext(), StringIds.helpUrl) + "\">" + ResourceHelper.getSafeString(HelpDialog.this.getContext(), StringIds.helpLinkText) + "</a>";

        switch(instructionId) {

            case 0:
                if (hasResume && ResourceHelper.SessionPrefs.getBooleanResValue(getContext(), StringIds.resumeEnabledRes)) {

                    return ResourceHelper.getSafeString(getContext(), StringIds.noFeatureTitle);
                }
                break;
            case 1:
                // With hasResume the text is resumeInstructionWithHelp, otherwise
                // noResumeInstruction. In both, {0} becomes the help link. This is the only case
                // that never returns "" for its own conditions.
                return ResourceHelper.getSafeString(getContext(), hasResume ? StringIds.resumeInstructionWithHelp : StringIds.noResumeInstruction).replace("{0}", instrSrc);
            case 2:
                // Placeholders: {1} becomes fixed text, {2} the help link, {3} the product name
                // resource, and {4} a number. Placeholders the resource does not contain are left
                // as they are.
                return ResourceHelper.getSafeString(getContext(), StringIds.careerCenterInstruction)

                        .replace("{1}", "career center")
                        .replace("{2}", instrSrc)
                        .replace("{3}", ResourceHelper.getSafeString(getContext(), StringIds.productName))
                        .replace("{4}", String.valueOf(2020));
            case 3:
                // Heading cases 3, 5, 7, 9, 11 and 13 go through buildPart variant 1, so
                // fancyFormatting decides whether they come back raw or as coloured h2 blocks. The
                // body cases return the plain resource.
                if (hasResume && AppSettings.getSettings().hasProfile()) {

                    return buildPart(1, StringIds.manualInstruction3, fancyFormatting);
                }
                break;
            case 4:
                if (hasResume && AppSettings.getSettings().hasProfile()) {

                    return ResourceHelper.getSafeString(getContext(), StringIds.profileInstruction4);
                }
                break;
            case 5:
                if (hasResume) {

                    return buildPart(1, StringIds.resumeManual5, fancyFormatting);
                }
                break;
            case 6:
                if (hasResume) {

                    return ResourceHelper.getSafeString(getContext(), StringIds.resumeBody6);
                }
                break;
            case 7:

                if (hasResume && AppSettings.getSettings().hasMinimumSalary()) {

                    return buildPart(1, StringIds.jobsHelp7, fancyFormatting);
                }
                break;
            case 8:
                if (hasResume && AppSettings.getSettings().hasMinimumSalary()) {

                    return ResourceHelper.getSafeString(getContext(), StringIds.jobsBody8);
                }
                break;
            case 9:
                if (hasResume) {

                    DebugLog.getInstance().logDebug("HD", "9 instructions_resume_title");

                    return buildPart(1, StringIds.resumeTitle9, fancyFormatting);
                }
                break;
            case 10:
                // Both branches require hasResume, and the upload flag only picks the text. The
                // no-upload text also fills {0} with productName and {1} with the help link.
                if (hasResume && AppSettings.getSettings().hasResumeUpload()) {

                    DebugLog.getInstance().logDebug("HD", "10 instructions_resume_body_w_resume_upload");

                   return ResourceHelper.getSafeString(getContext(), StringIds.resumeBodyWithUpload10);
                }
                else if (hasResume && !AppSettings.getSettings().hasResumeUpload()) {

                    DebugLog.getInstance().logDebug("HD", "10 instructions_resume_body_wo_resume_upload");

                    return ResourceHelper.getSafeString(getContext(), StringIds.resumeBodyNoUpload10)
                            .replace("{0}", productName).replace("{1}", instrSrc);
                }
                break;
            case 11:
                DebugLog.getInstance().logDebug("HD", "11 instructions_message_title, message center flag:" + AppSettings.getSettings().isMessageCenterOn());

                if (hasResume && AppSettings.getSettings().isMessageCenterOn()) {

                    return buildPart(1, StringIds.messageTitle11, fancyFormatting);
                }
                break;
            case 12:
                DebugLog.getInstance().logDebug("HD", "12 instructions_message_body, message center flag:" + AppSettings.getSettings().isMessageCenterOn());

                // Same pattern as case 10: hasResume and the message center flag gate the section,
                // and the attachments flag only chooses which body text is returned.
                if (hasResume && AppSettings.getSettings().isMessageCenterOn()) {

                    if (hasResume && AppSettings.getSettings().hasAttachments()) {

                        DebugLog.getInstance().logDebug("HD", "12 instructions_message_body_w_attachments");

                        return ResourceHelper.getSafeString(getContext(), StringIds.messageBodyAttach12);
                    }
                    else if (hasResume && !AppSettings.getSettings().hasAttachments()) {

                        DebugLog.getInstance().logDebug("HD", "12 instructions_message_body_wo_attachments");

                        return ResourceHelper.getSafeString(getContext(), StringIds.messageBodyNoAttach12)
                                .replace("{0}", productName).replace("{1}", instrSrc);
                    }
                }
                break;
            case 13:
                // Cases 13 and 14 also need JobHelper.isTexas to be true for this context, on top
                // of the resume and profile conditions.
                if (hasResume && AppSettings.getSettings().hasProfile() && ResourceHelper.JobHelper.isTexas(getContext()) ) {

                    return buildPart(1, StringIds.instr13, fancyFormatting);
                }

                break;
            case 14:
                if (hasResume && AppSettings.getSettings().hasProfile() && ResourceHelper.JobHelper.isTexas(getContext()) ) {

                    return ResourceHelper.getSafeString(getContext(), StringIds.instr14);
                }
                break;
            case 15:
                if (hasResume && AppSettings.getSettings().hasProfile()) {

                    return ResourceHelper.getSafeString(getContext(), StringIds.instr15);
                }
                break;
            default:
        }

        return "";
    }

    /**
     * Lists the sections of the help page in display order, turning "\n" into "<br>" for HTML in
     * most entries. When fancy is true, headings are wrapped in coloured h2 blocks for the default
     * page; when false, they stay raw for search matching. instructionText(11, true) and
     * helpPartLast are always fancy, so in search results they keep their own styling and skip the
     * yellow heading treatment. Entries may be "" when instructionText's conditions fail.
     */
    private String[] getHelpItems(boolean fancy) {

        String instrSrc = "<a href=\"" + ResourceHelper.getSafeString(HelpDialog.this.getContext(), StringIds.helpUrl) + "\">" + ResourceHelper.getSafeString(HelpDialog.this.getContext(), StringIds.helpLinkText) + "</a>";

        return new String[] {

                buildTitle(),

                buildPart(1, StringIds.helpPart1, fancy),

                ResourceHelper.getSafeString(getContext(), StringIds.helpPart2Template)
                        .replace("{0}", instrSrc)
                        .replace("{1}", AppSettings.getSettings().isRemoteAllowed() ? (ResourceHelper.getSafeString(getContext(), StringIds.remoteLabel) + ", ") : "").replace("\n", "<br>"),

                buildPart(1, StringIds.helpPart3, fancy),

                ResourceHelper.getSafeString(getContext(), StringIds.helpPart4Template).replace("{0}", productName).replace("\n", "<br>"),

                buildPart(1, StringIds.helpPart5, fancy),

                buildPart(0, hasResume ? StringIds.helpPart6a : StringIds.helpPart6b, false).replace("{0}", instrSrc).replace("\n", "<br>"),

                buildPart(1, StringIds.helpPart7, fancy),

                buildPart(0, StringIds.helpPart8, false).replace("\n", "<br>"),

                buildPart(1, StringIds.helpPart9, fancy),

                buildPart(0, StringIds.helpPart10, false).replace("\n", "<br>"),

                buildPart(1, StringIds.helpPart11, fancy),

                buildPart(0, isPremium ? StringIds.helpPart12a : StringIds.helpPart12b, false).replace("\n", "<br>"),

                buildPart(1, StringIds.helpPart13, fancy),

                instructionText(1, false).replace("\n", "<br>"),

                instructionText(3, fancy).replace("\n", "<br>"),

                instructionText(4, false).replace("\n", "<br>"),

                instructionText(13, fancy).replace("\n", "<br>"),

                instructionText(14, false).replace("\n", "<br>"),

                instructionText(15, false).replace("\n", "<br>"),

                instructionText(9, fancy).replace("\n", "<br>"),

                instructionText(10, false).replace("\n", "<br>"),

                instructionText(11, true),

                instructionText(12, false).replace("\n", "<br>"),

                instructionText(5, fancy).replace("\n", "<br>"),

                instructionText(6, false).replace("\n", "<br>"),

                instructionText(7, fancy).replace("\n", "<br>"),

                instructionText(8, false).replace("\n", "<br>"),

                buildPart(1, StringIds.helpPartLast, true).replace("\n", "<br>"),

                instructionText(2, false).replace("\n", "<br>")
        };
    }

    /**
     * The variant parameter hides the field of the same name used by buildTitle. In variant 1,
     * when fancy is false the raw resource is returned; when true, "(h2)" is removed and the text
     * is wrapped in a bold h2 span. Variant 2 wraps the text in a bold paragraph, and any other
     * value returns the raw resource.
     */
    private String buildPart(int variant, int strId, boolean fancy) {

        switch (variant) {

            case 1:

                if (!fancy) {

                    return ResourceHelper.getSafeString(getContext(), strId);
                }

                DebugLog.getInstance().logDebug("CHDg", "getManualPart --- " + (AppSettings.getSettings().getTextColor() != null ? AppSettings.getSettings().getTextColor() : ""));

                // The text color setting is inserted after '#', so it must be bare hex digits:
                // "336699" gives color:#336699. A null or blank setting falls back to blue.
                return AppSettings.getSettings().getTextColor() != null && !"".equals(AppSettings.getSettings().getTextColor().trim()) ? "<br><p><b><h2><span style=\"color:#" + AppSettings.getSettings().getTextColor() + ";\">" + ResourceHelper.getSafeString(getContext(), strId).replace("(h2)", "") + "</span></h2></b></p><br>"
                        : "<br><p><b><h2><span style=\"color:blue;\">" + ResourceHelper.getSafeString(getContext(), strId).replace("(h2)", "") + "</span></h2></b></p><br>";

            case 2:

                return "<p><b>" + ResourceHelper.getSafeString(getContext(), strId) + "</b></p>";

            default:

                return ResourceHelper.getSafeString(getContext(), strId);
        }
    }

    /**
     * Fills {3} in the title template with the suffix resource, then replaces the adjacent pair
     * "{1}{2}" as one token with the product name and version. A template that separates {1} and
     * {2} is left unchanged. Variants 2 to 4 read the second element of the version info array.
     */
    private String buildTitle() {

        String titleTemplate = ResourceHelper.getSafeString(getContext(), StringIds.titleTemplate);

        String[] buildInfo = DeviceInfoUtils.getAppVersionInfo(getContext());

        String titlePart = titleTemplate.replace("{3}", ResourceHelper.getSafeString(getContext(), StringIds.titleSuffix));

        StringBuilder sb = new StringBuilder();

        switch (variant) {

            case 1:

                // With productName "App" and version info {"3.1", "42"}: variant 1 gives "App
                // v3.1", variant 2 "App 3.1 b42", variant 3 "App 3.1 v42".
                sb.append(titlePart.replace("{1}{2}", (new StringBuilder()).append(productName).append(" v").append(buildInfo[0]).toString())).toString();

                break;

            case 2:

                sb.append(titlePart.replace("{1}{2}", (new StringBuilder()).append(productName).append(" ").append(buildInfo[0]).append(" b").append(buildInfo[1]).toString())).toString();

                break;

            case 3:

                sb.append(titlePart.replace("{1}{2}", (new StringBuilder()).append(productName).append(" ").append(buildInfo[0]).append(" v").append(buildInfo[1]).toString())).toString();

                break;

            default:

                // Variant 4 joins both fields directly ("App 3.142" for the example above). Any
                // other variant, including 0, gives "App 3.1".
                sb.append(titlePart.replace("{1}{2}", variant == 4 ? ((new StringBuilder()).append(productName).append(" ").append(buildInfo[0]).append("").append(buildInfo[1]).toString()) : (new StringBuilder()).append(productName).append(" ").append(buildInfo[0]).toString())).toString();
        }

        return sb.toString();
    }

    @Override
    public void show() {

        super.show();

        if (findViewById(ViewIds.okButton) != null) {

            findViewById(ViewIds.okButton).setEnabled(true);
        }
    }

}

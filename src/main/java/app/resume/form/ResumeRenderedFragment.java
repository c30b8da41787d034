/*
 * Shows a stored resume as HTML in a WebView inside a fragment, with a header, the resume and
 * template names, share, edit and delete actions, and optional buttons and swipes for moving
 * between templates. renderResume picks a template by id from SessionManager's template list and
 * builds the page one section per display-order code through buildSection. loadRenderedHtml puts
 * that page into the WebView, and refreshViews drives it once onStart has made sure occupation
 * filters are cached. Navigation, closing, sharing and saving leave through the host activity's
 * ResultView listener, which is set in onAttach. A JavaScript bridge hands page HTML back: call id
 * 1 goes to the listener through pendingHtml, and call id 0 opens a source dialog. Every dialog is
 * held in the single dialog field, so each new one first dismisses the last.
 */
package app.resume.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.IntentLauncher;
import app.core.util.LanguageUtils;
import app.core.util.ResourceHelper;
import app.config.AssetLocationLoader;
import app.dialog.DirectionListener;
import app.dialog.HorizontalSwipeDetector;
import app.files.view.BaseFragment;
import app.response.data.FieldValueSource;
import app.response.data.Certification;
import app.response.data.ContactInfo;
import app.response.data.CourseItem;
import app.response.data.DetailItem;
import app.response.data.GroupItem;
import app.response.data.ResumeData;
import app.response.data.ResumeTemplate;
import app.menu.MenuResource;
import app.menu.model.MenuEntry;
import app.menu.model.MenuEntryList;
import app.onet.selection.SocFilter;
import app.session.SessionManager;
import app.session.StringResources;
import app.ui.dialog.MessageBuilder;
import app.ui.dialog2.PageSourceDialog;
import app.ui.layout.ScanViews;
import app.ui.layout.ViewFactory;
import app.web.session.LoggingChromeClient;
import app.webview.JsBridgeUtils;
import app.webview.WebViewCallbacks;
import app.webview.WebViewUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ResumeRenderedFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host callback, cast from the context in onAttach and null-checked before every use. Closing,
     * module navigation, session updates and progress UI all go through it, so without it those
     * actions do nothing.
     */
    protected StringResources.ResultView listener = null;

    /**
     * Last non-blank body HTML sent back by the bridge with call id 1. syncPendingHtml reads it on
     * the UI thread.
     */
    private String pendingHtml = null;
    /**
     * The one dialog this fragment tracks. Each show path calls dismissDialog first, so at most
     * one is open, and onStop clears it.
     */
    private AlertDialog dialog = null;

    /**
     * oldId 0 or 1 makes a stand-alone button, the size of its art, with 10 scaled margins. 0 also
     * centers it and tints the icon with the dark primary color instead of the theme color. Any other
     * oldId is taken as a sibling view id: the button aligns to its top and bottom, and for
     * direction -1 or 1 it sits to its left or right with the previous or next icon.
     */
    private ImageView createButton(int direction, int newId, int oldId, Object tag) {
        ImageView b = new ImageView(getActivity());
        // With newId 0 the view keeps no id, so no sibling can anchor to it and onClick cannot
        // match it.
        if (newId != 0) {
            b.setId(newId);
        }
        b.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.template_navigation));
        final int bgPad = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
        final int bgPad2 = DrawableUtils.scaleDimension(2, AppSettings.getInstance().getDisplayScale());
        b.setPadding(bgPad, bgPad2, bgPad, bgPad2);
        Drawable img = null;
        // 0 and 1 are the stand-alone cases; any other value is read as the id of a sibling view
        // in the same RelativeLayout.
        if (oldId == 0 || oldId == 1) {
            final RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // try to center this button
            if (oldId == 0) {
                lp2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            }
            lp2.topMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
            lp2.bottomMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
            lp2.leftMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
            lp2.rightMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
            b.setLayoutParams(lp2);
            img = DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.ic_templates,
                    (oldId == 0)?DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryDark):DrawableUtils.getThemeColor(getActivity()),
                    1, 0, true);
            DrawableUtils.setViewBackground(b, img);
        } else {
            final RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Top and bottom alignment make previous and next sit on the same row as the anchor
            // button.
            lp2.addRule(RelativeLayout.ALIGN_TOP, oldId);
            lp2.addRule(RelativeLayout.ALIGN_BOTTOM, oldId);
            // A direction outside -1..1 adds no horizontal rule and no background, so the button
            // shows no icon.
            switch (direction) {
                case -1:
                    lp2.addRule(RelativeLayout.LEFT_OF, oldId);
                    img = DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.ic_previous, DrawableUtils.getThemeColor(getActivity()), 1, 0, true);
                    DrawableUtils.setViewBackground(b, img);
                    break;
                // Direction 0 with a sibling anchor gets the templates icon but no LEFT_OF or
                // RIGHT_OF rule, so it is not offset from the anchor.
                case 0:
                    img = DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.ic_templates, DrawableUtils.getThemeColor(getActivity()), 1, 0, true);
                    DrawableUtils.setViewBackground(b, img);
                    break;
                case 1:
                    lp2.addRule(RelativeLayout.RIGHT_OF, oldId);
                    img = DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.ic_next, DrawableUtils.getThemeColor(getActivity()), 1, 0, true);
                    DrawableUtils.setViewBackground(b, img);
                    break;
            }
            b.setLayoutParams(lp2);
        }
        DrawableUtils.setPaddingDp(b, 5, AppSettings.getInstance().getDisplayScale());
        // onClick reads this tag: only a Boolean tag triggers navigation, with TRUE moving forward
        // and FALSE moving back.
        b.setTag(tag);
        b.setOnClickListener(this);

        return b;
    }

    private void showDeleteDialog() {
        // Any open dialog is dismissed so the field only ever refers to the one now shown.
        dismissDialog();
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                return;
            }
            // The confirm action sits on the negative button and runs handleResumeAction(0), which
            // hands the summary to the listener's showDetails and closes the fragment.
            final AlertDialog.Builder b = new MessageBuilder(getActivity(), 71, false);
            b.setNegativeButton(ResourceHelper.getSafeString(getActivity(), StringIds.delete_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    handleResumeAction(0);
                    dialog.dismiss();
                }
            });
            // Finishing is checked again right before show, because showing a dialog on a
            // finishing activity can fail with a window token error.
            if (!getActivity().isFinishing()) {
                dialog = b.show();
            }
        }
    }

    /**
     * Returns the HTML for one section chosen by code: 1 skills, 2 additional information, 3
     * certifications, 4 contact, 5 education, 6 employment, 7 interests, 8 awards, 9 objective, 10 references.
     */
    private String buildSection(final int v, final FieldValueSource fvs, final ResumeData rd) {
        DebugLog.getInstance().logIfResumeModule("RRFG", "addSct - START val:"+v);
        String segment = "";
        // Codes below 1, a missing value source or missing session details give an empty string,
        // and renderResume appends nothing for that code.
        if (v < 1 || fvs == null || SessionManager.getInstance().getDetails() == null) {
            return segment;
        }
        // By code: 1 objective, 2 skills, 3 certifications, 4 contact, 5 education, 6 employment,
        // 7 interests, 8 awards, 9 activities, 10 references. Any other code leaves the segment
        // empty.
        switch (v) {
            case 1:
                if (fvs.getLayout() != null && fvs.getLayout().showsObjective()) {
                    // Objective, skills, interests, awards and activities take their text from the
                    // summary passed as rd, and use "" when there is no summary.
                    segment = fvs.buildObjectiveSection((rd != null) ? rd.getObjective() : "");
                }
                break;
            case 2:
                if (fvs.getLayout() != null && fvs.getLayout().showsSkills()) {
                    segment = fvs.buildSkillsSection((rd != null) ? rd.getSkills() : "", ResourceHelper.TextResources.getSupportLabels(getActivity()));
                }
                break;
            case 3:
                if (fvs.getLayout() != null && fvs.getLayout().showsCertifications()) {
                    // Headings and labels come from string resources. The formatted list is passed
                    // only when at least one certification exists, and null otherwise.
                    segment = fvs.buildCertificationSection(ResourceHelper.getSafeString(getActivity(), StringIds.certification_heading),
                            ResourceHelper.getSafeString(getActivity(), StringIds.certification_name_label),
                            ResourceHelper.getSafeString(getActivity(), StringIds.certification_issuer_label),
                            ResourceHelper.getSafeString(getActivity(), StringIds.certification_date_label),
                            (SessionManager.getInstance().getDetails() != null && SessionManager.getInstance().getDetails().getCertifications() != null &&
                            SessionManager.getInstance().getDetails().getCertifications().size() > 0) ?
                                    fvs.formatCertifications(SessionManager.getInstance().getDetails().getCertifications()) : null
                    );
                }
                break;
            case 4:
                // Contact is built only when the layout shows it and the contact info reports
                // content, so an empty contact block never appears.
                if ((SessionManager.getInstance().getDetails() != null && SessionManager.getInstance().getDetails().getContactInfo() != null) && fvs.getLayout() != null && fvs.getLayout().showsContact() && SessionManager.getInstance().getDetails().getContactInfo().hasContent()) {
                    String fullName = "";
                    String bottomLabel = "";
                    String location = "";
                    final ContactInfo ci = SessionManager.getInstance().getDetails().getContactInfo();
                    // Each header part is included only when the summary enables it. With no
                    // summary every flag is false and the header carries only what formatHeader
                    // always adds.
                    fullName = ci.formatHeader((rd != null && rd.showsAddress()), (rd != null && rd.showsPhone()), (rd != null && rd.showsEmail()), (rd != null && rd.showsWebsite()), true);
                    if ((rd != null && rd.showsSummary())) {
                        // The summary line is trimmed before use, and the location stays "" when
                        // the summary turns it off or the contact info has none.
                        bottomLabel = ci.getSummary().trim();
                    }
                    if ((rd != null && rd.showsLocation())) {
                        if (ci.getLocation() != null) {
                            location = ci.getLocation();
                        }
                    }
                    DebugLog.getInstance().logIfResumeModule("RRFG", "addSection --- " + ((fullName != null) ? fullName : "") + "" + bottomLabel);
                    // Argument order is summary text, then header, then location.
                    segment = fvs.buildContactSection(bottomLabel, fullName, location);
                }
                break;
            case 5:
                if ((SessionManager.getInstance().getDetails().getEducation() != null) && fvs.getLayout().showsEducation()) {
                    // The education list is formatted only when it is non-empty; an empty list
                    // passes "" along with the heading.
                    segment = fvs.buildEducationSection(((SessionManager.getInstance().getDetails() != null && SessionManager.getInstance().getDetails().getEducation() != null &&
                                    SessionManager.getInstance().getDetails().getEducation().size() > 0) ?
                                    fvs.formatEducation(SessionManager.getInstance().getDetails().getEducation()) : ""), ResourceHelper.getSafeString(getActivity(), StringIds.education_heading));
                }
                break;
            case 6:
                if (SessionManager.getInstance().getDetails().getEmployment() != null) {
                    if (fvs.getLayout() != null && fvs.getLayout().showsEmployment()) {
                        DebugLog.getInstance().logIfResumeModule("RRFG", "addEmployment START, size:" + fvs.getLayout().getFontSize() + ", font-family:" + fvs.getLayout().getFontFamily() + ", style:" + fvs.getLayout().getFontStyle());
                        if (SessionManager.getInstance().getDetails() != null && SessionManager.getInstance().getDetails().getEmployment() != null) {
                            // An empty employment list passes null rather than formatted text, so
                            // buildEmploymentSection decides what an empty section looks like.
                            segment = fvs.buildEmploymentSection((SessionManager.getInstance().getDetails().getEmployment().size() > 0) ?
                                    fvs.formatEmployment(SessionManager.getInstance().getDetails().getEmployment()) :
                                    null);
                        }
                    }
                }
                break;
            case 7:
                if (fvs.getLayout().showsInterests()) {
                    segment = fvs.buildInterestsSection((rd != null) ? rd.getInterests() : "");
                }
                break;
            case 8:
                if (fvs.getLayout().showsAwards()) {
                    segment = fvs.buildAwardsSection((rd != null) ? rd.getAwards() : "");
                }
                break;
            case 9:
                if (fvs.getLayout().showsActivities()) {
                    segment = fvs.buildActivitiesSection((rd != null) ? rd.getActivities() : "");
                }
                break;
            case 10:
                // A summary whose reference option is 0 turns references off. With no summary the
                // section is still built, with option -1.
                if (fvs.getLayout().showsReferences() && (rd == null || rd.getReferenceOption() != 0)) {
                    final String title = ResourceHelper.getSafeString(getActivity(), StringIds.references_heading);
                    segment = fvs.buildReferencesSection(((rd != null) ? rd.getReferenceOption() : -1), title,
                            ((SessionManager.getInstance().getDetails() != null && SessionManager.getInstance().getDetails().getReferences() != null &&
                                    SessionManager.getInstance().getDetails().getReferences().size() > 0) ?
                                    fvs.formatReferences(SessionManager.getInstance().getDetails().getReferences()) : null
                            ), false);
                }
                break;
            default:
                break;
        }

        // Example: code 4 with contact info that has no content returns "", and the page simply
        // lacks that block.
        return segment;
    }

    private String renderResume(final int tid) {
        ResumeTemplate t = null;
        // Unknown ids fall back to the first non-null template, so t is null only when the
        // template list is empty or holds no templates.
        t = findResumeById(tid);
        DebugLog.getInstance().logIfResumeModule("RRFG", "bRES --- tid:" + tid + ", tmp:" + ((t != null) ? t.toString() : ""));
        if (t == null) {
            return "";
        }
        if (SessionManager.getInstance().getSessionMode() != null) {
            // Rendering also makes this template the session's current one, which navigateResume
            // later uses as its starting point.
            SessionManager.getInstance().getSessionMode().setTemplate(t);
        }
        // The label shows the template name, and its tag keeps the template id.
        if (getView() != null && getView().findViewById(ViewIds.template_name) != null) {
            ((TextView) getView().findViewById(ViewIds.template_name)).setText((t.getName() != null) ? t.getName() : "");
            ((TextView) getView().findViewById(ViewIds.template_name)).setTag(t.getId());
        }
        final FieldValueSource fvs = new FieldValueSource(t);
        Integer seg = null;
        // Each entry is a section code for buildSection, and its position sets where that section
        // appears in the page.
        final int[] displayOrder = fvs.getDisplayOrder();
        if (DebugLog.getInstance().isVerbose()) {
            for (int i = 0; i < displayOrder.length; i++) {
                DebugLog.getInstance().logIfResumeModule("RRFG", "bRES --- displayOrder pos:" + i + ",val:" + displayOrder[i]);
            }
        }
        String resume = "";
        final StringBuilder sb = new StringBuilder();
        // Nothing is rendered while the profile is restricted.
        if (SessionManager.getInstance().getDetails() != null && !SessionManager.getInstance().getDetails().isRestricted()) {
            // An empty display order produces no HTML at all, not even the document shell.
            if (displayOrder.length > 0) {
                sb.append("<!DOCTYPE HTML><html><body>");
                sb.append(fvs.buildHead(AppSettings.getInstance().isWideViewPort())); // Begin the HTML structure.
                for (final Integer i : displayOrder) {
                    seg = null;
                    // Zero entries are skipped. Example: order {4, 0, 6} appends the contact block
                    // and then the employment block.
                    if (i != null && i != 0) {
                        seg = i;
                    } else {
                        continue;
                    }
                    // The session summary is passed as rd, so summary flags and free-text fields
                    // shape each section.
                    resume = buildSection(seg, fvs, SessionManager.getInstance().getSummary());
                    sb.append(resume);
                }
                // Close out our HTML structure.
                sb.append("</body></html>");
            }
        }
        DebugLog.getInstance().logIfResumeModule("RRFG", "bRES - END");

        // Returns "" when the profile is restricted, details are missing or the order is empty,
        // and a full HTML document otherwise.
        return sb.toString();
    }

    private void resetEditorState() {
        // Keep-editing path: outside edit mode the listener is told to switch to data entry; in
        // edit mode the session data is persisted instead.
        if (!SessionManager.getInstance().getSessionMode().isEditing()) {
            if (listener != null) {
                listener.onUpdateResumeSession(8, "dataEntryType", 0);
            }
        } else if (listener != null) {
            listener.persistSessionData();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            // The reference is dropped even when the dialog is no longer showing, so a stale
            // dialog is never dismissed twice.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private void checkPreviewState() {
        // Editing in mode 1 skips the question and goes straight to module 1.
        if (SessionManager.getInstance().getSessionMode() != null && ((SessionManager.getInstance().getSessionMode().isEditing()) && SessionManager.getInstance().getSessionMode().getMode() == 1)) {
            hideKeyboard();
            if (listener != null) {
                listener.navigateToModule("ResumeRenderedFG", 1);
            }
        } else {
            dismissDialog();
            if (getActivity() != null) {
                if (getActivity().isFinishing()) {
                    return;
                }
                // Otherwise the user is asked yes or no, and each answer records the preview
                // choice and then navigates.
                final AlertDialog.Builder b = new MessageBuilder(getActivity(), 48);
                b.setPositiveButton(ResourceHelper.getSafeString(getActivity(), StringIds.answer_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        setPreviewChoice(1, true);
                    }
                });
                b.setNegativeButton(ResourceHelper.getSafeString(getActivity(), StringIds.answer_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        setPreviewChoice(0, true);
                    }
                });
                if (!getActivity().isFinishing()) {
                    dialog = b.show();
                }
            }
        }
    }

    private void registerMessageListener(final WebView webView) {
        // JavaScript is enabled first because both bridge calls arrive from scripts injected into
        // the page.
        WebViewUtils.enableJavaScript(webView);
        JsBridgeUtils.addBridge(webView, new WebViewCallbacks() {
            @Override
            public void receiveMessage(final int callId, final String message) {
                // Null or blank messages are ignored for every call id.
                if (message == null || "".equals(message.trim())) {
                    return;
                }
                switch (callId) {
                    case 0:
                        DebugLog.getInstance().logIfResumeModule("RRFG", "RcvMsg ---- START cb");
                        // Call id 0 is a page-source dump, shown only when source viewing is
                        // allowed.
                        if (!DebugLog.getInstance().canViewSource()) {
                            return;
                        }
                        if (getActivity() != null) {
                            if (getActivity().isFinishing()) {
                                return;
                            }
                            // Dialogs are built on the UI thread, and the activity is checked
                            // again inside the Runnable because it may finish before it runs.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        new PageSourceDialog(getActivity(), message).show();
                                    }
                                }
                            });
                        }
                        break;
                    case 1:
                        // Stored before the activity check, so the HTML is kept even when it
                        // cannot be forwarded right away.
                        pendingHtml = message;
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.getInstance().logIfResumeModule("RRFG", "RcvMsg ---- run START");
                                // Forwarding happens on the UI thread; see syncPendingHtml for the
                                // blank check.
                                syncPendingHtml();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void editResume() {
        if (SessionManager.getInstance().getSessionMode() == null) {
            return;
        }
        // Trace entry is added even when mode 1 later returns without showing anything.
        addFragmentTrace("|resumePreviewEdit");
        if (SessionManager.getInstance().getSessionMode().getMode() == 1) {
            // In mode 1 a missing summary ends the method silently.
            if (SessionManager.getInstance().getSummary() == null) {
                return;
            }
            DebugLog.getInstance().logIfResumeModule("RRFG", "esp --- dt:" + SessionManager.getInstance().getSummary().toString());
            if (SessionManager.getInstance().getTemplate() != null) {
                // Copies the session's current template id into the summary, so the template the
                // user browsed to is the one kept.
                SessionManager.getInstance().getSummary().setTemplateId(SessionManager.getInstance().getTemplate().getId());
            }
            // A blank name sends the user to data entry instead of asking the preview question.
            if (SessionManager.getInstance().getSummary() == null || SessionManager.getInstance().getSummary().getName() == null || "".equals(SessionManager.getInstance().getSummary().getName().trim())) {
                if (listener == null) {
                    return;
                }
                listener.onUpdateResumeSession(8, "dataEntryType", 0);
                return;
            } else if ("preview resume".equals(SessionManager.getInstance().getSummary().getName().toLowerCase(Locale.US).trim())) {
                if (listener == null) {
                    return;
                }
                listener.onUpdateResumeSession(8, "dataEntryType", 0);
                return;
            }
        }
        // Reached in modes other than 1, or in mode 1 once the summary has a real name.
        checkPreviewState();
    }
    
    private void loadRenderedHtml(final int targetId) {
        DebugLog.getInstance().logIfResumeModule("RRFG", "gRES --- daT:" + ((SessionManager.getInstance().getSummary() != null) ? SessionManager.getInstance().getSummary().toString() : ""));
        // The WebView is looked up by id each time, and nothing loads before the view exists.
        final WebView webView = (getView() != null && getView().findViewById(ViewIds.resume_web_view) != null && getView().findViewById(ViewIds.resume_web_view) instanceof WebView) ? (WebView) getView().findViewById(ViewIds.resume_web_view) : null;
        if (webView != null) {
            String rendered = renderResume(targetId);
            DebugLog.getInstance().logIfResumeModule("RRFG", "gRES --- render this:" + rendered);
            String baseUrl = null;
            if (DebugLog.getInstance().isVerbose()) {
                baseUrl = "file:///android_asset/";
            }
            // An empty render (restricted profile or no template) still loads, which replaces the
            // page with blank content.
            webView.loadDataWithBaseURL(baseUrl, rendered, "text/html", "UTF-8", null);
        }
    }

    private ResumeTemplate findResumeById(final int tid) {
        ResumeTemplate rt = null;
        // Null or empty template list returns null.
        if (SessionManager.getInstance().getTemplates() != null && SessionManager.getInstance().getTemplates().size() > 0) {
            // Try to find template by Id.
            for (final ResumeTemplate t : SessionManager.getInstance().getTemplates()) {
                if (t != null) {
                    if (tid == t.getId()) {
                        rt = t;
                        break;
                    }
                }
            }
            // No match was found. pick the first template in the list.
            if (rt == null) {
                // Fallback: the first non-null template is used, so an id of -1 always reaches it
                // unless a template actually has id -1.
                for (final ResumeTemplate t : SessionManager.getInstance().getTemplates()) {
                    if (t != null) {
                        rt = t;
                        break;
                    }
                }
            }
        }

        return rt;
    }
    
    private void navigateResume(final boolean direction) {
        // Without a current template the method goes straight to the fallback load at the end.
        if (SessionManager.getInstance().getTemplate() != null) {
            if (SessionManager.getInstance().getTemplates() == null || SessionManager.getInstance().getTemplates().size() <= 0) {
                return;
            }
            int index = -1;
            // Finds the list position of the current template by id; null entries are skipped.
            for (int i = 0; i < SessionManager.getInstance().getTemplates().size(); i++) {
                if (SessionManager.getInstance().getTemplates().get(i) != null) {
                    if (SessionManager.getInstance().getTemplates().get(i).getId() == SessionManager.getInstance().getTemplate().getId()) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                // direction true moves forward and false moves back; the wrap cases below handle
                // stepping off either end.
                index = (direction) ? ++index : --index;
                // Past last in the list.
                if (index > SessionManager.getInstance().getTemplates().size()-1 && SessionManager.getInstance().getTemplates().get(0) != null) {
                    // Example with three templates: from position 2 going forward, index 3 is past
                    // the end, so position 0 loads. From position 0 going back, index -1 loads
                    // position 2.
                    loadRenderedHtml(SessionManager.getInstance().getTemplates().get(0).getId());
                    return;
                } else if (index < 0 && SessionManager.getInstance().getTemplates().get(SessionManager.getInstance().getTemplates().size()-1) != null) {
                    // Prior before first in the list.
                    loadRenderedHtml(SessionManager.getInstance().getTemplates().get(SessionManager.getInstance().getTemplates().size()-1).getId());
                    return;
                }
                // A wrap target or step target that is null falls through to the fallback load,
                // which picks the first non-null template.
                if ((index >= 0 && index < SessionManager.getInstance().getTemplates().size()) && SessionManager.getInstance().getTemplates().get(index) != null) {
                    loadRenderedHtml(SessionManager.getInstance().getTemplates().get(index).getId());
                    return;
                }
            }
        }

        // Also reached when the current template is not in the list. Id -1 makes findResumeById
        // return the first non-null template.
        loadRenderedHtml(-1);
    }

    private void requestHtmlDump() {
        DebugLog.getInstance().logDebug("RRFG", "queryHtml --- START");
        // Same gate as bridge call id 0, so no script is injected when the dialog would not be
        // allowed.
        if (!DebugLog.getInstance().canViewSource()) {
            return;
        }
        if (getView() == null || getView().findViewById(ViewIds.resume_web_view) == null) {
            return;
        }
        final WebView webView = (WebView) getView().findViewById(ViewIds.resume_web_view);
        if (getActivity() != null) {
            // Logs the body element to the web console, then sends its inner HTML through the
            // bridge with call id 0, which opens the page-source dialog.
            final String js = "javascript:console.log(document.getElementsByTagName(\"body\")[0]); " +
                    "if(GSI_JS_BRIDGE!=null){GSI_JS_BRIDGE.receiveMessage(0" +
                    ",document.getElementsByTagName(\"body\")[0].innerHTML);}";
            webView.loadUrl(js);
        }
    }

    private void confirmExit() {
        // Change tracking is logged for these part codes before hasChanges is asked whether
        // anything is unsaved.
        ScanViews.logChangedParts(4);
        ScanViews.logChangedParts(3);
        ScanViews.logChangedParts(5);
        ScanViews.logChangedParts(6);
        ScanViews.logChangedParts(10);
        // With no changes the fragment closes at once without any dialog.
        if (ScanViews.hasChanges()) {
            dismissDialog();
            if (getActivity() == null) {
                return;
            }
            if (getActivity().isFinishing()) {
                return;
            }
            final AlertDialog.Builder b = new MessageBuilder(getActivity(), -1,
                    ResourceHelper.getSafeString(getActivity(), StringIds.unsaved_changes_title), null, false);
            // The explanatory message appears only when a summary exists and the session is
            // editing; otherwise only the title shows.
            if (SessionManager.getInstance().getSummary() != null) {
                if ((SessionManager.getInstance().getSessionMode().isEditing())) {
                    b.setMessage(ResourceHelper.getSafeString(getActivity(), StringIds.unsaved_changes_message));
                }
            }
            String buttonText = "";
            // This local name shadows the listener field, so inside this method listener means the
            // dialog button callback, not the host.
            DialogInterface.OnClickListener listener = null;
            // Both branches leave the editor the same way. Only the label changes: discard changes
            // outside mode 1 or when the summary is modified, discard resume otherwise.
            if (SessionManager.getInstance().getSummary() != null && (SessionManager.getInstance().getSessionMode().getMode() != 1 || SessionManager.getInstance().getSummary().isModified())) {
                buttonText = ResourceHelper.getSafeString(getActivity(), StringIds.discard_changes);
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        leaveEditor();
                        dialog.dismiss();
                    }
                };
            } else {
                buttonText = ResourceHelper.getSafeString(getActivity(), StringIds.discard_resume);
                listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        leaveEditor();
                        dialog.dismiss();
                    }
                };
            }
            b.setNegativeButton(buttonText, listener);
            // Keep editing leaves the fragment open and updates or persists the session through
            // resetEditorState.
            b.setNeutralButton(ResourceHelper.getSafeString(getActivity(), StringIds.keep_editing), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    resetEditorState();
                    dialog.dismiss();
                }
            });
            // Checked again before show for the same window token reason as the other dialogs.
            if (!getActivity().isFinishing()) {
                dialog = b.show();
            }
        } else {
            leaveEditor();
        }
    }

    /**
     * The listener is told with onUpdateResumeSession(-1, null, -1) before the fragment closes.
     */
    private void leaveEditor() {
        if (listener != null) {
            listener.onUpdateResumeSession(-1, null, -1);
        }
        // Runs after the listener has been told, whether or not a listener exists.
        closeFragment();
    }

    private void syncPendingHtml() {
        DebugLog.getInstance().logIfResumeModule("RRFG", "SWC ----"+((pendingHtml != null) ? pendingHtml.length() : ""));
        // Null or blank HTML is not forwarded, so the listener never receives an empty page.
        if (pendingHtml != null && !"".equals(pendingHtml.trim())) {
            if (listener != null) {
                listener.showTitle(pendingHtml);
            }
        }
    }

    private void handleResumeAction(final int direction) {
        DebugLog.getInstance().logIfResumeModule("RRFG", "SRO --- START, daT:" + direction);
        String resumeName = "";
        switch (direction) {
            // Code 0 is reached from the delete dialog. Both the summary hand-off and the close
            // happen only when a listener exists.
            case 0:
                addFragmentTrace("|deleteResume");
                if (listener != null) {
                    listener.showDetails(SessionManager.getInstance().getSummary());
                    closeFragment();
                }
                break;
            case 1:
                // Code 1 starts an asynchronous round trip: the script sends body HTML back as
                // bridge call 1, which stores it in pendingHtml and passes it to
                // listener.showTitle on the UI thread.
                addFragmentTrace("|shareResumeHTML");
                // Inject a JavaScript event handler to send the resume page source
                // to our listener, then share the message appropriately.
                if (getActivity() != null && getView() != null && getView().findViewById(ViewIds.resume_web_view) != null) {
                    ((WebView) getView().findViewById(ViewIds.resume_web_view)).loadUrl("javascript:" +
                            "if(GSI_JS_BRIDGE!=null){GSI_JS_BRIDGE.receiveMessage(1" +
                            ",document.getElementsByTagName(\"body\")[0].innerHTML);}else{console.log(\"No bridge available\")}");
                }
                break;
            case 2:
                addFragmentTrace("|shareResumePreview");
                // Renders again from the summary's template id, or falls back to the first
                // template, and resumeName here holds the full HTML document.
                resumeName = renderResume((SessionManager.getInstance().getSummary() != null) ? SessionManager.getInstance().getSummary().getTemplateId() : -1);
                // The HTML is handed to a share intent with the share subject string.
                IntentLauncher.shareHtml(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.share_resume_subject), resumeName);
                break;
        }
    }

    private void refreshViews() {
        if (listener != null) {
            // Clears progress first, which ends the loading state started in onStart.
            listener.clearProgressUI();
        }
        if (getView() == null) {
            return;
        }
        if (getView().findViewById(ViewIds.resume_name) != null) {
            if (SessionManager.getInstance().getSummary() != null && SessionManager.getInstance().getSummary().getName() != null) {
                // In mode 1 a blank name shows the untitled label; in other modes the stored name
                // is shown as is.
                if (SessionManager.getInstance().getSessionMode() != null && SessionManager.getInstance().getSessionMode().getMode() == 1) {
                    ((TextView) getView().findViewById(ViewIds.resume_name)).setText(!"".equals(SessionManager.getInstance().getSummary().getName().trim()) ? SessionManager.getInstance().getSummary().getName() : ResourceHelper.getSafeString(getActivity(), StringIds.untitled_resume));
                } else {
                    ((TextView) getView().findViewById(ViewIds.resume_name)).setText((SessionManager.getInstance().getSummary().getName() != null) ? SessionManager.getInstance().getSummary().getName() : "");
                }
            } else {
                ((TextView) getView().findViewById(ViewIds.resume_name)).setText("");
            }
        }

        if (getView().findViewById(ViewIds.edit_button) != null) {
            // A non-editable summary disables and greys the edit button. In mode 0 only its label
            // is replaced.
            if (SessionManager.getInstance().getSummary() != null && !SessionManager.getInstance().getSummary().isEditable()) {
                getView().findViewById(ViewIds.edit_button).setEnabled(false);
                ((TextView) getView().findViewById(ViewIds.edit_button)).setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.inactive_text));
                ((TextView) getView().findViewById(ViewIds.edit_button)).setText(ResourceHelper.getSafeString(getActivity(), StringIds.edit_resume).toUpperCase(Locale.US));
            } else if ((SessionManager.getInstance().getSessionMode() != null && SessionManager.getInstance().getSessionMode().getMode() == 0)) {
                ((TextView) getView().findViewById(ViewIds.edit_button)).setText(ResourceHelper.getSafeString(getActivity(), StringIds.edit_resume).toUpperCase(Locale.US));
            }
        }
        // Without a summary, -1 makes the page use the first template in the list.
        int tid = -1;
        if (SessionManager.getInstance().getSummary() != null) {
            DebugLog.getInstance().logIfResumeModule("RRFG", "startEditableSession - cr");
            tid = SessionManager.getInstance().getSummary().getTemplateId();
        }
        loadRenderedHtml(tid);
    }

    private void setPreviewChoice(final int value, final boolean closeOnFinish) {
        // The choice is stored as the string "1" or "0" on the session summary.
        if (SessionManager.getInstance().getSummary() != null) {
            if (SessionManager.getInstance().getSummary().getId() > 0) {
                // A saved summary (id above 0) is marked modified only when the choice is new.
                // Example: stored "1" and a yes answer changes nothing.
                if (SessionManager.getInstance().getSummary().getPreviewChoice() == null || "".equals(SessionManager.getInstance().getSummary().getPreviewChoice()) || !SessionManager.getInstance().getSummary().getPreviewChoice().equals(String.valueOf(value))) {
                    SessionManager.getInstance().getSummary().setModified(true);
                    SessionManager.getInstance().getSummary().setPreviewChoice(String.valueOf(value));
                }
            } else {
                // An unsaved summary takes the value without being marked modified.
                SessionManager.getInstance().getSummary().setPreviewChoice(String.valueOf(value));
            }
        }
        // showSaveConfirm passes false so that confirmExit runs next instead of module navigation.
        if (closeOnFinish) {
            hideKeyboard();
            if (listener != null) {
                listener.navigateToModule("ResumeRenderedFG", 1);
            }
        }
    }

    private void navigateFromTouch(final int value) {
        DebugLog.getInstance().logDebug("RRFG", "ut --- ST");
        // One or no templates means swipes do nothing.
        if (SessionManager.getInstance().getTemplates() == null || SessionManager.getInstance().getTemplates().size() <= 1) {
            return;
        }
        // Positive values move forward; the swipe handler passes 1 for a right swipe and 0 for a
        // left one.
        navigateResume((value > 0) ? true : false);
    }

    @Override
    public void onPause() {
        // Dialogs are dismissed here only when the activity is finishing; onStop dismisses them in
        // every case.
        if (getActivity() != null && getActivity().isFinishing()) {
            dismissDialog();
        }
        super.onPause();
    }

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        // super runs first, then the unsaved-changes check decides whether the fragment closes.
        confirmExit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Developer mode only: each contact, certification, employment, education and reference
        // entry is logged.
        if (DebugLog.getInstance().isDeveloperMode() && SessionManager.getInstance().getDetails() != null) {
            if (SessionManager.getInstance().getDetails().getContactInfo() != null) {
                DebugLog.getInstance().logIfResumeModule("RRFG", SessionManager.getInstance().getDetails().getContactInfo().toString());
            }
            if (SessionManager.getInstance().getDetails().getCertifications() != null && SessionManager.getInstance().getDetails().getCertifications().size() > 0) {
                for (final Certification certData : SessionManager.getInstance().getDetails().getCertifications()) {
                    if (certData != null) {
                        DebugLog.getInstance().logIfResumeModule("RRFG", "onStart Analytics---- certData:" +certData.toString());
                    }
                }
            }
            if (SessionManager.getInstance().getDetails().getEmployment() != null && SessionManager.getInstance().getDetails().getEmployment().size() > 0) {
                for (final CourseItem empData : SessionManager.getInstance().getDetails().getEmployment()) {
                    if (empData != null) {
                        DebugLog.getInstance().logIfResumeModule("RRFG", "onStart Analytics---- empData:" +empData.toString());
                    }
                }
            }
            if (SessionManager.getInstance().getDetails().getEducation() != null && SessionManager.getInstance().getDetails().getEducation().size() > 0) {
                for (final DetailItem eduData : SessionManager.getInstance().getDetails().getEducation()) {
                    if (eduData != null) {
                        DebugLog.getInstance().logIfResumeModule("RRFG", "onStart Analytics---- eduData:" +eduData.toString());
                    }
                }
            }
            if (SessionManager.getInstance().getDetails().getReferences() != null && SessionManager.getInstance().getDetails().getReferences().size() > 0) {
                for (final GroupItem referenceData : SessionManager.getInstance().getDetails().getReferences()) {
                    if (referenceData != null) {
                        DebugLog.getInstance().logIfResumeModule("RRFG", "onStart Analytics---- referenceData:" +referenceData.toString());
                    }
                }
            }
        }
        // Reload the occupation filters when none are cached.
        if (SessionManager.getInstance().getSessionItems() == null || SessionManager.getInstance().getSessionItems().size() <= 0) {
            // The loading state is shown before the background thread starts.
            if (listener != null) {
                // Called before the load starts, and matched by clearProgressUI once the result is handled
                // on the UI thread.
                listener.onStateChanged(true, true, "");
            }
            final MenuResource menu = new MenuResource(ResourceHelper.getSafeString(getActivity(), StringIds.occupation_filter_menu), LanguageUtils.isSpanish(), 16);
            // The filter load runs off the UI thread, and all view and session updates are posted
            // back through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Activity loaderActivity = getActivity();
                    // If the fragment has lost its activity, an empty list stands in, so the UI
                    // step only clears progress and refreshes.
                    final MenuEntryList result = (loaderActivity != null && loaderActivity.getApplicationContext() != null) ?
                            new AssetLocationLoader(loaderActivity.getApplicationContext(), menu).gatherFilterData(true, false) :
                            new MenuEntryList();
                    // Read again after the load because the fragment may have detached while it
                    // ran, in which case nothing is posted.
                    final Activity uiActivity = getActivity();
                    if (uiActivity == null) {
                        return;
                    }
                    uiActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.clearProgressUI();
                            }
                            // Cache the active filters, then match employment entries
                            // on the first two characters of their occupation code.
                            boolean hasEntries = false;
                            // Only selected SocFilter entries count; other selected menu entries
                            // are ignored.
                            if (result != null && result.getEntries() != null) {
                                for (final MenuEntry entry : result.getEntries()) {
                                    if (entry != null && entry.isSelected()) {
                                        if (entry instanceof SocFilter) {
                                            hasEntries = true;
                                            break;
                                        }
                                    }
                                }
                                // Session items are set only when at least one filter is selected,
                                // so with none the cache stays empty and the next onStart loads
                                // again.
                                if (hasEntries) {
                                    final ArrayList<SocFilter> endFilter = new ArrayList<>();
                                    for (final MenuEntry entry : result.getEntries()) {
                                        if (entry != null && entry.isSelected()) {
                                            if (entry instanceof SocFilter) {
                                                endFilter.add((SocFilter) entry);
                                            }
                                        }
                                    }
                                    SessionManager.getInstance().setSessionItems(endFilter);
                                    if (SessionManager.getInstance().getDetails() != null && SessionManager.getInstance().getDetails().getEmployment() != null &&
                                            SessionManager.getInstance().getDetails().getEmployment().size() > 0 &&
                                            SessionManager.getInstance().getSessionItems() != null && SessionManager.getInstance().getSessionItems().size() > 0) {
                                        for (final CourseItem empData : SessionManager.getInstance().getDetails().getEmployment()) {
                                            if (empData != null) {
                                                // Codes shorter than two characters after trimming
                                                // are skipped, which keeps substring(0, 2) in range.
                                                if (empData.getOccupationCode() != null && !"".equals(empData.getOccupationCode().trim()) && empData.getOccupationCode().trim().length() >= 2) {
                                                    for (final SocFilter socFilter : SessionManager.getInstance().getSessionItems()) {
                                                        // Example: code "15-1252" gives "15", and a usable
                                                        // filter whose trimmed key is "15" sets the title to
                                                        // its data. When several match, the last one wins.
                                                        if (socFilter != null && socFilter.isUseAsFilterResource() && socFilter.getKey().trim()
                                                                .equals(empData.getOccupationCode().substring(0, 2))) {
                                                            empData.setOccupationTitle(socFilter.getData());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Runs whether or not filters were found, so the page always renders
                            // after the load.
                            refreshViews();
                        }
                    });
                }
            }).start();
        } else {
            // With filters already cached the page renders at once.
            refreshViews();
        }
    }

    @Override
    public void onStop() {
        dismissDialog();
        super.onStop();
    }

    public void showSaveConfirm() {
        // Same yes/no question as checkPreviewState, but each answer then runs confirmExit instead
        // of navigating.
        dismissDialog();
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                return;
            }

            AlertDialog.Builder b = new MessageBuilder(getActivity(), 48);
            b.setPositiveButton(ResourceHelper.getSafeString(getActivity(), StringIds.answer_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    // false keeps setPreviewChoice from navigating, so the exit check decides what
                    // happens next.
                    setPreviewChoice(1, false);
                    hideKeyboard();
                    confirmExit();
                }
            });
            b.setNegativeButton(ResourceHelper.getSafeString(getActivity(), StringIds.answer_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    setPreviewChoice(0, false);
                    hideKeyboard();
                    confirmExit();
                }
            });
            if (!getActivity().isFinishing()) {
                dialog = b.show();
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host activity must implement ResultView; any other context makes this cast throw
        // ClassCastException.
        listener = (StringResources.ResultView) context;
    }

    protected void closeFragment() {
        // Closing is a request by tag to the listener, so without a listener the fragment stays.
        hideKeyboard();
        if (listener != null) {
            listener.onDismissFragment("ResumeRenderedFG");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        boolean hasState = false;
        // bRetain marks a saved state that this fragment should restore its back state from.
        hasState = (savedInstanceState != null && savedInstanceState.getBoolean("bRetain"));
        // Header height comes from the arguments and defaults to 0.
        final int headerHeight = (getArguments() != null) ? getArguments().getInt("header_height", 0) : 0;
        // Session mode 0 is used when no session mode exists. Mode 1 switches to the preview title
        // and allows template buttons.
        final int sm = (SessionManager.getInstance().getSessionMode() != null) ? SessionManager.getInstance().getSessionMode().getMode() : 0;
        RelativeLayout.LayoutParams lp = null;
        if (hasState) {
            updateBackState();
        }
        // Load the title bar first.
        TextView name = ViewFactory.createTitleView(getActivity(), 0, DrawableUtils.getThemeColor(getActivity()),
                ResourceHelper.getSafeString(getActivity(), (sm == 1)?StringIds.resume_preview_title:StringIds.resume_title),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.on_primary));
        // In developer mode a long press on the title dumps the page source and runs the change
        // scan.
        if (DebugLog.getInstance().isDeveloperMode()) {
            name.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View v) {
                    requestHtmlDump();
                    ScanViews.hasChanges();
                    return true;
                }
            });
        }

        final int newId = ViewIds.header_bar;
        // The header row uses header_bar as its id, and the section bar is placed below that id.
        RelativeLayout l = ViewFactory.createRowLayout(getActivity(), newId, DrawableUtils.getColorSafe(getActivity(), ColorRes.on_primary), headerHeight, 0);
        l.addView(name);
        // Close icon.
        l.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.close), this));

        // Section bar below the header.
        final RelativeLayout sectionBar = ViewFactory.createSectionLayout(getActivity(), ViewIds.section_bar, newId, DrawableUtils.getColorSafe(getActivity(), ColorRes.primary), 2, 0, null, false);

        // Resume Name - Medium Text.
        int t_textSize = 18;
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp3.topMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());
        TextView name2 = new TextView(getActivity());
        name2.setId(ViewIds.resume_name);
        name2.setLayoutParams(lp3);
        name2.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.on_primary));
        name2.setTextSize(TypedValue.COMPLEX_UNIT_SP, t_textSize);

        // Template name - smaller text.
        t_textSize = 14;
        lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The template name sits under the resume name, and bottom_divider is anchored below the
        // template name.
        lp3.addRule(RelativeLayout.BELOW, ViewIds.resume_name);
        TextView name3 = new TextView(getActivity());
        name3.setId(ViewIds.template_name);
        name3.setLayoutParams(lp3);
        name3.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.on_primary));
        name3.setTextSize(TypedValue.COMPLEX_UNIT_SP, t_textSize);

        // Action buttons within our resume.
        // Share resume.
        t_textSize = 14;

        lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Share is centered under the divider; delete and edit are placed by id to its left and
        // right.
        lp3.addRule(RelativeLayout.BELOW, ViewIds.bottom_divider);
        lp3.leftMargin = DrawableUtils.scaleDimension(20, AppSettings.getInstance().getDisplayScale());
        lp3.rightMargin = DrawableUtils.scaleDimension(20, AppSettings.getInstance().getDisplayScale());
        lp3.topMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
        lp3.bottomMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
        final TextView shareBtn = new TextView(getActivity());
        // Share and delete are enabled, and drawn in the active color, only in session mode 0.
        shareBtn.setEnabled((SessionManager.getInstance().getSessionMode() != null && SessionManager.getInstance().getSessionMode().getMode() == 0));
        shareBtn.setId(ViewIds.share_button);
        shareBtn.setLayoutParams(lp3);
        shareBtn.setOnClickListener(this);
        DrawableUtils.setPaddingDp(shareBtn, 5, AppSettings.getInstance().getDisplayScale());
        shareBtn.setText(ResourceHelper.getSafeString(getActivity(), StringIds.share).toUpperCase(Locale.US));
        shareBtn.setTextColor(((SessionManager.getInstance().getSessionMode() != null && SessionManager.getInstance().getSessionMode().getMode() == 0)) ? DrawableUtils.getColorSafe(getActivity(), ColorRes.on_primary) :
                DrawableUtils.getColorSafe(getActivity(), ColorRes.inactive_text));
        shareBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, t_textSize);

        // Delete resume.
        lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp3.addRule(RelativeLayout.LEFT_OF, ViewIds.share_button);
        lp3.addRule(RelativeLayout.BELOW, ViewIds.bottom_divider);
        lp3.topMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
        lp3.leftMargin = DrawableUtils.scaleDimension(20, AppSettings.getInstance().getDisplayScale());
        lp3.rightMargin = DrawableUtils.scaleDimension(20, AppSettings.getInstance().getDisplayScale());
        lp3.bottomMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
        final TextView deleteBtn = new TextView(getActivity());
        deleteBtn.setEnabled((SessionManager.getInstance().getSessionMode() != null && SessionManager.getInstance().getSessionMode().getMode() == 0));
        deleteBtn.setId(ViewIds.delete_button);
        deleteBtn.setLayoutParams(lp3);
        deleteBtn.setOnClickListener(this);
        DrawableUtils.setPaddingDp(deleteBtn, 5, AppSettings.getInstance().getDisplayScale());
        deleteBtn.setText(ResourceHelper.getSafeString(getActivity(), StringIds.delete).toUpperCase(Locale.US));
        deleteBtn.setTextColor(((SessionManager.getInstance().getSessionMode() != null && SessionManager.getInstance().getSessionMode().getMode() == 0)) ? DrawableUtils.getColorSafe(getActivity(), ColorRes.on_primary) :
                DrawableUtils.getColorSafe(getActivity(), ColorRes.inactive_text));
        deleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, t_textSize);

        // Edit resume.
        lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp3.addRule(RelativeLayout.BELOW, ViewIds.bottom_divider);
        lp3.addRule(RelativeLayout.RIGHT_OF, ViewIds.share_button);
        lp3.topMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
        lp3.leftMargin = DrawableUtils.scaleDimension(20, AppSettings.getInstance().getDisplayScale());
        lp3.rightMargin = DrawableUtils.scaleDimension(20, AppSettings.getInstance().getDisplayScale());
        lp3.bottomMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDisplayScale());
        final TextView editBtn = new TextView(getActivity());
        editBtn.setId(ViewIds.edit_button);
        editBtn.setLayoutParams(lp3);
        editBtn.setOnClickListener(this);
        DrawableUtils.setPaddingDp(editBtn, 5, AppSettings.getInstance().getDisplayScale());
        editBtn.setText(ResourceHelper.getSafeString(getActivity(), StringIds.edit).toUpperCase(Locale.US));
        editBtn.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.on_primary));
        editBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, t_textSize);

        // Bottom.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bottom bar is pinned to the parent bottom, and the options bar above it uses its id
        // as the anchor.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        final int editUuid = ViewIds.bottom_bar;
        final RelativeLayout editBottom = ViewFactory.createPaddedLayout(getActivity(), 0, DrawableUtils.getColorSafe(getActivity(), ColorRes.titleBackground), lp);
        editBottom.setId(editUuid);
        editBottom.setLayoutParams(lp);
        editBottom.addView(name2);
        editBottom.addView(name3);
        editBottom.addView(ViewFactory.createSectionLayout(getActivity(), ViewIds.bottom_divider, ViewIds.template_name, DrawableUtils.getColorSafe(getActivity(), ColorRes.on_primary), 2, 0, null, false));
        // Let's build the resume action buttons.
        editBottom.addView(shareBtn);
        editBottom.addView(editBtn);
        editBottom.addView(deleteBtn);

        // Let's create our options.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());
        lp.leftMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());
        // Attach options above bottom bar.
        lp.addRule(RelativeLayout.ABOVE, editUuid);
        final RelativeLayout el = ViewFactory.createPaddedLayout(getActivity(), ViewIds.options_bar, DrawableUtils.getColorSafe(getActivity(), ColorRes.on_primary), lp);
        // Template buttons are offered only in mode 1.
        if (sm == 1) {
            DebugLog.getInstance().logIfResumeModule("RRFG", "oc --- cm");
            if (SessionManager.getInstance().getTemplates() != null && SessionManager.getInstance().getTemplates().size() > 0) {
                DebugLog.getInstance().logIfResumeModule("RRFG", "ocr --- tmp:" + SessionManager.getInstance().getTemplates().size());
                ArrayList<ResumeTemplate> rt = new ArrayList<>();
                for (final ResumeTemplate t : SessionManager.getInstance().getTemplates()) {
                    if (t != null) {
                        // Templates with id -1 are left out of the count that decides which
                        // buttons appear.
                        if (t.getId() != -1) {
                            rt.add(t);
                        }
                    }
                }
                // Example: three counted templates give the centered templates button plus
                // previous and next; two give only the centered button, whose null tag makes
                // onClick do nothing.
                if (rt.size() > 1) {
                    DebugLog.getInstance().logIfResumeModule("RRFG", "oc --- ao +");
                    el.addView(createButton(0, ViewIds.template_button, 0, null));
                    if (rt.size() > 2) {
                        el.addView(createButton(-1, ViewIds.previous_template_button, ViewIds.template_button, Boolean.FALSE));
                        el.addView(createButton(1, ViewIds.next_template_button, ViewIds.template_button, Boolean.TRUE));
                    }
                }
            }
        }
        // View for rendering the resume between the header and the footer.
        final RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The WebView fills the space between the section bar and the options bar, so both ids
        // must be set before layout.
        lp2.addRule(RelativeLayout.BELOW, ViewIds.section_bar);
        lp2.addRule(RelativeLayout.ABOVE, ViewIds.options_bar);
        lp2.rightMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());
        lp2.topMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());
        lp2.leftMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());
        final WebView web = new WebView(getActivity()) {
            @Override
            public boolean performClick() {
                return super.performClick();
            }
        };
        web.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.on_primary));
        web.setId(ViewIds.resume_web_view);
        web.setLayoutParams(lp2);
        // Horizontal swipes on the page move between templates through navigateFromTouch.
        web.setOnTouchListener(new HorizontalSwipeDetector(new DirectionListener() {
            @Override
            public void onHorizontalSwipe(final boolean swipeRight) {
                navigateFromTouch(swipeRight ? 1 : 0);
            }
        }));
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        // Page text is drawn at 70 percent of normal size.
        web.getSettings().setTextZoom(70);
        // The same wide-viewport setting is passed to buildHead, so the page head and the WebView
        // use the same viewport mode.
        web.getSettings().setUseWideViewPort(AppSettings.getInstance().isWideViewPort());
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new LoggingChromeClient());
        // The bridge must be in place before any page loads, since both share and source dump
        // depend on it.
        registerMessageListener(web);
        RelativeLayout cl = null;
        // Children are added in order, and RelativeLayout resolves their id-based rules no matter
        // which is added first.
        cl = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.primary), this, "ResumeRenderedFG");
        cl.addView(l);
        cl.addView(sectionBar);
        cl.addView(editBottom);
        cl.addView(el);
        cl.addView(web);

        return cl;
    }

    @Override
    public void onClick(final View v) {
        if (v == null) {
            return;
        }
        // Back, close and up all go through the unsaved-changes check.
        if (v.getId() == ViewIds.back_button || (v.getId() == ViewIds.close_button) || v.getId() == ViewIds.up_button) {
            addFragmentTrace("|backFromResumePreview");
            confirmExit();
        } else if (v.getId() == ViewIds.share_button) {
            addFragmentTrace("|shareResume");
            // Share uses the bridge round trip (code 1), not the intent-based share of code 2.
            handleResumeAction(1);
        } else if (v.getId() == ViewIds.delete_button) {
            addFragmentTrace("|deleteResume");
            // Delete only opens the confirmation; the action runs when its button is chosen.
            showDeleteDialog();
        } else if (v.getId() == ViewIds.edit_button) {
            addFragmentTrace("|editResume Touched");
            editResume();
        } else if (v.getId() == ViewIds.template_button || (v.getId() == ViewIds.previous_template_button) || (v.getId() == ViewIds.next_template_button)) {
            // Untagged template buttons, such as the centered one, are ignored.
            if (v.getTag() != null) {
                if (v.getTag() instanceof Boolean) {
                    DebugLog.getInstance().logIfResumeModule("RRFG", "ocl --- nav");
                    navigateResume((boolean) v.getTag());
                }
            }
        }
    }

    public void reloadEditor() {
        // Public entry point that refreshes labels and renders the page again from the current
        // session state.
        refreshViews();
    }
}

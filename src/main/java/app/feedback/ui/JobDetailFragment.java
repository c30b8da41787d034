/*
 * Shows one job listing, passed in through the fragment arguments, as a screen with a header row,
 * a scrolling body and a footer action bar, and forwards taps on it to the host activity. onAttach
 * has to run before any tap so that host is set. onCreateView reads the arguments and builds every
 * view through ViewFactory, ResultsViewFactory and DrawableUtils. It then records the listing in
 * AppSession. onClick expects the footer buttons to carry the listing as their view tag, and turns
 * each tap into a numeric code sent to the host. handleFavorite changes the favorite flags on that
 * same tagged listing in place, then redraws the icon through updateFavoriteIcon.
 */
package app.feedback.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.vos.api.VosApi;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.LanguageUtils;
import app.core.util.ResourceHelper;
import app.ui.listeners.LoginHost;
import app.files.view.BaseFragment;
import app.core.ext.DrawableUtils;
import app.ui.layout.ResultsViewFactory;
import app.ui.layout.ViewFactory;
import app.job.model.JobListing;

public class JobDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Stays null until onAttach runs. Every onClick path that calls the host first checks that it
     * is not null, so a tap before attach does nothing.
     */
    protected LoginHost host = null;

    /**
     * Called when a fragment is first attached to its context.
     *
     * @param context Activity context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        /*
            This will fail with a ClassCastException if the parent Activity does not
            implement the interface
         */
        host = (LoginHost) context;
    }

    /**
     * This is called to have the fragment instantiate its user interface view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedStateInstanceState) {
        // This is false when there are no arguments or the key is missing. It is one of the two
        // conditions that buildActionBar needs before it enables the research button.
        boolean bShowResearchLocked = (getArguments() != null && getArguments().getBoolean("show_research", false));

        // getBoolean with no default returns false for a missing key. The only thing this flag
        // controls is whether the info icon is visible.
        boolean fromJob = (getArguments() != null && getArguments().getBoolean("tab_job_details"));

        // The listing is used only when the value stored under the key is a JobListing, and
        // otherwise it is null. The rest of this method accepts null: the text views show empty
        // strings and the detail sections are skipped.
        JobListing jobListing = (getArguments() != null && getArguments().getSerializable("immediate_details") != null && getArguments().getSerializable("immediate_details") instanceof JobListing) ? (JobListing) getArguments().getSerializable("immediate_details") : null;

        DebugLog.getInstance().logDebug("JDFG", "onCreateView --- detail.isfavorite:" + ((jobListing != null) ? jobListing.isFavorite() : ""));

        ResultsViewFactory viewFactory = null;

        TextView centeredTextView = ViewFactory.createCenteredTextView(getActivity(), 0, DrawableUtils.getThemeColor(getActivity()), ResourceHelper.getSafeString(getActivity(), StringIds.titleLabel), DrawableUtils.getColorSafe(getActivity(), ColorRes.backgroundColor));

        centeredTextView.setEllipsize(TextUtils.TruncateAt.END);

        // The row gets the header id, which the scroll view later uses as the anchor for its BELOW
        // rule. Its height is taken from the toolbar view height.
        RelativeLayout rowLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.header, DrawableUtils.getColorSafe(getActivity(), ColorRes.backgroundColor), ViewFactory.getViewHeight(getActivity(), ViewIds.toolbar), View.NO_ID);

        View imClose = ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.closeLabel), this);

        rowLayout.addView(imClose);

        rowLayout.addView(centeredTextView);

        // All three entries are the same background color, so the gradient panel draws as one
        // solid color.
        int[] colorArray = new int[]{
                DrawableUtils.getColorSafe(getActivity(), ColorRes.backgroundColor),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.backgroundColor),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.backgroundColor)
        };
        // The first two entries are 1 and the text color. The last two are read from the row's
        // current width and height.
        int[] strokeAndSize = new int[]{1, DrawableUtils.getColorSafe(getActivity(), ColorRes.textColor), rowLayout.getWidth(), rowLayout.getHeight()};

        Drawable panel = DrawableUtils.createGradientDrawableWithStroke(-1, -1, colorArray, strokeAndSize, true);

        DrawableUtils.setViewBackground(rowLayout, panel);

        RelativeLayout.LayoutParams lpInfo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpInfo.addRule(RelativeLayout.ALIGN_TOP, ViewIds.header);

        ImageView ivInfo = new ImageView(getActivity());
        ivInfo.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.infoDescription));
        ivInfo.setId(ViewIds.infoIcon);
        ivInfo.setLayoutParams(lpInfo);
        ivInfo.setScaleType(ImageView.ScaleType.CENTER);

        // INVISIBLE, not GONE, so the icon still takes up its space and the views placed relative
        // to it do not shift.
        if (!fromJob) {
            ivInfo.setVisibility(View.INVISIBLE);
        }

        DrawableUtils.setViewBackground(ivInfo, DrawableUtils.loadDrawableForDensity(getActivity(), DrawableIds.infoIcon, 0));

        RelativeLayout.LayoutParams lpSalaryTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpSalaryTitle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        lpSalaryTitle.addRule(RelativeLayout.BELOW, ViewIds.header);

        // The 5 is passed to scaleDimension together with the stored screen density, as are the
        // other margins and paddings here.
        lpSalaryTitle.topMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        TextView tvSalaryTitle = new TextView(getActivity());
        tvSalaryTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvSalaryTitle.setId(ViewIds.salaryTitle);
        tvSalaryTitle.setLayoutParams(lpSalaryTitle);

        tvSalaryTitle.setPadding(DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);

        // Shows an empty string when there is no listing.
        tvSalaryTitle.setText((jobListing != null) ? jobListing.getTitleEmployerAndId() : "");

        tvSalaryTitle.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.textColor));
        tvSalaryTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        RelativeLayout.LayoutParams lpLocationText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpLocationText.addRule(RelativeLayout.BELOW, ViewIds.salaryTitle);
        lpLocationText.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView tvLocationText = new TextView(getActivity());
        tvLocationText.setGravity(Gravity.CENTER_HORIZONTAL);
        tvLocationText.setId(ViewIds.locationText);
        tvLocationText.setLayoutParams(lpLocationText);

        tvLocationText.setText((jobListing != null) ? jobListing.getCityStateZip() : "");
        tvLocationText.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.textColor));
        tvLocationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        tvLocationText.setPadding(DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);

        // buildDescription is called even when jobListing is null.
        String strSalaryInformation = ResultsViewFactory.buildDescription(getActivity(), jobListing);

        DebugLog.getInstance().logDebug("JDFG", "getResultView --- strSalaryInformation:" + strSalaryInformation);

        lpLocationText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpLocationText.addRule(RelativeLayout.BELOW, ViewIds.locationText);

        lpLocationText.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        lpLocationText.topMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        TextView tvSalaryText = new TextView(getActivity());
        tvSalaryText.setGravity(Gravity.CENTER_HORIZONTAL);
        tvSalaryText.setId(ViewIds.salaryText);
        tvSalaryText.setLayoutParams(lpLocationText);

        tvSalaryText.setPadding(DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);

        tvSalaryText.setText(strSalaryInformation);
        tvSalaryText.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.textColor));
        tvSalaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        // Full-width container placed below the salary text. The description uses this container's
        // id as the anchor for its own BELOW rule.
        RelativeLayout.LayoutParams lpResearch = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        lpResearch.addRule(RelativeLayout.BELOW, ViewIds.salaryText);

        RelativeLayout layoutResearch = new RelativeLayout(getActivity());
        layoutResearch.setId(ViewIds.researchContainer);
        layoutResearch.setLayoutParams(lpResearch);

        // Uses the theme color. The same factory builds the detail sections and the footer
        // buttons.
        viewFactory = new ResultsViewFactory(DrawableUtils.getThemeColor(getActivity()));

        if (jobListing != null) {
            addDetailSections(viewFactory, layoutResearch, jobListing);
        }

        String strShareText = ResultsViewFactory.buildShareText(getActivity(), jobListing);

        RelativeLayout.LayoutParams lpDescription = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        lpDescription.addRule(RelativeLayout.BELOW, ViewIds.researchContainer);

        lpDescription.leftMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

        lpDescription.rightMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

        lpDescription.topMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

        TextView tvDescription = new TextView(getActivity());
        tvDescription.setId(ViewIds.descriptionText);
        tvDescription.setLayoutParams(lpDescription);
        // Text that is blank after trimming gives an empty view. Any other text is parsed as HTML,
        // so markup in the share text is rendered rather than shown as plain characters.
        tvDescription.setText((!"".equals(strShareText.trim())) ? Html.fromHtml(strShareText) : "");
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        int nInnerPadding = 0;

        nInnerPadding = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

        RelativeLayout innerLayout = null;

        // The layout is clickable and this fragment is its listener, so taps on the body
        // background reach onClick.
        innerLayout = ViewFactory.createClickableLayout(getActivity(), -1184275, this);

        innerLayout.setPadding(0, nInnerPadding, 0, 0);
        innerLayout.addView(ivInfo);
        innerLayout.addView(tvSalaryTitle);
        innerLayout.addView(tvLocationText);
        innerLayout.addView(tvSalaryText);
        innerLayout.addView(layoutResearch);
        innerLayout.addView(tvDescription);
        // On Android this flag applies to this layout only, so its children stay visible to
        // accessibility services.
        innerLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        RelativeLayout.LayoutParams lpScroll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The scroll view sits between the header row and the footer. Both are added to the outer
        // layout as its siblings, so the two id rules can be resolved.
        lpScroll.addRule(RelativeLayout.BELOW, ViewIds.header);
        lpScroll.addRule(RelativeLayout.ABOVE, ViewIds.footer);

        ScrollView svContent = new ScrollView(getActivity());
        svContent.setLayoutParams(lpScroll);
        svContent.addView(innerLayout);

        RelativeLayout layoutOuter = ViewFactory.createColoredLayout(getActivity(), -1184275, this, "JobDetailFG");

        layoutOuter.addView(rowLayout);

        /* Create the action buttons in the footer */
        RelativeLayout layoutFooter = buildActionBar(viewFactory, jobListing, DrawableUtils.getThemeColor(getActivity()), bShowResearchLocked, (jobListing != null && jobListing.isVosSource() && !jobListing.isSuppressed()));

        // The footer is built with research enabled only for a VOS-source listing that is not
        // suppressed, and only when show_research is set.
        layoutOuter.addView(layoutFooter);
        layoutOuter.addView(svContent);

        // Records this listing, or null, as the session's current job.
        AppSession.getInstance().setCurrentJob(jobListing);

        return layoutOuter;
    }

    /**
     * Builds the footer with how-to-apply, share, favorite and research controls, all tinted with
     * nSurroundingColor. Each control is created with the listing and has this fragment as its
     * click listener, except that research gets no listener when it is disabled.
     */
    private RelativeLayout buildActionBar(ResultsViewFactory viewFactory, JobListing jobListing, int nSurroundingColor, boolean bShowResearchLocked, boolean bNetworkAccess) {
        // Created with the share id, and also given the how-to-apply id as a second id.
        ImageView ivShare = viewFactory.createLeftIcon(getActivity(), ViewIds.share, ViewIds.howToApply, jobListing);

        DrawableUtils.setViewBackground(ivShare, DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.shareIcon, nSurroundingColor, 1, 0, true));

        ivShare.setOnClickListener(this);

        TextView tvHowToApply = viewFactory.createTextButton(getActivity(), ViewIds.howToApply, nSurroundingColor, ResourceHelper.getSafeString(getActivity(), StringIds.howToApplyLabel), jobListing);

        tvHowToApply.setOnClickListener(this);

        ImageView ivFavorite = viewFactory.createRightIcon(getActivity(), ViewIds.favorite, ViewIds.howToApply, jobListing);
        // The favorite icon is drawn to match the listing's current flags. It is drawn the same
        // way again after every toggle in handleFavorite.
        updateFavoriteIcon(ivFavorite, jobListing);

        ivFavorite.setOnClickListener(this);

        // The listing's employer, or an empty string when the listing or its employer is null.
        String strResearchUrl = (jobListing != null && jobListing.getEmployer() != null) ? jobListing.getEmployer() : "";

        ImageView ivResearch = viewFactory.createActionButton(getActivity(), ViewIds.research, ViewIds.share, strResearchUrl, jobListing);

        // Research works only when both flags are true. For example, show_research=true on a
        // suppressed VOS listing gives bNetworkAccess=false, so the else branch runs.
        if (bShowResearchLocked && bNetworkAccess) {
            ivResearch.setOnClickListener(this);
            DrawableUtils.setViewBackground(ivResearch, DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.researchIcon, nSurroundingColor, 1, 0, true));
        } else {
            // The button is disabled, has no listener attached, and is drawn in the disabled
            // color.
            ivResearch.setEnabled(false);

            DrawableUtils.setViewBackground(ivResearch, DrawableUtils.loadScaledDrawable(this.getActivity(), DrawableIds.researchIcon, DrawableUtils.getColorSafe(this.getActivity(), ColorRes.disabledColor), 1, 0, true));
        }

        RelativeLayout footerLayout = new RelativeLayout(getActivity());

        footerLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.backgroundColor));
        // The scroll view's ABOVE rule depends on this id.
        footerLayout.setId(ViewIds.footer);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The footer is pinned to the bottom of the outer layout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerLayout.setLayoutParams(layoutParams);

        footerLayout.addView(tvHowToApply);
        footerLayout.addView(ivShare);
        footerLayout.addView(ivFavorite);

        footerLayout.addView(ivResearch);

        return footerLayout;
    }

    /**
     * Adds the requirement and property sections of the job to the given layout.
     */
    private void addDetailSections(ResultsViewFactory viewFactory, RelativeLayout researchLayout, JobListing jobListing) {
        // Both flags are read before the null check, so they are also read when the method returns
        // early.
        final boolean bShowDetails = DebugLog.getInstance().getDetailsDebug();
        final boolean bSpanishBrand = LanguageUtils.isSpanish();

        DebugLog.getInstance().logDebug("JDFG", "getResultView --- getShowDetails");
        // Without a container or a listing, nothing is added.
        if (researchLayout == null || jobListing == null) {
            return;
        }

        // The container is tagged with the listing's id.
        researchLayout.setTag(jobListing.getId());

        // The search flags go to the properties view and the detail flags go to the requirements
        // view. Both views also get this fragment as their listener, so taps inside them arrive in
        // onClick.
        final boolean[] search_statuses = jobListing.getSearchFlags();
        final boolean[] detail_statuses = jobListing.getDetailFlags();

        viewFactory.logStatuses(bShowDetails, search_statuses, detail_statuses);

        RelativeLayout requirementsView = viewFactory.createRequirementsView(getActivity(), detail_statuses, jobListing, bSpanishBrand, bShowDetails, this);
        RelativeLayout propertiesView = viewFactory.createPropertiesView(getActivity(), search_statuses, jobListing, bSpanishBrand, bShowDetails, this);

        researchLayout.addView(requirementsView);
        researchLayout.addView(propertiesView);
    }

    /**
     * This is the primary click handler which dispatches events.
     */
    @Override
    public void onClick(View view) {
        // The dispatch below compares view ids. Views whose ids match no branch fall through to
        // the last else.
        if (view == null) {
            return;
        }

        // The back, labeled and up buttons all leave the screen the same way, by asking the host
        // to navigate with this module name and -1.
        if (view.getId() == ViewIds.backButton || view.getId() == ViewIds.relLabeledButton || view.getId() == ViewIds.upButton) {
            addFragmentTrace("|backFromJobDetailFG");
            if (host != null) {
                host.navigateToModule("JobDetailFG", -1);
            }

        } else if (view.getId() == ViewIds.share) {
            DebugLog.getInstance().logDebug("JDFG", "onClick --- imgShare" + ((view.getTag() != null) ? view.getTag().toString() : ""));

            if (view.getTag() == null) {
                return;
            }

            // Only a JobListing tag is forwarded. A tag of any other type is ignored without a
            // message.
            if (view.getTag() instanceof JobListing) {
                addFragmentTrace("|shareJobDetail");

                if (host == null) {
                    return;
                }

                // Sends code 35 with the tagged listing.
                host.onItemChanged(35, (JobListing) view.getTag());
            }

        } else if (view.getId() == ViewIds.howToApply) {
            DebugLog.getInstance().logDebug("JDFG", "onClick --- tvHowToApply:" + ((view.getTag() != null) ? view.getTag().toString() : ""));

            // A missing tag, or a tag that is not a listing, stops the tap before the trace is
            // added.
            if (view.getTag() == null) {
                return;
            } else if (!(view.getTag() instanceof JobListing)) {
                return;
            }

            addFragmentTrace("|howToApplyJobDetail");
            if (host == null) {
                return;
            }

            JobListing job = (JobListing) view.getTag();
            // The mark step needs a non-blank apply URL, a non-empty id and a job not from a VOS or PE source.
            // Failing any of these skips only the mark step, not the apply call below.
            if (job != null && job.getApplyUrl() != null && !"".equals(job.getApplyUrl().trim()) && job.getId() != null && !"".equals(job.getId()) && !job.isVosOrPeSource()) {
                DebugLog.getInstance().logDebug("JDFG", "onClick --- isJobDetail valid");

                // Mark the job to apply unless it is the one last marked
                if (AppSession.getInstance().getLastMarkedJob() == null || !AppSession.getInstance().getLastMarkedJob().getId().equals(job.getId())) {
                    DebugLog.getInstance().logDebug("JDFG", "onClick --- isJobDetail not last marked --- MARK_TO_APPLY");

                    // Code 38 is sent before code 37, so in the marked case the host sees the mark
                    // request first and the apply request second.
                    host.onItemChanged(38, job);
                }
            }
            DebugLog.getInstance().logDebug("JDFG", "onClick --- JOB_DETAIL_APPLY");

            // Code 37 is sent for every listing tag that gets this far, whether or not the mark
            // step ran.
            host.onItemChanged(37, job);
        } else if (view.getId() == ViewIds.favorite) {
            if (view.getTag() == null) {
                return;
            }

            // handleFavorite checks again that the tag is a JobListing.
            handleFavorite(view);

        } else if (view.getId() == ViewIds.research) {
            if (view.getTag() == null) {
                return;
            } else if (!(view.getTag() instanceof JobListing)) {
                return;
            }

            addFragmentTrace("|researchJobDetail");
            if (host == null) {
                return;
            }

            // Sends code 20 with the tagged listing.
            host.onItemChanged(20, (JobListing) view.getTag());
        } else {
            // Handles any other view that has this fragment as its listener. It acts only when the
            // view has a String tag and a content description that is not blank.
            if (view.getTag() == null || !(view.getTag() instanceof String)) {
                return;
            }

            if (view.getContentDescription() == null || view.getContentDescription().toString().trim().length() == 0) {
                return;
            }

            addFragmentTrace("|JobDetailFG show DetailIconInfo");
            if (host != null) {
                // The content description and the String tag are both passed on to the host.
                host.showDetailInfo(view.getContentDescription().toString(), (String) view.getTag());
            }
        }
    }

    /**
     * Toggles the favorite state of the job attached to the given view.
     *
     * @param view
     */
    private void handleFavorite(View view) {
        // A tag of any other type does nothing, and the icon is not redrawn.
        if (view.getTag() instanceof JobListing) {
            JobListing jobListing = (JobListing) view.getTag();

            // The result decides both which removal request is sent and whether a new favorite is
            // marked as a system resource.
            boolean bLoggedIn = ResourceHelper.SessionPrefs.isUserType1(getActivity());

            DebugLog.getInstance().logDebug("JDFG", "handleFavorites --- bLoggedIn:" + bLoggedIn + ", isSystemFavorite:" + jobListing.isFavoriteSystemResource() + ", isFavorite:" + jobListing.isFavorite());
            // Either flag counts as a favorite, so the tap removes it. With neither flag set, the
            // tap adds it.
            if (jobListing.isFavoriteSystemResource() || jobListing.isFavorite()) {
                addFragmentTrace("|JobDetailFG updateFavorites_Delete");
                // A system favorite removed while logged in goes through VosApi as a connection
                // request with code 41. Every other removal goes through onItemUpdated with code
                // 43.
                if (jobListing.isFavoriteSystemResource() && bLoggedIn) {
                    DebugLog.getInstance().logIfDetails("JDFG", "handleFavorites --- is logged in and this is a system resource, resource:" + jobListing.toString());
                    if (host != null) {
                        // The host receives jobListing.copy() and not the tagged object, which
                        // this method goes on to change.
                        host.onDetectionResult(VosApi.createConnectionRequest(getActivity(), 41, jobListing.copy()));
                    }

                } else {
                    DebugLog.getInstance().logIfDetails("JDFG", "handleFavorites --- bLoggedIn:" + bLoggedIn + ", and resource is not a system favorite, resource:" + jobListing.toString());

                    if (host != null) {
                        host.onItemUpdated(43, jobListing.copy(), false);
                    }
                }

                // Both flags are cleared on the tagged listing after the request is sent. This
                // happens even when host is null.
                jobListing.setFavorite(false);
                jobListing.setSystemResource(false);
            } else {
                DebugLog.getInstance().logIfDetails("JDFG", "handleFavorites --- make a favorite, resource:" + jobListing.toString());
                if (host != null) {
                    host.onItemUpdated(36, jobListing.copy(), false);
                }
                addFragmentTrace("|JobDetailFG updateFavorites_Add");

                jobListing.setFavorite(true);
                // Example: a logged-in user adds a favorite, which sends 36 and sets favorite=true
                // and system=true. The next tap then takes the code-41 path and clears both flags.
                jobListing.setSystemResource(bLoggedIn);
            }
            // The icon is redrawn only when the tapped view is an ImageView.
            if (view instanceof ImageView) {
                updateFavoriteIcon((ImageView) view, jobListing);
            }
        }
    }

    /**
     * Does nothing when either argument is null. If either favorite flag is set it draws the "on"
     * icon, otherwise the "off" icon, both in the theme color.
     */
    private void updateFavoriteIcon(ImageView iconView, JobListing jobListing) {
        if (jobListing == null || iconView == null) {
            return;
        }

        DebugLog.getInstance().logDebug("JDFG", "getView - isSystemFavorite:" + jobListing.isFavoriteSystemResource() + ", isFavorites:" + jobListing.isFavorite());

        if (jobListing.isFavoriteSystemResource() || jobListing.isFavorite()) {
            DrawableUtils.setViewBackground(iconView, DrawableUtils.loadScaledDrawable(this.getActivity(), DrawableIds.favoriteOnIcon, DrawableUtils.getThemeColor(this.getActivity()), 1, 0, true));
        } else {
            DrawableUtils.setViewBackground(iconView, DrawableUtils.loadScaledDrawable(this.getActivity(), DrawableIds.favoriteOffIcon, DrawableUtils.getThemeColor(this.getActivity()), 1, 0, true));
        }
    }
}

/*
 * Builds a scrollable job detail screen for one JobListing taken from the fragment arguments, and
 * turns taps on it into calls on the hosting activity. onCreateView lays out a title header,
 * centred address, city and salary lines, requirement and property sections from
 * ResultsViewFactory, an HTML description and a bottom action bar, then stores the listing in
 * AppSession. onClick picks a branch by view id and, for the action views, reads the JobListing
 * from the clicked view's tag before calling the LoginHost kept in the host field. Favorite taps
 * change the listing's flags in place and redraw the favorite icon. host is set in onAttach, and
 * every call on it is skipped while it is null.
 */
package app.feedback.ui;

import android.content.Context;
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
import app.core.ext.DrawableUtils;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.LanguageUtils;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.job.model.JobListing;
import app.ui.layout.ResultsViewFactory;
import app.ui.layout.ViewFactory;
import app.ui.listeners.LoginHost;
import app.vos.api.VosApi;

/**
 * A 'detail' view fragment. Note: that the onCreateView() method
 * creates a single layout for display, regardless of whether a job is present or not.
 */
public class EmployerResearchDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach by casting the context. Each call on it in this class is guarded by a null
     * check, so taps made while no host is attached do nothing.
     */
    protected LoginHost host = null;

    /**
     * Create the child views in a parent view
     *
     * @param resultsFactory the factory for the section views
     * @param parent         the parent view
     * @param itemDetail     the job details
     */
    private void addDetailSections(ResultsViewFactory resultsFactory, RelativeLayout parent, final JobListing itemDetail) {
        // Get the display settings
        final boolean bShowDetails = DebugLog.getInstance().isShowDetails();
        // Both settings are read before the null check below, so the debug line is logged even
        // when nothing will be added.
        final boolean isSpanish = LanguageUtils.isSpanish();
        DebugLog.getInstance().logDebug("JDFG", "getResultView --- getShowDetails");

        // A null parent or listing leaves the parent empty. onCreateView only calls this with a
        // non-null listing, so without one the research container stays empty.
        if (parent == null || itemDetail == null) {
            return;
        }

        // Set a tag
        parent.setTag(itemDetail.getId());

        //Get the requirements and properties
        final boolean[] statusTest = itemDetail.getDetailFlags();
        // The detail flags drive the requirements view and the search flags drive the properties
        // view. logStatuses takes the properties array first, which is the opposite order to the
        // two create calls below.
        final boolean[] statusTestProperties = itemDetail.getSearchFlags();

        resultsFactory.logStatuses(bShowDetails, statusTestProperties, statusTest);

        // This fragment is passed as the listener to both section builders, alongside the
        // theme-coloured factory made in onCreateView.
        final RelativeLayout rlRequirements = resultsFactory.createRequirementsView(getActivity(), statusTest, itemDetail, isSpanish, bShowDetails, this);
        final RelativeLayout rlProperties = resultsFactory.createPropertiesView(getActivity(), statusTestProperties, itemDetail, isSpanish, bShowDetails,this);


        //Add the children to the desired view
        parent.addView(rlRequirements);
        // Both sections go into the same RelativeLayout, so where they sit relative to each other
        // depends on the layout rules the factory set on them.
        parent.addView(rlProperties);
    }

    /**
     * bShowApply is worked out by onCreateView as "VOS source and not suppressed". The research
     * button is clickable only when both flags are true. For example, show_research true on a
     * suppressed listing gives a disabled, grey-tinted button with no listener.
     */
    private RelativeLayout createActionBar(ResultsViewFactory resultsFactory, JobListing detail, int arrowColor, boolean bShowResearch, boolean bShowApply) {
        // Add a share link
        ImageView imgShare = resultsFactory.createLeftIcon(getActivity(), ViewIds.img_share, ViewIds.tv_how_to_apply, detail);
        // The share icon is tinted with arrowColor, which the caller passes as the theme colour.
        DrawableUtils.setViewBackground(imgShare, DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.ic_share, arrowColor, 1, 0, true));
        imgShare.setOnClickListener(this);

        // Add a 'How To Apply' link
        TextView tvHowToApply = resultsFactory.createTextButton(getActivity(), ViewIds.tv_how_to_apply, arrowColor, ResourceHelper.getSafeString(getActivity(), StringIds.how_to_apply), detail);
        tvHowToApply.setOnClickListener(this);


        // Add a favorites view
        final ImageView imgFavorites = resultsFactory.createRightIcon(getActivity(), ViewIds.img_favorites, ViewIds.tv_how_to_apply, detail);
        // Draws the icon's first state from the listing's flags. Later taps redraw it through
        // handleFavoriteClick.
        updateFavoriteIcon(imgFavorites, detail);
        imgFavorites.setOnClickListener(this);

        // Show the research employer icon
        final ImageView imgResearchEmployer = resultsFactory.createActionButton(getActivity(), ViewIds.img_research_employer, ViewIds.img_share, detail != null && detail.getEmployer() != null ? detail.getEmployer() : "", detail);
        // In the else branch no click listener is set and the view is disabled, so the research
        // branch of onClick cannot be reached from this button.
        if (bShowResearch && bShowApply) {
            imgResearchEmployer.setOnClickListener(this);
            DrawableUtils.setViewBackground(imgResearchEmployer, DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.ic_research, arrowColor, 1, 0, true));
        } else {
            // Disable the view
            imgResearchEmployer.setEnabled(false);
            // Set the background to disable
            DrawableUtils.setViewBackground(imgResearchEmployer, DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.ic_research, DrawableUtils.getColorSafe(getActivity(), ColorRes.disabled), 1, 0, true));
        }

        // Create an action container
        final RelativeLayout rlActionBar = new RelativeLayout(getActivity());
        // Uses the same header colour as the title bar, so the top and bottom bars match.
        rlActionBar.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.header_background));

        // Set the id's
        rlActionBar.setId(ViewIds.action_bar);

        // Setup the layout
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the bar to the bottom of rlMain. The scroll view in onCreateView is placed ABOVE
        // ViewIds.action_bar, so the id set just before this must stay the same.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlActionBar.setLayoutParams(lp);

        // Add them to the layout parent
        rlActionBar.addView(tvHowToApply);
        // All four views share this one container. Their positions come from the rules the factory
        // put on them, such as the icons being anchored to tv_how_to_apply and img_share.
        rlActionBar.addView(imgShare);
        rlActionBar.addView(imgFavorites);
        rlActionBar.addView(imgResearchEmployer);

        // Returned without a parent; onCreateView adds it to rlMain.
        return rlActionBar;
    }

    /**
     * Handle the favorites
     * @param v the clicked favorites view
     */
    private void handleFavoriteClick(View v) {

            // Any tag that is not a JobListing, including a null one, leaves the flags and the
            // icon unchanged.
            if (v.getTag() instanceof JobListing) {
                final JobListing detail = (JobListing)v.getTag();

                //See if there is a logged in user
                boolean bLoggedIn = ResourceHelper.SessionPrefs.isUserType1(getActivity());
                // bLoggedIn decides both whether a new favorite is marked as a system resource and
                // whether a delete goes through the network request.
                DebugLog.getInstance().logDebug("JDFG", "handleFavorites --- bLoggedIn:" + bLoggedIn + ", isSystemFavorite:" + detail.isFavoriteSystemResource() +
                        ", isFavorite:" + detail.isFavorite());
                // If this is a favorite, then remove the favorite and if system, update server.
                // Make a favorite
                if (!detail.isFavoriteSystemResource() && !detail.isFavorite()) {
                    // Add path: taken only when neither favorite flag is set. Any listing with
                    // either flag set goes to the delete branch instead.
                    DebugLog.getInstance().logIfDetails("JDFG", "handleFavorites --- make a favorite, resource:" + detail.toString());
                    // The host is given code 36 and detail.copy() rather than the instance held in
                    // the view's tag, which is then changed below.
                    if (this.host != null) {
                        // Handle a system connection
                        this.host.onItemUpdated(36, detail.copy(), false);
                    }
                    // Record the action
                    addFragmentTrace("|JobDetailFG updateFavorites_Add");
                    // Make a favorite
                    detail.setFavorite(true);
                    // The system-resource flag is set to the login state. A logged-in user gets
                    // true here and a logged-out user gets false.
                    detail.setSystemResource(bLoggedIn);
                }
                // Delete the favorite
                else {
                    // Delete path: reached when either isFavoriteSystemResource() or isFavorite()
                    // is true.
                    addFragmentTrace("|JobDetailFG updateFavorites_Delete");
                    // If the user logged in, update the network
                    if (detail.isFavoriteSystemResource() && bLoggedIn) {
                        // The network request, built by VosApi with code 41 and a copy of the
                        // listing, is sent only when the item is a system favorite and the user is
                        // logged in.
                        DebugLog.getInstance().logIfDetails("JDFG", "handleFavorites --- is logged in and this is a system resource, resource:" + detail.toString());
                        if (this.host != null) {
                            // Handle a system connection
                            this.host.onDetectionResult(VosApi.createConnectionRequest(getActivity(), 41, detail.copy()));
                        }
                    }
                    //User is not logged in or the item is not a system resource
                    else {
                        // Covers both the logged-out case and a plain local favorite. A system
                        // favorite removed while logged out also lands here with code 43.
                        DebugLog.getInstance().logIfDetails("JDFG", "handleFavorites --- bLoggedIn:" + bLoggedIn + ", and resource is not a system favorite, resource:" +
                                detail.toString());
                        if (this.host != null) {
                            // Handle a local update
                            this.host.onItemUpdated(43, detail.copy(), false);
                        }
                    }
                    //Update the screen object
                    detail.setFavorite(false);
                    // Both flags are cleared whichever branch ran, and even when host is null, so
                    // the screen shows the item as no longer a favorite.
                    detail.setSystemResource(false);
                }

                // Update the icon, if necessary
                if (v instanceof ImageView) {
                    // The tag object is the one just changed, so the redraw shows the new state.
                    updateFavoriteIcon((ImageView)v, detail);
                }
            }
    }

    /**
     * Update the favorite icon
     * @param imgFavorites the favorites icon
     * @param content the job details
     */
    private void updateFavoriteIcon(ImageView imgFavorites, JobListing content) {
        // Either argument may be null; then the icon is left as it is.
        if (content == null || imgFavorites == null) {
            return;
        }

        // Set the favorites icon
        DebugLog.getInstance().logDebug("JDFG", "getView - isSystemFavorite:" + content.isFavoriteSystemResource() + ", isFavorites:" + content.isFavorite());

        // If favorite, use the full icon
        if (content.isFavoriteSystemResource() || content.isFavorite()) {
            // Either flag shows the "on" icon. Both states use the theme colour, so only the
            // drawable changes.
            DrawableUtils.setViewBackground(imgFavorites, DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.ic_favorite_on, DrawableUtils.getThemeColor(getActivity()), 1, 0, true));
        }
        // Reset to blank icon
        else {
            DrawableUtils.setViewBackground(imgFavorites, DrawableUtils.loadScaledDrawable(getActivity(), DrawableIds.ic_favorite_off, DrawableUtils.getThemeColor(getActivity()), 1, 0, true));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement LoginHost makes this cast throw ClassCastException
        // while the fragment attaches.
        host = (LoginHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Stays null when there are no arguments or "immediate_details" is not a JobListing. Every
        // later use checks for null and falls back to empty text, no sections and a disabled
        // research button.
        JobListing jobListing = null;
        // Show the research action
        final boolean bShowResearch = this.getArguments() != null && this.getArguments().getBoolean("show_research", false);
        // Check if this is the last selected tab
        boolean bFromJobDetails = this.getArguments() != null && this.getArguments().getBoolean("tab_job_details") ? true : false;
        // Retrieve the data
        final boolean bContainsDetail = this.getArguments() != null && this.getArguments().getSerializable("immediate_details") != null && this.getArguments().getSerializable("immediate_details") instanceof JobListing;
        // Get the job data
        if(bContainsDetail == true)
        {
            // The check above makes sure this cast of the same argument key succeeds.
            jobListing = (JobListing)this.getArguments().getSerializable("immediate_details");
        }
        DebugLog.getInstance().logDebug("JDFG", "onCreateView --- detail.isfavorite:" + (jobListing != null ? jobListing.isFavorite() : ""));

        // Create the title
        final TextView tvTitle = ViewFactory.createCenteredTextView(getActivity(), 0, DrawableUtils.getThemeColor(getActivity()),
                ResourceHelper.getSafeString(getActivity(), StringIds.job_details_title), DrawableUtils.getColorSafe(getActivity(), ColorRes.header_background));

        // Set the ellipsise
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);

        // Add a header title bar
        RelativeLayout rlTitleHeader = ViewFactory.createRowLayout(getActivity(), ViewIds.title_header, DrawableUtils.getColorSafe(getActivity(), ColorRes.header_background), ViewFactory.getViewHeight(getActivity(), ViewIds.title_bar), View.NO_ID);
        // The back button reports to this fragment; onClick treats back_button, relLabeledButton
        // and back_label as back taps.
        rlTitleHeader.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.back), this));
        rlTitleHeader.addView(tvTitle);

        // Set the background color
        final int[] colors = {
                DrawableUtils.getColorSafe(getActivity(), ColorRes.header_background),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.header_background),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.header_background)
        };
        // Stroke width and color, then the width and height
        final int[] strokeAndSize = {1, DrawableUtils.getColorSafe(getActivity(), ColorRes.detail_text), rlTitleHeader.getWidth(), rlTitleHeader.getHeight()};
        // Set the background
        DrawableUtils.setViewBackground(rlTitleHeader, DrawableUtils.createGradientDrawableWithStroke(
                        -1,
                        -1,
                        colors,
                        strokeAndSize,
                        true
                )

        );


        // Create the information button
        final RelativeLayout.LayoutParams rlIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The info icon is aligned to the top of the title header id.
        rlIconParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.title_header);

        final ImageView imgInfoIcon = new ImageView(getActivity());
        imgInfoIcon.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.info_description));
        imgInfoIcon.setId(ViewIds.img_info);
        imgInfoIcon.setLayoutParams(rlIconParams);
        imgInfoIcon.setScaleType(ImageView.ScaleType.CENTER);

        // Hide the info icon if not the main tab
        if (!bFromJobDetails) {
            // INVISIBLE hides the icon but keeps its space, so the layout is the same whether or
            // not the icon shows.
            imgInfoIcon.setVisibility(View.INVISIBLE);
        }
        DrawableUtils.setViewBackground(imgInfoIcon, DrawableUtils.loadDrawableForDensity(getActivity(), DrawableIds.ic_info, 0));

        // Add the location details
        //ADDRESS
        RelativeLayout.LayoutParams rlAddressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlAddressParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlAddressParams.addRule(RelativeLayout.BELOW, ViewIds.title_header);
        // Margins and padding in this block are the number given, scaled by the density from
        // AppSettings through scaleDimension.
        rlAddressParams.topMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        final TextView tvAddress = new TextView(getActivity());
        tvAddress.setGravity(Gravity.CENTER_HORIZONTAL);
        tvAddress.setId(ViewIds.tv_address);
        tvAddress.setLayoutParams(rlAddressParams);
        tvAddress.setPadding(DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);
        // Shows the combined title, employer and id text, not a street address.
        tvAddress.setText(jobListing != null ? jobListing.getTitleEmployerAndId() : "");
        tvAddress.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.detail_text));
        tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);

        //CITY
        RelativeLayout.LayoutParams rlCityParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The views are chained by id: address below header, city below address, salary below
        // city, research block below salary, description below research block. Changing one id
        // moves everything below it.
        rlCityParams.addRule(RelativeLayout.BELOW, ViewIds.tv_address);
        rlCityParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        final TextView tvCity = new TextView(getActivity());
        tvCity.setGravity(Gravity.CENTER_HORIZONTAL);
        tvCity.setId(ViewIds.tv_city);
        tvCity.setLayoutParams(rlCityParams);
        tvCity.setText(jobListing != null ? jobListing.getCity() : "");
        tvCity.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.detail_text));
        tvCity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        tvCity.setPadding(DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);

        //SALARY
        final String strSalaryInformation = ResultsViewFactory.buildDescription(getActivity(), jobListing);
        // buildDescription gets the listing even when it is null.
        DebugLog.getInstance().logDebug("JDFG", "getResultView --- strSalaryInformation:" + strSalaryInformation);

        final RelativeLayout.LayoutParams rlEstimatedSalary = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlEstimatedSalary.addRule(RelativeLayout.BELOW, ViewIds.tv_city);
        rlEstimatedSalary.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlEstimatedSalary.topMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        final TextView tvEstimatedSalary = new TextView(getActivity());
        tvEstimatedSalary.setGravity(Gravity.CENTER_HORIZONTAL);
        tvEstimatedSalary.setId(ViewIds.tv_salary);
        tvEstimatedSalary.setLayoutParams(rlEstimatedSalary);
        tvEstimatedSalary.setPadding(DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);
        tvEstimatedSalary.setText(strSalaryInformation);
        tvEstimatedSalary.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.detail_text));
        tvEstimatedSalary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);

        // Add a body details header
        final RelativeLayout.LayoutParams rlResearchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Fills the width so the requirement and property sections can span the screen.
        rlResearchParams.addRule(RelativeLayout.BELOW, ViewIds.tv_salary);
        final RelativeLayout rlResearchDetails = new RelativeLayout(getActivity());
        rlResearchDetails.setId(ViewIds.research_details);
        rlResearchDetails.setLayoutParams(rlResearchParams);

        //Create a helper factory
        ResultsViewFactory factory = new ResultsViewFactory(DrawableUtils.getThemeColor(getActivity()));

        //Add the sections
        if (jobListing != null) {
            // Without a listing the container is still added, but empty, so the description stays
            // anchored below the salary line.
            this.addDetailSections(factory, rlResearchDetails, jobListing);
        }

        //Add the Description
        final String strDescription = ResultsViewFactory.buildShareText(getActivity(), jobListing);
        //Add a text description
        final RelativeLayout.LayoutParams rlDescParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlDescParams.addRule(RelativeLayout.BELOW, ViewIds.research_details);
        rlDescParams.leftMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        rlDescParams.rightMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        rlDescParams.topMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        final TextView tvDescription = new TextView(getActivity());
        tvDescription.setId(ViewIds.tv_description);
        tvDescription.setLayoutParams(rlDescParams);
        // HTML is parsed only when the text is not blank. A blank or whitespace-only string gives
        // empty text.
        tvDescription.setText(!"".equals(strDescription.trim()) ? Html.fromHtml(strDescription) : "");
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);

        // Set the detail padding
        final int detailPadding = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

        // Use a relative layout for the details and add it to the scroll view.
        final RelativeLayout rlContents = ViewFactory.createClickableLayout(getActivity(), -1184275, this);

        // Set the top padding
        rlContents.setPadding(0, detailPadding, 0, 0);
        // Add the contents to the layout
        rlContents.addView(imgInfoIcon);
        // All content views share this one RelativeLayout so the BELOW rules can find their
        // sibling ids.
        rlContents.addView(tvAddress);
        rlContents.addView(tvCity);
        rlContents.addView(tvEstimatedSalary);
        rlContents.addView(rlResearchDetails);
        rlContents.addView(tvDescription);
        // IMPORTANT_FOR_ACCESSIBILITY_NO applies to this container only. Its child views are still
        // read out by accessibility services.
        rlContents.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // Set the screen layout
        final RelativeLayout.LayoutParams rlScrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Fits the scroll view between the title header and the action bar. Both are siblings in
        // rlMain, so these rules can find them.
        rlScrollParams.addRule(RelativeLayout.BELOW, ViewIds.title_header);
        rlScrollParams.addRule(RelativeLayout.ABOVE, ViewIds.action_bar);
        // Set the scrollable container
        final ScrollView svContent = new ScrollView(getActivity());
        svContent.setLayoutParams(rlScrollParams);

        // Add to the scroll
        svContent.addView(rlContents);


        // Create a relative layout container
        final RelativeLayout rlMain = ViewFactory.createColoredLayout(getActivity(), -1184275, this, "EmployerResearchJobDetailFG");
        rlMain.addView(rlTitleHeader);
        // The apply flag passed here is true only for a non-null listing that is a VOS source and
        // is not suppressed.
        rlMain.addView(createActionBar(factory, jobListing, DrawableUtils.getThemeColor(getActivity()), bShowResearch, jobListing != null && jobListing.isVosSource() && !jobListing.isSuppressed()));
        // Added after the bars it refers to. A RelativeLayout resolves sibling ids whatever order
        // the children are added in.
        rlMain.addView(svContent);

        // Store the shown job in the session
        AppSession.getInstance().setCurrentJob(jobListing);

        return rlMain;
    }

    @Override
    public void onClick(View v) {
        // Check for null
        if(v == null)
        {
            // A null view is ignored before any id lookup.
            return;
        }

        // Handle the back buttons
        if(v.getId() == ViewIds.back_button ||
           v.getId() == ViewIds.relLabeledButton ||
           v.getId() == ViewIds.back_label) {
            // Records the back tap in the trace, then asks the host to navigate with this screen's
            // name and -1.
            addFragmentTrace("|backFromEmployerResearchJobDetailFG");
            if (this.host != null) {
                this.host.navigateToModule("EmployerResearchJobDetailFG", -1);
            }
        } else if (v.getId() == ViewIds.img_share) {
            DebugLog.getInstance().logDebug("JDFG", "onClick --- imgShare" + (v.getTag() != null ? v.getTag().toString() : ""));
            // A share tap with no tag stops here. A tag that is not a JobListing falls through
            // without doing anything.
            if (v.getTag() == null) {
                return;
            }
            // Share the detail
            if (v.getTag() instanceof JobListing) {
                addFragmentTrace("|shareJobDetail");
                if (host != null) {
                    // Code 35 and the tagged listing go to the host.
                    host.onItemChanged(35, (JobListing)v.getTag());
                } else {
                    return;
                }
            }
        } else if (v.getId() == ViewIds.tv_how_to_apply) {
            DebugLog.getInstance().logDebug("JDFG", "onClick --- tvHowToApply:" + (v.getTag() != null ? v.getTag().toString() : ""));
            // As with share, the listing must come from the tag. The host check follows the trace
            // call, so the trace is written even when no host is attached.
            if (v.getTag() == null) {
                return;
            }
            // Show how to apply
            if (v.getTag() instanceof JobListing) {
                addFragmentTrace("|howToApplyJobDetail");
                if (host == null) {
                    return;
                }

                //Handle the Mark to Apply
                final JobListing detail = (JobListing)v.getTag();
                //Validation check, certain fields, not from valid or unworthy sources
                if (detail != null            &&
                    detail.getApplyUrl() != null &&
                    !"".equals(detail.getApplyUrl().trim()) &&
                    detail.getId() != null    &&
                   !"".equals(detail.getId()) &&
                   !detail.isVosOrPeSource()) {
                    // Reached only when the apply URL is not blank, the id is not empty and the
                    // listing is not a VOS or PE source. Code 38 is then sent only if the
                    // session's last marked job is missing or has a different id.
                    DebugLog.getInstance().logDebug("JDFG", "onClick --- isJobDetail valid");
                    //Check the last item the user marked
                    if (AppSession.getInstance().getLastMarkedJob() == null ||
                        !AppSession.getInstance().getLastMarkedJob().getId().equals(detail.getId())) {
                        DebugLog.getInstance().logDebug("JDFG", "onClick --- isJobDetail not last marked --- MARK_TO_APPLY");
                        //Mark the job to apply
                        host.onItemChanged(38, detail);
                    }
                }

                // Code 37 is sent on every how-to-apply tap that has a JobListing tag and a host,
                // whether or not code 38 was sent above. For example, tapping again on the job
                // already stored as last marked sends only code 37.
                DebugLog.getInstance().logDebug("JDFG", "onClick --- JOB_DETAIL_APPLY");

                // Show the detail
                host.onItemChanged(37, (JobListing)v.getTag());
            }
        } else if(v.getId() == ViewIds.img_favorites)
            {
                // A favorite tap without a tag is dropped here. A non-JobListing tag is then
                // ignored inside handleFavoriteClick.
                if (v.getTag() == null) {
                    return;
                }
                // Toggle the favorite
                handleFavoriteClick(v);
            }
            else if (v.getId() == ViewIds.img_research_employer) {
                // The research button only has a listener when enabled in createActionBar, so this
                // branch runs only for VOS, unsuppressed listings with show_research set.
                if (v.getTag() == null) {
                    return;
                }
                // Research the employer
                if (v.getTag() instanceof JobListing) {
                    addFragmentTrace("|researchJobDetail");
                    if (host == null) {
                        return;
                    }
                    // Code 20 and the tagged listing go to the host.
                    host.onItemChanged(20, (JobListing) v.getTag());
                }
            // Show a message if the detail has a message
            } else if(v.getTag() != null && v.getTag() instanceof String &&
                      v.getContentDescription() != null              &&
                      v.getContentDescription().toString().trim().length() != 0
                      ) {

                // Fallback for any other view whose tag is a String and whose content description
                // is not blank. The host gets the description first and then the tag text.
                addFragmentTrace("|EmployerResearchJobDetailFG show DetailIconInfo");

                if(this.host != null)
                {
                    //Let the host show the icon information
                    this.host.showDetailInfo(v.getContentDescription().toString(), (String)v.getTag());
                }
            }
        }
}

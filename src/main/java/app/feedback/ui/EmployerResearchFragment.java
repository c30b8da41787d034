package app.feedback.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.net.URLEncoder;
import java.util.ArrayList;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.dialog.SwipeListener;
import app.files.view.BaseFragment;
import app.job.model.JobListing;
import app.job.model.JobPosting;
import app.layout.state.ListItemState;
import app.response.model.InfoResponse;
import app.results.adapter.ResultsAdapter;
import app.core.util.JsonUtils;
import app.ui.dialog.ShareTextDialog;
import app.ui.layout.ViewFactory;
import app.ui.listeners.LoginHost;

/**
 * <p>EmployerResearchFragment subclasses BaseFragment to provide details on a specified Employer,
 * and a list of similar employers.</p>
 *
 */
public class EmployerResearchFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	// host for Fragment - initialized in onAttach
	protected LoginHost host = null;
	
	// reference to share dialog instance
	private ShareTextDialog shareDialog = null;

	/**
	 * Clears any stale ShareTextDialog instances.
	 */
	private void dismissShareDialog() {
		// dismiss if still showing, then drop the reference
		if (shareDialog != null) {
			// dismiss is called only while the dialog is still visible.
			if (shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
			// Dropping the reference means this fragment no longer holds the old dialog or the
			// Activity context it was built with.
			shareDialog = null;
		}
	}
	
	/**
	 * Get Glassdoor slug length for provided name.
	 *
	 * @param name employer/org name for which string length slug will be returned
	 * @return int string length for provided name slug
	 */
	private int getSlugLength(String name) {
		// handle initializing case
		int intRet = 0;
		// Null or blank names give 0. The only caller already rejects those, so it never passes 0
		// into the URL.
		if (name == null || "".equals(name.trim())) { return intRet; }

		// get replaced string
		String strNameToReplace = name.replace(" ", "-");
		// Replacing spaces with dashes never changes the length, so this is the length of the
		// string as passed in. The Glassdoor caller trims first, so edge spaces are not counted.
		intRet = strNameToReplace.length();
		
		// return determined length
		return intRet;
	}	// end private int getSlugLength(String name)
	
	/**
	 * Build and return RelativeLayout row for twitter views.
	 *
	 * @param viewColor view main color (used for icon)
	 * @param employerInfo InfoResponse object containing referenced employer info
	 * @return RelativeLayout row configured for Twitter elements
	 */
	private RelativeLayout buildTwitterRow(int viewColor, InfoResponse employerInfo) {
		// initialize view margin
		int viewMargin = DrawableUtils.scaleDimension(10, (AppSettings.getSettings()).getContext());
		int vMargin = DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext());
		
		// configure twitter icon ImageView
		ImageView twitterIcon = new ImageView(getActivity());
		twitterIcon.setId(ViewIds.twitterIcon);
		twitterIcon.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.searchTwitter));
		twitterIcon.setScaleType(ImageView.ScaleType.CENTER);
		
		// configure RelativeLayout.LayoutParams for icon ImageView
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		iconParams.topMargin = viewMargin;
		iconParams.bottomMargin = viewMargin;
		iconParams.leftMargin = viewMargin;
		iconParams.rightMargin = viewMargin;
		twitterIcon.setLayoutParams(iconParams);
		
		// Load and set ImageView background
		DrawableUtils.setViewBackground(twitterIcon, DrawableUtils.loadScaledDrawable(getActivity(),
                DrawableIds.twitterIcon, viewColor, 1, 0, false));
		
		// configure twitter label TextView
		TextView twitterLabel = new TextView(getActivity());
		twitterLabel.setId(ViewIds.twitterLabel);
		twitterLabel.setGravity(Gravity.CENTER_VERTICAL);
		
		// configure RelativeLayout.LayoutParams for label
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// RIGHT_OF reads the icon id set above, so setId must run before this rule is built.
		labelParams.addRule(RelativeLayout.RIGHT_OF, twitterIcon.getId());
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		labelParams.bottomMargin = DrawableUtils.scaleDimension(1, (AppSettings.getSettings()).getContext());
		twitterLabel.setLayoutParams(labelParams);
		
		twitterLabel.setPadding(0, vMargin, 0, vMargin);
		twitterLabel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.searchTwitter));
		twitterLabel.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryDark));
		twitterLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		// build twitter section RelativeLayout
		RelativeLayout twitterLayout = new RelativeLayout(getActivity());
		twitterLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		twitterLayout.setId(ViewIds.twitterSectionLayout);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = DrawableUtils.scaleDimension(1, (AppSettings.getSettings()).getContext());
		twitterLayout.setLayoutParams(layoutParams);

		// add clickListener, which contains listener click action
		twitterLayout.setOnClickListener(this);
		
		// get and assign twitter url for clicking
		// building link in form of the following the base fragment plus suffix of:
		//     ?l=en&q=
		//     [Employer Name]
		//     +[full city name]+&src=typd
		// NOTE: if no valid city value has been found, only the employer name is used
		String strTwitterUrl = "", strTwitterSrc = "";
		// A tag is set only for a non-blank name. Without one the tag stays null, and onClick
		// ignores taps on this row.
		if (employerInfo != null && employerInfo.getInfo() != null && employerInfo.getInfo().getCompany() != null && !"".equals(employerInfo.getInfo().getCompany().trim())) {
			// The city is optional. When present, it is encoded on its own, and the '+' separators
			// and src parameter are appended after the encoded name. With no city, "Acme
			// Corp" gives q=Acme+Corp.
			if (employerInfo.getInfo().getMailCity() != null && !"".equals(employerInfo.getInfo().getMailCity().trim())) {
				// set src string value from full city name - building in form of:
				//     +[full city name]+&src=typd
				strTwitterSrc = "+" + encodeForUrl(employerInfo.getInfo().getMailCity().trim(), 0) + "+&src=typd";
			}
			
			// build full source url
			strTwitterUrl = "https://twitter.com/search?l=en&q=" + encodeForUrl(employerInfo.getInfo().getCompany(), 0) + strTwitterSrc;

			// tag layout with provided url
			twitterLayout.setTag(strTwitterUrl);
		}
		
		// add twitterIcon, twitterLabel to twitterLayout
		twitterLayout.addView(twitterIcon);
		twitterLayout.addView(twitterLabel);
		
		// return final result
		return twitterLayout;
	}
	
	/**
	 * Build and return SwipeListener to handle swipe events.
	 *
	 * @return SwipeListener configured SwipeListener instance
	 */
	private SwipeListener createSwipeListener() {
		// The listener only logs, so swipes on similar-employer rows change nothing.
		return new SwipeListener() {
			/** Override onSwipe() method to provide action on swipe event. */
			@Override
			public void onSwipe(ListItemState itemState) {
				// handle logging -- log entry
				DebugLog.getInstance().logDebug("SRLFG", "onSwipeGestureDetected --- START");
			}	//end public void onSwipe(ListItemState itemState)
		};
	}	// end private SwipeListener createSwipeListener()
	
	/**
	 * Build and return RelativeLayout details view for provided employer details.
	 *
	 * @param viewColor view main color (used for the employer name and link icons)
	 * @param displayMetrics DisplayMetrics metrics for view display
	 * @param employerInfo InfoResponse object containing employer details to display
	 * @return RelativeLayout details view configured and populated with provided employer details
	 */
	private RelativeLayout buildDetailsView(int viewColor, DisplayMetrics displayMetrics, InfoResponse employerInfo) {
		//
		// Setup Employer Name field TextView
		//
		// configure employer name/title TextView
		TextView txtEmployerName = new TextView(getActivity());
		// setEms(14) fixes the width at 14 ems, so long names wrap, up to three lines at 28sp.
		txtEmployerName.setEms(14);
		txtEmployerName.setGravity(Gravity.CENTER_HORIZONTAL);
		txtEmployerName.setId(ViewIds.employerNameText);
		
		// configure RelativeLayout.LayoutParams for whole row
		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		nameParams.topMargin = DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext());
		nameParams.bottomMargin = DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext());
		txtEmployerName.setLayoutParams(nameParams);
		
		// set text/text value, based on whether employerInfo[.getInfo()] has been provided and configured
		txtEmployerName.setMaxLines(3);
		if (employerInfo == null || employerInfo.getInfo() == null) {
			txtEmployerName.setText("");
			
		} else {
			// A null name shows an empty title rather than the text "null".
			txtEmployerName.setText((employerInfo.getInfo().getCompany() == null ? "" : employerInfo.getInfo().getCompany()));
		}

		txtEmployerName.setTextColor(viewColor);
		txtEmployerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);

		//
		// Setup Website field TextView
		//
		// configure website TextView
		TextView txtWebsite = new TextView(getActivity());
		txtWebsite.setGravity(Gravity.CENTER_HORIZONTAL);
		txtWebsite.setId(ViewIds.websiteText);
		
		// configure RelativeLayout.LayoutParams for whole row
		RelativeLayout.LayoutParams webSiteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		webSiteParams.addRule(RelativeLayout.BELOW, txtEmployerName.getId());
		webSiteParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		txtWebsite.setLayoutParams(webSiteParams);
		
		// set text/text value, clickable where url value is provided
		if (employerInfo == null || employerInfo.getInfo() == null || employerInfo.getInfo().getUrl() == null || "".equals(employerInfo.getInfo().getUrl().trim())) {
			txtWebsite.setText("");
			// A GONE row takes no space. RelativeLayout resolves a BELOW rule through a gone
			// anchor's own BELOW rule, so the next row moves up under the previous visible one.
			txtWebsite.setVisibility(View.GONE);	// don't show views without values
			
		} else {
			txtWebsite.setText(Html.fromHtml("<u>" + employerInfo.getInfo().getUrl() + "</u>"));
			txtWebsite.setOnClickListener(this);	// set clickable listener
			
			// hard set margin values
			webSiteParams.topMargin = DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext());
			webSiteParams.bottomMargin = DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext());
		}
		
		// final general configuration updates
		txtWebsite.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryDark));
		txtWebsite.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		//
		// Setup Phone field TextView
		//
		// configure phone TextView
		TextView txtPhone = new TextView(getActivity());
		txtPhone.setGravity(Gravity.CENTER_HORIZONTAL);
		txtPhone.setId(ViewIds.phoneText);

		// configure RelativeLayout.LayoutParams for whole row
		RelativeLayout.LayoutParams phoneParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		phoneParams.addRule(RelativeLayout.BELOW, txtWebsite.getId());
		phoneParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		txtPhone.setLayoutParams(phoneParams);
		
		// set text/text value, clickable where phone number value is provided
		if (employerInfo == null || employerInfo.getInfo() == null || employerInfo.getInfo().getPhoneNumber() == null || "".equals(employerInfo.getInfo().getPhoneNumber().trim())) {
			txtPhone.setText("");
			txtPhone.setVisibility(View.GONE);	// don't show views without values
			
		} else {
			txtPhone.setText(Html.fromHtml("<u>" + employerInfo.getInfo().getPhoneNumber() + "</u>"));
			// The phone row becomes clickable only when there is an Activity, the device is
			// voice-capable and CALL_PHONE is granted. Otherwise the number is shown but taps do
			// nothing.
			if (getActivity() != null) {
				// enable as clickable if device is voice-enabled
				if (DeviceHelper.isVoiceCapable(getActivity())) {
					// verify app permission has been granted before assigning OnClickListener
					if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						txtPhone.setOnClickListener(this);
					}
				}
			}
			
			// hard set margin values
			phoneParams.topMargin = DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext());
			phoneParams.bottomMargin = DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext());
		}

		// final general configuration updates
		txtPhone.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryDark));
		txtPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		//
		// Setup Address field TextView
		//
		// configure address TextView
		TextView txtAddress = new TextView(getActivity());
		txtAddress.setGravity(Gravity.CENTER_HORIZONTAL);
		txtAddress.setId(ViewIds.addressText);
		
		// configure RelativeLayout.LayoutParams for whole row
		RelativeLayout.LayoutParams addressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addressParams.addRule(RelativeLayout.BELOW, txtPhone.getId());
		addressParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		txtAddress.setLayoutParams(addressParams);
		
		// set text/text value, clickable where address value is provided
		if (employerInfo == null || employerInfo.getInfo() == null) {
			txtAddress.setText("");
			
		} else {
			// construct address with required and provided values
			StringBuilder strBuildTempAddress = new StringBuilder();
			// Each non-blank address line is followed by <br>, blank lines are skipped, and the
			// location comes last with no break. Example: "1 Main St", null, "" and location
			// "Springfield" give "1 Main St<br>Springfield".
			strBuildTempAddress.append((employerInfo.getInfo().getMailAddress1() == null || "".equals(employerInfo.getInfo().getMailAddress1().trim()) ? "" : employerInfo.getInfo().getMailAddress1() + "<br>"));
			strBuildTempAddress.append((employerInfo.getInfo().getMailAddress2() == null || "".equals(employerInfo.getInfo().getMailAddress2().trim()) ? "" : employerInfo.getInfo().getMailAddress2() + "<br>"));
			strBuildTempAddress.append((employerInfo.getInfo().getMailAddress3() == null || "".equals(employerInfo.getInfo().getMailAddress3().trim()) ? "" : employerInfo.getInfo().getMailAddress3() + "<br>"));
			strBuildTempAddress.append(employerInfo.getInfo().getCityStateZip().trim());
			
			// configure text and clickable listener, using assembled string
			txtAddress.setText(Html.fromHtml("<u>" + strBuildTempAddress.toString() + "</u>"));
			// Unlike website and phone, the address row gets a listener whenever getInfo() is
			// present, even if every part is blank. onClick then ignores blank text.
			txtAddress.setOnClickListener(this);	// set clickable listener
			
			// hard set margin values
			addressParams.topMargin = DrawableUtils.scaleDimension(10, (AppSettings.getSettings()).getContext());
			addressParams.bottomMargin = DrawableUtils.scaleDimension(10, (AppSettings.getSettings()).getContext());
		}
		
		// final general configuration updates
		txtAddress.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryDark));
		txtAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		// determine half of the smaller screen dimension for view configuration
		int fixedWidth;
		// This is half the smaller screen side, whatever the orientation; 1080x1920 gives 540
		// either way. When both sides are equal, the width is used.
		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
			// landscape
			fixedWidth = displayMetrics.heightPixels / 2;
		} else {
			// portrait
			fixedWidth = displayMetrics.widthPixels / 2;
		}
		
		//
		// Setup Section Layout
		//
		// section layout placed below the address TextView
		RelativeLayout sectionLayout = ViewFactory.createSectionLayout(getActivity(), ViewIds.detailsSectionLayout, ViewIds.addressText,
				DrawableUtils.getColorSafe(getActivity(), ColorRes.primary), 3, fixedWidth, new int[] {25, 0, 25, 0}, false);

		// create description label and description TextView
		TextView txtLabelDescription = new TextView(getActivity());
		txtLabelDescription.setId(ViewIds.descriptionText);
		
		// configure RelativeLayout.LayoutParams for description views
		RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchors to the section layout's id, which was passed to ViewFactory above. That section
		// sits BELOW addressText, so the description follows the address block.
		descriptionParams.addRule(RelativeLayout.BELOW, ViewIds.detailsSectionLayout);
		descriptionParams.topMargin = DrawableUtils.scaleDimension(15, (AppSettings.getSettings()).getContext());
		descriptionParams.bottomMargin = DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext());
		descriptionParams.leftMargin = DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext());
		
		// set text/text value, based on whether employerInfo[.getInfo()] has been provided and configured
		if (employerInfo == null || employerInfo.getInfo() == null|| employerInfo.getInfo().getEmployerSizeDesc() == null || "".equals(employerInfo.getInfo().getEmployerSizeDesc().trim())) {
			txtLabelDescription.setText("");
			txtLabelDescription.setVisibility(View.GONE);	// don't show views without values
			
		} else {
			txtLabelDescription.setText(ResourceHelper.getSafeString(getActivity(), StringIds.descriptionLabel)
					+ "\n" + employerInfo.getInfo().getEmployerSizeDesc());
		}
		txtLabelDescription.setLayoutParams(descriptionParams);
		
		txtLabelDescription.setPadding(DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext()), 0, 0, 0);
		txtLabelDescription.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryDark));
		txtLabelDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		// create and add description/long description text TextView
		TextView txtLongDescription = new TextView(getActivity());
		txtLongDescription.setId(ViewIds.longDescriptionText);
		
		// configure RelativeLayout.LayoutParams for description views
		RelativeLayout.LayoutParams longDescriptionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		longDescriptionParams.addRule(RelativeLayout.BELOW, txtLabelDescription.getId());
		longDescriptionParams.bottomMargin = DrawableUtils.scaleDimension(15, (AppSettings.getSettings()).getContext());
		longDescriptionParams.leftMargin = DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext());
		txtLongDescription.setLayoutParams(longDescriptionParams);
		
		// set text/text value, based on whether employerInfo[.getInfo()] has been provided and configured
		txtLongDescription.setPadding(DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext()), 0, 0, 0);
		if (employerInfo == null || employerInfo.getInfo() == null || employerInfo.getInfo().getProducts() == null
				|| "".equals(employerInfo.getInfo().getProducts().trim())) {
			txtLongDescription.setText("");
			txtLongDescription.setVisibility(View.GONE);
			
		} else {
			txtLongDescription.setText(Html.fromHtml(JsonUtils.formatHtml(ResourceHelper.getSafeString(getActivity(),
                    StringIds.longDescriptionLabel) + "\n" + employerInfo.getInfo().getProducts(), false, false)));
		}
		
		// general formatting/styling updates
		txtLongDescription.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryDark));
		txtLongDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		//
		// Setup Research Links Title TextView
		//
		// configure title TextView
		TextView txtSimilarEmployers = new TextView(getActivity());
		txtSimilarEmployers.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.titleBackground));
		txtSimilarEmployers.setGravity(Gravity.CENTER_HORIZONTAL);
		txtSimilarEmployers.setId(ViewIds.researchLinksTitle);
		
		// configure RelativeLayout.LayoutParams for title views
		RelativeLayout.LayoutParams similarEmployersTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		similarEmployersTitleParams.addRule(RelativeLayout.BELOW, txtLongDescription.getId());
		txtSimilarEmployers.setLayoutParams(similarEmployersTitleParams);

		// configure title TextView specifics
		txtSimilarEmployers.setText(ResourceHelper.getSafeString(getActivity(), StringIds.researchLinksTitle));
		txtSimilarEmployers.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primary));
		txtSimilarEmployers.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		//
		// Setup Research Link RelativeLayout
		//
		// build research links RelativeLayout
		RelativeLayout similarEmployersRow = new RelativeLayout(getActivity());
		similarEmployersRow.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primary));
		similarEmployersRow.setId(ViewIds.researchLinksLayout);

		RelativeLayout.LayoutParams similarEmployersParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		similarEmployersParams.addRule(RelativeLayout.BELOW, txtSimilarEmployers.getId());
		similarEmployersRow.setLayoutParams(similarEmployersParams);
		
		// build and add three RelativeLayouts (Twitter, Facebook and Glassdoor)
		similarEmployersRow.addView(buildTwitterRow(viewColor, employerInfo));
		similarEmployersRow.addView(buildFacebookRow(viewColor, employerInfo));
		similarEmployersRow.addView(buildGlassdoorRow(viewColor, employerInfo));

		//
		// Setup and build final RelativeLayout result
		//
		// build RelativeLayout result
		RelativeLayout txtParentLayoutResearch = new RelativeLayout(getActivity());
		txtParentLayoutResearch.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		txtParentLayoutResearch.addView(txtEmployerName);
		txtParentLayoutResearch.addView(txtWebsite);
		txtParentLayoutResearch.addView(txtPhone);
		txtParentLayoutResearch.addView(txtAddress);
		txtParentLayoutResearch.addView(sectionLayout);
		txtParentLayoutResearch.addView(txtLabelDescription);
		txtParentLayoutResearch.addView(txtLongDescription);
		txtParentLayoutResearch.addView(txtSimilarEmployers);
		txtParentLayoutResearch.addView(similarEmployersRow);	// includes links to http search pages
		
		// return final result
		return txtParentLayoutResearch;
	}	// end private RelativeLayout buildDetailsView(int viewColor, DisplayMetrics displayMetrics, InfoResponse employerInfo)
	
	/**
	 * Build and return the ListView listing similar employers.
	 *
	 * @param displayMetrics DisplayMetrics metrics for view display
	 * @param employerInfo InfoResponse object containing the similar employers
	 * @return ListView configured with a ResultsAdapter
	 */
	private ListView buildResultsList(DisplayMetrics displayMetrics, InfoResponse employerInfo) {
		//
		// build results ListView for similar employer details
		//
		ListView srfResultsListView = new ListView(getActivity());
		srfResultsListView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		// The title's ABOVE rule and the lookup in selectItem both find this list by this id.
		srfResultsListView.setId(ViewIds.resultsList);

		srfResultsListView.setOnItemClickListener(this);

		ResultsAdapter mainAdapter;
		// No info, a null list and an empty list all take the placeholder path. Here the list
		// wraps its single item and sits at the bottom of the parent.
		if ((employerInfo == null || employerInfo.getInfo() == null || employerInfo.getInfo().getSimilarEmployers() == null || employerInfo.getInfo().getSimilarEmployers().size() <= 0)) {
			// create list param and set to RelativeLayout
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);	// sit at bottom
			srfResultsListView.setLayoutParams(layoutParams);
			
			srfResultsListView.setLayoutTransition(new LayoutTransition());	// include animation to grow/shrink

			ArrayList<JobPosting> configItemsList = new ArrayList<>();
			
			// single placeholder item of type 99
			JobPosting headerConfigItem = new JobPosting(99);
			configItemsList.add(headerConfigItem);
			
			// Without an Activity the list is returned with no adapter. selectItem then returns
			// early because getAdapter() is null.
			if (getActivity() == null) { return srfResultsListView; }
			
			// create adapter for list view
			mainAdapter = new ResultsAdapter(getActivity(), configItemsList,
                    ResourceHelper.SessionPrefs.getUserInfo(getActivity()), true, false,
					createSwipeListener(), true);
			
		} else { // calculate and set "large" layout given screen height/width
			// With valid metrics, the list height is a third of the smaller screen side; for
			// example, 1080x1920 gives 360 pixels in either orientation. Without valid metrics, no
			// layout params are set here.
			if (displayMetrics != null && displayMetrics.widthPixels > 0 && displayMetrics.heightPixels > 0) {
				// create list param and set to RelativeLayout
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, displayMetrics.widthPixels > displayMetrics.heightPixels ?
						displayMetrics.heightPixels / 3 : displayMetrics.widthPixels / 3);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				srfResultsListView.setLayoutParams(layoutParams);
			}

			if (employerInfo.getInfo().getSimilarEmployers() != null) {
				if (getActivity() == null) { return srfResultsListView; }
				
				// create adapter for list view
				mainAdapter = new ResultsAdapter(getActivity(), employerInfo.getInfo().getSimilarEmployers(),
                        ResourceHelper.SessionPrefs.getUserInfo(getActivity()), true, false, createSwipeListener(), true);

			} else {
				ArrayList<JobPosting> emptyJobList = new ArrayList<JobPosting>();
				
				// single placeholder item of type 0
				JobPosting emptyResponseItem = new JobPosting(0);
				emptyJobList.add(emptyResponseItem);
				if (getActivity() == null) { return srfResultsListView; }
				
				// create adapter for list view
				mainAdapter = new ResultsAdapter(getActivity(), emptyJobList,
                        ResourceHelper.SessionPrefs.getUserInfo(getActivity()), true, false, createSwipeListener(), true);
			}
		}
		
		// mainAdapter is assigned on every path that reaches this line; only the early returns
		// above skip it.
		srfResultsListView.setAdapter(mainAdapter);

		// return final result
		return srfResultsListView;
	}
			
	/**
	 * Build and return RelativeLayout row for Glassdoor views.
	 *
	 * @param viewColor view main color (used for icon)
	 * @param employerInfo InfoResponse object containing referenced employer info
	 * @return RelativeLayout row configured for Glassdoor elements
	 */
	private RelativeLayout buildGlassdoorRow(int viewColor, InfoResponse employerInfo) {
		// initialize view margin
		int viewMargin = DrawableUtils.scaleDimension(10, (AppSettings.getSettings()).getContext());
		int vMargin = DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext());
		
		// configure glassdoor icon ImageView
		ImageView glassdoorIcon = new ImageView(getActivity());
		glassdoorIcon.setId(ViewIds.glassdoorIcon);
		glassdoorIcon.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.searchGlassdoor));
		glassdoorIcon.setScaleType(ImageView.ScaleType.CENTER);
		
		// configure RelativeLayout.LayoutParams for icon ImageView
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		iconParams.topMargin = viewMargin;
		iconParams.bottomMargin = viewMargin;
		iconParams.leftMargin = viewMargin;
		iconParams.rightMargin = viewMargin;
		glassdoorIcon.setLayoutParams(iconParams);
		
		// Load and set ImageView background
		DrawableUtils.setViewBackground(glassdoorIcon, DrawableUtils.loadScaledDrawable(getActivity(),
                DrawableIds.glassdoorIcon, viewColor, 1, 0, false));
		
		// configure glassdoor label TextView
		TextView glassdoorLabel = new TextView(getActivity());
		
		// configure RelativeLayout.LayoutParams for label
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.RIGHT_OF, glassdoorIcon.getId());
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		glassdoorLabel.setLayoutParams(labelParams);
		
		glassdoorLabel.setPadding(0, vMargin, 0, vMargin);
		glassdoorLabel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.searchGlassdoor));
		glassdoorLabel.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryDark));
		glassdoorLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		// build glassdoor section RelativeLayout
		RelativeLayout glassdoorLayout = new RelativeLayout(getActivity());
		glassdoorLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		glassdoorLayout.setId(ViewIds.glassdoorSectionLayout);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Stacks under the Facebook row. The three rows rely on their section ids staying distinct
		// within the same parent.
		layoutParams.addRule(RelativeLayout.BELOW, ViewIds.facebookSectionLayout);
		layoutParams.bottomMargin = DrawableUtils.scaleDimension(1, (AppSettings.getSettings()).getContext());
		glassdoorLayout.setLayoutParams(layoutParams);

		// add clickListener, which contains listener click action
		glassdoorLayout.setOnClickListener(this);
		
		// get and assign glassdoor url for clicking
		// building link in form of the following the base fragment plus suffix of:
		//     /
		//     [Employer Name] with dashes (-) replacing spaces
		//     -reviews-SRCH_KE0,
		//     [length of [Employer Name] slug string]
		//     .htm
		String strGlassdoorUrl = "";
		if (employerInfo != null && employerInfo.getInfo() != null && employerInfo.getInfo().getCompany() != null && !"".equals(employerInfo.getInfo().getCompany().trim())) {
			// The slug length equals the trimmed name's length, because swapping spaces for dashes
			// keeps the character count. Example: "Acme Corp" gives slug "Acme-Corp" and length 9,
			// so the path ends in "Acme-Corp-reviews-SRCH_KE0,9.htm".
			int glassdoorSlugCharacterLength = getSlugLength(employerInfo.getInfo().getCompany().trim());
			
			// build full source url
			strGlassdoorUrl = "https://www.glassdoor.com/Reviews/" + encodeForUrl(employerInfo.getInfo().getCompany().trim(), 2)
					+ "-reviews-SRCH_KE0," + glassdoorSlugCharacterLength + ".htm";

			// tag layout with provided url
			glassdoorLayout.setTag(strGlassdoorUrl);
		}
		
		// add glassdoorIcon, glassdoorLabel to glassdoorLayout
		glassdoorLayout.addView(glassdoorIcon);
		glassdoorLayout.addView(glassdoorLabel);
		
		// return final result
		return glassdoorLayout;
	}
	
	/**
	 * Build and return RelativeLayout row for Facebook views.
	 *
	 * @param viewColor view main color (used for icon)
	 * @param employerInfo InfoResponse object containing referenced employer info
	 * @return RelativeLayout row configured for Facebook elements
	 */
	private RelativeLayout buildFacebookRow(int viewColor, InfoResponse employerInfo) {
		// initialize view margin
		int viewMargin = DrawableUtils.scaleDimension(10, (AppSettings.getSettings()).getContext());
		int vMargin = DrawableUtils.scaleDimension(5, (AppSettings.getSettings()).getContext());
		
		// configure facebook icon ImageView
		ImageView facebookIcon = new ImageView(getActivity());
		facebookIcon.setId(ViewIds.facebookIcon);
		facebookIcon.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.searchFacebook));
		facebookIcon.setScaleType(ImageView.ScaleType.CENTER);
		
		// configure RelativeLayout.LayoutParams for icon ImageView
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		iconParams.topMargin = viewMargin;
		iconParams.bottomMargin = viewMargin;
		iconParams.leftMargin = viewMargin;
		iconParams.rightMargin = viewMargin;
		facebookIcon.setLayoutParams(iconParams);
		
		// Load and set ImageView background
		DrawableUtils.setViewBackground(facebookIcon, DrawableUtils.loadScaledDrawable(getActivity(),
                DrawableIds.facebookIcon, viewColor, 1, 0, false));
		
		// configure facebook label TextView
		TextView facebookLabel = new TextView(getActivity());
		facebookLabel.setId(ViewIds.facebookLabel);
		facebookLabel.setGravity(Gravity.CENTER_VERTICAL);
		
		// configure RelativeLayout.LayoutParams for label
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.RIGHT_OF, facebookIcon.getId());
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		facebookLabel.setLayoutParams(labelParams);
		
		facebookLabel.setPadding(0, vMargin, 0, vMargin);
		facebookLabel.setText(ResourceHelper.getSafeString(getActivity(), StringIds.searchFacebook));
		facebookLabel.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryDark));
		facebookLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		// build facebook section RelativeLayout
		RelativeLayout facebookLayout = new RelativeLayout(getActivity());
		facebookLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
		facebookLayout.setId(ViewIds.facebookSectionLayout);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = DrawableUtils.scaleDimension(1, (AppSettings.getSettings()).getContext());
		// Chains this row under the Twitter row by id. The Glassdoor row in turn sits below this
		// one.
		layoutParams.addRule(RelativeLayout.BELOW, ViewIds.twitterSectionLayout);
		facebookLayout.setLayoutParams(layoutParams);

		// add clickListener, which contains listener click action
		facebookLayout.setOnClickListener(this);

		// get and assign facebook url for clicking
		String strFacebookTag = "";
		// Unlike the Twitter and Glassdoor rows, this row is always tagged: the tag is "" when
		// there is no name. The name is not trimmed before encoding, and a blank name encodes to
		// "".
		if (employerInfo == null || employerInfo.getInfo() == null || employerInfo.getInfo().getCompany() == null) {
			// no employer name - leave empty tag
			
		} else {
            strFacebookTag = "https://m.facebook.com/search/top/?q=" + encodeForUrl(employerInfo.getInfo().getCompany(), 1) + "&soft=search";
		}
		
		// final configuration - assign provided url as tag
        facebookLayout.setTag(strFacebookTag);
		
		// add facebookIcon, facebookLabel to facebookLayout
		facebookLayout.addView(facebookIcon);
		facebookLayout.addView(facebookLabel);
		
		// return final result
		return facebookLayout;
	}			// private RelativeLayout buildFacebookRow(int viewColor, InfoResponse employerInfo)
			
	/**
	 * Handles the selection or collapse of the item selected in the provided itemPosition value.
	 *
	 * @param itemPosition int value containing the position/index of selected item
	 */
	private void selectItem(int itemPosition) {
		// get fragment content view
		if (getView() == null) { return; }

		// get results ListView
		if (getView().findViewById(ViewIds.resultsList) == null) { return; }
		ListView resultsListView = (ListView) (getView().findViewById(ViewIds.resultsList));

		// handle show/hide details toggle
		if (resultsListView.getAdapter() == null) { return; }
		if (!(resultsListView.getAdapter() instanceof ResultsAdapter)) { return; }
		ResultsAdapter mainAdapter = (ResultsAdapter)resultsListView.getAdapter();
		// An empty adapter returns before the range check, so the loop never runs on zero items.
		if (mainAdapter.getCount() == 0) { return; }
		
		// handle index logic
		if (itemPosition < 0 || itemPosition >= mainAdapter.getCount()) { return; }
		
		// deselect all other items (multiple selection not supported)
		for (int i=0; i<mainAdapter.getCount(); i++) {
			// If the clicked slot holds null, every iteration skips, so nothing is deselected. The
			// clicked item itself is also skipped so that its flag can be toggled below.
			if (mainAdapter.getItem(itemPosition) == null || i == itemPosition) { continue; }
			
			// parse currentConfigItem
			JobPosting currentConfigItem;
			// Same ordering as below: test the JobListing subtype before its JobPosting parent.
			// Both branches end in the same setShowDetails(false) call.
			if (mainAdapter.getItem(i) instanceof JobListing) {
				currentConfigItem = (JobListing) (mainAdapter.getItem(i));
			} else if (mainAdapter.getItem(i) instanceof JobPosting) {
				currentConfigItem = (JobPosting) (mainAdapter.getItem(i));
			} else { continue; }
			
			currentConfigItem.setShowDetails(false);
		}
		
		// A JobListing is also a JobPosting, since one is assigned to a JobPosting variable in the
		// loop above. The JobListing test must therefore come first; swapping the two branches
		// would send listings down the JobPosting path.
		if (mainAdapter.getItem(itemPosition) instanceof JobListing) {
			// parse selectedItem
			JobListing selectedItem = (JobListing) (mainAdapter.getItem(itemPosition));
			// only items of type 2 toggle their details
			if (selectedItem.getLevel() == 2) {
				if (!selectedItem.isShowDetails()) {
					selectedItem.setShowDetails(true);	// set to show details
					
					// check for associated longDescription (rtf)
					if (selectedItem.getRtfText() == null || "".equals(selectedItem.getRtfText().trim())) {
						DebugLog.getInstance().logDebug("SRFLFG", "rjhd --- 124 vjdh");
						// host is null until onAttach, so the notification is skipped before
						// attachment.
						if (host != null) {
							host.onItemRemoved(40, selectedItem);
						}
					}
				} else {
					selectedItem.setShowDetails(false);	// hide details
				}
			}
			
		} else if (mainAdapter.getItem(itemPosition) instanceof JobPosting) {
			// parse selectedItem
			JobPosting selectedItem = (JobPosting) (mainAdapter.getItem(itemPosition));
			// only items of type 2 toggle their details
			if (selectedItem.getLevel() == 2) {
				// Only type 2 items toggle. The flag is set before the host call, so the row
				// expands even while its rtf text is still blank. The host is then notified with
				// code 40 and the item.
				if (!selectedItem.isShowDetails()) {
					selectedItem.setShowDetails(true);	// set to show details
					
					// check for associated longDescription (rtf)
					if (selectedItem.getRtfText() == null || "".equals(selectedItem.getRtfText().trim())) {
						DebugLog.getInstance().logDebug("SRFLFG", "rjhd --- 124 vjsh");
						if (host != null) {
							host.onItemRemoved(40, selectedItem);
						}
					}
				} else {
					selectedItem.setShowDetails(false);	// hide details
				}
			}
		}
		
		// Rebinds the rows after their flags change, then scrolls the clicked row into view.
		mainAdapter.notifyDataSetChanged();		// update views
		resultsListView.setSelection(itemPosition);
	}
	
	/**
	 * Uses the provided input string and encoding type to generate and return an encoded value
	 * for use with various web links.
	 *
	 * @param inputVal String value that will be encoded
	 * @param encodingType int value indicating type of encoding for return value
	 * @return String encoded value for inputVal
	 */
	private String encodeForUrl(String inputVal, int encodingType) {
		// handle initializing/base case
		if (inputVal == null || "".equals(inputVal.trim())) { return ""; }
		
		// handle encoding for link use
		String strRet;
		try {
			strRet = URLEncoder.encode(inputVal, "UTF-8");
			// Type 0 is the Twitter query form, 1 the Facebook form and 2 the Glassdoor slug. Any
			// other value skips every branch and returns the raw trimmed input below.
			if (encodingType == 0) {
				strRet = strRet.replace("%20", "+");		// spaces
				// Encoded double quotes are dropped entirely rather than kept as %22, so a quoted
				// name searches without its quotes.
				strRet = strRet.replace("%22", "");		// quotes are removed
				return strRet;
				
			} else if (encodingType == 1) {
				// Type 1 keeps the URLEncoder output unchanged, with spaces as '+'.
				return (strRet == null ? "" : strRet);
				
			} else if (encodingType == 2) {
				DebugLog.getInstance().logDebug("ERFG", "gpc --- encoded:" + (strRet == null ? "" : strRet));
				// Type 2 turns URLEncoder's '+' (an encoded space) into '-', which yields the
				// dash-separated slug. For example, "Acme Corp" becomes "Acme-Corp". Other
				// reserved characters stay percent-encoded.
				return (strRet == null ? "" : strRet.replace("%45", "-").replace("+", "-"));
			}
		} catch (Exception ex) {
			// An encoding failure is only printed. The method then falls back to the unencoded
			// trimmed input.
			ex.printStackTrace();
		}
		
		// fall back to returning trimmed inputVal
		return inputVal.trim();
	}
	
	/**
	 * Shows a ShareTextDialog for the provided link.
	 *
	 * @param promptMessage String link passed to the dialog
	 * @param promptVal int value indicating the link type (1 Twitter, 2 Facebook, 3 Glassdoor)
	 */
	private void showPromptDialog(String promptMessage, int promptVal) {
		
		// debug logging
		DebugLog.getInstance().logDebug("ERFG", "pu --- dat:" + (promptMessage == null ? "" : promptMessage.trim()));
		
		// set fragmentTrace messaging
		addFragmentTrace((promptVal == 1 ? "|promptToTwitter" : (promptVal == 2 ? "|promptToFacebook" : (promptVal == 3 ? "|promptToGlassdoor" : "|promptToNothing"))));
		
		// build and show prompt
		if (getActivity() == null || getActivity().isFinishing()) { return; }
		
		// dismiss stale and create new share prompt
		dismissShareDialog();
		// The previous dialog is dismissed first, so this fragment holds and shows at most one
		// share dialog at a time.
		shareDialog = new ShareTextDialog(getActivity(), promptMessage, promptVal);
		shareDialog.show();
	}
	
	/**
	 * Upon attachment to Activity context, keep the context as LoginHost host.
	 *
	 * @param context Context the fragment is attached to
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// The host Activity must implement LoginHost, otherwise this cast throws
		// ClassCastException during attach. host stays null until then, which is why every use of
		// it checks for null.
		host = (LoginHost) context;
	}

	/**
	 * Dismisses any share dialog when the fragment view is torn down.
	 */
	@Override
	public void onDestroyView() {
		dismissShareDialog();
		super.onDestroyView();
	}

	/**
	 * Builds the fragment UI.
	 *
	 * @param inflater LayoutInflater to inflate/parse layout
	 * @param container ViewGroup UI container
	 * @param savedInstanceState Bundle object that holds saved state
	 * @return View result after initial setup executes
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// set appearance color
		int viewColor = DrawableUtils.getThemeColor(getActivity());
		DisplayMetrics mainDisplayMetrics = DeviceHelper.getDisplayMetrics(getActivity());
		
		// verify/get employer research result item
		InfoResponse employerInfo = null;
		// instanceof is false for a missing key or a value of another type. In that case
		// employerInfo stays null and every builder shows its empty state.
		if (getArguments() != null && (getArguments().getSerializable("research_target") instanceof InfoResponse)) {
			employerInfo = (InfoResponse)(getArguments()).getSerializable("research_target");
		}
		DebugLog.getInstance().logDebug("ERFG", "onCreateView --- getSerializable result - employerInfo:" + (employerInfo == null || employerInfo.getInfo() == null ? "" : employerInfo.getInfo().toString()));
		
		// create enter title TextView
		RelativeLayout.LayoutParams enterTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title sits directly above the bottom-aligned results list. The scroll view fills the
		// space between the header and this title.
		enterTitleParams.addRule(RelativeLayout.ABOVE, ViewIds.resultsList);
		
		TextView srfTitleTextView = new TextView(getActivity());
		srfTitleTextView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.titleBackground));
		srfTitleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		srfTitleTextView.setId(ViewIds.resultsTitle);
		
		srfTitleTextView.setLayoutParams(enterTitleParams);
		
		// without an employer name, show the plain title;
		// otherwise prefix the similar employer count and append the employer name
		String strTitleMessage = ResourceHelper.getSafeString(getActivity(), StringIds.similarEmployers);
		// Example: 3 similar employers and name "Acme" give "3 ", then the similarEmployers text,
		// then " Acme". A null list counts as 0. Without a name, the plain string is kept.
		if (employerInfo != null && employerInfo.getInfo() != null && employerInfo.getInfo().getCompany() != null && !"".equals(employerInfo.getInfo().getCompany().trim())) {
			strTitleMessage = (employerInfo.getInfo().getSimilarEmployers() != null ? employerInfo.getInfo().getSimilarEmployers().size() : 0) + " "
					+ ResourceHelper.getSafeString(getActivity(), StringIds.similarEmployers) + " " + employerInfo.getInfo().getCompany();
		}
		srfTitleTextView.setText(strTitleMessage);
		srfTitleTextView.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primary));
		srfTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		//
		// ScrollView for the details view, between the header row and the title TextView
		//
		RelativeLayout.LayoutParams detailsViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Both anchors are siblings in srfMainLayout. The ScrollView's MATCH_PARENT height is
		// bounded by these two rules.
		detailsViewParams.addRule(RelativeLayout.ABOVE, srfTitleTextView.getId());
		detailsViewParams.addRule(RelativeLayout.BELOW, ViewIds.headerRowLayout);
		
		ScrollView researchScrollView = new ScrollView(getActivity());
		researchScrollView.setBackgroundColor(0xffededed);
		researchScrollView.setLayoutParams(detailsViewParams);
		
		//
		// Build and add Details RelativeLayout
		//
		researchScrollView.addView(buildDetailsView(viewColor, mainDisplayMetrics, employerInfo));	// add to ScrollView
		
		//
		// build header RelativeLayout
		//
		RelativeLayout srfHeaderRowLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.headerRowLayout, 0, ViewFactory.getViewHeight(getActivity(),
				ViewIds.headerBar), View.NO_ID);

		// create close button
		srfHeaderRowLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.close), this));

		// create title message TextView
		srfHeaderRowLayout.addView(ViewFactory.createCenteredTextView(getActivity(), 0, DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
                ResourceHelper.getSafeString(getActivity(), StringIds.employerResearchTitle), DrawableUtils.getColorSafe(getActivity(), ColorRes.background)));

		// create and assign gradient drawable as background for header row
		Drawable drawRowLayout = DrawableUtils.createGradientDrawableWithStroke(-1, -1, new int[] {
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background),
                DrawableUtils.getColorSafe(getActivity(), ColorRes.background), DrawableUtils.getColorSafe(getActivity(), ColorRes.background)}, new int[] {
                1, DrawableUtils.getColorSafe(getActivity(), ColorRes.primary),
                srfHeaderRowLayout.getWidth(), srfHeaderRowLayout.getHeight()}, true);

		DrawableUtils.setViewBackground(srfHeaderRowLayout, drawRowLayout);

		//
		// Build, populate and add fragment main RelativeLayout
		//
		RelativeLayout srfMainLayout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils
                .getColorSafe(getActivity(), ColorRes.background), this, "EmployerResearchFG");

		// add header, results list, title and scrollview
		srfMainLayout.addView(srfHeaderRowLayout);
		// The list keeps ViewIds.resultsList, which the title above it and selectItem both depend
		// on.
		srfMainLayout.addView(buildResultsList(mainDisplayMetrics, employerInfo));
		srfMainLayout.addView(srfTitleTextView);
		srfMainLayout.addView(researchScrollView);		// contains details view

		// return main layout
		return srfMainLayout;
	}

    @Override
	public void onClick(View rowView) {
		// handle initializing case
		if (rowView == null) { return; }
		
		// close click action
		if (rowView.getId() == ViewIds.closeButton
				|| rowView.getId() == ViewIds.relLabeledButton || rowView.getId() == ViewIds.closeLayout) {
			// check if host has been initialized, then notify registered host
			if (host != null) {
				// Any of the three close ids ends up here, and the host receives the fragment name
				// with -1.
				host.navigateToModule("EmployerResearchFG", -1);
			}
			
		} else if (rowView.getId() == ViewIds.websiteText) {
			// handle clickable website action
			if (!(rowView instanceof TextView)) { return; }
			TextView currentRow = (TextView)rowView;
			// Blank text gives nothing to report, so the tap is ignored.
			if (currentRow.getText() == null || "".equals(currentRow.getText().toString().trim())) { return; }
			
			// if host has been initialized, then notify registered host
			if (host != null) {
				// Website, phone and address taps are reported with codes 2, 0 and 1. getText()
				// returns the rendered text, so the host receives it without the <u> tags.
				host.processIntentRequest(2, currentRow.getText().toString());
			}
			
		} else if (rowView.getId() == ViewIds.phoneText) {
			// handle clickable phone action
			if (!(rowView instanceof TextView)) { return; }
			TextView currentRow = (TextView)rowView;
			if (currentRow.getText() == null || "".equals(currentRow.getText().toString().trim())) { return; }
			
			// if host has been initialized, then notify registered host
			if (host != null) { 
				// Reached only when the listener was attached, that is, on a voice-capable device
				// with CALL_PHONE granted.
				host.processIntentRequest(0, currentRow.getText().toString());
			}
			
		} else if (rowView.getId() == ViewIds.addressText) {
			// handle full address row click action
			if (!(rowView instanceof TextView)) { return; }
			TextView currentRow = (TextView)rowView;
			if (currentRow.getText() == null || "".equals(currentRow.getText().toString().trim())) { return; }
			
			// if host has been initialized, then notify registered host
			if (host != null) {
				// Each <br> from the assembled address arrives in this text as a newline.
				host.processIntentRequest(1, currentRow.getText().toString());
			}
			
		} else if (rowView.getId() == ViewIds.twitterSectionLayout) {
			// handle twitter row click action
			// check for associated stored url value
			if (rowView.getTag() == null || !(rowView.getTag() instanceof String)) { return; }
			
			// show prompt to user
			showPromptDialog((String)rowView.getTag(), 1);
			
		} else if (rowView.getId() == ViewIds.facebookSectionLayout) {
			// handle facebook row click action
			// check for associated stored url value
			if (rowView.getTag() == null || !(rowView.getTag() instanceof String)) { return; }
			
			// show prompt to user
			showPromptDialog((String)rowView.getTag(), 2);
			
		} else if (rowView.getId() == ViewIds.glassdoorSectionLayout) {
			// handle glassdoor row click action
			// check for associated stored url value
			if (rowView.getTag() == null || !(rowView.getTag() instanceof String)) { return; }
			
			// show prompt to user
			showPromptDialog((String)rowView.getTag(), 3);
		}
	}
	
	/**
	 * Handles item click event to expand/collapse and respond to item selection/action.
	 *
	 * @param parentAdapterView AdapterView containing configured UI elements
	 * @param itemView View object containing configured UI elements
	 * @param itemPosition int value containing index of selected item
	 * @param itemId long value containing ID of selected item
	 */
	@Override
	public void onItemClick(AdapterView<?> parentAdapterView, View itemView, int itemPosition, long itemId) {
		DebugLog.getInstance().logDebug("SRFLFG", "handleOnItemClick --- START -- view:" + (itemView == null ? "no" : "yes") + ", id:" + itemId);

		// ignore invalid positions
		if (itemPosition < 0) { return; }
		
		// call selectItem handler
		selectItem(itemPosition);
	}

}

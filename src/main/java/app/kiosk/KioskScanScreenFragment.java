/*
 * Builds and runs a kiosk camera scan screen whose whole view tree is made in code: a top bar with
 * a back button, a right-hand panel holding a vertical stack of four frame images around a square
 * camera preview, and a greeting text with a button on the left. Positions come from
 * RelativeLayout rules that point at sibling ids, so the id set on each view is what ties the
 * pieces together. A detection result and a greeting-button tap end the same way: the shown
 * greeting is read back from the greetingBody view and packed with the firstStart flag and an
 * optional barcode into a Bundle, and then the host dismisses this screen and adds the next
 * module. onActivityCreated reads the first-start argument and may show a message dialog. Back
 * navigation asks the host for code 3.
 */
package app.kiosk;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.camera.specs.CustomSurfaceView;
import app.core.ext.DrawableUtils;
import app.ui.dialog.MessageBuilder;
import app.ui.layout.ViewFactory;
import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;

/**
 * Kiosk scan screen. It builds a camera preview inside a stacked frame, shows a greeting with a
 * button, and reports results to the inherited host with result code 6.
 */
public class KioskScanScreenFragment extends CameraScanFragment
	implements View.OnClickListener, SurfaceHolder.Callback 
{
	/**
	 * Overwritten from the arguments in onActivityCreated, which always leaves it false on return.
	 */
	private boolean firstStart = true;
	
	/**
	 * The superclass handling runs first. The host is then notified even in lock task mode,
	 * unlike the on-screen back in onClick.
	 */
	@Override
	public void onHardwareBackPressed()
	{
		super.onHardwareBackPressed();
		
		if(host != null)
		{
			// Same module name and code 3 that the on-screen back in onClick sends.
			host.navigateToModule("KioskScanScreenFG", 3);
		}
	}
	
	/**
	 * Produces the same keys as buildResultBundle, with result as the barcode candidate, then
	 * hands control to the host. When host is null the bundle is built but nothing is sent.
	 */
	public void onDetectionResult(String result) 
	{
		DebugLog.getInstance().logDebug("KIOSK_SFG", "processDetectionResult --- START");
		
		Bundle bundle = new Bundle();
		String greetingText = "";
		
		// The lookup runs over the activity's whole view tree rather than this fragment's root, so
		// it returns the first view there with the greetingBody id; if none is found the greeting
		// stays an empty string.
		if(getActivity()!= null && getActivity().findViewById(ViewIds.greetingBody) != null)
		{
			TextView txtGreeting = (TextView)getActivity().findViewById(ViewIds.greetingBody);
			if(txtGreeting != null)
			{
				if(txtGreeting.getText()!= null)
					greetingText = txtGreeting.getText().toString();
			}
		}
		bundle.putString("GREETING_BODY", greetingText);
		// After onActivityCreated has run this is always false.
		bundle.putBoolean("bFirstStart", firstStart);
			
		// Blank input is dropped: null, "" or "   " leave out the BarcodeCandidate key, while "
		// 123 " passes the trim check and is stored untrimmed.
		if(result != null && "".equals(result.trim()) == false)
			bundle.putString("BarcodeCandidate", result);
				
		if(host != null)
		{
			DebugLog.getInstance().logDebug("KIOSK_SFG", "processDetectionResult --- navigate");
			
			// The return value of onDismissFragment is ignored; addModule is called either way.
			host.onDismissFragment("KioskScanScreenFG");
			// Dismissal is requested before the next module is added with the bundle built above.
			host.addModule(6, bundle);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Bundle.getBoolean returns false for a missing key, so no arguments or no bFirstStart
		// entry both mean not a first start.
		if(getArguments() != null && getArguments().getBoolean("bFirstStart"))
		{
			firstStart = true;
		}
		else
			firstStart = false;
		
		if(firstStart)
		{
			// Cleared at once, so later bundles carry false and the dialog is raised at most once
			// per onActivityCreated call.
			firstStart = false;
			// In lock task mode no dialog is shown, but firstStart has still been cleared.
			if(!DeviceHelper.isLockTaskMode(getActivity()))
			{
			  	// The dialog is kept in the inherited alertDialog field.
			  	alertDialog = new MessageBuilder(getActivity(), 
												98, 
												false).show();
			}
		}
	}
	
	/**
	 * This method sets up the view and populates the UI using Kiosk specific resources and
	 * background color.
	 * */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		int bgColor = DrawableUtils.getThemeColor(getActivity());			//Background Color for Scan Screen
		int screenWidth = AppSettings.getInstance().getPanelWidth();
		
		// Top row
		RelativeLayout topRow = 
			ViewFactory.createRowLayout(getActivity(), 
										ViewIds.topBar, 
										DrawableUtils.getColorSafe(getActivity(), ColorRes.primary), 
										screenWidth, 
										View.NO_ID);
		
		// Taps on this back button arrive in onClick through this listener.
		topRow.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.back), this));
		
		DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(getActivity());
		// The panel width plus eight scaled 10-unit gaps is taken off the shorter display side
		// before dividing. Example: a panel width of 200 and a scaled gap of 20 give 200 + 160 =
		// 360; on an 800 x 1280 portrait display the size is (800 - 360) / 5 = 88.
		int reservedWidth = screenWidth+DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity())*8;
		
		// five stacked views (four frame pieces and the preview) share the shorter side
		int minDimension;
		// Missing metrics or a non-positive dimension falls back to 50. The result is not clamped,
		// so a reserved amount larger than the shorter side gives zero or a negative size.
		if(metrics != null && metrics.heightPixels > 0 && metrics.widthPixels > 0)
		{
			// In landscape the height is the shorter side, and the same reserved amount is
			// subtracted from it.
			if(metrics.widthPixels < metrics.heightPixels)
				minDimension = (metrics.widthPixels- reservedWidth) / 5;
			else
				minDimension = (metrics.heightPixels- reservedWidth) / 5;
		}
		else
			minDimension = 50;

		DebugLog.getInstance().logDebug("KIOSK_SFG", "onCreateView --- dimension:"+minDimension+", metrics:"+(metrics != null?metrics.toString():""));
		
		// Scan frame with camera preview
		int sectionWidth = DrawableUtils.scaleDimension(140, AppSettings.getInstance().getDensity());
		// The section is a fixed 140 scaled units wide whatever minDimension is, and is centered
		// vertically in midLayout.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sectionWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The WRAP_CONTENT height lets the section grow with its five children.
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		RelativeLayout sectionLayout = new RelativeLayout(getActivity());
		sectionLayout.setLayoutParams(layoutParams);
		
		// Frame pieces around the preview
		ImageView boxBorderTop = createCornerView(0, minDimension);
		sectionLayout.addView(boxBorderTop);
		ImageView boxBorderUpper = createCornerView(1, minDimension);
		sectionLayout.addView(boxBorderUpper);
		// The preview gets the cameraPreview id, which the lower piece's BELOW rule refers to.
		SurfaceView preview = createPreview(minDimension);
		sectionLayout.addView(preview);
		ImageView boxBorderLower = createCornerView(2, minDimension);
		sectionLayout.addView(boxBorderLower);
		ImageView boxBorderBottom = createCornerView(3, minDimension);
		sectionLayout.addView(boxBorderBottom);
		
		//Create main screen area
		int mainScreenWidth = sectionWidth;
		// Same width as the scan section, stretched from below the divider to the bottom right.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, ViewIds.topDivider);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		RelativeLayout midLayout = new RelativeLayout(getActivity());
		midLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primary));
		// The scanPanel id is the anchor for rightLine's LEFT_OF and ALIGN_BOTTOM rules.
		midLayout.setId(ViewIds.scanPanel);
		midLayout.setLayoutParams(params);
		
		//Add subviews to main screen area
		midLayout.addView(sectionLayout);
		
		//Right line image
		RelativeLayout.LayoutParams rightLineParams = new RelativeLayout.LayoutParams(DrawableUtils.scaleDimension(20, AppSettings.getInstance().getDensity()), -1);
		rightLineParams.addRule(RelativeLayout.BELOW, ViewIds.topDivider);
		rightLineParams.addRule(RelativeLayout.LEFT_OF, ViewIds.scanPanel);
		rightLineParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.scanPanel);
		
		ImageView rightLine = new ImageView(getActivity());
		// The decorationLine id is what the greeting text's LEFT_OF rule points at.
		rightLine.setId(ViewIds.decorationLine);
		rightLine.setLayoutParams(rightLineParams);
		rightLine.setScaleType(ImageView.ScaleType.FIT_XY);
		rightLine.setBackgroundColor(bgColor);
		DrawableUtils.setViewBackground(
				rightLine, 
				DrawableUtils.loadScaledDrawable(
						getActivity(), 
						DrawableIds.decorationLine, 
						DrawableUtils.withColorComponent(
								bgColor, 
								0, 
								-1728053248), 
						1, 
						2, false));
		
		// Main banner label
		String greetingText;
		// The char array form is the one KioskTextConfigFragment's save bundle uses; an empty
		// array, as saving an empty body gives, counts as missing and falls through to the String
		// check.
		char[] greetingChars;
		// A char array or a String under this key is read, the latter as this class's result
		// bundles store it with putString. A missing or empty value shows the default greeting.
		if(getArguments() != null && getArguments().getCharArray("GREETING_BODY") != null
				&& (greetingChars = getArguments().getCharArray("GREETING_BODY")) != null && greetingChars.length>0)
			greetingText = new String(greetingChars);
		else if(getArguments() != null && getArguments().getString("GREETING_BODY") != null
				&& getArguments().getString("GREETING_BODY").length()>0)
			greetingText = getArguments().getString("GREETING_BODY");
		else
			greetingText = ResourceHelper.getSafeString(getActivity(), StringIds.defaultGreeting);
		
		int margins = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
		RelativeLayout.LayoutParams greetingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		greetingParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		greetingParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// The text stays left of the decoration line, so its width is bounded by the space between
		// the left edge and that line.
		greetingParams.addRule(RelativeLayout.LEFT_OF, ViewIds.decorationLine);
		greetingParams.leftMargin = margins;
		greetingParams.rightMargin = margins;
		
		TextView titleText = new TextView(getActivity());
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		// The greetingBody id is how onDetectionResult and buildResultBundle read the shown
		// greeting back into the result bundle.
		titleText.setId(ViewIds.greetingBody);
		titleText.setLayoutParams(greetingParams);
		titleText.setText(greetingText);
		titleText.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primary));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		titleText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			
		int padLeftRight = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getDensity());
		int padTopBottom = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		
		// Button below banner label
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		TextView greetingBtn = new TextView(getActivity());
		greetingBtn.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primary));
		// onClick routes taps with this id to the result path with no barcode.
		greetingBtn.setId(ViewIds.greetingButton);
		greetingBtn.setLayoutParams(params2);
		greetingBtn.setOnClickListener(this);
		greetingBtn.setPadding(padLeftRight, padTopBottom, padLeftRight, padTopBottom);
		greetingBtn.setText(ResourceHelper.getSafeString(getActivity(), StringIds.greetingButton));
		greetingBtn.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryText));
		greetingBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		greetingBtn.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		DrawableUtils.setPaddingDp(greetingBtn, 15, AppSettings.getInstance().getDensity());

		// A new params object is made here; midLayout keeps the one assigned to it earlier.
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, ViewIds.greetingBody);
		// Aligning both edges to the greeting text gives the wrapper its width, and
		// CENTER_HORIZONTAL on the button centers it under the text.
		params.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.greetingBody);
		params.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.greetingBody);
		
		RelativeLayout greetingBtnLayout = new RelativeLayout(getActivity());
		greetingBtnLayout.setLayoutParams(params);
		greetingBtnLayout.addView(greetingBtn);
		
		//Bottom page icon
		int dimensionIcon = DrawableUtils.scaleDimension(40, AppSettings.getInstance().getDensity());
		// margins is reused with a smaller 5-unit value for the icon.
		margins = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dimensionIcon, dimensionIcon);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		iconParams.leftMargin = margins;
		iconParams.bottomMargin = margins;
		
		ImageView scanIcon = new ImageView(getActivity());
		// The footerIcon id anchors the footer label's RIGHT_OF rule and its top and bottom
		// alignment.
		scanIcon.setId(ViewIds.footerIcon);
		scanIcon.setLayoutParams(iconParams);
		scanIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		DrawableUtils.setViewBackground(scanIcon, 
				DrawableUtils.loadScaledDrawable(getActivity(), 
												DrawableIds.footerIcon, 
												DrawableUtils.getColorSafe(getActivity(), ColorRes.primary), 
												1, 
												0, true));
		
		// Bottom page label
		RelativeLayout.LayoutParams titleLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLabelParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.footerIcon);
		titleLabelParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.footerIcon);
		titleLabelParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.footerIcon);
		
		TextView titleLabel = new TextView(getActivity());
		// Centers the label between the icon's top and bottom edges.
		titleLabel.setGravity(Gravity.CENTER_VERTICAL);
		titleLabel.setLayoutParams(titleLabelParams);
		// A null title shows an empty label.
		titleLabel.setText(AppSettings.getInstance().getTitle() != null ? AppSettings.getInstance().getTitle() : "");
		titleLabel.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primary));
		titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleLabel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		
		
		RelativeLayout returnLayout = ViewFactory.createLayout(getActivity(), bgColor, 0, View.NO_ID, "");
		
		// Children are drawn in the order added, so a later view covers an earlier one where they
		// overlap.
		returnLayout.addView(topRow);
		returnLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.topDivider, ViewIds.topBar));
		returnLayout.addView(midLayout);
		returnLayout.addView(rightLine);
		returnLayout.addView(titleText);
		returnLayout.addView(greetingBtnLayout);
		returnLayout.addView(scanIcon);
		returnLayout.addView(titleLabel);
		
		return returnLayout;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v == null)
			return;
		
		// Any of these four ids counts as a back tap.
		if(v.getId() == ViewIds.backButton || v.getId() == ViewIds.backIcon || v.getId() == ViewIds.backLabel || v.getId() == ViewIds.relLabeledButton){
			if(!DeviceHelper.isLockTaskMode(getActivity()))
			{
				if(host != null)
				{
					host.navigateToModule("KioskScanScreenFG", 3);
				}
			}
		}else if(v.getId() == ViewIds.greetingButton){
			// An empty candidate means the bundle has no BarcodeCandidate key, only the greeting
			// and the first-start flag.
			Bundle bundle = buildResultBundle("");
	
			if(host != null)
				host.onDismissFragment("KioskScanScreenFG");
			if(host != null)
				host.addModule(6, bundle);
		}
	}
	
	/**
	 * Reads the greeting back from the greetingBody view (empty string when absent) and packs it
	 * with firstStart and, if not blank, the barcode candidate. Example: an empty candidate yields
	 * a bundle with two keys; "ABC" yields three.
	 */
	private Bundle buildResultBundle(String barcodeCandidate)
	{
		String greetingText = "";
		if(getActivity()!= null && getActivity().findViewById(ViewIds.greetingBody) != null)
		{
			TextView txtGreeting = (TextView)getActivity().findViewById(ViewIds.greetingBody);
			if(txtGreeting != null)
			{
				if(txtGreeting.getText()!= null)
					greetingText = txtGreeting.getText().toString();
			}
		}
		
		Bundle bundle = new Bundle();
		bundle.putString("GREETING_BODY", greetingText);
		bundle.putBoolean("bFirstStart", firstStart);
			
		if(barcodeCandidate != null && "".equals(barcodeCandidate.trim()) == false)
			bundle.putString("BarcodeCandidate", barcodeCandidate);
		
		return bundle;
	}
	
	/**
	 * Returns a dimension-sized square CustomSurfaceView centered under the upper frame piece.
	 */
	private SurfaceView createPreview(int dimension)
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimension, dimension);
		params.addRule(RelativeLayout.BELOW, ViewIds.scanFrameUpper);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		SurfaceView preview = new CustomSurfaceView(getActivity());
		preview.setId(ViewIds.cameraPreview);
		preview.setLayoutParams(params);
		
		return preview;
	}
	
	/**
	 * Builds one square frame image for type 0 to 3, setting its id, drawable and position rules.
	 * Any other type, such as -1 or 7, falls to the top piece and so reuses the scanFrameTop id.
	 */
	private ImageView createCornerView(int type, int dimension)
	{
		int resourceId = -1;
		int idCorner = -1;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimension, dimension);
		int margin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
		
		// Pieces are stacked top to bottom: top, upper, preview, lower, bottom
		switch(type)
		{
			case 1: // below the top piece
				resourceId = DrawableIds.scanFrameUpper;
				idCorner = ViewIds.scanFrameUpper;
				// Aligned with the top piece on both sides so it sits directly beneath it.
				params.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.scanFrameTop);
				params.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.scanFrameTop);
				params.addRule(RelativeLayout.BELOW, ViewIds.scanFrameTop);
				params.bottomMargin = margin;
				break;
				
			case 2: // below the preview
				resourceId = DrawableIds.scanFrameLower;
				idCorner = ViewIds.scanFrameLower;
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.BELOW, ViewIds.cameraPreview);
				params.topMargin = margin;
				params.rightMargin = margin;
				params.leftMargin = margin;
				break;
				
			case 3: // bottom
				resourceId = DrawableIds.scanFrameBottom;
				idCorner = ViewIds.scanFrameBottom;
				// The bottom piece lines up with the lower one rather than being centered on its
				// own.
				params.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.scanFrameLower);
				params.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.scanFrameLower);
				params.addRule(RelativeLayout.BELOW, ViewIds.scanFrameLower);
				params.topMargin = margin;
				break;
				
			case 0: // top
			// The top piece has no BELOW rule, so it sits at the top of sectionLayout.
			default:
				resourceId = DrawableIds.scanFrameTop;
				idCorner = ViewIds.scanFrameTop;
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				
				params.rightMargin = margin;
				params.leftMargin = margin;
				params.bottomMargin = margin;
				
				break;
		}
		
		ImageView view = new ImageView(getActivity());
		// Setting the id here is what lets the other pieces' BELOW and ALIGN rules find this view.
		view.setId(idCorner);
		view.setLayoutParams(params);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		
		DrawableUtils.setViewBackground(view, DrawableUtils.loadScaledDrawable(getActivity(), resourceId, 0, 1, 0, false));
		
		return view;
	}
}

/*
 * Builds a kiosk screen in code: a title under the top bar, a camera preview box sized from the
 * shorter screen side, and a sidebar to its right with a close button at the top and a
 * manual-entry button at the bottom. The arguments drive setup. A non-blank BarcodeCandidate opens
 * the input dialog at once, and GREETING_BODY is kept so it can be passed on when the screen is
 * left. Leaving, by back key or close button, hides the keyboard, dismisses this fragment and asks
 * the host for module 5. Scanning dialogs are switched off on every resume.
 */
package app.kiosk;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.camera.specs.CustomSurfaceView;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.ui.layout.ScanWidgets;
import app.ui.layout.ViewFactory;

/**
 * Acts as the click listener for the close button and both sidebar buttons.
 */
public class KioskAdvancedScreenFragment extends CameraScanFragment implements View.OnClickListener {

    /**
     * Stays null unless the arguments carry GREETING_BODY; it is read in onCreate and passed on
     * when the screen is left.
     */
    private String greetingBody = null;

    @Override
    public void onResume() {
        // canShowDialog is set to false after super.onResume, so it overrides whatever the
        // superclass sets during resume.
        super.onResume();

        // Scanning should stop once entered
        canShowDialog = false;
    }

    @Override
    public void onHardwareBackPressed() {
        DebugLog.getInstance().logDebug("KASFG", "onHardwareActionDetected --- START");

        addFragmentTrace("onBackPressed");

        // Notify host if present
        if (host != null) {

            // Without a host, nothing in this block runs, including hiding the keyboard.
            Bundle bundle = new Bundle();
            // The greeting goes into the bundle as a char array under GREETING_BODY only when it
            // is non-blank; otherwise module 5 gets an empty bundle.
            if (greetingBody != null && !"".equals(greetingBody.trim())) {
                bundle.putCharArray("GREETING_BODY", greetingBody.toCharArray());
            }

            // Hide keyboard
            hideKeyboard();

            // Called before addModule; its boolean result is not used here.
            host.onDismissFragment("KioskAdvancedScreenFG");

            // Runs after the keyboard is hidden and this fragment is dismissed.
            host.addModule(5, bundle);
        }
    }

    @Override
    protected void releaseResources() {
        // Delegates to the superclass unchanged.
        super.releaseResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BarcodeCandidate included and present?
        if (getArguments() != null && getArguments().getString("BarcodeCandidate") != null) {
            // Only non-blank candidate text opens the dialog, prefilled with that text. This
            // happens during onCreate, before onCreateView has built the layout.
            String text = getArguments().getString("BarcodeCandidate", "");
            if (text != null && !"".equals(text.trim())) {

                // GO direct to input dialog popup
                showInputDialog(text);

            }
        }

        // Greeting text from arguments
        if (getArguments() != null && getArguments().getString("GREETING_BODY") != null) {
            // Blank text is still stored here; it is filtered out only when passed on in
            // onHardwareBackPressed.
            greetingBody = getArguments().getString("GREETING_BODY", "");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Theme color
        int colorPrimary = DrawableUtils.getThemeColor(getActivity());
        // The 25 dp pad goes inside the two buttons; the 5 dp pad surrounds the tinted wrappers
        // and the camera box.
        int comfortablePad = DrawableUtils.scaleDimension(25, AppSettings.getInstance().getDensity());
        int compactPad = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        // TOP BAR
        RelativeLayout topBar = ViewFactory.createRowLayout(getActivity(), ViewIds.topBar, colorPrimary, AppSettings.getInstance().getBarHeight(), View.NO_ID);
        View done = ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.closeLabel), KioskAdvancedScreenFragment.this);
        topBar.addView(done);

        // Screen title
        RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered under the top bar; the camera area is placed below this title through the
        // screenTitle id.
        title.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        title.addRule(RelativeLayout.BELOW, ViewIds.topBar);

        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setId(ViewIds.screenTitle);
        textView.setLayoutParams(title);
        textView.setText(ResourceHelper.getSafeString(getActivity(), StringIds.kioskTitle));
        textView.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelColor));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // FIRST BUTTON
        RelativeLayout.LayoutParams input = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // This button carries the kioskCloseButton id and the close label, so onClick treats a tap
        // on it as back.
        TextView manualBtn = ScanWidgets.createTextView(getActivity(), colorPrimary, 0, ViewIds.kioskCloseButton, ResourceHelper.getSafeString(getActivity(), StringIds.closeLabel), KioskAdvancedScreenFragment.this, (Integer) 0, input);

        manualBtn.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelColor));
        // Seven ems wide, like the other sidebar button, so both share one width whatever their
        // labels.
        manualBtn.setEms(7);
        manualBtn.setGravity(Gravity.CENTER);
        manualBtn.setPadding(comfortablePad, comfortablePad, comfortablePad, comfortablePad);
        manualBtn.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // FIRST BUTTON - WRAPPER
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // The wrapper has no vertical rule, so it sits at the top of the sidebar.
        RelativeLayout cancel = new RelativeLayout(getActivity());
        cancel.setBackgroundColor(DrawableUtils.withColorComponent(colorPrimary, 4, 125));
        cancel.setLayoutParams(rl);
        cancel.setPadding(compactPad, compactPad, compactPad, compactPad);
        cancel.addView(manualBtn);

        // SECOND BUTTON
        RelativeLayout.LayoutParams alt = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This button carries the kioskManualButton id and the manual-entry label, so onClick
        // opens an empty input dialog for it.
        TextView cancelBtn = ScanWidgets.createTextView(getActivity(), colorPrimary, 0, ViewIds.kioskManualButton, ResourceHelper.getSafeString(getActivity(), StringIds.manualEntry), KioskAdvancedScreenFragment.this, (Integer) 0, alt);

        cancelBtn.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.panelColor));
        cancelBtn.setEms(7);
        cancelBtn.setGravity(Gravity.CENTER);
        cancelBtn.setPadding(comfortablePad, comfortablePad, comfortablePad, comfortablePad);
        cancelBtn.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Aligned to the parent bottom, so this wrapper sits at the foot of the sidebar, opposite
        // the close button.
        rl2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        RelativeLayout secondary = new RelativeLayout(getActivity());
        secondary.setBackgroundColor(DrawableUtils.withColorComponent(colorPrimary, 4, 125));
        secondary.setLayoutParams(rl2);
        secondary.setPadding(compactPad, compactPad, compactPad, compactPad);
        secondary.addView(cancelBtn);

        // CONTAINER (SIDEBAR) - BUTTONS
        RelativeLayout.LayoutParams rvp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These rules make the sidebar span the camera box from top to bottom and fill the width
        // to its right. They resolve only because the sidebar and the cameraContainer view are
        // siblings in frameLayout.
        rvp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rvp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.cameraContainer);
        rvp.addRule(RelativeLayout.RIGHT_OF, ViewIds.cameraContainer);
        rvp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.cameraContainer);

        RelativeLayout sidebar = new RelativeLayout(getActivity());
        sidebar.setLayoutParams(rvp);
        sidebar.addView(cancel);
        sidebar.addView(secondary);

        // CONTAINER (CENTER) - CAMERA
        DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(getActivity());

        int w = 0;
        int h = 0;

        // Preview sized from the shorter screen side
        if (metrics.widthPixels > 0 && metrics.heightPixels > 0) {
            // Example: on 1920×1200, w = 1200 and h = 1200 × 3 / 5 = 720 with integer division; in
            // portrait 1080×1920, w = 1080 and h = 648.
            w = (metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels);
            h = (metrics.widthPixels < metrics.heightPixels ? (metrics.widthPixels * 3) / 5 : (metrics.heightPixels * 3) / 5);
        }

        // If the metrics are unusable, the width falls back to 200 px and the height stays 0.
        RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(w > 0 ? w : 200, h > 0 ? h : 0);
        cp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        CustomSurfaceView surfaceView = new CustomSurfaceView(getActivity());
        surfaceView.setId(ViewIds.cameraPreview);
        surfaceView.setLayoutParams(cp);

        // Center container
        int pad = DrawableUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
        RelativeLayout.LayoutParams ap = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The camera box is centered vertically with 20 dp side margins, and its width wraps the
        // preview inside it.
        ap.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ap.rightMargin = pad;
        ap.leftMargin = pad;

        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        relativeLayout.setBackgroundColor(DrawableUtils.withColorComponent(colorPrimary, 4, 125));
        // This id is the anchor for the sidebar's alignment rules.
        relativeLayout.setId(ViewIds.cameraContainer);
        relativeLayout.setLayoutParams(ap);
        relativeLayout.setPadding(compactPad, compactPad, compactPad, compactPad);
        relativeLayout.addView(surfaceView);

        // CONTAINER
        RelativeLayout.LayoutParams afp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the camera area and sidebar below the title.
        afp.addRule(RelativeLayout.BELOW, ViewIds.screenTitle);

        RelativeLayout frameLayout = new RelativeLayout(getActivity());
        frameLayout.setLayoutParams(afp);
        frameLayout.addView(relativeLayout);
        frameLayout.addView(sidebar);

        // Root layout
        RelativeLayout linearLayout = ViewFactory.createLayout(getActivity(), colorPrimary, 0, View.NO_ID, "");

        // Add subviews
        linearLayout.addView(topBar);
        // The title and frameLayout are added to the same root as the top bar, because their BELOW
        // rules resolve only against siblings.
        linearLayout.addView(textView);
        linearLayout.addView(frameLayout);
        return linearLayout;
    }

    @Override
    public void onClick(View v) {

        // validate
        if (v == null) return;

        // All close-type ids, including kioskCloseButton, lead to onHardwareBackPressed; ids not
        // matched by either branch are ignored.
        if (v.getId() == ViewIds.doneButton || v.getId() == ViewIds.closeButton || v.getId() == ViewIds.kioskCloseButton || v.getId() == ViewIds.backButton || v.getId() == ViewIds.relLabeledButton) {

            // CLOSE
            onHardwareBackPressed();

        } else if (v.getId() == ViewIds.kioskManualButton) {

            // Manual entry popup
            showInputDialog("");

        }

    }

}

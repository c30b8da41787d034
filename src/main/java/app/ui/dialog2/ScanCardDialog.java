/*
 * Shows a full-screen scan card. It has a top bar with a back button and title, and a three-column
 * grid whose adapter later receives a generated QR bitmap. Below come a divider, a bold text line
 * at the bottom for the scan data and, when AppSettings enables it, a button to open the scanner.
 * The constructor normalizes the code and builds the views at once; show() then fills the text and
 * starts the QR load, whose bitmap is pushed into the grid adapter.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.ColorRes;
import app.StyleIds;
import app.StringIds;
import app.ViewIds;
import app.main.client.core.loader.QrCodeLoader;
import app.main.client.core.loader.params.QrCodeParams;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.ui.pages.ScanResultAdapter;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.document.fetch.ResultCallback;

public class ScanCardDialog extends BaseDialog {
    private HelpDialogListener listener;
    private String code;
    private String scanData;
    /**
     * Shorter screen side in pixels, set in buildUi before createGrid reads it; a value of 0
     * selects the fallback cell size.
     */
    private int gridSize;

    /**
     * Private, so callers go through the public constructor, which supplies the dialog theme. A
     * null or blank code becomes "000000" and any other code is trimmed, so "  A1 " becomes "A1".
     */
    private ScanCardDialog(Context context, int theme, String code, String scanData, int actionBarHeight) {
        super(context, theme);

        // Code is used for QR code image generation.
        this.code = code == null || "".equals(code.trim()) ? "000000" : code.trim();
        // Scan data is shown in the text view at the bottom.
        this.scanData = scanData;

        // The cast throws ClassCastException for a context that does not implement
        // HelpDialogListener. buildUi runs last so the content is set before show() is called.
        listener = (HelpDialogListener) context;
        buildUi(actionBarHeight);
    }

    public ScanCardDialog(Context context, String code, String scanData, int actionBarHeight) {
        this(context, StyleIds.scanCardTheme, code, scanData, actionBarHeight);
    }

    private GridView createGrid() {
        // Grid layout params.
        RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // BELOW needs the view with the top bar id in the same container; buildUi adds the top bar
        // first.
        image_params.addRule(RelativeLayout.BELOW, ViewIds.scanCardTopBar);
        image_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // Scan card image size.
        int size;
        // Three columns of gridSize / 3 span the shorter side, so 1080 gives cells of 360 px. The
        // scaled 133 applies only when gridSize is 0.
        if (gridSize != 0) {
            size = gridSize / 3;
        } else {
            // Fallback size when the screen size is unknown.
            size = DrawableUtils.scaleDimension(133, AppSettings.getInstance().getDensity());
        }

        GridView grid = new GridView(getContext());
        grid.setId(ViewIds.scanCardGrid);
        grid.setNumColumns(3);
        grid.setLayoutParams(image_params);
        // The adapter starts without a bitmap; populate supplies one once the QR loader succeeds.
        grid.setAdapter(new ScanResultAdapter(getContext(), size));
        return grid;
    }

    private RelativeLayout createTopBar(int actionBarHeight) {
        TextView title = ViewFactory.createCenteredTextView(getContext(), ViewIds.scanCardTitle, DrawableUtils.getThemeColor(getContext()), ResourceHelper.getSafeString(getContext(), StringIds.scanCardTitle), DrawableUtils.getColorSafe(getContext(), ColorRes.background));
        title.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.scanCardTitleDescription));

        // SCAN CARD LAYOUT
        RelativeLayout bar = ViewFactory.createRowLayout(getContext(), ViewIds.scanCardTopBar, DrawableUtils.getColorSafe(getContext(), ColorRes.background), actionBarHeight, View.NO_ID);
        bar.addView(ViewFactory.createAccessibleButton(getContext(), ResourceHelper.getSafeString(getContext(), StringIds.back), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports code 9999 with the back tag to the host, then dismisses.
                if (listener != null)
                    listener.onDialogNavSupportSelected(9999, "|backFromScanCard");
                ScanCardDialog.this.dismiss();
            }
        }));
        bar.addView(title);
        return bar;
    }

    private TextView createScannerButton() {
        int margin = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        int padding = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        RelativeLayout.LayoutParams scannerButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored ABOVE the bottom text view, which buildUi adds to the container before this
        // button.
        scannerButtonParams.addRule(RelativeLayout.ABOVE, ViewIds.scanCardText);
        scannerButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        scannerButtonParams.topMargin = margin;
        scannerButtonParams.bottomMargin = margin;
        scannerButtonParams.rightMargin = margin;
        scannerButtonParams.leftMargin = margin;

        TextView scannerButton = new TextView(getContext());
        scannerButton.setBackgroundColor(DrawableUtils.getThemeColor(getContext()));
        scannerButton.setLayoutParams(scannerButtonParams);
        scannerButton.setPadding(padding, 0, padding, 0);
        scannerButton.setText(ResourceHelper.getSafeString(getContext(), StringIds.openScanner));
        scannerButton.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));
        scannerButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        scannerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Sends the open-scanner tag and then code 303, in that order. Unlike the back
                    // button, this leaves the dialog open.
                    listener.onDialogNavSupportSelected(9999, "|openScanner");
                    listener.onDialogTriggeredUpdate(303);
                }
            }
        });
        return scannerButton;
    }

    /**
     * requestWindowFeature must run before the setContentView at the end, because Dialog rejects
     * feature requests once content exists.
     */
    private void buildUi(int actionBarHeight) {
        // Without title container.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // Transparent window background.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        DisplayMetrics dm = DeviceHelper.getDisplayMetrics(getContext());
        // Takes the shorter side, so a 1080 x 1920 screen gives 1080 in either orientation.
        gridSize = dm.heightPixels > dm.widthPixels ? dm.widthPixels : dm.heightPixels;

        RelativeLayout.LayoutParams scanCardTextViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scanCardTextViewParams.topMargin = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        scanCardTextViewParams.bottomMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        // Pinned to the container bottom; the text stays empty until populate fills it.
        scanCardTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        scanCardTextViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView scanCardTextView = new TextView(getContext());
        scanCardTextView.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));
        scanCardTextView.setId(ViewIds.scanCardText);
        scanCardTextView.setLayoutParams(scanCardTextViewParams);
        scanCardTextView.setTextColor(DrawableUtils.getThemeColor(getContext()));
        scanCardTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        scanCardTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        scanCardTextView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // Top level container.
        RelativeLayout container = new RelativeLayout(getContext());
        container.setId(ViewIds.scanCardContainer);
        container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));

        // Later children draw over earlier ones. Because the grid is MATCH_PARENT tall, the text
        // and button added after it stay visible on top.
        container.addView(createTopBar(actionBarHeight));
        container.addView(createGrid());

        int dividerSize = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        container.addView(ViewFactory.createSectionLayout(getContext(), ViewIds.scanCardDivider, ViewIds.scanCardTopBar, 0xAA000000, dividerSize, ViewGroup.LayoutParams.MATCH_PARENT, null, false));

        container.addView(scanCardTextView);

        // Optional scanner button.
        if (AppSettings.getInstance().isScannerEnabled())
            container.addView(createScannerButton());

        // Animation
        container.startAnimation(DrawableUtils.createSlideFromLeft(getContext(), dm, new int[]{500, 0, DrawableUtils.getColorSafe(getContext(), ColorRes.overlay)}));

        // Content is set in the constructor, so findViewById in populate finds these views.
        setContentView(container);
    }

    /**
     * Runs on every show(), so showing the dialog again refreshes the text and starts a fresh QR
     * load.
     */
    private void populate() {
        DebugLog.getInstance().logDebug("ScanCardDialog", "populate --- scan card data:" + (scanData == null ? "" : scanData));

        if (findViewById(ViewIds.scanCardText) != null) {
            TextView scanCardTextView = findViewById(ViewIds.scanCardText);
            // Null or blank scan data shows "000000". Other values are shown untrimmed, unlike
            // code, which was trimmed in the constructor.
            scanCardTextView.setText(scanData != null && !"".equals(scanData.trim()) ? scanData : "000000");
        }

        // Draw scan card from QR code generator.
        int size = DrawableUtils.scaleDimension(133, AppSettings.getInstance().getDensity());
        // Passes the localized label, the fixed key string and the normalized code. The size of
        // 133 scaled units does not depend on the grid cell size from createGrid.
        QrCodeParams params = new QrCodeParams(ResourceHelper.getSafeString(getContext(), StringIds.scanCardQrLabel), "NOTE_KEY", code);
        params.setSize(size);
        params.setDensity(AppSettings.getInstance().getDensity());
        // The callback looks the grid up again rather than holding a reference, and on a null
        // bitmap it returns early, leaving the adapter untouched.
        new QrCodeLoader(new ResultCallback<Bitmap>() {
            @Override
            public void onSuccess(final Bitmap qrBitmap) {
                DebugLog.getInstance().logDebug("ScanCardDialog", "onPostExecute --- START");

                if (qrBitmap == null) {
                    return;
                }

                DebugLog.getInstance().logDebug("ScanCardDialog", "onPostExecute --- scan card bitmap is not null");
                DebugLog.getInstance().logDebug("ScanCardDialog", "onPostExecute --- scan card image view QRCode exists");

                // The type checks guard the casts; if the grid or its ScanResultAdapter is absent,
                // the bitmap is dropped.
                if (ScanCardDialog.this.findViewById(ViewIds.scanCardGrid) != null && ScanCardDialog.this.findViewById(ViewIds.scanCardGrid) instanceof GridView) {
                    GridView grid = (GridView) ScanCardDialog.this.findViewById(ViewIds.scanCardGrid);
                    if (grid.getAdapter() != null && grid.getAdapter() instanceof ScanResultAdapter) {
                        ScanResultAdapter adapter = (ScanResultAdapter) grid.getAdapter();
                        adapter.setBitmap(qrBitmap);
                        // notifyDataSetChanged makes the grid rebind its cells so the new bitmap
                        // is drawn.
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        }).execute(params);
    }

    @Override
    public void show() {
        // super.show() runs first so the window is up before populate sets the text and starts the
        // load.
        super.show();
        populate();
    }
}

/*
 * Shows the first page of a PDF document as a bitmap in a full-screen dialog. The constructor
 * opens the document's URI through the content resolver, renders page 0 into a bitmap, and only
 * then calls buildLayout, which reads that bitmap. The layout stacks a header row, a divider and
 * the image view in one RelativeLayout, tied together by view ids. The header's close button
 * dismisses the dialog.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.StyleIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.document.model.DocumentRef;
import app.ui.layout.ViewFactory;

public class ImageDialog extends BaseDialog {
    /**
     * Set only by a successful render in the constructor; it stays null on any failure, and
     * setImageBitmap(null) then shows nothing.
     */
    private Bitmap image = null;
    private final DocumentRef content;

    /**
     * Rendering has to finish before buildLayout runs, because buildLayout reads the image field
     * once and does not refresh it later.
     */
    public ImageDialog(Context context, DocumentRef content) {
        super(context, StyleIds.imageDialogTheme);
        this.content = content;
        // The document's first page, rendered at its own size; a document that cannot be read leaves
        // the image null.
        try (ParcelFileDescriptor input = context.getContentResolver().openFileDescriptor(content.getUri(), "r");
             PdfRenderer renderer = new PdfRenderer(input);
             PdfRenderer.Page page = renderer.openPage(0)) {
            // PdfRenderer gives page sizes in points, so the bitmap has one pixel per point. For
            // example, a 612 x 792 page gives a 612 x 792 ARGB_8888 bitmap of 612*792*4 =
            // 1,938,816 bytes.
            image = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
            // With a null clip and a null transform, the whole page is scaled to fill the bitmap.
            page.render(image, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } catch (Exception e) {
            // Any failure (the URI cannot be opened, the content is not a PDF, or there is no page
            // 0) is only printed. The try-with-resources statement has already closed whatever it
            // opened, in reverse order.
            e.printStackTrace();
        }
        buildLayout();
    }

    private void buildLayout() {
        // The headerRow id is the anchor for the divider added in buildLayout.
        final RelativeLayout header = ViewFactory.createRowLayout(getContext(), ViewIds.headerRow, DrawableUtils.getColorSafe(getContext(), ColorRes.dialogBackground), 0, View.NO_ID);
        // The title text starts empty; nothing in this class sets it later.
        View titleText = ViewFactory.createCenteredTextView(getContext(), ViewIds.imageTitle, DrawableUtils.getThemeColor(getContext()), "", DrawableUtils.getColorSafe(getContext(), ColorRes.dialogBackground));
        header.addView(titleText);
        View closeContainer = ViewFactory.createAccessibleButton(getContext(), ResourceHelper.getSafeString(getContext(), StringIds.imageClose), new View.OnClickListener() {
            public void onClick(View v) {
                closeDialog();
            }
        });
        header.addView(closeContainer);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // This id must match the divider created below with ViewIds.imageDivider, or the image
        // would be laid out from the top of the wrapper.
        imageParams.addRule(RelativeLayout.BELOW, ViewIds.imageDivider);
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(imageParams);
        // The rendered first page, or an empty view when the document could not be read.
        imageView.setImageBitmap(image);
        // Layout
        RelativeLayout wrapper = new RelativeLayout(getContext());
        wrapper.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.dialogBackground));
        wrapper.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        wrapper.addView(header);
        // A value of 1 scaled by the app-wide scale factor, passed to the divider section.
        int imagePadding = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getScaleFactor());
        // The divider takes the imageDivider id and is placed relative to headerRow, which keeps
        // the header, divider and image in that vertical order.
        wrapper.addView(ViewFactory.createSectionLayout(getContext(), ViewIds.imageDivider, ViewIds.headerRow, DrawableUtils.getColorSafe(getContext(), ColorRes.headerDivider), imagePadding, RelativeLayout.LayoutParams.MATCH_PARENT, null, false));
        wrapper.addView(imageView);
        Animation a = DrawableUtils.createSlideFromRight(this.getContext(), null, new int[]{500, 125, DrawableUtils.getColorSafe(getContext(), ColorRes.transitionColor)});
        wrapper.setAnimation(a);
        setContentView(wrapper);
    }

    /**
     * The only close path in this class is a plain dismiss, with no extra cleanup.
     */
    private void closeDialog() {
        this.dismiss();
    }
}

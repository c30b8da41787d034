/*
 * Builds the views for a compose-style screen in code: rows for recipients, read request, label,
 * attachments and a multiline input, plus an icon action bar, search field and assorted buttons
 * and labels. The views carry no XML; each row is a RelativeLayout placed under an earlier view
 * with a BELOW rule on its id, so the recipient row sits under the caller's reference view, the
 * read request row under the recipient row and the label row under the read request row.
 * createContainer supplies the row boxes and createRuleParams the side-by-side placement of the
 * action bar icons. Every size passes through DrawableUtils.scaleDimension with the shared
 * AppSettings scale, so all margins and paddings follow one global scale setting.
 */
package app.ui.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;

public class LayoutFactory {

    /**
     * Returns a tappable row under refId holding an "Attachments:" title and, below it, a bold
     * selection text that shows a hint until filled. The click listener goes on the whole row, not
     * on either text view. The selection text is placed BELOW the attachmentLabel id, and that
     * label is created later in this method, but the rule resolves when the layout is measured, so
     * the order of creation doesn't matter as long as both end up in the same parent.
     */
    public static RelativeLayout createAttachmentRow(Context ctx, int mode, int refId,
             int textColor, View.OnClickListener clickListener) {
        RelativeLayout.LayoutParams selectionParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        selectionParams.addRule(RelativeLayout.BELOW, ViewIds.attachmentLabel);
        // A top margin of 15, scaled, keeps the selection text apart from the title above it.
        selectionParams.topMargin = DrawableUtils.scaleDimension(
                15,
                AppSettings.getInstance().getScale()
        );
        TextView attachments = new TextView(ctx);
        attachments.setContentDescription(ResourceHelper.getSafeString(ctx, StringIds.attachments));
        attachments.setGravity(Gravity.CENTER_VERTICAL);
        // Callers find the selection text by this fixed id, so only one attachment row should
        // exist per parent; a second one would share the id.
        attachments.setId(ViewIds.attachmentSelection);
        // The tag is the numeric mode only when it equals 1, otherwise a fixed marker string
        attachments.setTag(mode != 1 ?
                "tvAttachmentSelection" : mode);
        attachments.setHint(ResourceHelper.getSafeString(ctx, StringIds.attachmentHint));
        attachments.setTextColor(textColor);
        attachments.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        attachments.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        attachments.setLayoutParams(selectionParams);

        // The row gets the attachmentRow id, is placed below refId (or gets no vertical rule when
        // refId is -1), has a fixed gray background and wraps its content's height, because both
        // flags are false.
        RelativeLayout attachmentsRow = createContainer(
                ctx,
                ViewIds.attachmentRow,
                refId,
                Color.rgb(237, 237, 237),
                false,
                false
        );
        attachmentsRow.setOnClickListener(clickListener);

        // The title takes the NO_ID reference, so it carries no BELOW rule and sits at the top of
        // the row.
        TextView attachmentsText = ViewFactory.createTextViewWithParams(
                ctx,
                DrawableUtils.getColorSafe(ctx, ColorRes.textPrimary),
                ViewIds.attachmentLabel,
                ResourceHelper.getSafeString(ctx, StringIds.attachments) + ":",
                null,
                null,
                ViewFactory.createMarginLayoutParams(
                        View.NO_ID,
                        false,
                        false,
                        null
                )
        );

        // The title goes in before the selection text, but placement comes from the BELOW rule,
        // not from this order.
        attachmentsRow.addView(attachmentsText);
        attachmentsRow.addView(attachments);

        return attachmentsRow;
    }

    /**
     * Creates an 18sp text field with a solid background color, using the hint as both hint and
     * accessibility description. useMATCH_PARENT chooses the height only: true fills the parent's
     * height, false wraps the content. The width always matches the parent. A refId of -1, which
     * equals View.NO_ID, leaves out the BELOW rule.
     */
    public static EditText createEditText(Context ctx, int bg, int id, int refId, String hint,
                                   boolean useMATCH_PARENT, boolean useBold) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                useMATCH_PARENT ?
                        ViewGroup.LayoutParams.MATCH_PARENT :
                        ViewGroup.LayoutParams.WRAP_CONTENT
        );

        if (refId != -1) {
            params.addRule(RelativeLayout.BELOW, refId);
        }

        EditText editText = new EditText(ctx);
        editText.setBackgroundColor(bg);
        editText.setContentDescription(hint);
        editText.setHint(hint);
        editText.setId(id);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

        if (useBold) {
            editText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

        editText.setLayoutParams(params);

        return editText;
    }

    /**
     * Creates one action bar icon. iconType selects the description and background drawable, and
     * it is also stored as the view's tag so a shared click listener can tell the icons apart.
     * Types 0 to 4 are handled. Any other value still gets the id, tag, layout params and
     * listener, but no description or background.
     */
    public static ImageView createIconButton(Context ctx, int iconType, int id, RelativeLayout.LayoutParams params,
                                      boolean useSelectionMode, View.OnClickListener clickListener) {
        ImageView imageView = new ImageView(ctx);
        imageView.setId(id);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setTag(iconType);

        // The theme color is read once and passed to each drawable load as its tile color.
        int tileColor = DrawableUtils.getThemeColor(ctx);

        // Each icon type gets its own description and tinted background drawable
        switch (iconType) {
            case 0:
                imageView.setContentDescription(ResourceHelper.getSafeString(ctx, StringIds.imageButtonDescription));
                DrawableUtils.setViewBackground(
                        imageView,
                        DrawableUtils.loadScaledDrawable(
                                ctx,
                                DrawableIds.imageButtonIcon,
                                tileColor,
                                1,
                                0,
                                true
                        )
                );
                break;
            case 1:
                imageView.setContentDescription(ResourceHelper.getSafeString(ctx, StringIds.snapButtonDescription));
                DrawableUtils.setViewBackground(
                        imageView,
                        DrawableUtils.loadScaledDrawable(
                                ctx,
                                DrawableIds.snapButtonIcon,
                                tileColor,
                                1,
                                0,
                                true
                        )
                );
                break;
            case 2:
                imageView.setContentDescription(ResourceHelper.getSafeString(ctx, StringIds.centerButtonDescription));
                // Type 2 is the only case that depends on the mode. Without selection mode it gets
                // a 1-pixel horizontal padding and no background drawable. With it, it gets a
                // tinted drawable like the other types.
                if (!useSelectionMode) {
                    imageView.setPadding(1, 0, 1, 0);
                } else {
                    DrawableUtils.setViewBackground(
                            imageView,
                            DrawableUtils.loadScaledDrawable(
                                    ctx,
                                    DrawableIds.centerButtonIcon,
                                    tileColor,
                                    1,
                                    0,
                                    true
                            )
                    );
                }
                break;
            case 3:
                imageView.setContentDescription(ResourceHelper.getSafeString(ctx, StringIds.colorButtonDescription));
                DrawableUtils.setViewBackground(
                        imageView,
                        DrawableUtils.loadScaledDrawable(
                                ctx,
                                DrawableIds.colorButtonIcon,
                                tileColor,
                                1,
                                0,
                                true
                        )
                );
                break;
            case 4:
                imageView.setContentDescription(ResourceHelper.getSafeString(ctx, StringIds.multipleButtonDescription));
                DrawableUtils.setViewBackground(
                        imageView,
                        DrawableUtils.loadScaledDrawable(
                                ctx,
                                DrawableIds.multipleButtonIcon,
                                tileColor,
                                1,
                                0,
                                true
                        )
                );
                break;
        }

        imageView.setLayoutParams(params);
        imageView.setOnClickListener(clickListener);

        return imageView;
    }

    /**
     * Builds a row of five icon buttons that share one click listener, which can tell them apart
     * through each icon's tag. The center button is centered horizontally, and the others are
     * chained off it by id: snap LEFT_OF center, image LEFT_OF snap, color RIGHT_OF center,
     * multiple RIGHT_OF color. Read left to right, that gives image, snap, center, color,
     * multiple. The center button has to keep its id, because two of the chains start from it.
     */
    public static View createActionBar(Context ctx, View.OnClickListener clickListener) {
        // Selection mode is on for a user type 2 session or when the global settings are compact.
        // It decides both whether the center button gets side margins and whether it gets its
        // background drawable.
        boolean useSelectionMode = ResourceHelper.SessionPrefs.isUserType2(ctx) ||
                (AppSettings.getInstance().isCompact());

        RelativeLayout actionBarLayout = ViewFactory.createRowLayout(
                ctx,
                ViewIds.actionBar,
                DrawableUtils.getColorSafe(ctx, ColorRes.surface),
                0,
                ViewIds.actionBarAnchor
        );

        // View.NO_ID is -1, so createRuleParams takes its CENTER_HORIZONTAL branch here. The
        // isLeft flag is then ignored.
        RelativeLayout.LayoutParams centerButtonParams = createRuleParams(
                View.NO_ID,
                false,
                useSelectionMode
        );

        actionBarLayout.addView(
                createIconButton(
                        ctx,
                        2,
                        ViewIds.centerActionButton,
                        centerButtonParams,
                        useSelectionMode,
                        clickListener
                )
        );

        // Placed LEFT_OF the center button, with 10-unit scaled margins on both sides.
        RelativeLayout.LayoutParams snapButtonParams = createRuleParams(
                ViewIds.centerActionButton,
                true,
                true
        );

        actionBarLayout.addView(
                createIconButton(
                        ctx,
                        1,
                        ViewIds.snapActionButton,
                        snapButtonParams,
                        true,
                        clickListener
                )
        );

        RelativeLayout.LayoutParams imageButtonParams = createRuleParams(
                ViewIds.snapActionButton,
                true,
                true
        );

        actionBarLayout.addView(
                createIconButton(
                        ctx,
                        0,
                        ViewIds.imageActionButton,
                        imageButtonParams,
                        true,
                        clickListener
                )
        );

        // isLeft is false, so this picks RIGHT_OF and the color button goes on the center button's
        // right.
        RelativeLayout.LayoutParams colorButtonParams = createRuleParams(
                ViewIds.centerActionButton,
                false,
                true
        );

        actionBarLayout.addView(
                createIconButton(
                        ctx,
                        3,
                        ViewIds.colorActionButton,
                        colorButtonParams,
                        true,
                        clickListener
                )
        );

        RelativeLayout.LayoutParams multipleButtonParams = createRuleParams(
                ViewIds.colorActionButton,
                false,
                true
        );

        actionBarLayout.addView(
                createIconButton(
                        ctx,
                        4,
                        ViewIds.multipleActionButton,
                        multipleButtonParams,
                        true,
                        clickListener
                )
        );

        return actionBarLayout;
    }

    /**
     * Returns a square icon button of 36 scaled units, centered vertically at the parent's right
     * edge with a 5-unit right margin. The 12-unit padding on every side shrinks the drawn icon
     * inside that fixed square, so touch area and icon size can be tuned separately. The arguments
     * after ctx are passed to ViewFactory.createIconView unchanged, together with the validate
     * description.
     */
    public static ImageView createRightIcon(Context ctx, int resourceId,
                                     int generatedIndex, int drawableId, View.OnClickListener clickListener) {
        RelativeLayout.LayoutParams validateButtonParams = new RelativeLayout.LayoutParams(
                DrawableUtils.scaleDimension(36, AppSettings.getInstance().getScale()),
                DrawableUtils.scaleDimension(36, AppSettings.getInstance().getScale())
        );
        validateButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        validateButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        validateButtonParams.rightMargin = DrawableUtils.scaleDimension(
                5,
                AppSettings.getInstance().getScale()
        );

        ImageView validateButton = ViewFactory.createIconView(
                ctx,
                resourceId,
                generatedIndex,
                drawableId,
                ResourceHelper.getSafeString(ctx, StringIds.validateButtonDescription),
                validateButtonParams,
                null
        );
        int scaledDim = DrawableUtils.scaleDimension(12, AppSettings.getInstance().getScale());

        validateButton.setPadding(
                scaledDim,
                scaledDim,
                scaledDim,
                scaledDim
        );
        validateButton.setOnClickListener(clickListener);

        return validateButton;
    }

    /**
     * Builds the read request row under the recipient row. It has a label on the left and a
     * checkbox held to the right by ALIGN_PARENT_RIGHT. The click listener goes to the label
     * through ViewFactory.createLabel, not to the row.
     */
    public static RelativeLayout createReadRequestRow(Context ctx, View.OnClickListener clickListener) {
        RelativeLayout.LayoutParams readBtnLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        readBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The bottom margin lifts the checkbox 15 scaled units off the row's lower edge, and the
        // right margin keeps it 5 units from the edge.
        readBtnLayoutParams.rightMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
        readBtnLayoutParams.bottomMargin = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getScale());
        // The BELOW rule refers to the recipient row id. That row must be in the same parent, so
        // createRecipientRow belongs before this one in the stack.
        RelativeLayout readRequestRow = createContainer(
                ctx,
                ViewIds.readRequestRow,
                ViewIds.recipientRow,
                Color.rgb(237, 237, 237),
                false,
                false
        );

        TextView readText = ViewFactory.createLabel(
                ctx,
                DrawableUtils.getColorSafe(ctx, ColorRes.textPrimary),
                ViewIds.readRequestLabel,
                View.NO_ID,
                ResourceHelper.getSafeString(ctx, StringIds.readRequest) + ":",
                false,
                clickListener,
                "ReadRequestTitle"
        );

        CheckBox checkBox = ViewFactory.createLabeledCheckBox(
                ctx,
                ViewIds.readRequestCheckBox,
                readBtnLayoutParams,
                ResourceHelper.getSafeString(ctx, StringIds.readRequest),
                true
        );
        readRequestRow.addView(readText);
        readRequestRow.addView(checkBox);

        return readRequestRow;
    }

    /**
     * Builds the recipient row: a "Recipients:" title, a bold selection text below it and an add
     * icon at the right. It mirrors createAttachmentRow. The click listener goes on the row, and
     * the add icon gets no listener of its own.
     */
    public static RelativeLayout createRecipientRow(Context ctx, int addBtnId,
                                             int refId, int txtId, View.OnClickListener clickListener) {
        RelativeLayout.LayoutParams addBtnParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        addBtnParams.rightMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
        addBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addBtnParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView addButton = new ImageView(ctx);
        addButton.setLayoutParams(addBtnParams);
        // The add icon's drawable is loaded with 0 in the slot where the action bar icons pass the
        // theme tile color, so this icon does not take the theme color.
        DrawableUtils.setViewBackground(
                addButton,
                (DrawableUtils.loadScaledDrawable(
                        ctx,
                        DrawableIds.addRecipientIcon,
                        0,
                        1,
                        1,
                        true
                ))
        );
        RelativeLayout.LayoutParams recipientsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        recipientsParams.addRule(RelativeLayout.BELOW, ViewIds.recipientLabel);
        recipientsParams.topMargin = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getScale());
        TextView recipients = new TextView(ctx);
        recipients.setContentDescription(ResourceHelper.getSafeString(ctx, StringIds.recipients));
        recipients.setGravity(Gravity.CENTER_VERTICAL);
        recipients.setId(ViewIds.recipientSelection);
        // The tag is the integer addBtnId only when it equals 1; any other value stores the fixed
        // string. For example, addBtnId 1 stores Integer 1, and 7 stores "tvRecipientSelection".
        recipients.setTag(addBtnId != 1 ? "tvRecipientSelection" : addBtnId);
        // txtId is used as the text color value, not as an id.
        recipients.setTextColor(txtId);
        recipients.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        recipients.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        recipients.setLayoutParams(recipientsParams);

        // The row takes the recipientRow id, which the read request row refers to in its BELOW
        // rule.
        RelativeLayout recipientsRow = createContainer(
                ctx,
                ViewIds.recipientRow,
                refId,
                Color.rgb(237, 237, 237),
                false,
                false
        );
        recipientsRow.setOnClickListener(clickListener);

        TextView recipientsText = ViewFactory.createTextViewWithParams(
                ctx,
                DrawableUtils.getColorSafe(ctx, ColorRes.textPrimary),
                ViewIds.recipientLabel,
                ResourceHelper.getSafeString(ctx, StringIds.recipients) + ":",
                null,
                null,
                ViewFactory.createMarginLayoutParams(
                        View.NO_ID,
                        false,
                        false,
                        null
                )
        );

        recipientsRow.addView(recipientsText);
        recipientsRow.addView(recipients);
        // The add icon is added last and has no id. Its placement comes only from the
        // ALIGN_PARENT_RIGHT and CENTER_VERTICAL rules.
        recipientsRow.addView(addButton);

        return recipientsRow;
    }

    /**
     * Builds wrap-content params for placing views side by side. A leftId of -1 centers the view
     * horizontally and ignores isLeft. Any other id puts the view LEFT_OF that id when isLeft is
     * true and RIGHT_OF it when false. When the leftMargin flag is set, the view gets 10 scaled
     * units on both the left and the right, not just the left.
     */
    public static RelativeLayout.LayoutParams createRuleParams(int leftId, boolean isLeft, boolean leftMargin) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        if (leftId == -1) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            params.addRule(isLeft ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF, leftId);
        }

        if (leftMargin) {
            params.leftMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());
            params.rightMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());
        }

        return params;
    }

    /**
     * Builds a bold, single-line, centered search field that shows a hint and reports edits to the
     * watcher. A desiredWidth of -1 makes the field match the parent's width. Any other value only
     * switches the width to WRAP_CONTENT and is not used as a size.
     */
    public static EditText createSearchField(Context ctx, int id, int refId,
                                      int desiredWidth, TextWatcher watcher) {
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
                desiredWidth != -1 ?
                        ViewGroup.LayoutParams.WRAP_CONTENT :
                        ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // With a reference view, the field sits to its left and is aligned to its top and bottom
        // edges, so it takes that view's height.
        if (refId != -1) {
            searchParams.addRule(RelativeLayout.LEFT_OF, refId);
            searchParams.addRule(RelativeLayout.ALIGN_TOP, refId);
            searchParams.addRule(RelativeLayout.ALIGN_BOTTOM, refId);
        }

        EditText searchField = new EditText(ctx);
        // The background drawable is removed first, and then a flat surface color is set.
        DrawableUtils.setViewBackground(searchField, null);
        searchField.setBackgroundColor(
                DrawableUtils.getColorSafe(ctx, ColorRes.surface)
        );

        searchField.setHintTextColor(
                DrawableUtils.getColorSafe(ctx, ColorRes.hintText)
        );

        searchField.setGravity(Gravity.CENTER);
        searchField.setHint(ResourceHelper.getSafeString(ctx, StringIds.searchHint));
        searchField.setId(id);
        searchField.setLayoutParams(searchParams);
        // setLines and setMaxLines together fix the field at one line high.
        searchField.setLines(1);
        searchField.setMaxLines(1);

        searchField.setPadding(
                DrawableUtils.scaleDimension(8, AppSettings.getInstance().getScale()),
                0,
                0,
                0
        );

        searchField.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                16.0f
        );

        searchField.setTypeface(
                Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        );
        searchField.addTextChangedListener(watcher);
        return searchField;
    }

    /**
     * Creates the padded row box that the row builders stack. A refId of -1 skips the BELOW rule,
     * and only in that case can alignToBottom pin the box to the parent's bottom. When refId is
     * set, alignToBottom is ignored. An id of -1 leaves the view's id unset, which is why callers
     * that pass View.NO_ID cannot be used as a BELOW target.
     */
    public static RelativeLayout createContainer(Context ctx, int id, int refId, int bgColor,
                                          boolean alignToBottom, boolean useMatchParent) {
        int padding = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                useMatchParent ?
                        ViewGroup.LayoutParams.MATCH_PARENT :
                        ViewGroup.LayoutParams.WRAP_CONTENT
        );

        if (refId != -1) {
            layoutParams.addRule(RelativeLayout.BELOW, refId);
        }

        // A one-unit scaled top margin leaves a thin gap above each row. Stacked rows therefore
        // show a separator wherever the parent's background differs from theirs.
        layoutParams.topMargin = DrawableUtils.scaleDimension(
                1,
                AppSettings.getInstance().getScale()
        );

        if (refId == -1 && alignToBottom) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }

        RelativeLayout container = new RelativeLayout(ctx);
        container.setBackgroundColor(bgColor);

        if (id != -1) {
            container.setId(id);
        }

        container.setLayoutParams(layoutParams);
        // Padding of 10 scaled units goes on all four sides, so every row's content is inset the
        // same amount.
        container.setPadding(padding, padding, padding, padding);

        return container;
    }

    /**
     * Creates a right-aligned, vertically centered text button in the theme color. It always uses
     * the textButton id and starts with tag 0. A null label shows an empty text. The listener is
     * only attached when it is not null.
     */
    public static TextView createTextButton(Context ctx, String label, View.OnClickListener clickListener) {
        TextView textButton = new TextView(ctx);
        textButton.setId(ViewIds.textButton);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textButton.setLayoutParams(params);
        int verticalPadding = DrawableUtils.scaleDimension(
                12,
                AppSettings.getInstance().getScale()
        );
        int horizontalPadding = DrawableUtils.scaleDimension(
                5,
                AppSettings.getInstance().getScale()
        );

        // The padding is 12 scaled units above and below and 5 on the right. The left padding is
        // 0, so the text can sit right against whatever is on its left.
        textButton.setPadding(
                0,
                verticalPadding,
                horizontalPadding,
                verticalPadding
        );

        textButton.setBackgroundColor(Color.TRANSPARENT);
        // The text is cut off with an ellipsis at the end when it is too long for the space.
        textButton.setEllipsize(TextUtils.TruncateAt.END);

        if (clickListener != null) {
            textButton.setOnClickListener(clickListener);
        }

        textButton.setTag(0);
        textButton.setText(label != null ? label : "");

        textButton.setTextColor(
                DrawableUtils.getThemeColor(ctx)
        );

        textButton.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                18.0f
        );

        textButton.setContentDescription(label + " button");

        return textButton;
    }

    /**
     * Creates a vertically centered icon button that is optionally placed RIGHT_OF leftId and
     * BELOW refId; either rule is skipped when its id is -1. tintColor, viewId and iconResId go to
     * ViewFactory.createIconView with the alt text as its description.
     */
    public static ImageView createImageButton(Context ctx, int tintColor, int viewId, int refId,
                                       int leftId, int iconResId, String altText, View.OnClickListener clickListener) {
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        if (leftId != -1) {
            buttonParams.addRule(RelativeLayout.RIGHT_OF, leftId);
        }

        if (refId != -1) {
            buttonParams.addRule(RelativeLayout.BELOW, refId);
        }

        // Both side margins are 10 scaled units, so chained image buttons are spaced 20 units
        // apart.
        buttonParams.leftMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());
        buttonParams.rightMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());

        int padding = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
        ImageView imageButton = ViewFactory.createIconView(
                ctx,
                viewId,
                iconResId,
                tintColor,
                altText,
                buttonParams,
                null
        );

        if (clickListener != null) {
            imageButton.setOnClickListener(clickListener);
        }

        // The scaled padding of 5 is doubled, so the horizontal padding is 10 scaled units on each
        // side. There is no vertical padding, so the button's height comes only from its icon.
        imageButton.setPadding(padding * 2, 0, padding * 2, 0);

        return imageButton;
    }

    /**
     * Builds a row with just a title, stacked under the read request row. Unlike the other rows,
     * the click listener goes to the title view, not to the row.
     */
    public static RelativeLayout createLabelRow(Context ctx, View.OnClickListener clickListener) {
        RelativeLayout labelRow = createContainer(
                ctx,
                ViewIds.labelRow,
                ViewIds.readRequestRow,
                Color.rgb(237, 237, 237),
                false,
                false
        );
        TextView labelText = ViewFactory.createTextViewWithParams(
                ctx,
                DrawableUtils.getColorSafe(ctx, ColorRes.textPrimary),
                ViewIds.labelRowTitle,
                ResourceHelper.getSafeString(ctx, StringIds.labelRowTitle) + ":",
                clickListener,
                null,
                ViewFactory.createMarginLayoutParams(
                        View.NO_ID,
                        false,
                        false,
                        null
                )
        );

        labelRow.addView(labelText);

        return labelRow;
    }

    /**
     * Builds a container that fills the remaining height and holds one top-aligned, multi-line
     * text field. The container gets View.NO_ID and so is left without an id; it is found through
     * its parent or through the field's multilineInput id. The refId controls only the container's
     * placement.
     */
    public static RelativeLayout createMultilineInputRow(Context ctx, int refId, TextWatcher textWatcher) {
        int bgColor = DrawableUtils.getColorSafe(ctx, ColorRes.surface);

        RelativeLayout inputRow = createContainer(
                ctx,
                View.NO_ID,
                refId,
                bgColor,
                false,
                true
        );

        String hint = ResourceHelper.getSafeString(ctx, StringIds.multilineInputHint) + ":";

        // The field passes NO_ID as its refId, so it has no BELOW rule, and true for
        // useMATCH_PARENT, so it fills the container's height. Combined with the container's
        // MATCH_PARENT height, the field reaches down to the parent's bottom.
        EditText editText = createEditText(
                ctx,
                DrawableUtils.getColorSafe(ctx, ColorRes.surface),
                ViewIds.multilineInput,
                View.NO_ID,
                hint,
                true,
                false
        );

        // TOP gravity starts the text at the top of the tall field, not at its vertical center.
        editText.setGravity(Gravity.TOP);

        // The watcher is optional here, unlike in createSearchField, which attaches it without
        // checking for null.
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
        }

        inputRow.addView(editText);

        return inputRow;
    }

    /**
     * Sets the accessibility description, id, params, primary text color and 16sp size, and makes
     * the text bold only on request. The text passed in is used as the content description.
     * setText is never called, so the view starts with no visible text.
     */
    public static TextView createLabelView(Context ctx, int id, String text,
                                    boolean bold, RelativeLayout.LayoutParams params) {
        TextView labelTextView = new TextView(ctx);
        labelTextView.setContentDescription(text);
        labelTextView.setId(id);
        labelTextView.setLayoutParams(params);

        labelTextView.setTextColor(
                DrawableUtils.getColorSafe(ctx, ColorRes.textPrimary)
        );

        labelTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                16.0f
        );

        if (bold) {
            labelTextView.setTypeface(
                    Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            );
        }

        return labelTextView;
    }

    /**
     * Builds full-width, wrap-height params placed below refId (skipped when it is -1). The left
     * margin of 5 scaled units is always set, and the bottom margin of 5 only when useMargins is
     * true.
     */
    public static RelativeLayout.LayoutParams createRowParams(int refId, boolean useMargins) {
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        if (refId != -1) {
            rowParams.addRule(RelativeLayout.BELOW, refId);
        }

        rowParams.leftMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());

        if (useMargins) {
            rowParams.bottomMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
        }

        return rowParams;
    }

    /**
     * Creates a placeholder text centered in its parent, with 12 scaled units of padding above and
     * below and 5 on each side. Its text starts empty, and callers find it through the emptyText
     * id to fill it in. The content description is set from a string resource, so screen readers
     * announce it even while the text is blank.
     */
    public static TextView createEmptyTextView(Context ctx) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        TextView emptyView = new TextView(ctx);

        int padding = DrawableUtils.scaleDimension(12, AppSettings.getInstance().getScale());
        int smallPadding = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
        emptyView.setPadding(
                smallPadding,
                padding,
                smallPadding,
                padding
        );
        emptyView.setBackgroundColor(DrawableUtils.getColorSafe(ctx, ColorRes.surface));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setId(ViewIds.emptyText);
        emptyView.setLayoutParams(params);
        emptyView.setText("");
        emptyView.setContentDescription(ResourceHelper.getSafeString(
                ctx,
                StringIds.emptyTextDescription
        ));
        emptyView.setTextColor(DrawableUtils.getThemeColor(ctx));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

        return emptyView;
    }
}

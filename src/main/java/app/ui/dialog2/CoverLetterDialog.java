/*
 * Presents a full-screen editor for a cover letter's name and body, under a header with a Done
 * button and a title. Done runs submitIfChanged, which reports the entered text to the
 * ViewListener as one "name|body" string tagged 3. It uses -1 as the id when not in edit mode, and
 * the note's id when an edited note's text has changed. Blank input, or an edit with no change,
 * just closes the dialog. setLetter loads a note and switches to edit mode, refreshFields
 * redisplays from the current note and flag, and clearFields empties the inputs after notifying
 * the listener.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StyleIds;
import app.StringIds;
import app.ViewIds;
import app.application.model.Note;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.geo.service.ViewListener;
import app.ui.layout.ViewFactory;

public class CoverLetterDialog extends BaseDialog
{
    private EditText        nameField;
    private EditText        bodyField;
    private ViewListener    listener;
    /**
     * The letter being edited; null until setLetter and again after clearLetter.
     */
    private Note            note        = null;
    /**
     * Chooses between reporting a new entry with id -1 and comparing against note before reporting
     * an update; only setLetter and setEditMode change it.
     */
    private boolean         editMode    = false;

    /**
     * Public entry point; fixes the theme to StyleIds.dialogTheme.
     */
    public CoverLetterDialog(Context ctx, ViewListener listener, int titleHeight)
    {
        this(ctx, listener, StyleIds.dialogTheme, titleHeight);
    }

    private CoverLetterDialog(Context context, ViewListener listener, int theme, final int titleHeight)
    {
        super(context, theme);
        // Window features must be requested before setContentView, which is why this comes first
        // and the content is set only at the very end.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.listener = listener;

        // Title and button row
        final String clLabel        = ResourceHelper.getSafeString(getContext(), StringIds.coverLetterTitle);
        int clLabeltabBgColor       = DrawableUtils.getThemeColor(getContext());
        // - Header layout
        RelativeLayout clHeaderLayout = ViewFactory.createRowLayout(getContext(), ViewIds.headerLayout, DrawableUtils.getColorSafe(getContext(), ColorRes.background), titleHeight, View.NO_ID);
        // The header's height is the titleHeight argument, and the Done button placed in it is the
        // only caller of submitIfChanged.
        clHeaderLayout.addView(ViewFactory.createAccessibleButton(getContext(), ResourceHelper.getSafeString(getContext(), StringIds.coverLetterDone), new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                submitIfChanged();
            }
        }));
        TextView coverLetterTextView = ViewFactory.createCenteredTextView(getContext(), ViewIds.titleText, clLabeltabBgColor, clLabel, 0);
        clHeaderLayout.addView(coverLetterTextView);

        // Content
        // - Name row
        RelativeLayout.LayoutParams coverLetterNameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coverLetterNameParams.leftMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
        TextView coverLetterNameLabel = new TextView(getContext());
        coverLetterNameLabel.setGravity(Gravity.START);
        coverLetterNameLabel.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));
        coverLetterNameLabel.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.coverLetterNameDescription));
        coverLetterNameLabel.setId(ViewIds.coverLetterNameLabel);
        coverLetterNameLabel.setPadding(DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()), 0, 0, 0);
        coverLetterNameLabel.setText(ResourceHelper.getSafeString(getContext(), StringIds.coverLetterNameLabel));
        coverLetterNameLabel.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.textPrimary));
        coverLetterNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        coverLetterNameLabel.setLayoutParams(coverLetterNameParams);
        RelativeLayout.LayoutParams coverLetterNameEditParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coverLetterNameEditParams.addRule(RelativeLayout.BELOW, ViewIds.coverLetterNameLabel);
        coverLetterNameEditParams.leftMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
        coverLetterNameEditParams.topMargin = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getScreenDensity());
        coverLetterNameEditParams.bottomMargin = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getScreenDensity());
        // Kept in a field because fillFields, clearFields and submitIfChanged read or write it
        // after construction; setMaxLines(1) with plain text input keeps the name to a single
        // visible line.
        nameField = new EditText(getContext());
        nameField.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));
        nameField.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.coverLetterNameHint));
        nameField.setHint(ResourceHelper.getSafeString(getContext(), StringIds.coverLetterNameHint));
        nameField.setId(ViewIds.coverLetterNameEdit);
        nameField.setInputType(InputType.TYPE_CLASS_TEXT);
        nameField.setMaxLines(1);
        nameField.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.textPrimary));
        nameField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameField.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        nameField.setLayoutParams(coverLetterNameEditParams);
        // - Name Row layout
        RelativeLayout.LayoutParams coverLetterNameRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rows stack through BELOW rules: name row under the header divider, body row under the
        // name row, and each edit field under its own label. Changing any of these ids breaks the
        // stacking.
        coverLetterNameRowParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        RelativeLayout coverLetterNameRow = new RelativeLayout(getContext());
        coverLetterNameRow.setId(ViewIds.coverLetterNameRow);
        coverLetterNameRow.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));
        coverLetterNameRow.setLayoutParams(coverLetterNameRowParams);
        coverLetterNameRow.addView(coverLetterNameLabel);
        coverLetterNameRow.addView(nameField);
        // - Body row
        RelativeLayout.LayoutParams coverLetterBodyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coverLetterBodyParams.leftMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
        TextView coverLetterBodyLabel = new TextView(getContext());
        coverLetterBodyLabel.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));
        coverLetterBodyLabel.setId(ViewIds.coverLetterBodyLabel);
        coverLetterBodyLabel.setText(ResourceHelper.getSafeString(getContext(), StringIds.coverLetterBodyLabel));
        coverLetterBodyLabel.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.textPrimary));
        coverLetterBodyLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        coverLetterBodyLabel.setLayoutParams(coverLetterBodyParams);
        // MATCH_PARENT height lets the body field take the remaining screen, and TOP gravity keeps
        // typed text starting at its top edge.
        RelativeLayout.LayoutParams coverLetterBodyEditParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coverLetterBodyEditParams.addRule(RelativeLayout.BELOW, ViewIds.coverLetterBodyLabel);
        coverLetterBodyEditParams.topMargin = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getScreenDensity());
        bodyField = new EditText(getContext());
        bodyField.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));
        bodyField.setGravity(Gravity.TOP);
        bodyField.setId(ViewIds.coverLetterBodyEdit);
        bodyField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        bodyField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bodyField.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        bodyField.setLayoutParams(coverLetterBodyEditParams);
        // - Body Row layout
        RelativeLayout.LayoutParams coverLetterBodyRowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coverLetterBodyRowParams.addRule(RelativeLayout.BELOW, ViewIds.coverLetterNameRow);
        RelativeLayout coverLetterBodyRow = new RelativeLayout(getContext());
        coverLetterBodyRow.setBackgroundColor(0x00FF00FF);
        coverLetterBodyRow.setLayoutParams(coverLetterBodyRowParams);
        int paddingRowMultiplier = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
        coverLetterBodyRow.setPadding(paddingRowMultiplier, 0, paddingRowMultiplier, 0);
        coverLetterBodyRow.addView(coverLetterBodyLabel);
        coverLetterBodyRow.addView(bodyField);

        // Cover Letter Layout
        RelativeLayout coverLetterLayout = new RelativeLayout(getContext());
        coverLetterLayout.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));
        coverLetterLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coverLetterLayout.addView(clHeaderLayout);
        // The divider gets its own id plus the header's id, and the name row anchors to that
        // divider id.
        coverLetterLayout.addView(ViewFactory.createDividerLine(getContext(), ViewIds.headerDivider, ViewIds.headerLayout));
        coverLetterLayout.addView(coverLetterNameRow);
        coverLetterLayout.addView(coverLetterBodyRow);
        // Add content
        this.setContentView(coverLetterLayout);
    }

    /**
     * Copies note into both fields, using empty text for a missing note or a missing name, so it
     * can run in any note state.
     */
    private void fillFields()
    {
        if(nameField != null)
        {
            nameField.setText(note != null && note.getName() != null ? note.getName() : "");
        }
        if(bodyField != null)
        {
            // The stored body is shown as plain text. With no note or no body, the field is
            // emptied.
            bodyField.setText(note != null && note.getBody() != null ? note.getBody() : "");
        }
    }

    /**
     * Checks run in this order. A blank name or body, after trimming, closes the dialog. Outside
     * edit mode the text is reported with id -1. In edit mode, a note with a blank or missing name
     * or body closes the dialog. Otherwise a difference from the note is reported with the note's
     * id, and no difference closes the dialog. Any path that reports leaves the dialog open.
     */
    private void submitIfChanged()
    {
        DebugLog.getInstance().logDebug("CoverLetterDialog", "checkCoverLetter --- START");
        if (nameField == null || bodyField == null)
        {
            dismiss();
        }
        // Trimming means a field holding only spaces counts as empty; a name of "  " closes
        // without reporting.
        if ((nameField.getText() == null || "".equals(nameField.getText().toString().trim())) || (bodyField.getText() == null || "".equals(bodyField.getText().toString().trim())))
        {
            DebugLog.getInstance().logDebug("CoverLetterDialog", "checkCoverLetter --- VIEWS OR editable text is null");
            dismiss();
        }
        else
        {
            if (!editMode)
            {
                DebugLog.getInstance().logDebug("CoverLetterDialog", "checkCoverLetter --- IN CREATE_MODE, editable text differs from letter contents");
                // The raw field text is joined with '|' without trimming, so a name "Intro" and a
                // body "Hello" become "Intro|Hello".
                if(listener != null)    listener.handleMoapItemSelection(3, nameField.getText().toString() + "|" + bodyField.getText().toString(), -1);
            }
            else
            {
                DebugLog.getInstance().logDebug("CoverLetterDialog", "checkCoverLetter - in edit mode");
                if (note == null || note.getName() == null || note.getBody() == null || "".equals(note.getName().trim()) || "".equals(note.getBody().trim()))
                {
                    DebugLog.getInstance().logDebug("CoverLetterDialog", "checkCoverLetter --- letter is null or its parts are null or blank");
                    dismiss();
                    return;
                }
                // The comparison is case-insensitive and untrimmed: note name "Intro" against
                // field "intro" counts as unchanged, but "Intro " with a trailing space counts as
                // changed.
                if (("".equals(note.getName().trim()) || !note.getName().equalsIgnoreCase(nameField.getText().toString())) || ("".equals(note.getBody().trim()) || !note.getBody().equalsIgnoreCase(bodyField.getText().toString())))
                {
                    DebugLog.getInstance().logDebug("CoverLetterDialog", "checkCoverLetter --- IN EDIT_MODE, editable text differs from letter contents");
                    if(listener != null)    listener.handleMoapItemSelection(3, nameField.getText().toString() + "|" + bodyField.getText().toString(), note.getId());
                }
                else
                {
                    DebugLog.getInstance().logDebug("CoverLetterDialog", "checkCoverLetter --- in edit mode and the editable text has the same values as the letter name and body");
                    dismiss();
                }
            }
        }
    }

    /**
     * Notifies the listener first, with code 99 and the marker string, then empties whichever
     * fields exist; note and editMode are left as they are.
     */
    public void clearFields()
    {
        if(listener != null)    listener.handleMoapItemSelection(99, "|clearCoverLetterEntry", 99);
        if(nameField != null)   nameField.setText("");
        if(bodyField != null)   bodyField.setText("");
    }

    /**
     * Drops the note but keeps editMode, so a following refreshFields empties the fields, and a
     * Done in edit mode closes without reporting.
     */
    public void clearLetter()
    {
        if(note != null)        this.note = null;
    }

    /**
     * Unless there is a note and edit mode is on, this goes through clearFields, which also sends
     * the listener its clear notice.
     */
    public void refreshFields()
    {
        if (note == null || !editMode)
        {
            clearFields();
        }
        else
        {
            fillFields();
        }
    }

    /**
     * Switches to edit mode before storing and showing the note, so a later Done compares against
     * this letter and reports with its id.
     */
    public void setLetter(Note letter)
    {
        this.editMode   = true;
        this.note       = letter;
        fillFields();
    }

    /**
     * Only sets the flag; the fields are not redrawn until refreshFields is called.
     */
    public void setEditMode(boolean editMode)
    {
        this.editMode   = editMode;
    }
}

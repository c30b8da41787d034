package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.job.model.JobPosting;

/**
 * Represents a dialog whose texts depend on a type; the given listener is attached to the
 * negative button.
 */
public class ChoiceDialog extends BaseDialog {
    /**
     * The dialog type; 5 and 7 select their own texts, any other value the default texts.
     */
    private final int type;

    /**
     * The mode this dialog was configured with.
     */
    private final int mode;

    /**
     * The optional Job object ref - can be left blank (null)
     */
    private JobPosting item;

    /**
     * Public constructor.
     * @param context The current context
     * @param item The optional Job object ref - can be left blank (null)
     * @param type The dialog type (5, 7 or any other value)
     * @param mode The mode stored with the dialog
     * @param positiveClickListener The listener attached to the negative button
     */
    public ChoiceDialog(Context context, JobPosting item, int type, int mode,
                        DialogInterface.OnClickListener positiveClickListener ) {
        super(context);

        this.type = type;
        // Type and mode are kept for the getters; mode does not affect the texts or buttons.
        this.mode = mode;

        // Types 5 and 7 differ only in their texts: the caller's listener sits on the negative
        // button labelled OK, and the positive button, labelled cancel, only dismisses.
        switch (type) {

            case 5: {
                setTitle(ResourceHelper.getSafeString(getContext(), StringIds.choiceTitleType5));
                setMessage(ResourceHelper.getSafeString(getContext(), StringIds.choiceMessageType5));
                setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.okButton), positiveClickListener);
                setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancelButton), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            }

            case 7: {
                setTitle(ResourceHelper.getSafeString(getContext(), StringIds.choiceTitleType7));
                setMessage(ResourceHelper.getSafeString(getContext(), StringIds.choiceMessageType7));
                setButton(DialogInterface.BUTTON_NEGATIVE, ResourceHelper.getSafeString(getContext(), StringIds.okButton), positiveClickListener);
                setButton(DialogInterface.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.cancelButton), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
            }

            // For any other type, title and message are set only when the resource text is
            // non-blank, so a blank text leaves that part unset instead of empty.
            default: {
                String title = ResourceHelper.getSafeString(getContext(), StringIds.choiceTitle);
                String message = ResourceHelper.getSafeString(getContext(), StringIds.choiceMessage);
                if(!"".equals(title.trim())) {
                    setTitle(title);
                }
                if(!"".equals(message.trim())) {
                    setMessage(message);
                }
                // The caller's listener again goes on the negative button, here with the secondary
                // label; the positive OK button only dismisses.
                setButton(DialogInterface.BUTTON_NEGATIVE,
                        ResourceHelper.getSafeString(getContext(), StringIds.secondaryButton),
                        positiveClickListener);

                setButton(DialogInterface.BUTTON_POSITIVE,
                        ResourceHelper.getSafeString(getContext(), StringIds.okButton),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                break;
            }
        }
        // Stored after the buttons; the constructor itself never reads it.
        this.item = item;
    }

    /**
     * Gets the Job object ref - this could be left blank (null)
     * @return The Job object
     */
    public JobPosting getItem() {
        return this.item;
    }

    /**
     * Gets the type of the dialog.
     * @return The value of this {@code ChoiceDialog's} type.
     */
    public int getType() {
        return this.type;
    }

    /**
     * Gets the mode this dialog was configured with.
     * @return The value of this {@code ChoiceDialog's} mode.
     */
    public int getMode() {
        return this.mode;
    }

}

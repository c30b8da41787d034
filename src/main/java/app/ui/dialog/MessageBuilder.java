package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;

import app.dialog.DialogTextProvider;

/**
 * Simple builder class that encapsulates {@code AlertDialog#Builder} object to replicate
 * identical dialog entries.
 */
public class MessageBuilder extends AlertDialog.Builder {
    /**
     * Simple instantiation of the {@code AlertDialog#Builder}.
     * @param context The context to instantiate this object with.
     */
    public MessageBuilder(Context context) {
        // Code -1, no text arguments and no HTML.
        this(context, -1, null, false);
    }

    /**
     * Instantiation of the {@code AlertDialog#Builder}.
     * @param context The context to instantiate this builder with.
     * @param code A numeric code corresponding to the dialog message to show.
     */
    public MessageBuilder(Context context, int code) {
        this(context, code, null, false);
    }

    /**
     * Instantiation of the {@code AlertDialog#Builder}.
     * @param context The context to instantiate this builder with.
     * @param code A numeric code corresponding to the dialog message to show.
     * @param arg An optional text argument; for applicable dialog codes
     * @param isHtml Indicates whether or not the message can be formatted using Html.
     */
    public MessageBuilder(Context context, int code, String arg, boolean isHtml) {
        this(context, code, arg, null, isHtml);
    }

    /**
     * Instantiation of the {@code AlertDialog#Builder}.
     * @param context The context to instantiate this builder with.
     * @param isHtml Indicates whether or not the message can be formatted using Html.
     * @param code A numeric code corresponding to the dialog message to show.
     */
    public MessageBuilder(Context context, int code, boolean isHtml) {
        this(context, code, null, isHtml);
    }

    /**
     * Instantiation of the {@code AlertDialog#Builder}.
     * @param context The context to instantiate this builder with.
     * @param code A numeric code corresponding to the dialog message to show.
     * @param arg1 An optional text argument; for applicable dialog codes
     * @param arg2 An optional text argument; for applicable dialog codes
     * @param isHtml Indicates whether or not the message can be formatted using Html.
     */
    public MessageBuilder(Context context, int code, String arg1, String arg2, boolean isHtml) {
        super(context);

        DialogTextProvider valuesProvider = new DialogTextProvider();
        // Index 0 is the title, 1 the message and 2 the positive button label.
        String[] values = valuesProvider.getDialogTexts(context, code, arg1, arg2);
        // A title is set only when at least two entries come back, so a one-entry array gives no
        // title.
        if(values.length > 1) {
            if(values[0] != null && !"".equals(values[0].trim())) {
                setTitle(values[0].trim());
            }
        }

        // Code 38 ignores the provider's message and shows arg2 instead; a blank arg2 leaves the
        // message unset.
        if(code == 38) {
            // the second argument is shown as the message, with all link types made clickable
            if(arg2 != null && !"".equals(arg2.trim())) {
                SpannableString ss = new SpannableString(arg2);
                Linkify.addLinks(ss, Linkify.ALL);
                setMessage(ss);
            }
        } else if(values.length >= 2) {
            if(values[1] != null && !"".equals(values[1].trim())) {
                // With isHtml the text is parsed as HTML; otherwise it is shown as is.
                CharSequence sSequence = isHtml ? Html.fromHtml(values[1]) : values[1];
                setMessage(sSequence);
            }
        }

        // The positive button appears only with a non-blank third entry, and it only dismisses.
        if(values.length >= 3) {
            if(values[2] != null && !"".equals(values[2].trim())) {
                setPositiveButton(values[2], new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        }
        // Codes 74, 75, 76 and 82 cannot be closed with back or an outside touch; every other code
        // can.
        switch(code) {
            case 74:
            case 75:
            case 76:
            case 82: {
                setCancelable(false);
                break;
            }
            default: {
                setCancelable(true);
                break;
            }
        };
    }
}

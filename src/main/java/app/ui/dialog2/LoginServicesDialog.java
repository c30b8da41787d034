/*
 * Builds the whole sign-in services dialog in code, with no layout file: a vertical layout holding
 * a larger title row, then one tappable row for each set flag, always in the order register,
 * privacy, support, feedback. Every row's click closes the dialog first and then forwards to the
 * host listener, if there is one. The host is found once, in the constructor, from the context the
 * dialog is built with.
 */
package app.ui.dialog2;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StyleIds;
import app.R;
import app.core.ext.DrawableUtils;
import app.core.util.ResourceHelper;

/**
 * The services offered around sign-in, each handed to the host (a HelpDialogListener): register
 * on the site (onDialogIntentRequest 4), the privacy statement (onDialogPrivacyRequest), user
 * support (onDialogIntentRequest 5) and app feedback (onDialogNavSupportSelected 21). Flags by
 * position: 0 register, 1 privacy, 2 support, 3 feedback; a missing flag hides its entry.
 */
public class LoginServicesDialog extends BaseDialog {

    private HelpDialogListener listener;

    public LoginServicesDialog(Context context, boolean[] flags) {
        super(context, StyleIds.dialogTheme);
        // The host is the context itself. When the context does not implement HelpDialogListener,
        // the field stays null and every row only closes the dialog.
        listener = (context instanceof HelpDialogListener) ? (HelpDialogListener) context : null;
        // Must run before setContentView below, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.contentBackground));
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The title is built like the other rows but with no click listener, so tapping it does
        // nothing; only its text size differs (20sp against 17sp).
        TextView title = createEntry(R.string.login_services_title, null);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        root.addView(title);

        if (isSet(flags, 0)) {
            root.addView(createEntry(R.string.login_services_register, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the null check means the dialog closes even when there is
                    // no host to tell.
                    dismiss();
                    if (listener != null) {
                        listener.onDialogIntentRequest(4);
                    }
                }
            }));
        }
        if (isSet(flags, 1)) {
            root.addView(createEntry(R.string.login_services_privacy, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onDialogPrivacyRequest();
                    }
                }
            }));
        }
        if (isSet(flags, 2)) {
            root.addView(createEntry(R.string.login_services_support, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onDialogIntentRequest(5);
                    }
                }
            }));
        }
        if (isSet(flags, 3)) {
            root.addView(createEntry(R.string.login_services_feedback, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onDialogNavSupportSelected(21, "");
                    }
                }
            }));
        }
        setContentView(root);
        // Back closes the dialog without any listener call.
        setCancelable(true);
    }

    /**
     * A null or short array hides the rows past its end; for example, {true, false} shows only the
     * register row, and indexes 2 and 3 are out of range, so support and feedback are hidden.
     */
    private static boolean isSet(boolean[] flags, int index) {
        return flags != null && flags.length > index && flags[index];
    }

    private TextView createEntry(int textId, View.OnClickListener onClick) {
        TextView entry = new TextView(getContext());
        // The same density-scaled padding goes on all four sides of every row, the title included.
        int padding = DrawableUtils.scaleDimension(16, getContext().getResources().getDisplayMetrics().density);
        entry.setPadding(padding, padding, padding, padding);
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        entry.setText(ResourceHelper.getSafeString(getContext(), textId));
        if (onClick != null) {
            entry.setOnClickListener(onClick);
        }
        return entry;
    }
}

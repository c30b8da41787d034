/*
 * Builds the views of a question form in code. createQuestionView makes one vertical block per
 * Question: a header row with a required marker and an invisible question id, then the question
 * text, then an input chosen by the response type (a number, free text, URI, phone or decimal
 * EditText, or a radio group). Yes/no/maybe answers are built separately. createYesNoMbLayout
 * returns an empty theme-colored strip, and createYesNoMbText returns one option view for each
 * call; neither method attaches the options to the strip. Views are tagged with values built from
 * the question id and response type. createNextButton and createSpacer supply the remaining form
 * pieces, and logAppResponse dumps a response to the debug log.
 */
package app.ui.layout;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.api.response.JobDetailResponse;
import app.application.model.AnswerChoice;
import app.application.model.JobApplication;
import app.application.model.Question;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;

public class QuestionViewFactory {

    /**
     * A null or empty answer array gives an empty group. The group is tagged "rgMultipleChoice"
     * plus the question id. Each button is tagged with its choice id as a string, so choice id 7
     * gives the tag "7".
     */
    private RadioGroup createRadioGroup(Context context, Question question) {
        DebugLog.getInstance().logIfMoap("MAU", "getRadioGroupUI --- START");

        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setTag("rgMultipleChoice" + question.getId());
        radioGroup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (question.getMultipleChoiceAnswers() != null && question.getMultipleChoiceAnswers().length > 0) {
            for (AnswerChoice answerChoice : question.getMultipleChoiceAnswers()) {

                // Null choices and choices whose item is null or blank after trimming get no
                // button, so the group can hold fewer buttons than the array has entries.
                if (answerChoice != null && (answerChoice.getItem() != null && !"".equals(answerChoice.getItem().trim()))) {
                    RadioButton radioButton = new RadioButton(context);
                    radioButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    radioButton.setText(answerChoice.getItem());
                    radioButton.setContentDescription(answerChoice.getItem());
                    radioButton.setTag(String.valueOf(answerChoice.getId()));
                    radioGroup.addView(radioButton);
                }
            }
        }
        return radioGroup;
    }

    /**
     * Sets the hint, input type and width from the response type: 1 is a whole number, 3 is free
     * text, 6 is a URI, 7 is a phone number and 8 is a decimal. Any other type, including 4 and 5,
     * falls to the empty default and gets an EditText with no hint, no tag and the default input
     * type.
     */
    private EditText createTextArea(Context context, Question question) {
        DebugLog.getInstance().logIfMoap("MAU", "getTextArea --- START");

        EditText editText = new EditText(context);

        switch (question.getResponseType()) {
        case 1:
            editText.setHint(ResourceHelper.getSafeString(context, StringIds.numberHint));
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setEms(10);
            // The tag is the raw getId value, not a string like the radio group's tags.
            editText.setTag(question.getId());
            break;
        case 3:
            editText.setHint(ResourceHelper.getSafeString(context, StringIds.textAreaHint));
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setEms(0);
            editText.setTag(question.getId());
            break;
        case 4:
        case 5:
        default:
            break;
        case 6:
            editText.setHint(ResourceHelper.getSafeString(context, StringIds.uriHint));
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            editText.setEms(10);
            editText.setTag(question.getId());
            break;
        case 7:
            editText.setHint(ResourceHelper.getSafeString(context, StringIds.phoneHint));
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setEms(10);
            editText.setTag(question.getId());
            break;
        case 8:
            editText.setHint(ResourceHelper.getSafeString(context, StringIds.decimalHint));
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setEms(10);
            editText.setTag(question.getId());
            break;
        }

        // Free text (type 3) gets a full-width box 175 scaled units tall; every other type wraps
        // its content.
        LayoutParams layoutParams = question.getResponseType() == 3
                ? new LayoutParams(LayoutParams.MATCH_PARENT, DrawableUtils.scaleDimension(175, AppSettings.getInstance().getDensity()))
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        editText.setLayoutParams(layoutParams);
        // Top gravity keeps the text and hint at the top of the tall type 3 box rather than
        // centered in it.
        editText.setGravity(Gravity.TOP);

        return editText;
    }

    /**
     * headerType picks the header: 0 is the required marker, 1 is the question id and 2 is the
     * question text. Types 0 and 1 get RelativeLayout params because createQuestionView adds them
     * to a RelativeLayout row. Type 2 gets LinearLayout params for the vertical column. Any other
     * value returns a TextView with no layout params.
     */
    private TextView createTextHeader(Context context, Question question, int headerType) {
        DebugLog.getInstance().logIfMoap("MAU", "getTextHeader --- START");

        TextView textView = new TextView(context);

        switch (headerType) {
        case 0:
            textView.setContentDescription(ResourceHelper.getSafeString(context, StringIds.requiredDescription));
            textView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textView.setText(ResourceHelper.getSafeString(context, StringIds.requiredLabel));
            textView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.requiredText));
            textView.setTag("tvRequired");
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12.0F);

            if (!question.isQuestionRequired()) {
                // INVISIBLE, not GONE, so the marker still takes its space and the header row
                // keeps the same shape whether or not the question is required.
                textView.setVisibility(View.INVISIBLE);
            }
            break;
        case 1:
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

            textView.setGravity(Gravity.CENTER);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

            textView.setLayoutParams(layoutParams);
            textView.setTag("questionId");
            textView.setText(String.valueOf(question.getId()));
            textView.setTextSize(12.0F);
            textView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.text));
            // Always invisible: the id text can be read through the view tagged questionId but is
            // never shown.
            textView.setVisibility(View.INVISIBLE);
            break;
        case 2:
            LayoutParams layoutTopMargin = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutTopMargin.topMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

            textView.setLayoutParams(layoutTopMargin);
            textView.setTag("tvApplicationQuestion");
            textView.setTextSize(24.0F);
            textView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.text));
            // A null question shows as empty text, while the content description falls back to a
            // generic string so there is still something for accessibility services to announce.
            textView.setText(question.getQuestion() != null ? question.getQuestion() : "");
            textView.setContentDescription(question.getQuestion() != null ? question.getQuestion() : ResourceHelper.getSafeString(context, StringIds.questionDescription));
            break;
        }

        // This runs after the switch for every header type, so each header ends at 16 whatever
        // size its case set.
        textView.setTextSize(16.0F);
        return textView;
    }

    /**
     * Builds a full-width row with margins that holds one wrap-content button on a rounded
     * theme-color background. The listener is attached only when it is non-null, so passing null
     * gives a button with no click handler.
     */
    public LinearLayout createNextButton(Context context, OnClickListener listener) {
        DebugLog.getInstance().logIfMoap("GsiMAA", "getNextButton --- START");

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(ViewIds.nextButtonLayout);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        layoutParams.bottomMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        layoutParams.leftMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.setLayoutParams(layoutParams);

        Button nextButton = new Button(context);
        nextButton.setText(ResourceHelper.getSafeString(context, StringIds.nextButton));
        nextButton.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.surface));
        nextButton.setContentDescription(ResourceHelper.getSafeString(context, StringIds.nextButton));

        // Both gradient colors are the theme color, so the fill shows no color change.
        DrawableUtils.setViewBackground(nextButton, DrawableUtils.createRoundedGradientDrawable(0, 0,
                new int[]{DrawableUtils.getThemeColor(context), DrawableUtils.getThemeColor(context)}, new int[]{1,
                        DrawableUtils.getThemeColor(context), 0, 0}, new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F}, true));

        nextButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (listener != null) {
            nextButton.setOnClickListener(listener);
        }

        linearLayout.addView(nextButton);
        return linearLayout;
    }

    /**
     * Assembles one question block from top to bottom: the header row, the question text, then an
     * optional input. The header row is a RelativeLayout so the required marker sits at the left
     * and the invisible id aligns to the right edge of the same line.
     */
    public LinearLayout createQuestionView(Context context, Question question) {
        int paddingH = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        int paddingV = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setPadding(paddingH, paddingV, paddingH, paddingV);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        relativeLayout.addView(createTextHeader(context, question, 0));
        relativeLayout.addView(createTextHeader(context, question, 1));

        linearLayout.addView(relativeLayout);
        linearLayout.addView(createTextHeader(context, question, 2));

        View bodyView = null;

        // Types 1, 3, 6, 7 and 8 get an EditText and type 5 gets a radio group. Type 2, type 4 and
        // any other code get no body here, so a type 4 block ends after the question text.
        switch (question.getResponseType()) {
        case 1:
        case 3:
        case 6:
        case 7:
        case 8:
            bodyView = createTextArea(context, question);
            break;
        case 2:
        default:
            break;
        case 5:
            bodyView = createRadioGroup(context, question);
            break;
        }

        if (bodyView != null) {
            linearLayout.addView(bodyView);
        }

        return linearLayout;
    }

    /**
     * Returns a thin divider line. It has no children and a wrap-content height, so its height
     * comes only from the top and bottom padding: twice the scaled one-unit value, filled with the
     * divider color.
     */
    public LinearLayout createSpacer(Context context) {
        DebugLog.getInstance().logIfMoap("MAU", "getSpacer --- START");

        int width = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDensity());

        LinearLayout spacer = new LinearLayout(context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

        spacer.setLayoutParams(layoutParams);
        spacer.setOrientation(LinearLayout.HORIZONTAL);
        spacer.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.divider));
        spacer.setPadding(0, width, 0, width);

        return spacer;
    }

    /**
     * Returns an empty horizontal strip tagged with the question id. Its theme-colored background
     * and one-unit padding show through the one-unit margins that createYesNoMbText puts around
     * each option, so options added to it appear framed and separated by theme-colored lines.
     */
    public LinearLayout createYesNoMbLayout(Context context, Question question) {
        DebugLog.getInstance().logIfMoap("MAU", "getYNMbUI --- START");

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(DrawableUtils.getThemeColor(context));
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setTag(question.getId());

        DrawableUtils.setPaddingDp(layout, 1, AppSettings.getInstance().getDensity());

        return layout;
    }

    /**
     * button picks the option: 0 is No, 1 is Yes and 2 is Maybe. Any other value gives a blank
     * surface-colored box with no text and no tag. The tag joins a prefix, the response type and
     * the question id; for example, Yes with type 4 and id 12 gives "tvYes4_12".
     */
    public TextView createYesNoMbText(Context context, Question question, int button, OnClickListener listener) {
        int lineWidth = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
        int paddingV = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        int paddingH = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());

        DebugLog.getInstance().logIfMoap("MAU", "getYNMbTv --- START");

        LayoutParams layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParam.leftMargin = lineWidth;
        layoutParam.rightMargin = lineWidth;
        layoutParam.bottomMargin = lineWidth;
        layoutParam.topMargin = lineWidth;

        TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParam);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setTextSize(20.0F);
        textView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.text));
        textView.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.surface));

        switch (button) {
        case 0:
            textView.setText(ResourceHelper.getSafeString(context, StringIds.noAnswer));
            textView.setContentDescription(ResourceHelper.getSafeString(context, StringIds.noAnswer));
            textView.setTag("tvNoo" + question.getResponseType() + "_" + question.getId());
            break;
        case 1:
            textView.setText(ResourceHelper.getSafeString(context, StringIds.yesAnswer));
            textView.setContentDescription(ResourceHelper.getSafeString(context, StringIds.yesAnswer));
            textView.setTag("tvYes" + question.getResponseType() + "_" + question.getId());
            break;
        case 2:
            textView.setText(ResourceHelper.getSafeString(context, StringIds.maybeAnswer));
            textView.setContentDescription(ResourceHelper.getSafeString(context, StringIds.maybeAnswer));
            textView.setTag("tvMab" + question.getResponseType() + "_" + question.getId());

            // Maybe is removed from layout (GONE) unless the response type is 4, so every other
            // type shows only No and Yes.
            if (question.getResponseType() != 4) {
                textView.setVisibility(View.GONE);
            }
        }

        // With a null listener the option gets no click handler from this method.
        if (listener != null) {
            textView.setOnClickListener(listener);
        }

        return textView;
    }

    /**
     * Returns at once unless DebugLog's getMoapDebug flag is on and the response is non-null.
     * Otherwise it logs the whole response, then each allowed apply option (a null one as empty
     * text), then every non-null answer choice of every non-null question. Null or empty lists and
     * arrays are skipped without any log line.
     */
    public void logAppResponse(JobDetailResponse jobDetailResponse) {

        if (!DebugLog.getInstance().getMoapDebug() || jobDetailResponse == null) {
            return;
        }

        DebugLog.getInstance().logIfMoap("MAU", "logoutAppResponse --- jobApplicationResponse: " + jobDetailResponse.toString());

        if (jobDetailResponse.getAllowedApplyOptions() != null && jobDetailResponse.getAllowedApplyOptions().size() > 0) {
            for (JobApplication allowedApplyOption : jobDetailResponse.getAllowedApplyOptions()) {
                DebugLog.getInstance().logIfMoap("MAU", "logoutAppResponse --- AllowedApplyOptions option: " + (allowedApplyOption != null ? allowedApplyOption.toString() : ""));
            }
        }

        if (jobDetailResponse.getQuestionSet() != null && jobDetailResponse.getQuestionSet().size() > 0) {
            for (Question question : jobDetailResponse.getQuestionSet()) {
                if (question != null && question.getMultipleChoiceAnswers() != null && question.getMultipleChoiceAnswers().length > 0) {
                    for (AnswerChoice answerChoice : question.getMultipleChoiceAnswers()) {
                        if (answerChoice != null) {
                            DebugLog.getInstance().logIfMoap("MAU", "logoutAppResponse --- MultipleChoiceAnswerDetails details: " + answerChoice.toString());
                        }
                    }
                }
            }
        }
    }

}

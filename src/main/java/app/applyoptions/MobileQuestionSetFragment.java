/*
 * Builds a scrolling screen of application questions taken from the host activity and turns the
 * user's input into a list of AnswerItem objects for that host. onAttach casts the activity to
 * NavigationListener and ViewListener. onCreateView pulls the question set from the ViewListener
 * and lays out a top bar, a header label and a scroll view of per-question blocks.
 * onActivityCreated leaves through navigateToModule when there is nothing to show. Tapping Next,
 * or calling submitAnswers, runs validateAndSubmit, which reads each question's widgets back
 * through view tags and then either asks the host to prompt the user or passes the list to
 * updateSurvey. Yes/no/maybe choices live in the option views' pressed and selected flags, which
 * the option click listener sets and unselectOption clears.
 */
package app.applyoptions;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.api.response.JobDetailResponse;
import app.application.model.AnswerItem;
import app.application.model.Question;
import app.files.view.BaseFragment;
import app.core.ext.DrawableUtils;
import app.core.ext.TextViewBuilder;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.geo.service.ViewListener;
import app.ui.layout.QuestionViewFactory;
import app.ui.layout.ViewFactory;
import app.ui.listeners.NavigationListener;
import app.validation.CurrencyValidator;
import app.validation.DateValidator;
import app.core.util.JsonUtils;
import app.core.util.NumberUtils;
import app.validation.PhoneValidator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The fragment is also the click listener for the close button built in onCreateView; see onClick
 * at the end.
 */
public class MobileQuestionSetFragment extends BaseFragment implements View.OnClickListener {
    /**
     * validateAndSubmit rebuilds this list on every run, with at most one entry per question, in
     * question-set order. This same list object is what updateSurvey receives.
     */
    private ArrayList<AnswerItem> answers = null;
    /**
     * Set in onCreateView from ViewListener.getApplicationData(), or to a new empty
     * JobDetailResponse when no host is attached. The layout builder, onActivityCreated and
     * validateAndSubmit all read it.
     */
    private JobDetailResponse questionSet = null;
    /**
     * The attached activity, cast in onAttach. It is used to leave this screen with
     * navigateToModule, passing this class name and 0.
     */
    private NavigationListener navigator = null;
    /**
     * The same activity as navigator, seen as a ViewListener. It supplies the question set and
     * receives promptUser and updateSurvey.
     */
    private ViewListener applyHost = null;
    private boolean resumed = true;

    /**
     * Reads a multiple-choice answer from the RadioGroup tagged "rgMultipleChoice" plus the
     * question id. The checked button's String tag is parsed as the option number, and the
     * button's text becomes the answer text. A real number stores the flags (true, true), a number
     * that cannot be parsed stores (false, true), and a checked button without text or String tag
     * stores (false, false) with empty text. A missing group, or a group with nothing checked,
     * gets the four-argument empty answer.
     */
    private void collectRadioGroupAnswer(Question question) {
        DebugLog.getInstance().logIfMoap("MQS_FG", "getRadioGroupAnswers --- START");
        boolean isValidated = false;
        if (getView() != null && getView().findViewWithTag("rgMultipleChoice" + question.getId()) != null) {
            DebugLog.getInstance().logIfMoap("MQS_FG", "getRadioGroupAnswers --- mView is not null and view with tag is not null");
            RadioGroup radioGroup = (RadioGroup) getView().findViewWithTag("rgMultipleChoice" + question.getId());
            int childCount = radioGroup.getChildCount();
            DebugLog.getInstance().logIfMoap("MQS_FG", "getRadioGroupAnswers --- count: " + childCount);
            // i is declared outside the loop because the check after the loop uses it to tell a
            // break (i below childCount) from running past the last child.
            int i = 0;
            // Only the first checked button is read. If no button is checked, an empty answer is
            // recorded after the loop so the question still takes part in the checks in
            // validateAndSubmit.
            while (i < childCount) {
                // Children that are not RadioButtons are skipped and do not stop the scan.
                if (radioGroup.getChildAt(i) != null && (radioGroup.getChildAt(i) instanceof RadioButton)) {
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                    if (radioButton != null && radioButton.isChecked()) {
                        if (radioButton.getText() != null && radioButton.getTag() != null && (radioButton.getTag() instanceof String)) {
                            int number;
                            try {
                                String tag = (String) radioButton.getTag();
                                // Only the blank test trims; Integer.valueOf parses the raw tag.
                                // So "3" gives 3, "" gives -1, and " 3" throws and is caught below
                                // as -1.
                                number = !"".equals(tag.trim()) ? Integer.valueOf(tag).intValue() : -1;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                number = -1;
                            }
                            // A parsed option number ends the loop here. A -1 falls through and
                            // still records the button's text, but with (false, true) instead of
                            // (true, true).
                            if (number != -1) {
                                this.answers.add(new AnswerItem(radioButton.getText().toString(), question.getId(), number, true, true, question.isQuestionRequired()));
                                isValidated = true;
                                break;
                            }
                            this.answers.add(new AnswerItem(radioButton.getText().toString(), question.getId(), number, false, true, question.isQuestionRequired()));
                        } else {
                            // A checked button without text or without a String tag still ends the
                            // scan, with empty text, number 0 and both flags false.
                            this.answers.add(new AnswerItem("", question.getId(), 0, false, false, question.isQuestionRequired()));
                        }
                        // only the first checked option counts
                        break;
                    }
                }
                i++;
            }
            if (i >= childCount) {
                this.answers.add(new AnswerItem("", question.getId(), 0, question.isQuestionRequired()));
            }
        } else {
            this.answers.add(new AnswerItem("", question.getId(), 0, question.isQuestionRequired()));
        }
        DebugLog.getInstance().logIfMoap("MQS_FG", "getRadioGroupAnswers --- bValidated:" + isValidated);
    }

    /**
     * Reads a yes/no (type 2) or yes/no/maybe (type 4) answer from the option TextViews. Each is
     * tagged "tvYes", "tvNoo" or "tvMab", then the type digit, an underscore and the question id,
     * for example "tvYes4_57". An option counts as chosen when it is pressed or selected, both of
     * which the option click listener sets. Options are tested in the order yes, no, maybe, so yes
     * wins if several are marked. Yes stores number 1, No stores 0 and Maybe stores 2, each with
     * (true, true).
     */
    private void collectYesNoAnswer(Question question) {
        DebugLog.getInstance().logIfMoap("MQS_FG", "getYesOrNoAnswers --- START");
        boolean isValidated = false;
        if (getView() != null) {
            DebugLog.getInstance().logIfMoap("MQS_FG", "getYesOrNoAnswers --- mView is not null");
            switch (question.getResponseType()) {
                case 2:
                    DebugLog.getInstance().logIfMoap("MQS_FG", "getYesOrNoAnswers --- MOAPQ_YES_NO_ONLY");
                    // Type 2 looks up only the yes and no views; no maybe view is consulted for
                    // this type.
                    if (getView().findViewWithTag("tvNoo2_" + question.getId()) != null && getView().findViewWithTag("tvYes2_" + question.getId()) != null) {
                        DebugLog.getInstance().logIfMoap("MQS_FG", "getYesOrNoAnswers --- found views with TAG");
                        TextView yesView = (TextView) getView().findViewWithTag("tvYes2_" + question.getId());
                        TextView noView = (TextView) getView().findViewWithTag("tvNoo2_" + question.getId());
                        if (yesView != null && noView != null) {
                            if (yesView.isPressed() || yesView.isSelected()) {
                                DebugLog.getInstance().logIfMoap("MQS_FG", "getYesOrNoAnswers --- START");
                                this.answers.add(new AnswerItem("Yes", question.getId(), 1, true, true, question.isQuestionRequired()));
                                isValidated = true;
                            } else if (noView.isPressed() || noView.isSelected()) {
                                DebugLog.getInstance().logIfMoap("MQS_FG", "getYesOrNoAnswers --- START");
                                this.answers.add(new AnswerItem("No", question.getId(), 0, true, true, question.isQuestionRequired()));
                                isValidated = true;
                            } else {
                                DebugLog.getInstance().logIfMoap("MQS_FG", "getYesOrNoAnswers --- START");
                                this.answers.add(new AnswerItem("", question.getId(), 0, question.isQuestionRequired()));
                            }
                        } else {
                            this.answers.add(new AnswerItem("", question.getId(), 0, question.isQuestionRequired()));
                        }
                    }
                    break;
                case 4:
                    DebugLog.getInstance().logIfMoap("MQS_FG", "getYesOrNoAnswers --- MOAPQ_YES_NO_MAYBE");
                    // Type 4 needs all three tagged views before any of them is read.
                    if (getView().findViewWithTag("tvNoo4_" + question.getId()) != null && getView().findViewWithTag("tvYes4_" + question.getId()) != null && getView().findViewWithTag("tvMab4_" + question.getId()) != null) {
                        DebugLog.getInstance().logIfMoap("MQS_FG", "getYesOrNoAnswers --- found views with TAG");
                        TextView yesView = (TextView) getView().findViewWithTag("tvYes4_" + question.getId());
                        TextView noView = (TextView) getView().findViewWithTag("tvNoo4_" + question.getId());
                        TextView maybeView = (TextView) getView().findViewWithTag("tvMab4_" + question.getId());
                        if (yesView != null && noView != null && maybeView != null) {
                            if (yesView.isPressed() || yesView.isSelected()) {
                                DebugLog.getInstance().logIfMoap("MQS_FG", "getYesOrNoAnswers --- YES PRESSED");
                                this.answers.add(new AnswerItem("Yes", question.getId(), 1, true, true, question.isQuestionRequired()));
                                isValidated = true;
                            } else if (noView.isPressed() || noView.isSelected()) {
                                DebugLog.getInstance().logIfMoap("MQS_FG", "getYesOrNoAnswers --- NO PRESSED");
                                this.answers.add(new AnswerItem("No", question.getId(), 0, true, true, question.isQuestionRequired()));
                                isValidated = true;
                            } else if (maybeView.isPressed() || maybeView.isSelected()) {
                                DebugLog.getInstance().logIfMoap("MQS_FG", "getYesOrNoAnswers --- MAYBE PRESSED");
                                this.answers.add(new AnswerItem("Maybe", question.getId(), 2, true, true, question.isQuestionRequired()));
                                isValidated = true;
                            } else {
                                this.answers.add(new AnswerItem("", question.getId(), 0, question.isQuestionRequired()));
                            }
                        } else {
                            this.answers.add(new AnswerItem("", question.getId(), 0, false, false, question.isQuestionRequired()));
                        }
                    }
                    break;
                default:
                    // Any other response type records an empty answer with number -1. So does a
                    // missing root view in the else branch below.
                    this.answers.add(new AnswerItem("", question.getId(), -1, question.isQuestionRequired()));
                    break;
            }
        } else {
            this.answers.add(new AnswerItem("", question.getId(), -1, question.isQuestionRequired()));
        }
        DebugLog.getInstance().logIfMoap("MQS_FG", "getYesOrNoAnswers --- bValidated:" + isValidated);
    }

    /**
     * Reads the EditText whose tag equals the question id and checks its text by response type: 1
     * is numeric, 3 is any non-blank text, 6 is a date, 7 is a phone number and 8 is currency; any
     * other type fails. For types 6, 7 and 8, text that fails is passed through
     * JsonUtils.correctInput with the type number, written back into the field and checked again.
     * A tagged view that is not an EditText adds no answer. A missing view or blank text adds the
     * four-argument empty answer.
     */
    private void collectEditTextAnswer(Question question) {
        AnswerItem answerItem;
        DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers --- START");
        // findViewWithTag compares tags with equals, so the view's tag must be a value of the same
        // type and value that getId returns.
        if (getView() != null && getView().findViewWithTag(question.getId()) != null) {
            DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers --- found view using the tag");
            EditText editText = getView().findViewWithTag(question.getId()) instanceof EditText ? (EditText) getView().findViewWithTag(question.getId()) : null;
            if (editText == null) {
                return;
            }
            // Blank means empty after trimming. The text stored in a passing answer is the
            // untrimmed field content.
            if (editText.getText() != null && !"".equals(editText.getText().toString().trim())) {
                DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers --- et.getText() is not null or blank");
                String answerText = editText.getText().toString();
                boolean isValidated = true;
                switch (question.getResponseType()) {
                    case 1:
                        DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers --- MOAPQ_NUMERIC");
                        // The numeric check sees the trimmed text, while the stored answer keeps
                        // any surrounding spaces.
                        if (!NumberUtils.isNumeric(answerText.trim())) {
                            isValidated = false;
                        } else {
                            DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers --- MOAPQ_NUMERIC isNumeric");
                        }
                        break;
                    case 3:
                        DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers --- MOAPQ_TEXT is not blank");
                        break;
                    case 6:
                        DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers -- MOAPQ_DATE");
                        if (DateValidator.isDate(answerText)) {
                            DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers --- MOAPQ_DATE isDate");
                        } else {
                            DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers - strAnswer:" + answerText);
                            // The corrected text replaces the field content whether or not it then
                            // passes DateValidator. The log line below writes a null result as an
                            // empty string.
                            answerText = JsonUtils.correctInput(answerText, 6);
                            DebugLog debugLog = DebugLog.getInstance();
                            StringBuilder sb = new StringBuilder();
                            sb.append("getEditTextAnswers --- after input has been corrected:");
                            sb.append(answerText != null ? answerText : "");
                            debugLog.logIfMoap("MQS_FG", sb.toString());
                            isValidated = DateValidator.isDate(answerText);
                            editText.setText(answerText);
                        }
                        break;
                    case 7:
                        DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers -- MOAPQ_PHONE");
                        // The second check runs on the corrected text when a correction happened;
                        // otherwise it repeats the first check on the same text.
                        if (!new PhoneValidator().isPhoneNumber(answerText)) {
                            DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers --- strAnswer:" + answerText);
                            answerText = JsonUtils.correctInput(answerText, 7);
                            editText.setText(answerText);
                        }
                        if (!new PhoneValidator().isPhoneNumber(answerText)) {
                            isValidated = false;
                        } else {
                            DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers --- MOAPQ_PHONE isPhoneNumber");
                        }
                        break;
                    case 8:
                        DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers --- MOAPQ_CURRENCY");
                        // The currency case follows the same correct, write back and re-check
                        // steps as the phone case, using type 8.
                        if (!new CurrencyValidator().isCurrency(answerText)) {
                            DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers --- strAnswer:" + answerText);
                            answerText = JsonUtils.correctInput(answerText, 8);
                            editText.setText(answerText);
                        }
                        if (!new CurrencyValidator().isCurrency(answerText)) {
                            isValidated = false;
                        } else {
                            DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers --- MOAPQ_CURRENCY isCurrency");
                        }
                        break;
                    default:
                        isValidated = false;
                        break;
                }
                DebugLog.getInstance().logIfMoap("MQS_FG", "getEditTextAnswers --- bValidated:" + isValidated);
                // A failed check stores an empty answer rather than the typed text, marked answered
                // but not validated, so validateAndSubmit flags it even on an optional question.
                if (!isValidated) {
                    answerItem = new AnswerItem("", question.getId(), 0, false, true, question.isQuestionRequired());
                } else {
                    // A passing answer stores the text, corrected where a correction ran, with
                    // number 1 and the flags (true, true).
                    answerItem = new AnswerItem(answerText, question.getId(), 1, true, true, question.isQuestionRequired());
                }
                this.answers.add(answerItem);
                return;
            }
            // Text that is empty after trimming gets the same four-argument empty answer as a
            // missing view below.
            this.answers.add(new AnswerItem("", question.getId(), 0, question.isQuestionRequired()));
            return;
        }
        this.answers.add(new AnswerItem("", question.getId(), 0, question.isQuestionRequired()));
    }

    /**
     * Turns a question-id string into an int, with 0 meaning none. Null or blank gives 0 and "57"
     * gives 57. Text that Integer.valueOf rejects, such as "5a" or " 57" with a leading space, is
     * caught and also gives 0. unselectOption treats 0 as a reason to stop.
     */
    private int parseIntOrZero(String numberString) {
        if (numberString == null || "".equals(numberString.trim())) {
            return 0;
        }
        try {
            return Integer.valueOf(numberString).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // Clears the pressed state of the other options of the question whose option was tapped
    private void unselectOption(String strTag, int responseType) {
        if (strTag == null || "".equals(strTag.trim())) {
            return;
        }
        DebugLog.getInstance().logIfMoap("BMAA", "removePressure --- description:" + strTag);
        String strId = "";
        int tappedOption = -1;
        // The id starts 7 characters after the prefix: 5 for "tvYes", one for the type digit and
        // one for the underscore. So "tvYes4_57" yields "57". This count holds for one-digit types
        // such as 2 and 4.
        if (strTag.contains("tvYes" + responseType + "_") && strTag.length() > 7) {
            strId = strTag.substring(strTag.indexOf("tvYes") + 7);
            DebugLog.getInstance().logIfMoap("BMAA", "removePressure --- strId:" + strId);
            tappedOption = 1;
        } else if (strTag.contains("tvNoo" + responseType + "_") && strTag.length() > 7) {
            strId = strTag.substring(strTag.indexOf("tvNoo") + 7);
            DebugLog.getInstance().logIfMoap("BMAA", "removePressure --- strId:" + strId);
            tappedOption = 0;
        } else if (strTag.contains("tvMab" + responseType + "_") && strTag.length() > 7) {
            strId = strTag.substring(strTag.indexOf("tvMab") + 7);
            DebugLog.getInstance().logIfMoap("BMAA", "removePressure --- strId:" + strId);
            tappedOption = 2;
        }
        // A tag without any of the three prefixes for this type leaves every option unchanged.
        if (tappedOption == -1) {
            return;
        }
        int questionId = parseIntOrZero(strId);
        // An id of 0, including one that failed to parse, stops here before any view lookup.
        if (questionId == 0) {
            return;
        }
        if (getView() == null) {
            return;
        }
        TextView textView;
        TextView textView2;
        // tappedOption records which option was tapped: 1 is yes, 0 is no and 2 is maybe. Each
        // branch looks up the other two options so that only the tapped one stays highlighted.
        if (tappedOption != 0) {
            if (tappedOption != 1) {
                // Maybe was tapped, so yes and no are cleared. If either view is missing, the
                // method returns before clearing either one.
                if (getView().findViewWithTag("tvYes" + responseType + "_" + questionId) == null || getView().findViewWithTag("tvNoo" + responseType + "_" + questionId) == null) {
                    return;
                }
                textView2 = (TextView) getView().findViewWithTag("tvNoo" + responseType + "_" + questionId);
                textView = (TextView) getView().findViewWithTag("tvYes" + responseType + "_" + questionId);
            } else {
                // Yes was tapped, so no and maybe are cleared, on the same both-or-none terms.
                if (getView().findViewWithTag("tvNoo" + responseType + "_" + questionId) == null || getView().findViewWithTag("tvMab" + responseType + "_" + questionId) == null) {
                    return;
                }
                textView2 = (TextView) getView().findViewWithTag("tvNoo" + responseType + "_" + questionId);
                textView = (TextView) getView().findViewWithTag("tvMab" + responseType + "_" + questionId);
            }
            // The base background and text colours are restored and both pressed and selected are
            // dropped, because collectYesNoAnswer treats either flag as a choice.
            textView2.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
            textView2.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.text));
            textView2.setPressed(false);
            textView2.setSelected(false);
        } else {
            // No was tapped, so maybe and yes are cleared, again only when both views are found.
            if (getView().findViewWithTag("tvYes" + responseType + "_" + questionId) == null || getView().findViewWithTag("tvMab" + responseType + "_" + questionId) == null) {
                return;
            }
            textView2 = (TextView) getView().findViewWithTag("tvMab" + responseType + "_" + questionId);
            textView = (TextView) getView().findViewWithTag("tvYes" + responseType + "_" + questionId);
            textView2.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
            textView2.setPressed(false);
            textView2.setSelected(false);
            textView2.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.text));
        }
        // textView, the other sibling picked in each branch, is reset in the same way in every
        // case.
        textView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        textView.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.text));
        textView.setPressed(false);
        textView.setSelected(false);
    }

    /**
     * Builds the click handler for one yes/no (2) or yes/no/maybe (4) option; any other type gets
     * null. The two handlers differ only in the type they pass to unselectOption. The tapped view
     * gets the theme colour as background and the background colour as text. Its siblings are then
     * cleared, and the tapped view is marked pressed and selected so that collectYesNoAnswer reads
     * it as the choice.
     */
    private View.OnClickListener createOptionClickListener(int responseType) {
        if (responseType == 4) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    tv.setTextColor(DrawableUtils.getColorSafe(MobileQuestionSetFragment.this.getActivity(), ColorRes.background));
                    tv.setBackgroundColor(DrawableUtils.getThemeColor(MobileQuestionSetFragment.this.getActivity()));
                    // Without a String tag, unselectOption is not called and the other options
                    // keep their state.
                    if (v.getTag() != null && (v.getTag() instanceof String)) {
                        String tag = (String) v.getTag();
                        if (tag != null) {
                            MobileQuestionSetFragment.this.unselectOption(tag, 4);
                        }
                    }
                    // These flags are set after unselectOption, which touches only the two other
                    // options of the same question.
                    v.setPressed(true);
                    v.setSelected(true);
                }
            };
        }
        if (responseType == 2) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    tv.setTextColor(DrawableUtils.getColorSafe(MobileQuestionSetFragment.this.getActivity(), ColorRes.background));
                    tv.setBackgroundColor(DrawableUtils.getThemeColor(MobileQuestionSetFragment.this.getActivity()));
                    if (v.getTag() != null && (v.getTag() instanceof String)) {
                        String tag = (String) v.getTag();
                        if (tag != null) {
                            MobileQuestionSetFragment.this.unselectOption(tag, 2);
                        }
                    }
                    v.setPressed(true);
                    v.setSelected(true);
                }
            };
        }
        return null;
    }

    /**
     * Builds one question's block with the shared factory: the question view, then for types 2 and
     * 4 a row of three option texts in the order yes (1), no (0), maybe (2), and finally a spacer.
     * Each option gets its own new listener. No other input widgets are added here.
     */
    private LinearLayout buildQuestionView(QuestionViewFactory builder, Question question) {
        DebugLog.getInstance().logIfMoap("BMAA", "getQuestionUI --- START");
        LinearLayout questionLayout = builder.createQuestionView(getActivity(), question);
        if (question.getResponseType() == 2 || question.getResponseType() == 4) {
            LinearLayout buttonLayout = builder.createYesNoMbLayout(getActivity(), question);
            buttonLayout.addView(builder.createYesNoMbText(getActivity(), question, 1, createOptionClickListener(question.getResponseType())));
            buttonLayout.addView(builder.createYesNoMbText(getActivity(), question, 0, createOptionClickListener(question.getResponseType())));
            buttonLayout.addView(builder.createYesNoMbText(getActivity(), question, 2, createOptionClickListener(question.getResponseType())));
            questionLayout.addView(buttonLayout);
        }
        questionLayout.addView(builder.createSpacer(getActivity()));
        return questionLayout;
    }

    /**
     * Stacks one block per question with non-blank text, in question-set order, into a vertical
     * layout and ends it with a Next button. The button records a trace and runs
     * validateAndSubmit. questionSet must already be set, which onCreateView does right before
     * calling this.
     */
    private LinearLayout buildQuestionsLayout() {
        DebugLog.getInstance().logIfMoap("MQS_FG", "populateAppQuestionsView --- START");
        RelativeLayout.LayoutParams qLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(qLayoutParams);
        QuestionViewFactory questionFactory = new QuestionViewFactory();
        questionFactory.logAppResponse(this.questionSet);
        Iterator<Question> it = this.questionSet.getQuestionSet().iterator();
        while (it.hasNext()) {
            Question question = it.next();
            if (question != null && question.getQuestion() != null && !"".equals(question.getQuestion().trim())) {
                LinearLayout questionLayoutHolder = buildQuestionView(questionFactory, question);
                if (questionLayoutHolder != null) {
                    linearLayout.addView(questionLayoutHolder);
                }
            }
        }
        // This trace is added even when no block was added. onActivityCreated separately leaves
        // the screen when no question has text.
        addFragmentTrace("|hasApplyQuestions");
        DebugLog.getInstance().logIfMoap("MQS_FG", "populateAppQuestionsView --- bHaveQuestions is true");
        linearLayout.addView(questionFactory.createNextButton(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileQuestionSetFragment.this.addFragmentTrace("|applyNext");
                MobileQuestionSetFragment.this.validateAndSubmit();
            }
        }));
        return linearLayout;
    }

    /**
     * Rebuilds answers from the widgets, then checks them. An empty answers list, a required
     * answer that is not validated, or an optional answer that is answered but not validated all
     * block submission. With no question set at all, the host gets a new empty list instead.
     * Without a host, neither outcome reaches anyone.
     */
    private void validateAndSubmit() {
        DebugLog.getInstance().logIfMoap("MQS_FG", "validateMobileApplyInput --- START");
        // A missing or empty list is replaced and a filled one is cleared in place, so each run
        // starts with no answers.
        if (this.answers == null || this.answers.size() <= 0) {
            this.answers = new ArrayList<>();
        } else {
            this.answers.clear();
        }
        if (this.questionSet != null && this.questionSet.getQuestionSet() != null && this.questionSet.getQuestionSet().size() > 0) {
            DebugLog.getInstance().logIfMoap("MQS_FG", "validateMobileApplyInput -- jobApplicationResponse and question set were not null");
            Iterator<Question> it = this.questionSet.getQuestionSet().iterator();
            while (it.hasNext()) {
                Question question = it.next();
                // This loop needs only non-null question text, unlike the layout builder, so
                // questions with blank text are read too. Types outside 1 to 8 add no answer.
                if (question != null && question.getQuestion() != null) {
                    switch (question.getResponseType()) {
                        case 1:
                        case 3:
                        case 6:
                        case 7:
                        case 8:
                            DebugLog.getInstance().logIfMoap("MQS_FG", "validateMobileApplyInput - responseType" + question.getResponseType());
                            collectEditTextAnswer(question);
                            break;
                        case 2:
                        case 4:
                            DebugLog.getInstance().logIfMoap("MQS_FG", "validateMobileApplyInput - responseType" + question.getResponseType());
                            collectYesNoAnswer(question);
                            break;
                        case 5:
                            DebugLog.getInstance().logIfMoap("MQS_FG", "validateMobileApplyInput - responseType" + question.getResponseType());
                            collectRadioGroupAnswer(question);
                            break;
                    }
                }
            }
            // The flag starts false, so an empty answers list, for example when every question has
            // an unlisted type, fails the check.
            boolean validatedResponse = false;
            if (this.answers == null || this.answers.size() <= 0) {
                DebugLog.getInstance().logIfMoap("MQS_FG", "validateMobileApplyInput --- listAnswers is NULL or is a size of 0");
            } else {
                DebugLog.getInstance().logIfMoap("MQS_FG", "validateMobileApplyInput --- listAnswers is not null and its size is:" + this.answers.size());
                validatedResponse = true;
                Iterator<AnswerItem> answerIt = this.answers.iterator();
                while (answerIt.hasNext()) {
                    AnswerItem answerItem = answerIt.next();
                    // Null entries are skipped and do not affect the result.
                    if (answerItem == null) {
                        continue;
                    }
                    DebugLog.getInstance().logIfMoap("MQS_FG", "validateMobileApplyInput --- response is not null");
                    // a required answer must be validated; an optional one only if it was answered
                    if (answerItem.isRequired() ? !answerItem.isValidated() : answerItem.isAnswered() && !answerItem.isValidated()) {
                        DebugLog.getInstance().logIfMoap("MQS_FG", "validateMobileApplyInput --- response is validated");
                        validatedResponse = false;
                        break;
                    }
                }
            }
            // On any failure the host gets promptUser(44) and nothing is submitted. On success the
            // collected list goes to updateSurvey.
            if (!validatedResponse) {
                if (this.applyHost != null) {
                    this.applyHost.promptUser(44);
                }
                return;
            }
            DebugLog.getInstance().logIfMoap("MQS_FG", "validateMobileApplyInput --- ready, hide scrollview");
            if (this.answers != null) {
                DebugLog.getInstance().logIfMoap("MQS_FG", "validateMobileApplyInput --- listAnswers" + this.answers.toString());
            }
            if (this.applyHost == null) {
                return;
            }
            // The host receives this fragment's own list object.
            this.applyHost.updateSurvey(this.answers);
            return;
        }
        DebugLog.getInstance().logIfMoap("MQS_FG", "validateMobileApplyInput --- NO QUESTIONS, hide scrollview");
        if (this.applyHost == null) {
            return;
        }
        // With no questions, the host gets a fresh empty list and no prompt is shown.
        this.applyHost.updateSurvey(new ArrayList<AnswerItem>());
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        // The keyboard is hidden before the host is told to leave through navigateToModule.
        hideKeyboard();
        if (this.navigator != null) {
            // This is the same exit call that onActivityCreated makes when there is nothing to
            // show.
            this.navigator.navigateToModule(MobileQuestionSetFragment.class.getName(), 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.resumed = true;
    }

    @Override
    public void onStop() {
        this.resumed = false;
        super.onStop();
    }

    /**
     * Lets the host trigger the same validation and submission as the Next button. Before the view
     * exists, every radio, yes/no and text question falls back to an empty answer.
     */
    public void submitAnswers() {
        validateAndSubmit();
    }

    /**
     * Runs after onCreateView has loaded questionSet. It leaves through navigateToModule when the
     * set is null or empty, or when no question has non-blank text, which is the same filter
     * buildQuestionsLayout applies. The screen stays when at least one question passes that
     * filter, or when there is no navigator.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.questionSet == null || this.questionSet.getQuestionSet() == null || this.questionSet.getQuestionSet().size() == 0) {
            if (this.navigator != null) {
                this.navigator.navigateToModule(MobileQuestionSetFragment.class.getName(), 0);
                return;
            }
            return;
        }
        boolean bHaveQuestions = false;
        Iterator<Question> it = this.questionSet.getQuestionSet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Question question = it.next();
            if (question != null && question.getQuestion() != null && !"".equals(question.getQuestion().trim())) {
                bHaveQuestions = true;
                break;
            }
        }
        if (bHaveQuestions) {
            return;
        }
        DebugLog.getInstance().logIfMoap("MQS_FG", "onActivityCreated --- bHaveQuestions is false --- no questions have been added to the UI");
        if (this.navigator == null) {
            return;
        }
        this.navigator.navigateToModule(MobileQuestionSetFragment.class.getName(), 0);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Both casts use the same activity. An activity that does not implement both interfaces
        // throws ClassCastException here.
        this.navigator = (NavigationListener) activity;
        this.applyHost = (ViewListener) activity;
    }

    /**
     * Builds the screen entirely in code inside one RelativeLayout: a top bar with a close button
     * and title, a divider, a header label and the scroll view of questions. It loads questionSet
     * from the host first, which relies on onAttach having run, as the fragment lifecycle ensures.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int qnLabelBottomY = 0;
        if (getArguments() != null) {
            // VIEW_HEIGHT from the arguments, or 0 if it is absent, is passed to createRowLayout
            // for the top bar.
            qnLabelBottomY = getArguments().getInt("VIEW_HEIGHT", 0);
        }
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        RelativeLayout closeLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.topBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), qnLabelBottomY, View.NO_ID);
        // The close button reports to this fragment's onClick.
        closeLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.close), this));
        closeLayout.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.titleText, DrawableUtils.getThemeColor(getActivity()), ResourceHelper.getSafeString(getActivity(), StringIds.applyTitle), DrawableUtils.getColorSafe(getActivity(), ColorRes.background)));
        // questionSet is loaded here because buildQuestionsLayout, called a few lines below, reads
        // it.
        if (this.applyHost != null) {
            this.questionSet = this.applyHost.getApplicationData();
        } else {
            this.questionSet = new JobDetailResponse();
        }
        RelativeLayout.LayoutParams scrollViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The scroll view sits under the header, and the header in turn sits under the divider.
        scrollViewParam.addRule(RelativeLayout.BELOW, ViewIds.applyHeader);
        ScrollView mScrollView = new ScrollView(getActivity());
        mScrollView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        mScrollView.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.questionsScrollDescription));
        mScrollView.setLayoutParams(scrollViewParam);
        mScrollView.addView(buildQuestionsLayout());
        // Sizes are given at base scale and scaled by the app's scale setting: 1 for the label
        // margins, 30 for left and right padding, 10 for top and bottom.
        int padding = DrawableUtils.scaleDimension(1, AppSettings.getInstance().getScale());
        int leftRightPadding = DrawableUtils.scaleDimension(30, AppSettings.getInstance().getScale());
        int topBottomPadding = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());
        RelativeLayout.LayoutParams qLabelParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        qLabelParam.topMargin = padding;
        qLabelParam.bottomMargin = padding;
        TextView qnLabel = new TextViewBuilder(getActivity()).setGravity(Gravity.CENTER_HORIZONTAL).setText(ResourceHelper.getSafeString(getActivity(), StringIds.questionsLabel)).setEllipsize(TextUtils.TruncateAt.END).setBackgroundColor(-2171154).setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.questionsLabelDescription)).setId(ViewIds.questionLabel).setPadding(new int[]{leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding}).setTextSize(14.0f).setLayoutParams(qLabelParam).build();
        RelativeLayout.LayoutParams applyLabelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        applyLabelLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.divider);
        RelativeLayout applyHeaderLayout = new RelativeLayout(getActivity());
        applyHeaderLayout.setBackgroundColor(-4144960);
        applyHeaderLayout.setId(ViewIds.applyHeader);
        applyHeaderLayout.setLayoutParams(applyLabelLayoutParams);
        applyHeaderLayout.addView(qnLabel);
        // Children are added in the order top bar, divider, header, scroll view. The BELOW rules
        // refer to the ids of siblings in this same layout.
        RelativeLayout mBaseLayout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background), this, "MobileQuestionSetFG");
        mBaseLayout.addView(closeLayout);
        mBaseLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.divider, ViewIds.topBar));
        mBaseLayout.addView(applyHeaderLayout);
        mBaseLayout.addView(mScrollView);
        return mBaseLayout;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // The close and back buttons both take the hardware back path, hiding the keyboard and
        // navigating away; other clicks are ignored.
        if (v.getId() == ViewIds.closeButton || v.getId() == ViewIds.backButton) {
            onHardwareBackPressed();
        }
    }
}

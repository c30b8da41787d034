/*
 * Models one application question with its response type, required flag and optional multiple
 * choice answers, bound to JSON keys for Gson and built by hand in parseQuestions from an org.json
 * array. parseQuestions keeps one Question for each object entry that has at least one key, in
 * array order. For entries carrying a MultipleChoiceAnswers array, it builds an AnswerChoice array
 * of exactly that length. Positions that are not usable objects get default AnswerChoice
 * instances, so indexes line up with the JSON. Debug messages under the QS tag trace each stage,
 * and any exception yields an empty list.
 */
package app.application.model;

import app.log.DebugLog;
import app.core.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Question implements Serializable {

    /**
     * Field defaults of -1 apply only to instances built without parsing; parseQuestions writes 0
     * for a missing ID or ResponseType.
     */
    @SerializedName(value = "ID")
    private int id = -1;

    @SerializedName(value = "ResponseType")
    private int responseType = -1;

    @SerializedName(value = "QuestionRequired")
    private boolean questionRequired = false;

    @SerializedName(value = "Question")
    private String question = null;

    @SerializedName(value = "MultipleAnswersAllowed")
    private boolean multipleAnswersAllowed = false;

    @SerializedName(value = "MultipleChoiceAnswers")
    private AnswerChoice[] multipleChoiceAnswers = null;

    /**
     * Parses the questions in the given JSON object.
     *
     * @param json         The JSON object.
     * @param questionsStr Questions "key" or questionSet parameter.
     * @return A non-null questions list. Exception prints stack trace on.
     */
    public static ArrayList<Question> parseQuestions(final JSONObject json, final String questionsStr) {
        // A null json argument throws inside the try below and ends in an empty list.
        DebugLog.getInstance().debug("QS", "getQuestions --- START");

        try {
            // does this even have the key, or is there a proper JSONObject instance to work with?
            if (!json.has(questionsStr) || json.get(questionsStr) == null || !(json.get(questionsStr) instanceof JSONArray)) {
                // A missing key, or a value that is not a JSONArray, returns an empty list before
                // any further debug output.
                return new ArrayList<Question>();
            }

            DebugLog.getInstance().debug("QS", "getQuestions --- has Question Set Key");
            final JSONArray questionSet = json.getJSONArray(questionsStr);

            // An empty array falls past this block to the empty list at the end.
            if (questionSet.length() > 0) {
                DebugLog.getInstance().debug("QS", "getQuestions --- greater than 0");
                final ArrayList<Question> questions = new ArrayList<Question>();
                Question question;
                JSONObject jSONObject;
                JSONArray answers;

                // iterate around questions (filling in questions data element)
                for (int i = 0; i < questionSet.length(); i++) {
                    // has object?
                    if (questionSet.get(i) == null || !(questionSet.get(i) instanceof JSONObject)) {
                        // Unusable question entries lose their place entirely, unlike unusable
                        // answer entries below, which keep their slot.
                        continue;
                    }

                    DebugLog.getInstance().debug("QS", "getQuestions --- has object");
                    jSONObject = (JSONObject) questionSet.get(i);

                    // none found?
                    if (jSONObject.names() == null) {
                        // An object with no keys has null names() and adds no question.
                        continue;
                    }

                    question = new Question();

                    // set these and then check for multiple choice answers

                    question.setId(JsonUtils.hasValueOfType(jSONObject, "ID", Integer.class)
                            ? jSONObject.getInt("ID") : 0);
                    // A missing or non-Integer ResponseType becomes 0, just like the ID above,
                    // instead of the field default -1.
                    question.setResponseType(JsonUtils.hasValueOfType(jSONObject, "ResponseType", Integer.class) ?
                            jSONObject.getInt("ResponseType") : 0);
                    question.setQuestionRequired(JsonUtils.getBoolean(jSONObject,
                            "QuestionRequired"));

                    // Either key name sets the flag; e.g. MultipleAnswersAllowed absent and
                    // MultipleAnswers true gives true.
                    question.setMultipleAnswersAllowed(JsonUtils.getBoolean(jSONObject,
                            "MultipleAnswersAllowed") || JsonUtils.getBoolean(jSONObject,
                            "MultipleAnswers"));
                    question.setQuestion(JsonUtils.getString(jSONObject, "Question"));

                    // is there a key?
                    if (!jSONObject.has("MultipleChoiceAnswers") || jSONObject.get("MultipleChoiceAnswers") == null ||
                            !(jSONObject.get(
                                    "MultipleChoiceAnswers") instanceof JSONArray)) {
                        // Without an answers array the question is still kept, with
                        // multipleChoiceAnswers left null.
                        questions.add(question);
                        continue;
                    }

                    DebugLog.getInstance().debug("QS", "getQuestions --- multiple choice answers");
                    answers = (JSONArray) jSONObject.get("MultipleChoiceAnswers");

                    // now, build it
                    if (answers.length() > 0) {
                        // The array is sized to the JSON array so myAnswers[x] matches answers[x];
                        // an empty JSON array never gets here, which leaves multipleChoiceAnswers
                        // null as if the key were absent.
                        final AnswerChoice[] myAnswers = new AnswerChoice[answers.length()];

                        DebugLog.getInstance().debug("QS", "getQuestions --- answers size is greater than 0");

                        AnswerChoice tmpAnswer;
                        JSONObject answerChoice;

                        for (int x = 0; x < answers.length(); x++) {
                            // has object?
                            if (answers.get(x) == null || !(answers.get(x) instanceof JSONObject)) {
                                // no, so add a stub
                                DebugLog.getInstance().debug("QS", "getQuestions --- no names, add stub");

                                // This placeholder keeps id -1 and a null item.
                                myAnswers[x] = new AnswerChoice();

                                continue;
                            }

                            DebugLog.getInstance().debug("QS", "getQuestions --- answers size is greater than 0");

                            answerChoice = (JSONObject) answers.get(x);
                            tmpAnswer = new AnswerChoice();

                            if (answerChoice.names() == null) {
                                // An empty answer object also keeps its slot with an unchanged
                                // default choice.
                                myAnswers[x] = tmpAnswer;
                                continue;
                            }

                            DebugLog.getInstance().debug("QS", "getQuestions --- has names");
                            // A readable entry gets id 0 when ID is missing or not an Integer,
                            // whereas an unreadable slot holds -1, so 0 and -1 tell these two
                            // cases apart.
                            tmpAnswer.setId(JsonUtils.hasValueOfType(answerChoice, "ID", Integer.class)
                                    ? answerChoice.getInt("ID") : 0);
                            tmpAnswer.setItem(JsonUtils.getString(answerChoice, "Item"));

                            myAnswers[x] = tmpAnswer;
                        }

                        question.setMultipleChoiceAnswers(myAnswers);
                    }

                    questions.add(question);
                }

                // Returned only when the array was non-empty and no exception occurred; it can
                // still be empty if every entry was skipped.
                return questions;
            }
        } catch (final Exception e) {
            DebugLog.getInstance().debug("QS", "getQuestions --- exception");
            e.printStackTrace();
        }

        // Reached after an exception or when the question array was empty.
        return new ArrayList<Question>();
    }

    public int getId() {
        return id;
    }

    public AnswerChoice[] getMultipleChoiceAnswers() {
        return multipleChoiceAnswers;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isQuestionRequired() {
        return questionRequired;
    }

    public int getResponseType() {
        return responseType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMultipleAnswersAllowed(boolean multipleAnswersAllowed) {
        this.multipleAnswersAllowed = multipleAnswersAllowed;
    }

    public void setMultipleChoiceAnswers(AnswerChoice[] multipleChoiceAnswers) {
        this.multipleChoiceAnswers = multipleChoiceAnswers;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionRequired(boolean questionRequired) {
        this.questionRequired = questionRequired;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();

        // When answers exist, the array object itself is appended, which prints Java's default
        // array text rather than each choice; null prints as an empty string.
        strBuilder
                .append(Question.class.getName()).append("[")
                .append("id=").append(id)
                .append(",responseType=").append(responseType)
                .append(",questionRequired=").append(questionRequired)
                .append(",question=").append(question)
                .append(",multipleAnswers=").append(multipleAnswersAllowed)
                .append(",details=").append((multipleChoiceAnswers == null) ? "" : multipleChoiceAnswers)
                .append("]");

        return strBuilder.toString();
    }
}

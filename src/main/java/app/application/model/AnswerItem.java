package app.application.model;

import com.google.gson.annotations.SerializedName;

/**
 * Multiple choice answer set item wrapper.
 */
public class AnswerItem {

    @SerializedName(value = "ID")
    private int id;

    @SerializedName(value = "Item")
    private String item;

    /**
     * These are transient, so they are left out of the serialized form. They have no setters, so
     * they are fixed once constructed.
     */
    private transient boolean answered;
    private transient boolean required;
    private transient boolean validated;
    private transient int questionId;

    /**
     * Instantiates a new instance with default values.
     */
    public AnswerItem() {
        // Defaults are an empty item, question and answer IDs of -1, and all flags false.
        this("", -1, -1, false, false, false);
    }

    /**
     * Instantiates a new instance with the provided values.
     *
     * @param item The answer to the question.
     * @param id   Answer ID.
     */
    public AnswerItem(final String item, final int id) {
        // No question is attached here: questionId is -1.
        this(item, -1, id, false, false, false);
    }

    /**
     * Instantiates a new instance with the provided values.
     *
     * @param item       The answer to the question.
     * @param questionId Question ID.
     * @param id         Answer ID.
     * @param required   Required flag value.
     */
    public AnswerItem(final String item, final int questionId, final int id,
                      final boolean required) {
        // Validated and answered always start false; only required comes from the caller.
        this(item, questionId, id, false, false, required);
    }

    /**
     * Instantiates a new instance with the provided values.
     *
     * @param item       The answer to the question.
     * @param questionId Question ID.
     * @param id         Answer ID.
     * @param validated  Validated flag value.
     * @param answered   Answered flag value.
     * @param required   Required flag value.
     */
    public AnswerItem(final String item, final int questionId, final int id,
                      final boolean validated, final boolean answered,
                      final boolean required) {
        // Argument order is item, questionId, id, then validated, answered, required. Swapping the
        // two ints or the booleans still compiles.
        this.item = item;
        this.questionId = questionId;
        this.id = id;
        this.validated = validated;
        this.answered = answered;
        this.required = required;
    }

    public int getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public int getQuestionId() {
        return questionId;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isValidated() {
        return validated;
    }

    public boolean isAnswered() {
        return answered;
    }

    @Override
    public String toString() {
        return AnswerItem.class.getName()
                + "[item=" + item
                + ", id=" + id
                + ", questionId=" + questionId
                + ", bValidated=" + validated
                + ", bRequired=" + required
                + ", bAnswered=" + answered
                + "]";
    }
}

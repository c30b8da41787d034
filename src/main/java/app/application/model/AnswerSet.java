package app.application.model;

import com.google.gson.annotations.SerializedName;

/**
 * Questions answer set wrapper.
 */
public class AnswerSet {

    @SerializedName(value = "Items")
    private AnswerItem[] items;

    @SerializedName(value = "QuestionID")
    private int questionId;

    /**
     * Instantiates a new instance with default values.
     */
    public AnswerSet() {
        // Defaults are question ID -1 and null items, so getItems can return null.
        this(-1, null);
    }

    /**
     * Instantiates a new instance with the provided values.
     *
     * @param qId   Question ID.
     * @param items AnswerItem(s).
     */
    public AnswerSet(final int qId, final AnswerItem[] items) {
        super();
        questionId = qId;
        // The array is stored as passed and getItems returns that same array, so a change made on
        // either side shows on both.
        this.items = items;
    }

    public AnswerItem[] getItems() {
        return items;
    }

    public int getQuestionId() {
        return questionId;
    }

    @Override
    public String toString() {
        return AnswerSet.class.getName() + "[questionId=" + questionId
                + ",applicationAnswerItems" + items + "]";
    }
}

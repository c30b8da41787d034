/*
 * Pairs a multiple choice answer's numeric ID with its text from the ID and Item keys; the default
 * of id -1 and null item is what Question.parseQuestions stores for answer entries it cannot read.
 */
package app.application.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Multiple choice question answer wrapper.
 */
public class AnswerChoice implements Serializable {

    @SerializedName(value = "ID")
    private int id = -1;

    @SerializedName(value = "Item")
    private String item = null;

    public int getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItem(String item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return AnswerChoice.class.getName() + "[id=" + id + ",item=" + item + "]";
    }
}

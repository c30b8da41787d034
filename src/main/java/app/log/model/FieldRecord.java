package app.log.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the survey records: text values and chosen answers kept by input type id, and the
 * answer options offered for each type.
 */
public class FieldRecord {

    protected final Map<Integer, String> values = new HashMap<>();
    protected final Map<Integer, AnswerValue> answers = new HashMap<>();
    protected final Map<Integer, ArrayList<AnswerValue>> options = new HashMap<>();

    /** The text stored for a type, "" when none. */
    public String getField(int type) {
        String v = values.get(type);
        return v != null ? v : "";
    }

    public String getValueByType(int type) {
        return getField(type);
    }

    public void setFieldValue(int type, String value) {
        values.put(type, value != null ? value : "");
    }

    /** The chosen answer for a type; an empty answer when nothing was chosen. */
    public AnswerValue getAnswer(int type) {
        AnswerValue a = answers.get(type);
        return a != null ? a : new AnswerValue();
    }

    /** Stores a chosen answer; its value becomes the text of the type. */
    public void setInput(int type, AnswerValue answer) {
        if (answer == null) {
            answers.remove(type);
            values.remove(type);
            return;
        }
        answers.put(type, answer);
        values.put(type, answer.getValue());
    }

    public ArrayList<AnswerValue> getOptions(int type) {
        ArrayList<AnswerValue> list = options.get(type);
        return list != null ? list : new ArrayList<AnswerValue>();
    }

    public void setOptions(int type, ArrayList<AnswerValue> list) {
        options.put(type, list);
    }

    protected void copyInto(FieldRecord target) {
        target.values.putAll(values);
        for (Map.Entry<Integer, AnswerValue> e : answers.entrySet()) {
            target.answers.put(e.getKey(), e.getValue() != null ? e.getValue().copy() : null);
        }
        target.options.putAll(options);
    }
}

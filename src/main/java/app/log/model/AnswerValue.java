package app.log.model;

import com.mobile.common.data.model.AnswerCheck;

/**
 * One answer option of a survey question: key, display value and code (the label). Asset lists
 * build it as ("", display text, code).
 */
public class AnswerValue extends AnswerCheck {

    private String key = "";
    private String value = "";
    private String label = "";
    private String otherText = "";

    public AnswerValue() {
    }

    public AnswerValue(String key, String value) {
        this(key, value, "");
    }

    public AnswerValue(String key, String value, String label) {
        this.key = key;
        this.value = value;
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /** The code of the answer (state code, language code ...). */
    public String getLabel() {
        return label;
    }

    public String getCode() {
        return label;
    }

    /** Text shown for a list row: the value, followed by the code when there is one. */
    public String getValueLabel() {
        if (label == null || "".equals(label.trim())) {
            return value;
        }
        return value + " (" + label + ")";
    }

    public String getTextD() {
        return value;
    }

    public String getTextE() {
        return label;
    }

    /** The chosen value, or null when nothing is chosen. */
    public String getSelection() {
        return value != null && !"".equals(value.trim()) ? value : null;
    }

    public String getOtherText() {
        return otherText;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }

    public String getName() {
        return value;
    }

    public String getDescription() {
        return label;
    }

    public AnswerValue copy() {
        AnswerValue a = new AnswerValue(key, value, label);
        a.otherText = otherText;
        a.setSelected(isSelected());
        return a;
    }

    /** A copy to show in a selection list, so ticking it leaves the option list unchanged. */
    public AnswerCheck toAnswerCheck() {
        return copy();
    }

    /** Name of a survey input type, for the log. */
    public static String getInputName(int type) {
        return "input_" + type;
    }

    @Override
    public String toString() {
        return "AnswerValue[key=" + key + ",value=" + value + ",label=" + label + ",selected=" + isSelected() + "]";
    }
}

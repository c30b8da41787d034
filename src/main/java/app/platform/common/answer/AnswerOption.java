package app.platform.common.answer;

import com.mobile.common.data.model.AnswerCheck;

/**
 * A plain choice of a selection list, shown by its label.
 */
public class AnswerOption extends AnswerCheck {

    private final String optionLabel;

    public AnswerOption(String optionLabel, boolean selected) {
        this.optionLabel = optionLabel;
        setSelected(selected);
    }

    public String getOptionLabel() {
        return optionLabel;
    }
}

package app.profile.sync;

import app.log.model.AnswerValue;

public interface ResultListener {

    /**
     * Delivers the option picked for a data type; the tag names the screen it is meant for.
     */
    void setSelectedFieldIntakeData(String tag, int dataType, AnswerValue option);
}

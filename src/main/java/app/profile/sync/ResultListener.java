package app.profile.sync;

import app.log.model.AnswerValue;

public interface ResultListener {

    /**
     * Delivers a result tagged with the service id and the method number that produced it.
     */
    void onResult(String strServiceId, int iNumMethod, AnswerValue result);
}

/*
 * Declares what a host must supply to a view: getters for letter, application, resume-header and
 * apply responses; selection lookups and setters keyed by int type; survey answer updates; and
 * calls to prompt, refresh or close.
 */
package app.geo.service;

import app.application.model.AnswerItem;
import app.api.response.ApplyResponse;
import app.api.response.HeadersResponse;
import app.api.response.ItemListResponse;
import app.api.response.JobDetailResponse;

import java.util.ArrayList;

public interface ViewListener {

    void shareResumeData();

    String getSelectionText(int type);

    ItemListResponse getLetterData();

    JobDetailResponse getApplicationData();

    void handleMoapItemSelection(int type, String optional, int optionalId);

    void promptUser(int path);

    void closeApply(boolean fromLogo);

    int getSelectedId(int type);

    void fetchCoverLetters();

    ApplyResponse getResult();

    void askQuestionsAsNeeded();

    HeadersResponse getResumeList();

    boolean isReadOnly();

    void updateSurvey(ArrayList<AnswerItem> answers);

    void requestResumeList();

    void refreshModule(int type);

    void setSelectedMethodId(int type);
}

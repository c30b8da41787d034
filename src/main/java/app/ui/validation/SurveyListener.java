package app.ui.validation;

import app.api.response.HeadersResponse;
import app.form.item.EntryItem;
import app.log.model.AnswerValue;

/**
 * What the survey steps ask of their host activity.
 */
public interface SurveyListener {

    /** Validates the current step and moves on from it. */
    void handleNextStep(int step);

    /** Opens the option list of an input type. */
    void displayInputOptions(String tag, int pathId, int type);

    /** Opens the date picker of an input type. */
    void displayDateOptions(String tag, int pathId, int type);

    /** Opens the language (and fluency) picker. */
    void displayLanguageConfiguration(String tag, int pathId, int moduleId, int type);

    /** Opens a location list (states, counties, cities) for an input type. */
    void getLocationInput(String tag, int pathId, int impetus, int type, int origin, String data);

    /** Opens the editor of an entry (its id) in the given module. */
    void showModuleInfo(int type, String info, int moduleCode);

    void displayValidation(String title, String message);

    void updateDate(int type, String selectedDate);

    void updateInputOption(int type, AnswerValue option, boolean isLocation);

    void processApplication(int action);

    boolean isViewModeOnly();

    HeadersResponse getResumeListData();

    void onHistoryRefresh();

    void processSosaRequest(int position, EntryItem settings);

    /** A row of the step is being edited (2) or not (0); the host has nothing to do with it. */
    default void setEditState(int state) {
    }
}

/*
 * Declares what a registration screen must offer its callers: tracking its return module and data
 * and intake types, showing validation, selecting and syncing entries, updating dates, handling
 * sessions and field events, and editing and validating a RegistrationRecord.
 */
package app.profile.sync;

import app.form.lang.RegistrationRecord;
import app.form.question.IntakeEvent;

/**
 * Contract for the registration screens. As a ResultListener, an implementation also receives
 * the option picked on the location screen through setSelectedFieldIntakeData.
 */
public interface RegistrationView extends ResultListener {

    int getReturnModule();
    void setNativeType(int dataType);

    int getDataType();
    void showValidationMessage(int dataKey);
    void selectRegDataEntries(int dataKey, String filter);
    void selectIntakeDataEntries(int type, String filter);
    void addIndividualRecord(String tag, String sessionId);
    void onRegPreferenceChanged(int dataKey, boolean isSelected);

    void updateDate(int dataType, String date);

    void queryProfileDataSet();

    /**
     * The two mode queries are independent booleans; the interface does not say whether both may
     * be true at once.
     */
    boolean isRegistrationMode();
    boolean isSessionMode();

    void setReturnModule(int moduleCode);
    void setIntakeType(int dataType);

    void addFieldEvent();
    void closeForm();
    void closeScreen();

    void syncRegSelectedEntries(int dataKey);
    void cancelSession(String tag);
    void queryEvents();
    void editRegistrationRecord(RegistrationRecord record);

    void validateRegInput(RegistrationRecord record);
    void createFieldEvent(IntakeEvent event);

}

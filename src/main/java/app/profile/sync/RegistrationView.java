package app.profile.sync;

import app.form.lang.RegistrationRecord;
import app.form.question.IntakeEvent;

/**
 * Contract for the registration screens. As a ResultListener, an implementation also receives
 * service results through onResult alongside these view operations.
 */
public interface RegistrationView extends ResultListener {

    int getSelectedIndex();
    void setSelectedIndex(int index);

    int getCount();
    void setIndex(int iIndex);
    void setLabel(int index, String value);
    void setOption(int index, String value);
    void showPair(String strName, String strValue);
    void setItemSelected(int index, boolean isSelected);

    void updateValue(int index, String value);

    void clearSelection();

    boolean hasItems();
    boolean isValid();

    void showItem(int index);
    void removeItem(int index);

    void showLoading();
    void hideLoading();
    void closeScreen();

    void selectPage(int index);
    void cancelSession(String tag);
    void refreshView();
    void showProfile(RegistrationRecord profile);

    void showRegistration(RegistrationRecord profile);
    void setDetailsView(IntakeEvent record);

}

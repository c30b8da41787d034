/*
 * Shows a registration record as an editable list and keeps that list, the adapter's cache and the
 * shared DataManager record in step. onCreateView builds a ListView whose FormEntryAdapter is
 * filled from DataManager's active record. Tapping a row goes to displayOptions, which either asks
 * the host to open another module or asks the RegistrationView to offer entries. The chosen
 * answers come back through setSelectedFormEntryData, setDateSelection or syncRegSelectedEntries,
 * which update the rows and the adapter cache. The adapter's refresh callback then runs
 * syncFormEntries to rebuild the record from that cache and have it validated. onAttach must run
 * before onCreateView, because the edit mode is read from the attached RegistrationView.
 */
package app.registration.entry;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.profile.sync.DataManager;
import app.profile.sync.Refreshable;
import app.profile.sync.RegistrationView;
import app.form.question.CacheTriple;
import app.form.question.FormEntryItem;
import app.form.question.QuestionText;
import app.suite.client.core.registration.items.ItemFactory;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.suite.client.ui.lists.form.FormEntryAdapter;
import app.ui.listeners.NavigationListener;
import app.files.view.BaseFragment;
import app.ui.layout.LayoutFactory;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;
import app.log.model.AnswerValue;
import app.form.lang.RegistrationRecord;

import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused"})
public class RegistrationFormEntryFragment extends BaseFragment implements View.OnClickListener {

    private final String LOG_TAG = "RFE_FG";

    // Both fields hold the same host context, set in onAttach; every method checks them for null
    // before calling through them.
    private NavigationListener host = null;
    private RegistrationView formListener = null;

    // Set in onCreateView from the listener's session mode. It decides whether the clear icon
    // shows, whether clear and onActivityCreated query the profile again, and which path back
    // press takes.
    private boolean canEdit = false;
    private boolean isLocked = false;

    /**
     * displayOptions
     * Opens the selector, date entry or label that fits the tapped item.
     * @param dataKey data key of the tapped item
     */
    private void displayOptions(int dataKey) {
        // QuestionText.keyName is used only to give the log a readable name for the key.
        DebugLog.getInstance().logDebug(LOG_TAG, "displayOptions --- key:" + dataKey + "," + QuestionText.keyName(dataKey));

        // Nothing happens unless both the registration view and the host are attached. The native
        // type, intake type and return module are set before the switch, so every branch,
        // including default, leaves them set for the tapped key.
        if (this.formListener != null && this.host != null) {
            this.formListener.setNativeType(dataKey);
            this.formListener.setIntakeType(dataKey);
            this.formListener.setReturnModule(4);

            String strZip = "";
            CacheTriple formOption;
            String targetCountryCode;

            switch (dataKey) {
                // Items picked from a list
                case 7:
                case 23:
                case 26:
                case 38:
                case 40:
                case 63:
                case 64:
                case 67:
                case 68:
                case 69:
                case 70:
                case 71:
                case 72:
                case 73:
                case 74:
                case 83:
                case 90:
                case 91:
                case 92:
                case 93:
                case 94:
                case 95:
                case 96:
                case 97:
                case 98:
                case 99:
                case 100:
                case 101:
                case 103:
                case 106:
                case 110:
                case 113:
                case 114:
                case 115:
                case 119:
                case 120:
                case 121:
                case 122:
                    // These keys, and 118 and 123 below, all ask the host for the same module that
                    // the log calls the item selection screen. The host can learn which item was
                    // tapped only from the types set above.
                    DebugLog.getInstance().logDebug(LOG_TAG, "displayOptions --- pick type --- REGISTRATION_ITEM_SELECTION");
                    if (this.host != null) {
                        this.host.navigateToModule("", 5);
                    }
                    break;

                // Date items
                case 60:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                case 108:
                    // The log names the module these keys open as the date entry screen;
                    // setDateSelection is the way the picked date comes back.
                    DebugLog.getInstance().logDebug(LOG_TAG, "displayOptions --- DATE field type --- REGISTRATION_DATE_ENTRY");
                    if (this.host != null) {
                        this.host.navigateToModule("", 3);
                    }
                    break;

                // Country items
                case 37:
                case 43:
                case 54:
                    DebugLog.getInstance().logDebug(LOG_TAG, "displayOptions --- displayOptions --- country");
                    if (this.formListener != null) {
                        // Country keys need no parent value, so the blank second argument carries
                        // no filter.
                        this.formListener.selectRegDataEntries(dataKey, "");
                    }
                    break;

                // State items need the country code of their address
                case 44:
                case 48:
                    DebugLog.getInstance().logDebug(LOG_TAG, "displayOptions --- displayOptions --- residential state");
                    // Both state keys take their country from key 43. If that row is blank or
                    // gives no code, no selection is offered at all.
                    targetCountryCode = getCountryCode(43);
                    if (targetCountryCode != null && !"".equals(targetCountryCode.trim()) && this.formListener != null) {
                        this.formListener.selectRegDataEntries(dataKey, targetCountryCode);
                    }
                    break;

                case 53:
                    DebugLog.getInstance().logDebug(LOG_TAG, "displayOptions --- displayOptions --- mail state");
                    // The state under key 53 takes its country from key 54 instead of key 43.
                    targetCountryCode = getCountryCode(54);
                    if (targetCountryCode != null && !"".equals(targetCountryCode.trim()) && this.formListener != null) {
                        this.formListener.selectRegDataEntries(dataKey, targetCountryCode);
                    }
                    break;

                // County, zip and city items need the selected state
                case 45:
                case 46:
                case 47:
                    DebugLog.getInstance().logDebug(LOG_TAG, "displayOptions --- displayOptions --- residential county, zip, or city");
                    formOption = findFormOption(44);
                    if (this.formListener != null) {
                        // The state row's value is read from the secondary slot. When the state
                        // row is missing or the slot is null, strZip (always "" here) is passed,
                        // so the entries are requested without a parent filter.
                        this.formListener.selectRegDataEntries(dataKey, (formOption != null && formOption.getSecondaryCache() != null) ? formOption.getSecondaryCache() : strZip);
                    }
                    break;

                case 55:
                case 56:
                case 57:
                    // Same as the branch above, but the lookup uses the state row under key 53.
                    formOption = findFormOption(53);
                    DebugLog.getInstance().logDebug(LOG_TAG, "displayOptions --- displayOptions --- mail county, zip, or city");
                    if (this.formListener != null) {
                        this.formListener.selectRegDataEntries(dataKey, (formOption != null && formOption.getSecondaryCache() != null) ? formOption.getSecondaryCache() : strZip);
                    }
                    break;

                case 118:
                    DebugLog.getInstance().logDebug(LOG_TAG, "displayOptions --- LANGUAGE_SEC_LANG");
                    if (this.host != null) {
                        this.host.navigateToModule("", 5);
                    }
                    break;

                case 123:
                    DebugLog.getInstance().logDebug(LOG_TAG, "displayOptions --- LANGUAGE_ENGLISH_PROF");
                    if (this.host != null) {
                        this.host.navigateToModule("", 5);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    // Turns the country row's value into a code. A value longer than two characters is matched on
    // the lowercased name: "United States of America" gives "US", and "Brazil" matches nothing and
    // gives "". A value of exactly two characters, such as "ca", is returned as stored, without
    // changing its case. A blank or missing row gives "".
    private String getCountryCode(int dataKey) {
        CacheTriple cacheIndex = findFormOption(dataKey);
        String strSelection = (cacheIndex != null && cacheIndex.getPrimaryCache() != null) ? cacheIndex.getPrimaryCache() : "";
        String targetCountryCode = "";

        // The length tests use the trimmed text, but the two-character case returns the value
        // untrimmed.
        if (!"".equals(strSelection.trim())) {
            if (strSelection.trim().length() > 2) {
                if (strSelection.toLowerCase().contains("united states")) {
                    targetCountryCode = "US";
                } else if (strSelection.toLowerCase().contains("canada")) {
                    targetCountryCode = "CA";
                } else if (strSelection.toLowerCase().contains("mexico")) {
                    targetCountryCode = "MX";
                }
            } else if (strSelection.trim().length() == 2) {
                targetCountryCode = strSelection;
            }
        }

        return targetCountryCode;
    }

    // Finds the first list row whose data key matches and wraps its value, with null read as "",
    // in a CacheTriple. It returns null when the activity, the view or the list is missing, when
    // dataKey is -1, when the adapter is empty or is not a FormEntryAdapter, or when no row
    // matches.
    private CacheTriple findFormOption(int dataKey) {
        String selection;
        if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.FORM_LIST) == null || dataKey == -1) {
            return null;
        }

        ListView formList = getView().findViewById(ViewIds.FORM_LIST);
        if (formList.getAdapter() == null || formList.getAdapter().getCount() <= 0 || !(formList.getAdapter() instanceof FormEntryAdapter)) {
            return null;
        }

        FormEntryAdapter adapter = (FormEntryAdapter)formList.getAdapter();
        for (int index = 0; index < adapter.getCount(); ++index) {
            if (adapter.getItem(index) == null || !(adapter.getItem(index) instanceof FormEntryItem)) {
                continue;
            }

            FormEntryItem formEntryItem = (FormEntryItem) adapter.getItem(index);
            if (formEntryItem.getDataKey() == dataKey) {
                selection = (formEntryItem.getValue() != null) ? formEntryItem.getValue() : "";
                // The slot used depends on the key. The country keys 43 and 54 put the value
                // first, which is what getCountryCode reads. The state keys 44 and 53 put it
                // second through the four-argument constructor, and every other key uses the
                // three-argument one.
                return (dataKey == 54 || dataKey == 43) ? new CacheTriple(dataKey, selection, "", "") :
                        ((dataKey == 53 || dataKey == 44) ? new CacheTriple(dataKey, "", selection, "") :
                                new CacheTriple(dataKey, "", selection));
            }
        }

        return null;
    }

    // Loads the active record into listView through a new adapter. bReviewMode is passed straight
    // to the adapter: onCreateView passes false and showQueryResults passes true.
    private void showIndividualRecord(ListView listView, boolean bReviewMode) {
        DebugLog.getInstance().logDebug(LOG_TAG, "showIndividualRecord --- START");

        if (getActivity() == null) {
            return;
        }

        // createProfile runs before the saved and active records are read. The log line below
        // reports whether the two are the same object.
        DataManager.getInstance().createProfile();
        RegistrationRecord saved = DataManager.getInstance().getSavedProfile();
        if (saved != null && DataManager.getInstance().getProfile() != null) {
            DebugLog.getInstance().logDebug(LOG_TAG, "showIndividualRecord --- record differences:" + (DataManager.getInstance().getSavedProfile() == DataManager.getInstance().getProfile()));

            // Attach the session's registration id to the active record.
            if (DataManager.getInstance().getSessionId() != null && !"".equals(DataManager.getInstance().getSessionId().trim())) {
                DebugLog.getInstance().logDebug(LOG_TAG,"showIndividualRecord --- reg id:" + DataManager.getInstance().getSessionId());
                // The registration id and the fixed event id are set only when a saved record
                // exists, the active record exists and the session id is not blank.
                DataManager.getInstance().getProfile().setRegistrationId(DataManager.getInstance().getSessionId());
                DataManager.getInstance().getProfile().setEventId("EVENT_ID_OFFLINE");
            }
        }

        DebugLog.getInstance().logDebug(LOG_TAG, "showIndividualRecord --- active record:" + (DataManager.getInstance().getProfile() != null ? DataManager.getInstance().getProfile().toString() : ""));

        // Populate registration view form.
        listView.setAdapter(new FormEntryAdapter(getActivity(),
                ItemFactory.createItems(getActivity(), DataManager.getInstance().getProfile()),
                ItemFactory.createLabels(getActivity(), DataManager.getInstance().getProfile()),
                this.formListener,
                new Refreshable() {
                    @Override
                    public void refresh() {
                        // The adapter calls back here, so changes made inside the list flow into
                        // DataManager through syncFormEntries.
                        syncFormEntries();
                    }
                }, bReviewMode));
    }

    /**
     * syncFormEntries
     * Rebuilds the active record from the adapter's cached entries and hands it to the registration view.
     */
    private void syncFormEntries() {
        // The record is cleared first and then filled again from the adapter cache, so any value
        // not in the cache is dropped. If the list or the adapter is missing, the method returns
        // with the values already cleared. If there is no active record, nothing is touched.
        DebugLog.getInstance().logDebug(LOG_TAG,"syncFormEntries --- START");
        if (DataManager.getInstance().getProfile() != null) {
            DataManager.getInstance().getProfile().clearValues();
        } else {
            DebugLog.getInstance().logDebug(LOG_TAG, "syncFormEntries");
            return;
        }
        if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.FORM_LIST) == null) {
            return;
        }

        ListView formList = getView().findViewById(ViewIds.FORM_LIST);
        if (formList.getAdapter() == null || !(formList.getAdapter() instanceof FormEntryAdapter)) {
            return;
        }
        FormEntryAdapter adapter = (FormEntryAdapter) formList.getAdapter();
        DataManager.getInstance().populate(adapter.getCache());
        DebugLog.getInstance().logDebug(LOG_TAG, "syncFormEntries --- form data: " + (DataManager.getInstance().getProfile() != null ? DataManager.getInstance().getProfile() : ""));
        if (this.formListener != null) {
            // The RegistrationView receives the rebuilt record to validate it after each sync.
            this.formListener.validateRegInput(DataManager.getInstance().getProfile());
        }
    }

    /**
     * onHardwareBackPressed
     * Controls hardware back press behavior depending on the active screen.
     * If the form can be edited then call closeForm().
     * Otherwise hand a back action to the host.
     * The cached records and image data are cleared afterwards.
     */
    @Override
    public void onHardwareBackPressed() {
        // The editable and read-only paths end the screen in different ways. In both, the shared
        // active record, saved record and image data are set to null afterwards, so the next time
        // the form opens it starts from createProfile again.
        super.onHardwareBackPressed();
        if (canEdit) {
            if (this.formListener != null) {
                this.formListener.closeForm();
            }
        } else {
            if (this.host != null) {
                // The string names this screen to the host, together with the module number.
                this.host.navigateToModule("RegistrationFormEntryFG", 1);
            }
        }
        DataManager.getInstance().setProfile(null);
        DataManager.getInstance().setSavedProfile(null);
        DataManager.getInstance().setImageData(null);
    }

    /**
     * markupForm
     * Turns on markup for the labels of the form list.
     */
    public void markupForm() {
        // Marks the current adapter only. A new adapter made later by showIndividualRecord starts
        // without this setting unless markupForm is called again.
        DebugLog.getInstance().logDebug(LOG_TAG, "markupForm --- START");
        if (getView() == null || getView().findViewById(ViewIds.FORM_LIST) == null) {
            return;
        }

        ListView formList = getView().findViewById(ViewIds.FORM_LIST);
        if (formList == null || formList.getAdapter() == null || !(formList.getAdapter() instanceof FormEntryAdapter)) {
            return;
        }
        ((FormEntryAdapter) formList.getAdapter()).setMarkupEnabled(true);
    }

    /**
     * onRegPreferenceChanged
     * Stores the preference on the active record and adjusts which fields of the form are visible.
     * @param dataKey data key that represents the preference selector.
     * @param bChecked True if "yes" has been selected. Otherwise, false for "no".
     */
    public void onRegPreferenceChanged(int dataKey, boolean bChecked) {
        DebugLog.getInstance().logDebug(LOG_TAG, "onRegPreferenceChanged --- START");
        // Only key 49 writes the preference and clears the career fields in DataManager. For any
        // other key the method still adjusts visibility in the adapter using bChecked.
        if (DataManager.getInstance().getProfile() != null && dataKey == 49) {
            DataManager.getInstance().getProfile().setPreference(bChecked);
            DataManager.getInstance().clearCareerFields();
        }

        if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.FORM_LIST) == null) {
            return;
        }

        ListView formList = getView().findViewById(ViewIds.FORM_LIST);
        if (formList != null && formList.getAdapter() != null && formList.getAdapter() instanceof FormEntryAdapter) {
            DebugLog.getInstance().logDebug(LOG_TAG, "onRegPreferenceChanged --- adjustVisibility, bChecked:" + bChecked);
            ((FormEntryAdapter) formList.getAdapter()).adjustVisibility(bChecked);
        }
    }

    /**
     * setDateSelection
     * @param dataKey date type
     */
    public void setDateSelection(int dataKey) {
        // The picked date is assumed to be already stored on the active record, because
        // syncRegSelectedEntries reads the value from there and not from an argument.
        DebugLog.getInstance().logDebug(LOG_TAG, "setDateSelection --- START");
        syncRegSelectedEntries(dataKey);
    }

    // Searches the existing ListView to find the target item and sets a selection value to its position.
    // The data key identifies the item type and the inputOption contains a selection value.
    public void setSelectedFormEntryData(int dataKey, AnswerValue inputOption) {
        // Country and state keys (37, 43, 44, 48, 53, 54) store the option's code and all other
        // keys store its value, both for the row and for the cache. Only the first row with a
        // matching key is updated.
        DebugLog.getInstance().logDebug(LOG_TAG, "setSelectedFormEntryData --- START, inputOption:" + (inputOption != null ? inputOption.toString() : ""));

        if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.FORM_LIST) == null || inputOption == null) {
            return;
        }

        ListView formList = getView().findViewById(ViewIds.FORM_LIST);
        if (formList.getAdapter() == null || formList.getAdapter().getCount() == 0 || !(formList.getAdapter() instanceof FormEntryAdapter)) {
            return;
        }

        FormEntryAdapter adapter = (FormEntryAdapter)formList.getAdapter();
        // Changing country 43 clears state 44 and items 45 to 47. Changing state 44 clears only 45
        // to 47. For example, picking a new state keeps the country and state rows but empties the
        // rows and cache entries for 45, 46 and 47.
        boolean bReset = (dataKey == 43);
        boolean bCountyReset = (dataKey == 44);
        FormEntryItem formEntryItem;
        for (int index = 0; index < adapter.getCount(); ++index) {
            if (adapter.getItem(index) == null || !(adapter.getItem(index) instanceof FormEntryItem)) {
                continue;
            }

            formEntryItem = (FormEntryItem)adapter.getItem(index);
            if (formEntryItem.getDataKey() == dataKey) {
                String selection = "";
                if (dataKey == 37 || dataKey == 48 ||
                        dataKey == 43 || dataKey == 44 ||
                        dataKey == 53 || dataKey == 54) {
                    selection = inputOption.getCode() != null ? inputOption.getCode() : "";
                } else {
                    selection = inputOption.getValue() != null ? inputOption.getValue() : "";
                }
                formEntryItem.setValue(selection);
                break;
            }
        }

        if (bReset || bCountyReset) {
            // Clear the dependent address fields.
            for (int index = 0; index < adapter.getCount(); ++index) {
                if (adapter.getItem(index) == null || !(adapter.getItem(index) instanceof FormEntryItem)) {
                    continue;
                }

                formEntryItem = (FormEntryItem) adapter.getItem(index);
                if ((bReset && formEntryItem.getDataKey() == 44) || formEntryItem.getDataKey() == 45 || formEntryItem.getDataKey() == 46 || formEntryItem.getDataKey() == 47) {
                    formEntryItem.setValue("");
                }
            }
        }


        if (adapter.getCache() != null) {
            DebugLog.getInstance().logDebug(LOG_TAG, "setSelectedFormEntryData --- cache");
            // The cache entry is written even when no row matched the key. The cache is what
            // syncFormEntries later copies into the record.
            adapter.getCache().put(dataKey, (dataKey == 37 || dataKey == 48 || dataKey == 43 || dataKey == 44 || dataKey == 53 || dataKey == 54) ? (inputOption.getCode() != null ? inputOption.getCode() : "") : (inputOption.getValue() != null ? inputOption.getValue() : ""));

            // Clear the cached dependent address fields
            if (bReset) {
                adapter.getCache().put(44, "");
            }

            if (bReset || bCountyReset) {
                adapter.getCache().put(45, "");
                adapter.getCache().put(46, "");
                adapter.getCache().put(47, "");
            }
        }

        // Called in every case after the earlier guards, so the list redraws with the new and
        // cleared values.
        adapter.notifyDataSetChanged();
        DebugLog.getInstance().logDebug(LOG_TAG, "setSelectedFormEntryData --- notify data set changed");
    }

    /**
     * showQueryResults
     * Load registration profile data into the registration form adapter.
     */
    public void showQueryResults() {
        // Does nothing until onCreateView has set an adapter. It then builds a new adapter in
        // review mode from the record in DataManager.
        DebugLog.getInstance().logDebug(LOG_TAG, "showQueryResults --- START");

        if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.FORM_LIST) == null) {
            return;
        }

        ListView formList = getView().findViewById(ViewIds.FORM_LIST);
        if (formList.getAdapter() != null) {
            showIndividualRecord(formList, true);
        }
    }

    /**
     * syncRegSelectedEntries
     * Searches selected entries of the FormEntryAdapter to find the item that matches the target
     * @param dataKey data type int value
     */
    public void syncRegSelectedEntries(int dataKey) {
        // The value comes from the active record, not from the list. With no active record it is
        // "", and Profile.getValue may also return null, which each branch allows for.
        DebugLog.getInstance().logDebug(LOG_TAG, "syncRegSelectedEntries --- START, dataKey:" + dataKey + ", " + QuestionText.keyName(dataKey) + ", isSelectionItem:" + QuestionText.isSpecialField(dataKey));
        if (getActivity() == null || getView() == null || getView().findViewById(ViewIds.FORM_LIST) == null) {
            return;
        }

        ListView formList = getView().findViewById(ViewIds.FORM_LIST);
        if (formList.getAdapter() == null || formList.getAdapter().getCount() <= 0 || !(formList.getAdapter() instanceof FormEntryAdapter)) {
            return;
        }

        FormEntryAdapter adapter = (FormEntryAdapter)formList.getAdapter();
        String selection = (DataManager.getInstance().getProfile() != null ? DataManager.getInstance().getProfile().getValue(dataKey) : "");

        // The three military keys share one update. Each branch computes its own key's flag from
        // the record value (for example " Yes " is trimmed and lowercased to "yes", giving true)
        // and reads the other two flags through DataManager.isFlagYes. It then passes all three,
        // in the same order, to updateMilitary.
        if (dataKey == 67) {
            boolean flag = false;
            if (selection != null && "yes".equals(selection.trim().toLowerCase(Locale.US).trim())) {
                flag = true;
            }
            boolean bShowVetInformation = DataManager.getInstance().isFlagYes(73);
            boolean bHasMultipleTours = DataManager.getInstance().isFlagYes(83);

            DebugLog.getInstance().logDebug(LOG_TAG, "syncRegSelectedEntries --- MILITARY_ENLISTED_OR_SPOUSE, selection value:" + flag + ", bShowVetInformation:" + bShowVetInformation + ", bHasMultipleTours:" + bHasMultipleTours);
            adapter.updateMilitary(selection, dataKey, flag, bShowVetInformation, bHasMultipleTours);
        } else if (dataKey == 73) {
            boolean flag = (selection != null && "yes".equals(selection.toLowerCase(Locale.US).trim()));
            boolean bIsMilitaryMember = DataManager.getInstance().isFlagYes(67);
            boolean bHasMultipleTours = DataManager.getInstance().isFlagYes(83);
            DebugLog.getInstance().logDebug(LOG_TAG, "syncRegSelectedEntries --- MILITARY_DISCHARGED, selection value:" + bIsMilitaryMember + ", bShowVetInformation:" + flag + ", bHasMultipleTours:" + bHasMultipleTours);
            adapter.updateMilitary(selection, dataKey, bIsMilitaryMember, flag, bHasMultipleTours);
        } else if (dataKey == 83) {
            boolean bHasMultipleTours = (selection != null && "yes".equals(selection.toLowerCase(Locale.US).trim()));
            boolean bIsMilitaryMember = DataManager.getInstance().isFlagYes(67);
            boolean bShowVetInformation = DataManager.getInstance().isFlagYes(73);
            DebugLog.getInstance().logDebug(LOG_TAG, "syncRegSelectedEntries --- MILITARY_TOUR_QUANTITY, selection value:" + bIsMilitaryMember + ", bShowVetInformation:" + bShowVetInformation + ", bHasMultipleTours:" + bHasMultipleTours);
            adapter.updateMilitary(selection, dataKey, bIsMilitaryMember, bShowVetInformation, bHasMultipleTours);
        } else if (dataKey == 118) {
            boolean flag = (selection != null && "yes".equals(selection.toLowerCase(Locale.US).trim()));
            DebugLog.getInstance().logDebug(LOG_TAG, "syncRegSelectedEntries --- LANGUAGE_SEC_LANG, selection value:" + flag);
            // Only a value of "yes" counts as true here.
            adapter.updateLanguageSelection(flag, selection);
        } else if (dataKey == 85) {
            // The adapter receives this key's value along with the value of key 102. When there is
            // no active record, the fallback is "No".
            adapter.updateSecondaryLanguage(selection, (DataManager.getInstance().getProfile() != null ? DataManager.getInstance().getProfile().getValue(102) : "No"));
        } else if (dataKey == 106) {
            if (DataManager.getInstance().getProfile() != null && DataManager.getInstance().getProfile().getAddress() != null && DataManager.getInstance().getProfile().getAddress().getResidence() != null) {
                // The residence's zip, city and county are passed only when the record, its
                // address and the residence all exist; otherwise the adapter is left alone.
                adapter.updateAddressFields(DataManager.getInstance().getProfile().getAddress().getResidence().getZip(), DataManager.getInstance().getProfile().getAddress().getResidence().getCity(), DataManager.getInstance().getProfile().getAddress().getResidence().getCounty());
            }
        } else if (dataKey == 60) {
            DebugLog.getInstance().logDebug(LOG_TAG, "syncRegSelectedEntries --- DOB AGE update");
            // Without an active record or birth data, the age is passed as "0".
            adapter.updateAge(String.valueOf((DataManager.getInstance().getProfile() != null && DataManager.getInstance().getProfile().getBirth() != null) ? DataManager.getInstance().getProfile().getBirth().getAge() : 0), selection);
        } else {
            // Any other key copies the record value into the first matching row, with null
            // becoming "", and redraws the list. The special branches above leave the redraw to
            // the adapter methods they call.
            DebugLog.getInstance().logDebug(LOG_TAG, "syncRegSelectedEntries --- Find data to update, dataKey:" + dataKey + ", selection:" + (selection != null ? selection : ""));
            FormEntryItem formEntryItem;
            for (int index = 0; index < adapter.getCount(); ++index) {
                if (adapter.getItem(index) == null || !(adapter.getItem(index) instanceof FormEntryItem)) {
                    continue;
                }

                formEntryItem = (FormEntryItem)adapter.getItem(index);
                if (formEntryItem.getDataKey() == dataKey) {
                    DebugLog.getInstance().logDebug(LOG_TAG, "syncRegSelectedEntries --- matches data key");
                    formEntryItem.setValue(selection != null ? selection : "");
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * onActivityCreated
     * Called when the host activity has been created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // canEdit was already set in onCreateView, which the fragment lifecycle runs before this
        // method. This is why the initial profile query happens only for an editable form.
        super.onActivityCreated(savedInstanceState);
        DebugLog.getInstance().logDebug(LOG_TAG, "OAC --- START");
        if (canEdit && this.formListener != null) {
            this.formListener.queryProfileDataSet();
        }
    }

    /**
     * onAttach
     * Takes the NavigationListener and RegistrationView interfaces from the host context.
     * @param context Active Context
     */
    @Override
    public void onAttach(Context context) {
        // The host activity must implement both NavigationListener and RegistrationView. Otherwise
        // these casts throw ClassCastException while the fragment attaches.
        super.onAttach(context);
        this.host = (NavigationListener) context;
        this.formListener = (RegistrationView) context;
    }

    /**
     * onCreateView
     * Builds the layout for this fragment.
     *
     * @param inflater        Layout inflater instance
     * @param container       Related container
     * @param savedInstanceState Returned Bundle instance
     * @return Root View instance
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an activity, the form is not built and the base class view is returned.
        if (getActivity() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        // The header row height comes from the "VIEW_HEIGHT" argument and is 0 when no arguments
        // are given.
        final int viewHeight = (getArguments() != null ? getArguments().getInt("VIEW_HEIGHT", 0) : 0);

        RelativeLayout.LayoutParams listViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        listViewLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.DIVIDER);

        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND));
        // The fixed id is how every other method finds this list through getView().findViewById.
        listView.setId(ViewIds.FORM_LIST);
        listView.setLayoutParams(listViewLayoutParams);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only rows that hold a FormEntryItem open options. Any other row type is
                    // ignored.
                    if (parent != null && parent.getAdapter() != null && parent.getAdapter() instanceof FormEntryAdapter && parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof FormEntryItem) {
                        FormEntryItem item = (FormEntryItem) parent.getItemAtPosition(position);
                        displayOptions(item.getDataKey());
                    }
                }
        });

        // Both modes are computed before showIndividualRecord and before the clear icon is
        // created, because the icon's visibility depends on canEdit.
        canEdit = (formListener != null && formListener.isSessionMode());
        isLocked = (formListener != null && formListener.isRegistrationMode() ) ;

        // Populate registration view form.
        showIndividualRecord(listView, false);

        // Clear icon, shown only when the form can be edited.
        ImageView clearButton = LayoutFactory.createRightIcon(getActivity(), ViewIds.CLEAR_BUTTON, DrawableIds.CLEAR_ICON, DrawableUtils.getThemeColor(getActivity()), this);
        // INVISIBLE keeps the icon's space in the header, unlike GONE. The onClick handler also
        // checks canEdit, so a click on the hidden icon has no effect.
        clearButton.setVisibility(canEdit ? View.VISIBLE : View.INVISIBLE);

        RelativeLayout headerRelativeLayout = ViewFactory.createRowLayout(
                this.getActivity(),
                ViewIds.HEADER_ROW,
                DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND),
                viewHeight,
                View.NO_ID);
        headerRelativeLayout.addView(
                ViewFactory.createAccessibleButton(
                        this.getActivity(),
                        ResourceHelper.getSafeString(getActivity(), StringIds.HEADER_TITLE),
                        this)
        );
        headerRelativeLayout.addView(clearButton);

        // The header comes first, then the divider created with the header row id, then the list,
        // which its layout rule places below that divider.
        RelativeLayout rootLayout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.SURFACE), null, null);
        rootLayout.addView(headerRelativeLayout);
        rootLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.DIVIDER, ViewIds.HEADER_ROW));
        rootLayout.addView(listView);

        return rootLayout;
    }

    /**
     * onClick
     * Called by an OS widget when this view is clicked.
     *
     * @param v Clicked View
     */
    @Override
    public void onClick(View v) {
        DebugLog.getInstance().logDebug(LOG_TAG, "onClick --- START");
        if (v == null) {
            return;
        }

        // Cancel and back buttons take the same path as the hardware back key, including clearing
        // the DataManager data.
        if (v.getId() == ViewIds.CANCEL_BUTTON || v.getId() == ViewIds.BACK_BUTTON) {
            // Back button
            onHardwareBackPressed();
        } else if (v.getId() == ViewIds.CLEAR_BUTTON) {
            // Clear asks the registration view to query the profile data again, and only when the
            // form is editable.
            if (canEdit && this.formListener != null) {
                this.formListener.queryProfileDataSet();
            }
        }
    }
}

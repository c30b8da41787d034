/*
 * Builds the input rows for several sections of a résumé form: contact details, employment,
 * education, certificates or licenses, federal job data and references. It does this by adding
 * labels, text entry rows, checkboxes and picker rows to a RelativeLayout that the caller
 * supplies. Each builder scales one margin, then adds its views as a chain that starts at formTop;
 * each label's int array begins with the id of the row added just before it, and isList sets that
 * array's second value. Most picker rows get a click listener that reads the clicked TextView's
 * text and usually its String tag. The listener forwards them, with a numeric code, to the
 * inherited callback's onUpdateSessionForm, and does nothing when callback is null. Free-text rows
 * come from the inherited buildTextEntryRow, and the employment builder swaps the salary row
 * between a picker and a decimal entry row depending on isProEmploy.
 */
package app.resume.form;

import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.StringIds;
import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.ui.layout.LayoutFactory2;
import app.ui.layout.ViewFactory;

/**
 * Declares no fields, so each builder depends only on getActivity(), the inherited callback and
 * buildTextEntryRow, and the static id and string tables. A call only appends views to the root it
 * is given. None of the builders calls another. Many id constants, such as stateLabel,
 * statePicker, cityInput and countryPicker, are used by more than one builder, so the same ids
 * name different rows depending on which builder filled the root.
 */
public class ResumeFormSections extends FormSectionFragment {

    /**
     * Adds the contact rows in this order: first, middle and last name, two address lines, state,
     * city (both a picker and a free-text row), county, country, zip, two phones, contact info and
     * email, then three rows that have no label. isList only changes the second value of each
     * label array. For example, true gives {formTop, 1} for the first name label and false gives
     * {formTop, 0}. Inserting a row in the middle means pointing the next label's first id at the
     * new row.
     */
    protected void addContactForm(boolean isList, RelativeLayout root) {
        DebugLog.getInstance().i("RFIFG", "addContactForm --- START");
        // The base value 15 is scaled once with the app-wide scale from AppSettings. The result is
        // passed to every buildTextEntryRow call in this method, so all text rows in the section
        // share one margin.
        int margin = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getScale());
        // The first label names formTop, which anchors the whole chain. The asterisk is joined to
        // the localized string here, so it is part of the label text itself.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.firstNameLabel, new int[]{ViewIds.formTop, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.firstName)));
        // First and last name pass true and 20 as the last two arguments. Middle name passes false
        // and 1, and it is the only text row in this method whose eighth argument is false.
        root.addView(buildTextEntryRow(ViewIds.firstNameInput, ViewIds.firstNameKey, ViewIds.firstNameLabel, StringIds.firstName, ViewIds.primaryStyle, 1, margin, true, 20));
        // The checkbox names firstNameLabel, not the input row. Its three-value array is fixed and
        // does not depend on isList, unlike every label's array.
        root.addView(ViewFactory.createCheckBoxWithRules(getActivity(), ViewIds.firstNameCheck, new int[]{ViewIds.firstNameLabel, 0, 1}, true));
        // The middle name label follows firstNameInput. It has no asterisk, while the first and
        // last name labels have one.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.middleNameLabel, new int[]{ViewIds.firstNameInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.middleName)));
        root.addView(buildTextEntryRow(ViewIds.middleNameInput, ViewIds.middleNameKey, ViewIds.middleNameLabel, StringIds.middleName, ViewIds.secondaryStyle, 1, margin, false, 1));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.lastNameLabel, new int[]{ViewIds.middleNameInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.lastName)));
        root.addView(buildTextEntryRow(ViewIds.lastNameInput, ViewIds.lastNameKey, ViewIds.lastNameLabel, StringIds.lastName, ViewIds.surnameStyle, 1, margin, true, 20));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.addressLabel, new int[]{ViewIds.lastNameInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.address)));
        // The first address row names addressLabel and uses addressStyle. The second address row
        // below uses addressLineStyle, so the two lines can be styled apart even though their text
        // is the same.
        root.addView(buildTextEntryRow(ViewIds.addressInput, ViewIds.addressKey, ViewIds.addressLabel, StringIds.address, ViewIds.addressStyle, 0, margin, true, 0));
        // This checkbox array is {addressLabel, 1}, while the zip, phone, alternate phone and
        // contact info checkboxes pass 0 as the second value. Neither value depends on isList.
        root.addView(ViewFactory.createCheckBoxWithRules(getActivity(), ViewIds.addressCheck, new int[]{ViewIds.addressLabel, 1}, true));
        // The second address line uses StringIds.address again for both its label and its row
        // text, so the two address labels read the same. Only the ids and the style tell them
        // apart.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.addressLineLabel,
                new int[]{ViewIds.addressInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.address)));
        root.addView(buildTextEntryRow(ViewIds.addressLineInput, ViewIds.addressLineKey, ViewIds.addressLineLabel, StringIds.address, ViewIds.addressLineStyle, 0, margin, true, 0));
        // The state label follows addressLineInput. The state picker that comes next has no text
        // row of its own, so the city label names statePicker.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.stateLabel, new int[]{ViewIds.addressLineInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.state)));
        // Unlike the city, county and country pickers, this state picker ignores the view's tag.
        // It sends the fixed key "contact/state" as the second argument and the shown text as the
        // third. The education and certificate builders send code 10 with their own fixed keys, so
        // that second argument is the only thing that differs between those calls.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.statePicker, ViewIds.stateValue, ViewIds.stateLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This null check and the TextView check below drop a click on any other kind of
                // view. Such a click reaches neither the callback nor any log.
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    TextView t = (TextView) v;
                    // A null callback also drops the click. The row still responds to taps, but
                    // nothing is forwarded until a callback is set, and earlier picks are not
                    // replayed.
                    if (callback != null) {
                        // getText() is checked for null before toString(), which gives an empty
                        // string instead of a NullPointerException. A picker showing nothing
                        // therefore sends "" as the third argument.
                        callback.onUpdateSessionForm(10, "contact/state", t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        // The city label follows statePicker. Both the city picker and the free-text city row
        // below name this same label.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.cityLabel, new int[]{ViewIds.statePicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.city)));
        // Sends code 11 with the tag as the second argument and the text as the third. A missing
        // or non-String tag becomes "" instead of stopping the call, so the callback can get an
        // empty key together with a real text value.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.cityPicker, ViewIds.cityValue, ViewIds.cityLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    // Only a String tag is used. An Integer or any other tag object leaves title
                    // as the empty string, unlike the occupation picker in the employment builder,
                    // which also accepts Integer tags.
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(11, title, t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        // The free-text city row shares cityLabel with the picker above. The county label names
        // cityInput, so the chain continues from this text row and not from the picker.
        root.addView(buildTextEntryRow(ViewIds.cityInput, ViewIds.cityKey, ViewIds.cityLabel, StringIds.city, ViewIds.plainStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.countyLabel, new int[]{ViewIds.cityInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.county)));
        // The county picker has the same shape as the city picker but sends code 13: tag second,
        // text third, and "" for a missing tag or text.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.countyPicker, ViewIds.countyValue, ViewIds.countyLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(13, title, t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        // The country label follows countyPicker. Like the state, city and county labels in this
        // method, it has an asterisk.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.countryLabel, new int[]{ViewIds.countyPicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.country)));
        // Code 20 is also sent by the country pickers of the employment, education and certificate
        // builders. Here, as in employment and education, the tag goes second. The certificate
        // builder sends the text in both places instead.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.countryPicker, ViewIds.countryValue, ViewIds.countryLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(20, title, t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        // The zip label follows countryPicker and has no asterisk, as do the middle name,
        // alternate phone and contact info labels in this method.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.zipLabel, new int[]{ViewIds.countryPicker, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.zipCode)));
        root.addView(buildTextEntryRow(ViewIds.zipInput, ViewIds.zipKey, ViewIds.zipLabel, StringIds.zipCode, ViewIds.zipStyle, 0, margin, true, 0));
        // The zip checkbox names zipLabel with a fixed second value of 0. Like every checkbox
        // here, it is added right after its row and is not referenced by any later label.
        root.addView(ViewFactory.createCheckBoxWithRules(getActivity(), ViewIds.zipCheck, new int[]{ViewIds.zipLabel, 0}, true));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.phoneLabel, new int[]{ViewIds.zipInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.phone)));
        // Both phone rows pass 2 as the sixth argument and 10 as the last. The mobile, work,
        // employment contact phone and reference second phone rows use the same pair, while the
        // reference form's main phone row passes 3 instead.
        root.addView(buildTextEntryRow(ViewIds.phoneInput, ViewIds.phoneKey, ViewIds.phoneLabel, StringIds.phone, ViewIds.plainStyle, 2, margin, true, 10));
        root.addView(ViewFactory.createCheckBoxWithRules(getActivity(), ViewIds.phoneCheck, new int[]{ViewIds.phoneLabel, 0}, true));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.altPhoneLabel, new int[]{ViewIds.phoneInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.altPhone)));
        // The alternate phone row uses phoneStyle, while the main phone row above uses plainStyle.
        // Apart from that, the two calls pass the same numbers.
        root.addView(buildTextEntryRow(ViewIds.altPhoneInput, ViewIds.altPhoneKey, ViewIds.altPhoneLabel, StringIds.altPhone, ViewIds.phoneStyle, 2, margin, true, 10));
        root.addView(ViewFactory.createCheckBoxWithRules(getActivity(), ViewIds.altPhoneCheck, new int[]{ViewIds.altPhoneLabel, 0}, true));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.contactInfoLabel, new int[]{ViewIds.altPhoneInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.contactInfo)));
        // Contact info is built with createLabeledRow instead of buildTextEntryRow. It passes true
        // and 3 and repeats the contactInfo string as the row's own text. The reference note row
        // uses the same factory with 2.
        root.addView(LayoutFactory2.createLabeledRow(getActivity(), true, ViewIds.contactInfoInput, ViewIds.contactInfoLabel, ResourceHelper.getSafeString(getActivity(), StringIds.contactInfo), 3));
        root.addView(ViewFactory.createCheckBoxWithRules(getActivity(), ViewIds.contactInfoCheck, new int[]{ViewIds.contactInfoLabel, 0}, true));
        // The email label uses the id emailAddress rather than an id ending in Label. The email
        // row names it, and the three rows after it chain from emailInput.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.emailAddress, new int[]{ViewIds.contactInfoInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.EMAIL_LABEL)));
        // Email and the three rows after it pass 0 where earlier rows pass an id ending in Key.
        // Any code that reads rows by key therefore finds no key for these four.
        root.addView(buildTextEntryRow(ViewIds.emailInput, 0, ViewIds.emailAddress, StringIds.EMAIL_LABEL, ViewIds.plainStyle, 0, margin, true, 0));
        // Mobile and work phone, and the state of an address outside the US, which ProfileValidator reads.
        root.addView(buildTextEntryRow(ViewIds.mobilePhoneInput, 0, ViewIds.emailInput, StringIds.profile_label_gsm_number, ViewIds.phoneStyle, 2, margin, true, 10));
        // Each trailing row passes the previous input's id where other rows pass their label's id,
        // and none has a label of its own: mobile follows emailInput, work follows
        // mobilePhoneInput, and province follows workPhoneInput.
        root.addView(buildTextEntryRow(ViewIds.workPhoneInput, 0, ViewIds.mobilePhoneInput, StringIds.workPhone, ViewIds.phoneStyle, 2, margin, true, 10));
        // The province row uses StringIds.state for its text, the same string as the state label
        // above it. provinceInput is also added by the education builder, anchored there to
        // eduDetailInput.
        root.addView(buildTextEntryRow(ViewIds.provinceInput, 0, ViewIds.workPhoneInput, StringIds.state, ViewIds.plainStyle, 0, margin, true, 0));
    }

    /**
     * Adds the employment rows: employer, two address lines, state, city (picker and text), county
     * and country. These are followed by job title, occupation, industry, start and end dates,
     * current job, employment type, work schedule, career level, duties, salary type and salary,
     * and then job category, contact method and contact phone. Most pickers here send the shown
     * text second and the tag third, the reverse of the city, county and country pickers.
     * isProEmploy only decides how the salary row is built.
     */
    protected void addEmploymentForm(boolean isList, boolean isProEmploy, RelativeLayout root) {
        DebugLog.getInstance().i("RFIFG", "addEmploymentForm --- START");
        // As in every builder, the margin is computed once and shared by all text entry rows that
        // follow, so a change to the base 15 moves them together.
        int margin = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getScale());
        // The employer label starts the chain at formTop. Its row uses primaryStyle and passes 0
        // and 0, unlike the 20 used by the name rows.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.employerLabel, new int[]{ViewIds.formTop, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.employer)));
        root.addView(buildTextEntryRow(ViewIds.employerInput, ViewIds.employerKey, ViewIds.employerLabel, StringIds.employer, ViewIds.primaryStyle, 0, margin, true, 0));
        // This address label has no asterisk, while the contact builder's label with the same id
        // addressLabel has one.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.addressLabel, new int[]{ViewIds.employerInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.address)));
        root.addView(buildTextEntryRow(ViewIds.addressInput, ViewIds.addressKey, ViewIds.addressLabel, StringIds.address, ViewIds.addressStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.addressLineLabel,
                new int[]{ViewIds.addressInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.address)));
        // The second address line here uses plainStyle, while the contact builder uses
        // addressLineStyle for the same id. The reference builder uses plainStyle as well.
        root.addView(buildTextEntryRow(ViewIds.addressLineInput, ViewIds.addressLineKey, ViewIds.addressLineLabel, StringIds.address, ViewIds.plainStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.stateLabel, new int[]{ViewIds.addressLineInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.state)));
        // This state picker sends the shown text as both string arguments with code 10, where the
        // contact, education and certificate state pickers send a fixed key first. An empty picker
        // sends "" twice.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.statePicker, ViewIds.stateValue, ViewIds.stateLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    TextView t = (TextView) v;
                    if (callback != null) {
                        callback.onUpdateSessionForm(10, t.getText() != null ? t.getText().toString() : "",
                                t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.cityLabel, new int[]{ViewIds.statePicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.city)));
        // The city picker matches the contact builder's: code 11, tag second, text third.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.cityPicker, ViewIds.cityValue, ViewIds.cityLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(11, title, t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        // The city text row again names cityLabel, and the county label after it names cityInput.
        root.addView(buildTextEntryRow(ViewIds.cityInput, ViewIds.cityKey, ViewIds.cityLabel, StringIds.city, ViewIds.plainStyle, 0, margin, true, 0));
        // Unlike the contact builder, the county label here has no asterisk, although the country
        // label that follows has one.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.countyLabel,
                new int[]{ViewIds.cityInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.county)));
        // The county picker sends code 13 with the tag first and the text second, the same as the
        // contact and reference county pickers.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.countyPicker, ViewIds.countyValue, ViewIds.countyLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(13, title, t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.countryLabel,
                new int[]{ViewIds.countyPicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.country)));
        // The country picker sends code 20, tag second and text third, matching the contact and
        // education builders.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.countryPicker, ViewIds.countryValue, ViewIds.countryLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(20, title, t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        // The job title label follows countryPicker, which ends the location part of the chain;
        // every later label names a row from the job part.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.jobTitleLabel, new int[]{ViewIds.countryPicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.jobTitle)));
        root.addView(buildTextEntryRow(ViewIds.jobTitleInput, ViewIds.jobTitleKey, ViewIds.jobTitleLabel, StringIds.jobTitle, ViewIds.secondaryStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.occupationLabel, new int[]{ViewIds.jobTitleInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.occupation)));
        // Occupation is the only row built with createTitledRow, with false as its fifth argument.
        // The next label names occupationPicker, so that id must stay on this row.
        root.addView(LayoutFactory2.createTitledRow(getActivity(), ViewIds.occupationPicker, ViewIds.occupationValue, ViewIds.occupationLabel, false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v == null) {
                            return;
                        }
                        if (v instanceof TextView) {
                            String text = "";
                            String title;
                            TextView t = (TextView) v;
                            // the tag holds either a numeric code or a text value
                            if (v.getTag() != null && v.getTag() instanceof Integer) {
                                // An Integer tag is turned into its decimal string, so a tag of 42
                                // sends "42" as the third argument. The callback receives a String
                                // in both branches and only sees the string form of the code.
                                int code = (Integer) v.getTag();
                                // Unlike the other listeners, this one checks callback inside each
                                // branch and returns early. With a null callback, the text is
                                // never read.
                                if (callback == null) {
                                    return;
                                }
                                if (t.getText() != null) {
                                    text = t.getText().toString();
                                }
                                title = String.valueOf(code);
                            } else {
                                // A null tag, or one that is neither Integer nor String, ends the
                                // click here. So unlike the other pickers, which fall back to an
                                // empty title, occupation sends nothing unless a tag is set. A
                                // String tag of "" still goes through.
                                if (v.getTag() == null || !(v.getTag() instanceof String)) {
                                    return;
                                }
                                if (callback == null) {
                                    return;
                                }
                                if (t.getText() != null) {
                                    text = t.getText().toString();
                                }
                                title = (String) v.getTag();
                            }
                            // This call is reached from both branches with text and title already
                            // set. Code 19 carries the shown text second and the tag-derived value
                            // third.
                            callback.onUpdateSessionForm(19, text, title);
                        }
                    }
        }));

        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.industryLabel, new int[]{ViewIds.occupationPicker, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.industry)));

        // The industry label has no asterisk. The picker sends code 16 with the text second and
        // the tag, or "", third.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.industryPicker, ViewIds.industryValue, ViewIds.industryLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    TextView t = (TextView) v;
                    String title = "";
                    // Reads the tag through t rather than v. Both refer to the same clicked view,
                    // so the result is the same as in the other listeners.
                    if (t.getTag() != null && t.getTag() instanceof String) {
                        title = (String) t.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(16,
                                t.getText() != null ? t.getText().toString() : "", title);
                    }
                }
            }
        }));
        // The start date label follows industryPicker. The start and end date rows are both
        // clickable pickers and have no text entry rows.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.startDateLabel,
                new int[]{ViewIds.industryPicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.startDate)));

        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.startDatePicker, ViewIds.startDateValue, ViewIds.startDateLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs every click before the null and type checks, so the log can show clicks
                // that never reached the callback.
                DebugLog.getInstance().i("RFIFG", "addEmploymentForm sDa");
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        // Code 27 sends the shown text second and the tag third. The end date
                        // picker below sends code 28 in the same order.
                        callback.onUpdateSessionForm(27, t.getText() != null ? t.getText().toString() : "", title);
                    }
                }
            }
        }));

        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.endDateLabel,
                new int[]{ViewIds.startDatePicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.endDate)));
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.endDatePicker, ViewIds.endDateValue, ViewIds.endDateLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the same message as the start date listener, so log lines alone do not show
                // which date row was tapped.
                DebugLog.getInstance().i("RFIFG", "addEmploymentForm sDa");
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(28, t.getText() != null ? t.getText().toString() : "", title);
                    }
                }
            }
        }));
        // The current job label follows endDatePicker and has no asterisk.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.currentJobLabel,
                new int[]{ViewIds.endDatePicker, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.currentJob)));

        // The current job row comes from createTextRow and carries the id currentJobCheck. The
        // employment type label names it, so the chain runs through this row.
        root.addView(LayoutFactory2.createTextRow(getActivity(), false, ViewIds.currentJobCheck, ViewIds.currentJobLabel, true));

        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.employmentTypeLabel,
                new int[]{ViewIds.currentJobCheck, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.employmentType)));
        // The employment type picker sends code 1, text second and tag third.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.employmentTypePicker, ViewIds.employmentTypeValue, ViewIds.employmentTypeLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(1, t.getText() != null ? t.getText().toString() : "", title);
                    }
                }
            }
        }));
        // The work schedule label has no asterisk, and its picker sends code 2 in the same
        // text-then-tag order.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.workScheduleLabel,
                new int[]{ViewIds.employmentTypePicker, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.workSchedule)));

        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.workSchedulePicker, ViewIds.workScheduleValue, ViewIds.workScheduleLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(2, t.getText() != null ? t.getText().toString() : "", title);
                    }
                }
            }
        }));

        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.careerLevelLabel,
                new int[]{ViewIds.workSchedulePicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.careerLevel)));
        // The career level picker sends code 5, text second and tag third.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.careerLevelPicker, ViewIds.careerLevelValue, ViewIds.careerLevelLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(5, t.getText() != null ? t.getText().toString() : "", title);
                    }
                }
            }
        }));

        // The duties label has no asterisk. Its row uses detailStyle, which the education detail
        // row and the reference employer row also use.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.dutiesLabel,
                new int[]{ViewIds.careerLevelPicker, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.duties)));
        root.addView(buildTextEntryRow(ViewIds.dutiesInput, ViewIds.dutiesKey, ViewIds.dutiesLabel, StringIds.duties, ViewIds.detailStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.salaryTypeLabel,
                new int[]{ViewIds.dutiesInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.salaryType)));
        // The salary type picker sends code 3. The salary label that follows names
        // salaryTypePicker.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.salaryTypePicker, ViewIds.salaryTypeValue, ViewIds.salaryTypeLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(3, t.getText() != null ? t.getText().toString() : "", title);
                    }
                }
            }
        }));

        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.salaryLabel,
                new int[]{ViewIds.salaryTypePicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.salary)));
        // the pro variant picks the value from a list, the other one takes a decimal number
        if (isProEmploy) {
            // Both branches use the id salaryInput, so the job category label can name salaryInput
            // whichever branch runs. In the pro branch that id belongs to a picker row that shows
            // salaryValue, and there is no typed entry.
            root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.salaryInput, ViewIds.salaryValue, ViewIds.salaryLabel,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == null) {
                        return;
                    }
                    if (v instanceof TextView) {
                        TextView t = (TextView) v;
                        String title = "";
                        if (v.getTag() != null && v.getTag() instanceof String) {
                            title = (String) v.getTag();
                        }
                        if (callback != null) {
                            // Code 29 is sent only from this branch. In the non-pro branch, salary
                            // changes come from the text row and no listener is attached.
                            callback.onUpdateSessionForm(29, t.getText() != null ? t.getText().toString() : "", title);
                        }
                    }
                }
            }));
        } else {
            // Here the sixth argument combines the number class with the decimal flag from
            // InputType. It is the only row in this class with the decimal flag; the years-known
            // row passes the number class alone.
            root.addView(buildTextEntryRow(ViewIds.salaryInput, ViewIds.salaryKey, ViewIds.salaryLabel, StringIds.salary, ViewIds.amountStyle,
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, margin, true, 0));
        }
        // Job category, contact method and contact phone are required by the save.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.jobCategoryLabel, new int[]{ViewIds.salaryInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.jobCategory)));
        // Job category and contact method pass 0 where earlier rows pass an id ending in Key, and
        // each names its own asterisked label.
        root.addView(buildTextEntryRow(ViewIds.jobCategoryInput, 0, ViewIds.jobCategoryLabel, StringIds.jobCategory, ViewIds.plainStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.contactMethodLabel, new int[]{ViewIds.jobCategoryInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.contactMethod)));
        root.addView(buildTextEntryRow(ViewIds.contactMethodInput, 0, ViewIds.contactMethodLabel, StringIds.contactMethod, ViewIds.plainStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.contactPhoneLabel, new int[]{ViewIds.contactMethodInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.phone)));
        // The contact phone row uses the phone string for both label and row, and passes
        // phoneStyle with 2 and 10 like the phone rows in the contact builder.
        root.addView(buildTextEntryRow(ViewIds.contactPhoneInput, 0, ViewIds.contactPhoneLabel, StringIds.phone, ViewIds.phoneStyle, 2, margin, true, 10));

    }

    /**
     * Adds the education rows: degree picker, school, major picker, school city, state picker,
     * city picker and text row, country, status and date pickers, detail, and a province row with
     * no label chained from eduDetailInput. Every picker here except major sends its code with the
     * same null and tag handling as the other builders. The state picker sends the fixed key
     * "edu/state".
     */
    protected void addEducationForm(boolean isList, RelativeLayout root) {
        DebugLog.getInstance().i("RFIFG", "addEducationForm --- START");
        // The margin is scaled from 15 and passed to every text row, including the province row
        // that ends the section.
        int margin = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getScale());
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.degreeLabel, new int[]{ViewIds.formTop, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.degree)));
        // The degree picker starts the chain right under its label at formTop and sends code 6,
        // with text second and tag third.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.degreePicker, ViewIds.degreeValue, ViewIds.degreeLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(6, t.getText() != null ? t.getText().toString() : "", title);
                    }
                }
            }
        }));

        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.schoolLabel, new int[]{ViewIds.degreePicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.school)));
        // The school row uses plainStyle, while school city below uses primaryStyle, the style
        // that the name and employer rows use.
        root.addView(buildTextEntryRow(ViewIds.schoolInput, ViewIds.schoolKey, ViewIds.schoolLabel, StringIds.school, ViewIds.plainStyle, 0, margin, true, 0));
        // The major label follows schoolInput and has no asterisk.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.majorLabel, new int[]{ViewIds.schoolInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.major)));

        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.majorPicker, ViewIds.majorValue, ViewIds.majorLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    // title2 is "" for null or empty text and the text otherwise, which is the
                    // same result the plain null check gives in the other listeners.
                    String title2 = "";
                    if (t.getText() != null && !"".equals(t.getText().toString())) {
                        title2 = t.getText().toString();
                    }
                    if (callback != null) {
                        // Major sends code 21 with the tag second and the text third, the same
                        // order as the city and country pickers.
                        callback.onUpdateSessionForm(21, title, title2);
                    }
                }
            }
        }));

        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.schoolCityLabel, new int[]{ViewIds.majorPicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.schoolCity)));
        root.addView(buildTextEntryRow(ViewIds.schoolCityInput, ViewIds.schoolCityKey, ViewIds.schoolCityLabel, StringIds.schoolCity, ViewIds.primaryStyle, 0, margin, true, 0));
        // The state label follows schoolCityInput and has no asterisk here, while the contact,
        // employment and certificate state labels have one.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.stateLabel, new int[]{ViewIds.schoolCityInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.state)));
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.statePicker, ViewIds.stateValue, ViewIds.stateLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    TextView t = (TextView) v;
                    if (callback != null) {
                        // "edu/state" sets this section's state apart from the contact and
                        // certificate calls, which also use code 10.
                        callback.onUpdateSessionForm(10, "edu/state", t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        // The city label has no asterisk. Both the city picker and the text row name it, as in the
        // contact and employment builders.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.cityLabel, new int[]{ViewIds.statePicker, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.city)));
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.cityPicker, ViewIds.cityValue, ViewIds.cityLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(11, title, t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        // The country label names this text row (cityInput), not cityPicker.
        root.addView(buildTextEntryRow(ViewIds.cityInput, ViewIds.cityKey, ViewIds.cityLabel, StringIds.city, ViewIds.plainStyle, 0, margin, true, 0));

        // The country label has no asterisk in this builder.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.countryLabel,
                new int[]{ViewIds.cityInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.country)));

        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.countryPicker, ViewIds.countryValue, ViewIds.countryLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(20, title, t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));

        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.eduStatusLabel,
                new int[]{ViewIds.countryPicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.eduStatus)));
        // The status picker sends code 0, the smallest code used in this class, with text second
        // and tag third.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.eduStatusPicker, ViewIds.eduStatusValue, ViewIds.eduStatusLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(0, t.getText() != null ? t.getText().toString() : "", title);
                    }
                }
            }
        }));
        // The date label follows eduStatusPicker and has no asterisk.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.eduDateLabel,
                new int[]{ViewIds.eduStatusPicker, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.eduDate)));
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.eduDatePicker, ViewIds.eduDateValue, ViewIds.eduDateLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs each click before the null and type checks. Code 26 is sent with the text
                // second and the tag third.
                DebugLog.getInstance().i("RFIFG", "addEducationForm onClick selectResumeEduDate");
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(26, t.getText() != null ? t.getText().toString() : "", title);
                    }
                }
            }
        }));

        // The detail label follows eduDatePicker. The detail row uses detailStyle and is the row
        // the province row chains from.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.eduDetailLabel,
                new int[]{ViewIds.eduDatePicker, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.eduDetail)));

        root.addView(buildTextEntryRow(ViewIds.eduDetailInput, ViewIds.eduDetailKey, ViewIds.eduDetailLabel, StringIds.eduDetail, ViewIds.detailStyle, 0, margin, true, 0));
        // The school's state outside the US, which ProfileValidator reads.
        root.addView(buildTextEntryRow(ViewIds.provinceInput, 0, ViewIds.eduDetailInput, StringIds.state, ViewIds.plainStyle, 0, margin, true, 0));
    }

    /**
     * Adds the certificate or license rows to root, starting under formTop. The expiry and renewal
     * pickers come before state and country, and the city row follows the country picker.
     */
    protected void addCertLicenseForm(boolean isList, RelativeLayout root) {
        DebugLog.getInstance().i("RFIFG", "addCertLicenseForm --- START");
        int margin = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getScale());
        // The certificate name label starts the chain at formTop. Name and issuer labels have
        // asterisks, while the certificate number label does not.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.certNameLabel,
                new int[]{ViewIds.formTop, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.certName)));
        root.addView(buildTextEntryRow(ViewIds.certNameInput, ViewIds.certNameKey, ViewIds.certNameLabel, StringIds.certName, ViewIds.primaryStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.certIssuerLabel,
                new int[]{ViewIds.certNameInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.certIssuer)));
        root.addView(buildTextEntryRow(ViewIds.certIssuerInput, ViewIds.certIssuerKey, ViewIds.certIssuerLabel, StringIds.certIssuer, ViewIds.secondaryStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.certNumberLabel,
                new int[]{ViewIds.certIssuerInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.certNumber)));
        root.addView(buildTextEntryRow(ViewIds.certNumberInput, ViewIds.certNumberKey, ViewIds.certNumberLabel, StringIds.certNumber, ViewIds.plainStyle, 0, margin, true, 0));
        // The expiry label follows certNumberInput, so the date pickers come before any location
        // row in this section.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.certExpiryLabel,
                new int[]{ViewIds.certNumberInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.certExpiry)));
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.certExpiryPicker, ViewIds.certExpiryValue, ViewIds.certExpiryLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expiry and renewal both log "ocl exp", so the log does not tell the two pickers
                // apart. Expiry sends code 24 and renewal sends code 25.
                DebugLog.getInstance().i("RFIFG", "ocl exp");
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        // Sends the shown text second and the tag third, the same order as the
                        // employment date pickers.
                        callback.onUpdateSessionForm(24, t.getText() != null ? t.getText().toString() : "", title);
                    }
                }
            }
        }));
        // The renewal label has no asterisk, unlike the expiry label above it.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.certRenewalLabel,
                new int[]{ViewIds.certExpiryPicker, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.certRenewal)));
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.certRenewalPicker, ViewIds.certRenewalValue, ViewIds.certRenewalLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.getInstance().i("RFIFG", "ocl exp");
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(25, t.getText() != null ? t.getText().toString() : "", title);
                    }
                }
            }
        }));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.stateLabel,
                new int[]{ViewIds.certRenewalPicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.state)));
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.statePicker, ViewIds.stateValue, ViewIds.stateLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    TextView t = (TextView) v;
                    if (callback != null) {
                        // "cert/state" sets this section's state apart from the contact and
                        // education state calls, which share code 10.
                        callback.onUpdateSessionForm(10, "cert/state", t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        // The country label follows statePicker directly. This section has no city picker or
        // county row between state and country.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.countryLabel,
                new int[]{ViewIds.statePicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.country)));

        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.countryPicker, ViewIds.countryValue, ViewIds.countryLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                if (v instanceof TextView) {
                    TextView t = (TextView) v;
                    String title = "";
                    // This country picker ignores the tag and sends the text in both places. Null
                    // or empty text sends "" twice.
                    if (t.getText() != null && !("".equals(t.getText().toString()))) {
                        title = t.getText().toString();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(20, title, title);
                    }
                }
            }
        }));
        // The city label follows countryPicker and has no asterisk. This section has only the
        // free-text city row, with no city picker.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.cityLabel, new int[]{ViewIds.countryPicker, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.city)));
        root.addView(buildTextEntryRow(ViewIds.cityInput, ViewIds.cityKey, ViewIds.cityLabel, StringIds.city, ViewIds.plainStyle, 0, margin, true, 0));
    }

    /**
     * Adds five text rows for federal job data: series, grade, pay plan, agency and position. Each
     * label has an asterisk, each row uses primaryStyle with 0 and 0, and each label names the row
     * before it. This section has no pickers or listeners, so nothing here calls the callback.
     */
    protected void addFederalDataForm(boolean isList, RelativeLayout root) {
        DebugLog.getInstance().i("RFIFG", "addFederalDataForm --- START");
        int margin = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getScale());
        // The series label starts at formTop. Each following label names the previous input, so
        // the order is fixed by these ids alone.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.federalSeriesLabel, new int[]{ViewIds.formTop, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.federalSeries)));
        root.addView(buildTextEntryRow(ViewIds.federalSeriesInput, ViewIds.federalSeriesKey, ViewIds.federalSeriesLabel, StringIds.federalSeries, ViewIds.primaryStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.federalGradeLabel, new int[]{ViewIds.federalSeriesInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.federalGrade)));
        root.addView(buildTextEntryRow(ViewIds.federalGradeInput, ViewIds.federalGradeKey, ViewIds.federalGradeLabel, StringIds.federalGrade, ViewIds.primaryStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.federalPayPlanLabel, new int[]{ViewIds.federalGradeInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.federalPayPlan)));
        root.addView(buildTextEntryRow(ViewIds.federalPayPlanInput, ViewIds.federalPayPlanKey, ViewIds.federalPayPlanLabel, StringIds.federalPayPlan, ViewIds.primaryStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.federalAgencyLabel, new int[]{ViewIds.federalPayPlanInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.federalAgency)));
        root.addView(buildTextEntryRow(ViewIds.federalAgencyInput, ViewIds.federalAgencyKey, ViewIds.federalAgencyLabel, StringIds.federalAgency, ViewIds.primaryStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.federalPositionLabel, new int[]{ViewIds.federalAgencyInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.federalPosition)));
        root.addView(buildTextEntryRow(ViewIds.federalPositionInput, ViewIds.federalPositionKey, ViewIds.federalPositionLabel, StringIds.federalPosition, ViewIds.primaryStyle, 0, margin, true, 0));
    }

    /**
     * Adds the reference rows: first and last name, two address lines, state, city and county
     * pickers, phone, phone extension, zip, employer, job title, relation picker, note, years
     * known and email, then a second phone row with no label. Unlike the contact builder, there is
     * no middle name, city text row or checkbox. The state picker sends the text twice.
     */
    protected void addReferenceForm(boolean isList, RelativeLayout root) {
        DebugLog.getInstance().i("RFIFG", "addReferenceForm --- START");
        int margin = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getScale());
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.firstNameLabel, new int[]{ViewIds.formTop, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.firstName)));
        // The name rows pass 0 as the sixth argument where the contact builder passes 1, while
        // keeping true and 20 as the last two.
        root.addView(buildTextEntryRow(ViewIds.firstNameInput, ViewIds.firstNameKey, ViewIds.firstNameLabel, StringIds.firstName, ViewIds.primaryStyle, 0, margin, true, 20));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.lastNameLabel, new int[]{ViewIds.firstNameInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.lastName)));
        root.addView(buildTextEntryRow(ViewIds.lastNameInput, ViewIds.lastNameKey, ViewIds.lastNameLabel, StringIds.lastName, ViewIds.surnameStyle, 0, margin, true, 20));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.addressLabel,
                new int[]{ViewIds.lastNameInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.address)));
        root.addView(buildTextEntryRow(ViewIds.addressInput, ViewIds.addressKey, ViewIds.addressLabel, StringIds.address, ViewIds.addressStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.addressLineLabel,
                new int[]{ViewIds.addressInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.address)));
        root.addView(buildTextEntryRow(ViewIds.addressLineInput, ViewIds.addressLineKey, ViewIds.addressLineLabel, StringIds.address, ViewIds.plainStyle, 0, margin, true, 0));
        // The state label has no asterisk. In this builder only the relation, note and years-known
        // labels, besides the names, have one.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.stateLabel,
                new int[]{ViewIds.addressLineInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.state)));
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.statePicker, ViewIds.stateValue, ViewIds.stateLabel,
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) { return; }
                if (v instanceof TextView) {
                    TextView t = (TextView) v;
                    if (callback != null) {
                        // Sends code 10 with the shown text as both arguments, like the employment
                        // state picker, with no fixed section key.
                        callback.onUpdateSessionForm(10, t.getText() != null ? t.getText().toString() : "", t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.cityLabel, new int[]{ViewIds.statePicker, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.city)));
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.cityPicker, ViewIds.cityValue, ViewIds.cityLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {return;}
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    // Reads the tag through t, which is the same view as v. The call sends code 11
                    // with the tag second and the text third.
                    if (t.getTag() != null && t.getTag() instanceof String) {
                        title = (String) t.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(11, title, t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        // The county label follows cityPicker, because this builder has no city text row to chain
        // from.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.countyLabel,
                new int[]{ViewIds.cityPicker, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.county)));
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.countyPicker, ViewIds.countyValue, ViewIds.countyLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {return;}
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (t.getTag() != null && t.getTag() instanceof String) {
                        title = (String) t.getTag();
                    }
                    if (callback != null) {
                        // Code 13 with the tag second and the text third, the same as the other
                        // county pickers.
                        callback.onUpdateSessionForm(13, title, t.getText() != null ? t.getText().toString() : "");
                    }
                }
            }
        }));
        // The phone label follows countyPicker. This phone row passes 3 as its sixth argument,
        // while every other phone row in this class passes 2.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.phoneLabel, new int[]{ViewIds.countyPicker, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.phone)));
        root.addView(buildTextEntryRow(ViewIds.phoneInput, ViewIds.phoneKey, ViewIds.phoneLabel, StringIds.phone, ViewIds.plainStyle, 3, margin, true, 10));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.phoneExtLabel, new int[]{ViewIds.phoneInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.phoneExt)));
        // The extension row passes 2 and 6 as its last numbers. It is the only phone-styled row
        // that does not end in 10.
        root.addView(buildTextEntryRow(ViewIds.phoneExtInput, ViewIds.phoneExtKey, ViewIds.phoneExtLabel, StringIds.phoneExt, ViewIds.phoneStyle, 2, margin, true, 6));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.zipLabel, new int[]{ViewIds.phoneExtInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.zipCode)));
        // The zip row here has no checkbox, unlike the contact builder's zip row.
        root.addView(buildTextEntryRow(ViewIds.zipInput, ViewIds.zipKey, ViewIds.zipLabel, StringIds.zipCode, ViewIds.zipStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.employerLabel, new int[]{ViewIds.zipInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.employer)));
        // The employer row uses detailStyle here, while the employment builder's employer row uses
        // primaryStyle.
        root.addView(buildTextEntryRow(ViewIds.employerInput, ViewIds.employerKey, ViewIds.employerLabel, StringIds.employer, ViewIds.detailStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.jobTitleLabel, new int[]{ViewIds.employerInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.jobTitle)));
        root.addView(buildTextEntryRow(ViewIds.jobTitleInput, ViewIds.jobTitleKey, ViewIds.jobTitleLabel, StringIds.jobTitle, ViewIds.secondaryStyle, 0, margin, true, 0));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.relationLabel, new int[]{ViewIds.jobTitleInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.relation)));
        // The relation picker sends code 4, with text second and tag third.
        root.addView(LayoutFactory2.createClickableRow(getActivity(), ViewIds.relationPicker, ViewIds.relationValue, ViewIds.relationLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {return;}
                if (v instanceof TextView) {
                    String title = "";
                    TextView t = (TextView) v;
                    if (v.getTag() != null && v.getTag() instanceof String) {
                        title = (String) v.getTag();
                    }
                    if (callback != null) {
                        callback.onUpdateSessionForm(4, t.getText() != null ? t.getText().toString() : "", title);
                    }
                }
            }
        }));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.referenceNoteLabel, new int[]{ViewIds.relationPicker, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.referenceNote)));
        // The note is built with createLabeledRow and 2, repeating the note string as its row
        // text. The years-known label names referenceNoteInput.
        root.addView(LayoutFactory2.createLabeledRow(getActivity(), true, ViewIds.referenceNoteInput, ViewIds.referenceNoteLabel, ResourceHelper.getSafeString(getActivity(), StringIds.referenceNote), 2));
        // This label's id is yearsKnown, with no Label suffix, and the years-known row names it.
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.yearsKnown, new int[]{ViewIds.referenceNoteInput, isList ? 1 : 0},
                "*" + ResourceHelper.getSafeString(getActivity(), StringIds.yearsKnown)));
        // Passes the number class from InputType without the decimal flag, along with 2 as the
        // last value, so this row differs from the salary row, which adds the decimal flag.
        root.addView(buildTextEntryRow(ViewIds.yearsKnownInput, 0, ViewIds.yearsKnown, StringIds.yearsKnown, ViewIds.plainStyle, InputType.TYPE_CLASS_NUMBER, margin, true, 2));
        root.addView(LayoutFactory2.createLabel(getActivity(), ViewIds.emailAddress, new int[]{ViewIds.yearsKnownInput, isList ? 1 : 0},
                ResourceHelper.getSafeString(getActivity(), StringIds.EMAIL_LABEL)));
        // Email passes 0 as its key id. The second phone row after it names emailInput and has no
        // label of its own.
        root.addView(buildTextEntryRow(ViewIds.emailInput, 0, ViewIds.emailAddress, StringIds.EMAIL_LABEL, ViewIds.plainStyle, 0, margin, true, 0));
        // The second phone, which ProfileValidator reads.
        root.addView(buildTextEntryRow(ViewIds.secondaryPhoneInput, 0, ViewIds.emailInput, StringIds.altPhone, ViewIds.phoneStyle, 2, margin, true, 10));
    }

}

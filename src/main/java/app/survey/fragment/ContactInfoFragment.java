/*
 * Builds a survey screen in code: a header row with a button, a centered title and trailing text,
 * then a divider, a tinted progress bar and a focusable form list filled from the survey manager's
 * cert records. The same records feed both the list items and the sparse array of starting values
 * the adapter begins with. Back-type clicks and the hardware back key share one path: hide the
 * keyboard, save the form values, then ask the host to navigate. Next-type clicks save and then
 * ask the listener for the next step. Saving reads the adapter's values under keys 1 to 6, trims
 * and cuts the phone fields, and passes them to SurveyManager as one InputSpec array.
 */
package app.survey.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.ui.validation.SurveyManager;
import app.form.item.InputSpec;
import app.form.item.PersonalItem;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.form.adapter.FormAdapter;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.log.model.cert.CertRecordList;

/*
 * Survey step with a form list for the user's contact info: day and work phones with extensions,
 * e-mail and other names.
 * 
 * On back, the records in the form list are submitted and the host handles the navigation.
 * 
 */
public class ContactInfoFragment extends BaseSurveyFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){
        // viewHeight stays 0 when there is no arguments bundle, and getInt also returns 0 when the
        // bundle lacks "VIEW_HEIGHT"; the value sets the header row's height in createRowLayout.
        int viewHeight = 0;
        if (getArguments() != null) viewHeight = getArguments().getInt("VIEW_HEIGHT");

        RelativeLayout.LayoutParams txvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This rule and the next center the title inside the header row.
        txvParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        txvParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        TextView txvTitle = new TextView(getActivity());
        txvTitle.setGravity(Gravity.CENTER);
        txvTitle.setId(ViewIds.headerTitle);
        txvTitle.setLayoutParams(txvParams);
        txvTitle.setText(ResourceHelper.getSafeString(getActivity(), StringIds.contactInfoTitle));
        txvTitle.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.titleText));
        txvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

        // The header row gets the id headerBar, which the divider line added to lytMain refers to
        // when it is created.
        RelativeLayout lytBase = ViewFactory.createRowLayout(getActivity(), ViewIds.headerBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), viewHeight, View.NO_ID);
        lytBase.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.contactInfoButton), this));
        lytBase.addView(txvTitle);
        lytBase.addView(ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.headerIcon), this));

        RelativeLayout.LayoutParams pbrParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RelativeLayout resolves BELOW only among siblings, so this rule works because the
        // divider carrying headerDivider is added to the same lytMain as the bar.
        pbrParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        ProgressBar pbrStatus = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        pbrStatus.setId(ViewIds.contactProgress);
        pbrStatus.setLayoutParams(pbrParams);
        // With a max of 150, a progress of 40 fills about 27 percent of the bar.
        pbrStatus.setMax(150);
        pbrStatus.setProgress(40);
        // The vertical scale thickens the bar only as it is drawn; its measured layout height is
        // unchanged.
        pbrStatus.setScaleY(3f);
        if (pbrStatus.getProgressDrawable() != null){
            // mutate() gives this bar its own drawable state, so the tint below does not spread to
            // other views sharing the same drawable.
            pbrStatus.getProgressDrawable().mutate();
            DrawableUtils.tintDrawable(pbrStatus.getProgressDrawable(), DrawableUtils.getColorSafe(getActivity(), ColorRes.progress), 0);
        }

        // Items and starting values both come from this one record list, so each row starts with
        // the stored value for its key.
        CertRecordList lstRecords  = SurveyManager.getInstance().getCertRecords();
        ArrayList<PersonalItem> lstItems = PersonalItem.createList(lstRecords);
        SparseArray<String> sprInputs = PersonalItem.toSparseArray(lstRecords);

        RelativeLayout.LayoutParams lstParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The list fills the space between the progress bar and the view with id bottomBar.
        lstParams.addRule(RelativeLayout.BELOW,ViewIds.contactProgress);
        lstParams.addRule(RelativeLayout.ABOVE,ViewIds.bottomBar);
        ListView lstMain = new ListView(getActivity());
        // Letting items take focus, with descendants focused after the row, allows the edit fields
        // inside rows to receive focus and typing.
        lstMain.setItemsCanFocus(true);
        lstMain.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        lstMain.setId(ViewIds.contactList);
        lstMain.setLayoutParams(lstParams);
        // The adapter keeps the user's edits; submitContactInfo later reads them back through
        // getValues().
        lstMain.setAdapter(new FormAdapter(getActivity(),lstItems,sprInputs));

        RelativeLayout lytMain = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaContactInfoFG");
        lytMain.addView(lytBase);
        lytMain.addView(createInfoLink(ContactInfoFragment.class.getName()));
        lytMain.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.headerBar));
        lytMain.addView(pbrStatus);
        lytMain.addView(lstMain);

        return lytMain;
    }

    @Override
    public void onClick(View view){
        // A null view is ignored.
        if (view == null) return;

        // Any of four back-type ids takes the same path as the hardware back key; next and the
        // trailing text both save and step forward.
        if (view.getId() == ViewIds.backButton || view.getId() == ViewIds.relLabeledButton ||
            view.getId() == ViewIds.backIcon ||
            view.getId() == ViewIds.backLabel) onHardwareBackPressed();
        else if (view.getId() == ViewIds.nextButton || view.getId() == ViewIds.txtTrailing){
            submitContactInfo(true);
        }
    }

    @Override
    public void onHardwareBackPressed(){
        // Saving happens before the host navigates, while getView() can still find the list that
        // submitContactInfo reads from.
        super.onHardwareBackPressed();

        hideKeyboard();

        submitContactInfo(false);

        // The host receives this class's name and 7.
        if (host != null) host.navigateToModule(ContactInfoFragment.class.getName(), 7);
    }

    /**
     * Nothing is saved when there is no view, no list, or an adapter that is not a FormAdapter,
     * but a step-forward request at the end still runs in those cases.
     */
    private void submitContactInfo(boolean stepForward){
        if (getView() != null && getView().findViewById(ViewIds.contactList) != null){
            ListView lstMain = (ListView) getView().findViewById(ViewIds.contactList);
            if (lstMain.getAdapter() != null && lstMain.getAdapter() instanceof FormAdapter){
                FormAdapter adpAdapter = (FormAdapter) lstMain.getAdapter();
                SparseArray<String> sprInput = adpAdapter.getValues();
                if (sprInput != null){
                    // Each raw value is logged under its key before trimming.
                    DebugLog.getInstance().logDebug("SCIO_FG", "evaluate - day phone, data string=" + sprInput.get(1,""));
                    DebugLog.getInstance().logDebug("SCIO_FG", "evaluate - day phone extension, data string=" + sprInput.get(2,""));
                    DebugLog.getInstance().logDebug("SCIO_FG", "evaluate - work phone, data string=" + sprInput.get(3,""));
                    DebugLog.getInstance().logDebug("SCIO_FG", "evaluate - work phone extension, data string=" + sprInput.get(4,""));
                    DebugLog.getInstance().logDebug("SCIO_FG", "evaluate - email data, string=" + sprInput.get(5,""));
                    DebugLog.getInstance().logDebug("SCIO_FG", "evaluate - other names, data string=" + sprInput.get(6,""));
                }
                String strContactPhone = "";
                // Each field starts as "", and get() also returns "" for an absent key, so the
                // trim() calls below work on the empty default rather than a missing entry.
                if (sprInput != null) strContactPhone = sprInput.get(1,"");
                String strContactPhoneExt = "";
                if (sprInput != null) strContactPhoneExt = sprInput.get(2,"");
                String strWorkPhone = "";
                if (sprInput != null) strWorkPhone = sprInput.get(3,"");
                String strWorkPhoneExt = "";
                if (sprInput != null) strWorkPhoneExt = sprInput.get(4,"");
                String strEmail = "";
                if (sprInput != null) strEmail = sprInput.get(5,"");
                String strOther = "";
                // Trimming comes before cutting: "  1234567890123 " trims to 13 characters and is
                // kept as "1234567890", and an extension "1234567" becomes "123456". When the
                // trimmed work phone is empty, the fourth entry is an InputSpec of "" and -1 in
                // place of key 4. E-mail and other names are passed untrimmed.
                if (sprInput != null) strOther = sprInput.get(6,"");

                // Phones are cut to 10 characters, extensions to 6; the work extension only counts with a work phone
                InputSpec[] inputSpecs = new InputSpec[]{
                        new InputSpec(strContactPhone.trim().length() > 10 ? strContactPhone.trim().substring(0,10) : strContactPhone.trim(), 1, 102),
                        new InputSpec(strContactPhoneExt.trim().length() > 6 ? strContactPhoneExt.trim().substring(0, 6) : strContactPhoneExt.trim(), 2, 125),
                        new InputSpec(strWorkPhone.trim().length() > 10 ? strWorkPhone.trim().substring(0, 10) : strWorkPhone.trim(), 3, 103),
                        !"".equals(strWorkPhone.trim()) ? new InputSpec(strWorkPhoneExt.trim().length() > 6 ? strWorkPhoneExt.trim().substring(0, 6) : strWorkPhoneExt.trim(), 4, 126) : new InputSpec("",-1),
                        new InputSpec(strEmail, 5, 104),
                        new InputSpec(strOther, 6, 105)
                };
                // The log shows the untrimmed values, not the cut ones stored in inputSpecs.
                DebugLog.getInstance().logDebug("SCIO_FG", "evaluate - strContactPhone=" + strContactPhone +
                        ",strWorkPhone=" + strWorkPhone +
                        ",strEmail=" + (strEmail == null ? "" : strEmail) +
                        ",strOther=" + (strOther == null ? "" : strOther));

                // All six entries go to SurveyManager in one call.
                SurveyManager.getInstance().saveInputs(inputSpecs);
            }
        }

        // Only next-type clicks pass true, so the back path saves without requesting step 8.
        if (stepForward && listener != null) listener.handleNextStep(8);
    }

}

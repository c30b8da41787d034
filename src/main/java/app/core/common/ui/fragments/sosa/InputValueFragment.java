/*
 * Shows a label, a text field and an OK button for one input type; OK trims the entry, passes any
 * non-empty text to the listener as an answer whose two parts are both that text, then closes the
 * screen through the same path as back.
 */
package app.core.common.ui.fragments.sosa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.log.model.AnswerValue;
import app.survey.fragment.BaseSurveyFragment;

/**
 * Module 51: free entry of the value of one input type (argument "InputType"). OK hands the text
 * to SurveyListener.updateInputOption and closes the screen; back closes it unchanged.
 */
public class InputValueFragment extends BaseSurveyFragment implements View.OnClickListener {

    private EditText valueField = null;
    /**
     * Stays -1 when the fragment is created without arguments or without the "InputType" key.
     */
    private int inputType = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) inputType = getArguments().getInt("InputType", -1);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView label = new TextView(getActivity());
        label.setText(AnswerValue.getInputName(inputType));
        layout.addView(label);

        valueField = new EditText(getActivity());
        layout.addView(valueField);

        Button ok = new Button(getActivity());
        ok.setText(ResourceHelper.getSafeString(getActivity(), StringIds.strapply_rtf_ok));
        ok.setOnClickListener(this);
        layout.addView(ok);
        return layout;
    }

    @Override
    public void onClick(View v) {
        String value = (valueField != null && valueField.getText() != null ? valueField.getText().toString().trim() : "");
        // A blank or all-space entry sends nothing, but the screen still closes below.
        if (listener != null && !"".equals(value)) {
            listener.updateInputOption(inputType, new AnswerValue(value, value), false);
        }
        // Reuses the back handling, so OK and back close the screen the same way: keyboard hidden,
        // then dismissed under this class's name.
        onHardwareBackPressed();
    }

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        hideKeyboard();
        if (host != null) host.onDismissFragment(InputValueFragment.class.getName());
    }
}

/*
 * Shows the language picker with the fluency list left out, so a language alone can be saved. It
 * sets the shared flag before the parent builds its views, then sends back and nav clicks to the
 * parent's handling.
 */
package app.survey.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ViewIds;
import app.core.util.DebugLog;
import app.mobile.client.core.validation.SurveyTagFormatter;

/**
 * Only selects a language; the fluency list is hidden.
 */
public class CompactLanguageFragment extends LanguageSelectFragment {


    /**
     * Navigates back without calling the parent's version, passing this class name and moduleTag,
     * with -1 replaced by 21.
     */
    @Override
    public void onHardwareBackPressed() {
        addFragmentTrace("onBackPressed");
        DebugLog.getInstance().logDebug(TAG, "onClick --- onHardwareActionDetected next, tag:" + SurveyTagFormatter.formatTag(moduleTag));
        hideKeyboard();
        if (host != null) {
            host.navigateToModule(CompactLanguageFragment.class.getName(), moduleTag == -1 ? 21 : moduleTag);
        }
    }

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle s) {

        // Must be set before super.onCreateView, because buildPickerLayout reads it there to keep
        // the fluency list out of the layout.
        fluencyHidden = true;

        return super.onCreateView(i, c, s);
    }

    @Override
    /* Click events */
    public void onClick(View v) {
        if (v == null)
            return;

        if (v.getId() == ViewIds.go_back_text || v.getId() == ViewIds.back_image) { //backarrow, go back
            onHardwareBackPressed();
        } else if (v.getId() == ViewIds.nav_text) {
            processNavigation("SLW_FG");
        }


    }

}

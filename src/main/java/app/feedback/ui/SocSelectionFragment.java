/*
 * Data selection screen that reuses the DataSelectionFragment layout and sets its own tag before
 * the parent builds the view.
 */
package app.feedback.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SocSelectionFragment extends DataSelectionFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tag = "SocSelectionFG";
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

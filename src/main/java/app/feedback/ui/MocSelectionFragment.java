package app.feedback.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MocSelectionFragment extends DataSelectionFragment {
    /*
     * Sets the tag of this screen before the shared selection view is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag is assigned before super.onCreateView so it is already set while the shared
        // selection view is built.
        tag = "MocSelectionFG";
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

/*
 * Sets the inherited tag field to "LocationSelectionFG" before calling DataSelectionFragment's
 * onCreateView, so the parent's view creation sees this value.
 */
package app.feedback.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LocationSelectionFragment extends DataSelectionFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tag = "LocationSelectionFG";
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

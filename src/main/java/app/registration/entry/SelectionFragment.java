/*
 * Shows a registration header over one action card and routes its taps and the back key. The card
 * is built enabled only when the host reports registration mode at view creation. Back, from the
 * hardware key or the header button, cancels the session in session mode and otherwise reports
 * navigation to the navigator. A tap on the card reports navigation only when
 * RegistrationUtils.canProceed allows it.
 */
package app.registration.entry;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.profile.sync.RegistrationUtils;
import app.profile.sync.RegistrationView;
import app.core.util.AppSettings;
import app.core.util.ResourceHelper;
import app.ui.listeners.NavigationListener;
import app.files.view.BaseFragment;
import app.core.ext.DrawableUtils;
import app.ui.layout.ActionCardBuilder;
import app.ui.layout.ViewFactory;

public class SelectionFragment extends BaseFragment implements View.OnClickListener {
    private NavigationListener navigator = null;
    private RegistrationView host = null;
    /**
     * Set in onCreateView from host.isRegistrationMode and passed to the card builder; it stays
     * false when there is no host.
     */
    private boolean enabled = false;

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        // sessionMode is read once. When it is true, the host cancels the session and no navigation
        // is reported. Without a navigator, neither step happens.
        final boolean sessionMode = host != null && host.isSessionMode();
        if (navigator != null) {
            if (sessionMode) {
                host.cancelSession("RegistrationSelectionFG");
            } else {
                // This call passes 1 as the action code, where the button card passes
                // KEYCODE_BACK.
                navigator.navigateToModule("RegistrationSelectionFG", 1);
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException if the activity does not implement
        // NavigationListener and RegistrationView.
        navigator = (NavigationListener) activity;
        host = (RegistrationView) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        final int margin = AppSettings.getInstance().getMargin();
        // Read again each time the view is created, so the card reflects the host's mode at that
        // moment.
        this.enabled = (host != null && host.isRegistrationMode());
        final ActionCardBuilder card = new ActionCardBuilder();

        RelativeLayout parent = ViewFactory.createRowLayout(getActivity(), ViewIds.header_bar, DrawableUtils.getColorSafe(getActivity(), ColorRes.panel_background), margin, View.NO_ID);
        parent.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.registration_title), this));
        RelativeLayout layout = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screen_background), null, null);
        layout.addView(parent);
        layout.addView(ViewFactory.createDivider(getActivity(), ViewIds.header_divider, ViewIds.header_bar));
        // The card reports its taps to this fragment, and onClick tells them apart by the
        // buttonCard id.
        layout.addView(card.createCardLayout(getActivity(), this, enabled));
        return layout;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // Header back taps take the same path as the hardware back key.
        if (view.getId() == ViewIds.back_button
                || view.getId() == ViewIds.back_text
        ) {
            onHardwareBackPressed();

        } else if (view.getId() == ViewIds.buttonCard) {
            // The button card reports navigation only when canProceed returns true. Otherwise
            // the tap does nothing here.
            if (RegistrationUtils.canProceed(getActivity())) {
                if (navigator != null) {
                    navigator.navigateToModule("RegistrationSelectionFG", KeyEvent.KEYCODE_BACK);
                }
            }
        }
    }
}

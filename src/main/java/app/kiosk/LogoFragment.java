/*
 * Shows one logo image centred on a theme-coloured layout and, each time the fragment is created,
 * tells the host activity that a scan succeeded. The host is cast to
 * TerminalMessages.TerminalCallback in onAttach. The fragment lifecycle runs onAttach before
 * onCreate, so the listener is already set when onCreate makes the scanSuccess call.
 */
package app.kiosk;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.core.ext.DrawableUtils;
import app.files.view.BaseFragment;
import app.handler.TerminalMessages;
import app.ui.layout.ViewFactory;

import app.DrawableIds;

public class LogoFragment extends BaseFragment {

    /**
     * Stays null until onAttach runs, and onCreate checks it before use.
     */
    private TerminalMessages.TerminalCallback terminalListener = null;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (terminalListener != null) {
            terminalListener.scanSuccess();
        }
    }


    @Override
    public void onAttach (Context context) {
        super.onAttach(context);

        // This cast is unchecked, so a host activity that does not implement TerminalCallback
        // throws ClassCastException at attach time.
        terminalListener = (TerminalMessages.TerminalCallback) context;
    }

    @Override
    public View onCreateView (LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        int rowColor = DrawableUtils.getThemeColor(getActivity());

        ImageView img = new ImageView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                             ViewGroup.LayoutParams.WRAP_CONTENT) ;
        // CENTER_IN_PARENT only takes effect because the image is added to the RelativeLayout
        // built below.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        img.setLayoutParams(params);
        img.setScaleType(ImageView.ScaleType.CENTER);
        DrawableUtils.setViewBackground(img, DrawableUtils.loadScaledDrawable(
                getActivity(), DrawableIds.logo,
                0,
                1,
                0,
                false));

        RelativeLayout root = ViewFactory.createLayout(getActivity(), rowColor, 0, View.NO_ID, "");
        root.addView(img);

        return root;
    }

}

package com.dranetro.common.ui.fragments.start;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.DrawableIds;
import app.files.view.BaseFragment;

/**
 * Start-up screen with the logo in the result area, shown until the launcher removes it by its
 * class-name tag once the start-up search is done.
 */
public class SplashFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        // fills the result area below the header, over the results until the start-up search is done
        root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setClickable(true);
        ImageView logo = new ImageView(getActivity());
        logo.setImageResource(DrawableIds.logo);
        root.addView(logo);
        return root;
    }
}

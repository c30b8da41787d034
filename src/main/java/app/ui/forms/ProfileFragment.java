/*
 * Shows a profile screen: a header with a back button, a title and an edit button, then a divider,
 * then a list filled from ListItem.getItems() through an ItemAdapter. A row tap reaches the host's
 * ItemListener only while the active flag, set by the lifecycle methods, is true. Back, from the
 * header or from the hardware key, hides the keyboard and asks the host to navigate with this
 * class name and action 1. The edit button asks the host to navigate with SettingsFragment's class
 * name and action 1.
 */
package app.ui.forms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.ViewIds;
import app.StringIds;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.ui.layout.ScanWidgets;
import app.ui.layout.ViewFactory;
import app.ui.list.ItemAdapter;
import app.ui.listeners.NavigationListener;
import app.items.ItemListener;
import app.vos.items.ListItem;

/**
 * The host context must implement NavigationListener and ItemListener. onAttach casts it to both
 * and throws ClassCastException if either is missing.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Starts true. onPause and onStop clear it, and onResume and onStart set it again. Row clicks are ignored while it
     * is false.
     */
    private boolean active = true;
    private NavigationListener host = null;
    /**
     * Receives the adapter's item for each row tap that passes the checks in onItemClick.
     */
    private ItemListener listener = null;

    @Override
    public void onPause(){
        active = false;
        super.onPause();
    }

    @Override
    public void onResume(){
        active = true;
        super.onResume();
    }

    @Override
    public void onHardwareBackPressed(){
        // Unlike the other screens, back here does not call onDismissFragment. It hides the keyboard
        // and sends action 1 with this class name to the host.
        super.onHardwareBackPressed();
        if(getActivity() != null){
            DeviceHelper.hideKeyboard(getActivity());
        }
        if(host != null){
            host.navigateToModule(ProfileFragment.class.getName(), 1);
        }
    }

    @Override
    public void onStart(){
        active = true;
        super.onStart();
    }

    @Override
    public void onStop(){
        active = false;
        super.onStop();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        host = (NavigationListener)context;
        listener = (ItemListener)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        DebugLog.getInstance().logDebug("PCFG", "onCreateView --- START");
        final int borderColor = DrawableUtils.getThemeColor(getActivity());
        RelativeLayout.LayoutParams paramsHeader = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsHeader.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramsHeader.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        RelativeLayout layoutHeader = ViewFactory.createRowLayout(getActivity(), ViewIds.headerBar, borderColor, ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);
        // The back button's text comes from StringIds.jobListTitle, and this fragment handles its
        // clicks in onClick.
        layoutHeader.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.jobListTitle), this));
        layoutHeader.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.headerTitle, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ResourceHelper.getSafeString(getActivity(), StringIds.profileTitle), borderColor));
        String resEdit = ResourceHelper.getSafeString(getActivity(), StringIds.edit);
        layoutHeader.addView(ScanWidgets.createTextView(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background), borderColor, ViewIds.editButton, resEdit, this, 0, paramsHeader));

        // The list is placed below headerDivider and is only as tall as its content, not stretched
        // to fill the rest of the screen.
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        ListView listView = new ListView(getActivity());
        listView.setLayoutParams(listParams);
        listView.setAdapter(new ItemAdapter(getActivity(), ListItem.getItems()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Taps that arrive between onPause and onResume, or after onStop, are dropped
                // without calling the listener.
                if(!active){
                    return;
                }
                // Each guard here and below returns without a word: no adapter, a null item at
                // pos, or an adapter other than ItemAdapter means the listener is never called.
                if(parent == null || parent.getAdapter() == null || parent.getItemAtPosition(pos) == null){
                    return;
                }
                ItemAdapter adapter = null;
                if(parent.getAdapter() instanceof ItemAdapter){
                    adapter = (ItemAdapter) parent.getAdapter();
                }
                if(adapter == null){
                    return;
                }
                if(listener != null){
                    listener.onItemSelected(adapter.getItem(pos));
                }
            }
        });

        RelativeLayout rootLayout = new RelativeLayout(getActivity());
        rootLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(layoutHeader);
        rootLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.headerBar));
        rootLayout.addView(listView);
        return rootLayout;
    }

    @Override
    public void onClick(View view){
        DebugLog.getInstance().logDebug("PCFG", "onClick --- Start");
        if(view == null){
            return;
        }
        // Any of these three ids is handled like the hardware back key, so both routes hide the
        // keyboard and notify the host the same way.
        if(view.getId() == ViewIds.backButton || view.getId() == ViewIds.backLabel || view.getId() == ViewIds.backIcon){
            DebugLog.getInstance().logDebug("PCFG", "onClick --- BACK");
            onHardwareBackPressed();
        } else if(view.getId() == ViewIds.editButton){
            DebugLog.getInstance().logDebug("PCFG", "onClick --- submit");
            DebugLog.getInstance().logDebug("PCFG", "onClick --- EDIT/SUBMIT");
            if(host != null){
                // This uses the same action 1 as back, but with SettingsFragment's class name
                // instead of this one, so the host tells the two requests apart by name.
                host.navigateToModule(SettingsFragment.class.getName(), 1);
            }
        }
    }
}

package app.ui.forms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.ColorRes;
import app.ViewIds;
import app.StringIds;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.menu.SizeListener;
import app.ui.layout.ViewFactory;
import app.ui.listeners.NavigationListener;
import app.ui.list.SingleLineTextAdapter;

/**
 * Header with a back button and a title above a single-line list. The back button and the hardware
 * back key both end up in onHardwareBackPressed.
 */
public class SocialFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Starts true. onPause and onStop clear it, and onResume and onStart set it again. List clicks are ignored while
     * it is false.
     */
    private boolean active = true;
    private NavigationListener host = null;
    private SizeListener listener = null;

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
        // super runs first, then this class name is passed to host.onDismissFragment. Nothing is sent
        // if onAttach has not run yet.
        super.onHardwareBackPressed();
        if(host != null){
            host.onDismissFragment(SocialFragment.class.getName());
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
        // The context must implement both NavigationListener and SizeListener, or one of the casts
        // throws ClassCastException.
        super.onAttach(context);
        host = (NavigationListener)context;
        listener = (SizeListener)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        DebugLog.getInstance().logDebug("JOSocFG", "onCreateView --- START");
        final int borderColor = DrawableUtils.getThemeColor(getActivity());
        RelativeLayout.LayoutParams paramsHeader = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsHeader.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramsHeader.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        RelativeLayout headerLayout = ViewFactory.createRowLayout(getActivity(), ViewIds.headerBar, borderColor, ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);
        headerLayout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.socialBackLabel), this));
        headerLayout.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.headerTitle, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ResourceHelper.getSafeString(getActivity(), StringIds.socialTitle), borderColor));

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The list is placed below ViewIds.headerDivider, so the divider line added to the root
        // must keep that id.
        listParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.socialList);
        listView.setLayoutParams(listParams);
        // Starts with an empty list.
        listView.setAdapter(new SingleLineTextAdapter(getActivity(), new ArrayList()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             * @param parent   The AdapterView where the click happened.
             * @param view     The view within the AdapterView that was clicked (this
             *                 will be a view provided by the adapter)
             * @param position The position of the view in the adapter.
             * @param id       The row id of the item that was clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if(!active){
                    return;
                }
                // Every row sends the same call; the position and id are not used.
                if(listener != null){
                    listener.onSizeChanged(15, 0);
                }
            }
        });

        RelativeLayout rootLayout = new RelativeLayout(getActivity());
        rootLayout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(headerLayout);
        rootLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.headerBar));
        rootLayout.addView(listView);
        return rootLayout;
    }

    @Override
    public void onClick(View view){
        DebugLog.getInstance().logDebug("JOSocFG", "onClick --- Start");
        if(view == null){
            return;
        }
        // Any of the three back ids acts like the hardware back key.
        if(view.getId() == ViewIds.backArea || view.getId() == ViewIds.backButton || view.getId() == ViewIds.backIcon){
            DebugLog.getInstance().logDebug("JOSocFG", "onClick --- BACK");
            onHardwareBackPressed();
        }
    }
}

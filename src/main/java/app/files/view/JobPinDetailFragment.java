/*
 * Builds a screen that lists the job postings of a JobPin, read from the fragment arguments under
 * "MapJobPin", below a colored header with a back button and a title, a divider and a hint line.
 * onCreateView reads the pin, assembles every view in code and wires the item clicks. setData can
 * later refill the same list and title once the view exists. The host comes from the attaching
 * Context, and it is told about back presses, header back clicks and the choice of a job that has
 * a location.
 */
package app.files.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.geo.model.JobPin;
import app.job.model.JobPosting;
import app.ui.adapter.MediaListAdapter;
import app.ui.layout.ViewFactory;
import app.ui.listeners.LoginHost;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shows the jobs of one JobPin as a list under a header with a back button. Going back and picking
 * a job both end with host.navigateToModule("JobPinDetailFG", -1).
 */
public class JobPinDetailFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Stays null until onAttach runs, so every call on it is guarded.
     */
    protected LoginHost host = null;
    public void onBackPressed() {
        navigateBack();
    }
    protected void navigateBack()
    {
        // The trace is added even when there is no host to navigate.
        addFragmentTrace("|backFromMultiPinList");
        if(host!=null)host.navigateToModule("JobPinDetailFG", -1);
    }
    /**
     * Does nothing unless the pin, its job list, the root view and the list view all exist, so a
     * call made before onCreateView has returned is lost rather than queued.
     */
    public void setData(JobPin jobPin){
        DebugLog.getInstance().logDebug("JPDFG", "setData --- jobPin:"+(jobPin!=null?jobPin.toString():""));
        if(jobPin!=null && jobPin.getJobs()!=null
                && getView()!=null && getView().findViewById(ViewIds.jobPinList)!=null){
            DebugLog.getInstance().logDebug("JPDFG", "setData --- list is available and pins are not null or blank");
            ListView list = (ListView)getView().findViewById(ViewIds.jobPinList);
            if(getView().findViewById(ViewIds.titleText)!=null){
                DebugLog.getInstance().logDebug("JPDFG", "setData --- title is available, needs to be set");
                // With 3 jobs this gives "<title>  (3 <jobs label>)", with two spaces before the
                // bracket.
                String title=ResourceHelper.getSafeString(getContext(), StringIds.jobPinDetailTitle)+"  ("+jobPin.getJobs().size()+" "+ResourceHelper.getSafeString(getContext(), StringIds.jobsLabel)+")";
                ((TextView)getView().findViewById(ViewIds.titleText)).setText(title);
            }
            if(list!=null && jobPin.getJobs()!=null && getActivity()!=null){
                // onCreateView installs a MediaListAdapter whenever an activity is present, so the
                // jobs normally go to that adapter's addTracks; a new adapter is set only when the
                // list has none or has another kind.
                if(list.getAdapter()!=null && list.getAdapter() instanceof MediaListAdapter){
                    DebugLog.getInstance().logDebug("JPDFG", "setData --- list is available and pins are not null, addAll to adapter");
                    ((MediaListAdapter)list.getAdapter()).addTracks(jobPin.getJobs());
                }else {
                    DebugLog.getInstance().logDebug("JPDFG", "setData --- list is available and pins are not null, set new adapter");
                    list.setAdapter(new MediaListAdapter(getActivity(), jobPin.getJobs()));
                }
            }
        }
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The cast throws ClassCastException if the attaching Context does not implement
        // LoginHost.
        host = (LoginHost)context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        JobPin jobPin = null;
        if(getArguments()!=null){
            DebugLog.getInstance().logDebug("JPDFG", "onCreateView --- bundle from Fragment getArguments is not null, bundle contents:"+getArguments().toString());
            // A missing argument or one of another type leaves jobPin null, and the list then
            // starts empty.
            Serializable ser = getArguments().getSerializable("MapJobPin");
            if(ser !=null && ser instanceof JobPin){
                DebugLog.getInstance().logDebug("JPDFG", "onCreateView --- Serialized MapJobPin found");
                jobPin = (JobPin)ser;
            }
        }
        // The header row gets the id headerLayout, which the divider below refers to; it holds the
        // back button and the centered title.
        RelativeLayout layout = ViewFactory.createRowLayout(getActivity(), ViewIds.headerLayout, DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryColor), ViewFactory.getViewHeight(getActivity(), ViewIds.headerHeight), View.NO_ID);
        layout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.backLabel), this));
        layout.addView(ViewFactory.createCenteredTextView(getActivity(),0, DrawableUtils.getThemeColor(getActivity()), ResourceHelper.getSafeString(getContext(), StringIds.jobPinDetailTitle),DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryColor)));
        TextView title = new TextView(getActivity());
        title.setId(ViewIds.subtitleText);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setBackgroundColor(DrawableUtils.getThemeColor(getActivity()));
        title.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryColor));
        title.setText(ResourceHelper.getSafeString(getActivity(), StringIds.jobPinListHint));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT
                ,  ViewGroup.LayoutParams.WRAP_CONTENT);
        tp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The RelativeLayout rules chain header, divider, hint and list by id, so changing any of
        // these ids breaks the vertical order.
        tp.addRule(RelativeLayout.BELOW, ViewIds.dividerLine);
        title.setLayoutParams(tp);
        ListView list = new ListView(getActivity());
        list.setId(ViewIds.jobPinList);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, ViewIds.subtitleText);
        list.setLayoutParams(lp);
        LayoutTransition transition = new LayoutTransition();
        list.setLayoutTransition(transition);
        if(getActivity()!=null) {
            // An empty list stands in for a missing pin so the adapter never receives null.
            list.setAdapter(new MediaListAdapter(getActivity(), jobPin!=null && jobPin.getJobs()!=null? jobPin.getJobs():new ArrayList<JobPosting>()));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (parent != null && parent.getAdapter() != null
                            && parent.getItemAtPosition(position)!=null && parent.getItemAtPosition(position) instanceof JobPosting) {
                        // Only items that are JobPosting objects pass the check; a posting with
                        // either coordinate at zero, for example latitude 0 and longitude 12, is
                        // ignored.
                        JobPosting posting = (JobPosting) parent.getItemAtPosition(position);
                        // only jobs with a location can be selected on the map
                        if (posting.getLatitude() != 0 && posting.getLongitude() != 0 && host!=null) {
                            addFragmentTrace("|selectPinInListToAndScrollToIt");
                            // The display id, or an empty string when it is null, reaches the host
                            // through onTextEntered with code 7 before the module switch.
                            host.onTextEntered(7, posting.getDisplayId()!=null? posting.getDisplayId():"");
                            host.navigateToModule("JobPinDetailFG", -1);
                        }
                    }
                }
            });
        }
        // The outer layout is given this fragment as listener and the name "JobPinDetailFG". Its
        // children are added in the order the layout rules expect.
        RelativeLayout layout2 = ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(),ColorRes.primaryColor),this,"JobPinDetailFG");
        layout2.addView(layout);
        layout2.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.dividerLine, ViewIds.headerLayout));
        layout2.addView(title);
        layout2.addView(list);
        return layout2;
    }

    @Override
    public void onClick(View v) {
        if(v==null)return;
        // Only these three ids lead back; clicks from any other view are ignored.
        if(v.getId()==ViewIds.backButton || v.getId()==ViewIds.backLabel || v.getId()==ViewIds.backArrow){
           navigateBack();
        }
    }
}

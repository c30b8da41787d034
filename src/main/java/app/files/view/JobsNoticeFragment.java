/*
 * Shows a banner with a job count and a position count taken from the "jobsCount" and "positions"
 * arguments. It asks the host to dismiss it about two seconds after each resume. onResume
 * schedules a one-shot TimerTask. onPause cancels the timer and sets a paused flag, which the
 * timer thread and the posted UI runnable both check, so a dismissal that is already under way
 * when the fragment pauses is dropped. The banner height comes from the "disclaimerHeight"
 * argument when it is above 50, and otherwise from the screen size.
 */
package app.files.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.DrawableIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.StringIds;
import app.ui.layout.ViewFactory;
import app.ui.listeners.LoginHost;

import java.util.Timer;
import java.util.TimerTask;

public class JobsNoticeFragment extends BaseFragment {
    /**
     * Written on the UI thread and read on the timer thread as well as in the posted runnable.
     */
    private boolean paused = false;
    private Timer timer = null;
    protected LoginHost host = null;


    @Override
    public void onPause() {
        // Set before the timer is cancelled, so a task that is already running sees it and stops.
        paused = true;
        // The timer is cancelled on every pause, so no pending task stays queued; the next resume
        // creates a new timer.
        if(timer!=null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        paused = false;
        if(timer==null){
            timer = new Timer();
        }
        // A one-shot 2000 ms delay that restarts on every resume: a pause at 1.5 s followed by a
        // resume waits another full 2 s before the dismissal.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if(paused) return;
                // Without an activity there is no UI thread to post to, so the dismissal is
                // skipped.
                if (getActivity()==null) return;
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again because a pause can happen between posting the runnable
                        // and running it.
                        if(paused) return;
                        if(host!=null)host.onDismissFragment("JobsNoticeFG");
                    }
                });
            }
        }, 2000);

        super.onResume();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        host = (LoginHost)context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // Missing arguments fall back to 0, and the counts are then shown as 0.
        int jobsCount=0;
        int positions=0;
        int disclaimerHeight=0;
        if(getArguments()!=null) {
            jobsCount = getArguments().getInt("jobsCount", 0);
        }
        if(getArguments()!=null) {
            positions = getArguments().getInt("positions", 0);
        }
        if(getArguments()!=null) {
            disclaimerHeight = getArguments().getInt("disclaimerHeight", 0);
        }

        // This icon carries the noticeIcon id, which the text's alignment rules refer to.
        ImageView trafficImage = ViewFactory.createIconView(getActivity(), ViewIds.noticeIcon, DrawableIds.jobsNoticeImage, 0, "",  ViewFactory.createMarginParams(),null);
        ImageView camImage = ViewFactory.createIconView(getActivity(), 0,DrawableIds.jobsNoticeOverlay,DrawableUtils.getThemeColor(getActivity()),"",ViewFactory.createMarginParams(),null);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        infoParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.noticeIcon);
        infoParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.noticeIcon);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        infoParams.rightMargin= DrawableUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
        TextView infoText = new TextView(getActivity());
        infoText.setLayoutParams(infoParams);
        infoText.setTextColor(DrawableUtils.getThemeColor(getActivity()));
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        infoText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // With jobsCount 5 and positions 2 the text reads "<prefix> 5 <middle> 2 <suffix>".
        infoText.setText(ResourceHelper.getSafeString(getActivity(), StringIds.jobsNoticePrefix)+" "+jobsCount+" "+ResourceHelper.getSafeString(getActivity(), StringIds.jobsNoticeMiddle)+" "+positions+" "+ResourceHelper.getSafeString(getActivity(), StringIds.jobsNoticeSuffix));

        RelativeLayout.LayoutParams rlParams;
        // A height of 40 or less is ignored, and the banner then takes a quarter of the screen
        // height, for example 480 px on a 1920 px tall screen. If no usable metrics are available
        // it wraps its content.
        if(disclaimerHeight>50){

            rlParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,disclaimerHeight);
        }else {
            DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(getActivity());
            if(metrics!=null && metrics.heightPixels>0 && metrics.widthPixels>0){
                rlParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,metrics.heightPixels/4);

            }else {
                rlParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

       RelativeLayout rl = new RelativeLayout(getActivity()){
            @Override
            public boolean performClick() {
                return super.performClick();
            }
        };
        rl.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryColor));
        rl.setLayoutParams(rlParams);
        rl.addView(trafficImage);
        rl.addView(camImage);
        rl.addView(infoText);
        // Uses the same name that the timer passes to onDismissFragment.
        rl.setTag("JobsNoticeFG");
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing beyond logging.
                DebugLog.getInstance().logDebug("JNFG", "onClick --- relMain");
            }
        });
        rl.setOnTouchListener(new View.OnTouchListener() {
            /**
             * Called when a touch event is dispatched to a view. This allows listeners to
             * get a chance to respond before the target view.
             *
             * @param v     The view the touch event has been dispatched to.
             * @param event The MotionEvent object containing full information about
             *              the event.
             * @return True if the listener has consumed the event, false otherwise.
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event, including down, move and up, triggers performClick. Because a
                // click listener is set, performClick returns true, so the banner consumes all
                // touches and none reach the views beneath it.
                return v.performClick();
            }
        });

        return rl;
    }
}

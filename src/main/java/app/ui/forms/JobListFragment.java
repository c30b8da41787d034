/*
 * Shows a screen of job posts made in code: a header, a three-tab filter bar, a search box and a
 * list, stacked in a RelativeLayout by id rules. onActivityCreated calls loadJobPosts, which
 * fetches on a background thread and hands the result to the UI thread. There it is kept in
 * jobPosts and the list is filled with the type 1 posts. Tab clicks and typed search text filter
 * that same jobPosts again through PostFilter and pass the result to applyDataToList, which swaps
 * the adapter's items and moves the tab highlight. The active flag, set by the lifecycle methods,
 * decides whether a fetch result is shown at once or put off until onResume.
 */
package app.ui.forms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.ViewIds;
import app.StringIds;
import app.core.ext.DrawableUtils;
import app.core.ext.TextViewBuilder;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.employer.model.Post;
import app.files.view.BaseFragment;
import app.menu.MenuStateListener;
import app.post.response.PostResponse;
import app.net.request.HttpRequestBase;
import app.ui.layout.ScanWidgets;
import app.ui.layout.ViewFactory;
import app.ui.list.DetailedListAdapter;
import app.ui.listeners.NavigationListener;
import app.items.DataListener;
import app.vos.api.data.PostFilter;
import app.vos.api.VosApi;

/**
 * The host context must implement DataListener, NavigationListener and MenuStateListener, because
 * onAttach casts it to each one. Clicks on the header buttons and on the filter tabs all come to
 * onClick here.
 */
public class JobListFragment extends BaseFragment implements View.OnClickListener{

    /*
     * The job posts loaded from the network are kept here,
     * then used to refill the list
     */
    private PostResponse jobPosts = null;

    /*
     * Listeners
     */
    private NavigationListener host = null;
    /**
     * Receives the tapped Post from the list before the host is asked to navigate with action 3.
     */
    private DataListener jobListener = null;
    /**
     * Told to show progress when a fetch starts, and cleared in the UI callback when the fetch
     * returns.
     */
    private MenuStateListener progressListener = null;

    /*
     * Dynamic fields
     */
    private boolean active = false;
    /**
     * Set when a fetch returns while active is false. onResume clears it and starts a new fetch,
     * so a result that came back in the background is dropped and fetched again rather than shown.
     */
    private boolean reloadOnResume = false;

    /**
     * A tabType of 1, 2 or 3 highlights the matching tab and clears the other two. A tabType of -1
     * returns before any highlight change, and any other value clears all three. An existing
     * DetailedListAdapter is kept and its items replaced; a new adapter is made only when the list
     * has none of that type.
     */
    private void applyDataToList(ArrayList<Post> postToList, int tabType){
        DebugLog.getInstance().logDebug("MJFG", "applyDataToList --- post:"+(postToList != null ? postToList.toString() : ""));
        // When getActivity() is null or the list is not found, the list is left alone, but the tabs are
        // still updated.
        if(getActivity() != null && getActivity().findViewById(ViewIds.jobList) != null){
            ListView listView = getActivity().findViewById(ViewIds.jobList);
            if(listView.getAdapter() != null && listView.getAdapter() instanceof DetailedListAdapter){
                DetailedListAdapter adapter = (DetailedListAdapter)listView.getAdapter();
                adapter.replaceItems(postToList);
            } else {
                listView.setAdapter(new DetailedListAdapter(getActivity(), postToList));
            }
        }
        // Search passes -1, so the tab last chosen stays highlighted while search results are on
        // screen.
        if(tabType == -1){
            return;
        }
        setFilterHighlight(ViewIds.filterOnline, tabType == 1);
        setFilterHighlight(ViewIds.filterOffline, tabType == 2);
        setFilterHighlight(ViewIds.filterAll, tabType == 3);
    }

    /**
     * Searches the stored jobPosts response, not the items the list is showing now. The result
     * goes to applyDataToList with -1, so the tab highlight is left alone.
     */
    private void searchJobs(String search){
        PostFilter helper = new PostFilter();
        ArrayList<Post> filtered = helper.searchPosts(jobPosts, search);
        applyDataToList(filtered, -1);
    }

    /**
     * Each tab has weight 33 against a weight sum of 99, so each takes a third of the width. The
     * online tab is built highlighted, with a theme background and background-coloured text, and
     * the other two the other way round. This matches what applyDataToList sets for tab type 1
     * after the first load. The bar's theme colour shows through its padding and through the
     * offline tab's 1 pixel side margins, which draws lines between the tabs.
     */
    private View buildFilterBar(int themeColor){
        LinearLayout.LayoutParams paramsFilter = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsFilter.weight = 33;

        final TextView onlineText = new TextViewBuilder(getActivity())
                .setBackgroundColor( DrawableUtils.getThemeColor(getActivity()) )
                .setContentDescription( ResourceHelper.getSafeString(getActivity(), StringIds.filterOnline) )
                .setGravity(Gravity.CENTER).setId(ViewIds.filterOnline).setLayoutParams(paramsFilter)
                .setOnClickListener(JobListFragment.this)
                .setText( ResourceHelper.getSafeString(getActivity(), StringIds.filterOnline) )
                .setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background)).build();

        // A new LayoutParams is made for each tab, because the online tab still holds the earlier
        // object and setting margins on it would move that tab too.
        paramsFilter = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsFilter.weight = 33;
        paramsFilter.leftMargin = 1;
        paramsFilter.rightMargin = 1;
        final TextView offlineText = new TextViewBuilder(getActivity())
                .setBackgroundColor( DrawableUtils.getColorSafe(getActivity(), ColorRes.background) )
                .setContentDescription( ResourceHelper.getSafeString(getActivity(), StringIds.filterOffline) )
                .setEms(4).setGravity(Gravity.CENTER).setId(ViewIds.filterOffline).setLayoutParams(paramsFilter)
                .setOnClickListener(JobListFragment.this)
                .setText( ResourceHelper.getSafeString(getActivity(), StringIds.filterOffline) )
                .setTextColor(themeColor).build();

        paramsFilter = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsFilter.weight = 33;
        final TextView allText = new TextViewBuilder(getActivity())
                .setBackgroundColor( DrawableUtils.getColorSafe(getActivity(), ColorRes.background) )
                .setContentDescription( ResourceHelper.getSafeString(getActivity(), StringIds.filterAll) )
                .setGravity(Gravity.CENTER).setId(ViewIds.filterAll).setLayoutParams(paramsFilter)
                .setOnClickListener(JobListFragment.this)
                .setText( ResourceHelper.getSafeString(getActivity(), StringIds.filterAll) )
                .setTextColor(themeColor).build();

        RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The search box is placed below ViewIds.filterBar, so this bar must
        // keep that id.
        paramsLayout.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        // The padding is 1 unit scaled by the screen density from AppSettings, and it frames the
        // three tabs in the theme colour.
        final int pad = DrawableUtils.scaleDimension(1, AppSettings.getSettings().getDensity());
        LinearLayout layoutFilter = new LinearLayout(getActivity());
        layoutFilter.setBackgroundColor(themeColor);
        layoutFilter.setId(ViewIds.filterBar);
        layoutFilter.setPadding(pad, pad, pad, pad);
        layoutFilter.setLayoutParams(paramsLayout);
        layoutFilter.setWeightSum(99.f);
        layoutFilter.addView(onlineText);
        layoutFilter.addView(offlineText);
        layoutFilter.addView(allText);
        return layoutFilter;
    }

    /**
     * The EditText sits in a RelativeLayout with id searchBar, placed below filterBar. The list in
     * onCreateView is placed below searchBar, so both ids must stay as set here. Each finished
     * edit runs a search through the TextWatcher.
     */
    private RelativeLayout buildSearchBox(){
        final float density = AppSettings.getSettings().getDensity();
        final int pad = DrawableUtils.scaleDimension(5, density);
        RelativeLayout.LayoutParams paramsEdit = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsEdit.topMargin = pad;
        paramsEdit.bottomMargin = pad;
        paramsEdit.rightMargin = pad;
        paramsEdit.leftMargin = pad;
        final EditText searchText = new EditText(getActivity());
        searchText.setId(ViewIds.searchInput);
        searchText.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        searchText.setGravity(Gravity.CENTER);
        searchText.setHint(ResourceHelper.getSafeString(getActivity(), StringIds.searchHint));
        searchText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchText.setLayoutParams(paramsEdit);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.f);
        searchText.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after){
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count){
            }

            @Override
            public void afterTextChanged(Editable editable){
                // An empty box returns without touching the list, so clearing the text leaves the
                // last search results on screen until a tab is tapped.
                if(editable == null || "".equals( editable.toString() )){
                    return;
                }
                searchJobs( editable.toString() );
            }
        });
        final int verticalPadding = DrawableUtils.scaleDimension(5, density);
        final int horizontalPadding = DrawableUtils.scaleDimension(2, density);
        RelativeLayout.LayoutParams paramsPad = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsPad.addRule(RelativeLayout.BELOW, ViewIds.filterBar);
        RelativeLayout pads = new RelativeLayout(getActivity());
        pads.setId(ViewIds.searchBar);
        pads.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.searchBarBackground));
        pads.setLayoutParams(paramsPad);
        pads.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        pads.addView(searchText);
        return pads;
    }

    /**
     * The request is built on the calling thread with getActivity() before the worker starts, and
     * the 2 is passed through as given. Only the fetch runs on the new thread. jobPosts, the
     * progress state and the list are touched only inside runOnUiThread, so they are changed on
     * the main thread.
     */
    private void loadJobPosts(){
        final HttpRequestBase request = VosApi.createPostListRequest(getActivity(), 2);
        if(progressListener != null){
            // This progress state is reset only in the UI callback below. When getActivity() is
            // null as the fetch returns, clearProgressUI is not called.
            progressListener.onStateChanged(true, true, "");
        }
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run(){
                PostFilter.PostFetcher getter = new PostFilter.PostFetcher();
                final PostResponse response = getter.fetch(request);
                // The response is dropped if getActivity() is null by the time the fetch returns. If
                // active is false on the UI thread, the list is loaded again on resume.
                final Activity activity = getActivity();
                if(activity != null){
                    activity.runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            if(progressListener != null){
                                progressListener.clearProgressUI();
                            }
                            // In this case the response is not stored, so jobPosts keeps its
                            // earlier value until the new fetch started in onResume returns.
                            if(!active){
                                reloadOnResume = true;
                                return;
                            }
                            jobPosts = response;
                            DebugLog.getInstance().logDebug("MJFG", "getJobPosts --- post response:"+(jobPosts != null ? jobPosts.toString() : ""));
                            // If the response is null or has no posts, this empty list is passed
                            // on. That clears the list view and still highlights the online tab.
                            ArrayList<Post> post = new ArrayList();
                            if(jobPosts != null && jobPosts.getPosts() != null){
                                PostFilter helper = new PostFilter();
                                post = helper.filterByType(jobPosts, 1);
                            }
                            // Tab type 1 both selects the posts shown and highlights the online
                            // tab, so the list and the highlight match after every load.
                            applyDataToList(post, 1);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * The parameter active hides the field of the same name and only picks the colours.
     * Highlighted means a theme background with background-coloured text; not highlighted swaps
     * those two colours.
     */
    private void setFilterHighlight(int id, boolean active){
        // Nothing changes when getActivity() or getView() is null or the id is not found.
        if(getActivity() == null || getView() == null || getView().findViewById(id) == null){
            return;
        }
        TextView view = getView().findViewById(id);
        view.setBackgroundColor( active ? DrawableUtils.getThemeColor(getActivity()) : DrawableUtils.getColorSafe(getActivity(), ColorRes.background) );
        view.setTextColor( active ? DrawableUtils.getColorSafe(getActivity(), ColorRes.background) : DrawableUtils.getThemeColor(getActivity()) );
    }

    @Override
    public void onPause(){
        // Clearing active here makes a fetch that returns while paused set reloadOnResume instead
        // of filling the list.
        active = false;
        super.onPause();
    }

    @Override
    public void onResume(){
        active = true;
        super.onResume();
        // The flag is cleared before the fetch, so a second resume before it returns does not
        // start another one unless that fetch also comes back while inactive.
        if(reloadOnResume){
            reloadOnResume = false;
            loadJobPosts();
        }
    }

    @Override
    public void onHardwareBackPressed(){
        super.onHardwareBackPressed();
        // Each step that needs getActivity() checks it separately, so the host is still notified when getActivity() is
        // null.
        if(getActivity() != null){
            DeviceHelper.hideKeyboard(getActivity());
        }
        if(host != null){
            host.onDismissFragment(JobListFragment.class.getName());
        }
        if(getActivity() != null){
            // finish is requested only after the keyboard is hidden and the host has been told
            // this fragment is dismissed.
            getActivity().finish();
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
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        DebugLog.getInstance().logDebug("MJFG", "onActivityCreated --- START");
        // active is set before loadJobPosts, so the callback's active check does not set the
        // response aside.
        active = true;
        loadJobPosts();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // A context that lacks any of the three interfaces throws ClassCastException here, when
        // the fragment is attached.
        jobListener = (DataListener)context;
        host = (NavigationListener)context;
        progressListener = (MenuStateListener)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        DebugLog.getInstance().logDebug("MJFG", "onCreateView --- START");
        // The theme colour is used for the header background and is passed on as the filter bar's
        // background and tab text colour.
        final int borderColor = DrawableUtils.getThemeColor(getActivity());
        RelativeLayout.LayoutParams paramsHeader = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsHeader.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramsHeader.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        RelativeLayout layoutHeader = ViewFactory.createRowLayout(getActivity(), ViewIds.headerBar, borderColor, ViewFactory.getViewHeight(getActivity(), 0), View.NO_ID);
        layoutHeader.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.jobListBackLabel), this));
        layoutHeader.addView(ViewFactory.createCenteredTextView(getActivity(), ViewIds.headerTitle, DrawableUtils.getColorSafe(getActivity(), ColorRes.background), ResourceHelper.getSafeString(getActivity(), StringIds.jobListTitle), borderColor));
        String resSearch = "+";
        // This "+" view gets id addButton and this fragment as its click listener. onClick then
        // asks the host to navigate with this class name and action 2.
        layoutHeader.addView(ScanWidgets.createTextView(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background), borderColor, ViewIds.addButton, resSearch, this, 0, paramsHeader));

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The list sits below ViewIds.searchBar, the id given to the search box container.
        listParams.addRule(RelativeLayout.BELOW, ViewIds.searchBar);
        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.jobList);
        listView.setLayoutParams(listParams);
        // Starting with an empty DetailedListAdapter means applyDataToList finds this adapter and
        // replaces its items, instead of setting a new one.
        listView.setAdapter(new DetailedListAdapter(getActivity(), new ArrayList()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            /**
             * Callback method to be invoked when an item in this AdapterView has
             * been clicked.
             *
             * @param parent The AdapterView where the click happened.
             * @param view The view within the AdapterView that was clicked (this
             * will be a view provided by the adapter)
             * @param pos The position of the view in the adapter.
             * @param id The row id of the item that was clicked.
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id){
                // Only rows whose item is a Post are handled. The Post goes to jobListener first,
                // then the host is asked to navigate with an empty name and action 3.
                if(parent != null && parent.getAdapter() != null && parent.getAdapter().getItem(pos) != null && (parent.getAdapter().getItem(pos) instanceof Post)){
                    if(jobListener != null){
                        jobListener.onPostSelected( (Post)parent.getAdapter().getItem(pos));
                    }
                    if(host != null){
                        host.navigateToModule("", 3);
                    }
                }
            }
        });
        // The children are added as header, divider, filter bar, search box and list. Their
        // vertical places come from BELOW rules, each pointing at the id of the view before it.
        RelativeLayout rootLayout = ViewFactory.createLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background), 0, View.NO_ID,null);
        rootLayout.addView(layoutHeader);
        rootLayout.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.headerDivider, ViewIds.headerBar));
        rootLayout.addView(buildFilterBar(borderColor));
        rootLayout.addView(buildSearchBox());
        rootLayout.addView(listView);
        return rootLayout;
    }

    @Override
    public void onClick(View view){
        DebugLog.getInstance().logDebug("MJFG", "onClick --- Start");
        if(view == null){
            return;
        }
        // Any of the three back ids goes through onHardwareBackPressed, so a tap in the header and
        // the hardware key take the same path.
        if(view.getId() == ViewIds.backArea || view.getId() == ViewIds.backButton || view.getId() == ViewIds.backIcon){
            DebugLog.getInstance().logDebug("MJFG", "onClick --- BACK");
            onHardwareBackPressed();
        }  else if(view.getId() == ViewIds.addButton){
            if(host != null){
                host.navigateToModule(JobListFragment.class.getName(), 2);
            }
        } else if(view.getId() == ViewIds.filterOnline) {
            DebugLog.getInstance().logDebug("MJFG", "onClick --- tvFilterOnline");
            int tabType = 1;
            PostFilter helper = new PostFilter();
            ArrayList<Post> posts = helper.filterByType(jobPosts, tabType);
            applyDataToList(posts, tabType);
        } else if(view.getId() == ViewIds.filterOffline) {
            DebugLog.getInstance().logDebug("MJFG", "onClick --- tvFilterOffline");
            int tabType = 2;
            PostFilter helper = new PostFilter();
            ArrayList<Post> posts = helper.filterByType(jobPosts, tabType);
            applyDataToList(posts, tabType);
        } else if(view.getId() == ViewIds.filterAll) {
            DebugLog.getInstance().logDebug("MJFG", "onClick --- tvFilterAll");
            int tabType = 3;
            PostFilter helper = new PostFilter();
            ArrayList<Post> posts = helper.filterByType(jobPosts, tabType);
            applyDataToList(posts, tabType);
        }
    }
}

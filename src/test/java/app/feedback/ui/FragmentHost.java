/*
 * Activity that hosts a fragment under test and implements LoginHost, so the fragment's callbacks
 * to its activity land here. show() attaches the fragment to the content view and commits the
 * change at once, so the fragment's views exist when show() returns. The callbacks that tests
 * check append a short string of kind, code and key value to calls, in the order they arrive. The
 * other callbacks do nothing and return null or false, and SearchScreensTest subclasses this host
 * to record more of them.
 */
package app.feedback.ui;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.listeners.LoginHost;

/**
 * Stand-in host with the LoginHost slots the feedback fragments call; it records the calls the
 * fragments make, as StartActivity would receive them.
 */
public class FragmentHost extends FragmentActivity implements LoginHost {

    /**
     * Package-private so that tests in this package can read it directly; each entry stands for
     * one callback, in arrival order.
     */
    final List<String> calls = new ArrayList<>();

    <T extends Fragment> T show(T fragment, android.os.Bundle args, String tag) {
        // Arguments are set before the transaction, so the fragment already has them when it is
        // created.
        fragment.setArguments(args);
        // commitNow runs the transaction immediately instead of queuing it, so the fragment's view
        // is built before show returns and tests can find its widgets right away.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, tag).commitNow();
        return fragment;
    }

    @Override public app.job.model.Office getActiveCenter() { return null; }
    @Override public boolean onDismissFragment(java.lang.String a0) { return false; }
    @Override public void search(boolean a0, app.http.request.SearchRequest a1, boolean a2) { }
    @Override public void stopSession() { }
    @Override public void onSupportUpdateProgressUI(int a0) { }
    @Override public void onCodeReceived(int a0) { }
    @Override public void onConfirm(int a0) { }
    /**
     * Records the code and the search's keywords, such as "data 52 nurse".
     */
    @Override public void onDataReady(int a0, app.http.request.SearchRequest a1) { calls.add("data " + a0 + " " + a1.getKeywords()); }
    /**
     * Records the URL from the request's payload.
     */
    @Override public void onDetectionResult(app.http.request.BaseHttpRequest a0) { calls.add("request " + a0.getPayload().getUrl()); }
    /**
     * Records only the first argument after "menu"; the menu test reads the chosen item from it.
     */
    @Override public void onDimensionsChanged(int a0, int a1) { calls.add("menu " + a0); }
    @Override public void onFeatureUpdated(app.jobsearch.filter.SearchCriteria a0) { }
    @Override public void navigateToModule(java.lang.String a0, int a1) { }
    @Override public void onPerspectiveChange(int a0) { }
    @Override public void onViewStateChanged(int a0) { }
    @Override public void onItemAdded(int a0, app.job.model.JobPosting a1) { }
    /**
     * onItemChanged, onItemRemoved and onItemUpdated all record the code and the job id, as in
     * "changed 35 123".
     */
    @Override public void onItemChanged(int a0, app.job.model.JobListing a1) { calls.add("changed " + a0 + " " + a1.getId()); }
    @Override public void onItemClicked(int a0, app.onet.selection.SocFilter a1) { }
    @Override public void onItemLoaded(int a0, app.onet.selection.OnetSelection a1) { }
    @Override public void onItemRemoved(int a0, app.job.model.JobPosting a1) { calls.add("removed " + a0 + " " + a1.getId()); }
    @Override public void onAuthenticate(int a0, java.lang.String a1, java.lang.String a2) { }
    @Override public void onItemUpdated(int a0, app.job.model.JobPosting a1, boolean a2) { calls.add("updated " + a0 + " " + a1.getId()); }
    @Override public void onItemsLoaded(java.util.ArrayList<app.geo.model.JobPin> a0) { }
    @Override public void onListLoaded(int a0, java.util.ArrayList<app.onet.selection.SocGroupItem> a1) { }
    @Override public void showDetailInfo(java.lang.String a0, java.lang.String a1) { }
    @Override public void onNavigate(java.lang.String a0, java.lang.String a1, boolean[] a2) { }
    @Override public void onPageLoaded(int a0, app.geo.model2.GeoCoordinates a1) { }
    /**
     * Records the first and third strings, which are where the feedback form sends its email and
     * its message.
     */
    @Override public void onRecordSaved(java.lang.String a0, java.lang.String a1, java.lang.String a2, boolean a3) { calls.add("feedback " + a0 + " " + a2); }
    @Override public void clearProgressUI() { }
    @Override public void onReset2() { }
    @Override public void onResult(boolean a0, java.lang.String a1) { }
    @Override public void addModule(int a0, android.os.Bundle a1) { }
    @Override public void onAuthenticationResult(int a0) { }
    @Override public void getSearchFilterData(int a0) { }
    @Override public void onStateChanged(app.jobsearch.filter.SearchTemplate a0) { }
    @Override public void onStateChanged(boolean a0, boolean a1, java.lang.String a2) { }
    @Override public void onDialogTriggeredUpdate(int a0) { }
    @Override public void onTabChanged(int a0, boolean a1, app.geo.model.TaggedRequest a2) { }
    @Override public void processIntentRequest(int a0, java.lang.String a1) { }
    @Override public void onTextEntered(int a0, java.lang.String a1) { }
    @Override public void onDialogNavSupportSelected(int a0, java.lang.String a1) { }
}

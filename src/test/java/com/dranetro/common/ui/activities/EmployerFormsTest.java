package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.forms.JobListFragment;
import app.ViewIds;
import app.employer.model.Post;
import app.ui.forms.ListSelectFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StartHost;

/**
 * The start screen's employer entry (menu type 21), after an employer's sign-in,
 * opens ScanActivity, which hosts the job-post forms.
 */
@RunWith(RobolectricTestRunner.class)
public class EmployerFormsTest {

    @Rule
    public final FromStart.Server server = new FromStart.Server();

    @Test
    public void employerEntryListsThePostsAndOpensOne() throws Exception {
        // the employer row (type 21)
        Intent next = FromStart.menuRow(FromStart.signIn("employer"), 21);
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());

        ScanActivity forms = Robolectric.buildActivity(ScanActivity.class, next).setup().get();
        // the employer's job posts come from the server into the post list
        assertTrue(StartHost.idleUntil(() -> {
            ListView posts = forms.findViewById(ViewIds.jobList);
            return posts != null && posts.getAdapter().getCount() > 0;
        }, 10000));
        ListView posts = forms.findViewById(ViewIds.jobList);
        assertTrue(posts.getAdapter().getItem(0) instanceof Post);
        // its row reads the post's place: city, state and ZIP
        TextView place = posts.getAdapter().getView(0, null, posts).findViewById(ViewIds.detailText);
        assertEquals("Austin, TX 78701", place.getText().toString());

        // a post tapped opens its form
        posts.performItemClick(null, 0, 0);
        StartHost.idle(200);
        assertNotNull(forms.getSupportFragmentManager().findFragmentByTag(ListSelectFragment.class.getName()));
    }

    /** The post list's search box shows above the list, not under it. */
    @Test
    public void thePostSearchBoxShowsAboveThePostList() throws Exception {
        Intent next = FromStart.menuRow(FromStart.signIn("employer"), 21);
        ScanActivity forms = Robolectric.buildActivity(ScanActivity.class, next).setup().get();
        assertTrue(StartHost.idleUntil(() -> {
            ListView posts = forms.findViewById(ViewIds.jobList);
            return posts != null && posts.getAdapter().getCount() > 0;
        }, 10000));
        StartHost.idle(200);
        assertTrue(FromStart.above(forms.findViewById(ViewIds.searchBar), forms.findViewById(ViewIds.jobList)));
    }
}

package com.belnenix.dointern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The lists on replies that the app reports: "failure", and a post that lacks a key. */
@RunWith(RobolectricTestRunner.class)
public class ServerRepliesTest {
    @ClassRule
    public static final ExternalResource stub = TestSupport.stub("src/test/stub-replies");

    @Test
    public void failureReplyShowsItsToastAndNoRows() throws Exception {
        MainActivity main = TestSupport.signedIn();
        main.mNavigationView.getMenu().performIdentifierAction(R.id.nav_item_interns, 0);
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("failure", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) main.findViewById(R.id.recycle)).getAdapter());
    }

    @Test
    public void postLackingAKeyShowsTheJsonErrorAndKeepsThePostsBefore() throws Exception {
        RecyclerView rows = ListsTest.open(TestSupport.signedIn(), R.id.nav_item_blog, R.id.recycle_blog);
        assertEquals("No value for Description", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getAdapter().getItemCount());

        ShadowToast.reset();
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class).setup().get();
        TestSupport.waitFor(() -> blog.recyclerView.getChildCount() > 0);
        assertEquals("No value for Description", ShadowToast.getTextOfLatestToast());
        assertEquals(1, blog.recyclerView.getAdapter().getItemCount());
    }
}

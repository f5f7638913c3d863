/*
 * Runs the same screens against the src/test/stub-replies data, where the stub server answers with
 * a failure and a faulty post, and checks the toasts and rows the app leaves behind. ShadowToast
 * keeps the latest toast for the whole test, so the second screen needs a reset before its own
 * toast can be told apart. The last test checks that replies arriving after their page was left
 * show nothing.
 */
package com.belnenix.dointern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The lists on replies that the app reports: "failure", and a post that lacks a key after one without a picture. */
@RunWith(RobolectricTestRunner.class)
public class ServerRepliesTest {
    @ClassRule
    public static final ExternalResource stub = TestSupport.stub("src/test/stub-replies");

    @Test
    public void failureReplyShowsItsToastAndNoRows() throws Exception {
        MainActivity main = TestSupport.signedIn();
        main.mNavigationView.getMenu().performIdentifierAction(R.id.nav_item_interns, 0);
        // The wait is on the toast, not on rows, because a failure reply gives no rows at all.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("failure", ShadowToast.getTextOfLatestToast());
        // A null adapter means none was ever set on the list after the failure.
        assertNull(((RecyclerView) main.findViewById(R.id.recycle)).getAdapter());
    }

    @Test
    public void postLackingAKeyShowsTheJsonErrorAndKeepsThePostsBefore() throws Exception {
        RecyclerView rows = ListsTest.open(TestSupport.signedIn(), R.id.nav_item_blog, R.id.recycle_blog);
        // The text is org.json's message for the missing key; the post read before it stays, so
        // one row remains.
        assertEquals("No value for Description", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getAdapter().getItemCount());

        // Clears the toast from the drawer's page so the next assertion sees only BlogActivity's
        // own.
        ShadowToast.reset();
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class).setup().get();
        TestSupport.waitFor(() -> blog.recyclerView.getChildCount() > 0);
        assertEquals("No value for Description", ShadowToast.getTextOfLatestToast());
        assertEquals(1, blog.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void repliesToPagesAlreadyLeftAreDropped() throws Exception {
        MainActivity main = TestSupport.signedIn();
        Menu menu = main.mNavigationView.getMenu();
        FragmentManager pages = main.getSupportFragmentManager();
        // Each list page is left before its reply can arrive: interns, then blog, then back to the
        // about page.
        for (int item : new int[] {R.id.nav_item_interns, R.id.nav_item_blog, R.id.nav_item_aboutus}) {
            menu.performIdentifierAction(item, 0);
            // Runs each switch at once, so both list pages are already replaced when their replies
            // come in.
            pages.executePendingTransactions();
        }
        // Time for both replies ("failure" and a post lacking a key) to reach Volley's delivery.
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        // No toast shows that replies meant for pages already left were dropped rather than
        // reported.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests that open the list pages, either through the drawer or by building
 * BlogActivity on its own, wait until Volley's replies from the stub server have filled the
 * RecyclerView, and then compare the rows' text with the data in stubs/. openFirstPost goes on to
 * tap a post, builds DetailsBlogActivity from the intent that was started, and polls blog.php
 * until the view count has gone up by one. The stub keeps counts in memory for as long as the
 * class runs, so checkPosts reads the current count instead of assuming a fixed one, and the two
 * blog tests pass in either order.
 */
package com.belnenix.dointern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Meet Our Interns, the blog lists and opening a post, against the stub server's data in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @ClassRule
    public static final ExternalResource stub = TestSupport.stub("stubs");

    /** The list of the page that the drawer item shows, once its rows are laid out. */
    static RecyclerView open(MainActivity main, int item, int list) throws InterruptedException {
        // The idle runs the fragment switch; rows come only later, once the network reply is
        // delivered.
        main.mNavigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) main.findViewById(list);
        // Volley delivers on the main looper, which waitFor keeps running; after 20 seconds it
        // just returns and the asserts below fail instead.
        TestSupport.waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    static String text(RecyclerView rows, int row, int id) {
        // getChildAt counts laid-out views, so row can only name a row that is on screen.
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void meetOurInternsListsTheInterns() throws Exception {
        RecyclerView rows = open(TestSupport.signedIn(), R.id.nav_item_interns, R.id.recycle);

        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Asha Verma", text(rows, 0, R.id.name));
        assertEquals("Android Development", text(rows, 0, R.id.department));
        assertEquals("City Engineering College", text(rows, 0, R.id.colle));
        assertEquals("I shipped my first app screen in week two.", text(rows, 0, R.id.feed));
        // Rahul Nair's record has an empty picture link: his row shows without a picture.
        assertEquals("Rahul Nair", text(rows, 1, R.id.name));
    }

    /** Checks the two posts of stubs/posts.txt and returns the viewer count of "Hello World". */
    static int checkPosts(RecyclerView rows) {
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Updated on: 2026-11-02 10:30", text(rows, 0, R.id.timeShow));
        assertEquals("Updated on: 2026-11-20 16:05", text(rows, 1, R.id.timeShow));
        // The second post's count can stay fixed because only the first post is ever opened; the
        // first one's count is returned, since every opening raises it on the server that outlives
        // a single test.
        assertEquals(41, Integer.parseInt(text(rows, 1, R.id.viewrs)));
        return Integer.parseInt(text(rows, 0, R.id.viewrs));
    }

    /** Taps the first post's image: DetailsBlogActivity shows it and blog.php counts one more viewer. */
    static void openFirstPost(Activity list, RecyclerView rows, int viewers) throws Exception {
        rows.getChildAt(0).findViewById(R.id.back).performClick();

        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailsBlogActivity.class.getName(), details.getComponent().getClassName());
        // The post's image link must reach DetailsBlogActivity unchanged through the image extra.
        assertEquals("https://blog-host.example/images/post.png", details.getStringExtra("image"));
        DetailsBlogActivity shown = Robolectric.buildActivity(DetailsBlogActivity.class, details).setup().get();
        RecyclerView post = (RecyclerView) shown.findViewById(R.id.recycle_details_blog);
        // Idling lets the RecyclerView bind its single row before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello World", text(post, 0, R.id.subHead));
        assertEquals("Welcome to the Do Intern blog: news from our interns and mentors.", text(post, 0, R.id.subDes));

        // The Title, Time and Viewers pairs as the stub's list output quotes them, with a count
        // one above the one read: a read of 7 expects "8".
        String expected = "\"Title\":\"Hello World\",\"Time\":\"2026-11-02 10:30\",\"Viewers\":\"" + (viewers + 1) + "\"";
        // The count update arrives asynchronously, so this polls; the assert after it reports the
        // failure if 20 seconds pass.
        TestSupport.waitFor(() -> blogPhp().contains(expected));
        assertTrue(blogPhp().contains(expected));
    }

    static String blogPhp() {
        try {
            // Reads blog.php straight from the stub server over HTTPS, outside the app, to see the
            // counts it holds now.
            HttpURLConnection connection = (HttpURLConnection) new URL("https://blog-host.example/Intern/Blog/blog.php").openConnection();
            connection.setRequestMethod("POST");
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // Failures are wrapped as an unchecked error because the waitFor lambda, a
            // BooleanSupplier, cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void blogPageListsThePostsAndOpensOne() throws Exception {
        MainActivity main = TestSupport.signedIn();
        RecyclerView rows = open(main, R.id.nav_item_blog, R.id.recycle_blog);
        // Arguments are evaluated before the call, so checkPosts reads the count before the tap
        // raises it.
        openFirstPost(main, rows, checkPosts(rows));
    }

    @Test
    public void blogActivityListsThePostsAndOpensOne() throws Exception {
        // Built on its own, without the drawer, so it waits on its own recyclerView field instead
        // of open().
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class).setup().get();
        TestSupport.waitFor(() -> blog.recyclerView.getChildCount() > 0);
        openFirstPost(blog, blog.recyclerView, checkPosts(blog.recyclerView));
    }
}

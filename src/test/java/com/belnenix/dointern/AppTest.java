/*
 * Robolectric tests that drive First and MainActivity through their own views, menus and dialogs,
 * then check the preferences file, the next started activity and what is on screen. prefs() reads
 * the same "myloginapp" file that the sign-in writes and logout changes, and TestSupport supplies
 * a stored sign-in, a chosen active network and a started MainActivity. The tests reach into
 * activity fields such as name, image, title, profileImg, mDrawerLayout, dialog and
 * mNavigationView, so those must stay visible to this package. Robolectric gives each test a fresh
 * application, so preferences written in one test do not reach the next.
 */
package com.belnenix.dointern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in, logout, the drawer, back and the connection watch, started as a user starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * One stub server process serves the whole class from the stubs folder; as a ClassRule it
     * starts before the first test and is destroyed after the last.
     */
    @ClassRule
    public static final ExternalResource stub = TestSupport.stub("stubs");

    /**
     * Same file name and mode as First and TestSupport use, so reads here see exactly what the
     * sign-in and logout wrote.
     */
    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
    }

    /** First as the launcher starts it. */
    First launch() throws Exception {
        // The launch intent comes from the manifest rather than being built here, so the next line
        // fails if First stops being the launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belnenix.dointern");
        assertEquals(First.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; with a stored sign-in First
        // has already finished inside onCreate by then.
        return Robolectric.buildActivity(First.class, launch).setup().get();
    }

    @Test
    public void launcherSignsInAndOpensMainActivity() throws Exception {
        First first = launch();
        first.name.setText("Asha");
        first.image.setText("https://interns-api.example/images/intern.png");
        // With both fields filled the click takes the branch that commits the three values and
        // opens MainActivity.
        first.findViewById(R.id.login).performClick();

        assertTrue(prefs().getBoolean("loggedin", false));
        assertEquals("https://interns-api.example/images/intern.png", prefs().getString("image", ""));
        // First finishes after starting MainActivity, so back from the drawer does not return to
        // the form.
        assertTrue(first.isFinishing());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the very intent First started, as the system would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Do Intern", main.title.getText().toString());
        assertEquals("Asha", main.profileUserName.getText().toString());
        // Right after start, with no drawer item chosen, containerView must already hold AboutTab.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof AboutTab);
    }

    @Test
    public void laterStartSkipsTheForm() throws Exception {
        // The stored sign-in makes First take its early return, which starts MainActivity before
        // any content view is set.
        TestSupport.storeSignIn();
        First first = launch();

        assertTrue(first.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        First first = launch();
        // Only the picture link is filled: the name is checked first, so its toast is the one
        // expected.
        first.image.setText("https://interns-api.example/images/intern.png");
        first.findViewById(R.id.login).performClick();

        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        // contains is used rather than getBoolean so that any write of the key, even false, fails
        // the test.
        assertFalse(prefs().contains("loggedin"));
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());
    }

    /** Taps the profile picture, then the logout dialog's button. */
    void logout(MainActivity main, int button) {
        // Clicking the profile picture must open the logout confirmation, which getLatestDialog
        // then returns as the most recent dialog.
        main.profileImg.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to logout?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Runs work posted by the button's handler, so its preference writes and started activity
        // are done before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutYesClearsThePreferencesAndOpensFirst() {
        MainActivity main = TestSupport.signedIn();
        logout(main, AlertDialog.BUTTON_POSITIVE);

        // With default true the last term is false only when loggedin is stored as false, so this
        // passes only if name and image are removed and the flag is written false; a key simply
        // removed would fail.
        assertFalse(prefs().contains("name") || prefs().contains("image") || prefs().getBoolean("loggedin", true));
        assertEquals(First.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back from First must not bring the signed-in screen again.
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutNoKeepsAll() {
        MainActivity main = TestSupport.signedIn();
        logout(main, AlertDialog.BUTTON_NEGATIVE);

        assertTrue(prefs().getBoolean("loggedin", false));
        assertEquals("Asha", prefs().getString("name", ""));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The drawer must eat the first back press, and only the next one may ask for a second press
     * to exit.
     */
    @Test
    public void backClosesAnOpenDrawerThenAsksForASecondPress() {
        MainActivity main = TestSupport.signedIn();
        // Opening without animation makes the drawer fully open at once, so the first back press
        // sees it open.
        main.mDrawerLayout.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Robolectric draws no frames: run the drawer's animation as frames would.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // computeScroll moves the close animation on by one step per simulated 100 ms, ten
            // steps giving one second in all.
            main.mDrawerLayout.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        // No toast yet: the first press did nothing but close the drawer.
        assertNull(ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        assertEquals("Please press BACK again to EXIT", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** Whether the connection watch blocks the screen once it has run on that network. */
    static boolean blocks(MainActivity main, int type, int subType) {
        // The active network is swapped before the clock moves, so the next check of the watch
        // sees the new one.
        TestSupport.setNetwork(type, subType);
        // Three seconds of main-looper time let the watch run on this network before the dialog's
        // state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return main.dialog.isShowing();
    }

    @Test
    public void connectionWatchBlocksWithoutAFastNetwork() {
        // The controller is kept, unlike with signedIn(), so the test can later take the activity
        // through to destroyed.
        ActivityController<MainActivity> started = TestSupport.startSignedIn();
        MainActivity main = started.get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = main.dialog;
        assertFalse(dialog.isShowing());

        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all, which must bring up the dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(dialog.isShowing());

        // Slow EDGE alternates with fast networks so the dialog is seen both to show and to hide
        // again: LTE and NR mobile, Ethernet and Wi-Fi each clear it, while EDGE brings it back
        // every time.
        assertFalse(blocks(main, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertTrue(blocks(main, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertFalse(blocks(main, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR));
        assertTrue(blocks(main, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertFalse(blocks(main, ConnectivityManager.TYPE_ETHERNET, 0));
        assertTrue(blocks(main, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertFalse(blocks(main, ConnectivityManager.TYPE_WIFI, 0));

        // The watch ends with the activity: no later check shows the dialog on its window.
        started.pause().stop().destroy();
        // EDGE blocked while the activity ran; after destroy the same network must leave the
        // dialog hidden.
        assertFalse(blocks(main, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
    }

    @Test
    public void drawerItemsShowTheirPagesAndTitles() {
        MainActivity main = TestSupport.signedIn();
        // Each row holds the drawer item id, the fragment class expected in containerView and the
        // expected title; ending on the about item checks that returning to the first page works
        // after the others.
        Object[][] pages = {
                {R.id.nav_item_register, RegisterFragment.class, "Register"},
                {R.id.nav_item_work, WorksFragment.class, "Offerings"},
                {R.id.nav_item_interns, MeetOurInterns.class, "Meet Our Interns"},
                {R.id.nav_item_help, HelpDesk.class, "Help Desk"},
                {R.id.nav_item_ambassador, StudentAmbassador.class, "Student Ambassador"},
                {R.id.nav_item_profile, CompanyProfile.class, "Company Profile"},
                {R.id.nav_item_blog, Blog.class, "Blog"},
                {R.id.nav_item_aboutus, AboutTab.class, "Do Intern"}};
        for (Object[] page : pages) {
            // performIdentifierAction goes through the menu's item handling as a tap would, with
            // no flags.
            main.mNavigationView.getMenu().performIdentifierAction((Integer) page[0], 0);
            shadowOf(Looper.getMainLooper()).idle();

            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.containerView);
            assertEquals(page[1], shown.getClass());
            // isShown requires the page's view to be attached and visible, not merely created.
            assertTrue(shown.getView().isShown());
            assertEquals(page[2], main.title.getText().toString());
            // The item just used must also be the one marked checked in the drawer.
            assertEquals(page[0], main.mNavigationView.getCheckedItem().getItemId());
        }
    }
}

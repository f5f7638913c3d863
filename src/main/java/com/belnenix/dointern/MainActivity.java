/*
 * Shows the main screen for a signed-in user: it fills the drawer header from the stored login
 * preferences, puts one fragment at a time into the content container as drawer items are picked,
 * and sets the toolbar title to match. A repeating main-thread task checks the active network
 * every 3 seconds. While the connection is missing or counted as slow, it shows a non-cancelable
 * dialog, and it hides the dialog once a fast connection returns. Tapping the profile picture
 * opens a logout confirmation that wipes the preferences and opens First. BACK closes an open
 * drawer, or exits on a second press within 3 seconds.
 */
package com.belnenix.dointern;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity extends AppCompatActivity {
    /**
     * Fully qualified class name, used as the log tag in onBackPressed.
     */
    final String TAG = getClass().getName();
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    NavigationView mNavigationView;
    FragmentManager mFragmentManager;
    Toolbar toolbar;
    TextView title;
    TextView profileUserName;
    String profileName;
    String profileImage;
    Context context;
    CircleImageView profileImg;
    ///for checking Ethernet or WI-FI
    boolean network;
    /**
     * Blocking offline dialog, built once in onCreate and afterwards only shown or dismissed by
     * showDialog.
     */
    Dialog dialog;
    /**
     * Result of the latest isConnectedFast call, written by checkNetworkType on each check.
     */
    private boolean connectionStatus;
    /**
     * The repeating network check, kept in a field so onDestroy can remove it from handler.
     */
    private Runnable runnable;
    /**
     * Created while the activity is built on the main thread, so every posted check runs on the UI
     * thread, where the dialog may be shown or dismissed.
     */
    private Handler handler = new Handler();
    String type;

    //set when BACK was pressed once, to exit on the second press
    boolean twice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        //bar title
        title = (TextView) findViewById(R.id.title_app);
        title.setText("Do Intern");

        //User profile picture & username set
        profileImg = (CircleImageView) findViewById(R.id.profileImg);
        profileUserName = (TextView) findViewById(R.id.profileUserName);

        //findviewbyId
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mNavigationView = (NavigationView) findViewById(R.id.shitstuff);

        //get data from shared preference
        SharedPreferences settings = getSharedPreferences("myloginapp", MODE_PRIVATE);
        profileName = settings.getString("name", "");
        profileImage = settings.getString("image", "");

        // Loads the stored picture link in the background and puts it into the drawer header
        // image.
        Picasso.with(this)
                .load(profileImage)
                .into(profileImg);
        profileUserName.setText(profileName);
        // Tapping the header picture is the only path to logout() in this class.
        profileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });

        //for network
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_network);
        // Because the dialog is not cancelable, BACK and outside taps cannot hide it; only
        // showDialog(true) dismisses it.
        dialog.setCancelable(false);

        mFragmentManager = getSupportFragmentManager();
        // AboutTab is the starting page, which matches the starting title set above.
        mFragmentManager.beginTransaction().replace(R.id.containerView, new AboutTab()).commit();


        // Every pick closes the drawer. For a known item id, it then replaces the fragment in
        // containerView with a new instance, marks that item checked and sets the toolbar title.
        // Any other id only closes the drawer and checks the about item.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                mDrawerLayout.closeDrawers();
                mNavigationView.setCheckedItem(R.id.nav_item_aboutus);

                if (menuItem.getItemId() == R.id.nav_item_aboutus) {
                    mNavigationView.setCheckedItem(R.id.nav_item_aboutus);
                    mFragmentManager.beginTransaction().replace(R.id.containerView, new AboutTab()).commit();
                    title.setText("Do Intern");
                } else if (menuItem.getItemId() == R.id.nav_item_register) {
                    mNavigationView.setCheckedItem(R.id.nav_item_register);
                    mFragmentManager.beginTransaction().replace(R.id.containerView, new RegisterFragment()).commit();
                    title.setText("Register");
                } else if (menuItem.getItemId() == R.id.nav_item_work) {
                    mNavigationView.setCheckedItem(R.id.nav_item_work);
                    mFragmentManager.beginTransaction().replace(R.id.containerView, new WorksFragment()).commit();
                    title.setText("Offerings");
                } else if (menuItem.getItemId() == R.id.nav_item_interns) {
                    mNavigationView.setCheckedItem(R.id.nav_item_interns);
                    mFragmentManager.beginTransaction().replace(R.id.containerView, new MeetOurInterns()).commit();
                    title.setText("Meet Our Interns");
                } else if (menuItem.getItemId() == R.id.nav_item_help) {
                    mNavigationView.setCheckedItem(R.id.nav_item_help);
                    mFragmentManager.beginTransaction().replace(R.id.containerView, new HelpDesk()).commit();
                    title.setText("Help Desk");
                } else if (menuItem.getItemId() == R.id.nav_item_ambassador) {
                    mNavigationView.setCheckedItem(R.id.nav_item_ambassador);
                    mFragmentManager.beginTransaction().replace(R.id.containerView, new StudentAmbassador()).commit();
                    title.setText("Student Ambassador");
                } else if (menuItem.getItemId() == R.id.nav_item_profile) {
                    mNavigationView.setCheckedItem(R.id.nav_item_profile);
                    mFragmentManager.beginTransaction().replace(R.id.containerView, new CompanyProfile()).commit();
                    title.setText("Company Profile");
                } else if (menuItem.getItemId() == R.id.nav_item_blog) {
                    mNavigationView.setCheckedItem(R.id.nav_item_blog);
                    mFragmentManager.beginTransaction().replace(R.id.containerView, new Blog()).commit();
                    title.setText("Blog");
                }
                // Returning false leaves the highlighted item to the setCheckedItem calls above.
                return false;
            }
        });
        // Links the drawer to the toolbar so the toolbar shows the drawer toggle icon; one string
        // resource serves as both the open and the close description.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app, R.string.app);

        // Lets the toggle follow the drawer's slides and its open and close events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Brings the toggle icon in line with the drawer's current open or closed state.
        mDrawerToggle.syncState();

       /* Network status-start */
        runnable = new Runnable() {
            public void run() {
                try {
                    // Rescheduling comes before the check, so the 3-second loop keeps going even
                    // when the check throws, since the catch below only prints the exception.
                    handler.postDelayed(this, 3000);
                    network = checkNetworkType();
                    // Runs on every tick, whether or not the connection state has changed.
                    showDialog(network);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // With a delay of 0, the first check runs right after the current main-thread work; after
        // that it repeats every 3000 ms.
        handler.postDelayed(runnable, 0);
        /* network end */

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the 3-second network checks, which would else go on for a dead window.
        handler.removeCallbacks(runnable);
    }

    /*Log out dialog-start*/
    private void logout() {
        // Builds a Yes/No confirmation in which only Yes changes any state.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.drawable.ic_power_settings_new_black_24dp);
        alertDialogBuilder.setTitle("Logout");
        alertDialogBuilder.setMessage(
                "Are you sure you want to logout?");
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                SharedPreferences pref = getSharedPreferences
                        ("myloginapp", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // The editor applies clear() before any puts on commit, whatever the call order.
                // The file ends up holding only "loggedin" = false.
                editor.putBoolean("loggedin", false);
                editor.clear();
                editor.commit();

                // Opens First as the next screen after the preferences are cleared.
                Intent i = new Intent(MainActivity.this, First.class);
                startActivity(i);
                // Back from First must not bring this signed-in screen again.
                finish();
            }
        });


        // The No handler is empty: the dialog just closes, and the preferences and this screen
        // stay as they are.
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
     /*Log out dialog-end*/




    /* close navigation drawer when button pressed - Start */

    @Override
    public void onBackPressed() {
        // An open drawer takes BACK first, so closing it never counts as the first exit press.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            Log.d(TAG, "click");
            // On a second press inside the 3-second window, the home intent brings the launcher
            // forward; then the activity finishes and the process ends.
            if (twice == true) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                System.exit(0);

            }

            // The first press arms the exit. For example, a press at 0 s arms it and a press at 2
            // s exits; with no second press, the callback below disarms it at 3 s.
            this.twice = true;
            Log.d(TAG, "twice" + twice);
            Toast.makeText(this, "Please press BACK again to EXIT", Toast.LENGTH_LONG).show();
            // This local handler is separate from the network-check one, so the removeCallbacks
            // call in onDestroy does not touch this reset.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    twice = false;
                    Log.d(TAG, "twice" + twice);
                }

            };
            handler.postDelayed(runnable, 3000);
        }

    }
    /* close navigation drawer when button pressed - Stop */

    /* Network status-start */
    private boolean isConnectedFast(Context context) {
        // Null info means there is no active network, so the result is false and the speed is
        // never checked.
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype(), context));
    }

    /**
     * Stores the result in connectionStatus as well; the if/else returns that same value.
     */
    private boolean checkNetworkType() {
        //check network connectivity
        connectionStatus = isConnectedFast(getApplicationContext());
        if (connectionStatus == false) {
            return false;
        } else {
            return true;
        }
    }

    //get the network info
    private NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active; isConnectedFast treats null as not connected.
        return cm.getActiveNetworkInfo();
    }


    /**
     * Called from the network loop with the latest result: true hides the blocking dialog and
     * false shows it.
     */
    public void showDialog(boolean network) {
        if (network) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }
    /* network status-end */

    private boolean isConnectionFast(int type, int subType, Context context) {
        // Only Wi-Fi, Ethernet and the mobile subtypes listed below count as fast. Every other
        // network type returns false, so the blocking dialog appears.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            //wifi and ethernet count as fast
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Among mobile subtypes, the 2G ones listed return false and the 3G-and-later ones
            // return true; subtypes not listed fall to default and count as slow. For example,
            // EDGE gives false and the dialog shows, while LTE gives true and it hides.
            switch (subType) {

                case TelephonyManager.NETWORK_TYPE_1xRTT: return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_CDMA:

                    return false; // ~ 14-64 kbps

                case TelephonyManager.NETWORK_TYPE_EDGE: return false; // ~ 50-100 kbps

                case TelephonyManager.NETWORK_TYPE_EVDO_0: return true; // ~ 400-1000 kbps

                case TelephonyManager.NETWORK_TYPE_HSDPA: return true; // ~ 2-14 Mbps

                case TelephonyManager.NETWORK_TYPE_EVDO_A: return true; // ~ 600-1400 kbps

                case TelephonyManager.NETWORK_TYPE_GPRS:

                    return false; // ~ 100 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_B: return true; // ~ 5 Mbps

                case TelephonyManager.NETWORK_TYPE_EHRPD: return true;

                case TelephonyManager.NETWORK_TYPE_UMTS: return true; // ~ 400-7000 kbps

                case TelephonyManager.NETWORK_TYPE_HSPAP: return true; // ~ 10-20 Mbps

                case TelephonyManager.NETWORK_TYPE_IDEN:

                    return false; // ~25 kbps
                case TelephonyManager.NETWORK_TYPE_LTE: return true; // ~ 10+ Mbps
                case TelephonyManager.NETWORK_TYPE_HSUPA: return true; // ~ 1-23 Mbps

                case TelephonyManager.NETWORK_TYPE_HSPA: return true; // ~ 700-1700 kbps
                case TelephonyManager.NETWORK_TYPE_NR: return true; // 5G
                default:
                    return false;
            }
        } else {
            return false;
        }
    }


}

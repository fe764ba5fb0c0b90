/*
 * Hosts the student dashboard, made of a custom action bar, a drawer at the right edge and a
 * fragment area that opens on HomeFragment. onCreate binds the views, subscribes to the push topic
 * and shows HomeFragment. It then wires the action bar callbacks and the drawer, which both read
 * the bound fields. Back presses, from the action bar or the system key, try the fragment stack
 * through actionBack() and fall back to HomeFragment. Only on HomeFragment with nothing to pop
 * does the system key offer to exit. The public setters forward to the action bar.
 */
package zalvozo.apps.universitystudent.Activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import zalvozo.apps.universitystudent.AbstractClasses.FragmentHandlingActivity;
import zalvozo.apps.universitystudent.Fragments.HomeFragment;
import zalvozo.apps.universitystudent.Interfaces.ActionbarListener;
import zalvozo.apps.universitystudent.Interfaces.OnBackListner;
import zalvozo.apps.universitystudent.Interfaces.OnCustomTextListner;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.RecyclerView.NavDrawerAdapter;
import zalvozo.apps.universitystudent.Views.ActionBar;
import zalvozo.apps.universitystudent.Views.ProgressLoader;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class MainDashboardActivity extends FragmentHandlingActivity {


    @Bind(R.id.actionbar)
    public ActionBar actionbar;
    @Bind(R.id.drawer)
    public DrawerLayout drawer;
    @Bind(R.id.progress_loader)
    ProgressLoader progressLoader;
    @Bind(R.id.rv_menu)
    RecyclerView rvMenu;
    public RelativeLayout header;
    RecyclerView.Adapter drawerAdapter;
    String[] navTitles;
    TypedArray navIcons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dashboard);
        // Must come after setContentView, because the views are looked up in the layout it
        // inflated.
        ButterKnife.bind(this);
        // header is not one of the bound fields, so it is looked up by hand.
        header = (RelativeLayout) findViewById(R.id.header);

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The topic subscription does not depend on the token, so it is requested even when
        // getToken returned null.
        FirebaseMessaging.getInstance().subscribeToTopic("jobpost");
        // The token may not be generated yet on first launch
        if (refreshedToken != null) {
            Log.e("FCM_KEY", refreshedToken);
        }


        ReplaceFragment(new HomeFragment());



        setEvents();

        // Runs after setEvents; both need the fields bound above.
        setUpDrawer();


    }

    private void setUpDrawer() {
        // Titles and icons come from two separate resource arrays and are handed together to
        // NavDrawerAdapter, listed vertically.
        navTitles = getResources().getStringArray(R.array.navDrawerItems);
        navIcons = getResources().obtainTypedArray(R.array.navDrawerIcons);
        drawerAdapter = new NavDrawerAdapter(navTitles, navIcons, this);
        rvMenu.setAdapter(drawerAdapter);
        rvMenu.setLayoutManager(new LinearLayoutManager(this));
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Every row is rebound each time the drawer opens, so changes made while it was
                // closed show up.
                drawerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

    }

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }
    private void setEvents() {

        actionbar.setEvents(new ActionbarListener() {
            @Override
            public void onActionBack() {
                // A fragment implementing OnBackListner takes over the action bar back button
                // completely, and the fragment stack is left alone.
                Fragment currFrag = getCurrentFragment();
                if (currFrag instanceof OnBackListner) {
                    ((OnBackListner) currFrag).OnBackPressed();
                } else {
                    // When actionBack() reports false, nothing was popped, so a new HomeFragment
                    // is shown instead.
                    boolean isBackExist = actionBack();
                    if (isBackExist) {
                        // Nothing To Do
                    } else {
                        ReplaceFragment(new HomeFragment());

                    }
                }

            }

            @Override
            public void onActionMenu() {
                // The drawer is toggled at the right edge; Gravity.RIGHT must match the gravity
                // the drawer has in the layout.
                if (drawer.isDrawerOpen(Gravity.RIGHT))
                    drawer.closeDrawer(Gravity.RIGHT);
                else
                    drawer.openDrawer(Gravity.RIGHT);
            }

            @Override
            public void onActionFavorite() {


            }

            @Override
            public void onActionCustom() {
                // The tap only does something when the current fragment implements
                // OnCustomTextListner; otherwise it is ignored.
                Fragment currFrag = getCurrentFragment();
                if (currFrag instanceof OnCustomTextListner) {
                    ((OnCustomTextListner) currFrag).OnCustomTextPressed();
                }
            }
        });
    }

    /**
     * These setters only forward to the bound action bar, so they work only once onCreate has run.
     */
    public void hideShowMenuView(int value) {
        actionbar.hideShowMenuView(value);
    }

    public void hideShowActionBar(int value) {
        actionbar.hideShowActionBar(value);
    }

    public void setCustomText(String text) {
        actionbar.setCustomText(text);
    }


    public void hideShowFavoriteView(int value) {
        actionbar.hideShowFavoriteView(value);
    }

    public void hideShowBackView(int value) {
        actionbar.hideShowBackView(value);
    }

    public void setHeader(String text) {
        actionbar.setTitle(text);
    }

    @Override
    public void onBackPressed() {

        // While the progress loader is on screen, the back key does nothing at all.
        if (progressLoader.isShown()) {
            // Nothing To Do
        } else {
            // Unlike the action bar back button, this path never asks the fragment's
            // OnBackListner; it goes straight to the fragment stack.
            boolean isBackExist = actionBack();
            if (isBackExist) {
                // Nothing To Do
            } else {
                Fragment currFrag = getCurrentFragment();
                // Exit is offered only from HomeFragment. From any other fragment with nothing to
                // pop, back first returns home, so leaving needs a second press and a
                // confirmation.
                if (currFrag instanceof HomeFragment) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(this);
                    ab.setMessage("Are you sure you want to exit ?");
                    ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The activity closes only on OK; Cancel just dismisses the dialog.
                            finish();
                        }
                    });
                    ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    AlertDialog alertDialog = ab.create();
                    alertDialog.show();


                } else {
                    ReplaceFragment(new HomeFragment());

                }
            }
        }
    }
}

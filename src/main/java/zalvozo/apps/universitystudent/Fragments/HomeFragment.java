/*
 * Serves as the dashboard menu: eight CardView tiles, each of which opens another screen inside
 * MainDashboardActivity. onCreateView inflates the home layout, looks up every card and registers
 * this fragment as their single click listener. onClick matches the clicked view by reference and
 * passes a newly built fragment to ReplaceFragment. inits sets the shared bar flags and the
 * dashboard header.
 */
package zalvozo.apps.universitystudent.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Activities.TopicList;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.parttimejobs;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These fields hold the cards so onClick can tell them apart by reference. They are reassigned
     * each time the view is created.
     */
    private CardView institute,jobportal,workonpercent,career,discounts,discussion,products,new_project;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout params on the XML root are not
        // resolved against the container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_fragment, null);
        institute = (CardView) view.findViewById(R.id.institute);
        jobportal = (CardView) view.findViewById(R.id.jobportal);
        workonpercent = (CardView) view.findViewById(R.id.workonpercent);
        career = (CardView) view.findViewById(R.id.career);
        discounts = (CardView) view.findViewById(R.id.discounts);
        discussion = (CardView) view.findViewById(R.id.discussion);
        products = (CardView) view.findViewById(R.id.products);
        new_project = (CardView) view.findViewById(R.id.new_project);

        institute.setOnClickListener(this);
        jobportal.setOnClickListener(this);
        workonpercent.setOnClickListener(this);
        career.setOnClickListener(this);
        discounts.setOnClickListener(this);
        discussion.setOnClickListener(this);
        products.setOnClickListener(this);
        new_project.setOnClickListener(this);

       return view;
    }

    @Override
    public void inits() {
        MainDashboardActivity mainActivity = (MainDashboardActivity) getContext();
        mainActivity.hideShowActionBar(1);
        mainActivity.hideShowBackView(0);
        mainActivity.hideShowMenuView(1);
        mainActivity.setCustomText("");
        mainActivity.hideShowFavoriteView(0);
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.dashboard));
    }

    @Override
    public void setEvents() {

    }

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }

    @Override
    public void onClick(View view) {

        // Fragment replacement belongs to MainDashboardActivity, so this fragment must be hosted
        // there, or the cast throws ClassCastException.
        MainDashboardActivity mainDashboardActivity = (MainDashboardActivity) getContext();
        // Each tap builds a new fragment instance, so the target screen starts with no state from
        // an earlier visit. A view that matches no card does nothing.
        if (view == institute) {

            mainDashboardActivity.ReplaceFragment(new InstituteList());

        } else if (view == jobportal) {

            // The card names do not always match their targets: jobportal opens parttimejobs,
            // discussion opens TopicList and new_project opens EventFragment.
            mainDashboardActivity.ReplaceFragment(new parttimejobs());

        } else if (view == workonpercent) {

            mainDashboardActivity.ReplaceFragment(new WorkOnPercentList());

        } else if (view == career) {

            mainDashboardActivity.ReplaceFragment(new CareerConsultantList());
        } else if (view == discounts) {

            mainDashboardActivity.ReplaceFragment(new DiscountMainList());
        } else if (view == discussion) {

            mainDashboardActivity.ReplaceFragment(new TopicList());
        } else if (view == products) {

            mainDashboardActivity.ReplaceFragment(new ProductsFragment());
        } else if (view == new_project) {

            mainDashboardActivity.ReplaceFragment(new EventFragment());
        }
    }
    }

/*
 * Job portal landing page with two tappable areas: the job giver area opens the JobPost fragment
 * and the job seeker area opens newjobseeker, both through the hosting activity's ReplaceFragment.
 * inits sets up the host's action bar, back, menu and favorite views and the header for this page.
 */
package zalvozo.apps.universitystudent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Activities.newjobseeker;
import zalvozo.apps.universitystudent.Fragments.JobPost;

public class parttimejobs extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "Job Portal";
    private RelativeLayout jobgiver,jobseeker;
    String messagesend;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.job_portal_main, container, false);
        jobgiver=(RelativeLayout)view.findViewById(R.id.jobgiver);
        jobseeker=(RelativeLayout) view.findViewById(R.id.jobseeker);
        jobgiver.setOnClickListener(this);
        jobseeker.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View v) {
        // Casts the context to MainDashboardActivity, so this fragment must be hosted by that
        // activity or the cast throws ClassCastException.
        MainDashboardActivity mainActivity = (MainDashboardActivity) getContext();
        if (v==jobgiver) {
            mainActivity.ReplaceFragment(new JobPost());
        }
        else if (v==jobseeker) {
            mainActivity.ReplaceFragment(new newjobseeker());
        }
    }

    @Override
    public void inits() {
        MainDashboardActivity mainActivity = (MainDashboardActivity) getContext();
        mainActivity.hideShowActionBar(1);
        mainActivity.hideShowBackView(0);
        mainActivity.hideShowMenuView(1);
        mainActivity.setCustomText("");
        mainActivity.hideShowFavoriteView(0);
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.job_portal));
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
}

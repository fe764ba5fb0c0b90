/*
 * Lets the user choose between institute posts and student posts. onCreateView binds the two
 * RelativeLayout tiles and registers this fragment as their click listener. onClick opens
 * InstituteNewFragment for the Institute tile or InstituteStudentNewFragment for the Student tile
 * through MainDashboardActivity.ReplaceFragment. inits sets the bar views and the institute update
 * header.
 */
package zalvozo.apps.universitystudent.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.R;

public class InstituteList extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "Job Portal";
   private RelativeLayout Institute,Student;
    String messagesend;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_institute_main_category, container, false);
        Institute = (RelativeLayout) view.findViewById(R.id.Institute);
        Student = (RelativeLayout) view.findViewById(R.id.Student);


        Institute.setOnClickListener(this);
        Student.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        MainDashboardActivity mainActivity = (MainDashboardActivity) getContext();
        // Views are compared by reference with the fields set in onCreateView. A click from any
        // other view is ignored.
        if (v == Institute) {
            // A new fragment is built on each tap, so the list screen fetches its data again.
            mainActivity.ReplaceFragment(new InstituteNewFragment());

        }
        else if (v == Student) {
            mainActivity.ReplaceFragment(new InstituteStudentNewFragment());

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
        // InstituteNewFragment uses the same header string, so the title does not change when
        // moving from this screen to the institute list.
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.institute_update));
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

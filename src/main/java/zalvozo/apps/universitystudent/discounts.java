/*
 * A dashboard fragment whose text view t1 opens the registration slip screen for a fixed event,
 * and whose inits sets the hosting activity's header to the student discount title.
 */
package zalvozo.apps.universitystudent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;

public class discounts extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "Student Discounts";
    TextView t1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discounts, container, false);

        t1= (TextView) view.findViewById(R.id.t1);
        t1.setOnClickListener(this);

        return view;
    }

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }

    @Override
    public void onClick(View v) {
        // The event key is fixed, so each click opens the slip lookup for RegisteredStudents by
        // handing a new appdnldslip to the host's ReplaceFragment.
        String eventname="RegisteredStudents";
        MainDashboardActivity mainDashboardActivity= (MainDashboardActivity) getContext();
        mainDashboardActivity.ReplaceFragment(new appdnldslip(eventname));
    }

    @Override
    public void inits() {
        // Assumes the fragment is hosted by MainDashboardActivity; any other host makes this cast
        // fail.
        MainDashboardActivity mainActivity = (MainDashboardActivity)getContext();
        mainActivity.hideShowActionBar(1);
        mainActivity.hideShowBackView(0);
        mainActivity.hideShowMenuView(1);
        mainActivity.setCustomText("");
        mainActivity.hideShowFavoriteView(0);
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.student_discount));
    }

    @Override
    public void setEvents() {

    }
}

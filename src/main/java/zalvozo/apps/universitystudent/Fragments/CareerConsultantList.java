/*
 * Shows four fixed career consultancy categories in a RecyclerView and sets up the dashboard bar
 * for this screen. onCreateView inflates the layout, configures a reversed, end-stacked linear
 * layout, refills the category list and binds it to CareerConsultantAdapter. inits casts the host
 * context to MainDashboardActivity and sets the bar views and header text. setEvents, showLoader
 * and hideLoader do nothing.
 */
package zalvozo.apps.universitystudent.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.RecyclerView.CareerConsultantAdapter;

import java.util.ArrayList;

public class CareerConsultantList extends BaseFragment {

    private RecyclerView mMessageList;
    private CareerConsultantAdapter adapter;
    private ArrayList<String> categories = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View view=inflater.inflate(R.layout.layout_work_on_percent_list,container,false);
        mMessageList = (RecyclerView) view.findViewById(R.id.msgListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // In a reversed vertical layout, adapter position 0 ("Career for the Student ") is placed
        // at the bottom, and later entries stack above it.
        linearLayoutManager.setReverseLayout(true);
        mMessageList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setStackFromEnd(true);
        // The list is a field, so it is cleared first: a view recreated on the same fragment
        // instance shows the four entries once.
        categories.clear();
        categories.add("Career for the Student ");
        categories.add("Career for the Job");
        categories.add("Career for the Business ");
        categories.add("Career for the Homebase");
        adapter=new CareerConsultantAdapter(getContext(),categories);
        mMessageList.setAdapter(adapter);
        return view;
    }

    @Override
    public void inits() {
        // The host must be MainDashboardActivity; any other host makes this cast throw
        // ClassCastException.
        MainDashboardActivity mainActivity = (MainDashboardActivity) getContext();
        // Each dashboard screen here passes the same 1/0 flags and blank custom text, so these
        // screens differ only in the header string.
        mainActivity.hideShowActionBar(1);
        mainActivity.hideShowBackView(0);
        mainActivity.hideShowMenuView(1);
        mainActivity.setCustomText("");
        mainActivity.hideShowFavoriteView(0);
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.carrer_consultancy));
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

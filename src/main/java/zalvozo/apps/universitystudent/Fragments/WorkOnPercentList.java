/*
 * Fragment that shows two fixed text rows in a vertical list, reusing CareerConsultantAdapter for
 * the row layout and text binding. An anonymous subclass runs the adapter's normal binding first
 * and then replaces its click listener, so a tap opens startuo instead of careerconsultancy. The
 * host must be MainDashboardActivity, both for that navigation and for inits, which sets the
 * dashboard header.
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
import zalvozo.apps.universitystudent.startuo;

import java.util.ArrayList;

/**
 * Static list of work on percentage categories; every row opens the startuo proposal screen.
 */
public class WorkOnPercentList extends BaseFragment {

    private RecyclerView mMessageList;
    private CareerConsultantAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_work_on_percent_list, container, false);
        mMessageList = (RecyclerView) view.findViewById(R.id.msgListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout draws item 0 last in visual order, so the Business row appears above the
        // Student row.
        linearLayoutManager.setReverseLayout(true);
        mMessageList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setStackFromEnd(true);
        // The row texts are fixed here, and the adapter shows them exactly as given.
        ArrayList<String> categories = new ArrayList<>();
        categories.add("Work on percentage for the Student");
        categories.add("Work on percentage for the Business");
        // Same rows as the career consultant list, but a row opens startuo.
        adapter = new CareerConsultantAdapter(getContext(), categories) {
            @Override
            public void onBindViewHolder(MyViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    // getContext() below resolves to the fragment's method, since the adapter
                    // defines none, and it is read at tap time.
                    @Override
                    public void onClick(View v) {
                        ((MainDashboardActivity) getContext()).ReplaceFragment(new startuo());
                    }
                });
            }
        };
        mMessageList.setAdapter(adapter);
        return view;
    }

    @Override
    public void inits() {
        // Requires MainDashboardActivity as host. The header is set to the work_on_percentage
        // string.
        MainDashboardActivity mainActivity = (MainDashboardActivity) getContext();
        mainActivity.hideShowActionBar(1);
        mainActivity.hideShowBackView(0);
        mainActivity.hideShowMenuView(1);
        mainActivity.setCustomText("");
        mainActivity.hideShowFavoriteView(0);
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.work_on_percentage));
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

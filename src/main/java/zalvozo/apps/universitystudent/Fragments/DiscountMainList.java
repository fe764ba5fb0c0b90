/*
 * Offers two tappable tiles, brand discounts and member discounts, and replaces the dashboard
 * content with a discounts fragment when one is tapped. onCreateView looks up both RelativeLayouts
 * and registers this fragment as their click listener. onClick compares the clicked view by
 * reference and calls ReplaceFragment on the hosting MainDashboardActivity. inits sets the bar
 * views and the student discount header.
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
import zalvozo.apps.universitystudent.discounts;

public class DiscountMainList extends BaseFragment implements View.OnClickListener {

    String messagesend;
    private RelativeLayout branddiscount,memberdiscount;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_discount_main_list, container, false);
        branddiscount = (RelativeLayout) view.findViewById(R.id.branddiscount);
        memberdiscount = (RelativeLayout) view.findViewById(R.id.memberdiscount);
        branddiscount.setOnClickListener(this);
        memberdiscount.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // The host must be MainDashboardActivity, or this cast throws ClassCastException.
        MainDashboardActivity mainActivity= (MainDashboardActivity) getContext();

        discounts discounts;
        // Both branches create a discounts instance with no arguments, so the two tiles open the
        // same screen. A click from any other view does nothing.
        if(v==branddiscount){
             discounts=new discounts();
            mainActivity.ReplaceFragment(discounts);
        }

       else if(v==memberdiscount){
            discounts=new discounts();
            mainActivity.ReplaceFragment(discounts);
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
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.student_discount));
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

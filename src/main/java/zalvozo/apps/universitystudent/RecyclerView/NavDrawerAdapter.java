/*
 * Drives the navigation drawer list inside MainDashboardActivity. Row 0 is a profile header
 * showing the username from SessionManager; later rows show an icon and title from the parallel
 * icons and titles arrays. Every row uses one layout, and bind time switches between its profile
 * and normal sections. Each holder handles its own clicks by closing the drawer and swapping the
 * activity's fragment, and the last case logs out.
 */
package zalvozo.apps.universitystudent.RecyclerView;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Activities.TopicList;
import zalvozo.apps.universitystudent.Fragments.CareerConsultantList;
import zalvozo.apps.universitystudent.Fragments.DiscountMainList;
import zalvozo.apps.universitystudent.Fragments.InstituteList;
import zalvozo.apps.universitystudent.Fragments.WorkOnPercentList;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.Utils.SessionManager;
import zalvozo.apps.universitystudent.parttimejobs;

import de.hdodenhof.circleimageview.CircleImageView;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.ViewHolder> {

    Context context;
    String[] titles;
    TypedArray icons;
    Dialog dialog;
    String name;
    private SessionManager session;

    public NavDrawerAdapter(String[] titles, TypedArray icons, Context context) {
        this.titles = titles;
        this.icons = icons;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType always returns 1, so the branch below always runs and a null holder is
        // never returned.
        ViewHolder vhItem = null;
        LayoutInflater layoutInflater = (LayoutInflater) (parent.getContext())
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (viewType == 1) {
            View itemLayout = layoutInflater.inflate(R.layout.drawer_item_list, null);
            vhItem = new ViewHolder(itemLayout, viewType, context);
        }
        return vhItem;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // session is set by the ViewHolder constructor, which RecyclerView runs before any bind.
        // The username is read on every bind, so a rebind of row 0 picks up a changed name.
        String username = session.getUser().get("username");
        // Both branches set the visibility of all three sections, because a recycled holder may
        // have shown the other kind of row.
        if (position == 0) {
            holder.profile_layout.setVisibility(View.VISIBLE);
            holder.general_layout.setVisibility(View.GONE);
            holder.drawer_view.setVisibility(View.GONE);
            holder.profile_name.setText(username);
        } else {
            holder.profile_layout.setVisibility(View.GONE);
            holder.general_layout.setVisibility(View.VISIBLE);
            holder.drawer_view.setVisibility(View.VISIBLE);
            // The icon and title use the same index, so icons and titles must match entry for
            // entry. Entry 0 of each belongs to the header row and is not displayed.
            holder.imgIcon.setImageResource(icons.getResourceId(position, -1));
            holder.txtTitle.setText(titles[position]);
        }
    }

    @Override
    public int getItemCount() {
        // The titles array sets the row count, including the header.
        return titles.length;
    }


    // Every row, including the profile header, uses the same item layout.
    @Override
    public int getItemViewType(int position) {
        return 1;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        TextView txtTitle;
        ImageView imgIcon;
        TextView walletMoney;
        Context context;
        CircleImageView profile_icon;
        TextView profile_mobile;
        TextView profile_name;
        View drawer_view;

        RelativeLayout profile_layout, general_layout;

        /**
         * Looks up every view the layout offers, whether the row ends up as header or normal, so
         * binding can switch between them. The holder also registers itself as the row's click
         * handler.
         */
        public ViewHolder(View drawerItem, int itemType, Context context) {
            super(drawerItem);
            this.context = context;
            // Each new holder replaces the adapter-wide session with a fresh SessionManager.
            session = new SessionManager(context);
            drawerItem.setOnClickListener(this);

            if (itemType == 1) {

                txtTitle = (TextView) itemView.findViewById(R.id.title);
                imgIcon = (ImageView) itemView.findViewById(R.id.icon);
                walletMoney = (TextView) itemView
                        .findViewById(R.id.drawer_item_list_wallet_money);

                profile_mobile = (TextView) itemView
                        .findViewById(R.id.profile_mobile_number);
                profile_name = (TextView) itemView
                        .findViewById(R.id.profile_name);
                profile_icon = (CircleImageView) itemView
                        .findViewById(R.id.profile_icon);
                general_layout = (RelativeLayout) itemView
                        .findViewById(R.id.drawer_list_item_normal_layout);
                profile_layout = (RelativeLayout) itemView
                        .findViewById(R.id.drawer_list_item_profile_layout);
                drawer_view = itemView.findViewById(R.id.drawer_list_view);

            }
        }

        @Override
        public void onClick(View v) {
            // The context must be a MainDashboardActivity, or this cast throws ClassCastException.
            // Its drawer closes before any navigation.
            MainDashboardActivity main = ((MainDashboardActivity) context);
            main.drawer.closeDrawers();
            // Position 0 (the header) and any position above 7 match no case, so clicking them
            // only closes the drawer. With eight titles, for example, tapping index 3 opens
            // WorkOnPercentList.
            switch (getPosition()) {
                case 1:
                    main.ReplaceFragment(new InstituteList());
                    break;
                case 2:
                    main.ReplaceFragment(new parttimejobs());
                    break;
                case 3:
                    main.ReplaceFragment(new WorkOnPercentList());
                    break;
                case 4:
                    main.ReplaceFragment(new CareerConsultantList());
                    break;
                case 5:
                    main.ReplaceFragment(new DiscountMainList());
                    break;
                case 6:
                    main.ReplaceFragment(new TopicList());
                    break;
                case 7:
                    // The session is cleared before the dashboard activity is finished.
                    session.logoutUser();
                    ((MainDashboardActivity) context).finish();
                    break;
            }

        }
    }
}

/*
 * RecyclerView adapter that shows a list of strings, one per row, in
 * layout_career_consultant_adapter. The list is held by reference, not copied, so the caller's
 * later changes show once the adapter is notified. A tap asks the host activity to swap in a
 * careerconsultancy fragment, so the context must be MainDashboardActivity.
 */
package zalvozo.apps.universitystudent.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.careerconsultancy;

import java.util.ArrayList;

/**
 * Lists consultancy categories; every row opens the same careerconsultancy screen.
 */
public class CareerConsultantAdapter extends RecyclerView.Adapter<CareerConsultantAdapter.MyViewHolder> {

    private Context context;
    /**
     * Shared with the caller, and its size is the row count.
     */
    ArrayList<String> data;

    public CareerConsultantAdapter(Context context, ArrayList<String> cat) {
        this.context = context;
        this.data = cat;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_career_consultant_adapter, parent, false);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.category_name.setText(data.get(position));

        // A fresh listener replaces the one left from the view's previous bind when rows are
        // recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throws ClassCastException if the adapter was built with any other context.
                MainDashboardActivity m = ((MainDashboardActivity) context);
                m.ReplaceFragment(new careerconsultancy());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView category_name;

        public MyViewHolder(View parent) {
            super(parent);
            // Looked up once per holder and reused each time the row is recycled.
            this.category_name = (TextView) itemView.findViewById(R.id.category_name);
        }
    }
}

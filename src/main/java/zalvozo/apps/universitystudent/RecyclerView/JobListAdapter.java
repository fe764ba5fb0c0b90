/*
 * RecyclerView adapter over a caller-owned list of JobModel entries, inflating layout_job_new
 * rows. Binding copies the title, company and location into the row's three text views. It also
 * sets a tap handler that asks the host MainDashboardActivity to show a JobDetailFragment built
 * from that job's id. The list is held by reference, so its current size is read at each layout.
 */
package zalvozo.apps.universitystudent.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalvozo.apps.universitystudent.Activities.JobDetailFragment;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Models.JobModel;
import zalvozo.apps.universitystudent.R;

import java.util.ArrayList;

/**
 * Lists jobs with title, company and location; tapping a row opens the job's details.
 */
public class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.MyViewHolder> {

    private Context context;
    ArrayList<JobModel> data;

    public JobListAdapter(Context context, ArrayList<JobModel> cat) {
        this.context = context;
        this.data = cat;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_job_new, parent, false);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // A null field leaves the text view empty, since TextView.setText treats null as empty
        // text.
        holder.jobtitle.setText(data.get(position).getTitle());
        holder.company.setText(data.get(position).getCompany());
        holder.location.setText(data.get(position).getLocation());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the adapter's context to be MainDashboardActivity.
                MainDashboardActivity m = ((MainDashboardActivity) context);
                // The job id is read from the list when the row is tapped, not when it was bound.
                m.ReplaceFragment(new JobDetailFragment(data.get(position).getJobid()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView jobtitle;
        private TextView company;
        private TextView location;

        /**
         * Each of the three views is looked up once per holder. layout_job_new must contain all
         * three ids, or a later setText fails with a NullPointerException.
         */
        public MyViewHolder(View parent) {
            super(parent);
            this.jobtitle = (TextView) itemView.findViewById(R.id.jobtitle);
            this.company = (TextView) itemView.findViewById(R.id.company);
            this.location = (TextView) itemView.findViewById(R.id.location);
        }
    }
}

/*
 * Displays InstituteModel entries as cards in a RecyclerView and lets the user open each
 * institute's link. onCreateViewHolder inflates layout_institute_new, and the holder finds its
 * name, body, last-date text and link container once. onBindViewHolder fills the three texts from
 * the model at that position. It also wires the container to start an ACTION_VIEW intent for
 * inst_link, falling back to a toast when there is no link or no app can open it.
 */
package zalvozo.apps.universitystudent.RecyclerView;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zalvozo.apps.universitystudent.Models.InstituteModel;
import zalvozo.apps.universitystudent.R;

import java.util.ArrayList;

public class InstituteListAdapter extends RecyclerView.Adapter<InstituteListAdapter.MyViewHolder> {

    private Context context;
    ArrayList<InstituteModel> data;

    public InstituteListAdapter(Context context, ArrayList<InstituteModel> cat) {
        this.context = context;
        this.data = cat;
    }

    @Override
    public InstituteListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_institute_new, parent, false);

        InstituteListAdapter.MyViewHolder holder = new InstituteListAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(InstituteListAdapter.MyViewHolder holder, final int position) {

        holder.institute_name.setText(data.get(position).getInst_name());
        holder.institute_text_main.setText(data.get(position).getInst_body());
        // The last-date string is shown as stored, without formatting.
        holder.institute_apply.setText(data.get(position).getInst_lastdate());
        // Visibility is set on every bind, so the link container shows whatever state the inflated
        // layout gives it.
        holder.institute_link.setVisibility(View.VISIBLE);
        // The listener is replaced on each bind and looks up the model by the position captured
        // here.
        holder.institute_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.get(position).getInst_link() != null && !data.get(position).getInst_link().isEmpty()) {
                    // Uri.parse does not validate the string; a value no activity can handle is
                    // reported as not found.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(position).getInst_link()));
                    try {
                        context.startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "University Link Not Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null or empty link never builds an intent and gets the same message as a
                    // failed start.
                    Toast.makeText(context, "University Link Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView institute_name;
        private TextView institute_text_main;
        private TextView institute_apply;
        private RelativeLayout institute_link;

        public MyViewHolder(View parent) {
            super(parent);
            this.institute_name = (TextView) itemView.findViewById(R.id.institute_name);
            this.institute_text_main = (TextView) itemView.findViewById(R.id.institute_text_main);
            this.institute_apply = (TextView) itemView.findViewById(R.id.institute_apply);
            this.institute_link = (RelativeLayout) itemView.findViewById(R.id.institute_link);
        }
    }
}

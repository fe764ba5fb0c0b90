/*
 * RecyclerView adapter over a caller-owned list of Topic_Model entries, one title per row in
 * layout_topic_list_adapter. A tap starts the postuploader activity with the topic title as its
 * only extra, under the key topic_name; the id is not sent.
 */
package zalvozo.apps.universitystudent.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalvozo.apps.universitystudent.Activities.postuploader;
import zalvozo.apps.universitystudent.Models.Topic_Model;
import zalvozo.apps.universitystudent.R;

import java.util.ArrayList;

/**
 * Lists topic titles; tapping a row opens that topic's posts in postuploader.
 */
public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.MyViewHolder> {

    private Context context;
    ArrayList<Topic_Model> data;

    public TopicListAdapter(Context context, ArrayList<Topic_Model> cat) {
        this.context = context;
        this.data = cat;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_topic_list_adapter, parent, false);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.topic_title.setText(data.get(position).getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new activity instead of swapping a fragment, so the context does not
                // have to be MainDashboardActivity.
                Intent intent = new Intent(context, postuploader.class);
                // The title is read from the list at tap time, using the position captured at bind
                // time.
                intent.putExtra("topic_name", data.get(position).getTitle());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView topic_title;

        public MyViewHolder(View parent) {
            super(parent);
            // Looked up once per holder and reused across recycles.
            this.topic_title = (TextView) itemView.findViewById(R.id.topic_title);
        }
    }
}

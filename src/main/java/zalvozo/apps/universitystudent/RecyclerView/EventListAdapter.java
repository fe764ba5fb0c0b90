/*
 * Lists EventsModel items in a RecyclerView, one row per list entry. onBindViewHolder writes the
 * event name and body, loads the event image through Picasso with a bundled fallback, and attaches
 * a click listener that shows the entry's admin id in a toast. The holder finds its three views
 * once, when the row is inflated.
 */
package zalvozo.apps.universitystudent.RecyclerView;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zalvozo.apps.universitystudent.Models.EventsModel;
import zalvozo.apps.universitystudent.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.MyViewHolder> {

    private Context context;
    ArrayList<EventsModel> data;

    public EventListAdapter(Context context, ArrayList<EventsModel> cat) {
        this.context = context;
        this.data = cat;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_event_view_adapter, parent, false);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.event_name.setText(data.get(position).getEvent_name());
        holder.event_text_main.setText(data.get(position).getEvent_body());

        // A null or empty image name shows the outfitters drawable instead, so a recycled row
        // never keeps another event's picture. A name such as "e1.png" loads from ImageURL +
        // "events_images/e1.png", with no separator added between the two and nothing appended
        // after.
        if (data.get(position).getEvent_image() != null && !data.get(position).getEvent_image().isEmpty()) {
            Picasso.with(context).load(Appconstants.ImageURL + "events_images/" + data.get(position).getEvent_image()).into(holder.event_image);
        } else {
            Picasso.with(context).load(R.drawable.outfitters).into(holder.event_image);
        }

        // A new listener is set on every bind and replaces the one from the row's earlier use.
        // When clicked, it reads the entry at the position passed to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, data.get(position).getAdmin_id(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView event_name;
        private TextView event_text_main;
        private ImageView event_image;

        public MyViewHolder(View parent) {
            super(parent);
            this.event_name = (TextView) itemView.findViewById(R.id.event_name);
            this.event_text_main = (TextView) itemView.findViewById(R.id.event_text_main);
            this.event_image = (ImageView) itemView.findViewById(R.id.event_image);
        }
    }
}

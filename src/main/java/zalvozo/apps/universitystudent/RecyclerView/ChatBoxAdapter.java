/*
 * Renders chat messages from a list of ChatModel in a RecyclerView. Each row made by
 * onCreateViewHolder caches five views. onBindViewHolder sets the message text, sender name and
 * time, then loads two images through Picasso: the sender's profile picture and an optional
 * attached image. Rows are recycled, so each bind sets every image view on both branches instead
 * of relying on earlier state.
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

import zalvozo.apps.universitystudent.Models.ChatModel;
import zalvozo.apps.universitystudent.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChatBoxAdapter extends RecyclerView.Adapter<ChatBoxAdapter.MyViewHolder> {
    private Context context;
    ArrayList<ChatModel> data;

    /**
     * The list is kept by reference, and getItemCount reads its live size.
     */
    public ChatBoxAdapter(Context context, ArrayList<ChatModel> cat) {
        this.context = context;
        this.data = cat;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.msg_row, parent, false);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.message.setText(data.get(position).getMessage());
        holder.username.setText(data.get(position).getSender());
        holder.datetime.setText(data.get(position).getTime());

        // Loads the profile picture from a studentsimages folder keyed by the sender's email as
        // given, with no extension added. A null or empty email falls back to the bundled dpp
        // drawable, which also replaces a recycled row's old picture.
        if (data.get(position).getSender_email() != null && !data.get(position).getSender_email().isEmpty() && !data.get(position).getSender_email().equalsIgnoreCase("")) {
            Picasso.with(context).load(Appconstants.ImageURL + "/studentsimages/" + data.get(position).getSender_email()).into(holder.picid);
        } else {
            Picasso.with(context).load(R.drawable.dpp).into(holder.picid);
        }

        // A missing chat image shows none; any non-empty one loads regardless of the sender check.
        if (data.get(position).getChat_image() != null && (!data.get(position).getChat_image().isEmpty() || data.get(position).getSender_email() != null && data.get(position).getSender_email().equalsIgnoreCase(data.get(position).getId()))) {
            // Attached images are stored in chat_uploaded_images and named by the chat_image value
            // plus .jpg, so "abc" loads ImageURL + "/chat_uploaded_images/abc.jpg".
            Picasso.with(context).load(Appconstants.ImageURL + "/chat_uploaded_images/" + data.get(position).getChat_image() + ".jpg").into(holder.imageid);
        } else {
            // A recycled holder must not keep an earlier row's image.
            Picasso.with(context).cancelRequest(holder.imageid);
            holder.imageid.setImageDrawable(null);
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView message;
        TextView username;
        ImageView picid;
        TextView datetime;
        ImageView imageid;

        public MyViewHolder(View parent) {
            super(parent);
            message = (TextView) parent.findViewById(R.id.message);
            username = (TextView) parent.findViewById(R.id.username);
            picid = (ImageView) parent.findViewById(R.id.picid);
            // The time text is shown in the view whose id is city.
            datetime = (TextView) parent.findViewById(R.id.city);
            imageid = (ImageView) parent.findViewById(R.id.imageid);
        }
    }
}

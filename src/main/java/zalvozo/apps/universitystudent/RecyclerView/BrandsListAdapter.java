/*
 * Shows a list of Brandlist_Model posts in a RecyclerView. onCreateViewHolder inflates one row
 * layout, and the holder looks up its image and two text views once. onBindViewHolder then fills
 * them from the model at the given position and loads the picture through Picasso. The constructor
 * stores the list without copying it, so the list must be non-null, and the caller must notify the
 * adapter after changing it.
 */
package zalvozo.apps.universitystudent.RecyclerView;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalvozo.apps.universitystudent.Models.Brandlist_Model;
import zalvozo.apps.universitystudent.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BrandsListAdapter extends RecyclerView.Adapter<BrandsListAdapter.MyViewHolder> {
    ArrayList<Brandlist_Model> data;
    TypedArray icons;
    String titles[];
    Context context;
    String brandname;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView brand_name;
        ImageView brand_image;
        TextView brand_post;
        TextView brand_post_footer;


        public MyViewHolder(View itemView) {
            super(itemView);

            this.brand_image = (ImageView) itemView.findViewById(R.id.brand_image);
            this.brand_post = (TextView) itemView.findViewById(R.id.brand_post);
            this.brand_post_footer = (TextView) itemView.findViewById(R.id.brand_post_footer);


        }


    }


    public BrandsListAdapter(ArrayList<Brandlist_Model> data, TypedArray icons, Context context, String brandname) {
        this.data = data;
        this.icons = icons;
        this.context = context;
        this.brandname = brandname;
    }

    @Override
    public BrandsListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView;
        itemView = inflater.inflate(R.layout.layout_post_view_adapter, null);

        BrandsListAdapter.MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;


    }

    @Override
    public void onBindViewHolder(BrandsListAdapter.MyViewHolder holder, int position) {


        // Builds the image address from the base URL, a postsupload folder, the model's post_pic
        // and a .jpg suffix; a post_pic of "17" gives ImageURL + "/postsupload/17.jpg".
        Picasso.with(context).load(Appconstants.ImageURL + "/postsupload/" + data.get(position).getPost_pic() + ".jpg").into(holder.brand_image);
        holder.brand_post.setText(data.get(position).getHead_text());
        holder.brand_post_footer.setText(data.get(position).getPost_foot());


    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the stored list.
        return data.size();
    }
}

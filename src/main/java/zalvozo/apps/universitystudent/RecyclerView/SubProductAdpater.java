/*
 * Lists brands, one row for each Brands_Model, with a Picasso-loaded image and the brand name.
 * onCreateViewHolder inflates a row, and MyViewHolder keeps its two views. onBindViewHolder fills
 * those views for a position. It also sets a click handler that asks the hosting
 * MainDashboardActivity to open a PostViewFragment for that brand's name and id.
 */
package zalvozo.apps.universitystudent.RecyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Fragments.PostViewFragment;
import zalvozo.apps.universitystudent.Models.Brands_Model;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.Utils.Appconstants;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubProductAdpater extends RecyclerView.Adapter<SubProductAdpater.MyViewHolder> {

    String[] titles;
    TypedArray icons;
    Context context;
    /**
     * Backing list: its size is the item count, and binds and clicks index into it by position.
     */
    ArrayList<Brands_Model>data;

    /**
     * context drives inflation and Picasso, and it is cast to MainDashboardActivity on click, so
     * it must be one.
     */
    public SubProductAdpater(ArrayList<Brands_Model> brands, TypedArray icons, Context context) {
        this.data=brands;
        this.icons=icons;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.layout_subproduct_adapter, null);
        // create ViewHolder

        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A non-empty path gets the uploads folder and a .jpg suffix: "b12" loads ImageURL +
        // "/uploads/b12.jpg". Stored paths must therefore omit the extension.
        if(data.get(position).getImage_path()!=null && !data.get(position).getImage_path().isEmpty() && !data.get(position).getImage_path().equalsIgnoreCase("")) {
            Picasso.with(context)
                    .load(Appconstants.ImageURL+"/uploads/" + data.get(position).getImage_path()+".jpg")
                    .into(holder.imageView);
        }
        else {
            // The fallback drawable is loaded explicitly so a recycled row never keeps the
            // previous brand's picture.
            Picasso.with(context)
                    .load(R.drawable.send)
                    .into(holder.imageView);
        }
        holder.txtname.setText(data.get(position).getBrand_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainDashboardActivity m=((MainDashboardActivity) context);
                // Passes both the name and the id, read from the list at click time, into the new
                // fragment.
                m.ReplaceFragment(new PostViewFragment(data.get(position).getBrand_name(),data.get(position).getId()));


            }
        });
    }


    @Override
    public int getItemCount() {

        return data.size();
    }


    /**
     * Holds the image and name views found once when the row is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtname;
        ImageView imageView;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.maincat_item_image);
            txtname = (TextView) itemView.findViewById(R.id.maincat_item_name);
        }

    }
}

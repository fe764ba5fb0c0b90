/*
 * Shows a list of categories, one row for each CategoriesModel, with a Picasso-loaded image and
 * the category name. onCreateViewHolder inflates a row, and MyViewHolder looks up its views once.
 * onBindViewHolder fills those views for a position. It also sets a click handler that asks the
 * hosting MainDashboardActivity to swap in a SubProductsFragment for that category's id.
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
import zalvozo.apps.universitystudent.Fragments.SubProductsFragment;
import zalvozo.apps.universitystudent.Models.CategoriesModel;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.Utils.Appconstants;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductsAdapter  extends RecyclerView.Adapter<ProductsAdapter.MyViewHolder> {

    String[] titles;
    TypedArray icons;
    Context context;
    /**
     * Backing list: its size is the item count, and each bind and click reads its row from it by
     * position.
     */
    ArrayList<CategoriesModel>cateogieslist;

    /**
     * context is used for inflation, for Picasso, and for the click's cast, so it must be a
     * MainDashboardActivity for clicks to work.
     */
    public ProductsAdapter(ArrayList<CategoriesModel>cat, TypedArray icons,Context context) {
        this.cateogieslist=cat;
        this.icons=icons;
        this.context=context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // create a new view
        View view = LayoutInflater.from(context).inflate(R.layout.products_adpter_layout, null);
        // create ViewHolder

        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null or empty path falls back to the bundled logo; otherwise the path "a.png" becomes
        // ImageURL + "categoriesimages/a.png".
        if(cateogieslist.get(position).getImg_path()!=null && !cateogieslist.get(position).getImg_path().isEmpty()) {
            Picasso.with(context)
                    .load(Appconstants.ImageURL + "categoriesimages/" + cateogieslist.get(position).getImg_path())
                    .into(holder.prodimage);
        }
        else {
            // Loading the fallback, rather than doing nothing, replaces any image a recycled row
            // still shows from its earlier position.
            Picasso.with(context)
                    .load(R.drawable.khaadi_logo)
                    .into(holder.prodimage);
        }
        holder.prodname.setText(cateogieslist.get(position).getCat_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Throws ClassCastException when the adapter was built with any other Context.
                MainDashboardActivity m=((MainDashboardActivity) context);
                m.ReplaceFragment(new SubProductsFragment(cateogieslist.get(position).getId()));


            }
        });
    }


    @Override
    public int getItemCount() {

        return cateogieslist.size();
    }


    /**
     * Caches the row's image and name views so binding does not search the layout on every scroll.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView prodname;
        ImageView prodimage;

        public MyViewHolder(View itemView) {
            super(itemView);
            prodimage = (ImageView) itemView.findViewById(R.id.prodimage);
            prodname = (TextView) itemView.findViewById(R.id.product_name);
        }
    }

}

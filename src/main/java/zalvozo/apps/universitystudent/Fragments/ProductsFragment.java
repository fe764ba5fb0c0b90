/*
 * Requests the category list from catagories.php and shows it as a two-column grid. onCreateView
 * makes an empty categories list, loads the icon array, sets up the grid and a Volley queue, then
 * calls Category_Request. The reply, a bare JSON array, becomes CategoriesModel entries that
 * ProductsAdapter draws with navIcons. A non-cancelable progress dialog blocks the screen until
 * either listener closes it, and onDestroyView stops the queue.
 */
package zalvozo.apps.universitystudent.Fragments;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.ProgressDialog;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Models.CategoriesModel;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.RecyclerView.ProductsAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsFragment extends BaseFragment {
    String[] navTitles;
    TypedArray navIcons;
    RecyclerView recylerlist;
    ProductsAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Created anew in each onCreateView, so a rebuilt view starts empty; the response listener
     * only appends to it.
     */
    private ArrayList<CategoriesModel> categories;


    private RequestQueue requestQueue;
    /**
     * Built from Appconstants.BaseURL when the fragment is created.
     */
    private String URL_categories = Appconstants.BaseURL + "catagories.php";
    private RecyclerView.LayoutManager layoutManager;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_products_main, null);
        categories = new ArrayList<>();
        navTitles = getResources().getStringArray(R.array.product_categories);
        navIcons = getResources().obtainTypedArray(R.array.product_images);
        recylerlist = (RecyclerView) view.findViewById(R.id.recycler_list);
        recylerlist.setHasFixedSize(true);
        // Two cells per row, so five categories fill three rows and the last row has one cell.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recylerlist.setLayoutManager(layoutManager);
        requestQueue = Volley.newRequestQueue(getContext());
        Category_Request();

        return view;
    }


    /**
     * Shows the dialog, then queues a POST to URL_categories. Volley runs the listeners on the
     * main thread, so they can update the RecyclerView directly.
     */
    private void Category_Request() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_categories,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG_Response", response);
                        try {

                            JSONArray array = new JSONArray(response);
                            // Each entry must hold id, cat_name and img_path. A missing key throws
                            // and ends the loop, but the entries already added stay in categories.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                Log.e("TAG_ID", obj.getString("id"));
                                Log.e("TAG_Name", obj.getString("cat_name"));
                                CategoriesModel model = new CategoriesModel();
                                model.setId(obj.getString("id"));
                                model.setCat_name(obj.getString("cat_name"));
                                model.setImg_path(obj.getString("img_path"));
                                categories.add(model);
                                // The adapter is rebuilt for each entry. After the loop the last
                                // one holds the full list, and it stays null if the array was
                                // empty.
                                adapter = new ProductsAdapter(categories, navIcons, getActivity());
                                recylerlist.setAdapter(adapter);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sits outside the try so that malformed JSON also closes the dialog.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // The POST carries no form fields.
                Map<String, String> params = new HashMap<>();
                return params;
            }

        };
        requestQueue.add(stringRequest);


    }

    @Override
    public void inits() {
        // The cast requires the host to be MainDashboardActivity; any other host throws
        // ClassCastException.
        MainDashboardActivity mainActivity = (MainDashboardActivity) getContext();
        mainActivity.hideShowActionBar(1);
        mainActivity.hideShowBackView(0);
        mainActivity.hideShowMenuView(1);
        mainActivity.setCustomText("");
        mainActivity.hideShowFavoriteView(0);
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.category));
    }

    @Override
    public void setEvents() {

    }

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the per-view queue created in onCreateView.
        requestQueue.stop();
    }
}

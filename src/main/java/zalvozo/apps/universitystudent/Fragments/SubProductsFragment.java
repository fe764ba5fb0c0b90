/*
 * Fragment that fetches one category's brands from the backend and shows them in a two-column
 * grid. The category id reaches it through the arguments bundle, which the one-argument
 * constructor sets and onCreateView reads back. onCreateView then builds the grid, creates a
 * Volley queue and posts the request at once. A status-1 reply refills the brand list and installs
 * a new SubProductAdpater with that list, the product_images array and the activity; any other
 * status shows the server's error. The queue is stopped in onDestroyView.
 */
package zalvozo.apps.universitystudent.Fragments;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Models.Brands_Model;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.RecyclerView.SubProductAdpater;
import zalvozo.apps.universitystudent.Utils.Appconstants;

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

/**
 * Shows the brands of one category in a two-column grid.
 */
@SuppressLint("ValidFragment")
public class SubProductsFragment extends BaseFragment {
    /**
     * Typed array of the product_images resources, handed to the adapter together with the brand
     * list.
     */
    TypedArray navIcons;
    RecyclerView recylerlist;
    SubProductAdpater adapter;
    private ProgressDialog progressDialog;
    /**
     * Cleared and refilled on each successful reply, so repeated requests do not duplicate rows.
     */
    private ArrayList<Brands_Model> brands = new ArrayList<>();
    private RequestQueue requestQueue;
    private String URL_brands = Appconstants.BaseURL + "get_brands.php";
    /**
     * Also stored in the arguments bundle. onCreateView takes the bundle value, which survives the
     * system recreating the fragment through the empty constructor.
     */
    private String cat_id;

    /**
     * Used when the system recreates the fragment; the category id then comes only from the saved
     * arguments.
     */
    public SubProductsFragment() {
    }

    @SuppressLint("ValidFragment")
    public SubProductsFragment(String catid) {
        cat_id = catid;
        Bundle args = new Bundle();
        args.putString("catagory_id", catid);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout file's root layout_ attributes are not applied
        // against a container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_products_main, null);
        // Precondition: arguments must be set, as the one-argument constructor does. With none,
        // getArguments() returns null and this line throws.
        cat_id = getArguments().getString("catagory_id");
        navIcons = getResources().obtainTypedArray(R.array.product_images);
        recylerlist = (RecyclerView) view.findViewById(R.id.recycler_list);
        recylerlist.setHasFixedSize(true);
        recylerlist.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        requestQueue = Volley.newRequestQueue(getContext());
        // Runs every time the view is created, including when the fragment returns from the back
        // stack, so the brands are fetched again each time.
        Brands_Request();

        return view;
    }

    private void Brands_Request() {
        // Uses getContext(), so this must run while the fragment is attached.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_brands,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG_Response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Expected shape:
                            // {"status":1,"response":[{"id":..,"brand_name":..,"image_path":..},...]}.
                            // An empty array gives an empty grid.
                            if (object.getInt("status") == 1) {
                                JSONArray array = object.getJSONArray("response");
                                brands.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    Brands_Model model = new Brands_Model();
                                    model.setId(obj.getString("id"));
                                    model.setBrand_name(obj.getString("brand_name"));
                                    model.setImage_path(obj.getString("image_path"));
                                    brands.add(model);
                                }
                                // A new adapter replaces the old one on each reply; the existing
                                // adapter is not notified.
                                adapter = new SubProductAdpater(brands, navIcons, getActivity());
                                recylerlist.setAdapter(adapter);
                            } else {
                                Toast.makeText(getContext(), object.getString("error"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after both branches and after a JSONException, so the dialog
                        // closes for any delivered reply.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only close the dialog; nothing is shown to the user.
                progressDialog.dismiss();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // Same field name register_manager.php gets the brand's category under.
                params.put("catagory_id", cat_id);
                return params;
            }

        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void inits() {
        // Assumes the host is MainDashboardActivity; any other host throws ClassCastException. The
        // header is set to the category string.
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
        // Pairs with the queue created in onCreateView, so each new view gets a fresh queue.
        requestQueue.stop();
    }
}

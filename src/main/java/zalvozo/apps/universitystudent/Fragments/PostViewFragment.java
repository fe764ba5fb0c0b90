/*
 * Loads the posts of a single brand from view_all_posts.php and lists them in a RecyclerView. The
 * brand's name and id travel in the fragment arguments. onCreateView reads them back, builds the
 * list and queue, then calls BrandPost_Request, whose getParams sends the id. The reply is a bare
 * JSON array, parsed into Brandlist_Model entries in list, which BrandsListAdapter shows together
 * with navIcons and the brand name. inits shows that name as the header.
 */
package zalvozo.apps.universitystudent.Fragments;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Models.Brandlist_Model;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.RecyclerView.BrandsListAdapter;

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
 * Shows one brand's posts, the last received at the top.
 */
@SuppressLint("ValidFragment")
public class PostViewFragment extends BaseFragment {

    private RequestQueue requestQueue;
    private RecyclerView.LayoutManager layoutManager;
    TypedArray navIcons;
    private ArrayList<Brandlist_Model> list = new ArrayList<Brandlist_Model>();

    private ProgressDialog progressDialog;
    RecyclerView recylerlist;
    private BrandsListAdapter adapter;
    /**
     * Built from Appconstants.BaseURL when the fragment is constructed.
     */
    private String URL_posts = Appconstants.BaseURL + "view_all_posts.php";

    /**
     * Set first by the constructor, then overwritten from the arguments in onCreateView.
     */
    private String brandname = "", brand_id;

    /**
     * The framework uses this empty constructor when it recreates the fragment, and the values
     * then come only from the saved arguments.
     */
    public PostViewFragment() {
    }

    @SuppressLint("ValidFragment")
    public PostViewFragment(String brand_name, String brandid) {
        brandname = brand_name;
        brand_id = brandid;
        // Storing the values as arguments, and not only in fields, lets them survive recreation,
        // because the framework keeps the arguments bundle.
        Bundle args = new Bundle();
        args.putString("brand_name", brand_name);
        args.putString("brand_id", brandid);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_post_view, null);
        // Reading from the arguments gives a fragment rebuilt through the empty constructor the
        // same brand as before.
        brandname = getArguments().getString("brand_name");
        brand_id = getArguments().getString("brand_id");
        // Icon array handed to each adapter built below.
        navIcons = getResources().obtainTypedArray(R.array.product_images);
        recylerlist = (RecyclerView) view.findViewById(R.id.recycler_list);
        recylerlist.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setReverseLayout(true);
        recylerlist.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setStackFromEnd(true);
        requestQueue = Volley.newRequestQueue(getContext());
        BrandPost_Request();
        return view;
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
        mainActivity.setHeader(brandname);
    }

    private void BrandPost_Request() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_posts,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG_Response", response);
                        try {

                            // There is no status wrapper here: the reply must be a top-level
                            // array. Anything else throws JSONException, which the catch only
                            // logs.
                            JSONArray array = new JSONArray(response);
                            // Cleared first so that a repeated request replaces the posts. For
                            // example, an array [A, B, C] fills list as A, B, C, and the reverse
                            // layout shows C at the top.
                            list.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                Brandlist_Model model = new Brandlist_Model();
                                model.setHead_text(obj.getString("head_text"));
                                model.setPost_pic(obj.getString("post_pic"));
                                model.setPost_foot(obj.getString("post_foot"));
                                model.setBrand_id(obj.getString("brand_id"));
                                list.add(model);
                                // The adapter is rebuilt for each entry, so on a first load an
                                // empty array leaves adapter null and the list blank.
                                adapter = new BrandsListAdapter(list, navIcons, getActivity(), brandname);
                                recylerlist.setAdapter(adapter);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only closes the dialog; the list keeps whatever it already had.
                progressDialog.dismiss();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // brand_id comes from the constructor's arguments, which survive the fragment being
                // recreated. A null value here would fail when Volley encodes the parameters.
                params.put("brand_id", brand_id);
                return params;
            }

        };
        requestQueue.add(stringRequest);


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
        requestQueue.stop();
    }
}

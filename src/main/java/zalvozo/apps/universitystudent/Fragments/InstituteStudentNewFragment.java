/*
 * Fetches every institute post from the server, keeps the ones whose post_type is "student", and
 * lists them in a RecyclerView. onCreateView builds the list and its own Volley queue, then starts
 * GetInstitutes at once. The response listener fills institutelist, which the adapter reads. A
 * blocking progress dialog covers the request until either listener dismisses it. inits sets up
 * the header and bars of the host MainDashboardActivity, and onDestroyView stops the queue so its
 * work ends with the view.
 */
package zalvozo.apps.universitystudent.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Models.InstituteModel;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.RecyclerView.InstituteStudentListAdapter;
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

public class InstituteStudentNewFragment extends BaseFragment {

    private RequestQueue requestQueue;
    private RecyclerView recylerlist;
    private ProgressDialog progressDialog;
    /**
     * Shared with the adapter and cleared on each successful response, so a repeated fetch
     * replaces entries rather than appending them.
     */
    private ArrayList<InstituteModel> institutelist = new ArrayList<>();
    private InstituteStudentListAdapter adapter;
    private TextView event_text_main, event_footer;
    private ImageView event_image;
    /**
     * Holds the post_type of the entry parsed most recently, so after the loop it reflects the
     * last array element, not the last kept one.
     */
    private String post_type = "";

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_event_main, null);
        recylerlist = (RecyclerView) view.findViewById(R.id.msgListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout with stack-from-end shows the entries in reverse of server order, so the
        // last kept institute sits at the top.
        linearLayoutManager.setReverseLayout(true);
        recylerlist.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setStackFromEnd(true);
        // Each view gets its own queue, and onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(getContext());
        // The request starts as soon as the view exists, before onCreateView returns.
        GetInstitutes(Appconstants.Get_all_institute);
        return view;
    }

    private void GetInstitutes(String Url) {
        // A new non-cancelable dialog is made per call, and the user cannot close it, so every
        // exit path of the listeners has to call dismiss.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG_Response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only status 1 is parsed, and any other status shows the server's
                            // "error" text. A missing key throws JSONException, which is caught
                            // below, so the dialog still closes.
                            if (object.getInt("status") == 1) {
                                JSONObject responseobject = object.getJSONObject("response");
                                JSONArray array = responseobject.getJSONArray("Institutes");
                                institutelist.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    InstituteModel instituteModel = new InstituteModel();
                                    instituteModel.setInst_id(obj.getString("inst_id"));
                                    instituteModel.setInst_name(obj.getString("inst_name"));
                                    instituteModel.setInst_body(obj.getString("inst_body"));
                                    instituteModel.setInst_lastdate(obj.getString("inst_lastdate"));
                                    instituteModel.setInst_link(obj.getString("inst_link"));
                                    instituteModel.setPost_type(obj.getString("post_type"));
                                    post_type = obj.getString("post_type");
                                    // Keeps only entries whose type is "student" in any letter
                                    // case. For example, types "Student", "institute" and
                                    // "STUDENT" give a list of two. The adapter is rebuilt for
                                    // each kept entry, so one exists only if at least one entry
                                    // matched.
                                    if (post_type.equalsIgnoreCase("student") && !post_type.equalsIgnoreCase("institute")) {
                                        institutelist.add(instituteModel);
                                        adapter = new InstituteStudentListAdapter(getContext(), institutelist);
                                        recylerlist.setAdapter(adapter);
                                    }
                                }

                                // adapter stays null when no entry matched on the first load, so
                                // it is checked before notifying.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(getContext(), object.getString("error"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sits after the catch so that malformed JSON also closes the dialog.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures close the dialog without showing any message.
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // No form fields are sent, so the POST body is empty.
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
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.institute_update));
    }

    @Override
    public void setEvents() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }
}

/*
 * Fetches all institute posts from the server and lists only those whose post_type is "institute".
 * onCreateView sets up a reversed linear RecyclerView, creates a Volley queue and calls
 * GetInstitutes. GetInstitutes shows a progress dialog the user cannot cancel and posts to
 * Appconstants.Get_all_institute. onResponse parses each array entry into an InstituteModel, keeps
 * the matching ones in institutelist and binds an InstituteListAdapter. Both the response path and
 * the error path dismiss the dialog, and onDestroyView stops the queue.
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
import zalvozo.apps.universitystudent.RecyclerView.InstituteListAdapter;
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

public class InstituteNewFragment extends BaseFragment {


        private ArrayList<InstituteModel> institutelist = new ArrayList<>();
        private String post_type = "";
        private ImageView event_image;
        private TextView event_text_main, event_footer;
        private RecyclerView recylerlist;
        private InstituteListAdapter adapter;
        private RequestQueue requestQueue;
        private ProgressDialog progressDialog;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

            // The layout is inflated with a null parent, so layout params on the XML root are not
            // resolved against the container.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_event_main, null);

            recylerlist = (RecyclerView) view.findViewById(R.id.msgListView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            // In a reversed vertical layout, the first kept institute is placed at the bottom and
            // later ones stack above it.
            linearLayoutManager.setReverseLayout(true);
            recylerlist.setLayoutManager(linearLayoutManager);


            linearLayoutManager.setStackFromEnd(true);
            // A new queue is created each time the view is created, and it is stopped again in
            // onDestroyView.
            requestQueue = Volley.newRequestQueue(getContext());

            GetInstitutes(Appconstants.Get_all_institute);

            return view;
        }

        private void GetInstitutes(String Url) {

            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle("Please Wait");
            // The dialog cannot be cancelled, so it stays up until onResponse or onErrorResponse
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("TAG_Response", response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // Expected shape: {"status":1,"response":{"Institutes":[...]}}. Any other
                        // status shows the server's "error" string in a toast.
                        if (obj.getInt("status") == 1) {

                            JSONArray jsonArray = obj.getJSONObject("response").getJSONArray("Institutes");
                            // The list is cleared before it is refilled, so a repeated fetch does
                            // not duplicate rows.
                            institutelist.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                InstituteModel instituteModel = new InstituteModel();

                                // Each of the six keys is read with getString, so an entry missing
                                // one throws JSONException and ends the loop. Institutes already
                                // added stay listed.
                                instituteModel.setInst_id(json.getString("inst_id"));
                                instituteModel.setInst_name(json.getString("inst_name"));
                                instituteModel.setInst_body(json.getString("inst_body"));
                                instituteModel.setInst_lastdate(json.getString("inst_lastdate"));
                                instituteModel.setInst_link(json.getString("inst_link"));
                                instituteModel.setPost_type(json.getString("post_type"));
                                // This local variable hides the post_type field, so the check
                                // below reads the value of the current entry.
                                String post_type = json.getString("post_type");
                                // Only institute posts are listed here
                                if(post_type.equalsIgnoreCase("institute")&&!post_type.equalsIgnoreCase("student")){
                                    // Matching ignores case. For example, post types "Institute",
                                    // "student" and "INSTITUTE" keep the first and third entries.
                                    institutelist.add(instituteModel);

                                    // The adapter is rebuilt and reattached after each kept entry,
                                    // so it ends up wrapping the full filtered list.
                                    adapter = new InstituteListAdapter(getContext(), institutelist);
                                    recylerlist.setAdapter(adapter);
                                }
                            }
                            // adapter is still null when no entry matched and no earlier fetch
                            // bound one, so nothing is notified.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getContext(), obj.getString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This runs after the catch, so the dialog closes on a JSON error as well as
                    // on success.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error, only the dialog is closed: no toast appears
                    // and the list stays as it was.
                    progressDialog.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // No form fields are sent with this POST.
                    Map<String, String> params = new HashMap<String, String>();

                    return params;
                }
            };

            requestQueue.add(stringRequest);
        }

        @Override
        public void inits() {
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
        public void showLoader() {

        }

        @Override
        public void hideLoader() {

        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // requestQueue is set in onCreateView, so it is non-null whenever the view is
            // destroyed.
            requestQueue.stop();
        }
    }

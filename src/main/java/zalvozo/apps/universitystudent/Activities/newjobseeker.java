/*
 * Lists jobs fetched from a web service inside a fragment hosted by MainDashboardActivity.
 * onCreateView builds the list view and a Volley queue, then calls GetJobs, which posts to
 * Appconstants.GetJobs behind a dialog the user cannot cancel. The JSON reply becomes JobModel
 * items in joblist, which JobListAdapter shows. inits sets the host activity's header for this
 * screen, and onDestroyView stops the queue that onCreateView created.
 */
package zalvozo.apps.universitystudent.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Job_model;
import zalvozo.apps.universitystudent.Models.JobModel;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.RecyclerView.JobListAdapter;
import zalvozo.apps.universitystudent.Utils.Appconstants;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class newjobseeker extends BaseFragment  {

    private DatabaseReference mdatabase,jobdetail;
    private StorageReference mStorage;
    private RecyclerView mMessageList;
    private JobListAdapter adapter;
    /**
     * This list is shared with JobListAdapter; GetJobs clears it before refilling it, so a reload
     * replaces the jobs rather than appending to them.
     */
    private ArrayList<JobModel> joblist = new ArrayList<>();
    private RequestQueue requestQueue;
    private ProgressDialog progressDialog;

    private  Job_model job_model;

    public  String jbtitle,jblocation,jbexperience,jbdescription,jbskills,jbemail;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.jobseeker_layout, null);
        mdatabase = FirebaseDatabase.getInstance().getReference().child("JobPortal");
        mStorage = FirebaseStorage.getInstance().getReference();
        mMessageList = (RecyclerView) v.findViewById(R.id.msgListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout combined with stack-from-end shows the jobs in the reverse of the reply's
        // order, with the last one at the top.
        linearLayoutManager.setReverseLayout(true);
        mMessageList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setStackFromEnd(true);
        // The queue belongs to this view; onDestroyView stops it, and each new onCreateView makes
        // a fresh one.
        requestQueue = Volley.newRequestQueue(getContext());
        GetJobs(Appconstants.GetJobs);
        return v;
    }

    @Override
    public void inits() {
        // The cast requires the fragment to be attached to a MainDashboardActivity; any other host
        // throws ClassCastException here.
        MainDashboardActivity mainActivity = (MainDashboardActivity) getContext();
        mainActivity.hideShowActionBar(1);
        mainActivity.hideShowBackView(0);
        mainActivity.hideShowMenuView(1);
        mainActivity.setCustomText("");
        mainActivity.hideShowFavoriteView(0);
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.job_seeker));
    }

    @Override
    public void setEvents() {

    }

    /**
     * Loading feedback comes from the ProgressDialog in GetJobs, so these hooks stay empty.
     */
    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }


    /**
     * Posts to Url and expects JSON shaped like
     * {"status":1,"response":{"Jobs":[{"job_id","title","company","location"}]}}; any other status
     * shows the reply's "error" string as a toast. Because the dialog cannot be cancelled, it
     * closes only on a parsed reply, a JSONException or a Volley error.
     */
    private void GetJobs(final String Url) {

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG_Response",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getInt("status") == 1)
                    {
                        JSONObject object = jsonObject.getJSONObject("response");
                        joblist.clear();
                        JSONArray array = object.getJSONArray("Jobs");
                        for(int i = 0 ; i < array.length() ; i++)
                        {
                            JSONObject jobsobj = array.getJSONObject(i);
                            JobModel model = new JobModel();
                            // All four keys are required; if one is absent, getString throws and
                            // the loop stops, and the jobs read before it stay in joblist.
                            model.setJobid(jobsobj.getString("job_id"));
                            model.setTitle(jobsobj.getString("title"));
                            model.setCompany(jobsobj.getString("company"));
                            model.setLocation(jobsobj.getString("location"));
                            joblist.add(model);

                            adapter=new JobListAdapter(getContext(),joblist);
                            mMessageList.setAdapter(adapter);
                        }
                        // the adapter is only created once a job has been read
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else{
                        Toast.makeText(getContext(), jsonObject.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only close the dialog, and the list keeps what it
                // showed before.
                progressDialog.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // The map is empty, so the POST carries no form parameters.
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };

        requestQueue.add(stringRequest);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the dispatcher threads of the queue made in onCreateView, so requests still
        // waiting in it are not sent.
        requestQueue.stop();
    }
}

/*
 * Shows one job posting and lets the user apply by email. The fragment is built with a job id kept
 * in its arguments. When its view is created, it posts that id to the job detail endpoint and
 * fills the text views from the JSON reply. The title and email from the reply are also kept in
 * fields, because the apply button builds its email from them; until the reply arrives those
 * fields are null. A request queue is created with each view and stopped when that view is
 * destroyed.
 */
package zalvozo.apps.universitystudent.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Job_model;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.Utils.Appconstants;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.StorageReference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailFragment extends BaseFragment {

    private String jbid, jbtitle, jbdescription, jblocation, jbskills, jbexperience, jbemail;
    private TextView jobTitle, jobDescription, joblocation, jobskills, jobexperience, jobemail, jobcompany;
    private Job_model job_model;
    private DatabaseReference mdatabase, jobdetail;
    private RecyclerView mMessageList;
    private StorageReference mStorage;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    private RelativeLayout apply;


    /**
     * Used by the framework when it recreates the fragment; the job id then comes from the
     * restored arguments bundle, not from this constructor.
     */
    public JobDetailFragment() {
    }

    /**
     * Stores the id both in the field and in the arguments bundle; onCreateView reads it back from
     * the bundle, so the id survives recreation through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public JobDetailFragment(String id) {
        jbid = id;
        Bundle args = new Bundle();
        args.putString("job_id", id);
        setArguments(args);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.job_detail_layout, null);
        // Requires arguments to have been set, as the one-argument constructor does; the field is
        // refreshed from them on every view creation.
        jbid = getArguments().getString("job_id");


        jobTitle = (TextView) view.findViewById(R.id.jobtitle);
        jobDescription = (TextView) view.findViewById(R.id.description);
        joblocation = (TextView) view.findViewById(R.id.location);
        jobskills = (TextView) view.findViewById(R.id.skills);
        jobexperience = (TextView) view.findViewById(R.id.experience);
        jobemail = (TextView) view.findViewById(R.id.email);
        jobcompany = (TextView) view.findViewById(R.id.company);
        apply = (RelativeLayout) view.findViewById(R.id.apply);
        // A tap before the reply has arrived passes null title and email to EmailIntent, since
        // jbtitle and jbemail are only set in the success branch of GetJobDetail.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmailIntent(jbtitle, jbemail);
            }
        });



        // This queue belongs to the current view and is stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getContext());


        GetJobDetail(Appconstants.GetJobDetail);



        return view;

    }

    /**
     * Shows a non-cancelable dialog, then posts job_id to the given URL. The success branch, the
     * error-status branch, the JSON failure and the Volley error listener each dismiss the dialog,
     * so the screen is not left blocked.
     */
    private void GetJobDetail(String Url) {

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
                            JSONObject jsonObject = new JSONObject(response);


                            // A status of 1 means the job is in the response object. Any other
                            // value is expected to carry an error string, which is shown as a
                            // toast; if that key is missing, the JSONException path dismisses the
                            // dialog.
                            if (jsonObject.getInt("status") == 1) {
                                JSONObject object = jsonObject.getJSONObject("response");
                                jobTitle.setText(object.getString("title"));
                                jobDescription.setText(object.getString("description"));
                                joblocation.setText(object.getString("location"));
                                jobskills.setText(object.getString("skills"));
                                jobexperience.setText(object.getString("experience"));
                                jobemail.setText(object.getString("email"));
                                jobcompany.setText(object.getString("company"));
                                // Kept apart from the views because the apply button reads these
                                // fields, not the TextViews.
                                jbtitle = object.getString("title");
                                jbemail = object.getString("email");

                            } else {
                                Toast.makeText(getContext(), jsonObject.getString("error") , Toast.LENGTH_SHORT).show();
                            }


                            progressDialog.dismiss();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("job_id",jbid);

                return params;
            }

        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void inits() {
        // Casts the hosting context, so this fragment only works while attached to
        // MainDashboardActivity; any other host throws ClassCastException.
        MainDashboardActivity mainActivity = ((MainDashboardActivity) getContext());
        mainActivity.hideShowActionBar(1);
        mainActivity.hideShowBackView(0);
        mainActivity.hideShowMenuView(1);
        mainActivity.setCustomText("");
        mainActivity.hideShowFavoriteView(0);
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.job_detail));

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

    /**
     * Builds an ACTION_SEND intent addressed to the job's email, with the title as subject and a
     * fixed body asking for a CV. The message/rfc822 type is the mail type that email apps handle,
     * and the user picks an app through a chooser.
     */
    public void EmailIntent(String jbtitle,String  jbemail) {
        Intent email = new Intent(Intent.ACTION_SEND);
        String recipient = jbemail;
        String mailtext = "Please attach your CV with this email...";
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL  , new String[]{recipient});
        email.putExtra(Intent.EXTRA_SUBJECT, jbtitle);
        email.putExtra(Intent.EXTRA_TEXT   , mailtext);
        try {
            startActivity(Intent.createChooser(email, "Please select email to apply"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "Your device don't support to send email!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers so no further requests from this view are processed once
        // the view is gone.
        requestQueue.stop();
    }
}

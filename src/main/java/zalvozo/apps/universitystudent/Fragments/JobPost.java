/*
 * Collects a job posting from seven text fields and sends it to the server as a form POST. A tap
 * on the submit layout runs onClick, which checks for a mobile or Wi-Fi connection, reads and
 * trims every field into the jb* strings, and marks each empty one. Only when all seven are filled
 * does it call JobUpload. JobUpload's getParams reads those same jb* fields when Volley builds the
 * body, so they must be set before the request is queued. On a status-1 reply the form is cleared
 * and a SendAdmin_Notification is built with the title.
 */
package zalvozo.apps.universitystudent.Fragments;

import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.FirebaseNotifications.SendAdmin_Notification;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.Utils.Appconstants;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.firebase.client.Firebase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JobPost extends BaseFragment implements View.OnClickListener {
    private RequestQueue requestQueue;
    String messagesend;
    private EditText jobtitle, jobdescription, joblocation, jobskills, jobexperience, jobemail, jobcompany;
    private static final String TAG = "Job Portal";
    /**
     * Trimmed copies of the field texts, taken at click time; getParams and the success listener
     * read these, not the EditTexts.
     */
    private String jbtitle, jbdescription, jblocation, jbskills, jbexperience, jbemail, jbcompany;

    private Firebase mainUrl;
    /**
     * Submission goes ahead only while this is null, per the check in onClick.
     */
    private String value = null;
    private RelativeLayout post_job;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.job_giver_layout, null);
        // JobUpload replaces this dialog with a new one before anything is shown.
        progressDialog = new ProgressDialog(getContext());
        jobtitle = (EditText) view.findViewById(R.id.jobtitle_editText);
        jobdescription = (EditText) view.findViewById(R.id.description_editText);
        joblocation = (EditText) view.findViewById(R.id.location_editText);
        jobskills = (EditText) view.findViewById(R.id.skills_editText);
        jobexperience = (EditText) view.findViewById(R.id.experience_editText);
        jobemail = (EditText) view.findViewById(R.id.email_editText);
        jobcompany = (EditText) view.findViewById(R.id.company_editText);
        post_job = (RelativeLayout) view.findViewById(R.id.job_submit);
        // The fragment itself handles the submit tap through onClick.
        post_job.setOnClickListener(this);
        requestQueue = Volley.newRequestQueue(getContext());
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
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.job_giver));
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
    public void onClick(View v) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(getContext().CONNECTIVITY_SERVICE);
        // Only mobile and Wi-Fi networks count as connected. getNetworkInfo returns null for a
        // type the device lacks, such as mobile on a Wi-Fi-only tablet.
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

            // Every field is trimmed, so input made only of spaces counts as empty below.
            jbtitle = jobtitle.getText().toString().trim();

            jbdescription = jobdescription.getText().toString().trim();

            jblocation = joblocation.getText().toString().trim();

            jbskills = jobskills.getText().toString().trim();

            jbexperience = jobexperience.getText().toString().trim();

            jbemail = jobemail.getText().toString().trim();

            jbcompany = jobcompany.getText().toString().trim();

            // mark empty fields
            if (TextUtils.isEmpty(jbtitle)) {
                // Each empty field gets the back3 background in its own check, so one tap flags
                // all empty fields rather than stopping at the first.
                jobtitle.setBackgroundResource(R.drawable.back3);
            }
            if (TextUtils.isEmpty(jbdescription)) {
                jobdescription.setBackgroundResource(R.drawable.back3);

            }
            if (TextUtils.isEmpty(jblocation)) {
                joblocation.setBackgroundResource(R.drawable.back3);

            }
            if (TextUtils.isEmpty(jbskills)) {
                jobskills.setBackgroundResource(R.drawable.back3);

            }
            if (TextUtils.isEmpty(jbexperience)) {
                jobexperience.setBackgroundResource(R.drawable.back3);

            }
            if (TextUtils.isEmpty(jbemail)) {
                jobemail.setBackgroundResource(R.drawable.back3);

            } if (TextUtils.isEmpty(jbcompany)) {
                jobcompany.setBackgroundResource(R.drawable.back3);

            }

            // Uploads only when all seven fields are non-empty and value is null; otherwise the
            // tap just marks fields and sends nothing. For example, if every field is filled but
            // company is blank, company gets the marked background and no request is queued.
            if (!TextUtils.isEmpty(jbtitle) && !TextUtils.isEmpty(jbdescription) && !TextUtils.isEmpty(jblocation) && !TextUtils.isEmpty(jbskills) && !TextUtils.isEmpty(jbexperience) && !TextUtils.isEmpty(jbemail)&& !TextUtils.isEmpty(jbcompany) && value == null) {
                JobUpload(Appconstants.PostJobs);
            }
        } else {
            //need internet to signup
            Toast.makeText(getContext(), "Please do ON internet to SignUp", Toast.LENGTH_SHORT).show();
        }




    }
    public void startReg() {

        Firebase myRef = mainUrl.child(jbtitle);
        final Firebase mRefChild = myRef.child("title");
        final Firebase mRefChild2 = myRef.child("description");
        final Firebase mRefChild3 = myRef.child("location");
        final Firebase mRefChild4 = myRef.child("skills");
        final Firebase mRefChild5 = myRef.child("experience");
        final Firebase mRefChild6 = myRef.child("email");
        mRefChild.setValue(jbtitle);
        mRefChild2.setValue(jbdescription);
        mRefChild3.setValue(jblocation);
        mRefChild4.setValue(jbskills);
        mRefChild5.setValue(jbexperience);
        mRefChild6.setValue(jbemail);
        Toast.makeText(getContext(), "Data Inserted Successfully", Toast.LENGTH_SHORT).show();

        //After data insertion empty edittext of jobtitle,jobdescription,joblocation,jobskills,jobexperience,jobemail

        jobtitle.setText("");
        jobdescription.setText("");
        joblocation.setText("");
        jobskills.setText("");
        jobexperience.setText("");
        jobemail.setText("");

        new SendAdmin_Notification(getContext(),jbtitle,"jobpost");



        progressDialog.dismiss();

    }
    /**
     * Shows a non-cancelable dialog, then queues a POST whose form body comes from getParams. The
     * dialog is dismissed on success, on an error status, on a JSON failure and on a network
     * error.
     */
    private void JobUpload(String Url) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Registering");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // Status 1 means the post was stored. The server's "response" text is
                            // shown, all seven inputs are cleared, and the admin notification gets
                            // the title. The jb* strings keep their values, so jbtitle here is
                            // still the title that was sent.
                            if (jsonObj.getInt("status") == 1) {
                                String response_obj = jsonObj.getString("response");
                                Toast.makeText(getContext(), response_obj, Toast.LENGTH_SHORT).show();
                                jobtitle.setText("");
                                jobdescription.setText("");
                                joblocation.setText("");
                                jobskills.setText("");
                                jobexperience.setText("");
                                jobemail.setText("");
                                jobcompany.setText("");
                                new SendAdmin_Notification(getContext(),jbtitle,"jobpost");


                            } else {
                                // Any other status shows the "error" string; if that key is
                                // missing, getString throws and the catch below closes the dialog.
                                Toast.makeText(getContext(), jsonObj.getString("error"),Toast.LENGTH_SHORT).show();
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
                // A failure ends silently apart from closing the dialog, and the fields keep their
                // text for another try.
                progressDialog.dismiss();
            }
        }) {

            @Override

            protected Map<String, String> getParams() {
                // Volley calls this when it encodes the body, so it reads the jb* fields at that
                // moment. For example, a title of "Android Dev" is sent form-encoded as
                // title=Android+Dev, alongside the other six keys.
                Map<String, String> params = new HashMap<>();
                params.put("title", jbtitle);
                params.put("description", jbdescription);
                params.put("location", jblocation);
                params.put("skills", jbskills);
                params.put("experience", jbexperience);
                params.put("email", jbemail);
                params.put("company", jbcompany);
                return params;
            }

        };
        requestQueue.add(stringRequest);
    }
    /**
     * A minimal holder that keeps the item's root view as nView.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        View nView;


        public NoticeViewHolder(View itemView) {
            super(itemView);
            nView = itemView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue created in onCreateView when the view is torn down.
        requestQueue.stop();
    }
}

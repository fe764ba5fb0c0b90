/*
 * A fragment where the user types a topic title, which is posted to addtopic.php with Volley.
 * onCreateView inflates the layout, wires the submit view to onClick and builds the request queue,
 * which onDestroyView stops. onClick requires a mobile or Wi-Fi connection and marks an empty
 * title with back3; otherwise it calls CreateTopic while value is null. On status 1 the server's
 * response text is shown and the title box is cleared. startReg writes a topic node with fixed
 * string fields under the Firebase Topic location.
 */
package zalvozo.apps.universitystudent.Activities;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.firebase.client.Firebase;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicCreation extends BaseFragment implements View.OnClickListener {
    private RelativeLayout topic_job;
    private EditText topictitle;

    private Firebase title;
    private Firebase mainUrl;
    /**
     * Firebase location for topics. mainUrl wraps it, and startReg writes beneath it.
     */
    private static String mailUrl = Appconstants.FirebaseURL + "Topic";
    private ProgressDialog progressDialog;

    private ProgressDialog mProgress;
    private DatabaseReference mdatabase;
    private DatabaseReference subchild;
    private StorageReference mStorage;
    private String topicTitle;
    /**
     * CreateTopic runs only while this is null.
     */
    private String value = null;
    // Creating Volley RequestQueue.
    private RequestQueue requestQueue;
    private String eusernm = "";
    private String URL_addtopic=Appconstants.BaseURL + "addtopic.php";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = (LayoutInflater.from(getContext())).inflate(R.layout.activity_topic_creation, null);

        mainUrl = new Firebase(mailUrl);
        topictitle = (EditText) view.findViewById(R.id.topictitle_editText);
        topic_job = (RelativeLayout) view.findViewById(R.id.topic_submit);

        // Points at the Topic node of the default Firebase database; subchild and mStorage are set
        // up alongside it.
        mdatabase = FirebaseDatabase.getInstance().getReference().child("Topic");

        subchild = mdatabase.child("");
        mStorage = FirebaseStorage.getInstance().getReference();

        mProgress = new ProgressDialog(getContext());
        topic_job.setOnClickListener(this);

        // Initializing Volley RequestQueue.
        requestQueue = Volley.newRequestQueue(getContext());
        return view;
    }

    @Override
    public void inits() {
        // The cast requires the host to be MainDashboardActivity. The calls set the header text to
        // the topic_creation string and switch the dashboard's action-bar, back, menu and favorite
        // views through its hideShow methods.
        MainDashboardActivity mainActivity = (MainDashboardActivity) getContext();
        mainActivity.hideShowActionBar(1);
        mainActivity.hideShowBackView(0);
        mainActivity.hideShowMenuView(1);
        mainActivity.setCustomText("");
        mainActivity.hideShowFavoriteView(0);
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.topic_creation));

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

        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // The mobile network info is null-checked before its state is read. Because && binds
        // tighter than ||, the Wi-Fi state is read whenever the mobile test is false.
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

            topicTitle = topictitle.getText().toString().trim();

            if (TextUtils.isEmpty(topicTitle)) {
                topictitle.setBackgroundResource(R.drawable.back3);
            } else {
                if (value == null) {
                    CreateTopic();
                }
            }

        }
        else {
            Toast.makeText(getContext(), "Please do ON internet to SignUp", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Shows a progress dialog the user cannot cancel and posts the title. The response listener
     * dismisses the dialog, including after a JSON parse error, and so does the error listener.
     */
    private void CreateTopic() {


        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Creating string request with post method.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_addtopic, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("TAG_Response",response);

                JSONObject jsonObj = null;

                try {
                    jsonObj = new JSONObject(response);

                    // A status other than 1 just closes the dialog, leaving the typed title in
                    // place.
                    int status = jsonObj.getInt("status");

                    //check if topic got created successfully
                    if (status == 1) {

                        String responsedata = jsonObj.getString("response");

                        Toast.makeText(getContext(), responsedata, Toast.LENGTH_SHORT).show();

                        topictitle.setText("");
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
            }
        }) {
            // Volley calls this when it builds the body, so the title is read again from the
            // EditText and sent untrimmed.
            @Override
            protected Map<String, String> getParams() {

                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                // Adding All values to Params.
                params.put("title", topictitle.getText().toString());




                // Returning Parameters.
                return params;
            }


        };

        // Adding the StringRequest object into requestQueue.
        requestQueue.add(stringRequest);
    }



    /**
     * Uses topicTitle, so it needs a prior onClick with a non-empty title. It writes a fixed
     * string to Topic/<title>, then six fixed strings plus the title under Topic/<title>/<title>.
     * It then shows a success message, clears the box, finishes the host activity and dismisses
     * mProgress.
     */
    public void startReg(){

        Firebase myRef = mainUrl.child(topicTitle);

        Firebase myRefsubchild = myRef.child(topicTitle);

        Firebase mRefChild = myRef.child("title");

        myRef.setValue("yahoo");

        Firebase mRefChild2 = myRefsubchild.child("image");

        Firebase mRefChild3 = myRefsubchild.child("newmsg");

        Firebase mRefChild4 = myRefsubchild.child("country");

        Firebase mRefChild5 = myRefsubchild.child("city");

        Firebase mRefChild6 = myRefsubchild.child("username");

        Firebase mRefChild7 = myRefsubchild.child("picture");

        Firebase mRefChild8 = myRefsubchild.child("title");

        mRefChild2.setValue("no");
        mRefChild3.setValue("dd");
        mRefChild4.setValue("fsd");
        mRefChild5.setValue("sdg");
        mRefChild6.setValue("df");
        mRefChild7.setValue("dv");
        mRefChild8.setValue(topicTitle);

        Toast.makeText(getContext(), "Data Inserted Successfully", Toast.LENGTH_SHORT).show();

        topictitle.setText("");

        ((Activity) getContext()).finish();

        mProgress.dismiss();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue when the view is torn down halts dispatch of any topic request still
        // pending.
        requestQueue.stop();
    }
}

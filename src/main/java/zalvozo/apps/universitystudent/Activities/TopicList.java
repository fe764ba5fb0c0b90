/*
 * Fetches a list of topics from the server with a Volley POST and shows them in a RecyclerView,
 * and sends a tap on the add-topic area either to topic creation or to the login screen.
 * onCreateView reads the stored username, wires the click handler, sets up the list's layout
 * manager and this fragment's own request queue, then calls GetTopics. GetTopics shows a blocking
 * progress dialog that both the success and the error callback close. A response with status 1
 * refills the shared topics list, and any other status shows the server's error text. The queue is
 * stopped when the view is torn down.
 */
package zalvozo.apps.universitystudent.Activities;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Models.Topic_Model;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.RecyclerView.TopicListAdapter;
import zalvozo.apps.universitystudent.Utils.SessionManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicList extends BaseFragment {
    private DatabaseReference mdatabase;
    private DatabaseReference mdatabasesubchild;
    private StorageReference mStorage;
    private RelativeLayout addtopic;

    private ImageButton fab;
    private ProgressDialog progressDialog;
    private String username = "";
    ArrayList<Topic_Model> topics;
    SessionManager sessionManager;
    TopicListAdapter adapter;
    private String topicname = "";
    private RecyclerView mMessageList;
    /**
     * Built once when the fragment is created, from Appconstants.BaseURL plus the script name.
     */
    private String URL_topics = Appconstants.BaseURL + "viewtopics.php";
    private RequestQueue requestQueue;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // returned root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_topic_list, null);
        sessionManager = new SessionManager(getContext());
        topics = new ArrayList<>();
        // Read once per view creation; the click handler below tests this snapshot, so a login
        // made afterwards is only seen once the view is created again.
        username = sessionManager.getUser().get("username");
        addtopic = (RelativeLayout) view.findViewById(R.id.addtopic);
        addtopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty username is taken as signed in; the cast needs the host activity to
                // be MainDashboardActivity, which then swaps in the topic creation fragment.
                if (!username.isEmpty() && username != null && !username.equalsIgnoreCase("")) {
                    final MainDashboardActivity mainDashboardActivity = (MainDashboardActivity) getContext();
                    mainDashboardActivity.ReplaceFragment(new TopicCreation());
                } else {
                    // Without a username the login activity opens; login forwards this "text"
                    // extra to RegisterUser if the user goes on to sign up.
                    Intent intent = new Intent(getContext(), login.class);
                    intent.putExtra("text", "unilife");
                    startActivity(intent);
                }
            }
        });
        mMessageList = (RecyclerView) view.findViewById(R.id.msgListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout puts item 0 at the bottom, so the last topic in the response is drawn at
        // the top of the list.
        linearLayoutManager.setReverseLayout(true);
        mMessageList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setStackFromEnd(true);

        // Owned by this fragment; onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(getContext());

        GetTopics();

        return view;
    }

    private void GetTopics() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Please Wait");
        // Not cancelable, so only the response and error callbacks below can close it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_topics,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG_Response", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Expected shape:
                            // {"status":1,"response":{"Topics":[{"title":...,"id":...}]}}; a
                            // missing key throws JSONException and lands in the catch.
                            if (object.getInt("status") == 1) {
                                JSONArray array = object.getJSONObject("response").getJSONArray("Topics");
                                // Cleared before refilling so a repeated call does not append
                                // duplicates to the shared list.
                                topics.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    Log.e("TAG_Name", obj.getString("title"));


                                    Topic_Model topic_model = new Topic_Model();
                                    topic_model.setTitle(obj.getString("title"));
                                    topic_model.setId(obj.getString("id"));
                                    topics.add(topic_model);
                                    adapter = new TopicListAdapter(getContext(), topics);
                                    mMessageList.setAdapter(adapter);
                                }
                                // the adapter is only created once at least one topic came back
                                if (adapter != null) {
                                    // If an earlier call set an adapter and this one returns an
                                    // empty array, topics was just cleared, so this notify empties
                                    // the list on screen.
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // Any status other than 1 shows the server's "error" string.
                                Toast.makeText(getContext(),
                                        object.getString("error"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A malformed item stops parsing there, so the items added before it
                            // stay in topics.
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the dialog also closes when parsing fails.
                        progressDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors only close the dialog; no message is shown and
                        // the list keeps its previous content.
                        progressDialog.dismiss();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Returned empty, so the POST carries no form fields.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    @Override
    public void inits() {
        // Casts the host to MainDashboardActivity and sets its header to the topic_list string
        // with an empty custom text.
        MainDashboardActivity mainActivity = (MainDashboardActivity) getContext();
        mainActivity.hideShowActionBar(1);
        mainActivity.hideShowBackView(0);
        mainActivity.hideShowMenuView(1);
        mainActivity.setCustomText("");
        mainActivity.hideShowFavoriteView(0);
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.topic_list));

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

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        View nView;

        public NoticeViewHolder(View itemView) {

            super(itemView);

            nView = itemView;

        }

        /**
         * Only this setter writes to the row; it looks up R.id.jobtitle on each call.
         */
        public void setTitle(String jobtitle) {

            TextView message = (TextView) nView.findViewById(R.id.jobtitle);

            message.setText(jobtitle);

        }

        public void setDescription(String description) {

        }

        public void setLocation(String location) {

        }

        public void setSkills(String skills) {

        }

        public void setExperience(String experience) {

        }

        public void setEmail(String email) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers with the view, so requests still waiting in it are not
        // processed afterwards.
        requestQueue.stop();
    }
}

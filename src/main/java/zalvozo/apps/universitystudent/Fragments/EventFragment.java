/*
 * Fetches the event list from the server and shows it in a RecyclerView. onCreateView sets up a
 * reversed linear layout, creates a Volley request queue and calls GetEvents. GetEvents shows a
 * progress dialog the user cannot cancel and posts a request with no parameters to
 * Appconstants.GetEvents. The response handler parses the JSON into EventsModel objects, refills
 * eventslist, binds an EventListAdapter and dismisses the dialog; the error handler only dismisses
 * the dialog. onDestroyView stops the queue created for the view.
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
import zalvozo.apps.universitystudent.Models.EventsModel;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.RecyclerView.EventListAdapter;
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

public class EventFragment extends BaseFragment {

    private ArrayList<EventsModel> eventslist = new ArrayList<>();
    private ImageView event_image;
    private TextView event_text_main, event_footer;
    private RecyclerView recylerlist;
    private EventListAdapter adapter;
    private RequestQueue requestQueue;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so layout params on the XML root are not
        // resolved against the fragment container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_event_main, null);

        recylerlist = (RecyclerView) view.findViewById(R.id.msgListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setReverseLayout(true);
        recylerlist.setLayoutManager(linearLayoutManager);


        linearLayoutManager.setStackFromEnd(true);
        // A new queue is created each time the view is created, and it is stopped again in
        // onDestroyView.
        requestQueue = Volley.newRequestQueue(getContext());

        GetEvents(Appconstants.GetEvents);

        return view;
    }

    private void GetEvents(String Url) {

        // Because it cannot be cancelled, the dialog stays up until onResponse or onErrorResponse
        // dismisses it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG_Response", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Expected shape: {"status":1,"response":{"Events":[...]}}. Any other status
                    // shows the server's "error" string in a toast instead.
                    if (obj.getInt("status") == 1) {

                        JSONArray jsonArray = obj.getJSONObject("response").getJSONArray("Events");
                        // The list is cleared before it is refilled, so a repeated fetch does not
                        // duplicate rows.
                        eventslist.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            EventsModel eventsModel = new EventsModel();

                            // Each of the six keys is read with getString, so an event missing one
                            // throws JSONException and ends the loop. Events added before it stay
                            // in the list and stay bound.
                            eventsModel.setEvent_id(json.getString("event_id"));
                            eventsModel.setEvent_name(json.getString("event_name"));
                            eventsModel.setEvent_image(json.getString("event_image"));
                            eventsModel.setEvent_body(json.getString("event_body"));
                            eventsModel.setAdmin_id(json.getString("admin_id"));
                            eventsModel.setCreated_at(json.getString("created_at"));

                            eventslist.add(eventsModel);

                            // A new adapter is built and attached on each pass, so after the loop
                            // the RecyclerView holds the one made on the last pass, over the full
                            // list.
                            adapter = new EventListAdapter(getContext(), eventslist);
                            recylerlist.setAdapter(adapter);
                        }
                        // adapter is still null when the array is empty and no earlier fetch has
                        // bound one.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getContext(), obj.getString("error"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the catch, so the dialog closes on a JSON error as well as on
                // success.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, only the dialog is closed: no toast appears and
                // the list is left as it was.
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
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.events));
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
        // requestQueue is set in onCreateView, so it is non-null whenever the view is destroyed.
        requestQueue.stop();
    }
}

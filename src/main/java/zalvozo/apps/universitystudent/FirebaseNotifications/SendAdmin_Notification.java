/*
 * Builds and posts one push-message request as a side effect of construction. Creating an instance
 * sends the message, and the object keeps no state afterwards. The reply or error is only logged.
 */
package zalvozo.apps.universitystudent.FirebaseNotifications;

import android.content.Context;
import android.util.Log;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the topic a data message through the push service's send endpoint; MyFirebaseMessagingService
 * reads its "data" value as a JSON string with "title" and "message".
 */
public class SendAdmin_Notification {

    /**
     * Built once when the class loads, from the shared backend base URL.
     */
    private static final String URL_send = Appconstants.BackendURL + "fcm/send";

    public SendAdmin_Notification(Context context, String message, String topic) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("title", "New Job");
            payload.put("message", message);

            JSONObject data = new JSONObject();
            // Stringified here. For example, {"title":"New Job","message":"Hi"} becomes one quoted
            // string value inside the outer data object.
            data.put("data", payload.toString());

            JSONObject body = new JSONObject();
            // The topic name gets a prefix, so a topic "students" is addressed as
            // "/topics/students".
            body.put("to", "/topics/" + topic);
            body.put("data", data);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, URL_send, body,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("TAG_Response", response.toString());
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("TAG_Error", "" + error);
                        }
                    });
            // A new queue is made for each message, and the request completes asynchronously after
            // the constructor has returned.
            Volley.newRequestQueue(context).add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

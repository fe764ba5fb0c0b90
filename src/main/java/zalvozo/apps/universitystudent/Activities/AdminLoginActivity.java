/*
 * Admin sign-in screen. A tap on the sign-in button checks connectivity and that both fields are
 * filled, then posts the email and password to the admin login endpoint through a Volley queue
 * created in onCreate. A JSON reply with status 1 stores the admin id and name in the session and
 * replaces this screen with adminevents. Any other status shows the server's error text as a
 * toast. The progress dialog opened before the request is closed on every delivered reply and on
 * network errors, and the queue is stopped when the activity is destroyed.
 */
package zalvozo.apps.universitystudent.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import zalvozo.apps.universitystudent.AbstractClasses.BaseActivity;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.Utils.Appconstants;
import zalvozo.apps.universitystudent.Utils.ConnectionDetector;
import zalvozo.apps.universitystudent.Utils.SessionManager;
import zalvozo.apps.universitystudent.adminevents;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminLoginActivity extends BaseActivity implements View.OnClickListener {

    ConnectionDetector cd;
    Button signin;
    /**
     * Set in onCreate and read again on each tap, so the value acted on is the one at click time.
     */
    private boolean isinternetpresent = false;
    SessionManager sessionManager;
    EditText usernm, upswd;
    private ProgressDialog progressDialog;
    /**
     * One queue per activity instance, made in onCreate and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_login);
        sessionManager = new SessionManager(AdminLoginActivity.this);
        cd = new ConnectionDetector(this);
        isinternetpresent = cd.isConnectingToInternet();
        signin = (Button) findViewById(R.id.signin);
        usernm = (EditText) findViewById(R.id.usernm);
        upswd = (EditText) findViewById(R.id.upswd);

        signin.setOnClickListener(this);
        requestQueue = Volley.newRequestQueue(this);
    }

    /**
     * Must run after onCreate has built requestQueue and the views. The form fields are read in
     * getParams when Volley builds the request body, not when this method is called.
     */
    private void LoginAdmin() {

        progressDialog = new ProgressDialog(AdminLoginActivity.this);
        progressDialog.setTitle("Logging In");
        // Not cancelable, so the user cannot close it before the reply arrives; both listeners
        // dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Appconstants.AdminLogin,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG_Response", response);

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // Expects a body like
                            // {"status":1,"response":{"admin_id":..,"admin_name":..}}. A missing
                            // key or a non-JSON body throws JSONException, which is only printed,
                            // and the dialog is still dismissed below.
                            if (jsonObj.getInt("status") == 1) {

                                JSONObject resp = jsonObj.getJSONObject("response");
                                String admin_id = resp.getString("admin_id");
                                String admin_name = resp.getString("admin_name");
                                sessionManager.CreateAdminSession(admin_id, admin_name);

                                Intent i = new Intent(AdminLoginActivity.this, adminevents.class);
                                startActivity(i);
                                // Finishing removes the login screen, so Back from adminevents
                                // does not come back here.
                                finish();

                            } else {
                                Toast.makeText(AdminLoginActivity.this,
                                        jsonObj.getString("error"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after both status branches and after a JSONException, so the dialog
                        // closes for any delivered reply.
                        progressDialog.dismiss();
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
                params.put("email", usernm.getText().toString());
                params.put("password", upswd.getText().toString());

                return params;
            }

        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }

    @Override
    public void onClick(View v) {
        if (v == signin) {
            // Checked again because connectivity may have changed since onCreate. When offline the
            // tap does nothing and no message is shown.
            isinternetpresent = cd.isConnectingToInternet();
            if (isinternetpresent) {
                String eusernm = usernm.getText().toString();
                String epswd = upswd.getText().toString();
                // Username is checked before password, so with both empty only the username box is
                // marked and only one toast appears.
                if (TextUtils.isEmpty(eusernm)) {
                    usernm.setBackgroundResource(R.drawable.back3);
                    Toast.makeText(this, "Please enter a username!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(epswd)) {
                    upswd.setBackgroundResource(R.drawable.back3);
                    Toast.makeText(this, "Please enter a password!", Toast.LENGTH_SHORT).show();
                } else {
                    LoginAdmin();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue made in onCreate so its worker threads do not outlive the activity.
        requestQueue.stop();
    }
}

/*
 * Signs a manager in. A tap on sign in checks connectivity and that both fields are non-empty,
 * then posts email and password to the manager login endpoint. On a status of 1 it stores the
 * returned id and brand name in the manager session and opens the post upload screen. Links lead
 * to manager signup or to admin login, and both finish this screen. The request queue made in
 * onCreate is stopped in onDestroy.
 */
package zalvozo.apps.universitystudent.Activities;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zalvozo.apps.universitystudent.AbstractClasses.BaseActivity;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.Utils.ConnectionDetector;
import zalvozo.apps.universitystudent.Utils.SessionManager;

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

public class LoginManagerActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    TextView goSignup,adminlogin;
    ConnectionDetector cd;
    Button signin;
    String value;
    private boolean isinternetpresent = false;
    String city;
    String country;
    SessionManager sessionManager;
    String recdata;
    EditText usernm, upswd;
    private ProgressDialog mProgress,progressDialog;
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_manager);
        sessionManager = new SessionManager(LoginManagerActivity.this);
        cd = new ConnectionDetector(this);
        // Checked again on each sign-in tap, so this value only reflects the state at creation.
        isinternetpresent = cd.isConnectingToInternet();
        goSignup = (TextView) findViewById(R.id.goSignup);
        signin = (Button) findViewById(R.id.signin);
        usernm = (EditText) findViewById(R.id.usernm);
        upswd = (EditText) findViewById(R.id.upswd);
        mProgress= new ProgressDialog(LoginManagerActivity.this);
        adminlogin = (TextView) findViewById(R.id.adminlogin);

        usernm.setFocusableInTouchMode(true);
        usernm.setOnTouchListener(this);
        upswd.setFocusableInTouchMode(true);
        upswd.setOnTouchListener(this);
        adminlogin.setOnClickListener(this);
        goSignup.setOnClickListener(this);
        signin.setOnClickListener(this);
        requestQueue = Volley.newRequestQueue(this);

    }

    /**
     * Initialized with the instance from the shared base URL; this is a different endpoint from
     * the student login.
     */
    private String URL_login = Appconstants.BaseURL + "login.php";

    /**
     * Shows a non-cancelable dialog and sends the POST. Because the dismiss call follows the try
     * block, the dialog closes after success, an error status or a JSON failure alike; the Volley
     * error listener dismisses it as well.
     */
    private void LoginManager() {

        progressDialog= new ProgressDialog(LoginManagerActivity.this);
        progressDialog.setTitle("Logging In");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_login,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG_Response", response);


                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // Status 1 means success with id and brand_name in the response
                            // object; any other status must carry an error string, which is
                            // toasted.
                            if (jsonObj.getInt("status") == 1) {

                                JSONObject resp = jsonObj.getJSONObject("response");
                                String id = resp.getString("id");
                                String brand_name = resp.getString("brand_name");
                                // The session is written before the upload screen starts, and
                                // finish keeps Back from returning to this login.
                                sessionManager.CreateManagerSession(id, brand_name);

                                Intent i= new Intent(LoginManagerActivity.this,ManagerPostUpload.class);
                                startActivity(i);
                                finish();

                            }
                            else {
                                Toast.makeText(LoginManagerActivity.this,
                                        jsonObj.getString("error"),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
                // Read from the fields when Volley builds the body, so the values sent are the
                // ones present at send time.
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
        if (v == goSignup) {
            Intent intent = new Intent(LoginManagerActivity.this, Manager_Signup_Activity.class);
            intent.putExtra("text", recdata);
            startActivity(intent);
            finish();
        } else if (v == adminlogin) {
            Intent i = new Intent(LoginManagerActivity.this, AdminLoginActivity.class);
            startActivity(i);
            finish();
        } else if (v == signin) {
            // Without a connection the tap does nothing and shows no message.
            isinternetpresent = cd.isConnectingToInternet();
            if (isinternetpresent) {
                // Unlike the student login these values are not trimmed, so a field holding only
                // spaces counts as filled.
                String eusernm = usernm.getText().toString();
                String epswd = upswd.getText().toString();
                // Checks stop at the first empty field. The email is checked first, so when both
                // fields are empty only the email is marked and only its toast appears.
                if (TextUtils.isEmpty(eusernm)) {
                    usernm.setBackgroundResource(R.drawable.back3);
                    Toast.makeText(this, "Please enter a username!", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(epswd)) {
                    upswd.setBackgroundResource(R.drawable.back3);
                    Toast.makeText(this, "User don't exist", Toast.LENGTH_SHORT).show();
                } else {
                    LoginManager();
                }
            }
        }
    }
        @Override
        public boolean onTouch (View v, MotionEvent event){

            return false;
        }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the activity is destroyed.
        requestQueue.stop();
    }
}

/*
 * Signs a student in. A tap on sign in first checks connectivity, then checks that the trimmed
 * email and password are non-empty, then posts them to the login endpoint. On a status of 1 it
 * stores the returned user fields in the session and opens the dashboard. Empty fields are marked
 * with one background and filled fields with another, and touching a field resets its background.
 * Other links open student registration, forwarding the text extra this screen received, or the
 * manager signup screen. One request queue serves the activity and is stopped in onDestroy.
 */
package zalvozo.apps.universitystudent.Activities;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    TextView goSignup,adminlogin;
    ConnectionDetector cd;
    private Button signin;
    private boolean isinternetpresent = false;
    String city;
    String country;
    String userd;
    String recdata;
    SessionManager sessionManager;
    private String emailaddress, pass;
    EditText usernm, upswd;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        cd = new ConnectionDetector(this);
        // Checked again on every sign-in tap, so this value only reflects the state at creation.
        isinternetpresent = cd.isConnectingToInternet();
        sessionManager = new SessionManager(LoginActivity.this);
        Intent intent = getIntent();
        // May be null; it is only forwarded to the registration screen.
        recdata = intent.getStringExtra("text");
        goSignup = (TextView) findViewById(R.id.goSignup);
        signin = (Button) findViewById(R.id.signin);
        usernm = (EditText) findViewById(R.id.usernm);
        upswd = (EditText) findViewById(R.id.upswd);
        // LoginUser replaces this dialog with a new one on each attempt.
        progressDialog= new ProgressDialog(LoginActivity.this);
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
     * Initialized with the instance, before onCreate runs, from the shared base URL.
     */
    private String URL_login = Appconstants.BaseURL + "login_user.php";

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in onCreate. Going to registration
        // finishes this screen, while manager signup leaves it on the back stack.
        if (v == goSignup) {
            Intent intent = new Intent(LoginActivity.this, RegisterUser.class);
            intent.putExtra("text", recdata);
            startActivity(intent);
            finish();
        } else if (v == adminlogin){
            Intent i= new Intent(this,Manager_Signup_Activity.class);
            startActivity(i);
        }
        else if (v == signin) {
            // Without a connection the tap does nothing and shows no message.
            isinternetpresent = cd.isConnectingToInternet();
            if (isinternetpresent) {
                emailaddress = usernm.getText().toString().trim();
                pass = upswd.getText().toString().trim();
                // back3 marks an empty field and back2 a filled one. Both fields are marked before
                // any request, so the user sees every missing value at once; for example, an email
                // of only spaces trims to empty and gets back3.
                if (TextUtils.isEmpty(emailaddress)) {
                    usernm.setBackgroundResource(R.drawable.back3);
                }
                if (!TextUtils.isEmpty(emailaddress)) {
                    usernm.setBackgroundResource(R.drawable.back2);
                }
                if (TextUtils.isEmpty(pass)) {
                    upswd.setBackgroundResource(R.drawable.back3);
                }
                if (!TextUtils.isEmpty(pass)) {
                    upswd.setBackgroundResource(R.drawable.back2);
                }
                // The request is sent only when both trimmed values are non-empty.
                if (!TextUtils.isEmpty(pass)) {
                    if (!TextUtils.isEmpty(emailaddress)) {
                        LoginUser();

                    }

                }
            }
        }

    }

    /**
     * Shows a non-cancelable dialog and posts the credentials. On success the session is filled
     * and the dashboard opened; otherwise the server's error text is toasted. The success branch,
     * the error-status branch, the JSON failure and the Volley error listener each dismiss the
     * dialog.
     */
    private void LoginUser() {

        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setTitle("Logging In");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_login,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int status = jsonObj.getInt("status");
                            // Only status 1 is success; any other value is treated as failure and
                            // must carry an error string, or the JSONException path runs.
                            if (status == 1){
                                JSONObject response_obj = jsonObj.getJSONObject("response");
                                String userid = response_obj.getString("user_id");
                                String username = response_obj.getString("username");
                                String userpassword = response_obj.getString("password");
                                String useremail = response_obj.getString("email");
                                String useruniversity = response_obj.getString("university");
                                String userdob = response_obj.getString("dob");
                                String usergender = response_obj.getString("gender");
                                String usercity = response_obj.getString("city");
                                String useruser_image = response_obj.getString("user_image");



                                // The session takes the nine values in this order, and they are
                                // stored before the dashboard starts so it can read them.
                                sessionManager.CreateUSERSession(userid,username,userpassword,useremail,useruniversity,userdob,usergender,
                                        usercity,useruser_image);


                                Intent i=new Intent(LoginActivity.this,MainDashboardActivity.class);
                                startActivity(i);
                                // Finishing removes the login screen from the back stack, so Back
                                // from the dashboard does not return here.
                                finish();



                            }else {
                                Toast.makeText(LoginActivity.this,
                                        jsonObj.getString("error"),
                                        Toast.LENGTH_SHORT).show();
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
                // Read from the fields when Volley builds the body, without the trimming that
                // onClick applied for its emptiness checks.
                params.put("email", usernm.getText().toString());
                params.put("password", upswd.getText().toString());

                return params;
            }

        };
        requestQueue.add(stringRequest);
    }



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == usernm) {
            usernm.setBackgroundResource(R.drawable.back2);
        }
        if (v == upswd) {
            upswd.setBackgroundResource(R.drawable.back2);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the activity is destroyed.
        requestQueue.stop();
    }
}

/*
 * Signs a user in by reading Users/<username>/password from Firebase and comparing it with the
 * typed password. On a match it stores the username in SessionManager and opens
 * MainDashboardActivity, finishing this screen. Other taps lead to RegisterUser, passing along the
 * "text" extra this activity was started with, or to Manager_Signup_Activity. Failed checks mark a
 * field with the back3 background, and touching that field restores back2.
 */
package zalvozo.apps.universitystudent.Activities;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import zalvozo.apps.universitystudent.Utils.SessionManager;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class login extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    Button signin;
    EditText usernm;
    EditText upswd;
    String value;
    private ProgressDialog mProgress;
    TextView goSignup;
    SessionManager sessionManager;
    TextView adminlogin;
    String recdata;
    String city;
    String country;
    private Firebase mRef;

    String userd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sessionManager = new SessionManager(this);
        // Null when the launcher sent no "text" extra; TopicList sends "unilife". It is only
        // forwarded to RegisterUser.
        recdata = getIntent().getStringExtra("text");
        goSignup = (TextView) findViewById(R.id.goSignup);
        signin = (Button) findViewById(R.id.signin);
        usernm = (EditText) findViewById(R.id.usernm);
        upswd = (EditText) findViewById(R.id.upswd);
        mProgress = new ProgressDialog(this);
        adminlogin = (TextView) findViewById(R.id.adminlogin);

        usernm.setFocusableInTouchMode(true);
        // The touch listener restores the normal background after an error highlight.
        usernm.setOnTouchListener(this);
        upswd.setFocusableInTouchMode(true);
        upswd.setOnTouchListener(this);
        adminlogin.setOnClickListener(this);
        goSignup.setOnClickListener(this);
        signin.setOnClickListener(this);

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
            Intent intent = new Intent(this, RegisterUser.class);
            intent.putExtra("text", recdata);
            startActivity(intent);
            // Finished so that Back from the registration screen does not return here.
            finish();
        } else if (v == adminlogin) {
            Intent i = new Intent(this, Manager_Signup_Activity.class);
            startActivity(i);
        } else if (v == signin) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Same rule as jobgivers: the null check guards only the mobile half, and either
            // mobile or Wi-Fi CONNECTED is enough.
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                    cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                // Not trimmed, so "sam " with a trailing space is looked up as Users/sam
                // /password.
                final String eusernm = usernm.getText().toString();
                final String epswd = upswd.getText().toString();

                if (TextUtils.isEmpty(eusernm)) {
                    usernm.setBackgroundResource(R.drawable.back3);
                    Toast.makeText(this, "Please enter a username!", Toast.LENGTH_SHORT).show();
                } else if (eusernm.contains(".")) {
                    usernm.setBackgroundResource(R.drawable.back3);
                    Toast.makeText(this, "User don't exist", Toast.LENGTH_SHORT).show();
                } else {
                    mProgress.setMessage("Processing...");
                    mProgress.show();
                    mRef = new Firebase(Appconstants.FirebaseURL + "Users/" + eusernm + "/password");
                    // A single-value read; the listener fires once and is then removed.
                    mRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            value = dataSnapshot.getValue(String.class);
                            // equals on the typed string returns false for a null stored value, so
                            // a missing user falls through to the next branch.
                            if (epswd.equals(value)) {
                                Intent intent = new Intent(login.this, MainDashboardActivity.class);
                                intent.putExtra("eusernm", eusernm);
                                // Saved before navigating; TopicList reads this username to decide
                                // whether topic creation is allowed.
                                sessionManager.setKeyUsername(eusernm);
                                mProgress.dismiss();
                                startActivity(intent);
                                finish();
                            } else if (TextUtils.isEmpty(value)) {
                                mProgress.dismiss();
                                usernm.setBackgroundResource(R.drawable.back3);
                                Toast.makeText(login.this, "User don't exist!", Toast.LENGTH_SHORT).show();
                            } else {
                                mProgress.dismiss();
                                upswd.setBackgroundResource(R.drawable.back3);
                                Toast.makeText(login.this, "Incorrect password!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancelled(FirebaseError firebaseError) {
                            // Called when the read is refused or fails; closes the dialog and
                            // shows Firebase's message.
                            mProgress.dismiss();
                            Toast.makeText(login.this, firebaseError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } else {
                Toast.makeText(this, "Please do ON internet to SignIn", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == usernm) {
            usernm.setBackgroundResource(R.drawable.back2);
        }

        if (v == upswd) {
            upswd.setBackgroundResource(R.drawable.back2);
        }

        // Returning false leaves the touch unconsumed, so the EditText still handles focus and
        // cursor placement.
        return false;
    }
}

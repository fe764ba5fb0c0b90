/*
 * Lets the user type an id and, when mobile data or Wi-Fi is connected, opens the slip screen with
 * that id and the event name; without a connection it only shows a toast. The event name arrives
 * in the "text" extra and is handed on unchanged to whichever screen this one opens. A link leads
 * to the event registration screen instead.
 */
package zalvozo.apps.universitystudent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class downloadslip extends Activity implements View.OnClickListener{
    TextView goSignup;
    Button signin;
    EditText usernm, upswd;
    private ProgressDialog mProgress;
    String recdata,city,country;
    String userd;
    String value;
    private Firebase mRef;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadslip);
        // recdata is the event name chosen earlier; every outgoing intent carries it in "text" so
        // the next screen knows which event it serves.
        recdata = getIntent().getStringExtra("text");
        goSignup = (TextView) findViewById(R.id.goSignup);
        signin = (Button) findViewById(R.id.signin);
        upswd = (EditText) findViewById(R.id.upswd);
        mProgress = new ProgressDialog(this);
        upswd.setFocusableInTouchMode(true);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

        goSignup.setOnClickListener(this);
        signin.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Both controls share this listener, so the clicked view is matched by reference against
        // the stored fields.
        if (v==goSignup){
            Intent in = new Intent(this,eventregistration.class);
            in.putExtra("text",recdata);
            startActivity(in);
            // finish() removes this screen, so pressing back on the next screen does not return
            // here.
            finish();
        }
        else if (v==signin){
            // The id is taken exactly as typed, without trimming or an empty check, and reaches
            // the slip screen as the "iddat" extra.
            String id=upswd.getText().toString();
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // Mobile and Wi-Fi are checked separately; either one being connected is enough to
            // continue.
            NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isMobile = activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED;
            activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isWifi = activeNetwork.getState() == NetworkInfo.State.CONNECTED;
            if (isMobile || isWifi){
                Intent in = new Intent(this,slip.class);
                in.putExtra("iddat",id);
                in.putExtra("text",recdata);
                startActivity(in);
                finish();
            }
            else {
                Toast.makeText(this,"Please do ON internet to SignIn",Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Fragment where the user enters an id and, when the device is online, opens appslip with that id
 * and the carried "text" value. Its link instead opens appreg with the same "text" value. The
 * "text" value comes in through a constructor and is stored in the fragment's arguments.
 * onCreateView then reads it back from there rather than from the field. inits sets up the host
 * MainDashboardActivity's action bar and header for this screen.
 */
package zalvozo.apps.universitystudent;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class appdnldslip extends BaseFragment implements  View.OnClickListener {
    Button signin;
    private Firebase mRef;
    String userd, value, city, country;
    TextView goSignup;
    String recdata;
    EditText usernm, upswd;
    private ProgressDialog mProgress;

    /**
     * A no-argument constructor lets the framework recreate the fragment. The "text" value then
     * comes only from the saved arguments.
     */
    public appdnldslip() {
    }

    @SuppressLint("ValidFragment")
    public appdnldslip(String recdata) {
        // Stored in the arguments bundle as well as the field, so it is still there after the
        // framework recreates the fragment.
        this.recdata = recdata;
        Bundle args = new Bundle();
        args.putString("text", recdata);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_appdnldslip, null);
        // The arguments bundle, not the field, supplies recdata here, so the value set by the
        // constructor survives recreation.
        recdata = getArguments().getString("text");
        goSignup = (TextView) view.findViewById(R.id.goSignup);
        signin=(Button) view.findViewById(R.id.signin);
        upswd = (EditText) view.findViewById(R.id.upswd);
        mProgress = new ProgressDialog(getContext());
        upswd.setFocusableInTouchMode(true);
        AdView adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);
        goSignup.setOnClickListener(this);
        signin.setOnClickListener(this);
        return view;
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
            Intent intent=new Intent (getContext(),appreg.class);
            intent.putExtra("text",recdata);
            startActivity(intent);
           getContext().finish();
                  }
                  else if (v == signin)

        {
            // The entered id is passed on untrimmed and without any emptiness check.
            String id=upswd.getText().toString();
                    ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(getContext().getApplicationContext().CONNECTIVITY_SERVICE);
                    NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // Same offline rule as elsewhere: mobile data absent or not connected, and
                    // Wi-Fi also not connected.
                    if ((mobileNetwork == null || mobileNetwork.getState() != NetworkInfo.State.CONNECTED) && wifiNetwork.getState() != NetworkInfo.State.CONNECTED) {
                        Toast.makeText(getContext(), "Please do ON internet to SignIn", Toast.LENGTH_SHORT).show();
                    } else {
                        // appslip receives the entered id as "iddat" and the carried value as
                        // "text".
                        Intent intent=new Intent (getContext(),appslip.class);
                        intent.putExtra("iddat",id);
                        intent.putExtra("text",recdata);
                        startActivity(intent);
                    getContext().finish();
            }
    }}



    @Override
    public void inits() {
        // Assumes the host is MainDashboardActivity. It sets the header to the download_slip
        // string and clears the custom text.
        MainDashboardActivity mainActivity= (MainDashboardActivity) getContext();
        mainActivity.hideShowActionBar(1);
        mainActivity.hideShowBackView(0);
        mainActivity.hideShowMenuView(1);
        mainActivity.setCustomText("");
        mainActivity.hideShowFavoriteView(0);
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.download_slip));
    }

    @Override
    public void setEvents() {

    }}

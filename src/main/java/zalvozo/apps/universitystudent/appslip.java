/*
 * Shows a registration slip for one user of one event, with the event key in the "text" extra and
 * the username in the "iddat" extra. onCreate attaches a persistent listener to each of eight
 * child nodes under recdata/<username>, and each callback copies its value into a field. Clicking
 * b1 copies those fields into the slip's text views and loads the stored picture URL with Picasso,
 * or shows a not-registered toast when the country value is empty.
 */
package zalvozo.apps.universitystudent;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

public class appslip extends Activity implements View.OnClickListener {
    private static final int GALLERY_REQUEST = 1;
    private StorageReference mStorage;
    private DatabaseReference mDatabase,mdatabase;
    private EditText messageEditText;
    private ImageView sendMessageButton;
    private RecyclerView mMessageList;
    private ImageButton uploadimg;
    String check;
    private ProgressDialog mProgress;
    Uri imageUri;
    private String eusernm,regId,regName,regEvent;
    String recdata;
    private String picture;
    /**
     * One reference per profile node; several field names differ from the node they read: regName
     * holds city, regIdCard holds username, regEvent holds password and regCity holds country.
     */
    private Firebase regIdRef,regNameRef,regEventRef,pictureRef,regIdCardRef,regGenderRef,regContactRef,regCityRef;
    private String regIdCard,regGender,regContact,regCity;
    Button b1;
    private Uri mImageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appslip);
        // b1 is the only view wired to onClick, so that handler needs no check of which view was
        // clicked.
        b1=(Button) findViewById(R.id.b1);
        b1.setOnClickListener(this);

        AdView adView= (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        // Both extras build every path below, so both must be present when this screen starts.
        eusernm= getIntent().getStringExtra("iddat");
        recdata= getIntent().getStringExtra("text");
        mStorage= FirebaseStorage.getInstance().getReference();
        // mDatabase and mdatabase point at the event's node through the newer Firebase Database
        // API, while the listeners below use the legacy Firebase client with
        // Appconstants.FirebaseURL.
        mDatabase= FirebaseDatabase.getInstance().getReference().child(recdata);
        mdatabase= FirebaseDatabase.getInstance().getReference().child(recdata);
        mStorage= FirebaseStorage.getInstance().getReference();


        regIdRef =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/id");
        // These listeners stay attached for the activity's life, so the fields track later
        // database changes; a missing node leaves its field null.
        regIdRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                regId = dataSnapshot.getValue(String.class);
            }
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        // A registration's password node holds the event key, so regEvent is shown as the event
        // title on the slip.
        regEventRef =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/password");
        regEventRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                regEvent = dataSnapshot.getValue(String.class);
            }
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        regNameRef =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/city");
        regNameRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                 regName = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        pictureRef =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/picture");
        pictureRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                picture = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        regIdCardRef =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/username");
        regIdCardRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                regIdCard = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        regGenderRef =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/gender");
        regGenderRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                regGender = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        regContactRef =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/contact");
        regContactRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                regContact = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        regCityRef =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/country");
        regCityRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                regCity = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The country node decides whether the slip is shown; regCity stays empty until its
        // listener has delivered a value, so a click before the data loads gets the toast.
        if(!TextUtils.isEmpty(regCity)) {
            TextView name=(TextView) findViewById(R.id.name);
            TextView idd=(TextView) findViewById(R.id.idd);
            TextView evnt=(TextView) findViewById(R.id.evnt);
            TextView idcard=(TextView) findViewById(R.id.idcard);
            TextView gndr=(TextView) findViewById(R.id.gndr);
            TextView cont=(TextView) findViewById(R.id.cont);
            TextView cite=(TextView) findViewById(R.id.cite);
            ImageView message=(ImageView) findViewById(R.id.img);

            // Each line is a label plus the raw field; a field whose node is missing prints as
            // "null".
            name.setText("Name: "+regName);
            idd.setText("Reg# "+regId);
            evnt.setText(regEvent);
            idcard.setText("Id Card# "+regIdCard);
            gndr.setText("Gender: "+regGender);
            cont.setText("Mob# "+regContact);
            cite.setText("City: "+regCity);
            // Picasso fetches the download URL saved at registration and fills the img view
            // asynchronously.
            Picasso.with(getApplicationContext()).load(picture).into(message);
        }
        else{
            Toast.makeText(this, "You're not registered for "+recdata+"!",Toast.LENGTH_SHORT).show();
        }
    }
}

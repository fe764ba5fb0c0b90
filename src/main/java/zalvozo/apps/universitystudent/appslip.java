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
    private String eusernm,city,country,pswd;
    String recdata;
    private String picture;
    private Firebase mRef2,mRef3,mRef5,mRef4,mRef6,mRef7,mRef8,mRef9;
    private String m1,m2,m3,m4;
    Button b1;
    private Uri mImageUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appslip);
        b1=(Button) findViewById(R.id.b1);
        b1.setOnClickListener(this);

        AdView adView= (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        eusernm= getIntent().getStringExtra("iddat");
        recdata= getIntent().getStringExtra("text");
        mStorage= FirebaseStorage.getInstance().getReference();
        mDatabase= FirebaseDatabase.getInstance().getReference().child(recdata);
        mdatabase= FirebaseDatabase.getInstance().getReference().child(recdata);
        mStorage= FirebaseStorage.getInstance().getReference();


        mRef2 =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/id");
        mRef2.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                city = dataSnapshot.getValue(String.class);
            }
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        mRef5 =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/password");
        mRef5.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                pswd = dataSnapshot.getValue(String.class);
            }
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        mRef3 =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/city");
        mRef3.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                 country = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        mRef4 =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/picture");
        mRef4.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                picture = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        mRef6 =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/username");
        mRef6.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                m1 = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        mRef7 =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/gender");
        mRef7.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                m2 = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        mRef8 =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/contact");
        mRef8.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                m3 = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        mRef9 =new Firebase(Appconstants.FirebaseURL+recdata+"/"+eusernm+"/country");
        mRef9.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                m4 = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        if(!TextUtils.isEmpty(m4)) {
            TextView name=(TextView) findViewById(R.id.name);
            TextView idd=(TextView) findViewById(R.id.idd);
            TextView evnt=(TextView) findViewById(R.id.evnt);
            TextView idcard=(TextView) findViewById(R.id.idcard);
            TextView gndr=(TextView) findViewById(R.id.gndr);
            TextView cont=(TextView) findViewById(R.id.cont);
            TextView cite=(TextView) findViewById(R.id.cite);
            ImageView message=(ImageView) findViewById(R.id.img);

            name.setText("Name: "+country);
            idd.setText("Reg# "+city);
            evnt.setText(pswd);
            idcard.setText("Id Card# "+m1);
            gndr.setText("Gender: "+m2);
            cont.setText("Mob# "+m3);
            cite.setText("City: "+m4);
            Picasso.with(getApplicationContext()).load(picture).into(message);
        }
        else{
            Toast.makeText(this, "You're not registered for "+recdata+"!",Toast.LENGTH_SHORT).show();
        }
    }
}

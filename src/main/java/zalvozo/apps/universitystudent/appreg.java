/*
 * Collects a student's registration for the event whose key arrives as the "text" extra (recdata)
 * and saves it in Firebase under recdata/<username>. The birthday dialog, country spinner, gender
 * radio group and gallery pick each fill a field (birth, count, gend, mImageUri) that the register
 * click checks together. Register highlights every missing input and, only when all checks pass,
 * reads the user's password node once and calls startReg if it is absent. startReg uploads the
 * photo to Firebase Storage and, on success, writes the profile, advances the counter at
 * regno/<event> that onCreate mirrors into regNo, and returns to MainDashboardActivity.
 */
package zalvozo.apps.universitystudent;

import zalvozo.apps.universitystudent.Activities.MainDashboardActivity;
import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.Calendar;
import java.util.UUID;

public class appreg extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {
    /**
     * Request code passed to startActivityForResult for the gallery pick; onActivityResult accepts
     * a result only when it matches.
     */
    private static final int GALLERY_REQUEST = 1;
    EditText username, contact,city,email;
    /**
     * user, cont, cit and eml are copied from the text fields on each register click, gend comes
     * from genderclick, newf holds the next registration number as text, and pass is set to
     * recdata so the stored password node carries the event key.
     */
    String recdata,user,cont,cit,img,eml,gend,newf,value=null, pass;
    private String regNo;
    TextView goSignup ;
    /**
     * myReff points at the event's root, mRef at one user's password node for the duplicate check,
     * and regNoRef at the event's last issued registration number.
     */
    private Firebase myReff,mRef,regNoRef;
    private StorageReference mStorage;
    private ProgressDialog mProgress;
    Uri imageUri;
    private ImageButton uploadimg;
    Spinner countryspinner;
    private Firebase mRef1;
    Button button,register;
    static final int dialog_id = 0;
    /**
     * Date the birthday dialog opens on when it is first built; seeded with today's date in
     * onCreate and overwritten by each picked date.
     */
    int yearx,mnthx,dayx;
    /**
     * birth is the picked date as day/month/year text; count is the text of the selected spinner
     * entry, assigned by onItemSelected.
     */
    String birth,count;
    RadioGroup gndr;
    RadioButton genddr;
    TextView error ,wtt;
    /**
     * Stays null until a gallery pick returns RESULT_OK; register refuses to proceed while it is
     * null, so startReg always has a file to upload.
     */
    private Uri mImageUri = null;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appreg);
        // Event key used to build every database path below; also passed back to
        // MainDashboardActivity as "text" when leaving.
        recdata = getIntent().getStringExtra("text");
        mStorage= FirebaseStorage.getInstance().getReference();
        mProgress= new ProgressDialog(this);

        countryspinner=(Spinner)findViewById(R.id.countryspinner);
        ArrayAdapter<CharSequence> adapter=ArrayAdapter.createFromResource(appreg.this,R.array.country,android.R.layout.simple_spinner_item);
        countryspinner.setAdapter(adapter);

        city = (EditText) findViewById(R.id.city);
        countryspinner.setOnItemSelectedListener(this);

        username = (EditText) findViewById(R.id.username);
        username.setFocusableInTouchMode(true);
        city.requestFocus();
        Calendar cal=Calendar.getInstance();
        yearx= cal.get(Calendar.YEAR);
        mnthx= cal.get(Calendar.MONTH);
        dayx= cal.get(Calendar.DAY_OF_MONTH);
        button= (Button) findViewById(R.id.birthday);
        button.setOnClickListener(this);
        gndr=(RadioGroup)findViewById(R.id.gndr);
        username.getText().toString().trim();


        AdView adView= (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);

        // Root of this event's registrations; startReg writes each student under its username
        // child.
        myReff =new Firebase(Appconstants.FirebaseURL+recdata);

        register=(Button)findViewById(R.id.register);
        contact=(EditText)findViewById(R.id.contact);
        email=(EditText)findViewById(R.id.email);
        goSignup =(TextView) findViewById(R.id.goSignup);
        goSignup.setOnClickListener(this);
        register.setOnClickListener(this);
        contact.setFocusableInTouchMode(true);
        city.setFocusableInTouchMode(true);
        error=(TextView)findViewById(R.id.error);
        wtt=(TextView)findViewById(R.id.wtt);
        // Touching a text field resets its background to back2, clearing any highlight left by a
        // failed register attempt.
        username.setOnTouchListener(this);
        contact.setOnTouchListener(this);
        city.setOnTouchListener(this);
        email.setOnTouchListener(this);
        uploadimg=(ImageButton)findViewById(R.id.uploadimg);

        // startActivityForResult returns at once, so the progress dialog is dismissed before the
        // user has picked anything; the chosen image arrives later in onActivityResult.
        uploadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgress.setMessage("Processing...");
                mProgress.show();
                uploadimg.setBackgroundResource(R.drawable.back4);
                Intent galleryIntent= new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent,GALLERY_REQUEST);
                mProgress.dismiss();
            }
        });

        // Last issued registration number for this event
        regNoRef =new Firebase(Appconstants.FirebaseURL + "regno/"+recdata);
        // A persistent listener, so regNo follows every change to the counter while the activity
        // lives; it stays null while the node is absent, which startReg treats as zero.
        regNoRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                regNo = dataSnapshot.getValue(String.class);
            }
            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Three buttons share this handler and are told apart by identity: goSignup leaves for the
        // dashboard, button opens the date dialog and register validates and submits.
        if(v==goSignup){
            Intent intent= new Intent(appreg.this,MainDashboardActivity.class);
            intent.putExtra("text",recdata);
            startActivity(intent);
            finish();
        }
        else if(v==button){
            button.setBackgroundResource(R.drawable.back2);
            showDialog(dialog_id);
        }

        else if(v==register){
            ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(this.CONNECTIVITY_SERVICE);

            // Proceeds when either mobile data or Wi-Fi reports CONNECTED; otherwise only the
            // toast at the end is shown.
            if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!=null&&connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()== NetworkInfo.State.CONNECTED||connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()== NetworkInfo.State.CONNECTED){

                cit = city.getText().toString().trim();
                user = username.getText().toString().trim();
                cont = contact.getText().toString().trim();
                eml = email.getText().toString().trim();
                pass = recdata;

                // Firebase keys may not contain ".", and the username becomes a database key in
                // both the lookup path and startReg, so a dotted name is rejected.
                if(user.contains(".")){
                    username.setBackgroundResource(R.drawable.back3);
                    Toast.makeText(this,"Username can't contain period(.)",Toast.LENGTH_SHORT).show();
                }

                // Each input is checked in turn and marked back3 when missing or back2 when
                // filled, so every problem is shown at once rather than stopping at the first.
                if(TextUtils.isEmpty(cit)){ city.setBackgroundResource(R.drawable.back3);}
                if(!(TextUtils.isEmpty(cit))){ city.setBackgroundResource(R.drawable.back2);}

                if(TextUtils.isEmpty(eml)){ email.setBackgroundResource(R.drawable.back3);}
                if(!(TextUtils.isEmpty(eml))){ email.setBackgroundResource(R.drawable.back2);}

                if(TextUtils.isEmpty(user)){ username.setBackgroundResource(R.drawable.back3);}
                if(!(TextUtils.isEmpty(user))&&!(user.contains("."))){ username.setBackgroundResource(R.drawable.back2);}

                if(TextUtils.isEmpty(cont)){ contact.setBackgroundResource(R.drawable.back3);}
                if(!(TextUtils.isEmpty(cont))){ contact.setBackgroundResource(R.drawable.back2);}

                // A spinner entry reading "City" counts as no country chosen.
                if(count.equals("City")){ countryspinner.setBackgroundResource(R.drawable.back5);}
                if(!count.equals("City")){ countryspinner.setBackgroundResource(R.drawable.back4);}

                if(TextUtils.isEmpty(birth)){ button.setBackgroundResource(R.drawable.back3);}
                if(!TextUtils.isEmpty(birth)){ button.setBackgroundResource(R.drawable.back2);}

                if(TextUtils.isEmpty(gend)){ gndr.setBackgroundResource(R.drawable.back3);}
                if(!TextUtils.isEmpty(gend)){ gndr.setBackgroundResource(R.drawable.backempty);}

                if(mImageUri==null){ uploadimg.setBackgroundResource(R.drawable.back5);}

                // Every condition must hold before the database is touched; any one failing leaves
                // only the highlights above. Email is highlighted when empty but is not part of
                // this test.
                if(!TextUtils.isEmpty(birth)&& mImageUri != null && !(user.contains("."))&&!TextUtils.isEmpty(gend)&&!TextUtils.isEmpty(cit)&&!TextUtils.isEmpty(user)&&!TextUtils.isEmpty(pass)&&!TextUtils.isEmpty(cont)&&!count.equals("City")){
                    // Looked up before anything is written, so a registration is never overwritten
                    mRef =new Firebase(Appconstants.FirebaseURL+recdata+"/"+user+"/password");
                    mRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            value = dataSnapshot.getValue(String.class);
                            // A non-null password node means this username is already registered
                            // for the event; the message goes to the error view and nothing is
                            // written.
                            if(value!=null){ username.setBackgroundResource(R.drawable.back3);error.setText("Your're already registered!");}
                            if(value==null){
                                mProgress.setMessage("Processing...");
                                mProgress.show();
                                // The progress dialog stays up until startReg either navigates
                                // away or reports an upload failure.
                                startReg();
                            }
                        }
                        @Override
                        public void onCancelled(FirebaseError firebaseError) {
                        }
                    });
                }
            }
            else{
                Toast.makeText(this,"Please do ON internet to SignUp",Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed(); }

    public void genderclick(View v) {

        // Clears any missing-gender highlight and stores the checked button's label in gend, which
        // register requires to be non-empty.
        gndr.setBackgroundResource(R.drawable.backempty);
        int radiobtnid=gndr.getCheckedRadioButtonId();
        genddr=(RadioButton)findViewById(radiobtnid);
        gend=genddr.getText().toString();

    }
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id){
            case dialog_id:
                return new DatePickerDialog(this,dPickerListner,yearx,mnthx,dayx);
            default:
                return null;
        }

    }
    private DatePickerDialog.OnDateSetListener dPickerListner= new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            yearx=year;
            // DatePicker months are zero-based, so picking 5 March 2001 gives monthOfYear 2 and
            // birth "5/3/2001".
            mnthx=monthOfYear+1;
            dayx=dayOfMonth;
            birth=dayx+"/"+mnthx+"/"+yearx;
            button.setText(birth);
        }
    };
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Clears any country highlight; the selected row's text becomes count, which register
        // compares against "City".
        countryspinner.setBackgroundResource(R.drawable.back4);
        TextView myText = (TextView) view;
        count=myText.getText().toString();
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v==username) {
            username.setBackgroundResource(R.drawable.back2);
        }
        if (v==contact) {
            contact.setBackgroundResource(R.drawable.back2);
        }
        if (v==city) {
            city.setBackgroundResource(R.drawable.back2);
        }
        if (v==email) {
            email.setBackgroundResource(R.drawable.back2);
        }
        // Returning false leaves the event unconsumed, so the field still gets its normal focus
        // and cursor handling.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves mImageUri unchanged.
        if(requestCode == GALLERY_REQUEST && resultCode == RESULT_OK){
            mImageUri= data.getData();
            uploadimg.setImageURI(mImageUri);

        }
    }
    /**
     * Reached only after the register checks and the duplicate lookup pass, so user, mImageUri and
     * the other snapshot fields are set. The photo goes under msg_images with a random UUID name,
     * giving each upload its own path.
     */
    public void startReg(){
        final Firebase myRef=myReff.child(user);
        StorageReference filepath=mStorage.child("msg_images").child(UUID.randomUUID().toString());
        filepath.putFile(mImageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                Uri downloadUrl = taskSnapshot.getDownloadUrl();
                img=downloadUrl.toString();
                // Next number is one past the stored counter, or one when none exists: a stored
                // "41" gives nextNo 42, id "RegStuN-42" and counter "42"; an absent counter gives
                // "RegStuN-1". The stored value must be a decimal integer string for parseInt.
                int lastNo=regNo==null?0:Integer.parseInt(regNo);
                int nextNo=lastNo+1;
                String tg="RegStuN-";
                newf=Integer.toString(nextNo);

                    final Firebase mRefChild =myRef.child("username");
                    final Firebase mRefChild1 =myRef.child("contact");
                    final Firebase mRefChild2 =myRef.child("gender");
                    final Firebase mRefChild3 = myRef.child("birthday");
                    final Firebase mRefChild4 = myRef.child("city");
                    final Firebase mRefChild5 = myRef.child("country");
                    final Firebase mRefChild6 = myRef.child("password");
                    final Firebase mRefChild7 = myRef.child("picture");
                    final Firebase mRefChild8 = myRef.child("email");
                    final Firebase mRefChild9 = myRef.child("id");

                    // Ten separate setValue calls, one per field, each sent as its own write;
                    // password receives the event key and picture the storage download URL.
                    mRefChild.setValue(user);
                    mRefChild1.setValue(cont);
                    mRefChild2.setValue(gend);
                    mRefChild3.setValue(birth);
                    mRefChild4.setValue(cit);
                    mRefChild5.setValue(count);
                    mRefChild6.setValue(pass);
                    mRefChild7.setValue(img);
                    mRefChild8.setValue(eml);
                    mRefChild9.setValue(tg+newf);


                // Stores the new number so the next registration for this event continues from it.
                regNoRef.setValue(newf);
                Intent intent= new Intent(appreg.this,MainDashboardActivity.class);
                intent.putExtra("text",recdata);
                startActivity(intent);
                mProgress.dismiss();
                finish();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On upload failure nothing has been written to the database and the counter is
                // unchanged, so the user can press register again.
                mProgress.dismiss();
                Toast.makeText(appreg.this, "Image upload failed, please try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

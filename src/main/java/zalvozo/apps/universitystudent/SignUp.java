/*
 * Sign-up screen that gathers a username, password, city, contact number, country, gender,
 * birthday and profile picture, then creates the account in the Firebase Realtime Database. The
 * inputs arrive at different times through different callbacks: text fields are read on the
 * register tap, the country from the spinner listener, gender from genderclick, the birthday from
 * the date dialog and the picture URI from the gallery result. All of them are held in fields, so
 * the register check sees whatever was last set. When every check passes, the screen first reads
 * Users/<username>/password. Only if nothing is stored there does startReg upload the picture to
 * Firebase Storage, write each field under Users/<username> and open the login screen.
 */
package zalvozo.apps.universitystudent;

import zalvozo.apps.universitystudent.Utils.Appconstants;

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

import zalvozo.apps.universitystudent.AbstractClasses.BaseActivity;
import zalvozo.apps.universitystudent.Activities.login;
import zalvozo.apps.universitystudent.Utils.SessionManager;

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

public class SignUp extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, View.OnTouchListener {
    /**
     * Request id passed to showDialog and matched again in onCreateDialog to build the date
     * picker.
     */
    static final int dialog_id=0;
    private Firebase myReff, mRef;
    EditText username, password, city,contact;
    RadioGroup gndr;
    RadioButton genddr;
    Spinner countryspinner;
    Button button,register;
    /**
     * birth, gend and count are filled by the date, gender and spinner callbacks. cit, user, cont
     * and pass are filled on each register tap. The register check and startReg read all of them
     * from here.
     */
    String recdata,  value=null, gend, birth, cit, cont, user, pass, count;
    TextView error,goSignup;
    /**
     * Holds today's date at first, then the picked date. After a pick, mnthx holds the month as 1
     * to 12.
     */
    int yearx,mnthx,dayx;
    SessionManager sessionManager;
    /**
     * Request code for the gallery picker, checked in onActivityResult.
     */
    private static final int GALLERY_REQUEST = 1;
    /**
     * Stays null until a picture is picked, and the register check refuses to submit while it is
     * null.
     */
    private Uri mImageUri = null;
    private ProgressDialog mProgress;
    Uri imageUri;
    private StorageReference mStorage;
    private ImageButton uploadimg;
    String img;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Root of Firebase Storage. startReg places each uploaded picture under msg_images.
        mStorage = FirebaseStorage.getInstance().getReference();
        mProgress =new ProgressDialog(this);
        countryspinner= (Spinner) findViewById(R.id.countryspinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.country, android.R.layout.simple_spinner_item);
        countryspinner.setAdapter(adapter);
        countryspinner.setOnItemSelectedListener(this);
        username= (EditText) findViewById(R.id.username);
        username.setFocusableInTouchMode(true);
        username.requestFocus();
        // Seeds the date picker with today's date.
        final Calendar cal = Calendar.getInstance();
        yearx=cal.get(Calendar.YEAR);
        mnthx=cal.get(Calendar.MONTH);
        dayx=cal.get(Calendar.DAY_OF_MONTH);
        button = (Button) findViewById(R.id.birthday);
        button.setOnClickListener(this);
        gndr=(RadioGroup)findViewById(R.id.gndr);
        Intent in=getIntent();
        // The "text" extra is kept only to be handed on to the login screen after a successful
        // registration.
        recdata=in.getStringExtra("text");
        sessionManager=new SessionManager(this);
        // Parent node for all accounts. startReg writes the new account as a child keyed by the
        // username.
        myReff= new Firebase(Appconstants.FirebaseURL + "Users");
        register=(Button)findViewById(R.id.register);
        contact=(EditText)findViewById(R.id.contact);
        city=(EditText)findViewById(R.id.city);
        password=(EditText)findViewById(R.id.password);
        goSignup = (TextView)findViewById(R.id.goSignup);
        goSignup.setOnClickListener(this);
        register.setOnClickListener(this);
        password.setFocusableInTouchMode(true);
        contact.setFocusableInTouchMode(true);
        city.setFocusableInTouchMode(true);
        error=(TextView)findViewById(R.id.error);
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);
        username.setOnTouchListener(this);
        password.setOnTouchListener(this);
        contact.setOnTouchListener(this);
        city.setOnTouchListener(this);
        uploadimg = (ImageButton) findViewById(R.id.uploadimg);
        // startActivityForResult returns at once, so the progress dialog shown here is dismissed
        // straight away. The chosen picture arrives later in onActivityResult.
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


    }
    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }
    @Override
    public void onClick(View v) {
        // The screen's three click targets: the link to login, the birthday button and the
        // register button.
        if (v == goSignup) {
            startActivity(new Intent(this, login.class));
            finish();

        }
        else  if (v == button) {
            button.setBackgroundResource(R.drawable.back2);
            // The first call makes onCreateDialog build the DatePickerDialog. The chosen date
            // comes back through dPickerListner.
            showDialog(dialog_id);
        }
        else if (v==register)
        {
            ConnectivityManager connectivityManager= (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetwork=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetwork=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Treated as offline when mobile data is absent or not connected and Wi-Fi is also not
            // connected. Nothing is validated or sent in that case.
            if ((mobileNetwork==null||mobileNetwork.getState()!=NetworkInfo.State.CONNECTED)&&wifiNetwork.getState()!=NetworkInfo.State.CONNECTED)
            {
                Toast.makeText(this,"Please do ON internet to SignUp",Toast.LENGTH_SHORT).show();
            }
            else {
                // Inputs are trimmed, so a field holding only spaces counts as empty in the checks
                // below.
                cit = city.getText().toString().trim();
                user = username.getText().toString().trim();
                cont=contact.getText().toString().trim();
                pass=password.getText().toString().trim();
                // The username becomes a key in the path Users/<username>, and Firebase Realtime
                // Database keys may not contain a period.
                if (user.contains("."))
                {
                    username.setBackgroundResource(R.drawable.back3);
                    Toast.makeText(this,"Username can't contain period(.)",Toast.LENGTH_SHORT).show();
                }
                // Each field is checked on its own, turning to back3 when empty and back2 when
                // filled, so every failing field is marked in one tap instead of stopping at the
                // first.
                if(TextUtils.isEmpty(cit))
                {
                    city.setBackgroundResource(R.drawable.back3);
                }
                if(!TextUtils.isEmpty(cit))
                {
                    city.setBackgroundResource(R.drawable.back2);
                }
                if(TextUtils.isEmpty(user))
                {
                    username.setBackgroundResource(R.drawable.back3);
                }
                if(!TextUtils.isEmpty(user)&&!user.contains("."))
                {
                    username.setBackgroundResource(R.drawable.back2);
                }
                if(TextUtils.isEmpty(pass))
                {
                    password.setBackgroundResource(R.drawable.back3);
                }
                if(!TextUtils.isEmpty(pass))
                {
                    password.setBackgroundResource(R.drawable.back2);
                }
                if(TextUtils.isEmpty(cont))
                {
                    contact.setBackgroundResource(R.drawable.back3);
                }
                if(!TextUtils.isEmpty(cont))
                {
                    contact.setBackgroundResource(R.drawable.back2);
                }
                // The spinner entry whose text is "City" counts as no choice made. count holds the
                // selected entry's displayed text.
                if(count.equals("City"))
                {
                    countryspinner.setBackgroundResource(R.drawable.back5);
                }
                if(!count.equals("City"))
                {
                    countryspinner.setBackgroundResource(R.drawable.back4);
                }

                if(TextUtils.isEmpty(birth))
                {
                    button.setBackgroundResource(R.drawable.back3);
                }
                if(!TextUtils.isEmpty(birth))
                {
                    button.setBackgroundResource(R.drawable.back2);
                }
                if(TextUtils.isEmpty(gend))
                {
                    gndr.setBackgroundResource(R.drawable.back3);
                }
                if(!TextUtils.isEmpty(gend))
                {
                    // A valid gender clears the group's background to backempty rather than back2.
                    gndr.setBackgroundResource(R.drawable.backempty);
                }
                // There is no branch for a picked picture, so the button keeps whatever background
                // it already has.
                if(mImageUri==null)
                {
                    uploadimg.setBackgroundResource(R.drawable.back5);
                }
                // Repeats every check used for the highlighting above. Submission goes ahead only
                // when all of them pass together.
                if (!TextUtils.isEmpty(birth)&&mImageUri!=null&&!user.contains(".")&&
                        !TextUtils.isEmpty(gend)&&!TextUtils.isEmpty(cit)&&
                        !TextUtils.isEmpty(user)&&!TextUtils.isEmpty(pass)&&
                        !TextUtils.isEmpty(cont)&&!count.equals("City"))
                {
                    // Looked up before anything is written, so an existing account is never overwritten
                    mRef = new Firebase(Appconstants.FirebaseURL + "Users/" + user + "/password");
                    // A single-value listener fires onDataChange once with the current value and
                    // then detaches.
                    mRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // A non-null password under this username is taken to mean the account
                            // already exists.
                            value=dataSnapshot.getValue(String.class);
                            if(value!=null)
                            {
                                username.setBackgroundResource(R.drawable.back3);
                                error.setText("Username already exist!");
                            }
                            else if (value==null)
                            {
                                mProgress.setMessage("Processing...");
                                mProgress.show();
                                // startReg is reached only from this callback, after the lookup
                                // has found no stored password for the username.
                                startReg();
                            }
                        }

                        @Override
                        public void onCancelled(FirebaseError firebaseError) {
                            // A cancelled or failed lookup shows the error text and writes
                            // nothing.
                            Toast.makeText(SignUp.this,firebaseError.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }}
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }
    /**
     * Reads the currently checked radio button of the gender group and keeps its label. That label
     * text is what startReg saves as the gender.
     */
    public void genderclick(View v) {
        gndr.setBackgroundResource(R.drawable.backempty);
        int radiobtnid = gndr.getCheckedRadioButtonId();
        genddr = (RadioButton) findViewById(radiobtnid);
        gend = genddr.getText().toString();
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Only the birthday dialog id is handled. Any other id yields null.
        if (id==dialog_id)
        {
            return new DatePickerDialog(this,dPickerListner,yearx,mnthx,dayx);

        }
        return null;
    }
    private DatePickerDialog.OnDateSetListener dPickerListner = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            yearx=year;
            // DatePicker months run from 0. For example, picking 5 March 2001 gives monthOfYear 2
            // and a birth string of "5/3/2001".
            mnthx=monthOfYear+1;
            dayx=dayOfMonth;
            birth=dayx+"/"+mnthx+"/"+yearx;
            button.setText(birth);
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Picking any entry resets the highlight. count becomes the entry's text, so choosing the
        // "City" entry still fails the register check.
        countryspinner.setBackgroundResource(R.drawable.back4);
        // android.R.layout.simple_spinner_item is a TextView, which is what makes this cast hold.
        TextView myText = (TextView) view;
        count=myText.getText().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching a field clears its error highlight. Returning false lets the normal touch
        // handling, such as focus and cursor placement, still run.
        if (v == username) {
            username.setBackgroundResource(R.drawable.back2);
        }
        if (v==password)
        {
            password.setBackgroundResource(R.drawable.back2);
        }
        if (v==contact)
        {
            contact.setBackgroundResource(R.drawable.back2);
        }
        if (v==city)
        {
            city.setBackgroundResource(R.drawable.back2);
        }return false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves mImageUri and the button image unchanged.
        if(requestCode==GALLERY_REQUEST&&resultCode==RESULT_OK)
        {
            mImageUri=data.getData();
            uploadimg.setImageURI(mImageUri);
        }
    }

    public void startReg()
    {
        // The node for this account, Users/<username>, under which each field is written as its
        // own child.
        final Firebase myRef=myReff.child(user);
        // The username is stored in the session before the upload starts, whatever the upload's
        // outcome.
        sessionManager.setKeyUsername(user);
        // A random UUID names each uploaded file, so two uploads under msg_images do not share a
        // path.
        StorageReference filepath = mStorage.child("msg_images").child(UUID.randomUUID().toString());
        filepath.putFile(mImageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // The download URL of the uploaded picture is stored as the account's picture
                // field.
                Uri downloadUrl=taskSnapshot.getDownloadUrl();
                img=downloadUrl.toString();
                Firebase mRefChild= myRef.child("username");
                Firebase mRefChild2 = myRef.child("contact");
                Firebase mRefChild3 = myRef.child("gender");
                Firebase mRefChild4 = myRef.child("birthday");
                Firebase mRefChild5 = myRef.child("city");
                Firebase mRefChild6 = myRef.child("country");
                Firebase mRefChild7 = myRef.child("password");
                Firebase mRefChild8 = myRef.child("picture");
                // Each field is a separate setValue call whose completion is not awaited. The
                // login screen opens right after the calls are issued.
                mRefChild.setValue(user);
                mRefChild2.setValue(cont);
                mRefChild3.setValue(gend);
                mRefChild4.setValue(birth);
                mRefChild5.setValue(cit);
                mRefChild6.setValue(count);
                mRefChild7.setValue(pass);
                mRefChild8.setValue(img);
                Intent intent=new Intent(SignUp.this, login.class);
                // Passes the "text" extra received by this screen on to the login screen.
                intent.putExtra("text",recdata);
                startActivity(intent);
                mProgress.dismiss();
                finish();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On upload failure nothing is written to the database, and the user stays on the
                // screen to try again.
                mProgress.dismiss();
                Toast.makeText(SignUp.this, "Image upload failed, please try again!", Toast.LENGTH_SHORT).show();
            }
        });
    }}

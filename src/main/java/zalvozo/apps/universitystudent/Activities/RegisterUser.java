/*
 * Collects a new student's sign-up details (name, email, password, university, gender, city, birth
 * date and an optional gallery photo) and posts them to register_user.php through a Volley queue
 * that onCreate builds and onDestroy stops. The register click reads the text fields and colours
 * each one by whether it is empty. It sends the request only when all required fields are filled
 * and a city other than the "City" entry is picked. The spinner, the radio group and the date
 * dialog callbacks store their picks in city, gend and birth, which getParams reads later. On
 * status 1 the returned user record is saved through SessionManager and the dashboard opens;
 * otherwise the server's error text is shown.
 */
package zalvozo.apps.universitystudent.Activities;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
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
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.Utils.ConnectionDetector;
import zalvozo.apps.universitystudent.Utils.SessionManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUser extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener,View.OnTouchListener {


    /**
     * Date picker state. It starts as today and is then overwritten by the dialog callback, which
     * stores the month one-based.
     */
    int yearx;
    int mnthx;
    int dayx;

    /**
     * ID passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    static final int dialog_id = 0;

    private EditText username;
    private EditText password;
    private EditText email;
    private EditText university;
    private Button birthday;
    private Button register;
    private TextView goSignup;
    private RadioGroup gndr;
    private RadioButton genddr;
    private TextView error;
    private Spinner cityspinner;
    private String emailaddress;
    private String pass;
    /**
     * Label of the checked gender radio button, set in genderclick. While it is empty or null,
     * registration is not sent.
     */
    private String gend;
    /**
     * Label of the selected spinner row, set in onItemSelected. The "City" row counts as no city
     * chosen.
     */
    private String city;
    private String user_name;
    /**
     * Birth date as day/month/year, set by the date listener. It is sent as an empty string while
     * still null.
     */
    private String birth;
    private String uni;
    Bitmap yourSelectedImage = null;
    private ProgressDialog mProgress;
    private ImageButton uploadimg;
    private String img;

    private boolean isinternetpresent = false;
    ConnectionDetector cd;

    /**
     * Base64 JPEG of the picked photo. While it stays empty, the request sends blank image fields.
     */
    private String encodeimage = "";
    /**
     * Both request codes are 1, so the picker started with GALLERY_REQUEST comes back matching the
     * SELECT_PHOTO case in onActivityResult.
     */
    private static final int GALLERY_REQUEST = 1;
    public final int SELECT_PHOTO = 1;



    // Creating Volley RequestQueue.
    private RequestQueue requestQueue;

    private String count;
    /**
     * Endpoint queried by GetMaxID, whose result lands in maxID and finalMaxID.
     */
    private String getMaxidURL=Appconstants.BaseURL + "get_max_user_id.php";

    // Create string variable to hold the URL Address or URL path.
    private String Register_URL = Appconstants.BaseURL + "register_user.php";
    private int maxID=0;
    private String finalMaxID="";

    SessionManager sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);

        // Assigning ID's to progress Dialog.
        mProgress = new ProgressDialog(this);

        //Initializing Session Manager
        sessionManager = new SessionManager(this);

        //Initializing the object.
        cd = new ConnectionDetector(this);
        // Connectivity is checked again on each register click, so this first value is replaced
        // there.
        isinternetpresent = cd.isConnectingToInternet();

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        email = (EditText) findViewById(R.id.email);
        university = (EditText) findViewById(R.id.university);
        birthday = (Button) findViewById(R.id.birthday);
        register = (Button) findViewById(R.id.register);
        uploadimg = (ImageButton) findViewById(R.id.uploadimg);
        gndr = (RadioGroup) findViewById(R.id.gndr);
        error = (TextView) findViewById(R.id.error);
        goSignup = (TextView) findViewById(R.id.goSignup);

        cityspinner = (Spinner) findViewById(R.id.cityspinner);




        // Seeds the date picker with the current day, so the first dialog opens on today.
        final Calendar cal = Calendar.getInstance();
        yearx = cal.get(Calendar.YEAR);
        mnthx = cal.get(Calendar.MONTH);
        dayx = cal.get(Calendar.DAY_OF_MONTH);


        // Spinner rows come from the country array resource, and the selection listener below
        // copies the picked row into city.
        ArrayAdapter adapter = ArrayAdapter.createFromResource(this, R.array.country, android.R.layout.simple_spinner_item);
        cityspinner.setAdapter(adapter);

        cityspinner.setOnItemSelectedListener(this);


        birthday.setOnClickListener(this);
        register.setOnClickListener(this);
        goSignup.setOnClickListener(this);

        // Opens any content provider offering images, and the chosen image arrives in
        // onActivityResult. The progress dialog is dismissed as soon as startActivityForResult
        // returns, so it shows only while the intent is launched.
        uploadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgress.setMessage("Processing...");
                mProgress.show();
                uploadimg.setBackgroundResource(R.drawable.back4);
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent, GALLERY_REQUEST);
                mProgress.dismiss();
            }
        });
        // Initializing Volley RequestQueue.
        requestQueue = Volley.newRequestQueue(RegisterUser.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case SELECT_PHOTO:
                if (resultCode == RESULT_OK) {

                    // If opening the stream throws FileNotFoundException, imageStream stays null
                    // and decodeStream yields null. The break below then leaves the previous image
                    // and encodeimage as they were.
                    Uri selectedImage = imageReturnedIntent.getData();
                    InputStream imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                    try {
                        if (imageStream != null) imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (yourSelectedImage == null) break;

                    // Encoding the picked image as Base64 JPEG for upload.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 50 trades detail for a smaller upload. Base64.DEFAULT inserts line
                    // breaks into the encoded text.
                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    byte[] img = baos.toByteArray();
                    encodeimage = Base64.encodeToString(img, Base64.DEFAULT);

                    uploadimg.setImageBitmap(yourSelectedImage);
                    uploadimg.setVisibility(View.VISIBLE);

                }
                break;
        }
    }

    @Override
    public void showLoader() {
    }

    @Override
    public void hideLoader() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the checked radio button's label into gend and clears the group's highlight, so a
     * later register click sees the gender as filled.
     */
    public void genderclick(View v) {


        gndr.setBackgroundResource(R.drawable.backempty);

        int radiobtnid = gndr.getCheckedRadioButtonId();
        genddr = (RadioButton) findViewById(radiobtnid);


        gend = genddr.getText().toString();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case dialog_id:
                return new DatePickerDialog(this, dPickerListner, yearx, mnthx, dayx);

        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener dPickerListner =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    yearx = year;
                    // DatePicker months are zero-based, so one is added. For example, picking 5
                    // March 2001 gives monthOfYear 2, mnthx 3 and birth "5/3/2001".
                    mnthx = monthOfYear + 1;
                    dayx = dayOfMonth;
                    birth = dayx+"/"+mnthx+"/"+yearx;
                    birthday.setText(birth);
                }
            };

    @Override
    public void onClick(View v) {

        if (v == goSignup) {
            startActivity(new Intent(this, login.class));
            finish();
        } else {
            if (v == birthday) {
                birthday.setBackgroundResource(R.drawable.back2);
                showDialog(dialog_id);

            } else if (v == register) {

                // Registration is attempted only with a connection; an offline click changes
                // nothing on screen.
                isinternetpresent = cd.isConnectingToInternet();
                if (isinternetpresent) {

                    //getting data from inputs
                    uni = university.getText().toString().trim();

                    user_name = username.getText().toString().trim();
                    emailaddress = email.getText().toString().trim();
                    pass = password.getText().toString().trim();

                    //checking if data from inputs is empty
                    if (TextUtils.isEmpty(user_name)) {
                        username.setBackgroundResource(R.drawable.back3);
                    }
                    if (!TextUtils.isEmpty(user_name)) {
                        username.setBackgroundResource(R.drawable.back2);
                    }
                    if (TextUtils.isEmpty(emailaddress)) {
                        email.setBackgroundResource(R.drawable.back3);
                    }
                    if (!TextUtils.isEmpty(emailaddress)) {
                        email.setBackgroundResource(R.drawable.back2);
                    }
                    if (TextUtils.isEmpty(pass)) {
                        password.setBackgroundResource(R.drawable.back3);
                    }
                    if (!TextUtils.isEmpty(pass)) {
                        password.setBackgroundResource(R.drawable.back2);
                    }
                    if (TextUtils.isEmpty(uni)) {
                        university.setBackgroundResource(R.drawable.back3);
                    }
                    if (!TextUtils.isEmpty(uni)) {
                        university.setBackgroundResource(R.drawable.back2);
                    }

                    // "City" is the spinner's placeholder entry, and back5 marks it as missing.
                    if (city.equals("City")) {
                        cityspinner.setBackgroundResource(R.drawable.back5);
                    }

                    if (!city.equals("City")) {
                        cityspinner.setBackgroundResource(R.drawable.back4);
                    }

                    if (TextUtils.isEmpty(gend)) {
                        gndr.setBackgroundResource(R.drawable.back3);
                    }
                    if (!TextUtils.isEmpty(gend)) {
                        gndr.setBackgroundResource(R.drawable.backempty);
                    }

                    //if data from input is not empty go to next step
                    if (!TextUtils.isEmpty(gend) && !TextUtils.isEmpty(uni) && !TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(pass) && !TextUtils.isEmpty(emailaddress) && !city.equals("City")) {

                        RegisterUser();
                    }
                }
            }
        }
    }

    /**
     * Posts an empty form to getMaxidURL. On status 1 it parses response.user_id and stores that
     * id plus one in finalMaxID; for example, "41" gives maxID 41 and finalMaxID "42". Network
     * errors are ignored.
     */
    private void GetMaxID(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getMaxidURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("TAG_Response",response);



                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject( response );

                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONObject response_obj = jsonObject.getJSONObject("response");

                        String maxid = response_obj.getString("user_id");
                        Log.e("TAG_ID",maxid);
                        maxID = Integer.parseInt(maxid);
                        int result = maxID+1;
                        Log.e("TAG_ID",String.valueOf(result));
                        finalMaxID=String.valueOf(result);

                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();


                return params;


            }

        };
        requestQueue.add(stringRequest);


    }
    // Creating User Register function.
    private void RegisterUser () {

        mProgress = new ProgressDialog(this);
        mProgress.setTitle("Registering");
        mProgress.setCancelable(false);
        mProgress.show();

        // Creating string request with post method.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Register_URL, new Response.Listener < String > () {
            @Override
            public void onResponse(String response) {

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(response);



                    // Status 1 means the user was registered, and the response object then carries
                    // the stored user fields. Each getString throws JSONException if its key is
                    // missing, which lands in the catch below.
                    int status = jsonObj.getInt("status");

                //check if user got registered successfully
                if (status == 1) {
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
                    // Saves the server's copy of the user, not the typed values, as the session
                    // before the dashboard opens.
                    sessionManager.CreateUSERSession(userid, username,userpassword,useremail,useruniversity,userdob,usergender, usercity,useruser_image);

                    Intent i = new Intent(RegisterUser.this, MainDashboardActivity.class);
                    startActivity(i);
                    finish();

                } else {
                    //else displaying the error message to user
                    Toast.makeText(RegisterUser.this, jsonObj.getString("error"), Toast.LENGTH_SHORT).show();
                }

                    mProgress.dismiss();

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    mProgress.dismiss();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgress.dismiss();
            }
        }) {
            // Volley calls this when it builds the request body. Name, password, email and
            // university are read from the EditTexts at that moment, so they are sent untrimmed.
            @Override
            protected Map < String, String > getParams() {

                // Creating Map String Params.
                Map < String, String > params = new HashMap < String, String > ();

                // Adding All values to Params.
                params.put("username",username.getText().toString());
                params.put("password", password.getText().toString());
                params.put("email", email.getText().toString());
                params.put("university", university.getText().toString());
                params.put("dob", birth == null ? "" : birth);
                params.put("gender", gend );
                params.put("city", city);
                // With no photo, both image fields are blank. With a photo, user_image carries the
                // typed email text and image carries the Base64 data.
                if(encodeimage.equalsIgnoreCase("") || encodeimage.isEmpty() || encodeimage == null)
                {
                    params.put("user_image", "");
                    params.put("image", "");
                }
                else
                {
                    params.put("user_image", email.getText().toString());
                    params.put("image", encodeimage);
                }

                // Returning Parameters.
                return params;
            }

        };



        // Adding the StringRequest object into requestQueue.
        requestQueue.add(stringRequest);
        // The second setRetryPolicy call below replaces this policy, leaving an 8000 ms timeout
        // with Volley's default retry count and backoff multiplier.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy( 0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT );
        stringRequest.setRetryPolicy( retryPolicy );
        stringRequest.setRetryPolicy(  new DefaultRetryPolicy( 8000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT ) );
        // Turns off response caching for this request.
        stringRequest.setShouldCache(false);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v == username) {
            username.setBackgroundResource(R.drawable.back2);
        }
        if (v == password) {
            password.setBackgroundResource(R.drawable.back2);

        }
        if (v == email) {
            email.setBackgroundResource(R.drawable.back2);

        }
        if (v == university) {
            university.setBackgroundResource(R.drawable.back2);

        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        cityspinner.setBackgroundResource(R.drawable.back4);

        // simple_spinner_item rows are single TextViews, so the cast gives the row's label.
        TextView myText = (TextView) view;
        city = myText.getText().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue here halts dispatch of any requests still waiting when the screen is
        // destroyed.
        requestQueue.stop();
    }
}

/*
 * Runs the manager signup screen: it loads a category list from the server into a spinner, lets
 * the user pick a picture that is shrunk to JPEG and Base64-encoded, and posts the signup form
 * with Volley. onCreate wires the views, builds the request queue and then fetches categories, so
 * the queue must exist before Category_Request runs. The picked image and the chosen category live
 * in fields (encodeimage, cat_id) that RegisterBrand reads later when the request is sent. On a
 * successful reply a manager session is stored and the post-upload screen opens; the queue is
 * stopped in onDestroy.
 */
package zalvozo.apps.universitystudent.Activities;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import zalvozo.apps.universitystudent.AbstractClasses.BaseActivity;
import zalvozo.apps.universitystudent.Models.CategoriesModel;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.Utils.SessionManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.firebase.client.Firebase;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Manager_Signup_Activity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {


    private static final String IMGUR_CLIENT_ID = "YOUR_IMGUR_CLIENT_ID";
    /**
     * Request code matched in onActivityResult; pickImage launches with SELECT_PHOTO, which has
     * the same value 1, so the two must stay equal for the picked image to reach the
     * GALLERY_REQUEST case.
     */
    private static final int GALLERY_REQUEST = 1;
    /**
     * Dialog id passed to showDialog when the birthday button is tapped.
     */
    static final int dialog_id = 0;
    TextView error;
    Button button;
    EditText contact, city;
    String birth, cont, cit, gend;
    RadioGroup gndr;
    RadioButton genddr;
    Spinner countryspinner;
    TextView goSignup;
    Button register;
    String email, brand;
    EditText username;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    String recdata;
    private ProgressDialog mProgress;
    /**
     * Stays null until a picture decodes successfully; the register handler checks it only to
     * highlight the image button.
     */
    private Uri mImageUri = null;
    private StorageReference mStorage;
    private Firebase mRef;
    int yearx, mnthx, dayx;
    private Firebase myReff;
    /**
     * Registration proceeds to RegisterBrand only while value is null; a non-null value shows the
     * username error instead.
     */
    String img, user, count, pass, value = null;
    Uri imageUri;
    Bitmap yourSelectedImage = null;
    /**
     * Base64 JPEG sent as the "image" parameter; remains the empty string if no picture was
     * picked.
     */
    String encodeimage = "";
    private String URL_categories = Appconstants.BaseURL + "catagories.php";
    private ImageButton uploadimg;
    private EditText emailaddress, brandname, password;
    private String Register_URL = Appconstants.BaseURL + "register_manager.php";
    private RequestQueue requestQueue;
    /**
     * Display names for the spinner, with the "Select Category" placeholder at index 0.
     */
    private ArrayList<String> categories;
    private String categoryid = "";
    public final int SELECT_PHOTO = 1;
    /**
     * Category id sent as "catagory_id"; empty until a real category (spinner position above 0) is
     * chosen.
     */
    private String cat_id = "";
    /**
     * Category models in server order without the placeholder, so spinner position i maps to index
     * i - 1 here.
     */
    private ArrayList<CategoriesModel> categoryieslist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_manager);
        categories = new ArrayList<>();
        mProgress = new ProgressDialog(this);
        countryspinner = (Spinner) findViewById(R.id.countryspinner);
        emailaddress = (EditText) findViewById(R.id.emailaddress);
        brandname = (EditText) findViewById(R.id.brandname);
        countryspinner.setOnItemSelectedListener(this);
        button = (Button) findViewById(R.id.birthday);
        button.setOnClickListener(this);
        gndr = (RadioGroup) findViewById(R.id.gndr);
        recdata = getIntent().getStringExtra("text");
        //session
        sessionManager = new SessionManager(this);


        register = (Button) findViewById(R.id.register);

        contact = (EditText) findViewById(R.id.contact);
        city = (EditText) findViewById(R.id.city);
        password = (EditText) findViewById(R.id.password);
        goSignup = (TextView) findViewById(R.id.goSignup);
        goSignup.setOnClickListener(this);
        register.setOnClickListener(this);
        password.setFocusableInTouchMode(true);
        error = (TextView) findViewById(R.id.error);
        emailaddress.setOnTouchListener(this);
        password.setOnTouchListener(this);
        brandname.setOnTouchListener(this);


        uploadimg = (ImageButton) findViewById(R.id.uploadimg);

        uploadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });


        // Created before Category_Request because that call adds its request to this queue.
        requestQueue = Volley.newRequestQueue(this);


        Category_Request();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case GALLERY_REQUEST:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    InputStream imageStream = null;
                    try {

                        // A failed open is only logged; the null check on the decoded bitmap below
                        // ends processing in that case.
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
                    // Leaving here keeps the previously chosen image, mImageUri and encodeimage
                    // unchanged.
                    if (yourSelectedImage == null) break;
                    mImageUri = selectedImage;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 50 keeps the upload small; Base64.DEFAULT also wraps the encoded
                    // text with line breaks.
                    yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    byte[] img = baos.toByteArray();

                    encodeimage = Base64.encodeToString(img, Base64.DEFAULT);
                    uploadimg.setImageBitmap(yourSelectedImage);
                    uploadimg.setVisibility(View.VISIBLE);
                }
        }

    }


    private void pickImage() {
        mProgress.setMessage("Processing...");
        mProgress.show();
        uploadimg.setBackgroundResource(R.drawable.back4);
        // Opens any app that can supply an image; the result arrives later in onActivityResult,
        // not when this method returns.
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
        mProgress.dismiss();
    }


    private void Category_Request() {


        // Sent as a POST with no parameters; the reply is expected to be a JSON array of objects
        // carrying "id" and "cat_name".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_categories,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String Response) {
                        try {

                            JSONArray array = new JSONArray(Response);
                            // Rebuilding the names list with the placeholder first keeps index 0
                            // as the non-selection entry.
                            categories.clear();
                            categories.add("Select Category");

                            for (int i = 0; i < array.length(); i++) {

                                JSONObject obj = array.getJSONObject(i);
                                CategoriesModel model = new CategoriesModel();
                                model.setId(obj.getString("id"));
                                model.setCat_name(obj.getString("cat_name"));
                                // Both lists are appended in the same order, which keeps the
                                // one-position offset used in onItemSelected.
                                categoryieslist.add(model);
                                categories.add(obj.getString("cat_name"));


                                // The adapter is rebuilt for each item, so after the last
                                // iteration the spinner shows the whole list.
                                ArrayAdapter<String> adapter1 = new ArrayAdapter<>(Manager_Signup_Activity.this, R.layout.support_simple_spinner_dropdown_item, categories);

                                countryspinner.setAdapter(adapter1);

                            }

                        } catch (JSONException e) {
                            // A malformed reply is only logged; the spinner keeps whatever it
                            // showed before.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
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

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view with the stored button references.
        if (v == goSignup) {
            startActivity(new Intent(this, LoginManagerActivity.class));
            finish();
        } else if (v == button) {
            button.setBackgroundResource(R.drawable.back2);
            showDialog(dialog_id);
        } else if (v == register) {


            // Registration needs a connected mobile or Wi-Fi network; since && binds tighter than
            // ||, the test reads (mobile present and connected) or Wi-Fi connected.
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mobileNetwork != null && mobileNetwork.getState() == NetworkInfo.State.CONNECTED || wifiNetwork.getState() == NetworkInfo.State.CONNECTED) {

                email = emailaddress.getText().toString().trim();
                brand = brandname.getText().toString().trim();
                pass = password.getText().toString().trim();
                // Empty fields get the back3 background and filled ones back2, giving per-field
                // feedback before the combined check below.
                if (TextUtils.isEmpty(email)) {
                    emailaddress.setBackgroundResource(R.drawable.back3);
                }
                if (TextUtils.isEmpty(pass)) {
                    password.setBackgroundResource(R.drawable.back3);
                }
                if (!TextUtils.isEmpty(pass)) {
                    password.setBackgroundResource(R.drawable.back2);
                }
                if (TextUtils.isEmpty(brand)) {
                    brandname.setBackgroundResource(R.drawable.back3);
                }
                if (!TextUtils.isEmpty(brand)) {
                    brandname.setBackgroundResource(R.drawable.back2);
                }
                // A missing picture is only highlighted; it does not block registration, and
                // encodeimage is then sent empty.
                if (mImageUri == null) {
                    uploadimg.setBackgroundResource(R.drawable.back5);
                }
                // Email, brand name and password must all be non-empty after trimming before
                // anything is sent.
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(brand) && !TextUtils.isEmpty(pass)) {
                    if (value != null) {
                        username.setBackgroundResource(R.drawable.back3);
                        error.setText("Username already exist!");
                    } else if (value == null) {
                        RegisterBrand();
                    }

                }
            } else {
                Toast.makeText(this, "Please do ON internet to SignUp", Toast.LENGTH_SHORT).show();
            }


        }


    }


    private void RegisterBrand() {

        // Non-cancelable so the user waits for the reply; every path below (either status, JSON
        // error, network error) dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Registering");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Register_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);

                        try {

                            JSONObject jsonObj = new JSONObject(response);
                            // A status of 1 means success and the reply then carries a "maxid"
                            // object with the new "id" and a "response" message.
                            if (jsonObj.getInt("status") == 1) {

                                String maxid = "";
                                JSONObject messageObj = jsonObj.getJSONObject("maxid");
                                maxid = messageObj.getString("id");

                                String response_obj = jsonObj.getString("response");
                                Toast.makeText(context, response_obj, Toast.LENGTH_SHORT).show();

                                // The session keeps the new id and the brand text as it reads now;
                                // finishing removes this screen from the back stack.
                                sessionManager.CreateManagerSession(maxid, brandname.getText().toString());
                                Intent i = new Intent(Manager_Signup_Activity.this, ManagerPostUpload.class);
                                startActivity(i);
                                finish();

                            } else {
                                // Any other status shows the server's "error" text and leaves the
                                // form as it is.
                                Toast.makeText(Manager_Signup_Activity.this, jsonObj.getString("error"), Toast.LENGTH_SHORT).show();

                            }

                            progressDialog.dismiss();


                        } catch (JSONException e1) {
                            e1.printStackTrace();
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
                //here we pass params
                Map<String, String> params = new HashMap<>();
                params.put("email", emailaddress.getText().toString());
                params.put("password", password.getText().toString());
                params.put("brand_name", brandname.getText().toString());
                params.put("catagory_id", cat_id);
                params.put("image_path", brandname.getText().toString());
                params.put("image", encodeimage);

                return params;
            }
        };

        requestQueue.add(stringRequest);

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch continue to normal handling such as focus and the
        // keyboard.
        return false;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Spinner position 0 is the "Select Category" placeholder, so entries are shifted by one
        if (i > 0) {
            // Example: position 2 is the second real category, so categoryieslist index 1 supplies
            // its id.
            cat_id = categoryieslist.get(i - 1).getId();
        } else {
            cat_id = "";
        }
        Log.e("TAG_CATID", cat_id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate along with its dispatch threads.
        requestQueue.stop();
    }
}

/*
 * Lets a signed-in brand write a post with a body text, an address line and an optional picture,
 * and send it to the server. At start it fetches the highest post id and keeps that id plus one in
 * finalMaxID, which goes up as post_pic. After each successful upload it fetches the id again. A
 * chosen picture comes back through onActivityResult, is JPEG-compressed and Base64-encoded into
 * encodeimage, and stays there until another picture replaces it. Both server calls share one
 * Volley queue, which onDestroy stops.
 */
package zalvozo.apps.universitystudent.Activities;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerPostUpload extends BaseActivity {

    private TextView logout;
    private ImageButton uploadimg;
    private Button post_ad;
    SessionManager sessionManager;
    ConnectionDetector cd;
    private RequestQueue requestQueue;
    /**
     * Refreshed on every post tap, so the value read in onCreate never decides whether a post is
     * sent.
     */
    private boolean isinternetpresent = false;
    /**
     * Stays empty until a picture decodes, so a post without a picture sends an empty image
     * parameter.
     */
    private String encodeimage= "";
    private String body;
    private String footer;
    Bitmap yourSelectedImage;
    private ProgressDialog progressDialog;
    private EditText mainbodytext;
    private EditText address;
    private ProgressDialog mProgress;
    /**
     * Request code for the picker; onActivityResult only acts on results carrying it.
     */
    public final int SELECT_PHOTO = 1;
    private String URL_Send_Message = Appconstants.BaseURL + "post_upload.php";
    private String getMaxidURL = Appconstants.BaseURL + "get_max_post_id.php";
    private int maxID = 0;
    /**
     * Remains "" until the first successful GetMaxID reply, and that is what post_pic sends before
     * then.
     */
    private String finalMaxID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_post_upload);

        mProgress = new ProgressDialog(this);
        sessionManager = new SessionManager(this);
        cd = new ConnectionDetector(this);
        isinternetpresent = cd.isConnectingToInternet();

        logout = (TextView) findViewById(R.id.logout);
        mainbodytext = (EditText) findViewById(R.id.mainbodytext);
        address = (EditText) findViewById(R.id.address);
        uploadimg = (ImageButton) findViewById(R.id.uploadimg);
        post_ad = (Button) findViewById(R.id.post_ad);

        requestQueue = Volley.newRequestQueue(this);

        // Fetched at start so finalMaxID is normally ready before a post is sent.
        GetMaxID();

        uploadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session is ended through SessionManager, and this screen then closes.
                sessionManager.logoutUser();
                finish();
            }
        });

        post_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isinternetpresent = cd.isConnectingToInternet();
                // Without a connection the tap does nothing and shows no message.
                if (isinternetpresent){

                    body = mainbodytext.getText().toString().trim();
                    footer = address.getText().toString().trim();

                    // Only one empty field is marked per tap. The body is checked first, so an
                    // empty address is flagged only once the body has text.
                    if (TextUtils.isEmpty(body)){

                        mainbodytext.setBackgroundResource(R.drawable.back3);

                    }else if (TextUtils.isEmpty(footer)){

                        address.setBackgroundResource(R.drawable.back3);

                    }else {
                        UploadPost();
                    }
                }
            }
        });
    }

    /**
     * Posts with no parameters. On status 1, response.id is parsed and incremented, e.g. "41"
     * gives finalMaxID "42". Any other status, a JSON error or a network error leaves finalMaxID
     * as it was.
     */
    private void GetMaxID() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getMaxidURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("TAG_Response", response);

                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("status") == 1) {
                        String maxid = object.getJSONObject("response").getString("id");
                        Log.e("TAG_ID", maxid);
                        maxID = Integer.parseInt(maxid);
                        int result = maxID + 1;
                        Log.e("TAG_ID", String.valueOf(result));
                        finalMaxID = String.valueOf(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        InputStream imageStream = null;

        switch (requestCode) {
            case SELECT_PHOTO:
                // A cancelled pick keeps the previous picture and its encoding.
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    try {
                        imageStream = getContentResolver().openInputStream(
                                selectedImage);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // decodeStream returns null for a null stream or data that is not an image;
                    // the break then leaves encodeimage unchanged.
                    yourSelectedImage = BitmapFactory.decodeStream(imageStream);
                    try {
                        if (imageStream != null) imageStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (yourSelectedImage == null) break;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 50 keeps the JPEG small before Base64 turns it into text about a
                    // third larger.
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

        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        // The chosen picture arrives later in onActivityResult under SELECT_PHOTO.
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);

        mProgress.dismiss();
    }


    private void UploadPost() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait");
        // The dialog cannot be cancelled, so it stays until the success or error listener
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_Send_Message, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("TAG_Response", response);

                progressDialog.dismiss();
                try {
                     JSONObject jsonObj = new JSONObject(response);
                     // Only status 1 clears the fields and fetches a fresh max id, so the next
                     // post gets a new post_pic. Any other status just dismisses the dialog and
                     // keeps what was typed.
                     if (jsonObj.getInt("status")== 1){

                         String responsedata = jsonObj.getString("response");
                         Toast.makeText(ManagerPostUpload.this, responsedata, Toast.LENGTH_SHORT).show();

                         mainbodytext.setText("");
                         address.setText("");
                         GetMaxID();

                     }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                // Brand id and name come from the session. Volley calls getParams when it sends,
                // so the text fields are read at that moment and untrimmed.
                HashMap<String, String> user = sessionManager.getBrand();

                String brandid = user.get("brand_id");
                String brandname = user.get("brand_name");

                params.put("brand_id", brandid);
                params.put("brand_name", brandname);
                params.put("head_text", mainbodytext.getText().toString());
                params.put("post_foot", address.getText().toString());
                // The predicted next id from GetMaxID, or "" if that call never succeeded.
                params.put("post_pic", finalMaxID);
                params.put("image", encodeimage);



                return params;
            }
        };

        final int MY_SOCKET_TIMEOUT_MS = 0;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, -1, 1f);
        stringRequest.setRetryPolicy(retryPolicy);
        // This replaces the policy set just before: an 8000 ms timeout and one retry. With
        // multiplier 1 the retry's timeout grows by 8000 × 1 to 16000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so no pending reply reaches these listeners
        // after the activity is destroyed.
        requestQueue.stop();
    }
}

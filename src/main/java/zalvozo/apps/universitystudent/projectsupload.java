/*
 * Lets the user post to the "Projects" database node and shows that node's entries live. onCreate
 * takes the user key from the "eusernm" extra and attaches three listeners through the legacy
 * Firebase client. These keep the city, country and picture fields copied from that user's record,
 * and the fields are written into every post. A picked gallery image is kept in mImageUri until a
 * post uses it. onClick chooses one of four cases from whether the trimmed text is empty and
 * whether an image is picked. Image posts upload to storage first and write the database entry
 * only in the success callback, while text-only posts are written at once. onStart and onStop
 * create and clean the list adapter, and onDestroy detaches the profile listeners.
 */
package zalvozo.apps.universitystudent;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import java.util.UUID;

public class projectsupload extends Activity implements View.OnClickListener {

    private RecyclerView mMessageList;
    private EditText messageEditText;
    Uri imageUri;
    private ImageView sendMessageButton;
    /**
     * Kept as fields so onDestroy can remove each listener from the same reference it was added
     * to.
     */
    private Firebase cityRef, countryRef,pictureRef;
    private ValueEventListener cityListener, countryListener, pictureListener;
    private FirebaseRecyclerAdapter<msg_row, NoticeViewHolder> firebaseRecyclerAdapter;
    private StorageReference mStorage;
    private ImageButton uploadimg;
    /**
     * Null means no image is picked. It is set in onActivityResult and cleared only after a
     * successful image post.
     */
    private Uri mImageUri = null;
    private ProgressDialog mProgress;
    /**
     * Matched in onActivityResult to recognise the reply from the gallery intent.
     */
    private static final int GALLERY_REQUEST = 1;
    private String eusernm,picture;
    private String city, country;
    private DatabaseReference mDatabase,mdatabase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectsupload);
        // The user key used in the three profile paths below. If the extra is absent, string
        // concatenation puts the text "null" into those paths.
        eusernm = getIntent().getStringExtra("eusernm");
        mStorage = FirebaseStorage.getInstance().getReference();
        mMessageList = (RecyclerView) findViewById(R.id.msgListView);
        mMessageList.setLayoutManager(new LinearLayoutManager(this));


        // Both references point at the same "Projects" node: mDatabase receives new posts and
        // mdatabase feeds the adapter.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Projects");
        mdatabase = FirebaseDatabase.getInstance().getReference().child("Projects");
        mStorage = FirebaseStorage.getInstance().getReference();
        // The path is FirebaseURL followed by "Users/<eusernm>/city"; for example, eusernm "u1"
        // gives a path ending in Users/u1/city.
        cityRef = new Firebase(Appconstants.FirebaseURL + "Users" + "/" + eusernm + "/city");
        cityListener = cityRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The listener fires once with the current value and again on every change. Until
                // the first callback, city is null, and a post sent before then writes null, which
                // leaves that child absent.
                city = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
        countryRef = new Firebase(Appconstants.FirebaseURL + "Users" + "/" + eusernm + "/country");
        countryListener = countryRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                country = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

        pictureRef = new Firebase(Appconstants.FirebaseURL + "Users" + "/" + eusernm + "/picture");
        pictureListener = pictureRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                picture = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

        uploadimg = (ImageButton) findViewById(R.id.uploadimg);
        mProgress = new ProgressDialog(this);
        uploadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgress.setMessage("Processing...");
                mProgress.show();
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                /**
                 * Designating what media type it is. */
                galleryIntent.setType("image/*");
                /*firing intent*/
                startActivityForResult(galleryIntent, GALLERY_REQUEST);
                mProgress.dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mMessageList.setLayoutManager(linearLayoutManager);
        // Stack-from-end anchors the list to the bottom, so the last entries in key order are
        // visible first.
        linearLayoutManager.setStackFromEnd(true);

        messageEditText = (EditText) findViewById(R.id.messageEditText);
        sendMessageButton = (ImageView) findViewById(R.id.sendMessageButton);
        sendMessageButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        // The dialog covers only the synchronous adapter setup. Rows arrive later through the
        // adapter's own callbacks.
        mProgress.setMessage("Loading...");
        mProgress.show();
        super.onStart();
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<msg_row, NoticeViewHolder>(
                msg_row.class, R.layout.msg_row, NoticeViewHolder.class, mdatabase) {
            @Override
            protected void populateViewHolder(NoticeViewHolder viewHolder, msg_row model, int position) {
                viewHolder.setNewmsg(model.getNewmsg());
                viewHolder.setUsername(model.getUsername());
                viewHolder.setCity(model.getCity());
                viewHolder.setCountry(model.getCountry());
                // Picasso receives the application context, so unlike the fragment version no cast
                // to MainActivity is needed.
                viewHolder.setImage(getApplicationContext(), model.getImage());
                viewHolder.setPicture(getApplicationContext(), model.getPicture());
            }
        };
        mMessageList.setAdapter(firebaseRecyclerAdapter);
        mProgress.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the adapter created in onStart.
        firebaseRecyclerAdapter.cleanup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The profile listeners live from onCreate to here, so the fields keep updating while the
        // activity is stopped.
        cityRef.removeEventListener(cityListener);
        countryRef.removeEventListener(countryListener);
        pictureRef.removeEventListener(pictureListener);
    }

    @Override
    public void onClick(View view) {
        // Trimming makes whitespace-only input count as empty. The four branches below cover every
        // combination of empty or non-empty text with a picked or missing image.
        final String newmsg = messageEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(newmsg) && mImageUri != null) {
            mProgress.setMessage("Processing...");
            mProgress.show();
            // A random UUID name under "msg_images" gives each upload its own object, so uploads
            // do not overwrite each other.
            final StorageReference filepath = mStorage.child("msg_images").child(UUID.randomUUID().toString());
            filepath.putFile(mImageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    /**
                     * get the public downloadable url*
                     */
                    Uri downloadUrl = taskSnapshot.getDownloadUrl();
                    // push creates a child with a unique key that sorts by creation time. Each
                    // field is then a separate write, so list listeners can see the entry gain
                    // fields one by one.
                    final DatabaseReference newPost = mDatabase.push();
                    newPost.child("image").setValue(downloadUrl.toString());
                    newPost.child("newmsg").setValue(newmsg);
                    newPost.child("country").setValue(country);
                    newPost.child("city").setValue(city);
                    newPost.child("username").setValue(eusernm);
                    newPost.child("picture").setValue(picture);
                    // Installing a fresh layout manager with stack-from-end lays the list out
                    // again from the bottom, so the new post shows.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(projectsupload.this);
                    mMessageList.setLayoutManager(linearLayoutManager);
                    linearLayoutManager.setStackFromEnd(true);
                    messageEditText.setText("");
                    mProgress.dismiss();
                    // The URI is cleared and the button icon restored only on success. After a
                    // failure the picked image and text stay, so the user can press send again.
                    mImageUri = null;
                    uploadimg.setImageResource(R.drawable.fileupload);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // On failure no database entry is written.
                    mProgress.dismiss();
                    Toast.makeText(projectsupload.this, "Image upload failed, please try again!", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (!TextUtils.isEmpty(newmsg) && mImageUri == null) {
            mProgress.setMessage("Processing...");
            mProgress.show();
            // Text-only post: written immediately with no storage step and no "image" child.
            DatabaseReference newPost = mDatabase.push();
            newPost.child("newmsg").setValue(newmsg);
            newPost.child("country").setValue(country);
            newPost.child("picture").setValue(picture);
            newPost.child("city").setValue(city);
            newPost.child("username").setValue(eusernm);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mMessageList.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setStackFromEnd(true);
            messageEditText.setText("");
            mProgress.dismiss();

        }
        else if (TextUtils.isEmpty(newmsg) && mImageUri != null) {
            mProgress.setMessage("Processing...");
            mProgress.show();
            // Image-only post: the same flow as the first branch, but the entry gets no "newmsg"
            // child.
            final StorageReference filepath = mStorage.child("msg_images").child(UUID.randomUUID().toString());
            filepath.putFile(mImageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    /**
                     * get the public downloadable url*
                     */
                    Uri downloadUrl = taskSnapshot.getDownloadUrl();
                    final DatabaseReference newPost = mDatabase.push();
                    newPost.child("image").setValue(downloadUrl.toString());
                    newPost.child("country").setValue(country);
                    newPost.child("city").setValue(city);
                    newPost.child("picture").setValue(picture);
                    newPost.child("username").setValue(eusernm);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(projectsupload.this);
                    mMessageList.setLayoutManager(linearLayoutManager);
                    linearLayoutManager.setStackFromEnd(true);
                    messageEditText.setText("");
                    mProgress.dismiss();
                    mImageUri = null;
                    uploadimg.setImageResource(R.drawable.fileupload);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    mProgress.dismiss();
                    Toast.makeText(projectsupload.this, "Image upload failed, please try again!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else if(TextUtils.isEmpty(newmsg) && mImageUri == null) {
            // Both empty: nothing is written, only the prompt is shown.
            Toast.makeText(this, "Please write something or select image to post!", Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply to the gallery request stores a URI. A cancelled pick leaves any
        // earlier choice in place.
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            mImageUri = data.getData();
            // Shows the chosen image on the picker button as a preview.
            uploadimg.setImageURI(mImageUri);
        }

    }
    @Override
    public void onBackPressed() {
        // Explicitly starts MainActivity and finishes this activity before the default back
        // handling runs.
        Intent intent = new Intent(projectsupload.this, MainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Same binding as the fragment's holder, except the image setters accept any Context.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        View nView;
        public NoticeViewHolder(View itemView) {
            super(itemView);
            nView=itemView;
        }
        public void setNewmsg(String newmsg){
            TextView message = (TextView) nView.findViewById(R.id.message);
            message.setText(newmsg);


        }
        public void setUsername(String username){
            TextView message = (TextView) nView.findViewById(R.id.username);
            message.setText(username);


        }
        public void setCity(String city){
            TextView message = (TextView) nView.findViewById(R.id.city);
            message.setText(city);


        }
        public void setCountry(String country){
            TextView message = (TextView) nView.findViewById(R.id.country);
            message.setText(country);


        }
        public void setImage(Context ctx, String image) {

            ImageView message = (ImageView) nView.findViewById(R.id.imageid);
            Picasso.with(ctx).load(image).into(message);


        }
        public void setPicture(Context ctx, String picture) {

            ImageView message = (ImageView) nView.findViewById(R.id.picid);
            Picasso.with(ctx).load(picture).into(message);


        }
    }
}

/*
 * Runs a message board for one topic, whose posts live under Topic/<topic_name> in Firebase.
 * onCreate reads the username from SessionManager and keeps three listeners on that user's city,
 * country and picture, so new posts can copy those values. The FirebaseRecyclerAdapter built in
 * onStart and cleaned up in onStop shows the posts through NoticeViewHolder. onClick writes a post
 * with text, an image, or both. An image picked through onActivityResult is uploaded to Firebase
 * Storage first, and its download URL is stored in the post. Pressing back returns to MainActivity
 * with the username.
 */
package zalvozo.apps.universitystudent.Activities;

import zalvozo.apps.universitystudent.Utils.Appconstants;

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

import zalvozo.apps.universitystudent.AbstractClasses.BaseActivity;
import zalvozo.apps.universitystudent.MainActivity;
import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.Utils.SessionManager;
import zalvozo.apps.universitystudent.msg_row;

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

public class postuploader extends BaseActivity implements View.OnClickListener{

    private DatabaseReference mdatabase;
    private DatabaseReference mDatabase;
    private StorageReference mStorage;
    /**
     * onActivityResult matches this request code to recognise the reply from the gallery picker.
     */
    private static final int GALLERY_REQUEST = 1;
    private RecyclerView mMessageList;
    private EditText messageEditText;
    private ImageView sendMessageButton;
    private ProgressDialog mProgress;
    private ImageButton uploadimg;
    private Firebase cityRef,countryRef,pictureRef;
    private com.firebase.client.ValueEventListener cityListener, countryListener, pictureListener;
    private FirebaseRecyclerAdapter<msg_row,NoticeViewHolder> firebaseRecyclerAdapter;
    private String eusernm;
    private String city;
    private String country;
    private String picture;
    /**
     * Holds the image picked for the next post, where null means none; onActivityResult sets it
     * and a successful upload clears it.
     */
    private Uri mImageUri= null;

    SessionManager sessionManager;
    Uri imageUri;


    String topicname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postuploader);

        sessionManager = new SessionManager(this);
        // The username is used both as the path segment under Users read below and as the username
        // field of every post.
        eusernm = sessionManager.getUser().get("username");

        // The launching intent must supply topic_name; it picks the child of Topic that both the
        // list and new posts use.
        topicname= getIntent().getStringExtra("topic_name");

        mStorage = FirebaseStorage.getInstance().getReference();

        mMessageList = (RecyclerView) findViewById(R.id.msgListView);

        mMessageList.setLayoutManager(new LinearLayoutManager(this));

        mDatabase = FirebaseDatabase.getInstance().getReference().child("Topic");
        mdatabase = mDatabase.child(topicname);
        mStorage = FirebaseStorage.getInstance().getReference();

        // These three listeners stay attached until onDestroy removes them. Each change to the
        // user's city, country or picture overwrites the field that later posts copy. Until the
        // first callback arrives the field is null, and a post made before then stores no value
        // for it.
        cityRef = new Firebase(Appconstants.FirebaseURL + "Users/"+eusernm+"/city");
        cityListener = cityRef.addValueEventListener(new com.firebase.client.ValueEventListener() {
            @Override
            public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                city = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        countryRef = new Firebase(Appconstants.FirebaseURL + "Users/"+eusernm+"/country");
        countryListener = countryRef.addValueEventListener(new com.firebase.client.ValueEventListener() {
            @Override
            public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
                country = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        pictureRef = new Firebase(Appconstants.FirebaseURL + "Users/"+eusernm+"/picture");
        pictureListener = pictureRef.addValueEventListener(new com.firebase.client.ValueEventListener() {
            @Override
            public void onDataChange(com.firebase.client.DataSnapshot dataSnapshot) {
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
                galleryIntent.setType("image/*");
                startActivityForResult(galleryIntent,GALLERY_REQUEST);
                // The dialog closes as soon as startActivityForResult returns, because the picker
                // runs as another activity; the chosen image arrives later in onActivityResult.
                mProgress.dismiss();
            }
        });

        // This manager replaces the one set above, and stack-from-end keeps the list anchored at
        // the bottom, where the newest pushed posts sort.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mMessageList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setStackFromEnd(true);
        messageEditText = (EditText) findViewById(R.id.messageEditText);
        sendMessageButton = (ImageView) findViewById(R.id.sendMessageButton);
        sendMessageButton.setOnClickListener(this);

    }

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }

    /**
     * A new FirebaseRecyclerAdapter is built on every onStart; onStop cleans the old one up. The
     * dialog shown above is dismissed before any data loads, because loading runs
     * asynchronously.
     */
    @Override
    protected void onStart() {
        mProgress.setMessage("Loading...");
        mProgress.show();
        super.onStart();
        // Rows follow the children of mdatabase ordered by key; push keys sort by creation time,
        // so new posts come last.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<msg_row, NoticeViewHolder>
                (
                        msg_row.class,
                        R.layout.msg_row,
                        NoticeViewHolder.class,
                        mdatabase
        )
        {
            @Override
            protected void populateViewHolder(NoticeViewHolder noticeViewHolder,msg_row model, int i) {
                // A field a post lacks reaches its setter as whatever msg_row returns for it; for
                // example, a text-only post is written with no image child.
                noticeViewHolder.setNewmsg(model.getNewmsg());
                noticeViewHolder.setUsername(model.getUsername());
                noticeViewHolder.setCity(model.getCity());
                noticeViewHolder.setCountry(model.getCountry());
                noticeViewHolder.setImage(getApplicationContext(), model.getImage());
                noticeViewHolder.setPicture(getApplicationContext(), model.getPicture());
            }
        };
        mMessageList.setAdapter(firebaseRecyclerAdapter);
        mProgress.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the adapter's database listener; each onStart builds a new adapter, so every
        // start/stop pair uses its own.
        firebaseRecyclerAdapter.cleanup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listeners added in onCreate, which would otherwise stay registered on the
        // user's data after the activity ends.
        cityRef.removeEventListener(cityListener);
        countryRef.removeEventListener(countryListener);
        pictureRef.removeEventListener(pictureListener);
    }

    /**
     * Chooses one of four cases from two questions: is the trimmed text empty, and is an image
     * picked? For example, "hi" with an image uploads first and then posts both image and newmsg,
     * while "  " trims to empty and, with no image picked, only shows the toast. Only posts with
     * an image wait for an upload; text-only posts are pushed at once.
     */
    @Override
    public void onClick(View v) {

        final String newmsg = messageEditText.getText().toString().trim();

          if(!TextUtils.isEmpty(newmsg) && mImageUri != null){
              mProgress.setMessage("Processing...");
              mProgress.show();
              // Each upload gets its own storage name, so images never overwrite each other.
              StorageReference filepath = mStorage.child("msg_images").child(UUID.randomUUID().toString());
              // If the upload fails the dialog closes with a message and mImageUri stays set.
              filepath.putFile(mImageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                  @Override
                  public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                      // The post stores this download URL, which setImage later loads with
                      // Picasso.
                      Uri downloadUrl = taskSnapshot.getDownloadUrl();

                      // push creates a new child with a unique key, so posts never overwrite each
                      // other.
                      DatabaseReference newPost = mdatabase.push();

                      newPost.child("image").setValue(downloadUrl.toString());
                      newPost.child("newmsg").setValue(newmsg);
                      newPost.child("country").setValue(country);
                      newPost.child("city").setValue(city);
                      newPost.child("username").setValue(eusernm);
                      newPost.child("picture").setValue(picture);

                      // Replacing the layout manager lays the list out again from its end,
                      // bringing the newest rows into view.
                      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(postuploader.this);
                      mMessageList.setLayoutManager(linearLayoutManager);
                      linearLayoutManager.setStackFromEnd(true);

                      messageEditText.setText("");

                      mProgress.dismiss();
                      // Clearing the selection and restoring the button icon keep the next send
                      // from attaching this image again.
                      mImageUri = null;
                      uploadimg.setImageResource(R.drawable.fileupload);
                  }
              }).addOnFailureListener(new OnFailureListener() {
                  @Override
                  public void onFailure(Exception e) {
                      mProgress.dismiss();
                      Toast.makeText(postuploader.this, "Image upload failed, please try again!", Toast.LENGTH_SHORT).show();
                  }
              });
          }else if(!TextUtils.isEmpty(newmsg) && mImageUri == null){
              mProgress.setMessage("Processing...");
              mProgress.show();
              // No upload is needed, so the post is pushed right away and has no image child.
              DatabaseReference newPost = mdatabase.push();
              newPost.child("newmsg").setValue(newmsg);
              newPost.child("country").setValue(country);
              newPost.child("picture").setValue(picture);
              newPost.child("city").setValue(city);
              newPost.child("username").setValue(eusernm);

              LinearLayoutManager linearLayoutManager = new LinearLayoutManager(postuploader.this);
              mMessageList.setLayoutManager(linearLayoutManager);
              linearLayoutManager.setStackFromEnd(true);

              messageEditText.setText("");

              // The dialog closes without waiting for the writes, since setValue sends them in the
              // background.
              mProgress.dismiss();

          }else if(TextUtils.isEmpty(newmsg) && mImageUri != null){
              mProgress.setMessage("Processing...");
              mProgress.show();
              StorageReference filepath = mStorage.child("msg_images").child(UUID.randomUUID().toString());
              filepath.putFile(mImageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                  @Override
                  public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                      Uri downloadUrl = taskSnapshot.getDownloadUrl();

                      DatabaseReference newPost = mdatabase.push();

                      // This case stores no newmsg child, so an image-only post has no message
                      // text.
                      newPost.child("image").setValue(downloadUrl.toString());
                      newPost.child("country").setValue(country);
                      newPost.child("city").setValue(city);
                      newPost.child("picture").setValue(picture);
                      newPost.child("username").setValue(eusernm);

                      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(postuploader.this);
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
                      Toast.makeText(postuploader.this, "Image upload failed, please try again!", Toast.LENGTH_SHORT).show();
                  }
              });

          }else if(TextUtils.isEmpty(newmsg) && mImageUri == null){
              // With neither text nor image, nothing is written.
              Toast.makeText(this, "Please write something or select image to post!", Toast.LENGTH_SHORT).show();}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code, so any earlier selection stays as it
        // was.
        if(requestCode == GALLERY_REQUEST && resultCode == RESULT_OK){
            // getData gives the content URI of the picked image, and the button shows it as a
            // preview until the post is sent.
            mImageUri = data.getData();
            uploadimg.setImageURI(mImageUri);
        }
    }

    /**
     * Holds one row view, which FirebaseRecyclerAdapter creates from the class passed in onStart
     * through this single-View constructor. Each setter looks up its child view by id on every
     * bind.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder{
       View nView;

       public NoticeViewHolder(View itemView){
           super(itemView);
           nView = itemView;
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

       public void setImage(Context ctx, String image){
           ImageView message = (ImageView) nView.findViewById(R.id.imageid);
           // Picasso loads the URL asynchronously into the view; the post image and the author
           // picture use separate views.
           Picasso.with(ctx).load(image).into(message);
       }

        public void setPicture(Context ctx, String picture){
            ImageView message = (ImageView) nView.findViewById(R.id.picid);
            Picasso.with(ctx).load(picture).into(message);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity with the username as the "text" extra and closes this
        // screen, rather than returning to whichever screen opened it.
        Intent intent = new Intent(postuploader.this, MainActivity.class);
        intent.putExtra("text", eusernm);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}

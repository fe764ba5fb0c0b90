/*
 * Posts a job listing to the Firebase "JobPortal" node from a six-field form and announces it
 * under the "jobpost" topic. onCreateView subscribes the device to that topic, finds the form
 * fields and attaches value listeners to paths under JobPortal that write into the jb* string
 * fields. onClick checks connectivity, overwrites those same jb* fields with the trimmed form text
 * and highlights every empty field; only when all six are filled does it call startReg. startReg
 * pushes a new child holding the six values, clears the form and builds a SendAdmin_Notification
 * with the title. A FirebaseRecyclerAdapter over JobPortal is created in onStart and cleaned up in
 * onStop.
 */
package zalvozo.apps.universitystudent.Activities;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import zalvozo.apps.universitystudent.AbstractClasses.BaseFragment;
import zalvozo.apps.universitystudent.FirebaseNotifications.SendAdmin_Notification;
import zalvozo.apps.universitystudent.Job_model;
import zalvozo.apps.universitystudent.R;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class jobgivers extends BaseFragment implements View.OnClickListener {


    private EditText jobtitle;
    private EditText jobdescription;
    private EditText joblocation;
    private EditText jobskills;
    private EditText jobexperience;
    private EditText jobemail;
    private RelativeLayout post_job;

    /**
     * Static base path; mainUrl and every listener path below are built from it.
     */
    private static String mailUrl = Appconstants.FirebaseURL + "JobPortal";
    private ProgressDialog mProgress;

    private Firebase mainUrl;
    private Firebase title;
    private Firebase description;
    private Firebase location;
    private Firebase skills;
    private Firebase experience;
    private Firebase email;

    private Firebase addUrl;

    /**
     * onClick only posts while this is still null.
     */
    private String value = null;
    private static final String TAG = "Job Portal";
    private DatabaseReference mdatabase;
    private FirebaseRecyclerAdapter<Job_model, NoticeViewHolder> firebaseRecyclerAdapter;
    private StorageReference mStorage;
    private RecyclerView mMessageList;
    private String jbtitle;
    private String jbdescription;
    private String jblocation;
    private String jbskills;
    private String jbexperience;
    private String jbemail;
    String messagesend;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.job_giver_layout, null);
        // The same JobPortal node through the newer database SDK; onStart uses it as the recycler
        // adapter's source.
        mdatabase = FirebaseDatabase.getInstance().getReference().child("JobPortal");
        mStorage = FirebaseStorage.getInstance().getReference();

        // Runs on every view creation, matching the topic name later passed to
        // SendAdmin_Notification.
        FirebaseMessaging.getInstance().subscribeToTopic("jobpost");

        mainUrl = new Firebase(mailUrl);
        mProgress = new ProgressDialog(getContext());

        jobtitle = (EditText) view.findViewById(R.id.jobtitle_editText);
        jobdescription = (EditText) view.findViewById(R.id.description_editText);
        joblocation = (EditText) view.findViewById(R.id.location_editText);
        jobskills = (EditText) view.findViewById(R.id.skills_editText);
        jobexperience = (EditText) view.findViewById(R.id.experience_editText);
        jobemail = (EditText) view.findViewById(R.id.email_editText);
        post_job = (RelativeLayout) view.findViewById(R.id.job_submit);

        // Listens on JobPortal/title and copies each new value into jbtitle.
        title = new Firebase(mailUrl + "/title");
        title.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                jbtitle = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        // The path is fixed with jobtitle's text at inflation time; later typing does not move it,
        // so with "Tutor" in the field it would be JobPortal/Tutor/description.
        description = new Firebase(mailUrl + "/" + jobtitle.getText().toString() + "/description");
        description.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                jbdescription = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        // Same pattern as the description listener; the skills, experience and email listeners
        // below follow it too.
        location = new Firebase(mailUrl + "/" + jobtitle.getText().toString() + "/location");
        location.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                jblocation = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        skills = new Firebase(mailUrl + "/" + jobtitle.getText().toString() + "/skills");
        skills.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                jbskills = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        experience = new Firebase(mailUrl + "/" + jobtitle.getText().toString() + "/experience");
        experience.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                jbexperience = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

        email = new Firebase(mailUrl + "/" + jobtitle.getText().toString() + "/email");
        email.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                jbemail = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });


        // Handled by this fragment's onClick, since it implements View.OnClickListener.
        post_job.setOnClickListener(this);

        return view;
    }

    @Override
    public void inits() {

        MainDashboardActivity mainActivity = (MainDashboardActivity) getContext();
        mainActivity.hideShowActionBar(1);
        mainActivity.hideShowBackView(0);
        mainActivity.hideShowMenuView(1);
        mainActivity.setCustomText("");
        mainActivity.hideShowFavoriteView(0);
        // Shares TopicList's header setup but shows the job_giver string.
        mainActivity.setHeader(mainActivity.getResources().getString(R.string.job_giver));

    }

    @Override
    public void setEvents() {

    }

    @Override
    public void showLoader() {

    }

    @Override
    public void hideLoader() {

    }

    @Override
    public void onStart() {

        super.onStart();

        // Created in onStart so that onStop's cleanup always has an adapter; each start builds a
        // fresh one listening on JobPortal with layout_job_new rows.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<Job_model, NoticeViewHolder>(

                Job_model.class, R.layout.layout_job_new, NoticeViewHolder.class,

                mdatabase) {


            @Override
            protected void populateViewHolder(NoticeViewHolder viewHolder, Job_model model, final int position) {

            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the adapter's database listener; onStart always runs before onStop, so the field
        // is set by then.
        firebaseRecyclerAdapter.cleanup();
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {
        View nView;

        public NoticeViewHolder(View itemView) {

            super(itemView);

            nView = itemView;

        }
    }


    @Override
    public void onClick(View v) {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // && binds tighter than ||, so the null check guards only the mobile half; either mobile
        // or Wi-Fi in CONNECTED state lets the post continue.
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
                cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

            // These overwrite whatever the value listeners stored, so startReg writes exactly what
            // is in the form.
            jbtitle = jobtitle.getText().toString().trim();
            jbdescription = jobdescription.getText().toString().trim();
            jblocation = joblocation.getText().toString().trim();
            jbskills = jobskills.getText().toString().trim();
            jbexperience = jobexperience.getText().toString().trim();
            jbemail = jobemail.getText().toString().trim();

            // Each field is tested on its own, so a blank title and a blank email both get the
            // back3 background in one tap; nothing here resets it once filled.
            if (TextUtils.isEmpty(jbtitle)) {
                jobtitle.setBackgroundResource(R.drawable.back3);
            }

            if (TextUtils.isEmpty(jbdescription)) {
                jobdescription.setBackgroundResource(R.drawable.back3);
            }

            if (TextUtils.isEmpty(jblocation)) {
                joblocation.setBackgroundResource(R.drawable.back3);
            }

            if (TextUtils.isEmpty(jbskills)) {
                jobskills.setBackgroundResource(R.drawable.back3);
            }

            if (TextUtils.isEmpty(jbexperience)) {
                jobexperience.setBackgroundResource(R.drawable.back3);
            }

            if (TextUtils.isEmpty(jbemail)) {
                jobemail.setBackgroundResource(R.drawable.back3);
            }

            // All six fields must be non-empty after trimming before anything is written.
            if (!TextUtils.isEmpty(jbtitle) && !TextUtils.isEmpty(jbdescription) && !TextUtils.isEmpty(jblocation) && !TextUtils.isEmpty(jbskills) && !TextUtils.isEmpty(jbexperience) && !TextUtils.isEmpty(jbemail)) {

                if (value == null) {

                    mProgress.setMessage("Processing...");
                    mProgress.show();
                    startReg();

                }

            }
        } else {

            Toast.makeText(getContext(), "Please do ON internet to SignUp", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * push() creates a child under JobPortal with a generated unique key, and each field is then
     * written with its own setValue call.
     */
    public void startReg() {
        Firebase myRef = mainUrl.push();
        Firebase mRefChild = myRef.child("title");
        Firebase mRefChild2 = myRef.child("description");
        Firebase mRefChild3 = myRef.child("location");
        Firebase mRefChild4 = myRef.child("skills");
        Firebase mRefChild5 = myRef.child("experience");
        Firebase mRefChild6 = myRef.child("email");

        mRefChild.setValue(jbtitle);
        mRefChild2.setValue(jbdescription);
        mRefChild3.setValue(jblocation);
        mRefChild4.setValue(jbskills);
        mRefChild5.setValue(jbexperience);
        mRefChild6.setValue(jbemail);

        // Shown straight after the writes are issued; no completion listener is attached to them.
        Toast.makeText(getContext(), "Data Inserted Successfully", Toast.LENGTH_SHORT).show();
        // Clearing the EditTexts leaves the jb* fields untouched, so the notification below still
        // gets the title just posted.
        jobtitle.setText("");
        jobdescription.setText("");
        joblocation.setText("");
        jobskills.setText("");
        jobexperience.setText("");
        jobemail.setText("");

        // Given the posted title and the "jobpost" topic the device subscribed to in onCreateView.
        new SendAdmin_Notification(getContext(), jbtitle, "jobpost");



        // Closes the dialog shown in onClick; startReg runs synchronously, so it closes right
        // after the writes are issued.
        mProgress.dismiss();
    }


}

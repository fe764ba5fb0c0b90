/*
 * Admin screen that lists every child of the database node named by the "text" extra and shows a
 * count-like value from regno/<that name> on demand. A FirebaseUI recycler adapter binds each
 * child to an admin_row layout through NoticeViewHolder and loads its picture with Picasso. The
 * adapter is built in onStart and cleaned up in onStop. Separately, a persistent listener on the
 * regno node keeps regNo current from onCreate until it is removed in onDestroy. Tapping the tot
 * button copies the cached regNo into a text view, and pressing back opens adminevents.
 */
package zalvozo.apps.universitystudent;

import zalvozo.apps.universitystudent.Utils.Appconstants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

public class adminpanel extends Activity implements View.OnClickListener {
    String recdata;
    Button tot;
    TextView wtt;
    private Firebase regNoRef;
    private ValueEventListener totalListener;
    private DatabaseReference mdatabase;
    private FirebaseRecyclerAdapter<admin_row,NoticeViewHolder> firebaseRecyclerAdapter;
    private RecyclerView mMessageList;
    /**
     * Updated by totalListener. It stays null until the first value arrives, so an early tap shows
     * an empty text.
     */
    private String regNo;
    private StorageReference mStorage;
    private  String city, country, picture;
    @Override
    public void onCreate (Bundle saved)
    {
        super.onCreate(saved);
        setContentView(R.layout.activity_adminpanel);
        Intent in=getIntent();
        recdata=in.getStringExtra("text"); 
        tot=(Button)findViewById(R.id.tot);
        wtt= (TextView)findViewById(R.id.wtt);
        wtt.setText(recdata);
        // The "text" extra names the top-level node whose children become the list rows, and the
        // same name is shown in wtt.
        mdatabase= FirebaseDatabase.getInstance().getReference().child(recdata);
        mStorage= FirebaseStorage.getInstance().getReference();
        mMessageList = (RecyclerView) findViewById(R.id.msgListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // With reverse layout, the last child of the node is drawn at the top of the list.
        linearLayoutManager.setReverseLayout(true);
        mMessageList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setStackFromEnd(true);
        tot.setOnClickListener(this);
        regNoRef=new Firebase(Appconstants.FirebaseURL + "regno/"+recdata);
        // A continuous listener, not a single read, so regNo follows later changes. The returned
        // listener is kept so onDestroy can remove it.
        totalListener = regNoRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                regNo=dataSnapshot.getValue(String.class);

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });



    }


    @Override
    public void onStart()
    {
        super.onStart();
        // Building the adapter in onStart and calling cleanup in onStop ties its database
        // listening to the screen being visible.
        firebaseRecyclerAdapter=new FirebaseRecyclerAdapter<admin_row, NoticeViewHolder>(
                admin_row.class,
                R.layout.admin_row,
                NoticeViewHolder.class,
                mdatabase
        ) {
            @Override
            protected void populateViewHolder(final NoticeViewHolder noticeViewHolder, admin_row model, int i) {
                noticeViewHolder.setId("Reg# " +model.getId());
                noticeViewHolder.setUsername("Name: "+model.getCity());
                noticeViewHolder.setCity("CNIC# "+model.getUsername());
                noticeViewHolder.setCountry("Mob# "+model.getContact());
                noticeViewHolder.setContact("City: "+model.getCountry());
                noticeViewHolder.setPicture(adminpanel.this,model.getPicture());

            }};
        mMessageList.setAdapter(firebaseRecyclerAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // cleanup detaches the listeners the adapter placed on mdatabase.
        firebaseRecyclerAdapter.cleanup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the regno listener that onCreate attached. Without this it would keep updating
        // regNo after the screen is gone.
        regNoRef.removeEventListener(totalListener);
    }

    @Override
    public void onClick(View v) {
TextView settot = (TextView)findViewById(R.id.settot);
        // Shows the last cached value of regNo. Nothing is fetched from the database on the tap.
        settot.setText(regNo);
    }
    /**
     * FirebaseRecyclerAdapter creates this holder by reflection, which needs the class to be
     * public and static with a constructor taking a View.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder {

        View nView;
        public NoticeViewHolder(View itemView) {
            super(itemView);
            nView = itemView;
        }

        public void setId(String id) {
            TextView id1 = (TextView) nView.findViewById(R.id.id);
            id1.setText(id);
        }

        public void setUsername(String username) {
            TextView message = (TextView) nView.findViewById(R.id.username);
            message.setText(username);
        }
        public void setCity(String city) {
            TextView message = (TextView) nView.findViewById(R.id.city);
            message.setText(city);
        }
        public void setCountry(String country) {
            TextView message = (TextView) nView.findViewById(R.id.country);
            message.setText(country);
        }
        public void setContact(String contact) {
            TextView message = (TextView) nView.findViewById(R.id.contact);
            message.setText(contact);
        }
        public void setPicture(adminpanel ctx, String picture) {
            ImageView message = (ImageView) nView.findViewById(R.id.picture);
            // Picasso loads the picture URL in the background and sets it on the row's ImageView
            // when the load finishes.
            Picasso.with(ctx).load(picture).into(message);
        }





    }

    public void onBackPressed() {
        // Back opens adminevents and finishes this screen before the default back handling runs.
        Intent intent= new Intent(this, adminevents.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

}

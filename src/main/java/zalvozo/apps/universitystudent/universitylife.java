/*
 * Shows a live list of discussion messages read from the "Ecomdiss" node of Firebase Realtime
 * Database; each row carries text, a user name, a city, a country and two images. onCreateView
 * inflates the layout, obtains the database and storage references, sets up a reversed linear
 * layout, and makes the floating button open the login activity. onStart attaches a FirebaseUI
 * adapter that binds each child, as a msg_row, into a NoticeViewHolder, and onStop cleans that
 * adapter up. This is a support-library fragment, separate from BaseFragment.
 */
package zalvozo.apps.universitystudent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalvozo.apps.universitystudent.Activities.Home;
import zalvozo.apps.universitystudent.Activities.login;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

public class universitylife extends Fragment{
    private RecyclerView mMessageList;
    private DatabaseReference mdatabase;
    private FirebaseRecyclerAdapter<msg_row,NoticeViewHolder> firebaseRecyclerAdapter;
    private StorageReference mStorage;
    private String city;
    private String country;
    private String picture;
    private static final String TAG = "Discussion platform";
    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.universitylife, container, false);

        mdatabase = FirebaseDatabase.getInstance().getReference().child("Ecomdiss");
        mStorage = FirebaseStorage.getInstance().getReference();

        mMessageList = (RecyclerView) view.findViewById(R.id.msgListView);

        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), login.class);
                in.putExtra("text","unilife");
                startActivity(in);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Reverse layout puts adapter position 0 at the bottom, and stack-from-end packs the rows
        // against the top. Together they put the last child in the query's order at the top of the
        // list.
        linearLayoutManager.setReverseLayout(true);
        mMessageList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setStackFromEnd(true);

        // Logs the reference, whose string form is its database URL, at error level.
        Log.e("TAG_Database",mdatabase.toString());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new adapter is built on every onStart, so returning to the fragment replaces the
        // previous one (cleaned up in onStop) and reloads rows from the database.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<msg_row, NoticeViewHolder>(
                msg_row.class,
                R.layout.msg_row,
                NoticeViewHolder.class,
                mdatabase

        ) {
            // Called whenever a row is bound. model is that row's database child deserialized into
            // msg_row, and each of its fields is written to the matching view in the row layout.
            @Override
            protected void populateViewHolder(NoticeViewHolder noticeViewHolder, msg_row model, int position) {
                noticeViewHolder.setNewmsg(model.getNewmsg());
                noticeViewHolder.setUsername(model.getUsername());
                noticeViewHolder.setCity(model.getCity());
                noticeViewHolder.setCountry(model.getCountry());
                // Both image loads cast the context to Home, so the fragment must be hosted by Home.
                noticeViewHolder.setImage((Home) getContext(),model.getImage());
                noticeViewHolder.setPicture((Home) getContext(),model.getPicture());

            }
        };
        mMessageList.setAdapter(firebaseRecyclerAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // cleanup detaches the adapter's listener from the database reference, so the list stops
        // receiving changes while the fragment is stopped.
        firebaseRecyclerAdapter.cleanup();
    }

    /**
     * FirebaseUI creates these holders by reflection from the class passed to the adapter, so the
     * class is public and static and has a constructor taking a View.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder{
        View nView;
        public NoticeViewHolder(View itemView) {
            super(itemView);
            nView = itemView;
        }

        /**
         * Each setter looks up its view with findViewById on every bind instead of holding it in
         * the holder.
         */
        public void setNewmsg(String newmsg){
            TextView message = (TextView)nView.findViewById(R.id.message);
            message.setText(newmsg);
        }
        public void setUsername(String username){
            TextView message =(TextView)nView.findViewById(R.id.username);
            message.setText(username);
        }
        public void setCity(String city){
            TextView message =(TextView)nView.findViewById(R.id.city);
            message.setText(city);
        }
        public void setCountry(String country){
            TextView message =(TextView)nView.findViewById(R.id.country);
            message.setText(country);
        }
        public void setImage(Home ctx,String image){
            ImageView message =(ImageView)nView.findViewById(R.id.imageid);
            // Picasso loads the URL string asynchronously and sets the image into the view once it
            // arrives, using the passed Home activity as its context.
            Picasso.with(ctx).load(image).into(message);
        }
        public void setPicture(Home ctx,String picture){
            ImageView message =(ImageView)nView.findViewById(R.id.picid);
            Picasso.with(ctx).load(picture).into(message);
        }
    }
}

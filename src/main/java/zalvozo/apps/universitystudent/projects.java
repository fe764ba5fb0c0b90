/*
 * Shows a live list of the entries stored under the "Projects" node of the realtime database, plus
 * a floating button that starts the login activity with the extra "text" set to "projects".
 * onCreateView inflates the layout, resolves the database and storage references and gives the
 * list a reversed linear layout. onStart then builds a FirebaseRecyclerAdapter over that node, and
 * onStop cleans it up, so the list only listens to the database while the fragment is started.
 * Each row is bound through NoticeViewHolder, which writes four text fields into TextViews and
 * passes two image URLs to Picasso.
 */
package zalvozo.apps.universitystudent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zalvozo.apps.universitystudent.Activities.login;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.Picasso;

public class projects extends Fragment {
    private static final String TAG="Projects";
    private DatabaseReference mdatabase;
    private FirebaseRecyclerAdapter<msg_row, NoticeViewHolder> firebaseRecyclerAdapter;
    private StorageReference mStorage;
    private RecyclerView mMessageList;
    private String city,country,picture;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The last argument is false because the fragment system attaches the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.projects,container,false);
        mdatabase = FirebaseDatabase.getInstance().getReference().child("Projects");
        mStorage = FirebaseStorage.getInstance().getReference();

        mMessageList = (RecyclerView) view.findViewById(R.id.msgListView);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),login.class);
                // The extra passes the section name "projects" to the started activity.
                intent.putExtra("text","projects");
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // With reverse layout, adapter position 0 is drawn at the bottom and later children appear
        // above it. Stack-from-end anchors the filled list to that bottom edge.
        linearLayoutManager.setReverseLayout(true);
        mMessageList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setStackFromEnd(true);
        return view;
    }
    @Override
    public void onStart() {

        super.onStart();
        // A new adapter is created on every start and replaces the one on the RecyclerView, which
        // pairs with the cleanup in onStop.
        firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<msg_row, NoticeViewHolder>(
                msg_row.class, R.layout.msg_row, NoticeViewHolder.class, mdatabase) {
            @Override
            protected void populateViewHolder(NoticeViewHolder viewHolder, msg_row model, int position) {
                viewHolder.setNewmsg(model.getNewmsg());

                viewHolder.setUsername(model.getUsername());
                viewHolder.setCity(model.getCity());
                viewHolder.setCountry(model.getCountry());
                // The host context is cast to MainActivity, so a row bind throws
                // ClassCastException if this fragment is hosted by any other activity.
                viewHolder.setImage((MainActivity) getContext(), model.getImage());
                viewHolder.setPicture((MainActivity) getContext(), model.getPicture());
            }

        };
        mMessageList.setAdapter(firebaseRecyclerAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the adapter's database listener. This relies on onStart having run first, so the
        // field is not null.
        firebaseRecyclerAdapter.cleanup();
    }
    /**
     * Holds the row's root view. Each setter looks up its child view by id again on every bind.
     */
    public static class NoticeViewHolder extends RecyclerView.ViewHolder{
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
        public void setImage(MainActivity ctx, String image) {

            ImageView message = (ImageView) nView.findViewById(R.id.imageid);
            // Picasso loads the URL asynchronously and sets the bitmap into the ImageView when it
            // arrives.
            Picasso.with(ctx).load(image).into(message);


        }
        public void setPicture(MainActivity ctx, String picture) {

            ImageView message = (ImageView) nView.findViewById(R.id.picid);
            Picasso.with(ctx).load(picture).into(message);


        }
    }
}

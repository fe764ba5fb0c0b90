// Stand-in for Firebase's Query: hands on to a legacy com.firebase.client.Query.
package com.google.firebase.database;

import com.firebase.client.FirebaseError;

import java.util.HashMap;
import java.util.Map;

public class Query {

    private final com.firebase.client.Query query;
    private final Map<ChildEventListener, com.firebase.client.ChildEventListener> childListeners = new HashMap<>();

    Query(com.firebase.client.Query query) {
        this.query = query;
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        com.firebase.client.ChildEventListener adapter = new com.firebase.client.ChildEventListener() {
            @Override
            public void onChildAdded(com.firebase.client.DataSnapshot snapshot, String previousChildName) {
                listener.onChildAdded(new DataSnapshot(snapshot), previousChildName);
            }

            @Override
            public void onChildChanged(com.firebase.client.DataSnapshot snapshot, String previousChildName) {
                listener.onChildChanged(new DataSnapshot(snapshot), previousChildName);
            }

            @Override
            public void onChildRemoved(com.firebase.client.DataSnapshot snapshot) {
                listener.onChildRemoved(new DataSnapshot(snapshot));
            }

            @Override
            public void onChildMoved(com.firebase.client.DataSnapshot snapshot, String previousChildName) {
                listener.onChildMoved(new DataSnapshot(snapshot), previousChildName);
            }

            @Override
            public void onCancelled(FirebaseError error) {
                listener.onCancelled(new DatabaseError(error));
            }
        };
        childListeners.put(listener, adapter);
        query.addChildEventListener(adapter);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        com.firebase.client.ChildEventListener adapter = childListeners.remove(listener);
        if (adapter != null) {
            query.removeEventListener(adapter);
        }
    }
}

// Stand-in for Firebase's DatabaseReference: hands on to a legacy com.firebase.client.Firebase.
package com.google.firebase.database;

import com.firebase.client.Firebase;

public class DatabaseReference extends Query {

    private final Firebase ref;

    DatabaseReference(Firebase ref) {
        super(ref);
        this.ref = ref;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(ref.child(pathString));
    }

    public DatabaseReference push() {
        return new DatabaseReference(ref.push());
    }

    /**
     * This returns nothing, whereas the real method returns a Task that completes when the write
     * is done.
     */
    public void setValue(Object value) {
        ref.setValue(value);
    }

    @Override
    public String toString() {
        return ref.toString();
    }
}

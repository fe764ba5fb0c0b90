// Stand-in for Firebase's FirebaseDatabase: hands on to the legacy client at the Firebase address setting.
package com.google.firebase.database;

import com.firebase.client.Firebase;

import zalvozo.apps.universitystudent.Utils.Appconstants;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Firebase root;

    private FirebaseDatabase(Firebase root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(new Firebase(Appconstants.FirebaseURL));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(root);
    }
}

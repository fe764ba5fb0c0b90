// Stand-in for Firebase's DatabaseError: wraps a legacy com.firebase.client.FirebaseError.
package com.google.firebase.database;

import com.firebase.client.FirebaseError;

public class DatabaseError {

    private final FirebaseError error;

    DatabaseError(FirebaseError error) {
        this.error = error;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + error.getMessage(), error.toException());
    }
}

// Stand-in for Firebase's DataSnapshot: wraps a legacy com.firebase.client.DataSnapshot.
package com.google.firebase.database;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class DataSnapshot {

    // Like the newer API, values the class has no property for are skipped.
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final com.firebase.client.DataSnapshot snapshot;

    DataSnapshot(com.firebase.client.DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    public String getKey() {
        return snapshot.getKey();
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(snapshot.getRef());
    }

    public <T> T getValue(Class<T> valueType) {
        try {
            return MAPPER.convertValue(snapshot.getValue(), valueType);
        } catch (IllegalArgumentException e) {
            throw new DatabaseException("Failed to convert value to " + valueType.getName(), e);
        }
    }
}

// Stand-in for Firebase's com.google.firebase.firestore.DocumentSnapshot (Firestore is not served):
// a document's fields as they were read from the in-memory store (none if it did not exist).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final DocumentReference reference;
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Object get(String field) {
        // The name is looked up as one key, where Firestore follows dots in it into nested maps.
        return data == null ? null : FirebaseFirestore.value(data.get(field), null);
    }

    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.fields(data, null);
    }

    public String getId() {
        return reference.getId();
    }
}

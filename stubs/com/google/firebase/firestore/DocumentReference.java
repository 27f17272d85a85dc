// Stand-in for Firebase's com.google.firebase.firestore.DocumentReference (Firestore is not
// served): reads, sets, updates and deletes one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = firestore.documents(collectionPath).get(id);
        return firestore.complete(new DocumentSnapshot(this, data == null ? null : FirebaseFirestore.fields(data, null)), null);
    }

    public Task<Void> set(Object data) {
        write(data);
        return firestore.complete(null, null);
    }

    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> stored = firestore.documents(collectionPath).get(id);
        if (stored == null) {
            return firestore.complete(null, new FirebaseFirestoreException(
                    "No document to update: " + collectionPath + "/" + id, FirebaseFirestoreException.Code.NOT_FOUND));
        }
        stored.putAll(FirebaseFirestore.fields(data, Timestamp.now()));
        return firestore.complete(null, null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put(field, value);
        // A trailing field name with no value is dropped here, where Firestore throws
        // IllegalArgumentException.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    public Task<Void> delete() {
        firestore.documents(collectionPath).remove(id);
        return firestore.complete(null, null);
    }

    void write(Object data) {
        // Only a Map works: another object throws ClassCastException here, where Firestore maps a
        // custom object's properties to fields.
        firestore.documents(collectionPath).put(id, FirebaseFirestore.fields((Map<?, ?>) data, Timestamp.now()));
    }
}

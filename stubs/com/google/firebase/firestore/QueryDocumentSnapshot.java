// Stand-in for Firebase's com.google.firebase.firestore.QueryDocumentSnapshot (Firestore is not
// served): a document found by a query, so one that exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        super(reference, data);
    }
}

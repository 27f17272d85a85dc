// Stand-in for Firebase's com.google.firebase.firestore.CollectionReference (Firestore is not
// served): a collection of the in-memory store, its documents and new documents with generated ids.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    public DocumentReference document() {
        return document(FirebaseFirestore.newId());
    }

    public DocumentReference document(String documentPath) {
        // The whole argument becomes the id; Firestore reads slashes in it as a path into a
        // subcollection's document.
        return new DocumentReference(firestore, collectionPath, documentPath);
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference reference = document();
        reference.write(data);
        return firestore.complete(reference, null);
    }
}

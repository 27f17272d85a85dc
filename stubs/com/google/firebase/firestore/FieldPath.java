// Stand-in for Firebase's com.google.firebase.firestore.FieldPath (Firestore is not served): a
// field named by its path segments.
package com.google.firebase.firestore;

public final class FieldPath {

    private final String[] segments;

    private FieldPath(String[] segments) {
        this.segments = segments;
    }

    public static FieldPath of(String... fieldNames) {
        // Nothing is checked here; Firestore throws IllegalArgumentException for no names or an
        // empty name.
        return new FieldPath(fieldNames.clone());
    }

    @Override
    public String toString() {
        return String.join(".", segments);
    }
}

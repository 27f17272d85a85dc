// Stand-in for Firebase's com.google.firebase.firestore.Query (Firestore is not served): equality
// filters, ordering, a start-after cursor and a limit, run over the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> filterFields = new ArrayList<>();
    private final List<Object> filterValues = new ArrayList<>();
    private final List<String> orderFields = new ArrayList<>();
    private final List<Direction> orderDirections = new ArrayList<>();
    private DocumentSnapshot startAfter;
    private long limit = -1;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
    }

    private Query copy() {
        Query query = new Query(firestore, collectionPath);
        query.filterFields.addAll(filterFields);
        query.filterValues.addAll(filterValues);
        query.orderFields.addAll(orderFields);
        query.orderDirections.addAll(orderDirections);
        query.startAfter = startAfter;
        query.limit = limit;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.filterFields.add(field);
        query.filterValues.add(FirebaseFirestore.value(value, null));
        return query;
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        // The name is kept as one flat key, where Firestore reads dots in it as a path into nested
        // maps.
        query.orderFields.add(field);
        query.orderDirections.add(direction);
        return query;
    }

    public Query orderBy(FieldPath fieldPath, Direction direction) {
        // Joining with dots gives one flat key too, so no nested field is reached.
        return orderBy(fieldPath.toString(), direction);
    }

    public Query limit(long limit) {
        Query query = copy();
        // Nothing is checked here: a limit of 0 gives no documents and a negative one applies no
        // limit, where Firestore throws IllegalArgumentException for any limit that is not
        // positive.
        query.limit = limit;
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.startAfter = snapshot;
        return query;
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> results = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : firestore.documents(collectionPath).entrySet()) {
            if (matches(document.getValue())) {
                results.add(new QueryDocumentSnapshot(new DocumentReference(firestore, collectionPath, document.getKey()),
                        FirebaseFirestore.fields(document.getValue(), null)));
            }
        }
        Comparator<DocumentSnapshot> order = new Comparator<DocumentSnapshot>() {
            @Override
            public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                return Query.this.compare(a, b);
            }
        };
        Collections.sort(results, order);
        if (startAfter != null) {
            List<QueryDocumentSnapshot> after = new ArrayList<>();
            for (QueryDocumentSnapshot result : results) {
                if (compare(result, startAfter) > 0) {
                    after.add(result);
                }
            }
            results = after;
        }
        if (limit >= 0 && results.size() > limit) {
            results = new ArrayList<>(results.subList(0, (int) limit));
        }
        return firestore.complete(new QuerySnapshot(results), null);
    }

    /** Equal on every filter and holding every ordered field (Firestore leaves out the others). */
    private boolean matches(Map<String, Object> data) {
        for (int i = 0; i < filterFields.size(); i++) {
            String field = filterFields.get(i);
            Object value = filterValues.get(i);
            if (!data.containsKey(field)) {
                return false;
            }
            Object stored = data.get(field);
            boolean numbers = stored instanceof Number && value instanceof Number;
            if (numbers ? FirebaseFirestore.compareValues(stored, value) != 0
                    : stored == null ? value != null : !stored.equals(value)) {
                return false;
            }
        }
        for (String field : orderFields) {
            if (!data.containsKey(field)) {
                return false;
            }
        }
        return true;
    }

    /** The ordered fields in turn, then the document id in the direction of the last ordering. */
    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        Direction last = Direction.ASCENDING;
        for (int i = 0; i < orderFields.size(); i++) {
            String field = orderFields.get(i);
            last = orderDirections.get(i);
            int result = FirebaseFirestore.compareValues(a.data.get(field), b.data.get(field));
            if (result != 0) {
                return last == Direction.DESCENDING ? -result : result;
            }
        }
        int result = a.getId().compareTo(b.getId());
        return last == Direction.DESCENDING ? -result : result;
    }
}

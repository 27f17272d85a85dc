// Stand-in for Firebase's com.google.firebase.firestore.FirebaseFirestore (Firestore is a server
// that can't be had): a small in-memory document store, one per running Application, that starts
// with the medication-types document. Every call is carried out when it is made and its Task
// completes on the main thread after the call has returned.
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseFirestore instance;

    private final Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Collection path to its documents, by id (so in the order Firestore lists them). */
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();

    private FirebaseFirestore(Application application) {
        this.application = application;
        Map<String, Object> medicationTypes = new HashMap<>();
        medicationTypes.put("types", new ArrayList<>(Arrays.asList("Tablet", "Capsule", "Syrup", "Injection", "Drops")));
        documents("medication_types").put("5Nif216tuDgIeb359YcJ", medicationTypes);
    }

    public static synchronized FirebaseFirestore getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new FirebaseFirestore(current);
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    TreeMap<String, Map<String, Object>> documents(String collectionPath) {
        TreeMap<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new TreeMap<>();
            collections.put(collectionPath, documents);
        }
        return documents;
    }

    /** A Task that gets the result (or fails with the exception, if not null) on the main thread later. */
    <T> Task<T> complete(final T result, final Exception exception) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (exception == null) {
                    source.setResult(result);
                } else {
                    source.setException(exception);
                }
            }
        });
        return source.getTask();
    }

    static String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    /**
     * A value as Firestore keeps it: whole numbers become Long, other numbers Double, lists and maps
     * are copied, and a server timestamp becomes the write time. Also gives readers their own copy.
     */
    static Object value(Object value, Timestamp writeTime) {
        if (value instanceof FieldValue) {
            return writeTime;
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        } else if (value instanceof Float) {
            return ((Float) value).doubleValue();
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(value(element, writeTime));
            }
            return list;
        } else if (value instanceof Map) {
            return fields((Map<?, ?>) value, writeTime);
        }
        // Values of other types are stored as they are, where Firestore turns custom objects into
        // maps and throws on types it does not support.
        return value;
    }

    static Map<String, Object> fields(Map<?, ?> data, Timestamp writeTime) {
        Map<String, Object> fields = new HashMap<>();
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            fields.put((String) entry.getKey(), value(entry.getValue(), writeTime));
        }
        return fields;
    }

    /** Firestore's order of values: null, booleans, numbers, timestamps, strings (others rank last). */
    static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        } else if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        } else if (a instanceof Number) {
            // Double.compare sorts NaN above every number, where Firestore sorts NaN before all
            // other numbers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else if (a instanceof Timestamp) {
            return ((Timestamp) a).compareTo((Timestamp) b);
        } else if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        // Values of any other type count as equal here, unlike Firestore, which also orders bytes,
        // references, geopoints, arrays and maps.
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof Timestamp) {
            return 3;
        } else if (value instanceof String) {
            return 4;
        }
        return 5;
    }
}

/*
 * Shows the signed-in user's saved blood-pressure records from the Firestore collection
 * bp_records. The fragment waits for the billing client to report ready. It then reads a record
 * limit from remote config, which differs for users with and without the "gold" subscription. It
 * queries that many of the user's records, newest first, and passes the result to a success or
 * failure listener on the main thread. Each listener is built with this fragment, and the fields
 * are public, so those objects share its state.
 */
package com.mitebex.bloodpressurediary.ui.history;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.firestore.Query;

import app.medications.history.DashboardViewModel;
import app.medications.history.HistoryItemLongClickListener;
import app.medications.history.HistoryLoadFailureListener;
import app.medications.history.HistoryLoadListener;
import app.medications.history.HistoryLoadMoreClickListener;
import app.community.ActivityHelper;
import app.community.CommentFilter;
import app.community.HistoryAdapter;
import app.bp.diary.community.RemoteConfigHelper;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;

import com.mitebex.bloodpressurediary.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends Fragment implements FragmentCallbacks {

    public ListView listView;
    public TextView loadingTextView;
    public ProgressBar progressBar;
    public ArrayList<Map<String, Object>> recordList = new ArrayList<Map<String, Object>>();
    public List<String> recordIds = new ArrayList<String>();
    public ArrayList<String> historyKeys = new ArrayList<>();

    public ExtendedFloatingActionButton loadMoreFab;
    /**
     * Built when the fragment object is created, before any view exists; it is only attached to
     * the button later, and only for subscribers.
     */
    public View.OnClickListener loadMoreListener = new HistoryLoadMoreClickListener(this);

    public Context context;
    public Activity activity;
    public Query queryHelper;
    public HistoryAdapter configHelper;

    public FirebaseAuth firebaseAuth;
    public FirebaseFirestore firestore;

    public RemoteConfigHelper remoteConfig;
    /**
     * Upper bound on the number of records fetched; it is reset from remote config each time
     * billing becomes ready.
     */
    public int historyCount;
    public static final int defaultValue = 0;

    public CommentFilter billingManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        // The filter receives this fragment as its FragmentCallbacks, the interface through which
        // onBillingClientReady reaches this class.
        this.billingManager = new CommentFilter(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater
                                     inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DashboardViewModel dashboardViewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        View root = inflater.inflate(R.layout.fragment_history, container, false);
        return root;
    }

    @Override
    public void onBillingClientReady() {
        // The button is only made visible here, so without the subscription it keeps whatever
        // visibility the layout gives it.
        if (billingManager.filter.isSubscribed("gold")) {
            // The long from remote config is narrowed to int, since Query.limit takes the value as
            // the maximum document count.
            historyCount = (int) remoteConfig.config.getLong("subscribed_history_count");
            loadMoreFab.setVisibility(View.VISIBLE);
            loadMoreFab.setOnClickListener(loadMoreListener);
        } else {
            historyCount = (int) remoteConfig.config.getLong("unsubscribed_history_count");
        }

        // Needs a signed-in user, because getCurrentUser() is dereferenced directly. It filters by
        // that user's uid, sorts on the server-set timestamp with the newest first, and stops
        // after historyCount documents.
        Task<QuerySnapshot> task = firestore.collection("bp_records")
                .whereEqualTo("user", firebaseAuth.getCurrentUser().getUid())
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .limit(historyCount)
                .get();

        // Both listeners run on the main thread, so they can update the list view and progress
        // views directly.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new HistoryLoadListener(this));
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new HistoryLoadFailureListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Sets the Firebase, remote config and view fields that onBillingClientReady reads, so
        // that callback depends on this method having run first.
        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        remoteConfig = new RemoteConfigHelper();
        // Uses the context captured in onAttach.
        remoteConfig.init(context);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        ActivityHelper.logPageView(firebaseAnalytics, "History");

        listView = view.findViewById(R.id.listView);
        loadingTextView = view.findViewById(R.id.loadingTextView);
        progressBar = view.findViewById(R.id.progressBar2);
        loadMoreFab = view.findViewById(R.id.load_more_fab);

        listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
    }
}

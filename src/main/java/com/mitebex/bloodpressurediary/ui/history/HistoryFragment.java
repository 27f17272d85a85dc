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

import b.q.a0;
import b.q.b0;
import b.q.d0;
import b.q.e0;
import b.q.y;

import c.c.e.x.w;

import app.medications.history.DashboardViewModel;
import app.medications.history.HistoryItemLongClickListener;
import app.medications.history.HistoryLoadFailureListener;
import app.medications.history.HistoryLoadListener;
import app.medications.history.HistoryLoadMoreClickListener;
import app.community.ActivityHelper;
import app.community.CommentFilter;
import app.community.HistoryAdapter;
import app.bp.diary.community.RemoteConfigHelper;
import app.bp.diary.community.profanity.callbacks.FragmentCallbacks;

import com.mitebex.bloodpressurediary.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the signed-in user's most recent readings. The query size depends on the "gold"
 * subscription, and is read from remote config once billing reports ready.
 */
public class HistoryFragment extends Fragment implements FragmentCallbacks {

    public ListView listView;
    public TextView loadingTextView;
    public ProgressBar progressBar;
    public ArrayList<Map<String, Object>> recordList = new ArrayList<Map<String, Object>>();
    public List<String> recordIds = new ArrayList<String>();
    public ArrayList<String> historyKeys = new ArrayList<>();

    public ExtendedFloatingActionButton loadMoreFab;
    public View.OnClickListener loadMoreListener = new HistoryLoadMoreClickListener(this);

    public Context context;
    public Activity activity;
    public w queryHelper;
    public HistoryAdapter configHelper;

    public FirebaseAuth firebaseAuth;
    public FirebaseFirestore firestore;

    public RemoteConfigHelper remoteConfig;
    public int historyCount;
    public static final int defaultValue = 0;

    public CommentFilter billingManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be an Activity. Any other Context fails this cast with a
        // ClassCastException.
        this.activity = (Activity) context;
        this.billingManager = new CommentFilter(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater
                                     inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Look up the view model in the store, creating it with the factory when missing
        e0 store = o();
        a0 factory = t();
        String canonicalName = DashboardViewModel.class.getCanonicalName();
        // Local and anonymous classes have no canonical name, so no key can be built for them.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<DashboardViewModel> modelClass = DashboardViewModel.class;
        // This key has the same form the default ViewModelProvider uses. Code resolving the model
        // through the provider therefore gets this same instance, and changing the string would
        // create a second one.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        y viewModel = store.a.get(key);
        if (modelClass.isInstance(viewModel)) {
            if (factory instanceof d0) {
                ((d0) factory).b(viewModel);
            }
        } else {
            // Factories of type b0 also receive the key. Other factories only get the class.
            viewModel = factory instanceof b0 ? ((b0) factory).c(key, modelClass) : factory.a(modelClass);
            // Storing replaces any model already under this key. The displaced one gets a() called
            // before it is dropped.
            y previous = store.a.put(key, viewModel);
            if (previous != null) {
                previous.a();
            }
        }
        DashboardViewModel dashboardViewModel = (DashboardViewModel) viewModel;
        View root = inflater.inflate(R.layout.fragment_history, container, false);
        return root;
    }

    /**
     * Depends on remoteConfig, firestore, firebaseAuth and loadMoreFab, which are only set in
     * onViewCreated. The billing callback must therefore arrive after the view exists.
     */
    @Override
    public void onBillingClientReady() {
        if (billingManager.filter.isSubscribed("gold")) {
            // The long is narrowed to int, so config values above Integer.MAX_VALUE wrap around.
            historyCount = (int) remoteConfig.config.getLong("subscribed_history_count");
            // Only subscribers get the load-more button. This method never hides it again.
            loadMoreFab.setVisibility(View.VISIBLE);
            loadMoreFab.setOnClickListener(loadMoreListener);
        } else {
            historyCount = (int) remoteConfig.config.getLong("unsubscribed_history_count");
        }

        // The arguments are the "user" value that HomeFragment.buildRecordMap stores with each
        // record, "timestamp" in descending order, and historyCount. With a count of 10 that means
        // the newest 10 records.
        Task<c.c.e.x.y> task = firestore.a("bp_records")
                .i("user", firebaseAuth.f.k1())
                .d("timestamp", w.a_2.DESCENDING)
                .b(historyCount)
                .a();

        task.h(TaskExecutors.a, new HistoryLoadListener(this));
        task.f(TaskExecutors.a, new HistoryLoadFailureListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.b();
        remoteConfig = new RemoteConfigHelper();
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

/*
 * Shows the charts screen for the signed-in user. It queries the user's 30 most recent blood
 * pressure records from Firestore and hands the result, along with this fragment and its view, to
 * ChartDataListener. The public view fields for the systolic, diastolic and pulse averages are set
 * before the query starts. Like the reminder screen, it builds a subscription helper in onAttach
 * with itself as callbacks, and its enforceGoldSubscription leaves for the gold subscription
 * screen when that subscription is missing.
 */
package com.mitebex.bloodpressurediary.ui.charts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.community.CommentFilter;
import app.community.ActivityHelper;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;
import app.medications.charts.ChartDataListener;
import app.medications.charts.NotificationsViewModel;

import com.github.mikephil.charting.charts.LineChart;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.SubscriptionGoldActivity;

import java.util.ArrayList;
import java.util.Map;

public class ChartsFragment extends Fragment implements FragmentCallbacks
{
    public Context context;
    public FirebaseFirestore firestore;
    public FirebaseAuth auth;
    public CommentFilter subscriptionManager;
    public LineChart chart;
    public TextView avgSystolicView;
    public TextView avgDiastolicView;
    public TextView avgPulseView;
    public ArrayList<Map<String, Object>> records = new ArrayList<>();

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
        // This fragment is passed as the helper's FragmentCallbacks so that
        // enforceGoldSubscription can be called back.
        subscriptionManager = new CommentFilter(context, this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        NotificationsViewModel notificationsViewModel =
                new ViewModelProvider(this).get(NotificationsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);

        return root;
    }

    @Override
    public void enforceGoldSubscription()
    {
        // Without "gold" the host activity is finished after SubscriptionGoldActivity starts, so
        // back does not lead to the charts. A subscribed user stays on this screen.
        if
        (
                !subscriptionManager
                        .filter
                        .isSubscribed("gold")
        )
        {
            Intent intent = new Intent(getActivity(), SubscriptionGoldActivity.class);
            startActivity(intent);

            if (getActivity() != null)
                getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // The query below calls getCurrentUser() without a null check, so a signed-in user is
        // required.
        auth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        ActivityHelper.logPageView(FirebaseAnalytics.getInstance(context), "Chart");
        // These average views are assigned before the query is issued, so they are already set
        // when the asynchronous result reaches the listener.
        avgSystolicView = view.findViewById(R.id.avgSystolicTextView);
        avgDiastolicView = view.findViewById(R.id.avgDiastolicTextView);
        avgPulseView = view.findViewById(R.id.avgPulseTextView);

        // Equality on user plus ordering on timestamp needs a Firestore composite index. Descending
        // order with limit(30) returns the 30 latest records, newest first. With fewer records
        // all are returned, and with none the result is empty.
        firestore
                .collection("bp_records")
                .whereEqualTo("user", auth.getCurrentUser().getUid())
                .orderBy(FieldPath.of("timestamp"), Query.Direction.DESCENDING)
                .limit(30)
                .get()
                .addOnCompleteListener(new ChartDataListener(this, view));
    }
}

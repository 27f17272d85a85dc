/*
 * Lists the signed-in user's medication records from the Firestore "medications" collection,
 * newest first, and sends the user to the gold subscription page when a purchase check fails.
 * onCreate wires the views, the add button and the item-click listener, then calls
 * loadMedications. That method queries documents whose "user" field equals the current uid,
 * ordered by "timestamp" descending, and hands the result on the main thread to
 * MedicationHistoryLoadListener. That listener and the click listeners are built with this
 * activity, so they can reach its public fields. When the FragmentCallbacks callback
 * onPurchasesLoaded fires, the gold plan id is passed to fs.isClean.
 */
package com.mitebex.bloodpressurediary;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.firestore.Query;
import app.listeners.AddMedicationClickListener;
import app.listeners.MedicationHistoryLoadListener;
import app.listeners.MedicationItemClickListener;
import app.community.CommentFilter;
import app.bp.diary.community.RemoteConfigHelper;
import app.community.MedicationAdapter;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Map;

public class MedicationActivity extends AppCompatActivity implements FragmentCallbacks {

    public FirebaseFirestore fb;
    public FirebaseAuth auth;
    public FloatingActionButton floatingButton;
    public RemoteConfigHelper vs;
    public ProgressBar loading;
    public ArrayList<String> medicationIds = new ArrayList<>();
    public ArrayList<Map<String, Object>> medications = new ArrayList<>();
    public ListView medicinesList;
    public MedicationAdapter adapter;
    public CommentFilter fs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Available Medications");
        }
        fs = new CommentFilter(this, this);
        fb = FirebaseFirestore.getInstance();
        auth = FirebaseAuth.getInstance();
        loading = findViewById(R.id.progressBar2);
        floatingButton =  findViewById(R.id.medication_floating_action_button);

        vs = new RemoteConfigHelper();
        vs.init(this);
        medicinesList = findViewById(R.id.medicationListView);
        floatingButton.setOnClickListener(new AddMedicationClickListener(this));

        // onResume also runs after onCreate, so on first start this query and the one in onResume
        // are both issued.
        loadMedications();

        medicinesList.setOnItemClickListener(new MedicationItemClickListener(this));
    }

    @Override
    public void onStop(){
        super.onStop();
        // The activity finishes whenever it stops being visible, so coming back always goes
        // through a fresh onCreate.
        finish();
    }


    @Override
    public  void onResume(){
        super.onResume();
        // Re-queries each time the screen returns to the foreground, for example after a
        // medication was added or edited elsewhere.
        loadMedications();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, HomeActivity is started explicitly and this activity is
        // finished.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Starts HomeActivity without finishing; the onStop override then finishes this activity
        // once it is hidden.
        startActivity(new Intent(this, HomeActivity.class));
        return true;
    }

    /**
     * Requires a signed-in user, because getCurrentUser().getUid() is dereferenced directly.
     * Filtering on "user" while ordering on "timestamp" needs a matching composite index in
     * Firestore for the query to succeed.
     */
    public final void loadMedications(){
        // Load medication history
        fb.collection("medications").whereEqualTo("user", auth.getCurrentUser().getUid()).orderBy("timestamp", Query.Direction.DESCENDING).get().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new MedicationHistoryLoadListener(this));
    }

    @Override
    public void onPurchasesLoaded(){
        boolean flag = fs.isClean(getString(R.string.sub_gold_plan));
        // When isClean returns false for the gold plan id, the gold paywall opens and this screen
        // is closed.
        if (!flag){
            startActivity(new Intent(this, SubscriptionGoldActivity.class));
            finish();
        }
    }

}

package com.mitebex.bloodpressurediary;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;

import b.b.c.i_2;

import c.c.e.x.w.a_2;
import app.listeners.AddMedicationClickListener;
import app.listeners.MedicationHistoryLoadListener;
import app.listeners.MedicationItemClickListener;
import app.community.CommentFilter;
import app.diary.core.community.ListenerHelper;
import app.community.MedicationAdapter;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the signed-in user's medications. Only a gold subscriber can stay here; anyone else is
 * sent to the gold subscription screen once purchases have loaded.
 */
public class MedicationActivity extends i_2 implements FragmentCallbacks {

    public FirebaseFirestore fb;
    public FirebaseAuth auth;
    public FloatingActionButton floatingButton;
    public ListenerHelper vs;
    public ProgressBar loading;
    public ArrayList<String> medicineList = new ArrayList<>();
    public ArrayList<Map<String, Object>> medicines = new ArrayList<>();
    public ListView medicinesList;
    public MedicationAdapter aa;
    public CommentFilter fs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication);
        if (A() != null){
            A().n(true);
            A().t("Available Medications");
        }
        fs = new CommentFilter(this, this);
        fb = FirebaseFirestore.b();
        auth = FirebaseAuth.getInstance();
        loading = findViewById(R.id.progressBar2);
        floatingButton =  findViewById(R.id.medication_floating_action_button);

        vs = new ListenerHelper();
        vs.register(this);
        medicinesList = findViewById(R.id.medicationListView);
        floatingButton.setOnClickListener(new AddMedicationClickListener(this));

        // onResume also calls this, so the list is queried again each time the screen comes to the
        // foreground, including right after onCreate.
        loadMedications();

        medicinesList.setOnItemClickListener(new MedicationItemClickListener(this));
    }

    @Override
    public void onStop(){
        super.onStop();
        // The screen never stays in the background. Coming back always starts it again through
        // onCreate.
        finish();
    }


    @Override
    public  void onResume(){
        super.onResume();
        fs = new CommentFilter(this, this);
        loadMedications();
    }

    @Override
    public void onBackPressed() {
        e.b();
        // Back always leads to HomeActivity and closes this screen, whatever the back stack holds.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public boolean E() {
        startActivity(new Intent(this, HomeActivity.class));
        return true;
    }

    /**
     * Only documents whose "user" field matches the current account are loaded, newest timestamp
     * first.
     */
    public final void loadMedications(){
        // Load medication history
        fb.a("medications").i("user", auth.f.k1()).d("timestamp", a_2.DESCENDING).a().d(TaskExecutors.a, new MedicationHistoryLoadListener(this));
    }

    @Override
    public void onPurchasesLoaded(){
        // Without an active gold plan the user goes to the gold subscription screen and this
        // screen closes.
        boolean flag = fs.isSubscribed(getString(R.string.sub_gold_plan));
        if (!flag){
            startActivity(new Intent(this, SubscriptionGoldActivity.class));
            finish();
        }
    }

}

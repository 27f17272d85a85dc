/*
 * Shows the signed-in user's medications in a list, newest first, with a button that opens
 * AddMedication and a row tap that opens ViewMedication for the tapped entry. onViewCreated gets
 * the Firestore and auth instances, wires both views and runs the first load, and onStart loads
 * again each time the fragment becomes visible. loadMedications replaces the two parallel lists
 * from the query result and binds a new MedicationAdapter to them. The row-tap handler depends on
 * medicationIds keeping the same order as the rows on screen.
 */
package app.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.community.MedicationAdapter;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.mitebex.bloodpressurediary.AddMedication;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ViewMedication;

import java.util.ArrayList;
import java.util.Map;

public class MedicationsFragment extends Fragment implements FragmentCallbacks {
  public Context context;
  public FirebaseFirestore firestore;
  public ListView listView;
  public FirebaseAuth auth;
  public MedicationAdapter adapter;
  public FloatingActionButton addButton;
  /**
   * Index-aligned with medications: entry i is the Firestore document ID of the record shown in
   * row i.
   */
  public ArrayList<String> medicationIds = new ArrayList<>();
  public ArrayList<Map<String, Object>> medications = new ArrayList<>();

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Kept for building intents and the adapter, which need a Context.
    this.context = context;
    Activity activity = (Activity) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_medications, container, false);
  }

  @Override
  public void onStart() {
    super.onStart();
    loadMedications(getView());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // firestore, auth and listView must be set before loadMedications runs, because its query and
    // its completion callback read them.
    firestore = FirebaseFirestore.getInstance();

    auth = FirebaseAuth.getInstance();

    addButton = view.findViewById(R.id.medication_floating_action_button);
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent addMedication = new Intent(context, AddMedication.class);
        startActivity(addMedication);
      }
    });

    listView = view.findViewById(R.id.medicationListView);
    loadMedications(view);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent viewMedication = new Intent(context, ViewMedication.class);
        // The position maps straight to medicationIds because the adapter was built from that list
        // in the same order.
        viewMedication.putExtra("medication_id", medicationIds.get(position));
        startActivity(viewMedication);
      }
    });
  }

  public final void loadMedications(View view) {
    // Requires a signed-in user, because getCurrentUser() returns null when nobody is signed in.
    // The query returns only this user's documents, ordered by timestamp with the newest first.
    firestore.collection("medications").whereEqualTo("user", auth.getCurrentUser().getUid())
        .orderBy("timestamp", Query.Direction.DESCENDING)
        .get().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
      @Override
      public void onComplete(@NonNull Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
          // Both lists are cleared before they are filled, so each successful load replaces the
          // rows instead of adding to them. This keeps the two loads from onViewCreated and
          // onStart from showing every record twice.
          medications.clear();
          medicationIds.clear();

          for (QueryDocumentSnapshot doc : task.getResult()) {
              medications.add(doc.getData());
              medicationIds.add(doc.getId());
          }

          // A new adapter is built on every load. The empty view is looked up in the view passed
          // in, and it is shown when the query finds no documents.
          adapter = new MedicationAdapter(context, medicationIds, medications);
          listView.setAdapter(adapter);
          TextView emptyView = view.findViewById(R.id.empty);
          listView.setEmptyView(emptyView);
          adapter.notifyDataSetChanged();
        } else {
          // On failure the lists keep what the last successful load put in them.
          Snackbar.make(view, "An error occurred. Can't load history", Snackbar.LENGTH_SHORT).show();
        }
      }
    });
  }

  @Override
  public void onCallback() {}
}

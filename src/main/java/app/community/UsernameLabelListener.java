package app.community;

import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Shows "@username says" in a TextView once the user document has been fetched.
 */
public final class UsernameLabelListener implements OnCompleteListener<DocumentSnapshot> {
    public final TextView label;

    /**
     * Constructs a listener object with TextView to be updated.
     * @param label The TextView to be updated.
     */
    public UsernameLabelListener(TextView label) {
        this.label = label;
    }

    /**
     * Event handler for TextView once username fetching is complete.
     * @param task Firebase Task that will have user's profile data.
     */
    @Override
    public final void onComplete(Task<DocumentSnapshot> task) {
        TextView usernameLabel = this.label;

        // On failure, or when the document does not exist, the label keeps whatever text it had.
        if (task.isSuccessful()) {
            DocumentSnapshot snapshot = task.getResult();
            if (snapshot.exists()) {
                // The document must hold a username field. Spaces become underscores, so "Jane
                // Doe" shows as "@Jane_Doe says".
                usernameLabel.setText((new StringBuilder()).append("@").append(snapshot.get("username").toString()
                        .replace(" ", "_")).append(" says").toString());
            }
        }
    }
}

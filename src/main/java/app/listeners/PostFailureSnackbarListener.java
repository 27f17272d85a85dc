package app.listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ViewPostActivity;

/**
 * Shows the shared error string on the post screen's root view. The exception is not inspected.
 */
public final class PostFailureSnackbarListener implements OnFailureListener
{
    public final ViewPostActivity activity;

    public PostFailureSnackbarListener(ViewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        Snackbar.make(this.activity.rootView, R.string.error_occurred, Snackbar.LENGTH_SHORT).show();
    }
}

package app.listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;
import com.mitebex.bloodpressurediary.ViewPostActivity;

/**
 * Shows a generic retry message on the post screen's root view when a task fails. The exception
 * itself is ignored.
 */
public final class PostFailureListener implements OnFailureListener
{
    public final ViewPostActivity activity;

    public PostFailureListener(ViewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        ViewPostActivity _activity = this.activity;

        Snackbar.make(_activity.rootView, "An error occurred. Please try again!", Snackbar.LENGTH_SHORT).show();
    }
}

package app.community;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;

/**
 * Hooked to FirebaseFirestore's delete task.
 * Shows an error message.
 */
public class PostDeleteFailureListener implements OnFailureListener {
    /**
     * A snackbar needs a view to find its parent layout, so the clicked view is kept.
     */
    public final View view;

    /**
     * Constructs a listener with the clicked view the error message is shown on.
     *
     * @param adapter Adapter the deleted post belongs to.
     * @param view    Clicked view.
     */
    public PostDeleteFailureListener(PostAdapter adapter, View view) {
        this.view = view;
    }

    /**
     * Shows a snackbar informing user about the error.
     *
     * @param e Exception that has occurred.
     */
    @Override
    public void onFailure(Exception e) {
        // -1 is Snackbar.LENGTH_SHORT; the exception itself is not shown to the user.
        Snackbar.make(view, "An error occurred. Please try again!", -1).show();
    }
}

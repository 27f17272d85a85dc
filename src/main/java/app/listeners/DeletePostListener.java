package app.listeners;

import android.content.DialogInterface;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentReference;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ViewPostActivity;

public final class DeletePostListener implements DialogInterface.OnClickListener
{
    public final ViewPostActivity activity;

    public DeletePostListener(ViewPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewPostActivity _activity = this.activity;

        DocumentReference ref = _activity.firestore
                .collection(_activity.getString(R.string.community_user_post))
                .document(_activity.postId);

        Task<Void> del = ref.delete();

        PostDeletedSuccessListener onSuccessListener = new PostDeletedSuccessListener(_activity);

        // Both callbacks run on the main thread, so they can work with the activity's views
        // directly.
        del.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccessListener);
        del.addOnFailureListener(TaskExecutors.MAIN_THREAD, new ViewPostSnackbarFailureListener(_activity));
    }
}

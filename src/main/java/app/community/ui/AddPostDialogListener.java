/*
 * Completion callback for the read of the current user's community details document, started by
 * ProfileLoadClickListener. When the read succeeds and the document exists, it inflates the
 * add-post layout, wires the save button to a PostSubmitClickListener that holds the layout's text
 * field, and shows it all as a dialog. When the read succeeds but the document is missing, it
 * shows the welcome dialog instead. A failed read shows nothing.
 */
package app.community.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.firestore.DocumentSnapshot;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ui.CommunityFragment;

public final class AddPostDialogListener implements OnCompleteListener {
    public final CommunityFragment fragment;

    public AddPostDialogListener(CommunityFragment communityFragment) {
        this.fragment = communityFragment;
    }

    @Override
    public final void onComplete(Task task) {
        CommunityFragment communityFragment = this.fragment;
        if (task.isSuccessful()) {
            // Only users with stored community details may post
            if (((DocumentSnapshot) task.getResult()).exists()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(communityFragment.context);
                builder.setTitle("Add A New Post");
                LayoutInflater layoutInflater = communityFragment.getLayoutInflater();
                View inflate = layoutInflater.inflate(R.layout.community_add_post_dialog, null);
                builder.setView(inflate);
                EditText editText = (EditText) inflate.findViewById(R.id.postEditText);
                ((Button) inflate.findViewById(R.id.savePostButton)).setOnClickListener(new PostSubmitClickListener(communityFragment, editText));
                // Kept on the fragment rather than locally because PostAddedListener dismisses
                // this same dialog after a successful save; it is assigned before show, so the
                // save button cannot be pressed before it is set.
                communityFragment.confirmDialog = builder.create();
                communityFragment.confirmDialog.show();
                return;
            }
            communityFragment.showWelcomeDialog();
        }
    }
}

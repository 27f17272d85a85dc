package app.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.mitebex.bloodpressurediary.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * An array adapter for comments present in post with support
 * for deleting the comments that are written by the current user.
 */
public class CommentAdapter extends ArrayAdapter<Map<String, Object>> {
    public Context context;
    public ArrayList<Map<String, Object>> comments;
    public FirebaseFirestore firestore;
    public String userId;
    public ArrayList<String> commentIds;
    public LayoutInflater inflater;

    /**
     * Constructs a comment adapter with context, comment IDs, comments and Firestore.
     *
     * @param context    To provide access to parent's resources and layout inflater service.
     * @param commentIds IDs of the comments to perform Firestore operations like deleting.
     * @param comments   Comments present in the post that is being read right now.
     * @param firestore  To provide access to parent's FirebaseFirestore instance.
     * @param userId     ID of the current user.
     */
    public CommentAdapter(Context context, ArrayList<String> commentIds, ArrayList<Map<String, Object>> comments, FirebaseFirestore firestore, String userId) {
        // Resource 0 is passed because getView inflates its own layout. The adapter shares the
        // comments list, so edits to it appear after notifyDataSetChanged().
        super(context, 0, comments);

        this.context = context;
        this.comments = comments;
        this.firestore = firestore;
        this.userId = userId;
        // comments and commentIds must match in length and order; every listener indexes both with
        // one position.
        this.commentIds = commentIds;

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Rows are not selectable; only the delete and report views inside a row react to clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        View itemView;

        // Inflates only when there is nothing to recycle; the holder is stored as the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = this.inflater.inflate(R.layout.community_single_comment_item, parent, false);
            holder.commentText = (TextView) convertView.findViewById(R.id.commentTextView);
            holder.username = (TextView) convertView.findViewById(R.id.usernameTextView);
            holder.deleteView = (TextView) convertView.findViewById(R.id.deleteTextView);
            holder.reportView = (TextView) convertView.findViewById(R.id.reportTextView);

            itemView = convertView;
            convertView.setTag(holder);
        } else {

            holder = (CommentViewHolder) convertView.getTag();
            itemView = convertView;
        }
        // Every comment map needs non-null user_id and comment values, or toString() throws.
        ActivityHelper.loadCommunityUserDetails(context, holder.username, this.firestore, this.comments.get(position).get("user_id").toString());
        holder.commentText.setText(this.comments.get(position).get("comment").toString());
        TextView deleteView = holder.deleteView;
        // Listeners are set again on every bind because a recycled row still carries the previous
        // position's listener. Own comments get delete and no report; other users' comments get
        // report and no delete.
        if (this.userId.equals(this.comments.get(position).get("user_id").toString())) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener((new DeleteCommentListener(this, position, deleteView)));
        } else {
            deleteView.setVisibility(View.GONE);
        }

        TextView reportView = holder.reportView;
        if (this.userId.equals(this.comments.get(position).get("user_id").toString())) {
            reportView.setVisibility(View.GONE);
        } else {
            reportView.setVisibility(View.VISIBLE);
            reportView.setOnClickListener((new ReportCommentListener(this, position)));
        }
        itemView.setTag(holder);
        return itemView;
    }

    public static class CommentViewHolder {
        public TextView commentText, username, deleteView, reportView;
    }
}

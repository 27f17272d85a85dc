package app.community;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.ViewPostActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * An array adapter for posts present in each community with support
 * for deleting the posts that are written by the current user.
 */
public class PostAdapter extends ArrayAdapter<Map<String, Object>> {
    public Context context;
    public ArrayList<Map<String, Object>> posts;
    public FirebaseFirestore firestore;
    public String userId;
    public ArrayList<String> postIds;
    public LayoutInflater inflater;

    /**
     * Constructs a post adapter with context, post IDs, posts and Firestore.
     *
     * @param context   To provide access to parent's resources and layout inflater service.
     * @param postIds   IDs of the posts to perform Firestore operations like deleting.
     * @param posts     Posts present in the current community.
     * @param firestore To provide access to parent's FirebaseFirestore instance.
     * @param userId    ID of the current user.
     */
    public PostAdapter(Context context, ArrayList<String> postIds, ArrayList<Map<String, Object>> posts, FirebaseFirestore firestore, String userId) {
        // Resource 0 is passed because getView inflates its own layout. The adapter shares the
        // posts list, so edits to it appear after notifyDataSetChanged().
        super(context, 0, posts);

        this.context = context;
        this.posts = posts;
        this.firestore = firestore;
        this.userId = userId;
        // posts and postIds must match in length and order; every listener indexes both with one
        // position.
        this.postIds = postIds;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Rows are not selectable; only the read, delete and report views inside a row react to
     * clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostViewHolder holder;
        View itemView;

        // Inflates only when there is nothing to recycle; the holder is kept as the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new PostViewHolder();
            convertView = this.inflater.inflate(R.layout.community_single_post_item, parent, false);
            holder.postTime = convertView.findViewById(R.id.postTimeTextView);
            holder.postText = convertView.findViewById(R.id.postTextView);
            holder.username = convertView.findViewById(R.id.usernameTextView);
            holder.readView = convertView.findViewById(R.id.readTextView);
            holder.deleteView = convertView.findViewById(R.id.deleteTextView);
            holder.reportView = convertView.findViewById(R.id.reportTextView);

            itemView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
            itemView = convertView;
        }

        // Every post map needs non-null user_id and post values, or toString() throws.
        ActivityHelper.loadCommunityUserDetails(context, holder.username, this.firestore, this.posts.get(position).get("user_id").toString());
        holder.postText.setText(this.posts.get(position).get("post").toString());

        // The timestamp value must be a Timestamp; its seconds are what formatTimeAgo receives.
        Timestamp timestamp = (Timestamp) this.posts.get(position).get("timestamp");

        holder.postTime.setText(ActivityHelper.formatTimeAgo(timestamp.getSeconds()));

        String postUserId = this.posts.get(position).get("user_id").toString();
        TextView deleteView = holder.deleteView;
        boolean ownPost = false;
        // Only the author's own posts show delete; the listener is rebound each time because rows
        // are recycled.
        if (this.userId.equals(postUserId)) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener((new DeletePostListener(this, position, deleteView)));
            ownPost = true;
        } else {
            deleteView.setVisibility(View.GONE);
        }

        // A final copy is needed because the anonymous click listener below can capture only
        // effectively final locals.
        final boolean can_delete = ownPost;


        // Unlike delete and report, the read view is wired on every row.
        holder.readView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ViewPostActivity.class);
                // ViewPostActivity gets the post ID read at click time and whether the current
                // user may delete it.
                i.putExtra("post_id", postIds.get(position));
                i.putExtra("can_delete", can_delete);
                context.startActivity(i);
            }
        });

        TextView reportView = holder.reportView;
        String reportUserId = this.posts.get(position).get("user_id").toString();
        // Report is offered only on other users' posts, the reverse of delete.
        if (this.userId.equals(reportUserId)) {
            reportView.setVisibility(View.GONE);
        } else {
            reportView.setVisibility(View.VISIBLE);
            reportView.setOnClickListener((new ReportPostListener(this, position)));
        }
        return itemView;
    }

    public static class PostViewHolder {
        public TextView postTime;
        public TextView postText;
        public TextView username;
        public TextView readView;
        public TextView deleteView;
        public TextView reportView;
    }
}

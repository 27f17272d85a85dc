/*
 * Shows the community forum screen for the signed-in user. Once the view exists it gets the
 * Firebase instances, logs a page view, wires the floating button, loads unreported posts newest
 * first and reads the user's profile document. Each query result goes to a listener object that is
 * given this fragment, so the public fields here are the state those listeners work on. Posts are
 * queried again on every onResume. showWelcomeDialog builds a first-time dialog whose guideline
 * link and save button also hand off to listeners given this fragment.
 */
package com.mitebex.bloodpressurediary.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.community.PostAdapter;
import app.community.ActivityHelper;
import app.community.ui.PostsLoadListener;
import app.community.ui.ProfileLoadClickListener;
import app.community.ui.ProfileCheckListener;
import app.community.ui.GuidelinesClickListener;
import app.community.ui.UsernameValidationClickListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.mitebex.bloodpressurediary.R;

import java.util.ArrayList;
import java.util.Map;

public class CommunityFragment extends Fragment
{
    public Context context;
    public ListView forumListView;
    public ProgressBar progressBar;
    public FloatingActionButton floatingButton;
    public FirebaseFirestore firestore;
    public FirebaseAuth auth;
    public String userId;
    public ArrayList<String> stringItems = new ArrayList<>();
    public ArrayList<Map<String, Object>> postItems = new ArrayList<>();
    public PostAdapter forumAdapter;
    public SharedPreferences prefs;
    public View rootView;
    public AlertDialog confirmDialog;
    public AlertDialog welcomeDialog;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept for analytics, preferences and dialogs. onViewCreated may later replace it with
        // getContext().
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_community, container, false);
        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs each time the screen returns to the front, so the post list is queried again.
        // firestore is already set here because onViewCreated runs before onResume in the fragment
        // lifecycle.
        loadCommunityPosts();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        this.rootView = view;
        firestore = FirebaseFirestore.getInstance();
        auth = FirebaseAuth.getInstance();
        ActivityHelper.logPageView(FirebaseAnalytics.getInstance(context), "Community");
        // getCurrentUser() is used without a null check, so a user must be signed in before this
        // fragment's view is created.
        userId = auth.getCurrentUser().getUid();
        forumListView = view.findViewById(R.id.forumListView);
        progressBar = view.findViewById(R.id.progressBar2);
        floatingButton = rootView.findViewById(R.id.community_floating_action_button);
        floatingButton.setOnClickListener(new ProfileLoadClickListener(this));
        loadCommunityPosts();

        if (getContext() != null)
        {
            context = getContext();

            // The profile document is keyed by the user's uid. addOnCompleteListener fires on both
            // success and failure, so ProfileCheckListener gets the outcome either way.
            firestore.collection("community_user_details")
                    .document(auth.getCurrentUser().getUid())
                    .get()
                    .addOnCompleteListener(new ProfileCheckListener(this));
        }
    }

    public void loadCommunityPosts()
    {
        // whereEqualTo("reported", false) drops posts whose field is true and also posts that lack
        // the field. Pairing that equality with an ordering on timestamp requires a Firestore
        // composite index.
        firestore
                .collection("community_user_post")
                .whereEqualTo("reported", false)
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new PostsLoadListener(this));
    }

    public final void showWelcomeDialog()
    {
        // Preferences are kept per user so the welcome dialog shows once for each account
        prefs = context.getSharedPreferences("com.mitebex.bloodpressurediary." + auth.getCurrentUser().getUid(), Context.MODE_PRIVATE);
        // The flag defaults to true, so an account with no stored value sees the dialog. Nothing
        // in this method writes the flag back.
        boolean isFirstTime = prefs.getBoolean("first_time_community_user", true);

        if (isFirstTime)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Welcome to the community!");
            builder.setCancelable(true);

            LayoutInflater inflater = getLayoutInflater();
            // A null parent is passed because the dialog supplies the window that the view is
            // placed in.
            View alertCustomDialog = inflater.inflate(R.layout.community_user_dialog, null);
            builder.setView(alertCustomDialog);

            EditText editText = alertCustomDialog.findViewById(R.id.usernameEditText);
            CheckBox termsCheckbox = alertCustomDialog.findViewById(R.id.guidelineCheckbox);
            Button saveButton = alertCustomDialog.findViewById(R.id.saveUsernameButton);
            TextView guidelineLink = alertCustomDialog.findViewById(R.id.readGuidelinesTextView);

            guidelineLink.setOnClickListener(new GuidelinesClickListener(this));
            saveButton.setOnClickListener(new UsernameValidationClickListener(this, termsCheckbox, editText));

            welcomeDialog = builder.create();
            // Both cancel settings are true, so the dialog closes with back or with a touch
            // outside it.
            welcomeDialog.setCanceledOnTouchOutside(true);
            welcomeDialog.show();
        }
    }
}

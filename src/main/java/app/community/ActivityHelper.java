/*
 * Shared helpers for the app's community screens: keyboard hiding, an empty-field check, a
 * day-name to Calendar mapping, analytics page events, Firestore lookups that fill views, relative
 * time text and a usage-counted rating prompt. Instance methods use the Context given to the
 * constructor, which is also cast to an Activity, so it must be one. The Firestore methods return
 * at once and fill their views later from callbacks run on the main thread. promptRating counts
 * uses in private preferences and opens showRateDialog, whose buttons hand the same preferences
 * editor to their listeners.
 */
package app.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.bp.diary.community.RemoteConfigHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.mitebex.bloodpressurediary.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.google.firebase.firestore.DocumentSnapshot;

public class ActivityHelper {
    /**
     * Same object as context, cast in the constructor; hideKeyboard reads its current focus from
     * it.
     */
    public Activity activity;
    public Context context;

    public String userId;
    public String currentDate;

    public ActivityHelper(Context context) {
        this.context = context;
        // Throws ClassCastException at construction when the context is not an Activity, such as
        // an application context.
        this.activity = ((Activity)context);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(context);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isFieldEmpty(EditText editText) {
        // Whitespace-only text counts as empty because of trim, so "  " gives true and " 7 " gives
        // false.
        return editText.getText().toString().trim().length() == 0;
    }

    /**
     * Maps day names to their Calendar day-of-week numbers.
     */
    public static Map<String, Integer> getDayOfWeekMap() {
        // A new map is built on each call, so a caller may change it freely. The numbers equal
        // Calendar.SUNDAY (1) through Calendar.SATURDAY (7), and lookups must use these exact
        // English names, since keys are case-sensitive.
        Map<String, Integer> weeksMap = new HashMap<>();
        weeksMap.put("Monday", 2);
        weeksMap.put("Tuesday", 3);
        weeksMap.put("Wednesday", 4);
        weeksMap.put("Thursday", 5);
        weeksMap.put("Friday", 6);
        weeksMap.put("Saturday", 7);
        weeksMap.put("Sunday", 1);

        return weeksMap;
    }

    public static void logPageView(FirebaseAnalytics firebaseAnalytics, String page) {
        // Each call logs one view_page event whose only parameter, page, carries the given name.
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        firebaseAnalytics.logEvent("view_page", bundle);
    }

    /**
     * Loads the medication types from Firestore into the dropdown.
     */
    public void loadMedicationTypes(final AutoCompleteTextView medicationTypeTextView, FirebaseFirestore db) {
        // A one-element array lets the callback below replace the list, since a local captured by
        // an anonymous class must be effectively final.
        final ArrayList<String>[] typesArray = new ArrayList[]{new ArrayList<>()};

        // Reads a single fixed document whose types field holds the whole list of choices.
        Task<DocumentSnapshot> medicationTypesTask = db.collection("medication_types").document("5Nif216tuDgIeb359YcJ").get();
        // The listener runs on the main thread, which is needed because it touches views.
        medicationTypesTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        // The cast assumes the types field is stored as an array of strings.
                        typesArray[0] = (ArrayList<String>) document.get("types");

                        ArrayAdapter<String> medicationTypesAdapter = new ArrayAdapter<>(context,
                                R.layout.dropdown_menu_popup_item_1, typesArray[0]);
                        medicationTypeTextView.setAdapter(medicationTypesAdapter);
                        // Passing false stops the AutoCompleteTextView from filtering, so the full
                        // list stays offered after the default tablet text is set.
                        medicationTypeTextView.setText(context.getString(R.string.tablet), false);
                    } else {
                        Log.d("From firestore", "No such document");
                    }
                } else {
                    // On failure or a missing document the view keeps its previous adapter and
                    // text; only a debug log is written.
                    Log.d("From firestore", "get failed with ", task.getException());
                }
            }
        });
    }

    public static void loadCommunityUserDetails(Context context, TextView userHistoryNDays, FirebaseFirestore db, String userId) {
        // The collection name comes from a string resource and the document ID is the user's ID;
        // the result goes to UsernameLabelListener on the main thread together with the TextView.
        Task<DocumentSnapshot> userTask = db.collection(context.getString(R.string.community_user_details)).document(userId).get();
        userTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new UsernameLabelListener(userHistoryNDays));
    }

    /**
     * Formats a unix timestamp (in seconds) as a relative time text.
     */
    public static String formatTimeAgo(Long unixTimestamp) {
        String time_ago = "0 seconds ago";

        Date date = new Date();
        long currentTime = date.getTime();
        // The timestamp is in seconds and is scaled to milliseconds here; it must not be null,
        // since it is unboxed.
        long timeDiff = currentTime - (unixTimestamp * 1000);

        if (timeDiff < 60000) { // Seconds
            // Under a minute, 45500 ms becomes 45 and gives "45 secs ago"; only exactly 1 takes
            // the singular word.
            double seconds = (double) Math.round((double) (timeDiff / 1000));
            String secondTxt = seconds == 1 ? " sec ago" : " secs ago";

            time_ago = String.format("%.0f",seconds) + secondTxt;
        } else if (timeDiff < 3600000) { // Minutes
            // Integer division already drops the remainder before Math.round, so 90000 ms gives 90
            // / 60 = 1 and "1 min ago".
            double minutes = (double) Math.round((double) ((timeDiff / 1000) / 60));
            String minuteTxt = minutes == 1 ? " min ago" : " mins ago";

            time_ago = String.format("%.0f",minutes) + minuteTxt;
        } else if (timeDiff < 86400000) { // Hours
            // A difference of 3 h 59 min is 14340000 ms, then 14340 s, 239 min and 3 h, giving "3
            // hrs ago".
            double hours = (double) Math.round((double) ((timeDiff / 1000) / 60 / 60));
            String hourTxt = hours == 1 ? " hr ago" : " hrs ago";

            time_ago = String.format("%.0f",hours) + hourTxt;
        } else if (timeDiff < 604800000) { // Days in a week
            double days = (double) Math.round((double) ((timeDiff / 1000) / 60 / 60 / 24));
            String dayTxt = days == 1 ? " day ago" : " days ago";

            time_ago = String.format("%.0f",days) + dayTxt;
        } else if (timeDiff > 604800000) {
            // Past a week the exact date is shown as a two-digit day, full month name and
            // four-digit year in the device's default locale and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis((long)unixTimestamp * 1000);
            time_ago = formatter.format(cal.getTime());
        }

        return time_ago;
    }

    /**
     * Counts one more use in the app's preferences and, unless the user chose never, asks for a
     * rating once the count reaches the remote rate_prompt_count.
     */
    public static void promptRating(Context context, RemoteConfigHelper remoteConfig) {
        SharedPreferences prefs = context.getSharedPreferences("com.mitebex.bloodpressurediary", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The count rises on every call until Never is chosen, and apply writes it asynchronously.
        int count = prefs.getInt("count", 0) + 1;
        editor.putInt("count", count);
        editor.apply();
        // The threshold is read from remote config as a long. With a threshold of 5, calls one to
        // four only count, the fifth shows the dialog, and later calls keep showing it while the
        // count stays at or above 5.
        if (count >= remoteConfig.config.getLong("rate_prompt_count")) {
            // The context must be an Activity here, because the dialog is built on it.
            showRateDialog((Activity) context, editor);
        }
    }

    /**
     * Rate starts the in-app review, later starts the count again and never stops the prompt.
     */
    public static void showRateDialog(final Activity activity, SharedPreferences.Editor editor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Rate this app");
        builder.setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!");
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The review flow is requested only when Rate is tapped; its result goes to
                // ReviewRequestListener with a new helper wrapping the same activity.
                ReviewManager manager = ReviewManagerFactory.create(activity);
                manager.requestReviewFlow().addOnCompleteListener(new ReviewRequestListener(new ActivityHelper(activity), manager));
            }
        });
        // Later and Never both get the editor that promptRating used to save the count.
        builder.setNeutralButton("Later", new ResetCountListener(editor));
        builder.setNegativeButton("Never", new DontShowAgainListener(editor));
        builder.create().show();
    }
}

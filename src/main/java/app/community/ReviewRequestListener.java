package app.community;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Launches the in-app review flow once the review info request has succeeded.
 */
public final class ReviewRequestListener implements OnCompleteListener {
    public final ActivityHelper helper;
    public final ReviewManager reviewManager;

    public ReviewRequestListener(ActivityHelper helper, ReviewManager reviewManager) {
        this.helper = helper;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void onComplete(Task result) {
        ActivityHelper activityHelper = helper;
        // Nothing is launched unless result.isSuccessful() returns true.
        if (result.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) result.getResult();
            Activity activity = activityHelper.activity;
            // The flow's outcome goes to NoOpReviewListener, so nothing acts on it.
            reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(NoOpReviewListener.INSTANCE);
        }
    }
}

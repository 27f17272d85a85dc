package app.community;

import android.app.Activity;
import android.content.Intent;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;

import java.util.concurrent.Executor;

/**
 * Launches the in-app review flow once the review info request has succeeded.
 */
public final class ReviewRequestListener implements c.c.b.d.a.g.a_2 {
    public final ActivityHelper helper;
    public final c.c.b.d.a.e.c_2 reviewManager;

    public ReviewRequestListener(ActivityHelper helper, c.c.b.d.a.e.c_2 reviewManager) {
        this.helper = helper;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void a(c.c.b.d.a.g.r result) {
        ActivityHelper activityHelper = helper;
        c.c.b.d.a.e.c_2 manager = reviewManager;
        // Nothing is launched unless result.e() returns true.
        if (result.e()) {
            ReviewInfo reviewInfo = (ReviewInfo) result.d();
            Activity activity = activityHelper.activity;
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.a());
            // The current decor view's system UI visibility flags are passed along with the
            // intent.
            intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
            c.c.b.d.a.g.n completion = new c.c.b.d.a.g.n<>();
            // completion is handed to the result receiver together with manager.b.
            intent.putExtra("result_receiver", new c.c.b.d.a.e.b_2(manager.b, completion));
            activity.startActivity(intent);
            c.c.b.d.a.g.r flowTask = completion.a;
            NoOpReviewListener listener = NoOpReviewListener.INSTANCE;
            Executor executor = c.c.b.d.a.g.e_2.a;
            // The flow's outcome goes to NoOpReviewListener on executor e_2.a, so nothing acts on
            // it.
            flowTask.b.a(new c.c.b.d.a.g.g_2<>(executor, listener));
            flowTask.c();
        }
    }
}

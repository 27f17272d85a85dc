/*
 * Stateless completion listener whose single shared instance is built once at class load, so
 * callers reuse it and the task result is dropped.
 */
package app.community;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Ignores the result of the review flow.
 */
public final class NoOpReviewListener implements OnCompleteListener {
    public static final NoOpReviewListener INSTANCE;

    static {
        INSTANCE = new NoOpReviewListener();
    }

    @Override
    public final void onComplete(Task result) {
    }
}

/*
 * Wraps a ProfanityFilter built from the given context and callbacks, and isClean returns that
 * filter's isSubscribed result for the text unchanged.
 */
package app.community;

import android.content.Context;

import app.diary.core.community.billing.ProfanityFilter;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;

public class CommentFilter {
    public final ProfanityFilter filter;

    public CommentFilter(Context context, FragmentCallbacks callbacks) {
        filter = new ProfanityFilter(context, callbacks);
    }

    public boolean isClean(String text) {
        return filter.isSubscribed(text);
    }
}

package app.community;

/**
 * Ignores the result of the review flow.
 */
public final class NoOpReviewListener implements c.c.b.d.a.g.a_2 {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final NoOpReviewListener INSTANCE;

    static {
        INSTANCE = new NoOpReviewListener();
    }

    /**
     * The result is dropped; nothing reacts to success or failure.
     */
    @Override
    public final void a(c.c.b.d.a.g.r result) {
    }
}

/*
 * The empty defaults let a screen override only the ones it needs. The manager calls all five, in
 * declaration order, and only after a successful setup.
 */
package app.diary.core.community.billing.callbacks;

/**
 * Readiness callbacks of the billing manager. All of them are called once the purchases have loaded;
 * each implementer overrides the ones it needs.
 */
public interface FragmentCallbacks {
    default void onPurchasesLoaded() {
    }

    default void onBillingClientReady() {
    }

    default void enforceGoldSubscription() {
    }

    default void onFilterReady() {
    }

    default void onCallback() {
    }
}

/*
 * Every helper works on process-wide state: the main looper, the FirebaseAuth instance, the
 * default TimeZone and the stub billing store. A call therefore changes what later calls in the
 * same test see, and a changed zone must be restored by the caller.
 */
package com.mitebex.bloodpressurediary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Shared steps of the tests: run what the main looper holds, sign a user in, give a plan. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs every task posted to the main thread, as the app's callbacks arrive there. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates an account through the auth stand-in; the new user stays signed in. */
    public static String signUp(String email, String password) {
        // The sign-up result arrives through the main looper, so idle() has to run before the
        // current user is read.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** Sets the local time to about 12:00 and returns the zone to put back afterwards. */
    public static TimeZone atNoon() {
        TimeZone zone = TimeZone.getDefault();
        // The zone offset is noon minus the current UTC time of day, which lies in the range minus
        // 12 hours to plus 12 hours. At 15:00 UTC, for example, the offset is −3 h, so local time
        // reads 12:00, and time passing during the test moves it slightly past noon.
        TimeZone.setDefault(new SimpleTimeZone((int) (43_200_000L - System.currentTimeMillis() % 86_400_000L), "noon"));
        return zone;
    }

    /** Gives the billing stand-in an active, acknowledged subscription purchase of that plan. */
    public static void givePlan(String sku) throws Exception {
        // The token is "token-" plus the sku, for example token-gold; the sku is inserted into the
        // JSON unescaped.
        BillingClient.addTestPurchase(new Purchase("{\"productId\":\"" + sku
                + "\",\"purchaseToken\":\"token-" + sku + "\",\"purchaseState\":0,\"acknowledged\":true}", ""));
    }
}

/*
 * Checks the subscription screens and the billing manager against the stub BillingClient, whose
 * purchases and SKU details come only from givePlan, addTestPurchase and addTestSkuDetails.
 * details builds a subscription SkuDetails priced $4.99 with a P14D trial, which the gold screen
 * turns into its price text and trial button label. Every purchase flow in the stub ends without a
 * purchase, so the tests expect buying to leave the screen open and unsubscribed, and expect the
 * manager to report an error or a cancellation.
 */
package com.mitebex.bloodpressurediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.diary.core.community.billing.ProfanityFilter;
import app.diary.core.community.billing.PurchaseUpdateListener;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;
import app.diary.core.community.billing.callbacks.PurchaseCallbacks;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    /**
     * The sku goes into the JSON unescaped, so it must not contain quotes; P14D is an ISO 8601
     * period of 14 days, which becomes the "14 days" in the button label.
     */
    private static SkuDetails details(String sku) throws Exception {
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"subs\",\"price\":\"$4.99\","
                + "\"freeTrialPeriod\":\"P14D\"}");
    }

    @Test
    public void goldScreenShowsPriceAndTrialAndBuyingEndsUnpaid() throws Exception {
        // The details are offered before the activity is built, so they are already present when
        // the gold screen queries them during setup.
        BillingClient.addTestSkuDetails(details("gold"));
        SubscriptionGoldActivity gold = Robolectric.buildActivity(SubscriptionGoldActivity.class).setup().get();
        TestSupport.idle();
        assertEquals("$4.99", gold.goldPlanPriceTextView.getText().toString());
        assertEquals("Try Premium 14 days for FREE!!!", gold.gold_btn.getText().toString());

        // Buying must end quietly: the flow closes unbought, no toast appears, nothing new is
        // started and gold stays unsubscribed.
        gold.gold_btn.performClick();
        TestSupport.idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(gold).getNextStartedActivity());
        assertFalse(gold.isFinishing());
        assertFalse(gold.br.isSubscribed("gold"));
    }

    @Test
    public void plansScreenMarksActivePlanAndItsButtonOpensStoreToCancel() throws Exception {
        // Silver is the active plan, and gold's details are still added because the test starts an
        // upgrade flow to gold.
        TestSupport.givePlan("silver");
        BillingClient.addTestSkuDetails(details("gold"));
        SubscriptionActivity plans = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        TestSupport.idle();
        assertEquals("Silver (active)", plans.silverPlanHeaderTextView.getText().toString());
        assertEquals("Silver", plans.currentPlanTextView.getText().toString());
        // Button labels follow silver's position: basic is below it, silver is the plan the user
        // owns, and gold is above it.
        assertEquals(Arrays.asList("Downgrade", "Cancel Subscription", "Upgrade"), Arrays.asList(
                plans.basic_btn.getText().toString(), plans.silver_btn.getText().toString(),
                plans.gold_btn.getText().toString()));

        // Upgrading to gold replaces the silver purchase; the stand-in's flow closes without buying.
        plans.gold_btn.performClick();
        TestSupport.idle();
        assertNull(shadowOf(plans).getNextStartedActivity());
        assertFalse(plans.isFinishing());

        // The owned plan's button starts an ACTION_VIEW to the Play subscriptions page for that
        // sku and this package; it does so inside the click, so no idle() is needed before reading
        // it.
        plans.silver_btn.performClick();
        Intent store = shadowOf(plans).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?sku=silver&package=com.mitebex.bloodpressurediary",
                store.getDataString());
    }

    @Test
    public void managerTellsPendingFromBoughtAndReportsFlowsEndingWithoutPurchase() throws Exception {
        TestSupport.givePlan("gold");
        // Silver is stored with purchaseState 4 and no acknowledgement; the expectations below
        // count it as purchased but not subscribed, while gold counts as both.
        BillingClient.addTestPurchase(new Purchase(
                "{\"productId\":\"silver\",\"purchaseToken\":\"t-silver\",\"purchaseState\":4}", ""));
        final List<String> results = new ArrayList<>();
        // A bare Activity is enough to host the manager; idle() runs whatever its constructor
        // posted before the checks below are made.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty anonymous FragmentCallbacks compiles only because none of its methods is left
        // abstract.
        ProfanityFilter manager = new ProfanityFilter(activity, new FragmentCallbacks() { }, new PurchaseCallbacks() {
            public void onFlowComplete() {
                results.add("complete");
            }

            public void onPurchaseCancelled() {
                results.add("cancelled");
            }

            public void onPurchaseError(int responseCode, String debugMessage) {
                results.add("error " + responseCode);
            }
        });
        TestSupport.idle();
        // The values come in pairs of isSubscribed and hasPurchased for gold, silver and basic;
        // basic has no purchase at all.
        assertEquals(Arrays.asList(true, true, false, true, false, false), Arrays.asList(
                manager.isSubscribed("gold"), manager.hasPurchased("gold"),
                manager.isSubscribed("silver"), manager.hasPurchased("silver"),
                manager.isSubscribed("basic"), manager.hasPurchased("basic")));

        // Without SKU details the flow cannot start (error); with them it is closed unbought (cancelled).
        manager.billingClient.querySkuDetailsAsync(manager.createOrder("basic"), new PurchaseUpdateListener(manager));
        TestSupport.idle();
        BillingClient.addTestSkuDetails(details("basic"));
        manager.billingClient.querySkuDetailsAsync(manager.createOrder("basic"), new PurchaseUpdateListener(manager));
        TestSupport.idle();
        // results records the callbacks in the order they arrive, so this also shows that the
        // first query failed before the second flow ran and that onFlowComplete was never called.
        assertEquals(Arrays.asList("error " + BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "cancelled"), results);
    }
}

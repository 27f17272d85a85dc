/*
 * Shows basic, silver and gold plans and starts or changes a subscription through the
 * billingClient held by br. The buttons get no listener in onCreate. Only onPurchasesLoaded, the
 * FragmentCallbacks callback, assigns this activity as their listener and then rewires them for
 * each active purchase. The owned plan gets cancelSubListener and the other plans get
 * upgradePlanListener. onClick maps a button to its plan id resource, and startPurchase sends the
 * SKU-details query to PurchaseUpdateListener. Of the PurchaseCallbacks methods, onFlowComplete
 * goes back while cancellation and errors do nothing.
 */
package com.mitebex.bloodpressurediary;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.diary.core.CancelSubscriptionListener;
import app.listeners.HomeNavigationListener2;
import app.listeners.SubscriptionPlanClickListener;
import app.diary.core.community.billing.ProfanityFilter;
import app.diary.core.community.billing.PurchaseUpdateListener;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;
import app.diary.core.community.billing.callbacks.PurchaseCallbacks;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener,
                                                         FragmentCallbacks,
                                                         PurchaseCallbacks {

    public Button basic_btn;
    public Button silver_btn;
    public Button gold_btn;

    /**
     * Set for each active purchase in onPurchasesLoaded, so after the loop they hold the last
     * active one seen.
     */
    public String purchaseToken;
    public String purchasedSku;

    public TextView basicPlanHeaderTextView;
    public TextView silverPlanHeaderTextView;
    public TextView goldPlanHeaderTextView;
    public TextView currentPlanTextView;

    public ProfanityFilter br;

    /**
     * Built once when the activity instance is created and reused for every rewiring in
     * onPurchasesLoaded.
     */
    public final View.OnClickListener upgradePlanListener = new SubscriptionPlanClickListener(this);
    public final View.OnClickListener cancelSubListener = new CancelSubscriptionListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        // Hide the action bar.
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        // This activity is passed for all three arguments; it implements both FragmentCallbacks
        // and PurchaseCallbacks.
        br = new ProfanityFilter(this, this, this);

        // back to home listener
        findViewById(R.id.cancelTextView).setOnClickListener(new HomeNavigationListener2(this));

        // caching subscription buttons as global properties
        basic_btn = findViewById(R.id.basicPlanButton);
        silver_btn = findViewById(R.id.silverPlanButton);
        gold_btn = findViewById(R.id.goldPlanButton);

        basicPlanHeaderTextView = findViewById(R.id.basicPlanHeaderTextView);
        silverPlanHeaderTextView = findViewById(R.id.silverPlanHeaderTextView);
        goldPlanHeaderTextView = findViewById(R.id.goldPlanHeaderTextView);
        currentPlanTextView = findViewById(R.id.currentPlanTextView);
    }

    /**
     * Matches the clicked view by reference against the three cached buttons; any other view is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        // determine SKU for button pressed, then start purchase flow
        if(v == basic_btn){
            startPurchase(getString(R.string.sub_basic_plan));
        }
        else if(v == silver_btn){
            startPurchase(getString(R.string.sub_silver_plan));
        }
        else if(v == gold_btn){
            startPurchase(getString(R.string.sub_gold_plan));
        }
    }

    @Override
    public void onPurchasesLoaded(){
        // assign button listeners and check subscription status
        basic_btn.setOnClickListener(this);
        silver_btn.setOnClickListener(this);
        gold_btn.setOnClickListener(this);

        List<Purchase> purchaseList = br.getPurchases();

        for (com.android.billingclient.api.Purchase purchase : purchaseList){
            // check only active subscriptions
            if(purchase.getPurchaseState() == 1) {
                purchasedSku = purchase.getSku();
                purchaseToken = purchase.getPurchaseToken();

                // For example, with basic owned the basic button becomes a cancel action and both
                // silver and gold show the upgrade label.
                if(purchasedSku.equals(getString(R.string.sub_basic_plan))){
                    String text = String.format("%s %s", getString(R.string.basic), getString(R.string.active_sub));
                    basicPlanHeaderTextView.setText(text);

                    basic_btn.setText(R.string.cancel_subscription);
                    basic_btn.setOnClickListener(cancelSubListener);

                    currentPlanTextView.setText(R.string.basic);

                    silver_btn.setText(R.string.upgrade_sub);
                    gold_btn.setText(R.string.upgrade_sub);

                    silver_btn.setOnClickListener(upgradePlanListener);
                    gold_btn.setOnClickListener(upgradePlanListener);
                }
                else{
                    if(purchasedSku.equals(getString(R.string.sub_silver_plan))){
                        String text = String.format("%s %s", getString(R.string.silver), getString(R.string.active_sub));
                        silverPlanHeaderTextView.setText(text);

                        silver_btn.setText(R.string.cancel_subscription);
                        silver_btn.setOnClickListener(cancelSubListener);

                        currentPlanTextView.setText(R.string.silver);

                        // With silver owned, basic is labelled as a downgrade but still uses
                        // upgradePlanListener; only the text differs between the two directions.
                        basic_btn.setText(R.string.downgrade_sub);
                        gold_btn.setText(R.string.upgrade_sub);

                        basic_btn.setOnClickListener(upgradePlanListener);
                        gold_btn.setOnClickListener(upgradePlanListener);
                    }
                    else{
                        if(purchasedSku.equals(getString(R.string.sub_gold_plan))){
                            String text = String.format("%s %s", getString(R.string.gold), getString(R.string.active_sub));
                            goldPlanHeaderTextView.setText(text);

                            gold_btn.setText(R.string.cancel_subscription);
                            gold_btn.setOnClickListener(cancelSubListener);

                            currentPlanTextView.setText(R.string.gold);

                            // With gold owned, both lower plans show the downgrade label and share
                            // upgradePlanListener.
                            basic_btn.setText(R.string.downgrade_sub);
                            silver_btn.setText(R.string.downgrade_sub);

                            basic_btn.setOnClickListener(upgradePlanListener);
                            silver_btn.setOnClickListener(upgradePlanListener);
                        }
                        else{
                            // no existing subscriptions, assign original button listeners
                            basic_btn.setOnClickListener(this);
                            silver_btn.setOnClickListener(this);
                            gold_btn.setOnClickListener(this);
                        }
                    }
                }
            }
        }
    }

    public final void startPurchase(String subId){
        // create order, launch flow
        br.billingClient.querySkuDetailsAsync(br.createOrder(subId), new PurchaseUpdateListener(br));
    }

    @Override
    public void onFlowComplete(){
        // After a completed purchase flow the user is returned to the previous screen.
        onBackPressed();
    }

    /**
     * Cancellation and errors give the user no feedback; the buttons stay as they were.
     */
    @Override
    public void onPurchaseCancelled(){
    }

    @Override
    public void onPurchaseError(final int responseCode, final String debugMessage){
    }
}

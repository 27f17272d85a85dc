/*
 * Single gold-plan paywall that shows the price, a free-trial label, and either a purchase or a
 * cancel action. br is created in onCreate and replaced in every onResume. Its onPurchasesLoaded
 * callback requests SKU details for the gold id with type "subs" and then inspects active
 * purchases. The result comes back in onSkuDetailsLoaded, which fills the price and, when the plan
 * is not owned, the trial label. A completed flow shows a toast, opens HomeActivity and finishes.
 * onStop also finishes, so the screen is rebuilt from scratch on every visit.
 */
package com.mitebex.bloodpressurediary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.diary.core.GoldCancelSubscriptionListener;
import app.listeners.GoldSubscriptionHomeListener;
import app.diary.core.community.billing.ProfanityFilter;
import app.diary.core.community.billing.PurchaseUpdateListener;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;
import app.diary.core.community.billing.callbacks.PurchaseCallbacks;
import app.diary.core.community.billing.callbacks.SkuDetailsCallbacks;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionGoldActivity extends AppCompatActivity implements View.OnClickListener,
                                                        FragmentCallbacks,
                                                        SkuDetailsCallbacks,
                                                        PurchaseCallbacks {

    public Button gold_btn;
    public TextView goldPlanHeaderTextView;
    public TextView currentPlanTextView;
    public TextView goldPlanPriceTextView;

    public ProfanityFilter br;

    public String purchasedSku;
    public String purchaseToken;

    public final View.OnClickListener cancelSubListener = new GoldCancelSubscriptionListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_gold);
        // Hide the action bar.
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        // This activity serves as all four arguments because it implements every callback
        // interface br reports to.
        br = new ProfanityFilter(this, this, this, this);
        // back to home listener
        findViewById(R.id.cancelTextView).setOnClickListener(new GoldSubscriptionHomeListener(this));

        // caching subscription buttons as global properties
        gold_btn = findViewById(R.id.goldPlanButton);

        goldPlanHeaderTextView = findViewById(R.id.goldPlanHeaderTextView);
        currentPlanTextView = findViewById(R.id.currentPlanTextView);
        goldPlanPriceTextView = findViewById(R.id.goldPlanPriceTextView);
    }

    @Override
    public void onResume(){
        super.onResume();
        // onResume also runs after onCreate, so on first start a second instance replaces the one
        // made there.
        br = new ProfanityFilter(this, this, this, this);
    }

    @Override
    public void onClick(View v){
        // start purchase flow
        if(v == gold_btn){
            String subId = getString(R.string.sub_gold_plan);
            // Same request path as SubscriptionActivity.startPurchase, fixed to the gold plan id.
            br.billingClient.querySkuDetailsAsync(br.createOrder(subId), new PurchaseUpdateListener(br));
        }
    }

    @Override
    public void onPurchasesLoaded(){
        String goldPlanId = getString(R.string.sub_gold_plan);

        // Populate price
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(goldPlanId);
        // Asynchronous; the price arrives later through onSkuDetailsLoaded.
        br.querySkuDetails(skuList, "subs");

        // Set before the purchase check, so the button buys the plan unless an active gold
        // purchase switches it to cancel.
        gold_btn.setOnClickListener(this);

        // Check for existing purchases
        List<Purchase> purchaseList = br.getPurchases();
        // Guards against a null or empty list before iterating.
        if(purchaseList != null && purchaseList.size() > 0){
            for (com.android.billingclient.api.Purchase purchase : purchaseList){
                // check only active subscriptions
                if(purchase.getPurchaseState() == 1) {
                    purchasedSku = purchase.getSku();
                    purchaseToken = purchase.getPurchaseToken();

                    // Only an active gold purchase turns the button into a cancel action; other
                    // active SKUs keep the purchase listener.
                    if(purchasedSku.equals(goldPlanId)){
                        String text = String.format("%s %s", getString(R.string.gold), getString(R.string.active_sub));
                        goldPlanHeaderTextView.setText(text);

                        gold_btn.setText(R.string.cancel_subscription);
                        gold_btn.setOnClickListener(cancelSubListener);

                        currentPlanTextView.setText(R.string.gold);
                    }
                    else{
                        gold_btn.setOnClickListener(this);
                    }
                }
            }
        }
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> list){
        if(list != null && list.size() > 0){
            String goldPlanId = getString(R.string.sub_gold_plan);
            // Only one id was queried in onPurchasesLoaded, so the first entry is taken as the
            // gold plan.
            SkuDetails details = list.get(0);
            String price = details.getPrice();
            goldPlanPriceTextView.setText(price);

            // The trial label replaces the button text only when br.hasPurchased reports the gold
            // plan as not bought.
            if(!br.hasPurchased(goldPlanId)){
                String freeTrialPeriod = details.getFreeTrialPeriod();
                freeTrialPeriod.split("");

                String freeTrial = "Try Premium 14 days for FREE!!!";
                gold_btn.setText(freeTrial);
            }
        }
    }

    @Override
    public void onFlowComplete(){
        // Completion sends the user to HomeActivity and removes this paywall from the back stack.
        Toast.makeText(this, "Subscription successful!", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onStop(){
        super.onStop();
        finish();
    }

    @Override
    public void onPurchaseCancelled(){
    }

    @Override
    public void onPurchaseError(final int responseCode, final String debugMessage){
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and HomeActivity is then opened with a
        // "subscription_page" extra whose key and value are the same string.
        super.onBackPressed();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("subscription_page", "subscription_page");
        startActivity(intent);
    }
}

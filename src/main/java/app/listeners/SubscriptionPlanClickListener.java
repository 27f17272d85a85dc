package app.listeners;

import android.view.View;

import app.diary.core.community.billing.ProfanityFilter;
import app.diary.core.community.billing.PurchaseCallback;

import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.SubscriptionActivity;

public final class SubscriptionPlanClickListener implements View.OnClickListener
{
    public final SubscriptionActivity activity;

    public SubscriptionPlanClickListener(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SubscriptionActivity _activity = this.activity;

        // The empty string marks a view that is none of the three buttons; such clicks start no
        // query.
        String plan_name = "";

        if (v == _activity.basic_btn) {
            plan_name = _activity.getString(R.string.sub_basic_plan);
        } else if (v == _activity.silver_btn) {
            plan_name = _activity.getString(R.string.sub_silver_plan);
        } else if (v == _activity.gold_btn) {
            plan_name = _activity.getString(R.string.sub_gold_plan);
        }

        if (!plan_name.equals("")) {
            ProfanityFilter billingHelper = _activity.br;
            // currentPlan must be non-null, since equals is called on it below.
            String currentPlan = _activity.purchasedSku;
            String purchaseToken = _activity.purchaseToken;

            // Proration mode: 2 (immediate, prorated) when moving up from basic or from silver to gold, otherwise 4 (deferred)
            int prorationMode = !currentPlan.equals(_activity.getString(R.string.sub_basic_plan))
                    && (!_activity.purchasedSku.equals(_activity.getString(R.string.sub_silver_plan))
                    || !plan_name.equals(_activity.getString(R.string.sub_gold_plan))) ? 4 : 2;

            // Applying the rule above: current silver choosing gold gives 2, silver choosing basic
            // gives 4, and any choice made while on gold gives 4.
            billingHelper.billingClient.querySkuDetailsAsync(billingHelper.createOrder(plan_name),
                    new PurchaseCallback(billingHelper, currentPlan, purchaseToken, prorationMode));
        }
    }
}

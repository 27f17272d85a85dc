/*
 * Hosts the main screens in one navigation host that is driven by a bottom bar, a side drawer and
 * the toolbar. onCreate sets up the toolbar, the drawer and the bottom bar against the same
 * NavController and AppBarConfiguration, and onSupportNavigateUp uses that configuration again. A
 * billing manager is created in onCreate and again on each resume, and restorePurchases uses it to
 * pass pending purchases to handlePurchase. The activity finishes itself when it stops, so other
 * screens must start it again to return here.
 */
package com.mitebex.bloodpressurediary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.listeners.HomeNavigationListener;
import app.diary.core.community.billing.ProfanityFilter;
import app.diary.core.community.billing.callbacks.BillingListener;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Set;

public class HomeActivity extends AppCompatActivity implements FragmentCallbacks, BillingListener {

    public AppBarConfiguration appBarConfiguration;
    public DrawerLayout drawerLayout;
    public ProfanityFilter billingManager;
    public NavController navController;
    public NavigationView navigationView;
    /**
     * Drawer menu selections are handled by HomeNavigationListener, which receives this activity.
     */
    public final NavigationView.OnNavigationItemSelectedListener drawerItemListener = new HomeNavigationListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        // The activity is passed in all three parameters; this instance is replaced in onResume.
        billingManager = new ProfanityFilter(this, this, this);

        MaterialToolbar topAppBar = (MaterialToolbar) findViewById(R.id.topAppBar);
        setSupportActionBar(topAppBar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.drawer_nav_view);
        navigationView.setNavigationItemSelectedListener(drawerItemListener);

        BottomNavigationView navView = findViewById(R.id.nav_view);

        // These five destinations count as top level, so the toolbar shows the drawer icon on them
        // instead of an Up arrow.
        AppBarConfiguration.Builder builder = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_history, R.id.navigation_notifications,
                R.id.navigation_reminder, R.id.navigation_community);

        // Lets the toolbar icon on top-level destinations open this drawer.
        builder.setOpenableLayout(drawerLayout);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = builder.build();

        navController = Navigation.findNavController(this, R.id.nav_host_fragment);

        // Keeps the toolbar title and icon in step with the current destination.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);

        // Bottom bar taps navigate, and the selected tab follows the destination.
        NavigationUI.setupWithNavController(navView, navController);

        // Add the drawer header
        navigationView.inflateHeaderView(R.layout.nav_header);

        getIntent().hasExtra("medication_page");

        // Get or create the badge of the community tab
        navView.getOrCreateBadge(R.id.navigation_community).setVisible(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.hasExtra("subscription_page")) {
            // Arriving with "subscription_page" removes the top destination, showing the one below
            // it.
            navController.popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new manager is made on each resume, replacing the field, so restorePurchases works
        // with the newest instance.
        billingManager = new ProfanityFilter(this, this, this);
    }

    @Override
    public void onBillingConnected() {

    }

    @Override
    public void onBillingDisconnected() {

    }

    @Override
    public void onBillingError(int responseCode, String debugMessage) {

    }

    @Override
    public void restorePurchases() {

        // Continue only when the billing client reports response code 0 and is ready
        if (billingManager.billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK
                && billingManager.billingClient.isReady()) {
            // The field is read once so the whole loop uses one manager.
            ProfanityFilter currentManager = billingManager;
            List<Purchase> purchaseList = currentManager.getPurchases();

            // A null or empty list does nothing.
            if (purchaseList != null && purchaseList.size() > 0) {

                for (Purchase purchase : purchaseList) {
                    // Only purchases still in the PENDING state are handed on; purchased or other
                    // states are skipped.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        currentManager.handlePurchase(purchase);
                    }
                }

            }

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop keeps this screen out of the back stack once the user leaves it.
        finish();
    }

    /**
     * Handles Up in three ways. On a top-level destination it opens the drawer. With one back
     * stack entry it rebuilds the parent as a new task. Otherwise it uses normal up navigation. If
     * none of these handles it, super.onSupportNavigateUp() decides.
     */
    @Override
    public boolean onSupportNavigateUp() {
        NavController controller = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(controller, appBarConfiguration) || super.onSupportNavigateUp();
    }
}

package com.mitebex.bloodpressurediary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import b.b.c.i_2;
import b.i.b.q;
import b.k.b.e_2;
import b.v.j_2;
import b.v.k;
import b.v.k$a;
import b.v.v.d_2;

import app.listeners.HomeNavigationListener;
import app.diary.listeners.community.billing.ProfanityFilter;
import app.diary.listeners.community.billing.callbacks.BillingListener;
import app.diary.listeners.community.billing.callbacks.FragmentCallbacks;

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

/**
 * Hosts the bottom navigation, the drawer and the navigation graph, and receives the billing
 * callbacks.
 */
public class HomeActivity extends i_2 implements FragmentCallbacks, BillingListener {

    public b.v.v.c_2 appBarConfiguration;
    public DrawerLayout drawerLayout;
    public ProfanityFilter billingManager;
    public NavController navController;
    public NavigationView navigationView;
    public final NavigationView.a_2 drawerItemListener = new HomeNavigationListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        final FirebaseFirestore firestore = FirebaseFirestore.b();

        // The billing manager is replaced again on every onResume.
        billingManager = new ProfanityFilter(this, this, this);

        MaterialToolbar topAppBar = (MaterialToolbar) findViewById(R.id.topAppBar);
        z().y(topAppBar);

        if (A() != null) {
            A().n(true);
            A().r(true);
            A().o(true);
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.drawer_nav_view);
        navigationView.setNavigationItemSelectedListener(drawerItemListener);

        BottomNavigationView navView = findViewById(R.id.nav_view);

        // These five IDs are treated as top-level destinations. On them the toolbar shows the
        // drawer icon instead of an up arrow.
        b.v.v.c_2.b_2 builder = new b.v.v.c_2.b_2(
                R.id.navigation_home, R.id.navigation_history, R.id.navigation_notifications,
                R.id.navigation_reminder, R.id.navigation_community);

        builder.b = drawerLayout;

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = new b.v.v.c_2(builder.a, drawerLayout, null, null);

        // This lookup depends on setContentView having run, because it finds nav_host_fragment in
        // the inflated layout.
        navController = b.i.b.c_2.r(this, R.id.nav_host_fragment);

        navController.a(new b.v.v.b_2(this, appBarConfiguration));

        navView.setOnNavigationItemSelectedListener(new d_2(navController));
        // A weak reference is used, so the destination listener does not keep the bottom bar
        // alive.
        WeakReference<BottomNavigationView> weakNavView = new WeakReference<>(navView);
        navController.a(new b.v.v.e_2(weakNavView, navController));

        // Add the drawer header
        navigationView.c(R.layout.nav_header);

        getIntent().hasExtra("medication_page");

        // Get or create the badge of the community tab
        c.c.b.c.h.e_2 menuView = navView.b_4;
        // The community tab badge is built from the badgeStyle attributes only when none is stored
        // yet. It is then cached in menuView.x.
        menuView.e(R.id.navigation_community);
        c.c.b.c.e.a_2 badge = menuView.x.get(R.id.navigation_community);
        if (badge == null) {
            Context context = menuView.getContext();
            badge = new c.c.b.c.e.a_2(context);
            int[] badgeAttributes = c.c.b.c.b_2.c;
            int[] textAppearanceAttributes = new int[0];
            c.c.b.c.t.q.a(context, null, R.attr.badgeStyle, R.style.Widget_MaterialComponents_Badge);
            c.c.b.c.t.q.b(context, null, badgeAttributes, R.attr.badgeStyle,
                    R.style.Widget_MaterialComponents_Badge, textAppearanceAttributes);
            TypedArray attributes = context.obtainStyledAttributes(null, badgeAttributes, R.attr.badgeStyle,
                    R.style.Widget_MaterialComponents_Badge);
            badge.i(attributes.getInt(4, 4));
            if (attributes.hasValue(5)) {
                badge.j(attributes.getInt(5, 0));
            }
            badge.f(c.c.b.c.a_2.P(context, attributes, 0).getDefaultColor());
            if (attributes.hasValue(2)) {
                badge.h(c.c.b.c.a_2.P(context, attributes, 2).getDefaultColor());
            }
            badge.g(attributes.getInt(1, 8388661));
            int horizontalOffset = attributes.getDimensionPixelOffset(3, 0);
            badge.h.k = horizontalOffset;
            badge.l();
            int verticalOffset = attributes.getDimensionPixelOffset(6, 0);
            badge.h.l = verticalOffset;
            badge.l();
            // The TypedArray is recycled only after its last read, because reading it after
            // recycle is invalid.
            attributes.recycle();
            menuView.x.put(R.id.navigation_community, badge);
        }
        menuView.e(R.id.navigation_community);
        c.c.b.c.h.b_2 communityItemView = null;
        c.c.b.c.h.b_2[] itemViews = menuView.l;
        // If the item views are not built yet, the badge stays cached but is not attached to any
        // view.
        if (itemViews != null) {
            for (c.c.b.c.h.b_2 itemView : itemViews) {
                if (itemView.getId() == R.id.navigation_community) {
                    communityItemView = itemView;
                    break;
                }
            }
        }
        if (communityItemView != null) {
            communityItemView.setBadge(badge);
        }
        // The badge is made visible whether or not the community item view was found.
        badge.setVisible(true, false);
        badge.h.j = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only intents carrying the subscription_page extra trigger navigation. Other intents get
        // only the base handling.
        if (intent.hasExtra("subscription_page")) {
            navController.h();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new manager replaces the current one on every resume, including the first one after
        // onCreate.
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

    /**
     * Works only when the billing check yields response code 0 and the client is ready. A null or
     * empty purchase list does nothing.
     */
    @Override
    public void restorePurchases() {

        c.a.a.a.c_2 billingClient = (c.a.a.a.c_2) billingManager.billingClient;
        // Continue only when the billing client reports response code 0 and is ready
        if ((!billingClient.a() ? c.a.a.a.q.l : billingClient.i ? c.a.a.a.q.k : c.a.a.a.q.h).a == 0
                && billingManager.billingClient.a()) {
            ProfanityFilter currentManager = billingManager;
            List<Purchase> purchaseList = currentManager.getPurchases();

            if (purchaseList != null && purchaseList.size() > 0) {

                for (Purchase purchase : purchaseList) {
                    // Only pending purchases are handed to handlePurchase. Purchases in any other
                    // state are skipped.
                    if (purchase.a() == Purchase.PurchaseState.PENDING) {
                        currentManager.handlePurchase(purchase);
                    }
                }

            }

        }

    }

    @Override
    public void onStop() {
        // Finishing in onStop means that returning to the app creates this activity again instead
        // of resuming it.
        super.onStop();
        finish();
    }

    /**
     * Handles Up in three ways. On a top-level destination it opens the drawer. With one back
     * stack entry it rebuilds the parent as a new task. Otherwise it uses normal up navigation. If
     * none of these handles it, super.E() decides.
     */
    @Override
    public boolean E() {
        NavController controller = b.i.b.c_2.r(this, R.id.nav_host_fragment);
        b.v.v.c_2 configuration = this.appBarConfiguration;
        e_2 openable = configuration.b;
        j_2 currentDestination = controller.d();
        Set<Integer> topLevelDestinations = configuration.a;
        boolean navigatedUp;
        if (openable != null && currentDestination != null
                && b.i.b.c_2.G(currentDestination, topLevelDestinations)) {
            // Open the drawer on a top level destination
            openable.a();
            navigatedUp = true;
        } else if (controller.e() == 1) {
            // Only one destination on the back stack: start the parent destination as a new task
            j_2 destination = controller.d();
            int childId = destination.c_4;
            k parent = destination.b_4;
            boolean handled = false;
            // Parents are climbed until one is found whose j differs from the current child id. If
            // no parent qualifies, handled stays false.
            while (parent != null) {
                if (parent.j != childId) {
                    Bundle arguments = new Bundle();
                    Activity activity = controller.b_4;
                    // The launching intent and its matched arguments are carried over only when
                    // that intent has a data URI.
                    if (activity != null && activity.getIntent() != null
                            && controller.b_4.getIntent().getData() != null) {
                        arguments.putParcelable("android-support-nav:controller:deepLinkIntent",
                                controller.b_4.getIntent());
                        j_2.a_2 match = controller.d.i(new b.v.i_2(controller.b_4.getIntent()));
                        if (match != null) {
                            arguments.putAll(match.a.a(match.b));
                        }
                    }
                    Context context = controller.a;
                    Intent intent;
                    if (context instanceof Activity) {
                        intent = new Intent(context, context.getClass());
                    } else {
                        // If there is no activity context, the package launch intent is used, or
                        // an empty intent when none exists.
                        intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        if (intent == null) {
                            intent = new Intent();
                        }
                    }
                    intent.addFlags(268468224);
                    k graph = controller.d;
                    if (graph == null) {
                        throw new IllegalStateException("You must call setGraph() before calling getGraph()");
                    }
                    int parentId = parent.c_4;
                    // Breadth-first search of the whole graph for parentId. A missing destination
                    // throws IllegalArgumentException.
                    ArrayDeque<j_2> candidates = new ArrayDeque<>();
                    candidates.add(graph);
                    j_2 target = null;
                    while (!candidates.isEmpty() && target == null) {
                        j_2 candidate = candidates.poll();
                        if (candidate.c_4 == parentId) {
                            target = candidate;
                            continue;
                        }
                        if (candidate instanceof k) {
                            k$a children = new k$a((k) candidate);
                            while (children.hasNext()) {
                                candidates.add((j_2) children.next());
                            }
                        }
                    }
                    if (target == null) {
                        String destinationName = j_2.h(context, parentId);
                        throw new IllegalArgumentException("Navigation destination " + destinationName
                                + " cannot be found in the navigation graph " + graph);
                    }
                    intent.putExtra("android-support-nav:controller:deepLinkIds", target.f());
                    intent.putExtra("android-support-nav:controller:deepLinkExtras", arguments);
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                        throw new IllegalStateException("You must call setDestination() before constructing the deep link");
                    }
                    q taskStack = new q(context);
                    taskStack.a(new Intent(intent));
                    // Every intent in the task stack gets the original deep link intent as an
                    // extra.
                    for (int index = 0; index < taskStack.a.size(); index++) {
                        taskStack.a.get(index).putExtra("android-support-nav:controller:deepLinkIntent", intent);
                    }
                    taskStack.g();
                    Activity hostActivity = controller.b_4;
                    if (hostActivity != null) {
                        // The host activity is finished after the new task has been started.
                        hostActivity.finish();
                    }
                    handled = true;
                    break;
                }
                childId = parent.c_4;
                parent = parent.b_4;
            }
            navigatedUp = handled;
        } else {
            navigatedUp = controller.h();
        }
        return navigatedUp || super.E();
    }
}

/*
 * Handles taps in the home screen's navigation drawer. Plans opens the subscription screen, rate
 * shows the rating dialog, and logout signs out and returns to the login screen. For any item,
 * including one that is not matched, the drawer is closed and true is returned, which marks the
 * item as handled and selected.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import app.community.ActivityHelper;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.mitebex.bloodpressurediary.HomeActivity;
import com.mitebex.bloodpressurediary.LoginActivity;
import com.mitebex.bloodpressurediary.R;
import com.mitebex.bloodpressurediary.SubscriptionActivity;

public final class HomeNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
  public final HomeActivity homeActivity;

  public HomeNavigationListener(HomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }

  @Override public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
    switch (item.getItemId()) {
      case R.id.nav_plans:
        homeActivity.startActivity(new Intent(homeActivity, SubscriptionActivity.class));
        break;
      case R.id.nav_rate:
        // The helper gets an editor rather than the preferences, so any choice it records is only
        // saved if it commits or applies that editor.
        ActivityHelper.showRateDialog(homeActivity, homeActivity.getSharedPreferences(
            "com.mitebex.bloodpressurediary", Context.MODE_PRIVATE).edit());
        break;
      case R.id.nav_logout:
        // Signing out before LoginActivity starts means that screen sees no current user, and
        // finish removes the home screen from the back stack.
        FirebaseAuth.getInstance().signOut();
        homeActivity.startActivity(new Intent(homeActivity, LoginActivity.class));
        homeActivity.finish();
        break;
    }
    homeActivity.drawerLayout.closeDrawers();
    return true;
  }
}

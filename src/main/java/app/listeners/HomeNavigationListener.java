package app.listeners;

import com.google.android.material.navigation.NavigationView;
import com.mitebex.bloodpressurediary.HomeActivity;

public final class HomeNavigationListener implements NavigationView.a_2 {
  public final HomeActivity homeActivity;

  public HomeNavigationListener(HomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }
}

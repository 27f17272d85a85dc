/*
 * Holds one fixed placeholder string in LiveData, set when the view model is created, for a screen
 * to observe.
 */
package app.medications.history;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DashboardViewModel extends ViewModel {

  public MutableLiveData<String> text;

  public DashboardViewModel() {
    text = new MutableLiveData<>();
    text.setValue("This is dashboard fragment");
  }
}

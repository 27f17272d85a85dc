/*
 * Holds one fixed placeholder string in LiveData, set when the view model is created, for a screen
 * to observe.
 */
package app.medications.charts;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class NotificationsViewModel extends ViewModel {

  public MutableLiveData<String> text;

  public NotificationsViewModel() {
    text = new MutableLiveData<>();
    text.setValue("This is notifications fragment");
  }
}

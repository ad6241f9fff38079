package viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * State of the main screen.
 */
public class MainViewModel extends ViewModel {
    /** True until the first fragment has been shown. */
    public boolean loadInitialFragment = true;
}

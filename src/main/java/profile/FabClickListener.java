package profile;

import android.view.View;

/**
 * Click listener of the profile picture button, which the sheet keeps hidden; the code gives it no
 * action.
 */
public final class FabClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}

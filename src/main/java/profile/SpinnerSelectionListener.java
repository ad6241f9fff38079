/*
 * Saves a spinner's selected position as an int in the sheet's preferences, under the key given at
 * construction.
 */
package profile;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the chosen position of a backup settings spinner under its preference key.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ProfileBottomSheet sheet;
    public final String key;

    public SpinnerSelectionListener(ProfileBottomSheet sheet, String key) {
        this.sheet = sheet;
        this.key = key;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored, not the item text, and apply() writes in the background. Clearing
        // the selection leaves the stored value untouched.
        sheet.mPrefs.edit().putInt(key, position).apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

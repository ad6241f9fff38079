/*
 * Text watcher for one box in a row of single-character PIN fields that moves focus forward once
 * the box holds one character and back once it is emptied.
 */
package app.ui.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public final class PinFocusWatcher implements TextWatcher {
    public final EditText nextField;
    public final EditText previousField;

    public PinFocusWatcher(EditText editText, EditText editText2) {
        this.nextField = editText;
        this.previousField = editText2;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() == 0) {
            EditText editText = this.previousField;
            // Either neighbour may be null, in which case focus stays where it is.
            if (editText != null) {
                editText.requestFocus();
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The check runs in onTextChanged, so focus moves as soon as the first character lands.
        if (charSequence.length() == 1) {
            View view = this.nextField;
            if (view != null) {
                view.requestFocus();
            }
        }
    }
}

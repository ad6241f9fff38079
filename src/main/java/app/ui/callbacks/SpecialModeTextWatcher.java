/*
 * Passcode check on the about screen, built from four single-digit fields. When the watched field
 * receives one character, the four fields are joined, hashed with SHA-256, and the lowercase hex
 * digest is looked up in the activity's set of accepted hashes. A match opens a one-button,
 * non-cancelable dialog whose texts depend on which of two string resources equals the digest. A
 * miss counts one failed attempt in the activity's currentPage field. After five failures further
 * input is ignored, because the check runs only while that counter is below 5.
 */
package app.ui.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.AboutActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import dialogs.ConfirmDialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SpecialModeTextWatcher implements TextWatcher {
    public final AboutActivity activity;
    public final EditText digit1;
    public final EditText digit2;
    public final EditText digit3;
    public final EditText digit4;

    public SpecialModeTextWatcher(AboutActivity aboutActivity, EditText editText, EditText editText2, EditText editText3, EditText editText4) {
        this.activity = aboutActivity;
        this.digit1 = editText;
        this.digit2 = editText2;
        this.digit3 = editText3;
        this.digit4 = editText4;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String str;
        // Only a one-character edit triggers the check, so clearing a field does not count as an
        // attempt.
        if (editable.length() == 1) {
            EditText[] editTextArr = {this.digit1, this.digit2, this.digit3, this.digit4};
            AboutActivity aboutActivity = this.activity;
            if (aboutActivity.currentPage < 5) {
                StringBuilder sb = new StringBuilder();
                // The fields are joined in order one to four, and an empty field adds nothing, so
                // fewer than four digits can still be hashed.
                for (int i = 0; i < 4; i++) {
                    sb.append(editTextArr[i].getText().toString());
                }
                String sb2 = sb.toString();
                // The entered code is compared by its SHA-256 hex digest.
                try {
                    MessageDigest instance = MessageDigest.getInstance("SHA-256");
                    StringBuilder sb3 = new StringBuilder();
                    byte[] digest = instance.digest(sb2.getBytes(StandardCharsets.UTF_8));
                    int length = digest.length;
                    for (int i2 = 0; i2 < length; i2++) {
                        // Writes two hex digits per byte, giving 64 characters for the 32-byte
                        // digest, and a negative byte such as -1 prints as ff rather than as a
                        // sign-extended value.
                        sb3.append(String.format("%02x", Byte.valueOf(digest[i2])));
                    }
                    str = sb3.toString();
                } catch (NoSuchAlgorithmException e) {
                    // Every Java platform must provide SHA-256, so this path is not expected, and
                    // it is rethrown unchecked.
                    throw new RuntimeException("Special Mode failure.", e);
                }
                if (aboutActivity.specialStrings.contains(str)) {
                    String str2 = null;
                    String str3 = null;
                    String str4 = null;
                    // A digest that is in the set but equals neither resource leaves the title,
                    // message and button null.
                    if (str.equals(aboutActivity.getString(R.string.special_1))) {
                        str2 = aboutActivity.getString(R.string.special_mode_dialog_title_1);
                        str3 = aboutActivity.getString(R.string.special_mode_dialog_message_1);
                        str4 = aboutActivity.getString(R.string.special_mode_dialog_button_1);
                    } else if (str.equals(aboutActivity.getString(R.string.special_2))) {
                        str2 = aboutActivity.getString(R.string.special_mode_dialog_title_2);
                        str3 = aboutActivity.getString(R.string.special_mode_dialog_message_2);
                        str4 = aboutActivity.getString(R.string.special_mode_dialog_button_2);
                    }
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.viewHelper = PokemonViewHelper.get();
                    confirmDialog.title = str2;
                    confirmDialog.message = str3;
                    confirmDialog.positiveText = str4;
                    confirmDialog.negativeText = null;
                    confirmDialog.positiveCallback = null;
                    confirmDialog.negativeCallback = null;
                    confirmDialog.dismissListener = null;
                    confirmDialog.customView = null;
                    confirmDialog.cancelable = false;
                    confirmDialog.iconRes = 0;
                    confirmDialog.buttonCount = 1;
                    confirmDialog.hasCheckbox = false;
                    // The title doubles as the fragment tag, and a successful match leaves the
                    // attempt counter unchanged.
                    confirmDialog.show(aboutActivity.getSupportFragmentManager(), str2);
                    return;
                }
                int i3 = aboutActivity.currentPage + 1;
                aboutActivity.currentPage = i3;
                // Example: at four failures a fifth miss sets the counter to 5, shows the
                // maximum-attempts toast and disables further checks.
                if (i3 >= 5) {
                    Toast.makeText(aboutActivity, aboutActivity.getString(R.string.special_mode_maximum_attempts_reached), 0).show();
                } else {
                    Toast.makeText(aboutActivity, aboutActivity.getString(R.string.special_mode_incorrect_passcode), 0).show();
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}

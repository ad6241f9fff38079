// Stand-in for com.firebase.ui.auth.IdpResponse (FirebaseUI auth): the sign-in result read from the
// flow's result Intent; the cancelled flow here carries none.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {
    private final FirebaseUiException error;

    private IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra("extra_idp_response")) {
            return null;
        }
        return new IdpResponse((FirebaseUiException) resultIntent.getSerializableExtra("extra_idp_response"));
    }

    public FirebaseUiException getError() {
        return error;
    }
}

// Stand-in for com.firebase.ui.auth.FirebaseUiException (FirebaseUI auth): a sign-in error with its
// code (0 unknown, 1 no network).
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {
    private final int errorCode;

    FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

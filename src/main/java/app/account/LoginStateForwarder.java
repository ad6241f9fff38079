/*
 * Relays Firebase sign-in state changes to the static AccountManager.onAuthInit handler, supplying
 * the account manager, layout container and context captured when the listener was built.
 */
package app.account;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;

public final class LoginStateForwarder implements FirebaseAuth.AuthStateListener {

    public final AccountManager owner;
    public final LinearLayout container;
    public final Context context;

    public LoginStateForwarder(final Context context,
                               final LinearLayout container,
                               final AccountManager owner) {
        this.owner = owner;
        this.container = container;
        this.context = context;
    }

    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        // Arguments go out in a different order from the constructor's: owner, container, context,
        // then the auth instance.
        AccountManager.onAuthInit(owner, container, context, firebaseAuth);
    }
}

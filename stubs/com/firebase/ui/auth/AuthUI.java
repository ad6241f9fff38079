// Stand-in for com.firebase.ui.auth.AuthUI (FirebaseUI auth): the sign-in flow it builds is cancelled
// at once (KickoffActivity); signOut and delete act on the Firebase Auth stand-in.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.List;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public Task<Void> delete(Context context) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == null) {
            return Tasks.forException(new IllegalStateException("No currently signed in user."));
        }
        // Only signs the user out; FirebaseUI's delete also deletes the account.
        auth.signOut();
        return Tasks.forResult(null);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static class IdpConfig {
        final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }
    }

    public class SignInIntentBuilder {
        private List<IdpConfig> providers;
        private AuthMethodPickerLayout pickerLayout;
        private int theme;
        private String tosUrl;
        private String privacyPolicyUrl;

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            this.providers = providers;
            return this;
        }

        public SignInIntentBuilder setAuthMethodPickerLayout(AuthMethodPickerLayout pickerLayout) {
            this.pickerLayout = pickerLayout;
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            this.tosUrl = tosUrl;
            this.privacyPolicyUrl = privacyPolicyUrl;
            return this;
        }

        public Intent build() {
            // Providers, layout, theme and policy links are ignored here; FirebaseUI passes them
            // to its sign-in screens.
            return new Intent(FirebaseInitProvider.getApplicationContextForStandIns(), KickoffActivity.class);
        }
    }
}

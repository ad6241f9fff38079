// Stand-in for com.firebase.ui.auth.AuthMethodPickerLayout (FirebaseUI auth): the custom sign-in
// layout with its button ids.
package com.firebase.ui.auth;

public class AuthMethodPickerLayout {
    final int layoutRes;
    final int googleButtonId;
    final int emailButtonId;
    final int tosPrivacyPolicyId;

    private AuthMethodPickerLayout(Builder builder) {
        layoutRes = builder.layoutRes;
        googleButtonId = builder.googleButtonId;
        emailButtonId = builder.emailButtonId;
        tosPrivacyPolicyId = builder.tosPrivacyPolicyId;
    }

    public static class Builder {
        private final int layoutRes;
        private int googleButtonId = -1;
        private int emailButtonId = -1;
        private int tosPrivacyPolicyId = -1;

        public Builder(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public Builder setGoogleButtonId(int id) {
            googleButtonId = id;
            return this;
        }

        public Builder setEmailButtonId(int id) {
            emailButtonId = id;
            return this;
        }

        public Builder setTosAndPrivacyPolicyId(int id) {
            tosPrivacyPolicyId = id;
            return this;
        }

        public AuthMethodPickerLayout build() {
            if (googleButtonId == -1 && emailButtonId == -1) {
                throw new IllegalArgumentException("Must configure at least one button.");
            }
            return new AuthMethodPickerLayout(this);
        }
    }
}

/*
 * Constant FeatureFlag definitions, each pairing a feature name string with a long value:
 * privilegedCredentialListApi uses 2 and the other three use 1.
 */
package app.fido.config;

import app.features.FeatureFlag;

public abstract class FidoFeatureFlags {
    public static final FeatureFlag userVerifyingPlatformForCredentialFeature = new FeatureFlag("is_user_verifying_platform_authenticator_available_for_credential", 1L);
    public static final FeatureFlag userVerifyingPlatformFeature = new FeatureFlag("is_user_verifying_platform_authenticator_available", 1L);
    public static final FeatureFlag privilegedCredentialListApi = new FeatureFlag("privileged_api_list_credentials", 2L);
    public static final FeatureFlag browserHybridSignPendingIntentFeature = new FeatureFlag("get_browser_hybrid_client_sign_pending_intent", 1L);
}

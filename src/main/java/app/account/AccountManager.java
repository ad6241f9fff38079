package app.account;

import app.dispatch.ProviderRevoker;

import authflow.FlowParams;
import authintent.IntentFactory;
import authui.AuthUiClient;
import authui.MethodPickerLayout;
import authui.ProviderConfig;
import authui.SignInResponse;
import authutil.AuthUtils;
import callbacks.Callback;
import continuations.IndexedContinuation;
import converters.IndexedResultConverter;
import dialogs.ConfirmDialog;
import format.TextFormatter;
import glide.GlideApp;
import gmsauth.AuthApis;
import googleapi.ApiClients;
import googleapi.Checks;
import playservices.PlayServicesChecker;
import playservices.PlayServicesVersion;
import profile.ProfileBottomSheet;
import providers.ProviderUtil;
import taskchain.BoundContinuation;
import text.FormatUtils;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.f1;

import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.KickoffActivity;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.b0_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.FirebaseDatabase;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.classes.utilities.SnackbarHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Singleton that keeps the sign-in state shown in the navigation drawer's account header and runs
 * sign-in, sign-out and account deletion. The signed-in flag and current user are refreshed by the
 * auth listener added in init; userExit clears only the flag.
 */
public class AccountManager {
    private static AccountManager instance;
    private final FirebaseAuth mFirebaseAuth;
    private final AccountManager mRef;
    private boolean mIsUserSignedIn;
    private FirebaseUser mCurrentUser;
    private SnackbarHelper mSnackbarUtil;
    private ProfileBottomSheet mProfileBottomSheet;

    private AccountManager() {
        mRef = this;
        mFirebaseAuth = FirebaseAuth.getInstance();
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static AccountManager get() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Each call adds another auth state listener, and nothing here removes one. Firebase calls the
     * listener when it is added and on every sign-in or sign-out, so both fields are set before
     * the header buttons are used.
     */
    public void init(Context context, LinearLayout accountWrapper, SnackbarHelper snackbarUtil) {
        mSnackbarUtil = snackbarUtil;
        mFirebaseAuth.addAuthStateListener(firebaseAuth -> handleAuthInit(accountWrapper, context, firebaseAuth));
    }

    /**
     * The user and the flag are always set together here, so the flag is true exactly when
     * Firebase reports a user. A null wrapper still updates the state but skips the header
     * refresh.
     */
    private void handleAuthInit(LinearLayout accountWrapper, Context context, FirebaseAuth firebaseAuth) {
        mCurrentUser = firebaseAuth.getCurrentUser();
        mIsUserSignedIn = mCurrentUser != null;
        if (accountWrapper != null) {
            accountWrapperSetup(context, accountWrapper);
        }
    }

    /**
     * Sets the click listeners of the profile and sign buttons in the account wrapper.
     *
     * @param context        The context.
     * @param activity       The main activity.
     * @param accountWrapper The account wrapper.
     */
    public void setButtonListeners(Context context, MainActivity activity, LinearLayout accountWrapper) {
        MaterialButton profileButton = accountWrapper.findViewById(R.id.activity_main_nav_header_account_button_profile),
                signButton = accountWrapper.findViewById(R.id.activity_main_nav_header_account_button_sign);

        // Event listeners
        profileButton.setOnClickListener(view -> handleProfileButtonClick(context, accountWrapper, activity, view));
        signButton.setOnClickListener(view -> handleSignButtonPress(activity, accountWrapper, view));
    }

    private void handleProfileButtonClick(Context context, LinearLayout accountWrapper, MainActivity activity, View view) {
        // Same as "not adult, or signed in": adults need an account to open the profile, while
        // non-adults can open it without one.
        if (AppSettings.isAdult() && mIsUserSignedIn || !AppSettings.isAdult()) {
            Runnable launchSheet = () -> handleProfileSheetLaunch(context, accountWrapper);
            DrawerLayout drawerLayout = activity.mDrawerLayout;
            if (drawerLayout != null) {
                drawerLayout.d();
            }
            // Wait for the drawer to close before acting
            new Handler().postDelayed(launchSheet, activity.mResources.getInteger(R.integer.drawer_anim_duration));
        }
    }

    private void handleSignButtonPress(MainActivity activity, LinearLayout accountWrapper, View view) {
        Runnable signAction = () -> handleSignButtonClick(activity, accountWrapper);
        DrawerLayout drawerLayout = activity.mDrawerLayout;
        if (drawerLayout != null) {
            drawerLayout.d();
        }
        // Wait for the drawer to close before acting
        new Handler().postDelayed(signAction, activity.mResources.getInteger(R.integer.drawer_anim_duration));
    }

    /**
     * A new sheet is built on every launch and kept in a field, so export and import results go to
     * the most recent sheet.
     */
    private void handleProfileSheetLaunch(Context context, LinearLayout accountWrapper) {
        mProfileBottomSheet = new ProfileBottomSheet(context, accountWrapper, mRef);
        mProfileBottomSheet.launch();
    }

    /**
     * Delete account stuff.
     *
     * @param context         The context.
     * @param fragmentManager The fragment manager.
     */
    public void deleteAccount(final Context context, final f1 fragmentManager, LinearLayout accountWrapper) {
        // Without a fragment manager no dialog can be shown, so the call does nothing.
        if (fragmentManager == null) {
            return;
        }

        // The user's record under "users/<uid>" is removed first, and the account deletion starts
        // only if that succeeds. If the removal fails, nothing follows and no message appears.
        // mCurrentUser must be non-null when the user confirms.
        Callback positiveCallback = () -> FirebaseDatabase.getInstance()
                .getReference()
                .child("users")
                .child(mCurrentUser.getUid())
                .removeValue().addOnSuccessListener(v -> startDeleteAccount(context, accountWrapper, fragmentManager, v));

        String dialogTitle = context.getString(R.string.dialog_delete_account_title);
        String dialogMessage = context.getString(R.string.account_delete_warning);
        String deleteLabel = context.getString(R.string.general_delete);
        String cancelLabel = context.getString(R.string.general_cancel);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.viewHelper = PokemonViewHelper.get();
        dialog.title = dialogTitle;
        dialog.message = dialogMessage;
        dialog.positiveText = deleteLabel;
        dialog.negativeText = cancelLabel;
        dialog.neutralText = null;
        dialog.negativeCallback = null;
        dialog.neutralCallback = null;
        dialog.positiveCallback = positiveCallback;
        // The dialog cannot be dismissed by tapping outside it, so the user must pick one of its
        // two buttons.
        dialog.cancelable = false;
        dialog.iconRes = R.drawable.ic_delete_outline;
        dialog.iconStyle = 1;
        dialog.htmlMessage = false;
        dialog.show(fragmentManager, context.getString(R.string.dialog_delete_account_title));
    }

    /**
     * If no user is signed in, the task fails at once with an invalid-user exception, and that
     * failure leads to the failure dialog.
     */
    private void startDeleteAccount(Context context, LinearLayout accountWrapper, f1 fragmentManager, Void v) {
        Set<String> providers = AuthUiClient.SUPPORTED_PROVIDERS;
        FirebaseUser user = AuthUiClient.getInstance(FirebaseApp.getInstance()).auth.getCurrentUser();
        Task deleteTask;
        if (user == null) {
            deleteTask = Tasks.forException(new FirebaseAuthInvalidUserException(
                    String.valueOf(4), "No currently signed in user."));
        } else {
            List<Credential> credentialsToDelete;
            // A user with neither an email nor a phone number gets an empty credential list, so no
            // saved credentials are removed.
            if (TextUtils.isEmpty(user.getEmail()) && TextUtils.isEmpty(user.getPhoneNumber())) {
                credentialsToDelete = Collections.emptyList();
            } else {
                credentialsToDelete = new ArrayList<>();
                for (UserInfo info : user.getProviderData()) {
                    // The "firebase" entry in the provider data is skipped, so only the linked
                    // sign-in providers produce credentials.
                    if ("firebase".equals(info.getProviderId())) {
                        continue;
                    }
                    String accountType = ProviderUtil.accountTypeFor(info.getProviderId());
                    // A provider with no account type is stored as a password credential, and one
                    // with an account type is stored under that type. A null credential throws
                    // before any sign-out begins.
                    if (accountType == null) {
                        Credential cred = AuthUtils.buildCredential(user, "pass", null);
                        if (cred == null) {
                            throw new IllegalStateException("Unable to build credential");
                        }
                        credentialsToDelete.add(cred);
                    } else {
                        Credential cred = AuthUtils.buildCredential(user, null, accountType);
                        if (cred == null) {
                            throw new IllegalStateException("Unable to build credential");
                        }
                        credentialsToDelete.add(cred);
                    }
                }
            }

            // Providers are signed out first. The two continuations then run in order, the first
            // with the credential list and the second with the user.
            deleteTask = AuthUiClient.signOutProviders(context)
                    .continueWithTask(new ProviderRevoker(28, context, credentialsToDelete))
                    .continueWithTask(new BoundContinuation(user, 4));
        }

        // Success and failure both end in handleDeleteAccountComplete.
        deleteTask.addOnCompleteListener(task -> handleDeleteAccountComplete(context, accountWrapper, fragmentManager, (Task) task));
    }

    /**
     * Forwards the export result to the profile sheet.
     *
     * @param data The data.
     */
    public void handleExportProfileResult(int requestCode, Intent data) {
        // The result is dropped if no profile sheet has been opened yet.
        ProfileBottomSheet profileBottomSheet = mProfileBottomSheet;
        if (profileBottomSheet != null) {
            profileBottomSheet.handleExportResult(requestCode, data);
        }
    }

    /**
     * For importing user data.
     *
     * @param data The data.
     */
    public void handleImportProfileResult(int requestCode, Intent data) {
        ProfileBottomSheet profileBottomSheet = mProfileBottomSheet;
        if (profileBottomSheet != null) {
            profileBottomSheet.handleImportResult(requestCode, data);
        }
    }

    /**
     * Sign in stuff.
     *
     * @param context        The context.
     * @param resultCode     The result code.
     * @param data           The intent data.
     * @param accountWrapper The account wrapper.
     */
    public void handleSignInResult(Context context, int resultCode, Intent data, LinearLayout accountWrapper) {
        // After a successful sign-in, the header is refreshed and the profile sheet opens right
        // away.
        if (resultCode == Activity.RESULT_OK) {
            AnalyticsLogger.logEvent(context, "user_signed_in");
            if (accountWrapper != null) {
                // Success
                accountWrapperSetup(context, accountWrapper);
                mProfileBottomSheet = new ProfileBottomSheet(context, accountWrapper, mRef);
                mProfileBottomSheet.launch();
            }
        } else {
            // Sign in failed
            SignInResponse idpResponse = SignInResponse.fromResultIntent(data);
            // A null response means the flow was left without a result.
            if (idpResponse == null) {
                // UI back button pressed
                AnalyticsLogger.logEvent(context, "user_sign_in_failed_back_button");
                return;
            }

            // Only error codes 0 and 1 produce a message. Any other code, or a response with no
            // error, returns without feedback.
            FirebaseUiException firebaseUiException = idpResponse.error;
            if (firebaseUiException != null) {
                int errorCode = firebaseUiException.a;
                // No network
                if (errorCode == 1) {
                    AnalyticsLogger.logEvent(context, "user_sign_in_failed_no_internet");
                    mSnackbarUtil.display(context.getString(R.string.user_system_error_network));
                    return;
                }
                // Unknown error
                if (errorCode == 0) {
                    AnalyticsLogger.logEvent(context, "user_sign_in_failed_unknown");
                    mSnackbarUtil.display(context.getString(R.string.general_something_went_wrong));
                }
            }
        }
    }

    /**
     * On failure the signed-in state is left unchanged, and the dialog offers only an OK button
     * with no callback.
     */
    private void handleDeleteAccountComplete(Context context, LinearLayout accountWrapper, f1 fragmentManager, Task<Void> task) {
        if (task.isSuccessful()) {
            // Success
            userExit(context, accountWrapper);
            mSnackbarUtil.display(context.getString(R.string.user_system_account_deleted));
        } else {
            // Failure
            String title = context.getString(R.string.dialog_delete_account_extra_title);
            String message = context.getString(R.string.account_delete_extra_warning);
            String okLabel = context.getString(R.string.general_okay);
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.viewHelper = PokemonViewHelper.get();
            dialog.title = title;
            dialog.message = message;
            dialog.positiveText = okLabel;
            dialog.negativeText = null;
            dialog.neutralText = null;
            dialog.negativeCallback = null;
            dialog.neutralCallback = null;
            dialog.positiveCallback = null;
            dialog.cancelable = false;
            dialog.iconRes = R.drawable.ic_delete_outline;
            dialog.iconStyle = 1;
            dialog.htmlMessage = false;
            dialog.show(fragmentManager, context.getString(R.string.dialog_delete_account_title));
        }
    }

    /**
     * The choice uses the cached flag, not a fresh query to Firebase.
     */
    private void handleSignButtonClick(MainActivity activity, LinearLayout accountWrapper) {
        if (mIsUserSignedIn) {
            signOut(activity, accountWrapper);
        } else {
            signIn(activity);
        }
    }

    /**
     * @param context        The context.
     * @param accountWrapper The account wrapper.
     */
    public void accountWrapperSetup(Context context, LinearLayout accountWrapper) {
        if (accountWrapper == null) {
            return;
        }

        // The branch below is picked by the cached flag, but the name and photo come from the live
        // user. If the flag is set while the live user is null, the generic trainer name is shown
        // with the placeholder icon.
        FirebaseUser currentUser = mFirebaseAuth.getCurrentUser();

        ImageView imageView = accountWrapper.findViewById(R.id.activity_main_nav_header_account_image);
        TextView textView = accountWrapper.findViewById(R.id.activity_main_nav_header_account_text);
        MaterialButton profileButton = accountWrapper.findViewById(R.id.activity_main_nav_header_account_button_profile),
                signButton = accountWrapper.findViewById(R.id.activity_main_nav_header_account_button_sign);

        if (mIsUserSignedIn) {
            String displayName = null;
            Uri photoUrl = null;
            if (currentUser != null) {
                displayName = currentUser.getDisplayName();
                photoUrl = currentUser.getPhotoUrl();
            } else {
                displayName = context.getString(R.string.user_system_trainer);
            }

            if (imageView != null) {
                if (photoUrl != null) {
                    // Request a larger profile picture than the default size
                    String imageUrl = photoUrl.toString().replace("/s96-c/", "/s300-c/");
                    // A Glide failure is only logged, and the image view keeps whatever it showed
                    // before.
                    try {
                        GlideApp.with(context).load(imageUrl).apply(RequestOptions.circleCropTransform()).into(imageView);
                        // Removes the tint that the placeholder icon may have left on the view.
                        imageView.setColorFilter(null);
                    } catch (Exception e) {
                        DebugLog.display("Error: Glide exception. Details:" + e.getMessage());
                    }
                } else {
                    // Show icon
                    imageView.setImageResource(R.drawable.ic_account_circle_outline);
                    imageView.setColorFilter(PokemonViewHelper.get().getColor(R.color.white_alpha60), PorterDuff.Mode.SRC_IN);
                }
            }
            // If the welcome string uses a %s placeholder, a null display name is shown as the
            // text "null".
            textView.setText(String.format(context.getString(R.string.user_system_welcome_user), displayName));
            signButton.setText(R.string.user_system_sign_out);
            // Enable profile and sign actions
            signButton.setVisibility(View.VISIBLE);
            // Alpha only dims the button. Clicks still reach handleProfileButtonClick, which
            // checks the sign-in rules itself.
            profileButton.setAlpha(1);
        } else {
            // Signed out
            if (AppSettings.isAdult()) {
                textView.setText(R.string.user_system_welcome_trainer);
                signButton.setText(R.string.user_system_sign_in);
                // Enable sign action
                signButton.setVisibility(View.VISIBLE);
                // Disable profile action
                profileButton.setAlpha(0.5f);
            } else {
                textView.setText(R.string.user_system_welcome_young_trainer);
                // Disable sign action
                signButton.setVisibility(View.GONE);
                // Enable profile action - but hide login button
                profileButton.setAlpha(1);
            }
            // textView and both buttons are used without null checks in every branch, and
            // imageView is unchecked here. The wrapper layout must contain all of them.
            imageView.setImageResource(R.drawable.ic_account_circle_outline);
            imageView.setColorFilter(PokemonViewHelper.get().getColor(R.color.white_alpha60), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * A null activity does nothing. Otherwise the picker is built with Google and email buttons
     * and the sign-in flow is started.
     */
    public void signIn(Activity activity) {
        if (activity != null) {
            // Custom sign-in layout
            MethodPickerLayout pickerLayout = new MethodPickerLayout();
            pickerLayout.tosPrivacyViewId = -1;
            pickerLayout.layoutRes = R.layout.activity_auth_sign_in;
            HashMap<String, Integer> providerButtonIds = new HashMap<>();
            com.google.android.recaptcha.internal.a_2.t(R.id.activity_auth_sign_in_google_button, providerButtonIds,
                    "google.com", R.id.activity_auth_sign_in_email_button, "password");
            pickerLayout.tosPrivacyViewId = R.id.activity_auth_sign_in_tos_pp;
            // At least one button must be mapped, and every key must be a known provider id, or an
            // IllegalArgumentException is thrown.
            if (providerButtonIds.isEmpty()) {
                throw new IllegalArgumentException("Must configure at least one button.");
            }
            for (String provider : providerButtonIds.keySet()) {
                if (!AuthUiClient.SUPPORTED_PROVIDERS.contains(provider) && !AuthUiClient.SOCIAL_PROVIDERS.contains(provider)) {
                    throw new IllegalArgumentException(FormatUtils.concat("Unknown provider: ", provider));
                }
            }
            pickerLayout.providerButtonIds = providerButtonIds;

            Set<String> supportedProviders = AuthUiClient.SUPPORTED_PROVIDERS;
            FirebaseApp firebaseApp = AuthUiClient.getInstance(FirebaseApp.getInstance()).app;
            ArrayList<ProviderConfig> providers = new ArrayList<>();

            // Google provider
            Bundle googleParams = new Bundle();
            if (!AuthUiClient.SUPPORTED_PROVIDERS.contains("google.com") && !AuthUiClient.SOCIAL_PROVIDERS.contains("google.com")) {
                throw new IllegalArgumentException("Unknown provider: ".concat("google.com"));
            }
            // googleParams was just created, so the key is always absent and this block always
            // runs.
            if (!googleParams.containsKey("extra_google_sign_in_options")) {
                AuthUtils.requireAppContext();
                // With no extra scopes, the loop below adds nothing.
                List<String> extraScopes = Collections.emptyList();
                GoogleSignInOptions defaultOptions = GoogleSignInOptions.DEFAULT_SIGN_IN;
                new HashSet<>();
                new HashMap<>();
                Preconditions.checkNotNull(defaultOptions);
                HashSet<Scope> scopes = new HashSet<>(defaultOptions.b);
                boolean serverAuthCodeRequested = defaultOptions.e;
                boolean forceCodeForRefreshToken = defaultOptions.f;
                boolean idTokenRequested = defaultOptions.d;
                String serverClientId = defaultOptions.y;
                Account account = defaultOptions.c;
                String hostedDomain = defaultOptions.z;
                HashMap extensions = GoogleSignInOptions.h(defaultOptions.A);
                String logSessionId = defaultOptions.B;
                scopes.add(GoogleSignInOptions.D);
                for (String scopeUri : extraScopes) {
                    Scope scope = new Scope(1, scopeUri);
                    Scope[] moreScopes = new Scope[0];
                    scopes.add(scope);
                    scopes.addAll(Arrays.asList(moreScopes));
                }
                if (scopes.contains(GoogleSignInOptions.G)) {
                    Scope scope = GoogleSignInOptions.F;
                    if (scopes.contains(scope)) {
                        scopes.remove(scope);
                    }
                }
                if (idTokenRequested && (account == null || !scopes.isEmpty())) {
                    scopes.add(GoogleSignInOptions.E);
                }
                ArrayList<Scope> scopeList = new ArrayList<>(scopes);
                GoogleSignInOptions emailOptions = new GoogleSignInOptions(3, scopeList, account, idTokenRequested,
                        serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions,
                        logSessionId);

                // This cannot fail here, because nothing has been put into googleParams since the
                // check above.
                if (googleParams.containsKey("extra_google_sign_in_options")) {
                    throw new IllegalStateException("Cannot overwrite previously set sign-in options.");
                }
                new HashSet<>();
                new HashMap<>();
                HashSet<Scope> finalScopes = new HashSet<>(scopeList);
                HashMap finalExtensions = GoogleSignInOptions.h(emailOptions.A);
                String clientId;
                // When the default options have no server client id, the default_web_client_id
                // string resource is used.
                if (serverClientId == null) {
                    AuthUtils.requireAppContext();
                    clientId = AuthUiClient.applicationContext.getString(R.string.default_web_client_id);
                } else {
                    clientId = serverClientId;
                }

                boolean hasEmailScope = false;
                for (Scope scope : new ArrayList<>(scopeList)) {
                    if ("email".equals(scope.b)) {
                        hasEmailScope = true;
                        break;
                    }
                }
                // A missing email scope only logs a warning, and the flow continues.
                if (!hasEmailScope) {
                    Log.w("AuthUI",
                            "The GoogleSignInOptions passed to setSignInOptions does not request the 'email' scope. In most cases this is a mistake! Call requestEmail() on the GoogleSignInOptions object.");
                }

                // Request the ID token
                Preconditions.checkNotEmpty(clientId);
                // Always holds, because clientId is either serverClientId itself or chosen only
                // when serverClientId is null.
                Preconditions.checkArgument(serverClientId == null || serverClientId.equals(clientId),
                        "two different server client ids provided");
                if (finalScopes.contains(GoogleSignInOptions.G)) {
                    Scope scope = GoogleSignInOptions.F;
                    if (finalScopes.contains(scope)) {
                        finalScopes.remove(scope);
                    }
                }
                if (account == null || !finalScopes.isEmpty()) {
                    finalScopes.add(GoogleSignInOptions.E);
                }
                // Unlike emailOptions, these options always request an ID token, using the
                // resolved client id.
                googleParams.putParcelable("extra_google_sign_in_options",
                        new GoogleSignInOptions(3, new ArrayList<>(finalScopes), account, true, serverAuthCodeRequested,
                                forceCodeForRefreshToken, clientId, hostedDomain, finalExtensions, emailOptions.B));
            }
            ProviderConfig googleConfig = new ProviderConfig("google.com", googleParams);

            // Email provider
            Bundle emailParams = new Bundle();
            if (!AuthUiClient.SUPPORTED_PROVIDERS.contains("password") && !AuthUiClient.SOCIAL_PROVIDERS.contains("password")) {
                throw new IllegalArgumentException("Unknown provider: ".concat("password"));
            }
            // Always exactly two configs, Google first and email second. This order is the order
            // passed to the flow.
            List<ProviderConfig> configs = Arrays.asList(googleConfig, new ProviderConfig("password", emailParams));
            Checks.notNull(configs, "idpConfigs cannot be null");
            // Only a single anonymous config is rejected, so this check never fires with the two
            // configs above.
            if (configs.size() == 1 && configs.get(0).providerId.equals("anonymous")) {
                throw new IllegalStateException("Sign in as guest cannot be the only sign in method. In this case, sign the user in anonymously your self; no UI is needed.");
            }
            providers.clear();
            for (ProviderConfig config : configs) {
                // Duplicates are found through ProviderConfig's equals, and a repeated provider
                // throws.
                if (providers.contains(config)) {
                    throw new IllegalArgumentException(TextFormatter.appendToString(
                            new StringBuilder("Each provider can only be set once. "), config.providerId, " was set twice."));
                }
                providers.add(config);
            }

            String tosUrl = activity.getString(R.string.auth_terms_of_service_url);
            String privacyPolicyUrl = activity.getString(R.string.auth_privacy_policy_url);
            Checks.notNull(tosUrl, "tosUrl cannot be null");
            Checks.notNull(privacyPolicyUrl, "privacyPolicyUrl cannot be null");

            // Theme check
            Context appContext = firebaseApp.getApplicationContext();
            Object[] formatArgs = new Object[0];
            try {
                // R.style.AuthUI must resolve to a style resource. A missing id or a different
                // resource type throws IllegalArgumentException.
                if (!"style".equals(appContext.getResources().getResourceTypeName(R.style.AuthUI))) {
                    throw new IllegalArgumentException(String.format("theme identifier is unknown or not a style definition",
                            formatArgs));
                }
            } catch (Resources.NotFoundException e) {
                throw new IllegalArgumentException(String.format("theme identifier is unknown or not a style definition",
                        formatArgs));
            }

            // The loop above always adds both configs, so this email-only fallback does not run
            // here.
            if (providers.isEmpty()) {
                Bundle defaultParams = new Bundle();
                if (!AuthUiClient.SUPPORTED_PROVIDERS.contains("password") && !AuthUiClient.SOCIAL_PROVIDERS.contains("password")) {
                    throw new IllegalArgumentException("Unknown provider: ".concat("password"));
                }
                providers.add(new ProviderConfig("password", defaultParams));
            }

            Context flowContext = firebaseApp.getApplicationContext();
            FlowParams flowParams = new FlowParams(firebaseApp.getName(), providers, null, R.style.AuthUI, -1, tosUrl,
                    privacyPolicyUrl, true, true, false, false, false, null, null, pickerLayout);
            int kickoffFlag = KickoffActivity.f;
            // The result comes back to the activity's onActivityResult with request code 1111.
            activity.startActivityForResult(IntentFactory.createIntent(flowContext, KickoffActivity.class, flowParams), 1111);
        }
    }

    /**
     * @param context The context.
     */
    public void signOut(Context context, LinearLayout accountWrapper) {
        // Sign-out runs three steps: the Google auto sign-in step, the provider sign-out, and then
        // the final step that runs after both.
        Set<String> supportedProviders = AuthUiClient.SUPPORTED_PROVIDERS;
        AuthUiClient authUI = AuthUiClient.getInstance(FirebaseApp.getInstance());

        // A result of 0 counts as Play services being available.
        boolean isGooglePlayServicesAvailable =
                PlayServicesChecker.INSTANCE.availability(context, PlayServicesVersion.CODE) == 0;

        if (!isGooglePlayServicesAvailable) {
            Log.w("AuthUI", "Google Play services not available during signOut");
        }

        // Disable auto sign-in in Google
        Task googleSignOut;
        // Without Play services, the Google step becomes an already completed task, so whenAll is
        // not left waiting.
        if (isGooglePlayServicesAvailable) {
            GoogleApi credentialsClient = ApiClients.credentialsClient(context);
            PendingResult pendingResult = AuthApis.CREDENTIALS_API.disableAutoSignIn(credentialsClient.asGoogleApiClient());
            IndexedResultConverter converter = new IndexedResultConverter(24);
            TaskCompletionSource source = new TaskCompletionSource<>();
            pendingResult.addStatusListener(new b0_2(pendingResult, source, converter));
            googleSignOut = source.getTask();
        } else {
            googleSignOut = Tasks.forResult(null);
        }

        // The task returned here is discarded. whenAll waits on googleSignOut itself, not on this
        // continuation.
        googleSignOut.continueWith(new IndexedContinuation(25));

        Task providerSignOut = AuthUiClient.signOutProviders(context);

        // continueWith runs even if either sign-out task failed, and handleSignOutComplete never
        // checks the task. The UI always shows the signed-out state.
        Tasks.whenAll(providerSignOut, googleSignOut)
                .continueWith(new BoundContinuation(authUI, 3))
                .addOnCompleteListener(task -> handleSignOutComplete(context, accountWrapper, (Task) task));
    }

    private void handleSignOutComplete(Context context, LinearLayout accountWrapper, Task<Void> task) {
        AnalyticsLogger.logEvent(context, "user_signed_out");
        userExit(context, accountWrapper);
        mSnackbarUtil.display(context.getString(R.string.user_system_signed_out));
    }

    /**
     * Clears only the flag; mCurrentUser keeps its last value until the auth listener sets it
     * again.
     */
    private void userExit(Context context, LinearLayout accountWrapper) {
        cancelBackupJob(context);
        // The flag must be cleared before accountWrapperSetup, or the header would redraw in its
        // signed-in form.
        mIsUserSignedIn = false;
        accountWrapperSetup(context, accountWrapper);
    }

    /**
     * Stops the data backup job and sets the setting to false.
     */
    private void cancelBackupJob(Context context) {
        // The backup preference is switched off before the backup job is stopped, so both agree
        // afterwards.
        UserDataManager.get().getPref(context)
                .edit()
                .putBoolean(context.getString(R.string.settings_key_user_data_backup_enabled), false)
                .apply();
        PokemonViewHelper.get().dataBackupJobSetup(context, false);
    }

    public boolean isUserSignedIn() {
        return mIsUserSignedIn;
    }

    /**
     * This is the user from the last auth state callback, or null if none has fired or no one is
     * signed in.
     */
    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }
}

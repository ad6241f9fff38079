/*
 * Manages Firebase sign-in state for the main screen's navigation drawer header and the account
 * actions reached from it. One shared instance from get() listens to FirebaseAuth after init and
 * keeps a signed-in flag and current user, which accountWrapperSetup reads to redraw the header's
 * image, welcome text and buttons. Button clicks close the drawer and, after the drawer animation
 * delay, open a ProfileBottomSheet or start FirebaseUI sign-in or sign-out. Account deletion
 * removes the user's database node and then the auth account. Sign-out and successful deletion
 * both end in userExit, which turns backup off and redraws the header as signed out.
 */
package app.account;

import callbacks.Callback;
import dialogs.ConfirmDialog;
import profile.ProfileBottomSheet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.classes.utilities.SnackbarHelper;

import java.util.Arrays;
import java.util.List;

public class AccountManager {
    /**
     * Created lazily by get(); every later get() returns this same object, so the fields below are
     * shared by all callers.
     */
    private static AccountManager instance;
    private final FirebaseAuth mFirebaseAuth;
    /**
     * Holds the same object as this; it is handed to each ProfileBottomSheet so the sheet can call
     * back into this manager.
     */
    private final AccountManager mRef;
    /**
     * Set from the auth listener in handleAuthInit and forced to false by userExit;
     * accountWrapperSetup and the button handlers decide what to show and do from this flag, not
     * from a fresh FirebaseAuth lookup.
     */
    private boolean mIsUserSignedIn;
    /**
     * Only written in handleAuthInit, so it reflects the user as of the last auth state callback;
     * deleteAccount reads its uid to find the database node to remove.
     */
    private FirebaseUser mCurrentUser;
    /**
     * Assigned in init; the sign-in error, delete and sign-out paths display messages through it,
     * so init must have run before those paths.
     */
    private SnackbarHelper mSnackbarUtil;
    /**
     * The most recently launched sheet; export and import results are forwarded only to it.
     */
    private ProfileBottomSheet mProfileBottomSheet;
    /**
     * Kept so a later init call can remove it before adding a new one, leaving one listener
     * registered at a time.
     */
    private FirebaseAuth.AuthStateListener mAuthStateListener;

    private AccountManager() {
        mRef = this;
        mFirebaseAuth = FirebaseAuth.getInstance();
    }

    /**
     * Lazy singleton: the first call builds the instance and grabs FirebaseAuth; later calls
     * return it unchanged.
     */
    public static AccountManager get() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Each call replaces the auth state listener added by the previous call. Firebase calls the
     * listener when it is added and on every sign-in or sign-out, so both fields are set before
     * the header buttons are used.
     */
    public void init(Context context, LinearLayout accountWrapper, SnackbarHelper snackbarUtil) {
        // Stored before the listener is added, because adding it can trigger handleAuthInit right
        // away.
        mSnackbarUtil = snackbarUtil;
        if (mAuthStateListener != null) {
            mFirebaseAuth.removeAuthStateListener(mAuthStateListener);
        }
        // Captures this call's wrapper and context, so every later auth change redraws that
        // particular header view.
        mAuthStateListener = firebaseAuth -> handleAuthInit(accountWrapper, context, firebaseAuth);
        mFirebaseAuth.addAuthStateListener(mAuthStateListener);
    }

    /**
     * Refreshes both user fields from FirebaseAuth on each auth change, then redraws the header if
     * one was given; a null wrapper just updates state.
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
        // Both buttons are looked up in the wrapper by id; the listeners hold the activity and
        // wrapper passed here.
        MaterialButton profileButton = accountWrapper.findViewById(R.id.activity_main_nav_header_account_button_profile),
                signButton = accountWrapper.findViewById(R.id.activity_main_nav_header_account_button_sign);

        // Event listeners
        profileButton.setOnClickListener(view -> handleProfileButtonClick(context, accountWrapper, activity, view));
        signButton.setOnClickListener(view -> handleSignButtonPress(activity, accountWrapper, view));
    }

    private void handleProfileButtonClick(Context context, LinearLayout accountWrapper, MainActivity activity, View view) {
        // Opens the sheet for any non-adult user, signed in or not, and for adults only when
        // signed in; a signed-out adult's click does nothing, which matches the dimmed profile
        // button in accountWrapperSetup.
        if (AppSettings.isAdult() && mIsUserSignedIn || !AppSettings.isAdult()) {
            Runnable launchSheet = () -> handleProfileSheetLaunch(context, accountWrapper);
            DrawerLayout drawerLayout = activity.drawerLayout;
            if (drawerLayout != null) {
                drawerLayout.closeDrawers();
            }
            // Wait for the drawer to close before acting
            new Handler().postDelayed(launchSheet, activity.getResources().getInteger(R.integer.drawer_anim_duration));
        }
    }

    /**
     * Same close-then-delay pattern as the profile button, but runs handleSignButtonClick, which
     * chooses sign-in or sign-out from the flag at the time it runs.
     */
    private void handleSignButtonPress(MainActivity activity, LinearLayout accountWrapper, View view) {
        Runnable signAction = () -> handleSignButtonClick(activity, accountWrapper);
        DrawerLayout drawerLayout = activity.drawerLayout;
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        // Wait for the drawer to close before acting
        new Handler().postDelayed(signAction, activity.getResources().getInteger(R.integer.drawer_anim_duration));
    }

    private void handleProfileSheetLaunch(Context context, LinearLayout accountWrapper) {
        // A fresh sheet is made for each launch and replaces the stored one, so results go to the
        // newest sheet.
        mProfileBottomSheet = new ProfileBottomSheet(context, accountWrapper, mRef);
        mProfileBottomSheet.launch();
    }

    /**
     * Delete account stuff.
     *
     * @param context         The context.
     * @param fragmentManager The fragment manager.
     */
    public void deleteAccount(final Context context, final FragmentManager fragmentManager, LinearLayout accountWrapper) {
        // With no fragment manager the dialog can't be shown, so the call returns and nothing is
        // deleted.
        if (fragmentManager == null) {
            return;
        }

        // Runs only on the Delete button: it removes users/<uid> from the Realtime Database first,
        // and only when that removal succeeds does startDeleteAccount delete the auth account; if
        // the removal fails, nothing further happens.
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
        // Cancel has no callback, so choosing it leaves the account in place.
        dialog.negativeCallback = null;
        dialog.neutralCallback = null;
        dialog.positiveCallback = positiveCallback;
        // Not cancelable, so the user must pick Delete or Cancel explicitly.
        dialog.cancelable = false;
        dialog.iconRes = R.drawable.ic_delete_outline;
        dialog.iconStyle = 1;
        dialog.htmlMessage = false;
        // The title string is also used as the fragment tag.
        dialog.show(fragmentManager, context.getString(R.string.dialog_delete_account_title));
    }

    private void startDeleteAccount(Context context, LinearLayout accountWrapper, FragmentManager fragmentManager, Void v) {
        // AuthUI.delete removes the signed-in Firebase auth account; the result is handled in
        // handleDeleteAccountComplete.
        Task deleteTask = AuthUI.getInstance().delete(context);

        deleteTask.addOnCompleteListener(task -> handleDeleteAccountComplete(context, accountWrapper, fragmentManager, (Task) task));
    }

    /**
     * Forwards the export result to the profile sheet.
     *
     * @param data The data.
     */
    public void handleExportProfileResult(int requestCode, Intent data) {
        // Copied to a local so the null check and the call use the same reference; if no sheet was
        // ever launched the result is dropped.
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
        // Same forwarding as the export handler; with no launched sheet the import result is
        // ignored.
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
        // RESULT_OK means FirebaseUI finished sign-in; the header is redrawn and the profile sheet
        // opened straight away, without the drawer delay used by the buttons.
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
            IdpResponse idpResponse = IdpResponse.fromResultIntent(data);
            // FirebaseUI returns no response when the user leaves its screen with back, so this is
            // logged and nothing is shown.
            if (idpResponse == null) {
                // UI back button pressed
                AnalyticsLogger.logEvent(context, "user_sign_in_failed_back_button");
                return;
            }

            FirebaseUiException firebaseUiException = idpResponse.getError();
            // Only error codes 1 and 0 produce a snackbar; any other code, or a response without
            // an error, ends silently.
            if (firebaseUiException != null) {
                int errorCode = firebaseUiException.getErrorCode();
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

    private void handleDeleteAccountComplete(Context context, LinearLayout accountWrapper, FragmentManager fragmentManager, Task<Void> task) {
        // On success the local state is cleared through userExit before the confirmation snackbar;
        // on failure the database node has already been removed but the auth account remains, and
        // an info dialog with a single OK button is shown.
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
            // The OK button has no callback; the dialog only informs.
            dialog.positiveCallback = null;
            dialog.cancelable = false;
            dialog.iconRes = R.drawable.ic_delete_outline;
            dialog.iconStyle = 1;
            dialog.htmlMessage = false;
            dialog.show(fragmentManager, context.getString(R.string.dialog_delete_account_title));
        }
    }

    private void handleSignButtonClick(MainActivity activity, LinearLayout accountWrapper) {
        // Reads the flag when the delayed action runs, so a state change during the drawer delay
        // is taken into account.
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
        // Safe to call with no header view; nothing is drawn.
        if (accountWrapper == null) {
            return;
        }

        // The user is read fresh from FirebaseAuth for name and photo, while the branch below is
        // chosen by mIsUserSignedIn, so the two can differ.
        FirebaseUser currentUser = mFirebaseAuth.getCurrentUser();

        ImageView imageView = accountWrapper.findViewById(R.id.activity_main_nav_header_account_image);
        TextView textView = accountWrapper.findViewById(R.id.activity_main_nav_header_account_text);
        MaterialButton profileButton = accountWrapper.findViewById(R.id.activity_main_nav_header_account_button_profile),
                signButton = accountWrapper.findViewById(R.id.activity_main_nav_header_account_button_sign);

        // Signed in: if FirebaseAuth has no user, the name falls back to the user_system_trainer
        // string and no photo is loaded.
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
                    try {
                        Glide.with(context).load(imageUrl).apply(RequestOptions.circleCropTransform()).into(imageView);
                        // Removes the tint left by the placeholder icon so the photo shows in its
                        // own colours.
                        imageView.setColorFilter(null);
                    } catch (Exception e) {
                        // A Glide failure is only logged; the image view keeps whatever it showed
                        // before.
                        DebugLog.display("Error: Glide exception. Details:" + e.getMessage());
                    }
                } else {
                    // Show icon
                    imageView.setImageResource(R.drawable.ic_account_circle_outline);
                    imageView.setColorFilter(PokemonViewHelper.get().getColor(R.color.white_alpha60), PorterDuff.Mode.SRC_IN);
                }
            }
            // The display name fills the welcome format string; it may be null if the account has
            // no name.
            textView.setText(String.format(context.getString(R.string.user_system_welcome_user), displayName));
            signButton.setText(R.string.user_system_sign_out);
            // Enable profile and sign actions
            signButton.setVisibility(View.VISIBLE);
            // Full opacity marks the profile button as usable; signed-out adults get 0.5 to match
            // the click check in handleProfileButtonClick.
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
            // Every signed-out state shows the tinted placeholder icon.
            imageView.setImageResource(R.drawable.ic_account_circle_outline);
            imageView.setColorFilter(PokemonViewHelper.get().getColor(R.color.white_alpha60), PorterDuff.Mode.SRC_IN);
        }
    }

    public void signIn(Activity activity) {
        // A null activity means sign-in is not started.
        if (activity != null) {
            // Custom sign-in layout
            AuthMethodPickerLayout pickerLayout = new AuthMethodPickerLayout.Builder(R.layout.activity_auth_sign_in)
                    .setGoogleButtonId(R.id.activity_auth_sign_in_google_button)
                    .setEmailButtonId(R.id.activity_auth_sign_in_email_button)
                    .setTosAndPrivacyPolicyId(R.id.activity_auth_sign_in_tos_pp)
                    .build();

            // Google and email are the two providers, matching the two button ids in the picker
            // layout.
            List<AuthUI.IdpConfig> configs = Arrays.asList(new AuthUI.IdpConfig.GoogleBuilder().build(),
                    new AuthUI.IdpConfig.EmailBuilder().build());

            String tosUrl = activity.getString(R.string.auth_terms_of_service_url);
            String privacyPolicyUrl = activity.getString(R.string.auth_privacy_policy_url);

            // The result comes back to the activity's result callback with request code 1111.
            activity.startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder()
                    .setAvailableProviders(configs)
                    .setAuthMethodPickerLayout(pickerLayout)
                    .setTheme(R.style.AuthUI)
                    .setTosAndPrivacyPolicyUrls(tosUrl, privacyPolicyUrl)
                    .build(), 1111);
        }
    }

    /**
     * @param context The context.
     */
    public void signOut(Context context, LinearLayout accountWrapper) {
        // handleSignOutComplete never checks the task. The UI always shows the signed-out state.
        AuthUI.getInstance().signOut(context)
                .addOnCompleteListener(task -> handleSignOutComplete(context, accountWrapper, (Task) task));
    }

    /**
     * The task is passed in but not read; analytics, state reset and snackbar run on both
     * outcomes.
     */
    private void handleSignOutComplete(Context context, LinearLayout accountWrapper, Task<Void> task) {
        AnalyticsLogger.logEvent(context, "user_signed_out");
        userExit(context, accountWrapper);
        mSnackbarUtil.display(context.getString(R.string.user_system_signed_out));
    }

    /**
     * The flag is cleared before accountWrapperSetup because that method picks the signed-out
     * layout from it; mCurrentUser is left as is.
     */
    private void userExit(Context context, LinearLayout accountWrapper) {
        cancelBackupJob(context);
        mIsUserSignedIn = false;
        accountWrapperSetup(context, accountWrapper);
    }

    /**
     * Stops the data backup job and sets the setting to false.
     */
    private void cancelBackupJob(Context context) {
        // Turns the backup setting off in the user preferences and then passes false to
        // dataBackupJobSetup; apply() writes the preference asynchronously.
        UserDataManager.get().getPref(context)
                .edit()
                .putBoolean(context.getString(R.string.settings_key_user_data_backup_enabled), false)
                .apply();
        PokemonViewHelper.get().dataBackupJobSetup(context, false);
    }

    public boolean isUserSignedIn() {
        // Returns the cached flag from the last auth callback or userExit, not a live FirebaseAuth
        // check.
        return mIsUserSignedIn;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * Static helpers that forward to the private methods on the given instance, with that instance
     * as the first argument.
     */
    public static void onAuthInit(AccountManager m, LinearLayout wrapper, Context context, FirebaseAuth auth) {
        m.handleAuthInit(wrapper, context, auth);
    }

    public static void onDeleteAccountComplete(AccountManager m, Context context, LinearLayout wrapper, FragmentManager fm, Task task) {
        m.handleDeleteAccountComplete(context, wrapper, fm, task);
    }

    /**
     * Skips the confirmation dialog and the database removal and goes straight to deleting the
     * auth account.
     */
    public static void onDeleteAccountConfirmed(AccountManager m, Context context, LinearLayout wrapper, FragmentManager fm, Void v) {
        m.startDeleteAccount(context, wrapper, fm, v);
    }

    /**
     * Runs the profile path with the same adult and signed-in check as the profile button.
     */
    public static void onProfileDrawerClick(AccountManager m, Context context, LinearLayout wrapper, MainActivity activity, View view) {
        m.handleProfileButtonClick(context, wrapper, activity, view);
    }

    /**
     * Runs the sign-button path through handleSignButtonPress, not the profile path, so it signs
     * in or out after the drawer delay.
     */
    public static void onProfileButtonClick(AccountManager m, MainActivity activity, LinearLayout wrapper, View view) {
        m.handleSignButtonPress(activity, wrapper, view);
    }
}

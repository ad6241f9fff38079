/*
 * Coordinates the user messaging platform consent flow and the ad setup that depends on it,
 * through a lazily created singleton. requestConsentInfo remembers the first context and activity,
 * requests a consent info update and, on success, loads the consent form when one is available,
 * showing it at once when asked. showForm presents the stored form, and on dismissal a new form is
 * loaded or consent info is requested again. initAdsUtil builds the ad request configuration
 * through a background task and passes it to the interstitial ad manager, and each platform
 * success, failure or dismissal handler runs the caller's callback, if any.
 */
package consent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import callbacks.Callback;

import app.consent.ConsentFormError;
import app.consent.ConsentFormLoadSuccessListener;
import app.consent.ConsentFormPresenter;
import app.consent.ConsentInformation;
import app.consent.ConsentRequestConfig;
import app.consentoptions.ConsentRequestOptions;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.UserMessagingPlatform;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTaskBuilder;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.classes.utilities.InterstitialAdManager;

import flags.AppFlags;

public class ConsentManager
{
    /**
     * Same value as the literal 14 in isUnderAgeOfConsent, where verified ages below it count as
     * under the age of consent.
     */
    private static final int EU_AGE_OF_CONSENT = 14;
    /**
     * Pseudo-status accepted by consentIs; it lies outside the 0 to 3 status codes this class
     * compares against, so it cannot be mistaken for a real status.
     */
    public static final int RESOLVED = 999001;
    public static final int AGE_OF_NON_CHILDREN = 13;
    /**
     * The singleton keeps Context and Activity references for as long as the class stays loaded,
     * which is what the lint suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    private static ConsentManager instance;
    private Context mMainActivityContext;
    /**
     * The context and activity from the first requestConsentInfo call that supplied them; they are
     * reused for retries, for reloads after dismissal and for status lookups in consentIs.
     */
    private Context mConsentInfoContext;
    private Activity mMainActivity;
    private ConsentInformation mConsentInfo;
    private Activity mConsentInfoActivity;
    /**
     * Activity last used to show the form; it is cleared on dismissal, so the next showForm(null)
     * falls back to the main activity.
     */
    private Activity mShowFormActivity;
    private ConsentFormPresenter mConsentForm;
    /**
     * False while a consent info update is in flight; showForm only presents the stored form once
     * an update has succeeded.
     */
    private boolean mIsConsentInfoUpdated;
    /**
     * Both are written by configureAds and read by initAds; for PRO users both stay null, and the
     * bundle is null unless the status is unknown.
     */
    public RequestConfiguration requestConfiguration;
    public Bundle adRequestBundle;
    
    public static void reportConsentInfoFailure(final Callback callback, final ConsentFormError consentFormError) {
        logConsentInfoUpdateFailure(callback, consentFormError);
    }
    
    public static void handleFormDismissed(final ConsentManager consentManager, final Callback callback, final ConsentFormError consentFormError) {
        consentManager.onFormDismissed(callback, consentFormError);
    }
    
    public static void onFormLoaded(final ConsentManager consentManager, final boolean b, final Callback callback, final ConsentFormPresenter consentFormPresenter) {
        consentManager.storeLoadedForm(b, callback, consentFormPresenter);
    }
    
    /**
     * Only the unknown status (0) triggers any action: a fresh info update with the remembered
     * context and activity, without showing the form. The other statuses are only logged.
     */
    private void checkConsentStatus() {
        if (this.mConsentInfo != null) {
            switch (this.mConsentInfo.getConsentStatus()) {
                case 0: {
                    DebugLog.display("Consent status: Unknown. Consent info update required");
                    if (this.mConsentInfoContext != null && this.mConsentInfoActivity != null) {
                        DebugLog.display("Consent info update requested");
                        this.requestConsentInfo(this.mConsentInfoContext, this.mConsentInfoActivity, false);
                        break;
                    }
                    DebugLog.display("Consent info update request failed (context or activity is null)");
                    break;
                }
                case 3: {
                    DebugLog.display("Consent status: Obtained, but personalization undefined");
                    break;
                }
                case 2: {
                    DebugLog.display("Consent status: Required, but not yet obtained");
                    break;
                }
                case 1: {
                    DebugLog.display("Consent status: Not required");
                    break;
                }
            }
        }
        else {
            DebugLog.display("Consent info unavailable, Consent status check failed.");
        }
    }
    
    public static void reportFormLoadFailure(final Callback callback, final ConsentFormError consentFormError) {
        logFormLoadFailure(callback, consentFormError);
    }
    
    public static void initAdsSdk(final ConsentManager consentManager) {
        consentManager.initAds();
    }
    
    public static void onConsentInfoUpdated(final ConsentManager consentManager, final Context context, final Callback callback, final boolean b) {
        consentManager.handleConsentInfoUpdated(context, callback, b);
    }
    
    public static void configureAdsForUser(final ConsentManager consentManager) {
        consentManager.configureAds();
    }
    
    private ConsentManager() {
        DebugLog.display("Consent manager created");
    }
    
    public static ConsentManager get() {
        if (ConsentManager.instance == null) {
            ConsentManager.instance = new ConsentManager();
        }
        return ConsentManager.instance;
    }
    
    /**
     * The verified age is tested against the bands 0–6, 7–11 and 12–15 in order, and 16 or more
     * gives MA; for example, age 9 falls in 7–11 and gives PG, while an age in no band, such as a
     * negative one, keeps G.
     */
    private void configureAds() {
        if (!AppFlags.isPro()) {
            DebugLog.display("User is non-PRO, continue with Ads setup");
            final int verifiedAge = AppSettings.getVerifiedAge();
            Bundle bundle = null;
            final RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
            final PokemonViewHelper instance = PokemonViewHelper.get();
            String value = "G";
            if (!instance.isBetween(verifiedAge, 0, 6)) {
                if (instance.isBetween(verifiedAge, 7, 11)) {
                    value = "PG";
                }
                else if (instance.isBetween(verifiedAge, 12, 15)) {
                    value = "T";
                }
                else if (verifiedAge >= 16) {
                    value = "MA";
                }
            }
            builder.setMaxAdContentRating(value);
            DebugLog.display("Ads Setup >> Age: " + verifiedAge + ", Content rating: " + value);
            // The child-directed tag follows AppSettings.isAdult alone, independently of the
            // content rating bands above.
            if (!AppSettings.isAdult()) {
                builder.setTagForChildDirectedTreatment(1);
                DebugLog.display("Ads Setup >> Age: " + verifiedAge + ", Child directed treatment: true");
            }
            else {
                builder.setTagForChildDirectedTreatment(0);
                DebugLog.display("Ads Setup >> Age: " + verifiedAge + ", Child directed treatment: false");
            }
            // Unknown status (0) adds npa=1 to the request extras, which asks for non-personalized
            // ads, and sets no under-age tag; status 2 or 3 sets the under-age tag from the
            // verified age; any other status, such as not required, sets neither.
            if (this.consentIs(0)) {
                bundle = new Bundle();
                bundle.putString("npa", "1");
                DebugLog.display("Ads Setup >> Consent status is UNKNOWN: Ad Request settings updated");
            }
            else if (!this.consentIs(2) && !this.consentIs(3)) {
                DebugLog.display("Consent is not required for this user");
            }
            else if (this.isUnderAgeOfConsent()) {
                builder.setTagForUnderAgeOfConsent(1);
                DebugLog.display("Consent required or obtained, but user is under the age of consent (" + verifiedAge + ")");
            }
            else {
                builder.setTagForUnderAgeOfConsent(0);
                DebugLog.display("Consent required or obtained, and user is adult (" + verifiedAge + ")");
            }
            // Results are stored for initAds rather than applied here, so initAds must run after
            // this method.
            this.requestConfiguration = builder.build();
            this.adRequestBundle = bundle;
        }
        else {
            DebugLog.display("User is PRO, Ads setup not required");
        }
    }
    
    /**
     * Does nothing unless setMainActivityRef has supplied a context and configureAds has built a
     * configuration, which never happens for PRO users.
     */
    private void initAds() {
        if (this.mMainActivityContext != null && this.requestConfiguration != null) {
            InterstitialAdManager.init(this.mMainActivityContext, this.requestConfiguration, this.adRequestBundle);
        }
    }
    
    /**
     * The form is kept for later showForm calls even when it is shown at once. The callback runs
     * right after the show call returns, not after the user dismisses the form.
     */
    private void storeLoadedForm(final boolean b, final Callback callback, final ConsentFormPresenter mConsentForm) {
        this.mConsentForm = mConsentForm;
        if (b) {
            DebugLog.display("Consent form successfully loaded and saved. Showing form");
            this.showForm(null);
        }
        else {
            DebugLog.display("Consent form successfully loaded and saved for later use.");
        }
        if (callback != null) {
            callback.runCallback();
        }
    }
    
    private static void logFormLoadFailure(final Callback callback, final ConsentFormError consentFormError) {
        DebugLog.display("Consent form load failed with error: " + consentFormError.message);
        if (callback != null) {
            callback.runCallback();
        }
    }
    
    /**
     * The flag is set before branching so that showForm, when storeLoadedForm calls it, accepts
     * the newly stored form; mConsentInfo is the instance assigned by requestConsentInfo before
     * the update started.
     */
    private void handleConsentInfoUpdated(final Context context, final Callback callback, final boolean b) {
        this.mIsConsentInfoUpdated = true;
        if (this.mConsentInfo.isConsentFormAvailable()) {
            DebugLog.display("Consent form available -> Loading form");
            this.loadForm(context, callback, b);
        }
        else {
            DebugLog.display("Consent form NOT available");
            if (callback != null) {
                callback.runCallback();
            }
        }
    }
    
    private static void logConsentInfoUpdateFailure(final Callback callback, final ConsentFormError consentFormError) {
        DebugLog.display("Consent info update failed with error: " + consentFormError.message);
        if (callback != null) {
            callback.runCallback();
        }
    }
    
    /**
     * The same callback goes to both the success path and the failure path, so it runs whichever
     * way the load ends.
     */
    private void loadForm(final Context context, final Callback callback, final boolean b) {
        final ConsentFormLoadSuccessListener listener = presenter -> onFormLoaded(this, b, callback, presenter);
        final ConsentErrorCallback failureListener = new ConsentErrorCallback(callback);
        UserMessagingPlatform.loadConsentForm(context, listener, failureListener);
    }
    
    /**
     * A new form is loaded in the background without showing or calling back, or, when no form is
     * available, consent info is requested again. Either way uses the remembered context; the
     * dismissal error is not inspected.
     */
    private void onFormDismissed(final Callback callback, final ConsentFormError consentFormError) {
        if (this.mConsentInfo != null && this.mConsentInfo.isConsentFormAvailable()) {
            this.loadForm(this.mConsentInfoContext, null, false);
        }
        else {
            this.requestConsentInfo(this.mConsentInfoContext, this.mConsentInfoActivity, false);
        }
        this.mShowFormActivity = null;
        DebugLog.display("Consent form was dismissed by user");
        if (callback != null) {
            callback.runCallback();
        }
    }
    
    /**
     * The status is read from the platform on each call, with the context taken from the consent
     * info context, then the main activity context, then the view helper's wrapped context. For
     * RESOLVED it recurses with 3 and 1; each recursive call reads the status again.
     */
    public boolean consentIs(final int n) {
        Context context;
        if ((context = this.mConsentInfoContext) == null) {
            context = this.mMainActivityContext;
        }
        Context wrappedContext;
        if ((wrappedContext = context) == null) {
            wrappedContext = PokemonViewHelper.get().getWrappedContext();
        }
        final int consentStatus = UserMessagingPlatform.getConsentInformation(wrappedContext).getConsentStatus();
        // RESOLVED: consent obtained and usable (or user is not an adult), or consent not required
        if (n == 999001) {
            return (this.consentIs(3) && (ConsentReader.canShowAnyAds() || !AppSettings.isAdult())) || this.consentIs(1);
        }
        return consentStatus == n;
    }
    
    /**
     * Kind 0 (configureAds) is registered as the background callback and kind 1 (initAds) as the
     * UI callback; initAds depends on the configuration that configureAds produces.
     */
    public void initAdsUtil() {
        DebugLog.display("Consent manager done. Starting Ads setup");
        new BackgroundTaskBuilder().setBackgroundCallback(new CallbackRunner(this, 0)).setUICallback(new CallbackRunner(this, 1)).executeParallel();
    }
    
    /**
     * Strictly below 14, so a verified age of exactly 14 counts as having reached the age of
     * consent.
     */
    public boolean isUnderAgeOfConsent() {
        return AppSettings.getVerifiedAge() < 14;
    }
    
    /**
     * Passes false, so the form is loaded and stored but not shown when the update succeeds.
     */
    public void requestConsentInfo(final Context context, final Activity activity, final Callback callback) {
        this.requestConsentInfo(context, activity, callback, false);
    }
    
    /**
     * Consent info is created from the given context only if none exists yet; the stored form and
     * the updated flag are left as they are.
     */
    public void resetConsent(final Context context) {
        if (this.mConsentInfo == null) {
            this.mConsentInfo = UserMessagingPlatform.getConsentInformation(context);
        }
        this.mConsentInfo.reset();
    }
    
    /**
     * The main activity is the fallback for showForm, and its context is what initAds passes to
     * the ad manager.
     */
    public void setMainActivityRef(final Context mMainActivityContext, final Activity mMainActivity) {
        this.mMainActivityContext = mMainActivityContext;
        this.mMainActivity = mMainActivity;
    }
    
    public void showForm(final Activity activity) {
        this.showForm(activity, null);
    }
    
    public void requestConsentInfo(final Context context, final Activity activity, final boolean b) {
        this.requestConsentInfo(context, activity, null, b);
    }
    
    /**
     * A non-null activity replaces the remembered one; with null, the previous one is kept, or the
     * main activity is used when none is remembered.
     */
    public void showForm(final Activity mShowFormActivity, final Callback callback) {
        if (mShowFormActivity != null) {
            this.mShowFormActivity = mShowFormActivity;
        }
        else if (this.mShowFormActivity == null) {
            this.mShowFormActivity = this.mMainActivity;
        }
        // When no form is ready, or the last update has not succeeded, adults trigger a new info
        // request that shows the form once it is loaded, and non-adults get nothing. In both cases
        // this callback is never run.
        if (this.mConsentInfo != null && this.mIsConsentInfoUpdated) {
            if (this.mConsentForm != null) {
                DebugLog.display("Consent form shown (called by 'showForm()')");
                this.mConsentForm.show(this.mShowFormActivity, new FormDismissCallback(this, callback));
            }
            else if (AppSettings.isAdult()) {
                DebugLog.display("Consent form was not shown because it is not ready. Trying again");
                this.requestConsentInfo(this.mConsentInfoContext, this.mConsentInfoActivity, true);
            }
            else {
                DebugLog.display("Consent form was not shown because user is under the age of consent.");
            }
        }
        else if (AppSettings.isAdult()) {
            DebugLog.display("Consent form was not shown because consent info is null. Trying again");
            this.requestConsentInfo(this.mConsentInfoContext, this.mConsentInfoActivity, true);
        }
        else {
            DebugLog.display("Consent info unavailable because user is under the age of consent.");
        }
    }
    
    /**
     * The update itself uses the passed context and activity, while only the first non-null ones
     * are remembered for later retries.
     */
    private void requestConsentInfo(final Context context, final Activity mConsentInfoActivity, final Callback callback, final boolean b) {
        if (this.mConsentInfoContext == null) {
            this.mConsentInfoContext = context;
        }
        if (this.mConsentInfoActivity == null) {
            this.mConsentInfoActivity = mConsentInfoActivity;
        }
        final ConsentRequestOptions paramsBuilder = new ConsentRequestOptions();
        // The under-age-of-consent request parameter is derived from the verified age through the
        // same threshold of 14.
        paramsBuilder.underAgeOfConsent = this.isUnderAgeOfConsent();
        final ConsentRequestConfig requestConfig = new ConsentRequestConfig(paramsBuilder);
        // Reset before the request so that showForm refuses the old form until this update
        // succeeds.
        this.mIsConsentInfoUpdated = false;
        this.mConsentInfo = UserMessagingPlatform.getConsentInformation(context);
        this.mConsentInfo.canRequestAds();
        this.mConsentInfo.requestConsentInfoUpdate(mConsentInfoActivity, requestConfig, new ConsentInfoCallback(this, context, callback, b), new ConsentErrorCallback(callback));
    }
}

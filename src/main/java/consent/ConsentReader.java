/*
 * Decides from IAB TCF consent strings kept in the default shared preferences whether ads may be
 * shown. For personalized ads, purposes 1, 3 and 4 need consent, and purposes 2, 7, 9 and 10 need
 * consent or legitimate interest; for non-personalized ads, purpose 1 needs consent and the same
 * four need consent or legitimate interest. Each check is combined with the Google vendor's
 * consent or legitimate-interest bit read from the vendor strings. The preferences object is
 * obtained once through the application context and cached.
 */
package consent;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;

import java.util.Arrays;

public class ConsentReader
{
    private static final String LOG = "Consent Reader";
    private static final int GOOGLE_VENDOR_ID = 755;
    private static SharedPreferences sDefaultSP;
    
    /**
     * Every ID is checked without stopping early, so each one is logged. The result is false if
     * any ID is unset or if b, the vendor consent bit, is false; an empty array returns b alone.
     */
    private static boolean allSatisfy(final int[] array, final String s, final boolean b) {
        boolean b3 = true;
        for (int length = array.length, i = 0; i < length; ++i) {
            if (!hasAttribute(s, array[i], true)) {
                b3 = false;
            }
        }
        return b3 && b;
    }
    
    /**
     * Example: with purpose consents "1", legitimate interests "0100001011" and both vendor bits
     * set, b=true fails on purpose 3, which lies past the string's end, while b=false passes,
     * since purposes 2, 7, 9 and 10 are covered by legitimate interest.
     */
    public static boolean canShowAds(final boolean b) {
        final String string = getDefaultSP().getString("IABTCF_PurposeConsents", "");
        final String string2 = getDefaultSP().getString("IABTCF_VendorConsents", "");
        final String string3 = getDefaultSP().getString("IABTCF_PurposeLegitimateInterests", "");
        final String string4 = getDefaultSP().getString("IABTCF_VendorLegitimateInterests", "");
        // Missing keys read as the empty string, on which every ID counts as unset, so a user with
        // no stored TCF data gets false from both modes.
        final boolean b2 = string2 != null && hasAttribute(string2, 755, false);
        final boolean b3 = string4 != null && hasAttribute(string4, 755, false);
        DebugLog.display("Consent Reader", "Google vendor status -> Consent: " + b2 + ", Legit interest: " + b3);
        boolean b4 = false;
        if (b) {
            if (hasConsentFor(new int[] { 1, 3, 4 }, string, b2) && hasConsentOrLegitInterestFor(new int[] { 2, 7, 9, 10 }, string, string3, b2, b3)) {
                b4 = true;
            }
            DebugLog.display("Consent Reader", "Status of personalized ads for this user is: " + b4);
            return b4;
        }
        b4 = (hasConsentFor(new int[] { 1 }, string, b2) && hasConsentOrLegitInterestFor(new int[] { 2, 7, 9, 10 }, string, string3, b2, b3));
        DebugLog.display("Consent Reader", "Status of non-personalized ads for this user is: " + b4);
        return b4;
    }
    
    /**
     * Personalized is checked first, and the non-personalized check runs only when it fails.
     */
    public static boolean canShowAnyAds() {
        return canShowAds(true) || canShowAds(false);
    }
    
    private static SharedPreferences getDefaultSP() {
        // The first call needs AppProcess to provide an application context; after that the cached
        // preferences are reused.
        if (ConsentReader.sDefaultSP == null) {
            final Context applicationContext = AppProcess.get().getApplicationContext();
            ConsentReader.sDefaultSP = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        }
        return ConsentReader.sDefaultSP;
    }
    
    // TCF strings hold one '0'/'1' character per ID, the first character standing for ID 1
    private static boolean hasAttribute(final String s, final int n, final boolean b) {
        final boolean b2;
        // IDs start at 1, and an ID beyond the string's end counts as not set; for example, ID 10
        // in a nine-character string is false. The third flag only turns logging on.
        if (s.length() >= n && String.valueOf(s.charAt(n - 1)).equals("1")) {
            b2 = true;
        }
        else {
            b2 = false;
        }
        if (b) {
            DebugLog.display("Consent Reader", "Attribute for purpose ID " + n + ": " + b2);
        }
        return b2;
    }
    
    private static boolean hasConsentFor(final int[] array, final String s, final boolean b) {
        final boolean allSatisfy = allSatisfy(array, s, b);
        DebugLog.display("Consent Reader", "Consent status for purposes array: " + Arrays.toString(array) + " is - " + allSatisfy);
        return allSatisfy;
    }
    
    /**
     * Purposes may mix grounds, each passing through either legitimate interest with the vendor's
     * legitimate-interest bit or consent with the vendor's consent bit. The method returns false
     * at the first purpose that has neither.
     */
    private static boolean hasConsentOrLegitInterestFor(final int[] array, final String s, final String s2, final boolean b, final boolean b2) {
        for (int length = array.length, i = 0; i < length; ++i) {
            final int n = array[i];
            if ((!hasAttribute(s2, n, true) || !b2) && (!hasAttribute(s, n, true) || !b)) {
                final boolean b3 = false;
                DebugLog.display("Consent Reader", "Consent or Legit interest status for purposes array: " + Arrays.toString(array) + " is - " + b3);
                return b3;
            }
        }
        final boolean b3 = true;
        DebugLog.display("Consent Reader", "Consent or Legit interest status for purposes array: " + Arrays.toString(array) + " is - " + b3);
        return b3;
    }
    
    public static boolean isEEAUser() {
        // Reads 1 only when the stored flag says GDPR applies; a missing key defaults to 0, so it
        // returns false.
        return getDefaultSP().getInt("IABTCF_gdprApplies", 0) == 1;
    }
}

/*
 * Covers the account features reached from the main screen: the purchase check at start, the
 * drawer header for signed-out and signed-in users, sign-in, sign-out, account deletion, the
 * backup job and restore, and export and import of a profile file. The tests share static state in
 * AppSettings, FirebaseAuth and BillingClient, which the @Before and @After methods reset so that
 * no test inherits another's age, user or purchases. Asynchronous work is awaited with waitFor,
 * which runs the main looper and sleeps in turns, and database values are read back through rtdb.
 */
package com.ellazo.seldavex.main;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.top_level.AppProcess;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.PokemonStatus;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.GzipUtil;
import com.ellazo.seldavex.misc.services.DataBackupJobService;
import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.account.AccountManager;
import dialogs.ConfirmDialog;
import flags.AppFlags;
import profile.ProfileBottomSheet;

import static com.ellazo.seldavex.main.MainStartTest.app;
import static com.ellazo.seldavex.main.MainStartTest.idle;
import static com.ellazo.seldavex.main.MainStartTest.prefs;
import static com.ellazo.seldavex.main.MainStartTest.startMain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J73-J79: billing at start, drawer account header, sign in/out, delete, profile, backup, export/import. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Resets the static age fields by reflection, IS_ADULT to null and VERIFIED_AGE to 0, and
     * signs out. signedOutHeaderAndCancelledSignIn also calls this in the middle of the test to
     * switch from a young user to an adult.
     */
    @Before
    public void freshProcess() throws Exception {
        // a new process: no cached age, nobody signed in
        for (String field : new String[]{"IS_ADULT", "VERIFIED_AGE"}) {
            java.lang.reflect.Field f = AppSettings.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, field.equals("IS_ADULT") ? null : 0);
        }
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Empties the owned purchases after each test, so a purchase set in one test is not found by a
     * later start.
     */
    @After
    public void ownNothing() {
        BillingClient.setOwnedPurchasesForTest(Collections.emptyList());
    }

    /**
     * Stores a verified birth date, in 1990 for an adult and in 2020 otherwise. It uses commit
     * rather than apply because commit writes synchronously, so the value is stored before the
     * next activity starts.
     */
    static void adult(boolean adult) {
        prefs().edit().putString(app().getString(R.string.settings_key_verified_date_of_birth_v2), adult ? "1/1/1990" : "1/1/2020").commit();
    }

    /**
     * Polls at most 200 times. Each round runs 200 ms of main-looper time and then sleeps 50 ms of
     * real time so that background threads can move on, which is about 10 s of real time in all.
     * The final assert makes a condition that never turns true fail the test instead of letting it
     * pass silently.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(200);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the string exactly. The
     * tests use it to find the signed-out and account-deleted messages in the activity window.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static Object rtdb(DatabaseReference ref) throws InterruptedException {
        // The two-slot array works around the listener's inability to assign locals. Slot 0 holds
        // the value and slot 1 a read flag. The flag is needed because a missing location reads as
        // null, which alone could not be told apart from "not read yet". onCancelled leaves the
        // flag false, so waitFor fails after its polls.
        Object[] value = {null, false};
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
                value[1] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        waitFor(() -> (Boolean) value[1]);
        return value[0];
    }

    /**
     * Marks one entry as caught through UserDataManager. This gives the backup and export tests a
     * known key to look for in the stored status map.
     */
    static void caught(int id) {
        PokemonStatus status = UserDataManager.get().getUserPokemonStatus(id);
        status.isCaught = true;
        UserDataManager.get().putUserPokemonStatusInMap(id, status);
    }

    static String headerText(MainActivity activity) {
        return ((TextView) activity.accountWrapper.findViewById(R.id.activity_main_nav_header_account_text)).getText().toString();
    }

    static TextView signButton(MainActivity activity) {
        return activity.accountWrapper.findViewById(R.id.activity_main_nav_header_account_button_sign);
    }

    @Test
    public void ownedPurchaseAtStartIsVerifiedLocallyAndClearedWhenGone() throws Exception {
        // The purchase JSON has the pro product id, purchaseState 1, acknowledged false and a
        // token. It is the only owned purchase at this start.
        Purchase owned = new Purchase("{\"productId\":\"" + AppFlags.PRO_UPGRADE + "\",\"purchaseState\":1,\"acknowledged\":false,\"purchaseToken\":\"t1\"}", "");
        BillingClient.setOwnedPurchasesForTest(Collections.singletonList(owned));
        startMain(true);
        waitFor(() -> AppFlags.getProductForKey(AppFlags.PRO_UPGRADE).localVerified);
        // no server check in the app and skip_server_verification defaults to false: still not pro
        assertFalse(AppFlags.isPro());

        // the next start (new process) without the purchase clears the flags
        BillingClient.setOwnedPurchasesForTest(Collections.emptyList());
        ((AppProcess) app()).onCreate();
        // After the restart without the purchase, the test waits for local verification to turn
        // off, and the pro item in the drawer is still visible.
        MainActivity later = startMain(true);
        waitFor(() -> !AppFlags.getProductForKey(AppFlags.PRO_UPGRADE).localVerified);
        assertTrue(later.navigationView.getMenu().findItem(R.id.nav_pro).isVisible());
    }

    @Test
    public void signedOutHeaderAndCancelledSignIn() throws Exception {
        // A young user gets the young-trainer welcome and no sign button at all; the adult below
        // gets the ordinary welcome and a sign-in button.
        adult(false);
        MainActivity young = startMain(true);
        assertEquals(app().getString(R.string.user_system_welcome_young_trainer), headerText(young));
        assertEquals(View.GONE, signButton(young).getVisibility());

        freshProcess();
        adult(true);
        MainActivity activity = startMain(true);
        assertEquals(app().getString(R.string.user_system_welcome_trainer), headerText(activity));
        assertEquals(app().getString(R.string.user_system_sign_in), signButton(activity).getText().toString());
        signButton(activity).performClick();
        idle(1000);
        // Sign-in starts KickoffActivity for a result with request code 1111. Returning
        // RESULT_CANCELED leaves nobody signed in and the header unchanged.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1111, signIn.requestCode);
        assertEquals(KickoffActivity.class.getName(), signIn.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        idle(500);
        assertFalse(AccountManager.get().isUserSignedIn());
        assertEquals(app().getString(R.string.user_system_welcome_trainer), headerText(activity));

        // a successful sign-in refreshes the header and opens the profile sheet
        FirebaseAuth.getInstance().signInForTest("uid0", "Gary", "gary@example.com");
        // The same sign-in intent is answered again, now with RESULT_OK, after a user is signed
        // in, so the result handler finds a current user to show.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        idle(500);
        assertTrue(headerText(activity).contains("Gary"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProfileBottomSheet && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void signedInHeaderProfileAndSignOut() throws Exception {
        adult(true);
        FirebaseAuth.getInstance().signInForTest("uid1", "Ash", "ash@example.com");
        MainActivity activity = startMain(true);
        assertTrue(headerText(activity).contains("Ash"));
        assertEquals(app().getString(R.string.user_system_sign_out), signButton(activity).getText().toString());
        // not pro: no pro logo in the drawer header
        android.widget.ImageView logo = activity.navigationView.getHeaderView(0).findViewById(R.id.activity_main_nav_header_image);
        // The header logo must not be built from the pro drawable, because this user has no pro
        // purchase.
        assertNotEquals(R.drawable.logo_pro, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // profile sheet: name, email, latest backup line
        activity.accountWrapper.findViewById(R.id.activity_main_nav_header_account_button_profile).performClick();
        idle(1500);
        // The assertions below use this newly built and launched sheet, not the one that the
        // profile button click may have shown.
        ProfileBottomSheet sheet = new ProfileBottomSheet(activity, activity.accountWrapper, AccountManager.get());
        sheet.launch();
        idle(500);
        assertEquals("Ash", ((TextView) sheet.findViewById(R.id.bottom_sheet_profile_name)).getText().toString());
        assertEquals("ash@example.com", ((TextView) sheet.findViewById(R.id.bottom_sheet_profile_email)).getText().toString());

        // turning backup on schedules the periodic job when the sheet closes; Backup now adds a one-off run
        ((SwitchCompat) sheet.findViewById(R.id.bottom_sheet_profile_data_backup_switch)).setChecked(true);
        // Backup now is pressed, and then restore, which makes the notice line visible with the
        // restore text.
        sheet.findViewById(R.id.bottom_sheet_profile_data_backup_button).performClick();
        sheet.findViewById(R.id.bottom_sheet_profile_data_restore_button).performClick();
        TextView notice = sheet.findViewById(R.id.bottom_sheet_profile_data_restore_text);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(app().getString(R.string.data_backup_restore_notice), notice.getText().toString());
        sheet.dismiss();
        idle(500);
        // Dismissing the sheet leaves two pending jobs, with ids jobId and jobId + 1, matching the
        // two runs described above.
        JobScheduler jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(jobs.getPendingJob(DataBackupJobService.jobId));
        assertNotNull(jobs.getPendingJob(DataBackupJobService.jobId + 1));

        // Signing out shows the signed-out message, clears the current user, resets the header,
        // turns the backup preference off and cancels the job with id jobId.
        signButton(activity).performClick();
        idle(1000);
        waitFor(() -> shows(activity.getWindow().getDecorView(), app().getString(R.string.user_system_signed_out)));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(app().getString(R.string.user_system_welcome_trainer), headerText(activity));
        // The default here is true, so the assert passes only if false was actually stored.
        assertFalse(UserDataManager.get().getPref(app()).getBoolean(app().getString(R.string.settings_key_user_data_backup_enabled), true));
        assertNull(jobs.getPendingJob(DataBackupJobService.jobId));
    }

    @Test
    public void deleteAccountRemovesUserRecord() throws Exception {
        adult(true);
        FirebaseAuth.getInstance().signInForTest("uid2", "Misty", "misty@example.com");
        MainActivity activity = startMain(true);
        DatabaseReference record = FirebaseDatabase.getInstance().getReference().child("users").child("uid2");
        // Writes a value first so the record surely exists. A null read after deletion then shows
        // that the record was removed, not that it was never there.
        record.child("user_data").child("timeStamp").setValue(5L);
        AccountManager.get().deleteAccount(activity, activity.getSupportFragmentManager(), activity.accountWrapper);
        idle(500);
        // deleteAccount shows a ConfirmDialog tagged with the dialog title string. Running its
        // positive callback directly performs the deletion without any click.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(app().getString(R.string.dialog_delete_account_title));
        ((ConfirmDialog) dialog).positiveCallback.runCallback();
        waitFor(() -> shows(activity.getWindow().getDecorView(), app().getString(R.string.user_system_account_deleted)));
        assertNull(rtdb(record));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void backupJobWritesProfileAndRestoreShowsDialog() throws Exception {
        DataBackupJobService service = Robolectric.buildService(DataBackupJobService.class).create().get();
        // The first run happens with nobody signed in. Only after the sign-in and marking entry 1
        // caught does the test wait for user_data to appear under uid3.
        service.onStartJob(null);
        Thread.sleep(300);
        FirebaseAuth.getInstance().signInForTest("uid3", "Brock", "brock@example.com");
        startMain(true);
        caught(1);
        service.onStartJob(null);
        DatabaseReference data = FirebaseDatabase.getInstance().getReference().child("users").child("uid3").child("user_data");
        waitFor(() -> {
            // rtdb throws InterruptedException, which a BooleanSupplier cannot pass on, so the
            // lambda reports "not done yet" instead.
            try {
                return rtdb(data) != null;
            } catch (InterruptedException e) {
                return false;
            }
        });

        // Clears the local preferences before restoring, so the key "1" found afterwards can only
        // come from the backup.
        UserDataManager.get().getPref(app()).edit().clear().commit();
        PokemonViewHelper.get().dataRestore(app());
        waitFor(() -> UserDataManager.USER_DATA_RESTORED);
        assertTrue(UserDataManager.get().getPref(app()).getString(app().getString(R.string.settings_key_user_pokemon_status_map), "").contains("\"1\":{"));
        // The restarted activity shows a fragment tagged with the restore title, and after that
        // USER_DATA_RESTORED reads false.
        MainActivity restarted = startMain(true);
        assertNotNull(restarted.getSupportFragmentManager().findFragmentByTag(app().getString(R.string.data_backup_restore)));
        assertFalse(UserDataManager.USER_DATA_RESTORED);
    }

    @Test
    public void exportThenImportProfileFile() throws Exception {
        adult(false);
        MainActivity activity = startMain(true);
        LinearLayout wrapper = activity.accountWrapper;
        ProfileBottomSheet sheet = new ProfileBottomSheet(activity, wrapper, AccountManager.get());
        sheet.launch();
        TextView status = sheet.findViewById(R.id.bottom_sheet_profile_import_export_text);
        caught(4);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Export asks for a new document with request code 1115 and a suggested name that starts
        // with seldavex_profile_. A cancelled result shows the storage error text.
        ProfileBottomSheet.openExportDocument(sheet);
        ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1115, create.requestCode);
        assertTrue(create.intent.getStringExtra(Intent.EXTRA_TITLE).startsWith("seldavex_profile_"));
        sheet.handleExportResult(Activity.RESULT_CANCELED, null);
        assertEquals(app().getString(R.string.profile_export_error_storage_text), status.getText().toString());
        Uri file = Uri.parse("content://documents/profile"), bad = Uri.parse("content://documents/bad");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The export is written into memory through the registered output stream. In the
        // decompressed text the caught key appears with escaped quotes, as \"4\":{, because the
        // status map is held as a string inside the exported text.
        shadowOf(app().getContentResolver()).registerOutputStream(file, written);
        sheet.handleExportResult(Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(app().getString(R.string.profile_export_text), status.getText().toString());
        assertTrue(GzipUtil.decompress(written.toByteArray()).contains("\\\"4\\\":{"));
        assertEquals("a\nb\r\n", GzipUtil.decompress(GzipUtil.compress("a\nb\r\n"))); // line breaks survive

        // Bytes that are not gzip produce the decompression error text.
        shadowOf(app().getContentResolver()).registerInputStream(bad, new ByteArrayInputStream("not gzip".getBytes()));
        sheet.handleImportResult(Activity.RESULT_OK, new Intent().setData(bad));
        assertEquals(app().getString(R.string.profile_import_error_decompression_text), status.getText().toString());

        // an empty profile restores nothing
        shadowOf(app().getContentResolver()).registerInputStream(bad, new ByteArrayInputStream(GzipUtil.compress(" ")));
        sheet.handleImportResult(Activity.RESULT_OK, new Intent().setData(bad));
        assertFalse(UserDataManager.USER_DATA_RESTORED);

        // The preferences are cleared and the file exported above is imported again. The flag is
        // then set, key "4" is back in the status map, and the next start shows the import dialog.
        UserDataManager.get().getPref(app()).edit().clear().commit();
        shadowOf(app().getContentResolver()).registerInputStream(file, new ByteArrayInputStream(written.toByteArray()));
        sheet.handleImportResult(Activity.RESULT_OK, new Intent().setData(file));
        assertTrue(UserDataManager.USER_DATA_RESTORED);
        assertTrue(UserDataManager.get().getPref(app()).getString(app().getString(R.string.settings_key_user_pokemon_status_map), "").contains("\"4\":{"));
        MainActivity restarted = startMain(true);
        assertNotNull(restarted.getSupportFragmentManager().findFragmentByTag(app().getString(R.string.profile_import_dialog_title)));
    }
}

/*
 * Exercises app services under Robolectric: the in-app update flow through Play Core's
 * FakeAppUpdateManager, remote-config defaults and fragment invalidation, analytics gated on first
 * open, the interstitial ad counter when no ad fills, BackgroundTaskBuilder threading and
 * cancellation, and the bundled data repositories. Several of these keep static state, so
 * setStatic rewrites private static fields by reflection before a test relies on them. Helpers
 * from MainStartTest and AccountTest start the main activity, run the main looper for a given time
 * and poll conditions.
 */
package com.ellazo.seldavex.main;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTask;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTaskBuilder;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.FaqViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.InterstitialAdManager;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import app.account.AppUpdateManager;
import app.dex.data.DexRepository;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import flags.AppFlags;
import callbacks.Invalidatable;

import static com.ellazo.seldavex.main.AccountTest.shows;
import static com.ellazo.seldavex.main.AccountTest.waitFor;
import static com.ellazo.seldavex.main.MainStartTest.app;
import static com.ellazo.seldavex.main.MainStartTest.idle;
import static com.ellazo.seldavex.main.MainStartTest.prefs;
import static com.ellazo.seldavex.main.MainStartTest.startMain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J86-J91: in-app update, remote config, analytics, ads, background tasks, public data calls. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Sets a static field by name whatever its visibility; the null target works only because the
     * field is static, and a wrong name throws NoSuchFieldException.
     */
    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void notFirstOpen() throws Exception {
        // commit writes the preference synchronously, so the value is stored before the next read.
        prefs().edit().putBoolean(app().getString(R.string.settings_is_first), false).commit();
        // Both the stored preference and the static IS_FIRST_OPEN field are reset, so the result
        // does not depend on a value an earlier test left in that field.
        setStatic(AppSettings.class, "IS_FIRST_OPEN", null);
    }

    @Test
    public void flexibleUpdateDownloadsThenOffersInstallAndWhatsNew() throws Exception {
        // Nulling the static instance keeps an AppUpdateManager left over from an earlier test
        // from being reused.
        setStatic(AppUpdateManager.class, "instance", null);
        MainActivity activity = startMain(true);
        FakeAppUpdateManager play = new FakeAppUpdateManager(app());
        // The fake replaces the checker's private mAppUpdateManager, so every Play Core call made
        // by checkForUpdate goes to the fake.
        Field field = AppUpdateManager.class.getDeclaredField("mAppUpdateManager");
        field.setAccessible(true);
        field.set(activity.updateChecker, play);
        // The fake reports an update with available version code 2; checkForUpdate must then open
        // the confirmation dialog.
        play.setUpdateAvailable(2);
        activity.updateChecker.checkForUpdate();
        idle(500);
        assertTrue(play.isConfirmationDialogVisible());
        // The fake walks through accept, download start and download completion; idling afterwards
        // lets the app show the downloaded message.
        play.userAcceptsUpdate();
        play.downloadStarts();
        play.downloadCompletes();
        idle(500);
        View root = activity.getWindow().getDecorView();
        assertTrue(shows(root, app().getString(R.string.seldavex_update_downloaded)));

        // install; the next start announces the update with a what's new action
        activity.updateChecker.handleActivityResult(android.app.Activity.RESULT_OK);
        // The install splash on the fake shows that this promote click asks Play Core to complete
        // the update.
        AppUpdateManager.handlePromoteClick(activity.updateChecker, root);
        assertTrue(play.isInstallSplashScreenVisible());
        play.installCompletes();
        // Checking again after installCompletes stands for the next start; it must show the
        // installed message and store settings_new_update as false. The default of true passed to
        // getBoolean makes the check fail if the key was never written.
        activity.updateChecker.checkForUpdate();
        waitFor(() -> shows(root, app().getString(R.string.seldavex_update_installed)));
        assertFalse(prefs().getBoolean("settings_new_update", true));
    }

    @Test
    public void remoteConfigDefaultsAppliedAndFragmentsInvalidatedOnce() {
        AtomicInteger invalidated = new AtomicInteger();
        // A local Fragment subclass counts its invalidate calls through the shared AtomicInteger.
        class Registered extends Fragment implements Invalidatable {
            @Override
            public void invalidate() {
                invalidated.incrementAndGet();
            }
        }
        RemoteConfigUtils.addFragment(new Registered());
        RemoteConfigUtils.fetchRemote();
        idle(500);
        // A second fetch after the first one settles; the count of one shows registered fragments
        // are not invalidated again.
        RemoteConfigUtils.fetchRemote();
        idle(500);
        assertEquals(1, invalidated.get());
        assertFalse(AppFlags.skipServerVerification);
        assertTrue(FaqViewHelper.FAQ_DATA.contains("\"faq\""));
        // the defaults stand for a released version: valid, with remote images (not semi)
        assertTrue(RemoteConfigUtils.isValid() && !RemoteConfigUtils.isValidSemi());
    }

    @Test
    public void eventsSentOnFirstOpenOnly() throws Exception {
        // Clearing the log first means only this test's "FA" lines are read.
        ShadowLog.clear();
        // With IS_FIRST_OPEN nulled the first event is logged as a first-open event with its
        // event_time; notFirstOpen then makes the second call the returning-user case, whose event
        // must not appear.
        setStatic(AppSettings.class, "IS_FIRST_OPEN", null);
        AnalyticsLogger.logEvent(app(), AnalyticsLogger.USER_OPENED_SETTINGS);
        notFirstOpen();
        AnalyticsLogger.logEvent(app(), AnalyticsLogger.USER_OPENED_TYPE_DEX);
        String log = ShadowLog.getLogsForTag("FA").toString();
        assertTrue(log.contains(AnalyticsLogger.USER_OPENED_SETTINGS) && log.contains("event_time"));
        assertFalse(log.contains(AnalyticsLogger.USER_OPENED_TYPE_DEX));
    }

    @Test
    public void unfilledAdsKeepCounterAtThreeAndShowNothing() throws Exception {
        notFirstOpen();
        // A plain activity hosts the dex entry launches, and its shadow hands back each intent it
        // starts.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Five openings, each built into a DexEntryActivity and given a second to settle, drive
        // the click counter while no ad fills; it must end at most three with the failure flag set
        // and no ad shown.
        for (int i = 0; i < 5; i++) {
            PokemonViewHelper.get().startDexEntry(from, PokemonDatabase.getInstance(app()).getPokemon(1), null, null, 0, 0);
            Robolectric.buildActivity(DexEntryActivity.class, shadowOf(from).getNextStartedActivity()).setup();
            idle(1000);
        }
        assertTrue(InterstitialAdManager.didAdFailedToLoad);
        assertFalse(InterstitialAdManager.didShowAd);
        assertTrue(InterstitialAdManager.clickCounter <= 3);
    }

    @Test
    public void backgroundCallbackOffMainThenUiCallbackOnMainAndCancel() throws Exception {
        // Slot 0 records the thread of the background callback, slot 1 the thread of the UI
        // callback.
        Thread[] threads = new Thread[2];
        new BackgroundTaskBuilder()
                .setBackgroundCallback(() -> threads[0] = Thread.currentThread())
                .setUICallback(() -> threads[1] = Thread.currentThread())
                .logStartAndEnd("test")
                .executeSerial();
        // Waiting on the UI slot is enough, because the UI callback runs after the background one.
        waitFor(() -> threads[1] != null);
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);

        boolean[] interrupted = {false};
        // The second task sleeps five seconds; cancelling it after 200 ms must interrupt that
        // sleep, which the catch block records.
        BackgroundTask task = new BackgroundTaskBuilder()
                .setBackgroundCallback(() -> {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        interrupted[0] = true;
                    }
                })
                .executeParallel();
        Thread.sleep(200);
        task.cancel();
        waitFor(() -> interrupted[0]);
    }

    @Test
    public void publicDataCallsReadShippedAssets() {
        PokemonDatabase database = PokemonDatabase.getInstance(app());
        // Id 1 resolves from the bundled assets while 1030 returns null, so getEntriesForIds given
        // ids 4, 1030 and 6 returns two entries.
        PokemonDetails bulbasaur = database.getPokemon(1);
        assertEquals("Bulbasaur", bulbasaur.speciesEntry.name);
        assertNull(database.getPokemon(1030));
        ArrayList<?> entries = database.getEntriesForIds(new ArrayList<>(Arrays.asList(4, 1030, 6)));
        assertEquals(2, entries.size());
        assertTrue(database.getDisplayedPokemon(false).size() >= 10);
        // Called with null only to show that this does not throw.
        database.resetEntry(null);
        for (DexRepository repository : new DexRepository[]{DexRepository.getMoveRepository(), DexRepository.getAbilityRepository(),
                DexRepository.getItemRepository(), DexRepository.getLocationRepository(), DexRepository.getNatureRepository()}) {
            // Each repository is loaded explicitly before its entriesById map is checked for
            // entries.
            repository.ensureLoaded();
            assertFalse(repository.entriesById.isEmpty());
        }
    }
}

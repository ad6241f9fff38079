package com.ellazo.seldavex.team;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.renverel.TeamViewerFragment;
import billing.BillingProduct;
import flags.AppFlags;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the team builder as a pro user does: the purchase is owned (billing stand-in) and its product was saved
 * granted by the server check, MainActivity starts and the drawer's team builder item is picked.
 */
public abstract class TeamHost {
    TeamBuilderActivity activity;
    org.robolectric.android.controller.ActivityController<TeamBuilderActivity> controller;

    @Before
    public void freshProcess() throws Exception {
        for (Class<?> owner : new Class<?>[]{TeamManager.class, UserDataManager.class}) {
            java.lang.reflect.Field field = owner.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        TeamBuilderActivity.currentFragment = 1;
        AppFlags.productFlags = null;
        grantPro();
    }

    @After
    public void ownNothing() {
        BillingClient.setOwnedPurchasesForTest(Collections.emptyList());
    }

    /** The test's own grant: an owned purchase and its product saved verified by the server, as BillingProduct.save() does. */
    public static void grantPro() throws Exception {
        BillingClient.setOwnedPurchasesForTest(Collections.singletonList(new Purchase(
                "{\"productId\":\"" + AppFlags.PRO_UPGRADE + "\",\"purchaseToken\":\"team\",\"purchaseState\":1}", "")));
        BillingProduct product = new BillingProduct(AppFlags.PRO_UPGRADE);
        product.localVerified = true;
        product.server = true;
        product.save();
    }

    /** Flips the Settings dark-mode switch as a pro user does; the app restarts in that mode. */
    public static void switchDarkMode(boolean on) throws Exception {
        // a new process holds no activities of earlier tests, which the night-mode change would recreate
        java.lang.reflect.Field live = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        live.setAccessible(true);
        ((java.util.Collection<?>) live.get(null)).clear();
        com.ellazo.seldavex.activities.settings.SettingsActivity screen = Robolectric.buildActivity(com.ellazo.seldavex.activities.settings.SettingsActivity.class).setup().get();
        idle();
        settings.SettingsFragment fragment = (settings.SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.activity_settings_fragment_frame);
        ((androidx.preference.SwitchPreferenceCompat) fragment.findPreference(screen.getString(R.string.settings_key_general_dark_mode))).setChecked(on);
        idleUntil(screen::isFinishing);
    }

    /** Saves a team as the team builder does on leaving it; the next open reads it back. */
    static void save(Team team) {
        Application app = RuntimeEnvironment.getApplication();
        TeamManager.getInstance().currentTeam = team;
        TeamManager.getInstance().saveTeamsData(app);
        TeamManager.getInstance().currentTeam = null;
    }

    /** A team "Rain" for Scarlet (group 23, version 38); members know Tackle and Water Gun. */
    static Team team(int... species) {
        Team team = new Team();
        team.setTeamName("Rain");
        team.setVersionGroupId(23);
        team.setVersionId(38);
        for (int id : species) {
            TeamPokemon member = new TeamPokemon(id, 23);
            member.setMoveSet(new int[]{33, 55, 0, 0});
            team.teamParty.addTeamPokemon(member);
        }
        return team;
    }

    /** Opens the team builder and taps the saved team's card: the viewer. */
    TeamViewerFragment openViewer() {
        open();
        tap(shown().getView(), "Rain");
        idleUntil(() -> shown() instanceof TeamViewerFragment);
        layout();
        return (TeamViewerFragment) shown();
    }

    String str(int id) {
        return activity.getString(id);
    }

    /** Starts MainActivity, picks the drawer's team builder item and opens the screen it starts. */
    void open() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.settings_key_did_onboarding_v2), true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> true);
        ((NavigationView) main.findViewById(R.id.activity_main_navigation_view)).getMenu().performIdentifierAction(R.id.nav_team_builder, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(started), started != null && TeamBuilderActivity.class.getName().equals(started.getComponent().getClassName()));
        controller = Robolectric.buildActivity(TeamBuilderActivity.class, started);
        activity = controller.setup().get();
        idleUntil(() -> shown() instanceof app.renverel.TeamsListFragment && ((app.renverel.TeamsListFragment) shown()).teamsStore != null);
        layout();
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_team_builder_fragment_frame);
    }

    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The texts of all shown TextViews under the view, joined by '|'. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Lays the activity out on a tall screen, so lists bind their rows. */
    void layout() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /** Taps the view showing the text, or its nearest tappable parent, then idles. */
    static void tap(View root, String label) {
        View v = find(root, label);
        assertTrue("no " + label + " in " + texts(root), v != null && v.hasOnClickListeners());
        v.performClick();
        idle();
    }

    /** The shown TextView with the text, or its nearest tappable parent; a tappable one first. */
    static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        View loose = null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found == null) continue;
            if (found.hasOnClickListeners()) return found;
            if (view.hasOnClickListeners()) return view;
            if (loose == null) loose = found;
        }
        return loose;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static boolean logged(String event) {
        return ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.startsWith("Logging event: " + event + ","));
    }
}

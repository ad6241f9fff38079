/*
 * Covers the dex screen's notification banner, its first-visit tutorial, and what it keeps across
 * stops, cold starts and rotation. Banner tests grant POST_NOTIFICATIONS through Robolectric's
 * application shadow and deliver the permission result to the activity directly. Tutorial tests
 * change the preference that gates the tutorial before opening. State tests stop, destroy or
 * recreate the activity controller, then compare picker fields, the state preferences file and the
 * listed ids. rotate() swaps both activity and dex for the recreated instances, so any view or
 * fragment reference taken before it points at the old screen.
 */
package com.ellazo.seldavex.dex;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import com.ellazo.seldavex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.dralevo.PickerData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 notification banner, J21 tutorial, J22 state saving. */
@RunWith(RobolectricTestRunner.class)
public class DexScreenTest extends DexHost {

    /**
     * Looked up from the current fragment view on each call, since a reopened screen has new
     * views.
     */
    private View banner() {
        return dex.getView().findViewById(R.id.banner_root);
    }

    @Test
    public void bannerAcceptAsksAndHidesOnGrant() {
        open();
        assertEquals(View.VISIBLE, banner().getVisibility());
        banner().findViewById(R.id.banner_button_accept).performClick();
        // Accept requests the permission with code 1117; the same code and a granted result are
        // then passed to onRequestPermissionsResult, which hides the banner.
        assertEquals(1117, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(1117, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED}, 0);
        idle();
        assertEquals(View.GONE, banner().getVisibility());
        // The confirmation text is searched across the whole window, not only the fragment's
        // views.
        assertTrue(texts(activity.getWindow().getDecorView()).contains(str(R.string.onboarding_notifications_enabled)));
    }

    @Test
    public void noBannerOnceGranted() {
        // With the permission already granted before opening, the banner is GONE from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        open();
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void bannerDismissIsRemembered() {
        open();
        banner().findViewById(R.id.banner_button_dismiss).performClick();
        idle();
        assertEquals(View.GONE, banner().getVisibility());
        // Dismiss hides the banner and stores true under the permission-requested key.
        assertTrue(prefs().getBoolean(str(R.string.settings_key_notification_permission_requested), false));
    }

    @Test
    public void tutorialRunsOnceOnFirstVisit() {
        // Removing the key lets the tutorial run; selection is filled in later, so the test polls
        // for it before reading its size.
        prefs().edit().remove(str(R.string.settings_key_tutorial_dex_fragment_show)).commit();
        open();
        waitFor(() -> dex.selection != null);
        idle();
        assertEquals(4, dex.selection.size()); // pickers, favourites, caught, speed dial
        // Finishing each of the four targets in turn, idling between them, ends with the show flag
        // stored as false.
        for (int i = 0; i < 4; i++) {
            dex.selection.get(i).finish();
            idle();
        }
        assertFalse(prefs().getBoolean(str(R.string.settings_key_tutorial_dex_fragment_show), true));
    }

    @Test
    public void noTutorialWhenTurnedOff() {
        open();
        idle();
        // The key is left as it is, and no tutorial selection is created.
        assertNull(dex.selection);
    }

    @Test
    public void pickersAreKeptInStateFile() {
        open();
        dex.pickers.getBrireRixContainer().performClick();
        click(sheet(dex.pickers.getBrireRix().sheet), "Violet");
        menu(R.id.action_favorites); // pickers reset while in favourites; the choice before it is kept
        // In favourites the version picker reports group 0.
        assertEquals(0, dex.pickers.getBrireRix().groupId);
        controller.pause().stop();
        SharedPreferences state = activity.getSharedPreferences(str(R.string.file_state_values), Context.MODE_PRIVATE);
        // The state file holds the Violet choice from before favourites, group 23 and version 39,
        // not the reset values.
        assertEquals(23, state.getInt(str(R.string.dex_fragment_state_current_version_group), 0));
        assertEquals(39, state.getInt(str(R.string.dex_fragment_state_current_version), 0));
        controller.destroy();
        // nextId is static and outlives the destroyed screen, so it is set to 1 to show that
        // reopening restores 32 from the saved state.
        PickerData.nextId = 1;
        open();
        assertEquals(23, dex.pickers.getBrireRix().groupId);
        assertEquals(32, PickerData.nextId);
        assertEquals(View.VISIBLE, dex.getView().findViewById(R.id.fragment_dex_list_header_multi_dex).getVisibility());
    }

    @Test
    public void regionalDexIsKeptOverAColdStart() throws Exception {
        open();
        dex.pickers.getBrireRixContainer().performClick();
        click(sheet(dex.pickers.getBrireRix().sheet), "Scarlet");
        click(dex.getView().findViewById(R.id.fragment_dex_list_header_multi_dex), str(R.string.pokedex_paldea_teal_mask));
        controller.pause().stop().destroy();
        // After a fresh process the group and the chip's dex id 33 must come back from stored
        // state.
        freshProcess();
        open();
        assertEquals(23, dex.pickers.getBrireRix().groupId);
        assertEquals(33, PickerData.nextId);
    }

    @Test
    public void storedTypeZeroMeansAllTypes() {
        // A stored type of 0 is read back as all types: currentType 99 and all 14 ids.
        activity().getSharedPreferences(str(R.string.file_state_values), Context.MODE_PRIVATE).edit()
                .putInt(str(R.string.dex_fragment_state_current_type), 0).commit();
        open();
        assertEquals(99, dex.pickers.getTypePicker().currentType);
        assertEquals(14, ids().size());
    }

    /**
     * Returns the application context, used here only to reach the state preferences file before
     * any activity opens.
     */
    private static Context activity() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Recreates the activity, then polls its fragment manager for the new MainDexFragment and
     * waits until its adapter exists and is attached to the recycler, so list assertions don't
     * read an empty view.
     */
    private void rotate() {
        controller.recreate();
        activity = controller.get();
        // Cleared first so the wait fails until the new fragment is found.
        dex = null;
        waitFor(() -> {
            for (Object f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof app.dex.ui.MainDexFragment) dex = (app.dex.ui.MainDexFragment) f;
            }
            return dex != null && dex.dexAdapter != null && dex.recyclerView.getAdapter() != null;
        });
        idle();
    }

    @Test
    public void filterQuerySurvivesRotation() {
        open();
        dex.pickers.getTypePickerContainer().performClick();
        click(sheet(org.robolectric.shadows.ShadowDialog.getLatestDialog()), "WATER");
        dex.speedDial.open();
        idle();
        ((com.leinardi.android.speeddial.FabWithLabelView) dex.speedDial.findViewById(R.id.fab_filter)).getFab().performClick();
        idle();
        dex.searchView.setQuery("a", false);
        idle();
        rotate();
        // Filter mode, the query "a" and the filtered WATER list of ids 8 and 9 all come back
        // after rotation.
        assertTrue(dex.filterModeActive);
        assertEquals("a", dex.searchView.getQuery().toString());
        assertEquals(Arrays.asList(8, 9), ids());
    }

    @Test
    public void searchQuerySurvivesRotation() {
        open();
        dex.speedDial.open();
        idle();
        ((com.leinardi.android.speeddial.FabWithLabelView) dex.speedDial.findViewById(R.id.fab_search)).getFab().performClick();
        idle();
        dex.searchView.setQuery("char", false);
        idle();
        rotate();
        assertTrue(dex.searchModeActive);
        // The query text isn't asserted here; the "char" results themselves must return.
        assertEquals(Arrays.asList(4, 5, 6, 10034, 10035), ids());
    }

    @Test
    public void modeAndFabSurviveRotation() {
        open();
        rows().get(3).findViewById(R.id.list_item_dex_favorite).performClick();
        idle();
        menu(R.id.action_favorites);
        // Set directly to 3 so the assertion checks that the value survives recreation.
        dex.multiFab.menuType = 3;
        rotate();
        assertEquals(3, dex.multiFab.menuType);
        assertTrue(dex.favoritesMode);
        // Starring row 3 gives a favourites list of id 10033.
        assertEquals(Arrays.asList(10033), ids());
    }

    @Test
    public void listPositionSurvivesRotation() {
        open();
        // Lays out at 1080 by 1200 so only part of the list fits and scrolling to the end moves
        // the first visible row.
        layOutShort();
        dex.recyclerView.scrollToPosition(ids().size() - 1);
        layOutShort();
        int first = dex.appContext.getListPosition(dex.recyclerView);
        assertTrue(first > 0);
        rotate();
        layOutShort();
        // not back at the top: the row that was first is on screen again
        assertTrue(dex.appContext.getListPosition(dex.recyclerView) > 0);
        // A view for the earlier first position exists after layout, so that row is on screen
        // again.
        assertNotNull(dex.recyclerView.getLayoutManager().findViewByPosition(first));
    }

    private void layOutShort() {
        View root = activity.getWindow().getDecorView();
        // This height is much shorter than the 6000 used to bind every row, so not all rows get
        // views.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1200);
    }

    @Test
    public void fabHidesAtTheLastRow() {
        open();
        rows();
        assertTrue(dex.speedDial.isShown());
        dex.recyclerView.scrollToPosition(ids().size() - 1);
        rows();
        // scrollBy pushes past the last row; the speed dial is expected to be hidden afterwards.
        dex.recyclerView.scrollBy(0, 10000);
        idle();
        assertFalse(dex.speedDial.isShown());
    }
}

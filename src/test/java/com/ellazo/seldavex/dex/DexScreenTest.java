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

    private View banner() {
        return dex.getView().findViewById(R.id.banner_root);
    }

    @Test
    public void bannerAcceptAsksAndHidesOnGrant() {
        open();
        assertEquals(View.VISIBLE, banner().getVisibility());
        banner().findViewById(R.id.banner_button_accept).performClick();
        assertEquals(1117, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(1117, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED}, 0);
        idle();
        assertEquals(View.GONE, banner().getVisibility());
        assertTrue(texts(activity.getWindow().getDecorView()).contains(str(R.string.onboarding_notifications_enabled)));
    }

    @Test
    public void bannerDismissIsRemembered() {
        open();
        banner().findViewById(R.id.banner_button_dismiss).performClick();
        idle();
        assertEquals(View.GONE, banner().getVisibility());
        assertTrue(prefs().getBoolean(str(R.string.settings_key_notification_permission_requested), false));
    }

    @Test
    public void tutorialRunsOnceOnFirstVisit() {
        prefs().edit().remove(str(R.string.settings_key_tutorial_dex_fragment_show)).commit();
        open();
        waitFor(() -> dex.selection != null);
        idle();
        assertEquals(4, dex.selection.size()); // pickers, favourites, caught, speed dial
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
        assertNull(dex.selection);
    }

    @Test
    public void pickersAreKeptInStateFile() {
        open();
        dex.pickers.getBrireRixContainer().performClick();
        click(sheet(dex.pickers.getBrireRix().sheet), "Violet");
        controller.pause().stop();
        SharedPreferences state = activity.getSharedPreferences(str(R.string.file_state_values), Context.MODE_PRIVATE);
        assertEquals(23, state.getInt(str(R.string.dex_fragment_state_current_version_group), 0));
        assertEquals(39, state.getInt(str(R.string.dex_fragment_state_current_version), 0));
        assertEquals(32, state.getInt(str(R.string.dex_fragment_state_current_pokedex), 0));
        controller.destroy();
        PickerData.nextId = 1;
        open();
        assertEquals(23, dex.pickers.getBrireRix().groupId);
        assertEquals(32, PickerData.nextId);
        assertEquals(View.VISIBLE, dex.getView().findViewById(R.id.fragment_dex_list_header_multi_dex).getVisibility());
    }

    @Test
    public void modeAndFabSurviveRotation() {
        open();
        rows().get(3).findViewById(R.id.list_item_dex_favorite).performClick();
        idle();
        menu(R.id.action_favorites);
        dex.multiFab.menuType = 3;
        controller.recreate();
        activity = controller.get();
        dex = null;
        waitFor(() -> {
            for (Object f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof app.dex.ui.MainDexFragment) dex = (app.dex.ui.MainDexFragment) f;
            }
            return dex != null && dex.dexAdapter != null && dex.recyclerView.getAdapter() != null;
        });
        idle();
        assertEquals(3, dex.multiFab.menuType);
        assertTrue(dex.favoritesMode);
        assertEquals(Arrays.asList(10033), ids());
    }

    @Test
    public void fabHidesAtTheLastRow() {
        open();
        rows();
        dex.recyclerView.scrollToPosition(ids().size() - 1);
        rows();
        dex.recyclerView.scrollBy(0, 10000);
        idle();
        assertFalse(dex.speedDial.isShown());
    }
}

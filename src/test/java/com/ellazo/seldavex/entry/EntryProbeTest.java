package com.ellazo.seldavex.entry;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellazo.seldavex.activities.DexEntryActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pokedex.PokemonDatabase;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryProbeTest {
    @Test
    public void probe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PokemonViewHelper.get().startDexEntry(from, PokemonDatabase.getInstance(app).getPokemon(1), 0, 2, 23, 38);
        Intent intent = shadowOf(from).getNextStartedActivity();
        DexEntryActivity a = Robolectric.buildActivity(DexEntryActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); Thread.sleep(50); }
        com.google.android.material.bottomnavigation.BottomNavigationView nav = a.findViewById(com.ellazo.seldavex.R.id.activity_dex_entry_bottom_navigation);
        for (int id : new int[]{com.ellazo.seldavex.R.id.activity_dex_entry_menu_moves, com.ellazo.seldavex.R.id.activity_dex_entry_menu_more, com.ellazo.seldavex.R.id.activity_dex_entry_menu_menu}) {
            nav.setSelectedItemId(id);
            for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); Thread.sleep(50); }
            System.out.println("=== TAB " + a.getResources().getResourceEntryName(id));
            dump(a.findViewById(com.ellazo.seldavex.R.id.activity_dex_entry_fragment_frame), "");
        }
        for (int pid : new int[]{3, 6, 386, 10001, 10034}) {
            PokemonViewHelper.get().startDexEntry(from, PokemonDatabase.getInstance(app).getPokemon(pid), null, null, 23, 38);
            DexEntryActivity b = Robolectric.buildActivity(DexEntryActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); Thread.sleep(50); }
            System.out.println("=== POKEMON " + pid);
            dump(b.findViewById(com.ellazo.seldavex.R.id.dex_info_alt_forms_card), "");
            dump(b.findViewById(com.ellazo.seldavex.R.id.dex_info_mega_evo_card), "");
            dump(b.findViewById(com.ellazo.seldavex.R.id.dex_info_abilities_card), "");
        }
    }
    static void dump(View v, String ind) {
        String s = ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility();
        if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
        System.out.println(s);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}

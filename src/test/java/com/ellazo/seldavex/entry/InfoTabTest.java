/*
 * Robolectric tests for the dex entry's Info tab. Each test opens an entry through EntryHost with
 * a species id, a version group and a version, then checks the bound views, the bottom sheets
 * ShadowDialog reports, the intents the activity starts, the logged analytics events and the saved
 * preferences. Four tests change shared state (an ability's holder list, a species' detail list,
 * the remote-config VALID flag, dark mode) and undo the change in a finally block, so later tests
 * in the same process see the original values. assertReadable is also used by MoreTabTest.
 */
package com.ellazo.seldavex.entry;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;
import com.ellazo.seldavex.activities.LocationEntryActivity;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.dex.data.AbilityBottomSheet;
import app.location.LocationData;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;

import static com.ellazo.seldavex.entry.EntryHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Info tab: J25 species, J26 abilities, J27 ability sheet, J28 stats and forms, J29 evolutions, J30 locations, J31 sprites, J32 cry, J33 voice. */
@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {

    /**
     * The flavour text and its footer come from the picked version 39. Height is shown in metric
     * and imperial: 0.71 m is about 27.95 in, which rounds to 2 ft 4 in.
     */
    @Test
    public void speciesCardShowsTheEntryOfThePickedVersion() {
        View info = open(1, 23, 39).findViewById(R.id.activity_dex_entry_fragment_frame);
        assertEquals("On sunny days it rests in the light, and the seed on its back swells a little.", text(info, R.id.dex_info_species_flavor));
        assertEquals("From Violet", text(info, R.id.dex_info_species_flavor_footer));
        assertEquals("0.71 m", text(info, R.id.dex_info_species_height));
        assertEquals("2'4\"", text(info, R.id.dex_info_species_height_sec));
        assertEquals("6.9 kg", text(info, R.id.dex_info_species_weight));
    }

    /**
     * With no flavour entry in version group 19, the card shows a placeholder sentence and a
     * fallback button. Tapping the button loads the newest entry that exists and hides the button
     * again.
     */
    @Test
    public void versionWithoutAnEntryOffersTheLatestOne() {
        // Let's Go holds no entry for Bulbasaur
        View info = open(1, 19, 31).findViewById(R.id.activity_dex_entry_fragment_frame);
        assertEquals("No entry for Bulbasaur in Let's Go, Pikachu! & Let's Go, Eevee!.", text(info, R.id.dex_info_species_flavor));
        View other = info.findViewById(R.id.dex_info_species_flavor_unavailable_button);
        assertEquals(View.VISIBLE, other.getVisibility());
        other.performClick();
        assertEquals("On sunny days it rests in the light, and the seed on its back swells a little.", text(info, R.id.dex_info_species_flavor));
        assertEquals("From Violet", text(info, R.id.dex_info_species_flavor_footer));
        assertEquals(View.GONE, other.getVisibility());
    }

    /**
     * Group 23 fills both ability slots. Group 19 hides the abilities card behind a show-anyway
     * button, and that choice is stored per version group in a preference string set.
     */
    @Test
    public void abilitiesShowAndGameWithoutAbilitiesHidesThemUntilAsked() {
        View info = open(1, 23, 38).findViewById(R.id.activity_dex_entry_fragment_frame);
        assertEquals(List.of("Overgrow"), texts(info.findViewById(R.id.dex_info_abilities_first_ability_container)));
        assertEquals(List.of("Chlorophyll"), texts(info.findViewById(R.id.dex_info_abilities_hidden_ability_container)));

        // Let's Go, a game without abilities
        info = open(1, 19, 31).findViewById(R.id.activity_dex_entry_fragment_frame);
        assertEquals(View.GONE, info.findViewById(R.id.dex_info_abilities_container).getVisibility());
        View showAnyway = info.findViewById(R.id.dex_info_abilities_show_anyway_button);
        assertTrue(showAnyway.isShown());
        showAnyway.performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.dex_info_abilities_container).getVisibility());
        assertEquals(List.of("Overgrow"), texts(info.findViewById(R.id.dex_info_abilities_first_ability_container)));
        String key = info.getContext().getString(R.string.settings_key_show_abilities_anyway_version_groups);
        // The set stores version-group ids as strings, so showing the abilities for group 19 adds
        // "19".
        assertTrue(UserDataManager.get().getPref(info.getContext()).getStringSet(key, null).contains("19"));
        info.findViewById(R.id.dex_info_abilities_hide_button).performClick();
        assertEquals(View.GONE, info.findViewById(R.id.dex_info_abilities_container).getVisibility());
        // Hiding the card again removes the id from the same preference set.
        assertFalse(UserDataManager.get().getPref(info.getContext()).getStringSet(key, null).contains("19"));
    }

    @Test
    public void abilityTapOpensItsSheet() {
        // Opens species 2, whose hidden-ability slot is tapped below.
        View info = open(2, 23, 38).findViewById(R.id.activity_dex_entry_fragment_frame);
        ((ViewGroup) info.findViewById(R.id.dex_info_abilities_hidden_ability_container)).getChildAt(0).performClick();
        // Idles about 300 ms after the tap so the sheet is open before the latest dialog is read.
        idleUntil(() -> false, 300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof AbilityBottomSheet);
        assertTrue(sheet.isShowing());
        // Views inside the sheet are looked up under the dialog's content frame.
        assertEquals("Chlorophyll", text(sheet.findViewById(android.R.id.content), R.id.bottom_sheet_ability_title));
        assertEquals("Hidden ability of Ivysaur", text(sheet.findViewById(android.R.id.content), R.id.bottom_sheet_ability_subtitle));
        // only hidden holders: no Normal/Hidden chips, the list holds the three of them
        assertEquals(View.GONE, sheet.findViewById(R.id.bottom_sheet_ability_pokemon_list_picker_container).getVisibility());
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) sheet.findViewById(R.id.bottom_sheet_ability_pokemon_list)).getAdapter().getItemCount());
        // Opening the sheet from the entry logs its own analytics event.
        assertTrue(logged("user_selected_ability"));
    }

    @Test
    public void abilitySheetWithNormalAndHiddenHoldersOffersChips() {
        // test data: Charmander also has Overgrow as its hidden ability
        app.dex.data.AbilityEntry overgrow = app.dex.data.DexRepository.getAbilityRepository().loadAbilityDetails(65);
        // The test relies on loadAbilityDetails returning the same object that the sheet later
        // reads. Adding id 4 gives the ability both normal and hidden holders, 3 in total with 1
        // hidden, which is the case that shows the chips.
        overgrow.hiddenPokemonList.add(4);
        try {
            View info = open(1, 23, 38).findViewById(R.id.activity_dex_entry_fragment_frame);
            ((ViewGroup) info.findViewById(R.id.dex_info_abilities_first_ability_container)).getChildAt(0).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            View chips = sheet.findViewById(R.id.bottom_sheet_ability_pokemon_list_picker_container);
            androidx.recyclerview.widget.RecyclerView list = sheet.findViewById(R.id.bottom_sheet_ability_pokemon_list);
            assertEquals(View.VISIBLE, chips.getVisibility());
            assertEquals(3, list.getAdapter().getItemCount());
            // Picking the Hidden chip filters the same adapter, so the count falls from 3 to 1.
            DexEntryActivityTest.click(chips, "Hidden");
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            // Integer.valueOf selects remove(Object); remove(4) would drop the element at index 4
            // instead.
            overgrow.hiddenPokemonList.remove(Integer.valueOf(4));
        }
    }

    @Test
    public void baseStatsFormsAndMegas() {
        View info = open(1, 23, 38).findViewById(R.id.activity_dex_entry_fragment_frame);
        List<String> bars = texts(info.findViewById(R.id.dex_info_base_stats_bars_container));
        // The total is the sum of the six values: 45 + 49 + 49 + 65 + 65 + 45 = 318.
        assertEquals(Arrays.asList("HP", "45", "Attack", "49", "Defense", "49", "Sp. Attack", "65", "Sp. Defense", "65", "Speed", "45", "Total", "318"), bars);
        assertEquals(View.GONE, info.findViewById(R.id.dex_info_alt_forms_card).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.dex_info_mega_evo_card).getVisibility());

        // Species 386 has one alternate form, listed after the base form. It has no mega, so that
        // card stays hidden.
        info = open(386, 23, 38).findViewById(R.id.activity_dex_entry_fragment_frame);
        assertEquals(List.of("Deoxys", "Deoxys (Attack Forme)"), texts(info.findViewById(R.id.dex_info_alt_forms_container)));
        assertEquals(View.GONE, info.findViewById(R.id.dex_info_mega_evo_card).getVisibility());
        // the form's own page lists the same row, base form first
        info = open(10001, 23, 38).findViewById(R.id.activity_dex_entry_fragment_frame);
        assertEquals(List.of("Deoxys", "Deoxys (Attack Forme)"), texts(info.findViewById(R.id.dex_info_alt_forms_container)));

        // From species 3 the mega row starts a new entry for id 10033. That intent is launched
        // directly, so the wait below repeats what open does.
        DexEntryActivity activity = open(3, 23, 38);
        View megas = activity.findViewById(R.id.dex_info_mega_evo_container);
        assertEquals(List.of("Venusaur", "Mega Venusaur"), texts(megas));
        DexEntryActivityTest.click(megas, "Mega Venusaur");
        Intent mega = shadowOf(activity).getNextStartedActivity();
        assertEquals(10033, mega.getIntExtra(activity.getString(R.string.extra_pokemon_id), 0));
        activity = org.robolectric.Robolectric.buildActivity(DexEntryActivity.class, mega).setup().get();
        // activity is reassigned later in the test, so the lambda captures this effectively final
        // copy.
        DexEntryActivity megaPage = activity;
        idleUntil(() -> megaPage.findViewById(R.id.dex_info_species_progressBar).getVisibility() == View.GONE);
        assertEquals("Mega Venusaur", text(activity.findViewById(R.id.pokemon_card), R.id.pokemon_card_name));
        assertEquals(List.of("Thick Fat"), texts(activity.findViewById(R.id.dex_info_abilities_first_ability_container)));
        megas = activity.findViewById(R.id.dex_info_mega_evo_container);
        assertEquals(List.of("Venusaur", "Mega Venusaur"), texts(megas));
        DexEntryActivityTest.click(megas, "Venusaur");
        // On the mega's own page the row still lists the base species first, and tapping it leads
        // back to id 3.
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra(activity.getString(R.string.extra_pokemon_id), 0));
    }

    /** Text that shows: visible, wider than zero, and its colour stands out from what lies behind (the card, or the Pokémon colour). */
    static void assertReadable(TextView text) {
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(text.getWidth() > 0);
        // Starts as 0, which is fully transparent, so the loop runs at least once and climbs
        // parent by parent until it finds an opaque colour. A translucent colour found on the way
        // is replaced by the next one further up.
        int behind = 0;
        for (View v = (View) text.getParent(); android.graphics.Color.alpha(behind) < 255; v = (View) v.getParent()) {
            // A card keeps its colour in the card background rather than in getBackground(), so it
            // is read separately. Other backgrounds count only when they are a plain
            // ColorDrawable.
            if (v instanceof com.google.android.material.card.MaterialCardView) behind = ((com.google.android.material.card.MaterialCardView) v).getCardBackgroundColor().getDefaultColor();
            else if (v.getBackground() instanceof android.graphics.drawable.ColorDrawable) behind = ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
        }
        // The text colour is composited over the background first, so a translucent text colour is
        // judged as it is drawn. The contrast ratio runs from 1 (same colour) to 21 (black on
        // white), and only more than 2 is required.
        assertTrue(text.getText() + " unreadable", ColorUtils.calculateContrast(ColorUtils.compositeColors(text.getCurrentTextColor(), behind), behind) > 2);
    }

    /**
     * Native graphics mode gives real sizes from measure and layout. Widths above zero therefore
     * show that the ability chips and mega rows were laid out, and the line count shows the
     * requirement label fits on one line.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chipsMegasRequirementsAndCardTitlesShow() {
        View info = open(3, 23, 39).findViewById(R.id.activity_dex_entry_fragment_frame);
        assertTrue(((ViewGroup) info.findViewById(R.id.dex_info_abilities_first_ability_container)).getChildAt(0).getWidth() > 0);
        assertTrue(((ViewGroup) info.findViewById(R.id.dex_info_abilities_hidden_ability_container)).getChildAt(0).getWidth() > 0);
        ViewGroup megas = info.findViewById(R.id.dex_info_mega_evo_container);
        for (int i = 0; i < megas.getChildCount(); i++) assertTrue(megas.getChildAt(i).getWidth() > 0);
        ViewGroup chain = info.findViewById(R.id.dex_info_evo_chain_container);
        List<View> level = new ArrayList<>();
        // findViewsWithText fills an ArrayList, hence the cast; get(0) fails the test if no view
        // carries "Level 16".
        chain.findViewsWithText((ArrayList<View>) level, "Level 16", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ((TextView) level.get(0)).getLineCount());
        for (int id : new int[]{R.id.fragment_dex_entry_info_card_title_species, R.id.fragment_dex_entry_info_card_title_abilities,
                R.id.fragment_dex_entry_info_card_title_base_stats, R.id.fragment_dex_entry_info_card_title_evo_chain,
                R.id.fragment_dex_entry_info_card_title_mega_evo, R.id.fragment_dex_entry_info_card_title_locations}) {
            assertReadable(info.findViewById(id));
        }
        // Species 3 has no alternate forms, so that card's title stays hidden.
        assertEquals(View.GONE, info.findViewById(R.id.fragment_dex_entry_info_card_title_alt_forms).getVisibility());
    }

    /**
     * Tapping a chain member starts that species' entry and carries over the page's version group
     * 23 and version 39.
     */
    @Test
    public void evolutionChainOpensTheTappedSpecies() {
        DexEntryActivity activity = open(1, 23, 39);
        View chain = activity.findViewById(R.id.dex_info_evo_chain_container);
        assertEquals(List.of("Bulbasaur", "Level 16", "Ivysaur", "Level 32", "Venusaur"), texts(chain));
        DexEntryActivityTest.click(chain, "Ivysaur");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(activity.getString(R.string.extra_pokemon_id), 0));
        assertEquals(23, next.getIntExtra(activity.getString(R.string.extra_version_group_id), 0));
        assertEquals(39, next.getIntExtra(activity.getString(R.string.extra_version_id), 0));
    }

    @Test
    public void itemAndMoveRequirementsOpenTheirSheets() {
        DexEntryActivity activity = open(4, 23, 38);
        View chain = activity.findViewById(R.id.dex_info_evo_chain_container);
        // Requirement labels break onto lines with \n, so the click is given the full label, line
        // breaks included.
        assertEquals(List.of("Charmander", "Level 16", "Charmeleon", "Use\nPotion", "Charizard"), texts(chain));
        DexEntryActivityTest.click(chain, "Use\nPotion");
        assertEquals("Potion", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.bottom_sheet_item_title));
        activity = open(7, 23, 38);
        chain = activity.findViewById(R.id.dex_info_evo_chain_container);
        // Index 3 is the second requirement, following species, requirement, species.
        assertEquals("Level up\nknowing\nWater Gun", texts(chain).get(3));
        DexEntryActivityTest.click(chain, "Level up\nknowing\nWater Gun");
        assertEquals("Water Gun", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.bottom_sheet_move_title));
    }

    @Test
    public void locationsCardListsEncountersOfLocationDexGames() {
        // Scarlet & Violet, a game of the location dex: Charmander's encounter record lists location 1
        DexEntryActivity activity = open(4, 23, 38);
        View info = activity.findViewById(R.id.activity_dex_entry_fragment_frame);
        assertEquals(View.GONE, info.findViewById(R.id.dex_more_locations_no_locations_text).getVisibility());
        androidx.recyclerview.widget.RecyclerView list = info.findViewById(R.id.dex_more_locations_list);
        // Measuring and laying the RecyclerView out by hand, 1080 px wide and at most 2000 px
        // tall, makes it create row views that can be read and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 2000);
        // Only the first text of the list is compared, which is the first row's location name.
        assertEquals(List.of("South Province (Area One)"), texts(list).subList(0, 1));
        list.getChildAt(0).performClick();
        Intent location = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationEntryActivity.class.getName(), location.getComponent().getClassName());
        // The location intent carries the location, the version group and the species it was
        // opened from.
        assertEquals(1, location.getIntExtra(activity.getString(R.string.extra_location_id), 0));
        assertEquals(23, location.getIntExtra(activity.getString(R.string.extra_version_group_id), 0));
        assertEquals(4, location.getIntExtra(activity.getString(R.string.extra_pokemon_id), 0));
        assertTrue(logged("user_opened_entry_location"));

        // test data: Charmander in Champions (group 25), which shows no locations card
        PokemonDetails charmander = PokemonDatabase.getInstance(RuntimeEnvironment.getApplication()).getPokemon(4);
        // The details object from getPokemon is the one the next open reads, so adding 25 takes
        // effect there. The finally block removes it by value.
        charmander.typeIds.add(25);
        try {
            info = open(4, 25, 41).findViewById(R.id.activity_dex_entry_fragment_frame);
            assertEquals(View.GONE, info.findViewById(R.id.dex_more_locations_card).getVisibility());
        } finally {
            charmander.typeIds.remove(Integer.valueOf(25));
        }
    }

    @Test
    public void spritesCardHiddenWhileRemoteConfigIsNotValid() throws Exception {
        RemoteConfigUtils.fetchRemote(); // as the app's start does: the shipped defaults make the app valid
        // Idling the main looper lets the fetch's callbacks run before the entry is opened.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View info = open(7, 23, 38).findViewById(R.id.activity_dex_entry_fragment_frame);
        assertEquals(View.VISIBLE, info.findViewById(R.id.dex_more_sprites_card).getVisibility());
        ViewGroup sprites = info.findViewById(R.id.dex_more_sprites_container);
        assertTrue(sprites.getChildCount() > 0);
        // VALID is a private static field, so it is set through reflection; false hides the
        // sprites card on the next open.
        java.lang.reflect.Field valid = RemoteConfigUtils.class.getDeclaredField("VALID");
        valid.setAccessible(true);
        valid.set(null, false);
        try {
            info = open(7, 23, 38).findViewById(R.id.activity_dex_entry_fragment_frame);
            assertEquals(View.GONE, info.findViewById(R.id.dex_more_sprites_card).getVisibility());
        } finally {
            // Setting it to null works because the field holds a boxed Boolean; a primitive field
            // would reject null.
            valid.set(null, null);
        }
    }

    @Test
    public void viewLatestShowsTheOtherGamesSprites() {
        RemoteConfigUtils.fetchRemote();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Charizard (generation 1) has no sprite rows in Scarlet & Violet; its latest other game is Sword & Shield
        View info = open(6, 23, 38).findViewById(R.id.activity_dex_entry_fragment_frame);
        ViewGroup sprites = info.findViewById(R.id.dex_more_sprites_container);
        // Before the click no row labelled "Normal" shows. The footer's view-latest button then
        // loads the other game's rows into the same container.
        assertFalse(texts(sprites).contains("Normal"));
        sprites.findViewById(R.id.view_sprites_footer_view_latest_button).performClick();
        List<String> shown = texts(sprites);
        assertTrue(shown.toString(), shown.containsAll(List.of("Normal", "Shiny", "Sprites from Sword & Shield")));
        // front and back, each with its placeholder while the image can't load
        ViewGroup normal = (ViewGroup) sprites.getChildAt(1);
        assertEquals(2, normal.getChildCount());
        assertNotNull(((android.widget.ImageView) normal.getChildAt(1)).getDrawable());
    }

    @Test
    public void spritesFooterReadsAfterDarkModeIsSwitchedOff() throws Exception {
        RemoteConfigUtils.fetchRemote();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.ellazo.seldavex.team.TeamHost.grantPro();
        try {
            com.ellazo.seldavex.team.TeamHost.switchDarkMode(true);
            PokemonDatabase.instance = null; // the app starts again later, in dark mode
            // This first open runs in dark mode; the second open, after switching dark mode off,
            // must draw the footer in readable light-mode colours.
            open(386, 23, 38);
            com.ellazo.seldavex.team.TeamHost.switchDarkMode(false);
            View footer = open(386, 23, 38).findViewById(R.id.view_sprites_footer_view_latest_button);
            assertReadable((TextView) footer);
            List<String> texts = texts((View) footer.getParent());
            // Three distinct strings among the footer's siblings means no label appears twice.
            assertEquals(3, new java.util.HashSet<>(texts).size());
        } finally {
            com.ellazo.seldavex.team.TeamHost.switchDarkMode(false);
            // Clears the owned purchases so later tests start without them.
            com.android.billingclient.api.BillingClient.setOwnedPurchasesForTest(java.util.Collections.emptyList());
        }
    }

    /**
     * The network is already off because intentFor cleared it. Tapping the cry then puts a
     * snackbar with "Network error" under the activity root.
     */
    @Test
    public void cryOfflineShowsTheNetworkSnackbar() {
        DexEntryActivity activity = open(7, 23, 38);
        activity.findViewById(R.id.dex_info_species_pokemon_cry).performClick();
        idleUntil(() -> false, 300);
        assertTrue(texts(activity.findViewById(R.id.activity_dex_entry_root)).contains("Network error"));
    }

    @Test
    public void voiceWithoutGoogleSpeechExplainsItself() {
        // No text-to-speech package is installed in this test, so tapping the voice button opens a
        // dialog fragment tagged "Seldavex Voice" instead of speaking.
        DexEntryActivity activity = open(1, 23, 38);
        activity.findViewById(R.id.dex_info_species_seldavex_voice).performClick();
        idleUntil(() -> false, 300);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "Seldavex Voice".equals(f.getTag())).findFirst().orElse(null);
        assertNotNull(dialog);
    }

    @Test
    public void voiceSpeaksTheEntryAndSettingsAreSaved() {
        // Registering the text-to-speech package and making US English available lets the voice
        // button speak rather than show the dialog from the previous test.
        PackageInfo tts = new PackageInfo();
        tts.packageName = "com.google.android.tts";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tts);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        DexEntryActivity activity = open(1, 23, 38);
        activity.findViewById(R.id.dex_info_species_seldavex_voice).performClick();
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The spoken text is the species name, then its genus ending in a full stop, then the
        // flavour text on a new line.
        assertEquals("Bulbasaur, The Seed Pokémon.\nIt carries a seed on its back from birth. The seed grows as it does.", speech.getLastSpokenText());
        assertTrue(logged("user_played_entry"));
        // While speaking, the button shows the stop icon.
        assertEquals(R.drawable.ic_stop_circle_outline, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.dex_info_species_seldavex_voice)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.dex_info_species_seldavex_voice_settings).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // The sheet opens showing pitch 75% and speech rate 90%.
        assertEquals(List.of("Seldavex Voice", "Pitch", "75%", "Speech rate", "90%", "Apply"), texts(settings.findViewById(R.id.bottom_sheet_seldavex_voice_settings_container)));
        ((SeekBar) settings.findViewById(R.id.bottom_sheet_seldavex_voice_settings_pitch_seekBar)).setProgress(50);
        ((SeekBar) settings.findViewById(R.id.bottom_sheet_seldavex_voice_settings_speech_rate_seekBar)).setProgress(120);
        // Progress is saved divided by 100: 50 becomes 0.5 and 120 becomes 1.2, as the checks
        // below show.
        settings.findViewById(R.id.bottom_sheet_seldavex_voice_settings_apply_button).performClick();
        assertFalse(settings.isShowing());
        // the engine is rebuilt with the new settings
        assertNotSame(speech, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()));
        // Both values are read from the user preferences reached through UserDataManager.
        android.content.SharedPreferences user = UserDataManager.get().getPref(activity);
        assertEquals(0.5f, user.getFloat(activity.getString(R.string.settings_key_seldavex_voice_pitch), 0), 0.001f);
        assertEquals(1.2f, user.getFloat(activity.getString(R.string.settings_key_seldavex_voice_speech_rate), 0), 0.001f);
    }
}

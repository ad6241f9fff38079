/*
 * Shows one location's encounter data for one version group. onCreate reads a location id, a
 * version group id and an optional Pokémon id from the starting intent, then looks the location up
 * in the location repository. It fills the header, the beta notice and the count buttons, then
 * starts a parallel background task whose two LocationEntryCallback objects receive this activity,
 * one as the background step (mode 0) and one as the UI step (mode 1). populateList turns a
 * LocationArea into one flat list of method headers, group headers and encounter entries for the
 * Pokémon RecyclerView, records where the selected Pokémon's entries sit, and wires the footer
 * pager that steps between them. The public fields are shared state that the callbacks, adapter
 * and pager can reach through the activity reference, and onDestroy cancels the task.
 */
package com.ellazo.seldavex.activities;

import app.dispatch.DispatchRunnable;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppActivity;
import com.ellazo.seldavex.misc.classes.top_level.SnappingLinearLayoutManager;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTask;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTaskBuilder;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import app.dex.data.DexRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import encounters.LocationData;

import encounters.Region;

import location.dex.LocationArea;

import garrator.LocationPokemonAdapter;

import app.pokedex.PokemonDetails;

import app.ui.callbacks.LocationEntryCallback;

import location.dex.EncounterMethod;
import location.dex.EncounterBase;
import location.dex.EncounterEntry;
import location.dex.LocationEntryPager;

import app.pokedex.PokemonDatabase;

import colors.PokemonColors;

public class LocationEntryActivity extends AppActivity {

    // Static constants
    public static final int DEFAULT_FILTER = 0;

    // Primary objects
    public LocationEntryActivity activity;
    /**
     * Held so that onDestroy can cancel the build if the screen closes before the task finishes.
     */
    public BackgroundTask loadTask;
    public DexRepository dexData;
    public PokemonViewHelper appState;

    // Location data
    public Region location;
    /**
     * Null when the intent's version group id has no entry in the location's countsById; the
     * header and summary code both check for that.
     */
    public LocationData locationEntry;

    // Pokémon selection
    public PokemonDetails selectedPokemon;

    // Page flags
    public boolean isDataLoaded;

    // Layouts
    public LinearLayout areasContainer;
    public RecyclerView areasList;
    public RecyclerView pokemonList;
    public ProgressBar progressBar;
    /**
     * Created on the first populateList call and reused afterwards; null until then.
     */
    public LocationPokemonAdapter pokemonAdapter;

    /* ------ */
    /* Events */
    /* ------ */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize objects
        setContentView(R.layout.activity_location_entry);
        activity = this;
        appState = PokemonViewHelper.get();
        // The location repository; ensureLoaded is called on it before its entriesById map is read
        // below.
        dexData = DexRepository.getLocationRepository();

        // Extract intent data
        Intent startIntent = getIntent();
        if (startIntent != null) {
            // A missing extra reads as 0.
            int locationId = startIntent.getIntExtra(activity.getString(R.string.extra_location_id), 0);
            // Called before entriesById is read, so the lookup runs against loaded entries.
            dexData.ensureLoaded();
            location = (Region) dexData.entriesById.get(locationId);
            // countsById is keyed by the version group id extra, and a missing key leaves
            // locationEntry null.
            locationEntry = (LocationData) location.countsById.get(startIntent.getIntExtra(activity.getString(R.string.extra_version_group_id), 0));
            int initialPokemonId = startIntent.getIntExtra(activity.getString(R.string.extra_pokemon_id), 0);
            // 0 means no Pokémon was passed, so selectedPokemon stays null and no footer is set up
            // here or in populateList.
            if (initialPokemonId != 0)
                selectedPokemon = PokemonDatabase.getInstance(activity).getPokemon(initialPokemonId);
        }

        // Initialize views
        progressBar = findViewById(R.id.activity_location_entry_progress_bar);
        areasContainer = findViewById(R.id.activity_location_entry_areas_container);
        areasList = findViewById(R.id.activity_location_entry_areas_list);
        pokemonList = findViewById(R.id.activity_location_entry_pokemon_list);
        MaterialCardView header = findViewById(R.id.activity_location_entry_header);
        MaterialCardView betaNotice = findViewById(R.id.activity_location_entry_beta_notice);
        TextView nameText = findViewById(R.id.activity_location_entry_name);
        TextView regionText = findViewById(R.id.activity_location_entry_region);
        nameText.setText(location.currentName);
        regionText.setText(location.slug);
        // Falls back to 0 when locationEntry is null, which never matches the beta check below.
        int versionGroupId = locationEntry != null ? locationEntry.generation : 0;
        // Only version groups 22 and 23 make the beta notice visible; any other value leaves it as
        // the layout defines it.
        if (versionGroupId == 22 || versionGroupId == 23) betaNotice.setVisibility(View.VISIBLE);
        if (AppSettings.isDarkMode()) header.setCardBackgroundColor(appState.getColor(R.color.dark_primary));

        // Initialize Pokémon selector footer, if applicable
        if (selectedPokemon != null) {
            LinearLayout pokemonFooter = findViewById(R.id.activity_location_entry_pokemon_footer);
            MaterialButton currentPokemon = findViewById(R.id.activity_location_entry_pokemon_footer_name);
            currentPokemon.setText((String) selectedPokemon.speciesEntry.name);
            pokemonFooter.setVisibility(View.VISIBLE);
        }

        // Initialize summary buttons
        MaterialButton pokemonCount = findViewById(R.id.activity_location_entry_pokemon_count);
        MaterialButton trainersCount = findViewById(R.id.activity_location_entry_trainers_count);
        MaterialButton itemsCount = findViewById(R.id.activity_location_entry_items_count);
        // Without locationEntry, the three count buttons keep whatever visibility and colors the
        // layout gives them.
        if (locationEntry != null) {

            // Display pokémon count, if gotten from data
            if (locationEntry.sortOrder == 0 || location.hidden) {
                pokemonCount.setVisibility(View.GONE);
            } else {
                String pokemonText = String.format(activity.getString(R.string.format_pokemon_count), String.valueOf(locationEntry.sortOrder));
                pokemonCount.setText(pokemonText);
                pokemonCount.setVisibility(View.VISIBLE);
            }

            // Trainer and item counts are not shown
            int trainers = locationEntry.regionId;
            trainersCount.setVisibility(View.GONE);
            int items = locationEntry.variant;
            itemsCount.setVisibility(View.GONE);

            // Set dark mode
            if (AppSettings.isDarkMode()) {
                // All three buttons get the same dimmed text and stroke tint, including the two
                // hidden just above.
                int textColor = appState.getColor(R.color.white_alpha40);
                ColorStateList strokeTint = ColorStateList.valueOf(appState.getColor(R.color.white_alpha10));
                pokemonCount.setTextColor(textColor);
                pokemonCount.setStrokeColor(strokeTint);
                trainersCount.setTextColor(textColor);
                trainersCount.setStrokeColor(strokeTint);
                itemsCount.setTextColor(textColor);
                itemsCount.setStrokeColor(strokeTint);
            }

        }

        // Populate data
        loadTask = new BackgroundTaskBuilder().logStartAndEnd("Full location build")
                .setBackgroundCallback(new LocationEntryCallback(this, 0))
                .setUICallback(new LocationEntryCallback(this, 1)).executeParallel();

    }

    @Override
    public final void onDestroy() {
        // Stops the background build once the screen is gone. This runs before
        // super.onDestroy().
        if (loadTask != null) loadTask.cancel();
        super.onDestroy();
    }

    /* ---------------------------------- */
    /* Feedback, helpers, managers & such */
    /* ---------------------------------- */

    public final void populateList(LocationArea area) {

        // Create adapter if null
        if (pokemonAdapter == null) {
            // The adapter and its snapping layout manager are created once, with an empty list and
            // the selected Pokémon. Later calls reuse them and only swap in a new items list.
            pokemonAdapter = new LocationPokemonAdapter(activity, selectedPokemon, new ArrayList<>());
            pokemonList.setAdapter(pokemonAdapter);
            pokemonList.setLayoutManager(new SnappingLinearLayoutManager(activity));
        }

        // Initialize final display list: a header per method, then a sub-header and the entries per group
        ArrayList displayList = new ArrayList<>();
        // A null methods list leaves displayList empty, so the adapter ends up with no rows.
        ArrayList methods = area.methods;
        if (methods != null) {
            for (Object methodItem : methods) {
                EncounterMethod method = (EncounterMethod) methodItem;
                // A method header is built with 1 and a group header with 2. Only real entries are
                // flagged isDefault, which the match search below relies on.
                EncounterBase methodHeader = new EncounterBase(1);
                methodHeader.speciesName = method.title;
                // The method's version group chooses between subtitle variants, but only for
                // method ids 1, 101, 106 and 303.
                int methodVersionGroupId = method.gameVersion;
                // Subtitle strings come from the shared helper's wrapped context, not from this
                // activity.
                Context wrappedContext = PokemonViewHelper.get().getWrappedContext();
                String subtitle;
                // Maps methodId to a subtitle resource; ids with no case, such as 15 or 21, fall
                // to the default and get a null subtitle. Traced example: methodId 303 with
                // version group 11 or 14 gets the plain fishing subtitle, and any other version
                // group gets the super rod one.
                switch (method.methodId) {
                    case 1:
                        // Version group 20 gets the non-overworld walking subtitle, and every
                        // other group gets the plain walking one.
                        subtitle = methodVersionGroupId == 20
                                ? wrappedContext.getString(R.string.location_dex_method_subtitle_walking_non_overworld)
                                : wrappedContext.getString(R.string.location_dex_method_subtitle_walking);
                        break;
                    case 2:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_surfing);
                        break;
                    case 3:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_fishing);
                        break;
                    case 4:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_gift);
                        break;
                    case 5:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_trade);
                        break;
                    case 6:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_berry_pile);
                        break;
                    case 7:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_interact);
                        break;
                    case 8:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_flying);
                        break;
                    case 9:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_special);
                        break;
                    case 10:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_dex_nav);
                        break;
                    case 11:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_horde);
                        break;
                    case 12:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_rocksmash);
                        break;
                    case 13:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_headbutt);
                        break;
                    case 14:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_dark_grass);
                        break;
                    case 16:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_rough_terrain);
                        break;
                    case 17:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_island_scan);
                        break;
                    case 18:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_shaking_tree);
                        break;
                    case 19:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_max_raid_den);
                        break;
                    case 20:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_honey);
                        break;
                    case 22:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_wild_tera);
                        break;
                    case 101:
                        // Version groups 17 and 18 get the rustling-spots subtitle, and all others
                        // get the grass walking-spots one.
                        subtitle = methodVersionGroupId != 17 && methodVersionGroupId != 18
                                ? wrappedContext.getString(R.string.location_dex_method_subtitle_walking_spots_grass)
                                : wrappedContext.getString(R.string.location_dex_method_subtitle_rustling_spots);
                        break;
                    case 102:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_walking_spots_cave);
                        break;
                    case 103:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_walking_spots_bridge);
                        break;
                    case 104:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_walking_sos);
                        break;
                    case 105:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_walking_hidden_grotto);
                        break;
                    case 106:
                        // Version group 23 gets the all-overworld subtitle, and other groups get
                        // the plain overworld one.
                        subtitle = methodVersionGroupId == 23
                                ? wrappedContext.getString(R.string.location_dex_method_subtitle_walking_overworld_all)
                                : wrappedContext.getString(R.string.location_dex_method_subtitle_walking_overworld);
                        break;
                    case 107:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_walking_overworld_static);
                        break;
                    case 201:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_surfing_spots);
                        break;
                    case 202:
                        // Shares the surfing subtitle with case 2.
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_surfing);
                        break;
                    case 301:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_fishing_old_rod);
                        break;
                    case 302:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_fishing_good_rod);
                        break;
                    case 303:
                        subtitle = methodVersionGroupId != 11 && methodVersionGroupId != 14
                                ? wrappedContext.getString(R.string.location_dex_method_subtitle_fishing_super_rod)
                                : wrappedContext.getString(R.string.location_dex_method_subtitle_fishing);
                        break;
                    case 304:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_fishing_super_rod_spots);
                        break;
                    case 801:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_flying_overworld);
                        break;
                    case 1301:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_headbutt_special);
                        break;
                    case 1501:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_flowers_yellow);
                        break;
                    case 1502:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_flowers_purple);
                        break;
                    case 1503:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_flowers_red);
                        break;
                    case 2101:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_gu_start);
                        break;
                    case 2102:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_gu_stregth);
                        break;
                    case 2103:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_gu_defog);
                        break;
                    case 2104:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_gu_7_badges);
                        break;
                    case 2105:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_gu_waterfall);
                        break;
                    case 2106:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_gu_national);
                        break;
                    case 2107:
                        subtitle = wrappedContext.getString(R.string.location_dex_method_subtitle_gu_rare);
                        break;
                    default:
                        subtitle = null;
                        break;
                }
                // condition stores the subtitle, which is null for unlisted method ids.
                methodHeader.condition = subtitle;
                displayList.add(methodHeader);
                // Groups are added in the map's own iteration order, with each group's entries
                // placed directly after its header. For example, sections 200:[a, b] followed by
                // 5:[c] yield methodHeader, a, b, groupHeader(5), c.
                for (Object entryObject : method.entriesBySection.entrySet()) {
                    Map.Entry entry = (Map.Entry) entryObject;
                    // An empty group adds nothing, not even a header.
                    if (!((ArrayList) entry.getValue()).isEmpty()) {
                        // Group 200 is listed without a sub-header
                        if (((Integer) entry.getKey()).intValue() != 200) {
                            EncounterBase groupHeader = new EncounterBase(2);
                            // rarity holds the group key, and speciesName holds the title returned
                            // by EncounterMethod.sectionTitle for that key.
                            groupHeader.rarity = (Integer) entry.getKey();
                            groupHeader.speciesName = EncounterMethod.sectionTitle((Integer) entry.getKey());
                            displayList.add(groupHeader);
                        }
                        displayList.addAll((Collection) entry.getValue());
                    }
                }
            }
        }
        // Replaces the previous items outright, so a later call for another area shows only that
        // area's rows.
        pokemonAdapter.items = displayList;

        // Find the positions of the selected Pokémon's entries, if applicable
        int selectedPokemonId = pokemonAdapter.selectedLocationId;
        if (selectedPokemonId != 0) {
            // A fresh list is made per call, so positions found for an earlier area are not
            // carried over.
            pokemonAdapter.filteredItems = new ArrayList<>();
            int size = pokemonAdapter.items.size();
            for (int i = 0; i < size; i++) {
                // isDefault is checked first so that headers are never cast to EncounterEntry.
                // Stored values are adapter positions, so matches at items 3 and 7 give [3, 7].
                if (((EncounterBase) pokemonAdapter.items.get(i)).isDefault
                        && ((EncounterEntry) pokemonAdapter.items.get(i)).encounterId == selectedPokemonId) {
                    pokemonAdapter.filteredItems.add(Integer.valueOf(i));
                }
            }
        }

        // Refresh list
        pokemonAdapter.notifyDataSetChanged();

        // Scroll to top
        pokemonList.smoothScrollToPosition(0);

        // Setup Pokémon selector, if applicable
        if (selectedPokemon != null) {
            // The footer is wired only when a Pokémon was passed in the intent.
            LinearLayout footerLayout = findViewById(R.id.activity_location_entry_pokemon_footer);
            // moveSet supplies the colors used for the footer tints below.
            PokemonColors pokemonColors = selectedPokemon.moveSet;
            // Whether the Pokémon is encountered comes from the area itself, not from
            // filteredItems.
            boolean isPokemonEncountered = area.hasEncounter(selectedPokemon.speciesId);
            // A new pager is built for each area; it holds the list, adapter, arrows, name button
            // and label that it drives.
            LocationEntryPager footerPager = new LocationEntryPager();
            // Indexes refer to filteredItems. The pager starts on the first match (index 0), with no
            // previous one (-1).
            footerPager.prevIndex = -1;
            footerPager.currentIndex = 0;
            footerPager.nextIndex = 1;
            footerPager.activity = activity;
            PokemonViewHelper viewHelper = PokemonViewHelper.get();
            footerPager.recycler = pokemonList;
            footerPager.adapter = pokemonAdapter;
            ImageView prevButton = footerLayout.findViewById(R.id.activity_location_entry_pokemon_footer_prev);
            footerPager.prevArrow = prevButton;
            ImageView nextButton = footerLayout.findViewById(R.id.activity_location_entry_pokemon_footer_next);
            footerPager.nextArrow = nextButton;
            MaterialButton nameButton = footerLayout.findViewById(R.id.activity_location_entry_pokemon_footer_name);
            footerPager.currentButton = nameButton;
            TextView footerText = footerLayout.findViewById(R.id.activity_location_entry_pokemon_footer_text);
            footerPager.pageLabel = footerText;
            // lastIndex is the last valid index into filteredItems: three matches give 2, one
            // match gives 0, and no match gives -1.
            int lastIndex = footerPager.lastIndex = pokemonAdapter.filteredItems.size() - 1;

            // Footer colors
            if (AppSettings.isDarkMode()) {
                // Dark mode lightens the Pokémon's color by a factor of 0.7, while light mode uses
                // its dark shade. The disabled tint is a translucent white or black to match.
                footerPager.enabledTint = viewHelper.getColorLightByFactor(pokemonColors.color, 0.7);
                footerPager.disabledTint = viewHelper.getColor(R.color.white_alpha40);
            } else {
                footerPager.enabledTint = pokemonColors.colorDark;
                footerPager.disabledTint = viewHelper.getColor(R.color.black_alpha40);
            }
            nameButton.setTextColor(footerPager.enabledTint);
            nameButton.setRippleColor(ColorStateList.valueOf(footerPager.enabledTint));
            // OR-ing in UNDERLINE_TEXT_FLAG underlines the name while keeping the button's other
            // paint flags.
            nameButton.setPaintFlags(nameButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // When the area has this Pokémon, the name button hands clicks to the pager. Arrow 1
            // is disabled first, since paging starts at index 0.
            if (isPokemonEncountered) {
                nameButton.setOnClickListener(footerPager);
                footerPager.disableArrow(1);
                // With a single match there is nothing to page to, so both arrows are disabled and
                // hidden and the label shows the one-match text.
                if (lastIndex == 0) {
                    footerPager.disableArrow(1);
                    footerPager.disableArrow(2);
                    prevButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    footerText.setText(R.string.location_dex_pokemon_footer_one);
                } else {
                    // With two or more matches, arrow 2 is enabled, the previous button is made
                    // visible, and updateFooter fills the label from the pager's indexes.
                    footerPager.enableArrow(2);
                    prevButton.setVisibility(View.VISIBLE);
                    footerPager.updateFooter();
                }
                // Posted to the list's message queue, so it runs on the UI thread after the
                // current work, including the rest of this method, has finished.
                pokemonList.post(new DispatchRunnable(footerPager, 27));
            } else {
                // When the area has no encounter for the Pokémon, both arrows are disabled and
                // hidden, the name button's click listener is removed, and the label shows the
                // no-match text.
                footerPager.disableArrow(1);
                footerPager.disableArrow(2);
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                nameButton.setOnClickListener(null);
                footerText.setText(activity.getString(R.string.location_dex_pokemon_footer_none));
            }
        }

        // Finish
        progressBar.setVisibility(View.GONE);
        pokemonList.setVisibility(View.VISIBLE);

    }

}

/*
 * Runs on the UI thread once a dex entry's details are loaded, and fills the tab of the fragment
 * held as the StartupTask's target. It reads the fragment's public fields (its context, Pokémon,
 * view model and views) and writes into its views. Each card swaps its progress bar for its
 * content. If the fragment is not added yet, the runnable reposts itself through that fragment's
 * own handler instead of touching its views. Once the fragment is added, kind 8 fills the Info
 * tab, kind 9 fills the More tab, and any other kind hands off to the Moves tab's onDetailsLoaded.
 */
package app.dex.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.dex.ui2.DexEntryInfoFragment;
import app.dex.ui2.DexEntryMoreFragment;
import app.dex.ui2.DexListFragment;
import app.pokedex.PokemonDetails;
import app.sprite.SpriteBuilder;
import app.ui.BaseStatsBars;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.database.type.TypeDamageChart;
import com.ellazo.seldavex.misc.classes.team_builder.DispatchClickListener;
import com.ellazo.seldavex.misc.classes.utilities.HtmlUtil;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;
import com.google.android.material.button.MaterialButton;

import db.LocationListAdapter;
import model.StatValue;

/**
 * Fills a dex-entry tab once its details are loaded (posted by StartupTask): kind 8 the Info tab,
 * kind 9 the More tab, kind 10 the Moves tab. While the fragment is not added yet it posts itself
 * again after the delay.
 */
public final class TabFiller implements Runnable {
    /**
     * Its target is the fragment being filled, and it is cast to Fragment and then to the type
     * that the kind implies.
     */
    private final StartupTask task;
    /**
     * The retry interval in milliseconds, handed to postDelayed each time the fragment is not yet
     * added.
     */
    private final int delay;
    /**
     * Kind picks both the handler cast and the fill branch; any kind other than 8 or 9 is treated
     * as a DexListFragment, so a kind that does not match the target's type fails at the cast.
     */
    private final int kind;

    public TabFiller(StartupTask task, int delay, int kind) {
        this.task = task;
        this.delay = delay;
        this.kind = kind;
    }

    @Override
    public void run() {
        Fragment fragment = (Fragment) task.target;
        if (!fragment.isAdded()) {
            Handler handler = kind == 8 ? ((DexEntryInfoFragment) fragment).handler
                    : kind == 9 ? ((DexEntryMoreFragment) fragment).handler : ((DexListFragment) fragment).handler;
            // A null handler ends the retries; DexListFragment.onDestroy clears its handler, so a
            // destroyed Moves tab is never filled.
            if (handler != null) handler.postDelayed(this, delay);
            return;
        }
        if (kind == 8) {
            fillInfo((DexEntryInfoFragment) fragment);
        } else if (kind == 9) {
            fillMore((DexEntryMoreFragment) fragment);
        } else {
            ((DexListFragment) fragment).onDetailsLoaded();
        }
    }

    private static void fillInfo(DexEntryInfoFragment f) {
        Context context = f.context;
        PokemonDetails pokemon = f.pokemonInfo;
        // The one version group drives the stat bars, the evolution chain, the sprites and the
        // locations below.
        int versionGroup = f.viewModel.versionGroupId;
        // Species card
        if (pokemon.heightInfo != null) {
            f.heightText.setText(pokemon.heightInfo.b);
            f.heightSecText.setText(pokemon.heightInfo.a);
        }
        if (pokemon.weightInfo != null) {
            f.weightText.setText(pokemon.weightInfo.b);
            f.weightSecText.setText(pokemon.weightInfo.a);
        }
        // Each card is filled first and only then has its spinner hidden and its container shown,
        // so the user never sees an empty card.
        f.updateFlavorText();
        f.speciesProgressBar.setVisibility(View.GONE);
        f.speciesContainer.setVisibility(View.VISIBLE);
        // Abilities and base stats
        f.updateAbilities();
        f.abilitiesProgressBar.setVisibility(View.GONE);
        new BaseStatsBars(context, pokemon, f.baseStatsContainer, versionGroup, pokemon.moveSet.color).render(1);
        f.baseStatsProgressBar.setVisibility(View.GONE);
        f.baseStatsContainer.setVisibility(View.VISIBLE);
        // Evolution chain
        pokemon.typeChart.dexCallback = f;
        pokemon.typeChart.gameVersion = versionGroup;
        f.evoChainContainer.removeAllViews();
        f.evoChainContainer.addView(pokemon.typeChart.createChainView(context, pokemon));
        f.evoChainProgressBar.setVisibility(View.GONE);
        f.evoChainContainer.setVisibility(View.VISIBLE);
        // Alternate forms and megas: a form's or a mega's page lists those of its base Pokémon
        PokemonDetails formsSource = pokemon.isAltForm ? f.dexData.getPokemon(pokemon.formId) : pokemon;
        // If the base lookup returns null, or the source has no genderInfo, no forms are added,
        // but the spinner is still hidden.
        if (formsSource != null && formsSource.genderInfo != null) f.addAltForms(formsSource);
        f.altFormsProgressBar.setVisibility(View.GONE);
        PokemonDetails megaSource = pokemon.isMegaForm ? f.dexData.getPokemon(pokemon.formId) : pokemon;
        if (megaSource != null && megaSource.formSprites != null) f.addMegaEvolutions(megaSource);
        f.megaEvoProgressBar.setVisibility(View.GONE);
        // Sprites
        if (RemoteConfigUtils.isValid() && versionGroup != 25) {
            new SpriteBuilder(context, f.spritesContainer, f.viewModel.pokemonId, f.viewModel.versionId, versionGroup, true);
        }
        f.spritesProgressBar.setVisibility(View.GONE);
        // Locations
        f.locationsAdapter = new LocationListAdapter(context, f, f.isSpecialVersionGroup() ? pokemon.tags : null, versionGroup);
        f.locationsRecycler.setLayoutManager(new LinearLayoutManager(context));
        f.locationsRecycler.setAdapter(f.locationsAdapter);
        f.setLocationsLoading(true);
        // The empty text reflects the adapter's item count at the moment it is created.
        f.noLocationsText.setVisibility(f.locationsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private static void fillMore(DexEntryMoreFragment f) {
        Context context = f.context;
        PokemonDetails pokemon = f.entry;
        // Damage taken
        TypeDamageChart chart = new TypeDamageChart(pokemon.typeInfo.primary,
                pokemon.typeInfo.dualType ? pokemon.typeInfo.secondary : null, pokemon.typeInfo.dualType);
        // Clearing first lets a second run rebuild the three sections instead of appending copies;
        // each section gets the same defense multipliers with index 1, 2 or 3.
        f.damageTakenContainer.removeAllViews();
        chart.addTypeSection(context, f.damageTakenContainer, chart.defenseMultipliers, 1);
        chart.addTypeSection(context, f.damageTakenContainer, chart.defenseMultipliers, 2);
        chart.addTypeSection(context, f.damageTakenContainer, chart.defenseMultipliers, 3);
        f.damageTakenProgressBar.setVisibility(View.GONE);
        f.damageTakenContainer.setVisibility(View.VISIBLE);
        // Training
        if (pokemon.captureInfo != null) {
            f.trainingCatchRate.setText(pokemon.captureInfo.captureRateText);
            f.trainingBaseHappiness.setText(String.valueOf(pokemon.captureInfo.baseHappiness));
            f.trainingBaseExp.setText(String.valueOf(pokemon.captureInfo.baseExperience));
            // EV yield: the effort of each stat that gives any, e.g. "1 Sp. Attack"
            String[] statNames = context.getResources().getStringArray(R.array.base_stats_titles_reversed);
            StringBuilder evYield = new StringBuilder();
            for (int i = 0; i < pokemon.captureInfo.baseStats.values.size(); i++) {
                int effort = ((StatValue) pokemon.captureInfo.baseStats.values.get(i)).effort;
                if (effort > 0) evYield.append(evYield.length() > 0 ? ", " : "").append(effort).append(' ').append(statNames[i]);
            }
            f.trainingEvYield.setText(evYield);
            String[] growthRates = context.getResources().getStringArray(R.array.growth_rates);
            int growthRateId = pokemon.captureInfo.growthRateId;
            // Growth rate ids are one-based: id 1 reads growthRates[0], and an id out of range
            // leaves the text as it was.
            if (growthRateId >= 1 && growthRateId <= growthRates.length) f.trainingGrowthRate.setText(growthRates[growthRateId - 1]);
        }
        f.trainingProgressBar.setVisibility(View.GONE);
        f.trainingContainer.setVisibility(View.VISIBLE);
        // Breeding: gender, egg groups (a tap lists the group), egg cycles
        if (pokemon.encounterData != null) {
            boolean genderless = pokemon.encounterData.genderless;
            f.breedingGenderlessText.setVisibility(genderless ? View.VISIBLE : View.GONE);
            f.breedingMaleContainer.setVisibility(genderless ? View.GONE : View.VISIBLE);
            f.breedingFemaleContainer.setVisibility(genderless ? View.GONE : View.VISIBLE);
            f.breedingMaleText.setText(pokemon.encounterData.maleRatioText);
            f.breedingFemaleText.setText(pokemon.encounterData.femaleRatioText);
            // eggGroupNames and eggGroupIds must each hold at least two entries. A null name hides
            // its slot, and each chip dispatches its group id with kind 99.
            FrameLayout[] slots = {f.eggGroupsFirst, f.eggGroupsSecond};
            for (int i = 0; i < slots.length; i++) {
                String name = pokemon.encounterData.eggGroupNames[i];
                slots[i].removeAllViews();
                slots[i].setVisibility(name == null ? View.GONE : View.VISIBLE);
                if (name == null) continue;
                MaterialButton chip = new MaterialButton(context);
                chip.setAllCaps(false);
                chip.setText(name);
                chip.setOnClickListener(new DispatchClickListener(f, pokemon.encounterData.eggGroupIds[i], 99));
                slots[i].addView(chip);
            }
            f.eggCyclesText.setText(HtmlUtil.span(pokemon.encounterData.hatchStepsText));
        }
        f.breedingProgressBar.setVisibility(View.GONE);
        f.breedingContainer.setVisibility(View.VISIBLE);
        // QR codes (shown for groups 17 and 18): none are shipped
        f.qrProgressBar.setVisibility(View.GONE);
        f.qrNoCodeText.setVisibility(View.VISIBLE);
    }
}

/*
 * Routes a click to one of several handlers chosen by mode, casting up to three stored objects to
 * the types that branch expects. Mode 1 has no case of its own, so it runs the default branch like
 * any other unlisted mode.
 */
package com.ellazo.seldavex.misc.classes.team_builder.evolve;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.misc.classes.team_builder.TeamCallbackRunner;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;

import app.dex.list.DexListAdapter;
import app.account.AccountManager;
import garrator.LocationPokemonAdapter;
import location.dex.EncounterEntry;
import app.pokedex.PokemonDetails;
import te.AbilityChoice;
import profile.ProfileBottomSheet;
import app.renverel.PokemonSlotCallback;

public final class EvolveActionListener implements View.OnClickListener {

	public final int mode;
	public final Object first;
	public final Object second;
	public final Object third;

	public EvolveActionListener(Object first, Object second, Object third, int mode) {
		this.mode = mode;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override
	public final void onClick(View v) {
		switch (mode) {
			case 0: {
				EvolveDialog.onSkipClick((EvolveDialog) first, (FrameLayout) second, (FrameLayout) third, v);
				break;
			}
			// The slot callback runs only when isUnreleasedAndNotify returns false for this entry.
			case 2: {
				DexListAdapter adapter = (DexListAdapter) first;
				PokemonDetails entry = (PokemonDetails) second;
				PokemonSlotCallback listener = (PokemonSlotCallback) third;
				final boolean unreleased = adapter.isUnreleasedAndNotify(entry);
				if (!unreleased) listener.runCallback();
				break;
			}
			case 3: {
				AccountManager.onProfileButtonClick((AccountManager) first, (MainActivity) second, (LinearLayout) third, v);
				break;
			}
			case 4: {
				LocationPokemonAdapter adapter = (LocationPokemonAdapter) first;
				PokemonDetails entry = (PokemonDetails) second;
				EncounterEntry encounter = (EncounterEntry) third;
				// The encounter's variants list must have at least one element, because element 0
				// is read and cast to Integer as the last argument.
				adapter.uiHelper.startDexEntry(adapter.context, entry, null, null, encounter.pageLimit, (Integer) encounter.variants.get(0));
				break;
			}
			case 5: {
				AbilityChoice container = (AbilityChoice) first;
				TeamPokemon pokemon = (TeamPokemon) second;
				TeamCallbackRunner callback = (TeamCallbackRunner) third;
				// A null team Pokémon skips the ability change, but the callback still runs.
				if (pokemon != null) pokemon.setAbilityId(container.abilityId);
				callback.runCallback();
				break;
			}
			// Covers mode 1 and every other mode without a case.
			default: {
				ProfileBottomSheet.restoreData((ProfileBottomSheet) first, (MaterialButton) second, (TextView) third);
			}
		}
	}
}

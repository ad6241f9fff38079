/*
 * Fills the target cubes of the team evolve dialog and tracks which evolution the user has picked.
 * The constructor picks cube views by target count: two or three targets use the two-Pokémon
 * layout, and exactly eight use the eight-cube layout. cubesSetup then draws the source cube,
 * except in the eight-target layout, draws each target cube and attaches a click listener holding
 * the cube's index. A selection enables the evolve button on the first pick, redraws all targets,
 * stores the species id, highlights the chosen cube and refreshes the message. getSelectedEvoId
 * returns 0 until a cube has been selected.
 */
package com.ellazo.seldavex.misc.classes.team_builder.evolve;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import app.renverel.ActionClickListener;
import evolution.view.EvolutionData;
import colors.PokemonColors;

import java.util.ArrayList;

public class EvolveCubesController {

	private final Context mContext;
	private final PokemonViewHelper mAppHelper;
	private final LinearLayout mEvolvesToContainer;
	private final TextView mMessage;
	private final MaterialButton mEvolveButton;
	/**
	 * Targets in display order; index i must match cube i in mEvoCubes.
	 */
	private final ArrayList<EvolutionData> mEvolvesTo;
	private final TeamPokemon mTeamPokemon;

	private final int mEvoCount;
	private final boolean mIsEeveelution;

	/**
	 * Species id of the chosen target; the int default 0 stands until select runs.
	 */
	private int mSelectedEvoId;

	// array of views (frames) that hold the cubes.
	private ArrayList<FrameLayout> mEvoCubes;

	public EvolveCubesController(
			final Context context,
            final LinearLayout evolvesToContainer,
			final TextView message,
			final MaterialButton evolveButton,
			final ArrayList<EvolutionData> evolutionData,
			final TeamPokemon teamPokemon)
	{
		mContext = context;
		mAppHelper = PokemonViewHelper.get();
		mMessage = message;
		mEvolveButton = evolveButton;
		mEvolvesToContainer = evolvesToContainer;
		mEvolvesTo = evolutionData;
		mEvoCount = mEvolvesTo.size();
		mTeamPokemon = teamPokemon;
		// Exactly eight targets selects the eight-cube layout, which has no source cube.
		mIsEeveelution = mEvoCount == 8;

		// two or three evolutions use the two-pokemon container.
		if (mAppHelper.isBetween(mEvoCount, 2, 3)) {
			if (mEvoCount >= 2) {
				mEvoCubes = new ArrayList<>();
				FrameLayout secondCube = mEvolvesToContainer.findViewById(R.id.dialog_team_pokemon_evolve_container_2_pokemon_to_1);
				FrameLayout thirdCube = mEvolvesToContainer.findViewById(R.id.dialog_team_pokemon_evolve_container_2_pokemon_to_2);

				mEvoCubes.add(secondCube);
				mEvoCubes.add(thirdCube);
			}

			if (mEvoCount == 3) {
				LinearLayout middleEvolutionLayout = mEvolvesToContainer.findViewById(
						R.id.dialog_team_pokemon_evolve_container_2_pokemon_to_middle_container);
				// The middle row is shown only for three targets.
				middleEvolutionLayout.setVisibility(View.VISIBLE);
				FrameLayout fourthCube = mEvolvesToContainer.findViewById(
						R.id.dialog_team_pokemon_evolve_container_2_pokemon_to_middle);
				// add middle cube to second place in array of cubes.
				mEvoCubes.add(1, fourthCube);
			}
		}
		if (mIsEeveelution) {
			// Eeveelution: collect the eight target cubes.
			mEvoCubes = new ArrayList<>();
			mEvoCubes.add(mEvolvesToContainer.findViewById(R.id
					.dialog_team_pokemon_evolve_container_3_pokemon_to_1));
			mEvoCubes.add(mEvolvesToContainer.findViewById(R.id
					.dialog_team_pokemon_evolve_container_3_pokemon_to_2));
			mEvoCubes.add(mEvolvesToContainer.findViewById(R.id
					.dialog_team_pokemon_evolve_container_3_pokemon_to_3));
			mEvoCubes.add(mEvolvesToContainer.findViewById(R.id
					.dialog_team_pokemon_evolve_container_3_pokemon_to_4));
			mEvoCubes.add(mEvolvesToContainer.findViewById(R.id
					.dialog_team_pokemon_evolve_container_3_pokemon_to_5));
			mEvoCubes.add(mEvolvesToContainer.findViewById(R.id
					.dialog_team_pokemon_evolve_container_3_pokemon_to_6));
			mEvoCubes.add(mEvolvesToContainer.findViewById(R.id
					.dialog_team_pokemon_evolve_container_3_pokemon_to_7));
			mEvoCubes.add(mEvolvesToContainer.findViewById(R.id
					.dialog_team_pokemon_evolve_container_3_pokemon_to_8));
		}

		cubesSetup();
	}

	private void cubesSetup(){
		TeamManager teamManager = TeamManager.getInstance();

		// set up first cube only if not in Eeveelution mode
		if (!mIsEeveelution) {
			// Only the source cube gets the team Pokémon's nickname; target cubes get null.
			FrameLayout firstCube = mEvolvesToContainer.findViewById(R.id.dialog_team_pokemon_evolve_container_2_pokemon_from);
			teamManager.evolveDialogCubeSetup(mContext, firstCube,
					mTeamPokemon.getPokemon(mContext), mTeamPokemon.getNickname(), false);
		}

		// set up the evolution cubes.
		for (int i = 0; i < mEvoCount; i++) {
			EvolutionData evolutionData = mEvolvesTo.get(i);
			FrameLayout cube = mEvoCubes.get(i);
			teamManager.evolveDialogCubeSetup(mContext, cube, evolutionData.pokemon,
					null, false);

			// The listener is built from this controller, the index and the data, the same values
			// onCubeClicked takes.
			cube.setOnClickListener(new ActionClickListener(this, i, evolutionData, 1));
		}
	}

	public int getSelectedEvoId(){
		return mSelectedEvoId;
	}

	private void setSelectedEvoId(int selectedEvoId){
		mSelectedEvoId = selectedEvoId;
	}

	/**
	 * Static entry that takes the controller explicitly; it selects by index and the data's
	 * species id.
	 */
	public static void onCubeClicked(
			EvolveCubesController controller,
            int index,
			EvolutionData evolutionData,
			View view)
	{
		controller.onCubeSelected(
				index,
				evolutionData,
				view);
	}
	private void onCubeSelected(
			int index,
			EvolutionData evolutionData,
            View view)
	{
		select(index, evolutionData.speciesId);
	}


	/**
	 * Redraws every target cube with the same setup cubesSetup used, drawing each one unselected
	 * again.
	 */
	private void deselectAll(){
		for (int i = 0; i < mEvoCount; i++){
			EvolutionData evolutionData = mEvolvesTo.get(i);
			FrameLayout cube = mEvoCubes.get(i);
			TeamManager.getInstance().evolveDialogCubeSetup(
					mContext, cube, evolutionData.pokemon,
					null, false);
		}
	}

	private void select(
			int index,
			int evolutionId)
	{
		// Only the first pick finds the button disabled, so enabling and colouring happen once,
		// using the team Pokémon's own moveSet colour rather than the target's.
		if ((mEvolveButton != null) && (!mEvolveButton.isEnabled())) {
			mEvolveButton.setEnabled(true);
			PokemonColors buttonColor = mTeamPokemon.getPokemon(mContext).moveSet;
			int buttonTextColor = buttonColor.color;
			mEvolveButton.setTextColor(buttonTextColor);
			mEvolveButton.setRippleColor(ColorStateList.valueOf(buttonColor.color));
		}
		// Runs before the chosen cube is highlighted, so the redraw cannot undo the highlight.
		deselectAll();
		// set selected Pokémon to perform evolution with.
		setSelectedEvoId(evolutionId);

		// The index, not the species id, locates both the data and the cube.
		EvolutionData evolutionData = mEvolvesTo.get(index);

		FrameLayout newCube = mEvoCubes.get(index);
		if (newCube != null) {
			TextView name = newCube.findViewById(R.id.team_builder_pokemon_cube_name);
			name.setTypeface(name.getTypeface(), Typeface.BOLD);
			// Dark mode animates between the target colour and a shade of it at factor 0.5, with
			// 80% white text. Light mode uses the target's light colour and a lighter colour at
			// factor 0.5, with plain white text.
			if (AppSettings.isDarkMode()) {
				mAppHelper.animateBackgroundColor(
						evolutionData.pokemon.moveSet.color,
						mAppHelper.getColorShadeByFactor(
								evolutionData.pokemon.moveSet.color,
								0.5),
						newCube);
				// make text be color white with 80% opacity.
				name.setTextColor(mAppHelper.getColor(R.color.white_alpha80));
			} else {
				mAppHelper.animateBackgroundColor(
						evolutionData.pokemon.moveSet.light,
						mAppHelper.getColorLightByFactor(
								evolutionData.pokemon.moveSet.color,
								0.5),
						newCube);
				// make text be color white.
				name.setTextColor(mAppHelper.getColor(R.color.white));
			}
		}

		// Refreshes the message view for the team Pokémon and the newly chosen target.
		TeamManager.getInstance().evolveDialogMessageSetup(
				mContext,
				mMessage,
				mTeamPokemon,
				evolutionData.pokemon);
	}
}

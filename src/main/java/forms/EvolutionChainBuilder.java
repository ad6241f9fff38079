/*
 * Supplies the pieces of a three-per-row grid of form cubes. createRow makes each horizontal row,
 * and createFormView gets one cube from the shared PokemonViewHelper for a given row. The fragment
 * field must be set before createFormView runs, since the cube's version group and version ids
 * come from its view model.
 */
package forms;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.dex.ui2.DexEntryInfoFragment;
import app.pokedex.PokemonDetails;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import java.util.ArrayList;

/**
 * The alternate forms of a Pokémon, laid out as cubes in rows of three on the Info tab.
 */
public final class EvolutionChainBuilder {
    /**
     * The form ids given to the constructor, kept as the same list object.
     */
    public final ArrayList ids;
    public DexEntryInfoFragment fragment;

    public EvolutionChainBuilder(ArrayList<Integer> formIds) {
        this.ids = formIds;
    }

    public LinearLayout createRow(Context context, boolean topMargin) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // With a weight sum of 3, a child of weight 1 takes a third of the width even when the row
        // holds fewer than three children.
        row.setWeightSum(3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Passing true adds half the standard margin above the row, which separates it from the
        // row before.
        if (topMargin) params.topMargin = PokemonViewHelper.get().getDimension(R.dimen.standard_margin_half);
        row.setLayoutParams(params);
        return row;
    }

    public View createFormView(Context context, PokemonDetails form, PokemonDetails current, LinearLayout row) {
        // If fragment is still null, this throws a NullPointerException.
        return PokemonViewHelper.get().getCubeDexItem(context, form, current, row, null,
                fragment.viewModel.versionGroupId, fragment.viewModel.versionId);
    }
}

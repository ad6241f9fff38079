package moves;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.dex.ui2.DexListFragment;

import com.ellazo.seldavex.R;

import viewmodel.DexEntryViewModel;

/**
 * "Select move" in the team builder: the moves list of a dex entry for the member's species and
 * game. A tapped move goes into the member's move slot selectedMoveIndex.
 */
public final class MoveSelectFragment extends DexListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The list reads the species and game from the activity's view model.
        DexEntryViewModel model = new ViewModelProvider(requireActivity()).get(DexEntryViewModel.class);
        model.pokemonId = args.getInt(getString(R.string.extra_pokemon_id));
        model.versionGroupId = args.getInt(getString(R.string.extra_version_group_id));
        selectedMoveIndex = args.getInt(getString(R.string.extra_move_index));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

package app.dex.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.dex.ui.ClickActionListener;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import app.renverel.BrireRix;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;
import com.ellazo.seldavex.misc.classes.top_level.DexModeFragment;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import viewmodel.DexEntryViewModel;

/**
 * The Menu tab of a dex entry: the game-version picker, whose choice the other tabs read from the
 * view model, and a Home button back to the main screen.
 */
public class DexEntryFragment extends DexModeFragment {
    public Context context;
    public Activity hostActivity;
    public DexEntryActivity dexEntryActivity;
    public DexEntryViewModel viewModel;
    public PokemonDetails pokemon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = requireContext();
        hostActivity = dexEntryActivity = (DexEntryActivity) requireActivity();
        viewModel = new ViewModelProvider(requireActivity()).get(DexEntryViewModel.class);
        pokemon = PokemonDatabase.getInstance(PokemonViewHelper.get().getContext(context)).getPokemon(viewModel.pokemonId);
        View view = inflater.inflate(R.layout.fragment_dex_entry_menu, container, false);
        new BrireRix(this, hostActivity, view.findViewById(R.id.dex_menu_version_picker_container), pokemon);
        // Any kind the listener does not list runs its default branch: home.
        view.findViewById(R.id.dex_menu_home_button).setOnClickListener(new ClickActionListener(this, 99));
        return view;
    }

    @Override
    public void onResume() {
        modeSetup(-1);
        super.onResume();
    }
}

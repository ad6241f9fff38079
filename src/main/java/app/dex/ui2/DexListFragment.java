/*
 * Shows the moves a Pokémon learns, for the chosen version group and learn method. onCreateView
 * loads the move repository and the Pokémon database, then takes the Pokémon for the view model's
 * id. Each start where no list has been built queues a serial background load, which onStop
 * cancels. TabFiller later calls onDetailsLoaded, which creates the adapter, both pickers and the
 * RecyclerView and ends with refreshList. refreshList filters the Pokémon's move entries, sorts
 * them according to the learn method and hands them to the adapter.
 */
package app.dex.ui2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dex.data.DexRepository;
import app.dex.ui.DeferredAction;
import app.dex.ui.StartupTask;
import app.dralevo.PickerData;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import app.renverel.BrireRix;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTask;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTaskBuilder;
import com.ellazo.seldavex.misc.classes.top_level.DexModeFragment;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import java.util.ArrayList;
import java.util.Collections;

import model.MoveEntry;
import ui.dex.pickers.MoveMethodPicker;
import viewmodel.DexEntryViewModel;

/**
 * The Moves tab of a dex entry: a version-group picker, the learn-method picker and the moves the
 * Pokémon learns that way in that group. The details load in the background (DeferredAction and
 * StartupTask of the default kind), then {@link #onDetailsLoaded()} builds the list.
 */
public class DexListFragment extends DexModeFragment {
    /**
     * Both fields hold the same object, since they are assigned together in onCreateView.
     */
    public PokemonDetails pokemon;
    public PokemonDetails details;
    public Context context;
    /**
     * Both fields hold the same helper instance.
     */
    public PokemonViewHelper colorProvider;
    public PokemonViewHelper resources;
    /**
     * TabFiller reposts its retries through this handler; once it is null, those retries stop.
     */
    public Handler handler;
    public DexEntryViewModel viewModel;
    public DexRepository listRepository;
    public int selectedMoveIndex;
    public MoveListAdapter dexAdapter;
    public View versionInfoView;
    public MoveMethodPicker methodPicker;
    public BackgroundTask loadTask;
    /**
     * True until the first load is queued; together with a null adapter it decides whether onStart
     * loads again.
     */
    public boolean firstLoad = true;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        colorProvider = resources = PokemonViewHelper.get();
        context = requireContext();
        listRepository = DexRepository.getMoveRepository();
        // The repository must be loaded before refreshList and hasMachineData call getMove.
        listRepository.ensureLoaded();
        PokemonDatabase database = PokemonDatabase.getInstance(resources.getContext(context));
        database.ensureLoaded();
        viewModel = new ViewModelProvider(requireActivity()).get(DexEntryViewModel.class);
        pokemon = details = database.getPokemon(viewModel.pokemonId);
        rootView = inflater.inflate(R.layout.fragment_dex_entry_moves, container, false);
        versionInfoView = rootView.findViewById(R.id.dex_moves_version_info);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        modeSetup(-1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This also reloads on later starts whose earlier load was cancelled by onStop before
        // onDetailsLoaded built the adapter.
        if (firstLoad || dexAdapter == null) {
            loadTask = new BackgroundTaskBuilder()
                    .setBackgroundCallback(new DeferredAction(this, 14))
                    .setUICallback(new StartupTask(this, 14))
                    .executeSerial();
            firstLoad = false;
        }
    }

    @Override
    public void onStop() {
        if (loadTask != null) {
            loadTask.cancel();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // A null token removes every pending runnable, including a queued TabFiller retry, and
            // nulling the field stops any retry already running from reposting.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /** Builds the pickers and the list once the moves are loaded. */
    public void onDetailsLoaded() {
        // The move set color tints the method picker, along with a 0.5-factor lighter shade.
        int primary = pokemon.moveSet.color;
        dexAdapter = new MoveListAdapter(this, context);
        // From here on the adapter's group, not the view model's, is what getMoveIndex reports.
        dexAdapter.versionGroupId = viewModel.versionGroupId;
        new BrireRix(this, context, rootView.findViewById(R.id.dex_moves_version_picker_container), pokemon,
                viewModel.versionGroupId, viewModel.versionId);
        methodPicker = new MoveMethodPicker(context, primary, colorProvider.getColorLightByFactor(primary, 0.5d),
                rootView.findViewById(R.id.dex_moves_method_picker), rootView.findViewById(R.id.dex_moves_list_header),
                viewModel.versionGroupId, this);
        RecyclerView list = rootView.findViewById(R.id.dex_moves_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(dexAdapter);
        // The version info view is hidden for group 25 and shown for every other group.
        if (versionInfoView != null) versionInfoView.setVisibility(viewModel.versionGroupId == 25 ? View.GONE : View.VISIBLE);
        ProgressBar progressBar = rootView.findViewById(R.id.dex_moves_progressBar);
        progressBar.setVisibility(View.GONE);
        // This runs last, so methodPicker is already set and refreshList reads its selected method
        // rather than the default 1.
        refreshList();
    }

    /** The version group the list shows. */
    public int getMoveIndex() {
        // Before onDetailsLoaded creates the adapter, the view model's group is used.
        return dexAdapter != null ? dexAdapter.versionGroupId : viewModel.versionGroupId;
    }

    /** Lists the moves learned in the shown group by the picked method, sorted for that method. */
    public void refreshList() {
        // Called before onDetailsLoaded, or with no move data, this leaves the list untouched.
        if (dexAdapter == null || pokemon.extraData == null) return;
        int versionGroup = getMoveIndex();
        int method = methodPicker != null ? methodPicker.selectedMethod : 1;
        if (methodPicker != null) methodPicker.versionGroup = versionGroup;
        ArrayList<MoveEntry> rows = new ArrayList<>();
        for (Object o : pokemon.extraData) {
            MoveEntry entry = (MoveEntry) o;
            // Rows whose move the repository does not know are dropped, so later getMove calls on
            // these rows never return null.
            if (entry.select(versionGroup, method) && listRepository.getMove(entry.id) != null) rows.add(entry);
        }
        // Method 1 sorts by details.value, and any other method sorts by name. Method 4 sorts with
        // MoveFieldComparator when the group is below 17 and every row has machine data, and by
        // slot otherwise. For example, method 4 in group 16 with one move lacking levelCounts
        // falls back to the slot sort.
        if (method == 1) {
            Collections.sort(rows, (a, b) -> Integer.compare(a.details.value, b.details.value));
        } else if (method == 4 && versionGroup < 17 && hasMachineData(rows)) {
            Collections.sort(rows, new MoveFieldComparator(this, dexAdapter.machineCache, versionGroup, 0));
        } else if (method == 4) {
            Collections.sort(rows, (a, b) -> Integer.compare(a.details.slot, b.details.slot));
        } else {
            Collections.sort(rows, new DexEntryNameComparator(this, 0));
        }
        dexAdapter.items = rows;
        // The whole item list is replaced, so a full refresh is signalled.
        dexAdapter.notifyDataSetChanged();
    }

    /** Machine numbers of groups before 17 come from each move's levelCounts, when present. */
    private boolean hasMachineData(ArrayList<MoveEntry> rows) {
        // An empty row list counts as having machine data.
        for (MoveEntry entry : rows) {
            if (listRepository.getMove(entry.id).levelCounts == null) return false;
        }
        return true;
    }
}

/*
 * Shows ability entries from the ability DexRepository in the dex list, on top of the shared
 * DexListAdapter base, which holds mListDexItems, mFragment, mContext and mBottomSheets. The
 * version group read from preferences at construction is used for every bound description and
 * bottom sheet. filterByVersionGroup swaps mListDexItems between the repository's full sorted list
 * and the entries of one version, and tells the fragment whether the result is empty. Each bound
 * row gets its own AbilityBottomSheet as the click handler on its wrapper.
 */
package app.dex.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dex.data.AbilityBottomSheet;
import app.dex.data.AbilityEntry;
import app.dex.data.DexRepository;
import app.seldavex.ui.AbilityDexFragment;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.DexListAdapter;
import com.ellazo.seldavex.misc.classes.top_level.DexListItem;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the ability dex list.
 */
public final class AbilityDexAdapter extends DexListAdapter {
    public final DexRepository dexRepository;
    public final int versionGroup;

    public AbilityDexAdapter(Context context, AbilityDexFragment fragment, ArrayList pokemonData) {
        super(context, fragment, pokemonData);
        dexRepository = DexRepository.getAbilityRepository();
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(R.string.file_state_values), Context.MODE_PRIVATE);
        // Read once here, so a version group saved later is not seen by this adapter; the default
        // 0 applies when nothing has been stored.
        versionGroup = prefs.getInt(context.getString(R.string.dex_fragment_state_current_version_group), 0);
    }

    public void filterByVersionGroup(int selectedVersionGroupId) {
        // ensureLoaded must run first so that sortedEntries is filled before it becomes the list.
        dexRepository.ensureLoaded();
        mListDexItems = dexRepository.sortedEntries;

        // An id of 0 shows the full list and clears the no-results state, then returns without
        // restoring the scroll position or calling filterModeUpdate.
        if (selectedVersionGroupId == 0) {
            mFragment.toggleNoResults(false);
            notifyDataSetChanged();
            return;
        }

        ArrayList filteredItems = new ArrayList();
        for (DexListItem item : (ArrayList<DexListItem>) mListDexItems) {
            AbilityEntry entry = (AbilityEntry) item;
            // Only an exact match on entry.version is kept: for id 5, entries with version 5 stay
            // and all others drop.
            if (entry.version == selectedVersionGroupId) {
                filteredItems.add(entry);
            }
        }

        if (filteredItems.isEmpty()) {
            mFragment.toggleNoResults(true);
        } else {
            mFragment.toggleNoResults(false);
        }

        mListDexItems = filteredItems;
        notifyDataSetChanged();
        // The new list is in place and notified before the fragment restores the saved scroll
        // position and updates its filter mode.
        mFragment.restoreListPositionBeforeKilled();
        mFragment.filterModeUpdate();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AbilityDexViewHolder viewHolder = (AbilityDexViewHolder) holder;
        AbilityEntry entry = (AbilityEntry) mListDexItems.get(position);
        TextView name = viewHolder.itemName;
        TextView description = viewHolder.descriptionView;
        name.setText(entry.currentName);

        super.onBindViewHolder(holder, position);

        String effectText;
        // The entry's effect text wins whenever it is non-empty; only otherwise is the description
        // for the stored version group used.
        if (entry.effect != null && !entry.effect.isEmpty()) {
            effectText = entry.effect;
            description.setText(effectText);
        } else {
            effectText = entry.getDescription(versionGroup);
            // If neither is present, the description view is cleared.
            if (effectText != null && !effectText.isEmpty()) {
                description.setText(effectText);
            } else {
                description.setText("");
            }
        }

        Context context = mContext;
        int abilityId = entry.itemId;

        // Every bind creates a fresh sheet for this ability and version group, appends it to
        // mBottomSheets when that list exists, and makes it the row's click listener.
        AbilityBottomSheet bottomSheet = new AbilityBottomSheet(context, abilityId, versionGroup, null, false);
        viewHolder.itemBottomSheet = bottomSheet;

        if (mBottomSheets != null) {
            mBottomSheets.add(viewHolder.itemBottomSheet);
        }

        viewHolder.itemWrapper.setOnClickListener(viewHolder.itemBottomSheet);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.list_item_ability_dex, parent, false);
        return new AbilityDexViewHolder(this, itemView);
    }
}

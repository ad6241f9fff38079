/*
 * Shows a list of locations, each a Region, for one version group. filterLocations sets
 * versionGroup and loads the shared location repository. It keeps the regions that have counts for
 * that version and match the generation, and drops those whose pokemon count is 0. It then swaps
 * in the result, refreshes the list and calls the fragment's no-results, position and filter-mode
 * hooks. Binding looks up each region's LocationData by versionGroup to fill the pokemon count,
 * and sets a tap that opens the location with that same version group.
 */
package app.dex.list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.DexListAdapter;
import com.ellazo.seldavex.misc.classes.top_level.DexListItem;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;

import app.seldavex.ui.GarraTorFragment;
import app.dex.data.DexRepository;
import encounters.LocationData;
import encounters.Region;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter class extending the generic DexListAdapter which binds the location entries to each item of the recycler view.
 * This is responsible for displaying the number of pokemon at each location for the current version group.
 */
public final class GarraTorAdapter
        extends DexListAdapter
{
    /**
     * The version group of the last filter; binding and openLocation read it. The owner may also
     * assign it.
     */
    public int versionGroup;
    /**
     * Shared location repository; filterLocations calls ensureLoaded before reading its
     * sortedEntries.
     */
    public final DexRepository store = DexRepository.getLocationRepository();

    public GarraTorAdapter(Context context, GarraTorFragment garraTorFragment, ArrayList itemList)
    {
        super(context, garraTorFragment, itemList);
    }

    // Logs the event and opens the entry of the chosen location
    public static void openLocation(GarraTorAdapter adapter, Region location)
    {
        Bundle params = new Bundle();
        params.putInt("location_id", location.itemId);
        AnalyticsLogger.logEvent(adapter.mContext, "user_opened_location", params);

        // The entry opens for versionGroup as it stands at tap time, which is the version of the
        // last filter unless the owner has reassigned it.
        PokemonViewHelper.get().startLocationEntry(adapter.mContext, null, location.itemId, adapter.versionGroup);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View entryView = inflater.inflate(R.layout.list_item_location_dex, parent, false);

        return new GarraTorViewHolder(this, entryView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        GarraTorViewHolder itemViewHolder = (GarraTorViewHolder)viewHolder;
        Region entry = (Region)mListDexItems.get(position);
        // Null when countsById has no entry for the current version group; the whole count block
        // below is then skipped.
        LocationData entryValue = (LocationData) entry.countsById.get(this.versionGroup);

        TextView entryName = itemViewHolder.itemName;
        View biome =itemViewHolder.biome;
        TextView pokemonCount = itemViewHolder.pokemonCount;
        TextView itemsCount = itemViewHolder.itemsCount;
        TextView trainersCount = itemViewHolder.trainersCount;

        String name = entry.currentName;
        entryName.setText(name);

        super.onBindViewHolder(viewHolder, position);

        // The hidden flag alone decides whether the biome view shows.
        if (entry.hidden)
            biome.setVisibility(View.VISIBLE);
        else biome.setVisibility(View.GONE);

        itemViewHolder.region.setText(entry.slug);

        if (entryValue != null)
        {
            // The items count is read from variant, the trainers count from regionId and the
            // pokemon count from sortOrder.
            int items =  entryValue.variant;
            int trainers = entryValue.regionId;
            int pokemon = entryValue.sortOrder;

            // A count of 0 hides the view instead of showing a number; a count of 12 shows
            // format_pokemon_count filled with "12".
            if (pokemon != 0) {
                pokemonCount.setText(String.format(mContext.getString(R.string.format_pokemon_count), 
                                                   String.valueOf(pokemon)));
                pokemonCount.setVisibility(View.VISIBLE);
            }
            else pokemonCount.setVisibility(View.GONE);
            if (trainers != 0) {
                trainersCount.setText(String.format(mContext.getString(R.string.format_trainers_count), 
                                                    String.valueOf(trainers)));
                trainersCount.setVisibility(View.VISIBLE);
            }
            else trainersCount.setVisibility(View.GONE);
            if (items != 0) {
                itemsCount.setText(String.format(mContext.getString(R.string.format_items_count), 
                                                 String.valueOf(items)));
                itemsCount.setVisibility(View.VISIBLE);
            }
            else itemsCount.setVisibility(View.GONE);

            trainersCount.setVisibility(View.GONE);   // Trainer and item counts are always hidden
            itemsCount.setVisibility(View.GONE);
        }

        // The lambda captures this row's region and each bind replaces the listener, so a recycled
        // row opens the location it now shows.
        itemViewHolder.itemWrapper.setOnClickListener(view -> openLocation(this, entry));

    }

    /**
     * Generation 0 means any generation. versionGroup is set first so that rows bound after the
     * refresh, and later taps, use the new version.
     */
    public void filterLocations(int version, int generation)
    {
        versionGroup = version;
        store.ensureLoaded();
        ArrayList<? extends DexListItem> list = store.sortedEntries;
        mListDexItems = list;

        ArrayList<Region> regions = new ArrayList<>();

        for (DexListItem item : list) {
            Region loc = (Region) item;

            // A region without a key for the version is skipped whatever its generation.
            if (!loc.countsById.containsKey(version))
                continue;

            if (generation == 0)
                regions.add(loc);
            else if (loc.generation == generation) {
                regions.add(loc);
            }
        }

        // Second pass over the kept regions. For example, with version 5 and generation 0: A has
        // {5: sortOrder 3}, B has {5: sortOrder 0} and C only has key 7. C was skipped above and B
        // is removed here, so only A is shown. A key that maps to null is kept.
        for (Iterator<Region> iter = regions.iterator(); iter.hasNext(); )
        {
            LocationData value = (LocationData) ((Region)iter.next()).countsById.get(version);

            // Drop locations that have no pokemon (count is 0) for the selected version
            if (value != null && value.sortOrder == 0)
            {
                iter.remove();
            }
        }

        // With nothing left the fragment shows its no-results state; the empty list is still
        // installed below.
        if (regions.isEmpty())
            mFragment.toggleNoResults(true);
        else
        {
            mFragment.toggleNoResults(false);
        }
        mListDexItems = regions;
        // The filtered list is published and refreshed before the fragment restores its scroll
        // position, so the restore works on the new rows.
        notifyDataSetChanged();
        mFragment.restoreListPositionBeforeKilled();
        mFragment.filterModeUpdate();
    }
}

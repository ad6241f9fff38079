/*
 * Holds the views of one location row, found once by id when the holder is made, for
 * GarraTorAdapter to fill on each bind.
 */
package app.dex.list;

import android.view.View;
import android.widget.TextView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.DexListAdapter;

public final class GarraTorViewHolder
        extends DexListAdapter.DexItemViewHolder
{
    public final TextView biome;
    public final TextView region;
    public final TextView pokemonCount;
    public final TextView trainersCount;
    public final TextView itemsCount;

    public GarraTorViewHolder(GarraTorAdapter adapter, View totalView)
    {
        // DexItemViewHolder is an inner class of DexListAdapter, so its constructor must be
        // qualified with the owning adapter instance.
        adapter.super(totalView);

        biome = totalView.findViewById(R.id.list_item_location_dex_biome);
        region = totalView.findViewById(R.id.list_item_location_dex_region);
        pokemonCount = totalView.findViewById(R.id.list_item_location_dex_pokemon_count);
        trainersCount = totalView.findViewById(R.id.list_item_location_dex_trainers_count);
        itemsCount = totalView.findViewById(R.id.list_item_location_dex_items_count);
    }
}

/*
 * Filters a dex entry's location list down to one version group and shows each kept location's
 * name and region slug in a RecyclerView. The constructor loads the location repository and keeps
 * only rows whose location id resolves there, so onBindViewHolder can cast the lookup to Region
 * without a null check. Each row's click is handed to a MultiClickListener built with 14, this
 * adapter and that row's data.
 */
package db;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dex.data.DexRepository;
import app.dex.ui2.DexEntryInfoFragment;
import app.location.LocationData;
import app.ui.callbacks.MultiClickListener;

import com.ellazo.seldavex.R;

import encounters.Region;

import java.util.ArrayList;

/**
 * The locations card of a dex entry: one row per location where the Pokémon is found in the shown
 * version group (rows in the location dex style: name and region). A tap opens the location entry.
 */
public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.RowHolder> {
    public final Object context;
    public final Object fragment;
    /**
     * Filled only in the constructor; positions and getItemCount refer to this filtered list, not
     * to the list passed in.
     */
    public final ArrayList<LocationData> rows = new ArrayList<>();
    private final DexRepository locations;

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView region;

        public RowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.list_dex_item_name);
            region = view.findViewById(R.id.list_item_location_dex_region);
            // The shared row layout has four more fields that this card doesn't fill. Each one is
            // hidden when present, and an id missing from the layout is skipped.
            int[] unused = {R.id.list_item_location_dex_biome, R.id.list_item_location_dex_pokemon_count,
                    R.id.list_item_location_dex_trainers_count, R.id.list_item_location_dex_items_count};
            for (int id : unused) {
                View v = view.findViewById(id);
                if (v != null) v.setVisibility(View.GONE);
            }
        }
    }

    public LocationListAdapter(Context context, DexEntryInfoFragment fragment, ArrayList<LocationData> all, int versionGroupId) {
        this.context = context;
        this.fragment = fragment;
        this.locations = DexRepository.getLocationRepository();
        // The entriesById lookups below and in onBindViewHolder come after this load.
        locations.ensureLoaded();
        // A null list leaves the adapter empty. A row is also dropped when it is not in
        // versionGroupId or has no repository entry.
        if (all != null) {
            for (LocationData data : all) {
                if (data.isIn(versionGroupId) && locations.entriesById.get(data.locationId) != null) {
                    rows.add(data);
                }
            }
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_location_dex, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        LocationData data = rows.get(position);
        Region location = (Region) locations.entriesById.get(data.locationId);
        holder.name.setText(location.currentName);
        // The region view may be absent from the layout, so it is filled only when found, with the
        // location slug as its text.
        if (holder.region != null) holder.region.setText(location.slug);
        holder.itemView.setOnClickListener(new MultiClickListener(14, this, data));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}

/*
 * Looks up every view of one encounter card once, at construction, so binding code can fill the
 * name, level, rate, calling, method and season views through these fields. The four per-version
 * labels are gathered into methodViews, so a binder can index them instead of naming each one.
 */
package garrator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

/** Encounter card of the location list (list_item_location_pokemon). */
public class PokemonViewHolder extends RecyclerView.ViewHolder {
    public final MaterialCardView cardView;
    public final View artFrame;
    public final ImageView artImage;
    public final TextView nameText;
    public final TextView levelText;
    public final TextView encounterRateText;
    public final TextView calledByText;
    public final TextView methodSectionText;
    /**
     * Always holds four entries after construction. If a binder has more than four versions, there
     * is no label for the extra ones.
     */
    public final ArrayList<TextView> methodViews = new ArrayList<>();
    public final View seasonDivider;
    public final View seasonContainer;

    public PokemonViewHolder(View view) {
        super(view);
        // findViewById returns null for any id that the inflated view lacks, so this holder needs
        // the list_item_location_pokemon layout.
        cardView = view.findViewById(R.id.list_item_location_pokemon_card);
        artFrame = view.findViewById(R.id.list_item_location_pokemon_art_frame);
        artImage = view.findViewById(R.id.list_item_location_pokemon_art);
        nameText = view.findViewById(R.id.list_item_location_pokemon_name);
        levelText = view.findViewById(R.id.list_item_location_pokemon_level);
        encounterRateText = view.findViewById(R.id.list_item_location_pokemon_encounter_rate);
        calledByText = view.findViewById(R.id.list_item_location_pokemon_called_by);
        methodSectionText = view.findViewById(R.id.list_item_location_pokemon_method_section);
        // The labels are added in order, so list index 0 is version 1 and index 3 is version 4.
        methodViews.add(view.findViewById(R.id.list_item_location_pokemon_version_1));
        methodViews.add(view.findViewById(R.id.list_item_location_pokemon_version_2));
        methodViews.add(view.findViewById(R.id.list_item_location_pokemon_version_3));
        methodViews.add(view.findViewById(R.id.list_item_location_pokemon_version_4));
        seasonDivider = view.findViewById(R.id.list_item_location_pokemon_season_divider);
        seasonContainer = view.findViewById(R.id.list_item_location_pokemon_season_container);
    }
}

/*
 * Feeds a RecyclerView one TextView tab per location area. onCreateViewHolder builds each tab in
 * code, and onBindViewHolder styles it from selectedPosition and attaches a click listener. All
 * state lives in public fields that are set from outside before the adapter is bound.
 */
package garrator;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.renverel.ActionClickListener;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.LocationEntryActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import java.util.ArrayList;

import location.dex.LocationArea;

/**
 * The horizontal strip of area tabs on a location entry. The selected area is drawn in
 * {@link #primaryColor} with the semibold font, the others in {@link #secondaryColor} with the light
 * font; a tap selects the area and repopulates the list.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.AreaViewHolder> {
    public Context context;
    public LocationEntryActivity activity;
    /**
     * A raw list whose items are cast to LocationArea on bind. When it is null, getItemCount
     * reports an empty strip.
     */
    public ArrayList areas;
    /**
     * The index into areas of the highlighted tab. If it matches no position, no tab is
     * highlighted.
     */
    public int selectedPosition;
    public Typeface semiBoldFont;
    public Typeface lightFont;
    public int primaryColor;
    public int secondaryColor;

    public static class AreaViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public AreaViewHolder(TextView view) {
            super(view);
            nameText = view;
        }
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int padding = PokemonViewHelper.get().getDimension(R.dimen.standard_padding_half);
        // The horizontal padding is twice the vertical padding. For example, a half padding of 8
        // px gives 16 px at the sides and 8 px at the top and bottom.
        view.setPadding(padding * 2, padding, padding * 2, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AreaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, int position) {
        LocationArea area = (LocationArea) areas.get(position);
        // Colour and font are set on every bind, so a recycled view that held the old selection
        // loses its highlight.
        boolean selected = position == selectedPosition;
        holder.nameText.setText(area.name);
        holder.nameText.setTextColor(selected ? primaryColor : secondaryColor);
        holder.nameText.setTypeface(selected ? semiBoldFont : lightFont);
        // Each bind creates a new listener that carries this position and area. The 3 is passed to
        // ActionClickListener as it stands.
        holder.nameText.setOnClickListener(new ActionClickListener(this, position, area, 3));
    }

    @Override
    public int getItemCount() {
        return areas == null ? 0 : areas.size();
    }
}

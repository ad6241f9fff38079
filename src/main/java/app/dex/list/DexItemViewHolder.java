/*
 * Holds the views of one dex list row, looked up once by id when the row is inflated so
 * DexListAdapter can bind them without repeated searches. The constructor also gives the stat
 * label a rounded, translucent black background through the adapter's display helper, and skips
 * this when that helper is null. fadeAnimator carries the card's colour fade from binding, which
 * sets it, to recycling, which cancels it and sets it back to null.
 */
package app.dex.list;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

/**
 * ViewHolder for dex entries in a list.
 */
public final class DexItemViewHolder extends RecyclerView.ViewHolder {
    public final CardView card;
    public final LinearLayout wrapper;
    public final TextView numberText;
    public final AppCompatTextView nameText;
    public final TextView primaryTypeText;
    public final TextView secondaryTypeText;
    public final TextView statText;
    public final LinearLayout imageWrapper;
    public final ImageView imageView;
    public final ImageView favoriteIcon;
    public final ImageView checkIcon;
    /**
     * Null until DexListAdapter.onBindViewHolder starts a fade, and reset to null in
     * onViewRecycled after the animator is cancelled.
     */
    public ValueAnimator fadeAnimator = null;

    public DexItemViewHolder(DexListAdapter adapter, View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.list_item_dex_card);
        wrapper = itemView.findViewById(R.id.list_item_dex_wrapper);
        numberText = itemView.findViewById(R.id.list_item_dex_number);
        nameText = itemView.findViewById(R.id.list_item_dex_name);
        primaryTypeText = itemView.findViewById(R.id.list_item_dex_type_primary);
        secondaryTypeText = itemView.findViewById(R.id.list_item_dex_type_secondary);
        statText = itemView.findViewById(R.id.list_item_dex_stat);
        imageWrapper = itemView.findViewById(R.id.list_item_dex_image_wrapper);
        imageView = itemView.findViewById(R.id.list_item_dex_image);
        favoriteIcon = itemView.findViewById(R.id.list_item_dex_favorite);
        checkIcon = itemView.findViewById(R.id.list_item_dex_check);

        PokemonViewHelper helper = adapter.displayHelper;
        if (helper != null) {
            // Styled once per holder rather than per bind, so the stat label keeps this background
            // across every rebinding.
            helper.setViewDrawable(
                    statText,
                    helper.getColor(R.color.black_alpha20),
                    0,
                    R.dimen.corner_radius_9,
                    0);
        }
    }
}

package app.dex.list;

import android.view.View;
import android.widget.TextView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.DexListAdapter;

/**
 * ViewHolder for ability entries in the dex list.
 */
public final class AbilityDexViewHolder extends DexListAdapter.DexItemViewHolder {
    public final TextView descriptionView;

    public AbilityDexViewHolder(AbilityDexAdapter adapter, View itemView) {
        // DexItemViewHolder is an inner class of DexListAdapter, so its constructor needs the
        // adapter as the enclosing instance.
        adapter.super(itemView);
        // itemName and itemWrapper come from the base holder; only the description view is looked
        // up here.
        descriptionView = itemView.findViewById(R.id.list_item_ability_dex_description);
    }
}

/*
 * Long-click handler for team builder rows: it runs the slot callback for released entries, while
 * unreleased ones only get the adapter's snackbar. It always consumes the long click.
 */
package app.dex.list;

import android.view.View;

import app.pokedex.PokemonDetails;
import app.renverel.PokemonSlotCallback;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final DexListAdapter adapter;
    public final PokemonDetails item;
    public final PokemonSlotCallback callback;

    public ItemLongClickListener(DexListAdapter adapter, PokemonDetails item, PokemonSlotCallback callback) {
        this.adapter = adapter;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!adapter.isUnreleasedAndNotify(item)) {
            callback.runCallback();
        }
        // Returning true marks the long press as consumed, so no ordinary click is delivered after
        // it.
        return true;
    }
}

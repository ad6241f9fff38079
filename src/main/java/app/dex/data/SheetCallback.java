/*
 * Adapts one ability-sheet picker option to a Callback: kind 0 reloads the normal holders into the
 * adapter, and any other kind reloads the hidden holders.
 */
package app.dex.data;

import callbacks.Callback;
import app.dex.list.DexListAdapter;

public final class SheetCallback implements Callback
{
    public final int kind;
    public final AbilityBottomSheet sheet;
    public final DexListAdapter adapter;

    public SheetCallback(final AbilityBottomSheet sheet, final DexListAdapter adapter, final int kind) {
        this.kind=kind;
        this.sheet = sheet;
        this.adapter = adapter;
    }

    @Override
    public final void runCallback() {
        // Only kind 0 gets the normal list; every other value, not just 1, falls to the hidden
        // list.
        switch (this.kind) {
            default: {
                AbilityBottomSheet.refreshHiddenPokemon(this.sheet, this.adapter);
                return;
            }
            case 0: {
                AbilityBottomSheet.refreshNormalPokemon(this.sheet, this.adapter);
                return;
            }
        }
    }
}

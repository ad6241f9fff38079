package app.dex.ui;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import app.dex.list.DexListAdapter;
import callbacks.Callback;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.SortUtil;

import java.util.ArrayList;

import app.pokedex.PokemonDetails;

/**
 * Kind 0 marks everything caught. Any other kind re-sorts the dex list and refreshes the adapter.
 */
public final class PickerCallback implements Callback {

    public final int kind;
    public final DexFragment owner;

    /**
     * Constructs a PickerCallback with the specified owner and kind.
     *
     * @param owner the DexFragment instance that owns this callback
     * @param kind  the callback kind (0 for marking all caught, any other value for sorting the dex list)
     */
    public PickerCallback(DexFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void runCallback() {
        switch (this.kind) {
            case 0: {
                UserDataManager manager = UserDataManager.get();

                DexFragment dexFragment = this.owner;
                manager.markAllCaught(dexFragment.activity, dexFragment.dexAdapter);
                // The mark-all dialog stays open on click, so it is closed here.
                ((DialogFragment) dexFragment.getFragmentManager().findFragmentByTag(dexFragment.getString(R.string.tag_fragment_dialog_mark_all_caught_button))).dismiss();

                return;
            }
            default: {
                DexListAdapter adapter = this.owner.dexAdapter;

                // Without an adapter the sort and refresh are skipped.
                if (adapter != null) {
                    // loadSortStat always runs before SortUtil.sort.
                    adapter.loadSortStat();

                    Context context = adapter.context;
                    ArrayList<PokemonDetails> items = adapter.items;
                    boolean isVersionFilter = adapter.versionFilterActive;

                    // Version comes from the adapter's fixed value or from the owning fragment's picker
                    int version;

                    if (adapter.useFixedVersion) {
                        version = adapter.fixedVersion;
                    } else {
                        DexFragment fragment = adapter.fragment;
                        // Falls back to version 0 when the adapter has no fragment.
                        version = fragment != null ? fragment.pickers.getBrireRix().groupId : 0;
                    }

                    adapter.items = SortUtil.sort(context, items, isVersionFilter, version);

                    // The shared id holder is rebuilt from the newly sorted list so it follows the
                    // same order.
                    DexListAdapter.idHolder.updateIdsArray(adapter.items);

                    // RecyclerView throws IllegalStateException if notified while computing layout
                    // or scrolling. The exception is printed, and the sorted list stays in place.
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}

/*
 * Holds the four text views of one nature row, looked up once by id when the holder is made. The
 * name and wrapper views come from DexItemViewHolder, whose constructor needs the adapter as its
 * outer instance.
 */
package app.dex.list;

import android.view.View;
import android.widget.TextView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.DexListAdapter;

public final class NatureDexViewHolder
        extends DexListAdapter.DexItemViewHolder
{
    public final TextView favoriteFlavor;
    public final TextView dislikedFlavor;
    public final TextView increasedStat;
    public final TextView decreasedStat;

    public NatureDexViewHolder(NatureDexAdapter adapter, View totalView)
    {
        adapter.super(totalView);

        favoriteFlavor = totalView.findViewById(R.id.list_item_nature_dex_favorite_flavor);
        dislikedFlavor = totalView.findViewById(R.id.list_item_nature_dex_disliked_flavor);
        increasedStat = totalView.findViewById(R.id.list_item_nature_dex_increased_stat);
        decreasedStat = totalView.findViewById(R.id.list_item_nature_dex_decreased_stat);
    }
}

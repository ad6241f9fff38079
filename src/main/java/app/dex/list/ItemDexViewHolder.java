/*
 * Holds the image and description views of one item row, looked up once at construction. The name
 * and wrapper views come from DexItemViewHolder, which needs the adapter as its outer instance.
 */
package app.dex.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.DexListAdapter;

public final class ItemDexViewHolder
        extends DexListAdapter.DexItemViewHolder
{
    public final ImageView image;
    public final TextView description;

    public ItemDexViewHolder(ItemDexAdapter adapter, View totalView)
    {
        adapter.super(totalView);
        
        image = totalView.findViewById(R.id.list_item_dex_image);
        description = totalView.findViewById(R.id.list_item_dex_description);
    }
}

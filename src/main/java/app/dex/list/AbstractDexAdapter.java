/*
 * Abstract base for list adapters built on the raw RecyclerView.Adapter type; its
 * rememberBeforeItem hook takes an item id and does nothing unless a subclass overrides it.
 */
package app.dex.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractDexAdapter
    extends RecyclerView.Adapter
{

    public void rememberBeforeItem(int itemId)
    {}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return null;
    }
}

/*
 * Holds the views of one move row, looked up once by id at construction. The adapter hides the
 * number view on each bind and gives the three text columns numbers or "-". The two frames are
 * containers that the type and damage class managers fill.
 */
package app.dex.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.DexListAdapter;

public final class MoveDexViewHolder
        extends DexListAdapter.DexItemViewHolder
{   
    public final AppCompatTextView number;
    public final TextView accuracy;
    public final TextView power;
    public final TextView pp;
    public final FrameLayout typeRoot;
    public final FrameLayout damageClassFrame;

    public MoveDexViewHolder(MoveDexAdapter adapter, View totalView)
    {
        // Qualified with the adapter because DexItemViewHolder is an inner class of
        // DexListAdapter.
        adapter.super(totalView);

        number = totalView.findViewById(R.id.list_item_move_num);
        accuracy = totalView.findViewById(R.id.list_item_move_accuracy);
        power = totalView.findViewById(R.id.list_item_move_power);
        pp = totalView.findViewById(R.id.list_item_move_pp);
        typeRoot = totalView.findViewById(R.id.view_type_root);
        damageClassFrame = totalView.findViewById(R.id.view_damage_class_frame);
    }
}

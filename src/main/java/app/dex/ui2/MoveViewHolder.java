/*
 * Holds the views of one move row, found by id once in the constructor so each bind in
 * MoveListAdapter reuses them without searching the layout again.
 */
package app.dex.ui2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;

import sheets.PokemonMoveSheet;

public final class MoveViewHolder extends RecyclerView.ViewHolder {

    /**
     * Not final: MoveListAdapter replaces it on every bind and reads it in onViewRecycled to
     * remove it from its holders list.
     */
    public PokemonMoveSheet moveClickHandler;

    public final LinearLayout wrapper;

    /**
     * findViewById infers AppCompatTextView here, so a layout view of another type fails with
     * ClassCastException when the holder is built.
     */
    public final AppCompatTextView moveNumber;
    public final AppCompatTextView moveName;
    public final TextView accuracy;
    public final TextView power;
    public final TextView pp;

    public final FrameLayout typeRoot;
    public final FrameLayout damageClassFrame;

    public final LinearLayout divider;

    public MoveViewHolder(View view) {
        super(view);
        wrapper = view.findViewById(R.id.list_dex_item_wrapper);

        moveNumber = view.findViewById(R.id.list_item_move_num);
        moveName = view.findViewById(R.id.list_dex_item_name);

        accuracy = view.findViewById(R.id.list_item_move_accuracy);
        power = view.findViewById(R.id.list_item_move_power);
        pp = view.findViewById(R.id.list_item_move_pp);

        typeRoot = view.findViewById(R.id.view_type_root);
        damageClassFrame = view.findViewById(R.id.view_damage_class_frame);
        divider = view.findViewById(R.id.list_item_move_divider);
    }
}

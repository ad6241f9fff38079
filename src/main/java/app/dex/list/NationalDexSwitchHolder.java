/*
 * Holds the national dex switch of the header row, found by id once when the holder is made, for
 * DexHeaderAdapter to bind and tint.
 */
package app.dex.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ellazo.seldavex.R;

public final class NationalDexSwitchHolder extends RecyclerView.ViewHolder{

    public final SwitchMaterial nationalSwitch;

    public NationalDexSwitchHolder(View itemView) {
        super(itemView);
        nationalSwitch = itemView.findViewById(R.id.list_item_dex_national_dex_switch);
    }
}

/*
 * Reacts to the national dex switch. It stores the switch state in the national-dex preference and
 * retints the switch through the adapter. When a fragment is attached, it also marks a pending
 * update and reruns the dex filters with the current picker values.
 */
package app.dex.list;

import android.widget.CompoundButton;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;

import app.dex.ui.DexFragment;
import app.pokedex.ui.PickersManager;

public final class NationalDexSwitchListener
        implements CompoundButton.OnCheckedChangeListener
{
    public final DexHeaderAdapter adapter;
    public final NationalDexSwitchHolder holder;

    public NationalDexSwitchListener(DexHeaderAdapter adapter, NationalDexSwitchHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton partyView, boolean isChecked)
    {
        NationalDexSwitchHolder holder = this.holder;
        CompoundButton switchView = holder.nationalSwitch;
        UserDataManager.get().getPref(adapter.context).edit()
                .putBoolean(adapter.context.getString(R.string.settings_key_national_dex_mode), switchView.isChecked()).apply();
        adapter.applySwitchTint(holder.nationalSwitch);
        // The fragment may be null; then only the preference and the tint change.
        DexFragment fragment = adapter.fragment;
        if (fragment != null) {
            // The pending flag follows the new state: set when the switch turns on, cleared when
            // it turns off.
            fragment.hasPendingUpdate = isChecked;
            PickersManager pickers = fragment.pickers;
            // Refilters with the group id, generation and type currently chosen in the pickers.
            fragment.dexAdapter.applyFilters(pickers.getBrireRix().groupId, pickers.getGenerationPicker().generation, pickers.getTypePicker().currentType);
        }
    }
}

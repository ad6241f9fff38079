/*
 * Adapter for the dex header row that holds the national dex switch. The constructor picks three
 * switch colours once, from the dark-mode setting, and keeps them in final fields. Binding sets
 * the switch from the stored national-dex preference, tints it with applySwitchTint and attaches a
 * NationalDexSwitchListener. That listener writes the preference back, retints the switch and asks
 * the owning fragment to refilter. The row count comes only from itemCount, which the owner sets.
 */
package app.dex.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import app.dex.ui.DexFragment;

public final class DexHeaderAdapter
        extends RecyclerView.Adapter
{
    public final Context context;
    public final DexFragment fragment;
    public final int accentColor;
    public final int primaryColor;
    public final int trackOffColor;
    /**
     * Returned unchanged by getItemCount. As an int field it starts at 0, so the header shows no
     * rows until the owner assigns it a value such as 1.
     */
    public int itemCount;

    public DexHeaderAdapter(FragmentActivity context, DexFragment fragment)
    {
        this.context = context;
        this.fragment = fragment;

        // Colours are resolved here only, so the palette stays fixed for this adapter even if the
        // dark-mode setting changes later.
        PokemonViewHelper dataHelper = PokemonViewHelper.get();

        if (AppSettings.isDarkMode()) {
            this.accentColor = dataHelper.getColor(R.color.dark_accent_light);
            this.primaryColor = dataHelper.getColor(R.color.dark_accent);
            this.trackOffColor = dataHelper.getColor(R.color.white_alpha10);
        }
        else {
            this.accentColor = dataHelper.getColor(R.color.accent_bright);
            this.primaryColor = dataHelper.getColor(R.color.primary_dark);
            this.trackOffColor = dataHelper.getColor(R.color.black_alpha10);
        }
    }

    /**
     * The tint reflects the checked state at the moment of the call, so it must run after every
     * change of that state; onBindViewHolder and the listener both call it after the switch is
     * set.
     */
    public void applySwitchTint(SwitchMaterial switchView)
    {
        boolean checked = switchView.isChecked();
        
        if (checked) 
        {
            switchView.setThumbTintList(ColorStateList.valueOf(accentColor));
            switchView.setTrackTintList(ColorStateList.valueOf(primaryColor));
        } 
        else {   // When switch is off, thumb is primary, track is off color
            switchView.setThumbTintList(ColorStateList.valueOf(primaryColor));
            switchView.setTrackTintList(ColorStateList.valueOf(trackOffColor));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.list_item_dex_header, parent, false);

        return new NationalDexSwitchHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        NationalDexSwitchHolder switchHolder = (NationalDexSwitchHolder) holder;

        // A missing preference reads as false, so the switch starts off when nothing has been
        // stored yet.
        switchHolder.nationalSwitch.setChecked(UserDataManager.get().getPref(context)
                        .getBoolean(context.getString(R.string.settings_key_national_dex_mode), false));
        applySwitchTint(switchHolder.nationalSwitch);
        // Attached after setChecked, so setting the stored state above doesn't reach this new
        // listener; each bind replaces the listener on the switch.
        switchHolder.nationalSwitch.setOnCheckedChangeListener(new NationalDexSwitchListener(this, switchHolder));
    }

    @Override
    public int getItemCount()
    {
        return itemCount;
    }
}

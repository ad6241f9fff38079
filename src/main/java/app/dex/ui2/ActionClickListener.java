package app.dex.ui2;

import android.view.View;

import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

/**
 * Info-tab buttons: kind 0 opens the upgrade screen from the call to action, kind 1 shows the
 * latest Pokédex entry when none exists for the chosen version.
 */
public final class ActionClickListener implements View.OnClickListener {
    private final DexEntryInfoFragment fragment;
    private final int kind;

    public ActionClickListener(DexEntryInfoFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            PokemonViewHelper.get().startProUpgradeActivity(fragment.requireActivity(), 9999);
        } else {
            fragment.viewModel.showLatestEntry = true;
            fragment.updateFlavorText();
        }
    }
}

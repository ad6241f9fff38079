package evolution.view;

import android.content.Context;
import android.view.View;

/**
 * Opens the entry of the species a requirement names: the party species (mode 0) or the trade
 * species (mode 1).
 */
public final class EvolutionClickListener implements View.OnClickListener {
    private final EvolutionViewBuilder builder;
    private final Context context;
    private final EvolutionDetails details;
    private final int mode;

    public EvolutionClickListener(EvolutionViewBuilder builder, Context context, EvolutionDetails details, int mode) {
        this.builder = builder;
        this.context = context;
        this.details = details;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        builder.openDexEntry(context, mode == 0 ? details.partySpecies.id : details.tradeSpecies.id);
    }
}

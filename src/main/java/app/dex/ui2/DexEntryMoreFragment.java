/*
 * Shows extra detail cards for one entry: damage taken, training, breeding and a QR code. The
 * entry is the one the activity-scoped view model points at. onCreateView loads that entry from
 * the database, binds every view into public fields and tints each card's progress bar with the
 * entry's color. It also adjusts title and card colors for dark entries and dark mode. onStart
 * then runs a serial background task whose two callbacks are given this fragment, so they reach
 * the entry and the bound views through its fields; onStop cancels that task and onDestroy clears
 * the handler.
 */
package app.dex.ui2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTask;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTaskBuilder;
import com.ellazo.seldavex.misc.classes.top_level.DexModeFragment;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import app.dex.ui.DeferredAction;
import app.dex.ui.StartupTask;
import viewmodel.DexEntryViewModel;

public class DexEntryMoreFragment extends DexModeFragment {

    /**
     * Process-wide helper from PokemonViewHelper.get(), assigned in onCreateView and used there
     * for the context, color checks and title coloring.
     */
    public PokemonViewHelper appState;
    /**
     * Set in onActivityCreated, which runs after onCreateView, so onCreateView uses a local
     * context from appState instead of this field.
     */
    public Context context;
    /**
     * Lets onStart schedule the load only once per fragment instance. A load that onStop cancelled
     * before its UI callback set handler is scheduled again by the next onStart.
     */
    public boolean firstLoad = true;
    /**
     * Looked up by viewModel.pokemonId in onCreateView; its moveSet.color is the theme color for
     * the progress bars and the dark-color check.
     */
    public PokemonDetails entry;
    public DexEntryViewModel viewModel;
    public PokemonDatabase database;
    /**
     * Null until the first onStart; holds the latest scheduled load so onStop can cancel it.
     */
    public BackgroundTask loadTask;
    /**
     * Not assigned in this class; while it stays null each onStart schedules the load again, and
     * onDestroy drops its pending callbacks and resets it to null.
     */
    public Handler handler;

    public LinearLayout damageTakenContainer;

    public LinearLayout breedingContainer;
    public LinearLayout breedingMaleContainer;
    public LinearLayout breedingFemaleContainer;
    public LinearLayout eggGroupsContainer;
    public LinearLayout eggCyclesContainer;
    public FrameLayout eggGroupsFirst;
    public FrameLayout eggGroupsSecond;
    public TextView breedingGenderlessText;
    public TextView breedingMaleText;
    public TextView breedingFemaleText;
    public TextView eggCyclesText;

    public LinearLayout trainingContainer;
    public LinearLayout trainingBaseContainer;
    public TextView trainingEvYield;
    public TextView trainingCatchRate;
    public TextView trainingBaseHappiness;
    public TextView trainingBaseExp;
    public TextView trainingGrowthRate;

    public MaterialCardView qrCard;
    public LinearLayout qrContainer;
    public ProgressBar qrProgressBar;
    public TextView qrNoCodeText;
    public TextView qrCardTitle;
    public ProgressBar trainingProgressBar;
    public ProgressBar damageTakenProgressBar;
    public ProgressBar breedingProgressBar;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext();
        // Also called in onResume, so this mode set-up runs again every time the fragment returns
        // to the foreground.
        modeSetup(-1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        appState = PokemonViewHelper.get();
        Context context = appState.getContext(getContext());
        database = PokemonDatabase.getInstance(context);
        // Loads the database contents before getPokemon reads from it below.
        database.ensureLoaded();
        if(getActivity() != null) {
            // Scoped to the host activity, so pokemonId and versionGroupId are the values the
            // activity and its other fragments share.
            viewModel = new ViewModelProvider(getActivity()).get(DexEntryViewModel.class);
        }
        entry = database.getPokemon(viewModel.pokemonId);
        AnalyticsLogger.logEvent(context, entry, "user_opened_entry_more");
        // Each indeterminate progress bar below is tinted with this color in MULTIPLY mode, which
        // multiplies the drawable's color channels by it.
        int themeColor = entry.moveSet.color;
        View view = inflater.inflate(R.layout.fragment_dex_entry_more, container, false);

        damageTakenProgressBar = view.findViewById(R.id.dex_more_damage_taken_progressBar);
        damageTakenProgressBar.getIndeterminateDrawable().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);

        damageTakenContainer = view.findViewById(R.id.dex_more_damage_taken_container);

        qrCard = view.findViewById(R.id.dex_more_qr_card);
        qrProgressBar = view.findViewById(R.id.dex_more_qr_progressBar);
        qrProgressBar.getIndeterminateDrawable().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
        qrContainer = view.findViewById(R.id.dex_more_qr_container);
        qrNoCodeText = view.findViewById(R.id.dex_more_qr_no_qr_code_text);

        qrCardTitle = view.findViewById(R.id.fragment_dex_entry_more_card_title_qr);
        // The QR card is only shown for game versions 17 and 18
        if(viewModel.versionGroupId != 17 && viewModel.versionGroupId != 18){
            // The title is hidden as well, so no heading is left without its card.
            qrCard.setVisibility(View.GONE);
            qrCardTitle.setVisibility(View.GONE);
        }


        trainingProgressBar = view.findViewById(R.id.dex_more_training_progressBar);
        trainingProgressBar.getIndeterminateDrawable().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);

        trainingContainer = view.findViewById(R.id.dex_more_training_container);

        trainingEvYield = view.findViewById(R.id.dex_more_training_ev_yield);
        trainingCatchRate = view.findViewById(R.id.dex_more_training_catch_rate);

        trainingBaseContainer = view.findViewById(R.id.dex_more_training_base_container);
        trainingBaseHappiness = view.findViewById(R.id.dex_more_training_base_happiness);
        trainingBaseExp = view.findViewById(R.id.dex_more_training_base_exp);
        trainingGrowthRate = view.findViewById(R.id.dex_more_training_growth_rate);

        breedingProgressBar = view.findViewById(R.id.dex_more_breeding_progressBar);
        breedingProgressBar.getIndeterminateDrawable().setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);

        breedingContainer = view.findViewById(R.id.dex_more_breeding_container);

        breedingMaleContainer = view.findViewById(R.id.dex_more_breeding_gender_male);
        breedingMaleText = view.findViewById(R.id.dex_more_breeding_gender_male_text);

        breedingFemaleContainer = view.findViewById(R.id.dex_more_breeding_gender_female);
        breedingFemaleText = view.findViewById(R.id.dex_more_breeding_gender_female_text);

        breedingGenderlessText = view.findViewById(R.id.dex_more_breeding_gender_genderless);

        eggGroupsContainer = view.findViewById(R.id.dex_more_breeding_egg_groups_container);
        eggGroupsFirst = view.findViewById(R.id.dex_more_breeding_egg_groups_first);
        eggGroupsSecond = view.findViewById(R.id.dex_more_breeding_egg_groups_second);

        eggCyclesText = view.findViewById(R.id.dex_more_breeding_egg_cycles);
        eggCyclesContainer = view.findViewById(R.id.dex_more_breeding_egg_cycles_container);

        // Titles are recolored only when the entry color is dark; the QR title is included even
        // when the QR card is hidden.
        if(appState.isColorDark(entry.moveSet.color)) {
            appState.colorTextByDarkness(entry, 0,
                view.findViewById(R.id.fragment_dex_entry_info_card_title_locations),
                view.findViewById(R.id.fragment_dex_entry_more_card_title_damage_taken),
                view.findViewById(R.id.fragment_dex_entry_more_card_title_training),
                view.findViewById(R.id.fragment_dex_entry_more_card_title_breeding), qrCardTitle
            );
        }

        // In dark mode all four cards, the QR card included, share one background color.
        if(AppSettings.isDarkMode()) {
            int cardColor = appState.getColor(R.color.dark_primary_dark_lighter);

            MaterialCardView damageTakenCard = view.findViewById(R.id.dex_more_damage_taken_card);
            MaterialCardView trainingCard = view.findViewById(R.id.dex_more_training_card);
            MaterialCardView breedingCard = view.findViewById(R.id.dex_more_breeding_card);

            damageTakenCard.setCardBackgroundColor(cardColor);
            trainingCard.setCardBackgroundColor(cardColor);
            breedingCard.setCardBackgroundColor(cardColor);
            qrCard.setCardBackgroundColor(cardColor);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(firstLoad || handler == null) {
            // The fragment itself is passed to both callbacks, which is how they reach entry and
            // the bound views; the returned task is kept so onStop can cancel it.
            loadTask = new BackgroundTaskBuilder()
                .setBackgroundCallback(new DeferredAction(this, 13))
                .setUICallback(new StartupTask(this, 4))
                .executeSerial();
            // From here on only a null handler makes a later onStart schedule the load again.
            firstLoad = false;
        }
    }

    @Override
    public void onStop() {
        if(loadTask != null) {
            // Only the latest task is cancelled; loadTask is not cleared, so a second onStop calls
            // cancel on the same task again.
            loadTask.cancel();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if(handler != null) {
            // A null token makes removeCallbacksAndMessages remove every pending callback and
            // message posted to this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs modeSetup before super.onResume, the reverse of onActivityCreated, which calls
        // super first.
        modeSetup(-1);
        super.onResume();
    }

}

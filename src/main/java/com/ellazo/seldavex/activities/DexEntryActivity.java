/*
 * Shows one Pokedex entry. For non-pro users it may show an interstitial ad or count toward the
 * next one. It then reads the Pokemon id, its neighbours and a version choice from the launching
 * intent into a DexEntryViewModel, and tints the status bar, navigation bar, layout and bottom
 * navigation with the Pokemon's color. The version group comes from the intent, else from the last
 * BrireRixDialog choice, else from the primary type; the first two are used only when the group is
 * in the Pokemon's typeIds. The static isActive flag follows the lifecycle callbacks, onPause
 * resets the database entry when the activity is finishing, and onStop saves the user's Pokemon
 * status map.
 */
package com.ellazo.seldavex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.AppActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.InterstitialAdManager;
import com.ellazo.seldavex.misc.classes.utilities.SnackbarHelper;

import app.dispatch.DispatchTask;
import flags.AppFlags;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import brirerix.BrireRixDialog;
import app.seldavex.MultiTypeHolder;
import viewmodel.DexEntryViewModel;

public class DexEntryActivity extends AppActivity {

    /**
     * Set true by onCreate, onStart and onResume, and false by onPause, onStop and onDestroy.
     * Because it is static, every instance of this activity shares it.
     */
    public static boolean isActive;
    public DexEntryActivity activity;
    public DexEntryViewModel viewModel;
    public FragmentManager fragmentManager;
    public SnackbarHelper navigationController;
    public TextView cardNumberView;
    public PokemonDetails pokemon;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dex_entry);
        activity = this;
        // Skipped for pro users and on the first app open.
        if (!AppFlags.isPro() && !AppSettings.isFirstOpen()) {
            // The ad is shown only when it is both due and loaded, and it is then marked as shown.
            if (InterstitialAdManager.shouldShowAd() && InterstitialAdManager.isAdReady(activity)) {
                InterstitialAdManager.setAdListener(activity);
                InterstitialAdManager.showAd(this);
                InterstitialAdManager.didShowAd = true;
            } else {
                // When no ad is shown: after a failed load the counter grows only while it is
                // below 3, and a new ad is requested. Otherwise the counter grows with no cap.
                // Example: with the counter at 3 and a failed load, the counter stays 3 and only
                // the request is made.
                if (InterstitialAdManager.didAdFailedToLoad) {
                    if (InterstitialAdManager.clickCounter < 3) {
                        InterstitialAdManager.clickCounter++;
                    }
                    InterstitialAdManager.requestNewInterstitial(activity);
                } else {
                    InterstitialAdManager.clickCounter++;
                }
            }
        }
        isActive = true;
        PokemonViewHelper pokemonViewHelper = PokemonViewHelper.get();
        PokemonViewHelper.get().setWrappedContext(activity);
        // The language is applied again only when the activity is recreated from saved state.
        if (savedInstanceState != null)
            pokemonViewHelper.setLanguage(activity);
        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();
        viewModel = new ViewModelProvider(this).get(DexEntryViewModel.class);
        Intent parentIntent = getIntent();
        if (parentIntent != null) {
            // Each id extra falls back to 0 when it is missing.
            viewModel.pokemonId = parentIntent.getIntExtra
                    (activity.getString(R.string.extra_pokemon_id), 0);
            viewModel.previousPokemonId = parentIntent.getIntExtra
                    (getString(R.string.extra_previous_pokemon_id), 0);
            viewModel.nextPokemonId = parentIntent.getIntExtra
                    (activity.getString(R.string.extra_next_pokemon_id), 0);
            pokemon = PokemonDatabase.getInstance(activity).getPokemon(viewModel.pokemonId);
            // The Pokemon's color becomes the theme color that tints the bars, the layout and the
            // navigation below.
            viewModel.themeColor = pokemon.moveSet.color;
            // The default here is 0, so an intent without this extra takes the else branch
            // below. The last picker choice is used only when the group read is 0.
            int versionGroupIdInIntent = parentIntent.getIntExtra(getString(R.string.extra_version_group_id), 0);
            // The default version is the first id of the primary type's group. This lookup runs
            // even when the extra is present.
            int versionIdInIntent = parentIntent.getIntExtra(getString(R.string.extra_version_id),
                    MultiTypeHolder.getContextInstance(activity).getVersionGroupInfo
                            (pokemon.getPrimaryTypeId()).firstId());
            if (versionGroupIdInIntent != 0) {
                // A group from the intent is kept only if it is one of the Pokemon's typeIds, and
                // the intent's version, or its default, goes with it. Example: with typeIds
                // holding 5, group 5 is kept; a group of 9 that is not in typeIds falls back to
                // the primary type.
                if (pokemon.typeIds.contains(versionGroupIdInIntent)) {
                    viewModel.versionGroupId = versionGroupIdInIntent;
                    viewModel.versionId = versionIdInIntent;
                } else {
                    int primaryTypeId = pokemon.getPrimaryTypeId();
                    int defaultVersionId = MultiTypeHolder.getContextInstance(activity).getVersionGroupInfo
                            (primaryTypeId).firstId();
                    viewModel.versionGroupId = primaryTypeId;
                    viewModel.versionId = defaultVersionId;
                }
            } else {
                // The last picker choice is used only if both its group and version are nonzero
                // and the group is one this Pokemon has.
                if (BrireRixDialog.lastVersionGroup != 0 && BrireRixDialog.lastVersion != 0
                        && pokemon.typeIds.contains(BrireRixDialog.lastVersionGroup)) {
                    viewModel.versionGroupId = BrireRixDialog.lastVersionGroup;
                    viewModel.versionId = BrireRixDialog.lastVersion;
                } else {
                    int primaryTypeId = pokemon.getPrimaryTypeId();
                    int defaultVersionId = MultiTypeHolder.getContextInstance(activity).getVersionGroupInfo
                            (primaryTypeId).firstId();
                    viewModel.versionGroupId = primaryTypeId;
                    viewModel.versionId = defaultVersionId;
                }
            }
        }
        AnalyticsLogger.logEvent(activity, pokemon, "user_visited_pokedex_entry");
        Window window = getWindow();
        if (window != null) {
            // The third argument is true when the theme color is not dark. The navigation bar gets
            // the same color.
            pokemonViewHelper.setStatusBarColor(activity, viewModel.themeColor, !pokemonViewHelper.isColorDark(viewModel.themeColor));
            window.setNavigationBarColor(viewModel.themeColor);
        }
        CoordinatorLayout activityLayout = findViewById(R.id.activity_dex_entry_root);
        MaterialCardView pokemonCardView = findViewById(R.id.pokemon_card);
        BottomNavigationView bottomNavigationView = findViewById(R.id.activity_dex_entry_bottom_navigation);
        cardNumberView = pokemonCardView.findViewById(R.id.pokemon_card_number);
        navigationController = new SnackbarHelper(activityLayout, viewModel.themeColor);
        navigationController.setBottomNavigationView(bottomNavigationView);
        if (activityLayout != null)
            activityLayout.setBackgroundColor(viewModel.themeColor);
        pokemonViewHelper.pokemonCardSetup(pokemonCardView, pokemon, fragmentManager);
        if (bottomNavigationView != null) {
            bottomNavigationView.setBackgroundColor(viewModel.themeColor);
            // Dark theme colors get the light icon and text selectors; light colors keep the
            // default ones.
            if (pokemonViewHelper.isColorDark(viewModel.themeColor)) {
                bottomNavigationView.setItemIconTintList(ContextCompat.getColorStateList(activity, R.color.selector_bottom_menu_item_icon_light));
                bottomNavigationView.setItemTextColor(ContextCompat.getColorStateList(activity, R.color.selector_bottom_menu_item_text_light));
            }
            // The listener is set before the info item is selected, so that initial selection
            // reaches it.
            bottomNavigationView.setOnItemSelectedListener(new DispatchTask(this, 6));
            bottomNavigationView.setSelectedItemId(R.id.activity_dex_entry_menu_info);
        }
    }

    @Override
    public final void onDestroy() {
        isActive = false;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        isActive = false;
        super.onPause();
        // The database entry for this Pokemon is reset only when the activity is finishing, not on
        // an ordinary pause.
        if (isFinishing())
            PokemonDatabase.getInstance(activity).resetEntry(pokemon);
    }

    @Override
    public final void onResume() {
        isActive = true;
        super.onResume();
    }

    @Override
    public final void onStart() {
        isActive = true;
        super.onStart();
    }

    @Override
    public final void onStop() {
        isActive = false;
        super.onStop();
        // Saves the user's Pokemon status map every time the activity stops, after the superclass
        // call.
        UserDataManager.get().saveUserPokemonStatusMap(activity);
    }
}

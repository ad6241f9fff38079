/*
 * Builds the Pokédex entry info screen: species, abilities, base stats, evolution chain, alternate
 * forms, mega evolutions, locations and sprites cards. onCreateView loads the entry for
 * viewModel.pokemonId, binds each card's views to fields, tints the spinners and hides the cards
 * ruled out by remote config or the version group. onActivityCreated then builds the voice and cry
 * controllers from those bound views. The first onStart launches one serial background task, and
 * the update, add and set methods fill or switch the cards from the loaded data. onStop and
 * onDestroy cancel work, release audio and dismiss every bottom sheet registered through
 * addBottomSheet.
 */
package app.dex.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;
import com.ellazo.seldavex.dialogs.bottom_sheets.base.BottomSheetBase;
import com.ellazo.seldavex.misc.classes.seldavex_voice.TtsController;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundJob;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTask;
import com.ellazo.seldavex.misc.classes.top_level.BackgroundTaskBuilder;
import com.ellazo.seldavex.misc.classes.top_level.DexModeFragment;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.CryAudioPlayer;
import com.ellazo.seldavex.misc.classes.utilities.InterstitialAdManager;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;
import app.dex.ui.DeferredAction;
import app.dex.ui.StartupTask;
import app.seldavex.MultiTypeHolder;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import db.LocationListAdapter;
import forms.EvolutionChainBuilder;
import viewmodel.DexEntryViewModel;
import te.AbilityChoice;
import details.FormInfo;
import brirerix.VersionGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

/**
 * The fields are public and this fragment is handed to listeners, builders and helpers
 * (altForms.fragment, megaEvolutions.fragment, the click listeners), so other classes may read or
 * change this state directly.
 */
public class DexEntryInfoFragment extends DexModeFragment {

  public DexEntryViewModel viewModel;
  public PokemonDetails pokemonInfo;
  public DexEntryActivity hostActivity;
  public PokemonDatabase dexData;
  public PokemonViewHelper themeHelper;
  public Context context;
  public BackgroundTask pokemonTask;
  public BackgroundJob altTask;
  public TextView upgradeTextView;
  /**
   * Raw list of BottomSheetBase instances filled by addBottomSheet. It stays null until the first
   * sheet is added, and onDestroy dismisses every entry and then nulls the list.
   */
  public ArrayList bottomSheets;
  public TextView altFormsTitle;
  public TextView megaEvoTitle;
  /**
   * Both extra colors are copied from pokemonInfo.moveSet in onCreateView, so they are only valid
   * after that method has run.
   */
  public int secondaryColor;
  public int tertiaryColor;

  public ProgressBar speciesProgressBar;
  public LinearLayout speciesContainer;
  public TextView flavorFooter;
  public TextView flavorText;
  public MaterialButton flavorUnavailableButton;
  public TextView heightText;
  public TextView heightSecText;
  public TextView weightText;
  public TextView weightSecText;
  public ImageView voiceButton;
  public ImageView voiceSettingsButton;
  public TtsController voiceController;
  public ImageView cryButton;
  public CryAudioPlayer cryPlayer;

  public ProgressBar abilitiesProgressBar;
  public TextView abilitiesNotUsedText;
  public LinearLayout abilitiesContainer;
  public LinearLayout firstAbilityContainer;
  public LinearLayout secondAbilityContainer;
  public TextView abilitySeparatorText;
  public LinearLayout hiddenAbilityContainer;
  public MaterialButton showAnywayButton;
  public MaterialButton hideAbilitiesButton;

  public ProgressBar baseStatsProgressBar;
  public LinearLayout baseStatsContainer;
  public LinearLayout statPickersContainer;
  public LinearLayout statBarsContainer;

  public ProgressBar evoChainProgressBar;
  public LinearLayout evoChainContainer;
  public MaterialCardView altFormsCard;
  public ProgressBar altFormsProgressBar;
  public LinearLayout altFormsContainer;
  public MaterialCardView megaEvoCard;
  public ProgressBar megaEvoProgressBar;
  public LinearLayout megaEvoContainer;

  public ProgressBar locationsProgressBar;
  public LinearLayout locationsListContainer;
  public RecyclerView locationsRecycler;
  public LocationListAdapter locationsAdapter;
  public TextView noLocationsText;
  public TextView locationsVersionHeader;
  public TextView locationsVersionFooter;

  public ProgressBar spritesProgressBar;
  public LinearLayout spritesContainer;

  public boolean firstLoad = true;
  public Handler handler;

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The field gets the plain fragment context. onCreateView used a separate themed local context
    // that is not stored.
    context = getContext();
    modeSetup(-1);
    voiceController = new TtsController(
        context,
        getParentFragmentManager(),
        voiceButton,
        voiceSettingsButton,
        pokemonInfo,
        pokemonInfo.moveSet
    );
    // The auto-play flag is read from the default shared preferences and is false when the key was
    // never written.
    cryPlayer = new CryAudioPlayer(
        context,
        hostActivity.navigationController,
        PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(getString(R.string.settings_key_pokedex_auto_play_cry), false),
        cryButton,
        pokemonInfo,
        viewModel.themeColor
    );
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    themeHelper = PokemonViewHelper.get();
    // This themed context is a local that shadows the context field. The field stays unset until
    // onActivityCreated.
    Context context = themeHelper.getContext(getContext());
    hostActivity = (DexEntryActivity) getActivity();

    dexData = PokemonDatabase.getInstance(context);
    // The database must be loaded before getPokemon is called on the next lines.
    dexData.ensureLoaded();
    // The provider is scoped to the host activity, so this fragment gets the same
    // DexEntryViewModel instance the activity holds and reads pokemonId, themeColor and
    // versionGroupId from it.
    viewModel = new ViewModelProvider(hostActivity).get(DexEntryViewModel.class);
    pokemonInfo = dexData.getPokemon(viewModel.pokemonId);

    // Darkness is judged on the move-set primary color and later decides whether all card titles
    // are recolored.
    boolean isBackgroundColorDark = themeHelper.isColorDark(pokemonInfo.moveSet.color);
    int primaryColor = pokemonInfo.moveSet.color;
    tertiaryColor = pokemonInfo.moveSet.tertiary;
    secondaryColor = pokemonInfo.moveSet.secondary;

    View inflatedLayout = inflater.inflate(R.layout.fragment_dex_entry_info, container, false);

    //handle Call For Action
    LinearLayout callForActionRoot = inflatedLayout.findViewById(R.id.call_for_action_root);
    if (callForActionRoot != null) {
      // The banner shows only on the first creation after an interstitial ad has set the static
      // flag. Resetting the flag here means the next fragment created hides the banner.
      if (InterstitialAdManager.didShowAd) {
        InterstitialAdManager.didShowAd = false;
        TextView callForActionText = callForActionRoot.findViewById(R.id.call_for_action_text);
        upgradeTextView = callForActionRoot.findViewById(R.id.call_for_action_upgrade_text);
        upgradeTextView.setPaintFlags(upgradeTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        upgradeTextView.setOnClickListener(new ActionClickListener(this, 0));
        themeHelper.colorTextByDarkness(pokemonInfo, 0, callForActionText, upgradeTextView);
      } else {
        // The banner is both hidden and detached from its parent, so it takes no space in the
        // layout.
        callForActionRoot.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) callForActionRoot.getParent();
        if (parent != null) {
          parent.removeView(callForActionRoot);
        }
      }
    }

    //species
    speciesProgressBar = inflatedLayout.findViewById(R.id.dex_info_species_progressBar);
    // MULTIPLY blends the theme color with the spinner drawable rather than replacing it. The same
    // tint is applied to each card's spinner below.
    speciesProgressBar.getIndeterminateDrawable().setColorFilter(viewModel.themeColor, PorterDuff.Mode.MULTIPLY);
    speciesContainer = inflatedLayout.findViewById(R.id.dex_info_species_container);
    flavorFooter = inflatedLayout.findViewById(R.id.dex_info_species_flavor_footer);
    flavorText = inflatedLayout.findViewById(R.id.dex_info_species_flavor);
    flavorUnavailableButton = inflatedLayout.findViewById(R.id.dex_info_species_flavor_unavailable_button);
    heightText = inflatedLayout.findViewById(R.id.dex_info_species_height);
    heightSecText = inflatedLayout.findViewById(R.id.dex_info_species_height_sec);
    weightText = inflatedLayout.findViewById(R.id.dex_info_species_weight);
    weightSecText = inflatedLayout.findViewById(R.id.dex_info_species_weight_sec);
    voiceButton = inflatedLayout.findViewById(R.id.dex_info_species_seldavex_voice);
    voiceSettingsButton = inflatedLayout.findViewById(R.id.dex_info_species_seldavex_voice_settings);
    cryButton = inflatedLayout.findViewById(R.id.dex_info_species_pokemon_cry);

    //abilities
    abilitiesProgressBar = inflatedLayout.findViewById(R.id.dex_info_abilities_progressBar);
    abilitiesProgressBar.getIndeterminateDrawable().setColorFilter(viewModel.themeColor, PorterDuff.Mode.MULTIPLY);
    abilitiesNotUsedText = inflatedLayout.findViewById(R.id.dex_info_abilities_not_used);
    abilitiesContainer = inflatedLayout.findViewById(R.id.dex_info_abilities_container);
    firstAbilityContainer = inflatedLayout.findViewById(R.id.dex_info_abilities_first_ability_container);
    secondAbilityContainer = inflatedLayout.findViewById(R.id.dex_info_abilities_sec_ability_container);
    abilitySeparatorText = inflatedLayout.findViewById(R.id.dex_info_abilities_separator_text);
    hiddenAbilityContainer = inflatedLayout.findViewById(R.id.dex_info_abilities_hidden_ability_container);
    showAnywayButton = inflatedLayout.findViewById(R.id.dex_info_abilities_show_anyway_button);
    hideAbilitiesButton = inflatedLayout.findViewById(R.id.dex_info_abilities_hide_button);

    //baseStats
    baseStatsProgressBar = inflatedLayout.findViewById(R.id.dex_info_base_stats_progressBar);
    baseStatsProgressBar.getIndeterminateDrawable().setColorFilter(viewModel.themeColor, PorterDuff.Mode.MULTIPLY);
    baseStatsContainer = inflatedLayout.findViewById(R.id.dex_info_base_stats_container);
    statPickersContainer = inflatedLayout.findViewById(R.id.dex_info_base_stats_pickers_container);
    statBarsContainer = inflatedLayout.findViewById(R.id.dex_info_base_stats_bars_container);

    //evo chain
    evoChainProgressBar = inflatedLayout.findViewById(R.id.dex_info_evo_chain_progressBar);
    evoChainProgressBar.getIndeterminateDrawable().setColorFilter(viewModel.themeColor, PorterDuff.Mode.MULTIPLY);
    evoChainContainer = inflatedLayout.findViewById(R.id.dex_info_evo_chain_container);

    //alternate forms
    altFormsTitle = inflatedLayout.findViewById(R.id.fragment_dex_entry_info_card_title_alt_forms);
    altFormsCard = inflatedLayout.findViewById(R.id.dex_info_alt_forms_card);
    altFormsProgressBar = inflatedLayout.findViewById(R.id.dex_info_alt_forms_progressBar);
    altFormsProgressBar.getIndeterminateDrawable().setColorFilter(viewModel.themeColor, PorterDuff.Mode.MULTIPLY);
    altFormsContainer = inflatedLayout.findViewById(R.id.dex_info_alt_forms_container);

    //mega evolutions
    megaEvoTitle = inflatedLayout.findViewById(R.id.fragment_dex_entry_info_card_title_mega_evo);
    megaEvoCard = inflatedLayout.findViewById(R.id.dex_info_mega_evo_card);
    megaEvoProgressBar = inflatedLayout.findViewById(R.id.dex_info_mega_evo_progressBar);
    megaEvoProgressBar.getIndeterminateDrawable().setColorFilter(viewModel.themeColor, PorterDuff.Mode.MULTIPLY);
    megaEvoContainer = inflatedLayout.findViewById(R.id.dex_info_mega_evo_container);

    //locations
    locationsProgressBar = inflatedLayout.findViewById(R.id.dex_more_locations_progressBar);
    // The locations and sprites spinners are tinted with the move-set primary color, while the
    // other cards use viewModel.themeColor.
    locationsProgressBar.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);
    locationsListContainer = inflatedLayout.findViewById(R.id.dex_more_locations_list_container);
    locationsRecycler = inflatedLayout.findViewById(R.id.dex_more_locations_list);
    locationsVersionHeader = inflatedLayout.findViewById(R.id.dex_more_locations_version_header);
    locationsVersionFooter = inflatedLayout.findViewById(R.id.dex_more_locations_version_footer);
    noLocationsText = inflatedLayout.findViewById(R.id.dex_more_locations_no_locations_text);

    //sprites
    spritesProgressBar = inflatedLayout.findViewById(R.id.dex_more_sprites_progressBar);
    spritesProgressBar.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);
    spritesContainer = inflatedLayout.findViewById(R.id.dex_more_sprites_container);
    MaterialCardView spritesCard = inflatedLayout.findViewById(R.id.dex_more_sprites_card);
    TextView spritesCardTitle = inflatedLayout.findViewById(R.id.fragment_dex_entry_info_card_title_sprites);

    // The sprites card and its title are hidden when remote config is not valid.
    if (!RemoteConfigUtils.isValid()) {
      spritesCard.setVisibility(View.GONE);
      spritesCardTitle.setVisibility(View.GONE);
    }
    // For this version group both the sprites and locations cards are hidden. The locations views
    // are looked up here and null-checked before use.
    if (viewModel.versionGroupId == 25) {
      spritesCard.setVisibility(View.GONE);
      spritesCardTitle.setVisibility(View.GONE);

      MaterialCardView locationsCard = inflatedLayout.findViewById(R.id.dex_more_locations_card);
      TextView locationsCardTitle = inflatedLayout.findViewById(R.id.fragment_dex_entry_info_card_title_locations);

      if (locationsCard != null) locationsCard.setVisibility(View.GONE);
      if (locationsCardTitle != null) locationsCardTitle.setVisibility(View.GONE);
    }

    // Titles are recolored only on a dark background. Otherwise they keep their layout colors.
    if (isBackgroundColorDark) {
      themeHelper.colorTextByDarkness(
          pokemonInfo,
          0,
          inflatedLayout.findViewById(R.id.fragment_dex_entry_info_card_title_species),
          inflatedLayout.findViewById(R.id.fragment_dex_entry_info_card_title_abilities),
          inflatedLayout.findViewById(R.id.fragment_dex_entry_info_card_title_base_stats),
          inflatedLayout.findViewById(R.id.fragment_dex_entry_info_card_title_evo_chain),
          spritesCardTitle,
          megaEvoTitle,
          altFormsTitle,
          inflatedLayout.findViewById(R.id.fragment_dex_entry_info_card_title_locations)
      );
    }

    // In dark mode all eight cards get the same background. These lookups are used without null
    // checks, so every card must exist in the layout.
    if (AppSettings.isDarkMode()) {
      int color = themeHelper.getColor(R.color.dark_primary_dark_lighter);

      MaterialCardView speciesCard = inflatedLayout.findViewById(R.id.dex_info_species_card);
      MaterialCardView abilitiesCard = inflatedLayout.findViewById(R.id.dex_info_abilities_card);
      MaterialCardView baseStatsCard = inflatedLayout.findViewById(R.id.dex_info_base_stats_card);
      MaterialCardView evoChainCard = inflatedLayout.findViewById(R.id.dex_info_evo_chain_card);
      MaterialCardView locationsCard = inflatedLayout.findViewById(R.id.dex_more_locations_card);

      speciesCard.setCardBackgroundColor(color);
      abilitiesCard.setCardBackgroundColor(color);
      baseStatsCard.setCardBackgroundColor(color);
      evoChainCard.setCardBackgroundColor(color);
      megaEvoCard.setCardBackgroundColor(color);
      altFormsCard.setCardBackgroundColor(color);
      spritesCard.setCardBackgroundColor(color);
      locationsCard.setCardBackgroundColor(color);
    }

    return inflatedLayout;
  }

  @Override
  public final void onDestroy() {
    // Pending handler callbacks are removed first so none run against the parts released below.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    if (pokemonTask != null) {
      pokemonTask.cancel();
    }
    if (voiceController != null) {
      voiceController.shutdown();
      voiceController = null;
    }
    if (cryPlayer != null) {
      cryPlayer.shutdown();
      cryPlayer = null;
    }
    if (upgradeTextView != null) {
      upgradeTextView.setOnClickListener(null);
      upgradeTextView = null;
    }
    if (bottomSheets != null) {
      // Entries are cast to BottomSheetBase, and null entries are skipped.
      for (Object obj : bottomSheets) {
        BottomSheetBase dialog = (BottomSheetBase) obj;
        if (dialog != null) {
          dialog.dismiss();
        }
      }
      bottomSheets = null;
    }
    super.onDestroy();
  }

  @Override
  public final void onResume() {
    // modeSetup runs before super.onResume, just as onActivityCreated calls it with the same
    // argument.
    modeSetup(-1);
    super.onResume();
  }

  @Override
  public final void onStart() {
    super.onStart();
    // firstLoad limits the load to the first onStart of this instance. pokemonTask is only
    // cancelled in onDestroy, so a later onStart does not need to start it again.
    if (firstLoad) {
      // The builder pairs a background callback with a UI callback, both holding this fragment,
      // and executeSerial starts the task. The returned task is kept so onDestroy can cancel it.
      pokemonTask = new BackgroundTaskBuilder()
          .setBackgroundCallback(new DeferredAction(this, 11))
          .setUICallback(new StartupTask(this, 3))
          .executeSerial();
      firstLoad = false;
    }
  }

  @Override
  public final void onStop() {
    // The alternate forms job is cancelled whenever the fragment stops.
    if (altTask != null) {
      altTask.cancel();
    }
    super.onStop();
  }


  /**
   * For the listed version groups, a notice is shown. If the user has not opted to show abilities
   * for that group, the container is hidden, the Show Anyway button is wired and the method
   * returns early. Otherwise the Hide button is wired and the method falls through to rebuild the
   * abilities. For every other group the notice and both buttons are hidden. The rebuild resets
   * visibility and clears all three containers first, so calling this again does not duplicate
   * ability views.
   */
  public final void updateAbilities() {

    // Version groups in which abilities are not used
    if (
        viewModel.versionGroupId == 1 ||
            viewModel.versionGroupId == 2 ||
            viewModel.versionGroupId == 3 ||
            viewModel.versionGroupId == 4 ||
            viewModel.versionGroupId == 19 ||
            viewModel.versionGroupId == 22 ||
            viewModel.versionGroupId == 24
    ) {
      abilitiesNotUsedText.setVisibility(View.VISIBLE);

      // One color is used for both buttons, taken from the Pokémon's text color.
      int textColor = themeHelper.getPokemonTextColor(pokemonInfo);

      SharedPreferences sharedPreferences = UserDataManager.get().getPref(requireContext());
      String pref = getString(R.string.settings_key_show_abilities_anyway_version_groups);
      // Opted-in groups are stored as strings, so versionGroupId 3 is checked as "3". The
      // empty-set default means no group is opted in when the key is missing.
      Set<String> showAnyVersionGroupIds = sharedPreferences.getStringSet(pref, Collections.emptySet());

      if (showAnyVersionGroupIds == null || !showAnyVersionGroupIds.contains(String.valueOf(viewModel.versionGroupId))) {
        abilitiesContainer.setVisibility(View.GONE);
        showAnywayButton.setVisibility(View.VISIBLE);
        hideAbilitiesButton.setVisibility(View.GONE);

        // --- Button color logic for "Show Anyway" ---
        showAnywayButton.setTextColor(textColor);
        showAnywayButton.setRippleColor(ColorStateList.valueOf(textColor));

        // The listener gets the group id and a mode of 0, while the Hide button below uses 1.
        showAnywayButton.setOnClickListener(new AbilityToggleListener(this, viewModel.versionGroupId, 0));
        return;
      } else {
        showAnywayButton.setVisibility(View.GONE);
        hideAbilitiesButton.setVisibility(View.VISIBLE);

        // --- Button color logic for "Hide Abilities" ---
        hideAbilitiesButton.setTextColor(textColor);
        hideAbilitiesButton.setRippleColor(ColorStateList.valueOf(textColor));

        hideAbilitiesButton.setOnClickListener(new AbilityToggleListener(this, viewModel.versionGroupId, 1));
      }
    } else {
      abilitiesNotUsedText.setVisibility(View.GONE);
      showAnywayButton.setVisibility(View.GONE);
      hideAbilitiesButton.setVisibility(View.GONE);
    }

    if (abilitiesContainer != null) {
      abilitiesContainer.setVisibility(View.VISIBLE);
      abilitySeparatorText.setVisibility(View.GONE);
      secondAbilityContainer.setVisibility(View.GONE);
      hiddenAbilityContainer.setVisibility(View.GONE);
      firstAbilityContainer.removeAllViews();
      secondAbilityContainer.removeAllViews();
      hiddenAbilityContainer.removeAllViews();

      // The array holds the first ability at index 0, the second at 1 and the hidden one at 2.
      // Index 0 is used without a null check whenever the array is non-null.
      AbilityChoice[] abilityChoices = pokemonInfo.getAbilities(viewModel.versionGroupId);
      if (abilityChoices != null) {
        // The first ability's layout params are reused for the second ability. The hidden ability
        // supplies its own params.
        LinearLayout.LayoutParams params = abilityChoices[0].getLayoutParams();
        View firstAbility = abilityChoices[0].createView(context, this, pokemonInfo, viewModel.versionGroupId);
        firstAbilityContainer.addView(firstAbility, params);
        if (abilityChoices[1] != null) {
          abilitySeparatorText.setVisibility(View.VISIBLE);
          secondAbilityContainer.setVisibility(View.VISIBLE);
          View secondAbility = abilityChoices[1].createView(context, this, pokemonInfo, viewModel.versionGroupId);
          secondAbilityContainer.addView(secondAbility, params);
        }
        // A hidden ability is shown only when it is present and marked available.
        if (abilityChoices[2] != null && abilityChoices[2].isAvailable) {
          hiddenAbilityContainer.setVisibility(View.VISIBLE);
          View hiddenAbility = abilityChoices[2].createView(context, this, pokemonInfo, viewModel.versionGroupId);
          hiddenAbilityContainer.addView(hiddenAbility, abilityChoices[2].getLayoutParams());
        }
      }
    }
  }

  /**
   * The list is created lazily. Duplicates are not filtered, and each added sheet is dismissed in
   * onDestroy.
   */
  public final void addBottomSheet(BottomSheetBase sheet) {
    if (bottomSheets == null) {
      bottomSheets = new ArrayList();
    }
    bottomSheets.add(sheet);
  }

  /**
   * Appends rows to altFormsContainer without clearing it first. The first row is created with
   * false and every later row with true.
   */
  public final void addAltForms(PokemonDetails details) {
    altFormsTitle.setVisibility(View.VISIBLE);
    altFormsCard.setVisibility(View.VISIBLE);

    EvolutionChainBuilder altForms = details.genderInfo;
    // The ids list is raw, and each element is cast to Integer in the loop.
    ArrayList formIds = (ArrayList) altForms.ids;
    altForms.fragment = this;
    PokemonDatabase database = PokemonDatabase.getInstance(context);

    // Forms are laid out three per row, starting with the base form
    LinearLayout row = altForms.createRow(context, false);
    // The first view is the base form. When the shown Pokémon is itself an alternate form, its
    // formId is looked up instead.
    row.addView(altForms.createFormView(context,
        database.getPokemon(pokemonInfo.isAltForm ? pokemonInfo.formId : pokemonInfo.speciesId), pokemonInfo, row));
    // Trace for 4 forms: total 5, 5 % 3 = 2, so count starts at 1. The base row takes f1 and f2,
    // count reaches 3, then that row is added and f3 and f4 go on a new row. With 0 forms, total 1
    // gives count 3, the loop does nothing and only the base row is added.
    int count;
    // The base form and every alternate form are counted together. When that total leaves
    // remainder 1 (1 base + 3 forms = 4), counting starts at 3 so the base row is added on its own,
    // and the forms fill full rows of three after it instead of leaving one form alone on the
    // last row.
    if ((formIds.size() + 1) % 3 == 1) {
      count = 3;
    } else {
      count = 1;
    }
    for (Object obj : formIds) {
      Integer formId = (Integer) obj;
      if (count % 3 == 0) {
        altFormsContainer.addView(row);
        row = altForms.createRow(context, true);
      }
      row.addView(altForms.createFormView(context, database.getPokemon(formId.intValue()), pokemonInfo, row));
      count++;
    }
    // The last row is always added, even when it holds only the base form.
    altFormsContainer.addView(row);
  }

  /**
   * Reads only viewModel.versionGroupId. It is true for exactly the fourteen ids listed and false
   * for any other id, including 25.
   */
  public final boolean isSpecialVersionGroup() {
    return viewModel.versionGroupId == 8 ||
        viewModel.versionGroupId == 9 ||
        viewModel.versionGroupId == 11 ||
        viewModel.versionGroupId == 14 ||
        viewModel.versionGroupId == 15 ||
        viewModel.versionGroupId == 16 ||
        viewModel.versionGroupId == 17 ||
        viewModel.versionGroupId == 18 ||
        viewModel.versionGroupId == 19 ||
        viewModel.versionGroupId == 20 ||
        viewModel.versionGroupId == 21 ||
        viewModel.versionGroupId == 22 ||
        viewModel.versionGroupId == 23 ||
        viewModel.versionGroupId == 24;
  }

  /**
   * The resulting order is: optional leading form and separator, then the base form, a separator,
   * and the form held in first. Views are appended to megaEvoContainer without clearing it first.
   */
  public final void addMegaEvolutions(PokemonDetails details) {
    megaEvoTitle.setVisibility(View.VISIBLE);
    megaEvoCard.setVisibility(View.VISIBLE);

    MultiTypeHolder megaEvolutions = details.formSprites;
    megaEvolutions.fragment = this;
    PokemonDatabase database = PokemonDatabase.getInstance(context);
    // second is an optional form shown first, followed by a separator. Null or 0 means there
    // is none.
    Integer leadingFormId = (Integer) megaEvolutions.second;
    if (leadingFormId != null && leadingFormId.intValue() != 0) {
      megaEvoContainer.addView(megaEvolutions.createPokemonView(context,
          database.getPokemon(leadingFormId.intValue()), pokemonInfo, megaEvoContainer));
      megaEvoContainer.addView(megaEvolutions.createSeparatorView(context));
    }
    // The middle entry is the base form. It is looked up by formId when the current Pokémon is a
    // mega, otherwise it is the current Pokémon itself.
    if (pokemonInfo.isMegaForm) {
      megaEvoContainer.addView(megaEvolutions.createPokemonView(context,
          database.getPokemon(pokemonInfo.formId), pokemonInfo, megaEvoContainer));
    } else {
      megaEvoContainer.addView(megaEvolutions.createPokemonView(context, pokemonInfo, pokemonInfo, megaEvoContainer));
    }
    megaEvoContainer.addView(megaEvolutions.createSeparatorView(context));
    // first is cast and unboxed without a null check, so it must hold an Integer.
    megaEvoContainer.addView(megaEvolutions.createPokemonView(context,
        database.getPokemon(((Integer) megaEvolutions.first).intValue()), pokemonInfo, megaEvoContainer));
  }

  /**
   * The stored set is copied into a new HashSet before editing, because the set returned by
   * getStringSet must not be modified in place. apply writes asynchronously. This method does not
   * redraw the abilities card, and updateAbilities reads the same key.
   */
  public final void setAbilityShownAnyway(int versionGroup, boolean isShown) {
    SharedPreferences sharedPreferences = UserDataManager.get().getPref(requireContext());
    String pref = getString(R.string.settings_key_show_abilities_anyway_version_groups);
    Set<String> stringSet = sharedPreferences.getStringSet(pref, Collections.emptySet());

    Set<String> showAnyVersionGroupIds = stringSet != null ? new HashSet<>(stringSet) : new HashSet<>();
    String vgKey = String.valueOf(versionGroup);

    if (isShown) {
      showAnyVersionGroupIds.add(vgKey);
    } else {
      showAnyVersionGroupIds.remove(vgKey);
    }
    sharedPreferences.edit().putStringSet(pref, showAnyVersionGroupIds).apply();
  }

  /**
   * True hides the spinner and shows the list container but does not touch noLocationsText. False
   * hides the list and the no-locations text, only if they are visible, and then shows the
   * spinner.
   */
  public final void setLocationsLoading(boolean isLoaded) {
    if (isLoaded) {
      locationsProgressBar.setVisibility(View.GONE);
      locationsListContainer.setVisibility(View.VISIBLE);
    } else {
      if (locationsListContainer.getVisibility() == View.VISIBLE) {
        locationsListContainer.setVisibility(View.GONE);
      }
      if (noLocationsText.getVisibility() == View.VISIBLE) {
        noLocationsText.setVisibility(View.GONE);
      }
      locationsProgressBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The text is made invisible while it is being replaced and shown again at the end on both
   * paths. Either the entry for viewModel.versionId is shown, or, when showLatestEntry is set, the
   * entry with the highest versionId.
   */
  public final void updateFlavorText() {
    flavorText.setVisibility(View.INVISIBLE);
    int entryId = viewModel.versionId;
    FormInfo flavorEntry;
    if (viewModel.showLatestEntry) {
      ArrayList entries = pokemonInfo.localizedEntries;
      // Example: entries with versionIds 5, 12 and 9 give maxId 12. An empty list leaves maxId at
      // 0, which is passed to getLocalizedEntry as is.
      int maxId = 0;
      for (Object obj : entries) {
        FormInfo entry = (FormInfo) obj;
        if (entry.versionId > maxId) {
          maxId = entry.versionId;
        }
      }
      flavorEntry = pokemonInfo.getLocalizedEntry(maxId);
    } else {
      flavorEntry = pokemonInfo.getLocalizedEntry(entryId);
    }

    if (flavorEntry != null) {
      String flavor = flavorEntry.text;
      flavorText.setText(flavor);
      // When isBetween(entryId, 31, 32) holds, the footer names the selected version rather than
      // the version the entry came from, unless the latest entry was asked for.
      int localizedVersionID = themeHelper.isBetween(entryId, 31, 32) && !viewModel.showLatestEntry
          ? entryId : flavorEntry.versionId;
      // The map in third is keyed by Integer version id, and the result is dereferenced without a
      // null check, so the chosen id must be a key in it.
      String versionName = ((VersionGroup) ((TreeMap) MultiTypeHolder.getContextInstance(context).third)
          .get(Integer.valueOf(localizedVersionID))).name;
      String flavorFrom = String.format(context.getString(R.string.format_pokedex_entry_from), versionName);
      flavorFooter.setText(flavorFrom);
      flavorFooter.setVisibility(View.VISIBLE);

      // Clearing noEntry here undoes the true set by the unavailable branch on an earlier call.
      voiceController.noEntry = false;
      String voiceSource = null;
      // langSetup returns text appended after the species name, or null. On null, no speech text
      // is prepared.
      String voiceTarget = voiceController.langSetup(flavorEntry.language);
      if (voiceTarget != null) {
        // With a known category, the spoken text is the name, the langSetup text, a space, the
        // category, a period and a newline, then the flavor. A null category or one starting with
        // UNKNOWN gives just the name, a period and newline, then the flavor.
        if (pokemonInfo.evolutionData.category != null &&
            !pokemonInfo.evolutionData.category.startsWith("UNKNOWN")) {
          StringBuilder voiceBuilder = new StringBuilder();
          voiceBuilder.append(pokemonInfo.speciesEntry.name).append(voiceTarget).append(" ");
          voiceBuilder.append(pokemonInfo.evolutionData.category).append(".\n").append(flavor);
          voiceSource = voiceBuilder.toString();
        } else {
          voiceSource = pokemonInfo.speciesEntry.name +
              ".\n" + flavor;
        }
      }
      if (voiceSource != null) {
        voiceController.preSpeakSetup(voiceSource);
      }
      flavorUnavailableButton.setVisibility(View.GONE);
    } else {
      // Without an entry, the voice icon is turned off and noEntry is set. The message is built
      // from the species name and the label of the current version group.
      voiceController.turnOffIcon();
      voiceController.noEntry = true;
      flavorFooter.setVisibility(View.GONE);
      String unavailable = String.format(context.getString(R.string.format_pokedex_entry_unavailable),
          pokemonInfo.speciesEntry.name, MultiTypeHolder.getContextInstance(context).getVersionGroupLabel(viewModel.versionGroupId));
      flavorText.setText(unavailable);
      flavorUnavailableButton.setVisibility(View.VISIBLE);
      // This is the same listener class as the call-for-action link, created with mode 1 instead
      // of 0.
      flavorUnavailableButton.setOnClickListener(new ActionClickListener(this, 1));
      int textColor = themeHelper.getPokemonTextColor(pokemonInfo);
      flavorUnavailableButton.setTextColor(textColor);
      flavorUnavailableButton.setRippleColor(ColorStateList.valueOf(textColor));
    }
    flavorText.setVisibility(View.VISIBLE);
  }
}

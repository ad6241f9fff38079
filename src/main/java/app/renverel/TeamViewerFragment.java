package app.renverel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.database.type.TypeDamageChart;
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;

import app.ui.BaseStatsBars;
import app.seldavex.MultiTypeHolder;
import app.pokedex.PokemonDetails;
import text.TextUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This Fragment displays the current Team.
 */
public class TeamViewerFragment extends Fragment {

    // Instance Fields
    public Context context;
    public PokemonViewHelper appResources;
    public Team team;

    public boolean firstStart = true;

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set activity title
        if (getActivity() != null) {
            // The context field is set in onCreateView, which runs before onActivityCreated, so it
            // is already non-null here.
            getActivity().setTitle(context.getString(R.string.team_builder_team_viewer));
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored for later use by onActivityCreated, onStop and bindTeamViews, which read this
        // field rather than calling getContext() again.
        context = getContext();
        appResources = PokemonViewHelper.get();
        // Get instance of TeamManager.
        TeamManager teamManager = TeamManager.getInstance();
        // Validate the manager before currentTeam is read or replaced below.
        teamManager.validate(context);

        // Check for savedInstanceState data
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState. A missing key yields
            // null, which keeps the manager's current team.
            String teamIdString = savedInstanceState.getString(context.getString(R.string.team_builder_fragment_state_current_team_id), null);
            if (teamIdString != null) {
                // A restored ID replaces the manager's current team, so the same team is shown
                // again after the Fragment is recreated.
                teamManager.currentTeam = teamManager.getTeam(teamIdString);
            }
        }

        // bindTeamViews reads team without a null check, so it must be assigned before the call
        // below.
        team = teamManager.currentTeam;

        // Widget Inflating
        View rootView = inflater.inflate(R.layout.fragment_team_viewer, container, false);

        // Inflate Widgets
        bindTeamViews(rootView);

        // Enable the options menu.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Save current Team ID
        if (team != null) {
            // The key must match the one read back in onCreateView. Nothing is saved when team is
            // null.
            outState.putString(getString(R.string.team_builder_fragment_state_current_team_id), team.teamId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Set current Fragment
        TeamBuilderActivity.currentFragment = 3;

        if (firstStart) {
            firstStart = false;
        }
    }

    @Override
    public final void onStop() {
        // Save all TeamManager data.
        TeamManager.getInstance().saveTeamsData(context);
        super.onStop();
    }

    // Create a View displaying the details of one Pokémon to add to the container.
    public final View createPartyMemberView(@NonNull Context context, @Nullable LinearLayout linearLayout, @Nullable PokemonDetails pokemon, @Nullable String nickname, int slot) {
        // This local shadows the field. The margin below reads the field instead, so onCreateView
        // must have run first.
        PokemonViewHelper appResources = PokemonViewHelper.get();
        // Build the Pokémon slot View
        View slotView = appResources.getCubeDexItem(
                context,
                pokemon,
                null,
                linearLayout,
                new PokemonSlotCallback(this, pokemon, slot),
                null,
                null
        );
        // Attach a long click listener to the slot.
        LinearLayout mainLayout = slotView.findViewById(R.id.view_cube_dex_item_container);
        // The listener goes on the inner container rather than the slot root, so only that area
        // reacts to a long press.
        mainLayout.setOnLongClickListener(new PokemonLongClickListener(this, pokemon));
        // Set nickname if available
        if (nickname != null) {
            TextView textView = slotView.findViewById(R.id.view_cube_dex_item_name);
            textView.setText(nickname);
        }
        // Set View LayoutParams programmatically
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        int margin = this.appResources.getDimension(R.dimen.standard_margin_tiny);
        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);
        // With WRAP_CONTENT and equal weight 1, the slots in a row share the leftover width
        // equally.
        layoutParams.weight = 1f;
        slotView.setLayoutParams(layoutParams);
        // Set minimum height
        slotView.setMinimumHeight(appResources.getDimension(R.dimen.view_cube_min_height));
        // Decide whether or not to call for the Pokémon image
        if (pokemon != null) {
            // Get image resource ImageView resource
            ImageView imageView = slotView.findViewById(R.id.view_cube_dex_item_image);
            // Only attempt to parse the Pokémon image if Remote Config is valid
            if (RemoteConfigUtils.isValid()) {
                // Load image resource
                appResources.pokemonImageSetup(context, imageView, pokemon, false);
            } else {
                // Otherwise, hide image
                imageView.setVisibility(View.GONE);
            }
        }
        return slotView;
    }

    /**
     * Fills the team views with the current Team's details.
     * Falls back to the Fragment's own View when no View is passed.
     *
     * @param teamViews the team viewers layout.
     */
    public final void bindTeamViews(@Nullable View teamViews) {
        // View variable
        View rootView;
        // Set root view
        if (teamViews == null) {
            // getView() is still null while onCreateView runs, which is why onCreateView passes
            // its freshly inflated root. A later rebind can pass null.
            rootView = getView();
        } else {
            rootView = teamViews;
        }

        if (rootView != null) {

            // Team header details //
            TextView teamNameTextView = rootView.findViewById(R.id.fragment_team_viewer_team_name);
            // Set team name TextView to the Team's name.
            if (teamNameTextView != null) {
                teamNameTextView.setText(team.getTeamName());
            }

            // Setup Pokémon game text
            TextView pokemonGameVersion = rootView.findViewById(R.id.fragment_team_viewer_game_version);

            // Set Pokémon game title
            if (pokemonGameVersion != null) {

                // A version ID of 0 means no game is set, so the line is hidden instead of
                // formatted.
                if (team.getVersionId() != 0) {
                    // Set string for current Pokémon game
                    String gameTitle = String.format(context.getString(R.string.format_in_pokemon_game_version),
                            MultiTypeHolder.getContextInstance(context).getVersionGroupTitle(team.getVersionId()));

                    pokemonGameVersion.setText(gameTitle);

                } else {
                    // If current Pokémon game is not available, remove TextView from Fragment
                    pokemonGameVersion.setVisibility(View.GONE);
                }
            }

            // Edit button setup
            MaterialButton editButton = rootView.findViewById(R.id.fragment_team_viewer_edit_button);

            if (editButton != null) {
                // Both buttons share one listener class. Code 0 is used for the edit button and 1
                // for the remove button below.
                editButton.setOnClickListener(new PartyButtonClickListener(this, 0));
            }

            MaterialButton removeTeamButton = rootView.findViewById(R.id.fragment_team_viewer_remove_button);

            if (removeTeamButton != null) {
                // Use the beta colour for icon, text and ripple in dark mode.
                if (AppSettings.isDarkMode()) {
                    int beta = appResources.getColor(R.color.beta);
                    ColorStateList colourStateList = ColorStateList.valueOf(beta);
                    removeTeamButton.setIconTint(colourStateList);
                    removeTeamButton.setTextColor(beta);
                    removeTeamButton.setRippleColor(colourStateList);
                }
                // Set click listener
                removeTeamButton.setOnClickListener(new PartyButtonClickListener(this, 1));
            }

            // Pokémon Party Setup //

            // Linear layouts to contain Pokemon
            LinearLayout partyContainer1 = rootView.findViewById(R.id.fragment_team_viewer_party_container_1);
            LinearLayout partyContainer2 = rootView.findViewById(R.id.fragment_team_viewer_party_container_2);

            // Remove all old content.
            partyContainer1.removeAllViews();
            // Get number of Pokémon in party
            int partyCount = team.teamParty.getPartyCount();
            // Show at most three Pokémon in the first row.
            if (partyCount >= 3) {
                // Slots 0 to 2 go in the first row and slots 3 and up go in the second row. For a
                // party of 5, row one gets slots 0 to 2 and row two gets slots 3 and 4.
                partyCount = 3;
            }
            // Iterate over the number of Pokémon that are eligible for display
            for (int i = 0; i < partyCount; i++) {
                // Check if a Pokémon exists in this slot
                TeamPokemon teamPokemon = team.teamParty.getTeamPokemon(i);
                // Empty slots are skipped, so a row can hold fewer views than the party count.
                if (teamPokemon != null) {
                    // Set up a Pokemon slot View
                    Context ctx = context;
                    PokemonDetails pokemon = teamPokemon.getPokemon(ctx);
                    String nickname = teamPokemon.getNickname();
                    View slotView = createPartyMemberView(ctx, partyContainer1, pokemon, nickname, i);
                    partyContainer1.addView(slotView);
                }
            }
            // Remove all old content.
            partyContainer2.removeAllViews();
            // Get the number of Pokémon in the list
            int partyCount_2 = team.teamParty.getPartyCount();
            // Check if party has more than three members
            if (partyCount_2 > 3) {
                // Set container to visible
                partyContainer2.setVisibility(View.VISIBLE);
                // Iterate over the remaining Pokémon from party
                for (int i = 3; i < partyCount_2; i++) {
                    // Check if a Pokémon exists in this slot
                    TeamPokemon teamPokemon = team.teamParty.getTeamPokemon(i);
                    if (teamPokemon != null) {
                        // Set up a Pokemon slot View
                        Context ctx = context;
                        PokemonDetails pokemon = teamPokemon.getPokemon(ctx);
                        String nickname = teamPokemon.getNickname();
                        View slotView = createPartyMemberView(ctx, partyContainer2, pokemon, nickname, i);
                        partyContainer2.addView(slotView);
                    }
                }
            } else {
                // Hide container
                partyContainer2.setVisibility(View.GONE);
            }

            // Team stats //

            LinearLayout teamStatsContainer = rootView.findViewById(R.id.fragment_team_viewer_stats_bars_container);

            if (teamStatsContainer != null) {
                // Create new BaseStatsBars
                BaseStatsBars baseStatsBars = new BaseStatsBars(
                        context,
                        team,
                        teamStatsContainer
                );
                // Render
                baseStatsBars.render(1);
            }

            // Type relations //

            // Get set of type IDs
            ArrayList<Integer> typeIds = team.teamParty.getTypes(context);
            // Create new TypeDamageChart
            TypeDamageChart typeDamageChart = new TypeDamageChart();
            // Set the current cumulative damage double
            typeDamageChart.effectiveness = 0d;
            // Application Resources
            typeDamageChart.resources = PokemonViewHelper.get();
            // SparseIntArray to store TypeDamageChart stat stages
            typeDamageChart.statStages = new SparseIntArray();
            // Iterate over type IDs
            for (Integer typeId: typeIds) {
                // Only display relations for valid types
                if (typeId != null && typeId != 0) {
                    // Load type damage relations
                    JSONObject typeRelations = typeDamageChart.loadDamageRelations(typeId);
                    // Add double damage numerals to statStages
                    JSONArray doubleDamageFrom = typeRelations.optJSONArray("double_damage_from");
                    // optJSONArray returns null for a missing key, so every relations object must
                    // carry double_damage_from, half_damage_from and no_damage_from. A
                    // double-damage entry subtracts 1 per party type. Example: two party types
                    // both weak to one type give -2 for that type.
                    int doubleDamageFromLength = doubleDamageFrom.length();
                    for (int i = 0; i < doubleDamageFromLength; i++) {
                        JSONObject entryObject = doubleDamageFrom.optJSONObject(i);
                        // optInt yields 0 when an entry has no id, so such entries are counted
                        // under key 0.
                        int entryTypeId = entryObject.optInt("id");
                        typeDamageChart.statStages.put(
                                entryTypeId,
                                typeDamageChart.statStages.get(entryTypeId, 0) - 1
                        );
                    }
                    // Add half damage numerals to statStages
                    JSONArray halfDamageFrom = typeRelations.optJSONArray("half_damage_from");
                    int halfDamageFromLength = halfDamageFrom.length();
                    for (int i = 0; i < halfDamageFromLength; i++) {
                        JSONObject entryObject = halfDamageFrom.optJSONObject(i);
                        int entryTypeId = entryObject.optInt("id");
                        // A half-damage entry adds 1. A type that is weak for one party type and
                        // resistant for another nets to 0.
                        typeDamageChart.statStages.put(
                                entryTypeId,
                                typeDamageChart.statStages.get(entryTypeId, 0) + 1
                        );
                    }
                    // Add no damage numerals to statStages
                    JSONArray noDamageFrom = typeRelations.optJSONArray("no_damage_from");
                    int noDamageFromLength = noDamageFrom.length();
                    for (int i = 0; i < noDamageFromLength; i++) {
                        JSONObject entryObject = noDamageFrom.optJSONObject(i);
                        int entryTypeId = entryObject.optInt("id");
                        // Immunity adds 1, the same weight as a half-damage resistance.
                        typeDamageChart.statStages.put(
                                entryTypeId,
                                typeDamageChart.statStages.get(entryTypeId, 0) + 1
                        );
                    }
                }
            }
            // Find the Views to insert type resistances and weaknesses into.
            LinearLayout typeRelationsContainer = rootView.findViewById(R.id.fragment_team_viewer_team_type_relations_container);
            if (typeRelationsContainer != null) {
                Context ctx = context;
                // Get containers
                LinearLayout typeResistanceContainer = typeRelationsContainer.findViewById(R.id.fragment_team_viewer_team_type_relations_resistances_container);
                LinearLayout typeWeaknessesContainer = typeRelationsContainer.findViewById(R.id.fragment_team_viewer_team_type_relations_weaknesses_container);
                // Inflate the views
                // Resistances
                typeResistanceContainer.removeAllViews();
                // Resistances are rendered with mode 2 and weaknesses with mode 1, from the same
                // statStages map.
                typeDamageChart.addStatStages(
                        2,
                        ctx,
                        typeResistanceContainer
                );
                // Weaknesses
                typeWeaknessesContainer.removeAllViews();
                typeDamageChart.addStatStages(
                        1,
                        ctx,
                        typeWeaknessesContainer
                );
            }

            // Move Type Coverage
            // Get SparseIntArray containing moves
            SparseIntArray moveTypes = team.teamParty.getMoveTypes();
            // Get move type coverage container and "no moves" TextView
            LinearLayout moveCoverageContainer = rootView.findViewById(R.id.fragment_team_viewer_move_type_coverage_container);
            // Without any move types, the coverage panel is replaced by the no-moves text.
            if (moveTypes.size() == 0) {
                // Hide move coverage container and show no moves TextView
                TextView noMovesTextView = rootView.findViewById(R.id.fragment_team_viewer_move_type_coverage_no_moves);
                if (moveCoverageContainer != null && noMovesTextView != null) {
                    // Hide and show the appropriate fields
                    moveCoverageContainer.setVisibility(View.GONE);
                    noMovesTextView.setVisibility(View.VISIBLE);
                }
            } else {
                // Evaluate and show move type coverage
                TypeDamageChart typeDamageChart_2 = new TypeDamageChart();
                // Set the current cumulative damage double
                typeDamageChart_2.effectiveness = 0d;
                // Set resources
                typeDamageChart_2.resources = PokemonViewHelper.get();
                // SparseIntArray to store TypeDamageChart stat changes
                typeDamageChart_2.statChanges = new SparseIntArray();
                // Iterate over move type IDs
                for (int i = 0, length = moveTypes.size(); i < length; i++) {
                    // Check move type ID
                    int typeId = moveTypes.keyAt(i);
                    // Only display coverage of valid types
                    if (typeId != 0) {
                        // Load type damage relations
                        JSONObject typeRelations = typeDamageChart_2.loadDamageRelations(typeId);
                        // Add double damage numerals to statChanges
                        JSONArray doubleDamageTo = typeRelations.optJSONArray("double_damage_to");
                        int doubleDamageToLength = doubleDamageTo.length();
                        for (int j = 0; j < doubleDamageToLength; j++) {
                            JSONObject entryObject = doubleDamageTo.optJSONObject(j);
                            int entryTypeId = entryObject.optInt("id");
                            // effectiveness is increased only the first time a defending type is
                            // hit. It counts distinct types covered, not hits. Example: two move
                            // types both super effective against one type add 1, not 2.
                            int currentStatChange = typeDamageChart_2.statChanges.get(entryTypeId, 0);
                            if (currentStatChange == 0) {
                                typeDamageChart_2.effectiveness++;
                            }
                            typeDamageChart_2.statChanges.put(entryTypeId, currentStatChange+1);
                        }
                    }
                }
                // Get available types
                int[] availableTypeIds = typeDamageChart_2.resources.getIntArray(R.array.types_array);
                // Iterate over available types
                for (int availableTypeId: availableTypeIds) {
                    // Only find holes in type array
                    if (availableTypeId != 99
                            && availableTypeId != 0) {
                        // Check for index of availableTypeId in statChanges
                        int index = typeDamageChart_2.statChanges.indexOfKey(availableTypeId);
                        // Fill in possible holes
                        if (index < 0) {
                            // Uncovered types get -1, which keeps them apart from covered types,
                            // which always have 1 or more.
                            typeDamageChart_2.statChanges.put(availableTypeId, -1);
                        }
                    }
                }
                // Inflate move type coverage views
                if (moveCoverageContainer != null) {
                    Context ctx = context;

                    double effectiveness = typeDamageChart_2.effectiveness;
                    LinearLayout superEffectiveContainer = moveCoverageContainer.findViewById(R.id.fragment_team_viewer_move_type_coverage_super_container);
                    LinearLayout missingCoverageContainer = moveCoverageContainer.findViewById(R.id.fragment_team_viewer_move_type_coverage_missing_container);
                    // Build lists
                    superEffectiveContainer.removeAllViews();
                    // Mode 7 lists the covered types and mode 8 below lists the holes, from the
                    // same statChanges map.
                    typeDamageChart_2.addStatChanges(
                            7,
                            ctx,
                            superEffectiveContainer
                    );
                    // Handle percentage TextView
                    TextView percentageTextView = moveCoverageContainer.findViewById(R.id.fragment_team_viewer_move_type_coverage_percentage);
                    if (percentageTextView != null) {
                        double typicalTypesCount = 18d;
                        // The percentage is out of a fixed 18. Example: 12 covered types give
                        // 66.67, shown as "67%". Locale.US keeps the digits and format independent
                        // of the device locale.
                        double percentage = (effectiveness / typicalTypesCount) * 100d;
                        String percentageString = String.format(Locale.US, "%.0f", percentage) + "%";
                        // Include "coverage" in String
                        String titleString = TextUtil.concat(percentageString, " ")
                                .append(ctx.getString(R.string.general_coverage))
                                .toString();

                        percentageTextView.setText(titleString);
                    }
                    // Handle missing coverage Views
                    if (effectiveness == 18d) {
                        // Remove missing coverage views
                        if (missingCoverageContainer != null) {
                            // The text view is looked up from moveCoverageContainer, not from
                            // missingCoverageContainer.
                            TextView missingCoverageTextView = moveCoverageContainer.findViewById(R.id.fragment_team_viewer_move_type_coverage_missing_text);
                            if (missingCoverageTextView != null) {
                                // Hide missing coverage Views.
                                missingCoverageTextView.setVisibility(View.GONE);
                                missingCoverageContainer.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Inflate missing coverage Views to tell user which types are missing
                        missingCoverageContainer.removeAllViews();
                        typeDamageChart_2.addStatChanges(
                                8,
                                ctx,
                                missingCoverageContainer
                        );
                    }
                }
            }

            // In dark mode all five cards get the same background colour. Each card must exist in
            // the layout, since none is null-checked.
            if (AppSettings.isDarkMode()) {
                // MaterialCards
                int bodyCardColour = appResources.getColor(R.color.dark_primary);
                MaterialCardView teamHeaderCard = rootView.findViewById(R.id.fragment_team_viewer_team_header_card_view);
                MaterialCardView pokemonPartyCard = rootView.findViewById(R.id.fragment_team_viewer_pokemon_party_card_view);
                MaterialCardView teamStatsCard = rootView.findViewById(R.id.fragment_team_viewer_team_stats_card_view);
                MaterialCardView typeRelationsCard = rootView.findViewById(R.id.fragment_team_viewer_team_type_relations_card_view);
                MaterialCardView moveTypeCoverageCard = rootView.findViewById(R.id.fragment_team_viewer_move_type_coverage_card_view);
                // Set the background colour for the cards
                teamHeaderCard.setCardBackgroundColor(bodyCardColour);
                pokemonPartyCard.setCardBackgroundColor(bodyCardColour);
                teamStatsCard.setCardBackgroundColor(bodyCardColour);
                typeRelationsCard.setCardBackgroundColor(bodyCardColour);
                moveTypeCoverageCard.setCardBackgroundColor(bodyCardColour);
            }
        }
    }
}

/*
 * Team editor screen: it shows the current team's name, a version picker and six party slots, and
 * keeps TeamManager's current team in step with the edits. onCreateView resolves the team from the
 * saved id, then the manager's current team, then a new Team, and builds the name field, picker
 * and party rows. onSaveInstanceState stores the team id that onCreateView reads back after
 * recreation. onPause hands the team back as current, onStop saves all teams, and the save menu
 * item saves and pops the back stack.
 */
package app.renverel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.team_builder.TeamParty;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;

import app.pokedex.PokemonDetails;

public class RenveRelFragment extends Fragment {
    public Context context;
    public PokemonViewHelper dex;
    /**
     * Version picker in team editor mode; it stays null when the layout inflates to null.
     */
    public BrireRix brireRix;
    public TeamBuilderActivity activity;
    public Team team;
    public int partyIndex;
    public boolean firstStart = true;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (TeamBuilderActivity) getActivity();
        // The title is set only while attached to an activity; context was assigned in
        // onCreateView, which Android runs before this callback.
        if (getActivity() != null)
            getActivity().setTitle(context.getString(R.string.team_builder_create_a_team));
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_team_creator_menu, menu);
        // The save icon is tinted with the accent colour, or its dark variant in dark mode.
        int colour = AppSettings.isDarkMode() ? dex.getColor(R.color.dark_accent_light) : dex.getColor(R.color.accent_light);
        menu.findItem(R.id.action_save).getIcon().setColorFilter(colour, PorterDuff.Mode.MULTIPLY);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        dex = PokemonViewHelper.get();
        TeamManager teamManager = TeamManager.getInstance();
        // The manager is validated with the context before the saved id is looked up or
        // currentTeam is read.
        teamManager.validate(context);
        // After recreation, the team id stored by onSaveInstanceState replaces the manager's
        // current team; a missing id keeps the current one.
        if (savedInstanceState != null) {
            String currentTeamId = savedInstanceState.getString(context.getString(R.string.team_builder_fragment_state_current_team_id), null);
            if (currentTeamId != null)
                teamManager.currentTeam = teamManager.getTeam(currentTeamId);
        }
        team = teamManager.currentTeam;
        // A new Team is used when nothing is current, so team is non-null for the picker and
        // fillParty below, which both read it.
        if (team == null)
            team = new Team();
        final View view = inflater.inflate(R.layout.fragment_team_editor, container, false);
        if (view != null) {
            TextInputEditText nameEditText = view.findViewById(R.id.fragment_team_editor_team_name_edit_text);
            TextInputLayout nameTextInputLayout = view.findViewById(R.id.fragment_team_editor_team_name_text_input_layout);
            if (nameEditText != null && nameTextInputLayout != null) {
                int colour = AppSettings.isDarkMode() ? dex.getColor(R.color.white_alpha80) : dex.getColor(R.color.accent);
                nameTextInputLayout.setBoxStrokeColor(colour);
                nameTextInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(colour));
                nameEditText.setTextColor(colour);
                // The watcher is attached before setText, so restoring the name also reaches it.
                // The name is restored only when it differs from the default team name string, so
                // an unnamed team leaves the field empty.
                nameEditText.addTextChangedListener(new TeamNameWatcher(this));
                if (team != null && !team.getTeamName().equals(context.getString(R.string.team_builder_team_name)))
                    nameEditText.setText(team.getTeamName());
            }
        }
        if (view != null) {
            LinearLayout brireRixContainer = view.findViewById(R.id.fragment_team_editor_version_picker_container);
            // Mode 0 picker; its constructor reads this.team, which is already set above.
            brireRix = new BrireRix(this, context, brireRixContainer);
        }
        fillParty(view);
        // These three cards are looked up without null checks, so the layout must contain them
        // whenever dark mode is on.
        if (AppSettings.isDarkMode()) {
            int darkPrimary = dex.getColor(R.color.dark_primary);
            MaterialCardView nameCard = view.findViewById(R.id.fragment_team_editor_team_name_card);
            MaterialCardView brireRixCard = view.findViewById(R.id.fragment_team_editor_version_picker_card);
            MaterialCardView partyCard = view.findViewById(R.id.fragment_team_editor_pokemon_party_card);
            nameCard.setCardBackgroundColor(darkPrimary);
            brireRixCard.setCardBackgroundColor(darkPrimary);
            partyCard.setCardBackgroundColor(darkPrimary);
        }
        // Without this call, Android never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            TeamManager teamManager = TeamManager.getInstance();
            teamManager.saveTeamsData(context);
            teamManager.fragmentManager.popBackStack();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPause() {
        // The edited team is handed back as the manager's current team, so a rebuilt view picks it
        // up again.
        TeamManager.getInstance().currentTeam = team;
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (team != null)
            outState.putString(getString(R.string.team_builder_fragment_state_current_team_id), team.teamId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        TeamBuilderActivity.currentFragment = 2;
        if (firstStart) {
            firstStart = false;
        }
    }

    @Override
    public final void onStop() {
        // Every stop saves all teams, so edits are stored even without the save menu item.
        TeamManager.getInstance().saveTeamsData(context);
        super.onStop();
    }

    /**
     * Builds one party cell: an empty placeholder when empty is true, otherwise the pokemon's cube
     * item, and either way with a PartyRefreshCallback for this slot. A non-null nickname replaces
     * the shown name. Weight 1 makes the three cells of a row share the leftover width equally.
     */
    public final View createPartyCell(Context c, LinearLayout container, LinearLayout dexOptionsContainer, PokemonDetails p, String nickname, int slot, boolean empty) {
        PokemonViewHelper dex = PokemonViewHelper.get();
        View cell = empty ? dex.getEmptyCubeDexItem(c, container, new PartyRefreshCallback(this, p, dexOptionsContainer, slot)) : dex.getCubeDexItem(c, p, null, container, new PartyRefreshCallback(this, p, dexOptionsContainer, slot), null, null);
        if (nickname != null)
            ((TextView) cell.findViewById(R.id.view_cube_dex_item_name)).setText(nickname);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int partyMargin = this.dex.getDimension(R.dimen.standard_margin_tiny);
        params.setMarginStart(partyMargin);
        params.setMarginEnd(partyMargin);
        params.weight = 1F;
        cell.setLayoutParams(params);
        cell.setMinimumHeight(dex.getDimension(R.dimen.view_cube_min_height));
        // The image is set up only when RemoteConfigUtils.isValid() returns true; otherwise it is
        // hidden.
        if (!empty && p != null) {
            ImageView pokeImg = cell.findViewById(R.id.view_cube_dex_item_image);
            if (RemoteConfigUtils.isValid())
                dex.pokemonImageSetup(c, pokeImg, p, false);
            else
                pokeImg.setVisibility(View.GONE);
        }
        return cell;
    }

    /**
     * Rebuilds both party rows from team.teamParty, slots 0 to 2 in the first row and 3 to 5 in
     * the second. Each row is cleared first, so repeated calls never add duplicate cells. A slot
     * with no TeamPokemon gets an empty cell, and a null v does nothing.
     */
    public final void fillParty(View v) {
        if (v != null) {
            LinearLayout dexOptionsContainer = v.findViewById(R.id.fragment_team_editor_party_toolbar);
            // In dark mode the remove button's icon, text and ripple take the beta colour.
            if (AppSettings.isDarkMode()) {
                MaterialButton remove = dexOptionsContainer.findViewById(R.id.fragment_team_editor_party_toolbar_remove);
                if (remove != null) {
                    final int textColor = dex.getColor(R.color.beta);
                    final ColorStateList tint = ColorStateList.valueOf(textColor);
                    remove.setIconTint(tint);
                    remove.setTextColor(textColor);
                    remove.setRippleColor(tint);
                }
            }
            TeamParty party = team.teamParty;
            LinearLayout partyContainer1 = v.findViewById(R.id.fragment_team_editor_party_container_1);
            if (partyContainer1 != null) {
                partyContainer1.removeAllViews();
                for (int i = 0; i < 3; i++) {
                    TeamPokemon teamPokemon = party.getTeamPokemon(i);
                    if (teamPokemon != null)
                        partyContainer1.addView(createPartyCell(context, partyContainer1, dexOptionsContainer, teamPokemon.getPokemon(context), teamPokemon.getNickname(), i, false));
                    else
                        partyContainer1.addView(createPartyCell(context, partyContainer1, dexOptionsContainer, null, null, i, true));
                }
            }
            LinearLayout partyContainer2 = v.findViewById(R.id.fragment_team_editor_party_container_2);
            if (partyContainer2 != null) {
                partyContainer2.removeAllViews();
                for (int i = 3; i < 6; i++) {
                    TeamPokemon teamPokemon = party.getTeamPokemon(i);
                    if (teamPokemon != null)
                        partyContainer2.addView(createPartyCell(context, partyContainer2, dexOptionsContainer, teamPokemon.getPokemon(context), teamPokemon.getNickname(), i, false));
                    else
                        partyContainer2.addView(createPartyCell(context, partyContainer2, dexOptionsContainer, null, null, i, true));
                }
            }
        }
    }
}

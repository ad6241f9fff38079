/*
 * Lists saved teams as cards in a RecyclerView, each showing the team name, an optional game
 * version and its party members as small colored cubes split over two rows. onCreateViewHolder
 * inflates a card, and onBindViewHolder fills it from the team at that position, calling
 * createPokemonCube for each party member. Each card's click goes to a MultiClickListener that is
 * given the adapter and the team. Dark mode is read from AppSettings at construction for the card
 * color, and again on each bind and each cube build.
 */
package app.dex.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;

import app.ui.callbacks.MultiClickListener;
import app.seldavex.MultiTypeHolder;
import app.pokedex.PokemonDetails;
import colors.PokemonColors;

import java.util.ArrayList;

public final class TeamBuilderAdapter extends AbstractDexAdapter {

    public final Context context;
    public final PokemonViewHelper resourceHelper;
    public final ArrayList<Team> teams;
    public final TeamBuilderActivity activity;

    /**
     * Filled only when dark mode is on at construction, otherwise it stays 0; onBindViewHolder
     * reads it only under the same dark-mode check.
     */
    public int darkPrimaryColor;

    public TeamBuilderAdapter(@NonNull final Context context,
                              @NonNull final TeamBuilderActivity activity,
                              @NonNull final ArrayList<Team> teams) {
        this.context = context;
        this.resourceHelper = PokemonViewHelper.get();
        this.teams = teams;
        this.activity = activity;

        //Retrieve resources for dark mode support if necessary
        if (AppSettings.isDarkMode())
            this.darkPrimaryColor = resourceHelper.getColor(R.color.dark_primary);
    }

    //Create a cube view for a team's Pokemon and nickname
    @NonNull
    public View createPokemonCube(final @NonNull Context context,
                                  final @NonNull LinearLayout container,
                                  final @NonNull PokemonDetails pokemon,
                                  final String nickname) {

        final PokemonViewHelper resourceHelper = PokemonViewHelper.get();

        //Get a layout inflater
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false so the caller decides when to add the cube; onBindViewHolder adds
        // it to the row itself.
        final View cubeView = inflater.inflate(R.layout.team_builder_pokemon_cube, container, false);

        //Retrieve the UI components of the cube
        final FrameLayout cubeFrame = cubeView.findViewById(R.id.team_builder_pokemon_cube_root);
        final ImageView cubeImage = cubeView.findViewById(R.id.team_builder_pokemon_cube_image);
        final TextView cubeName = cubeView.findViewById(R.id.team_builder_pokemon_cube_name);

        //Style the frame's background to match the theme of the current Pokemon's color scheme
        final PokemonColors cubeColors = pokemon.moveSet;
        // The moveSet field supplies the cube's palette: color as the primary, plus secondary and
        // tertiary shades.
        final int pokemonPrimaryColor = cubeColors.color;

        if (cubeFrame != null) {

            final int cubeBackground;

            // Background choice: dark mode uses the secondary shade; in light mode a primary color
            // that counts as light at factor 0.6 gets its lightened version, and any other color
            // falls back to the tertiary shade.
            if (AppSettings.isDarkMode())
                cubeBackground = cubeColors.secondary;

            else if (this.resourceHelper.isColorLightByFactor(pokemonPrimaryColor, 0.6))
                cubeBackground = this.resourceHelper.getColorLightByFactor(pokemonPrimaryColor, 0.6);

            else
                cubeBackground = cubeColors.tertiary;

            resourceHelper.setViewDrawableColor(cubeFrame, cubeBackground);
        }

        //Load the Pokemon's sprite if applicable
        if (RemoteConfigUtils.isValid()) {

            try {

                final String pokemonSprite;

                // Semi mode shows the second sprite at half opacity, tinted with the primary
                // color; otherwise the third sprite is shown untinted.
                if (RemoteConfigUtils.isValidSemi()) {

                    pokemonSprite = (String) pokemon.sprites.second;
                    cubeImage.setAlpha(0.5f);
                    cubeImage.setColorFilter(cubeColors.color);
                } else
                    pokemonSprite = (String) pokemon.sprites.third;

                Glide.with(context)
                        .load(pokemonSprite)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .fitCenter()
                        .into(cubeImage);
            } catch (final Exception ex) {
                // A failed load is recorded to Crashlytics with the localized Glide prefix plus
                // the exception's message, and the cube is still returned.
                FirebaseCrashlytics.getInstance().recordException(new Exception(
                        context.getString(R.string.exception_glide) + ex.getMessage()));
            }
        } else
            cubeImage.setVisibility(View.GONE);

        //Set the Pokemon's nickname or species name
        if (cubeName != null) {

            // Text color follows the same branches as the background: the translucent white
            // resource in dark mode, the secondary shade on a light primary, and the primary color
            // otherwise.
            if (AppSettings.isDarkMode())
                cubeName.setTextColor(this.resourceHelper.getColor(R.color.white_alpha80));

            else if (this.resourceHelper.isColorLightByFactor(pokemonPrimaryColor, 0.6))
                cubeName.setTextColor(cubeColors.secondary);

            else
                cubeName.setTextColor(cubeColors.color);

            // A null nickname falls back to the species name.
            if (nickname != null)
                cubeName.setText(nickname);

            else
                cubeName.setText(pokemon.speciesEntry.name);
        }

        return cubeView;
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {

        // The cast holds because onCreateViewHolder always creates a TeamsListViewHolder.
        final TeamsListViewHolder holder = (TeamsListViewHolder) viewHolder;

        //Style team card for dark mode if necessary
        if (AppSettings.isDarkMode())
            holder.card.setCardBackgroundColor(darkPrimaryColor);

        final Team currentTeam = teams.get(position);

        //Display info for the team card
        final TextView teamNameTextView = holder.teamName;
        final TextView gameVersionTextView = holder.gameVersion;

        teamNameTextView.setText(currentTeam.getTeamName());

        // A version id of 0 hides the version line; any other id is formatted with the version
        // group title looked up through MultiTypeHolder.
        if (currentTeam.getVersionId() != 0) {

            gameVersionTextView.setVisibility(View.VISIBLE);
            gameVersionTextView.setText(String.format(context.getString(R.string.format_in_pokemon_game_version),
                    MultiTypeHolder.getContextInstance(context).getVersionGroupTitle(currentTeam.getVersionId())));
        } else
            gameVersionTextView.setVisibility(View.GONE);

        //Display up to 3 Pokemon on the first row of the team card
        final LinearLayout firstRow = holder.partyContainer1;
        // Holders are recycled, so old cubes must be cleared or those of a previously bound team
        // would stay beside the new ones.
        firstRow.removeAllViews();
        // Example: a party of 5 puts indices 0 to 2 in this row and 3 to 4 in the second; a party
        // of 2 fills only this row and hides the second.
        int numRowTicks = Math.min(currentTeam.teamParty.getPartyCount(), 3);

        for (int i = 0; i < numRowTicks; ++i) {

            final TeamPokemon currentPokemon = currentTeam.teamParty.getTeamPokemon(i);

            // Null slots are skipped, so a row can hold fewer cubes than its index range.
            if (currentPokemon != null)
                firstRow.addView(createPokemonCube(context, firstRow,
                        currentPokemon.getPokemon(context), currentPokemon.getNickname()));
        }

        //Display the remaining Pokemon (if applicable) on the second row of the team card
        final LinearLayout secondRow = holder.partyContainer2;
        secondRow.removeAllViews();
        numRowTicks = currentTeam.teamParty.getPartyCount();

        // The second row is shown only for more than three members and hidden otherwise, since
        // visibility must be reset on every bind of a recycled card.
        if (numRowTicks > 3) {
            secondRow.setVisibility(View.VISIBLE);

            for (int i = 3; i < numRowTicks; ++i) {

                final TeamPokemon currentPokemon = currentTeam.teamParty.getTeamPokemon(i);

                if (currentPokemon != null)
                    secondRow.addView(createPokemonCube(context, secondRow,
                            currentPokemon.getPokemon(context), currentPokemon.getNickname()));
            }
        } else
            secondRow.setVisibility(View.GONE);

        //Set click listener for the current team card
        holder.wrapper.setOnClickListener(new MultiClickListener(11, this, currentTeam));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        //Set the layout for each team card item view
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View teamCardView = inflater.inflate(R.layout.list_item_teams_list, parent, false);

        return new TeamsListViewHolder(teamCardView);
    }
}

/*
 * Feeds a RecyclerView with a flat list of encounter items for one location, turning each item
 * into one of three rows: a method header, a condition section button, or a species card.
 * getItemViewType reads the isSecondary and isTertiary flags of each EncounterBase to pick the row
 * kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in. Card
 * rows cast the item to EncounterEntry and look the species up in PokemonDatabase to get its name,
 * colors and art. The theme, the image switch, the card color and the stroke widths are read once
 * in the constructor and shared by every bind. onViewRecycled hides the per-card version labels
 * and cancels the image load, so a reused card starts from a known state.
 */
package garrator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.LocationEntryActivity;
import com.ellazo.seldavex.misc.classes.team_builder.evolve.EvolveActionListener;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;
import location.dex.EncounterBase;
import location.dex.EncounterEntry;
import location.dex.EncounterMethod;
import com.bumptech.glide.Glide;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import app.seldavex.MultiTypeHolder;

import java.util.ArrayList;

/**
 * Raw RecyclerView.Adapter over untyped lists, so every item and holder is cast where it is used.
 * Every item must be an EncounterBase, and any item flagged as neither secondary nor tertiary must
 * be an EncounterEntry, or the cast in the card bind throws.
 */
public final class LocationPokemonAdapter extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType and switched on in create, bind and recycle; they
     * only need to be distinct from one another.
     */
    private static final int HEADER = 0;
    private static final int SECTION = 1;
    private static final int CARD = 2;

    public final Context context;
    public final PokemonViewHelper uiHelper;
    public final PokemonDatabase dexRepository;
    public final MultiTypeHolder pokemonTypes;

    public ArrayList filteredItems;
    /**
     * The list that getItemCount counts and that every bind indexes; adapter positions map one to
     * one onto it.
     */
    public ArrayList items;

    /**
     * Both flags are read once here, so a later change to the remote config or the theme only
     * shows up in a new adapter.
     */
    public final boolean showPokemonImages;
    public final boolean darkMode;
    /**
     * selectedLocationId holds a species id that is compared with each card's species to highlight
     * it; cardColor fills the rate chips and version labels; the two strokes are pixel widths for
     * a normal card and a highlighted card.
     */
    public final int selectedLocationId, cardColor, standardStroke, boldStroke;

    public LocationPokemonAdapter(LocationEntryActivity activity, PokemonDetails selectedPokemon,
                                  ArrayList locations) {
        context = activity;
        uiHelper = PokemonViewHelper.get();

        // Keeps the caller's list object itself, not a copy, so the adapter sees whatever the
        // caller later puts into it.
        items = locations;
        dexRepository = PokemonDatabase.getInstance(context);
        pokemonTypes = MultiTypeHolder.getContextInstance(context);

        showPokemonImages = RemoteConfigUtils.isValid();
        darkMode = AppSettings.isDarkMode();
        // With no selected species this is 0, so no card is highlighted unless a species with id 0
        // appears.
        selectedLocationId = selectedPokemon != null ? selectedPokemon.speciesId : 0;

        // Background for the small rounded chips inside a card: a lighter dark tone in dark mode,
        // plain white otherwise.
        cardColor = darkMode ? uiHelper.getColor(R.color.dark_primary_dark_lighter) :
                uiHelper.getColor(R.color.white);

        // Dimension resources are turned into pixels once, because setStrokeWidth takes pixels and
        // would otherwise convert on every bind.
        standardStroke = uiHelper.getDimensionInPixels(R.dimen.standard_stroke);
        boldStroke = uiHelper.getDimensionInPixels(R.dimen.bold_stroke);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Each item is cast to EncounterBase, so a null item or an item of another type throws
        // here.
        EncounterBase baseEntry = (EncounterBase) items.get(position);

        // isSecondary is checked first, so an item with both flags set renders as a header, and an
        // item with neither flag renders as a card.
        if (baseEntry.isSecondary)
            return HEADER;
        else if (baseEntry.isTertiary)
            return SECTION;
        else
            return CARD;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the three constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder result = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case HEADER:
                // attachToRoot is false because RecyclerView attaches the row itself; the parent
                // is passed only so the layout params resolve.
                result = new HeaderViewHolder(inflater.inflate(R.layout.list_item_location_method_header, parent, false));
                break;
            case SECTION:
                result = new SectionViewHolder(inflater.inflate(R.layout.list_item_location_method_section, parent, false));
                break;
            case CARD:
                result = new PokemonViewHolder(inflater.inflate(R.layout.list_item_location_pokemon, parent, false));
                break;
        }

        return result;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the type RecyclerView stored on the holder, which came from getItemViewType
        // for this same position.
        switch (holder.getItemViewType()) {
            case HEADER: {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

                EncounterBase baseEntry = (EncounterBase) items.get(position);
                // Header rows reuse speciesName as the title and condition as the subtitle.
                headerHolder.titleText.setText(baseEntry.speciesName);
                headerHolder.subtitleText.setText(baseEntry.condition);
                break;
            }

            case SECTION: {
                SectionViewHolder sectionHolder = (SectionViewHolder) holder;

                MaterialButton button = sectionHolder.button;
                EncounterBase entry = (EncounterBase) items.get(position);
                // The section button shows speciesName as its label.
                button.setText(entry.speciesName);
                // Stays 0 for any rarity id without a case below, and that 0 is then passed to
                // setIconResource unchanged.
                int icon = 0;

                // Icon for the section's encounter condition id
                switch (entry.rarity) {
                    case 2202:
                        icon = R.drawable.ic_very_rare;
                        break;
                    case 2201:
                        icon = R.drawable.ic_rare;
                        break;
                    case 201:
                        icon = R.drawable.ic_swarm;
                        break;
                    case 202:
                        icon = R.drawable.ic_morning;
                        break;
                    case 203:
                        icon = R.drawable.ic_sun;
                        break;
                    case 204:
                        icon = R.drawable.ic_moon;
                        break;
                    case 213:
                        icon = R.drawable.ic_season_spring;
                        break;
                    case 214:
                        icon = R.drawable.ic_season_summer;
                        break;
                    case 215:
                        icon = R.drawable.ic_season_autumn;
                        break;
                    case 216:
                        icon = R.drawable.ic_season_winter;
                        break;
                    case 205:
                        icon = R.drawable.ic_radar;
                        break;
                    case 211:
                    case 212:
                        icon = R.drawable.ic_radio;
                        break;
                    case 206:
                    case 207:
                    case 208:
                    case 209:
                    case 210:
                        icon = R.drawable.ic_game_insertion;
                        break;
                    case 217:
                        icon = R.drawable.ic_n_pokemon;
                        break;
                    case 2101:
                        icon = R.drawable.ic_weather_noraml;
                        break;
                    case 2102:
                        icon = R.drawable.ic_weather_overcast;
                        break;
                    case 2103:
                        icon = R.drawable.ic_weather_raining;
                        break;
                    case 2104:
                        icon = R.drawable.ic_weather_thunderstorm;
                        break;
                    case 2105:
                        icon = R.drawable.ic_weather_intense_sun;
                        break;
                    case 2106:
                        icon = R.drawable.ic_weather_snowing;
                        break;
                    case 2107:
                        icon = R.drawable.ic_weather_snowstorm;
                        break;
                    case 2108:
                        icon = R.drawable.ic_weather_sandstorm;
                        break;
                    case 2109:
                        icon = R.drawable.ic_weather_heavy_fog;
                        break;
                    case 21:
                        icon = R.drawable.ic_weather_all;
                        break;
                    case 2041:
                        icon = R.drawable.ic_noon;
                        break;
                    case 2042:
                        icon = R.drawable.ic_evening;
                        break;
                }

                // The icon is set on every bind, so a reused button never keeps the icon from its
                // previous item.
                button.setIconResource(icon);

                // darkMode is fixed for the adapter's lifetime, so the light branch never has to
                // undo the dark text and stroke colors on a reused button.
                if (darkMode) {
                    int white = uiHelper.getColor(R.color.white_alpha40);
                    button.setTextColor(white);
                    button.setIconTint(ColorStateList.valueOf(white));
                    button.setStrokeColor(ColorStateList.valueOf(uiHelper.getColor(R.color.white_alpha10)));
                } else
                    button.setIconTint(ColorStateList.valueOf(uiHelper.getColor(R.color.black_alpha60)));

                break;
            }

            case CARD: {
                PokemonViewHolder pokemonHolder = (PokemonViewHolder) holder;

                ImageView artImage = pokemonHolder.artImage;
                TextView calledByText = pokemonHolder.calledByText;
                TextView levelText = pokemonHolder.levelText;
                TextView encounterRateText = pokemonHolder.encounterRateText;
                ArrayList methodViews = pokemonHolder.methodViews;
                TextView sectionTitleText = pokemonHolder.methodSectionText;
                TextView nameText = pokemonHolder.nameText;
                MaterialCardView cardView = pokemonHolder.cardView;
                View seasonDivider = pokemonHolder.seasonDivider;
                View seasonContainer = pokemonHolder.seasonContainer;
                // Only card rows are cast to EncounterEntry; its encounterId is the species id
                // looked up below.
                EncounterEntry entry = (EncounterEntry) items.get(position);
                int speciesId = entry.encounterId;

                String sectionTitle = entry.label;
                // The returned entry is used at once for its colors, so the database must hold
                // every species id that reaches a card.
                PokemonDetails dexEntry = dexRepository.getPokemon(speciesId);

                int cardBaseColor = dexEntry.moveSet.color;
                // A card is highlighted when its species matches the one passed to the
                // constructor.
                boolean isTheSelectedItem = selectedLocationId == dexEntry.speciesId;
                int textColor;
                int backgroundColor;
                int strokeColor;

                // Colors come from the species' moveSet: in dark mode a highlighted card gets the
                // base color shaded by 0.9 with a stroke lightened by 0.75, while any other card
                // takes its background from lightModeText with a stroke shaded by 0.95. In light
                // mode every stroke is shaded by 0.85, and only the background depends on the
                // highlight.
                if (darkMode) {
                    textColor = dexEntry.moveSet.darkModeText;
                    if (isTheSelectedItem) {
                        backgroundColor = uiHelper.getColorShadeByFactor(cardBaseColor, 0.9);
                        strokeColor = uiHelper.getColorLightByFactor(cardBaseColor, 0.75);
                    } else {
                        backgroundColor = dexEntry.moveSet.lightModeText;
                        strokeColor = uiHelper.getColorShadeByFactor(cardBaseColor, 0.95);
                    }
                } else {
                    textColor = dexEntry.moveSet.lightModeText;
                    strokeColor = uiHelper.getColorShadeByFactor(cardBaseColor, 0.85);
                    if (isTheSelectedItem)
                        backgroundColor = uiHelper.getColorLightByFactor(cardBaseColor, 0.75);
                    else
                        backgroundColor = dexEntry.moveSet.darkModeText;
                }

                // Only the highlighted card shows the section title, drawn as a badge in the
                // stroke color with its text in the card's background color, so it reads as part
                // of the border.
                if (isTheSelectedItem) {
                    uiHelper.setViewDrawable(sectionTitleText, strokeColor, 7, R.dimen.corner_radius_9, 0);

                    // Slot 0 keeps the plain label; any other slot fills the format string with
                    // the label and the method title that EncounterMethod gives for that slot.
                    if (entry.slot != 0) {
                        sectionTitle = context.getString(R.string.format_location_dex_method_section);
                        sectionTitle = String.format(sectionTitle, entry.label, EncounterMethod.sectionTitle(entry.slot));
                    }

                    sectionTitleText.setText(sectionTitle);
                    sectionTitleText.setTextColor(backgroundColor);
                    sectionTitleText.setVisibility(View.VISIBLE);
                } else
                    sectionTitleText.setVisibility(View.GONE);

                // Background, stroke color and stroke width are all set on every bind, because a
                // recycled card may have been highlighted before.
                cardView.setCardBackgroundColor(backgroundColor);
                cardView.setStrokeColor(strokeColor);
                if (isTheSelectedItem)
                    cardView.setStrokeWidth(boldStroke);
                else
                    cardView.setStrokeWidth(standardStroke);

                // Padding is cleared so the inner layout reaches the card's edges.
                cardView.setContentPadding(0, 0, 0, 0);

                // When images are off, the whole art frame is hidden instead of just the image, so
                // the name moves into its space.
                if (showPokemonImages)
                    uiHelper.pokemonImageSetup(context, artImage, dexEntry, false);
                else
                    pokemonHolder.artFrame.setVisibility(View.GONE);

                nameText.setText(dexEntry.speciesEntry.name);
                nameText.setTextColor(textColor);

                // The level text stays null when both bounds are 0, which hides the view. For
                // example, min 5 and max 7 give the level label followed by " 5-7", and min 5 with
                // max 5 give the label followed by " 5".
                String level = null;
                if (entry.minLevel != 0 || entry.maxLevel != 0) {
                    StringBuilder builder = new StringBuilder();

                    builder.append(context.getString(R.string.general_level)).append(" ");
                    if (entry.minLevel == entry.maxLevel)
                        builder.append(entry.minLevel);
                    else
                        builder.append(entry.minLevel).append("-").append(entry.maxLevel);

                    level = builder.toString();
                }

                if (level == null) {
                    levelText.setVisibility(View.GONE);
                } else {
                    levelText.setVisibility(View.VISIBLE);
                    levelText.setText(level);
                    levelText.setTextColor(textColor);
                }

                // Hidden entries show a per-season breakdown instead of the single rate chip, and
                // the season divider is tinted to suit the theme.
                if (entry.isHidden) {
                    encounterRateText.setVisibility(View.GONE);
                    seasonDivider.setVisibility(View.VISIBLE);
                    seasonContainer.setVisibility(View.VISIBLE);
                    seasonDivider.setBackgroundColor(darkMode ? uiHelper.getColor(R.color.white_alpha30) :
                            uiHelper.getColorLightByFactor(textColor, 0.65));

                    // The loop runs once per season and sets the title, container, icon, tint and
                    // rate key for that season before filling its row. The keys 213 to 216 are the
                    // same ids the section icon switch maps to the season icons.
                    String[] possibleSeasons = {"spring", "summer", "autumn", "winter"};
                    int containerId = 0;
                    int seasonEnum = 0;
                    String seasonTitle = null;
                    int iconDrawable = 0;
                    int iconColor = 0;

                    for (int i = 0; i < 4; i++) {
                        switch (possibleSeasons[i]) {
                            case "spring":
                                seasonTitle = context.getString(R.string.location_dex_method_section_season_spring);
                                containerId = R.id.list_item_location_pokemon_spring_encounter_rate;
                                iconDrawable = R.drawable.ic_season_spring;
                                iconColor = uiHelper.getColor(R.color.season_spring);
                                seasonEnum = 213;
                                break;

                            case "summer":
                                seasonTitle = context.getString(R.string.location_dex_method_section_season_summer);
                                containerId = R.id.list_item_location_pokemon_summer_encounter_rate;
                                iconDrawable = R.drawable.ic_season_summer;
                                iconColor = uiHelper.getColor(R.color.season_summer);
                                seasonEnum = 214;
                                break;

                            case "autumn":
                                seasonTitle = context.getString(R.string.location_dex_method_section_season_autumn);
                                containerId = R.id.list_item_location_pokemon_autumn_encounter_rate;
                                iconDrawable = R.drawable.ic_season_autumn;
                                iconColor = uiHelper.getColor(R.color.season_autumn);
                                seasonEnum = 215;
                                break;

                            case "winter":
                                seasonTitle = context.getString(R.string.location_dex_method_section_season_winter);
                                containerId = R.id.list_item_location_pokemon_winter_encounter_rate;
                                iconDrawable = R.drawable.ic_season_winter;
                                iconColor = uiHelper.getColor(R.color.season_winter);
                                seasonEnum = 216;
                                break;
                        }

                        // With seasonalRates null, the four season rows keep whatever visibility
                        // they had before, even though their container was made visible above.
                        if (entry.seasonalRates != null) {
                            LinearLayout seasonLayout = seasonContainer.findViewById(containerId);
                            // A season with no key in the map has its row hidden, so only the
                            // seasons that carry a rate appear.
                            if (entry.seasonalRates.containsKey(seasonEnum)) {
                                TextView rateText = seasonLayout.findViewById(R.id.list_item_location_pokemon_season_encounter_rate_text);
                                TextView seasonText = seasonLayout.findViewById(R.id.list_item_location_pokemon_season_encounter_rate_footer);
                                ImageView iconSeason = seasonLayout.findViewById(R.id.list_item_location_pokemon_season_encounter_rate_icon);
                                LinearLayout rateWrapper = seasonLayout.findViewById(R.id.list_item_location_pokemon_season_encounter_rate_wrapper);

                                seasonLayout.setVisibility(View.VISIBLE);
                                uiHelper.setViewDrawable(rateWrapper, cardColor, 0, R.dimen.corner_radius_9, 0);
                                // The stored value is printed with a percent sign, so 30 becomes
                                // "30%".
                                rateText.setText(entry.seasonalRates.get(seasonEnum) + "%");

                                if (darkMode)
                                    rateText.setTextColor(uiHelper.getColor(R.color.white_alpha40));

                                // The tint is reapplied on every bind because the same ImageView
                                // serves whichever season row it belongs to.
                                iconSeason.setImageResource(iconDrawable);
                                iconSeason.setColorFilter(iconColor);

                                if (darkMode)
                                    iconSeason.setAlpha(0.6f);
                                else
                                    iconSeason.setAlpha(1.0f);

                                seasonText.setText(seasonTitle);
                                seasonText.setTextColor(textColor);
                            } else
                                seasonLayout.setVisibility(View.GONE);
                        }
                    }
                } else if (entry.rate > 0 && entry.rate < 100) {
                    // Reached only for a rate strictly between 0 and 100. A rate of 0, 100 or
                    // more, or a negative rate falls through to the last branch, which hides all
                    // rate views.
                    seasonDivider.setVisibility(View.GONE);
                    seasonContainer.setVisibility(View.GONE);
                    encounterRateText.setVisibility(View.VISIBLE);
                    // The rate chip shares cardColor with the version labels so both chips look
                    // alike on the card.
                    uiHelper.setViewDrawable(encounterRateText, cardColor, 0, R.dimen.corner_radius_9, 0);

                    int color = 0;
                    // The chip color follows bands of the rate: for example, 3 gives red, 12 gives
                    // yellow, and 40 passes every band check and lands on green because it is
                    // above 25.
                    if (uiHelper.isBetween(entry.rate, 1, 5))
                        color = uiHelper.getColor(R.color.encounter_rate_red);
                    else if (uiHelper.isBetween(entry.rate, 6, 10))
                        color = uiHelper.getColor(R.color.encounter_rate_orange);
                    else if (uiHelper.isBetween(entry.rate, 11, 15))
                        color = uiHelper.getColor(R.color.encounter_rate_yellow);
                    else if (uiHelper.isBetween(entry.rate, 16, 25))
                        color = uiHelper.getColor(R.color.encounter_rate_mid_green);
                    else if (entry.rate > 25)
                        color = uiHelper.getColor(R.color.encounter_rate_green);

                    String rateText;

                    // Owned entries whose rate is exactly 40, 25, 10 or 5 show a word label in
                    // place of the number; an owned entry at 30 still shows "30%".
                    if (entry.isOwned && entry.rate == 40)
                        rateText = context.getString(R.string.location_dex_encounter_rate_common);
                    else if (entry.isOwned && entry.rate == 25)
                        rateText = context.getString(R.string.location_dex_encounter_rate_uncommon);
                    else if (entry.isOwned && entry.rate == 10)
                        rateText = context.getString(R.string.location_dex_encounter_rate_rare);
                    else if (entry.isOwned && entry.rate == 5)
                        rateText = context.getString(R.string.location_dex_encounter_rate_very_rare);
                    else {
                        // Every other rate is printed as a number with a percent sign, and it
                        // keeps the band color chosen above.
                        rateText = new StringBuilder().append(entry.rate)
                                .append("%")
                                .toString();
                    }

                    encounterRateText.setText(rateText);
                    encounterRateText.setTextColor(color);
                } else {
                    encounterRateText.setVisibility(View.GONE);
                    seasonDivider.setVisibility(View.GONE);
                    seasonContainer.setVisibility(View.GONE);
                }

                // A positive level is used as a second species id and looked up like the card's
                // own species, so it must also exist in the database.
                if (entry.level > 0) {
                    PokemonDetails subEntry = dexRepository.getPokemon(entry.level);

                    String text;
                    String cameDuringWeather = context.getString(R.string.location_dex_method_called_during_weather);
                    String calledBy = context.getString(R.string.location_dex_method_walking_sos_called_by);

                    // If that second species is the card's own species, the card shows the weather
                    // text; otherwise it shows the called-by text, a space and that species' name.
                    if (subEntry.speciesId == entry.encounterId) {
                        text = cameDuringWeather;
                    } else {
                        text = new StringBuilder().append(calledBy)
                                .append(" ")
                                .append(subEntry.speciesEntry.name)
                                .toString();
                    }

                    calledByText.setText(text);
                    calledByText.setVisibility(View.VISIBLE);
                } else {
                    calledByText.setVisibility(View.GONE);
                }

                int version, versionColor;
                String versionName;

                ArrayList versions = entry.variants;
                // The number of variants decides how many version label views are filled;
                // methodViews must hold at least that many, and any views past the count keep the
                // hidden state left by onViewRecycled.
                int versionCount = versions.size();

                for (int i = 0; i < versionCount; i++) {
                    version = (int) versions.get(i);
                    TextView versionText = (TextView) methodViews.get(i);
                    // Each variant id gives both the label's text and, through the switch below,
                    // its text color.
                    versionName = pokemonTypes.getVersionGroupName(version);

                    // Text color of the version label, adjusted for the theme
                    switch (version) {
                        case 17:
                        case 21:
                            versionColor = darkMode ? uiHelper.getColor(R.color.white_alpha30) :
                                    MultiTypeHolder.getVersionColor(version);
                            break;
                        case 18:
                            versionColor = darkMode ? uiHelper.getColor(R.color.white_alpha60) :
                                    uiHelper.getColor(R.color.black_alpha40);
                            break;
                        case 23:
                        case 24:
                        case 25:
                        case 26:
                            versionColor = darkMode ? uiHelper.getColorLightByFactor(
                                    MultiTypeHolder.getVersionColor(version), 0.2) : MultiTypeHolder.getVersionColor(version);
                            break;
                        case 30:
                            versionColor = darkMode ? uiHelper.getColorLightByFactor(MultiTypeHolder.getVersionColor(version), 0.2) :
                                    MultiTypeHolder.getVersionColor(version);
                            break;
                        case 22:
                            versionColor = darkMode ? uiHelper.getColor(R.color.white_alpha60) : uiHelper.getColor(R.color.black_alpha40);
                            break;
                        // Any version id without its own case uses its stock color in both themes.
                        default:
                            versionColor = MultiTypeHolder.getVersionColor(version);
                            break;
                    }

                    // Each version label gets the same rounded cardColor background as the rate
                    // chip.
                    uiHelper.setViewDrawable(versionText, cardColor, 0, R.dimen.corner_radius_9, 0);
                    versionText.setText(versionName);
                    versionText.setTextColor(versionColor);

                    versionText.setVisibility(View.VISIBLE);
                }

                // The called-by color is set even when that view is hidden, so it is already
                // correct if a later bind shows it.
                calledByText.setTextColor(textColor);

                // The ripple uses the species' base color, so the press feedback matches the
                // card's tint.
                cardView.setRippleColor(ColorStateList.valueOf(cardBaseColor));
                // The listener is built anew on each bind with this card's species and entry,
                // replacing the one left by the row's previous item.
                cardView.setOnClickListener(new EvolveActionListener(this, dexEntry, entry, 4));
            }
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The base call runs first, and then the card-specific cleanup follows.
        super.onViewRecycled(holder);

        // Only cards have version labels and an image, so headers and sections need no cleanup.
        if (holder.getItemViewType() == CARD) {
            PokemonViewHolder pokemonHolder = (PokemonViewHolder) holder;
            TextView textView;

            ArrayList pokemonVersions = pokemonHolder.methodViews;
            // Every version label is hidden here because the next bind only turns on as many as
            // its entry has variants.
            for (Object requireObject : pokemonVersions) {
                textView = (TextView) requireObject;
                textView.setVisibility(View.GONE);
            }

            ImageView artImage = pokemonHolder.artImage;
            // Clearing the Glide request stops a pending load from landing on this view after it
            // has been rebound to another species.
            Glide.with(context).clear(artImage);
        }
    }
}

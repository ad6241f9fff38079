/*
 * Draws six stat bars for either one species' stats in a version group or a team's combined base
 * stats. render clears the container and inflates one bar card per stat, from HP down to speed.
 * Each card gets its title, value and text color, plus a BarWidthAnimator that widens it after
 * layout by the value's ratio to a maximum chosen by the show type. The show type also decides
 * whether the total or a min/max caption appears below the bars.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import app.pokedex.PokemonDetails;
import stats.BaseStatSet;

public final class BaseStatsBars {

    public final Context context;
    public final LinearLayout root;
    public final LinearLayout barsContainer;
    public final PokemonViewHelper resources;
    public final BaseStatSet stats;
    public final int barColor;
    public final int totalColor;
    /**
     * Full width available to a bar; BarWidthAnimator subtracts the title width from it to size
     * the value area.
     */
    public final int dummyWidth;
    /**
     * Stays null when built from a team, and addBar then colors text from barColor instead of from
     * the species.
     */
    public PokemonDetails species;

    public BaseStatsBars(final Context context, final PokemonDetails species, final LinearLayout root,
                         final int groupId, final int barColor) {
        this.context = context;
        this.species = species;
        this.root = root;
        this.barColor = barColor;
        resources = PokemonViewHelper.get();
        dummyWidth = resources.getDummyWidth(context);
        barsContainer = root.findViewById(R.id.stats_bars_container_bars);
        stats = species.getStats(groupId);

        // In dark mode the total is the bar color lightened by half; otherwise it is the species'
        // dark move set color.
        if (AppSettings.isDarkMode()) {
            totalColor = resources.getColorLightByFactor(barColor, .5);
        }
        else {
            totalColor = species.moveSet.colorDark;
        }
    }

    public BaseStatsBars(final Context context, final Team team, final LinearLayout root) {
        this.context = context;
        this.root = root;
        team.getVersionGroupId();
        resources = PokemonViewHelper.get();
        dummyWidth = resources.getDummyWidth(context);
        barsContainer = root.findViewById(R.id.stats_bars_container_bars);
        // This constructor never sets species, so the team path through addBar always takes the
        // barColor text coloring.
        stats = team.getTeamBaseStatSet();

        if (AppSettings.isDarkMode()) {
            barColor = resources.getColor(R.color.dark_accent_light);
            totalColor = resources.getColorLightByFactor(barColor, .5);
        }
        else {
            barColor = resources.getColor(R.color.accent);
            totalColor = resources.getColorShade(barColor);
        }
    }

    public final void render(final int showType) {
        // Clearing first keeps repeated render calls from stacking a second set of six bars.
        barsContainer.removeAllViews();
        // Bars are added from HP (5) down to speed (0)
        addBar(5, showType);
        addBar(4, showType);
        addBar(3, showType);
        addBar(2, showType);
        addBar(1, showType);
        addBar(0, showType);
        final View totalContainer = root.findViewById(R.id.stats_bars_container_total_container);
        final TextView minMaxText = root.findViewById(R.id.stats_bars_container_min_max_text);

        // Type 1 shows the numeric total. Types 2 to 5 hide it and show a caption. Any other value
        // hides the total and shows the caption without changing its text.
        if (showType == 1) {
            totalContainer.setVisibility(View.VISIBLE);
            minMaxText.setVisibility(View.GONE);
            final TextView totalView = root.findViewById(R.id.stats_bars_container_total);
            totalView.setText(String.valueOf(stats.total));
            totalView.setTextColor(totalColor);
        }
        else {
            totalContainer.setVisibility(View.GONE);
            minMaxText.setVisibility(View.VISIBLE);

            // Cases 2 to 5 each pick their caption string; the order of the cases does not matter,
            // since each one breaks.
            switch (showType) {
                case 3: {
                    minMaxText.setText(context.getString(R.string.dex_entry_info_base_stats_max_ev_iv_text));
                    break;
                }
                case 2: {
                    minMaxText.setText(context.getString(R.string.dex_entry_info_base_stats_min_ev_iv_text));
                    break;
                }
                case 4: {
                    minMaxText.setText(context.getString(R.string.dex_entry_info_base_stats_min_el_text));
                    break;
                }
                case 5: {
                    minMaxText.setText(context.getString(R.string.dex_entry_info_base_stats_max_el_text));
                    break;
                }
            }
        }
    }

    /**
     * stat is 0 to 5, with 5 for HP and 0 for speed. showType (1 to 5) picks both the shown value
     * and the maximum it is measured against.
     */
    public final void addBar(final int stat, final int showType) {
        final MaterialCardView statBar = (MaterialCardView) LayoutInflater.from(context).inflate(R.layout.stats_bar,
                barsContainer, false);
        statBar.setCardBackgroundColor(barColor);
        final TextView titleText = statBar.findViewById(R.id.stats_bar_title);
        final TextView valueText = statBar.findViewById(R.id.stats_bar_value);
        final int statValue = stats.getValue(stat, showType);
        // maxValues is read at index showType - 1; for example, show type 4 uses maxValues[3].
        final int[] statValues = stats.maxValues;
        int maxStatValue = 0;

        // The reference maximum depends on the show type (1-5)
        switch (showType) {
            case 1: {
                maxStatValue = statValues[0];
                break;
            }
            case 2: {
                maxStatValue = statValues[1];
                break;
            }
            case 4: {
                maxStatValue = statValues[3];
                break;
            }
            case 5: {
                maxStatValue = statValues[4];
                break;
            }
            case 3: {
                maxStatValue = statValues[2];
                break;
            }
        }

        // Double division, e.g. 90 / 180 = 0.5. If showType is outside 1 to 5, the maximum stays 0
        // and the result is Infinity or NaN, not an exception.
        final double ratio = statValue / (double) maxStatValue;

        // Stays null for a stat outside 0 to 5, leaving the title text empty.
        String statTitle = null;

        switch (stat) {
            case 5: {
                statTitle = context.getString(R.string.base_stats_hp);
                break;
            }
            case 4: {
                statTitle = context.getString(R.string.base_stats_attack);
                break;
            }
            case 3: {
                statTitle = context.getString(R.string.base_stats_defense);
                break;
            }
            case 2: {
                statTitle = context.getString(R.string.base_stats_sp_attack);
                break;
            }
            case 1: {
                statTitle = context.getString(R.string.base_stats_sp_defense);
                break;
            }
            case 0: {
                statTitle = context.getString(R.string.base_stats_speed);
                break;
            }
        }

        titleText.setText(statTitle);
        valueText.setText(String.valueOf(statValue));

        // Only the species constructor sets species; team bars land in the else branch.
        if (species != null) {
            resources.colorTextByDarkness(species, 0, new TextView[]{titleText, valueText});
        }
        else {
            resources.colorTextByDarkness(barColor, 0, new TextView[]{titleText, valueText});
        }

        // The card is added before the listener is attached, so the listener fires on the card's
        // first layout. The animator later removes itself from the same card's observer.
        barsContainer.addView(statBar);
        statBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new BarWidthAnimator(this, statBar, ratio));
    }
}

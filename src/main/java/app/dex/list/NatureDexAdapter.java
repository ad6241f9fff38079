/*
 * Lists natures with liked and disliked flavour and raised and lowered stat. Binding fills each
 * text through setTextOrDash, which shows "-" for missing values. A tap does something only in
 * team builder mode. There, selectNature sets the nature of the team pokemon being edited, pops
 * back to the team builder and reopens that pokemon's sheet.
 */
package app.dex.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.DexListAdapter;
import com.ellazo.seldavex.misc.classes.top_level.DexModeFragment;
import com.ellazo.seldavex.misc.classes.top_level.DexListFragment;
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemonSheet;

import app.data.Nature;

import java.util.ArrayList;

public final class NatureDexAdapter
        extends DexListAdapter
{
    public NatureDexAdapter(Context context, DexListFragment fragment, ArrayList itemList)
    {
        super(context, fragment, itemList);
    }

    // Sets the chosen nature on the team pokemon being edited in the team builder
    public static void selectNature(NatureDexAdapter adapter, Nature entry)
    {
        TeamManager teamManager = TeamManager.getInstance();

        // Every check must pass: a fragment manager, a current team, a current index and a pokemon
        // at that index. If any fails, the tap changes nothing.
        if (teamManager.fragmentManager != null)
        {
            Team currentTeam = teamManager.currentTeam;

            if (currentTeam != null)
            {
                Integer index = teamManager.currentIndex;

                if (index != null)
                {
                    TeamPokemon tPokemon = currentTeam.teamParty.getTeamPokemon(index);

                    if (tPokemon != null)
                    {
                        tPokemon.setNatureId(entry.itemId);
                        // Pop first, open the sheet while currentIndex is still set, and clear the
                        // index only afterwards.
                        teamManager.fragmentManager.popBackStack();
                        new TeamPokemonSheet(adapter.mContext, tPokemon,
                                             teamManager.currentIndex, null).onClick(null);
                        teamManager.currentIndex = null;
                    }
                }
            }
        }
    }

    /**
     * Shows "-" for null or for any text containing "null". String.format prints a null argument
     * as "null", so a flavour sentence built from a missing flavour also becomes "-".
     */
    public static void setTextOrDash(TextView tv, String text)
    {
        if (text != null && !text.contains("null"))
            tv.setText(text);
        else tv.setText("-");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View entryView = inflater.inflate(R.layout.list_item_nature_dex, parent, false);

        return new NatureDexViewHolder(this, entryView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        Nature entry = (Nature)mListDexItems.get(position);

        NatureDexViewHolder pH = (NatureDexViewHolder)viewHolder;

        pH.itemName.setText(entry.currentName);

        super.onBindViewHolder(viewHolder, position);

        // Formatting happens before the check, so a null likedFlavor yields a sentence containing
        // "null", which setTextOrDash turns into "-".
        setTextOrDash(pH.favoriteFlavor, String.format(mContext.getString(R.string.nature_dex_flavor_favorite), entry.likedFlavor));
        setTextOrDash(pH.dislikedFlavor, String.format(mContext.getString(R.string.nature_dex_flavor_dislike), entry.dislikedFlavor));
        setTextOrDash(pH.increasedStat, entry.increasedStatName);
        setTextOrDash(pH.decreasedStat, entry.decreasedStatName);

        // Outside team builder mode this bind sets no click listener.
        if (DexModeFragment.MODE_TEAM_BUILDER)
        {
            pH.itemWrapper.setOnClickListener(view -> selectNature(this, entry));
        }
    }
}

/*
 * Lists items with name, image and description. The constructor reads the current version group
 * from the saved state preferences once. Each bind picks a description, builds a PokemonMoveSheet
 * for the item and wires taps by mode. In team builder mode a tap runs selectItem, which sets the
 * held item of the team pokemon being edited and returns to its sheet, and a long press opens the
 * item sheet. In main mode a tap opens that sheet. Recycling a row clears its image load.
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
import com.ellazo.seldavex.misc.classes.team_builder.Team;
import com.ellazo.seldavex.misc.classes.team_builder.TeamManager;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemon;
import com.ellazo.seldavex.misc.classes.team_builder.TeamPokemonSheet;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;

import app.dex.data.DexRepository;
import app.seldavex.ui.ItemDexFragment;
import com.bumptech.glide.Glide;
import sheets.ItemEntry;
import sheets.PokemonMoveSheet;

import java.util.ArrayList;

/**
 * Adapter class extending the generic DexListAdapter. This adapter is for the ItemDexFragment which displays
 * all items with their names, images and descriptions.
 */
public final class ItemDexAdapter
        extends DexListAdapter
{
    /**
     * Fixed at construction, so a version chosen afterwards is not seen until a new adapter is
     * built; defaults to 0 when nothing is saved.
     */
    public final int versionGroup;
    public final DexRepository store = DexRepository.getItemRepository();

    public ItemDexAdapter(Context context, ItemDexFragment itemDexFragment, ArrayList itemList)
    {
        super(context, itemDexFragment, itemList);

        versionGroup = context.getSharedPreferences(context.getString(R.string.file_state_values),
                Context.MODE_PRIVATE).getInt(context.getString(R.string.dex_fragment_state_current_version_group), 0);
    }

    // Sets the chosen item as held item of the team pokemon being edited in the team builder
    public static void selectItem(ItemDexAdapter adapter, ItemEntry entry)
    {
        TeamManager teamManager = TeamManager.getInstance();

        // Every guard must hold: a fragment manager, a current team, a current index and a pokemon
        // at that index. If any fails, the tap does nothing.
        if (teamManager.fragmentManager != null)
        {
            Team team = teamManager.currentTeam;

            if (team != null)
            {
                Integer index = teamManager.currentIndex;

                if (index != null)
                {
                    TeamPokemon tPokemon = team.teamParty.getTeamPokemon(index);

                    if (tPokemon != null)
                    {
                        tPokemon.setHeldItemId(entry.itemId);
                        // Order matters: the back stack is popped to leave the item list, the
                        // sheet is opened while currentIndex is still set, and only then is the
                        // index cleared.
                        teamManager.fragmentManager.popBackStack();
                        new TeamPokemonSheet(adapter.mContext, tPokemon, teamManager.currentIndex, null).onClick(null);
                        teamManager.currentIndex = null;
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View entryView = inflater.inflate(R.layout.list_item_item_dex, parent, false);

        return new ItemDexViewHolder(this, entryView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        ItemDexViewHolder itemViewHolder = (ItemDexViewHolder)viewHolder;
        
        ItemEntry entry = (ItemEntry)mListDexItems.get(position);

        // Images load only when isValid is true and isValidSemi is false; in every other case the
        // image view is hidden.
        if (RemoteConfigUtils.isValid() && !RemoteConfigUtils.isValidSemi()) {
            entry.loadImage(mContext, itemViewHolder.image);
        }
        else {
            itemViewHolder.image.setVisibility(View.GONE);
        }

        TextView itemName = itemViewHolder.itemName;
        TextView description = itemViewHolder.description;

        String name = entry.currentName;
        String descriptionStr = entry.description;

        itemName.setText(name);

        super.onBindViewHolder(viewHolder, position);

        int groupId = this.versionGroup;

        // Description order: the entry's own text, then the text for the version group, else an
        // empty string so a recycled row keeps no earlier text.
        if (descriptionStr != null && !descriptionStr.isEmpty())
            description.setText(descriptionStr);
        else {
            descriptionStr = entry.getDescriptionForVersion(groupId);
            if (descriptionStr != null && !descriptionStr.isEmpty())
                description.setText(descriptionStr);
            else
                description.setText("");
        }

        int itemId = entry.itemId;

        // A new sheet is made on each bind. mBottomSheets may be null, in which case the sheet is
        // held only by the row.
        PokemonMoveSheet bottomSheet = new PokemonMoveSheet(mContext, itemId, groupId);
        itemViewHolder.itemBottomSheet = bottomSheet;
        if (mBottomSheets != null) mBottomSheets.add(bottomSheet);

        // Team builder mode is checked first; if neither mode flag is set, this bind sets no
        // listener.
        if (DexModeFragment.MODE_TEAM_BUILDER)
        {
            itemViewHolder.itemWrapper.setOnClickListener(view -> selectItem(this, entry));

            itemViewHolder.itemWrapper.setOnLongClickListener(itemViewHolder.itemBottomSheet);
        }

        else if (DexModeFragment.MODE_MAIN) {
            itemViewHolder.itemWrapper.setOnClickListener(itemViewHolder.itemBottomSheet);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder)
    {
        super.onViewRecycled(holder);
        ItemDexViewHolder h = (ItemDexViewHolder)holder; // Clear the image of the recycled view
        // Clearing the Glide target cancels any pending load, so a late result for an earlier item
        // can't land in the reused row.
        Glide.with(mContext).clear(h.image);
    }
}

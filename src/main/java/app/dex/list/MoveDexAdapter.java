/*
 * Lists moves with power, accuracy, PP, type and damage class. The constructor takes the type and
 * damage class managers and reads the saved version group once. Binding fills the columns from
 * MoveData fields, showing "-" for 0, and builds a PokemonMoveSheet that opens on tap. filterMoves
 * reloads the sorted move list from the shared repository. It keeps moves whose moveCategory,
 * defaultPower and defaultAccuracy match its three arguments, where 0 or 99 mean no filter, then
 * refreshes and notifies the fragment.
 */
package app.dex.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.database.type.TypeManager;
import com.ellazo.seldavex.misc.classes.top_level.DexListAdapter;
import com.ellazo.seldavex.misc.classes.top_level.DexListItem;

import damageclass.DamageClassManager;

import app.seldavex.ui.MoveDexFragment;
import app.dex.data.DexRepository;
import sheets.PokemonMoveSheet;
import ui.dex.pickers.MoveData;

import java.util.ArrayList;

/**
 * Adapter class extending the generic DexListAdapter which binds the move entries to each item of the recycler view.
 * This is responsible for displaying the move's power, accuracy, pp, type and damage class.
 */
public final class MoveDexAdapter
        extends DexListAdapter
{
    public final TypeManager typeRepository;
    public final DamageClassManager damageClassRepository;

    public final DexRepository store = DexRepository.getMoveRepository();

    /**
     * Read once from the saved state at construction, 0 when absent; every sheet this adapter
     * makes uses it.
     */
    public final int versionGroup;

    public MoveDexAdapter(Context context, MoveDexFragment moveDexFragment, ArrayList itemList)
    {
        super(context, moveDexFragment, itemList);

        this.typeRepository = TypeManager.getInstance(context);
        this.damageClassRepository = DamageClassManager.getInstance(context);
        this.versionGroup = context.getSharedPreferences(context.getString(R.string.file_state_values),
                                                         Context.MODE_PRIVATE)
                .getInt(context.getString(R.string.dex_fragment_state_current_version_group), 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View entryView = inflater.inflate(R.layout.list_item_move_dex, parent, false);

        return new MoveDexViewHolder(this, entryView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        MoveDexViewHolder itemViewHolder = (MoveDexViewHolder)viewHolder;

        MoveData entry = (MoveData)mListDexItems.get(position);

        // The move number is not shown in the move dex
        AppCompatTextView numberView = itemViewHolder.number;
        TextView ppView = itemViewHolder.pp;
        TextView accuracyView = itemViewHolder.accuracy;
        TextView powerView = itemViewHolder.power;

        numberView.setVisibility(View.GONE);

        TextView entryName = itemViewHolder.itemName;
        entryName.setText(entry.currentName);

        super.onBindViewHolder(viewHolder, position);

        // The power column shows defaultPp, accuracy shows minLevel and PP shows maxLevel. Each
        // prints "-" for 0, so a value of 40 prints "40".
        int power = entry.defaultPp;
        if (power == 0)
            powerView.setText("-");
        else powerView.setText(String.valueOf(power));

        int accuracy = entry.minLevel;
        if (accuracy == 0)
            accuracyView.setText("-");
        else accuracyView.setText(String.valueOf(accuracy));

        int pp = entry.maxLevel;
        if (pp == 0)
            ppView.setText("-");
        else ppView.setText(String.valueOf(pp));

        FrameLayout typeView = itemViewHolder.typeRoot;
        // defaultPower is passed as the type; filterMoves matches the same field against its range
        // argument.
        typeRepository.bindTypeView(mContext, typeView, entry.defaultPower, true);

        FrameLayout damageClassFrame = itemViewHolder.damageClassFrame;
        // defaultAccuracy is passed as the damage class; filterMoves matches the same field
        // against its accuracy argument.
        damageClassRepository.bindDamageClassView(mContext, damageClassFrame, entry.defaultAccuracy);

        int moveId = entry.itemId;

        // One new sheet per bind. It is kept in mBottomSheets when that list exists, and the tap
        // below opens it.
        PokemonMoveSheet bottomSheet = new PokemonMoveSheet(mContext, null, moveId, versionGroup);
        itemViewHolder.itemBottomSheet = bottomSheet;
        if (mBottomSheets != null) mBottomSheets.add(bottomSheet);

        itemViewHolder.itemWrapper.setOnClickListener(itemViewHolder.itemBottomSheet);
    }

    /**
     * The list is reset to the full sorted entries first, so each call filters from scratch rather
     * than narrowing the previous result.
     */
    public void filterMoves(int damageType, int range, int accuracy)
    {
        store.ensureLoaded();
        mListDexItems = store.sortedEntries;
        // Value meaning "no filter" for range and accuracy; for damageType that value is 0.
        int powerFilter = 99;

        // With no filter at all the full list is shown as it is; this early return skips
        // restoreListPositionBeforeKilled and filterModeUpdate.
        if (damageType == 0 && range == powerFilter && accuracy == powerFilter)
        {
            mFragment.toggleNoResults(false);
            notifyDataSetChanged();
            return;
        }

        ArrayList<MoveData> moves = new ArrayList<>();

        for (DexListItem item : mListDexItems)
        {
            MoveData entry = (MoveData) item;

            // For example, damageType 2, range 99 and accuracy 3 keep the moves with moveCategory
            // 2 and defaultAccuracy 3, whatever their defaultPower.
            if ((entry.moveCategory == damageType || damageType == 0) && 
                (entry.defaultPower == range || range == powerFilter) && 
                (entry.defaultAccuracy == accuracy || accuracy == powerFilter))
            {
                moves.add(entry);
            }
        }

        // An empty result switches the fragment to its no-results state while the empty list is
        // still installed.
        if (moves.isEmpty())
            mFragment.toggleNoResults(true);
        else
        {
            mFragment.toggleNoResults(false);
        }
        mListDexItems = moves;
        // Refresh before the fragment restores its position, so the restore applies to the
        // filtered rows.
        notifyDataSetChanged();
        mFragment.restoreListPositionBeforeKilled();
        mFragment.filterModeUpdate();
    }
}

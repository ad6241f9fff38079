/*
 * Binds a list of MoveEntry items to list_item_move rows held by MoveViewHolder. For each row it
 * fetches the move's MoveData from moveRepository by entry id and fills the number column
 * according to the entry's details.kind. It then sets the name, the three numeric columns and the
 * type and damage class views, most of them chosen by the owner's getMoveIndex(). Each bind
 * creates a PokemonMoveSheet for the row and stores it on the holder and in holders;
 * onViewRecycled removes it again. Rows read the owning fragment's pokemon, viewModel and
 * colorProvider at bind time, so those must be set before the list is shown.
 */
package app.dex.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.database.type.TypeManager;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.top_level.DexModeFragment;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import app.dex.data.DexRepository;
import model.MoveDetails;
import model.MoveEntry;
import app.dralevo.PickerData;
import app.pokedex.PokemonDetails;
import app.ui.callbacks.MultiClickListener;
import sheets.PokemonMoveSheet;
import sheets.OptionalValue;
import ui.dex.pickers.MoveData;
import ui.dex.pickers.MoveOverrides;
import damageclass.DamageClassManager;

import java.util.ArrayList;
import java.util.TreeMap;

public final class MoveListAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of MoveEntry, not assigned in this class; getItemCount calls size() on it, so it
     * must be set before the RecyclerView asks for a count.
     */
    public ArrayList items;

    public final Context context;
    public final DexListFragment owner;
    public final PickerData machineCache;
    /** The version group the owner shows; BrireRix sets it on a pick. */
    public int versionGroupId;
    public final DexRepository moveRepository;
    public final TypeManager typeRenderer;
    public final DamageClassManager damageClassProvider;

    /**
     * Sheets of bound rows: one is added per bind and removed when its row is recycled.
     */
    public final ArrayList holders;

    public MoveListAdapter(DexListFragment owner, Context context) {
        this.owner = owner;
        this.context = context;
        this.typeRenderer = TypeManager.getInstance(context);
        this.damageClassProvider = DamageClassManager.getInstance(context);
        this.moveRepository = DexRepository.getMoveRepository();
        // PickerData.machineInstance is created once and shared, so every adapter reads machines
        // from the same cache.
        if(PickerData.machineInstance == null) {
            PickerData.machineInstance = new PickerData(1);
        }
        this.machineCache = PickerData.machineInstance;

        this.holders = new ArrayList();
    }

    /** Rebinds the rows for a new version group. */
    public void update() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = this.context;
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new MoveViewHolder(
            inflater.inflate(R.layout.list_item_move, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MoveViewHolder h = (MoveViewHolder) holder;
        // String formats use this wrapped context, while the type and damage class renderers get
        // the adapter's own context.
        final Context wrappedContext = PokemonViewHelper.get().getWrappedContext();
        final MoveEntry e = (MoveEntry) items.get(position);
        final MoveData move = moveRepository.getMove(e.id);
        final PokemonDetails pokemon = owner.pokemon;
        // Text color of the entry's moveSet, used for name and number outside dark mode.
        final int typeIcon = pokemon.moveSet.textColor;
        final View divider = h.divider;
        final TextView a = h.accuracy;
        final TextView p = h.power;
        final View w = h.wrapper;
        final TextView pp = h.pp;
        final TextView n = h.moveName;
        final TextView num = h.moveNumber;

        // Reset on each bind because holders are reused across positions.
        divider.setVisibility(View.VISIBLE);

        final MoveDetails details = e.details;

        // Kind 1 shows details.value, or "-" for 0, and hides the number only for id 25. For ids
        // 22 and 24 a nonzero extra value follows in parentheses: valueA for 22, valueB for 24. So
        // value 0 with valueA 5 at id 22 shows "- (5)", and value 12 with no extra shows "12".
        if(details.kind == 1) {
            num.setVisibility(details.id == 25? View.GONE: View.VISIBLE);
            if(details.id == 22 || details.id == 24) {
                final StringBuilder builder = new StringBuilder();
                if(details.value == 0) {
                    builder.append("-");
                } else {
                    builder.append(details.value);
                }
                final int assistValue;
                if(details.id == 22) {
                    assistValue = details.valueA;
                } else {
                    assistValue = details.valueB;
                }
                if(assistValue != 0) {
                    builder.append(" (");
                    builder.append(assistValue);
                    builder.append(")");
                }
                num.setText(builder);
            } else {
                if(details.value == 0) {
                    num.setText("-");
                } else {
                    num.setText(String.valueOf(details.value));
                }
            }
            num.setTextColor(typeIcon);
        } else if(details.kind == 4) {
            num.setVisibility(View.VISIBLE);
            // Below index 17 the machine comes from the shared cache, and its enabled flag picks
            // the HM format over the TM one. At index 24, slot 0 shows a bare TR or TM label.
            // Otherwise the slot number is formatted, so isTr with slot 12 gives the TR format
            // filled with "12".
            final int moveId = owner.getMoveIndex();

            if(moveId < 17) {
                if(move.levelCounts != null) {
                    final int key = move.levelCounts.get(moveId);
                    final OptionalValue machineNum = machineCache.getMachine(key);
                    if(machineNum.enabled) {
                        num.setText(String.format(wrappedContext.getString(R.string.format_machine_hm), machineNum.label));
                    } else {
                        num.setText(String.format(wrappedContext.getString(R.string.format_machine_tm), machineNum.label));
                    }
                }
            } else if(moveId == 24 && details.slot == 0) {
                if(details.isTr) {
                    num.setText(wrappedContext.getString(R.string.general_tr));
                } else {
                    num.setText(wrappedContext.getString(R.string.general_tm));
                }
            } else if(details.isTr) {
                num.setText(String.format(wrappedContext.getString(R.string.format_machine_tr), String.valueOf(details.slot)));
            } else {
                num.setText(String.format(wrappedContext.getString(R.string.format_machine_tm), String.valueOf(details.slot)));
            }
        } else if(details.kind == 2 || details.kind == 3) {
            // Kinds 2 and 3 hide the number; kinds outside 1 to 4 leave its visibility and text as
            // an earlier bind left them.
            num.setVisibility(View.GONE);
        }

        final String currentName = move.currentName;
        final TreeMap<Integer, MoveOverrides> overrides = move.overrides;

        n.setText(currentName);
        n.setTypeface(n.getTypeface(), Typeface.BOLD);
        n.setTextSize(15);
        // Dark mode replaces textColor with the moveSet color lightened by factor 0.5, for both
        // name and number, including the color set in the kind 1 branch.
        if(AppSettings.isDarkMode()) {
            final int lightTextColor = owner.colorProvider.getColorLightByFactor(
                pokemon.moveSet.color, 0.5
            );
            n.setTextColor(lightTextColor);
            num.setTextColor(lightTextColor);
        } else {
            n.setTextColor(typeIcon);
            num.setTextColor(typeIcon);
        }

        final int moveId = owner.getMoveIndex();

        final int pPoints = move.getPp(moveId);
        int acc;

        // An override at this index with a priority wins over minLevel; for example priority 90
        // shows "90", and no override falls back to minLevel, with 0 shown as "-".
        final MoveOverrides priorities = overrides.get(moveId);
        if(priorities != null && priorities.priority != null) {
            acc = priorities.priority;
        } else {
            acc = move.minLevel;
        }

        final int pow;
        final MoveOverrides powerVals = overrides.get(moveId);
        // Same override entry read again; its critRate, when present, replaces maxLevel.
        if(powerVals != null && powerVals.critRate != null) {
            pow = powerVals.critRate;
        } else {
            pow = move.maxLevel;
        }

        if(pPoints == 0) {
            p.setText("-");
        } else {
            p.setText(String.valueOf(pPoints));
        }
        if(acc == 0) {
            a.setText("-");
        } else {
            a.setText(String.valueOf(acc));
        }
        // At move index 24, a nonzero cooldown replaces pow in this column.
        if(moveId == 24 && move.cooldown != 0) {
            pp.setText(String.valueOf(move.cooldown));
        } else if(pow == 0) {
            pp.setText("-");
        } else {
            pp.setText(String.valueOf(pow));
        }

        typeRenderer.bindTypeView(context, h.typeRoot, move.getPower(moveId), true);
        damageClassProvider.bindDamageClassView(context, h.damageClassFrame, move.getAccuracy(moveId));

        final int itemId = move.itemId;
        final int gameId = owner.viewModel.versionGroupId;
        // The new sheet is stored on the holder so onViewRecycled can remove this same instance
        // from holders.
        final PokemonMoveSheet handler = h.moveClickHandler = new PokemonMoveSheet(context, pokemon, itemId, gameId);
        if(holders != null) {
            holders.add(handler);
        }
        // In team builder mode a tap goes to MultiClickListener and a long press opens the sheet;
        // otherwise a tap opens it.
        if(DexModeFragment.MODE_TEAM_BUILDER) {
            w.setOnClickListener(new MultiClickListener(15, this, move));
            w.setOnLongClickListener(h.moveClickHandler);
        } else {
            w.setOnClickListener(h.moveClickHandler);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        MoveViewHolder h = (MoveViewHolder) holder;
        super.onViewRecycled(h);
        if(holders != null) {
            // ArrayList.remove(Object) drops the first element equal to this holder's current
            // sheet.
            holders.remove(h.moveClickHandler);
        }
    }
}

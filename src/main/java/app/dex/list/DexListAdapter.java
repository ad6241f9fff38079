/*
 * Binds the main list of PokemonDetails rows, filtering and sorting the source list before
 * display. applyFilters builds a candidate list from the chosen version group and keeps the
 * entries that match a category and a type. It hands the result to updateList, which sorts it with
 * SortUtil and refreshes the static IdNavigator; the caller then notifies the RecyclerView.
 * onBindViewHolder colours each card from its entry, fills number, name, types, sprite, marks and
 * sort stat, and wires click handling by DexModeFragment mode, while onViewRecycled undoes the
 * per-row state it created. The static position fields and idHolder are shared by every instance.
 */
package app.dex.list;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.seldavex.MultiTypeHolder;
import app.dex.ui.DexFragment;
import app.dralevo.PickerData;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import app.pokedex.ui.IdNavigator;
import app.pokedex.ui.SearchState;
import app.renverel.PokemonSlotCallback;
import app.ui.callbacks.MultiClickListener;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.database.type.TypeManager;
import com.ellazo.seldavex.misc.classes.team_builder.evolve.EvolveActionListener;
import com.ellazo.seldavex.misc.classes.top_level.DexModeFragment;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.classes.utilities.HtmlUtil;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;
import com.ellazo.seldavex.misc.classes.utilities.SortUtil;

import dexinfo.PokedexInfo;
import dialogs.ConfirmDialog;
import callbacks.Invalidatable;
import ranges.DexRange;
import settings.SettingsFragment;
import stats.BaseStatSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

/**
 * RecyclerView adapter for the main dex list of detailed Pokemon.
 */
public final class DexListAdapter extends AbstractDexAdapter implements Invalidatable {
    public final PokemonViewHelper displayHelper;
    public final TypeManager typeRepository;
    public final PokemonDatabase repository;
    public final DexFragment fragment;
    public final Context context;

    /**
     * The list currently shown; updateList replaces it with its sorted copy, and getItemCount and
     * binding read it.
     */
    public ArrayList items;

    /**
     * Static, so these positions and idHolder are shared across all adapter instances; each
     * constructor call replaces idHolder with a navigator over its own source list.
     */
    public static int rememberedPosition;
    public static int currentPosition;
    public static int previousPosition;
    public static IdNavigator idHolder;

    /**
     * Drawable resources for the filled and outline forms of the marks, passed to pokemonMarkSetup
     * for the favourite star and the check mark.
     */
    public final int starIcon;
    public final int starOutlineIcon;
    public final int checkIcon;
    public final int checkOutlineIcon;
    public final int whiteColor;

    /**
     * Set by loadSortStat from the saved sort choice: 0 to 5 pick a stat and 6 the total, while -1
     * (with a null name) hides the stat label when binding.
     */
    public int sortStatIndex;
    public String sortStatName;
    /**
     * Maps a bound position to the art dialog created for it, so a visible dialog can be dismissed
     * when that row is recycled.
     */
    public final TreeMap dialogsByPosition;

    public int spareInt;
	/**
	 * Cached result of RemoteConfigUtils.isValid; it decides whether rows show sprites and is
	 * refreshed by invalidate.
	 */
	public boolean spritesValid;
	/**
	 * When true, each bind fades the card from white to its colour; otherwise the colour is set at
	 * once.
	 */
	public boolean animateOnBind = true;
    /**
     * versionFilterActive records whether the current list came from a version group's dex range;
     * it is passed to SortUtil and makes binding read dex number index 1 instead of
     * PickerData.nextId.
     */
    public boolean versionFilterActive = false, loaded;
	/**
	 * When useFixedVersion is set, updateList sorts for fixedVersion instead of the fragment's
	 * current version group.
	 */
	public boolean useFixedVersion;
	public int fixedVersion;

    public DexListAdapter(Context context) {
        // Convenience form with an empty list and no fragment; binding then skips the
        // fragment-dependent parts, but applyFilters needs a fragment.
        this(context, new ArrayList(), null);
    }

    public DexListAdapter(
            Context context, ArrayList sourceItems, DexFragment fragment) {
        this.context = context;
        displayHelper = PokemonViewHelper.get();
        items = sourceItems;
        this.fragment = fragment;

        repository = PokemonDatabase.getInstance(context);
        typeRepository = TypeManager.getInstance(context);

        spritesValid = RemoteConfigUtils.isValid();

        dialogsByPosition = new TreeMap(); // entries are removed in onViewRecycled

        // Runs before any binding so sortStatIndex and sortStatName are ready for the first rows.
        loadSortStat(); // sets sortStatName too

        idHolder = new IdNavigator(sourceItems);

        whiteColor = displayHelper.getColor(R.color.white);

        starIcon = R.drawable.ic_star;
        starOutlineIcon = R.drawable.ic_star_outline;
        checkIcon = R.drawable.ic_circle_check;
        checkOutlineIcon = R.drawable.ic_circle_check_outline;
    }

    /**
     * Filters the list by version group, category and type, then refreshes it.
     */
	public void applyFilters(int versionGroup, int filterCategory, int typeFilter) {
		// fragment is dereferenced on every path through this method, so it requires an adapter
		// built with a non-null fragment.
		ArrayList versionList;
        final Context context = this.context;
        final PokemonDatabase repository = this.repository;
        final DexFragment fragment = this.fragment;

		// Version group 0 starts from the repository's full displayed list; any other value first
		// builds an id list and turns it into entries.
		if (versionGroup == 0) {
			versionList = repository.getDisplayedPokemon(false);
		} else {
            ArrayList pickerIds;
            // The version group's own dex range is used only while the fragment has a pending
            // update and that range exists; otherwise the ids come from the shared PickerData
            // entry at PickerData.nextId.
            if (fragment.hasPendingUpdate
                    && MultiTypeHolder.getContextInstance(context).getVersionGroupInfo(versionGroup).dexRange != null) {
				versionFilterActive = true;
				DexRange range = MultiTypeHolder.getContextInstance(context).
                        getVersionGroupInfo(versionGroup).dexRange;
				pickerIds = new ArrayList();
				// Bounds are inclusive. Mode 1 takes every id in range, mode 2 skips the ids in
				// excluded, and any other mode adds none, which leaves the list empty. Example:
				// start 1, end 4, mode 2 and excluded [2] give 1, 3, 4.
				for (int i = range.start; i <= range.end; i++) {
					if (range.mode == 1) {
						pickerIds.add(i);
					} else if (range.mode == 2) {
						if (!((ArrayList) range.excluded).contains(i)) {
							pickerIds.add(i);
						}
					}
				}
			} else {
                versionFilterActive = false;
                // Created lazily and kept in a static field, so later calls reuse the same
                // instance; ensureLoaded runs before entries is read.
                if (PickerData.pokedexInstance == null) {
                    PickerData.pokedexInstance = new PickerData(2);
                }
				PickerData microPickerData = PickerData.pokedexInstance;
                int pickerId = PickerData.nextId;
                microPickerData.ensureLoaded();
                Collection pickerInfo = ((PokedexInfo)
                        microPickerData.entries.get(pickerId)).entryMap.values();
				pickerIds = new ArrayList(pickerInfo);
			}

			versionList = repository.buildEntryList(repository.getEntriesForIds(pickerIds), false);
		}

		// The multi-dex header is shown only for these group ids and only when no update is
		// pending; every other case hides it.
		if ((versionGroup == 15 || versionGroup == 20
                || versionGroup == 23 || versionGroup == 24)
                && !fragment.hasPendingUpdate) {
			fragment.multiDexHeader.update(null, filterCategory, typeFilter);
			fragment.multiDexHeader.show(context, versionGroup);
		} else {
			fragment.multiDexHeader.hide();
		}

		// With no version (0), category (0) or type (99) filter, the full list is shown directly
		// and the per-entry checks below are skipped.
		if (versionGroup == 0 && filterCategory == 0 && typeFilter == 99) {
			updateList(versionList, true);
            fragment.showEmptyState(1, false);
			// RecyclerView throws IllegalStateException when notified while it is computing a
			// layout or scrolling; the trace is printed and the refresh is skipped instead of
			// crashing.
			try {
				//refresh list
				notifyDataSetChanged();
			}
			catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
			return;
		}

		//keep only entries the filter catches
        ArrayList items = new ArrayList();
        int size = versionList.size();
		// p counts down while i = size - 1 - p rises, so entries are visited in their original
		// order: with size 3 the loop sees i = 0, 1, 2.
		for (int p = size; p-- > 0; ) {
            int i = size - 1 - p;
            PokemonDetails entry = (PokemonDetails) versionList.get(i);
			// Categories 7, 8 and 9 select regional, default-form/legendary/female-only, and
			// alternate-form entries. Any category also matches an entry whose generation equals
			// it, and 0 accepts all.
			if ((entry.isRegional && filterCategory == 7)
				|| ((entry.isDefaultForm
					|| entry.isLegendary
					|| entry.isFemaleOnly)
					&& filterCategory == 8)
				|| (entry.hasAltForms
					&& filterCategory == 9)
				|| (entry.generation == filterCategory)
				|| filterCategory == 0) {
				// 99 turns type filtering off. Dual-type entries match on either type and
				// single-type entries only on their primary, so filter 3 keeps a dual entry typed
				// 5/3 but drops a single entry typed 5.
				if (typeFilter != 99) {
					//check primary || check secondary
					if (entry.typeInfo.dualType &&
                            (entry.typeInfo.primary == typeFilter
							|| entry.typeInfo.secondary == typeFilter)) {
						items.add(entry);
					} else if (entry.typeInfo.primary == typeFilter) {
						items.add(entry);
					}
				} else {
					items.add(entry);
				}
			}

		}

        // The empty-state flag is set from the filtered result before that result is handed on to
        // be sorted.
        fragment.showEmptyState(1, items.isEmpty());
        updateList(items, true);

		try {
			//refresh list
			notifyDataSetChanged();
		}
		catch (IllegalStateException ex) {
			ex.printStackTrace();
		}
	}

    /**
     * Shows a snackbar for an unreleased entry and returns whether it is unreleased.
     */
    public boolean isUnreleasedAndNotify(PokemonDetails entry) {
        PickerData pickerData = PickerData.getGeneration();
        int dexId = entry.speciesId;

        // Entries outside PickerData's special range are treated as released and produce no
        // message.
        if (!PickerData.isInSpecialRange(dexId)) {
            return false;
        }

        DexFragment fragment = this.fragment;
        // The snackbar needs both a fragment and its coordinator helper; without them the entry is
        // still reported as unreleased.
        if (fragment != null && fragment.coordinatorHelper != null) {
            String snackbarText = null;
            boolean isMicroTeamBuilder = DexModeFragment.MODE_TEAM_BUILDER;
            Context context = this.context;

            // Team builder mode takes precedence; if none of the listed modes is active, the
            // helper is passed a null text.
            if (isMicroTeamBuilder) {
                snackbarText = context.getString(R.string.snackbar_unreleased_team_builder);
            } else if (DexModeFragment.MODE_MAIN || DexModeFragment.MODE_DEX_ENTRY) {
                snackbarText = context.getString(R.string.snackbar_unreleased);
            }

            fragment.coordinatorHelper.display(snackbarText, 0, 0, null);
        }

        return true;
    }

    /*
	 * Update adapter list
	 */
    public void updateList(ArrayList newItems, boolean reload) {
        // Callers notify the RecyclerView themselves; this method only replaces, sorts and
        // re-indexes the list.
        items = newItems;
        loadSortStat();

        ArrayList sortedItems;
        boolean versionFilterActive = this.versionFilterActive;
        int currentVersion;

        // The sort version is fixedVersion when useFixedVersion is set, otherwise the fragment's
        // current group id, and 0 when there is no fragment.
        if (useFixedVersion) {
            currentVersion = fixedVersion;
        } else {
            DexFragment fragment = this.fragment;
            currentVersion = fragment != null ? fragment.pickers.getBrireRix().groupId : 0;
        }

        sortedItems = SortUtil.sort(context, items, versionFilterActive, currentVersion);

        items = sortedItems;

		// With reload true, the static IdNavigator is rebuilt from the sorted order so it matches
		// what is displayed.
		if (reload) idHolder.updateIdsArray(sortedItems);
	}

    /**
     * Loads the stat used for sorting from the saved sort setting.
     */
    public void loadSortStat() {
        Context context = this.context;
        SharedPreferences prefs = UserDataManager.get().getPref(context);
        // Falls back to the number sort id when nothing is saved; that id matches none of the stat
        // branches and so ends in the final one.
        int savedId = prefs.getInt(context.getString(R.string.settings_key_sort_id), R.id.sort_id_number);

        if (savedId == R.id.sort_total) {
            // Indices run opposite to this branch order, from total 6 and HP 5 down to speed 0;
            // onBindViewHolder passes the index to getValue.
            sortStatIndex = 6; // 0-5 stat array. 6 is total.
            sortStatName = context.getString(R.string.general_total);
        } else if (savedId == R.id.sort_hp) {
            sortStatIndex = 5;
            sortStatName = context.getString(R.string.base_stats_hp);
        } else if (savedId == R.id.sort_attack) {
            sortStatIndex = 4;
            sortStatName = context.getString(R.string.base_stats_attack);
        } else if (savedId == R.id.sort_defense) {
            sortStatIndex = 3;
            sortStatName = context.getString(R.string.base_stats_defense);
        } else if (savedId == R.id.sort_sp_attack) {
            sortStatIndex = 2;
            sortStatName = context.getString(R.string.base_stats_sp_attack_short);
        } else if (savedId == R.id.sort_sp_defense) {
            sortStatIndex = 1;
            sortStatName = context.getString(R.string.base_stats_sp_defense_short);
        } else if (savedId == R.id.sort_speed) {
            sortStatIndex = 0;
            sortStatName = context.getString(R.string.base_stats_speed);
        } else {
            // Any other saved id, including the number sort, clears the stat so that bound rows
            // hide their stat label.
            sortStatIndex = -1;
            sortStatName = null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void invalidate() {
        // Rechecks sprite availability and rebinds every row so that images are shown or hidden to
        // match.
        spritesValid = RemoteConfigUtils.isValid();
        notifyItemRangeChanged(0, items.size());
    }

    /*
	 * Binds an entry and highlights a matching search query
	 */
	@Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final DexItemViewHolder viewHolder = (DexItemViewHolder) holder;
        DexFragment fragment = this.fragment;

        if (fragment != null) {
            // Position tracking is done only when a fragment is attached.
            int lastValidPosition = holder.getAbsoluteAdapterPosition();
            // && binds tighter than ||, so previousPosition moves when neither search nor filter
            // mode is active, or whenever SettingsFragment.sResumed is false; at position 0 it
            // becomes -1.
            if (!fragment.searchModeActive && !fragment.filterModeActive
                    || !SettingsFragment.sResumed) {
                previousPosition = lastValidPosition - 1;
            }
            currentPosition = lastValidPosition;
        }

        final PokemonDetails entry = (PokemonDetails) items.get(position);

        int baseColor = entry.moveSet.color;
        PokemonViewHelper helper = displayHelper;

        // The accent is the base colour shaded by 0.7 and the text colour the same colour shaded
        // by 0.6; a card colour that isColorDark reports as dark is lightened by 0.1 before use.
        int accent = helper.getColorShadeByFactor(baseColor, 0.7);
        int textColor = helper.getColorShadeByFactor(entry.moveSet.color, 0.6);
        int cardBgColor = entry.moveSet.color;

        if (helper.isColorDark(cardBgColor)) {
            cardBgColor = helper.getColorLightByFactor(cardBgColor, 0.1);
        }

        // The animator is kept on the holder so that onViewRecycled can cancel it before the
        // holder is reused.
        if (animateOnBind) {
            viewHolder.card.setCardBackgroundColor(whiteColor);
            ValueAnimator fade = ValueAnimator.ofObject(new ArgbEvaluator(), whiteColor, cardBgColor);
            fade.addUpdateListener(new ViewAnimationUpdater(viewHolder.card, 0));
            fade.setDuration(helper.getInteger(R.integer.anim_fade_duration));
            fade.start();
            viewHolder.fadeAnimator = fade;
        } else {
            viewHolder.card.setCardBackgroundColor(cardBgColor);
        }

        Context context = this.context;

        // Dex numbers are read at index 1 while a version range filter is active and otherwise at
        // PickerData.nextId; the same index is used for number-search highlighting below.
        int compareIndex = versionFilterActive ? 1 : PickerData.nextId;
        String num = entry.cardIdHolder.getDexNumber(compareIndex);
        // Numbers above 1025, and species in PickerData's special range, show the unknown-number
        // string instead; parseInt throws NumberFormatException if getDexNumber returns
        // non-numeric text.
        if (Integer.parseInt(num) > 1025) {
            num = context.getString(R.string.unknown_dex_number);
        } else {
            PickerData microPickerData = PickerData.getGeneration();
            int speciesId = entry.speciesId;
            if (PickerData.isInSpecialRange(speciesId)) {
                num = context.getString(R.string.unknown_dex_number);
            }
        }

        TextView dexNum = viewHolder.numberText;
        AppCompatTextView name = viewHolder.nameText;
        TextView bst = viewHolder.statText;
        TextView primaryType = viewHolder.primaryTypeText;
        TextView secondaryType = viewHolder.secondaryTypeText;
        LinearLayout imageLayout = viewHolder.imageWrapper;
        ImageView image = viewHolder.imageView;
        ImageView favStar = viewHolder.favoriteIcon;
        View wrapper = viewHolder.wrapper;
        ImageView currentMark = viewHolder.checkIcon;

        dexNum.setText(String.format(
                context.getString(R.string.format_dex_num), num));
        dexNum.setTextColor(textColor);
        name.setTextColor(textColor);
        name.setText((String) entry.speciesEntry.name);

        int borderWidth = helper.getDimensionInPixels(R.dimen.standard_stroke);
        helper.setViewDrawableStroke(primaryType, accent, borderWidth);

        int primaryTypeId = entry.typeInfo.primary;
        TypeManager typeRepository = this.typeRepository;
        primaryType.setText(typeRepository.getTypeName(context, primaryTypeId));
        primaryType.setTextColor(accent);

        // The second type chip is shown only for dual-type entries and otherwise hidden with GONE,
        // so it takes no space.
        if (entry.typeInfo.dualType) {
            // dual type
            helper.setViewDrawableStroke(secondaryType, accent, borderWidth);
            secondaryType.setText(typeRepository.getTypeName(context, entry.typeInfo.secondary));
            secondaryType.setTextColor(accent);
            secondaryType.setVisibility(View.VISIBLE);
        } else {
            // single type
            secondaryType.setVisibility(View.GONE);
        }

        // Without valid sprites the whole image area is removed. With them, an art dialog is also
        // created when the fragment is added, because it needs the fragment's parent
        // FragmentManager.
        if (spritesValid) {
            imageLayout.setVisibility(View.VISIBLE);

            helper.pokemonImageSetup(context, image, entry, true);

            if (fragment != null && fragment.isAdded()) {
                Integer posKey = position;
                ConfirmDialog artDialog = helper.pokemonArtSetup(
                        context, image, entry, fragment.getParentFragmentManager());
                // Keyed by the bound position, so a later bind at the same position replaces the
                // earlier entry.
                dialogsByPosition.put(posKey, artDialog);
            }
        } else {
            imageLayout.setVisibility(View.GONE);
        }

        // Both marks are tinted with the accent colour through a MULTIPLY colour filter.
        favStar.setColorFilter(accent, PorterDuff.Mode.MULTIPLY);
        helper.pokemonMarkSetup(favStar, starIcon, starOutlineIcon, position, entry, fragment, true);

        currentMark.setColorFilter(accent, PorterDuff.Mode.MULTIPLY);
        helper.pokemonMarkSetup(currentMark, checkIcon, checkOutlineIcon, position, entry, fragment, false);

        // The stat label is set only when there is a fragment, because the version group passed to
        // getStats comes from its pickers; missing stats or no sort stat hide it.
        if (fragment != null) {
            int versionGroup = fragment.pickers.getBrireRix().groupId;
            BaseStatSet stats = entry.getStats(versionGroup);
            if (stats != null && sortStatIndex != -1 && sortStatName != null) {
                String statValue;
                // Index 6 shows stats.total; 0 to 5 go through getValue with the same index.
                if (sortStatIndex == 6) {
                    // Total
                    statValue = String.valueOf(stats.total);
                } else {
                    statValue = String.valueOf(stats.getValue(sortStatIndex, 1));
                }
                String finalText = String.format(
                        context.getString(R.string.format_dex_list_adapter_sort_stat),
                        sortStatName, statValue);
                bst.setText(finalText);
                bst.setVisibility(View.VISIBLE);
            }
            else {
                bst.setVisibility(View.GONE);
            }
        }


        // Main and dex-entry modes handle clicks through EvolveActionListener; team builder mode
        // uses a MultiClickListener plus a long click that refuses unreleased entries.
        PokemonSlotCallback callback = new PokemonSlotCallback(this, position, entry);

        if (DexModeFragment.MODE_MAIN || DexModeFragment.MODE_DEX_ENTRY) {
            wrapper.setOnClickListener(new EvolveActionListener(this, entry, callback, 2));
        } else if (DexModeFragment.MODE_TEAM_BUILDER) {
            wrapper.setOnClickListener(new MultiClickListener(7, this, entry));
            wrapper.setOnLongClickListener(new ItemLongClickListener(this, entry, callback));
        }

        SearchState nameSearchState = (SearchState) entry.speciesEntry.searchState;
        SearchState numberSearchState = (SearchState) entry.cardIdHolder.searchState;

        // Name search takes precedence over number search. The name is lowercased and every
        // occurrence of the lowercased query is bolded, so name "Abcde" with query "CD" becomes
        // "ab", bold "cd", then "e".
        if (nameSearchState.isQueried()) {
            String query = nameSearchState.getQueryText();
            name.setText(
                    HtmlUtil.span(helper.displayReadyString(
                            ((String) entry.speciesEntry.name).toLowerCase()
                                    .replace(query.toLowerCase(), helper.boldString(query.toLowerCase())))));
        } else if (numberSearchState.isQueried()) {
            // replaceFirst treats the query as a regular expression and bolds only its first
            // match; for number "025" and query "25" the text becomes "#0" followed by a bold
            // "25".
            String query = numberSearchState.getQueryText();
            int pickerId = compareIndex;
            String paddedId = entry.cardIdHolder.getDexNumber(pickerId);
            String boldedQuery = helper.boldString(query);
            paddedId = paddedId.replaceFirst(query, boldedQuery);
            paddedId = "#" + paddedId;
            dexNum.setText(HtmlUtil.span(paddedId));
        }
	}

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.list_item_dex, parent, false);
        return new DexItemViewHolder(this, itemView);
    }

    @Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

		super.onViewRecycled(holder);

		// A visible art dialog for this row is dismissed and its map entry dropped, so the map
		// does not keep dialogs for recycled rows.
		if (dialogsByPosition != null && !dialogsByPosition.isEmpty()) {
            int pos = holder.getBindingAdapterPosition();
            ConfirmDialog artDialog = (ConfirmDialog) dialogsByPosition.get(pos);
			if (artDialog != null) {
				if (artDialog.isVisible()) {
					artDialog.dismiss();
				}
				dialogsByPosition.remove(pos);
			}
		}

        final DexItemViewHolder viewHolder = (DexItemViewHolder) holder;

        // Cancelling the fade and dropping its update listeners stops an unfinished fade from
        // repainting the card after the holder is bound to another entry.
        if (viewHolder.fadeAnimator != null) {
            viewHolder.fadeAnimator.cancel();
            viewHolder.fadeAnimator.removeAllUpdateListeners();
            viewHolder.fadeAnimator = null;
        }

        // Listeners are cleared because binding sets them only in some modes; without this, a
        // recycled row would keep the previous entry's handlers.
        viewHolder.wrapper.setOnClickListener(null);
        viewHolder.imageView.setOnClickListener(null);
        viewHolder.favoriteIcon.setOnClickListener(null);
        viewHolder.checkIcon.setOnClickListener(null);

        // White is the colour a new fade starts from at the next bind.
        viewHolder.card.setCardBackgroundColor(whiteColor);

        try {
            // Cancels any pending image load into this view; a failure is logged and does not stop
            // recycling.
            Glide.with(context).clear(viewHolder.imageView);
        } catch (Exception e) {
            DebugLog.display("Error: Glide exception. Details:" + e.getMessage());
        }
    }

    @Override
	public void rememberBeforeItem(int position) {
		// Stored in a static field shared by every adapter instance.
		rememberedPosition = position;
	}

}

/*
 * RecyclerView adapter that shows each dex item's name in a card. While a search query is active,
 * it bolds every case-insensitive match of the query inside the name. It keeps a list of bottom
 * sheets that dismissAllDialogs closes together; a recycled row's sheet is removed from that list.
 * In dark mode every card gets one background color, read once in the constructor. swapDataSet
 * replaces the list and rebinds all rows.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.dialogs.bottom_sheets.base.BottomSheetBase;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.HtmlUtil;

import app.pokedex.ui.SearchState;

import app.dex.list.AbstractDexAdapter;

import java.util.ArrayList;

public class DexListAdapter extends AbstractDexAdapter {

    private final PokemonViewHelper mAppHelper;

    protected final ArrayList<BottomSheetBase> mBottomSheets;
    protected ArrayList<? extends DexListItem> mListDexItems;
    protected final DexListFragment mFragment;
    protected final Context mContext;
    /**
     * Set only when dark mode is on at construction; otherwise it stays 0 and is read only under
     * the same dark-mode check.
     */
    private int mCardColor;
    /**
     * Overwritten on each bind, so it holds the position of the row bound most recently.
     */
    int adapterPosition;

    public DexListAdapter(Context context,
                          DexListFragment fragment,
                          ArrayList<? extends DexListItem> dexItems) {

        mContext = context;

        mAppHelper = PokemonViewHelper.get();

        mFragment = fragment;

        mListDexItems = dexItems;

        mBottomSheets = new ArrayList<>();

        if(AppSettings.isDarkMode()) {
            mCardColor = mAppHelper.getColor(R.color.dark_primary_dark_lighter);
        }
    }

    public void dismissAllDialogs() {
        BottomSheetBase.dismissDialogArray(mBottomSheets);
    }

    /**
     * Returns the adapter's own list, not a copy; changes made to it show only after a notify
     * call.
     */
    public ArrayList<? extends DexListItem> getDataSet() {
        return mListDexItems;
    }

    @Override
    public int getItemCount() {
        return mListDexItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every holder is taken to be a DexItemViewHolder; any other holder type throws
        // ClassCastException here.
        final DexItemViewHolder itemViewHolder = (DexItemViewHolder) holder;

        final DexListItem item = mListDexItems.get(position);

        if (AppSettings.isDarkMode()) {
            itemViewHolder.itemCard.setCardBackgroundColor(mCardColor);
        }

        adapterPosition = itemViewHolder.getAdapterPosition();

        final SearchState queryInfo = item.getQueryInfo();

        // When the item is not queried, the plain name is shown.
        itemViewHolder.itemName.setText(item.currentName);
        // The plain name was set above, so a recycled row never keeps an old highlight when its
        // new item is not queried.
        if(queryInfo != null) {
            if (queryInfo.isQueried()){

                // The query matches regardless of case and the name keeps its capitalization.
                // For example, the query "pika" on "Pikachu" gives boldString("Pika")
                // followed by "chu".
                final String queryableName = item.currentName;

                // highlight the queried portion of the name
                final String queryText = item.getQueryInfo().getQueryText();

                final String boldedQuery = boldMatches(queryableName, queryText);

                itemViewHolder.itemName.setText(HtmlUtil.span(mAppHelper.displayReadyString(boldedQuery)));
            }
        }

    }

    /**
     * Scans left to right and bolds matches that do not overlap: "aaa" with the query "aa" bolds
     * the first two letters and leaves the last "a" plain. An empty query returns the name at
     * once, because a zero-length match would never move i forward.
     */
    private String boldMatches(String name, String query) {
        if (query.isEmpty()) {
            return name;
        }
        final StringBuilder result = new StringBuilder();
        int start = 0;
        int i = 0;
        while (i + query.length() <= name.length()) {
            if (name.regionMatches(true, i, query, 0, query.length())) {
                // Copies the text between the previous match and this one without change.
                result.append(name, start, i);
                result.append(mAppHelper.boldString(name.substring(i, i + query.length())));
                i += query.length();
                start = i;
            } else {
                i++;
            }
        }
        result.append(name.substring(start));
        return result.toString();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder)
    {
        super.onViewRecycled(holder);

        final DexItemViewHolder itemViewHolder = (DexItemViewHolder) holder;
        if(mBottomSheets != null)
        {
            // Drops the row's sheet from the list so dismissAllDialogs no longer reaches it;
            // ArrayList.remove takes out only the first equal entry.
            mBottomSheets.remove(itemViewHolder.itemBottomSheet);
        }

    }

    public void swapDataSet (ArrayList < ? extends DexListItem > dexItems)
    {
        mListDexItems = dexItems;
        notifyDataSetChanged();
    }

    public class DexItemViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout itemWrapper;

        public final TextView itemName;

        public BottomSheetBase itemBottomSheet;

        final MaterialCardView itemCard;

        public DexItemViewHolder(View view){
            super(view);

            itemCard = view.findViewById(R.id.list_dex_item_card);

            itemWrapper = view.findViewById(R.id.list_dex_item_wrapper);

            itemName = view.findViewById(R.id.list_dex_item_name);
        }
    }
}

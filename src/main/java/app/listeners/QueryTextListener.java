/*
 * Filters the Pokédex list as the user types, but only while search or filter mode is on. The
 * query is matched case-insensitively against species names, or against dex-number strings when it
 * is all digits. The source is either the fragment's filtered ids or the database's full display
 * list. Matches that start with the query come first, then those that only contain it, and each
 * match is marked in the database's queriedEntries and in its search state. The result goes to the
 * adapter, or empty state 2 is shown when nothing matches.
 */
package app.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import app.dex.ui.DexFragment;
import app.dralevo.PickerData;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import app.pokedex.ui.SearchState;

import java.util.ArrayList;

/**
 * The Pokédex search box listener (kind 2); target is the DexFragment. The search body is the app
 * part of the merged app.tasks.Holder dispatcher, which stays out of the build.
 */
public final class QueryTextListener implements SearchView.OnQueryTextListener {
    public final int kind;
    public final Object target;

    public QueryTextListener(DexFragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The list is filtered while typing; submitting only hides the keyboard.
        View focus = ((DexFragment) this.target).activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        DexFragment fragment = (DexFragment) this.target;
        // With neither mode active the text is not stored and the list stays as it is; returning
        // true reports the event as handled.
        if (!fragment.searchModeActive && !fragment.filterModeActive) {
            return true;
        }
        fragment.queryText = newText;

        PokemonDatabase db = fragment.listLoader;
        int filterType = fragment.multiFab.menuType;
        ArrayList baseList = fragment.filteredIds;
        // Loading happens before displayList is read, so the fallback source list is filled.
        db.ensureLoaded();
        ArrayList searchList = db.displayList;
        // Only menu type 2 with a non-null filtered list searches inside the filter; any other
        // menu type searches the whole display list.
        if (filterType != 2 || baseList == null) {
            baseList = searchList;
        }

        // An empty query clears the old marks and shows the whole source list unchanged.
        if (newText.equals("")) {
            db.clearQueries();
        } else {
            // Clearing first keeps queriedEntries to this query's matches only.
            db.clearQueries();
            ArrayList startsWithMatches = new ArrayList();
            ArrayList containsMatches = new ArrayList();

            // Digit-only text is matched against dex numbers instead of names, so "25" matches
            // numbers starting with "25" first, then numbers merely containing it.
            boolean isNumericQuery = TextUtils.isDigitsOnly(newText);
            String lowercaseQuery = null;
            if (!isNumericQuery) {
                lowercaseQuery = newText.toLowerCase();
            }

            for (Object rawEntry : baseList) {
                PokemonDetails pokemon = (PokemonDetails) rawEntry;
                if (pokemon == null) continue;

                if (!isNumericQuery) {
                    String name = ((String) pokemon.speciesEntry.name).toLowerCase();
                    if (name.startsWith(lowercaseQuery)) {
                        db.queriedEntries.add(Integer.valueOf(pokemon.speciesId));
                        ((SearchState) pokemon.speciesEntry.searchState).setIsQueried(true);
                        ((SearchState) pokemon.speciesEntry.searchState).setQueryText(newText);
                        startsWithMatches.add(pokemon);
                    } else if (name.contains(lowercaseQuery)) {
                        db.queriedEntries.add(Integer.valueOf(pokemon.speciesId));
                        ((SearchState) pokemon.speciesEntry.searchState).setIsQueried(true);
                        ((SearchState) pokemon.speciesEntry.searchState).setQueryText(newText);
                        containsMatches.add(pokemon);
                    }
                } else {
                    // The number string depends on PickerData.nextId, so the same query can match
                    // different entries for another choice.
                    String cardId = pokemon.cardIdHolder.getDexNumber(PickerData.nextId);
                    if (cardId.startsWith(newText)) {
                        db.queriedEntries.add(Integer.valueOf(pokemon.speciesId));
                        ((SearchState) pokemon.cardIdHolder.searchState).setIsQueried(true);
                        ((SearchState) pokemon.cardIdHolder.searchState).setQueryText(newText);
                        startsWithMatches.add(pokemon);
                    } else if (cardId.contains(newText)) {
                        db.queriedEntries.add(Integer.valueOf(pokemon.speciesId));
                        ((SearchState) pokemon.cardIdHolder.searchState).setIsQueried(true);
                        ((SearchState) pokemon.cardIdHolder.searchState).setQueryText(newText);
                        containsMatches.add(pokemon);
                    }
                }
            }

            // Prefix matches stay ahead of substring matches: for "ch", names beginning with "ch"
            // come before names that only contain it, and each group keeps the source order.
            startsWithMatches.addAll(containsMatches);
            baseList = startsWithMatches;
        }

        // On no matches the adapter keeps its previous list; only the empty state is shown.
        if (baseList.isEmpty()) {
            fragment.showEmptyState(2, true);
            return true;
        }

        fragment.showEmptyState(2, false);
        // The list is pushed only once both views exist; scrolling to 0 shows the best match
        // first.
        if (fragment.recyclerView != null && fragment.dexAdapter != null) {
            fragment.dexAdapter.updateList(baseList, true);
            fragment.dexAdapter.notifyDataSetChanged();
            fragment.recyclerView.scrollToPosition(0);
        }
        return true;
    }
}

/*
 * One OnClickListener type serves two click handlers. Each constructor stores its arguments in the
 * generic slots and fixes the selector to 0 or 1. onClick casts the slots back and passes them,
 * with the clicked view, to the matching static handler.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.ellazo.seldavex.activities.main.MainActivity;

import app.account.AccountManager;

import app.pokedex.PokemonDetails;

import dialogs.ConfirmDialog;

public final class ClickDispatcher implements View.OnClickListener {

    public final int ClickDispatcher$switching_field;
    public final Context context;
    public final Object first;
    public final Object second;
    /**
     * The slot types depend on the selector. With 0, first, second and third are FragmentManager,
     * ConfirmDialog and PokemonDetails; with 1, they are AccountManager, LinearLayout and
     * MainActivity.
     */
    public final Object third;

    public ClickDispatcher(Context context, FragmentManager fragmentManager, ConfirmDialog confirmDialog, PokemonDetails state) {
        this.ClickDispatcher$switching_field = 0;
        this.context = context;
        this.first = fragmentManager;
        this.second = confirmDialog;
        this.third = state;
    }

    public ClickDispatcher(AccountManager accountManager, Context context, LinearLayout linearLayout, MainActivity mainActivity) {
        this.ClickDispatcher$switching_field = 1;
        this.first = accountManager;
        this.context = context;
        this.second = linearLayout;
        this.third = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.ClickDispatcher$switching_field) {
            case 0:
                PokemonViewHelper.onPokemonArtClick(this.context, (FragmentManager) this.first, (ConfirmDialog) this.second, (PokemonDetails) this.third, view);
                break;
            // Only the second constructor sets a non-zero selector, so this branch is the
            // AccountManager case.
            default:
                AccountManager.onProfileDrawerClick((AccountManager) this.first, this.context, (LinearLayout) this.second, (MainActivity) this.third, view);
                break;
        }
    }
}

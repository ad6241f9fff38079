/*
 * Click listener that captures a fixed set of values at construction and, on each click, passes
 * them with the clicked view to PokemonViewHelper.onPokemonMarkClick.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.view.View;
import android.widget.ImageView;

import app.dex.ui.DexFragment;

import app.pokedex.PokemonDetails;

public final class ItemClickListener implements View.OnClickListener {
    public final PokemonViewHelper appHelper;
    public final PokemonDetails state;
    public final boolean newPokemon;
    public final ImageView imageView;
    public final int number;
    public final DexFragment fragment;
    public final int firstValue;
    public final int secondValue;

    /**
     * The three leading ints map in order to number, firstValue and secondValue. The handler
     * receives number, then the fragment, then firstValue and secondValue.
     */
    public ItemClickListener(int i, int i2, int i3, DexFragment fragment, ImageView imageView, PokemonViewHelper appHelper, PokemonDetails state, boolean newPokemon) {
        this.appHelper = appHelper;
        this.state = state;
        this.newPokemon = newPokemon;
        this.imageView = imageView;
        this.number = i;
        this.fragment = fragment;
        this.firstValue = i2;
        this.secondValue = i3;
    }

    @Override
    public final void onClick(View view) {
        int i = this.firstValue;
        int i2 = this.secondValue;
        PokemonViewHelper.onPokemonMarkClick(this.appHelper, this.state, this.newPokemon, this.imageView, this.number, this.fragment, i, i2, view);
    }
}

/*
 * Holds one species' favorite, revealed and caught flags, which are kept in the saved status map.
 */
package com.ellazo.seldavex.misc.classes.user;

import java.io.Serializable;

/**
 * Stores Pokemon status data
 * eg. caught/revealed/favorite status
 */
public class PokemonStatus implements Serializable {
    public Boolean isFavorite = false;
    public Boolean isRevealed = true;
    public Boolean isCaught = false;

    /**
     * A revealed, unfavorited, uncaught status is default, and such entries are dropped before the
     * map is saved.
     */
    public boolean isDefault() {
        return isRevealed && !isFavorite && !isCaught;
    }
}

package com.ellazo.seldavex.misc.classes.top_level.glide;

import o6.a_2;

/**
 * Adds no members of its own; all behaviour is inherited from the superclass.
 */
public class SeldavexGlideModule extends a_2 { }

/*
 * Declares an empty AppGlideModule subclass that adds nothing to Glide's default setup.
 */
package com.ellazo.seldavex.misc.classes.top_level.glide;

import com.bumptech.glide.module.AppGlideModule;

public class SeldavexGlideModule extends AppGlideModule { }

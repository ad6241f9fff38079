/*
 * Click listener that rebuilds the sprite section: a tap constructs a new SpriteBuilder over the
 * same layout for the stored version and version group.
 */
package app.seldavex;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.pokedex.PokemonDetails;
import app.sprite.SpriteBuilder;

/**
 * The sprites footer link: rebuilds the sprite section for the other version group.
 */
public final class FooterClickListener implements View.OnClickListener {
    public final SpriteBuilder builder;
    public final Context context;
    public final LinearLayout layout;
    public final int versionId;
    public final int versionGroupId;

    public FooterClickListener(SpriteBuilder builder, Context context, LinearLayout layout, int versionId, int versionGroupId) {
        this.builder = builder;
        this.context = context;
        this.layout = layout;
        this.versionId = versionId;
        this.versionGroupId = versionGroupId;
    }

    @Override
    public void onClick(View view) {
        // The species id comes from the data of the stored builder, which must be a PokemonDetails
        // or the cast throws; the new builder's reference is not kept.
        new SpriteBuilder(context, layout, ((PokemonDetails) builder.getData()).speciesId, versionId, versionGroupId, true);
    }
}

package com.ellazo.seldavex.database.type;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import app.pokedex.PokemonDetails;

import cache.Cacheable;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads all types and keeps track of them. Also creates and binds
 * the views that show a type.
 *
 */
public final class TypeManager implements Cacheable {

    /**
     * Keyed by the "id" read from each file, not by the file number.
     */
    public TreeMap typesById;

    public final PokemonViewHelper resources = PokemonViewHelper.get();
    /**
     * Created lazily on the first getInstance call; the context of later calls is ignored.
     */
    public static TypeManager instance;

    // Holds the color values for each of the types
    public static int unknownColor;
    public static int normalColor;
    public static int fightingColor;
    public static int flyingColor;
    public static int poisonColor;
    public static int groundColor;
    public static int rockColor;
    public static int bugColor;
    public static int ghostColor;
    public static int steelColor;
    public static int fireColor;
    public static int waterColor;
    public static int grassColor;
    public static int electricColor;
    public static int psychicColor;
    public static int iceColor;
    public static int dragonColor;
    public static int darkColor;
    public static int fairyColor;
    public static int primaryDarkColor;

    /**
     * Loads the type colors and the types.
     *
     * @param context the context reference
     */
    public TypeManager(Context context) {
        // Colors are read through the application's context.
        final Context actualContext = context.getApplicationContext();

        // Store all of the colors for quicker use
        TypeManager.unknownColor = ContextCompat.getColor(actualContext, R.color.black_alpha10);

        // Colors are read once here and cached in static fields; each new instance overwrites them
        // for all callers.
        TypeManager.normalColor = ContextCompat.getColor(actualContext, R.color.type_normal);
        TypeManager.fightingColor = ContextCompat.getColor(actualContext, R.color.type_fighting);
        TypeManager.flyingColor = ContextCompat.getColor(actualContext, R.color.type_flying);

        TypeManager.poisonColor = ContextCompat.getColor(actualContext, R.color.type_poison);
        TypeManager.groundColor = ContextCompat.getColor(actualContext, R.color.type_ground);
        TypeManager.rockColor = ContextCompat.getColor(actualContext, R.color.type_rock);

        TypeManager.bugColor = ContextCompat.getColor(actualContext, R.color.type_bug);
        TypeManager.ghostColor = ContextCompat.getColor(actualContext, R.color.type_ghost);
        TypeManager.steelColor = ContextCompat.getColor(actualContext, R.color.type_steel);

        TypeManager.fireColor = ContextCompat.getColor(actualContext, R.color.type_fire);
        TypeManager.waterColor = ContextCompat.getColor(actualContext, R.color.type_water);
        TypeManager.grassColor = ContextCompat.getColor(actualContext, R.color.type_grass);

        TypeManager.electricColor = ContextCompat.getColor(actualContext, R.color.type_electric);
        TypeManager.psychicColor = ContextCompat.getColor(actualContext, R.color.type_psychic);
        TypeManager.iceColor = ContextCompat.getColor(actualContext, R.color.type_ice);

        TypeManager.dragonColor = ContextCompat.getColor(actualContext, R.color.type_dragon);
        TypeManager.darkColor = ContextCompat.getColor(actualContext, R.color.type_dark);
        TypeManager.fairyColor = ContextCompat.getColor(actualContext, R.color.type_fairy);

        TypeManager.primaryDarkColor = ContextCompat.getColor(actualContext, R.color.primary_dark);

        // Load all the types
        this.loadTypes();
    }

    /**
     * Obtain the TypeManager singleton
     *
     * @param context the context reference
     * @return the TypeManager singleton
     */
    public static TypeManager getInstance(Context context) {
        if(instance == null) {
            instance = new TypeManager(context);
        }
        return instance;
    }

    /**
     * Loads all of the types in the database.
     */
    public final void loadTypes() {
        this.typesById = new TreeMap();
        JSONObject object;

        try {
            // Only files 1 to 18 are read; 0, 99 and 999 are never in the map. A missing file is
            // skipped, but a JSONException ends the loop and keeps the types loaded so far.
            for(int i = 0; i < 18; i++) {
                object = this.resources.readDatabaseAsset(
                        "database/type/" + (i + 1) + ".json");
                if(object != null) {
                    final int routeId = object.getInt("id");

                    final JSONArray languages = object.getJSONArray("names");
                    final TypeInfo type = new TypeInfo(languages);

                    this.typesById.put(routeId, type);
                }

            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the Terastallized type view.
     *
     * @param context  the context reference
     * @param type     the type ID
     * @param moveDetails the details holding the background color
     * @return the layout view for the type
     */
    public final View createTeraTypeView(Context context, int type, PokemonDetails moveDetails) {
        // Inflate the view
        final View typeView = LayoutInflater.from(context).inflate(
                R.layout.view_type, null);

        final MaterialCardView teraCard = typeView.findViewById(R.id.view_type_root);
        if(teraCard != null) {
            teraCard.setCardBackgroundColor(moveDetails.moveSet.color);
        }

        final AppCompatTextView typeText = typeView.findViewById(R.id.view_type_text);
        typeText.setTextColor(this.resources.getColor(R.color.black_alpha50));

        // All Types and Unknown return before the prefix is set, so they never show the
        // terastallized label.
        if(type == 99) {
            // All Types option
            typeText.setText(R.string.type_picker_all_types);
            return typeView;
        } else if(type == 0) {
            // Unknown type
            typeText.setText(R.string.general_unknown);
            return typeView;
        }

        typeText.setText(this.getTypeName(context, type));

        final TextView textPrefix = typeView.findViewById(R.id.view_type_text_prefix);
        textPrefix.setText(R.string.general_terastallized);
        textPrefix.setTextColor(this.resources.getColor(R.color.black_alpha40));
        textPrefix.setVisibility(View.VISIBLE);

        return typeView;
    }

    /**
     * Obtain the correct type color for use with icons, backgrounds,
     * and other forms of coloring more specific UI elements.
     *
     * @param typeId the type ID
     * @return the type's color, or 0 if the type is not a valid type
     */
    public final int getTypeColor(int typeId) {
        // The color for 99 is chosen from the dark-mode setting on every call, while the others
        // come from the cached fields. IDs outside 0 to 18 and 99 give 0, a fully transparent
        // color.
        if(typeId == 99) {
            return AppSettings.isDarkMode() ?
                    this.resources.getColor(R.color.dark_accent) :
                    TypeManager.primaryDarkColor;
        } else if(typeId == 0) {
            return TypeManager.unknownColor;
        } else if(typeId == 1) {
            return TypeManager.normalColor;
        } else if(typeId == 2) {
            return TypeManager.fightingColor;
        } else if(typeId == 3) {
            return TypeManager.flyingColor;
        } else if(typeId == 4) {
            return TypeManager.poisonColor;
        } else if(typeId == 5) {
            return TypeManager.groundColor;
        } else if(typeId == 6) {
            return TypeManager.rockColor;
        } else if(typeId == 7) {
            return TypeManager.bugColor;
        } else if(typeId == 8) {
            return TypeManager.ghostColor;
        } else if(typeId == 9) {
            return TypeManager.steelColor;
        } else if(typeId == 10) {
            return TypeManager.fireColor;
        } else if(typeId == 11) {
            return TypeManager.waterColor;
        } else if(typeId == 12) {
            return TypeManager.grassColor;
        } else if(typeId == 13) {
            return TypeManager.electricColor;
        } else if(typeId == 14) {
            return TypeManager.psychicColor;
        } else if(typeId == 15) {
            return TypeManager.iceColor;
        } else if(typeId == 16) {
            return TypeManager.dragonColor;
        } else if(typeId == 17) {
            return TypeManager.darkColor;
        } else if(typeId == 18) {
            return TypeManager.fairyColor;
        }
        return 0;
    }

    /**
     * Obtain the localized name of the type with the ID provided.
     *
     * @param context  the context reference
     * @param typeId the type ID of the type
     * @return the type name
     */
    public final String getTypeName(Context context, int typeId) {
        // Any ID other than 0 and 999 must be in typesById; an unloaded ID, including 99, leaves
        // typeInfo null and dereferencing it throws.
        if(typeId == 0) {
            return context.getString(R.string.general_unknown);
        } else if(typeId == 999) {
            return context.getString(R.string.general_stellar);
        }

        final TypeInfo typeInfo = (TypeInfo)this.typesById.get(typeId);
        return typeInfo.displayName;
    }

    /**
     * Creates a type view for the type with the ID
     *
     * @param context  the context reference
     * @param type     the type ID
     * @return the layout view for the type
     */
    public final View createTypeView(Context context, int type) {
        // Inflate the view
        final View typeView = LayoutInflater.from(context).inflate(
                R.layout.view_type, null);

        // Background
        final MaterialCardView typeRoot = typeView.findViewById(R.id.view_type_root);
        if(typeRoot != null) {
            // Stellar shows its own background layer and leaves the card color unset.
            if(type == 999) {
                final View stellarView = typeRoot.findViewById(R.id.view_type_background_stellar);
                stellarView.setVisibility(View.VISIBLE);
            } else {
                // Background
                final int typeColor = this.getTypeColor(type);
                typeRoot.setCardBackgroundColor(typeColor);
            }
        }

        // TextView (name)
        final AppCompatTextView typeText = typeView.findViewById(R.id.view_type_text);
        if(typeText != null) {
            if(type == 99) {
                // All Types option
                if(AppSettings.isDarkMode()) {
                    typeText.setTextColor(this.resources.getColor(R.color.dark_primary_dark_lighter));
                } else {
                    typeText.setTextColor(this.resources.getColor(R.color.accent_bright));
                }
                typeText.setText(R.string.type_picker_all_types);
                return typeView;
            } else if(type == 0) {
                // Unknown type
                typeText.setTextColor(this.resources.getColor(R.color.black_alpha40));
                typeText.setText(R.string.general_unknown);
                return typeView;
            }

            if(type == 999) {
                // STELLAR type, apply a custom font and shadow
                typeText.setTypeface(this.resources.getFont(context, R.font.nunito_semibold),
                        Typeface.NORMAL);
                // getTypeName resolves 999 to the stellar string resource, not the map.
                typeText.setText(this.getTypeName(context, type));
                typeText.setTextColor(this.resources.getColor(R.color.white));
                typeText.setLetterSpacing(0.5f);
                typeText.setShadowLayer(9, 3, 3,
                        this.resources.getColor(R.color.black_alpha50));
                return typeView;
            }

            typeText.setText(this.getTypeName(context, type));
        }

        // Done, return the view
        return typeView;
    }

    /**
     * Not used for types; always returns null.
     *
     * @param keyword the keyword to search for
     * @param results the list of results
     * @return null
     */
    @Override
    public final ArrayList filterEntries(String keyword, ArrayList results) {
        return null;
    }

    /**
     * Nothing to release.
     */
    @Override
    public final void clearQueries() {

    }

    /**
     * Load the types again if none are loaded
     */
    @Override
    public final void ensureLoaded() {
        // Retries loading when nothing is loaded, e.g. after every asset read failed.
        if(this.typesById == null || this.typesById.size() == 0) {
            this.loadTypes();
        }
    }

    /**
     * Returns a generic layout parameters used by types within the app.
     *
     * @param setMargin whether to set the top margin for the view
     * @return the LayoutParams with correct sizes and dimensions for the view
     */
    public final LinearLayout.LayoutParams createLayoutParams(boolean setMargin) {
        final LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        this.resources.getDimension(R.dimen.rounded_view_height));
        // Only the top margin is set; the sides and bottom stay 0.
        if(setMargin) {
            final int marginTop = this.resources.getDimension(R.dimen.standard_margin_half);
            lp.topMargin = marginTop;
        }
        return lp;
    }

    /**
     * Updates a previously-inflated type view with a new type,
     * and optionally shows its prefix text view.
     *
     * @param context         the context reference
     * @param view            the layout view to set the type to
     * @param typeId        the type to set within the layout view
     * @param showPrefix      show the prefix view
     */
    public final void bindTypeView(Context context, View view, int typeId,
                                   boolean showPrefix) {
        final MaterialCardView typeRoot = view.findViewById(R.id.view_type_root);
        if(typeRoot != null) {
            // The stellar background is shown or hidden on every bind, so a reused view does not
            // keep it from an earlier type. The prefix is never hidden again.
            final View stellarView = typeRoot.findViewById(R.id.view_type_background_stellar);
            if(typeId == 999) {
                stellarView.setVisibility(View.VISIBLE);
            } else {
                stellarView.setVisibility(View.GONE);
                // Background
                final int typeColor = this.getTypeColor(typeId);
                typeRoot.setCardBackgroundColor(typeColor);
            }
        }

        // TextView (name)
        final TextView typeText = view.findViewById(R.id.view_type_text);
        if(typeId == 99) {
            // All Types option
            typeText.setTextColor(this.resources.getColor(R.color.accent_light));
            typeText.setText(R.string.type_picker_all_types);
        } else if(typeId == 0) {
            // Unknown type
            typeText.setTextColor(this.resources.getColor(R.color.black_alpha40));
            typeText.setText(R.string.general_unknown);
        } else {
            typeText.setTextColor(this.resources.getColor(R.color.white_alpha80));
            typeText.setText(this.getTypeName(context, typeId));
        }

        if(showPrefix) {
            final TextView textPrefix = view.findViewById(R.id.view_type_text_prefix);
            textPrefix.setVisibility(View.VISIBLE);
            // setTextSize(float) is in sp; the size is not reset when showPrefix is false.
            typeText.setTextSize(13);
        }
    }

}

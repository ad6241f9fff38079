package com.ellazo.seldavex.database.type;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds defense-based and offense-based damage multipliers from the
 * type database and lays them out as rows of type views.
 *
 * <p>Calculations are based on a single type, or two types
 * (in which case the defensive effectiveness is multiplied).</p>
 *
 */
public final class TypeDamageChart {

    /**
     * Dividing line between the weak/strong, resistant/ineffective and normal sections, and the
     * value fillNeutral writes.
     */
    private static final double NORMAL_DAMAGE = 1.0;

    public double effectiveness = 0;
    public PokemonViewHelper resources;
    public SparseArray defenseMultipliers;
    public SparseArray firstOffenseMultipliers;
    public SparseArray secondOffenseMultipliers;
    public SparseIntArray statStages;
    public SparseIntArray statChanges;

    // Constructor
    public TypeDamageChart(Integer type1, Integer type2, boolean dualType) {
        // Always loads offense relations as well, since generating is passed as true.
        init(type1, type2, dualType, true);
    }

    /**
     * Inflate a new horizontal container for a row of widgets, without
     * attaching it to the vertical container
     *
     * @param outerParams     the vertical container for the row
     * @param context         the context reference
     * @return the new horizontal container
     */
    public static LinearLayout inflateRow(Context context, LinearLayout outerParams) {
        // Not attached (attachToRoot is false); the parent only supplies layout params, and the
        // caller must add the row itself.
        return (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.view_horizontal_container, outerParams, false);
    }

    /**
     * Applies damage multiplier relationships to a {@link SparseArray}
     * provided.
     *
     * @param multipliers    the SparseArray passed into this method will
     *                       be populated or modified
     * @param damageRelation the list of type objects for a category (e.g., double_damage_from)
     * @param multiplier     the multiplier value
     * @param multiply       if true, multiplies existing values by the given multiplier;
     *                       if false, sets the value directly
     */
    public static void applyDamageRelations(SparseArray multipliers,
                                            JSONArray damageRelation,
                                            double multiplier, boolean multiply) {
        // A null relation list leaves the multipliers untouched. Each element must be a JSON
        // object; optInt gives 0 when "id" is absent.
        if(damageRelation != null) {
            final int damageLength = damageRelation.length();
            for(int i = 0; i < damageLength; i++) {
                final JSONObject object = damageRelation.optJSONObject(i);
                final int typeId = object.optInt("id");

                // In multiply mode every listed type must already have a value, otherwise unboxing
                // the missing entry throws; this is why init fills neutral values before
                // multiplying. Example: 2.0 × 0.5 = 1.0, 2.0 × 2.0 = 4.0, anything × 0.0 = 0.0.
                if(multiply) {
                    multipliers.put(typeId, (double)multipliers.get(typeId) * multiplier);
                } else {
                    multipliers.put(typeId, multiplier);
                }
            }
        }
    }

    /**
     * Loads offensive type effectiveness for the selected type
     * and stores the values in the given {@link SparseArray}.
     * <p>
     * The method processes double damage, half damage, and no
     * damage relations, then calls {@link #fillNeutral(SparseArray)}
     * to assign a default multiplier for unspecified types.
     * </p>
     *
     * @param multipliers stores offensive effectiveness values
     * @param selectedType the type currently being viewed
     */
    public final void fillOffense(SparseArray multipliers, int selectedType) {
        // The asset for selectedType must be readable; the returned object is dereferenced without
        // a null check.
        final JSONObject outerObject = this.loadDamageRelations(selectedType);
        // Values are set, not multiplied, because offense is computed for one type only. A type
        // listed in more than one array keeps the last value written, so no-damage wins over half
        // and double.
        double damageDealt = 2.0;
        JSONArray damageRelation = outerObject.optJSONArray("double_damage_to");
        applyDamageRelations(multipliers, damageRelation, damageDealt, false);
        damageDealt = 0.5;
        damageRelation = outerObject.optJSONArray("half_damage_to");
        applyDamageRelations(multipliers, damageRelation, damageDealt, false);
        damageDealt = 0.0;
        damageRelation = outerObject.optJSONArray("no_damage_to");
        applyDamageRelations(multipliers, damageRelation, damageDealt, false);
        // fillNeutral only fills absent keys, so the 2.0, 0.5 and 0.0 entries above are kept.
        this.fillNeutral(multipliers);
    }

    /**
     * Load and set the damage relations for the types provided
     *
     * @param type       the first type
     * @param secondType the second type
     * @param dualType   whether both types are combined
     * @param generating whether to also load the offense relations
     */
    public final void init(Integer type, Integer secondType, boolean dualType, boolean generating) {
        this.resources = PokemonViewHelper.get();
        // Fresh arrays on every call, so calling init again discards earlier results.
        this.defenseMultipliers = new SparseArray<>();
        this.firstOffenseMultipliers = new SparseArray<>();
        this.secondOffenseMultipliers = new SparseArray<>();

        // Both types must be non-null here; they are unboxed to int. The first type's values are
        // set and completed with 1.0, then the second multiplies into them. Types the second does
        // not list keep the first type's value.
        if(dualType) {
            final JSONObject defenseRelations = this.loadDamageRelations(type);
            applyDefenseRelations(defenseRelations, false);
            fillNeutral(this.defenseMultipliers);

            // Multiply in the second type's relations
            final JSONObject secondDefenseRelations = this.loadDamageRelations(secondType);
            applyDefenseRelations(secondDefenseRelations, true);
        } else {
            // For a single type the first non-null ID is used; if both are null every type stays
            // at 1.0.
            if(type != null) {
                final JSONObject defenseRelations = this.loadDamageRelations(type);
                applyDefenseRelations(defenseRelations, false);
            } else if(secondType != null) {
                final JSONObject defenseRelations = this.loadDamageRelations(secondType);
                applyDefenseRelations(defenseRelations, false);
            }
            fillNeutral(this.defenseMultipliers);
        }

        // The offense relations are only loaded when requested.
        if(generating) {
            // Each type's offense is kept in its own array and never combined; an array stays
            // empty when its type is null.
            if(type != null) {
                this.fillOffense(this.firstOffenseMultipliers, type);
            }
            if(secondType != null) {
                this.fillOffense(this.secondOffenseMultipliers, secondType);
            }
        }
    }

    /**
     * Builds and populates a typings section (such as "Damage Taken: Weak To"):
     * <ul>
     *   <li>Resolves the section title from the category</li>
     *   <li>Adds a header title for the section</li>
     *   <li>Creates rows with up to three type views per row, applying proper layout
     *   parameters and spacing</li>
     *   <li>Removes the header if no type view was added</li>
     * </ul>
     *
     * @param context    the context reference
     * @param container  the UI container that will hold the type sections
     * @param multipliers the multipliers by type ID for this section, or {@code null}
     * @param category    the section category (1-3: damage taken weak, resistant,
     *                    normal; 4-6: damage dealt strong, ineffective, normal)
     */
    public final void addTypeSection(Context context, LinearLayout container,
                                     SparseArray multipliers, int category) {
        // Category must be 1 to 6; any other value leaves the resource ID at 0 and getString
        // throws.
        int titleRes = 0;

        switch(category) {
            case 1: {
                titleRes = R.string.type_dex_damage_taken_weak;
                break;
            }
            case 2: {
                titleRes = R.string.type_dex_damage_taken_resistant;
                break;
            }
            case 3: {
                titleRes = R.string.type_dex_damage_taken_normal;
                break;
            }
            case 4: {
                titleRes = R.string.type_dex_damage_dealt_strong;
                break;
            }
            case 5: {
                titleRes = R.string.type_dex_damage_dealt_ineffective;
                break;
            }
            case 6: {
                titleRes = R.string.type_dex_damage_dealt_normal;
                break;
            }
        }

        final String title = context.getString(titleRes);
        final View typeHeaderView = LayoutInflater.from(context)
                .inflate(R.layout.view_title_header, container, false);

        final TextView titleTextView = typeHeaderView.findViewById(R.id.view_title_header_text);
        titleTextView.setText(title);
        // The header is added before the rows so it sits above them, and is removed at the end if
        // nothing matched.
        container.addView(typeHeaderView);

        int viewsCreated = 0;
        if(multipliers != null) {
            ViewGroup currentRow = inflateRow(context, container);
            final int typesSize = multipliers.size();

            // Create a row for every 3 layouts created
            for(int i = 0; i < typesSize; i++) {
                // A full row is flushed only when a later entry arrives, so 7 matches give
                // rows of 3, 3 and 1, and 3 matches give one row.
                if(viewsCreated != 0 && viewsCreated % 3 == 0 && currentRow.getChildCount() != 0) {
                    container.addView(currentRow);
                    currentRow = inflateRow(context, container);
                }

                final int type = multipliers.keyAt(i);
                // A view is built for every type, including those the category filter below leaves
                // out; those are never attached.
                final Double value = (Double)multipliers.get(type);
                final View typesView = TypeManager.getInstance(context)
                        .createTypeView(context, type);
                final TextView textPostFix = typesView.findViewById(R.id.view_type_text_postfix);
                this.resources.setViewDrawable(textPostFix,
                        this.resources.getColor(R.color.black_alpha10),
                        4, R.dimen.corner_radius_9, 0);
                textPostFix.setVisibility(View.VISIBLE);

                final String formattedString;
                // Exact comparison works because products of 2, 0.5 and 0 are exact doubles. Other
                // values are truncated: 4.0 shows "× 4", 1.0 "× 1", 0.0 "× 0".
                if(value == 0.5) {
                    // Just use a fraction
                    formattedString = "×" + " ½";
                } else if(value == 0.25) {
                    formattedString = "×" + " ¼";
                } else {
                    final int roundedString = (int)(double)value;
                    formattedString = "×" + " " + roundedString;
                }
                textPostFix.setText(formattedString);

                final LinearLayout.LayoutParams lp = this.createLayoutParams();
                switch(category) {
                    case 1:
                    case 4: {
                        // Immune types (0.0) fall under the less-than-normal sections 2 and 5, not
                        // here.
                        if(value > NORMAL_DAMAGE) {
                            currentRow.addView(typesView, lp);
                            viewsCreated++;
                        }
                        break;
                    }
                    case 2:
                    case 5: {
                        if(value < NORMAL_DAMAGE) {
                            currentRow.addView(typesView, lp);
                            viewsCreated++;
                        }
                        break;
                    }
                    case 3:
                    case 6: {
                        if(value == NORMAL_DAMAGE) {
                            currentRow.addView(typesView, lp);
                            viewsCreated++;
                        }
                        break;
                    }
                }
            }

            // Add the last row
            if(viewsCreated == 0 || currentRow.getChildCount() != 0) {
                container.addView(currentRow);
            }
        }

        // If no types were added, don't display the section.
        if(viewsCreated == 0) {
            container.removeView(typeHeaderView);
        }
    }

    /**
     * Loads the damage_relations object from a JSON file.
     *
     * @param id the type ID to load
     * @return the damage_relations JSONObject, or null if the file was not read
     */
    public final JSONObject loadDamageRelations(int id) {
        // Example: id 10 reads "database/type/10.json".
        final JSONObject outerObject = this.resources.readDatabaseAsset(
                "database/type/" + id + ".json");
        if(outerObject != null) {
            return outerObject.optJSONObject("damage_relations");
        }

        return null;
    }

    /**
     * Creates a type view with optional numeric postfix.
     *
     * @param context the context reference
     * @param id the type ID to display
     * @param multiplier the number to display as postfix text
     * @param showPostfix whether to show the numeric postfix
     * @return the inflated type view
     */
    public final View createTypeView(Context context, int id, int multiplier, boolean showPostfix) {
        final View typeView = TypeManager.getInstance(context).createTypeView(context, id);

        if(showPostfix) {
            final TextView textPostFix = typeView.findViewById(R.id.view_type_text_postfix);
            this.resources.setViewDrawable(textPostFix,
                    this.resources.getColor(R.color.black_alpha10),
                    4, R.dimen.corner_radius_9, 0);
            textPostFix.setVisibility(View.VISIBLE);
            // The multiplier is shown as a plain integer, without the "×" prefix used in
            // addTypeSection.
            textPostFix.setText(String.valueOf(multiplier));
        }
        return typeView;
    }

    /**
     * Creates the layout parameters for a type view in a row of three.
     *
     * @return the layout parameters
     */
    public final LinearLayout.LayoutParams createLayoutParams() {
        // Zero width with weight 0.33 lets the row's weights decide each view's width rather than
        // its content.
        final LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        this.resources.getDimension(R.dimen.zero),
                        this.resources.getDimension(R.dimen.rounded_view_height));
        final int margin = this.resources.getDimension(R.dimen.standard_margin_tiny);
        lp.setMargins(margin, margin, margin, margin);
        lp.weight = 0.33f;
        return lp;
    }

    /**
     * Displays the types with positive (category 7) or negative
     * (category 8) values.
     *
     * @param category        the category the list belongs to
     * @param context         the context reference
     * @param outerLinearLayout the outer LinearLayout to add the views to
     */
    public final void addStatChanges(int category, Context context, LinearLayout outerLinearLayout) {
        final SparseIntArray statChanges = this.statChanges;
        // statChanges must be assigned before this is called; when empty, not even an empty row is
        // added.
        if(statChanges.size() == 0) {
            return;
        }

        // For each row create a LinearLayout with 3 items across its length.
        int numBadgesCreated = 0;
        ViewGroup currentRow = inflateRow(context, outerLinearLayout);
        final int typesSize = statChanges.size();

        for(int i = 0; i < typesSize; i++) {
            if(numBadgesCreated != 0 && numBadgesCreated % 3 == 0 && currentRow.getChildCount() != 0) {
                outerLinearLayout.addView(currentRow);
                currentRow = inflateRow(context, outerLinearLayout);
            }
            final int type = statChanges.keyAt(i);
            final int value = statChanges.get(type);

            switch(category) {
                case 7: {
                    // Only positive values are shown here, with the number; category 8 shows
                    // negatives without it. Zero appears in neither, and other categories add
                    // empty rows only.
                    if(value <= 0) {
                        break;
                    }
                    final View typesView = this.createTypeView(context, type, value, true);
                    final LinearLayout.LayoutParams lp = this.createLayoutParams();
                    currentRow.addView(typesView, lp);
                    numBadgesCreated++;
                    break;
                }
                case 8: {
                    if(value >= 0) {
                        break;
                    }
                    final View typesView = this.createTypeView(context, type, value, false);
                    final LinearLayout.LayoutParams lp = this.createLayoutParams();
                    currentRow.addView(typesView, lp);
                    numBadgesCreated++;
                    break;
                }
            }
        }

        // Add the last row
        if(numBadgesCreated == 0 || currentRow.getChildCount() != 0) {
            outerLinearLayout.addView(currentRow);
        }
    }

    /**
     * Displays the types with negative (category 1) or positive
     * (category 2) values.
     *
     * @param category        the category the list belongs to
     * @param context         the context reference
     * @param outerLinearLayout the outer LinearLayout to add the views to
     */
    public final void addStatStages(int category, Context context, LinearLayout outerLinearLayout) {
        final SparseIntArray statStages = this.statStages;
        if(statStages.size() == 0) {
            return;
        }

        // For each row create a LinearLayout with 3 items across its length.
        int numBadgesCreated = 0;
        ViewGroup currentRow = inflateRow(context, outerLinearLayout);
        final int typesSize = statStages.size();

        for(int i = 0; i < typesSize; i++) {
            if(numBadgesCreated != 0 && numBadgesCreated % 3 == 0 && currentRow.getChildCount() != 0) {
                outerLinearLayout.addView(currentRow);
                currentRow = inflateRow(context, outerLinearLayout);
            }
            final int type = statStages.keyAt(i);
            final int value = statStages.get(type);
            // Built before the category check, so skipped entries still inflate a view that is
            // discarded.
            final View typesView = this.createTypeView(context, type, value, true);
            final LinearLayout.LayoutParams lp = this.createLayoutParams();

            switch(category) {
                case 1: {
                    if(value >= 0) {
                        // continue also skips the counter below, so row breaks count only views
                        // actually added.
                        continue;
                    }
                    currentRow.addView(typesView, lp);
                    break;
                }
                case 2: {
                    if(value <= 0) {
                        continue;
                    }
                    currentRow.addView(typesView, lp);
                    break;
                }
                default: {
                    // Don't create any views.
                    continue;
                }
            }
            numBadgesCreated++;
        }

        // Add the last row
        if(numBadgesCreated == 0 || currentRow.getChildCount() != 0) {
            outerLinearLayout.addView(currentRow);
        }
    }

    /**
     * Applies the defensive damage relations of a type to the
     * defense multipliers.
     *
     * @param relations the damage_relations object of the type
     * @param multiply  whether to multiply the existing values
     */
    public final void applyDefenseRelations(JSONObject relations, boolean multiply) {
        // In set mode a type in several lists keeps the last value (0.0 beats 0.5 beats 2.0); in
        // multiply mode the order does not change the result.
        applyDamageRelations(this.defenseMultipliers,
                relations.optJSONArray("double_damage_from"), 2.0, multiply);
        applyDamageRelations(this.defenseMultipliers,
                relations.optJSONArray("half_damage_from"), 0.5, multiply);
        applyDamageRelations(this.defenseMultipliers,
                relations.optJSONArray("no_damage_from"), 0.0, multiply);
    }

    /**
     * Sets the normal multiplier for every type that has no value yet,
     * skipping the "all types" (99) and unknown (0) entries.
     *
     * @param multipliers the multipliers to complete
     */
    public final void fillNeutral(SparseArray multipliers) {
        for(int type : this.resources.getIntArray(R.array.types_array)) {
            // IDs come from R.array.types_array; 99 and 0 are skipped so they never get a
            // multiplier or a view.
            if(type != 99 && type != 0 && multipliers.indexOfKey(type) < 0) {
                multipliers.put(type, NORMAL_DAMAGE);
            }
        }
    }

    public TypeDamageChart() {}

}

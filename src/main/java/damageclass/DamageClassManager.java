/*
 * Keeps one lazily built set of damage-class labels and colours and uses it to inflate, size and
 * fill the pill view. getInstance creates the object and loads its strings and colours through
 * PokemonViewHelper. createDamageClassView inflates the layout and hands it to
 * bindDamageClassView, which turns the class id into a label and a rounded background.
 * createLayoutParams sizes the pill either as an equal share of a row or at the parent's full
 * width.
 */
package damageclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

/**
 * Builds and binds the move damage-class pill (1 status, 2 physical, 3 special as in the data, 99 all, 0 unknown),
 * the way TypeManager does for types.
 */
public final class DamageClassManager {
    private static DamageClassManager instance;
    private final PokemonViewHelper resources;
    /**
     * names and colors are both indexed by the clamped class id 0..3, so their order must match,
     * with entry 0 as the unknown fallback.
     */
    private String[] names;
    private int[] colors;

    private DamageClassManager() {
        resources = PokemonViewHelper.get();
    }

    /** Created lazily on the first call; the context of later calls is ignored. */
    public static DamageClassManager getInstance(Context context) {
        if (instance == null) {
            instance = new DamageClassManager();
            instance.init();
        }
        return instance;
    }

    /** Loads the names and colours once. */
    public void init() {
        // names doubles as the loaded flag, so the calls from getInstance and from every
        // bindDamageClassView do the loading work only once.
        if (names != null) return;
        Context context = resources.getWrappedContext();
        names = new String[]{context.getString(R.string.general_unknown),
                context.getString(R.string.damage_class_status),
                context.getString(R.string.damage_class_physical),
                context.getString(R.string.damage_class_special)};
        colors = new int[]{resources.getColor(R.color.black_alpha40),
                resources.getColor(R.color.damage_class_status),
                resources.getColor(R.color.damage_class_physical),
                resources.getColor(R.color.damage_class_special)};
    }

    public View createDamageClassView(Context context, int classId) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_damage_class, null);
        bindDamageClassView(context, view, classId);
        return view;
    }

    public LinearLayout.LayoutParams createLayoutParams(boolean weighted) {
        // Weighted pills get width 0 so that a weight of 1 shares the row evenly with their
        // siblings, plus a tiny margin on every side. Unweighted pills span the parent width with
        // no margin. The height is the rounded view height in both cases.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                weighted ? 0 : LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.rounded_view_height));
        if (weighted) {
            params.weight = 1;
            int margin = resources.getDimension(R.dimen.standard_margin_tiny);
            params.setMargins(margin, margin, margin, margin);
        }
        return params;
    }

    /** Sets the text and background inside a view that holds view_damage_class_frame. */
    public void bindDamageClassView(Context context, View frame, int classId) {
        init();
        // Accepts either the frame itself or any ancestor that holds it, such as the view inflated
        // by createDamageClassView.
        View root = frame.getId() == R.id.view_damage_class_frame ? frame : frame.findViewById(R.id.view_damage_class_frame);
        AppCompatTextView text = root.findViewById(R.id.view_damage_class_text);
        // 99 is tested before the clamp below, which would otherwise turn it into the unknown
        // pill. Its text and background colours follow the dark-mode setting.
        if (classId == 99) {
            text.setText(R.string.damage_class_all);
            text.setTextColor(resources.getColor(AppSettings.isDarkMode() ? R.color.dark_primary_dark_lighter : R.color.accent_bright));
            resources.setViewDrawable(root, resources.getColor(AppSettings.isDarkMode() ? R.color.dark_accent_light : R.color.accent_light), 0, R.dimen.corner_radius_24, 0);
            return;
        }
        // Ids outside 1..3 fall back to index 0. For example, classId 5 gives the unknown label on
        // black_alpha40, while classId 2 gives names[2] on the physical colour.
        int index = classId >= 1 && classId <= 3 ? classId : 0;
        text.setText(names[index]);
        text.setTextColor(resources.getColor(R.color.white));
        resources.setViewDrawable(root, colors[index], 0, R.dimen.corner_radius_24, 0);
    }
}

/*
 * Keeps the single button of a section chip row, found once at construction so a binder can reach
 * it directly.
 */
package garrator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.google.android.material.button.MaterialButton;

/** Section chip row of the location list (list_item_location_method_section). */
public class SectionViewHolder extends RecyclerView.ViewHolder {
    public final MaterialButton button;

    public SectionViewHolder(View view) {
        super(view);
        button = view.findViewById(R.id.list_item_location_method_section_button);
    }
}

/*
 * Finds the title and subtitle views of a method header row once, so binding can set their text
 * without searching the view again.
 */
package garrator;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;

/** Method header row of the location list (list_item_location_method_header). */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView subtitleText;

    public HeaderViewHolder(View view) {
        super(view);
        titleText = view.findViewById(R.id.list_item_location_method_header_title);
        subtitleText = view.findViewById(R.id.list_item_location_method_header_subtitle);
    }
}

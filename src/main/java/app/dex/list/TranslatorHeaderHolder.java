/*
 * Holds the title text view of a translator list header row; TranslatorsAdapter creates it for
 * view type 0 and writes the language name into it.
 */
package app.dex.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;

public final class TranslatorHeaderHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public TranslatorHeaderHolder(@NonNull final View viewItem) {
        super(viewItem);

        this.titleView = viewItem.findViewById(R.id.list_item_translators_header_title);
    }
}

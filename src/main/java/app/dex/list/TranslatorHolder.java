/*
 * Holds the name, email and social button views of one translator row, looked up once when
 * TranslatorsAdapter creates a holder for view type 1 so each bind can reuse them.
 */
package app.dex.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;

public final class TranslatorHolder extends RecyclerView.ViewHolder {

    public final TextView nicknameView;
    public final TextView emailView;
    public final MaterialButton twitterButton;

    public TranslatorHolder(@NonNull final View itemView) {
        super(itemView);

        this.nicknameView = itemView.findViewById(R.id.list_item_translators_translator_name_nickname);
        this.emailView = itemView.findViewById(R.id.list_item_translators_translator_email);
        this.twitterButton = itemView.findViewById(R.id.list_item_translators_translator_twitter_button);
    }
}

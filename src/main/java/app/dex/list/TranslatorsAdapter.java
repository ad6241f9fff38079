/*
 * Shows translators grouped under language headers in a RecyclerView. Each Contributor entry is
 * either a header or a translator, and getItemViewType maps that to 0 or 1. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills it from the same entry.
 * Translator rows also get a button that opens their profile through a MultiClickListener.
 */
package app.dex.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.TranslateActivity;

import app.ui.callbacks.MultiClickListener;
import app.pokedex.ui.Contributor;

import java.util.ArrayList;

public final class TranslatorsAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final TranslateActivity activity;
    public final ArrayList<Contributor> items;

    public TranslatorsAdapter(@NonNull final TranslateActivity context,
                              @NonNull final TranslateActivity activity,
                              @NonNull final ArrayList<Contributor> items) {
        this.context = context;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Headers and translators share one list, so positions count the headers too: for the
        // entries header, translator, translator the types are 0, 1, 1.
        if (items.get(position).isHeader())
            return 0;
        else
            return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {

        //Single layout inflater that will be utilized for view type
        final LayoutInflater inflater = LayoutInflater.from(context);

        //Default holder placeholder to populate based on view type
        RecyclerView.ViewHolder viewHolder = null;

        // Only 0 and 1 reach here, because getItemViewType returns nothing else, so the null
        // placeholder is always replaced.
        switch (viewType) {

            case 0 : {

                //Replace placeholder holder with a header view holder
                viewHolder = new TranslatorHeaderHolder(inflater.inflate(R.layout.list_item_translators_header, parent, false));
                break;
            }

            case 1 : {

                //Replace placeholder holder with a single list item view
                viewHolder = new TranslatorHolder(inflater.inflate(R.layout.list_item_translators_translator, parent, false));
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewItem, final int position) {

        // The holder's view type picks the cast, matching the class that onCreateViewHolder
        // created for that type.
        switch (viewItem.getItemViewType()) {

            case 0 : {

                //Display the language title
                final TranslatorHeaderHolder headerHolder = (TranslatorHeaderHolder) viewItem;
                final TextView headerTitleView = headerHolder.titleView;

                final String headerTitle = items.get(position).getLanguage();

                headerTitleView.setText(headerTitle);
                break;
            }

            case 1 : {

                //Display each translator's name, email and Twitter info
                final TranslatorHolder itemHolder = (TranslatorHolder) viewItem;
                final MaterialButton twitterButton = itemHolder.twitterButton;

                final Contributor currentContributor = items.get(position);

                // The profile address and the button label both come from the same handle, with
                // the label prefixed by @.
                final String twitterProfileUrl = "https://twitter.com/" + currentContributor.getTwitterHandle();

                itemHolder.nicknameView.setText(currentContributor.getNameOrNickname());
                itemHolder.emailView.setText(currentContributor.getEmail());

                twitterButton.setText("@" + currentContributor.getTwitterHandle());
                // The listener receives the adapter and the built address; a new listener replaces
                // any left on a recycled button.
                twitterButton.setOnClickListener(new MultiClickListener(12, this, twitterProfileUrl));

                break;
            }
        }
    }
}

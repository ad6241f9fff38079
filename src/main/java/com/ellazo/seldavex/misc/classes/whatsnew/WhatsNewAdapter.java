/*
 * Renders a mixed list of version headers, changelog entries and notification entries in a
 * RecyclerView. getItemViewType turns each item's flags into a view type. onCreateViewHolder
 * inflates the matching layout for that type, and onBindViewHolder casts the holder back and fills
 * it from the item at the same position. Header and notification rows share one layout and holder
 * class, while changelog rows use their own. swapData replaces the whole backing list and redraws
 * every row.
 */
package com.ellazo.seldavex.misc.classes.whatsnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import java.util.ArrayList;

public class WhatsNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type codes; the header code 0 doubles as the fallback for an item with no flag set.
	 */
	private static final int VIEW_TYPE_NOTIFICATION = 2;
	public  static final int VIEW_TYPE_CHANGELOG = 1;
	public  static final int VIEW_TYPE_CHANGELOG_HEADER = 0;

	/**
	 * Holds the caller's list by reference, so changes made to that list show up the next time
	 * rows are bound.
	 */
	private ArrayList<WhatsNewItem> mWhatsnewItems;
	private final Context mContext;
	private final PokemonViewHelper mAppHelper;

	public WhatsNewAdapter(final Context context, final ArrayList<WhatsNewItem> mWhatsnewItems) {
		mContext = context;
		mAppHelper = PokemonViewHelper.get();
		this.mWhatsnewItems = mWhatsnewItems;
	}

	@Override public int getItemCount() {
		return mWhatsnewItems.size();
	}

	/**
	 * Flags are checked in a fixed order (header, changelog, notification), and the first true one
	 * wins, so an item with several flags set is treated by the earliest one.
	 */
	@Override public int getItemViewType(final int position) {
		WhatsNewItem item = mWhatsnewItems.get(position);

		if ( item.isChangelogHeader ) return VIEW_TYPE_CHANGELOG_HEADER;
		if ( item.isChangelogItem ) return VIEW_TYPE_CHANGELOG;
		if ( item.isNotificationItem ) return VIEW_TYPE_NOTIFICATION;

		// Reached by an item with no flag set, such as a changelog item built from a null object,
		// which is then drawn as a header.
		return VIEW_TYPE_CHANGELOG_HEADER;
	}

	@Override public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		switch (viewHolder.getItemViewType()) {

			case VIEW_TYPE_NOTIFICATION: {
				final WhatsNewViewHolder holder = (WhatsNewViewHolder) viewHolder;
				WhatsNewItem item = mWhatsnewItems.get(position);

				holder.title.setText(item.title);
				holder.subtitle.setText(item.date);
				holder.text.setText(item.text);
				// Notification rows set the body visible explicitly, while header rows never touch
				// the body view.
				holder.text.setVisibility(View.VISIBLE);

				break;
			}

			case VIEW_TYPE_CHANGELOG_HEADER: {
				final WhatsNewViewHolder holder = (WhatsNewViewHolder) viewHolder;
				WhatsNewItem item = mWhatsnewItems.get(position);

				// The version string is passed as the argument to a format resource, so the
				// wording around the number comes from resources.
				holder.title.setText(String.format(mContext.getString(R.string.format_version_number), item.title));

				// a missing release date may come through as the text "null"
				if ( item.date != null && !item.date.equals("null") ) {
					holder.subtitle.setText(item.date);
					holder.subtitle.setVisibility(View.VISIBLE);
				} else {
					// The subtitle is hidden rather than left blank, so a header without a date
					// takes no extra space.
					holder.subtitle.setVisibility(View.GONE);
				}

				break;
			}

			case VIEW_TYPE_CHANGELOG: {
				final ChangelogViewHolder holder = (ChangelogViewHolder) viewHolder;
				WhatsNewItem item = mWhatsnewItems.get(position);

				holder.changelogTitle.setText(item.title);
				holder.changelogText.setText(item.text);

				break;
			}
		}
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		switch (viewType) {

			case VIEW_TYPE_NOTIFICATION:
			case VIEW_TYPE_CHANGELOG_HEADER:
				return new WhatsNewViewHolder(LayoutInflater.from(mContext).inflate
						(R.layout.list_item_whatsnew, parent, false));

			case VIEW_TYPE_CHANGELOG:
				return new ChangelogViewHolder(LayoutInflater.from(mContext).inflate
						(R.layout.list_item_whatsnew_changelog, parent, false));

			// Unreachable from this adapter's own getItemViewType, which returns only 0, 1 or 2.
			default:
				return null;
		}
	}

	/**
	 * Stores the given list itself without copying it, and notifyDataSetChanged rebinds every
	 * visible row because no finer change is reported.
	 */
	public void swapData(final ArrayList<WhatsNewItem> newList) {
		mWhatsnewItems = newList;
		notifyDataSetChanged();
	}

	/**
	 * Shared by header and notification rows; the text view is filled only for notifications.
	 */
	public class WhatsNewViewHolder extends RecyclerView.ViewHolder {
		final TextView title;
		final TextView subtitle;
		final TextView text;

		public WhatsNewViewHolder(final View view) {
			super(view);

			title       = view.findViewById(R.id.list_item_whatsnew_title);
			subtitle    = view.findViewById(R.id.list_item_whatsnew_subtitle);
			text        = view.findViewById(R.id.list_item_whatsnew_text);
		}
	}

	public class ChangelogViewHolder extends RecyclerView.ViewHolder {
		final TextView changelogTitle;
		final TextView changelogText;

		public ChangelogViewHolder(final View view) {
			super(view);

			changelogTitle  = view.findViewById(R.id.list_item_whatsnew_changelog_title);
			changelogText   = view.findViewById(R.id.list_item_whatsnew_changelog_text);
		}
	}
}

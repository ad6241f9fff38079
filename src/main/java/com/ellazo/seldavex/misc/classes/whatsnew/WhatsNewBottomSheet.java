/*
 * Shows a bottom sheet with two tabs that share one RecyclerView through WhatsNewAdapter: a
 * changelog parsed from the bundled changelog.json, and the notification history from
 * NotificationUtils. buildBottomSheetLayout inflates and themes the panel and wires three buttons
 * through WhatsNewClickListener with action codes 0 (changelog), 1 (system notification settings)
 * and 2 (history). It then clicks the changelog button, so the sheet opens on that tab.
 * isDisplayingChangelog records the active tab, and updateViewVisibility and
 * updateNotificationHistory read it to choose between the list, a "no notifications" message and a
 * "notifications disabled" panel. Changelog rows are parsed once and cached, while the history is
 * fetched again each time its tab is shown.
 */
package com.ellazo.seldavex.misc.classes.whatsnew;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.dialogs.bottom_sheets.base.BottomSheetBase;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.NotificationUtils;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatsNewBottomSheet extends BottomSheetBase {

	private AppCompatTextView mNoNotifications;
	private LinearLayout      mNotificationsDisabled;
	private RecyclerView      mList;

	/**
	 * True while the changelog tab is active; set before loading, so updateNotificationHistory
	 * skips refreshing over the changelog rows.
	 */
	private boolean                     isDisplayingChangelog;
	private WhatsNewAdapter             mWhatsNewAdapter;
	/**
	 * Cached changelog rows; null until showChangelog first runs.
	 */
	private ArrayList<WhatsNewItem >    mWhatsnewItems;

	public WhatsNewBottomSheet(final Context context) {
		super(context, false);
	}

	@SuppressLint("InflateParams")
	@Override
	public void buildBottomSheetLayout() {

		// Inflated without a parent because the base class attaches the view itself, which is why
		// the inflate-params lint warning is suppressed.
		bottomSheetLayout = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_whatsnew, null);
		final LinearLayout layout = bottomSheetLayout.findViewById(R.id.bottom_sheet_whatsnew_root);

		// Animates visibility changes between the list and the empty or disabled panels; the
		// parent hierarchy is left out so only this layout animates.
		LayoutTransition layoutTransition = new LayoutTransition();
		layoutTransition.setAnimateParentHierarchy(false);
		layout.setLayoutTransition(layoutTransition);

		mNoNotifications        = bottomSheetLayout.findViewById(R.id.bottom_sheet_whatsnew_no_notifications);
		mNotificationsDisabled  = bottomSheetLayout.findViewById(R.id.bottom_sheet_whatsnew_notifications_disabled);
		mList                   = bottomSheetLayout.findViewById(R.id.bottom_sheet_whatsnew_list);

		MaterialButton changelogButton      = bottomSheetLayout.findViewById(R.id.bottom_sheet_whatsnew_changelog_button);
		MaterialButton notificationsButton  = bottomSheetLayout.findViewById(R.id.bottom_sheet_whatsnew_notifications_button);

		if ( AppSettings.isDarkMode() ) {
			int grey    = appHelper.getColor(R.color.white_alpha40);
			int tint    = appHelper.getColor(R.color.white_alpha60);
			appHelper.setViewDrawable(bottomSheetLayout, appHelper.getColor(R.color.dark_primary_dark_lighter), 7, R.dimen.corner_radius_24, 0);

			changelogButton.setStrokeColor(ColorStateList.valueOf(grey));
			notificationsButton.setStrokeColor(ColorStateList.valueOf(grey));
			changelogButton.setTextColor(tint);
			notificationsButton.setTextColor(tint);
		}
		else {
			appHelper.setViewDrawable(bottomSheetLayout, appHelper.getColor(R.color.white), 7, R.dimen.corner_radius_24, 0);
		}

		// The adapter starts empty and is filled later by swapData from either tab.
		mWhatsNewAdapter = new WhatsNewAdapter(context, new ArrayList<WhatsNewItem>());
		mList.setAdapter(mWhatsNewAdapter);
		mList.setLayoutManager(new LinearLayoutManager(context));
		mList.setItemAnimator(new DefaultItemAnimator());

		changelogButton.setOnClickListener(new WhatsNewClickListener(this, 0));

		// The settings button is wired only when the layout provides both the disabled panel and
		// its button.
		if ( mNotificationsDisabled != null ) {
			final MaterialButton settingsButton = mNotificationsDisabled.findViewById(R.id.bottom_sheet_whatsnew_notifications_settings_button);
			if ( settingsButton != null ) {
				settingsButton.setOnClickListener(new WhatsNewClickListener(this, 1));
			}
		}

		notificationsButton.setOnClickListener(new WhatsNewClickListener(this, 2));

		// callOnClick runs the listener synchronously, so the changelog is loaded and the list
		// made visible before the base class finishes building the sheet.
		changelogButton.callOnClick();
		super.buildBottomSheetLayout();
	}

	/**
	 * Static entry points that WhatsNewClickListener calls with the sheet it was given.
	 */
	public static void onHistoryClicked(final WhatsNewBottomSheet sheet, final View parent) {
		sheet.showHistory(parent);
	}

	public static void onChangelogClicked(final WhatsNewBottomSheet sheet, final View parent) {
		sheet.showChangelog(parent);
	}

	public static void onSettingsClicked(final WhatsNewBottomSheet sheet, final View parent) {
		sheet.openSettings(parent);
	}

	private void showChangelog(final View btn) {
		isDisplayingChangelog = true;
		try {
			// Parsing runs only on the first visit; later visits reuse the cached list.
			if ( mWhatsnewItems == null ) {
				mWhatsnewItems = new ArrayList<>();
				// If the asset yields null, the empty list stays cached and parsing is not
				// retried.
				JSONObject changelog = appHelper.readDatabaseAsset("changelog.json");
				if ( changelog != null ) {
					JSONArray updatesArray = changelog.getJSONArray("changelog");
					// Flattens the data into one list: each update adds a header item (type 0)
					// followed by one item per entry in its "changes" array (type 1). For example,
					// two updates with 3 and 2 changes give 7 rows.
					for ( int i = 0, size = updatesArray.length(); i < size; i++ ) {
						JSONObject update = updatesArray.getJSONObject(i);
						if ( update != null ) {
							mWhatsnewItems.add(new WhatsNewItem(context, update, 0));
							JSONArray notesArray = update.getJSONArray("changes");
							for ( int j = 0, size1 = notesArray.length(); j < size1; j++ ) {
								JSONObject note = notesArray.getJSONObject(j);
								if (note != null) {
									mWhatsnewItems.add(new WhatsNewItem(context, note, 1));
								}
							}
						}
					}
				}
			}
			mWhatsNewAdapter.swapData(mWhatsnewItems);
			updateViewVisibility();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void openSettings(final View btn) {
		NotificationUtils.openNotificationSettings(context);
	}

	private void showHistory(final View btn) {
		// Cleared first; otherwise updateNotificationHistory would return early as if the
		// changelog were still showing.
		isDisplayingChangelog = false;
		updateNotificationHistory();
	}

	/**
	 * Showing the message hides the list and the disabled panel, while hiding it touches only the
	 * message and leaves the list's visibility to the caller.
	 */
	private void toggleNoNotifications(final boolean show) {
		if ( show ) {
			if ( mList != null ) {
				mList.setVisibility(View.GONE);
			}
			if ( mNoNotifications != null ) {
				mNoNotifications.setVisibility(View.VISIBLE);
			}
			if ( mNotificationsDisabled != null ) {
				mNotificationsDisabled.setVisibility(View.GONE);
			}
		} else {
			if ( mNoNotifications != null ) {
				mNoNotifications.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Showing the disabled panel hides the list and the empty message, while hiding it touches
	 * only the panel.
	 */
	private void toggleNotificationsDisabled(final boolean show) {
		if ( show ) {
			if ( mNotificationsDisabled != null ) {
				mNotificationsDisabled.setVisibility(View.VISIBLE);
			}
			if ( mList != null ) {
				mList.setVisibility(View.GONE);
			}
			if ( mNoNotifications != null ) {
				mNoNotifications.setVisibility(View.GONE);
			}
		} else {
			if ( mNotificationsDisabled != null ) {
				mNotificationsDisabled.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The changelog tab always shows the list. For history the order is: notifications disabled
	 * first, then an empty list, then the list itself.
	 */
	private void updateViewVisibility() {
		if ( isDisplayingChangelog ) {
			toggleNoNotifications(false);
			toggleNotificationsDisabled(false);
			if (mList != null) {
				mList.setVisibility(View.VISIBLE);
			}
		} else {
			// Reads the adapter's count, so this must run after swapData has loaded the history.
			final boolean shouldShowNoNotifications = (mWhatsNewAdapter.getItemCount() == 0);
			final boolean areNotificationsEnabled   = NotificationManagerCompat.from(context).areNotificationsEnabled();

			if ( !areNotificationsEnabled ) {
				toggleNotificationsDisabled(true);
			} else {
				if ( shouldShowNoNotifications ) {
					toggleNoNotifications(true);
				} else {
					toggleNoNotifications(false);
					toggleNotificationsDisabled(false);
					if (mList != null) {
						mList.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Returns early if the layout has not been built yet (no adapter) or if the changelog tab is
	 * active.
	 */
	public void updateNotificationHistory() {
		if ( mWhatsNewAdapter == null )         return;
		// The changelog tab keeps its rows; the history is reloaded when its tab is shown.
		if ( isDisplayingChangelog )            return;

		final ArrayList<WhatsNewItem> items     = NotificationUtils.getNotificationHistory(context);
		final boolean areNotificationsEnabled   = NotificationManagerCompat.from(context).areNotificationsEnabled();

		// When notifications are off, the adapter keeps whatever rows it had, such as the
		// changelog, but the list is hidden by the disabled panel.
		if ( !areNotificationsEnabled ) {
			toggleNotificationsDisabled(true);
			return;
		}

		// newest notifications first
		Collections.reverse(items);
		// The reversed list is handed to the adapter as is, so later changes to it show up on the
		// next bind.
		mWhatsNewAdapter.swapData(items);

		updateViewVisibility();
	}
}

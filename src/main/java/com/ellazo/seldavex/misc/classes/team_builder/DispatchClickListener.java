/*
 * Routes a tap to one of several screens' handlers, chosen by the integer mode fixed when the
 * listener is built. The branch casts target to the type it needs and hands it arg. The picker
 * branches compare arg with the target's current selection before acting. Modes 0 to 7 have their
 * own branches; any other mode opens the egg-group Pokémon list for the dex entry fragment held in
 * target, after logging an analytics event.
 */
package com.ellazo.seldavex.misc.classes.team_builder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.EggGroupPokemonListActivity;
import com.ellazo.seldavex.activities.onboarding.OnboardingActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AnalyticsLogger;

import app.dex.ui2.DexEntryMoreFragment;
import app.dralevo.GenerationPickerSheet;
import app.ui.MultiPicker;
import onboarding.OnboardingFragment;
import app.region.RegionPicker;
import ui.dex.pickers.DamageClassPicker;
import ui.dex.pickers.MoveMethodPicker;
import brirerix.BrireRixDialog;

public final class DispatchClickListener implements View.OnClickListener {

	/**
	 * Selects the switch branch; target must be of the type that branch casts to, or the cast
	 * throws ClassCastException.
	 */
	public final int mode;
	public final Object target;
	/**
	 * Value passed to the chosen handler; several branches compare it with the target's current
	 * selection.
	 */
	public final int arg;

	public DispatchClickListener(Object target, int arg, int mode) {
		this.mode = mode;
		this.target = target;
		this.arg = arg;
	}

	@Override
	public final void onClick(View v) {
		switch (mode) {
			case 0: {
				TeamPokemonSheet.onMoveSlotClick((TeamPokemonSheet) target, arg, v);
				break;
			}
			case 1: {
				OnboardingFragment fragment = (OnboardingFragment) target;
				// getActivity returns null once the fragment is detached, so nothing happens on a
				// late click.
				OnboardingActivity activity = (OnboardingActivity) fragment.getActivity();
				if (activity != null) {
					// The pager moves to page arg only while connected; offline, the root layout
					// shows the offline message and the page stays put.
					if (PokemonViewHelper.get().isConnected()) {
						ViewPager2 pager = activity.viewPager;
						if (pager != null) {
							pager.setCurrentItem(arg);
						}
					}
					else {
						activity.rootLayout.display(activity.getString(R.string.onboarding_offline), 0, 0, null);
					}
				}
				break;
			}
			case 2: {
				GenerationPickerSheet sheet = (GenerationPickerSheet) target;
				// Re-picking the current generation skips selectGeneration, but the sheet is
				// dismissed either way; modes 3 and 6 follow the same pattern.
				if (arg != sheet.generation) sheet.selectGeneration(arg);
				sheet.sheet.dismiss();
				break;
			}
			case 3: {
				DamageClassPicker picker = (DamageClassPicker) target;
				if (arg != picker.selectedClass) picker.onSelected(arg);
				picker.sheet.dismiss();
				break;
			}
			case 4: {
				MoveMethodPicker picker = (MoveMethodPicker) target;
				// Picking the current method does nothing, and this branch never dismisses a
				// sheet.
				if (arg != picker.selectedMethod) {
					View listHeader = picker.header;
					if (listHeader != null) {
						TextView header = listHeader.findViewById(R.id.dex_moves_list_header_num);
						// Column label: arg 1 shows a level label whose text depends on
						// versionGroup, with size 10 for groups 22 and 24 and 13 otherwise; arg 4
						// shows "#"; 2 and 3 hide it; any other value leaves the header as it was.
						if (arg == 1) {
							if (picker.versionGroup == 22) {
								header.setText(PokemonViewHelper.get().getWrappedContext().getString(R.string.general_level_mastered));
								header.setTextSize(10);
							}
							else if (picker.versionGroup == 24) {
								header.setText(PokemonViewHelper.get().getWrappedContext().getString(R.string.general_level_plus));
								header.setTextSize(10);
							}
							else {
								header.setText(PokemonViewHelper.get().getWrappedContext().getString(R.string.general_level));
								header.setTextSize(13);
							}
							header.setVisibility(View.VISIBLE);
						}
						else if (arg == 4) {
							header.setText("#");
							header.setVisibility(View.VISIBLE);
						}
						else if (arg == 2 || arg == 3) {
							header.setVisibility(View.GONE);
						}
					}
					// Runs after the header update, and also when there is no header view.
					picker.selectMethod(arg);
				}
				break;
			}
			case 5: {
				((MultiPicker) target).selectOption(arg);
				break;
			}
			case 6: {
				RegionPicker picker = (RegionPicker) target;
				if (arg != picker.selectedRegion) picker.selectRegion(arg);
				picker.sheet.dismiss();
				break;
			}
			case 7: {
				BrireRixDialog dialog = (BrireRixDialog) target;
				// A different group calls onVersionSelected with a second argument of 0 and leaves
				// the sheet open here; the same group only dismisses the sheet.
				if (arg != dialog.groupId) dialog.onVersionSelected(arg, 0);
				else dialog.sheet.dismiss();
				break;
			}
			// Reached by every mode outside 0 to 7, including negative values.
			default: {
				DexEntryMoreFragment fragment = (DexEntryMoreFragment) target;
				Bundle params = new Bundle();

				params.putInt("egg_group_id", arg);
				// Bundle.putAll overwrites, so an entry bundle key named egg_group_id would
				// replace the value put above.
				if (fragment.entry != null) params.putAll(fragment.entry.getBundle());
				AnalyticsLogger.logEvent(fragment.context,"user_opened_entry_egg_group", params);

				Intent intent = new Intent(fragment.context, EggGroupPokemonListActivity.class);
				// Extra keys come from string resources; the version group and version ids are
				// read from the fragment's view model at click time.
				intent.putExtra(fragment.context.getString(R.string.extra_egg_group_id), arg);
				intent.putExtra(fragment.context.getString(R.string.extra_version_group_id), fragment.viewModel.versionGroupId);
				intent.putExtra(fragment.context.getString(R.string.extra_version_id), fragment.viewModel.versionId);
				fragment.context.startActivity(intent);
			}
		}
	}
}

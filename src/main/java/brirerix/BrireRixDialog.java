/*
 * Builds a bottom-sheet picker of game version groups and ties it to a host LinearLayout that a
 * subclass fills. Construction loads the shared game data, stores the starting selection, builds
 * the sheet once through createSheet, then calls bindContainer. The sheet shows a spin-off section
 * and then generations 1 to 9, with each entry made by createVersionView. Each button's
 * VersionClickListener calls onVersionSelected, which records groupId and versionId, tells the
 * subclass through onVersionChosen and closes the sheet. getBundle exports the current selection.
 */
package brirerix;

import app.dex.ui.ClickActionListener;
import app.dex.ui.BrireRixHead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.bundle.BundleSource;
import app.seldavex.MultiTypeHolder;
import app.pokedex.PokemonDetails;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.team_builder.DispatchClickListener;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.CornerRadiusHelper;

import java.util.ArrayList;

public abstract class BrireRixDialog implements BundleSource {

    public final MultiTypeHolder gameData;
    public final PokemonViewHelper theme;
    public final Context context;
    public final LinearLayout container;
    /**
     * Selected version group id; 0 is the id that createVersionView draws as the all-versions
     * button.
     */
    public int groupId = 0;
    /**
     * Selected version within the group; in compact two-version rows it decides which name is
     * highlighted.
     */
    public int versionId = 0;
    public static int lastVersionGroup;
    public static int lastVersion;
    public final BottomSheetDialog sheet;
    /**
     * Holds the Bundle from the latest getBundle call; each call replaces it.
     */
    public Bundle selectionBundle;
	/**
	 * When true, two-version rows show getVersionGroupName instead of getVersionGroupTitle; no
	 * constructor sets it, so the sheet built during construction uses titles.
	 */
	public boolean showNames;
    public boolean compact;
    /**
     * When non-null, every section lists only versions found in its typeIds.
     */
    public PokemonDetails selected;
    
    /**
     * A null optional id leaves that field at 0. selected must be stored before createSheet,
     * because the rows are filtered by it while the sheet is built.
     */
    public BrireRixDialog(Context context, LinearLayout topContainer,
		    PokemonDetails pokemon, Integer optVersionGroup,
		    Integer optVersionId) {
        this.gameData = MultiTypeHolder.getContextInstance(context);
        this.gameData.ensureLoaded();
        this.theme = PokemonViewHelper.get();
        this.context = context;
        this.container = topContainer;
        if (optVersionGroup != null) {
            this.groupId = optVersionGroup;
        }
        if (optVersionId != null) {
            this.versionId = optVersionId;
        }
        if (pokemon != null) {
            this.selected = pokemon;
        }
        // The sheet is built once here, so its rows reflect selected, compact and versionId at
        // this moment; bindContainer runs afterward and can already use sheet.
        this.sheet = this.createSheet();
        this.bindContainer(topContainer);
        topContainer.setOnClickListener(new ClickActionListener(this, 21));
    }

	/**
	 * With no Pokémon, every version is listed; compact is assigned before createSheet so the rows
	 * pick up its coloring.
	 */
	public BrireRixDialog(Context context, LinearLayout root, boolean compact) {
		this.gameData = MultiTypeHolder.getContextInstance(context);
		this.gameData.ensureLoaded();
		this.theme = PokemonViewHelper.get();

		this.context = context;
		this.container = root;
		this.compact = compact;
		this.sheet = this.createSheet();
		this.bindContainer(root);
		root.setOnClickListener(new ClickActionListener(this, 21));
	}

	@Override
	public final Bundle getBundle() {
		this.selectionBundle = new Bundle();
		this.selectionBundle.putString("version_group_id", String.valueOf(this.groupId));
		this.selectionBundle.putString("version_id", String.valueOf(this.versionId));
		this.selectionBundle.putString("entry_name", this.gameData.getVersionGroupTitle(this.versionId));
		return this.selectionBundle;
	}

	public abstract void bindContainer(LinearLayout root);

	/**
	 * Maps a generation to its fixed version-group ids, then adds a header and one row per id.
	 * With a Pokémon, only ids in its typeIds are added, and the header is removed again if none
	 * matched. For example, gen 3 with typeIds {6} gives the header plus one row for 6. A gen
	 * outside 1 to 9 has no ids, so a null pokemon leaves just a bare header.
	 */
	public final void addGenerationRow(LinearLayout parent, int gen, PokemonDetails pokemon) {
		TextView header = this.createGenerationHeader(gen);
		ArrayList<Integer> versionIds = new ArrayList<>();
		switch (gen) {
			case 1:
				versionIds.add(1);
				versionIds.add(2);
				break;
			case 2:
				versionIds.add(3);
				versionIds.add(4);
				break;
			case 3:
				versionIds.add(5);
				versionIds.add(6);
				versionIds.add(7);
				break;
			case 4:
				versionIds.add(8);
				versionIds.add(9);
				versionIds.add(10);
				break;
			case 5:
				versionIds.add(11);
				versionIds.add(14);
				break;
			case 6:
				versionIds.add(15);
				versionIds.add(16);
				break;
			case 7:
				versionIds.add(17);
				versionIds.add(18);
				versionIds.add(19);
				break;
			case 8:
				versionIds.add(20);
				versionIds.add(21);
				versionIds.add(22);
				break;
			case 9:
				versionIds.add(23);
				versionIds.add(24);
		}

		boolean displayedAny = false;
		if (pokemon != null) {
			parent.addView(header);
			for (Integer id : versionIds) {
				if (pokemon.typeIds.contains(id)) {
					parent.addView(this.createVersionView(id, parent, true));
					displayedAny = true;
				}
			}
			if (!displayedAny) {
				parent.removeView(header);
			}
		} else {
			parent.addView(header);
			for (Integer id : versionIds) {
				parent.addView(this.createVersionView(id, parent, true));
			}
		}
	}

	/**
	 * Version 0 uses theme accent colors chosen by dark mode and also sets the text color; other
	 * versions take their fill from the game data and keep their text color. variant goes to the
	 * corner-radius helpers; createVersionView passes 0 for a lone button and 1 and 4 for the two
	 * buttons of a pair.
	 */
	public final void styleVersionButton(LinearLayout container, AppCompatTextView button, int version, int variant) {
		int color;
		if (version == 0) {
			if (AppSettings.isDarkMode()) {
				color = this.theme.getColor(R.color.dark_accent);
				button.setTextColor(this.theme.getColor(R.color.dark_primary_dark_lighter));
			} else {
				color = this.theme.getColor(R.color.primary_dark);
				button.setTextColor(this.theme.getColor(R.color.accent_bright));
			}
		} else {
			color = this.gameData.getVersionColor(version);
		}

		// Version 41 is filled with a left-to-right gradient of three color resources instead of a
		// flat color; shape 0 is GradientDrawable.RECTANGLE, with the same corner_radius_9 radii
		// as the flat path.
		if (version == 41) {
			GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
					ContextCompat.getColor(this.context, R.color.version_champions_start),
					ContextCompat.getColor(this.context, R.color.version_champions),
					ContextCompat.getColor(this.context, R.color.version_champions_end)
			});
			drawable.setShape(0);
			drawable.setCornerRadii(CornerRadiusHelper.getCornerRadii(variant, R.dimen.corner_radius_9));
			container.setBackground(drawable);

		} else {
			this.theme.setViewDrawable(container, color, variant, R.dimen.corner_radius_9, 0);
		}
	}

	/**
	 * Adds a header for version group 25 with the same filtering as addGenerationRow, then
	 * generations 1 to 9 in order, so the spin-off section comes first. It reads this.selected, so
	 * it has to run after the constructor stores the Pokémon.
	 */
	public void addSpinOffSection(LinearLayout parent) {
		ArrayList<Integer> bbVersionIds = new ArrayList<>();
		bbVersionIds.add(25);
		TextView header = new TextView(this.context);
		// -1 is MATCH_PARENT, gravity 17 is CENTER and typeface style 1 is BOLD, the same as in
		// createGenerationHeader.
		header.setLayoutParams(new LinearLayout.LayoutParams(-1, this.theme.getDimension(R.dimen.version_group_header_height)));
		header.setGravity(17);
		header.setTypeface(this.theme.getFont(this.context, R.font.nunito_semibold), 1);
		header.setTextSize(15.0F);
		header.setText(R.string.spin_off);
		if (AppSettings.isDarkMode()) {
			header.setTextColor(this.theme.getColor(R.color.dark_accent_light));
		} else {
			header.setTextColor(this.theme.getColor(R.color.accent));
		}

		boolean showBdsp = false;
		if (this.selected != null) {
			parent.addView(header);

			for (Integer id : bbVersionIds) {
				if (this.selected.typeIds.contains(id)) {
					parent.addView(this.createVersionView(id, parent, true));
					showBdsp = true;
				}
			}
			if (!showBdsp) {
				parent.removeView(header);
			}
		} else {
			parent.addView(header);
			for (Integer id : bbVersionIds) {
				parent.addView(this.createVersionView(id, parent, true));
			}
		}

		this.addGenerationRow(parent, 1, this.selected);
		this.addGenerationRow(parent, 2, this.selected);
		this.addGenerationRow(parent, 3, this.selected);
		this.addGenerationRow(parent, 4, this.selected);
		this.addGenerationRow(parent, 5, this.selected);
		this.addGenerationRow(parent, 6, this.selected);
		this.addGenerationRow(parent, 7, this.selected);
		this.addGenerationRow(parent, 8, this.selected);
		this.addGenerationRow(parent, 9, this.selected);
	}

	/**
	 * Inflates the picker without a parent, fills its container with every section, colors the
	 * container by dark mode using variant 7 and the 24 corner dimension, then wraps the view in a
	 * BottomSheetDialog. In this class only the constructors call it.
	 */
	public final BottomSheetDialog createSheet() {
		Context localContext = this.context;
		View view = LayoutInflater.from(this.context).inflate(R.layout.bottom_sheet_version_picker, (ViewGroup) null);
		LinearLayout content = view.findViewById(R.id.bottom_sheet_version_picker_container);
		this.addSpinOffSection(content);

		LinearLayout containerDark;
		if (AppSettings.isDarkMode()) {
			android.widget.TextView textView = view.findViewById(R.id.bottom_sheet_version_picker_title);
			textView.setTextColor(this.theme.getColor(R.color.white_alpha80));
			int backgroundColor = this.theme.getColor(R.color.dark_primary_dark_lighter);
			containerDark = content;
			this.theme.setViewDrawable(containerDark, backgroundColor, 7, R.dimen.corner_radius_24, 0);
		} else {
			containerDark = content;
			this.theme.setViewDrawable(containerDark, this.theme.getColor(R.color.white), 7, R.dimen.corner_radius_24, 0);
		}
		BottomSheetDialog sheet = new BottomSheetDialog(localContext);
		sheet.setContentView(view);
		this.theme.bottomSheetBehaviorSetup(sheet, view, false);
		return sheet;
	}

	public final TextView createGenerationHeader(int generation) {
		TextView header = new TextView(this.context);
		header.setLayoutParams(new LinearLayout.LayoutParams(-1, theme.getDimension(R.dimen.version_group_header_height)));
		header.setGravity(17);
		header.setTypeface(theme.getFont(context, R.font.nunito_semibold), 1);
		header.setTextSize(15.0F);
		// Produces the localized short generation label, a space and the number, so gen 4 ends in
		// " 4".
		header.setText(context.getString(R.string.general_generation_short) + " " + generation);
		if (AppSettings.isDarkMode()) {
			header.setTextColor(theme.getColor(R.color.dark_accent_light));
		} else {
			header.setTextColor(theme.getColor(R.color.accent));
		}

		return header;
	}

	public abstract void refresh();

	/**
	 * Inflates one row without attaching it. Id 0 gives a single all-versions button that
	 * dispatches code 7. Any other id looks up its VersionSelection: one version gives one titled
	 * button with listener action 0, and more versions give two buttons for the first two ids,
	 * with actions 1 and 2. With enableClick false no listener is set.
	 */
	public final View createVersionView(int versionId, ViewGroup root, boolean enableClick) {
		Context context = this.context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_version, root, false);
		MultiTypeHolder holder = MultiTypeHolder.getContextInstance(context);
		if (versionId == 0) {
			LinearLayout container = (LinearLayout) view.findViewById(R.id.view_version_text_container_1);
			AppCompatTextView allVersionsText = (AppCompatTextView) view.findViewById(R.id.view_version_text_1);
			allVersionsText.setText(R.string.version_picker_all_versions);
			this.styleVersionButton(container, allVersionsText, 0, 0);
			if (enableClick) {
				allVersionsText.setOnClickListener(new DispatchClickListener(this, versionId, 7));
			}

			return view;
		} else {
			VersionSelection selection = holder.getVersionGroupInfo(versionId);
			// firstId reads index 0, so a non-zero id must resolve to a group that has at least
			// one version.
			if (selection.versionIds.size() == 1) {
				LinearLayout container1 = (LinearLayout) view.findViewById(R.id.view_version_text_container_1);
				AppCompatTextView nameText = (AppCompatTextView) view.findViewById(R.id.view_version_text_1);
				int childId = selection.firstId();
				this.styleVersionButton(container1, nameText, childId, 0);
				nameText.setText(holder.getVersionGroupTitle(childId));
				if (enableClick) {
					nameText.setOnClickListener(new VersionClickListener(this, versionId, childId, 0));
				}
			} else {
				LinearLayout container2 = (LinearLayout) view.findViewById(R.id.view_version_text_container_1);
				LinearLayout container3 = (LinearLayout) view.findViewById(R.id.view_version_text_container_2);
				AppCompatTextView nameText1 = (AppCompatTextView) view.findViewById(R.id.view_version_text_1);
				AppCompatTextView nameText2 = (AppCompatTextView) view.findViewById(R.id.view_version_text_2);
				int id1 = selection.firstId();
				int id2 = (Integer) selection.versionIds.get(1);
				// Visibility 0 is VISIBLE; only this branch turns on the second container.
				container3.setVisibility(0);
				this.styleVersionButton(container2, nameText1, id1, 1);
				this.styleVersionButton(container3, nameText2, id2, 4);
				if (this.showNames) {
					nameText1.setText(holder.getVersionGroupName(id1));
					nameText2.setText(holder.getVersionGroupName(id2));
				} else {
					nameText1.setText(holder.getVersionGroupTitle(id1));
					nameText2.setText(holder.getVersionGroupTitle(id2));
				}

				int unselectedColor;
				int selectedColor;
				Typeface typeface;
				// The button whose id equals versionId gets semibold type and alpha-90 white, and
				// the other gets alpha-80 white. For example, versionId 8 with ids 8 and 9
				// highlights the first button.
				if (this.compact) {
					unselectedColor = this.theme.getColor(R.color.white_alpha80);
					selectedColor = this.theme.getColor(R.color.white_alpha90);
					typeface = this.theme.getFont(context, R.font.nunito_semibold);
					if (id1 == this.versionId) {
						nameText1.setTypeface(typeface, 0);
						nameText1.setTextColor(selectedColor);
					} else {
						nameText1.setTypeface(nameText1.getTypeface(), 0);
						nameText1.setTextColor(unselectedColor);
					}

					if (id2 == this.versionId) {
						nameText2.setTypeface(typeface, 0);
						nameText2.setTextColor(selectedColor);
					} else {
						nameText2.setTypeface(nameText2.getTypeface(), 0);
						nameText2.setTextColor(unselectedColor);
					}
				}

				// This runs after the compact coloring, so for second ids 18 and 22 the half-black
				// color wins in either mode.
				if (id2 == 18 || id2 == 22) {
					nameText2.setTextColor(this.theme.getColor(R.color.black_alpha50));
				}

				if (enableClick) {
					nameText1.setOnClickListener(new VersionClickListener(this, versionId, id1, 1));
					nameText2.setOnClickListener(new VersionClickListener(this, versionId, id2, 2));
				}
			}

			return view;
		}
	}

	/**
	 * Casts context to Activity, so the dialog needs an Activity context; taps that arrive while
	 * it is finishing are ignored. The ids are stored before onVersionChosen, so the subclass and
	 * getBundle see the new choice, and the sheet is dismissed last.
	 */
	public void onVersionSelected(int versionGroupId, int versionId) {
		if (!((Activity) this.context).isFinishing()) {
			this.groupId = versionGroupId;
			this.versionId = versionId;
			this.onVersionChosen(versionGroupId);
			this.sheet.dismiss();
		}

	}

	public abstract void onVersionChosen(int versionGroupId);
}

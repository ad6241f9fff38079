package app.dex.ui2;

import android.view.View;

/**
 * "Show anyway" (kind 0) and "hide" (kind 1) for abilities in version groups that do not use them.
 */
public final class AbilityToggleListener implements View.OnClickListener {
    private final DexEntryInfoFragment fragment;
    private final int versionGroupId;
    private final int kind;

    public AbilityToggleListener(DexEntryInfoFragment fragment, int versionGroupId, int kind) {
        this.fragment = fragment;
        this.versionGroupId = versionGroupId;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        fragment.setAbilityShownAnyway(versionGroupId, kind == 0);
        fragment.updateAbilities();
    }
}
